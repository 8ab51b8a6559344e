/*
 * Enumerates named inter-mod message kinds, each bound to a fixed string id that both api() and
 * toString() return. A lookup table built once when the enum loads maps incoming id strings back
 * to constants, and unknown ids resolve to NONE.
 */
package org.oblevik.mcmods.lib;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nonnull;

public enum LibFMLMessage {

        /**
         * NONE carries the empty string, so findOrNone("") also returns NONE, which is the
         * fallback for any id that does not match.
         */
        NONE(""),

        //general gfx/mechanics
        TICK_ADVANCEMENTS("tickAdvancements"),
        TICK_SCORE_ADVANCEMENTS("tickScorebased"),
        OMIT_FROM_RANDOM_ENCHANTS("omitFromRandomEnchants"),
        OMIT_FROM_RANDOM_POTIONS("omitFromRandomPotions"),
        ENABLE_BARTERING_TOKENS("enableBarterTokens"),
        ENABLE_UNCURABLE_EFFECTS("enableUncurableEffects"),
        SPECIAL_DROPS_LIFESPAN_TICKS("specialDropLifespanTicks"),
        FARMED_DROPS_LIFESPAN_TICKS("farmDropLifespanTicks"),

        //crop state handling
        ADD_AGE_SYNONYM("addAgeSynonym"),
        ADD_MOISTURE_SYNONYM("addMoistureSynonym"),

        //industry
        BROADCAST_ALMANAC_ROLLOVERS("tickAlmanacs"),
        DISABLE_ATTRIBUTES_HANDLER("disableAttributesHandler"),
        SET_BONEMEAL_APPLICATOR("setBonemealApplicator"),
        ADD_MILK_BUCKET("addMilkBucket"),
        ADD_DRINKABLE_FLUID("addDrinkableFluid"),
        ADD_ITEM2FLUID_MAPPER("addItem2FluidMapper"),
        ADD_MATERIAL_TIER("addMaterialTier"),

        //nutrition
        DISABLE_FIGHTING_FOODS("disableFightingFoods"),
        LINK_WELLBEING_PLUGIN("setWellbeingPlugin"),
        ENABLE_NUTRITION_NOTES("enableNNotes"),
        SET_NUTRITION_NOTES_DB("setNNotesDb"),
        ADD_SIDEEFFECT_MAPPER("addSideEffectMapper")
        ;

    private final String _id;

    LibFMLMessage(String name) {
        this._id = name;
    }

    public final String api() {
        return _id;
    }

    @Override
    public String toString() {
        return _id;
    }

    /**
     * Filled by the static block from values(), keyed by api(); ids must stay distinct, because a
     * duplicate would make the later constant replace the earlier one in the map.
     */
    static final Map<String, LibFMLMessage> _MAP;

    static {
        _MAP = new HashMap<>();
        for (LibFMLMessage msg : values()) _MAP.put(msg.api(), msg);
    }

    @Nonnull
    public static final LibFMLMessage findOrNone(String api) {
        // Matching is exact and case-sensitive; a null api also gives NONE, since HashMap allows
        // lookup with a null key.
        return _MAP.getOrDefault(api, NONE);
    }


}

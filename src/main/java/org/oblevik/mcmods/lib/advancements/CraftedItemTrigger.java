/*
 * Criterion trigger that completes when an obtained stack matches an item predicate and, when set,
 * a quality grade rule and a heated or cooled state. The event listener passes each produced stack
 * to doApply. doApply hands the stack to the singleton INSTANCE, which tests it against the
 * player's listening instances. Instances are read from and written to JSON with a required "item"
 * member and optional "state" and "quality" members.
 */
package org.oblevik.mcmods.lib.advancements;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.advancements.critereon.AbstractCriterionTriggerInstance;
import net.minecraft.advancements.critereon.DeserializationContext;
import net.minecraft.advancements.critereon.EntityPredicate;
import net.minecraft.advancements.critereon.ItemPredicate;
import net.minecraft.advancements.critereon.SerializationContext;
import net.minecraft.advancements.critereon.SimpleCriterionTrigger;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.item.ItemStack;

import org.oblevik.mcmods.lib.LibInfo;
import org.oblevik.mcmods.lib.capability.ITemperatureChangeable;
import org.oblevik.mcmods.lib.capability.QualityGrade;

/**
 * A trigger which fires when a known item respecting the given quality is obtained (or reproduced).
 */
public class CraftedItemTrigger extends SimpleCriterionTrigger<CraftedItemTrigger.Instance> {

    public static final @Nonnull ResourceLocation NAME = LibInfo.r("player_crafted");
    public static final @Nonnull CraftedItemTrigger INSTANCE = new CraftedItemTrigger();

    @Override
    public ResourceLocation m_7295_() {
        return NAME;
    }

    /**
     * Protected constructor, so INSTANCE is the object other code fires through doApply.
     */
    protected CraftedItemTrigger() { }

    @Override
    protected Instance m_7214_(@Nonnull JsonObject json, @Nonnull EntityPredicate.Composite pp,
                               @Nonnull DeserializationContext ca) {
        return Instance.deserialize(pp, json);
    }

    public void trigger(ServerPlayer player, ItemStack with) {
        this.m_66234_(player, (trigger) -> {
            // The same stack is tested by each instance, and quality and temperature are only
            // checked after the item predicate passes.
            return trigger.test(with);
        });
    }

    /** Discovers and notifies all valid and matching instances that a crafted (or pseudo-crafted) item has been obtained. */
    public static final void doApply(ServerPlayer player, ItemStack with) {
        INSTANCE.trigger(player, with);
    }

    public static final class Instance extends AbstractCriterionTriggerInstance {
        public Instance(EntityPredicate.Composite pp, ItemPredicate item, @Nullable QualityGrade q, @Nullable ITemperatureChangeable.UsedEffect e) {
            super(NAME, pp);
            _match = Objects.requireNonNull(item);
            // A null effect is stored as UNCHANGED, which turns the temperature check off, so _e
            // is never null.
            _e = e != null ? e : ITemperatureChangeable.UsedEffect.UNCHANGED;
            _q = q;
        }

        /**
         * Form without a quality rule, leaving _q null.
         */
        public Instance(EntityPredicate.Composite pp, ItemPredicate item, @Nullable ITemperatureChangeable.UsedEffect e) {
            this(pp, item, (QualityGrade)null, e);
        }

        private boolean atTemperature(ItemStack item) {
            // Passes outright when no state is required or the item does not implement
            // ITemperatureChangeable, so a required state only constrains items that do.
            if (_e==ITemperatureChangeable.UsedEffect.UNCHANGED || !(item.m_41720_() instanceof ITemperatureChangeable)) return true;
            // A temperature-capable stack that fails this check fails a required state without
            // consulting the item.
            if (!item.m_41782_()) return false;
            ITemperatureChangeable cap = (ITemperatureChangeable)item.m_41720_();
            // HEATED accepts a stack that is heated or should be heated, and any other
            // non-UNCHANGED effect takes the cooled branch.
            return _e==ITemperatureChangeable.UsedEffect.HEATED ?
                    (cap.isHeated(item) || cap.shouldBeHeated(item)) :
                    (cap.isCooled(item) || cap.shouldBeCooled(item));
        }

        public boolean atQuality(ItemStack item) {
            if (_q == null) return true;
            final QualityGrade qg = QualityGrade.getOrUnknown(item, true);
            // A known required grade needs the stack's grade to be equal or better, while an
            // unknown required grade matches only stacks whose grade is also not known.
            return _q.isKnown() ? qg.isEqualOrBetter(_q) : !qg.isKnown();
        }

        public boolean test(ItemStack item) {
            // The item predicate runs first, and the later checks run only on a match.
            return _match.m_45049_(item) && atQuality(item) && atTemperature(item);
        }

        @Override
        public JsonObject m_7683_(SerializationContext ca) {
            JsonObject json = super.m_7683_(ca);
            json.add("item", _match.m_45048_());
            // Defaults are left out: UNCHANGED writes no "state" and a null grade writes no
            // "quality".
            if (_e!=ITemperatureChangeable.UsedEffect.UNCHANGED) json.addProperty("state", _e.name());
            if (_q!=null) json.addProperty("quality", _q.m_7912_());
            return json;
        }

        public static final Instance deserialize(EntityPredicate.Composite pp, JsonObject json) {
            // An absent "state" passes null to fromString.
            String fstring = GsonHelper.m_13851_(json, "state", null);
            ITemperatureChangeable.UsedEffect e = ITemperatureChangeable.UsedEffect.fromString(fstring);
            fstring = GsonHelper.m_13851_(json, "quality", null);
            // An absent quality stays null and means no requirement.
            QualityGrade q = fstring == null ? null : QualityGrade.findOrDefault(fstring, null);
            // A quality name that findOrDefault cannot resolve fails the parse instead of dropping
            // the requirement.
            if (q==null && fstring!=null) throw new JsonParseException("Unrecognized quality '"+fstring+"'");
            JsonElement item = json.get("item");
            // "item" must be present and not JSON null, otherwise the exception below is thrown.
            if (item!=null && !item.isJsonNull()) return new Instance(pp, ItemPredicate.m_45051_(item), q, e);
            throw new JsonParseException("Missing required top-level 'item' element");
        }

        @Nonnull private final ItemPredicate _match;
        @Nonnull private final ITemperatureChangeable.UsedEffect _e;
        @Nullable private final QualityGrade  _q;
    }
}

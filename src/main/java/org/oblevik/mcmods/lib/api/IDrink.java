package org.oblevik.mcmods.lib.api;

import javax.annotation.Nullable;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import org.oblevik.mcmods.lib.LiquidType;

/**
 * Interface for items or consumables that quench thirst (or dehydrate).  This interface does
 * not have an explicit method for describing the consumable action.
 *
 */
public interface IDrink {
    /**
     * Gets thirst points 'quenched' or (if negative) added when consumed.
     *
     * @param source what fluid is being imbibed
     * @return negative if dehydrating when drank, quenching otherwise (0 for neither)
     */
    float getThirstQuenched(ItemStack source);

    float getHydrationAdded(ItemStack source);

    default float getThirstTriggerChance(ItemStack source, @Nullable LivingEntity drinker) {
        return 0f;
    }

    default float getDamageChanceIfDrunk(ItemStack source, @Nullable LivingEntity drinker) {
        return 0f;
    }

    default boolean isDrinkDehydrating(ItemStack source, boolean Statically) {
        // When Statically is true, the sign of either value decides: quenched 2 with hydration
        // -0.5 counts as dehydrating. When it is false, only the trigger chance decides, checked
        // with a null drinker.
        return (Statically ? getThirstQuenched(source) < 0 || getHydrationAdded(source) < 0 : getThirstTriggerChance(source,null) > 0);
    }

    default boolean isDrinkUnsafe(ItemStack source) {
        // This checks with a null drinker, so overrides of getDamageChanceIfDrunk must accept
        // null.
        return getDamageChanceIfDrunk(source,null) > 0;
    }

    /**
     * This is an identity check against both none objects, so LiquidType.NONE also counts as none.
     */
    default boolean isNone() { return (this==NONE || this==LiquidType.NONE); }

    /** Null object instance that represents a 'none' drink */
    IDrink NONE = new IDrink() {
        // NONE forces both checks to false, whatever the chance methods return.
        @Override
        public boolean isDrinkUnsafe(ItemStack source) { return false; }
        @Override
        public boolean isDrinkDehydrating(ItemStack source, boolean immediate) { return false; }
        @Override
        public float getThirstQuenched(ItemStack source) { return 0f; }
        @Override
        public float getHydrationAdded(ItemStack source) { return 0f; }
    };
}

package org.oblevik.mcmods.lib.integration;

import java.util.function.Predicate;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.LevelAccessor;

import org.oblevik.mcmods.lib.ItemStacks;
import org.oblevik.mcmods.lib.capability.ITemperatureChangeable;

@ParametersAreNonnullByDefault
public interface ITemperatureModifier<T> {

    /** Registry id associated with this modifier. */
    @Nonnull
    ResourceLocation getId();

    /**
     * If true, indicates this modifier should only be applied when a specific target is provided
     * when calling applyModifiers(...). Defaults to true.
     */
    default boolean isEntitySpecific() {
        return true;
    }

    /**
     * Allow modification of temperature delivery by target state.
     *
     * Default no-op impl just returns the supplied data transparently.
     *
     * @param world The target entity's world
     * @param target The target entity to apply modifiers to
     * @param data Current data; may be null
     * @return Data to use, which may be a new instance or the supplied data
     */
    default T applyModifiers(final LevelAccessor world, final LivingEntity target, @Nullable final T data) {
        return data;
    }

    /**
     * Allow modification of temperature delivery by environment/world.
     *
     * Default no-op impl just returns the supplied data transparently.
     *
     * @param world The world
     * @param pos The location to apply modifiers for
     * @param data Current data; may be null
     * @return Data to use, which may be a new instance or the supplied data
     */
    default T applyEnvironmentModifiers(final LevelAccessor world, final BlockPos pos, @Nullable final T data) {
        return data;
    }

    /**
     * Predicate impl of <code>ITemperatureChangeable.Category.CARRIED</code> items.
     *
     * Invariants:
     *  not should_ignore AND IS-ITEM-TEMPERATURE-CHANGEABLE AND
     *     * delivery is "carried" AND
     *     * has bonus temperature.
     *
     * Singleton impl.
     */
    final public static class IsPortableTemperatureModifierPredicate implements Predicate<ItemStack> {

        /**
         * Shared stateless instance. The private constructor keeps it the only one.
         */
        public static final IsPortableTemperatureModifierPredicate INSTANCE = new IsPortableTemperatureModifierPredicate();

        private IsPortableTemperatureModifierPredicate() {
        }

        @Override
        public boolean test(final ItemStack check) {
            // Ignored stacks are rejected before the item is looked at.
            if (ItemStacks.shouldIgnore(check)) {
                return false;
            }
            final Item item = check.m_41720_();
            // Items that don't implement ITemperatureChangeable never qualify, whatever the stack
            // holds.
            if (!(item instanceof ITemperatureChangeable)) {
                return false;
            }
            final ITemperatureChangeable t_cap = (ITemperatureChangeable)item;
            // Both checks are needed: the item's delivery category must be CARRIED, and this
            // particular stack must have a bonus temperature.
            return t_cap.getTemperatureDelivery() == ITemperatureChangeable.Category.CARRIED && t_cap.hasBonusTemperature(check);
        }

    }

}

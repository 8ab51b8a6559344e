package org.oblevik.mcmods.lib.capability;

import java.util.Optional;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.capabilities.AutoRegisterCapability;

import org.oblevik.mcmods.lib.ItemStacks;
import org.oblevik.mcmods.lib.SharedGlue;
import org.oblevik.mcmods.lib.api.Color;

/**
 * A color-providing dye capability. Items that do not supply this capability can still be
 * used as color sources if they support the <code>IDye</code> or <code>IDyeable</code>
 * capabilities; see the static helpers in {@link Addon}.
 */
@AutoRegisterCapability
public interface IColorSource extends IDye<Color> {
    /**
     * Kind of color source being looked up.
     */
    public enum Type { DYE, APPLICATOR, DYED }

    /**
     * @return the targeted color layer; <code>-123</code> (no layer) by default
     */
    default int getColorTargetLayer() { return -123; }

    /**
     * Stays false while getColorTargetLayer returns the -123 "no layer" default.
     */
    default boolean hasTargetedColorLayer() { return false; }

    /**
     * Static helper functionality for this capability.
     */
    final class Addon {
        @Nullable
        static final IColorSource wrapFor__(ItemStack stack, Type type) {
            if (!ItemStacks.isEmpty(stack)) {
                // A strict dye capability is returned for every lookup type before any dyeable
                // check.
                Optional<IDye<ItemStack>> dye = IDye.getstrict(stack);// 1st priority
                if (dye.isPresent())
                    return ColorWrapper.from(dye.get(), stack);
                // Dye-only lookups never fall back to dyeable support.
                if (type == Type.DYE) return null;
                final Optional<IDyeable<ItemStack>> dyeable;// 2nd priority
                // DYED asks for the stack's own dyeable support, while every other type asks for
                // an applicator.
                if (type == Type.DYED)
                    dyeable = IDyeable.get(stack);
                else
                    dyeable = IDyeable.applicator(stack);
                // A dyeable stack that is not currently dyed provides no color and yields null.
                if (dyeable.isPresent() && dyeable.get().isDyed(stack))
                    return ColorWrapper.of(dyeable.get().getDyedColorARGB(stack), dyeable.get().getDyedGlowLevel(stack));
            }
            return null;
        }

        /**
         * Gets the {@code IColorSource} cap from the specified stack which may be empty; if the
         * stack has no such cap a wrapper over its dye or dyeable support is returned.
         * @param stack the input stack (can be empty)
         * @param type differentiates a dye-only lookup from dyed or applicator lookups
         * @return the color source or {@code null} if none
         */
        @Nullable
        public static final IColorSource getFromOrNull(ItemStack stack, @Nonnull Type type) {
            IColorSource out = null;
            // An empty stack skips the capability query, and wrapFor__ also returns null for it,
            // so an empty stack always yields null.
            if (!ItemStacks.isEmpty(stack))
                out = SharedGlue.getCapability(stack,CarrotsCapabilities.SIMPLE_COLOR_SOURCE);
            return (out!=null? out : wrapFor__(stack,type));
        }

        @Nullable
        public static final IColorSource getDyeOrDyeApplicator(ItemStack stack) { return getFromOrNull(stack, Type.APPLICATOR); }

        @Nullable
        public static final IColorSource getDye(ItemStack stack) { return getFromOrNull(stack, Type.DYE); }

        private Addon() { }
    }
}

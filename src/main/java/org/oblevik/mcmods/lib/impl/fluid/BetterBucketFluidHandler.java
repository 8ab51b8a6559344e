/*
 * Reports a bucket stack's fluid by asking Fluids.getGenericFluid about the wrapped container
 * first. It falls back to the plain FluidBucketWrapper lookup only when that answer is an empty
 * stack.
 */
package org.oblevik.mcmods.lib.impl.fluid;

import javax.annotation.Nonnull;

import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.wrappers.FluidBucketWrapper;

import org.oblevik.mcmods.lib.Fluids;

/**
 * Extends the vanilla FluidBucketWrapper to add in better
 * {@link Fluids#getGenericFluid} support.
 */
public class BetterBucketFluidHandler extends FluidBucketWrapper  {

    public BetterBucketFluidHandler(@Nonnull ItemStack bucket) {
        super(bucket);
    }

    @Override
    public FluidStack getFluid() {
        final ItemStack from = super.container;
        FluidStack fstack = Fluids.getGenericFluid(from);
        if (fstack.isEmpty()) {
            fstack = super.getFluid();
        }
        return fstack;
    }

}

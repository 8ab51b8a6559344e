package org.oblevik.mcmods.lib.impl.fluid;

import javax.annotation.Nonnull;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.IFluidHandler;
import net.minecraftforge.fluids.capability.wrappers.FluidBucketWrapper;

import org.oblevik.mcmods.lib.Fluids;

/**
 * Customized bucketholder fluid wrapper for milk-like fluids.
 * Swaps the container between the milk bucket and the standard
 * empty bucket as fluid goes in or out. Note that this wrapper
 * only accepts fluid if {@link Fluids#isCowMilk(FluidStack)} is true.
 */
public final class MilkBucketWrapper extends FluidBucketWrapper {

    /**
     * Create a new milk bucket fluid wrapper for the given bucket stack;
     * the input bucket stack is <i>never directly updated</i>.
     */
    public MilkBucketWrapper(@Nonnull ItemStack bucket) { super(bucket); }

    @Override
    public FluidStack getFluid() {
        // Fluid is reported only while the container is the Items.f_42455_ item. Any other item
        // reads as empty, which is what lets fill() proceed.
        final Item ti = super.container.m_41720_();
        return ti==Items.f_42455_? Fluids.getGenericFluid(container) : FluidStack.EMPTY;
    }

    /**
     * Replaces the container instead of editing it, so the stack given to the constructor is never
     * changed. Any fluid that is not cow milk gives an Items.f_42446_ stack.
     */
    protected void setFluid(@Nonnull FluidStack fluid) {
        if (!Fluids.isCowMilk(fluid)) {
            super.container = new ItemStack(Items.f_42446_);
        } else {
            super.container = new ItemStack(Items.f_42455_);
            // The new stack carries over data from the fluid's tag, so tagged milk keeps it after
            // filling.
            if (fluid.hasTag())
                container.m_41751_(fluid.getTag().m_6426_());
        }
    }

    public boolean canFillFluidType(FluidStack fluid) {
        return Fluids.isCowMilk(fluid);
    }

    public boolean isFluidValid(int tank,@Nonnull FluidStack fluid) {
        return Fluids.isCowMilk(fluid);
    }

    public int fill(FluidStack supplied,IFluidHandler.FluidAction action) {
        // Fill is all or nothing: one-item stack, empty, cow milk, at least 1000 mB offered.
        // Offering 1500 accepts exactly 1000. Simulate reports 1000 without swapping.
        if (super.container.m_41613_()==1 && supplied.getAmount()>=1000 && getFluid().isEmpty() && canFillFluidType(supplied)) {
            if (action.execute()) setFluid(supplied);
            return 1000;
        }
        return 0;
    }

}

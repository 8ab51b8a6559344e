package org.oblevik.mcmods.lib.impl.fluid;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraftforge.fluids.ForgeFlowingFluid;

/**
 * Immobile, unspreadable flowing fluid body.
 * Intended for use with {@link NonplaceableFluidBlock}s.
 * 
 * @see SlowFluid
 */
public class NonplaceableFluid extends ForgeFlowingFluid {

    /**
     * Create a new not-placeable fluid using the given properties
     * as the basis for the fluid.
     */
    public NonplaceableFluid(Properties fp) { super(fp); }

    /**
     * Stop the liquid block from being placed.
     * Returns an air block.
     */
    protected final BlockState m_5804_(FluidState state) {
        // With this, no liquid block of this fluid is ever put into the world, whatever state is
        // passed.
        return Blocks.f_50016_.m_49966_();
    }

    /**
     * Flowing form is this same fluid.
     */
    public final Fluid m_5615_() { return this; }

    /**
     * Source form is this same fluid.
     */
    @Override
    public final Fluid m_5613_() { return this; }

    /**
     * Fluid amount is always 0.
     */
    public int m_7430_(FluidState state) {
        // A zero amount, together with never being a source, leaves nothing that could flow
        // outward.
        return 0;
    }

    /**
     * Never a source.
     */
    public boolean m_7444_(FluidState state) {
        return false;
    }

    /**
     * Never replaced by another fluid.
     */
    protected boolean m_5486_(FluidState state,BlockGetter blockr,BlockPos pos,Fluid fluid,Direction direction) {
        // False for every fluid and direction, so a neighboring fluid never overwrites this one.
        return false;
    }

    /**
     * Never converts to a source.
     */
    protected boolean m_6760_(Level in) {
        return false;
    }

    /**
     * No spread == no source.
     */
    public boolean canConvertToSource(FluidState state,Level in,BlockPos pos) {
        // Kept in step with m_6760_ so neither path can turn this fluid into a source.
        return false;
    }

}

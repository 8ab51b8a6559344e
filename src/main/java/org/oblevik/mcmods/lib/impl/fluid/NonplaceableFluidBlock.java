package org.oblevik.mcmods.lib.impl.fluid;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.level.pathfinder.PathComputationType;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Liquid block for a nonplaceable fluid that does nothing on its own:
 * <ul>
 * <li>No random ticks,</li>
 * <li>Lets skylight through,</li>
 * <li>Always pathfindable,</li>
 * <li>No collision shape,</li>
 * <li>No reaction to placement or neighbor changes,</li>
 * <li>Cannot be picked up.</li>
 * </ul>
 */
public final class NonplaceableFluidBlock extends LiquidBlock {

    /**
     * Create a new nonplaceable fluid block.
     */
    public NonplaceableFluidBlock(Supplier<? extends FlowingFluid> fluid,BlockBehaviour.Properties bp) { super(fluid,bp); }

    /**
     * This block never ticks randomly.
     */
    public boolean m_6724_(BlockState state) {
        // Both this flag and the empty m_213898_ below are kept. The flag asks for no random
        // ticks, and the empty body drops any inherited action if one arrives anyway.
        return false;
    }

    /**
     * No random tick action.
     */
    public void m_213898_(BlockState state,ServerLevel zone,BlockPos pos,RandomSource ras) {
    }

    /**
     * Always lets skylight through.
     */
    public boolean m_7420_(BlockState state,BlockGetter blockr,BlockPos pos_toward) {
        return true;
    }

    /**
     * Always pathfindable.
     */
    @Override
    public boolean m_7357_(BlockState state,BlockGetter blockr,BlockPos pos,PathComputationType type) {
        // True for every PathComputationType, so route planning treats this block as passable.
        return true;
    }

    /**
     * No collision shape.
     */
    public VoxelShape m_5939_(BlockState state,BlockGetter blockr,BlockPos pos,CollisionContext isc) {
        // Entities pass through. Any change here should stay consistent with the pathfinding
        // answer above.
        return Shapes.m_83040_();
    }

    /**
     * Nothing happens when placed.
     */
    public void m_6807_(BlockState state,Level zone,BlockPos pos,BlockState unused,boolean moving) {
    }

    /**
     * Shape never changes with its neighbors.
     */
    @Override
    public BlockState m_7417_(BlockState state,Direction facing,BlockState state2,LevelAccessor levelr,BlockPos pos1,BlockPos pos2) {
        // The incoming state is returned unchanged, so neighbor updates never alter or replace
        // this block.
        return state;
    }

    /**
     * Ignores neighbor changes.
     */
    @Override
    public void m_6861_(BlockState state,Level zone,BlockPos pos,Block block,BlockPos src_pos,boolean moving) {
    }

    /**
     * Can never be picked up; always yields an empty stack.
     */
    public ItemStack m_142598_(LevelAccessor levelr,BlockPos pos,BlockState state) {
        // The shared empty stack means bucket use takes nothing, and nothing is removed from the
        // level.
        return ItemStack.f_41583_;
    }

}

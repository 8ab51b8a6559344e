package org.oblevik.mcmods.lib.impl.block;

import java.util.function.BooleanSupplier;
import java.util.random.RandomGenerator;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.CommonLevelAccessor;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Material;
import net.minecraft.world.level.pathfinder.PathComputationType;

import org.oblevik.mcmods.lib.SharedGlue;
import org.oblevik.mcmods.lib.api.IRandomizationSource;
import org.oblevik.mcmods.lib.api.farm.IPlant;
import org.oblevik.mcmods.lib.impl.SecureRandomSource;

/**
 * Base for plant blocks.
 * <p>
 * Each <code>PlantableBlockBase</code> instance uses its own
 * {@link SecureRandomSource} for randomness.
 */
public abstract class PlantableBlockBase extends BlockBase implements IPlant, IRandomizationSource {

    /**
     * Ctor.
     * @param rid instance IRL
     * @param p properties to use (can be <code>null</code> for default)
     * @param hide default hidden (opt; <code>null</code>ok)
     */
    public PlantableBlockBase(@Nonnull final ResourceLocation rid, @Nullable final BlockBehaviour.Properties p, @Nullable final BooleanSupplier hide) {
        // A null properties argument falls back to baseproperties(Material.f_76300_, null); a
        // non-null one is passed through untouched.
        super(rid,p!=null?p:baseproperties(Material.f_76300_,null),hide);
    }

    /**
     * Ctor.
     * @param rid instance IRL
     * @param material block material (opt; <code>null</code>ok)
     * @param hide default hidden (opt; <code>null</code>ok)
     */
    public PlantableBlockBase(@Nonnull final ResourceLocation rid, @Nullable final Material material, @Nullable final BooleanSupplier hide) {
        // The material, null included, goes straight to BlockBase, which decides the fallback.
        super(rid,material,hide);
    }

    /**
     * Ctor.
     * @param rid instance IRL
     * @param likeBlock example (non-<code>null</code>)
     * @param hide default hidden (opt; <code>null</code>ok)
     */
    public PlantableBlockBase(@Nonnull final ResourceLocation rid, @Nonnull final Block likeBlock, @Nullable final BooleanSupplier hide) {
        // Properties are copied from likeBlock, so this plant starts with the template's physical
        // settings.
        super(rid,BlockBehaviour.Properties.m_60926_(likeBlock),hide);
    }

    @Override
    public final SecureRandomSource getRAS() {
        // Both accessors hand out the same per-instance RANDOM, so getRAS and getRNG callers share
        // one generator state.
        return RANDOM;
    }

    @Override
    public final SecureRandomSource getRNG() {
        return RANDOM;
    }

    /**
     * Swaps in this block's own generator only when rng is an RNGAdapter wrapping zone's own
     * generator (zone.m_213780_()).
     */
    public final RandomGenerator getRNG(final RandomGenerator rng, @Nullable final Level zone) {
        // A null zone or any generator not wrapped by RNGAdapter is returned unchanged.
        if (zone==null || !(rng instanceof RNGAdapter rad)) return rng; //not our concern!
        // An adapter around some other generator is also returned as is; only a match with the
        // zone's generator is replaced.
        return (rad.unwrapped()!=zone.m_213780_())?rng:getRNG();
    }

    /**
     * Return requires-adjacent-block side for this block type.
     * @param world current context
     * @param pos our location IRL
     * @return direction to look (default = {@link Direction#DOWN})
     */
    @Nonnull
    protected Direction getExpectedAnchorLocation(@Nullable final BlockGetter world, final BlockPos pos) {
        return Direction.DOWN;
    }

    /**
     * Replaceable for customization of raw block state changes.
     * @param zone containing context
     * @param pos location to update
     * @param new_state block state I should become
     * @param flags level updating flags
     */
    public boolean setMyBlockState(@Nonnull final CommonLevelAccessor zone, final BlockPos pos, final BlockState new_state, int flags) {
        // Flags pass through unchanged; overriding this one method changes every state write,
        // including the 3-arg shortcut.
        return zone.m_7731_(pos, new_state, flags); //see Block.UPDATE_xxx
    }

    /**
     * Short-cut for standard block-changed state cycle (flags 3).
     * @see #setMyBlockState(CommonLevelAccessor, BlockPos, BlockState, int)
     */
    public final boolean setMyBlockState(@Nonnull final CommonLevelAccessor zone, final BlockPos pos, final BlockState new_state) {
        // Goes through the overridable 4-arg form, so subclass customizations also apply to the
        // default flag value.
        return setMyBlockState(zone, pos, new_state, 3);
    }

    /**
     * "Make sure the thing standing opon me still exists" check.
     * @param plant (twig; leaf; etc) current block state
     * @param facing the side of the plant being checked
     * @param facing_block the neighboring block being checked
     * @return state of this block (plant style)
     */
    @Override
    public BlockState m_7417_(BlockState plant, final Direction facing, final BlockState facing_block,
                                   final LevelAccessor levelr, final BlockPos plant_pos, final BlockPos facing_pos) {
        // This runs for a change on any side, not only the anchor side, and the plant becomes
        // SharedGlue.AIR() whenever m_60710_ fails.
        if (!plant.m_60710_(levelr,plant_pos)) return SharedGlue.AIR();
        return super.m_7417_(plant,facing,facing_block,levelr,plant_pos,facing_pos);
    }

    public boolean m_7898_(BlockState plant, LevelReader levelr, BlockPos plant_pos) {
        // The anchor side can vary by position; by default it is DOWN.
        final Direction anchor_direction = getExpectedAnchorLocation(levelr,plant_pos);
        final BlockPos anchor_pos = plant_pos.m_121945_(anchor_direction);
        final BlockState anchor = levelr.m_8055_(anchor_pos);
        // For a state of this very block, the anchor decides through canSustainPlant. For any
        // other state, isValidGround on the anchor decides.
        return plant.m_60713_(this)?anchor.canSustainPlant(levelr,anchor_pos,anchor_direction.m_122424_(),this):isValidGround(anchor,levelr,anchor_pos);
    }

    public boolean m_7420_(final BlockState plant, final BlockGetter zone, final BlockPos plant_pos) {
        // Only the state is consulted; zone and plant_pos are ignored.
        return plant.m_60819_().m_76178_();
    }

    @Override
    public boolean m_7357_(final BlockState plant, final BlockGetter zone, final BlockPos plant_pos, final PathComputationType path) {
        //non-colliding plants never block flying paths
        if (path==PathComputationType.AIR && !super.f_60443_) return true;
        // All other path types, and colliding plants on AIR paths, use the inherited answer.
        return super.m_7357_(plant,zone,plant_pos,path);
    }

    // default implementation for all our plants

    @Nullable
    public OffsetType getOffsetType() {
        return OffsetType.NONE;
    }

    public float m_142740_() {
        return 0.05F;
    }

    /**
     * PRNG for this PlantableBlockBase instance.
     * @see #getRNG
     */
    protected final SecureRandomSource RANDOM = new SecureRandomSource();

}

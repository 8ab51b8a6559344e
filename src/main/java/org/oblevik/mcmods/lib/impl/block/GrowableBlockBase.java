package org.oblevik.mcmods.lib.impl.block;

import java.util.function.BooleanSupplier;
import java.util.random.RandomGenerator;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.Material;
import net.minecraftforge.common.ForgeHooks;

import org.oblevik.mcmods.lib.GriefingType;
import org.oblevik.mcmods.lib.Locations;
import org.oblevik.mcmods.lib.SharedGlue;
import org.oblevik.mcmods.lib.api.farm.IGrowablePlant;

/**
 * Support base class for farmland plants and crops.
 * Supports growth by fertilizer and naturally via code that mirror the appropriate
 * minecraft crop methods but allowing control over the actual increase.
 * @see BlockSupport
 */
public abstract class GrowableBlockBase extends PlantableBlockBase implements IGrowablePlant
{
	public GrowableBlockBase(@Nonnull ResourceLocation rid, @Nullable BlockBehaviour.Properties p, final @Nullable BooleanSupplier hide) {
		super(rid, p, hide);
	}
	public GrowableBlockBase(@Nonnull ResourceLocation rid, @Nullable Material material, final @Nullable BooleanSupplier hide) {
		super(rid, material, hide);
	}
	public GrowableBlockBase(@Nonnull ResourceLocation rid, @Nonnull Block likeBlock, final @Nullable BooleanSupplier hide) {
		super(rid, likeBlock, hide);
	}

	@Override
	protected void m_7926_(StateDefinition.Builder<Block,BlockState> builder) {
		super.m_7926_(builder);
		// The age property is added on top of the parent's properties. withAge and getAge depend
		// on it being present.
		builder.m_61104_(new Property[]{getAgeProperty()});
	}

	/**
	 * Starts from m_49966_(), so other properties of the current state are not carried over; the
	 * two-argument form keeps them. newAge must lie within the age property's range.
	 */
	public BlockState withAge(final int newAge) {
		return m_49966_().m_61124_(getAgeProperty(), newAge);
	}
	public BlockState withAge(BlockState oldState, final int newAge) {
		return oldState.m_61124_(getAgeProperty(), newAge);
	}

	/**
	 * The zone is ignored, and the roll uses the block's shared RNG, not the rng passed into
	 * growth.
	 */
	protected int getFertilizerAgeIncrease(Level zone) {
		return SharedGlue.nextInt(getRNG(), 2, 5);
	}

	protected int getFertilizerAgeIncrease(Level zone, BlockState growable, BlockPos pos, RandomGenerator rng) {
		// Ignores state, pos and rng by default; overrides can use them.
		return getFertilizerAgeIncrease(zone);
	}

	protected int getNormalGrowthAgeIncrease(ServerLevel zone, BlockState growable, BlockPos pos, boolean nudging, RandomGenerator rng) {
		// One age step per natural growth; nudging and rng are unused here.
		return 1;
	}
	
    @Override @Nullable
    public OffsetType getOffsetType() { return OffsetType.NONE; }

    protected void doAgeTick(int oldage, int newage, ServerLevel zone, BlockPos pos, BlockState oldgrowable, boolean forced, RandomGenerator rng) {
		// pseudo-ABSTRACT -> make subs code this one up
    }

	/**
	 * Applies fertilizer growth and calls {@link #doAgeTick} if the age changed.
	 * @see #growForcedMinecraftMethod
	 */
	protected void growForced(BlockState growable, ServerLevel zone, BlockPos pos, RandomGenerator rng) {
		// oldage must come from the pre-growth state. newage is read back from the world, because
		// growable does not change.
		final int oldage = getAge(growable);
		  if (growForcedMinecraftMethod(growable, zone, pos, rng)) {
			final int newage = getAge(zone.m_8055_(pos));
			// At max age, forced growth leaves the age equal, so the hook is skipped. Example: max
			// 7, age 7, increase 3 gives min(7, 10) = 7.
			if (oldage != newage) 
				doAgeTick(oldage, newage, zone, pos, growable, true, rng);
		  }
	}

	/**
	 * Raises the age by the fertilizer increase, capped at the maximum age.
	 * @see net.minecraft.world.level.block.CropBlock#growCrops
	 */
	@SuppressWarnings("deprecation")
	protected final boolean growForcedMinecraftMethod(BlockState growable, Level zone, BlockPos pos, RandomGenerator rng) {
		// Example: age 5, increase 3, max 7 gives min(7, 8) = 7.
		final int newage = Math.min(getMaxAge(), getAge(growable) + getFertilizerAgeIncrease(zone, growable, pos, rng));
		return setMyBlockState(zone, pos, withAge(growable, newage), 2); // NOTIFY_CLIENTS flag
	}

	/**
	 * Tries one natural growth step and calls {@link #doAgeTick} when it happens.
	 * @see #growNaturalMinecraftMethod
	 */
	protected void doAgeLoop(BlockState growable, ServerLevel zone, BlockPos pos, RandomGenerator rng) {
		final int oldage = getAge(growable);
		  if (growNaturalMinecraftMethod(growable, zone, pos, rng)) {
			final int newage = getAge(zone.m_8055_(pos));
			// Unlike growForced, the hook runs even when old and new ages match.
			doAgeTick(oldage, newage, zone, pos, growable, false, rng);
		  }
	}

	/**
	 * Natural growth step following the minecraft crop random tick; returns
	 * false if the area is not loaded or the growth roll failed.
	 * @see net.minecraft.world.level.block.CropBlock#randomTick
	 */
	protected final boolean growNaturalMinecraftMethod(BlockState growable, ServerLevel zone, BlockPos pos, RandomGenerator rng) { 
		boolean kontinue;
		// kontinue records only whether the area is loaded. At max age, or with too little light,
		// it stays true although nothing grew.
		if ((kontinue=Locations.isAreaLoaded(zone, pos)) && !isMaxAge(growable)) {
			if (isLightValidForGrowth(growable, zone.m_45524_(pos, 0), zone, pos, false)) {
			  int age = getAge(growable);
			  float chance_inversed = BlockSupport.getGrowthChanceMinecraftMethod(this, zone, pos);
			  // Example: chance_inversed 5 gives 25 / 5 + 1 = 6, so nextInt(6) == 0 is a 1-in-6
			  // roll. Forge's pre hook may overrule the roll.
			  if (ForgeHooks.onCropsGrowPre(zone, pos, growable, rng.nextInt((int)(25.0F / chance_inversed) + 1) == 0)) {
				final int growth = getNormalGrowthAgeIncrease(zone, growable, pos, false, rng);
				// No cap is applied here, so an override of getNormalGrowthAgeIncrease must keep
				// age + growth within the property's range.
				setMyBlockState(zone, pos, withAge(age + growth), 2);
			    // The post hook receives the pre-growth state.
			    ForgeHooks.onCropsGrowPost(zone, pos, growable);
			  } else {
				// A failed roll is the only way a loaded position returns false.
				kontinue = false;
			  }
			}
		}
		return kontinue;
	 }
	
	/**
	 * Whether this block receives random ticks; uses the block properties setting.
	 * @see net.minecraft.world.level.block.state.BlockBehaviour
	 */
	public boolean m_6724_(BlockState growable) {
		return super.f_60445_;
	}
	
	/**
	 * Survives with enough light or open sky, plus the usual plant checks.
	 * @see net.minecraft.world.level.block.BushBlock#canSurvive
	 */
	@Override
	public boolean m_7898_(BlockState in_state, LevelReader levelr, BlockPos pos) {
		// Enough light and open sky are alternatives. The parent check is always required. Light
		// is tested with just_query true here.
		return ((isLightValidForGrowth(in_state, levelr.m_46803_(pos), levelr, pos, true) 
					|| levelr.m_45527_(pos)) // can see sky
				  && super.m_7898_(in_state, levelr, pos));
	}
	
    /**
     * Entities trample the plant when plant stomping griefing is allowed.
     */
    public void m_7892_(BlockState in_state, Level zone, BlockPos pos, @Nullable Entity entity) {
		// The entity may be null; allowGriefing decides for the PLANT_STOMPING type.
		if (SharedGlue.allowGriefing(zone, entity, GriefingType.PLANT_STOMPING))
			zone.m_46953_(pos, true, entity);
    }
    
	/**
	 * Fertilizer growth.
	 * @see #growForced
	 */
	public void m_214148_(ServerLevel zone, RandomSource in, BlockPos pos, BlockState in_state) {
		// The fertilizer path skips ignoreTick, so it runs without the loaded-area check that
		// random ticks apply.
		growForced(in_state, zone, pos, SharedGlue.prng(getRAS(in, zone)));
	}

	/**
	 * Random tick; runs the natural growth step unless the tick is ignored.
	 * @see #m_6724_
	 * @see #ignoreTick
	 * @see #doAgeLoop
	 */
	public void m_213897_(BlockState in_state, ServerLevel zone, BlockPos pos, RandomSource in) {
		// ignoreTick is checked first, so doAgeLoop only sees positions that passed it.
		if (!ignoreTick(in_state, zone, pos))
			doAgeLoop(in_state, zone, pos, SharedGlue.prng(in));
	}
	
	/**
	 * Scheduled ticks are handled like random ticks.
	 * @see #m_213897_
	 */
	public final void m_213898_(BlockState in_state, ServerLevel world, BlockPos pos, RandomSource prng) {
		// Final, so subclasses cannot make scheduled ticks behave differently from random ticks.
		m_213897_(in_state, world, pos, prng);
	}

	protected boolean isYPosValidForGrowth(LevelReader levelr, BlockPos at, boolean just_query) {
		return Locations.isGrowableYPos(levelr,at);
	}
	
	protected boolean isLightValidForGrowth(BlockState in_state, final int lightLevel, LevelReader levelr, BlockPos at, boolean just_query) {
		// By default only the light level matters; the other arguments are there for overrides.
		// just_query is true from survival and false from growth.
		return (lightLevel >= SharedGlue.MIN_PLANTS_GROW_LIGHT_LEVEL());
	}

	protected boolean ignoreTick(BlockState in_state, Level zone, BlockPos pos) { // called from the random tick before the age loop
		// skips air and positions whose surrounding area is not loaded
		return (zone.m_46859_(pos) || !Locations.isAreaLoaded(zone, pos));
	}
}

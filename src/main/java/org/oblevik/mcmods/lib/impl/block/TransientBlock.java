package org.oblevik.mcmods.lib.impl.block;

import java.util.function.BooleanSupplier;
import java.util.function.Supplier;
import java.util.random.RandomGenerator;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.Material;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraftforge.common.util.BlockSnapshot;
import net.minecraftforge.event.ForgeEventFactory;

import org.apache.commons.lang3.Validate;
import org.oblevik.mcmods.lib.BlockXyz;
import org.oblevik.mcmods.lib.Enchants;
import org.oblevik.mcmods.lib.LibInfo;
import org.oblevik.mcmods.lib.Misc;
import org.oblevik.mcmods.lib.RID;
import org.oblevik.mcmods.lib.SharedGlue;
import org.oblevik.mcmods.lib.api.contraption.ITickContraption;
import org.oblevik.mcmods.lib.impl.BlockEntityBase;
import org.oblevik.mcmods.lib.impl.Count;
import org.oblevik.mcmods.lib.impl.SecureRandomSource;

/**
 * <i>FrostLike</i> block type framework. Blocks of this type exhibit
 * <i>special</i> behavior that lasts for a while. Each block steps
 * through a series of stages; once the last stage is reached the block
 * is replaced by its natural or some other mundane block and can no
 * longer provide the <i>special</i> behavior.
 *
 * @see LastingBlock
 */
public class TransientBlock {

	/**
	 * Shared fallback generator, used when no level random source is at hand.
	 */
	@Nonnull
	public static final SecureRandomSource RNG = new SecureRandomSource();

	/**
	 * Common 'expected' frosted block replacement shortcuts.
	 */
	public static class Frostables {
		/**
		 * Each lambda defers the block lookup until get() is called.
		 */
		public static final Supplier<BlockState> WATER = () -> Blocks.f_49990_.m_49966_();
		public static final Supplier<BlockState> LAVA = () -> Blocks.f_49991_.m_49966_();
		public static final Supplier<BlockState> HONEY = () -> Blocks.f_50719_.m_49966_();
		public static final Supplier<BlockState> DIRT = () -> Blocks.f_152549_.m_49966_();
	}
	
	/**
	 * Lower bound (exclusive) in ticks for a block entity's stage duration.
	 */
	public static final int MIN_NOCHANGE_TICKS = Misc._1SEC_t;
	
	/**
	 * Limiter value to restrict the area a full AoE effect can cover.
	 */
	private static final int MAX_AFFECTED_RADIUS = 16;

	/**
	 * Replaces the block at the given position with the target block and
	 * notifies the neighbours.
	 */
	@ParametersAreNonnullByDefault
	public static final void convertTo(final Level zone, final BlockPos pos, final Supplier<BlockState> target) {
		// target must not be null. It is called once, and the same state is used both for placing
		// and for notifying.
		final BlockState original = Validate.notNull(target, "transient block's original block").get();
		zone.m_46597_(pos, original);
		zone.m_46586_(pos, original.m_60734_(), pos);
	}

	/**
	 * Block entity that tracks a transient block's stage duration and the
	 * cooldown left until its next stage change.
	 */
	public static class Tile extends BlockEntityBase implements ITickContraption {

		protected static final String NBT_STAGE_DURATION = "stage_duration";
		protected static final String NBT_COOLDOWN_TICKS = "cooldown_left";
		
		protected static final int _MAX_COOLDOWN_VARIATION = Misc._3SECS_t; 
		private static final int nextCooldown(final int baseline) {
			return nextCooldown(baseline, TransientBlock.RNG);
		}
		protected static final int nextCooldown(final int baseline, @Nonnull final RandomGenerator rng) {
			// The cooldown is baseline plus 0 up to _MAX_COOLDOWN_VARIATION - 1. For example, a
			// baseline of _9SECS_t gives a value from _9SECS_t up to just under _9SECS_t +
			// _3SECS_t.
			return (baseline + rng.nextInt(_MAX_COOLDOWN_VARIATION));
		}
		
		public Tile(final BlockEntityType<?> type, final BlockPos loc, final BlockState ini) {
			super(type, loc, ini);
			// getFrostedBlock casts to BlockInterface and relies on this check.
			Validate.isTrue((ini.m_60734_() instanceof BlockInterface), "Not a transient block");
		}

		public Tile(final BlockEntityType<?> type, final BlockPos loc, final BlockState ini, final int stageDuration) {
			this(type, loc, ini);
			// The duration must be strictly greater than MIN_NOCHANGE_TICKS. A value equal to it
			// is rejected.
			Validate.isTrue(stageDuration > MIN_NOCHANGE_TICKS, "Immutable stage's tick duration too short: must be at least %d ticks!", MIN_NOCHANGE_TICKS);
			_stageDuration = stageDuration;
			// Replaces the cooldown rolled from the _9SECS_t field default with one based on the
			// given duration.
			_cooldownTicks = nextCooldown(_stageDuration);
		}

		public boolean inChangeCooldown() {
			return (_cooldownTicks>0);
		}
		
		public void resetChangeFreeze(@Nullable final RandomGenerator rng) {
			// Generator choice: the given rng first, then the level's source when a level is
			// attached, else the shared RNG.
			_cooldownTicks = nextCooldown(_stageDuration, (rng != null)? rng : (m_58898_())? SharedGlue.prng(m_58904_().m_213780_()) : TransientBlock.RNG);
			markDirtyFlag();
		}
		
		@Override
		public void m_183515_(final CompoundTag into) {
			super.m_183515_(into);
			into.m_128405_(NBT_STAGE_DURATION, _stageDuration);
			// Both values are saved so a reloaded block resumes partway through its cooldown.
			into.m_128405_(NBT_COOLDOWN_TICKS, _cooldownTicks);
		}

		@Override
		public void m_142466_(final CompoundTag from) {
			super.m_142466_(from);
			// A missing key keeps the current field value.
			if (from.m_128441_(NBT_STAGE_DURATION))
				_stageDuration = from.m_128451_(NBT_STAGE_DURATION);
			if (from.m_128441_(NBT_COOLDOWN_TICKS))
				_cooldownTicks = from.m_128451_(NBT_COOLDOWN_TICKS);
			// A cooldown above the largest value nextCooldown can produce, for example one left
			// from a longer duration, is rolled again from the loaded duration.
			if (_cooldownTicks > (_stageDuration + _MAX_COOLDOWN_VARIATION)) {
				_cooldownTicks = nextCooldown(_stageDuration);
			}
		}

		@Override
		public void tick(Level in) {
            // Only the server counts down and advances stages.
            if (!inServerWorld(in))
            	return;
			if (inChangeCooldown()) {
				_cooldownTicks--;
				if (SharedGlue.intervalElapsed(_cooldownTicks, Misc._1SEC_t))	//sync the remaining cooldown once a second
					markChunkDirtyFlag();
			} else if (getFrostedBlock().continueRevert(this)) {
				resetChangeFreeze(SharedGlue.prng(in.m_213780_()));
			}
		}
		
		protected final BlockInterface getFrostedBlock() {
			// Throws ClassCastException if the state's block no longer implements BlockInterface.
			return ((BlockInterface)m_58900_().m_60734_());
		}
		
		//
		//	FIELDS

		private int _stageDuration = Misc._9SECS_t;
		private int _cooldownTicks = nextCooldown(Misc._9SECS_t);
	}


	/**
	 * Behaviour shared by transient/frosted blocks.
	 *
	 * @see Tile
	 */
	public static interface BlockInterface {

		@Nonnull
		Property<Integer>	getStageProperty();

		//	Whether this block keeps a block entity (see hasDataEntity).

		boolean isDurable();
		
		//	Tick update delay for a newly placed block. When zero or negative
		//	a new tick update is <b>not</b> scheduled.

		int	initialTickUpdateDelay(BlockXyz loc, RandomSource ras);
		
		//	Tick update delay between subsequent tick updates.

		default int	nextTickUpdateDelay(RandomSource ras) {
			// The delay falls between _1SEC_t and _2SECS_t. A null ras falls back to LibInfo.RNG.
			return (Mth.m_216271_(((ras != null)? ras : LibInfo.RNG), Misc._1SEC_t, Misc._2SECS_t));
		}
		
		//	Advances the block to its next stage. Returns false once the block has
		//	been replaced and needs no further tick updates.

		boolean	continueRevert(@Nonnull BlockEntity be);
	}
	
	/**
	 * Ticks the given block entity if it is attached to a level.
	 */
	public static final void tickBlock(final Level zone, BlockPos loc, final BlockState hard_frosted, final Tile hard_frosted_BE) {
        // A null entity, or one not attached to a level, is ignored.
        if (hard_frosted_BE != null && hard_frosted_BE.m_58898_()) {
        	hard_frosted_BE.tick(zone);
        }
	}
	
	/**
	 * Common methods and behaviour for a <i>frosted</i>/duration-based block.
	 */
	public static abstract class BaseBlock extends EntityBlockBase implements BlockInterface {

		//
		//	INITIALZIZATION

		protected BaseBlock(final ResourceLocation rid, final Block likeBlock, final BooleanSupplier hide) {
			super(rid, likeBlock, hide);
			// The stage property is added to the state definition in m_7926_ below, so it exists
			// here. The default state starts at stage 0.
			this.m_49959_(initState(m_49965_().m_61090_()));
			// The last stage is the value count minus one, so a property with values 0 to 3 gives
			// 3. getStageProperty also runs during the super constructor, so overrides must not
			// depend on instance fields.
			LAST_STAGE = getStageProperty().m_6908_().size()-1;
		}
		
		@Override
		public IntegerProperty	getStageProperty() {
			return BlockPropertiesSupport.STAGE_0_3;
		}

		@Override
		protected void m_7926_(final StateDefinition.Builder<Block, BlockState> state_builder) {
			super.m_7926_(state_builder);
			state_builder.m_61104_(getStageProperty());
		}
		
		protected BlockState initState(final BlockState existing) {
			return (existing.m_61124_(getStageProperty(), 0));
		}
		
		//
		//	COMMON LOGIC
		
		@Override
		public boolean hasNoItemForm() {
			return true;
		}
		
		@Nonnull
		public abstract TagKey<Block> kindOf();
		
		public final boolean is(final BlockState candidate, final boolean firm, final TagKey<Block> related) {
			return ((candidate != null) && candidate.m_204338_(related, (st) -> {
				// With firm set, a state already at LAST_STAGE does not count. A state in the tag
				// without the stage property always counts, and a null candidate never does.
				return (!firm || !st.m_61138_(getStageProperty())
								|| (st.m_61143_(getStageProperty()) < LAST_STAGE));
			}));
		}

		@Override
		public boolean hasDataEntity(final BlockState frosted) {
			// Only durable blocks keep a block entity, so only they are advanced by Tile.
			return (isDurable());
		}
		
		protected abstract void	harm(Level zone, LivingEntity unwary, BlockPos loc);

		@Override
		public void	m_141947_(final Level zone, final BlockPos pos, final BlockState frosted, final Entity touching) {
			if (!touching.m_20161_() && touching instanceof LivingEntity) {
				final LivingEntity unwary = (LivingEntity)touching;
				if (!EnchantmentHelper.m_44938_(unwary)) {
					harm(zone, unwary, pos);
				}
			}
			// The super call always runs, whether or not harm was applied.
			super.m_141947_(zone, pos, frosted, touching);
		}
		
		/**
		 * True only for BlockInterface blocks that are not durable.
		 */
		private static final boolean notDurable(final BlockBehaviour.BlockStateBase touching) {
			return (touching.m_60734_() instanceof BlockInterface)
						  && (!((BlockInterface)touching.m_60734_()).isDurable());
		}
		
		@Override
		public void	m_213897_(final BlockState frosted, final ServerLevel szone, final BlockPos pos, final RandomSource ras) {
			//Mostly just reschedule while well surrounded; otherwise advance the stage, and once
			//this block is replaced, advance the non-durable neighbours of the same kind.
			if ((((ras.m_188503_(_checkFrequency)) != 0) && !fewerNeigboursThan(szone, pos, 4))
					|| continueRevert(frosted, szone, pos)) {
				szone.m_186460_(pos, this, nextTickUpdateDelay(ras));
			} else {
				final BlockPos.MutableBlockPos mpos = new BlockPos.MutableBlockPos();
				BlockState touching;
				for (Direction dir : BlockSupport.ALL_DIRECTIONS) {
					mpos.m_122159_(pos, dir);
					touching = szone.m_8055_(mpos);
					// Each non-durable neighbour of the same kind advances one stage and is
					// rescheduled if it survives.
					if (touching.m_204338_(kindOf(), BaseBlock::notDurable)) {
						if (continueRevert(touching, szone, mpos)) {
							szone.m_186460_(mpos, touching.m_60734_(), ((BlockInterface)touching.m_60734_()).nextTickUpdateDelay(ras));
						}
					}
				}
			}
		}

		@Override
		public void m_213898_(final BlockState frosted, final ServerLevel szone, final BlockPos pos, final RandomSource ras) {
			// Random ticks are handled exactly like scheduled ticks.
			m_213897_(frosted, szone, pos, ras);
		}

		@Override
		public void m_6240_(final Level zone, final Player player, final BlockPos pos, final BlockState frosted, final BlockEntity be, final ItemStack with) {
			super.m_6240_(zone, player, pos, frosted, be, with);
			if (!Enchants.isSilkTouched(with)) {
				final Material material = zone.m_8055_(pos.m_7495_()).m_60767_();
				if (material.m_76334_() || material.m_76332_())
					zone.m_46597_(pos, getReplaced().get());
			}
		}

		@Override
		public void	m_6861_(final BlockState frosted, final Level zone, final BlockPos pos, final Block other, final BlockPos other_pos, final boolean moving) {
			// A non-durable block reverts at once when a same-kind neighbour changes and fewer
			// than 2 firm neighbours remain.
			if (!isDurable() && RID.isIn(other, kindOf()) && fewerNeigboursThan(zone, pos, 2)) {
				convertTo(zone, pos, getReplaced());
			}
			super.m_6861_(frosted, zone, pos, other, other_pos, moving);
		}
		
		protected boolean fewerNeigboursThan(final Level zone, final BlockPos pos, final int neighborsNeeded) {
			int touching = 0;
			final BlockPos.MutableBlockPos mpos = new BlockPos.MutableBlockPos();
			for (Direction dir : BlockSupport.ALL_DIRECTIONS) {
				mpos.m_122159_(pos, dir);
				// The counter grows only on a match and the loop stops early. With neighborsNeeded
				// 4, the fourth match returns false.
				if (is(zone.m_8055_(mpos), true, kindOf()) && (++touching >= neighborsNeeded)) {
					return false;
				}
			}
			return true;
		}

		//
		//	SEE INTERFACE
		
		protected boolean continueRevert(final BlockState frosted, final Level zone, final BlockPos pos) {
			final int stage = frosted.m_61143_(getStageProperty());
			if (stage < LAST_STAGE) {
				zone.m_7731_(pos, frosted.m_61124_(getStageProperty(), stage + 1), 2);
				return true;
			}
			// At LAST_STAGE the block is replaced. Returning false tells callers to stop
			// rescheduling.
			convertTo(zone, pos, getReplaced());
			return false;
		}

		@Override
		public boolean continueRevert(@Nonnull final BlockEntity be) {
			return continueRevert(be.m_58900_(), be.m_58904_(), be.m_58899_());
		}
		
		protected final void setReplacing(final Supplier target) {
			// target must be non-null and is expected to supply BlockState values.
			_frosting = (Supplier<BlockState>)Validate.notNull(target, "frostable block", new Object[0]);
		}
		
		protected Supplier<BlockState> getReplaced() {
			return _frosting;
		}
		
		//
		//	OVERRIDE
		
		@Override
		public ItemStack getCloneItemStack(final BlockState frosted, final HitResult hit, final BlockGetter blockr, final BlockPos pos, final Player player) {
			return (ItemStack.f_41583_);
		}

		//
		//	FIELDS

		protected         int LAST_STAGE = 3;
		/**
		 * The replacement stays SharedGlue::AIR until setReplacing is called.
		 */
		protected 		  Supplier<BlockState> _frosting = SharedGlue::AIR;
		/**
		 * Bound for the random draw in the tick handler. A larger value makes well-surrounded
		 * blocks advance less often.
		 */
		protected		  int _checkFrequency = 16;
	}
	
	/**
	 * A block base that never advances its stage by tick updates.
	 * 
	 * @see BaseBlock
	 */
	public static abstract class LastingBlock extends BaseBlock {
		public LastingBlock(final ResourceLocation rid, final Block likeBlock, final BooleanSupplier hide) {
			super(rid, likeBlock, hide);
		}
		
		@Override
		public final boolean isDurable() {
			return true;
		}
		
		/**
		 * No-op: durable blocks advance only through their Tile, never by random or scheduled
		 * ticks.
		 */
		@Override
		public void m_213898_(final BlockState frosted, final ServerLevel szone, final BlockPos pos, final RandomSource ras) {
			//NADA
		}
		
		@Override
		public void m_213897_(final BlockState frosted, final ServerLevel szone, final BlockPos pos, final RandomSource ras) {
			//NADA
		}
	}
	
	/**
	 * Replaces the blocks below the grounded walker, within a radius based on
	 * <code>aoeTier</code>, whose space above is air and which pass the
	 * <code>replace_block</code> test. Each placed block gets a tick update
	 * scheduled; the number of placed blocks is counted in <code>flipped</code>
	 * when given.
	 */
	@ParametersAreNonnullByDefault
	public static final void	spreadLogic(final LivingEntity walker, final Level zone, final BlockPos starting_pos, final int aoeTier,
												   		BlockXyz.BiPredicate<LivingEntity> replace_block,
												   		BlockXyz.Supplier<BlockState> put_block_selection,
												   		@Nullable Count flipped) {
		// The counter is cleared first, so it reflects only this call, even when nothing is
		// placed.
		if (flipped != null)
			flipped.clear();
		if (!walker.m_20096_())
			return;
		// The radius is 2 + aoeTier, capped at 16. aoeTier 0 gives 2, and aoeTier 20 gives 16.
		final int r = Math.min(MAX_AFFECTED_RADIUS, 2+aoeTier);
		final BlockPos.MutableBlockPos above = new BlockPos.MutableBlockPos();
		final BlockXyz test = new BlockXyz(zone);
		final RandomSource ras = ((walker.m_217043_() != null)? walker.m_217043_() : zone.m_213780_());
		// Scans a square layer one block below starting_pos, 2r+1 on a side. With r = 2 that is 25
		// positions, then trimmed to a circle by the distance check.
		for (BlockPos next_pos : BlockPos.m_121940_(starting_pos.m_7918_(-r, -1, -r), starting_pos.m_7918_(r, -1, r))) {
			if (next_pos.m_203195_(walker.m_20182_(), r)) {														//skip if distance is bigger than AoE radius
				above.m_122178_(next_pos.m_123341_(), next_pos.m_123342_() + 1, next_pos.m_123343_());
				if (zone.m_8055_(above).m_60795_()) {																//skip if block above is not air
					// test is reused for every position. Its data is cleared at the end of each
					// pass so no tile data carries over.
					test.set(next_pos).withdata(BlockSupport.getTile(zone, next_pos));
					if (replace_block.test(test, walker)) {
						BlockState putting = put_block_selection.get(test);
						// The checks run in order and the block is set last, so nothing is placed
						// unless the placement event is not cancelled and every prior check
						// passes.
						if (putting.m_60710_(zone, next_pos) && zone.m_45752_(putting, next_pos, CollisionContext.m_82749_())
						&& !ForgeEventFactory.onBlockPlace(walker, BlockSnapshot.create(zone.m_46472_(), zone, next_pos), Direction.UP)
						&& zone.m_46597_(next_pos, putting)) {
							int initial_tick;
							if (putting.m_60734_() instanceof BlockInterface) {
								final BlockInterface transient_block = (BlockInterface)putting.m_60734_();
								initial_tick = transient_block.initialTickUpdateDelay(test, ras);
							} else {
								// Blocks outside this framework get a delay between _3SECS_t and
								// three times _3SECS_t.
								initial_tick = Mth.m_216271_(ras, Misc._3SECS_t, 3*Misc._3SECS_t);
							}
							// Per the BlockInterface contract, a zero or negative delay schedules
							// nothing.
							if (initial_tick > 0) {
								zone.m_186460_(next_pos, putting.m_60734_(), initial_tick);
							}
							if (flipped != null)
								flipped.increment();
						}
					}
					test.cleardata();
				}
			}
		}
	}
}

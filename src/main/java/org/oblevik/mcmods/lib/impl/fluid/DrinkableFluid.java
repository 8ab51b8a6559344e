package org.oblevik.mcmods.lib.impl.fluid;

import java.util.List;
import java.util.function.Supplier;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.fluids.ForgeFlowingFluid;
import net.minecraftforge.registries.ForgeRegistries;

import org.oblevik.mcmods.lib.Fluids;
import org.oblevik.mcmods.lib.LibInfo;
import org.oblevik.mcmods.lib.LiquidType;
import org.oblevik.mcmods.lib.RID;
import org.oblevik.mcmods.lib.SharedGlue;
import org.oblevik.mcmods.lib.api.IDrinkableFluid;
import org.oblevik.mcmods.lib.impl.network.LibNetworkMessages;

/**
 * Provides drinkable variants of Forge fluid classes, augmented with {@linkplain IDrinkableFluid}.
 * <p>
 * Each fluid delegates its drink values to an object of IDrinkableFluid type, so multiple
 * fluids can all share the same beverage implementation.
 * <p>
 * These can be used in-world or {@linkplain UniversalBucketItem bottled up in a bucket}.
 * 
 * @see org.oblevik.mcmods.lib.api.IDrinkableFluid
 * @see UniversalBucketItem
 * @see net.minecraftforge.fluids.ForgeFlowingFluid
 */
public final class DrinkableFluid {

	/**
	 * Every drink accessor calls _d.get() on each use, so the supplier must yield a non-null drink
	 * by the first drink query and may change what it returns later.
	 */
	public static class Source extends ForgeFlowingFluid.Source implements IDrinkableFluid {

		@Nonnull protected final Supplier<IDrinkableFluid> _d;
		
		/**
		 * Construct a drinkable fluid implementation from the required arguments.
		 * <p>
		 * The internal drink handler must be fully stood up before this constructor.
		 * 
		 * @param drinkImpl holder of delegate data store and supporting functions for beverage
		 * @param fp fluid properties block
		 */
		public Source(@Nonnull Supplier<IDrinkableFluid> drinkImpl, Properties fp) {
			super(fp);
			_d = drinkImpl;
		}
		
			/* IDrinkableFluid implementation -- delegate all drink value accesses to the instance provided at build time */

		@Override	public boolean isConsumableAlways() 					{ return _d.get().isConsumableAlways(); }
		@Override	public boolean includeCooldown()						{ return _d.get().includeCooldown(); }
		@Override	@Nonnull
		public LiquidType getDrinkValues() 									{ return _d.get().getDrinkValues(); }
		@Override	public float getNNHealAmount()						{ return _d.get().getNNHealAmount(); }
		@Override	public float getNNSaturationModifier()				{ return _d.get().getNNSaturationModifier(); }
		@Override	public long getNNCheckList(ItemStack source) 			{ return _d.get().getNNCheckList(source); }
		@Override	public boolean onDrunk(ItemStack what, @Nonnull LivingEntity drinker, boolean announce) { return _d.get().onDrunk(what, drinker, announce); }
        @Override   @Nullable
        public IDrinkableFluid getDrinkableSip() { return _d.get().getDrinkableSip(); }
		@Override	public boolean addConsumeTip(final ItemStack rep, List<Component> tooltip, boolean detailed) {
            return _d.get().addConsumeTip(rep, tooltip, detailed);
        }
	}
	
	/**
	 * Flowing variants still delegate drink values and sips, but isConsumable() is always false,
	 * whatever the drink is.
	 */
	public static class Flowing extends ForgeFlowingFluid.Flowing implements IDrinkableFluid {
	
		@Nonnull protected final Supplier<IDrinkableFluid> _d;
		
		public Flowing(@Nonnull Supplier<IDrinkableFluid> drinkImpl, Properties fp) {
			super(fp);
			_d = drinkImpl;
		}
		
			/* IDrinkableFluid implementation -- delegate drink values to the instance provided at build time,
			   but never allow flowing fluids to be consumed */

		// NOTE: this is the flowing isConsumable() rule... we mark all flowing 
		// variants as non-consumable even if the drink value isn't NONE. 
		@Override	public boolean isConsumable(ItemStack unused)	{ return false; }  
		/**
		 * Drink values are still forwarded so a flowing block reports what it is, even though it
		 * cannot be drunk.
		 */
		@Override	@Nonnull
		public LiquidType getDrinkValues()							{ return _d.get().getDrinkValues(); }
        @Override   @Nullable
        public IDrinkableFluid getDrinkableSip() { return _d.get().getDrinkableSip(); }
	}

	/**
	 * WaterSource and WaterFlowing differ from Source and Flowing only in the particle returned by
	 * m_7792_.
	 */
	public static final class WaterSource extends Source {

        public WaterSource(@Nonnull Supplier<IDrinkableFluid> drinkImpl, Properties fp) { super(drinkImpl, fp); }

        @Override @OnlyIn(Dist.CLIENT)
        public ParticleOptions m_7792_() { return ParticleTypes.f_123803_; }
    }
	
	public static final class WaterFlowing extends Flowing {

        public WaterFlowing(@Nonnull Supplier<IDrinkableFluid> drinkImpl, Properties fp) { super(drinkImpl, fp); }

        @Override @OnlyIn(Dist.CLIENT)
        public ParticleOptions m_7792_() { return ParticleTypes.f_123803_; }
	}

    /**
     * Unlike Source, this also forwards the ItemStack overloads for heal amount, saturation and
     * calorie burn speed to the delegate.
     */
    public static class Nonplaceable extends NonplaceableFluid implements IDrinkableFluid {

        @Nonnull protected final Supplier<IDrinkableFluid> _d;

        /**
         * Construct a drinkable fluid implementation from the required arguments.
         * <p>
         * The internal drink handler must be fully stood up before this constructor.
         *
         * @param drinkImpl holder of delegate data store and supporting functions for beverage
         * @param fp fluid properties block
         */
        public Nonplaceable(@Nonnull Supplier<IDrinkableFluid> drinkImpl, ForgeFlowingFluid.Properties fp) {
            super(fp);
            _d = drinkImpl;
        }

        /* IDrinkableFluid implementation -- delegate all drink value accesses to the instance provided at
           build time. */

        @Override	public boolean isConsumableAlways() 			{ return _d.get().isConsumableAlways(); }
        @Override	public boolean includeCooldown()	                { return _d.get().includeCooldown(); }
        @Override	@Nonnull
        public LiquidType getDrinkValues() 				                    { return _d.get().getDrinkValues(); }
        @Override	public float getNNHealAmount()						{ return _d.get().getNNHealAmount(); }
        @Override	public float getNNHealAmount(ItemStack rep) 		{ return _d.get().getNNHealAmount(rep); }
        @Override	public float getNNSaturationModifier()				{ return _d.get().getNNSaturationModifier(); }
        @Override	public float getNNSaturationModifier(ItemStack rep) {return _d.get().getNNSaturationModifier(rep); }
        @Override	public float getNNCalorieBurnSpeed(ItemStack rep) 	{return _d.get().getNNCalorieBurnSpeed(rep); }
        @Override	public long getNNCheckList(ItemStack rep) 			{ return _d.get().getNNCheckList(rep); }
        @Override	public boolean onDrunk(ItemStack what, @Nonnull LivingEntity drinker, boolean announce) { return _d.get().onDrunk(what, drinker, announce); }
        @Override   @Nullable
        public IDrinkableFluid getDrinkableSip() { return _d.get().getDrinkableSip(); }
        @Override	public boolean addConsumeTip(final ItemStack rep, List<Component> tooltip, boolean detailed) {
            return _d.get().addConsumeTip(rep, tooltip, detailed);
        }
    }

    /**
     * A potable source block converts to dirty water once enough adjacent blocks count as unclean.
     * Conversion is checked on random ticks, and also on each fluid update when flip_fast is on.
     */
    public static class PotableWaterSource extends Source {

        /**
         * Construct a drinkable fluid implementation from the required arguments.
         * <p>
         * The internal drink handler must be fully stood up before this constructor.
         *
         * @param drinkImpl holder of delegate data store and supporting functions for beverage
         * @param fp fluid properties block
         */
        public PotableWaterSource(@Nonnull Supplier<IDrinkableFluid> drinkImpl, Properties fp) { super(drinkImpl, fp); }

        @Override @OnlyIn(Dist.CLIENT)
        public ParticleOptions m_7792_() { return ParticleTypes.f_123803_; }

        /**
         * Indicate how many unclean adjacent blocks are needed before the source block
         * converts to dirty water.
         * <p>
         * If set to zero, the source block will not convert.
         * @param n unclean adjacent blocks needed for conversion
         * @return this instance (for optional chaining)
         */
        public <WS extends PotableWaterSource> WS maxUncleanAdjacent(int n) {
            // Only n==1 turns on fast flipping. n of 0 disables conversion, because random ticking
            // turns off and detection returns at once.
            unclean_limit = n; flip_fast = n==1;
            return (WS)this;
        }

        /**
         * Set the random chance the water will flip to dirty water (when adjacency conditions
         * are present).
         * <p>
         * If a zero/negative value is passed, the chance is not taken (instead the
         * water flips instantly).</p>
         *
         * @param chance between 0 and 1f
         * @return this instance (for optional chaining)
         */
        public <WS extends PotableWaterSource> WS conversionChance(float chance) {
            // Values of 0 or less are stored as null, which means flip without a roll. 0.85 flips
            // on rolls up to 0.85; a roll of 0.9 skips.
            flip_chance = chance<=0 ? null : chance;
            return (WS)this;
        }

        /**
         * Disables conversion entirely so the water behaves like natural water.
         * @return this instance (for optional chaining)
         */
        public <WS extends PotableWaterSource> WS naturallyOccuring() {
            // The limit of 0 also turns flip_fast off, since it is only true for n==1.
            flip_chance = null;
            return maxUncleanAdjacent(0);
        }

        /** Random ticks are only needed while conversion is enabled. */
        @Override
        protected boolean m_6685_() { return unclean_limit>0; }

        /**
         * The random tick path runs detection whatever flip_fast is; detection checks the limit
         * itself.
         */
        @Override
        protected void m_213812_(Level zone,BlockPos at,FluidState source,RandomSource ras) { detectUncleanSurroundings(zone, at, source, ras); }

        /** Checks the surroundings on each fluid update when fast flipping is on. */
        @Override
        public void m_6292_(Level zone,BlockPos at,FluidState source) {
            if (flip_fast) {
                detectUncleanSurroundings(zone, at, source, zone.m_213780_());
                if (zone.m_8055_(at).m_60819_() != source)
                    return;
            }
            // The normal fluid update runs after detection, unless detection just replaced the
            // block.
            super.m_6292_(zone, at, source);
        }

        protected boolean isAllowedAlways(BlockState adjacent,FluidState source) {
            return adjacent.m_60795_() || adjacent.m_60713_(m_5804_(source).m_60734_()); // air or this fluid's own block
        }

        protected boolean isUncleanFluid(BlockState adjacent) {
            final FluidState f = adjacent.m_60819_();
            return !f.m_76178_() && !RID.isIn(f.getFluidType(), _POTABLE_WATER_TYPE); // any fluid not of the potable water type
        }

        protected void detectUncleanSurroundings(Level zone,BlockPos at,FluidState source,RandomSource ras) {
            // Conversion runs only when it is enabled, the passed state passes the check and the
            // world is a server world. Particles are therefore sent by network message.
            if (unclean_limit>0 && source.m_76170_() && SharedGlue.isaServerWorld(zone)) {
                int unclean_found = 0;
                BlockState dirty_sourceblock = null;
                // Search order matters: the first unclean neighbour in DOWN, NORTH, EAST, SOUTH,
                // WEST, UP order decides which dirty fluid replaces the source.
                for(Direction d : _SEARCH_PRIORITY) {
                    final BlockState adjacent = zone.m_8055_(at.m_121945_(d));
                    // A neighbour counts when it is neither air nor this fluid's block, and is
                    // either a foreign fluid or fails the allow/deny block lists.
                    if (!isAllowedAlways(adjacent, source) && (isUncleanFluid(adjacent) || !RID.isInAllowList(adjacent.m_60734_(), ForgeRegistries.BLOCKS, _ALLOW_BLOCKS, _DENY_BLOCKS, true))) {
                        if (dirty_sourceblock == null)
                            dirty_sourceblock = adjacent;
                        unclean_found += 1;
                    }
                    // With the default limit of 1, the loop stops at the first unclean neighbour.
                    if (flip_fast && unclean_found == unclean_limit) // fast-fail early
                        break;
                }
                // With a limit of 2, two of the six neighbours must be unclean. Since the limit is
                // at least 1 here, dirty_sourceblock is always set.
                if (unclean_found >= unclean_limit) {
                    if (flip_chance != null && ras.m_188501_() > flip_chance) // defer to ticked behavior, eh?
                        return;
                    zone.m_7731_(at, dirtyFluid(dirty_sourceblock), 3 | Block.UPDATE_IMMEDIATE);
                    LibNetworkMessages.sendShowParticles(zone, at.m_123341_(), at.m_123342_(), at.m_123343_(), -1F, ParticleTypes.f_123759_, 3, false, true);
                }
            }
        }

        protected BlockState dirtyFluid(BlockState adjacent) {
            // A neighbour of a vanilla fluid type turns the source into plain water; any other
            // neighbour gives the library's dirty water.
            final Fluid fluid = adjacent.m_60819_().getFluidType().isVanilla() ? Fluids.water() : Fluids.DIRTY_WATER;
            return fluid.m_76145_().m_76188_();
        }

        /**
         * The defaults match maxUncleanAdjacent(1).
         */
        protected int unclean_limit = 1;  // how many unclean adjacent blocks trigger conversion
        protected boolean flip_fast = true; // detect during fluid updates and fast-fail
        /**
         * Boxed so that null can mean no chance roll.
         */
        protected Float flip_chance = .85f; // chance water source block flips!

        protected static final Direction[] _SEARCH_PRIORITY = { Direction.DOWN, Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST, Direction.UP };
        protected static final String _DENY_BLOCKS = LibInfo.rstring("unacceptable_potable_adjacent");
        protected static final String _ALLOW_BLOCKS = LibInfo.rstring("allowed_potable_adjacent");
        protected static final String _POTABLE_WATER_TYPE = RID.fstring("potable_water");
    }
}

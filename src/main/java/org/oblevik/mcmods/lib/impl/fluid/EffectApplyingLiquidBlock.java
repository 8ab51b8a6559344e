package org.oblevik.mcmods.lib.impl.fluid;

import java.util.Objects;
import java.util.function.Supplier;

import javax.annotation.Nonnull;
import javax.annotation.ParametersAreNonnullByDefault;

import net.minecraft.core.BlockPos;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.FluidUtil;

import org.oblevik.mcmods.lib.BlockXyz;
import org.oblevik.mcmods.lib.Potions;
import org.oblevik.mcmods.lib.SharedGlue;

/**
 * A simple liquid block that can apply effects to those entities that
 * collide with it, through a collision handler provided by the mod.
 *   <p>
 * A bucket can be filled from the block only when its <code>LEVEL</code>
 * <code>blockstate</code> property is zero (a source block).
 *   <p>
 */
@ParametersAreNonnullByDefault
public class EffectApplyingLiquidBlock extends LiquidBlock {
	/** Creates a liquid block that passes every entity collision to the given non-null handler. */
	public EffectApplyingLiquidBlock(final Supplier<? extends FlowingFluid> fluid_supplier, final BlockBehaviour.Properties bp, 
			final BlockXyz.BiConsumer<Entity> collision) {
		// The handler is required because every collision passes to it without a null check.
		super(fluid_supplier,bp);
		_entity_collision = Objects.requireNonNull(collision);
	}

	/** Overrides the fluid-stack returned upon bucket pickup. */
	public <B extends EffectApplyingLiquidBlock> B pickupper(final @Nonnull BlockXyz.Supplier<FluidStack> fluid) {
		// Replaces the default 1000 mb supplier; pickup uses whatever this returns.
		_pickup_fluid = Objects.requireNonNull(fluid);
		// Unchecked cast: the caller picks B, and assigning to the wrong subclass fails with
		// ClassCastException at the call site.
		return (B)this;
	}
	
	@Override
	public void m_7892_(final BlockState state, final Level level, final BlockPos pos, final Entity entity) {
		// The inherited behaviour runs first, then the mod's handler sees the same block and
		// entity.
		super.m_7892_(state,level,pos,entity);
		_entity_collision.accept(new BlockXyz(level,state,pos),entity);
	}
	
	/**
	 * Adds the effect if the entity does not have it yet, or renews it if the
	 * remaining duration of the existing effect is under 60% of the new duration.
	 *   <p>
	 * Some effects also add a companion effect when applied.
	 * @param entity the target entity 
	 * @param effect the <code>MobEffect</code> to add
	 * @param amplifier effect amplifier
	 * @param secs duration of effect (seconds)
	 * @param noHUD if true, the effect is not shown on the HUD
	 * @return true iff the effect was applied
	 */
	public static boolean addPotionEffect(final LivingEntity entity, final MobEffect effect, final int amplifier, final int secs, final boolean noHUD) {
		// Only returns true when the main effect was added or renewed here.
		boolean applied=false;
		final MobEffectInstance ieffect = entity.m_21124_(effect);
		final int duration = SharedGlue.ticksFromSeconds(secs);
		if (ieffect==null) {
			applied = Potions.addPotionEffect(entity,effect,secs,amplifier,false,!noHUD);
		}
		else if (ieffect.m_19557_()<Math.round(duration*0.6f)) {
			applied = Potions.addPotionEffect(entity,effect,secs,amplifier,false,!noHUD);
		}
		// The companion effect is added only when the main effect was applied. It uses the same
		// seconds and amplifier 0.
		if (applied) {
			if (effect==MobEffects.f_19610_ || effect==MobEffects.f_216964_) {
				Potions.addPotionEffect(entity,MobEffects.f_19604_,secs,0,false,!noHUD);
			}
		}
		return (applied);
	}
	/**
	 * Keeps the effect off the HUD by default.
	 */
	public static boolean addPotionEffect(final LivingEntity entity, final MobEffect effect, final int amplifier, final int secs) { 
		return (addPotionEffect(entity,effect,amplifier,secs,true));
	}
	
	/** Utility for applying a <em>slow-down</em> on the provided entity. Does nothing if the entity moves vertically too fast or is stepping carefully. */
	public static boolean slowMovementEffect(final Entity entity) {
		boolean applied = false;
		final double dv = Math.abs(entity.m_20184_().f_82480_);
		// Example: a vertical speed of 0.05 gives dh = 0.41. Any vertical speed of 0.10 or more
		// skips the slow-down.
		if (dv < 0.10d && !SharedGlue.isEntitySteppingCarefully(entity)) {
			final double dh = 0.4d + (dv*0.20d);
			// Only the first and third components are scaled; the middle one is multiplied by 1.0
			// and stays as it was.
			entity.m_20256_(entity.m_20184_().m_82542_(dh,1.0d,dh));
			applied = true;
		}
		return (applied);
	}
	
	/* bucket pickup: only a source block can be picked up, and it is replaced by air */
	@Override
	public ItemStack m_142598_(final LevelAccessor level, final BlockPos pos, final BlockState state) {
		ItemStack out = ItemStack.f_41583_;
		// Flowing blocks, and states without the property, return the empty stack and leave the
		// world unchanged.
		if ((state.m_61138_(f_54688_))&&(state.m_61143_(f_54688_)==0)) {
			out = FluidUtil.getFilledBucket(_pickup_fluid.get(BlockXyz.of(level,state,pos)));
			// The block is removed only after the filled bucket is made.
			level.m_7731_(pos,SharedGlue.AIR(),11);		
		}
		return (out);
	}

	/**
	 * The constructor always replaces this no-op, so it only fills the field until then.
	 */
	private BlockXyz.BiConsumer<Entity> _entity_collision = (xyz,e)->{};
	/** Returns a <code>FluidStack</code> having 1000 mb of the fluid intended for pickup. */
	protected BlockXyz.Supplier<FluidStack> _pickup_fluid = (xyz)->(new FluidStack(getFluid(),1000));
}

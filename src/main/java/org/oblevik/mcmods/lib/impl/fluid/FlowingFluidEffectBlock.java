package org.oblevik.mcmods.lib.impl.fluid;

import java.util.Objects;
import java.util.function.Supplier;

import javax.annotation.Nonnull;
import javax.annotation.ParametersAreNonnullByDefault;

import net.minecraft.core.BlockPos;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraftforge.fluids.FluidAttributes;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.FluidUtil;

import org.oblevik.mcmods.lib.BlockXyz;
import org.oblevik.mcmods.lib.Potions;
import org.oblevik.mcmods.lib.SharedGlue;

/**
 * Liquid block that runs a collision effect on any entity inside it,
 * after the normal liquid collision code.
 * <p>
 * The fluid returned on a bucket pickup can be customized with
 * {@linkplain #pickupper}.
 * </p>
 * @see BlockXyz
 *
 */
@ParametersAreNonnullByDefault
public class FlowingFluidEffectBlock extends LiquidBlock {
    
    public FlowingFluidEffectBlock(Supplier<? extends FlowingFluid> fluid_supplier, 
                                   BlockBehaviour.Properties bp, BlockXyz.BiConsumer<Entity> collision) {
        super(fluid_supplier, bp);
        this._entity_collision = Objects.requireNonNull(collision);
    }

    /**
     * The cast is unchecked, so choosing a B this block is not raises ClassCastException at the
     * caller. The method returns this for chaining.
     */
    public <B extends FlowingFluidEffectBlock> B pickupper(@Nonnull BlockXyz.Supplier<FluidStack> f) {
        this._pickup_fluid = Objects.requireNonNull(f);
        return (B)this;
    }
    
    @Override
    public void m_7892_(BlockState state, Level world, BlockPos pos, Entity entity) {
        // The normal liquid collision runs first and the custom effect second.
        super.m_7892_(state, world, pos, entity);
        this._entity_collision.accept(new BlockXyz(world, state, pos), entity);
    }
    
    /**
     * Adds a potion effect to the given entity if it does not have it yet
     * or if its remaining duration is below 60% of the desired duration.
     * An applied blindness also adds nausea.
     * 
     * @param living Entity receiving effect.
     * @param pot Effect to apply.
     * @param amplify Effect amplifier.
     * @param desiredDuration Duration in seconds.
     * @param hide Whether the effect should be hidden.
     * @return If applied.
     */
    public static boolean addPotionEffect(LivingEntity living, MobEffect pot, int amplify, int desiredDuration, boolean hide) {
        boolean applied = false;
        final MobEffectInstance ieffect = living.m_21124_(pot);
        // The remaining duration is compared in ticks. For example, if 10 seconds comes out as 200
        // ticks, the effect is reapplied once under 120 remain.
        final int duration = SharedGlue.ticksFromSeconds(desiredDuration);
        if (ieffect == null) {
            applied = Potions.addPotionEffect(living, pot, desiredDuration, amplify, false, !hide);
        } else {
            // An effect with enough time left is left alone, so calling this every tick does not
            // keep resetting it.
            if (ieffect.m_19557_() < Math.round(((float)duration) * 0.60F))
                applied = Potions.addPotionEffect(living, pot, desiredDuration, amplify, false, !hide);
        }
        // Nausea is added only when blindness was actually applied, at amplifier 0 and for the
        // same duration.
        if ((applied) && (pot == SharedGlue.Potion_blindness))  //sick-making on entry
            Potions.addPotionEffect(living, SharedGlue.Potion_nausea, desiredDuration, 0, false, !hide);
        return applied;
    }
    
    /**
     * Same as the five-argument form with the effect hidden.
     * 
     * @param living Entity receiving effect.
     * @param pot Effect to apply.
     * @param amplify Effect amplifier.
     * @param desiredDuration Duration in seconds.
     * @return If applied.
     */
    public static boolean addPotionEffect(LivingEntity living, MobEffect pot, int amplify, int desiredDuration) {
        return addPotionEffect(living, pot, amplify, desiredDuration, true);
    }
    
    /**
     * Common 'stuck in goo' slowing effect on top of/instead of
     * potions. Only horizontal movement is slowed.
     * 
     * @return If applied.
     */
    public static boolean slowMovementEffect(Entity entity) {
        boolean applied = false;
        final double dv = Math.abs(entity.m_20184_().f_82480_);
        // Only entities moving vertically slower than 0.1 that are not stepping carefully are
        // slowed.
        if ((dv < 0.1) && (!SharedGlue.isEntitySteppingCarefully(entity))) {
            //horizontal damping, eased a little by vertical speed
            final double dh = 0.40 + (dv * 0.20);
            entity.m_20256_(entity.m_20184_().m_82542_(dh, 1.0, dh));
            applied = true;
        }
        return applied;
    }

    public ItemStack m_142598_(LevelAccessor world, BlockPos pos, BlockState hit) {
        ItemStack out = ItemStack.f_41583_;
        // Pickup happens only when the f_54688_ value is 0. Otherwise ItemStack.f_41583_ is
        // returned and the block stays.
        if (hit.m_61143_(f_54688_) == 0) {
            world.m_7731_(pos, Blocks.f_50016_.m_49966_(), 11);
            // The supplier receives the state from before removal.
            out = FluidUtil.getFilledBucket(this._pickup_fluid.get(BlockXyz.of(world, hit, pos)));
        }
        return out;
    }

    /**
     * The constructor always replaces this no-op with a non-null consumer.
     */
    private BlockXyz.BiConsumer<Entity> _entity_collision = (xyz,e)->{};
    
    /** Supplies the fluid for a bucket pickup; defaults to one bucket of this block's fluid. */
    protected BlockXyz.Supplier<FluidStack> _pickup_fluid = (xyz)->new FluidStack(this.getFluid(), FluidAttributes.BUCKET_VOLUME);
}

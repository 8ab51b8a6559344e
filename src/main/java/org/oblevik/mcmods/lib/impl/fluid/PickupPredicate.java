package org.oblevik.mcmods.lib.impl.fluid;

import java.util.function.BiPredicate;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.material.Fluid;

import org.oblevik.mcmods.lib.Fluids;

/**
 * Bottle-based pickup trigger (predicate); decides if the
 * fluid at the given position may be picked up.
 * 
 * @see org.oblevik.mcmods.lib.Fluids Fluids
 */
@FunctionalInterface
public interface PickupPredicate extends BiPredicate<BlockGetter,BlockPos> {

    /**
     * Pickup will never be captured.
     */
    public static final PickupPredicate NEVER = (w,p) -> false;

    /**
     * Allow fluid pickup for <var>ANY</var> evaluation.
     */
    public static final PickupPredicate ALWAYS = (w,p) -> true;

    /**
     * Allow pickup unless the fluid is tagged
     * {@link Fluids.Tags#DISALLOWED_BOTTLED_PICKUP}.
     */
    public static final PickupPredicate IF_NOT_DISALLOWED = (w,p) -> {
        // Only the fluid found at the position counts. Amount and source status are not checked,
        // so flowing fluid passes the same as a source.
        Fluid f = w.m_6425_(p).m_76152_();
        return !f.m_205067_(Fluids.Tags.DISALLOWED_BOTTLED_PICKUP);
    };

    /**
     * Allow pickup if-and-only-if the fluid is <var>vanilla</var> water.
     * 
     * @see org.oblevik.mcmods.lib.Fluids#water()
     */
    public static final PickupPredicate IF_VANILLA_WATER = (w,p) -> {
        Fluid f = w.m_6425_(p).m_76152_();
        // Identity test: any other water-like fluid fails here, unlike IF_WATER.
        return f==Fluids.water();
    };

    /**
     * Allow pickup if-and-only-if the fluid is one of the
     * library's water types.
     */
    public static final PickupPredicate IF_WATER = (w,p) -> {
        Fluid f = w.m_6425_(p).m_76152_();
        // Broader than IF_VANILLA_WATER; accepts whatever Fluids.isWater(Fluid) accepts.
        return Fluids.isWater(f);
    };

}

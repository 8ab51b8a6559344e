/*
 * Lets a type expose its own RandomSource and resolves which source a caller should use. The
 * two-argument getRAS keeps a caller's source only when a level is known and the source is not
 * that level's own random; otherwise it falls back to this object's source. The LootContext and
 * BlockXyz overloads feed into that rule. RNGAdapter and adapt turn a RandomSource into a
 * java.util RandomGenerator.
 */
package org.oblevik.mcmods.lib.api;

import java.util.Objects;
import java.util.random.RandomGenerator;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.loot.LootContext;

import org.oblevik.mcmods.lib.BlockXyz;
import org.oblevik.mcmods.lib.LibInfo;
import org.oblevik.mcmods.lib.SharedGlue;

/**
 * Implemented by types that provide and/or can supply their own
 * 'randomization source', aka {@link RandomSource RAS}.
 */
public interface IRandomizationSource {

    public RandomSource getRAS();
    /**
     * Derived from getRAS() on every call through SharedGlue.prng, so it follows whatever source
     * the implementation returns.
     */
    public default RandomGenerator getRNG() { return SharedGlue.prng(getRAS()); }
    /** Uses the given source unless there is no level or it is the level's own random; then this object's RAS. */
    public default RandomSource getRAS(final @Nullable RandomSource parameter, final @Nullable Level in) {
        return in==null || parameter==in.m_213780_()?getRAS():parameter;
    }
    public default RandomSource getRAS(final @Nullable LootContext lc) {
        // With a null context this returns this object's own source; otherwise the context's
        // random and level go through the rule of the two-argument overload.
        return lc!=null? getRAS(lc.m_230907_(),lc.m_78952_()) : getRAS();
    }
    /**
     * Looks up the LootContext carried by the BlockXyz; if that lookup yields null, the
     * LootContext overload falls back to this object's source.
     */
    public default RandomSource getRAS(final @Nonnull BlockXyz context) { return getRAS(context.datadata(LootContext.class)); }
    /**
     * Each RandomGenerator method delegates straight to the wrapped source, so both views draw
     * from one shared random state.
     */
    public static final class RNGAdapter implements RandomGenerator {
        private final RandomSource _ras;
        public RNGAdapter(final @Nonnull RandomSource ras) { _ras=Objects.requireNonNull(ras,"randomsource"); }
        public @Nonnull RandomSource unwrapped() { return _ras; }
        //-----------------
        @Override public boolean nextBoolean() { return _ras.m_188499_(); }
        @Override public int nextInt() { return _ras.m_188502_(); }
        @Override public int nextInt(final int bound) { return _ras.m_188503_(bound); }
        @Override public int nextInt(final int origin, final int bound) { return _ras.m_216339_(origin,bound); }
        @Override public long nextLong() { return _ras.m_188505_(); }
        @Override public float nextFloat() { return _ras.m_188501_(); }
        @Override public double nextDouble() { return _ras.m_188500_(); }
        @Override public double nextGaussian() { return _ras.m_188583_(); }
    }
    /**
     * A null source gives LibInfo.RNG rather than an adapter, so callers always get a usable
     * generator.
     */
    @Nonnull public static RandomGenerator adapt(final RandomSource ras) { return ras==null? LibInfo.RNG : new RNGAdapter(ras); }
}

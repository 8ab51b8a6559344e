package org.oblevik.mcmods.lib.api.combat;

import java.util.function.BiConsumer;
import java.util.function.Function;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/** <code>WeightCategory</code> totalizer.
 *<p>
 * Call example:<pre>
 *    val w8 = WeightTotals.create()
 *                 .add(light).add(light).add(heavy).add(light)
 *                 .conclude(); // value should be heavy</pre>
 *</p>
 */
public final class WeightTotals {

    public static final WeightTotals create() { return new WeightTotals(); }

    /** Add weight units to the running tally.
     * <p>
     * A null weight category is silently ignored. A tally never drops below zero.
     * </p>
     * <code>fluent</code>
     *
     * @param w weight category to add to; could also be {@link WeightCategory#UNKNOWN}
     * @param times number of items to treat as a group; may be negative
     * @return fluent current object
     */
    @Nonnull
    public final WeightTotals add(@Nullable WeightCategory w, int times) {
        if (w!=null) {
            final int i = w.ordinal();
            // One slot per ordinal, UNKNOWN included. conclude() and foreach() skip UNKNOWN.
            _values[i] += times;
            // Clamped at 0: add(LIGHT,-5) on a tally of 2 leaves 0, and the excess removal is
            // lost.
            if (_values[i]<0) { _values[i]=0; }
        }
        return this;
    }

    public final WeightTotals add(@Nullable WeightCategory w) { return add(w,1); }

    /** Reduces contents by reconstituting Nth ranked light materials into N+1th ranked heavier whenever possible.
     *<p>
     * Note that this method assumes that the <code>WeightCategory</code> enum ordinal values (order in source)
     * are compatible with the desired collecting scheme (ie, ascending order, lightest to heaviest).
     *</p><p>
     * <code>fluent</code>
     *</p>
     * @param equivalence N of lighters to equal 1 next-higher category
     * @return fluent original object
     */
    @Nonnull
    public final WeightTotals reduce(Function<WeightCategory,Integer> equivalence) {
        int spillover;
        // Starts at VERYLIGHT, so AIR and UNKNOWN never fold upward. It stops before the last
        // slot, so SUPERHEAVY only accumulates. One ascending pass lets carries cascade: 4
        // VERYLIGHT plus 1 LIGHT become 3 LIGHT, then 1 NORMAL.
        for(int i = WeightCategory.AIR.ordinal()+1; i<_values.length-1; i++) {
            if (_values[i]>0) {
                // The function must return a positive, non-null count. Zero throws
                // ArithmeticException and null throws NullPointerException.
                final int shift_amt = equivalence.apply(WeightCategory._VALUES_CACHE[i+1]);
                spillover = _values[i]/shift_amt;
                _values[i+1] += spillover;
                _values[i] -= spillover*shift_amt;
            }
        }
        return this;
    }

    /** Convenience wrapper for <code>reduce(f)</code> using the native lighter equivalence.
     * @return fluent original object
     */
    @Nonnull
    public final WeightTotals reduce() { return reduce(WeightCategory::lighterEquivalence); }

    /** Drill down to the heaviest category currently tallied.
     *<p>
     * Automatically invokes <code>reduce()</code>.
     * </p>
     * @return either the heaviest category found or {@link WeightCategory#UNKNOWN}
     */
    @Nonnull
    public final WeightCategory conclude() {
        // Mutates the tally in place. A second call finds nothing left to fold.
        reduce();
        // Stops before index 0, so a tally of only UNKNOWN gives UNKNOWN, while AIR alone gives
        // AIR.
        for(int i = _values.length-1; i>0; i--) {
            if (_values[i]>0) { return WeightCategory._VALUES_CACHE[i]; }
        }
        //no weights found
        return WeightCategory.UNKNOWN;
    }

    public final void foreach(BiConsumer<WeightCategory,Integer> out) {
        for(int i = _values.length-1; i>0; i--) {
            if (_values[i]>0) { out.accept(WeightCategory._VALUES_CACHE[i],_values[i]); }
        }
    }

    /** Clear all totals.
     *<p>
     * <code>fluent</code>
     *</p>
     */
    @Nonnull
    public final WeightTotals reset() {
        for(int i = 0; i<_values.length; i++) _values[i]=0;
        return this;
    }

    private WeightTotals() { }

    private final int[] _values;

    {
        _values = new int[WeightCategory._VALUES_CACHE.length];
    }

}

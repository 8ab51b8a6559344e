package org.oblevik.mcmods.lib.api.combat;

import java.util.Locale;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

import net.minecraft.util.Mth;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.entity.EquipmentSlot;

import org.oblevik.mcmods.lib.SharedGlue;

/**
 * Categorizes the relative weight, from none to super heavy, of worn props.
 * <p>Constants are declared in ascending weight order; other code relies on the ordinal order.
 * </p>
 */
@ParametersAreNonnullByDefault
public enum WeightCategory implements StringRepresentable {

    /**
     * Arguments are category weight and lighterEquivalence. Order matters: isHeavier,
     * oneHeavier/oneLighter, merge and WeightTotals.reduce all work on ordinals.
     */
    UNKNOWN(0,0),
    AIR(1,0),
    VERYLIGHT(1,999999),
    /**
     * WeightTotals.reduce asks the heavier category for its count. So 2 VERYLIGHT make one LIGHT,
     * 3 LIGHT one NORMAL, 3 NORMAL one HEAVY, 2 HEAVY one VERYHEAVY, and 2 VERYHEAVY one
     * SUPERHEAVY.
     */
    LIGHT(1,2),
    NORMAL(1,3),
    HEAVY(2,3),
    VERYHEAVY(4,2),
    SUPERHEAVY(8,2);

    public interface Profile {
        /** Determines the weight class for an equipment slot.
         * @param eq_slot which armour/equipment slot is being checked
         * @return a <code>WeightCategory</code>; never null
         */
        @Nonnull
        default WeightCategory get(@Nullable EquipmentSlot eq_slot) { return UNKNOWN; }

        @Nonnull
        default WeightCategory get(LiningContext.Slot slot) { return (slot==null?UNKNOWN:get(slot.location())); }
    }

    public static final Profile DEFAULT_PROFILE = new Profile() {
        @Nonnull
        @Override
        public WeightCategory get(@Nullable EquipmentSlot s) {
            if (s==null) return UNKNOWN;
            switch (s) {
                case HEAD: case FEET:   return VERYLIGHT;
                case CHEST: case LEGS:  return LIGHT;
                case MAINHAND:
                default:                return UNKNOWN;
            }
        }
    };

    public static final Profile SUBSTANCE_PROFILE = new Profile() {
        @Override
        @Nonnull
        public WeightCategory get(@Nullable EquipmentSlot s) {
            if (s==null) return UNKNOWN;
            switch (s) {
                case HEAD: case FEET:   return LIGHT;
                case CHEST: case LEGS:  return NORMAL;
                case MAINHAND:
                default:                return UNKNOWN;
            }
        }
    };

    /**
     * UNKNOWN gives -1 and AIR 0. Note that fromIndex() takes ordinals, not these values.
     */
    public int index() { return ordinal()-1; }

    /** Get the profile that maps every known equipment slot to this category.
     * <p>
     * Null slots map to {@link #UNKNOWN}.
     * </p>
     * @return this category's fixed profile; never null
     */
    @Nonnull
    public Profile profile() { return _profile; }

    public int categoryWeight() { return _cat_w; }    //value of the category itself

    public int lighterEquivalence() { return _lighter_cnt_needed; } //how many of the next lighter category make one of this

    @Override
    public final String m_7912_() { return _name_lc; }

    @Override
    public final String toString() { return m_7912_(); }

    public final boolean isKnown() { return (this!=UNKNOWN); }

    public static final boolean isKnown(@Nullable WeightCategory w) { return (w!=null&&w!=UNKNOWN); }

    @Nonnull
    public static final WeightCategory sameOrUnknown(@Nullable WeightCategory w) { return (w==null?UNKNOWN:w); }

    public final boolean isHeavier(WeightCategory than) { return (ordinal()>sameOrUnknown(than).ordinal()); }

    /** Convenience method for getting the next level heavier <code>WeightCategory</code>.
     * @return the category one step heavier than this one, or this one if unknown or already the heaviest
     */
    public final WeightCategory oneHeavier() {
        // SUPERHEAVY and UNKNOWN return themselves.
        return (this!=UNKNOWN&&ordinal()!=_VALUES_CACHE.length-1?_VALUES_CACHE[ordinal()+1]:this);
    }

    /** Convenience method for getting the next level lighter <code>WeightCategory</code>.
     * @return the category one step lighter than this one, or this one if unknown or already the lightest
     */
    public final WeightCategory oneLighter() {
        // AIR does not step down to UNKNOWN; AIR and UNKNOWN return themselves.
        return (this!=UNKNOWN&&this!=AIR?_VALUES_CACHE[ordinal()-1]:this);
    }

    /**
     * 0 when this is lighter than other, 1 when equal, otherwise 1 plus the ordinal gap. For HEAVY
     * vs LIGHT (ordinals 5 and 3) the result is 3. A null other throws.
     */
    public final int multiplierTier(WeightCategory other) { int d=ordinal()-other.ordinal(); return (d<0?0:1+d); }

    /**
     * One less than multiplierTier, floored at 0. Equal gives 0; HEAVY vs LIGHT gives 2.
     */
    public final int multiplierTierFrom(WeightCategory other) { int d=multiplierTier(other); return (d>1?d-1:0); }

    /** Return a <code>WeightCategory</code> that is named by one the lowercase value names in LSTR.
     *
     * @param lstr string with possible lowercase name of this type
     * @return the named <code>WeightCategory</code> instance or, if name could not be found, will be <code>null</code>
     */
    @Nullable
    public static final WeightCategory fromLString(@Nullable String lstr) { return SharedGlue.fromLString(lstr,_VALUES_CACHE); }

    /** Get a <code>WeightCategory</code> instance by its ordinal.
     *
     * @param i the ordinal; clamped to the valid range
     * @return the <code>WeightCategory</code> instance; never null
     */
    @Nonnull
    public static final WeightCategory fromIndex(final int i) {
        // Clamped to 0..7 as an ordinal, so fromIndex(0) is UNKNOWN and fromIndex(99) is
        // SUPERHEAVY.
        final int idx = Mth.m_14045_(i,0,_VALUES_CACHE.length-1);
        return _VALUES_CACHE[idx];
    }

    /** Return the weight category that best represents the combination of INW and INC.
     *<p>
     * Null inputs are treated as <code>UNKNOWN</code>, and an <code>UNKNOWN</code> input yields the other input.
     * Two equal HEAVY or VERYHEAVY inputs yield the next heavier category; other equal inputs yield themselves.
     * Different inputs with the same category weight yield the middle category; if only one has category
     * weight 1 the other is returned; otherwise the heavier of the two is returned.
     * </p>
     *
     * @param inw nullable ref to first <code>WeightCategory</code>
     * @param inc nullable ref to second <code>WeightCategory</code>
     * @return result of combining values; never null
     */
    @Nonnull
    public static final WeightCategory merge(@Nullable WeightCategory inw, @Nullable WeightCategory inc) {
        final WeightCategory w1=sameOrUnknown(inw);
        final WeightCategory w2=sameOrUnknown(inc);
        if (w1==w2) { //includes unknown-unknown
            // Only HEAVY and VERYHEAVY step up when doubled. SUPERHEAVY and the weight-1
            // categories return themselves.
            return (w1==UNKNOWN?w1:(w1==HEAVY?VERYHEAVY:(w1==VERYHEAVY?SUPERHEAVY:w1)));
        }
        else if (w1==UNKNOWN) return w2;
        else if (w2==UNKNOWN) return w1;
        else if (w1._cat_w==w2._cat_w) {
            // Only AIR..NORMAL share a category weight (1), so only they reach this branch. Half
            // the ordinal gap, rounded down, is taken from the heavier one. AIR(1) with NORMAL(4)
            // gives distance 1, so LIGHT. AIR with VERYLIGHT gives distance 0, so VERYLIGHT.
            final int distance = Math.abs(w1.ordinal()-w2.ordinal())/2;
            return (w1.ordinal()>w2.ordinal()?fromIndex(w1.ordinal()-distance):fromIndex(w2.ordinal()-distance));
        }
        else if (w1._cat_w==1) return w2;
        else if (w2._cat_w==1) return w1;
        else {
            return (w1.ordinal()>w2.ordinal()?w1:w2);
        }
    }

    private WeightCategory(int cost, int shortby) {
        _cat_w = cost;
        _lighter_cnt_needed = shortby;
        // Each constant gets its own profile. It only keeps the reference, so building it during
        // enum initialisation works.
        _profile = new FixedProfile(this);
    }

    static final class FixedProfile implements Profile {
        FixedProfile(WeightCategory w) { _value=w; }
        @Nonnull @Override
        public WeightCategory get(EquipmentSlot s) { return (s==null?UNKNOWN:_value); }
        @Nonnull
        private final WeightCategory _value;
    }

    /**
     * Locale.ROOT keeps the lowercase name independent of the default locale. m_7912_() and
     * fromLString() rely on that spelling.
     */
    private final String _name_lc = name().toLowerCase(Locale.ROOT);
    private final int _cat_w;
    private final int _lighter_cnt_needed;
    private Profile _profile;

    /**
     * values() returns a new array on each call, so it is cached once. It is package-visible for
     * WeightTotals and must not be modified.
     */
    static final WeightCategory[] _VALUES_CACHE = WeightCategory.values();

}

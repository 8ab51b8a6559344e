package org.oblevik.mcmods.lib.impl.almanac;

import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.stream.Stream;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.util.StringRepresentable;

import org.apache.commons.lang3.StringUtils;
import org.oblevik.mcmods.lib.LibInfo;
import org.oblevik.mcmods.lib.SharedGlue;

/**
 * Enumeration of the seven days of the week.
 * Similar to the JRE's {@link java.time.DayOfWeek} but provides
 * easier local-string and predicate ({@code Predicate<String>})
 * parsing.
 * <p>
 * The {@link #index()} value is the same as the corresponding
 * {@link java.time.DayOfWeek} <em>get-value</em>.
 * 
 * @see java.time.DayOfWeek
 * @see java.time.DayOfWeek#of(int)
 * @see java.time.DayOfWeek#getDisplayName(java.time.format.TextStyle, java.util.Locale) 
 */
public enum DayOfWeek implements StringRepresentable, Predicate<String>
{
    /**
     * ISO8601 standard: Monday (Mon) is first day of week.
     */
    MONDAY,
    /**
     * ISO8601 standard: Tuesday (Tue) second day of week.
     */
    TUESDAY,
    /**
     * ISO8601 standard: Wednesday (Wed) third day of week.
     */
    WEDNESDAY,
    /**
     * ISO8601 standard: Thursday (Thu) fourth day of week.
     */
    THURSDAY,
    /**
     * ISO8601 standard: Friday (Fri) fifth day of week.
     */
    FRIDAY,
    /**
     * ISO8601 standard: Saturday (Sat) sixth day of week.
     */
    SATURDAY,
    /**
     * ISO8601 standard: Sunday (Sun) seventh (last) day of week.
     */
    SUNDAY;

    public static final DayOfWeek FIRST_DAY = MONDAY;
    public static final DayOfWeek LAST_DAY = SUNDAY;

    /**
     * Simple shared id of day (lowercase name).
     */
    public final String id() {
        return _lc_name;
    }

    /**
     * One-relative numerical index of day in week as in ISO8601.
     */
    public final int index() {
        // Relies on the declaration order MONDAY to SUNDAY; reordering the constants breaks the
        // match with java.time getValue(), which runs 1 to 7.
        return ordinal()+1;
    }

    /**
     * The <em>normal</em> {@link java.time.DayOfWeek} corresponding
     * to this day. Note the {@link #ordinal()}s are the same.
     */
    public final java.time.DayOfWeek jre_dow() {
        return _jdow;
    }

    @Override
    public String m_7912_() {
        return _lc_name;
    }

    @Override
    public String toString() {
        return m_7912_();
    }

    /**
     * Similar to localized {@link #getDisplayName(TextStyle)}.
     */
    @Nonnull
    public final String getTranslationKey() {
        return _i18n_name;
    }

    /**
     * Get Java/Calendar human-friendly day-of-week label in <em>text-style</em> 
     * indicated.
     * @see java.time.DayOfWeek#getDisplayName(java.time.format.TextStyle, java.util.Locale)
     */
    @Nonnull
    public final String getDisplayName(java.time.format.TextStyle useStyle) {
        return jre_dow().getDisplayName(useStyle, Locale.ROOT);
    }

    /**
     * Short JRE display name of the day (e.g. "Mon").
     */
    public final String shortName() {
        return _shortname;
    }
    
    /**
     * Returns the 6 days to the right of <code>this</code> day followed by <code>this</code> day.
     */
    public final Stream<DayOfWeek> weekAhead() {
        return Stream.of(_week_ahead);
    }

    /**
     * Returns the 6 days to the left of <code>this</code> day followed by <code>this</code> day.
     */
    public final Stream<DayOfWeek> weekPrior() {
        return Stream.of(_week_prior);
    }

    static final String _normalized(String day) {
        // Null becomes empty, surrounding spaces are dropped, and case is folded with Locale.ROOT
        // so the result doesn't depend on the default locale; " Mon " gives "mon".
        return StringUtils.trimToEmpty(day).toLowerCase(Locale.ROOT);
    }

    @Override
    public boolean test(String day) {
        day = _normalized(day);
        // Matches only the full name or the 3-letter name, e.g. "Tue" or "tuesday"; "tues" and
        // empty strings fail.
        return _lc_shortname.equals(day) || _lc_name.equals(day);
    }

    /**
     * Calls the {@linkplain Consumer} with both the default name
     * and the 3-letter lowercase short name.
     * @see #test(String)
     */
    public final void addTo(Consumer<String> to) {
        to.accept(_lc_name);
        to.accept(_lc_shortname);
    }

    /**
     * Adds both the default name and 3-letter lowercase short name of
     * this enum day-of-week to the {@linkplain List} specified.
     * @see #test(String)
     */
    public final void addTo(List<String> to) {
        // A null list is ignored.
        if (to!=null) addTo(to::add);
    }

    /**
     * Add (or subtract) <code>plus</code> number of days to <code>this</code> day.
     * <p>
     * @param plus Optional number of days to shift, can be negative.
     * @return An enum day that is <code>this</code> day plus (shifted by) the amount specified
     */
    public final DayOfWeek plus(int plus) {
        java.time.DayOfWeek sd = jre_dow().plus(plus);
        // java.time wraps the shift modulo 7 for either sign and gives 1..7; subtracting 1 turns
        // that into the 0..6 index for from(). SUNDAY.plus(1): 7 wraps to 1, from(0) is MONDAY.
        // MONDAY.plus(-1): 7, from(6) is SUNDAY.
        return from(sd.getValue()-1);
    }
    
    /**
     * Tests local string for any of the enum days in its text format.
     */
    public static final Predicate<String> any() {
        // Null returns false; any other string is normalized before it is looked up in the shared
        // name list.
        return (s) -> { return s!=null ? _ALL.contains(_normalized(s)) : false; };
    }

    /**
     * Tests local string for any of the default <em>weekday</em> days
     * of the week (mon, tue, wed, thu, fri).
     * @see #weekend()
     */
    public static final Predicate<String> weekday() {
        return (s) -> { return s!=null ? _DAY.contains(_normalized(s)) : false; };
    }

    /**
     * Tests local string for either of the default <em>weekend</em> days
     * of the week (sat, sun).
     * @see #weekday()
     */
    public static final Predicate<String> weekend() {
        return (s) -> { return s!=null ? _END.contains(_normalized(s)) : false; };
    }

    /**
     * Tests local string for either of the even <em>weekday</em> days
     * of the week (tue, thu).
     */
    public static final Predicate<String> even_weekday() {
        return (s) -> { return s!=null ? _EVN.contains(_normalized(s)) : false; };
    }

    /**
     * Tests local string for any of the odd <em>weekday</em> days
     * of the week (mon, wed, fri).
     */
    public static final Predicate<String> odd_weekday() {
        return (s) -> { return s!=null ? _ODD.contains(_normalized(s)) : false; };
    }

    public static final int count() {
        return _VALUES.length;
    }

    /**
     * Get an enum day given its index (starting at 0 and using modulus logic 
     * to 'wrap'... eg. index '8' is '1+(7-1)' which is 'TUE').
     */
    public static final DayOfWeek from(int dayIndex) {
        // dayIndex must not be negative: % keeps the sign, so -1 % 7 is -1 and the array lookup
        // throws.
        return _VALUES[dayIndex % count()];
    }

    @Nullable
    public static final DayOfWeek fromLString(@Nullable String itsDay) {
        return SharedGlue.fromLString(itsDay, _VALUES);
    }

    private final java.time.DayOfWeek _jdow;
    /**
     * Field initializers run before the constructor body, so _lc_name and _lc_shortname are
     * already set when the translation key is built below.
     */
    private final String _lc_name = name().toLowerCase(Locale.ROOT);
    /**
     * The first three letters, e.g. "wednesday" gives "wed".
     */
    private final String _lc_shortname = _lc_name.substring(0, 3);
    private final String _shortname;
    private final String _i18n_name;

    private DayOfWeek() {
        _jdow = java.time.DayOfWeek.of(index());
        // Locale.ROOT keeps the short name independent of the default locale.
        _shortname = java.time.DayOfWeek.of(index()).getDisplayName(java.time.format.TextStyle.SHORT, Locale.ROOT); 
        _i18n_name = LibInfo.lstring("dayofweek."+_lc_name);
    }

    /**
     * Cached once because values() returns a new copy on every call.
     */
    private static final DayOfWeek[] _VALUES = values();
    private static final int WEEKLONG = _VALUES.length;
    /**
     * Filled once in the static block below; 16 covers the 14 entries of _ALL, two names per day.
     */
    private static final List<String> _ALL = new ArrayList<>(16);
    private static final List<String> _DAY = new ArrayList<>(16);
    private static final List<String> _END = new ArrayList<>(16);
    private static final List<String> _ODD = new ArrayList<>(16);
    private static final List<String> _EVN = new ArrayList<>(16);
    static {
        for (DayOfWeek day : _VALUES) {
            day.addTo(_ALL);
            if (day!=SATURDAY && day!=SUNDAY) {
                day.addTo(_DAY);
                if (day==TUESDAY || day==THURSDAY)
                    day.addTo(_EVN);
                else day.addTo(_ODD);
            }
            else day.addTo(_END);
            // Built here rather than in the constructor, because plus() goes through from() and
            // _VALUES, and _VALUES is still unset while the constants are being constructed.
            day._week_ahead= new DayOfWeek[WEEKLONG];
            day._week_prior= new DayOfWeek[WEEKLONG];
            for (int d = 0; d < WEEKLONG; ++d) {
                // d runs 0..6, so the seventh entry is plus(7) or plus(-7), which is the day
                // itself. For MONDAY, ahead is TUE..SUN, MON and prior is SUN, SAT..TUE, MON.
                day._week_ahead[d] = day.plus(d+1);
                day._week_prior[d] = day.plus(-(d+1));
            }
        }
    }
    /**
     * Not final because the static block sets them after all constants exist.
     */
    private DayOfWeek[] _week_ahead;
    private DayOfWeek[] _week_prior;

}

package org.oblevik.mcmods.lib.impl.almanac;

import java.util.Locale;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.util.StringRepresentable;

import org.oblevik.mcmods.lib.LibInfo;
import org.oblevik.mcmods.lib.SharedGlue;

/**
 * Describes the period of time for which a time-stamp is considered
 * valid before it is 'rolled over'.
 * <ul>
 * <li>{@link #NOW} right now.
 * <li>{@link #EOD} end-of-day.
 * <li>{@link #EOW} end-of-week.
 * <li>{@link #EOM} end-of-month.
 * <li>{@link #EOS} end-of-season.
 * <li>{@link #EOY} end-of-year.
 * </ul>
 */
public enum TimeSensitivity implements StringRepresentable 
{
    NOW,
    EOD,
    EOW,
    EOM,
    EOS,
    EOY;

    @Override
    public String m_7912_() {
        return _name_lc;
    }

    @Override
    public String toString() {
        return _name_lc;
    }

    public String getTranslationKey() {
        // Uses the upper-case constant name, e.g. "timesens.EOD", unlike the lower-case
        // toString().
        return LibInfo.lstring("timesens."+name());
    }

    @Nullable
    public static final TimeSensitivity fromLString(@Nullable String local) {
        return SharedGlue.fromLString(local, _VALUES_CACHE);
    }

    @Nonnull
    public static final TimeSensitivity fromLString(@Nullable String local, TimeSensitivity dflt) {
        final TimeSensitivity tm = fromLString(local);
        // Never null: returns the parsed value, else dflt, else NOW.
        return tm!=null? tm : dflt==null? NOW : dflt;
    }

    private final String _name_lc = name().toLowerCase(Locale.ROOT);

    /**
     * Cached once because values() copies the array on every call.
     */
    private static final TimeSensitivity[] _VALUES_CACHE = values();
}

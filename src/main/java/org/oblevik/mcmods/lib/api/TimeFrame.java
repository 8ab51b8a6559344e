package org.oblevik.mcmods.lib.api;

import java.util.Comparator;
import java.util.Locale;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.util.StringRepresentable;

import org.oblevik.mcmods.lib.LibInfo;
import org.oblevik.mcmods.lib.SharedGlue;

/**
 * Divides a span into 3 even non-overlapping timeframes, plus the meta-frame ANY.
 * <p/>Strings follow the {@code name().toLowerCase()} pattern.
 */
public enum TimeFrame implements StringRepresentable, Comparable<TimeFrame>
{
	/**
	 * The argument feeds orderIndex, and ANY shares LATE's offset of 3. Ordinal order ANY, EARLY,
	 * MID, LATE maps index for index onto TripleFrame in triframe().
	 */
	ANY(3), EARLY(1), MID(2), LATE(3);

	/** Orders timeframes; ANY compares equal to everything. */
	public static final Comparator<TimeFrame> COMPARATOR = new Comparator<TimeFrame>() {
		@Override
		public int compare(TimeFrame one,TimeFrame two) {
			if (one == null || two == null) throw new NullPointerException("timeframe");
			if (one == ANY || two == ANY) return 0;
			return one.compareTo(two);
		}
	};

	/** Order offsets: ANY=3, EARLY=1, MID=2 and LATE=3; null is treated as ANY. */
	public static final int orderIndex(TimeFrame t) { return (t == null)? ANY._offset : t._offset; }

	@Override
	public String m_7912_() { return _name_lc; }

	public final String qualify(@Nonnull String context) {
		// Example: EARLY.qualify("harvest") gives "early_harvest", while ANY returns the context
		// unchanged. unqualify reads the prefix back.
		return (this == ANY)? context : _name_lc +"_"+ context;
	}

	/** Easy, dirty way to convert TF style range to TriFrame style. */
	public final TripleFrame triframe() { return TripleFrame._VALUES[ordinal()]; }

	/** Returns the canonical lang strkey for the timeframe. */
	@Nonnull public final String getTranslationKey() {
		return LibInfo.lstring("timeframe."+ _name_lc);
	}

	/**
	 * Number of 'real' timeframes represented (excludes the 'meta-frame' ANY).
	 */
	public static final int count() { return 3; }

	/**
	 * Simple modulus wrap of the parameter into one of the 3 values (all but ANY).
	 * <br/>For example, {@code from(10)=MID}
	 */
	@Nullable
	public static final TimeFrame from(int i) {
		// Example: from(10) is 1+10%3 = 2, which is MID. Negative input wraps the same
		// way: -1 gives LATE, -2 gives MID, and -3 gives EARLY.
		return _VALUES[1+Math.floorMod(i, count())];
	}

	@Nullable
	public static final TimeFrame fromLString(@Nullable final String s) {
		return SharedGlue.fromLString(s,_VALUES);
	}

	public static final TimeFrame unqualify(String s, boolean lenient) {
		if (s != null) {
			if (s.startsWith("early_")) return EARLY;
			if (s.startsWith("mid_")) return MID;
			if (s.startsWith("late_")) return LATE;
			if (lenient) {
				TripleFrame alt = TripleFrame.unqualify(s, lenient);
				if (alt != TripleFrame.ANY) {
					// mid_ strings were caught above, so only LESS or MORE can arrive here. LESS
					// maps to EARLY and MORE to LATE.
					return (alt == TripleFrame.LESS)? EARLY : LATE;
				}
			}
		}
		return ANY;
	}

	public static final TimeFrame unqualify(String s) { return unqualify(s, false); }

	/**
	 * Splits {@code total_amount} into three even parts and returns the timeframe that {@code at} falls in.
	 * 
	 * @param at           context index (wrapped by total_amount)
	 * @param total_amount number of items to be mapped as timeframe
	 * @return ANY for negative indexes, else best TimeFrame
	 */
	public static final TimeFrame guess(int at,int total_amount) {
		// Example: at 7 of 9 gives 3 per frame, so LATE. Leftover indexes go to LATE, and under 3
		// items everything is LATE. A zero total throws ArithmeticException for non-negative at.
		final int amt_per_timeframe = total_amount / count();
		if (at >= 0) at %= total_amount;
		return (at < 0)? ANY : (at < amt_per_timeframe)? EARLY : (at < 2*amt_per_timeframe)? MID : LATE;
	}

	// Implementation

	private static final TimeFrame[] _VALUES = values();

	private final String _name_lc;
	private final int _offset;

	TimeFrame(int off) {
		this._offset = off;
		this._name_lc = name().toLowerCase(Locale.ROOT);
	}
}

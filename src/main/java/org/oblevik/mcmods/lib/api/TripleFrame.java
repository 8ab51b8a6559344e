package org.oblevik.mcmods.lib.api;

import java.util.Comparator;
import java.util.Locale;

import javax.annotation.Nonnull;

import net.minecraft.util.StringRepresentable;

/**
 * Three-part grading (less, mid, more) plus the meta-value ANY.
 *
 * <p><b>Strings:</b> Follows the {@code name().toLowerCase()} pattern. See the {@link #unqualify} method for how
 * prefixed strings are parsed.
 */
public enum TripleFrame implements StringRepresentable, Comparable<TripleFrame>
{
	ANY, LESS, MID, MORE;

	/** Orders frames; ANY compares equal to everything. */
	public static final Comparator<TripleFrame> COMPARATOR = new Comparator<TripleFrame>() {
		@Override
		public int compare(TripleFrame one,TripleFrame two) {
			if (one == null || two == null) throw new NullPointerException("triframe");
			if (one == ANY || two == ANY) return 0;
			return one.compareTo(two);
		}
	};

	@Override
	public String m_7912_() { return _name_lc; }

	public final String qualify(@Nonnull String context) {
		return (this == ANY)? context : _name_lc +"_"+ context;
	}

	public boolean isEqualOrBetter(TripleFrame other) {
		// ANY on either side, or a null other, counts as equal or better.
		return this == ANY || other == null || this.ordinal()>=other.ordinal();
	}

	public boolean isWorseThan(TripleFrame other) {
		// This is always the exact negation of isEqualOrBetter.
		return this != ANY && other != null && this.ordinal()<other.ordinal();
	}

	public static final TripleFrame unqualify(String s, boolean lenient) {
		if (s != null) {
			// Only the prefix is tested. The strict prefixes are the ones qualify() produces, and
			// the lenient ones below are synonyms.
			if (s.startsWith("less_")) return LESS;
			if (s.startsWith("mid_")) return MID;
			if (s.startsWith("more_")) return MORE;
			if (lenient) {
				if (s.startsWith("lesser_")) return LESS;
				if (s.startsWith("mild_")) return LESS;
				if (s.startsWith("least_")) return LESS;
				if (s.startsWith("greater_")) return MORE;
				if (s.startsWith("very_")) return MORE;
				if (s.startsWith("most_")) return MORE;
				if (s.startsWith("extreme_")) return MORE;
			}
		}
		return ANY;
	}

	public static final TripleFrame unqualify(String s) { return unqualify(s, false); }

	/**
	 * Splits {@code total_amount} into three even parts and returns the frame that {@code at} falls in.
	 * 
	 * @param at           context index (wrapped by total_amount)
	 * @param total_amount number of items to be mapped as frames
	 * @return ANY for negative indexes, else best TripleFrame
	 */
	public static final TripleFrame guess(int at,int total_amount) {
		final int amt_per_tripleframe = total_amount / 3;
		// Example: at 5 of 9 gives 3 per frame, so MID. Fewer than 3 items makes every index MORE.
		// A zero total throws ArithmeticException unless at is negative.
		if (at >= 0) at %= total_amount;
		return (at < 0)? ANY : (at < amt_per_tripleframe)? LESS : (at < 2*amt_per_tripleframe)? MID : MORE;
	}

	// Implementation

	static final TripleFrame[] _VALUES = values();

	private final String _name_lc;

	TripleFrame() {
		this._name_lc = name().toLowerCase(Locale.ROOT);
	}
}

/*
 * A mutable int built on MutableInt that also serves as an IntSupplier, so it can be passed
 * wherever a supplier of ints is expected. Mutators such as set, cleared, altered and multiply
 * return the same instance, so calls can be chained. The comparison helpers read the current value
 * each time they are called.
 */
package org.oblevik.mcmods.lib.impl;

import java.util.function.IntSupplier;

import org.apache.commons.lang3.mutable.MutableInt;

/**
 * Mutable integer with more descriptive name and shorter API
 * over Apache version.
 */
public final class Count extends MutableInt implements IntSupplier {

	/**
	 * Starts at zero, as MutableInt's no-argument constructor does.
	 */
	public Count() { }

	public Count(final int initial) { super(initial); }

	public static final Count of(final int i) { return new Count(i); }

	public static final Count zero() { return new Count(0); }

	@Override
	public final int getAsInt() { return getValue(); }
	
	public final int value() { return getValue(); }
		
	public final Count cleared() {
		setValue(0);
		return this;
	}
	
	public final Count clear() { return cleared(); }
	
	public final Count set(final int n) {
		setValue(n);
		return this;
	}

	/**
	 * Adds n, which may be negative: a count of 5 altered by -2 becomes 3, and int overflow wraps
	 * around.
	 */
	public final Count altered(final int n) {
		setValue(value()+n);
		return this;
	}
	
	public final boolean is(final int match) {
		return getValue().intValue() == match;
	}
	
	public final boolean isZero() {
		return getValue().intValue() == 0;
	}
	
	public final boolean isEmpty() { return isZero(); }
	
	public final boolean greaterThan(final int limit) { return value() > limit; }
	
	public final boolean lessThan(final int limit) { return value() < limit; }
	
	public final boolean equalOrGreaterThan(final int limit) { return value() >= limit; }
	
	public final boolean equalOrLessThan(final int limit) { return value() <= limit; }
	
	/**
	 * Casts the float product to int, which truncates toward zero: 7 times 0.5 stores 3, and -7
	 * times 0.5 stores -3.
	 */
	public Count multiply(final float by) {
		setValue((int)(getValue() * by));
		return this;
	}
}

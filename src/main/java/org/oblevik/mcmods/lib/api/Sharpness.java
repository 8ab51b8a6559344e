/*
 * Five sharpness levels from UNKNOWN to SCALPEL. Their declaration order is also their compareTo
 * order. Each level's string is its lowercase name, and strings parse back through SharedGlue with
 * a cached values array.
 */
package org.oblevik.mcmods.lib.api;

import java.util.Locale;

import javax.annotation.Nullable;

import net.minecraft.util.StringRepresentable;

import org.oblevik.mcmods.lib.SharedGlue;

/**
 * Levels of cutting sharpness, from unknown to sharpest.
 */
public enum Sharpness implements StringRepresentable, Comparable<Sharpness> {
	UNKNOWN, NORMAL, GREATER, BUTCHER, SCALPEL;

	@Override
	public String m_7912_() { return _name_lc; }

	@Nullable
	public static final Sharpness fromLString(@Nullable final String s) {
		return SharedGlue.fromLString(s, _VALUES);
	}

	private final String _name_lc;

	private static final Sharpness[] _VALUES = values();

	Sharpness() {
		this._name_lc = name().toLowerCase(Locale.ROOT);
	}
}

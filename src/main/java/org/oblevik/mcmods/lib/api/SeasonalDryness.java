/*
 * Two-valued dryness enum. Each constant computes its lowercase name once, and that name serves as
 * its string form, its toString, the suffix of its translation key and the text that fromLString
 * matches against.
 */
package org.oblevik.mcmods.lib.api;

import java.util.Locale;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.network.chat.MutableComponent;
import net.minecraft.util.StringRepresentable;

import org.oblevik.mcmods.lib.LibInfo;
import org.oblevik.mcmods.lib.SharedGlue;
import org.oblevik.mcmods.lib.Strings;

/**
 * Coarse dryness of the current climate (season).
 * <p/>Strings follow the {@code name().toLowerCase()} pattern.
 */
public enum SeasonalDryness implements StringRepresentable
{
	WET, DRY;

	@Override
	public final String m_7912_() { return _name_lc; }

	@Override
	public final String toString() { return m_7912_(); }

	@Nonnull public final String getTranslationKey() {
		// Builds the key from the lowercase name, so WET gives "dryness.wet" before
		// LibInfo.lstring processes it.
		return LibInfo.lstring("dryness."+ m_7912_());
	}

	@Nonnull public MutableComponent getDisplayName() {
		return Strings.translatable(getTranslationKey());
	}

	/**
	 * Parsing goes through SharedGlue over the cached array, so no values() clone is made per
	 * call. A null result is allowed.
	 */
	@Nullable public static final SeasonalDryness fromLString(@Nullable final String s) {
		return SharedGlue.fromLString(s, _VALUES_CACHE);
	}

	SeasonalDryness() {
		// Locale.ROOT keeps the lowercase name the same under any JVM default locale.
		this._name_lc = name().toLowerCase(Locale.ROOT);
	}

	private static final SeasonalDryness[] _VALUES_CACHE = values();

	private final String _name_lc;
}

package org.oblevik.mcmods.lib.api;

import javax.annotation.Nullable;

/**
 * Used to call out a specific use for spoiling. The {@code NONE} and {@code ANY} values are
 * meta-values (see {@link #isMarker}).
 */
public enum SpoilageUse {
	/** Meta-value standing for all uses. */
	ANY("_all_",0.0f,false),
	/** Meta-value standing for no use. */
	NONE("_none_",1.0f,false),
	/**
	 * The arguments are id, initial value and chance flag. Only BADD_EFFECTS and POTENCY affect
	 * chance.
	 */
	NUTRITION("calories",1.0f,false),
	HEAL("heal_amount",1.0f,false),
	SATURATION("calories_burnspeed",1.0f,false),
	BADD_EFFECTS("badd_effects",0.0f,true),
	GOOD_EFFECTS("good_effects",0.0f,false),
	POTENCY("potency",0.0f,true);

	public final boolean isAny() { return this == ANY; }

	public final boolean isNone() { return this == NONE; }

	public static final boolean isMarker(@Nullable SpoilageUse u) {
		return u == null || u.isAny() || u.isNone();
	}

	public final String id() { return _id; }

	public final boolean affectsChance() { return _chance_based; }

	public final float initialValue() { return _base; }

	@Nullable public static final SpoilageUse noneOr(SpoilageUse override,SpoilageUse local) {
		// A NONE override suppresses the use even when local is set. A null override falls back to
		// local.
		if (override == NONE) return null;
		if (override != null) return override;
		return local;
	}

	// implementation

	SpoilageUse(String id, float v, boolean rnd) {
		_id = id;
		_base = v;
		_chance_based = rnd;
	}

	private final String _id;
	private final boolean _chance_based;
	private final float _base;
}

package org.oblevik.mcmods.lib.api;

import net.minecraft.util.StringRepresentable;

/** Granular intensity ranges for full-lux point sources. */
public enum LightLevel implements StringRepresentable
{
    /// Light levels from OFF to FULL, as integers in range [0,15].
    OFF(0,"off",0), LOW(5,"low",1), MEDIUM(10,"medium",2), FULL(15,"high",3);

    /// Difference in light value between neighbouring levels.
    public static final int LEVEL_DELTA = 5;

    /// One level increase; stays at FULL.
    public final LightLevel increase()
    { return this==FULL?this:_VALUES[ordinal()+1]; }
    /// One level decrease; stays at OFF.
    public final LightLevel decrease()
    { return this==OFF?this:_VALUES[ordinal()-1]; }

    private final int _level;
    private final String _oid;
    /**
     * Drop counts rise from 0 to 3 along with the light levels.
     */
    private final int _dropCount;

    LightLevel(int level,String oid,int dd)
    {
        _level=level;
        _oid=oid;
        _dropCount=dd;
    }

    /** Integer intensity where OFF=0 to FULL=15. */
    public final int value() { return _level; }

    /// Number of drops for this level.
    public final int dropCount() { return _dropCount; }

    /**
     * FULL is serialized as "high", not "full".
     */
    @Override public final String m_7912_() { return _oid; }
    @Override public String toString() { return m_7912_(); }
    /**
     * increase() and decrease() index this cached array by ordinal, so the constants must stay
     * declared in order from OFF to FULL.
     */
    private static final LightLevel[] _VALUES = values();
}

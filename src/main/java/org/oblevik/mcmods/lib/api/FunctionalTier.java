package org.oblevik.mcmods.lib.api;

import javax.annotation.Nullable;

import net.minecraft.util.StringRepresentable;

import org.oblevik.mcmods.lib.SharedGlue;

/**
 * General sources the source(s) or blocks or item a piece of equipment feeds from _or_ the
 * contextual reach of its distribution capabilities (range, scope, etc.).
 */
public enum FunctionalTier implements StringRepresentable {
    /**
     * Don't know what sources this equipment is likely to feeds from or its scope. {@link #isKnown()}
     */
    UNKNOWN,
    /** Single/personal or not bulk powered/dispersing source certain/scope. {@link #isDistributed()} */
    INDIVIDUAL,
    /** Generally village/area bulk source/scope. {@link #isDistributed()} */
    VILLAGE,
    /** Generally dimensional/zone bulk source/scope. {@link #isLargescale()} */
    DIMENSION,
    /** Generally more than a dimension source/scope. {@link #isLargescale()} */
    UNIVERSAL,
    ;
    
    public int index() {
        // Depends on UNKNOWN staying first: UNKNOWN gives -1, INDIVIDUAL 0, VILLAGE 1, UNIVERSAL
        // 3.
        return this.ordinal()-1;
    }

    @Override
    public final String m_7912_() {
        return this._name_lc;
    }
    
    @Override
    public final String toString() { return this.m_7912_(); }

    public final boolean isKnown() {
        return this != UNKNOWN;
    }

    /**
     * Whether the distributed equipment is shared beyond a single entity
     * (player, base, etc.)
     * 
     * @return <code>true</code> for anything but UNKNOWN or INDIVIDUAL scoping.
     * @see #isLargescale()
     */
    public final boolean isDistributed() {
        // VILLAGE, DIMENSION and UNIVERSAL are distributed, so every large-scale tier is also
        // distributed.
        return this.isKnown() && this != INDIVIDUAL;
    }

    /**
     * Whether the distributed equipment has a wide or unbounded source or block scope,
     * ranging from a <i>dimension</i> up to an unrestricted universal source/scope.
     * 
     * @return <code>true</code> for DIMENSION or UNIVERSAL tiers else <code>false</code>
     * @see #isDistributed()
     */
    public final boolean isLargescale() {
        return this == DIMENSION || this == UNIVERSAL;
    }
    
    /** A <code>null</code> or unknown distribution tier. */
    public static final boolean isUnknown(@Nullable FunctionalTier tier) {
        // Null is treated exactly like UNKNOWN.
        return tier == null || tier == UNKNOWN;
    }

    @Nullable
    public static final FunctionalTier fromLString(@Nullable String s) { return SharedGlue.fromLString(s,_VALUES); }
    
    /**
     * Root locale keeps the serialized name stable across default locales.
     */
    private final String _name_lc = this.name().toLowerCase(java.util.Locale.ROOT);
    /**
     * Cached once, since values() returns a new array per call.
     */
    private final static FunctionalTier[] _VALUES = FunctionalTier.values();
}

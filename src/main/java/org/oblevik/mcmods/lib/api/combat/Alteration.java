package org.oblevik.mcmods.lib.api.combat;

import java.util.function.BooleanSupplier;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.oblevik.mcmods.lib.SharedGlue;
import org.oblevik.mcmods.lib.api.mod.FlexibleBoolean;

/**
 * A combat event that modifies an entity prior to its actual negation/application.
 *
 */
public enum Alteration {
    /** An alteration with no effective mechanical purpose served by Minecraft. */
    CUSTOM(null,true),
    /**
     * This is the only alteration that rejects a zero modifier.
     */
    LEVEL(false,false), // see validModifier() !!
    QUIET(null,true),
    QUIET_LEVEL(false,true),
    /** Makes it heavier so it encumbers movement. */
    WEIGHT(false,true),
    /** The maximum number of times the item can be used before expending. */
    CAPACITY(false,false),
    /** Positive value boosts speed/power and negative values reduces it. */
    EFFICIENCY(false,false),
    /**
     * The reversal is left undefined, and modifiers in either direction are valid.
     */
    AOE(null,true),
    /** The size in blocks of the AOE effect. Positive values increase and
     * negative values reduce. */
    AOE_LEVEL(false,false),
    TUNING(false,true), 
    TARGET(false,false),
    /** Transfer of effect to/from own/not-own/inanimate-objects. */
    OWNERSHIP(null,false),
    /** Transfer of effect from entity/mob to player. */
    SHARING(false,false),
    /** Randomly alter effect with varying direction by the level. */
    RANDOMNESS(false,true),
    TOGGLE(null,true),
    QUALITY(false,true),
    /** Upping the value of an enchantment then forcing the item to be expended. */
    RECYCLE, 
    /** Removing enchantments (or other leftovers liable to cause degregation). */
    STRIP,
    /** Removing remaining things so item only contains one-time/permanent modifiers. */
    EMPTY,
    /**
     * This constant and the ones around it without arguments use the no-argument constructor: a
     * reversal that accepts only non-negative modifiers.
     */
    RESET,
    /** Similar to reset/empty but throw it all out the window. */
    CLEAR;

    /**
     * Cached so ordinal and name lookups don't clone values() each call.
     */
    private static final Alteration[] _VALUES = values();

    /**
     * Whether the alteration is a reversal; left at the flexible default
     * when no reversal flag is given.
     */
    @Nonnull
    private final FlexibleBoolean _reversal;

    /**
     * Whether modifiers in either direction are valid for this alteration.
     */
    private final boolean _bidirectional;

    /**
     * A modifier is always valid for {@link #CUSTOM} and bidirectional
     * alterations; otherwise it must be <code>&gt;0</code> for
     * {@link #LEVEL} and <code>&ge;0</code> for the rest.
     * 
     * @param modifierAmount of the alteration to check
     * @return true if the modifier value is valid for this alteration
     */
    public boolean validModifier(int modifierAmount) {
        if (this == CUSTOM || this.isBidirectional()) {
            return true;
        } else if (this == LEVEL) {
            return (modifierAmount > 0);
        }
        // Non-bidirectional alterations accept zero and positive amounts only.
        return (modifierAmount >= 0);
    }

    @Nonnull
    public final FlexibleBoolean reversalFlag() {
        return _reversal;
    }

    public boolean isReversal() {
        return _reversal.asbool();
    }

    public boolean isReversal(@Nonnull BooleanSupplier valueIfUndefined) {
        // The supplier is consulted only when the reversal flag is undefined.
        return _reversal.isDefined()?_reversal.asbool():valueIfUndefined.getAsBoolean();
    }

    /**
     * Null is never a reversal.
     */
    public static final boolean isReversal(@Nullable Alteration alteration) {
        return (alteration != null && alteration.isReversal());
    }

    public boolean isBidirectional() {
        return _bidirectional;
    }

    @Nullable
    public static final Alteration fromLString(String name) {
        return SharedGlue.fromEString(name,_VALUES);
    }

    @Nullable
    public static final Alteration fromOrdinal(int ordinal) {
        // An out-of-range ordinal, including a negative one, gives null instead of throwing.
        return (ordinal >= 0 && ordinal < _VALUES.length) ? _VALUES[ordinal] : null;
    }

    /** A reversal that is not bidirectional. */
    private Alteration() {
        this(true,false);
    }

    private Alteration(@Nullable Boolean reversal, boolean bidirectional) {
        _reversal = FlexibleBoolean.from(reversal,FlexibleBoolean.DEFAULT);
        _bidirectional = bidirectional;
    }
}

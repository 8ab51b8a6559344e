package org.oblevik.mcmods.lib.api;

import java.util.function.BooleanSupplier;

import javax.annotation.Nonnull;

import org.oblevik.mcmods.lib.SharedGlue;

/**
 * Interface used on an object that reports when its core service is not functional
 * in the context of the current call. The object will still be present where wanted
 * or needed, and the result returned are as if it were no-op or does not exist
 * otherwise.
 * <p/>
 * Refer to some mods config indication for the actual state and let it dictate. 
 */
public interface Hideable extends IConfigDependent {
    /** Checks whether entity is generally not-visible/inaccessible to players.
     * @return <code>true</code> to hide/not-applicable, <code>false</code> otherwise.
     * @see #setHidden(BooleanSupplier)
     */
    boolean isHiddenByDefault();

    /** Lets the hidden status be overridden in non-default situations, e.g. no longer hidden by config.
     * @param hidden a required query for whether the current instance is hidden or should not be
     * @see #isHiddenByDefault()
     */
    void setHidden(@Nonnull BooleanSupplier hidden);

    /** Shortcut for {@link #setHidden(BooleanSupplier)}.
     * @param flag <code>true</code> for 'alway hidden', <code>false</code> for not hidden-y
     * @see #setHidden(BooleanSupplier)
     */
    default void setHiddenByDefault(boolean flag) {
        // Passes one of the shared SharedGlue suppliers rather than a new one: true selects
        // ITEM_HIDDEN, false ITEM_AVAILABLE.
        this.setHidden(flag ? SharedGlue.ITEM_HIDDEN : SharedGlue.ITEM_AVAILABLE);
    }
}

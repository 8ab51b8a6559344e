package org.oblevik.mcmods.lib.capability;

import java.util.stream.Stream;

/**
 * A dye made of a blend (mix) of other dyes. Blends are always color locked.
 */
public interface IDyeBlend<T> extends IDye<T> {

    /**
     * With the default empty stream, blendComplexity() is 0.
     */
    default Stream<IDye<T>> getDyeComponents() { return Stream.empty(); }

    /**
     * Locked even when there are no components.
     */
    @Override
    default boolean isColorLocked() { return true; }

    /**
     * Number of dye components in this blend.
     *
     * @see #getDyeComponents()
     */
    default int blendComplexity() { return (int)getDyeComponents().count(); }
}

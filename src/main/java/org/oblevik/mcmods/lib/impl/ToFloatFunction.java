package org.oblevik.mcmods.lib.impl;

/**
 * A function from a value to a primitive float.
 */
@FunctionalInterface
public interface ToFloatFunction<T> {
    /**
     * Returns a primitive float, so no Float boxing happens per call.
     */
    float applyAsFloat(T value);
}

package org.oblevik.mcmods.lib.api;

/**
 * A concrete Float supplier interface.
 */
@FunctionalInterface
public interface FloatSupplier {
    /**
     * Gets a <b>Float</b> unboxed result.
     * @return <code>float</code> result
     */
    float getAsFloat();
}

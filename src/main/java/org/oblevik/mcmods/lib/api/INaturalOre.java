package org.oblevik.mcmods.lib.api;

/**
 * Marker implemented by natural ore blocks.
 */
public interface INaturalOre {
}

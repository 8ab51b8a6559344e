package org.oblevik.mcmods.lib.api;

/**
 * <p>Marker interface to indicate that this block can handle multiple
 * mutable states.</p>
 */
public interface IMultiStateBlock {
}

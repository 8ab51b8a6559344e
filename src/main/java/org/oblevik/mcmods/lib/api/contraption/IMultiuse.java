package org.oblevik.mcmods.lib.api.contraption;

/**
 * Marker for an item that can be used <em>multiple</em> times.
 *
 */
public interface IMultiuse {

}

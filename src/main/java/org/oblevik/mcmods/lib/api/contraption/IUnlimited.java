package org.oblevik.mcmods.lib.api.contraption;

/**
 * Marker for something with 'unlimited' capacity.
 *
 */
public interface IUnlimited {

}

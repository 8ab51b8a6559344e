package org.oblevik.mcmods.lib.api;

/**
 * Marker interface suggesting that a block has multiple texture numbers
 * that determine how a client sees this particular block.
 */
public interface IMultiTextured {

}

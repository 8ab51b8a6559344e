package org.oblevik.mcmods.lib.api.contraption;

/**
 * Marker for an item usable as a slot plug.
 */
public interface ISlotPlug {

}

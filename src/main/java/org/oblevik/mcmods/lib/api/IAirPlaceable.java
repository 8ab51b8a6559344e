package org.oblevik.mcmods.lib.api;

/**
 * Marker interface for any item which can <i>placed</i> in an open air space.
 */
public interface IAirPlaceable {

}

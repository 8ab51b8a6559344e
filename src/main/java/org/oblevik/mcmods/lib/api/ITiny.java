package org.oblevik.mcmods.lib.api;

/**
 * Marks an item as 'tiny'.
 */
public interface ITiny { }

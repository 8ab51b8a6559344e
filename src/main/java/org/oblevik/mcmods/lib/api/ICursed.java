package org.oblevik.mcmods.lib.api;

/**
 * Interface marker for items that have a special effect on antihero while holding or using.
 *
 */
public interface ICursed {}

package org.oblevik.mcmods.lib.api;

/**
 * Marker interface for a required (must-abide) critical game component.
 *
 */
public interface IEssential { }

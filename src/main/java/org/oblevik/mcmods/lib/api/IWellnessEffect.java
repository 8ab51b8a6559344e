package org.oblevik.mcmods.lib.api;

/**
 * Marks an "effect thing" as being in the 'wellness category' of
 * in-game behaviors.
 */
public interface IWellnessEffect { }

package org.oblevik.mcmods.lib.api;

/**
 * Interface used by food that relieves low-health or near dead status.
 *
 */
public interface IHappyFood {}

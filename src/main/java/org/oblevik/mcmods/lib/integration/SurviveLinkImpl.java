package org.oblevik.mcmods.lib.integration;

/**
 * Link implementation for the Survive mod.
 */
public class SurviveLinkImpl implements WellnessHelper.SPILink { }

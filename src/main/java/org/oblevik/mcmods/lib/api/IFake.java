package org.oblevik.mcmods.lib.api;

/**
 * Marker interface for a component that technically exists but really is intended to be ignored by
 * the user (i.e. is part of some equivalency or requirement mechanic); a fake item does not
 * implicitly have a fake block form.
 */
public interface IFake { }

package org.oblevik.mcmods.lib.api;

/**
 * Listener for code that needs to know when the registries are ready.
 */
@FunctionalInterface
public interface IRegistriesLoadedListener {
    /** Called once the registries are ready. */
    public void notifyRegistriesReady();
}

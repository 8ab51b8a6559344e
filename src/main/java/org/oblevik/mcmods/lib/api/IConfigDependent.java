package org.oblevik.mcmods.lib.api;

/**
 * Interface implemented by an element with <b>immediate-on-mods/toml-config</b> callback
 * events.
 */
public interface IConfigDependent 
{
    /**
     * Invoked when the (operative) authoring settings give, doing something to build/alter the
     * state of whatever entity. 
     * @see #clearConfigured()
     */
    default void onConfigured() {
        // override for needful side-effect on successful load event
    }
    
    /**
     * Invoked if the config invalidates the entity, ie. blackout/removal situations or similar.
     * @see #onConfigured()
     */
    default void clearConfigured() {
        // override for needful side-effect on invalidation event
    }
}

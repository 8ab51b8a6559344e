package org.oblevik.mcmods.lib.api;

import javax.annotation.Nonnull;

import net.minecraftforge.registries.IForgeRegistry;

/**
 * Listener for code that needs to know when entries have been
 * registered in a Forge registry.
 */
@FunctionalInterface
public interface IRegistrationListener {
    /**
     * Called once entries have been registered in the given registry.
     * @param rr    the registry
     */
    public <V> void notifyRegistered(@Nonnull IForgeRegistry<V> rr);
}

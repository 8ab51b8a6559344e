package org.oblevik.mcmods.lib.capability;

import net.minecraftforge.common.capabilities.ICapabilityProvider;

/**
 * Makes an implementor of <code>IChilluel</code> a capability provider.
 */
public interface IChilluelProvider extends IChilluel, ICapabilityProvider {}

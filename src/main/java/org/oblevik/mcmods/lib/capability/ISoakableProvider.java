package org.oblevik.mcmods.lib.capability;

import net.minecraftforge.common.capabilities.ICapabilityProvider;

/** One-stop capability identifier for objects that can be soaked and also
 * act as capability providers.
 */
public interface ISoakableProvider extends ISoakable, ICapabilityProvider {

}

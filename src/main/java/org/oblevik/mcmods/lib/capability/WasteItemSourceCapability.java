/*
 * Holds the one capability handle for IWasteItemSource, which CapabilityManager resolves from a
 * type token for lookups elsewhere.
 */
package org.oblevik.mcmods.lib.capability;

import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;

public final class WasteItemSourceCapability {

	public static final Capability<IWasteItemSource> WASTE_ITEM_SOURCE_CAPABILITY = CapabilityManager.get(new CapabilityToken<IWasteItemSource>() { });
}

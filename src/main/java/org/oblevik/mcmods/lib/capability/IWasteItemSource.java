package org.oblevik.mcmods.lib.capability;

import net.minecraftforge.items.IItemHandler;

/** One-stop capability identifier for item handlers that act as a source of waste items. */
public interface IWasteItemSource extends IItemHandler {

}

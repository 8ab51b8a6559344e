/*
 * Passes each loot table load event to Loot.merge with the owning mod's id and the library log;
 * the id is taken once from the mod info at construction.
 */
package org.oblevik.mcmods.lib.impl;

import net.minecraftforge.event.LootTableLoadEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.oblevik.mcmods.lib.LibInfo;
import org.oblevik.mcmods.lib.api.mod.IModInfo;
import org.oblevik.mcmods.lib.loot.Loot;

/**
 * Listener that merges the owning mod's loot into tables as they load.
 */
public final class ModLootLoadedListener {

    @SubscribeEvent
    public void onLootTableLoaded(final LootTableLoadEvent ev) {
        Loot.merge(_mod_id, LibInfo.LOG, ev);
    }

    private final String _mod_id;

    public ModLootLoadedListener(IModInfo owner) {
        this._mod_id = owner.mod_id();
    }
}

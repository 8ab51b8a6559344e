/*
 * Handles loot table load events: for each table the supplied predicate accepts, it merges the
 * owner mod's loot into it through Loot.merge, logging to the library log. The default predicate
 * limits this to tables whose id is in the set from BuiltInLootTables.m_78766_(), while
 * CHECK_ALL_LOOT accepts every table.
 */
package org.oblevik.mcmods.lib.impl.mod;

import java.util.Objects;
import java.util.function.Predicate;

import net.minecraft.world.level.storage.loot.BuiltInLootTables;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraftforge.event.LootTableLoadEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.oblevik.mcmods.lib.LibInfo;
import org.oblevik.mcmods.lib.api.mod.IModInfo;
import org.oblevik.mcmods.lib.loot.Loot;

/**
 * Merges the owner mod's loot into loaded loot tables that pass the configured check.
 */
public final class ModLootLoadedListener {

    public static final Predicate<LootTable> CHECK_ALL_LOOT = table -> true;
    public static final Predicate<LootTable> CHECK_BUILTINS = table -> BuiltInLootTables.m_78766_().contains(table.getLootTableId());

    private final IModInfo _owner;
    private final Predicate<LootTable> _enrich_loot_tables;

    public ModLootLoadedListener(IModInfo owner, Predicate<LootTable> enabled) {
        this._owner = owner;
        // The predicate is required, so a null predicate fails here at construction rather than on
        // the first event.
        this._enrich_loot_tables = Objects.requireNonNull(enabled,"lootTable check");
    }

    public ModLootLoadedListener(IModInfo owner) {
        this(owner, CHECK_BUILTINS);
    }

    @SubscribeEvent
    public void onLootTableLoaded(final LootTableLoadEvent event) {
        if (_enrich_loot_tables.test(event.getTable())) {
            Loot.merge(_owner.mod_id(), LibInfo.LOG, event);
        }
    }
}

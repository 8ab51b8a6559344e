/*
 * Registers the "carrots" crafting-table block and three items through IniRegistries, and exposes
 * them through ObjectHolder fields that Forge fills once those ids exist in the item and block
 * registries. Until then every holder stays null. The helper methods at the end read the holders
 * and fall back to a vanilla stack or an empty stack, so they can run before registration.
 */
package org.oblevik.mcmods.lib.impl.item;

import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.ObjectHolder;

import org.oblevik.mcmods.lib.IniRegistries;
import org.oblevik.mcmods.lib.api.IModItem;
import org.oblevik.mcmods.lib.impl.contraptions.CoalescedCraftingTable;

public final class CarrotsObjects {
    /**
     * Each id is used both to build the object and as its holder key, so they must match what the
     * registry receives.
     */
    static final String __ERRONEOUS_PICKLE_ID = "carrots:erroneous_pickle";
    static final String __PORTION_WET_SPONGE_ID = "carrots:portion_wet_sponge";
    static final String __PORTION_SPONGE_ID = "carrots:portion_sponge";
    static final String __COALESCED_CRAFTING_TABLE_ID = "carrots:coalesced_crafting_table";

    public final static @ObjectHolder(value=__ERRONEOUS_PICKLE_ID, registryName="minecraft:item") Item ERRONEOUS_PICKLE = null;
    public final static @ObjectHolder(value=__PORTION_WET_SPONGE_ID, registryName="minecraft:item") Item PORTION_WET_SPONGE = null;
    public final static @ObjectHolder(value=__PORTION_SPONGE_ID, registryName="minecraft:item") Item PORTION_SPONGE = null;
    /**
     * One id backs two holders: the block and the item registered for it.
     */
    public final static @ObjectHolder(value=__COALESCED_CRAFTING_TABLE_ID, registryName="minecraft:block") Block CRAFTING_TABLE = null;
    public final static @ObjectHolder(value=__COALESCED_CRAFTING_TABLE_ID, registryName="minecraft:item") Item CRAFTING_TABLE_ITEM = null;

    public final static void makeBlocks() {
        var b = new CoalescedCraftingTable.Bluck();
        // The block supplies its own resource id; the item properties go to a creative tab unless
        // they already name other tabs.
        IniRegistries.autoregisterBlock("carrots", b, b.resourceid(), ItemBase.defaultproperties(null, CreativeModeTabs.f_256791_));
    }

    public final static void makeItems() {
        // IconItem strips "carrots:" from the id for its oid and keeps "carrots" as its mod id.
        IModItem it = new IconItem(__ERRONEOUS_PICKLE_ID);
        IniRegistries.autoregisterItem("carrots", it.m_5456_(), it.resourceid());
        
        // Both sponge items share this one properties builder, so both land in the same tab.
        var p = ItemBase.defaultproperties(null, CreativeModeTabs.f_256869_);
        it = new SimpleItem(__PORTION_WET_SPONGE_ID, p);
        IniRegistries.autoregisterItem("carrots", it.m_5456_(), it.resourceid());
        it = new SimpleItem(__PORTION_SPONGE_ID, p);
        IniRegistries.autoregisterItem("carrots", it.m_5456_(), it.resourceid());
    }

    //
    // GENERIC HELPER FUNCTIONS
    //

    public final static ItemStack erroneous_pickle() {
        // Falls back to a vanilla item when the holder is still unset.
        return ERRONEOUS_PICKLE!=null ? new ItemStack(ERRONEOUS_PICKLE) : new ItemStack(Items.f_42398_);
    }
    
    /**
     * Return true if the stack is a tiny sponge (wet or dry).
     */
    public final static boolean is_tiny_sponge(ItemStack v) {
        // A null or empty stack yields no item for the comparison below.
        Item it = v!=null && !v.m_41619_() ? v.m_41720_() : null;
        if ( PORTION_SPONGE!=null &&(it==PORTION_SPONGE || it==PORTION_WET_SPONGE)) 
            return true;
        else
            return false;
    }

    /**
     * Return a stack of tiny 'wet_sponge' items.
     */
    public final static ItemStack wet_tiny_sponge(int count) {
        // The count is passed through unchecked; without the holder, the shared empty stack is
        // returned instead.
        return PORTION_WET_SPONGE!=null  ? new ItemStack(PORTION_WET_SPONGE, count) : ItemStack.f_41583_;
    }
}

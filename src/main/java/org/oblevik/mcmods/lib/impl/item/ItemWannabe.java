package org.oblevik.mcmods.lib.impl.item;

import javax.annotation.Nonnull;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

/**
 * |Wannabe item is not really an item; it always yields the empty (air) item.
 */
public class ItemWannabe {

    public ItemWannabe() {
    }

    /**
     * The properties are ignored, so every instance behaves the same.
     */
    public ItemWannabe(Item.Properties ip) {
        /* no-op */
    }

    @Nonnull
    public Item getItem() {
        return Items.f_41852_;
    }

}

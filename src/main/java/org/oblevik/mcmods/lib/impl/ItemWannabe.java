/*
 * Holds no state: both constructors ignore their arguments, and getItem returns one fixed Items
 * constant for every instance.
 */
package org.oblevik.mcmods.lib.impl;

import javax.annotation.Nonnull;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

public class ItemWannabe {

    public ItemWannabe() { }

    public ItemWannabe(Item.Properties ip) { }

    @Nonnull
    public Item getItem() { return Items.f_41852_; }
}

package org.oblevik.mcmods.lib.impl;

import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.SlotItemHandler;

/** A wrapper for <tt>SlotItemHandler</tt> to allow taking but not inserting.
 */
public final class TakeonlySlotItemHandler extends SlotItemHandler {

    public TakeonlySlotItemHandler(IItemHandler parent, int index, int x, int y) {
        super(parent, index, x, y);
    }

    @Override
    public boolean m_5857_(final ItemStack stack) {return false;}

}

package org.oblevik.mcmods.lib.impl.slot;

import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.IItemHandler;

/**
 * Specialized slot definition that denies any item placement attempt: for one reason or another
 * we only want the ingame player to be able to remove the item(s), not place anything.
 */
public final class TakeonlySlotItemHandler extends SimpleSlotHandler
{
    public TakeonlySlotItemHandler(IItemHandler parent, int slotIndex, int xPosition, int yPosition) {
        super(parent, slotIndex, xPosition, yPosition);
    }

    /**
     * Returning false for every stack, empty or not, is what makes this slot take-only; removal is
     * still handled by the parent handler.
     */
    @Override
    public boolean m_5857_(ItemStack stack) {
        return false;
    }

}

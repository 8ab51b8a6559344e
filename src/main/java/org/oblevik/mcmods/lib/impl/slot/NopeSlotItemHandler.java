package org.oblevik.mcmods.lib.impl.slot;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.IItemHandler;

/**
 * Slot that accepts no items, cannot be picked from
 * and is never active.
 */
public final class NopeSlotItemHandler extends SimpleSlotHandler {

	/**
	 * All three overrides return false for every stack and player.
	 */
	public NopeSlotItemHandler(IItemHandler parent, int index, int x, int y) {
		super(parent, index, x, y);
	}
	
	@Override
    public boolean m_5857_(ItemStack stack) {
		return false;
	}
	
	@Override
    public boolean m_8010_(Player player) {
		return false;
	}
	
	@Override
	public boolean  m_6659_() {
		return false;
	}
	
}

package org.oblevik.mcmods.lib.impl.contraptions;

import java.util.Objects;
import java.util.function.BiPredicate;

import javax.annotation.Nonnull;

import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.IItemHandler;

import org.oblevik.mcmods.lib.SharedGlue;
import org.oblevik.mcmods.lib.impl.InventoryItemsHandler;

/**
 * An inventory (via item handler) used by a contraption.
 */
public interface IContraptionInventoryHandler {

    /**
     * Implementors must extend InventoryItemsHandler or this cast throws ClassCastException.
     */
    default InventoryItemsHandler asInventoryHandler() { return (InventoryItemsHandler)this; }

    boolean isQuiet();

    <T extends BiPredicate<Integer,ItemStack>> T validator();

    /**
     * Redstone signal scaled by how full the inventory is, plus one if any slot is non-empty.
     *
     * @param ignore_stackability TRUE, then measure every stack against its slot limit
     */
    public static int getCapacityBasedRedstoneSignal(@Nonnull IItemHandler inventory, boolean ignore_stackability) {
        int non_empties = 0; float total = 0;        
        final int n_slots = Objects.requireNonNull(inventory, "inventory").getSlots();
        // Returning early avoids dividing by zero slots below.
        if (n_slots == 0) return 0;
        for (int i = 0; i < n_slots; ++i) {
            final ItemStack stack = inventory.getStackInSlot(i); if (stack.m_41619_()) continue;
            // In the first branch the divisor is at least the count, so a slot's ratio never
            // exceeds 1.
            final float max = ignore_stackability || stack.m_41753_() ? Math.max(stack.m_41613_(), inventory.getSlotLimit(i)) : stack.m_41741_();              
            total += ((float)stack.m_41613_() / max); ++non_empties;            
        }
        // Example: two slots, one holding 32 of a 64-stack item, gives (0.5 + 0) / 2 = 0.25, then
        // floor(0.25 * max power) + 1.
        total /= n_slots; 
        // The +1 guarantees any non-empty inventory emits at least 1, while an empty one emits 0.
        return Mth.m_14143_(total * (float)SharedGlue.MAX_REDSTONE_POWER_OUT()) + (non_empties > 0 ? 1 : 0);
    }

    public static final String _NBT_CONTENTS = "Contents"; 
}

package org.oblevik.mcmods.lib.impl.contraptions;

import net.minecraft.tags.BlockTags;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.ShulkerBoxBlock;

import org.oblevik.mcmods.lib.RID;
import org.oblevik.mcmods.lib.SharedGlue;

/**
 * Standard filters for who can and cannot be shipped/nested in other container blocks.
 */
public final class NestingCheck {

    /**
     * Checks whether the stack may be placed inside a storage container.
     */
    public static final boolean validForContainerInsertion(int index_unused, ItemStack stack) {
        // An empty stack is always accepted.
        if (stack.m_41619_()) return true;
        final Block blok= SharedGlue.blockFrom(stack);
        // The item tag is checked first and refuses the stack even when it is not a block.
        if (stack.m_204117_(RID.Tags.DISALLOWED_IN_SHIPPING_BOX)) return false;
        if (!stack.m_41720_().m_142095_()) return false;
        if (blok != null) {
            // Block checks apply only when the stack maps to a block. Storage blocks and shulker
            // boxes are never nested.
            if (blok instanceof InventoryHoldingStorageBlock) return false;
            if ((blok instanceof ShulkerBoxBlock)) return false;
            if (RID.isIn(blok, BlockTags.f_13083_)) return false;
            if (RID.isIn(blok, RID.Tags.DISALLOWED_IN_SHIPPING_BOX_B)) return false;
        }
        return true;
    }

    /**
     * An automated / machine controlled insertion is valid like other
     * nested rules, but any item that has its own item handler is rejected.
     */
    public static final boolean validForContainerItemAutomatedInsertion(int index, ItemStack stack) {
        if (stack.m_41619_()) return true;
        // Any stack with its own item handler is refused before the normal nesting rules run.
        if (SharedGlue.getItemHandlerCapability(stack, null) != null) return false;
        return validForContainerInsertion(index, stack);
    }

    private NestingCheck() { ; }
}

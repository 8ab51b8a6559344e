package org.oblevik.mcmods.lib.impl.block;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;

/**
 * A block that allows enchantments of itself.
 */
public interface IEnchantableBlock
{
    /**
     * The block itself is enchantable.
     * @param stack what we are enchanting; allows sub to base decision on something like being a tool or not
     */
    boolean isItemEnchantable(ItemStack stack);

    /**
     * This enchantment type is allowed on the specific item.
     * @param stack what we are enchanting; allows sub to base decision on something like being a tool or not
     */
    boolean isItemEnchantable(ItemStack stack, Enchantment type);
    
    
    /**
     * Gets the enchantability value of this block.
     * @param stack the item that we receive enchantability from -- may 
     *          be block or actual item; may be empty stack
     * @return the enchantibility; larger value == "better"
     */
    int getItemEnchantability(ItemStack stack);

    
    /**
     * Indicates this enchantable block can be enchanted with a book.
     * @param stack the item that we receive enchantability from -- may be block or actual item; may be empty stack
     * @param book the state of the enchantment book slot
     * @return true if enchantable with the book
     */
    boolean isItemBookEnchantable(ItemStack stack, ItemStack book);
}

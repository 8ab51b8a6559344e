/*
 * Gives a block item that leaves every enchanting decision to its block. Each enchantment query
 * casts the block returned by m_40614_ to IEnchantableBlock and forwards the stack, plus the book
 * stack or enchantment where one is given. Both constructors reject a non-null block of any other
 * type up front, so those casts do not fail later.
 */
package org.oblevik.mcmods.lib.impl.block;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.block.Block;

import org.apache.commons.lang3.Validate;

/**
 * As an {@link BlockItemBase} but expects the parent block to implement
 * {@link IEnchantableBlock}, to which all enchantment checks are delegated.
 */
public class EnchantableItemBlockBase extends BlockItemBase {

    public EnchantableItemBlockBase(@Nonnull Block block, @Nonnull String oid, @Nullable Item.Properties properties) {
        super(block, oid, properties);
        // A null block passes this check. Only a non-null block that is not an IEnchantableBlock
        // makes Validate throw IllegalArgumentException.
        Validate.isTrue((block==null) || (block instanceof IEnchantableBlock), "Parent block must be IEnchantableBlock");
    }

    public EnchantableItemBlockBase(@Nonnull Block block, @Nullable Item.Properties properties) {
        super(block, properties);
        Validate.isTrue((block==null) || (block instanceof IEnchantableBlock), "Parent block must be IEnchantableBlock");
    }

    @Override
    public boolean m_8120_(ItemStack stack) {
        return ((IEnchantableBlock)m_40614_()).isItemEnchantable(stack);
    }

    public int getEnchantmentValue(ItemStack stack) {
        return ((IEnchantableBlock)m_40614_()).getItemEnchantability(stack);
    }

    public boolean isBookEnchantable(ItemStack stack, ItemStack with) {
        return ((IEnchantableBlock)m_40614_()).isItemBookEnchantable(stack, with);
    }

    @Override
    public boolean canApplyAtEnchantingTable(ItemStack stack, Enchantment enchantment) {
        // The per-enchantment check uses the two-argument isItemEnchantable overload rather than a
        // separately named method.
        return ((IEnchantableBlock)m_40614_()).isItemEnchantable(stack, enchantment);
    }

}

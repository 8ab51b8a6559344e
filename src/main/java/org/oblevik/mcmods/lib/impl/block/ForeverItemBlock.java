package org.oblevik.mcmods.lib.impl.block;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

import org.oblevik.mcmods.lib.ItemStacks;

/**
 * An item block that stays behind as its own crafting remainder.
 * Extends {@link BlockItemBase}.
 * @see BlockItemBase
 */
public class ForeverItemBlock extends BlockItemBase
{
    /**
     * Without properties, fresh ones with m_41487_(1) are used. Caller properties are passed on
     * unchanged, with nothing added.
     */
    public ForeverItemBlock(@Nonnull Block block, @Nullable Item.Properties ip) {
        super(block, ((ip!=null) ? ip : new Item.Properties().m_41487_(1)));
    }

    @Override public boolean m_41470_() { return true; }

    // forge extension

    public boolean hasCraftingRemainingItem(ItemStack stack) { return true; }

    @Override
    public ItemStack getCraftingRemainingItem(ItemStack from) {
        // The copy1 result is returned only when from passes m_150930_ for this item. Any other
        // stack gets ItemStack.f_41583_.
        return (from.m_150930_(this) ? ItemStacks.copy1(from) : ItemStack.f_41583_);
    }    
}

/*
 * Tool item base that turns down every enchanting route: the enchantment value is always zero, and
 * the table, book and m_8120_ checks always return false. canCraftWith accepts only a non-empty
 * stack of this exact item. The constructors pass their arguments straight to ToolItemBase, and
 * the class keeps no state of its own.
 */
package org.oblevik.mcmods.lib.impl.item;

import java.util.function.BooleanSupplier;

import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.block.Block;

import org.oblevik.mcmods.lib.ItemStacks;

/**
 * Base for tool items that should never be made available/considered for
 * enchantments (at anvil or table).
 */
public class UtensilToolBase extends ToolItemBase
{
    public UtensilToolBase(final String oid, final float baseAttackDamage, final float attackSpeedModifier, final Tier material, BooleanSupplier hide, final TagKey<Block> harvestable, final Item.Properties ip) {
        super(oid,baseAttackDamage,attackSpeedModifier,material,hide,harvestable,ip);
    }
    public UtensilToolBase(final String oid, final Tier material, final TagKey<Block> harvestable, final Item.Properties ip) {
        super(oid,material,harvestable,ip);
    }
    public UtensilToolBase(final String oid, final Tier material, final Item.Properties ip) {
        super(oid,material,ip);
    }
    
    @Override
    public boolean m_8120_(ItemStack tool) {
        return false;
    }
    
    /**
     * Zero for every stack, whatever Tier the constructor was given.
     */
    public int getEnchantmentValue(ItemStack tool) {
        return 0;
    }
    
    @Override
    public boolean canApplyAtEnchantingTable(ItemStack tool, Enchantment ench) {
        return false;
    }
    
    public boolean isBookEnchantable(ItemStack tool, ItemStack book) {
        return false;
    }

    /**
     * The emptiness test runs first. m_150930_ then accepts only stacks of this item instance, so
     * a stack of another UtensilToolBase item returns false.
     */
    @Override
    public boolean canCraftWith(final ItemStack tool) {
        return (!ItemStacks.isEmpty(tool) && tool.m_150930_(this));
    }
}

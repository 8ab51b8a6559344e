/*
 * An enchantment whose highest level comes from a mutable Count that defaults to one, so the cap
 * can change after construction through _maxLevel. The overridden m_6586_, getMaxClampedLevel and
 * clamped all read that same Count, so they always agree.
 */
package org.oblevik.mcmods.lib.impl;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;

import org.oblevik.mcmods.lib.api.IClampedFeature;

/**
 * An enchantment whose maximum level is capped by a configurable
 * limit (one unless set at construction).
 */
public class ClampedEnchantment extends EnchantmentBase implements IClampedFeature {

	/**
	 * Leaves the cap at its default of one.
	 */
	protected ClampedEnchantment(final Enchantment.Rarity rarity, final EnchantmentCategory type, final EquipmentSlot[] slots) {
		super(rarity,type,slots);
	}
	
	public ClampedEnchantment(final Enchantment.Rarity rarity, final EnchantmentCategory type, final int maxLevel, final EquipmentSlot[] slots) {
		super(rarity,type,slots);
		// Field initializers have already run at this point, so the supplied cap replaces the
		// default of one.
		_maxLevel.set(maxLevel);
	}

	@Override
	public final int m_6586_() { return getMaxClampedLevel(); }
		
	@Override
	public final int getMaxClampedLevel() { return _maxLevel.getValue(); }
	
	/**
	 * Pins the level into 0..cap: with a cap of 3, level 5 gives 3 and -2 gives 0.
	 */
	public int clamped(final int level) { return Mth.m_14045_(level, 0, getMaxClampedLevel()); }
	
	protected final Count _maxLevel = Count.of(1);
}

/*
 * Defines the muscle boosted effect, a WellFed effect with one fixed stat profile shared by every
 * tier. Each apply runs the WellFed behaviour first, then grants a secondary effect and may
 * rejuvenate a tired target. Lower tiers also get attack strength modifiers. A static helper
 * estimates a player's dig speed against a block.
 */
package org.oblevik.mcmods.lib.impl.effects;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffectUtil;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.block.state.BlockState;

import org.oblevik.mcmods.lib.Potions;
import org.oblevik.mcmods.lib.api.Relationship;
import org.oblevik.mcmods.lib.integration.WellnessHelper;

/**
 * Implementation of the "muscle boosted" effect and its tiers.
 */
public final class MuscleBoostedEffect extends WellFedEffect {
	
	/**
	 * One profile object shared by all tiers and returned by stats().
	 */
	private static WellFedEffect.Profile _PROFILE = new WellFedEffect.Profile(0.15, 0.15, 0.03, 0.15, 
			0.20, 0.35, 2.0, 0.30);

	MuscleBoostedEffect(final String name, final int tier) {
		super(name, tier, 0x443A3C);
	}

	@Override
	protected final WellFedEffect.Profile stats() {
		return _PROFILE;
	}

	/**
	 * The amplifier plus one; for example amplifier 2 gives 3.
	 */
	@Override
	protected int absorption(final int amplifier) {
		return 1+amplifier;
	}

	@Override
	public void initAttributeModifiers() {
		super.initAttributeModifiers();
		// Only tiers 0 and 1 get the attack strength bonus.
		if (tier() < 2) addAttackStrengthModifiers(stats());
	}

	@Override
	public boolean performEffect(final LivingEntity source, final LivingEntity target, final Relationship r, 
			final MobEffectInstance eff, final int amplifier) {
		// The superclass result is kept, so success there still counts if the checks below fail.
		boolean did = super.performEffect(source, target, r, eff, amplifier);
		if (eff.m_19544_()==this && r.isGenerous()) {
			// Level 1 for amplifiers up to 2, level 2 above; for example amplifier 3 gives 2.
			Potions.addSecondaryPotionEffect(target, MobEffects.f_19606_, this, 1+(amplifier>2? 1 : 0));
			if (WellnessHelper.manageEnergy()) WellnessHelper.rejuvenateIfTired(target, 0, 0);
			did = true;
		}
		return did;
	}

	/**
	 * Estimates the player's dig speed against a block including efficiency and haste.
	 */
	public static final float bestGuessedUnnerfedSpeed(final Player player, final BlockState against) {
		float speedf = player.m_150109_().m_36020_(against);
		if (speedf>1.0f) {
			final int efficiency = EnchantmentHelper.m_44926_(player);
			final ItemStack held = player.m_21205_();
			// Efficiency adds its level squared plus one, only when the base speed exceeds 1 and
			// the held stack is not empty; efficiency 3 adds 10.
			if (efficiency > 0 && !held.m_41619_()) speedf += (float)(efficiency*efficiency+1);
		}
		// Haste multiplies by 1 plus 0.2 per level; amplifier 1 multiplies by 1.4.
		if (MobEffectUtil.m_19584_(player)) speedf *= 1.0f+(float)(MobEffectUtil.m_19586_(player)+1)*0.2f;
		return speedf;
	}
}

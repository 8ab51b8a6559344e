/*
 * Forge event listeners that turn AttributeSupport modifiers into game effects: better
 * critical-hit odds, changed block break speed, a raised looting level on kills, and denial of mob
 * effects blocked by skin or stomach protection. Each handler reads the entity from the event,
 * asks AttributeSupport for a modifier, and writes back a result, a speed or a looting level. The
 * two effect handlers listen to the same event at HIGHEST and LOW priority, so the tough-skin
 * check runs before the stomach-shield check.
 */
package org.oblevik.mcmods.lib.impl;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.living.LootingLevelEvent;
import net.minecraftforge.event.entity.living.MobEffectEvent;
import net.minecraftforge.event.entity.player.CriticalHitEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.oblevik.mcmods.lib.NPE;
import org.oblevik.mcmods.lib.Potions;
import org.oblevik.mcmods.lib.SharedGlue;
import org.oblevik.mcmods.lib.api.combat.Armory;
import org.oblevik.mcmods.lib.api.combat.ISmartWeapon;

public class AttributeSupportEventsHandler {

	/**
	 * Package-private, so only code in this package can create and register the handler.
	 */
	AttributeSupportEventsHandler() { }
	
	/**
	 * "Precision": boost active weapon's critical hit chances. Blinded
	 * players get no boost.
	 */
	@SubscribeEvent
	public void onMeleeAttackWithBetterChanceOfCriticalHit(CriticalHitEvent e) {
        final Player player = e.getEntity();
        if (!SharedGlue.isaServerWorld(player))
            return;
        // A denial already set by an earlier listener is kept; this handler never overrides it.
        if (e.getResult() == Event.Result.DENY)
            return;
        if (Potions.has(player, SharedGlue.Potion_blindness, Potions.Tags.BLINDNESS))
            return;
        final ItemStack held = player.m_21205_();
        if (held.m_41619_())
            return;
        boolean changed = false;
        // A smart weapon gets first say; when it reports a change, the generic precision roll
        // below is skipped.
        if (held.m_41720_() instanceof ISmartWeapon) {
        	changed = ((ISmartWeapon)held.m_41720_()).getBaseCriticalHitModifier(player, held, e);
        }
        if (!changed) {
        	final float modifier = AttributeSupport.getPrecisionModifier(player, held);
        	// The modifier acts as a chance: with a modifier of 0.25 the roll succeeds when the
        	// drawn value is below 0.25, and a damage modifier of 2.0 then becomes 3.0.
        	if (!SharedGlue.isZeroishAbsolute(modifier) && player.m_217043_().m_188501_() < modifier) {
        		final float o = e.getDamageModifier();
        		e.setDamageModifier(o * 1.5F);
        		changed = true;
        	}
        }
        // ALLOW is set only when something changed, so an untouched event keeps its existing
        // result.
        if (changed) {
        	e.setResult(Event.Result.ALLOW);
        }
	}

	/**
	 * "Mining proficiency": speed up mining on all blocks.
	 */
	@SubscribeEvent
	public void onBlockBreakWithSpeedModified(PlayerEvent.BreakSpeed e) {
        final Player player = e.getEntity();
        final float modifier = AttributeSupport.getBlockBreakModifier(e.getEntity(), player.m_21205_());
        // A modifier near zero leaves the speed as it is.
        if (SharedGlue.isZeroishAbsolute(modifier))
        	return;
        if (!AttributeSupport.canAlterBreakSpeed(e, AttributeSupport::GENERAL_DISALLOWED_SPEEDUP_TOOL)) {
        	return;
        }
    	float speedf = e.getNewSpeed();
    	// The change grows with the square of the modifier, plus one, and follows the modifier's
    	// sign: 0.5 adds 1.25 to the speed, while -0.5 subtracts 1.25.
    	final float efficiency = modifier*modifier + 1.0F;
    	speedf = (modifier < 0.0F) ? speedf-efficiency : speedf+efficiency;
    	// The floor keeps the speed at 5e-05 or above when a large penalty would push it to zero
    	// or below.
    	e.setNewSpeed(Math.max(5e-05F, speedf));
	}

	/**
	 * Increase "Looting" drops by enhancing with "Happenstance" boost.
	 */
	@SubscribeEvent
	public void onMobLootingWithHappenstance(LootingLevelEvent e) {
		final LivingEntity entity = e.getEntity();
		if (!SharedGlue.isaServerWorld(entity))
			return;
		if (!NPE.isa(entity))
			return;
		// Only damage dealt directly by a player goes on, so the damage source can be resolved to
		// the attacking player below.
		if (!Armory.isDirectPlayerAttackDamage(e.getDamageSource()))
			return;
		final Player attacking_player = SharedGlue.getPlayerOrNull(e.getDamageSource().m_7639_());
		final ItemStack with = attacking_player.m_21205_();					//invariant: never null
		// The happenstance result is cast to int, which drops any fraction; the looting level is
		// written only when that whole number differs.
		final int ll = (int)AttributeSupport.applyHappenstanceTo(attacking_player, with, e.getLootingLevel());
		if (ll != e.getLootingLevel()) {
			e.setLootingLevel(ll);
		}
	}
	
	/**
	 * "Tough skin" defense against "basic" attack and environmental effects.
	 */
	@SubscribeEvent(priority = EventPriority.HIGHEST)
	public void onBasicSkinShieldedEffectApplied(MobEffectEvent.Applicable e) {
		final LivingEntity target = e.getEntity();
		final float protection = AttributeSupport.getToughSkinModifier(target);
		// Tough skin alone decides here, and a DENY result stops the effect from being applied.
		if (AttributeSupport.isMitigatedByShieldModifier(e.getEffectInstance(), "attr_tough_skin", protection)) {
			e.setResult(Event.Result.DENY);
		}
	}

	/**
	 * "Stomach shield" defense against eaten effects.
	 */
	@SubscribeEvent(priority = EventPriority.LOW)
	public void onStomachShieldedEffectApplied(MobEffectEvent.Applicable e) {
		final LivingEntity target = e.getEntity();
		float protection = AttributeSupport.getStomachShieldModifier(target);
		if (protection > 0.0F) {												//no stacking with "tough skin" unless has stomach shield!
			// Tough skin adds half its value, capped at 2.0, so at most 1.0 more: a stomach shield
			// of 0.4 with tough skin 3.0 gives 0.4 + 0.5*2.0 = 1.4.
			final float boost = Math.min(2.0F, AttributeSupport.getToughSkinModifier(target));
			protection += (0.5F * boost);
			if (AttributeSupport.isMitigatedByShieldModifier(e.getEffectInstance(), "attr_stomach_shield", protection)) {
				e.setResult(Event.Result.DENY);
			}
		}
	}
}

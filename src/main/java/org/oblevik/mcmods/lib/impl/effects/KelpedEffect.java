package org.oblevik.mcmods.lib.impl.effects;

import net.minecraft.core.BlockPos;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.apache.commons.lang3.Validate;
import org.oblevik.mcmods.lib.Locations;
import org.oblevik.mcmods.lib.Potions;
import org.oblevik.mcmods.lib.SharedGlue;
import org.oblevik.mcmods.lib.api.DayNightState;
import org.oblevik.mcmods.lib.api.Relationship;
import org.oblevik.mcmods.lib.api.mod.IModInfo;
import org.oblevik.mcmods.lib.impl.AttributeSupport;
import org.oblevik.mcmods.lib.integration.AlmanacHelper;

/**
 * Base implementation of the kelp-helped effect. Gives water breathing and, when
 * under open sky in the right place and time, heals players and friendly mobs.
 */
public class KelpedEffect extends NourishmentEffect {

	public static final String NAME = "kelp_helped";

	public KelpedEffect(final IModInfo mod, final String name, final boolean visible, final MobEffectCategory type, final int particleColor, final boolean milk_cures) {
		super(mod, name, visible, type, particleColor, milk_cures);
	}

	private KelpedEffect() {
		// BENEFICIAL, and milk does not cure it.
		super(NAME, true, 0xF7F8CE);
	}

	static final void install() {
		final boolean a = NourishmentEffect.install(NAME, new KelpedEffect());
		Validate.isTrue(a, "Kelped effect installed once");
	}

	public static final MobEffect get() {
		return NourishmentEffect.getOrPlacebo(NAME);
	}

	/**
	 * Amplified levels tick more often.
	 */
	@Override
	public boolean m_6584_(final int duration, final int amplifier) {
		return isReady((amplifier>0)? _OFTEN : _LESS_OFTEN, duration, 0);
	}

	/**
	 * For the base kelped we add a little stomach shield. <bold>Subclasses should
	 * call super if they want the base kelp stats applied in addition to their own!</bold>
	 */
	@Override
	@SuppressWarnings("boxing")
	public void initAttributeModifiers() {
		super.initAttributeModifiers();
		// A fixed UUID string keeps this modifier's identity the same from run to run.
		m_19472_(AttributeSupport.STOMACH_SHIELD_ATTRIB.get(), "81081900-bae0-4e17-9ccc-1ca943540358", 1.0, AttributeModifier.Operation.ADDITION);
	}

	@Override
	public boolean performEffect(final LivingEntity source, final LivingEntity target, final Relationship r, 
			final MobEffectInstance eff, final int amplifier) {
		boolean did = false;
		if (eff.m_19544_()==this && r.isGenerous()) {
			// mod is always 1 to 4 here, so the mod>0 branches in cantApplyNow and isGrowableAt
			// always apply on this path.
			final int mod = 1+clampedAmplifier(amplifier);
			NourishmentEffect.onAppliedPre(target, mod-1, "kelp_boosted");
			doKelphelpHeal(target, mod);
			// Counts as done even when no healing was possible.
			did = true;
		}
		return did;
	}

	// Outside the right place or time, water breathing is removed; otherwise it is
	// granted and growable spots heal by a fraction of max health.
	protected void doKelphelpHeal(final LivingEntity target, final int mod) {
		final Level zone = target.m_20193_();
		final BlockPos at = target.m_20183_();
		// Cloaked targets keep their water breathing as it is, whether inside or outside the
		// allowed place and time.
		final boolean uncloaked = AttributeSupport.getCloakingModifier(target, ItemStack.f_41583_) <= 0.0f;
		if (cantApplyNow(zone, at, mod)) {
			// This removes any water-breathing effect by type, not just the one this effect added.
			if (uncloaked) target.m_21195_(MobEffects.f_19608_);
		} else {
			if (uncloaked) Potions.addSecondaryPotionEffect(target, MobEffects.f_19608_, this, 0);
			if (SharedGlue.isaPlayerOrFriendly(target) && isGrowableAt(zone, at, mod)) {
				// Since 0.05*mod is at most 0.2 for mod up to 4, this is 20% of max health; for
				// example, max health 20 gives 4.
				final float amount = Math.max(0.2f, 0.05f*mod)*target.m_21233_();
				// Below mod 3 the normal heal path is used; from mod 3 up, health is set directly.
				if (mod<3) {
					target.m_5634_(amount); 
				} else {
					// Negative health is floored at 0 before the amount is added.
					final float curhp = Math.max(0.0f, target.m_21223_());
					target.m_21153_(curhp+amount);
				}
			}

		}
	}

	protected boolean cantApplyNow(final Level zone, final BlockPos at, final int mod) {
		// mod>0 accepts overworld-like dimensions at any time except night; otherwise only the
		// real overworld in daytime counts.
		return !(mod>0? Locations.isOverworldLike(zone, at):Locations.isOverworld(zone)) || 
				!AlmanacHelper.isTimeOfDay(zone, at, (mod>0? DayNightState.NOT_NIGHT : DayNightState.DAY));
	}

	protected boolean isGrowableAt(final Level zone, final BlockPos at, final int mod) {
		return Locations.canSeeSky(zone, at, true) && Locations.isGrowableYPos(zone, at, (mod>0? -12:-32));
	}
}

package org.oblevik.mcmods.lib.impl.effects;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import org.apache.commons.lang3.Validate;
import org.oblevik.mcmods.lib.LiquidType;
import org.oblevik.mcmods.lib.Potions;
import org.oblevik.mcmods.lib.api.Relationship;
import org.oblevik.mcmods.lib.integration.WellnessHelper;

/**
 * Base implementation of the hydration effect that quenches the target's thirst.
 */
public final class HydrateEffect extends NourishmentEffect {

	public static final String NAME = "hydration";

	static final void install() {
		final boolean a = NourishmentEffect.install(NAME, new HydrateEffect());
		Validate.isTrue(a, "Hydration effect installed once");
	}

	public static final MobEffect get() {
		return NourishmentEffect.getOrPlacebo(NAME);
	}


	public HydrateEffect(final String name, final int particleColor) {
		super(name, true, MobEffectCategory.BENEFICIAL, particleColor, false);
	}

	private HydrateEffect() {
		this(NAME, 0x16B193);
	}

	/**
	 * Amplified levels tick more often.
	 */
	@Override
	public boolean m_6584_(final int duration, final int amplifier) {
		// Amplifier 0 uses _LESS_OFTEN; any higher amplifier uses _OFTEN.
		return isReady((amplifier>0)? _OFTEN : _LESS_OFTEN, duration, 0);
	}

	/**
	 * Each amplifier level multiplies the thirst quenched and hydration added.
	 * Unamplified, thirst is only quenched if the target is thirsty.
	 */
	@Override
	public boolean performEffect(final LivingEntity source, final LivingEntity target, final Relationship r, 
			final MobEffectInstance eff, final int amplifier) {
		boolean did = false;
		if (eff.m_19544_()==this && r.isFamily()) {
			// The empty stack is the reference item for the water quench and hydration amounts.
			final ItemStack i = ItemStack.f_41583_;
			// mod runs from 1 to 4 because the amplifier is clamped to 0..3; for example,
			// amplifier 6 gives mod 4.
			final int mod = 1+clampedAmplifier(amplifier);
			// Only reports true if the cure changed how many effects the target has.
			did |= NourishmentEffect.onAppliedPre(target, mod-1, "thirst");
			// Amplified levels always quench; the base level quenches only a thirsty target.
			if (mod>1 || WellnessHelper.isThirsty(target.m_20193_(), target)) {
				did |= WellnessHelper.quenchThirst(target, LiquidType.WATER_MARBLE.getThirstQuenched(i)*mod, LiquidType.WATER_MARBLE.getHydrationAdded(i)*mod, 0);
			}
		}
		return did;
	}

	/**
	 * Applies a single unamplified hydration directly to the target without
	 * adding the effect to it.
	 * 
	 * @param p Entity to hydrate.
	 * @return true if performed, false if no effect.
	 */
	
	@SuppressWarnings("null")
	public static final boolean performDirectly(final LivingEntity p) {
		boolean did = false;
		final MobEffect f = HydrateEffect.get();
		// getOrPlacebo may return the placebo when hydration is not installed; the result is then
		// false and nothing is done.
		if (f instanceof HydrateEffect) {
			final HydrateEffect psk = (HydrateEffect)f;
			// A transient instance with duration 4 and amplifier 0; it is never added to the
			// target.
			final MobEffectInstance eff = Potions.newPotionEffect(psk, 4, 0);
			did = psk.performEffect(p, p, Relationship.SELF, eff, 0);
		}
		return did;
	}
}

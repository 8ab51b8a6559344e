/*
 * Defines the happiness effect in two installed variants: a plain one that clears sadness and a
 * donor one that passes the plain effect on to other entities. install() registers both in the
 * shared nourishment table, and get()/get_shareable() look them up by name, so install must run
 * before either lookup returns the real effect. performEffect picks between curing and passing the
 * effect on, based on the relationship and the variant's share mode. Only real players count as
 * sources for sharing.
 */
package org.oblevik.mcmods.lib.impl.effects;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.capabilities.ICapabilityProvider;

import org.apache.commons.lang3.Validate;
import org.oblevik.mcmods.lib.LibConfig;
import org.oblevik.mcmods.lib.Potions;
import org.oblevik.mcmods.lib.SharedGlue;
import org.oblevik.mcmods.lib.api.IModPotionEffect;
import org.oblevik.mcmods.lib.api.Relationship;
import org.oblevik.mcmods.lib.impl.AttributeSupport;

/**
 * Base implementation of the happiness effect. The plain variant cures "sadness"
 * on its target; the donor variant shares the plain happiness effect wholesale
 * with nearby real players.
 */
public class HappinessEffect extends NourishmentEffect {

	/**
	 * Install key for the plain variant; the donor key is this name plus "_donor".
	 */
	public static final String NAME = "happiness";
	static final String NAME_DONOR = NAME + "_donor";

	/**
	 * Only the plain variant's install result is checked; a repeated donor install leaves the
	 * first instance in place.
	 */
	static final void install() {
		final boolean a = NourishmentEffect.install(NAME, new Single());
		Validate.isTrue(a, "Happiness effect installed once");
		NourishmentEffect.install(NAME_DONOR, new Shared());
	}

	/**
	 * Returns the placebo effect when the plain variant is not installed.
	 */
	public static final MobEffect get() {
		return NourishmentEffect.getOrPlacebo(NAME);
	}

	public static final MobEffect get_shareable() {
		return NourishmentEffect.getOrPlacebo(NAME_DONOR);
	}

	public HappinessEffect(final String name, final int particleColor) {
		super(name, true, MobEffectCategory.BENEFICIAL, particleColor, true);
	}

	HappinessEffect(final String name) {
		this(name, 0xFFF176);
	}

	/**
	 * Both modifiers add a flat 1.0 to their attribute, keyed by the string form of the shared
	 * modifier IDs.
	 */
	@Override
	public void initAttributeModifiers() {
		m_19472_(AttributeSupport.ENTITY_CHARM_ATTRIB.get(), AttributeSupport.CHARM_MODIFIER.toString(), 1.0, AttributeModifier.Operation.ADDITION);
		m_19472_(AttributeSupport.HAPPENSTANCE_ATTRIB.get(), AttributeSupport.HAPPENSTANCE_MODIFIER.toString(), 1.0, AttributeModifier.Operation.ADDITION);
	}

	/**
	 * Uses the configured maximum range for every instance, whatever its level or duration.
	 */
	@Override
	public int getShareBlockRange(final MobEffectInstance state) {
		return LibConfig.getMaxDistanceEffectRange();
	}

	/**
	 * Only real players can share this effect with others.
	 */
	@Override
	public boolean isShareable(final MobEffectInstance effect, final ICapabilityProvider from) {
		// Sources that are not players never share, so the superclass check only runs for real
		// players.
		if (from instanceof Player) {
			final Player p = (Player)from;
			final boolean b2 = SharedGlue.isaRealPlayer(p) && super.isShareable(effect, from);
			return b2;
		} else {
			return false;
		}
	}

	/**
	 * Acts only when the instance is this very effect and the relationship is overly generous;
	 * otherwise it returns false.
	 */
	@Override
	public boolean performEffect(final LivingEntity source, final LivingEntity target, Relationship r, 
			final MobEffectInstance eff, final int amplifier) {
		boolean did = false;
		// The same entity as source and target always counts as SELF, whatever relationship the
		// caller passed.
		if (source==target) {
			r = Relationship.SELF;
		}
		if (eff.m_19544_()==this && r.isOverlyGenerous()) {
			// Only the donor variant, acting on another entity, takes this branch. It gives the
			// target the plain effect, not the donor one, so the effect spreads one step and
			// stops. Example: donor player A with target B adds plain happiness to B, while a
			// donor on itself falls through to the sadness cure.
			if (r!=Relationship.SELF && getShareLike()==IModPotionEffect.ShareMode.WHOLESALE) {
				did = Potions.addSharedPotionEffect(target, eff, HappinessEffect.get(), -1, 0, wantSharedEffectAnnounced(target));
			} else {   
				// The cure's result is ignored, so this branch always reports success.
				NourishmentEffect.onAppliedPre(target, amplifier, "sadness");
				did = true;
			}
		}
		return did;
	}

	/**
	 * Donor variant that shares the whole effect, triggered by the effect itself.
	 */
	private static final class Shared extends HappinessEffect {

		Shared() {
			super(NAME_DONOR);
		}

		@Override
		public IModPotionEffect.ShareMode getShareLike() {
			return IModPotionEffect.ShareMode.WHOLESALE;
		}

		@Override
		public IModPotionEffect.ShareTrigger getShareTrigger() {
			return IModPotionEffect.ShareTrigger.EFFECT;
		}
	}

	/**
	 * Plain variant that keeps the superclass share mode.
	 */
	private static final class Single extends HappinessEffect {

		Single() {
			super(NAME);
		}
	}
}

package org.oblevik.mcmods.lib.impl.effects;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.common.MinecraftForge;

import org.oblevik.mcmods.lib.IniRegistries;
import org.oblevik.mcmods.lib.LibInfo;
import org.oblevik.mcmods.lib.Potions;
import org.oblevik.mcmods.lib.SharedGlue;
import org.oblevik.mcmods.lib.api.IWellnessEffect;
import org.oblevik.mcmods.lib.api.mod.IModInfo;
import org.oblevik.mcmods.lib.impl.EffectBase;
import org.oblevik.mcmods.lib.impl.ShareableEffectBase;
import org.oblevik.mcmods.lib.integration.WellnessHelper;

/**
 * Super type for all effects in vein of nourishment.
 * <p>
 * Contains the registration list of effects and select helpers for implementations.
 */
public abstract class NourishmentEffect extends ShareableEffectBase implements IWellnessEffect {

	/**
	 * Name-keyed registry filled by install() during initDefaults().
	 */
	static final Map<String, EffectBase> __INSTANCES = new HashMap<>();

	@SuppressWarnings("boxing")
	static final boolean install(final String name, final EffectBase effect) {
		// The first install under a name wins; later ones return false and leave the existing
		// entry.
		return (__INSTANCES.putIfAbsent(name, effect)==null);
	}

	@Nullable
	@SuppressWarnings("boxing")
	protected static final <T extends EffectBase> T get(final String name) {
		// Unchecked cast: asking for the wrong T fails at the caller, and an unknown name returns
		// null.
		return (T)(__INSTANCES.get(name));
	}

	@Nonnull
	public static final MobEffect getOrNone(final String name) {
		MobEffect e = __INSTANCES.get(name);
		// Unknown names map to Potions.NO_EFFECT.
		return ((e==null)? Potions.NO_EFFECT : e);
	}
	
	@Nonnull
	@SuppressWarnings("boxing")
	public static final MobEffect getOrPlacebo(final String name) {
		// Unknown names fall back to whatever is installed under "placebo".
		return __INSTANCES.getOrDefault(name, get("placebo"));
	}
	
	protected NourishmentEffect(final IModInfo mod, final String name, final boolean visible, final MobEffectCategory type, final int particleColor, final boolean milk_cures) {
		super(mod, name, visible, type, particleColor, milk_cures);
	}
	
	NourishmentEffect(final String name, final boolean visible, final MobEffectCategory type, final int particleColor, final boolean milk_cures) {
		this(LibInfo.getInstance(), name, visible, type, particleColor, milk_cures);
		// Only library-owned effects register themselves here, under the library mod id; the
		// protected constructor leaves registration to its caller.
		IniRegistries.autoregisterMobEffect(LibInfo.MOD_ID(), this, name);
	}

	NourishmentEffect(final String name, final boolean visible, final int particleColor) {
		this(name, visible, MobEffectCategory.BENEFICIAL, particleColor, false);
	}

	@Override
	public int clampedAmplifier(final int amplifier) {
		// Keeps the amplifier in 0..3; for example, 7 becomes 3 and -1 becomes 0.
		return Mth.m_14045_(amplifier, 0, 3);
	}
 
    /**
     * Default is to apply on any respectable interval.
     */
	public boolean m_6584_(final int duration, final int amplifier) {
		return isReady(_MORE_OFTEN, duration, 0);
	}
	
	final static int numberUniqueEffects(final LivingEntity target) {
		// Counts distinct active effects, not their levels.
		return target.m_21221_().size();
	}

	/**
	 * Prep to apply a nourishment's effect. Applies the given curative profile
	 * to the target.
	 * @returns true if the number of the target's effects changed
	 * @note Currently only considers player target!
	 */
	protected static final boolean onAppliedPre(final LivingEntity target, final int mod, final String profile) {
		// -1 disables the change check for non-players or when nutrition is not managed, so those
		// cases always return false.
		final int xbefore = (WellnessHelper.manageNutrition() && SharedGlue.isaPlayer(target)? numberUniqueEffects(target) : -1);
		// The cure runs whether or not the change is checked.
		Potions.CureProfiles.applyAll(target, Potions.CureProfiles.CURATIVE, profile);
		// A target with no effects beforehand returns false, since a cure can only remove effects.
		return (xbefore>0 && numberUniqueEffects(target)!=xbefore);
	}
	
	/**
	 * Makes sure all of our effects become realized instances. Done manually
	 * to avoid circular initialization issues.
	 */
	public static final void initDefaults() {
		// Call once only: a second call fails the Validate checks in the installs that assert a
		// single install.
		InstantCurativeEffect.install();
		SaturationEffect.install();
		HydrateEffect.install();
		DirtyHydrateEffect.install();
		EnduranceEffect.install();
		ResilienceEffect.install();
		CloakingEffect.install();
		KelpedEffect.install();
		EnergizedEffect.install();
		WellFedEffect.install();
		AttentivenessEffect.install();
		HappinessEffect.install();
	}
	
	/**
	 * Initializes the one-time only attribute modifiers of all installed effects
	 * and registers the effects' event handler. Called after initDefaults.
	 */
	public static final void initFinalize() {
		// Only effects installed by now get their modifiers; a second call would add the modifiers
		// again and register another handler.
		__INSTANCES.values().forEach((e) -> e.initAttributeModifiers());
		MinecraftForge.EVENT_BUS.register(new NourishmentEffectsEventsHandler());
	}
}

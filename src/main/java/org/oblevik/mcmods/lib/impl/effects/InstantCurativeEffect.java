/*
 * Defines instant effects that apply a named cure profile to their target the moment they take
 * hold, and does nothing over time. The constructor stores the profile and checks whether its name
 * ends in "_bucket". The apply method then uses that flag to pick the bucket or curative profile
 * table. install() builds four bucket effects whose names are also their profiles, and the static
 * accessors look them up by those names, falling back to the placebo effect.
 */
package org.oblevik.mcmods.lib.impl.effects;

import javax.annotation.Nonnull;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

import org.oblevik.mcmods.lib.IniRegistries;
import org.oblevik.mcmods.lib.LibInfo;
import org.oblevik.mcmods.lib.Potions;
import org.oblevik.mcmods.lib.api.mod.IModInfo;

//Instant effect that applies a cure profile to its target. Profiles ending
//in "_bucket" are applied as bucket cures, others as curative ones.
public class InstantCurativeEffect extends EmptyEffect {

	/**
	 * Each name is at once the install key, the registry name and the cure profile of its effect.
	 */
	private final static String _MILK_BUCKET = "milk_bucket", _HONEY_BUCKET = "honey_bucket", 
			_BIRCH_BUCKET="birchsap_bucket", _LFOOD_BUCKET= "liqfood_bucket";

	/**
	 * Never null; a missing profile is stored as "NONE".
	 */
	@Nonnull
	protected final String _cure_profile;
	/**
	 * Set once from the profile's suffix; for example "honey_bucket" gives true.
	 */
	private final boolean _bucketful;

	@Nonnull
	public static final MobEffect honeyBucket() {
		return NourishmentEffect.getOrPlacebo(_HONEY_BUCKET);
	}

	@Nonnull
	public static final MobEffect milkBucket() {
		return NourishmentEffect.getOrPlacebo(_MILK_BUCKET);
	}
	
	@Nonnull
	public static final MobEffect birchsapBucket() {
		return NourishmentEffect.getOrPlacebo(_BIRCH_BUCKET);
	}
	
	@Nonnull
	public static final MobEffect liquidfoodBucket() {
		return NourishmentEffect.getOrPlacebo(_LFOOD_BUCKET);
	}
	
	
	/**
	 * Passes a null profile, so the effect uses "NONE" with the curative table.
	 */
	protected InstantCurativeEffect(final IModInfo mod, final String name, final int particleColor) {
		this(mod, name, null, particleColor);
	}

	/**
	 * The only constructor that registers the effect; the name doubles as the cure profile.
	 */
	private InstantCurativeEffect(@Nonnull final String cure_profile, final int particleColor) {
		this(LibInfo.getInstance(), cure_profile, cure_profile, particleColor);
		IniRegistries.autoregisterMobEffect(LibInfo.MOD_ID(), this, cure_profile);
	}

	/**
	 * Creates an effect whose cure profile may differ from its name; a null
	 * profile becomes "NONE".
	 */
	public InstantCurativeEffect(final IModInfo mod, final String name, final String cure_profile_or_tag, final int particleColor) {
		// Hidden, with no milk cure.
		super(mod, name, false, MobEffectCategory.BENEFICIAL, particleColor, false);
		_cure_profile = (cure_profile_or_tag!=null)? cure_profile_or_tag:"NONE";
		_bucketful = _cure_profile.endsWith("_bucket");
	}

	/**
	 * Install results are ignored; a name already taken keeps its first effect.
	 */
	static final void install() {
		NourishmentEffect.install(_MILK_BUCKET, new InstantCurativeEffect(_MILK_BUCKET, 0xFFFFFF));
		NourishmentEffect.install(_HONEY_BUCKET, new InstantCurativeEffect(_HONEY_BUCKET, 0xEEB823));
		NourishmentEffect.install(_BIRCH_BUCKET, new InstantCurativeEffect(_BIRCH_BUCKET, 0xC4CDAA));
		NourishmentEffect.install(_LFOOD_BUCKET, new InstantCurativeEffect(_LFOOD_BUCKET, 0xEDD2A0));
	}

	/**
	 * Marks the effect as instant.
	 */
	@Override
	public final boolean m_8093_() {
		return true;
	}
	
	/**
	 * Ready on every tick, whatever the remaining time or amplifier.
	 */
	public final boolean m_6584_(final int ticksRemaining, final int amplifier) {
		return true;
	}

	/**
	 * Applies this effect's cure profile to the target.
	 */
	@Override
	public void m_19461_(final Entity from, final Entity indirectFrom, final LivingEntity target, 
			final int amplifier, final double healby) {
		// The source entities, amplifier and heal amount are ignored; only the target and the
		// stored profile matter.
		Potions.CureProfiles.applyForOrForAllIn(target, (_bucketful? Potions.CureProfiles.BY_BUCKET : Potions.CureProfiles.CURATIVE), _cure_profile);
	}
}

package org.oblevik.mcmods.lib;

import java.util.Arrays;
import java.util.Locale;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;

import org.apache.commons.lang3.StringUtils;

/**
 * Damage type keys, damage source instantiators and related helpers.
 */
public class Damage
{
	/** Collection of mod-namespace {@link DamageType} keys. */
	public static class DmgTypes
	{
		/**Damage triggered by various means of accidental food-poisoning.*/
		public static final ResourceKey<DamageType> FOOD_POISON=register(LibInfo.r("food_poison"));

		/**Damage triggered by direct contact with prickly plants.*/
		public static final ResourceKey<DamageType> PRICKLY_PLANT=register(LibInfo.r("prickly_plant"));

		public static final ResourceKey<DamageType>register(@Nonnull ResourceLocation rid) {
			// Builds a key in the damage-type registry only. Nothing is added to any registry
			// here.
			return ResourceKey.m_135785_(Registries.f_268580_, rid);
		}

		protected DmgTypes() {
		}
	}

	/** Collection of {@link DamageSource} instantiators. */
	public static class DmgSources
	{
		public static final DamageSource instance(ResourceKey<DamageType> dt, @Nonnull Entity cause, @Nullable Entity originator) {
			// The damage type is looked up through the cause's level registry access, so cause
			// must not be null.
			return new DamageSource(cause.m_20193_().m_9598_().m_175515_(Registries.f_268580_).m_246971_(dt), cause, originator);
		}

		public static final DamageSource instance(ResourceKey<DamageType> dt, @Nonnull Entity originator) {
			// The same entity serves as both the direct cause and the originator.
			return instance(dt,originator,originator);
		}

		public static final DamageSource instance(ResourceKey<DamageType> dt, Level zone, Vec3 loc) {
			// A position-only source with no entities attached.
			return new DamageSource(zone.m_9598_().m_175515_(Registries.f_268580_).m_246971_(dt), null, null, loc);
		}

		public static final DamageSource instance(ResourceKey<DamageType> dt, RegistryAccess ra) {
			// No entities and no position, only the registry access used to look up the type.
			return new DamageSource(ra.m_175515_(Registries.f_268580_).m_246971_(dt), null, null, null);
		}

		protected DmgSources() {
		}
	}

	// Module internals
	//

	/**
	 * Pull the name off any {@code source}, guaranteeing its lowercased and defaulted.
	 *
	 * @return trimmed msgId, safely defaulted and in lower case.
	 * @param  what  any source
	 */
	@Nonnull
	public static final String name(@Nonnull DamageSource what) {
		// A null source gives an empty name despite @Nonnull. Locale.ROOT keeps the lowercase
		// result the same in every locale, e.g. " Food_Poison " becomes "food_poison".
		final String name=(what==null)?"":StringUtils.trimToEmpty(what.m_19385_());
		return name.toLowerCase(Locale.ROOT);
	}

	/**
	 * Quick'n'dirty discriminator to identify a damage source by its msgid.
	 *
	 * @param  what  any source
	 * @param  hints  name fragments to look for
	 * @return  {@code true} if the source's name contains any of the hints.
	 */
	public static final boolean maybe(@Nonnull DamageSource what, String... hints) {
		final String dmg_by_name=name(what);
		// A plain substring match against the lowercased name. Hints with capitals never match.
		// With no hints the result is false. Example: "prickly_plant" matches the hint "prick".
		return Arrays.stream(hints).anyMatch(dmg_by_name::contains);
	}

	// Module mainline
	//

	private static final DeferredRegister<DamageType> DAMAGE_TYPE_REGISTER=DeferredRegister.create(Registries.f_268580_, CarrotsLib.MOD_ID);

	/** Called from the CarrotsLib constructor. */
	static final void initSupport() {
		// The static DeferredRegister is attached to the mod event bus here, from the CarrotsLib
		// constructor.
		DAMAGE_TYPE_REGISTER.register(FMLJavaModLoadingContext.get().getModEventBus());
		LibInfo.LOG.debug("carrots/lib supporting damage types registry inited");
	}
}

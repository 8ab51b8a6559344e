/*
 * Forge recipe condition that passes when a tag of a chosen registry kind exists, optionally also
 * requiring a given id to be registered and bound to that tag, with the result optionally
 * inverted. The Serializer turns the JSON keys value, tag_type, has and inverse into constructor
 * arguments, and write emits the same keys back. Each TagType constant supplies both the existence
 * check and, except MISSING, the registry used for the binding check.
 */
package org.oblevik.mcmods.lib.recipes;

import com.google.gson.JsonObject;

import java.util.Locale;
import java.util.Optional;
import java.util.function.BiPredicate;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.GsonHelper;
import net.minecraftforge.common.crafting.conditions.ICondition;
import net.minecraftforge.common.crafting.conditions.IConditionSerializer;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;

import org.oblevik.mcmods.lib.LibInfo;
import org.oblevik.mcmods.lib.RID;

/**
 * Predicate that a specified tag id is defined or not. Note you can also
 * check that a tag key has a resource bound.<p>
 * NOTE: You should keep use of this feature to a minimun. Too much use and
 * the benefits of data-drive development can get diminished.
 */
public final class TagIsPresentCondition extends IncludeConditionBase {
	/**
	 * Parsing has no spelling for ITEM, so "item" or any unknown name gives null, which the
	 * constructor turns into ITEM.
	 */
	public enum TagType implements BiPredicate<String,ICondition.IContext> {
		/**Impossible test; always false.*/
		MISSING((t,i)->false),
		
		ITEM((t,i)->!RID.isIngredientUndefined(t,i), ()->ForgeRegistries.ITEMS), BLOCK((t,i)->!RID.isBlockUndefined(t,i), ()->ForgeRegistries.BLOCKS),
		FLUID((t,i)->!RID.isFluidUndefined(t,i), ()->ForgeRegistries.FLUIDS), FLUID_TYPE((t,i)->!RID.isFluidTypeUndefined(t,i), ()->ForgeRegistries.FLUID_TYPES.get()),
		ENTITY((t,i)->RID.getEntityTypeTag(t)!=null, ()->ForgeRegistries.ENTITY_TYPES), ENCHANTMENT((t,i)->RID.getEnchantmentTag(t)!=null, ()->ForgeRegistries.ENCHANTMENTS),
		EFFECT((t,i)->RID.getMobEffectTag(t)!=null, ()->ForgeRegistries.MOB_EFFECTS), POTION((t,i)->RID.getPotionTag(t)!=null, ()->ForgeRegistries.POTIONS);

		TagType(BiPredicate<String,ICondition.IContext> check, @Nullable Supplier<IForgeRegistry<?>> regget) {
			this._impl = check;
			this._regget=regget;
		}

		TagType(BiPredicate<String,ICondition.IContext> check) {
			this(check,null);
		}

		@Override
		public final boolean test(String tag, @Nullable ICondition.IContext icc) { return this._impl.test(tag, icc); }

		/**
		 * Output round-trips through fromLString: MISSING becomes "false", and FLUID_TYPE becomes
		 * "fluid_type". ITEM gives "item", which does not parse, but write never emits it.
		 */
		public final String Lstring() { return this==MISSING ? "false" : name().toLowerCase(Locale.ROOT); }

		/**
		 * Empty for MISSING, which has no supplier, or when the supplier returns null.
		 */
		public final Optional<IForgeRegistry<?>> registry() { return _regget==null ? Optional.empty() : Optional.ofNullable(_regget.get()); }

		/**
		 * Returns false when there is no registry. Otherwise icc must be non-null, because it is
		 * dereferenced here even though the two-argument test accepts null.
		 */
		boolean has(String tag, ResourceLocation wanted, ICondition.IContext icc) {
			Optional<IForgeRegistry<?>> opt = registry();
			boolean is = false;
			if (opt.isPresent()) {
				// The id must be a registry key and also be bound to the tag that the tag string
				// names in that registry.
				is=opt.get().containsKey(wanted) && RID.isBound(icc.getTag(opt.get().tags().createTagKey(new ResourceLocation(tag))),wanted);
			}
			return is;
		}

		@Nullable
		public static final TagType fromLString(@Nullable String s) {
			if (s!=null && !s.isEmpty()) {
				s=s.toLowerCase(Locale.ROOT);
				if ("block".equals(s)) return BLOCK;
				else if ("fluid".equals(s)) return FLUID;
				else if ("fluidtype".equals(s) || "fluid_type".equals(s)) return FLUID_TYPE;
				else if ("false".equals(s) || "impossible".equals(s)) return MISSING;
				else if ("effect".equals(s) || "mobeffect".equals(s)) return EFFECT;
				else if ("potion".equals(s)) return POTION;
				else if ("entity".equals(s) || "entitytype".equals(s) || "entity_type".equals(s)) return ENTITY;
				else if ("enchant".equals(s) || "enchantment".equals(s)) return ENCHANTMENT;
			}
			return null;
		}

		private final BiPredicate<String,ICondition.IContext> _impl; @Nullable private final Supplier<IForgeRegistry<?>> _regget;
	}

	public static final ResourceLocation NAME = LibInfo.r("tag_exists");
	final String _tag; final TagType _type;
	final boolean _is_not;
	@Nullable final ResourceLocation _wanted;

	@Override
	public ResourceLocation getID() { return NAME; }

	@Override
	public boolean test(ICondition.IContext icc) {
		// The binding check runs only when the tag check passed, so a missing tag never reaches
		// has.
		boolean is = _type.test(_tag, icc);
		if (is && _wanted!=null) is &= _type.has(_tag, _wanted, icc);
		// Applies inversion as an equality. For example, is=false with inverse=true gives
		// false==false, which is true.
		return is==!_is_not;
	}

	TagIsPresentCondition(String tag, @Nullable TagType type, boolean inverse, @Nullable ResourceLocation want) {
		this._tag = tag;
		// A null type, from an absent, unknown or "item" tag_type, means item tags.
		this._type = type==null ? TagType.ITEM : type;
		this._is_not = inverse;
		this._wanted=want;
	}

	public static class Serializer implements IConditionSerializer<TagIsPresentCondition> {

		public final static Serializer INSTANCE = new Serializer();

		public ResourceLocation getID() { return NAME; }

		@Override
		public final TagIsPresentCondition read(JsonObject json) {
			String name = GsonHelper.m_13851_(json, "value", "supercalifragilisticexpialidocious");
			TagType type = TagType.fromLString(GsonHelper.m_13851_(json, "tag_type", null));
			final String rid = GsonHelper.m_13851_(json,"has",null);
			return new TagIsPresentCondition(name, type, GsonHelper.m_13855_(json, "inverse", false), rid!=null ? ResourceLocation.m_135820_(rid) : null);
		}

		@Override
		public final void write(JsonObject json, TagIsPresentCondition cond) {
			// When the tag is the read-side placeholder, nothing is written, so type, inverse and
			// has are dropped too.
			if (!"supercalifragilisticexpialidocious".equals(cond._tag)) {
				json.addProperty("value", cond._tag);
				// ITEM is left out because reading an absent tag_type already yields ITEM.
				if (cond._type!=TagType.ITEM) json.addProperty("tag_type", cond._type.Lstring());
				json.addProperty("inverse", cond._is_not);
				if (cond._wanted!=null) json.addProperty("has",cond._wanted.toString());
			}
		}
	}
}

/*
 * Loot function that rolls an XP level from a RandomNumber and enchants the stack with the list
 * EnchantmentHelper.m_220297_ builds for that level. A blank book is first swapped for a sample
 * item of the configured Profile, or for an Items.f_42517_ stack when there is none, so the list
 * fits that profile. The list is then written onto a new Items.f_42690_ stack. An empty list falls
 * back to the parent's special-item enchantments through buildRandomList. The nested Serializer
 * maps the fields to JSON and omits default values.
 */
package org.oblevik.mcmods.lib.loot;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;

import java.util.List;
import java.util.random.RandomGenerator;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.util.GsonHelper;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.EnchantedBookItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.Tiers;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.EnchantmentInstance;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.functions.LootItemFunctionType;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

import org.oblevik.mcmods.lib.Enchants;
import org.oblevik.mcmods.lib.ItemStacks;
import org.oblevik.mcmods.lib.SharedGlue;
import org.oblevik.mcmods.lib.Whatis;
import org.oblevik.mcmods.lib.impl.RandomNumber;

/**
 * Adds enchantments compatible WITH an item using an XP-based shotgun
 * approach similar to Minecraft's enchantment table except more predictable.
 * <p>
 * <i>Note: loot levels are recorded as a general <code>RandomNumber</code></i>
 * <p>
 * <i>Special Case For Blank Books</i>: if the current item is a blank
 * book you can generate a named profile of enchantments (eg. 'vanilla',
 * 'armor', 'tool', etc).
 *
 * @see EnchantCompatibleFunction.Profile
 */
public final class EnchantCompatibleWithLevelsFunction extends EnchantCompatibleFunction {
	/**
	 * Value read once from Tiers.WOOD and passed to buildRandomList, only in the fallback path, as
	 * the enchantibility for that roll.
	 */
	private static final int _OTHER_ENCHANTIBILITY = Tiers.WOOD.m_6601_();
	
	/**
	 * withLevels and profile may be null: a null withLevels makes each call derive its level range
	 * from the loot context, and a null profile makes blank books use a plain Items.f_42517_
	 * sample.
	 */
	public EnchantCompatibleWithLevelsFunction(final LootItemCondition[] conditions, @Nullable final RandomNumber withLevels, final boolean treasure, final boolean strip, @Nullable final Profile profile, final boolean retitle) {
		super(conditions);
		_withLevels=withLevels;
		_profile=profile;
		_allowTreasure=treasure;
		_stripCurses=strip;
		_reTitle=retitle;
	}

	@Override
	public LootItemFunctionType m_7162_() {
		return CarrotsLootTypes.Functions.COMPAT_ENCHANT;
	}

	@Nonnull 
	private List<EnchantmentInstance> buildEnchantmentList(final ItemStack in, final boolean isBook, final RandomNumber levels, final RandomSource ras) {
		final RandomGenerator rng = SharedGlue.prng(ras);
		final int xpLevel = levels.getInt(rng);
		ItemStack use = in;
		if (isBook) {
			// The sample item replaces the book so that the chosen enchantments suit that
			// profile's kind of item.
			if (_profile!=null)
				use = Profile.example(_profile, rng);
			else
				use = new ItemStack(Items.f_42517_);		
			}
		List<EnchantmentInstance> enchantments = EnchantmentHelper.m_220297_(ras, use, xpLevel, _allowTreasure);
		if (enchantments.isEmpty()) { // shouldn't happen...?
			// Silly items are only allowed when no profile is set and isSillyItem accepts the
			// item. The fallback list is drawn from these with the fixed _OTHER_ENCHANTIBILITY and
			// the same XP level.
			final List<Enchantment> missing = getSpecialItemsEnchantments(use,(_profile==null) && isSillyItem(use));
			if (missing!=null) 
				enchantments = buildRandomList(use,_OTHER_ENCHANTIBILITY, xpLevel, _allowTreasure, ras, missing);
			}
		return enchantments;
		}

	/**
	 * Picks the level range, builds the list, optionally strips curses, and then applies the list.
	 * When the list ends up empty, out stays the input stack.
	 */
	@Override
	public ItemStack m_7372_(final ItemStack in, final LootContext context) {
		ItemStack out = in;
		boolean renamed = false;
		final RandomNumber withLevels;
		if (_withLevels==null) {
			// Without configured levels, the range grows with the context value. A value of 2,
			// which lies within the 0..10 bounds given to m_14036_, gives luck_factor 6,
			// min_levels 9 and max_levels 26. A value of 0 gives 3 to 20, and 10 gives 20 to 50.
			final float luck_factor = 3.0f * Mth.m_14036_(context.m_78945_(), 0.0f, 10.0f);
			final float min_levels = Mth.m_14036_(3 + luck_factor, 3.0f, 20.0f);
			final float max_levels = 20.0f + luck_factor;
			withLevels = RandomNumber.between(min_levels, max_levels);
			}
		else
			withLevels = _withLevels;
		final boolean isBook = Whatis.isBlankBook(in.m_41720_());
		final List<EnchantmentInstance> enchantments = buildEnchantmentList(in, isBook, withLevels, context.m_230907_());
		if (_stripCurses)
			Enchants.strippedOfCurses(enchantments);
		if (!enchantments.isEmpty()) {
			// Only books get a new stack; they receive each entry through
			// EnchantedBookItem.m_41153_, while other items are enchanted in place on the input
			// stack.
			if (isBook)
				out = new ItemStack(Items.f_42690_);
			for(EnchantmentInstance edata: enchantments) {
				if (isBook)
					EnchantedBookItem.m_41153_(out, edata);
				else
					out.m_41663_(edata.f_44947_, edata.f_44948_);
				}
			// Retitling needs a non-BOOK profile and at least two enchantments; a book with a
			// single enchantment keeps the copied display name.
			if (_reTitle && isBook && _profile!=null && enchantments.size()>1 && _profile!=Profile.BOOK) {
				Profile.reTitle(out, _profile);
				renamed = true;
				}
			}
		if (!renamed)
			ItemStacks.copyDisplayName(in, out);
		return out;
		}

	/**
	 * JSON keys: 'levels' (absent means a range derived from the context), 'profile', 'treasure'
	 * and 'varnish' (both default false) and 'retitle' (default true).
	 */
	public static class Serializer extends EnchantCompatibleFunction.Serializer<EnchantCompatibleWithLevelsFunction> {

    	@Override
        public EnchantCompatibleWithLevelsFunction m_6821_(JsonObject object, JsonDeserializationContext deserializationContext, LootItemCondition[] conditions) {
			RandomNumber withLevels = null;
			if (object.has("levels"))
				withLevels = RandomNumber.deserialize(object.get("levels"));
			final Profile profile = Profile.fromLString(GsonHelper.m_13851_(object, "profile", null));
			final boolean treasureFlag = GsonHelper.m_13855_(object, "treasure", false);
			// The curse-stripping flag is stored under the JSON key 'varnish'.
			final boolean stripFlag = GsonHelper.m_13855_(object, "varnish", false);
			final boolean retitleFlag = GsonHelper.m_13855_(object, "retitle", true);
			return new EnchantCompatibleWithLevelsFunction(conditions, withLevels, treasureFlag, stripFlag, profile, retitleFlag);
	        }

    	@Override
        public void m_6170_(JsonObject object, EnchantCompatibleWithLevelsFunction lfunction, JsonSerializationContext serializationContext) {
			if (lfunction._profile!=null && lfunction._profile!=Profile.BOOK) { // skip BOOK because it's the default
				String profile = Profile.toLString(lfunction._profile);
				object.add("profile", serializationContext.serialize(profile));
				}
			if (lfunction._withLevels!=null)
				object.add("levels", RandomNumber.serialize(lfunction._withLevels));
			if (lfunction._allowTreasure) // omit 'default/false' boolean 
				object.add("treasure", serializationContext.serialize(true));
			if (lfunction._stripCurses) // omit 'default/false' boolean
				object.add("varnish", serializationContext.serialize(true));
			if (!lfunction._reTitle) // omit 'default/true' boolean
				object.add("retitle", serializationContext.serialize(false));
	        }
		}

	/**
	 * _reTitle only has an effect on blank books that have a non-BOOK profile.
	 */
	final boolean _allowTreasure,_stripCurses,_reTitle; //NOSONAR
	@Nullable
	final RandomNumber _withLevels;
	@Nullable
	final Profile _profile;
	}

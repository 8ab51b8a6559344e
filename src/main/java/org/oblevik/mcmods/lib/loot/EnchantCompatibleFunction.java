package org.oblevik.mcmods.lib.loot;

import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.random.RandomGenerator;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.util.random.WeightedEntry;
import net.minecraft.util.random.WeightedRandom;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.EnchantmentInstance;
import net.minecraft.world.level.storage.loot.functions.LootItemConditionalFunction;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraftforge.common.Tags;

import org.oblevik.mcmods.lib.ItemStacks;
import org.oblevik.mcmods.lib.LibInfo;
import org.oblevik.mcmods.lib.RID;
import org.oblevik.mcmods.lib.SharedGlue;
import org.oblevik.mcmods.lib.Whatis;
import org.oblevik.mcmods.lib.impl.SecureRandomSource;

/**
 * Base class for enchanting-related loot functions.
 */
public abstract class EnchantCompatibleFunction extends LootItemConditionalFunction {

	public EnchantCompatibleFunction(final LootItemCondition[] ACONDITS) {
		super(ACONDITS);
	}

	/**
	 * Only non-empty items in the common rods tag can qualify.
	 */
	final static boolean isSillyItem(final ItemStack item) {
		return !item.m_41619_()
				&& item.m_204117_(Tags.Items.RODS)
				&& !item.m_41793_();
	}

	/** If the given item is eligible for special enchantments based on its type, this returns
	 *  that fixed set of enchantments. If the item should not get any special enchantments,
	 *  null is returned.
	 */
	@Nullable
	public final static List<Enchantment> getSpecialItemsEnchantments(@Nullable final ItemStack what, final boolean silly_mode) {
		// Branches are tried in order and the first match wins. The silly list applies only when
		// silly_mode is on and no earlier branch matched. Arrays.asList lists are fixed-size, so
		// callers cannot add or remove entries.
		List<Enchantment> list= null;	// 'null' means none
		if (!ItemStacks.isEmpty(what)) {
			final Item item= what.m_41720_();
			if (Whatis.isSimpleShield(item) || item==Items.f_42747_) {
				list= Arrays.asList(SharedGlue.Enchantment_unbreaking, SharedGlue.Enchantment_mending,
						SharedGlue.Enchantment_projectile_protection, SharedGlue.Enchantment_blastProtection, SharedGlue.Enchantment_protection, SharedGlue.Enchantment_thorns, 
						SharedGlue.Enchantment_vanishingCurse);
			} else if (Whatis.isNaturalFlightGear(item)) {
				list= Arrays.asList(SharedGlue.Enchantment_unbreaking, SharedGlue.Enchantment_mending,
						SharedGlue.Enchantment_protection, SharedGlue.Enchantment_vanishingCurse);
			} else if (Whatis.isSimpleShears(item)) {
				list= Arrays.asList(SharedGlue.Enchantment_unbreaking, SharedGlue.Enchantment_mending,
						SharedGlue.Enchantment_fortune, SharedGlue.Enchantment_fireAspect, SharedGlue.Enchantment_vanishingCurse);
			} else if (Whatis.isFlintAndSteel(item)) {
				list= Arrays.asList(SharedGlue.Enchantment_unbreaking, SharedGlue.Enchantment_mending,
						SharedGlue.Enchantment_fireAspect, SharedGlue.Enchantment_vanishingCurse);
			} else if (silly_mode && isSillyItem(what)) {
				list= Arrays.asList(SharedGlue.Enchantment_knockback, SharedGlue.Enchantment_fireAspect, SharedGlue.Enchantment_fortune,
						SharedGlue.Enchantment_power, SharedGlue.Enchantment_baneOfArthropods, SharedGlue.Enchantment_unbreaking,
						SharedGlue.Enchantment_vanishingCurse);
			}
		}
		return list;
	}

	/** Return a list of enchantments that could fit an item (like normal enchanting table) at this
	 *  XP level.  The 'allowTreasure' parameter specifies whether treasure enchants are allowed.
	 *  <p>
	 *  For each enchantment, the highest level whose cost range contains the XP level is used;
	 *  enchantments with no such level are left out.
	 */
	@Nonnull
	public final static List<EnchantmentInstance> getPossibilities(final int xpLevel, final boolean forBook,
				final boolean allowTreasure, @Nonnull final Iterable<Enchantment> from) {
		// This is always a fresh list, so callers may modify it; buildRandomList removes entries
		// from it.
		final List<EnchantmentInstance> list= new ArrayList<>(13);
		for (final Enchantment e: from) {
			if (!e.m_6592_()) continue;
			if (!allowTreasure && e.m_6591_()) continue;
			if (forBook && !e.isAllowedOnBooks()) continue;
			// The loop counts down to the lower level inclusive, so the first level whose cost
			// range holds xpLevel is the highest one, and break stops there.
			for (int eLevel= e.m_6586_(); eLevel>e.m_44702_()-1; eLevel--) {
				if (xpLevel<e.m_6183_(eLevel)) continue;
				if (xpLevel>e.m_6175_(eLevel)) continue;
				list.add(new EnchantmentInstance(e, eLevel));
				break;
			}
		}
		return list;
	}

	/** Return a built list of enchantments selected from the given set of eligible enchantments
	 * that would fit the specified target from the (implicit) enchanting table, if it was at this
	 * XP level.
	 * <p>
	 * The 'allowTreasure' parameter specifies whether treasure-type enchants are allowed. Calling
	 * with an empty or null target item returns an empty list.
	 * 
	 * @param target The target item
	 * @param enchantability If zero or positive, overrides the target item's default enchantability
	 * 						 (zero yields no enchantments). If negative, get target item's enchantability
	 * 						 value (treating blank books as minimum of '1').
	 * @param xpLevel The target XP level
	 * @param allowTreasure Allow treasure-level enchantments?
	 * @param ras Random source (if null, a shared secure random source is used)
	 * @param possls Source of possible enchantments
	 */
	@Nonnull
	public final static List<EnchantmentInstance> buildRandomList(@Nonnull final ItemStack target, final int enchantability, final int xpLevel,
				final boolean allowTreasure, final @Nullable RandomSource ras, @Nonnull final Iterable<Enchantment> possls) {
		final List<EnchantmentInstance> list= new ArrayList<>(13);
		// A null or empty target returns the empty list without touching the random source.
		if (ItemStacks.isEmpty(target)) return list;
		final boolean forBook= Whatis.isBlankBook(target.m_41720_());
		int n= enchantability;
		// A negative argument means use the item's own value, with blank books raised to at least
		// 1. An explicit 0 skips enchanting and returns an empty list.
		if (n<0) { n= target.getEnchantmentValue(); if (forBook && n<=0) n= 1; }
		if (n>0) {
			final RandomSource rand= ras!=null ? ras : _RNG;
			int v= xpLevel;
			// This adds 1 plus two draws, each bounded by n/4+1. For enchantability 10 the bound
			// is 3.
			v+= 1 + rand.m_188503_(n/4+1) + rand.m_188503_(n/4+1);
			// The two samples minus one, scaled by 0.15, give a symmetric adjustment around zero.
			// For example, v=20 with factor 0.1 rounds to 22.
			final float fuzzyfactor= (rand.m_188501_() + rand.m_188501_() - 1)*0.15f;
			v= Mth.m_14045_(Math.round(v+v*fuzzyfactor), 1, Integer.MAX_VALUE);
			final List<EnchantmentInstance> pa= EnchantCompatibleFunction.getPossibilities(v, forBook, allowTreasure, possls);
			if (!pa.isEmpty()) {
				EnchantmentInstance d;
				d= WeightedRandom.m_216822_(rand, pa).orElse(null);
				if (d!=null) list.add(d);
				// Halving v after each extra pick makes a further pick less likely, e.g. v=40 then
				// 20 then 10. The loop also ends once pa has nothing left.
				while (rand.m_188503_(50)<=v) {
					EnchantmentHelper.m_44862_(pa, list.get(list.size()-1));
					if (pa.isEmpty()) break;
					d= WeightedRandom.m_216822_(rand, pa).orElse(null);
					if (d!=null) list.add(d);
					v/= 2;
				}
			}
		}
		return list;
	}

	protected final static SecureRandomSource _RNG= new SecureRandomSource();

	/**
	 * Enchantment profile naming a weighted set of sample items. Profiles with a tag
	 * can have their samples extended by the items in the <code>enchantables/*</code> tag.
	 * <p>
	 * The {@link #example(Profile, RandomGenerator, EnumMap)} factories pick a random sample
	 * item for a profile.
	 */
	public enum Profile {

		/** Generic book profile, also the fallback sample set */
		BOOK,
		WEAPON,
		TOOL,
		ARMOR,
		BOW("bows", 2),
		WINGS,
		HEAD,
		FEET,
		FISHROD("fishing_rods", 2),
		SHIELD("shields", 2),
		SPECIALARMOR("special_armor", 4),
		BAUBLE("baubles", 2);

		/** Samples for {@link Profile#BOOK}, also used when a profile has no samples. */
		private static final List<SampleItem> _BOOK;

		/** Built-in samples for every profile; not changed after class init. */
		private static final EnumMap<Profile, List<SampleItem>> _DEFAULTS_BASE;

		/** Runtime samples for every profile. Starts as a copy of {@link #_DEFAULTS_BASE};
		 * {@link #addTaggedProfileSamples()} adds the items of each profile's tag.
		 */
		private static final EnumMap<Profile, List<SampleItem>> _DEFAULTS;

		/**
		 * Samples are looked up in this order: the caller's map, then the runtime default for the
		 * profile, then _BOOK. If the weighted pick yields nothing, the weight-0 EMPTY entry
		 * supplies the item.
		 */
		public static final ItemStack example(@Nonnull final Profile profile, @Nullable final RandomGenerator rng, @Nullable final EnumMap<Profile, List<SampleItem>> sampleitems) {
			final RandomGenerator r= (rng!=null ? rng : _RNG);
			final EnumMap<Profile, List<SampleItem>> m= (sampleitems!=null ? sampleitems : _DEFAULTS);
			final List<SampleItem> defchoices= _DEFAULTS.getOrDefault(profile, _BOOK);
			final List<SampleItem> choices= m.getOrDefault(profile, defchoices);
			return new ItemStack(
					WeightedRandom.m_216822_(
							SharedGlue.mrandom_shared(r, _RNG),
							choices
							).orElse(SampleItem.EMPTY).sampleitem
					);
		}

		public static final ItemStack example(@Nonnull final Profile profile, final RandomGenerator rng) {
			return example(profile, rng, null);
		}

		/** If the <code>lsid</code> is a string naming an enchantment profile (any case), then
		 * this returns the actual {@link Profile} instance, or null if not valid.
		 * @see #toLString(Profile)
		 */
		@Nullable
		public final static Profile fromLString(@Nullable String lsid) {
			if (lsid!=null) {
				// Locale.US keeps case conversion the same on every default locale, so names with
				// 'I' still match.
				lsid= lsid.toUpperCase(Locale.US);
				for (final Profile p: _VALUES)
					if (p.name().equals(lsid)) return p;
			}
			return null;
		}

		/** Return the public id of this profile, which is just the {@link #name()}.
		 * @see #fromLString(String)
		 */
		@Nullable
		public final static String toLString(@Nullable Profile p) {
			return p==null ? null : p.name();
		}

		/** Set the name override of the item to the profile's title
		 * <pre>
		 * 	enchantedBook.profile.X
		 * </pre>
		 * <p>
		 * Does nothing if <code>profile==BOOK</code> or <code>profile==null</code>.
		 */
		public final static void reTitle(@Nonnull final ItemStack book, @Nullable final Profile profile) {
			if (profile!=null && profile!=BOOK)
				ItemStacks.setUnlocalizedNameOverride(book, LibInfo.lstring("enchantedBook.profile."+profile.name()));
		}

		/** Rebuild the runtime samples of every tagged profile from its built-in samples
		 * plus the items currently in its tag.
		 * <p>
		 * See the {@link #_DEFAULTS} and {@link #_DEFAULTS_BASE} map descriptions for more information.
		 */
		final static void addTaggedProfileSamples() {
			// Each call rebuilds from _DEFAULTS_BASE, so repeated calls, such as after tags
			// reload, don't pile up duplicate tag items. Every tagged profile has a base entry, so
			// defaults is never null.
			for (final Profile p: _VALUES) {
				if (p.tag()!=null) {
					final List<SampleItem> defaults= _DEFAULTS_BASE.get(p);
					final List<SampleItem> copycat= Lists.newArrayList(defaults);
					_DEFAULTS.put(p, copycat);
					// Tag items share the profile's tag weight, e.g. 4 for SPECIALARMOR against 10
					// for each built-in armor piece.
					for (final Item i: RID.getItemsInGroup(p.tag())) {
						copycat.add(new SampleItem(p.tagWeight(), i));
					}
				}
			}
		}

		/** Construct profile without a tag. */
		private Profile() {
			_tag= null;
			_tag_weight= 0;
		}

		/** Construct profile whose samples are extended by the <code>enchantables/</code> tag of the given path. */
		private Profile(final String targetPathWithNS, final int tagWeight) {
			_tag= "enchantables/" + targetPathWithNS;
			_tag_weight= tagWeight;
		}

		@Nullable
		public String tag() { return _tag; }

		int tagWeight() { return _tag_weight; }

		@Nullable
		private final String _tag;
		private final int _tag_weight;

		//------------------------------------------------------------------------------------
		static {
			_BOOK= Arrays.asList(
					new SampleItem(6, Items.f_42517_)
					);

			// Every profile gets an entry here. The Arrays.asList lists are fixed-size, so they
			// are only read, never extended.
			EnumMap<Profile, List<SampleItem>> map= new EnumMap<>(Profile.class);
			map.put(BOOK, _BOOK);
			map.put(BAUBLE, Arrays.asList(new SampleItem(  6, Items.f_42747_)) );
			map.put(WINGS, Arrays.asList(new SampleItem(  6, Items.f_42741_)) );
			map.put(WEAPON, Arrays.asList(
					new SampleItem(3, Items.f_42433_),
					new SampleItem(12, Items.f_42430_),
					new SampleItem(4, Items.f_42411_),
					new SampleItem(4, Items.f_42420_),
					new SampleItem(1, Items.f_42713_),
					new SampleItem(2, Items.f_42717_))
					);
			map.put(TOOL, Arrays.asList(
					new SampleItem(5, Items.f_42431_),
					new SampleItem(10, Items.f_42432_),
					new SampleItem(2, Items.f_42434_),
					new SampleItem(5, Items.f_42433_),
					new SampleItem(4, Items.f_42523_),
					new SampleItem(2, Items.f_42422_))
					);
			map.put(ARMOR, Arrays.asList(
					new SampleItem(5, Items.f_42476_),
					new SampleItem(5, Items.f_42477_),
					new SampleItem(5, Items.f_42478_),
					new SampleItem(5, Items.f_42479_),
					new SampleItem(3, Items.f_42740_),
					new SampleItem(3, Items.f_42408_),
					new SampleItem(3, Items.f_42469_))
					);
			map.put(HEAD, Arrays.asList(
					new SampleItem(10, Items.f_42476_),
					new SampleItem(3, Items.f_42464_)) 
					);
			map.put(FEET, Arrays.asList(
					new SampleItem(10, Items.f_42479_),
					new SampleItem( 2, Items.f_42467_)) 
					);
			map.put(BOW, Arrays.asList(
					new SampleItem(10, Items.f_42411_),
					new SampleItem( 3, Items.f_42717_)) 
					);
			map.put(FISHROD, Arrays.asList(new SampleItem(10, Items.f_42523_)) );
			map.put(SHIELD, Arrays.asList(new SampleItem(10, Items.f_42740_)) );
			map.put(SPECIALARMOR, Arrays.asList(
					new SampleItem(10, Items.f_42476_),
					new SampleItem(10, Items.f_42477_),
					new SampleItem(10, Items.f_42478_),
					new SampleItem(10, Items.f_42479_),
					new SampleItem( 6, Items.f_42740_),
					new SampleItem( 6, Items.f_42408_),
					new SampleItem( 6, Items.f_42469_)) 
					);
			_DEFAULTS_BASE= map;

			// The runtime map holds separate growable ArrayLists, so changing them never alters
			// the base lists.
			map= new EnumMap<>(Profile.class);			// mutable copies of the base lists
			for (final Profile p: _DEFAULTS_BASE.keySet()) {
				map.put(p, Lists.newArrayList(_DEFAULTS_BASE.get(p)));
			}
			_DEFAULTS= map;
		}

		/**
		 * This is assigned after the static block, so fromLString and addTaggedProfileSamples must
		 * not run during class init.
		 */
		private final static Profile[] _VALUES= values();
	}

	/** Weighted sample item used by the profile examples.
	 */
	public static class SampleItem extends WeightedEntry.IntrusiveBase {

		public SampleItem(final int weight, @Nonnull final Item sampleitem) {
			super(weight);
			this.sampleitem= Objects.requireNonNull(sampleitem, "sample item");
		}

		public final Item sampleitem;

		/**
		 * A weight of 0 keeps this fallback out of any weighted pick. It is only used through
		 * orElse.
		 */
		final static SampleItem EMPTY= new SampleItem(0, Items.f_41852_);	// for 'missing list' default
	}

	public static abstract class Serializer<K extends LootItemConditionalFunction> extends LootItemConditionalFunction.Serializer<K> {
		protected Serializer() { }
	}
}

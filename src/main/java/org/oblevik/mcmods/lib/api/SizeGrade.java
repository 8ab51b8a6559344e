package org.oblevik.mcmods.lib.api;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.stream.Stream;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.Util;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.tags.TagKey;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.apache.commons.lang3.StringUtils;
import org.oblevik.mcmods.lib.LibInfo;
import org.oblevik.mcmods.lib.RID;
import org.oblevik.mcmods.lib.SharedGlue;
import org.oblevik.mcmods.lib.Strings;
import org.oblevik.mcmods.lib.capability.ISized;

/**
 * Abstract representation of the 'size' of an entity, item or resource. The multiplier values are
 * suggestions.
 * <p/><b>Index:</b> {@link #index} is the ordinal less one, so UNKNOWN is -1.
 * <p/><b>Tags:</b> Known grades map to item tags and to {@code forge:size_grades/} entity tags
 * (with a separate {@code child/} tag for young mobs).
 * <p/><b>Strings:</b> Follows the {@code name().toLowerCase()} pattern, plus synonyms.
 */
public enum SizeGrade implements StringRepresentable, ICommonlyNamed
{
	/**
	 * A negative first argument means the grade gets no item, entity or child tags. The float is
	 * the suggested multiplier, and the rest are lowercase synonyms.
	 */
	UNKNOWN(-1,    0.0f,         "none"),
	SINGULARITY(-1,0.0f,         "point","dot"),
	TINY(1,        0.10f,        "teeny","teensy","pinch"),
	/**
	 * Constants without a group argument go through the two-argument constructor with group 1, so
	 * they get all three tags.
	 */
	VERYSMALL(0.25f, "very_small", "minute"),
	SMALL(1.0f,    "base"),
	MEDIUM(1.5f,   "normal", "default", "standard"),
	LARGE(2.0f,    "big"),
	VERYLARGE(2.75f,"very_large", "verybig", "very_big"),
	HUGE(4.0f,     "jumbo", "giant", "hueg", "hyooj"),
	ENORMOUS(-1,   0.0f,         "colossal","gigantic","massive","mahoosive"),
	GALACTIC(-1,   0.0f,         "supermassive","very_massive");

	//^^^ Size comparisons rely on this order (min-to-max after SINGULARITY).

	public static final SizeGrade BASE = SMALL;
	/** The 3 most common sizegrades: small, medium and large. */
	public static final List<SizeGrade> SET3 = Collections.unmodifiableList(Util.m_137469_(new ArrayList<>(), list->{
		list.add(SMALL);  // 1x
		list.add(MEDIUM); // 1.5x
		list.add(LARGE);  // 2x
	}));
	/** The 5 more common sizegrades: verysmall, small, medium, large and verylarge. */
	public static final List<SizeGrade> SET5 = Collections.unmodifiableList(Util.m_137469_(new ArrayList<>(), list->{
		list.add(VERYSMALL); // 0.25
		list.add(SMALL);     // 1x
		list.add(MEDIUM);    // 1.5x
		list.add(LARGE);     // 2x
		list.add(VERYLARGE); // 2.75
	}));
	/** The 7 likely sizegrades to ever be used, inc tiny size and the 'huge = 4x' idiom. */
	public static final List<SizeGrade> SET7 = Collections.unmodifiableList(Util.m_137469_(new ArrayList<>(), list->{
		list.add(TINY);      // 0.1
		list.add(VERYSMALL); // 0.25
		list.add(SMALL);     // 1x
		list.add(MEDIUM);    // 1.5x
		list.add(LARGE);     // 2x
		list.add(VERYLARGE); // 2.75
		list.add(HUGE);      // 4x
	}));
	/** The 6 SGs tracked on entity types via forge:size_grades/ tags. */
	public static final List<SizeGrade> ENTITY_SET = Collections.unmodifiableList(Util.m_137469_(new ArrayList<>(), list->{
		list.add(TINY);
		list.add(VERYSMALL);
		list.add(SMALL);
		list.add(MEDIUM);
		list.add(LARGE);
		list.add(VERYLARGE);
	}));

	// --- Major SG queries ---

	public int index() { return ordinal() - 1; }

	@Override
	public final String m_7912_() { return _name_lc; }

	@Override
	public final String toString() { return m_7912_(); }

	/** Returns true unless this is UNKNOWN. */
	public final boolean isKnown() { return this != UNKNOWN; }

	/** Returns suggested base multiplier for this size grade by convention. */
	public final float suggestedNNValue() { return _nn_val; }

	/** Returns true if this size is same as or larger than the other size grade. */
	public final boolean isEqualOrLarger(@Nonnull SizeGrade other) {
		return this.ordinal() >= other.ordinal();
	}

	/** Returns true if this size is larger than the other size grade. */
	public final boolean isLarger(@Nonnull SizeGrade other) {
		return this.ordinal() > other.ordinal();
	}

	/** Returns true if this size is same as or smaller than the other size grade. */
	public final boolean isEqualOrSmaller(@Nonnull SizeGrade other) {
		return this == UNKNOWN || this.ordinal() <= other.ordinal();
	}

	/** Returns true if this size is smaller than the other size grade. */
	public final boolean isSmaller(@Nonnull SizeGrade other) {
		// UNKNOWN is smaller than any known grade but not smaller than itself.
		return (this == UNKNOWN && other != UNKNOWN) || this.ordinal() < other.ordinal();
	}

	/** Returns true if this sizegrade is larger than VERYLARGE. */
	public final boolean isOddlyLarge() {
		// Only HUGE, ENORMOUS and GALACTIC pass this test.
		return this.ordinal() > VERYLARGE.ordinal();
	}

	/** Returns true if this sizegrade is a SINGULARITY or larger than HUGE. */
	public final boolean isMassive() {
		// SINGULARITY counts as massive despite its low ordinal. ENORMOUS and GALACTIC are the
		// only grades above HUGE.
		return this == SINGULARITY || this.ordinal() > HUGE.ordinal();
	}

	/** Returns the canonical lang strkey for the size grade in question. */
	@Nonnull public final String getTranslationKey() {
		return LibInfo.lstring("sizegrade."+ m_7912_());
	}

	/** Returns the canonical translatable name for the size grade in question. */
	@Nonnull public MutableComponent getDisplayName() {
		return Strings.translatable(getTranslationKey());
	}

	@Override
	public Stream<String> named_synonyms() {
		return Arrays.stream(synonyms);
	}

	@Override
	public boolean matches(@Nullable final String val) {
		// The name and synonyms are compared exactly with the normalized value. A null value never
		// matches.
		final String v = normalized_value(val);
		if (v != null) {
			if (_name_lc.equals(v)) return true;
			for(String s: synonyms) {
				if ( v.equals(s) ) return true;
			}
		}
		return false;
	}

	/** Returns an integer multiplier tier based upon the <tt>this-other</tt> difference;
	non-negative differences are offset by one. */
	public final int multiplierTier(@Nonnull SizeGrade other) {
		// Example: LARGE against SMALL gives diff 2 and tier 3. SMALL against LARGE gives -2.
		// Equal grades give 1, so no tier is ever 0.
		int diff = (this.ordinal() - other.ordinal());
		return (diff < 0) ? diff : 1+diff;
	}

	/** Returns difference between this size and other without offset base of 1. */
	public final int strictmultiplierTierFrom(@Nonnull SizeGrade other) {
		// Same difference as multiplierTier without the offset. Equal grades give 0, and LARGE
		// from SMALL gives 2.
		return (this.ordinal() - other.ordinal());
	}

	@Nullable public TagKey<Item> itemTag() {
		return _igroup != null? _igroup : null;
	}

	@Nullable public TagKey<EntityType<?>> entityTag() {
		return _egroup != null? _egroup : null;
	}

	@Nullable public static final SizeGrade fromLString(@Nullable final String s) {
		return SharedGlue.fromLString(s, _VALUES_CACHE);
	}

	// --- Internals ---

	private final static SizeGrade[] _VALUES_CACHE = values();

	private final String _name_lc;
	@Nullable private final TagKey<Item> _igroup;
	@Nullable private final TagKey<EntityType<?>> _egroup;
	@Nullable private final TagKey<EntityType<?>> _bgroup;
	private final String[] synonyms;
	private final Float _nn_val;

	SizeGrade(int group,float nnVal,String... synonyms) {
		this._name_lc = name().toLowerCase(Locale.ROOT);
		// All three tags are set or left null together, so checking _egroup alone also covers
		// _bgroup.
		this._igroup = (group < 0)? null : RID._ik(LibInfo.rstring("size_grades/"+ _name_lc));
		this._egroup = (group < 0)? null : RID._tk("forge:size_grades/"+ _name_lc);
		// search(LivingEntity) uses this child tag for young ageable mobs.
		this._bgroup = (group < 0)? null : RID._tk("forge:size_grades/child/"+ _name_lc);
		this._nn_val = nnVal;
		// The synonym literals are all lowercase, which matches the lowercasing done in
		// findOrDefault.
		this.synonyms = synonyms;
	}

	SizeGrade(float nnVal,String... synonyms) { this(1, nnVal, synonyms); }

	// --- Convenience APIs ---

	public final static boolean isKnown(@Nullable SizeGrade g) {
		return g != null && g.isKnown();
	}
	public final static boolean isUnknown(@Nullable SizeGrade g) {
		return g == null || g == UNKNOWN;
	}
	@Nonnull public final static SizeGrade sameOrUnknown(@Nullable SizeGrade g) {
		return (g == null)? UNKNOWN : g;
	}

	@Nullable public final static SizeGrade findOrDefault(@Nullable String s,@Nullable final SizeGrade valueIfMissing) {
		// Null, empty or whitespace-only input returns valueIfMissing. Otherwise the input is
		// trimmed and lowercased, and the first matching grade in declaration order wins.
		s = StringUtils.trimToNull(s);
		if (s != null) {
			s = s.toLowerCase(Locale.ROOT);
			for(SizeGrade g: _VALUES_CACHE) {
				if (g.matches(s)) return g;
			}
		}
		return valueIfMissing;
	}
	@Nonnull public final static SizeGrade findOrUnknown(@Nullable String s) {
		return findOrDefault(s, UNKNOWN);
	}
	@Nullable public final static SizeGrade findOrNull(@Nullable final String s) {
		return findOrDefault(s, null);
	}

	@Nonnull public final static SizeGrade getOrUnknown(ItemStack from) {
		return ISized.SizeGradePropertyGetter.getFrom(from);
	}

	@Nonnull public final static SizeGrade getOrUnknown(ItemStack from,boolean thorough) {
		return ISized.SizeGradePropertyGetter.getFrom(from, thorough);
	}

	/** Returns null if no explicit grade. */
	@Nullable public final static SizeGrade getOrNull(ItemStack from) {
		final SizeGrade g = getOrUnknown(from);
		return (g.isKnown() ? g : null);
	}

	/** Returns null if no explicit grade. */
	@Nullable public final static SizeGrade getOrNull(ItemStack from,boolean thorough) {
		final SizeGrade g = getOrUnknown(from,thorough);
		return (g.isKnown() ? g : null);
	}

	@Nullable
	public final static SizeGrade search(@Nonnull Item item) {
		if (item != null) {
			for (SizeGrade g : _VALUES_CACHE) {
				// The scan runs in declaration order, so an item in several size tags gets the
				// smallest tagged grade.
				if (g._igroup != null && RID.isIn(item, g._igroup)) return g;
			}
		}
		return null;
	}

	@Nullable
	public final static SizeGrade search(@Nonnull LivingEntity entity) {
		if (entity != null) {
			final EntityType<?> type = entity.m_6095_();
			// Only AgeableMob young use the child tags. Other entities are always checked against
			// the adult tags.
			boolean child = (entity instanceof AgeableMob && entity.m_6162_());
			// Only ENTITY_SET grades are checked, so HUGE is never returned here even though it
			// has entity tags.
			for (SizeGrade g : ENTITY_SET) {
				if (g._egroup != null && RID.isIn(type, child? g._bgroup : g._egroup)) return g;
			}
		}
		return null;
	}
}

package org.oblevik.mcmods.lib.capability;

import com.google.common.collect.ImmutableMultimap;

import java.util.Arrays;
import java.util.Collection;
import java.util.Locale;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.DoubleSupplier;
import java.util.function.IntSupplier;
import java.util.random.RandomGenerator;
import java.util.stream.Stream;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.registries.ForgeRegistries;

import org.apache.commons.lang3.StringUtils;
import org.oblevik.mcmods.lib.LibInfo;
import org.oblevik.mcmods.lib.RID;
import org.oblevik.mcmods.lib.Strings;
import org.oblevik.mcmods.lib.api.Color;
import org.oblevik.mcmods.lib.api.ICommonlyNamed;

/**
 * Mod standard measure of item quality (also can be used for inference of general rarity and/or cost).
 *
 * <h3>Optional Synonyms</h3>
 * <p>Constructor supports additional parameter to control generation of "non-canonical" names. This
 * does <b>not</b> imply ambiguous or overlapping enum names but rather &quot;alias&quot; names where
 * the grade is described by a material or group (&quot;iron&quot; or &quot;farmers&quot; for good).
 * </p>
 */
public enum QualityGrade implements StringRepresentable, ICommonlyNamed, DoubleSupplier, IntSupplier
{

    // !!!
    // NOTE! The ordering (and specifically the *index* values) are used as property and
    //       serialized values and can *NOT* be changed!
    // !!!
    UNKNOWN     (null,                     ChatFormatting.DARK_GRAY,  0x555555, 0.0f, "blank",    -1,-1),
    /**
     * The last two numbers are only checked for being negative. A negative value, as on UNKNOWN,
     * means no barter item and no barter tag for that grade.
     */
    VERYPOOR    (null,                     ChatFormatting.DARK_RED,   0xAA0000, 0.05f, "wood",     1, 0,"wood","players","members","foragers"),
    POOR        (Rarity.COMMON,            ChatFormatting.RED,        0xFF2C2C, 0.1f,"stone",     2,1,"stone","flint","miners"),
    BASE        (Rarity.COMMON,            ChatFormatting.GRAY,       0xE77C56, 0.2f,"copper",   3,1,"copper","lapis","paper","builders","fair","lesser"),
    GOOD        (Rarity.UNCOMMON,          ChatFormatting.WHITE,      0xF8F8F8, 0.4f,"iron",    4,2,"iron","silver","amethyst","farmers"),
    VERYGOOD    (Rarity.UNCOMMON,          ChatFormatting.GOLD,       0xFFAA00, 0.5f,"gold",    5,2,"gold","quartz","tinkerers","smiths","high","greater"),
    EXCELLENT   (Rarity.RARE,              ChatFormatting.AQUA,       0x20C5B5, 0.7f,"diamond",   6,3,"steel","diamond","healers","veryhigh","superior"),
    GREAT       (Rarity.RARE,              ChatFormatting.DARK_GREEN, 0x00AA2C, 0.8f,"emerald",   7,4,"platinum","emerald","merchants","pure"),
    EPIC        (Rarity.EPIC,              ChatFormatting.DARK_AQUA,  0x8D6ACC, 0.9f,"netherite",8,5,"netherite","emerald2","cartographers","pure2"),
    LEGENDARY   (Rarity.EPIC,              ChatFormatting.DARK_PURPLE,0xAA00AA, 1.0f,"primordiam", 9,6,"titanium","emerald3","archivists","librarians","pure3"),
    ;


    // ALIASES
    ///
    /** Shortcut for wood grade */
    public static final QualityGrade WOOD = QualityGrade.VERYPOOR;

    /** Shortcut for stone grade */
    public static final QualityGrade STONE = QualityGrade.POOR;

    /** Shortcut for paper grade */
    public static final QualityGrade PAPER = QualityGrade.BASE;

    /** Shortcut for copper grade */
    public static final QualityGrade COPPER = QualityGrade.BASE;

    /** Shortcut for bronze grade */
    public static final QualityGrade BRONZE = QualityGrade.COPPER;

    /** Shortcut for iron grade */
    public static final QualityGrade IRON = QualityGrade.GOOD;

    /** Shortcut for silver grade */
    public static final QualityGrade SILVER = QualityGrade.IRON;

    /** Shortcut for gold grade */
    public static final QualityGrade GOLD = QualityGrade.VERYGOOD;

    /** Shortcut for diamond grade */
    public static final QualityGrade DIAMOND = QualityGrade.EXCELLENT;

    /** Shortcut for steel grade */
    public static final QualityGrade STEEL = QualityGrade.DIAMOND;

    /** Shortcut for emerald grade */
    public static final QualityGrade EMERALD = QualityGrade.GREAT;

    /** Shortcut for platinum grade */
    public static final QualityGrade PLATINUM = QualityGrade.EMERALD;

    /** Shortcut for netherite grade */
    public static final QualityGrade NETHERITE = QualityGrade.EPIC;

    /** Shortcut for voidrythium grade */
    public static final QualityGrade VOIDRYTHIUM = QualityGrade.EPIC;

    /** Shortcut for titanium grade */
    public static final QualityGrade TITANIUM = QualityGrade.LEGENDARY;

    /** Shortcut for primordiam grade */
    public static final QualityGrade PRIMORDIAM = QualityGrade.LEGENDARY;


    // BLOCK STATE PROPERTIES
    ///
    /** Block state property holding the grade itself. */
    public static final EnumProperty<QualityGrade> ENUM_STATE_PROPERTY = EnumProperty.m_61587_("qgrade", QualityGrade.class);

    /** Block state property holding the grade's ordinal. */
    public static final IntegerProperty INT_STATE_PROPERTY = IntegerProperty.m_61631_("qgrade", UNKNOWN.ordinal(), LEGENDARY.ordinal());


    // GENERATION
    ///
    /** Produces a grade from a random source, or the given fallback when nothing is picked. */
    public interface Generator {
        /**
         * May return null when the fallback or the picked grade is null.
         */
        @Nullable
        QualityGrade generate(@Nonnull RandomGenerator rng, @Nullable QualityGrade valueIfMiss);
    }

    /** Fixed-chance generator: yields its grade when a roll falls under the threshold. */
    public static class Chance implements Generator {
        /**
         * This is compared against nextFloat, which lies in [0,1). So 0 never hits and 1 or more
         * always hits.
         */
        public final float threshold;
        /**
         * Null is a legal outcome. It is written as "-" and read back as null.
         */
        public final @Nullable QualityGrade grade;

        public Chance(final float chance, final @Nullable QualityGrade qgrade) {
            threshold = chance;
            grade = qgrade;
        }

        @Override
        public @Nullable QualityGrade generate(final RandomGenerator rng, final @Nullable QualityGrade valueIfMiss) {
            QualityGrade qgrade_out = valueIfMiss;
            if (rng.nextFloat() < threshold)
                qgrade_out = grade;
            return qgrade_out;
        }

        /**
         * Picks the top grade outright when a positive threshold roll hits; otherwise picks uniformly
         * from unknown up to (and including) the top grade.
         */
        @Nonnull
        public static QualityGrade generateFromRange(final RandomGenerator rng, final @Nonnull QualityGrade topgrade, final float threshold) {
            // A null or UNKNOWN top returns before any random value is drawn.
            if (QualityGrade.isUnknown(topgrade))
                return QualityGrade.UNKNOWN;
            // A non-positive threshold skips this roll, so only one random value is used.
            if (threshold>0.0f && rng.nextFloat() < threshold)
                return topgrade;
            // The nextInt bound is exclusive, so the +1 includes the top grade. The range starts
            // at 0, so UNKNOWN can come out. A top of GOOD (ordinal 4) draws 0..4, each with
            // chance 1/5.
            final int i = rng.nextInt(topgrade.ordinal()+1);
            // Index i holds the grade with ordinal i.
            return QualityGrade.VALUES_CACHE()[i];
        }

        @Nonnull
        public static QualityGrade generateFromRange(final RandomGenerator rng, final @Nonnull QualityGrade topgrade) {
            // A threshold of -1 turns off the direct top-grade pick, leaving only the uniform
            // draw.
            return generateFromRange(rng, topgrade, -1.0f);
        }

        public CompoundTag write(CompoundTag into) {
            // A null target gets a new tag, so the return value must be used.
            if (into==null)
                into = new CompoundTag();
            // Null is stored as "-" so that a read can tell it apart from a named grade.
            into.m_128359_("id", (grade==null)? "-" : grade.m_7912_());
            into.m_128350_("chance", threshold);
            return into;
        }

        public static final @Nullable Chance read(final CompoundTag from) {
            Chance chance = null;
            // A tag without a string id gives null instead of a Chance.
            if (from.m_128425_("id", 8)) { // 8 == string tag
                final String idstring = from.m_128461_("id");
                // An empty or "-" id gives a null grade. Any other id that matches nothing becomes
                // UNKNOWN rather than null.
                final QualityGrade qgrade = (!idstring.isEmpty() && !"-".equals(idstring))
                    ? QualityGrade.findOrUnknown(idstring) : null;
                chance = new Chance(from.m_128457_("chance"), qgrade);
            }
            return chance;
        }

        @Override
        public String toString() {
            return "grade: "+grade+", threshold: "+threshold;
        }
    }


    // CONSTRUCTOR
    ///
    /**
     * Instance.
     * 
     * @param rarity Optional rarity class; basically used for tooltip render; may be null for unknown or not defined
     * @param chatColor (legacy) text color formatting value
     * @param rgb material color RGB triplet value
     * @param value numeric value as percentage
     * @param unknown material-style common name; lower-case enum name is used when null
     * @param given the barter token item index used for this grade (negative for none)
     * @param group the baseline given tokens group index used for this grade (negative for none)
     * @param synonyms optional alternative names used for matches (and potentially various lookup tables)
     */
    QualityGrade(final Rarity rarity, final ChatFormatting chatColor, final int rgb,
                 final float value, final String unknown,
                 final int given, final int group, final String... synonyms)
    {
        _color = new Color(rgb);
        _color_text = Style.f_131099_.m_178520_(rgb);
        _color_legacy = chatColor;
        _value = value;
        // Locale.US keeps lower-casing the same on every default locale.
        _name_lc = name().toLowerCase(Locale.US);
        _rarity = rarity;
        // The ordinal as text is used in token ids, token suffixes and name matching. Moving a
        // constant changes every one of these.
        _index = ""+ordinal();
        // A null common name falls back to the lower-case enum name.
        _cname = (unknown!=null)? unknown : _name_lc;
        // Only the sign of the given argument counts. The token id is built from the ordinal, so
        // GOOD (ordinal 4) gets barter_token_4 whatever value was passed.
        _given = (given<0)? null : LibInfo.r("barter_token_"+_index);
        // Only the sign of group counts here too. The tag path comes from the ordinal, so VERYPOOR
        // (group 0, ordinal 1) gets barter_tokens/generic_1.
        _group = (group<0)? null : RID._ik(LibInfo.rstring("barter_tokens/generic_"+_index));
        // An empty synonym list is stored as null, and every reader checks for null.
        _synonyms = (synonyms==null || synonyms.length<=0)? null : Arrays.asList(synonyms);
    }

    public float value() {
        return _value;
    }

    public float inversevalue() {
        // LEGENDARY gives 0 and UNKNOWN gives 1.
        return 1.0f - _value;
    }

    /** Property value-equivalent numeric is just the enum ordinal. */
    public final int propertyValue() {
        return ordinal();
    }

    /**
     * Lower-case alpha equivalent.
     *
     * @see #toString
     */
    @Override
    @Nonnull
    public String m_7912_() {
        return _name_lc;
    }

    /**
     * (Simplistically) just the enum lower-case alpha equivalent.
     *
     * @see #m_7912_()
     */
    @Override
    public String toString() {
        return _name_lc;
    }

    /**
     * Just the alpha name {@literal with} leading underscore; suitable for appending to IDs, etc. Blank when unknown.
     */
    @Nonnull
    public String suffix() {
        // GOOD gives "_good".
        return (this==UNKNOWN) ? "" : ("_"+_name_lc);
    }

    /**
     * The numeric name {@literal with} leading underscore; suitable for appending to IDs, etc. Blank when unknown.
     */
    @Nonnull
    public String token_suffix() {
        // GOOD gives "_4".
        return (this==UNKNOWN) ? "" : ("_"+_index);
    }

    //** Helper that correctly interacts with Minecraft localizations */
    @Nonnull
    public final String getTranslationKey() {
        return LibInfo.lstring("qualitygrade."+m_7912_());
    }

    /** Translated human visible name. */
    @Nonnull
    public MutableComponent getDisplayName() {
        return Strings.translatable(getTranslationKey());
    }

    /** Material color. */
    @Nonnull
    public Color getColor() {
        return _color;
    }

    /** Preformatted text style (color) used for tooltips */
    @Nonnull
    public Style getTipColor() {
        return _color_text;
    }

    /** (Legacy) text color useful for other appended matching strings. */
    @Nonnull
    public ChatFormatting getChatColor() {
        return _color_legacy;
    }

    /** Optional default Minecraft rarity equivalent. */
    @Nullable
    public Rarity rarityOrNull() {
        return _rarity;
    }

    /**
     * Material-style common name of this grade (like &quot;iron&quot; or &quot;diamond&quot;).
     *
     * @see #tokenNumber()
     */
    public final String minecraftName() {
        return _cname;
    }

    /**
     * The grade's ordinal as a string; used in barter token ids.
     *
     * @see #minecraftName()
     */
    public final String tokenNumber() {
        return _index;
    }

    //** Either 'default' mod or vanilla item to use as grade-specific barter token. */
    @Nonnull
    public Item defaultBarterItem() {
        Item out = Items.f_41852_; //AIR
        // UNKNOWN, a missing token id, or a lookup giving nothing or air all leave the result as
        // air.
        if (this!=UNKNOWN && _given!=null) {
            final Item test = ForgeRegistries.ITEMS.getValue(_given);
            if (test!=null && test!=Items.f_41852_)
                out = test;
            }
        return out;
    }

    //** Either 'default' mod or vanilla item-based tag to use as grade-specific barter group. */
    @Nonnull
    public TagKey<Item> defaultBarterGroup() {
        // Never null; grades without a group get the empty tag.
        return (_group!=null)? _group : RID.Tags.NO_ITEMS;
    }

    /** Whether grade is any _actual_ grade vs unknown/blank. */
    public final boolean isKnown() {
        return this!=UNKNOWN;
    }

    /** The {@literal @}nullable equivalent to instance method. */
    public static final boolean isKnown(final @Nullable QualityGrade qgrade) {
        return qgrade!=null && qgrade.isKnown();
    }

    /** Whether given grade is missing or blank. Useful helper for generation defaults. */
    public static final boolean isUnknown(final @Nullable QualityGrade qgrade) {
        return qgrade==null || qgrade==UNKNOWN;
    }

    /**
     * Adds this grade's names, index and synonyms to the builder.
     */
    public final void addSynonyms(final ImmutableMultimap.Builder<QualityGrade,String> to) {
        // Adds the enum name in both cases, then the ordinal text, then the synonyms in declared
        // order.
        to.put(this, name());
        to.put(this, _name_lc);
        to.put(this, _index);
        if (_synonyms!=null)
            for (final String altname : _synonyms)
                to.put(this, altname);
    }

    /**
     * Included altnames and aliases useful for lang-data matching and processing.
     */
    @Override
    public Stream<String> named_synonyms() {
        // A new builder on each call, so the stream holds only this grade's names.
        final var m = new ImmutableMultimap.Builder<QualityGrade,String>();
        addSynonyms(m);
        return m.build().values().stream();
    }

    /**
     * Tests given name against known names and synonyms.
     *
     * @see #named_synonyms()
     */
    @Override
    public final boolean matches(final String s) {
        return matches_(normalized_value(s));
    }

    /**
     * Same as matches but assumes caller already normalized given value.
     *
     * @see #named_synonyms()
     */
    private final boolean matches_(final String s) {
        // Compares exactly against the lower-case name, ordinal text, common name and synonyms.
        // The upper-case enum name is not tried here.
        return _name_lc.equals(s) || _index.equals(s) || _cname.equals(s) || matches_(s,_synonyms);
    }

    /** Tests given name vs the list of synonyms. */
    private final boolean matches_(final String s, final @Nullable Collection<String> synonyms) {
        if (synonyms!=null)
            for (final String altname : synonyms)
                if (altname.equals(s))
                    return true;
        return false;
    }

    /** Helper that is equivalent to either given or unknown value when null. */
    @Nonnull
    public static final QualityGrade sameOrUnknown(final @Nullable QualityGrade g) {
        return (g==null)? UNKNOWN : g;
    }

    /**
     * Locate the matching grade using normalized name alias, synonym, or index-as-string.
     */
    public static final @Nullable QualityGrade findOrDefault(@Nullable String s, final @Nullable QualityGrade valueIfMissing) {
        // Normalization is called through BASE. A null result skips the search and returns the
        // fallback.
        s = BASE.normalized_value(s);
        if (s!=null)
            for (final QualityGrade g : _VALUES_CACHE)
                if (g.matches_(s))
                    return g;
        return valueIfMissing;
    }

    /**
     * Locate the matching grade using representative game property number.
     * Probably only useful for serialization and property access.
     */
    public static final @Nullable QualityGrade findOrDefault(final int property, final @Nullable QualityGrade valueIfMissing) {
        // The property number is the ordinal, so values outside 0..9 give the fallback.
        for (final QualityGrade g : _VALUES_CACHE)
            if (g.propertyValue()==property)
                return g;
        return valueIfMissing;
    }

    /**
     * Locate the matching grade using index-as-string or externally defined synonyms.
     */
    public static final @Nullable QualityGrade findOrDefault(@Nullable String s,
                                                             final Map<QualityGrade,Collection<String>> membership,
                                                             final @Nullable QualityGrade valueIfMissing) {
        s = BASE.normalized_value(s);
        if (s!=null)
            for (final QualityGrade g : _VALUES_CACHE)
                if (g._index.equals(s) || g.matches_(s, membership.get(g)))
                    return g;
        return valueIfMissing;
    }

    /**
     * Sinks the minecraft name and default color for each grade.
     *
     * @see #tokenNumber()
     * @see #minecraftName()
     */
    public static final void memoizeColor(final BiConsumer<String,Color> sink) {
        // UNKNOWN is included, under its common name "blank".
        for (final QualityGrade g : _VALUES_CACHE)
            sink.accept(g.minecraftName(), g._color);
    }

    /** Locate the matching grade by name or return unknown value. */
    @Nonnull
    public static final QualityGrade findOrUnknown(final @Nullable String s) {
        return findOrDefault(s, UNKNOWN);
    }

    /**
     * Whether the stack has the grade property.
     */
    public static final boolean isDefined(final ItemStack stack) {
        return IGradeable.QualityGradePropertyGetter.has(stack);
    }

    /**
     * Whether the stack has a nested definition _or_ a defined property value.
     */
    public static final boolean isDefinedThorough(final ItemStack stack) {
        return IGradeable.QualityGradePropertyGetter.hasThorough(stack);
    }

    /** Get reported quality grade or unknown value. */
    @Nonnull
    public static final QualityGrade getOrUnknown(final ItemStack from, final boolean thorough) {
        return IGradeable.QualityGradePropertyGetter.getFrom(from, thorough);
    }

    /** Get reported quality grade only if non-blank; otherwise returns unknown value. */
    @Nonnull
    public static final QualityGrade getOrUnknown(final ItemStack from) {
        return IGradeable.QualityGradePropertyGetter.getFrom(from);
    }

    /**
     * Get reported quality grade or unknown value.
     *
     * @see #getOrNull(FluidStack)
     */
    @Nonnull
    public static final QualityGrade getOrUnknown(final FluidStack from) {
        return IGradeable.QualityGradePropertyGetter.getFromTag(from);
    }

    //** Get reported quality grade or null value. */
    public static final @Nullable QualityGrade getOrNull(final ItemStack from, final boolean thorough) {
        final QualityGrade g = IGradeable.QualityGradePropertyGetter.getFrom(from, thorough);
        // UNKNOWN is reported as null.
        return (g.isKnown())? g : null;
    }

    //** Get reported quality grade only if non-blank; otherwise returns null. */
    public static final @Nullable QualityGrade getOrNull(final ItemStack from) {
        return getOrNull(from,false);
    }

    /** Get reported quality grade only if non-blank; otherwise returns null. */
    public static final @Nullable QualityGrade getOrNull(final FluidStack from) {
        final QualityGrade g = getOrUnknown(from);
        return (g.isKnown())? g : null;
    }

    //** Get reported quality grade from NBT data only if non-blank; otherwise returns null. */
    public static final @Nullable QualityGrade getOrNull(final CompoundTag from) {
        final QualityGrade g = IGradeable.QualityGradePropertyGetter.getFromTag(from,UNKNOWN);
        return (g.isKnown())? g : null;
    }

    /**
     * Sets shared capgrade property with given value. A null value leaves the stack unchanged.
     */
    public static final ItemStack set(final ItemStack stack, final QualityGrade with) {
        // A null grade returns the stack untouched.
        return (with!=null)? IGradeable.QualityGradePropertyGetter.setToTag(stack, with) : stack;
    }

    /**
     * Sets shared capgrade property with given value. A null value leaves the data unchanged.
     */
    public static final CompoundTag set(final CompoundTag target, final QualityGrade with) {
        return (with!=null)? IGradeable.QualityGradePropertyGetter.setToTag(target, with) : target;
    }

    /**
     * Sets the grade matching the given property number; the stack is unchanged if no grade
     * matches. To remove the grade you must {@linkplain #scrub(ItemStack) scrub} instead.
     *
     * @see #scrub(ItemStack)
     */
    public static final ItemStack setFromProperty(final ItemStack stack, final int value) {
        // A number that matches no grade passes null to set, which leaves the stack unchanged (for
        // example, 12).
        return set(stack, findOrDefault(value, null));
    }

    /**
     * Removes any grade from the stack.
     **/
    public static final ItemStack scrub(final ItemStack asgiven) {
        return IGradeable.QualityGradePropertyGetter.scrub(asgiven);
    }

    /**
     * Test if current grade instance is equal to (or better than) the {@code other} grade using <i>unknown
     * as lowest grade</i> semantics.
     */
    public final boolean isEqualOrBetter(final @Nonnull QualityGrade other) {
        // Compared by ordinal, so UNKNOWN (0) is below every grade. Every grade is equal-or-better
        // than UNKNOWN.
        return ordinal() >= other.ordinal();
    }

    /**
     * Test if current grade instance is strictly better than {@code other} grade.
     */
    public final boolean isBetter(final @Nonnull QualityGrade other) {
        return ordinal() > other.ordinal();
    }

    /**
     * Test if current grade instance is equal to (or worse than) another.
     *
     * @see #isEqualOrBetter(QualityGrade)
     */
    public final boolean isEqualOrWorse(final @Nonnull QualityGrade other) {
        // UNKNOWN is always equal-or-worse, including against itself. Other grades compare by
        // ordinal.
        return this==UNKNOWN || ordinal() <= other.ordinal();
    }

    /**
     * Test if current grade instance is strictly worse than another grade.
     *
     * @see #isEqualOrWorse(QualityGrade)
     */
    public final boolean isWorse(final @Nonnull QualityGrade other) {
        // UNKNOWN against UNKNOWN is not worse.
        return (this==UNKNOWN && other!=UNKNOWN) || ordinal() < other.ordinal();
    }

    /**
     * Test if current grade instance is strictly worse than another when both are <em>known</em> grades.
     *
     * @see #isEqualOrWorse(QualityGrade)
     */
    public final boolean isWorseWhenKnown(final @Nonnull QualityGrade other) {
        // False whenever either side is UNKNOWN.
        return this!=UNKNOWN && other!=UNKNOWN && ordinal() < other.ordinal();
    }

    /**
     * Multiplier tier of current instance relative to the provided reference grade.
     * <ul>
     *     <li>0 == this is worse</li>
     *     <li>1 == equal</li>
     *     <li>2 == this is <i>one</i> tier better</li>
     *     <li>3 == this is <i>two</i> tiers better</li>
     * </ul>
     */
    public final int multiplierTier(final @Nonnull QualityGrade other) {
        // Example: EXCELLENT (6) against BASE (3) gives d=3 and tier 4. Any worse grade gives 0.
        // There is no upper cap.
        final int d = ordinal() - other.ordinal();
        return (d<0)? 0 : 1+d;
    }

    /**
     * Number of tiers current instance is above the provided reference grade.
     * <ul>
     *     <li>1 == this is <i>one</i> tier better</li>
     *     <li>2 == this is <i>two</i> tiers better</li>
     *     <li>0 == equal <b>or worse</b></li>
     * </ul>
     */
    public final int multiplierTierFrom(final @Nonnull QualityGrade other) {
        final int d = multiplierTier(other);
        // Tiers 0 and 1 both map to 0. EXCELLENT against BASE gives 3.
        return (d>1)? (d-1) : 0;
    }

    /**
     * Same as <i>multiplierTierFrom</i> except output is signed (negative when worse).
     */
    public final int strictmultiplierTierFrom(final @Nonnull QualityGrade other) {
        return ordinal() - other.ordinal();
    }

    /**
     * Number of steps between this instance and a provided test. As output range values are
     * positive [better], negative (lower), or zero [same]  and is calculated by the
     * ordinal index difference between the two values.
     */
    public final int distanceFrom(final @Nonnull QualityGrade other) {
        return ordinal() - other.ordinal();
    }

    /**
     * Gets <em>very next</em> higher grade; unknown and highest grades return themselves.
     */
    @Nonnull
    public final QualityGrade oneUp() {
        // LEGENDARY, the last constant, returns itself. UNKNOWN never climbs to VERYPOOR.
        return (this!=UNKNOWN && ordinal()!=(_VALUES_CACHE.length-1))? _VALUES_CACHE[ordinal()+1] : this;
    }

    /**
     * Gets <em>very next</em> lower grade; unknown and lowest grades return themselves.
     */
    @Nonnull
    public final QualityGrade oneDown() {
        // VERYPOOR does not drop into UNKNOWN.
        return (this!=UNKNOWN && this!=VERYPOOR)? _VALUES_CACHE[ordinal()-1] : this;
    }

    /** Set stack to have this quality grade. Effectively a convenience method against fluent property work. */
    public final void apply(final ItemStack to) {
        // Empty stacks are left alone.
        if (!to.m_41619_())
            set(to,this);
    }

    /**
     * Set this grade into the given NBT data.
     */
    public final void apply(final CompoundTag to) {
        // A null tag is ignored.
        if (to!=null)
            set(to,this);
    }


    // STATICS
    ///
    /* Type-nullable facade for simple instance method. */
    public static final boolean isEqualOrBetter(final QualityGrade grade, final @Nonnull QualityGrade minimum) {
        // Either argument null gives false.
        return grade!=null && minimum!=null && grade.isEqualOrBetter(minimum);
    }

    /**
     * Simple test of grade against <em>minimum grade or better</em>.
     * 
     * @param item item stack
     * @param minimum <code>notnull</code> required grade
     * @return <code>true</code> if item is non-empty and holds required grade or better
     */
    public static final boolean isEqualOrBetter(final ItemStack item, final @Nonnull QualityGrade minimum) {
        // Uses the non-thorough lookup; empty stacks always fail.
        return minimum!=null && !item.m_41619_() && getOrUnknown(item).isEqualOrBetter(minimum);
    }

    public static final boolean isEqualOrBetter(final ItemStack item, final @Nonnull QualityGrade minimum, final boolean thorough) {
        return minimum!=null && !item.m_41619_() && getOrUnknown(item, thorough).isEqualOrBetter(minimum);
    }

    /* simple test of grade against <em>common minimum</em> */
    public static final boolean isBaseOrBetter(final ItemStack item) {
        return !item.m_41619_() && getOrUnknown(item).isEqualOrBetter(BASE);
    }

    public static final boolean isGoldOrBetter(final ItemStack item) {
        return !item.m_41619_() && getOrUnknown(item).isEqualOrBetter(GOLD);
    }

    /* simple test of grade against <em>optimum minimum</em> */
    public static final boolean isDiamondOrBetter(final ItemStack item) {
        return !item.m_41619_() && getOrUnknown(item).isEqualOrBetter(DIAMOND);
    }

    /* simple test of grade against <em>highest minimum</em> */
    public static final boolean isEmeraldOrBetter(final ItemStack item) {
        return !item.m_41619_() && getOrUnknown(item).isEqualOrBetter(EMERALD);
    }

    /* simple test of grade against <em>ridiculous minimum</em> */
    public static final boolean isEpicOrBetter(final ItemStack item) {
        return !item.m_41619_() && getOrUnknown(item).isEqualOrBetter(EPIC);
    }

    /* Combined check for explicit grade and general rarity comparison. */
    public static final boolean isAsOrRarer(final QualityGrade qgrade, final Rarity base) {
        if (qgrade==null)
            return false;
        final var r = qgrade.rarityOrNull();
        // Grades with no rarity (UNKNOWN, VERYPOOR) pass only a null base. A null base accepts
        // every grade. Otherwise Rarity ordinals are compared, so GREAT (RARE) passes UNCOMMON.
        return (r==null)? (base==null) : (base==null || r.ordinal()>=base.ordinal());
    }

    /** Integer is the grade value as a percentage, 0 to 100. */
    @Override
    public final int getAsInt() {
        // Truncates toward zero: GOOD 0.4f gives 40 and VERYGOOD 0.5f gives 50.
        return (int)(value()*100.f);
    }

    /** Double is grade value between 0 and 1.0. */
    @Override
    public final double getAsDouble() {
        return value();
    }

    /**
     * Generate default/canonical string representation or suffix visual hint controlled by specified symbol character.
     *
     * @see #enrichLabel(QualityGrade, Component, char, char, char)
     */
    public static final String valueString(QualityGrade qgrade,
                                           final char base_symbol, final char poor_symbol, final char unkn_symbol) {
        String symbol = null;
        boolean known;
        // known is assigned inside the condition before unkn_symbol is tested. A null or UNKNOWN
        // grade with a zero unknown symbol returns null.
        if ((known=isKnown(qgrade)) || unkn_symbol!='\0') {
            int count = 0;
            if (!known) {
                symbol = ""+unkn_symbol;
                qgrade = UNKNOWN;
            }
            else if (qgrade.isEqualOrBetter(BASE)) {
                // The symbol count is the tier relative to BASE, capped at 6. BASE gives 1 and
                // GOOD gives 2. EPIC (8) and LEGENDARY (9, uncapped 7) both show 6.
                count = Math.min(6, qgrade.multiplierTier(BASE));
                symbol = StringUtils.repeat(base_symbol, count);
            }
            else if (poor_symbol!='\0') {
                // VERYPOOR shows two poor symbols and POOR shows one. A zero poor symbol leaves
                // both with a null result.
                count = (qgrade==VERYPOOR)? 2 : 1;
                symbol = StringUtils.repeat(poor_symbol, count);
            }
        }
        return symbol;
    }

    /**
     * Evolve current label with specified internal policy, symbol used, and color to apply to generated string; the prime building block of all other variants.
     *
     * @see #displayString(QualityGrade)
     * @see #valueString(QualityGrade, char, char, char)
     */
    public static final Component enrichLabel(final QualityGrade qgrade, final Component cur_label,
                                              final char base_symbol, final char poor_symbol, final char unkn_symbol) {
        Component new_label = cur_label;
        final String symbol = valueString(qgrade,base_symbol,poor_symbol,unkn_symbol);
        // A null symbol returns the label unchanged, which can itself be null.
        if (symbol!=null) {
            // A null grade is colored with the UNKNOWN style.
            final MutableComponent gradestring = Strings.text(symbol).m_130948_(sameOrUnknown(qgrade).getTipColor());
            if (cur_label==null)
                new_label = gradestring;
            else
                new_label = Strings.translatable("tooltip.itemsuffix.qgrade", cur_label, gradestring);
            }
        return new_label;
    }

    /**
     * Evolve current label with specified quality grade and symbol used.
     *
     * @see #displayString(QualityGrade)
     * @see #valueString(QualityGrade, char, char, char)
     * @see #enrichLabel(QualityGrade, Component, char, char, char)
     */
    public static final Component enrichLabel(final QualityGrade qgrade, final Component cur_label, final char poor_symbol) {
        // A zero unknown symbol means null and UNKNOWN grades add nothing to the label.
        return enrichLabel(qgrade, cur_label, '\u2726', poor_symbol, '\0');
    }

    /**
     * Evolve current label with specified quality grade and symbols used.
     *
     * @see #displayString(QualityGrade)
     * @see #valueString(QualityGrade, char, char, char)
     * @see #enrichLabel(QualityGrade, Component, char, char, char)
     */
    public static final Component enrichLabel(final QualityGrade qgrade, final Component cur_label, final char poor_symbol, final char unkn_symbol) {
        return enrichLabel(qgrade, cur_label, '\u2726', poor_symbol, unkn_symbol);
    }

    /**
     * Generates display string of the given grade rating with default configuration.
     *
     * @see #valueString(QualityGrade)
     * @see #enrichLabel(QualityGrade, Component, char, char, char)
     */
    public static final Component displayString(final QualityGrade qgrade) {
        // With no starting label and a zero unknown symbol, null and UNKNOWN grades return null.
        return enrichLabel(qgrade, null, '\u2726', '\u2716', '\0');
    }

    /**
     * Try to generate plain string representation of <code>qgrade</code> using default configuration.
     *
     * @see #displayString(QualityGrade)
     * @see #enrichLabel(QualityGrade, Component, char, char, char)
     */
    public static final String valueString(final QualityGrade qgrade) {
        return valueString(qgrade, '\u2726', '\u2716', '\0');
        }

    // PRIVATE
    // ---------------------------------------------------------------
    static final QualityGrade[] VALUES_CACHE() {    // shared array; callers must not modify it
        return _VALUES_CACHE;
    }

   /**
    * Static fields initialize in textual order, so LOWEST and HIGHEST must stay below this line.
    * Any static that reads the array above it would see null.
    */
   private static final QualityGrade[] _VALUES_CACHE = values();

    /** Lowest known grade. */
    public static final QualityGrade LOWEST = _VALUES_CACHE[1];

    /** Highest grade. */
    public static final QualityGrade HIGHEST = _VALUES_CACHE[_VALUES_CACHE.length-1];

    // IMPLEMENTATION
    // ---------------------------------------------------------------
    private final String _name_lc;
    private final float _value;
    private final String _index;    // ordinal as string
    private final String _cname;    // material-style common name
    private final @Nullable Rarity _rarity;
    private final Color _color;
    private final Style _color_text;
    private final ChatFormatting _color_legacy;
    private final @Nullable ResourceLocation _given;
    private final @Nullable TagKey<Item> _group;
    private final @Nullable Collection<String> _synonyms;
    }

package org.oblevik.mcmods.lib.api;

import com.google.common.collect.Iterators;
import com.google.common.collect.Sets;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.LongSupplier;
import java.util.function.Supplier;
import java.util.stream.Stream;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.Util;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.tags.TagKey;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.material.Fluid;
import net.minecraftforge.fluids.FluidStack;

import org.apache.commons.lang3.StringUtils;
import org.oblevik.mcmods.lib.ItemStacks;
import org.oblevik.mcmods.lib.LibInfo;
import org.oblevik.mcmods.lib.RID;
import org.oblevik.mcmods.lib.Strings;

/**
 * A nutritional group, type or style that a foodstuff item can belong to. A given item's
 * nutritional ("NN") data is a bit field combining any of these notes.<p>
 *
 * NN data for an item or fluid is read from its NBT data under {@link #NBT_NNOTE} (as a long
 * or as a list of note names). {@link #getFor(ItemStack, Set, boolean, boolean)} can also
 * consult each note's tags and the pluggable item database.
 */
public enum NutritionNote implements StringRepresentable, LongSupplier, NNTest {

    /** One or more basic food allergens for those made ill by nuts and nut products. */
    NUTS(1, "foods/nuts", "nut_milk"),

    /** One or more basic food allergens for those made ill by animal milk or milk products. */
    DAIRY(2, null, "animal_milk"),

    /**
     * One or more basic food allergens for those made ill by crustaceans and
     * shellfish of all kinds.
     */
    SHELLFISH(4, "foods/any_shellfish"),

    /** This item can trigger an allergic reaction for those sensitive to eggs. */
    OVO(8, "eggs"),

    /** This item is a soy product or contains soy, like soy milk or tofu. */
    SOY(16, "foods/tofus", "soy_milk"),

    /** Wheat and its derivatives, with or without gluten. */
    WHEAT(32, "crops/wheat"),

    /** This item has a possible or known element of gluten. */
    GLUTEN(64),

    /**
     * Animal meat. For fish or seafood, use {@link #FISH} or {@link #SEAFOOD}.
     */
    MEAT(128, "foods/any_meats"),

    /** This item is/contains fish. */
    FISH(256, "foods/any_fish"),

    /**
     * This item is/contains a common central nervous system stimulant such as caffeine.
     */
    CAFFEINE(512, "ingredients/caffeine"),

    /** This item is/contains chocolate. */
    CHOCOLATE(1024),

    /** This item is/contains fruit or flesh derived from one. */
    FRUITS("foods/fruit","fruit_juice"),

    /** This item is/contains vegetables or vegetable matter. */
    VEGGIES,

    /**
     * This item is/contains carbohydrates or sugars. See also {@link #SWEETS} and {@link #HI_SUGAR}.
     */
    CARBS,

    /**
     * This item is/contains protein. Implied by nuts, dairy, shellfish, eggs, soy, meat or fish.
     */
    PROTEIN(-1,v -> (v & 0x19fL)!=0L,"foods/any_proteins", null),

    /**
     * This item is/contains useful fat. High amounts are marked with {@link #HI_FAT}.
     */
    FATS,

    /** This item is/contains foodstuff that has many dietary fibers. */
    HI_FIBER,

    /**
     * This item is/contains a liquid or solid foodstuff known to be high in calcium.
     */
    CALCIUM,

    /** This item is/contains micronutrients such as vitamins and minerals. */
    MICRO,

    /**
     * This item is/contains a significant amount of anything that resembles candy.
     * See also {@link #CHOCOLATE}.
     */
    SWEETS,

    /** This item is/contains mushrooms or other fungi. */
    FUNGI,

    /**
     * This item is/contains a hot ingredient such as chili powder or cayenne pepper.
     */
    HEAT,

    /** This item contains no meat, fish, shellfish, eggs or dairy. */
    VEGAN(v -> (v&0x18eL)==0L),

    /** This item restores or grants some beneficial effect. */
    EFFECTS(null,"tonic"),

    /** This item is a very valuable or hearty nutritional source. */
    DENSE,

    /** This item is/contains genetically modified organisms. */
    GMO,

    /** This item is highly processed. */
    HI_PROCESSED,

    /** This item is neither {@link #GMO} nor {@link #HI_PROCESSED}. */
    ORGANIC(GMO.absent().and(HI_PROCESSED.absent())),

    /** Catch all for pathogenic, toxic or otherwise unsafe items. */
    UNSAFE,

    /** This item contains no meat. */
    MEAT_FREE(MEAT.absent()),

    /** This item contains no dairy. */
    DAIRY_FREE(DAIRY.absent()),

    /** This item should be safe for those who are lactose intolerant. */
    LACTOSE_FREE(DAIRY.absent()),

    /** This item should be safe for those with an egg allergy. */
    OVO_FREE(OVO.absent()),

    /** This item contains no caffeine. */
    CAFFEINE_FREE(CAFFEINE.absent()),

    /** This item contains neither gluten nor wheat. */
    GLUTEN_FREE(GLUTEN.absent().and(WHEAT.absent())),

    /** This item contains fish or shellfish. */
    SEAFOOD(-1,v -> (v & (FISH.bit() | SHELLFISH.bit()))!=0L, "foods/any_seafood", null),

    /** This item contains no seafood. */
    SEAFOOD_FREE(SEAFOOD.absent()),

    /** This item contains one or more animal by products or otherwise uses animal products in creation. */
    ANIMAL,

    /** This item is not marked {@link #ANIMAL}. */
    ANIMAL_FREE_LITE(ANIMAL.absent()),

    /** Strict marker for animal products; see {@link #ANIMAL_FREE}. */
    ANIMAL_STRICT,

    /** This item is not marked {@link #ANIMAL_STRICT}. */
    ANIMAL_FREE(ANIMAL_STRICT.absent()),

    /** This item is high in sugar. */
    HI_SUGAR,

    /** This item is low in sugar. */
    LO_SUGAR(HI_SUGAR.absent()),

    /** This item is high in fat. */
    HI_FAT,

    /** This item is low in fat. */
    LO_FAT(HI_FAT.absent()),

    /** This item is high in sodium or other salt. */
    HI_SALT,

    /** This item is low in sodium. */
    LO_SALT(HI_SALT.absent()),

    /** This item has no nuts, dairy, shellfish, eggs, soy, wheat, gluten, meat or fish. */
    ALLERGEN_FREE(v -> (v&0x1ffL)==0L),

    /** Like {@link #ALLERGEN_FREE} but also free of caffeine and chocolate. */
    ALLEGEN_FREE_CLINICAL(v -> (v&0x7ffL)==0L),

    /** This item has no nuts, dairy or shellfish. */
    ALLERGEN_LITE(v -> (v&7L)==0L),

    /** This item has carbs, protein and fats. */
    BALANCED(CARBS.and(PROTEIN).and(FATS)),

    /**
     * Like {@link #BALANCED}, plus high fiber, calcium and micronutrients.
     */
    WELL_BALANCED(BALANCED.and(HI_FIBER).and(CALCIUM).and(MICRO) ),

    /** This item is low in sugar and salt. */
    CAUTIOUS(LO_SUGAR.and(LO_SALT)),

    /** This item is low in sugar, salt and fat and has no heat. */
    BLAND(LO_SUGAR.and(LO_SALT).and(LO_FAT).and(HEAT.absent())),
    /**
     * Notes without an explicit bit take 1L<<(ordinal+1), so new notes belong at the end.
     * Inserting or reordering shifts those bits and changes the meaning of longs already stored in
     * NBT. The hex masks in the rules above assume NUTS through CHOCOLATE keep bits 1 through
     * 1024. For example, 0x19f is NUTS, DAIRY, SHELLFISH, OVO, SOY, MEAT and FISH, and 0x18e is
     * the same set minus NUTS and SOY. A rule may only name notes declared before it, since later
     * constants are not yet built. The last ordinal whose bit still fits under _RESERVED is 58,
     * which leaves room for five more notes after BLAND.
     */
    ;

    /** The most severe allergens. */
    public static final Set<NutritionNote> SEVERE_ALLERGENS_SET = Collections.unmodifiableSet(
        Util.m_137469_(Sets.newHashSetWithExpectedSize(19),s -> {
            s.add(NutritionNote.NUTS);
            s.add(NutritionNote.DAIRY);
            s.add(NutritionNote.SHELLFISH);
            s.add(NutritionNote.OVO);
            s.add(NutritionNote.SOY);
            s.add(NutritionNote.GLUTEN);
            s.add(NutritionNote.FISH);
            s.add(NutritionNote.WHEAT);
        })
    );

    /** The severe allergens plus caffeine and chocolate. */
    public static final Set<NutritionNote> ALLERGENS_SET = Collections.unmodifiableSet(
        Util.m_137469_(Sets.newHashSetWithExpectedSize(19),s -> {
            // SEVERE_ALLERGENS_SET must stay declared above this set, or addAll would receive null
            // during class initialization.
            s.addAll(NutritionNote.SEVERE_ALLERGENS_SET);
            s.add(NutritionNote.CAFFEINE);
            s.add(NutritionNote.CHOCOLATE);
        })
    );

    /** The primary food groups plus a few useful extras. */
    public static final Set<NutritionNote> FOOD_GROUPS_SET =  Collections.unmodifiableSet(
        Util.m_137469_(Sets.newHashSetWithExpectedSize(19),s -> {
            s.add(NutritionNote.CARBS);
            s.add(NutritionNote.PROTEIN);
            s.add(NutritionNote.VEGGIES);
            s.add(NutritionNote.FRUITS);
            s.add(NutritionNote.FATS);
            s.add(NutritionNote.MEAT);
            s.add(NutritionNote.SEAFOOD);
            s.add(NutritionNote.DAIRY);
            s.add(NutritionNote.CALCIUM);
        })
    );

    /** The classic food groups, for tooltip listing of an item's profile. */
    public static final Set<NutritionNote> FOOD_GROUPS_TOOLTIP_SET = Collections.unmodifiableSet(
        Util.m_137469_(Sets.newHashSetWithExpectedSize(11),s -> {
            s.add(NutritionNote.CARBS);
            s.add(NutritionNote.PROTEIN);
            s.add(NutritionNote.VEGGIES);
            s.add(NutritionNote.FRUITS);
            s.add(NutritionNote.FATS);
        })
    );

    /** Other notes that don't belong elsewhere. */
    public static final Set<NutritionNote> MISC_SET = Collections.unmodifiableSet(
        Util.m_137469_(Sets.newHashSetWithExpectedSize(29),s -> {
            s.add(NutritionNote.SWEETS);
            s.add(NutritionNote.FUNGI);
            s.add(NutritionNote.MICRO);
            s.add(NutritionNote.CAFFEINE);
            s.add(NutritionNote.CHOCOLATE);
            s.add(NutritionNote.VEGAN);
            s.add(NutritionNote.UNSAFE);
            s.add(NutritionNote.HI_FIBER);
            s.add(NutritionNote.HI_SUGAR);
            s.add(NutritionNote.LO_SUGAR);
            s.add(NutritionNote.HI_FAT);
            s.add(NutritionNote.LO_FAT);
            s.add(NutritionNote.HI_SALT);
            s.add(NutritionNote.LO_SALT);
        })
    );

    /** The allergens, food groups and misc notes together. */
    public static final Set<NutritionNote> BASE_SET = Collections.unmodifiableSet(
        Sets.newHashSet(Iterators.concat(NutritionNote.ALLERGENS_SET.iterator(),
                                         NutritionNote.FOOD_GROUPS_SET.iterator(),
                                         NutritionNote.MISC_SET.iterator() ) )
    );

    /**
     * Like {@link #BASE_SET} plus effects, density, organic, GMO and processing notes.
     */
    public static final Set<NutritionNote> EXTENDED_SET = Collections.unmodifiableSet(
        Util.m_137469_(Sets.newHashSetWithExpectedSize(53),s -> {
            // BASE_SET must stay declared above this set for the same initialization-order reason.
            s.addAll(NutritionNote.BASE_SET);
            s.add(NutritionNote.EFFECTS);
            s.add(NutritionNote.DENSE);
            s.add(NutritionNote.ORGANIC);
            s.add(NutritionNote.GMO);
            s.add(NutritionNote.HI_PROCESSED);
        })
    );

    /** Carbs, protein and fats. */
    public static final Set<NutritionNote> BASE_SURVIVAL_SET = Collections.unmodifiableSet(
        Util.m_137469_(Sets.newHashSetWithExpectedSize(7),s -> {
            s.add(NutritionNote.CARBS);
            s.add(NutritionNote.PROTEIN);
            s.add(NutritionNote.FATS);
        })
    );

    /**
     * Special set of subjective nutrition-related classifications that are interpretive rather than clinical.
     *
     * @see #BALANCED
     * @see #WELL_BALANCED
     * @see #ALLERGEN_LITE
     * @see #ALLEGEN_FREE_CLINICAL
     * @see #ALLERGEN_FREE
     * @see #ANIMAL_FREE_LITE
     * @see #ANIMAL_FREE
     * @see #CAUTIOUS
     * @see #BLAND
     */
    public static final Set<NutritionNote> SUBJECTIVE_SET = Collections.unmodifiableSet(
        Util.m_137469_(Sets.newHashSetWithExpectedSize(19),s -> {
            s.add(NutritionNote.ALLERGEN_FREE);
            s.add(NutritionNote.ALLEGEN_FREE_CLINICAL);
            s.add(NutritionNote.ALLERGEN_LITE);
            s.add(NutritionNote.ANIMAL_FREE_LITE);
            s.add(NutritionNote.ANIMAL_FREE);
            s.add(NutritionNote.BALANCED);
            s.add(NutritionNote.BLAND);
            s.add(NutritionNote.CAUTIOUS);
            s.add(NutritionNote.WELL_BALANCED);
        })
    );

    /** All notes. See also {@link Purpose#ALL}. */
    static final Set<NutritionNote> _ALL_SET = Collections.unmodifiableSet(
        Util.m_137469_(Sets.newHashSetWithExpectedSize(111), s -> {
            // values() is called directly because _VALUES is declared further down and is still
            // null while this static initializer runs.
            for (NutritionNote x: NutritionNote.values()) s.add(x);
        })
    );

    /**
     * All notes except the subjective ones; used by data loaders. See also {@link Purpose#DATABASE}.
     */
    static final Set<NutritionNote> _DATALOADER_SET = Collections.unmodifiableSet(
        Util.m_137469_(Sets.newHashSetWithExpectedSize(111), s -> {
            // Static fields initialize in textual order, so this relies on _ALL_SET and
            // SUBJECTIVE_SET being declared above; moved earlier, addAll would receive null.
            s.addAll(NutritionNote._ALL_SET);
            s.removeAll(NutritionNote.SUBJECTIVE_SET);
        })
    );

    /**
     * The key to store {@link NutritionNote} data on an {@link ItemStack} or {@link FluidStack}
     * or compound. Stored as a long or as a list of note names.
     *
     * @see #addTo(ItemStack, long, boolean)
     * @see #addTo(CompoundTag, long, boolean)
     */
    public static final String NBT_NNOTE = LibInfo.rstring("nnote");

    /** Standard field to store NN data in generic compounds. */
    public static final String MEMBER_NAME = "nnotes";

    /**
     * Provider of nutrition data for items or fluids.
     *
     * @param <T> the kind of source, usually an Item or Fluid
     * @param <INSTANCE> the kind of instance, usually an ItemStack or FluidStack
     */
    public interface DatabaseProvider<T,INSTANCE> {

        /**
         * Gets a value for the note and the given source and instance.
         *
         * @param source the source
         * @param nn the note
         * @param instance the instance, if any
         * @param valueIfUndefined the fallback value
         * @return the value for the note
         */
        float value(T source, NutritionNote nn, INSTANCE instance, float valueIfUndefined);

        /**
         * Gets the defined NN data for the given source.
         *
         * @param source the source
         * @return the NN data flags
         */
        long getNNCheckList(T source);

        /**
         * Reports each note's value for the given source to the receiver.
         *
         * @param source the source
         * @param checklist the notes of interest
         * @param receiver the receiver of each note and its value
         */
        void getNNBreakdown(T source, long checklist, BiConsumer<NutritionNote,Number> receiver);

        /**
         * Provider that defines nothing.
         *
         * @param <T> the kind of source
         * @param <I> the kind of instance
         */
        class Empty<T,I> implements DatabaseProvider<T,I> {

            @Override
            public float value(T source, NutritionNote nn, I instance, float valueIfUndefined) {
                return valueIfUndefined;
            }

            @Override
            public long getNNCheckList(T source) {
                // Zero means nothing is defined, which makes contains() fall back to the per-note
                // tag.
                return 0;
            }

            @Override
            public void getNNBreakdown(T source, long checklist, BiConsumer<NutritionNote, Number> receiver) {
                // nop
            }
        }
    }

    /**
     * Zero and negative values clean to 0, including the -1 that fromList returns for internal
     * profiles or on a parse error. A positive value keeps only the 60 bits under _RESERVED
     * (fifteen hex f digits), dropping bits 60 to 62.
     */
    public static final long clean(final long nn) { return nn>0 ? (nn&_RESERVED) : 0; }

    @Nonnull
    public static final String clean(final String nn) { return StringUtils.trimToEmpty(nn); }

   /**
    * The various "profiles" of groupings of {@link NutritionNote}s available for scenarios that
    * only need a distinct subset.
     *
     * <p>Please note that the same NutritionNote can belong to multiple profiles, for example
     * {@link NutritionNote#DAIRY} is both a food group and an allergen.</p>
    */
   public enum Purpose {

       /** Profile without any membership; marked internal. */
       NONE,

       /** The most severe allergens. */
       SEVERE_ALLERGENS("nnote_allergen_severe",SEVERE_ALLERGENS_SET, ChatFormatting.RED),

       /** The severe allergens plus caffeine and chocolate. */
       ALLERGENS("nnote_allergen",ALLERGENS_SET,ChatFormatting.DARK_RED),

       /** The primary food groups plus a few useful extras. */
       FOOD_GROUPS("nnote_fgroups",FOOD_GROUPS_SET,ChatFormatting.DARK_GREEN),

       /**
        * The classic food groups for tooltips: {@link #CARBS}, {@link #FATS}, {@link #PROTEIN},
        * {@link #VEGGIES} and {@link #FRUITS}. Shares the NBT key, color and label of {@link #FOOD_GROUPS}.
        */
       FOOD_GROUPS_TOOLTIP(FOOD_GROUPS,FOOD_GROUPS_TOOLTIP_SET),

       /** The allergens, food groups and misc notes. */
       BASE("nnote",BASE_SET,null),

       /**
        * Like {@link #BASE} plus effects, density, organic, GMO and processing notes.
        */
       EXTENDED("nnote_extended",EXTENDED_SET,null),

       /** Other notes that don't belong elsewhere. */
       OTHER("nnote_misc",MISC_SET,ChatFormatting.BLUE),

       /** Carbs, protein and fats. */
       SURVIVAL("nnote_survive",BASE_SURVIVAL_SET,null),

       /** All notes except the subjective ones; used by data loaders. Marked internal. */
       DATABASE("nnote_db",_DATALOADER_SET,true,ChatFormatting.BLACK),

       /** All notes. Marked internal. */
       ALL("nnote_all",_ALL_SET,true, null),
       ;

       @Nonnull
       public final String NBT;

       /** The unmodifiable set of {@link NutritionNote} types for this profile. */
       @Nonnull
       public final Set<NutritionNote> NOTES;

       @Nonnull
       public final Style COLOR;

       /** The combined bits of all notes in this profile. */
       public final long CHECKLIST;

       private final String _i18n;
       private final boolean _internal;

       /** Profile without membership; marked internal. */
       Purpose() { this(null,null,true,null); }

       /** Regular, non-internal profile. */
       Purpose(String nbt, Set<NutritionNote> set, ChatFormatting colr) { this(nbt,set,false,colr); }

       Purpose(String nbt, Set<NutritionNote> set, boolean internal, ChatFormatting colr) {
           _internal = internal;
           // NONE has no key and gets "".
           NBT = nbt!=null ? LibInfo.rstring(nbt) : "";
           NOTES = set!=null ? set : Collections.emptySet();
           // With no color given, the profile falls back to the menu gray style, so COLOR is never
           // null.
           this.COLOR = colr==null ? Color.MENU_GRAY_STYLE : Style.f_131099_.m_178520_(Color.minecraftChat(colr).rgb());
           // The label key uses the constant name as written, not its lowercase form.
           this._i18n = LibInfo.lstring("nnprofile."+name()+".label");
           // SURVIVAL holds CARBS (1<<14), PROTEIN (1<<15) and FATS (1<<16), so its CHECKLIST is
           // 16384+32768+65536 = 114688. NONE gets 0.
           this.CHECKLIST = compute(NOTES);
       }

       /** Internal profile sharing another profile's NBT key, color and label. */
       Purpose(Purpose same, Set<NutritionNote> set) {
           // Profiles built this way are always internal, so fromList turns their name into all
           // bits rather than this CHECKLIST.
           _internal = true;
           NBT = same.NBT;
           NOTES = set!=null ? set : Collections.emptySet();
           this.COLOR = same.COLOR;
           this._i18n = same._i18n;
           this.CHECKLIST = compute(NOTES);
       }

       final boolean isInternal() { return _internal; }

       public final long getNNCheckList() { return CHECKLIST; }

       /** Gets the translated label for this profile. */
       public final MutableComponent getLabel() { return Strings.translatable(_i18n); }

       /** Prefixes the given line with this profile's label in gray. */
       public final MutableComponent getDisplayLineFor(MutableComponent line) {
           return getLabel().m_130948_(Color.MENU_GRAY_STYLE).m_7220_(line);
       }

       public final Stream<NutritionNote> stream() { return NOTES.stream(); }

       public final boolean contains(NutritionNote nn) { return NOTES.contains(nn); }

       @Nullable
       public static final Purpose fromName(final String s) {
           // An exact, case-sensitive match on the constant name; fromList upper-cases before
           // calling. Null or unknown names return null.
           for (final Purpose next : _VALUES) { if (next.name().equals(s)) return next; }
           return null;
       }

       private static long compute(final Set<NutritionNote> set) {
           long value = 0;
           for (final NutritionNote nn : set) {
               value = nn.apply(value);
           }
           return value;
       }

       /**
        * Cached because values() copies the array on every call.
        */
       private static final Purpose[] _VALUES = values();
   }

    /** A note paired with a float value. */
    public static record Value(NutritionNote nnote,float value) { }

    NutritionNote(long bit, @Nullable NNTest rule, @Nullable String main_tag, @Nullable String fluid_tag) {
        // An explicit bit is used as given and must not collide with a derived bit, which starts
        // at 4096 for FRUITS (ordinal 11). BLAND at ordinal 53 gets 1L<<54. Bit 2048 is never
        // assigned, since CHOCOLATE holds 1024 explicitly.
        _bit = bit<=0 ? (1L<<(ordinal()+1)) : bit;
        // Locale.ROOT keeps the lowercase name independent of the default locale.
        _lc_name = name().toLowerCase(Locale.ROOT);
        _i18n = LibInfo.lstring("nnote."+name());
        _rule = rule;
        _itag = main_tag==null ? null : RID._ik(main_tag);
        _ftag = fluid_tag==null ? null : RID._fk(fluid_tag);
    }

    /**
     * A bit of -1 asks for the ordinal-derived bit.
     */
    NutritionNote() { this(-1,null,null,null); }

    NutritionNote(@Nullable NNTest rule) { this(-1,rule,null,null); }

    NutritionNote(long bit) { this(bit,null,null,null); }

    NutritionNote(long bit, String tag) { this(bit,null,tag,null); }

    NutritionNote(long bit, String Itag, String Ftag) { this(bit,null,Itag,Ftag); }

    NutritionNote(String Itag) { this(-1,null,Itag,null); }

    NutritionNote(String Itag, String Ftag) { this(-1,null,Itag,Ftag); }

    /** Gets the bit flag for this note. */
    public final long bit() { return _bit; }

    @Override
    public final long getAsLong() { return this.bit(); }

    /** Tests the value against this note's rule, if any; otherwise whether this note is set in the value. */
    @Override
    public final boolean pass(final long value) { return _rule!=null ? _rule.pass(value) : value==0 ? false : in(value); }

    /** Adds this note to the value, dropping the reserved high bits. */
    public final long apply(final long value) { return (value&_RESERVED)|bit(); }

    /** Clears this note's bit from the given value flags. */
    public final long clear(final long value) { return value&~bit(); }

    /** Tests whether this note's bit is set in the given positive value. */
    @Override
    public final boolean in(final long value) { return value>0 && (value&bit())==bit(); }

    /** Tests that this note is set in the value and passes its rule. */
    public final boolean exclusive(final long value) { return in(value) && pass(value); }

    /** Shortcut to do a {@link #in(long)} + {@link #getFrom(ItemStack)} */
    public boolean in(ItemStack consumable) { return in(getFrom(consumable)); }

    /** Shortcut to do a {@link #in(long)} + {@link #getFrom(FluidStack)} */
    public boolean in(FluidStack consumable) { return in(getFrom(consumable)); }

    /**
     * Clears this note from the value if it is set but fails its rule.
     */
    public final long checked(long value) {
        // This only removes a bit; a note missing from the value is never added. For a note with a
        // rule, pass consults only the rule and never the note's own bit.
        if (in(value) && fail(value)) value = clear(value); return value;
    }

    /**
     * Returns the lowercase name, e.g. "hi_sugar". contains() builds its "nutrition/notes/" tag
     * path from this value.
     */
    @Nonnull
    @Override
    public final String m_7912_() { return _lc_name; }

    /**
     * Gets the display name for UI elements, translated per {@link #getTranslationKey()}.
     */
    public MutableComponent getDisplayName() { return Strings.translatable(getTranslationKey()); }

    /**
     * Gets the translation key for this note's display name, ie, {@link #getDisplayName()}, aka "nnote.NAME".
     */
    public final String getTranslationKey() { return _i18n; }

    /**
     * Appends the name of this note to the buffer, comma separated.
     * @param sb the target sb or null to create one
     * @return the sb with old and new contents
     */
    public final StringBuilder addTo(@Nullable StringBuilder sb) {
        if (sb==null) {
            sb = new StringBuilder(35);
        }
        // Commas go only between names. For example, NUTS then SOY gives "NUTS,SOY".
        if (sb.length()>0) sb.append(",");
        return sb.append(name());
    }

    /** Gets the item tag for this note if defined; else a failsafe empty tag. */
    @Nonnull
    public final TagKey<Item> tag() { return _itag==null ? RID.Tags.NO_ITEMS : _itag; }

    /** Gets the fluid tag for this note if defined; else a failsafe empty tag. */
    @Nonnull
    public final TagKey<Fluid> fluid_tag() { return _ftag==null ? RID.Tags.NO_FLUIDS : _ftag; }
    
    /**
     * Tests whether the item has this note: by this note's item tag, then by the item database,
     * then by the "nutrition/notes/" tag named for this note.
     */
    public final boolean contains(final Item item, final ItemStack instance) {
        // A matching note tag wins outright. Otherwise any positive checklist from the item
        // database is final, even when this note is absent from it. The "nutrition/notes/" tag
        // named for the note is consulted only when the database defines nothing, as the Empty
        // provider always does.
        if (_itag!=null && RID.isIn(item, _itag)) return true;
        final long defined = itemDatabase().getNNCheckList(item);
        if (defined>0) return in(defined);
        return RID.isIn(item,LibInfo.rstring("nutrition/notes/"+m_7912_()));
    }

    /**
     * Tests whether the fluid has this note: by this note's fluid tag, then by the fluid database,
     * then by the "nutrition/notes/" tag named for this note.
     */
    public final boolean contains(final Fluid fluid, final FluidStack instance) {
        // Same order as for items, using the fluid tag and the fluid database.
        if (_ftag!=null && RID.isIn(fluid, _ftag)) return true;
        final long defined = fluidDatabase().getNNCheckList(fluid);
        if (defined>0) return in(defined);
        return RID.isIn(fluid,LibInfo.rstring("nutrition/notes/"+m_7912_()));
    }

    /** Looks up a note by name, ignoring case; null if unknown. */
    @Nullable
    public static final NutritionNote fromLString(@Nullable final String s) { return fromName(s,null); }

    /** Convenience marks the supplied NNotes in the bit-field long. */
    public static final long valueOf(@Nonnull NutritionNote nn, NutritionNote... rest) {
        // A plain OR of the bits, without the _RESERVED mask that apply adds; duplicates are
        // harmless.
        long mask = nn.bit();
        for (final NutritionNote n : rest) {
            mask |= n.bit();
        }
        return mask;
    }

    /**
     * Builds the comma-separated list of the names of the given notes.
     * @param nn the first note
     * @param rest the other notes
     * @return the comma-separated list of note names
     */
    public static final String descriptionOf(@Nonnull NutritionNote nn, NutritionNote... rest) {
        final StringBuilder sb = new StringBuilder(35);
        sb.append(nn.name());
        for (final NutritionNote n : rest) {
            // sb already holds the first name, so addTo puts a comma before each further name. The
            // upper-case result parses back with fromList.
            n.addTo(sb);
        }
        return sb.toString();
    }

    /** Tests for presence of NN data on item stack. */
    public static final boolean present(ItemStack stack) { return stack!=null && ItemStacks.hasData(stack, NBT_NNOTE); }

    /** Tests for presence of NN data on data. */
    public static final boolean present(CompoundTag data) { return data!=null && data.m_128441_(NBT_NNOTE); }

    /** Tests for presence of NN data on fluid stack */
    public static final boolean present(FluidStack fluid) {
        // The tag check comes first, since a fluid stack may carry no tag at all.
        return fluid!=null && fluid.hasTag() && fluid.getTag().m_128441_(NBT_NNOTE);
    }

    /** Stores the string value on the item stack; if empty, removes any NN data when overwrite is set. */
    public static final ItemStack addTo(final ItemStack stack, String value, final boolean overwrite) {
        value = clean(value);
        // The string is stored without validation; getFrom parses it later, so a bad name only
        // shows up as a zero read.
        if (!value.isEmpty()) ItemStacks.setString(stack, NBT_NNOTE, value);
        else if (overwrite) ItemStacks.removeData(stack, NBT_NNOTE, true);
        return stack;
    }

    /** Stores the long value on the item stack; if zero, removes any NN data when overwrite is set. */
    public static final ItemStack addTo(final ItemStack stack, long value, final boolean overwrite) {
        // Negative values also clean to 0, so with overwrite they remove existing data.
        value = clean(value);
        if (value!=0) ItemStacks.setLong(stack, NBT_NNOTE, value);
        else if (overwrite) ItemStacks.removeData(stack, NBT_NNOTE,true);
        return stack;
    }

    /** Stores the string value into the compound tag, creating one if needed. */
    @Nullable
    public static final CompoundTag addTo(@Nullable CompoundTag data, String value, final boolean overwrite) {
        value = clean(value);
        if (!value.isEmpty()) {
            // A new compound is made only when there is something to store. Callers must keep the
            // returned compound, which stays null if none was given and nothing was stored.
            if (data==null) data = new CompoundTag();
            data.m_128359_(NBT_NNOTE, value);
        } else if (overwrite && data!=null && data.m_128441_(NBT_NNOTE)) {
            data.m_128473_(NBT_NNOTE);
        }
        return data;
    }

    /** Stores the long value into the compound tag, creating one if needed. */
    @Nullable
    public static final CompoundTag addTo(@Nullable CompoundTag data, long value, boolean overwrite) {
        value = clean(value);
        if (value!=0) {
            // Same as for strings: the compound is created only when a nonzero value is stored.
            if (data==null) data = new CompoundTag();
            value &= _RESERVED;
            data.m_128356_(NBT_NNOTE, value);
        } else if (overwrite && data!=null && data.m_128441_(NBT_NNOTE)) {
            data.m_128473_(NBT_NNOTE);
        }
        return data;
    }

    /** Sets the provider of fluid NN data. */
    public static final void setFluidDatabase(Supplier<DatabaseProvider<Fluid,FluidStack>> newDb) {
        // Only the supplier is checked here; a supplier that returns null fails later, at every
        // fluidDatabase() call.
        FLUID_DB = Objects.requireNonNull(newDb, "NutritionNote fluidDatabase MUST be defined");
    }

    /** Gets the provider of fluid NN data. */
    @Nonnull
    public static final DatabaseProvider<Fluid,FluidStack> fluidDatabase() { return Objects.requireNonNull(FLUID_DB.get(),"NutritionNote fluidDatabase MUST be defined"); }

    /** Sets the provider of item NN data. */
    public static final void setItemDatabase(Supplier<DatabaseProvider<Item,ItemStack>> newDb) {
        // Only the supplier is checked here; a supplier that returns null fails later, at every
        // itemDatabase() call.
        ITEM_DB = Objects.requireNonNull(newDb, "NutritionNote itemDatabase MUST be defined");
    }

    /** Gets the provider of item NN data. */
    @Nonnull
    public static final DatabaseProvider<Item,ItemStack> itemDatabase() { return Objects.requireNonNull(ITEM_DB.get(),"NutritionNote itemDatabase MUST be defined"); }

    /** Reads the NN data stored on the item stack, as a long or a list of names; zero if none. */
    public static final long getFrom(final ItemStack stack) {
        long value = 0;
        if (present(stack)) {
            // A stored string takes precedence over a long. It is parsed with partialOk false and
            // -1 on error, which clean turns into 0. So one unknown name, or an internal profile
            // name such as ALL, zeroes the whole read.
            long raw; if (ItemStacks.hasString(stack, NBT_NNOTE)) raw = fromList(ItemStacks.getString(stack, NBT_NNOTE), false, 0L, -1L);
            else raw = ItemStacks.getLong(stack, NBT_NNOTE);
            value = clean(raw);
        }
        return value;
    }

    /**
     * Gets the NN data for the given item stack from its stored data and, if needed, from each
     * note's tags and the item database.
     * @param stack the stack to check; zero if empty
     * @param set the notes to look for
     * @param force if true, look up the notes even if the stack has stored NN data
     * @param check whether to clear notes that fail their rules
     */
    public static final long getFor(final ItemStack stack, @Nonnull final Set<NutritionNote> set, final boolean force, final boolean check) {
        if (stack.m_41619_()) return 0;
        long value = getFrom(stack);
        // Stored data wins unless force is set, and is returned as stored, with no rule check even
        // when check is true. A stack whose stored string failed to parse still counts as present
        // and yields 0.
        if (!force && present(stack)) return value;
        final Item item = stack.m_41720_();
        for (final NutritionNote nn : set) {
            // Lookups only add bits. Under force the stored bits stay, and only notes in the given
            // set are consulted.
            if (nn.contains(item,stack)) value |= nn.bit();
        }
        // Rules run only after every lookup, so each one sees the complete value.
        if (check) {
            for (final NutritionNote nn : set) {
                value = nn.checked(value);
            }
        }
        return value;
    }

    /** Reads the NN data stored on the fluid stack, as a long or a list of names; zero if none. */
    public static final long getFrom(final FluidStack fstack) {
        long value = 0;
        if (present(fstack)) {
            CompoundTag ftag = fstack.getTag();
            // 8 is the string tag type
            long raw; if (ftag.m_128425_(NBT_NNOTE,8)) raw = fromList(ftag.m_128461_(NBT_NNOTE), false, 0L, -1L);
            else raw = ftag.m_128454_(NBT_NNOTE);
            value = clean(raw);
        }
        return value;
    }

    /** Matches the supplied name, ignoring case, to a note; else returns valueIfUndefined. */
    @Nullable
    public static final NutritionNote fromName(String s, @Nullable final NutritionNote valueIfUndefined) {
        // Upper-casing with Locale.ROOT makes the match case-insensitive. The string is not
        // trimmed, so surrounding spaces make it unknown.
        if (!StringUtils.isEmpty(s)) {
            s = s.toUpperCase(Locale.ROOT);
            for (final NutritionNote next : _VALUES) { if (next.name().equals(s)) return next; }
        }
        return valueIfUndefined;
    }

    /** Combines the notes of the set into a bit field. */
    public static final long from(@Nonnull Set<NutritionNote> set) {
        // A null set yields 0, and apply masks the value at each step.
        long value = 0;
        if (set!=null) {
            for(final NutritionNote nn : set) {
                value = nn.apply(value);
            }
        }
        return value;
    }

    /**
     * Parses a profile name, or a comma or pipe separated list of note names, into a bit field.
     * Dupes are ignored.
     */
    public static final long fromList(String lstring, final boolean partialOk, final long valueIfEmpty, final long valueIfError) {
        // valueIfEmpty is returned for null or "", and it also seeds a parsed list, whose bits are
        // ORed on through apply. The whole string is first tried as a profile name, so "survival"
        // yields that profile's checklist 114688, while "nuts|soy" yields 1|16 = 17.
        long value = valueIfEmpty;
        if (!StringUtils.isEmpty(lstring)) {
            lstring = lstring.toUpperCase(Locale.ROOT);
            final Purpose byname = Strings.isAllValue(lstring,false) ? Purpose.ALL : Purpose.fromName(lstring);
            if (byname!=null) {
                // internal profiles map to all bits
                if (byname.isInternal()) value = -1;
                else value = byname.getNNCheckList();
            } else {
                // StringUtils.split drops empty tokens but does not trim them, so "NUTS,,SOY"
                // parses, while "NUTS, SOY" contains the unknown name " SOY".
                for (final String next : StringUtils.split(lstring,",|")) {
                    final NutritionNote nn = fromName(next,null);
                    // With partialOk false, the first unknown name returns valueIfError at once
                    // and discards bits already parsed. With partialOk true, unknown names are
                    // skipped.
                    if (nn==null && !partialOk) return valueIfError;
                    if (nn!=null) value = nn.apply(value);
                }
            }
        }
        return value;
    }

    /** Lists the names of the notes in the value, comma separated. */
    public static final String getUnformattedLine(final long value) {
        // Zero or negative values, including the -1 all-bits marker, list nothing, because in()
        // requires a positive value.
        if (value<=0) return "";
        final StringBuilder sb = new StringBuilder(30);
        for (final NutritionNote nn : _VALUES) {
            if (nn.in(value)) nn.addTo(sb);
        }
        return sb.toString();
    }

    /**
     * Returns the display names of the notes of the profile that are set in the value, in
     * declaration order. The return is never null.
     *
     * @see #getDisplayName()
     */
    @Nonnull
    public static final List<MutableComponent> getDisplayNames(final long value, @Nonnull final Purpose set) {
        // For a value of zero or less, the shared immutable empty list is returned, so callers
        // must not add to the result.
        List<MutableComponent> l = Collections.emptyList();
        if (value>0) {
            l = new ArrayList<>(4);
            for (final NutritionNote nn: _VALUES) {
                if (set.NOTES.contains(nn) && nn.in(value)) l.add(nn.getDisplayName());
            }
        }
        return l;
    }

    /**
     * Returns the notes of the profile that are set in the value, in declaration order.
     * The return is never null.
     * @param value the checklist
     * @param set the profile whose notes are listed
     * @return the list or an empty list
     * @see #getDisplayNames(long,Purpose)
     */
    @Nonnull
    public static final List<NutritionNote> toList(final long value, @Nonnull final Purpose set) {
        // As with getDisplayNames, a value of zero or less returns the immutable empty list.
        List<NutritionNote> l = Collections.emptyList();
        if (value>0) {
            l = new ArrayList<>(4);
            for (final NutritionNote nn: _VALUES) {
                if (set.NOTES.contains(nn) && nn.in(value)) l.add(nn);
            }
        }
        return l;
    }

    /**
     * Gets a stream of all nutrition types defined by this enum, in declaration order.
     */
    @Nonnull
    public static final Stream<NutritionNote> stream() { return Stream.of(_VALUES); }

    /**
     * Gets a stream of the notes set in the checklist, in declaration order.
     *
     * @param value the checklist bit field
     * @return a new stream of the notes or an empty stream for no checklist
     */
    @Nonnull
    public static final Stream<NutritionNote> stream(final long value) {
        Stream<NutritionNote> s = Stream.empty();
        // Values of zero or less give an empty stream, since in() would reject every note anyway.
        if (value>0) s = Stream.of(_VALUES).filter(nn_ -> nn_.in(value));
        return s;
    }

    /**
     * Builds a line of the display names of the profile's notes set in the value, each styled with
     * the profile's color and comma separated, optionally prefixed by the indent character.
     * <p>
     * If the value is zero or no notes match, returns null.
     */
    @Nullable
    public static final MutableComponent getDisplayLine(final long value, @Nonnull final Purpose set, final char indent) {
        MutableComponent l_nn = null;
        int n = 0;
        for(final MutableComponent nn : getDisplayNames(value,set)) {
            // The first name creates the line's root component, and later names are preceded by
            // the gray separator, so l_nn is never read before it is set.
            if (n++>0) l_nn.m_7220_(_SEPARATOR); else l_nn = Strings.ttranslatable("empty");
            l_nn.m_7220_(nn.m_130948_(set.COLOR));
        }
        // The indent prefix, e.g. '*' giving "* ", is added only when at least one name matched
        // and indent is not NUL.
        if (n!=0 && indent!='\0') {
            final String _PS = indent + " ";
            l_nn = Strings.text(_PS).m_7220_(l_nn);
        }
        // Returns null rather than an empty component when nothing matched, so callers must check.
        return n==0 ? null : l_nn;
    }

    /**
     * Cached once because values() copies the array on each call. It is declared after the static
     * sets, so they cannot use it during class initialization.
     */
    static final NutritionNote[] _VALUES = values();

    /** Mask of the bits available to notes. */
    static final long _RESERVED = 0xfffffffffffffffL;

    static final DatabaseProvider.Empty<Fluid,FluidStack> EMPTY_FLUID_DB = new DatabaseProvider.Empty<>();

    /**
     * Defaults to the Empty provider, whose zero checklist makes contains() fall back to tags. The
     * setter rejects a null supplier.
     */
    static private Supplier<DatabaseProvider<Fluid,FluidStack>> FLUID_DB = ()->EMPTY_FLUID_DB;

    static private final DatabaseProvider.Empty<Item,ItemStack> EMPTY_ITEM_DB = new DatabaseProvider.Empty<>();

    /**
     * Defaults to the Empty provider, like the fluid database.
     */
    static private Supplier<DatabaseProvider<Item,ItemStack>> ITEM_DB = ()->EMPTY_ITEM_DB;

    static public final TagKey<Item> DISABLED_FOODGROUP_TAG = RID.Tags.forItems(LibInfo.rstring("nutrition/disabled_foodgroup"));

    /**
     * Exactly one bit, fixed at construction as the constructor derives it.
     */
    final long _bit;

    private final String _lc_name;

    private final String _i18n;

    @Nullable
    private final NNTest _rule;

    @Nullable
    private final TagKey<Item> _itag;

    @Nullable
    private final TagKey<Fluid> _ftag;

    static final Component _SEPARATOR = Strings.text(", ").m_130948_(Color.MENU_GRAY_STYLE);
}

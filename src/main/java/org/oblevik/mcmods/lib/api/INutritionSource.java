package org.oblevik.mcmods.lib.api;

import java.util.Collections;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Supplier;

import javax.annotation.Nonnull;

import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.apache.commons.lang3.tuple.Pair;
import org.apache.commons.lang3.tuple.Triple;
import org.oblevik.mcmods.lib.Instructions;
import org.oblevik.mcmods.lib.ItemStacks;
import org.oblevik.mcmods.lib.SharedGlue;

/**
 * Optional interface for items that wish to add their own heal/calories
 * and burn rate when consumed by a hero.
 */
public interface INutritionSource {

    // ============================================================
    //  <create>
    // ============================================================
    /** Supplies the nutrition source of an item that does not implement this interface itself. */
    @FunctionalInterface
    public interface Wrap extends Supplier<INutritionSource> { }
    // ============================================================    
    // </create>
    // ============================================================

    // ============================================================
    //  <nutrition>
    // ============================================================
    public default float getNNHealAmount() { return getNNHealAmount(ItemStack.f_41583_); }
    /**
     * Heal amount defaults to 0. Calories fall back to this value, so overriding only this method
     * sets both.
     */
    public default float getNNHealAmount(final ItemStack source) { return 0; }
    public default float getNNCalories(final ItemStack source) { return getNNHealAmount(source); }
    public default float getNNSaturationModifier() { return getNNSaturationModifier(ItemStack.f_41583_); }
    public default float getNNSaturationModifier(final ItemStack source) { return 0; }
    /**
     * Burn speed falls back to the saturation modifier unless overridden.
     */
    public default float getNNCalorieBurnSpeed(final ItemStack source) { return getNNSaturationModifier(source); }
    public default boolean isNNUnsafe(final ItemStack source) { return NutritionNote.UNSAFE.in(getNNCheckList(source)); }
    public default long getNNCheckList(final ItemStack source) { return NutritionNote.getFrom(source); }
    /**
     * Reports nothing when the size grade suggests no positive value or the stack has no notes.
     * For example, a suggested value of 6 with 3 notes sends 2 to each note.
     */
    public default void getNNBreakdown(final ItemStack source, final BiConsumer<NutritionNote,Number> receiver) {
        final SizeGrade sg = SizeGrade.getOrUnknown(source);
        if (sg.suggestedNNValue()>0) {
            final List<NutritionNote> l = NutritionNote.toList(getNNCheckList(source),NutritionNote.Purpose.ALL);
            if (!l.isEmpty()) {
                // suggested value is split evenly across all notes
                final float amt = sg.suggestedNNValue()/l.size();
                for (final NutritionNote nn : l)
                    receiver.accept(nn,amt);
            }
        }
    }

    /** INutritionSource that declares an item as <I>not</I> exposing nutrition. */
    public static final INutritionSource NONE = new INutritionSource() {
        // NONE has no notes, gives no breakdown and is never unsafe. Its heal and saturation stay
        // at the interface defaults of 0.
        @Override public long getNNCheckList(final ItemStack source) { return 0L; }
        @Override public void getNNBreakdown(final ItemStack source, final BiConsumer<NutritionNote,Number> receiver) { }
        @Override public boolean isNNUnsafe(final ItemStack source) { return false; }
    };

    /** Adaptor record for nutrition values stored in an NBT tag or taken from food properties. */
    public record Simple(float baseHealAmount,
                         float calorieBurnSpeed,
                         long baseNotes)
            implements INutritionSource
    {
        /**
         * Every constructor passes through this compact constructor, so the stored notes are
         * always cleaned.
         */
        public Simple {
            baseNotes = NutritionNote.clean(baseNotes);
        }
        public Simple(final @Nonnull CompoundTag from) {
            // If the tag has no float (type 5) "Bu" value, "Sa" is read instead. save() always
            // writes "Bu".
            this(from.m_128457_("He"),
                 from.m_128425_("Bu",5)? from.m_128457_("Bu") : from.m_128457_("Sa"),
                 from.m_128454_("NN"));
        }
        public Simple(final @Nonnull FoodProperties from, final long notes) {
            this(from.m_38744_(),from.m_38745_(),notes);
        }
        /**
         * Food properties with no notes.
         */
        public Simple(final @Nonnull FoodProperties from) { this(from,0); }
        /**
         * A null target gets a new tag. The tag written to is returned so calls can be chained.
         */
        public CompoundTag save(CompoundTag to) {
            if (to==null) to = new CompoundTag();
            to.m_128350_("He",baseHealAmount());
            to.m_128350_("Bu",calorieBurnSpeed());
            to.m_128356_("NN",baseNotes());
            return to;
        }
        /**
         * Checks exactly the keys the tag constructor reads: a float "He", plus a float "Bu" or
         * "Sa". "NN" is optional.
         */
        public static final boolean present(final CompoundTag in) {
            return in!=null && in.m_128425_("He",5) && (in.m_128425_("Bu",5) || in.m_128425_("Sa",5));
        }
        /**
         * The stack is ignored because a record's values are fixed and do not depend on any stack.
         */
        @Override
        public final float getNNHealAmount(final ItemStack unused) { return getNNHealAmount(); }
        @Override
        public float getNNHealAmount() {
            return baseHealAmount();
        }
        @Override
        public final float getNNSaturationModifier(final ItemStack unused) { return getNNSaturationModifier(); }
        @Override
        public float getNNSaturationModifier() {
            return calorieBurnSpeed();
        }
        @Override
        public long getNNCheckList(final ItemStack unused) {
            return baseNotes();
        }
    }
    // ============================================================    
    // </nutrition>
    // ============================================================

    // ============================================================
    //  <export>
    // ============================================================
    /**
     * Returns the nutrition information from the item's own nutrition source
     * (the item itself or its {@link Wrap}), if any.
     * <p>
     * @param source   the stack to inspect
     * @return         A pair with the food's nutrition information (healamount,satmodifier) OR
     *                 {@link #NONE_EXPORT} if the item has no nutrition source
     */
    @Nonnull
    public static Pair<Integer,Float> export(final ItemStack source) {
        INutritionSource ns = null;
        final Item item = source.m_41720_();
        // An item that is both a source and a Wrap is used directly; its Wrap is never consulted.
        if (item instanceof INutritionSource)
            ns = (INutritionSource) item;
        else if (item instanceof Wrap)
            ns = ((Wrap)item).get();
        final Pair<Integer,Float> nn;
        // NONE is matched by identity. A Wrap that supplies null also counts as having no source.
        if (ns!=null && ns!=NONE)
            nn = Pair.of((int)ns.getNNHealAmount(source),ns.getNNSaturationModifier(source));
        else
            nn = NONE_EXPORT;
        return nn;
    }
    /**
     * Callers compare against this exact instance. Pair.of always makes a new pair, so a real
     * source reporting (0,0) is not mistaken for NONE_EXPORT.
     */
    public static final Pair<Integer,Float> NONE_EXPORT = Pair.of(0,0f);

    /**
     * Like {@link #export(ItemStack)}, but for edible stacks without a nutrition
     * source falls back to the stack's food properties.
     * 
     * @param source   ignored if empty
     * @return         A pair with the food's nutrition information (healamount,satmodifier) OR
     *                 {@link #NONE_EXPORT} if none is found
     */
    @Nonnull
    public static Pair<Integer,Float> export_thorough(final ItemStack source) {
        if (ItemStacks.isEmpty(source)) return NONE_EXPORT;
        Pair<Integer,Float> nn = export(source);
        // Food properties are consulted only when export found no source at all, never to replace
        // a source's zero values.
        if (nn==NONE_EXPORT && source.m_41614_()) { // no nutrition source: try the food properties
            FoodProperties fp = null;
            // Any runtime exception from the stack-level lookup falls back to the item's own food
            // properties.
            try { fp = source.getFoodProperties(null); } catch(final RuntimeException x) { fp = source.m_41720_().m_41473_(); }
            if (fp!=null) nn = Pair.of(fp.m_38744_(),fp.m_38745_());
        }
        return nn;
    }

    /**
     * Returns the stack's embedded ingredient items (from its 'Instructions', when a
     * 'Size' and an item list are present) or else the stack itself, plus the
     * stack's nutrition information as from {@link #export(ItemStack)}.
     * 
     * @param player  unused
     * @return    A <tt>Triple&lt;List&lt;ItemStack&gt;,int,float&gt;</tt>
     */
    public static Triple<List<ItemStack>,Integer,Float> export(final Player player, final ItemStack source) {
        // Nutrition is computed once and used by both return shapes.
        final Pair<Integer,Float> nn = export(source);
        if (Instructions.present(source)) {
            final CompoundTag instr = Instructions.get(source);
            // Both a "Size" and an item list (tag type 9) are required. "Size" fixes the length of
            // the rebuilt list.
            if (instr.m_128441_("Size") &&
                instr.m_128425_(SharedGlue.DEFAULT_ITEMLIST_TAGNAME(),9)
               ) {
                // The list is pre-filled with empty stacks, so slots missing from the tag stay
                // empty.
                final NonNullList<ItemStack> items = NonNullList.<ItemStack>m_122780_(instr.m_128451_("Size"),ItemStack.f_41583_);
                ContainerHelper.m_18980_(instr,items);
                return Triple.of(items,nn.getLeft(),nn.getRight());
            }
        }
        // The singleton list cannot be modified by callers.
        return Triple.of(Collections.singletonList(source),nn.getLeft(),nn.getRight());
    }

    /**
     * @param source the stack to inspect
     * @return   <tt>true</tt> if the edible stack has an item list embedded in its
     *           Instructions, else <tt>false</tt>
     */
    public static boolean hasExportedIngredients(final ItemStack source) {
        // Unlike export(Player,ItemStack), this does not check for "Size". It can return true for
        // a stack whose list export would not unpack.
        return !source.m_41619_() && source.m_41614_() && Instructions.present(source) &&
               Instructions.get(source).m_128425_(SharedGlue.DEFAULT_ITEMLIST_TAGNAME(),9); 
    }
    // ============================================================
    //  </export>
    // ============================================================
}

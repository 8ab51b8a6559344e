package org.oblevik.mcmods.lib;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Optional;
import java.util.function.Predicate;
import java.util.function.Supplier;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.core.Holder;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.IntTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.EnchantedBookItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.EnchantmentInstance;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.tags.ITag;

import org.oblevik.mcmods.lib.api.IClampedFeature;

/**
 * Enchantment-related stack info grabbag.
 * 
 * <p>There are numerous ins and outs to dealing with enchantments because
 * of the way they are represented in stack NBT. Nulls and tags cause a lot
 * of checks throughout these methods.
 * 
 * @see ItemStacks
 * @see SharedGlue
 */
public final class Enchants {

    /**
     * Max usable clamped level for enchantment-based effects.
     * 
     * <p><b><u>Note</u></b>: This is a customized magnitude limit to keep special item
     * effects manageable.
     */
    public static final int MAX_OVER_LEVEL_ALLOWED = 10;
    public static final int MAX_XAMPLIFIED_ENCHANTMENT_LEVEL_ALLOWED = MAX_OVER_LEVEL_ALLOWED;
    public static final int HIGH_FORTUNE = 3;
    public static final int MAX_FORTUNE = MAX_OVER_LEVEL_ALLOWED;
    public static final int HIGH_LOOTING = 3;
    public static final int MAX_LOOTING = MAX_OVER_LEVEL_ALLOWED;
    public static final int MAX_ATTACK_DAMAGE = MAX_OVER_LEVEL_ALLOWED;
    public static final int HIGH_PROTECTION = 4;
    public static final int MAX_PROTECTION = 7;
    public static final int HIGH_UNBREAKING = 3;
    public static final int MAX_UNBREAKING = 8;
    public static final int HIGH_CURSED_BINDING = 1;
    public static final int MAX_CURSED_BINDING = 3;
    public static final int HIGH_EFFICIENCY = 5;
    public static final int MAX_EFFICIENCY = MAX_OVER_LEVEL_ALLOWED;
    public static final int INFINITE_INFINITY = 4;

    /**
     * Enchantment tags used to look for enchantments by kind. The optional
     * ones default to the matching vanilla enchantment.
     */
    public static class Tags {
        /**
         * Optional tags fall back to the single matching vanilla enchantment when no tag data
         * defines them.
         */
        public static final TagKey<Enchantment> FORTUNE = RID.Tags.forOptionalEnchantment("fortune",Collections.singleton((Supplier<Enchantment>) () -> Enchantments.f_44987_));
        public static final TagKey<Enchantment> THORNS = RID.Tags.forOptionalEnchantment("thorns",Collections.singleton((Supplier<Enchantment>) () -> Enchantments.f_44972_));
        public static final TagKey<Enchantment> UNBREAKING = RID.Tags.forOptionalEnchantment("unbreaking",Collections.singleton((Supplier<Enchantment>) () -> Enchantments.f_44986_));
        public static final TagKey<Enchantment> MENDING = RID.Tags.forOptionalEnchantment("mending",Collections.singleton((Supplier<Enchantment>) () -> Enchantments.f_44962_));
        public static final TagKey<Enchantment> EFFICIENCY = RID.Tags.forOptionalEnchantment("efficiency",Collections.singleton((Supplier<Enchantment>) () -> Enchantments.f_44984_));
        public static final TagKey<Enchantment> SILK_TOUCH = RID.Tags.forOptionalEnchantment("silk_touch",Collections.singleton((Supplier<Enchantment>) () -> Enchantments.f_44985_));
        public static final TagKey<Enchantment> LOOTING = RID.Tags.forOptionalEnchantment("looting",Collections.singleton((Supplier<Enchantment>) () -> Enchantments.f_44982_));
        public static final TagKey<Enchantment> STRENGTH = RID.Tags.forOptionalEnchantment("strength",Collections.singleton((Supplier<Enchantment>) () -> Enchantments.f_44977_));
        /**
         * These tags have no default, so they match only what tag data puts in them.
         */
        public static final TagKey<Enchantment> HEALTH_LEECHING = RID.Tags.forEnchantment("health_leeching");
        public static final TagKey<Enchantment> DURABILITY_AFFECTING = RID.Tags.forEnchantment("durability_affecting");
        public static final TagKey<Enchantment> DROPRATE_AFFECTING = RID.Tags.forEnchantment("droprate_affecting");
        public static final TagKey<Enchantment> EFFICIENCY_AFFECTING = RID.Tags.forEnchantment("efficiency_affecting");
        protected Tags(){ /* nothing to do */}
    }

    @Nullable
    public static final Enchantment getByID(@Nonnull final String idstring) {
        Enchantment e = null;
        // A string that does not parse, or an id that is not registered, yields null rather than
        // an exception.
        ResourceLocation r = ResourceLocation.m_135820_(idstring);
        if (r!=null) {
            if (ForgeRegistries.ENCHANTMENTS.containsKey(r))
                e = ForgeRegistries.ENCHANTMENTS.getValue(r);
        }
        return e;
    }

    //
    // STACK ENCHANT UTILITY METHODS
    //

    /**
     * Strips *all* enchantment metadata from the passed-in item stack.
     * This method is useful for situations where we want to "de-magic" something.
     * 
     * @param stack the source stack (modified)
     */
    public static final void removeEnchantments(@Nonnull final ItemStack stack) {
        if (stack.m_41782_()) stack.m_41783_().m_128473_(SharedGlue.DEFAULT_NONBOOK_ENCHANTS_TAGNAME());
    }

    /**
     * Version of removeEnchantments(ItemStack) that also refreshes the HUD of
     * the bearer if it is a real player.
     *
     * @param from source item stack to unmagic
     * @param bearer entity doing the unmagicking
     * 
     * @return true if enchantment metadata was removed
     */
    public static final boolean removeEnchantments(@Nonnull final ItemStack from,
                                                   final Entity bearer) {
        boolean touched = false;
        // touched becomes true only when the enchantments entry actually exists, so the HUD
        // refresh happens only after a real removal.
        if (from.m_41782_() && (touched=from.m_41783_().m_128441_(SharedGlue.DEFAULT_NONBOOK_ENCHANTS_TAGNAME()))) {
            from.m_41783_().m_128473_(SharedGlue.DEFAULT_NONBOOK_ENCHANTS_TAGNAME());
            if (SharedGlue.isaRealPlayer(bearer))
                SharedGlue.refreshPlayerHUD((Player) bearer);
        }
        return touched;
    }

    /**
     * Replaces a stack's enchantments with the given enchantments list.
     *
     * <p><u>Note</u>: If the enchantments list is null or empty, the destination
     * item is simply cleared of its enchantments.
     *
     * @param to stack to receive the passed in enchantments tag
     * @param enchantments enchant data source (entries)
     * @param copy true to store a copy of the enchantments tag else the tag itself is adopted
     */    
    public static final void initEnchantments(@Nonnull final ItemStack to,
                                              final ListTag enchantments, final boolean copy) {
        // always clear the existing enchantments first
        removeEnchantments(to);
        if (enchantments!=null && enchantments.size()>0)
            to.m_41700_(SharedGlue.DEFAULT_NONBOOK_ENCHANTS_TAGNAME(), copy? enchantments.m_6426_() : enchantments);
    }

    /**
     * Convenience method for macro-op of copying one stack's
     * enchantments to a second. Any existing enchantments on the
     * second are removed first.
     *
     * @param from source stack of enchantments (cloned to second), non-null
     * @param to destination stack to recieve first's enchantments, non-null
     */
    public static final void copyinitEnchantments(@Nonnull final ItemStack from, @Nonnull final ItemStack to) {
        removeEnchantments(to);
        if (from.m_41793_())
            to.m_41700_(SharedGlue.DEFAULT_NONBOOK_ENCHANTS_TAGNAME(), from.m_41785_().m_6426_());
    }

    public static final void hideEnchantments(@Nonnull final ItemStack on) {
        if (on.m_41782_()) {
            int current = on.m_41783_().m_128451_(SharedGlue.ITEM_INFO_HIDDEN_TAGNAME());
            // ORs in bit 0x1 so any other hidden-info bits already set are kept. areHidden tests
            // this same bit.
            on.m_41783_().m_128405_(SharedGlue.ITEM_INFO_HIDDEN_TAGNAME(), current|0x1);
        }
    }

    public static final boolean areHidden(@Nonnull final ItemStack on) {
        boolean hidden = false;
        if (on.m_41619_()) {
            hidden = true;
        } else if (on.m_41782_() && on.m_41783_().m_128425_(SharedGlue.ITEM_INFO_HIDDEN_TAGNAME(), 99)) {
            int flags = on.m_41783_().m_128451_(SharedGlue.ITEM_INFO_HIDDEN_TAGNAME());
            hidden = ((flags&0x1) == 0x1);
        }
        return hidden;
    }

    //
    // ENCHANTMENT QUERY UTILITY METHODS (NON-FEATURE HELPERS)
    //
    
    public static final int checkedXLevel(final Enchantment e, int level) {
        // Only these two enchantments are capped at their maximum level. Every other enchantment
        // passes through unchanged, including levels above its maximum.
        if ((e==Enchantments.f_44970_ || e==Enchantments.f_44973_)
                 && level>e.m_6586_()) {
            level = e.m_6586_();
        }
        return level;
    }
    
    @Nullable
    public static final ListTag getBrokenEnchantments(@Nonnull final ItemStack stack) {
        ListTag enchList = null;
        if (stack.m_41782_()) {
            enchList = stack.m_41783_().m_128437_("BrokenEnchantments", 10);
            // An empty stored list is reported as null, so callers only need a single check.
            if (enchList!=null && enchList.size()<=0)
                enchList = null;
        }
        return enchList;
    }

    /**
     * Gets the original size of an item's broken enchantments set.
     * 
     * <p>The returned size is capped at a reasonable max, currently 10.
     * On items where no broken enchantments set size has ever been stored,
     * this method always returns -1.
     *
     * @param stack source stack
     * 
     * @return -1 if unknown else total number of enchantments originally associated with stack
     */
    public static final int getBrokenEnchantmentsOriginalSetsize(@Nonnull final ItemStack stack) {
        int n = -1;
        if (stack.m_41782_() && stack.m_41783_().m_128425_("BrokenEnchantments_Setsize", 3)) {
            n = stack.m_41783_().m_128451_("BrokenEnchantments_Setsize");
            // Stored sizes above MAX_OVER_LEVEL_ALLOWED are reported as 10. A stack with no stored
            // size reports -1.
            if (n>MAX_OVER_LEVEL_ALLOWED) n = MAX_OVER_LEVEL_ALLOWED;
        }
        return n;
    }

    /**
     * Saves or resets the broken enchantments on an item.
     *
     * <p>Passing null or an empty list clears the remembered enchantments.
     * 
     * @param stack source stack, non-null
     * @param enchList remaining broken enchantments
     * @param original_count original set size; stored only when greater than one
     */
    public static final void setBrokenEnchantments(@Nonnull final ItemStack stack,
                                                   @Nullable final ListTag enchList,
                                                   final int original_count) {
        if (enchList==null || enchList.size()==0) {
            stack.m_41749_("BrokenEnchantments");
        } else {
            stack.m_41700_("BrokenEnchantments", enchList);
            // The set size is written only for counts above one. Otherwise any earlier stored size
            // is left as it is.
            if (original_count>1)
                stack.m_41700_("BrokenEnchantments_Setsize", IntTag.m_128679_(original_count));
        }
    }

    //    
    // RAW/PORTABLE DATA UTILITY METHODS
    //

    /**
     * Converts an enchantment entry, aka portable NBT data, to usable Enchantment info.
     * 
     * @param enchantmentNbt non-null, non-empty, valid enchantment data from NBT list for stack
     * 
     * @return enchantment data or null if bad NBT entry or enchantment record not found
     * 
     * @see #asRawData(EnchantmentInstance) NBT format used by method
     * @see #getData(CompoundTag,boolean)
     */
    @Nullable
    public static final EnchantmentInstance getRawData(@Nonnull final CompoundTag enchantmentNbt) {
        // Unlike getData, there is no "res" fallback and no clamping. The stored level is returned
        // as is, including zero or negative values.
        final Enchantment enchantment = getByID(enchantmentNbt.m_128461_(_NBT_ID));
        EnchantmentInstance edata = null;
        if (enchantment!=null) {
            final int level = enchantmentNbt.m_128448_(_NBT_LEVEL);
            edata = new EnchantmentInstance(enchantment, level);
        }
        return edata;
    }

    /**
     * Converts an enchantment item entry, aka portable NBT data, to internal EnchantmentInstance record.
     * This is generally more preferred method than getRawData(...).
     * 
     * <p>The system uses the original enchantment registry ID to locate enchantment. The
     * {@link #_NBT_RES} entry is used as a fallback when that ID is not found.
     * 
     * @param enchantmentNbt non-null, non-empty, valid enchantment data from NBT list for stack
     * @param clamp alter level such that it does not exceed maximum level for enchantment; negative or zero level *always* clamped
     * 
     * @return enchantment info or null if bad NBT entry or enchantment record not found
     * 
     * @see #getRawData(CompoundTag)
     * @see #getEnchantments
     */
    @Nullable
    public static final EnchantmentInstance getData(@Nonnull final CompoundTag enchantmentNbt, boolean clamp) {
        Enchantment enchantment = getByID(enchantmentNbt.m_128461_(_NBT_ID));
        int level = enchantmentNbt.m_128448_(_NBT_LEVEL);
        // The "res" name is tried only when the primary id does not resolve, and only if a value
        // of the expected kind is stored under that key. The level is still read from the "lvl"
        // entry.
        if (enchantment==null && enchantmentNbt.m_128425_(_NBT_RES, 8))
            enchantment = getByID(enchantmentNbt.m_128461_(_NBT_RES));

        EnchantmentInstance edata = null;
        if (enchantment!=null) {
            // Levels of zero or below are always lifted into the enchantment's min..max range,
            // even when clamp is false. Positive levels pass through unchanged unless clamp is
            // requested.
            if (clamp || level<=0) level = clampedGeneral(level, enchantment);
            edata = new EnchantmentInstance(enchantment, level);
        }
        
        return edata;
    }
    
    /**
     * Converts an enchantment (and level) to a NBT-based item entry.
     *
     * @param enchantment non-null enchantment
     * @param level requested enchantment level (at least one is stored)
     *
     * @return the nbt-formatted object
     * 
     * @see #asRawData(EnchantmentInstance)
     */
    public static final CompoundTag asRawData(@Nonnull final Enchantment enchantment,
                                              final int level) {
        final ResourceLocation rid = RID.of(enchantment);
        // Levels below 1 are stored as 1.
        return EnchantmentHelper.m_182443_(rid, Math.max(level,1));
    }

    public static final CompoundTag asRawData(@Nonnull final EnchantmentInstance edata) {
        return asRawData(edata.f_44947_, edata.f_44948_);
    }

    /**
     * Fetch mapping of all enchantments to level in specified enchantment list. When an
     * enchantment appears more than once, the highest level is kept.
     *
     * @param enchList non-null, possibly empty, item NBT enchantments list being transformed
     * @param hiddenOk unused by this variant
     * @param broken unused by this variant
     * 
     * @return map, maybe empty, of enchantments found keyed by enchantment object
     * 
     * @see #_NBT_ID
     * @see #_NBT_LEVEL
     * @see #getEnchantments(ItemStack, boolean, Item)
     */
    @Nonnull
    public static final Map<Enchantment,Integer> getEnchantments(@Nonnull final ListTag enchList, final boolean hiddenOk, Item broken) {
        Map<Enchantment,Integer> map = new LinkedHashMap<>();
        if (enchList!=null) {
            for(int i=0,n=enchList.size(); i<n; i+=1) {
                EnchantmentInstance edata = getData(enchList.m_128728_(i), false);
                if (edata!=null) {
                    // put() returns the previous level, so a duplicate entry can be detected
                    // without a second lookup. Re-putting an existing key keeps its first
                    // insertion position in the LinkedHashMap. For example, entries at level 3
                    // then level 2 leave 3 in the original slot.
                    Integer oldLevel = map.put(edata.f_44947_, edata.f_44948_);
                    if (oldLevel!=null && oldLevel>edata.f_44948_) {
                        map.put(edata.f_44947_, oldLevel); // keep the higher level
                    }
                }
            }
        }
        return map;
    }

    /**
     * Fetch mapping of all enchantments to level in specified item stack. This method is the
     * cleanest extensible way to gather all enchantments carried by an item.
     *
     * @param stack non-null, possibly empty, enchantable item to query
     * @param hiddenOk true to return enchantments stored on a hidden item else not
     * @param broken an item whose broken enchantments are read instead (optional); passing null causes this param to be ignored
     * 
     * @return map, maybe empty, of enchantments found keyed by enchantment object
     * 
     * @see #getEnchantments(ListTag,boolean, Item)
     */
    @Nonnull
    public static final Map<Enchantment,Integer> getEnchantments(@Nonnull final ItemStack stack, final boolean hiddenOk, Item broken) {
        if (ItemStacks.isEmpty(stack) || (!hiddenOk && areHidden(stack)))
            return new LinkedHashMap<>();
        final Item stackitem = stack.m_41720_();
        // Enchanted books are read from their stored-enchantments list, and an item equal to
        // broken is read from its BrokenEnchantments list. Everything else uses the regular
        // enchantments list. A null broken list yields an empty map.
        final ListTag enchList = ((stackitem instanceof EnchantedBookItem)? EnchantedBookItem.m_41163_(stack)
                                  : (stackitem==broken)? getBrokenEnchantments(stack) : stack.m_41785_());
        return getEnchantments(enchList, hiddenOk, broken);
    }

    /**
     * Fetch mapping of all enchantments to level in specified item stack.
     *
     * @param stack non-null, possibly empty, enchantable item to query
     * 
     * @return map, maybe empty, of enchantments found keyed by enchantment object
     * 
     * @see #getEnchantments(ItemStack, boolean, Item)
     */
    @Nonnull
    public static final Map<Enchantment,Integer> getEnchantments(@Nonnull final ItemStack stack) {
        // Hidden stacks are included and no broken-item list is used, so books and regular lists
        // are read.
        return getEnchantments(stack, true, null);
    }
    
    /**
     * Convenience method to determine if an enchantment is on a stack's
     * regular enchantments list.
     *
     * @param stack the stack to check for enchant
     * @param e the enchant to look for
     *
     * @return true if the enchant is on
     * 
     * @see #getEnchantments(ItemStack, boolean, Item)
     */
    public static final boolean isOn(final ItemStack stack, final Enchantment e) {
        if (e==null || ItemStacks.isEmpty(stack))
            return false;
        // Reads only the regular enchantments list. An enchanted book's stored enchantments are
        // not seen here.
        final ListTag enchList = stack.m_41785_();
        for(int i=0,n=enchList.size(); i<n; i+=1) {
            EnchantmentInstance edata = getData(enchList.m_128728_(i), false);
            if (edata!=null && edata.f_44947_==e)
                return true;
        }
        return false;
    }
    
    /**
     * Convenience method to grab the stored (unclamped) level of an enchantment existing
     * on an item, if any. If the enchantment is not found, zero (0) is returned.
     *
     * @param e the enchantment to look up (null-ok)
     * @param stack non-null, possibly empty, enchantable item to query
     * 
     * @return the stored level for an enchantment on stack or zero
     * 
     * @see #isOn(ItemStack, Enchantment)
     */
    public static final int getItemLevel(final Enchantment e, final ItemStack stack) {
        if (e==null || ItemStacks.isEmpty(stack))
            return 0;
        final ListTag enchList = stack.m_41785_();
        for(int i=0,n=enchList.size(); i<n; i+=1) {
            // Returns the raw stored level of the first matching entry, without the "res"
            // fallback.
            EnchantmentInstance edata = getRawData(enchList.m_128728_(i));
            if (edata!=null && edata.f_44947_==e)
                return edata.f_44948_;
        }
        return 0;
    }
    
    /**
     * Retrieve the first enchantment on a source item stack.
     *
     * @param stack non-null, possibly empty, enchantable item to query
     * @param hiddenOk true to return enchantments stored on a hidden item else not
     * 
     * @see #_NBT_ID
     * @see #_NBT_LEVEL
     */
    @Nullable
    public static final EnchantmentInstance getFirst(@Nonnull final ItemStack stack, final boolean hiddenOk) {
        if (ItemStacks.isEmpty(stack) || (!hiddenOk && areHidden(stack)))
            return null;
        // Books are read from their stored list. Entries that do not resolve are skipped, so the
        // first resolvable entry wins.
        final ListTag enchList = ((stack.m_41720_() instanceof EnchantedBookItem)? EnchantedBookItem.m_41163_(stack) : stack.m_41785_());
        if (enchList!=null) {
            for(int i=0,n=enchList.size(); i<n; i+=1) {
                EnchantmentInstance edata = getData(enchList.m_128728_(i), false);
                if (edata!=null) {
                    return edata;
                }
            }
        }
        return null;
    }
    
    /**
     * Decide if item is an enchanted book (the vanilla enchanted book
     * or any other EnchantedBookItem type).
     * 
     * @param item source item to test
     * 
     * @return true if an enchanted book
     * 
     * @see #isSingleEnchantmentBook(ItemStack)
     */
    public static final boolean isAnyEnchantedBook(@Nullable final Item item) {
        return ((item==Items.f_42690_)
                || (item instanceof EnchantedBookItem));
    }

    /**
     * True if a single-enchantment book else not.
     * 
     * @param book source stack to test
     * 
     * @return true if enchanted, false if not or unknown
     * 
     * @see #isAnyEnchantedBook(Item)
     */
    public static final boolean isSingleEnchantmentBook(final ItemStack book) {
        boolean is = false;
        if (!ItemStacks.isEmpty(book) && isAnyEnchantedBook(book.m_41720_())) {
            is = (EnchantedBookItem.m_41163_(book).size() == 1);
        }
        return is;
    }
    
    /**
     * Short-circuit check if any enchantment is on item. Check each
     * enchantment only if you need to know <em>which</em> ones exist.
     *
     * @param stack non-null, possibly empty, enchantable item to query
     * @param hiddenOk true if return TRUE when item stack is hidden but still has data else FALSE
     * 
     * @see #getFirst(ItemStack, boolean)
     * @see #isAnyEnchantedBook(Item)
     */
    public static final boolean isEnchanted(@Nonnull final ItemStack stack, final boolean hiddenOk) {
        EnchantmentInstance edata = getFirst(stack, hiddenOk);
        return (edata != null);
    }

    /**
     * Tests whether a stack is enchantable and every enchantment of a source
     * book can be applied to it at an enchanting table.
     *
     * @param stack possibly empty target
     * @param book source book of enchantments
     * 
     * @return true if the stack is enchantable and accepts all of the book's enchantments else not
     * 
     * @see #isStrictBookEnchantable(ItemStack, TagKey)
     */
    public static final boolean isStrictBookEnchantable(final ItemStack stack, final ItemStack book) {
        // An empty stack is never enchantable. A book with no enchantments passes for any
        // enchantable stack.
        boolean is = !ItemStacks.isEmpty(stack);
        if (is) {
            Item itemimpl = stack.m_41720_();
            is = itemimpl.m_8120_(stack); // item must be enchantable at all
            if (is) {
                for(Enchantment e:getEnchantments(book).keySet()) {
                    is = itemimpl.canApplyAtEnchantingTable(stack, e);
                    if (!is)
                        break;
                }
            }
        }
        return is;
    }

    /**
     * Tests to see if an enchanted book is legal within a given context (no implicit rules here).
     *
     * @param book source book of enchantments
     * @param allowed non-null tag the enchantments must be totally in
     * 
     * @return true if all enchantments in book *are* in the allowed set, else FALSE<br><br>
     * 
     * <em><b>Note</b>: A zero-enchantment book is always LEGAL under this test regardless of the allowed set</em>.
     * 
     * @see #isStrictBookEnchantable(ItemStack, ItemStack)
     */
    public static final boolean isStrictBookEnchantable(final ItemStack book, final TagKey<Enchantment> allowed) {
        // No enchantments, including an empty book stack, means nothing fails, so the result is
        // true.
        for(final Enchantment e:getEnchantments(book).keySet()) {
            if (!RID.isIn(e,allowed)) return false;
        }
        return true;
    }

    /**
     * Convenience to see if an enchantment is of a nameable kind either
     * because of a tag match or its class.
     *
     * @param e enchantment to test (can be null)
     * @param tagid the tag to use
     * @param klass alternate enchantment class (can be null)
     *
     * @return true if the enchantment is in the tag or of the class
     * 
     * @see #present(ItemStack, String, Enchantment)
     * @see #getBestLevel(ItemStack, String, Enchantment)
     */
    public static final boolean present(@Nullable final Enchantment e,
                                        final String tagid,
                                        @Nullable final Class<? extends Enchantment> klass) {
        if (e==null) return false;
        final ITag<Enchantment> tag = RID.getEnchantmentTag(tagid);
        if (tag!=null && tag.contains(e))
            return true;
        if (klass!=null && klass.isInstance(e))
            return true;
        return false;
    }

    /**
     * Convenience to see if nameable enchantment is present either
     * because of a builtin or a tag match.
     *
     * @param stack non-null, possibly empty, enchantable item to query
     * @param tagid the tag to use
     * @param builtin alternate builtin enchantment (can be null)
     *
     * @return true if present in stack or builtin
     * 
     * @see #present(Enchantment, String, Class)
     * @see #getBestLevel(ItemStack, String, Enchantment)
     */
    public static final boolean present(@Nullable final ItemStack stack,
                                        final String tagid,
                                        @Nullable final Enchantment builtin) {
        if (ItemStacks.isEmpty(stack)) return false;
        Map<Enchantment,Integer> set = getEnchantments(stack);
        final ITag<Enchantment> tag = RID.getEnchantmentTag(tagid);
        if (tag!=null) {
            for(Enchantment e:set.keySet()) {
                if (tag.contains(e)) return true;
            }
        }
        // The builtin counts only when it is on the stack at a level above zero.
        return (builtin==null? false : (set.getOrDefault(builtin,0)>0));
    }

    public static final boolean isSilkTouched(@Nullable final ItemStack stack) {
        // Also asks EnchantmentHelper for the silk touch level on the stack, in addition to the
        // tag and builtin map check.
        return (present(stack, "silk_touch", SharedGlue.Enchantment_silkTouch) 
                || (stack!=null && EnchantmentHelper.m_44843_(SharedGlue.Enchantment_silkTouch,stack)>0));
    }

    public static final boolean isInfinite(@Nullable final ItemStack stack) {
        return present(stack,"infinite",SharedGlue.Enchantment_infinity);
    }

    public static final boolean isInfiniteOrMendable(@Nullable final ItemStack stack) {
        // Also asks EnchantmentHelper for the mending level on the stack, in addition to the tag
        // and builtin map check.
        return (present(stack,"infinite_or_mendable",SharedGlue.Enchantment_mending) 
                || (stack!=null && EnchantmentHelper.m_44843_(SharedGlue.Enchantment_mending,stack)>0));
    }

    /**
     * Finds the highest level of a given range of enchantments in a set scanned from a source item.
     *
     * <p>The intent of this query is to measure effects by type vs. by enchantment, since vanilla
     * and other mods define many different enchantments with similar effects. Tags group them
     * by commonality.</p>
     *
     * @param set source enchantments mapping
     * @param tagid enchantment tag identifying enchantment kind
     * @param builtin alternate in-case non-commons default (can be null)
     *
     * @return highest level found or zero if none of the enchantments found or set is empty
     * 
     * @see #getBestLevel(ItemStack, String, Enchantment)
     * @see #present(Enchantment, String, Class)
     */
    public static final int getBestLevel(@Nullable final Map<Enchantment,Integer> set,
                                         final String tagid,
                                         @Nullable final Enchantment builtin) {
        if (set==null || set.isEmpty()) return 0;
        int lvl = 0;
        final ITag<Enchantment> tag = RID.getEnchantmentTag(tagid);
        if (tag!=null) {
            for(Entry<Enchantment,Integer> e:set.entrySet()) {
                // Tag members and the builtin are both considered, and the highest level among
                // them wins. A missing tag leaves only the builtin.
                if (tag.contains(e.getKey()) && lvl<e.getValue()) {
                    lvl = e.getValue();
                }
            }
        }
        if (builtin!=null && set.containsKey(builtin)) {
            final int lvl_e = set.get(builtin);
            if (lvl_e>lvl) lvl = lvl_e;
        }
        return lvl;
    }

    /**
     * Discovers the highest level of a given range of enchantments on a source stack
     * by type vs enchantment itself.
     *
     * @param stack non-null, possibly empty, enchantable item to query
     * @param tagid enchantment tag identifying enchantment kind
     * @param builtin alternate in-case non-commons default (can be null)
     *
     * @return highest level found or zero if none of the enchantments found or item stack passed in is empty
     * 
     * @see #getBestLevel(Map, String, Enchantment)
     * @see #present(Enchantment, String, Class)
     */
    public static final int getBestLevel(@Nullable final ItemStack stack,
                                         final String tagid,
                                         @Nullable final Enchantment builtin) {
        if (ItemStacks.isEmpty(stack)) return 0;
        Map<Enchantment,Integer> set = getEnchantments(stack);
        return getBestLevel(set, tagid, builtin);
    }

    /**
     * Scan item and determine how many 'other' enchantments the item has.
     * 
     * <p>If the stop parameter is true, the first 'other' enchantment stops the count (forcing it
     * to be one). This is useful to check if something has at least one (1) 'other' enchantment.
     * 
     * @param stack stack to scan
     * @param stopquick If true, the first 'other' enchantment stops the count
     * @param endemicList Enchantments to ignore (exclude from the total)
     *
     * @return 0 if stack is empty or endemicList empty, else number of 'other' enchantments present
     * 
     * @see #isLikely(ItemStack, Predicate)
     */
    public static final int getOtherCount(@Nullable final ItemStack stack, boolean stopquick, Enchantment... endemicList) {
        int n = 0;
        // An empty endemic list returns 0 even for an enchanted stack. Unresolvable entries are
        // not counted. With stopquick the result is at most 1.
        if (!ItemStacks.isEmpty(stack) && endemicList.length>0) {
            final ListTag enchList = stack.m_41785_();
            for(int i=0,lim=enchList.size(); i<lim; i++) {
                EnchantmentInstance edata = getData(enchList.m_128728_(i), false);
                if (edata!=null) {
                    boolean found = false;
                    for(Enchantment owned:endemicList) {
                        if (edata.f_44947_==owned) {
                            found = true;
                            break;
                        }
                    }
                    if (!found) {
                        n += 1;
                        if (stopquick)
                            break;
                    }
                }
            }
        }
        return n;
    }

    /**
     * Remove all enchantments from a source stack except <code>keepList</code> ones.
     *
     * @param stack source stack
     * @param keepList non-null filter; return true (KEEP) if enchant should be retained else FALSE
     * 
     * @see #removeEnchantmentsIfIn(ItemStack, TagKey)
     */
    public static final void removeEnchantments(ItemStack stack, @Nonnull final Predicate<Enchantment> keepList) {
        // Rebuilds the list with only the keepers. Entries whose id cannot be resolved are dropped
        // as well, because they never reach the filter.
        if (keepList!=null && stack != null && stack.m_41793_()) {
            final ListTag curList = stack.m_41785_();
            ListTag newList = new ListTag();
            for(int i = 0; i < curList.size(); i = i+1) {
                CompoundTag enchantmentNbt = curList.m_128728_(i);
                EnchantmentInstance edata = getData(enchantmentNbt, false);
                if (edata!=null) {
                    if (keepList.test(edata.f_44947_))
                        newList.add(enchantmentNbt);
                }
            }
            // The stack is rewritten only when something was dropped. A list that ends up empty
            // removes the whole enchantments entry rather than storing an empty list.
            if (newList.size()!=curList.size()) {
                if (newList.size()==0)
                    removeEnchantments(stack);
                else
                    stack.m_41700_(SharedGlue.DEFAULT_NONBOOK_ENCHANTS_TAGNAME(), newList);
            }
        }
    }

    /**
     * Remove all enchantments from a source stack except <code>keepList</code> ones. If
     * list is null or empty, this is effectively same as calling removeEnchantments(stack).
     *
     * @param stack source stack
     * @param keepList null or list of keepers
     */
    public static final void removeEnchantments(ItemStack stack, @Nullable Collection<Enchantment> keepList) {
        // A null keep list is treated like an empty one, and an empty one strips every
        // enchantment.
        if (keepList==null)
            keepList = Collections.emptyList();
        if (keepList.isEmpty())
            removeEnchantments(stack);
        else {
            Collection<Enchantment> _keepList = keepList;
            removeEnchantments(stack, e-> _keepList.contains(e));
        }
    }

    /**
     * Remove all enchantments <em>found in</em> <code>denyList</code> if present on the source stack.
     *
     * @param stack source stack
     * @param denyList tag to use as filter (non-null)
     * 
     * @see #removeEnchantments(ItemStack, Predicate)
     */
    public static final void removeEnchantmentsIfIn(ItemStack stack, @Nonnull final TagKey<Enchantment> denyList) {
        // An unknown tag name removes nothing. It is not treated as an empty deny list.
        if (denyList!=null && ForgeRegistries.ENCHANTMENTS.tags().isKnownTagName(denyList)) {
            final ITag<Enchantment> _denyList = ForgeRegistries.ENCHANTMENTS.tags().getTag(denyList);
            // Keeps everything that is not in the deny tag.
            removeEnchantments(stack, e-> !_denyList.contains(e));
        }
    }

    /**
     * Looks at a source stack's enchantments vs another stack's and returns a new
     * {@link ListTag} containing the common enchantments by id.
     * 
     * <p>For items to get a non-null return list, they must each have identical numbers of
     * identical enchantments. For each matching pair, the entry with the lower (or equal)
     * level is copied into the result.</p>
     * 
     * <p>If either item has no enchantments, uneven enchantments, or an incompatible set
     * between them, the method returns null.</p>
     * 
     * @param stack1 non-null first stack
     * @param stack2 non-null second stack
     * 
     * @return null if stacks do not match else non-empty ListTag with one instance of each enchantment at the lower of the two levels each
     */
    public static final ListTag sameItemEnchantments(@Nonnull final ItemStack stack1,
                                                     @Nonnull final ItemStack stack2) {
        ListTag outList = null;
        if (stack1.m_41793_() && stack2.m_41793_()) {
            final ListTag tagList1 = stack1.m_41785_();
            final ListTag tagList2 = stack2.m_41785_();
            int n;
            // Both lists must have the same non-zero length. Matching is by enchantment, not
            // position. For example, [A3, B1] against [B2, A2] yields A2 copied from the second
            // stack, then B1 copied from the first.
            if ((n=tagList1.size())==tagList2.size() && n>0) {
                for(int i=0; i<n; i+=1) {
                    EnchantmentInstance edata1 = getRawData(tagList1.m_128728_(i));
                    // An unresolvable entry on either side makes the whole comparison fail with
                    // null, rather than being skipped.
                    if (edata1==null)
                        return null; // bad or missing indexed
                    boolean match_found = false;
                    for(int j=0; j<n && !match_found; j+=1) {
                        EnchantmentInstance edata2 = getRawData(tagList2.m_128728_(j));
                        if (edata2==null)
                            return null; // bad or missing indexed
                        if (edata2.f_44947_==edata1.f_44947_) {
                            if (null==outList)
                                outList = new ListTag();
                            // On equal levels the entry from the first stack is used. The copies
                            // keep the returned list independent of both stacks.
                            if (edata1.f_44948_<=edata2.f_44948_)
                                outList.add(tagList1.m_128728_(i).m_6426_());
                            else
                                outList.add(tagList2.m_128728_(j).m_6426_());
                            match_found = true;
                        }
                    }
                    if (!match_found) return null;
                }
            }
        }
        return outList;
    }

    public static final ListTag addEnchantmentToStack(Enchantment enchantment, int level,
                                                      ListTag listNbt) {
        CompoundTag info = new CompoundTag();

        // A level of zero or below falls back to the enchantment's minimum level. The level is
        // stored as a short, so values above the short range wrap.
        if (level<=0) level = enchantment.m_44702_();
        info.m_128359_(_NBT_ID, String.valueOf(RID.of(enchantment)));
        info.m_128376_(_NBT_LEVEL, (short)level);
        
        listNbt.add(info);
        return listNbt;
    }

    public static void addEnchantmentToStack(final Enchantment enchantment, final int level,
                                             @Nonnull final ItemStack stack) {
        addEnchantmentToStack(enchantment, level, ItemStacks.getOrCreateData(stack));
    }

    /**
     * Adds enchantments to an item's NBT.
     *
     * @param enchantment non-null
     * @param level level to apply (zero or negative uses the enchantment's minimum level)
     * @param stackNbt the NBT for the item (modified)
     *
     * @return stackNbt (return for method chaining)
     * 
     * @see #addEnchantmentToStack(Enchantment,int,ListTag)
     */
    public static final CompoundTag addEnchantmentToStack(Enchantment enchantment, int level,
                                                          CompoundTag stackNbt) {
        // Fetches the list, or an empty one when the entry is absent, and stores it back
        // afterwards. This ensures a newly created list ends up attached to the stack data.
        ListTag listNbt = stackNbt.m_128437_(SharedGlue.DEFAULT_NONBOOK_ENCHANTS_TAGNAME(), 10);
        addEnchantmentToStack(enchantment, level, listNbt);
        stackNbt.m_128365_(SharedGlue.DEFAULT_NONBOOK_ENCHANTS_TAGNAME(), listNbt);
        return stackNbt;
    }

    /**
     * Adds an enchantment level to an enchantments list.
     *
     * <p>This method alters the passed-in list and returns it for chaining. The list
     * can be empty. Passing in a negative or zero level removes the enchantment if present.
     * 
     * @param enchantment enchant RID to merge into list 
     * @param level level to apply
     * @param list current enchantments list
     * @param forced if true, an existing level is always replaced; if false, the stored level is only boosted if the new value is higher
     * 
     * @return list passed in
     * 
     * @see #mergeEnchantmentToStack(Enchantment, int, ItemStack, boolean)
     * @see #_NBT_ID
     * @see #_NBT_LEVEL
     */
    public static ListTag mergeEnchantmentToList(@Nonnull final ResourceLocation enchantment,
                                                 final int level,
                                                 @Nonnull final ListTag list,
                                                 final boolean forced) {
        // A level of zero or below never adds an entry. It can only remove a matching one, so an
        // absent enchantment with level 0 leaves the list unchanged.
        boolean add = level>0;
        if (!list.isEmpty()) {
            String enchantment_rid = enchantment.toString();
            final int n = list.size();
            for(int i=0; i<n; i+=1) {
                CompoundTag element = list.m_128728_(i);
                // Matches on the exact id string and changes only the first matching entry.
                // Entries are compared by text, so no registry lookup is needed.
                if (enchantment_rid.equals(element.m_128461_("id"))) {
                    add = false;
                    if (level<=0) {
                        // Breaking right after the removal keeps the loop from reading past the
                        // shortened list.
                        list.remove(i);
                        break;
                    }
                    int current_level = element.m_128448_("lvl");
                    // Without forced, the level only rises. For example, stored 3 with a requested
                    // 2 stays 3, while forced sets it to 2.
                    if (forced || level>current_level)
                        element.m_128376_("lvl", (short)level);
                    break;
                }
            }
        }
        if (add) list.add(EnchantmentHelper.m_182443_(enchantment, level));
        return list;
    }
    
    /**
     * Adds an enchantment level on to an arbitrary stack whether it already has it or not.
     *
     * <p>This method alters the passed-in stack and returns it for chaining. Passing in a negative
     * or zero level removes the enchantment if present. If the enchantment is not present it is
     * added to the stack.</p>
     *
     * <p>Entries are matched by their <code>_NBT_ID</code> using {@link #getByID(String)}.</p>
     * 
     * @param enchantment non-null enchantment object
     * @param level level to apply
     * @param stack non-null, possibly empty, mutable enchantable-class item
     * @param forced true if an unconditional change of level is required
     * 
     * @return stack passed in
     * 
     * @see #mergeEnchantmentToList(ResourceLocation, int, ListTag, boolean)
     * @see #clearEnchantmentFromStack(Enchantment, ItemStack)
     * @see #_NBT_ID
     * @see #_NBT_LEVEL
     */
    public static ItemStack mergeEnchantmentToStack(@Nonnull final Enchantment enchantment,
                                                    final int level,
                                                    @Nonnull final ItemStack stack,
                                                    final boolean forced) {
        boolean add = level>0;
        if (stack.m_41793_()) {
            ListTag list = stack.m_41785_();
            final int n = list.size();
            for(int i=0; i<n; i+=1) {
                CompoundTag element = list.m_128728_(i);
                // Matches through a registry lookup of each entry's id, so entries whose id no
                // longer resolves are never matched or changed.
                if (enchantment == getByID(element.m_128461_(_NBT_ID))) {
                    add = false;
                    if (level<=0) {
                        list.remove(i);
                        break;
                    }
                    int current_level = element.m_128448_(_NBT_LEVEL);
                    if (forced || level>current_level)
                        element.m_128376_(_NBT_LEVEL, (short)level);
                    break;
                }
            }
        }
        // Adds only when no matching entry exists and the level is positive.
        if (add) stack.m_41663_(enchantment, level);
        return stack;
    }

    public static ItemStack mergeEnchantmentToStack(@Nonnull final Enchantment enchantment,
                                                    final int level,
                                                    @Nonnull final ItemStack stack) {
        return mergeEnchantmentToStack(enchantment, level, stack, false);
    }
    
    /**
     * Remove an enchantment from an arbitrary stack if it exists else ignore.
     *
     * @param enchantment enchantment to kill off
     * @param stack target of search
     * 
     * @return original stack changed or not by operation
     * 
     * @see #mergeEnchantmentToStack(Enchantment, int, ItemStack)
     */
    public static ItemStack clearEnchantmentFromStack(@Nonnull final Enchantment enchantment,
                                                      @Nonnull final ItemStack stack) {
        // Passing -1 takes the removal branch of the merge. A missing enchantment leaves the stack
        // untouched.
        return mergeEnchantmentToStack(enchantment, -1, stack);
    }

    /**
     * Look through enchantment map from {@link #getEnchantments(ItemStack)} and return true
     * when an entry passes the filter.
     * 
     * @param stack check target
     * @param test lambda-friendly test
     *
     * @return true if any <em>filtered</em> entry found, else FALSE
     * 
     * @see #getOtherCount(ItemStack, boolean, Enchantment[])
     */
    public static final boolean isLikely(final ItemStack stack, @Nonnull Predicate<Entry<Enchantment,Integer>> test) {
        boolean is = false;
        if (!ItemStacks.isEmpty(stack)) {
            // Books' stored enchantments and hidden stacks are both included, because the map
            // comes from the permissive getEnchantments.
            for(Entry<Enchantment,Integer> e:getEnchantments(stack).entrySet()) {
                if (test.test(e)) {
                    is = true;
                    break;
                }
            }
        }
        return is;
    }

    /**
     * Test that matches any curse enchantment.
     *
     * @see Predicate
     */
    public static final Predicate<EnchantmentInstance> ANY_CURSE = (edata -> (edata.f_44947_==Enchantments.f_44963_ 
                                                                               || edata.f_44947_==Enchantments.f_44975_
                                                                               ||  edata.f_44947_.m_6589_()));

    /**
     * Strips any entry that passes the specified test and returns the modified source list
     * (for chaining).
     * 
     * @param elist non-null list of collected enchantment instances
     * @param test tester marks entries to nix
     * 
     * @return source elist, stripped of matching entries
     * 
     * @see #strippedOfCurses(List)
     */
    @Nonnull
    public static final List<EnchantmentInstance> strippedOf(@Nonnull final List<EnchantmentInstance> elist,
                                                             @Nonnull final Predicate<EnchantmentInstance> test) {
        // Removes through the iterator, so the caller's list is changed in place and must support
        // removal.
        for(final ListIterator<EnchantmentInstance> litr = elist.listIterator(); litr.hasNext(); ) {
            if (test.test(litr.next())) {
                litr.remove();
            }
        }
        return elist;
    }

    /**
     * Filter out any and all curse enchantments in the list.
     * 
     * @param elist non-null list of collected enchantment instances
     * 
     * @return source elist, stripped of curses
     * 
     * @see #strippedOf(List,Predicate)
     * @see #strippedOfVanishingCurse(List)
     */
    @Nonnull
    public static final List<EnchantmentInstance> strippedOfCurses(@Nonnull final List<EnchantmentInstance> elist) {
        return strippedOf(elist, ANY_CURSE);
    }

    /**
     * Strip away the 'vanishing curse' enchantment from an enchantment data set.
     * 
     * @param elist enchantment list pruned if specified enchantment found
     * 
     * @return source list with vanishing curse enchantment only removed
     * 
     * @see #strippedOfCurses(List)
     */
    public static final List<EnchantmentInstance> strippedOfVanishingCurse(List<EnchantmentInstance> elist) {
        return strippedOf(elist, edata ->  (edata.f_44947_ == Enchantments.f_44963_));
    }

    /**
     * Helper for generic clamp by min and max with integral semantics.
     * 
     * <br/>! Min or Max fall back to defaults if a param is < 0 !
     * 
     * @param level effective enchantment level
     * @param min smallest level allowed (negatives -> 0)
     * @param max largest level allowed (negatives or above MAX_OVER_LEVEL_ALLOWED -> MAX_OVER_LEVEL_ALLOWED)
     * 
     * @see #clampedGeneral(int, Enchantment)
     */
    public static final int clampedGeneral(final int level, final int min, final int max) {
        // Negative min becomes 0. Negative max, or max above MAX_OVER_LEVEL_ALLOWED, becomes
        // MAX_OVER_LEVEL_ALLOWED. For example, level 15 with min 1 and max 20 returns 10.
        int min2 =    (min<0?                         0 : min);
        int max2 =    (max<0||max>MAX_OVER_LEVEL_ALLOWED? MAX_OVER_LEVEL_ALLOWED : max);
        // Keeps the clamp range non-inverted. With min 12 and max 5, min drops to 5, so every
        // level comes back as 5.
        if (min2>max2) min2 = max2;
        return Mth.m_14045_(level, min2, max2);
    }

    public static final int clampedGeneral(final int level, final int max) {
        return clampedGeneral(level, -1, max);
    }

    public static final int clampedGeneral(final int level, final Enchantment e) {
        int max = e.m_6586_();
        // An IClampedFeature enchantment replaces its own maximum with its clamped maximum. That
        // value is still capped at MAX_OVER_LEVEL_ALLOWED by the general clamp.
        if (e instanceof IClampedFeature) {
            max = ((IClampedFeature)e).getMaxClampedLevel();
        }
        return clampedGeneral(level, e.m_44702_(), max);
    }

    public static final int clampedLooting(final int lootingLevel) {
        // Clamps to 0..MAX_LOOTING. For example, -2 becomes 0 and 15 becomes 10.
        return Math.min(Math.max(0, lootingLevel), MAX_LOOTING);
    }

    public static final int clampedFortune(final int fortuneLevel, final int minFortune) {
        // A minimum above MAX_FORTUNE still returns MAX_FORTUNE, because the upper cap is applied
        // last.
        return Math.min(Math.max(minFortune, fortuneLevel), MAX_FORTUNE);
    }

    public static final int clampedFortune(final int fortuneLevel) {
        return clampedFortune(fortuneLevel, 0);
    }
    
    public static final int clampedProtection(final int protectionLevel) {
        // Clamps to 0..MAX_PROTECTION, so 9 becomes 7.
        return Math.min(Math.max(0, protectionLevel), MAX_PROTECTION);
    }

    /**
     * Create a random enchantment level for given enchantment using its full range if possible.
     * The level is then clamped by the internal limits.
     * 
     * @param e source enchantment
     * @param ras random basis
     * 
     * @return never-null enchantment instance
     */
    @Nonnull
    public static final EnchantmentInstance getRandom(@Nonnull final Enchantment e,
                                                      @Nonnull final RandomSource ras) {
        int rand_level = e.m_44702_();
        if (e.m_6586_()>rand_level) {
            // Widens the level from the enchantment's minimum to its maximum, both inclusive. With
            // min 1 and max 5 the bound is 5, giving 1 plus 0..4, so the range is 1..5. When max
            // is not above min, the minimum is used as is.
            rand_level += ras.m_188503_(e.m_6586_() - rand_level + 1);
        }
        // The drawn level is then clamped, so IClampedFeature limits and the cap of
        // MAX_OVER_LEVEL_ALLOWED still apply. For example, a max of 20 yields at most 10.
        return new EnchantmentInstance(e,clampedGeneral(rand_level,e));
    }

    private static final boolean isAllowed(@Nonnull final ItemStack target, final boolean izaBook, final Enchantment e,
                                           final boolean allowCurses, final boolean allowTreasures) {
        // The enchantment's own eligibility flag is checked before the caller's curse and treasure
        // flags.
        if (!e.m_6592_()) return false;
        if (!allowCurses && e.m_6589_()) return false;
        if (!allowTreasures && e.m_6591_()) return false;
        // A blank or enchanted book accepts any enchantment allowed on books. Any other target
        // must accept the enchantment itself. The curse and treasure filters apply in both cases.
        return (izaBook && e.isAllowedOnBooks()) || e.m_6081_(target);
    }

    private static final EnchantmentInstance randomMinecraftMethod(@Nonnull final ItemStack target, final boolean izaBook,
                                                                   final boolean allowCurses, final boolean allowTreasures,
                                                                   @Nonnull final RandomSource ras) {
        EnchantmentInstance out = null;
        List<Enchantment> possibles = new ArrayList<>(37);
        ForgeRegistries.ENCHANTMENTS.forEach(e -> {
                // Enchantments omitted by LibConfig are skipped in both the list path and the
                // random-draw path.
                if (!LibConfig.omitFromRandomGeneration_s(e)) {
                    if (isAllowed(target,izaBook,e,allowCurses,allowTreasures))
                        possibles.add(e);
                }
            });
        if (!possibles.isEmpty()) {
            // Each qualifying enchantment is equally likely, regardless of its own rarity weight.
            final int selected = ras.m_188503_(possibles.size());
            out = getRandom(possibles.get(selected), ras);
        }
        return out;
    }

    /**
     * Helper to pick a randomized enchantment record for a specific item (context) from the enchantment registry
     * with standard rules applied for curses and treasures.
     * 
     * <p>Unless in compat mode, enchantments are drawn at random from the registry up to a number of retries;
     * if none qualifies and retries is non-zero, the full qualifying list is built and drawn from instead.
     *
     * @param target non-null, possibly-empty item for which enchant is being drawn
     * @param allowCurses true if result can be a curse else false
     * @param allowTreasure true if result can be a treasure-only else false
     * @param ras the source of randomness
     * @param compat true if the full list logic is desired vs. random draws
     * @param in_retries number of extra draws (clamped to 0-10)
     * @return enchantment instance or null if none found
     */
    @Nullable
    public static final EnchantmentInstance getRandom(@Nonnull final ItemStack target,
                                                      final boolean allowCurses,
                                                      final boolean allowTreasure,
                                                      @Nonnull final RandomSource ras,
                                                      final boolean compat,
                                                      final int in_retries) {
        EnchantmentInstance out = null;
        if (!ItemStacks.isEmpty(target)) {
            final boolean izaBook = Whatis.isBlankBook(target.m_41720_());
            // The random-draw path needs the registry as a MappedRegistry for the cast below. Any
            // other registry type, or compat mode, builds the full qualifying list instead.
            if (compat || !(BuiltInRegistries.f_256876_ instanceof MappedRegistry)) {
                out = randomMinecraftMethod(target,izaBook,allowCurses,allowTreasure,ras);
            } else {
                // Negative retries clamp to 0, which means a single draw. The fallback below
                // checks the raw in_retries value, so -1 still gets the full-list fallback, while
                // 0 gets one draw and may return null.
                final int retries  = Mth.m_14045_(in_retries, 0, 10);
                int n = retries;
                // Runs retries+1 draws in total, because the test decrements after each failed
                // draw. With retries 2, n goes 2, 1, 0 and the draw at n=0 still runs, giving
                // three draws before n reaches -1 and the loop ends.
                do {
                    Optional<Holder.Reference<Enchantment>> w = ((MappedRegistry<Enchantment>) BuiltInRegistries.f_256876_).m_213642_(ras);
                    // An empty registry returns null at once, skipping the full-list fallback.
                    if (!w.isPresent()) {
                        return null;
                    }
                    Enchantment e = w.get().m_203334_();
                    if (!LibConfig.omitFromRandomGeneration_s(e)) {
                        if (isAllowed(target,izaBook,e,allowCurses,allowTreasure)) {
                            out = getRandom(e, ras);
                            break;
                        }
                    }
                } while ((--n)>=0);
                // Runs only when every draw was rejected and the caller did not ask for zero
                // retries. It can still yield null when nothing in the registry qualifies.
                if (out==null && in_retries!=0) {
                    // fall back to the full qualifying list; can still get null if none qualify
                    out = randomMinecraftMethod(target,izaBook,allowCurses,allowTreasure,ras);
                }
            }
        }
        return out;
    }

    @Nullable
    public static final EnchantmentInstance getRandom(@Nonnull final ItemStack target,
                                                      @Nonnull final RandomSource ras) {
        // Curses and treasures are both allowed. Retries of -1 means one registry draw, then the
        // full-list fallback.
        return getRandom(target,true,true,ras,false,-1);
    }

    public static final void init0() { /* nothing to do at the moment */ }
    
    /**
     * NBT-data keynames
     * 
     * <p><b>Note</b>: These are the default NBT data
     * names used to import/export enchantments.
     *
     * @see #getData(CompoundTag, boolean)
     * @see #getRawData(CompoundTag)
     * @see #mergeEnchantmentToList(ResourceLocation, int, ListTag, boolean)
     */
    public static final String _NBT_ID = "id";
    public static final String _NBT_LEVEL = "lvl";
    /**
     * Read only as a fallback name in getData, when the "id" entry does not resolve.
     */
    public static final String _NBT_RES = "res";
    
    protected Enchants(){/*singleton instance*/}
}

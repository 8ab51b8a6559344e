/*
 * Describes an item that belongs to a family of variants. Each implementation supplies fresh
 * copies of all family members. A stack's variant id lives in its data under _NBT_VARIANT: the
 * BYNAME pair reads and writes it as text, and the BYMETA pair as an integer. randomPick draws a
 * copy of one member at random, optionally leaving out members whose item matches a filter.
 */
package org.oblevik.mcmods.lib.api;

import java.util.Collections;
import java.util.List;
import java.util.ListIterator;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;
import java.util.function.Predicate;
import java.util.random.RandomGenerator;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.oblevik.mcmods.lib.ItemStacks;
import org.oblevik.mcmods.lib.LibInfo;
import org.oblevik.mcmods.lib.SharedGlue;

/**
 * An item that is one member of a family of variants.
 */
public interface IVariant extends Oidable {

//================================================================
// <props>
//================================================================
    public static final String _NBT_VARIANT = LibInfo.rstring("VariantID");
    
    /** Optional public identifier for the source family or variant-ation set. */
    default @Nonnull String varid() { return ""; }
    /** @param v Can ask this value if needed to be specific for the item variant in this stack */
    default @Nonnull String varid(final ItemStack v) { return varid(); }

    /** @return A detached+mutable view of variant members */
    @Nonnull List<ItemStack> copyOfAllVariantMembers();

    /**
     * Prefers a string tag (NBT type 8); failing that, it accepts any numeric tag (type 99) and
     * turns it into text, so a stored int 3 reads as "3". An empty stack, or one with no tag,
     * gives the default.
     */
    public static final BiFunction<ItemStack,String,String> BYNAME_LOOKUP = (item,defaultIfMissing) -> {
        String v = defaultIfMissing;
        if (!item.m_41619_()) {
            if (ItemStacks.hasData(item,_NBT_VARIANT,8))
                v = ItemStacks.getString(item,_NBT_VARIANT);
            else if (ItemStacks.hasData(item,_NBT_VARIANT,99))
                v = String.valueOf(ItemStacks.getInt(item,_NBT_VARIANT)); 
        }
        return v;
    };
    /**
     * Always writes the id as a string, and does nothing for an empty stack.
     */
    public static final BiConsumer<ItemStack,String> BYNAME_STORAGE = (item,valu) -> {
        if (!item.m_41619_())
            ItemStacks.setString(item,_NBT_VARIANT,valu);
    };
    /**
     * Reads only a numeric tag, so an id stored as a string by BYNAME_STORAGE comes back as the
     * default here.
     */
    public static final BiFunction<ItemStack,Integer,Integer> BYMETA_LOOKUP = (item,defaultIfMissing) -> {
        Integer v = defaultIfMissing;
        if (!item.m_41619_() && ItemStacks.hasData(item,_NBT_VARIANT,99))
            v = ItemStacks.getInt(item,_NBT_VARIANT);
        return v;
    };
    /**
     * Writes the id as an int, which BYNAME_LOOKUP can also read back as text.
     */
    public static final BiConsumer<ItemStack,Integer> BYMETA_STORAGE = (item,meta) -> {
        if (!item.m_41619_())
            ItemStacks.setInt(item,_NBT_VARIANT,meta);
    };
//================================================================
// </props>
//================================================================
    
//================================================================
// <act>
//================================================================
    /** Picks a random variant copy; members whose item matches {@code filter} are excluded. */
    public default ItemStack randomPick(final @Nonnull ItemStack base, final @Nullable Predicate<Item> filter, final @Nonnull RandomGenerator rng) {
        // Needs the detached, mutable list that copyOfAllVariantMembers promises, since the list
        // is shuffled and filtered in place.
        final List<ItemStack> all = copyOfAllVariantMembers();
        if (all.isEmpty()) return base;
        // Shuffles only when there are more than three members; the pick below is random in either
        // case.
        if (all.size()>3)
            Collections.shuffle(all,SharedGlue.rrandom(rng));
        // With no filter, one copy is chosen uniformly from all members.
        if (filter == null) return ItemStacks.copy(all.get(rng.nextInt(all.size())));
        // Removes every member whose item matches the filter; with 5 members and 2 matches, the
        // pick is made from the other 3.
        for(final ListIterator<ItemStack> litr = all.listIterator(); litr.hasNext(); ) {
            if (filter.test(litr.next().m_41720_()))
                litr.remove();
        }
        // If every member was filtered out, the base stack itself comes back and not a copy;
        // otherwise a copy of the chosen member is returned.
        return all.isEmpty()? base : ItemStacks.copy(all.get(rng.nextInt(all.size())));
    }
//================================================================
// </act>
//================================================================
}

package org.oblevik.mcmods.lib.impl.item;

import java.util.function.Supplier;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

import org.apache.commons.lang3.Validate;
import org.oblevik.mcmods.lib.ItemStackDef;
import org.oblevik.mcmods.lib.ItemStacks;

/**
 * Indirect reference to itemstack for objects needing stack-in-indirection
 * for pseudo late binding to a registry mod item. Could also be used in
 * caching circumstances as well. WARNING: Though thread-safe, this component
 * makes NO promises that the underlying itemstack or item obtained from it
 * is itself thread-safe.
 * <br>
 * NOTE: I also purposely implement Supplier<ItemStack> so code can
 * use as a functional reference.
 * <br>
 */
public class ItemHandle implements Supplier<ItemStack> {

    @Nonnull
    public final ItemHandle copy() {
        ItemHandle cp = new ItemHandle();
        // An unset handle yields an unset copy.
        if (_impl!=null) {
            // The volatile field is read once so the instanceof test and the cast see the same
            // object, even if another thread reassigns it between them.
            final Object impl = _impl;
            cp._impl = (impl instanceof ItemStack)? ((ItemStack)impl).m_41777_() : ((ItemStackDef)impl).copy();
        }
        return (cp);
    }

    public ItemHandle() { }

    public final static ItemHandle ofEMPTY() { return(new ItemHandle(ItemStack.f_41583_)); }

    public ItemHandle(@Nonnull String underneath) {
        this();
        // A string id always becomes a definition with a count of one.
        _impl = new ItemStackDef(underneath, 1);
    }

    public final static ItemHandle ofId(String rid) { return(new ItemHandle(rid)); }

    public ItemHandle(@Nullable ItemStackDef underneath) {
        this();
        _impl = underneath;
    }

    public final static ItemHandle of(ItemStackDef def) { return(new ItemHandle(def)); }

    public ItemHandle(@Nullable ItemLike underneath) {
        this();
        // A null item leaves the handle undefined rather than storing a descriptor.
        if (underneath==null) return;
        _impl = new ItemStackDef(underneath);
    }

    public final static ItemHandle ofItem(ItemLike iis) { return(new ItemHandle(iis)); }

    public ItemHandle(@Nullable ItemStack underneath) {
        this();
        _impl = ItemStacks.safe(underneath);
    }

    public final static ItemHandle ofExisting(ItemStack stk) { return(new ItemHandle(stk)); }

    public final static ItemHandle from(@Nonnull Supplier<ItemLike> underneath) {
        return(new ItemHandle(ItemStackDef.from(underneath)));
    }

    /**
     * How retrieve underlying item. Always returns an item even if
     * underlying item not found- falls back to EMPTY instead. If
     * not interested in fallbacks (some don't) then use one of
     * the OrFail variants.
     * <br>
     * @return underlying stack else EMPTY itemstack
     */
    @Nonnull
    public final ItemStack item() {
        final ItemStack out = ItemStackDef.convert(_impl); //  NEVER null
        // Only a non-empty result replaces the stored value, so a definition that cannot resolve
        // yet is tried again on each call instead of being pinned to the fallback.
        if (out!=_impl && !out.m_41619_()) _impl = out;
        return(out);
    }

    /**
     * Like item() but caches the resolved stack even when it is EMPTY.
     * <br>
     * @return underlying stack else EMPTY if underlying props not set/found
     */
    @Nonnull
    public final ItemStack itemcache() {
        final ItemStack out = ItemStackDef.convert(_impl); //  NEVER null
        // Any result is stored, including the fallback, so a handle that had no descriptor stops
        // reporting isUndefined() from here on.
        if (out!=_impl) _impl = out;
        return(out);
    }

    /**
     * Shortcut to return the cached item itself from the underlying
     * stack. Can be risky- please know what you are doing...
     * <br>
     * @return underlying item, else EMPTY'd item if not found
     */
    @Nonnull
    public final Item itemitem() {
        // Goes through itemcache(), so this also stores a fallback result.
        return(itemcache().m_41720_());
    }

    /**
     * Like itemOrFail() but only checks that properties are
     * present. Presence is not guaranteed by this method but a failure
     * to have any props set will be alerted. Usable if caller promises
     * to check present/EMPTY conditions themselves.
     * <br>
     * @return true if underlying item properties are set
     * @throws IllegalStateException if underlying item props not set
     * @see #item
     */
    public final boolean validate() throws IllegalStateException {
        Validate.validState(_impl!=null,"Handle not assigned a valid item descriptor");
        return(true);
    }

    /**
     * Variant of item() that fails if itemprops is undefined or itemstack
     * actually resolves EMPTY. Use this version when you want the resolved
     * item and shouldn't be left with fallback EMPTYs.
     * <br>
     * @return non-empty underlying itemstack
     * @throws IllegalStateException if handle not set up or resolves to the EMPTY stack
     * @see #validate
     * @see #item
     */
    @Nonnull
    public final ItemStack itemOrFail() {
        // Checked before item() so an unset handle throws instead of resolving to a fallback
        // stack.
        validate();
        final ItemStack out = item();
        Validate.validState(!ItemStacks.isEmpty(out),"Handle resolves to the EMPTY stack!");
        return(out);
    }

    @Override
    public ItemStack get() {
        // As a Supplier this throws rather than handing out a fallback stack.
        return(itemOrFail());
    }

    /**
     * Replace current underlying item with another, much like the
     * constructor does.
     *
     * @param underneath replaces it
     * @return previous underlying item resolved as a stack
     * @see #item(Item)
     */
    @Nullable public final ItemStack item(@Nonnull ItemStack underneath) {
        final Object old = _impl;
        _impl = ItemStacks.safe(underneath);
        // The previous value is resolved after the swap and is not stored back, so resolving it
        // does not change this handle.
        return(ItemStackDef.convert(old));
    }

    /**
     * Update underlying reference with one from specified item info.
     * <br>
     * @param underneath replaces reference with this item
     * @return previous underlying item resolved as a stack
     * @see #item(ItemStack)
     */
    @Nullable public final ItemStack item(@Nullable Item underneath) {
        // A null item stores ItemStack.f_41583_, which isEmpty() then reports as empty.
        return(item(underneath==null? ItemStack.f_41583_ : new ItemStack(underneath)));
    }

    /**
     * <em>WARNING</em>: This only tells if this handle has no reference_s_,
     * not whether references, if any, resolve as normal "blank" ItemStacks.
     * If that's your bag, look into also the isEmpty() instead or unsafe()-
     * style methods available in other helper classes.
     * <br>
     * @return true if handle has no underlying item reference_s_ assigned to it
     */
    public final boolean isUndefined( ) {
        return(_impl==null);
    }

    /**
     * <em>ONLY</em> EMPTY itemstacks are hidden- unset references result in
     * an EMPTY itemstack being generated.
     * <br>
     * @return true if handle has no real underlying itemstack value
     * @see #isUndefined
     */
    public final boolean isEmpty() {
        // Identity comparison: only that exact instance counts, so an ItemStackDef that resolves
        // to nothing still returns false here.
        return(isUndefined() || _impl==ItemStack.f_41583_);
    }

    /**
     * Volatile gives visibility only; the read, resolve and store in item() and itemcache() are
     * not atomic, so concurrent callers may each resolve and the last store wins.
     */
    @Nullable
    private volatile Object _impl;         //   ItemStack|ItemStackDef
}

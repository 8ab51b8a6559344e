package org.oblevik.mcmods.lib.impl;

import java.util.Collections;
import java.util.List;
import java.util.function.BiPredicate;
import java.util.stream.Stream;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.ItemStackHandler;

/**
 * Item handler over a list of stacks, with an optional picked (selected) slot, ranged views onto
 * part of its slots, and NBT storage under its own storage id inside a larger tag.
 */
public class InventoryItemsHandler extends ItemStackHandler {

    /** Validator that accepts every item in every slot. */
    public static final BiPredicate<Integer,ItemStack> PASSTHRU = (slot, stack) -> true;

    /** Anything (a block entity, a menu's source) that holds one main inventory. */
    @FunctionalInterface
    public interface Supplier {
        InventoryItemsHandler inventory();
    }

    public InventoryItemsHandler() {
        this(1, false);
    }

    public InventoryItemsHandler(final int size) {
        this(size, false);
    }

    /**
     * @param supportPickedSlot whether a slot can be picked (see {@link #canDoSlotSelection()})
     */
    public InventoryItemsHandler(final int size, final boolean supportPickedSlot) {
        super(size);
        this._pickable = supportPickedSlot;
    }

    public InventoryItemsHandler(final NonNullList<ItemStack> contents) {
        super(contents);
        this._pickable = false;
    }

    /** Whether this handler keeps a picked slot ({@link #_selectedSlot}). */
    public boolean canDoSlotSelection() { return _pickable; }

    /** Key this handler's contents are stored under inside a larger tag. */
    public String storageId() { return "Contents"; }

    /** True when the validator is bypassed (e.g. copying contents in whole). */
    public boolean inUnfilteredMode() { return false; }

    /** Read-only view of the slots, empty ones included. */
    public @Nonnull List<ItemStack> contents() { return Collections.unmodifiableList(stacks); }

    /** The slots themselves, for subclasses that change them directly. */
    protected final @Nonnull NonNullList<ItemStack> _contents() { return stacks; }

    public @Nonnull Stream<ItemStack> stream() { return stacks.stream(); }

    public boolean isEmpty() {
        for (ItemStack stack : stacks) if (!stack.m_41619_()) return false;
        return true;
    }

    /** Same as {@link #isEmpty()}: no slot holds anything. */
    public boolean isEffectivelyEmpty() { return isEmpty(); }

    /**
     * Empties the slot without any change notice.
     *
     * @return what the slot held
     */
    public ItemStack wipeStackInSlot(final int slot) {
        validateSlotIndex(slot);
        final ItemStack removed = stacks.get(slot);
        stacks.set(slot, ItemStack.f_41583_);
        return removed;
    }

    /** Writes this handler's NBT into the given tag, under {@link #storageId()}. */
    public void writeInternal(final CompoundTag into, final boolean notify) {
        into.m_128365_(storageId(), serializeNBT());
    }

    /** Reads this handler back from the given tag; a tag without {@link #storageId()} changes nothing. */
    public void readInternal(final CompoundTag from) {
        if (from.m_128425_(storageId(), 10)) {
            deserializeNBT(from.m_128469_(storageId()));
        }
    }

    /** A view onto slots [min, max_exclusive) of this handler. */
    public @Nonnull InventoryItemsHandler range(final int min, final int max_exclusive) {
        return range(min, max_exclusive, PASSTHRU);
    }

    public @Nonnull InventoryItemsHandler range(final int min, final int max_exclusive, @Nullable final BiPredicate<Integer,ItemStack> valid) {
        return new RangedView(null, this, min, max_exclusive, (valid==null)?(PASSTHRU):(valid));
    }

    public @Nonnull InventoryItemsHandler range(final String range_id, final int min, final int max_exclusive, @Nullable final BiPredicate<Integer,ItemStack> valid) {
        return new RangedView(range_id, this, min, max_exclusive, (valid==null)?(PASSTHRU):(valid));
    }

    /** Picked slot; meaningful only if {@link #canDoSlotSelection()}. */
    protected int _selectedSlot = 0;
    private final boolean _pickable;

    /**
     * A view onto a range of another handler's slots: reads and writes go to the underlying
     * slots (slot 0 of the view is slot min there), and changes are reported to it.
     */
    public static class RangedView extends InventoryItemsHandler {

        public RangedView(@Nullable final String range_id, final InventoryItemsHandler ref, final int min, final int max_exclusive, final BiPredicate<Integer,ItemStack> valid_if) {
            super(0, false);
            this._underlying = ref;
            this._min = min;
            this._range_id = range_id;
            this._valid = valid_if;
            // Reads through the parent's current list, which a load (setSize) may replace.
            this.stacks = new NonNullList<ItemStack>(new java.util.AbstractList<ItemStack>() {
                public ItemStack get(int i) { return ref.stacks.get(min+i); }
                public ItemStack set(int i, ItemStack s) { return ref.stacks.set(min+i, s); }
                public int size() { return max_exclusive-min; }
            }, ItemStack.f_41583_) {};
        }

        @Override
        public String storageId() { return (_range_id!=null) ? _range_id : _underlying.storageId(); }

        @Override
        public boolean isItemValid(final int slot, @Nonnull final ItemStack stack) {
            return _valid.test(slot, stack) && _underlying.isItemValid(_min+slot, stack);
        }

        @Override
        protected void onContentsChanged(final int slot) { _underlying.onContentsChanged(_min+slot); }

        /** A view's size is its range's. */
        @Override
        public void setSize(final int size) { }

        @Override
        public CompoundTag serializeNBT() { return baseline_serializeNBT(); }

        protected CompoundTag baseline_serializeNBT() { return super.serializeNBT(); }

        protected final InventoryItemsHandler _underlying;
        private final int _min;
        @Nullable private final String _range_id;
        private final BiPredicate<Integer,ItemStack> _valid;
    }
}

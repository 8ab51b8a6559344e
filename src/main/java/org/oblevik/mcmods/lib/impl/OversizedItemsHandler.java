package org.oblevik.mcmods.lib.impl;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiPredicate;
import java.util.function.Consumer;
import java.util.function.IntSupplier;
import java.util.stream.Stream;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.item.ItemStack;

import org.oblevik.mcmods.lib.ItemStacks;
import org.oblevik.mcmods.lib.SharedGlue;
import org.oblevik.mcmods.lib.api.contraption.IOversizedItemHandler;

/**
 * Extension of default items handler to allow storing stacks larger than the
 * largest Minecraft allows.
 * <p>
 * Common usages include things like fuel handlers and input-focused process
 * handlers, ie. handlers where you want to store large amounts of fuel or
 * input items in a single location.
 */
public class OversizedItemsHandler extends InventoryItemsHandler implements IOversizedItemHandler {

    public OversizedItemsHandler(final int startingSize) {
        super(startingSize);
        return;
    }

    public OversizedItemsHandler(){
        super();
        return;
    }

    public OversizedItemsHandler(final int startingSize, final boolean supportPickedSlot){
        super(startingSize, supportPickedSlot);
        return;
    }

    public OversizedItemsHandler(final int startingSize, final boolean supportPickedSlot, final @Nullable IntSupplier limit){
        super(startingSize, supportPickedSlot);
        this._stackLimit = limit;
    }

    public OversizedItemsHandler(final NonNullList<ItemStack> contents){
        super(contents);
        return;
    }

    @Override
    public int overstackMaxValue() { return overstackMaxValue(_ANY_SLOT); }
    
    protected int overstackMaxValue(int slot) {
        // Without a limit supplier the cap is 999. The slot argument is ignored here, so _ANY_SLOT
        // and real slots get the same value.
        return (this._stackLimit!=null) ? (this._stackLimit.getAsInt()) : 999;
    }

    /**
     * @return true to write stacks in safe mode when serializing
     */
    public boolean useSafeMode() { return false; }

    @Override
    public int getSlotLimit(int slot) {
        // Reports the overstack cap, not the inherited per-item limit.
        return overstackMaxValue(slot);
    }

    /**
     * Stackable items may go up to the overstack limit.
     */
    @Override
    protected int getStackLimit(final int slot, final ItemStack stack1){
        int limit = super.getStackLimit(slot, stack1);
        // Math.max lets the cap only raise the inherited limit, never lower it. For example,
        // inherited 64 with cap 999 gives 999.
        return (stack1.m_41753_()) ? Math.max(limit, overstackMaxValue(slot)) : limit;
    }

    // -- persistence

    public static final @Nonnull ListTag serializeNBTInplace(final List<ItemStack> stacks, final boolean safe_mode){
        // Each written entry carries its slot index so the reader can restore positions. Skipped
        // stacks leave gaps in that sequence.
        final ListTag items = new ListTag();
        for(int i= 0; i<stacks.size(); ++i){
            final ItemStack stack = stacks.get(i);
            if (!stack.m_41619_()) {
                final CompoundTag itemnbt = new CompoundTag();
                itemnbt.m_128405_(_SLOTNUM, i);
                if (safe_mode) {
                    ItemStacks.writeStackSafely(stack, itemnbt, false);
                } else {
                    ItemStacks.writeStack(stack, itemnbt, false);
                }
                items.add(itemnbt);
            }
        }
        return items;
    }

    @Override
    public CompoundTag serializeNBT() {
        final ListTag items = serializeNBTInplace(super.stacks, useSafeMode());
        final CompoundTag out = new CompoundTag();
        // The size is written so deserializeNBT can resize before placing slots.
        out.m_128359_("IhType", "OVERSIZED");
        if (canDoSlotSelection()) {
            // Written only when slot selection is supported. deserializeNBT reads it back under
            // the same condition.
            out.m_128405_("PickedSlot", super._selectedSlot);
        }
        out.m_128365_(_ITEMLIST, items);
        out.m_128405_(_HANDLER_SIZE, super.stacks.size());
        return out;
    }

    public static final void deserializeNBTInplace(final CompoundTag from, final List<ItemStack> stacks){
        // Slot numbers are checked against the list size after clear(). Negative or out-of-range
        // entries are dropped without error. Reading always uses the safe reader, whichever mode
        // wrote the data.
        stacks.clear();
        final ListTag items = from.m_128437_(_ITEMLIST, 10);
        for(int i=0; i<items.size(); ++i) {
            final CompoundTag itemnbt = items.m_128728_(i);
            final int slot = itemnbt.m_128451_(_SLOTNUM);
            if (slot >= 0 && slot < stacks.size()) {
                final ItemStack stack = ItemStacks.readStackSafely(itemnbt);
                stacks.set(slot, stack);
            }
        }
        return;
    }

    /**
     * Uses the default deserializer (safe mode) to update the current contents.
     */
    public final void deserializeNBTInplace(final CompoundTag from){
        deserializeNBTInplace(from, super.stacks);
        return;
    }

    @Override
    public void deserializeNBT(final CompoundTag from) {
        // Resizing comes first so saved slot numbers fit. Without a saved size the current size is
        // kept.
        final int new_size = (from.m_128425_(_HANDLER_SIZE, 3)) ? from.m_128451_(_HANDLER_SIZE) : super.stacks.size();
        setSize(new_size);
        deserializeNBTInplace(from);
        if (canDoSlotSelection() && from.m_128441_("PickedSlot")) {
            super._selectedSlot = from.m_128451_("PickedSlot");
        }
        // Called only after contents and the picked slot are restored.
        onLoad();
        return;
    }

    @Override
    public ItemStack extractItem(final int slot, final int amount, final boolean simulate) {
        // Non-positive amounts return before slot validation, so a bad slot with amount 0 does not
        // throw.
        if (amount <= 0) {
            return ItemStack.f_41583_;
        }
        validateSlotIndex(slot);
        final ItemStack existing = _contents().get(slot);
        if (existing.m_41619_()) {
            return ItemStack.f_41583_;
        }
        // Capped by the slot's stack limit, not the vanilla maximum, so one call can remove far
        // more than a normal stack. For example, 500 held and 600 asked removes all 500.
        final int extract_amount = Math.min(amount, getStackLimit(slot, existing));
        if (existing.m_41613_() <= extract_amount) {
            if (!simulate) {
                _contents().set(slot, ItemStack.f_41583_);
                onContentsChanged(slot);
                // A real full extract hands over the stored instance after the slot is replaced. A
                // simulated one returns a copy so the slot stays untouched.
                return existing;
            }
            return existing.m_41777_();
        } else {
            if (!simulate) {
                // The slot keeps a copy holding the remainder. For example, 500 held and 200 asked
                // leaves 300 and returns 200.
                _contents().set(slot, ItemStacks.copy(existing, existing.m_41613_() - extract_amount));
                onContentsChanged(slot);
            }
            return ItemStacks.copy(existing, extract_amount);
        }
    }

    /**
     * Splits oversized item entries of the given list (in place) into entries
     * no larger than the default max stack size. The extra entries are
     * appended with new slot numbers after the existing ones.
     * 
     * @see #deserializeNBTInplace(CompoundTag, List)
     */
    @Nullable
    public static final ListTag getTransferItemList(final ListTag items) {
        if (items != null) {
            final int DEFAULT_MAXSTACK = SharedGlue.MAX_STACK_SIZE();
            final int N = items.size();
            List<CompoundTag> splits = new ArrayList<>(13);
            int maxslot = N - 1;
            for(int i=0; i<N; ++i) {
                final CompoundTag item = items.m_128728_(i);
                maxslot = Math.max(maxslot, item.m_128451_(_SLOTNUM));
                // The oversized count tag, when present, takes precedence over the plain count.
                int n = item.m_128451_(_ITEM_COUNT); 
                if (item.m_128425_(_REAL_ITEM_COUNT, 3)) {
                	n = item.m_128451_(_REAL_ITEM_COUNT);
                }
                if (n > DEFAULT_MAXSTACK) {
                    // The original entry is trimmed to the maximum and the rest goes into copies.
                    // For example, max 64 and count 150 leave the original at 64, with copies of
                    // 64 and 22.
                    item.m_128405_(_ITEM_COUNT, DEFAULT_MAXSTACK);
                    item.m_128473_(_REAL_ITEM_COUNT);
                    n -= DEFAULT_MAXSTACK;
                    do {
                        final int m = Math.min(n, DEFAULT_MAXSTACK);
                        final CompoundTag copy = item.m_6426_();
                        copy.m_128405_(_ITEM_COUNT, m);
                        splits.add(copy);
                        n -= m;
                    } while(n > 0);
                }
            }
            if (!splits.isEmpty()){
                // New entries are numbered after the highest slot number present.
                int slotindex = maxslot + 1;
                for(final CompoundTag split : splits){
                    split.m_128405_(_SLOTNUM, slotindex++);
                    items.add(split);
                }
            }
        }
        return items;
    }

    /**
     * Returns a copy of the current contents (empty slots included) split
     * into stacks no larger than the default max stack size.
     *
     * @see #getTransferItemList(ListTag)
     * @see #getTransferItemList(Stream, int, boolean, Consumer)
     */
    public NonNullList<ItemStack> getTransferItemList() {
        return getTransferItemList(this.stream(), -1, true, null);
    }

    /**
     * Given a source of ItemStacks, return a copy of them split so that no
     * itemstack is larger than the given max stack size (the default max
     * stack size if not positive).
     * <p>
     * The optional wiper is called with each source stack after it has been
     * copied.
     *
     * @param wipe can be null if the reset behaviour is empty
     * @see #getTransferItemList(ListTag)
     */
    public static final NonNullList<ItemStack> getTransferItemList(final @Nonnull Stream<ItemStack> stacks, final int MAXSTACK, final boolean sparse, final @Nullable Consumer<ItemStack> wipe){
        // A non-positive MAXSTACK falls back to the default max stack size.
        final int OVER_MAXSTACK_ = (MAXSTACK<=0) ? (SharedGlue.MAX_STACK_SIZE()):(MAXSTACK);
        final Consumer<ItemStack> wipe_ = (wipe==null) ? (v -> {}) : (wipe);
        NonNullList<ItemStack> out = NonNullList.m_122779_();
        // When sparse is set, empty stacks stay in the output; otherwise they are dropped. Extra
        // split entries follow their source, so output positions need not match source slots.
        stacks.filter(stk -> (sparse) ? (true) : (!stk.m_41619_()))
        .forEach(next -> {
            ItemStack copy = ItemStacks.copy(next);
            out.add(copy);
            int n = copy.m_41613_();
            // For example, 200 items with max 64 become 64, 64, 64 and 8.
            if (n>OVER_MAXSTACK_){
                copy.m_41764_(OVER_MAXSTACK_);
                n -= OVER_MAXSTACK_;
                do {
                    final int m = Math.min(n, OVER_MAXSTACK_);
                    ItemStack split = copy.m_41777_();
                    split.m_41764_(m);
                    out.add(split);
                    n -= m;
                } while(n>0);
            }
            // The wiper runs after the copy is taken, so clearing the source does not affect the
            // output.
            wipe_.accept(next);
        });
        return out;
    }

    /**
     * @param size new size of handler or use negative to match current
     * @return a new ready copy if it will fit; null if too large to contain
     */
    @Nullable
    public final ListTag getRecompressedListTag(final int size,final boolean wipe, final boolean safe){
        final int N = getSlots();
        // Repacks copies into a fresh handler, leaving this one unchanged. Any leftover means the
        // items do not fit, and null is returned.
        OversizedItemsHandler ih = new OversizedItemsHandler((size<0) ? N : size);
        ItemStack stk;
        for(int i=0; i<N; ++i) {
            stk = ItemStacks.copy(getStackInSlot(i));
            stk = SharedGlue.insertStrictItemStacked(ih, stk, false);
            if(!stk.m_41619_())
                return null;
        }
        return serializeNBTInplace(ih.contents(), safe);
    }

    @Override
    public @Nonnull InventoryItemsHandler range(int min, int max_exclusive, BiPredicate<Integer,ItemStack> valid) {
        // A null predicate is replaced by PASSTHRU.
        return new OversizedRangedView(null, this, min, max_exclusive, (valid==null)?(PASSTHRU):(valid));
    }

    @Override
    public @Nonnull InventoryItemsHandler range(final String range_id, int min, int max_exclusive, BiPredicate<Integer,ItemStack> valid) {
        return new OversizedRangedView(range_id, this, min, max_exclusive, (valid==null)?(PASSTHRU):(valid)); 
    }

    /**
     * Sets the supplier of the overstack limit. If null, the limit is 999.
     * <p>
     * @param stackLimit can be null
     * @see #overstackMaxValue()
     * @see #overstackMaxValue(int)
     */
    public final void overstackLimit(final IntSupplier stackLimit) {
        this._stackLimit = stackLimit;
    }

    /**
     * Slot placeholder used when the overstack limit is asked for without a
     * particular slot.
     */
    public static final int _ANY_SLOT = -12345678;

    public static final String _REAL_ITEM_COUNT = SharedGlue.DEFAULT_ITEMSTACK_OVERSIZED_COUNT_TAGNAME();
    public static final String _ITEM_COUNT = SharedGlue.DEFAULT_ITEMSTACK_COUNT_TAGNAME();
    public static final String _ITEMLIST = SharedGlue.DEFAULT_ITEMLIST_TAGNAME();
    public static final String _HANDLER_SIZE = SharedGlue.DEFAULT_INVENTORY_SIZE_TAGNAME();
    public static final String _SLOTNUM = SharedGlue.DEFAULT_ITEMSLOT_TAGNAME();

    protected @Nullable IntSupplier _stackLimit;

    public static class OversizedRangedView extends InventoryItemsHandler.RangedView {

        public OversizedRangedView(final @Nullable String range_id, final OversizedItemsHandler ref, final int min, final int max_exclusive, final BiPredicate<Integer,ItemStack> valid_if) {
            super(range_id, ref, min, max_exclusive, valid_if);
            return;
        }

        /**
         * Views take the safe-mode choice from the underlying handler so both serialize the same
         * way.
         */
        public final boolean useSafeMode(){ return ((OversizedItemsHandler)super._underlying).useSafeMode(); }

        @Override
        protected CompoundTag baseline_serializeNBT() {
            final ListTag items = OversizedItemsHandler.serializeNBTInplace(super.stacks, useSafeMode());
            CompoundTag out = new CompoundTag();
            out.m_128365_(_ITEMLIST, items);
            out.m_128405_(_HANDLER_SIZE, super.stacks.size());
            return out;
        }
    }
}

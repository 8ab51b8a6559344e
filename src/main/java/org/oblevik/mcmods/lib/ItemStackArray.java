/*
 * Static helpers that treat a plain ItemStack array or list as an inventory. create and clear put
 * ItemStacks.NULLSTACK() in every slot, and the count methods tally occupied slots. The ordered
 * read/write pair stores stacks as a list of compound tags keyed by _SLOT, so they round-trip into
 * a fixed-size array. readFrom instead rebuilds an unordered list and can raise a stack's m_41613_
 * value from the _COUNT int that writeOrderedTo adds outside supercompatible mode.
 * addContentsInformation turns an IItemHandler into tooltip lines, and mergeInternal folds a stack
 * into chosen handler slots, using snapshots to undo a merge that is not allowed to be partial.
 */
package org.oblevik.mcmods.lib;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Predicate;

import javax.annotation.Nonnull;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.IItemHandlerModifiable;

public final class ItemStackArray {

    /**
     * Both tag names are read from SharedGlue once, at class load; the read and write methods must
     * use the same names to find each other's entries.
     */
    private static final String _SLOT = SharedGlue.DEFAULT_ITEMSLOT_TAGNAME();
    private static final String _COUNT = SharedGlue.DEFAULT_ITEMSLOT_COUNT_TAGNAME();

    @Nonnull
    public static final ItemStack[] create(int slotCount) {
        // NULLSTACK() is called once and the same instance goes into every slot, so all empty
        // slots share one object; a negative slotCount throws NegativeArraySizeException.
        ItemStack nullstack = ItemStacks.NULLSTACK();
        ItemStack[] inventoryImpl = new ItemStack[slotCount];
        for (int i = 0; i<inventoryImpl.length; i++) {
            inventoryImpl[i] = nullstack;
        }
        return inventoryImpl;
    }

    /**
     * Counts slots, not item amounts: a slot counts only when ItemStacks.isEmpty rejects it and
     * SharedGlue.isDefined accepts its m_41720_ value.
     */
    public static final int count(@Nonnull final ItemStack[] inventoryImpl) {
        int n = 0;
        for (int i = 0; i<inventoryImpl.length; i++) {
            if (!ItemStacks.isEmpty(inventoryImpl[i]) && SharedGlue.isDefined(inventoryImpl[i].m_41720_())) n += 1;
        }
        return n;
    }

    public static final int count(@Nonnull final List<ItemStack> inventoryImpl) {
        int n = 0;
        // A null or empty list yields 0, despite the @Nonnull annotation; the array overload has
        // no such check and dereferences its argument directly.
        if (inventoryImpl!=null && !inventoryImpl.isEmpty()) {
            for (
                ItemStack next : inventoryImpl
            ) {
                if (!ItemStacks.isEmpty(next) && SharedGlue.isDefined(next.m_41720_())) n += 1;
            }
        }
        return n;
    }

    public static final void clear(@Nonnull ItemStack[] inventoryImpl) {
        ItemStack nullstack = ItemStacks.NULLSTACK();
        // Resets in place without changing the array length, putting the shared NULLSTACK back in
        // each slot.
        for (int i = 0; i<inventoryImpl.length; i++) {
            inventoryImpl[i] = nullstack;
        }
    }

    @Nonnull
    public static final ItemStack[] readOrderedFrom(@Nonnull final CompoundTag compound, @Nonnull String storageId, int size) {
        // The result always has exactly size slots, each starting as NULLSTACK, and comes back
        // unchanged when storageId is absent.
        ItemStack[] inventoryImpl = create(size);
        if (compound.m_128441_(storageId)) {
            // Entries without a _SLOT tag are placed in order by dyn_slotnum, which counts only
            // those untagged entries; e.g. entries [untagged, slot 5, untagged] land in slots 0, 5
            // and 1.
            int dyn_slotnum = 0;
            ListTag slotsNbt = compound.m_128437_(storageId, 10);
            for (int i = 0; i<slotsNbt.size(); i++) {
                CompoundTag slotNbt = slotsNbt.m_128728_(i);
                int slot_index;
                if (!slotNbt.m_128441_(_SLOT)) {
                    slot_index = dyn_slotnum++;
                } else {
                    // When the tag reports type 1, the value is masked with 0xFF and read as
                    // unsigned; e.g. a byte written as (byte)200, which is -56, reads back as 200.
                    // Any other type is read with m_128451_.
                    slot_index = (slotNbt.m_128435_(_SLOT)==1) ? (slotNbt.m_128445_(_SLOT) & 0xFF) : slotNbt.m_128451_(_SLOT);
                }
                // Out-of-range indices are skipped without error, so data saved from a larger
                // array loses its extra entries; a later entry with the same index overwrites an
                // earlier one.
                if (slot_index>=0 && slot_index<inventoryImpl.length) {
                    inventoryImpl[slot_index] = ItemStack.m_41712_(slotNbt);
                }
            }
        }
        return inventoryImpl;
     }

    public static final int writeOrderedTo(@Nonnull final ItemStack[] inventoryImpl, @Nonnull CompoundTag compound, @Nonnull String storageId,
                                           String countId, boolean supercompatible) {
        // Supercompatible mode stores indices as bytes, so any array longer than 255 throws before
        // anything is written; this keeps every index at 254 or below, and the entry count fits
        // the byte written under countId.
        if (supercompatible && inventoryImpl.length>255) throw new IllegalStateException("Memory inventory is TOO LARGE(>255) for vanilla-compatible NBT storage");
        ListTag slotsNbt = new ListTag();
        for (int i = 0; i<inventoryImpl.length; i++) {
            // Empty slots are left out, so the list length is the number of occupied slots, and
            // readers must rely on _SLOT for positions.
            if (!ItemStacks.isEmpty(inventoryImpl[i])) {
                CompoundTag slotNbt = new CompoundTag();
                if (supercompatible) {
                    slotNbt.m_128344_(_SLOT, (byte)i);
                } else {
                    slotNbt.m_128405_(_SLOT, i);
                }
                inventoryImpl[i].m_41739_(slotNbt);
                // Only the int mode adds _COUNT, holding m_41613_ as a full int; readFrom uses it
                // when it exceeds the size restored from the stack's own data.
                if (!supercompatible) slotNbt.m_128405_(_COUNT, inventoryImpl[i].m_41613_());
                slotsNbt.add(slotNbt);
            }
        }
        compound.m_128365_(storageId, slotsNbt);
        // countId is optional; when given, it records the number of written entries, as a byte in
        // supercompatible mode or as an int otherwise. The same number is also returned.
        if (countId!=null) {
            if (supercompatible) {
                compound.m_128344_(countId, (byte)slotsNbt.size());
            } else {
                compound.m_128405_(countId, slotsNbt.size());
            }
        }
        return slotsNbt.size();
    }

    @Nonnull
    public static final List<ItemStack> readFrom(@Nonnull final CompoundTag compound, @Nonnull String storageId) {
        // Unlike readOrderedFrom, there is no presence check and _SLOT is ignored: stacks come
        // back in list order and empty ones are dropped.
        ListTag slotsNbt = compound.m_128437_(storageId, 10);
        List<ItemStack> out = new ArrayList<>(31);
        for (int i = 0; i<slotsNbt.size(); i++) {
            CompoundTag slotNbt = slotsNbt.m_128728_(i);
            ItemStack slotstack = ItemStack.m_41712_(slotNbt);
            if (!ItemStacks.isEmpty(slotstack)) {
                // _COUNT can only raise the restored m_41613_ value: a stack restoring 64 with
                // _COUNT 200 becomes 200, while _COUNT 10 leaves it at 64.
                int n = slotNbt.m_128451_(_COUNT);
                if (n>slotstack.m_41613_()) slotstack.m_41764_(n);
                out.add(slotstack);
            }
        }
        return out;
    }

    /** Summarize the contents of an {@linkplain IItemHandler} in a UI info description.
     * @param contents the items to summarize
     * @param show filter for drawing item info
     * @param tips consumer for drawing each content line
     * @param advanced is advanced tooltip in effect
     * @param more language string to describe more stuff included in list 
     */
    public static final void addContentsInformation(@Nonnull IItemHandler contents, Predicate<ItemStack> show, @Nonnull Consumer<Component> tips, boolean advanced, String more) {
        // i counts lines emitted for shown stacks, not slots visited, and drives the ten-line cap
        // below.
        int i = 0;
        // A null more falls back to a default lang key, and a null show falls back to a filter
        // that accepts every stack.
        if (more==null) more = "tooltip.itemsuffix.more.contents";
        if (show==null) show = (x)->true;
        final int N = contents.getSlots();
        for (int slotindex = 0; slotindex<N; slotindex++) {
            ItemStack item = contents.getStackInSlot(slotindex);
            if (!item.m_41619_() && show.test(item)) {
                String displayString = "\u00A77> "+Strings.boundedUiTipString(item, 2)+"\u00A7r";
                tips.accept(Strings.text(displayString));
                i++;
                // Without advanced tooltips, output stops after the tenth shown stack when the
                // handler has more than 10 slots, and one line from the more key is added with
                // N-10 as its argument; e.g. 27 slots gives 17. If fewer than ten stacks pass the
                // filter, no such line is added.
                if (!advanced && i==10 && N>10) {
                    int more_num = N-10;
                    tips.accept(Strings.translatable(more, more_num));
                    break;
                }
            }
        }
     }

    /** Summarize the contents of an {@linkplain IItemHandler} in a UI info description.
     * @param contents the items to summarize
     * @param show filter for drawing item info
     * @param tooltip the list to receive added items
     * @param advanced is advanced tooltip in effect
     * @param more language string to describe more stuff included in list 
     */
    public static final void addContentsInformation(@Nonnull IItemHandler contents, Predicate<ItemStack> show, @Nonnull List<Component> tooltip, boolean advanced, String more) {
        // Adapts a List to the Consumer overload by appending each line through tooltip::add.
        addContentsInformation(contents, show, tooltip::add, advanced, more);
    }
    
    /**
     * Strict match used by mergeInternal. An m_41619_ existing stack matches anything, and an
     * m_41619_ with never matches a non-empty existing stack. Otherwise both m_41720_ values must
     * be the same reference and ItemStack.m_41658_ must accept the pair.
     */
    private static boolean can_represent_strictly(ItemStack existing, ItemStack with) {
        if (existing.m_41619_()) return true;
        if (with.m_41619_()) return false;
        if (existing.m_41720_()!=with.m_41720_()) return false;
        return ItemStack.m_41658_(existing, with);
    }

    /** Attempt an "exact" merge of an item stack contents {@linkplain IItemHandlerModifiable} array.
     * @param into array we're merging item stack into
     * @param stack the item stack to merge into array
     * @param slots indices of {@code into} we're allowed to use while merging
     * @param lossy_allowed allows a partial merge of {@code stack} to stand instead of being rolled back
     * @return true if some (or all) of the item stack was merged into {@code into}
     */
    public static final boolean mergeInternal(IItemHandlerModifiable into, @Nonnull ItemStack stack, int[] slots, boolean lossy_allowed) {
        boolean processed_something = false;
        // The snapshot list exists only when a partial merge must be undone; every slot write
        // below first records a copy of that slot's prior stack.
        ArrayList<ItemStackSnapshot> slot_snapshots = (lossy_allowed) ? null : new ArrayList<>();
        final int stack_maxsize = stack.m_41741_();
        // stack_count keeps the original size so that stack can be reset to it on rollback.
        final int stack_count = stack.m_41613_();
        // The first pass runs only when stack.m_41753_() holds. It tops up non-empty matching
        // slots in the order given by slots and stops once stack reaches 0.
        if (stack.m_41753_()) {
            //TODO: validate slot is takeable/set-able..
            for (int ii = 0; stack.m_41613_()>0 && ii<slots.length; ii++) {
                int iindex = slots[ii];
                ItemStack slot_stack = into.getStackInSlot(iindex);
                if (!slot_stack.m_41619_() && can_represent_strictly(stack, slot_stack)) {
                    // Capacity is the smaller of stack's m_41741_ and the slot limit. Example with
                    // capacity 64: a slot holding 50 plus a stack of 20 gives n=70, so the slot
                    // rises to 64 and stack shrinks by 14 to 6; a stack of 10 gives n=60, which
                    // fits, and stack drops to 0.
                    int slot_max = Math.min(stack_maxsize, into.getSlotLimit(iindex));
                    int n = slot_stack.m_41613_()+stack.m_41613_();
                    if (n<=slot_max) {
                        if (!lossy_allowed) slot_snapshots.add(new ItemStackSnapshot(slot_stack, iindex));
                        stack.m_41764_(0);
                        // This pass resizes the object returned by getStackInSlot directly and
                        // makes no setStackInSlot call.
                        slot_stack.m_41764_(n);
                        processed_something = true;
                    } else if (slot_stack.m_41613_()<slot_max) {
                        if (!lossy_allowed) slot_snapshots.add(new ItemStackSnapshot(slot_stack, iindex));
                        stack.m_41774_(slot_max-slot_stack.m_41613_());
                        slot_stack.m_41764_(slot_max);
                        processed_something = true;
                    }
                }
            }
        } 
        // Because of the break, at most one empty slot is filled, taking the smaller of what
        // remains and that slot's capacity; e.g. 100 remaining with capacity 64 inserts a copy of
        // 64 and leaves 36 in stack.
        if (!stack.m_41619_()) {
            for (int ii = 0; ii<slots.length; ii++) {
                int iindex = slots[ii];
                ItemStack slot_stack = into.getStackInSlot(iindex);
                if (slot_stack.m_41619_()) {
                    int slot_max = Math.min(stack_maxsize, into.getSlotLimit(iindex));
                    // A copy is inserted so that stack and the slot hold separate objects, and
                    // stack is shrunk by the amount moved.
                    ItemStack copy = stack.m_41777_();
                    if (copy.m_41613_()>slot_max) {
                        copy.m_41764_(slot_max);
                        stack.m_41774_(slot_max);
                    } else {
                        stack.m_41764_(0);
                    }
                    if (!lossy_allowed) slot_snapshots.add(new ItemStackSnapshot(slot_stack, iindex));
                    into.setStackInSlot(iindex, copy);
                    processed_something = true;
                    break; 
                }
            }
        }
        // Rollback happens only when something moved, partial merges are disallowed and stack
        // still has items. Each snapshot copy is written back with setStackInSlot, stack returns
        // to stack_count, and the result becomes false; with lossy_allowed, a partial merge
        // returns true and leaves the remainder in stack.
        if (processed_something && !lossy_allowed && !stack.m_41619_()) {
            for (ItemStackSnapshot snapshot : slot_snapshots) {
                into.setStackInSlot(snapshot.iindex, snapshot.savedstack);
                snapshot.savedstack = null;
            }
            stack.m_41764_(stack_count);
            processed_something = false;
        }
        return processed_something;
     }

}

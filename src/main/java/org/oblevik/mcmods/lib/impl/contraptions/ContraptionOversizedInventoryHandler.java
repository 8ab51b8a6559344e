/*
 * Inventory that stores stacks above the usual size through OversizedItemsHandler, with the
 * per-slot limit taken from an IntSupplier that defaults to SharedGlue::OVERMAX_STACK_SIZE when
 * none is given. As in the plain contraption handler, the owning InventoryHoldingContraptionTile
 * decides locking and quiet mode and is told of each slot change. Inserts hand the stack back and
 * extracts return ItemStack.f_41583_ while the tile reports this inventory locked. Safe mode in
 * the base handler is always switched on.
 */
package org.oblevik.mcmods.lib.impl.contraptions;

import java.util.Objects;
import java.util.function.BiPredicate;
import java.util.function.IntSupplier;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.world.item.ItemStack;

import org.oblevik.mcmods.lib.SharedGlue;
import org.oblevik.mcmods.lib.impl.InventoryItemsHandler;
import org.oblevik.mcmods.lib.impl.OversizedItemsHandler;

/**
 * Standard contraption inventory handler with (optional) support for
 * inventory validation.
 * <p>
 * Notes: You MUST extend the owning blockentity with
 * {@link InventoryHoldingContraptionTile} to have this inventory work!
 * <p>
 * @see OversizedItemsHandler for supported options when setting stack limit
 */
public class ContraptionOversizedInventoryHandler extends OversizedItemsHandler
       implements IContraptionInventoryHandler {

    /**
     * Throws NullPointerException if the tile or storage id is null; a null predicate keeps
     * InventoryItemsHandler.PASSTHRU.
     */
    public ContraptionOversizedInventoryHandler(String storage_id, int size, boolean pin, IntSupplier stackLimit, InventoryHoldingContraptionTile tile, @Nullable BiPredicate<Integer,ItemStack> valid) {
        // A null stackLimit is swapped for SharedGlue::OVERMAX_STACK_SIZE, so the base handler
        // always gets a supplier.
        super(size, pin, stackLimit == null ? SharedGlue::OVERMAX_STACK_SIZE : stackLimit);
        _tile = Objects.requireNonNull(tile, "inventory-owning block entity cannot be null");
        _storage_id = Objects.requireNonNull(storage_id, "storage id");
        if (valid != null) _valid = valid;
    }
    /**
     * @param valid    can be null only in cases when validation is pointless
     */
    public ContraptionOversizedInventoryHandler(int size, boolean pin, IntSupplier stackLimit, InventoryHoldingContraptionTile tile, @Nonnull BiPredicate<Integer, ItemStack> valid) {
        // Both shorter constructors use "Contents" as the storage id.
        this("Contents", size, pin, stackLimit, tile, valid);
    }

    public ContraptionOversizedInventoryHandler(int size, boolean pin, IntSupplier stackLimit, InventoryHoldingContraptionTile tile) {
        this("Contents", size, pin, stackLimit, tile, null);
    }

    @Override
    public boolean useSafeMode() {return true;}

    /**
     * Every slot gets the same limit, and the supplier is read on each call, so a changed limit
     * applies without rebuilding the handler.
     */
    @Override
    protected int overstackMaxValue(int unused_slot) {return _stackLimit.getAsInt();}

    @Override
    protected void onContentsChanged(int slot) {
        // The base bookkeeping runs first, then the tile is told about the slot; quiet mode only
        // skips marking the tile dirty.
        super.onContentsChanged(slot);
        _tile.noteContainerChanged(this, slot);
        if ( ! isQuiet()) _tile.markDirtyFlag();
    }

    @Override
    public boolean isItemValid(int slot, @Nonnull ItemStack stack) {return _valid.test(slot, stack);}

    @Override
    public ItemStack insertItem(int slot, @Nonnull ItemStack stack, boolean simulate) {
        // While locked, the full stack is returned as if nothing fit, for simulated inserts too.
        return _tile.inventoryLocked(this) ? stack : super.insertItem(slot, stack, simulate);
    }

    @Override
    public boolean isQuiet() {return _tile.inventoryQuiet(this);}

    /**
     * The stored predicate is cast to whatever type the caller expects.
     */
    @Override
    public final <T extends BiPredicate<Integer, ItemStack>> T validator() {return (T) _valid;}

    @Override
    @Nonnull public ItemStack extractItem(int slot, int amount, boolean simulate) {
        // While locked, extraction never reaches the base handler.
        return _tile.inventoryLocked(this) ? ItemStack.f_41583_ : super.extractItem(slot, amount, simulate);
    }

    @Override
    public String storageId() {return _storage_id;}

    @Nonnull protected final String _storage_id;
    @Nonnull protected final InventoryHoldingContraptionTile _tile;
    private BiPredicate<Integer, ItemStack> _valid = InventoryItemsHandler.PASSTHRU;
}

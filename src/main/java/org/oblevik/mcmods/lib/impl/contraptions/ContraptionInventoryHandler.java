/*
 * Item inventory for a contraption block entity that hands locking, quiet mode and change tracking
 * to its owning InventoryHoldingContraptionTile, while the InventoryItemsHandler base does the
 * storage work. While the tile reports this inventory locked, inserts hand the stack back and
 * extracts yield nothing. Each content change is reported to the tile with its slot, and the tile
 * is marked dirty unless it reports this inventory quiet. Slot validation uses the supplied
 * predicate, or PASSTHRU when none is given.
 */
package org.oblevik.mcmods.lib.impl.contraptions;

import java.util.Objects;
import java.util.function.BiPredicate;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.world.item.ItemStack;

import org.oblevik.mcmods.lib.impl.InventoryItemsHandler;

/**
 * Standard contraption inventory handler with (optional) support for
 * inventory validation.
 * <p>
 * Notes: You MUST extend the owning blockentity with
 * {@link InventoryHoldingContraptionTile} to have this inventory work!
 */
public class ContraptionInventoryHandler extends InventoryItemsHandler
       implements IContraptionInventoryHandler {

    /**
     * Throws NullPointerException if the tile or storage id is null; a null predicate leaves
     * _valid at PASSTHRU.
     */
    public ContraptionInventoryHandler(String storage_id, int size, boolean pin, InventoryHoldingContraptionTile tile, @Nullable BiPredicate<Integer,ItemStack> valid) {
        super(size, pin);
        _tile = Objects.requireNonNull(tile, "inventory-owning block entity cannot be null");
        _storage_id = Objects.requireNonNull(storage_id, "storage id");
        if (valid != null) _valid = valid;
    }
    /**
     * @param valid    can be null only in cases when validation is pointless
     */
    public ContraptionInventoryHandler(int size, boolean pin, InventoryHoldingContraptionTile tile, @Nonnull BiPredicate<Integer, ItemStack> valid) {
        // "Contents" is the storage id used by both shorter constructors.
        this("Contents", size, pin, tile, valid);
    }

    public ContraptionInventoryHandler(int size, boolean pin, InventoryHoldingContraptionTile tile) {
        this("Contents", size, pin, tile, null);
    }

    @Override
    public boolean isItemValid(int slot, @Nonnull ItemStack stack) {return _valid.test(slot, stack);}

    @Override
    public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
        // When locked, the whole stack comes back unchanged, meaning nothing was inserted, for
        // real and simulated calls alike.
        return _tile.inventoryLocked(this) ? stack : super.insertItem(slot, stack, simulate);
    }

    @Override
    public boolean isQuiet() {return _tile.inventoryQuiet(this);}

    @Override
    public final <T extends BiPredicate<Integer, ItemStack>> T validator() {return (T) _valid;}

    @Override
    public ItemStack extractItem(int slot, int amount, boolean simulate) {
        // When locked, ItemStack.f_41583_ is returned without reaching the base handler, whether
        // or not the call is simulated.
        return _tile.inventoryLocked(this) ? ItemStack.f_41583_ : super.extractItem(slot, amount, simulate);
    }

    @Override
    public String storageId() {return _storage_id;}

    @Override
    protected void onContentsChanged(int slot) {
        super.onContentsChanged(slot);
        // The tile is told about every change, even in quiet mode; quiet only skips the dirty flag
        // below.
        _tile.noteContainerChanged(this, slot);
        if ( ! isQuiet()) _tile.markDirtyFlag();
    }

    @Nonnull protected final String _storage_id;
    @Nonnull protected final InventoryHoldingContraptionTile _tile;
    private BiPredicate<Integer, ItemStack> _valid = PASSTHRU;
}

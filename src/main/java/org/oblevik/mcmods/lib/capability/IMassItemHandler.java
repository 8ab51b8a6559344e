package org.oblevik.mcmods.lib.capability;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraftforge.common.capabilities.AutoRegisterCapability;
import net.minecraftforge.items.IItemHandler;

import org.oblevik.mcmods.lib.SharedGlue;
import org.oblevik.mcmods.lib.impl.Count;

/**
 * Simple bulk item transfer shim for item and/or block inventory handlers
 * (i.e. storage, smelter, etc) to support bulk store/withdraw operations.
 */
@AutoRegisterCapability
public interface IMassItemHandler extends IItemHandler {
    /**
     * Standardized option flag for covering all slots of an
     * inventory. Not the same as the 'no limit' move constant
     * (see {@link #UNLIMITED_MOVES}).
     */
    int ALL_SLOTS = -12345678;

    /**
     * Disable any max stack move constraint.
     */
    int UNLIMITED_MOVES = -1;

    /**
     * Is container <i>temporarily</i> quieted?
     */
    boolean isQuiet();

    /**
     * Set quiet flag.
     *
     * @param quiet do we quiet changes notification
     * @return prior flag setting
     */
    boolean setQuiet(boolean quiet);

    /**
     * Called whenever the inventory contents change.
     */
    void onContentsChanged();

    /**
     * Are all inventory slots currently effectively empty?
     */
    boolean isEffectivelyEmpty();

    /**
     * Try to shift the contents in the source to the
     * target container (<code>this</code>). Default
     * implementation shifts slot by slot.
     *
     * @param from       may be null (no xfer then)
     * @param maxShift   max amount to shift
     * @param shifted    number shifted (out); may be null
     * @param wipe       whether to wipe the source
     */
    default boolean tryBulkShift(@Nullable IItemHandler from, int maxShift, @Nullable Count shifted, boolean wipe) {
        // Non-null arguments are needed for any transfer; the slot-by-slot copy from `from` into
        // this handler is left to SharedGlue.
        return SharedGlue.tryBulkShiftSlotBySlot(from, this, maxShift, shifted, wipe);
    }

    /**
     * Bulk move from source handler into container quietly. As a
     * convenience, after a move with count&gt;0, the onContentsChanged
     * has been called before this method wraps-up.
     *
     * @param from       source handler
     * @param maxMoves   max moves allowed
     * @param moved      number moved (out)
     * @see #tryBulkShift
     * @see #onContentsChanged()
     * @return true if some amount of content moved into container
     */
    default boolean massMove(@Nonnull IItemHandler from, int maxMoves, @Nullable Count moved) {
        boolean save = false;
        // Quiet for the whole move so per-slot changes raise no notifications; a single
        // notification follows when anything moved.
        boolean was_quiet = setQuiet(true);
        if (moved == null) {
            // A local counter lets a move be detected even when the caller passes no Count.
            moved = Count.zero();
        }
        try {
            save = tryBulkShift(from, maxMoves, moved, true);
        } finally {
            // Runs in finally, so a partial move before an exception still triggers the
            // notification; the exception itself still propagates.
            save |= !moved.isEmpty();
            if (save) {
                // Quiet is lifted before notifying so the change is not muffled; the caller's
                // prior setting is restored right after.
                setQuiet(false);
                onContentsChanged();
            }
            setQuiet(was_quiet);
        }
        return save;
    }

    /**
     * Wipe the source handler into the container quietly.
     *
     * @param from source handler
     * @see #massMove(IItemHandler,int,Count)
     */
    default boolean massMoveAll(@Nonnull IItemHandler from) {
        // A null Count makes massMove use its own internal counter.
        return massMove(from, UNLIMITED_MOVES, (Count)null);
    }

}

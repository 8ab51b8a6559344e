package org.oblevik.mcmods.lib.api.contraption;

import java.util.Collection;
import java.util.function.Supplier;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.apache.commons.lang3.Validate;
import org.oblevik.mcmods.lib.BlockXyz;
import org.oblevik.mcmods.lib.SharedGlue;
import org.oblevik.mcmods.lib.impl.InventoryItemsHandler;
import org.oblevik.mcmods.lib.impl.StackRef;

/**
 * Functional strategy for disposing of stacks produced by an
 * operation/contraption. `OutputDrop` instances return the
 * 'remainder' stack (or the empty stack if all of it was consumed).
 */
@FunctionalInterface
public interface OutputDrop {

    int NO_SLOT = -1;

    /**
     * Discards the stack. The shared ItemStack.f_41583_ instance is skipped, so the constant
     * itself is left untouched here.
     */
    OutputDrop VOIDED = (slot,wut,p)-> {
        if (wut!=ItemStack.f_41583_) wut.m_41764_(0);
        return ItemStack.f_41583_;
    };
    /**
     * Give item leftovers back within player's inventory, else toss at his/her feet.
     */
    OutputDrop PLAYER_INVENTORY_OR_NEAR_DROP = (slot,wut,p) -> {
        // Its result is ignored, so this drop always reports nothing left over.
        SharedGlue.giveStrictItemToPlayer(p,wut);
        return ItemStack.f_41583_;
    };
    /**
     * Unlike the drop above, this one returns whatever giveStrictItemToPlayer hands back, so the
     * remainder can be passed on to a chained drop.
     */
    OutputDrop PLAYER_INVENTORY = (slot,wut,p)->SharedGlue.giveStrictItemToPlayer(p,wut,NO_SLOT,false);

    /**
     * @param slot slot int such as container index or tank index
     * @param dropping leftover from intermediate operation
     * @param performer e.g. player, zone/posn source
     * @return remainder (if not fully voided during processing)
     */
    ItemStack accept(int slot, ItemStack dropping, Player performer);

    /**
     * Wrap this drop so that it always reports nothing left over,
     * whatever this drop returned.
     * @return new wrapping drop
     */
    default OutputDrop orVoided() {
        // The inner remainder is discarded, not dropped anywhere.
        return (slot,wut,p)-> {
            accept(slot,wut,p);
            return ItemStack.f_41583_;
        };
    }

    /**
     * Drop `wut` as-is into the given `at` coordinates or context.
     * Only done in a server world.
     * @param wut stack to drop at location
     * @param at if null assumed the location and world of given player
     * @param p player involved in drop, if any
     * @apiNote <b>No transformation of stack is performed by this function</b>
     */
    static void droppedAt(ItemStack wut, @Nullable BlockXyz at, Player p) {
        // A null location falls back to the player's own position and world, so p must then be
        // non-null.
        if (at==null)
            at = BlockXyz.of(p);
        // Outside a server world nothing is spawned. Callers that then return f_41583_ lose the
        // stack.
        if (SharedGlue.isaServerWorld(at)) {
            at.zone().m_7967_(new ItemEntity(at.zone(),at.pos.m_123341_(),at.pos.m_123342_(),at.pos.m_123343_(),wut));
        }
    }

    /**
     * Store given stack into a caller-supplied `ref` when fed into resulting drop;
     * nothing is left over.
     */
    static OutputDrop into(@Nonnull StackRef sink) {
        Validate.notNull(sink,"stack storage");
        return new OutputDrop() { @Override public ItemStack accept(int x, ItemStack wut, Player p) {
            // Each call overwrites what the ref held before, so only the latest stack is kept.
            sink.set(wut);
            return ItemStack.f_41583_;
        }};
    }

    /**
     * Write given stack into a supplied `Collection` of possibly accumulating drops.
     * @param sink where the <b>leftovers</b> will go
     */
    static OutputDrop into(@Nonnull Collection<ItemStack> sink) {
        Validate.notNull(sink,"stack storage");
        return new OutputDrop() { @Override public ItemStack accept(int x, ItemStack wut, Player p) {
            // Stacks accumulate, and the same instance is added, so later changes to it show up in
            // the collection.
            sink.add(wut);
            return ItemStack.f_41583_;
        }};
    }

    static OutputDrop into(@Nonnull InventoryItemsHandler sink) {
        Validate.notNull(sink,"stack handler");
        return new OutputDrop() { @Override public ItemStack accept(int x, ItemStack wut, Player p) {
            // The handler decides the remainder. The slot argument is ignored.
            return SharedGlue.insertStrictItemStacked(sink,wut,false);
        }};
    }

    /**
     * Return a new drop strategy that will give non-voided items back to
     * a real, non-spectating player within their inventory.
     */
    default OutputDrop orGiveback() {
        return (slot,wut,p)-> {
            ItemStack left = accept(slot,wut,p);
            // Players that are not real, or are spectating, get nothing. The remainder goes back
            // to the caller instead.
            if (!left.m_41619_() && SharedGlue.isaRealNonSpectatingPlayer(p))
                left = OutputDrop.PLAYER_INVENTORY.accept(slot,left,p);
            return left;
        };
    }

    default OutputDrop orGivebackOrDrop() {
        return (slot,wut,p)-> {
            ItemStack left = accept(slot,wut,p);
            if (!left.m_41619_()) {
                // Any remainder is always placed somewhere, so this drop always reports nothing
                // left over.
                if (SharedGlue.isaRealPlayer(p))
                    OutputDrop.PLAYER_INVENTORY_OR_NEAR_DROP.accept(slot,left,p);
                else
                    droppedAt(left,null,p);
            }
            return ItemStack.f_41583_;
        };
    }

    default OutputDrop or(OutputDrop next) {
        return (slot,wut,p)-> {
            ItemStack left = accept(slot,wut,p);
            // next only sees a non-empty remainder, and its own remainder is what gets returned.
            if (!left.m_41619_())
                left = next.accept(slot,left,p);
            return left;
        };
    }
    default OutputDrop then(OutputDrop next) {
        return (slot,wut,p)-> {
            // Unlike or(), next is called even when this drop left nothing over.
            return next.accept(slot,accept(slot,wut,p),p);
        };
    }

    /**
     * Return new drop strategy that will toss non-voided items at the location
     * given by the passed supplier (or the player's location if it yields null).
     */
    default OutputDrop orDropped(Supplier<BlockXyz> xyz) {
        return (slot,wut,p)-> {
            ItemStack left = accept(slot,wut,p);
            // xyz.get() is called only when there is a remainder. A null result drops it at the
            // player.
            if (!left.m_41619_())
                droppedAt(left,xyz.get(),p);
            return ItemStack.f_41583_;
        };
    }
}

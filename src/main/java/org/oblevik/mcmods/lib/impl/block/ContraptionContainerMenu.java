/*
 * Builds a container menu that lays out a contraption's inventory slots followed by the player's
 * main and hotbar slots, and moves stacks between the two on a quick move. The constructor stores
 * the contraption and either runs finishInit at once or leaves that call to the subclass.
 * finishInit calls addContraptionSlots, falls back to a view of the whole contraption inventory
 * from slot 0, then calls addPlayerSlots. Two View records mark each slot range, and
 * quickMoveStackImpl0 uses them to pick a direction before m_38903_ merges into matching stacks
 * and then fills one empty slot.
 */
package org.oblevik.mcmods.lib.impl.block;

import java.util.Objects;
import java.util.function.IntSupplier;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.wrapper.PlayerMainInvWrapper;

import org.oblevik.mcmods.lib.impl.InventoryItemsHandler;
import org.oblevik.mcmods.lib.impl.slot.SimpleSlotHandler;

/**
 * |Base for full-featured MC container menu.
 */
public abstract class ContraptionContainerMenu<TE extends InventoryItemsHandler.Supplier> extends AbstractContainerMenu {

    /**
     * Marks a contiguous run of menu slot numbers starting at start_slotnumber, whose length is
     * the slot count of inventory; for start 0 and 27 slots it covers 0 to 26, with end_slotnumber
     * 27.
     */
    public record View(IItemHandler inventory, int start_slotnumber) {

        /** Number of slots contained for the view. */
        public int size() {
            return inventory().getSlots();
        }

        /** Test if zero-length. */
        public boolean isEmpty() {
            return size() <= 0;
        }

        /** First invalid slot past viewport (stop index). */
        public int end_slotnumber() {
            return start_slotnumber+size();
        }

        /** Last valid slot within viewport (stop index - 1). */
        public int last_slot() {
            // On an empty view this yields start_slotnumber-1, which lies below the range.
            return start_slotnumber+size()-1;
        }

        /** Test if slot number is part of view. */
        public boolean contains(int slotnumber) {
            // Half-open test: start_slotnumber is inside and end_slotnumber is not, while an empty
            // view contains nothing.
            return isEmpty() ? false : slotnumber >= start_slotnumber && slotnumber < end_slotnumber();
        }

    }

    /** Retrieve container inventory for possible tile block. */
    @Nullable
    public static final InventoryItemsHandler.Supplier TILE_AT(Level w, BlockPos p) {
        // A null level yields no block entity, so the fallback supplier below is returned.
        final BlockEntity it = (w == null ? null : w.m_7702_(p));
        // Never returns null itself: when no supplier is found, a supplier whose inventory is null
        // is returned instead.
        return (it instanceof InventoryItemsHandler.Supplier ? (InventoryItemsHandler.Supplier)it : () -> null);
    }

    /** Retrieve container inventory for possible tile block or return built blanks. */
    @Nullable
    public static final InventoryItemsHandler.Supplier TILE_AT(Level w, BlockPos p, int blanks) {
        final BlockEntity it = (w == null ? null : w.m_7702_(p));
        if (it instanceof InventoryItemsHandler.Supplier)
            return (InventoryItemsHandler.Supplier)it;
        // With no blank size to build from, a missing supplier is an error rather than a null
        // result.
        if (blanks <= 0)
            throw new IllegalStateException("Block tile not found at "+p);
        // Each call that reaches here builds a new in-memory handler of blanks slots, and the
        // returned lambda hands back that same instance every time.
        final var memory_inv = new InventoryItemsHandler(blanks, true);
        return () -> memory_inv;
    }

    /**
     * Base initializer for Forge-based contraption inventory.
     * @param type associated Forge menu-type (required)
     * @param id window ID
     * @param playerInventory associated player inventory (required)
     * @param delay controls wether immediate or delayed init between the player and contraption inventories
     * @param contraption for and from which items are stored and retrieved (required)
     */
    protected ContraptionContainerMenu(@Nonnull MenuType<?> type, int id, Inventory playerInventory, boolean delay, TE contraption) {
        super(type,id);
        // The contraption is stored even when delay is set, so ownerContraption works before
        // finishInit runs.
        _contraption = Objects.requireNonNull(contraption,"Non-null contraption inventory required");
        // When delay is true the subclass must call finishInit itself; until then getViewed and
        // getViewedPlayer throw.
        if (!delay)
            finishInit(playerInventory,contraption);
    }

    /** Fully initialize contraption and player views into inventory. */
    protected void finishInit(Inventory playerInventory, TE contraption) {
        // Contraption slots are added first so they take the lowest menu slot numbers, which the
        // default view below assumes by starting at 0.
        addContraptionSlots(contraption);
        // A view already set by addContraptionSlots is kept; otherwise the view spans the
        // contraption's whole inventory.
        if (_contraption_view == null)
            _contraption_view = new View(contraption.inventory(), 0);
        addPlayerSlots(playerInventory,contraption);
    }

    /** Get the contraption inventory responsible for this container menu. */
    public final TE ownerContraption() {
        return _contraption;
    }

    @Nonnull
    protected final View getViewed() {
        return Objects.requireNonNull(_contraption_view, "Contraption inventory view is uninitialized");
    }

    @Nonnull
    protected final View getViewedPlayer() {
        return Objects.requireNonNull(_player_view, "Player inventory view is uninitialized");
    }

    /** Default better player main+hotbar inventory view. */
    protected final void addPlayerSlots(Inventory playerInventory, TE contraption, int xHotbar, int yHotbar, int xPlayer, int yPlayer) {
        // The player view starts at the current slot count, right after the slots already added,
        // and its length comes from the wrapper's slot count.
        _player_view = new View(new PlayerMainInvWrapper(playerInventory), super.f_38839_.size());
        int slot_index = 0;
        /* copy MC standard setup */
        for (int r = 0; r < 3; ++r) {
            for (int c = 0; c < 9; ++c) {
                    // Grid rows use player inventory indices 9 to 35; for example r=1, c=2 gives
                    // index 20 at x=xPlayer+36, y=yPlayer+18.
                    slot_index = 9+(r*9)+c;
                    final var slot = new net.minecraft.world.inventory.Slot(playerInventory,slot_index,xPlayer+c*18,yPlayer+r*18);
                    m_38897_(slot);
            }
        }
        // Hotbar slots take indices 0 to 8 but are added after the grid, so they follow the 27
        // grid slots in menu order.
        slot_index = 0;
        for (int c = 0; c < 9; ++c, ++slot_index) {
            final var slot = new net.minecraft.world.inventory.Slot(playerInventory,slot_index,xHotbar+c*18,yHotbar);
            m_38897_(slot);
        }
    }

    /** Default player inventory view for MC-standard inventory panels. */
    protected final void addPlayerSlots(Inventory playerInventory, TE contraption, int yHotbar, int yPlayer) {
        // Fixes the left x of both the grid and the hotbar at 8.
        addPlayerSlots(playerInventory,contraption,8,yHotbar,8,yPlayer);
    }

    /** Adds the player inventory slots and sets up the player view. **/
    protected abstract void addPlayerSlots(Inventory playerInventory, TE contraption);

    /** Adds the contraption inventory slots. **/
    protected abstract void addContraptionSlots(TE contraption);

    protected boolean transferFromPlayerToSelf(Player player, int slot_number, ItemStack slot_stack) {
        final var send_from = getViewed();
        // Fills the contraption view front to back.
        return m_38903_(slot_stack,send_from.start_slotnumber(),send_from.end_slotnumber(),false);
    }

    protected boolean transferToPlayerFromSelf(Player player, int slot_number, ItemStack slot_stack) {
        final var send_from = getViewed();
        final var send_to = getViewedPlayer();
        // Targets every slot from the end of the contraption view up to the end of the player
        // view, filled from the last slot backwards.
        return m_38903_(slot_stack,send_from.end_slotnumber(),send_to.end_slotnumber(),true);
    }

    public final ItemStack quickMoveStackImpl0(Player player, int slot_number) {
        // Returned when nothing is moved; otherwise the result is a copy of the stack as it was
        // before the move.
        ItemStack itemstack_out = ItemStack.f_41583_;

        final var slot = super.f_38839_.get(slot_number);
        if (slot != null && slot.m_6657_()) {
            final var slot_itemstack = slot.m_7993_();
            itemstack_out = slot_itemstack.m_41777_();
            // The source view decides the direction, and a slot in neither view moves nothing.
            if (getViewed().contains(slot_number)) {
                if (!transferToPlayerFromSelf(player,slot_number,slot_itemstack))
                    return ItemStack.f_41583_;
            } else if (getViewedPlayer().contains(slot_number)) {
                if (!transferFromPlayerToSelf(player,slot_number,slot_itemstack))
                    return ItemStack.f_41583_;
            } else {
                return ItemStack.f_41583_;
            }
            // m_38903_ changed the slot's stack in place, so the slot is either cleared to the
            // empty constant or marked via m_6654_.
            if (slot_itemstack.m_41619_()) {
                slot.m_5852_(ItemStack.f_41583_);
            } else {
                slot.m_6654_();
            }
        }
        return itemstack_out;
    }

    /** @see org.oblevik.mcmods.lib.impl.block.ContraptionContainerMenu#quickMoveStackImpl0 */
    @Override
    public ItemStack m_7648_(Player player, int slot_number) {
        return quickMoveStackImpl0(player,slot_number);
    }

    /**
     * Override vanilla for empty-stack corner-case; also supports per-ish-stack max size.
     */
    protected boolean m_38903_(ItemStack pStack, int pStartIndex, int pEndIndex, boolean pReverseDirection) {
        boolean flag = false;
        int i = pStartIndex;
        if (pReverseDirection) {
            i = pEndIndex - 1;
        }

        // First pass, only for stacks where m_41753_ holds: merge into occupied slots whose stack
        // m_150942_ matches, stopping once pStack is m_41619_ or the range ends.
        if (pStack.m_41753_()) {
            while(!pStack.m_41619_() && (pReverseDirection ? i >= pStartIndex : i < pEndIndex)) {
                Slot slot = this.f_38839_.get(i);
                ItemStack itemstack = slot.m_7993_();
                if (!itemstack.m_41619_() && ItemStack.m_150942_(pStack, itemstack)) {
                    int j = itemstack.m_41613_() + pStack.m_41613_();
                    // The per-slot cap comes from SimpleSlotHandler, given the stack, the slot and
                    // the optional _stack_maxsize supplier.
                    int maxSize = SimpleSlotHandler.overmaxCheckedStackSize(pStack,slot,_stack_maxsize);
                    // For example, with 10 in the slot, 20 moving and a cap of 64, j=30 fits, so
                    // the slot is set to 30 and pStack to 0.
                    if (j <= maxSize) {
                        pStack.m_41764_(0);
                        itemstack.m_41764_(j);
                        slot.m_6654_();
                        flag = true;
                    } else if (itemstack.m_41613_() < maxSize) {
                        pStack.m_41774_(maxSize - itemstack.m_41613_());
                        itemstack.m_41764_(maxSize);
                        slot.m_6654_();
                        flag = true;
                    }
                }

                if (pReverseDirection) {
                    --i;
                } else {
                    ++i;
                }
            }
        }

        // Second pass: place what remains into the first slot, in the same direction, whose stack
        // is m_41619_ and which accepts pStack via m_5857_; at most one slot is filled.
        if (!pStack.m_41619_()) {
            if (pReverseDirection) {
                i = pEndIndex - 1;
            } else {
                i = pStartIndex;
            }

            while(pReverseDirection ? i >= pStartIndex : i < pEndIndex) {
                Slot slot1 = this.f_38839_.get(i);
                ItemStack itemstack1 = slot1.m_7993_();
                if (itemstack1.m_41619_() && slot1.m_5857_(pStack)) {
                    // Moves at most the slot's m_6641_ amount out of pStack via m_41620_, leaving
                    // any excess in pStack.
                    if (pStack.m_41613_() > slot1.m_6641_()) {
                        slot1.m_5852_(pStack.m_41620_(slot1.m_6641_()));
                    } else {
                        slot1.m_5852_(pStack.m_41620_(pStack.m_41613_()));
                    }

                    slot1.m_6654_();
                    flag = true;
                    break;
                }

                if (pReverseDirection) {
                    --i;
                } else {
                    ++i;
                }
            }
        }

        // True if either pass changed any slot.
        return flag;
    }

    protected final TE _contraption;

    /**
     * Set by finishInit, or earlier by a subclass's addContraptionSlots; getViewed throws while it
     * is null.
     */
    @Nonnull
    protected View _contraption_view;

    /**
     * Set only by the six-argument addPlayerSlots, which the four-argument form also reaches.
     */
    @Nonnull
    protected View _player_view;

    /**
     * Optional input to the per-slot cap in m_38903_; a null value is passed straight to
     * SimpleSlotHandler.
     */
    @Nullable
    protected IntSupplier _stack_maxsize;

}

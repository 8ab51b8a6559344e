package org.oblevik.mcmods.lib.impl.block;

import static org.oblevik.mcmods.lib.impl.block.ContraptionMeasurements.HOTBAR_COLUMN_COUNT;
import static org.oblevik.mcmods.lib.impl.block.ContraptionMeasurements.HOTBAR_SLOT_COUNT;
import static org.oblevik.mcmods.lib.impl.block.ContraptionMeasurements.HOTBAR_XPOS;
import static org.oblevik.mcmods.lib.impl.block.ContraptionMeasurements.PLAYER_COLUMN_COUNT;
import static org.oblevik.mcmods.lib.impl.block.ContraptionMeasurements.PLAYER_ROW_COUNT;
import static org.oblevik.mcmods.lib.impl.block.ContraptionMeasurements.PLAYER_XPOS;
import static org.oblevik.mcmods.lib.impl.block.ContraptionMeasurements.SLOT_H;
import static org.oblevik.mcmods.lib.impl.block.ContraptionMeasurements.SLOT_W;

import java.util.Objects;
import java.util.function.IntSupplier;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Container;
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

import org.apache.commons.lang3.function.TriFunction;
import org.oblevik.mcmods.lib.BlockXyz;
import org.oblevik.mcmods.lib.SharedGlue;
import org.oblevik.mcmods.lib.impl.InventoryItemsHandler;
import org.oblevik.mcmods.lib.impl.LoopCursorLogic;
import org.oblevik.mcmods.lib.impl.slot.SimpleSlotHandler;

/**
 * Base for &quot;AbstractContainerMenu&quot; classes that manage an inventory we
 * collectively term as 'contraption' (a block entity or any other inventory
 * supplier) together with the player's inventory.<p>
 * 
 * The main purpose of this base class is to provide the standard internals
 * for quick-move item transfers, reducing repetition in implementations.
 * <p>The menu operates on a contraption of a <em>supertype</em>; implementations
 * can fetch the actual subtype with {@code ownerContraption(Class)}.
 * 
 * @param <TE> contraption type
 */
public abstract class ContainerMenuBase<TE extends InventoryItemsHandler.Supplier> extends AbstractContainerMenu {

    /**
     * Half-open run of menu slot numbers backed by one item handler. A null inventory counts as
     * zero slots, so that view is empty and contains() is false for every number.
     */
    public record View(IItemHandler inventory, int start_slotnumber) {

        public int size() { return inventory()==null ? 0 : inventory().getSlots(); }
        public boolean isEmpty() { return size()<=0; }
        /**
         * Exclusive end. A view starting at 27 with 36 slots ends at 63 and covers 27 to 62.
         */
        public int end_slotnumber() { return start_slotnumber+size(); }
        /**
         * Inclusive last slot. An empty view reports its start here instead of start-1.
         */
        public int last_slot() { int count = size(); return (count>0 ? start_slotnumber+count-1 : start_slotnumber); }
        public  boolean contains(int slotnumber) { return isEmpty() ? false : (slotnumber>=start_slotnumber && slotnumber<end_slotnumber()); }

    }

    @Nullable
    public static final InventoryItemsHandler.Supplier TILE_AT(Level level, BlockPos pos) {
        // Always returns a supplier. When there is no block entity, or it holds no items, the
        // supplier's inventory() yields null, which a View treats as zero slots.
        BlockEntity blockEntity = (level==null ? null : level.m_7702_(pos));
        return (blockEntity instanceof InventoryItemsHandler.Supplier as_invhandler
                 ? as_invhandler : ()->null);
    }

    /** @throws IllegalStateException if tile_at(pos) is not inventory and blanks 0/neg */
    @Nullable
    public static final InventoryItemsHandler.Supplier TILE_AT(Level level, BlockPos pos, int blanks) {
        BlockEntity blockEntity = (level==null ? null : level.m_7702_(pos));
        if (blockEntity instanceof InventoryItemsHandler.Supplier as_invhandler) return as_invhandler;
        // A missing inventory with a positive blanks count gets a detached in-memory handler of
        // that many slots, so the menu can still open. Zero or negative blanks throws.
        if (blanks<=0) throw new IllegalStateException("Block tile not found at "+pos);
        InventoryItemsHandler memory_inv  = new InventoryItemsHandler(blanks,true);
        return () -> memory_inv;
    }

    /**
     * Shared zero-size view that matches no slot number.
     */
    public static final View __EMPTY_VIEW = new View(null,0);

    protected final TE _contraption;
    protected final BlockXyz _xyz;

    @Nonnull protected View _contraption_view;
    @Nonnull protected View _player_view;
    @Nullable protected IntSupplier _stack_maxsize;

    protected ContainerMenuBase(@Nonnull MenuType<?> type, int id, Inventory playerInventory, boolean delay, TE contraption) {
        super((MenuType)type,id); 
        this._contraption = Objects.requireNonNull(contraption,"Non-null contraption inventory required");
        // A block entity contraption supplies its own position. Any other contraption takes its
        // location from the player inventory instead.
        this._xyz = (contraption instanceof BlockEntity ? BlockXyz.of((BlockEntity)contraption) : BlockXyz.of(playerInventory.f_35978_));
        // when delayed, the subclass must call finishInit itself
        if (!delay) finishInit(playerInventory,contraption);
    }

    protected void finishInit(Inventory playerInventory, TE contraption) {
        // Contraption slots must be added first. The default view assumes they start at slot 0,
        // and player slots take numbers after them. addContraptionSlots may set _contraption_view
        // itself to replace that default.
        addContraptionSlots(contraption);
        if (_contraption_view==null) this._contraption_view = new View(contraption.inventory(),0);
        addPlayerSlots(playerInventory,contraption);
    }

    public final TE ownerContraption() { return _contraption; }
    /**
     * Throws ClassCastException when the contraption is not of the requested type.
     */
    public final <BE extends TE> BE ownerContraption(@Nonnull Class<BE> ofType) { return ofType.cast(ownerContraption()); }

    /**
     * Falls back to SharedGlue.NOWHERE, so callers never get a null position.
     */
    @Nonnull
    public final BlockPos ownerLocation() { return (_xyz.pos!=null ? _xyz.pos : SharedGlue.NOWHERE); }

    @Nullable
    public final Level ownerLevel() { return _xyz.inaZone() ? _xyz.zone() : null; }

    @Nonnull
    protected final View getViewed() { return Objects.requireNonNull(_contraption_view,"Contraption inventory view is uninitialized"); }

    @Nonnull
    protected final View getViewedPlayer() { return Objects.requireNonNull(_player_view,"Player inventory view is uninitialized"); }

    /** 
     * Low-level adder of player slots for custom GUI layouts. All slots added in row-major
     * order. Controls definition of <code>_player_view</code>.
     */
    protected final void addPlayerSlots(Inventory playerInventory, TE contraption,
                                        int xHotbar, int yHotbar, int xPlayer, int yPlayer) {
        // The player view starts after every slot added so far. Any slots added later fall outside
        // both views and go to getOtherQuickTransferHandler.
        this._player_view = new View(new PlayerMainInvWrapper(playerInventory), super.f_38839_.size()); 
        int slot_index = 0;
        // 27 slots, 9 per row, 3 rows
        for (int r=0;r< PLAYER_ROW_COUNT; r++) {
            for (int c=0;c< PLAYER_COLUMN_COUNT;c++) {
                // Inventory index skips the 9 hotbar entries. Row 1, column 2 gives 9+1*9+2 = 20.
                slot_index = HOTBAR_SLOT_COUNT+r*PLAYER_COLUMN_COUNT+c; // hotbar=0 then full=9
                Slot slot = new Slot(playerInventory, slot_index, xPlayer+(c*SLOT_W), yPlayer+(r*SLOT_H));
                this.m_38897_(slot); 
            }
        }
        // 9 slots, 9 per row, 1 row, bottom row hotbar
        slot_index = 0;
        // Hotbar entries 0 to 8 are added after the 27 main slots, so they are the last slots of
        // the player view.
        for (int c=0; c< HOTBAR_COLUMN_COUNT; c++,slot_index++) {
            Slot slot = new Slot(playerInventory, slot_index, xHotbar+(c*SLOT_W), yHotbar);
            this.m_38897_(slot);
        }
    }

    protected final void addPlayerSlots(Inventory playerInventory, TE contraption, int yHotbar, int yPlayer) {
        addPlayerSlots(playerInventory,contraption, HOTBAR_XPOS,yHotbar, PLAYER_XPOS,yPlayer); 
    }

    protected abstract void addPlayerSlots(Inventory playerInventory, TE contraption);

    protected abstract void addContraptionSlots(TE contraption);

    /**
     * If the stack in the slot lies outside both the contraption and player
     * views, return an alternate handler to finish the quick move.
     * <p>By default returns <code>null</code> (no transfer).
     * @param slot_number the slotnumber w/ stack to be transferred
     * @return a handler taking (player, slot_number, stack) that returns 'true' if moved
     */
    @Nullable
    protected TriFunction<Player,Integer,ItemStack,Boolean> getOtherQuickTransferHandler(int slot_number) { return null; }

    protected boolean transferFromPlayerToSelf(Player player, int slot_number, ItemStack slot_stack) {
        View view = getViewed();
        // Fills the contraption view front to back.
        return this.m_38903_(slot_stack, view.start_slotnumber(), view.end_slotnumber(), false);
    }

    protected boolean transferFromPlayerToOther(Player player, int slot_number, ItemStack slot_stack, View other_view) {
        // An empty view returns false and leaves the stack untouched.
        if (other_view.isEmpty()) return false;
        return this.m_38903_(slot_stack, other_view.start_slotnumber(), other_view.end_slotnumber(), false);
    }

    protected boolean transferToPlayerFromSelf(Player player, int slot_number, ItemStack slot_stack) {
        View view = getViewed();
        View playerview = getViewedPlayer();
        // Searched backwards from the end of the player view, so the hotbar, added last, fills
        // before the main rows. The range starts where the contraption view ends, so any slots
        // between the two views are included too.
        return this.m_38903_(slot_stack, view.end_slotnumber(), playerview.end_slotnumber(), true);
    }

    // impl for super.quickMoveStack(...) obtained via self.m_7648_(player,slot_number)
    public final ItemStack quickMoveStackImpl0(Player player, int slot_number) {
        ItemStack itemstack_out = ItemStack.f_41583_;
        Slot slot = super.f_38839_.get(slot_number);
        if (slot!=null && slot.m_6657_()) {
            ItemStack slot_itemstack = slot.m_7993_();
            // The copy holds the stack as it was before the move. It is returned only when a
            // transfer succeeds; every failed path returns the empty stack instead.
            itemstack_out = slot_itemstack.m_41777_();
            //
            // 1. if item is in 'self' view of the contraption, transfer to player view
            // 2. if item is in 'player' view, transfer it to self view  
            // 3. otherwise use the other quick transfer handler (if any)
            //
            if (getViewed().contains(slot_number)) {
                // Transfer helpers shrink slot_itemstack in place; the same object is checked
                // after the branch.
                if (!transferToPlayerFromSelf(player,slot_number,slot_itemstack)) 
                    return ItemStack.f_41583_;
            }
            else if (getViewedPlayer().contains(slot_number)) {
                if (!transferFromPlayerToSelf(player,slot_number,slot_itemstack)) 
                    return ItemStack.f_41583_;
            }
            else {
                TriFunction<Player,Integer,ItemStack,Boolean> transferBetweenOtherViews = getOtherQuickTransferHandler(slot_number);
                if (transferBetweenOtherViews==null) return ItemStack.f_41583_;
                if (!transferBetweenOtherViews.apply(player,slot_number,slot_itemstack)) 
                    return ItemStack.f_41583_;
            }


            // A fully moved stack is cleared from the slot. A partly moved one stays, and the slot
            // is only marked changed.
            if (slot_itemstack.m_41619_()) {
                slot.m_5852_(ItemStack.f_41583_);
            } else {
                slot.m_6654_();
            }

        }
        return itemstack_out;
    }

    public void slotsBulkChanged(Level level, Player player, Container container) { this.m_6199_(container); }

    public ItemStack m_7648_(Player player, int slot_number) { return quickMoveStackImpl0(player,slot_number); }

    protected boolean moveItemStackToExisting(ItemStack in_stack, LoopCursorLogic cursor) {
        boolean changed = false;
        // spread shiftclick stack to any 'in-play' matchable stacks
        if (in_stack.m_41753_()) {
            // Stops as soon as in_stack is used up, or when the cursor ends.
            for (int i=cursor.initialize(); !in_stack.m_41619_() && !cursor.stop(i); i=cursor.move(i)) {
                Slot slot = super.f_38839_.get(i);
                ItemStack itemstack = slot.m_7993_();
                if (!itemstack.m_41619_() && ItemStack.m_150942_(in_stack,itemstack)) {
                    int newCount = itemstack.m_41613_()+in_stack.m_41613_();
                    // The limit comes from SimpleSlotHandler and includes this menu's size
                    // supplier when one is set.
                    int maxCount = SimpleSlotHandler.overmaxCheckedStackSize(in_stack,slot,_stack_maxsize,_stack_maxsize!=null);
                    // With a limit of 64 and 40 already in the slot, 20 incoming all fit (60).
                    // With 30 incoming, the slot tops out at 64 and 6 remain.
                    if (newCount<=maxCount) { 
                        in_stack.m_41764_(0); 
                        itemstack.m_41764_(newCount); 
                        slot.m_6654_(); 
                        changed = true; 
                    }
                    else if (itemstack.m_41613_()<maxCount) { 
                        in_stack.m_41774_(maxCount-itemstack.m_41613_()); 
                        itemstack.m_41764_(maxCount); 
                        slot.m_6654_(); 
                        changed = true; 
                    }
                }
            }
        }
        return changed;
    }

    /**
     * Second pass: fills empty slots that accept the stack, each up to its own slot limit. With
     * spread false it stops after the first slot it fills. With spread true it continues until the
     * stack is used up.
     */
    protected boolean moveItemStackToEmpties(ItemStack in_stack, LoopCursorLogic cursor, boolean spread) {
        // spread shiftclick stack to any 'free' fitworthy slots until empty 
        boolean changed = false;
        if (!in_stack.m_41619_()) {
            for (int i=cursor.initialize(); !cursor.stop(i); i=cursor.move(i)) {
                Slot slot = super.f_38839_.get(i);
                ItemStack slot_itemstack = slot.m_7993_();
                if (slot_itemstack.m_41619_() && slot.m_5857_(in_stack)) {
                    boolean stop = true;
                    // With 100 items and slots of limit 64, this slot takes 64 and the remaining
                    // 36 go on to the next empty slot.
                    if (in_stack.m_41613_()>slot.m_6641_()) { 
                        slot.m_5852_(in_stack.m_41620_(slot.m_6641_()));
                        if (spread) stop = in_stack.m_41619_(); // keep going until stack is used up
                    }
                    else { slot.m_5852_(in_stack.m_41620_(in_stack.m_41613_())); }
                    slot.m_6654_(); 
                    changed = true;
                    if (stop) break;
                }
            }
        }
        return changed;
    }

    public boolean moveItemStackTo(ItemStack in_stack, LoopCursorLogic cursor) {
        // Merging first tops up existing stacks before new slots are started. The same cursor
        // object is walked again by the second pass.
        boolean changed = moveItemStackToExisting(in_stack,cursor);
        if (!in_stack.m_41619_()) changed |= moveItemStackToEmpties(in_stack,cursor,true);
        return changed;
    }

    /**
     * Routes the vanilla move-stack calls through
     * {@code moveItemStackTo(ItemStack,LoopCursorLogic)}.
     */
    public final boolean m_38903_(ItemStack in_stack, int startIndex, int endIndex, boolean reverseDirection) {
        // Every call that moves a stack through a slot range comes here. Overriding
        // moveItemStackTo therefore changes all quick-move transfers.
        return moveItemStackTo(in_stack,new LoopCursorLogic(startIndex,endIndex,reverseDirection));
    }

    /**
     * Vanilla-style moveItemStackTo implementation that honors this menu's
     * stack size limit.
     * @param in_stack whatever is in-hand stack
     * @param startIndex first slot index to use
     * @param endIndex one-past-last slot index
     * @param reverseDirection 'true' if moving from the end towards the start
     * @return 'true' if any slot was changed
     */
    public final boolean moveItemStackTo__minecraftMethod(ItemStack in_stack, int startIndex, int endIndex, boolean reverseDirection) {
        // Unlike moveItemStackTo, the empty-slot pass stops after the first slot it fills, even
        // when part of the stack remains.
        boolean changed = false;
        int i = startIndex;
        if (reverseDirection) i = endIndex - 1;  // if reverse, start at last index
        if (in_stack.m_41753_()) {
            // spread shiftclick stack to any 'matchable' stacks
            while (!in_stack.m_41619_() && (reverseDirection ? i>=startIndex : i<endIndex)) {
                Slot slot = f_38839_.get(i);
                ItemStack itemstack = slot.m_7993_();
                if (!itemstack.m_41619_() && ItemStack.m_150942_(in_stack, itemstack)) {
                    int j = itemstack.m_41613_() + in_stack.m_41613_();
                    int maxSize = SimpleSlotHandler.overmaxCheckedStackSize(in_stack, slot, _stack_maxsize, _stack_maxsize!=null); 
                    if (j <= maxSize) {
                        in_stack.m_41764_(0); 
                        itemstack.m_41764_(j); 
                        slot.m_6654_(); 
                        changed = true;
                    } 
                    else if (itemstack.m_41613_() < maxSize) {
                        in_stack.m_41774_(maxSize - itemstack.m_41613_()); 
                        itemstack.m_41764_(maxSize); 
                        slot.m_6654_(); 
                        changed = true;
                    }
                 }
                 if (reverseDirection) --i; else ++i;
            }
        }
        if (!in_stack.m_41619_()) {
            // spread to any 'free' fit-worthy
            i = reverseDirection ? (endIndex-1) : startIndex;
            while (reverseDirection ? i>=startIndex : i<endIndex) {
                Slot slot1 = f_38839_.get(i);
                ItemStack itemstack1 = slot1.m_7993_();
                if (itemstack1.m_41619_() && slot1.m_5857_(in_stack)) {
                    if (in_stack.m_41613_() > slot1.m_6641_()) {
                        slot1.m_5852_(in_stack.m_41620_(slot1.m_6641_()));
                    } else {
                        slot1.m_5852_(in_stack.m_41620_(in_stack.m_41613_()));
                    }
                    slot1.m_6654_(); 
                    changed = true;
                    break;
                }
                if (reverseDirection) --i; else ++i;
            }
        }
        return changed;
    }

    public boolean isChilled() { return false; }

    /**
     * Ceiling division: 28 slots at 9 per row gives 4 rows. A non-positive slotsPer gives 0
     * instead of dividing by zero.
     */
    public static final int ROWS(int totalSlots, int slotsPer) { return (slotsPer<=0 ? 0 : (int)Math.ceil(((double)totalSlots)/(double)slotsPer)); }

}

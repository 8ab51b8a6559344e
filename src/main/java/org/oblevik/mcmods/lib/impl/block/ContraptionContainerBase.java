package org.oblevik.mcmods.lib.impl.block;

import java.util.Objects;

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

import org.oblevik.mcmods.lib.impl.InventoryItemsHandler;

/**
 * Gui that mostly mirrors the tileentity has a container. Subclass to
 * add slots, etc.
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public abstract class ContraptionContainerBase<TE extends InventoryItemsHandler.Supplier> 
extends AbstractContainerMenu {

   @Nullable
   public static final InventoryItemsHandler.Supplier TILE_AT(Level w, BlockPos p) {
	   BlockEntity it = w==null? null: w.m_7702_(p);
	   // Never returns null despite @Nullable. With no world or no matching tile, the supplier
	   // gives a null inventory, which callers must handle.
	   return it instanceof InventoryItemsHandler.Supplier? (InventoryItemsHandler.Supplier)it : (() -> null);
   }
   
   @Nullable
   public static final InventoryItemsHandler.Supplier TILE_AT(Level w, BlockPos p, int blanks) {
	   BlockEntity it = w==null? null: w.m_7702_(p);
	   if (it instanceof InventoryItemsHandler.Supplier) return (InventoryItemsHandler.Supplier)it;
	   // A zero or negative blanks count means there is no fallback, so a missing tile is an
	   // error.
	   if (blanks<=0) throw new IllegalStateException("Block tile not found at "+p);
	   // The fallback is built once and shared by every call to the supplier, so its items last as
	   // long as the supplier.
	   InventoryItemsHandler memory_inv = new InventoryItemsHandler(blanks, true);
	   return (()->memory_inv);
   }

   protected ContraptionContainerBase(@Nonnull MenuType<?> type, int id, Inventory playerInventory, boolean delay, TE contraption) {
      super(type, id);
      // A null contraption throws here, before any slots are added.
      _contraption = (TE)Objects.requireNonNull(contraption, "Non-null contraption inventory required");
      // With delay set, the subclass must call finishInit itself, for example once its own fields
      // are set.
      if (!delay) finishInit(playerInventory, contraption);
   }
   
   protected void finishInit(Inventory playerInventory, TE contraption) {
      // Contraption slots must come first. m_7648_ and both transfer methods treat indices below
      // getSizeInventory() as the contraption's.
      addContraptionSlots(contraption);
      addPlayerSlots(playerInventory, contraption);
   }
   
   protected int getSizeInventory() { return _contraption.inventory().getSlots(); }  
   
   /**
    * Add the full 3x9+1x9 player inventory. Pass the offsets to either line up the hotbar
    * slots with the player's, else pass the 'gap' distances to move pass the inner container
    * slots.
    * <p>
    * <em>Hint: many container UIs line up the player's slots with those of the container. 
    * You can easily use a couple of magic numbers here to set your own layout policy such
    * that the slots are '<em>aligned</em>' or not.</em>
    * 
    * @param playerInventory - the player inventory
    * @param contraption - the contraption inventory
    * @param xHotbar - left x location of the player inventory hotbar of nine slots
    * @param yHotbar - top y location of the player invetory hotbar
    * @param xPlayer - left x location of the player's inventory
    * @param yPlayer - top y location of the player's full inventory
    */
   protected final void addPlayerSlots(Inventory playerInventory, TE contraption, int xHotbar, int yHotbar, int xPlayer, int yPlayer) {
      int slot_index = 0;
      //Add the usual suspects
      for (int r=0; r<3; r++)
         for (int c=0; c<9; c++) {
            // Main inventory slots are 9 to 35, e.g. row 2 column 8 gives 9+18+8 = 35. They sit 18
            // apart in x and y.
            slot_index = 9 + (r * 9) + c;
            Slot slot = new Slot(playerInventory, slot_index, xPlayer+c*18, yPlayer+r*18);
            m_38897_(slot);
         }
      //Then the hotbar
      slot_index = 0;
      for (int c=0; c<9; c++,slot_index++) {
         Slot slot = new Slot(playerInventory, slot_index, xHotbar+c*18, yHotbar);
         m_38897_(slot);
      }
   }
   
   /** Add with the usual x offsets of 8. @see {@link #addPlayerSlots(Inventory, TE, int, int, int, int)} */
   protected final void addPlayerSlots(Inventory playerInventory, TE contraption, int yHotbar, int yPlayer) {
      addPlayerSlots(playerInventory, contraption, 8, yHotbar, 8, yPlayer);
   }
   
   /**
    * The implementing gui will typically implement this.
    */
   protected abstract void addPlayerSlots(Inventory playerInventory, TE contraption);
   
   /**
    * The implementing gui will typically implement this.
    */
   protected abstract void addContraptionSlots(TE contraption);   
   
   /**
    * By default transfer any/all items from the player inventory to the contraption.
    * <p>
    * Called from {@link #m_7648_(Player, int)} when shift-clicking an item INTO the 
    * contraption&apos;s slots Note: the slot_number may not be in the range of the container's 
    * filtered slots.
    *
    * @param player the player
    * @param slot_number the slot number being clicked
    * @param slot_stack the stack under the slot
    * @return true if it was handled
    */
   protected boolean transferFromPlayerToSelf(Player player, int slot_number, ItemStack slot_stack) {
      // Merges only into the contraption's range [0, size).
      return m_38903_(slot_stack, 0, getSizeInventory(), false);
   }
   
   /**
    * By default move the items out of this container into the player's inventory portion.
    * <p>
    * Called from {@link #m_7648_(Player, int)} when shift-clicking an item OUT of the
    * contraption&apos;s slots.  Note: the slot_number may not be in the valid range for the 
    * container's filtered slots.
    * 
    * @param player the player
    * @param slot_number the slot number being clicked
    * @param slot_stack the stack under the slot
    * @return true if it was handled
    * @see #transferFromPlayerToSelf(Player, int, ItemStack)
    */
   protected boolean transferToPlayerFromSelf(Player player, int slot_number, ItemStack slot_stack) {
      // Merges into every slot after the contraption's, which is the player's part when the
      // subclass adds nothing after it.
      return m_38903_(slot_stack, getSizeInventory(), f_38839_.size(), true);
   }
   
   /**
    * Called when items are shift-clicked in or out.
    */
   @Override
   public ItemStack m_7648_(Player player, int slot_number) {
      ItemStack itemstack_out = ItemStack.f_41583_;
      //check if the slot could contain an item and if it does contain one
      Slot slot = f_38839_.get(slot_number);
      if (slot!=null && slot.m_6657_()) {
         //if item exists in the slot, make a copy
         ItemStack slot_itemstack = slot.m_7993_();
         // The copy is taken before the move, so the caller gets the stack as it was. A failed
         // move returns empty instead.
         itemstack_out = slot_itemstack.m_41777_();
         //attempt a shift click to move them 
         if (slot_number<getSizeInventory()) {
            if (!transferToPlayerFromSelf(player, slot_number, slot_itemstack)) return ItemStack.f_41583_;
         } 
         else if (!transferFromPlayerToSelf(player, slot_number, slot_itemstack)) return ItemStack.f_41583_;
         
   		// The move shrinks the live stack in place. An emptied stack replaces the slot's content
   		// with empty, anything else just calls m_6654_().
   		if (slot_itemstack.m_41619_()) slot.m_5852_(ItemStack.f_41583_);
   		else slot.m_6654_();
      }
      return itemstack_out;
   }
   
   protected final TE _contraption;
	
}

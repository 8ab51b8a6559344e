package org.oblevik.mcmods.lib.impl.slot;

import java.util.Objects;
import java.util.function.IntSupplier;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import org.oblevik.mcmods.lib.ItemStacks;
import org.oblevik.mcmods.lib.impl.Flag;

/**
 * Slot representing access to the ingredient (input) item
 * handler of a crafting area. Has a 'singleton' mode (one item
 * per slot) and an optional 'coalesced' mode that refuses an
 * item while another partially filled slot of the area already
 * holds the same item.
 * 
 * @see ContraptionCraftingArea
 */
public class CraftingIngredientSlot extends SimpleSlotHandler {

	public CraftingIngredientSlot(ContraptionCraftingArea parent, int index, int x, int y, @Nullable IntSupplier slotmax) {
		// Slot edits go to the area's handler directly, not through the area's m_6836_, so m_6654_
		// sends the notification instead.
		super(parent.getAreaItemHandler(), index, x, y, slotmax);
		_crafting_area = parent;
	}
	
	public CraftingIngredientSlot(ContraptionCraftingArea parent, int index, int x, int y) {
		this(parent, index, x, y, (IntSupplier)null);
	}

	/**
	 * Make this slot hold at most a single item.
	 * 
	 * @return self for method chaining
	 */
	public final<SH extends CraftingIngredientSlot> SH singleton() {
		_singleton = true;
		return (SH)this;
	}
	
	/**
	 * Set to allow 'coalesced' crafting to move items into
	 * this slot. A stackable item is then only accepted if no other
	 * slot of the item handler holds the same item below its slot limit.
	 * 
	 * @return self for method chaining
	 */
	public final<SH extends CraftingIngredientSlot> SH coalesced() {
		_coalesced = true;
		// The default pool is every slot index of the handler.
		_in_coalesced_area = (idx)->(idx>=0) && (idx<getItemHandler().getSlots());
		return (SH)this;
	}
	
	/**
	 * As {@link #coalesced()}, but with a caller-defined test of which
	 * slots of the crafting area are part of the coalesced crafting pool.
	 * 
	 * @param shared_area successful test of a candidate slot means it should
	 *        be considered part of the coalesced crafting; <b>not null</b>
	 * @return self for method chaining
	 */
	public final<SH extends CraftingIngredientSlot> SH coalesced(Predicate<Integer> shared_area) {
		_coalesced = true;
		_in_coalesced_area = Objects.requireNonNull(shared_area, "area check");
		return (SH)this;
	}
	
	/**
	 * Notifies the crafting area after the slot's contents change.
	 * 
	 * @see ContraptionCraftingArea#setQuiet(boolean)
	 */
	@Override
    public void m_6654_() {
        super.m_6654_();
        // Honors the area's quiet flag, so changes made while quiet go unreported.
        _crafting_area.craftAreaChanged();
    }

	/**
	 * Just check we're in the same crafting area.
	 * 
	 * @return true if other is an ingredient slot of the same crafting area
	 */
	@Override
    public boolean isSameInventory(Slot other) {
		// Slots of different areas never match, even when they share a handler.
		return ( (other instanceof CraftingIngredientSlot otherH) && (_crafting_area==otherH._crafting_area) );
    }

	/**
	 * @return 1 if slot marked singleton, else as supers
	 */
    @Override
    public int m_5866_(ItemStack stack) {
    	return _singleton?1:super.m_5866_(stack);
    }
    
	/**
	 * @return 1 if slot marked singleton, else as supers
	 * @see SimpleSlotHandler#oversized(IntSupplier)
	 */
    @Override
    public int m_6641_() {
    	return _singleton?1:super.m_6641_();
    }
    
    @Override
    public boolean m_5857_(ItemStack stack) {
    	Flag may = Flag.of(super.m_5857_(stack));
    	if (may.isTrue()&&!stack.m_41619_()) {
    		// The coalescing scan runs only when m_41753_ holds for the stack.
    		if (_coalesced&&stack.m_41753_()) {
    			for(int i=0; i<_crafting_area.m_6643_(); ++i) {
    				// Skips this slot itself and any slot outside the pool.
    				if ( (i!=super_slotindex()) && _in_coalesced_area.test(i) ) {
	    				ItemStack cur_stack = getItemHandler().getStackInSlot(i);
	    				// Another slot blocks only if it holds an equal item, ignoring amounts,
	    				// and sits below its slot limit. For example, with a limit of 64, a slot
	    				// holding 10 blocks and one holding 64 does not.
	    				boolean pass = cur_stack.m_41619_() 
    								|| (cur_stack.m_41613_()==getItemHandler().getSlotLimit(i))
	    							|| !ItemStacks.areEqualIgnoreAmounts(stack, cur_stack);
	    				// Stops at the first blocking slot, with may left false.
	    				if (!may.and(pass).isTrue())
	    					break;
    				}
    			}
    		}
    	}
    	return may.isTrue();
    }
    
    // -- State --
    
    protected final ContraptionCraftingArea _crafting_area;
    private boolean _singleton;
    private boolean _coalesced;
    @Nullable
    private Predicate<Integer> _in_coalesced_area;
    
}

package org.oblevik.mcmods.lib.impl.slot;

import java.util.function.IntSupplier;

import javax.annotation.Nullable;

import net.minecraft.world.Container;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.SlotItemHandler;

/**
 * Simple, configurable item-handler slot for use by containers.
 * Supports a few options as follows:
 * <ul>
 * <li>{@link #named(String)} - add an assigned name
 * <li>{@link #oversized} - add custom max stack logic, possibly dominant
 * </ul>
 * 
 * <p>Also holds static helpers related to slot operation.
 */
public class SimpleSlotHandler extends SlotItemHandler {

	public SimpleSlotHandler(IItemHandler parent, int index, int x, int y, @Nullable IntSupplier slotmax) {
		super(parent, index, x, y);
		// With null, the result is decided by the item's and slot's own limits alone.
		_stack_maxsize = slotmax;
	}

	public SimpleSlotHandler(IItemHandler parent, int index, int x, int y) {
		this(parent, index, x, y, (IntSupplier)null);
	}
	
	/**
	 * Assign a name to this slot.
	 * 
	 * @return self for method chaining
	 * @param id name; can be null
	 */
	@SuppressWarnings("unchecked")
	public final <SH extends SimpleSlotHandler> SH named(String id) {
		_id = id;
		return (SH)this;
	}

	/**
	 * Assign alternate stack max size logic (or container-based override).
	 * @return self for method chaining
	 * @param i injectable logic or <code>null</code> (as-is)
	 * @param dominant also let the override raise the slot's own limit
	 */
	@SuppressWarnings("unchecked")
	public final <SH extends SimpleSlotHandler> SH oversized(@Nullable IntSupplier i, boolean dominant) {
		_stack_maxsize = i;
		_stack_maxsize_dominant = dominant;
		return (SH)this;
	}
	
	public final <SH extends SimpleSlotHandler> SH oversized(@Nullable IntSupplier i) {
		return oversized(i,false);
	}
	
	/** Convenience access to super's protected parent inventory */
	public final Container super_container() {
		return super.f_40218_;
	}
	
	/** Convenience access to super's protected field */
	public final int super_slotindex() {
		return super.f_40217_;
	}
	
	public boolean isSameInventory(Slot other) {
		// The handlers are compared by reference, so only the very same handler object counts.
		return (other instanceof SimpleSlotHandler) && (getItemHandler()==((SimpleSlotHandler)other).getItemHandler());
	}

	/**
	 * Get baseline max stack size of a slot for an item. Unlike
	 * our <i>overridden</i> version, this does not take into
	 * account any stack max size override.
	 */
	protected final int baseline_getMaxStackSize(final ItemStack stack) {
		// Bypasses the _stack_maxsize override.
		return super.m_5866_(stack);
	}
	
	/**
	 * Allow for flexible overriding of stack max size.
	 */
	public static final int overmaxCheckedStackSize(final ItemStack stack, final Slot slot, @Nullable final IntSupplier container_stack_maxsize, final boolean dominant) {
		// The override can raise the item's limit but never lower it. Unless dominant, m_6641_
		// still caps the result. For example, with item 16, slot 64 and override 256, non-dominant
		// gives 64 and dominant gives 256. With item 64, slot 64 and override 8, the result is 64.
		int stack_max = stack.m_41741_();
		// This call is virtual, so a subclass returning 1 caps the result at 1.
		int handler_max = slot.m_6641_();
		if (container_stack_maxsize!=null) {
			int override_max = container_stack_maxsize.getAsInt();
			stack_max = Math.max(stack_max, override_max);
			if (dominant) {
				handler_max = Math.max(handler_max, override_max);
			}
		}
		return Math.min(handler_max, stack_max);
	}
	
	@Override
    public int m_5866_(final ItemStack stack) {
		return overmaxCheckedStackSize(stack, this, _stack_maxsize, _stack_maxsize_dominant);
	}
	
	@Nullable
	public final String getAssignedName() {
		return _id;
	}
	
	// -- State --

	@Nullable
	protected IntSupplier _stack_maxsize;
	protected boolean _stack_maxsize_dominant;
	@Nullable
	protected String _id;
}

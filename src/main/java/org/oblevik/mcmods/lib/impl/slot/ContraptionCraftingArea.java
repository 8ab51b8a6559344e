package org.oblevik.mcmods.lib.impl.slot;

import java.util.Objects;
import java.util.function.Predicate;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.StackedContents;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.oblevik.mcmods.lib.SharedGlue;
import org.oblevik.mcmods.lib.api.contraption.ICraftingArea;
import org.oblevik.mcmods.lib.api.contraption.IOversizedItemHandler;
import org.oblevik.mcmods.lib.impl.InventoryItemsHandler;
import org.oblevik.mcmods.lib.impl.KVPair;
import org.oblevik.mcmods.lib.impl.block.ContainerMenuBase;

/**
 * Model of the ingredient area inside a crafting table or other
 * contraption (or crafting-like) container.
 * 
 * <p>Internally is backed by an inventory item handler; changes to
 * the area are reported to the shared menu unless the area is quiet.
 */
public class ContraptionCraftingArea extends CraftingContainer implements ICraftingArea {
	/**
	 * Actions for the item handler.
	 */
	protected static final boolean SIMULATE = true;
	/**
	 * These are the simulate argument of item handler calls. SIMULATE (true) only checks and
	 * changes nothing. EXECUTE (false) commits the change.
	 */
	protected static final boolean EXECUTE = false;
	
	@SuppressWarnings("resource")
	public ContraptionCraftingArea(AbstractContainerMenu menu, int id, InventoryItemsHandler area_inv, int w, int h) {
		// The menu is required because every change notification goes to it through super_menu().
		super(Objects.requireNonNull(menu,"menu controller"), w, h);
		// Ids outside the short range wrap on this cast.
		_id = (short)id;
		_iH = Objects.requireNonNull(area_inv, "item handler");
	}
	
	public ContraptionCraftingArea(AbstractContainerMenu menu, int id, InventoryItemsHandler area_inv, int size) {
		this(menu, id, area_inv, size, 1);
	}
	
	@Override
	public final short getAreaId() {
		return _id;
	}

	@Override
	@Nonnull
	public final InventoryItemsHandler getAreaItemHandler() {
		return _iH;
	}
	
	/**
	 * Adapter to access containing menu.
	 * 
	 * @return type cast for our menu type
	 * @param <MENU> our menu type for which client is responsible for setting
	 * @throws ClassCastException if client mis-casts menu
	 */
	@SuppressWarnings("unchecked")
	protected final <MENU extends AbstractContainerMenu> MENU super_menu() {
		return (MENU)super.f_39323_;
	}
	
	@Override
	@Nonnull
	public BlockPos ownerLocation() {
		// Menus that are not a ContainerMenuBase have no owner, so NOWHERE is returned instead of
		// null.
		return (super_menu() instanceof ContainerMenuBase) ? ((ContainerMenuBase)super_menu()).ownerLocation() : SharedGlue.NOWHERE;
	}

	@Override
	@Nullable
	public Level ownerLevel() {
		// Returns null for menus that are not a ContainerMenuBase.
		return (super_menu() instanceof ContainerMenuBase) ? ((ContainerMenuBase)super_menu()).ownerLevel() : null;
	}

	@Override
	public final boolean isValidAreaSlot(int slot) {
		// The upper bound is the handler's slot count, not the w and h given to super.
		return ((slot>=0) && (slot<(m_6643_())));
	}
	
	@Override
	public void validateAreaSlot(int slot) throws IndexOutOfBoundsException {
		if (!isValidAreaSlot(slot)) {
			throw new IndexOutOfBoundsException("Crafting-area ("+_id+") slot index out-of-range: "+slot);
		}
	}
	
	@Override
	public ItemStack m_8020_(int slot) {
		// An out-of-range slot throws instead of yielding an empty stack.
		validateAreaSlot(slot);
		return getAreaItemHandler().getStackInSlot(slot);
	}

	@Override
	public void m_6836_(int slot, ItemStack stack) {
		validateAreaSlot(slot);
		getAreaItemHandler().setStackInSlot(slot, stack);
		// Notifies even when the new stack equals the old one, unless the area is quiet.
		craftAreaChanged();
	}

	@Override
	public ItemStack m_7407_(int slot, int count) {
		validateAreaSlot(slot);
		ItemStack stack = getAreaItemHandler().extractItem(slot, count, EXECUTE);
		// Only an extraction that is not m_41619_ notifies the menu.
		if (!stack.m_41619_()) {
			craftAreaChanged();
		}
		return stack;
	}

	@Override
	public ItemStack m_8016_(int slot) {
        // Goes through this class's m_8020_ and m_6836_, so bounds are checked and a real removal
        // notifies the menu.
        ItemStack out = m_8020_(slot);
        if (out.m_41619_()) {
            return ItemStack.f_41583_;
        }
        m_6836_(slot, ItemStack.f_41583_);
        return out;
	}

	@Override
	public void m_6211_() {
        //clearing is intentionally not supported
	}

	@Override
	public boolean m_7013_(int slot, ItemStack stack) {
        // Nothing is inserted. The handler is only asked, with SIMULATE, whether the candidate
        // would be taken with no remainder.
        ItemStack candidate = (stack.m_41613_()==1) ? stack : stack.m_255036_(1);
        return getAreaItemHandler().insertItem(slot, candidate, SIMULATE).m_41619_();
	}

	@Override
	public boolean m_271862_(Container source, int slot, ItemStack stack) {
		if (stack.m_41619_()) {
			return false;
        }
        // Only a simulated extract from the area's own slot is made. The source container is
        // ignored.
        return !getAreaItemHandler().extractItem(slot, stack.m_41613_(), SIMULATE).m_41619_();
	}

	@Override
	public int m_6643_() {
		return getAreaItemHandler().getSlots();
	}

	@Override
	public boolean m_7983_() {
        return getAreaItemHandler().isEmpty();
	}


    @Override
    public int m_6893_() {
        int limit = super.m_6893_();
        // An oversized handler replaces the inherited limit outright, even with a lower value.
        if (getAreaItemHandler() instanceof IOversizedItemHandler ovIH) {
        	limit = ovIH.overstackMaxValue();
        }
        return limit;
    }
	
	@Override
	public void m_5809_(StackedContents consumer) {
        // Every handler stack, including empty ones, is passed to the consumer.
        getAreaItemHandler().stream().forEach(consumer::m_36466_);
	}
	
	@Override
	public boolean m_216874_(Predicate<ItemStack> match) {
        return getAreaItemHandler().stream().anyMatch(match);
	}
	
	@Override
	public int m_18947_(@Nonnull Item item) {
		// Undefined items count as zero without scanning.
		if (!SharedGlue.isDefined(item)) return 0;
        return getAreaItemHandler().stream().filter(stk->stk.m_150930_(item))
        		.mapToInt(ItemStack::m_41613_).sum();
	}
	
	/**
	 * Enable or disable quiet mode. As the item ingredients
	 * in the area change, this base class notifies the shared
	 * menu of the change. While quiet, those notifications are
	 * suppressed.
	 * 
	 * @param silent desired silent state
	 * @return previous state
	 * @see #isQuiet()
	 * @see #craftAreaChanged()
	 */
	public boolean setQuiet(boolean silent) {
		// Returning the old state lets a quiet section restore it, as CraftingResultSlot's
		// m_142406_ does.
		boolean was = _suppress_notifications;
		_suppress_notifications = silent;
		return was;
	}

	/**
	 * Is this area set to be quiet (not notify when
	 * its ingredients change)?
	 * @see #setQuiet(boolean)
	 */
	public final boolean isQuiet() {
		return _suppress_notifications;
	}
	
	@Override
	public void craftAreaChanged() {
		if (!isQuiet()) {
			super_menu().m_6199_(this);
		}
	}

	/**
	 * Forwards container change notifications to {@link #craftAreaChanged()}.
	 */
	@Override
	public final void m_6596_() {
		craftAreaChanged();
	}
	
	@Override
	public <T> void acceptCraftRewards(KVPair<String,T> reward, int craftedCount) {
		//base implementation ignores all such rewards
	}

	// -- State --

	private final short _id;
	/**
	 * Starts false, so a new area notifies.
	 */
	private boolean _suppress_notifications;
	/**
	 * CraftingIngredientSlot works on this same handler object.
	 */
	protected final InventoryItemsHandler _iH;
	
}

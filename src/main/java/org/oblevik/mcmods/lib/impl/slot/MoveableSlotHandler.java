package org.oblevik.mcmods.lib.impl.slot;

import java.util.function.IntSupplier;

import javax.annotation.Nullable;

import net.minecraftforge.items.IItemHandler;

/**
 * Extension of SimpleSlotHandler that allows a slot's
 * position to be changed as well as its visibility.
 */
public class MoveableSlotHandler extends SimpleSlotHandler {

	/**
	 * Create an <b>offscreen</b> hidden slot intended for external
	 * repositioning (x and y both set to {@link #_OFFSCREEN_DELTA}).
	 * 
	 * @param iH shared inventory handler for slot
	 * @param index iH index this slot selects
	 * @param slotmax optional container slot stack-maxsize provider
	 * @return flagged as hidden; <b>not</b> <code>Nullable</code>
	 */
	public static final MoveableSlotHandler offscreen(IItemHandler iH, int index, @Nullable IntSupplier slotmax) {
		// Both coordinates start at _OFFSCREEN_DELTA, and the slot starts hidden.
		MoveableSlotHandler slot = new MoveableSlotHandler(iH, index, _OFFSCREEN_DELTA, _OFFSCREEN_DELTA, slotmax);
		slot._hide = true;
		return slot;
	}

	/** As {@link #offscreen(IItemHandler, int, IntSupplier)} without a stack-maxsize provider */
	public static final MoveableSlotHandler offscreen(IItemHandler iH, int index) {
		return offscreen(iH, index, (IntSupplier)null);
	}
	
	public MoveableSlotHandler(IItemHandler iH, int index, int x, int y, @Nullable IntSupplier slotmax) {
		super(iH, index, x, y, slotmax);
	}

	public MoveableSlotHandler(IItemHandler iH, int index, int x, int y) {
		super(iH, index, x, y);
	}

	/**
	 * Change the y position of the slot; if the value is
	 * negative the slot is also made hidden, else shown.
	 * @param fixed desired new y position
	 */
	public void position(int fixed) {
		// Only y changes, and any negative y hides the slot. For example, position(-1) hides it
		// and position(0) shows it.
		position(fixed, (fixed<0)); //offscreen
	}

	/**
	 * Update slot to have the new position and hidden flag.
	 * @param fixed desired new x position
	 * @param other desired new y position
	 * @param offscreen desired hidden flag
	 */
	public void position(int fixed, int other, boolean offscreen) {
		// The hidden flag is set as given, regardless of the coordinate values.
		f_40220_ = fixed;
		f_40221_ = other;
		_hide = offscreen;
	}
	
	public void position(int other, boolean offscreen) {
		f_40221_ = other;
		_hide = offscreen;
	}
	
	/**
	 * Sets slot hidden flag.
	 * 
	 * @see #position(int)
	 */
	public void hide(boolean yn) {
		_hide = yn;
	}

	public boolean isHidden() {
		return _hide;
	}
	
	@Override
	public boolean  m_6659_() {
		// A hidden slot reports false here, whatever its coordinates.
		return !isHidden();
	}
	
	protected boolean _hide = false;
	public static final int _OFFSCREEN_DELTA = -10000;
}

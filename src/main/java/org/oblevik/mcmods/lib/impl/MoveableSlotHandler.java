/*
 * Item-handler slot whose screen position and visibility can change after creation. The hidden
 * flag drives the overridden client-only method, which returns false while the slot is hidden.
 */
package org.oblevik.mcmods.lib.impl;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.SlotItemHandler;

/**
 * Adapter for i-handler backed slot that can be moved around or hidden from view/use in game.
 */
public class MoveableSlotHandler extends SlotItemHandler {

    public static final int _OFFSCREEN_DELTA = -10000;
    /**
     * Places the slot at -10000 on both axes and marks it hidden.
     */
    public static final MoveableSlotHandler offscreen(IItemHandler iH, int index) {
        MoveableSlotHandler slot = new MoveableSlotHandler(iH, index, _OFFSCREEN_DELTA, _OFFSCREEN_DELTA);
        slot._hide = true;
        return slot;
    }

    public MoveableSlotHandler(IItemHandler iH, int index, int x, int y) {
        super(iH, index, x, y);
    }

    /**
     * A negative y hides the slot and any other y shows it, so position(-1) hides it and
     * position(18) shows it; x is unchanged.
     */
    public void position(int y) { position(y, y<0); }

    public void position(int x, int y, boolean hide) {
        this.f_40220_ = x;
        this.f_40221_ = y;
        _hide = hide;
    }

    public void position(int y, boolean hide) {
        this.f_40221_ = y;
        _hide = hide;
    }

    public void hide(boolean yn) { this._hide = yn; }

    public boolean isHidden() { return _hide; }

    @Override
    @OnlyIn(Dist.CLIENT)
    public boolean m_6659_() { return !isHidden(); }

    protected boolean _hide = false;
}

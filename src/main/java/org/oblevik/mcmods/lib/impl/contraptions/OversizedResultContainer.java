/*
 * A crafting result container whose maximum stack size comes from an optional supplier. When no
 * supplier is set, it uses IOversizedItemHandler.SAFE_OVERSIZED_MAXSTACK instead.
 */
package org.oblevik.mcmods.lib.impl.contraptions;

import java.util.function.IntSupplier;

import javax.annotation.Nullable;

import net.minecraft.world.inventory.ResultContainer;

import org.oblevik.mcmods.lib.api.contraption.IOversizedItemHandler;

/**
 * Vanilla container for crafting result slots that can do 'maxsize' stacks
 * but only in particular use cases.
 */
public class OversizedResultContainer extends ResultContainer {

    public OversizedResultContainer(final IntSupplier maxsize) {
        this._stackLimit = maxsize;
    }

    public OversizedResultContainer() {
    }

    public final void overstackLimit(final IntSupplier stackLimit) {
        this._stackLimit = stackLimit;
    }

    protected int overstackMaxValue() {
        // The supplier is called on every query, so a limit that changes later is picked up
        // without resetting the container.
        return (this._stackLimit!=null) ? this._stackLimit.getAsInt() : IOversizedItemHandler.SAFE_OVERSIZED_MAXSTACK;
    }

    /**
     * This method is final, so subclasses change the reported limit only by overriding
     * overstackMaxValue.
     */
    @Override
    public final int m_6893_() {
        return overstackMaxValue();
    }

    @Nullable
    protected IntSupplier _stackLimit;
}

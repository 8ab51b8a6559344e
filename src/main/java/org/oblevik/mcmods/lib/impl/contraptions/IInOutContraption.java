package org.oblevik.mcmods.lib.impl.contraptions;

import javax.annotation.Nonnull;

import org.oblevik.mcmods.lib.impl.InventoryItemsHandler;

/**
 * A working contraption that has both input and output inventories.
 */
public interface IInOutContraption<T extends InventoryItemsHandler> extends IWorkingContraption {

    @Nonnull
    T inputsInventory();

    @Nonnull
    T outputInventory();


    /**
     * Simple only when inputs has exactly one slot; zero slots is not simple.
     */
    @Override 
    default boolean hasSimpleInteraction() { return inputsInventory().getSlots() == 1; }
}

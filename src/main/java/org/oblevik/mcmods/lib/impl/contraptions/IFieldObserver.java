package org.oblevik.mcmods.lib.impl.contraptions;

import javax.annotation.Nullable;

import net.minecraftforge.items.IItemHandler;

/**
 * Observer of field-type contraptions.
 *
 * @see ContraptionTile
 * @see IWorkingContraption
 */
public interface IFieldObserver {

    /**
     * Called when a slot of the given inventory changed.
     *
     * @see ContraptionTile#isContraptionDisabled
     */
    void noteFieldChanged(int slot, @Nullable IItemHandler inventory);

    void markDirtyFlag();

    /**
     * Matches ContraptionTile's signature, so a ContraptionTile subclass implementing this needs
     * no extra method.
     */
    boolean isContraptionDisabled();

}

package org.oblevik.mcmods.lib.api;

/**
 * Hook for item implementations that register their own item property overrides.
 *
 * @see IFluidloggableBlock
 */
public interface IItemPropertyExtender {

    /**
     * This does nothing by default; implementers register their property overrides here.
     */
    default void registerPropertyOverrides() { }
}

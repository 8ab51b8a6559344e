package org.oblevik.mcmods.lib.api.contraption;

import org.oblevik.mcmods.lib.SharedGlue;

/** Support for oversized slots in an item handler.
 * 
 */
public interface IOversizedItemHandler {

    /**
     * Fixed once, when the interface initializes, and independent of overstackMaxValue.
     */
    final int SAFE_OVERSIZED_MAXSTACK = SharedGlue.OVERMAX_STACK_SIZE();

    /** Returns the max allowed stack size for this item handler. Defaults to 64.
     * @return Item handler capacity. */
    default int overstackMaxValue() { return 64; }
    
}

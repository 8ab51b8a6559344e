package org.oblevik.mcmods.lib.api;

import net.minecraft.world.level.block.Block;

/**
 * Interface useful in the <i>registration</i> of an item associated with a 'real' block;
 * a desirable link between the block and its <i>wall</i> form.
 */
public interface IBlockItem {
    /**
     * Gets the referenced block for this actual <code>Item</code>.
     * <p/>
     * @return e.g. this is wall, what block do we descend from? <b>Never null</b>
     */
    Block getBlock();
}

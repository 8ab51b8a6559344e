package org.oblevik.mcmods.lib.impl.block;

import javax.annotation.Nullable;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

/**
 * |Block item placement helper for a multistate block.
 * 
 * @see org.oblevik.mcmods.lib.impl.block.BlockItemBase
 */
public class MultistateItemBlock extends BlockItemBase {

    /**
     * ip may be null; it is passed unchanged to BlockItemBase.
     */
    public MultistateItemBlock(Block block, @Nullable Item.Properties ip) {
        super(block,ip);
    }

}

package org.oblevik.mcmods.lib.api;

import javax.annotation.Nonnull;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/**
 * Interface implemented by anything that is a block-like when it's turned into a real
 * one.
 */
public interface BlockLike {
    /**
     * Gets the block representation of this thing.
     * @return never <code>null</code>
     */
    @Nonnull
    default Block toBlock() {
        // Block implementers return themselves; anything else gets Blocks.f_50016_, so the result
        // is never null.
        return (this instanceof Block blok) ? blok : Blocks.f_50016_;
    }
}

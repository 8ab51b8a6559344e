package org.oblevik.mcmods.lib.api;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Interface implemented by a block that has multiple colors but
 * presents as a 'single' block.
 */
public interface IMultiColoredBlock {

    /**
     * Gets the color associated with a specific layer.
     *
     * @param state       block state to get from
     * @param reader      block context reader
     * @param pos         block position
     * @param tintIndex   the block context tint index.
     */
    default int getColor(final BlockState state, final BlockAndTintGetter reader, final BlockPos pos, int tintIndex) { return IMultiColored.UNSET_COLOR; }
}

package org.oblevik.mcmods.lib.capability;

import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.ObjectHolder;

/**<p>Heatuels are typically substances that warm or can be used to simulate rises in
 * ambient temp.</p>
 */
public class Heatuels {

    // Note: more objectholder fields like these can be added as we go along (copy/paste and change id is the way :-)

    @ObjectHolder(value = "vanillafoodpantry:lava_sand_block", registryName = "minecraft:block") public static final Block LAVA_SAND_BLOCK = null;

    /**
     * Same L1-to-c1 naming as Chilluels. It stays null unless that block is registered.
     */
    @ObjectHolder(value = "superblocks:magma_superblock_c1", registryName = "minecraft:block") public static final Block MAGMA_SUPERBLOCK_L1 = null;

    /**
     * This holds the exhausted block, though the field name drops the id's _exhausted suffix.
     */
    @ObjectHolder(value = "superblocks:lavah_splonge_block_exhausted", registryName = "minecraft:block") public static final Block LAVAH_SPLONGE_BLOCK = null;
}

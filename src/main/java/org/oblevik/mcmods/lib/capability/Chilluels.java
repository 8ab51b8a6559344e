package org.oblevik.mcmods.lib.capability;

import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.ObjectHolder;

/**<p>Chilluels are typically substances that melt or can be used to simulate frosty/
 * cool weather or environs.</p>
 *
 * @see IChilluel
 */
public class Chilluels {
    
    //Note: these objectholder fields will always be null unless the owning mod is installed and registered the associated block.
    
    @ObjectHolder(value = "gardencalypso:clean_ice", registryName = "minecraft:block") public static final Block CLEAN_ICE = null;
    /**
     * Final fields set to null, not to a constant, so Forge can inject the block at runtime. Null
     * is not a compile-time constant, so reads see the injected value.
     */
    @ObjectHolder(value = "gardencalypso:clean_ice_shavings", registryName = "minecraft:block") public static final Block CLEAN_ICE_SHAVINGS = null;
    @ObjectHolder(value = "superblocks:packed_snowballs_block", registryName = "minecraft:block") public static final Block PACKED_SNOWBALLS_BLOCK = null;
    /**
     * Field suffix L1 maps to id suffix c1; search by id string, not field name.
     */
    @ObjectHolder(value = "superblocks:snow_superblock_c1", registryName = "minecraft:block") public static final Block SNOW_SUPERBLOCK_L1 = null;
    @ObjectHolder(value = "superblocks:ice_superblock_c1", registryName = "minecraft:block") public static final Block ICE_SUPERBLOCK_L1 = null;
    @ObjectHolder(value = "superblocks:packed_ice_superblock_c1", registryName = "minecraft:block") public static final Block PACKED_ICE_SUPERBLOCK_L1 = null;
    @ObjectHolder(value = "superblocks:blue_ice_superblock_c1", registryName = "minecraft:block") public static final Block BLUE_ICE_SUPERBLOCK_L1 = null;
}

package org.oblevik.mcmods.lib.api.contraption;

import javax.annotation.Nonnull;

import net.minecraft.world.inventory.ResultContainer;

/** Implemented by a menu that has one or more crafting areas, identified by area id.
 *
 */
public interface ICraftingAreaMenu {

    @Nonnull ResultContainer getResultContainer(short area_id);

    @Nonnull <CA extends ICraftingArea> CA getCraftContainer(short area_id);

    /**
     * Both getters are declared non-null, so test an id here first.
     */
    boolean hasCraftingArea(short area_id);

}

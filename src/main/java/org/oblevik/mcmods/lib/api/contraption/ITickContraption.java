package org.oblevik.mcmods.lib.api.contraption;

import net.minecraft.world.level.Level;

/** A contraption that is ticked with its level.
 * 
 */
public interface ITickContraption {

    /**
     * zone is the level the contraption is ticked with.
     */
    void tick(Level zone);

}

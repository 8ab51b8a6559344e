package org.oblevik.mcmods.lib.impl.block;

/**
 * How a block reacts when its position becomes invalid, typically because
 * its support was removed in some way.
 */
public enum PopoffReaction {

    NEVER,
    IF_NOT_SURVIVEABLE,
    /**
     * In SlabletBlockBase, schedules a one-tick recheck instead of removing at once.
     */
    IF_NOT_SURVIVEABLE_QUEUE_RECHECK

}

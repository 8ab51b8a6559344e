package org.oblevik.mcmods.lib.impl.contraptions;

import javax.annotation.Nonnull;

import org.oblevik.mcmods.lib.api.contraption.ITickContraption;

/**
 * A common interface for contraptions that work with a cooldown.
 */
public interface IWorkingContraption extends ITickContraption {

    enum WorkType {
        INSTANT, TICKS, TIME_PERIOD;
    }

    /**
     * Tick-counted cooldown unless overridden.
     */
    @Nonnull default WorkType getWorkType() { return WorkType.TICKS; }


    /**
     * Attempt to expire cooldown, regardless of other state.
     */
    void clearWorkCooldown();


    void setWorkCooldown();
    

    boolean inWorkCooldown();

    /**
     * By default, cooldown is the only thing that stops a working attempt; overrides may add more
     * conditions.
     */
    default boolean mayTryWorking() { return !inWorkCooldown(); }

    default boolean hasSimpleInteraction() { return false; }

}

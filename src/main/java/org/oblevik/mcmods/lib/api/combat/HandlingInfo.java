/*
 * Holds the outcome of handling one living event: the event itself, a selector, action flags, a
 * weight category and an ordered set of cured names. Build it through create, which rejects a null
 * event or a null event entity before the constructor records whether the event is already
 * canceled. Call updateCancelFlag later to fold in the event's current cancel state, so
 * triedCanceling stays true once any check has seen it canceled. checkActed works the same way for
 * the action flags.
 */
package org.oblevik.mcmods.lib.api.combat;

import java.util.LinkedHashSet;
import java.util.Objects;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.entity.living.LivingEvent;

import org.apache.commons.lang3.StringUtils;

/**
 * Simple/fast POJO for use as base class for handler results
 * of living events.
 */
public class HandlingInfo {

    public static final HandlingInfo create(@Nonnull LivingEvent ee) {
        Objects.requireNonNull(ee, "handled event");
        Objects.requireNonNull(ee.getEntity(), "event's entity");
        return new HandlingInfo(ee);
    }

    public final LivingEvent event;
    @Nullable public String selector = null;                        // ID of cure, effect, etc that event represents

    public boolean doused = false;                                  // fire extinguished
    public boolean gulped = false;                                  // item(s) eaten (groups 0+ into one generic action..)
    public boolean fed = false;                                     // fed (bonus/debuff added)
    public boolean drank = false;                                   // potion drank (bonus/debuff added)
    public boolean forged = false;                                  // secondary item modified/replaced
    public boolean healed = false;                                  // cure or potion effect removed/nulled

    @Nullable public WeightCategory weight = null;                  // weight to apply

    /**
     * The supplier runs on first use only, so every call returns the same insertion-ordered set
     * and callers add to it directly.
     */
    @Nonnull public Set<String> cured() { return _cured.resolve().get(); }

    @Nonnull public LivingEntity wearer() { return event.getEntity(); }

    public final void updateCancelFlag() { _canceled |= canceled(event); }

    public boolean isCanceled() { return canceled(event); }

    public final boolean triedCanceling() { return _canceled; }

    /**
     * Flags are ORed into acted, so clearing a flag afterwards never resets it; e.g. fed true then
     * false still leaves acted true.
     */
    public boolean checkActed() {
        acted |= healed | fed | drank | gulped | doused | forged;
        return acted;
    }

    /**
     * An event that cannot be canceled always counts as not canceled, whatever its canceled state
     * reports.
     */
    private static final boolean canceled(LivingEvent ee) { return ee.isCancelable() && ee.isCanceled(); }

    protected HandlingInfo(LivingEvent ee) {
        event = Objects.requireNonNull(ee, "handled event");
        _canceled = canceled(ee);
    }

    boolean acted = false;

    private static final String normalized(String s) { return StringUtils.trimToEmpty(s); }

    /**
     * A null or blank selector reads as an empty string, so is(" potion ") matches a selector of
     * "potion", and is(null) matches an unset selector.
     */
    @Nonnull public final String selector() { return normalized(this.selector); }

    public final boolean is(String selector_value) { return Objects.equals(selector(), normalized(selector_value)); }

    private LazyOptional<Set<String>> _cured = LazyOptional.of(() -> new LinkedHashSet<String>());
    private boolean _canceled = false;
}

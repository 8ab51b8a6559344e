package org.oblevik.mcmods.lib.api.contraption;

import java.util.Objects;

/**
 * A generic predicate testing an instance against a use configuration.
 * @param <TYPE> Type of what you test
 * @param <INSTANCE> What you test
 * @param <CONFIG> The configuration used when testing
 * 
 */
public interface IUsePredicate<TYPE,INSTANCE,CONFIG> {

    /** 
     * Basic predicate test.
     * @param tested Instance being tested
     * @param usingConfig Configuration for this predicate test
     * @return True if we allow your item.
     */
    boolean allowed(INSTANCE tested, CONFIG usingConfig);

    /** Returns *true* if you recognize the given use configuration. Defaults to true.
     * @param using Use configuration
     * @return Is this your predicate configuration?
     */
    default boolean recognizedUseConfig(CONFIG using) { return true; }

    /**
     * other is checked when combining. It runs only if this predicate allows.
     */
    default IUsePredicate<TYPE,INSTANCE,CONFIG> and(IUsePredicate<TYPE,INSTANCE,CONFIG> other) {
        Objects.requireNonNull(other);
        return (i,cfg) -> allowed(i,cfg) && other.allowed(i,cfg);
    }
    /**
     * The new predicate keeps the default recognizedUseConfig (true), not this one's.
     */
    default IUsePredicate<TYPE,INSTANCE,CONFIG> negate() {
        return (i,cfg) -> !allowed(i,cfg);
    }
    /**
     * other is checked when combining. It runs only if this predicate rejects.
     */
    default IUsePredicate<TYPE,INSTANCE,CONFIG> or(IUsePredicate<TYPE,INSTANCE,CONFIG> other) {
        Objects.requireNonNull(other);
        return (i,cfg) -> allowed(i,cfg) || other.allowed(i,cfg);
    }

}

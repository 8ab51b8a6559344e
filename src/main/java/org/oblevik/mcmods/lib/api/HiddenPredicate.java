package org.oblevik.mcmods.lib.api;

import java.util.Objects;
import java.util.function.BooleanSupplier;

/**
 * Simple 'predicate' interface for a {@link BooleanSupplier}.
 */
@FunctionalInterface
public interface HiddenPredicate extends BooleanSupplier {
    /**
     * The result
     * @return <code>true</code> or <code>false</code>
     */
    default boolean isTrue() {
        return this.getAsBoolean();
    }
    
    /**
     * The inverse result
     * @return !{@link #isTrue()}
     */
    default boolean isFalse() {
        return !this.getAsBoolean();
    }
    
    /** 
     * @return !this
     */
    default HiddenPredicate negate() {
        // Composed predicates are lazy and re-evaluate the underlying supplier on every call, not
        // once at creation.
        return ()-> this.isFalse();
    }

    /**
     * @return {@link #isTrue()} and rval2.{@link #isTrue()}
     */
    default HiddenPredicate and(HiddenPredicate other) {
        // A null operand fails here at composition instead of at first evaluation.
        Objects.requireNonNull(other);
        // Short-circuits, so the other predicate is not queried when this one is false.
        return ()-> this.isTrue() && other.isTrue();
    }

    /**
     * @return {@link #isTrue()} or rval2.{@link #isTrue()}
     */
    default HiddenPredicate or(HiddenPredicate other) {
        Objects.requireNonNull(other);
        // Short-circuits, so the other predicate is not queried when this one is true.
        return ()-> this.isTrue() || other.isTrue();
    }
}

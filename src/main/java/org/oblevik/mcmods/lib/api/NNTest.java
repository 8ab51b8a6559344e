package org.oblevik.mcmods.lib.api;

import java.util.Objects;

/** Minimal test checking any mask against a particular value, as in a checklist... */
@FunctionalInterface
public interface NNTest {
    /** Pass this mask check? */
    boolean pass(long mask);
    default boolean fail(long mask) { return !pass(mask); }
    /** Is this raw value in the checklist? Defaults to false. */
    default boolean in(long value) { return false; }
    /** Are ALL values in this mask {@link #in}. False for a zero mask. */
    default NNTest present() { return (v)->(v==0?false:in(v)); }
    /** Are NONE of the values in this mask {@link #in}. Defaults true for a zero mask. */
    default NNTest absent() { return (v)->(v==0?true:!in(v)); }
    /** If BOTH {@code pass} */
    default NNTest and(NNTest other) {
        // Null is rejected when the combined test is built, not later when it runs.
        Objects.requireNonNull(other);
        // Short-circuits, so other is not consulted once this test fails.
        return (v)-> (this.pass(v) && other.pass(v));
    }
    /** If EITHER {@code pass} */
    default NNTest or(NNTest other) {
        Objects.requireNonNull(other);
        // other runs only when this test fails.
        return (v)-> (this.pass(v) || other.pass(v));
    }
    /** False if given other {@code pass} */
    default NNTest not(NNTest other) {
        Objects.requireNonNull(other);
        return (v)-> !other.pass(v);
    }
}

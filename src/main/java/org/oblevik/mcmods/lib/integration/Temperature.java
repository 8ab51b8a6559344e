/*
 * Mutable holder for a temperature value and its TemperatureRange. The static set writes both
 * together, and every constructor, the instance set and reset go through it, so the two stay in
 * step unless the public fields are assigned directly.
 */
package org.oblevik.mcmods.lib.integration;

import java.util.Objects;
import java.util.function.DoubleSupplier;
import java.util.function.Supplier;

import javax.annotation.Nonnull;

import org.oblevik.mcmods.lib.api.TemperatureRange;

public class Temperature implements DoubleSupplier, Supplier<TemperatureRange> {

    /**
     * Value that reset and the no-argument constructor use, unless a subclass overrides
     * startingValue.
     */
    public static final double BIOME_BASELINE_TEMPERATURE = 0.75;

    public double value;
    @Nonnull
    public TemperatureRange range;

    public static final <T extends Temperature> T set(final T t, final double value) {
        t.value = value;
        // The range is derived from the value on every set, so it never has to be updated
        // separately.
        t.range = TemperatureRange.match(value);
        return t;
    }

    public Temperature(final double t) {
        set(this,t);
    }

    public Temperature() {
        // reset calls the overridable startingValue, so a subclass can change the initial value.
        reset();
    }

    public <T extends Temperature> T set(final double t) {
        set(this, t);
        // Unchecked cast: the caller's chosen T must match the object's real class, or a
        // ClassCastException occurs at the call site.
        return (T) this;
    }

    public final <T extends Temperature> T reset() {
        return set(startingValue());
    }

    protected double startingValue() {
        return BIOME_BASELINE_TEMPERATURE;
    }

    public double value() {
        return this.value;
    }

    @Override
    public final double getAsDouble() {
        return value();
    }

    @Override
    public final TemperatureRange get() {
        // Throws NullPointerException if the public range field was set to null directly.
        return Objects.requireNonNull(this.range);
    }

    @Override
    public String toString() {
        // Prints two decimals, so 0.75 gives "0.75".
        return String.format("%.2f", value());
    }
}

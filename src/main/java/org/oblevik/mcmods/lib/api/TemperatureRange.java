/*
 * Five temperature bands, ordered coldest to hottest by ordinal. Raw temperatures map to a band
 * through fixed thresholds. The biome-based match checks two biome tags first and otherwise uses
 * the biome temperature at the position. The inner Converter pairs a temperature supplier with an
 * optional normalizer and produces values on demand.
 */
package org.oblevik.mcmods.lib.api;

import java.util.Objects;
import java.util.function.DoubleSupplier;
import java.util.function.DoubleUnaryOperator;
import java.util.function.Supplier;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.tags.BiomeTags;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.biome.Biome;

import org.oblevik.mcmods.lib.BlockXyz;
import org.oblevik.mcmods.lib.Locations;

/**
 * Temperature as a simple comparable characterization, coarser than raw biome temperatures.
 */
public enum TemperatureRange {
	/**
	 * Each sample lies inside its own band's thresholds, so match(r.sampling()) returns r; for
	 * example, 0.18 falls in [0.15, 0.2), which is COLD.
	 */
	FREEZING(0.07), COLD(0.18), MEDIUM(0.65), WARM(1.1), BROILING(1.5);

	/**
	 * Comparisons use ordinals, and a null other gives false.
	 */
	public final boolean lessThan(TemperatureRange other) { return other != null && ordinal() < other.ordinal(); }
	public final boolean isCold() { return lessThan(MEDIUM); }
	public final boolean isEqualOrColder(TemperatureRange other) { return other != null && ordinal() <= other.ordinal(); }

	public final boolean greaterThan(TemperatureRange other) { return other != null && ordinal() > other.ordinal(); }
	public final boolean isHot() { return greaterThan(MEDIUM); }
	public final boolean isEqualOrHotter(TemperatureRange other) { return other != null && ordinal() >= other.ordinal(); }

	/**
	 * Maps a raw temperature into a range: below 0.15 is freezing, below 0.2 cold, below 1.0 medium,
	 * below 1.3 warm, anything else broiling.
	 *
	 * @return best {@code TemperatureRange} for the raw temperature rating.
	 */
	@Nonnull
	public static final TemperatureRange match(double temperature) {
		// Bands are tested in ascending order, so 0.8 fails the first two checks and becomes
		// MEDIUM. NaN fails every check and becomes BROILING.
		if (temperature < 0.15) return FREEZING;
		if (temperature < 0.2) return COLD;
		if (temperature < 1.0) return MEDIUM;
		if (temperature < 1.3) return WARM;
		return BROILING;
	}

	@Nonnull
	public static final TemperatureRange match(LevelReader levelr, BlockPos at) {
		// Passes no biome, so the biome is looked up from the level at the position.
		return match((Holder<Biome>) null, levelr, at);
	}

	@ParametersAreNonnullByDefault
	@Nonnull
	public static final TemperatureRange match(@Nullable Holder<Biome> biome, LevelReader levelr, BlockPos at) {
		// The lookup happens only when the caller did not supply a biome.
		if (biome == null) {
			biome = Locations.biomeFor(levelr, at);
		}
		// Tag checks run before the temperature reading, and the first matching tag decides the
		// result.
		if (biome.m_203656_(BiomeTags.f_207612_)) return BROILING;
		if (biome.m_203656_(BiomeTags.f_215818_)) return FREEZING;
		final float t = Locations.biomeTemperatureAt(biome.m_203334_(), levelr, at);
		return match(t);
	}

	/**
	 * Returns the representative temperature sample for this range.
	 */
	public final double sampling() { return _biome_sampling; }

	// Implementation

	private final double _biome_sampling;

	TemperatureRange(double sampling) {
		this._biome_sampling = sampling;
	}

	/**
	 * Being an inner class, a Converter needs an enclosing TemperatureRange instance, though its
	 * methods use only the supplier and the normalizer.
	 */
	@ParametersAreNonnullByDefault
	public class Converter implements DoubleSupplier, DoubleUnaryOperator {
		public Converter(DoubleSupplier sensor) {
			this(sensor, null);
		}

		public Converter(@Nonnull Supplier<BlockXyz> compass) {
			// The compass is queried on every reading, so the position can change between calls.
			this(() -> Locations.biomeTemperatureAt(compass.get()), null);
		}

		public Converter(DoubleSupplier sensor, @Nullable DoubleUnaryOperator normalizer) {
			this._sensor = Objects.requireNonNull(sensor, "sensor");
			// The sensor is required immediately. A null normalizer becomes identity, so readings
			// pass through unchanged.
			this._normalizer = (normalizer == null) ? DoubleUnaryOperator.identity() : normalizer;
		}

		@Override
		public double getAsDouble() {
			// Each call reads the sensor once and then applies the normalizer.
			return applyAsDouble(_sensor.getAsDouble());
		}

		public final double get() {
			return getAsDouble();
		}

		@Override
		public double applyAsDouble(double in) {
			return _normalizer.applyAsDouble(in);
		}

		public final double get(double in) {
			return applyAsDouble(in);
		}

		@Nonnull
		protected final DoubleSupplier _sensor;

		@Nonnull
		private final DoubleUnaryOperator _normalizer;
	}
}

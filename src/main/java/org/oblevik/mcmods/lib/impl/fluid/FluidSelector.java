package org.oblevik.mcmods.lib.impl.fluid;

import java.util.function.IntSupplier;

import javax.annotation.Nullable;

import net.minecraft.world.level.material.Fluid;

import org.oblevik.mcmods.lib.Fluids;

/**
  * Enumeration of well-known fluids, each with a fixed numeric value.
  * Provided as a tool to write generic code that works on fluids from several mods.
  */
public enum FluidSelector implements IntSupplier {
	/**
	 * matchproperty reports these numbers as floats. Each recognized fluid needs its own value
	 * between MIN_VALUE and MAX_VALUE. CUSTOM0 is reported as -1 and UNKNOWN as 0 instead.
	 */
	LAVA(100),WATER(99),CLEAN_WATER(98),DIRTY_WATER(97),
	MILK(96),PLANT_MILK(95),EXPERIENCE(94),HONEY(93),SPECIAL_HONEY(92),
	SQUID_INK(91),GLOW_INK(90),
	LUMINESCENCE(89),RESIN(88),SAP(87),
	SLIME(86),ALBINO_SLIME(85),
	SLURRY(84),SEEDOIL(83),
	TONIC(82),SHROOSTEW(81),DYE(80),
	CUSTOM0(50),
	UNKNOWN(0);

	private FluidSelector(final int value) { this._value = value; }
	
	/** Returns the fixed numeric value of the selector. */	
	public final int value() { return(_value); }
	
	@Override
	public final int getAsInt() { return(value()); }

	/** Returns the property value for <code>fluid</code>: 0 for no fluid, -1 for an unrecognized fluid. */
	public static final float matchproperty(final Fluid fluid) { 
		final FluidSelector s = FluidSelector.match(fluid);
		if (s==null) {
			// A null match means NO_FLUID, which maps to 0.
			return UNKNOWN.value();
		}
		if (s== CUSTOM0) {
			return -1f;
		}
		return (float)s.value();
	}
	public static final float MIN_VALUE = 1f;
	public static final float MAX_VALUE = 100f;
	
	/** Returns <code>ENUM</code> of <code>fluid</code> or null if no fluid. */
	@Nullable
	public static final FluidSelector match(final Fluid fluid) {	
		// Checks run in this order and the first hit wins. This is why plant milk is tested before
		// milk and special honey before honey.
		if (fluid == Fluids.NO_FLUID) return null;
		if (fluid == Fluids.lava()) return LAVA;
		if (fluid == Fluids.water()) return WATER;
		if (fluid == Fluids.potable_water() || Fluids.isPotableWater(fluid)) return CLEAN_WATER;
		if (fluid == Fluids.dirty_water()) return DIRTY_WATER;
		if (Fluids.isPlantMilk(fluid)) return PLANT_MILK;
		if (fluid == Fluids.milk() || Fluids.isAnimalMilk(fluid)) return MILK;
		if (Fluids.isSpecialHoney(fluid)) return SPECIAL_HONEY;
		if (fluid == Fluids.honey()) return HONEY;
		if (fluid == Fluids.experience() || Fluids.isLiquidXp(fluid)) return EXPERIENCE;
		if (fluid == Fluids.tonic()) return TONIC;
		if (fluid == Fluids.seedoil()) return SEEDOIL;
		if (fluid == Fluids.squidink()) return SQUID_INK;
		if (fluid == Fluids.luminescence()) return LUMINESCENCE;
		if (fluid == Fluids.mooshroo_stew()) return SHROOSTEW;
		if (Fluids.isLiquidSlime(fluid)) return SLIME;
		// Any fluid not matched above, including ones from other mods, falls to CUSTOM0.
		return CUSTOM0;
	}

	private final int _value;
}

package org.oblevik.mcmods.lib.integration;

import javax.annotation.Nonnull;

import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IBiomeReader;
import net.minecraft.world.IWorld;
import net.minecraft.world.World;

import org.oblevik.mcmods.lib.LibInfo;
import org.oblevik.mcmods.lib.Locations;
import org.oblevik.mcmods.lib.ModIntegration;
import org.oblevik.mcmods.lib.api.DayNightState;
import org.oblevik.mcmods.lib.api.TimeSensitivity;
import org.oblevik.mcmods.lib.api.WorldSeason;

/**
 * **********************************************************************************************
 * ENVIRON HELPER: a utility registry servicing external addons/agents that wish to call common
 * and potentially interceptable (overrideable) environment APIs.
 */
public final class EnvironHelper {

    /* ---------------------------------------------------------------------------------------

    PROVIDER INTERFACE - for external addon plugins to modify carrots/lib environment input APIs.
     */

    public interface SPILink
    {
        /**
         * isAnyExtensionPresent treats any modid other than CARROTS_LIB as an installed extension.
         */
        default ModIntegration modid() { return ModIntegration.CARROTS_LIB; }

        default void initFinalize() { }

        /**
         * Defaults delegate to SeasonsHelper and DayNightState.SIMPLE, so an add-on overrides only
         * the parts it changes.
         */
        default WorldSeason.Provider seasonProvider() { return SeasonsHelper.get(); }

        default DayNightState.Check daynightOracle() { return DayNightState.SIMPLE; }
    }

    /**
     * Default SPI implementation (see SeasonsHelper for its default season provider).
     */
    static SPILink _spiInstance = new SPILink() {};


    /**
     * Initialize environ helper SPI defaults.
     */
    public static final void initDefaults() {
        // Only season defaults are set up here. The SPI instance itself is not touched.
        SeasonsHelper.initDefaults();
        LibInfo.LOG.debug("carrots/lib environ helper initialized");
    }

    /**
     * Finalize environment helper provider initialization.
     */
    public static final void initFinalize() {
        // Reads _spiInstance at call time. The field is not final, so whichever instance it holds
        // now gets this call.
        _spiInstance.initFinalize();
    }

    /**
     * Returns {@code true} if any SPI add-on change to default environ helper service is present.
     */
    public static final boolean isAnyExtensionPresent() {
        // True when the SPI reports a different modid or SeasonsHelper no longer holds its default
        // provider.
        return ( (ModIntegration.CARROTS_LIB != _spiInstance.modid()) || !SeasonsHelper.isDefault() );
    }


    /* ---------------------------------------------------------------------------------------

    SEASON CONTROL PANEL - for environ helps and items needing info about what season it is and
    in which season a function request originated from.
     */

    /**
     * Returns the season at the given location as determined by the season SPI provider.
     *
     * @see #getSeasonConservatively(IBiomeReader, BlockPos)
     *
     * @param worldr    world season occurs in
     * @param at    location for which season is to be determined
     *
     * @return  current season from season provider
     */
    public static final WorldSeason getSeason(IBiomeReader worldr, BlockPos at) {
        // The provider is fetched on every call rather than cached. No loaded check is made,
        // unlike getSeasonConservatively.
        return _spiInstance.seasonProvider().apply(worldr, at);
    }

    /**
     * Returns {@code UNKNOWN} if the specified location is not loaded and otherwise returns the
     * season as reported by the SPI provider.
     *
     * @param worldr    world season occurs in
     * @param at    location for which season is to be determined
     *
     * @return  current season from season provider while conservatively concealing chunk absence
     */
    public static final WorldSeason getSeasonConservatively(IBiomeReader worldr, BlockPos at) {
        // The loaded check comes first so the provider is never queried for an unloaded location,
        // which yields UNKNOWN instead.
        return Locations.isBlockLoaded(worldr, at) ? _spiInstance.seasonProvider().apply(worldr, at) : WorldSeason.UNKNOWN;
    }

    /**
     * Returns the day/night state at the given location as determined by the SPI oracle.
     */
    public static final DayNightState getDayNightState(IWorld worldr, BlockPos at) {
        return _spiInstance.daynightOracle().apply(worldr, at);
    }

    /**
     * Returns {@code UNKNOWN} if the specified location is not loaded, otherwise the day/night
     * state as reported by the SPI oracle.
     */
    public static final DayNightState getDayNightStateConservatively(IWorld worldr, BlockPos at) {
        // Same loaded guard as the season variant. Unloaded locations give UNKNOWN without asking
        // the oracle.
        return Locations.isBlockLoaded(worldr, at) ? _spiInstance.daynightOracle().apply(worldr, at) : DayNightState.UNKNOWN;
    }


    /* ---------------------------------------------------------------------------------------

    TIME ZONE ALCHEMIST - for time and timing needing devices and features.
     */

    /**
     * Returns the world's 'now' game time in ticks. The time sensitivity currently does not
     * change the result.
     *
     * @param world world time is required for
     * @param relTo time sensitivity reference
     *
     * @return global 'now' time for world, in ticks
     */
    public static final long getNowTicks(@Nonnull World world, @Nonnull TimeSensitivity relTo) {
        // relTo does not change the result, since both paths return func_82737_E. A null relTo is
        // accepted despite the Nonnull hint.
        if (relTo != null && relTo != TimeSensitivity.NOW) {
            return world.func_82737_E();
        }
        return world.func_82737_E();
    }

    public static final long getNowTicks(@Nonnull World world) {
        return getNowTicks(world, TimeSensitivity.NOW);
    }

    public static final long getFutureTime(@Nonnull World world, long minDelayTicks, @Nonnull TimeSensitivity relTo) {
        // Adds the delay to the current ticks, e.g. now 1000 with delay 200 gives 1200.
        return getNowTicks(world,relTo)+minDelayTicks;
    }

    public static final long getFutureTime(@Nonnull World world, long minDelayTicks) {
        return getNowTicks(world)+minDelayTicks;
    }

    public static final long getCountdownTicksLeft(@Nonnull World world, long soonestTimeTicks) {
        // Clamped at zero, so with now 1200 and target 1000 it returns 0, not -200.
        return Math.max(0L, soonestTimeTicks - getNowTicks(world));
    }

    public static final boolean isBeforeTime(@Nonnull World world, long soonestTimeTicks) {
        boolean before = false;
        final long now = getNowTicks(world);
        // A target of zero or less counts as unset and never reports before. For example, target 0
        // always gives false.
        if (soonestTimeTicks > 0L && now <  soonestTimeTicks) { before = true; }
        return before;
    }

    public static final boolean isAfterOrAtTime(@Nonnull World world, long soonestTimeTicks) {
        // Equal times count as after, so now 1200 with target 1200 gives true.
        boolean after = true;
        final long now = getNowTicks(world);
        if (now < soonestTimeTicks) { after = false; }
        return after;
    }


    // instantiation disabled...
    private EnvironHelper() {}
}

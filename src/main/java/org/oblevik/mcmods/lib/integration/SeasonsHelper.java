/*
 * Chooses which WorldSeason.Provider answers season queries and keeps it in static state.
 * initDefaults must run first: it checks the loaded mods to decide whether seasons are possible at
 * all and which integration is detected. onConfigured then reads the config, builds either the
 * Serene Seasons link or a builtin provider looked up by id in _IMPLS, wraps it so worlds matching
 * WorldSeason::isTheNetherOrTheEnd fall back to the unchanging by-biome provider, and installs it
 * through set. clearConfigured puts DISABLED_ALMANAC back. If initController has installed a
 * controlling wrapper, set replaces only the wrapper's inner provider, so the controlling mod
 * keeps its routing across reconfigurations.
 */
package org.oblevik.mcmods.lib.integration;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.function.Predicate;
import java.util.function.Supplier;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.Util;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;

import org.apache.commons.lang3.Validate;
import org.oblevik.mcmods.lib.LibConfig;
import org.oblevik.mcmods.lib.LibInfo;
import org.oblevik.mcmods.lib.ModIntegration;
import org.oblevik.mcmods.lib.SharedGlue;
import org.oblevik.mcmods.lib.api.TemperatureRange;
import org.oblevik.mcmods.lib.api.WorldSeason;
import org.oblevik.mcmods.lib.impl.Flag;

/**
* Selects and holds the active almanac season provider.
* 
* @see WorldSeason
* @see AlmanacHelper
* @see SereneSeasonsLinkImpl
*/
public final class SeasonsHelper {

/**
* Season provider that hands calls to an alternative provider whenever its
* test accepts the world, and to its normal provider otherwise.
*
* @see SeasonsHelper
* @see WorldSeason
* @see AlmanacHelper
*/
public static class OverridingProvider implements WorldSeason.Provider {

    /**
    * Create a new dominant seasons provider.
    *
    * @param moniker string identifying dominant season controller
    * @param test selective test for when to use the alternative provider (if false use the normal provider)
    * @param altimpl the dominant seasons controller implementation for when @c test is true
    * @param realimpl the normal seasons provider to use when dominant isn't selected
    */
    public OverridingProvider(String moniker, Predicate<ResourceKey<Level>> test, Supplier<WorldSeason.Provider> altimpl, WorldSeason.Provider realimpl) {
        _name = moniker;
        _check = test;
        _impl = realimpl;
        _alt = altimpl;
    }

    @Nonnull
    @Override
    public String name() {
        // With a moniker of "X_ALMANAC" around the Serene Seasons link, the name is "X_ALMANAC ->
        // SERENESEASONS_ALMANAC"; with a null moniker it is just the inner provider's name.
        return _name!=null ? (_name+" -> "+_impl.name()) : _impl.name();
    }

    /**
     * This method and the lifecycle and location methods below go only to the normal provider, so
     * the alternative provider is never configured or cleared through this wrapper.
     */
    @Override
    public boolean isUnknowing() {
        return _impl.isUnknowing();
    }

    @Override
    public final void onConfigured(@Nullable MinecraftServer gameInstance) {
        _impl.onConfigured(gameInstance);
    }

    @Override
    public void clearConfigured() {
        _impl.clearConfigured();
    }

    @Override
    public boolean locationSensitive(Level w) {
        return _impl.locationSensitive(w);
    }

    @Override
    public boolean hasDetailedSeasons(Level w) {
        // The test runs on every call, and the supplier's get() is called each time the
        // alternative is chosen; the result is not cached here.
        return _check(w)? _alt.get().hasDetailedSeasons(w) : _impl.hasDetailedSeasons(w);
    }

    @Override
    public long nowTicks(Level w) {
        return _check(w)? _alt.get().nowTicks(w) : _impl.nowTicks(w);
    }

    @Override
    public int ticksPerFullDay(ResourceKey<Level> w) {
        // These two methods receive a key rather than a Level, so they hand it straight to the
        // predicate instead of going through _check.
        return _check.test(w)? _alt.get().ticksPerFullDay(w) : _impl.ticksPerFullDay(w);
    }

    @Override
    public int ticksInDaytime(ResourceKey<Level> w) {
        return _check.test(w)? _alt.get().ticksInDaytime(w) : _impl.ticksInDaytime(w);
    }

    @Override
    public int getSeasonCount(Level w) {
        return _check(w)? _alt.get().getSeasonCount(w) : _impl.getSeasonCount(w);
    }

    @Override
    public int getSeasonSubseasonCount(Level w) {
        return _check(w)? _alt.get().getSeasonSubseasonCount(w) : _impl.getSeasonSubseasonCount(w);
    }

    @Override
    public int getSeasonDays(Level w) {
        return _check(w)? _alt.get().getSeasonDays(w) : _impl.getSeasonDays(w);
    }

    @Override
    public int getSeasonDaysOrDefault(Level w) {
        return _check(w)? _alt.get().getSeasonDays(w) : _impl.getSeasonDaysOrDefault(w);
    }

    @Override
    public int getFullYearDays(Level w) {
        return _check(w)? _alt.get().getFullYearDays(w) : _impl.getFullYearDays(w);
    }

    @Override
    public WorldSeason apply(Level w, BlockPos p) {
        return _check(w)? _alt.get().apply(w,p) : _impl.apply(w,p);
    }

    @Nonnull
    @Override
    public WorldSeason.Detailed getDetailedSeason(Level w, BlockPos at) {
        return _check(w)? _alt.get().getDetailedSeason(w,at) : _impl.getDetailedSeason(w,at);
    }

    @Override
    public TemperatureRange getTemperature(Level w, BlockPos at) {
        return _check(w)? _alt.get().getTemperature(w,at) : _impl.getTemperature(w,at);
    }

    @Override
    public String translationKey(@Nullable Level w, WorldSeason s) {
        // A null world never reaches the test and always goes to the normal provider.
        return ((w!=null) && _check(w))? _alt.get().translationKey(w,s) : _impl.translationKey(w,s);
    }

    /**
     * For a null world the predicate receives a null key, so any test passed in must accept null.
     */
    protected final boolean _check(final Level w) {
        return _check.test(w==null? null : w.m_46472_());
    }

    private final Predicate<ResourceKey<Level>> _check;
    private final Supplier<WorldSeason.Provider> _alt;

    /**
     * Not final and package-visible because SeasonsHelper.set swaps the inner provider of the
     * installed controlling wrapper.
     */
    @Nonnull
    WorldSeason.Provider _impl;

    @Nullable final String _name;

}// end of OverridingProvider


/**
 * No-op provider: the starting provider, the fallback for unknown ids, and the marker onConfigured
 * compares against by identity, so these checks depend on this single instance. It reports the
 * SharedGlue default day lengths, one season, an unknown season and FREEZING; methods not
 * overridden here use the interface defaults.
 */
static final WorldSeason.Provider DISABLED_ALMANAC = new WorldSeason.Provider() {
    @Nonnull @Override public String name() {
        return "DISABLED_ALMANAC";
        }
    @Override public int ticksPerFullDay(final ResourceKey<Level> w) {
        return SharedGlue.DEFAULT_TICKS_PER_FULL_DAYNIGHT_CYCLE();
        }
    @Override public int ticksInDaytime(final ResourceKey<Level> w) {
        return SharedGlue.DEFAULT_TICKS_DAY_TIME();
        }
    @Override public int getSeasonCount(final Level w) {
        return 1;
        }
    @Override public int getSeasonDays(final Level w) {
        return 20160;
        }
    @Override public int getFullYearDays(final Level w) {
        return 20160;
        }
    @Override public WorldSeason apply(final Level w, final BlockPos p) {
        return WorldSeason.UNKNOWN;
        }
    @Override public TemperatureRange getTemperature(final Level w, final BlockPos at) {
        return TemperatureRange.FREEZING;
        }
    @Override public String translationKey(final Level w, final WorldSeason s) {
        return "carrots:null";
        }
    @Override
    public BlockPos positionZero(Level w) {
        return BlockPos.f_121853_;
        }
    };// end of inline DISABLED_ALMANAC


/**
* Provider that determines the almanac season from the biome at a location; the
* season it reports never changes over time.
*
* @see WorldSeason.Provider
*/
static final WorldSeason.Provider UNCHANGING_BIOME_ALMANAC = new WorldSeason.Provider() {

    @Nonnull
    @Override
    public String name() {
        return "BY_BIOME_SEASON_ALMANAC";
        }

    @Override
    public int getSeasonCount(final Level w) {
        return 1;
        }
    @Override
    public int getSeasonDays(final Level w) {
        // Both the season length and the year length use DEFAULT_ALMANAC_DAYS, because the year
        // holds just one season.
        return LibConfig.DEFAULT_ALMANAC_DAYS;
        }
    @Override
    public int getFullYearDays(final Level w) {
        return LibConfig.DEFAULT_ALMANAC_DAYS;
        }
    @Override
    public WorldSeason apply(final Level w, final BlockPos p) {
        // The season depends only on the biome at the position, never on the time.
        return WorldSeason.fromBiome(w,p);
        }

    @Override
    public String translationKey(final Level w, final WorldSeason s) {
        return s.getTranslationKey();
        }
    };

/**
* Supplier for the unchanging by-biome seasons provider.
*
* @see #UNCHANGING_BIOME_ALMANAC
* @see SeasonsHelper.OverridingProvider
*/
static final Supplier<WorldSeason.Provider> UNCHANGING_s = ()->UNCHANGING_BIOME_ALMANAC;

/**
 * Maps config ids to builtin providers; several ids share one provider. An id that is not a key
 * here resolves to DISABLED_ALMANAC when onConfigured looks it up.
 */
private static final Map<String,WorldSeason.Provider> _IMPLS = Util.m_137469_(new HashMap<>(), m->{
    m.put("*DEFAULT*", WorldSeason.BY_CONFIGURED_ALMANAC);
    m.put("config", WorldSeason.BY_CONFIGURED_ALMANAC);
    m.put("84x4", WorldSeason.BY_84DAY_4SEASON_ALMANAC);
    m.put("sereneseasons", WorldSeason.BY_84DAY_4SEASON_ALMANAC);
    m.put("biome", UNCHANGING_BIOME_ALMANAC);
    m.put("disabled", DISABLED_ALMANAC);
    });

/**
 * Set by initDefaults; while false, onConfigured does nothing and isEnabled reports false.
 */
private static boolean Env_POSSIBLE = false;
@Nonnull private static ModIntegration Env_modSelected = ModIntegration.MINECRAFT;
/**
 * Result of the last onConfigured call; reset to false by clearConfigured.
 */
private static boolean Env_ENABLED = false;

/**
 * Null until initController succeeds; after that it stays installed for the rest of the run.
 */
private static SeasonsHelper.OverridingProvider WRAPPER = null;
private static WorldSeason.Provider _spiInstance = DISABLED_ALMANAC;

public static final boolean isEnabled() {
    return Env_POSSIBLE && Env_ENABLED;
    }

static final void initDefaults() {
    // Seasons are possible by default only with Garden Calypso loaded or in the dev environment; a
    // loaded Serene Seasons overrides this either way below.
    Env_POSSIBLE = ModIntegration.GARDEN_CALYPSO.isLoaded() || LibConfig.__devEnvironment();
    ModIntegration want = ModIntegration.CARROTS_LIB;
    Flag skipped = Flag.ofFalse();
    if (ModIntegration.SERENE_SEASONS.isLoaded()) {
        // A loaded but unaccepted Serene Seasons turns seasons off entirely, even if Garden
        // Calypso would allow them; the skipped flag is filled for the log line below.
        if (!ModIntegration.isLoadedAndValid(ModIntegration.SERENE_SEASONS, null, skipped)) {
            Env_POSSIBLE = false;
            want = ModIntegration.MINECRAFT;
            }
        else {
            Env_POSSIBLE = true;
            want = ModIntegration.SERENE_SEASONS;
            }
        }
    Env_modSelected = want;
    // Logs an empty choice when seasons are not possible.
    String avail = Env_POSSIBLE? Env_modSelected.modid() : "";
    LibInfo.LOG.debug("Season provider checked: possible={}, choice=[{}], wrong-version={}", Env_POSSIBLE?"Y":"N", avail, skipped);
    }

static final boolean onConfigured(@Nullable MinecraftServer gameInstance) {
    // Returns without touching Env_ENABLED or the current provider.
    if (!Env_POSSIBLE) return false;
    ModIntegration want = LibConfig.getPreferredEnvironImpl();
    // A configured preference of CARROTS_LIB means "use whatever initDefaults detected".
    if (want==ModIntegration.CARROTS_LIB) want = Env_modSelected;
    // Example: config prefers SERENE_SEASONS but CARROTS_LIB was detected, so allowed is false; no
    // provider is set and Env_ENABLED becomes false.
    boolean allowed = (want != ModIntegration.MINECRAFT) && ((want==ModIntegration.CARROTS_LIB) || (want==Env_modSelected));
    if (allowed) {
        WorldSeason.Provider altC = DISABLED_ALMANAC;
        if (want==ModIntegration.SERENE_SEASONS) {
            altC = new OverridingProvider(null, WorldSeason::isTheNetherOrTheEnd, UNCHANGING_s, new SereneSeasonsLinkImpl());
            LibInfo.LOG.info("Setting Serene Seasons mod as default season provider");
            }
        else if (want==ModIntegration.CARROTS_LIB) {
            final String id = LibConfig.getPreferredAlmanacImpl();
            // An unknown id gives DISABLED_ALMANAC, which the check below then treats as disabled.
            WorldSeason.Provider match = _IMPLS.getOrDefault(id, DISABLED_ALMANAC);
            if (match==DISABLED_ALMANAC) {
                LibInfo.LOG.info("Setting default season provider ({}) as disabled/no-op", id);
                }
            else {
                match = new OverridingProvider(null, WorldSeason::isTheNetherOrTheEnd, UNCHANGING_s, match);
                LibInfo.LOG.info("Setting {} builtin as default season provider", id);
                }
            altC = match;
            }
        // Tracking must also be switched on in the config; a disabled provider turns the whole
        // feature off.
        allowed = LibConfig.includeAlmanacTracking() && altC != DISABLED_ALMANAC;
        if (allowed) {
            // The biome provider is configured first because the new wrapper can route the nether
            // and end to it.
            UNCHANGING_BIOME_ALMANAC.onConfigured(gameInstance);
            SeasonsHelper.set(altC);
            // get() here returns the provider just set, or the controlling wrapper, which passes
            // onConfigured on to its inner provider.
            if (altC != UNCHANGING_BIOME_ALMANAC)
                get().onConfigured(gameInstance);
            }
        else {
            SeasonsHelper.set(DISABLED_ALMANAC);
            LibInfo.LOG.info("Season provider and tracking is disabled (not required by any mod) [FINAL]");
            }
        }
    // Also records false when the preference check above failed, even though the provider was left
    // unchanged in that case.
    Env_ENABLED = allowed;
    return Env_ENABLED;
    }

public static final void clearConfigured() {
    // Clearing goes through get(), so when a controlling wrapper is installed it reaches the inner
    // provider; the wrapper itself stays in place.
    if (Env_POSSIBLE) {
        get().clearConfigured();
        SeasonsHelper.set(DISABLED_ALMANAC);
        Env_ENABLED = false;
        LibInfo.LOG.debug("Season provider reset");
        }
    }

@Nonnull
static final WorldSeason.Provider get() {
    return _spiInstance;
    }

private static final void set(final WorldSeason.Provider impl) {
    // While the controlling wrapper is active, only its inner provider changes, so calls still
    // route through its test.
    if (_spiInstance==WRAPPER) {
        WRAPPER._impl = impl;
        }
    else {
        _spiInstance = impl;
        }
    }

/**
* Installs a controlling wrapper around the season provider so a Wabbity mod can
* take over season calculations for the worlds its test selects; all other worlds
* keep using the normally configured provider. Only the first call installs the
* wrapper.
* @param from the (appropriate) mod trying to take control of season calculations
* @param test function that determines if caller's provider services a world
* @param altimpl a supplier for caller's seasons provider (don't have to load it if not used)
* @return true if the wrapper was installed by this call
*/
public static final boolean initController(final ModIntegration from, final Predicate<ResourceKey<Level>> test, final Supplier<WorldSeason.Provider> altimpl) {
    Objects.requireNonNull(test, "Dominant season provider test");
    Objects.requireNonNull(altimpl, "Dominant season provider");
    // The caller must be a Wabbity mod other than CARROTS_LIB; otherwise Validate throws an
    // IllegalArgumentException.
    Validate.isTrue(((from != ModIntegration.CARROTS_LIB) && ModIntegration.isOneOfWabbits(from)), "Only Wabbity mods allowed to control almanac season. Does not recognize %s", from);
    boolean changed = false;
    if (WRAPPER==null) {
        // The wrapper starts with DISABLED_ALMANAC inside; a later onConfigured call puts the
        // configured provider there through set.
        WRAPPER = new OverridingProvider(from.name()+"_ALMANAC", test, altimpl, DISABLED_ALMANAC);
        _spiInstance = WRAPPER;
        changed = true;
        LibInfo.LOG.info("Changing almanac season controller to "+WRAPPER._name);
        }
    // Later calls return false, and their test and supplier are ignored.
    return changed;
    }

}// end of SeasonsHelper

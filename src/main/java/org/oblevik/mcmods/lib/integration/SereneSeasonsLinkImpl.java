/*
 * Supplies seasons from Serene Seasons through the WorldSeason.Provider interface. onConfigured
 * finds the server level whose key equals Level.f_46428_, checks the Serene Seasons config against
 * this library's requirements, and stores a tick offset for the starting sub-season along with
 * whether it ran without a server world. In strict mode a failed requirement throws
 * IncompatibleConfigException; otherwise problems are only logged. The query methods read Serene
 * Seasons' season state again on every call. nowTicks adds the stored offset, which stays zero
 * until onConfigured has run.
 */
package org.oblevik.mcmods.lib.integration;

import java.util.Locale;
import java.util.stream.Stream;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;

import org.oblevik.mcmods.lib.LibConfig;
import org.oblevik.mcmods.lib.LibInfo;
import org.oblevik.mcmods.lib.SharedGlue;
import org.oblevik.mcmods.lib.api.TimeFrame;
import org.oblevik.mcmods.lib.api.WorldSeason;

import sereneseasons.api.SSGameRules;
import sereneseasons.api.season.ISeasonState;
import sereneseasons.api.season.Season;
import sereneseasons.api.season.SeasonHelper;
import sereneseasons.config.ServerConfig;

/**
* Season provider that delegates season calculations to the Serene Seasons mod.
* @c Note: Class should only be loaded if Serene Seasons is recognized and made active.
*
* @see WorldSeason.Provider
*/
public final class SereneSeasonsLinkImpl implements WorldSeason.Provider {

    private static final int _SS_NUM_SEASONS = 4;
    private static final int _SS_NUM_SUBSEASONS = 3;
    /**
     * Lower-case Serene Seasons season names indexed by ordinal, which apply uses to turn the
     * current season into a WorldSeason.
     */
    private static final String[] _NAMES_LC = Stream.of(Season.values()).map(s->s.name().toLowerCase(Locale.ROOT)).toArray(String[]::new);

    @Override
    @Nonnull
    public String name() {
        return "SERENESEASONS_ALMANAC";
        }

    // True when configured without a server world (client side)
    @Override
    public final boolean isUnknowing() {
        return _clientSideConfigured;
        }

    private static final void logFatalOutOfSync(final String reason) {
        LibInfo.LOG.fatal("ALMANACS WILL BE OUT-OF-SYNC - Serene Seasons config: {}!", reason);
        }

    private static final void logNonfatalWarning(final String reason) {
        LibInfo.LOG.error("ALMANAC GAMEPLAY issue- Serene Seasons config: {}!", reason);
        }

    /*package*/static final class IncompatibleConfigException extends IllegalStateException {
        IncompatibleConfigException() {
            super("Serene Seasons & GardenCalypso incompatibility");
            }
        }

    @Override
    public void onConfigured(@Nullable MinecraftServer gameInstance) {
        // Strict checking applies only when a server instance is given and AlmanacHelper asks for
        // strict requirements.
        final boolean strict = (gameInstance!=null) && AlmanacHelper.STRICT_REQUIREMENTS();
        boolean requirements_met = true;
        Level w = null;
        if (gameInstance!=null) {
            // If no level has that key, w stays null and the world-based checks below are skipped.
            for (Level _w : gameInstance.m_129785_()) {
                if (_w.m_46472_()==Level.f_46428_) {
                    w = _w;
                    break;
                    }
                }
            }
        int offset = 0;
        final boolean ss = SharedGlue.isaServerWorld(w);
        // True with no server instance, no matching level, or a level that is not a server world.
        _clientSideConfigured = !ss;
        final int TPD = LibConfig.__ticksPerFullDay();
        if (w!=null) {
            final ISeasonState sd = SeasonHelper.getSeasonState(w);
            offset = ServerConfig.startingSubSeason.get();
            if (offset > 0) {
                // startingSubSeason counts from 1: a value of 3 gives an offset of two sub-season
                // durations, and a value of 1 gives 0.
                offset = (offset-1) * sd.getSubSeasonDuration();
                }
            else {
                offset = 0;
                logFatalOutOfSync("starting sub-season is random (should be zero)");
                requirements_met = false;
                }
            final int min_season_days_for_crops = strict? LibConfig.DEFAULT_SEASON_DAYS : WorldSeason.MIN_SEASON_DAYS_FOR_CROPS();
            // Compared in ticks. For example, 20 days at 24000 ticks per day requires a season of
            // at least 480000 ticks.
            final long min_crop_season_ticks = (min_season_days_for_crops*TPD);
            // Only server worlds are checked; strict mode turns this warning into a failure.
            if (ss && sd.getSeasonDuration() < min_crop_season_ticks) {
                logNonfatalWarning("seasons are too short for crop growth (should be at least "+min_season_days_for_crops+" game days)");
                if (strict) requirements_met = false;
                }
            }
        else {
            // In strict mode, not finding the level is itself a failure.
            if (strict) requirements_met = false;
            }
        __day1TickOffset = offset;
        // Serene Seasons' day length must match the library's ticks per day, or the two almanacs
        // drift apart.
        if (ss && (TPD > 0)) {
            final int ticksperday = (int) ServerConfig.dayDuration.get();
            if (ticksperday != TPD) {
                logFatalOutOfSync("ticks per day differs from Carrots Library configuration (should be the same)");
                requirements_met = false;
                }
            }
        if (ss && !w.m_46469_().m_46207_(SSGameRules.RULE_DOSEASONCYCLE)) {
            logNonfatalWarning("season-cycling is disabled");
            if (strict) requirements_met = false;
            }
        // Without strict mode every problem above is only logged and configuration goes ahead.
        if (strict && !requirements_met) {
            LibInfo.LOG.fatal("SERENE SEASONS CONFIG IS INCOMPATIBLE WITH LIB MODS' REQUIREMENTS; CONSULT MOD DOCUMENTATION");
            throw new IncompatibleConfigException();
            }
        }

    @Override
    public long nowTicks(final Level w) {
        return SharedGlue.tickingTime(w) + __day1TickOffset;
        }

    @Override
    public final int ticksPerFullDay(final ResourceKey<Level> w) {
        // Always reads the Serene Seasons config value; the world key is ignored.
        return ServerConfig.dayDuration.get();
        }

    @Override
    @Nonnull
    public final WorldSeason apply(final Level w, final BlockPos p) {
        ISeasonState sd = SeasonHelper.getSeasonState(w);
        return WorldSeason.fromFast(_NAMES_LC[sd.getSeason().ordinal()]);
        }

    @Override
    public final boolean hasDetailedSeasons(final Level w) {
        return true;
        }

    private int subseasonDay(Level w) {
        final int season_day = AlmanacHelper.getSeasonDay(w);
        // Example: a 24-day season gives 8-day sub-seasons; season day 9 maps to 1, and day 16
        // gives a remainder of 0, which becomes 8, so results run from 1 to 8.
        final int sub_season_days = getSeasonDays(w) / _SS_NUM_SUBSEASONS;
    	int day_ss = (season_day % sub_season_days);
    	if (day_ss==0) day_ss = sub_season_days;
        return day_ss;
        }

    @Override
    public final WorldSeason.Detailed getDetailedSeason(final Level w, final BlockPos p) {
        final ISeasonState sd = SeasonHelper.getSeasonState(w);
        final TimeFrame when;
        switch (sd.getSubSeason()) {
            case EARLY_AUTUMN:
            case EARLY_SPRING:
            case EARLY_SUMMER:
            case EARLY_WINTER:
                when = TimeFrame.EARLY;
                break;
            case LATE_AUTUMN:
            case LATE_SPRING:
            case LATE_SUMMER:
            case LATE_WINTER:
                when = TimeFrame.LATE;
                break;
            // Sub-seasons that are neither EARLY nor LATE count as MID.
            default:
                when = TimeFrame.MID;
            }
        return new WorldSeason.Detailed(apply(w, p), when, subseasonDay(w));
        }

    @Override
    public final int getSeasonDays(final Level w) {
        final ISeasonState sd = SeasonHelper.getSeasonState(w);
        // Integer division: a 192000-tick season with 24000-tick days gives 8 days.
        return (sd.getSeasonDuration()) / sd.getDayDuration();
        }

    @Override
    public final int getFullYearDays(final Level w) {
        // The year is four seasons of equal length.
        return getSeasonDays(w) * _SS_NUM_SEASONS;
        }

    @Override
    public int getSeasonCount(Level w) {
        return _SS_NUM_SEASONS;
        }

    @Override
    public int getSeasonSubseasonCount(Level w) {
        return _SS_NUM_SUBSEASONS;
        }

    /**
     * Both fields are set only by onConfigured.
     */
    private int __day1TickOffset;
    private boolean _clientSideConfigured;
    }

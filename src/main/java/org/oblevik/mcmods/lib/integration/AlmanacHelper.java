/*
 * Answers season, day/night, calendar and deadline questions for a level through static methods
 * that delegate to the season and day/night providers supplied by the shared _HELPERS link.
 * Calendar values are built from a tick count and a ticks-per-day figure, and two clocks are in
 * use: the almanac clock from the season provider's nowTicks, and game time from
 * SharedGlue.gameTime, which the expiry methods use. Setup runs initDefaults first, then
 * onConfigured once a server exists, and clearConfigured before a reload. The static _HELPERS link
 * and ROLLOVER_HANDLER are shared by every caller.
 */
package org.oblevik.mcmods.lib.integration;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;

import org.oblevik.mcmods.lib.LibConfig;
import org.oblevik.mcmods.lib.LibInfo;
import org.oblevik.mcmods.lib.Locations;
import org.oblevik.mcmods.lib.ModIntegration;
import org.oblevik.mcmods.lib.SharedGlue;
import org.oblevik.mcmods.lib.Strings;
import org.oblevik.mcmods.lib.api.DayNightState;
import org.oblevik.mcmods.lib.api.TimeFrame;
import org.oblevik.mcmods.lib.api.WorldSeason;
import org.oblevik.mcmods.lib.impl.almanac.AlmanacRolloverEventHandler;
import org.oblevik.mcmods.lib.impl.almanac.DayOfWeek;
import org.oblevik.mcmods.lib.impl.almanac.TimeSensitivity;
import org.oblevik.mcmods.lib.impl.client.CarrotsLibClient;
import org.oblevik.mcmods.lib.impl.mod.OptionalEventHandlerRef;

/**
 * Facade for in-game "time" features like seasons of the year
 * along with game day/night and elapsed 'age' of game time. 
 */
@ParametersAreNonnullByDefault
public final class AlmanacHelper
{
    //#region Strict helpers config (internal)

    /** True when the Garden Calypso integration is loaded. */
    public static final boolean STRICT_REQUIREMENTS() { return ModIntegration.GARDEN_CALYPSO.isLoaded(); }

    //#endregion
    //#region Static helpers framework support

    public interface SPILink
    {
        /**
         * Each default resolves its provider on every call through the helper's get(), so a
         * reconfigured provider is picked up without replacing this link.
         */
        default ModIntegration modid() { return ModIntegration.CARROTS_LIB; }
        default WorldSeason.Provider seasonOracle() { return SeasonsHelper.get(); }
        default DayNightState.Provider daynightOracle() { return DayNightHelper.get(); }
    }
    /** Active helper links used by all calls. */
    static SPILink _HELPERS = new SPILink() { };

    //#endregion
    //#region Static initializers

    public static final void initDefaults() {
        // Day/night defaults are set before season defaults; onConfigured and clearConfigured keep
        // the same order.
        DayNightHelper.initDefaults();
        SeasonsHelper.initDefaults();
        LibInfo.LOG.debug("Almanac helpers initialized");
    }

    /**
     * The season helper reports whether seasons are enabled; the rollover handler receives a
     * method reference rather than that boolean, so it can re-check the state later.
     */
    public static final void onConfigured(MinecraftServer gameInstance) {
        DayNightHelper.onConfigured();
        boolean enabled = SeasonsHelper.onConfigured(gameInstance);
        ROLLOVER_HANDLER.onConfigured(SeasonsHelper::isEnabled);
        // The client notification runs only in a dev environment and only on the client dist,
        // choosing the enabled or disabled callback.
        if (LibConfig.__devEnvironment()) {
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> (enabled? CarrotsLibClient::almanacConfigured_Y : CarrotsLibClient::almanacConfigured_N));
        }
        LibInfo.LOG.debug("Almanac helpers (re)configured");
    }

    /**
     * Undoes onConfigured for both helpers and the rollover handler, leaving defaults until the
     * next configuration.
     */
    public static final void clearConfigured() {
        DayNightHelper.clearConfigured();
        SeasonsHelper.clearConfigured();
        ROLLOVER_HANDLER.clearConfigured();
        LibInfo.LOG.debug("Almanac helpers reset to await config-load");
    }

    //#endregion
    //#region Locations

    public static final BlockPos safeLocation(Level w) { return _HELPERS.seasonOracle().positionZero(w); }

    /**
     * Uses the provider's fixed reference position only when seasons vary by location; otherwise
     * the world spawn point is enough.
     */
    public static final BlockPos safeLocationOrSpawn(Level w) {
        WorldSeason.Provider t = _HELPERS.seasonOracle();
        return (t.locationSensitive(w)? safeLocation(w) : Locations.getSpawnPoint(w));
    }

    //#endregion
    //#region Seasons

    public static final WorldSeason getSeason(Level w,BlockPos at) {
        return _HELPERS.seasonOracle().apply(w,at);
    }

    /**
     * Returns UNKNOWN instead of asking the provider when the block at that position is not
     * loaded.
     */
    public static final WorldSeason getSeasonConservatively(final Level w,BlockPos at) {
        return (Locations.isBlockLoaded(w,at)? _HELPERS.seasonOracle().apply(w,at) : WorldSeason.UNKNOWN);
    }

    public static final WorldSeason getSeason(Level w) { return getSeason(w,safeLocation(w)); }

    public static final boolean isNetherOrEnd(@Nullable Level w) {
        ResourceKey<Level> wk = ((w==null)? null : w.m_46472_());
        return (wk==Level.f_46429_||wk==Level.f_46430_);    //TODO better 'resource location' based checks for other dimensions
    }

    /**
     * Clamps the count to at least 1 so callers can divide by it.
     */
    public static final int numberSubseasons(Level w) {
        int n = _HELPERS.seasonOracle().getSeasonSubseasonCount(w);
        if (n < 1) n = 1;
        return n;
    }

    /**
     * A provider with its own detailed seasons, one of the two special levels, or a single season
     * answers directly. Otherwise the season is split into equal subseasons. Example: 24 days per
     * season and 3 subseasons gives a divisor of 8; season day 10 is over 8 but at most 16, so
     * MID, and 10 % 8 gives subseason day 2. Season day 16 gives 0, which is replaced by 8.
     */
    public static final WorldSeason.Detailed getDetailedSeason(final Level w,BlockPos at,boolean conservatively) {
        final WorldSeason.Provider t = _HELPERS.seasonOracle();
        if (at==null) at = safeLocation(w);
        // A null position was already replaced by the safe location above, so the provider always
        // receives a position.
        if (t.hasDetailedSeasons(w) || isNetherOrEnd(w) || t.getSeasonCount(w) == 1) return t.getDetailedSeason(w,at);
        if (conservatively && !Locations.isBlockLoaded(w,at)) return WorldSeason.Detailed.UNKNOWN;
        WorldSeason g = getSeason(w,at);
        int dayOfWeek = getSeasonDay(w);
        int subseasons = numberSubseasons(w);
        int subseasonDayDivisor = daysPerSeason(w) / subseasons;
        TimeFrame frame = (subseasons==1)? TimeFrame.MID : ((dayOfWeek<=subseasonDayDivisor)? TimeFrame.EARLY : ((dayOfWeek<=2*subseasonDayDivisor)? TimeFrame.MID : TimeFrame.LATE));
        int dayDiff = dayOfWeek % subseasonDayDivisor;
        if (dayDiff==0) dayDiff = subseasonDayDivisor;
        return new WorldSeason.Detailed(g,frame,dayDiff);
    }
    public static final WorldSeason.Detailed getDetailedSeason(Level w,BlockPos at) { return getDetailedSeason(w,at,true); }

    //#endregion
    //#region Days of seasons

    public static final int daysPerSeason(Level w) { return _HELPERS.seasonOracle().getSeasonDaysOrDefault(w); }

    /**
     * Elapsed days are 0-based, so the result is 1-based. Example: 30 elapsed days with 24 days
     * per season gives 30 % 24 + 1 = 7.
     */
    public static final int getSeasonDay(Level w) { return (getElapsedDays(w)%daysPerSeason(w))+1; }

    /**
     * Takes a 1-based day number. Example: day 25 with 24 days per season gives 24 % 24 + 1 = 1.
     * Any value below 1 returns 1.
     */
    public static final int getSeasonDay(int currentDay,int daysPerSeason) {
        if (currentDay < 1 || daysPerSeason < 1) return 1;
        return (currentDay-1)%daysPerSeason + 1;
    }

    //#endregion
    //#region Season display names

    public static final String getTranslationKey(@Nullable Level w,WorldSeason season) {
        return _HELPERS.seasonOracle().translationKey(w,season);
    }

    public static final MutableComponent getSeasonDisplayName(@Nullable Level w,WorldSeason season) {
        return Strings.translatable(getTranslationKey(w,season),season);
    }

    //#endregion
    //#region General years/days

    /** The largest possible number of days over a full year. Informational. */
    public static final int maxDaysPerFullYear() { return 1680; }

    /** The current days per year. */
    public static final int daysPerFullYear(@Nullable Level w) { return _HELPERS.seasonOracle().getFullYearDays(w); }

    /**
     * Rounds up, so any partial year counts. Example: 2500 ticks over a 1000-tick year gives year
     * 3; zero ticks gives 0, replaced by 1.
     */
    public static final int getCurrentYear(Level w) {
        long ticksperyear = daysPerFullYear(w) * ticksPerFullDay(w);
        int y = (int)Math.ceil(((double)__almanacNowTicks(w))/(ticksperyear));
        if (y==0) y = 1;
        return y;
    }

    /**
     * 0-based elapsed days mapped to a 1-based day within the year.
     */
    public static final int getYearDay(Level w) { return (getElapsedDays(w)%daysPerFullYear(w))+1; }

    static final MutableComponent getShorthandYearDayLabel(Level w,int elapsedDays,@Nullable String tm,@Nullable String label) {
        int daysperyear = daysPerFullYear(w);
        // Uses floor division plus one, so years are 1-based. Example: 100 days per year and 250
        // elapsed days gives year 3, day 51.
        int y = (elapsedDays/daysperyear)+1;
        int d = (elapsedDays%daysperyear)+1;
        // With no label the default year/day abbreviation key is used; tm is passed as the third
        // format argument and may be null.
        return Strings.translatable(LibInfo.lstring((label==null)? "almanac.yearDay.abbrev" : label),y,d,tm);
    }

    public static final MutableComponent getShorthandYearDayLabel(Level w) { return getShorthandYearDayLabel(w,getElapsedDays(w),null,null); }

    public static final MutableComponent getShorthandYearDayLabel(Level w,int elapsedDays) { return getShorthandYearDayLabel(w,elapsedDays,null,null); }

    public static final MutableComponent getShorthandGameYearDayLabel(Level w,int elapsedDays) { return getShorthandYearDayLabel(w,elapsedDays,null,"almanac.gameyearDay.abbrev"); }

    /**
     * Shifts the tick hour by 6 so that tick 0 shows as 6 AM. Example: 13500 gives hour 13 + 6 =
     * 19, so 7 PM, and minutes 500 * 60 / 1000 = 30, giving "7:30 PM". Tick 18000 gives hour 0,
     * shown as 12 AM.
     */
    public static final String getShorthandTimeOfDayEN(long time) {
        long hr = (((time/1000)+6)%24);
        long mn = (time%1000)*60/1000;
        String ampm = "AM";
        if (hr >= 12) { hr -= 12; ampm = "PM"; }
        if (hr >= 12) { hr -= 12; ampm = "AM"; }
        if (hr==0) hr = 12;
        // Prefixes a zero and keeps the last two characters, so 5 minutes shows as "05".
        String mm = "0" + mn;
        mm = mm.substring(mm.length() - 2);
        return hr + ":" + mm + " " + ampm;
    }

    /**
     * The expiry tick count becomes both the year/day and the clock time in one label.
     */
    public static final MutableComponent getShorthandExpiryLabel(ServerLevel w,long expiry) {
        int elapsedDays = getElapsedDays(w,expiry);
        return getShorthandYearDayLabel(w,elapsedDays,getShorthandTimeOfDayEN(expiry),"almanac.expires.abbrev");
    }

    //#endregion
    //#region General time of day state (day, night etc)

    public static final DayNightState getDayNightState(Level w) {
        // Uses the provider's safe reference position instead of a caller-supplied one.
        return getDayNightState(w,safeLocation(w));
    }

    public static final DayNightState getDayNightState(Level w,BlockPos at) {
        return _HELPERS.daynightOracle().apply(w,at);
    }

    /**
     * Returns UNKNOWN without asking the provider when the block is not loaded.
     */
    public static final DayNightState getDayNightStateConservatively(Level w,BlockPos at) {
        return (Locations.isBlockLoaded(w,at)? _HELPERS.daynightOracle().apply(w,at) : DayNightState.UNKNOWN);
    }

    /**
     * Delegates to the day/night provider's detailed form at the given position.
     */
    public static final DayNightState.Detailed geDetailedDayNightState(Level w,BlockPos at) {
        return _HELPERS.daynightOracle().getDetailedTimeOfDay(w,at);
    }

    //#endregion
    //#region Standard time of day state (midnight, high sun etc)

    static final long __almanacNowTicks(Level w) { return _HELPERS.seasonOracle().nowTicks(w); }

    /**
     * Resolves the level to the key the provider prefers, so a null level still gets a day length.
     */
    public static final int ticksPerFullDay(@Nullable Level w) { return ticksPerFullDay(_HELPERS.seasonOracle().bestID(w)); }

    public static final int ticksPerFullDay(@Nonnull ResourceKey<Level> w) { return _HELPERS.seasonOracle().ticksPerFullDay(w); }

    /**
     * Uses the provider's day length for the fixed key Level.f_46428_.
     */
    public static final int ticksPerFullDay() { return ticksPerFullDay(Level.f_46428_); }

    /** Length in ticks of the daytime part of a full day. */
    public static final int ticksInDaytime(@Nullable Level w) { return _HELPERS.seasonOracle().ticksInDaytime(_HELPERS.seasonOracle().bestID(w)); }

    /*
     * Ticks elapsed within the current day, with the current time shifted by the given delta ticks first.
     */
    public static final int getDayElapsedTicks(Level w,BlockPos at,int delta) {
        // Example: 24000 ticks per day, now 50000 and delta 1000 give 51000 % 24000 = 3000. The
        // final modulus keeps a non-negative value within int range before the cast.
        return (int)((__almanacNowTicks(w)+delta) % ((long)ticksPerFullDay(w)) % Integer.MAX_VALUE);
    }

    /**
     * Position-based check; the overload below passes already-known states and needs no level.
     */
    public static final boolean isTimeOfDay(Level w,BlockPos at,@Nonnull DayNightState want) {
        return _HELPERS.daynightOracle().matches(w,at,want);
    }

    public static final boolean isTimeOfDay(Level w,@Nonnull DayNightState want) {
        return _HELPERS.daynightOracle().matches(w,safeLocation(w),want);
    }

    public static final boolean isTimeOfDay(DayNightState state,@Nonnull DayNightState want) {
        return _HELPERS.daynightOracle().matches(state,want);
    }

    //#endregion
    //#region Special time things like number elapsed game days

    public static final int getElapsedDays(Level w) { return getElapsedDays(w,__almanacNowTicks(w)); }

    /**
     * Uses the overworld resolved from the given server.
     */
    public static final int getOverworldElapsedDays(@Nullable MinecraftServer mc) { return getElapsedDays(Locations.getOverworld(mc)); }

    /**
     * Rounds up and maps tick 0 to day 1. Example: with 24000 ticks per day, tick 24000 is day 1
     * and tick 24001 is day 2.
     */
    private static final int __almanacCurrentDay(Level w,long __nowTicks,long __TPD) {
        int d = (int)((Math.ceil(((double)__nowTicks)/__TPD)) % Integer.MAX_VALUE);
        if (d==0) d = 1;
        return d;
    }

    public static final int getCurrentDay(Level w) {
        return __almanacCurrentDay(w,__almanacNowTicks(w),ticksPerFullDay(w));
    }

    /**
     * Falls back to the shared server when none is given.
     */
    public static final int getOverworldCurrentDay(@Nullable MinecraftServer mc) {
        if (mc==null) mc = SharedGlue.getMCServer();
        return getCurrentDay(Locations.getOverworld(mc));
    }

    /**
     * Rounds down, unlike the current-day count. Example: 24001 ticks with 24000 per day is 1
     * elapsed day.
     */
    public static final int getElapsedDays(Level w,long ticks) { return (int)((ticks/ticksPerFullDay(w)) % Integer.MAX_VALUE); }

    /**
     * Returns 999999 when e.m_6084_() is false. A negative tick count falls back to e.f_19797_,
     * and days are measured using the overworld's day length.
     */
    public static final int getElapsedAgeInDays(@Nonnull LivingEntity e,long ticksExisted) {
        if (!e.m_6084_()) return 999999;
        Level wrt = Locations.getOverworld(e.m_20194_());
        if (ticksExisted < 0) ticksExisted = e.f_19797_;
        return getElapsedDays(wrt,ticksExisted);
    }

    /**
     * Returns 999999999 when no server can be found.
     */
    public static final long getOverworldNowTime(@Nullable MinecraftServer mc) {
        long now = 999999999;
        if (mc==null) {
            mc = SharedGlue.getMCServer();
        }
        if (mc!=null) now = getNowTime(mc.m_129783_());
        return now;
    }

    /**
     * Returns 999999 when te.m_58898_() is false; days use the overworld's day length.
     */
    public static final int getElapsedAgeInDays(@Nonnull BlockEntity te,long ticksElapsed) {
        if (!te.m_58898_()) return 999999;
        Level wrt = Locations.getOverworld(te.m_58904_().m_7654_());
        return getElapsedDays(wrt,ticksElapsed);
    }

    /**
     * Returns the current almanac tick count; or, for a relativeTo other than NOW,
     * the last tick of the current day, week, month, season or year.
     */
    public static final long getTicks(Level w,TimeSensitivity relativeTo) {
        // Each case extends untilEOD, the last tick of the current 1-based day. Example: 1000
        // ticks per day and now at 2500 give day 3, so untilEOD is 2999; with 24 days per season
        // on season day 10, EOS adds 14 days to give 16999.
        if (relativeTo == null || relativeTo == TimeSensitivity.NOW) return __almanacNowTicks(w);
        long TPD = (long)ticksPerFullDay(w);
        int currentDay = getCurrentDay(w);
        long untilEOD = (TPD*currentDay)-1;
        switch (relativeTo) {
        case EOD: return untilEOD;
        case EOS: {
            int m = daysPerSeason(w) - getSeasonDay(w);
            return untilEOD+(m*TPD);
            }
        case EOW: {
            // DayOfWeek.from is given a 0-based day, so day 1 maps to index 0.
            int d = DayOfWeek.LAST_DAY.index() - DayOfWeek.from(currentDay-1).index();
            return untilEOD+(d*TPD);
            }
        case EOM: {
            // When the detailed season carries a subseason day, only the rest of that subseason is
            // added; otherwise the subseason length times the timeframe's order index gives its
            // last season day.
            WorldSeason.Detailed wd = getDetailedSeason(w,null);
            int z = daysPerSeason(w) / numberSubseasons(w);
            int m;
            if (wd.hasDay()) {
                m = z - wd.getSubseasonDay();
            }
            else {
                z *= TimeFrame.orderIndex(wd.timeframe);
                m = z - getSeasonDay(w);
            }
            return untilEOD+(m*TPD);
            }
        case EOY: {
            // Days left after today within the year, using the same 1-based year day as
            // getYearDay.
            int d = daysPerFullYear(w) - getYearDay(w);
            return untilEOD+(d*TPD);
            }
        default: return __almanacNowTicks(w);
        }
    }

    /**
     * NOW always gives zero; otherwise the gap in almanac ticks from now to that boundary.
     */
    public static final long getTicksFromNow(Level w,TimeSensitivity relativeTo) { 
        if (relativeTo==null||relativeTo==TimeSensitivity.NOW) return 0;
        return getTicks(w,relativeTo) - __almanacNowTicks(w);
    }

    public static final long getNowTime(@Nonnull Level w) { return getTicks(w,TimeSensitivity.NOW); }

    /**
     * The delay is added after snapping to the boundary, so a delay of 0 with EOD gives the last
     * tick of today.
     */
    public static final long getFutureTime(@Nonnull Level zone,long minDelayTicks,@Nonnull TimeSensitivity relTo) {
        return getTicks(zone,relTo) + minDelayTicks;
    }

    public static final long getFutureTime(@Nonnull Level zone,long minDelayTicks) {
        return getNowTime(zone) + minDelayTicks;
    }

    /**
     * Clamped at zero, so a past deadline reports no ticks left.
     */
    public static final long getCountdownTicksLeft(@Nonnull Level zone,long soonestTimeTicks) {
        return Math.max(0,soonestTimeTicks - getNowTime(zone));
    }

    /**
     * A non-positive target always gives false.
     */
    public static final boolean isBeforeTime(@Nonnull Level zone,long soonestTimeTicks) {
        return (soonestTimeTicks>0)? (getNowTime(zone) < soonestTimeTicks) : false;
    }

    /**
     * Has no special case for non-positive targets: true whenever now is at or past the target.
     */
    public static final boolean isAfterOrAtTime(@Nonnull Level zone,long soonestTimeTicks) { 
        boolean after = true;
        long now = getNowTime(zone);
        if (now < soonestTimeTicks) after = false;
        return after;
    }

    /**
     * Like getTicks, but the current day and untilEOD come from game time. getSeasonDay,
     * getCurrentDay and getYearDay still read the almanac clock, and EOM has no case, so it
     * returns the current game time.
     */
    public static final long gameTicks(Level w,TimeSensitivity relativeTo) {
        final long TPD = (long)ticksPerFullDay(w);
        final long nowTicks = SharedGlue.gameTime(w);
        if (relativeTo == null || relativeTo == TimeSensitivity.NOW) return nowTicks;
        int currentDay = __almanacCurrentDay(w,nowTicks,TPD);
        long untilEOD = (TPD*currentDay)-1;
        switch (relativeTo) {
        case EOD: return untilEOD;
        case EOS: {
            int m = daysPerSeason(w) - getSeasonDay(w);
            return untilEOD+(m*TPD);
            }
        case EOW: {
            int d = DayOfWeek.LAST_DAY.index() - DayOfWeek.from(getCurrentDay(w)-1).index();
            return untilEOD+(d*TPD);
            }
        case EOY: {
            int d = daysPerFullYear(w) - getYearDay(w);
            return untilEOD+(d*TPD);
            }
        default: return nowTicks;
        }
    }

    /**
     * Expiry deadlines use game time, not the almanac clock.
     */
    public static final long getExpiryNowTime(@Nonnull Level zone) {
        return SharedGlue.gameTime(zone);
    }

    /**
     * The delay is added after the boundary, as in getFutureTime.
     */
    public static final long getFutureExpiryTime(Level zone,long minDelayTicks,TimeSensitivity relTo) {
        return gameTicks(zone,relTo) + minDelayTicks;
    }

    public static final long getFutureExpiryTime(Level zone,long minDelayTicks) {
        return getFutureExpiryTime(zone,minDelayTicks,TimeSensitivity.NOW);
    }

    /**
     * Clamped at zero once game time reaches the expiry.
     */
    public static final long getExpiryCountdownTicksLeft(Level zone,long expiryGameTicks) {
        return Math.max(0,expiryGameTicks - SharedGlue.gameTime(zone));
    }

    /**
     * A non-positive expiry always gives false.
     */
    public static final boolean isBeforeExpiryTime(Level zone,long expiryGameTicks) {
        return (expiryGameTicks>0)? (SharedGlue.gameTime(zone) < expiryGameTicks) : false;
    }

    /**
     * A non-positive expiry is always treated as already reached.
     */
    public static final boolean isAfterOrAtExpiryTime(@Nonnull Level zone,long expiryGameTicks) {
        return (expiryGameTicks<=0)? true : (SharedGlue.gameTime(zone) >= expiryGameTicks); 
    }

    /**
     * The same rounded-up 1-based day count as getCurrentDay, but from game time.
     */
    public static final int getCurrentGameDay(Level w) {
        return __almanacCurrentDay(w,SharedGlue.gameTime(w),ticksPerFullDay(w));
    }

    //#endregion
    //#region Internal almanac roll-over event handler
    
    private static final OptionalEventHandlerRef<AlmanacRolloverEventHandler> ROLLOVER_HANDLER = new OptionalEventHandlerRef<>(AlmanacRolloverEventHandler::new);

    //#endregion
    //#region Constructors

    private AlmanacHelper() {}

    //#endregion
}

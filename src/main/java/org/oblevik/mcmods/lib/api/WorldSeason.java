package org.oblevik.mcmods.lib.api;

import com.google.common.base.Suppliers;
import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;
import com.google.gson.JsonElement;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.function.BiFunction;
import java.util.function.Supplier;
import java.util.stream.Stream;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

import net.minecraft.ChatFormatting;
import net.minecraft.Util;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.tags.BiomeTags;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.biome.Biome;
import net.minecraftforge.common.Tags;

import org.apache.commons.lang3.ArrayUtils;
import org.oblevik.mcmods.lib.LibConfig;
import org.oblevik.mcmods.lib.LibInfo;
import org.oblevik.mcmods.lib.Locations;
import org.oblevik.mcmods.lib.ModIntegration;
import org.oblevik.mcmods.lib.SharedGlue;
import org.oblevik.mcmods.lib.Strings;

/**
 * World seasons, each with a hot/cold trend, a wet/dry level, a common
 * name and a tooltip color. Also offers name and index lookups and the
 * {@link Provider} service used to compute the season of a level.
 */
public enum WorldSeason implements StringRepresentable, ICommonlyNamed {

    /**
     * Declaration order sets the ordinal, which index() returns and which orders Detailed values;
     * reordering changes both. The first argument is a separate calendar index, with winter as 1
     * and spring as 2.
     */
    UNKNOWN(0, "unknown", "unknown", SeasonalDryness.WET, ChatFormatting.GRAY),

    EARLY_HOT(2, "spring", "early_dry", SeasonalDryness.DRY, ChatFormatting.YELLOW),
    HOT(3, "summer", "dry", SeasonalDryness.DRY, ChatFormatting.RED),
    EARLY_COLD(4, "autumn", "early_wet", SeasonalDryness.WET, ChatFormatting.DARK_AQUA),
    COLD(1, "winter", "wet", SeasonalDryness.WET, ChatFormatting.BLUE);

    public static final WorldSeason SPRING = EARLY_HOT;
    public static final WorldSeason SUMMER = HOT;
    public static final WorldSeason AUTUMN = EARLY_COLD;
    public static final WorldSeason WINTER = COLD;

    public static final WorldSeason EARLY_DRY = EARLY_HOT;			//<-- wet/dry aliases
    public static final WorldSeason DRY = HOT;
    public static final WorldSeason EARLY_WET = EARLY_COLD;
    public static final WorldSeason WET = COLD;

    //
    // Lookup/reference builders for easier API use:
    //
    private static final Map<String,WorldSeason> _VALUES;
    public static final WorldSeason[] EMPTY_ARRAY;
    public static final List<WorldSeason> SET4;
    public static final List<WorldSeason> SET2;
    static {
        _VALUES = Util.m_137469_(new HashMap<>(), (m) -> {
            // Enum constants are built before this static block runs, so values() is complete
            // here. Aliases are added after the canonical lower-case names and do not replace any
            // of them.
            for (WorldSeason s : values()) m.put(s._name_lc, s);
            WorldSeason x = EARLY_HOT;
            m.put("spring", x);
            m.put("early_spring", x);
            m.put("mid_spring", x);
            m.put("late_spring", x);
            m.put("late_wet", x);
            x = HOT;
            m.put("summer", x);
            m.put("early_summer", x);
            m.put("mid_summer", x);
            m.put("late_summer", x);
            m.put("dry", x);
            m.put("early_dry", x);
            m.put("mid_dry", x);
            m.put("late_dry", x);
            x = EARLY_COLD;
            m.put("autumn", x);
            m.put("fall", x);
            m.put("early_autumn", x);
            m.put("mid_autumn", x);
            m.put("late_autumn", x);
            m.put("early_wet", x);
            x = COLD;
            m.put("winter", x);
            m.put("early_winter", x);
            m.put("mid_winter", x);
            m.put("late_winter", x);
            m.put("wet", x);
        });
        EMPTY_ARRAY = new WorldSeason[0];
        // The list order is the index order that fromIndex uses: 0 is spring through 3 is winter.
        // The lists are wrapped so callers cannot change that mapping.
        SET4 = Collections.unmodifiableList(Util.m_137469_(new ArrayList<>(),(s) -> {
            s.add(SPRING);
            s.add(SUMMER);
            s.add(AUTUMN);
            s.add(WINTER);
        }));
        SET2 = Collections.unmodifiableList(Util.m_137469_(new ArrayList<>(),(s) -> {
            s.add(HOT);
            s.add(COLD);
        }));
    }

    /**
     * Along with built-in {@link #toString()} and {@link #m_7912_()},
     * these allow for multiple alias spellings of the season name to
     * be accepted as the same season by configured tools and mods.
     * The map is built lazily from {@link #_VALUES}.
     */
    private static final Supplier<Multimap<WorldSeason, String>> SYNONYM_MAP =
            Suppliers.memoize(() -> {
        ImmutableMultimap.Builder<WorldSeason, String> b = ImmutableMultimap.builder();
        // This inverts the alias map, so each season's synonyms include its own lower-case name.
        // It is built on first use, after _VALUES is filled.
        for (Map.Entry<String, WorldSeason> e : _VALUES.entrySet())
            b.put(e.getValue(), e.getKey());
        return b.build();
    });

    public int index() {
        // This is the ordinal, not a position in SET4, so fromIndex(index()) does not give back
        // the same season. EARLY_HOT has index 1, but fromIndex(1) is SUMMER.
        return ordinal();
    }

    public int calendarIndex() {
        return _jcalIndex;
    }

    private final String _name_lc;
    private final String _wetdry_name;
    private final String _common_name;
    private final Color.MinecraftChat _color;
    private final int _jcalIndex;
    private final SeasonalDryness _dryness;

    WorldSeason(int ji, String n, String wdn, SeasonalDryness wd, ChatFormatting c) {
        _jcalIndex = ji;
        _name_lc = name().toLowerCase(Locale.ROOT);
        _dryness = wd;
        _color = Color.minecraftChat(c);
        _common_name = n;
        _wetdry_name = wdn;
    }

    /**
     * The dryness level of this season expressed as an enum for what is otherwise
     * a semantic comparison or transform.
     */
    @Nonnull
    public SeasonalDryness drynessLevel() {
        return _dryness;
    }

    @Override
    @Nonnull
    public String m_7912_() {
        return _name_lc;
    }

    @Override
    public String toString() {
        return m_7912_();
    }

    public boolean isKnown() {
        return this != UNKNOWN;
    }

    @Nonnull
    public Color.MinecraftChat getTipColor() {
        return _color;
    }

    @Nonnull
    public final String commonName() {
        return _common_name;
    }

    @Nonnull
    public final String wetdryName() {
        return _wetdry_name;
    }

    @SuppressWarnings("UnusedReturnValue")
    @Nonnull
    public final String getTranslationKey(String variant) {
        // The key has the form "season.<lower-case name>", with ".<variant>" appended only for a
        // non-empty variant, for example "season.hot.common".
        return LibInfo.lstring("season."+m_7912_() + (variant != null && !variant.isEmpty() ? '.'+variant : ""));
    }

    /**
     * The equivalent of calling {@code getTranslationKey(null)}.
     *
     * @see #getTranslationKey(String)
     */
    @Nonnull
    public final String getTranslationKey() {
        // An empty variant adds no suffix, which gives the same key as null.
        return getTranslationKey("");
    }

    @Override
    public Stream<String> named_synonyms() {
        // UNKNOWN reports no synonyms, even though "unknown" is a lookup key.
        return (isKnown() ? SYNONYM_MAP.get().get(this).stream() : Stream.empty());
    }

    public static final class Detailed implements StringRepresentable, Comparable<Detailed> {

        public Detailed(WorldSeason s) {
            this(s,TimeFrame.ANY);
        }
        public Detailed(WorldSeason s, TimeFrame w) {
            this(s, w, -1);
        }
        public Detailed(WorldSeason s, TimeFrame w, int subseasonDay) {
            // Null arguments become UNKNOWN and ANY, so the fields are never null. A day of -1
            // means no day tracking.
            season = (s == null) ? WorldSeason.UNKNOWN : s;
            timeframe = (w == null) ? TimeFrame.ANY : w;
            _subseasonDay = subseasonDay;
        }

        private Detailed() {
            this(WorldSeason.UNKNOWN, TimeFrame.ANY);
        }

        public static final Detailed copy(@Nonnull Detailed shared, int subseasonDay) {
            // The shared instance is returned when nothing would change. Because the day is left
            // out of equals and hashCode, the copy is always equal to the shared value.
            return (shared.isUnknown() || shared._subseasonDay == subseasonDay) ? shared :
                    new Detailed(shared.season, shared.timeframe, subseasonDay);
        }

        public static final Detailed UNKNOWN = new Detailed();

        @Nonnull
        public final WorldSeason season;
        @Nonnull
        public final TimeFrame timeframe;

        public final boolean isUnknown() {
            return this == UNKNOWN || (this.season == WorldSeason.UNKNOWN);
        }

        public final boolean isAny() {
            return !isUnknown() && timeframe == TimeFrame.ANY;
        }

        @Override
        public int compareTo(@Nullable Detailed other) {
            if (other == null) throw new NullPointerException("season.detail");
            else if (other == this) return 0;
            else if (this.isUnknown()) {
                return other.isUnknown() ? 0 : -1;
            }
            int wc = season.compareTo(other.season);
            if (wc != 0) return wc;
            return TimeFrame.COMPARATOR.compare(this.timeframe,other.timeframe);
        }

        public final int compareTo(@Nonnull WorldSeason s_other, @Nullable TimeFrame w_other) {
            if (s_other == null) throw new NullPointerException("season.detail");
            else if (this.isUnknown()) {
                return s_other == WorldSeason.UNKNOWN ? 0 : -1;
            }
            int wc = season.compareTo(s_other);
            if (wc != 0) return wc;
            // A null timeframe is compared as ANY.
            return TimeFrame.COMPARATOR.compare(this.timeframe,(w_other == null ? TimeFrame.ANY : w_other));
        }

        @Override
        public boolean equals(Object o) {
            if (o == null) return false;
            if (o == this) return true;
            // An exact class match is required; equality follows compareTo, so the subseason day
            // is ignored.
            if (o.getClass() == Detailed.class)
                return compareTo((Detailed)o) == 0;
            return false;
        }

        @Override
        public int hashCode() {
            return Objects.hash(season, timeframe);
        }

        @Nonnull
        @Override
        public String m_7912_() {
            return timeframe.qualify(season.commonName());
        }

        /**
         * Zero or negative if not day-tracking; else some day in season. This
         * is an ignored internal field and in no way affects equality.
         */
        public int getSubseasonDay() {
            return _subseasonDay;
        }

        public final boolean hasDay() {
            // Only positive days count; zero and -1 both mean no day.
            return isUnknown() ? false : getSubseasonDay() > 0;
        }

        @Override
        public String toString() {
            return m_7912_();
        }

        @Nullable
        public static final Detailed fromLString(String s_nc) {
            // Matching ignores case; a null or unrecognised name gives null rather than UNKNOWN.
            return s_nc == null ? null : _DETAILED_VALUES.get(s_nc.toLowerCase(Locale.ROOT));
        }

        public MutableComponent getDisplayText() {
            final MutableComponent seasonText = Strings.translatable(season.getTranslationKey("common"));
            return (timeframe == TimeFrame.ANY) ? seasonText : Strings.translatable("tooltip.itemsuffix.string.narrow", seasonText, Strings.translatable(timeframe.getTranslationKey()));
        }

        private final int _subseasonDay;
    }

    public static final Detailed[] EMPTY_DETAIL_ARRAY = new Detailed[0];

    static final Map<String, Detailed> _DETAILED_VALUES =
            Util.m_137469_(new HashMap<>(), (m) -> {
                for (WorldSeason s : values()) {
                    Detailed d = (s == UNKNOWN) ? Detailed.UNKNOWN : new Detailed(s);
                    m.put(s._name_lc, d);
                    // Only UNKNOWN has a common name equal to its lower-case name, and putIfAbsent
                    // keeps the instance already stored for it.
                    m.putIfAbsent(s.commonName(), d);
                }
                m.put("early_spring", new Detailed(EARLY_HOT, TimeFrame.EARLY));
                m.put("mid_spring", new Detailed(EARLY_HOT, TimeFrame.MID));
                Detailed d = new Detailed(EARLY_HOT, TimeFrame.LATE);
                m.put("late_spring", d);
                // Several keys share one instance here, so identity comparison also matches across
                // these aliases.
                m.put("late_wet",d);
                // This relies on the loop above having already stored the plain "hot" entry. "dry"
                // therefore shares that ANY-timeframe instance; "fall" and "wet" below work the
                // same way.
                m.put("dry", m.get(HOT.m_7912_()));
                d = new Detailed(HOT, TimeFrame.EARLY);
                m.put("early_summer", d);
                m.put("early_dry", d);
                d = new Detailed(HOT, TimeFrame.MID);
                m.put("mid_summer", d);
                m.put("mid_dry", d);
                d = new Detailed(HOT, TimeFrame.LATE);
                m.put("late_summer", d);
                m.put("late_dry", d);
                m.put("fall", m.get(EARLY_COLD.m_7912_()));
                d = new Detailed(EARLY_COLD, TimeFrame.EARLY);
                m.put("early_autumn", d);
                m.put("early_wet", d);
                m.put("mid_autumn", new Detailed(EARLY_COLD, TimeFrame.MID));
                m.put("late_autumn", d = new Detailed(EARLY_COLD, TimeFrame.LATE));
                m.put("mid_wet",d);
                m.put("wet", m.get(COLD.m_7912_()));
                m.put("early_winter", d = new Detailed(COLD, TimeFrame.EARLY));
                m.put("mid_winter", d = new Detailed(COLD, TimeFrame.MID));
                m.put("late_winter", d = new Detailed(COLD, TimeFrame.LATE));
            });

    //
    // Built-in providers: a fixed almanac and one driven by the library configuration.
    //
    public static final Provider BY_84DAY_4SEASON_ALMANAC = new FixedAlmanacProvider("84DAY_4SEASON_ALMANAC", -1, -1);

    public static final Provider BY_CONFIGURED_ALMANAC = new WorldSeason.Provider() {

        @Override
        public String name() {
            return "CARROTLIB_CONFIGURED_ALMANAC";
        }

        @Override
        public boolean locationSensitive(@Nullable Level w) {
            return LibConfig.__locationImportantToSeasonCompute();
        }

        @Override
        public long nowTicks(Level w) {
            // The configured offset shifts which tick counts as day 1. Config values are read on
            // every call, so changes take effect without rebuilding the provider.
            return SharedGlue.tickingTime(w) + LibConfig.__day1TickOffset();
        }

        @Override
        public int getSeasonCount(Level w) {
            return LibConfig.__seasonsPerAlmanacYear(w);
        }

        @Override
        public int getSeasonDays(Level w) {
            return LibConfig.__daysPerSeason(w);
        }

        @Override
        public int getSeasonDaysOrDefault(Level w) {
            int n = getSeasonDays(w);
            // A non-positive configured length falls back to four days.
            return n > 0 ? n : 4;
        }

        @Override
        public int getFullYearDays(Level w) {
            return LibConfig.__daysPerAlmanacYear(w);
        }

        @Override
        public int getSeasonSubseasonCount(Level w) {
            return LibConfig.__subseasonsPerSeason(w);
        }
    };

    /**
     * Functionality offered as a service by mods/libraries supporting the
     * per-{@link Level} seasonal concept as well as (perhaps) a pattern
     * of seasons.
     * <p>
     * An implementation must provide at least {@link #name()},
     * {@link #getSeasonCount(Level)} and {@link #getSeasonDays(Level)}. The
     * default {@link #apply(Level, BlockPos)} produces the season by considering
     * the number of seasons, then the number of days in each season, then the
     * {@link #nowTicks(Level)} and cycling through the season indexes.
     * <p>
     * Providers may also (optionally) provide a level-specific season translation
     * key depending on (say) the dimension or other in-world properties.
     */
    @ParametersAreNonnullByDefault
    public interface Provider extends BiFunction<Level, BlockPos, WorldSeason> {

        /** Provider name as recognized by the rest of the library. Never null. */
        @Nonnull String name();

        default boolean isUnknowing() {
            return false;    // assume KNOWER by default
        }

        /** Called when the provider is selected for use at runtime. Does nothing by default. */
        default void onConfigured(@Nullable MinecraftServer gameInstance) {
        }

        /** Should reset provider to blank state. Does nothing by default. */
        default void clearConfigured() {
        }

        /**
         * Returns the fixed season of an unchanging level or location if there is one;
         * otherwise the season index is derived from the elapsed days and the
         * provider's season count and length.
         */
        @Override
        @Nonnull
        default WorldSeason apply(Level w, BlockPos p) {
            WorldSeason locked = WorldSeason.getUnchangingSeason(w, p);
            if (locked != null) return locked;
            // Elapsed whole days are divided by the season length, then wrapped by the season
            // count (same precedence, left to right). For example, 1,100,000 ticks of 24000-tick
            // days is 45 days; with 21-day seasons that is 45/21 = 2, and 2 % 4 = 2, which is
            // AUTUMN. Both divisors must be positive or this throws ArithmeticException. Negative
            // ticks give a negative index, which maps to UNKNOWN.
            int elapsedDays = (int)(nowTicks(w) / ticksPerFullDay(bestID(w)));
            int n = getSeasonCount(w);
            // Only a count of 2 uses the hot/cold pair; any other count indexes the four-season
            // list. So one season is always SPRING, three seasons never reach WINTER, and counts
            // above four yield UNKNOWN for the extra indexes.
            return WorldSeason.fromIndex(elapsedDays / getSeasonDaysOrDefault(w) % n, n);
        }

        /**
         * Returns a detailed season value matching the {@link #hasDetailedSeasons}
         * setting. The default implementation returns only a value wrapping the
         * returned overall season.
         */
        @Nonnull
        default Detailed getDetailedSeason(Level w, BlockPos at) {
            // The timeframe is ANY and the subseason day is -1, so hasDay() is false.
            return new Detailed(apply(w,at));
        }

        /** Should return true if there are extensions for TimeFrames or Subseasons. */
        default boolean hasDetailedSeasons(Level w) {
            return false;
        }

        /**
         * Season of the level at its {@link #positionZero reference position}.
         */
        @Nonnull
        default WorldSeason getSeason(Level w) {
            return this.apply(w,positionZero(w));
        }

        @Nonnull
        default WorldSeason getSeason(Level w, BlockPos at) {
            return this.apply(w,at);
        }

        /**
         * Current time in ticks used for season computation; by default the level's
         * ticking time.
         */
        default long nowTicks(Level w) {
            return SharedGlue.tickingTime(w);
        }

        int getSeasonCount(Level w);

        int getSeasonDays(Level w);

        default int getSeasonDaysOrDefault(Level w) {
            return getSeasonDays(w);
        }

        /**
         * Key of the given level, or of the overworld when no level is given.
         */
        @Nonnull
        default ResourceKey<Level> bestID(@Nullable Level w) {
            // A null level is treated as the overworld.
            return w == null ? Level.f_46428_ : w.m_46472_();
        }

        default boolean locationSensitive(@Nullable Level w) {
            return false;
        }

        @Nonnull
        default BlockPos positionZero(Level w) {
            // The origin is used unless the provider is location sensitive, in which case the
            // spawn point is used.
            return locationSensitive(w) ? Locations.getSpawnPoint(w) : BlockPos.f_121853_;
        }

        /**
         * Ticks in a full day of the given level; a null id means the overworld.
         */
        default int ticksPerFullDay(@Nullable ResourceKey<Level> id) {
            return LibConfig.__ticksPerFullDay(id != null ? id : Level.f_46428_);
        }

        /**
         * Ticks of daytime in the given level; a null id means the overworld.
         */
        default int ticksInDaytime(@Nullable ResourceKey<Level> id) {
            return LibConfig.__ticksInDaytime(id != null ? id : Level.f_46428_);
        }

        /** Subseasons per season; defaults to the number of timeframes. */
        default int getSeasonSubseasonCount(Level w) {
            return TimeFrame.count(); 
        }

        default int getFullYearDays(Level w) {
            // For example, 4 seasons of 21 days give a year of 84 days.
            return (getSeasonCount(w) * getSeasonDays(w));
        }

        /**
         * The default returns the equivalent of {@link WorldSeason#getTranslationKey(String)} of "common".
         */
        default String translationKey(@Nullable Level w, WorldSeason s) {
            return s.getTranslationKey("common");
        }

        /**
         * Simple way to query the overall temperature category for the location. The default implementation
         * matches the biome temperature at the location.
         */
        @Nonnull
        default TemperatureRange getTemperature(Level w, BlockPos at) {
            return TemperatureRange.match(Locations.biomeTemperatureAt(null, w, at));
        }

    }

    /**
     * Core support for a fixed almanac provider. This preserves the
     * season-count and season-day count as set at construction without
     * queries to the operational configuration; non-positive values
     * fall back to library defaults.
     */
    public static class FixedAlmanacProvider implements Provider {

        private final int _seasonCount;
        private final int _seasonDays;
        private final String _myname;

        private static final int _MIN_DIVISIBLE_SEASON_DAYS = 6;

        private int __seasonDays() {
            // A non-positive day count falls back to the whole-year default when there is exactly
            // one season, and otherwise to the per-season default. The raw count is checked here,
            // so a count of -1 uses the per-season default.
            return (_seasonDays > 0 ? _seasonDays : (_seasonCount == 1 ? LibConfig.DEFAULT_ALMANAC_DAYS : LibConfig.DEFAULT_SEASON_DAYS));
        }

        public FixedAlmanacProvider(String nm, int seasonCount, int seasonDays) {
            _seasonCount = seasonCount;
            _seasonDays = seasonDays;
            _myname = Objects.requireNonNull(nm, "name");
        }

        @Override
        public final String name() {
            return _myname;
        }

        @Override
        public int getSeasonCount(Level w) {
            // A non-positive count means four seasons.
            return _seasonCount > 0 ? _seasonCount : 4;
        }

        @Override
        public int getSeasonDays(Level w) {
            return __seasonDays();
        }

        @Override
        public int getSeasonSubseasonCount(Level w) {
            // Seasons shorter than six days are not split into subseasons.
            return __seasonDays() < _MIN_DIVISIBLE_SEASON_DAYS ? 1
                    : LibConfig.DEFAULT_SUBSEASON_COUNT
                    ;
        }

    }

    /**
     * Fixed almanac provider that always returns the same season.
     */
    public static final class ConstantSeasonProvider extends FixedAlmanacProvider {

        public static final ConstantSeasonProvider of(@Nonnull WorldSeason season) {
            return new ConstantSeasonProvider(Objects.requireNonNull(season, "season"), -1);
        }
        public static final ConstantSeasonProvider of(@Nonnull WorldSeason season, int yearDays) {
            return new ConstantSeasonProvider(Objects.requireNonNull(season, "season"), yearDays);
        }

        @Override
        @Nonnull
        public final WorldSeason apply(Level w, BlockPos p) {
            // This override skips the unchanging-level check, so the fixed season is returned even
            // in the Nether or the End.
            return _season;
        }

        private ConstantSeasonProvider(WorldSeason season, int yearDays) {
            // A season count of 1 makes the year length the single season's length. The name
            // becomes, for example, "ALWAYS_HOT_ALMANAC".
            super("ALWAYS_" + season.name() + "_ALMANAC", 1, yearDays);
            _season = season;
        }

        private final WorldSeason _season;
    }

    /**
     * Minimum season length in days for crops; larger when Garden Calypso is loaded.
     */
    public static int MIN_SEASON_DAYS_FOR_CROPS() {
        // Seasons must be longer when Garden Calypso is loaded.
        return ModIntegration.GARDEN_CALYPSO.isLoaded() ? 16 : 7;
    }

    @Nonnull
    public static final Detailed[] deserialize_from(JsonElement json) throws JsonSyntaxException {
        // Only a single string or an array of strings is accepted; null, JSON null and objects are
        // rejected.
        if (json == null || json.isJsonNull() || (!json.isJsonPrimitive() && !json.isJsonArray())) {
            throw new JsonSyntaxException("At least one season must be defined");
        }
        if (json.isJsonPrimitive()) {
            final String s = json.getAsString();
            // A "none" value is honoured only as a single string, giving an empty array; inside an
            // array it must still name a season.
            if (Strings.isNoneValue(s, true)) {
                return EMPTY_DETAIL_ARRAY;
            }
            final Detailed season = Detailed.fromLString(s);
            if (season == null) {
                throw new JsonSyntaxException("Unrecognized season '"+s+"'");
            }
            return ArrayUtils.toArray(season);
        }
        else {
            ArrayList<Detailed> choices = new ArrayList<>(4);
            json.getAsJsonArray().forEach(e -> {
                final String s = e.getAsString();
                final Detailed season = Detailed.fromLString(s);
                // One unrecognised entry fails the whole array. An empty array also fails below.
                if (season == null) throw new JsonSyntaxException("Unrecognized season '"+s+"'");
                choices.add(season);
            });
            if (!choices.isEmpty())
                return choices.toArray(EMPTY_DETAIL_ARRAY);
            throw new JsonSyntaxException("At least one season must be defined");
        }
    }

    /**
     * Lowercases the string and looks up the matching season or alias.
     * @return Nullable matching season
     */
    @Nullable
    public static final WorldSeason fromLString(String s_nc) {
        return s_nc == null ? null : _VALUES.get(s_nc.toLowerCase(Locale.ROOT));
    }

    /**
     * @return A valid {@link WorldSeason}
     */
    @Nonnull
    public static final WorldSeason fromFast(@Nonnull String s_lc) {
        // Unlike fromLString, the key is not lower-cased and a miss gives UNKNOWN instead of null.
        // The caller must pass lower-case text.
        return _VALUES.getOrDefault(s_lc,UNKNOWN);
    }

    /**
     * Maps a season index to a seasonal constant. A count of two uses
     * the hot/cold pair; any other count uses the four-season set.
     * <p>
     * An index {@code <0} or {@literal >=} the set's size yields UNKNOWN.
     *
     * @param index   Index in range of <code>[0..count)</code>
     * @param count   Provider season count
     * @return Any canonical season
     */
    @Nonnull
    public static final WorldSeason fromIndex(int index, int count) {
        List<WorldSeason> _SET = (count == 2 ? SET2 : SET4);
        return (index >= 0 && index < _SET.size() ? _SET.get(index) : UNKNOWN);
    }

    /**
     * Short-hand for <code>fromIndex(index,4)</code>.
     *
     * @see #fromIndex(int,int)
     */
    @Nonnull
    public static final WorldSeason fromIndex(int index) {
        // This gives the same result as fromIndex(index, 4) without choosing a set.
        return (index >= 0 && index < SET4.size() ? SET4.get(index) : UNKNOWN);
    }

    public static final boolean isUnchanging(Level w) {
        // A null level is never unchanging.
        return w == null ? false : isTheNetherOrTheEnd(w.m_46472_()) || DayNightState.isTimeless(w);
    }

    public static final boolean isTheNetherOrTheEnd(@Nonnull ResourceKey<Level> w) {
        return (w == Level.f_46429_ || w == Level.f_46430_);
    }

    /**
     * None of the other biome mapping calculations matter for the unchanging
     * level. Always uses either hot or cold.
     * <p>
     * For End things assume <code>COLD</code> and for ultrawarm or
     * Nether places assume <code>HOT</code>.
     * <p> 
     * A null return means that the season at the location is not fixed.
     */
    @Nullable
    public static final WorldSeason getUnchangingSeason(LevelReader br, BlockPos at) {
        if (br instanceof Level) {
            final Level zone = ((Level)br);
            final ResourceKey<Level> id = zone.m_46472_();
            // Dimension keys are checked before any biome lookup, so these two levels never depend
            // on their biomes.
            if (id == Level.f_46429_) return HOT;
            else if (id == Level.f_46430_) return COLD;
        }
        Holder<Biome> biome = Locations.biomeFor(br, at);
        // The dimension-type flag or a Nether-like biome forces HOT even outside the Nether
        // dimension.
        if (br.m_6042_().f_63857_() || Locations.inTheNether(biome,br,at)) return HOT;
        else if (Locations.inTheEnd(biome,br,at)) return COLD;
        // Null means the location has no fixed season, and the caller must compute one.
        return null;
    }

    /**
     * Maps the biome temperature at the location to a season similar to what
     * a thermometer could do. Unchanging levels get their fixed season; other
     * non-overworld biomes are matched by their hot/cold tags.
     */
    @Nonnull
    public static final WorldSeason fromBiome(LevelReader br, BlockPos at) {
        WorldSeason seasonal;
        // A fixed season takes precedence over every temperature reading.
        if ((seasonal = getUnchangingSeason(br, at)) != null)
            return seasonal;
        final Holder<Biome> biome = Locations.biomeFor(br, at);
        // A temperature reading is used only in the overworld or in biomes carrying this tag;
        // other levels fall back to the hot/cold biome tags.
        boolean hasTemp = Locations.isOverworld(br) || Locations.isBiomeLike(biome, BiomeTags.f_215817_);
        if (hasTemp) {
            final Biome b = biome.m_203334_();
            final float t = Locations.biomeTemperatureAt(b, br, at);
            TemperatureRange tc = TemperatureRange.match(t);
            if (tc == TemperatureRange.FREEZING || tc == TemperatureRange.COLD)   return WorldSeason.COLD;
            if (tc == TemperatureRange.BROILING || tc == TemperatureRange.WARM)   return WorldSeason.HOT;
            // Temperate readings are split into autumn or spring by this biome check at the
            // position.
            return (b.m_47519_(br, at) ? WorldSeason.EARLY_COLD : WorldSeason.EARLY_HOT);
        }
        else if (Locations.isBiomeLike(biome,Tags.Biomes.IS_HOT)) return WorldSeason.HOT;
        else if (Locations.isBiomeLike(biome,Tags.Biomes.IS_COLD)) return WorldSeason.COLD;
        // The result is UNKNOWN when the biome has no temperature and neither tag.
        return WorldSeason.UNKNOWN;
    }
}

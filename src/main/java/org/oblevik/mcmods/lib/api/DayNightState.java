package org.oblevik.mcmods.lib.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.function.BiFunction;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

import net.minecraft.Util;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.level.CommonLevelAccessor;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.dimension.BuiltinDimensionTypes;
import net.minecraft.world.level.dimension.DimensionType;

import org.apache.commons.lang3.ArrayUtils;
import org.oblevik.mcmods.lib.LibInfo;
import org.oblevik.mcmods.lib.Locations;
import org.oblevik.mcmods.lib.SharedGlue;
import org.oblevik.mcmods.lib.Strings;
import org.oblevik.mcmods.lib.impl.ObjRef;

/**
 * General states for when sun is (or is not) in the sky; reports the coarse <i>day/night</i> state
 * of a level/location.
 * 
 * @see TimeFrame
 */
public enum DayNightState implements StringRepresentable {
    /**  Overall state of the current dimension could not be determined, i.e. a no-data condition. */
    UNKNOWN(true),
    /** Transition state from night to day type; sun is coming up (if nothing blocks). */
    DAWN(false),
    /** Regular daylight, i.e. sun above the horizon and visible if not blocked. */
    DAY(false),
    /** Transition state from day to night type, i.e. sun is going down to the horizon. */
    DUSK(false),
    /**
     * NO sun in this level at the moment, i.e. its night & there is no light at all or, if present,
     * the light is purely light-sourced from torches and other light emitters.
     */
    NIGHT(false),
    /** Requested state includes 'new' discrete states but condition does not (synthetically) apply. */
    NOT_NIGHT(true),
    /** Beginning of day, including all morning states from dawn->day & DAY only. */
    BEGINNING(true),
    /** Ending of day, including all afternoon states from day->night, plus NIGHT. */
    ENDING(true),
    /** Only 'twi-light' area separating day and night, i.e. dawn & dusk.  */
    TWILIGHT(true),
    /** Only the early morning states from dawn->day inclusive. */
    MORNING(true),
    /** Only the late afternoon states from day->night inclusive. */
    AFTERNOON(true),
    ;

    /**
     * The flag marks computed states; UNKNOWN is passed true, so it counts as computed and not
     * discrete.
     */
    private DayNightState(boolean logic) {
        this._computed = logic;
    }

    /**
     * Ordinal of state, leaving UNKNOWN out of position count (0).
     * 
     * @return [0-0xff)
     */
    public int index() {
        // Ordinal minus one, so this depends on UNKNOWN staying first: UNKNOWN gives -1, DAWN 0,
        // DAY 1, AFTERNOON 9.
        return this.ordinal()-1;
    }

    @Nonnull
    @Override
    public final String m_7912_() {
        // Root-locale lower-case name, e.g. NOT_NIGHT becomes "not_night"; also used to build the
        // translation key.
        return this._name_lc;
    }
    
    @Override
    public final String toString() { return this.m_7912_(); }

    /**
     * Whether the state is an actual (explicit) state vs. the UNKNOWN state.
     *
     * @return <code>false</code> for UNKNOWN state, <code>true</code> for all other states
     */
    public final boolean isKnown() {
        return this != UNKNOWN;
    }

    /**
     * Returns if this state is an explicit 1 of 4 the discrete (mutually exclusive)
     * state types (dawn, day, dusk, night).
     *
     * @return <code>true</code> if state is discrete/explicit; <code>false</code> for
     *         compound or computed types which embed multiple discrete states
     * 
     * @see #isComputed
     */
    public final boolean isDiscrete() {
        // UNKNOWN is not discrete even though SET5 accepts it, because its constructor flag is
        // true.
        return !this._computed;
    }

    /**
     * Returns if this state is a computed value of multiple discrete states; synthesized
     * from another state or states.
     *
     * @return <code>true</code> if state is a compute/compound state type; <code>false</code>
     *         for disjoint/exclusive/concrete state types
     * 
     * @see #isDiscrete
     */
    public final boolean isComputed() {
        return this._computed;
    }

    /**
     * Returns if the state is visibly impacted by <i>general</i> light sources;
     * basically if its <i>day</i> reported.
     * 
     * @return <code>true</code> if any some light source is acting on state; <code>false</code> if
     *         either state is Night (concrete) or is a compute state (synthetic, possibly z/no light)
     */
    public final boolean hasAnyLight() {
        // True only for DAWN, DAY and DUSK; UNKNOWN and every computed state give false.
        return (this.isDiscrete() && this != NIGHT);
    }

    @Nonnull
    public final String getTranslationKey() {
        // Every computed state, UNKNOWN included, shares the single "carrots.null" key.
        return this.isComputed() ? "carrots.null" : LibInfo.lstring("daynight."+this._name_lc);
    }

    /**
     * A <i>properly, fully</i> detailed state.
     */
    public final static class Detailed implements Comparable<Detailed> {
        @Nonnull public final DayNightState state;
        @Nonnull public final TimeFrame timeframe;

        /**
         * This class declares its own UNKNOWN constant, which hides the enum's UNKNOWN here; code
         * in this class must write DayNightState.UNKNOWN to mean the enum state.
         */
        private Detailed() { this(DayNightState.UNKNOWN, TimeFrame.ANY); }
        
        public Detailed(DayNightState s) {
            this(s, TimeFrame.ANY);
        }
        
        public Detailed(DayNightState s, TimeFrame w) {
            // Only the four discrete states plus UNKNOWN are allowed; null or any computed state
            // throws IllegalArgumentException.
            if ((s != null) && SET5.contains(s)) {
                this.state = s;
                // A null time frame is stored as ANY, so timeframe is never null.
                this.timeframe = (w == null) ? TimeFrame.ANY : w;
            } else
                throw new IllegalArgumentException("Bad state; must be [UNKNOWN,DAWN,DUSK,DAY,NIGHT]");
        }
        
        public final boolean isUnknown() {
            return this.state == DayNightState.UNKNOWN;
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) return true;
            if (o == null) return false;
            // Exact class match; only another Detailed with the same state and the same time frame
            // instance is equal.
            if (o.getClass() == Detailed.class) 
                return (((Detailed)o).state == this.state) && (((Detailed)o).timeframe == this.timeframe);
            return false;
        }
        
        @Override
        public int hashCode() {
            return Objects.hash(this.state, this.timeframe);
        }

        @Override
        public int compareTo(Detailed v) {
            // Null throws rather than ordering first, as Comparable requires.
            if (v == null) throw new NullPointerException("daynight.detail");
            if (v == this) return 0;
            // UNKNOWN sorts before every known detail. The reverse case falls through to the state
            // compare, which is also positive because UNKNOWN has the lowest ordinal.
            if (this.isUnknown())
                return v.isUnknown() ? 0 : -1;
            // States order by declaration (DAWN, DAY, DUSK, NIGHT); the time frame only breaks
            // ties.
            final int sc = this.state.compareTo(v.state);
            if (sc != 0) return sc;
            return TimeFrame.COMPARATOR.compare(this.timeframe, v.timeframe);
        }
        
        @Override
        public String toString() {
            // With ANY the state name appears alone; otherwise the time frame follows in
            // parentheses.
            return (this.timeframe == TimeFrame.ANY) ? this.state.toString() :
                this.state+"("+this.timeframe+")";
        }

        public MutableComponent getDisplayText() {
            final MutableComponent stateText = Strings.translatable(this.state.getTranslationKey());
            return (this.timeframe == TimeFrame.ANY) ? stateText : 
                Strings.translatable("tooltip.itemsuffix.string.narrow", stateText, Strings.translatable(this.timeframe.getTranslationKey()));
        }

        /**
         * Returns the proper DayNightState for a time frame that matches the detail.
         * <p/>
         * In particular returns the synthetic <code>MORNING</code>/<code>AFTERNOON</code> day
         * states if selected time frame is either the early or late part of a day.
         * 
         * @return compound state if state <code>DAY</code> and time frame early/late; else the state itself.
         */
        public DayNightState timeframed_state() {
            DayNightState st = this.state;
            // Only DAY is refined: DAY with EARLY gives MORNING, DAY with LATE gives AFTERNOON,
            // and all other pairs return the state unchanged.
            if (st == DAY) {
                if (this.timeframe == TimeFrame.EARLY)
                    st = MORNING;
                else if (this.timeframe == TimeFrame.LATE) 
                    st = AFTERNOON;
            }
            return st;
        }
        
        /**
         * Shared detail of UNKNOWN state and ANY time frame, built through the private no-argument
         * constructor.
         */
        public final static Detailed UNKNOWN = new Detailed();
    }

    /**
     * Interface for an object (e.g. a block) that reports the <b>day/night</b> state
     * of itself or its neighborhood.
     */
    @ParametersAreNonnullByDefault
    public interface Provider extends BiFunction<Level, BlockPos, DayNightState> {
        /**
         * Compare the given reported <i>discrete</i> value to the wanted <i>discrete/explicit</i>
         * state to determine if wanted state <i>matches</i> it.
         * @param is the actual (explicit) state reported somehow
         * @param wanted the desired (maybe defined) daynight state
         * @param generic_matching <code>true</code> states that dawn-apply-to-dawn-wanted
         * @return <code>true</code> if provided state <i>matches</i> the optional one desired; <code>false</code> otherwise
         */
        default boolean matches(@Nullable DayNightState is, DayNightState wanted, boolean generic_matching) {
            // With either side null, the result is true only when the reported state is null and
            // the wanted state is UNKNOWN.
            if (wanted == null || is == null) return (is == null) && (wanted == UNKNOWN);
            // A generic match accepts an exact equality even for computed wanted states; without
            // it, a wanted BEGINNING or ENDING never matches the same computed state.
            if (generic_matching && is == wanted) return true;
            
            switch (wanted) {
                // UNKNOWN matches only a reported UNKNOWN.
                case UNKNOWN: // this filter casing shouldn't even be applied in this case
                case DAWN:
                case DAY:
                case DUSK:
                case NIGHT:
                    return is == wanted;
                case NOT_NIGHT:
                    // Discrete reports pass unless NIGHT; a computed report passes unless it is
                    // ENDING, so UNKNOWN also passes.
                    return is.isDiscrete() ? (is != NIGHT) : (is != ENDING);
                case TWILIGHT:
                    return is == DAWN || is == DUSK;
                case BEGINNING:
                    // DAWN, DAY or MORNING pass; DUSK, NIGHT and AFTERNOON do not.
                    return is == DAWN || is == DAY || is == MORNING;
                case ENDING:
                    return is == DUSK || is == NIGHT;
                case MORNING:
                    // AFTERNOON matches only itself, never DUSK or DAY.
                    return is == DAWN || is == MORNING;
                case AFTERNOON:
                    return is == AFTERNOON;
                default:
                    return false;
            }
        }

        /** Overload for {@link #matches(DayNightState, DayNightState, boolean)} */
        default boolean matches(@Nullable DayNightState is, DayNightState wanted) {
            return this.matches(is,wanted,false);
        }

        /** Overload for {@link #matches(DayNightState, DayNightState, boolean)} */
        default boolean matches(Level w, BlockPos at, DayNightState wanted) {
            // Uses apply, not getTimeOfDay, so overriding getTimeOfDay alone does not change this
            // result.
            final DayNightState is = this.apply(w, at);
            return this.matches(is, wanted, false);
        }

        /**
         * Final general state of the level using product of other probes (weather, time of day,
         * dimension, biome, etc.) as input to calculate something.
         * @param w the level to query
         * @param at the block location for query
         * @return a known state of optional state if not Null
         * 
         * @see #getDetailedTimeOfDay(Level, BlockPos)
         */
        default DayNightState getTimeOfDay(Level w, BlockPos at) {
            // Plain delegation; an override of apply changes this too.
            return this.apply(w, at);
        }

        /**
         * Probe the exact <b>time-of-day</b> state,  i.e. {@link DAY}, {@link NIGHT}, etc.<br/>
         * <p/>
         * Override the implementation to probe (immediate) blocks and objects in the zone for
         * the state.
         * @param w the level to query
         * @param at the block location for query
         * @return a known state or null if not deducible given above.
         * @see #getTimeOfDay(Level, BlockPos)
         */
        @Override
        default DayNightState apply(Level w, BlockPos at) {
            // A null or timeless level gives UNKNOWN; otherwise only DAY or NIGHT, never DAWN or
            // DUSK.
            return (w != null && !this.isTimeless(w)) ? 
                    (w.m_46461_() ? DAY : NIGHT) :
                    UNKNOWN;
        }

        /**
         * Probe the exact <b>time-of-day</b> state,  i.e. {@link DAY}, {@link NIGHT}, etc. along
         * with (optional) fine-grained details which eventually show minutes in the in-game
         * interface.
         * <p/>
         * Override this to probe blocks and objects in the zone.
         * @param w the level to query
         * @param at the block location for query
         * @return a known detailed state or null if not deducible given above.
         * @see #getTimeOfDay(Level, BlockPos)
         */
        default Detailed getDetailedTimeOfDay(Level w, BlockPos at) {
            // Detailed accepts only SET5 states, so an override of apply returning null or a
            // computed state makes this throw IllegalArgumentException.
            return new Detailed(this.apply(w, at));
        }

        /** Checks whether the given level does <i>not</i> change as <i>times-goes-by</i>. */
        default boolean isTimeless(Level w) {
            return DayNightState.isTimeless(w);
        }
    }

    @Nullable
    public static final DayNightState fromLString(@Nullable String s) {
        return SharedGlue.fromLString(s, _VALUES);
    }

    /**
     * Parse out the expected JSON value and return it as an array of settings.
     * 
     * @param json the <b>non</b>-null json data
     * @return {@link #EMPTY_ARRAY} if json is "none"
     * @throws JsonSyntaxException if state in json not recognized (w/ state)
     * @see #SET
     */
    @Nonnull
    public static final DayNightState[] deserialize_from(JsonElement json) throws JsonSyntaxException {
        // Null or JSON null is rejected, as is any object value, which falls through to the final
        // throw.
        if ((json == null) || json.isJsonNull()) 
            throw new JsonSyntaxException("At least one daynight state must be defined");
        if (json.isJsonPrimitive()) {
            final String s = json.getAsString();
            // A "none" primitive is the only way to get an empty result; the shared EMPTY_ARRAY is
            // returned.
            if (Strings.isNoneValue(s,true))
                return EMPTY_ARRAY;
            final DayNightState state = fromLString(s);
            if (state == null) throw new JsonSyntaxException("Unrecognized daynight state '"+s+"'");
            return ArrayUtils.toArray(state);
        } else if (json.isJsonArray()){
            final ArrayList<DayNightState> choices = new ArrayList<>(4);
            json.getAsJsonArray().forEach((e)->{
                // Each element is read as a string; one unrecognized name aborts the whole array
                // with no partial result.
                final String s = e.getAsString();  
                final DayNightState state = fromLString(s);
                if (state == null) throw new JsonSyntaxException("Unrecognized daynight state '"+s+"'");
                choices.add(state);
            });
            // An empty JSON array is rejected like a missing value; duplicate names are kept as
            // given.
            if (!choices.isEmpty())
                return choices.toArray(EMPTY_ARRAY);
        }
        throw new JsonSyntaxException("At least one daynight state must be defined");
    }

    /** If the given dimension has a constant daytime. */
    public static final boolean isTimeless(DimensionType dt) {
        // Null dimension type counts as not timeless.
        return dt != null && dt.m_63967_();
    }
    
    /** If the given world has day or not, and never changes regardless of sky appearance.<br/>
     * <i>This is always recomputed every call, no static state.</i>
     */
    public static final boolean isTimeless(@Nonnull Level zone) {
        // Also timeless when m_5776_, m_46461_ and m_46462_ all return false. Recomputed on every
        // call; nothing is cached.
        return isTimeless(zone.m_6042_()) || (!zone.m_5776_() && !zone.m_46461_() && !zone.m_46462_());
    }

    /**
     * Returns the <i>fixed</i> state of this position for sure, if it permanent, e.g. bed-roll in nether.
     * 
     * @param levelr the accessor
     * @param at the position
     * @param thorough <code>true</code> for deep/expensive lookup
     * @return the state, a specific state, unknown for dont-know, or null for not fixed state
     */
    @Nullable
    public static final DayNightState getUnchangingState(CommonLevelAccessor levelr, BlockPos at, boolean thorough) {
        // Returns NIGHT for a fixed state, null when a Level is not fixed, and UNKNOWN when a
        // non-Level accessor cannot be resolved.
        DayNightState st = UNKNOWN;
        if (levelr instanceof Level zone) {
            final ResourceKey<Level> dim = zone.m_46472_();
            // Dimension keys are compared by identity; any other dimension falls back to the biome
            // check at this position.
            if (dim == Level.f_46429_|| dim == Level.f_46430_) 
                st = NIGHT;
            else {
                final Holder<Biome> biome = Locations.biomeFor(levelr, at);
                if (Locations.inTheNether(biome, levelr, at) || Locations.inTheEnd(biome, levelr, at))
                    st = NIGHT;
                else
                    st = null;
            }
        } else if (thorough) {
            // A holder is needed because the lambda cannot assign the local; it keeps UNKNOWN
            // unless a match sets NIGHT.
            final ObjRef<DayNightState> tmp = ObjRef.of(st);
            levelr.m_9598_().m_6632_(Registries.f_256787_).ifPresent((reg)-> {
                // A missing registry entry becomes null, so only a dimension type identical to a
                // found entry yields NIGHT.
                DimensionType the_N = reg.m_123009_(BuiltinDimensionTypes.f_223539_).orElse(null);
                DimensionType the_E = reg.m_123009_(BuiltinDimensionTypes.f_223540_).orElse(null);
                final DimensionType dimtype = levelr.m_6042_();
                if (dimtype == the_N || dimtype == the_E)
                    tmp.set(NIGHT);
            });
            st = tmp.get();
        }
        return st;
    }

    /** Common zero collection of daynight states. */
    public final static DayNightState[] EMPTY_ARRAY = new DayNightState[0];
    /** Unmodifiable collection containing 4 discrete daytime states. */
    public final static List<DayNightState> SET =
            Collections.unmodifiableList(
                    Util.m_137469_(new ArrayList<>(), (s)->{
                        // Order is DAWN, DAY, DUSK, NIGHT, matching declaration order.
                        s.add(DAWN); s.add(DAY); s.add(DUSK); s.add(NIGHT);
                    })
                    );
    /** Unmodifiable collection containing the 4 discrete daytime states + unknown. */
    public final static List<DayNightState> SET5 =
            Collections.unmodifiableList(
                    Util.m_137469_(new ArrayList<>(), (s)->{
                        // Same four states with UNKNOWN last; the Detailed constructor validates
                        // against this list.
                        s.add(DAWN); s.add(DAY); s.add(DUSK); s.add(NIGHT); s.add(DayNightState.UNKNOWN);
                    })
                    );

    private final boolean _computed;
    /**
     * Root locale keeps lower-casing independent of the default locale.
     */
    private final String _name_lc = name().toLowerCase(java.util.Locale.ROOT);
    /**
     * values() returns a new array per call, so one copy is cached for lookups.
     */
    private final static DayNightState[] _VALUES = DayNightState.values();
}

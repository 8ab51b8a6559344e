package org.oblevik.mcmods.lib.api.alert;

import java.util.Locale;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

import net.minecraft.util.StringRepresentable;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.Property;

import org.oblevik.mcmods.lib.BlockXyz;

/**
 * Levels of alert/danger/caution/attention to be displayed by machine.
 * <p>
 * In addition to a unique {@link #name()},use the follownings to test
 * and cast values where possible: {@link #severity()} ordinal or 
 * {@link #present()} boolean.
 *
 */
@ParametersAreNonnullByDefault
public enum AlertLevel implements StringRepresentable {

    /** ordinal=0 and means lowest alert "level" */
    NONE(0), 
    /** ordinal=1 and is a noticeable advisory */
    NUDGE(1),

    /** ordinal=2 and is more than an advisory */
    WARNING(2),
    /** ordinal=3 and is as high as we go */
    PANIC(2);

    /**
     * Cached once so index lookups don't clone the array that values() returns on every call.
     */
    private static final AlertLevel[] _VALUES = values();

    /** Alias for {@link NUDGE}. */
    public static final AlertLevel LOWEST = NUDGE;
    /** Alias for {@link PANIC}. */
    public static final AlertLevel HIGHEST = PANIC;

    /**
     * The root locale keeps the lower-cased name the same under any default locale, so serialized
     * names stay stable.
     */
    private final String _lc_name = name().toLowerCase(Locale.ROOT);
    /**
     * This is a coarse 0..2 value, unlike the ordinal. WARNING and PANIC both carry 2 here.
     */
    private final int _alert0_2;

    /**
     * Severity is the ordinal, so reordering the constants changes severity, alert0_n and the
     * ALERT_0_n numbers.
     */
    public final int severity() { return ordinal(); }

    /**
     * True for WARNING and PANIC only.
     */
    public final boolean elevated() { return severity() > NUDGE.severity(); }

    public final boolean panic() { return this == PANIC; }

    public final boolean none() { return this == NONE; }

    public final boolean present() { return !none(); }

    /**
     * Level of alert along a nondecreasing 0..2 scale where 0=NONE and
     * 2=MAX_DANGER.
     * 
     * @see #alert0_n()
     * @see #severity()
     * @see #decipher(BlockState, AlertLevel)
     */
    public final int alert0_2() { return _alert0_2; }

    /**
     * Level of alert along an incremental <code>0..n</code> scale where
     * any alert value for <code>n</code> is straight off the
     * {@link ordinal()} base&mdash;the same as {@link #severity()}.
     * 
     * @see #alert0_2()
     * @see #severity()
     * @see #decipher(BlockState, AlertLevel)
     */
    public final int alert0_n() { return severity(); }

    public static final int count() { return _VALUES.length; }
    
    /**
     * Serialized name for the enum property: the constant's lower-cased name.
     */
    @Override
    public final String m_7912_() {
        return _lc_name;
    }

    private AlertLevel(int alert0_2) {
        _alert0_2 = alert0_2;
    }

    /**
     * Bind cached level of alert for target property to 
     * source state.
     * 
     * @param to
     * @param property can't be been null
     * @return source state instance w/ given alert-level loaded
     */
    public final BlockState apply(BlockState to, AlertLevelProperty property) {
        // A state without the property comes back unchanged.
        if (to.m_61138_(property)) {
            to = to.m_61124_(property, this);
        }
        return to;
    }

    /**
     * Bind cached level of alert only for supported property
     * to source state.
     * 
     * @param to
     * @return source state instance w/ nested alert-level loaded
     */
    public final BlockState apply(BlockState to) {
        // Only the first property found is set, checked in this order: 0..n, then 0..2, then the
        // one-bit ATTENTION, which is true for every level but NONE.
        if (to.m_61138_(AlertProperties.ALERT_0_n)) {
            to = to.m_61124_(AlertProperties.ALERT_0_n, alert0_n());
        } else if (to.m_61138_(AlertProperties.ALERT_0_2)) {
            to = to.m_61124_(AlertProperties.ALERT_0_2, alert0_2());
        } else if (to.m_61138_(AlertProperties.ATTENTION)) {
            to = to.m_61124_(AlertProperties.ATTENTION, present()); // burn within 1 bit
        }
        return to;
    }

    /**
     * Visual cue an alert is present/absent. In essence this
     * is a reduced form of {@linkplain #apply(BlockState) alert}.
     * 
     * @param to
     * @return source state w/ present/absent alert cue applied
     */
    public final BlockState trigger(BlockState to) {
        // ATTENTION wins over the vanilla boolean, and only one of them is set.
        if (to.m_61138_(AlertProperties.ATTENTION)) {
            to = to.m_61124_(AlertProperties.ATTENTION, present());
        } else if (to.m_61138_(BlockStateProperties.f_61443_)) {
            to = to.m_61124_(BlockStateProperties.f_61443_, present());
        }
        return to;
    }

    /**
     * Apply {@code this} alert level and a present/absent alert 
     * {@linkplain #trigger(BlockState) cue}. Convenience for general
     * handling of alert (only) virtual properties of inscrutable
     * origin.
     * <p>
     * If target supports a synthetic {@link AlertProperties#ALERT}
     * property then it is used and the {@link #trigger(BlockState)}
     * cue is ignored; otherwise {@link #apply(BlockState)} and 
     * {@link #trigger(BlockState)} are chained in that order.
     * 
     * @param to
     * @return source state instance w/ alert and cue applied
     * @see #applyUniversal(BlockState, Property)
     */
    public final BlockState applyUniversal(BlockState to) {
        // ALERT carries the full level, so the reduced cue isn't chained on top of it.
        if (to.m_61138_(AlertProperties.ALERT)) {
            to = to.m_61124_(AlertProperties.ALERT, this); 
        } else {
            to = trigger(apply(to));
        }
        return to;
    }

    /**
     * Sets the given integer property to this level's {@link #severity()}
     * if the state declares it and the property has a value for it;
     * otherwise no-op.
     *
     * @param to
     * @param property to set
     * @return source state instance w/ severity applied if possible
     */
    public final BlockState applyUniversal(BlockState to, Property<Integer> property) {
        // The value-count check skips levels the property can't hold. A 0..2 property has three
        // values, so PANIC (severity 3) leaves the state unchanged.
        if (to.m_61138_(property) && property.m_6908_().size() > severity()) {
            to = to.m_61124_(property, severity());
        }
        return to;
    }

    /**
     * Attempt to interpret the state's standard alert property(ies) into a
     * single, synthesized alert equivalent. This handles both warning level
     * flags and the alert level numeric properties. For states containing no
     * recognized property/ies telling alert info the return value is
     * <code>valueIfUnknown</code>.
     *
     * @param source to read/decipher
     * @param valueIfUnknown
     * @return matching alert level or <code>valueIfUnknown</code> if no
     *     recognized property is present
     * 
     * @see #applyUniversal(BlockState)
     */
    @Nullable
    public static final AlertLevel decipher(BlockState source, @Nullable AlertLevel valueIfUnknown) {
        AlertLevel yield;
        if (source.m_61138_(AlertProperties.ALERT)) {
            yield = source.m_61143_(AlertProperties.ALERT);
        } else if (source.m_61138_(AlertProperties.ALERT_0_2)) {
            // Maps 0 to NONE, 1 to WARNING and 2 to PANIC. NUDGE is never produced from this
            // property.
            switch(source.m_61143_(AlertProperties.ALERT_0_2)) {
                case 0:
                    yield = NONE;
                    break;
                case 2: // no break;
                default:
                    yield = (source.m_61143_(AlertProperties.ALERT_0_2).intValue() > 1) ? HIGHEST : WARNING;
            }
        } else if (source.m_61138_(AlertProperties.ATTENTION)) {
            // The one-bit flag only tells NONE from PANIC.
            yield = source.m_61143_(AlertProperties.ATTENTION) ? HIGHEST : NONE;
        } else if (source.m_61138_(AlertProperties.ALERT_0_n)) {
            // The stored number is used directly as an index into the level table.
            yield = AlertLevel._VALUES[source.m_61143_(AlertProperties.ALERT_0_n)];
        } else {
            yield = valueIfUnknown;
        }
        return yield;
    }

    /**
     * Null when the state carries none of the alert properties.
     */
    @Nullable
    public static final AlertLevel decipherOrNull(BlockXyz source) {
        return decipher(source.state(),null);
    }

    /**
     * A state without alert properties reads as NONE.
     */
    @Nullable
    public static final AlertLevel decipherOrNone(BlockXyz source) {
        return decipher(source.state(),NONE);
    }

    /**
     * Null counts as no alert.
     */
    public static final boolean isNone(@Nullable AlertLevel level) {
        return level == null || level.none();
    }

    /**
     * Null is never elevated.
     */
    public static final boolean isElevated(@Nullable AlertLevel level) {
        return level != null && level.elevated();
    }
}

package org.oblevik.mcmods.lib.api.alert;

import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

/**
 * Standardized block state properties for expressing state of alert. The
 * assumption is alerts can be triggered from source blocks to convey info
 * relating to possible present danger, a pending transformation, or whatever
 * else of immediate (to the player/villager/etc) interest.
 * <p>
 * The {@link #ALERT}, {@link #ALERT_0_n Ialert_0_n} and {@link #ALERT_0_2
 * Ealert} constants address the need for more than a one-bit warning indicator.
 * The single {@link #ATTENTION} boolean is its own thing in that
 * it was designed for items like lamps, machine status lights and/or gauges.
 *
 * @see AlertLevel
 */
public final class AlertProperties {
    /**
     * Package-private so only this package can create the holder.
     */
    AlertProperties() { }

    /** One-bit indicator that something beyond the norm <em>is</em> happening.*/
    public static final BooleanProperty ATTENTION = BooleanProperty.m_61465_("attention");

    /** Primary alert level for a block typically bound as a 
     * {@linkplain AlertLevelProperty custom state enum}.
     */
    public static final AlertLevelProperty ALERT = 
            AlertLevelProperty.create(AlertLevelProperty.NAME,AlertLevel.values());

    /** Incremental danger factor for various reactor, machine coolant, 
     * light source and countless other in-game purposes.
     * <p>
     * The max value is set to the number of alert levels of
     * {@link AlertProperties#ALERT}.
     */
    public static final IntegerProperty ALERT_0_n = 
            IntegerProperty.m_61631_(AlertProperties.ALERT.m_61708_(), 0, AlertLevel.count());

    /** Alternative/noninc version of the danger factor {@link #ALERT}.
     * <p>
     * Rather than +100% to infinity this uses a capped <em>max-danger</em>.
     */
    public static final IntegerProperty ALERT_0_2 = 
            IntegerProperty.m_61631_(AlertProperties.ALERT.m_61708_(), 0, 2);
}

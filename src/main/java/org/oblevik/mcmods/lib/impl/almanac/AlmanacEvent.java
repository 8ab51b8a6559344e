package org.oblevik.mcmods.lib.impl.almanac;

import java.lang.ref.WeakReference;
import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.eventbus.api.Event;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 *  Posted on the Forge event bus when the almanac state tracked for a server side {@linkplain #zone zone}
 *  changes or must be sent to a player. Holds both the previous (if any) and current almanac dates.
 */
public class AlmanacEvent extends Event {
    public static final Logger LOG = LogManager.getLogger("CRT.ALMANAC");

    /** Server zone the event comes from; null if not given. */
    public final @Nullable WeakReference<ServerLevel> zone;
    /** Almanac state before the change occurred, from the local cache; may be null. */
    public final @Nullable AlmanacDate previous;
    /** Current state of the Almanac. */
    public final @Nonnull AlmanacDate current;

    AlmanacEvent(final @Nonnull ServerLevel zone, final @Nullable AlmanacDate previous, final AlmanacDate current) {
        // Held weakly, so listeners that keep an event do not keep the level in memory. A null
        // level throws.
        this.zone = new WeakReference<ServerLevel>(Objects.requireNonNull(zone, "Almanac sync events must come from server side"));
        this.previous = previous;
        this.current = Objects.requireNonNull(current);
    }

    /**
     * Events built here have a null zone.
     */
    public AlmanacEvent(final @Nullable AlmanacDate previous, final AlmanacDate current) {
        zone = null;
        this.previous = previous;
        this.current = Objects.requireNonNull(current);
    }

    /** Posted when the tracked almanac data of a zone is created anew rather than rolled over. */
    public static final class Resync extends AlmanacEvent {
        Resync(final @Nonnull ServerLevel zone, final @Nullable AlmanacDate previous, final AlmanacDate current) { super(zone, previous, current); }
    }

    /** Posted when the game day or time of day of a tracked zone has changed. */
    public static final class Rollover extends AlmanacEvent {
        Rollover(final @Nonnull ServerLevel zone, final @Nullable AlmanacDate previous, final AlmanacDate current) { super(zone, previous, current); }
    }

    /** Posted when a player has logged in or changed dimension and needs the current zone almanac state synced to {@linkplain #player them}. */
    public static final class PlayerResync extends AlmanacEvent {
        public final ServerPlayer player;

        PlayerResync(final @Nonnull ServerPlayer player, final AlmanacDate current) {
            // The cast assumes the player is in a ServerLevel.
            super((ServerLevel)player.f_19853_/*level*/, /*previous*/null, current);
            this.player = player;
        }
    }
}

package org.oblevik.mcmods.lib.api.contraption;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.ForgeHooks;

import org.oblevik.mcmods.lib.BlockXyz;
import org.oblevik.mcmods.lib.SharedGlue;
import org.oblevik.mcmods.lib.api.farm.TendingContext;
import org.oblevik.mcmods.lib.impl.Flag;

/** Support classes for extended crafting recipes and their assembly.
 */
public class ExtendedCrafting {

    
    /** Recipe json field names for the common crafting flags and data. */
    public static final String FLAG_CONSUME_UNLIMITED = "consume_unlimited", FLAG_CONSUME_DAMAGEABLE = "consume_damageable", FLAG_CLEAN_WIPE = "cleanwipe";    
    /**
     * Keys for extra recipe data. CommonFlags reads only the three flag keys above, not these.
     */
    public static final String DATA_EXPERIENCE = "experience", DATA_REWARD = "reward";

    /** Common (settable) flag values used by crafting recipes and their ongoing state. */
    @ParametersAreNonnullByDefault
    public record CommonFlags(boolean cleanwipe, boolean consume_unlimited, boolean consume_damageable) {
        /**
         * Shared presets. Record fields are final booleans, so one instance can serve every
         * caller.
         */
        public final static CommonFlags STANDARD, NO_DUPE_POOP, SMART;

        // default sets for various configs
        static {
             // STANDARD matches the IExtendedCraftingRecipe defaults: no wipe, unlimited items
             // kept, damageable items consumed.
             STANDARD = new CommonFlags(false,false,true);
           // Every flag on: wipe per craft and consume both unlimited and damageable items.
           NO_DUPE_POOP = new CommonFlags(true,true,true);
                  // Every flag off.
                  SMART = new CommonFlags(false,false,false);
        }

        /**
         * A missing field yields dflt. A present one goes to Gson's getAsBoolean, which throws for
         * arrays, objects and JSON null.
         */
        private static final boolean readFlag(JsonObject json, final String field, final boolean dflt) {
            return json.has(field) ? json.get(field).getAsBoolean() : dflt;
        }
        /**
         * Each flag falls back to its own field of defaults, so a recipe may set any subset. For
         * example, only "cleanwipe": true over STANDARD gives (true,false,true).
         */
        @Nonnull
        public static CommonFlags read(JsonObject json, CommonFlags defaults) {
            boolean wipe = readFlag(json,FLAG_CLEAN_WIPE,defaults.cleanwipe());
            boolean reset = readFlag(json,FLAG_CONSUME_UNLIMITED,defaults.consume_unlimited());
            boolean poop = readFlag(json,FLAG_CONSUME_DAMAGEABLE,defaults.consume_damageable());
            return new CommonFlags(wipe,reset,poop);
        }

        /**
         * Reads in the order write emits them: cleanwipe, consume_unlimited, consume_damageable.
         * Both sides must change together.
         */
        @Nonnull
        public static final CommonFlags read(FriendlyByteBuf buff) {
            boolean asWipe = buff.readBoolean();
            boolean asReset = buff.readBoolean();
            boolean asPoop = buff.readBoolean();
            return new CommonFlags(asWipe,asReset,asPoop);
        }

        /**
         * Three booleans; the order must match read(FriendlyByteBuf).
         */
        public final void write(FriendlyByteBuf buff) {
            buff.writeBoolean(cleanwipe());
            buff.writeBoolean(consume_unlimited());
            buff.writeBoolean(consume_damageable());
        }
        
        /**
         * One flag per hex digit: cleanwipe 0x1, consume_unlimited 0x10, consume_damageable 0x100.
         * STANDARD gives 0x100 (256), NO_DUPE_POOP 0x111 (273), SMART 0.
         */
        public final int toMask() {
            int bits = 0;
            if(cleanwipe()) ++bits;
            if(consume_unlimited()) bits += 0x10;
            if(consume_damageable()) bits += 0x100;
            return bits;
        }

        /**
         * Inverse of toMask. Only bits 0x1, 0x10 and 0x100 are read, so fromMask(0x2) equals
         * SMART.
         */
        public static final CommonFlags fromMask(final int mask) {
            boolean wipe = (mask&0x1) != 0;
            boolean reset = (mask&0x10) != 0;
            boolean poop = (mask&0x100) != 0;
            return new CommonFlags(wipe,reset,poop);
        }

    }

    /** The *current* thread-local crafting context, optionally paired with Forge's crafting player. */
    public record AssemblyContext(@Nullable TendingContext details, @Nullable Player crafting_player) {
        /**
         * One context per thread, null until set. Other threads never see it, so a push must be
         * popped on the same thread.
         */
        private static ThreadLocal<TendingContext> _threadUseContext = new ThreadLocal<>();

        // STATICS

        public static final boolean present() { return _threadUseContext.get()!=null; }

        /** Sets the thread-local crafting context to the indicated value. */
        public static final void set(@Nullable TendingContext c) {
            _threadUseContext.set(c);
        }
        /** A version of {@link #set} that also updates Forge's crafting player tracking. */
        public static final void setThorough(@Nullable TendingContext c) {
            // Null clears both the context and Forge's crafting player.
            _threadUseContext.set(c);
            ForgeHooks.setCraftingPlayer(c==null ? null : c.getPlayerActor());
        }
        /** Pushes a new crafting context and returns the previous one. */
        public static final TendingContext push(@Nullable TendingContext c) {
            // Keep the result and pass it to pop(TendingContext). Forge's crafting player is left
            // untouched.
            TendingContext c_old = _threadUseContext.get();
            _threadUseContext.set(c);
            return c_old;
        }
        /** A version of {@link #push} that also updates Forge's crafting player; returns the previous
         * context and crafting player. */
        @Nonnull
        public static final AssemblyContext pushThorough(@Nullable TendingContext c) {
            // Both values are captured before replacement so pop(AssemblyContext) restores exactly
            // this state, including a null context or player.
            AssemblyContext c_old = new AssemblyContext(
                                              _threadUseContext.get(),
                                              ForgeHooks.getCraftingPlayer()
                                              );
            _threadUseContext.set(c);
            ForgeHooks.setCraftingPlayer(c==null ? null : c.getPlayerActor());
            return c_old;
        }
        /** Pushes a new thorough context for a player opening the menu of the contraption at the given position.
         *
         * @param server_zone Dimension of the contraption
         * @param dispenser_as_actor Player acting on the contraption
         * @param bin_pos Block position for the *contraption* TE we are interacting with! */
        @Nonnull
        public static final AssemblyContext pushThorough(Level server_zone, Player dispenser_as_actor, BlockPos bin_pos) {
            TendingContext u = TendingContext.fromUse(
                                   BlockXyz.of_openmenu(server_zone,dispenser_as_actor,bin_pos),
                                   dispenser_as_actor);
            // Each push carries its own new, empty data map.
            return pushThorough(u.withdata(new HashMap<>()));
        }
        /** Pushes a new thorough context for a player's use of a contraption.
         * 
         * @param dispenser_as_actor Player acting on the contraption
         * @param contraption_pos Position of the *contraption* we are interacting with (required) */
        @Nonnull
        public static final AssemblyContext pushThorough(@Nonnull Player dispenser_as_actor, BlockXyz contraption_pos) {
            // Throws NullPointerException before any thread state changes.
            TendingContext u = TendingContext.fromUse(
                                   Objects.requireNonNull(contraption_pos,"contraption position"),
                                   dispenser_as_actor);
            return pushThorough(u.withdata(new HashMap<>()));
        }

        /** Returns the current crafting context, if any. */
        @Nullable
        public static final TendingContext get() { return _threadUseContext.get(); }
        /** Returns the current crafting context, or EMPTY if none was set. */
        @Nonnull
        public static final TendingContext getOrEmpty() {
            TendingContext c = get();
            // Never null: callers without a context get TendingContext.EMPTY.
            return c!=null ? c : TendingContext.EMPTY;
        }

        /** Returns the context's player if a context is present, else Forge's crafting player. */
        @Nullable
        public static final Player craftingPlayer() { return present() ? get().getPlayerActor() : ForgeHooks.getCraftingPlayer(); }

        // METHODS
        
        public static final void clr() { set(null); }
        /**
         * Sets Forge's crafting player to null instead of restoring an earlier one.
         */
        public static final void clrThorough() { setThorough(null); }
        /**
         * Restores the context only. Pair it with push, not pushThorough.
         */
        public static final void pop(@Nullable TendingContext old_c) { set(old_c); }
        public static final void pop(@Nonnull AssemblyContext old_c) {
            // Fails before either thread-local value is touched.
            Objects.requireNonNull(old_c,"Saved use context");
            _threadUseContext.set(old_c.details());
            ForgeHooks.setCraftingPlayer(old_c.crafting_player());
        }

        /** If a current context is set, returns whether its controller is in a
         * server world, else returns *false*. */
        public static final boolean isServerWorld() {
            // Without a context this reports false, even on a server thread.
            if(!present()) return false;
            // Stays false if withControllerDo runs neither callback.
            final Flag serverside = Flag.ofFalse();
            get().withControllerDo(
                            pl -> serverside.set(SharedGlue.isaServerWorld(pl)),
                            be -> serverside.set(SharedGlue.isaServerWorld(be))
                            );
            return serverside.isTrue();
        }


    }

}

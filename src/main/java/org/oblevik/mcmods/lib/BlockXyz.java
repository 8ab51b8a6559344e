package org.oblevik.mcmods.lib;

import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraftforge.common.capabilities.ICapabilityProvider;

/**
 * Container for captured block data: level reader, position, block state,
 * dimension and a free-form <i>data</i> payload.
 * <p>
 */
public final class BlockXyz {

    @FunctionalInterface
    public interface Predicate extends java.util.function.Predicate<BlockXyz> { }

    @FunctionalInterface
    public interface Supplier<T> { T get(@Nonnull BlockXyz input); }

    @FunctionalInterface
    public interface BiConsumer<T> extends java.util.function.BiConsumer<BlockXyz,T> { }

    @FunctionalInterface
    public interface BiPredicate<T> extends java.util.function.BiPredicate<BlockXyz,T> { }

    /*
     * FACTORY
     */

    /** Get a new uninitialized xyz capture. */
    public static final BlockXyz none() { return new BlockXyz(); }

    /** Create new capture holding only a block state. */
    public static final BlockXyz of(BlockState st) {
        return new BlockXyz().state(st);
    }
        
    /** Create new ref to block state/position within a level. */
    public static final BlockXyz of(LevelReader reader, BlockState st, BlockPos pos) {
        return new BlockXyz(reader,st,pos);
    }

    /** Create new reference to a position within a level. */
    public static final BlockXyz of(LevelReader reader, BlockPos pos) {
        return new BlockXyz(reader, pos);
    }

    /** Create new entity-based xyz reference. */
    public static final BlockXyz of(@Nonnull Entity e) {
        // A null entity yields an empty capture rather than an exception.
        return (e == null) ? none() : new BlockXyz(e.m_20193_(), e.m_20183_());
    }

    /** Create data location from block entity ref. */
    public static final BlockXyz of(@Nonnull BlockEntity be) {
        // When m_58898_() is false, only state and position are captured, and the level reader and
        // dimension stay null.
        return (be == null) ? none() 
                : !be.m_58898_() ? none().ini(be.m_58900_(), be.m_58899_()) 
                    : new BlockXyz(be.m_58904_(), be.m_58900_(), be.m_58899_());
    }

    /** Create a new menu capture for level. PRIMARY USE: case Menu open req. */
    public static final BlockXyz of_openmenu(Level level, @Nullable Player actor, BlockPos menup_pos) {
        // Level and position are mandatory; the actor may be null and becomes the data payload.
        final var out = new BlockXyz(
            Objects.requireNonNull(level, "zone"), null,
            Objects.requireNonNull(menup_pos, "contraption pos")
        );
        if (SharedGlue.isDefined(menup_pos)) {
            final var st = level.m_8055_(menup_pos);
            // When the block here fails m_155947_(), the state field stays null. state() can still
            // load it later, because the reader and position are set.
            if (st.m_155947_()) { // contraption = has tile ent...not secondary block "part"!
                out.state = st;
            }
        }
        out.data = actor;
        return out;
    }

    /*
     * DATA
     */

    @Nullable public BlockState state;
    @Nullable public BlockPos pos;
    @Nullable public LevelReader levelr;
    @Nullable public ResourceKey<Level> dim;
    @Nullable public Object data;

    /*
     * CTOR
     */

    /** Creates an uninitialized instance. */
    public BlockXyz() { }

    /** Just set level reader reference. */
    public BlockXyz(LevelReader reader) { this.levelr = reader; }

    /** Set the level reader reference and blockpos; state is read from the level. */
    public BlockXyz(@Nonnull LevelReader reader, @Nonnull BlockPos pos) { set(reader, pos); }

    /** Sets reader, state and position; dimension is derived from the reader. */
    public BlockXyz(LevelReader reader, BlockState state, BlockPos pos) {
        this.levelr = reader;
        this.pos = pos;
        this.state = state;
        this.data = null;
        // Derived only after levelr is assigned, since getdim() reads it.
        this.dim = getdim();
    }
        
    /** Shallow copy constructor. */
    public BlockXyz(@Nonnull BlockXyz from) {
        // Shallow: the copy shares the data object and other references with the source.
        this.levelr = from.levelr;
        this.dim = from.dim;
        this.pos = from.pos;
        this.state = from.state;
        this.data = from.data; 
    }

    /*
     * MUTATORS
     */

    /** Retrieve block state at blockpos while updating reader ref. */
    public BlockXyz set(@Nonnull LevelReader reader, @Nonnull BlockPos pos) {
        this.levelr = Objects.requireNonNull(reader,"reader");
        this.pos = Objects.requireNonNull(pos,"position");
        // data is cleared so a payload from the previous location is not carried over.
        this.state = reader.m_8055_(pos); // derived
        this.data = null;
        this.dim = getdim(); // this MUST be determined AFTER 'levelr' set
        return this;
    }

    /** Retrieve BS at <code>pos</code> (disallowing nulls) while using last level. */
    public BlockXyz set(@Nonnull BlockPos pos) {
        // Throws NullPointerException ("reader") if no level reader has been set yet.
        return this.set(this.levelr,pos);
    }

    /** Override snapshot state and position; rest unchanged. */
    public BlockXyz set(@Nonnull BlockState st, @Nonnull BlockPos pos) {
        this.state = Objects.requireNonNull(st, "state");
        this.pos = Objects.requireNonNull(pos, "position");
        return this;
    }

    /**
     * Reset position and state <b>excluding</b> zone ref; cursor points to
     * the origin with an air state.
     */
    public BlockXyz resetcursor() {
        // Keeps the level reader, dimension and data.
        this.pos = BlockPos.f_121853_;
        this.state = SharedGlue.AIR();
        return this;
    }

    /** Override block state; leave pos/dim alone (DENY nulls). */
    public BlockXyz state(@Nonnull BlockState state) {
        this.state = Objects.requireNonNull(state, "state");
        return this;
    }
    
    /**
     * Inits level reader reference, leaving rest unchanged. For when you want to 
     * reuse existing coords in another zone, for instance.
     */
    public BlockXyz in(LevelReader reader) {
        // dim is not updated, so it may still name the previous level.
        this.levelr = reader;
        return this;
    }
    /*
     * ACCESS
     * Zone == reader/icoord
     */

    /** True if the level reader is a Level. */
    public final boolean inaZone() { return zone() != null; }

    /** Level reader as an optional Level, if it is one. */
    public final java.util.Optional<Level> zonezone() { return java.util.Optional.ofNullable(zone()); }

    /** Access level reader if it is a <b>server</b> world; else returns empty. */
    public final java.util.Optional<ServerLevel> serverzone() {
        return java.util.Optional.ofNullable((this.levelr instanceof ServerLevel) ? (ServerLevel)this.levelr : null);
    }

    /**
     * Accessor for block state, loaded lazily from the level if located;
     * NEVER <code>null</code>.
     */
    public final @Nonnull BlockState state() {
        // Loads only with a reader and a located position, so the origin and NOWHERE are never
        // read. A loaded state is cached; the AIR fallback is not stored.
        if (this.state==null && this.levelr!=null && isLocated()) {
            this.state = this.levelr.m_8055_(this.pos);
        }
        return this.state != null ? this.state : SharedGlue.AIR();
    }

    /**
     * Convenience; NEVER <code>null</code>.
     */
    public final @Nonnull Block block() {
        // Reads the field directly without the lazy load done by state(). An unloaded capture
        // reports air's block.
        return this.state != null ? this.state.m_60734_() : SharedGlue.AIR().m_60734_();
    }

    /**
     * Level reader as a Level, or <code>null</code> if it is not one.
     */
    public final @Nullable Level zone(){
        return (this.levelr instanceof Level) ? (Level)this.levelr : null;
    }

    /**
     * Gets unwrapped level reference or fails w/<code>IllegalStateException</code>.
     *
     * @param err    custom error message (optional)
     */
    public final @Nonnull Level zoneOrFail(String err) {
        final var level = this.zone();
        if (level==null) {
            // A null or empty message falls back to the default text.
            throw new IllegalStateException(
                    (err == null || err.isEmpty()) ? "Nonnull Level(aka world ref) required" : err);
        }
        return level;
    }
    public final Level zoneOrFail() { return this.zoneOrFail((String)null);}

    /*
     * MISC     *** DATA CONFIG
     */

    /** Set supplemental data payload. */
    public BlockXyz withdata(@Nullable Object d) {
        this.data = d;
        return this;
    }

    /** Set new bpos for this instance (zone ref unchanged). */
    public BlockXyz position(@Nonnull BlockPos pos) {
        this.pos = Objects.requireNonNull(pos,"position");
        return this;
    }

    /** Override level reader as well as integer coords. */
    public BlockXyz position(LevelReader reader, BlockPos pos) {
        // Like in(), this leaves dim unchanged.
        this.levelr = reader;
        this.pos = pos;
        return this;
    }

    /**
     * Generic init of <b>only the two key attributes</b>. Leave
     * other tag-on data alone: zone ref, event data.
     * <p>
     * NOTE: Does not update 'dim' as assumes bs and pos are from same zone.
     * <p>
     * @param state     block state of snapshot
     * @param pos       block position of snapshot
     */
    public BlockXyz ini(@Nullable BlockState state, @Nullable BlockPos pos) {
        // Unlike set(), nulls are accepted here.
        this.state = state;
        this.pos = pos;
        return this;
    }

    /** Force override dimension attribute (NULLABLE). */
    public BlockXyz dimension(net.minecraft.resources.ResourceKey<Level> dim) {
        this.dim = dim;
        return this;
    }

    @Override
    public String toString() { return "xyz: "+this.pos+" -> "+this.state; }

    /*
     * MISC     **** TESTS
     */

    /** Checks if current data is, in fact, properly populated. */
    public boolean isDefined() { return this.levelr != null && (this.pos != null
        || this.state != null
    );
    }

    /** Tests of the IVs that loosely point to a real/hypothetical world point. */
    public boolean isLocated() {
        // The origin counts as unlocated, so a real block at 0,0,0 is treated like an unset
        // position.
        return this.pos != null && !BlockPos.f_121853_.equals(this.pos) && !SharedGlue.NOWHERE.equals(this.pos);
    }

    /** Convenient for scripts when event data is object. */
    public boolean hasLootContext() { return this.data instanceof LootContext; }

    /**
     * Extract data as Loot Context. 
     * <p>
     * @return NULLABLE
     */
    public @Nullable LootContext lootcontext() { return this.datadata(LootContext.class); }

    /**
     * Convenient for scripts when the event specifies an acting capability 
     * provider.
     */
    public boolean hasActor() { return this.data instanceof ICapabilityProvider; }

    /**
     * Extract data from Capability provider (if it's available).
     * <p>
     * @return NULLABLE
     */
    public @Nullable ICapabilityProvider actor() { return this.datadata(ICapabilityProvider.class); }

    /** Keep simple tests SEPARATE from extractors EXCEPT for null check. */
    public boolean is(BlockPos pos) { return this.pos != null && java.util.Objects.equals(this.pos, pos); }

    /**
     * Compares by identity; a null state never matches.
     */
    public boolean is(Block block) { return this.state != null ? block == this.state.m_60734_() : false; }

    public boolean is(BlockState state) { return this.state != null ? state == this.state : false; }

    /*
     * CONVENIENCE
     */

    /**
     * Copy of this instance.
     * NOTE: Shallow copy.
     */
    public final BlockXyz copy() { return new BlockXyz(this); }

        /** Clones to cursor with transferred IVs and adopted payload. */
    public final BlockXyz copyWithdata(Object newdata) {
        return this.copy().withdata(newdata);
    }

    /** <code>xyz.copy()</code> w/nullchk. */
    public static final @Nonnull BlockXyz copyOrNone(BlockXyz xyz) {
        return xyz == null ? none() : xyz.copy();
    }

    /** Null out all fields, including the level reader, and return cursor. */
    public final BlockXyz clear() {
        // Unlike cleardata(), this drops the level reader and dimension too.
        this.data = null;
        this.dim = null;
        this.pos = null;
        this.state = null;
        this.levelr = null;
        return this;
    }

    /** Erase located data payload, nulling just that one reference. */
    public final BlockXyz cleardata() {
        return this.withdata(null);
    }

    /**
     * Retrieve event 'data' attr, if it is an instance of the given type;
     * else <code>null</code>.
     */
    @Nullable public <T> T datadata(Class<? extends T> ofType) {
        // Null data fails isInstance, so it also yields null.
        return ofType.isInstance(this.data) ? ofType.cast(this.data) : null;
    }

    /*
     * LOCAL
     */

    /* Get minecraft dimension ref; null if reader is not Mc level pointer. */
    final @Nullable ResourceKey<Level> getdim() {
        return (this.levelr instanceof Level) ? ((Level)this.levelr).m_46472_() : null;
    }

}

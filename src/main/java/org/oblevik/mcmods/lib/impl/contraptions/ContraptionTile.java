package org.oblevik.mcmods.lib.impl.contraptions;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.entity.ContainerOpenersCounter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.items.IItemHandler;

import org.oblevik.mcmods.lib.BlockXyz;
import org.oblevik.mcmods.lib.Enchants;
import org.oblevik.mcmods.lib.Locations;
import org.oblevik.mcmods.lib.SharedGlue;
import org.oblevik.mcmods.lib.Strings;
import org.oblevik.mcmods.lib.api.FunctionalTier;
import org.oblevik.mcmods.lib.api.LooseDirection;
import org.oblevik.mcmods.lib.api.LooseDirectionProperty;
import org.oblevik.mcmods.lib.api.farm.TendingContext;
import org.oblevik.mcmods.lib.impl.BlockEntityBase;
import org.oblevik.mcmods.lib.impl.Workzone;
import org.oblevik.mcmods.lib.impl.block.BlockSupport;
import org.oblevik.mcmods.lib.integration.AlmanacHelper;

/**
 * Base for any tile entity associated with a contraption block. Tracks optional
 * enchantments, the contraption's workzone, and how many players have its screen open.
 *
 * @see org.oblevik.mcmods.lib.impl.BlockEntityBase
 */
public class ContraptionTile extends BlockEntityBase {

    /**
     * Fixed for the tile's life. When false, stored enchantments are never read back and a
     * placer's enchanted item is never recorded.
     */
    protected ContraptionTile(BlockEntityType<?> type, BlockPos loc, BlockState ini, boolean track_enchants) {
        super(type, loc, ini);
        _enchantable = track_enchants;
    }

    /**
     * Retrieves the contraption tile associated with the block at the
     * spot in the zone, if any. See {@linkplain BlockSupport#getTile}
     * for details.
     */
    @SuppressWarnings("unchecked")
    @Nullable
    public static final <T extends ContraptionTile, K extends T> T get(@Nonnull BlockGetter getter, BlockPos pos, @Nonnull Class<K> match) {
        // K extends T, so callers can match on a subclass yet receive it typed as its supertype.
        return (T)BlockSupport.getTile(getter, pos, match);
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public static final <T extends ContraptionTile> T get(@Nonnull BlockGetter getter, BlockPos pos) {
        // T is inferred at the call site and the cast is unchecked, so a tile of another
        // ContraptionTile subtype fails with ClassCastException at the caller's assignment, not
        // here.
        return (T)BlockSupport.getTile(getter, pos, ContraptionTile.class);
    }

    /**
     * Context-based alternative to spatial {@linkplain #get(BlockGetter,BlockPos)}.
     */
    @SuppressWarnings("unchecked")
    @Nullable
    public static final <T extends ContraptionTile, K extends T> T from(@Nullable LootContext lootContext, @Nonnull Class<K> match) {
        return (T)BlockSupport.getTile(lootContext, match);
    }

    /**
     * Match-checking context variant of {@linkplain #get(BlockGetter,BlockPos,Class)}.
     */
    @SuppressWarnings("unchecked")
    @Nullable
    public static final <T extends ContraptionTile, K extends T> T get(@Nonnull BlockXyz context, @Nonnull Class<K> match) {
        return (T)BlockSupport.getTile(context, match);
    }

    /**
     * Recalls the tile from a drop-loot context builder, if it is a contraption tile.
     */
    @SuppressWarnings("unchecked")
    @Nullable
    public static final <T extends ContraptionTile> T from(@Nonnull LootContext.Builder builder) {
        final BlockEntity blockEntity = builder.m_78982_(LootContextParams.f_81462_);
        // Anything that is not a ContraptionTile, including null, yields null.
        return blockEntity instanceof ContraptionTile ? (T)blockEntity : null;
    }

    /**
     * Exposes the inherited implementation of {@linkplain #getCapability} to subclasses.
     *
     * @see #getCapability
     */
    protected final <T> LazyOptional<T> getCapabilityBaseline(@Nonnull Capability<T> capability, @Nullable Direction side) {
        return super.getCapability(capability, side);
    }



    protected final void tellObserversHaveChanged() {
        m_58900_().m_60701_(m_58904_(), m_58899_(), 0x03);
    }

    /**
     * Override to mark this contraption as running in hard mode; false by default.
     */
    protected boolean isHardmode() { return false; }

    /**
     * True if the block is loaded in a level and receives a redstone signal.
     */
    protected boolean isBlockPowered() {
        // Short-circuits so the level is never queried while m_58898_() is false.
        return (!m_58898_() ? false : m_58904_().m_46753_(m_58899_()));
    }

    /**
     * Override to mark this contraption as disabled regardless of its
     * block state; false by default.
     */
    public boolean isContraptionDisabled() { return false; }

    /**
     * Returns the overworld for a server-side level, else the given level.
     */
    protected static final Level getOverworld(Level from) {
        // Non-server levels are returned unchanged, so client-side time and day queries use the
        // client's own level.
        return !SharedGlue.isaServerWorld(from) ? from : Locations.getOverworld(from.m_7654_());
    }
    protected final Level getOverworld() { return getOverworld(m_58904_()); }

    /**
     * Current overworld time, or zero if no level is given.
     *
     * @see #isAfterOrAtTime
     * @see #getFutureTime
     */
    public static final long nowTime(@Nonnull Level level) {
        return (level == null ? 0 : AlmanacHelper.getOverworldNowTime(level.m_7654_()));
    }

    /**
     * Before the tile has a level this reads as zero, the same as a null level.
     */
    protected final long nowTime() { return (m_58898_() ? nowTime(m_58904_()) : 0); }

    public static final int ticksPerDay(@Nullable Level zone) {
        // Client-side and null levels always get SharedGlue's default day length instead of asking
        // AlmanacHelper.
        return SharedGlue.isaServerWorld(zone) ? AlmanacHelper.ticksPerFullDay(getOverworld(zone)) :
               SharedGlue.DEFAULT_TICKS_PER_FULL_DAYNIGHT_CYCLE();
    }

    protected final int ticksPerDay() { return ticksPerDay(m_58904_()); }

    public final int ticksFromDays(int days) {
        // Negative results clamp to zero, e.g. days = -1 gives 0. The int product is not widened,
        // so very large day counts wrap before clamping.
        return Math.max(0, (m_58898_() ? (days * ticksPerDay()) :
                               (days * SharedGlue.DEFAULT_TICKS_PER_FULL_DAYNIGHT_CYCLE())));
    }

    /**
     * Checks whether the overworld time is at or after the given time.
     *
     * @see AlmanacHelper#isAfterOrAtTime
     */
    public final boolean isAfterOrAtTime(long soonestTimeTicks) {
        return AlmanacHelper.isAfterOrAtTime(getOverworld(), soonestTimeTicks);
    }

    /**
     * Computes an overworld time at least the given number of ticks from now.
     *
     * @see AlmanacHelper#getFutureTime
     */
    public final long getFutureTime(long minDelayTicks) {
        return AlmanacHelper.getFutureTime(getOverworld(), minDelayTicks);
    }

    public final long getFutureTime(Level zone, long minDelayTicks) {
        // Uses the overworld of the given level rather than this tile's own level.
        return AlmanacHelper.getFutureTime(getOverworld(zone), minDelayTicks);
    }



    /**
     * When ambiguity about whether that underlying block is what expected is okay, the cast
     * can be omitted.
     */
    @SuppressWarnings("unchecked")
    @Nullable
    protected final <T extends ContraptionBlock> T getBlock() { return (!m_58898_() ? null : (T)m_58900_().m_60734_()); }

    @Nonnull
    protected final Block getBlockOrAir() {
        // The cast inside getBlock erases to ContraptionBlock, so a block of another class throws
        // ClassCastException here instead of falling back.
        final Block block = getBlock();
        return (block == null ? Blocks.f_50016_ : block);
    }

    /**
     * Null on the client; callers must check before using it.
     */
    @Nullable
    protected final ServerLevel getServerWorld() { return SharedGlue.isaServerWorld(this) ? (ServerLevel)m_58904_() : null; }

    /**
     * getBlock() is dereferenced directly, so the tile must already be in a level with a
     * ContraptionBlock.
     */
    @Nullable
    protected final LooseDirectionProperty getFacingProperty() { return getBlock().getFacingProperty(); }

    /**
     * Grabs the block facing direction as a "loose" direction; north if the
     * block has no facing property.
     *
     * @see #getHardFacing
     * @see LooseDirection#hardDirection
     */
    @Nonnull
    protected final LooseDirection getFacing() {
        final LooseDirectionProperty facing_property = getFacingProperty();
        // Blocks without a facing property always report NORTH.
        return (facing_property == null ? LooseDirection.NORTH : m_58900_().m_61143_(facing_property));
    }

    /**
     * Grabs the traditional, full-axis or <em>hard</em>, Direction for block facing
     * for contraption blocks.
     *
     * @see #getFacing
     */
    @Nonnull
    public final Direction getHardFacing() { return getFacing().hardDirection(); }


    /**
     * Gets a basic default display name appropriate for this block such as
     * often used by <b>getDisplayName</b>.
     *
     * @see #getDefaultTranslationKey()
     */
    public Component getDefaultName() { return Strings.translatable(getDefaultTranslationKey()); }

    /**
     * Gets a basic default translation key for this tile: the block's
     * description id with ".tile" appended.
     *
     * @see #getDefaultName()
     */
    public String getDefaultTranslationKey() {
        return m_58900_().m_60734_().m_7705_()+".tile";
    }



    /**
     * True if this tile holds any recorded enchantments.
     */
    protected final boolean hasEnchantments() { return _enchantmentsI != null; }

    /**
     * Override to support any non-enchantment portable values.
     *
     * @return true if dropped item should have a data package (for enchants or more)
     * @see #writePortableData
     */
    public boolean hasPortableData(boolean creative_drop) { return hasEnchantments(); }

    public final void writeEnchantments(@Nonnull CompoundTag into, ItemStack dropping) {
        // Writes nothing when no enchantments are held.
        if (this._enchantmentsI != null) {
            // The tag route uses _NBT_ENCHANTS, which is the only key readEnchantments reads back.
            // The stack route uses SharedGlue's unprefixed name.
            if (dropping.m_41619_())
                into.m_128365_(_NBT_ENCHANTS, _enchantmentsI.m_6426_());
            else
                dropping.m_41700_(SharedGlue.DEFAULT_NONBOOK_ENCHANTS_TAGNAME(), _enchantmentsI.m_6426_());
        }
    }

    /**
     * Saves the instance data that should travel with the dropped item. By default
     * only the enchantments are written: into the given tag if the dropped stack is
     * empty, else onto the stack itself.
     * <p>Contraptions with more portable data should override {@linkplain #hasPortableData}
     * and this method to persist it.</p>
     *
     * @see #hasPortableData
     * @see #readPortableData
     */
    public void writePortableData(@Nonnull CompoundTag into, ItemStack dropping, @Nullable BlockXyz context) {
        writeEnchantments(into, dropping);
    }



    /**
     * Picks up enchantment bytes, perhaps applying side effects.
     *
     * @see #syncEffectsFromEnchantment
     */
    protected final void readEnchantments(@Nonnull CompoundTag from) {
        // Cleared first, so a tag without enchantments removes any previously held ones.
        this._enchantmentsI = null;
        if (_enchantable && from.m_128425_(_NBT_ENCHANTS, 9/*List*/))
            this._enchantmentsI = from.m_128437_(_NBT_ENCHANTS, 10/*compoundNBT*/);
        // Always called, even when nothing was read, with a null placing state; the returned state
        // is discarded.
        syncEffectsFromEnchantment(null);
    }

    /**
     * Restores the instance data saved by {@linkplain #writePortableData}.
     *
     * @param state (optional) contraption state
     * @see #syncEffectsFromEnchantment
     * @see #writePortableData
     */
    public void readPortableData(@Nonnull CompoundTag from, @Nullable BlockState state) {
        readEnchantments(from);
    }

    /**
     * Callback to let a contraption adapt side-effects of its enchantments.
     *
     * @param placing (optional) contraption state being placed, null when reading data
     * @return the state to use after syncing
     * @see #readPortableData
     */
    protected BlockState syncEffectsFromEnchantment(@Nullable BlockState placing) { return placing; }



    /**
     * Overridden to re-establish the workzone from this tile's position.
     */
    @Override
    public void m_142339_(Level zone) {
        super.m_142339_(zone);
        // A null level keeps the previous workzone; every non-null level rebuilds it from the
        // current position.
        if (zone != null)
            this._workzone = Workzone.of(this.m_58899_());
    }

    /**
     * Detects enchants from the placer's held item. Calls syncEffectsFromEnchantment
     * so that contraption can modify block state if enchanted.
     *
     * @see BlockEntityBase#onInitialPlace
     */
    @Override
    public BlockState onInitialPlace(Level zone, BlockPos pos, BlockState state, LivingEntity placer, ItemStack held) {
        // Only replaces an unset workzone, so one already set from m_142339_ is kept.
        if (_workzone == Workzone.ZERO) _workzone = Workzone.of(pos);
        if (_enchantable && Enchants.isEnchanted(held, true)) {
            this._enchantmentsI = held.m_41785_().m_6426_();
            // Subclasses may return a different state, which becomes the state placed.
            state = syncEffectsFromEnchantment(state);
        }
        return state;
    }

    /**
     * The workzone for this contraption; falls back to one based on this
     * block's position if none is set yet.
     */
    protected final Workzone workzone() {
        // The fallback is not stored, so _workzone stays ZERO until set elsewhere.
        return _workzone != Workzone.ZERO ? _workzone : Workzone.of(m_58899_());
    }

    /**
     * The functional tier of this contraption for the given use; unknown by default.
     *
     * @see FunctionalTier
     */
    @Nonnull
    public FunctionalTier getFunctionalTier(TendingContext use) {
        return FunctionalTier.UNKNOWN;
    }



    //tile screen presence/interaction/influence

    public class OpenersCounter extends ContainerOpenersCounter {
        public static final void recheckOnTick(BlockState ticked_state,
                                               ServerLevel zone, BlockPos ticked_pos, RandomSource ignored) {
            // A missing or non-contraption tile at the ticked position is skipped silently.
            ContraptionTile ticked = ContraptionTile.get(zone, ticked_pos);
            if (ticked != null)
                ticked.recheckContraptionOpeners();
        }

        @Override
        protected void m_142292_(Level zone, BlockPos pos, BlockState state) {
             noteContraptionOpenedStateChanged(BlockXyz.of(zone, state, pos), true);
        }

        @Override
        protected void m_142289_(Level zone, BlockPos pos, BlockState state) {
             noteContraptionOpenedStateChanged(BlockXyz.of(zone, state, pos), false);
        }

        @Override
        protected void m_142148_(Level ignored_zone, BlockPos ignored_pos, BlockState ignored_state, int ignored_oldopen, int numOpen) {
            // With a counter attached this is the only writer of _screen_open; it replaces any
            // manual count.
            _screen_open = numOpen;
        }

        @Override
        protected boolean m_142718_(Player player) {
            // Identity comparison: only menus bound to this very tile count, not those of other
            // tiles of the same type.
            return player.f_36096_ instanceof ContraptionContainerMenu container && container.getIHCTile() == ContraptionTile.this;
        }
    }

    /**
     * Updates the block's open flag when the contraption's screen opens or closes,
     * if the block is visually openable.
     *
     * @param context the block's location and state
     * @param nowopen TRUE, then we have opened, else closed.
     * @see org.oblevik.mcmods.lib.BlockXyz
     */
    public void noteContraptionOpenedStateChanged(BlockXyz context, boolean nowopen) {
        // Does nothing outside a zone or for blocks that are not visually openable.
        if (context.inaZone() && BlockSupport.isVisuallyOpenable(context.state)) {
            BlockState newstate = context.state.m_61124_(ContraptionBlock.OPEN, nowopen);
            // The context's state is updated only when the level accepts the new state, so it
            // stays consistent with the level.
            if (context.zone().m_46597_(context.pos, newstate))
                context.state = newstate;
        }
    }

    /**
     * Records a player opening a screen for this tile.
     */
    public void noteContraptionOpened(@Nullable Player player) {
        // Without a counter this is a plain increment: the same player opening twice counts twice.
        if (!m_58901_() && (player == null || !player.m_5833_())) {
            if (_openCounter != null)
                _openCounter.m_155452_(player, m_58904_(), m_58899_(), m_58900_());
            else
                ++_screen_open;
        }
    }

    /**
     * Records a player closing a screen for this tile.
     */
    public void noteContraptionClosed(@Nullable Player player) {
        // Without a counter there is no floor, so an unmatched close drives the count below zero
        // and screen_open() then reports false.
        if (!m_58901_() && (player == null || !player.m_5833_())) {
            if (_openCounter != null)
                _openCounter.m_155468_(player, m_58904_(), m_58899_(), m_58900_());
            else
                --_screen_open;
        }
    }

    /**
     * Asks the openers counter, if any, to recount the players with this tile's screen open.
     */
    public void recheckContraptionOpeners() {
        // Without a counter there is nothing to recount and the manual count stands.
        if (!m_58901_() && _openCounter != null)
            _openCounter.m_155476_(m_58904_(), m_58899_(), m_58900_());
    }

    /**
     * Called when a slot of one of the contraption's inventories changes; does nothing by default.
     */
    public void noteContainerChanged(@Nullable IItemHandler inventory, @SuppressWarnings("unused") int slotindex) {}

    /**
     * True if at least one player has this tile's screen open.
     */
    protected final boolean screen_open() { return _screen_open > 0; }

    /**
     * True if exactly one player has this tile's screen open.
     *
     * @see #screen_open
     */
    protected final boolean singleplayer_screen_open() { return _screen_open == 1; }



    /**
     * The "Item_" prefix keeps this tile key distinct from the tag name used on item stacks.
     */
    protected static final String _NBT_ENCHANTS = "Item_"+SharedGlue.DEFAULT_NONBOOK_ENCHANTS_TAGNAME();
    /**
     * Named flag values for boolean parameters: _DO_CHECK and _DO_APPLY are opposites.
     */
    protected static final boolean _DO_CHECK = true, _DO_APPLY = false;
    /**
     * _CHECK_FUEL and _USE_FUEL are likewise opposites.
     */
    protected static final boolean _CHECK_FUEL = false, _USE_FUEL = true;
    /**
     * Sentinel for "no limit" on item counts.
     */
    protected static final int _ALL_ITEMS = Integer.MAX_VALUE;
    protected static final BooleanProperty ENABLED = ContraptionBlock.ENABLED;
    /**
     * ZERO means not yet set; see workzone().
     */
    private Workzone _workzone = Workzone.ZERO;
    private final boolean _enchantable;
    /**
     * Package-private; may go negative when closes outnumber opens without a counter.
     */
    int _screen_open;
    /**
     * Null means opens and closes are counted manually in _screen_open.
     */
    @Nullable protected ContainerOpenersCounter _openCounter;
    /**
     * Null means not enchanted; hasEnchantments() depends on this.
     */
    @Nullable protected ListTag _enchantmentsI;
}

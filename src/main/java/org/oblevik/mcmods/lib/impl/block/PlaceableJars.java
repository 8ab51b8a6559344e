/*
 * Building blocks for placeable jar blocks. TileBase is a block entity holding an optional custom
 * name plus overridable hooks for portable data, and BlockBase is an abstract block that routes
 * drops, creative breaking, placement, replacement, explosions and support checks through that
 * entity. When a jar is placed, m_6402_ lets the entity adjust the state, and onInitialPlace
 * copies a named item's name. When a jar item is built, createInstance writes the entity's
 * portable data and extra state data into the stack under SharedGlue's tag names. The entity's
 * load and save overrides pass through the same hooks. Inis, Position and the shared property
 * constants give subclasses a common set of block-state properties: a two-valued toggle, relative
 * placement slots and fill levels.
 */
package org.oblevik.mcmods.lib.impl.block;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.Nameable;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.CommonLevelAccessor;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraftforge.common.Tags;
import net.minecraftforge.items.IItemHandler;

import org.oblevik.mcmods.lib.BlockXyz;
import org.oblevik.mcmods.lib.ItemStacks;
import org.oblevik.mcmods.lib.SharedGlue;
import org.oblevik.mcmods.lib.api.IMultiColoredBlock;
import org.oblevik.mcmods.lib.impl.BlockEntityBase;
import org.oblevik.mcmods.lib.loot.Loot;

/**
 * Shared state properties and base classes for placeable jar blocks:
 * relative positions within a block, fill levels, and a 'hack' for a
 * boolean/toggle value.
 */
public class PlaceableJars {

    /**
     * The custom name is the only field TileBase stores itself; subclasses add content by
     * overriding the portable-data and drop hooks.
     */
    public static class TileBase extends BlockEntityBase implements Nameable {

        protected TileBase(final BlockEntityType<?> type, final BlockPos pos, final BlockState initstate) {
            super(type, pos, initstate);
        }

        public void noteContainerChanged(final @Nullable IItemHandler inventory, final int slotindex) {
        }

        /**
         * Portable data is reported only for non-creative drops and only when m_8077_ is true.
         * BlockBase's creative-break path passes true, so with this default it never spawns an
         * extra item.
         */
        public boolean hasPortableData(final boolean creative_drop) { return !creative_drop && m_8077_(); }

        public void writePortableData(final @Nonnull CompoundTag into, final ItemStack dropping, final @Nullable BlockXyz context) {
            // The default payload is just the custom name, delegated to the three-argument
            // writeCustomName with this entity.
            writeCustomName(into, dropping);
        }

        @Override
        public void m_183515_(final CompoundTag data) {
            super.m_183515_(data);
            // Saving reuses the portable-data writer with an empty stack and no context, so saved
            // data and dropped-item data use the same keys.
            writePortableData(data, ItemStack.f_41583_, null);
        }

        public void readPortableData(final @Nonnull CompoundTag from, final @Nullable BlockState state) {
        }
        @Override
        public void m_142466_(final CompoundTag from) {
            super.m_142466_(from);
            // State-dependent data is read first, using the current m_58900_() state, and the name
            // afterwards through initCustomName, which does not mark the entity dirty during
            // loading.
            readPortableData(from, m_58900_());
            readCustomName(from, this::initCustomName);
        }

        public void doDropContents(final @Nullable Explosion why) {
        }

        public final  void writeCustomName(final CompoundTag into, final ItemStack dropping) {
            writeCustomName(this, into, dropping);
        }

        protected final void initCustomName(final Component name) {
            // Sets the field without the dirty flag; only the load path uses it.
            _customName = name;
        }

        @Override
        public @Nullable Component m_7770_() { return _customName; }
        public void setCustomName(final @Nullable Component name) {
            final Component oldName = _customName;
            _customName = name;
            // Compares by reference: assigning a different but equal Component still marks the
            // entity dirty, while repeating the same instance, or null over null, does not.
            if (oldName != name) {
                markDirtyFlag();
            }
        }

        @Override
        public BlockState onInitialPlace(Level zone, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack held) {
            state = super.onInitialPlace(zone, pos, state, placer, held);
            // The name is copied only on the server, from a non-empty held stack for which
            // m_41788_ is true, after the superclass has had its chance to change the state.
            if (!held.m_41619_() && SharedGlue.isaServerWorld(zone) && held.m_41788_()) {
                setCustomName(held.m_41786_());
            }
            return state;
        }

        public final BlockState bimbamTouched(final BlockState existing) {
            // If m_61138_ is false for INIS_HACK the state comes back untouched; otherwise
            // INIS_HACK is cycled, BIM to BAM or BAM to BIM, which gives a different state object.
            return !existing.m_61138_(INIS_HACK) ? existing : existing.m_61124_(INIS_HACK, existing.m_61143_(INIS_HACK).cycle());
        }

        @Nonnull
        @Override
        public Component m_7755_() {
            final Component special = m_7770_();
            // A custom name wins; otherwise the display name falls back to m_49954_ of the block
            // in the current state.
            return special!=null ? special : m_58900_().m_60734_().m_49954_();
        }

        protected @Nullable Component _customName;
    }

    /**
     * Helper superclass for jar blocks backed by a data entity.
     * @param <P> type of localized jar interaction property (avoids runtime checks)
     */
    public static abstract class BlockBase<P extends Property<?>> extends EntityBlockBase {

        /**
         * initState runs here, after the superclass constructor, and its result becomes the
         * default state through m_49959_. A subclass override runs before that subclass's own
         * field initializers, so it must not rely on them.
         */
        public BlockBase(final ResourceLocation rid, final @Nullable BlockBehaviour.Properties p, final @Nullable BooleanSupplier hide) {
            super(rid, p, hide);
            m_49959_(initState(m_49965_().m_61090_()));
        }

        public BlockBase(final ResourceLocation rid, final @Nullable BlockBehaviour.Properties p) {
            // Unlike PaneBlockBase, these shorter constructors pass ITEM_AVAILABLE explicitly
            // instead of null.
            this(rid, p, SharedGlue.ITEM_AVAILABLE);
        }

        public BlockBase(final ResourceLocation rid, final @Nonnull Block likeBlock, final @Nullable BooleanSupplier hide) {
            this(rid, BlockBehaviour.Properties.m_60926_(likeBlock), hide);
        }

        public BlockBase(final ResourceLocation rid, final @Nonnull Block likeBlock) {
            this(rid, likeBlock, SharedGlue.ITEM_AVAILABLE);
        }

        @Override
        public boolean hasNoItemForm() { return false; }

        public abstract @Nullable P getAlterationProperty();
        public abstract @Nullable Property<Integer> getJarContentLevelProperty();

        protected BlockState initState(final BlockState existing) {
            return existing;
        }
        /**
         * Valid only if addBimBam registered INIS_HACK in this block's state definition; otherwise
         * the state cannot take the property.
         */
        protected final BlockState initBimBam(final BlockState existing) { return existing.m_61124_(INIS_HACK, Inis.BIM); }
        protected final void addBimBam(final StateDefinition.Builder<Block, BlockState> state_builder, final Property<?>... others) {
            // INIS_HACK is added ahead of the caller's own properties, so a block using the toggle
            // registers everything in one call.
            state_builder.m_61104_(INIS_HACK);
            state_builder.m_61104_(others);
        }

        /**
         * The default ignores the rotation and returns the same state, meaning nothing is altered.
         */
        public BlockState cycleAlteration(final BlockState jar, final Rotation how) { return jar; }

        public boolean setMyBlockState(@Nonnull final CommonLevelAccessor zone, final BlockPos pos, final BlockState new_state, final int flags) {
            // Overridable single point for state writes; the two-argument form below always passes
            // flags 3.
            return zone.m_7731_(pos, new_state, flags);
        }
        public final boolean setMyBlockState(@Nonnull final CommonLevelAccessor zone, final BlockPos pos, final BlockState new_state) {
            return setMyBlockState(zone, pos, new_state, 3);
        }

        /**
         * Whether drops come from the block's loot table instead of our
         * own drop logic.
         */
        protected boolean useLootTableForDrops(final BlockState jar) {
            // With false, m_7381_ always takes getDropsInternal instead of the superclass loot
            // handling.
            return false;
        }

        /**
         * Plain block drops without any data entity content.
         */
        protected List<ItemStack> getSimpleDrop(final BlockState jar, final LootContext.Builder lootBuilder) {
            return BlockSupport.getBlockDrops(jar, lootBuilder, false, false, false);
        }

        protected List<ItemStack> getDropsInternal(final BlockState jar, final LootContext.Builder lootBuilder) {
            final List<ItemStack> drops;
            // With a data entity, the drop is one stack built from a BlockXyz carrying the loot
            // context, so createInstance can find the entity through that context; otherwise
            // getSimpleDrop supplies plain drops.
            if (hasDataEntity(jar)) {
                final LootContext lootContext = BlockSupport.lootcontext(jar, lootBuilder);
                final BlockXyz context = BlockXyz.of(lootContext.m_78952_(), jar, Loot.getHarvestedBlockPos(lootBuilder)).withdata(lootContext);
                drops = new ArrayList<>(2);
                drops.add(ItemStacks.create(context));
            } else {
                drops = getSimpleDrop(jar, lootBuilder);
            }
            return drops;
        }

        @Override
        public final List<ItemStack> m_7381_(final BlockState jar, final LootContext.Builder lootBuilder) {
            // Final so subclasses steer drops only through useLootTableForDrops, getDropsInternal
            // and getSimpleDrop.
            return useLootTableForDrops(jar) ? super.m_7381_(jar, lootBuilder) : getDropsInternal(jar, lootBuilder);
        }

        protected ItemStack makeSample(final BlockGetter blockGetter, final BlockPos pos, final BlockState jar) {
            final TileBase myBE = BlockSupport.getTile(blockGetter, pos, TileBase.class);
            final ItemStack sample;
            // The entity's data is used only when it exists, m_58898_ is true and it reports
            // portable data for a non-creative drop; any other case yields a plain single stack of
            // this block.
            if (myBE!=null && myBE.m_58898_() && myBE.hasPortableData(false)) {
                sample = ItemStacks.create(BlockXyz.of(myBE.m_58904_(), jar, pos).withdata(myBE));
            } else {
                sample = new ItemStack(this);
            }
            return sample;
        }

        @Override
        public void m_5707_(final Level zone, final BlockPos pos, final BlockState jar, final Player player) {
            if (SharedGlue.isaServerWorld(zone)) {
                // Creative breaks spawn a data-carrying item only on the server, with the drop
                // game rule on, and when the entity's hasPortableData(true) is true; the default
                // TileBase never satisfies that last check.
                if (SharedGlue.getPlayerInCreative(player) && SharedGlue.isBlockDropGameRuleEnabled(zone)) {
                    final TileBase myBE = BlockSupport.getTile(zone, pos, TileBase.class);
                    if (myBE!=null && myBE.hasPortableData(true)) {
                        final ItemStack stack = ItemStacks.create(BlockXyz.of(zone, jar, pos).withdata(myBE));
                        // The item is spawned at the block position's integer coordinates with no
                        // centering offset, and m_32060_ is applied before m_7967_ adds it.
                        final ItemEntity drop = new ItemEntity(zone, pos.m_123341_(), pos.m_123342_(), pos.m_123343_(), stack);
                        drop.m_32060_();
                        zone.m_7967_(drop);
                    }
                }
            }
            // Reached in every case, so the superclass break handling always runs.
            super.m_5707_(zone, pos, jar, player);
        }

        /**
         * Anything written to statenbt is attached under BLOCK_STATE_NBT_TAGNAME by
         * createInstance; leaving it empty attaches nothing.
         */
        protected void putPortableData(final BlockXyz context, final CompoundTag statenbt, final ItemStack building) {
            // subclasses add block state data for the dropped item
        }

        @Override
        public ItemStack createInstance(final BlockXyz context, final int amount) {
            // The entity is taken from the context's data first, then looked up through its loot
            // context; if neither gives one, the stack stays exactly as the superclass built it.
            TileBase myBE = context.datadata(TileBase.class);
            if (myBE == null) {
                myBE = BlockSupport.getTile(context.lootcontext(), TileBase.class);
            }
            final ItemStack drop = super.createInstance(context, amount);
            if (!drop.m_41619_() && myBE!=null) {
                final CompoundTag tilenbt = new CompoundTag();
                myBE.writePortableData(tilenbt, drop, context);
                // Empty compounds are skipped, so an entity with nothing portable adds no tag to
                // the stack.
                if (!tilenbt.m_128456_()) {
                    drop.m_41700_(SharedGlue.BLOCK_ENTITY_NBT_TAGNAME(), tilenbt);
                }
                final CompoundTag statenbt = new CompoundTag();
                putPortableData(context, statenbt, drop);
                if (!statenbt.m_128456_()) {
                    drop.m_41700_(SharedGlue.BLOCK_STATE_NBT_TAGNAME(), statenbt);
                }
            }
            return drop;
        }

        /**
         * Return value is not consulted by m_6810_; overrides use this to spill contents when the
         * block becomes a different block.
         */
        protected boolean dropInternalsOnReplaced(final BlockXyz context, final BlockState replaced_with) {
            // default drops nothing extra
            return false;
        }

        @Override
        public void m_6810_(final BlockState jar, final Level zone, final BlockPos pos, final BlockState replaced_with, final boolean moving) {
            // Runs only on the server and only when m_60713_ rejects the replacing block, so state
            // changes within this same block skip the drop hook. The entity passed along may be
            // null.
            if (SharedGlue.isaServerWorld(zone) && !jar.m_60713_(replaced_with.m_60734_())) {
                final TileBase be = BlockSupport.getTile(zone, pos, TileBase.class);
                dropInternalsOnReplaced(BlockXyz.of(zone, jar, pos).withdata(be), replaced_with);
                // When m_60807_ holds, m_46717_ is called for this block before the superclass
                // removal.
                if (jar.m_60807_()) {
                    zone.m_46717_(pos, jar.m_60734_());
                }
            }
            super.m_6810_(jar, zone, pos, replaced_with, moving);
        }

        @Override
        public void onBlockExploded(final BlockState jar, final Level zone, final BlockPos pos, final Explosion explosion) {
            if (SharedGlue.isaServerWorld(zone) && jar.m_60713_(this)) {
                final TileBase be = BlockSupport.getTile(zone, pos, TileBase.class);
                // Contents are dropped only for an entity that isOwnedBlockEntity accepts; the
                // default doDropContents does nothing.
                if (isOwnedBlockEntity(be)) {
                    be.doDropContents(explosion);
                }
            }
            super.onBlockExploded(jar, zone, pos, explosion);
        }

        @Override
        public void m_6402_(final Level zone, final BlockPos pos, BlockState jar, @Nullable final LivingEntity placer, final ItemStack jaritem) {
            final boolean serverSide = SharedGlue.isaServerWorld(zone);
            final TileBase be = BlockSupport.getTile(zone, pos, TileBase.class);
            if (isOwnedBlockEntity(be)) {
                final BlockState incoming_jarstate = jar;
                jar = be.onInitialPlace(zone, pos, jar, placer, jaritem);
                // The state is written back only when onInitialPlace returned a different state
                // object or the block is an IMultiColoredBlock. Flags are 3 on the server and 2 on
                // the client.
                if (jar != incoming_jarstate || jar.m_60734_() instanceof IMultiColoredBlock) {
                    // If the write fails on the server, the entity is still marked dirty with a
                    // visual update.
                    if (!zone.m_7731_(pos, jar, serverSide ? 3 : 2) && serverSide) {
                        be.markDirtyWithVisualUpdate();
                    }
                }
            }
            // The superclass receives the possibly updated state.
            super.m_6402_(zone, pos, jar, placer, jaritem);
        }

        @Nonnull
        protected PopoffReaction getInvalidPositioningReaction(final BlockState jar) {
            // With this default, losing support removes the block outright in m_7417_.
            return PopoffReaction.IF_NOT_SURVIVEABLE;
        }

        public boolean m_7923_(final BlockState jar) { return true; }

        /**
         * The side this block attaches to for stability reasons; defaults to
         * down unless specialized for different surface/orientation.
         */
        public Direction getStableSurfaceDirection(final BlockState jar) {
            return Direction.DOWN;
        }

        /**
         * Are we rigidly attached at the center or off-position variants
         * possible - default to only centered.
         */
        protected boolean isCentered(final BlockState jar) { return true; }

        public boolean m_7898_(final BlockState jar, final LevelReader level, final BlockPos pos) {
            final Direction anchor_direction = getStableSurfaceDirection(jar);
            final BlockPos anchor_pos = pos.m_121945_(anchor_direction);
            if (isCentered(jar)) {
                // The neighbour toward getStableSurfaceDirection is asked for support on the face
                // given by m_122424_. Centered jars need canSupportCenter; off-center ones need
                // canSupportRigidBlock.
                return BlockSupport.canSupportCenter(level, anchor_pos, anchor_direction.m_122424_());
            } else {
                return BlockSupport.canSupportRigidBlock(level, anchor_pos, anchor_direction.m_122424_());
            }
        }

        @Override
        public BlockState m_7417_(final BlockState jar, final Direction facing, final BlockState facing_block, final LevelAccessor level, final BlockPos at, final BlockPos facing_pos) {
            final PopoffReaction reaction = getInvalidPositioningReaction(jar);
            // NEVER skips every support check. Otherwise only an update from the anchor side
            // matters, and only when m_60710_ is false.
            if (reaction!=PopoffReaction.NEVER) {
                if (facing == getStableSurfaceDirection(jar)) {
                    if (!jar.m_60710_(level, at)) {
                        // A null or IF_NOT_SURVIVEABLE reaction turns the block into
                        // SharedGlue.AIR(). Any other reaction schedules a tick one step later and
                        // keeps the current state through the superclass.
                        if (reaction == null || reaction == PopoffReaction.IF_NOT_SURVIVEABLE) {
                            return SharedGlue.AIR();
                        } else {
                            level.m_186460_(at, this, 1);
                        }
                    }
                }
            }
            return super.m_7417_(jar, facing, facing_block, level, at, facing_pos);
        }

        /**
         * An empty hand or an item in the RODS_WOODEN tag counts as a repositioning tool.
         */
        public boolean isRepositioningTool(final ItemStack held) { return held.m_41619_() || held.m_204117_(Tags.Items.RODS_WOODEN); }

        public boolean isAlterationTool(final ItemStack held, final AppearanceAspect aspect) {
            // Only the POSITION aspect has tools by default; every other aspect returns false.
            return (aspect == AppearanceAspect.POSITION)
                    ? isRepositioningTool(held)
                    : false;
        }

    }

    /**
     * Two-valued toggle backing the INIS_HACK state property.
     **/
    public static enum Inis implements StringRepresentable {
        /**
         * Values have no meaning beyond being different; flipping between them yields a new block
         * state.
         */
        BIM,
        BAM;

        @Override
        public String m_7912_() {
            // Serialized names are the lowercase constant names, "bim" and "bam".
            return _lc_name;
        }

        public Inis cycle() {
            return (this == BIM) ? BAM : BIM;
        }

        /**
         * Locale.ROOT keeps the lowercasing independent of the default locale.
         */
        private final String _lc_name = name().toLowerCase(Locale.ROOT);
    }

    /**
     * Non-complex thing to generically represent relative placement within
     * a block/node surface; this can capture both positions like 1 of 5
     * as well as single middle, without any direct relationship to the actual
     * geometry.
     *
     * OF-(2/4/6)
     * the 'of' says there are that many positions and the position is the
     * relative index among them.
     */
    public static final class PositionProperty extends EnumProperty<Position> {

        /**
         * Package-private; outside code uses the create factories.
         */
        PositionProperty(final String name, final Collection<Position> values) {
            super(name, Position.class, values);
        }

        public static PositionProperty create(final String name, final Collection<Position> values) {
            return new PositionProperty(name, values);
        }

        public static PositionProperty create(final String name, final Position... values) {
            return create(name, List.of(values));
        }

        public static PositionProperty create(final String name, final Predicate<Position> selection) {
            // Keeps Position constants that pass the predicate, in declaration order.
            return create(name, Arrays.stream(Position.values()).filter(selection).collect(Collectors.toList()));
        }

        public static PositionProperty centered_only() {
            // A single value, center, for jars that never move off-center.
            return create(NAME, Position.center);
        }

        public static PositionProperty four_quadrants_only() {
            // Quadrants 1 through 4 map to s1_of4 to s4_of4, leaving out the index-0 slot.
            return create(NAME, Position.QUADRANT_1, Position.QUADRANT_2, Position.QUADRANT_3, Position.QUADRANT_4);
        }

        public static PositionProperty one_of_five() {
            // Adds QUADRANT_0, which is s0_of4 with index 0, to the four quadrants, giving five
            // values.
            return create(NAME, Position.QUADRANT_0, Position.QUADRANT_1, Position.QUADRANT_2, Position.QUADRANT_3, Position.QUADRANT_4);
        }

        /**
         * All factories use this one name, so a block can register only one of these properties.
         */
        public static final String NAME = "rpos";
    }

    public static enum Position implements StringRepresentable {
        center(0),
        /**
         * The s0 slot of each group has index 0, like center, so isCenter is also true for s0_of2,
         * s0_of4 and s0_of6.
         */
        s0_of2(0), s1_of2(1), s2_of2(2),
        s0_of4(0), s1_of4(1), s2_of4(2), s3_of4(3), s4_of4(4),
        s0_of6(0), s1_of6(1), s2_of6(2), s3_of6(3), s4_of6(4), s5_of6(5), s6_of6(6),
        ;

        Position(final int index) {
            _index = index;
        }

        @Override
        public String m_7912_() {
            // Constant names are used unchanged, for example "s2_of4".
            return name();
        }
        public int index() { return _index; }
        public boolean isCenter() { return _index == 0; }

        private final int _index;

        /**
         * Aliases into the of4 group; QUADRANT_0 is its index-0 slot.
         */
        public static final Position QUADRANT_0 = s0_of4;
        public static final Position QUADRANT_1 = s1_of4;
        public static final Position QUADRANT_2 = s2_of4;
        public static final Position QUADRANT_3 = s3_of4;
        public static final Position QUADRANT_4 = s4_of4;
    }

    /**
     * The trailing braces create an anonymous EnumProperty subclass named "inis" that takes both
     * Inis values.
     */
    public static final EnumProperty<Inis> INIS_HACK = new EnumProperty<Inis>("inis", Inis.class, List.of(Inis.values())) {};

    /**
     * Shared instances, so every jar block that uses a placement kind refers to the same property
     * object.
     */
    public static final PositionProperty FIXED_CENTERED_LOCATION = PositionProperty.centered_only();
    public static final PositionProperty ONE_OF_FIVE_LOCATIONS = PositionProperty.one_of_five();
    public static final PositionProperty FOUR_QUADRANT_LOCATIONS = PositionProperty.four_quadrants_only();

    /**
     * Every fill-level property is named "level", so a block registers at most one; the bounds
     * passed to m_61631_ differ, e.g. 1 and 3 versus 0 and 3.
     */
    public static final IntegerProperty EMPTY_OR_FULL_LEVEL = IntegerProperty.m_61631_("level", 0, 1);
    public static final IntegerProperty ONE_OF_THREE_FILL_LEVELS = IntegerProperty.m_61631_("level", 1, 3);
    public static final IntegerProperty EMPTY_OR_ONE_OF_THREE_FILL_LEVELS = IntegerProperty.m_61631_("level", 0, 3);

    public static final IntegerProperty ONE_OF_FOUR_FILL_LEVELS = IntegerProperty.m_61631_("level", 1, 4);

    public static final IntegerProperty ONE_OF_SIX_FILL_LEVELS = IntegerProperty.m_61631_("level", 1, 6);
    public static final IntegerProperty EMPTY_OR_ONE_OF_SIX_FILL_LEVELS = IntegerProperty.m_61631_("level", 0, 6);

    public static final IntegerProperty ONE_OF_EIGHT_FILL_LEVELS = IntegerProperty.m_61631_("level", 1, 8);

    /**
     * Every fill range with a 0 bound has an EMPTY_OR_ prefix; those without one start at 1.
     */
    public static final IntegerProperty EMPTY_OR_ONE_OF_TEN_FILL_LEVELS = IntegerProperty.m_61631_("level", 0, 10);

    public static final IntegerProperty ONE_OF_TWELVE_FILL_LEVELS = IntegerProperty.m_61631_("level", 1, 12);
    public static final IntegerProperty EMPTY_OR_ONE_OF_TWELVE_FILL_LEVELS = IntegerProperty.m_61631_("level", 0, 12);
}

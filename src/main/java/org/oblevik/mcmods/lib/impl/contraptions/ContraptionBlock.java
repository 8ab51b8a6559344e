/*
 * Base for blocks that own a ContraptionTile block entity, covering construction and registration,
 * facing-based shapes, carrying tile and state data on dropped items, drops, and sneak right-click
 * handling. The constructor takes a profile that supplies the resource, mod id and item id prefix,
 * lets the subclass adjust the default state through initState, then optionally registers the
 * block. When the block leaves the world as an item, createInstance asks the tile for its portable
 * data and putPortableData for state data, and stores each non-empty result under its own item
 * tag. The nested item class reads that tile tag back to mark the item's name and forwards
 * inventory ticks to the block.
 */
package org.oblevik.mcmods.lib.impl.contraptions;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.BiConsumer;
import java.util.function.BooleanSupplier;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.network.NetworkHooks;

import org.oblevik.mcmods.lib.BlockXyz;
import org.oblevik.mcmods.lib.IniRegistries;
import org.oblevik.mcmods.lib.ItemStacks;
import org.oblevik.mcmods.lib.SharedGlue;
import org.oblevik.mcmods.lib.Tooltips;
import org.oblevik.mcmods.lib.api.IProfile;
import org.oblevik.mcmods.lib.api.LooseDirection;
import org.oblevik.mcmods.lib.api.LooseDirectionProperty;
import org.oblevik.mcmods.lib.api.alert.AlertLevelProperty;
import org.oblevik.mcmods.lib.impl.block.BlockPropertiesSupport;
import org.oblevik.mcmods.lib.impl.block.BlockSupport;
import org.oblevik.mcmods.lib.impl.block.ContainerBlockBase;
import org.oblevik.mcmods.lib.impl.block.EnchantableItemBlockBase;
import org.oblevik.mcmods.lib.impl.block.IEnchantableBlock;
import org.oblevik.mcmods.lib.impl.item.ItemPropertiesBase;
import org.oblevik.mcmods.lib.loot.Loot;

/**
 * Base implementation for {@link ContraptionTile TileEntity}-enabled
 * container blocks whether or not they have a distinct block item.
 */
public abstract class ContraptionBlock extends ContainerBlockBase implements IEnchantableBlock
{
    /* Standard subtypes. */

    protected static class BlockItemImpl extends EnchantableItemBlockBase
    {
        /**
         * A null properties argument is replaced with a fresh ItemPropertiesBase, so the
         * superclass never receives null.
         */
        public BlockItemImpl(Block block, @Nullable Item.Properties ip) {
            super(block, (ip != null)? ip : new ItemPropertiesBase());
        }

        /**
         * Unchecked cast to whatever subtype the caller expects; a wrong type fails with
         * ClassCastException where the result is used, not here.
         */
        @SuppressWarnings("unchecked")
        protected final <B extends ContraptionBlock> B contraption() {
            return (B) m_40614_();
        }

        /**
         * True whenever the stack carries the block-entity tag, even if that tag holds no entries.
         */
        public boolean hasContent(ItemStack item) {
            return tileDataTag(item) != null;
        }
        /**
         * Gives subclasses the plain name without the marked suffix that the override below can
         * add.
         */
        protected final Component baseline_getDisplayName(ItemStack item) {
            return super.m_7626_(item);
        }
        @Override @Nonnull
        public Component m_7626_(ItemStack item) {
            // Items holding block-entity data get a marked suffix, so a filled item reads
            // differently from a fresh one.
            Component displayName = super.m_7626_(item);
            if (hasContent(item))
                displayName = Tooltips.addMarkedSuffixTo(displayName);
            return displayName;
        }
        @Override
        public void m_6883_(ItemStack item, Level zone, Entity holder, int itemslot, boolean selected) {
            // Per-tick updates of the held item go to the block's itemTick, which does nothing
            // unless a subclass overrides it.
            this.contraption().itemTick(item, zone, holder, itemslot, selected);
        }
        @Override
        public boolean shouldCauseReequipAnimation(ItemStack oldd, ItemStack neww, boolean changed) {
            // Re-equip animates when the caller reports a change or when the two stacks fail the
            // item comparison, so data-only edits within the same item do not replay it.
            return changed || !oldd.m_41656_(neww);
        }
    }

    /* States common to all contraptions */

    public static final BooleanProperty ENABLED = BlockPropertiesSupport.ENABLED;   // block machine switched on?
    public static final BooleanProperty POWERED = BlockPropertiesSupport.POWERED;   // block machine powered-on?
    public static final BooleanProperty OPEN = BlockPropertiesSupport.OPEN;         // block machine cover open?
    public static final BooleanProperty LABELED = BlockPropertiesSupport.LABELED;   // block label on?
    public static final BooleanProperty EMPTY = BlockPropertiesSupport.EMPTY;       // block container empty?
    public static final BooleanProperty SEALED = BlockPropertiesSupport.SEALED;     // block container cannot be opened?
    /**
     * The alert property and its 0 to 2 integer level are kept as separate constants.
     */
    public static final AlertLevelProperty ALERT = BlockPropertiesSupport.ALERT;
    public static final IntegerProperty ALERT_LEVEL = BlockPropertiesSupport.ALERT_0_2;
    public static final BooleanProperty WATERLOGGED = BlockPropertiesSupport.WATERLOGGED;

    public static final int _ALL_ITEMS = Integer.MAX_VALUE;
    /**
     * Named values for one boolean mode flag: true means check only, false means apply.
     */
    public static final boolean _DO_CHECK = true, _DO_APPLY = false;

    /* Subclass main directives and application. */

    protected static final void registerWithItem(Block block, String rid) {
        // Casts to ContraptionBlock to read the mod id, so passing any other block throws
        // ClassCastException; the item properties passed here make a block item get registered.
        IniRegistries.autoregisterBlock(((ContraptionBlock) block).modid(), block, rid, new ItemPropertiesBase());
    }
    protected static final void registerWithoutItem(Block block, String rid) {
        // Null item properties register the block without a block item.
        IniRegistries.autoregisterBlock(((ContraptionBlock) block).modid(), block, rid, null);
    }
    protected ContraptionBlock(@Nonnull IProfile profile, @Nullable Properties bp, @Nullable BooleanSupplier hide, @Nullable BiConsumer<Block,String> autoregister) {
        // The profile is null-checked inline because its resource has to reach the superclass
        // constructor before any field can be set.
        super(Objects.requireNonNull(profile, "profile").resource(), bp, hide);
        this._profile = profile;
        // The subclass hook runs on the default state before registration, so the registered block
        // already has its final default state; initState must not depend on subclass fields, which
        // are not yet assigned.
        this.m_49959_(initState((BlockState) (Object) this.m_49965_().m_61090_()));
        // resourceid() is called while the object is still being built, so it must not rely on
        // subclass state.
        if (autoregister != null)
            autoregister.accept(this, resourceid());
    }
    protected ContraptionBlock(@Nonnull IProfile profile, @Nonnull Block likeBlock, @Nullable BooleanSupplier hide, @Nullable BiConsumer<Block,String> autoregister) {
        // Copies the block properties of an existing block.
        this(profile, Properties.m_60926_(likeBlock), hide, autoregister);
    }
    protected ContraptionBlock(@Nonnull IProfile profile, @Nullable BlockBehaviour.Properties bp) {
        // The shortest constructor always registers the block together with a block item.
        this(profile, bp, null, ContraptionBlock::registerWithItem);
    }

    // mandatory overrides

    protected final IProfile _profile;
    protected boolean _lockedHPlacement;
    protected boolean _lockedPlacement;

    @SuppressWarnings("unchecked")
    @Nonnull public final <P extends IProfile> P profile() {
        // Unchecked cast to the caller's profile type; prefer the Class-taking overload when the
        // type is uncertain.
        return (P) this._profile;
    }
    @Nonnull public final <P extends IProfile> P profile(Class<P> profileClass) {
        // Checked cast that throws ClassCastException right here when the profile is not of the
        // requested class.
        return profileClass.cast(profile());
    }
    @Override
    public final String itemid_prefix() {
        // Identity values are delegated to the profile so block and profile cannot disagree.
        return profile().itemid_prefix();
    }
    @Override
    public final String modid() {
        return profile().modid();
    }

    // simple instance support directives

    protected BlockState initState(BlockState existing) {
        // Default keeps the state unchanged; subclasses set initial property values here.
        return existing;
    }
    @Nullable public LooseDirectionProperty getFacingProperty() {
        // Subclasses may return null to declare that they have no facing.
        return BlockSupport.HORIZ_FACING;
    }
    @Nonnull public static final LooseDirectionProperty getFacingProperty(BlockState of) {
        // horizontal facing if the state has it, otherwise full facing
        return of.m_61138_(BlockSupport.HORIZ_FACING)? BlockSupport.HORIZ_FACING : BlockSupport.FACING;
    }
    protected static final LooseDirection loosen(@Nonnull Direction direction) {
        return LooseDirection.of(direction);
    }
    public boolean isRotatedStateFullBlock(BlockState stateOfContraption) {
        // no usable facing property means the block is always a full cube
        LooseDirectionProperty facingProperty = getFacingProperty();
        // A facing property missing from this state is treated as no facing at all, avoiding a
        // lookup failure on the property.
        if (facingProperty != null && !stateOfContraption.m_61138_(facingProperty))
            facingProperty = null;
        // Example: without a facing property the result is true; with one, it is true only when
        // the stored LooseDirection is straight, so slanted facings give false.
        return facingProperty == null || stateOfContraption.m_61143_(facingProperty).isStraight();
    }

    // shape support for facing-based (possibly slanted) rotations

    @SuppressWarnings("deprecation")
    @Override
    public VoxelShape m_5940_(BlockState stateOfContraption, BlockGetter blockr, BlockPos pos, CollisionContext cc) {
        /* fence-rotation */
        return isRotatedStateFullBlock(stateOfContraption)? Shapes.m_83144_() : BlockSupport.LOOSENED_CUBE_SHAPE;
    }
    @SuppressWarnings("deprecation")
    @Override
    public boolean m_7923_(BlockState stateOfContraption) {
        /* fence-rotation */
        return !isRotatedStateFullBlock(stateOfContraption);
    }

    // simple item tag support data member handlers: BlockEntityTag & BlockStateTag

    @Nullable public static final CompoundTag tileDataTag(ItemStack from) {
        // Null when the stack has no block-entity map.
        CompoundTag itemdata = null;
        if (ItemStacks.hasMap(from, SharedGlue.BLOCK_ENTITY_NBT_TAGNAME()))
            itemdata =  ItemStacks.getMap(from, SharedGlue.BLOCK_ENTITY_NBT_TAGNAME());
        return itemdata;
    }
    public static final void tileDataTag(ItemStack to, @Nullable CompoundTag itemdata) {
        // A null tag removes the block-entity data instead of writing an empty map.
        if (itemdata == null)
            ItemStacks.removeData(to, SharedGlue.BLOCK_ENTITY_NBT_TAGNAME(), true);
        else
            to.m_41700_(SharedGlue.BLOCK_ENTITY_NBT_TAGNAME(), itemdata);
    }
    @Nullable public static final CompoundTag blockDataTag(ItemStack from) {
        // Null when the stack has no block-state map.
        CompoundTag itemdata = null;
        if (ItemStacks.hasMap(from, SharedGlue.BLOCK_STATE_NBT_TAGNAME()))
            itemdata =  ItemStacks.getMap(from, SharedGlue.BLOCK_STATE_NBT_TAGNAME());
        return itemdata;
    }
    /**
     * Hook that fills statenbt; the caller stores it on the item only when something was written.
     */
    protected void putPortableData(BlockXyz context, CompoundTag statenbt, ItemStack building) {}

    // item instance factory with portable data support

    @Override
    public ItemStack createInstance(BlockXyz context, int amount) {
        // The tile comes from the context's data first and from the loot context as a fallback;
        // when neither has one, the plain item from the superclass is returned.
        ContraptionTile myBE = context.datadata(ContraptionTile.class);
        if (myBE == null)
            myBE = ContraptionTile.from(context.lootcontext(), ContraptionTile.class);
        ItemStack drop = super.createInstance(context, amount);
        if (!drop.m_41619_() && myBE != null) {
            CompoundTag tilenbt = new CompoundTag();
            myBE.writePortableData(tilenbt, drop, context);
            // Empty compounds are skipped, so a tile with nothing to carry leaves the item without
            // that tag.
            if (!tilenbt.m_128456_())
                drop.m_41700_(SharedGlue.BLOCK_ENTITY_NBT_TAGNAME(), tilenbt);
            CompoundTag statenbt = new CompoundTag();
            putPortableData(context, statenbt, drop);
            if (!statenbt.m_128456_())
                drop.m_41700_(SharedGlue.BLOCK_STATE_NBT_TAGNAME(), statenbt);
        }
        return drop;
    }

    // simple basics like placement, removal, and drop-reclamation support

    public void syncStateOnChange(BlockState stateOfContraption, Level zone, BlockPos pos) {}
    @SuppressWarnings("deprecation")
    @Override
    public void m_6402_(Level zone, BlockPos pos, BlockState stateOfContraption, LivingEntity placer, ItemStack held) {
        // Placement setup runs only on the server; the client simply takes the superclass
        // behaviour.
        if (SharedGlue.isaServerWorld(zone)) {
            ContraptionTile myBE = ContraptionTile.get(zone, pos);
            if (myBE != null) {
                BlockState oldstate = stateOfContraption;
                // onInitialPlace may hand back a new state; it is compared by reference and
                // written to the level only when it differs, and the possibly updated state is
                // then passed to the superclass.
                if ((stateOfContraption = myBE.onInitialPlace(zone, pos, stateOfContraption, placer, held)) != oldstate)
                    zone.m_46597_(pos, stateOfContraption);
            }
        }
        super.m_6402_(zone, pos, stateOfContraption, placer, held);
    }
    protected boolean hasRedstoneFeatures(BlockState stateOfContraption) {
        // Requires the state to belong to this block as well as passing the state-level check, so
        // a state of another block never counts.
        return stateOfContraption.m_60713_(this) && stateOfContraption.m_60807_();
    }
    @SuppressWarnings("deprecation")
    @Override
    public void m_6240_(Level zone, @Nullable Player harvester, BlockPos pos, BlockState stateOfContraption, @Nullable BlockEntity be, ItemStack with) {
        // Neighbours are told about the change only after the superclass has finished the harvest.
        super.m_6240_(zone, harvester, pos, stateOfContraption, be, with);
        if (hasRedstoneFeatures(stateOfContraption))
            zone.m_46717_(pos, this);
    }
    protected boolean dropInternalsOnReplaced(BlockXyz context, BlockState replaced_with) {
        // Default drops nothing extra; the shown caller ignores the returned value.
        return false;
    }
    @Nullable
    protected List<ItemStack> doPreDropActions(BlockXyz context) {
        // Null means no custom drops and is distinct from an empty list, which means drop nothing.
        return null;
    }
    @Nonnull
    protected List<ItemStack> getDropsInternal(BlockXyz context) {
        List<ItemStack> drops = doPreDropActions(context);
        // Example: a subclass returning an empty list drops nothing, while null yields one list
        // holding the default item built from the context.
        if (drops == null) // null == no custom drops, use the default item
            (drops = new ArrayList<>()).add(ItemStacks.create(context));
        return drops;
    }
    @Nonnull public List<ItemStack> m_7381_(BlockState stateOfContraption, LootContext.Builder builder) {
        BlockPos pos = Loot.getHarvestedBlockPos(builder);
        LootContext lootContext = BlockSupport.lootcontext(stateOfContraption, builder);
        // The loot context is attached to the block context, so createInstance can locate the tile
        // through it.
        BlockXyz context = BlockXyz.of(lootContext.m_78952_(), stateOfContraption, pos).withdata(lootContext);
        return getDropsInternal(context);
    }

    // content and enchantment retention directives

    @SuppressWarnings("deprecation")
    @Override
    public void m_5707_(Level zone, BlockPos pos, BlockState stateOfContraption, Player player) {
        if (SharedGlue.isaServerWorld(zone)) {
            // Runs only on the server, for a creative player and with block drops enabled by game
            // rule.
            if (SharedGlue.getPlayerInCreative(player) && SharedGlue.isBlockDropGameRuleEnabled(zone)) {
                ContraptionTile myBE = ContraptionTile.get(zone, pos);
                // Only a tile reporting portable data produces an item, so breaking an unused
                // contraption in creative drops nothing here.
                if (myBE != null && myBE.hasPortableData(true)) {
                    ItemStack stack = ItemStacks.create(BlockXyz.of(zone, stateOfContraption, pos).withdata(myBE));
                    ItemEntity drop = new ItemEntity(zone, pos.m_123341_(),pos.m_123342_(),pos.m_123343_(),stack);
                    // The dropped item gets the default pickup delay before it is added to the
                    // level.
                    drop.m_32060_();
                    zone.m_7967_(drop);
                }
            }
        }
        // The superclass is always called, whether or not an item was dropped.
        super.m_5707_(zone, pos, stateOfContraption, player);
    }
    @SuppressWarnings("deprecation")
    @Override
    public void m_6810_(BlockState stateOfContraption, Level zone, BlockPos pos, BlockState replaced_with, boolean moving) {
        // Runs only when the block itself changes, not when just its properties change, so state
        // updates in place do not trigger drops.
        if (!stateOfContraption.m_60713_(replaced_with.m_60734_())) {
            ContraptionTile myBE = ContraptionTile.get(zone, pos);
            // The tile may be null here; it is attached to the context as is.
            dropInternalsOnReplaced(BlockXyz.of(zone, stateOfContraption, pos).withdata(myBE), replaced_with);
            if (hasRedstoneFeatures(stateOfContraption))
                zone.m_46717_(pos, stateOfContraption.m_60734_());
        }
        super.m_6810_(stateOfContraption, zone, pos, replaced_with, moving);
    }

    // contraption tile factory

    @Override
    public boolean hasDataEntity(BlockState state) {
        // Only states of this very block have a data entity.
        return state.m_60713_(this);
    }
    public BlockEntity m_142194_(BlockPos loc, BlockState ini) {
        // Subclasses must override this to create their tile; calling the base version always
        // throws.
        throw new UnsupportedOperationException("Block Entity factory-method must be defined");
    }
    @Override
    protected boolean isOwnedBlockEntity(@Nonnull BlockEntity aBE) {
        // Block entities other than ContraptionTile are not treated as belonging to this block.
        return aBE instanceof ContraptionTile;
    }
    @Override
    public boolean isItemEnchantable(ItemStack stack) {
        // All four enchantment checks refuse by default; subclasses override to allow enchanting.
        return false;
    }
    @Override
    public boolean isItemEnchantable(ItemStack stack, Enchantment enchantment) {
        return false;
    }
    @Override
    public int getItemEnchantability(ItemStack stack) {
        return 0;
    }
    @Override
    public boolean isItemBookEnchantable(ItemStack stack, ItemStack book) {
        return false;
    }

    // inventory-interaction support

    public void itemTick(ItemStack held, Level zone, Entity holder, int itemslot, boolean selected) {}
    /**
     * Called when a sneaking player right-clicks this contraption in the level,
     * letting the contraption handle the interaction itself instead of opening
     * its standard menu.
     * 
     * @param contraption   the contraption's block state
     * @param zone  level of the interaction
     * @param pos   contraption's position
     * @param player    interacting player
     * @param hand  hand used
     * @param hit   info on hit
     * @return  {@link InteractionResult#PASS} to let
     *   regular processing continue; otherwise the result of
     *   the handled interaction
     */
    public InteractionResult doHeadlessInteractWithPlayer(BlockState contraption, Level zone, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // PASS lets the event continue to its normal handling.
        return InteractionResult.PASS;
    }
    public static final void onRightClickedToSwapMainInput(ContraptionBlock contraptionBlock, PlayerInteractEvent.RightClickBlock event) {
        final Player player = event.getEntity();
        // Only a non-spectator player sneaking with a block hit goes on.
        if (player != null && !player.m_5833_() && player.m_36341_()
        &&  event.getHitVec().m_6662_() == HitResult.Type.BLOCK) {
            final Level zone = event.getLevel();
            final BlockState hit = zone.m_8055_(event.getPos());
            // The block at the clicked position must be exactly this contraption instance, not
            // just any ContraptionBlock.
            if (hit.m_60734_() == contraptionBlock) {
                final InteractionHand hand = event.getHand();
                final InteractionResult result = contraptionBlock.doHeadlessInteractWithPlayer(hit, zone, event.getPos(), player, hand, event.getHitVec());
                // Any result other than PASS cancels the event, reports the result, and swings the
                // player's hand so the interaction shows.
                if (result != InteractionResult.PASS) {
                    event.setCanceled(true);
                    event.setCancellationResult(result);
                    player.m_6674_(hand);
                }
            }
        }
    }

    // menu opening support

    /**
     * Opens the provided menu for the player from the server side.
     */
    protected void openScreenFromServer(Level zone, BlockPos pos, Player player, MenuProvider from) {
        // A null menu provider is rejected with NullPointerException before the screen is opened.
        NetworkHooks.openScreen(SharedGlue.getServerPlayerOrNull(player),
                                Objects.requireNonNull(from),
                                pos);
    }
    /**
     * Hook for subclasses to deny opening the menu; always
     * allows it by default.
     */
    protected boolean canOpenConcurrentScreen(Level zone, BlockPos pos, Player player, MenuProvider from) {
        return true;
    }
    /**
     * Empty hooks for the opened and closed sounds and the opened statistic; subclasses supply the
     * effects.
     */
    protected void playOpenedSound(BlockState stateOfContraption, Level zone, BlockPos pos) {
    }
    protected void playClosedSound(BlockState stateOfContraption, Level zone, BlockPos pos) {
    }
    protected void awardOpenedStat(@Nonnull Player player) {
    }
}

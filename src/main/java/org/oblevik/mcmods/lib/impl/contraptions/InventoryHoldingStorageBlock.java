package org.oblevik.mcmods.lib.impl.contraptions;

import java.util.List;
import java.util.function.BiConsumer;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.monster.piglin.PiglinAi;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.BundleItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.common.ToolAction;
import net.minecraftforge.common.ToolActions;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemHandlerHelper;
import net.minecraftforge.items.ItemStackHandler;

import org.apache.commons.lang3.Validate;
import org.oblevik.mcmods.lib.CarrotsLib;
import org.oblevik.mcmods.lib.Effects;
import org.oblevik.mcmods.lib.ItemStackArray;
import org.oblevik.mcmods.lib.ItemStacks;
import org.oblevik.mcmods.lib.RID;
import org.oblevik.mcmods.lib.SharedGlue;
import org.oblevik.mcmods.lib.api.IProfile;
import org.oblevik.mcmods.lib.api.LooseDirection;
import org.oblevik.mcmods.lib.api.LooseDirectionProperty;
import org.oblevik.mcmods.lib.impl.block.BlockSupport;

/** 
 * A class of "holding" contraptions that provide diverse ways to store stuffs.
 */
public abstract class InventoryHoldingStorageBlock extends InventoryHoldingContraptionBlock {

    public final static int CUBED_CHEST_SIZE = 9;

    public final static int CRATE_CHEST_SIZE = 18;

    public final static int SMALL_CHEST_SIZE = SharedGlue.SINGLE_CHEST_SIZE();
    
    public final static int STASH_CHEST_SIZE = 36;

    public final static int LARGE_CHEST_SIZE = SharedGlue.DOUBLE_CHEST_SIZE();

    public final static int JUMBO_CHEST_SIZE = SharedGlue.JUMBO_CHEST_SIZE();

    public final static int SUPER_CHEST_SIZE = SharedGlue.SUPER_CHEST_SIZE();

    /**
     * Custom itemblock for storage blocks; its capabilities come from the owning
     * block's {@link InventoryHoldingStorageBlock#getItemStackHandlerProvider(ItemStack, String) getItemStackHandlerProvider}.
     * When a list tag is given, the block must be a storage block.
     */
    public static class InventoryHoldingItemImpl extends InventoryHoldingContraptionBlock.InventoryItemImpl {

        public InventoryHoldingItemImpl(Block block, Item.Properties ip) {
            super(block, ip);
        }

        public InventoryHoldingItemImpl(Block block, Item.Properties ip, boolean shiny, String listTag) {
            super(block, ip, shiny, listTag);
            // A null block is accepted; any other block must be a storage block so the cast in
            // initCapabilities holds.
            Validate.validState(block==null||block instanceof InventoryHoldingStorageBlock, "A storage block is required");
        }

        /**
         * Cannot be nested inside other container items.
         */
        @Override
        public boolean m_142095_() {
            return false;
        }

        @Nullable
        @Override
        public ICapabilityProvider initCapabilities(ItemStack blockitem, @Nullable CompoundTag nbt) {
            // Uses whatever provider the block gives for the list tag; the base block gives null.
            return ((InventoryHoldingStorageBlock)m_40614_()).getItemStackHandlerProvider(blockitem, super._itemlist_tagId);            
        }
    }

    private final boolean _has_screen;

    /**
     * @param player_access if players can inspect and modify our inventory contents
     */
    protected InventoryHoldingStorageBlock(IProfile profile, @Nullable BlockBehaviour.Properties bp, boolean player_access, @Nullable BiConsumer<Block, String> autoregister) {
        super(profile, bp, SharedGlue.ITEM_AVAILABLE, autoregister);
        // Read by use() and the random tick to decide whether any screen logic runs.
        _has_screen = player_access;
    }

    @Override
    public LooseDirectionProperty getFacingProperty() {
        return BlockSupport.FACING;
    }

    @Override
    protected BlockState initState(BlockState existing) {
        // New states start facing NORTH until placement picks a facing.
        return super.initState(existing).m_61124_(getFacingProperty(), LooseDirection.NORTH);
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> state_builder) {
        super.m_7926_(state_builder);
        state_builder.m_61104_(new Property[]{getFacingProperty()});
        // Set here because it depends on which facing property was just added.
        super._lockedHPlacement = BlockSupport.isLockedHorizontalPlacement(getFacingProperty());
    }

    @Override
    public BlockItem makeItemBlock(Block block, final Item.Properties ip) {
        return new InventoryHoldingItemImpl(block,ip);
    }

    @Nullable
    @Override
    public BlockState m_5573_(BlockPlaceContext buc) {
        // The block faces back toward the placer. Locked horizontal placement uses the player's
        // horizontal facing; otherwise the nearest look direction, which can be up or down.
        return _lockedHPlacement 
                ? m_49966_().m_61124_(getFacingProperty(), loosen(buc.m_8125_().m_122424_())) 
                : m_49966_().m_61124_(getFacingProperty(), loosen(buc.m_7820_().m_122424_()));
    }

    @Override
    public BlockState m_6843_(BlockState container, Rotation how) {
        // Blocks with locked placement ignore rotation and keep their stored facing.
        return _lockedPlacement ? container : container.m_61124_(getFacingProperty(), LooseDirection.Adjustment.hard_rotate(container, getFacingProperty(), how));
    }

    @Override
    public BlockState m_6943_(BlockState container, Mirror how) {
        return LooseDirection.Adjustment.hard_mirror(container, container.m_61143_(getFacingProperty()), how);
    }

    @Override
    public BlockState m_7417_(BlockState container, Direction facing, BlockState facing_state, LevelAccessor world, BlockPos box_pos, BlockPos facing_pos) {
        return super.m_7417_(container, facing, facing_state, world, box_pos, facing_pos);
    }

    @Override
    public boolean m_7278_(BlockState container) {
        return true;
    }

    // Comparator output comes from the tile's inventory.
    @Override
    public int m_6782_(BlockState container, Level zone, BlockPos pos) {
        InventoryHoldingContraptionTile tile = ContraptionTile.get(zone, pos, InventoryHoldingContraptionTile.class);
        // No tile gives a signal of 0 rather than failing.
        return tile==null ? 0 : ItemHandlerHelper.calcRedstoneFromInventory(tile.inventory());
    }
    
    @Override
    public PushReaction m_5537_(BlockState container) {
        // Pistons break this block instead of moving it with its inventory.
        return PushReaction.DESTROY;
    }

    @Override
    public BlockState getToolModifiedState(BlockState container, UseOnContext uc, ToolAction action, boolean simulate) {
        final BlockState altered;
        if (action==ToolActions.SHEARS_DISARM || action==ToolActions.SHEARS_HARVEST)
            altered = BlockSupport.tryAlterSeal(container, uc.m_43725_(), uc.m_8083_(), uc.m_43723_(), uc.m_43722_());
        else
            altered = null;
        // Falls back to the parent when the tool is not shears or the seal was not changed.
        return altered!=null ? altered : super.getToolModifiedState(container, uc, action, simulate);
    }

    /**
     * Apply to any item that is to be used as a 'proxy' for this crate's
     * contents (ie. the boxed items)
     * 
     * @return null always - override in subclass if your crate supports such a thing
     */
    @Nullable
    public ICapabilityProvider getItemStackHandlerProvider(ItemStack blockitem, String contentTag) {
        return null; 
    }

    /**
     * Whether quick item transfers without an open screen are allowed.
     * 
     * @return false always - override in subclass to allow
     */
    public boolean allowHeadlessQuickItemTransfers(ItemStack blockitem, @Nonnull String by) {
        return false;
    }

    /**
     * Opens the storage screen for the player when this block has one. Sealed
     * containers refuse to open; spectators only get a consume result.
     * 
     * @see #tryFastInventoryTransfer(BlockState, Level, BlockPos, Player, InteractionHand, BlockHitResult)
     */
    @Override
    public InteractionResult m_6227_(BlockState container, Level zone, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        InteractionResult r = InteractionResult.PASS;
        // Without a screen the click passes on to other handlers.
        if (!_has_screen) return r; //early-out
        // A sealed container swallows the click with SUCCESS. The client plays the fail sound and
        // the server sends the message, so each happens once.
        if (BlockSupport.isSealed(container)) {
            if (SharedGlue.isaClientWorld(zone))
                Effects.playUseItemFailedSound(zone, player);
            else
                CarrotsLib.sendPlayerMessage(player, true, "xfp.cannot.change.sealed.container");
            return InteractionResult.SUCCESS;
        }
        InventoryHoldingContraptionTile tile = ContraptionTile.get(zone, pos, InventoryHoldingContraptionTile.class);
        if (tile==null) return r;
        // Spectators get CONSUME and never open the screen.
        if (player.m_5833_()) {
            r = InteractionResult.CONSUME;
        } else if (canOpenConcurrentScreen(zone, pos, player, tile) || !tile.screen_open()) {
            // Only the server opens the screen; the client still returns SUCCESS so the click
            // counts on both sides.
            if (SharedGlue.isaServerWorld(zone))
                openScreenFromServer(zone, tile.m_58899_(), player, tile);
            awardOpenedStat(player);
            PiglinAi.m_34873_(player, true); //anger nearby piglins, as opening a chest does
            r = InteractionResult.SUCCESS;
        }
        return r;
    }

    /**
     * Only recheck screen openers on tick if players can open this block.
     */
    @Override
    public void m_213897_(BlockState container, ServerLevel zone, BlockPos pos, RandomSource random) {
        // Blocks without a screen have no openers to recount.
        if (_has_screen)
            ContraptionTile.OpenersCounter.recheckOnTick(container, zone, pos, random);
    }

    // Moves the held item's contents into the contraption's inventory, trying in order:
    // - held item with an item-handler capability: bulk move slot by slot
    // - baggable harvest item onto a stash box: move the held stack itself
    // - bundle: insert each stored item
    // - captured shulker box item: insert the saved block entity items
    public final static InteractionResult tryFastInventoryTransfer(BlockState contraption, Level zone, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        InteractionResult r = InteractionResult.PASS;
        ItemStack held = player.m_21120_(hand); // player holding items to transfer to tile
        // Items in this tag are never drained, whatever capability they have.
        if (held.m_204117_(RID.Tags.DISALLOWED_FAST_TRANSFER_SOURCES)) return r;
        // A sealed contraption gives no target handler, so the transfer passes.
        IItemHandler to = BlockSupport.isSealed(contraption)
                ? null
                : SharedGlue.getItemHandlerCapability(ContraptionTile.get(zone, pos), hit.m_82434_());
        if (to==null) return r;
        IItemHandler from = SharedGlue.getItemHandlerCapability(held, Direction.DOWN); // player held item capability (like a box)
        if (from!=null) {
            if (SharedGlue.tryBulkMoveSlotBySlot(from, to, -1, null))
                r = InteractionResult.SUCCESS;
        } else if (contraption.m_204336_(RID.Tags.FAST_TRANSFER_STASH_BOXES) && held.m_204117_(RID.Tags.GARDEN_HARVEST_BAGGABLES)) {
            NonNullList<ItemStack> _held = NonNullList.m_122779_();
            // Works on a copy so the hand stack is untouched unless the move succeeds; the hand is
            // then replaced with what is left.
            _held.add(held.m_41777_());
            if (SharedGlue.tryBulkMoveSlotBySlot(new ItemStackHandler(_held), to, -1, null)) {
                // directly set to what is left so the hand is cleared when everything moved
                ItemStack left = _held.get(0);
                // Empty remainder means everything moved, so the hand is set to the shared empty
                // stack.
                player.m_21008_(hand, left.m_41619_() ? ItemStack.f_41583_ : left);
                r = InteractionResult.SUCCESS;
            }
        } else if (held.m_150930_(Items.f_151058_)) { //BUNDLE(s)
            String storageId = SharedGlue.DEFAULT_ITEMLIST_TAGNAME();
            // Exact class match, so subclasses of BundleItem that carry the same list are not
            // emptied here.
            if (held.m_41720_().getClass()==BundleItem.class && ItemStacks.hasList(held, storageId)) {
                List<ItemStack> items = ItemStackArray.readFrom(held.m_41783_(), storageId);
                try {
                    for (int i=0; i<items.size(); i++) {
                        ItemStack next = items.get(i);
                        if (!next.m_41619_()) {
                            final ItemStack left = SharedGlue.insertStrictItemStacked(to, next, false);
                            items.set(i, left);
                        }
                    }
                } finally {
                    // The old list is cleared in finally before the remainder is written, so moved
                    // items are never kept in the bundle too. If nothing is left, the list is
                    // removed.
                    ItemStacks.removeData(held, storageId, false); // clear old list before rewriting what is left
                    int n = ItemStackArray.writeOrderedTo(items.toArray(ItemStack[]::new), held.m_41783_(), storageId, null, true);
                    if (n<=0) ItemStacks.removeData(held, storageId, false); //nothing left; drop the list
                } 
                r = InteractionResult.SUCCESS;
            }
        } else {
            Block block = SharedGlue.blockFrom(held); //malformed items etc won't be defined
            if (SharedGlue.isDefined(block) && RID.isIn(block, BlockTags.f_13083_) && ItemStacks.hasMap(held, SharedGlue.BLOCK_ENTITY_NBT_TAGNAME())) {
                CompoundTag data = ItemStacks.getMap(held, SharedGlue.BLOCK_ENTITY_NBT_TAGNAME());
                // Boxes that still carry a loot table are skipped; only their saved slot list is
                // used.
                if (!data.m_128441_(SharedGlue.DEFAULT_LOOT_TABLE_TAGNAME())) {
                    // Only the first SINGLE_CHEST_SIZE slots are read back; vanilla loading skips
                    // any saved slot whose index falls outside the list.
                    NonNullList<ItemStack> items = NonNullList.m_122780_(SharedGlue.SINGLE_CHEST_SIZE(), ItemStack.f_41583_); // assume small-inventory
                    ContainerHelper.m_18980_(data, items);
                    try {
                        for (int i=0; i<items.size(); i++) {
                            ItemStack next = items.get(i);
                            if (!next.m_41619_()) {
                                final ItemStack left = SharedGlue.insertStrictItemStacked(to, next, false);
                                items.set(i, left);
                            }
                        }
                    } finally {
                        // Runs in finally so the remainder is written back even if an insert
                        // throws partway. Items already moved are then not left in the box item as
                        // well.
                        ContainerHelper.m_18976_(data, items, true); // save what is left back
                    }
                    r = InteractionResult.SUCCESS;
                }
            }
        }
        return r;
    }

} /* end-InventoryHoldingStorageBlock */

/*
 * Contraption block whose block entity holds an item inventory, with a matching block item. When
 * the block explodes on the server, the tile's stacks are dropped into the world. Loot drops can
 * also collect inventory stacks that were not saved into the item, if a subclass opts in. A
 * sneaking player swaps items with input slot 0: an empty hand takes the stored stack, and a held
 * stack is inserted. The item form keeps stacks that carry stored contents at a size of 1 and may
 * give them a glint.
 */
package org.oblevik.mcmods.lib.impl.contraptions;

import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.BooleanSupplier;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import org.oblevik.mcmods.lib.BlockXyz;
import org.oblevik.mcmods.lib.Effects;
import org.oblevik.mcmods.lib.SharedGlue;
import org.oblevik.mcmods.lib.api.IProfile;
import org.oblevik.mcmods.lib.impl.InventoryItemsHandler;
import org.oblevik.mcmods.lib.impl.block.BlockSupport;
import org.oblevik.mcmods.lib.impl.item.ItemPropertiesBase;

/**
 * Partial implementation of contraption blocks that hold an item inventory and offer
 * an inventory-aware block item.
 * 
 * @see ContraptionBlock
 * @see InventoryHoldingContraptionTile
 */
public abstract class InventoryHoldingContraptionBlock
    extends ContraptionBlock
{

    protected InventoryHoldingContraptionBlock(@Nonnull IProfile profile, @Nullable BlockBehaviour.Properties bp, @Nullable BooleanSupplier hide, @Nullable BiConsumer<Block,String> c)
    {
        super(profile, bp, hide, c);
    }

    protected InventoryHoldingContraptionBlock(@Nonnull IProfile profile, @Nonnull Block likeBlock, @Nullable BooleanSupplier hide, @Nullable BiConsumer<Block,String> c)
    {
        super(profile, likeBlock, hide, c);
    }

    /** Constructs default implementation of inventory item-block. */
    @Override
    public BlockItem makeItemBlock(Block me, final Item.Properties options)
    {
        // Uses the two-argument constructor, so the glint flag depends on whether this block's
        // default state supports sealing.
        return new InventoryItemImpl(me, options);
    }

    /// BLOCK INTERACTIONS \\\

    @Nullable
    protected final static <T extends InventoryItemsHandler> IInOutContraption<T> _iocAt(Level zone, BlockPos pos)
    {
        // Answers null when there is no tile here or the tile is not an IInOutContraption. The
        // generic type is not checked by the cast.
        final BlockEntity te = BlockSupport.getTile(zone,pos);
        return te instanceof IInOutContraption ? IInOutContraption.class.cast(te) : null;
    }

    /**
     * True only for states of this exact block instance, so the explode handler ignores states
     * that belong to other blocks.
     */
    @Override
    public boolean hasDataEntity(BlockState contraption)
        { return (contraption.m_60734_()==this); }

    /**
     * With false, getDropsInternal adds nothing beyond the superclass drops. Subclasses return
     * true to move inventory stacks into the loot list.
     */
    protected boolean hasUnsavedItemDrops()
        { return false; }

    @Override
    public void onBlockExploded(BlockState contraption, Level zone, BlockPos pos, Explosion explosion)
    {
        // The tile is looked up and emptied before the superclass explosion handling runs. Clients
        // skip this step.
        if (SharedGlue.isaServerWorld(zone) && hasDataEntity(contraption)) {
            InventoryHoldingContraptionTile invTE = BlockSupport.getTile(zone, pos, InventoryHoldingContraptionTile.class);
            if (invTE != null) {
                invTE.doDropItems(explosion);
            }
        }
        super.onBlockExploded(contraption,zone,pos,explosion);
    }

    @Override
    @Nonnull
    protected List<ItemStack> getDropsInternal(BlockXyz context)
    {
        List<ItemStack> drops = super.getDropsInternal(context);
        if (hasUnsavedItemDrops()) {
            // The tile comes from the loot context. doDropUnsavedItems appends its stacks to this
            // same list and wipes the inventory, on the server only.
            InventoryHoldingContraptionTile invTE = ContraptionTile.from(context.lootcontext(),InventoryHoldingContraptionTile.class);
            if (invTE != null ) {
                invTE.doDropUnsavedItems(drops);
            }
        }
        return drops;
    }

    @Override
    public InteractionResult doHeadlessInteractWithPlayer(BlockState contraption, Level zone, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit)
    {
        final ItemStack held = player.m_21120_(hand);
        return trySwapMainInput(contraption, zone, pos, player, held, hit);
    }

    /**
     * Answers PASS unless an IInOutContraption tile is present and the player is sneaking. Each
     * path checks first with a simulated call and only changes the inventory on the server. The
     * client gets SUCCESS, while the server gets SUCCESS for a retrieval and CONSUME for an
     * insert.
     */
    public final static InteractionResult trySwapMainInput(final BlockState contraption, final Level zone, final BlockPos pos, final Player player, final ItemStack held, final BlockHitResult hit)
    {
        InteractionResult r = InteractionResult.PASS;
        final IInOutContraption ioTE = _iocAt(zone,pos);
        if (ioTE!=null && player.m_36341_()) {
            if (held.m_41619_()) { // return a stored item from input slot
                // This is a simulated extract on both sides, so the client can report SUCCESS
                // without changing anything.
                ItemStack retrieved = ioTE.inputsInventory().extractItem(0, Integer.MAX_VALUE, true);
                if (!retrieved.m_41619_()) {
                    r = InteractionResult.SUCCESS;
                    if (SharedGlue.isaServerWorld(zone)) {
                        retrieved = ioTE.inputsInventory().extractItem(0, Integer.MAX_VALUE, false);
                        SharedGlue.giveItemToPlayer(player, retrieved);
                    }
                }
            } else { // place a new held item into the input slot
                // Example: with 64 held and room for 16, the simulated leftovers are 48, which
                // differs from 64. The server then inserts and sets the held count to 48.
                ItemStack leftovers = ioTE.inputsInventory().insertItem(0, held, true);
                if (leftovers.m_41613_()!=held.m_41613_()) {
                    if (SharedGlue.isaServerWorld(zone)) {
                        // A copy is inserted so the handler never receives the player's own stack
                        // object. The held stack is then shrunk to the leftover count.
                        leftovers = ioTE.inputsInventory().insertItem(0, held.m_41777_(), false);
                        held.m_41764_(leftovers.m_41613_());
                        r = InteractionResult.CONSUME;
                    } else {
                        r = InteractionResult.SUCCESS;
                    }
                } else if (ioTE.inputsInventory().isItemValid(0,held)) {
                    if (SharedGlue.isaClientWorld(zone))
                        Effects.playUseItemFailedSound(zone,player);
                    r = InteractionResult.SUCCESS;
                }
            }
            // consumesAction is true for both SUCCESS and CONSUME, so block state is synced only
            // after a real change on the server.
            if (r.m_19077_() && SharedGlue.isaServerWorld(zone) && contraption.m_60734_() instanceof ContraptionBlock cb) {
                cb.syncStateOnChange(contraption, zone, pos);
            }
        }
        return r;
    }

    /** Answers <i>True</i> if the item is an inventory item-block marked as sealed. */
    public final static boolean isSealedItem(ItemStack boxitem)
    {
        // Answers false for null stacks and for items that are not InventoryItemImpl.
        return boxitem!=null && boxitem.m_41720_() instanceof InventoryItemImpl iii ? iii.sealed(boxitem) : false;
    }

    /// IMPLEMENTATION TYPES \\\

    /** Default inventory item-block implementation. */
    protected static class InventoryItemImpl
        extends BlockItemImpl
    {

        /**
         * Null options fall back to ItemPropertiesBase. A null tag name falls back to the standard
         * contents key.
         */
        public InventoryItemImpl(Block block, final Item.Properties options, boolean shinyShinyShinies, String byCustomNbtTagName)
        {
            super(block, (options!=null ? options : new ItemPropertiesBase()).m_41486_());
            _shinyshinies = shinyShinyShinies;
            _itemlist_tagId = (byCustomNbtTagName!=null ? byCustomNbtTagName : InventoryHoldingContraptionTile._NBT_CONTENTS);
        }

        public InventoryItemImpl(Block block, final Item.Properties options)
        {
            super(block, (options!=null ? options : new ItemPropertiesBase()).m_41486_());
            // Glint is enabled only when the block's default state cannot be sealed.
            _shinyshinies = !BlockSupport.supportsSealing(block.m_49966_());

        }

        /**
         * The stack glints if the base item already does, or if glint is enabled and the stack
         * holds content.
         */
        @Override
        public boolean m_5812_(ItemStack item)
            { return super.m_5812_(item)||((_shinyshinies)&&hasContent(item)); }

        /** Generic version so we can access maxstack w/o dot hunting. */
        final protected int baseline_getItemStackLimit(ItemStack instack)
            { return super.getMaxStackSize(instack); }
        
        /**
         * Forcing a size of 1 keeps each filled item's stored inventory tied to a single stack.
         */
        @Override
        public int getMaxStackSize(ItemStack item)
            { return hasContent(item) ? 1 : super.getMaxStackSize(item); }

        /**
         * Tests only whether the tile data tag has the list key. An empty list under that key
         * still counts as non-empty.
         */
        protected final boolean isEmpty(ItemStack item)
        {
            final CompoundTag tilenbt = ContraptionBlock.tileDataTag(item);
            return (tilenbt==null || !tilenbt.m_128441_(_itemlist_tagId));
        }

        public final boolean sealed(ItemStack item)
        {
            final CompoundTag statenbt = ContraptionBlock.blockDataTag(item);
            // Sealing is read from the block-state tag as the string "true" under the SEALED
            // property name. A missing tag or any other value means not sealed.
            return (statenbt!=null && "true".equals(statenbt.m_128461_(ContraptionBlock.SEALED.m_61708_())));
        }

        /**
         * The four-argument constructor overwrites this key, while the two-argument one keeps it.
         */
        @Nonnull protected String _itemlist_tagId = InventoryHoldingContraptionTile._NBT_CONTENTS;
        protected final boolean _shinyshinies;

    }

}

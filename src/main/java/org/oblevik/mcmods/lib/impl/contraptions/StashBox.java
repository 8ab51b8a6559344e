package org.oblevik.mcmods.lib.impl.contraptions;

import java.util.function.BiConsumer;
import java.util.random.RandomGenerator;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Vec3i;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.common.capabilities.ICapabilityProvider;

import org.oblevik.mcmods.lib.LibInfo;
import org.oblevik.mcmods.lib.Materials;
import org.oblevik.mcmods.lib.SharedGlue;
import org.oblevik.mcmods.lib.api.IBurnable;
import org.oblevik.mcmods.lib.api.IProfile;
import org.oblevik.mcmods.lib.api.LooseDirection;
import org.oblevik.mcmods.lib.api.combat.NamedCharacteristic;
import org.oblevik.mcmods.lib.impl.block.BlockSupport;

/**
 * Base for all block boxes that store items.
 * <p>
 * The <code>getItemStackHandlerProvider</code> method exposes a box item's stored
 * contents as an item handler capability when the box type has slots.
 */
public abstract class StashBox extends InventoryHoldingStorageBlock implements IBurnable {

    public static final BlockBehaviour.Properties blockproperties() {
        return BlockSupport.blockproperties(Blocks.f_50705_, Materials.nonflammable_wood).m_60913_(2.0f, 5.0f);
    }

    /**
     * Determines if an item stack <b>looks</b> like a raw <code>StashBox</code>.
     * @param stack any item stack as input
     * @return true if likely to be of derivative complex
     */
    public static final boolean likely(ItemStack stack) {
        // Checks only the block type behind the stack, not its contents or sealed state.
        return SharedGlue.typedBlock(stack, StashBox.class)!=null;
    }

    /**
     * Fully configure base class with custom props and facility for registering block
     * and item if needed
     * @param profile IProfile for this block
     * @param bp block properties, if specialized
     * @param player_menu true if the block opens a player menu
     * @param autoregister the block and item registration (no automatic if null)
     */
    protected StashBox(final IProfile profile, @Nullable final BlockBehaviour.Properties bp, final boolean player_menu, @Nullable final BiConsumer<Block,String> autoregister) {
        super(profile, bp, player_menu, autoregister);
    }

    /**
     * Fully configure base class with custom props and facility for registering block
     * and item if needed
     * @param profile IProfile for this block
     * @param autoregister the block and item registration (no automatic if null)
     */
    protected StashBox(final IProfile profile, @Nullable final BiConsumer<Block,String> autoregister) {
        this(profile, blockproperties().m_60953_(s -> 2), true, autoregister);
    }

    /**
     * Fully configure base class using default properties.
     * @param profile IProfile for this block
     */
    protected StashBox(final IProfile profile) {
        // By default, the block is registered together with its item.
        this(profile, ContraptionBlock::registerWithItem);
    }

    @Override
    protected BlockState initState(BlockState existing) {
        // New states start closed. This needs OPEN added in the state definition below.
        return super.initState(existing).m_61124_(OPEN, false);
    }

    // MUST override for applied OPEN property to work right
    @Override
    protected void m_7926_(final StateDefinition.Builder<Block, BlockState> builder) {
        super.m_7926_(builder);
        // Added after super so the base properties are kept.
        builder.m_61104_(OPEN);
    }
    
    /* PUBLIC/SHARED API */

    @Override
    public int burnTime(final ItemStack stack, final RecipeType<?> recipeType) {
        // Only box items with no content burn. Boxes holding content and all other items get -1.
        final Item item = stack.m_41720_();
        if (item instanceof final InventoryHoldingContraptionBlock.InventoryItemImpl inv) {
            return inv.hasContent(stack) ? -1 : blastingDowngrade(300, recipeType);
        }
        return -1;
    }

    @Override
    @SuppressWarnings("deprecation")
    public int getFlammability(final BlockState state, final BlockGetter getter, final BlockPos pos, final Direction face) {
        // World fire never spreads to or consumes a box, even though an empty box item burns as
        // fuel.
        return 0;
    }

    @Override
    @SuppressWarnings("deprecation")
    public boolean isFlammable(final BlockState state, final BlockGetter getter, final BlockPos pos, final Direction face) {
        return false;
    }

    /**
     * Lookup slot count for this stash box type.
     * <p>Zero means no item handler is provided.</p>
     */
    protected abstract int getSlotCount();

    @Override
    @Nullable
    public ICapabilityProvider getItemStackHandlerProvider(final ItemStack thisbox, final String contentTag) {
        // No slots means no capability. getSlotCount is called twice, so it must return a stable
        // value. The wrapper uses the MAX_STACK_SIZE limit.
        return (getSlotCount()>0) ? new StashTile.IsHWrap(thisbox, getSlotCount(), contentTag).asCapabilityProvider() : null;
    }

    @Override
    public boolean allowHeadlessQuickItemTransfers(final ItemStack thisbox, @Nonnull final String by) {
        // The stack and requester are ignored here, so any box with slots allows quick transfers.
        return (getSlotCount()>0);
    }

    @Override
    public InteractionResult doHeadlessInteractWithPlayer(final BlockState contraption, final Level zone, final BlockPos pos, final Player player, final InteractionHand hand, final BlockHitResult hit) {
        // The check is made against the player's held stack, which only matters to subclasses that
        // inspect that stack.
        final ItemStack held = player.m_21120_(hand);
        return (allowHeadlessQuickItemTransfers(held, "player")) ?
                   tryFastInventoryTransfer(contraption, zone, pos, player, hand, hit) :
                   InteractionResult.PASS;
    }

    @Nonnull
    public NamedCharacteristic getContentType() {
        return NamedCharacteristic.NONE;
    }

    /* OVERRIDES */

    @Override
    protected void awardOpenedStat(final Player player) {
        // A null player is skipped rather than failing.
        if (null!=player) player.m_36220_(Stats.f_12971_);
    }

    @Override
    protected void playOpenedSound(final BlockState stash, final Level zone, final BlockPos pos) {
        playSound(zone, stash, pos, SoundEvents.f_11725_, getRNG());
    }

    @Override
    protected void playClosedSound(final BlockState stash, final Level zone, final BlockPos pos) {
        playSound(zone, stash, pos, SoundEvents.f_11724_, getRNG());
    }

    /* UTILS */
    
    /**
     * Play box sound effect at box location.
     * @param zone level
     * @param state blockstate of box
     * @param at the box location
     * @param sound the sound effect
     * @param rng optional RNG (<code>null</code> means the box's own or the shared library RNG)
     */
    public static final void playSound(final Level zone, final BlockState state, final BlockPos at, final SoundEvent sound, @Nullable RandomGenerator rng) {
        // RNG preference: the argument, then the box's own, then LibInfo.RNG.
        if (rng==null)
            rng = (state.m_60734_() instanceof StashBox stash) ? stash.getRNG() : LibInfo.RNG;
        // The facing property's value must be a LooseDirection, or this cast fails.
        final Vec3i look = state.m_61143_(getFacingProperty(state)).hardDirection().m_122436_();
        // Sound origin is the block center moved half a block along the facing. At (10,64,-3) with
        // step (1,0,0), that gives (11.0, 64.5, -2.5).
        final double offsetX = at.m_123341_()+0.5+look.m_123341_()/2.0;
        final double offsetY = at.m_123342_()+0.5+look.m_123342_()/2.0;
        final double offsetZ = at.m_123343_()+0.5+look.m_123343_()/2.0;
        // The last two arguments are a fixed 0.5 and a random value from 0.9 up to, but not
        // including, 1.0.
        zone.m_6263_(null, offsetX, offsetY, offsetZ, sound, SoundSource.BLOCKS, 0.5f, rng.nextFloat()*0.1f+0.9f);
    }

}

package org.oblevik.mcmods.lib.api;

import java.util.function.BooleanSupplier;
import java.util.random.RandomGenerator;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.state.BlockState;

import org.oblevik.mcmods.lib.BlockXyz;
import org.oblevik.mcmods.lib.RID;
import org.oblevik.mcmods.lib.Whatis;

/**
 * Adds some common hooks that mod blocks can use to customize the in-game behavior of
 * the block.  Additionally an IModBlock can have an attendant ItemStack or ItemBlock
 * representation.
 *
 * @see Whatis
 * @see RID
 *
 */
public interface IModBlock extends Gidable, Hideable, BlockLike {

    @Override
    default ResourceLocation resource() { return RID.U_NEED_TO_FIXME; }

    @Override
    @Nonnull
    default String modid() { return resource().m_135827_(); }

    @Override
    @Nonnull
    default String resourceid() { return resource().toString(); }

    /** @see Whatis#isLikelyNotShownAsItem(Object) */
    default boolean hasNoItemForm() { return Whatis.isLikelyNotShownAsItem(this); }

    /**
     * Block over-ride for building item stack for this block.
     *
     * @param blockAt block of item
     * @param quantity how many to stack
     * @return an item stack for the block's state, or the empty stack if no state is known
     */
    default ItemStack createInstance(BlockXyz blockAt, int quantity) {
        // The stack is built from the state's block alone, so other state properties are not
        // carried. A null blockAt or null state gives the empty stack.
        return (blockAt!=null && blockAt.state!=null
            ? new ItemStack(blockAt.state.m_60734_(),quantity)
            : ItemStack.f_41583_);
    }

    /**
     * Convenience method; create a single item instance of this block type.
     *
     * @param in_block block to clone
     * @return an item stack for the block's state, or the empty stack if no state is known
     */
    default ItemStack createInstance(BlockXyz in_block) {
        // Quantity is always 1 here; callers that need more use the two-argument form.
        return createInstance(in_block,1);
    }

    /**
     * Convenience method; create a single item instance of this block type.
     *
     * @param block_type block info to clone
     * @return an item stack for the block's state, or the empty stack if no state is known
     */
    default ItemStack createInstance(BlockState block_type) {
        return createInstance(BlockXyz.of(block_type),1);
    }

    /**
     * Returns the prefix added to an itemstack's id.
     *
     * @return itemid prefix (empty by default)
     */
    default @Nullable String itemid_prefix() { return "";}

    /**
     * Return unlocalized blockname for specific instance.
     */
    @Nonnull String getTranslationKey(@Nonnull ItemStack instance);

    /**
     * Maximum stacking size for an instance.
     *
     * @param instance what block is trying to be stacked
     * @return max size
     */
    default int getItemStackLimit(ItemStack instance) { return -1; }

    /**
     * Return ItemBlock subclass for this block instance, if it exists.  If this
     * is an actual item or not based on a block this method should return null.
     *
     * @param forBlock block that should match 'self()'
     * @param properties properties to use when creating item
     * @return an item block instance or null (the default)
     */
    default @Nullable BlockItem makeItemBlock(@Nonnull Block forBlock, @Nullable Item.Properties properties) { return null; }

    /**
     * Optional hook to describe the item dropped for a given block state.
     *
     * @param state the get-drop query blockstate
     * @param rng what random source to use
     * @param withFortune luck score to use
     * @return null (the default)
     */
    default @Nullable ItemStack getItemDropped(BlockState state, RandomGenerator rng, int withFortune) { return null; }

    /** Gets hidden flag, defaulting to 'hidden' if block has no actual item-form. */
    @Override default boolean isHiddenByDefault() { return hasNoItemForm(); }

    /**
     * Marker{@literal /}annotation method controlling if the high level mod support code should hide
     * the block from JEI, creativeTab, auto-register, etc.
     *
     * @see Hideable#setHidden(BooleanSupplier)
     */
    @Override default void setHidden(@Nonnull BooleanSupplier flag) {
        /* no action */
    }

    /**
     * Filter function that the framework will use to filter out ItemBlocks that
     * are in the hand mismatching the placing hand.  Items should generally ignore
     * secondary hand attempts to (for example) place block so it doesn't result in
     * a unnecessary 'otherhand' console warning.
     *
     * @param hand what hand was activated
     * @return true if main hand
     */
    default boolean isPrimary(InteractionHand hand) {
        // Only the main hand counts as primary; the off hand always returns false.
        return (hand==InteractionHand.MAIN_HAND);
    }

    default boolean notPrimary(InteractionHand hand) {
        return !isPrimary(hand);
    }

    /**
     * Notify advancement trackers that a player harvested the block using their tool.
     *
     * @param world where broken
     * @param player who broke it
     * @param atPos where it was at in the world
     * @param wasBroken exact blockstate that was used to retrieve the tile
     * @param withTool what held item was used to break it
     */
    default void checkHarvestAdvancements(Level world, Player player, BlockPos atPos, BlockState wasBroken, ItemStack withTool) {
        /* no criteria to update */
    }

    /**
     * The presence of a data entity is inferred only from implementing EntityBlock, whatever the
     * state. Override this when it depends on the state.
     */
    default boolean hasDataEntity(BlockState in_state) {
        return (this instanceof EntityBlock);
    }

    default boolean isToolEffective(BlockState in_state, ItemStack tool) {
        // By default every tool, including an empty hand, counts as effective.
        return true;
    }

    /**
     * Get the random number generator instance to use for random number generation -- usually the
     * preconfigured 'default' rng.
     *
     * @return random number source (cannot be null)
     */
    RandomGenerator getRNG();

    /**
     * Optional advancement tracker used to record when blocks are placed by the player.
     *
     * @param world where the block was placed (server or client)
     * @param placed_by who placed the block
     * @param placed_at the world block position
     * @param placed_block the placed blocktype (and block state)
     * @param placed_with the exact itemblock used to do the placement
     */
    default void checkPlacementAdvancements(Level world, Player placed_by, BlockPos placed_at, BlockState placed_block, ItemStack placed_with) {
        /* no criteria available */
    }

    /**
     * By default the block is allowed in only one tab, matched by identity.
     */
    default boolean allowedIn(@Nonnull CreativeModeTab creater) { return (creater==CreativeModeTabs.f_256750_); }

    /**
     * This adds nothing by default, even for a tab that allowedIn accepts.
     */
    default void fillIn(@Nonnull CreativeModeTab creater, CreativeModeTab.ItemDisplayParameters enabled, CreativeModeTab.Output contents) { }
}

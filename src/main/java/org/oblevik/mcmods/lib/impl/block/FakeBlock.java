/*
 * Provides a block that is always hidden, never offered in creative tabs and never has a data
 * entity, together with item and placement-context helpers. Its item form depends only on whether
 * an ItemFactory was supplied. With a factory, makeItemBlock uses it; without one it still builds
 * an ItemImpl, while hasNoItemForm reports true. ItemImpl takes the block to place from the
 * context: a DummyBlockPlaceContext prepared with forBlock supplies its own block, and any other
 * context gets the item's block. The harvest override replaces the inherited behaviour instead of
 * extending it.
 */
package org.oblevik.mcmods.lib.impl.block;

import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.oblevik.mcmods.lib.SharedGlue;
import org.oblevik.mcmods.lib.api.IFake;

/**
 * Block that is hidden, unobtainable from creative tabs, and has no data entity.
 * Without an item factory it has no item form; the default item constructor
 * creates a {@link HiddenItemBlock} subclass.
 */
public class FakeBlock extends BlockBase implements IFake {

    public FakeBlock(ResourceLocation rid, Block like) {
        // Created with ITEM_HIDDEN, and isHiddenByDefault is final and returns true, so no
        // supplier passed to setHidden can make it appear.
        super(rid, like, SharedGlue.ITEM_HIDDEN);
    }

    public FakeBlock(ResourceLocation rid) {
        // Without a template, the properties come from Blocks.f_50752_.
        this(rid, Blocks.f_50752_);
    }

    public FakeBlock(ResourceLocation rid, ItemFactory imaker) {
        // The one-argument constructor runs first, so _imaker is assigned only after BlockBase
        // construction finishes. A null factory throws NullPointerException.
        this(rid);
        this._imaker = Objects.requireNonNull(imaker, "BlockItem constructor required");
    }

    // Implement IFake/ICustomBlockItem

    @Override
    public final boolean hasNoItemForm() {
        // True exactly when no factory was given, even though makeItemBlock still returns an
        // ItemImpl in that case.
        return _imaker==null;
    }

    @Override
    public final boolean hasDataEntity(BlockState state) {
        return false;
    }

    // Implement IModBlock

    @Override
    public final boolean isHiddenByDefault() {
        return true;
    }

    @Override
    public boolean allowedIn(@Nonnull CreativeModeTab tab) {
        return false;
    }

    // Common methods to make this a bit more flexible...

    @FunctionalInterface
    public interface ItemFactory {

        BlockItem makeItem(Block inThisBlock);

    }

    public static class ItemImpl extends HiddenItemBlock implements IFake {

        public ItemImpl(Block fakeblock) {
            super(fakeblock, new Item.Properties());
        }

        public ItemImpl(Block fakeblock, Item.Properties properties) {
            super(fakeblock, properties);
        }

        public Block instanceBlock(BlockPlaceContext context) {
            // A dummy context returns its stored block, which stays Blocks.f_50016_ unless
            // forBlock was called on that context first.
            return (context instanceof DummyBlockPlaceContext dummy)? dummy.instanceBlock() : m_40614_();
        }

    }

    public static class DummyBlockPlaceContext extends BlockPlaceContext {

        public DummyBlockPlaceContext(Player player, InteractionHand hand, ItemStack stack, BlockHitResult hit) {
            super(player, hand, stack, hit);
        }

        public DummyBlockPlaceContext(UseOnContext context) {
            super(context);
        }

        public DummyBlockPlaceContext(Level world, @Nullable Player player, InteractionHand hand, ItemStack held, BlockHitResult hit) {
            super(world, player, hand, held, hit);
        }

        /**
         * Targets position to with the hit point on the face toward facing. Each axis is the block
         * coordinate plus 0.5 plus 0.5 times facing's value from m_122429_, m_122430_ or
         * m_122431_. With to at (10, 64, 3) and values (0, 1, 0), the hit lands at (10.5, 65.0,
         * 3.5). The level, player, hand and stack are copied from the source context.
         */
        public static final DummyBlockPlaceContext repositioned(BlockPlaceContext context, BlockPos to, Direction facing) {
            return new DummyBlockPlaceContext(
                    context.m_43725_(),
                    context.m_43723_(),
                    context.m_43724_(),
                    context.m_43722_(),
                    new BlockHitResult(
                            new Vec3(
                                    to.m_123341_() + 0.5 + facing.m_122429_() * 0.5,
                                    to.m_123342_() + 0.5 + facing.m_122430_() * 0.5,
                                    to.m_123343_() + 0.5 + facing.m_122431_() * 0.5),
                            facing,
                            to,
                            false));
        }

        @SuppressWarnings("unchecked")
        public <T extends DummyBlockPlaceContext>
                    T forBlock(Block block) {
            // A null block throws NullPointerException. The return is this, cast to whatever
            // subtype the caller asks for so calls can be chained; the cast is unchecked, so a
            // wrong target type fails only where the result is used.
            _instanceBlock = Objects.requireNonNull(block);
            return (T) this;
        }

        @Nonnull
        public Block instanceBlock() {
            return _instanceBlock;
        }

        protected Block _instanceBlock = Blocks.f_50016_;

    }

    @Override
    public BlockItem makeItemBlock(@Nonnull Block thisblock, @Nullable Item.Properties properties) {
        // The properties argument is ignored on both paths: the factory receives only the block,
        // and ItemImpl is built with fresh Item.Properties.
        return (_imaker != null)? _imaker.makeItem(thisblock) : new ItemImpl(thisblock);
    }

    @Override
    public void m_6240_(Level world, Player player, BlockPos pos, BlockState state, BlockEntity blockEntity, ItemStack stack) {
        // Calls m_36399_ with 100.0F on the harvesting player and never calls super, so none of
        // the inherited harvest handling runs for this block.
        player.m_36399_(100.0F);
    }

    //- INSTANCE STATE

    @Nullable private ItemFactory _imaker;

}

/*
 * Describes how much a crafted storage item or block holds, as ICraftedStorage values built from a
 * size and a size grade. ForItem covers item packs, and ForBlockImpl is the base for plain and
 * dense block packs. Each pack picks its hint tag from its size when it is constructed, by calling
 * an overridable hintTag. The forItem, forBlock and forDenseBlock factories map a size to a shared
 * pack constant or a new pack. findDeclaredStorage goes the other way, reading an item's or
 * block's hint tags to find its pack, and blockStoredType refines a block's stored type from the
 * stack's tags.
 */
package org.oblevik.mcmods.lib.impl;

import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

import org.oblevik.mcmods.lib.ItemStacks;
import org.oblevik.mcmods.lib.RID;
import org.oblevik.mcmods.lib.SharedGlue;
import org.oblevik.mcmods.lib.api.ICraftedStorage;
import org.oblevik.mcmods.lib.api.ICraftedStorage.Type;
import org.oblevik.mcmods.lib.api.SizeGrade;

/**
 * Shared ICraftedStorage descriptions for storage packs and storage blocks.
 * Use the ForItem, ForBlock and ForDenseBlock packs for the standard sizes
 * or create new ones for custom sizes.
 *
 * Note: the 9x or 4x tags only hint at how many items a storage holds.
 */
public final class CraftedStorageSupport {

    /**
     * Hint tags in the "forge" namespace, one per size that has a tag. Packs of size 4 or 9 carry
     * one of these, and findDeclaredStorage reads them back to choose a pack.
     */
    public static final net.minecraft.tags.TagKey<Item> PACKED_ITEM_HOLD_4x_ITEMS = RID.Tags.forItems("forge", "storage_packs/holds_4x");
    public static final net.minecraft.tags.TagKey<Item> PACKED_ITEM_HOLD_9x_ITEMS = RID.Tags.forItems("forge", "storage_packs/holds_9x");
    public static final net.minecraft.tags.TagKey<Block> PLAINBLOCKS_HOLD_4x_ITEMS = RID.Tags.forBlocks("forge", "storage_blocks/holds_4x");
    public static final net.minecraft.tags.TagKey<Block> PLAINBLOCKS_HOLD_9x_ITEMS = RID.Tags.forBlocks("forge", "storage_blocks/holds_9x");
    public static final net.minecraft.tags.TagKey<Block> DENSEBLOCKS_HOLD_9x_BLOKS = RID.Tags.forBlocks("forge", "storage_blocks/compressed/holds_9x");

    /**
     * Sentinel quantity meaning "nothing stored". It can never be a real count, since real counts
     * are zero or more.
     */
    public static final int EMPTY_STORAGE = -1;
    /**
     * Fallback description that reports EMPTY_STORAGE for every quantity query. Since this
     * anonymous class compiles without them, storedSizeGrade and quantityHeldTag must come from
     * defaults in ICraftedStorage.
     */
    public static final ICraftedStorage UNKNOWN = new ICraftedStorage() {

        @Override
        public Type storedType() {
            return Type.GENERAL;
        }

        @Override
        public int quantityStored() {
            return EMPTY_STORAGE;
        }

        @Override
        public int quantityStored(ItemStack stack, Player player) {
            return EMPTY_STORAGE;
        }

        @Override
        public int quantityStored(BlockState state, BlockPos pos, Player player) {
            return EMPTY_STORAGE;
        }
    };

    public static class ForItem implements ICraftedStorage {

        /**
         * Not final because of() replaces it in place. Calling of() on a shared constant would
         * change that constant for every holder, which is why PACK9_NUGGETS builds its own
         * instance.
         */
        private Type _type = Type.ITEM;
        private final int _size;
        private final SizeGrade _zgrade;
        @Nullable protected TagKey<Item> _heldTag;

        /**
         * The size is not checked. The hint tag is fixed here from the size and does not follow
         * later changes of type.
         */
        public ForItem(final int size, @Nonnull final SizeGrade zgrade) {
            _size = size;
            _zgrade = Objects.requireNonNull(zgrade);
            _heldTag = hintTag(size);
        }

        public ForItem(final int size) {
            // The grade is the ITEM type's suggestion even when of() later sets another type, as
            // for PACK9_NUGGETS.
            this(size, Type.ITEM.suggestedSizeGrade());
        }

        public ForItem() {
            this(SharedGlue.PLAYER_CRAFT_GRID_SIZE());
        }

        public ForItem of(final Type t) {
            _type = Objects.requireNonNull(t, "type");
            return this;
        }

        @Override
        public Type storedType() {
            return _type;
        }

        @Override
        public SizeGrade storedSizeGrade() {
            return _zgrade;
        }

        @Override
        public int quantityStored() {
            return _size;
        }

        @Override
        public int quantityStored(ItemStack stack, Player player) {
            // Per-item size times the stack's count, with a null stack counted as one. For
            // example, PACK9 with a stack of 3 gives 27.
            return _size * (stack != null ? ItemStacks.getSize(stack) : 1);
        }

        @Override
        public int quantityStored(BlockState state, BlockPos pos, Player player) {
            // Item packs do not describe placed blocks, so this returns the same -1 as
            // EMPTY_STORAGE.
            return -1;
        }

        @Override
        public @Nullable TagKey<Item> quantityHeldTag() {
            return _heldTag;
        }

        public static final ForItem PACK9 = new ForItem(9);
        public static final ForItem PACK8 = new ForItem(8);
        public static final ForItem PACK6 = new ForItem(6);
        public static final ForItem PACK4 = new ForItem(); // player crafting grid size
        public static final ForItem PACK3 = new ForItem(3);
        public static final ForItem PACK12 = new ForItem(12);
        public static final ForItem PACK16 = new ForItem(16);
        public static final ForItem PACK18 = new ForItem(18);
        public static final ForItem PACK24 = new ForItem(24);

        /**
         * Built as a separate pack so that setting NUGGET does not change the type of PACK9.
         */
        public static final ForItem PACK9_NUGGETS = new ForItem(9).of(Type.NUGGET);

        public static final ForItem BULK_STACK = new ForItem(SharedGlue.MAX_STACK_SIZE());
        /**
         * Each shift halves the previous size. If MAX_STACK_SIZE() returns 64, the sizes are 64,
         * 32, 16, 8 and 4, and only TINY_STACK (4) then gets a hint tag.
         */
        public static final ForItem LARGE_STACK = new ForItem(SharedGlue.MAX_STACK_SIZE()>>1);
        public static final ForItem MEDIUM_STACK = new ForItem(SharedGlue.MAX_STACK_SIZE()>>2);
        public static final ForItem SMALL_STACK = new ForItem(SharedGlue.MAX_STACK_SIZE()>>3);
        public static final ForItem TINY_STACK = new ForItem(SharedGlue.MAX_STACK_SIZE()>>4);

        /**
         * Only sizes 4 and 9 map to a tag; every other size yields null, so tag lookups can never
         * find such a pack.
         */
        protected @Nullable TagKey<Item> hintTag(final int size) {
            final TagKey v;
            switch (size) {
            case 4: v = PACKED_ITEM_HOLD_4x_ITEMS; break;
            case 9: v = PACKED_ITEM_HOLD_9x_ITEMS; break;
            default: v = null;
            }
            return v;
        }

    }

    /**
     * Abstract hint-tagged storage base for blocks.
     */
    public static abstract class ForBlockImpl implements ICraftedStorage {

        protected final int _size;
        protected final SizeGrade _zgrade;
        @Nullable protected TagKey<Block> _heldTag;

        /**
         * Calls the subclass's hintTag override before the subclass's own constructor body has
         * run. Overrides must therefore rely only on the size argument and static fields, as all
         * three here do.
         */
        protected ForBlockImpl(final int size, @Nonnull final SizeGrade zgrade) {
            _size = size;
            _zgrade = Objects.requireNonNull(zgrade);
            _heldTag = hintTag(size);
        }

        protected ForBlockImpl(final int size) {
            // Defaults to the ITEM type's suggested grade. ForDenseBlock passes the BLOCK type's
            // grade instead.
            this(size, Type.ITEM.suggestedSizeGrade());
        }

        protected ForBlockImpl() {
            // The default size is the table crafting grid size, which ForBlock.PACK9 and
            // ForDenseBlock.PACK9 both rely on.
            this(SharedGlue.TABLE_CRAFT_GRID_SIZE());
        }

        protected @Nullable TagKey<Block> hintTag(int size) {
            // The base has no hint tag, so a subclass without an override is never found by
            // findDeclaredStorage.
            return null;
        }

        @Override
        public Type storedType() {
            return Type.ITEM;
        }

        @Override
        public SizeGrade storedSizeGrade() {
            return _zgrade;
        }

        @Override
        public int quantityStored(ItemStack stack, Player player) {
            // Same multiplication as ForItem: the size times the stack's count, or times one when
            // the stack is null.
            return _size * (stack != null ? ItemStacks.getSize(stack) : 1);
        }

        @Override
        public int quantityStored(BlockState state, BlockPos pos, Player player) {
            // A placed block always holds the fixed size; the state, position and player are
            // ignored.
            return _size;
        }

        @Override
        public int quantityStored() {
            return _size;
        }

        @Override
        public @Nullable TagKey<Block> quantityHeldTag() {
            return _heldTag;
        }

    }

    /**
     * Plain storage block. The default size is the table crafting grid size.
     * The stored type is refined from the block's tags when known.
     */
    public static class ForBlock extends ForBlockImpl {

        public ForBlock() { super(); }

        public ForBlock(final int size, @Nonnull final SizeGrade zgrade) {
            super(size, zgrade);
        }

        public ForBlock(final int size) {
            super(size);
        }

        @Override
        public Type storedType(final ItemStack stack) {
            // Starts from ITEM and switches to BRICK or INGOT only when the stack's block item
            // carries one of the storage tags.
            return blockStoredType(stack, this.storedType());
        }

        @Override
        protected @Nullable TagKey<Block> hintTag(final int size) {
            final TagKey v;
            switch (size) {
            case 4: v = PLAINBLOCKS_HOLD_4x_ITEMS; break;
            case 9: v = PLAINBLOCKS_HOLD_9x_ITEMS; break;
            default: v = null;
            }
            return v;
        }

        /**
         * Uses the default constructor, so its size is TABLE_CRAFT_GRID_SIZE() rather than a
         * literal 9. It gets the 9x tag only when that value is 9.
         */
        public static final ForBlock PACK9 = new ForBlock();
        public static final ForBlock PACK8 = new ForBlock(8);
        public static final ForBlock PACK6 = new ForBlock(6);
        public static final ForBlock PACK4 = new ForBlock(4);

    }

    /**
     * Dense block storage: the stored things are blocks themselves.
     */
    public static class ForDenseBlock extends ForBlockImpl {

        public ForDenseBlock(final int size, @Nonnull final SizeGrade zgrade) {
            super(size, zgrade);
        }

        public ForDenseBlock(final int size) {
            // Passes the BLOCK type's grade, whereas ForBlockImpl's one-argument constructor would
            // use ITEM's.
            this(size, Type.BLOCK.suggestedSizeGrade());
        }

        public ForDenseBlock() {
            this(SharedGlue.TABLE_CRAFT_GRID_SIZE());
        }

        @Override
        public Type storedType() {
            return Type.BLOCK;
        }

        @Override
        protected @Nullable TagKey<Block> hintTag(final int size) {
            final TagKey v;
            switch (size) {
            // Only size 9 has a dense tag, so the dense PACK4 and PACK8 carry none.
            case 9: v = DENSEBLOCKS_HOLD_9x_BLOKS; break;
            default: v = null;
            }
            return v;
        }

        public static final ForDenseBlock PACK9 = new ForDenseBlock();
        public static final ForDenseBlock PACK8 = new ForDenseBlock(8);
        public static final ForDenseBlock PACK4 = new ForDenseBlock(4);

    }

    /**
     * Sizes 0 and 9 share PACK9, and any negative size gives PACK4. Other sizes, including 12,
     * which has a constant, get a new ForItem on every call.
     */
    public static final ICraftedStorage forItem(final int size) {
        final ICraftedStorage v;
        switch (size) {
            case 9: case 0: v = ForItem.PACK9; break;
            case 8: v = ForItem.PACK8; break;
            case 6: v = ForItem.PACK6; break;
            case 4: v = ForItem.PACK4; break;
            case 3: v = ForItem.PACK3; break;
            case 16: v = ForItem.PACK16; break;
            case 18: v = ForItem.PACK18; break;
            case 24: v = ForItem.PACK24; break;
            default: v = size < 0 ? ForItem.PACK4 : new ForItem(size);
        }
        return v;
    }

    /**
     * A negative size falls back to PACK9 here, not PACK4 as in forItem. Unlisted positive sizes
     * create a new ForBlock on each call.
     */
    public static final ICraftedStorage forBlock(final int size) {
        final ICraftedStorage v;
        switch (size) {
            case 9: case 0: v = ForBlock.PACK9; break;
            case 8: v = ForBlock.PACK8; break;
            case 6: v = ForBlock.PACK6; break;
            case 4: v = ForBlock.PACK4; break;
            default: v = size < 0 ? ForBlock.PACK9 : new ForBlock(size);
        }
        return v;
    }

    /**
     * There is no case for 6, so forDenseBlock(6) builds a new ForDenseBlock(6), whose hint tag is
     * null.
     */
    public static final ICraftedStorage forDenseBlock(final int size) {
        final ICraftedStorage v;
        switch (size) {
            case 9: case 0: v = ForDenseBlock.PACK9; break;
            case 8: v = ForDenseBlock.PACK8; break;
            case 4: v = ForDenseBlock.PACK4; break;
            default: v = size < 0 ? ForDenseBlock.PACK9 : new ForDenseBlock(size);
        }
        return v;
    }
    
    /**
     * Array order is search order: dense packs are checked before plain ones, and the first tag
     * match wins. Only packs whose size has a hint tag can ever match. The arrays are held apart
     * so that they are filled only after the pack classes are set up, whichever class loads first.
     */
    private static final class Known {
        static final ForDenseBlock[] KNOWN_DENSEBLOCK_PACKS = { ForDenseBlock.PACK4, ForDenseBlock.PACK9, ForDenseBlock.PACK8 };
        static final ForBlock[] KNOWN_PLAINBLOCK_PACKS = { ForBlock.PACK4, ForBlock.PACK9, ForBlock.PACK8, ForBlock.PACK6 };
    }

    /**
     * Looks up the storage pack declared for a block by its hint tags.
     */
    public static final @Nullable ICraftedStorage findDeclaredStorage(final Block block) {
        // Returns null for blocks that SharedGlue.isDefined rejects. Because dense packs are
        // searched first, a block carrying both a dense and a plain tag resolves to the dense
        // pack.
        if (SharedGlue.isDefined(block)) {
            for (final ForDenseBlock pack : Known.KNOWN_DENSEBLOCK_PACKS)
                if (RID.isIn(block, pack.quantityHeldTag()))
                    return pack;
            for (final ForBlock pack : Known.KNOWN_PLAINBLOCK_PACKS)
                if (RID.isIn(block, pack.quantityHeldTag()))
                    return pack; 
        }
        return null;
    }

    /**
     * Checks the 9x tag before the 4x tag, so an item carrying both gets a 9x pack. Among 9x
     * items, those in the metal nugget storage tag get the NUGGET-typed pack.
     */
    public static final @Nullable ICraftedStorage findDeclaredStorage(final Item item) {
        ICraftedStorage v = null;
        if (SharedGlue.isDefined(item)) {
            if (RID.isIn(item, PACKED_ITEM_HOLD_9x_ITEMS)) {
                v = RID.isIn(item, RID.Tags.METAL_NUGGET_STORAGE)
                        ? ForItem.PACK9_NUGGETS
                        : ForItem.PACK9;
            } else if (RID.isIn(item, PACKED_ITEM_HOLD_4x_ITEMS)) {
                v = ForItem.PACK4;
            }
        }
        return v;
    }

    /**
     * Determines the stored type of a block item from its brick or metal ingot
     * storage tags; returns the given fallback when neither applies.
     */
    public static final Type blockStoredType(final ItemStack wut, final Type valueIfInconclusive) {
        // Empty stacks, and stacks whose item is not a BlockItem, keep the fallback. When both
        // tags match, the brick tag is tested first and wins.
        Type type = valueIfInconclusive;
        if (!ItemStacks.isEmpty(wut) && (wut.m_41720_() instanceof BlockItem)) {
            final BlockItem blok = (BlockItem)wut.m_41720_();
            if (RID.isIn(blok, RID.Tags.BRICK_INGOT_STORAGE))
                type = Type.BRICK;
            else if (RID.isIn(blok, RID.Tags.METAL_INGOT_STORAGE))
                type = Type.INGOT;
        }
        return type;
    }

    //
    // Internals
    //

    private CraftedStorageSupport() {
        //all methods are static
    }

}

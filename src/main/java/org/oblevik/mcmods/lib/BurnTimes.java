package org.oblevik.mcmods.lib;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.FurnaceBlockEntity;
import net.minecraftforge.event.ForgeEventFactory;

import org.oblevik.mcmods.lib.api.IBlockItem;
import org.oblevik.mcmods.lib.api.IBurnable;

/**
 * Key burn times for reusing in fuel/recipe registrations.
 */
public final class BurnTimes {

    /** Marker for no burn time available. */
    public static final int NONE = -1;
    /** Standard/vanilla time to cook one item in a furnace. */
    public static final int STANDARD_COOK_TIME = 200;
    /** Lengthened cook time. */
    public static final int LENGTHENED_COOK_TIME = 300;
    /** Reduced/double speed cook time. */
    public static final int SHORTENED_COOK_TIME = 100;
    
    /** Burn time for a full stack of standard fuel. */
    public static final int FULL_STACK_BURN_TIME = STANDARD_COOK_TIME * SharedGlue.PINNED_MAX_STACK_SIZE(-1,10.0f);

    /** Same burn time as for a single stick. */
    public static final int STICK_BURN_TIME = 100;

    /** Same burn time as for a single wool item. */
    public static final int WOOL_BURN_TIME = 100;

    /** Single item wooden fuel burn. */
    public static final int WOODEN_ITEM_BURN_TIME = 300;
 
    /** Whiff (the barest bit of fuel tinder) item burn time. */
    public static final int WHIFF_BURN_TIME  = 10;

    /** Poof (the barest of wood shavings) item burn time. */
    public static final int POOF_BURN_TIME  = 2;
    
    /** Bamboo burn time. */
    public static final int BAMBOO_BURN_TIME = 50;
 
    /** Bark burn time. */
    public static final int BARK_BURN_TIME = 100;

    /** Single book fuel burn. */
    public static final int BOOK_BURN_TIME = 200;
    
    /** Single paper fuel burn. */
    public static final int PAPER_BURN_TIME = 60;
    
    /** One, single crafted coal burn time. */
    public static final int COAL_BURN_TIME  = 1600;
    
    /** Dense (compressed) coal burn time. */
    public static final int DENSE_COAL_BURN_TIME = COAL_BURN_TIME * 4;

    /** Coal block burn time. */
    public static final int COAL_BLOCK_BURN_TIME = 16000;
    
    /** Blaze rod burn time. */
    public static final int BLAZEROD_BURN_TIME = 2400;
    
    /** Magma burn time. */
    public static final int MAGMA_BURN_TIME = 4800;
    
    /** Single item burn time for an empty barrel. */
    public static final int EMPTY_BARREL_BURN_TIME = WOODEN_ITEM_BURN_TIME;
    
    /** Single item log burn time. */
    public static final int LOG_BURN_TIME = WOODEN_ITEM_BURN_TIME;
    
    /** Enhanced log burn time. */
    public static final int DENSE_LOG_BURN_TIME = LOG_BURN_TIME * 4 / 3;

    /** Reduced log burn time. */
    public static final int WUSSY_LOG_BURN_TIME = LOG_BURN_TIME * 2 / 3;

    /** Single item plank burn. */
    public static final int PLANKS_BURN_TIME = WOODEN_ITEM_BURN_TIME;

    /** Single bucket biogas burn. */
    public static final int BIOGAS_BURN_TIME = 1000;

    /** Single bucket lava burn time. */
    public static final int LAVA_BUCKET_BURN_TIME = 20000;

    /** Big lava bucket burn time. */
    public static final int BIG_LAVA_BUCKET_BURN_TIME = 345600;
    
    /** Very long burn time. */
    public static final int MINIMAX_BURN_TIME = LAVA_BUCKET_BURN_TIME * 32;

    /** Upper limit for any burn time. */
    public static final int MAX_BURN_TIME = MINIMAX_BURN_TIME * 4;


    /**
     * Order matters. An IBurnable item wins over its block, and an IBlockItem is checked before a
     * plain BlockItem. The result is NONE (-1) for an empty stack, a non-burnable item, or when
     * IllegalStateException is thrown.
     */
    public static final int getFrom(@Nonnull final ItemStack stack, @Nullable final RecipeType<?> rT) {
        int bT = NONE;
        if (!ItemStacks.isEmpty(stack)) try {
            final Item item = stack.m_41720_();
            if (item instanceof IBurnable) {
                bT = ((IBurnable)item).burnTime(stack, rT);
            } else if (item instanceof IBlockItem) {
                final Block block = ((IBlockItem)item).getBlock();
                if (block instanceof IBurnable) bT = ((IBurnable)block).burnTime(stack, rT);
            } else if (item instanceof BlockItem) {
                final Block block = ((BlockItem)item).m_40614_();
                if (block instanceof IBurnable) bT = ((IBurnable)block).burnTime(stack, rT);
            }
        } catch (final IllegalStateException ignored) {
            // no burn time available
        }
        return bT;
    }
    
    
    /**
     * A negative stack burn time means none was set. In that case it falls back to the furnace
     * fuel-map entry for source, or 0, before the event may adjust it. The result is the burn time
     * divided by the unit; for example, 1600 / 200 = 8.0. Zero, negative, or times above
     * maxBurnTime give -1.
     */
    public static final float heatUnits(final Item source, final ItemStack stack, final RecipeType<?> rT, final float standardUnit, final int maxBurnTime) {
        int bT = stack.getBurnTime(rT);
        bT = ForgeEventFactory.getItemBurnTime(stack, bT < 0 ? FurnaceBlockEntity.m_58423_().getOrDefault(source, 0) : bT, rT);
        if (0 < bT && bT <= maxBurnTime) {
            return (bT/standardUnit);
        } else {
            return -1.0f;
        }
    }
    
    /**
     * Calculate relative heat units for fuel compared against item's BurnTime
     * and hard-coded time units.
     *
     * @param stack the fuel stack
     * @param rT for determining which burn time to use
     * @param standardUnit factored unit; default is time for one standard item type to burn
     *    (eg 200tc for one item smelt/burn in Vanilla)
     * @param maxBurnTime maximum legal burn time against which to sanity check
     *
     * @return relative units of heat, 0 for an empty stack, or -1 if out of range
     */
    public static final float heatUnits(final ItemStack stack, final RecipeType<?> rT, final float standardUnit, final int maxBurnTime) {
        // An empty stack returns 0, not -1, so callers can tell "nothing there" apart from
        // "unusable fuel".
        if (stack.m_41619_()) {
            return 0.0f;
        } else {
            // Non-positive arguments are replaced by defaults: a unit of 200, and MAX_BURN_TIME
            // (20000 * 32 * 4 = 2,560,000) as the cap. A null recipe type gets the default type.
            return heatUnits(stack.m_41720_(), stack, rT==null ? RecipeType.f_44108_ : rT, standardUnit <= 0.0f ? ((float)STANDARD_COOK_TIME) : standardUnit, maxBurnTime <= 0 ? MAX_BURN_TIME : maxBurnTime);
        }
    }

    /**
     * The cap is FULL_STACK_BURN_TIME, so any fuel burning longer than a full stack of standard
     * fuel reports -1.
     */
    public static final float heatUnits(final ItemStack stack) {
        return heatUnits(stack, RecipeType.f_44108_, ((float)STANDARD_COOK_TIME), FULL_STACK_BURN_TIME);
    }


    private static boolean in(final TagKey<Block> set, final Block b) {
        return RID.isIn(b, set);
    }

    /**
     * The first matching branch wins, so a block that is in several tags takes the earliest one. A
     * null rT follows the non-high-heat rules. Anything unmatched returns NONE.
     */
    public static final int getFrom(final Block material, @Nullable final RecipeType<?> rT) {
        int bT = NONE;
        final boolean high_heat = rT == RecipeType.f_44109_;   //BlastFurnace
        try {
            if (in(BlockTags.f_13107_,material) || in(BlockTags.f_13111_,material)) {
                // This is (300 * 4) / 3 = 400, the same as DENSE_LOG_BURN_TIME.
                bT = (LOG_BURN_TIME * 4) / 3;
            } else if (in(BlockTags.f_13106_,material)) {
                // In a blast furnace, or without the second tag, this gives 300 * 2 / 3 = 200.
                // Otherwise it gives 300.
                bT = !high_heat && in(BlockTags.f_13105_,material) ? LOG_BURN_TIME : WUSSY_LOG_BURN_TIME;
            } else if (SharedGlue.isSame(material,Blocks.f_50450_)) {
                // High heat doubles this: 9600 instead of 4800.
                bT = high_heat ? MAGMA_BURN_TIME * 2 : MAGMA_BURN_TIME;
            } else if (SharedGlue.isSame(material,Blocks.f_244477_) || SharedGlue.isSame(material,Blocks.f_244489_)) {
                // High heat gives 60 / 6 = 10 instead of 200.
                bT = high_heat ? PAPER_BURN_TIME/6 : BOOK_BURN_TIME;
            } else if (in(BlockTags.f_13090_,material)) {
                // High heat gives 100 instead of 300.
                bT = high_heat ? STICK_BURN_TIME : WOOL_BURN_TIME * 3;
            } else if (in(BlockTags.f_13089_,material)) {
                // High heat gives 2 instead of 100.
                bT = high_heat ? POOF_BURN_TIME : (BAMBOO_BURN_TIME * 2);
            } else if (SharedGlue.isSame(material,Blocks.f_50134_)) {
                bT = STICK_BURN_TIME;
            } else if (SharedGlue.isSame(material,Blocks.f_50571_)) {
                // High heat gives 2 instead of 50.
                bT = high_heat ? POOF_BURN_TIME : BAMBOO_BURN_TIME;
            }
        } catch (final IllegalStateException ignored) {
            // no burn time available
        }
        return bT;
    }

    public static final int getFrom(final Block material) {
        return getFrom(material, (RecipeType<?>)null);
    }

    /**
     * This class only holds constants and static helpers and is never instantiated.
     */
    private BurnTimes() {
    }
}

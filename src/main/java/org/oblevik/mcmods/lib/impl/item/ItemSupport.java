/*
 * Static helpers for mod item and block code: translation keys and registry ids built from
 * IModItem or IModBlock prefixes and oids, food-property builders, stack checks, durability and
 * repair arithmetic, stat increments, and advancement triggers fired only for players that
 * SharedGlue.isaProgressAffectedPlayer accepts. resourceOf uses a per-thread marker to cut a loop
 * through Oidable.modid(). The static initializer looks up fields of Item and FoodProperties by
 * reflection once, when the class loads; the setter methods at the end write through those fields
 * and leave the item unchanged when a lookup failed. DummyItemUseContext and DummyItem let callers
 * build placement contexts and run the item ray trace without a real item use.
 */
package org.oblevik.mcmods.lib.impl.item;

import com.google.common.collect.Maps;

import cpw.mods.modlauncher.api.INameMappingService;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.Supplier;
import java.util.random.RandomGenerator;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.Util;
import net.minecraft.advancements.CriteriaTriggers;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.enchantment.DigDurabilityEnchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.common.IPlantable;
import net.minecraftforge.fml.util.ObfuscationReflectionHelper;
import net.minecraftforge.registries.ForgeRegistries;

import org.oblevik.mcmods.lib.BlockXyz;
import org.oblevik.mcmods.lib.Instructions;
import org.oblevik.mcmods.lib.ItemStacks;
import org.oblevik.mcmods.lib.LibInfo;
import org.oblevik.mcmods.lib.Potions;
import org.oblevik.mcmods.lib.RID;
import org.oblevik.mcmods.lib.SharedGlue;
import org.oblevik.mcmods.lib.Strings;
import org.oblevik.mcmods.lib.advancements.CraftedItemTrigger;
import org.oblevik.mcmods.lib.advancements.HarvestedTrigger;
import org.oblevik.mcmods.lib.advancements.PlayerEarnedTrigger;
import org.oblevik.mcmods.lib.api.IBlockItem;
import org.oblevik.mcmods.lib.api.IModBlock;
import org.oblevik.mcmods.lib.api.IModItem;
import org.oblevik.mcmods.lib.api.Oidable;

@SuppressWarnings("rawtypes")
public class ItemSupport {

    public static final String _DINK = "x";

    /**
     * Only IModItem items get a real key; any other item gets "x". The namespace is the trimmed
     * itemid_prefix when that is non-empty, otherwise the registry namespace, or "generic" when
     * unregistered; the path is the registered path or, if unregistered, oid(). Example: prefix
     * "foo_" and registered path "bolt" give the location foo:bolt, which is passed with "item" to
     * Util.m_137492_.
     */
    public static final String defaultTranslationKey(Item item) {
        String out= "x";
        if (item instanceof IModItem) {
            IModItem moditem= (IModItem)item;
            // containsValue is checked first so that unregistered items take the oid() branch
            // instead of looking up a key.
            ResourceLocation rid= ForgeRegistries.ITEMS.containsValue(item) ? ForgeRegistries.ITEMS.getKey(item) : null;
            if (moditem.itemid_prefix().isEmpty()) {
                if (rid!=null)
                     out= Util.m_137492_("item", rid);
                else out= Util.m_137492_("item", new ResourceLocation("generic", moditem.oid()));
            } else {
                String prefix= moditem.itemid_prefix();
                // Only one trailing underscore is removed, so "foo_" becomes "foo".
                if (prefix.endsWith("_")) prefix=prefix.substring(0, prefix.length()-1);
                if (rid!=null)
                     out= Util.m_137492_("item", new ResourceLocation(prefix, rid.m_135815_()));
                else out= Util.m_137492_("item", new ResourceLocation(prefix, moditem.oid()));
            }
        }
        return out;
    }

    /**
     * Same rules as the Item overload, using the BLOCKS registry and "block" as the kind; blocks
     * that are not IModBlock get "x".
     */
    public static final String defaultTranslationKey(Block block) {
        String out= "x";
        if (block instanceof IModBlock) {
            IModBlock modblock= (IModBlock)block;
            ResourceLocation rid= ForgeRegistries.BLOCKS.containsValue(block) ? ForgeRegistries.BLOCKS.getKey(block) : null;
            if (modblock.itemid_prefix().isEmpty()) {
                if (rid!=null)
                     out= Util.m_137492_("block", rid);
                else out= Util.m_137492_("block", new ResourceLocation("generic", modblock.oid()));
            } else {
                String prefix= modblock.itemid_prefix();
                if (prefix.endsWith("_")) prefix=prefix.substring(0, prefix.length()-1);
                if (rid!=null)
                     out= Util.m_137492_("block", new ResourceLocation(prefix, rid.m_135815_()));
                else out= Util.m_137492_("block", new ResourceLocation(prefix, modblock.oid()));
            }
        }
        return out;
    }

    /**
     * Returns the registry id of the item; if it is not registered, the fallback's id is used
     * (prefixed with its modid when it has no namespace; "generic" when its modid comes from here).
     */
    public static final @Nullable ResourceLocation resourceOf(Item item, final @Nullable Oidable fallback) {
        // The registry is asked directly: RID.of(Item) falls back to Oidable.resource(), which
        // would come back here for items whose resource() is this method.
        ResourceLocation rid = RID.of(ForgeRegistries.ITEMS, item);
        // Only unregistered items that have a fallback build an id from the fallback's oid.
        if (rid==null && fallback!=null) {
            String s = fallback.oid();
            // An oid with a colon after its first character already has a namespace. Otherwise
            // modid() is asked, unless this thread is already asking it for the same fallback.
            // Example: oid "bolt" with modid "foo" gives "foo:bolt".
            if (s.indexOf(':')<=0 && _askingModid.get()!=fallback) {
                // IModItem.modid() asks resource(), which may come back here: that call takes "generic".
                _askingModid.set(fallback);
                // remove() in finally clears the marker even if modid() throws, so later calls on
                // this thread are not skipped.
                try { s = fallback.modid()+':'+s; } finally { _askingModid.remove(); }
            }
            // A string that still has no namespace, including one with a leading colon, gets
            // "generic:" prepended before it is parsed.
            rid = ResourceLocation.m_135820_(s.indexOf(':')>0 ? s : "generic:"+s);
        }
        return rid;
    }

    /**
     * Per-thread marker for the fallback whose modid() is being resolved, so only a nested call on
     * the same thread skips the modid step.
     */
    private static final ThreadLocal<Oidable> _askingModid = new ThreadLocal<>();

    /**
     * Returns the block's own default key when Strings.hasTranslation finds one; otherwise returns
     * a shared template key under the trimmed prefix, with the path group_template_derivative.
     * Example: prefix "foo_", group null and derivative "slab" give foo:generic_template_slab.
     * Blocks that are not IModBlock get "x".
     */
    public static final String derivativeTranslationKey(Block block, String group, String derivative) {
        String out= "x";
        if (block instanceof IModBlock) {
            String specific= ItemSupport.defaultTranslationKey(block);
            if (Strings.hasTranslation(specific)) return specific;
            IModBlock modblock= (IModBlock)block;
            String prefix= modblock.itemid_prefix();
            if (prefix.endsWith("_")) prefix=prefix.substring(0, prefix.length()-1);
            if (derivative==null) derivative="block";
            if (group==null) group="generic";
            out= Util.m_137492_("block", new ResourceLocation(prefix, group+"_template_"+derivative));
        }
        return out;
    }

    /**
     * Shared minimal food: 1 food point and a 0.05 saturation factor, marked fast to eat and
     * always edible, then built.
     */
    public static final FoodProperties CRUMB= (new FoodProperties.Builder()).m_38760_(1).m_38758_(0.05f).m_38766_().m_38765_().m_38767_();

    /**
     * Returns the unbuilt builder so callers can add more settings before building with m_38767_;
     * animalProduct adds m_38757_.
     */
    public static final FoodProperties.Builder foodFrom(int foodPoints, float saturationFactor, boolean animalProduct) {
        FoodProperties.Builder fb= (new FoodProperties.Builder()).m_38760_(foodPoints).m_38758_(saturationFactor);
        if (animalProduct) fb.m_38757_();
        return fb;
    }

    public static final FoodProperties.Builder foodFrom(int foodPoints, float saturationFactor,
                                                        boolean animalProduct, boolean alwaysEdible, boolean instaEat) {
        FoodProperties.Builder fb= (new FoodProperties.Builder()).m_38760_(foodPoints).m_38758_(saturationFactor);
        if (animalProduct) fb.m_38757_();
        // alwaysEdible: eaten even when full (m_38765_); instaEat: fast to eat (m_38766_).
        if (alwaysEdible) fb.m_38765_();
        if (instaEat) fb.m_38766_();
        return fb;
    }

    /**
     * Curative food is never an animal product and never fast to eat; only alwaysEdible is left to
     * the caller.
     */
    public static final FoodProperties.Builder curativeFrom(int foodPoints, float saturationFactor, boolean alwaysEdible) {
        return foodFrom(foodPoints, saturationFactor, false, alwaysEdible, false);
    }

    @Nullable
    public static final FoodProperties foodFromOrNull(int foodPoints, float saturationFactor, boolean animalProduct) {
        // Zero or negative food points mean the item gets no food properties.
        if (foodPoints<=0) return null;
        return foodFrom(foodPoints, saturationFactor, animalProduct).m_38767_();
    }

    @Nullable
    public static final FoodProperties foodFromOrCrumb(int foodPoints, float saturationFactor) {
        // Zero or negative points return the one shared CRUMB instance, so changing it, as
        // setAlwaysEdible does, affects every item holding it.
        if (foodPoints<=0) return CRUMB;
        return foodFrom(foodPoints, saturationFactor, false).m_38767_();
    }

    /**
     * A UseOnContext that can be built from plain arguments, or copied from another context with a
     * different held stack.
     */
    public static class DummyItemUseContext extends UseOnContext {

        /**
         * Wraps a main-hand context holding ItemStack.f_41583_ into a BlockPlaceContext for the
         * given hit; the next overload does the same with no player.
         */
        public static final BlockPlaceContext create_buc(Level world, @Nullable Player player, @Nonnull BlockHitResult hit) {
            return new BlockPlaceContext(new DummyItemUseContext(world, player, InteractionHand.MAIN_HAND, ItemStack.f_41583_, hit));
        }

        public static final BlockPlaceContext create_buc(Level world, @Nonnull BlockHitResult hit) {
            return new BlockPlaceContext(new DummyItemUseContext(world, (Player)null, InteractionHand.MAIN_HAND, ItemStack.f_41583_, hit));
        }

        public DummyItemUseContext(Level world, Player player, InteractionHand hand, ItemStack held, BlockHitResult hit) {
            super(world, player, hand, held, hit);
        }

        public DummyItemUseContext(UseOnContext use) {
            // The copy keeps the held stack of the context it copies.
            this(use, use.m_43722_());
        }

        /**
         * World, player and hand are read from use; the hit result is read by reflection from the
         * UseOnContext field named f_43705_, so the copy targets the same hit.
         */
        public DummyItemUseContext(UseOnContext use, ItemStack held) {
            super(use.m_43725_(), use.m_43723_(), use.m_43724_(), held,
                  (BlockHitResult) ObfuscationReflectionHelper.getPrivateValue(UseOnContext.class, use, "f_43705_"));
        }

        /**
         * Makes the hit result kept by the superclass available to callers.
         */
        public final BlockHitResult getHitTrace() { return m_43718_(); }
    }

    /**
     * Exists so that the static Item.m_41435_ is called from inside an Item subclass.
     */
    private static final class DummyItem extends Item {
        DummyItem() { super(new Item.Properties()); }

        static final BlockHitResult doRayTrace(Level world, Player player, ClipContext.Fluid fm) {
            return Item.m_41435_(world, player, fm);
        }
    }

    /**
     * Runs the ray trace from the player's view with the given fluid mode, through DummyItem.
     */
    @Nonnull
    public static final BlockHitResult rayTraceFor(Level world, @Nonnull Player player, ClipContext.Fluid fm) {
        return DummyItem.doRayTrace(world, player, fm);
    }

    /**
     * Returns the stack's item when it is an IPlantable, or else the block of an IBlockItem or
     * BlockItem when that block is an IPlantable; empty stacks and every other case give null.
     */
    @Nullable
    public static final IPlantable plantableFrom(ItemStack stack) {
        IPlantable plantable= null;
        if (!ItemStacks.isEmpty(stack)) {
            Object item= stack.m_41720_();
            if (item instanceof IPlantable)
                plantable= (IPlantable)item;
            if (plantable==null) {
                // IBlockItem is tested before BlockItem, so an item that is both uses
                // IBlockItem.getBlock().
                if (item instanceof IBlockItem)
                    item= ((IBlockItem)item).getBlock();
                else if (item instanceof BlockItem)
                    item= ((BlockItem)item).m_40614_();
                if (item instanceof IPlantable)
                    plantable= (IPlantable)item;
            }
        }
        return plantable;
    }

    /** Increment for this item's Used stat. */
    public static final void addUsedStat(Player player, ItemStack stack) {
        if (!stack.m_41619_()) player.m_36246_(Stats.f_12982_.m_12902_(stack.m_41720_()));
    }

    /** Increment for this item's Broken stat. */
    public static final void addBrokenStat(Player player, ItemStack stack) {
        if (!stack.m_41619_()) player.m_36246_(Stats.f_12983_.m_12902_(stack.m_41720_()));
    }

    /** Increment for this item's Picked Up stat. */
    public static final void addPickedUpStat(Player player, ItemStack stack) {
        if (!stack.m_41619_()) player.m_36246_(Stats.f_12984_.m_12902_(stack.m_41720_()));
    }

    /** True if <i>stack</i> is of the given item, is not enchanted, and carries no instructions. */
    public static final boolean isPristine(@Nonnull ItemStack stack, @Nonnull Item singleton) {
        return stack.m_150930_(singleton) && !stack.m_41793_() && !Instructions.present(stack);
    }

    /** True if <i>stack</i> is not enchanted and carries no instructions. Ignores the stack's item. */
    public static final boolean isPristine(@Nonnull ItemStack stack) {
        return !stack.m_41793_() && !Instructions.present(stack);
    }

    /**
     * Read once from SharedGlue when the class is initialised.
     */
    public static final int DEFAULT_ITEM_USE_DURABILITY_BAR_WIDTH= SharedGlue.DEFAULT_ITEM_DURABILITY_BAR_WIDTH();

    /** Converts a percent used/consumed between 0.0f and 1.0f inclusive to a vanilla item bar width;
     * the more used, the shorter the bar. Allows representing non-durability based activities
     * (e.g. mining progress or charge time) on the durability bar.
     */
    public static final int getItemUsageAsDurabilityBarWidth(float percent_used) {
        // Example with a bar width of 13: 0.25 used gives round(13 - 3.25) = 10. The input is not
        // clamped, so values above 1.0 give negative widths.
        return Math.round(DEFAULT_ITEM_USE_DURABILITY_BAR_WIDTH - (percent_used*DEFAULT_ITEM_USE_DURABILITY_BAR_WIDTH));
    }

    /** True if some of the damage remains after Unbreaking rolls. */
    public static final boolean canApplyDamage(ItemStack item, int by, RandomGenerator rng) {
        // Empty stacks, non-positive amounts and stacks flagged unbreakable take no damage.
        if (item.m_41619_() || by<=0 || ItemStacks.isFlaggedUnbreakable(item)) return false;

        // i is the stack's Unbreaking level; at level 0 the loop is skipped, so any positive by
        // returns true.
        int i = EnchantmentHelper.m_44843_(Enchantments.f_44986_, item);
        int j = 0;
        // One roll per damage point, and j counts the points the roll cancels. Example: by=3 with
        // two cancels leaves 1, so the result is true. The stack itself is not changed.
        for(int k = 0; i > 0 && k < by; ++k) {
            if (DigDurabilityEnchantment.m_220282_(item, i, SharedGlue.rrandom(rng)))
                ++j;
        }
        by -= j;

        return by > 0;
    }

    /** Note, only ever operates on positive damage (i.e, repair).
     * <p>
     * @return true if some of the repair energy was applied
     */
    public static final boolean mendItemBy(@Nonnull ItemStack damageable, float by, boolean forced) {
        boolean mended= false;
        int damage= damageable.m_41773_();
        // The repair is a truncated fraction of max durability. Example: max 250 and by 0.1 give
        // 25.
        int mended_damage= (int) (damageable.m_41776_()*by);
        // True only when mended_damage is positive, so zero, negative or too-small fractions
        // change nothing and return false.
        if (damage-mended_damage<damage) {
            damage-= mended_damage;
            // A repair larger than the current damage clamps to 0; for example, damage 10 minus 25
            // gives 0.
            if (damage<0) damage=0;
            // forced writes the Damage tag directly through forceDamageValue instead of using the
            // stack's own setter.
            if (forced)
                ItemSupport.forceDamageValue(damageable, damage);
            else damageable.m_41721_(damage);
            // Only a full repair (by exactly 1.0) resets the anvil repair cost to 1, and only when
            // the cost is above 1 and no more than SharedGlue.MAX_ANVIL_REPAIR_XP_LEVEL_COST().
            if ((by==1.0f) && damageable.m_41610_()>1 && damageable.m_41610_()<SharedGlue.MAX_ANVIL_REPAIR_XP_LEVEL_COST()+1)
                damageable.m_41742_(1);
            mended= true;
        }
        return mended;
    }

    /** Note, operates on positive damage (i.e, repair) only!
     */
    public static final boolean mendItemBy(@Nonnull ItemStack damageable, float by) {
        return mendItemBy(damageable, by, false);
    }

    /** If given stack is an item with future anvil repairs, reduce by (positive) portion.
     * Only repair costs above 3 are reduced.
     */
    public static final void reduceRepairCost(@Nonnull ItemStack damageable, float by) {
        // Stacks flagged unbreakable or unrepairable keep their repair cost.
        if (ItemStacks.isFlaggedUnbreakable(damageable) || ItemStacks.isFlaggedUnrepairable(damageable))
            return;
        int repairCost= damageable.m_41610_();
        if (repairCost>3) {
            // Subtracts the truncated portion: cost 10 with by 0.25 loses 2 and becomes 8. A cost
            // of 3 or less is left unchanged.
            repairCost-= (int) (repairCost*by);
            damageable.m_41742_(repairCost);
        }
    }

    public static final void forceDamageValue(@Nonnull ItemStack damageable, int damage) {
        // The comparison is by identity, so only the shared f_41583_ instance is skipped; the
        // value is floored at 0 but has no upper bound.
        if (damageable!=ItemStack.f_41583_) {
            damageable.m_41784_().m_128405_("Damage", Math.max(0, damage));
        }
    }

    /** Trigger the crafted-item advancement for a single item crafted, but only for players
     * affected by progress.
     */
    public static final void noteItemCrafted(Player player, ItemStack stack) {
        // The ServerPlayer cast requires that every player passing isaProgressAffectedPlayer be a
        // ServerPlayer; the same holds for each note method below.
        if (SharedGlue.isaProgressAffectedPlayer(player) && !stack.m_41619_())
            CraftedItemTrigger.doApply((ServerPlayer)player, stack);
    }

    public static final void noteItemCraftedNontraditionalMeans(Player player, Level world, ItemStack generated) {
        // Runs the stack's crafted hook with its whole count before firing the crafted trigger.
        generated.m_41678_(world, player, generated.m_41613_());
        ItemSupport.noteItemCrafted(player, generated);
    }

    public static final void noteItemConsumed(Player player, ItemStack stack) {
        if (SharedGlue.isaProgressAffectedPlayer(player) && !stack.m_41619_())
            CriteriaTriggers.f_10592_.m_23682_((ServerPlayer)player, stack);
    }

    public static final void noteBlockPlaced(Player player, BlockPos at, ItemStack with) {
        if (SharedGlue.isaProgressAffectedPlayer(player))
            CriteriaTriggers.f_10591_.m_59469_((ServerPlayer)player, at, with);
    }

    /**
     * Fires the same criteria trigger as noteBlockPlaced.
     */
    public static final void noteFluidPlacedAt(Player player, BlockPos at, ItemStack with) {
        if (SharedGlue.isaProgressAffectedPlayer(player))
            CriteriaTriggers.f_10591_.m_59469_((ServerPlayer)player, at, with);
    }

    /**
     * In both overloads the with stack is not passed to the trigger.
     */
    public static final void noteBlockHarvested(Player by, BlockXyz harvested, ItemStack with) {
        if (SharedGlue.isaProgressAffectedPlayer(by))
            HarvestedTrigger.doApply((ServerPlayer)by, harvested);
    }

    public static final void noteBlockHarvested(Player by, BlockState harvested, ItemStack with) {
        if (SharedGlue.isaProgressAffectedPlayer(by))
            HarvestedTrigger.doApply((ServerPlayer)by, harvested);
    }

    public static final void noteItemNewDurability(LivingEntity bearer, ItemStack held, int newDurability) {
        if (SharedGlue.isaProgressAffectedPlayer(bearer))
            CriteriaTriggers.f_10586_.m_43669_((ServerPlayer)bearer, held, newDurability);
    }

    public static final void noteBucketFilled(Player player, ItemStack bucket) {
        if (SharedGlue.isaProgressAffectedPlayer(player))
            CriteriaTriggers.f_10576_.m_38772_((ServerPlayer)player, bucket);
    }

    public static final void noteStateEarned(Player player, ResourceLocation what) {
        // A null what is ignored.
        if (what!=null && SharedGlue.isaProgressAffectedPlayer(player))
            PlayerEarnedTrigger.doApply((ServerPlayer)player, what);
    }

    public static final void noteItemEarned(Player player, ItemStack reward) {
        if (SharedGlue.isaProgressAffectedPlayer(player) && !reward.m_41619_())
            PlayerEarnedTrigger.doApply((ServerPlayer)player, reward);
    }

    /**
     * Like the two-argument overload, but names the trigger to fire.
     */
    public static final void noteItemEarned(Player player, ResourceLocation trigger_name, ItemStack reward) {
        if (SharedGlue.isaProgressAffectedPlayer(player) && !reward.m_41619_())
            PlayerEarnedTrigger.doApply((ServerPlayer)player, trigger_name, reward);
    }

    // Only the first tint layer (tintIndex<=0) takes the custom potion color
    public static final int getColorFromMoonshine(ItemStack moonshine, int tintIndex) {
        int color_num= -1;  // default no-op
        if (tintIndex<=0) {
            Integer custom_color= Potions.getColorOrNull(moonshine);
            if (custom_color!=null) color_num= custom_color;
        }
        return color_num;
    }

    /**
     * One supplier per DyeColor, each returning the Blocks constant listed for that colour.
     * Util.m_137469_ runs the lambda on the new EnumMap and returns the map, and the suppliers
     * defer reading the Blocks fields until get() is called.
     */
    public static final Map<DyeColor, Supplier<Block>> WOOL_BY_COLOR=
        Util.m_137469_(Maps.newEnumMap(DyeColor.class), (map) -> {
            map.put(DyeColor.WHITE, () -> { return Blocks.f_50041_; });
            map.put(DyeColor.ORANGE, () -> { return Blocks.f_50042_; });
            map.put(DyeColor.MAGENTA, () -> { return Blocks.f_50096_; });
            map.put(DyeColor.LIGHT_BLUE, () -> { return Blocks.f_50097_; });
            map.put(DyeColor.YELLOW, () -> { return Blocks.f_50098_; });
            map.put(DyeColor.LIME, () -> { return Blocks.f_50099_; });
            map.put(DyeColor.PINK, () -> { return Blocks.f_50100_; });
            map.put(DyeColor.GRAY, () -> { return Blocks.f_50101_; });
            map.put(DyeColor.LIGHT_GRAY, () -> { return Blocks.f_50102_; });
            map.put(DyeColor.CYAN, () -> { return Blocks.f_50103_; });
            map.put(DyeColor.PURPLE, () -> { return Blocks.f_50104_; });
            map.put(DyeColor.BLUE, () -> { return Blocks.f_50105_; });
            map.put(DyeColor.BROWN, () -> { return Blocks.f_50106_; });
            map.put(DyeColor.GREEN, () -> { return Blocks.f_50107_; });
            map.put(DyeColor.RED, () -> { return Blocks.f_50108_; });
            map.put(DyeColor.BLACK, () -> { return Blocks.f_50109_; });
        });

    /**
     * Built the same way as WOOL_BY_COLOR, with its own Blocks constant for each colour.
     */
    public static final Map<DyeColor, Supplier<Block>> GLASS_BY_COLOR=
        Util.m_137469_(Maps.newEnumMap(DyeColor.class), (map) -> {
            map.put(DyeColor.WHITE, () -> { return Blocks.f_50147_; });
            map.put(DyeColor.ORANGE, () -> { return Blocks.f_50148_; });
            map.put(DyeColor.MAGENTA, () -> { return Blocks.f_50202_; });
            map.put(DyeColor.LIGHT_BLUE, () -> { return Blocks.f_50203_; });
            map.put(DyeColor.YELLOW, () -> { return Blocks.f_50204_; });
            map.put(DyeColor.LIME, () -> { return Blocks.f_50205_; });
            map.put(DyeColor.PINK, () -> { return Blocks.f_50206_; });
            map.put(DyeColor.GRAY, () -> { return Blocks.f_50207_; });
            map.put(DyeColor.LIGHT_GRAY, () -> { return Blocks.f_50208_; });
            map.put(DyeColor.CYAN, () -> { return Blocks.f_50209_; });
            map.put(DyeColor.PURPLE, () -> { return Blocks.f_50210_; });
            map.put(DyeColor.BLUE, () -> { return Blocks.f_50211_; });
            map.put(DyeColor.BROWN, () -> { return Blocks.f_50212_; });
            map.put(DyeColor.GREEN, () -> { return Blocks.f_50213_; });
            map.put(DyeColor.RED, () -> { return Blocks.f_50214_; });
            map.put(DyeColor.BLACK, () -> { return Blocks.f_50215_; });
        });

    // =====================================================================
    //  METHODS & VALUES RELATED TO FORGE AMENDMENT
    // =====================================================================

    public static final void initAmendmentSupport() {
    }

    /**
     * These null initialisers sit above the static block, so they run first; if they were moved
     * below it, they would wipe the fields it sets.
     */
    private static Field _maxstackField= null;
    private static Field _containerItemField= null;
    private static Field _maxdamageField= null;
    private static Field _alwaysEdibleField= null;

    static {
        // successes counts how many of the three Item fields were found. Because they share one
        // try, a failure leaves that field and every later one null.
        int successes= 0;
        try {
            // Each name goes through remapName so the lookup matches the field name used at
            // runtime.
            _maxstackField= Item.class.getDeclaredField(ObfuscationReflectionHelper.remapName(INameMappingService.Domain.FIELD, "f_41370_"));
            _maxstackField.setAccessible(true);
            ++successes;
            _containerItemField= Item.class.getDeclaredField(ObfuscationReflectionHelper.remapName(INameMappingService.Domain.FIELD, "f_41378_"));
            _containerItemField.setAccessible(true);
            ++successes;
            _maxdamageField= Item.class.getDeclaredField(ObfuscationReflectionHelper.remapName(INameMappingService.Domain.FIELD, "f_41371_"));
            _maxdamageField.setAccessible(true);
            ++successes;
        } catch (Throwable ex) {
            LibInfo.LOG.error("Unable to init ItemSupport field setters for max,container,damage?");
        }
        // Logs P when all three fields were set and F otherwise, together with the count.
        LibInfo.LOG.debug("carrots/lib Item tweaks completed [{},{}]", successes==3 ? "P" : "F", successes);
        // The food field is looked up in its own try, so its failure does not affect the three
        // Item fields.
        _alwaysEdibleField= null;
        try {
            _alwaysEdibleField= FoodProperties.class.getDeclaredField(ObfuscationReflectionHelper.remapName(INameMappingService.Domain.FIELD, "f_38726_"));
            _alwaysEdibleField.setAccessible(true);
        } catch (Throwable ex) {
            LibInfo.LOG.error("Unable to init ItemSupport field setter for always-edible flag");
        }
    }

    /**
     * Writes count straight into the item's field with no bounds check. If the lookup failed or
     * the write throws, the item is unchanged; it is returned in every case for chaining.
     */
    public static final <T extends Item> T setMaxStackSize(@Nonnull T item, int count) {
        if (_maxstackField!=null) {
            try { _maxstackField.setInt(item, count); }
            catch (Throwable ex) { LibInfo.LOG.error("Could not set max stack of {} to {}", Strings.safe(item, "u/d"), count); }
        }
        return item;
    }

    public static final <T extends Item> T setContainerItem(@Nonnull T item, @Nullable Item container) {
        // A container that SharedGlue.isDefined rejects is stored as null.
        if (!SharedGlue.isDefined(container))
            container= null;
        if (_containerItemField!=null) {
            try { _containerItemField.set(item, container); }
            catch (Throwable ex) { LibInfo.LOG.error("Could not set container item for {}", Strings.safe(item, "u/d")); }
        }
        return item;
    }

    public static final <T extends Item> T setMaxDamage(@Nonnull T item, int amount) {
        // Negative amounts are stored as 0.
        if (amount<0) amount=0;
        if (_maxdamageField!=null) {
            try { _maxdamageField.setInt(item, amount); }
            catch (Throwable ex) { LibInfo.LOG.error("Could not set max damage of {} to {}", Strings.safe(item, "u/d"), amount); }
        }
        return item;
    }

    public static final <T extends Item> T setAlwaysEdible(@Nonnull T item) {
        // FoodItemBase items supply their base food, and other items their own FoodProperties from
        // m_41473_; items with none are skipped.
        FoodProperties f= (item instanceof FoodItemBase) ? ((FoodItemBase)item).getBaseFood() : item.m_41473_();
        if (f!=null && _alwaysEdibleField!=null) {
            // Sets the flag on the FoodProperties instance itself, so every item sharing that
            // instance, such as every item given CRUMB, becomes always edible.
            try { _alwaysEdibleField.setBoolean(f, true); }
            catch (Throwable ex) { LibInfo.LOG.error("Could not set always edible for {}", Strings.safe(item, "u/d")); }
        }
        return item;
    }

    /**
     * Protected constructor: the class is used through its static members.
     */
    protected ItemSupport() { }
}

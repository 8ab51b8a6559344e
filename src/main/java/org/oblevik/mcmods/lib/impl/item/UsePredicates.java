package org.oblevik.mcmods.lib.impl.item;

import java.util.function.Supplier;

import javax.annotation.ParametersAreNonnullByDefault;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;

import org.oblevik.mcmods.lib.api.SizeGrade;
import org.oblevik.mcmods.lib.api.contraption.IUseItemPredicate;
import org.oblevik.mcmods.lib.capability.QualityGrade;

/**
 * Generic predicate objects for default {@link IUseItemPredicate} instances.
 */
public final class UsePredicates
{
    /**
     * Variants that act on individual items.
     */
    @ParametersAreNonnullByDefault
    public static final class Is {
            /**
             * Returns predicate that matches given source item using default rules.
             * @param itemid item id
             * @return predicate
             */
        public static final IUseItemPredicate item(String itemid) { return new UseItemPredicates.ByItem(itemid); }
            /**
             * Returns predicate that matches given source item using default rules.
             */
        public static final IUseItemPredicate item(Item item) { return new UseItemPredicates.ByItem(item); }
            /**
             * Returns predicate that matches given source item using handle rules.
             */
        public static final IUseItemPredicate item(ItemHandle item) { return new UseItemPredicates.ByItem(item); }
            /**
             * Returns predicate that tests template using a deferred item stack supplier.
             */
        public static final IUseItemPredicate item(Supplier<ItemStack> item) { return new UseItemPredicates.ByItemStack(item); }
            /**
             * Returns predicate that tests against an immediate item stack.
             */
        public static final IUseItemPredicate item(ItemStack item) { return new UseItemPredicates.ByItemStack(item,false); }
            /**
             * Returns predicate that tests against a deferred damageable item stack
             * including its durability.
             */
        public static final IUseItemPredicate damageable_item(Supplier<ItemStack> item) { return new UseItemPredicates.ByItemStackWithDurability(item); }
            /**
             * Returns predicate that tests against an immediate damageable item stack
             * including its durability.
             */
        public static final IUseItemPredicate damageable_item(ItemStack item) { return new UseItemPredicates.ByItemStackWithDurability(item); }
        
        /**
         * No instances. The static factories are the only entry point, and each call builds a new
         * predicate object.
         */
        private Is() { /* nada */ }
    }
    
    /**
     * Variants that test membership.
     */
    @ParametersAreNonnullByDefault
    public static final class In {
            /**
             * Returns predicate that matches items by item tag.
             */
        public static final IUseItemPredicate tag(String itemTagName) { return new UseItemPredicates.ByTag(itemTagName); }
            /**
             * Returns predicate that matches items by mod's namespace-id.
             */
        public static final IUseItemPredicate mod(String modid) { return new UseItemPredicates.ByMod(modid); }

        /**
         * No instances. The tag and mod names are handed to the predicate exactly as given.
         */
        private In() { /* nada */ }
    }
    
    /**
     * Variants that test properties.
     * @see Rarity
     */
    @ParametersAreNonnullByDefault
    public static final class Has {
            /**
             * Returns predicate that matches {@link Rarity} levels.
             */
        public static final IUseItemPredicate rarity(Rarity rarity) { return new UseItemPredicates.ByRarity(rarity); }
            /**
             * Returns predicate that matches {@link QualityGrade}s.
             */
        public static final IUseItemPredicate quality(QualityGrade qg) { return new UseItemPredicates.ByQuality(qg); }
            /**
             * Returns predicate that matches {@link QualityGrade}s by data value.
             * Unrecognized values are looked up as the unknown grade.
             */
        public static final IUseItemPredicate quality(String qg) { return new UseItemPredicates.ByQuality(QualityGrade.findOrUnknown(qg)); }
            /**
             * Returns predicate that matches on a minimum durability. Reminder: 1 is full capacity
             * and 0 is no remaining durability.
             */
        public static final IUseItemPredicate durability(float min) { return new UseItemPredicates.ByDurability(min); }
            /**
             * Returns predicate that matches on 100% durability (no damage).
             */
        public static final IUseItemPredicate no_damage() { return new UseItemPredicates.ByDurability(1F); }
            /**
             * Returns predicate that matches only items with sizegrade {@link org.oblevik.
             * mcmods.lib.api.SizeGrade} rating better than or equal to given size.
             */
        public static final IUseItemPredicate min_sizegrade(SizeGrade sg) { return new UseItemPredicates.BySize(sg); }
            /**
             * Returns predicate that matches only items with sizegrade {@link org.oblevik.
             * mcmods.lib.api.SizeGrade} rating exactly equal to given size.
             */
        public static final IUseItemPredicate sizegrade(SizeGrade sg) { return new UseItemPredicates.BySize(sg,true); }
        
        /**
         * No instances. durability takes a fraction where 1 is undamaged and 0 is nothing left, so
         * no_damage is durability(1F). sizegrade passes true to BySize for an exact match, while
         * min_sizegrade does not.
         */
        private Has() { /* nada */ }
    }
}

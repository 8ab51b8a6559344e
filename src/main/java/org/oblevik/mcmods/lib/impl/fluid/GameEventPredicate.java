package org.oblevik.mcmods.lib.impl.fluid;

import java.util.function.BiPredicate;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import org.oblevik.mcmods.lib.LibConfig;

/**
 * Game event predictate for drinkable buckets; decides if using
 * the bucket stack by the given user should broadcast game events.
 */
@FunctionalInterface
public interface GameEventPredicate extends BiPredicate<ItemStack,LivingEntity> {

    /**
     * Always disallow bucket-based game events for <var>ANY</var>
     * and <var>ALL</var> conditions.
     */
    public static final GameEventPredicate NEVER = (stk,usr) -> false;

    /**
     * Always allow bucket-based game events for <var>ANY</var>
     * and <var>ALL</var> conditions.
     */
    public static final GameEventPredicate ALWAYS = (stk,usr) -> true;

    /**
     * Use the runtime configuration of the library to determine if
     * the drinking bucket should broadcast its interaction as
     * game events.
     */
    public static final GameEventPredicate IF_LIBRARY_SEEZ_SO = (stk,usr) -> LibConfig.shouldDrinkableBucketsGenerateGameEvents();

    /**
     * Allow the bucket-based game events only as the standard milk
     * bucket does; currently this never allows them.
     */
    public static final GameEventPredicate IF_MILKBUCKET_DOES = (stk,usr) -> false;

}

package org.oblevik.mcmods.lib.api;

import javax.annotation.Nonnull;

import net.minecraft.world.item.ItemStack;

/**
 * Interface implemented by anything that is live-consumable; how it's consumed must be
 * implemented in the actual object, but the 'how' it's consumed is provided by other
 * infrastructure elements (e.g. combat timers, item animations, etc.).
 * <p/>
 * Note that being consumable does not include affect details such as nutrition value,
 * thirst quenching, etc. as this mod doesn't require that information be given by default;
 * also does not imply (if implemented) that the item must be dynamic-ally consumable by the
 * degree. That is, the consume/uses/charge operation may be the same on the entire item
 * stack regardless any other condition.
 */
public interface IConsumable 
{
    /** Note that the item is effectively unsafe to consume depending on <code>null</code> food values semantics; e.g. 
     * is unsafe __only if already in users inventory_ or vice-versa. Implemented by source-impl. 
     */
    final static String UNSAFE_SIDEEFFECT = "unsafe_consumable";

    /**
     * Whether the item is implicitly and immutably marked as a <i>consumable</i> (or food in 
     * more exact minecraft terms); allows any overriding implementations to control the direction 
     * unmodifiably also.
     * @return <code>true</code> if this item is a <i>chew/sip it</i> consumable no matter the state
     * of the stack being consumed; <code>false</code> if consumable condition is handled dynamically.
     * @implNote default return is <code>false</code>
     */
    default boolean isConsumableAlways() {
        // Default is not always consumable; per-stack checks decide.
        return false;
    }

    /**
     * Queries the item state for whether this exact stack is edible via something like
     * consume/bon-appetit or is <code>null</code> for <i>yum</i> or for <i>eww</i> (otherwise).
     * 
     * @param item the stack corresponding to live game state
     * @return <code>true</code> if this exact item is consumable (in this state); <code>false</code> otherwise
     * @implNote Default behavior returns the flag used into {@link #isConsumableAlways()}.
     */
    default boolean isConsumable(ItemStack item) {
        // Default ignores the stack's state and only mirrors isConsumableAlways.
        return this.isConsumableAlways();
    }

    /**
     * Implement if the consumable item is consumed <i>instantly</i> and in this case
     * <i>cast-time</i> animations may be different or <i>nonexistent</i>.<br/>
     * <p/>
     * The other side-effect is if consumable, item is used in <b>direct-hand</b> (only) mechanic, i.e.
     * cast from mouse action when <i>Use</i> action initiated from hotbar or inventory.
     * <p/>
     * Default implementation returns <code>false</code> so by default consumable items
     * have to be 'in-hand' to be consumed.
     * 
     * @return <code>true</code> if the item is instantly consumed when <i>use</i> is requested
     *         -or- <code>false</code> if consumable as <i>use-item</i> style cast-time.
     */
    default boolean isInstaConsume() {
        // Default requires the item in hand, with use-item cast time.
        return false;
    }

    /**
     * Implement if this consumable is somehow limited by locale <i>combat cooldown</i> time,
     * i.e. item stored in a host item's <i>cooldown</i> timer until available again.
     * 
     * @return <code>true</code> if host item(s) consume via a stored <i>cooldown</i> tick
     *         count; <code>false</code> if no internal cooldown tick counter in effect 
     *         (consume multiple or at will)
     */
    default boolean includeCooldown() {
        // Default keeps no cooldown, so repeated consumption is not limited here.
        return false;
    }

    /**
     * Check this items <i>default</i> nourishment and thirst attributes (what the object itself
     * can possibly affect) and return if either of these purely-from-the-item values are unsafe
     * (including unknown mods!) for a player to consume.
     * @param item the item instance to query
     * @return <code>true</code> if item will do something bad or negative to body/mind, or if it
     * might looks safe but is utterly unknown (mostly this is a black-swan mod!)
     * 
     * @see #defaultNourishmentAffect(ItemStack)
     * @see #defaultThirstAffect(ItemStack)
     */
    default boolean isUnsafeToConsume(ItemStack item) {
        // Unsafe if either source reports unsafe; thirst is not queried once nourishment already
        // reports unsafe.
        return (this.defaultNourishmentAffect(item).isNNUnsafe(item) || this.defaultThirstAffect(item).isDrinkUnsafe(item));
    }

    /**
     * Default thirst "drink-alike" value of consuming an item; not calculated so effectively
     * handed across to an optional reference.
     * @param item the item included
     * @return an exported reference to thirst changes, i.e. trigger an invocation of an usual operation
     * 
     * @see IDrink#isDrinkUnsafe(ItemStack)
     * @see #defaultNourishmentAffect(ItemStack)
     */
    @Nonnull
    default IDrink defaultThirstAffect(ItemStack item) {
        // Must stay non-null: isUnsafeToConsume dereferences the result without a check.
        return IDrink.NONE;
    }

    /**
     * Default nourishment value of consuming an item; not calculated so effectively
     * handed across to an optional reference.
     * @param item the item included
     * @return an exported reference to nourishment, i.e. trigger an invocation of an usual eatfood operation
     * 
     * @see INutritionSource#isNNUnsafe(ItemStack)
     * @see #defaultThirstAffect(ItemStack)
     */
    @Nonnull
    default INutritionSource defaultNourishmentAffect(ItemStack item) {
        // Must stay non-null: isUnsafeToConsume dereferences the result without a check.
        return INutritionSource.NONE;
    }
}

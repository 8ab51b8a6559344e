package org.oblevik.mcmods.lib.api.combat;

import java.util.Collection;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;

import org.oblevik.mcmods.lib.Misc;

/**
 * Interface for items that come with their own (endemic) enchantments,
 * added with a power modifier value and listed on request.
 */
public interface IEndemicallyEnchanted {

    /**
     * Modulus for the enchantment purge check, taken from Misc._13SECS_t.
     */
    public static final int _PURGE_ENCHANTMENTS_CHECK_MODULO = Misc._13SECS_t;

    public static final int _AUTOMEND_CHECK_MODULO = Misc._3SECS_t;
    /**
     * Half of _AUTOMEND_CHECK_MODULO; the shift rounds down when that value is odd.
     */
    public static final int _FAST_AUTOMEND_CHECK_MODULO = _AUTOMEND_CHECK_MODULO >> 1;
    public static final int _SLOW_AUTOMEND_CHECK_MODULO = Misc._9SECS_t;
    /**
     * Shares the purge modulus, so passive automend checks fall on the same ticks as purge checks.
     */
    public static final int _PASSIVE_AUTOMEND_CHECK_MODULO = _PURGE_ENCHANTMENTS_CHECK_MODULO;

    /**
     * Add in the enchantments to the new stack.
     * @param newstack the new item that we're created; may or may not already
     * have enchantment effects spliced in.
     * @param power (relative) power to adjust/balance the enchantments with.
     */
    public void addEndemicEnchantments(@Nonnull ItemStack newstack, float power);

    /**
     * List the enchantments the item wields.
     * @param newstack (optional) a stack used to help compute the list
     * @return empty collection or the item's endemic enchantments
     */
    @Nonnull public Collection<Enchantment> getEndemicEnchants(@Nullable ItemStack newstack);

    //
    // defaults
    //

    /**
     * Whether the unbreaking enchantment is allowed.
     * @return default no/false
     */
    public default boolean allowUnbreaking() { return false; }
}

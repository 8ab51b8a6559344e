package org.oblevik.mcmods.lib.api.combat;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.oblevik.mcmods.lib.api.IRegistriesLoadedListener;

/**
 * Interface supporting all/most weaponry. The general intended use is for the hooks to provide supplemental or unique
 * information for any of the (non-general) advanced weapon "interfaces".
 */
public interface IWeaponry extends IRegistriesLoadedListener {
    /**
     * Low level query supporting the code that must differentiate bludgeoning vs.
     * slashing as a damage type.
     * @param item the item being tested as bludgeoning
     * @return false (slashing) by default
     */
    public default boolean isBludgeoning(ItemStack item) { return false; }

    /**
     * Low level query supporting the code that must differentiate piercing vs.
     * slashing as a damage type.
     * @param item the item being tested as piercing
     * @return true by default if this is an {@link IPiercingWeapon}
     */
    public default boolean isPiercing(ItemStack item) { return (this instanceof IPiercingWeapon); }

    /**
     * Alert for weapons that can shoot (or throw).
     * @return false unless the instance can do more than just stab/swing
     * @see IAmmoStorage
     */
    public default boolean isShootable(ItemStack item) { return false; }

    /**
     * Implementation flag telling whether this weapon has an alternate attack.
     */
    public default boolean hasAlternateAttack() { return false; }

    /**
     * Implementation flag telling whether this weapon prefers a target for its
     * alternate attack.
     */
    public default boolean prefersAlternateAttackTarget() { return false; }

    /**
     * Implementation specific action taken when item is used for an alternate attack (swipe, etc).
     */
    public default void onAlternateAttackWithCurrentItem(@Nonnull Player player, @Nullable Entity target) {}

    /**
     * No-op default, so weapons that need no setup once registries are ready can skip it. Override
     * it when work must wait until then.
     */
    @Override
    public default void notifyRegistriesReady() {}
}

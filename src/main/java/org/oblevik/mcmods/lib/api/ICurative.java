/*
 * Defaults for curative items: a cure is always available, direct curing is left unhandled
 * (false), and a fixed GameEvent constant is reported for each cure.
 */
package org.oblevik.mcmods.lib.api;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.gameevent.GameEvent;

/**
 * Interface marker for curative items and potions.
 *
 */
public interface ICurative {

    default boolean isCureAvailable(@Nonnull Player player, ItemStack curative) { return true; }

    default boolean onCureDirectly(@Nonnull Player player, ItemStack curative) { return false; }

    /**
     * The result is nullable, so implementers may report no event at all.
     */
    @Nullable default GameEvent getCureGameEvent(ItemStack curative) {
        return GameEvent.f_223704_;
    }
}

package org.oblevik.mcmods.lib.api;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Interface for components (like blocks or items) that can be notified when placed as loot into
 * a loot chest.
 *
 */
@FunctionalInterface
public interface ILootedListener {
    /**
     * lootTable may be null. luckFactor is passed through unchanged for implementers to interpret.
     */
    void notifyLooted(@Nonnull ItemStack instance, @Nonnull Level chestZone, @Nonnull Player player, float luckFactor, @Nullable String lootTable);
}

/*
 * Defaults allow fortune and luck in any context and delegate scoring to
 * Loot.getBetterFortuneOrLuck, either from a loot context or from an actor and held item.
 */
package org.oblevik.mcmods.lib.api;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;

import org.oblevik.mcmods.lib.BlockXyz;
import org.oblevik.mcmods.lib.loot.Loot;

/**
 * Marker interface that indicates something (possibly random) has been influenced by a
 * luck or fortune factor.
 *
 */
public interface ILuckAffected {

    default boolean isFortuneAllowed(Object context) { return true; }

    default boolean isLuckEnabled(Object context) { return true; }

    default int getBetterFortuneOrLuck(LootContext lc) {
        return Loot.getBetterFortuneOrLuck(lc);
    }

    /**
     * The position may be null and is not read by this default.
     */
    default int getBetterFortuneOrLuck(@Nonnull LivingEntity actor, ItemStack held, @Nullable BlockXyz at) {
        return Loot.getBetterFortuneOrLuck(actor, held);
    }
}

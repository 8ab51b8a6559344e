/*
 * Optional hook for visual effects when a player uses a tool; defaults to nothing.
 */
package org.oblevik.mcmods.lib.api.combat;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.HitResult;

public interface IUseFeedbackGiver {

    public default void onUseVisualSideEffects(Player user, ItemStack tool, HitResult hit) { }
}

/*
 * Defines a contraption tab that can act as a slot-and-stack filter, report whether it has a
 * screen, and build its menu for a targeted tile.
 */
package org.oblevik.mcmods.lib.impl.contraptions;

import java.util.function.BiPredicate;

import javax.annotation.Nonnull;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.oblevik.mcmods.lib.api.contraption.ITabBasics;

/**
 * Because a tab is a BiPredicate over slot index and stack, it can be passed wherever an inventory
 * validator is expected.
 */
public interface IContraptionTab extends BiPredicate<Integer,ItemStack>, ITabBasics {

    default boolean hasUI(ContraptionTile targeting) { return true; }

    /**
     * Must never return null.
     */
    @Nonnull
    ContraptionContainerMenu getUIContainer(ContraptionTile targeting, int windowId, Inventory playerInventory, Player player, int side); 

    /**
     * Checks whether this tab may be switched to using the given mark item.
     */
    default boolean canSwitchTo(ItemStack markItem, ContraptionTile targeting) { return true; }

    /**
     * Accepts any stack in any slot unless overridden.
     */
    @Override
    default boolean test(Integer slot, ItemStack stack) { return true; }
}

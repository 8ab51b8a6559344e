package org.oblevik.mcmods.lib.api;

import javax.annotation.Nullable;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * Interface used by items capable of being toggled or switched on/off when selected
 * and used by a player.
 * <p/>
 * <b>Note:</b> the name of this interface is a bit of a misnomer when in a curios
 * context; the specialized code path transfers the equip event as a 'click' essentially.
 * 
 * @see ToggleItem
 */
public interface IClickToggleable {
     /**
      * Determine the state of the toggleable selection, i.e. <span class="jwb">on<span>/<span class="jwb">off</span>, <span class="jwb">up</span>/<span class="jwb">down</span>, etc.
      * @param item item state to query
      * @return <code>true</code> if the item is in a warm and fuzzy position; <code>false</code> if the toggle is in the other position
      * @see #toggle(Player, ItemStack)
      */
     boolean isToggled(final ItemStack item);

     /**
      * Toggle the state of this item and update whatever is needed depending on
      * the state of the toggle in the new position.
      * @param who the (optional) entity which triggered the action
      * @param item the item to manipulate
      * @see #isToggled(ItemStack)
      */
     void toggle(@Nullable Player who, ItemStack item);
}

package org.oblevik.mcmods.lib.api.contraption;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

import org.oblevik.mcmods.lib.api.Color;

/** Basic display features of a <em>tab</em>.
 *
 */
public interface ITabBasics {

    /** Item representing this tab. Defaults to the empty stack.
     * @return The representation
     */
    @Nonnull default ItemStack representation() { return ItemStack.f_41583_; }

    /** Hover text for your <em>tooltip</em>; defaults to the representation's hover name.
     * @return The hover text, or null if the representation is empty
     */
    @Nullable default Component hoverText() { final ItemStack r = representation(); return r.m_41619_() ? null : r.m_41786_(); }

    /** Display name for the tab's page.
     * @return The page name, or null
     */
    @Nullable default Component pageDisplayName() { return null; }

    /** Returns the color associated with the tab, if any.
     * @return The color, or null
     */
    @Nullable default Color color() { return null; }

    /**
     * Null means the tab states no placement.
     */
    @Nullable default Location location() { return null; }

    /**
     * Ordinals follow this declared order, so reordering changes any stored or compared ordinal.
     */
    enum Location { LEFTEND, MIDDLE, RIGHTEND };

}

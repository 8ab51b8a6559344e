package org.oblevik.mcmods.lib.api;

import net.minecraft.world.item.ItemStack;

/**
 * Interface implemented by an item that has multiple colors
 * but presents as a 'single' item.
 */
public interface IMultiColored {

    int UNSET_COLOR = 0xFFFFFF;
    /**
     * Same white with a full alpha byte; as a Java int this is -1.
     */
    int UNSET_COLOR_ARGB = 0xFFFFFFFF;

    /**
     * Gets the color associated with a specific layer.
     *
     * @param stack       item stack
     * @param tintIndex   the tint index.
     */
    default int getColorFrom(final ItemStack stack, int tintIndex) { return UNSET_COLOR; }

    /**
     * Handy static item color manager facade.
     */
    IMultiColored Wrap = new IMultiColored(){
        @Override
        public int getColorFrom(final ItemStack actual_stack, int tintIndex) {
            int color = UNSET_COLOR;
            // Null stacks, empty stacks and items that don't implement IMultiColored all get
            // UNSET_COLOR without reaching the item.
            if (actual_stack != null && !actual_stack.m_41619_()) {
                if (actual_stack.m_41720_() instanceof IMultiColored) {
                    color = ((IMultiColored)actual_stack.m_41720_()).getColorFrom(actual_stack,tintIndex);
                }
            }
            return color;
        }
    };
}

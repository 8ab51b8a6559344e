/*
 * Holds a slot index and a copy of that slot's stack, taken at construction with null becoming
 * ItemStack.f_41583_, so mergeInternal can write the stack back.
 */
package org.oblevik.mcmods.lib;

import javax.annotation.Nullable;

import net.minecraft.world.item.ItemStack;

public final class ItemStackSnapshot { 
    
    public ItemStack savedstack;

    public int iindex;

    public ItemStackSnapshot(@Nullable ItemStack original, int index) {
        this.iindex = index;
        this.savedstack = (original==null) ? ItemStack.f_41583_ : original.m_41777_();
    }

}

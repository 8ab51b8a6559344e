/*
 * Finds the mass item handler for an item stack: a non-empty stack is first asked for the
 * capability, and when that gives nothing the stack's item is used if it implements the interface.
 * getFrom adds a caller-chosen fallback.
 */
package org.oblevik.mcmods.lib.capability;

import javax.annotation.Nullable;

import net.minecraft.world.item.ItemStack;

import org.oblevik.mcmods.lib.ItemStacks;
import org.oblevik.mcmods.lib.SharedGlue;

public final class MassItemHandlerAddon {

    @Nullable
    static final IMassItemHandler wrapFor__(ItemStack backing) {
        // Null for an empty stack or an item lacking the interface.
        return (backing.m_41619_() || !(backing.m_41720_() instanceof IMassItemHandler) ? null : (IMassItemHandler)backing.m_41720_());
    }

    @Nullable
    public static final IMassItemHandler getFrom(ItemStack of, IMassItemHandler ifUnsupported) {
        IMassItemHandler fx = getFromOrNull(of);
        return (fx!=null ? fx : ifUnsupported);
    }
    
    @Nullable
    public static final IMassItemHandler getFromOrNull(ItemStack of) {
        IMassItemHandler fx = null;
        if (!ItemStacks.isEmpty(of))  {
            fx = SharedGlue.getCapability(of, CarrotsCapabilities.MASS_ITEM_HANDLER);
        }
        return (fx!=null ? fx : wrapFor__(of));
    }

    MassItemHandlerAddon() {}
}

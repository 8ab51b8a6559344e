package org.oblevik.mcmods.lib.api;

import net.minecraft.world.item.ItemStack;

/**
 * Interface used by items which can <i>reliably</i> hold a fluid across a crafting cycle.
 */
public interface IBucketful {
    /**
     * General callback after the fluid flag the item might hold changes. Only called by
     * framework when the fluid flag <i>really</i> changes and in the context of the current
     * transaction; not for all contents sensitivities only when the fluid state of a bucket
     * is dramatically changed by a drag or other inventory operation.
     * @param stk the current bucket being changed
     */
    default void onFluidChanged(ItemStack stk) { }
    
    /**
     * Maximum storage of a single container still realizable as a real item; e.g. if container holds 160 mB
     * and is able to hold 160 * {@link #getDropfuls(ItemStack)} amount of fluid (this is the actual capacity!)
     * <p/>
     * Very much a <i>cosmetic</i> thing; only impacts <code>CREATIVE</code> vault accepting and the numerical-ness
     * of Tooltips.
     * @param container the item tested (since some impls may be setting/configuration specific)
     * @return default 32
     */
    default int getDropfuls(ItemStack container) {
        // Multiplier for capacity: a container at 160 mB per dropful reports 160 * 32 = 5120 mB.
        return 32;
    }
}

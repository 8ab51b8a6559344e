package org.oblevik.mcmods.lib.api;

import javax.annotation.Nullable;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeType;

/**
 * Interface useful for items that indicate some certain <i>fuel capacity</i> for when used
 * in furnaces.
 */
public interface IBurnable 
{
    /**
     * Gets the informational <i>best burn time</i> for the item on a crafting operation.
     * @param stack the instance tested
     * @param recipe the current operation (if any)
     * @return best burn time in <i>ticks</i>, which should be consistent with _vanilla_ values.
     * @see #burnTime()
     * @see #burnTime(ItemStack)
     */
    int burnTime(ItemStack stack, @Nullable RecipeType<?> recipe);
    
    /** Queries the item using <code>null/nullItem</code> format. */
    default int burnTime(ItemStack stack) { 
        // A null recipe type means no particular operation is known.
        return this.burnTime(stack, (RecipeType<?>)null); 
    }
    
    /** Queries the burn time using unspecified and <code>null/nullItem</code> fuel parameter. */
    default int burnTime() { 
        // Uses the shared ItemStack.f_41583_ constant as the stack, with no recipe type.
        return this.burnTime(ItemStack.f_41583_, (RecipeType<?>)null); 
    }

    /** Get the downgrading <i>burn</i> factor for combined <i>blasting/burn</i> recipes. */
    default int blastingDowngrade(int burnTime, RecipeType<?> recipe) {
        if (recipe == RecipeType.f_44109_)
            return (int)(burnTime * .50f);
        return burnTime;
    }

    /** Get the factor to boost <i>burn time</i> in cases of doubling for easy-to-blast/melt items. */
    default int blastingUpgrade(int burnTime, RecipeType<?> recipe) {
        if (recipe == RecipeType.f_44109_)
            return (burnTime * 2);
        return burnTime;
    }
}

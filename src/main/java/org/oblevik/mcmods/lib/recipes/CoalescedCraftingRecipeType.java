/*
 * Single recipe type for coalesced crafting, named by NAME. get() returns the same instance that
 * CoalescedCraftingRecipe reports as its type, and register() adds that instance to a Forge
 * registry under a ResourceLocation built from NAME.
 */
package org.oblevik.mcmods.lib.recipes;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraftforge.registries.IForgeRegistry;

import org.oblevik.mcmods.lib.LibInfo;

/**
 * Recipe type for coalesced crafting recipes.
 */
public final class CoalescedCraftingRecipeType implements RecipeType<CoalescedCraftingRecipe> {
    
    public final static String NAME = LibInfo.rstring("coalesced_crafting");

    @Override
    public String toString() {
        // Returns the registered name.
        return NAME;
    }

    static final CoalescedCraftingRecipeType INSTANCE = new CoalescedCraftingRecipeType();

    public final static CoalescedCraftingRecipeType get() {
        return INSTANCE;
    }

    public final static void register(IForgeRegistry<RecipeType<?>> in) {
        in.register(new ResourceLocation(NAME),INSTANCE);
    }
    
}

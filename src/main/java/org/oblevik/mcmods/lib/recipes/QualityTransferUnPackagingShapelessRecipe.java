package org.oblevik.mcmods.lib.recipes;

import java.util.function.Function;

import net.minecraft.core.RegistryAccess;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.ShapelessRecipe;

import org.oblevik.mcmods.lib.ItemStacks;

/**
 * Base type for recipes that unpackage an item, passing quality
 * along if the packaged input defines a quality value.
 * @see QualityTransferPackagingShapedRecipe
 */
public class QualityTransferUnPackagingShapelessRecipe extends ShapelessRecipeWrapping {

    /**
     * Uses the plain shapeless serializer; there is no extra state to save.
     */
    public static final ShapelessRecipeWrapping.Serializer<QualityTransferUnPackagingShapelessRecipe> SERIALIZER0 =
            new ShapelessRecipeWrapping.Serializer<>(QualityTransferUnPackagingShapelessRecipe::new);

    public QualityTransferUnPackagingShapelessRecipe(ShapelessRecipe from) {
        super(from);
    }

    @Override
    public RecipeSerializer<?> m_7707_() { return SERIALIZER0; }

      @Override
      public ItemStack m_5874_(CraftingContainer grid, RegistryAccess ra) {
          return getCraftingResult(grid, ra,recipe_out->recipe_out);
      }

    /**
     * Unpackage hook method for recipes that want to do something different
     * with the recipe output.
     * @param mapper Invoked with the recipe output when the grid holds exactly one input item;
     *        if it returns an empty stack the recipe output itself is used (or nothing
     *        if that output is flagged as a sample).
     */
    public ItemStack getCraftingResult(CraftingContainer grid, RegistryAccess ra,Function<ItemStack, ItemStack> mapper) {
        ItemStack recipe_output = super.m_5874_(grid, ra);
        ItemStack packaged_input = null;
        // Grade transfer applies only to single-input crafts; a second non-empty slot returns the
        // plain output at once.
        for (int i=0; i<grid.m_6643_(); i++) {
            ItemStack next = grid.m_8020_(i);
            if (!ItemStacks.isEmpty(next)) {
                if (packaged_input!=null)
                    return recipe_output;
                packaged_input = next;
            }
        }
        // An empty grid skips the mapper and returns the raw output.
        if (packaged_input!=null) {
            ItemStack unpackaged_output = mapper.apply(recipe_output);
            if (unpackaged_output.m_41619_()) {
                // A sample-flagged output with no mapped result becomes empty, and grading an
                // empty stack leaves it empty.
                if (ItemStacks.isFlaggedAsSample(recipe_output))
                    recipe_output = ItemStack.f_41583_;
                recipe_output = QualityTransferPackagingShapedRecipe.setGradedOutput(packaged_input, recipe_output);
            } else
                recipe_output = QualityTransferPackagingShapedRecipe.setGradedOutput(packaged_input, unpackaged_output);
        }
        return recipe_output;
    }

}

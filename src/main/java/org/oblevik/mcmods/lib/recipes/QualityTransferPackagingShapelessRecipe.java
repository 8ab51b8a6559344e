/*
 * Shapeless packaging recipe that passes its base output through
 * QualityTransferPackagingShapedRecipe.assemble with an identity mapper. The output takes the
 * grid's sample grade when that grade is known and better than its own. Crafting leaves every grid
 * slot empty.
 */
package org.oblevik.mcmods.lib.recipes;

import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.ShapelessRecipe;

import org.oblevik.mcmods.lib.SharedGlue;

/**
 * Base type for recipes that package (or repackage) an item, passing quality
 * along from the input items.
 * @see QualityTransferPackagingShapedRecipe
 */
public class QualityTransferPackagingShapelessRecipe extends ShapelessRecipeWrapping {

    /**
     * Rebuilds this type from the parsed base shapeless recipe through its constructor.
     */
    public static final ShapelessRecipeWrapping.Serializer<QualityTransferPackagingShapelessRecipe> SERIALIZER0 =
            new ShapelessRecipeWrapping.Serializer<>(QualityTransferPackagingShapelessRecipe::new);

    public QualityTransferPackagingShapelessRecipe(ShapelessRecipe from) {
        super(from);
    }

    @Override
    public RecipeSerializer<?> m_7707_() { return SERIALIZER0; }

    @Override
    public ItemStack m_5874_(CraftingContainer grid, RegistryAccess ra) {
        // If the grid mixes different non-binder items, the sample is null and the output keeps
        // its own grade.
        return QualityTransferPackagingShapedRecipe.assemble(grid,
                super.m_5874_(grid,ra), (rslt,samp)->rslt);
    }

    public NonNullList<ItemStack> getRemainingItems(CraftingContainer grid) {
        // One empty entry per slot, so no remainders stay in the grid.
        return SharedGlue.emptyNonNullItemStackList(grid.m_6643_());
    }

    @Override
    public NonNullList<ItemStack> m_7457_(CraftingContainer grid) {
        return getRemainingItems(grid);
    }
}

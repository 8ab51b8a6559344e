/*
 * Wraps a vanilla shaped recipe by copying its fields into a new ShapedRecipe, then routes both
 * result getters through JR.safeNotifyCookedOrCrafted. Serializer hands all JSON and buffer work
 * to JR and passes the parsed base recipe to a factory. Each subclass therefore only supplies its
 * constructor and its serializer getter.
 */
package org.oblevik.mcmods.lib.recipes;

import com.google.gson.JsonObject;

import java.util.function.Function;

import net.minecraft.core.RegistryAccess;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.ShapedRecipe;

import org.oblevik.mcmods.lib.ItemStacks;

/**
 * Base class for vanilla shaped recipes that want to simply adjust behavior
 * by wrapping the base recipe.
 */
public abstract class ShapedRecipeWrapping extends ShapedRecipe {

    public static class Serializer<R extends ShapedRecipeWrapping> implements RecipeSerializer<R> {

        /**
         * Factory applied to every parsed base recipe, such as
         * QualityTransferPackagingShapedRecipe::new.
         */
        private final Function<ShapedRecipe, R> _new_recipe;

        public Serializer(Function<ShapedRecipe,R> new_recipe) {
            _new_recipe = new_recipe;
        }

        @Override
        public R m_6729_(ResourceLocation recipeId, JsonObject json) {
            // JSON, buffer read and buffer write all go through JR, so the wire layout is exactly
            // the base shaped layout with nothing extra.
            return _new_recipe.apply(JR.readShaped(recipeId, json));
        }

        @Override
        public R m_8005_(ResourceLocation recipeId, FriendlyByteBuf data) {
            return _new_recipe.apply(JR.readShaped(recipeId, data));
        }

        @Override
        public void m_6178_(FriendlyByteBuf data, R recipe) {
            JR.writeShaped(data, recipe);
        }

    }

    protected ShapedRecipeWrapping(ShapedRecipe from) {
        // Every field comes from the given recipe, and the recipe itself is not stored, so the
        // wrapper stands in for it. The result is fetched with RegistryAccess.f_243945_ because
        // the constructor has no registry access of its own. In this shaped variant the result is
        // the last argument.
        super(from.m_6423_(), from.m_6076_(), from.m_245232_(),from.getRecipeWidth(),from.getRecipeHeight(),from.m_7527_(), from.m_8043_(RegistryAccess.f_243945_));
    }
    
      @Override
      public ItemStack m_8043_(RegistryAccess ra) {
          // Works on a copy of the stored result, with no container passed.
          return JR.safeNotifyCookedOrCrafted(ItemStacks.copy(super.m_8043_(ra)),(Container)null);
      }
    
    /**
     * Gives the parent's grid result without the notification, for subclasses that make their own
     * JR.safeNotifyCookedOrCrafted call.
     */
    protected final ItemStack baseline_getCraftingResult(CraftingContainer grid, RegistryAccess ra){
    	return super.m_5874_(grid, ra);
    };
    
    @Override
    public ItemStack m_5874_(CraftingContainer grid,RegistryAccess ra) {
        // Parent grid result, then a single notification with the grid as container.
        return JR.safeNotifyCookedOrCrafted(baseline_getCraftingResult(grid, ra), grid);
    }

    @Override
    public RecipeSerializer<?> m_7707_() {
        // Subclasses must override this. A subclass that does not will fail here whenever its
        // serializer is requested.
        throw new UnsupportedOperationException("Wrapping subclass MUST provide serializer getter functionality");
    }

}

/*
 * Applies the ShapedRecipeWrapping scheme to shapeless recipes. Fields are copied out of the given
 * recipe, and both result getters pass through JR.safeNotifyCookedOrCrafted. Serializer builds
 * each subclass from a parsed base recipe through a factory, leaving the subclass to supply only
 * its constructor and serializer getter.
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
import net.minecraft.world.item.crafting.ShapelessRecipe;

import org.oblevik.mcmods.lib.ItemStacks;

/**
 * Base class for vanilla (mostly) shapeless recipes that want to simply adjust 
 * behavior by wrapping the base recipe.
 */
public abstract class ShapelessRecipeWrapping extends ShapelessRecipe {

    public static class Serializer<R extends ShapelessRecipeWrapping> implements RecipeSerializer<R> {

        /**
         * Factory that turns the parsed shapeless base into the subclass, for example
         * QualityTransferPackagingShapelessRecipe::new.
         */
        private final Function<ShapelessRecipe,R> _new_recipe;

        public Serializer(Function<ShapelessRecipe,R> new_recipe) {
            _new_recipe = new_recipe;
        }

        @Override
        public R m_6729_(ResourceLocation recipeId, JsonObject json) {
            // Parsing and writing go through JR alone, so subclasses that need extra fields, like
            // NutritionNotedShapelessRecipe, provide their own serializer.
            return _new_recipe.apply(JR.readShapeless(recipeId, json));
        }

        @Override
        public R m_8005_(ResourceLocation recipeId, FriendlyByteBuf data) {
            return _new_recipe.apply(JR.readShapeless(recipeId, data));
        }

        @Override
        public void m_6178_(FriendlyByteBuf data, R recipe) {
            JR.writeShapeless(data, recipe);
        }

    }

    protected ShapelessRecipeWrapping(ShapelessRecipe from) {
        // Here the result is the fourth constructor argument, whereas the shaped variant passes it
        // last. The given recipe is not kept once its fields are copied.
        super(from.m_6423_(),from.m_6076_(),from.m_245232_(),from.m_8043_(RegistryAccess.f_243945_),from.m_7527_());
    }
    
      @Override
      public ItemStack m_8043_(RegistryAccess ra) {
          // Hands on a copy of the stored result, with no container.
          return JR.safeNotifyCookedOrCrafted(ItemStacks.copy(super.m_8043_(ra)),(Container)null);
      }
      
      /**
       * NutritionNotedShapelessRecipe calls this so that its own notification, which carries the
       * adjustment, replaces the one in m_5874_ instead of adding a second call.
       */
      protected final ItemStack baseline_getCraftingResult(CraftingContainer grid, RegistryAccess ra){
    	  return super.m_5874_(grid,ra);
      };

      @Override
      public ItemStack m_5874_(CraftingContainer grid, RegistryAccess ra) {
          // Parent grid result, then a single notification with the grid as container.
          return JR.safeNotifyCookedOrCrafted(baseline_getCraftingResult(grid,ra), grid);
      }

      @Override
      public RecipeSerializer<?> m_7707_() {
          // Throws for any subclass that does not override it. Every subclass in this document
          // returns its own serializer.
          throw new UnsupportedOperationException("Wrapping subclass MUST provide serializer getter functionality");
      }

}

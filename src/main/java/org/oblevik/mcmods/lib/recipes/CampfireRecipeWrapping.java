package org.oblevik.mcmods.lib.recipes;

import com.google.gson.JsonObject;

import java.util.function.Function;

import net.minecraft.core.RegistryAccess;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CampfireCookingRecipe;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeSerializer;

import org.oblevik.mcmods.lib.ItemStacks;

/**
 * Base class for {@link CampfireCookingRecipe} capable of post-processing their
 * resulting stacks.
 */
public abstract class CampfireRecipeWrapping extends CampfireCookingRecipe {

	/**
	 * Copy base constructor for easy/simple mod recipe extension.
	 */
	protected CampfireRecipeWrapping(CampfireCookingRecipe from) {
		// Copies every field of the source recipe, but only its first ingredient. The result is
		// fetched with the static RegistryAccess.f_243945_, since no registry access is passed in.
		super(from.m_6423_(), from.m_6076_(), from.m_245534_(), from.m_7527_().get(0),
				from.m_8043_(RegistryAccess.f_243945_),
				from.m_43750_(), from.m_43753_());
	}

	/**
	 * Passes a null Container, because this getter has no grid. Overrides of the notify step must
	 * accept that.
	 */
	@Override public ItemStack m_8043_(RegistryAccess ra) { return JR.safeNotifyCookedOrCrafted(ItemStacks.copy(super.m_8043_(ra)), (Container) null); }

	/**
	 * The unprocessed result stack as produced by the base recipe.
	 */
	protected final ItemStack baseline_getCraftingResult(Container grid, RegistryAccess ra) { return super.m_5874_(grid, ra); }

	/**
	 * OPTIONAL activity override to perform any post-processing of the
	 * activity's result stack. See the {@link JR#safeNotifyCookedOrCrafted(ItemStack, Container)}
	 * javadoc for more details.
	 */
	@Override public ItemStack m_5874_(Container grid, RegistryAccess ra) { return JR.safeNotifyCookedOrCrafted(baseline_getCraftingResult(grid, ra), grid); }

	/**
	 * Derived classes must override to supply the serializer for
	 * this recipe regardless of its original type's method return.
	 */
	@Override public RecipeSerializer<?> m_7707_() { throw new UnsupportedOperationException("Wrapping subclass MUST provide serializer getter functionality"); }

	/**
	 * <b>EXTENSION HELPER:</b> general purpose spec constructor for CampfingRecipeWrapping (sub) types.
	 * Simply provides the correct types so all that's needed is your own virtual constructor.
	 */
	public static class Serializer<R extends CampfireRecipeWrapping> implements RecipeSerializer<R> {

		/**
		 * new_recipe turns the plain campfire recipe into the subclass. JSON reads and buffer
		 * reads both go through it.
		 */
		public Serializer(Function<CampfireCookingRecipe, R> new_recipe) {
			_new_recipe = new_recipe;
		}

		@Override
		public R m_6729_(ResourceLocation recipeId, JsonObject json) {
			return _new_recipe.apply(JR.readCampfire(recipeId, json));
		}

		@Override
		public R m_8005_(ResourceLocation recipeId, FriendlyByteBuf data) {
			return _new_recipe.apply(JR.readCampfire(recipeId, data));
		}

		@Override
		public void m_6178_(FriendlyByteBuf data, R recipe) {
			// Whatever JR.writeCampfire puts in the buffer must be what JR.readCampfire reads back
			// on the other side.
			JR.writeCampfire(data, recipe);
		}

		private final Function<CampfireCookingRecipe, R> _new_recipe;
	}
}

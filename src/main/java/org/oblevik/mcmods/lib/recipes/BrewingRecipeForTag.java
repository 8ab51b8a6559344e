package org.oblevik.mcmods.lib.recipes;

import java.util.Objects;

import javax.annotation.Nonnull;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;

import org.oblevik.mcmods.lib.RID;

/**
 * Brewing recipe focused on item tag matching rather than on a
 * singular item stack.
 */
public final class BrewingRecipeForTag extends BrewingRecipeBase {

	public BrewingRecipeForTag(@Nonnull ResourceLocation tag, @Nonnull Ingredient ingredient, @Nonnull ItemStack output) {
		// ItemStack.f_41583_ only satisfies the super constructor. isInput below ignores _match
		// and tests the tag instead.
		super(ItemStack.f_41583_, ingredient, output);
		_tag_group = Objects.requireNonNull(tag);
	}

	/**
	 * The stack input just needs to exist in a matching tag in order
	 * to match. Variations aside, this code does 'look through' straight
	 * to the underlying item in order to perform the tag check.
	 * 
	 * @see RID#matches(ItemStack, ResourceLocation, ItemStack)
	 */
	@Override public boolean isInput(@Nonnull ItemStack stack) { return RID.matches(stack, _tag_group, null); }

	/**
	 * Never null; requireNonNull enforces this at construction.
	 */
	private final ResourceLocation _tag_group;
}

package org.oblevik.mcmods.lib.recipes;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraftforge.common.brewing.BrewingRecipe;

import org.oblevik.mcmods.lib.ItemStacks;
import org.oblevik.mcmods.lib.SharedGlue;

/**
 * Brewing recipe enhanced with matching streamlines for mod stack types (and a
 * workaround).
 * <p>
 * Optimized isInput handling is a 'simple' match using vanilla stack equal
 * (supports custom created stacks, including items without damage support, or
 * metadata values).
 * <p>
 * WORKAROUND: {@link Potion vanilla potion} matching (which is different than simply
 * matching the {@code item=minecraft:potion}) so enables an isInput differentiation for them.
 */
public class BrewingRecipeBase extends BrewingRecipe {

	/**
	 * Null when built from an Ingredient. isInput then falls back to the BrewingRecipe ingredient
	 * test.
	 */
	@Nullable protected final ItemStack _match;

	public BrewingRecipeBase(ItemStack input, Ingredient ingredient, ItemStack output) {
		super(Ingredient.m_43927_(input), ingredient, output);
		_match = ItemStacks.copy1(input);
	}

	public BrewingRecipeBase(Ingredient input, Ingredient ingredient, ItemStack output) {
		super(input, ingredient, output);
		_match = null;
	}

	/**
	 * A null stack counts as not a potion, which is always the case when _match is null.
	 */
	private boolean isa_potion(ItemStack stack) {
		Item item = (stack!=null)?stack.m_41720_():null;
		return (item==Items.f_42589_ || //reminder: these are all same item field special handling!
				item==Items.f_42736_ ||
				item==Items.f_42739_);
	}

	/**
	 * Both stacks must carry the same potion type, and neither may be PotionType_empty. So two
	 * stacks that otherwise match but both have the empty type are not an input.
	 */
	private boolean isa_potionpotion(ItemStack match, ItemStack check) {
		Potion type_m = PotionUtils.m_43577_(match.m_41783_());
		Potion type_c = PotionUtils.m_43577_(check.m_41783_());
		return (type_m==type_c &&
				type_m!=SharedGlue.PotionType_empty &&
				type_c!=SharedGlue.PotionType_empty);
	}

	/**
	 * Handles null vs empty discretely, else assumes vanilla stack matching
	 * will properly handle all stack types. Workaround for vanilla-as-special-case Potion type.
	 */
	@Override
	public boolean isInput(@Nonnull ItemStack check) {
		ItemStack match = _match;
		boolean is = (match != null) ? ItemStack.m_41746_(match, check) : super.isInput(check);
		// Because isa_potion(null) is false, the potion refinement applies only to recipes built
		// from a stack.
		if (is && isa_potion(match)) {
			is = isa_potionpotion(match, check);
		}
		return is;
	}
}

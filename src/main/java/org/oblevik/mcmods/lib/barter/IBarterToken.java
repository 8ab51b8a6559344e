package org.oblevik.mcmods.lib.barter;

import javax.annotation.Nonnull;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

import org.oblevik.mcmods.lib.api.Oidable;
import org.oblevik.mcmods.lib.capability.QualityGrade;

/**
 * Data contract for items that can be used as a barter currency for a mod's trades.
 *
 * @see	Bartering
 */
public interface IBarterToken extends Oidable {

	/**
	 * A negative sentinel. The rates makeTokens assigns, 100 or 200, are positive.
	 */
	int NO_RATE= -1;

	/**
	 * Get the quality grade rating of (an instance of this) token.
	 * @param token the token stack
	 * @return the token's rating
	 */
	@Nonnull
	QualityGrade defaultRating(ItemStack token);

	/**
	 * Get the default exchange rate for this token.
	 * @return specified value or NO_RATE if irrelevant
	 */
	int defaultExchangeRate();

	/**
	 * Fetch the tip text for this token.
	 * @param token
	 * @return text
	 */
	@Nonnull
	Component tipText(ItemStack token);


}

package org.oblevik.mcmods.lib.recipes;

import net.minecraftforge.common.crafting.conditions.ICondition;

/**
 * Base for all recipe include conditions that can be tested either
 * during dynamic or static recipe loading.
 */
public abstract class IncludeConditionBase implements ICondition  {

    /**
     * Runs the check with the empty context, for callers that have no context to supply.
     */
    @SuppressWarnings("deprecation") public final boolean test() {
        return test(ICondition.IContext.EMPTY);
    }

}

/*
 * Recipe condition serializer whose condition follows the config's super-compatibility mode.
 */
package org.oblevik.mcmods.lib.recipes;

import com.google.gson.JsonObject;

import java.util.function.BooleanSupplier;

import javax.annotation.Nonnull;

import org.oblevik.mcmods.lib.api.mod.IModConfig;

/**
 * Common condition factory for supercompatibility check.
 */
public abstract class IsSupercompatibilityModeConditionFactoryBase extends ModConfigConditionFactoryImpl {

    protected IsSupercompatibilityModeConditionFactoryBase(@Nonnull IModConfig config) {
        super(config);
    }

    @Override
    public final BooleanSupplier parse(JsonObject json) {
        // The JSON is ignored entirely; the mode is read from _config whenever the supplier runs,
        // not when the recipe is parsed.
        return () -> _config.isSuperCompatibilityMode();
    }
}

/*
 * Recipe condition serializer that checks whether a named config value is present.
 */
package org.oblevik.mcmods.lib.recipes;

import com.google.gson.JsonObject;

import java.util.function.BooleanSupplier;

import javax.annotation.Nonnull;

import net.minecraft.util.JSONUtils;

import org.oblevik.mcmods.lib.api.mod.IModConfig;

/**
 * Common condition factory for config <i>value</i> presence checks.
 */
public abstract class ConfigIsPresentConditionFactoryBase extends ModConfigConditionFactoryImpl {

    protected ConfigIsPresentConditionFactoryBase(@Nonnull IModConfig config) {
        super(config);
    }

    @Override
    public final BooleanSupplier parse(JsonObject json) {
        final String feature = JSONUtils.func_151219_a(json,"value","supercalifragilisticexpialidocious");
        // The literal "true" passes without consulting the config; any other name is checked with
        // _config.isPresent each time the supplier runs.
        return () -> "true".equals(feature) || _config.isPresent(feature);
    }
}

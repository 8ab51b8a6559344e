/*
 * Recipe condition serializer whose parsed condition asks the mod config whether a named feature
 * is allowed.
 */
package org.oblevik.mcmods.lib.recipes;

import com.google.gson.JsonObject;

import java.util.function.BooleanSupplier;

import javax.annotation.Nonnull;

import net.minecraft.util.JSONUtils;

import org.oblevik.mcmods.lib.api.mod.IModConfig;

/**
 * Common condition factory for <i>feature</i> allowed checks.
 */
public abstract class ConfigAllowsConditionFactoryBase extends ModConfigConditionFactoryImpl {

    protected ConfigAllowsConditionFactoryBase(@Nonnull IModConfig config) {
        super(config);
    }

    @Override
    public final BooleanSupplier parse(JsonObject json) {
        // Both fields are read once at parse time, default_value falling back to false; the
        // supplier calls _config.isAllowed on each evaluation, so later config changes are seen.
        final String feature = JSONUtils.func_151219_a(json,"value","supercalifragilisticexpialidocious");
        final boolean default_value = JSONUtils.func_151209_a(json,"default_value",false);
        return () -> _config.isAllowed(feature,default_value);
    }
}

/*
 * Recipe condition that passes when the mod's config does not have a named feature present, or
 * when the feature is the constant "true". A subclassed Serializer supplies the IModConfig and,
 * optionally, a default feature name. That serializer reads "value" from JSON and writes it only
 * when it differs from that default.
 */
package org.oblevik.mcmods.lib.recipes;

import com.google.gson.JsonObject;

import java.util.Objects;

import javax.annotation.Nonnull;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.GsonHelper;
import net.minecraftforge.common.crafting.conditions.ICondition;
import net.minecraftforge.common.crafting.conditions.IConditionSerializer;

import org.oblevik.mcmods.lib.LibInfo;
import org.oblevik.mcmods.lib.api.mod.IModConfig;

/**
 * Conditional for absent-only config flags. See ConfigIsPresentCondition
 * for more warnings.
 **/
public final class ConfigNotPresentCondition extends ModConfigConditionBase {

    public final static ResourceLocation NAME = LibInfo.r("config_not_present");

    final String _feature;

    public ConfigNotPresentCondition(IModConfig config, String feature) {
        super(config);
        _feature = feature;
    }
    
    @Override
    public ResourceLocation getID() {
        return NAME;
    }

    @Override
    public boolean test(ICondition.IContext context) {
        // The constant "true" always passes; any other name, including "false", passes only when
        // IModConfig.isPresent reports it absent.
        return "true".equals(_feature) || !_config.isPresent(_feature);
    }

    public static abstract class Serializer implements IConditionSerializer<ConfigNotPresentCondition> {

        protected final IModConfig _config;
        protected final String _default_feature;

        protected Serializer(@Nonnull IModConfig config) {
            // Uses a placeholder feature name as the default when the subclass does not supply
            // one.
            this(config,"supercalifragilisticexpialidocious");
        }

        protected Serializer(@Nonnull IModConfig config, @Nonnull String feature) {
            _config = config;
            _default_feature = Objects.requireNonNull(feature,"a config option name required");
        }

        @Override
        public final ConfigNotPresentCondition read(JsonObject json) {
            // A missing "value" falls back to the serializer's default feature.
            String feature = GsonHelper.m_13851_(json, "value", _default_feature);
            return new ConfigNotPresentCondition(_config,feature);
        }

        @Override
        public final void write(JsonObject json, ConfigNotPresentCondition rc) {
            // Omitting the default feature here is lossless, because read restores it when "value"
            // is absent.
            if (!_default_feature.equals(rc._feature)) {
                json.addProperty("value", rc._feature);
            }
        }

    }
   
}

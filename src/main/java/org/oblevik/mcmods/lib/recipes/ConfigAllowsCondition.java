/*
 * Recipe condition that passes when the mod's config allows a named feature, falling back to a
 * default value that the config check receives. A subclassed Serializer supplies the IModConfig
 * and the fallback value. That serializer reads the feature from "value" and the fallback from
 * "default_value" in JSON, and test() passes both to IModConfig.isAllowed.
 */
package org.oblevik.mcmods.lib.recipes;

import com.google.gson.JsonObject;

import javax.annotation.Nonnull;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.GsonHelper;
import net.minecraftforge.common.crafting.conditions.ICondition;
import net.minecraftforge.common.crafting.conditions.IConditionSerializer;

import org.oblevik.mcmods.lib.LibInfo;
import org.oblevik.mcmods.lib.api.mod.IModConfig;

/**
 * Crude but effective feature flagging.
 * <p>
 * Encapsulates a <i>mod-specific</i> config flag + default value as a recipe condition
 * component. Mods can sub-class the Serializer with their specific config and, if
 * necessary, a different default value.
 */
public final class ConfigAllowsCondition extends ModConfigConditionBase {

    public final static ResourceLocation NAME = LibInfo.r("config_allows");

    final String _feature;
    final boolean _default_value;

    ConfigAllowsCondition(@Nonnull IModConfig config, String feature, boolean default_value) {
        super(config);
        _feature = feature;
        _default_value = default_value;
    }
    
    @Override
    public ResourceLocation getID() {
        return NAME;
    }

    @Override
    public boolean test(ICondition.IContext context) {
        // The context argument is not consulted; the result depends only on the config and the two
        // stored values.
        return _config.isAllowed(_feature,_default_value);
    }

    public static abstract class Serializer implements IConditionSerializer<ConfigAllowsCondition> {

        protected final IModConfig _config;

        protected Serializer(@Nonnull IModConfig config) {
            _config = config;
        }

        /** Override to change default defaultvalue.*/
        protected boolean defaultValue() { return false; }

        @Override
        public final ConfigAllowsCondition read(JsonObject json) {
            // A missing "value" falls back to the placeholder feature name that write recognises.
            String feature = GsonHelper.m_13851_(json, "value", "supercalifragilisticexpialidocious");
            boolean default_value = GsonHelper.m_13855_(json,"default_value",defaultValue());
            return new ConfigAllowsCondition(_config,feature,default_value);
        }

        @Override
        public final void write(JsonObject json, ConfigAllowsCondition rc) {
            // When the feature is the placeholder name, neither field is written, so reading it
            // back restores the placeholder and this serializer's defaultValue() rather than the
            // stored default.
            if (!"supercalifragilisticexpialidocious".equals(rc._feature)) {
                json.addProperty("value", rc._feature);
                json.addProperty("default_value",rc._default_value);
            }
        }

    }
   
}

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
 * Conditional for present-only config flags. 
 * <p>
 * DANGER: Because this is a powerful feature-filter for mod configs (which pays
 * no attention to any defaults the mod might define) keep closely coordinated
 * with the mod's config documentation if using this.
 * <p>
 * Encapsulates a <i>mod-specific</i> config flag as a test-only (no fallback)
 * recipe condition component. Mods can sub-class the Serializer with their specific
 * config and, if necessary, a different default feature name. The feature values
 * "true" and "false" act as constants.
 **/
public final class ConfigIsPresentCondition extends ModConfigConditionBase {

    public final static ResourceLocation NAME = LibInfo.r("config_present");

    final String _feature;

    public ConfigIsPresentCondition(IModConfig config, String feature) {
        super(config);
        _feature = feature;
    }
    
    @Override
    public ResourceLocation getID() {
        return NAME;
    }

    /**
     * @param context Matcher supplied context
     * @return TRUE if feature flag is present (or the feature is the constant "true")
     * else FALSE.
     */
    @Override
    public boolean test(ICondition.IContext context) {
        // "false" is checked first so it never reaches a config lookup.
        if ("false".equals(_feature))
            return false;
        // "true" passes without consulting the config. Any other name depends only on presence,
        // and defaults are ignored.
        return "true".equals(_feature) || _config.isPresent(_feature);
    }

    public static abstract class Serializer implements IConditionSerializer<ConfigIsPresentCondition> {

        protected final IModConfig _config;
        protected final String _default_feature;

        protected Serializer(@Nonnull IModConfig config) {
            // The placeholder name stands in when subclasses give no default feature.
            this(config,"supercalifragilisticexpialidocious");
        }

        protected Serializer(@Nonnull IModConfig config, @Nonnull String feature) {
            _config = config;
            // Null is refused because write compares against this name.
            _default_feature = Objects.requireNonNull(feature,"a config option name required");
        }

        @Override
        public final ConfigIsPresentCondition read(JsonObject json) {
            String feature = GsonHelper.m_13851_(json, "value", _default_feature);
            return new ConfigIsPresentCondition(_config,feature);
        }

        @Override
        public final void write(JsonObject json, ConfigIsPresentCondition rc) {
            // A feature equal to the default is left out, and read restores it from
            // _default_feature.
            if (!_default_feature.equals(rc._feature)) {
                json.addProperty("value", rc._feature);
            }
        }

    }
   
}

package org.oblevik.mcmods.lib.recipes;

import javax.annotation.Nonnull;

import net.minecraftforge.common.crafting.IConditionSerializer;

import org.oblevik.mcmods.lib.api.mod.IModConfig;

/**
 * Base for recipe condition serializers that query a mod's
 * <code>IModConfig</code>.
 */
public abstract class ModConfigConditionFactoryImpl implements IConditionSerializer {

    /**
     * Shared by every supplier this serializer creates; each one reads it when evaluated.
     */
    protected final IModConfig _config;

    protected ModConfigConditionFactoryImpl(@Nonnull IModConfig config) {
        _config = config;
    }
}

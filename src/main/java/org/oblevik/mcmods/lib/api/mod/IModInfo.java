package org.oblevik.mcmods.lib.api.mod;

import java.util.random.RandomGenerator;

import javax.annotation.Nonnull;

import net.minecraft.util.RandomSource;
import net.minecraftforge.fml.config.ModConfig;

import org.oblevik.mcmods.lib.LibInfo;

/**
 * Static mod information for the modding framework, providing core run-time mod
 * identification and context.
 *
 * @see IModRuntime
 */
public interface IModInfo {
    /** Parent url for mod version checks. */
    String MOD_VERSION_CHECK_URL_PARENT = "http://mods.example/files/mcmods/versions/";
    String LEGACY_CONFIG_MARKER = "wabbity_";
    /**
     * The current marker is the legacy prefix itself, so legacy and current config names share one
     * prefix.
     */
    String MOD_CONFIG_MARKER = LEGACY_CONFIG_MARKER;
    String MODS_PACKAGE = "org.oblevik.mcmods";

    /** Unique ID that identifies this mod. */
    @Nonnull
    String mod_id();

    /**
     * Optional prefix used for item names.
     */
    @Nonnull
    default String itemid_prefix() {
        // Empty by default, so item names get no prefix.
        return "";
    }

    /** Config version number. */
    default int config_version() {
        return 1;
    }

    /** @return TRUE if the given config type is loaded early */
    default boolean hasEarlyConfigLoad(ModConfig.Type config_type) {
        // By default only COMMON answers true. Every other config type answers false.
        return config_type==ModConfig.Type.COMMON;
    }

    /** @return TRUE if this mod uses original "wabbity_" prefix for config names */
    default boolean useLegacyConfigNames() { return true; }

    /** @return project standard "not so random" number generator */
    @Nonnull
    default RandomGenerator getPRNG() { return LibInfo.RNG; }

    /** @return project standard "not so random" number source */
    @Nonnull
    default RandomSource getRAS() { return LibInfo.RNG; }
}

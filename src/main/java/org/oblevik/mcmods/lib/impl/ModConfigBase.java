/*
 * Base for a mod's configuration. The constructor builds a Forge config spec by handing a builder
 * to fullyDefine(), which clears the shared cache and calls the subclass's fullyDefineInternal()
 * while _spec is set. When the mod info asks for early loading, the common spec is bound to a TOML
 * file in the config directory, read at once, version-checked and counted as loaded. Option wraps
 * each setting so that reads fall back to its default until a config value exists. A map of
 * feature flags records what is present, and static helpers turn raw strings into booleans,
 * integers and resource locations.
 */
package org.oblevik.mcmods.lib.impl;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.core.io.WritingMode;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.loading.FMLPaths;

import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.oblevik.mcmods.lib.LibConfig;
import org.oblevik.mcmods.lib.LibInfo;
import org.oblevik.mcmods.lib.ModIntegration;
import org.oblevik.mcmods.lib.Strings;
import org.oblevik.mcmods.lib.api.mod.FlexibleBoolean;
import org.oblevik.mcmods.lib.api.mod.IModConfig;
import org.oblevik.mcmods.lib.api.mod.IModInfo;

public abstract class ModConfigBase implements IModConfig {

    ///
    /// INTERFACE IMPL
    ///

    public static final boolean isUpsizerPresent() {
        // Each presence check asks the matching ModIntegration entry whether it is loaded and
        // keeps no state of its own.
        return ModIntegration.UPSIZER.isLoaded();
    }

    public static final boolean isVanillaFoodPantryPresent() {
        return ModIntegration.VANILLA_FOODPANTRY.isLoaded();
    }

    public static final boolean isExtendedFoodPantryPresent() {
        return ModIntegration.GARDEN_CALYPSO.isLoaded();
    }

    public static final boolean isSuperBucketsPresent() {
        return ModIntegration.SUPERBUCKETS.isLoaded();
    }

    public static final boolean isSuperBlocksPresent() {
        return ModIntegration.SUPERBLOCKS.isLoaded();
    }

    public static final boolean isSmartHoppersPresent() {
        return ModIntegration.SMARTHOPPERS.isLoaded();
    }

    public static final boolean isArmorUnderwearPresent() {
        return ModIntegration.ARMOR_UNDERWEAR.isLoaded();
    }

    public static final boolean isPinklySheepPresent() {
        return ModIntegration.PINKLYSHEEP.isLoaded();
    }

    ///
    /// GUTS
    ///

    /** Cache and utilities for option/value pairs */
    public static class Option<T,CV extends ForgeConfigSpec.ConfigValue<T>>
        implements Supplier<T> {

        /**
         * Casts the default to Boolean, so it only works on options whose T is Boolean; any other
         * type throws ClassCastException.
         */
        public final boolean DFLT_BOOL() {
            return (Boolean)DFLT;
        }

        /**
         * PROPERTY is the config key, made of prefix plus name: prefix "general." and name "debug"
         * give "general.debug". NAME alone feeds i18n().
         */
        public Option(@Nonnull String n, @Nonnull final String prefix, @Nonnull T ini) {
            this.NAME = n;
            this.PROPERTY = prefix+n;
            this.DFLT = ini;
        }

        public Option(@Nonnull String n, @Nonnull T ini) {
            this(n,"",ini);
        }

        public final T value() {
            // val is null until a define step assigns it, and its get() may also yield null; in
            // either case the default is returned.
            T out = this.val!=null?this.val.get():null;
            return out!=null? out : DFLT; // use default if not ready yet!
        }

        @Override
        public T get() {
            // Unlike value(), the Supplier view always returns the default and never reads val.
            return DFLT;
        }

        public final String NAME;
        public final String PROPERTY;
        public final T DFLT;
        /**
         * Assigned by the code that defines the option on the spec builder, as define_version()
         * does for VERSION.
         */
        public CV val = null;
    }

    public static final Predicate<Object> IS_STRING = t -> t instanceof String;
    public static final Predicate<Object> IS_NONEMPTY_STRING = t -> t instanceof String && !((String)t).isEmpty();
    /**
     * IS_STRING is tested first, so the cast cannot fail; the string passes only if the
     * ResourceLocation parse call returns non-null.
     */
    public static final Predicate<Object> IS_RESOURCE_PATH = IS_STRING.and(t->ResourceLocation.m_135820_((String)t)!=null);
    /**
     * Zero, negatives and non-Integer numbers such as Long all fail.
     */
    public static final Predicate<Object> IS_POSITIVE_INTEGER = t -> (t instanceof Integer)&&((Integer)t)>0;

    protected final String i18n(final Option option) {
        // Translation key for an option: I18N "gui.abc.config." plus NAME "version" gives
        // "gui.abc.config.version".
        return this.I18N + option.NAME;
    }

    private void setUiLang(IModInfo modinfo) {
        // Uses the item id prefix without its trailing underscore, or the mod id when the prefix
        // is empty; prefix "abc_" gives "gui.abc.config.".
        String mnemonic = modinfo.itemid_prefix();
        if (mnemonic.isEmpty()) {
            mnemonic = modinfo.mod_id();
        } else if (mnemonic.endsWith("_")) {
            mnemonic = mnemonic.substring(0, mnemonic.length()-1);
        }
        this.I18N = "gui." + mnemonic+".config.";
    }

    public String I18N = "gui.config."; // translation key prefix, replaced with a mod-specific one in setUiLang()

    /** File this mod uses for all its SMALL and infrequently tracked or changed configuration options. */
    public static final Path getDefaultFile(final IModInfo modinfo, final ModConfig.Type t) {
        // Resolved under the Forge config directory from the mod id alone: mod id "abc" gives
        // "wabbity_abc.toml".
        return FMLPaths.CONFIGDIR.get().resolve("wabbity_"+modinfo.mod_id()+".toml");
    }

    /** If true the common config is loaded right at construction. */
    private final boolean _pre_loaded;

    /** Information about the owning mod */
    protected final IModInfo _modinfo;

    ///
    /// CONFIG SUPPORT
    ///

    public int currentVersion() {
        // define_version() stores this as the default, and validateVersion() compares the file's
        // value against it.
        return 1;
    }

    public int loadedVersion() {
        // Needs define_version() to have run first, because VERSION starts as null. Before the
        // file is loaded it returns the current version default.
        return VERSION.value().intValue();
    }

    /**
     * Stays null until define_version() runs; validateVersion() skips its check while it is null.
     */
    Option<Integer, ForgeConfigSpec.ConfigValue<Integer>> VERSION = null;

    /**
     * Must be called from fullyDefineInternal(), because _spec holds the builder only during
     * fullyDefine().
     */
    protected final void define_version() {
        VERSION = new Option<>("version", "", Integer.valueOf(currentVersion()));
        VERSION.val = _spec.comment("[INTERNAL] Mod configuration version -- DO NOT ALTER, EVER!")
                .define(VERSION.PROPERTY, VERSION.DFLT, IS_POSITIVE_INTEGER);
    }

    /** Subclass responsibility to define all their actual settings here; called from fullyDefine(). */
    protected void fullyDefineInternal() { /* stub */ }

    ///
    /// USER-SERVICEABLE PARTS
    ///

    protected int _loadedCount = 0; // >0 means someone has loaded already

    /**
     * Non-null only during fullyDefine(); subclasses define their options on it from
     * fullyDefineInternal().
     */
    protected @Nullable ForgeConfigSpec.Builder _spec;

    /**
     * Built once in the constructor from the builder that fullyDefine() filled.
     */
    protected @Nonnull ForgeConfigSpec COMMON_CONFIG;

    /** Any subclass may access this cache if they need to. It's cleared automatically at the start of fullyDefine(). */
    protected final Map<String,Object> _cache = new HashMap<>(71);

    public void setRecipeFlagsEarly() {
        // Copies the debug and compat mode settings into the feature flags as "debug_mode" and
        // "compat_mode", setting or clearing each one.
        setRecipeFlag(isDebugMode(), "debug_mode");
        setRecipeFlag(isSuperCompatibilityMode(), "compat_mode");
    }

    ///
    /// GRANULARITY
    ///

    /** Feature flags keyed by feature name:
     * <ul>
     *     <li>If "&lt;feature&gt;.present" is true, the feature is present</li>
     *     <li>If "&lt;feature&gt;.tag" exists, the feature is present as that tag</li>
     * </ul>
     */
    private final Map<String,Object> _builderContext = new HashMap<>();

    /** True if marked present */
    @Override
    public boolean isPresent(@Nonnull final String feature) {
        // Only a stored Boolean true counts; a missing key or any other value reads as absent.
        return Boolean.TRUE.equals(_builderContext.get(feature + ".present"));
    }

    /** Feature flags set so far. */
    public final Map<String,Object> builderContext() {
        // Returns the live map, so changes made through it show up in isPresent() and
        // getPresentAs().
        return _builderContext;
    }

    public @Nullable String getPresentAs(@Nonnull final String feature) {
        final Object value = _builderContext.get(feature + ".tag");
        // Any stored object is turned into text with String.valueOf; the result is null only when
        // no tag key exists.
        return value==null?null:String.valueOf(value);
    }

    protected final void setRecipeFlag(boolean b, final String recipe_id) {
        // true marks the feature present; false removes both its present and its tag entries.
        if (b) {
            setPresent(recipe_id);
        } else {
            setNotPresent(recipe_id);
        }
    }

    /** Marks the given feature as present if not blank. */
    public void setPresent(@Nonnull final String feature) {
        // A null, empty or whitespace-only name is ignored. Any other name is stored untrimmed.
        if (StringUtils.trimToNull(feature)!=null) {
            _builderContext.put(feature+".present", true);
        }
    }

    public void setNotPresent(@Nonnull final String feature) {
        // Removes both keys, so a feature set through setPresentAs() loses its tag as well.
        _builderContext.remove(feature+".present");
        _builderContext.remove(feature+".tag");
    }

    public void setPresentAs(final String feature, final String as) {
        // Unlike setPresent(), there is no blank check here; the tag is stored as given.
        _builderContext.put(feature+".present", true);
        _builderContext.put(feature + ".tag", as);
    }

    /**
     * Does the config value exist and currently have a value; false if reading it fails.
     */
    protected final boolean isDefined(ForgeConfigSpec.ConfigValue<?> cv) {
        try {
            // Any Throwable raised while reading the value is swallowed and reported as false.
            return cv!=null && cv.get()!=null;
        } catch (Throwable ignored) {
            return false;
        }
    }

    ///
    /// VALUE LISTENERS
    ///

    /**
     * True once the config has been loaded at least once.
     */
    @Override
    public boolean isLoaded() { return _loadedCount > 0; }

    /**
     * Are name-space tags all in place and ready for reference. Delegates to the library config.
     * @see #isLoaded()
     */
    @Override
    public boolean tagsLoaded() { return (this==LibConfig.getInstance()) ? false : LibConfig.getInstance().tagsLoaded(); }

    @Override
    public boolean isAllowed(@Nonnull String option, boolean defaultValue) {
        // The option text itself is parsed as a boolean word: "yes" or "true" give true, "off"
        // gives false, and unrecognised text returns defaultValue.
        final Boolean placeholder = BooleanUtils.toBooleanObject(option);
        return placeholder!=null ? placeholder.booleanValue() : defaultValue;
    }

    @Override
    public final boolean isPreloaded() { return _pre_loaded; }

    @Override
    public void changed() { /* stub */ }

    /** Defines all settings on the given builder by calling fullyDefineInternal(). */
    protected void fullyDefine(final int currentVersion, @Nonnull final ForgeConfigSpec.Builder wrapper) {
        // _spec is set before fullyDefineInternal() runs and is cleared in finally, so it is null
        // again afterwards even if a subclass throws. The cache is emptied first so no values from
        // an earlier definition survive.
        LibInfo.LOG.debug("Config definition (S) for {}", _modinfo.mod_id());
        _spec = wrapper; // hand-off to _sub_classes at least
        this._cache.clear();
        try {
            this.fullyDefineInternal();
        } finally {
            this._spec = null;
        }
        LibInfo.LOG.debug("Config definition (E) for {}", _modinfo.mod_id());
    }

    protected void validateVersion(final CommentedFileConfig rawconfig) {
        if (VERSION!=null) {
            // 9999 is the fallback when the key is missing. A String value is parsed, keeping 9999
            // if it is not numeric, and any other type is only logged.
            int v_load = 9999;
            Object o = rawconfig.get(VERSION.PROPERTY);
            if (o!=null) {
                if (o instanceof Integer) v_load = ((Number) o).intValue(); else
                    if (o instanceof String) v_load = NumberUtils.toInt((String)o, v_load); else
                        LibInfo.LOG.warn("Incompatible version found for {} -> {}. Must be an integer!", _modinfo.mod_id(), o);
            }
            if (v_load != currentVersion()) {
            }
        }
    }

    protected ModConfigBase(@Nonnull final IModInfo modinfo) {
        // Early loading is decided by the mod info for the COMMON type. Without it the spec is
        // built, but no file is bound or registered.
        final ModConfig.Type tCOMMON = ModConfig.Type.COMMON;
        _modinfo = modinfo;
        setUiLang(modinfo);
        _pre_loaded = modinfo.hasEarlyConfigLoad(tCOMMON);
        final ForgeConfigSpec.Builder spec_builder = new ForgeConfigSpec.Builder();
        // Definition must finish before build(), since build() works from what the builder holds
        // at that point.
        fullyDefine(modinfo.config_version(), spec_builder);
        COMMON_CONFIG = spec_builder.build();
        if (_pre_loaded) {
            final Path path = getDefaultFile(modinfo, tCOMMON);
            // Registration with Forge is optional; the file is bound and loaded directly below in
            // either case.
            if (useForgeTracking()) {
                ModLoadingContext.get().registerConfig(tCOMMON, COMMON_CONFIG, path.toString());
            }
            // The file config syncs its writes, saves automatically and replaces the file when
            // writing.
            final CommentedFileConfig configData = CommentedFileConfig.builder(path).sync().autosave().writingMode(WritingMode.REPLACE).build();
            configData.load();
            // The version is checked against the raw file before the file is attached to the spec.
            validateVersion(configData);
            COMMON_CONFIG.setConfig(configData);
            // Marks the config as loaded, which isLoaded() then reports.
            _loadedCount++;
        } // else, continue but don't register anything
    }

    //
    // RandomUtility funcs
    //

    protected static final boolean _getBooleanOrDefault(@Nullable final String config_value, boolean default_value) {
        // Text that Strings.isDefaultValue accepts, or that BooleanUtils cannot parse, yields
        // default_value; "on" gives true.
        Boolean b = null;
        if (Strings.isDefaultValue(config_value)) {
            b = default_value;
        } else {
            b = BooleanUtils.toBooleanObject(config_value);
            if (b==null) b = default_value;
        }
        return b;
    }

    protected static final int _getIntegerOrDefault(@Nullable final String config_value, int default_value) {
        Integer i = null;
        // "12" gives 12, while "abc" or a default marker gives default_value.
        if (Strings.isDefaultValue(config_value)) {
            i = default_value;
        } else {
            i = NumberUtils.toInt(config_value, default_value);
        }
        return i;
    }

    protected static final int _getIntegerOrDefault(@Nullable final String config_value, int default_value, int min_value, int max_value) {
        return Mth.m_14045_(_getIntegerOrDefault(config_value, default_value), min_value, max_value);
    }

    @Nullable
    protected static final FlexibleBoolean _getFlexibleOrNull(@Nullable String config_value) {
        FlexibleBoolean v;
        // Unlike the other helpers there is no default argument: unparsable text reaches
        // FlexibleBoolean.from as null.
        if (Strings.isDefaultValue(config_value)) {
            v = FlexibleBoolean.DEFAULT;
        } else {
            v = FlexibleBoolean.from(BooleanUtils.toBooleanObject(config_value));
        }
        return v;
    }

    /**
     * A shared empty result that also serves as the toArray type template.
     */
    protected static final ResourceLocation[] _NO_RESOURCE_IDS = new ResourceLocation[0];

    protected static final ResourceLocation[] _asResourceLocations(@Nonnull final String[] config_values) {
        ArrayList<ResourceLocation> values = new ArrayList<>();
        for (final String id : config_values) {
            // Drops blank entries and ids for which the parse returns null; the valid ids keep
            // their order and any duplicates.
            String s = StringUtils.trimToNull(id);
            if (s!=null) {
                final ResourceLocation r = ResourceLocation.m_135820_(s);
                if (r!=null) values.add(r);
            }
        }
        return values.isEmpty()? _NO_RESOURCE_IDS : values.toArray(_NO_RESOURCE_IDS);
    }

    protected static final ResourceLocation[] _asResourceLocations(@Nonnull final Collection<? extends String> config_values) {
        // Unlike the array form, entries are not trimmed, and collecting into a set drops
        // duplicates without keeping order.
        return config_values.stream().map(s -> ResourceLocation.m_135820_(s)).filter(r -> r != null).collect(Collectors.toSet()).toArray(_NO_RESOURCE_IDS);
    }
}

/*
 * Base for a mod's Forge configuration. The constructor builds a ForgeConfigSpec by handing a
 * builder to fullyDefine, and subclasses fill it in through fullyDefineInternal, using Option
 * holders and define_version/define_marker while _spec_b is set. For non-server types the mod
 * marks for early load, it also opens the TOML file itself, checks the stored version and binds
 * the spec to that file. Alongside the spec it keeps a cache of computed values and a builder
 * context of feature flags, which onChanged clears and rebuilds. Static helpers turn raw strings
 * into booleans, ints, FlexibleBoolean values and resource ids, falling back to defaults.
 */
package org.oblevik.mcmods.lib.impl.mod;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.core.io.WritingMode;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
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
import org.apache.commons.lang3.RandomStringUtils;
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

    /**
     * These are validators for ForgeConfigSpec define calls. IS_RESOURCE_PATH accepts a string
     * only when ResourceLocation.m_135820_ gives a non-null result for it.
     */
    public static final Predicate<Object> IS_STRING = o -> (o instanceof String);
    public static final Predicate<Object> IS_NONEMPTY_STRING = o -> (o instanceof String && !((String)o).isEmpty());
    public static final Predicate<Object> IS_RESOURCE_PATH = IS_STRING.and(o -> (ResourceLocation.m_135820_((String)o) != null));
    public static final Predicate<Object> IS_POSITIVE_INTEGER = o -> (o instanceof Integer && ((Integer)o) > 0);

    /**
     * Holds one option: its short NAME (used for UI keys), its PROPERTY key in the spec (prefix
     * plus NAME, so prefix 'x.' and name 'y' give 'x.y'), its default, and the spec value once it
     * is defined.
     */
    public static class Option<T, CV extends ForgeConfigSpec.ConfigValue<T>> implements Supplier<T> {
        public final String NAME;
        public final String PROPERTY;
        public final T DFLT;
        /**
         * Casts the default, so this only works for options whose default is a Boolean; any other
         * type throws a ClassCastException.
         */
        public final boolean DFLT_BOOL() { return (boolean)DFLT; }
        public CV val = null;
        public Option(@Nonnull String n, @Nonnull String prefix, @Nonnull T ini) {
            this.NAME = n;
            this.PROPERTY = prefix+n;
            this.DFLT = ini;
        }
        public Option(@Nonnull String n, @Nonnull T ini) {
            this(n, "", ini);
        }
        /**
         * Falls back to DFLT both when no spec value is attached and when the spec value yields
         * null.
         */
        public final T value() {
            T out = (this.val!=null) ? this.val.get() : null;
            return (out!=null) ? out : this.DFLT;
        }
        /**
         * Any RuntimeException thrown while reading the spec value is turned into the default
         * instead of reaching the caller.
         */
        public final T safevalue() {
            T out = null;
            try {
                out = value();
            } catch (RuntimeException early) {
                out = this.DFLT;
            }
            return out;
        }
        @Override
        public T get() {
            return this.DFLT;
        }
    }

    public String I18N = "gui.config.";
    /**
     * Uses the item id prefix with one trailing underscore dropped, or the mod id when the prefix
     * is empty; for example, prefix 'abc_' gives 'gui.abc.config.'.
     */
    private void setUiLang(IModInfo modinfo) {
        String mnemonic = modinfo.itemid_prefix();
        if (mnemonic.isEmpty()) mnemonic = modinfo.mod_id();
        else if (mnemonic.endsWith("_")) mnemonic = mnemonic.substring(0,mnemonic.length()-1);
        this.I18N = "gui."+mnemonic+".config.";
    }

    public static final Path getLegacyFile(IModInfo modinfo, net.minecraftforge.fml.config.ModConfig.Type t) {
        String file = "wabbity_"+modinfo.mod_id()+".toml";
        return FMLPaths.CONFIGDIR.get().resolve(file);
    }

    /**
     * Builds '<mod id>-<type in lower case>.toml' in the config directory; for example, mod id
     * 'mymod' with type COMMON gives 'mymod-common.toml'.
     */
    public static final Path getCommonFile(IModInfo modinfo, net.minecraftforge.fml.config.ModConfig.Type t) {
        String file = modinfo.mod_id()+ '-' +t.name().toLowerCase(Locale.ROOT)+".toml";
        return FMLPaths.CONFIGDIR.get().resolve(file);
    }

    protected ModConfigBase(net.minecraftforge.fml.config.ModConfig.Type configType, @Nonnull IModInfo modinfo) {
        this._modinfo = modinfo;
        this._type = Objects.requireNonNull(configType, "config type");
        setUiLang(modinfo);
        // Server configs are never loaded early here, whatever the mod info says.
        this._pre_loaded = configType!= ModConfig.Type.SERVER && modinfo.hasEarlyConfigLoad(configType);
        ForgeConfigSpec.Builder spec_b = new ForgeConfigSpec.Builder();
        // This runs from the constructor, so subclass field initializers have not yet run when
        // fullyDefineInternal is called. The spec must be complete before build().
        fullyDefine(configType, modinfo.config_version(), spec_b);
        this.SPEC = spec_b.build();

        if (this._pre_loaded) {
            Path path = modinfo.useLegacyConfigNames() ? getLegacyFile(modinfo, configType) : getCommonFile(modinfo, configType);
            // The file is loaded directly below either way; registering here additionally gives
            // Forge the same path.
            if (useForgeTracking()) {
                ModLoadingContext.get().registerConfig(configType, this.SPEC, path.toString());
            }
            // A synchronised, auto-saving file config that replaces the file on write. It is
            // loaded and version-checked before the spec is bound, so with failIfInvalidVersion()
            // true, a version mismatch stops construction before any value is bound.
            final CommentedFileConfig configData = CommentedFileConfig.builder(path)
                    .sync()
                    .autosave()
                    .writingMode(WritingMode.REPLACE)
                    .build();
            configData.load();
            validateVersion(configData);
            this.SPEC.setConfig(configData);
            // Counts loads: isLoaded() treats any count above zero as loaded, and onChanged sets
            // the count to 2 on a full change.
            this._loadedCount++;
        }
    }

    @Override
    @Nonnull
    public final ForgeConfigSpec getSPEC() {
        return this.SPEC;
    }

    /**
     * Registers this configuration with Forge/FML under its config type using the default file name.
     */
    protected final void autoregister() {
        ModLoadingContext.get().registerConfig(this._type, this.SPEC);
    }

    @Nonnull
    public final ModConfig.Type configType() {
        return this._type;
    }

    @Override
    public final boolean isPreloaded() {
        return this._pre_loaded;
    }

    @Override
    public boolean isLoaded() {
        return (this._loadedCount>0);
    }

    @Override
    public boolean tagsLoaded() {
        // The library's own config answers false; every other config defers to it.
        if (this==LibConfig.getInstance()) return false;

        return LibConfig.getInstance().tagsLoaded();
    }

    public static final boolean isUpsizerPresent() { return ModIntegration.UPSIZER.isLoaded(); }

    public static final boolean isPersonalEffectsPresent() { return ModIntegration.PERSONAL_EFFECTS.isLoaded(); }

    public static final boolean isVanillaFoodPantryPresent() { return ModIntegration.VANILLA_FOODPANTRY.isLoaded(); }

    public static final boolean isSuperBucketsPresent() { return ModIntegration.SUPERBUCKETS.isLoaded(); }

    public static final boolean isSuperBlocksPresent() { return ModIntegration.SUPERBLOCKS.isLoaded(); }

    public static final boolean isSmartHoppersPresent() { return ModIntegration.SMARTHOPPERS.isLoaded(); }

    public static final boolean isArmorUnderwearPresent() { return ModIntegration.ARMOR_UNDERWEAR.isLoaded(); }

    public static final boolean isGardenCalypsoPresent() { return ModIntegration.GARDEN_CALYPSO.isLoaded(); }

    public static final boolean isPinklySheepPresent() { return ModIntegration.PINKLYSHEEP.isLoaded(); }

    public static final boolean isCraftedStorageBeingDisplayed() {
        return (isSuperBlocksPresent() || isGardenCalypsoPresent());
    }

    /**
     * Gets string prefixed by base localization identifier for config ui.
     */
    protected final String i18n(Option option) {
        // For example, I18N 'gui.abc.config.' with option name 'speed' gives
        // 'gui.abc.config.speed'.
        return this.I18N + option.NAME;
    }

    /**
     * For F in [T,F,DEFAULT]
     */
    protected static final boolean _getBooleanOrDefault(@Nullable String config_value, boolean default_value) {
        Boolean b = null;
        // Strings.isDefaultValue decides when the default applies directly; otherwise, text that
        // BooleanUtils cannot map to true or false, such as 'maybe', also gives the default.
        if (Strings.isDefaultValue(config_value)) {
            b = default_value;
        } else {
            b = BooleanUtils.toBooleanObject(config_value);
            if (b==null) {
                b = default_value;
            }
        }
        return b;
    }

    /**
     * For F in [I,INVALID,DEFAULT]
     */
    protected static final int _getIntegerOrDefault(@Nullable String config_value, int default_value) {
        Integer i = null;
        if (Strings.isDefaultValue(config_value)) {
            i = default_value;
        } else {
            // Text that cannot be parsed falls back too: '12' gives 12, while 'abc' gives
            // default_value.
            i = NumberUtils.toInt(config_value, default_value);
        }
        return i;
    }

    /**
     * For F in [I, BOUNDED, DEFAULT]
     */
    protected static final int _getIntegerOrDefault(@Nullable String config_value, int default_value, int min_value, int max_value) {
        return Mth.m_14045_(_getIntegerOrDefault(config_value, default_value), min_value, max_value);
    }

    @Nullable
    protected static final FlexibleBoolean _getFlexibleOrNull(@Nullable String config_value) {
        FlexibleBoolean v;
        if (Strings.isDefaultValue(config_value)) {
            v = FlexibleBoolean.DEFAULT;
        } else {
            // Text that BooleanUtils does not recognise reaches FlexibleBoolean.from as null.
            v = FlexibleBoolean.from(BooleanUtils.toBooleanObject(config_value));
        }
        return v;
    }

    protected static final ResourceLocation[] _NO_RESOURCE_IDS = new ResourceLocation[0];

    /**
     * Blank entries are skipped, each remaining entry is trimmed, and entries that m_135820_
     * rejects are dropped. Order and duplicates are kept, and an empty result returns the shared
     * empty array.
     */
    protected static final ResourceLocation[] _asResourceLocations(@Nonnull String[] config_values) {
        ArrayList<ResourceLocation> values = new ArrayList<>();
        for (String id : config_values) {
            String s = StringUtils.trimToNull(id);
            if (s!=null) {
                ResourceLocation r = ResourceLocation.m_135820_(s);
                if (null!=r) values.add(r);
            }
        }
        return values.isEmpty() ? _NO_RESOURCE_IDS : values.toArray(_NO_RESOURCE_IDS);
    }

    /**
     * Unlike the array form, this does not trim entries, and collecting into a set drops
     * duplicates without keeping the input order.
     */
    protected static final ResourceLocation[] _asResourceLocations(@Nonnull Collection<? extends String> config_values) {
        return config_values.stream()
                .map(ResourceLocation::m_135820_)
                .filter(Objects::nonNull)
                .collect(Collectors.toSet())
                .toArray(_NO_RESOURCE_IDS);
    }

    @Override
    public boolean isAllowed(@Nonnull String optionValue, boolean defaultValue) {
        // Unrecognised text such as 'maybe' gives defaultValue.
        final Boolean placeholder = BooleanUtils.toBooleanObject(optionValue);
        return placeholder!=null ? placeholder : defaultValue;
    }

    /**
     * Subclasses store derived values here. With the default onChanged predicate only
     * ForgeConfigSpec.ConfigValue entries survive a change, and fullyDefine empties the whole map.
     */
    protected final Map<String, Object> _cache = new HashMap<>(71); //avoid lots of resizes
    protected @Nonnull Map<String, Object> computeCache() {
        return this._cache;
    }

    /**
     * Feature flags are keyed as '<feature>.present' (true) and '<feature>.tag' (the name the
     * feature is present as). They are cleared on a full change and refilled by initRecipeFlags.
     */
    private final Map<String, Object> _builderContext = new HashMap<>();
    public final @Nonnull Map<String, Object> builderContext() { return this._builderContext; };

    @Override
    public boolean isPresent(@Nonnull String feature) {
        return Boolean.TRUE.equals(this._builderContext.get(feature+".present"));
    }

    public void setPresent(@Nonnull String feature) {
        // Blank names are ignored, so no flag is stored for them.
        if (StringUtils.trimToNull(feature)!=null) {
            this._builderContext.put(feature + ".present", true);
        }
    }

    /**
     * Removes both keys, so afterwards isPresent is false and getPresentAs returns null.
     */
    public void setNotPresent(@Nonnull String feature) {
        this._builderContext.remove(feature+".present");
        this._builderContext.remove(feature+".tag");
    }

    @Nullable
    public String getPresentAs(@Nonnull String feature) {
        Object value = this._builderContext.get(feature+".tag");
        return (value==null ? null : String.valueOf(value));
    }

    public void setPresentAs(String feature, String as) {
        this._builderContext.put(feature+".present", true);
        this._builderContext.put(feature+".tag", as);
    }

    protected final void setRecipeFlag(boolean b, String recipe_id) {
        if (b) {
            this.setPresent(recipe_id);
        } else {
            this.setNotPresent(recipe_id);
        }
    }

    /**
     * Any throwable raised while reading the value counts as undefined.
     */
    protected final boolean isDefined(ForgeConfigSpec.ConfigValue<?> cv) {
        try {
            return (cv!=null && cv.get()!=null);
        } catch (Throwable ignored) {
            return false;
        }
    }

    //--- Versioning ------------------------------------------------------------

    /**
     * Sublclasses should define a version higher than its parent.
     */
    public int currentVersion() { return 1; }
    //note: encoded as property in spec
    Option<Integer, ForgeConfigSpec.ConfigValue<Integer>> VERSION = null;
    /**
     * Only valid after define_version() has run during definition; otherwise VERSION is null and
     * this throws a NullPointerException.
     */
    public final int loadedVersion() { return VERSION.value(); }
    /**
     * Defines an encoded version to insure user config matches what the mod expects.
     */
    protected final void define_version() {
        // The stored default is currentVersion(), so a freshly written file records the subclass's
        // version. The validator accepts only positive integers.
        VERSION = new Option<>("version", "", currentVersion());
        VERSION.val = this._spec_b
            .comment("[INTERNAL] Mod configuration version -- DO NOT ALTER, EVER!")
            .define(VERSION.PROPERTY, VERSION.DFLT, IS_POSITIVE_INTEGER);
    }

    //--- Instancing ------------------------------------------------------------
    /**
     * Returns the configured instance marker, or this instance's random marker if none is defined.
     */
    @Nonnull
    protected final String currentMarker() {
        // Without define_marker(), this falls back to the random per-instance marker of 8 to 23
        // printable ASCII characters.
        return (MARKER!=null ? MARKER.safevalue() : _shared_marker);
    }

    Option<String, ForgeConfigSpec.ConfigValue<String>> MARKER = null;
    protected final void define_marker() {
        MARKER = new Option<>("instance", "*DFLT*");
        MARKER.val = _spec_b
                .comment("[INTERNAL] Configuration instance identifier for debugging!")
                .define(MARKER.PROPERTY, MARKER.DFLT);
    }

    protected final IModInfo _modinfo;
    protected final net.minecraftforge.fml.config.ModConfig.Type _type;
    private final boolean _pre_loaded;
    protected int _loadedCount = 0;
    @Nullable protected ForgeConfigSpec.Builder _spec_b;       //only non-null during definition

    protected void fullyDefineInternal() { }

    @Nonnull protected final ForgeConfigSpec SPEC;

    protected final String _shared_marker = RandomStringUtils.randomAscii(8, 24);

    /**
     * Called on each full change; it publishes debug and compatibility mode as the 'debug_mode'
     * and 'compat_mode' features so they can be checked with isPresent.
     */
    public void initRecipeFlags() {
        setRecipeFlag(isDebugMode(), "debug_mode");
        setRecipeFlag(isSuperCompatibilityMode(), "compat_mode");
    }

    protected void fullyDefine(ModConfig.Type configType, int currentVersion, @Nonnull ForgeConfigSpec.Builder builder)
    {
        LibInfo.LOG.debug("{} config definition (S) for {}", configType, _modinfo.mod_id());
        // The builder is visible through _spec_b only while fullyDefineInternal runs. The finally
        // resets it even if definition throws, so calling define_version or define_marker later
        // fails with a NullPointerException.
        this._spec_b = builder;
        this._cache.clear();
        try {
            fullyDefineInternal();
        } finally {
            this._spec_b = null;
        }
        LibInfo.LOG.debug("{} config definition (E) for {}", configType, _modinfo.mod_id());
    }

    private boolean _dontSave;
    protected void validateVersion(CommentedFileConfig rawconfig) {
        if (VERSION!=null) {
            final int v_load;
            // Reads the raw file value rather than the spec, because this runs before the spec is
            // bound to the file.
            Object o = rawconfig.get(VERSION.PROPERTY);
            // Integers are taken as they are. Strings are parsed with 9999 as the fallback, so
            // 'abc' gives 9999, and any other type also gives 9999 with a warning.
            if (o!=null) {
                if (o instanceof Integer) v_load = (int)o;
                else if (o instanceof String)
                    v_load = NumberUtils.toInt((String)o, 9999);
                else {
                    v_load = 9999;
                    LibInfo.LOG.warn("Incompatible version found for {} -> {}. Must be an integer!", _modinfo.mod_id(), o);
                }
            } else {
                v_load = currentVersion(); //missing version is treated as current
            }
            // On a mismatch the flag is set first, so invalidVersion() is already true when
            // failIfInvalidVersion() is consulted; if that returns false, only an error is logged
            // and loading continues.
            if (v_load!=currentVersion()) {
                this._dontSave = true;
                if (invalidVersion() && failIfInvalidVersion()) {
                    throw new IllegalStateException("Incompatible configuration version '" + v_load + "' found for " + _modinfo.mod_id() + "; replace or correct!");
                } else
                    LibInfo.LOG.error("Incompatible version '{}' found for {}.", v_load, _modinfo.mod_id());
            }
        }
    }

    @Override
    public boolean invalidVersion() {
        return (VERSION!=null && this._dontSave);
    }

    /**
     * Whether an incompatible config version should fail loading instead of only being logged.
     */
    protected boolean failIfInvalidVersion() {
        return false;
    }

    protected static final boolean notConfigValue(Map.Entry<String, Object> cacheObject) {
        return !(cacheObject.getValue() instanceof ForgeConfigSpec.ConfigValue);
    }
    protected static final boolean isFullChange(String how) {
        // A full change is either what Strings.isAllValue(how, false) accepts or the literal
        // '_all_'.
        return Strings.isAllValue(how, false) || "_all_".equals(how);
    }
    /**
     * Selects the cache entries to drop when the config changes; by default every non-config-value entry.
     */
    protected Predicate<Map.Entry<String, Object>> shouldRemoveOnChange() {
        return ModConfigBase::notConfigValue;
    }
    /**
     * Called after the config has changed; clears computed state and, on a full change, rebuilds the recipe flags.
     */
    @Override
    public void onChanged(String how) {
        final boolean fullLoad = isFullChange(how);
        if (fullLoad) {
            builderContext().clear();
        }
        // Runs on every change, while the builder context is cleared only on a full change.
        computeCache().entrySet().removeIf(shouldRemoveOnChange());
        if (fullLoad) {
            // Marks the config as loaded even if it never went through the constructor's load
            // path, then refills the cleared builder context.
            this._loadedCount = 2;
            initRecipeFlags();
        }
    }

}

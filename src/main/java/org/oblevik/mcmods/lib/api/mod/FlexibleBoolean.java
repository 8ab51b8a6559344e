package org.oblevik.mcmods.lib.api.mod;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraftforge.common.ForgeConfigSpec;

import org.apache.commons.lang3.BooleanUtils;
import org.oblevik.mcmods.lib.Strings;

/**
 * Intended to be used in place of Boolean value types for config options, recipes and other flag-type
 * definitions. The flexibility comes from mapping this value analogous to the following logic:
 *
 * <ul>
 *   <li><b>TRUE</b> to true or yes values; and</li>
 *   <li><b>FALSE</b> to false or no values; and</li>
 *   <li><b>DEFAULT</b> to unset, undefined, or use current default values.</li>
 * </ul>
 *
 * @see BooleanUtils
 * @see Boolean
 */
public enum FlexibleBoolean {

    FALSE("false"),
    TRUE("true"),
    DEFAULT("*DEFAULT*");

    /**
     * Order matches the constants above. This is the full set a Forge config entry may hold, so a
     * new constant must also be added here.
     */
    public static final Collection<String> ACCEPTABLE_VALUES = Collections.unmodifiableList(
            Arrays.asList(FALSE.setting(),TRUE.setting(),DEFAULT.setting())
    );

    public final String setting() {
        return _value_lc;
    }

    /**
     * DEFAULT is the only undefined state. Callers fall back to their own default for it.
     */
    public final boolean isDefined() {
        return this==TRUE || this==FALSE;
    }

    public static final boolean isDefined(@Nullable FlexibleBoolean v) {
        return v!=null && v.isDefined();
    }

    public final boolean asbool() {
        return this==TRUE;
    }

    /**
     * Null and DEFAULT both yield d. For example, asbool(DEFAULT,true) is true and
     * asbool(FALSE,true) is false.
     */
    public static final boolean asbool(@Nullable FlexibleBoolean v, boolean d) {
        return isDefined(v)?v.asbool():d;
    }

    /** Intended specifically to work with Forge Config systems. */
    public static final ForgeConfigSpec.ConfigValue<String> define(String name, ForgeConfigSpec.Builder sb) {
        // New entries start at the DEFAULT text, so an untouched setting reads as undefined rather
        // than false.
        return sb.defineInList(name, DEFAULT.setting(), ACCEPTABLE_VALUES);
    }

    /** Use this to read config value to support use beyond Forge Config... */
    @Nullable
    public static final FlexibleBoolean fromLString(String s) {
        // Returns null, not DEFAULT, for null or unrecognised text, so callers can tell bad input
        // from an explicit default.
        if (s!=null) {
            if (Strings.isDefaultValue(s,false)) return DEFAULT;
            // The default check runs first, so text it accepts never reaches boolean parsing. The
            // library returns its shared TRUE/FALSE constants or null, which is why the identity
            // tests below are enough.
            final Boolean b = BooleanUtils.toBooleanObject(s);
            if (b==Boolean.TRUE) return TRUE;
            if (b==Boolean.FALSE) return FALSE;
        }
        return null;
    }

    @Nullable
    public static final FlexibleBoolean from(@Nullable Boolean b, @Nullable FlexibleBoolean null_value) {
        // null_value is returned only for a null Boolean. The one-argument form passes null here.
        return b==null ? null_value : (Boolean.TRUE.equals(b)?TRUE:FALSE);
    }

    @Nullable
    public static final FlexibleBoolean from(@Nullable Boolean b) {
        return from(b,null);
    }

    @Nonnull
    public static final FlexibleBoolean of(boolean b) {
        return b?TRUE:FALSE;
    }

    private final String _value_lc;

    FlexibleBoolean(String id) {
        _value_lc = id;
    }
}

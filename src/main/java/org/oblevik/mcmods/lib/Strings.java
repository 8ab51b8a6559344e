package org.oblevik.mcmods.lib;

import java.util.IllegalFormatException;
import java.util.Locale;
import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

import org.apache.commons.lang3.StringUtils;

/**
 * Translations, text compositing and more.
 */
public final class Strings {
    /**
     * Denotes when no letter is set.
     * @see #QUALITY_CHAR
     */
    public static final char NO_CHAR = 0;
    /**
     * An 'X' like character.
     */
    public static final char MULTIPLY_CHAR = (char)215;
    /**
     * An downward arrow pointing glyph.
     */
    public static final char DOWN_ARROW_CHAR = (char)8595;
    /**
     * An upward arrow pointing glyph.
     */
    public static final char UP_ARROW_CHAR = (char)8593;
    /**
     * An rightward pointing caret (bracket).
     */
    public static final char RIGHTWARD_CARET = (char)8250;
    /**
     * A QUALITY_CHAR (letter) sparkly like glyph.
     * @see #NO_CHAR
     */
    public static final char QUALITY_CHAR = (char)10022;
    /**
     * Encoding for a "poor quality" sparkly: a heavy 'X' like glyph.
     */
    public static final char POOR_QUALITY_CHAR = (char)10006;
    /**
     * Encoding for an unknown sparkly version is a question mark-exclamation point pairing.
     * @see #QUALITY_CHAR
     * @see #POOR_QUALITY_CHAR
     */
    public static final char UNKN_QUALITY_CHAR = (char)8264;
    /**
     * A superscript one footnote glyph.
     */
    public static final char FOOTNOTE1_CHAR = (char)185;
    /**
     * A superscript two footnote glyph.
     */
    public static final char FOOTNOTE2_CHAR = (char)178;
    /**
     * String form of {@link #FOOTNOTE1_CHAR}.
     */
    public static final String FOOTNOTE1_MARK = "\u00b9";
    /**
     * String form of {@link #FOOTNOTE2_CHAR}.
     */
    public static final String FOOTNOTE2_MARK = "\u00b2";
    /**
     * Translation key prefix for tooltips.
     */
    private static final String _TT = "carrots.tooltip.";
    /**
     * Marker value for "use the default" settings.
     * @see #__DEFAULT_SAFEVAL
     * @see #isDefaultValue(String, boolean)
     * @see #__DEFAULT_VAL_SETTINGS()
     */
    public static final String __DEFAULT_VAL = "*"+"DEFAULT"+"*";
    /**
     * Filename-safe value for use with {@link #__DEFAULT_VAL}.
     * <strong>NOTE</strong>: These values should <strong>never</strong> be shown directly to end users!
     * @see #__NONE_SAFEVAL
     */
    public static final String __DEFAULT_SAFEVAL = "_default_";
    /**
     * Marker value for "no default" settings.
     * @see #__NONE_SAFEVAL
     */
    public static final String __NONE_VAL = "*"+"NONE"+"*";
    /**
     * Filename-safe value for use with {@link #__NONE_VAL}.
     * @see #__DEFAULT_SAFEVAL
     */
    public static final String __NONE_SAFEVAL = "_none_";
    /**
     * Filename-safe value for 'all'.
     * <strong>NOTE</strong>: These values should <strong>never</strong> be shown directly to end users!
     * @see #__DEFAULT_SAFEVAL
     * @see #__NONE_SAFEVAL
     */
    public static final String __ALL_SAFEVAL = "_all_";
    /**
     * Literal key value for 'all'. <strong>NOTE</strong>: These values should <strong>never</strong> be shown directly
     * to end users!
     * @see #__ALL_SAFEVAL
     * @see #__DEFAULT_SAFEVAL
     * @see #__NONE_SAFEVAL
     */
    public static final String __ALL_VAL = "_all_";
    //this tracks the default tooltip gui menu width limit in letters for when we automatically shrink/truncate for better fit
    public static final int MAX_MENU_WIDTH = 33;
    //the maximum number of inventory items we'll show to the player when displaying
    public static final int MAX_DISPLAY_ITEM_COUNT = 10;

    /**
     * The <code>toString</code> that won't throw exceptions and also shows unknown thing class.
     * @param of thing to convert to string
     * @param ds custom default value if exception (NULL equals use exception simple name)
     */
    public static final String safe(Object of,@Nullable String ds) {
        // String.valueOf turns a null argument into the text "null", so only a throwing toString
        // reaches the catch. Catching Throwable also absorbs Errors raised inside toString.
        try {
            return String.valueOf(of);
        } catch (Throwable igX) {
            // With no custom default the caller sees the failure's simple class name, e.g.
            // "NullPointerException", so the cause stays visible in logs and UI text.
            return ds==null ? igX.getClass().getSimpleName() : ds;
        }
    }

    /**
     * The <code>toString</code> that won't throw exceptions and also shows unknown thing class. Identical to {@code safe(*,null)}.
     * @see Strings#safe(Object, String)
     */
    public static final String safe(Object of) {
        return safe(of,(String)null);
    }

    /**
     * Retrieves the <code>key</code> translation. If not setup, this function returns
     * the input key as the value.
     */
    public static final String translate(String key) {
        // Looks the key up against whichever language is active when called, so results can differ
        // after a language switch.
        return Language.m_128107_().m_6834_(key);
    }

    /**
     * Retrieve the specified <code>key</code> translation, or if not found return the <code>defaultValue</code>. A 'not-found'
     * translation is either where the key <strong>is</strong> equal to the translated value, or the translated value is blank.
     * @param key unique ID for the translation
     * @param defaultValue text to return if translation is <strong>not</strong> found
     */
    public static final String translateDefault(String key,String defaultValue) {
        String out = translate(key);
        // A missing translation comes back as the key itself, so key equality is the not-found
        // test. A blank value also counts as missing, e.g. "carrots.x" mapped to "  " yields
        // defaultValue.
        return (!key.equals(out) && !StringUtils.isBlank(out)) ?             out : defaultValue;
    }

    /**
     * Retrieves a specific translation string formatted with the given values. See discussion on @{link Strings#translate(String)}
     * for behavior when the <code>key</code> is not found. <strong>WARNING</strong> To avoid throwing/propagating exceptions, we
     * catch issues with formatting and will return the translation <code>key</code> as a fallback.
     * @param key unique string ID
     * @param data objects to pass into format specifiers in the returned translation value
     */
    public static final String translateFormatted(String key, Object... data) {
        // When the key is untranslated, raw is the key, and the key itself is run through
        // String.format.
        String raw = translate(key);
        try {
            return String.format(raw,data);
        } catch (IllegalFormatException fmtX) {
            // On a bad specifier, e.g. "%d" fed a String, the key is returned rather than the
            // unformatted translation.
            return key;
        }
    }

    /**
     * Retrieve the specified <code>key</code> translation, or if not found return the <code>defaultValue</code>, and interpret the found
     * translation (eg. <code>%s</code>) with the given <code>data</code>. A 'not-found' translation is either where the key
     * <strong>is</strong> equal to the translated value, or the translated value is empty. <strong>WARNING</strong> If the underlying
     * translation key was found, but the formatting specifiers don't match or otherwise explode, this will catch and
     * <strong>return the <code>defaultValue</code></strong> instead (thus losing the underlying translation).
     * @param key unique ID for the translation
     * @param data objects to pass into format specifiers in the returned translation value
     * @param defaultValue text to return if translation is <strong>not</strong> found
     */
    public static final String translateFormattedDefault(String key, String defaultValue, Object... data) {
        String raw = translate(key);
        // Unlike translateDefault, only an empty value counts as missing here. A whitespace-only
        // translation is still formatted and returned.
        if (Objects.equals(key,raw) || raw.isEmpty())
            return defaultValue;
        try {
            // A mismatched specifier also lands on defaultValue, so a real but broken translation
            // is hidden behind the default.
            return String.format(raw,data);
        } catch (IllegalFormatException fmtX) {
            return defaultValue;
        }
    }

    /**
     * Returns TRUE if the <code>key</code> maps to a known translation in the currently active language file.
     */
    public static final boolean hasTranslation(String key) {
        return Language.m_128107_().m_6722_(key);
    }

    /**
     * Returns the roman numeral form of the given value using the game's enchantment level translations, or the plain
     * number if no such translation exists.
     */
    public static final String romanNumeralify(int value) {
        // For example, 4 looks up "enchantment.level.4", and 0 or -2 look up "enchantment.level.0"
        // and "enchantment.level.-2". With no such entry the digits are returned unchanged.
        String rn = ""+value;
        return translateDefault("enchantment.level."+rn,rn);
    }

    /**
     * Generates a non-linked string key in the modpack format.
     * @param key unique ID for the translation
     */
    public static final String libraryKey(String key) {
        return "carrots."+key;
    }

    /**
     * Generates a non-linked string key for messages of various sorts in the modpack format.
     * @param key unique ID for the translation
     */
    public static final String msgKey(String key) {
        // For example, msgKey("x") gives "carrots.msg.x". It is only key text and is not checked
        // against any language file.
        return "carrots.msg."+key;
    }

    /**
     * Generates a non-linked string key for tooltips of various sorts in the modpack format.
     * @param key unique ID for the translation
     */
    public static final String tooltipKey(String key) {
        return _TT+key;
    }

    /**
     * Retrieves a tooltip defined translation. Implemented internally by <code>translate(tooltipKey(key))</code>.
     * @param key base tooltip id for the translation (converted to carrots.tooltip.*key*).
     */
    public static final String ttranslate(String key) {
        // Uses the same _TT prefix as tooltipKey, so both forms always build identical keys.
        return translate(_TT+key);
    }

    /**
     * Same as <code>ttranslate(key)</code>, but returns the <code>defaultValue</code> when the tooltip key does not map to
     * a defined translation. Implemented internally by <code>translateDefault(tooltipKey(key),defaultValue)</code>.
     */
    public static final String ttranslate(String key,String defaultValue) {
        return translateDefault(_TT+key,defaultValue);
    }

    /**
     * Generates a tooltip-aware translation string <strong>LIKE</strong> <code>ttranslate*(key)</code> but interprets the translation value with
     * the following <code>format</code> values. The caller should supply <strong>only</strong> the key.
     */
    public static final String ttranslateFormatted(String key,Object... format) {
        return translateFormatted(_TT+key,format);
    }

    /**
     * Generates a tooltip-aware translation string <strong>LIKE</strong> <code>ttranslate*(key)</code> but interprets the translation value with
     * the following <code>format</code> values and when the tooltip key does not map to a defined translation returns the
     * <code>defaultValue</code> instead (which is <strong>NOT</strong> interpreted--it is returned as-is). The caller should
     * supply <strong>only</strong> the key. Around exceptions same as <code>translateFormattedDefault</code>.
     */
    public static final String ttranslateFormattedDefault(String key,String defaultValue,Object... format) {
        return translateFormattedDefault(_TT+key,defaultValue,format);
    }

    /**
     * An empty component.
     */
    public static final Component emptytext() { return Component.m_237119_(); }

    /**
     * Make a COMPONENT that renders an arbitrary literal text value directly--it won't be interpreted using the current mappings
     * (if any) and is literally shown as-is.
     */
    public static final MutableComponent text(Object value) {
        // A null value renders as the literal text "null" through safe(), never as an exception.
        return Component.m_237113_(Strings.safe(value));
    }

    /**
     * Create a MUTABLE COMPONENT with the <code>key</code> for the default game translation and linked to any <code>tparams</code>.
     * @param key direct translation key including prefixes
     * @param tparams zero or more values interpolated in to the final translation value
     */
    public static final MutableComponent translatable(String key,Object... tparams) {
        return Component.m_237110_(key,tparams);
    }

    /**
     * Variation of {@link #translatable} that prefixes <code>indent</code> spaces to the resultant component.
     */
    public static final MutableComponent translatable(int indent,String key,Object... tparams) {
        MutableComponent out = Strings.translatable(key,tparams);
        // Zero or negative indent returns the bare translatable. A positive indent returns the
        // spacer-led component built from Tooltips.SP, not the original object.
        if (indent > 0)
            out = Tooltips.SP(indent).m_7220_(out);
        return out;
    }

    /**
     * Convenience var of {@link #translatable} that interpolates the base tooltip prefix. WARNING: The caller is responsible for
     * performing any trimming of spaces and other whitespace; this is a direct translation call and will not auto-trim.
     * @param key short version of tooltip key (w/o prefix)
     */
    public static final MutableComponent ttranslatable(String key,Object... tparams) {
        return Strings.translatable(Strings.tooltipKey(key),tparams);
    }

    /**
     * Convenience var of {@link #translatable} that interpolates an item specific tooltip prefix. WARNING: The caller is responsible for
     * performing any trimming of spaces and other whitespace; this is a direct translation call and will not auto-trim.
     * @param itemprefix prefix placed before the <code>.tooltip.</code> part of the key
     * @param key short version of tooltip key (w/o prefix)
     */
    public static final MutableComponent ttranslatable_f(String itemprefix, String key, Object... tparams) {
        // For example, ("mymod.widget","hint") builds "mymod.widget.tooltip.hint". No dot is added
        // before itemprefix.
        return Strings.translatable(itemprefix+".tooltip."+key,tparams);
    }

    /**
     * Determines if the given string means "use the default behavior". TRUE if the trimmed, upper-cased value with any
     * surrounding '*' and '_' removed is <code>DEFAULT</code>.
     * @param s case-insensitive String value to test
     * @param emptyIsTrue if string is blank, determines if we ultimately return true or not
     */
    public static final boolean isDefaultValue(@Nullable String s,boolean emptyIsTrue) {
        // Null, empty and whitespace-only input all collapse to null here, so they share the
        // emptyIsTrue answer.
        s = StringUtils.trimToNull(s);
        // Locale.ROOT keeps upper-casing independent of the player's locale. Any run of '*' and
        // '_' is stripped from both ends, so "*DEFAULT*", "_default_" and "**Default" all match
        // but "DEFAULTS" does not.
        return s==null ? emptyIsTrue : "DEFAULT".equals(StringUtils.strip(s.toUpperCase(Locale.ROOT),"*_"));
    }

    /**
     * Same as <code>isDefaultValue(s,true)</code>.
     */
    public static final boolean isDefaultValue(@Nullable String s) {
        // Blank input means "use the default".
        return isDefaultValue(s,true);
    }

    /**
     * A list of setting values that include the default marker and the boolean values.
     */
    public static final String[] __DEFAULT_VAL_SETTINGS() {
        // Builds a new array on each call, so a caller changing its copy never affects another
        // caller. Boolean strings are "true" and "false".
        return new String[] { Strings.__DEFAULT_VAL,Boolean.TRUE.toString(),Boolean.FALSE.toString() };
    }

    /**
     * Determines (if not blank) if the given string equals what is defined by the implementation as "none".
     * @param s string to test (case-insensitive)
     * @param emptyIsTrue if string is blank, determines if we ultimately return true or not
     */
    public static final boolean isNoneValue(@Nullable String s,boolean emptyIsTrue) {
        s = StringUtils.trimToNull(s);
        // Same stripping as isDefaultValue, so both __NONE_VAL and __NONE_SAFEVAL match, in any
        // case.
        return s==null ? emptyIsTrue : "NONE".equals(StringUtils.strip(s.toUpperCase(Locale.ROOT),"*_"));
    }

    /**
     * Same as {@link #isNoneValue(String,boolean)} except empty strings return FALSE.
     */
    public static final boolean isNoneValue(@Nullable String s) {
        // Blank input is not treated as "none".
        return isNoneValue(s,false);
    }

    /**
     * Determines (if not blank) if the given string equals what is defined by the implementation as "all possible".
     * @param s string to test (case-insensitive)
     * @param emptyIsTrue if string is blank, determines if we ultimately return true or not
     * @see #allOfNamedResources(String)
     */
    public static final boolean isAllValue(@Nullable String s,boolean emptyIsTrue) {
        s = StringUtils.trimToNull(s);
        // Stricter than the other tests: only a bare "*" or "_all_" in any case matches. "*all*"
        // and plain "all" return false here.
        return s==null ? emptyIsTrue : "*".equals(s) || Strings.__ALL_SAFEVAL.equals(s.toLowerCase(Locale.ROOT));
    }

    /**
     * Quick way to check if a <em>registry resource id</em> string denotes "all possible resources", typically for a specific domain (registry)
     * of objects. Recommend {@link #allOfNamedResources(ResourceLocation)}.
     * @param rid resource id like {@code carrots:*}
     * @see #isAllValue(String, boolean)
     */
    public static final boolean allOfNamedResources(@Nullable String rid) {
        // The length guard rejects ":*" on its own, so at least one character must precede the
        // colon. The suffix test matches "_all_" or "_ALL_" only, so mixed case such as ":_All_"
        // is false. The text is not trimmed.
        return rid!=null && rid.length() > 2 && (rid.endsWith(":*") || rid.endsWith(":"+__ALL_SAFEVAL) || rid.endsWith(":"+__ALL_SAFEVAL.toUpperCase()));
    }

    /**
     * Quick way to check if a <em>registry resource id</em> denotes "all possible resources", typically for a specific domain (registry)
     * of objects. TRUE if the path with any surrounding '*' and '_' removed is <code>all</code>.
     * @param r resource id
     * @see #isAllValue(String, boolean)
     */
    public static final boolean allOfNamedResources(@Nullable ResourceLocation r) {
        // Only the path is checked and the namespace is ignored. "all", "_all_" and "*all*" match,
        // but "*" strips to "" and does not.
        return r!=null && "all".equals(StringUtils.strip(r.m_135815_().toLowerCase(Locale.ROOT),"*_"));
    }

    /**
     * Converts the given component to a JSON string using the current Mojang serializer. If there's an error, just returns
     * an empty string.
     */
    private static String safe_toJson(Component e) {
        try {
            // Any failure, including Errors, becomes "", which callers cannot tell apart from a
            // null component.
            return Component.Serializer.m_130703_(e);
        } catch (Throwable parseX) {
            return "";
        }
    }

    /**
     * The "default, safe" wrapper around using the component serializer to go from internal object TO encoded JSON string.
     * Returns an empty string for a NULL component.
     */
    @Nonnull
    public static final String serialize(@Nullable Component encoded) {
        // Null gives "" without calling the serializer.
        return encoded==null ? "" : safe_toJson(encoded);
    }

    /**
     * Converts the given JSON string to a component using the current Mojang deserializer. If there's an error, just returns
     * the default value.
     */
    private static Component safe_fromJson(String e,@Nullable Component df) {
        try {
            // Any parse failure returns the caller's default, which may itself be null.
            return Component.Serializer.m_130701_(e);
        } catch (Throwable parseX) {
            return df;
        }
    }

    /**
     * The "default, safe" wrapper around using the component serializer to going from encoded TO internal object. The
     * <code>defaultIfMissing</code> is returned if the given encode value is blank, NULL, or cannot be parsed.
     */
    @Nullable
    public static final Component deserialize(@Nullable String encoded,@Nullable Component defaultIfMissing) {
        // Blank text skips parsing entirely, so "" and "   " both yield defaultIfMissing.
        return StringUtils.isBlank(encoded) ? defaultIfMissing : safe_fromJson(encoded,defaultIfMissing);
    }

    /**
     * Variation of {@link #deserialize(String,Component)} with NULL default.
     */
    @Nullable
    public static final Component deserialize(String encoded) {
        return deserialize(encoded,(Component)null);
    }

    /** Common templated translation keys. */
    public static final class Templates {
        /**
         * A translation string ID that indicates a broken translation has been read.
         */
        public static final String IzBroken_Internal = libraryKey("null");
        /**
         * Each constant is the full prefixed key, e.g. NameValue is "carrots.tooltip.namevalue".
         * The keys are fixed when Templates is first loaded.
         */
        public static final String NameValue = tooltipKey("namevalue");
        public static final String FluidContents = tooltipKey("fluid.contents");
        public static final String GeneratedName = tooltipKey("generated_name.twopart");
        public static final String GeneratedName_s = tooltipKey("generated_name.twopart_s");
        public static final String GeneratedName_q = tooltipKey("generated_name.twopart_q");
        public static final String GeneratedName_p = tooltipKey("generated_name.twopart_p");
        public static final String Placeable = tooltipKey("placeable");
        public static final String Colorable = tooltipKey("colorable");
        public static final String Paintable = tooltipKey("paintable");
        public static final String NotPermittedToUseItem = msgKey("not_permitted.use.item");
    }

    /**
     * Common formatting codes for embedding directly in text.
     */
    public static final class EmbeddedFormatCode {
        /**
         * Each code is the section sign followed by one code letter or digit. Text after a code
         * keeps that style until a _RESET code.
         */
        public static final String _RESET = "\u00a7r";
        public static final String _BOLD = "\u00a7l";
        public static final String _ITALIC = "\u00a7o";
        public static final String _STRIKETHROUGH = "\u00a7m";
        public static final String _UNDERLINE = "\u00a7n";
        public static final String _GIBBERISH = "\u00a7k";
        public static final String _DARK_AQUA = "\u00a73";
        public static final String _DARK_BLUE = "\u00a71";
        public static final String _DARK_GRAY = "\u00a78";
        public static final String _DARK_GREEN = "\u00a72";
        public static final String _DARK_PURPLE = "\u00a75";
        public static final String _DARK_RED = "\u00a74";
        public static final String _AQUA = "\u00a7b";
        public static final String _GOLD = "\u00a76";
        public static final String _BLUE = "\u00a79";
        public static final String _GRAY = "\u00a77";
        public static final String _GREEN = "\u00a7a";
        public static final String _LIGHT_PURPLE = "\u00a7d";
        /**
         * Alias only, so both names emit the same code.
         */
        public static final String _PURPLE = _LIGHT_PURPLE;
        public static final String _RED = "\u00a7c";
        public static final String _YELLOW = "\u00a7e";
        public static final String _WHITE = "\u00a7f";
        private EmbeddedFormatCode() {  }
    }

    /**
     * Provides the item's hover name truncated so it won't stretch the tooltip over many text lines.
     * @param item the stack being represented
     * @param reserved_width more than 0 if want to reserve extra margin
     */
    public static final String boundedDisplayString(@Nonnull ItemStack item,int reserved_width){
        // The limit is MAX_MENU_WIDTH minus reserved_width, e.g. a reserve of 3 leaves 30 letters.
        return item.m_41786_().m_130668_(MAX_MENU_WIDTH - reserved_width);
    }
    /**
     * Provides the item's hover name and stack size abbreviated so it won't stretch the tooltip over many text lines.
     * @param item the stack being represented
     * @param reserved_width more than 0 if want to reserve extra margin
     */
    public static final String boundedUiTipString(@Nonnull ItemStack item, int reserved_width) {
        String resolved = item.m_41786_().getString();
        // A stack of one shows the bare name, while larger stacks append the count, e.g. "Iron
        // Ingot (16)".
        resolved += (ItemStacks.isSingle(item) ? "" : " ("+ItemStacks.getSize(item)+")");
        // abbreviate keeps the result within the limit, including its "..." marker. A width under
        // 4 makes abbreviate throw, so reserved_width should stay at or below 29.
        return StringUtils.abbreviate(resolved,MAX_MENU_WIDTH - reserved_width);
    }

    /**
     * Holds only static helpers, so no instances are made.
     */
    private Strings() { }
    /**
     * Empty on purpose: calling it forces the class, and its static constants, to load.
     */
    public static final void init() { }
}

package org.oblevik.mcmods.lib.api;

import java.util.stream.Stream;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.commons.lang3.StringUtils;

/**
 * Interface implemented by something that is commonly known by <i>general consensus</i> names
 * and synonyms.
 * <p/>
 * For example, an <i>azure</i> color is known mostly as blue on a broad scale.
 */
public interface ICommonlyNamed 
{
    /**
     * Implement to provide <i>commonly-known nicknames</i> for this instance.
     * @return never <code>null</code>; most general first then synonyms in order of commonality.
     */
    @Nonnull
    default Stream<String> named_synonyms() { return Stream.empty(); }

    /**
     * Normalize the (optionally) given string for comparison match with a nicknamed synonyms.
     * @param str the string to scrub and prep
     * @return a trimmed and lower-cased (US) string, or <code>null</code> if only whitespace/empty
     */
    @Nullable
    default String normalized_value(@Nullable String str) {
        // Blank or whitespace-only input becomes null here.
        str = StringUtils.trimToNull(str);
        // Root locale so lower-casing does not depend on the default locale.
        if (str != null) str = str.toLowerCase(java.util.Locale.ROOT);
        return str;
    }

    /**
     * Implement to check if <code>null/alias</code> matches a common reference commonly used
     * for the instance.
     * @param value the string to query
     * @return <code>true</code> if given string matches a known synonym, else <code>false</code>
     * @see #named_synonyms()
     */
    default boolean matches(@Nullable String value) {
        final String v = normalized_value(value);
        // Null or blank input never matches, even if a synonym is empty.
        if (v == null || v.isEmpty()) return false;
        // Only the input is normalized; synonyms are compared exactly, so implementations must
        // supply them trimmed and lower-cased.
        return named_synonyms().filter((_syn)-> v.equals(_syn)).findFirst().isPresent();
    }    
}

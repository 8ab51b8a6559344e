package org.oblevik.mcmods.lib.api;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Interface implemented by an object or entity that has a <i>grouping</i> identifier; an
 * optional mod-specific tag for collective group manipulations which does not impact the
 * actual operation or value.
 */
public interface Gidable extends Oidable {
    /**
     * Gets the group identifier for this object as defined by context.
     * <p/>
     * The lookup is <b>strictly optional</b> and not internally used at all.
     * @param context optional context for lookup
     * @return never <code>null</code>; empty string denotes non-grouped/ungrouped items
     * @see #grouped(String)
     */
    @Nonnull
    default String gid(@Nullable Object context) {
        // Empty string means ungrouped; overrides must still never return null.
        return "";
    }

    /**
     * Set the group identifier for this object.
     * <p/>
     * Default implementation ignores the parameter, a no-op in other words.
     * @param g the group identifier, value is mod/tool/framework-specific
     * @return self reference for fluent typing
     * @param <T> the optional self type reference
     * @see #gid(Object)
     */
    @SuppressWarnings("unchecked") // The casting here is always 'fool-proof' by design
    default <T> T grouped(String g) {
        // The cast is unchecked: a caller-chosen T that this object is not fails with
        // ClassCastException at the call site.
        return (T)this;
    }
}

package org.oblevik.mcmods.lib.api;

import java.util.function.BiConsumer;

/**
 * Common information in the extended world of obtaining a
 * MC object from different game systems (crafting, smelting,
 * dropping, looting, mining, fishing, and such...).
 */
public interface IObtainable extends Oidable {

    // ============================================================
    //  <sources>
    // ============================================================
    public default void possibleSources(final BiConsumer<String, ?> set) { }
    // ============================================================
    //  </sources>
    // ============================================================
}

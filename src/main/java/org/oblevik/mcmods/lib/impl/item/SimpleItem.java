package org.oblevik.mcmods.lib.impl.item;

import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;

/**
 * Standard minimal mod item with optional specific creative mode tab.
 */
public class SimpleItem extends ItemBase {

    /**
     * Null means no extra tab; only the default rules then decide.
     */
    protected @Nullable CreativeModeTab _specificTab;

    /**
     * Constructor with optional hide condition and item properties.
     * @param oid object id (for localization and registry)
     * @param hide optional hide condition
     * @param ip item properties (typically equiv to <tt>(new Item.Properties())</tt>)
     */
    public SimpleItem(final @Nonnull String oid, final @Nullable BooleanSupplier hide,
                      final @Nullable Item.Properties ip) {
        super(null,oid,hide,ip);
    }

    public SimpleItem(final @Nonnull String oid) {
        super(oid);
    }

    public SimpleItem(final @Nonnull String oid, final @Nullable Item.Properties ip) {
        // Passing false here takes the constructor path without a hide condition.
        super(oid,false,ip);
    }

    /** Use any one of the given tabs as the specific tab; keeps current one if none given. */
    @Override
    public void setOtherTabs(final @Nonnull Stream<CreativeModeTab> tabs) {
        // This consumes the stream. Any single element may be chosen, and an empty stream leaves
        // the current tab unchanged.
        _specificTab = tabs.findAny().orElse(_specificTab);
    }

    /** If item has an alternate tab, allow either it or the default tab */
    @Override
    public boolean allowedIn(final @Nonnull CreativeModeTab tab) {
        // Tabs are compared by identity; while no specific tab is set, only the default check
        // applies.
        return tab==_specificTab||super.allowedIn(tab);
    }
}

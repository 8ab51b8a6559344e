/*
 * Registers icon-only items under the "icons" group that never appear in creative tabs and never
 * glimmer. The id may carry a "modid:" prefix: it is split, the rest becomes the oid and the
 * prefix overrides the mod id.
 */
package org.oblevik.mcmods.lib.impl.item;

import java.util.Objects;
import java.util.function.BooleanSupplier;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.oblevik.mcmods.lib.SharedGlue;

/**
 * Used when just want to register an 'item-icon' for use with models/blocks:
 * <ul>
 * <li>Not added (as stack) to creative inventory
 * <li>Not attached to creative tab
 * <li>Uses the 'icons' group id
 * </ul>
 */
public class IconItem extends ItemBase {

    //
    // ADAPTIVE MODID VERSION
    //

    // ALLOWS OVERRIDING THE BUILTIN MODID

    private final static String stripModid(String oid) {
        // "carrots:x" gives "x"; ":x" also gives "x", since a leading colon still counts.
        int sep = oid.indexOf(':');
        if (sep>=0) {
            return oid.substring(sep+1);
        }
        return oid;
    }
    
    protected @Nullable String _mod_id;
    
    private final void saveModid(String oid) {
        int sep = oid.indexOf(':');
        // Unlike stripModid, this needs sep>0, so ":x" stores no mod id and modid() falls back to
        // super.modid().
        if (sep>0) {
            _mod_id = oid.substring(0,sep);
        }
    }

    public IconItem(@Nonnull String oid, BooleanSupplier hide, Properties props) {
        super("icons", stripModid(oid),hide,defaultproperties(props));
        // Runs after super() because a field cannot be set before the superclass constructor
        // returns.
        saveModid(oid);
    }

    public IconItem(@Nonnull String oid, boolean hidden, Properties props) {
        this(oid,SharedGlue.HIDDEN(hidden),props);
    }

    public IconItem(@Nonnull String oid, Properties props) {
        // Passing no properties makes the item hidden.
        this(oid,SharedGlue.HIDDEN(props == null),props);
    }

    public IconItem(@Nonnull String oid) {
        this(oid,SharedGlue.ITEM_HIDDEN,(Properties)null);
    }
    
    public IconItem(@Nonnull String modid, @Nonnull String oid) {
        this(oid);
        // Set after this(oid), so the explicit modid replaces any prefix parsed from oid.
        _mod_id = Objects.requireNonNull(modid,"modid");
    }

    @Override
    public String modid() {
        return _mod_id!=null ? _mod_id : super.modid();
    }

    // ---------------------------------------------------------------------------------

    @Override
    public Rarity m_41460_(ItemStack heldStack) {
        // Always common, which ignores any rarity override set through ItemBase.
        return Rarity.COMMON;
    }

    @Override
    public boolean allowedIn(@Nonnull CreativeModeTab tab) {
        // Makes ItemBase.fillIn add nothing to any tab, even when not hidden.
        return false;
    }
    
    /** Icons never glimmer. */
    @Override
    @OnlyIn(Dist.CLIENT)
    public boolean m_5812_(ItemStack heldStack) {
        return false;
    }

}

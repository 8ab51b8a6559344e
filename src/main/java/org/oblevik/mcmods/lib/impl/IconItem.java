package org.oblevik.mcmods.lib.impl;

import javax.annotation.Nonnull;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Common support wrapper for items used only as icons, but want an item 'object' to manage
 * and represent other behaviors. They will not appear in any creative tab no matter what
 * is enabled or added.
 */
public class IconItem extends ItemBase {

    public IconItem(@Nonnull String oid, Properties ip) {
        // Always grouped under "icons" and never hidden by flag; the tab overrides below keep it
        // out of listings.
        super("icons", oid, false, ip);
    }

    public IconItem(@Nonnull String oid) {
        this(oid, new Properties());
    }

    /**
     * Final, so no subclass can put icons back into a creative tab.
     */
    @Override
    protected final boolean m_41389_(CreativeModeTab tab) { return false; }

    @Override
    public final void m_6787_(CreativeModeTab tab, NonNullList<ItemStack> items) { }

    /**
     * Fixed at COMMON, so setRarity has no effect on icons.
     */
    @Override
    public Rarity m_41460_(ItemStack stack) { return Rarity.COMMON; }

    /**
     * No glint, even after setGlimmerEffect(true).
     */
    @Override
    @OnlyIn(Dist.CLIENT)
    public boolean m_5812_(ItemStack stack) { return false; }

}

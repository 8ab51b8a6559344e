/*
 * Builder-style item properties: each setter writes the inherited properties and returns this cast
 * to the caller's subtype P, so chained calls keep that type. One extra creative tab is also held,
 * which otherTabs exposes as a stream of zero or one tab.
 */
package org.oblevik.mcmods.lib.impl.item;

import java.util.stream.Stream;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;

/**
 * Nicer extends of generic item properties for the front side to
 * use.
 */
public class ItemPropertiesBase extends Item.Properties {

    public ItemPropertiesBase() {
        super();
    }

    /**
     * Only one extra tab is kept; a later call replaces the earlier one.
     */
    public <P extends ItemPropertiesBase> P tab(CreativeModeTab tab) {
        _otherTab = tab;
        return((P)this);
    }

    public boolean haveOtherTabs( ) { return(_otherTab!=null); }

    @Nonnull
    public Stream<CreativeModeTab> otherTabs() {
        return((_otherTab==null)? Stream.empty() : Stream.of(_otherTab));
    }

    public <P extends ItemPropertiesBase> P nutrition(FoodProperties food) {
        super.m_41489_(food);
        return((P)this);
    }

    /**
     * Clamped to at least one, so maxStack(0) or maxStack(-5) both store 1.
     */
    public <P extends ItemPropertiesBase> P maxStack(int max) {
        super.f_41478_ = Math.max(1,max);
        return((P)this);
    }

    public <P extends ItemPropertiesBase> P single() {
        super.f_41478_ = 1;
        return((P)this);
    }

    public <P extends ItemPropertiesBase> P uses(int n) {
        super.f_41479_ = n;
        return((P)this);
    }

    public <P extends ItemPropertiesBase> P container(Item c) {
        super.m_41495_(c);
        return((P)this);
    }

    public <P extends ItemPropertiesBase> P unrepairable() {
        super.setNoRepair();
        return((P)this);
    }

    @Nullable
    protected CreativeModeTab _otherTab;

}

/*
 * Pane block built on IronBarsBlock that also meets the mod's IModBlock contract: it is identified
 * by a ResourceLocation, builds its translation key lazily, hides itself according to a swappable
 * BooleanSupplier, and decides which creative tabs list it. Every constructor funnels into the
 * first one. That one falls back to properties made by m_60926_ from Blocks.f_50185_ when none are
 * passed. fillIn reads the hidden supplier and the tab filter together before adding a single item
 * built from m_49966_().
 */
package org.oblevik.mcmods.lib.impl.block;

import java.util.Objects;
import java.util.Random;
import java.util.function.BooleanSupplier;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.IronBarsBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;

import org.oblevik.mcmods.lib.SharedGlue;
import org.oblevik.mcmods.lib.api.IModBlock;
import org.oblevik.mcmods.lib.impl.item.ItemSupport;

/**
 * Our standard superclass for pane blocks.
 */
public class PaneBlockBase extends IronBarsBlock implements IModBlock {

    /**
     * A null hide leaves _hidden at its initializer, ITEM_AVAILABLE, so an explicit null here
     * means visible.
     */
    public PaneBlockBase(final ResourceLocation rid, final @Nullable  BlockBehaviour.Properties bp, final @Nullable BooleanSupplier hide) {
        super(bp != null ? bp : BlockBehaviour.Properties.m_60926_(Blocks.f_50185_));
        // The id can only be checked after the super call, which Java requires first; a null rid
        // throws NullPointerException with this message.
        _rid = Objects.requireNonNull(rid, "Non-null oid required");
        if (hide!=null) _hidden = hide;
    }

    public PaneBlockBase(final ResourceLocation rid, final @Nonnull Block likeBlock, final @Nullable BooleanSupplier hide) {
        this(rid, BlockBehaviour.Properties.m_60926_(likeBlock), hide);
    }

    public PaneBlockBase(final ResourceLocation rid, final @Nullable BlockBehaviour.Properties bp) {
        this(rid, bp, (BooleanSupplier)null);
    }

    public PaneBlockBase(final ResourceLocation rid, final @Nonnull Block likeBlock) {
        this(rid, likeBlock, (BooleanSupplier)null);
    }

    @Override
    public ResourceLocation resource() { return _rid; }
    @Override
    public final @Nonnull String oid() { return resource().m_135815_(); }

    @Override
    public final Random getRNG() { return BlockSupport.RNG; }

    @Override
    public String getTranslationKey(final ItemStack stack) {
        // _i18n starts as "", so the first call fills it from ItemSupport and later calls return
        // the cached string whatever stack is passed.
        if (_i18n.isEmpty()) {
            _i18n = ItemSupport.defaultTranslationKey(this);
        }
        return _i18n;
    }
    @Override
    public final String m_7705_() { return getTranslationKey(ItemStack.f_41583_); }

    @Override
    public BlockItem makeItemBlock(@Nonnull final Block thisblock, @Nullable final Item.Properties ip) { return new BlockItemBase(thisblock, ip); }

    @Override
    public boolean isHiddenByDefault() { return _hidden.getAsBoolean(); }

    @Override
    public void setHidden(final @Nullable BooleanSupplier hide) { _hidden = hide!=null ? hide : SharedGlue.ITEM_HIDDEN; }

    @Nonnull
    protected BooleanSupplier _hidden = SharedGlue.ITEM_AVAILABLE;

    @Override
    public boolean allowedIn(@Nonnull final CreativeModeTab tab) { return tab== CreativeModeTabs.f_256750_ || tab== CreativeModeTabs.f_256788_; }

    @Override
    public void fillIn(final CreativeModeTab tab, CreativeModeTab.ItemDisplayParameters parameters, CreativeModeTab.Output items) {
        // Both checks must pass: a hidden block is left out even of an allowed tab.
        if (!isHiddenByDefault() && allowedIn(tab)) {
            items.m_246342_(createInstance(m_49966_()));
        }
    }

    @Nonnull
    protected String _i18n = "";

    @Nonnull
    protected final ResourceLocation _rid;
}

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
import net.minecraft.world.level.block.PressurePlateBlock;
import net.minecraft.world.level.block.state.properties.BlockSetType;

import org.oblevik.mcmods.lib.SharedGlue;
import org.oblevik.mcmods.lib.api.IModBlock;
import org.oblevik.mcmods.lib.impl.item.ItemSupport;

/**
 * Standard pressure plate, with some extra goodies thrown in (namely ResourceLocation IDs, IModBlock,
 * and default creative availability). but has no custom processing of any pressing events.
 */
public class PressurePlateBlockBase extends PressurePlateBlock
                                    implements IModBlock {

    /**
     * Ctor.
     * @param rid instance IRL
     * @param p special properties (opt; <code>null</code>ok)
     * @param hide creative tab availability (opt; <code>null</code>ok)
     */
    public PressurePlateBlockBase(final ResourceLocation rid, @Nullable BlockSupport.MixedBlockProperties p, @Nullable BooleanSupplier hide) {
        // A null p or a null plateSensitivity gives EVERYTHING; a null p also gives
        // woodbase(0.5F,0.5F) and BlockSetType.f_271198_.
        super((p!=null && p.plateSensitivity()!=null)?p.plateSensitivity():Sensitivity.EVERYTHING,
                p!=null?p.base():BlockSupport.MixedBlockProperties.woodbase(0.5F,0.5F),
                p!=null?p.actionSounds():BlockSetType.f_271198_);
        // Checked only after super() runs, so the superclass constructor cannot see _rid. A null
        // rid throws NullPointerException.
        _rid = Objects.requireNonNull(rid,"Non-null oid required");
        // A null hide keeps the ITEM_AVAILABLE default. This differs from setHidden(null), which
        // picks ITEM_HIDDEN.
        if (hide!=null) _hidden = hide;
    }

    /**
     * Basic ctor
     * @param rid instance IRL
     * @param p optional behavior-oriented settings
     */
    public PressurePlateBlockBase(final ResourceLocation rid, @Nullable BlockSupport.MixedBlockProperties p) {
        // A null p becomes fallback() with EVERYTHING, so the woodbase branch of the main
        // constructor is not reached from here.
        this(rid,p!=null?p:BlockSupport.MixedBlockProperties
                            .fallback()
                            .plateSensitivity(Sensitivity.EVERYTHING),
                         (BooleanSupplier)null);
    }
    
    /**
     * Ctor.
     * @param rid instance IRL
     * @param likeBlock example (non-<code>null</code>)
     * @param hide creative tab availability (opt; <code>null</code>ok)
     */
    public PressurePlateBlockBase(final ResourceLocation rid, @Nonnull Block likeBlock, @Nullable BooleanSupplier hide) {
        this(rid, BlockSupport.MixedBlockProperties.from(likeBlock), hide);
    }

    /**
     * Shortcut.
     * @param rid instance IRL
     * @param likeBlock example (non-<code>null</code>)
     * @see #PressurePlateBlockBase(ResourceLocation, Block, BooleanSupplier)
     */
    public PressurePlateBlockBase(final ResourceLocation rid, @Nonnull Block likeBlock) {
        this(rid, likeBlock, (BooleanSupplier)null);
    }

    @Override
    public ResourceLocation resource() {
        return _rid;
    }

    @Override
    @Nonnull
    public final String oid() {
        // Derived from resource() on every call, so overriding resource() changes the oid too.
        return resource().m_135815_();
    }

    @Override
    public Random getRNG() {
        // The static BlockSupport.RNG is shared by all blocks using it, unlike the per-instance
        // generator of plant blocks.
        return BlockSupport.RNG;
    }

    @Override
    public String getTranslationKey(ItemStack stack) {
        // An empty string means not yet computed. The stack is ignored, so every stack gets the
        // same cached key.
        if (_i18n.isEmpty()) _i18n = ItemSupport.defaultTranslationKey(this);
        return _i18n;
    }

    @Override
    public final String m_7705_() {
        // Routed through getTranslationKey so that a single override changes both keys.
        return getTranslationKey(ItemStack.f_41583_);
    }

    @Override
    public BlockItem makeItemBlock(@Nonnull final Block thisblock, @Nullable final Item.Properties ip) {
        return new BlockItemBase(thisblock,ip);
    }

    @Override
    public boolean isHiddenByDefault() {
        // The supplier is asked on every call, so visibility can change after construction.
        return _hidden.getAsBoolean();
    }

    @Override
    public void setHidden(@Nullable final BooleanSupplier hide) {
        // Null means hidden here, whereas a null hide in the constructor leaves the block
        // available.
        _hidden = (hide!=null)?hide:SharedGlue.ITEM_HIDDEN;
    }

    @Override
    public boolean allowedIn(@Nonnull final CreativeModeTab tab) {
        // Plates accept three tabs; the pillar and slab bases accept only the first two.
        return tab==CreativeModeTabs.f_256750_ || tab==CreativeModeTabs.f_256788_ || tab==CreativeModeTabs.f_257028_;
    }

    @Override
    public void fillIn(final CreativeModeTab tab, final CreativeModeTab.ItemDisplayParameters parameters, final CreativeModeTab.Output items) {
        // Only the default state is added, one stack per allowed tab.
        if (!isHiddenByDefault() && allowedIn(tab)) {
            //^ we do not support itemstack subblocking
            items.m_246342_(createInstance(m_49966_()));
        }
    }

    /** Our value from ctor (or init code) */
    @Nonnull
    protected final ResourceLocation _rid;
    /** Creative tab availability (call {@link #isHiddenByDefault()}) */
    @Nonnull
    protected BooleanSupplier _hidden = SharedGlue.ITEM_AVAILABLE;
    /** Cached translation key. */
    @Nonnull
    protected String _i18n = "";

}

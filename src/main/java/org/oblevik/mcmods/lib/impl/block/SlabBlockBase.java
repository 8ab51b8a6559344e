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
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;

import org.oblevik.mcmods.lib.SharedGlue;
import org.oblevik.mcmods.lib.api.IModBlock;
import org.oblevik.mcmods.lib.impl.item.ItemSupport;

/**
 * Standard 'half-slab' block, with some extra goodies thrown in (namely Id, IModBlock, and default
 * creative availability).
 */
public class SlabBlockBase extends SlabBlock
                                    implements IModBlock {

    /**
     * Ctor.
     * @param rid instance IRL
     * @param p physical features to use
     * @param hide creative tab availability (opt; <code>null</code>ok)
     */
    public SlabBlockBase(final ResourceLocation rid, @Nullable BlockBehaviour.Properties p, @Nullable BooleanSupplier hide) {
        // A null p builds properties from SharedGlue.Material_rock and a value taken from that
        // same material.
        super(p!=null?p:BlockBehaviour.Properties.m_60944_(SharedGlue.Material_rock, SharedGlue.Material_rock.m_76339_()));
        // Set after super(); a null rid throws NullPointerException.
        _rid = Objects.requireNonNull(rid,"Non-null oid required");
        // A null hide keeps ITEM_AVAILABLE, while setHidden(null) chooses ITEM_HIDDEN.
        if (hide!=null) _hidden = hide;
    }

    /**
     * Ctor.
     * @param rid instance IRL
     * @param likeBlock example (non-<code>null</code>); e.g. vanilla stone slab block
     * @param hide creative tab availability (opt; <code>null</code>ok)
     */
    public SlabBlockBase(final ResourceLocation rid, @Nonnull Block likeBlock, @Nullable BooleanSupplier hide) {
        this(rid, BlockBehaviour.Properties.m_60926_(likeBlock), hide);
    }

    /**
     * Ctor.
     * @param rid instance IRL
     * @param p physical features to use (opt; <code>null</code>ok)
     */
    public SlabBlockBase(final ResourceLocation rid, @Nullable BlockBehaviour.Properties p) {
        this(rid, p, (BooleanSupplier)null);
    }

    /**
     * Minimal ctor.
     * @param rid instance IRL
     */
    public SlabBlockBase(final ResourceLocation rid) {
        // Passing ITEM_AVAILABLE here matches what a null hide would give.
        this(rid, BlockBehaviour.Properties.m_60926_(Blocks.f_50409_), SharedGlue.ITEM_AVAILABLE);
    }

    @Override
    public ResourceLocation resource() {
        return _rid;
    }

    @Override
    @Nonnull
    public final String oid() {
        return resource().m_135815_();
    }

    @Override
    final public Random getRNG() {
        // Shared static generator; final, so subclasses cannot replace it.
        return BlockSupport.RNG;
    }

    @Override
    public String getTranslationKey(ItemStack stack) {
        // An empty string means not yet cached; the stack is not consulted.
        if (_i18n.isEmpty()) _i18n = ItemSupport.defaultTranslationKey(this);
        return _i18n;
    }

    @Override
    public final String m_7705_() {
        return getTranslationKey(ItemStack.f_41583_);
    }

    @Override
    public BlockItem makeItemBlock(@Nonnull final Block thisblock, @Nullable final Item.Properties ip) {
        return new BlockItemBase(thisblock,ip);
    }

    @Override
    public boolean isHiddenByDefault() {
        // The supplier is queried on every call, not once.
        return _hidden.getAsBoolean();
    }

    @Override
    public void setHidden(@Nullable final BooleanSupplier hide) {
        // Null hides the block, unlike a null hide passed to the constructor.
        _hidden = (hide!=null)?hide:SharedGlue.ITEM_HIDDEN;
    }

    @Override
    public boolean allowedIn(@Nonnull final CreativeModeTab tab) {
        return tab==CreativeModeTabs.f_256750_ || tab==CreativeModeTabs.f_256788_;
    }

    @Override
    public void fillIn(final CreativeModeTab tab, final CreativeModeTab.ItemDisplayParameters parameters, final CreativeModeTab.Output items) {
        // Adds only the default state, once for each allowed tab.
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

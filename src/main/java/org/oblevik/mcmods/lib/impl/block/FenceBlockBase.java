/*
 * Builds a fence block that fulfils the mod's block contract: a required id, a replaceable
 * visibility supplier, a translation key cached on first use, and a creative-tab filter. The
 * constructors lead into the first, which falls back to wood-material properties when none are
 * given. fillIn adds the default-state item only when the supplier reports false and allowedIn
 * accepts the tab. Random values come from the shared BlockSupport.RNG.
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
import net.minecraft.world.level.block.FenceBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;

import org.oblevik.mcmods.lib.SharedGlue;
import org.oblevik.mcmods.lib.api.IModBlock;
import org.oblevik.mcmods.lib.impl.item.ItemSupport;

/**
 * Base implementation for simple fences.
 */
public class FenceBlockBase extends FenceBlock implements IModBlock {

    public FenceBlockBase(ResourceLocation rid, @Nullable BlockBehaviour.Properties properties, @Nullable BooleanSupplier hide) {
        // A null properties argument selects the wood material with the wood material's m_76339_
        // value; no sound type is set on this path.
        super(properties != null ? properties
                : BlockBehaviour.Properties.m_60944_(SharedGlue.Material_wood, SharedGlue.Material_wood.m_76339_())
        );
        this._rid = Objects.requireNonNull(rid, "Non-null oid required");
        // A null hide keeps the field default ITEM_AVAILABLE.
        if (hide != null) this._hidden = hide;
    }

    public FenceBlockBase(ResourceLocation rid, @Nonnull Block likeBlock, @Nullable BooleanSupplier hide) {
        // Every behaviour property is copied from the template block through m_60926_.
        this(rid, BlockBehaviour.Properties.m_60926_(likeBlock), hide);
    }

    public FenceBlockBase(ResourceLocation rid, @Nullable BlockBehaviour.Properties properties) {
        this(rid, properties, SharedGlue.ITEM_AVAILABLE);
    }

    // Implement IModBlock

    @Override
    @Nonnull
    public final String oid() {
        return resource().m_135815_();
    }

    @Override
    public final ResourceLocation resource() {
        return _rid;
    }

    @Override
    public Random getRNG() {
        return BlockSupport.RNG;
    }

    @Override
    public String getTranslationKey(ItemStack stack) {
        // Cached after the first call and independent of the stack. An empty default key would be
        // recomputed on every call.
        if (_i18n.isEmpty()) _i18n = ItemSupport.defaultTranslationKey(this);
        return _i18n;
    }

    @Override
    public final String m_7705_() {
        return getTranslationKey(ItemStack.f_41583_);
    }

    @Override
    public BlockItem makeItemBlock(@Nonnull Block thisblock, @Nullable Item.Properties properties) {
        return new BlockItemBase(thisblock, properties);
    }

    @Override
    public boolean isHiddenByDefault() {
        return _hidden.getAsBoolean();
    }

    @Override
    public void setHidden(@Nullable BooleanSupplier hide) {
        // Passing null hides the fence, unlike the constructor, where null leaves it visible.
        this._hidden = (hide != null)? hide : SharedGlue.ITEM_HIDDEN;
    }

    @Override
    public boolean allowedIn(@Nonnull CreativeModeTab tab) {
        // Only two tabs are accepted, compared by identity, one fewer than the door accepts.
        return (tab == CreativeModeTabs.f_256750_) || (tab == CreativeModeTabs.f_256788_);
    }

    @Override
    public void fillIn(CreativeModeTab tab, CreativeModeTab.ItemDisplayParameters parameters, CreativeModeTab.Output items) {
        if (!isHiddenByDefault() && allowedIn(tab)) {
            // Adds exactly one stack, built by createInstance from the state that m_49966_
            // returns.
            items.m_246342_(createInstance(m_49966_()));
        }
    }

    //- INSTANCE STATE

    @Nonnull protected final ResourceLocation _rid;
    @Nonnull
    protected BooleanSupplier _hidden = SharedGlue.ITEM_AVAILABLE;
    @Nonnull
    protected String _i18n = "";

}

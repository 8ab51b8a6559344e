/*
 * Button block whose identity is a fixed ResourceLocation: resource() returns it, and oid() is
 * derived from it by m_135815_. Construction unpacks a BlockSupport.MixedBlockProperties, built
 * from another block when one is passed, into the ButtonBlock constructor. The item it makes is a
 * plain BlockItemBase, which hands translation, visibility and creative-tab filling back to this
 * block because it is an IModBlock. An instance built from m_49966_() goes into three specific
 * creative tabs unless the hidden supplier says otherwise.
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
import net.minecraft.world.level.block.ButtonBlock;

import org.oblevik.mcmods.lib.SharedGlue;
import org.oblevik.mcmods.lib.api.IModBlock;
import org.oblevik.mcmods.lib.impl.item.ItemSupport;

public class ButtonBlockBase extends ButtonBlock implements IModBlock {

    public ButtonBlockBase(final ResourceLocation rid, final @Nonnull BlockSupport.MixedBlockProperties p, final @Nullable BooleanSupplier hide) {
        super(p.base(), p.actionSounds(), p.triggerDuration(), p.arrowCanTrigger());
        _rid = Objects.requireNonNull(rid, "Non-null oid required");
        // A null hide keeps the field default ITEM_AVAILABLE, whereas setHidden maps null to
        // ITEM_HIDDEN instead, so null gives different results in the two places.
        if (hide!=null) _hidden = hide;
    }
    public ButtonBlockBase(final ResourceLocation rid, final @Nonnull BlockSupport.MixedBlockProperties p) {
        this(rid, p, SharedGlue.ITEM_AVAILABLE);
    }

    public ButtonBlockBase(final ResourceLocation rid, final @Nonnull Block likeBlock, final @Nullable BooleanSupplier hide) {
        this(rid, BlockSupport.MixedBlockProperties.from(likeBlock), hide);
    }
    public ButtonBlockBase(final ResourceLocation rid, final @Nonnull Block likeBlock) {
        this(rid, likeBlock, SharedGlue.ITEM_AVAILABLE);
    }

    @Override
    @Nonnull
    public final String oid() { return resource().m_135815_(); }

    @Override
    @Nonnull
    public final ResourceLocation resource() { return _rid; }

    @Override
    @Nonnull
    public Random getRNG() {
        // Every instance shares the single BlockSupport.RNG.
        return BlockSupport.RNG;
    }

    @Override
    public String getTranslationKey(ItemStack stack) {
        // Computed once from the block and cached. The stack argument is ignored, which is why
        // m_7705_ can pass ItemStack.f_41583_.
        if (this._i18n.isEmpty()) this._i18n = ItemSupport.defaultTranslationKey(this);
        return _i18n;
    }

    @Override
    public final String m_7705_() {
        return getTranslationKey(ItemStack.f_41583_);
    }

    @Override
    public BlockItem makeItemBlock(@Nonnull Block thisblock, @Nullable Item.Properties ip) {
        return new BlockItemBase(thisblock, ip);
    }

    @Override
    public boolean isHiddenByDefault() {
        return _hidden.getAsBoolean();
    }

    @Override
    public void setHidden(@Nullable final BooleanSupplier hide) {
        _hidden = (hide!=null) ? hide : SharedGlue.ITEM_HIDDEN;
    }

    @Override
    public boolean allowedIn(@Nonnull final CreativeModeTab tab) {
        return (tab==CreativeModeTabs.f_256750_) 
                || (tab==CreativeModeTabs.f_256788_)
                || (tab==CreativeModeTabs.f_257028_);
    }

    @Override
    public void fillIn(final CreativeModeTab tab, final CreativeModeTab.ItemDisplayParameters parameters, final CreativeModeTab.Output items) {
        // Both the hidden supplier and the tab check must pass; when they do, exactly one instance
        // is added.
        if (!isHiddenByDefault() && allowedIn(tab)) items.m_246342_(createInstance(m_49966_()));
    }

    /**
     * Never null: setHidden replaces null with ITEM_HIDDEN, and the constructor only assigns a
     * non-null hide.
     */
    @Nonnull protected BooleanSupplier _hidden = SharedGlue.ITEM_AVAILABLE;

    @Nonnull protected final ResourceLocation _rid;
    private String _i18n = "";
}

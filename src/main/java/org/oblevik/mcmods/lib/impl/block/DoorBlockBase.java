/*
 * Builds a door block that also fulfils the mod's block contract: it stores a required id, decides
 * creative-tab visibility through a replaceable supplier, and computes a translation key once on
 * first request. All four constructors lead into the first. That constructor takes base properties
 * and action sounds from a MixedBlockProperties bundle, or uses woodbase(3f, 3f) and a fixed
 * BlockSetType when none is given. fillIn combines isHiddenByDefault with allowedIn, so a door is
 * listed only when its supplier reports false and the tab is one of three accepted ones.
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
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.properties.BlockSetType;

import org.oblevik.mcmods.lib.SharedGlue;
import org.oblevik.mcmods.lib.api.IModBlock;
import org.oblevik.mcmods.lib.impl.item.ItemSupport;

/**
 * Base implementation adding standard extensions/customizations to a {@link
 * DoorBlock} implementation.
 * <p>
 * For simple doors, this class can be used directly without use of inheritance.
 * </p>
 */
public class DoorBlockBase extends DoorBlock implements IModBlock {

    /**
     * A null properties argument picks the wood defaults for both super arguments. A null hide
     * leaves _hidden at its field default, ITEM_AVAILABLE, so the door stays visible rather than
     * hidden.
     */
    public DoorBlockBase(ResourceLocation rid, @Nullable BlockSupport.MixedBlockProperties properties, @Nullable BooleanSupplier hide) {
        super((properties != null)? properties.base() : BlockSupport.MixedBlockProperties.woodbase(3f, 3f),
              (properties != null)? properties.actionSounds() : BlockSetType.f_271198_);
        // The id is checked only after super has run, so a null rid throws NullPointerException
        // after the DoorBlock part is already built.
        this._rid = Objects.requireNonNull(rid, "Non-null oid required");
        if (hide != null) this._hidden = hide;
    }

    /**
     * The shorter forms fill in ITEM_AVAILABLE as the visibility supplier.
     */
    public DoorBlockBase(ResourceLocation rid, @Nonnull BlockSupport.MixedBlockProperties properties) {
        this(rid, properties, SharedGlue.ITEM_AVAILABLE);
    }

    public DoorBlockBase(ResourceLocation rid, @Nonnull Block likeBlock, @Nullable BooleanSupplier hide) {
        // Both the base properties and the action sounds come from what MixedBlockProperties.from
        // returns for the template block.
        this(rid, BlockSupport.MixedBlockProperties.from(likeBlock), hide);
    }

    public DoorBlockBase(ResourceLocation rid, @Nonnull Block likeBlock) {
        this(rid, likeBlock, SharedGlue.ITEM_AVAILABLE);
    }

    // Implement IModBlock

    @Override
    @Nonnull
    public final String oid() {
        // Recomputed from the stored resource on every call rather than cached. Both oid and
        // resource are final, so a subclass cannot make them disagree.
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
        // Computed once and cached. The stack argument is ignored, so every stack gets the same
        // key. An empty string is the "not yet computed" marker, so an empty default key would be
        // recomputed on each call.
        if (_i18n.isEmpty()) _i18n = ItemSupport.defaultTranslationKey(this);
        return _i18n;
    }

    @Override
    public final String m_7705_() {
        // Routes the block-level lookup through the stack-based method with a fixed stack
        // constant, so overriding getTranslationKey changes both lookups.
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
        // Here null means hidden (ITEM_HIDDEN), unlike the constructor, where null keeps the door
        // available.
        this._hidden = (hide != null)? hide : SharedGlue.ITEM_HIDDEN;
    }

    @Override
    public boolean allowedIn(@Nonnull CreativeModeTab tab) {
        // Tabs are compared by identity against three constants; every other tab, including any
        // tab the mod creates, is rejected.
        return (tab == CreativeModeTabs.f_256750_)
               || (tab == CreativeModeTabs.f_256788_)
               || (tab == CreativeModeTabs.f_257028_);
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
    /**
     * Stays empty until getTranslationKey first runs.
     */
    protected String _i18n = "";

}

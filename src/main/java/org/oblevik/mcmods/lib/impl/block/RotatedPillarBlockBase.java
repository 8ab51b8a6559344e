/*
 * Defines a rotatable pillar block that also carries a resource id, a lazily cached translation
 * key, a replaceable creative-tab visibility supplier and advancement checks on harvest and
 * placement. Every constructor ends in the first one, which falls back to BlockSupport's woodbase
 * properties when none are given. Creative listing goes through fillIn, which asks
 * isHiddenByDefault and allowedIn before adding one stack of the default state. The harvest and
 * placement overrides run the advancement checks only for real players, then always hand on to the
 * parent behaviour.
 */
package org.oblevik.mcmods.lib.impl.block;

import java.util.Objects;
import java.util.Random;
import java.util.function.BooleanSupplier;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.oblevik.mcmods.lib.SharedGlue;
import org.oblevik.mcmods.lib.api.IModBlock;
import org.oblevik.mcmods.lib.impl.item.ItemSupport;

/**
 * Log style block that rotates along the axis it is placed on, built on the
 * <code>RotatedPillarBlock</code> foundation.
 */
public class RotatedPillarBlockBase extends RotatedPillarBlock
                                 implements IModBlock {

    /**
     * Ctor.
     * @param rid instance IRL
     * @param p physical features to use
     * @param hide creative tab availability (opt; <code>null</code>ok)
     */
    public RotatedPillarBlockBase(final ResourceLocation rid, @Nullable BlockBehaviour.Properties p, @Nullable BooleanSupplier hide) {
        // A null properties argument falls back to woodbase() here, so the two-argument
        // constructor with null properties also ends up wood-based.
        super(p!=null?p:BlockSupport.MixedBlockProperties.woodbase());
        // The id check runs after the parent constructor, so a null id still fails construction
        // with this message.
        _rid = Objects.requireNonNull(rid,"Non-null oid required");
        // A null supplier keeps the field's default ITEM_AVAILABLE, whereas setHidden(null)
        // switches to ITEM_HIDDEN.
        if (hide!=null) _hidden = hide;
    }

    /**
     * Ctor.
     * @param rid instance IRL
     * @param likeBlock example (non-<code>null</code>); e.g. vanilla wood block
     * @param hide creative tab availability (opt; <code>null</code>ok)
     */
    public RotatedPillarBlockBase(final ResourceLocation rid, @Nonnull Block likeBlock, @Nullable BooleanSupplier hide) {
        this(rid, BlockBehaviour.Properties.m_60926_(likeBlock), hide);
    }

    /**
     * Ctor.
     * @param rid instance IRL
     * @param p physical features to use (opt; <code>null</code>ok)
     */
    public RotatedPillarBlockBase(final ResourceLocation rid, @Nullable BlockBehaviour.Properties p) {
        this(rid, p, (BooleanSupplier)null);
    }

    /**
     * Minimal ctor.
     * @param rid instance IRL
     */
    public RotatedPillarBlockBase(final ResourceLocation rid) {
        this(rid, BlockSupport.MixedBlockProperties.woodbase(),SharedGlue.ITEM_AVAILABLE);
    }

    @Override
    public ResourceLocation resource() {
        return _rid;
    }

    @Override
    @Nonnull
    public final String oid() {
        // Derived from resource() on each call, so a subclass overriding resource() changes this
        // final method too.
        return resource().m_135815_();
    }

    @Override
    final public Random getRNG() {
        return BlockSupport.RNG;
    }

    @Override
    public String getTranslationKey(ItemStack stack) {
        // An empty string marks the key as not yet computed; if the default key itself came back
        // empty it would be recomputed on every call.
        if (_i18n.isEmpty()) _i18n = ItemSupport.defaultTranslationKey(this);
        return _i18n;
    }

    @Override
    public final String m_7705_() {
        // Routed through getTranslationKey with the empty stack so a subclass override of that
        // method also changes this final one.
        return getTranslationKey(ItemStack.f_41583_);
    }

    @Override
    public BlockItem makeItemBlock(@Nonnull final Block thisblock, @Nullable final Item.Properties ip) {
        return new BlockItemBase(thisblock,ip);
    }

    @Override
    public boolean isHiddenByDefault() {
        return _hidden.getAsBoolean();
    }

    @Override
    public void setHidden(@Nullable final BooleanSupplier hide) {
        // Null here means hidden, not a return to the constructor default.
        _hidden = (hide!=null)?hide:SharedGlue.ITEM_HIDDEN;
    }

    @Override
    public boolean allowedIn(@Nonnull final CreativeModeTab tab) {
        // Only two tabs are accepted, so fillIn adds nothing for any other tab.
        return tab==CreativeModeTabs.f_256750_ || tab==CreativeModeTabs.f_256788_;
    }

    @Override
    public void fillIn(final CreativeModeTab tab, final CreativeModeTab.ItemDisplayParameters parameters, final CreativeModeTab.Output items) {
        // The visibility supplier is evaluated on every fill, so a supplier reading changeable
        // settings takes effect on the next tab rebuild.
        if (!isHiddenByDefault() && allowedIn(tab)) {
            //^ we do not support itemstack subblocking
            items.m_246342_(createInstance(m_49966_()));
        }
    }

    @Override
    public void m_6240_(final Level world, final Player harvester, final BlockPos gone_pos, final BlockState gone_block, @Nullable final BlockEntity return_te, final ItemStack with) {
        // Only real players trigger advancement checks; the parent drop handling below runs either
        // way.
        if (SharedGlue.isaRealPlayer(harvester)) {
            checkHarvestAdvancements(world, harvester, gone_pos, gone_block, with);
        }
        super.m_6240_(world, harvester, gone_pos, gone_block, return_te, with);
    }

    @Override
    public void m_6402_(final Level world, final BlockPos pos, final BlockState state, final LivingEntity placer, final ItemStack held) {
        if (SharedGlue.isaRealPlayer(placer)) {
            // The placer is converted to a player here because the check takes a Player while the
            // hook supplies a LivingEntity.
            checkPlacementAdvancements(world, SharedGlue.getPlayerOrNull(placer), pos, state, held);
        }
        super.m_6402_(world, pos, state, placer, held);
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

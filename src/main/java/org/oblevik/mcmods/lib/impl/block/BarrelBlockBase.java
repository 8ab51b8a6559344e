/*
 * Barrel block that carries the mod block contract: a required resource id, a lazily built
 * translation key, a hidden-state supplier that gates creative tab filling, item-block creation,
 * and advancement checks on harvest and placement. All the constructors end up in the first one,
 * which falls back to rock-material properties when none are given.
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
import net.minecraft.world.level.block.BarrelBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.oblevik.mcmods.lib.SharedGlue;
import org.oblevik.mcmods.lib.api.IModBlock;
import org.oblevik.mcmods.lib.impl.item.ItemSupport;

public class BarrelBlockBase extends BarrelBlock implements IModBlock
{

    /**
     * A null rid throws NullPointerException with the given message. A null hide leaves _hidden at
     * its initial ITEM_AVAILABLE supplier.
     */
    public BarrelBlockBase(final ResourceLocation rid, @Nullable final BlockBehaviour.Properties p, @Nullable final BooleanSupplier hide) {
        super(p!=null? p : BlockSupport.blockproperties(SharedGlue.Material_rock, null));
        _rid = Objects.requireNonNull(rid, "Non-null oid required");
        if (hide!=null) _hidden = hide;
    }

    /**
     * Builds properties from likeBlock and hands them to the main constructor.
     */
    public BarrelBlockBase(final ResourceLocation rid, @Nonnull final Block likeBlock, @Nullable final BooleanSupplier hide) {
        this(rid, BlockBehaviour.Properties.m_60926_(likeBlock), hide);
    }

    public BarrelBlockBase(final ResourceLocation rid, @Nullable final BlockBehaviour.Properties p) {
        this(rid, p, (BooleanSupplier)null);
    }

    /**
     * Takes its properties from a fixed vanilla block and starts with the item shown.
     */
    public BarrelBlockBase(final ResourceLocation rid) {
        this(rid, BlockBehaviour.Properties.m_60926_(Blocks.f_50705_), SharedGlue.ITEM_AVAILABLE);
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

    /**
     * Shared cached RNG generator.
     * @see BlockSupport#RNG
     */
    @Override
    public final Random getRNG() {
        return BlockSupport.RNG;
    }

    @Override
    public String getTranslationKey(ItemStack stack) {
        // An empty string means the key is not built yet. The first call stores the default key
        // and later calls return it. The stack argument is not used.
        if (_i18n.isEmpty()) _i18n = ItemSupport.defaultTranslationKey(this);
        return _i18n;
    }

    @Override
    public final String m_7705_() {
        // Delegates with a fixed stack constant, so both key lookups share one cached value.
        return getTranslationKey(ItemStack.f_41583_);
    }

    @Override
    public BlockItem makeItemBlock(@Nonnull Block thisblock, @Nullable Item.Properties ip) {
        // This is always a plain BlockItemBase, even for blocks that are IAirPlaceable.
        return new BlockItemBase(thisblock, ip);
    }

    @Override
    public boolean isHiddenByDefault() {
        return _hidden.getAsBoolean();
    }

    @Override
    public void setHidden(@Nullable final BooleanSupplier hide) {
        // Null falls back to ITEM_HIDDEN, not to the initial ITEM_AVAILABLE, so setHidden(null)
        // hides the item.
        _hidden = hide!=null? hide : SharedGlue.ITEM_HIDDEN;
    }

    @Override
    public boolean allowedIn(@Nonnull CreativeModeTab tab) {
        // Only these two tabs are accepted; every other tab is rejected.
        return (tab==CreativeModeTabs.f_256750_ || tab==CreativeModeTabs.f_256791_);
    }

    @Override
    public void fillIn(CreativeModeTab tab, CreativeModeTab.ItemDisplayParameters parameters, CreativeModeTab.Output items) {
        // The item is hidden unless both the hidden supplier and allowedIn pass. Only then is an
        // instance of the default state added.
        if (!isHiddenByDefault() && allowedIn(tab))
            items.m_246342_(createInstance(m_49966_()));
    }

    @Override
    public void m_6240_(Level world, Player harvester, BlockPos pos, BlockState state, @Nullable BlockEntity te, ItemStack with) {
        // Advancement checks run only for real players, and they run before the parent harvest
        // logic.
        if (SharedGlue.isaRealPlayer(harvester)) checkHarvestAdvancements(world, harvester, pos, state, with);
        super.m_6240_(world, harvester, pos, state, te, with);
    }

    @Override
    public void m_6402_(Level world, BlockPos pos, BlockState state, LivingEntity placer, ItemStack held) {
        // The placer is turned into a player for the check. Parent placement runs either way.
        if (SharedGlue.isaRealPlayer(placer))
            checkPlacementAdvancements(world, SharedGlue.getPlayerOrNull(placer), pos, state, held);
        super.m_6402_(world, pos, state, placer, held);
    }

    /**
     * setHidden swaps this supplier. It is asked again on every isHiddenByDefault call, so its
     * answer can change at runtime.
     */
    @Nonnull
    protected BooleanSupplier _hidden = SharedGlue.ITEM_AVAILABLE;  //default is always shown
    @Nonnull protected String _i18n = "";  //lazy created


    @Nonnull
    protected final ResourceLocation _rid;
}

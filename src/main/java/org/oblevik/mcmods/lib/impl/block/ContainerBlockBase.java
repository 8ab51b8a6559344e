package org.oblevik.mcmods.lib.impl.block;

import java.util.Objects;
import java.util.function.BooleanSupplier;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Material;

import org.oblevik.mcmods.lib.SharedGlue;
import org.oblevik.mcmods.lib.api.IAirPlaceable;
import org.oblevik.mcmods.lib.api.IModBlock;
import org.oblevik.mcmods.lib.api.IRandomizationSource;
import org.oblevik.mcmods.lib.impl.SecureRandomSource;
import org.oblevik.mcmods.lib.impl.item.ItemSupport;

/**
 * The base class for all mod blocks that have an associated block entity
 * container. This differs from most of the other mod block classes in that
 * the associated block state may vary or not be explicitly managed by the
 * holding block entity.
 */
public abstract class ContainerBlockBase extends BaseEntityBlock implements IModBlock, IRandomizationSource {

	public ContainerBlockBase(ResourceLocation rid, @Nullable BlockBehaviour.Properties p, @Nullable BooleanSupplier hide) {
		// With no properties given, the block uses material f_76278_ and that material's color.
		super(p != null? p : BlockBehaviour.Properties.m_60944_(Material.f_76278_, Material.f_76278_.m_76339_()));
        // A null id fails at once with a NullPointerException carrying this message.
        _rid = Objects.requireNonNull(rid, "Non-null oid required");
        // Field initializers have already set _hidden to the default, so a null supplier leaves it
        // unchanged.
        if (hide != null)
            _hidden = hide;
	}
    public ContainerBlockBase(ResourceLocation rid, @Nonnull Block likeBlock, @Nullable BooleanSupplier hide)
        { this(rid, BlockBehaviour.Properties.m_60926_(likeBlock), hide); }
    //--------------------------------------------------------------------------
    @Override
	public ResourceLocation resource()
		{ return _rid; }
	@Override @Nonnull
	public final String oid()
		{ return this.resource().m_135815_(); }
    @Override
    public final SecureRandomSource getRAS() { return RANDOM; }
    @Override
    public final SecureRandomSource getRNG() { return RANDOM; }
    //--------------------------------------------------------------------------
    /** 
     * Manipulate the standard block translation key as needed for each block
     * instance that has been supplied a nominal <code>ItemStack</code>. 
     */
    @Override
    public String getTranslationKey(ItemStack stack)
        { if (_i18n.isEmpty()) _i18n = ItemSupport.defaultTranslationKey(this); return _i18n; }
    /** We override without <code>ItemStack</code> since we are a regular <code>Block</code>. */
    @Override
    public final String m_7705_()
        { return getTranslationKey(ItemStack.f_41583_); }
    //--------------------------------------------------------------------------
    /**
     * Gives this block a common implementation of <code>BlockItem</code>, or an
     * air-grabbing one if this block is <code>IAirPlaceable</code>.
     * <p>
     * <strong>ATTENTION!</strong> Must be overriden if there is anything special needed
     * for block item properties.
     * 
     * @see IAirPlaceable
     */
    @Override
	public BlockItem makeItemBlock(@Nonnull Block thisblock, @Nullable Item.Properties ip) {
		// IAirPlaceable blocks get the air-grabbing item; all others get the plain one.
		return this instanceof IAirPlaceable? new AirGrabbingItemBlock(thisblock, ip) : new BlockItemBase(thisblock, ip);
	}
    //----------------------------------------------------------------------
    /**
     * Always renders as a regular model.
     */
    @Override @SuppressWarnings("deprecation")
    public RenderShape m_7514_(BlockState state) // getRenderType/RenderShape
        { return RenderShape.MODEL; }
    //----------------------------------------------------------------------
    @Override
    public boolean hasDataEntity(BlockState in_state) { return false; }
    //----------------------------------------------------------------------
    protected abstract boolean isOwnedBlockEntity(@Nonnull BlockEntity blockEntity);
    //----------------------------------------------------------------------
    /**
     * Redirect to <code>BlockSupport</code> for use by subclasses.
     */
    @Nullable
    protected static final <E extends BlockEntity, A extends BlockEntity> BlockEntityTicker<A> useTickerIfMatch(BlockEntityType<A> incoming, BlockEntityType<E> target, BlockEntityTicker<? super E> target_ticker)
        { return BlockSupport.useTickerIfMatch(incoming, target, target_ticker); }
    //----------------------------------------------------------------------
    /**
     * {@inheritDoc}
     * <p>
     * This implementation returns null if not a container.
     */
    @Nullable @Override
	public MenuProvider m_7246_(BlockState in_state, Level zone, BlockPos pos)
    {
        MenuProvider m = null;
        // Looks up the block entity only when the state declares one.
        if (hasDataEntity(in_state)) {
            BlockEntity aBE = zone.m_7702_(pos); 
            // A menu is returned only if the block entity belongs to this block and is itself a
            // MenuProvider; otherwise null.
            m = aBE != null && isOwnedBlockEntity(aBE) && aBE instanceof MenuProvider menup ? menup : null;
    
        }
        return m;
    }
	//----------------------------------------------------------------------
    @Override
	public boolean isHiddenByDefault() { return _hidden.getAsBoolean(); }
	@Override
	public void setHidden(@Nullable BooleanSupplier hide)
		{ _hidden = hide != null? hide : _hidden_default; }

    //-------------------------------------------------------------------------
    /* Hook for scoring SUCCESSFUL harvests of a block !*/

    @Override
    public void m_6240_(Level zone, Player harvester, BlockPos pos, BlockState state, @Nullable BlockEntity te, ItemStack with) {
        // Advancement checks skip non-players and undefined states, and run before the parent's
        // harvest handling.
        if (SharedGlue.isaRealPlayer(harvester) && SharedGlue.isDefined(state))
            checkHarvestAdvancements(zone, harvester, pos, state, with);
        super.m_6240_(zone, harvester, pos, state, te, with);
    }

    //-------------------------------------------------------------------------
    /* Hook for scoring block PLACEMENTS !*/
    
    @Override
    public void m_6402_(Level zone, BlockPos pos, BlockState state, LivingEntity placer, ItemStack held) {
        // Placement advancements apply only to real players; for them, getPlayerOrNull is passed
        // as the player.
        if (SharedGlue.isaRealPlayer(placer))
            checkPlacementAdvancements(zone, SharedGlue.getPlayerOrNull(placer), pos, state, held);
        super.m_6402_(zone, pos, state, placer, held);
    }

    //-------------------------------------------------------------------------
    /**
     * This <code>Block</code>-specific implementation checks if given
     * tab is one of two fixed vanilla creative tabs.
     */
    @Override
    public boolean allowedIn(@Nonnull CreativeModeTab tab)
        { return tab == CreativeModeTabs.f_256750_ || tab == CreativeModeTabs.f_256791_; }
    //-------------------------------------------------------------------------
	@Override
	public void fillIn(CreativeModeTab tab, CreativeModeTab.ItemDisplayParameters parameters, CreativeModeTab.Output items) {
		// Adds one stack for the default state, and only when the block is not hidden and the tab
		// is allowed.
		if (!isHiddenByDefault() && allowedIn(tab))
			items.m_246342_(createInstance(m_49966_()));
 	}
	//-------------------------------------------------------------------------
	protected final SecureRandomSource RANDOM = new SecureRandomSource();
	@Nonnull
	protected final ResourceLocation _rid;
    @Nonnull
    protected final BooleanSupplier _hidden_default = BlockBase.HasItemForm.with(this);
	@Nonnull
	protected BooleanSupplier _hidden = _hidden_default;
    @Nonnull
    protected String _i18n = "";
}

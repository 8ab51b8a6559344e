/*
 * Defines a fence gate block that carries its own resource location and a replaceable hidden
 * supplier, which together drive its id, naming and creative-menu listing. The constructors all
 * lead into the first one, which takes the gate properties and swing sounds from the mixed
 * properties or falls back to a wood default. The translation key is computed on the first request
 * and cached in _i18n, and the description id goes through it with an empty stack. fillIn adds the
 * default state only when the hidden supplier returns false and the tab passes allowedIn.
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
import net.minecraft.world.level.block.FenceGateBlock;
import net.minecraft.world.level.block.state.properties.WoodType;

import org.oblevik.mcmods.lib.SharedGlue;
import org.oblevik.mcmods.lib.api.IModBlock;
import org.oblevik.mcmods.lib.impl.item.ItemSupport;

/**
 * Support class for fence gate blocks.
 * @see FenceGateBlock
 */
public class FenceGateBlockBase extends FenceGateBlock implements IModBlock
{
	/**
	 * A null p uses the wood base properties and a fixed wood type for the swing sounds. A null
	 * hide keeps the field's available default instead of hiding the block.
	 */
	public FenceGateBlockBase(ResourceLocation rid, final @Nullable BlockSupport.MixedBlockProperties p, final @Nullable BooleanSupplier hide) {
		super(((p != null) ? p.base() : BlockSupport.MixedBlockProperties.woodbase()),
			  ((p != null) ? p.swingSounds() : WoodType.f_61830_));
		// A null rid fails here with a NullPointerException that carries this message.
		this._rid = Objects.requireNonNull(rid, "Non-null oid required");
		if (hide!=null) this._hidden = hide;
	}
    public FenceGateBlockBase(ResourceLocation rid, final @Nullable BlockSupport.MixedBlockProperties p) {
		// This form passes the available supplier explicitly, so it gives the same result as
		// passing a null hide.
		this(rid, p, SharedGlue.ITEM_AVAILABLE);
	}
	public FenceGateBlockBase(ResourceLocation rid, @Nonnull Block likeBlock, final @Nullable BooleanSupplier hide) {
		this(rid, BlockSupport.MixedBlockProperties.from(likeBlock), hide);
	}
	public FenceGateBlockBase(ResourceLocation rid, @Nonnull Block likeBlock) {
		// Passing a null hide leaves _hidden at its available default, so the block starts out
		// listed.
		this(rid, BlockSupport.MixedBlockProperties.from(likeBlock), (BooleanSupplier)null);
	}

	@Override final public @Nonnull String oid() { return resource().m_135815_(); }
	@Override final public ResourceLocation resource() { return _rid; }
	@Override public Random getRNG() { return BlockSupport.RNG; }

	@Override
	public String getTranslationKey(ItemStack stack) {
		// quicky lazy load of full key to avoid recalculating each time
		if (_i18n.isEmpty()) _i18n = ItemSupport.defaultTranslationKey(this);
		// The stack argument is ignored, so the first computed key serves every stack.
		return _i18n;
	}
	
	@Override final public String m_7705_() { return getTranslationKey(ItemStack.f_41583_); }
	
	@Override @SuppressWarnings("deprecation")
	public BlockItem makeItemBlock(@Nonnull Block thisblock, @Nullable Item.Properties ip) { 
		return new BlockItemBase(thisblock,ip);
	}

	/**
	 * @returns true if block automatically hides itself from creative menu
	 */
	@Override public boolean isHiddenByDefault() { return _hidden.getAsBoolean(); }

	/**
	 * Indicates whether the block's itemblock counterpart is hidden in creative
	 * menu or available.
	 */
	@Override public void setHidden(@Nullable BooleanSupplier hide) { _hidden = (hide!=null ? hide : SharedGlue.ITEM_HIDDEN); }

	/**
	 * Tabs are compared by identity, so only these three tab instances are accepted.
	 */
	@Override public boolean allowedIn(@Nonnull CreativeModeTab tab) {
		// show only in these creative tabs
		return (tab == CreativeModeTabs.f_256750_ 
				|| tab == CreativeModeTabs.f_256788_ 
				|| tab == CreativeModeTabs.f_257028_);
	}

	@Override
	public void fillIn(CreativeModeTab tab, CreativeModeTab.ItemDisplayParameters parameters, CreativeModeTab.Output items) {
		// keep as separate method for subs to have an easier time with it
		if (!isHiddenByDefault() && allowedIn(tab))
			items.m_246342_(createInstance(m_49966_()));
	}

	//
	//  PRIVATE
	//
	@Nonnull protected final ResourceLocation _rid;
	/**
	 * Read on every creative fill, so a supplier swapped in through setHidden takes effect at the
	 * next fill.
	 */
	@Nonnull protected BooleanSupplier _hidden = SharedGlue.ITEM_AVAILABLE;
	/**
	 * An empty string means the key has not been computed yet.
	 */
	@Nonnull protected String _i18n = "";
}

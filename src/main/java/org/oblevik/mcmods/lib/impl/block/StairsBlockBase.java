/*
 * Defines a stair block shaped after another block's state and properties that also carries the
 * mod's block API. The id is fixed at construction. A replaceable supplier decides hiding, which
 * gates whether fillIn adds the block's item to a creative tab. The translation key is computed
 * once, cached in a field, and also served through the description-id hook.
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
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.oblevik.mcmods.lib.SharedGlue;
import org.oblevik.mcmods.lib.api.IModBlock;
import org.oblevik.mcmods.lib.impl.item.ItemSupport;

/**
 * A stairs block modelled on another block's state and properties.
 */
public class StairsBlockBase extends StairBlock implements IModBlock {

	//
	//	inst data

	@Nonnull	protected final ResourceLocation _rid;
	/**
	 * Read on every isHiddenByDefault call, so its answer can change over time. It stays
	 * ITEM_AVAILABLE when the constructor receives null.
	 */
	@Nonnull	protected BooleanSupplier _hidden = SharedGlue.ITEM_AVAILABLE;
	/**
	 * Empty means not yet computed; getTranslationKey fills it on first use.
	 */
	@Nonnull	protected String _i18n = "";

	//
	//	CTOR

	public StairsBlockBase(final ResourceLocation rid, @Nonnull final BlockState like, @Nullable final BlockBehaviour.Properties p, @Nullable final BooleanSupplier hide) {
		// With no properties given, they are derived from the block of like.
		super(like, (p!=null)? p : BlockBehaviour.Properties.m_60926_(like.m_60734_()));
		_rid = Objects.requireNonNull(rid, "Non-null oid required");
		if (hide != null) _hidden = hide;			//ELSE use default unless later overriden
	}

	public StairsBlockBase(final ResourceLocation rid, @Nonnull final Block like, @Nullable BooleanSupplier hide) {
		this(rid, like.m_49966_(), BlockBehaviour.Properties.m_60926_(like), hide);
	}

	//
	//	API

	@Override
	public ResourceLocation resource() {
		return _rid;
	}

	@Override @Nonnull
	public final String oid() {
		return resource().m_135815_();
	}

	@Override
	public final Random getRNG() {
		return BlockSupport.RNG;
	}

	@Override
	public String getTranslationKey(final ItemStack x) {
		// Computed only once; later calls return the cached key and never consult the stack
		// argument.
		if (_i18n.isEmpty()) _i18n = ItemSupport.defaultTranslationKey(this);
		return _i18n;
	}

	@Override
	public final String m_7705_() { return getTranslationKey(ItemStack.f_41583_); }

	@Override
	public BlockItem makeItemBlock(@Nonnull final Block thisblock, @Nullable Item.Properties ip) {
		return new BlockItemBase(thisblock, ip);
	}

	@Override
	public boolean isHiddenByDefault() {
		return _hidden.getAsBoolean();
	}

	@Override
	public void setHidden(@Nullable final BooleanSupplier hide) {
		// Unlike the constructor, null here hides the block instead of keeping the default.
		_hidden = (hide != null)? hide : SharedGlue.ITEM_HIDDEN;
	}

	@Override
	public boolean allowedIn(final @Nonnull CreativeModeTab tab) {
		// Only these two tabs accept the block; every other tab is refused.
		return (tab == CreativeModeTabs.f_256750_ || tab == CreativeModeTabs.f_256788_);
	}

	@Override
	public void fillIn(CreativeModeTab tab, CreativeModeTab.ItemDisplayParameters parameters, CreativeModeTab.Output items) {
		// Both must hold, so a hidden block is left out of every tab.
		if (!isHiddenByDefault() && allowedIn(tab)) {
			items.m_246342_(createInstance(this.m_49966_()));
		}
	}

}

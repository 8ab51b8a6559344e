/*
 * Defines a glass-like block that carries its own resource location, a replaceable hidden supplier
 * and a lazily cached translation key, which together drive its id, naming and creative-menu
 * listing. The constructors lead into one that falls back to glass material properties when none
 * are given. fillIn lists the default state only when the block is not hidden and the tab is one
 * of the two accepted tabs. The harvest and placement hooks run the advancement checks first, and
 * only for real players. They then hand off to the parent, so normal breaking and placing still
 * happen.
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
import net.minecraft.world.level.block.AbstractGlassBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.oblevik.mcmods.lib.SharedGlue;
import org.oblevik.mcmods.lib.api.IModBlock;
import org.oblevik.mcmods.lib.impl.item.ItemSupport;

/**
 * Support block class for glass/glass-like blocks. Handles
 * the various creative menu methods shared by IModBlock subs.
 * @see AbstractGlassBlock
 * @see BlockSupport
 * @see ItemSupport
 */
public class GlassBlockBase extends AbstractGlassBlock implements IModBlock
{
	public GlassBlockBase(ResourceLocation rid, final @Nullable BlockBehaviour.Properties p, final @Nullable BooleanSupplier hide) {
		// With a null p, the properties are built from the shared glass material plus a value
		// taken from that same material.
		super((p != null) ? p : BlockBehaviour.Properties.m_60944_(SharedGlue.Material_glass, SharedGlue.Material_glass.m_76339_()));
		// A null rid fails here with a NullPointerException carrying this message.
		this._rid = Objects.requireNonNull(rid, "Non-null oid required");
		// Only a non-null hide replaces the available default, so null leaves the block listed.
		if (hide!=null) this._hidden = hide;
	}

	public GlassBlockBase(ResourceLocation rid, @Nonnull Block likeBlock, final @Nullable BooleanSupplier hide) {
		// Copies the properties of likeBlock and then follows the same null handling for hide.
		this(rid, BlockBehaviour.Properties.m_60926_(likeBlock), hide);
	}
    public GlassBlockBase(ResourceLocation rid, final @Nullable BlockBehaviour.Properties props) {
		// A null hide means the block starts out visible.
		this(rid, props, null);
	}
	
	//
	//	DEFAULTS
	//

	@Override public ResourceLocation resource() { return _rid; }
	@Override @Nonnull public final String oid() { return resource().m_135815_(); }
	@Override public final Random getRNG() { return BlockSupport.RNG; }

	@Override
	public String getTranslationKey(ItemStack stack) {
		// quicky lazy load of full key to avoid recalculating each time
		if (_i18n.isEmpty()) _i18n = ItemSupport.defaultTranslationKey(this);
		// The first call fills the cache. Later calls return the stored key whatever stack is
		// passed.
		return _i18n;
	}

	@Override final public String m_7705_() { return getTranslationKey(ItemStack.f_41583_); }
	
	@Override @SuppressWarnings("deprecation")
	public BlockItem makeItemBlock(@Nonnull Block thisblock, @Nullable Item.Properties ip) { 
		// Each call returns a new BlockItemBase with ip passed on as given, null included.
		return new BlockItemBase(thisblock, ip);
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
	 * We are only found in these creative tabs.
	 */
	@Override public boolean allowedIn(@Nonnull CreativeModeTab tab) {
		// Tabs are compared by identity, so only these two tab instances pass.
		return (tab == CreativeModeTabs.f_256750_ 
				|| tab == CreativeModeTabs.f_256788_);
	}

	@Override
	public void fillIn(CreativeModeTab tab, CreativeModeTab.ItemDisplayParameters parameters, CreativeModeTab.Output items) {
		// keep as separate method for subs to have an easier time with it
		if (!isHiddenByDefault() && allowedIn(tab))
			items.m_246342_(createInstance(m_49966_()));
	}

	//
	//    GOODTIMES
	//

	@Override
	public void m_6240_(Level world, Player harvester, BlockPos pos, BlockState state, @Nullable BlockEntity te, ItemStack with) {
		// Only real players trigger the harvest advancement check. Any other harvester goes
		// straight to the parent handling.
		if (SharedGlue.isaRealPlayer(harvester)) { 
			checkHarvestAdvancements(world, harvester, pos, state, with);
		}
		// Runs for every harvester after the check, so the parent's harvest behaviour is kept.
		super.m_6240_(world, harvester, pos, state, te, with);
	}

	@Override
	public void m_6402_(Level world, BlockPos pos, BlockState state, LivingEntity placer, ItemStack held) {
		if (SharedGlue.isaRealPlayer(placer)) { 
			// The placer is looked up as a player, which may be null, for the placement
			// advancement check.
			checkPlacementAdvancements(world, SharedGlue.getPlayerOrNull(placer), pos, state, held); 
		}
		// The parent placement runs for every placer, whether a real player or not.
		super.m_6402_(world, pos, state, placer, held);
	}

	//
	//    PRIVATE
	//
	@Nonnull protected final ResourceLocation _rid;
	/**
	 * Read on each creative fill, so a later setHidden call takes effect at the next fill.
	 */
	@Nonnull protected BooleanSupplier _hidden = SharedGlue.ITEM_AVAILABLE;
	/**
	 * An empty string means the key has not been computed yet.
	 */
	@Nonnull protected String _i18n = "";
}

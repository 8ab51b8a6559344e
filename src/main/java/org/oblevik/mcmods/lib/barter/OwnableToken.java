package org.oblevik.mcmods.lib.barter;

import java.util.List;
import java.util.function.BooleanSupplier;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.apache.commons.lang3.StringUtils;
import org.oblevik.mcmods.lib.Instructions;
import org.oblevik.mcmods.lib.ItemStacks;
import org.oblevik.mcmods.lib.Tooltips;
import org.oblevik.mcmods.lib.api.ILootedListener;
import org.oblevik.mcmods.lib.impl.item.UnenchantableItemBase;

/**
 * Common base class for tokens that get an owner when crafted or looted. A non-blank loot context is stored
 * as the token's "barter:modid" data value, which prefixes its description id.
 */
public abstract class OwnableToken extends UnenchantableItemBase implements ILootedListener {

	protected OwnableToken(@Nullable final String gid, final String oid, @Nullable final BooleanSupplier hide, @Nullable final Item.Properties ip) {
		super(gid, oid, hide, ip);
	}

	protected OwnableToken(final String oid, @Nullable final BooleanSupplier hide, @Nullable final Item.Properties ip) {
		super(oid,hide,ip);
	}

	protected OwnableToken(final String oid, final BooleanSupplier hide) {
		this(oid,hide,(Item.Properties)null);
	}

	protected OwnableToken(final String oid) {
		this(oid,(BooleanSupplier)null,(Item.Properties)null);
	}

	protected OwnableToken(@Nullable final String gid, final String oid) {
		this(gid,oid,(BooleanSupplier)null,(Item.Properties)null);
	}

	@Override
	//override Item.getOrCreateDescriptionId: appends the group id, cached
	protected String m_41467_() {
		// Computed once on first use, then the cached value is returned. With a group id "g" the
		// result is base + ".g". With an empty group id the base is kept as is.
		if (_i18n.isEmpty()) {
			_i18n= super.m_41467_();
			final String from= gid(this);
			if (!from.isEmpty()) {
				_i18n= _i18n+ "." +from;
			}
		}
		return _i18n;
	}


	@Override
	//override Item.getDescriptionId(ItemStack): prefixed by the stored barter mod id, if any
	public String m_5671_(final ItemStack token) {
		final String i18n= super.m_5671_(token);
		final String from= ItemStacks.getString(token,"barter:modid");
		// A stored mod id "m" turns the id "i" into "m.i". Without one, the base id is returned
		// unchanged.
		return (from.isEmpty()? i18n: from+"."+i18n);
	}

	@Override
	//override Item.onCraftedBy by setting owner id and crafted marker
	public void m_7836_(final ItemStack token, final Level world, @Nullable final Player player) {
		// Crafting without a player leaves the token unowned. The crafted marker is set only when
		// setOwner reports success.
		if (player==null) {
			Instructions.clearOwner(token);
		} else if (Instructions.setOwner(token,player,false)) {
			Instructions.setCrafted(token);
		}
		// Owner handling runs before the base behavior.
		super.m_7836_(token,world,player);
	}

	@Override
	//implement ILootedListener.notifyLooted by setting owner id
	public void notifyLooted(@Nonnull final ItemStack token, @Nonnull final Level world, @Nonnull final Player player, final float luckLevel, @Nullable final String context) {
		// Looting passes true to setOwner, where crafting passes false.
		Instructions.setOwner(token, player, true);
		final String from= StringUtils.trimToNull(context);
		// A blank or whitespace-only context stores nothing.
		if (from!=null) {
			// The first stored mod id wins, and later loot contexts never overwrite it.
			if (!ItemStacks.hasData(token,"barter:modid")) {
				ItemStacks.setString(token,"barter:modid",from);
			}
		}
	}

	@Override
	//override Item.appendHoverText
	@OnlyIn(Dist.CLIENT)
	public void m_7373_(final ItemStack token, final Level world, final List<Component> tooltip, final TooltipFlag flags) {
		// The owner line is added before the base tooltip lines.
		Tooltips.addOwnerTip(token,tooltip);
		super.m_7373_(token,world,tooltip,flags);
	}


}

package org.oblevik.mcmods.lib.barter;

import java.util.function.BooleanSupplier;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.oblevik.mcmods.lib.Instructions;
import org.oblevik.mcmods.lib.api.IItemPropertyExtender;
import org.oblevik.mcmods.lib.api.IMultiColored;
import org.oblevik.mcmods.lib.capability.IGradeable;
import org.oblevik.mcmods.lib.capability.QualityGrade;
import org.oblevik.mcmods.lib.impl.client.QualityGradeItemProperty;

/**
 * Common base for mod specialized barter tokens whose rating comes from the stack's quality grade.
 * <p>
 * <strong>QUICK DEVELOPMENT NOTES</strong>
 * <li>Tokens are non-enchantable and get an owner when crafted or looted.
 * <li>If they are owned, stack size is 1.
 *
 * @see		BarterToken
 * @see		OwnableToken
 */
public class SpecialtyToken extends OwnableToken implements IBarterToken, IMultiColored, IGradeable, IItemPropertyExtender {

	public SpecialtyToken(@Nonnull final String gid, @Nonnull final String oid, @Nullable final BooleanSupplier hide, @Nullable final Item.Properties ip) {
		super(gid, oid, hide, ip);
	}

	/* Defaults the group id to "badges" */
	public SpecialtyToken(@Nonnull final String oid, @Nullable final BooleanSupplier hide, final Item.Properties ip) {
		// Tokens made this way belong to the "badges" group.
		this("badges",oid,hide,ip);
	}

	public SpecialtyToken(final String oid) {
		this(oid,(BooleanSupplier)null,(Item.Properties)null);
	}

	public SpecialtyToken(final String gid, final String oid) {
		this(gid,oid,(BooleanSupplier)null,(Item.Properties)null);
	}

	@Override
	//override Item.getMaxStackSize
	public final int getMaxStackSize(final ItemStack token) {
		// Any owned stack is capped at 1. It is final so subclasses cannot lift the cap.
		return (Instructions.hasOwner(token)? 1: super.getMaxStackSize(token));
	}

	@Override
	//implement IBarterToken.defaultRating
	public QualityGrade defaultRating(final ItemStack token) {
		// The rating comes from each stack's quality grade, unlike BarterToken's fixed per-item
		// grade.
		return getQualityGrade(token);
	}
	@Override
	//implement IBarterToken.defaultExchangeRate
	public int defaultExchangeRate() {
		// Not final, unlike BarterToken, so subclasses may compute a rate.
		return _exchange_rate;
	}

	@Override
	//implement IBarterToken.tipText
	@Nonnull
	public Component tipText(final ItemStack token) {
		return token.m_41786_();
	}

	@Override
	//implement IItemPropertyExtender.registerPropertyOverrides
	@OnlyIn(Dist.CLIENT)
	public void registerPropertyOverrides() {
		// Client-side only, because it attaches the quality grade item property to this item.
		QualityGradeItemProperty.addTo(this);
	}

	/**
	 * Stays NO_RATE unless a subclass or its creator assigns it.
	 */
	protected int _exchange_rate= NO_RATE;


}

package org.oblevik.mcmods.lib.barter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.oblevik.mcmods.lib.ItemStacks;
import org.oblevik.mcmods.lib.RID;
import org.oblevik.mcmods.lib.api.IVariant;
import org.oblevik.mcmods.lib.capability.QualityGrade;

/**
 * Common model for basic barter tokens. Each token carries a fixed <code>QualityGrade</code> and an optional
 * exchange rate. Tokens of this exact class that are registered as lootable form the variant member set.
 *
 * @see	QualityGrade
 * @see	Bartering
 */
public class BarterToken extends OwnableToken implements IBarterToken, IVariant {

	public BarterToken(final String gid, @Nonnull final String oid, final QualityGrade grade, @Nullable final BooleanSupplier hide, @Nullable final Item.Properties ip) {
		super(gid, oid, hide, ip);
		_grade= QualityGrade.sameOrUnknown(grade);
	}

	/**
	 * Constructor that places the token in the "currency" group.
	 */
	public BarterToken(@Nonnull final String oid, final QualityGrade grade, @Nullable final BooleanSupplier hide, @Nullable final Item.Properties ip) {
		super("currency", oid, hide, ip);
		_grade= QualityGrade.sameOrUnknown(grade);
	}

	public BarterToken(final String oid, @Nonnull final QualityGrade grade) {
		super(oid);
		_grade= QualityGrade.sameOrUnknown(grade);
	}

	public BarterToken(final String oid, @Nonnull final QualityGrade grade, @Nullable final BooleanSupplier hide) {
		super(oid,hide);
		_grade= QualityGrade.sameOrUnknown(grade);
	}

	public BarterToken(final String gid, final String oid, final QualityGrade grade) {
		super(gid, oid);
		_grade= QualityGrade.sameOrUnknown(grade);
	}

	protected BarterToken(final String oid) {
		// The grade is UNKNOWN for this form, and UNKNOWN is the grade makeTokens never creates.
		this(oid, QualityGrade.UNKNOWN);
	}

	protected BarterToken(@Nonnull final String oid, @Nullable final BooleanSupplier hide, @Nullable final Item.Properties ip) {
		super(oid, hide, ip);
		_grade= QualityGrade.UNKNOWN;
	}

	public static final boolean isa(final ItemStack source) {
		// The empty check runs first, so an empty stack is never a BarterToken, whatever its item.
		return !ItemStacks.isEmpty(source) && (source.m_41720_() instanceof BarterToken);
	}

	public static final boolean like(final ItemStack source) {
		// Accepts items of other classes when they carry the barter token tag.
		return isa(source) || source.m_204117_(RID.Tags.BARTER_TOKENS);
	}

	@Override
	@Nonnull
	public String modid() {
		return "carrots";
	}

	//------------------------------------------------------------
	//(optional feature)	IVariant
	//------------------------------------------------------------

	protected List<BarterToken> getLootables() {
		// Only the exact BarterToken class exposes the shared static list. Subclasses get an empty
		// list, so their variant set is empty unless they override this.
		return (this.getClass()==BarterToken.class? _LOOTABLES: Collections.emptyList());
	}

	@Override
	public String varid() {
		return oid();
	}
    @Override
    public List<ItemStack> copyOfAllVariantMembers() {
    	final ArrayList<ItemStack> out= new ArrayList<>(10);
    	// Builds a new stack per lootable token into a new list, so callers may change the result.
    	for (final BarterToken token : getLootables()) out.add(ItemStacks.create(token));
    	return out;
    }

	//------------------------------------------------------------
	//(optional feature)	IBarterToken [partial]  (also see OwnableToken)
	//------------------------------------------------------------

	@Override
	//implement IBarterToken.defaultRating
	@Nonnull
	public QualityGrade defaultRating(final ItemStack token) {
		return this._grade;
	}
	@Override
	//implement IBarterToken.defaultExchangeRate
	public final int defaultExchangeRate() {
		// Final, so subclasses keep the rate set at creation. It stays NO_RATE unless makeTokens
		// assigned it.
		return this._exchange_rate;
	}

	//implement IBarterToken.tipText
	@Override
	@Nonnull
	public Component tipText(final ItemStack token) {
		return token.m_41786_();
	}

    //------------------------------------------------------------
    // Member variables/data
    //------------------------------------------------------------

	static final List<BarterToken> _LOOTABLES= new ArrayList<>(10); //full collection of all loot-eligible tokens, populated by makeTokens
	@Nonnull protected final QualityGrade _grade;
	/**
	 * Not final because makeTokens writes it right after construction, for example 100 for GOLD or
	 * better.
	 */
	protected int _exchange_rate= NO_RATE; //NO_RATE unless set when the token is made


}

package org.oblevik.mcmods.lib.loot;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;

import javax.annotation.Nullable;

import net.minecraft.util.GsonHelper;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.functions.LootItemConditionalFunction;
import net.minecraft.world.level.storage.loot.functions.LootItemFunctionType;
import net.minecraft.world.level.storage.loot.parameters.LootContextParam;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

import org.oblevik.mcmods.lib.api.PropertyDefinition;

/**
 * Count function for harvesting crops before they are fully grown. The number of
 * rolls depends on the harvested crop's age, taken from the growth loot parameter
 * if present or otherwise from the harvested block state's age property.
 *
 * <h4>JSON Configuration Properties</h4>
 * <pre>
 * ( "n":N )				// optional: rolls per age step [0 if missing; 1 if an age range is given]
 * "p"						// REQUIRED: probability of each roll
 * ( "max":N )				// optional: overall maximum drops
 * ( "min_age":N )			// optional: alias min_stage [-1 if missing]
 * ( "max_age":N )			// optional: alias max_stage [-1 if missing]
 * ( "bonus_multiplier":F )	// optional: multiplied by fortune/luck for bonus rolls [default -1]
 * ( "zero_miss":T/F )		// optional: empty result when nothing was added [default false]
 * ( "entity":EntityTarget )// optional: if present no age-based rolls are made
 * </pre>
 */
public class EarlyHarvestCountFunction extends LootItemConditionalFunction {

	/** Construct using instance fields as sent in from factory loader */
	public EarlyHarvestCountFunction(final LootItemCondition[] ACONDITS, final int BASE_N, final float P_HITY, final int MINAGE, final int MAXAGE, final int MAXCNT, final float MULT, final boolean ZEROMISS, @Nullable final LootContext.EntityTarget e) {
		super(ACONDITS);
		_n= BASE_N;
		_p= P_HITY;
		_maxcnt= MAXCNT;
		_bonus_multiplier= MULT;
		_maxage= MAXAGE;
		_minage= MINAGE;
		_zeromiss= ZEROMISS;
		_e= e;
	}	

	@Override
	public LootItemFunctionType m_7162_() {
		return CarrotsLootTypes.Functions.EARLY_HARVEST_COUNT;
	}

	/**
	 * Grows the stack based on the harvested crop's age, then adds optional
	 * fortune-based bonus drops, never going past the configured maximum.
	 */
	@Override
	public ItemStack m_7372_(ItemStack stack, LootContext context) {
		// An entity target leaves loops at 0, so only the optional bonus rolls below can add
		// drops.
		if (!stack.m_41619_()) {
			int loops= 0;
			if (_e==null) {
				final BlockState state= context.m_78953_(LootContextParams.f_81461_);
				final PropertyDefinition age= PropertyDefinition.getAgeFrom(state);
				// GROWTH wins over GROWTH_STAGE when both are set. With neither set, the age comes
				// from the block state instead.
				final LootContextParam<Integer> stageparam= context.m_78936_(CarrotsLootParameters.GROWTH) ? CarrotsLootParameters.GROWTH : CarrotsLootParameters.GROWTH_STAGE;
				if (context.m_78936_(stageparam)) {
					final int curage= context.m_78953_(stageparam);
					// Past this guard either age is non-null or _maxage>0, so age.max_value below
					// is only read when age exists.
					if (age==null && _maxage<=0) return _zeromiss ? ItemStack.f_41583_ : stack;
					final int maxage= _maxage>0 ? _maxage : age.max_value;
					loops= numLoops(curage, maxage);
				} else if (age!=null) {
					final int maxage= _maxage>0 ? _maxage : age.max_value;
					loops= numLoops(age.value, maxage);
				}
			}

			// early loop
			int rolls= 0;
			for (int i= 0; i<loops; i++) {
				// Each loop is an independent chance of _p. A hit counts as one roll toward the
				// "max" cap.
				if (context.m_230907_().m_188501_()<_p) {
					stack.m_41769_(1);
					rolls++;
					if (enough(rolls)) break;
				}
			}

			// late loop (opt.)
			if (_bonus_multiplier>0 && !enough(rolls)) {
				int bfl;
				if (context.m_78936_(CarrotsLootParameters.BETTER_FORTUNE))
					bfl= context.m_78953_(CarrotsLootParameters.BETTER_FORTUNE);
				else bfl= Loot.getBetterFortuneOrLuck(context);
				// The result is truncated, e.g. multiplier 1.5 with a level of 3 gives (int)4.5 =
				// 4.
				bfl= (int) (_bonus_multiplier*bfl);
				int m= context.m_230907_().m_188503_(bfl+1);
				while (m-->0) {
					stack.m_41769_(1);
					rolls++;
					if (enough(rolls)) break;
				}
			}

			// This empties only when neither the early nor the bonus loop added anything.
			if (rolls==0 && _zeromiss) stack= ItemStack.f_41583_;
		}
		return stack;
	}
	
	/**
	 * A cap of zero or less means no limit.
	 */
	private final boolean enough(final int rolled) {
		return _maxcnt<=0 ? false : rolled>=_maxcnt;
	}
	
	/**
	 * With _minage>=0, n=1, minage 2, maxage 7, curage 5 gives 1*(1+5-2)=4 loops. An age below
	 * _minage gives zero or fewer, so no loops run. In ratio mode, n=3, curage 4, maxage 7 gives
	 * (int)(3*4/7f)=1.
	 */
	private final int numLoops(final int curage, final int maxage) {
		return _minage>=0 ? 
				_n * (1+Math.min(maxage, curage) - _minage)
			:	(int) (_n * ((float)curage/maxage));
	}

	final int _n;
	final float _p;
	final int _maxage;		// '_maxage<=0' means use the age property's maximum
	final int _minage;		// '_minage<0' means loops scale with the age ratio
	final boolean _zeromiss;
	final int _maxcnt;
	final float _bonus_multiplier;
	@Nullable final LootContext.EntityTarget _e;
	
	public static class Serializer extends LootItemConditionalFunction.Serializer<EarlyHarvestCountFunction> {
		public Serializer() { }

		@Override
		public EarlyHarvestCountFunction m_6821_(final JsonObject jobj, final JsonDeserializationContext context, final LootItemCondition[] aconds) {
			int n= GsonHelper.m_13824_(jobj, "n", 0);
			final float p= GsonHelper.m_13915_(jobj, "p");
			int minage= -1, maxage= -1;
			if (jobj.has("max_age"))
				maxage= GsonHelper.m_13927_(jobj, "max_age");
			else maxage= GsonHelper.m_13824_(jobj, "max_stage", -1);
			if (jobj.has("min_age"))
				minage= GsonHelper.m_13927_(jobj, "min_age");
			else minage= GsonHelper.m_13824_(jobj, "min_stage", -1);
			// This keeps the documented default: with a full age range, n defaults to 1 instead of
			// 0.
			if (n==0 && minage>=0 && maxage>0) { // age range without n means one roll per step
				n= 1;
			}
			final boolean z= GsonHelper.m_13855_(jobj, "zero_miss", false);
			final int maxcnt= GsonHelper.m_13824_(jobj, "max", -1);
			final float bonus= GsonHelper.m_13820_(jobj, "bonus_multiplier", -1);
			final LootContext.EntityTarget e= jobj.has("entity") ? GsonHelper.m_13836_(jobj, "entity", context, LootContext.EntityTarget.class) : null;
			return new EarlyHarvestCountFunction(aconds, n, p, minage, maxage, maxcnt, bonus, z, e);
		}

		@Override
		public void m_6170_(final JsonObject jobj, final EarlyHarvestCountFunction func, final JsonSerializationContext context) {
			super.m_6170_(jobj, func, context);
			jobj.addProperty("n", func._n);
			jobj.addProperty("p", func._p);
			// Values at or below their "unset" thresholds are left out, so a re-read falls back to
			// the same -1 defaults.
			if (func._maxage>0) jobj.addProperty("max_age", func._maxage);
			if (func._minage>=0) jobj.addProperty("min_age", func._minage);
			jobj.addProperty("zero_miss", func._zeromiss);
			if (func._maxcnt>0) jobj.addProperty("max", func._maxcnt);
			if (func._bonus_multiplier>0) jobj.addProperty("bonus_multiplier", func._bonus_multiplier);
			if (func._e!=null) jobj.add("entity", context.serialize(func._e));
		}

		private static final String _FROM= "entity";
	}

}

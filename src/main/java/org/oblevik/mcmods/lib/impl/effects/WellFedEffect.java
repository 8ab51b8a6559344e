package org.oblevik.mcmods.lib.impl.effects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodData;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.common.capabilities.ICapabilityProvider;

import org.apache.commons.lang3.Validate;
import org.oblevik.mcmods.lib.LibConfig;
import org.oblevik.mcmods.lib.Potions;
import org.oblevik.mcmods.lib.SharedGlue;
import org.oblevik.mcmods.lib.Villagers;
import org.oblevik.mcmods.lib.api.IModPotionEffect;
import org.oblevik.mcmods.lib.api.Relationship;
import org.oblevik.mcmods.lib.api.mod.IModInfo;
import org.oblevik.mcmods.lib.impl.AttributeSupport;
import org.oblevik.mcmods.lib.integration.WellnessHelper;

/**
 * <i>Well</i> Fed and its tiered fellows. Auto-nourishes its holder and boosts
 * a set of attributes depending on tier.
 */
public class WellFedEffect extends NourishmentEffect {


	public static final String TIER_1 = "well_fed";
    public static final String TIER_2 = "plenty_satisfied";
    public static final String TIER_3 = "supremely_satisfied";
    public static final String TIER_4 = "exquisitely_stuffed";
    public static final String TIER_m = "muscle_boosted";
    public static final String NAME = TIER_1;
    static final int PARTICLE_COLOR = 16634444;


    //
	// INTERFACE
	//

	/** Default WellFed fellow we use as main */
	public static final MobEffect get() { return get_tier1(); }

	
	/** tier 1 potion (well fed) */
	public static final MobEffect get_tier1() { return getOrPlacebo(TIER_1); }
	
	/** tier 2 potion (plenty satisfied) */
	public static final MobEffect get_tier2() { return getOrPlacebo(TIER_2); }
	
	/** tier 3 potion (supremely satisfied) */
	public static final MobEffect get_tier3() { return getOrPlacebo(TIER_3); }
	
	/** tier 4 potion (exquisitely stuffed) */
	public static final MobEffect get_tier4() { return getOrPlacebo(TIER_4); }

	/** tier 1 potion (muscle-boosted) */
	public static final MobEffect get_muscleboost() { return getOrPlacebo(TIER_m); }
	
	/** returns effect to use as consolation prize to fighting fed potions (if not applicable on this install). */
	public static final MobEffect get_consolation() { return HappinessEffect.get(); }

	/**
	 * Gets an instance of the awesome nourishment/foodfighting effect; or
	 * consolation prize if mod not fully started or config not allow fighting food.
	 * 
	 * @param e alleged fighting potion
	 * @return fighting potion or consolation prize if not allowed
	 */
	public static final MobEffect get_conditional(MobEffect e) { 
		// Both the config load and the fighting-foods switch must be true, or HappinessEffect is
		// handed out instead.
		return (LibConfig.fullyStarted() && LibConfig.allowFightingFoods()) ? e : get_consolation(); 
	}

	/**
	 * Gets the main WellFed instance. <br>
	 * Will check config to see if we are allowed to fight and path respectively.
	 * 
	 * @return fighting potion or consolation prize if not allowed
	 */
	public static final MobEffect get_conditional() {
		return (LibConfig.fullyStarted() && LibConfig.allowFightingFoods()) ? get() : get_consolation();
	}

	/**
	 * Gets a Well-Fed or one of its fellows.
	 * 
	 * @param tier proxy for desired fellow (1..5)
	 * @return effect of requested tier or consolation prize for any other tier
	 */
	public static final MobEffect get(int tier) {
		switch (tier) {
		case 1: return get_tier1();
		case 2: return get_tier2();
		case 3: return get_tier3();
		case 4: return get_tier4();
		// This getter is one-based, while _tier is zero-based. Muscle-boosted is built with _tier
		// 1, so it behaves like tier 2 in modifiers and feeding.
		case 5: return get_muscleboost();
		default: return get_consolation();
		}
	}

	/** Holds statistics for each well-fed tier (how they boost) */
	public static final class Profile {

		/**
		 * Determines how many level at most the ARMOR bonus may be for well-fed.
		 */
		double ARMOR = 0.1D;
		/**
		 * Determines how many level at most the ARMOR TOUGHNESS bonus may be for well-fed.
		 */
		double ARMOR_TOUGHNESS = ARMOR;
		/**
		 * Determines absorption effect for well-fed (health bonus). In units of two hearts.
		 */
		public int ABSORPTION = 0;

		/**
		 * Determines how much knockback is applied to all fellows of well-fed.
		 */
		double ATTACK_KNOCKBACK = 0.15;
		/**
		 * Determines how much movement speed will increase for WellFed.
		 */
		double MOVEMENT_SPEED = 0.2D;
		/**
		 * Determines how many level at most the ATTACK SPEED bonus may be for well-fed.
		 */
		double ATTACK_SPEED = 0.05;
		/**
		 * Determines how many level at most the ATTACK DAMAGE bonus may be for well-fed.
		 */
		double ATTACK_DAMAGE = 0.05;
		/**
		 * Determines how many level at most the PRECISION bonus may be for well-fed.
		 */
		double PRECISION_ATTRIB = 0.02;
		/**
		 * Determines how many level at most the BLOCK MINING SPEED bonus may be for well-fed.
		 */
		double MINING_SPEED = 1.0;
		/**
		 * Stomach shielding for the well-fed buff.
		 */
		double STOMACH_SHIELDING = 0.0;
		/**
		 * A featured charm for good buffs.
		 */
		double CHARM = 0.0;
		/**
		 * A featured vitality for good buffs.
		 */
		double VITALITY = 0.0;

		/**
		 * This keeps the field defaults, including ARMOR_TOUGHNESS, which copies ARMOR's 0.1
		 * because initializers run in declaration order.
		 */
		Profile() { }

		/**
		 * Create a new profile of stats for a well-fed mod tier.
		 *
		 * @param ar armor bonus
		 * @param arT armor toughness bonus
		 * @param pr ATTRIB_PRECISION bonus
		 * @param atS attack speed bonus
		 * @param atD attack damage bonus
		 * @param atK knockback bonus
		 * @param ms harvesting speed bonus
		 * @param mv movement speed bonus
		 */
		public Profile(double ar, double arT, double pr, double atS, double atD, double atK, double ms, double mv) {
			this.ARMOR = ar; this.ARMOR_TOUGHNESS = arT; this.PRECISION_ATTRIB = pr;
			this.ATTACK_SPEED = atS; this.ATTACK_DAMAGE = atD; this.ATTACK_KNOCKBACK = atK;
			this.MINING_SPEED = ms; this.MOVEMENT_SPEED = mv;
		}

		public Profile copy() {
			// ABSORPTION, STOMACH_SHIELDING, CHARM and VITALITY are not constructor parameters, so
			// they are copied separately below.
			var p = new Profile(ARMOR, ARMOR_TOUGHNESS, PRECISION_ATTRIB, 
								ATTACK_SPEED, ATTACK_DAMAGE, ATTACK_KNOCKBACK, 
								MINING_SPEED, MOVEMENT_SPEED);
			p.ABSORPTION = ABSORPTION;
			p.STOMACH_SHIELDING = STOMACH_SHIELDING;
			p.CHARM = CHARM;
			p.VITALITY = VITALITY;
			return p;
		}

		static final Profile BASE = new Profile();
		
		/**
		 * These setters change this instance and return it, so a shared profile such as BASE
		 * should be copied first.
		 */
		public Profile absorbs(int absorption) { this.ABSORPTION = absorption; return this; }
		public Profile stomachs(double shielding) { this.STOMACH_SHIELDING = shielding; return this; }
		public Profile charms(double charm) { this.CHARM = charm; return this; }
		public Profile revitalizes(double vitality) { this.VITALITY = vitality; return this; }
	}

	/**
	 * This order must match _TIERS index for index, and it sets the lookup priority in
	 * get(LivingEntity).
	 */
	private static final String[] _NAMES = new String[] {
			TIER_4, TIER_m, TIER_3, TIER_2, TIER_1
	};
	private static final MobEffect[] _TIERS = new MobEffect[] {
			Potions.NO_EFFECT, Potions.NO_EFFECT, Potions.NO_EFFECT, Potions.NO_EFFECT, Potions.NO_EFFECT 
	};
	
	/** Base well-fed effect handed to others when shared */
	static WellFedEffect DONATED;
	
	/**
	 * Gets the best well-fed instance effect info from source's active effects (if any).
	 * 
	 * @param source living entity in question
	 * @return highest fellow instance or null if there is none
	 */
	@Nullable
	public static final MobEffectInstance get(@Nonnull LivingEntity source) {
		MobEffectInstance p = null;
		// _TIERS runs from strongest to weakest, so the first match is the best one held.
		// Muscle-boosted ranks between tiers 4 and 3. If nothing matches, p is left null by the
		// last lookup.
		for (var e: _TIERS) {
			p = source.m_21124_(e);
			if (p != null) break;
		}
		return p;
	}

	/** checks for 'other' nourishment i.e. non-wellfed that wants to also play */
	static final boolean other(@Nonnull MobEffect other) {
		return Potions.isIn(other,null,Potions.Tags.WELLFED_OTHER);
	}

	public static final boolean like(@Nonnull MobEffect other) {
		return other instanceof WellFedEffect || Potions.isIn(other,null,Potions.Tags.WELLFED);
	}

	public static final boolean atLeast(int tier, @Nonnull MobEffect other) {
		// The result is one-based: a fellow with _tier 3 counts as 4, a tag-only nourishment
		// counts as 1, and anything else counts as 0. A tier of 0 or below is therefore always
		// met.
		int at = other instanceof WellFedEffect fe ? fe.tier()+1 : other(other) ? 1 : 0;
		return (at >= tier);
	}

	/** check source for ANY nourished effect *other* than wellfed */
	static final boolean hasOtherNourishmentEffect(@Nonnull LivingEntity source) {
		return (Potions.has(source,MobEffects.f_19618_,Potions.Tags.SATURATION) || 
				source.m_21220_().stream().map(MobEffectInstance::m_19544_).anyMatch(WellFedEffect::other));
	}

	public static final boolean is(@Nonnull LivingEntity source) {
		return (Potions.has(source,MobEffects.f_19618_,Potions.Tags.SATURATION) || 
				source.m_21220_().stream().map(MobEffectInstance::m_19544_).anyMatch(WellFedEffect::like));
	}

	public static final boolean atleast(int tier, @Nonnull LivingEntity source) {
		return (Potions.has(source,MobEffects.f_19618_,Potions.Tags.SATURATION) || 
				source.m_21220_().stream().map(MobEffectInstance::m_19544_).anyMatch(e -> atLeast(tier,e)));
	}

    WellFedEffect(String name, int tier, int particleColor) {
		super(name,true,particleColor);
		this._tier=tier;
		this._auto_nourishing=true;
	}

	private WellFedEffect() {
		this(WellFedEffect.NAME,0,PARTICLE_COLOR);
	}
	
	/** provide subclassing hook as necessary */
	protected WellFedEffect(IModInfo mod, String name, int tier, boolean feeds, boolean visible,
							MobEffectCategory type, int particleColor, boolean milkCures) {
		super(mod,name,visible,type,particleColor,milkCures);
		this._tier=tier;
		this._auto_nourishing=feeds;
	}

	/** call once to install feeling mods */
    static final void install() {
    	// install(...) returns false if the name is already taken, so a second call fails here.
    	// DONATED is assigned as part of this first step.
    	Validate.isTrue(install(NAME,DONATED=new WellFedEffect()),"WellFed effects installed once");
    	install(TIER_2,new PlentySatisfiedEffect(TIER_2,1));
    	install(TIER_3,new SupremelySatisfiedEffect(TIER_3,2));
    	install(TIER_4,new ExquisitelyStuffedEffect(TIER_4,3));
    	install(TIER_m,new MuscleBoostedEffect(TIER_m,1));
		Validate.isTrue(_NAMES.length==_TIERS.length);
		// The table is filled only after every fellow is installed, because getOrNone looks each
		// one up by name.
		for (int i=0; i<_NAMES.length; i++) _TIERS[i] = getOrNone(_NAMES[i]);
    }

	/** Used to compare tiers with fellows */
	protected final int tier() { return Math.max(0,_tier); }
    
	/**
	 * Override profile to diminish/beef-up the WellFed's benefit strength.
	 * 
	 * @return reigning profile
	 */
	@Nonnull
    protected Profile stats() { return Profile.BASE; }
	
	/**
	 * Overriden profile can override absorption amount, two hearts at a time.
	 * 
	 * @param amplifier provided amplifier
	 * @return units of two hearts of health padding
	 */
	protected int absorption(int amplifier) { return stats().ABSORPTION; }
	
	/** Adds precision and attack damage modifiers from the given profile */
	final void addAttackStrengthModifiers(Profile stats) {
		m_19472_(AttributeSupport.PRECISION_ATTRIB.get(),"d801e1c7-654b-4875-81cc-8c40ec5e6a11",stats.PRECISION_ATTRIB,AttributeModifier.Operation.MULTIPLY_TOTAL);
		m_19472_(Attributes.f_22281_,"af42a1fe-da40-45c4-bbcb-50274137da78",stats.ATTACK_DAMAGE,AttributeModifier.Operation.MULTIPLY_TOTAL);
    }
	
	/** Adds the stomach shielding modifier from the given profile (if any) */
	@SuppressWarnings("deprecation")
	protected void addAntinourishShieldingModifier(Profile stats) {
		// A zero shielding value adds no modifier at all.
		if (stats.STOMACH_SHIELDING != 0) {
			m_19472_(AttributeSupport.STOMACH_SHIELD_ATTRIB.get(),"22f1a9d6-23b6-4ade-affb-4dbb36b734bd",stats.STOMACH_SHIELDING,AttributeModifier.Operation.ADDITION);
		}
	}
	
    @Override
    public void initAttributeModifiers() {
		Profile stats = stats();
		// Each modifier needs its own fixed UUID. Reusing one across attributes or fellows would
		// make the modifiers collide.
		m_19472_(Attributes.f_22284_,"182b6b0a-565f-4e98-a098-a359dcb24dcd",stats.ARMOR,AttributeModifier.Operation.MULTIPLY_TOTAL);
		m_19472_(Attributes.f_22285_,"2f6d1147-967a-4f01-96e8-cb5d79fd88b9",stats.ARMOR_TOUGHNESS,AttributeModifier.Operation.MULTIPLY_TOTAL);
		m_19472_(Attributes.f_22282_,"a115d46a-a7dc-4b48-8f88-3344cbb7ed78",stats.ATTACK_KNOCKBACK,AttributeModifier.Operation.MULTIPLY_TOTAL);
		// Tier 0 gets armor, toughness and knockback only. Speed and mining start at _tier 1, and
		// attack strength starts at _tier 2.
		if (this._tier > 0) {
			m_19472_(Attributes.f_22279_,"0afa3663-1023-4d81-9a51-58354f58ba0a",stats.MOVEMENT_SPEED,AttributeModifier.Operation.MULTIPLY_TOTAL);
			m_19472_(Attributes.f_22283_,"c827bb75-0c1e-4f91-b1b4-cfe68ea996fa",stats.ATTACK_SPEED,AttributeModifier.Operation.MULTIPLY_TOTAL);
			m_19472_(AttributeSupport.ENTITY_BLOCKBREAK_SPEED_ATTRIB.get(),"304beda3-5e4f-42d6-91bd-9e7065440605",stats.MINING_SPEED,AttributeModifier.Operation.ADDITION);
			// Swim speed reuses the MOVEMENT_SPEED value rather than a field of its own.
			m_19472_(ForgeMod.SWIM_SPEED.get(),"10173cea-60d0-42c6-9efc-6f6418a55b10",stats.MOVEMENT_SPEED,AttributeModifier.Operation.MULTIPLY_TOTAL);
			if (this._tier > 1) {
				addAttackStrengthModifiers(stats);
				m_19472_(AttributeSupport.HAPPENSTANCE_ATTRIB.get(),"72bd1678-a3af-49e0-af8c-1f180cb1a678",1,AttributeModifier.Operation.ADDITION);
				m_19472_(Attributes.f_22280_,"44890500-4eed-477c-a30c-405ae513d806",stats.MOVEMENT_SPEED,AttributeModifier.Operation.MULTIPLY_TOTAL);
			}
		}
		addAntinourishShieldingModifier(stats);
    }

	@Override
	public boolean performEffect(LivingEntity source, LivingEntity target, Relationship relationship, MobEffectInstance ei, int amplifier) {
		boolean applied = false;
		if (ei.m_19544_() == this) {
			if (relationship.isOverlyGenerous()) {
				if (relationship.isSelf() || getShareLike() == IModPotionEffect.ShareMode.SELECTIVE) {
					applied = true;
					onAppliedPre(target,0,"hunger");
					amplifier = clampedAmplifier(amplifier);
					final int duration = ei.m_19557_();
					// Only the holder itself uses this fellow's tier. Anyone fed through the
					// relationship gets the base well-fed tier.
					final int tier = relationship.isSelf() ? tier() : DONATED.tier();
					var update = shouldNourish(tier,target,duration,amplifier);
					// When absorption is raised this tick, food is skipped, but the wellness tick
					// below still runs if the interval was ready.
					if (!ensureMinimalAbsorption(target,amplifier,0)&&update) {
						addNourishment(tier,target,amplifier);
					}
					if (update) WellnessHelper.wellfedTick(target,tier);
				}
				else {
					// Non-self targets outside selective sharing receive DONATED, not this fellow,
					// so higher tiers never pass on more than the base effect.
					if (canShareWith(target,DONATED,amplifier)) {
						applied = Potions.addSharedPotionEffect(target,ei,DONATED,-1,0,wantSharedEffectAnnounced(target));
					}
				}
			}
		}
		return applied;
	}

	
	//
	// BEHAVIOURS
	//
	
	protected static final int _FED_OFTEN = (int)(_1SEC_TICKS*2.5F);
	/**
	 * Feeding intervals are in ticks; the cast truncates any fractional tick from the 2.5-second
	 * interval.
	 */
	protected static final int _FED_LESS_OFTEN = 5*_1SEC_TICKS;
	
	/** Zero-based tier of this fellow; drives modifiers and nourishment interval */
	protected final int _tier;
	protected final boolean _auto_nourishing;
	
	protected boolean shouldNourish(int tier, LivingEntity target, int duration, int amplifier) {
		if (_auto_nourishing && !hasOtherNourishmentEffect(target)) {
			// Tiers 0 and 1 always feed on the slower interval, and tier 2 does only at amplifier
			// 0. Tier 2 with amplifier above 0, and every tier from 3 up, feed on the faster one.
			int food_tick = ((tier <= 2) && ((tier <= 1) || (amplifier <= 0))) ? _FED_LESS_OFTEN : _FED_OFTEN;
			return isReady(food_tick,duration,0);
		}
		return false;
	}
	
	@Override
	public boolean isShareable(MobEffectInstance state, ICapabilityProvider from) {
		// Only living sources can share, and only players or friendly entities.
		return (from instanceof LivingEntity from_le) && (super.isShareable(state,from) && SharedGlue.isaPlayerOrFriendly(from_le));
	}

	@Override
	public boolean canShareWith(LivingEntity to, MobEffect effect, int amplifier) {
		// The effect is refused if the target already carries any well-fed fellow or another
		// nourishment effect, so shared effects never stack.
		return (
				effect==DONATED && 
				!hasOtherNourishmentEffect(to) &&
				!anyPresent(to,WellFedEffect.class)
			);
	}

	/**
	 * When the player is (nearly) full and natural regeneration is on, pushes the
	 * food tick timer ahead so healing comes sooner; otherwise eases exhaustion.
	 */
	private void checkExhaustion(Player player, FoodData food, int pace_ticks) {
		int highFoodLevel = SharedGlue.DEFAULT_MAX_PLAYER_FOOD_LEVEL();
		boolean helpHeal = player.m_36325_() &&
							player.m_20193_().m_46469_().m_46207_(SharedGlue.GAMERULE_NATURAL_REGEN()) &&
							food.m_38702_() >= (highFoodLevel - SharedGlue.PLAYER_ONE_FOOD_LEVEL());
		if (helpHeal) {
			if (food.m_38722_() > 0F && food.m_38702_() >= highFoodLevel) {
				// Math.max only moves the timer forward. A pace of 3 gives a floor of 7 and a pace
				// of 0 gives 10.
				food.f_38699_ = Math.max(food.f_38699_, 10 - pace_ticks);
			}
			else if (food.f_38699_ > 10) {
				// This is the same forward-only push with a larger floor: 77 at pace 3, or 80 at
				// pace 0.
				food.f_38699_ = Math.max(food.f_38699_, 80 - pace_ticks);
			}
		}
		else if (food.f_38698_ > 0.1F) player.m_36399_(-.1F);	/* eases exhaustion */
	}

	protected void addNourishment(int tier, LivingEntity target, int amplifier) {
		// A feed gives the tier plus one, capped at 4: tier 0 gives 1 and tier 3 gives 4.
		int amt = Math.min(4,tier+1);
		if (SharedGlue.isaPlayer(target)) {
			int highFoodLevel = SharedGlue.DEFAULT_MAX_PLAYER_FOOD_LEVEL();
			var player = (Player)target;
			FoodData food = player.m_36324_();
			if ((tier > 1) || ((tier > 0) && (amplifier > 0))) {
				// Only tier 2 and up, or tier 1 with an amplifier above 0, touch the timer. Tier 3
				// and up use no pace offset.
				checkExhaustion(player, food, (tier > 2) ? 0 : 3);
			}
			if ((food.m_38702_() < (highFoodLevel - SharedGlue.PLAYER_ONE_FOOD_LEVEL())) || 
				(!player.m_36325_() && food.m_38702_() < highFoodLevel)) {
				// The second argument shrinks as the amount grows: 20/(2*1) = 10.0 for amt 1 and
				// 20/(2*4) = 2.5 for amt 4. Nothing is added once the player is within one food
				// level of the default maximum, unless the m_36325_ check fails.
				food.m_38707_(amt,20F/((float)(2*amt)));
			}
		}
		else if (Villagers.isaFriendly(target,true)) {
			if (target.m_21223_() < target.m_21233_()) {
				target.m_5634_(amt);
			}
			// The counter is only bumped while it is at most 24, so it stops at 25.
			if ((target instanceof Villager v) && (v.f_35376_ <= 24)) {
				v.f_35376_++;
			}
		}
		else if (SharedGlue.isaAnimal(target)) {
			if (target.m_21223_() < target.m_21233_()) target.m_5634_(amt);
		}
	}

	/** tops up target's absorption to the profile's minimum; true if it was raised */
    protected final boolean ensureMinimalAbsorption(LivingEntity target, int amplifier, float baseAbsorption) {
		boolean buffed=false;
		int absorb = absorption(amplifier);
		if (absorb > 0) {
			// The profile value is capped at 5 units of 4.0, so at most 20.0 is added on top of
			// the base. For example, ABSORPTION 2 gives base + 8.0.
			float absorbAmt = baseAbsorption+(4.0F*Math.min(5,absorb));
			if (target.m_6103_() < absorbAmt) {
				target.m_7911_(absorbAmt);
				buffed=true;
			}
		}		
		return buffed;
    }

	@Override
	public void m_6385_(LivingEntity target, AttributeMap am, int amplifier) {
		amplifier = clampedAmplifier(amplifier);
		// The current value is passed as the base, so applying the effect adds the profile amount
		// on top of what the target already has. Removal later subtracts the same capped amount.
		ensureMinimalAbsorption(target, amplifier, target.m_6103_());
		super.m_6385_(target,am,amplifier);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void m_6386_(LivingEntity target, AttributeMap am, int amplifier) {
		amplifier = clampedAmplifier(amplifier);
		int absorb = absorption(amplifier);
		// Clamping the amplifier the same way as on apply keeps the subtracted amount equal to the
		// amount added.
		if (absorb > 0) target.m_7911_(target.m_6103_()-(4.0F*Math.min(5, absorb)));
		super.m_6386_(target,am,amplifier);
	}

}

/*
 * Resilience effect in two registered forms: Single under NAME, which is also kept in DONATED, and
 * Shared under NAME_DONOR, which reports WHOLESALE sharing triggered by EFFECT. Both attach armor
 * and toughness modifiers taken from WellFedEffect.Profile.BASE. performEffect either gives the
 * holder its side benefits or hands a weaker copy of Single to another entity, and canShareWith
 * blocks that hand-off when the target already has any resilience effect. install sets DONATED,
 * which the sharing path passes on, so it must run before any sharing.
 */
package org.oblevik.mcmods.lib.impl.effects;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

import org.apache.commons.lang3.Validate;
import org.oblevik.mcmods.lib.Potions;
import org.oblevik.mcmods.lib.api.IModPotionEffect;
import org.oblevik.mcmods.lib.api.Relationship;
import org.oblevik.mcmods.lib.integration.WellnessHelper;

/**
* A support effect which boosts armor and toughness.
*/
@SuppressWarnings({"unused","WeakerAccess","SameParameterValue"/*support*/})
public abstract class ResilienceEffect extends NourishmentEffect
{
    public static final String NAME = "resilience";
    static final String NAME_DONOR = "resilience_donor";
    static ResilienceEffect DONATED;

    public static final MobEffect get() { return NourishmentEffect.getOrPlacebo(NAME); }

    public static final MobEffect get_shareable() { return NourishmentEffect.getOrPlacebo(NAME_DONOR); }

    ResilienceEffect(final String name)
    {
        super(name,true,MobEffectCategory.BENEFICIAL,0xFF80A0,false);
    }

    static final void install() 
    { 
        // Validate throws when installing Single under NAME is not accepted; only this install
        // result is checked.
        Validate.isTrue(NourishmentEffect.install(NAME,(DONATED=new Single())),"Resilience effect installed once");
        NourishmentEffect.install(NAME_DONOR,new Shared());
    }

   // 
   //----------------------------------------------------[ multi-choice wrappers ]--
   //

    private final static class Single extends ResilienceEffect {
        Single() { super(NAME); }
    }

    private final static class Shared extends ResilienceEffect {
        Shared() { super(NAME_DONOR); }
        @Override public IModPotionEffect.ShareMode getShareLike() { return IModPotionEffect.ShareMode.WHOLESALE; }
        @Override public IModPotionEffect.ShareTrigger getShareTrigger() { return IModPotionEffect.ShareTrigger.EFFECT; }
    }

    //
    //---------------------------------------------------[ internal controlled life ]--
    //
    
    @Override
    public void initAttributeModifiers()
    {
        final WellFedEffect.Profile stats = WellFedEffect.Profile.BASE;
        // MULTIPLY_TOTAL scales the final attribute value by one plus the profile's ARMOR or
        // ARMOR_TOUGHNESS value. The fixed identifier strings give each modifier the same identity
        // every time it is attached.
        this.m_19472_(Attributes.f_22284_,"fc7bab23-c395-48fc-90b2-d40afa9be21e",stats.ARMOR, AttributeModifier.Operation.MULTIPLY_TOTAL);
        this.m_19472_(Attributes.f_22285_,"63088038-3001-4efb-bc97-761d60048435",stats.ARMOR_TOUGHNESS,AttributeModifier.Operation.MULTIPLY_TOTAL); 
    }

    /**
    * Does not permit sharing if the _target_ has any resilience effect (i.e. bottleneck at apply-side).
    */
    @Override
    public boolean canShareWith(final LivingEntity target, MobEffect effect, final int amplifier)
    {
        return (!NourishmentEffect.anyPresent(target,ResilienceEffect.class));
    }

    @Override public boolean performEffect(final LivingEntity source, final LivingEntity target, final Relationship relationship, final MobEffectInstance ei, final int amplifier)
    {
        boolean applied = false;
        // Matching source and target always count as SELF, whatever relationship was passed in.
        // Nothing happens unless ei carries this effect and the relationship is generous.
        final Relationship relationshipToTarget = (source==target?Relationship.SELF:relationship);
        if (ei.m_19544_()==this && relationshipToTarget.isGenerous()) {
            applied = true;
            // The holder itself, or any target when the share mode is SELECTIVE, gets a secondary
            // effect at amplifier 0 and, when energy is managed, possible rejuvenation.
            if (relationshipToTarget.isSelf() || getShareLike()==IModPotionEffect.ShareMode.SELECTIVE) {
                Potions.addSecondaryPotionEffect(target, MobEffects.f_19606_, this, 0);
                if (WellnessHelper.manageEnergy()) {
                    // partial is true only for a non-self target below amplifier 2. Partial
                    // targets and hard-difficulty targets must be at extreme fatigue to be
                    // rejuvenated; other targets only need to be fatigued.
                    final boolean partial = ((relationshipToTarget!=Relationship.SELF) && (amplifier < 2));
                    boolean rejuv;
                    if (partial || WellnessHelper.isHardDifficultyScaled(target)) {
                        rejuv = WellnessHelper.isAtExtremeFatigue(target);
                    }
                    else {
                        rejuv = WellnessHelper.isFatigued(target);
                    }
                    if (rejuv) {
                        WellnessHelper.rejuvenateIfTired(target,0,0);
                    }
                } 
            }
            else if (canShareWith(target,DONATED,amplifier)) {
                // shared effect is one level lower, capped at 2
                final int sharedAmplifier = (amplifier>0)? Math.min(2,(amplifier-1)) : 0;
                // Other generous targets receive DONATED at one amplifier lower, capped at 2:
                // amplifiers 0 and 1 give 0, 2 gives 1, and 3 or above give 2.
                Potions.addSharedPotionEffect(target,ei,DONATED,-1,sharedAmplifier,wantSharedEffectAnnounced(target)); 
            }
            else {
                // A target that already holds any resilience effect gets nothing, and the call
                // reports that it was not applied.
                applied = false;
            }
        }
        return applied;
    }

}

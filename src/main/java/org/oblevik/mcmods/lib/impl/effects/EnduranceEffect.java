/*
 * Defines a beneficial effect that rejuvenates a tired target. m_6584_ picks how often the effect
 * is ready from its amplifier. performEffect ignores the relationship; it clamps the amplifier,
 * reports it through onAppliedPre, and passes it to WellnessHelper.rejuvenateIfTired.
 */
package org.oblevik.mcmods.lib.impl.effects;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;

import org.apache.commons.lang3.Validate;
import org.oblevik.mcmods.lib.api.Relationship;
import org.oblevik.mcmods.lib.integration.WellnessHelper;

/**
 * Very lite "stamina" (fatigue/exhaustion) support: rejuvenates a tired wearer.
 * <p>
 * Installed registry name is "endurance", registry ID {@link #get()}.
 */
public final class EnduranceEffect extends NourishmentEffect
{
    public static final MobEffect get() { return getOrPlacebo(NAME); }

    private EnduranceEffect() {
        super(NAME,true,MobEffectCategory.BENEFICIAL,0xed87fc,false);
    }

    static final void install() {
        boolean installed = install(NAME,new EnduranceEffect());
        Validate.isTrue(installed,"Endurance effect installed once");
    }

    @Override
    public final boolean m_6584_(int duration, int amplifier) {
        // Any amplifier above 0 selects _OFTEN and 0 selects _LESS_OFTEN; the last isReady
        // argument is always 0.
        return isReady((amplifier>0? _OFTEN : _LESS_OFTEN), duration, 0);
    }

    @Override
    public final boolean performEffect(LivingEntity source, LivingEntity target, Relationship relationship, MobEffectInstance ei, int amplifier) {
        boolean applied = false;
        // The relationship is never checked, so the effect also acts on targets other than the
        // wearer whenever the instance is this effect.
        if (ei.m_19544_() == this) {
            // Clamped once, so onAppliedPre and rejuvenateIfTired both see the same value.
            amplifier = clampedAmplifier(amplifier);
            onAppliedPre(target,amplifier,"muscle_boosted");
            WellnessHelper.rejuvenateIfTired(target,amplifier,-1);
            applied = true;
        }
        return applied;
    }

    public static final String NAME = "endurance";
}

/*
 * Defines a well-fed variant that keeps all WellFedEffect behavior and changes only its numbers
 * and its sharing: stats() always returns the shared _PROFILE, and getShareLike() answers
 * SELECTIVE. The three constructors differ in what they fix: the package-private one supplies the
 * particle value itself, and the tierless one passes -1 as the tier.
 */
package org.oblevik.mcmods.lib.impl.effects;

import net.minecraft.world.effect.MobEffectCategory;

import org.oblevik.mcmods.lib.api.IModPotionEffect;
import org.oblevik.mcmods.lib.api.mod.IModInfo;

/**
 * Well-fed effect with a strong nourishment profile, including extra
 * stomach capacity; shared selectively.
 */
public final class ExquisitelyStuffedEffect extends WellFedEffect
{
    ExquisitelyStuffedEffect(String name, int tier) {
        super(name,tier,0xfdd24c);
    }

    protected ExquisitelyStuffedEffect(IModInfo mod, String name, int tier, boolean feeds, boolean visible, MobEffectCategory oc, int particlerbg, boolean milkcures) {
        super(mod,name,tier,feeds,visible,oc,particlerbg,milkcures);
    }

    protected ExquisitelyStuffedEffect(IModInfo mod, String name, boolean feeds, boolean visible, MobEffectCategory oc, int particlerbg, boolean milkcures) {
        super(mod,name,-1,feeds,visible,oc,particlerbg,milkcures);
    }

    /**
     * Final, so subclasses in other mods cannot swap out this profile.
     */
    @Override
    protected final Profile stats() { return _PROFILE; }

    @Override
    public IModPotionEffect.ShareMode getShareLike() { return IModPotionEffect.ShareMode.SELECTIVE; }

    /**
     * Uses the same eight-number constructor as the other profiles, plus a stomachs(0.5) call that
     * no other profile here makes.
     */
    private static WellFedEffect.Profile _PROFILE = new WellFedEffect.Profile(0.2,0.2,0.03,0.075,0.075,0.3,5.0,0.25)
        .stomachs(0.5);
}

/*
 * Defines a neutral effect that quenches thirst the way untreated water does. When performEffect
 * runs for a family target, it scales the DIRTY_SIP water values by the amplifier and sends them
 * to WellnessHelper. It then rolls the side-effect chance with the target's own random source.
 * install() registers one instance under NAME; the public constructor lets another name and
 * particle value reuse the same behavior.
 */
package org.oblevik.mcmods.lib.impl.effects;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import org.apache.commons.lang3.Validate;
import org.oblevik.mcmods.lib.LiquidType;
import org.oblevik.mcmods.lib.Potions;
import org.oblevik.mcmods.lib.SharedGlue;
import org.oblevik.mcmods.lib.api.Relationship;
import org.oblevik.mcmods.lib.integration.WellnessHelper;

/**
 * Hydrates wearer with untreated water, with a chance of an unsafe-drink
 * side effect. Installed registry name is "dirty_hydration",
 * registry ID {@link #get()}.
 */
public final class DirtyHydrateEffect extends NourishmentEffect
{
    public static final MobEffect get() { return getOrPlacebo(NAME); }

    public DirtyHydrateEffect(String name, int particlebg) {
        super(name,true,MobEffectCategory.NEUTRAL,particlebg,false);
    }
    private DirtyHydrateEffect() { this(NAME,0x8a826e); }

    static final void install() {
        boolean installed = install(NAME,new DirtyHydrateEffect());
        Validate.isTrue(installed,"Dirty hydration effect installed once");
    }

    @Override
    public final boolean m_6584_(int duration, int amplifier) {
        // The amplifier passed to isReady is capped at 2, while the interval stays _LESS_OFTEN at
        // every level.
        return isReady(_LESS_OFTEN, duration, Math.min(amplifier,2));
    }

    private static final LiquidType DIRTY_SIP = LiquidType.UNTREATED_WATER_MARBLE;

    @Override
    public boolean performEffect(LivingEntity source, LivingEntity target, Relationship r, MobEffectInstance ei, int amplifier) {
        boolean applied = false;
        if (ei.m_19544_() == this && r.isFamily()) {
            // Every DIRTY_SIP query uses this same f_41583_ stack, so the results never depend on
            // a real item the target holds.
            ItemStack rep = ItemStack.f_41583_;
            // n multiplies every amount sent to quenchThirst; if clampedAmplifier returns 1, n is
            // 2, and a base trigger chance of 0.1 becomes 0.2.
            int n = 1 + (clampedAmplifier(amplifier));
            // n-1 equals the clamped amplifier and is reported before any thirst change is made.
            onAppliedPre(target,n-1,"thirst");
            WellnessHelper.quenchThirst(target, DIRTY_SIP.getThirstQuenched(rep) * n, DIRTY_SIP.getHydrationAdded(rep) * n, DIRTY_SIP.getThirstTriggerChance(rep,null) * n);
            // The damage chance is not multiplied by n, so a higher amplifier hydrates more
            // without raising the side-effect risk.
            if (SharedGlue.shouldTry(target.m_217043_(),DIRTY_SIP.getDamageChanceIfDrunk(rep,target)))
                Potions.addUnsafeConsumeSideeffect(target,30,0,true,false);
            // Reports success whether or not the side effect fired; only a different effect or a
            // non-family relationship returns false.
            applied = true;
        }
        return applied;
    }

    public static final String NAME = "dirty_hydration";
}

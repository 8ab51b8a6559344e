/*
 * Effect with a fixed NEUTRAL category, an empty m_19461_, and a readiness flag that m_6584_
 * returns unchanged: false for the plain placebo, true for the placeholder variant.
 * initRecipeSupport must run before get(), because it creates and registers both instances and
 * stores only the plain one in NourishmentEffect.__INSTANCES under _NAME.
 */
package org.oblevik.mcmods.lib.impl.effects;

import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.alchemy.Potion;

import org.oblevik.mcmods.lib.IniRegistries;
import org.oblevik.mcmods.lib.LibInfo;
import org.oblevik.mcmods.lib.Potions;
import org.oblevik.mcmods.lib.impl.EffectBase;

/**
* Basic placebo effect and a placeholder variant that reports itself ready every tick. Eligible for effect/potions.
*/
@SuppressWarnings({"weakerAccess","WeakerAccess","unused"})
public final class PlaceboEffect extends EmptyEffect implements Potions.IPlacebo
{
    static final String _NAME = "placebo";

    private final static int PLACEBO_COLOR = 0xD3D3D3;
    private final static int UNCRAFTABLE_COLOR = 0xF800F8;

    private final boolean _readiness;

    public PlaceboEffect(final String pn, final boolean readiness, final int color) { super(LibInfo.getInstance(),pn,false,MobEffectCategory.NEUTRAL,color,true); _readiness = readiness; }
    private PlaceboEffect() { this(_NAME,false,PLACEBO_COLOR); }

    // The cast relies on initRecipeSupport having already stored a PlaceboEffect under _NAME.
    public static final PlaceboEffect get() { return (PlaceboEffect)NourishmentEffect.get(_NAME); }

    @Override public final MobEffectCategory m_19483_() { return MobEffectCategory.NEUTRAL; }
    @Override public final boolean m_19486_() { return false; }
    @Override public final boolean m_6584_(final int duration, final int amplifier) { return _readiness; }
    @Override public final void m_19461_(final Entity src, final Entity indirect_src, final LivingEntity target, final int amplifier, final double distance) { /* no-op */ }

    public static final void initRecipeSupport()
    {
        EffectBase e;
        e = new PlaceboEffect(); 
        IniRegistries.autoregisterMobEffect(LibInfo.MOD_ID(),e);
        NourishmentEffect.__INSTANCES.put(_NAME,e);

        // The placeholder effect never enters __INSTANCES, so get() cannot return it. Instead it
        // is wrapped in a Potion that is registered as "placeholder" and kept in
        // Potions.PLACEHOLDER.
        e = new PlaceboEffect("placeholder",true,UNCRAFTABLE_COLOR);
        IniRegistries.autoregisterMobEffect(LibInfo.MOD_ID(),e);
        Potion p = new Potion(LibInfo.lstring("placeholder"), new MobEffectInstance(e));
        IniRegistries.autoregisterPotionType(LibInfo.MOD_ID(),p,"placeholder");
        Potions.PLACEHOLDER = p;
    }
}

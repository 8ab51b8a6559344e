package org.oblevik.mcmods.lib.impl.effects;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import org.apache.commons.lang3.Validate;
import org.oblevik.mcmods.lib.SharedGlue;
import org.oblevik.mcmods.lib.api.Relationship;

/**
* Hunger-restoring effect.
* <p>
* Applying this effect feeds the player by one food point per level (1 at 0, 2 at 1, etc.) with a saturation modifier of 1.
*/
@SuppressWarnings({"unused","WeakerAccess"})
public class SaturationEffect extends NourishmentEffect
{
    public static final String NAME = "saturation";
    public static final int PARTICLE_COLOR = 0xF82423;

    public static final MobEffect get() { return NourishmentEffect.getOrPlacebo(NAME); }

    public SaturationEffect(final String name, final boolean visible, final int particle_color) { super(name,visible,particle_color); }

    private SaturationEffect() { this(NAME,true,PARTICLE_COLOR); }

    static final void install() {
        // Validate.isTrue throws IllegalArgumentException if install returns false.
        Validate.isTrue(NourishmentEffect.install(NAME,new SaturationEffect()),"Saturation effect installed once");
    }

    //
    //------------------------------------------------------------[ internals ]--
    //

    @Override public boolean m_6584_(final int duration, final int amplifier) { return isReady(_CONSTANT,duration,amplifier); }

    /**
    * Feeds the target (if a player on the server) by amplifier+1.
    *
    * @see Player#m_36324_()
    */
    @Override public boolean performEffect(final LivingEntity source, final LivingEntity target, final Relationship relationship, final MobEffectInstance ei, final int amplifier)
    {
        // The result is true for SELF even on the client or for a non-player target, where nothing
        // is fed. Any non-self relationship returns false, so the effect is never shared.
        boolean applied = relationship.isSelf();    // do not share with others
        if (ei.m_19544_()==this && SharedGlue.isaServerWorld(target) && applied) {
            if (target instanceof Player) {
                final Player player = (Player)target;
                // The first argument is amplifier+1, so amplifier 0 passes 1 and amplifier 2
                // passes 3. The second argument is always 1f.
                player.m_36324_().m_38707_(amplifier+1,1f);
            }
        }
        return applied;
    }

}

/*
 * Abstract particle that adds a stored sprite set to DyncolorSimpleParticle and picks a sprite
 * from it again on every tick, after the superclass tick has run. The constructor spawns it 0.125
 * below the given y and scales f_107663_ by opts.scale() times 0.6 plus 0.6 of a random float. It
 * sets f_107225_ to a value drawn between 500 and 1000 from the level's random source and lowers
 * the glow base to 220.
 */
package org.oblevik.mcmods.lib.impl.client;

import java.util.Objects;
import java.util.Optional;

import javax.annotation.Nonnull;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.core.particles.ParticleGroup;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.oblevik.mcmods.lib.api.particle.ParticleOptionsBase;

/**
 * Slow, long-lived aura-like particle with dynamic color and an animated sprite.
 */
@OnlyIn(Dist.CLIENT)
@SuppressWarnings("unused")
public abstract class DyncolorAuraParticle extends DyncolorSimpleParticle
{

    protected DyncolorAuraParticle(ClientLevel zone, double x, double y, double z,
                                   double speedx, double speedy, double speedz,
                                   ParticleOptionsBase opts, SpriteSet sprites)
    {
        // The shift is made before the superclass stores the position, so every aura starts 0.125
        // below the requested point.
        super(zone, x, y-0.125, z, speedx, speedy, speedz, opts);
        _sprites = Objects.requireNonNull(sprites, "spriteset");
        super.m_107250_(0.01f, 0.01f);
        super.f_107663_ *= opts.scale() * (super.f_107223_.m_188501_() * 0.6f + 0.6f);
        super.f_107225_ = Mth.m_216287_(zone.m_213780_(), 500, 1000);
        super.f_107219_ = false;
        super.f_107226_ = 0.01f;
        super.m_108339_(sprites);
    }

    protected DyncolorAuraParticle(ClientLevel zone, double x, double y, double z,
                                   ParticleOptionsBase opts, SpriteSet sprites)
    {
        // The default motion is downward only, -0.8 on y with no sideways drift.
        this(zone, x, y, z, 0.0d, -0.800000011920929, 0.0d, opts, sprites);
    }

    /**
     * Lower than the base of 240 in DyncolorSimpleParticle, so a glowing aura starts dimmer and
     * then falls from there.
     */
    @Override
    protected int glowLightLevel() { return 220; }

    @Override
    public void m_5989_() {
        // The superclass tick runs first, so the sprite is chosen from the state that tick leaves
        // behind.
        super.m_5989_();
        m_108339_(_sprites);
    }

    @Override
    @Nonnull
    public Optional<ParticleGroup> m_142654_() { return Optional.of(ParticleGroup.f_175814_); }

    /**
     * Kept because the sprite is chosen again on every tick, not only in the constructor.
     */
    private final SpriteSet _sprites;
}

/*
 * Particle built by the nested Provider from glint options and a sprite set, with one sprite
 * picked once at construction through m_108335_. The constructor cuts the given speeds to 2
 * percent, sets the factor f_172258_ to 0.99 and puts a random countdown in f_107225_. Each tick
 * copies the current coordinates into the previous ones, then moves by the speeds and multiplies
 * them by that factor until the countdown runs out. m_6257_ offsets the value from m_107277_ by
 * the step and stores it through m_107259_, with no other movement handling of its own.
 */
package org.oblevik.mcmods.lib.impl.client;

import java.util.Objects;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.SpriteSet;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.oblevik.mcmods.lib.api.particle.DyncolorGlintParticleOptions;

/**
 * <i>cf.</i> existing Minecraft particle
 */
@OnlyIn(Dist.CLIENT)
@SuppressWarnings("unused")
public class DyncolorGlintParticle extends DyncolorSimpleParticle
{

    public DyncolorGlintParticle(ClientLevel zone, double x, double y, double z,
                                    double speedx, double speedy, double speedz,
                                    DyncolorGlintParticleOptions opts, SpriteSet sprites)
    {
        super(zone, x, y, z, speedx, speedy, speedz, opts);
        // With 0.99 the speeds shrink by 1 percent per tick, so after 69 ticks they are about
        // half.
        super.f_172258_ = 0.99f;
        // Incoming speeds are cut to 2 percent, so the default upward 0.02 becomes 0.0004 per
        // tick.
        super.f_107215_ *= 0.02D;
        super.f_107216_ *= 0.02D;
        super.f_107217_ *= 0.02D;
        super.m_107250_(0.02f, 0.02f);
        super.f_107663_ *= opts.scale() * (super.f_107223_.m_188501_() * 0.6f + 0.5f);
        // Math.random() lies in [0, 1), so the divisor runs from 0.2 up to just under 1.0 and the
        // count from 20 to 100; a draw of 0.5 gives 20/0.6, truncated to 33.
        super.f_107225_ = (int)(20.0D / (Math.random() * 0.8D + 0.2D));
        super.m_108335_(Objects.requireNonNull(sprites, "spriteset"));
    }

    public DyncolorGlintParticle(ClientLevel zone, double x, double y, double z,
                                    DyncolorGlintParticleOptions opts, SpriteSet sprites)
    {
        // The default motion is straight up at 0.02, before the constructor scales it down.
        this(zone, x, y, z, 0.0D, 0.019999999552965164D, 0.0D, opts, sprites);
    }

    public void m_6257_(double x, double y, double z) {
        m_107259_(m_107277_().m_82386_(x, y, z));
        m_107275_();
    }

    @Override
    public void m_5989_() {
        // Saving the start position before moving means f_107209_ to f_107211_ always hold where
        // this tick began.
        super.f_107209_ = super.f_107212_;
        super.f_107210_ = super.f_107213_;
        super.f_107211_ = super.f_107214_;
        // The post-decrement tests the old value, so a count of 0 calls m_107274_ instead of
        // moving, and any higher count moves once.
        if (super.f_107225_-- <= 0) {
            m_107274_();
        } else {
            m_6257_(super.f_107215_, super.f_107216_, super.f_107217_);
            // Damping follows the move, so the first tick travels at the full scaled speed.
            super.f_107215_ *= super.f_172258_;
            super.f_107216_ *= super.f_172258_;
            super.f_107217_ *= super.f_172258_;
        }
    }

    @Override
    protected void m_107271_(float alpha) {
        super.m_107271_(alpha);
    }

    public static final class Provider implements ParticleProvider<DyncolorGlintParticleOptions>
    {
        private final SpriteSet _sprites;

        public Provider(SpriteSet sprites) {
            _sprites = Objects.requireNonNull(sprites, "spriteset");
        }

        @Override
        public Particle m_6966_(DyncolorGlintParticleOptions opts, ClientLevel zone, double x, double y, double z, double speedX, double speedY, double speedZ) {
            // Every call builds a new particle that shares the Provider's single sprite set.
            return new DyncolorGlintParticle(zone, x, y, z, speedX, speedY, speedZ, opts, _sprites);
        }
    }
}

/*
 * Base texture-sheet particle that takes its color, translucency and glow from
 * ParticleOptionsBase; the aura and glint particles extend it. setColor copies the RGB and, for
 * any alpha other than 255, marks the particle translucent and applies that alpha, and this flag
 * picks the render type. A glowing particle's light value starts at glowLightLevel() and drops as
 * f_107224_ grows, scaled by m_107273_() counted in seconds. A particle that is not glowing uses
 * the superclass light value.
 */
package org.oblevik.mcmods.lib.impl.client;

import javax.annotation.Nonnull;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.oblevik.mcmods.lib.SharedGlue;
import org.oblevik.mcmods.lib.api.Color;
import org.oblevik.mcmods.lib.api.particle.ParticleOptionsBase;

/** Texture-sheet particle whose color (and optional translucency and glow) comes from its options.<P>
 */
@OnlyIn(Dist.CLIENT)
@SuppressWarnings("unused")
public class DyncolorSimpleParticle extends TextureSheetParticle
{        static final int _TICKS_PER_1SEC = SharedGlue.SECS_TO_TICKS_MULTIPLIER();

    protected DyncolorSimpleParticle(ClientLevel zone, double x, double y, double z,
                                     final double speedx, final double speedy, final double speedz,
                                     ParticleOptionsBase opts)
    {
        super(zone, x, y, z, speedx, speedy, speedz);
        _glowing = opts.glowy();
        // _glowing is set first and setColor may set _translucent, so both are in place before the
        // first render-type or light query.
        setColor(opts.color());
    }

    protected int glowLightLevel() { return 240; }

    @Override
    @Nonnull
    public ParticleRenderType m_7556_() {
        // Depends only on _translucent, which no method other than setColor changes.
        return (_translucent ? ParticleRenderType.f_107431_ : ParticleRenderType.f_107430_);
    }

    /**
     * Subclasses change the starting value by overriding glowLightLevel(), as the aura particle
     * does with 220.
     */
    @Override
    public int m_6355_(float partial_tick) {
        // Glow falls by f_107224_ / (m_107273_() / _TICKS_PER_1SEC), using integer division with the
        // divisor kept at least 1. For a divisor of 30, a value of 300 lowers 240 to 230.
        return (_glowing ? (glowLightLevel() - super.f_107224_/Math.max(1, m_107273_()/_TICKS_PER_1SEC)) : super.m_6355_(partial_tick));
    }

    protected final void setColor(Color color) {
        super.m_107253_(color.redF(), color.greenF(), color.blueF());
        // Only an alpha of exactly 255 counts as opaque; any other value, 0 included, goes through
        // m_107271_.
        _translucent = color.alpha!=255;
        if (_translucent)
            super.m_107271_(color.alphaF());
    }

    /**
     * A random float is mapped to the range 0.8 to 1.0 and then scaled by both multipliers; a draw
     * of 0.5 with multipliers 1 and 0.5 returns 0.45.
     */
    protected float randomizeColor(float coordMultiplier, float multiplier) {
        return (super.f_107223_.m_188501_() * 0.2f + 0.8f) * coordMultiplier * multiplier;
    }

    /**
     * Fixed at construction from the options and read only when the light value is computed.
     */
    protected final boolean _glowing;
    protected boolean _translucent;
}

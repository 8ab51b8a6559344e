/*
 * Options for the glint particle type: each instance carries a color, scale and glow flag, and
 * reports the type registered as MULTICOLOR_GLINT. The codec and the deserializer both rebuild
 * instances through the three-argument color, scale and glow constructor, so the data,
 * command-text and network forms all produce the same kind of object. Command text and network
 * writing come from the base class.
 */
package org.oblevik.mcmods.lib.api.particle;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;

import org.oblevik.mcmods.lib.api.Color;

/**
 * Color-particle configuration settings capturing the color used for the relevant
 * particle effect.
 */
public class DyncolorGlintParticleOptions extends ParticleOptionsBase {
    public static final Color UNSET_PARTICLE_COLOR = Color.GREEN_GLINT_RGB;
    /**
     * Shared presets with scale 1 and no glow, one in each of two fixed colors.
     */
    public static final DyncolorGlintParticleOptions UNSET = new DyncolorGlintParticleOptions(UNSET_PARTICLE_COLOR,1.f,false);
    public static final Color PINKLY_PARTICLE_COLOR = Color.SPOREBLOSSOM_RGB;
    public static final DyncolorGlintParticleOptions PINKLY = new DyncolorGlintParticleOptions(PINKLY_PARTICLE_COLOR,1.f,false);

    public DyncolorGlintParticleOptions(Color color, float scale, boolean glowy) { super(color, scale, glowy); }
    /**
     * Scale defaults to 1 when only color and glow are given.
     */
    public DyncolorGlintParticleOptions(Color color, boolean glowy) { this(color,1.f,glowy); }
    public DyncolorGlintParticleOptions(int argb, float scale, boolean glowy) { super(argb, scale, glowy); }

	@Override
    public ParticleType<?> m_6012_() {
        // This registry lookup is what the base class's command-text writer uses to print the
        // particle's key, so it must not be called before registration has run.
        return CarrotsParticles.MULTICOLOR_GLINT.get();
    }

    /** Particle serialization codec. */
    public static final Codec<DyncolorGlintParticleOptions> CODEC = RecordCodecBuilder.create( I -> I.group(
            Color.CODEC.fieldOf("color").forGetter(o -> o.color()),
            Codec.FLOAT.fieldOf("scale").forGetter(o -> o.scale()),
            Codec.BOOL.fieldOf("glowy").forGetter(o -> o.glowy()))
        .apply(I,(color, scale, glowy) -> new DyncolorGlintParticleOptions(color,scale.floatValue(),glowy.booleanValue())));

    /** Particle deserialization from command text or network. */
    @SuppressWarnings("unused")
    public static final ParticleOptions.Deserializer<DyncolorGlintParticleOptions> DESERIALIZER = new ParticleOptionsBase.DeserializerImpl<>((color, scale, glowy) -> new DyncolorGlintParticleOptions(color,scale.floatValue(),glowy.booleanValue())) { };
}

/*
 * Immutable color, scale and glow particle data, with matching writers and readers for the network
 * and command text. The network writer and the network reader handle fields in the same order:
 * ARGB color, float scale, boolean glow. The text writer prints the registry key, four color
 * floats, scale and glow separated by spaces, and the deserializer reads that same layout after
 * the key. Subclasses must override m_6012_, because the base version throws and m_5942_ calls it.
 */
package org.oblevik.mcmods.lib.api.particle;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.datafixers.util.Function3;

import java.util.Locale;

import javax.annotation.Nonnull;
import javax.annotation.ParametersAreNonnullByDefault;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.util.Mth;
import net.minecraftforge.registries.ForgeRegistries;

import org.oblevik.mcmods.lib.api.Color;

/**
 * Base class for immutable particle options holding the common color, scale and glow
 * data associated with custom color-based particle types.
 */
@ParametersAreNonnullByDefault
@SuppressWarnings({"unused","deprecation"})
public class ParticleOptionsBase implements ParticleOptions {
    public static final float MIN_SCALE = 0.01f;
    public static final float MAX_SCALE = 4.f;

    protected ParticleOptionsBase(Color color, float scale, boolean glowy) {
        // A null color falls back to WHITE, so color() never returns null.
        _color = null != color ? color : Color.WHITE;
        _scale = Mth.m_14036_(scale, MIN_SCALE, MAX_SCALE);
        _glowy = glowy;
    }

    protected ParticleOptionsBase(int argb, float scale, boolean glowy) { this(Color.of(argb), scale, glowy); }
    protected ParticleOptionsBase(int argb) { this(Color.of(argb), 1.f, false); }
    protected ParticleOptionsBase(Color color) { this(color, 1.f, false); }

	@Override
    public ParticleType<?> m_6012_() { throw new UnsupportedOperationException("getType"); }

    /** @return color used when particle spawns */
    @Nonnull
    public Color color() { return _color; }

    /** @return scaling factor for particles spawned by this effect */
    public float scale() { return _scale; }

    /** @return TRUE if particles should glow */
    public boolean glowy() { return _glowy; }

    /** @return particle color as <tt>r g b a</tt> formatted values in float range 0.0 to 1.0 */
    public String getColorArg() {
        // Each channel is written with two decimals, for example a red of 0.5 becomes "0.50", so
        // text round trips keep only that precision.
        final Color c = color();
        return  String.format(Locale.ROOT, "%.2f %.2f %.2f %.2f",c.redF(), c.greenF(), c.blueF(), c.alphaF());
    }

    // Expects exactly four space-separated floats in r g b a order, the form getColorArg produces,
    // and throws CommandSyntaxException on any other shape.
    public static final Color readColorArg(@Nonnull StringReader input) throws CommandSyntaxException {
        final float r = input.readFloat(); input.expect(' ');
        final float g = input.readFloat(); input.expect(' ');
        final float b = input.readFloat(); input.expect(' ');
        final float a = input.readFloat();
        return new Color(r,g,b,a);
    }

    // Field order here must stay in step with DeserializerImpl.m_6507_, which reads color, scale,
    // then glow.
    public static final void writeToNetwork(@Nonnull ParticleOptionsBase opts, FriendlyByteBuf out) {
        Color.writeARGB(out, opts.color());
        out.writeFloat(opts.scale());
        out.writeBoolean(opts.glowy());
    }

    @Nonnull
    public static final String writeToString(@Nonnull ParticleOptionsBase opts, ParticleType<?> particle_type) {
        // Uses Locale.ROOT so the decimal separator is always a dot, which readFloat expects.
        return  String.format(Locale.ROOT, "%s %s %.2f %b",
            ForgeRegistries.PARTICLE_TYPES.getKey(particle_type).toString(),
            opts.getColorArg(), opts.scale(), opts.glowy());
    }

    @Override
    public void m_7711_(FriendlyByteBuf out) {
        writeToNetwork(this, out);
    }

    @Override
    @Nonnull
    public String m_5942_() {
        return writeToString(this, m_6012_());
    }

    /**
     * Deserializes color, scale and glow particle properties from command text or from
     * the network, handing them to the given factory.
     */
    @SuppressWarnings("deprecation")
    public static class DeserializerImpl<T extends ParticleOptions> implements ParticleOptions.Deserializer<T> {

        protected DeserializerImpl(Function3<Color,Float,Boolean,T> factory) { super(); factory__ = factory; }
        @Override
        public T m_5739_(ParticleType<T> type, StringReader r) throws CommandSyntaxException {
            // The reader is positioned just after the type key, so a separating space comes first,
            // then color, scale and glow in the order writeToString prints them.
            r.expect(' ');
            final Color color = readColorArg(r); r.expect(' ');
            final float scale = r.readFloat(); r.expect(' ');
            final boolean glow = r.readBoolean();
            return factory__.apply(color, scale, glow);
        }

        @Override
        public T m_6507_(ParticleType<T> constant, FriendlyByteBuf in) {
            // Java evaluates arguments left to right, so the buffer is read as color, then scale,
            // then glow, matching writeToNetwork.
            return factory__.apply(Color.readARGB(in), in.readFloat(), in.readBoolean());
        }

        private final Function3<Color, Float, Boolean, T> factory__;
    }

    @Nonnull
    protected final Color _color;
    protected final float _scale; 
    protected final boolean _glowy;
}

/*
 * Carries a request for rainbow sparkle particles from server to clients: a world point plus a
 * Sparklies type and a count. The count is bounded to 4..12 both when the message is built and
 * when it is read. The type travels as a single byte holding its ordinal. The client handler
 * passes the type and the block position to Effects.spawnRainbowParticlesAround.
 */
package org.oblevik.mcmods.lib.impl.network;

import java.util.function.Supplier;

import javax.annotation.ParametersAreNonnullByDefault;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.LogicalSide;
import net.minecraftforge.network.NetworkEvent;

import org.oblevik.mcmods.lib.CarrotsLib;
import org.oblevik.mcmods.lib.Effects;
import org.oblevik.mcmods.lib.Effects.Sparklies;

/**
 * Informs clients that the server needs them to generate Wabbit-themed rainbow sparkly
 * particles somewhere in the world. This is a convenience mechanism similar to
 * {@linkplain ParticleAtMessage} except the special {@code Effects} version of particle
 * spawning utility method is called.
 */
@SuppressWarnings({ "deprecation", "synthetic-access", "unchecked" })
@ParametersAreNonnullByDefault
public class RainbowSparkliesAtMessage extends XyzMessage {
    
    private static final int _MIN_COUNT = 4;
    private static final int _MAX_COUNT = 12;
    
    protected Sparklies _type;
    private int _count;

    public RainbowSparkliesAtMessage() {}
    
    public RainbowSparkliesAtMessage(final Sparklies type, final double x, final double y, final double z, final int count) {
        super(x,y,z);
        _type = type;
        // Counts outside the range are pulled in, so 2 becomes 4 and 20 becomes 12.
        _count = Mth.m_14045_(count, _MIN_COUNT, _MAX_COUNT);
    }

    public RainbowSparkliesAtMessage(final Sparklies type, final BlockPos at, final int count) {
        this(type, at.m_123341_(), at.m_123342_(), at.m_123343_(), count);
    }

    public RainbowSparkliesAtMessage(final Sparklies type, final Vec3 at, final int count) {
        this(type, at.m_7096_(), at.m_7098_(), at.m_7094_(), count);
    }

    public RainbowSparkliesAtMessage(final FriendlyByteBuf from) {
        super(from);
        deserialize_par(from);
    }
    
    public final Sparklies type() { return _type; }

    public final int count() { return _count; }

    protected void reset_par() {
        _type = Effects.Sparklies.GLINT;
        _count = 1;
    }

    @Override
    protected void reset() {
        super.reset();
        reset_par();
    }

    public final <T extends RainbowSparkliesAtMessage> T serialize_par(final FriendlyByteBuf to) {
        // A null type is written as GLINT's ordinal. The byte is the enum ordinal, so client and
        // server need the same Sparklies order.
        int typeid = type()!=null?type().ordinal():Sparklies.GLINT.ordinal();
        to.writeByte((byte)typeid);
        // The count is not bounded here. The reader bounds it again, so the zero left by the
        // no-argument constructor arrives as 4.
        to.m_130130_(_count);
        return (T)this;
    }

    public final void serialize_msg(final FriendlyByteBuf to) {
        serialize_xyz(to);
        serialize_par(to);
    }

    public final <T extends RainbowSparkliesAtMessage> T deserialize_par(final FriendlyByteBuf from) {
        if (from!=null) {
            _type = Effects.Sparklies.fromOrdinal(from.readByte());
            _count = Mth.m_14045_(from.m_130242_(), _MIN_COUNT, _MAX_COUNT);
        } else {
            reset_par();
        }
        return (T)this;
    }

    @SuppressWarnings("resource")
    public static final void handle0(final RainbowSparkliesAtMessage message, final Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        if (context.getDirection().getReceptionSide()==LogicalSide.CLIENT) {
            // Only client reception spawns anything. The point is passed as the block from
            // position(), so fractional coordinates are dropped.
            Effects.spawnRainbowParticlesAround(message.type(), CarrotsLib.runtime.getClientWorld(), message.position(), true, null);
        }
    }
    
}

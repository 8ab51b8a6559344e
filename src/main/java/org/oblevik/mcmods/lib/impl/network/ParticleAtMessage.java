/*
 * Carries a particle request from server to clients: a world point from XyzMessage plus particle
 * options, a count and two optional flags. A sender builds it with one of the coordinate
 * constructors. serialize_msg writes the point and then serialize_par's fields, and the buffer
 * constructor reads them back in the same order before handle0 spawns the particles on the client
 * world. The flags are nullable, so an unset flag falls back to a default worked out from the
 * count when it is read.
 */
package org.oblevik.mcmods.lib.impl.network;

import java.util.function.Supplier;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.LogicalSide;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.registries.ForgeRegistries;

import org.oblevik.mcmods.lib.CarrotsLib;
import org.oblevik.mcmods.lib.Effects;

/**
 * Informs clients that the server needs them to generate a set of particles in a world. The
 * particle type is sent by its registry name and its options are read back using the
 * particle type's deserializer.
 * <p>
 * Unless told otherwise, a single particle is pinned to its origin point and an empty
 * request leaves particles still.
 */
@SuppressWarnings({"unused","synthetic-access","null","unchecked"})
@ParametersAreNonnullByDefault
public class ParticleAtMessage extends XyzMessage {
    
    // Upper bound on particles per message. Counts are bounded to 0..100 when the message is
    // built, written and read, so a request for 250 arrives as 100.
    protected static final int _MAX_COUNT = 100;

    protected ParticleOptions _pData;

    protected int _count;
    
    // Null means unset. still() then uses count<1, so a count of 0 gives true and a count of 5
    // gives false.
    @Nullable
    protected Boolean _still;
    
    // Null means unset. pinned() then uses count==1, so a count of 1 gives true and a count of 3
    // gives false.
    @Nullable
    protected Boolean _pinned;

    public ParticleAtMessage() {}
    
    public ParticleAtMessage(final ParticleOptions p, final double x, final double y, final double z, final int count, final Boolean pinned, final Boolean still) {
        super(x,y,z);
        _pData = p;
        _count = Mth.m_14045_(count, 0, _MAX_COUNT);
        _pinned = pinned;
        _still = still;
    }

    public ParticleAtMessage(final ParticleOptions p, final double x, final double y, final double z, final int count) {
        this(p,x,y,z,count,null,null);
    }

    public ParticleAtMessage(final ParticleOptions p, final BlockPos at, final int count) {
        this(p,at.m_123341_(), at.m_123342_(), at.m_123343_(), count);
    }

    public ParticleAtMessage(final ParticleOptions p, final Vec3 at, final int count) {
        // Vec3 requests set pinned to true whatever the count, while still stays unset.
        this(p, at.m_7096_(), at.m_7098_(), at.m_7094_(), count,true,null);
    }

    public ParticleAtMessage(final FriendlyByteBuf from) {
        super(from);
        deserialize_par(from);
    }
    
    public final ParticleOptions particle() { return _pData; }

    public final int count() { return _count; }

    public boolean isEmpty() { return count()==0; }
    
    @SuppressWarnings("javadoc")
    public boolean pinned(boolean valueIfUndefined) { return _pinned==null?valueIfUndefined:_pinned; }
    
    public final boolean pinned() { return pinned(count()==1); }

    public boolean still(boolean valueIfUndefined) { return _still==null?valueIfUndefined:_still; }
    
    public final boolean still() { return still(count()<1); }
    
    protected final void reset_par() {
        _pData = ParticleTypes.f_123792_;
        _count = 0;
    }

    @Override
    protected void reset() {
        super.reset();
        reset_par();
    }

    public final <T extends ParticleAtMessage> T serialize_par(final FriendlyByteBuf to) {
        String idstring = "";
        // Null options, or a type that is not in the Forge particle registry, are sent as an empty
        // id, and no option bytes follow it.
        if (_pData!=null && ForgeRegistries.PARTICLE_TYPES.containsValue(_pData.m_6012_())) {
            idstring = ForgeRegistries.PARTICLE_TYPES.getKey(_pData.m_6012_()).toString();
        }
        to.m_130070_(idstring);
        to.m_130130_(Math.min(_MAX_COUNT, _count));
        writeOptionalBoolean(_pinned, to);
        writeOptionalBoolean(_still, to);
        // Options are written last and only after a non-empty id, because the reader needs the
        // type from the id to choose the deserializer.
        if (!idstring.isEmpty()) {
            _pData.m_7711_(to);
        }
        return (T)this;
    }

    public void serialize_msg(final FriendlyByteBuf to) {
        serialize_xyz(to);
        serialize_par(to);
    }

    private <D extends ParticleOptions> D readParticle(final FriendlyByteBuf from, final ParticleType<D> pT) {
        return pT.m_123743_().m_6507_(pT, from);
    }

    public final <T extends ParticleAtMessage,D extends ParticleOptions> T deserialize_par(final FriendlyByteBuf from) {
        boolean reset = true;
        if (from!=null) {
            String idstring = from.m_130136_(0x7FFF);
            // Count and both flags are read before the id is checked, so the reader stays aligned
            // with what serialize_par wrote.
            _count = Mth.m_14045_(from.m_130242_(), 0, _MAX_COUNT);
            _pinned = readOptionalBoolean(from);
            _still = readOptionalBoolean(from);
            if (!idstring.isEmpty()) {
                ResourceLocation rid = ResourceLocation.m_135820_(idstring);
                // An id the receiver cannot parse or has not registered stops decoding with an
                // exception, because the option bytes that follow cannot be read without their
                // type.
                if (rid==null || !ForgeRegistries.PARTICLE_TYPES.containsKey(rid)) {
                    throw new UnsupportedOperationException("Unregistered particle type: "+idstring);
                }
                ParticleType<D> pT = (ParticleType<D>)ForgeRegistries.PARTICLE_TYPES.getValue(rid);
                _pData = readParticle(from, pT);
                reset = false;
            }
        }
        // Reached for a null buffer or an empty id. reset_par also zeroes the count that was just
        // read, so an empty-id message arrives empty.
        if (reset) reset_par();
        return (T)this;
    }

    @SuppressWarnings({ "deprecation", "resource" })
    public static final void handle0(final ParticleAtMessage message, final Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        // Only client reception spawns anything; a message received on the server side is ignored.
        // It is registered with consumerMainThread, so the handler runs on the main thread.
        if (context.getDirection().getReceptionSide()==LogicalSide.CLIENT) {
            Vec3 at = message.vec();
            Effects.spawnParticles(CarrotsLib.runtime.getClientWorld(), at.m_7096_(), at.m_7098_(), at.m_7094_(),null,message.particle(),message.count(),message.pinned(),message.still());
        }
    }
    
}

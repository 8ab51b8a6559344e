/*
 * Base for messages that carry a world point as three doubles. Subclasses write the point first
 * with serialize_xyz and then their own fields. Their buffer constructors call this class's
 * constructor, so the point is read first and both sides keep the same order. The point can also
 * be stored in an NBT tag under x, y and z.
 */
package org.oblevik.mcmods.lib.impl.network;

import javax.annotation.ParametersAreNonnullByDefault;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.phys.Vec3;

/**
 * Networked messages carrying message-specific data plus a world coordinate. This is
 * useful for managing mod client/world information passed from client to server and back.
 */
@SuppressWarnings({"unused","null","unchecked"})
@ParametersAreNonnullByDefault
public class XyzMessage extends BaseMessage {
    
    protected double _x;
    protected double _y;
    protected double _z;

    public XyzMessage() {}
    
    public XyzMessage(final double x, final double y, final double z) {
        _x = x;
        _y = y;
        _z = z;
    }
    
    public XyzMessage(final Vec3 at) {
        this(at.m_7096_(),at.m_7098_(),at.m_7094_());
    }
    
    public XyzMessage(final BlockPos at) {
        this(at.m_123341_(),at.m_123342_(),at.m_123343_());
    }
    
    public XyzMessage(final FriendlyByteBuf from) { deserialize_xyz(from); }
    
    @Override
    protected void reset() { reset_xyz(); }
    
    protected void reset_xyz() {
        _x = _y = _z = 0;
    }
    
    public final <T extends XyzMessage> T serialize_xyz(final FriendlyByteBuf to) {
        // These are 24 bytes in x, y, z order, and deserialize_xyz must read them back in that
        // order.
        to.writeDouble(_x);
        to.writeDouble(_y);
        to.writeDouble(_z);
        return (T)this;
    }
    
    public final CompoundTag write_xyz(CompoundTag to) {
        if (to==null) to = new CompoundTag();
        to.m_128347_("x",_x);
        to.m_128347_("y",_y);
        to.m_128347_("z",_z);
        return to;
    }
    
    public final <T extends XyzMessage> T deserialize_xyz(final FriendlyByteBuf from) {
        // A null buffer leaves the current coordinates untouched, unlike read_xyz, which zeroes
        // them for a null tag.
        if (from!=null) {
            _x = from.readDouble();
            _y = from.readDouble();
            _z = from.readDouble();
        }
        return (T)this;
    }
    
    public final CompoundTag read_xyz(CompoundTag from) {
        if (from!=null) {
            _x = from.m_128459_("x");
            _y = from.m_128459_("y");
            _z = from.m_128459_("z");
        } else reset_xyz();
        return from;
    }
    
    public final BlockPos position() {
        // Rounds each coordinate down to its block, so (1.7, -0.2, 3.0) gives (1, -1, 3).
        return BlockPos.m_274561_(_x,_y,_z);
    }

    public final Vec3 vec() { return new Vec3(_x,_y,_z); }
    
}

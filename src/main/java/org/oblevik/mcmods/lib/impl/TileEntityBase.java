package org.oblevik.mcmods.lib.impl;

import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.fluids.FluidStack;

import org.oblevik.mcmods.lib.SharedGlue;
import org.oblevik.mcmods.lib.impl.block.BlockSupport;

public abstract class TileEntityBase extends BlockEntity {

    protected TileEntityBase(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    public net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    /**
     * Update packet built from {@link #getFullUpdateTag()}.
     */
    public ClientboundBlockEntityDataPacket getFullUpdatePacket() {
        // The cast assumes the entity handed back is this TileEntityBase. The payload is always
        // the full tag, regardless of isHeavyweight().
        return ClientboundBlockEntityDataPacket.m_195642_(this, e-> ((TileEntityBase)e).getFullUpdateTag());
    }

    /**
     * True if the packet for update should be a heavyweight.
     * Default is false.
     */
    public boolean isHeavyweight() { return false; }

    /**
     * <p>
     * A lightweight version of the <em>server</em> data written:
     * the inherited update tag plus the xyz position.
     * </p>
     */
    public CompoundTag getBaseUpdateTag() {
        return addXyz(super.m_5995_());
    }

    /**
     * <p>
     * Full version of the <em>server</em> data written.
     * </p>
     */
    public CompoundTag getFullUpdateTag() {
        return m_187480_();
    }

    @Override
    public CompoundTag m_5995_() {
        // Heavyweight entities send the full tag; the rest send the inherited tag plus x, y and z.
        return isHeavyweight() ? getFullUpdateTag() : getBaseUpdateTag();
    }

    /**
     * Called when an update packet arrives. Loads the packet's tag
     * if this is a client world and the packet is clientbound.
     * @param conn The network connection the packet was received on
     * @param pkt  The update packet being processed
     */
    @Override
    public void onDataPacket(final Connection conn, final ClientboundBlockEntityDataPacket pkt) {
        // Updates apply only on a client world for clientbound packets. A failed load is dropped
        // and the current state is kept.
        if (isClientWorld() && conn.getDirection()==PacketFlow.CLIENTBOUND) {
            try { m_142466_(pkt.m_131708_()); } catch(Exception ignored) { /* ignore failed updates */ }
        }
    }

    /**
     * Loads a received update tag; heavyweight entities use their own loader.
     */
    @Override
    public void handleUpdateTag(final CompoundTag data) {
        // Heavyweight entities go through this class's overridable loader. Others call the
        // superclass version directly, which bypasses any subclass override.
        if (isHeavyweight()) m_142466_(data); else super.m_142466_(data);
    }

    /**
     * Both checks are false when m_58898_() is false.
     */
    protected final boolean isClientWorld() { return (m_58898_() && SharedGlue.isaClientWorld(m_58904_())); }

    protected final boolean isServerWorld() { return (m_58898_() && !SharedGlue.isaClientWorld(m_58904_())); }

    protected final boolean inServerWorld(final Level in) {
        // Also requires in to be this entity's own m_58904_().
        return SharedGlue.isaServerWorld(in) && m_58898_() && in==m_58904_();
    }

    public void syncToNearbyPlayers(double radius, Consumer<Entity> packager) {
        // Does nothing unless this is a server world.
        if (isServerWorld()) {
            BlockSupport.forEachAround(m_58904_(), m_58899_(), radius, SharedGlue.IS_BREATHING_PLAYER, packager);
        }
    }

    public void syncToNearbyPlayers(double radius) {
        syncToNearbyPlayers(radius, this::sendStateTo);
    }

    public void sendStateTo(@Nullable Entity entity) {
        ServerPlayer player = SharedGlue.getPlayerMPOrNull(entity);
        if (player!=null) {
            player.f_8906_.m_141995_(getUpdatePacket());
        }
    }

    public void sendFullStateTo(@Nullable Entity entity) {
        ServerPlayer player = SharedGlue.getPlayerMPOrNull(entity);
        if (player!=null) {
            player.f_8906_.m_141995_(isHeavyweight() ? getUpdatePacket() : getFullUpdatePacket());
        }
    }

    protected final CompoundTag addXyz(final CompoundTag data) {
        // Writes the position as int tags "x", "y" and "z" into data and returns that same tag.
        data.m_128405_("x", this.m_58899_().m_123341_());
        data.m_128405_("y", this.m_58899_().m_123342_());
        data.m_128405_("z", this.m_58899_().m_123343_());
        return data;
    }

    /**
     * No-op defaults; tracked fields read back as 0 unless overridden.
     */
    public void setTrackedField(final int field, final int value) {}

    public int getTrackedField(final int field) { return 0; }

    public void setTrackedField(int field, CompoundTag value) {}

    public void setTrackedField(final int field, final short tank, final FluidStack value) {
        // The stack is written to a new tag and forwarded with the given field number, so
        // subclasses only need the CompoundTag form.
        setTrackedField(field, value.writeToNBT(new CompoundTag()));
    }

    /**
     * Built by getUpdatePacket(), so overriding that method changes this packet too.
     */
    @Override
    public Packet m_183216_() { return getUpdatePacket(); }
}

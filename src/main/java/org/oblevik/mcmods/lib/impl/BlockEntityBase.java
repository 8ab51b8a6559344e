package org.oblevik.mcmods.lib.impl;

import java.util.function.Consumer;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Nameable;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.fluids.FluidStack;

import org.oblevik.mcmods.lib.SharedGlue;
import org.oblevik.mcmods.lib.Strings;
import org.oblevik.mcmods.lib.impl.block.BlockSupport;

/**
 * Base implementation of a tile entity with useful and common
 * utility methods. Subclasses overriding default methods that
 * load/save block entity data must chain superclass methods.
 */
public abstract class BlockEntityBase extends BlockEntity {
	
	protected BlockEntityBase(final BlockEntityType<?> type, BlockPos pos, BlockState state) {
		super(type,pos,state);
	}

	protected static final String _NBT_NAME = SharedGlue.DEFAULT_CUSTOM_NAME_TAGNAME();

	//heavyweight entities always send their full tag
	@Override
    public CompoundTag m_5995_() {
        // This tag is used for the initial sync. Heavyweight entities send the full tag; others
        // send the smaller base tag.
        return (isHeavyweight() ? getFullUpdateTag() : getBaseUpdateTag());
    }
	
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

	public ClientboundBlockEntityDataPacket getFullUpdatePacket() {
		// Swaps in the full tag in place of the default update tag.
		return ClientboundBlockEntityDataPacket.m_195642_(this, e -> ((BlockEntityBase)e).getFullUpdateTag());
	}

	public boolean isHeavyweight() { return false; }
	
	//smaller update for x,y,z-based fast-click events, handleUpdateTag(), and other fast updates
    public CompoundTag getBaseUpdateTag() {
    	// The base tag always carries the x, y and z of this block entity.
    	return addXyz(super.m_5995_());
    }

    //larger update for containers, massive state packing, forced sync, and tracking events
    public CompoundTag getFullUpdateTag() {
        return m_187480_();
    }

    //chain super first!
    protected void loadBaseUpdateTag(final CompoundTag data) {
        // Calls the superclass load directly, so subclass overrides of that load are bypassed.
        // Subclasses extend this method instead.
        super.m_142466_(data);
    }

    //chain super first!
    protected void loadFullUpdateTag(final CompoundTag data) {
        try {
        	// Goes through the overridable load, so subclass loading runs. A failure discards the
        	// rest of the update, but fields read before the failure keep their new values.
        	m_142466_(data);
        } catch (Exception anything) {
        	//malformed update data is ignored
        }
    }

    /**
     * Receives server-to-client sync updates on the client side.
     */
    @Override
    public void onDataPacket(Connection connection, ClientboundBlockEntityDataPacket pkt) {
        final CompoundTag data = pkt.m_131708_();
        // Ignores empty packets, packets arriving outside a client world, and packets not flowing
        // toward the client.
        if (data == null || !isClientWorld() || connection.getDirection() != PacketFlow.CLIENTBOUND)
        	return;
        if (isHeavyweight()) {
            loadFullUpdateTag(data);
        } else {
            loadBaseUpdateTag(data);
        }
    }

    /**
     * Override server syncs. See onDataPacket() about incoming "client" syncs.
     */
    @Override
    public void handleUpdateTag(CompoundTag data) {
        if (data == null)
        	return;
        if (isHeavyweight()) {
            loadFullUpdateTag(data);
        } else {
            loadBaseUpdateTag(data);
        }
    }

	protected boolean isClientWorld() { return m_58898_() && SharedGlue.isaClientWorld(m_58904_()); }

	protected boolean isServerWorld() { return m_58898_() && SharedGlue.isaServerWorld(m_58904_()); }

	protected final boolean inServerWorld(Level in) {
		// Also rejects any level other than this entity's own.
		return SharedGlue.isaServerWorld(in) && m_58898_() && in == m_58904_();
	}
	
	/**
	 * Sends an update to the breathing players around this block entity, limited by
	 * {@link BlockSupport#forEachAround range}.
	 *
	 * @param range "block" range
	 * @param packager The kind of update to receive
	 */
	public void syncToNearbyPlayers(final double range, final Consumer<Entity> packager) {
		if (isServerWorld()) {
			BlockSupport.forEachAround(m_58904_(), m_58899_(), range, 2.0D, SharedGlue.IS_BREATHING_PLAYER, packager);
		}
	}
	
	public void syncToNearbyPlayers(final double range) {
		syncToNearbyPlayers(range,this::sendStateTo);
	}

	public void syncToAllPlayers() {
		if (isServerWorld()) {
			final ServerLevel szone = (ServerLevel)m_58904_();
			szone.m_7654_().m_6846_().m_11270_(getUpdatePacket(), szone.m_46472_());
		}
	}
	
	public void syncToNearbyLivingActors(final double range, final Consumer<Entity> packager) {
		if (isServerWorld()) {
			BlockSupport.forEachAround(m_58904_(), m_58899_(), range, SharedGlue.IS_BREATHING_ACTOR, packager);
		}
	}
	
    //
    // Outgoing SERVER-to-CLIENT updates
    //

	/**
	 * Sends the default update packet to the given player.
	 */
    public void sendStateTo(@Nullable final Entity entity) {
		final ServerPlayer player = SharedGlue.getServerPlayerOrNull(entity);
		if (player != null) {
			player.f_8906_.m_9829_(getUpdatePacket());
		}
    }
    
    /**
     * For use with infrequent, larger s->c updates. Sending to a specific
     * requestor is more suitable than blasting many players.
     */
    public void sendFullStateTo(@Nullable final Entity entity) {
		final ServerPlayer player = SharedGlue.getServerPlayerOrNull(entity);
		if (player != null) {
			// A heavyweight update packet already carries the full tag, so the default packet is
			// enough.
			player.f_8906_.m_9829_(isHeavyweight() ? getUpdatePacket() : getFullUpdatePacket());
		}
    }

    protected final CompoundTag addXyz(CompoundTag data) {
    	data.m_128405_("x", m_58899_().m_123341_());
    	data.m_128405_("y", m_58899_().m_123342_());
    	data.m_128405_("z", m_58899_().m_123343_());
    	return data;
    }

    /**
     * Flags this block entity as changed.
     */
	public final void markDirtyFlag() {
		super.m_6596_();
	}

	public final void sendBlockUpdated() {
		if (m_58898_())
			BlockSupport.sendBlockUpdated(m_58904_(), m_58899_(), m_58900_());
	}

	/**
	 * Local {@link #markDirtyFlag()} plus forced {@link #sendBlockUpdated()}.
	 */
	public final void markDirtyWithVisualUpdate() {
		markDirtyFlag();
		sendBlockUpdated();
	}
	
	protected final void markChunkDirtyFlag() {
		if (m_58898_() && m_58904_().m_46805_(m_58899_())) {
			m_58904_().m_46745_(m_58899_()).m_8092_(true);
		}
	}
    
	/**
	 * Saves the custom name into the tag, or onto the dropped item if there is one.
	 */
    public static final void writeCustomName(final Nameable aBE, CompoundTag into, final ItemStack dropping) {
        if (aBE.m_8077_()) {
        	// The name goes onto the dropped item when there is one and into the tag otherwise,
        	// never both.
        	if (dropping.m_41619_()) {
        		into.m_128359_(_NBT_NAME, Strings.serialize(aBE.m_7770_()));
        	} else {
        		dropping.m_41714_(aBE.m_7770_());
        	}
        }
    }

	/**
	 * Loads a saved custom name, if present.
     * @param from Tag from entity we are loading
     * @param save Callback to best location for name retention (as tile entity or what we forwarded to)
     */
	public static final void readCustomName(CompoundTag from, @Nonnull final Consumer<Component> save) {
		// 8 is the NBT string type. A name stored under any other type is skipped rather than
		// read.
		if (from.m_128425_(_NBT_NAME, /*String*/8)) {
        	save.accept(Strings.deserialize(from.m_128461_(_NBT_NAME)));
		}
    }
	
    /**
     * Allow subclasses to adjust the state of a newly placed block.
     */
	public BlockState onInitialPlace(Level zone, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack held) {
		return state;
	}

	// GUI & container "tracked" value syncs; defaults ignore them.
	
	public void setTrackedField(int field, int value) {
		//default ignores
	}

	public int getTrackedField(int field) { return 0; }
	
	public void setTrackedField(int field, CompoundTag value) {
		//default ignores
	}

	/** Delegates to {@link #setTrackedField(int, CompoundTag)} */
	public void setTrackedField(int field, short tank, FluidStack value) {
		setTrackedField(field, value.writeToNBT(new CompoundTag()));
	}
	
	@Override
    public Packet m_58483_() {
		return getUpdatePacket();
	}
}

package org.oblevik.mcmods.lib.impl.block;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.entity.IEntityAdditionalSpawnData;
import net.minecraftforge.network.NetworkHooks;

import org.oblevik.mcmods.lib.ItemStacks;
import org.oblevik.mcmods.lib.SharedGlue;

/**
 * An entity that emulates <code>FallingBlock</code>, including supporting
 * the backing block entity or custom data (tag). Construction of this
 * class should be done via the static factory methods for best results.
 * <p>
 * Note on <code>onLand()</code>: this entity uses the inherited implementation
 * of <code>FallingBlock</code>. A subclass can override if the falling
 * block functions differently.
 */
@ParametersAreNonnullByDefault
public class ComplexFallingBlockEntity extends FallingBlockEntity implements IEntityAdditionalSpawnData {
    /**
     * When true, the block data goes into the spawn packet, is stored as "heavyweight" on save,
     * and is attached to block drops. It stays false when built through the two-argument
     * constructor until a load or setter changes it.
     */
    protected boolean _heavyweight;

    /**
     * Used when the entity is loaded or spawned without a position; all state comes later from the
     * saved tag or the spawn buffer.
     */
    public ComplexFallingBlockEntity(EntityType<? extends FallingBlockEntity> type, Level zone) {
        super(type, zone);
    }
    /**
     * Using high-weight mode means that the block entity data is
     * sync'ed to client and kept on drops.
     */
    public ComplexFallingBlockEntity(EntityType<? extends FallingBlockEntity> type, Level zone, BlockPos at, 
                BlockState origin, boolean allData) {
        super(type, zone);
        super.f_19850_ = true; // blocksBuilding
        super.f_19854_ = (double)at.m_123341_() + 0.5; // xOld
        super.f_19855_ = (double)at.m_123342_(); // yOld
        super.f_19856_ = (double)at.m_123343_() + 0.5; // zOld
        // Centres X and Z on the block and lifts Y by (1 - m_20206_()) / 2; with 0.98 that is
        // 0.01. This uses the old coordinates set just above, so they must be assigned first.
        super.m_6034_(super.f_19854_, super.f_19855_ + (double)((1.0F - m_20206_()) / 2.0F), super.f_19856_); // setPosition
        m_20256_(Vec3.f_82478_); // setMotion
        // Must follow the position update so the recorded origin is the block the entity now
        // occupies.
        m_31959_(m_20183_()); // setOrigin
        // Runs before _heavyweight is assigned; setOriginBlock only feeds the parent's read, so
        // the flag is not touched here.
        setOriginBlock(origin);
        _heavyweight = allData;
    }
    public ComplexFallingBlockEntity(EntityType<? extends FallingBlockEntity> type, Level zone, BlockPos at, 
                BlockState origin, BlockEntity dataOwner) {
        this(type, zone, at, origin, true);
        // Block data is taken from the owner after the main constructor, which always passes
        // heavyweight true.
        super.f_31944_ = dataOwner.m_187482_();
    }
    //--------------------------------------------------------------------------
    @SuppressWarnings("unchecked")
    public static final <T extends ComplexFallingBlockEntity> T spawnFalling(ComplexFallingBlockEntity falling_block, Level zone, BlockPos at, BlockState origin) {
        // Replaces the source block before the entity is added, so the block never exists both
        // placed and falling. Flag 3 is 1|2 as noted.
        zone.m_7731_(at, origin.m_60819_().m_76188_(), 3); // setBlockState; 1|2
        zone.m_7967_(falling_block); // addEntity
        // T is chosen by the caller; a mismatched subclass fails with ClassCastException at the
        // call site, not here.
        return (T)falling_block;
    }
    @SuppressWarnings("unchecked")
    public static <T extends ComplexFallingBlockEntity> T fall(EntityType<? extends FallingBlockEntity> type, Level into, BlockPos at, BlockState block) {
        // Heavyweight, but with no block data until one is set.
        ComplexFallingBlockEntity falling_block = new ComplexFallingBlockEntity(type, into, at, block, true);
        return (T)spawnFalling(falling_block, into, at, block);
    }
    @SuppressWarnings("unchecked")
    public static <T extends ComplexFallingBlockEntity> T fall(EntityType<? extends FallingBlockEntity> type, Level into, BlockPos at, BlockState block, BlockEntity dataOwner) {
        ComplexFallingBlockEntity falling_block = new ComplexFallingBlockEntity(type, into, at, block, dataOwner);
        return (T)spawnFalling(falling_block, into, at, block);
    }
    //--------------------------------------------------------------------------
    @Nullable
    public final CompoundTag getBlockData() {
        return super.f_31944_; // blockEntityData
    }
    /**
     * Get the data to sync to the client when entity is created. This method
     * is meant for subclasses that need to override serialization of the
     * block data.
     */
    @Nullable
    protected CompoundTag getLightweightSpawnData()
        { return _heavyweight ? getBlockData() : null; }
    /**
     * Change if the entity tracks/saves the host block's  data (thinks of
     * special recipe outputs vs emulated blocks). Default behaviour aims for
     * full emulation (and so is "heavyweight").
     */
    public void setHeavyweight(boolean allData) 
        { _heavyweight = allData; }

    @Override
    public void m_7380_(CompoundTag state)
	{
        super.m_7380_(state);
        // The key is written only when true; a missing key reads back as false, so the flag
        // survives a save and load either way.
        if (_heavyweight)
            state.m_128379_("heavyweight", _heavyweight);
	}
	@Override
    public void m_7378_(CompoundTag state) {
		super.m_7378_(state);
        _heavyweight = state.m_128471_("heavyweight");
	} 
    //--------------------------------------------------------------------------
    /**
     * Returns the given block state with its waterlogged property turned off,
     * if it has one.
     *
     * @see #setOriginBlock(BlockState)
     */
    @Nonnull
    protected BlockState clearFluidLoggedState(BlockState origin)
	{
        if (origin.m_61138_(BlockStateProperties.f_61362_)) // WATERLOGGED
            origin = origin.m_61124_(BlockStateProperties.f_61362_, Boolean.FALSE);
		return origin;
	}

    /**
     * Unlike <code>FallingBlock</code> this method will clear out the
     * fluid-logged state of the provided block state before using in
     * falling block entity's tag.
     *
     * @see #clearFluidLoggedState(BlockState)
     */
    protected void setOriginBlock(BlockState origin) {
        // Clearing waterlogging first means the landed block never brings water along.
        origin = clearFluidLoggedState(origin);
        CompoundTag top_level = new CompoundTag();
        top_level.m_128365_("BlockState", NbtUtils.m_129202_(origin));
        // Passing the current time keeps the parent's read from resetting the fall timer.
        top_level.m_128405_("Time", super.f_31942_); // time
        // Calls the parent's read directly. This skips this class's override, which would reset
        // _heavyweight from a tag that lacks the key.
        super.m_7378_(top_level); // readAdditional
    }
    //--------------------------------------------------------------------------
    /**
     * We override to ensure that the old tag for block entity data is retained
     * on the drop.
     * <p>
     * todo
     *  This implementation does nothing about tile entities that have their
     *  own logic on whether they can drop or not (ala chests and such).
     */
    @Override
    public ItemEntity m_20000_(ItemLike instance, int offset) {
        ItemStack dropped = ItemStacks.create(instance);
        // Data is attached only for Block items. Plain items and lightweight entities drop bare
        // stacks.
        if (_heavyweight && getBlockData() != null && instance instanceof Block)
            dropped.m_41700_(SharedGlue.BLOCK_ENTITY_NBT_TAGNAME(), getBlockData());
        return m_5552_(dropped, offset); // entityDropItem
    }
    //--------------------------------------------------------------------------
    /**
     * A tag (NBT) is registered as the sole synced entity data field; it
     * defaults to an empty tag so null checking should always be done.
     */
    private static final CompoundTag EMPTY_NBT = new CompoundTag();
	private static final EntityDataAccessor<CompoundTag> PAYLOAD = SynchedEntityData.m_135353_(ComplexFallingBlockEntity.class, EntityDataSerializers.f_135042_);
	@Override
	protected void m_8097_() {
		super.m_8097_();
		// The accessor must be registered after the parent's fields, with an empty tag as its
		// default.
		m_20088_().m_135372_(PAYLOAD, EMPTY_NBT);
	}
    //--------------------------------------------------------------------------

    @Override
	public Packet<ClientGamePacketListener> m_5654_() {
        // The Forge spawn packet is what causes writeSpawnData and readSpawnData to run.
        return NetworkHooks.getEntitySpawningPacket(this);
	}
	@Override
	public void writeSpawnData(FriendlyByteBuf additionalData)
	{
        boolean noted = false;
        if (_heavyweight) {
            CompoundTag required = getLightweightSpawnData();
            if (required != null) {
                CompoundTag payload = new CompoundTag();
                payload.m_128365_("BlockState", NbtUtils.m_129202_(m_31980_())); // getBlockState
                payload.m_128365_("TileEntityData", required);
                // The format is an int flag, then the tag only when the flag is 1. readSpawnData
                // must read in the same order.
                additionalData.writeInt(1);
                additionalData.m_130079_(payload);
                noted = true;
            }
        }
        // Lightweight entities, or entities with no block data, send just 0.
        if (!noted)
            additionalData.writeInt(0);
	}
    @Override
	public void readSpawnData(FriendlyByteBuf additionalData) {
		final boolean more = additionalData.readInt() != 0;
        if (more) {
            CompoundTag payload = additionalData.m_130260_(); // readCompoundTag
            // Overwrites any time in the payload with the client's own value, so reading does not
            // reset it.
            payload.m_128405_("Time", super.f_31942_);
            // Uses the parent's read so the client's _heavyweight is not cleared by a payload
            // without that key.
            super.m_7378_(payload); //readAdditional
        }
	}
}

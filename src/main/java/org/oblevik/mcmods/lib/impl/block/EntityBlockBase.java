/*
 * Adds block-entity plumbing to BlockBase for blocks that carry extra data or a ticker. The
 * constructors lead into the first one, default visibility to ITEM_AVAILABLE, and derive
 * properties from a material and map colour or from a template block. Both the event and menu
 * overrides first ask hasDataEntity about the state before looking up the block entity at the
 * position. The menu path also asks the subclass, through isOwnedBlockEntity, whether the entity
 * it found belongs to this block.
 */
package org.oblevik.mcmods.lib.impl.block;

import java.util.function.BooleanSupplier;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Material;
import net.minecraft.world.level.material.MaterialColor;

import org.oblevik.mcmods.lib.SharedGlue;

/**
 * Implementation base for simple blocks with complex data and/or ticker. This
 * version only implements direct-use stuff like client-server event plumbing.
 */
public abstract class EntityBlockBase extends BlockBase implements EntityBlock {

    public EntityBlockBase(ResourceLocation rid, @Nullable BlockBehaviour.Properties properties, @Nullable BooleanSupplier hide) {
        super(rid, properties, hide);
    }

    public EntityBlockBase(ResourceLocation rid, @Nullable Material material, @Nullable MaterialColor mapcolor, @Nullable BooleanSupplier hide) {
        // Material and map colour may each be null; baseproperties turns whatever is given into
        // block properties.
        this(rid, baseproperties(material, mapcolor), hide);
    }

    public EntityBlockBase(ResourceLocation rid, @Nullable Material material, @Nullable BooleanSupplier hide) {
        // The map colour is left null on this path.
        this(rid, material, null, hide);
    }

    public EntityBlockBase(ResourceLocation rid, @Nullable Material material) {
        this(rid, material, null, SharedGlue.ITEM_AVAILABLE);
    }

    public EntityBlockBase(ResourceLocation rid, @Nonnull Block likeBlock, @Nullable BooleanSupplier hide) {
        // Every behaviour property is copied from the template block through m_60926_.
        this(rid, BlockBehaviour.Properties.m_60926_(likeBlock), hide);
    }

    public EntityBlockBase(ResourceLocation rid, @Nonnull Block likeBlock) {
        this(rid, likeBlock, SharedGlue.ITEM_AVAILABLE);
    }

    // Implement EntityBlock

    protected abstract boolean isOwnedBlockEntity(@Nonnull BlockEntity blockEntity);

    @Override
    public boolean m_8133_(BlockState state, Level zone, BlockPos pos, int eventId, int eventParam) {
        // The super result is kept only for states without a data entity. For other states it is
        // replaced by the block entity's own answer, or by false when no entity exists at pos.
        boolean result = super.m_8133_(state, zone, pos, eventId, eventParam);
        if (hasDataEntity(state)) {
            BlockEntity be = zone.m_7702_(pos);
            result = (be!=null) && be.m_7531_(eventId, eventParam);
        }
        return result;
    }

    @Nullable
    public MenuProvider m_7246_(BlockState state, Level zone, BlockPos pos) {
        MenuProvider menu = null;
        if (hasDataEntity(state)) {
            BlockEntity be = zone.m_7702_(pos);
            // An entity that is a MenuProvider but fails isOwnedBlockEntity gives null, just as a
            // missing entity does.
            menu = ((be instanceof MenuProvider provider) && isOwnedBlockEntity(be))? provider : null;
        }
        return menu;
    }

    //- INTERNALS

    @Nullable
    protected static final <E extends BlockEntity,
                            A extends BlockEntity> BlockEntityTicker<A>
                useTickerIfMatch(BlockEntityType<A> incoming, BlockEntityType<E> target,
                                 BlockEntityTicker<? super E> targetTicker) {
        // The generic bounds let a subclass pass the incoming type it was given alongside its own
        // target type and ticker; the matching itself is done by BlockSupport.
        return BlockSupport.useTickerIfMatch(incoming, target, targetTicker);
    }

}

package org.oblevik.mcmods.lib.impl.block;

import java.util.function.BooleanSupplier;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.material.Material;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.oblevik.mcmods.lib.SharedGlue;

/**
 * A thin, slab-like block resting on the block below it; aka "slablet".
 * <p>
 * It can carry a horizontal facing, which is kept on rotation and mirroring.
 */
public class SlabletBlockBase extends BlockBase {

    /** Optional horizontal facing of a slablet. */
    public static final DirectionProperty HORIZONTAL_FACING = BlockStateProperties.f_61374_;
    /** 1-high "slab" rising from ground. */
    protected static final VoxelShape SHAPE_1H = Block.m_49796_(0,0,0, 16,1,16);
    /** 2-high "slab" rising from ground. */
    protected static final VoxelShape SHAPE_2H = Block.m_49796_(0,0,0, 16,2,16);

    /**
     * Standardized big brother derivation logic.
     * @param likeBlock template being mimicked
     * @param easy_remove if <code>true</code> use a low strength (0.3 for some
     *                    materials, else 0.1), else keep the template's
     * @return generated properties
     */
    protected final static BlockBehaviour.Properties newproperties(Block likeBlock, boolean easy_remove) {
        final BlockBehaviour.Properties bp = BlockBehaviour.Properties.m_60926_(likeBlock);
        // Blocks.f_50080_ never gets the reduced strength; it keeps the template's value even when
        // easy_remove is true.
        if (easy_remove && likeBlock!=Blocks.f_50080_) {
            // Only the template's default state material is checked, so other states of likeBlock
            // make no difference.
            final Material m = likeBlock.m_49966_().m_60767_();
            if (m==Material.f_76320_ || m==Material.f_76278_ || m==Material.f_76279_ ||
                m==Material.f_76271_ || m==Material.f_76281_) bp.m_60978_(0.3F);
            else bp.m_60978_(0.1F);
        }
        return bp;
    }

    /**
     * Ctor.
     * @param rid instance IRL
     * @param p physical features to use (opt; <code>null</code>ok)
     * @param hide default creative tab invisibility (opt; <code>null</code>ok)
     */
    public SlabletBlockBase(final ResourceLocation rid, @Nullable BlockBehaviour.Properties p, @Nullable BooleanSupplier hide) {
        // A null p copies properties from Blocks.f_50336_.
        super(rid, p!=null?p:BlockBehaviour.Properties.m_60926_(Blocks.f_50336_),hide);
    }

    /**
     * Ctor; default creative tab availability.
     * @param rid instance IRL
     * @param likeBlock example (non-<code>null</code>)
     * @param easier if <code>true</code> slab is EASIER to remove than parent
     */
    public SlabletBlockBase(@Nonnull final ResourceLocation rid, @Nonnull Block likeBlock, boolean easier) {
        // This constructor always leaves the slablet available in creative tabs.
        this(rid, newproperties(likeBlock,easier), SharedGlue.ITEM_AVAILABLE);
    }

    /**
     * Shortcut.
     * @param rid instance IRL
     * @see #SlabletBlockBase(ResourceLocation, Block, boolean)
     */
    public SlabletBlockBase(@Nonnull final ResourceLocation rid) {
        this(rid, BlockBehaviour.Properties.m_60926_(Blocks.f_50336_), SharedGlue.ITEM_AVAILABLE);
    }

    public VoxelShape m_5940_(final BlockState state, final BlockGetter zone, final BlockPos pos, CollisionContext context) {
        // The shape is the same for every state and facing: full width, one unit high.
        return SHAPE_1H;
    }

    /**
     * How this block reacts when it can no longer survive at its position.
     * @see PopoffReaction
     */
    @Nonnull
    protected PopoffReaction getInvalidPositioningReaction(BlockState slablet) {
        // The default removes the block at once; override to return NEVER or
        // IF_NOT_SURVIVEABLE_QUEUE_RECHECK.
        return PopoffReaction.IF_NOT_SURVIVEABLE;
    }

    /**
     * Side of the supporting surface checked when testing survival.
     * @param slablet internal state of this block
     * @return support facing to test when checking is-sustainable
     */
    public Direction getStableSurfaceDirection(BlockState slablet) {
        return Direction.DOWN;
    }

    @Override
    public BlockState m_7417_(BlockState slablet, Direction facing, BlockState facing_block,
                                   final LevelAccessor levelr, final BlockPos at, final BlockPos facing_pos) {
        // Only a change on the stable-surface side can pop the slablet; other sides go straight to
        // the inherited update.
        final PopoffReaction reaction = getInvalidPositioningReaction(slablet);
        if (reaction!=PopoffReaction.NEVER) {
            if (facing==getStableSurfaceDirection(slablet) && !slablet.m_60710_(levelr,at)) {
                // A null reaction is treated like IF_NOT_SURVIVEABLE, so the block turns into
                // SharedGlue.AIR().
                if (reaction==null || reaction==PopoffReaction.IF_NOT_SURVIVEABLE) return SharedGlue.AIR();
                //otherwise recheck on the next tick
                levelr.m_186460_(at, this, 1);
            }
        }
        // When a recheck was queued, the slablet stays for now and this still returns the
        // inherited result.
        return super.m_7417_(slablet, facing, facing_block, levelr, at, facing_pos);
    }

    public boolean m_7898_(final BlockState state, final LevelReader levelr, final BlockPos pos) {
        final Material m = state.m_60767_();
        // Only the three listed materials depend on levelr.m_46859_ at pos.m_7495_(); every other
        // material survives anywhere.
        return m==Material.f_76299_ || m==Material.f_76272_ || m==Material.f_76274_ ? !levelr.m_46859_(pos.m_7495_()) : true;
    }

    public BlockState m_6843_(BlockState state, Rotation rot) {
        // States without HORIZONTAL_FACING come back unchanged, so slablets without a facing
        // ignore rotation.
        return state.m_61138_(HORIZONTAL_FACING) ? state.m_61124_(HORIZONTAL_FACING, rot.m_55954_(state.m_61143_(HORIZONTAL_FACING))) : state;
    }

    public BlockState m_6943_(BlockState state, Mirror mirror) {
        // Mirroring applies the rotation that mirror gives for the current facing; states without
        // a facing are returned as is.
        return state.m_61138_(HORIZONTAL_FACING) ? state.m_60717_(mirror.m_54846_(state.m_61143_(HORIZONTAL_FACING))) : state;
    }

    @Override
    public boolean allowedIn(@Nonnull final CreativeModeTab tab) {
        // Only the first two of the tabs that pressure plates accept.
        return tab==CreativeModeTabs.f_256750_ || tab==CreativeModeTabs.f_256788_;
    }

    @Override
    public void fillIn(final CreativeModeTab tab, final CreativeModeTab.ItemDisplayParameters parameters, final CreativeModeTab.Output items) {
        if (!isHiddenByDefault() && allowedIn(tab)) {
            //^ we do not support itemstack subblocking
            items.m_246342_(createInstance(m_49966_()));
        }
    }

}

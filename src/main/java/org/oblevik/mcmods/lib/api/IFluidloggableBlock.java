/*
 * Lets a block hold water through a boolean block-state flag instead of a stored fluid state.
 * Reads go through fluidLoggedWith and writes through withLoggedFluid, while acceptsFluid and
 * canPlaceFluid gate placement. The overridden Minecraft hooks delegate to placeFluid,
 * pickupFluidContained and getPickupSound, turning a bare Fluid into a FluidStack via
 * defaultInstanceOf. By default only fluids matched by Fluids.IsWater are accepted.
 */
package org.oblevik.mcmods.lib.api;

import java.util.Optional;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.SimpleWaterloggedBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraftforge.common.SoundActions;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.FluidUtil;

import org.oblevik.mcmods.lib.Fluids;
import org.oblevik.mcmods.lib.SharedGlue;

/**
 * Describes a block instance that contains fluid -- just like it was plain old water.
 *
 * The fluid this block contains is held separate from the ordinary 'vanilla' field but
 * is a 'boolean waterloggable' (FluidState is not used directly by this block implementation).
 *
 * @see IFluidHolder
 *
 */
@ParametersAreNonnullByDefault
public interface IFluidloggableBlock extends SimpleWaterloggedBlock, BlockLike {

    /** Property key used to flag block as fluid-logged */
    static final BooleanProperty FLUIDLOGGED = BooleanProperty.m_61465_("fluidlogged");

    default FluidStack defaultInstanceOf(Fluid fluid) {
        return Fluids.bucketOf(fluid);
    }

    default boolean acceptsFluid(FluidStack fluid) {
        return Fluids.IsWater.fluid(fluid.getFluid());
    }

    default boolean acceptsFluid(Fluid fluid) {
        return acceptsFluid(defaultInstanceOf(fluid));
    }

    default BlockState withLoggedFluid(BlockState state, FluidStack fluid) {
        // States without the flag property are returned unchanged; otherwise the flag is set to
        // whether the fluid is water, which pickup relies on when it passes FluidStack.EMPTY.
        return (!state.m_61138_(BlockStateProperties.f_61362_) ? state :
                state.m_61124_(BlockStateProperties.f_61362_,
                        Fluids.IsWater.fluid(fluid.getFluid()))
                );
    }

    default FluidStack fluidLoggedWith(@Nullable BlockGetter zone, BlockPos pos, BlockState hasState) {
        // Reports water only when the flag property exists and is set; the zone and position are
        // never read, which is why getPickupSound can pass null and the origin.
        return (hasState.m_61138_(BlockStateProperties.f_61362_)
                && hasState.m_61143_(BlockStateProperties.f_61362_) ?
                defaultInstanceOf(Fluids.water()) : FluidStack.EMPTY);
    }

    default ItemStack onPickedUp(ItemStack filled_bucket, ItemStack pickedUsingThis) { return filled_bucket; }

    default boolean canPlaceFluid(BlockGetter zone, BlockPos zPos, BlockState currently, FluidStack fluid) {
        // The block must currently hold nothing and the fluid must be accepted, so a block already
        // holding water refuses a second fill.
        return Fluids.isNone(fluidLoggedWith(zone, zPos, currently)) && acceptsFluid(fluid);
    }

    //
    // Minecraft interface methods
    //

    @Override
    default boolean m_6044_(BlockGetter blockr, BlockPos at, BlockState current, Fluid fluid) {
        return canPlaceFluid(blockr,at,current, defaultInstanceOf(fluid));
    }

    default boolean placeFluid(LevelAccessor levelr, BlockPos zPos, BlockState existing, FluidStack placeThis, @Nullable FluidState flowingHint) {
        boolean applied = false;
        // A non-null hint whose fluid differs from the one being placed vetoes placement.
        if ((flowingHint==null || placeThis.getFluid()==flowingHint.m_76152_())
            && canPlaceFluid(levelr,zPos,existing,placeThis)) {
            // Client worlds report success without changing the block.
            if (SharedGlue.isaClientWorld(levelr)) {
                applied = true;
            }
            else {
                if (levelr.m_7731_(zPos, withLoggedFluid(existing, placeThis),3)) {
                    // This follow-up call runs only after the state write succeeds; if the write
                    // fails, applied stays false.
                    levelr.m_186469_(zPos, placeThis.getFluid(), placeThis.getFluid().m_6718_(levelr));
                    applied = true;
                }
            }
        }
        return applied;
    }

    @Override
    default boolean m_7361_(LevelAccessor levelr, BlockPos at, BlockState current, FluidState forReplacement) {
        return placeFluid(levelr,at,current, defaultInstanceOf(forReplacement.m_76152_()),forReplacement);
    }

    default ItemStack pickupFluidContained(LevelAccessor levelr, BlockPos at, BlockState current, ItemStack pickingUpWith) {
        ItemStack filled = ItemStack.f_41583_;
        FluidStack contains = fluidLoggedWith(levelr,at,current);
        if (!Fluids.isNone(contains)) {
            // onPickedUp may replace the bucket, and the block is emptied only if the result is
            // defined, so returning an empty stack cancels the pickup.
            ItemStack newFilled = FluidUtil.getFilledBucket(contains);
            newFilled = onPickedUp(newFilled,pickingUpWith);
            if (SharedGlue.isDefined(newFilled) && levelr.m_7731_(at,withLoggedFluid(current, FluidStack.EMPTY),3)) {
                // The state is re-read after clearing; if it fails this level check at the
                // position, the block is removed.
                if (!levelr.m_8055_(at).m_60710_(levelr,at)) {
                    levelr.m_46961_(at,true);
                }
                filled = newFilled;
            }
        }
        return filled;
    }

    @Override
    default ItemStack m_142598_(LevelAccessor levelr, BlockPos at, BlockState current) {
        // The hook receives no held item, so a fresh stack of the Items constant is passed as the
        // picking item.
        return pickupFluidContained(levelr,at,current,new ItemStack(Items.f_42446_));
    }

    @Override
    default Optional<SoundEvent> m_142298_() {
        // The hook receives no state, so the sound comes from the default state with the flag set
        // for water.
        BlockState qday = withLoggedFluid(toBlock().m_49966_(), Fluids.bucketOf(Fluids.water()));
        return getPickupSound(qday);
    }

    default Optional<SoundEvent> getPickupSound(BlockState state) {
        FluidStack pickedup = fluidLoggedWith(null, BlockPos.f_121853_, state);
        return Optional.ofNullable(pickedup.isEmpty()
                ? null
                : pickedup.getFluid().getFluidType().getSound(pickedup, SoundActions.BUCKET_FILL)
        );
    }
}

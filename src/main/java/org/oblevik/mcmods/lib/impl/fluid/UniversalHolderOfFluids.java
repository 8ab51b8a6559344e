/*
 * Abstract item base for fluid holders: subclasses supply capacity, the multiuse flag and
 * contents, while this class fixes at construction whether tinting uses fluid color and forwards
 * campfire detection to BucketItemBase.
 */
package org.oblevik.mcmods.lib.impl.fluid;

import java.util.Objects;
import java.util.function.BooleanSupplier;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.fluids.FluidStack;

import org.oblevik.mcmods.lib.api.IFluidHolder;
import org.oblevik.mcmods.lib.api.IMultiColored;
import org.oblevik.mcmods.lib.impl.item.BucketItemBase;
import org.oblevik.mcmods.lib.impl.item.ItemBase;

/**
 * Base for items that hold fluids; subclasses define the actual capacity and contents.
 */
public abstract class UniversalHolderOfFluids extends ItemBase implements IMultiColored, IFluidHolder.ForItem {
    public UniversalHolderOfFluids(String oid, @Nullable BooleanSupplier hide, @Nonnull BucketProperties bp) {
        super(oid,hide,bp);
        // Fluid color is used exactly when the properties do not ask for a fluid texture; the
        // check here runs after super has already received the properties.
        _useFluidColor = !Objects.requireNonNull(bp).usingFluidTexture();
    }

    public UniversalHolderOfFluids(String oid, @Nonnull BucketProperties bp) { this(oid,null,bp); }

    //////////////////////////////////////////////
    //      IFluidHolderItem Goo                //
    //////////////////////////////////////////////

    @Override public abstract int getCapacity();

    @Override public abstract boolean isMultiuse();

    @Override @Nonnull
    public abstract FluidStack getFluid(@Nonnull ItemStack holder);


    //////////////////////////////////////////////
    //      Diverged Supset Goo                 //
    //////////////////////////////////////////////

    public boolean useFluidColor() { return _useFluidColor; }

    /** helper as used in <code>BucketItemBase</code> */
    public boolean isaCampfire(BlockState hit) { return BucketItemBase.isaCampfire(hit); }

    /**
     * Set once; UniversalBucketItem reads it through useFluidColor to tint layer 1.
     */
    protected final boolean _useFluidColor;
}

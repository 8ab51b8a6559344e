/*
 * Describes fluid holders typed by what backs them: a block position, a tank, or an item stack.
 * The defaults describe an empty, zero-capacity, single-use holder, which isFull treats as full
 * because 0 equals 0. TankWrap reads a wrapped tank on every call, while Snapshot records an item
 * and its first tank's fluid once at construction, so later changes to the stack are not seen.
 */
package org.oblevik.mcmods.lib.api;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.IFluidTank;
import net.minecraftforge.fluids.capability.IFluidHandler;

import org.oblevik.mcmods.lib.BlockXyz;
import org.oblevik.mcmods.lib.Fluids;
import org.oblevik.mcmods.lib.ItemStacks;
import org.oblevik.mcmods.lib.SharedGlue;

/**
 * Generic API for unit/tile/item based classes that store fluids.
 *
 * @param <T> the backing component of the holder
 *
 * @see IFluidloggableBlock
 * @see IFluidHandler
 * @see FluidStack
 * @see Fluids
 */
public interface IFluidHolder<T> {
    /**
     * Returns the maximum capacity of the container in mB.
     *
     * @return the container capacity in millibuckets
     */
    default int getCapacity() { return 0; }

    default boolean isMultiuse() { return false; }

    @Nonnull default FluidStack getFluid(@Nullable T of) { return FluidStack.EMPTY; }

    /**
     * Passes null as the backing component, so getFluid(T) implementations must tolerate a null
     * argument.
     */
    @Nonnull default FluidStack getFluid() throws UnsupportedOperationException { return getFluid(null); }

    /**
     * Exact equality: 999 of 1000 mB is not full.
     */
    default boolean isFull(T of) {
        return (getFluid(of).getAmount()==this.getCapacity());
    }


    interface ForTile extends IFluidHolder<BlockXyz> {}

    interface ForTankField extends IFluidHolder<IFluidTank> {}

    interface ForItem extends IFluidHolder<ItemStack>, ItemLike {}

    //
    // Simple wrappers
    //

    final class TankWrap implements ForTankField {
        public TankWrap(IFluidTank of) {
            this._source = of;
            // A null tank is recorded once so the accessors can avoid dereferencing _source.
            this._empty = (of==null);
        }

        public final boolean isEmpty() {
            return _empty || (_source.getFluidAmount() <= 0);
        }

        //
        // IFluidHolder<IFluidTank> required
        //

        @Override
        public int getCapacity() {
            return (_empty ? 0 : _source.getCapacity());
        }

        @Override
        public boolean isMultiuse() {
            return (_source!=null);
        }

        @Override
        public FluidStack getFluid(@Nullable IFluidTank ignored) {
            // The argument is ignored and the wrapped tank is the only source; a missing or
            // drained tank yields FluidStack.EMPTY.
            return (isEmpty() ? FluidStack.EMPTY : Fluids.copy(_source.getFluid()));
        }


        private final IFluidTank _source;
        private final boolean _empty;
    }

    final class Snapshot implements ForItem {
        public Snapshot() {
            this._fluid = FluidStack.EMPTY;
            this._source = ItemStack.f_41583_.m_41720_();
        }

        public Snapshot(ItemStack of) {
            // Undefined stacks fall back to the item of the ItemStack constant; only tank 0 of the
            // item's fluid handler is read, and no handler means FluidStack.EMPTY.
            this._source = (SharedGlue.isDefined(of) ? of.m_41720_() : ItemStack.f_41583_.m_41720_());
            IFluidHandler fH = ItemStacks.getFluidHandler(of);
            if (fH!=null) this._fluid = Fluids.copy( fH.getFluidInTank(0) );
            else this._fluid = FluidStack.EMPTY;
        }

        /**
         * Empty stacks reuse the shared EMPTY instance instead of allocating.
         */
        public static final Snapshot of(ItemStack stack) { return (ItemStacks.isEmpty(stack) ? EMPTY : new Snapshot(stack)); }

        //
        // IFluidHolder<ItemStack> required
        //

        @Override
        public Item m_5456_() {
            return _source.m_5456_();
        }

        /**
         * Capacity equals the recorded amount, so a snapshot always counts as full: 250 mB
         * recorded gives capacity 250.
         */
        @Override public int getCapacity() { return _fluid.getAmount(); }

        @Override
        public FluidStack getFluid(@Nullable ItemStack ignored) {
            return _fluid;
        }


        private final Item _source;
        private final FluidStack _fluid;

        public static final Snapshot EMPTY = new Snapshot();
    }
}

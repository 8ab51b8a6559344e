package org.oblevik.mcmods.lib.impl.fluid;

import javax.annotation.Nonnull;

import net.minecraft.core.Direction;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.IFluidHandler;
import net.minecraftforge.fluids.capability.IFluidHandlerItem;

import org.oblevik.mcmods.lib.ItemStacks;
import org.oblevik.mcmods.lib.SharedGlue;
import org.oblevik.mcmods.lib.api.IConversion;
import org.oblevik.mcmods.lib.api.IModItem;
import org.oblevik.mcmods.lib.impl.item.ItemHandle;

/**
 * Basic impl of the direct item-to-fluid conversion (essentially a trivial POJO),
 * with an optional leftover item.
 */
public class SimpleItem2Fluid implements IConversion.FromItemStack<FluidStack> {

    /**
     * Alias of FluidStack.EMPTY, used as the field default and as FHWrap's answer to every refused
     * request.
     */
    public static final FluidStack NOFLUID = FluidStack.EMPTY;

    /**
     * Create a new simple conversion from item to fluid.
     * 
     * @param i the input item that is converted to a fluid output
     * @param f the resulting fluid from the input item when converted
     */
    public SimpleItem2Fluid(ItemHandle i,FluidStack f) {
        // Input and fluid go through IConversion.requireExists. The leftover stays _EMPTY unless a
        // constructor sets it.
        this.input  = IConversion.requireExists(i);
        this.fluid  = IConversion.requireExists(f);
    }

    /**
     * Create a new simple conversion from item to fluid.
     * 
     * @param i the input item that is converted to a fluid output
     * @param f the resulting fluid from the input item when converted
     */
    public SimpleItem2Fluid(ItemStack i,FluidStack f) {
        this.input  = new ItemHandle(IConversion.requireExists(i));
        this.fluid  = IConversion.requireExists(f);
    }

    /**
     * Create a new simple conversion from item to fluid and other item.
     * 
     * @param i the input item that is converted to a fluid output
     * @param f the resulting fluid from the input item when converted
     * @param o the leftover item after conversion; ignored if not defined
     */
    public SimpleItem2Fluid(ItemStack i,FluidStack f,ItemStack o) {
        this.input  = new ItemHandle(IConversion.requireExists(i));
        // An undefined leftover stack is dropped without error, leaving remains() to derive one
        // from the input.
        if (SharedGlue.isDefined(o)) this.empty = new ItemHandle(o);
        this.fluid  = IConversion.requireExists(f);
    }

    /**
     * Create a new simple conversion from item to fluid and other item.
     * 
     * @param i the input item that is converted to a fluid output
     * @param f the resulting fluid from the input item when converted
     */
    public SimpleItem2Fluid(ItemStack i,FluidStack f,Item o) { 
        this.input = new ItemHandle(IConversion.requireExists(i));
        // A null Item means no fixed leftover; a non-null one must pass requireExists.
        if (o!=null) this.empty = new ItemHandle(IConversion.requireExists(o));
        this.fluid = IConversion.requireExists(f);
    }

    /**
     * Create a new simple conversion from item to fluid and other item.
     * 
     * @param i the input item that is converted to a fluid output
     * @param f the resulting fluid from the input item when converted
     */
    public SimpleItem2Fluid(ItemLike i,FluidStack f,Item o) { 
        this.input = new ItemHandle(IConversion.requireExists(i));
        if (o!=null) this.empty = new ItemHandle(IConversion.requireExists(o));
        this.fluid = IConversion.requireExists(f);
    }

    /**
     * Create a new simple conversion from item to fluid and other item.
     * 
     * @param i the input item that is converted to a fluid output
     * @param f the resulting fluid from the input item when converted
     */
    public SimpleItem2Fluid(ItemHandle i,FluidStack f,Item o) {
        this.input  = IConversion.requireExists(i);
        if (o!=null) this.empty = new ItemHandle(IConversion.requireExists(o));
        this.fluid  = IConversion.requireExists(f);
    }

    /**
     * Create a new simple conversion from item to fluid and other item.
     * 
     * @param i the input item that is converted to a fluid output
     * @param f the resulting fluid from the input item when converted
     */
    public SimpleItem2Fluid(ItemHandle i,FluidStack f,ItemHandle o) {
        this.input  = IConversion.requireExists(i);
        // A given leftover handle is kept as is, without requireExists.
        if (o!=null) this.empty = o;
        this.fluid  = IConversion.requireExists(f);
    }

    /**
     * Create a new simple conversion from item to fluid.
     * 
     * @param i the input item that is converted to a fluid output
     * @param f the resulting fluid from the input item when converted
     */
    public SimpleItem2Fluid(ItemLike i,FluidStack f) {
        this.input  = new ItemHandle(IConversion.requireExists(i));
        this.fluid  = IConversion.requireExists(f);
    }

    /**
     * For subclasses; all three fields keep their empty defaults until set.
     */
    protected SimpleItem2Fluid() { }

    /**
     * Returns the empty fluid (<code>FluidStack.EMPTY</code>).
     */
    @Override
    public FluidStack none() { return NOFLUID; }

    /**
     * An empty input handle gives the shared empty stack instead of its cache.
     */
    @Override
    public ItemStack given() { return this.input.isEmpty()?ItemStack.f_41583_:this.input.itemcache(); }

    @Override
    public ItemStack remains() { 
        // Order matters: a fixed leftover wins even when the input is empty. Otherwise IModItem
        // items pick their container, and other items use their crafting remainder.
        if (!this.empty.isEmpty()) return this.empty.itemcache();
        if (this.input.isEmpty()) return ItemStack.f_41583_;
        final ItemStack g = this.given();
        return (g.m_41720_() instanceof IModItem moditem)?moditem.getContainerAfterUse(g):g.getCraftingRemainingItem();
    }

    /**
     * The result of this conversion (by default it is a stored field).
     * 
     * @see SimpleItem2Fluid#get()
     */
    @Nonnull
    public FluidStack getFluid() { return this.fluid; }

    /**
     * Overload of getFluid().
     */
    @Override @Nonnull
    public final FluidStack get() { return this.getFluid(); }

    /**
     * Exact-class test: any subclass, even one that overrides nothing, reports false.
     */
    @Override
    public boolean direct() { return this.getClass()==SimpleItem2Fluid.class; }

    @Nonnull protected ItemHandle input = _EMPTY;
    @Nonnull protected FluidStack fluid = NOFLUID;
    @Nonnull protected ItemHandle empty = _EMPTY; ///< <code>ItemStack.EMPTY</code> if none

    /**
     * Static, so it exists before any instance field initializer above reads it; shared by input
     * and leftover defaults.
     */
    protected static final ItemHandle _EMPTY = new ItemHandle(ItemStack.f_41583_);



    /**
     * Single-tank, drain-only <code>IFluidHandlerItem</code> that exposes
     * the fluid of a conversion; once drained, the container becomes the
     * conversion's leftover item.
     */
    public static final class FHWrap implements IFluidHandlerItem,ICapabilityProvider {
        /**
         * Reads the conversion on each call. The drained flag is the only state, and it is per
         * wrapper.
         */
        public FHWrap(IConversion.FromItemStack<FluidStack> i2f) { this._i2f = i2f; }
        /** Returns this handler for the item fluid handler capability, empty otherwise. */ 
        @Override public <T> LazyOptional<T> getCapability(@Nonnull Capability<T> capability,Direction unused_facing) {
            // Only the item fluid handler capability resolves; every other capability gets empty.
            return ForgeCapabilities.FLUID_HANDLER_ITEM.orEmpty(capability,_me);
        }
        @Override public int getTanks() { return 1; }
        @Override public FluidStack getFluidInTank(int i) { return (i==0)?getFluid():NOFLUID; }
        /**
         * Capacity equals the current fluid, so it drops to 0 once drained.
         */
        @Override public int getTankCapacity(int i) { return getFluidInTank(i).getAmount(); }
        /**
         * Before draining, the container is ItemStacks.copy1 of the conversion's input; afterwards
         * it is ItemStacks.copy1 of the conversion's leftover.
         */
        @Override public ItemStack getContainer() { return this._drained?ItemStacks.copy1(this._i2f.remains()):ItemStacks.copy1(this._i2f.given()); }
        public boolean isFluidValid(int i,FluidStack f) { return false; }
        @Override public int fill(FluidStack supplied,IFluidHandler.FluidAction action) { return 0; }
        @Override public FluidStack drain(FluidStack wanted,IFluidHandler.FluidAction action) {
            final FluidStack have = getFluid();
            // Only a non-empty request for the same fluid is passed on to the amount-based drain.
            if (!have.isEmpty() && !wanted.isEmpty() && wanted.isFluidEqual(have))
                return this.drain(wanted.getAmount(),action);
            return NOFLUID;
        }
        @Override public FluidStack drain(int wanted,IFluidHandler.FluidAction action) {
            final FluidStack have = getFluid();
            // All or nothing: with 1000 mB held, asking 999 drains none, and asking 1500 drains
            // exactly 1000.
            if (!have.isEmpty() && wanted>=have.getAmount()) {
                final int drain_amount = Math.min(have.getAmount(),wanted);
                FluidStack drained = have.copy();
                drained.setAmount(drain_amount);
                // Simulate returns the same result without marking the wrapper drained.
                if (action.execute())
                    this._drained = true;
                return drained;
            }
            return NOFLUID;
        }
        /**
         * Read from the conversion until drained; afterwards always empty.
         */
        private FluidStack getFluid() { return this._drained?NOFLUID:this._i2f.get(); }
        private final IConversion.FromItemStack<FluidStack> _i2f; 
        /**
         * One LazyOptional per wrapper, handed out for every matching capability request.
         */
        private final LazyOptional<IFluidHandlerItem> _me = LazyOptional.of(()->this);
        private boolean _drained = false;
    }

}

/*
 * Fluid tank that tells an IFieldObserver parent when its contents change, refuses fill and drain
 * while the parent reports the contraption disabled, and can save its capacity in NBT. Tanks built
 * without a parent are always quiet and never disabled. syncData writes the fluid's registry id,
 * amount and tag flag into ContainerData for a menu.
 */
package org.oblevik.mcmods.lib.impl.contraptions;

import java.util.Objects;
import java.util.function.IntSupplier;
import java.util.function.Predicate;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.level.material.Fluids;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.IFluidHandler;
import net.minecraftforge.fluids.capability.templates.FluidTank;

/**
 * Basic fluid tank tailored for use in conjunction with the
 * {@link ContraptionTile} base class.
 */
@ParametersAreNonnullByDefault
public class ContraptionTank extends FluidTank {
    /**
     * NBT key for the saved capacity of a dynamic tank.
     */
    private static final String _NBT_DYN_CAP = "DynCap";

    public ContraptionTank(int capacity, Predicate<FluidStack> valid) {
        super(capacity, valid);
        // With no parent, isQuiet is always true and isDisabled always false.
        _parent = null;
    }
    public ContraptionTank(int capacity) {super(capacity); _parent = null;}

    public ContraptionTank(IFieldObserver parent, int capacity, Predicate<FluidStack> valid, IntSupplier field) {
        super(capacity, valid);
        _parent = Objects.requireNonNull(parent, "A non-null block entity required");
        _fieldindex = Objects.requireNonNull(field, "A non-null field-index supplier required");
    }
    /**
     * Marks this tank as 'dynamic' or able to persist any configury changes to the capacity
     * to the host block-item during host save/load.
     * @return self (for builderish)
     */
    public final ContraptionTank dynamic() {
        // Call before readFromNBT; otherwise a saved DynCap value is ignored and the constructor
        // capacity stays.
        _dynamic_capacity = true;
        return this;
    }
    public final Predicate<FluidStack> validator() {return validator;}

    @Override
    protected void onContentsChanged() {
        // An empty tank whose stack still names a fluid other than Fluids.f_76191_ is reset to
        // FluidStack.EMPTY, so a zero-amount stack keeps no fluid type.
        if (super.isEmpty() && super.fluid.getFluid() != Fluids.f_76191_) {
            super.fluid = FluidStack.EMPTY; //lock out null fluidtype
        }
        // The empty-stack reset above runs even in quiet mode; only the parent notices are
        // skipped.
        if (isQuiet()) return;
        // The field index is read from the supplier on each change, not fixed at construction.
        _parent.noteFieldChanged(_fieldindex.getAsInt(), null);
        _parent.markDirtyFlag();
    }

    public boolean isQuiet() {return _parent==null||_fieldindex==null||_quietFlag;}

    /**
     * Returns the old flag so callers can restore it, e.g. boolean was = setQuiet(true); ...;
     * setQuiet(was).
     */
    public boolean setQuiet(boolean quiet) {
        boolean was = _quietFlag;
        _quietFlag = quiet;
        return was;
    }

    @Override
    public CompoundTag writeToNBT(CompoundTag into) {
        // The capacity shares the tag with the fluid that super writes.
        if (_dynamic_capacity) into.m_128405_(_NBT_DYN_CAP, capacity);
        return super.writeToNBT(into);
    }

    @Override
    public FluidTank readFromNBT(CompoundTag from) {
        // The saved capacity is applied before the inherited read loads the fluid.
        if (_dynamic_capacity && from.m_128441_(_NBT_DYN_CAP)) {
            int dynamic_capacity = from.m_128451_(_NBT_DYN_CAP);
            super.setCapacity(dynamic_capacity);
        }
        return super.readFromNBT(from);
    }

    @Override
    public int fill(FluidStack supplied, IFluidHandler.FluidAction action) {
        // A disabled tank accepts 0 units, for simulated fills too.
        return isDisabled() ? 0 : super.fill(supplied, action);
    }

    @Override
    public FluidStack drain(FluidStack wanted, IFluidHandler.FluidAction action) {
        return isDisabled() ? FluidStack.EMPTY : super.drain(wanted, action);
    }

    @Override
    public FluidStack drain(int wanted, IFluidHandler.FluidAction action) {
        return isDisabled() ? FluidStack.EMPTY : super.drain(wanted, action);
    }

    public void syncData(ContainerData data) {
        final FluidStack fstack = getFluid();
        // Slot 0 gets the fluid's numeric registry id and slot 1 the amount; slot 2 is 1 when the
        // stack has a tag, else 0, and is written only when data.m_6499_() exceeds 2.
        data.m_8050_(0, BuiltInRegistries.f_257020_.m_7447_(fstack.getFluid()));
        data.m_8050_(1, fstack.getAmount());
        if (data.m_6499_() > 2) data.m_8050_(2, fstack.hasTag() ? 1 : 0);
    }

    /**
     * Three matches the number of slots syncData can fill.
     */
    public int syncDataLength() {return 3;}

    protected boolean isDisabled() {return _parent!=null && _parent.isContraptionDisabled();}

    @Nullable protected final IFieldObserver _parent;
    @Nullable protected IntSupplier _fieldindex;
    /**
     * When true, change notices are skipped even with a parent and field supplier set.
     */
    private boolean _quietFlag;
    private boolean _dynamic_capacity = false;
}

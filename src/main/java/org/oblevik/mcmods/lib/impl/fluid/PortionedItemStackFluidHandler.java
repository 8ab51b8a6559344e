package org.oblevik.mcmods.lib.impl.fluid;

import java.util.function.Function;
import java.util.function.Predicate;

import javax.annotation.Nonnull;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.Tags;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.FluidType;
import net.minecraftforge.fluids.capability.IFluidHandler;
import net.minecraftforge.fluids.capability.templates.FluidHandlerItemStackSimple;

import org.oblevik.mcmods.lib.Fluids;
import org.oblevik.mcmods.lib.ItemStacks;
import org.oblevik.mcmods.lib.RID;
import org.oblevik.mcmods.lib.SharedGlue;
import org.oblevik.mcmods.lib.api.IBucketful;

/**
 * Barebones portioned item stack fluid handler.
 * Splits the amount of fluid pulled into or out of a container
 * into whole uses, and can turn an empty container into a
 * fillable container and reverse the process.
 */
public class PortionedItemStackFluidHandler extends FluidHandlerItemStackSimple {

    /**
     * The standard 1 bucket amount, in millibuckets.
     */
    protected static final int _1BUCKET = 1000;

    /**
     * Fluids hotter than this temperature are not considered cool.
     */
    public static final int TOO_HOT = 750;

    /**
     * Matches water, lava or milk-like fluids.
     */
    public static final Predicate<FluidStack> IS_WLM = new Predicate<FluidStack>() {
        @Override public boolean test(FluidStack subject) { return Fluids.isWater(subject) || Fluids.isLava(subject) || Fluids.isMilkLike(subject); }
    };

    /**
     * Matches water or milk-like fluids.
     */
    public static final Predicate<FluidStack> IS_WM = new Predicate<FluidStack>() {
        @Override public boolean test(FluidStack subject) { return Fluids.isWater(subject) || Fluids.isMilkLike(subject); }
    };

    /**
     * Matches {@link PortionedItemStackFluidHandler#IS_WLM IS_WLM} fluids or those tagged "common".
     */
    public static final Predicate<FluidStack> IS_COMMON_FLUID = new Predicate<FluidStack>() {
        @Override public boolean test(FluidStack subject) { return IS_WLM.test(subject) || RID.isIn(subject.getFluid(),"common"); }
    };

    /**
     * Matches non-gaseous fluids with a temperature above 0 and not above {@link #TOO_HOT}.
     */
    public static final Predicate<FluidStack> IS_COOL_FLUID = new Predicate<FluidStack>() {
        @Override public boolean test(FluidStack subject) {
            FluidType f = subject.getFluid().getFluidType();
            // Temperature must be strictly above 0 and at most 750, so exactly TOO_HOT still
            // counts as cool. Gaseous-tagged fluids fail whatever their temperature.
            return !RID.isIn(subject.getFluid(),Tags.Fluids.GASEOUS) && f.getTemperature()>0 && f.getTemperature()<=TOO_HOT;
        }
    };

    /**
     * Same as {@link PortionedItemStackFluidHandler#IS_COOL_FLUID}.
     */
    public static final Predicate<FluidStack> IS_JARABLE_FLUID = IS_COOL_FLUID;

    /**
     * Combination of {@link PortionedItemStackFluidHandler#IS_COMMON_FLUID IS_COMMON_FLUID} &amp; {@link PortionedItemStackFluidHandler#IS_COOL_FLUID IS_COOL_FLUID}.
     */
    public static final Predicate<FluidStack> IS_JARABLE_COMMON_FLUID = IS_COOL_FLUID.and(IS_COMMON_FLUID);

    /**
     * 
     * Construct wrapper around the full holder spec.
     * 
     * @param holder    handle to holder to wrap; <b>gets modified</b>
     * @param otherBuilder  the builder to optionally use to do 1:1 item copy conversion of holder for different holder; null means the holder becomes empty when fully drained
     * @param capacity_mB   holding capacity of holder when full, in millibuckets
     * @param perUse_mB amount of fluid in 1 use of the holder
     * @param empty_predicate   flag for evaluating if the holder is empty
     * @param drainallowed  flag for evaluating if a fluid is allowed in the holder
     */
    public PortionedItemStackFluidHandler(ItemStack holder,Function<ItemStack,ItemStack> otherBuilder,int capacity_mB,int perUse_mB,Predicate<ItemStack> empty_predicate,@Nonnull Predicate<FluidStack> drainallowed) {
        // The superclass stores capacity_mB as the capacity field, which fill() uses as the
        // ceiling.
        super(holder,capacity_mB);
        this._other = otherBuilder;
        this._is_empty = empty_predicate;
        this._1USE_mB = perUse_mB;
        this._is_allowed = drainallowed;
    }

    /**
     * Construct wrapper around the simply-described holder spec.
     * 
     * @param holder    handle to holder to wrap; <b>gets modified</b>
     * @param flipHolder    holder swapped in when emptied or filled; ignored if not defined/present
     * @param capacity_mB   holding capacity of holder when full, in millibuckets
     * @param perUse_mB amount of fluid in 1 use of the holder
     * @param empty_predicate   flag for evaluating if the holder is empty
     * @param drainallowed  flag for evaluating if a fluid is allowed in the holder
     */
    public PortionedItemStackFluidHandler(ItemStack holder,Item flipHolder,int capacity_mB,int perUse_mB,Predicate<ItemStack> empty_predicate,@Nonnull Predicate<FluidStack> drainallowed) {
        // An undefined flipHolder gives a null builder, so draining the last use leaves an empty
        // stack. The builder ignores its input and always makes a fresh flipHolder stack.
        this(holder,SharedGlue.isDefined(flipHolder)?(in)->ItemStacks.create(flipHolder):null,capacity_mB,perUse_mB,empty_predicate,drainallowed);
    }

    /**
     * Construct jar-like holder wrapper with the fixed 1000mB &quot;capacity&quot;
     * and 1000mB per use.
     * 
     * @param holder    see other constructor
     * @param flipHolder    see other constructor
     * @param emptyFlag value the empty check always returns
     */
    public PortionedItemStackFluidHandler(ItemStack holder,Item flipHolder,boolean emptyFlag) {
        // Capacity and per-use are both one bucket, so a fill or drain moves exactly 1000 mB or
        // nothing. The empty check returns emptyFlag for the handler's whole life.
        this(holder,flipHolder,_1BUCKET,_1BUCKET,(stk)->emptyFlag,IS_JARABLE_FLUID);
    }

    /**
     * Decides if the internal itemstack is considered empty or not.
     */
    protected final boolean isEmpty() { return this._is_empty.test(this.getContainer()); }

    /**
     * Shows the internal stored fluid by reading it from the holder's data
     * storage, as needed;
     */
    @Nonnull
    public FluidStack getFluid() { return Fluids.getBucketFluid(this.getContainer()); }

    /**
     * Places the internal stored fluid in the holder's data storage, as needed;
     */
    protected void setFluid(@Nonnull FluidStack fluid) {
        final ItemStack c = this.getContainer();
        // There is nowhere to write once the container became empty, e.g. after
        // setContainerToEmpty with no builder.
        if (ItemStacks.isEmpty(c))
            return;
        Fluids.setBucketFluid(c,fluid,true);
        // Notified only after the data is written, so the item sees the new fluid.
        if (c.m_41720_() instanceof IBucketful) {
            ((IBucketful)c.m_41720_()).onFluidChanged(c);
        }
    }

    /**
     * Is fluid type legal to place in the <i>tank</i> of the wrapped holder.
     */
    public boolean isFluidValid(int tank,@Nonnull FluidStack fluid) {
        return fluid!=null && this._is_allowed.test(fluid);
    }

    /**
     * Is the supply fluid an allowed legal instance to place in the <i>holder</i> of the wrapped holder.
     */
    public boolean canFillFluidType(@Nonnull FluidStack supply) {
        return this.isFluidValid(0,supply);
    }

    /**
     * Is holder currently collecting a fluid that can be drained from it.
     */
    public boolean canDrainFluidType(@Nonnull FluidStack wanted) {
        // The wanted fluid itself is not checked here.
        return !this.isEmpty() && !this.container.m_41619_();
    }

    /**
     * Single-item copy of the container.
     */
    private ItemStack getContainerCopy() {
        return this.getContainer().m_255036_(1);
    }

    /**
     * Removes the fluid data from the container and, if it was not already
     * empty, swaps it for the other holder (or nothing).
     */
    protected void setContainerToEmpty() {
        if (!this.getContainer().m_41619_()) {
            // Read before the bucket data is removed, since the empty predicate may depend on that
            // data.
            final boolean wasEmpty = this.isEmpty();
            // Copied before removal too, so the builder receives the holder as it was.
            final ItemStack original = this.getContainerCopy();
            Fluids.removeBucketData(container); // make it empty
            // A holder already considered empty keeps its item with only the data stripped; only a
            // non-empty one is swapped.
            if (!wasEmpty) { // flip to empty if not flipped
                if (_other!=null)
                    container = _other.apply(original);
                else
                    container = ItemStack.f_41583_;
            }
        }
    }

    /**
     * Switches an empty holder to its fillable form.
     */
    protected void setContainerFillable() {
        // Only an empty holder with a builder is swapped; otherwise fill writes into the current
        // container.
        if (!this.getContainer().m_41619_() && this.isEmpty() && this._other!=null) {
            final ItemStack fillable = this._other.apply(this.getContainerCopy());
            // The fresh stack gets its data in place before setFluid writes to it.
            ItemStacks.getOrCreateData(fillable);
            container = fillable;
        }
    }

    /**
     * Drains the wanted fluid if it is at least one use and contains the
     * fluid in the wrapped holder.
     * 
     * @param wanted    proposed fluid to take from the container
     * @param action    <code>SIMULATE</code> or <code>EXECUTE</code> flag
     */
    @Override
    @Nonnull
    public FluidStack drain(FluidStack wanted,IFluidHandler.FluidAction action) {
        FluidStack drained = FluidStack.EMPTY;
        // Requests below one use never drain through this overload, even when less than one use
        // remains, though drain(int) would allow that.
        if (wanted!=null && wanted.getAmount()>=this._1USE_mB) {
            final FluidStack presentFluid = this.getFluid();
            if (!presentFluid.isEmpty()) {
                // This copy is only for the type check; the real amount comes from drain(int),
                // which rounds wanted down to whole uses.
                int drainAmount = Math.min(presentFluid.getAmount(),wanted.getAmount());
                FluidStack have = Fluids.copy(presentFluid,drainAmount);
                if (wanted.containsFluid(have)) {
                    // Passes the full wanted amount, not drainAmount; drain(int) caps it at what
                    // is present.
                    drained = this.drain(wanted.getAmount(),action);
                }
            }
        }
        return drained;
    }

    /**
     * Drains some amount of fluid (rounded down to whole uses, or all of it if
     * less than one use remains and the amount covers it) out of the wrapped holder,
     * with option to simulate possible outcome without affecting the container.
     * 
     * @param wantedAmount  the volume of desired fluid from the container
     * @param action    <code>SIMULATE</code> or <code>EXECUTE</code> flag
     */
    @Override
    @Nonnull
    public FluidStack drain(int wantedAmount,IFluidHandler.FluidAction action) {
        final FluidStack presentFluid = this.getFluid();
        // A partial use is allowed only if the request is positive, below one use and covers
        // everything left. With 250 mB per use and 100 left, asking 100 to 249 drains 100.
        final boolean emptyCompletely = (wantedAmount>0) && (wantedAmount<this._1USE_mB) && (wantedAmount>=presentFluid.getAmount());
        if (wantedAmount >= this._1USE_mB || emptyCompletely) {
            if (!emptyCompletely) {
                // Rounded down to whole uses: with 250 per use, 900 becomes 750.
                wantedAmount = (wantedAmount/this._1USE_mB)*this._1USE_mB;
            }
            if (!presentFluid.isEmpty() && this.canDrainFluidType(presentFluid)) {
                // Less than the rounded amount may be present: 750 asked with 600 held drains 600
                // and empties the holder.
                int drainedAmount = Math.min(presentFluid.getAmount(),wantedAmount);
                FluidStack drained = Fluids.copy(presentFluid,drainedAmount);
                if (action.execute()) {
                    // Draining everything swaps the holder instead of storing a zero-amount fluid.
                    if (drainedAmount==presentFluid.getAmount()) {
                        this.setContainerToEmpty();
                    } else {
                        // Remainder written back; simulate skips both branches, so the container
                        // is untouched.
                        this.setFluid(Fluids.copy(presentFluid,presentFluid.getAmount()-drainedAmount));
                    }
                }
                return drained;
            }
        }
        return FluidStack.EMPTY;
    }

    /**
     * Fills an amount of fluid, rounded down to whole uses like
     * <var>drain(int,FluidAction)</var>.
     * 
     * @param supplied  the fluid offered to the holder
     * @param action    <code>SIMULATE</code> or <code>EXECUTE</code> flag
     */
    @Override
    public int fill(FluidStack supplied,IFluidHandler.FluidAction action) {
        int acceptedAmount = 0;
        // Offers below one use, or of a disallowed fluid, are refused outright.
        if (supplied!=null && supplied.getAmount()>=this._1USE_mB && this.canFillFluidType(supplied)) {
            final FluidStack presentFluid = this.getFluid();
            // Starts at full capacity and subtracts what is present. A different fluid or a full
            // holder accepts nothing.
            int fillAmount = this.capacity;
            if (!presentFluid.isEmpty()) {
                if (!presentFluid.isFluidEqual(supplied)) {
                    return 0;
                }
                fillAmount -= presentFluid.getAmount();
                if (fillAmount==0)
                    return 0;
            }
            // Offer rounded down to whole uses: 1000 per use and 2500 offered gives 2000. The room
            // left is not rounded, so capacity 3000 with 2500 present takes only 500 of a 1000
            // offer.
            int suppliedAmount = (supplied.getAmount()/this._1USE_mB)*this._1USE_mB;
            fillAmount = Math.min(fillAmount,suppliedAmount);
            if (supplied.getAmount()>=fillAmount) {
                if (action.execute()) {
                    // Swap to the fillable holder first, so the fluid is written onto the new
                    // stack.
                    this.setContainerFillable();
                    // The stored amount is the new total, not the increment.
                    final int newAmount = fillAmount + (presentFluid.isEmpty()?0:presentFluid.getAmount());
                    this.setFluid(Fluids.copy(supplied,newAmount));
                }
                acceptedAmount = fillAmount;
            }
        }
        return acceptedAmount;
    }

    private final Function<ItemStack,ItemStack> _other;
    private Predicate<ItemStack> _is_empty;
    /**
     * Must be positive; drain(int) and fill() divide by it.
     */
    private final int _1USE_mB;
    private final Predicate<FluidStack> _is_allowed;

}

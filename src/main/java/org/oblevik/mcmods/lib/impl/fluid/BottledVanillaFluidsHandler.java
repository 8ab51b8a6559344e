/*
 * Turns vanilla bottle, sac and bowl items into drain-only fluid handlers. The install factory
 * picks a fluid-type predicate from the stack's item, and for the potion-bottle item also from its
 * potion. It returns null for anything else. Each handler keeps that predicate, and comparing it
 * by reference decides which fluid getFluid reports and which item setContainerToEmpty leaves
 * behind. Every fill path is disabled, so the superclass can only drain.
 */
package org.oblevik.mcmods.lib.impl.fluid;

import java.util.Objects;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;

import javax.annotation.Nonnull;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.level.material.Fluid;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.IFluidHandler;
import net.minecraftforge.fluids.capability.IFluidHandlerItem;

import org.oblevik.mcmods.lib.Fluids;
import org.oblevik.mcmods.lib.ItemStacks;
import org.oblevik.mcmods.lib.LibConfig;

/**
 * Composes the base {@link PortionedItemStackFluidHandler} impl to make
 * vanilla potions, honey bottles, xp bottles, ink sacs and mushroom stew
 * into drain-only fluid sources.
 */
public final class BottledVanillaFluidsHandler extends PortionedItemStackFluidHandler {
    /**
     * WATER and UNTREATED_WATER test the same thing but are separate lambda instances; POTABLE_WATER
     * tests for potable water. getFluid and setContainerToEmpty tell types apart by reference (==),
     * so these must stay distinct objects and never be merged or shared.
     */
    static final Predicate<Fluid> WATER = (f) -> Fluids.isWater(f);
    static final Predicate<Fluid> UNTREATED_WATER = (f) -> Fluids.isWater(f);
    static final Predicate<Fluid> POTABLE_WATER  = (f) -> Fluids.isPotableWater(f);
    static final Predicate<Fluid> POTION  = (f) -> Fluids.isTonic(f);
    static final Predicate<Fluid> HONEY  = (f) -> Fluids.isHoney(f);
    static final Predicate<Fluid> EXPERIENCE = (f) -> Fluids.isLiquidXp(f);
    static final Predicate<Fluid> SQUIDINK = (f) -> Fluids.isSquidInk(f);
    static final Predicate<Fluid> LUMINESCE = (f) -> Fluids.isLuminescence(f);
    static final Predicate<Fluid> SHROOSTEW = (f) -> f.m_205067_(Fluids.Tags.MUSHROOM_STEW);

    /**
     * The constructor uses this test to choose 50 instead of 250 for both portion arguments.
     * setContainerToEmpty repeats the same two reference checks rather than calling it.
     */
    static final boolean sac(Predicate<Fluid> type) {
        return type == SQUIDINK || type == LUMINESCE;
    }

    /**
     * This is the predicate picked by install. Its object identity, not what it tests, selects the
     * reported fluid and the emptied container.
     */
    private final Predicate<Fluid> _type;

    /**
     * The container test accepts an empty stack or either of the two items that
     * setContainerToEmpty can produce. The fluid test delegates to type.
     */
    private BottledVanillaFluidsHandler(ItemStack bottle,  @Nonnull Predicate<Fluid> type) {
        super(bottle, Items.f_41852_, sac(type) ? 50 : 250, sac(type) ? 50 : 250,
              i -> ItemStacks.isEmpty(i) || i.m_41720_()==Items.f_42590_ || i.m_41720_()==Items.f_42399_,
              f -> type.test(f.getFluid()));
        // A null type gets through the sac checks in the super call, because they only compare
        // references, and is rejected here instead.
        _type = Objects.requireNonNull(type);
    }

    @Override
    public boolean canDrainFluidType(FluidStack wanted) {
        // Draining needs a non-empty container and a fluid that passes this handler's predicate;
        // the requested amount is not looked at here.
        return !isEmpty() && _type.test(wanted.getFluid());
    }

    @Override
    protected void setContainerToEmpty() {
         // Sac types leave an empty stack, stew leaves a new Items.f_42399_, and every other type
         // leaves a new Items.f_42590_.
         super.container = (_type == SQUIDINK || _type == LUMINESCE) ? ItemStack.f_41583_ :
                           (_type == SHROOSTEW) ? new ItemStack(Items.f_42399_) : new ItemStack(Items.f_42590_);
    }

    @Override
    public FluidStack getFluid() {
        // Each fixed type maps to one portion built by bottleOf, sacOf or bowlOf. Because the
        // constants are distinct objects, the order of these checks doesn't change the result.
        if (!isEmpty()) {
            if (_type == HONEY) {
                return Fluids.bottleOf(Fluids.honey());
            }
            if (_type == EXPERIENCE) {
                return Fluids.bottleOf(Fluids.experience());
            }
            if (_type == WATER) {
                return Fluids.bottleOf(Fluids.water());
            }
            if (_type == UNTREATED_WATER) {
                return Fluids.bottleOf(Fluids.dirty_water());
            }
            if (_type == POTABLE_WATER) {
                return Fluids.bottleOf(Fluids.potable_water());
            }
            if (_type == SQUIDINK) {
                return Fluids.sacOf(Fluids.squidink());
            }
            if (_type == LUMINESCE) {
                return Fluids.sacOf(Fluids.luminescence());
            }
            if (_type == SHROOSTEW) {
                return Fluids.bowlOf(Fluids.mooshroo_stew());
            }
            // Only the POTION type reaches this point. A stack without a tag gives an empty string
            // here, which ends in FluidStack.EMPTY.
            final String s = getContainer().m_41782_() ? getContainer().m_41783_().m_128461_("Potion") : "";
            if (!s.isEmpty()) {
                // The tonic fluid gets a fresh tag carrying only the same Potion string, so the
                // drained fluid keeps the potion id; no other data on the bottle is copied.
                final FluidStack f = Fluids.bottleOf(Fluids.tonic());
                final CompoundTag data = new CompoundTag();
                data.m_128359_("Potion", s);
                f.setTag(data);
                return f;
            }
        }

        return FluidStack.EMPTY;
    }

    @Override
    public boolean canFillFluidType(FluidStack supplied) {
        // Refusing every fluid, together with the no-op setContainerFillable and setFluid and a
        // fill that returns 0, keeps this handler drain-only.
        return false;
    }

    @Override
    protected void setContainerFillable() {
         ; //no-op
    }

    @Override
    protected void setFluid(FluidStack supplied) {
         ; //no-op
    }

    @Override
    public int fill(FluidStack supplied, IFluidHandler.FluidAction action) {
        return 0;  //bottles are NOT refillable
    }

    //--------------------------------------
    //static helpers follow
    //--------------------------------------

    public final static void install(Consumer<Function<ItemStack,IFluidHandlerItem>> registry) {
        // The registry receives one factory function. It returns a handler for matching non-empty
        // stacks and null for everything else.
        registry.accept((input) -> {
            if (!input.m_41619_()) {
                final Item item = input.m_41720_();
                if (item == Items.f_42787_) {
                    return new BottledVanillaFluidsHandler(input, HONEY);
                }
                if (item == Items.f_42612_) {
                    return new BottledVanillaFluidsHandler(input, EXPERIENCE);
                }
                if (item == Items.f_42532_) {
                    return new BottledVanillaFluidsHandler(input, SQUIDINK);
                }
                if (item == Items.f_151056_) {
                    return new BottledVanillaFluidsHandler(input, LUMINESCE);
                }
                if (item == Items.f_42400_) {
                    return new BottledVanillaFluidsHandler(input, SHROOSTEW);
                }
                // Potion bottles without a tag fall through to null.
                if (item == Items.f_42589_ && input.m_41782_()) {
                    final Potion type = PotionUtils.m_43577_(input.m_41783_());
                    if (type == Potions.f_43599_) {
                        // Both water predicates test isWater, so this config switch only changes
                        // what getFluid reports, dirty_water or water.
                        return LibConfig.useTreatedWater() ? new BottledVanillaFluidsHandler(input, UNTREATED_WATER) : new BottledVanillaFluidsHandler(input, WATER);
                    }
                    if (type == Potions.f_43602_ || type == Potions.f_43601_ || type == Potions.f_43600_) {
                        return new BottledVanillaFluidsHandler(input, POTABLE_WATER);
                    }
                    // Every other potion becomes POTION, while Potions.f_43598_ falls through to
                    // null.
                    if (type!=Potions.f_43598_) {
                        return new BottledVanillaFluidsHandler(input, POTION);
                    }
                }
            }
            return null;
        });
    }

}

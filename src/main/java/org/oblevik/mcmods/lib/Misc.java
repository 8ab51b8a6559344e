/*
 * Holds shared constants and fixed helpers: time spans as plain seconds and as game ticks
 * converted through SharedGlue, fractions of the day/night cycle, two boolean operation flags, and
 * lambdas that return a constant or an empty item, block, stack or air state. Every field is
 * static final and set once when the class initialises, so the tick values are whatever
 * SharedGlue's conversions return at that moment. Callers read the fields directly, and nothing
 * here holds mutable state.
 */
package org.oblevik.mcmods.lib;

import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * World of Misc.
 * <p>
 * All that stuff that doesn't specifically fit anywhere else...
 */
public final class Misc {

    /**
     * A system tick value.
     */
    public final static int _1SEC_t = SharedGlue.SECS_TO_TICKS_MULTIPLIER();
    /**
     * Tick constants end in _t and come from SharedGlue.ticksFromSeconds, not from a hard-coded
     * rate, so they follow whatever conversion SharedGlue applies. The counts of two to nine
     * seconds exist only in ticks, with no plain-seconds partner.
     */
    public final static int _2SECS_t = SharedGlue.ticksFromSeconds(2);
    public final static int  _3SECS_t = SharedGlue.ticksFromSeconds(3);
    public final static int _4SECS_t = SharedGlue.ticksFromSeconds(4);
    public final static int _5SECS_t = SharedGlue.ticksFromSeconds(5);
    public final static int _6SECS_t = SharedGlue.ticksFromSeconds(6);
    public final static int _7SECS_t = SharedGlue.ticksFromSeconds(7);
    public final static int _8SECS_t = SharedGlue.ticksFromSeconds(8);
    public final static int _9SECS_t = SharedGlue.ticksFromSeconds(9);
    /**
     * From ten seconds on, each span has a plain-seconds field, and its _t partner converts that
     * field, so the two stay in step if the seconds value is edited.
     */
    public final static int _10SECS = 10;
    public final static int _10SECS_t = SharedGlue.ticksFromSeconds(_10SECS);
    public final static int _11SECS = 11;
    public final static int _11SECS_t = SharedGlue.ticksFromSeconds(_11SECS);
    public final static int _12SECS = 12;
    public final static int _12SECS_t = SharedGlue.ticksFromSeconds(_12SECS);
    public final static int _13SECS = 13;
    public final static int _13SECS_t = SharedGlue.ticksFromSeconds(_13SECS);
    public final static int _14SECS = 14;
    public final static int _14SECS_t = SharedGlue.ticksFromSeconds(_14SECS);
    public final static int _15SECS = 15;
    public final static int _15SECS_t = SharedGlue.ticksFromSeconds(_15SECS);
    public final static int _16SECS = 16;
    public final static int _16SECS_t = SharedGlue.ticksFromSeconds(_16SECS);
    public final static int _20SECS = 20;
    public final static int _20SECS_t = SharedGlue.ticksFromSeconds(_20SECS);
    public final static int _24SECS = 24;
    public final static int _24SECS_t = SharedGlue.ticksFromSeconds(_24SECS);
    public final static int _30SECS = 30;
    public final static int _30SECS_t = SharedGlue.ticksFromSeconds(_30SECS);
    public final static int _45SECS = 45;
    public final static int _45SECS_t = SharedGlue.ticksFromSeconds(_45SECS);
    public final static int _55SECS = 55;
    public final static int _55SECS_t = SharedGlue.ticksFromSeconds(_55SECS);    
    public final static int _60SECS = 60;
    public final static int _60SECS_t = SharedGlue.ticksFromSeconds(_60SECS);
    public final static int _90SECS = 90;
    public final static int _90SECS_t = SharedGlue.ticksFromSeconds(_90SECS);
    /**
     * _1MIN reuses the value sixty and _1MIN_t aliases _60SECS_t instead of calling
     * ticksFromMinutes, so one minute and sixty seconds give the same tick count.
     */
    public final static int _1MIN = 60;
    public final static int _1MIN_t = _60SECS_t;
    /**
     * The minute fields without _t hold seconds, not minutes: _2MINS is 2*60 = 120. Their tick
     * partners call ticksFromMinutes with the minute count rather than converting these second
     * values.
     */
    public final static int _2MINS = 2*60;
    public final static int _2MINS_t = SharedGlue.ticksFromMinutes(2);
    public final static int _3MINS = 3*60;
    public final static int _3MINS_t = SharedGlue.ticksFromMinutes(3);
    public final static int _4MINS = 4*60;
    public final static int _4MINS_t = SharedGlue.ticksFromMinutes(4);
    public final static int _5MINS = 5*60;
    public final static int _5MINS_t =  SharedGlue.ticksFromMinutes(5);
    public final static int _6MINS = 6*60;
    public final static int _6MINS_t = SharedGlue.ticksFromMinutes(6);
    public final static int _7MINS = 7*60;
    public final static int _7MINS_t = SharedGlue.ticksFromMinutes(7);
    public final static int _8MINS = 8*60;
    public final static int _8MINS_t = SharedGlue.ticksFromMinutes(8);
    public final static int _9MINS = 9*60;
    public final static int _9MINS_t = SharedGlue.ticksFromMinutes(9);
    public final static int _10MINS = 10*60;
    public final static int _10MINS_t = SharedGlue.ticksFromMinutes(10);
    public final static int _12MINS = 12*60;
    public final static int _12MINS_t = SharedGlue.ticksFromMinutes(12);
    public final static int _15MINS = 15*60;
    public final static int _15MINS_t = SharedGlue.ticksFromMinutes(15);
    public final static int _16MINS = 16*60;
    public final static int _16MINS_t = SharedGlue.ticksFromMinutes(16);
    public final static int _20MINS = 20*60;
    public final static int _20MINS_t = SharedGlue.ticksFromMinutes(20);
    public final static int _25MINS = 25*60;
    public final static int _25MINS_t = SharedGlue.ticksFromMinutes(25);
    public final static int _27MINS = 27*60;
    public final static int _27MINS_t = SharedGlue.ticksFromMinutes(27);
    public final static int _30MINS = 30*60;
    public final static int _30MINS_t = SharedGlue.ticksFromMinutes(30);
    public final static int _40MINS = 40*60;
    public final static int _40MINS_t = SharedGlue.ticksFromMinutes(40);
    
    /**
     * A right shift by one halves the cycle length and a shift by two quarters it, dropping any
     * remainder. A cycle of 24000 ticks would give 12000 and 6000.
     */
    public final static int _HALF_DAY_t = SharedGlue.DEFAULT_TICKS_PER_FULL_DAYNIGHT_CYCLE() >> 1;
    public final static int _QUARTER_DAY_t = SharedGlue.DEFAULT_TICKS_PER_FULL_DAYNIGHT_CYCLE() >> 2;
    
    /**
     * A fixed literal, not passed through SharedGlue, so it does not track any change in the tick
     * conversion.
     */
    public final static int _FULLY_SLEPT_t = 100;
    
    /**Boolean flag to check other predicates BEFORE applying an operation.*/
    public final static boolean _DO_CHECK = true;
    /**Boolean flag to apply operation */
    public final static boolean _DO_APPLY = false;

    /**
     * Shared lambda instances, so callers can pass a constant condition without allocating a new
     * one each time.
     */
    public final static BooleanSupplier ALWAYS_TRUE = () -> true;
    public final static BooleanSupplier ALWAYS_FALSE = () -> false;

    /**
     * Returns false for null as well, because instanceof is false for null.
     */
    public final static Predicate<Object> IS_STRING = (o) -> o instanceof String;
    /**
     * Ignores its argument and accepts any stack, null included.
     */
    public final static Predicate<ItemStack> ALWAYS_ALLOW_STACK = (stk) -> true;
    
    /**Empty supplier of items.*/
    public final static Supplier<Item> NO_ITEM = () -> Items.f_41852_;
    /**Empty supplier of blocks.*/
    public final static Supplier<Block> NO_BLOCK = () -> Blocks.f_50016_;
    /**Empty supplier of item stacks.*/
    public final static Supplier<ItemStack> NO_STACK = () -> ItemStack.f_41583_;
    /**Supplier of empty air states.*/
    public final static Supplier<BlockState> AIR_STATE = () -> Blocks.f_50016_.m_49966_();
    
    /**
     * Each of these ignores the xyz argument and returns the same empty value whatever position or
     * state it is given.
     */
    public final static BlockXyz.Supplier<Item> NO_ITEM_ANYSTATE = (xyz) -> Items.f_41852_;
    public final static BlockXyz.Supplier<ItemStack> NO_STACK_ANYSTATE = (xyz) -> ItemStack.f_41583_;

    /**
     * Always returns false.
     */
    public static Boolean alwaysFalseIPP(BlockState s, BlockGetter r, BlockPos p) { return false; }
    
    
    /**
     * Together with the final class, the private constructor keeps Misc a holder of static members
     * that cannot be instantiated or subclassed.
     */
    private Misc() { }

} //Misc

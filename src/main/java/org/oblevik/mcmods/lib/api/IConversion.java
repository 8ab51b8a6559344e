package org.oblevik.mcmods.lib.api;

import java.util.Objects;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraftforge.fluids.FluidStack;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.oblevik.mcmods.lib.Fluids;
import org.oblevik.mcmods.lib.ItemStacks;
import org.oblevik.mcmods.lib.SharedGlue;
import org.oblevik.mcmods.lib.impl.item.ItemHandle;

/**
 * Interface implemented by an object that relates a condition to a response or outcome.
 * @implNote Has some core built-in throw-on-invalid-type pre-conditions to eliminate
 * some typical brute-force combinatorial testing in most use-cases.
 */
public interface IConversion<IN,OUT> extends Supplier<OUT>, Function<IN,OUT>, Predicate<IN> {

    /**
     * The actual input that is meaningful for the conversion.
     * @return cannot be <code>null</code> or <code>ping</code> or anything else non-process-able
     * 
     * @see #remains()
     */
    IN given();

    /**
     * Whatever remains <i>left over</i> after the conversion, whether that is the original item
     * or something else.
     * @return never <code>null</code>; use given for byproduct if no specific "left" value, i.e.
     * <i>input == remains</i>.
     * @see #given()
     */
    IN remains();

    /**
     * Whether the conversion operates directly on the given input (i.e. no filter operations).
     * <p/>
     * Mostly this is a <i>predicate</i>, that is, the supplier or consumer consider the given object
     * (and only that one) to produce the expected references, found values or expected output.
     * <p/>
     * If the converter is <i>accept-many</i> when this is <code>false</code>, all given objects
     * have to meet the (each time) or condition, e.g. item or state or whatever compares like original
     * <code>observed/given</code> reference.
     * <p/>
     * This value is advisory only; use by programmers/developers to help describe the conversion
     * in their own terms and documentation.
     * @return a short descriptor good for user's manual, etc; default is <code>true</code>
     */
    default boolean direct() { return true; }

    /** Allow something to mark values with no suitable return. */
    @Nullable
    default OUT none() { return null; };

    @Override
    default boolean test(IN i) { return Objects.equals(this.given(), i); }

    @Override
    @Nullable
    default OUT apply(IN i) { return this.test(i) ? this.get() : this.none(); }
    
    /*
     * Generic functional conversions (some preset to make impls eaisier; not mandatory so some dumpster reflection ok)
     */
    
    /** Abstraction for 'it is what I say it is based on an underlying shared identity' conversion. */
    public interface FromItemStack<O> extends IConversion<ItemStack,O> {
        @Override
        default ItemStack remains() {
            // A direct conversion leaves the given stack's crafting remainder; otherwise the
            // shared ItemStack.f_41583_ constant.
            return this.direct() ? this.given().getCraftingRemainingItem() : ItemStack.f_41583_;
        }
    
        @Override
        default boolean test(ItemStack stk) {
            // An empty input stack never matches; amounts are ignored in the comparison.
            return !stk.m_41619_() && ItemStacks.areEqualIgnoreAmounts(this.given(), stk); 
        }
    }

    /** Abstraction for 'it is ((from)[self]) what I say it is based on an underlying shared identity' conversion. */
    public interface FromString<O> extends IConversion<String,O> {
        @Override
        default String remains() {
            // The string is its own remainder.
            return this.given();
        }
    
        @Override
        default boolean test(String in) {
            // A null input never matches, even when given() is null.
            return (in != null && Objects.equals(this.given(),in));
        }
    }

    public interface FromFluid<O> extends IConversion<Fluid,O> {
        @Override
        default boolean test(Fluid in) {
            // Null input is false; a null given() would throw NullPointerException here.
            return (in != null && this.given().m_6212_(in));
        }
    }

    public interface FromBlockState<O> extends IConversion<BlockState,O> {
        @Override
        default boolean test(BlockState in) {
            // Block states are compared by identity, not by equals.
            return (in != null && this.given() == in);
        }
    }

    /**
     * Pre-condition for a non-null, non-Air item.
     * @param i the item to sanity-check, <code>null</code> or empty item not allowed
     * @return the pass-through instance for inline chain usage
     * @throws IllegalArgumentException if the item is not real or actual
     */
    public static <T extends ItemLike> T requireExists(T i) {
        // Throws IllegalArgumentException unless SharedGlue.isObtainable accepts the item.
        Validate.isTrue(SharedGlue.isObtainable(i), "An actual item is required");
        return i;
    }

    /**
     * Pre-condition for a non-null, non-empty itemstack.
     * @param i the item stack to sanity-check, <code>null</code> or empty stack not allowed
     * @return the pass-through instance for inline chain usage
     * @throws IllegalArgumentException if the stack is not real or actual
     */
    public static ItemStack requireExists(ItemStack i) {
        // Throws IllegalArgumentException unless SharedGlue.isDefined accepts the stack.
        Validate.isTrue(SharedGlue.isDefined(i), "An actual item is required");
        return i;
    }

    /**
     * Pre-condition for a non-null, non-undefined item handle.
     * @param i the item hand to sanity-check, do NOT mistake with a <code>ping</code> handle
     * @return the pass-through instance for inline chain usage
     * @throws IllegalArgumentException if the handle isn't actual
     */
    public static ItemHandle requireExists(ItemHandle i) {
        // Null or undefined handles throw IllegalArgumentException.
        Validate.isTrue(i != null && !i.isUndefined(), "An actual item is required");
        return i;
    }

    /**
     * Pre-condition required for a non-null, non-zero fluid stack.
     * @param f the fluid stack to sanity-check, <code>null</code> or empty stack not allowed
     * @return the pass-through instance for inline chain usage
     * @throws IllegalArgumentException if stack isn't actual/real fluid
     */
    public static FluidStack requireExists(FluidStack f) {
        // Null or empty fluid stacks throw IllegalArgumentException.
        Validate.isTrue(f != null && !f.isEmpty(), "A non-zero fluid is required");
        return f;
    }

    /**
     * Pre-condition required for a non-null, non-zero fluid.
     * @param f the fluid to sanity-check, <code>null</code> or debug-fluid not allowed on input
     * @return the pass-through instance for inline chain usage
     * @throws IllegalArgumentException if fluid not actual/real
     */
    public static Fluid requireExists(Fluid f) {
        // Null or Fluids.NO_FLUID throws IllegalArgumentException.
        Validate.isTrue(f != null && f != Fluids.NO_FLUID, "A non-zero fluid is required");
        return f;
    }

    /**
     * Pre-condition for a required non-null name. 
     * @param s the name to check, <code>null</code> or blank string not allowed
     * @return the pass-through instance for inline chain usage
     * @throws NullPointerException if name is null, zero or blank.
     * @implNote this is a little more strict regarding null and <br/>
     * {@link org.apache.commons.lang3.StringUtils#isEmpty(CharSequence)} since delimewise blanks bug
     * the living crap out of registration names -- who knows (of course this doesn't help the valid/
     * allowed dynamic names from tengable string/l10n though).
     */
    public static String requireExists(String s) {
        // Null, empty or whitespace-only input throws NullPointerException; a valid string is
        // returned untrimmed.
        Validate.notNull(StringUtils.trimToNull(s),"A non-null non-blank string is required");
        return s;
    }

    /**
     * Pre-condition for a required placeable block type.
     * @param b the block to enforce as natural, <code>null</code> or air not allowed
     * @return the pass-through instance for inline chain usage
     * @throws IllegalArgumentException if given not meaningfully air or null
     */
    public static Block requireNotAir(Block b) {
        // Throws IllegalArgumentException unless SharedGlue.isDefinedPlaceable accepts the block.
        Validate.isTrue(SharedGlue.isDefinedPlaceable(b), "A real placeable block is required");
        return b;
    }
}

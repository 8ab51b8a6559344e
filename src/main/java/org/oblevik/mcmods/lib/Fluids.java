/*
 * Gathers Forge fluid constants, fluid classification checks and bucket helpers as static members
 * of a class that cannot be instantiated. Amounts all derive from 1000 millibuckets per bucket,
 * and those fractions feed FluidStack factories such as bottleOf and dropsOf. The Fluid overloads
 * of the isX checks reject null and empty fluids, then try identity with vanilla fluids, fluid
 * tags, LiquidType matchers or plain-name comparisons, and the String and FluidStack overloads
 * build on them. Bucket helpers read and write fluid NBT on items and send simple water, milk,
 * honey and lava to their own checks before falling back to a universal bucket's contents. Nested
 * classes add tag keys, a read-only tank snapshot, and block-state predicates for water, lava,
 * liquids, ice and water- or lava-like fluids.
 */
package org.oblevik.mcmods.lib;

import com.google.common.base.Predicate;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.FluidTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.MilkBucketItem;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.IceBlock;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.material.EmptyFluid;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Material;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.FluidType;
import net.minecraftforge.fluids.FluidUtil;
import net.minecraftforge.fluids.IFluidBlock;
import net.minecraftforge.fluids.IFluidTank;
import net.minecraftforge.fluids.capability.IFluidHandler;
import net.minecraftforge.registries.ForgeRegistries;

import org.oblevik.mcmods.lib.api.IFluidHolder;
import org.oblevik.mcmods.lib.api.Oidable;

/**
 * Holds only static members; the private constructor further down blocks instances, and the nested
 * predicate classes call back into checks such as isWater, isLava and isGaseous.
 */
public final class Fluids {

    /**
     * RGB color used for fluids that cannot be crafted.
     */
    public static final int UNCRAFTABLE_COLOR = 0x385dc6;
    /**
     * RGB color of water.
     */
    public static final int WATER_COLOR_RGB = 0x3f76e4;
    /**
     * RGB color of potable water (same as water).
     */
    public static final int POTABLE_WATER_COLOR_RGB = WATER_COLOR_RGB;
    /**
     * RGB color of dirty water.
     */
    public static final int DIRTY_WATER_COLOR_RGB = 0x8a826e;
    /**
     * RGB color of honey.
     */
    public static final int HONEY_COLOR_RGB = 0xcfa205;
    /**
     * RGB color of liquid experience.
     */
    public static final int EXPERIENCE_COLOR_RGB = 0xb1ff0e;
    /**
     * RGB color of lava.
     */
    public static final int LAVA_COLOR_RGB = 0xec6e00;
    /**
     * White RGB color of milk.
     */
    public static final int MILK_COLOR_RGB = 0xffffff;
    /**
     * RGB color of plant-based milk alternatives.
     */
    public static final int PLANTMILK_COLOR_RGB = 0xe5ded1;

    /**
     * Number of bottlefuls per bucketful.
     * See @link{Fluids#BOTTLEFUL}. 
     */
    public static final int BOTTLES_PER_BUCKET = 4;
    
    /**
     * Number of bowlfuls per bucketful.
     * 
     * @see Fluids#BOWLFUL
     */
    public static final int BOWLS_PER_BUCKET = BOTTLES_PER_BUCKET;

    /**
     * No. of ink sacs that produce 1 bucketful of ink.
     */
    public static final int INK_SACS_PER_BUCKET = 20;

    /**
     * Eight marbles per bucket (2 × 4 bowls), which MARBLEFUL turns into 125 mB per marble.
     */
    public static final int MARBLES_PER_BUCKET = 2 * BOWLS_PER_BUCKET;

    /**
     * No. of "jars"
     */
    public static final int JARS_PER_BUCKET = BOTTLES_PER_BUCKET / 2;
    
    /**
     * No. of droplets per bucket.
     */
    public static final int DROPS_PER_BUCKET = 32;
    
    /**
     * Half of DROPS_PER_BUCKET, giving 16; a heavy drop is twice a normal one, matching
     * HEAVY_DROPFUL of 62.5 mB.
     */
    public static final int HEAVY_DROPS_PER_BUCKET = DROPS_PER_BUCKET / 2;
    
    /**
     * 25 divides 1000 evenly, so LOSSLESS_DROPFUL is a whole 40 mB, unlike the standard 31.25 mB
     * drop, where 32 drops per bucket leave a fraction.
     */
    public static final int LOSSLESS_DROPS_PER_BUCKET = 25;
    
    /**
     * Ten per bucket, so each heavy lossless drop would be 100 mB with no remainder.
     */
    public static final int HEAVY_LOSSLESS_DROPS_PER_BUCKET = 10;

    
    /**
     * No. of millibuckets in a bottle.
     */
    public static final int MILLIBUCKETS_PER_BOTTLE = 1000 / BOTTLES_PER_BUCKET;

    public static final float DRINKS_PER_BUCKET = 2.75f;

    /**
     * Sip size in mB; 50 × SIPS_PER_BOTTLE (5) gives 250 mB, exactly one BOTTLEFUL.
     */
    public static final int MILLIBUCKETS_PER_SIP = 50;

    /**
     * One use is 100 mB, and USES_PER_BUCKET (10) × 100 gives the full 1000 mB bucket.
     */
    public static final int MILLIBUCKETS_PER_USE = 100;
    
    public static final int SIPS_PER_BOTTLE = 5;
    public static final int SIPS_PER_BOWL = SIPS_PER_BOTTLE;
    /**
     * 5 sips × 4 bottles gives 20 sips per bucket; USES_PER_BUCKET halves that to 10, consistent
     * with a 100 mB use being two 50 mB sips.
     */
    public static final int SIPS_PER_BUCKET = SIPS_PER_BOTTLE * BOTTLES_PER_BUCKET;
    public static final int USES_PER_BUCKET = SIPS_PER_BUCKET / 2;

    /**
     * Same value as the 8.0f divisor that getFillLevel applies to a LiquidBlock's reported level.
     */
    public static final int LAYERS_PER_FLUID_SOURCE = 8;

    /**
     * All fluid.
     */
    public static final int ALL_FLUID = Integer.MAX_VALUE;

    /**
     * Base unit for every amount below, in millibuckets; bucketOf, getGenericFluid and the
     * universal bucket checks all use this 1000 mB figure.
     */
    public static final int BUCKETFUL = 1000;
    /**
     * 1000 / 4 = 250 mB; BOWLFUL comes out the same because BOWLS_PER_BUCKET reuses the bottle
     * count.
     */
    public static final int BOTTLEFUL = BUCKETFUL / BOTTLES_PER_BUCKET;
    public static final int BOWLFUL = BUCKETFUL / BOWLS_PER_BUCKET;

    /**
     * MARBLES_PER_BUCKET / BOWLS_PER_BUCKET is 8 / 4 = 2 marbles per bowl, so a marble is 250 / 2
     * = 125 mB.
     */
    public static final int MARBLEFUL = BOWLFUL / (MARBLES_PER_BUCKET / BOWLS_PER_BUCKET);
    /**
     * 250 mB × 2 gives 500 mB, half a bucket, which agrees with JARS_PER_BUCKET of 2.
     */
    public static final int JARFUL = BOWLFUL * JARS_PER_BUCKET;

    /**
     * 1000 / 20 = 50 mB of ink per sac, the amount sacOf hands out.
     */
    public static final int SACFUL = BUCKETFUL / INK_SACS_PER_BUCKET;

    /**
     * The float cast keeps the fraction that integer division would drop: 1000 / 32 = 31.25 mB.
     */
    public static final float DROPFUL = BUCKETFUL / (float)DROPS_PER_BUCKET;
    public static final float HEAVY_DROPFUL = DROPFUL * 2;

    /**
     * Truncates 31.25 to 31 because dropOf needs an int amount; 32 such drops hold 992 mB.
     */
    public static final int DROPFUL_I = (int)DROPFUL;

    /**
     * 1000 / 25 = 40 mB exactly.
     */
    public static final int LOSSLESS_DROPFUL = BUCKETFUL / LOSSLESS_DROPS_PER_BUCKET;

    /**
     * 250 / 31.25 = 8.0 drops per bottle.
     */
    public static final float DROPFULS_PER_BOTTLE = BOTTLEFUL / DROPFUL; // should be whole number

    /**
     * The empty fluid. Use isNone() to test for it.
     */
    @Nonnull
    public static final Fluid NO_FLUID = net.minecraft.world.level.material.Fluids.f_76191_;

    /**
     * Standard fluid names and tags.
     */
    public static final String SWIMMABLE_IN_FLUID_TAG = "swimmable_in";
    /**
     * The bare names are compared with name(fluid) results in the String overloads such as
     * isWater, isMilk and isLava; the *_TAG strings carry a namespace and go to RID.Tags.forFluids
     * in Tags, or to RID.isIn through the bucket checks.
     */
    public static final String POTABLE_WATER_FLUID_NAME = "potable_water";
    public static final String DIRTY_WATER_FLUID_NAME = "dirty_water";
    public static final String WATER_FLUID_NAME = "water";
    public static final String WATER_FLUID_TAG = "minecraft:water";
    public static final String FLOWING_WATER_FLUID_NAME = "flowing_water";
    public static final String ANY_WATER_FLUID_TAG = "forge:any_water";
    public static final String POTABLE_WATER_FLUID_TAG = "forge:potable_water";
    public static final String UNTREATED_WATER_FLUID_TAG = "forge:untreated_water";
    public static final String LAVA_FLUID_NAME = "lava";
    public static final String LAVA_FLUID_TAG = "minecraft:lava";
    public static final String MILK_FLUID_NAME = "milk";
    public static final String MILK_FLUID_TAG = "forge:milk";
    public static final String ANY_MILK_FLUID_TAG = "forge:any_milk";
    public static final String ANIMALMILK_FLUID_TAG = "forge:animal_milk";
    public static final String PLANTMILK_FLUID_TAG = "forge:plant_milk";
    public static final String COWMILK_FLUID_NAME = "cow_milk";
    public static final String SHEEPMILK_FLUID_NAME = "sheep_milk";
    public static final String GOATMILK_FLUID_NAME = "goat_milk";
    public static final String OATMILK_FLUID_NAME = "oatmilk";
    public static final String HEMPMILK_FLUID_NAME = "hemp_milk";
    public static final String HONEY_FLUID_NAME = "honey";
    public static final String HONEY_FLUID_TAG = "forge:honey";
    public static final String SPECIAL_HONEY_FLUID_TAG = "forge:special_honey";
    public static final String MOOSHROO_STEW_FLUID_NAME = "mooshroo_stew";
    public static final String MOOSHROO_STEW_FLUID_TAG = "forge:mushroom_stew";
    public static final String SQUIDINK_FLUID_NAME = "squidink";
    public static final String SQUIDINK_FLUID_TAG = "forge:squidink";
    public static final String LUMINESCENCE_FLUID_NAME = "luminescence";
    public static final String LUMINESCENCE_FLUID_TAG = "forge:luminescence";
    public static final String EXPERIENCE_FLUID_NAME = "experience";
    public static final String EXPERIENCE_FLUID_TAG = "forge:experience";
    public static final String SEEDOIL_FLUID_NAME = "seedoil";
    public static final String SEEDOIL_FLUID_TAG = "forge:seedoil";
    public static final String POTION_FLUID_NAME = "potion";
    public static final String POTION_FLUID_TAG = "forge:potion";
    public static final String BIRCH_SAP_FLUID_NAME = "birch_sap";
    public static final String TONIC_FLUID_NAME = "tonic";
    public static final String TONIC_FLUID_TAG = "forge:tonic";
    public static final String COMPOST_TEA_FLUID_NAME = "compost_tea";
    public static final String COMPOST_TEA_FLUID_TAG = "forge:compost_tea";
    public static final String FERTILITY_TEA_FLUID_NAME = "fertility_tea";
    public static final String FERTILITY_TEA_FLUID_TAG = "forge:fertility_tea";
    
    public static final String GROWTH_WATER_FLUID_NAME = "growth_water";
    public static final String GROWTH_WATER_FLUID_TAG = "forge:growth_water";
    
    public static final String SLIME_FLUID_NAME = "slime";
    public static final String SLIME_FLUID_TAG = "forge:slime";
    public static final String SLURRY_FLUID_NAME = "slurry";
    public static final String SLURRY_FLUID_TAG = "forge:slurry";
    
    /**
     * Key of the child compound that hasFluidChildTag and getFluidChildTag look for on an item
     * stack, and that getGenericFluid prefers over the stack's root tag.
     */
    public static final String NBT_FLUID = "Fluid";

    /**
     * Temperature limits for the kinds of vessels that may hold a fluid.
     */
    public static final int MAX_HOT_FOR_WOOD = 573;
    public static final int MAX_HOT_FOR_GLASS = 750;
    public static final int MAX_HOT_FOR_NON_METAL = 800;
    /**
     * isHot counts a fluid as hot only when its temperature is strictly above this 750, so a fluid
     * at exactly 750 is not hot.
     */
    public static final int MAX_HOT_FOR_FOOD_VESSEL = MAX_HOT_FOR_GLASS;

    /**
     * Standard fluids not in minecraft.
     */

    public static @Nullable FlowingFluid BIRCH_SAP;

    /**
     * Nothing in this class assigns these fields. While one is null, its accessor (for example
     * birchsap() or honey()) yields none(), and the bucket checks test POTABLE_WATER, MILK and
     * HONEY for null before using them.
     */
    public static @Nullable FlowingFluid FLOWING_BIRCH_SAP;
    
    public static @Nullable FlowingFluid DIRTY_WATER;

    public static @Nullable FlowingFluid FLOWING_DIRTY_WATER;
    
    public static @Nullable FlowingFluid EXPERIENCE;

    public static @Nullable FlowingFluid FLOWING_EXPERIENCE;

    public static @Nullable FlowingFluid GOAT_MILK;

    public static @Nullable FlowingFluid FLOWING_GOAT_MILK;
    
    public static @Nullable FlowingFluid HONEY;

    public static @Nullable FlowingFluid FLOWING_HONEY;
    
    public static @Nullable FlowingFluid LUMINESCENCE;

    public static @Nullable FlowingFluid FLOWING_LUMINESCENCE;
    
    public static @Nullable FlowingFluid MILK;
    
    public static @Nullable FlowingFluid FLOWING_MILK;

    public static @Nullable FlowingFluid MOOSHROO_STEW;

    public static @Nullable FlowingFluid FLOWING_MOOSHROO_STEW;
    
    public static @Nullable FlowingFluid OATMILK;

    public static @Nullable FlowingFluid FLOWING_OATMILK;
    
    public static @Nullable FlowingFluid POTABLE_WATER;

    public static @Nullable FlowingFluid FLOWING_POTABLE_WATER;
    
    public static @Nullable FlowingFluid SEEDOIL;

    public static @Nullable FlowingFluid FLOWING_SEEDOIL;
    
    public static @Nullable FlowingFluid SHEEP_MILK;

    public static @Nullable FlowingFluid FLOWING_SHEEP_MILK;
    
    public static @Nullable FlowingFluid SQUIDINK;

    public static @Nullable FlowingFluid FLOWING_SQUIDINK;
    
    public static @Nullable FlowingFluid TONIC;

    /**
     * Covers three forms of nothing: null, the same instance that NO_FLUID holds, or any
     * EmptyFluid instance, so a second EmptyFluid object still counts as none.
     */
    public static final boolean isNone(@Nullable Fluid f) { return (f==null || f==net.minecraft.world.level.material.Fluids.f_76191_ || f instanceof EmptyFluid); }

    /**
     * Also none when the stack itself reports empty, which for a Forge FluidStack includes a real
     * fluid with an amount of zero or less, such as water at 0 mB.
     */
    public static final boolean isNone(FluidStack f) { return (f==null || f.isEmpty() || isNone(f.getFluid())); }

    /**
     * Safe accessor for a FluidStack instance.
     * 
     * @param f a fluid otherwise nullable
     * @return f or null matching empty properties
     */
    public static final @Nullable FluidStack sameOrNull(FluidStack f) { return isNone(f) ? null : f; }

    /**
     * Requires a non-null, non-empty stack with a tag whose m_128456_() is false; the
     * three-argument overload then adds a key-and-kind lookup on that same tag.
     */
    public static final boolean hasTag(final FluidStack f) { return (f!=null && !f.isEmpty() && f.hasTag() && !f.getTag().m_128456_()); }

    public static final boolean hasTag(final FluidStack f,final String key,int kind) { return (hasTag(f) && f.getTag().m_128425_(key,kind)); }
    
    /**
     * Moves one entry from a fluid stack's tag to an item stack's tag, possibly under a different
     * key. Without preserve, an existing to_key on the item is removed first, and that removal
     * alone makes the result true. The copy runs only when f has frm_key, writes the value
     * obtained through m_6426_(), and also returns true. Example: with preserve false, an item
     * holding to_key and a fluid lacking frm_key loses the key, and the call returns true.
     */
    public static final boolean migrateTag(final FluidStack f,final String frm_key,final ItemStack to,final String to_key,final boolean preserve) {
        boolean touched = false;
        if (!preserve && to.m_41782_()) {
            touched = to.m_41783_().m_128441_(to_key);
            if (touched) {
                to.m_41783_().m_128473_(to_key);
            }
        }
        if (hasTag(f) && f.getTag().m_128441_(frm_key)) {
            to.m_41784_().m_128365_(to_key,f.getTag().m_128423_(frm_key).m_6426_());
            touched = true;
        }
        return touched;
    }
    
    /**
     * False for null names and for names the Forge fluid registry does not contain, so readFluid
     * only looks up registered ids.
     */
    public static final boolean isDefined(ResourceLocation fluidName) { return (fluidName != null && ForgeRegistries.FLUIDS.containsKey(fluidName)); }

    /**
     * Parses the name, looks it up only when it is registered, and maps any none result to null,
     * so callers get either a real fluid or null; a null input skips parsing entirely.
     */
    public static final @Nullable Fluid readFluid(final String fluidName) {
        Fluid out = null;
        if (fluidName != null) {
            ResourceLocation rid = ResourceLocation.m_135820_(fluidName);
            if (isDefined(rid)) {
                out = ForgeRegistries.FLUIDS.getValue(rid);
            }
        }
        return isNone(out) ? null : out;
    }
    
    /**
     * Returns the registry id - aka "modid:fluid_name" - for the supplied fluid. 
     * 
     * @info There is a subtle difference between this and name() API when handling EmptyFluid/null/NO_FLUID
     */
    public static final @Nonnull String registryName(final @Nullable Fluid f) { 
        // When RID.of gives null, the result is the empty string rather than null, which keeps the
        // @Nonnull contract.
        final ResourceLocation rid = RID.of(f);
        return (rid==null) ? "":rid.toString();
    }
    
    /**
     * Returns a simple name (no location prefix). 
     * NB: This is NOT a display name or a java class name.
     * 
     * @return never null
     */
    public static final @Nonnull String name(final @Nonnull Fluid f) {
        // Same null handling as registryName, but returns only what m_135815_() yields; isMilk,
        // isLava and isSeedoil compare that value against their plain names.
        final ResourceLocation rid = RID.of(f);
        return (rid==null) ? "":rid.m_135815_();
    }

    /**
     * A type counts as gaseous when Forge reports it as air or as lighter than air; a null type is
     * not gaseous.
     */
    public static final boolean isGaseous(final FluidType supplied) { return (supplied!=null && ( supplied.isAir() || supplied.isLighterThanAir()) ); }
    
    /**
     * None fluids are never gaseous; otherwise either the type test or membership in Forge's
     * gaseous fluid tag is enough.
     */
    public static final boolean isGaseous(Fluid supplied) { 
        return ( 
            !isNone(supplied) && ( isGaseous(supplied.getFluidType()) || RID.isIn(supplied,net.minecraftforge.common.Tags.Fluids.GASEOUS) )
        ); 
    }
    
    /**
     * The name-based overloads only null-check, since no fluid object is involved, and each hands
     * the string to a LiquidType matcher.
     */
    public static final boolean isPotableWater(final String fluidName) { return (fluidName!=null && LiquidType.POTABLE_WATER.matches(fluidName)); }
    
    public static final boolean isPotableWater(final @Nullable Fluid supplied) { return (!isNone(supplied) && LiquidType.POTABLE_WATER.matches(supplied)); }

    public static final boolean isPotableWater(final @Nullable FluidStack supplied) { return (supplied!=null && isPotableWater(supplied.getFluid())); }
    
    public static final boolean isWater(final String fluidName) {
        // The bare name "water" passes directly; LiquidType.WATER decides any other name.
        return (fluidName!=null && (WATER_FLUID_NAME.equals(fluidName) || LiquidType.WATER.matches(fluidName)));
    }
    
    public static final boolean isWater(final @Nullable Fluid supplied) {
        // Three routes in order: identity with the vanilla water constant, the FluidTags tag test,
        // then LiquidType.WATER.
        return (!isNone(supplied) && (supplied == net.minecraft.world.level.material.Fluids.f_76193_ || supplied.m_205067_(FluidTags.f_13131_) || LiquidType.WATER.matches(supplied)));
    }

    public static final boolean isWater(final @Nullable FluidStack supplied) { return (supplied!=null && isWater(supplied.getFluid())); }
    
    
    public static final boolean isDirtyWater(final String fluidName) { return (fluidName!=null && LiquidType.UNTREATED_WATER.matches(fluidName)); }

    public static final boolean isDirtyWater(final @Nullable Fluid supplied) { return (!isNone(supplied) && LiquidType.UNTREATED_WATER.matches(supplied)); }
    
  //~milks
    
    public static final boolean isMilk(final @Nullable String fluidName) { return (fluidName!=null && (MILK_FLUID_NAME.equals(fluidName) || COWMILK_FLUID_NAME.equals(fluidName))); }
    
    /**
     * Accepts membership in Tags.MILK, or by plain name "milk" or "cow_milk" through the String
     * overload.
     */
    public static final boolean isMilk(final @Nullable Fluid supplied) { 
		return (!isNone(supplied) && (supplied.m_205067_(Tags.MILK) || isMilk(name(supplied)))); 
    }

    public static final boolean isMilk(final @Nullable FluidStack supplied) { return (supplied!=null && isMilk(supplied.getFluid())); }

    /**
     * Checks only the fluid's plain name through isMilk(String), so "milk" and "cow_milk" pass
     * whatever their tags; a null stack yields false.
     */
    public static final boolean isCowMilk(final FluidStack fluid) { return isMilk((fluid!=null) ? name(fluid.getFluid()) :""); }
    
    public static final boolean isAnimalMilk(final @Nullable String fluidName) {
        // The bare name "milk" passes without consulting LiquidType.ANIMALMILK.
        return (fluidName!=null && (MILK_FLUID_NAME.equals(fluidName) || LiquidType.ANIMALMILK.matches(fluidName)));
    }
    
    public static final boolean isAnimalMilk(final @Nullable Fluid supplied) { 
        return (!isNone(supplied) && LiquidType.ANIMALMILK.matches(supplied));
    }
    
    public static final boolean isPlantMilk(final @Nullable String fluidName) {
        return (fluidName!=null && LiquidType.PLANTMILK.matches(fluidName));
    }

    public static final boolean isPlantMilk(final @Nullable Fluid supplied) { 
        return (!isNone(supplied) && LiquidType.PLANTMILK.matches(supplied));
    }
    
    public static final boolean isCream(final @Nullable String fluidName) {
        return (fluidName!=null && ("cream".equals(fluidName) || LiquidType.CREAM.matches(fluidName)));
    }
    
    public static final boolean isCream(final @Nullable Fluid supplied) { 
        return (!isNone(supplied) && LiquidType.CREAM.matches(supplied));
    }
    
    public static final boolean isMilkLike(final @Nullable String fluidName) {
        // The String form combines the animal milk, cream and plant milk name checks with the
        // literal "muscle_milk"; the Fluid form below instead asks only LiquidType.MILK and
        // LiquidType.CREAM.
        return (fluidName!=null && (isAnimalMilk(fluidName) || isCream(fluidName) || isPlantMilk(fluidName) || "muscle_milk".equals(fluidName)));
    }

    public static final boolean isMilkLike(final @Nullable Fluid supplied) {
        return (!isNone(supplied) && (LiquidType.MILK.matches(supplied) || LiquidType.CREAM.matches(supplied)));
    }

    public static final boolean isMilkLike(final @Nullable FluidStack supplied) { return (supplied!=null && isMilkLike(supplied.getFluid())); }


   //~miscellaneous fluids
    
    public static final boolean isHot(Fluid supplied) {
        // Lava counts as hot whatever its reported temperature; other fluids must exceed
        // MAX_HOT_FOR_FOOD_VESSEL, so 800 passes and 750 does not.
        return !isNone(supplied) && (isLava(supplied) || supplied.getFluidType().getTemperature() > MAX_HOT_FOR_FOOD_VESSEL);
    }
     
    public static final boolean isHot(Fluid supplied,int limit) {
         // Strict comparison against the caller's limit: isHot(f, MAX_HOT_FOR_WOOD) is true at 574
         // but false at 573. Unlike the one-argument form, lava gets no shortcut.
         return (!isNone(supplied) && supplied.getFluidType().getTemperature()>limit);
    }
    
    
    /**
     * "magma" counts as lava by name, alongside "lava".
     */
    public static final boolean isLava(final String fluidName) { return (fluidName!=null && (LAVA_FLUID_NAME.equals(fluidName) || "magma".equals(fluidName))); }
    
    public static final boolean isLava(final @Nullable Fluid supplied) {
        // Same shape as isWater: identity with vanilla lava, the FluidTags lava tag, then the name
        // check, which lets a fluid named "magma" qualify.
        return (!isNone(supplied) && (supplied == net.minecraft.world.level.material.Fluids.f_76195_ || supplied.m_205067_(FluidTags.f_13132_) || isLava(name(supplied))));
    }
    
    public static final boolean isLava(final @Nullable FluidStack supplied) { return (supplied!=null && isLava(supplied.getFluid())); }
   
    
    /**
     * Honey recognition rests entirely on LiquidType.HONEY, for both names and fluids.
     */
    public static final boolean isHoney(final @Nullable String fluidName) { return (fluidName!=null && LiquidType.HONEY.matches(fluidName)); }
    public static final boolean isHoney(final @Nullable Fluid supplied) { 
        return (!isNone(supplied) && LiquidType.HONEY.matches(supplied));
    }; 

    /**
     * Needs both a honey fluid and membership in Tags.SPECIAL_HONEY.
     */
    public static final boolean isSpecialHoney(final @Nullable Fluid supplied) { return (supplied!=null && isHoney(supplied) && supplied.m_205067_(Tags.SPECIAL_HONEY)); }

    /**
     * For stacks, any non-empty NBT tag on a honey stack (per hasTag) makes it special even
     * without the fluid tag: honey with custom data passes, while untagged honey needs
     * Tags.SPECIAL_HONEY.
     */
    public static final boolean isSpecialHoney(final @Nullable FluidStack supplied) { return (supplied!=null && isHoney(supplied.getFluid()) && (hasTag(supplied) || supplied.getFluid().m_205067_(Tags.SPECIAL_HONEY))); }
    
    /**
     * Broader than isHoney, since it uses the separate LiquidType.HONEY_LIKE matcher.
     */
    public static final boolean isHoneyLike(final @Nullable Fluid supplied) { 
        return (!isNone(supplied) && LiquidType.HONEY_LIKE.matches(supplied));
    }
    
    public static final boolean isSeedoil(final @Nullable String fluidName) { 
        // Null input simply fails, because equals is called on the constant or literal; four
        // spellings are accepted.
        return (SEEDOIL_FLUID_NAME.equals(fluidName) || "seed_oil".equals(fluidName) || "plantoil".equals(fluidName) || "plant_oil".equals(fluidName));
    }
    
    /**
     * Passes on Tags.SEEDOIL membership or on one of those four names.
     */
    public static final boolean isSeedoil(final @Nullable Fluid supplied) { return (!isNone(supplied) && (supplied.m_205067_(Tags.SEEDOIL) || isSeedoil(name(supplied)))); }
    

    /**
     * Experience fluid is recognised through LiquidType.XP, with the usual null and none guards
     * per overload.
     */
    public static final boolean isLiquidXp(final String fluidName) { return (fluidName != null && LiquidType.XP.matches(fluidName)); }
    
    public static final boolean isLiquidXp(final @Nullable Fluid supplied) { 
        return (!isNone(supplied) && LiquidType.XP.matches(supplied));
    }
    
    public static final boolean isLiquidXp(FluidStack supplied) { return (supplied!=null && isLiquidXp(supplied.getFluid())); }
    

    /**
     * The tonic checks use the LiquidType.POTION matcher.
     */
    public static final boolean isTonic(final String fluidName) { return (fluidName != null && LiquidType.POTION.matches(fluidName)); }
    
    public static final boolean isTonic(final @Nullable Fluid supplied) { 
        return (!isNone(supplied) && LiquidType.POTION.matches(supplied));
    }
    
    /**
     * Requires NBT data on the stack as well as a tonic fluid, so an untagged tonic stack does not
     * count as defined.
     */
    public static final boolean isDefinedTonic(final @Nullable FluidStack supplied) { return (hasTag(supplied) && isTonic(supplied.getFluid())); }
    
    
    public static final boolean isSquidInk(final @Nullable Fluid supplied) { 
        return (!isNone(supplied) && LiquidType.SQUIDINK.matches(supplied));
    }
    
    public static final boolean isLuminescence(final String fluidName) { return (fluidName != null && LiquidType.LUMINESCENCE.matches(fluidName)); }
    
    public static final boolean isLuminescence(final @Nullable Fluid supplied) { 
        return (!isNone(supplied) && LiquidType.LUMINESCENCE.matches(supplied));
    }
    
    public static final boolean isLuminescence(FluidStack supplied) { return (supplied!=null && isLuminescence(supplied.getFluid())); }
    
    /**
     * Besides LiquidType.SLIME, any name ending in "slime" passes, such as "blue_slime"; the Fluid
     * overload relies on the matcher alone.
     */
    public static final boolean isLiquidSlime(final String f_name) { return (f_name != null && (LiquidType.SLIME.matches(f_name) || f_name.endsWith("slime"))); }
    
    public static final boolean isLiquidSlime(final @Nullable Fluid supplied) { 
        return (!isNone(supplied) && LiquidType.SLIME.matches(supplied));
    }
    
    public static final boolean isLiquidSlime(FluidStack supplied) { return (supplied!=null && isLiquidSlime(supplied.getFluid())); }
    
    /**
     * Returns the registry id of the fluid type; if it is not registered, the
     * fallback's id is used (prefixed with its modid when it has no namespace).
     */
    public static final @Nullable ResourceLocation resourceOf(FluidType fType,final @Nullable Oidable fallback) {
        // Looks the type up in Forge's fluid type registry first; the fallback is consulted only
        // when that gives null.
        ResourceLocation rid = RID.of(ForgeRegistries.FLUID_TYPES.get(),fType);
        if (rid==null && fallback!=null) {
            String s = fallback.oid();
            // An oid with a colon after its first character already has a namespace and is parsed
            // as is. For example, oid "sap" with modid "abc" becomes "abc:sap", while "other:sap"
            // stays unchanged.
            rid = ResourceLocation.m_135820_(s.indexOf(':')>0 ? s : fallback.modid()+':'+s);
        }
        return rid;
    }
    
    /**
     * Decides whether supplied can stand in for match. The same instance wins at once. A none
     * match is met by a non-none supplied that is in the tag; when no tag is given, or supplied is
     * none, only another none fluid meets it. Otherwise supplied must be non-none and either be in
     * the tag, share match's plain name, pass isWater when match is water, or pass isMilkLike when
     * match is milk and strict is false.
     */
    public static final boolean isSimilar(final @Nonnull Fluid supplied,final @Nonnull Fluid match,final @Nullable String tag,final boolean strict) {
        if (supplied==match) { 
            return true; 
        }
        final boolean none = isNone(supplied);
        if (isNone(match)) {
            return (tag!=null && !none) ? RID.isIn(supplied,tag) : none;
        }
        boolean equal=false;
        if (!none) {
            // Example: with match = water() and a fluid outside the tag under another name, the
            // result falls to isWater(supplied). With strict true, a milk match accepts only the
            // tag or the same name.
            equal = RID.isIn(supplied,tag) 
                    || name(match).equals(name(supplied)) 
                    || (match==water() ? isWater(supplied) : (!strict && isMilk(match)) ? isMilkLike(supplied) : false);
        }
        return equal;
    }
    
    /**
     * NO_FLUID is returned when parsing yields no id; otherwise whatever the registry lookup
     * returns is passed through.
     */
    public static final @Nonnull Fluid getFluid(final @Nonnull String fluidName) {
        ResourceLocation rid = ResourceLocation.m_135820_(fluidName);
        Fluid f = NO_FLUID;
        if (rid!=null) {
            f = ForgeRegistries.FLUIDS.getValue(rid);
        }
        return f;
    }
    
    public static final @Nullable Fluid getFluidOrNull(final @Nullable String fluidName) {
        // Null names skip the lookup, and any none result from getFluid becomes null.
        Fluid f = (fluidName!=null) ? getFluid(fluidName) : null;
        return isNone(f) ? null : f;
    }

    
    //~fill and insert and build helpers
    
    /** 
     * Fill level of a fluid block state; 1 for anything that is not a fluid block.
     */ 
    public static final float getFillLevel(final Level world,final BlockState state,@Nullable BlockPos pos) {
        // A LiquidBlock's value from m_5888_(state).m_76186_() is divided by 8.0, so 4 gives 0.5;
        // an IFluidBlock reports its own filled percentage; every other block counts as full, 1.0.
        Block block = state.m_60734_();
        float filled = 1.0f;
        if (block instanceof LiquidBlock) {
            filled = ((LiquidBlock) block).m_5888_(state).m_76186_() / 8.0f;
        } else if (block instanceof IFluidBlock) {
            // IFluidBlock needs a position, so a missing pos is replaced by a fixed BlockPos
            // constant rather than passing null.
            if (pos == null) {
                pos = BlockPos.f_121853_;
            }
            filled = ((IFluidBlock) block).getFilledPercentage(world, pos);
        }
        return filled;
    }

    /**
     * Rounds down to whole buckets by dropping the remainder: 2750 gives 2000 and 999 gives 0.
     * Java's % keeps the sign, so -2750 gives -2000.
     */
    public static final int toBucketMillibuckets(int millibuckets) { return (millibuckets - (millibuckets % BUCKETFUL)); }
    
    /**
     * Returns 0 for null, empty or none stacks, so callers can sum amounts without their own null
     * checks.
     */
    public static final int getAmount(@Nullable FluidStack fs) { return fs!=null && !fs.isEmpty() && !isNone(fs.getFluid()) ? fs.getAmount() : 0; }
    
    /**
     * Negative amounts clamp to 0; the new stack takes its fluid and tag from from, through
     * Forge's copy constructor.
     */
    public static final @Nonnull FluidStack copy(@Nonnull FluidStack from,int amount) { return new FluidStack(from,(amount<0) ? 0 : amount); }
    
    /**
     * Copies the given fluid stack; returns FluidStack.EMPTY if passed null
     * or a 'NONE' fluidstack.
     */
    public static final @Nonnull FluidStack copy(final @Nullable FluidStack from) { return isNone(from) ? FluidStack.EMPTY : from.copy(); }

    
    /**
     * Both delegate to ItemStacks with the "Fluid" key, so this fluid data sits in a child
     * compound, not in the stack's root tag.
     */
    public static final boolean hasFluidChildTag(final @Nonnull ItemStack stack) { return ItemStacks.hasMap(stack, NBT_FLUID); }
    
    public static final @Nonnull CompoundTag getFluidChildTag(final @Nonnull ItemStack stack) { return ItemStacks.getMap(stack, NBT_FLUID); }
    
    /**
     * FluidName and Amount are the keys Forge's FluidStack writes, so their presence marks a
     * compound that loadFluidStackFromNBT can read.
     */
    public static final boolean hasFluidSignature(final @Nullable CompoundTag data) {
        return (data!=null && data.m_128441_("FluidName") && data.m_128441_("Amount"));
    }
    
    /**
     * Retrieve the fluid held by a bucket or fluid container stack. Buckets
     * always report a full bucketful.
     * 
     * @return the fluid in the given stack; otherwise an empty stack for 'no fluid'.
     * @see Fluids.getBucketFluid for a more <em>classic bucket</em> approach
     */
    @Nonnull
    public static final FluidStack getGenericFluid(final @Nonnull ItemStack stack) {
        // Bucket-like items are handled first: a BucketItem, a MilkBucketItem, or the specific
        // Items constant tested here.
        Item item = stack.m_41720_();
        if (item instanceof BucketItem || item==Items.f_42455_ || item instanceof MilkBucketItem) {
            // Milk buckets that are not BucketItems use Forge's milk fluid when it is present,
            // otherwise milk(), which stays none() until MILK is set; a none fluid ends the method
            // with EMPTY.
            Fluid f = (item instanceof BucketItem) ? ((BucketItem)item).getFluid() : (ForgeMod.MILK.isPresent() ? ForgeMod.MILK.get() : milk());
            if (isNone(f)) {
                return FluidStack.EMPTY;
            }
            CompoundTag data = null;
            // Data comes from the "Fluid" child compound if there is one, else from the whole root
            // tag, and in both cases is taken through m_6426_() before use.
            if (hasFluidChildTag(stack)) {
            	data = getFluidChildTag(stack).m_6426_();
            } else if (stack.m_41782_()) {
                data = stack.m_41783_().m_6426_();
            }
            if (hasFluidSignature(data)) {
                // When that data describes a full FluidStack, its fluid replaces the bucket's own,
                // but its amount is forced to 1000, so stored honey at 250 mB comes back as honey
                // at 1000 mB. If loading yields empty, the bucket's fluid is used instead.
                FluidStack custom = FluidStack.loadFluidStackFromNBT(data);
                if (!custom.isEmpty()) {
                    custom.setAmount(BUCKETFUL);
                    return custom;
                }
            }
            // Otherwise the bucket's fluid is returned at 1000 mB, with the fetched data (possibly
            // null) as its tag.
            return new FluidStack(f, BUCKETFUL, data);
        }
        // Items that are not buckets report only a fluid stored in the "Fluid" child, at its
        // stored amount.
        if (hasFluidChildTag(stack)) {
            return FluidStack.loadFluidStackFromNBT(getFluidChildTag(stack));
        }
        return FluidStack.EMPTY;
    }
    
    /**
     * Reads the FluidStack straight from the stack's root tag, where setBucketFluid writes it.
     * Unlike getGenericFluid, it ignores the "Fluid" child and the item type, and keeps the stored
     * amount.
     */
    @Nonnull
    public static final FluidStack getBucketFluid(final @Nonnull ItemStack bucket) { return FluidStack.loadFluidStackFromNBT(bucket.m_41783_()); }
    
    /**
     * Stored amount in mB, taken from getBucketFluid, so it reflects the root tag only.
     */
    public static final int getBucketFluidAmount(final @Nonnull ItemStack bucket) { return getBucketFluid(bucket).getAmount(); }
    
    /**
     * Integer division: 2500 mB gives 2 bucketfuls and 999 gives 0.
     */
    public static final int toBucketfuls(ItemStack bucket) { return getBucketFluidAmount(bucket)/BUCKETFUL; }
    
    /**
     * Produces, for example, "water(250mB)" from the plain name and amount, or "NULL" for a null
     * or empty stack.
     */
    public static final String toBucketString(FluidStack fluid) { return (fluid==null||fluid.isEmpty()) ? "NULL" : (name(fluid.getFluid())+"("+fluid.getAmount()+"mB)" ); }
    
    public static final String toBucketString(ItemStack bucket) { FluidStack fluid=getBucketFluid(bucket); return toBucketString(fluid); }
    
    public static final MutableComponent toBucketDisplayString(@Nonnull FluidStack fluid) {
        // The display name and the translated millibucket suffix are joined, with only the suffix
        // coloured blue.
        MutableComponent dn = Tooltips.toMutable(fluid.getDisplayName());
        String mB = Strings.translateFormatted("tooltip.itemsuffix.millibuckets",fluid.getAmount());
        
        return dn.m_7220_(Strings.text(mB).m_130940_(ChatFormatting.BLUE));
    }
    
    /**
     * Generic bucket fluidstack setter. Writes the fluid into the bucket's
     * data, optionally keeping its other existing data.
     * 
     * @return always same bucket passed in, for chaining
     */
    public static final @Nonnull ItemStack setBucketFluid(@Nonnull ItemStack filled_bucket,final @Nonnull FluidStack to,final boolean preserve) {
        // With preserve, the existing root tag is edited in place and its old "Tag" entry is
        // removed first, because writeToNBT writes "Tag" only when the new stack has one;
        // otherwise a stale custom tag would remain. Without preserve, a fresh compound replaces
        // all existing data.
        CompoundTag tag;
        if (preserve && filled_bucket.m_41782_()) {
            tag = filled_bucket.m_41783_();
            tag.m_128473_("Tag");
        } else {
            tag = new CompoundTag();
        }
        to.writeToNBT(tag);
        // Needed in the fresh-compound case; in the preserve case it reassigns the same compound.
        filled_bucket.m_41751_(tag);
        return filled_bucket;
    }
    
    /**
     * Return the mod's filled bucket for the specified fluidstack holding the given
     * capacity (a bucketful if capacity is not positive).
     */
    public static final ItemStack getFilledBucket(final ModIntegration modid,final String bucketid,final FluidStack of,final int capacity) {
        // An empty stack from modid.itemstack is returned untouched, so an unknown bucket id
        // yields an empty result rather than a filled bucket.
        ItemStack filled_bucket = modid.itemstack(bucketid);
        if (!filled_bucket.m_41619_()) {
            // A capacity that is not positive falls back to one bucket: capacity 0 gives 1000 mB,
            // capacity 250 gives 250 mB. The fluid and its tag come from of.
            final int disp_amount = (capacity>0) ? capacity : 1000; 
            setBucketFluid(filled_bucket,new FluidStack(of,disp_amount),false);
        }
        return filled_bucket;
    }
    
    /**
     * Uses of's own amount as the capacity, so a zero-amount of becomes a 1000 mB bucket.
     */
    public static final ItemStack getFilledBucket(final ModIntegration modid,final String bucketid,final FluidStack of) { return getFilledBucket(modid,bucketid,of,of.getAmount()); }
    
    /**
     * Remove the bucket fluid data keys from the stack.
     */
    public static final void removeBucketData(ItemStack from) {
        // Only stacks that carry data are touched; the three keys are those setBucketFluid writes
        // through FluidStack.writeToNBT, and normalizeData runs on whatever remains.
        if (from.m_41782_()) {
            final String f="FluidName"; //recall NBT Tag=FluidName + Amount
            ItemStacks.removeData(from,f,8,false);
            ItemStacks.removeData(from,"Amount",99,false);
            ItemStacks.removeData(from,"Tag",10,false);
            ItemStacks.normalizeData(from);
        }
    }
    
    /**
     * Generic bucket check for universal buckets. The minimum amount of 1000, at least
     * 1 bucketful, is enforced *before* the predicate is called.
     * 
     * @return true iff there is at a least a bucketful of the accepted fluid in the stack
     */
    public static final boolean isBucketOf(@Nonnull ItemStack stack,@Nonnull Predicate<FluidStack> check) {
        // Only universal buckets are examined; the contents come from Forge's FluidUtil lookup,
        // and a missing result leaves the answer false.
        boolean is=false;
        if (ModIntegration.isUniversalBucket(stack)) {
            final int BUCKETFUL = Fluids.BUCKETFUL;
            FluidStack f = FluidUtil.getFluidContained(stack).orElse(null);
            if (f!=null) {
                // Below 1000 mB the predicate is never called, so a universal bucket holding 999
                // mB of water fails even a predicate that accepts everything.
                if (f.getAmount()>=BUCKETFUL) {
                    is=check.test(f);
                }
            }
        }
        return is;
    }
    
    /**
     * Adapts the Fluid-based similarity test to the predicate form, passing tag and strict
     * straight to isSimilar.
     */
    public static final boolean isBucketOf(@Nonnull ItemStack stack,@Nonnull Fluid fluid,@Nullable String tag,boolean strict) {
        return isBucketOf(stack,f->Fluids.isSimilar(f.getFluid(),fluid,tag,strict));
    }
    
    /**
     * Check if the stack is a water bucket (vanilla, potable water, or a universal
     * bucket holding at least a bucketful of water).
     * 
     * @see Fluids.isBucketOf(ItemStack,Fluid,String,boolean)
     */
    public static final boolean isWaterBucket(@Nonnull ItemStack stack) {
        // Accepts a stack that RID.matches finds for the water path or the vanilla item constant,
        // or the bucket item of POTABLE_WATER when that fluid is set; otherwise a universal bucket
        // holding water or a fluid in the any-water tag, matched non-strictly.
        return (RID.matches(stack,"buckets/water",Items.f_42447_) || (POTABLE_WATER!=null && stack.m_41720_()==POTABLE_WATER.m_6859_())) ? true:isBucketOf(stack,water(),ANY_WATER_FLUID_TAG,false);
    }
    
    public static final boolean isPotableWaterBucket(@Nonnull ItemStack stack) {		
        // When POTABLE_WATER is unset, RID.matches gets null for the item, and the universal check
        // runs against none(); isSimilar then relies on the potable water tag alone.
        if (RID.matches(stack,"buckets/potable_water",POTABLE_WATER!=null ? POTABLE_WATER.m_6859_():null)) {
            return true;
        }
        return isBucketOf(stack,potable_water(),POTABLE_WATER_FLUID_TAG,false);
    }
    
    public static final boolean isLavaBucket(@Nonnull ItemStack stack) {	
        // Lava is matched strictly, so the milk widening in isSimilar never applies; lava() is the
        // vanilla constant and never none.
        return RID.matches(stack,"buckets/lava",Items.f_42448_) ? true : isBucketOf(stack,lava(),LAVA_FLUID_TAG,true);
    }
    
    public static final boolean isMilkBucket(@Nonnull ItemStack stack) {	
        // Without a set MILK, the universal check falls back to isMilkLike on the contained stack
        // instead of isSimilar.
        return RID.matches(stack,"buckets/milk",Items.f_42455_) ? true : (MILK!=null) ? isBucketOf(stack,MILK,ANY_MILK_FLUID_TAG,false) : isBucketOf(stack,(f)->isMilkLike(f));
    }

    public static final boolean isHoneyBucket(@Nonnull ItemStack stack) {	
        // Same pattern as the potable check: HONEY's bucket item when set, else a universal bucket
        // whose fluid matches honey() or the forge:honey tag.
        return RID.matches(stack,"buckets/honey",(HONEY!=null) ? HONEY.m_6859_():null) ? true : isBucketOf(stack,honey(),HONEY_FLUID_TAG,false);
    }

    /**
     * Simple means no NBT tag, or a tag whose m_128456_() is true; only such stacks are routed to
     * the dedicated bucket checks below.
     */
    public static final boolean isSimpleFluid(@Nonnull FluidStack fluid) { return (fluid.getTag()==null || fluid.getTag().m_128456_()); }

    /**
     * General bucket type detector. Simple water, milk, honey and lava use the
     * dedicated checks; otherwise a universal bucket must contain the match.
     */	
    public static final boolean isBucketOf(@Nonnull ItemStack stack,@Nonnull FluidStack match) {
        // Simple water, milk, honey and lava stacks go by name to their dedicated checks, which
        // also accept vanilla and mod bucket items, not only universal buckets.
        if (isSimpleFluid(match)) {
            String fluid_name=name(match.getFluid());
            if (WATER_FLUID_NAME.equals(fluid_name)) {
                return isWaterBucket(stack);
            }
            if (MILK_FLUID_NAME.equals(fluid_name)) {
                return isMilkBucket(stack);
            }
            if (HONEY_FLUID_NAME.equals(fluid_name)) {
                return isHoneyBucket(stack);
            }
            if (LAVA_FLUID_NAME.equals(fluid_name)) {
                return isLavaBucket(stack);
            }
        }
        FluidStack have=null;
        // Everything else needs a universal bucket whose contents containsFluid the match: the
        // same fluid and tag, and at least match's amount. For example, 1000 mB of a tagged potion
        // meets a 250 mB request.
        return (ModIntegration.isUniversalBucket(stack) && (have=FluidUtil.getFluidContained(stack).orElse(null))!=null && have.containsFluid(match));
    }
    
    public static final boolean isBucketOf(@Nonnull ItemStack stack,@Nonnull FluidStack match,@Nonnull String tag) {
        // An empty tag means plain stack matching through the two-argument overload.
        if (tag.isEmpty()) {
            return isBucketOf(stack,match);
        }
        // When Strings.isAllValue accepts the tag, any universal bucket with contents qualifies,
        // whatever the fluid or amount.
        if (Strings.isAllValue(tag,false)) {
            return (ModIntegration.isUniversalBucket(stack) && FluidUtil.getFluidContained(stack).orElse(null)!=null);
        }
        // A tag without a colon is first tried as one of the four shortcut names; other bare words
        // fall through to tag matching.
        if (tag.indexOf(':')<0) { 
            if (WATER_FLUID_NAME.equals(tag)) {
                return isWaterBucket(stack);
            }
            if (MILK_FLUID_NAME.equals(tag)) {
                return isMilkBucket(stack);
            }
            if (HONEY_FLUID_NAME.equals(tag)) {
                return isHoneyBucket(stack);
            }
            if (LAVA_FLUID_NAME.equals(tag)) {
                return isLavaBucket(stack);
            }
        }
        // Remaining tags go through a non-strict isSimilar with the bucketful minimum of the
        // predicate overload; match's amount and NBT are not compared on this path.
        return isBucketOf(stack,f->isSimilar(f.getFluid(),match.getFluid(),tag,false));
    }

    /**
     * Passes an empty match with the "_all_" tag, so the outcome rests on the tag handling in the
     * overload above.
     */
    public static final boolean isBucketOfAny(@Nonnull ItemStack stack) { return isBucketOf(stack,FluidStack.EMPTY,"_all_"); }
    
    /**
     * Returns a stack of the Items constant used here only when the fluid stack has a tag and
     * Potions.copyDefinition reports success, with the filled compound as the item's whole tag;
     * otherwise it returns the ItemStack constant it started from.
     */
    public static final ItemStack newPotionHeldItem(FluidStack supplied) {
        ItemStack potionitem=ItemStack.f_41583_;
        if (supplied.hasTag()) {
            final CompoundTag from=supplied.getTag();
            CompoundTag ptag = new CompoundTag();
            if (Potions.copyDefinition(from,ptag)) {
                potionitem = new ItemStack(Items.f_42589_);
                potionitem.m_41751_(ptag);
            }
        }
        return potionitem;
    }
    
    //~world fluid handler management

    public static final boolean isEmpty(@Nullable IFluidHandler fh) { return getFirstNonEmpty(fh,false)==null; }
    
    /**
     * @param copy iff true return a copy else could leak refs 
     */
    public static final @Nullable FluidStack getFirstNonEmpty(@Nullable IFluidHandler fh,boolean copy) {
        // Scans tanks in index order and stops at the first holding a real fluid, so later tanks
        // are never read; a null handler or one with zero tanks gives null.
        if (fh!=null && fh.getTanks()>0) {
            final int n=fh.getTanks();
            for (int i=0; i<n; ++i) {
                final FluidStack fluid = fh.getFluidInTank(i);
                if (fluid!=null && !fluid.isEmpty() && !isNone(fluid.getFluid())) {
                    // With copy true the caller gets its own FluidStack; otherwise it receives the
                    // very instance getFluidInTank returned.
                    return copy ? fluid.copy() : fluid;
                }
            }
        }
        return null;
    }

    /**
     * Returns the fluid of that first non-empty tank, or null when there is none.
     */
    public static final @Nullable Fluid getFirstFluid(@Nullable IFluidHandler fh) {
        final FluidStack f = getFirstNonEmpty(fh,false);
        return (f!=null) ? f.getFluid() : null;
    }
    
    
    //~Fluid getters
    
    public static final @Nonnull Fluid none() { return net.minecraft.world.level.material.Fluids.f_76191_; }
    /**
     * Vanilla water and lava are always available, so these return FlowingFluid with no null
     * fallback.
     */
    public static final @Nonnull FlowingFluid water() { return net.minecraft.world.level.material.Fluids.f_76193_; }
    public static final @Nonnull FlowingFluid lava() { return net.minecraft.world.level.material.Fluids.f_76195_; }

    /**
     * Fluids set from outside fall back to none() while unset, so callers get a non-null Fluid and
     * test it with isNone.
     */
    public static final @Nonnull Fluid potable_water() { return POTABLE_WATER!=null ? POTABLE_WATER : none(); }
    public static final @Nonnull Fluid dirty_water() { return DIRTY_WATER!=null ? DIRTY_WATER : none(); }
    public static final @Nonnull Fluid milk() { return MILK!=null ? MILK : none(); }
    public static final @Nonnull Fluid oatmilk() { return OATMILK!=null ? OATMILK : none(); }
    
    public static final @Nonnull Fluid experience() { return EXPERIENCE!=null ? EXPERIENCE : none(); }
    public static final @Nonnull Fluid honey() { return HONEY!=null ? HONEY : none(); }
    public static final @Nonnull Fluid goatmilk() { return GOAT_MILK!=null ? GOAT_MILK : none(); }
    public static final @Nonnull Fluid sheepmilk() { return SHEEP_MILK!=null ? SHEEP_MILK : none(); }
    public static final @Nonnull Fluid seedoil() { return SEEDOIL!=null ? SEEDOIL : none(); }
    public static final @Nonnull Fluid squidink() { return SQUIDINK!=null ? SQUIDINK : none(); }
    public static final @Nonnull Fluid luminescence() { return LUMINESCENCE!=null ? LUMINESCENCE : none(); }
    
    public static final @Nonnull Fluid tonic() { return TONIC!=null ? TONIC : none(); }
    public static final @Nonnull Fluid birchsap() { return BIRCH_SAP!=null ? BIRCH_SAP : none(); }
    
    public static final @Nonnull Fluid mooshroo_stew() { return MOOSHROO_STEW!=null ? MOOSHROO_STEW : none(); }
    
    
    //~default bulk amounts.
    
    public static final @Nonnull FluidStack sacOf(Fluid f) { return (f==null) ? FluidStack.EMPTY : new FluidStack(f,SACFUL); }

    /** 
     * Amount of a standard droplet (in mB/millibuckets).
     */
    public static final @Nonnull FluidStack dropOf(Fluid f) { return (f==null) ? FluidStack.EMPTY : new FluidStack(f,DROPFUL_I); }
    
    /**
     * Scales the float drop size before truncating, so totals stay closer than multiplying
     * DROPFUL_I: 4 drops give 125 mB where 4 × 31 would give 124, and 3 drops give 93 (93.75
     * truncated).
     */
    public static final @Nonnull FluidStack dropsOf(Fluid f,int count) { return (f==null) ? FluidStack.EMPTY : new FluidStack(f,(int)(DROPFUL * count)); }

    /**
     * 125 mB per marble.
     */
    public static final @Nonnull FluidStack marbleOf(Fluid f) { return (f==null) ? FluidStack.EMPTY : new FluidStack(f,MARBLEFUL); }
    
    /**
     * 250 mB, the same as one bowl.
     */
    public static final @Nonnull FluidStack bottleOf(Fluid f) { return (f==null) ? FluidStack.EMPTY : new FluidStack(f,BOTTLEFUL); }
    
    /**
     * There is no range check on count: 3 bottles give 750 mB, and 0 gives a zero-amount stack,
     * which isNone treats as none.
     */
    public static final @Nonnull FluidStack bottleOf(Fluid f,int count) { return (f==null) ? FluidStack.EMPTY : new FluidStack(f,(BOTTLEFUL * count)); }

    public static final @Nonnull FluidStack bowlOf(Fluid f) { return (f==null) ? FluidStack.EMPTY : new FluidStack(f,BOWLFUL); }
    
    public static final @Nonnull FluidStack bucketOf(Fluid f) { return (f==null) ? FluidStack.EMPTY : new FluidStack(f,BUCKETFUL); }
    
    /**
     * count × 1000 mB, so 2 gives 2000; a null fluid gives EMPTY whatever the count.
     */
    public static final @Nonnull FluidStack bucketOf(Fluid f,int count) { return (f==null) ? FluidStack.EMPTY : new FluidStack(f,(BUCKETFUL * count)); }
    

    /**
     * @param e entity to check (can't be null)
     * @param fluids what qualifies
     * @param check_chunk_loaded unused
     * @return true iff e is in fluids and not riding a boat
     */
    public static final boolean isStandingIn(final Entity e,final TagKey<Fluid> fluids,boolean check_chunk_loaded) {
        // Riding anything that Whatis.isBoat accepts, as reported by e.m_20202_(), rules the
        // entity out before the fluid test.
        if (Whatis.isBoat(e.m_20202_())) {
            return false;
        }
        // The fluid test itself is the entity's m_204029_ check against the given tag.
        return e.m_204029_(fluids);
    }
    
    /**
     * Convenience form that passes false as the third argument.
     */
    public static final boolean isStandingIn(final Entity e,final TagKey<Fluid> fluids) { return isStandingIn(e,fluids,false); }
    

    /**
     * Private, so the class cannot be instantiated.
     */
    private Fluids() { /*not ever!*/ }
    
    /**
     * Namespace-externs bootstrap loader
     */
    public static final void init() { /*nop*/ }

    
    //~fluid tags
    
    public static class Tags {

        /**
         * Liquids that things can swim in.
         */
        public static final TagKey<Fluid> SWIMMABLE_IN = RID.Tags.forFluids(RID.fstring(SWIMMABLE_IN_FLUID_TAG));
        
        /**
         * Fluids that need their NBT data.
         */
        public static final TagKey<Fluid> NEEDS_NBT_DATA = RID.Tags.forFluids(RID.fstring("needs_data"));
        
        //~fluid minutia
        
        public static final TagKey<Fluid> ANY_WATER = RID.Tags.forFluids(ANY_WATER_FLUID_TAG);
        
        /**
         * Built from the bare name through RID.fstring, unlike MILK and most neighbours, which use
         * full forge: strings; IsWaterLike.potable and potable_strict test against it.
         */
        public static final TagKey<Fluid> POTABLE_WATER = RID.Tags.forFluids(RID.fstring(POTABLE_WATER_FLUID_NAME));
        /**
         * isMilk(Fluid) tests this key; inside the outer class, the unqualified name MILK refers
         * to the fluid field, so the tag is always reached as Tags.MILK.
         */
        public static final TagKey<Fluid> MILK = RID.Tags.forFluids(MILK_FLUID_TAG);
        
        public static final TagKey<Fluid> ANY_MILK = RID.Tags.forFluids(ANY_MILK_FLUID_TAG);
        public static final TagKey<Fluid> ANIMAL_MILK = RID.Tags.forFluids(ANIMALMILK_FLUID_TAG);
        public static final TagKey<Fluid> PLANT_MILK = RID.Tags.forFluids(PLANTMILK_FLUID_TAG);
        
        public static final TagKey<Fluid> HONEY = RID.Tags.forFluids(HONEY_FLUID_TAG);
        /**
         * Used by both isSpecialHoney overloads.
         */
        public static final TagKey<Fluid> SPECIAL_HONEY = RID.Tags.forFluids(SPECIAL_HONEY_FLUID_TAG);
        public static final TagKey<Fluid> EXPERIENCE = RID.Tags.forFluids(EXPERIENCE_FLUID_TAG);
        /**
         * Built from the bare "slime" through RID.fstring, separate from LIQUID_SLIME below, which
         * uses the forge:slime string.
         */
        public static final TagKey<Fluid> SLIME = RID.Tags.forFluids(RID.fstring("slime"));
        public static final TagKey<Fluid> SEEDOIL = RID.Tags.forFluids(SEEDOIL_FLUID_TAG);
        public static final TagKey<Fluid> SQUIDINK = RID.Tags.forFluids(SQUIDINK_FLUID_TAG);
        public static final TagKey<Fluid> LUMINESCENCE = RID.Tags.forFluids(LUMINESCENCE_FLUID_TAG);
        
        public static final TagKey<Fluid> POTION = RID.Tags.forFluids(POTION_FLUID_TAG);
        public static final TagKey<Fluid> TONIC = RID.Tags.forFluids(TONIC_FLUID_TAG);
        
        public static final TagKey<Fluid> MUSHROOM_STEW = RID.Tags.forFluids(MOOSHROO_STEW_FLUID_TAG);
        
        public static final TagKey<Fluid> LIQUID_SLIME = RID.Tags.forFluids(SLIME_FLUID_TAG);
        
        public static final TagKey<Fluid> SLURRY = RID.Tags.forFluids(SLURRY_FLUID_TAG);
        
        public static final TagKey<Fluid> FERTILITY_TEA = RID.Tags.forFluids(FERTILITY_TEA_FLUID_TAG);
        public static final TagKey<Fluid> GROWTH_WATER = RID.Tags.forFluids(GROWTH_WATER_FLUID_TAG);
        
        /**
         * The bare "healing" name goes through RID.fstring, like SWIMMABLE_IN and NEEDS_NBT_DATA.
         */
        public static final TagKey<Fluid> HEALING_WATERS = RID.Tags.forFluids(RID.fstring("healing"));
        
        /**
         * Fluids that may not be picked up with bottles.
         */
        public static final TagKey<Fluid> DISALLOWED_BOTTLED_PICKUP = RID.Tags.forFluids(RID.fstring("disallowed_bottled_pickup"));
        
        /**
         * Fluids that may not be sipped.
         */
        public static final TagKey<Fluid> DISALLOWED_SIPPING = RID.Tags.forFluids(RID.fstring("disallowed_sipping"));
        
     
    } // Tags
    
    
    /**
     * Fixed view of one tank's contents: it answers the read queries while every fill and drain
     * call changes nothing.
     */
    public static final class TankSnapshot implements IFluidTank,IFluidHolder<Object> {
        
        private final FluidStack _fluid; //immutable copy
        private final int _capacity;
        
        public TankSnapshot(FluidStack fs) {
            // None fluids collapse to FluidStack.EMPTY and anything else is copied, so later
            // changes to fs do not reach the snapshot. Here the capacity equals the amount: 250 mB
            // of water gives capacity 250.
            _fluid = (fs==null || Fluids.isNone(fs.getFluid())) ? FluidStack.EMPTY:fs.copy();
            _capacity = _fluid.getAmount();
        }
        
        public TankSnapshot(FluidStack fs,int cap) {
            _fluid = (fs==null || Fluids.isNone(fs.getFluid())) ? FluidStack.EMPTY:fs.copy();
            // Negative capacities clamp to 0; nothing requires the capacity to be at least the
            // amount.
            _capacity = (cap<0) ? 0:cap;
        }
        
        public TankSnapshot(Fluid f,int n,int cap) {
            // Builds the stack from the fluid and amount, clamping a negative amount to 0.
            _fluid = Fluids.isNone(f) ? FluidStack.EMPTY:new FluidStack(f,(n<0)?0:n);
            _capacity = (cap<0) ? 0:cap;
        }
        
        /**
         * Takes the tank's reported fluid and capacity and leaves the copying to the two-argument
         * constructor.
         */
        public TankSnapshot(final @Nonnull IFluidTank from) { this(from.getFluid(),from.getCapacity()); }
        
        /**
         * Returns a fresh copy on each call (EMPTY for a none snapshot), so callers cannot alter
         * the stored stack.
         */
        @Override
        public @Nonnull FluidStack getFluid() { return Fluids.copy(_fluid); }

        @Override
        public int getFluidAmount() { return _fluid.getAmount(); }

        @Override
        public int getCapacity() { return _capacity; }

        /**
         * Only a stack whose fluid and tag equal the stored one is valid; an empty snapshot
         * compares against EMPTY.
         */
        @Override
        public boolean isFluidValid(FluidStack f) { return _fluid.isFluidEqual(f); }

        @Override
        public int fill(FluidStack supplied,IFluidHandler.FluidAction action) { return 0; } // snapshots are read-only

        /**
         * Drains return EMPTY and remove nothing.
         */
        @Override
        public FluidStack drain(int wanted,IFluidHandler.FluidAction action) { return FluidStack.EMPTY; }

        @Override
        public FluidStack drain(FluidStack wanted,IFluidHandler.FluidAction action) { return FluidStack.EMPTY; }

        /**
         * The IFluidHolder form ignores its argument and returns the same copy as getFluid().
         */
        @Override
        public FluidStack getFluid(Object should_be_null) { return getFluid(); }
        
    } //TankSnapshot
    
    
    //**********************Cookie Cutter Water Predicates********************************
    
    /**
     * Detect regular (vanilla) water.
     */
    @ParametersAreNonnullByDefault
    public static final class IsWater {
        
        /**
         * Wraps the static tests as BlockXyz predicates: strict_check by block identity,
         * strict_check_submerged through source_block, like_check through the state's fluid, and
         * present_check by reading the level.
         */
        public static final Predicate<BlockXyz> strict_check = xyz -> block(xyz.state);
        
        public static final Predicate<BlockXyz> strict_check_submerged = xyz -> source_block(xyz.state);
        
        public static final Predicate<BlockXyz> like_check = xyz -> like(xyz.state);
        
        public static final Predicate<BlockXyz> present_check = xyz -> present(xyz);

        /**
         * Matches either of two vanilla fluid constants by identity; fluids that are water only by
         * tag or LiquidType fail here.
         */
        public static final boolean fluid(final @Nullable Fluid fluid) { return (fluid==net.minecraft.world.level.material.Fluids.f_76193_ || fluid==net.minecraft.world.level.material.Fluids.f_76192_); }
        
        /**
         * Compares the block with one Blocks constant, so any other block fails whatever fluid it
         * holds.
         */
        public static final boolean block(final BlockState state) { return (state.m_60734_()==Blocks.f_49990_); }
        
        public static final boolean source_block(final BlockState state) {
            // Adds the requirement that the fluid state's m_76170_() be true to the block test.
            return (state.m_60734_()==Blocks.f_49990_ && state.m_60819_().m_76170_());
        }
        
        public static final boolean like(final BlockState state) {
            // Reads the state's own fluid state, so it also sees fluid held by blocks that are not
            // liquid blocks, and defers to Fluids.isWater, which accepts tags and LiquidType water
            // as well.
            final FluidState f=state.m_60819_();
            return (!f.m_76178_() && Fluids.isWater(f.m_76152_()));
        }
        
        public static final boolean present(BlockXyz xyz) {
            // Queries the level at pos instead of the captured state, and returns false when
            // xyz.levelr is null.
            return (xyz.levelr!=null && Fluids.isWater(xyz.levelr.m_6425_(xyz.pos).m_76152_()));
        }
        
    }
    
    /**
     * Detect regular (vanilla) lava.
     */
    @ParametersAreNonnullByDefault
    public static final class IsLava {

        /**
         * The same four predicate shapes as IsWater, built on the lava tests below.
         */
        public static final Predicate<BlockXyz> strict_check = xyz -> block(xyz.state);

        public static final Predicate<BlockXyz> strict_check_submerged = xyz -> source_block(xyz.state);

        public static final Predicate<BlockXyz> like_check = xyz -> like(xyz.state);

        public static final Predicate<BlockXyz> present_check = xyz -> present(xyz);

        /**
         * Lava version: identity with two vanilla fluid constants.
         */
        public static final boolean fluid(final @Nullable Fluid fluid) { return (fluid == net.minecraft.world.level.material.Fluids.f_76195_ || fluid == net.minecraft.world.level.material.Fluids.f_76194_); }

        public static final boolean block(final BlockState state) { return (state.m_60734_() == Blocks.f_49991_); }

        public static final boolean source_block(final BlockState state) {
            return (state.m_60734_() == Blocks.f_49991_ && state.m_60819_().m_76170_());
        }

        public static final boolean like(final BlockState state) {
            final FluidState f = state.m_60819_();
            // Defers to Fluids.isLava, so a fluid named "magma" also passes.
            return (!f.m_76178_() && Fluids.isLava(f.m_76152_()));
        }

        public static final boolean present(BlockXyz xyz) {
            // Reads the level's fluid at pos, and returns false when xyz.levelr is null.
            return (xyz.levelr != null && Fluids.isLava(xyz.levelr.m_6425_(xyz.pos).m_76152_()));
        }

    }
    
    /**
     * Liquid detector: true if a block is liquid material or holds a non-gaseous
     * fluid (waterlogged blocks excluded for raw block state tests).
     */
    @ParametersAreNonnullByDefault
    public static final class IsAnyLiquid {
        
        /**
         * check looks only at the captured state; present_check also reads the level.
         */
        public static final Predicate<BlockXyz> check = xyz -> block(xyz.state);
        
        public static final Predicate<BlockXyz> present_check = xyz -> present(xyz);
        
        public static final boolean block(BlockState state) {
            boolean is=false;
            // The material's m_76332_() answer comes first; the fluid state is consulted only when
            // it says no.
            net.minecraft.world.level.material.Material material=state.m_60767_();
            
            is = material.m_76332_();
            
            // The fluid route is skipped when the state has the BlockStateProperties.f_61362_
            // property set to true, which is the exclusion the class comment describes; gaseous
            // and none fluids never count.
            if (!is && (!state.m_61138_(BlockStateProperties.f_61362_) || !state.m_61143_(BlockStateProperties.f_61362_))) {
                final FluidState fluid = state.m_60819_();
                if (!fluid.m_76178_() && !Fluids.isNone(fluid.m_76152_()) && !Fluids.isGaseous(fluid.m_76152_())) {
                    is=true;
                }
            }
            
            return is;
        }
        
        public static final boolean present(BlockXyz xyz) {
            boolean is=false;
            net.minecraft.world.level.material.Material material=xyz.state.m_60767_();
            
            is = material.m_76332_();
            
            if (!is) {
                // Unlike block, this reads the fluid from the level at xyz.pos and applies no
                // property exclusion, so a block that block rejects can still count here.
                final FluidState fluid = xyz.levelr.m_6425_(xyz.pos);
                if (!fluid.m_76178_() && !Fluids.isNone(fluid.m_76152_()) && !Fluids.isGaseous(fluid.m_76152_())) {
                    is=true;
                }
            }
            
            return is;
        }
    }
    
    /**
     * Any liquid or any ice-like block.
     */
    @ParametersAreNonnullByDefault
    public static final class IsAnyLiquidOrAnyIce {
        
        /**
         * check uses only the captured state; present_check lets the liquid half read the level.
         */
        public static final Predicate<BlockXyz> check = xyz -> block(xyz.state);
        
        public static final Predicate<BlockXyz> present_check = xyz -> present(xyz);
        
        /**
         * Either a liquid by IsAnyLiquid.block or ice-like.
         */
        public static final boolean block(BlockState state) { return (Fluids.IsAnyLiquid.block(state) || ice_like(state)); }
        
        /**
         * Liquid is tested against the level, but ice only against the captured state.
         */
        public static final boolean present(BlockXyz xyz) { return (Fluids.IsAnyLiquid.present(xyz) || ice_like(xyz.state)); }
        
        /**
         * Vanilla ice blocks, anything tagged ice-like, or any IceBlock.
         */
        public static final boolean ice_like(BlockState state) {
            Block block = state.m_60734_();
            boolean is=false;
            // A fixed list of seven Blocks constants returns true before any tag lookup.
            if (is=(block==Blocks.f_50126_ || block==Blocks.f_50449_ || block==Blocks.f_50354_ || block==Blocks.f_50125_ 
                    || block==Blocks.f_50127_ || block==Blocks.f_152499_ 
                    || block==Blocks.f_50568_)) {
                return true;
            }
            
            // Otherwise membership in RID.Tags.ICE_LIKE, or being any IceBlock subclass, decides.
            is=state.m_204336_(RID.Tags.ICE_LIKE) || block instanceof IceBlock;
            return is;
        }
    }
    
    /**
     * Water or fluids with water-like temperature and viscosity.
     */
    @ParametersAreNonnullByDefault
    public static final class IsWaterLike {
        
        /**
         * check tests the captured state; present_check falls back to the level's fluid when that
         * fails.
         */
        public static final Predicate<BlockXyz> check = xyz -> block(xyz.state);
        
        public static final Predicate<BlockXyz> present_check = xyz -> present(xyz);
        
        /**
         * Bounds derived once, from vanilla water's FluidType, when the class initialises.
         */
        static final int _okTempLo,_okTempHi;
        static final int _maxVisco;
        
        static {
            final FluidType water = Fluids.water().m_5613_().getFluidType();
            // A window of ±20 around water's temperature, inclusive at both ends, so if water
            // reports 300 then 280 to 320 passes; viscosity must stay below four times water's.
            _okTempLo = water.getTemperature() - 20;
            _okTempHi = water.getTemperature() + 20;
            _maxVisco = water.getViscosity() * 4;
        }
        
        public static final boolean fluid(final @Nullable Fluid fluid) {
            boolean ok=false;
            // The vanilla water constants pass at once, skipping the temperature and viscosity
            // tests.
            if (IsWater.fluid(fluid)) {
                ok=true;  //water is ever water-like
            } else if (!Fluids.isNone(fluid)) {
                FluidType type=fluid.getFluidType();
                final int temp=type.getTemperature();
                // Other fluids must be non-gaseous, inside the temperature window and under the
                // viscosity cap, all three at once.
                ok=(!Fluids.isGaseous(fluid) && temp>=_okTempLo && temp<=_okTempHi
                    && type.getViscosity() < _maxVisco);
            }
            return ok;
        }
        
        public static final boolean fluid(final @Nullable FluidState fluid) {
            // Null states and states whose m_76178_() is true are rejected before the fluid test.
            return (fluid!=null && !fluid.m_76178_() && IsWaterLike.fluid(fluid.m_76152_()));
        }
        
        /**
         * Three-way answer: TRUE for materials in IsLikeLiquid.growthwater, FALSE for the lava,
         * air and bubble materials, and null when the material alone cannot decide.
         */
        public static final @Nullable Boolean material(net.minecraft.world.level.material.Material material) {
            if (IsLikeLiquid.growthwater.matches(material)) {
                return true;
            }
            if ((material==SharedGlue.Material_lava || material==SharedGlue.Material_air 
                    || material== SharedGlue.Material_bubbles)) {
                return false;   //lava or airlike
            }
            return null;
        }
        
        public static final boolean block(final BlockState state) {
            Boolean material = material(state.m_60767_());
            // A null from material() hands the decision to the state's fluid.
            return material!=null ? material : fluid(state.m_60819_());       
        }
        
        public static final boolean present(BlockXyz xyz) {
            // The captured state is tried first; only a false result reads the level's fluid at
            // xyz.pos.
            return (block(xyz.state) ? true : fluid(xyz.levelr.m_6425_(xyz.pos)));
        }
        
        public static final boolean potable_strict(final BlockState state) { 
            FluidState f=state.m_60819_();
            // The strict form needs m_76170_() true and membership in Tags.POTABLE_WATER.
            return (!f.m_76178_() && f.m_76170_() && f.m_205070_(Tags.POTABLE_WATER));
        }

        public static final boolean potable(final BlockState state) { 
            FluidState f=state.m_60819_();
            // The relaxed form also accepts fluids in the FluidTags constant that isWater uses,
            // but only when LibConfig.useTreatedWater() is false.
            return (!f.m_76178_() 
                    && f.m_76170_()
                    && (f.m_205070_(Tags.POTABLE_WATER) || (!LibConfig.useTreatedWater() && f.m_205070_(FluidTags.f_13131_))));
        }
        
    }
    
    
    /**
     * Material checker for liquid blocks matching a set of materials (or an optional fluid tag).
     */
    @ParametersAreNonnullByDefault
    public static class IsLikeLiquid implements Predicate<BlockXyz> {
        
        @Nullable private final String _liquid_tag;
        /**
         * matches compares materials by identity; the optional tag offers a shortcut that ignores
         * material.
         */
        private final Material[] _liquid_materials;
        
        /**
         * Shared instances, each holding a fixed material list; growthwater and fertilizer also
         * carry a tag name that RID.isIn checks.
         */
        public static final IsLikeLiquid simplewater = new IsLikeLiquid(SharedGlue.Material_water,Materials.potable_water);
        public static final IsLikeLiquid pinklywater = new IsLikeLiquid(Materials.pinkly_water);
        
        /**
         * IsWaterLike.material treats every material in this list as water-like.
         */
        public static final IsLikeLiquid growthwater = new IsLikeLiquid(GROWTH_WATER_FLUID_NAME,SharedGlue.Material_water,Materials.potable_water,Materials.fertilizer_water,Materials.pinkly_water);
        
        public static final IsLikeLiquid fertilizer = new IsLikeLiquid(FERTILITY_TEA_FLUID_NAME,Materials.fertilizer_water,Materials.pinkly_water);
        
        /**
         * Carries no tag, so it can match by material only.
         */
        public static final IsLikeLiquid sticky_goo = new IsLikeLiquid(Materials.liquid_slime,Materials.sticky_goo);
        
        public IsLikeLiquid(final String tag,Material... material) {
            this._liquid_tag=tag;
            this._liquid_materials = material;
        }
        
        /**
         * Tagless form; the tag shortcuts in apply are then skipped.
         */
        public IsLikeLiquid(Material... material) { this(null,material); }
        
        /**
         * Predicate entry point for BlockXyz; it tests only the captured state.
         */
        @Override
        public boolean apply(BlockXyz xyz) { return apply(xyz.state); }
        
        /**
         * Works out one material for the state, then checks it against the list. A LiquidBlock
         * keeps its own material, with the tag shortcut tried only when m_76170_() holds. An
         * IFluidBlock whose material fails m_76332_() can win by tag or map to water's material.
         * Other blocks keep a material that passes m_76332_(), or map to water's material when
         * IsWater.like accepts them.
         */
        public final boolean apply(final BlockState instate) {
            final String tag=_liquid_tag;
            Material material=null;
            if (instate!=null) {
                Block block=instate.m_60734_();
                Material instate_material=instate.m_60767_();
                if (block instanceof LiquidBlock) {
                    material=instate_material;
                    if (tag!=null && instate.m_60819_().m_76170_() && RID.isIn(instate.m_60819_().m_76152_(),tag)) {
                        return true;
                    }
                } else if (block instanceof IFluidBlock) {
                    material=instate_material;
                    if (!material.m_76332_()) {
                        Fluid fluid=((IFluidBlock)block).getFluid();
                        if (tag!=null && RID.isIn(fluid,tag)) {
                            return true;
                        }
                        // Maps a fluid block holding vanilla water onto SharedGlue.Material_water,
                        // so lists that name water match it.
                        if (IsWater.fluid(fluid)) {
                            material=SharedGlue.Material_water;
                        }
                    }
                } else if (instate_material.m_76332_()) {
                    material=instate_material;
                } else if (IsWater.like(instate)) {
                    material=SharedGlue.Material_water;  //map non-source into base class material
                }
            }
            // A null state or an unmapped block leaves material null, which matches treats as
            // false.
            return matches(material);
        }

        public final boolean matches(@Nullable Material material) {
            if (material!=null) {
                // A linear scan with identity comparison; an empty list never matches.
                for (Material valid : _liquid_materials) {
                    if (material==valid) {
                        return true;
                    }
                }
            }
            return false;
        }
        
    } //IsLikeLiquid
    
    public static final class IsLavaLike {
        
        public static final Predicate<BlockXyz> check = xyz -> block(xyz.state);
        
        /**
         * The lower bound is lava's temperature minus 20, computed at class initialisation; there
         * is no upper bound.
         */
        static final int _okTempLo = Fluids.lava().getFluidType().getTemperature() - 20;
        
        public static final boolean block(BlockState instate) {
            if (instate != null) {
                Material material = instate.m_60767_();
                if (material == SharedGlue.Material_lava) {
                    // Lava material is confirmed through IsAnyLiquid.block, which still applies
                    // its own liquid checks.
                    return IsAnyLiquid.block(instate);
                }
                // material() returns an autoboxed true, which is the cached Boolean.TRUE, so this
                // identity test works; water-like materials and air are rejected before the fluid
                // is read.
                if (Boolean.TRUE == IsWaterLike.material(material) || material == SharedGlue.Material_air) {
                    return false;   //avoiding junk quick
                }
                final FluidState fluid = instate.m_60819_();
                if (!fluid.m_76178_() && !Fluids.isNone(fluid.m_76152_())) {
                    FluidType type = fluid.m_76152_().getFluidType();
                    // Other fluids must be non-gaseous and at least _okTempLo hot.
                    return (!Fluids.isGaseous(fluid.m_76152_()) && type.getTemperature() >= _okTempLo);
                }
            }
            return false;
            
        }
        
        public static final boolean temperature(final Fluid fluid) {
            // Water is excluded outright, and lava or lava-named fluids pass. Because && binds
            // tighter than ||, any other non-gaseous fluid passes once its temperature reaches
            // _okTempLo. Null gives false.
            return (fluid != null && fluid != Fluids.water() && (fluid == Fluids.lava() || Fluids.isLava(fluid) || !Fluids.isGaseous(fluid) && fluid.getFluidType().getTemperature() >= _okTempLo));
        }
        
    }
    
    /**
     * Lava-like blocks, magma blocks, or anything tagged magma-like.
     */
    public static final class IsLavaOrMagma {
        
        public static final Predicate<BlockXyz> check = xyz -> block(xyz.state);
        
        /**
         * Extends the lava-like test with the Blocks constant checked through m_60713_ and with
         * the RID.Tags.MAGMA_LIKE tag; a null state is false.
         */
        public static final boolean block(BlockState state) { return (state!=null && (IsLavaLike.block(state) || state.m_60713_(Blocks.f_50450_) || state.m_204336_(RID.Tags.MAGMA_LIKE))); }
        
    }

} //Fluids

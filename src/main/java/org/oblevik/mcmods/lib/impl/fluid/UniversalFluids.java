/*
 * Builds and registers the library's shared fluids, and answers a few queries about them
 * afterwards. Each private builder creates one bucket item, usually a liquid block, a
 * FluidTypeBase, and the source and flowing fluids. It stores them in this class's static fields
 * and in the static fields of Fluids, and hands each piece to an IniRegistries autoregister call
 * under LibInfo.MOD_ID(). The pieces refer to one another only through suppliers, so each builder
 * can create the bucket and block before the fluids they name exist. makeFluids runs every
 * builder; the bucket list and the nullable bucket fields stay empty or null until it has run, and
 * the query methods below read them. countDropsPerBucket stands apart and turns an item stack's
 * fluid content into a drop count.
 */
package org.oblevik.mcmods.lib.impl.fluid;

import java.util.ArrayList;
import java.util.stream.Stream;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.Fluid;
import net.minecraftforge.common.SoundAction;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.ForgeFlowingFluid;
import net.minecraftforge.fluids.capability.IFluidHandlerItem;

import org.oblevik.mcmods.lib.Fluids;
import org.oblevik.mcmods.lib.IniRegistries;
import org.oblevik.mcmods.lib.ItemStacks;
import org.oblevik.mcmods.lib.LibConfig;
import org.oblevik.mcmods.lib.LibInfo;
import org.oblevik.mcmods.lib.Materials;
import org.oblevik.mcmods.lib.SharedGlue;
import org.oblevik.mcmods.lib.api.Color;
import org.oblevik.mcmods.lib.api.IBucketful;
import org.oblevik.mcmods.lib.api.IDrinkableFluid;
import org.oblevik.mcmods.lib.impl.item.BucketItemBase;

/**
 * Shared general purpose fluids and buckets present in base library mod.
 * <p>
 * Autoregistration of the fluids, fluid types, liquid blocks and buckets is
 * done here in the main library.
 * 
 * @see DrinkableFluid
 */
public class UniversalFluids {

    /**
     * Default properties to apply to new bucket.
     */
    static final Item.Properties bucketproperties() {
        // Passes 1 to the first builder call where the other overload passes its argument; both
        // pass the same Items constant to the second call. Each call builds a new Properties, so
        // no two buckets share one. Only honey and mooshroo stew use this overload.
        return new Item.Properties().m_41487_(1).m_41495_(Items.f_42446_);
    }

    /**
     * Overridden default properties to apply to new bucket.
     */
    static final Item.Properties bucketproperties(int stacksize) {
        // Callers pass 8 for the waters, milks, birch sap and seed oil, 4 for experience, ink and
        // luminescence, and 2 for tonic.
        return new Item.Properties().m_41487_(stacksize).m_41495_(Items.f_42446_);
    }

    /**
     * Default stylistic properties for a thick (aka viscous) fluid. The return
     * value is to allow chaining.
     */
    public static final ForgeFlowingFluid.Properties thick_fluid(ForgeFlowingFluid.Properties fluidproperties) {
        // The Forge builder setters change the given Properties in place and this returns that
        // same object. Honey and mooshroo stew apply it after .block and .bucket and before
        // building their source and flowing fluids, so both fluids are built from the thick
        // settings.
        return fluidproperties.slopeFindDistance(2)
                              .levelDecreasePerBlock(2)
                              .tickRate(20);
    } 

    /**
     * Calculate number of drops in the specified stack interpreted as an
     * equivilent number of buckets up to a caller-defined limit.
     * <p>
     * An available <code>IBucketful</code> will be used to determine the return
     * value as a first priority, then reasonable amounts will be calculated
     * from <code>IFluidHandler</code> and <code>BucketItem</code> specs if
     * used.
     * 
     * @param valueIfCant Value to return if stack is not a bucketful
     * 
     * @param MAX_DROPS_PER_BUCKET Optional limit on the calculated result
     *                             (ignored unless greater than 0)
     * 
     * @see IBucketful#getDropfuls(ItemStack)
     */
    public static final int countDropsPerBucket(ItemStack from, int valueIfCant, int MAX_DROPS_PER_BUCKET) {
        // Starts from valueIfCant, so any path that cannot work out an amount falls through with
        // it. Even this fallback still passes through the clamp at the end: valueIfCant 50 with a
        // limit of 32 returns 32.
        int dropfuls = valueIfCant;
        // A stack that SharedGlue.isDefined rejects skips all lookups and goes straight to the
        // clamp.
        if (SharedGlue.isDefined(from)) {
            Item fromitem = from.m_41720_();
            // IBucketful takes priority, even if the item also exposes a fluid handler. Its answer
            // is used as given, limited only by the clamp.
            if (fromitem instanceof IBucketful) {
                dropfuls = ((IBucketful)fromitem).getDropfuls(from);
            } else {
                // The handler is requested for the result of ItemStacks.copy1(from), not for from
                // itself. A null handler moves on to the BucketItem check.
                IFluidHandlerItem fH = ItemStacks.getFluidHandler(ItemStacks.copy1(from));
                if (fH != null) {
                    // Only a single-tank handler counts. With zero tanks or two or more, f is
                    // EMPTY and dropfuls stays valueIfCant. The BucketItem branch is not tried
                    // either, because a handler was found.
                    FluidStack f = (fH.getTanks()==1) ? fH.getFluidInTank(0) : FluidStack.EMPTY;
                    if (!f.isEmpty()) {
                        // The amount is capped at 1000 and then divided by 31 with integer
                        // division: 1000 gives 32, 2000 also gives 32, 250 gives 8, and 30 gives
                        // 0. So a non-empty tank holding under 31 returns 0, not valueIfCant.
                        dropfuls = Math.min(f.getAmount(), 1000)/31;
                    }
                } else if ((fromitem instanceof BucketItem) && (!Fluids.isNone(((BucketItem)fromitem).getFluid()))) {
                    // Reached only for a BucketItem without a fluid handler whose fluid is not
                    // none per Fluids.isNone. The 32 matches a full 1000 through the handler path
                    // (1000/31 = 32).
                    dropfuls = 32;
                }
            }
        }
        // A limit of 0 or below turns the clamp off. A limit of 20 turns 32 into 20, while a
        // result already below the limit is left alone.
        if ((MAX_DROPS_PER_BUCKET > 0) && (dropfuls > MAX_DROPS_PER_BUCKET)) {
            dropfuls = MAX_DROPS_PER_BUCKET;
        }
        return dropfuls;
    }

    //
    //LIQUID REACTION/INTERACTION SOUND EFFECTS
    //
    public static final SoundAction WATER_BUBBLE_POP = SoundAction.get("water_bubble_pop");
    /**
     * Both actions are fetched by name through Forge's SoundAction.get when the class initializes.
     * No code in this class plays either one.
     */
    public static final SoundAction WATER_DRIP = SoundAction.get("water_drip");

    //
    //FLUIDS AND BUCKETS
    //
    private static ArrayList<BucketItemBase> BUCKETS__ = new ArrayList<>(20);

    /**
     * Every builder calls addBucket right after registering its item. After makeFluids the list
     * therefore holds all fourteen buckets in makeFluids call order, not declaration order.
     * Nothing removes duplicates, so each further makeFluids call appends fourteen more; the
     * initial capacity of 20 is only a sizing hint.
     */
    private static final void addBucket(BucketItemBase bucket) {
        BUCKETS__.add(bucket);
    }

    public static final Stream<BucketItemBase> buckets() {
        // Streams the live list, so before makeFluids it is empty, and its order is the order in
        // which the builders ran.
        return BUCKETS__.stream();
    }

    //
    //      POTABLE WATER
    //
    public static FluidTypeBase POTABLE_WATER_TYPE;
    public @Nullable static WarmableBucketItem POTABLE_WATER_BUCKET;
    static LiquidBlock POTABLE_WATER_BLOCK;

    /**
     * Every builder follows the same order: bucket, then block, then fluid type, then one
     * ForgeFlowingFluid.Properties, then source and flowing fluids, each registered as soon as it
     * is made. A lambda such as () -> Fluids.POTABLE_WATER reads the static field when it is
     * called, not when it is created. That is why the bucket and block can be built first; any of
     * these suppliers called before the fluid assignment below would return null.
     */
    private static final void makePotableWater() {
        final ResourceLocation still = LibInfo.r("fluids/fluid_potable_water_still");
        final ResourceLocation flowing = LibInfo.r("fluids/fluid_potable_water_flowing");
        final String rid = LibInfo.rstring("potable_water");
        POTABLE_WATER_BUCKET = new WarmableBucketItem("potable_water_bucket",
                        () -> Fluids.POTABLE_WATER, bucketproperties(8));
        // Set before the bucket is registered; no other bucket in this class gets this flag.
        POTABLE_WATER_BUCKET._natural_coolant = true;
        IniRegistries.autoregisterItem(LibInfo.MOD_ID(), POTABLE_WATER_BUCKET, POTABLE_WATER_BUCKET.oid());
        addBucket(POTABLE_WATER_BUCKET);
        // Potable water uses Materials.potable_water here, whereas dirty water's block uses
        // SharedGlue.Material_water.
        POTABLE_WATER_BLOCK = new LiquidBlock(() -> Fluids.POTABLE_WATER,
                        BlockBehaviour.Properties.m_60939_(Materials.potable_water).m_60910_().m_60978_(100.0f).m_222994_());
        IniRegistries.autoregisterFluidBlock(LibInfo.MOD_ID(), POTABLE_WATER_BLOCK, LibInfo.rstring("liquid_potable_water_block"));
        // The same rid string identifies both the fluid type and the source fluid, with the fluid
        // tag given as the string "forge:potable_water".
        POTABLE_WATER_TYPE = new FluidTypeBase(rid, FluidTypeBase.waterlike(still, flowing)
                                               .tag("forge:potable_water")
                                               .flatColor(Color.fluidColor(4159204)));
        IniRegistries.autoregisterFluidType(LibInfo.MOD_ID(), POTABLE_WATER_TYPE, rid);
        // One Properties instance carries the suppliers for type, source, flowing, block and
        // bucket, and both fluids below are built from it.
        final ForgeFlowingFluid.Properties fluidproperties = new ForgeFlowingFluid.Properties(() -> POTABLE_WATER_TYPE,
                        () -> Fluids.POTABLE_WATER, () -> Fluids.FLOWING_POTABLE_WATER)
                                .block(() -> POTABLE_WATER_BLOCK).bucket(() -> POTABLE_WATER_BUCKET);
        // The source is a PotableWaterSource, unlike dirty water's WaterSource, while the flowing
        // fluid is the same WaterFlowing class in both builders.
        Fluids.POTABLE_WATER = new DrinkableFluid.PotableWaterSource(() -> IDrinkableFluid.CLEANWATER_BUCKET, fluidproperties);
        Fluids.FLOWING_POTABLE_WATER = new DrinkableFluid.WaterFlowing(() -> IDrinkableFluid.CLEANWATER_BUCKET, fluidproperties);
        IniRegistries.autoregisterFluid(LibInfo.MOD_ID(), Fluids.POTABLE_WATER, rid);
        // Flowing fluids are registered under a plain string such as "flowing_potable_water",
        // while sources use the LibInfo.rstring result; every builder does the same.
        IniRegistries.autoregisterFluid(LibInfo.MOD_ID(), Fluids.FLOWING_POTABLE_WATER, "flowing_potable_water");
    }

    //
    //      DIRTY WATER
    //
    public static FluidTypeBase DIRTY_WATER_TYPE;
    public @Nullable static DrinkableBucketItem DIRTY_WATER_BUCKET;
    static LiquidBlock DIRTY_WATER_BLOCK;

    /**
     * Shaped like makePotableWater with these differences: the bucket is a DrinkableBucketItem, so
     * warmableBuckets never returns it, no coolant flag is set, the tag is a FluidTags constant
     * rather than a string, and the source is a WaterSource.
     */
    private static final void makeDirtyWater() {
        final ResourceLocation still = LibInfo.r("fluids/fluid_dirty_water_still");
        final ResourceLocation flowing = LibInfo.r("fluids/fluid_dirty_water_flowing");
        final String rid = LibInfo.rstring("dirty_water");
        DIRTY_WATER_BUCKET = new DrinkableBucketItem("dirty_water_bucket",
                      () -> Fluids.DIRTY_WATER, bucketproperties(8));
        IniRegistries.autoregisterItem(LibInfo.MOD_ID(), DIRTY_WATER_BUCKET, DIRTY_WATER_BUCKET.oid());
        addBucket(DIRTY_WATER_BUCKET);
        DIRTY_WATER_BLOCK = new LiquidBlock(() -> Fluids.DIRTY_WATER,
                        BlockBehaviour.Properties.m_60939_(SharedGlue.Material_water).m_60910_().m_60978_(100.0f).m_222994_());
        IniRegistries.autoregisterFluidBlock(LibInfo.MOD_ID(), DIRTY_WATER_BLOCK, LibInfo.rstring("liquid_dirty_water_block"));
        DIRTY_WATER_TYPE = new FluidTypeBase(rid, FluidTypeBase.waterlike(still, flowing)
                                             .tag(FluidTags.f_13131_)
                                             .flatColor(Color.fluidColor(9077358)));
        IniRegistries.autoregisterFluidType(LibInfo.MOD_ID(), DIRTY_WATER_TYPE, rid);
        final ForgeFlowingFluid.Properties fluidproperties = new ForgeFlowingFluid.Properties(() -> DIRTY_WATER_TYPE,
                        () -> Fluids.DIRTY_WATER, () -> Fluids.FLOWING_DIRTY_WATER)
                                .block(() -> DIRTY_WATER_BLOCK).bucket(() -> DIRTY_WATER_BUCKET);
        Fluids.DIRTY_WATER = new DrinkableFluid.WaterSource(() -> IDrinkableFluid.DIRTYWATER_BUCKET, fluidproperties);
        Fluids.FLOWING_DIRTY_WATER = new DrinkableFluid.WaterFlowing(() -> IDrinkableFluid.DIRTYWATER_BUCKET, fluidproperties);
        IniRegistries.autoregisterFluid(LibInfo.MOD_ID(), Fluids.DIRTY_WATER, rid);
        IniRegistries.autoregisterFluid(LibInfo.MOD_ID(), Fluids.FLOWING_DIRTY_WATER, "flowing_dirty_water");
    }

    //
    //      COW MILK
    //
    public static FluidTypeBase COWMILK_TYPE;
    public @Nullable static WarmableBucketItem COWMILK_BUCKET;
    static LiquidBlock COWMILK_BLOCK;

    /**
     * Uses the milklike type template and the plain DrinkableFluid Source and Flowing classes. The
     * type is registered under COWMILK_TYPE.resourceid() rather than rid, as are the other milk
     * types and seed oil.
     */
    private static final void makeMilk() {
        final ResourceLocation still = LibInfo.r("fluids/fluid_milk_still");
        final ResourceLocation flowing = LibInfo.r("fluids/fluid_milk_flowing");
        final String rid = LibInfo.rstring("milk");
        COWMILK_BUCKET = new WarmableBucketItem("cowmilk_bucket", () -> Fluids.MILK, bucketproperties(8));
        IniRegistries.autoregisterItem(LibInfo.MOD_ID(), COWMILK_BUCKET, COWMILK_BUCKET.oid());
        addBucket(COWMILK_BUCKET);
        COWMILK_BLOCK = new LiquidBlock(() -> Fluids.MILK,
                        BlockBehaviour.Properties.m_60939_(Materials.milk).m_60910_().m_60978_(100.0f).m_222994_());
        IniRegistries.autoregisterFluidBlock(LibInfo.MOD_ID(), COWMILK_BLOCK, LibInfo.rstring("liquid_milk_block"));
        COWMILK_TYPE = new FluidTypeBase(rid, FluidTypeBase.milklike(still, flowing)
                                             .tag("forge:milk"));
        IniRegistries.autoregisterFluidType(LibInfo.MOD_ID(), COWMILK_TYPE, COWMILK_TYPE.resourceid());
        final ForgeFlowingFluid.Properties fluidproperties = new ForgeFlowingFluid.Properties(() -> COWMILK_TYPE,
                () -> Fluids.MILK, () -> Fluids.FLOWING_MILK).block(() -> COWMILK_BLOCK).bucket(() -> COWMILK_BUCKET);
        Fluids.MILK = new DrinkableFluid.Source(() -> IDrinkableFluid.MILKMILK_BUCKET, fluidproperties);
        Fluids.FLOWING_MILK = new DrinkableFluid.Flowing(() -> IDrinkableFluid.MILKMILK_BUCKET, fluidproperties);
        IniRegistries.autoregisterFluid(LibInfo.MOD_ID(), Fluids.MILK, rid);
        IniRegistries.autoregisterFluid(LibInfo.MOD_ID(), Fluids.FLOWING_MILK, "flowing_milk");
    }

    //
    //      OAT MILK
    //
    public static FluidTypeBase OATMILK_TYPE;
    public @Nullable static WarmableBucketItem OATMILK_BUCKET;
    static LiquidBlock OATMILK_BLOCK;

    /**
     * Unlike the other milks, oat milk's type gets neither a "forge:milk" tag nor a flatColor, and
     * it uses the plantmilk textures.
     */
    private static final void makeOatMilk() {
        final ResourceLocation still = LibInfo.r("fluids/fluid_plantmilk_still");
        final ResourceLocation flowing = LibInfo.r("fluids/fluid_plantmilk_flowing");
        final String rid = LibInfo.rstring("oatmilk");
        OATMILK_BUCKET = new WarmableBucketItem("oatmilk_bucket", () -> Fluids.OATMILK, bucketproperties(8));
        IniRegistries.autoregisterItem(LibInfo.MOD_ID(), OATMILK_BUCKET, OATMILK_BUCKET.oid());
        addBucket(OATMILK_BUCKET);
        OATMILK_BLOCK = new LiquidBlock(() -> Fluids.OATMILK,
                        BlockBehaviour.Properties.m_60939_(Materials.milk).m_60910_().m_60978_(100.0f).m_222994_());
        IniRegistries.autoregisterFluidBlock(LibInfo.MOD_ID(), OATMILK_BLOCK, LibInfo.rstring("liquid_oatmilk_block"));
        OATMILK_TYPE = new FluidTypeBase(rid, FluidTypeBase.milklike(still, flowing));
        IniRegistries.autoregisterFluidType(LibInfo.MOD_ID(), OATMILK_TYPE, OATMILK_TYPE.resourceid());
        final ForgeFlowingFluid.Properties fluidproperties = new ForgeFlowingFluid.Properties(() -> OATMILK_TYPE,
                () -> Fluids.OATMILK, () -> Fluids.FLOWING_OATMILK).block(() -> OATMILK_BLOCK).bucket(() -> OATMILK_BUCKET);
        Fluids.OATMILK = new DrinkableFluid.Source(() -> IDrinkableFluid.OATMILK_BUCKET, fluidproperties);
        Fluids.FLOWING_OATMILK = new DrinkableFluid.Flowing(() -> IDrinkableFluid.OATMILK_BUCKET, fluidproperties);
        IniRegistries.autoregisterFluid(LibInfo.MOD_ID(), Fluids.OATMILK, rid);
        IniRegistries.autoregisterFluid(LibInfo.MOD_ID(), Fluids.FLOWING_OATMILK, "flowing_oatmilk");
    }

    //
    //      SHEEP MILK
    //
    public static FluidTypeBase SHEEP_MILK_TYPE;
    public @Nullable static WarmableBucketItem SHEEP_MILK_BUCKET;
    static LiquidBlock SHEEP_MILK_BLOCK;

    /**
     * Sheep milk and goat milk share texture locations, tag and color value; they differ only in
     * ids, fields and IDrinkableFluid bucket constants.
     */
    private static final void makeSheepMilk() {
        final ResourceLocation still = LibInfo.r("fluids/fluid_animal_milk_still");
        final ResourceLocation flowing = LibInfo.r("fluids/fluid_animal_milk_flowing");
        final String rid = LibInfo.rstring("sheep_milk");
        SHEEP_MILK_BUCKET = new WarmableBucketItem("sheep_milk_bucket", 
                        () -> Fluids.SHEEP_MILK, bucketproperties(8));
        IniRegistries.autoregisterItem(LibInfo.MOD_ID(), SHEEP_MILK_BUCKET, SHEEP_MILK_BUCKET.oid());
        addBucket(SHEEP_MILK_BUCKET);
        SHEEP_MILK_BLOCK = new LiquidBlock(() -> Fluids.SHEEP_MILK,
                        BlockBehaviour.Properties.m_60939_(Materials.milk).m_60910_().m_60978_(100.0f).m_222994_());
        IniRegistries.autoregisterFluidBlock(LibInfo.MOD_ID(), SHEEP_MILK_BLOCK, LibInfo.rstring("liquid_sheep_milk_block"));
        SHEEP_MILK_TYPE = new FluidTypeBase(rid, FluidTypeBase.milklike(still, flowing)
                                            .tag("forge:milk").flatColor(Color.fluidColor(16777191)));
        IniRegistries.autoregisterFluidType(LibInfo.MOD_ID(), SHEEP_MILK_TYPE, SHEEP_MILK_TYPE.resourceid());
        final ForgeFlowingFluid.Properties fluidproperties = new ForgeFlowingFluid.Properties(() -> SHEEP_MILK_TYPE,
                        () -> Fluids.SHEEP_MILK, () -> Fluids.FLOWING_SHEEP_MILK).block(() -> SHEEP_MILK_BLOCK).bucket(() -> SHEEP_MILK_BUCKET);
        Fluids.SHEEP_MILK = new DrinkableFluid.Source(() -> IDrinkableFluid.SHEEPMILK_BUCKET, fluidproperties);
        Fluids.FLOWING_SHEEP_MILK = new DrinkableFluid.Flowing(() -> IDrinkableFluid.SHEEPMILK_BUCKET, fluidproperties);
        IniRegistries.autoregisterFluid(LibInfo.MOD_ID(), Fluids.SHEEP_MILK, rid);
        IniRegistries.autoregisterFluid(LibInfo.MOD_ID(), Fluids.FLOWING_SHEEP_MILK, "flowing_sheep_milk");
    }

    //
    //      GOAT MILK
    //
    public static FluidTypeBase GOAT_MILK_TYPE;
    public @Nullable static WarmableBucketItem GOAT_MILK_BUCKET;
    static LiquidBlock GOAT_MILK_BLOCK;

    /**
     * Same shape as makeSheepMilk; see there for what the two share.
     */
    private static final void makeGoatMilk() {
        final ResourceLocation still = LibInfo.r("fluids/fluid_animal_milk_still");
        final ResourceLocation flowing = LibInfo.r("fluids/fluid_animal_milk_flowing");
        final String rid = LibInfo.rstring("goat_milk");
        GOAT_MILK_BUCKET = new WarmableBucketItem("goat_milk_bucket",
                                                  () -> Fluids.GOAT_MILK, bucketproperties(8));        
        IniRegistries.autoregisterItem(LibInfo.MOD_ID(), GOAT_MILK_BUCKET, GOAT_MILK_BUCKET.oid());
        addBucket(GOAT_MILK_BUCKET);
        GOAT_MILK_BLOCK = new LiquidBlock(() -> Fluids.GOAT_MILK,
                        BlockBehaviour.Properties.m_60939_(Materials.milk).m_60910_().m_60978_(100.0f).m_222994_());
        IniRegistries.autoregisterFluidBlock(LibInfo.MOD_ID(), GOAT_MILK_BLOCK, LibInfo.rstring("liquid_goat_milk_block"));
        GOAT_MILK_TYPE = new FluidTypeBase(rid, FluidTypeBase.milklike(still, flowing)
                                           .tag("forge:milk").flatColor(Color.fluidColor(16777191)));
        IniRegistries.autoregisterFluidType(LibInfo.MOD_ID(), GOAT_MILK_TYPE, GOAT_MILK_TYPE.resourceid());
        final ForgeFlowingFluid.Properties fluidproperties = new ForgeFlowingFluid.Properties(() -> GOAT_MILK_TYPE,
                        () -> Fluids.GOAT_MILK, () -> Fluids.FLOWING_GOAT_MILK).block(() -> GOAT_MILK_BLOCK).bucket(() -> GOAT_MILK_BUCKET);
        Fluids.GOAT_MILK = new DrinkableFluid.Source(() -> IDrinkableFluid.GOATMILK_BUCKET, fluidproperties);
        Fluids.FLOWING_GOAT_MILK = new DrinkableFluid.Flowing(() -> IDrinkableFluid.GOATMILK_BUCKET, fluidproperties);
        IniRegistries.autoregisterFluid(LibInfo.MOD_ID(), Fluids.GOAT_MILK, rid);
        IniRegistries.autoregisterFluid(LibInfo.MOD_ID(), Fluids.FLOWING_GOAT_MILK, "flowing_goat_milk");
    }

    //
    //      LIQUID EXPERIENCE
    //
    public static FluidTypeBase LIQUID_XP_TYPE;
    public @Nullable static DrinkableBucketItem LIQUID_XP_BUCKET;
    static LiquidBlock LIQUID_XP_BLOCK;

    /**
     * Builds from the thickgeneral template with the two numbers 1400 and 1250 plus lightLevel 8,
     * but the Properties do not go through thick_fluid. The bucket is a DrinkableBucketItem given
     * 4 by bucketproperties.
     */
    private static final void makeLiquidXp() {
        final ResourceLocation still = LibInfo.r("fluids/fluid_xp_still");
        final ResourceLocation flowing = LibInfo.r("fluids/fluid_xp_flowing");
        final String rid = LibInfo.rstring("experience");
        LIQUID_XP_BUCKET = new DrinkableBucketItem("experience_bucket", () -> Fluids.EXPERIENCE, bucketproperties(4));
        {   LIQUID_XP_BUCKET.initDropfuls(16);
        }
        IniRegistries.autoregisterItem(LibInfo.MOD_ID(), LIQUID_XP_BUCKET, LIQUID_XP_BUCKET.oid());
        addBucket(LIQUID_XP_BUCKET);
        LIQUID_XP_BLOCK = new LiquidBlock(() -> Fluids.EXPERIENCE,
                        BlockBehaviour.Properties.m_60939_(Materials.liquid_xp).m_60910_().m_60978_(100.0f).m_222994_());
        IniRegistries.autoregisterFluidBlock(LibInfo.MOD_ID(), LIQUID_XP_BLOCK, LibInfo.rstring("liquid_xp_block"));
        LIQUID_XP_TYPE = new FluidTypeBase(rid, FluidTypeBase.thickgeneral(still, flowing, 1400, 1250)
                                           .tag("forge:experience")
                                           .flatColor(Color.fluidColor(11665166))
                                           .lightLevel(8));
        IniRegistries.autoregisterFluidType(LibInfo.MOD_ID(), LIQUID_XP_TYPE, rid);
        final ForgeFlowingFluid.Properties fluidproperties = new ForgeFlowingFluid.Properties(() -> LIQUID_XP_TYPE,
                () -> Fluids.EXPERIENCE, () -> Fluids.FLOWING_EXPERIENCE).block(() -> LIQUID_XP_BLOCK).bucket(() -> LIQUID_XP_BUCKET);
        Fluids.EXPERIENCE = new DrinkableFluid.Source(() -> IDrinkableFluid.XP_BUCKET, fluidproperties);
        Fluids.FLOWING_EXPERIENCE = new DrinkableFluid.Flowing(() -> IDrinkableFluid.XP_BUCKET, fluidproperties);
        IniRegistries.autoregisterFluid(LibInfo.MOD_ID(), Fluids.EXPERIENCE, rid);
        IniRegistries.autoregisterFluid(LibInfo.MOD_ID(), Fluids.FLOWING_EXPERIENCE, "flowing_experience");
    }

    //
    //      PLANT TONIC
    //
    public static FluidTypeBase TONIC_TYPE;
    public @Nullable static DrinkableBucketItem TONIC_BUCKET;

    /**
     * Tonic has no LiquidBlock and its type is marked cantPlace. The Properties name Fluids.TONIC
     * as both still and flowing and set no .block, so only one fluid, a
     * DrinkableFluid.Nonplaceable, is built and registered. The TonicBucketItem is stored in a
     * DrinkableBucketItem field and given 20 dropfuls.
     */
    private static final void makeTonic() {
        final ResourceLocation still = LibInfo.r("fluids/fluid_tonic_still");
        final ResourceLocation flowing = LibInfo.r("fluids/fluid_tonic_flowing");
        final String rid = LibInfo.rstring("tonic");
        TONIC_BUCKET = new TonicBucketItem("tonic_bucket", () -> Fluids.TONIC, bucketproperties(2));
        {   TONIC_BUCKET.initDropfuls(20);
        }
        IniRegistries.autoregisterItem(LibInfo.MOD_ID(), TONIC_BUCKET, TONIC_BUCKET.oid());
        addBucket(TONIC_BUCKET);
        TONIC_TYPE = new FluidTypeBase(rid, FluidTypeBase.general(still, flowing)
                                       .cantPlace().copyTag("*", (bucket_, fluid_) -> {
                                                                    Fluids.migrateTag(fluid_, "Fortified", bucket_, SharedGlue.NBT_TONIC_FORTIFIED, false);
                                                                    Fluids.migrateTag(fluid_, "Hidden", bucket_, SharedGlue.NBT_TONIC_HIDDEN, false);
                                                                    Fluids.migrateTag(fluid_, "LightPlus", bucket_, SharedGlue.NBT_TONIC_LIGHTLEVEL, false);
                                       }).tag("forge:potion").flatColor(Color.fluidColor(3694022), true));
        IniRegistries.autoregisterFluidType(LibInfo.MOD_ID(), TONIC_TYPE, rid);
        ForgeFlowingFluid.Properties fluidproperties = new ForgeFlowingFluid.Properties(() -> TONIC_TYPE,
                () -> Fluids.TONIC, () -> Fluids.TONIC).bucket(() -> TONIC_BUCKET);
        Fluids.TONIC = new DrinkableFluid.Nonplaceable(() -> IDrinkableFluid.TONIC_BUCKET, fluidproperties);
        IniRegistries.autoregisterFluid(LibInfo.MOD_ID(), Fluids.TONIC, rid);
    }

    //
    //      BIRCH SAP
    //
    @Nullable public static DrinkableBucketItem BIRCH_SAP_BUCKET = null;
    static LiquidBlock BIRCH_SAP_BLOCK;
    public static FluidTypeBase BIRCH_SAP_TYPE;

    /**
     * The explicit null on BIRCH_SAP_BUCKET matches the default every other static field already
     * gets. Birch sap uses the general template with viscosity 1500 and density 1050 set on the
     * type, and 20 dropfuls.
     */
    private static final void makeBirchSap() {
        final ResourceLocation still = LibInfo.r("fluids/fluid_birch_sap_still");
        final ResourceLocation flowing = LibInfo.r("fluids/fluid_birch_sap_flowing");
        final String rid = LibInfo.rstring("birch_sap");
        BIRCH_SAP_BUCKET = new DrinkableBucketItem("birch_sap_bucket", () -> Fluids.BIRCH_SAP,
            bucketproperties(8));
        {   BIRCH_SAP_BUCKET.initDropfuls(20);
        }
        IniRegistries.autoregisterItem(LibInfo.MOD_ID(), BIRCH_SAP_BUCKET, BIRCH_SAP_BUCKET.oid());
        addBucket(BIRCH_SAP_BUCKET);
        BIRCH_SAP_BLOCK = new LiquidBlock(() -> Fluids.BIRCH_SAP,
                        BlockBehaviour.Properties.m_60939_(Materials.sticky_goo).m_60910_().m_60978_(100.0f).m_222994_());
        IniRegistries.autoregisterFluidBlock(LibInfo.MOD_ID(), BIRCH_SAP_BLOCK, LibInfo.rstring("liquid_birch_sap_block"));
        BIRCH_SAP_TYPE = new FluidTypeBase(rid, FluidTypeBase.general(still, flowing)
                                           .flatColor(Color.fluidColor(12897706))
                                           .viscosity(1500).density(1050));
        IniRegistries.autoregisterFluidType(LibInfo.MOD_ID(), BIRCH_SAP_TYPE, rid);
        final ForgeFlowingFluid.Properties fluidproperties = new ForgeFlowingFluid.Properties(() -> BIRCH_SAP_TYPE,
                        () -> Fluids.BIRCH_SAP, () -> Fluids.FLOWING_BIRCH_SAP).block(() -> BIRCH_SAP_BLOCK).bucket(() -> BIRCH_SAP_BUCKET);
        Fluids.BIRCH_SAP = new DrinkableFluid.Source(() -> IDrinkableFluid.BIRCH_SAP_BUCKET, fluidproperties);
        Fluids.FLOWING_BIRCH_SAP = new DrinkableFluid.Flowing(() -> IDrinkableFluid.BIRCH_SAP_BUCKET, fluidproperties);
        IniRegistries.autoregisterFluid(LibInfo.MOD_ID(), Fluids.BIRCH_SAP, rid);
        IniRegistries.autoregisterFluid(LibInfo.MOD_ID(), Fluids.FLOWING_BIRCH_SAP, "flowing_birch_sap");
    }

    //
    //      HONEY
    //
    public static FluidTypeBase HONEY_TYPE;
    public @Nullable static WarmableBucketItem HONEY_BUCKET;
    static LiquidBlock LIQUID_HONEY_BLOCK;

    /**
     * Honey's block is an EffectApplyingLiquidBlock whose callback receives a position and an
     * entity. Its bucket comes from the no-argument bucketproperties overload and is given 16
     * dropfuls.
     */
    private static final void makeHoney() {
        final ResourceLocation still = LibInfo.r("fluids/fluid_honey_still");
        final ResourceLocation flowing = LibInfo.r("fluids/fluid_honey_flowing");
        final String rid = LibInfo.rstring("honey");
        HONEY_BUCKET = new WarmableBucketItem("honey_bucket", () -> Fluids.HONEY, bucketproperties());
        {   HONEY_BUCKET.initDropfuls(16);
        }
        IniRegistries.autoregisterItem(LibInfo.MOD_ID(), HONEY_BUCKET, HONEY_BUCKET.oid());
        addBucket(HONEY_BUCKET);
        LIQUID_HONEY_BLOCK = new EffectApplyingLiquidBlock(() -> Fluids.HONEY,
                        BlockBehaviour.Properties.m_60939_(Materials.sticky_goo).m_60910_().m_60978_(100.0f).m_222994_(),
                        (xyz,ent) -> {
                            // The LibConfig check comes first, so when side effects are off for
                            // this bucket neither the slowing nor the potion effect is applied.
                            if (LibConfig.noSideEffects(HONEY_BUCKET,"collide")) return;
                            EffectApplyingLiquidBlock.slowMovementEffect(ent);
                            // Unlike ink and luminescence, only entities passing
                            // SharedGlue.isaPlayerOrFriendly get the effect. The cast below throws
                            // ClassCastException for any entity that passes this check but is not
                            // a LivingEntity.
                            if (SharedGlue.isaPlayerOrFriendly(ent)) {
                                EffectApplyingLiquidBlock.addPotionEffect(((LivingEntity)ent), MobEffects.f_19605_, 0, 15, false);
                            }
                        });
        IniRegistries.autoregisterFluidBlock(LibInfo.MOD_ID(), LIQUID_HONEY_BLOCK, LibInfo.rstring("liquid_honey_block"));
        // copyInstructions appears only on honey's type; thickgeneral gets 1400 and 1400 here.
        HONEY_TYPE = new FluidTypeBase(rid, FluidTypeBase.thickgeneral(still, flowing, 1400, 1400)
                                       .copyInstructions().tag("forge:honey")
                                       .flatColor(Color.fluidColor(13607429)).lightLevel(1));
        IniRegistries.autoregisterFluidType(LibInfo.MOD_ID(), HONEY_TYPE, rid);
        ForgeFlowingFluid.Properties fluidproperties = new ForgeFlowingFluid.Properties(() -> HONEY_TYPE,
                        () -> Fluids.HONEY, () -> Fluids.FLOWING_HONEY).block(() -> LIQUID_HONEY_BLOCK).bucket(() -> HONEY_BUCKET);
        // Must run before the source and flowing fluids below are built, since both receive this
        // same Properties.
        fluidproperties = thick_fluid(fluidproperties);
        Fluids.HONEY = new DrinkableFluid.Source(() -> IDrinkableFluid.HONEY_BUCKET, fluidproperties);
        Fluids.FLOWING_HONEY = new DrinkableFluid.Flowing(() -> IDrinkableFluid.HONEY_BUCKET, fluidproperties);
        IniRegistries.autoregisterFluid(LibInfo.MOD_ID(), Fluids.HONEY, rid);
        IniRegistries.autoregisterFluid(LibInfo.MOD_ID(), Fluids.FLOWING_HONEY, "flowing_honey");
    }

    //
    //      SEEDOIL
    //
    public static FluidTypeBase SEEDOIL_TYPE;
    public @Nullable static BucketItemBase SEEDOIL_BUCKET;
    static LiquidBlock SEEDOIL_BLOCK;

    /**
     * Seed oil uses a plain BucketItemBase and the plain ForgeFlowingFluid Source and Flowing,
     * with no drinkable class. It is still listed by translucentBlocks.
     */
    private static final void makeSeedoil() {
        final ResourceLocation still = LibInfo.r("fluids/fluid_seedoil_still");
        final ResourceLocation flowing = LibInfo.r("fluids/fluid_seedoil_flowing");
        final String rid = LibInfo.rstring("seedoil");
        SEEDOIL_BUCKET = new BucketItemBase("seedoil_bucket", () -> Fluids.SEEDOIL, bucketproperties(8));
        IniRegistries.autoregisterItem(LibInfo.MOD_ID(), SEEDOIL_BUCKET, SEEDOIL_BUCKET.oid());
        addBucket(SEEDOIL_BUCKET);
        SEEDOIL_BLOCK = new LiquidBlock(() -> Fluids.SEEDOIL,
                        BlockBehaviour.Properties.m_60939_(Materials.sticky_goo).m_60910_().m_60978_(100.0f).m_222994_());
        IniRegistries.autoregisterFluidBlock(LibInfo.MOD_ID(), SEEDOIL_BLOCK, LibInfo.rstring("liquid_seedoil_block"));
        SEEDOIL_TYPE = new FluidTypeBase(rid, FluidTypeBase.general(still, flowing)
                                         .flatColor(Color.fluidColor(11708802)).viscosity(1250).density(1250));
        IniRegistries.autoregisterFluidType(LibInfo.MOD_ID(), SEEDOIL_TYPE, SEEDOIL_TYPE.resourceid());
        final ForgeFlowingFluid.Properties fluidproperties = new ForgeFlowingFluid.Properties(() -> SEEDOIL_TYPE,
                        () -> Fluids.SEEDOIL, () -> Fluids.FLOWING_SEEDOIL).block(() -> SEEDOIL_BLOCK).bucket(() -> SEEDOIL_BUCKET);
        Fluids.SEEDOIL = new ForgeFlowingFluid.Source(fluidproperties);
        Fluids.FLOWING_SEEDOIL = new ForgeFlowingFluid.Flowing(fluidproperties);
        IniRegistries.autoregisterFluid(LibInfo.MOD_ID(), Fluids.SEEDOIL, rid);
        IniRegistries.autoregisterFluid(LibInfo.MOD_ID(), Fluids.FLOWING_SEEDOIL, "flowing_seedoil");
    }

    //
    //      INK
    //
    public static FluidTypeBase SQUIDINK_TYPE;
    public @Nullable static BucketItemBase SQUIDINK_BUCKET;
    static LiquidBlock SQUIDINK_BLOCK;

    /**
     * Ink's collision effect reaches any LivingEntity, not only players or friendly entities as
     * with honey. The type is set to float boats, not be swimmable in and drown, the same as
     * luminescence.
     */
    private static final void makeSquidInk() {
        final ResourceLocation still = LibInfo.r("fluids/fluid_squidink_still");
        final ResourceLocation flowing = LibInfo.r("fluids/fluid_squidink_flowing");
        final String rid = LibInfo.rstring("squidink");
        SQUIDINK_BUCKET = new BucketItemBase("squidink_bucket", () -> Fluids.SQUIDINK, bucketproperties(4));
        IniRegistries.autoregisterItem(LibInfo.MOD_ID(), SQUIDINK_BUCKET, SQUIDINK_BUCKET.oid());
        addBucket(SQUIDINK_BUCKET);
        SQUIDINK_BLOCK = new EffectApplyingLiquidBlock(() -> Fluids.SQUIDINK,
                        BlockBehaviour.Properties.m_60939_(Materials.squid_ink).m_60910_().m_60978_(100.0f).m_222994_(),
                        (xyz,ent) -> {
                            // Checked against SQUIDINK_BUCKET, so the config switch is looked up
                            // per fluid through its bucket.
                            if (LibConfig.noSideEffects(SQUIDINK_BUCKET,"collide")) return;
                            EffectApplyingLiquidBlock.slowMovementEffect(ent);
                            if (ent instanceof LivingEntity) {
                                EffectApplyingLiquidBlock.addPotionEffect(((LivingEntity)ent), MobEffects.f_19610_, 0, 15, false);
                            }
                        });
        IniRegistries.autoregisterFluidBlock(LibInfo.MOD_ID(), SQUIDINK_BLOCK, LibInfo.rstring("liquid_squidink_block"));
        SQUIDINK_TYPE = new FluidTypeBase(rid, FluidTypeBase.general(still, flowing)
                                          .flatColor(Color.fluidColor(196881)).viscosity(1200).density(1200)
                                          .boatsFloat(true).swimmableIn(false).drowns(true));
        IniRegistries.autoregisterFluidType(LibInfo.MOD_ID(), SQUIDINK_TYPE, rid);
        final ForgeFlowingFluid.Properties fluidproperties = new ForgeFlowingFluid.Properties(() -> SQUIDINK_TYPE,
                        () -> Fluids.SQUIDINK, () -> Fluids.FLOWING_SQUIDINK).block(() -> SQUIDINK_BLOCK).bucket(() -> SQUIDINK_BUCKET);
        Fluids.SQUIDINK = new ForgeFlowingFluid.Source(fluidproperties);
        Fluids.FLOWING_SQUIDINK = new ForgeFlowingFluid.Flowing(fluidproperties);
        IniRegistries.autoregisterFluid(LibInfo.MOD_ID(), Fluids.SQUIDINK, rid);
        IniRegistries.autoregisterFluid(LibInfo.MOD_ID(), Fluids.FLOWING_SQUIDINK, "flowing_squidink");
    }

    //
    //      LUMINESCENCE
    //
    public static FluidTypeBase LUMINESCENCE_TYPE;
    public @Nullable static BucketItemBase LUMINESCENCE_BUCKET;
    static LiquidBlock LUMINESCENCE_BLOCK;

    /**
     * Same as squid ink except for the MobEffects constant and the 2 passed where ink passes 0,
     * plus lightLevel 14 on the type.
     */
    private static final void makeLuminescence() {
        final ResourceLocation still = LibInfo.r("fluids/fluid_luminescence_still");
        final ResourceLocation flowing = LibInfo.r("fluids/fluid_luminescence_flowing");
        final String rid = LibInfo.rstring("luminescence");
        LUMINESCENCE_BUCKET = new BucketItemBase("luminescence_bucket",
                              () -> Fluids.LUMINESCENCE, bucketproperties(4));
        IniRegistries.autoregisterItem(LibInfo.MOD_ID(), LUMINESCENCE_BUCKET, LUMINESCENCE_BUCKET.oid());
        addBucket(LUMINESCENCE_BUCKET);
        LUMINESCENCE_BLOCK = new EffectApplyingLiquidBlock(() -> Fluids.LUMINESCENCE,
                        BlockBehaviour.Properties.m_60939_(Materials.luminescence).m_60910_().m_60978_(100.0f).m_222994_(),
                        (xyz,ent) -> {
                            if (LibConfig.noSideEffects(LUMINESCENCE_BUCKET,"collide")) return;
                            EffectApplyingLiquidBlock.slowMovementEffect(ent);
                            if (ent instanceof LivingEntity) {
                                EffectApplyingLiquidBlock.addPotionEffect(((LivingEntity)ent), MobEffects.f_19611_, 2, 15, false);
                            }
                        });
        IniRegistries.autoregisterFluidBlock(LibInfo.MOD_ID(), LUMINESCENCE_BLOCK, LibInfo.rstring("liquid_luminescence_block"));
        LUMINESCENCE_TYPE = new FluidTypeBase(rid, FluidTypeBase.general(still, flowing)
                                              .flatColor(Color.fluidColor(3781552)).lightLevel(14)
                                              .viscosity(1200).density(1200).boatsFloat(true).swimmableIn(false).drowns(true));
        IniRegistries.autoregisterFluidType(LibInfo.MOD_ID(), LUMINESCENCE_TYPE, rid);
        final ForgeFlowingFluid.Properties fluidproperties = new ForgeFlowingFluid.Properties(() -> LUMINESCENCE_TYPE,
                  () -> Fluids.LUMINESCENCE, () -> Fluids.FLOWING_LUMINESCENCE).block(() -> LUMINESCENCE_BLOCK).bucket(() -> LUMINESCENCE_BUCKET);
        Fluids.LUMINESCENCE = new ForgeFlowingFluid.Source(fluidproperties);
        Fluids.FLOWING_LUMINESCENCE = new ForgeFlowingFluid.Flowing(fluidproperties);
        IniRegistries.autoregisterFluid(LibInfo.MOD_ID(), Fluids.LUMINESCENCE, rid);
        IniRegistries.autoregisterFluid(LibInfo.MOD_ID(), Fluids.FLOWING_LUMINESCENCE, "flowing_luminescence");
    }
    
    //
    //      MOOSHROO STEW
    //
    public static FluidTypeBase MOOSHROO_STEW_TYPE;
    public @Nullable static WarmableBucketItem MOOSHROO_STEW_BUCKET;
    static LiquidBlock MOOSHROO_STEW_BLOCK;

    /**
     * Stew is built from thickgeneral with 2000 and 2000, goes through thick_fluid, and has a
     * bucket from the no-argument bucketproperties overload with 16 dropfuls.
     */
    private static final void makeMooshrooStew() {
        final ResourceLocation still = LibInfo.r("fluids/fluid_mooshroo_stew_still");
        final ResourceLocation flowing = LibInfo.r("fluids/fluid_mooshroo_stew_flowing");
        final String rid = LibInfo.rstring("mooshroo_stew");
        MOOSHROO_STEW_BUCKET = new WarmableBucketItem("mooshroo_stew_bucket", () -> Fluids.MOOSHROO_STEW, bucketproperties());
        {   MOOSHROO_STEW_BUCKET.initDropfuls(16);
        }
        IniRegistries.autoregisterItem(LibInfo.MOD_ID(), MOOSHROO_STEW_BUCKET, MOOSHROO_STEW_BUCKET.oid());
        addBucket(MOOSHROO_STEW_BUCKET);
        MOOSHROO_STEW_BLOCK = new LiquidBlock(() -> Fluids.MOOSHROO_STEW,
                        BlockBehaviour.Properties.m_60939_(Materials.liquid_food).m_60910_().m_60978_(100.0f).m_222994_());
        IniRegistries.autoregisterFluidBlock(LibInfo.MOD_ID(), MOOSHROO_STEW_BLOCK, LibInfo.rstring("liquid_mooshroo_stew_block"));
        MOOSHROO_STEW_TYPE = new FluidTypeBase(rid, FluidTypeBase.thickgeneral(still, flowing, 2000, 2000)
                                               .flatColor(Color.fluidColor(13408632)));
        IniRegistries.autoregisterFluidType(LibInfo.MOD_ID(), MOOSHROO_STEW_TYPE, rid);
        ForgeFlowingFluid.Properties fluidproperties = new ForgeFlowingFluid.Properties(() -> MOOSHROO_STEW_TYPE,
                () -> Fluids.MOOSHROO_STEW, () -> Fluids.FLOWING_MOOSHROO_STEW).block(() -> MOOSHROO_STEW_BLOCK).bucket(() -> MOOSHROO_STEW_BUCKET);
        fluidproperties = thick_fluid(fluidproperties);
        Fluids.MOOSHROO_STEW = new DrinkableFluid.Source(() -> IDrinkableFluid.SHROOSTEW_BUCKET, fluidproperties);
        Fluids.FLOWING_MOOSHROO_STEW = new DrinkableFluid.Flowing(() -> IDrinkableFluid.SHROOSTEW_BUCKET, fluidproperties);
        IniRegistries.autoregisterFluid(LibInfo.MOD_ID(), Fluids.MOOSHROO_STEW, rid);
        IniRegistries.autoregisterFluid(LibInfo.MOD_ID(), Fluids.FLOWING_MOOSHROO_STEW, "flowing_mooshroo_stew");
    }

    /**
     * Runs all fourteen builders, and this order, not declaration order, sets the order of
     * buckets(). It has to run before any query method or any fluid, block or bucket supplier is
     * used. Each call builds, registers and appends everything again.
     */
    public static final void makeFluids() {
        makePotableWater();
        makeDirtyWater();
        makeMilk();
        makeOatMilk();
        makeHoney();
        makeSeedoil();
        makeLiquidXp();
        makeSquidInk();
        makeLuminescence();
        makeTonic();
        makeBirchSap();
        makeMooshrooStew();
        makeGoatMilk();
        makeSheepMilk();
    }

    public static final Stream<WarmableBucketItem> warmableBuckets() {
        // Builds a new list on each call from the seven WarmableBucketItem fields, skipping nulls,
        // so it yields an empty stream before makeFluids. A new warmable fluid must be added here
        // by hand.
        ArrayList<WarmableBucketItem> buckets = new ArrayList<>();
        if (POTABLE_WATER_BUCKET!=null) buckets.add(POTABLE_WATER_BUCKET);
        if (COWMILK_BUCKET!=null) buckets.add(COWMILK_BUCKET);
        if (OATMILK_BUCKET!=null) buckets.add(OATMILK_BUCKET);
        if (GOAT_MILK_BUCKET!=null) buckets.add(GOAT_MILK_BUCKET);
        if (SHEEP_MILK_BUCKET!=null) buckets.add(SHEEP_MILK_BUCKET);
        if (HONEY_BUCKET!=null) buckets.add(HONEY_BUCKET);
        if (MOOSHROO_STEW_BUCKET!=null) buckets.add(MOOSHROO_STEW_BUCKET);
        return buckets.stream();
    }

    /**
     * Return collection of the milk buckets (vanilla and ours) eligible to
     * cure with.
     */
    public static final ArrayList<ItemStack> milkBuckets() {
        // The Items constant is added unconditionally, so the list always has at least one entry
        // and at most five; the capacity of 6 is only a sizing hint. Each call makes new
        // ItemStacks, so callers can change them freely.
        ArrayList<ItemStack> buckets = new ArrayList<>(6);
        buckets.add(new ItemStack(Items.f_42455_));
        if (COWMILK_BUCKET!=null) buckets.add(new ItemStack(COWMILK_BUCKET));
        if (OATMILK_BUCKET!=null) buckets.add(new ItemStack(OATMILK_BUCKET));
        if (GOAT_MILK_BUCKET!=null) buckets.add(new ItemStack(GOAT_MILK_BUCKET));
        if (SHEEP_MILK_BUCKET!=null) buckets.add(new ItemStack(SHEEP_MILK_BUCKET));
        return buckets;
    }

    /**
     * Return true if input stack is one of our milk buckets.
     */
    public static final boolean isMilkBucket(ItemStack candidate) {
        // A stack for which m_41619_ returns true gives false without its item being looked at.
        // The item is compared by identity against the four milk bucket fields only, so the Items
        // constant in milkBuckets is not counted here.
        if (!candidate.m_41619_()) {
            Item item = candidate.m_41720_();
            if (item==COWMILK_BUCKET) return true;
            if (item==OATMILK_BUCKET) return true;
            if (item==GOAT_MILK_BUCKET) return true;
            if (item==SHEEP_MILK_BUCKET) return true;
        }
        return false;
    }

    /**
     * Return the fluids that should be rendered as translucent.
     */
    public static final Stream<Fluid> translucentBlocks() {
        ArrayList<Fluid> blocks = new ArrayList<>();
        // Each fluid pair is added only if its bucket field is non-null, so the bucket field acts
        // as the sign that the builder ran. Eight pairs are covered; honey, experience, tonic,
        // ink, luminescence and stew are never returned. The fully qualified
        // org.oblevik.mcmods.lib.Fluids names refer to the same class as the imported Fluids.
        if (POTABLE_WATER_BUCKET!=null) { blocks.add(Fluids.POTABLE_WATER); blocks.add(Fluids.FLOWING_POTABLE_WATER);
        }
        if (DIRTY_WATER_BUCKET!=null) { blocks.add(org.oblevik.mcmods.lib.Fluids.DIRTY_WATER); blocks.add(org.oblevik.mcmods.lib.Fluids.FLOWING_DIRTY_WATER);
        }
        if (COWMILK_BUCKET!=null) { blocks.add(org.oblevik.mcmods.lib.Fluids.MILK); blocks.add(org.oblevik.mcmods.lib.Fluids.FLOWING_MILK);
        }
        if (OATMILK_BUCKET!=null) { blocks.add(org.oblevik.mcmods.lib.Fluids.OATMILK); blocks.add(org.oblevik.mcmods.lib.Fluids.FLOWING_OATMILK);
        }
        if (SEEDOIL_BUCKET!=null) { blocks.add(Fluids.SEEDOIL); blocks.add(Fluids.FLOWING_SEEDOIL);
        }
        if (GOAT_MILK_BUCKET!=null) { blocks.add(Fluids.GOAT_MILK); blocks.add(Fluids.FLOWING_GOAT_MILK);
        }
        if (SHEEP_MILK_BUCKET!=null) { blocks.add(Fluids.SHEEP_MILK); blocks.add(Fluids.FLOWING_SHEEP_MILK);
        }
        if (BIRCH_SAP_BUCKET!=null) { blocks.add(Fluids.BIRCH_SAP); blocks.add(Fluids.FLOWING_BIRCH_SAP);
        }
        return blocks.stream();
    }
}

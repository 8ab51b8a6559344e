package org.oblevik.mcmods.lib;

import com.google.common.collect.Iterators;
import com.google.common.collect.Sets;

import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.world.level.material.Material;
import net.minecraft.world.level.material.MaterialColor;
import net.minecraft.world.level.material.PushReaction;

/**
 * Collection of Materials and convenience functions keyed to those
 * materials.
 */
public class Materials {
    
    /**
     * Standard, somewhat favorable, material defaults.
     */
    public static final class BetterBuilder extends Material.Builder {
        /**
         * Null means the built material keeps the builder's own value for this flag. The shown
         * code only ever stores false, which forces a rebuild in m_76359_.
         */
        private Boolean _opaque = null; 
        public BetterBuilder(MaterialColor c) {
            super(c);
        }
        /**
         * These named setters must call super directly. The overrides below route the vanilla
         * names back to them, so calling through this object would recurse forever.
         */
        public BetterBuilder destroyOnPush() { super.m_76357_(); return this; }
        public BetterBuilder flammable() { super.m_76355_(); return this; }
        public BetterBuilder notPushable() { super.m_76358_(); return this; }
        /**
         * Returns the builder unchanged. It leaves no mark on the built material.
         */
        public BetterBuilder requiresTool() { return this; } //no explicit builder method
        /**
         * Only recorded here. The value takes effect in m_76359_, not in the parent builder.
         */
        public BetterBuilder notSolidBlocking() { _opaque = false; return this; }


        /**
         * Constructs builder from instance template.
         * <p>
         * Pass a null color to keep the template's color.
         */
        public BetterBuilder(@Nonnull Material m, @Nullable MaterialColor c) {
            // A null color falls back to the template's color. Any other value replaces it.
            super(c!=null ? c : m.m_76339_());
            // Only flags needing a builder call are applied. Everything else keeps the builder's
            // starting state.
            if (m.m_76332_()) m_76350_(); //liquid
            if (!m.m_76333_()) m_76353_(); //solid
            if (!m.m_76334_()) m_76354_(); //blocks motion
            // There is no parent setter for this flag here, so it goes through _opaque and is
            // applied at build time.
            if (!m.m_76337_()) _opaque = false; //solid blocking
            // Goes through the named setter, which reaches the parent builder via super.
            if (m.m_76335_()) flammable();
            // Push reactions other than DESTROY and BLOCK, checked next, leave the builder's
            // default untouched.
            if (m.m_76336_()) m_76356_();// replaceable
            //-- push reaction mappings
            if (m.m_76338_()==PushReaction.DESTROY) destroyOnPush();
            else if (m.m_76338_()==PushReaction.BLOCK) notPushable();
        }
        /**Returns standard material instance populated with our various tweaks.*/
        @Override
        public Material m_76359_() {
            // The parent builds first. If an opacity override was recorded, the result is then
            // copied with only that flag replaced.
            Material m = super.m_76359_();
            if (_opaque!=null) {
                // The arguments follow the same getter order the template constructor reads.
                // _opaque sits where m_76337_ would go, and every other property is carried over
                // from m.
                Material om = new Material(m.m_76339_(), m.m_76332_(), m.m_76333_(),
                                           m.m_76334_(), _opaque,
                                           m.m_76335_(), m.m_76336_(), m.m_76338_());
                m=om;
            }
            return m;
        }
        //--- vanilla builder methods routed through the named versions.
        @Override
        public Material.Builder m_76358_() { return notPushable(); }
        /**
         * Each vanilla setter is redirected to its named form, so callers using either name set
         * the same state.
         */
        @Override
        public Material.Builder m_76357_() { return destroyOnPush(); }
        @Override
        public Material.Builder m_76355_() { return flammable(); }
        /**
         * Unlike the routed methods above, this one never reaches the parent builder. It only
         * records the opacity override for m_76359_.
         */
        public Material.Builder m_76360_() { return notSolidBlocking(); }
    }

    /**
     * Wild card/default material.
     */
    public final static Material general = new Material.Builder(SharedGlue.MapColor_DIRT).m_76359_();

    /**
     * Material for MilkiWater solid/liquids.
     */
    public final static Material milk = new BetterBuilder(SharedGlue.Material_water, SharedGlue.MapColor_SNOW).m_76359_();

    /**
     * Material for PotableWater solid/liquids.
     */
    public final static Material potable_water = new BetterBuilder(SharedGlue.Material_water, SharedGlue.MapColor_LIGHTBLUE).m_76359_();

    /**
     * Material for StickyGoo solid/liquids.
     */
    public final static Material sticky_goo = new BetterBuilder(SharedGlue.Material_water, SharedGlue.MapColor_YELLOW).m_76359_();

    /**
     * Material for LiquidSlime solid/liquids.
     */
    public final static Material liquid_slime = new BetterBuilder(SharedGlue.Material_water, SharedGlue.MapColor_LIME).m_76359_();

    /**
     * Material for LiquidXp solid/liquids (but not XpBlocks!).
     */
    public final static Material liquid_xp = new BetterBuilder(SharedGlue.Material_water, SharedGlue.MapColor_LIME).m_76359_();

    /**
     * Material for Manure/WetManure or DryManure blocks/items/sludge.
     */
    public final static Material manure = new BetterBuilder(SharedGlue.MapColor_BROWN).destroyOnPush().m_76359_();

    /**
     * Material for FertilizerLiquid solid/liquids.
     */
    public final static Material fertilizer_water = new BetterBuilder(SharedGlue.Material_water, SharedGlue.MapColor_YELLOW).m_76359_();

    /**
     * Material for non-composted DirtyDirt.
     */
    public final static Material dirty_dirt = new Material.Builder(SharedGlue.MapColor_DIRT).m_76359_();

    /**
     * Material for SludgeItem blocks or SludgeBlock.
     */
    public final static Material sludge = new BetterBuilder(SharedGlue.MapColor_BROWN).destroyOnPush().m_76359_();

    /**
     * Material for Dungcake/DriedDung blocks/items.
     */
    public final static Material dungcake = new BetterBuilder(SharedGlue.MapColor_YELLOW).destroyOnPush().flammable().m_76359_();

    /**
     * Material for BioResidue items.
     */
    public final static Material bio_residue = new BetterBuilder(SharedGlue.MapColor_GREEN).destroyOnPush().m_76359_();

    /**
     * Material for DriedLeaves blocks/items.
     */
    public final static Material dried_leaves = new BetterBuilder(SharedGlue.MapColor_WOOD).destroyOnPush().flammable().m_76359_();

    /**
     * Material for RottenPlants blocks/items.
     */
    public final static Material rotten_plants = new BetterBuilder(SharedGlue.MapColor_NONE).destroyOnPush().flammable().m_76356_().m_76359_();

    /**
     * Material for StickyGoo jelly-like blocks/items.
     * <p>
     * This is NOT liquid!
     */
    public final static Material gel = new BetterBuilder(SharedGlue.MapColor_NONE).m_76359_();

    /**
     * Material for SquidInk solid/liquids.
     */
    public final static Material squid_ink = new BetterBuilder(SharedGlue.Material_water, SharedGlue.MapColor_BLACK).m_76359_();

    /**
     * Material for Luminescence solid/liquids.
     */
    public final static Material luminescence = new BetterBuilder(SharedGlue.Material_water, SharedGlue.MapColor_SNOW).m_76359_();

    /**
     * Material for LiquidFood solid/liquids.
     */
    public final static Material liquid_food = new BetterBuilder(SharedGlue.Material_water, SharedGlue.MapColor_ADOBE).m_76359_();

    /**
     * Material for fireproof wood blocks/items.
     */
    public final static Material nonflammable_wood = new BetterBuilder(SharedGlue.MapColor_WOOD).m_76359_();

    /**
     * Material for tough wood blocks/items.
     */
    public final static Material tough_wood = new BetterBuilder(SharedGlue.MapColor_WOOD).requiresTool().m_76359_();

    /**
     * Material for tough leaves blocks/items.
     */
    public final static Material tough_leaves = new BetterBuilder(SharedGlue.MapColor_LEAVES).destroyOnPush().notSolidBlocking().m_76359_();

    /**
     * Material for tough glass blocks/items.
     */
    public final static Material tough_glass = new BetterBuilder(SharedGlue.MapColor_NONE).notSolidBlocking().m_76359_();

    /**
     * Material for HolyDirt blocks.
     */
    public final static Material blessed_dirt = new BetterBuilder(SharedGlue.MapColor_LIME).requiresTool().m_76359_();

    /**
     * Material for CursedDirt blocks.
     */
    public final static Material cursed_dirt = new BetterBuilder(SharedGlue.MapColor_PURPLE).requiresTool().m_76359_();

    /**
     * Material for PinklyWater solid/liquids.
     */
    public final static Material pinkly_water = new BetterBuilder(SharedGlue.Material_water, SharedGlue.MapColor_PINK).m_76359_();

    /**
     * Material for RottingCinderstone blocks/items.
     */
    public final static Material hell_rock = new BetterBuilder(SharedGlue.Material_rock, SharedGlue.MapColor_NETHERRACK).m_76359_();

    /**
     * Material for Gauging Pole that we keep un-pushable.
     */
    public final static Material gauge_pole = new BetterBuilder(tough_wood, SharedGlue.MapColor_SAND).notPushable().m_76359_();

    /**
     * Material for FullersEarth clay blocks.
     */
    public final static Material fuller_clay = new Material.Builder(SharedGlue.MapColor_CLAY).m_76359_();
    
    //              --- tool effectiveness material support ---
    
    /**
     * Material types the circuits tier is effective on.
     */
    public final static Set<Material> EFFECTIVE_MATERIALS_CIRCUITS = Sets.newHashSet(
        Material.f_76275_,
        Material.f_76310_,
        Material.f_76283_,
        Material.f_76312_
    );

    /**
     * Material types a pickaxe is effective on.
     */
    public final static Set<Material> EFFECTIVE_MATERIALS_PICKAXE = Sets.newHashSet(
        Material.f_76278_,
        Material.f_76279_,
        Material.f_76281_,
        Material.f_76276_,
        Material.f_76316_,
        Material.f_164533_,
        Material.f_76319_,
        hell_rock,
        fuller_clay
    );
    
    /**
     * Material types an axe is effective on.
     */
    public final static Set<Material> EFFECTIVE_MATERIALS_AXEAXE = Sets.newHashSet(
        Material.f_76320_,
        Material.f_76285_,
        Material.f_164530_,
        Material.f_76271_,
        Material.f_76321_,
        Material.f_76272_,
        Material.f_76299_,
        Material.f_76277_,
        Material.f_76318_,
        gauge_pole,
        bio_residue,
        nonflammable_wood,
        tough_wood
    );

    /**
     * Material types a shovel is effective on.
     */
    public final static Set<Material> EFFECTIVE_MATERIALS_SHOVEL = Sets.newHashSet(
        Material.f_76314_,
        Material.f_76317_,
        Material.f_76313_,
        Material.f_76308_,
        Material.f_76280_,
        Material.f_164532_,
        dirty_dirt,
        cursed_dirt,
        blessed_dirt,
        sludge,
        gel
    );

    /**
     * Material types a hoe is effective on.
     */
    public final static Set<Material> EFFECTIVE_MATERIALS_HOE = Sets.newHashSet(
        Material.f_76272_,
        Material.f_164530_,
        Material.f_76285_,
        Material.f_76321_
    );

    /**
     * Material types a hammer is effective on.
     * Composite of pickaxe and axe materials.
     */
    public final static Set<Material> EFFECTIVE_MATERIALS_HAMMER = Sets.newHashSet(
        Iterators.concat(EFFECTIVE_MATERIALS_PICKAXE.iterator(), EFFECTIVE_MATERIALS_AXEAXE.iterator())
    );
    
    /**
     * Combined set of materials accessible with Crackhammer mining tier.
     */
    public final static Material[] getForMiningCrackhammer() {
        // The size is only a capacity hint. The set drops materials shared by both groups, and the
        // array order is unspecified. Each call returns a new array.
        Set<Material> all = Sets.newHashSetWithExpectedSize(61);
        all.addAll(EFFECTIVE_MATERIALS_CIRCUITS);
        // The hammer set already holds the pickaxe and axe materials.
        all.addAll(EFFECTIVE_MATERIALS_HAMMER);
        return all.toArray(new Material[all.size()]);
    }

    /**
     * Combined set of materials accessible with QuickPick mining tier.
     */
    public final static Material[] getForMiningQuickPickaxe() {
        // Same union pattern as the crackhammer tier, but limited to circuits plus pickaxe.
        Set<Material> all = Sets.newHashSetWithExpectedSize(61);
        all.addAll(EFFECTIVE_MATERIALS_CIRCUITS);
        all.addAll(EFFECTIVE_MATERIALS_PICKAXE);
        return all.toArray(new Material[all.size()]);
    }

    /**
     * Combined set of materials accessible with Multitool mining tier.
     */
    public final static Material[] getForMiningMultitool() {
        // Several groups overlap, so the array may be shorter than the sum of the set sizes. Each
        // call rebuilds it.
        Set<Material> all = Sets.newHashSetWithExpectedSize(71);
        all.addAll(EFFECTIVE_MATERIALS_CIRCUITS);
        all.addAll(EFFECTIVE_MATERIALS_PICKAXE);
        all.addAll(EFFECTIVE_MATERIALS_AXEAXE);
        all.addAll(EFFECTIVE_MATERIALS_SHOVEL);
        all.addAll(EFFECTIVE_MATERIALS_HOE);
        return all.toArray(new Material[all.size()]);
    }
    
    /**
     * Whether the material is technically water or a consumable variant.
     */
    public final static boolean isConsumableWater(Material material) {
        // Comparison is by identity. Materials built from the water template, such as milk or
        // squid_ink, are separate instances and do not match.
        return (material==Material.f_76305_) || (material==potable_water);
    }

    /**
     * Whether the material is consumable water or one of our water-like
     * liquid materials.
     */
    public final static boolean isWaterLike(Material material) {
        // Only fertilizer and pinkly water are added. Other water-templated materials like
        // sticky_goo or luminescence return false.
        return isConsumableWater(material) || (material==Materials.fertilizer_water)
               || (material==Materials.pinkly_water);
    }

    /**
     * Returns true if the material can be sheared with a stick.
     */
    public final static boolean isStickShearable(Material material) {
        // Identity checks against a fixed list. Any material not listed, including new
        // BetterBuilder results, returns false.
        return (material==Material.f_76300_)
               || (material==Material.f_76302_)
               || (material==Material.f_76274_)
               || (material==Material.f_76270_)
               || (material==Material.f_76304_)
               || (material==Material.f_76301_)
               || (material==Material.f_76303_)
               || (material==Materials.rotten_plants)
               || (material==Materials.dried_leaves)
               || (material==Materials.tough_leaves);
    }
    
    /**
     * Returns true if the material represents some type of spongy block.
     */
    public final static boolean isSquishyBlock(Material material) {
        return (material==Material.f_76285_)
               || (material==Material.f_76318_)
               || (material==Material.f_76277_)
               || (material==Material.f_164530_);
        
    }
    
    /**
     * Whether the supplied material is non-colliding. (on-touch checking)
     * @param material the material to check
     * @param large if true, webs are treated as colliding.
     */
    public final static boolean isNonColliding(Material material, boolean large) {
        // The large flag only affects webs. Every other listed material is non-colliding either
        // way.
        return (material==SharedGlue.Material_plants) || (material==SharedGlue.Material_air)
               || (material==SharedGlue.Material_vine) || (material==Material.f_76304_)
               || (material==Materials.rotten_plants) || (material==Material.f_76303_)
               || (material==Material.f_76301_)
               || (!large && (material==SharedGlue.Material_web));
    }

    public static boolean isRockHard(Material m) {
        // hell_rock is built from the rock template but is its own instance, so it has to be
        // listed next to the rock material.
        return m==SharedGlue.Material_rock || m==Materials.hell_rock
               || m==Material.f_76316_;
    }

    public static boolean isDirtHard(Material m) {
        // Only the single SharedGlue ground material matches. dirty_dirt, cursed_dirt and
        // blessed_dirt do not.
        return m==SharedGlue.Material_ground;
    }
    
    public static boolean isClayHard(Material m) {
        // fuller_clay is a separate instance from the shared clay material and is checked
        // explicitly.
        return m==SharedGlue.Material_clay || m==Materials.fuller_clay;
    }
    
    public static boolean isMetalHard(Material m) {
        return m==Material.f_76279_ || m==Material.f_76281_;
    }

    public static boolean isWoodHard(Material m) {
        // gauge_pole is templated from tough_wood yet is a distinct instance, so each wood variant
        // is named here.
        return m==Material.f_76320_ || m==Material.f_76321_
               || m==Material.f_76271_ || m==Materials.nonflammable_wood
               || m==Materials.tough_wood || m==Materials.gauge_pole;
    }
    
    public static boolean isGlassHard(Material m, boolean tough) {
        // tough only widens the match to tough_glass. The two base materials match regardless.
        return m==Material.f_76275_ || m==Material.f_76312_
               || (tough && m==Materials.tough_glass);
    }

    /**
     * Protected, so a subclass may still be declared. The class holds no instance state.
     */
    protected Materials() { /*not meant to be instantiated*/}

} //Materials

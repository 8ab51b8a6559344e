/*
 * Gives constant aliases, under older names, for the game's status effects, potions, block
 * materials, block sound types, map colours and enchantments. Each public static final field is
 * set once from the matching library constant when OldNames is first initialized. There are no
 * methods and no mutable state: callers only read the fields. Several aliases hold the same
 * library object, so neither == nor equals can tell them apart, and code that switches on them
 * must treat such names as one value.
 */
package org.oblevik.mcmods.lib;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.Material;
import net.minecraft.world.level.material.MaterialColor;

/**
 * Lookup table mapping name changes to <i>classic</i>
 * Minecraft game data types (eg, blocks and items).
 */
public class OldNames {

    /**
     * Protected rather than private, so a subclass can extend this holder and reach the inherited
     * static fields by simple name. Same-package classes can also call it, but unrelated classes
     * outside the package cannot create an instance.
     */
    protected OldNames() {}

    /**
     * Each MobEffect alias is read from MobEffects during OldNames class initialization, which
     * runs on first access to any field here. The field keeps that reference from then on, so a
     * later reassignment in MobEffects would not reach it.
     */
    public final static MobEffect Potion_absorption = MobEffects.f_19617_;
    public final static MobEffect Potion_attackSpeed = MobEffects.f_19598_;
    public final static MobEffect Potion_saturation = MobEffects.f_19618_;
    public final static MobEffect Potion_poison = MobEffects.f_19614_;
    public final static MobEffect Potion_harm = MobEffects.f_19602_;
    public final static MobEffect Potion_nausea = MobEffects.f_19604_;
    public final static MobEffect Potion_blindness = MobEffects.f_19610_;
    public final static MobEffect Potion_weakness = MobEffects.f_19613_;
    public final static MobEffect Potion_hunger = MobEffects.f_19612_;
    public final static MobEffect Potion_digSpeed = MobEffects.f_19598_;
    public final static MobEffect Potion_digSlowdown = MobEffects.f_19599_;
    public final static MobEffect Potion_moveSpeed = MobEffects.f_19596_;
    public final static MobEffect Potion_moveSlowdown = MobEffects.f_19597_;
    /**
     * Holds the same effect object as Potion_moveSlowdown above, so a test against either name
     * matches an effect set through the other. Renaming or changing one of them alone would split
     * behaviour that callers may expect to match.
     */
    public final static MobEffect Potion_slowness = MobEffects.f_19597_;
    public final static MobEffect Potion_jump = MobEffects.f_19603_;
    public final static MobEffect Potion_wither = MobEffects.f_19615_;
    public final static MobEffect Potion_resistance = MobEffects.f_19606_;
    public final static MobEffect Potion_fireResistance = MobEffects.f_19607_;
    public final static MobEffect Potion_heal = MobEffects.f_19601_;
    public final static MobEffect Potion_healthBoost = MobEffects.f_19616_;
    public final static MobEffect Potion_regeneration = MobEffects.f_19605_;
    public final static MobEffect Potion_nightVision = MobEffects.f_19611_;
    public final static MobEffect Potion_invisibility = MobEffects.f_19609_;
    public final static MobEffect Potion_waterBreathing = MobEffects.f_19608_;
    public final static MobEffect Potion_luck = MobEffects.f_19621_;
    /**
     * Potion_badLuck is a separate effect from Potion_luck. Only luck gets a PotionType alias
     * below, so there is no Potion to hand out for this one.
     */
    public final static MobEffect Potion_badLuck = MobEffects.f_19590_;
    public final static MobEffect Potion_strength = MobEffects.f_19600_;
    public final static MobEffect Potion_glowing = MobEffects.f_19619_;
    public final static MobEffect Potion_levitation = MobEffects.f_19620_;
    public final static MobEffect Potion_slowfall = MobEffects.f_19591_;
    public final static MobEffect Potion_badOmen = MobEffects.f_19594_;
    /**
     * Potion_conduitPower, like Potion_badOmen, has no PotionType alias in the Potion block below,
     * so only the raw effect can be used for these.
     */
    public final static MobEffect Potion_conduitPower = MobEffects.f_19592_;

    /**
     * From here the PotionType_ prefix marks Potion objects, which are whole brews. The Potion_
     * prefix above marks MobEffect objects, which are single effects. These are different types,
     * so swapping one family for the other fails at compile time instead of at run time.
     */
    public final static Potion PotionType_empty = Potions.f_43598_;
    public final static Potion PotionType_water = Potions.f_43599_;
    public final static Potion PotionType_harmless = Potions.f_43600_;
    
    public final static Potion PotionType_thick = Potions.f_43601_;
    public final static Potion PotionType_awkward = Potions.f_43602_;

    public final static Potion PotionType_fire_resistance = Potions.f_43610_;
    public final static Potion PotionType_long_fire_resistance = Potions.f_43611_;
    
    public final static Potion PotionType_harming = Potions.f_43582_;
    public final static Potion PotionType_strong_harming = Potions.f_43583_;

    public final static Potion PotionType_healing = Potions.f_43623_;
    public final static Potion PotionType_strong_healing = Potions.f_43581_;
    
    /**
     * The only luck-related Potion alias. It pairs with the Potion_luck effect, and no bad-luck
     * Potion is given.
     */
    public final static Potion PotionType_luck = Potions.f_43595_;

    public final static Potion PotionType_poison = Potions.f_43584_;
    public final static Potion PotionType_long_poison = Potions.f_43585_;
    public final static Potion PotionType_strong_poison = Potions.f_43586_;

    public final static Potion PotionType_regeneration = Potions.f_43587_;
    public final static Potion PotionType_strong_regeneration = Potions.f_43589_;
    
    /**
     * PotionType_slowness is a Potion and Potion_slowness is a MobEffect. Passing this field where
     * a MobEffect is expected will not compile.
     */
    public final static Potion PotionType_slowness = Potions.f_43615_;
    public final static Potion PotionType_long_slowness = Potions.f_43616_;
    
    public final static Potion PotionType_night_vision = Potions.f_43603_;
    public final static Potion PotionType_long_night_vision = Potions.f_43604_;
    
    public final static Potion PotionType_slow_falling = Potions.f_43596_;
    public final static Potion PotionType_long_slow_falling = Potions.f_43597_;
    
    public final static Potion PotionType_strength = Potions.f_43590_;
    public final static Potion PotionType_strong_strength = Potions.f_43592_;

    public final static Potion PotionType_swiftness = Potions.f_43612_;
    public final static Potion PotionType_long_swiftness = Potions.f_43613_;
    /**
     * Swiftness and poison are the only potions here with all three forms: base, long_ and
     * strong_. The others have one or two, so code that builds a variant name from a base name
     * must check that the field exists.
     */
    public final static Potion PotionType_strong_swiftness = Potions.f_43614_;

    public final static Potion PotionType_turtle_master = Potions.f_43618_;

    public final static Potion PotionType_invisibility = Potions.f_43605_;

    public final static Potion PotionType_weakness = Potions.f_43593_;
    public final static Potion PotionType_long_weakness = Potions.f_43594_;
    
    /**
     * Material aliases. More than one old name can map to a single Material, so a block built with
     * either name gets the identical Material instance.
     */
    public final static Material Material_air = Material.f_76296_;
    public final static Material Material_button = Material.f_76310_;
    public final static Material Material_bubbles = Material.f_76306_;
    public final static Material Material_cactus = Material.f_76277_;
    public final static Material Material_circuits = Material.f_76310_; // same as button
    public final static Material Material_clay = Material.f_76313_;
    public final static Material Material_cloth = Material.f_76272_;
    public final static Material Material_coral = Material.f_164530_;
    /**
     * Shares its Material with Material_coral. A block built with either name reports the same
     * material, and identity checks cannot separate them.
     */
    public final static Material Material_moss = Material.f_164530_;
    public final static Material Material_glass = Material.f_76275_;
    public final static Material Material_grass = Material.f_76315_;
    public final static Material Material_ground = Material.f_76314_;
    public final static Material Material_gourd = Material.f_76285_;
    public final static Material Material_handmade_snow = Material.f_76280_;
    public final static Material Material_ice = Material.f_76276_;
    public final static Material Material_lava = Material.f_76307_;
    public final static Material Material_leaves = Material.f_76274_;
    public final static Material Material_metal = Material.f_76279_;
    public final static Material Material_packed_ice = Material.f_76316_;
    public final static Material Material_plants = Material.f_76300_;
    public final static Material Material_rock = Material.f_76278_;
    public final static Material Material_sand = Material.f_76317_;
    public final static Material Material_snow = Material.f_76308_;
    public final static Material Material_sponge = Material.f_76318_;
    public final static Material Material_tnt = Material.f_76273_;
    public final static Material Material_vine = Material.f_76302_;
    public final static Material Material_water = Material.f_76305_;
    public final static Material Material_web = Material.f_76311_;
    public final static Material Material_wood = Material.f_76320_;
    
    /**
     * Anvil stands apart from the alphabetical SoundType group below, but it is read the same way:
     * one final reference taken at class initialization.
     */
    public final static SoundType Block_soundType_Anvil = SoundType.f_56749_;
    
    public final static SoundType Block_soundType_Cloth = SoundType.f_56745_;
    public final static SoundType Block_soundType_Glass = SoundType.f_56744_;
    public final static SoundType Block_soundType_Grass = SoundType.f_56740_;
    public final static SoundType Block_soundType_Gravel = SoundType.f_56746_;
    public final static SoundType Block_soundType_Ground = SoundType.f_56739_;
    /**
     * Uses the same SoundType as Block_soundType_Grass and Block_soundType_Plant. All three names
     * yield one set of sounds and compare equal.
     */
    public final static SoundType Block_soundType_Leaves = SoundType.f_56740_; 
    public final static SoundType Block_soundType_Metal = SoundType.f_56743_;
    public final static SoundType Block_soundType_Plant = SoundType.f_56740_;
    /**
     * Uses the same SoundType as Block_soundType_Gravel, so sand and gravel blocks built through
     * these names share sounds and compare equal.
     */
    public final static SoundType Block_soundType_Sand = SoundType.f_56746_;
    public final static SoundType Block_soundType_Slime = SoundType.f_56750_;
    public final static SoundType Block_soundType_Stone = SoundType.f_56742_;
    public final static SoundType Block_soundType_Wood = SoundType.f_56736_;
    
    /**
     * MaterialColor aliases under the older MapColor_ naming. Each field is a reference to a
     * shared library instance, so assigning one to a block passes that instance and does not
     * create a copy.
     */
    public final static MaterialColor MapColor_ADOBE = MaterialColor.f_76413_;
    public final static MaterialColor MapColor_BEDROCK = MaterialColor.f_76419_;
    public final static MaterialColor MapColor_BLACK = MaterialColor.f_76365_;
    public final static MaterialColor MapColor_BROWN = MaterialColor.f_76362_;
    public final static MaterialColor MapColor_CLAY = MaterialColor.f_76407_;
    public final static MaterialColor MapColor_DARK_PRISMARINE = MaterialColor.f_76421_;
    public final static MaterialColor MapColor_DIRT = MaterialColor.f_76408_;
    public final static MaterialColor MapColor_LEAVES = MaterialColor.f_76405_;

    public final static MaterialColor MapColor_GOLD = MaterialColor.f_76366_;
    public final static MaterialColor MapColor_GRAY = MaterialColor.f_76419_;
    public final static MaterialColor MapColor_GREEN = MaterialColor.f_76363_;
    public final static MaterialColor MapColor_LIGHTBLUE = MaterialColor.f_76415_;
    public final static MaterialColor MapColor_LIGHTGRAY = MaterialColor.f_76420_;
    public final static MaterialColor MapColor_LIME = MaterialColor.f_76417_;
    public final static MaterialColor MapColor_MAGENTA = MaterialColor.f_76414_;

    public final static MaterialColor MapColor_NETHERRACK = MaterialColor.f_76371_;
    public final static MaterialColor MapColor_NONE = MaterialColor.f_76398_;
    
    public final static MaterialColor MapColor_PINK = MaterialColor.f_76418_;
    public final static MaterialColor MapColor_PRISMARINE = MaterialColor.f_76367_;
    public final static MaterialColor MapColor_PURPLE = MaterialColor.f_76422_;

    public final static MaterialColor MapColor_QUARTZ = MaterialColor.f_76412_;
    /**
     * MapColor_RAWSTONE, MapColor_LIGHTGRAY and MapColor_SILVER all hold one MaterialColor. They
     * are interchangeable wherever a MaterialColor is used, and a lookup keyed on the colour
     * object cannot return different results for them.
     */
    public final static MaterialColor MapColor_RAWSTONE = MaterialColor.f_76420_;
    public final static MaterialColor MapColor_RED = MaterialColor.f_76364_;
    public final static MaterialColor MapColor_SAND = MaterialColor.f_76400_;
    public final static MaterialColor MapColor_SILVER = MaterialColor.f_76420_;
    public final static MaterialColor MapColor_SNOW = MaterialColor.f_76406_;
    public final static MaterialColor MapColor_STONE = MaterialColor.f_76409_;
    public final static MaterialColor MapColor_WOOD = MaterialColor.f_76411_;
    public final static MaterialColor MapColor_YELLOW = MaterialColor.f_76416_;


    /**
     * Enchantment aliases use camelCase old names, except Enchantment_projectile_protection, which
     * keeps an underscore. Callers must spell each name exactly as declared.
     */
    public final static Enchantment Enchantment_aquaAffinity = Enchantments.f_44971_;
    public final static Enchantment Enchantment_baneOfArthropods = Enchantments.f_44979_;
    public final static Enchantment Enchantment_bindingCurse = Enchantments.f_44975_;
    public final static Enchantment Enchantment_blastProtection = Enchantments.f_44968_;
    public final static Enchantment Enchantment_depthStrider = Enchantments.f_44973_;
    public final static Enchantment Enchantment_efficiency = Enchantments.f_44984_;
    public final static Enchantment Enchantment_featherFalling = Enchantments.f_44967_;
    public final static Enchantment Enchantment_fireAspect = Enchantments.f_44981_;
    public final static Enchantment Enchantment_fireProtection = Enchantments.f_44966_;
    public final static Enchantment Enchantment_flame = Enchantments.f_44990_;
    public final static Enchantment Enchantment_fortune = Enchantments.f_44987_;
    public final static Enchantment Enchantment_frostWalker = Enchantments.f_44974_;
    public final static Enchantment Enchantment_impaling = Enchantments.f_44956_;
    public final static Enchantment Enchantment_infinity = Enchantments.f_44952_;
    public final static Enchantment Enchantment_knockback = Enchantments.f_44980_;
    public final static Enchantment Enchantment_looting = Enchantments.f_44982_;
    public final static Enchantment Enchantment_luckOfTheSea = Enchantments.f_44953_;
    public final static Enchantment Enchantment_lure = Enchantments.f_44954_;
    public final static Enchantment Enchantment_mending = Enchantments.f_44962_;
    public final static Enchantment Enchantment_piercing = Enchantments.f_44961_;
    public final static Enchantment Enchantment_projectile_protection = Enchantments.f_44969_;
    public final static Enchantment Enchantment_protection = Enchantments.f_44965_;
    public final static Enchantment Enchantment_power = Enchantments.f_44988_;
    public final static Enchantment Enchantment_punch = Enchantments.f_44989_;
    public final static Enchantment Enchantment_respiration = Enchantments.f_44970_;
    public final static Enchantment Enchantment_sharpness = Enchantments.f_44977_;
    public final static Enchantment Enchantment_silkTouch = Enchantments.f_44985_;
    public final static Enchantment Enchantment_smite = Enchantments.f_44978_;
    public final static Enchantment Enchantment_sweeping = Enchantments.f_44983_;
    public final static Enchantment Enchantment_thorns = Enchantments.f_44972_;
    public final static Enchantment Enchantment_unbreaking = Enchantments.f_44986_;
    /**
     * The last alias. Like every field in this class it is final, so no code can rebind an old
     * name to another object at run time. A new mapping needs a new field.
     */
    public final static Enchantment Enchantment_vanishingCurse = Enchantments.f_44963_;

}

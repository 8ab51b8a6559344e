package org.oblevik.mcmods.lib;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Stream;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

import net.minecraft.Util;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.TntBlock;
import net.minecraft.world.level.material.Fluid;
import net.minecraftforge.fml.ModContainer;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.registries.ForgeRegistries;

import org.oblevik.mcmods.lib.api.IBucketful;
import org.oblevik.mcmods.lib.impl.Flag;

/**
 * List of someone else's mods we can fake <code>soft</code> dependencies with and access
 * that mod's specific items.
 * <p>
 * Use <em>ModIntegration.</em> for local access to other mods content in Java code.
 * <ul>
 * <li> <em>ModIntegration.JEI.isLoaded()</em> - is JEI mod present/loaded.
 * <li> <em>ModIntegration.JEI.anyid()</em> - gets any-item matching syntax for JEI.
 * <li> <em>ModIntegration.JEI.itemid()</em> - gets JEI item id for item (with ':').
 * <li> <em>ModIntegration.JEI.is(sameid)</em> - is JEI mod that we want to spoof?
 * <li> <em>ModIntegration.JEI.resource()</em> - gets JEI resource locator for item (:-)
 * <li> <em>ModIntegration.JEI.itemstack()</em> - gets a JEI item stack (sigh)
 * </ul>
 * A carrotslib plugin is an internal library plugin (see {@link LibPluginCategory}).
 */
@ParametersAreNonnullByDefault
public enum ModIntegration {
    MINECRAFT("minecraft"),
    FORGE_LIB("forge"),
    CARROTS_LIB("carrots"),
    ABYSSALCRAFT("abyssalcraft"),
    ACTUALLY_ADDITIONS("actuallyadditions"),
    ADVENTURERS_TOOLBOX("toolbox"),
    AGRICRAFT("agricraft",LibPluginCategory.FARMING),
    ANCIENT_WARFARE("ancientwarfare"),
    ANIMANIA("animania"),
    APOTHEOSIS("apotheosis"),
    APPLESKIN("appleskin"),
    AQUACULTURE("aquaculture"),
    ARMOR_UNDERWEAR("armorunder"),
    ARMORPLUS("armorplus"),
    ASTRAL_SORCERY("astralsorcery"),
    ATTRIBUTE_FIX("attributefix"),
    ATUM2("atum"),
    AVARITA("avaritia"),
    BAUBLES("baubles",LibPluginCategory.BAUBLES),
    BAUBLEY_HEARTS("bhc"),
    BASE_METALS("basemetals"),
    BETTER_WEATHER("betterweather",LibPluginCategory.ENVIRONMENT),
    BETTER_WITH_MODS("betterwithmods"),
    BEWITCHMENT("bewitchment"),
    BIGGER_STACKS("biggerstacks"),
    BIOMESOPLENTY("biomesoplenty"),
    BLOOD_MAGIC("bloodmagic"),
    CARROTS_LIB_SURVIVE_PLUGIN("carrots_survive_plugin",LibPluginCategory.SURVIVAL,true),
    CARROTS_LIB_TOUGHASNAILS_PLUGIN("carrots_toughasnails_plugin",LibPluginCategory.SURVIVAL,true),
    CARROTS_LIB_THIRST_PLUGIN("carrots_thirst_plugin",LibPluginCategory.SURVIVAL,true),
    CARROTS_LIB_COLDSWEAT_PLUGIN("carrots_coldsweat_plugin",LibPluginCategory.SURVIVAL,true),
    CARROTS_LIB_HOMEOSTATIC_PLUGIN("carrots_homeostatic_plugin",LibPluginCategory.SURVIVAL,true),
    CARROTS_LIB_FEATHERS_PLUGIN("carrots_feathers_plugin",LibPluginCategory.SURVIVAL,true),
    CERAMICS("ceramics"),
    CERAMIC_BUCKET("ceramicbucket"),
    CHAMPIONS("champions"),
    CHARCOAL_PIT("charcoal_pit"),
    CHISEL("chisel"),
    COLD_SWEAT("cold_sweat",LibPluginCategory.SURVIVAL),
    COOKING_FOR_BLOCKHEADS("cookingforblockheads"),
    CORAIL_TOMBSTONE("tombstone"),
    CORAIL_WOODCUTTER("corail_woodcutter"),
    CREEPER_CONFETTI("creeperconfetti"),
    CROPTOPIA("croptopia"),
    CULINARY_CONSTRUCT("culinaryconstruct"),
    CURIOS("curios",LibPluginCategory.BAUBLES),
    CYCLIC_MAGIC("cyclic"),
    DIET("diet",LibPluginCategory.NUTRITION),
    DIMENSIONAL_DOORS("dimdoors"),
    DUNGEON_MOBS("dungeonmobs"),
    DYNAMIC_TREES("dynamictrees"),
    EASY_STEEL_N_MORE("easy_steel"),
    ELECTROBLOB_WIZARDRY("ebwizardry"),
    ENHANCED_ANIMALS("eanimod"),
    EXOTIC_BIRDS("exoticbirds"),
    GARDEN_CALYPSO("gardencalypso"),
    /**
     * This constant has the same mod id as ENHANCED_ANIMALS, so the _CACHE build stores
     * GENETIC_ANIMALS last and get("eanimod") returns GENETIC_ANIMALS, never ENHANCED_ANIMALS.
     */
    GENETIC_ANIMALS("eanimod"),
    FARMERS_DELIGHT("farmersdelight"),
    FARMING_FOR_BLOCKHEADS("farmingforblockheads"),
    FEATHERS("feathers"),
    FORBIDDEN_ARCANUS("forbidden_arcanus"),
    FORESTRY("forestry"),
    HARVESTCRAFT_CROPS("pamhc2crops"),
    HEARTDROPS("heartdrops"),
    HOMEOSTATIC("homeostatic"),
    HWYLA("waila"),
    ICE_AND_FIRE("iceandfire"),
    INFERNAL_MOBS("infernalmobs"),
    INVENTORY_TWEAKS("inventorytweaks"),
    JEI("jei"),
    LYCANITES_MOBS("lycanitesmobs"),
    MAGMA_MONSTERS("magma_monsters"),
    MILLENAIRE("millenaire",LibPluginCategory.FARMING),
    MOREBUCKETS("morebuckets"),
    MORE_VANILLA_WEAPONS("mvw"),
    MOWZIE_MOBS("mowziesmobs"),
    MUTANT_BEASTS("mutantbeasts"),
    MYSTICAL_AGRICULTURE("mysticalagriculture"),
    MYSTICAL_WILDLIFE("mysticalwildlife"),
    NATURA("natura"),
    NETHER_EX("netherex"),
    NUTRITIONAL_BALANCE("nutritionalbalance",LibPluginCategory.NUTRITION),
    PERSONAL_EFFECTS("personaleffects"),
    PILLAGERS("pillagers"),
    PINKLYSHEEP("pinklysheep"),
    PRIMAL("primal"),
    QUARK("quark"),
    RANDOMLOOT("randomloot"),
    RELICS("relics"),
    RELIQUARY("reliquary"),
    ROUGH_MOBS("roughmobs"),
    RUSTIC("rustic"),
    SALTY_MOD("saltmod"),
    SCALING_HEALTH("scalinghealth"),
    SERENE_SEASONS("sereneseasons",LibPluginCategory.ENVIRONMENT),
    SILENT_GEMS("silentgems"),
    SILENT_GEAR("silentgear"),
    SIMPLE_FARMING("simplefarming"),
    SMARTHOPPERS("smarthoppers"),
    SPARTAN_SHIELDS("spartanshields"),
    SPARTAN_WEAPONRY("spartanweaponry"),
    STYLED_BLOCKS("styledblocks"),
    SURVIVAL_OVERHAUL("survivaloverhaul",LibPluginCategory.SURVIVAL),
    SUPERBLOCKS("superblocks"),
    SUPERBUCKETS("superbuckets"),
    SURVIVE("survive",LibPluginCategory.SURVIVAL),
    SURVIVALIST("survivalist",LibPluginCategory.SURVIVAL),
    TEASTORY("teastory"),
    TERRAQUEOUS("terraqueous"),
    TETRA("tetra"),
    THE_BENEATH("beneath"),
    THE_BETWEENLANDS("thebetweenlands"),
    THE_ONE_PROBE("theoneprobe"),
    THIRST_MOD("thirst"),
    TIMECONTROL("timecontrol"),
    TINKERS_CONSTRUCT("tconstruct"),
    TOUGH_AS_NAILS("toughasnails",LibPluginCategory.SURVIVAL),
    TOTEMIC("totemic"),
    TREASURE2("treasure2"),
    TROPICRAFT("tropicraft"),
    TWILIGHT_FOREST("twilightforest"),
    UNIQUE_CROPS("uniquecrops"),
    UPSIZER("upsizer"),
    VANILLA_FOODPANTRY("vanillafoodpantry"),
    WARDANCE("wardance"),
    WINGS("wings"),
    WOLF_ARMOR("wolfarmor");

    private static final Map<String, ModIntegration> _CACHE;
    private static final Map<ModIntegration,String> _WABBITY_MODS;
    private static final Map<ModIntegration,String> _WEAPONS_MODS;
    private final String _modid;
    private final LibPluginCategory _category;
    private final boolean _plugin;

    private ModIntegration(String modid,LibPluginCategory cat,boolean plugin) {
        _modid=modid;
        // A null category throws here, so category() never returns null.
        _category=Objects.requireNonNull(cat);
        // A plugin flag is ignored for LibPluginCategory.NONE, so a constant with no category can
        // never be a plugin.
        _plugin=(cat!=LibPluginCategory.NONE)&&plugin;
    }

    private ModIntegration(String modid) {
        this(modid,LibPluginCategory.NONE,false);
    }

    private ModIntegration(String modid,LibPluginCategory cat) {
        this(modid,cat,false);
    }

    /** The unique mod id of the integrated mod. */
    @Nonnull public final String modid() { return _modid; }

    /** The support category of the integrated mod. */
    public final LibPluginCategory category() { return _category; }

    /** Is the target mod id loaded/active in the current session? */
    public final boolean isLoaded() { return (this == MINECRAFT) || ModList.get().isLoaded(_modid); }

    /** Is this constant for the same mod an external mod id is talking about? */
    public final boolean is(String modid) { return _modid.equals(modid); }

    /** Is this a non-plugin implementation for the same category? */
    public final boolean is(LibPluginCategory c) { return (_category == c) && !_plugin; }

    /**
     * Checks if a specific item resource id matches (name space) this mod.
     * No validation of the item is performed.
     * <p>
     * @param r nullable resource id
     * @return true if item owned by this mod
     * @see #itemid(String)
     */
    public final boolean belongsTo(@Nullable ResourceLocation r) {
        // Compares only the namespace, so any item, block or entity from this mod matches whatever
        // its path.
        return (r != null) && _modid.equals(r.m_135827_());
    }

    /**
     * Checks if a specific item resource id matches (name space) this mod.
     * No validation of the item is performed.
     * <p>
     * @param r nullable resource id
     * @return true if item owned by this mod and has the given name
     * @see #itemid(String)
     */
    public final boolean matches(@Nullable ResourceLocation r,@Nonnull String item_name) {
        // Both the namespace and the path must match exactly; the comparison is case-sensitive.
        return belongsTo(r) && item_name.equals(r.m_135815_());
    }

    static final ResourceLocation getEKey(@Nullable Entity e) {
        // A null entity gives null, but an entity whose type has no id throws
        // NullPointerException.
        return (e == null)?(null):Objects.requireNonNull(RID.of(e.m_6095_()));
    }

    public final boolean matches(@Nullable Entity e,@Nonnull String entity_name) {
        ResourceLocation r=(e != null)?(getEKey(e)):(null);
        return matches(r,entity_name);
    }

    public final boolean matchesAny(@Nullable Entity e,String... names) {
        ResourceLocation r=(e != null)?(getEKey(e)):(null);
        if (belongsTo(r)) {
            String entity_name=r.m_135815_();
            // An empty names array, or an entity from another mod, gives false.
            for (String next_name : names) {
                if (entity_name.equals(next_name)) return true;
            }
        }
        return false;
    }

    public final boolean belongsTo(RegistryAccess ra,@Nullable Biome b) {
        return (b != null)?belongsTo(RID.of(ra,b)):(false);
    }

    public final boolean belongsTo(@Nullable Entity e) {
        ResourceLocation r=(e != null)?(getEKey(e)):(null);
        return belongsTo(r);
    }

    public final boolean belongsTo(@Nullable Fluid f) {
        return belongsTo(RID.of(f));
    }

    public final boolean belongsTo(@Nonnull ItemStack i) {
        return belongsTo(RID.of(i));
    }

    public final boolean belongsTo(@Nullable Item i) {
        return belongsTo(RID.of(i));
    }

    public final boolean belongsTo(@Nullable Block b) {
        return (b != null)?belongsTo(RID.of(b)):(false);
    }

    /** Get an item id for an alien object. */
    public static final String itemid(@Nonnull String mod_id,@Nonnull String item_name) {
        // Joins the two parts with a colon without validating them: "jei" and "foo" give
        // "jei:foo".
        return mod_id+":"+item_name;
    }

    /** <pre>"mod_name:*"</pre> */
    public final String anyid() { return modid()+":*"; }

    /** Mod id + item name (no suffix). */
    public final String itemid(@Nonnull String item_name) { return modid()+":"+item_name; }

    public final ResourceLocation resource(@Nonnull String res_name) {
        // A name with a colon after the first character is taken as a full id. Otherwise this
        // mod's namespace is added: for JEI, "foo" gives jei:foo and "other:foo" stays other:foo.
        // A leading colon, as in ":foo", is treated as a plain name.
        return (res_name.indexOf(':') > 0) ? new ResourceLocation(res_name) : new ResourceLocation(modid(),res_name);
    }

    /** Fetch external cross-mod item by name [NULL]. */
    @Nullable public final Item item(@Nonnull String item_name) {
        Item item=ForgeRegistries.ITEMS.getValue(resource(item_name));
        return SharedGlue.isDefined(item)?item:null;
    }

    /** Fetch external cross-mod block by name [NULL]. */
    @Nullable public final Block block(@Nonnull String block_name) {
        Block block=ForgeRegistries.BLOCKS.getValue(resource(block_name));
        // Both a null lookup and Blocks.f_50016_ are reported as null.
        return (block == null || block == Blocks.f_50016_)?null:block;
    }

    /**
     * Get an external cross-mod item stack w/ size 1.
     * <p>
     * @param item_name
     * @return EMPTY if missing else non-empty
     */
    @Nonnull public final ItemStack itemstack(@Nonnull String item_name) {
        Item item=item(item_name);
        // ItemStack.f_41583_ is returned when item() yields null, so callers test for emptiness
        // rather than null.
        return (item != null)?ItemStacks.create(item):ItemStack.f_41583_;
    }

    /**
     * Get an item stack for an alien singleton item.
     * <p>
     * @param mod_id
     * @param item_name
     * @return single item stack
     */
    @Nonnull public static final ItemStack itemstack(@Nonnull String mod_id,@Nonnull String item_name) {
        // Unlike the instance itemstack, the looked-up item is not checked for null or definedness
        // before the stack is created.
        Item item=ForgeRegistries.ITEMS.getValue(new ResourceLocation(mod_id,item_name));
        return ItemStacks.create(item);
    }

    @Nullable public final MobEffect mobeffect(@Nonnull String effect_name) {
        ResourceLocation rid=resource(effect_name);
        // containsKey is checked first so an unregistered id yields null rather than whatever
        // getValue returns for an unknown key.
        return ForgeRegistries.MOB_EFFECTS.containsKey(rid)?ForgeRegistries.MOB_EFFECTS.getValue(rid):null;
    }

    @Nullable public final Enchantment enchantment(@Nonnull String ench_name) {
        ResourceLocation rid=resource(ench_name);
        return ForgeRegistries.ENCHANTMENTS.containsKey(rid)?ForgeRegistries.ENCHANTMENTS.getValue(rid):null;
    }

    @Nonnull public final Fluid fluid(@Nonnull String fluid_name) {
        // Unlike mobeffect and enchantment, there is no containsKey check, so an unknown name
        // returns whatever the registry's getValue gives.
        return ForgeRegistries.FLUIDS.getValue(resource(fluid_name));
    }

    /** Wrap an external mod id for use inside of mod. */
    @Nullable public static final ModIntegration get(@Nullable String modid) {
        // Lookup is by exact mod id, so ids with no constant, and null, both give null.
        return (modid != null) ? _CACHE.get(modid) : null;
    }

    /** Wrap an external mod (resource) id for use inside of mod. */
    @Nullable public static final ModIntegration get(@Nullable ResourceLocation rid) {
        // Only the namespace of the id is used; the path is ignored.
        return (rid != null) ? _CACHE.get(rid.m_135827_()) : null;
    }

    /** Wrap an external item mod id for use inside of mod. */
    @Nullable public static final ModIntegration get(@Nonnull ItemStack stack) {
        ResourceLocation rid=RID.of(stack);
        return (rid != null) ? get(rid.m_135827_()) : null;
    }

    /** Wrap an external block mod id for use inside of mod. */
    @Nullable public static final ModIntegration get(@Nullable Block block) {
        ResourceLocation rid=RID.of(block);
        return (rid != null) ? get(rid.m_135827_()) : null;
    }

    /**
     * Checks if an external mod is present (loaded/active).
     * @param modid
     * @return true if available
     * @implNote We pretend that Minecraft mod is always loaded.
     */
    public static final boolean isPresent(@Nonnull String modid) {
        // Matches isLoaded(): "minecraft" is always present, and a null id gives false even though
        // the parameter is marked non-null.
        return ("minecraft".equals(modid))||(modid != null && ModList.get().isLoaded(modid));
    }

    public static final boolean anyPresent(ModIntegration... mods) {
        // An empty argument list gives false.
        for (ModIntegration mod : mods) {
            if (mod.isLoaded()) return true;
        }
        return false;
    }

    /**
     * Check if a vanilla baseline replacement mod is present.
     * @return true if found
     * @see #PRIMAL
     * @see #BETTER_WITH_MODS
     */
    public static final boolean isVanillaBaselineReplaced() {
        return (PRIMAL.isLoaded()||BETTER_WITH_MODS.isLoaded());
    }

    /**
     * Checks if an item is actually a universal bucket and should be treated as one.
     * <p>
     * Any {@link BucketItem} or our own {@link IBucketful} helper interface counts, as do
     * [morebuckets] buckets and [ceramics] clay buckets.
     * @param stack
     * @return true if bucket is a universal bucket
     */
    public static final boolean isUniversalBucket(@Nonnull ItemStack stack) {
        Item item=stack.m_41720_();
        // Subclasses of BucketItem and IBucketful items are accepted before their registry ids are
        // looked at, so they need no known id.
        if ((item instanceof BucketItem)||(item instanceof IBucketful)) return true;
        ResourceLocation r=RID.of(stack);
        if (r == null) return false;
        String item_name=r.m_135815_();
        if (CERAMICS.belongsTo(r) && "clay_bucket".equals(item_name)) return true;
        // Any morebuckets item whose path ends in "_bucket" counts, for example
        // morebuckets:iron_bucket.
        if (MOREBUCKETS.belongsTo(r) && item_name.endsWith("_bucket")) return true;
        return false;
    }

    /**
     * Test if an item is a custom milk drink that should be consumed before fluid used.
     * @param stack
     * @return true if custom milk drink
     */
    public static final boolean isCustomMilkBottle(@Nonnull ItemStack stack) {
        ResourceLocation r=RID.of(stack);
        if (r == null) return false;
        String item_name=r.m_135815_();
        if (VANILLA_FOODPANTRY.belongsTo(r)||GARDEN_CALYPSO.belongsTo(r)) {
            // From these two mods, any path starting with "milkdrink" or containing "honeymilk"
            // anywhere counts.
            return (item_name.startsWith("milkdrink")||item_name.contains("honeymilk"));
        }
        else if (ANIMANIA.belongsTo(r)) {
            return "milk_bottle".equals(item_name);
        }
        else if (RUSTIC.belongsTo(r) && "fluid_bottle".equals(item_name)) {
            // A rustic fluid_bottle counts only when the fluid it holds is milk, so other fluids
            // in the same item are rejected.
            return Fluids.isMilk(Fluids.getGenericFluid(stack));
        }
        return false;
    }

    /** 
     * Test if an item is a custom alcohol drink that should be consumed before fluid used.
     * @param stack
     * @return always false
     */
    public static final boolean isCustomAlcoholBottle(@Nonnull ItemStack stack) {
        return false;
    }

    public static final boolean hasTipsyEffect(@Nonnull Potion potion) {
        ResourceLocation name=RID.of(potion);
        if (name == null) return false;
        String potion_name=name.m_135815_();
        // These three names match in any namespace, vanilla included.
        if ("tipsy".equals(potion_name)||"booze".equals(potion_name)||"drunk".equals(potion_name)) return true;
        if (RUSTIC.belongsTo(name)) {
            return "tipsy".equals(potion_name);
        }
        return false;
    }

    /**
     * Tests potion effects if they are bleeding effect.
     * @param effect
     * @return test result
     */
    public static final boolean hasBleedingEffect(@Nonnull MobEffect effect) {
        // Only harmful effects are checked, and then any path containing "bleed", such as
        // "bleeding", counts.
        if (Potions.isHarmful(effect,false)) {
            ResourceLocation name=RID.of(effect);
            if (name == null) return false;
            String effect_name=name.m_135815_();
            if (effect_name.contains("bleed")) return true;
        }
        return false;
    }

    /** 
     * Time to put down the torchs and blow some stuff up! 
     * <p>
     * @param block
     * @return boolean
     */
    public static final boolean isDetonateable(Block block) {
        // Blocks.f_50077_ counts, as does any TntBlock or subclass of it.
        return (block == Blocks.f_50077_ || block instanceof TntBlock);
    }

    /**
     * Checks if an item is legal to use as natural gear for flight mechanics.
     * <p>
     * If a [wings] item's id ends with <em>_wings</em> we'll take it.
     * @return true if naturally flightable
     */
    public static final boolean isNaturalFlightGear(@Nonnull Item item) {
        if (SharedGlue.isDefined(item)) {
            ResourceLocation name=RID.of(item);
            if (WINGS.belongsTo(name)) {
                // Only ids from the wings mod are considered, for example wings:angel_wings.
                return name.m_135815_().endsWith("_wings");
            }
        }
        return false;
    }

    /**
     * Checks if an item is a basic [spartanshields] shield or a [basemetals] shield.
     * @param item
     * @return true if simple shield
     */
    public static final boolean isSimpleShield(@Nonnull Item item) {
        if (SharedGlue.isDefined(item)) {
            ResourceLocation name=RID.of(item);
            if (SPARTAN_SHIELDS.belongsTo(name)) {
                // Only spartanshields paths starting with "shield_basic_" count; other shields
                // from that mod do not.
                return name.m_135815_().startsWith("shield_basic_");
            }
            if (BASE_METALS.belongsTo(name)) {
                return name.m_135815_().endsWith("_shield");
            }
        }
        return false;
    }

    public static final boolean isAnimalArmor(@Nonnull Item item) {
        if (SharedGlue.isDefined(item)) {
            ResourceLocation name=RID.of(item);
            if (BASE_METALS.belongsTo(name)||ARMORPLUS.belongsTo(name)) {
                // Both base metals and armorplus use the "_horse_armor" suffix; wolf armor is
                // matched separately by "_wolf_armor".
                return name.m_135815_().endsWith("_horse_armor");
            }
            if (WOLF_ARMOR.belongsTo(name)) {
                return name.m_135815_().endsWith("_wolf_armor");
            }
        }
        return false;
    }

    public static final boolean isLikenessTrophy(ItemStack drop) {
        ResourceLocation r=RID.of(drop);
        // Vanilla items never count as trophies. Betweenlands items that match neither prefix fall
        // through to false.
        if (r != null && !MINECRAFT.belongsTo(r)) {
            String itemname=r.m_135815_();
            if (TWILIGHT_FOREST.belongsTo(r)) {
                return itemname.startsWith("trophy");
            }
            else if (THE_BETWEENLANDS.belongsTo(r)) {
                if (itemname.startsWith("spirit_tree_face")) return true;
                else if (itemname.startsWith("skull_mask")) return true;
            }
            else if (PINKLYSHEEP.belongsTo(r)) {
                return itemname.startsWith("plaquette_");
            }
        }
        return false;
    }

    /**
     * Checks if a mod is one of the 'wabbity' family of mods.
     * @return true if mod is in the wabbity mods list
     */
    public static final boolean isOneOfWabbits(ModIntegration modid) {
        // A null constant gives false rather than throwing.
        return (modid == null) ? (false) : (_WABBITY_MODS.containsKey(modid));
    }

    public static final boolean isOneOfWabbits(String rid) {
        // Accepts either a bare mod id or a full "mod:name" id. "upsizer:foo" is reduced to
        // "upsizer", while ":foo" has its colon at index 0 and is compared whole.
        final int i=(rid != null)?(rid.indexOf(':')):(-1);
        final String modid=(i>0)?(rid.substring(0,i)):(rid);
        // This checks map values, so any listed mod id matches, including the plugin ids.
        return (modid == null) ? (false) : (_WABBITY_MODS.values().contains(modid));
    }

    public static Stream<ModIntegration> wabbitsMods() { return _WABBITY_MODS.keySet().stream(); }

    /**
     * Test if a cross integration lib plugin's category is available.
     * @param c plugin category
     * @return true if at least one plugin available in category
     */
    public static final boolean isLibraryPluginPresent(LibPluginCategory c) {
        // Only SURVIVAL can report a library plugin, and only the survive, toughasnails, thirst,
        // coldsweat, homeostatic and feathers plugins are checked.
        if (c != LibPluginCategory.SURVIVAL) return false;
        return CARROTS_LIB_SURVIVE_PLUGIN.isLoaded()||CARROTS_LIB_TOUGHASNAILS_PLUGIN.isLoaded()
            ||CARROTS_LIB_THIRST_PLUGIN.isLoaded()||CARROTS_LIB_COLDSWEAT_PLUGIN.isLoaded()
            ||CARROTS_LIB_HOMEOSTATIC_PLUGIN.isLoaded()||CARROTS_LIB_FEATHERS_PLUGIN.isLoaded();
    }

    public static final boolean fromSimpleWeaponMod(ItemStack stack) {
        boolean from=false;
        if (!stack.m_41619_()) {
            // Relies on RID.of returning a non-null id for every non-empty stack. Empty stacks
            // skip the lookup and give false.
            final String modid=RID.of(stack).m_135827_();
            from=_WEAPONS_MODS.values().contains(modid);
        }
        return from;
    }

    /**
     * Basic handshake to see if we've got an OPTIONAL dependency on another mod that we're sure we 
     * can use successfully.
     * 
     * @param whot the mod we want to integrate with
     * @param obof our mod that wants to integrate (defaults to carrots lib)
     * @param skipped {nullable} set 'true' if we skipped integration due to version mismatch
     * @return true if whot is loaded and its version matches our declared dependency (if any)
     */
    public static final boolean isLoadedAndValid(@Nonnull ModIntegration whot, @Nullable ModIntegration obof, Flag skipped) {
        Flag valid=Flag.ofFalse();
        if (skipped != null) skipped.setFalse();
        // A mod that is not loaded gives false but leaves skipped false, because an absent
        // optional dependency does not count as a version mismatch.
        Flag missing=Flag.of(!ModList.get().isLoaded(whot.modid()));        //optional missing dep not bad!
        if (missing.isFalse()) {
            valid.setTrue();
            if (obof == null) obof=CARROTS_LIB;      //best we can do!
            ModContainer ourc=ModList.get().getModContainerById(obof.modid())
                .orElseThrow(IllegalStateException::new); //WE ARE MISSING!!!
            // If our mod declares no dependency on whot, valid stays true and any loaded version
            // is accepted. Only a declared dependency brings in the version range check.
            ourc.getModInfo().getDependencies().stream()
                .filter(mv -> mv.getModId().equals(whot.modid()))
                .findAny()
                .ifPresent(wanted -> {
                    // The container is present here because this branch only runs when whot was
                    // found loaded.
                    ModContainer whotc=ModList.get().getModContainerById(whot.modid()).get(); //LOADED
                    valid.set(wanted.getVersionRange().containsVersion(whotc.getModInfo().getVersion()));
                    // skipped becomes true only when whot is loaded, a dependency on it is
                    // declared, and its version falls outside the declared range.
                    if (skipped != null) skipped.set(valid.isFalse());
                });
        }
        return valid.isTrue();
    }

    public static final boolean isLoadedAndValid(@Nonnull ModIntegration whot) {
        return isLoadedAndValid(whot,null,null);
    }

    //~~~CACHE~~~//

    static {
        // Enum constants are fully built before this static block runs, so values() is complete
        // here. When two constants share a mod id, the later one in declaration order replaces the
        // earlier one in the map.
        _CACHE=Util.m_137469_(new HashMap<>(211),cache -> {
            for (ModIntegration m : values()) {
                cache.put(m._modid,m);
            }
        });

        // Insertion order is kept, so wabbitsMods() streams the mods in the order they are put
        // here.
        _WABBITY_MODS=Util.m_137469_(new LinkedHashMap<>(31),m -> {
            m.put(CARROTS_LIB,CARROTS_LIB.modid());
            m.put(UPSIZER,UPSIZER.modid());
            m.put(PERSONAL_EFFECTS,PERSONAL_EFFECTS.modid());
            m.put(VANILLA_FOODPANTRY,VANILLA_FOODPANTRY.modid());
            m.put(SUPERBUCKETS,SUPERBUCKETS.modid());
            m.put(SUPERBLOCKS,SUPERBLOCKS.modid());
            m.put(STYLED_BLOCKS,STYLED_BLOCKS.modid());
            m.put(ARMOR_UNDERWEAR,ARMOR_UNDERWEAR.modid());
            m.put(SMARTHOPPERS,SMARTHOPPERS.modid());
            m.put(GARDEN_CALYPSO,GARDEN_CALYPSO.modid());
            m.put(PINKLYSHEEP,PINKLYSHEEP.modid());
            m.put(CARROTS_LIB_TOUGHASNAILS_PLUGIN,CARROTS_LIB_TOUGHASNAILS_PLUGIN.modid());
            m.put(CARROTS_LIB_SURVIVE_PLUGIN,CARROTS_LIB_SURVIVE_PLUGIN.modid());
            m.put(CARROTS_LIB_COLDSWEAT_PLUGIN,CARROTS_LIB_COLDSWEAT_PLUGIN.modid());
            m.put(CARROTS_LIB_HOMEOSTATIC_PLUGIN,CARROTS_LIB_HOMEOSTATIC_PLUGIN.modid());
            m.put(CARROTS_LIB_FEATHERS_PLUGIN,CARROTS_LIB_FEATHERS_PLUGIN.modid());
            m.put(CARROTS_LIB_THIRST_PLUGIN,CARROTS_LIB_THIRST_PLUGIN.modid());
        });

        // MINECRAFT is listed so that vanilla items count as coming from a simple weapon mod.
        _WEAPONS_MODS=Util.m_137469_(new HashMap<>(),m -> {
            m.put(MINECRAFT,MINECRAFT.modid());
            m.put(ARMORPLUS,ARMORPLUS.modid());
            m.put(BASE_METALS,BASE_METALS.modid());
            m.put(EASY_STEEL_N_MORE,EASY_STEEL_N_MORE.modid());
            m.put(MORE_VANILLA_WEAPONS,MORE_VANILLA_WEAPONS.modid());
        });
    }
}

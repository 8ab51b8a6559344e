/*
 * Gathers tag and registry ids used across the library and turns them into tag keys, tag contents,
 * membership tests and reverse id lookups. String constants name tags, often without a namespace;
 * the string-taking helpers pass them through _r, which supplies "forge:" when no namespace is
 * given, then ask a Forge registry's tag manager for a key and, if that tag is known, its
 * contents. The nested Tags class builds TagKey constants through similar helpers, including
 * null-proxy tags that serve as empty results. Many lookups first consult unsafe(), which reads
 * LibConfig, and answer null, an empty tag or a caller-given fallback while it is true;
 * verifyNullTagsets throws until it turns false. The of(...) overloads go the other way, from
 * registry entries back to ResourceLocations.
 */
package org.oblevik.mcmods.lib;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.function.Supplier;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

import net.minecraft.Util;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.FluidTags;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.npc.VillagerDataHolder;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.material.EmptyFluid;
import net.minecraft.world.level.material.Fluid;
import net.minecraftforge.common.crafting.conditions.ICondition;
import net.minecraftforge.fluids.FluidType;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.tags.ITag;

import org.apache.commons.lang3.RandomStringUtils;
import org.oblevik.mcmods.lib.api.IModItem;
import org.oblevik.mcmods.lib.api.Oidable;

/**
 * Shared Tag and Registry IDs (such as for items and blocks).
 * <p>
 */
@ParametersAreNonnullByDefault
public final class RID
{
    /**
     * Tag ids kept as plain strings; the string-taking lookups below resolve them through _r or r,
     * so a value with no colon such as "dusts/lava" becomes "forge:dusts/lava", while one that
     * carries a namespace, such as "minecraft:sand" or "carrots:glass", is used as written.
     * nullProxy is the id behind the Tags.NO_* keys, which verifyNullTagsets requires to stay
     * empty.
     */
    public static final String
            nullProxy = "carrots:null",

            adhesiveBlock = "carrots:adhesive_blocks",
            anyArrow = "minecraft:arrows",
            anyBone = "bones",
            anyBook = "books",
            anyChest = "chests",
            anyColorlessGlass = "carrots:colorless_glass",
            anyDirt = "dirt",
            anyDye = "dyes",
            anyEgg = "eggs",
            anyFeather = "feathers",
            anyGlass = "carrots:glass",
            anyOreBlock = "ores",
            anyPaper = "paper",
            anyHead = "carrots:heads",
            anyString = "strings",
            anyStone = "stone",
            anyVine = "vines",
            blazepowder = "dusts/blaze",
            bonemeal = "bonemeals",
            cactusBlock = "cactus",
            clayball="ingots/clay",
            coalBlock = "storage_blocks/coal",
            cobblestone = "cobblestone",
            darkprismarineBlock = "prismarine/dark",
            diamond = "gems/diamond",
            diamondBlock = "storage_blocks/diamond",
            diamondNugget = "nuggets/diamond",
            dirtDust = "dusts/dirt",
            dirtywaterBucket="buckets/dirty_water",
            emerald = "gems/emerald",
            emeraldBlock = "storage_blocks/emerald",
            emeraldNugget = "nuggets/emerald",
            emptyBottle = "empty_bottles",
            emptyBowl = "bowls",
            emptyBucket = "buckets/empty/iron",
            emptyIronBucket = "buckets/empty/iron",
            emptyJar="carrots:empty_jars",
            enderpearl="enderpearls",
            flint = "flint",
            gelatinBlock = "storage_blocks/gelatin",
            glowstoneDust = "dusts/glowstone",
            goldIngot = "ingots/gold",
            goldNugget = "nuggets/gold",
            goldBlock = "storage_blocks/gold",
            gravel = "gravel",
            gunpowder = "dusts/gunpowder",
            honeyBucket = "buckets/honey",
            ironBlock = "storage_blocks/iron",
            ironIngot = "ingots/iron",
            ironNugget = "nuggets/iron",
            lapis = "gems/lapis",
            lapisBlock = "storage_blocks/lapis",
            lapisNugget = "nuggets/lapis",
            lavaBucket = "buckets/lava",
            lavaDust = "dusts/lava",
            lavaFluid = "minecraft:lava",
            lifeEssence="carrots:life_essences",
            lifeRebirth="carrots:rebirth_essences",
            looseEmptyBucket = "buckets/empty",
            mendingTwine="carrots:ties/mending",
            milkBucket = "buckets/milk",
            netherrack = "netherrack",
            obsidian = "obsidian",
            ore = "ores",
            paper = "paper",
            pinkWool = "wool/pink",
            portionHide="carrots:portions_hide",
            prismarineBlock = "prismarine",
            potableBucket = "buckets/potable_water",
            quartz = "gems/quartz",
            quartzNugget = "nuggets/quartz",
            redstoneBlock = "storage_blocks/redstone",
            redstoneDust = "dusts/redstone",
            rock = "rocks",
            rottenflesh = "rotten_flesh",
            sand = "minecraft:sand",
            slimeball = "slime_balls",
            slimeBlock = "storage_blocks/slime_balls",
            slimeBucket = "buckets/slime",
            slimeNugget = "nuggets/slime",
            smallrock = "rocks/small",
            sponge = "carrots:any_sponge",
            spongeBlock = "sponges",
            stone = "stone",
            stoneNugget = "nuggets/stone",
            stoneStick = "rods/stone",
            strongTie="carrots:ties/strong",
            tipped_arrow="carrots:arrows/tipped",
            treeLeaves = "minecraft:leaves",
            treeSapling = "minecraft:saplings",
            waterBottle = "water_bottles",
            waterBucket = "buckets/water",
            wheatCrop = "crops/wheat",
            witherBone = "bones/wither",
            woodBowl = "bowls/wooden",
            woodChest = "chests/wooden",
            woodFence = "fences/wooden",
            woodLog = "minecraft:logs",
            woodPlank = "minecraft:planks",
            woodSlab = "minecraft:slabs",
            woodStick= "rods/wooden",
            woolBlock = "minecraft:wool",
            xpBucket = "buckets/experience",

            potableFluid="forge:potable_water",
            waterFluid="minecraft:water",
            waterTreatment="carrots:water_treatments";

    /**
     * Shared Tag Keys.
     * <p>
     */
    public static class Tags
    {
        // the generic resource stuff
        public static final TagKey<Block> forBlocks(String rid) {
            // Builds the key straight from the string with no namespace handling, unlike _r, so a
            // bare path here gets ResourceLocation's own default namespace, minecraft, not forge.
            return BlockTags.create(new ResourceLocation(rid));
        }

        /**
         * Joins domain and tag name with a colon, so ("forge", "dirt") gives the same key as
         * forBlocks("forge:dirt").
         */
        public static final TagKey<Block> forBlocks(String domain, String tagname) {
            return forBlocks(domain+":"+tagname);
        }

        /**
         * Creates an optional block tag key through the Forge block registry's tag manager, with
         * the suppliers in defaults as its default entries; an empty set gives it none.
         */
        public static final TagKey<Block> forOptionalBlocks(String rid,
                                                            @Nonnull Set<? extends Supplier<Block>> defaults) {
            return ForgeRegistries.BLOCKS.tags().createOptionalTagKey(new ResourceLocation(rid), defaults);
        }

        /**
         * Item counterpart of forBlocks(String); the id must already carry its namespace or it
         * falls under minecraft.
         */
        public static final TagKey<Item> forItems(String rid) {
            return ItemTags.create(new ResourceLocation(rid));
        }

        /**
         * Same colon join as the block overload, feeding forItems(String).
         */
        public static final TagKey<Item> forItems(String domain, String tagname) {
            return forItems(domain+":"+tagname);
        }

        /**
         * Optional item tag key whose default entries come from the given item suppliers, created
         * through the Forge item registry's tag manager.
         */
        public static final TagKey<Item> forOptionalItems(String rid,
                                                          @Nonnull Set<? extends Supplier<Item>> defaults) {
            return ForgeRegistries.ITEMS.tags().createOptionalTagKey(new ResourceLocation(rid), defaults);
        }

        /**
         * Joins domain and tag name before delegating, so ("forge", "tools/shears") becomes
         * "forge:tools/shears".
         */
        public static final TagKey<Item> forOptionalItems(String domain, String tagname,
                                                          @Nonnull Set<? extends Supplier<Item>> defaults) {
            return forOptionalItems(domain+":"+tagname, defaults);
        }

        /**
         * Optional item tag with no default entries; NO_ITEMS is built this way from nullProxy.
         */
        public static final TagKey<Item> forOptionalItems(String rid) {
            return forOptionalItems(rid, Collections.emptySet());
        }

        /**
         * Fluid counterpart of forBlocks(String), built through FluidTags with the id used as
         * written.
         */
        public static final TagKey<Fluid> forFluids(String rid) {
            return FluidTags.create(new ResourceLocation(rid));
        }

        public static final TagKey<Fluid> forFluids(String domain, String tagname) {
            return forFluids(domain+":"+tagname);
        }

        /**
         * Entity type keys come from the Forge entity registry's tag manager; the id is used as
         * written, so it should include its namespace, e.g. "forge:boats".
         */
        public static final TagKey<EntityType<?>> forEntities(String rid) {
            return ForgeRegistries.ENTITY_TYPES.tags().createTagKey(new ResourceLocation(rid));
        }

        /**
         * Enchantment and mob effect keys follow the same pattern, each through its own Forge
         * registry's tag manager.
         */
        public static final TagKey<Enchantment> forEnchantment(String rid) {
            return ForgeRegistries.ENCHANTMENTS.tags().createTagKey(new ResourceLocation(rid));
        }

        /**
         * Optional variant; NO_ENCHANTMENTS uses it with an empty default set.
         */
        public static final TagKey<Enchantment> forOptionalEnchantment(String rid,
                                                                       @Nonnull Set<? extends Supplier<Enchantment>> defaults) {
            return ForgeRegistries.ENCHANTMENTS.tags().createOptionalTagKey(new ResourceLocation(rid), defaults);
        }

        public static final TagKey<MobEffect> forMobEffect(String rid) {
            return ForgeRegistries.MOB_EFFECTS.tags().createTagKey(new ResourceLocation(rid));
        }

        /**
         * Optional variant; NO_EFFECTS uses it with an empty default set.
         */
        public static final TagKey<MobEffect> forOptionalMobEffect(String rid,
                                                                          @Nonnull Set<? extends Supplier<MobEffect>> defaults) {
            return ForgeRegistries.MOB_EFFECTS.tags().createOptionalTagKey(new ResourceLocation(rid), defaults);
        }

        /**
         * Keys built here, such as DENIED_TRADE_PROFESSIONS, are what isIn(VillagerDataHolder,
         * TagKey) tests a profession against.
         */
        public static final TagKey<VillagerProfession> forMerchantProfession(String rid) {
            return ForgeRegistries.VILLAGER_PROFESSIONS.tags().createTagKey(new ResourceLocation(rid));
        }

        public static final TagKey<BlockEntityType<?>> forBlockEntityType(String rid) {
            return ForgeRegistries.BLOCK_ENTITY_TYPES.tags().createTagKey(new ResourceLocation(rid));
        }

        /**
         * Uses the two-argument ResourceLocation constructor instead of joining strings, so domain
         * and path reach it separately.
         */
        public static final TagKey<BlockEntityType<?>> forBlockEntityType(String domain, String path) {
            return ForgeRegistries.BLOCK_ENTITY_TYPES.tags().createTagKey(new ResourceLocation(domain,path));
        }

        /**
         * Damage type keys are built with TagKey.m_203882_ against Registries.f_268580_ rather
         * than through a ForgeRegistries tag manager; a path with no namespace falls under
         * minecraft.
         */
        public static final TagKey<DamageType> forDamageType(String path) {
            return TagKey.m_203882_(Registries.f_268580_, new ResourceLocation(path));
        }

        public static final TagKey<DamageType> forDamageType(String domain, String path) {
            return TagKey.m_203882_(Registries.f_268580_, new ResourceLocation(domain+":"+path));
        }

        /**
         * Game event keys are built the same way, against Registries.f_256827_.
         */
        public static final TagKey<GameEvent> forGameEvent(String path) {
            return TagKey.m_203882_(Registries.f_256827_, new ResourceLocation(path));
        }

        /**
         * Biome keys use Registries.f_256952_, the same registry key that of(RegistryAccess,
         * Biome) looks ids up in.
         */
        public static final TagKey<Biome> forBiome(String path) {
            return TagKey.m_203882_(Registries.f_256952_, new ResourceLocation(path));
        }

        public static final TagKey<Biome> forBiome(String domain, String path) {
            return TagKey.m_203882_(Registries.f_256952_, new ResourceLocation(domain+":"+path));
        }

        // Here be nulls:

        public static final TagKey<Item> NO_ITEMS = forOptionalItems(RID.nullProxy);
        /**
         * NO_ITEMS is an optional item tag on nullProxy with no defaults. This method looks the
         * tag up on every call instead of caching it, so it reflects the item registry's current
         * tag contents; itemTagOrEmpty returns it as its empty result.
         */
        public static final ITag<Item> NO_ITEMS_SET() { return ForgeRegistries.ITEMS.tags().getTag(NO_ITEMS); }

        /**
         * Block null-proxy key, optional with an empty default set; verifyNullTagsets throws if
         * data ever gives it members.
         */
        public static final TagKey<Block> NO_BLOKS = forOptionalBlocks(RID.nullProxy, Collections.emptySet());
        /**
         * Block counterpart of NO_ITEMS_SET, looked up per call; blockTagOrEmpty returns it as its
         * empty result.
         */
        public static final ITag<Block> NO_BLOKS_SET() { return ForgeRegistries.BLOCKS.tags().getTag(NO_BLOKS); }

        /**
         * A plain, non-optional fluid key on the same nullProxy id, also checked for emptiness by
         * verifyNullTagsets.
         */
        public static final TagKey<Fluid> NO_FLUIDS = forFluids(RID.nullProxy);

        public static final TagKey<Enchantment> NO_ENCHANTMENTS = forOptionalEnchantment(RID.nullProxy,
                                                                                                Collections.emptySet());
        public static final TagKey<MobEffect> NO_EFFECTS = forOptionalMobEffect(RID.nullProxy,
                                                                                       Collections.emptySet());
        // Here there be stacks:

        public static final TagKey<Item> PAPER = forItems("forge", "paper");

        /**
         * Keys in the library's own namespace read it from LibInfo.MOD_ID() when Tags is
         * initialized.
         */
        public static final TagKey<Item> HAPPY_FOODS = forItems(LibInfo.MOD_ID(),  "happy_foods");
        public static final TagKey<Item> POTION_BOTTLES = forItems(LibInfo.MOD_ID(),  "potion_bottles");
        public static final TagKey<Item> DRINKABLE_POTIONS = forItems(LibInfo.MOD_ID(),  "drinkable_potion_bottles");
        public static final TagKey<Item> UNDRINKABLE_BUCKETS = forItems(LibInfo.MOD_ID(),  "undrinkable_buckets");
        public static final TagKey<Item> SOAKABLE_FOODS = forItems("forge", "foods/allowed_soakables");
        public static final TagKey<Item> HEADS = forItems(LibInfo.MOD_ID(),  "heads");
        public static final TagKey<Item> BARTER_TOKENS = forItems(LibInfo.MOD_ID(),  "barter_tokens");
        public static final TagKey<Item> LIGHTING_DUSTS = forItems("forge", "dusts/lighting");
        /**
         * Built from a full id string, the same one as RID.sponge, so the namespace comes from the
         * string itself.
         */
        public static final TagKey<Item> SPONGES = forItems("carrots:any_sponge");
        public static final TagKey<Item> WAX_LIKE_APPLICATORS = forItems(LibInfo.MOD_ID(),  "wax_like");

        /**
         * EMPTY_BUCKETS has the same id that RID.looseEmptyBucket resolves to through _r, namely
         * forge:buckets/empty.
         */
        public static final TagKey<Item> EMPTY_BUCKETS = forItems("forge", "buckets/empty");
        public static final TagKey<Item> EMPTY_SINGLE_BUCKETS = forItems("forge", "buckets/empty/single");

        public static final TagKey<Item> PACKAGING_BINDERS = forItems(LibInfo.MOD_ID(),  "package_binding_items");
        /**
         * The id string comes from LibInfo.rstring and is passed to forItems as a complete id.
         */
        public static final TagKey<Item> SHIPPING_BOX_TIES = forItems(LibInfo.rstring("ties/shipping"));
        public static final TagKey<Item> MOB_HEADS = forItems(LibInfo.MOD_ID(),  "heads/mobs");

        /**
         * The tool keys below all sit under forge:tools, one path per tool group.
         */
        public static final TagKey<Item> TOOLS = forItems("forge", "tools");
        public static final TagKey<Item> GOLDEN_TOOLS = forItems("forge", "tools/golden");
        public static final TagKey<Item> HOES = forItems("forge", "tools/hoes");
        public static final TagKey<Item> AXES = forItems("forge", "tools/axes");
        public static final TagKey<Item> PICKAXES = forItems("forge", "tools/pickaxes");
        public static final TagKey<Item> PAXELS = forItems("forge", "tools/paxels");
        public static final TagKey<Item> SHOVELS = forItems("forge", "tools/shovels");
        public static final TagKey<Item> SNIPS = forItems("forge", "tools/snips");
        public static final TagKey<Item> SICKLES = forItems("forge", "tools/sickles");

        /**
         * Optional key whose one default entry is supplied by a lambda reading Items.f_42409_; the
         * field is read only when the supplier is called, not when Tags is initialized.
         */
        public static final TagKey<Item> FLINT_STEELS= forOptionalItems("forge", "tools/flint_steels",
                                                                               Collections.singleton(()->Items.f_42409_));
        /**
         * Same pattern, with Items.f_42574_ as the one default.
         */
        public static final TagKey<Item> SHEARS = forOptionalItems("forge", "tools/shears",
                                                                      Collections.singleton(()->Items.f_42574_));

        public static final TagKey<Item> HAND_HARVEST_TOOLS = forItems("forge", "tools/hand_harvesting");

        public static final TagKey<Item> METAL_INGOT_STORAGE = forItems("forge",
                                                                               "storage_blocks/metal_ingots");
        public static final TagKey<Item> BRICK_INGOT_STORAGE = forItems("forge",
                                                                               "storage_blocks/brick_ingots");
        public static final TagKey<Item> METAL_NUGGET_STORAGE = forItems("forge",
                                                                               "storage_packs/metal_nuggets");
        public static final TagKey<Item> DISALLOWED_IN_SHIPPING_BOX = forItems(LibInfo.MOD_ID(),
                                                                                      "disallowed_in_shipping_boxes");
        public static final TagKey<Item> DISALLOWED_FAST_TRANSFER_SOURCES= forItems(LibInfo.MOD_ID(),
                                                                                           "disallowed_fast_transfer_sources");

        /**
         * Key in another namespace, written as a full id so forItems keeps it as is.
         */
        public static final TagKey<Item> GARDEN_HARVEST_BAGGABLES = forItems("gardencalypso:harvest_baggables");

        // Here there be blocks:

        public static final TagKey<Block> AIR = forBlocks("forge", "air");
        public static final TagKey<Block> NO_ITEM_FORM = forBlocks(LibInfo.MOD_ID(),  "no_item_form");
        /**
         * These minecraft-namespace block keys are built from strings with forBlocks, in contrast
         * to CAMPFIRES and TALL_FLOWERS below, which reuse BlockTags constants.
         */
        public static final TagKey<Block> DIRT_LIKE = forBlocks("minecraft", "dirt_like");
        public static final TagKey<Block> MYCELIUM_LIKE = forBlocks("forge", "mycelium_like");
        public static final TagKey<Block> ICE_LIKE = forBlocks("forge", "ice_like");
        public static final TagKey<Block> MAGMA_LIKE = forBlocks("minecraft", "magma_like");
        public static final TagKey<Block> CACTUS_BLOCKS = forBlocks("forge", "cactus");
        public static final TagKey<Block> COBWEB_BLOCKS = forBlocks("forge", "cobwebs");
        public static final TagKey<Block> GRASS_BLOCKS = forBlocks("forge", "grass");
        public static final TagKey<Block> ICE_BLOCKS = forBlocks("forge", "ice_blocks");
        public static final TagKey<Block> CONCRETE_BLOCKS = forBlocks(LibInfo.MOD_ID(),  "concrete");
        public static final TagKey<Block> DIRT = forBlocks("forge", "dirt");
        public static final TagKey<Block> FARMLAND = forBlocks("forge", "farmland");
        public static final TagKey<Block> PLANTS_SUBSTRATES = forBlocks("forge", "substrate/plants_placeable_on");
        public static final TagKey<Block> BONEMEALABLE_SUBSTRATES = forBlocks("forge", "substrate/bonemealables");
        public static final TagKey<Block> TOPSOILS = forBlocks("forge", "substrate/topsoils");
        public static final TagKey<Block> LADDERS = forBlocks("minecraft", "ladders");
        public static final TagKey<Block> LEVERS = forBlocks("minecraft", "levers");
        public static final TagKey<Block> TORCHES = forBlocks("minecraft", "torches");
        /**
         * Reuses an existing BlockTags constant instead of building a key from a string.
         */
        public static final TagKey<Block> CAMPFIRES = BlockTags.f_13087_;
        public static final TagKey<Block> OTHER_BONEMEALABLE = forBlocks("forge", "other_bonemealables");
        public static final TagKey<Block> SUGARCANE = forBlocks("forge", "sugar_cane");
        public static final TagKey<Block> TALL_FLOWERS = BlockTags.f_13040_;
        public static final TagKey<Block> GREEN_VINES = forBlocks("forge", "green_vines");
        public static final TagKey<Block> VINES = forBlocks("forge", "vines");
        public static final TagKey<Block> HONEY_BLOCKS = forBlocks("forge", "honey_blocks");
        public static final TagKey<Block> TNT_LIKE = forBlocks("forge", "tnt_like");
        public static final TagKey<Block> LARGE_FUNGUS_STEMS = forBlocks("forge", "large_fungus_stems");
        public static final TagKey<Block> NETHER_WART = forBlocks("forge", "crops/nether_wart");
        public static final TagKey<Block> GOURD_HARVESTABLES= forBlocks("forge", "gourd_harvestables");
        public static final TagKey<Block> FAST_TRANSFER_STASH_BOXES = forBlocks(LibInfo.MOD_ID(),
                                                                                       "fast_transfer_stash_boxes");

        /**
         * Shares its id with the item key DISALLOWED_IN_SHIPPING_BOX; the two belong to different
         * registries, and the _B suffix only keeps the Java names apart.
         */
        public static final TagKey<Block> DISALLOWED_IN_SHIPPING_BOX_B = forBlocks(LibInfo.MOD_ID(),
                                                                                          "disallowed_in_shipping_boxes");
        // Here there be mining tools:
        public static final TagKey<Block> MINEABLE_WITH_SHEARS = forBlocks("minecraft", "mineable/shears");
        /**
         * Mining tags for the forge tool groups; MINEABLE_WITH_SHEARS above uses the minecraft
         * namespace instead.
         */
        public static final TagKey<Block> MINEABLE_WITH_KNIFE = forBlocks("forge", "mineable/knife");
        public static final TagKey<Block> MINEABLE_WITH_MACHETE = forBlocks("forge", "mineable/machete");
        public static final TagKey<Block> MINEABLE_WITH_SICKLE = forBlocks("forge", "mineable/sickle");
        public static final TagKey<Block> MINEABLE_WITH_PAXEL = forBlocks("forge", "mineable/paxel");
        public static final TagKey<Block> MINEABLE_WITH_CRACKHAMMER = forBlocks("forge", "mineable/crackhammer");

        // Here there be entities:

        public static final TagKey<EntityType<?>> BOAT_ENTITIES = forEntities("forge:boats");
        /**
         * Entity type keys are given as full "forge:" ids, since forEntities adds no namespace.
         */
        public static final TagKey<EntityType<?>> PLANT_TRAMPLERS = forEntities(
                "forge:plant_tramplers");
        public static final TagKey<EntityType<?>> HANGING_PLANT_SMASHERS = forEntities(
                "forge:hanging_plant_smashers");
        public static final TagKey<EntityType<?>> HIVE_RAIDERS = forEntities(
                "forge:honey_hunters");

        public static final TagKey<EntityType<?>> SPIDERS = forEntities("forge:spiders");
        public static final TagKey<EntityType<?>> PASSIVE_NONANIMALS = forEntities(
                "forge:passive_nonanimals");

        /**
         * Separate keys per group let each be tested alone through isIn(Entity, TagKey).
         */
        public static final TagKey<EntityType<?>> MILKABLE_COWS = forEntities(
                "forge:milkable_dairy_cows");
        public static final TagKey<EntityType<?>> MILKABLE_MOOSHROOMS = forEntities(
                "forge:milkable_shroom_cows");
        public static final TagKey<EntityType<?>> MILKABLE_SHEEP = forEntities(
                "forge:milkable_sheep");
        public static final TagKey<EntityType<?>> MILKABLE_GOATS = forEntities(
                "forge:milkable_goats");

        public static final TagKey<EntityType<?>> MILKABLE_OTHER = forEntities(
                "forge:milkable_other");

        // Here there be damagetypes:
        public static final TagKey<DamageType> PRICKLY_SHRUBS = forDamageType("forge:prickly_shrubs");
        /**
         * Damage type keys are given as full ids so forDamageType(String) does not fall back to
         * minecraft.
         */
        public static final TagKey<DamageType> PRICKLY_BLOCKS = forDamageType("forge:prickly_blocks");

        // Here there be villagers:
        public static final TagKey<VillagerProfession> DENIED_TRADE_PROFESSIONS =
                forMerchantProfession(LibInfo.rstring("trader_deals_denylist"));
    }

    /**
     * NULL_MODID is a compile-time constant, so reading it here, before its declaration, still
     * gives a location whose namespace and path are both "null"; isPlaceholder reports it as a
     * placeholder.
     */
    @Nonnull
    public static final ResourceLocation NULL = new ResourceLocation(RID.NULL_MODID, RID.NULL_MODID);

    /**
     * Builds a placeholder id under U_NEED_TO_FIXME_MODID. The path starts with the identity hash
     * code of o, or the value of Util.m_137569_() when o is null, followed by 12 random
     * alphanumeric characters, so two calls for the same object still get different paths.
     */
    @Nonnull
    public static final ResourceLocation U_NEED_TO_FIXME(@Nullable Object o) {
        String oid = (o!=null?System.identityHashCode(o):Util.m_137569_())+RandomStringUtils.randomAlphanumeric(12);
        // The random part mixes upper and lower case and ResourceLocation paths must be lowercase;
        // e.g. hash 1234 with random "Ab3Xy9Qz0Wk2" gives "1234Ab3Xy9Qz0Wk2", stored as
        // "1234ab3xy9qz0wk2".
        oid = oid.toLowerCase();
        // isPlaceholder recognises the result by its namespace alone.
        return new ResourceLocation(U_NEED_TO_FIXME_MODID, oid);
    }

    /**
     * Fixed placeholder location in the same namespace, for callers with no object to key on.
     */
    @Nonnull
    public static final ResourceLocation U_NEED_TO_FIXME = new ResourceLocation(RID.U_NEED_TO_FIXME_MODID,
                                                                                       "seriously_this_needs_fixing__now");

    public static final boolean isPlaceholder(@Nullable ResourceLocation rid) {
        // For a null rid, modid is set to NULL_MODID only to keep it non-null; the rid==null test
        // below already decides that case.
        String modid = rid!=null ? rid.m_135827_() : NULL_MODID;
        return rid==null || NULL_MODID.equals(modid) || U_NEED_TO_FIXME_MODID.equals(modid) ||
                "fixme".equals(modid);
    }

    public static final String NULL_MODID = "null", U_NEED_TO_FIXME_MODID = "u_need_to_fixme";

    /**
     * Gate read from LibConfig.tagsUnsafe(); while it is true, the methods that call it skip tag
     * lookups and answer null, a null-proxy tag or a caller-given fallback, and verifyNullTagsets
     * throws, its message naming this state as tags not yet loaded.
     */
    static final boolean unsafe() { return LibConfig.tagsUnsafe(); }

    /**
     * Normalises a tag string into a ResourceLocation with forge as default namespace:
     * "ingots/iron" has no colon and becomes "forge:ingots/iron", ":ingots/iron" also becomes
     * "forge:ingots/iron", and "minecraft:sand" is kept as written.
     */
    @Nonnull
    static final ResourceLocation _r(@Nonnull String tag) {
        int i = tag.indexOf(':');
        if (i<0) {
            tag = "forge:"+tag;
        } else if (i==0) {
            // A leading colon means an empty namespace, so only the namespace word is prepended.
            tag = "forge"+tag;
        } // else use tag as-is
        return new ResourceLocation(tag);
    }

    /**
     * Same colon rules as _r but with carrots as the default and a String result: "glass" and
     * ":glass" both become "carrots:glass".
     */
    @Nonnull
    public static final String _cn(String tag) {
        int i = tag.indexOf(':');
        if (i<0) {
            tag = "carrots:"+tag;
        } else if (i==0) {
            tag = "carrots"+tag;
        } // else use tag as-is
        return tag;
    }

    /**
     * Adds a namespace only when the tag has no colon at all, taking the namespace of the mod
     * ModLoadingContext reports as active; a tag with a leading colon is returned unchanged,
     * unlike _r and _cn.
     */
    @Nonnull
    public static final String _activemodFallback(String tag) {
        int i = tag.indexOf(':');
        if (i<0) {
            String ans = ModLoadingContext.get().getActiveNamespace();
            // When the active namespace is minecraft, carrots is used instead, so "heads" becomes
            // "carrots:heads" rather than "minecraft:heads".
            if ("minecraft".equals(ans)) ans = "carrots";
            tag = ans+":"+tag;
        }
        return tag;
    }

    /**
     * Makes a stack for an item: an IModItem builds its own instance through createInstance, every
     * other item gets a plain new ItemStack. getAllInGroup and getFirst go through it.
     */
    @Nonnull
    static final ItemStack _i(Item item) {
        if (item instanceof IModItem moditem) {
            return moditem.createInstance(item);
        } else {
            return new ItemStack(item);
        }
    }

    /**
     * Nullable form of _r: a null tag gives null, otherwise the same colon rules apply and the
     * result comes from ResourceLocation.m_135820_ rather than the constructor.
     */
    @Nullable
    public static final ResourceLocation r(@Nullable String tag) {
        if (tag==null) return null;
        int i = tag.indexOf(':');
        if (i<0) {
            tag = "forge:"+tag;
        } else if (i==0) {
            tag = "forge"+tag;
        } // else use tag as-is
        return ResourceLocation.m_135820_(tag);
    }

    /**
     * Prefixes "forge:" with no colon check, so name should be a bare path; "dusts/lava" becomes
     * "forge:dusts/lava". fstring below does exactly the same.
     */
    @Nonnull
    public static final String commonstring(@Nonnull String name) {
        return "forge:"+name;
    }

    @Nonnull
    public static final String fstring(@Nonnull String name) {
        return "forge:"+name;
    }

    /**
     * Short key builders: each runs the string through _r, so bare paths land in forge, and asks
     * the matching Forge registry for a key; _ik is for items, _bk blocks, _fk fluids.
     */
    public static final TagKey<Item> _ik(String tag) { return ForgeRegistries.ITEMS.tags().createTagKey(_r(tag)); }

    public static final TagKey<Block> _bk(String tag) { return ForgeRegistries.BLOCKS.tags().createTagKey(_r(tag)); }

    public static final TagKey<Fluid> _fk(String tag) { return ForgeRegistries.FLUIDS.tags().createTagKey(_r(tag)); }

    /**
     * Enchantment key with the _r namespace rules; _ek and _tk below do the same for mob effects
     * and entity types.
     */
    public static final TagKey<Enchantment> _nk(String tag) {
        return ForgeRegistries.ENCHANTMENTS.tags().createTagKey(_r(tag));
    }

    public static final TagKey<MobEffect> _ek(String tag) {
        return ForgeRegistries.MOB_EFFECTS.tags().createTagKey(_r(tag));
    }

    public static final TagKey<EntityType<?>> _tk(String tag) {
        return ForgeRegistries.ENTITY_TYPES.tags().createTagKey(_r(tag));
    }

    /**
     * _dmk and _ok use TagKey.m_203882_ with the same registry keys as forDamageType and forBiome,
     * but default to forge through _r.
     */
    public static final TagKey<DamageType> _dmk(String tag) {
        return TagKey.m_203882_(Registries.f_268580_, _r(tag));
    }

    public static final TagKey<Biome> _ok(String tag) {
        return TagKey.m_203882_(Registries.f_256952_, _r(tag));
    }

    /**
     * Returns contents only for a tag the item tag manager reports as known; a null key or unknown
     * tag gives null. This overload does not consult unsafe(), unlike the ResourceLocation one
     * below.
     */
    @Nullable
    public static final ITag<Item> itemTagOrNull(@Nullable TagKey<Item> k) {
        return k!=null && ForgeRegistries.ITEMS.tags().isKnownTagName(k) ?
                ForgeRegistries.ITEMS.tags().getTag(k) : null;
    }

    /**
     * Builds the key from an already complete location and returns null while unsafe() is true or
     * when the tag is not known.
     */
    @Nullable
    public static final ITag<Item> itemTagOrNull(ResourceLocation r) {
        if (unsafe()) return null;
        TagKey<Item> k = ForgeRegistries.ITEMS.tags().createTagKey(r);
        ITag<Item> t= ForgeRegistries.ITEMS.tags().isKnownTagName(k) ?
                ForgeRegistries.ITEMS.tags().getTag(k) : null;
        return t;
    }

    /**
     * Never returns null: the unsafe state and an unknown tag both give NO_ITEMS_SET(), the
     * nullProxy tag that verifyNullTagsets requires to be empty.
     */
    @Nonnull
    public static final ITag<Item> itemTagOrEmpty(ResourceLocation r) {
        if (unsafe()) return Tags.NO_ITEMS_SET();
        ITag<Item> t = itemTagOrNull(r);
        return t!=null ? t : Tags.NO_ITEMS_SET();
    }

    /**
     * Null-tolerant wrapper over the ResourceLocation form of itemTagOrNull.
     */
    @Nullable
    public static final ITag<Item> getTag(@Nullable ResourceLocation tag) {
        return tag==null ? null : itemTagOrNull(tag);
    }

    /**
     * Resolves through r, so "ingots/gold" looks up forge:ingots/gold and a null string gives
     * null.
     */
    @Nullable
    public static final ITag<Item> getTag(@Nullable String tag) {
        return getTag(r(tag));
    }

    /**
     * Block counterparts of the item lookups above with the same rules: the TagKey form ignores
     * unsafe(), the ResourceLocation form returns null while it is true.
     */
    @Nullable
    public static final ITag<Block> blockTagOrNull(@Nullable TagKey<Block> k) {
        return k!=null && ForgeRegistries.BLOCKS.tags().isKnownTagName(k) ?
                ForgeRegistries.BLOCKS.tags().getTag(k) : null;
    }

    @Nullable
    public static final ITag<Block> blockTagOrNull(ResourceLocation r) {
        if (unsafe()) return null;
        TagKey<Block> k = ForgeRegistries.BLOCKS.tags().createTagKey(r);
        ITag<Block> t = ForgeRegistries.BLOCKS.tags().isKnownTagName(k) ?
                ForgeRegistries.BLOCKS.tags().getTag(k) : null;
        return t;
    }

    /**
     * The empty fallback is NO_BLOKS_SET() in every not-found case.
     */
    public static final ITag<Block> blockTagOrEmpty(ResourceLocation r) {
        if (unsafe()) return Tags.NO_BLOKS_SET();
        ITag<Block> t = blockTagOrNull(r);
        return t!=null ? t : Tags.NO_BLOKS_SET();
    }

    /**
     * Fluid, mob effect and potion lookups by key use the same known-tag check and likewise do not
     * consult unsafe().
     */
    @Nullable
    public static final ITag<Fluid> fluidTagOrNull(@Nullable TagKey<Fluid> k) {
        return k!=null && ForgeRegistries.FLUIDS.tags().isKnownTagName(k) ?
                ForgeRegistries.FLUIDS.tags().getTag(k) : null;
    }

    @Nullable
    public static final ITag<MobEffect> mobeffectTagOrNull(@Nullable TagKey<MobEffect> k) {
        return k!=null && ForgeRegistries.MOB_EFFECTS.tags().isKnownTagName(k) ?
                ForgeRegistries.MOB_EFFECTS.tags().getTag(k) : null;
    }

    @Nullable
    public static final ITag<Potion> potionTagOrNull(@Nullable TagKey<Potion> k) {
        return k!=null && ForgeRegistries.POTIONS.tags().isKnownTagName(k) ?
                ForgeRegistries.POTIONS.tags().getTag(k) : null;
    }

    /**
     * True once the item tag is known and unsafe() is false, even if the tag has no members;
     * isIngredientDefined is the stricter test that also needs members.
     */
    public static final boolean isGroupDefined(String tag) {
        ITag<Item> t = itemTagOrNull(_r(tag));
        return t!=null;
    }

    /**
     * An unknown group returns an immutable empty list at once; otherwise the tag's items are
     * collected in stream order into an unmodifiable list.
     */
    @Nonnull
    public static final Collection<Item> getItemsInGroup(String tag) {
        if (!isGroupDefined(tag)) return Collections.emptyList();
        return itemTagOrEmpty(_r(tag)).stream().toList();
    }

    /**
     * Same path as getItemsInGroup, but each item becomes a stack through _i, so IModItem items
     * supply their own instances.
     */
    @Nonnull
    public static final List<ItemStack> getAllInGroup(String tag) {
        if (!isGroupDefined(tag)) return Collections.emptyList();
        return itemTagOrEmpty(_r(tag)).stream().map(RID::_i).toList();
    }

    /**
     * Generic lookup by string for any Forge registry: a null tag or unsafe() gives null, then the
     * key is built with _r and returned only if known. isIn(registry, source, tag) uses it after
     * checking the registry itself.
     */
    @Nullable
    private static final <T> ITag<T> getRegistryTags(IForgeRegistry<T> registry, @Nullable String tag) {
        if (tag==null || unsafe()) return null;
        TagKey<T> k = registry.tags().createTagKey(_r(tag));
        return registry.tags().isKnownTagName(k) ? registry.tags().getTag(k) : null;
    }

    /**
     * Helper method that reads the tags list of any registry to determine if 'thing' is a member.
     * @param registry  from-registry
     * @param source	source object (can be null)
     * @param tag		tag group for registry
     * @return			true iff 'source' is a member of tag registry entry 'tag'
     */
    public static final <T> boolean isIn(IForgeRegistry<T> registry, @Nonnull T source, String tag) {
        // A null source or registry skips the lookup; that, a null or unknown tag, or unsafe() all
        // end in false.
        ITag<T> group = source!=null && registry!=null ? getRegistryTags(registry, tag) : null;
        return group!=null && group.contains(source);
    }

    /**
     * Checks an allow/deny list (aka where/not where) for whether a thing is allowed or not.
     * <p>
     * A denied item is never allowed. An item appearing in the allowlist is allowed.
     * If the allowlist is missing or empty, the item is allowed iff 'emptyListIsYes' is set.
     * <p>
     * @param thing             item to evaluate
     * @param registry          from-registry
     * @param denylist          tag group (can be null)
     * @param allowlist         tag group
     * @param emptyListIsYes    true iff empty inclusion list means yes (opt-in) or false if no (opt-out)
     * @return			        true if item is allowed
     */
    public static final <T> boolean isInAllowList(T thing, IForgeRegistry<T> registry,
                                                  @Nonnull String allowlist, @Nullable String denylist,
                                                  boolean emptyListIsYes) {
        // Deny wins: membership in the denylist ends the check before the allowlist is read. The
        // denylist goes through getRegistryTags, so it is never found while unsafe() is true.
        if (denylist!=null && isIn(registry, thing, denylist)) return false;
        TagKey<T> k = allowlist==null ? null : registry.tags().createTagKey(_r(allowlist));
        // The allowlist is read here without consulting unsafe().
        ITag<T> t = k!=null && registry.tags().isKnownTagName(k) ? registry.tags().getTag(k) : null;
        // With emptyListIsYes true, an unknown or empty allowlist allows anything not denied; with
        // it false, such a list allows nothing. A non-empty allowlist allows only its members, so
        // an item outside it is refused whatever emptyListIsYes says.
        return ((t==null || t.isEmpty()) && emptyListIsYes) || (t!=null && t.contains(thing));
    }

    /**
     * Requires a known tag, SharedGlue.isDefined(item) and membership; the key lookup does not
     * consult unsafe().
     */
    public static final boolean isIn(@Nullable Item item, @Nullable TagKey<Item> shared) {
        ITag<Item> t = itemTagOrNull(shared);
        return t!=null && SharedGlue.isDefined(item) && t.contains(item);
    }

  	/**
  	 * valueIfTooEarly is returned when there is no tag or while unsafe() is true, so callers
  	 * choose the answer given before tags load; otherwise SharedGlue.isDefined(item) and
  	 * membership decide.
  	 */
  	public static final boolean isIn(@Nullable Item item, @Nullable ITag<Item> tag,
  	                                 boolean valueIfTooEarly) {
  	    return (tag==null || unsafe()) ? valueIfTooEarly : (SharedGlue.isDefined(item) && tag.contains(item));
  	}

  	/**
  	 * getTag returns null while unsafe() is true, so this overload answers false then and never
  	 * reaches the valueIfTooEarly branch.
  	 */
  	public static final boolean isIn(@Nullable Item item, @Nullable String tag) {
  	    ITag<Item> group = getTag(tag);
  	    return group!=null && isIn(item, group, false);
  	}

    /**
     * Stack form: a stack ItemStacks.isEmpty reports as empty is never a member; otherwise the
     * Item from m_41720_() is tested.
     */
    public static final boolean isIn(@Nullable ItemStack stack, @Nullable ITag<Item> tag, boolean valueIfTooEarly) {
        return tag==null||unsafe() ? valueIfTooEarly : (!ItemStacks.isEmpty(stack) && tag.contains(stack.m_41720_()));
    }

  	/**
  	 * Resolves the string with _r; null input, an unknown tag or unsafe() being true give null.
  	 */
  	@Nullable
  	public static final ITag<Block> getBlockTag(@Nullable String tag) {
  	    return tag==null?null:blockTagOrNull(_r(tag));
  	}

  	/**
  	 * Same fallback rule as the Item overload, with SharedGlue.isDefined(block) in place of the
  	 * item check.
  	 */
  	public static final boolean isIn(@Nullable Block block, @Nullable ITag<Block> tag,
      	                             boolean valueIfTooEarly) {
      	return tag==null || unsafe() ?
      	        valueIfTooEarly : (SharedGlue.isDefined(block) && tag.contains(block));
  	}

    /**
     * Tests the state with m_204336_ on the tag's key, after requiring tag.isBound(), rather than
     * calling tag.contains; a null state gives false.
     */
    public static final boolean isIn(@Nullable BlockState state, @Nullable ITag<Block> tag,
                                     boolean valueIfTooEarly) {
        return tag==null || unsafe() ?
                valueIfTooEarly : (state!=null && tag.isBound() && state.m_204336_(tag.getKey()));
    }

    /**
     * A block failing SharedGlue.isDefined returns false before any tag lookup; a null or unknown
     * tag then also gives false.
     */
    public static final boolean isIn(@Nullable Block block, String tag) {
        if (!SharedGlue.isDefined(block)) return false;
        return isIn(block, getBlockTag(tag), false);
  	}

    /**
     * Key form for blocks: a known tag, a defined block and membership are all required.
     */
    public static final boolean isIn(@Nullable Block block, @Nullable TagKey<Block> shared) {
        ITag<Block> t = blockTagOrNull(shared);
        return t!=null && SharedGlue.isDefined(block) && t.contains(block);
    }

    /**
     * Resolves the string tag and tests the state; the false fallback covers unsafe() and unknown
     * tags.
     */
    public static final boolean isIn(@Nullable BlockState state, String tag) {
        return SharedGlue.isDefined(state) && isIn(state, getBlockTag(tag), false);
    }

    /**
     * Tests the block from m_60734_() against the key through the Block overload.
     */
    public static final boolean isIn(@Nullable BlockState state, TagKey<Block> shared) {
        return SharedGlue.isDefined(state) && isIn(state.m_60734_(), shared);
    }

    /**
     * Fully guarded generic lookup: a null tag, unsafe(), a null registry or a registry with no
     * tag manager all give null.
     */
    @Nullable
    public static final <T> ITag<T> getRegistryTagOrNull(IForgeRegistry<T> registry, @Nullable String tag) {
        if (tag==null || unsafe() || registry==null || registry.tags()==null) return null;
        TagKey<T> k = registry.tags().createTagKey(_r(tag));
        return registry.tags().isKnownTagName(k) ? registry.tags().getTag(k) : null;
    }

    /**
     * Key form for any registry: a null thing, key or registry gives false, and this path does not
     * consult unsafe().
     */
    public static final <T> boolean isIn(@Nullable T thing, IForgeRegistry<T> registry, @Nullable TagKey<T> shared) {
        if (thing==null || shared==null || registry==null) return false;
        ITag<T> t = registry.tags()!=null && registry.tags().isKnownTagName(shared) ?
                registry.tags().getTag(shared) : null;
        return t!=null && t.contains(thing);
    }

    /**
     * Fluid tag by string through getRegistryTagOrNull, with _r's forge default.
     */
    @Nullable
    public static final ITag<Fluid> getFluidTag(@Nullable String tag) {
        return getRegistryTagOrNull(ForgeRegistries.FLUIDS, tag);
    }

  	/**
  	 * A null fluid skips the lookup and returns false.
  	 */
  	public static final boolean isIn(@Nonnull Fluid fluid, String tag) {
  	    ITag<Fluid> group = fluid!=null ? getFluidTag(tag) : null;
  	    return group!=null && group.contains(fluid);
  	}

    /**
     * Also rejects any fluid for which Fluids.isNone is true before testing membership.
     */
    public static final boolean isIn(@Nullable Fluid fluid, @Nullable TagKey<Fluid> shared) {
        ITag<Fluid> t = fluidTagOrNull(shared);
        return t!=null && !Fluids.isNone(fluid) && t.contains(fluid);
    }

    /**
     * unsafe() is checked before ForgeRegistries.FLUID_TYPES.get() is called, so that supplier is
     * not read while it is true; getRegistryTagOrNull checks it again.
     */
    @Nullable
    public static final ITag<FluidType> getFluidTypeTag(@Nullable String tag) {
        if (unsafe()) return null;
        return getRegistryTagOrNull(ForgeRegistries.FLUID_TYPES.get(), tag);
    }

    /**
     * A null type or missing tag gives false.
     */
    public static final boolean isIn(@Nonnull FluidType type, String tag) {
        ITag<FluidType> group = type!=null ? getFluidTypeTag(tag) : null;
        return group!=null && group.contains(type);
    }

    /**
     * Entity type tag by string through the same guarded lookup.
     */
    @Nullable
    public static final ITag<EntityType<?>> getEntityTypeTag(@Nullable String tag) {
        return getRegistryTagOrNull(ForgeRegistries.ENTITY_TYPES, tag);
    }

    public static final boolean isIn(@Nonnull EntityType<?> type, String tag) {
        ITag<EntityType<?>> group = type!=null ? getEntityTypeTag(tag) : null;
        return group!=null && group.contains(type);
    }

    public static final boolean isIn(EntityType<?> type, TagKey<EntityType<?>> shared) {
        return isIn(type, ForgeRegistries.ENTITY_TYPES, shared);
    }

    /**
     * Tests the type from the entity's m_6095_() against the key; a null entity gives false.
     */
    public static final boolean isIn(@Nullable Entity entity, TagKey<EntityType<?>> shared) {
        return entity!=null && isIn(entity.m_6095_(), shared);
    }

    /**
     * Enchantment tag by string; the key overload below delegates to the generic registry form.
     */
    @Nullable
    public static final ITag<Enchantment> getEnchantmentTag(@Nullable String tag) {
        return getRegistryTagOrNull(ForgeRegistries.ENCHANTMENTS, tag);
    }

    public static final boolean isIn(@Nullable Enchantment enchantment, TagKey<Enchantment> shared) {
        return isIn(enchantment, ForgeRegistries.ENCHANTMENTS, shared);
    }

    /**
     * Mob effect and potion string lookups go through getRegistryTagOrNull the same way.
     */
    @Nullable
    public static final ITag<MobEffect> getMobEffectTag(@Nullable String tag) {
        return getRegistryTagOrNull(ForgeRegistries.MOB_EFFECTS, tag);
    }

    public static final boolean isIn(MobEffect effect, TagKey<MobEffect> shared) {
        return isIn(effect, ForgeRegistries.MOB_EFFECTS, shared);
    }

    @Nullable
    public static final ITag<Potion> getPotionTag(@Nullable String tag) {
        return getRegistryTagOrNull(ForgeRegistries.POTIONS, tag);
    }

    /**
     * Gives false when the key is null or the profession registry has no tag manager; otherwise it
     * needs a known tag, a non-null holder and a non-null m_7141_() value, whose m_35571_() is
     * then tested for membership. This path does not consult unsafe().
     */
    public static final boolean isIn(VillagerDataHolder vdh, TagKey<VillagerProfession> shared) {
        if (shared==null || ForgeRegistries.VILLAGER_PROFESSIONS.tags()==null) return false;
        ITag<VillagerProfession> t = ForgeRegistries.VILLAGER_PROFESSIONS.tags()
                                                    .isKnownTagName(shared) ?
                ForgeRegistries.VILLAGER_PROFESSIONS.tags().getTag(shared) : null;
        return vdh!=null && vdh.m_7141_()!=null && t!=null &&
                t.contains(vdh.m_7141_().m_35571_());
    }

    /**
     * Picks the first item the tag's stream yields and turns it into a stack through _i; a null,
     * unknown or empty tag, or unsafe() being true, gives ItemStack.f_41583_. Which item comes
     * first depends on the tag's stream order.
     */
    @Nonnull
  	public static final ItemStack getFirst(@Nullable String tag) {
  	    ITag<Item> all = getTag(tag);
  	    Item out = null;
  	    if (all!=null) {
  	        out = all.stream().findFirst().orElse(null);
  	    }
  	    return out!=null ? _i(out) : ItemStack.f_41583_;
  	}

  	/**
  	 * True only for a known item tag with at least one member, after _r resolves the string.
  	 */
  	public static final boolean isIngredientDefined(@Nullable String tag) {
  	    ITag<Item> all = itemTagOrNull(_r(tag));
  	    return all!=null && !all.isEmpty();
  	}

    /**
     * Key form of the same test; it does not consult unsafe().
     */
    public static final boolean isIngredientDefined(TagKey<Item> tag) {
        ITag<Item> all = itemTagOrNull(tag);
        return all!=null && !all.isEmpty();
    }

    /**
     * Block version: a known tag with at least one member.
     */
    public static final boolean isBlockDefined(@Nullable String tag) {
        ITag<Block> all = blockTagOrNull(_r(tag));
        return all!=null && !all.isEmpty();
    }

  	/**
  	 * Scans a known, non-empty fluid tag for any member that is neither Fluids.f_76191_ nor an
  	 * EmptyFluid; a tag holding only such fluids counts as not defined.
  	 */
  	public static final boolean isFluidDefined(@Nullable String tag) {
  		boolean is = false;
  		ITag<Fluid> all = getFluidTag(tag);
  		if (all!=null && !all.isEmpty()) {
  			is = all.stream().filter((f)->f!= net.minecraft.world.level.material.Fluids.f_76191_ && !(f instanceof EmptyFluid)).findAny().isPresent();
  		}
  		return is;
  	}

  	/**
  	 * Only the first holder is consulted: its m_203633_() decides, and a null or empty collection
  	 * gives false.
  	 */
  	private static final <T> boolean isBound(Collection<Holder<T>> c) {
        if (c==null || c.isEmpty()) return false;
        Iterator<Holder<T>> itr = c.iterator();
        if (itr.hasNext()) return itr.next().m_203633_();
        return false;
    }

  	/**
  	 * Scans every holder and returns true at the first whose m_203373_(rid) is true; null or empty
  	 * gives false.
  	 */
  	public static final <T> boolean isBound(Collection<Holder<T>> c, ResourceLocation rid) {
  		if (c==null || c.isEmpty()) return false;
        Iterator<Holder<T>> itr = c.iterator();
        while (itr.hasNext()) {
        	if (itr.next().m_203373_(rid)) return true;
        }
        return false;
  	}

    /**
     * Checks if given tag is defined or not (i.e is bound) within the given condition context.
     * @param tag           resource id of tag being checked
     * @param icc           condition context holding tag being verified
     * @return              true if is undefined (i.e. NOT bound)
     */
  	public static final boolean isIngredientUndefined(String tag, @Nullable ICondition.IContext icc) {
  	    // Without a condition context it falls back to the live registry test, negated, so a known
  	    // tag with no members also counts as undefined.
  	    if (icc==null) return !isIngredientDefined(tag);
  		// With no item tag manager, k stays null and the tag counts as undefined.
  		TagKey<Item> k=ForgeRegistries.ITEMS.tags()!=null?ForgeRegistries.ITEMS.tags()
                                                                              .createTagKey(_r(tag)):null;
  		// With a context, the tag's holders come from the context and the first one decides
  		// through isBound.
  		return k==null || !isBound(icc.getTag(k));
  	}

  	public static final boolean isFluidUndefined(String tag, @Nullable ICondition.IContext icc) {
  	    // Same two paths for fluids; without a context, isFluidDefined also disregards empty-fluid
  	    // members.
  	    if (icc==null) return !isFluidDefined(tag);

  	    TagKey<Fluid> k=ForgeRegistries.FLUIDS.tags()!=null?ForgeRegistries.FLUIDS.tags()
                                                                              .createTagKey(_r(tag)):null;
  		return k==null || !isBound(icc.getTag(k));
  	}

    public static final boolean isFluidTypeUndefined(String tag, @Nullable ICondition.IContext icc) {
        // Unlike its siblings, a null context or absent fluid type registry returns false, so the
        // tag is reported as defined.
        if (icc==null || ForgeRegistries.FLUID_TYPES.get()==null) return false;

        TagKey<FluidType> k = ForgeRegistries.FLUID_TYPES.get().tags()!=null ?
                ForgeRegistries.FLUID_TYPES.get().tags().createTagKey(_r(tag)) :null;
        return k==null || !isBound(icc.getTag(k));
    }

    /**
     * Block version of the same context-or-registry check.
     */
    public static final boolean isBlockUndefined(String tag, @Nullable ICondition.IContext icc) {
        if (icc==null) return !isBlockDefined(tag);
        TagKey<Block> k=ForgeRegistries.BLOCKS.tags()!=null?ForgeRegistries.BLOCKS.tags()
                .createTagKey(_r(tag)):null;
        return k==null || !isBound(icc.getTag(k));
    }

  	/**
  	 * Matches a non-empty stack in up to three ways: its item equals preference; or, for a string
  	 * containing a colon and not starting with '#', its item equals the registry item with that
  	 * id; or the item is in the item tag named by the string.
  	 */
  	public static final boolean matches(@Nullable ItemStack stack, @Nonnull String tag,
                                            @Nullable Item preference) {
        if (!ItemStacks.isEmpty(stack)) {
            Item item = stack.m_41720_();
            if (item == preference) return true;
            // A leading '#' marks a tag reference: it is removed and the item id check is skipped,
            // so "#forge:ingots/iron" tests only the forge:ingots/iron tag.
            if (tag.charAt(0) == '#') {
                tag = tag.substring(1);
            } else if (tag.contains(":")) {
                ResourceLocation r = new ResourceLocation(tag);
                preference = ForgeRegistries.ITEMS.containsKey(r) ? ForgeRegistries.ITEMS.getValue(r) : null;
                if (preference != null && item == preference) return true;
            }
            // getItemsInGroup applies _r, so a bare "ingots/gold" tests forge:ingots/gold; an
            // unknown group gives an empty list and no match.
            if (getItemsInGroup(tag).contains(item)) return true;
        }
        return false;
  	}

  	/**
  	 * No preference item, so only the tag string decides.
  	 */
  	public static final boolean matches(@Nullable ItemStack stack, @Nonnull String tag) {
  	    return matches(stack, tag, null);
  	}

    /**
     * Location form: a preference match first, then the item tag from getTag, which is null while
     * unsafe() is true.
     */
    public static final boolean matches(@Nullable ItemStack stack, @Nonnull ResourceLocation tag,
                                            @Nullable Item preference) {
        if (!ItemStacks.isEmpty(stack)) {
            Item item = stack.m_41720_();
            if (item == preference) return true;
            ITag<Item> tagcoll = getTag(tag);
            if (tagcoll!=null && tagcoll.contains(item)) return true;
        }
        return false;
    }

    /**
     * Item form of isInAllowList on the Forge item registry.
     */
    public static final boolean isInAllowList(Item item,
                                                  @Nonnull String allowlist, @Nullable String denylist,
                                                  boolean emptyListIsYes) {
        return isInAllowList(item, ForgeRegistries.ITEMS, allowlist, denylist, emptyListIsYes);
    }

    /**
     * No denylist, and an unknown or empty allowlist allows every item.
     */
    public static final boolean isInOptionalAllowList(Item item, @Nonnull String allowlist) {
        return isInAllowList(item, allowlist, (String)null, true);
    }

    /**
     * Id given for empty stacks by of(ItemStack) and for a null location by of(ResourceLocation).
     */
    private final static ResourceLocation _ofNON = new ResourceLocation("minecraft:air");

    /**
     * Keeps the registry id when there is one; otherwise, when the object is Oidable, asks it for
     * resourceOrNull(); any other object leaves the result null.
     */
    private final static ResourceLocation _ofWithFallback(ResourceLocation r, Object e) {
        if (r==null && e instanceof Oidable) {
            Oidable oe = (Oidable)e;
            r = oe.resourceOrNull();
        }
        return r;
    }

    /**
     * Checks containsValue before getKey, so an entry not in the registry gives null rather than
     * whatever getKey would answer for it.
     */
    @Nullable
    public static final <T> ResourceLocation of(@Nonnull IForgeRegistry<T> registry,
                                                @Nullable T entry) {
        return registry!=null && entry!=null && registry.containsValue(entry) ?
                registry.getKey(entry) : null;
    }

    /**
     * Looks the entry up in the registry that ra.m_175515_ returns for the given key; a null key
     * or entry gives null.
     */
    @Nullable
    public static final <T> ResourceLocation of(@Nonnull RegistryAccess ra,
                                                ResourceKey<? extends Registry<? extends T>> registry,
                                                @Nullable T entry) {
        return registry!=null &&  entry!=null ? ra.m_175515_(registry).m_7981_(entry) : null;
    }

    /**
     * A null stack gives null; a stack whose m_41619_() is true gives _ofNON; any other stack
     * gives its Item's id through of(Item).
     */
    @Nullable
    public static ResourceLocation of(@Nullable ItemStack item) {
        return item==null ? null : (item.m_41619_()?_ofNON : of(item.m_41720_()));
    }

    /**
     * The entry overloads below all follow this path: null input gives null, otherwise the Forge
     * registry id, or the Oidable fallback when the registry has none.
     */
    @Nullable
    public static ResourceLocation of(@Nullable Item item) {
        ResourceLocation rid = null;
        if (item!=null) {
            rid = _ofWithFallback(of(ForgeRegistries.ITEMS, item), item);
        }
        return rid;
    }

    @Nullable
    public static ResourceLocation of(@Nullable Block block) {
        ResourceLocation rid = null;
        if (block!=null) {
            rid = _ofWithFallback(of(ForgeRegistries.BLOCKS, block), block);
        }
        return rid;
    }

    @Nullable
    public static ResourceLocation of(@Nullable Fluid fluid) {
        ResourceLocation rid = null;
        if (fluid!=null) {
            rid = _ofWithFallback(of(ForgeRegistries.FLUIDS, fluid), fluid);
        }
        return rid;
    }

    @Nullable
    public static ResourceLocation of(@Nullable EntityType<?> etyp) {
        ResourceLocation rid = null;
        if (etyp!=null) {
            rid = _ofWithFallback(of(ForgeRegistries.ENTITY_TYPES, etyp), etyp);
        }
        return rid;
    }

    @Nullable
    public static ResourceLocation of(@Nullable BlockEntityType<?> tile) {
        ResourceLocation rid = null;
        if (tile!=null) {
            rid = _ofWithFallback(of(ForgeRegistries.BLOCK_ENTITY_TYPES, tile), tile);
        }
        return rid;
    }

    @Nullable
    public static ResourceLocation of(@Nullable Enchantment enc) {
        ResourceLocation rid = null;
        if (enc!=null) {
            rid = _ofWithFallback(of(ForgeRegistries.ENCHANTMENTS, enc), enc);
        }
        return rid;
    }

    @Nullable
    public static ResourceLocation of(@Nullable MobEffect eff) {
        ResourceLocation rid = null;
        if (eff!=null) {
            rid = _ofWithFallback(of(ForgeRegistries.MOB_EFFECTS, eff), eff);
        }
        return rid;
    }

    @Nullable
    public static ResourceLocation of(@Nullable Potion pot) {
        ResourceLocation rid = null;
        if (pot!=null) {
            rid = _ofWithFallback(of(ForgeRegistries.POTIONS, pot), pot);
        }
        return rid;
    }

    /**
     * Biomes are looked up through the given RegistryAccess with Registries.f_256952_ rather than
     * a Forge registry; a null ra or biome gives null.
     */
    @Nullable
    public static ResourceLocation of(RegistryAccess ra, @Nullable Biome biome) {
        ResourceLocation rid = null;
        if (ra!=null && biome!=null) {
            rid = _ofWithFallback(of(ra, Registries.f_256952_, biome), biome);
        }
        return rid;
    }

    /**
     * Always returns text: a null location prints as "minecraft:air" through _ofNON, otherwise
     * String.valueOf of r.
     */
    @Nonnull
    public static final String of(@Nullable ResourceLocation r) {
        return String.valueOf(r == null ? _ofNON : r);
    }

    /**
     * RegistryAccess from the entity's m_20193_(); a null entity gets RegistryAccess.f_243945_.
     */
    public static final RegistryAccess ra(@Nonnull Entity e) {
        return e!=null ? e.m_20193_().m_9598_() : RegistryAccess.f_243945_;
    }

    /**
     * For a block entity, access is taken only when m_58898_() is true; otherwise
     * RegistryAccess.f_243945_ is returned.
     */
    public static final RegistryAccess ra(@Nonnull BlockEntity e) {
        return e!=null && e.m_58898_() ? e.m_58904_().m_9598_() : RegistryAccess.f_243945_;
    }

    /**
     * Reader form with the same null fallback.
     */
    public static final RegistryAccess ra(LevelReader lr) {
        return lr!=null ? lr.m_9598_() : RegistryAccess.f_243945_;
    }

    /**
     * No instances; every member is static.
     */
    private RID() {}
    /**
     * Calling this empty method triggers RID's static initialization, creating NULL,
     * U_NEED_TO_FIXME and _ofNON; the nested Tags class is initialized only on its own first use.
     */
    public static final void init() {}

    /**
     * Builds the exception text from the registry category and the key's f_203868_() value.
     */
    private static final String tagsetError(String category, TagKey<?> tk) {
        return category+" tag '"+tk.f_203868_()+"' contains stuf; it MUST be empty to act as a null-proxy!";
    }

    /**
     * Checks that each null-proxy tag is empty, in the order items, blocks, fluids, enchantments,
     * mob effects, throwing IllegalStateException at the first one with members. While unsafe() is
     * true it throws at once instead.
     */
    public static final void verifyNullTagsets() {
        if (unsafe()) throw new IllegalStateException("Too early for verification (tags are not yet loaded)");
        // Reading Tags.NO_ITEMS here also initializes the Tags class if nothing else has yet.
        if (!ForgeRegistries.ITEMS.tags().getTag(Tags.NO_ITEMS).isEmpty()) {
            throw new IllegalStateException(tagsetError("Items", Tags.NO_ITEMS));
        }
        if (!ForgeRegistries.BLOCKS.tags().getTag(Tags.NO_BLOKS).isEmpty()) {
            throw new IllegalStateException(tagsetError("Blocks", Tags.NO_BLOKS));
        }
        if (!ForgeRegistries.FLUIDS.tags().getTag(Tags.NO_FLUIDS).isEmpty()) {
            throw new IllegalStateException(tagsetError("Fluids", Tags.NO_FLUIDS));
        }
        if (!ForgeRegistries.ENCHANTMENTS.tags().getTag(Tags.NO_ENCHANTMENTS).isEmpty()) {
            throw new IllegalStateException(tagsetError("Enchantments", Tags.NO_ENCHANTMENTS));
        }
        if (!ForgeRegistries.MOB_EFFECTS.tags().getTag(Tags.NO_EFFECTS).isEmpty()) {
            throw new IllegalStateException(tagsetError("Mob Effects", Tags.NO_EFFECTS));
        }
    }
}

/*
 * Boots the library mod and steers it through Forge's load and server lifecycles. The constructor
 * initializes each static subsystem in a fixed order and creates the library config and a headless
 * runtime. It then attaches instance handlers to the mod bus (setup, IMC enqueue, IMC process,
 * config load) and to the game bus (server about-to-start, starting, started, stopped, tags
 * updated). The static instance reference, the registriesDone flag and the config's fully-started
 * and tags-loaded flags are the shared state that dependent mods and the replay methods check. The
 * nested handler creates and registers the library's blocks, items, fluids, recipes, menus and
 * entity attributes as each Forge registry event arrives.
 */
package org.oblevik.mcmods.lib;

import java.util.concurrent.atomic.AtomicReference;
import java.util.random.RandomGenerator;

import javax.annotation.Nonnull;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.material.Fluid;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.CreativeModeTabEvent;
import net.minecraftforge.event.TagsUpdatedEvent;
import net.minecraftforge.event.entity.EntityAttributeModificationEvent;
import net.minecraftforge.event.server.ServerAboutToStartEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fluids.FluidType;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.event.lifecycle.InterModEnqueueEvent;
import net.minecraftforge.fml.event.lifecycle.InterModProcessEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;

import org.apache.logging.log4j.Logger;
import org.oblevik.mcmods.lib.advancements.CarrotsTriggers;
import org.oblevik.mcmods.lib.api.IDrinkableFluid;
import org.oblevik.mcmods.lib.api.IModItem;
import org.oblevik.mcmods.lib.api.combat.Armory;
import org.oblevik.mcmods.lib.api.farm.IFertilizer;
import org.oblevik.mcmods.lib.api.farm.IHydrator;
import org.oblevik.mcmods.lib.api.mod.IModConfig;
import org.oblevik.mcmods.lib.api.mod.IModRuntime;
import org.oblevik.mcmods.lib.api.particle.CarrotsParticles;
import org.oblevik.mcmods.lib.barter.Bartering;
import org.oblevik.mcmods.lib.capability.IChilluel;
import org.oblevik.mcmods.lib.impl.AttributeSupport;
import org.oblevik.mcmods.lib.impl.DumiEnchantment;
import org.oblevik.mcmods.lib.impl.block.BlockSupport;
import org.oblevik.mcmods.lib.impl.client.CarrotsLibClient;
import org.oblevik.mcmods.lib.impl.contraptions.CoalescedCraftingTable;
import org.oblevik.mcmods.lib.impl.contraptions.LineStationContainerMenu;
import org.oblevik.mcmods.lib.impl.effects.PlaceboEffect;
import org.oblevik.mcmods.lib.impl.fluid.UniversalFluids;
import org.oblevik.mcmods.lib.impl.item.CarrotsObjects;
import org.oblevik.mcmods.lib.impl.item.ItemSupport;
import org.oblevik.mcmods.lib.impl.item.NutritionProfile;
import org.oblevik.mcmods.lib.impl.network.LibNetworkMessages;
import org.oblevik.mcmods.lib.integration.AlmanacHelper;
import org.oblevik.mcmods.lib.integration.BaublesHelper;
import org.oblevik.mcmods.lib.integration.WellnessHelper;
import org.oblevik.mcmods.lib.loot.CarrotsLootTypes;
import org.oblevik.mcmods.lib.loot.Loot;
import org.oblevik.mcmods.lib.recipes.CoalescedCraftingRecipe;
import org.oblevik.mcmods.lib.recipes.CoalescedCraftingRecipeType;
import org.oblevik.mcmods.lib.recipes.JR;

/**
 * The constructor below attaches the instance handlers one by one, because the class-level
 * subscriber annotation only picks up static methods.
 */
@Mod(CarrotsLib.MOD_ID)
@Mod.EventBusSubscriber(modid=CarrotsLib.MOD_ID,bus=Mod.EventBusSubscriber.Bus.MOD)
public class CarrotsLib
{
	public static final ModIntegration ID=ModIntegration.CARROTS_LIB;
	public static final String NAME="Carrots Lib";
	public static final String MOD_ID="carrots";
	public static final String LOG_CATEGORY="CRT";
	/**
	 * Namespace prefix for resource strings, giving "carrots:".
	 */
	public static final String RESOURCES_ID=MOD_ID+":";
	/**
	 * Dotted prefix for translation keys; sendPlayerMessage builds "carrots.msg.<msgid>" from it.
	 */
	public static final String PREFIX=MOD_ID+".";
	public static final String CAMEL_PREFIX=MOD_ID+"_";
	public static final String VERSION="5.0b2";
	public static final String VERSION_CHECK_URL="http://mods.example/files/mcmods/versions/carrots.json";
	/**
	 * Package-private, so only classes in this package can read it.
	 */
	static final int CONFIG_VERSION=1;

	/**
	 * Null until the constructor assigns the headless runtime built by headlessRuntime.
	 */
	public static IModRuntime runtime;

	/** Convenient handle to access the mod internals and other convenience methods. */
	public static AtomicReference<CarrotsLib> instance=new AtomicReference<>();

	public CarrotsLib() {
		// Published first so that youFirst, registriesLoaded and the headless runtime's getConfig
		// can see this object during the steps that follow.
		instance.set(this);
		getLog().info("{} mod constructor called", NAME);
		// Initialize components
		//
		Tooltips.initLanguageSupport();
		LibNetworkMessages.initIDSupport();
		AttributeSupport.initSupport();
		DumiEnchantment.initSupport();
		Damage.initSupport();
		IDrinkableFluid.DrinkableFluid.initSupport();
		// The final config field gets its one and only value here, before runtime is built,
		// because the runtime's getConfig returns this field.
		_libConfig=LibConfig.setInstance();
		runtime=headlessRuntime();
		// Runs after initIDSupport earlier in the constructor, keeping message ID setup ahead of
		// registering the common messages.
		LibNetworkMessages.registerCommon();
		CarrotsParticles.initSupport();
		BlockSupport.initAmendmentSupport();
		ItemSupport.initAmendmentSupport();
		Potions.initAmendmentSupport();
		BrewEffect.initRecipeSupport();
		JR.initRecipeSupport();
		Armory.initAmendmentSupport();
		Loot.initAmendmentSupport();
		Whatis.initLoad0();
		PlaceboEffect.initRecipeSupport();
		IChilluel.ItemWrap.initLoad0();
		AlmanacHelper.initDefaults();
		BaublesHelper.initDefaults();
		WellnessHelper.initDefaults();
		// Set up init/start sequence of events
		//
		IEventBus init=FMLJavaModLoadingContext.get().getModEventBus();
		// Forge binds each listener to the event type of its parameter, so init1 runs on common
		// setup, init2 on IMC enqueue and init3 on IMC process, which Forge fires in that order.
		init.addListener(this::init1);
		init.addListener(this::init2);
		init.addListener(this::init3);
		init.addListener(this::onConfigLoad);
		IEventBus play=MinecraftForge.EVENT_BUS;
		// HIGHEST priority puts the dimension and loot caching ahead of lower-priority
		// ServerAboutToStart listeners from other mods.
		play.addListener(EventPriority.HIGHEST, this::onLibraryConfigured);
		play.addListener(this::serverNowStarting);
		play.addListener(this::serverHasStarted);
		play.addListener(this::onFullTagsLoaded);
		play.addListener(this::serverHasStopped);

		// Finish any special initialization (as needed)
		//
		// * Extra physical client setup
		DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> CarrotsLibClient::init);

	}

	@Nonnull
	public static final Logger getLog() { return LibInfo.LOG; }

	/**
	 * Dependent mods call this from their own constructors. It returns false and logs an error
	 * when this library has not been constructed yet, meaning the instance reference is still
	 * null.
	 */
	public static final boolean youFirst(String dependent) {
		boolean ok=(instance.get()!=null);
		if (!ok) getLog().error("Yikes, dependent mod ({}) constructed *before* carrots lib-- this will not end well!", dependent);
		return ok;
	}

	public static final boolean youFirst(String dependent, WellnessHelper.SPIFeatures supported) {
		boolean ok=youFirst(dependent);
		// Because &= does not short-circuit, the plugin is still acknowledged even when the
		// construction check has already failed.
		ok&=WellnessHelper.acknowledgePlugin(supported);
		return ok;
	}

	/**
	 * Returns false before construction, and also after construction until common setup has set
	 * registriesDone.
	 */
	public static final boolean registriesLoaded() {
		CarrotsLib rots=instance.get();
		return rots!=null&&rots.registriesDone;
	}

	// Phased initialization code
	//

	private boolean registriesDone;

	private void init1(FMLCommonSetupEvent event) {
		// The flag is set before the trigger and rule registration below, so registriesLoaded
		// already reports true while they run.
		registriesDone=true;
		IModConfig.Rulz.register();
		CarrotsTriggers.initTriggerSupport();
	}

	private void init2(InterModEnqueueEvent event) {
		BaublesHelper.initIMC();
		WellnessHelper.initIMC();
	}

	private void init3(InterModProcessEvent event) {
		// The library config is finalized before the helpers, loot, potions, triggers and
		// attributes run their own finalize steps.
		_libConfig.initFinalize(event);
		BaublesHelper.initFinalize(event);
		WellnessHelper.initFinalize(event);
		Loot.initFinalize();
		Potions.initFinalize();
		CarrotsTriggers.initFinalize();
		AttributeSupport.initFinalize();
	}

	private void onConfigLoad(final ModConfigEvent.Loading event) {
		// Config-loading events arrive for every mod's configs, so configs owned by other mods are
		// dropped here.
		if (!event.getConfig().getModId().equals(MOD_ID)) return;
		// This compares by identity, so only the library's own spec object triggers a full "_all_"
		// change notification.
		if (event.getConfig().getSpec()==_libConfig.getSPEC()) {
			_libConfig.onChanged("_all_");
		}
	}

	final LibConfig _libConfig;

	// Dynamic initialization code
	//

	private void onLibraryConfigured(final ServerAboutToStartEvent event) {
		MinecraftServer gameInstance=event.getServer();
		// The server is null when onRemoteGamePlayStarted replays this phase; the dimension-type
		// cache is then skipped, but Loot.onConfigured still receives the null value.
		if (gameInstance!=null) {
			Locations.cacheDimensionTypes(gameInstance.m_206579_());
		}
		Loot.onConfigured(gameInstance);
	}

	private void serverNowStarting(ServerStartingEvent event) {
		final MinecraftServer gameInstance=event.getServer();
		// initialize vendor registrations
		AlmanacHelper.onConfigured(gameInstance);
		BaublesHelper.onConfigured(gameInstance);
		WellnessHelper.onConfigured(gameInstance);
		// onRemoteGamePlayStarted reads this flag to decide whether the startup sequence still has
		// to be replayed.
		_libConfig.setFullyStarted(true);
	}

	private void serverHasStarted(ServerStartedEvent event) {
		// final initialization
		NutritionProfile.initConfigured();
		Loot.cacheEnchantProfileSamples();
	}

	/**
	 * When the fully-started flag is clear, this runs the three startup handlers directly, in real
	 * server order, with events that carry a null server. It returns true if it replayed them and
	 * false if startup had already happened.
	 */
	public final boolean onRemoteGamePlayStarted() {
		boolean needed=false;
		if (!_libConfig.isFullyStarted()) {
			// replay the server startup sequence without a server instance
			this.onLibraryConfigured(new ServerAboutToStartEvent(null));
			this.serverNowStarting(new ServerStartingEvent(null));
			this.serverHasStarted(new ServerStartedEvent(null));
			needed=true;
		}
		return needed;
	}

	private void serverHasStopped(ServerStoppedEvent event) {
		Loot.clearConfigured();
		WellnessHelper.clearConfigured();
		BaublesHelper.clearConfigured();
		AlmanacHelper.clearConfigured();
		JR.clearConfigured();
		// Clearing both flags lets the next start, real or replayed, run all the startup handlers
		// again.
		_libConfig.setFullyStarted(false);
		_libConfig.setTagsLoaded(false);
	}

	/**
	 * The teardown mirror of onRemoteGamePlayStarted: it runs serverHasStopped only when the
	 * fully-started flag is set and reports whether it did.
	 */
	public final boolean onRemoteGamePlayEnded() {
		boolean needed=false;
		if (_libConfig.isFullyStarted()) {
			serverHasStopped(new ServerStoppedEvent(null));
			needed=true;
		}
		return needed;
	}

	private void onFullTagsLoaded(TagsUpdatedEvent e) {
		// This is set on every tag update, not only the first one, and serverHasStopped resets it.
		_libConfig.setTagsLoaded(true);
		RID.verifyNullTagsets(); // tag-use verification
	}

	// Internal ops
	//

	private static final IModRuntime headlessRuntime() {
		// The runtime serves the shared RNG and logger. getConfig returns the library config only
		// for the SERVER type and null for every other type, and it relies on instance having been
		// set in the constructor. Both start-up hooks do nothing.
		return new IModRuntime() {
			@Override public RandomGenerator getPRNG() { return LibInfo.RNG; }
			@Override public Logger getLog() { return LibInfo.LOG; }
			@Override public String getId() { return "DS"; }

			@Override public LibConfig getConfig(ModConfig.Type type) {
				return type==ModConfig.Type.SERVER ? instance.get()._libConfig : null;
			}

			@Override public void beforeStartUp() { }
			@Override public void afterStartUp() { }
		};
	}

	/** Loader-level registry and attribute subscriber methods. */
	@Mod.EventBusSubscriber(bus=Mod.EventBusSubscriber.Bus.MOD)
	public static class RegistryEventsHandler {
		/**
		 * Guards the one-time setup in checkFirstTime so it runs on the first RegisterEvent,
		 * whichever registry that event is for.
		 */
		private static boolean FIRST_CALL__=false;
		private static final void makeHelperInstances() {
			// Each helper singleton is passed to IniRegistries.autoregisterItem with its item and
			// resource id under the library namespace.
			IModItem i=IFertilizer.Bonemeal.instance(); IniRegistries.autoregisterItem(MOD_ID, i.m_5456_(),i.resourceid());
			i=IFertilizer.ZeroFert.instance(); IniRegistries.autoregisterItem(MOD_ID, i.m_5456_(),i.resourceid());
			i=IHydrator.ZeroHydro.instance(); IniRegistries.autoregisterItem(MOD_ID, i.m_5456_(),i.resourceid());
			getLog().debug("carrots/lib helper item instances created");
		}
		private static final void checkFirstTime(RegisterEvent re) {
			if (!FIRST_CALL__) {
				FIRST_CALL__=true;
				// Bartering is switched on here only when the barter-testing config flag is set.
				if (LibConfig.__barterTesting()) Bartering.setEnabled(true);
				Loot.initDefaults();
				makeHelperInstances();
				// checkFirstTime runs at the top of every handleEvent call, so these fluids
				// already exist when the FLUID_TYPES and FLUIDS branches below are reached.
				UniversalFluids.makeFluids();
			}
		}
		@SubscribeEvent
		public static void handleEvent(RegisterEvent any) {
			checkFirstTime(any);
			final IForgeRegistry<?> r=any.getForgeRegistry();
			// Events without a Forge registry wrapper go to the else branch, where both loot
			// serializer groups receive the raw event every time.
			if (r!=null) {
				final ResourceKey<?> k=r.getRegistryKey();
				// API level registry setup
				if (k==ForgeRegistries.Keys.FLUID_TYPES) {
					IniRegistries.autoregisterFluidTypes(MOD_ID, (IForgeRegistry<FluidType>) r);
				}
				if (k==ForgeRegistries.Keys.FLUIDS) {
					IniRegistries.autoregisterFluids(MOD_ID, (IForgeRegistry<Fluid>) r);
				}
				if (k==ForgeRegistries.Keys.ITEMS) registerItems((IForgeRegistry<Item>)r);
				if (k==ForgeRegistries.Keys.BLOCKS) registerBloks((IForgeRegistry<Block>)r);
				if (k==ForgeRegistries.Keys.BLOCK_ENTITY_TYPES) registerBlockEntities((IForgeRegistry<BlockEntityType<?>>)r);
				if (k==ForgeRegistries.Keys.ENCHANTMENTS) {
					IniRegistries.autoregisterEnchantments(MOD_ID, (IForgeRegistry<Enchantment>) r);
				}
				if (k==ForgeRegistries.Keys.MOB_EFFECTS) {
					IniRegistries.autoregisterMobEffects(MOD_ID, (IForgeRegistry<MobEffect>) r);
				}
				if (k==ForgeRegistries.Keys.POTIONS) {
					IniRegistries.autoregisterPotionTypes(MOD_ID, (IForgeRegistry<Potion>) r);
				}
				if (k==ForgeRegistries.Keys.RECIPE_SERIALIZERS) registerRecipeSerializers((IForgeRegistry<RecipeSerializer<?>>)r);
				if (k==ForgeRegistries.Keys.RECIPE_TYPES) registerRecipeTypes((IForgeRegistry<RecipeType<?>>)r);

				// ui post-object registrations
				if (k==ForgeRegistries.Keys.MENU_TYPES) registerUISupports((IForgeRegistry<MenuType<?>>)r);
			} else {
				// special component registrations (untyped)
				CarrotsLootTypes.Conditions.autoregisterSerializers(any);
				CarrotsLootTypes.Functions.autoregisterSerializers(any);
			}
		}
		private static final void registerBloks(IForgeRegistry<Block> r) {
			// Blocks are only created here, inside the BLOCKS event, and are then handed to the
			// bulk registration in the same step.
			CarrotsObjects.makeBlocks();
			IniRegistries.autoregisterBlocks(MOD_ID, r);
		}
		private static final void registerItems(IForgeRegistry<Item> r) {
			// Items and barter tokens must be created before autoregisterItems, which registers
			// them within this same call.
			CarrotsObjects.makeItems();
			Bartering.makeTokens();
			IniRegistries.autoregisterItems(MOD_ID, r);
			getLog().debug("carrots/lib custom items&blocks registered");
		}
		private static final void registerBlockEntities(IForgeRegistry<BlockEntityType<?>> r) {
			IniRegistries.autoregisterBlockTiles(MOD_ID, r);
			getLog().debug("carrots/lib custom block entities registered");
		}
		private static final void registerUISupports(IForgeRegistry<MenuType<?>> r) {
			// The neighbor-switch button handlers are set up before the crafting table's menu type
			// is registered into r.
			LineStationContainerMenu.registerSwitchNeighborButtonHandlers();
			CoalescedCraftingTable.registerMenuType(r);
			getLog().debug("carrots/lib custom container menus registered");
		}
		private static final void registerRecipeTypes(@Nonnull IForgeRegistry<RecipeType<?>> r) {
			CoalescedCraftingRecipeType.register(r);
			getLog().debug("carrots/lib custom recipe types registered");
		}
		private static final void registerRecipeSerializers(@Nonnull IForgeRegistry<RecipeSerializer<?>> serializers) {
			// The bulk serializers are registered first; the coalesced crafting serializer is then
			// registered by hand under its own name.
			JR.autoregisterSerializers(serializers);
			serializers.register(CoalescedCraftingRecipe.NAME, CoalescedCraftingRecipe.Serializer.INSTANCE);
			getLog().debug("carrots/lib custom recipe serializers registered");
		}
		@SubscribeEvent
		public static void attachEntityAttributes(EntityAttributeModificationEvent e) {
			// The attributes are added per entity type in four groups: the first type gets nine
			// attributes, and the next three get four, three and two. Each supplier is resolved
			// with get() at event time, so the attribute must already be registered by then.
			e.add(EntityType.f_20532_, AttributeSupport.PRECISION_ATTRIB.get());
			e.add(EntityType.f_20532_, AttributeSupport.ENTITY_BLOCKBREAK_SPEED_ATTRIB.get());
			e.add(EntityType.f_20532_, AttributeSupport.HAPPENSTANCE_ATTRIB.get());
			e.add(EntityType.f_20532_, AttributeSupport.ISOLATION_ATTRIB.get());
			e.add(EntityType.f_20532_, AttributeSupport.CLOAKING_ATTRIB.get());
			e.add(EntityType.f_20532_, AttributeSupport.ENTITY_CHARM_ATTRIB.get());
			e.add(EntityType.f_20532_, AttributeSupport.ENTITY_VITALITY_ATTRIB.get());
			e.add(EntityType.f_20532_, AttributeSupport.GENSKIN_SHIELD_ATTRIB.get());
			e.add(EntityType.f_20532_, AttributeSupport.STOMACH_SHIELD_ATTRIB.get());
			e.add(EntityType.f_20492_, AttributeSupport.ISOLATION_ATTRIB.get());
			e.add(EntityType.f_20492_, AttributeSupport.CLOAKING_ATTRIB.get());
			e.add(EntityType.f_20492_, AttributeSupport.GENSKIN_SHIELD_ATTRIB.get());
			e.add(EntityType.f_20492_, AttributeSupport.STOMACH_SHIELD_ATTRIB.get());
			e.add(EntityType.f_20460_, AttributeSupport.ISOLATION_ATTRIB.get());
			e.add(EntityType.f_20460_, AttributeSupport.GENSKIN_SHIELD_ATTRIB.get());
			e.add(EntityType.f_20460_, AttributeSupport.STOMACH_SHIELD_ATTRIB.get());
			e.add(EntityType.f_20494_, AttributeSupport.CLOAKING_ATTRIB.get());
			e.add(EntityType.f_20494_, AttributeSupport.GENSKIN_SHIELD_ATTRIB.get());
			getLog().debug("carrots/lib custom entity attributes attached");
		}
		//UI Extras
		//
		@SubscribeEvent
		public static void updateCreativeTabs(CreativeModeTabEvent.BuildContents e) {
			// This runs for every tab being built; each bucket and each of the three library items
			// decides through fillIn whether and what to add for e.getTab().
			UniversalFluids.buckets().forEach((b)-> b.fillIn(e.getTab(), e.getParameters(), e));
			((IModItem)CarrotsObjects.PORTION_WET_SPONGE).fillIn(e.getTab(), e.getParameters(), e);
			((IModItem)CarrotsObjects.PORTION_SPONGE).fillIn(e.getTab(), e.getParameters(), e);
			((IModItem)CarrotsObjects.CRAFTING_TABLE_ITEM).fillIn(e.getTab(), e.getParameters(), e);
		}
	}

	/**
	 * Only a real player in a server world gets the message; the key is PREFIX + "msg." + msgid,
	 * so msgid "thirsty" becomes "carrots.msg.thirsty". Important messages go through an extra
	 * call with the flag set to true before the regular call, so they are sent twice.
	 */
	public static final void sendPlayerMessage(Player player, boolean important, String msgid) {
		if (SharedGlue.isaServerWorld(player) && SharedGlue.isaRealPlayer(player)) {
			if (important) player.m_5661_(Strings.translatable(PREFIX+"msg."+msgid), true);
			player.m_213846_(Strings.translatable(PREFIX+"msg."+msgid));
		}
	}
}

/*
 * Keeps, per mod id, queues of game objects (blocks, items, mob effects, potions, enchantments,
 * fluid types, fluids, block entity types and entity types) that mods add by id before the
 * matching Forge registries are open. Each autoregisterX(modid, registry) drain call later copies
 * and then empties one queue, registers every entry, and only then notifies entries that implement
 * IRegistrationListener. Blocks given item properties also get a chosen BlockItem, queued under
 * the same id and kept in a block-to-item map, so getItemFromBlock works before items are
 * registered. That map is emptied when items are drained. ModDefs objects are created lazily in a
 * concurrent map and are kept until clearAll.
 */
package org.oblevik.mcmods.lib;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.ComposterBlock;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.material.Fluid;
import net.minecraftforge.fluids.FluidType;
import net.minecraftforge.registries.IForgeRegistry;

import org.apache.commons.lang3.Validate;
import org.apache.commons.lang3.concurrent.AtomicSafeInitializer;
import org.apache.commons.lang3.concurrent.ConcurrentException;
import org.oblevik.mcmods.lib.api.IAirPlaceable;
import org.oblevik.mcmods.lib.api.IBurnable;
import org.oblevik.mcmods.lib.api.IModBlock;
import org.oblevik.mcmods.lib.api.IRegistrationListener;
import org.oblevik.mcmods.lib.api.Oidable;
import org.oblevik.mcmods.lib.api.farm.ICompostable;
import org.oblevik.mcmods.lib.impl.KVPair;
import org.oblevik.mcmods.lib.impl.block.AirGrabbingItemBlock;
import org.oblevik.mcmods.lib.impl.block.BlockItemBase;
import org.oblevik.mcmods.lib.impl.block.EnchantableItemBlockBase;
import org.oblevik.mcmods.lib.impl.block.HiddenItemBlock;
import org.oblevik.mcmods.lib.impl.block.IEnchantableBlock;

/**
 * Initial registries for blocks, items, and miscellaneous other game object types 
 */
public final class IniRegistries {
	
	/**
	 * Pending queues for one mod. Entries stay in insertion order and keep the id exactly as given
	 * until they are drained. The list sizes are only initial capacities.
	 */
	public static final class ModDefs {
		final ArrayList<KVPair<String, Block>> _unregisteredBlocks = new ArrayList<>(101);
		final ArrayList<KVPair<String, Item>> _unregisteredItems = new ArrayList<>(213);
		/**
		 * Filled by autoregisterBlockItem when an owner block is given, read by getItemFromBlock,
		 * and emptied by autoregisterItems.
		 */
		final HashMap<Block, BlockItem> _unregisteredItemFromBlockMap = new HashMap<>(101,0.8f);
		
		final ArrayList<KVPair<String, MobEffect>> _unregisteredPotions = new ArrayList<>(23);
		final ArrayList<KVPair<String, Potion>> _unregisteredPotionMixes = new ArrayList<>(41);
		final ArrayList<KVPair<String, Enchantment>> _unregisteredEnchantments = new ArrayList<>(23);
		
		final ArrayList<KVPair<String, FluidType>> _unregisteredFluidTypes = new ArrayList<>(11);
		final ArrayList<KVPair<String, Fluid>> _unregisteredFluids = new ArrayList<>(23);
		
		final ArrayList<KVPair<String, BlockEntityType<?>>> _unregisteredTiles = new ArrayList<>(23);
		final ArrayList<KVPair<String, EntityType<?>>> _unregisteredEntities = new ArrayList<>(11);
		
		/**
		 * _dump_what must equal the exact kind label that autoregister__ receives, such as "Block"
		 * or "Entity", for _dump to be called on each id in that drain. The default "*" matches
		 * none of the labels used here, and the default consumer does nothing.
		 */
		String _dump_what; BiConsumer<String,String> _dump;

		{
			_dump_what = "*";
			_dump = (what,objid) -> {};
		}
		
		/**
		 * Returns an unmodifiable id/value pair. wut and modid only feed the debug message logged
		 * for ids with no ':' namespace, and that message is skipped when LibConfig silences it.
		 * The id itself is stored unchanged.
		 */
		static final <T> KVPair<String,T> element(String wut, String modid, String id, T val) {
			if (!LibConfig.__iniRegistryShaddup()) {
				int delim = id.indexOf(':');
				if (delim<0)
				LibInfo.LOG.debug("Registering {} with incomplete id '{}'; will use loading-mod(?{})!",
						wut, id, modid);
				}
			return KVPair.unmodifiable(id,val);
		}
	}

	/**
	 * Keyed by mod id. Draining empties the lists but keeps the ModDefs entry, so only clearAll
	 * removes a key.
	 */
	private static final ConcurrentMap<String, ModDefs> registryDefsINSTANCE = new ConcurrentHashMap<>();
	
	/**
	 * True from the first queueing call, or forced lookup, for this mod until clearAll. It stays
	 * true after every queue has been drained.
	 */
	public static final boolean isStarted(String modid) {
		return registryDefsINSTANCE.containsKey(modid);
	}
	
	/**
	 * Drops the pending definitions of the given mod, or of all mods if none given.
	 */
	public static final void clearAll(@Nullable String modid) {
		LibInfo.LOG.info("IniRegistries for {} being cleared!",modid);
		// A null modid drops every mod's pending definitions, not just one.
		if (modid!=null) registryDefsINSTANCE.remove(modid);
		else registryDefsINSTANCE.clear();
	}

	/**
	 * Returns the mod's pending definitions; creates them only when forced.
	 */
	@Nullable
	static final ModDefs getModDefs(@Nonnull String modid, boolean force) {
		// putIfAbsent makes concurrent forced callers end up with the same ModDefs; an instance
		// that loses the race is discarded. Without force, a mod that never queued anything yields
		// null.
		ModDefs modDefs = registryDefsINSTANCE.get(modid);
		if (modDefs==null && force) {
			modDefs = new ModDefs();
			ModDefs winner = registryDefsINSTANCE.putIfAbsent(modid,modDefs);
			if (winner!=null) modDefs = winner;
		}
		return modDefs;
		}
	
	/**
	 * Reports kind and raw queued id for pending blocks, items, fluids and block entity types
	 * only, before any namespace fallback. A mod with no definitions reports nothing.
	 */
	public static final void dump(@Nonnull String modid, BiConsumer<String,String> io) {
		ModDefs m = getModDefs(modid,false);
		if (m!=null) {
			for (KVPair<String, Block> b : m._unregisteredBlocks) io.accept("Block",b.key());
			for (KVPair<String, Item> i : m._unregisteredItems) io.accept("Item",i.key());
			for (KVPair<String, Fluid> f : m._unregisteredFluids) io.accept("Fluid", f.key());
			for (KVPair<String, BlockEntityType<?>> t : m._unregisteredTiles) io.accept("BlockEntity", t.key());
			}
		}
	
	/**
	 * Sets up reporting during later drains. If the mod has no ModDefs yet this does nothing, so
	 * call it after something has been queued. A null consumer throws NullPointerException.
	 */
	public static final void dump(@Nonnull String modid, String what, BiConsumer<String,String> io) {
		ModDefs m = getModDefs(modid,false);
		if (m!=null) {
			m._dump = Objects.requireNonNull(io);
			m._dump_what = what;
			}
		}
	
	//
	//	[AutoReg]
	//
	
	static final <T> void autoregister__(String wut, @Nonnull String modid, Function<ModDefs, ArrayList<KVPair<String,T>>> reader, @Nonnull IForgeRegistry<T> registry, @Nullable List<T> fillin) {
		// reader picks which ModDefs list to drain. The list is copied and then cleared before
		// anything is registered, so a second call registers nothing more. If registry.register
		// throws, the rest of that batch is no longer queued either.
		ModDefs modDefs = getModDefs(modid,false);
		if (modDefs==null||reader.apply(modDefs).isEmpty()) return;
		List<KVPair<String,T>> pending = (List<KVPair<String, T>>) reader.apply(modDefs).clone();
		reader.apply(modDefs).clear();
	
		boolean dump = Objects.equals(wut,modDefs._dump_what);
		for (KVPair<String,T> e : pending) {
			ResourceLocation rid = new ResourceLocation(RID._activemodFallback(e.key()));
			if (dump) modDefs._dump.accept(wut, rid.toString());
			registry.register(rid,e.value());
			}
		
		// Listeners run in a second pass so each one sees its whole batch already registered.
		for (KVPair<String,T> e : pending) {
			if (e.value() instanceof IRegistrationListener) { // cheesy but good enough for now...
				IRegistrationListener regr_listener = (IRegistrationListener)e.value();
				regr_listener.notifyRegistered(registry);
				}
			}
		
		// Values are appended in queue order, after registration and notification.
		if (fillin!=null) pending.stream().map(KVPair::value).forEach(fillin::add);
	}
	
	/**
	 * Drains registry of remaining BLOCKS waiting registration into provided registry.
	 */
	@Nonnull
	public static final List<Block> autoregisterBlocks(@Nonnull String modid, @Nonnull IForgeRegistry<Block> blocks)  {
		// Returns the blocks registered by this call, or an empty list when nothing was pending or
		// the mod is unknown.
		List<Block> registeredBlocks = new ArrayList<>();
		autoregister__("Block", modid, modDefs -> modDefs._unregisteredBlocks, blocks, registeredBlocks);
		return registeredBlocks;
	}
	
	/**
	 * Drains registry of remaining ITEMS waiting registration into provided registry.
	 */
	@Nonnull
	public static final List<Item> autoregisterItems(@Nonnull String modid, @Nonnull IForgeRegistry<Item> items) {
		// Drains items itself rather than through autoregister__ because it also handles compost
		// chances and empties the block-to-item map. After this, getItemFromBlock falls back to
		// the block's own item form.
		List<Item> pending = new ArrayList<>();
		ModDefs modDefs = getModDefs(modid,false);
		if (modDefs!=null && !modDefs._unregisteredItems.isEmpty()) {
			List<KVPair<String,Item>> entries = (List<KVPair<String, Item>>) modDefs._unregisteredItems.clone();
			modDefs._unregisteredItems.clear();
			modDefs._unregisteredItemFromBlockMap.clear();

			// ...1st register...
			for (KVPair<String,Item> e : entries) {
				ResourceLocation rid = new ResourceLocation(RID._activemodFallback(e.key()));
				items.register(rid,e.value());
				}
			
			// ...2nd handle post-registration tasks...
			for (KVPair<String,Item> e : entries) {
				Item item = e.value();
				if (item instanceof IRegistrationListener) { // cheesy but good enough for now...
					IRegistrationListener regr_listener = (IRegistrationListener)item;
					regr_listener.notifyRegistered(items);
					}
				// An item is added to the composter only when its chance is above zero, e.g. 0.3f
				// is put into ComposterBlock.f_51914_ and 0.0f is skipped. Any Throwable there is
				// logged as a warning so the remaining items are still processed.
				if (item instanceof ICompostable) {
					ICompostable compostable_item = (ICompostable)item;
					float chance = compostable_item.getCompostChance(item);
					if (chance>0.0f) {
						try {
							ComposterBlock.f_51914_.put(item, chance);
							}
						catch (Throwable igX) {
							LibInfo.LOG.warn("Unable to register compostable: {} /// {}", item, igX.getLocalizedMessage());
							}
						}
					}
				}
			
			// ...3rd fill-in result for my cheesy caller
			entries.stream().forEach(e->pending.add(e.value()));
		}
		return pending;
	}
	
	/**
	 * Queues the item and returns it unchanged, cast to the caller's T without a check. A wrong T
	 * fails with ClassCastException at the caller.
	 */
	@Nonnull
	public static final <T extends Item> T autoregisterItem(@Nonnull String modid, @Nonnull Item item, @Nonnull String rid) {
		getModDefs(modid,true)._unregisteredItems.add(ModDefs.element("item",modid,rid,item));
		return (T)item;
	}
	
	/**
	 * With a null owner the item is queued but cannot be found through getItemFromBlock. Queuing a
	 * second item for the same owner replaces the map entry, but both items stay queued.
	 */
	public static final void autoregisterBlockItem(@Nonnull String modid, @Nullable Block owner, @Nonnull BlockItem blockitem, @Nonnull String rid) {
		ModDefs modDefs = getModDefs(modid,true);
		modDefs._unregisteredItems.add(ModDefs.element("blockitem",modid,rid,blockitem));
		if (owner!=null) modDefs._unregisteredItemFromBlockMap.put(owner, blockitem);
	}
	
	/**
	 * Builds the best use type of item-block for this block. If it can't figure out something
	 * more specific uses the base ({@link BlockItem#BlockItem(Block, Item.Properties)}).
	 */
	@Nonnull
	public static final BlockItem bestFitBlockItem(Block block, @Nullable Item.Properties ip) {
		// An IModBlock's own makeItemBlock wins. Otherwise the first matching case applies, with
		// hidden checked first. For example, a plain block that is IAirPlaceable and not likely
		// hidden gets an AirGrabbingItemBlock, and a block matching nothing gets a plain
		// BlockItem.
		BlockItem itemblock = null;
		boolean hidden;
		
		if (block instanceof IModBlock) {
			final IModBlock modblock = (IModBlock) block;
			itemblock = modblock.makeItemBlock(block,ip);
			hidden = modblock.hasNoItemForm();
			}
		else {
			hidden = Whatis.isLikelyNotShownAsItem(block);
			}
		
		// ...test the vanilla guys if the mod guys missed...
		if (itemblock==null) {
			if (hidden) itemblock = new HiddenItemBlock(block,ip);
			else if (block instanceof IAirPlaceable) itemblock = new AirGrabbingItemBlock(block,ip);
			else if (block instanceof IEnchantableBlock) itemblock = new EnchantableItemBlockBase(block,ip);
			else if (block instanceof IBurnable) itemblock = new BlockItemBase(block, ip);
			else if (block instanceof IModBlock) itemblock = new BlockItemBase(block, ip);
			else if (Tooltips.hasUiTip(block)) itemblock = new BlockItemBase(block, ip);
			}
		
		// ...must built the dumb-guy as the ultimate fallback...
		return itemblock != null ? itemblock : new BlockItem(block,ip); 
	}
	
	/**
	 * A null ip queues only the block. Otherwise the chosen item is queued under the same rid,
	 * mapped to this block, and handed to save when save is non-null.
	 */
	@Nonnull
	public static final <T extends Block> T autoregisterBlock(@Nonnull String modid, @Nonnull Block block, @Nonnull String rid, @Nullable Item.Properties ip, Consumer<BlockItem> save) {
		getModDefs(modid,true)._unregisteredBlocks.add(ModDefs.element("block",modid,rid,block));
		if (ip!=null) {
			BlockItem itemblock = bestFitBlockItem(block, ip);
			autoregisterBlockItem(modid,block,itemblock,rid);
			if (save!=null) save.accept(itemblock);
			}
		return (T)block;
	}

	@Nonnull
	public static final <T extends Block> T autoregisterBlock(@Nonnull String modid, @Nonnull Block block, @Nonnull String rid, @Nullable Item.Properties ip) {
		return autoregisterBlock(modid,block,rid,ip,null);
	}
	
	@Nonnull
	public static final LiquidBlock autoregisterFluidBlock(@Nonnull String modid, @Nonnull LiquidBlock fluid_block, @Nonnull String rid) {
		// Passes null item properties, so no item form is queued for the fluid block.
		return (LiquidBlock)autoregisterBlock(modid, fluid_block, rid, null);
	}
	
	@Nullable
	public static final BlockItem getItemFromBlock(@Nonnull String modid, @Nonnull Block block) {
		ModDefs modDefs = getModDefs(modid,false);
		if (modDefs!=null) {
			BlockItem blockitem = modDefs._unregisteredItemFromBlockMap.get(block);
			if (blockitem!=null) return blockitem;
			}
		// Any item form that is not a BlockItem, such as the air item, yields null.
		return block.m_5456_() instanceof BlockItem blockitem ? blockitem : null;
	}
	
	/**
	 * Builds the type immediately from the constructor and its valid blocks and returns it while
	 * it is still only queued, so callers can keep it in a field.
	 */
	public static final <T extends BlockEntity> BlockEntityType<T> autoregisterBlockTile(@Nonnull String modid, String rid, BlockEntityType.BlockEntitySupplier<T> tileConstructor, Block...blocks) {
		BlockEntityType<T> type = BlockEntityType.Builder.m_155273_(tileConstructor,blocks).m_58966_(null);
		getModDefs(modid,true)._unregisteredTiles.add(ModDefs.element("tile",modid,rid,type));
		return type;
	}
	
	public static final void autoregisterBlockTiles(@Nonnull String modid, @Nonnull IForgeRegistry<BlockEntityType<?>> bEtypes) {
		autoregister__("BlockEntity", modid, modDefs -> modDefs._unregisteredTiles, bEtypes, null);
	}
	
	public static final MobEffect autoregisterMobEffect(@Nonnull String modid, @Nonnull MobEffect mobeffect, @Nonnull String rid) {
		getModDefs(modid,true)._unregisteredPotions.add(ModDefs.element("mobeffect",modid,rid,mobeffect));
		return mobeffect;
	}
	
	/**
	 * Validate.isTrue throws IllegalArgumentException unless the effect implements Oidable. The id
	 * comes from its resourceid().
	 */
	public static final MobEffect autoregisterMobEffect(@Nonnull String modid, @Nonnull MobEffect mobeffect) {
		Oidable oidable = (mobeffect instanceof Oidable) ? (Oidable)mobeffect : null;
		Validate.isTrue(oidable!=null,"MobEffect MUST implement Oidable");
		getModDefs(modid,true)._unregisteredPotions.add(ModDefs.element("mobeffect",modid,oidable.resourceid(),mobeffect));
		return mobeffect;
	}
	
	public static final void autoregisterMobEffects(@Nonnull String modid, @Nonnull IForgeRegistry<MobEffect> effects) {
		autoregister__("MobEffect", modid, modDefs -> modDefs._unregisteredPotions, effects, null);
	}

	public static final Potion autoregisterPotionType(@Nonnull String modid, @Nonnull Potion mix, @Nonnull String rid) {
		getModDefs(modid,true)._unregisteredPotionMixes.add(ModDefs.element("potion",modid,rid,mix));
		return mix;
	}

	/**
	 * Same rule as the Oidable mob effect overload: a Potion that is not Oidable is rejected with
	 * IllegalArgumentException.
	 */
	public static final Potion autoregisterPotionType(@Nonnull String modid, @Nonnull Potion mix) {
		Oidable oidable = (mix instanceof Oidable) ? (Oidable)mix : null;
		Validate.isTrue(oidable!=null,"Potion MUST implement Oidable");
		getModDefs(modid,true)._unregisteredPotionMixes.add(ModDefs.element("potion",modid,oidable.resourceid(),mix));
		return mix;
	}
	
	public static final void autoregisterPotionTypes(@Nonnull String modid, @Nonnull IForgeRegistry<Potion> mixes) {
		autoregister__("Potion", modid, modDefs -> modDefs._unregisteredPotionMixes, mixes, null);
	}
	
	public static final Enchantment autoregisterEnchantment(@Nonnull String modid, @Nonnull Enchantment enchant, @Nonnull String rid) {
		getModDefs(modid,true)._unregisteredEnchantments.add(ModDefs.element("enchantment",modid,rid,enchant));
		return enchant;
	}

	public static final void autoregisterEnchantments(@Nonnull String modid, @Nonnull IForgeRegistry<Enchantment> enchantments) {
		autoregister__("Enchantment", modid, modDefs -> modDefs._unregisteredEnchantments, enchantments, null);
	}

	public static final FluidType autoregisterFluidType(@Nonnull String modid, @Nonnull FluidType fluidType, @Nonnull String rid) {
		getModDefs(modid,true)._unregisteredFluidTypes.add(ModDefs.element("fluidtype",modid,rid,fluidType));
		return fluidType;
	}

	public static final void autoregisterFluidTypes(@Nonnull String modid, @Nonnull IForgeRegistry<FluidType> ftypes) {
		autoregister__("FluidType", modid, modDefs -> modDefs._unregisteredFluidTypes, ftypes, null);
	}

	public static final Fluid autoregisterFluid(@Nonnull String modid, @Nonnull Fluid fluid, @Nonnull String rid) {
		getModDefs(modid,true)._unregisteredFluids.add(ModDefs.element("fluid",modid,rid,fluid));
		return fluid;
	}
	
	public static final void autoregisterFluids(@Nonnull String modid, @Nonnull IForgeRegistry<Fluid> fluids) {
		autoregister__("Fluid", modid, modDefs -> modDefs._unregisteredFluids, fluids, null);
	}

	/**
	 * oid serves both as the builder's id and as the queue key. The type is built now and
	 * registered only when entities are drained.
	 */
	public static final <T extends Entity> EntityType<T> autoregisterEntity(@Nonnull String modid, String oid, EntityType.EntityFactory<T> entityConstructor, MobCategory klass) {
		EntityType<T> type = EntityType.Builder.m_20704_(entityConstructor,klass).m_20712_(oid);
		getModDefs(modid,true)._unregisteredEntities.add(ModDefs.element("entitytype",modid,oid,type));
		return type;
	}
	
	public static final <T extends Entity> EntityType<T> autoregisterEntity(@Nonnull String modid, @Nonnull EntityType<T> type, @Nonnull String rid) {
		getModDefs(modid,true)._unregisteredEntities.add(ModDefs.element("entitytype",modid,rid,type));
		return type;
	}

	/**
	 * Drains under the kind label "Entity", which is the value a dump filter must use.
	 */
	public static final void autoregisterEntities(@Nonnull String modid, @Nonnull IForgeRegistry<EntityType<?>> etypes) {
		autoregister__("Entity", modid, modDefs -> modDefs._unregisteredEntities, etypes, null);
	}
	
	// [Helper]
	//	...lazily creates its object once, on first request...
	
	public static final class Eh<T> extends AtomicSafeInitializer<T> {
		/**
		 * Creates a new Eh instance with the given constructor.
		 * @param s the supplier to the class to initialize
		 */
		public Eh(Supplier<T> s) { _ctor = Objects.requireNonNull(s); }
		/**
		 * AtomicSafeInitializer calls this at most once; the supplier result is cached and
		 * returned by every later get.
		 */
		@Override protected T initialize() { return _ctor.get(); }
		/**
		 * Wraps the checked ConcurrentException in a RuntimeException so callers need no try
		 * block.
		 */
		public T obj() { try { return this.get(); } catch (ConcurrentException e) { throw new RuntimeException(e); } }
		private final Supplier<T> _ctor;
	}

	/**
	 * Only static members are used, so no instances are made.
	 */
	private IniRegistries() { }
}

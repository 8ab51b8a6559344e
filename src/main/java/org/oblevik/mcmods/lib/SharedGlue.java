package org.oblevik.mcmods.lib;

import java.util.Locale;
import java.util.Random;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import java.util.random.RandomGenerator;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ambient.AmbientCreature;
import net.minecraft.world.entity.animal.WaterAnimal;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.AirBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.PositionalRandomFactory;
import net.minecraft.world.level.material.Material;
import net.minecraftforge.common.Tags;
import net.minecraftforge.common.ToolAction;
import net.minecraftforge.common.ToolActions;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.event.TagsUpdatedEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemHandlerHelper;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.server.ServerLifecycleHooks;

import org.oblevik.mcmods.lib.api.IRandomizationSource;
import org.oblevik.mcmods.lib.impl.Count;

/**
 * One place for the game values, names and small checks the library shares: side and player
 * tests, the vanilla NBT key names, tick and stack-size constants, and item-handler glue. The
 * renamed <i>classic</i> game objects ({@code Material_*}, {@code Potion_*}, ...) come from
 * {@link OldNames} and are reached through this class name.
 */
public final class SharedGlue extends OldNames {

	private SharedGlue() { }

	//region Nothing and no-where

	/** A position no real block can have: below any world's build range. */
	public static final BlockPos NOWHERE = new BlockPos(0, -2048, 0);

	public static final BlockState AIR() { return Blocks.f_50016_.m_49966_(); }

	public static final boolean isDefined(@Nullable Item item) { return item != null && item != Items.f_41852_; }

	public static final boolean isDefined(@Nullable ItemStack stack) { return stack != null && !stack.m_41619_() && isDefined(stack.m_41720_()); }

	/** Air of any kind (plain, cave or void) is not a defined block. */
	public static final boolean isDefined(@Nullable Block block) { return block != null && block != Blocks.f_50016_ && !(block instanceof AirBlock); }

	public static final boolean isDefined(@Nullable BlockState state) { return state != null && isDefined(state.m_60734_()); }

	public static final boolean isDefined(@Nullable BlockPos pos) { return pos != null && !NOWHERE.equals(pos); }

	/** A defined block that also has an item form, so a player can place it. */
	public static final boolean isDefinedPlaceable(@Nullable Block block) { return isDefined(block) && isDefined(block.m_5456_()); }

	public static final boolean isObtainable(@Nullable ItemLike thing) { return thing != null && isDefined(thing.m_5456_()); }

	public static final boolean isSame(@Nullable Block a, @Nullable Block b) { return a == b; }

	public static final boolean isaBlock(@Nullable ItemStack stack) {
		return !ItemStacks.isEmpty(stack) && (stack.m_41720_() instanceof BlockItem bi) && isDefined(bi.m_40614_());
	}

	/** The block the stack's item places, or null when it places none. */
	@Nullable
	public static final Block blockFrom(@Nullable ItemStack stack) {
		if (ItemStacks.isEmpty(stack)) return null;
		final Block block = Block.m_49814_(stack.m_41720_());
		return isDefined(block) ? block : null;
	}

	@Nullable
	public static final <B> B typedBlock(@Nullable ItemStack stack, @Nonnull Class<B> type) {
		final Block block = blockFrom(stack);
		return type.isInstance(block) ? type.cast(block) : null;
	}

	/** Reads a registered block of the given type, else null. */
	@Nullable
	public static final <B extends Block> B readBlock(@Nullable String rid, @Nonnull Class<B> type) {
		final ResourceLocation r = (rid != null) ? ResourceLocation.m_135820_(rid) : null;
		if (r == null || !ForgeRegistries.BLOCKS.containsKey(r)) return null;
		final Block block = ForgeRegistries.BLOCKS.getValue(r);
		return (isDefined(block) && type.isInstance(block)) ? type.cast(block) : null;
	}

	/** Reads a registered item, else {@code valueIfUnknown}. */
	@Nullable
	public static final Item readItem(@Nullable String rid, @Nullable Item valueIfUnknown) {
		final ResourceLocation r = (rid != null) ? ResourceLocation.m_135820_(rid) : null;
		if (r == null || !ForgeRegistries.ITEMS.containsKey(r)) return valueIfUnknown;
		final Item item = ForgeRegistries.ITEMS.getValue(r);
		return isDefined(item) ? item : valueIfUnknown;
	}

	@Nullable
	public static final Item readItem(@Nullable String rid) { return readItem(rid, null); }

	public static final NonNullList<ItemStack> emptyNonNullItemStackList(int size) {
		return NonNullList.m_122780_(Math.max(0, size), ItemStack.f_41583_);
	}

	//endregion

	//region Hidden or shown

	public static final BooleanSupplier ITEM_HIDDEN = () -> true;
	public static final BooleanSupplier ITEM_AVAILABLE = () -> false;

	public static final BooleanSupplier HIDDEN(boolean hidden) { return hidden ? ITEM_HIDDEN : ITEM_AVAILABLE; }

	//endregion

	//region Tool kinds

	public static final ToolAction AS_AXE = ToolActions.AXE_DIG;
	public static final ToolAction AS_HOE = ToolActions.HOE_DIG;
	public static final ToolAction AS_PICKAXE = ToolActions.PICKAXE_DIG;
	public static final ToolAction AS_SHOVEL = ToolActions.SHOVEL_DIG;
	/** Pick, axe and shovel in one tool; Forge has no action for it, so the paxel mods' own. */
	public static final ToolAction AS_PAXEL = ToolAction.get("paxel_dig");

	//endregion

	//region Sizes and counts

	public static final int MAX_STACK_SIZE() { return 64; }
	public static final int VANILLA_MAX_STACK_SIZE() { return 64; }
	/** Default limit of the library's oversized (beyond 64) stacks. */
	public static final int OVERMAX_STACK_SIZE() { return 512; }
	public static final int I0999_MAX_STACK_SIZE() { return 999; }

	/**
	 * A stack size pinned to the vanilla one rather than to any changed limit: {@code pinned} when
	 * positive, else the vanilla size, times {@code scale}. (-1, 10.0) gives 640.
	 */
	public static final int PINNED_MAX_STACK_SIZE(int pinned, float scale) {
		final int base = (pinned > 0) ? pinned : VANILLA_MAX_STACK_SIZE();
		return Math.max(1, Math.round(base * (scale > 0.0f ? scale : 1.0f)));
	}

	public static final int SINGLE_CHEST_SIZE() { return 27; }
	public static final int DOUBLE_CHEST_SIZE() { return 54; }
	public static final int JUMBO_CHEST_SIZE() { return 81; }
	public static final int SUPER_CHEST_SIZE() { return 108; }

	/** Slots in the player's own (2x2) crafting grid. */
	public static final int PLAYER_CRAFT_GRID_SIZE() { return 4; }
	/** Slots in a crafting table's (3x3) grid. */
	public static final int TABLE_CRAFT_GRID_SIZE() { return 9; }

	public static final int MAX_LEVEL_CAULDRON() { return 3; }
	/**
	 * Scale of a comparator reading below its top level: callers add 1 for any content, so a full
	 * container reads 15.
	 */
	public static final int MAX_REDSTONE_POWER_OUT() { return 14; }
	/** Exclusive top of the overworld's build range. */
	public static final int WORLD_HEIGHT() { return 320; }
	public static final int MIN_PLANTS_GROW_LIGHT_LEVEL() { return 9; }
	public static final int DEFAULT_ITEM_DURABILITY_BAR_WIDTH() { return 13; }

	public static final int DEFAULT_MAX_PLAYER_FOOD_LEVEL() { return 20; }
	/** One drumstick in the food bar. */
	public static final int PLAYER_ONE_FOOD_LEVEL() { return 2; }

	/** Vanilla's limit: at this cost a survival anvil says "Too Expensive!". */
	public static final int MAX_ANVIL_REPAIR_XP_LEVEL_COST() { return 40; }
	/** The highest cost a survival anvil still accepts. */
	public static final int HIGH_ANVIL_REPAIR_XP_LEVEL_COST() { return 39; }
	/** A repair cost no anvil will ever accept. */
	public static final int UNREPAIRABLE_TOOL_COST() { return Short.MAX_VALUE; }

	public static final int JUNK_WEIGHT() { return 10; }
	public static final int UNCOMMON_WEIGHT() { return 5; }
	public static final int TREASURE_WEIGHT() { return 1; }

	public static final int OP_MUL_BASE_ATTR = AttributeModifier.Operation.MULTIPLY_BASE.m_22235_();
	public static final int OP_MUL_TOTAL_ATTR = AttributeModifier.Operation.MULTIPLY_TOTAL.m_22235_();

	//endregion

	//region Time

	public static final int SECS_TO_TICKS_MULTIPLIER() { return 20; }
	public static final int SECS_TO_TICKS_DURATION_MULTIPLIER() { return 20; }

	public static final int ticksFromSeconds(int secs) { return secs * SECS_TO_TICKS_DURATION_MULTIPLIER(); }
	public static final int ticksFromMinutes(int mins) { return ticksFromSeconds(mins * 60); }

	public static final int DEFAULT_TICKS_PER_FULL_DAYNIGHT_CYCLE() { return 24000; }
	/** The day portion of a cycle, dawn and dusk included. */
	public static final int DEFAULT_TICKS_DAY_TIME() { return 13000; }
	/** Length of dawn, and of dusk. */
	public static final int DEFAULT_TICKS_TWILIGHT_TIME() { return 1000; }
	/** Daytime less dawn and dusk. */
	public static final int DEAULT_TICKS_FULL_DAYLIGHT_TIME() { return DEFAULT_TICKS_DAY_TIME() - 2 * DEFAULT_TICKS_TWILIGHT_TIME(); }

	public static final int DEFAULT_DROPPED_ITEM_LIFESPAN_TICKS() { return 6000; }
	public static final int DEFAULT_LIQUID_USE_DURATION() { return 32; }
	public static final int HEARTY_FOOD_CONSUME_DURATION() { return 48; }

	/** Ticks the world has run; 0 for no level. */
	public static final long gameTime(@Nullable Level zone) { return zone != null ? zone.m_46467_() : 0L; }

	/** The world's day clock (moves with the day-night cycle); 0 for no level. */
	public static final long tickingTime(@Nullable Level zone) { return zone != null ? zone.m_46468_() : 0L; }

	/** True once every {@code modulo} ticks of the entity's own tick count. */
	public static final boolean intervalElapsed(@Nonnull Entity e, int modulo) { return intervalElapsed(e.f_19797_, modulo); }

	public static final boolean intervalElapsed(int ticks, int modulo) { return modulo <= 1 || (ticks % modulo) == 0; }

	public static final boolean isDayNightCycleEnabled(@Nullable Level zone) { return zone != null && zone.m_46469_().m_46207_(GameRules.f_46140_); }

	//endregion

	//region NBT names

	/** SERVER data stays on the server; COMMON data may travel to clients. */
	public enum BlockDataSelector {
		SERVER("carrots:root", false),
		COMMON("carrots:common", true);

		private final String _nbtKey;
		private final boolean _nested;

		BlockDataSelector(String nbtKey, boolean nested) { _nbtKey = nbtKey; _nested = nested; }

		public final String nbtKey() { return _nbtKey; }
		/** SERVER's bucket is itself the instruction tag, so nothing nests inside it. */
		public final boolean allowNestedInstructions() { return _nested; }
	}

	public static final String BLOCK_ENTITY_NBT_TAGNAME() { return "BlockEntityTag"; }
	public static final String BLOCK_STATE_NBT_TAGNAME() { return "BlockStateTag"; }
	public static final String CUSTOM_ATTRIBUTE_MODIFIERS_TAGNAME() { return "AttributeModifiers"; }
	/** Instructions reads the same literal, so the two must stay alike. */
	public static final String CUSTOM_COLOR_TAGNAME() { return "ColorRGB"; }
	public static final String CUSTOM_POTION_COLOR_TAGNAME() { return "CustomPotionColor"; }
	public static final String CUSTOM_POTION_EFFECTS_TAGNAME() { return "CustomPotionEffects"; }
	public static final String CUSTOM_POTION_HOVERTEXT_TAGNAME() { return "CustomPotionHoverText"; }
	public static final String CUSTOM_POTION_UNLOCALIZED_TAGNAME() { return "CustomPotionName"; }
	public static final String DEFAULT_BOOK_ENCHANTS_TAGNAME() { return "StoredEnchantments"; }
	public static final String DEFAULT_NONBOOK_ENCHANTS_TAGNAME() { return "Enchantments"; }
	public static final String DEFAULT_CUSTOM_NAME_TAGNAME() { return "CustomName"; }
	public static final String DEFAULT_INVENTORY_SIZE_TAGNAME() { return "Size"; }
	public static final String DEFAULT_ITEMLIST_TAGNAME() { return "Items"; }
	public static final String DEFAULT_ITEMSLOT_TAGNAME() { return "Slot"; }
	public static final String DEFAULT_ITEMSLOT_COUNT_TAGNAME() { return "SlotCount"; }
	public static final String DEFAULT_ITEMSTACK_COUNT_TAGNAME() { return "Count"; }
	public static final String DEFAULT_ITEMSTACK_OVERSIZED_COUNT_TAGNAME() { return ItemStacks.NBT_SIZE; }
	public static final String DEFAULT_LOOT_TABLE_TAGNAME() { return "LootTable"; }
	public static final String DEFAULT_LOOT_TABLE_SEED_TAGNAME() { return "LootTableSeed"; }
	public static final String ITEM_INFO_HIDDEN_TAGNAME() { return "HideFlags"; }

	/** Item-side tonic keys; on the fluid side they are the short 'Fortified', 'Hidden' and 'LightPlus'. */
	public static final String NBT_TONIC_FORTIFIED = "carrots:Fortified";
	public static final String NBT_TONIC_HIDDEN = "carrots:Hidden";
	public static final String NBT_TONIC_LIGHTLEVEL = "carrots:LightPlus";

	public static final String TOOL_MODIFIER_ATTRNAME() { return "Tool modifier"; }
	public static final String WEAPON_MODIFIER_ATTRNAME() { return "Weapon modifier"; }

	//endregion

	//region Sounds and level events

	public static final int DISPENSER_SUCCEEDED_SFX() { return 1000; }
	public static final int DISPENSER_FAILED_SFX() { return 1001; }
	public static final int ANVIL_LANDED_SFX() { return 1031; }
	public static final int PORTAL_TRAVEL_SFX() { return 1032; }
	public static final int BONEMEAL_SPARKLE_SFX() { return 1505; }
	/** Its data is the broken block's state id. */
	public static final int BLOCK_BREAK_SFX() { return 2001; }
	/** Its data is the potion color. */
	public static final int POTION_SFX() { return 2002; }
	public static final int WAX_APPLIED_SFX() { return 3003; }
	public static final int WAX_STRIPPED_SFX() { return 3004; }

	public static final SoundEvent PLAYER_BURP_SOUND() { return SoundEvents.f_12321_; }
	public static final SoundEvent RANDOM_FIZZ_SOUND() { return SoundEvents.f_11937_; }
	public static final SoundEvent RANDOM_CLICK_SOUND() { return SoundEvents.f_12490_.m_203334_(); }
	public static final SoundEvent SPARKLE_SOUND() { return SoundEvents.f_11887_; }
	public static final SoundEvent XP_INTERACT_SOUND() { return SoundEvents.f_11871_; }

	public static final SoundEvent LIQUID_SCOOPED_SOUND(@Nullable Material liquid) {
		return liquid == Material_lava ? SoundEvents.f_11783_ : SoundEvents.f_11781_;
	}

	public static final SoundEvent LIQUID_PUTDOWN_SOUND(@Nullable Material liquid) {
		return liquid == Material_lava ? SoundEvents.f_11780_ : SoundEvents.f_11778_;
	}

	//endregion

	//region Random numbers

	/** A RandomGenerator view of a game random source; null gives the library's shared one. */
	@Nonnull
	public static final RandomGenerator prng(@Nullable RandomSource ras) {
		if (ras instanceof RandomAdapter ra) return ra.unwrapped();
		return IRandomizationSource.adapt(ras);
	}

	/** A java.util.Random (also a game RandomSource) drawing from the given generator. */
	@Nonnull
	public static final RandomAdapter rrandom(@Nullable RandomGenerator rng) {
		if (rng instanceof RandomAdapter ra) return ra;
		if (rng instanceof IRandomizationSource.RNGAdapter a && a.unwrapped() instanceof RandomAdapter ra) return ra;
		return new RandomAdapter(rng != null ? rng : LibInfo.RNG);
	}

	/** A game RandomSource for the generator, or {@code shared} when there is none. */
	@Nonnull
	public static final RandomSource mrandom_shared(@Nullable RandomGenerator rng, @Nonnull RandomSource shared) {
		if (rng == null) return shared;
		if (rng instanceof RandomSource rs) return rs;
		if (rng instanceof IRandomizationSource.RNGAdapter a) return a.unwrapped();
		return rrandom(rng);
	}

	public static final <T> T nextChoice(@Nonnull T[] choices, @Nonnull RandomGenerator rng) {
		return choices[rng.nextInt(choices.length)];
	}

	/** Uniform in [min, max); min itself when the range is empty. */
	public static final float nextFloat(@Nonnull RandomGenerator rng, float min, float max) {
		return (max <= min) ? min : min + rng.nextFloat() * (max - min);
	}

	/** Uniform in [min, max], both inclusive; min itself when the range is empty. */
	public static final int nextInt(@Nonnull RandomGenerator rng, int min, int max) {
		return (max <= min) ? min : min + rng.nextInt(max - min + 1);
	}

	public static final boolean shouldTry(@Nonnull RandomSource ras, float chance) {
		return chance > 0.0f && (chance >= 1.0f || ras.m_188501_() < chance);
	}

	public static final boolean isZeroishAbsolute(float f) { return Math.abs(f) < 1.0E-5F; }

	/**
	 * A java.util.Random over any RandomGenerator that is also a game RandomSource, for the
	 * places that need either form. Every draw goes to the wrapped generator.
	 */
	public static final class RandomAdapter extends Random implements RandomSource {
		private static final long serialVersionUID = 1L;
		private final RandomGenerator _rng;

		RandomAdapter(@Nonnull RandomGenerator rng) { super(0L); _rng = rng; }

		@Nonnull public RandomGenerator unwrapped() { return _rng; }

		// java.util.Random
		@Override protected int next(int bits) { return (int)(_rng.nextLong() >>> (64 - bits)); }
		@Override public synchronized void setSeed(long seed) {
			// Random's own constructor calls this before _rng is set.
			if (_rng instanceof Random r) r.setSeed(seed);
			else if (_rng instanceof RandomSource rs) rs.m_188584_(seed);
		}
		@Override public int nextInt() { return _rng.nextInt(); }
		@Override public int nextInt(int bound) { return _rng.nextInt(bound); }
		@Override public long nextLong() { return _rng.nextLong(); }
		@Override public boolean nextBoolean() { return _rng.nextBoolean(); }
		@Override public float nextFloat() { return _rng.nextFloat(); }
		@Override public double nextDouble() { return _rng.nextDouble(); }
		@Override public synchronized double nextGaussian() { return _rng.nextGaussian(); }

		// RandomSource
		@Override public RandomSource m_213769_() { return RandomSource.m_216335_(_rng.nextLong()); }
		@Override public PositionalRandomFactory m_188582_() { return m_213769_().m_188582_(); }
		@Override public void m_188584_(long seed) { setSeed(seed); }
		@Override public int m_188502_() { return _rng.nextInt(); }
		@Override public int m_188503_(int bound) { return _rng.nextInt(bound); }
		@Override public long m_188505_() { return _rng.nextLong(); }
		@Override public boolean m_188499_() { return _rng.nextBoolean(); }
		@Override public float m_188501_() { return _rng.nextFloat(); }
		@Override public double m_188500_() { return _rng.nextDouble(); }
		@Override public double m_188583_() { return _rng.nextGaussian(); }
	}

	//endregion

	//region Sides and worlds

	public static final boolean isaServerWorld(@Nullable LevelReader levelr) { return levelr != null && !levelr.m_5776_(); }
	public static final boolean isaServerWorld(@Nullable Entity e) { return e != null && isaServerWorld(e.m_9236_()); }
	public static final boolean isaServerWorld(@Nullable BlockEntity be) { return be != null && be.m_58898_() && isaServerWorld(be.m_58904_()); }
	public static final boolean isaServerWorld(@Nullable BlockXyz at) { return at != null && isaServerWorld(at.levelr); }

	public static final boolean isaClientWorld(@Nullable LevelReader levelr) { return levelr != null && levelr.m_5776_(); }
	public static final boolean isaClientWorld(@Nullable Entity e) { return e != null && isaClientWorld(e.m_9236_()); }
	public static final boolean isaClientWorld(@Nullable BlockEntity be) { return be != null && be.m_58898_() && isaClientWorld(be.m_58904_()); }
	public static final boolean isaClientWorld(@Nullable BlockXyz at) { return at != null && isaClientWorld(at.levelr); }

	/** The running server, or null outside of one. */
	@Nullable
	public static final MinecraftServer getMCServer() { return ServerLifecycleHooks.getCurrentServer(); }

	/** The running server's registries, else the empty set. */
	@Nonnull
	public static final RegistryAccess getMCDynamicRegistries() {
		final MinecraftServer mc = getMCServer();
		return mc != null ? mc.m_206579_() : RegistryAccess.f_243945_;
	}

	@Nonnull
	public static final RegistryAccess getMCDynamicRegistries(@Nullable LevelReader levelr) {
		return levelr != null ? levelr.m_9598_() : getMCDynamicRegistries();
	}

	public static final boolean isBlockDropGameRuleEnabled(@Nullable Level zone) { return zone != null && zone.m_46469_().m_46207_(GameRules.f_46136_); }

	public static final GameRules.Key<GameRules.BooleanValue> GAMERULE_NATURAL_REGEN() { return GameRules.f_46139_; }

	/** Peaceful and easy worlds. */
	public static final boolean isLightweightDifficulty(@Nullable Level zone) {
		final Difficulty d = (zone != null) ? zone.m_46791_() : null;
		return d == null || d == Difficulty.PEACEFUL || d == Difficulty.EASY;
	}

	/**
	 * Only a server world allows griefing. Players may do what they do; any other actor (or
	 * none) follows the mob-griefing game rule.
	 */
	public static final boolean allowGriefing(@Nullable Level zone, @Nullable Entity actor, @Nonnull GriefingType what) {
		if (!isaServerWorld(zone)) return false;
		if (isaPlayer(actor)) return !((Player)actor).m_5833_();
		return zone.m_46469_().m_46207_(GameRules.f_46132_);
	}

	public static final boolean spawnEntityInto(@Nonnull Level zone, @Nonnull Entity e) { return zone.m_7967_(e); }

	private static volatile boolean _dataTagsLoaded = false;

	/** True between the first tags update and the server's stop. */
	public static final boolean dataTagsLoaded() { return _dataTagsLoaded; }

	@Mod.EventBusSubscriber(modid=CarrotsLib.MOD_ID)
	public static final class DataTagsWatch {
		@SubscribeEvent
		public static void onTagsUpdated(TagsUpdatedEvent e) { _dataTagsLoaded = true; }
		@SubscribeEvent
		public static void onServerStopped(ServerStoppedEvent e) { _dataTagsLoaded = false; }
		private DataTagsWatch() { }
	}

	//endregion

	//region Entities

	public static final boolean isaPlayer(@Nullable Entity e) { return e instanceof Player; }

	/** A player that is not a stand-in (fake) one. */
	public static final boolean isaRealPlayer(@Nullable Entity e) { return (e instanceof Player) && !(e instanceof FakePlayer); }

	public static final boolean isaRealNonSpectatingPlayer(@Nullable Entity e) { return isaRealPlayer(e) && !((Player)e).m_5833_(); }

	/** A real server-side player, the only kind advancements and stats follow. */
	public static final boolean isaProgressAffectedPlayer(@Nullable Entity e) { return (e instanceof ServerPlayer) && !(e instanceof FakePlayer); }

	@Nullable
	public static final Player getPlayerOrNull(@Nullable Entity e) { return (e instanceof Player p) ? p : null; }

	@Nullable
	public static final Player getRealPlayerOrNull(@Nullable Entity e) { return isaRealPlayer(e) ? (Player)e : null; }

	@Nullable
	public static final ServerPlayer getServerPlayerOrNull(@Nullable Entity e) { return (e instanceof ServerPlayer sp) ? sp : null; }

	public static final boolean getPlayerInCreative(@Nullable Player player) { return player != null && player.m_7500_(); }

	public static final boolean getPlayerInSurvival(@Nullable Player player) { return player != null && !player.m_7500_() && !player.m_5833_(); }

	/** Living players that are not spectators. */
	public static final Predicate<Entity> IS_BREATHING_PLAYER = (e) -> (e instanceof Player p) && p.m_6084_() && !p.m_5833_();

	/** Living creatures, players included, that are not spectators. */
	public static final Predicate<Entity> IS_BREATHING_ACTOR = (e) -> (e instanceof LivingEntity le) && le.m_6084_() && !((le instanceof Player p) && p.m_5833_());

	public static final boolean isaAnimal(@Nullable Entity e) { return NPE.isaAnimal(e, true); }

	/** Anything hostile by nature, modded bad guys included. */
	public static final boolean isAnyMonster(@Nullable Entity e) { return (e instanceof Enemy) || (e != null && NPE.isModdedBadGuy(getEntityKey(e))); }

	public static final boolean isAnyMonsterOrPiOoed(@Nullable LivingEntity e) { return isAnyMonster(e) || isPiOoed(e, null); }

	public static final boolean isAnyMonsterOrPiOoed(@Nullable LivingEntity e, @Nullable LivingEntity towards) { return isAnyMonster(e) || isPiOoed(e, towards); }

	/** A classic monster, or any mob set on attacking a player. */
	public static final boolean isMonsterOrPiOoed(@Nullable Entity e) { return isMonsterOrPiOoed(e, null); }

	/** A classic monster, or any mob set on attacking {@code towards} (any player when null). */
	public static final boolean isMonsterOrPiOoed(@Nullable Entity e, @Nullable LivingEntity towards) {
		return (e instanceof Monster) || (e != null && NPE.isModdedBadGuy(getEntityKey(e))) || isPiOoed(e, towards);
	}

	private static boolean isPiOoed(@Nullable Entity e, @Nullable LivingEntity towards) {
		if (!(e instanceof Mob mob)) return false;
		final LivingEntity target = mob.m_5448_();
		return target != null && (towards == null ? (target instanceof Player) : (target == towards));
	}

	public static final boolean isBoss(@Nullable Entity e) {
		return e != null && (RID.isIn(e, Tags.EntityTypes.BOSSES) || NPE.isaWither(e, true) || NPE.isaDragon(e, true));
	}

	/** Creatures that leave others alone unless provoked: animals, villagers, fish, bats... */
	public static final boolean isDefaultPassiveRelationship(@Nullable LivingEntity e) {
		return e != null && !isAnyMonster(e)
			&& ((e instanceof AgeableMob) || (e instanceof WaterAnimal) || (e instanceof AmbientCreature) || RID.isIn(e, RID.Tags.PASSIVE_NONANIMALS));
	}

	/** A non-player on the players' side: villagers, village protectors and tamed pets. */
	public static final boolean isaFriendlyNPE(@Nullable LivingEntity e) {
		return e != null && !isaPlayer(e) && (Villagers.isaFriendly(e, true) || NPE.isVillageProtector(e, true, true) || NPE.isTamed(e, true));
	}

	public static final boolean isaPlayerOrFriendly(@Nullable Entity e) { return isaPlayer(e) || ((e instanceof LivingEntity le) && isaFriendlyNPE(le)); }

	@Nullable
	public static final ResourceLocation getEntityKey(@Nullable Entity e) { return e != null ? RID.of(e.m_6095_()) : null; }

	/** The player's data that survives death, created if absent. */
	@Nonnull
	public static final CompoundTag getEntityPersistedData(@Nonnull Player player) {
		final CompoundTag all = player.getPersistentData();
		if (!all.m_128425_(Player.PERSISTED_NBT_TAG, 10)) all.m_128365_(Player.PERSISTED_NBT_TAG, new CompoundTag());
		return all.m_128469_(Player.PERSISTED_NBT_TAG);
	}

	/** As {@link #getEntityPersistedData(Player)} but never creates it: null when absent. */
	@Nullable
	public static final CompoundTag getEntityPersistedDataIfPresent(@Nullable Player player) {
		if (player == null) return null;
		final CompoundTag all = player.getPersistentData();
		return all.m_128425_(Player.PERSISTED_NBT_TAG, 10) ? all.m_128469_(Player.PERSISTED_NBT_TAG) : null;
	}

	public static final boolean hasPotionsInEffect(@Nullable LivingEntity e) { return e != null && !e.m_21220_().isEmpty(); }

	public static final boolean isEntitySneaking(@Nullable Entity e) { return e != null && e.m_6144_(); }

	public static final boolean isEntitySteppingCarefully(@Nullable Entity e) { return e != null && e.m_20161_(); }

	public static final InteractionHand getActiveHandOrMain(@Nonnull LivingEntity e) { return e.m_6117_() ? e.m_7655_() : InteractionHand.MAIN_HAND; }

	private static final int HOTBAR_SIZE = 9;
	private static final EquipmentSlot[] _WORN = { EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET, EquipmentSlot.OFFHAND };

	/**
	 * Does the stack act on its player from where it is: held, worn, or in the hotbar? A negative
	 * slot (no slot known) counts as acting.
	 */
	public static final boolean isAffectingPlayer(@Nullable ItemStack stack, @Nullable Player player, int slotindex) {
		if (player == null || ItemStacks.isEmpty(stack)) return false;
		if (slotindex < 0 || player.m_21205_() == stack) return true;
		for (EquipmentSlot es : _WORN) if (player.m_6844_(es) == stack) return true;
		return slotindex < HOTBAR_SIZE && player.m_150109_().m_8020_(slotindex) == stack;
	}

	/** Sends a server player's changed inventory to the client so its display catches up. */
	public static final void refreshPlayerHUD(@Nullable Player player) {
		if (player instanceof ServerPlayer sp) sp.f_36095_.m_38946_();
	}

	//endregion

	//region Capabilities and item handlers

	@Nullable
	public static final <T> T getCapability(@Nullable ItemStack stack, @Nonnull Capability<T> cap) {
		return ItemStacks.isEmpty(stack) ? null : stack.getCapability(cap).orElse(null);
	}

	@Nullable
	public static final <T> T getCapability(@Nullable ICapabilityProvider provider, @Nonnull Capability<T> cap) {
		return provider == null ? null : provider.getCapability(cap).orElse(null);
	}

	@Nullable
	public static final IItemHandler getItemHandlerCapability(@Nullable ItemStack stack, @Nullable Direction side) {
		return ItemStacks.isEmpty(stack) ? null : stack.getCapability(ForgeCapabilities.ITEM_HANDLER, side).orElse(null);
	}

	@Nullable
	public static final IItemHandler getItemHandlerCapability(@Nullable ICapabilityProvider provider, @Nullable Direction side) {
		return provider == null ? null : provider.getCapability(ForgeCapabilities.ITEM_HANDLER, side).orElse(null);
	}

	/**
	 * Inserts into the handler, first topping up the stacks it already holds of the item and only
	 * then filling empty slots. Returns what did not fit.
	 */
	@Nonnull
	public static final ItemStack insertStrictItemStacked(@Nullable IItemHandler into, @Nonnull ItemStack stack, boolean simulate) {
		if (into == null || ItemStacks.isEmpty(stack)) return stack;
		ItemStack left = stack;
		final int n = into.getSlots();
		if (left.m_41753_()) {
			for (int i = 0; i < n && !left.m_41619_(); i++) {
				final ItemStack there = into.getStackInSlot(i);
				if (!there.m_41619_() && ItemStack.m_150942_(there, left)) left = into.insertItem(i, left, simulate);
			}
		}
		for (int i = 0; i < n && !left.m_41619_(); i++) {
			if (into.getStackInSlot(i).m_41619_()) left = into.insertItem(i, left, simulate);
		}
		return left;
	}

	/**
	 * Gives the stack itself (it is used up) to the player's inventory, trying {@code slot}
	 * first when it is an empty slot; what does not fit is dropped at the player's feet when
	 * {@code dropRest} is set, else returned. Only a server world gives anything.
	 */
	@Nonnull
	public static final ItemStack giveStrictItemToPlayer(@Nullable Player player, @Nonnull ItemStack stack, int slot, boolean dropRest) {
		if (ItemStacks.isEmpty(stack)) return ItemStack.f_41583_;
		if (player == null || !isaServerWorld(player)) return stack;
		final Inventory inv = player.m_150109_();
		ItemStack left = stack;
		if (slot >= 0 && slot < inv.m_6643_() && inv.m_8020_(slot).m_41619_()) {
			inv.m_6836_(slot, left);
			left = ItemStack.f_41583_;
		}
		if (!left.m_41619_()) {
			inv.m_36054_(left);
			if (left.m_41619_()) left = ItemStack.f_41583_;
		}
		if (!left.m_41619_() && dropRest) {
			player.m_36176_(left, false);
			left = ItemStack.f_41583_;
		}
		return left;
	}

	@Nonnull
	public static final ItemStack giveStrictItemToPlayer(@Nullable Player player, @Nonnull ItemStack stack) {
		return giveStrictItemToPlayer(player, stack, -1, true);
	}

	/** Forge's own giving: into the inventory, else dropped near the player. */
	public static final void giveItemToPlayer(@Nonnull Player player, @Nonnull ItemStack stack) {
		if (!ItemStacks.isEmpty(stack)) ItemHandlerHelper.giveItemToPlayer(player, stack);
	}

	/**
	 * Moves what it can from each source slot in turn into the target. {@code maxMoves} caps the
	 * number of items moved (negative: no cap); {@code moved} (may be null) is increased by the
	 * number moved.
	 */
	public static final boolean tryBulkMoveSlotBySlot(@Nullable IItemHandler from, @Nullable IItemHandler to, int maxMoves, @Nullable Count moved) {
		return bulkSlotBySlot(from, to, maxMoves, moved, true);
	}

	/**
	 * As {@link #tryBulkMoveSlotBySlot}; without {@code wipe} the source keeps its items, so the
	 * target receives copies.
	 */
	public static final boolean tryBulkShiftSlotBySlot(@Nullable IItemHandler from, @Nullable IItemHandler to, int maxShift, @Nullable Count shifted, boolean wipe) {
		return bulkSlotBySlot(from, to, maxShift, shifted, wipe);
	}

	private static boolean bulkSlotBySlot(@Nullable IItemHandler from, @Nullable IItemHandler to, int max, @Nullable Count counter, boolean wipe) {
		if (from == null || to == null || from == to) return false;
		int budget = (max < 0) ? Integer.MAX_VALUE : max;
		int total = 0;
		for (int i = 0; i < from.getSlots() && budget > 0; i++) {
			final ItemStack there = from.getStackInSlot(i);
			if (there.m_41619_()) continue;
			final ItemStack offered = wipe ? from.extractItem(i, Math.min(budget, there.m_41613_()), true)
			                               : ItemStacks.copy(there, Math.min(budget, there.m_41613_()));
			if (offered.m_41619_()) continue;
			final int n = offered.m_41613_() - insertStrictItemStacked(to, offered.m_41777_(), false).m_41613_();
			if (n <= 0) continue;
			if (wipe) from.extractItem(i, n, false);
			budget -= n;
			total += n;
		}
		if (counter != null && total > 0) counter.altered(total);
		return total > 0;
	}

	//endregion

	//region Enum names

	/** The value whose name() is {@code s} (spaces trimmed), else null. */
	@Nullable
	public static final <E extends Enum<E>> E fromEString(@Nullable String s, @Nonnull E[] values) {
		if (s == null) return null;
		final String name = s.trim();
		for (E e : values) if (e.name().equals(name)) return e;
		return null;
	}

	/** The value whose lowercase name is {@code s} (spaces trimmed, any case), else null. */
	@Nullable
	public static final <E extends Enum<E>> E fromLString(@Nullable String s, @Nonnull E[] values) {
		if (s == null) return null;
		final String lc = s.trim().toLowerCase(Locale.ROOT);
		for (E e : values) if (e.name().toLowerCase(Locale.ROOT).equals(lc)) return e;
		return null;
	}

	//endregion
}

/*
 * Checks the fourteen carrots loot condition types. It reads each type from JSON through read,
 * writes it back, and tests it on contexts built by LootKit.context, whose first argument is the
 * luck value. The static @BeforeAll method adds a season-aware mod to the mod list before the
 * world starts, so seasons run and a real season name is available. Tests that change shared
 * state, such as the Bartering flag, the level biome or the day time, restore the old value in
 * finally blocks.
 */
package org.oblevik.mcmods.lib.loot;

import static org.junit.jupiter.api.Assertions.*;
import static org.oblevik.mcmods.lib.loot.LootKit.*;

import java.util.List;
import java.util.Map;

import com.google.gson.JsonParseException;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.Criterion;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraft.world.level.storage.loot.predicates.LootItemConditionType;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.InterModComms;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.event.lifecycle.InterModEnqueueEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.javafmlmod.FMLModContainer;
import net.minecraftforge.fml.loading.moddiscovery.ModInfo;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.oblevik.mcmods.lib.TestStart;
import org.oblevik.mcmods.lib.barter.Bartering;
import org.oblevik.mcmods.lib.integration.AlmanacHelper;

/** The carrots loot condition types, read through their registered serializers and tested on loot contexts. */
class LootConditionsTest {
	/**
	 * Shared by all tests and set once in start.
	 */
	static ServerLevel level;
	static ServerPlayer player;

	/** A season-aware mod using Carrots Lib: present, it asks for almanac tracking, so seasons run. */
	public static final class SeasonalMod {
		/**
		 * Registers an enqueue-time listener that sends "tickAlmanacs" with the value true to
		 * "carrots".
		 */
		public SeasonalMod() {
			FMLJavaModLoadingContext.get().getModEventBus().addListener((InterModEnqueueEvent e) -> InterModComms.sendTo("carrots", "tickAlmanacs", () -> true));
		}
	}

	@BeforeAll
	static void start() {
		// The container is added before the overworld and player are created, so the library sees
		// this mod when it starts.
		ModList.get().add(new FMLModContainer(new ModInfo("gardencalypso", "Seasonal", "1.0"), SeasonalMod.class));
		level = TestStart.overworld();
		player = TestStart.player();
	}

	/** Each id with JSON that uses its options; written back and read again it gives the same JSON. */
	static final Map<String, String> SAMPLES = Map.ofEntries(
			Map.entry("false", "{}"),
			Map.entry("dev_environ", "{}"),
			Map.entry("block_state_property", "{'tag':'loottest:liquids','properties':{'level':'0'}}"),
			Map.entry("fluid_state_property", "{'fluid':'minecraft:water'}"),
			Map.entry("silk_touch", "{}"),
			Map.entry("killed_by_realplayer", "{'inverse':false,'any':true}"),
			Map.entry("random_chance_with_luck", "{'chance':0.0,'luck_multiplier':0.5}"),
			Map.entry("has_advanced", "{'name':'loottest:done','inverse':false}"),
			Map.entry("bartering", "{}"),
			Map.entry("in_biome", "{'type':'minecraft:swamp'}"),
			Map.entry("in_biome_type", "{'matcher':'any','type':['loottest:wet','loottest:cold']}"),
			Map.entry("in_season", "{'seasons':['early_spring','late_winter']}"),
			Map.entry("timeofday", "{'value':['day']}"),
			Map.entry("growth_age", "{'lenient':true,'value':{'min':2,'max':4}}"));

	/**
	 * Adds the condition key right after the first brace and removes a trailing comma. Worked
	 * through: "{}" for "false" becomes "{'condition':'carrots:false',}" and then
	 * "{'condition':'carrots:false'}".
	 */
	static LootItemCondition read(String id, String body) {
		return condition(body.replaceFirst("\\{", "{'condition':'carrots:" + id + "',").replace(",}", "}"));
	}

	@Test
	void everyTypeIsRegisteredAndReadsBackWhatItWrites() throws Exception {
		final Registry<LootItemConditionType> types = TestStart.server().server.m_206579_().m_175515_(Registries.f_256976_);
		// Guards SAMPLES: if a sample entry is dropped, this count fails.
		assertEquals(14, SAMPLES.size());
		for (var e : SAMPLES.entrySet()) {
			final LootItemConditionType type = types.m_7745_(new ResourceLocation("carrots", e.getKey()));
			assertNotNull(type, e.getKey());
			final LootItemCondition c = read(e.getKey(), e.getValue());
			// The type read from JSON must be the same object as the registered type.
			assertSame(type, c.m_7940_(), e.getKey());
			// The written JSON must equal the expanded sample, so each sample may only use options
			// that its serializer writes back.
			assertEquals(json(e.getValue().replaceFirst("\\{", "{'condition':'carrots:" + e.getKey() + "',").replace(",}", "}")), write(c), e.getKey());
			// Reading the written form and writing it again must give the same JSON.
			assertEquals(write(c), write(GSON.fromJson(write(c), LootItemCondition.class)), e.getKey());
		}
	}

	@Test
	void blockFluidAndGrowthStates() {
		final var water = Blocks.f_49990_.m_49966_();
		// Differs from water only in the property set to 3, so the sample's property check fails
		// for it.
		final var shallow = water.m_61124_(LiquidBlock.f_54688_, 3);
		assertTrue(read("block_state_property", SAMPLES.get("block_state_property")).test(context(0, LootContextParams.f_81461_, water)));
		assertFalse(read("block_state_property", SAMPLES.get("block_state_property")).test(context(0, LootContextParams.f_81461_, shallow)), "property differs");
		assertFalse(read("block_state_property", "{'tag':'loottest:liquids'}").test(context(0, LootContextParams.f_81461_, Blocks.f_50069_.m_49966_())), "not in tag");
		assertFalse(read("block_state_property", "{'tag':'loottest:liquids'}").test(context(0)), "no state");

		assertTrue(read("fluid_state_property", "{'fluid':'minecraft:water'}").test(context(0, LootContextParams.f_81461_, water)));
		assertFalse(read("fluid_state_property", "{'fluid':'minecraft:lava'}").test(context(0, LootContextParams.f_81461_, water)));
		assertFalse(read("fluid_state_property", "{'fluid':'minecraft:water'}").test(context(0, LootContextParams.f_81461_, Blocks.f_50069_.m_49966_())), "no fluid");

		final LootItemCondition lenient = read("growth_age", SAMPLES.get("growth_age")), strict = read("growth_age", "{'value':3}");
		// The lenient range in the sample is 2..4: stage 3 passes and stage 5 fails.
		assertTrue(lenient.test(context(0, CarrotsLootParameters.GROWTH_STAGE, 3)));
		assertFalse(lenient.test(context(0, CarrotsLootParameters.GROWTH_STAGE, 5)));
		// The strict exact value needs the block state, origin and tool parameters as well as the
		// stage; with only the stage it fails.
		assertFalse(strict.test(context(0, CarrotsLootParameters.GROWTH_STAGE, 3)), "strict needs harvesting parameters");
		assertTrue(strict.test(context(0, CarrotsLootParameters.GROWTH_STAGE, 3, LootContextParams.f_81461_, water,
				LootContextParams.f_81460_, Vec3.f_82478_, LootContextParams.f_81463_, ItemStack.f_41583_)));
	}

	@Test
	void toolKillerChanceAndFixedAnswers() {
		final ItemStack silky = new ItemStack(Items.f_42422_);
		silky.m_41663_(Enchantments.f_44985_, 1);
		final LootItemCondition silk = read("silk_touch", "{}");
		assertTrue(silk.test(context(0, LootContextParams.f_81463_, silky)));
		assertFalse(silk.test(context(0, LootContextParams.f_81463_, new ItemStack(Items.f_42422_))));
		assertFalse(silk.test(context(0)), "no tool");

		// Passes with a player in the first killer parameter. With the player only in the second,
		// it needs 'any'.
		assertTrue(read("killed_by_realplayer", "{}").test(context(0, LootContextParams.f_81456_, player)));
		assertFalse(read("killed_by_realplayer", "{}").test(context(0, LootContextParams.f_81458_, player)), "killer entity only with any");
		assertTrue(read("killed_by_realplayer", "{'any':true}").test(context(0, LootContextParams.f_81458_, player)));
		// 'inverse' turns the empty context's failure into a pass.
		assertTrue(read("killed_by_realplayer", "{'inverse':true}").test(context(0)));

		final LootItemCondition luck = read("random_chance_with_luck", SAMPLES.get("random_chance_with_luck"));
		assertFalse(luck.test(context(0)), "chance 0 without luck");
		// Worked through: a chance of 0.0 plus luck 2 times the multiplier 0.5 gives 1.0, so the
		// test passes.
		assertTrue(luck.test(context(2)), "luck 2 x 0.5 lifts the chance to 1");
		assertTrue(read("random_chance_with_luck", "{'chance':1,'luck_multiplier':0}").test(context(0)));

		assertFalse(read("false", "{}").test(context(0)));
		assertFalse(read("dev_environ", "{}").test(context(0)), "a production start is no dev environment");
	}

	@Test
	void playerProgressAndBartering() {
		// A fresh advancement with one criterion is put straight into the server's advancement
		// map, so has_advanced can find it by name.
		final Advancement adv = new Advancement(new ResourceLocation("loottest", "done"), Map.of("done", new Criterion(null)));
		level.m_7654_().m_129889_().f_136021_.put(adv.m_138327_(), adv);
		final LootItemCondition has = read("has_advanced", SAMPLES.get("has_advanced")), hasnt = read("has_advanced", "{'name':'loottest:done','inverse':true}");
		assertFalse(has.test(context(0, LootContextParams.f_81455_, player)));
		assertTrue(hasnt.test(context(0, LootContextParams.f_81455_, player)));
		// Awarding the criterion completes the advancement, which flips both conditions.
		player.m_8960_().m_135988_(adv, "done");
		assertTrue(has.test(context(0, LootContextParams.f_81455_, player)));
		assertFalse(hasnt.test(context(0, LootContextParams.f_81455_, player)));
		// Without a player parameter even the non-inverted condition fails.
		assertFalse(has.test(context(0)), "no player");

		final LootItemCondition barter = read("bartering", "{}");
		// Bartering is global state, so its old value is put back in finally.
		final boolean was = Bartering.isEnabled();
		try {
			Bartering.setEnabled(false);
			assertFalse(barter.test(context(0)));
			Bartering.setEnabled(true);
			assertTrue(barter.test(context(0)));
		} finally {
			Bartering.setEnabled(was);
		}
	}

	@Test
	void placeSeasonAndTime() {
		@SuppressWarnings("unchecked")
		final MappedRegistry<Biome> biomes = (MappedRegistry<Biome>) level.m_9598_().m_175515_(Registries.f_256952_);
		// Uses the registered swamp if it exists and otherwise registers one, so the holder exists
		// in either case.
		final Holder<Biome> swamp = biomes.m_203636_(Biomes.f_48207_).isPresent() ? biomes.m_203636_(Biomes.f_48207_).get()
				: biomes.register(Biomes.f_48207_, new Biome(new Biome.ClimateSettings(true, 0.8F, 0.9F), null));
		// Only the swamp is bound to loottest:wet; loottest:cold stays unbound.
		biomes.bindTag(TagKey.m_203882_(Registries.f_256952_, new ResourceLocation("loottest", "wet")), List.of(swamp.m_203334_()));
		final Holder<Biome> was = level.biome;
		// The level's biome is swapped to the swamp for the checks and restored in finally.
		level.biome = swamp;
		try {
			assertTrue(read("in_biome", SAMPLES.get("in_biome")).test(context(0, LootContextParams.f_81455_, player)));
			assertFalse(read("in_biome", "{'type':['minecraft:taiga','minecraft:jungle']}").test(context(0, LootContextParams.f_81455_, player)));
			// A bare position without an entity does not count as a place in the biome.
			assertFalse(read("in_biome", SAMPLES.get("in_biome")).test(context(0, LootContextParams.f_81460_, Vec3.f_82478_)), "a bare place without a block entity");
			assertFalse(read("in_biome", "{'entity':'killer','type':'minecraft:swamp'}").test(context(0, LootContextParams.f_81455_, player)), "locked target absent");
			// The 'any' matcher passes on the wet tag alone. Without it, all listed tags must
			// match, so the unbound cold tag fails the next check.
			assertTrue(read("in_biome_type", SAMPLES.get("in_biome_type")).test(context(0, LootContextParams.f_81455_, player)));
			assertFalse(read("in_biome_type", "{'type':['loottest:wet','loottest:cold']}").test(context(0, LootContextParams.f_81455_, player)), "all must match");
		} finally {
			level.biome = was;
		}

		final BlockPos at = player.m_20183_();
		// Uses the current season's name, so the test holds whatever season the world is in.
		final String now = AlmanacHelper.getDetailedSeason(level, at).m_7912_();
		assertNotEquals("unknown", now);
		assertTrue(read("in_season", "{'seasons':'" + now + "'}").test(context(0, LootContextParams.f_81455_, player)), now);
		// Picks a season that differs from the current one, so this condition fails.
		assertFalse(read("in_season", "{'seasons':" + (now.equals("late_winter") ? "'early_summer'" : "'late_winter'") + "}").test(context(0, LootContextParams.f_81455_, player)));

		final long time = level.levelData.dayTime;
		try {
			// At 6000 ticks the day check passes; at 18000 the night check passes. The old time is
			// restored afterwards.
			level.levelData.dayTime = 6000;
			assertTrue(read("timeofday", SAMPLES.get("timeofday")).test(context(0)));
			assertFalse(read("timeofday", "{'value':'night'}").test(context(0)));
			level.levelData.dayTime = 18000;
			assertTrue(read("timeofday", "{'value':'night'}").test(context(0, LootContextParams.f_81455_, player)));
		} finally {
			level.levelData.dayTime = time;
		}
	}

	@Test
	void badJsonIsRejected() {
		// Each string must throw: an unknown id, a blank tag, a missing fluid, both fluid and
		// fluid_tag, a chance without luck_multiplier, a missing name or type, an empty type list,
		// an unknown season or an empty value list.
		for (String bad : List.of("{'condition':'carrots:nosuch'}", "{'condition':'carrots:block_state_property','tag':' '}",
				"{'condition':'carrots:fluid_state_property'}", "{'condition':'carrots:fluid_state_property','fluid':'minecraft:water','fluid_tag':'forge:water'}",
				"{'condition':'carrots:random_chance_with_luck','chance':0.5}", "{'condition':'carrots:has_advanced'}",
				"{'condition':'carrots:in_biome'}", "{'condition':'carrots:in_biome_type','type':[]}", "{'condition':'carrots:in_season','seasons':'midsummer'}",
				"{'condition':'carrots:timeofday','value':[]}")) {
			assertThrows(JsonParseException.class, () -> condition(bad), bad);
		}
	}
}

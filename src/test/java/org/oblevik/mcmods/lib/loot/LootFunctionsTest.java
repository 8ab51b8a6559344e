/*
 * Checks the thirteen carrots loot function types. It expands each sample with full, reads it
 * through the registered serializers, and applies the result to stacks on contexts from
 * LootKit.context. The first test checks registration and that JSON reads back as it was written;
 * the others check the effect of each function on stack item, count and NBT. Random functions are
 * applied many times in loops, so a single lucky or unlucky roll cannot decide a check.
 */
package org.oblevik.mcmods.lib.loot;

import static org.junit.jupiter.api.Assertions.*;
import static org.oblevik.mcmods.lib.loot.LootKit.*;

import java.util.List;
import java.util.Map;

import com.google.gson.JsonParseException;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.EnchantedBookItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.functions.LootItemFunction;
import net.minecraft.world.level.storage.loot.functions.LootItemFunctionType;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.oblevik.mcmods.lib.Instructions;
import org.oblevik.mcmods.lib.ItemStacks;
import org.oblevik.mcmods.lib.RID;
import org.oblevik.mcmods.lib.SharedGlue;
import org.oblevik.mcmods.lib.TestStart;
import org.oblevik.mcmods.lib.barter.BarterToken;
import org.oblevik.mcmods.lib.capability.IGradeable;
import org.oblevik.mcmods.lib.capability.QualityGrade;

/** The carrots loot function types, read through their registered serializers and applied to stacks. */
class LootFunctionsTest {
	/**
	 * Set once by start and used as the loot context's player parameter.
	 */
	static ServerPlayer player;

	@BeforeAll
	static void start() {
		TestStart.server();
		player = TestStart.player();
	}

	/** Each id with JSON that uses its options; written back and read again it gives the same JSON. */
	static final Map<String, String> SAMPLES = Map.ofEntries(
			Map.entry("on_created", "{}"),
			Map.entry("on_looted", "{'context':'loottest'}"),
			Map.entry("ifpresent", "{'modid':'minecraft','tag':'loottest:picks','tag_type':'block','advanced':'loottest:done','prefer':'minecraft:apple','type':'reward'}"),
			Map.entry("apply_bonus", "{'clamp':{'max':5},'enchantment':['minecraft:fortune','minecraft:looting']}"),
			Map.entry("compat_enchant", "{'profile':'TOOL','levels':30.0,'treasure':true,'varnish':true,'retitle':false}"),
			Map.entry("random_enchant", "{'silly':true,'treasure':false,'varnish':true,'retitle':true,'luck_multiplier':0.5}"),
			Map.entry("random_pick", "{'type':'minecraft','retries':2,'denylist_tag':'loottest:none','tags':['loottest:picks','logs']}"),
			Map.entry("random_variant", "{'retries':1,'omit':['carrots:barter_token_1','carrots:barter_token_2']}"),
			Map.entry("random_potion", "{'type':'good','inerts':true,'sendevent':true}"),
			Map.entry("set_qgrade", "{'grade':'good'}"),
			Map.entry("set_unbreakable", "{'repairable':true}"),
			Map.entry("set_owned", "{'include_name':false,'notify':true,'context':'chest'}"),
			Map.entry("early_harvest_count", "{'n':1,'p':1.0,'max_age':7,'min_age':0,'zero_miss':false,'max':3,'bonus_multiplier':1.5,'entity':'this'}"));

	/**
	 * Same expansion as in the conditions test, with 'function' as the key: "{}" becomes
	 * "{'function':'carrots:on_created'}".
	 */
	static String full(String id, String body) {
		return body.replaceFirst("\\{", "{'function':'carrots:" + id + "',").replace(",}", "}");
	}

	static LootItemFunction read(String id, String body) { return function(full(id, body)); }

	static ItemStack apply(String id, String body, ItemStack in, LootContext lc) { return read(id, body).apply(in, lc); }

	/**
	 * Looks items up by id string in the Forge item registry, used for the carrots barter tokens.
	 */
	static Item item(String id) { return ForgeRegistries.ITEMS.getValue(new ResourceLocation(id)); }

	@Test
	void everyTypeIsRegisteredAndReadsBackWhatItWrites() {
		final var types = TestStart.server().server.m_206579_().m_175515_(Registries.f_257015_);
		// Guards SAMPLES against a dropped entry.
		assertEquals(13, SAMPLES.size());
		for (var e : SAMPLES.entrySet()) {
			final LootItemFunctionType type = types.m_7745_(new ResourceLocation("carrots", e.getKey()));
			assertNotNull(type, e.getKey());
			final LootItemFunction f = read(e.getKey(), e.getValue());
			assertSame(type, f.m_7162_(), e.getKey());
			// The written JSON must equal the expanded sample, so each sample lists only options
			// its serializer writes.
			assertEquals(json(full(e.getKey(), e.getValue())), write(f), e.getKey());
			assertEquals(write(f), write(GSON.fromJson(write(f), LootItemFunction.class)), e.getKey());
		}
	}

	@Test
	void ownerGradeAndUnbreakable() {
		final LootContext byPlayer = context(0, LootContextParams.f_81455_, player);
		// With a player in the context, both on_created and on_looted give the token an owner.
		// on_looted also stores its context under "barter:modid".
		final ItemStack created = apply("on_created", "{}", new ItemStack(item("carrots:barter_token_1")), byPlayer);
		assertTrue(Instructions.hasOwner(created), "crafted tokens are owned");
		final ItemStack looted = apply("on_looted", "{'context':'loottest'}", new ItemStack(item("carrots:barter_token_1")), byPlayer);
		assertTrue(Instructions.hasOwner(looted));
		assertEquals("loottest", ItemStacks.getString(looted, "barter:modid"));

		assertTrue(Instructions.hasOwner(apply("set_owned", "{}", new ItemStack(Items.f_42398_), byPlayer)));
		// Without a player parameter set_owned adds no owner.
		assertFalse(Instructions.hasOwner(apply("set_owned", "{}", new ItemStack(Items.f_42398_), context(0))), "no player, no owner");
		final ItemStack token = apply("set_owned", "{'notify':true,'context':'chest'}", new ItemStack(item("carrots:barter_token_1")), byPlayer);
		assertEquals("chest", ItemStacks.getString(token, "barter:modid"), "the token was told it was looted");

		final ItemStack graded = apply("set_qgrade", "{'grade':'good'}", new ItemStack(Items.f_42410_), context(0));
		assertEquals(QualityGrade.GOOD, IGradeable.QualityGradePropertyGetter.getFromTag(graded));
		// set_qgrade with no grade removes an existing grade tag.
		assertFalse(IGradeable.QualityGradePropertyGetter.hasTag(apply("set_qgrade", "{}", graded, context(0))), "no grade scrubs it");

		final ItemStack pick = apply("set_unbreakable", "{}", new ItemStack(Items.f_42422_), context(0));
		assertTrue(pick.m_41783_().m_128471_("Unbreakable"));
		assertFalse(pick.m_41763_());
		// By default the repair cost is set to SharedGlue.UNREPAIRABLE_TOOL_COST(); with
		// 'repairable' true no RepairCost tag is written at all.
		assertEquals(SharedGlue.UNREPAIRABLE_TOOL_COST(), pick.m_41610_(), "unrepairable by default");
		final ItemStack fine = apply("set_unbreakable", "{'repairable':true}", new ItemStack(Items.f_42422_), context(0));
		assertTrue(fine.m_41783_().m_128471_("Unbreakable"));
		assertFalse(fine.m_41783_().m_128441_("RepairCost"));
	}

	@Test
	void countsFromBonusAndGrowth() {
		final ItemStack fortunate = new ItemStack(Items.f_42422_);
		fortunate.m_41663_(Enchantments.f_44987_, 3);
		boolean grew = false;
		// 40 rolls: every count must stay within the clamp of 2..5, and at least one roll must
		// exceed 2.
		for (int i = 0; i < 40; i++) {
			final int n = apply("apply_bonus", "{'clamp':{'min':2,'max':5}}", new ItemStack(Items.f_42410_), context(0, LootContextParams.f_81463_, fortunate)).m_41613_();
			assertTrue(n >= 2 && n <= 5, "clamped: " + n);
			grew |= n > 2;
		}
		assertTrue(grew, "fortune multiplies");
		// With no bonus enchantment the count stays 1, even though the clamp minimum is 2.
		assertEquals(1, apply("apply_bonus", "{'clamp':{'min':2,'max':5}}", new ItemStack(Items.f_42410_), context(0, LootContextParams.f_81463_, new ItemStack(Items.f_42422_))).m_41613_(), "no fortune, no change");

		final var stone = Blocks.f_50069_.m_49966_();
		// Worked through: with p 1, stage 3 and min_age 0, ages 0, 1, 2 and 3 each add one, so 1 +
		// 4 = 5.
		assertEquals(5, apply("early_harvest_count", "{'p':1,'min_age':0,'max_age':7}", new ItemStack(Items.f_42410_),
				context(0, LootContextParams.f_81461_, stone, CarrotsLootParameters.GROWTH_STAGE, 3)).m_41613_(), "one more per age step 0..3");
		// A max of 2 limits the additions, so 1 + 2 = 3.
		assertEquals(3, apply("early_harvest_count", "{'p':1,'min_age':0,'max_age':7,'max':2}", new ItemStack(Items.f_42410_),
				context(0, LootContextParams.f_81461_, stone, CarrotsLootParameters.GROWTH_STAGE, 3)).m_41613_(), "max caps the added drops");
		// With p 0 every roll misses, and zero_miss turns the miss into an empty stack.
		assertTrue(apply("early_harvest_count", "{'p':0,'min_age':0,'max_age':7,'zero_miss':true}", new ItemStack(Items.f_42410_),
				context(0, LootContextParams.f_81461_, stone, CarrotsLootParameters.GROWTH_STAGE, 3)).m_41619_(), "zero_miss empties a miss");
	}

	@Test
	void enchantsAndPotions() {
		final ItemStack tool = apply("compat_enchant", "{'levels':30}", new ItemStack(Items.f_42422_), context(0));
		assertFalse(EnchantmentHelper.m_44831_(tool).isEmpty(), "enchanted with levels");
		// The second input item is replaced by Items.f_42690_, which carries stored enchantments
		// that EnchantedBookItem can read.
		final ItemStack book = apply("compat_enchant", "{'levels':30}", new ItemStack(Items.f_42517_), context(0));
		assertSame(Items.f_42690_, book.m_41720_());
		assertFalse(EnchantedBookItem.m_41163_(book).isEmpty());
		// random_enchant with default options adds exactly one enchantment.
		assertEquals(1, EnchantmentHelper.m_44831_(apply("random_enchant", "{}", new ItemStack(Items.f_42422_), context(0))).size());
		assertSame(Items.f_42690_, apply("random_enchant", "{}", new ItemStack(Items.f_42517_), context(0)).m_41720_());

		final ItemStack potion = apply("random_potion", "{'type':'bad'}", new ItemStack(Items.f_42589_), context(0));
		assertFalse(PotionUtils.m_43547_(potion).isEmpty(), "a harmful potion has effects");
	}

	@Test
	void picksVariantsAndPreferences() {
		// 20 runs, so a random pick outside the tag, or the omitted token, would very likely show
		// up.
		for (int i = 0; i < 20; i++) {
			final ItemStack pick = apply("random_pick", "{'tags':'loottest:picks'}", new ItemStack(Items.f_42398_, 3), context(0));
			assertTrue(RID.isIn(pick.m_41720_(), "loottest:picks"), pick.toString());
			// random_pick changes the item but keeps the input count of 3.
			assertEquals(3, pick.m_41613_());
			final ItemStack variant = apply("random_variant", "{'omit':'carrots:barter_token_1'}", new ItemStack(item("carrots:barter_token_2"), 2), context(0));
			assertTrue(variant.m_41720_() instanceof BarterToken, variant.toString());
			assertNotSame(item("carrots:barter_token_1"), variant.m_41720_(), "omitted");
		}
		// When the tag has nothing to pick, the input item is kept.
		assertSame(Items.f_42398_, apply("random_pick", "{'tags':'loottest:nosuch'}", new ItemStack(Items.f_42398_), context(0)).m_41720_(), "nothing to pick keeps the input");

		final ItemStack apple = apply("ifpresent", "{'prefer':'minecraft:apple','tag':'loottest:picks'}", new ItemStack(Items.f_42398_, 2), context(0));
		// When its conditions are met, 'prefer' replaces the item and keeps the count of 2.
		assertSame(Items.f_42410_, apple.m_41720_());
		assertEquals(2, apple.m_41613_());
		// A missing item tag or mod leaves the input unchanged.
		assertSame(Items.f_42398_, apply("ifpresent", "{'prefer':'minecraft:apple','tag':'loottest:nosuch'}", new ItemStack(Items.f_42398_), context(0)).m_41720_(), "item tag missing");
		assertSame(Items.f_42398_, apply("ifpresent", "{'prefer':'minecraft:apple','modid':'nosuchmod'}", new ItemStack(Items.f_42398_), context(0)).m_41720_(), "mod missing");
		// Written back, the options equal the JSON of the same two options with 'tag' listed
		// first.
		assertEquals(json(full("ifpresent", "{'tag':'loottest:picks','prefer':'minecraft:apple'}")), write(read("ifpresent", "{'prefer':'minecraft:apple','tag':'loottest:picks'}")));
	}

	@Test
	void badJsonIsRejected() {
		// Each string must throw: an unknown id or enchantment, an empty enchantment list,
		// random_pick with no or empty tags, a number for 'omit', or early_harvest_count with no
		// options.
		for (String bad : List.of("{'function':'carrots:nosuch'}", "{'function':'carrots:apply_bonus','enchantment':'minecraft:nosuch','clamp':1}",
				"{'function':'carrots:apply_bonus','enchantment':[],'clamp':1}", "{'function':'carrots:random_pick'}", "{'function':'carrots:random_pick','tags':[]}",
				"{'function':'carrots:random_variant','omit':3}", "{'function':'carrots:early_harvest_count'}")) {
			assertThrows(JsonParseException.class, () -> function(bad), bad);
		}
	}
}

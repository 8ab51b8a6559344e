/*
 * Sends one batch of inter-mod messages as a dependent mod, then starts a server and checks
 * through LibConfig and related getters how the library took each message in. The static
 * @BeforeAll method queues every message through send before DependentMod.join and
 * TestStart.server, so the whole batch is in place before the start. The first test checks that
 * each message kind changed the setting it names. The second checks the rules for repeated,
 * out-of-range or unusable payloads. The static fields are compared by identity, so they must be
 * the very objects that were sent.
 */
package org.oblevik.mcmods.lib.lifecycle;

import static org.junit.jupiter.api.Assertions.*;

import java.util.function.Function;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.Tiers;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.material.Fluids;
import net.minecraftforge.fluids.capability.IFluidHandlerItem;
import net.minecraftforge.fluids.capability.templates.FluidHandlerItemStackSimple;

import org.oblevik.mcmods.lib.ItemStacks;
import org.oblevik.mcmods.lib.LibConfig;
import org.oblevik.mcmods.lib.LibFMLMessage;
import org.oblevik.mcmods.lib.TestStart;
import org.oblevik.mcmods.lib.api.IDrinkableFluid;
import org.oblevik.mcmods.lib.api.NutritionNote;
import org.oblevik.mcmods.lib.api.farm.IFertilizer;
import org.oblevik.mcmods.lib.barter.Bartering;
import org.oblevik.mcmods.lib.impl.KVPair;
import org.oblevik.mcmods.lib.impl.MobSideeffect;
import org.oblevik.mcmods.lib.impl.ObjRef;

/** IMC messages a dependent mod sends at enqueue time, taken in by LibConfig.initFinalize. */
class ImcTest {
	/**
	 * The applicator does nothing and returns false; only its identity matters, because
	 * defaultFertilizerApplicator must hand back this same object.
	 */
	static final IFertilizer.Applicator APPLICATOR = (used, level, hit, into, iuc) -> false;
	/**
	 * A drink derived from the honey-bucket drink and named DependentMod.ID + ":nectar". The first
	 * test expects this instance both by that name and for the fluid that the lava pair maps onto
	 * the name.
	 */
	static final IDrinkableFluid NECTAR = new IDrinkableFluid.DerivativeDrink((IDrinkableFluid.NourishingDrink)IDrinkableFluid.HONEY_BUCKET, DependentMod.ID + ":nectar");
	/**
	 * An empty notes database; NutritionNote.itemDatabase must later return this exact instance.
	 */
	static final NutritionNote.DatabaseProvider<net.minecraft.world.item.Item, ItemStack> NOTES = new NutritionNote.DatabaseProvider.Empty<>();
	/**
	 * The mapper gives a 250-capacity fluid handler for one item and null for any other. The first
	 * test asks for that item and expects a handler; the second asks for a different item and
	 * expects none.
	 */
	static final Function<ItemStack, IFluidHandlerItem> STICK_HOLDS_FLUID = s -> s.m_150930_(Items.f_42398_) ? new FluidHandlerItemStackSimple(s, 250) : null;

	@BeforeAll
	static void start() {
		// Two milk-bucket payloads, an Item and an ItemStack. The first must show up in
		// getMilkBuckets, and no listed bucket may be empty.
		send(LibFMLMessage.ADD_MILK_BUCKET, Items.f_42447_);
		send(LibFMLMessage.ADD_MILK_BUCKET, ItemStack.f_41583_);
		send(LibFMLMessage.ADD_DRINKABLE_FLUID, NECTAR);
		// A drinkable with a null name: the second test counts it as unusable, so it must register
		// nothing.
		send(LibFMLMessage.ADD_DRINKABLE_FLUID, new IDrinkableFluid.DerivativeDrink((IDrinkableFluid.NourishingDrink)IDrinkableFluid.HONEY_BUCKET, (String)null));
		// A pair whose two values are names points a fluid id at the drink name sent just above.
		// That is why lava looks up to NECTAR.
		send(LibFMLMessage.ADD_DRINKABLE_FLUID, KVPair.of("minecraft:lava", DependentMod.ID + ":nectar"));
		// Here the pair's value is an integer rather than a drink name. This is the half-valid
		// mapping, so the fluid checked in the second test stays without a drink.
		send(LibFMLMessage.ADD_DRINKABLE_FLUID, KVPair.of("minecraft:flowing_lava", 7));
		// Each of these six payload-less messages flips one LibConfig switch that the first test
		// checks.
		send(LibFMLMessage.ENABLE_UNCURABLE_EFFECTS, null);
		send(LibFMLMessage.ENABLE_BARTERING_TOKENS, null);
		send(LibFMLMessage.DISABLE_FIGHTING_FOODS, null);
		send(LibFMLMessage.ENABLE_NUTRITION_NOTES, null);
		send(LibFMLMessage.BROADCAST_ALMANAC_ROLLOVERS, null);
		send(LibFMLMessage.DISABLE_ATTRIBUTES_HANDLER, null);
		// Four score-tick requests in seconds. Worked through: 90 and 1 fall outside 2..59 and are
		// dropped, and the lower of 45 and 30 wins, so the frequency becomes 30 * 20 = 600 ticks.
		send(LibFMLMessage.TICK_SCORE_ADVANCEMENTS, 45);
		send(LibFMLMessage.TICK_SCORE_ADVANCEMENTS, 30);
		send(LibFMLMessage.TICK_SCORE_ADVANCEMENTS, 90);
		send(LibFMLMessage.TICK_SCORE_ADVANCEMENTS, 1);
		// A known and an unknown enchantment id. The unknown one must not upset the batch, and
		// only the first id ends up omitted.
		send(LibFMLMessage.OMIT_FROM_RANDOM_ENCHANTS, "minecraft:mending");
		send(LibFMLMessage.OMIT_FROM_RANDOM_ENCHANTS, "minecraft:no_such_enchantment");
		// The potion is sent as an object, not as an id string.
		send(LibFMLMessage.OMIT_FROM_RANDOM_POTIONS, Potions.f_43612_);
		// 100000 ticks is above the 30-minute cap, so the stored value becomes 30 * 60 * 20 =
		// 36000.
		send(LibFMLMessage.SPECIAL_DROPS_LIFESPAN_TICKS, 100000);
		// Farmed lifespans only shrink: 1200 then 2000 leaves 1200.
		send(LibFMLMessage.FARMED_DROPS_LIFESPAN_TICKS, 1200);
		send(LibFMLMessage.FARMED_DROPS_LIFESPAN_TICKS, 2000);
		send(LibFMLMessage.ADD_AGE_SYNONYM, "ripeness");
		// The "soak" property's name must be added as a moisture synonym, so
		// propertySynonyms("soak") equals the whole wet-name set.
		send(LibFMLMessage.ADD_MOISTURE_SYNONYM, IntegerProperty.m_61631_("soak", 0, 3));
		send(LibFMLMessage.SET_BONEMEAL_APPLICATOR, ObjRef.of(APPLICATOR));
		send(LibFMLMessage.ADD_ITEM2FLUID_MAPPER, ObjRef.of(STICK_HOLDS_FLUID));
		// "iron" clashes with a built-in tier name. The message's tier must win, while built-in
		// names such as "diamond" keep working.
		send(LibFMLMessage.ADD_MATERIAL_TIER, KVPair.of("adamant", Tiers.DIAMOND));
		send(LibFMLMessage.ADD_MATERIAL_TIER, KVPair.of("iron", Tiers.GOLD));
		// The database arrives as a supplier wrapped in ObjRef, not as the provider itself.
		send(LibFMLMessage.SET_NUTRITION_NOTES_DB, ObjRef.of((java.util.function.Supplier<?>)() -> NOTES));
		// Maps the side-effect name "thirst" to an effect supplier. The default
		// "unsafe_consumable" mapper must still be added next to it.
		send(LibFMLMessage.ADD_SIDEEFFECT_MAPPER, new MobSideeffect("thirst", () -> MobEffects.f_19612_));
		DependentMod.join();
		TestStart.server();
	}

	/**
	 * The payload is wrapped in a supplier under the kind's api() id. A null payload becomes a
	 * supplier that returns null.
	 */
	private static void send(LibFMLMessage kind, Object payload) { DependentMod.send(kind.api(), () -> payload); }

	@Test
	void eachMessageKindChangesWhatItNames() {
		assertTrue(LibConfig.getMilkBuckets().stream().anyMatch(s -> s.m_150930_(Items.f_42447_)));
		assertSame(NECTAR, LibConfig.getDrinkableFluid(new ResourceLocation(DependentMod.ID, "nectar")));
		assertSame(NECTAR, LibConfig.getDrinkableFluid(Fluids.f_76195_), "lava now drinks as nectar");
		assertTrue(LibConfig.allowUncurablePotionEffects());
		assertTrue(Bartering.isEnabled());
		assertFalse(LibConfig.allowFightingFoods());
		assertTrue(LibConfig.includeNutritionNotes());
		assertTrue(LibConfig.includeAlmanacTracking());
		assertFalse(LibConfig.includeAttributeSupportHandler());
		assertTrue(LibConfig.installAdvancementAutoTriggers());
		assertTrue(LibConfig.omitFromRandomGeneration(Enchantments.f_44962_));
		assertFalse(LibConfig.omitFromRandomGeneration(Enchantments.f_44977_));
		assertTrue(LibConfig.omitFromRandomGeneration(Potions.f_43612_));
		assertTrue(LibConfig.agePropertyNames().contains("ripeness"));
		assertEquals(LibConfig.wetPropertyNames(), LibConfig.propertySynonyms("soak"));
		assertSame(APPLICATOR, LibConfig.defaultFertilizerApplicator());
		assertTrue(LibConfig.hasCustomFertilizerApplicator());
		assertTrue(LibConfig.findFluidHandler(new ItemStack(Items.f_42398_)).isPresent());
		assertSame(Tiers.DIAMOND, LibConfig.findMaterial("adamant"));
		assertSame(NOTES, NutritionNote.itemDatabase());
		assertSame(MobEffects.f_19612_, LibConfig.findSideEffect("thirst").get());
	}

	@Test
	void messagesFollowTheirRules() {
		// Unusable payloads add nothing: an empty bucket, an unnamed drinkable, a half-valid mapping.
		assertTrue(LibConfig.getMilkBuckets().stream().noneMatch(ItemStacks::isEmpty));
		assertNull(LibConfig.getDrinkableFluid(Fluids.f_76194_));
		// Score ticking keeps the lowest request from 2 to 59 seconds.
		assertTrue(LibConfig.tickAdvancementTriggers());
		// 45 and 30 are the two requests inside the 2..59 range; the lowest, 30 seconds, times 20
		// ticks per second gives 600.
		assertEquals(30 * 20, LibConfig.tickScoreTriggersFrequency());
		// Special drops only grow (capped at 30 minutes); farmed drops only shrink.
		assertEquals(30 * 60 * 20, LibConfig.specialDropsLifespanTicks());
		// The later, larger request of 2000 is ignored.
		assertEquals(1200, LibConfig.farmedDropsLifespanTicks());
		// A tier from a message comes before the built-in of the same name.
		assertSame(Tiers.GOLD, LibConfig.findMaterial("iron"));
		// The built-in "diamond" name still matches its tier after the message tiers were added.
		assertTrue(LibConfig.isLikeMaterial(Tiers.DIAMOND, "diamond"));
		// The fallback mapper is still added for the name no message answered.
		assertTrue(LibConfig.findSideEffect("unsafe_consumable").isPresent());
		// Without a fluid handler of its own or from a mapper, an item has none.
		assertTrue(LibConfig.findFluidHandler(new ItemStack(Items.f_42410_)).isEmpty());
	}
}

/*
 * Covers three stack capabilities under the auto modes that a dependent turns on before join.
 * Soaking is tried on an apple through the capability, on a stick through the data-only wrap, on a
 * denied bowl and on the empty stack. Chilluel wraps are checked for vanilla ice and snow, their
 * grades and meltwater, and a snapshot round trip. A warmable bucket is heated, ticked, cooled
 * until the bonus expires, and marked as a heated output. All three tests start the server, so
 * registration has run.
 */
package org.oblevik.mcmods.lib.capability;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.level.material.Fluids;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;

import org.oblevik.mcmods.lib.RID;
import org.oblevik.mcmods.lib.TestStart;
import org.oblevik.mcmods.lib.impl.fluid.UniversalFluids;
import org.oblevik.mcmods.lib.impl.fluid.WarmableBucketItem;
import org.oblevik.mcmods.lib.impl.item.BucketItemBase;

/**
 * Potion-soaked stacks carry their effects and chilluel wraps answer for ice and snow (both
 * through the auto modes a dependent mod installs), temperature-changeable stacks.
 */
class SoakChillTemperatureTest {

	static {
		// Both lines run once when the class loads, before any test, so the capabilities register
		// with the auto modes already in place.
		CapabilityDependent.autoModes = true;
		CapabilityDependent.join();
	}

	@Test
	void soakedStackCarriesItsPotionEffects() {
		TestStart.server();
		assertTrue(CarrotsCapabilities.SOAKABLE.isRegistered());
		// A second initAutoMode after registration is refused with IllegalStateException.
		assertThrows(IllegalStateException.class, () -> SoakableCapabilityAddon.initAutoMode(new RegisterCapabilitiesEvent()));

		final ItemStack apple = new ItemStack(Items.f_42410_);
		// getFrom returns the apple's capability instance, so the calls below both read and write
		// the apple's soaked state.
		final ISoakable soakable = SoakableCapabilityAddon.getFrom(apple);
		assertTrue(apple.getCapability(CarrotsCapabilities.SOAKABLE).isPresent());
		assertTrue(soakable.canBeSoaked(apple));
		assertFalse(soakable.isSoaked(apple));
		// A true third argument switches disguise on; passing null afterwards leaves the stack no
		// longer disguised.
		soakable.setSoakingEffects(apple, Potions.f_43603_, true);
		assertTrue(soakable.isSoaked(apple));
		// The test potion yields one effect instance, compared by identity with the expected
		// effect.
		final List<MobEffectInstance> effects = soakable.getSoakingEffectsIfPresent(apple);
		assertEquals(1, effects.size());
		assertSame(MobEffects.f_19611_, effects.get(0).m_19544_());
		assertTrue(soakable.shouldDisguiseSoaking(apple, null));
		soakable.setSoakingEffects(apple, Potions.f_43603_, null);
		assertFalse(soakable.shouldDisguiseSoaking(apple, null));

		// With no allow list every other item soaks through its data; items on the deny list refuse.
		final ItemStack stick = new ItemStack(Items.f_42398_);
		// A stick has no capability of its own but is not denied, so getFrom falls back to
		// FROM_NBT, which keeps the state in the stack's data.
		assertSame(ISoakable.ItemWrap.FROM_NBT, SoakableCapabilityAddon.getFrom(stick));
		final ItemStack bowl = new ItemStack(Items.f_42399_);
		// The bowl is on the deny list: DENIED refuses soaking, returns the stack it was given,
		// and writes no data.
		final ISoakable denied = SoakableCapabilityAddon.getFrom(bowl);
		assertSame(ISoakable.DENIED, denied);
		assertFalse(denied.canBeSoaked(bowl));
		assertSame(bowl, denied.setSoakingEffects(bowl, Potions.f_43603_, false));
		assertFalse(bowl.m_41782_());
		// The empty stack gets NOOP rather than either wrap.
		assertSame(ISoakable.NOOP, SoakableCapabilityAddon.getFrom(ItemStack.f_41583_));
		// A stack marked to be soaked hands its potion id over once.
		stick.m_41784_().m_128359_(ISoakable.NBT_CREATE_SOAKED, "minecraft:night_vision");
		// The stick's marker holds a potion id; stripShouldBeSoakedWith returns it and removes the
		// marker, so a second check finds nothing to soak.
		final ISoakable nbtOnly = ISoakable.ItemWrap.FROM_NBT;
		assertTrue(nbtOnly.shouldBeSoaked(stick));
		assertEquals("minecraft:night_vision", nbtOnly.stripShouldBeSoakedWith(stick));
		assertFalse(nbtOnly.shouldBeSoaked(stick));

		// A stack of a dependent's bucket item gathers its capabilities before the item is registered.
		final BucketItemBase pail = new BucketItemBase("early_pail", () -> Fluids.f_76193_, null);
		assertSame(ISoakable.ItemWrap.FROM_NBT, SoakableCapabilityAddon.getFrom(new ItemStack(pail)));
		assertEquals("generic:early_pail", RID.of(pail).toString());
	}

	@Test
	void chilluelsAnswerForIceAndSnow() {
		TestStart.server();
		// Under the auto mode, ice and snow stacks carry the CHILLUEL capability itself, not just
		// a wrap returned by getFrom.
		assertTrue(CarrotsCapabilities.CHILLUEL.isRegistered());
		final ItemStack ice = new ItemStack(Items.f_41980_);
		assertTrue(ice.getCapability(CarrotsCapabilities.CHILLUEL).isPresent());
		assertSame(IChilluel.ICE_BLOCK, ChilluelCapabilityAddon.getFrom(ice));
		// Each frozen item maps to its own grade: ice BASE, the snow block POOR, then GOOD and
		// VERYGOOD for the next two items, while snowballs get their own wrap.
		assertSame(QualityGrade.BASE, ChilluelCapabilityAddon.grade(ice));
		assertSame(QualityGrade.POOR, ChilluelCapabilityAddon.grade(new ItemStack(Items.f_41981_)));
		assertSame(QualityGrade.GOOD, ChilluelCapabilityAddon.grade(new ItemStack(Items.f_42201_)));
		assertSame(QualityGrade.VERYGOOD, ChilluelCapabilityAddon.grade(new ItemStack(Items.f_42363_)));
		assertSame(IChilluel.SNOW_BALL, ChilluelCapabilityAddon.getFrom(new ItemStack(Items.f_42452_)));
		assertTrue(ChilluelCapabilityAddon.nonZero(ice));
		// Meltwater differs by kind: ice yields 1000 and packed ice 1600.
		assertEquals(1000, IChilluel.ICE_BLOCK.getLiquidWaste().getAmount());
		assertEquals(1600, IChilluel.PACKED_ICE_BLOCK.getLiquidWaste().getAmount());

		// A stick gets no capability, and getFrom falls back to NONE, which is not nonZero and
		// grades LOWEST; an unregistered item gets NONE too.
		final ItemStack stick = new ItemStack(Items.f_42398_);
		assertFalse(stick.getCapability(CarrotsCapabilities.CHILLUEL).isPresent());
		assertSame(IChilluel.NONE, ChilluelCapabilityAddon.getFrom(stick));
		assertFalse(ChilluelCapabilityAddon.nonZero(stick));
		assertSame(QualityGrade.LOWEST, ChilluelCapabilityAddon.grade(stick));
		assertSame(IChilluel.NONE, ChilluelCapabilityAddon.getFrom(new ItemStack(new Item(new Item.Properties()))), "an unregistered item");

		// A snapshot keeps the factors and its sample through NBT.
		final IChilluel.Snapshot snap = IChilluel.Snapshot.create(IChilluel.Snapshot.from(IChilluel.BLUE_ICE_BLOCK).write(new net.minecraft.nbt.CompoundTag()));
		assertEquals(6f, snap.getChillMultiplier());
		assertEquals(84f, snap.getUseTimeMultiplier());
		assertSame(QualityGrade.VERYGOOD, snap.getQualityGrade());
	}

	@Test
	void temperatureChangeableStackHoldsHeatedOrCooledStateWithItsTooltip() {
		TestStart.server();
		// Any warmable bucket of the universal fluids will do; setHeated refuses stacks of any
		// other item.
		final WarmableBucketItem bucket = UniversalFluids.warmableBuckets().findFirst().orElseThrow();
		final ItemStack stack = new ItemStack(bucket);
		assertFalse(bucket.setHeated(new ItemStack(Items.f_42410_)), "only its own item");
		assertTrue(bucket.setHeated(stack));
		assertTrue(bucket.isHeated(stack) && ITemperatureChangeable.isHeatedItem(stack));
		// A fresh heat starts with its full duration left, the tooltip shows that as 8m 00s, and
		// the stack size limit is 1.
		assertEquals(bucket.getHeatDuration(stack), bucket.getBonusTemperatureTimeLeft(stack));
		assertEquals(1, bucket.getMaxStackSize(stack));
		assertEquals(List.of("Heated < 8m 00s"), tooltip(bucket, stack).subList(0, 1));
		// The tick returns true here, and again below when it uses up the rest of the bonus.
		assertTrue(bucket.tickDownBonusTemperature(stack, 80));
		assertEquals(84, bucket.getPercentageBonusTemperatureLeft(stack));

		// setCooled replaces the heated state rather than adding to it.
		assertTrue(bucket.setCooled(stack));
		assertFalse(bucket.isHeated(stack));
		assertTrue(bucket.isCooled(stack));
		// Ticking the full cool duration ends the bonus and removes all of the stack's data, not
		// just the flag.
		assertTrue(bucket.tickDownBonusTemperature(stack, bucket.getCoolDuration(stack)));
		assertFalse(bucket.isCooled(stack) || bucket.hasBonusTemperature(stack));
		assertFalse(stack.m_41782_(), "expired bonus leaves no data");

		// Output marked to be made hot: shown before use, then applied once.
		final ItemStack hot = bucket.asOutput(ITemperatureChangeable.UsedEffect.HEATED, stack);
		assertTrue(bucket.shouldBeHeated(hot));
		assertEquals(List.of("Heated"), tooltip(bucket, hot).subList(0, 1));
		// onCreateCheckBonusTemperature applies the mark once; a second call finds nothing and
		// reports UNCHANGED.
		assertSame(ITemperatureChangeable.UsedEffect.HEATED, bucket.onCreateCheckBonusTemperature(hot));
		assertSame(ITemperatureChangeable.UsedEffect.UNCHANGED, bucket.onCreateCheckBonusTemperature(hot));
		assertSame(ITemperatureChangeable.UsedEffect.UNCHANGED, ITemperatureChangeable.UsedEffect.fromString("heated"));
	}

	/**
	 * Collects the bucket's own tooltip lines as plain strings, using the overworld as the level
	 * and both flag options off.
	 */
	private static List<String> tooltip(WarmableBucketItem bucket, ItemStack stack) {
		final List<Component> lines = new ArrayList<>();
		bucket.m_7373_(stack, TestStart.overworld(), lines, new TooltipFlag.Default(false, false));
		return lines.stream().map(Component::getString).toList();
	}
}

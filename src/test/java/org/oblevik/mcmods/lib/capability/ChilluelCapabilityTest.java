package org.oblevik.mcmods.lib.capability;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;

import org.oblevik.mcmods.lib.TestStart;

/**
 * The shared chilluel provider a dependent mod installs with ChilluelCapability.initSupport
 * (its subclass subscribes and hands itself to onItemCreated). Own JVM: it attaches under the
 * same key as the auto mode.
 */
class ChilluelCapabilityTest {
	static {
		CapabilityDependent.sharedChilluel = true;
		CapabilityDependent.join();
	}

	@Test
	void sharedProviderAnswersForVanillaIceAndSnow() {
		TestStart.server();
		assertTrue(ChilluelCapability.CAPABILITY_INSTANCE.isRegistered());
		assertFalse(CarrotsCapabilities.CHILLUEL.isRegistered());
		assertThrows(NullPointerException.class, () -> ChilluelCapability.initSupport(new RegisterCapabilitiesEvent(), null));

		final ItemStack snow = new ItemStack(Items.f_41981_);
		assertSame(CapabilityDependent.chilluel, snow.getCapability(ChilluelCapability.CAPABILITY_INSTANCE).orElse(null));
		assertSame(IChilluel.SNOW_BLOCK, ChilluelCapability.getFrom(snow));
		assertTrue(ChilluelCapability.has(new ItemStack(Items.f_42363_)));
		// Only the four vanilla ice and snow blocks get the shared provider; others still wrap.
		final ItemStack snowball = new ItemStack(Items.f_42452_);
		assertFalse(snowball.getCapability(ChilluelCapability.CAPABILITY_INSTANCE).isPresent());
		assertSame(IChilluel.SNOW_BALL, ChilluelCapability.getFrom(snowball));
		assertFalse(ChilluelCapability.has(new ItemStack(Items.f_42398_)));
		assertFalse(ChilluelCapability.has(ItemStack.f_41583_));
	}
}

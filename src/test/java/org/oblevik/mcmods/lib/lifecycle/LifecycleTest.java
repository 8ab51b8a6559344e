package org.oblevik.mcmods.lib.lifecycle;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import net.minecraftforge.fml.standin.Launcher;
import net.minecraftforge.server.ServerLifecycleHooks;

import org.oblevik.mcmods.lib.CarrotsLib;
import org.oblevik.mcmods.lib.LibConfig;
import org.oblevik.mcmods.lib.TestStart;

/** YouFirst, registriesLoaded and the remote replay across a server life (StartTest has the plain start). */
class LifecycleTest {

	@Test
	void answersFollowTheServerLife() {
		DependentMod.join();
		final Launcher launcher = TestStart.server();
		// The dependent joined the list first, so it was built before the lib and saw no setup yet.
		assertFalse(DependentMod.youFirstWhenBuilt);
		assertFalse(DependentMod.registriesLoadedWhileRegistering);
		assertTrue(CarrotsLib.youFirst(DependentMod.ID) && CarrotsLib.registriesLoaded());

		final CarrotsLib lib = CarrotsLib.instance.get();
		assertTrue(LibConfig.fullyStarted() && LibConfig.tagsSafe());
		assertFalse(lib.onRemoteGamePlayStarted(), "a local server already ran the steps");

		launcher.stopServer();
		assertFalse(LibConfig.fullyStarted() || LibConfig.tagsSafe(), "stop clears both flags");
		// A remote game: the steps replay with no server, then end.
		assertNull(ServerLifecycleHooks.getCurrentServer());
		assertTrue(lib.onRemoteGamePlayStarted());
		assertTrue(LibConfig.fullyStarted());
		assertTrue(lib.onRemoteGamePlayEnded());
		assertFalse(LibConfig.fullyStarted());

		// A later local start runs the whole sequence again.
		launcher.startServer();
		assertTrue(LibConfig.fullyStarted() && LibConfig.tagsSafe());
		assertFalse(lib.onRemoteGamePlayStarted());
		launcher.stopServer();
	}
}

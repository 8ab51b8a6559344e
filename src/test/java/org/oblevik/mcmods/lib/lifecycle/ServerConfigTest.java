/*
 * Checks the server config file across two starts. The first start writes the defaults, which the
 * test reads from the file and through the LibConfig readers. It then edits values in the file and
 * restarts with stopServer, loadConfigs and startServer, in that order, so the new values are
 * read. Finally it checks both the new values and the bounds the readers put on them.
 */
package org.oblevik.mcmods.lib.lifecycle;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;

import net.minecraft.world.item.Items;
import net.minecraftforge.fml.standin.Launcher;

import org.oblevik.mcmods.lib.LibConfig;
import org.oblevik.mcmods.lib.TestStart;

/** Carrots-server.toml written with defaults, edited values read back on the next start. */
class ServerConfigTest {

	@Test
	void defaultsAreWrittenAndEditedValuesReachTheirReaders() {
		final Launcher launcher = TestStart.server();
		final Path file = TestStart.gameDir().resolve("config/carrots-server.toml");
		assertTrue(Files.exists(file));
		try (CommentedFileConfig toml = CommentedFileConfig.of(file)) {
			toml.load();
			// The file is written with version 1.
			assertEquals(1, (int)toml.getInt("version"));
			// The file holds -1, yet the reader reports 24000, so -1 makes the reader fall back to
			// 24000 ticks.
			assertEquals(-1, (int)toml.getInt("almanac.ticks_per_fullday"));
			assertEquals(List.of(), toml.get("integration.undrinkable_buckets"));
			assertEquals("*DEFAULT*", toml.get("integration.treat_raw_water"));
			assertNotNull(toml.getComment("almanac.ticks_per_fullday"));
		}
		assertEquals(24000, LibConfig.__ticksPerFullDay());
		// Read (and cached) while the server runs.
		assertFalse(LibConfig.isUndrinkable(Items.f_42455_));
		assertFalse(LibConfig.useTreatedWater());
		assertEquals(10, LibConfig.smallPlayerCount());
		// debug_mode is not present until the file turns it on.
		assertFalse(LibConfig.getInstance().isPresent("debug_mode"));

		try (CommentedFileConfig toml = CommentedFileConfig.of(file)) {
			toml.load();
			toml.set("almanac.ticks_per_fullday", 48000);
			toml.set("integration.undrinkable_buckets", List.of("minecraft:milk_bucket"));
			toml.set("integration.treat_raw_water", "true");
			// A count of 0 is below 1, so after the restart the count stays at 10. Health 5 is
			// below 20, so it reads back as 20.
			toml.set("integration.small_player_count", 0);
			toml.set("integration.bosslike_health", 5);
			toml.set("general.debug_mode", true);
			toml.save();
		}
		// The next start reads the file again; onChanged("_all_") drops what was cached.
		launcher.stopServer();
		// loadConfigs rereads the edited file between the stop and the next start.
		launcher.loadConfigs();
		launcher.startServer();
		assertEquals(48000, LibConfig.__ticksPerFullDay());
		// Only the item listed under undrinkable_buckets becomes undrinkable; the other item
		// checked next does not.
		assertTrue(LibConfig.isUndrinkable(Items.f_42455_));
		assertFalse(LibConfig.isUndrinkable(Items.f_42446_));
		assertTrue(LibConfig.useTreatedWater());
		assertTrue(LibConfig.getInstance().isPresent("debug_mode"), "recipe flags rebuilt on load");
		// Values the readers bound: no count below 1 player, no boss below 20 health.
		assertEquals(10, LibConfig.smallPlayerCount());
		assertEquals(20, LibConfig.getBossLikeHealthThreshold());
	}
}

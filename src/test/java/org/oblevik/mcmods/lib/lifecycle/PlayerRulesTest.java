/*
 * Checks the allowOpLocksmith game rule and CarrotsLib.sendPlayerMessage. The rule test reads the
 * registered key, then flips the rule's value in the player's level and watches isaMasterLocksmith
 * follow it. The message test uses three player subclasses that each hold an Ears, which records
 * the translation key of every message reaching either message method. Only the real server player
 * may hear anything; the fake player and the client-side player must stay silent.
 */
package org.oblevik.mcmods.lib.lifecycle;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.util.FakePlayer;

import org.oblevik.mcmods.lib.CarrotsLib;
import org.oblevik.mcmods.lib.TestStart;
import org.oblevik.mcmods.lib.api.mod.IModConfig;

/** The allowOpLocksmith game rule, and CarrotsLib.sendPlayerMessage. */
class PlayerRulesTest {

	/**
	 * The rule must be registered under its id and the PLAYER category and start true, and
	 * isaMasterLocksmith must follow its value.
	 */
	@Test
	void locksmithRuleExistsAfterSetupAndDecides() {
		final ServerPlayer player = TestStart.player();
		final GameRules.Key<GameRules.BooleanValue> key = IModConfig.Rulz.LOCKSMITH_GAMERULE;
		assertEquals("allowOpLocksmith", key.id);
		assertEquals(GameRules.Category.PLAYER, key.category);
		assertTrue(GameRules.GAME_RULE_TYPES.containsKey(key));
		assertTrue(CarrotsLib.runtime.isaMasterLocksmith(player, null), "on by default");
		// Writes straight to the value in the player's level rules. It is set back to true two
		// lines later so that later tests see the default again.
		player.m_9236_().m_46469_().m_46170_(key).value = false;
		assertFalse(CarrotsLib.runtime.isaMasterLocksmith(player, null));
		player.m_9236_().m_46469_().m_46170_(key).value = true;
	}

	/** What reached a player: chat and action-bar lines, as translation keys. */
	static final class Ears {
		/**
		 * Chat and action-bar keys are kept in separate lists, so a test can tell which channel a
		 * message used.
		 */
		final List<String> chat = new ArrayList<>(), bar = new ArrayList<>();
		/**
		 * Casts the message contents to TranslatableContents, so a message built any other way
		 * would throw a ClassCastException here instead of being recorded.
		 */
		void hear(Component c, boolean actionBar) { (actionBar ? bar : chat).add(((TranslatableContents)c.m_214077_()).m_237508_()); }
	}

	static final class Listener extends ServerPlayer {
		final Ears ears = new Ears();
		/**
		 * Each instance gets a random UUID, so repeated test runs never share a profile.
		 */
		Listener(ServerLevel level) { super(level.m_7654_(), level, new GameProfile(UUID.randomUUID(), "Listener")); }
		@Override public void m_213846_(Component msg) { ears.hear(msg, false); }
		@Override public void m_5661_(Component msg, boolean actionBar) { ears.hear(msg, actionBar); }
	}

	/**
	 * A FakePlayer, which sendPlayerMessage must skip.
	 */
	static final class Machine extends FakePlayer {
		final Ears ears = new Ears();
		Machine(ServerLevel level) { super(level, new GameProfile(UUID.randomUUID(), "Machine")); }
		@Override public void m_213846_(Component msg) { ears.hear(msg, false); }
		@Override public void m_5661_(Component msg, boolean actionBar) { ears.hear(msg, actionBar); }
	}

	/**
	 * A client-side player built on a fresh ClientLevel, which also must receive nothing.
	 */
	static final class Local extends LocalPlayer {
		final Ears ears = new Ears();
		Local() { super(new ClientLevel(Level.f_46428_), new GameProfile(UUID.randomUUID(), "Local")); }
		@Override public void m_213846_(Component msg) { ears.hear(msg, false); }
		@Override public void m_5661_(Component msg, boolean actionBar) { ears.hear(msg, actionBar); }
	}

	@Test
	void messagesReachOnlyRealServerPlayers() {
		final ServerLevel level = TestStart.overworld();
		final Listener real = new Listener(level);
		CarrotsLib.sendPlayerMessage(real, false, "unstack.filled_buckets");
		// The key sent is prefixed with "carrots.msg." before delivery.
		assertEquals(List.of("carrots.msg.unstack.filled_buckets"), real.ears.chat);
		assertTrue(real.ears.bar.isEmpty());
		CarrotsLib.sendPlayerMessage(real, true, "nosleep.too.energized");
		// With the flag set, the key goes to the action bar and to chat as well, which is why chat
		// now holds 2 entries.
		assertEquals(List.of("carrots.msg.nosleep.too.energized"), real.ears.bar, "important: action bar too");
		assertEquals(2, real.ears.chat.size());
		// Language.m_128107_() is checked for each recorded key, so both keys must have a
		// translation.
		assertTrue(real.ears.chat.stream().allMatch(Language.m_128107_()::m_6722_), "both have a translation");

		final Machine fake = new Machine(level);
		final Local local = new Local();
		CarrotsLib.sendPlayerMessage(fake, true, "unstack.filled_buckets");
		CarrotsLib.sendPlayerMessage(local, true, "unstack.filled_buckets");
		// The fake player and the client-side player hear nothing on either channel.
		for (Ears nobody : List.of(fake.ears, local.ears)) assertTrue(nobody.chat.isEmpty() && nobody.bar.isEmpty());
	}
}

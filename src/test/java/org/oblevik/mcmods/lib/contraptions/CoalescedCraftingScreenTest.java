package org.oblevik.mcmods.lib.contraptions;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.oblevik.mcmods.lib.TestStart;
import org.oblevik.mcmods.lib.impl.client.LineStationScreen;
import org.oblevik.mcmods.lib.impl.contraptions.CoalescedCraftingTable;

import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraftforge.fml.standin.ClientSteps;

/** The table's screen, its neighbour tabs, and the result the server sends. */
class CoalescedCraftingScreenTest {

	@Test
	void screenOpensShowsTabsAndTheServersResult() {
		final LocalPlayer local = ClientSteps.loggingIn(TestStart.client());
		final ServerLevel level = TestStart.overworld();
		final ServerPlayer player = new ServerPlayer(level.m_7654_(), level, new GameProfile(local.m_20148_(), "Player"));
		level.m_7967_(player);
		level.m_7654_().m_6846_().f_11196_.add(player);

		final BlockPos at = TableSteps.placeTable(level, player, new BlockPos(0, 64, 0));
		final Level client = local.m_9236_();
		client.recipeManager = TestStart.client().recipes; // as the server sends them at login
		client.m_7731_(at, level.m_8055_(at), 3); // the client's copy of the blocks, as the chunk data brings it
		for (Level l : new Level[] { level, client }) {
			TableSteps.placeBin(l, at.m_122012_(), 4);
			TableSteps.placeBin(l, at.m_122019_(), 30);
		}
		local.m_6034_(at.m_123341_() + 0.5, at.m_123342_(), at.m_123343_() + 1.5);
		final CoalescedCraftingTable.Menu menu = TableSteps.open(level, player, at);

		final Minecraft mc = Minecraft.m_91087_();
		final CoalescedCraftingTable.Screen screen = assertInstanceOf(CoalescedCraftingTable.Screen.class, mc.screen);
		assertSame(local.f_36096_, screen.m_6262_());
		assertNotSame(menu, screen.m_6262_());
		assertEquals(2, screen.m_6262_().availableNeighbors().size());
		screen.m_86412_(new PoseStack(), 0, 0, 0f);
		for (String texture : new String[] { CoalescedCraftingTable.Screen.BG.m_135815_(), LineStationScreen.NEIGHBOR_INVENTORY.m_135815_(), "textures/gui/adjacent_inventory_tabs.png" }) {
			assertNotNull(getClass().getClassLoader().getResource("assets/carrots/" + texture), texture);
		}

		// a click on the second tab shows that neighbour here and tells the server to switch too
		final LineStationScreen.TabButton tab = screen.children.stream().filter(LineStationScreen.TabButton.class::isInstance)
				.map(LineStationScreen.TabButton.class::cast).filter(t -> t.index() == 1).findFirst().orElseThrow();
		assertTrue(screen.m_6375_(tab.m_252754_() + 1, tab.m_252907_() + 1, 0));
		assertEquals(30, screen.m_6262_().selectedNeighbor().size());
		assertEquals(30, menu.selectedNeighbor().size());

		// the server crafts the result and sends it to the client's menu
		menu.m_38853_(0).m_5852_(new ItemStack(Items.f_42410_, 4));
		menu.m_38853_(1).m_5852_(new ItemStack(Items.f_42574_));
		final ItemStack shown = screen.m_6262_().m_38853_(12).m_7993_();
		assertSame(Items.f_42436_, shown.m_41720_());
		assertEquals(2, shown.m_41613_());
		assertEquals(new ResourceLocation("carrots_test:coalesced_golden_apples"),
				screen.m_6262_().getResultContainer(CoalescedCraftingTable.CRAFT_AREA_ID).m_7928_().m_6423_());

		// a screen opened over the table's is not closed as it opens; the one it replaces is told it is removed
		final List<String> told = new ArrayList<>();
		final net.minecraft.client.gui.screens.Screen other = new net.minecraft.client.gui.screens.Screen(Component.m_237113_("other")) {
			@Override public void m_7379_() { told.add("closed"); }
			@Override public void m_7861_() { told.add("removed"); }
		};
		mc.m_91152_(other);
		assertSame(other, mc.screen);
		mc.m_91152_(null);
		assertEquals(List.of("removed"), told);
	}
}

/*
 * Drives the coalesced crafting table on a live server level through TableSteps. The first test
 * places the table beside bins, opens its menu, and shift-clicks between player, grid and
 * neighbour. It then crafts from stacked counts and tool durability, bulk crafts, switches the
 * viewed neighbour by network message, and checks the contents dropped when the table is broken.
 * The other tests pin minimum counts and worn tools, a full player inventory, two ingredients of
 * one item, and a save and reload of the block entity. The assertions use grid slots 0 to 8, slots
 * 9 and 10 for container contents and slot 12 for the result.
 */
package org.oblevik.mcmods.lib.contraptions;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.oblevik.mcmods.lib.TestStart;
import org.oblevik.mcmods.lib.api.contraption.ExtendedCrafting;
import org.oblevik.mcmods.lib.impl.contraptions.CoalescedCraftingTable;
import org.oblevik.mcmods.lib.impl.network.ButtonPressedActions;
import org.oblevik.mcmods.lib.impl.network.ButtonPressedSMessage;
import org.oblevik.mcmods.lib.impl.network.LibNetworkMessages;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.common.ForgeHooks;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.network.NetworkDirection;

/** The coalesced crafting table on the server. */
class CoalescedCraftingTableTest {

	@Test
	void tablePlacesOpensCraftsAndDropsItsContents() {
		final ServerLevel level = TestStart.overworld();
		final ServerPlayer player = TestStart.player();
		// Two bins with 4 and 2 slots sit on different sides; the menu lists both as tabs and
		// starts on the 4-slot one.
		final BlockPos at = TableSteps.placeTable(level, player, new BlockPos(0, 64, 0));
		assertTrue(level.m_7702_(at) instanceof CoalescedCraftingTable.Tile);
		TableSteps.placeBin(level, at.m_122012_(), 4);
		TableSteps.placeBin(level, at.m_122019_(), 2);

		final CoalescedCraftingTable.Menu menu = TableSteps.open(level, player, at);
		assertEquals(2, menu.availableNeighbors().size(), "neighbour tabs");
		assertEquals(4, menu.selectedNeighbor().size());

		// shift-clicks move stacks between the player and an ordinary (non-contraption) neighbour
		final var bin = ((TableSteps.BinTile) level.m_7702_(at.m_122012_())).items;
		bin.setStackInSlot(0, new ItemStack(Items.f_42406_, 7));
		// Shift-clicking the neighbour's first slot moves all 7 bread into the player inventory
		// and empties that bin slot.
		assertFalse(menu.m_7648_(player, menu.selectedNeighbor().slot_1st).m_41619_());
		assertEquals(7, player.m_150109_().m_18947_(Items.f_42406_));
		assertTrue(bin.getStackInSlot(0).m_41619_());
		// With the grid full of 64-stick stacks, the first bread slot the loop finds lies in the
		// player's part of the menu, and the shift-click sends it to the side inventory, split
		// across the first two bin slots.
		for (int i = 0; i < 9; i++) menu.m_38853_(i).m_5852_(new ItemStack(Items.f_42398_, 64));
		int bread = 0;
		while (!menu.m_38853_(bread).m_7993_().m_150930_(Items.f_42406_)) bread++;
		menu.m_7648_(player, bread);
		assertEquals(7, bin.getStackInSlot(0).m_41613_() + bin.getStackInSlot(1).m_41613_(), "into the side inventory");
		// The grid is cleared so the crafting checks start from empty.
		for (int i = 0; i < 9; i++) menu.m_38853_(i).m_5852_(ItemStack.f_41583_);

		// coalesced: 4 apples (of 6) and 5 uses of the shears make 2 golden apples, 3 sticks go to the containers
		final Slot result = menu.m_38853_(12);
		menu.m_38853_(0).m_5852_(new ItemStack(Items.f_42410_, 6));
		menu.m_38853_(4).m_5852_(new ItemStack(Items.f_42574_));
		assertEquals(2, result.m_7993_().m_41613_());
		assertSame(Items.f_42436_, result.m_7993_().m_41720_());
		// Taking the result and running its take handler is what consumes the ingredients.
		result.m_150641_(64, 64, player).ifPresent(taken -> result.m_142406_(player, taken));
		assertEquals(2, menu.m_38853_(0).m_7993_().m_41613_());
		assertEquals(5, menu.m_38853_(4).m_7993_().m_41773_());
		assertEquals(3, menu.m_38853_(9).m_7993_().m_41613_());
		assertSame(Items.f_42398_, menu.m_38853_(9).m_7993_().m_41720_());
		assertTrue(result.m_7993_().m_41619_(), "2 apples are too few");

		// shift-click on the result bulk-crafts: 14 apples give 3 crafts into the player's inventory
		menu.m_38853_(0).m_5852_(new ItemStack(Items.f_42410_, 14));
		assertFalse(menu.m_7648_(player, 12).m_41619_());
		assertEquals(6, player.m_150109_().m_18947_(Items.f_42436_));
		assertEquals(2, menu.m_38853_(0).m_7993_().m_41613_());
		assertEquals(20, menu.m_38853_(4).m_7993_().m_41773_());
		assertEquals(12, menu.m_38853_(9).m_7993_().m_41613_());

		// no coalesced recipe matches three sticks in a V: the vanilla shaped recipe crafts
		menu.m_38853_(0).m_5852_(new ItemStack(Items.f_42398_));
		menu.m_38853_(2).m_5852_(new ItemStack(Items.f_42398_));
		menu.m_38853_(4).m_5852_(new ItemStack(Items.f_42398_));
		assertSame(Items.f_42399_, result.m_7993_().m_41720_());
		assertEquals(4, result.m_7993_().m_41613_());
		result.m_150641_(64, 64, player).ifPresent(taken -> result.m_142406_(player, taken));
		assertTrue(menu.m_38853_(4).m_7993_().m_41619_());

		// the switch button message (as the client sends it) changes the viewed neighbour
		assertTrue(LibNetworkMessages.CHANNEL.dispatch(NetworkDirection.PLAY_TO_SERVER,
				new ButtonPressedSMessage(ButtonPressedActions.CHANGE_NEIGHBOR_INVENTORY_VIEW, at, 1), player));
		assertEquals(2, menu.selectedNeighbor().size());

		// contents drop when the table is broken
		menu.m_38853_(8).m_5852_(new ItemStack(Items.f_42410_, 5));
		level.m_46961_(at, true);
		assertNull(level.m_7702_(at));
		final List<ItemStack> drops = level.entities.stream().filter(ItemEntity.class::isInstance).map(e -> ((ItemEntity) e).m_32055_()).toList();
		assertTrue(drops.stream().anyMatch(s -> s.m_150930_(TableSteps.tableItem())), "the table itself: " + drops);
		assertTrue(drops.stream().anyMatch(s -> s.m_150930_(Items.f_42410_) && s.m_41613_() == 5), "its apples: " + drops);
		assertTrue(drops.stream().anyMatch(s -> s.m_150930_(Items.f_42398_) && s.m_41613_() == 12), "its sticks: " + drops);
	}

	@Test
	void minimumCountsWornToolsAndAFullInventory() {
		final ServerLevel level = TestStart.overworld();
		final ServerPlayer player = TestStart.player();
		// A fresh table at its own position keeps this test apart from the others' state.
		final CoalescedCraftingTable.Menu menu = TableSteps.open(level, player, TableSteps.placeTable(level, player, new BlockPos(20, 64, 0)));
		final Slot result = menu.m_38853_(12);
		final ItemStack shears = new ItemStack(Items.f_42574_);
		// Shears with only 4 uses left cannot pay the 5 the recipe needs, so neither 3 nor 4
		// apples give a result; fresh shears with 4 apples do.
		shears.m_41721_(shears.m_41776_() - 4);
		menu.m_38853_(0).m_5852_(new ItemStack(Items.f_42410_, 3));
		menu.m_38853_(1).m_5852_(shears);
		assertTrue(result.m_7993_().m_41619_(), "3 apples, 4 uses left");
		menu.m_38853_(0).m_5852_(new ItemStack(Items.f_42410_, 4));
		assertTrue(result.m_7993_().m_41619_(), "4 apples, 4 uses left");
		menu.m_38853_(1).m_5852_(new ItemStack(Items.f_42574_));
		assertEquals(2, result.m_7993_().m_41613_(), "4 apples, fresh shears");

		// a bulk craft with no room left in the player's inventory crafts nothing and leaves no crafting context behind
		for (int i = 0; i < 36; i++) player.m_150109_().f_35974_.set(i, new ItemStack(Items.f_42398_, 64));
		assertTrue(menu.m_7648_(player, 12).m_41619_());
		assertEquals(4, menu.m_38853_(0).m_7993_().m_41613_());
		assertFalse(ExtendedCrafting.AssemblyContext.present());
		assertNull(ForgeHooks.getCraftingPlayer());
		// with room for one golden apple, the second of the craft is not lost
		player.m_150109_().f_35974_.set(5, new ItemStack(Items.f_42436_, 63));
		menu.m_7648_(player, 12);
		final long dropped = level.entities.stream().filter(ItemEntity.class::isInstance).map(e -> ((ItemEntity) e).m_32055_())
				.filter(s -> s.m_150930_(Items.f_42436_)).mapToInt(ItemStack::m_41613_).sum();
		assertEquals(2, player.m_150109_().m_18947_(Items.f_42436_) - 63 + dropped);
	}

	@Test
	void twoIngredientsOfOneItemEachTakeTheirOwnStack() {
		final ServerLevel level = TestStart.overworld();
		final ServerPlayer player = TestStart.player();
		final CoalescedCraftingTable.Menu menu = TableSteps.open(level, player, TableSteps.placeTable(level, player, new BlockPos(60, 64, 0)));
		final Slot result = menu.m_38853_(12);
		// 3 salmon and then 2 more salmon: one stack of 3 cannot serve both ingredients
		menu.m_38853_(0).m_5852_(new ItemStack(Items.f_42527_, 3));
		assertTrue(result.m_7993_().m_41619_(), "3 salmon for a recipe of 3 and 2");
		menu.m_38853_(1).m_5852_(new ItemStack(Items.f_42527_, 2));
		assertSame(Items.f_42531_, result.m_7993_().m_41720_());
		result.m_150641_(64, 64, player).ifPresent(taken -> result.m_142406_(player, taken));
		assertTrue(menu.m_38853_(0).m_7993_().m_41619_());
		assertTrue(menu.m_38853_(1).m_7993_().m_41619_(), "the second ingredient is charged too");
	}

	@Test
	void aLoadedTableShowsAndSavesItsContents() {
		final ServerLevel level = TestStart.overworld();
		final ServerPlayer player = TestStart.player();
		final BlockPos at = TableSteps.placeTable(level, player, new BlockPos(40, 64, 0));
		// The menu is reassigned because the second open must read from the loaded block entity.
		CoalescedCraftingTable.Menu menu = TableSteps.open(level, player, at);
		menu.m_38853_(5).m_5852_(new ItemStack(Items.f_42410_));
		menu.m_38853_(9).m_5852_(new ItemStack(Items.f_42398_, 3));
		// The tag saved with an apple in slot 5 and 3 sticks in slot 9 is what the reload reads.
		final CompoundTag saved = level.m_7702_(at).m_187482_();
		// the chunk reloads: a new block entity of the block reads the saved tag
		final BlockEntity loaded = ((EntityBlock) level.m_8055_(at).m_60734_()).m_142194_(at, level.m_8055_(at));
		loaded.m_142466_(saved);
		// These two calls swap the loaded block entity in at the table's position.
		level.m_46747_(at);
		level.m_151523_(loaded);
		// The down side's item handler exposes the sticks at its slot 0, so the loaded contents
		// reach automation as well.
		assertSame(Items.f_42398_, loaded.getCapability(ForgeCapabilities.ITEM_HANDLER, Direction.DOWN).orElseThrow(IllegalStateException::new).getStackInSlot(0).m_41720_());
		menu = TableSteps.open(level, player, at);
		assertSame(Items.f_42410_, menu.m_38853_(5).m_7993_().m_41720_());
		assertEquals(3, menu.m_38853_(9).m_7993_().m_41613_());
		// An item put in after the reload appears in the loaded entity's saved tag, which shows
		// that the new menu writes to it.
		menu.m_38853_(10).m_5852_(new ItemStack(Items.f_42436_));
		assertTrue(loaded.m_187482_().toString().contains("golden_apple"), "put in after the load is saved");
	}
}

/*
 * Checks nutrition notes from end to end: a dependent's request switches notes on in the static
 * block, server start fills the per-item default profile table, and notes written to a stack read
 * back from its data and from copies. NutritionNotesTooltip then turns those notes into tooltip
 * lines. The second test covers the stored text forms, where one unknown name zeroes the read, and
 * how NutritionProfile.applyIfAbsent adds notes to food outputs. Each test starts the server
 * first, so the table is built before any lookup.
 */
package org.oblevik.mcmods.lib.capability;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;

import org.oblevik.mcmods.lib.LibConfig;
import org.oblevik.mcmods.lib.TestStart;
import org.oblevik.mcmods.lib.api.NutritionNote;
import org.oblevik.mcmods.lib.impl.client.NutritionNotesTooltip;
import org.oblevik.mcmods.lib.impl.item.NutritionProfile;

/** Nutrition notes on stacks, the vanilla profile table at server start, the tooltip. */
class NutritionNotesTest {
	static {
		// The flag must be set before join so that the dependent asks for notes; the second test's
		// includeNutritionNotes check depends on it.
		CapabilityDependent.nutritionNotes = true;
		CapabilityDependent.join();
	}

	/**
	 * Builds a tooltip event for the stack with the test player and both flag options off, sends
	 * it to either the always-shown listing or the normal one, and returns each line's plain text
	 * so assertions can compare strings; shown picks which purposes appear.
	 */
	private static List<String> tooltip(ItemStack stack, boolean always, NutritionNote.Purpose... shown) {
		final List<Component> lines = new ArrayList<>();
		final ItemTooltipEvent event = new ItemTooltipEvent(stack, TestStart.player(), lines, new TooltipFlag.Default(false, false));
		if (always) NutritionNotesTooltip.onItemTooltipAlways(event, false, shown);
		else NutritionNotesTooltip.onItemTooltip(event, false, shown);
		return lines.stream().map(Component::getString).toList();
	}

	@Test
	void notesReadBackProfilesBuildAtStartAndReachTheTooltip() {
		TestStart.server();
		// Server start built the vanilla table: milk is dairy, fats and protein.
		assertEquals(NutritionNote.valueOf(NutritionNote.DAIRY, NutritionNote.FATS, NutritionNote.PROTEIN), NutritionProfile.ofDefault(Items.f_42455_));
		assertEquals(NutritionNote.valueOf(NutritionNote.FRUITS), NutritionProfile.of(new ItemStack(Items.f_42410_)));
		// An item with no entry in the table reads as 0, the empty set of notes.
		assertEquals(0L, NutritionProfile.ofDefault(Items.f_42398_));

		// addTo hands back the noted stack, so the bread can be built in one expression.
		final ItemStack bread = NutritionNote.addTo(new ItemStack(Items.f_42406_), NutritionNote.valueOf(NutritionNote.CARBS, NutritionNote.WHEAT), false);
		assertTrue(bread.m_41783_().m_128441_("carrots:nnote"));
		// Reading from a copy checks that the notes travel with the stack's own data.
		assertEquals(NutritionNote.valueOf(NutritionNote.CARBS, NutritionNote.WHEAT), NutritionNote.getFrom(bread.m_41777_()));

		assertEquals(List.of("Food groups: Carbs", "Allergens: Wheat"),
				tooltip(bread, false, NutritionNote.Purpose.FOOD_GROUPS, NutritionNote.Purpose.ALLERGENS));
		// The full listing adds a header and shows a blank for categories with nothing to show;
		// a stack with no notes falls back to its looked-up notes.
		assertEquals(List.of("", "Nutrition:", " \u203A Food groups: Carbs", " \u203A Other: -"),
				tooltip(bread, true, NutritionNote.Purpose.FOOD_GROUPS, NutritionNote.Purpose.OTHER));
		// A stick has neither stored notes nor a table entry, so even the full listing adds no
		// header and yields no lines.
		assertEquals(List.of(), tooltip(new ItemStack(Items.f_42398_), true, NutritionNote.Purpose.FOOD_GROUPS));
	}

	@Test
	void storedFormsParseAndNotesApplyToFoodOutputs() {
		TestStart.server();
		final ItemStack listed = new ItemStack(Items.f_42406_);
		// The stored text form accepts names separated by '|' or ','; 'Protein' in capitals still
		// matches.
		NutritionNote.addTo(listed, "meat|Protein", true);
		assertEquals(NutritionNote.valueOf(NutritionNote.MEAT, NutritionNote.PROTEIN), NutritionNote.getFrom(listed));
		NutritionNote.addTo(listed, "meat,bogus", true);
		assertEquals(0L, NutritionNote.getFrom(listed), "one unknown name zeroes the read");
		// fromList turns a purpose name into that purpose's check list, and 'all' gives -1, every
		// bit set; in neither call is the result the last argument passed.
		assertEquals(NutritionNote.Purpose.SURVIVAL.getNNCheckList(), NutritionNote.fromList("survival", false, 0L, -1L));
		assertEquals(-1L, NutritionNote.fromList("all", false, 0L, -2L));
		// An empty text and a negative number each leave the stack with no notes present.
		NutritionNote.addTo(listed, "", true);
		assertFalse(NutritionNote.present(listed));
		NutritionNote.addTo(listed, -5L, false);
		assertFalse(NutritionNote.present(listed));

		// A dependent asked for notes (IMC enableNNotes), so food outputs take them on.
		assertTrue(LibConfig.includeNutritionNotes());
		// The stew already carries veggies, so applyIfAbsent adds fungi alongside them instead of
		// replacing them, and returns true.
		final ItemStack stew = new ItemStack(Items.f_42400_);
		NutritionNote.addTo(stew, NutritionNote.valueOf(NutritionNote.VEGGIES), false);
		assertTrue(NutritionProfile.applyIfAbsent(stew, NutritionNote.valueOf(NutritionNote.FUNGI)));
		assertTrue(NutritionNote.FUNGI.in(NutritionNote.getFrom(stew)) && NutritionNote.VEGGIES.in(NutritionNote.getFrom(stew)));
		// A stick is not food, so nothing is applied and the call returns false.
		assertFalse(NutritionProfile.applyIfAbsent(new ItemStack(Items.f_42398_), NutritionNote.valueOf(NutritionNote.FUNGI)), "sticks are no food");
	}
}

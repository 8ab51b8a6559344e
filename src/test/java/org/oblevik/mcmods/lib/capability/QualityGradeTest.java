/*
 * Exercises QualityGrade against item stacks, fluid stacks and the barter module. The first test
 * writes a grade to a token's data and reads it back four ways: as stored text, as the token's
 * default rating, as the star suffix of a fluid's display name, and as the value of the qgrade
 * item property. It then checks which barter token and token group each grade maps to. The second
 * test covers name parsing with synonyms, padding and case, how bad stored names and unmatched
 * numbers behave, the thorough read that also consults the plain qgrade key and the instructions
 * payload, and scrub, which removes grade data.
 */
package org.oblevik.mcmods.lib.capability;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.material.Fluids;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.registries.ForgeRegistries;

import org.oblevik.mcmods.lib.Instructions;
import org.oblevik.mcmods.lib.LibConfig;
import org.oblevik.mcmods.lib.TestStart;
import org.oblevik.mcmods.lib.barter.Bartering;
import org.oblevik.mcmods.lib.barter.SpecialtyToken;

/** Quality grades on stacks, tooltip suffix, item property, barter link. */
class QualityGradeTest {

	@Test
	void gradeOnStackReadsBackShowsAndDrivesPropertyAndBarterChoice() {
		TestStart.server();
		// A token built outside registration is enough here; its grade drives defaultRating and
		// the item property below.
		final SpecialtyToken token = new SpecialtyToken("graded_token");
		final ItemStack stack = QualityGrade.set(new ItemStack(token), QualityGrade.GOOD);
		// The grade is stored as its lower-case name under the carrots:QGrade key.
		assertEquals("good", stack.m_41783_().m_128461_(IGradeable.NBT_QGRADE));
		assertEquals("carrots:QGrade", IGradeable.NBT_QGRADE);
		// Reading from a copy shows that the grade lives in the stack's data.
		assertEquals(QualityGrade.GOOD, QualityGrade.getOrUnknown(stack.m_41777_()));
		assertEquals(QualityGrade.GOOD, token.defaultRating(stack));

		// Tooltip suffix: a graded fluid's contents line carries the grade's stars.
		final FluidStack water = new FluidStack(Fluids.f_76193_, 1000);
		// A fluid stack takes its grade through its tag rather than through the stack itself.
		QualityGrade.set(water.getOrCreateTag(), QualityGrade.EXCELLENT);
		assertEquals(QualityGrade.EXCELLENT, QualityGrade.getOrUnknown(water));
		final String tip = LibConfig.getRatedDisplayName(water).getString();
		// EXCELLENT shows as four star glyphs after a space, and no ASCII asterisk appears in
		// their place.
		assertTrue(tip.endsWith(" \u2726\u2726\u2726\u2726"), tip);
		assertFalse(tip.contains("*"), tip);

		// The qgrade item property the token registers reads the stack's grade value.
		token.registerPropertyOverrides();
		// The property reads the grade's numeric value, and an ungraded stack of the same token
		// gives 0.
		assertEquals(QualityGrade.GOOD.value(), ItemProperties.m_117829_(token, new ResourceLocation("qgrade")).m_141951_(stack, null, null, 0));
		assertEquals(0f, ItemProperties.m_117829_(token, new ResourceLocation("qgrade")).m_141951_(new ItemStack(token), null, null, 0));

		// Barter choice: each known grade names its barter token and token group.
		assertEquals(new ResourceLocation("carrots", "barter_token_4"), ForgeRegistries.ITEMS.getKey(QualityGrade.GOOD.defaultBarterItem()));
		assertEquals(new ResourceLocation("carrots", "barter_tokens/generic_4"), QualityGrade.GOOD.defaultBarterGroup().f_203868_());
		assertSame(Items.f_41852_, QualityGrade.UNKNOWN.defaultBarterItem());
		// Bartering is off in this setup, yet its token factory still turns a grade into that
		// grade's default token.
		assertFalse(Bartering.isEnabled());
		assertSame(QualityGrade.EPIC.defaultBarterItem(), Bartering.getTokenFactory().apply(QualityGrade.EPIC).m_41720_());
		// With tag tokens, the grade's token group supplies the choice.
		assertSame(QualityGrade.GOOD.defaultBarterItem(), Bartering.CARROTS_TOKENS_FACTORY.apply(QualityGrade.GOOD).m_41720_());
		assertTrue(Bartering.CARROTS_TOKENS_FACTORY.apply(QualityGrade.UNKNOWN).m_41619_());
	}

	@Test
	void gradeNamesSynonymsAndTagFormsParse() {
		TestStart.server();
		// Lookup trims spaces, ignores case, and accepts both synonyms and the grade number: "
		// Iron ", "farmers", "4" and "GOOD" all find GOOD.
		assertSame(QualityGrade.GOOD, QualityGrade.findOrUnknown(" Iron "));
		assertSame(QualityGrade.GOOD, QualityGrade.findOrUnknown("farmers"));
		assertSame(QualityGrade.GOOD, QualityGrade.findOrUnknown("4"));
		assertSame(QualityGrade.GOOD, QualityGrade.findOrUnknown("GOOD"));
		assertSame(QualityGrade.LEGENDARY, QualityGrade.findOrUnknown("primordiam"));
		// Unknown or blank text gives UNKNOWN rather than null, whereas findOrDefault returns the
		// given default, here null, for a number that no grade has.
		assertSame(QualityGrade.UNKNOWN, QualityGrade.findOrUnknown("bogus"));
		assertSame(QualityGrade.UNKNOWN, QualityGrade.findOrUnknown("  "));
		assertNull(QualityGrade.findOrDefault(12, null));
		assertTrue(QualityGrade.GOOD.named_synonyms().toList().containsAll(java.util.List.of("GOOD", "good", "4", "iron", "farmers")));

		// A bad name reads as no grade; a number matching no grade leaves the stack as it was.
		final ItemStack apple = new ItemStack(Items.f_42410_);
		// A stored name that matches no grade makes getOrNull return null rather than UNKNOWN.
		apple.m_41784_().m_128359_(IGradeable.NBT_QGRADE, "bogus");
		assertNull(QualityGrade.getOrNull(apple));
		// setFromProperty with 12, a number no grade holds, leaves the bad stored name untouched;
		// 7 then overwrites it with GREAT.
		QualityGrade.setFromProperty(apple, 12);
		assertEquals("bogus", apple.m_41783_().m_128461_(IGradeable.NBT_QGRADE));
		QualityGrade.setFromProperty(apple, 7);
		assertSame(QualityGrade.GREAT, QualityGrade.getOrUnknown(apple));

		// The plain "qgrade" key and the instructions payload count only in a thorough read.
		final ItemStack plain = new ItemStack(Items.f_42410_);
		// Only the plain qgrade key is set, so the normal read sees UNKNOWN and only the thorough
		// read, called with true, finds 'gold' as VERYGOOD.
		plain.m_41784_().m_128359_(IGradeable.PROPERTY_QGRADE, "gold");
		assertSame(QualityGrade.UNKNOWN, QualityGrade.getOrUnknown(plain));
		assertSame(QualityGrade.VERYGOOD, QualityGrade.getOrUnknown(plain, true));
		final ItemStack instructed = new ItemStack(Items.f_42410_);
		// A grade placed in the instructions shell is likewise found only by the thorough reads.
		final CompoundTag instr = Instructions.createshell(instructed);
		instr.m_128359_(IGradeable.PROPERTY_QGRADE, "stone");
		assertTrue(QualityGrade.isDefinedThorough(instructed));
		assertSame(QualityGrade.POOR, QualityGrade.getOrUnknown(instructed, true));
		// scrub clears the instructions grade, and on the plain stack it leaves no data at all.
		QualityGrade.scrub(instructed);
		assertFalse(QualityGrade.isDefinedThorough(instructed));
		QualityGrade.scrub(plain);
		assertFalse(plain.m_41782_());
	}
}

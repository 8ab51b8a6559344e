package org.oblevik.mcmods.lib.systems;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.oblevik.mcmods.lib.CarrotsLib;
import org.oblevik.mcmods.lib.LibFMLMessage;
import org.oblevik.mcmods.lib.TestStart;
import org.oblevik.mcmods.lib.api.TimeFrame;
import org.oblevik.mcmods.lib.api.WorldSeason;
import org.oblevik.mcmods.lib.impl.almanac.AlmanacDate;
import org.oblevik.mcmods.lib.integration.AlmanacHelper;

import net.minecraft.server.level.ServerLevel;
import net.minecraftforge.fml.InterModComms;
import net.minecraftforge.fml.event.lifecycle.InterModEnqueueEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import sereneseasons.api.season.Season;
import sereneseasons.api.season.SeasonHelper;
import sereneseasons.config.ServerConfig;

/** With Serene Seasons present (its worlds starting in early summer), the almanac takes its seasons from it. */
class SereneSeasonsTest {
	static final int DAY = 24000;

	/** A dependent asking for almanac rollovers (so the almanac runs). */
	public static class SeasonalMod {
		public SeasonalMod() {
			CarrotsLib.youFirst("carrots_test_seasonal");
			FMLJavaModLoadingContext.get().getModEventBus().addListener(SeasonalMod::enqueue);
		}

		static void enqueue(InterModEnqueueEvent e) {
			InterModComms.sendTo("carrots", LibFMLMessage.BROADCAST_ALMANAC_ROLLOVERS.api(), () -> true);
		}
	}

	@BeforeAll
	static void start() {
		Host.present("sereneseasons");
		Host.dependent("carrots_test_seasonal", SeasonalMod.class);
		ServerConfig.startingSubSeason.set(4); // early summer; 8-day sub-seasons
		Host.start(false, Map.of());
	}

	@Test
	void seasonComesFromTheSeasonState() {
		final ServerLevel level = TestStart.overworld();
		level.levelData.dayTime = 2L * DAY + 5; // Serene Seasons' day 26: the third day of early summer
		assertEquals(Season.SubSeason.EARLY_SUMMER, SeasonHelper.getSeasonState(level).getSubSeason());
		assertEquals(WorldSeason.SUMMER, AlmanacHelper.getSeason(level));
		final WorldSeason.Detailed detail = AlmanacHelper.getDetailedSeason(level, null);
		assertEquals(TimeFrame.EARLY, detail.timeframe);
		assertEquals(3, detail.getSubseasonDay());
		final AlmanacDate date = AlmanacDate.create(level, null);
		assertEquals(WorldSeason.SUMMER, date.season());
		assertEquals(3, date.seasonDay()); // 24-day seasons
		level.levelData.dayTime = 26L * DAY; // day 50: the third day of early autumn
		assertEquals(WorldSeason.AUTUMN, AlmanacDate.create(level, null).season());
		level.levelData.dayTime = 12L * DAY; // day 36: mid summer
		assertEquals(TimeFrame.MID, AlmanacHelper.getDetailedSeason(level, null).timeframe);
	}
}

package org.oblevik.mcmods.lib.loot;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.storage.loot.parameters.LootContextParam;

import org.oblevik.mcmods.lib.LibInfo;
import org.oblevik.mcmods.lib.api.SizeGrade;
import org.oblevik.mcmods.lib.api.WorldSeason;
import org.oblevik.mcmods.lib.capability.QualityGrade;
import org.oblevik.mcmods.lib.impl.almanac.AlmanacDate;

/**
 * Registry of known/exposed Carrots loot context parameters.
 */
public final class CarrotsLootParameters {
	
	/** Current 'drop-loot' date where available (almanac).  */
	public static final LootContextParam<AlmanacDate> DATE = register(LibInfo.r("almanac_date"));
	/** Growth stage of what dropped this loot item.  */
	public static final LootContextParam<Integer> GROWTH_STAGE = register(LibInfo.r("growth_stage"));
	/** Current growth level of what dropped this loot item.  */
	public static final LootContextParam<Integer> GROWTH = register(LibInfo.r("growth"));
	/** Quality grade of the loot.  */
	public static final LootContextParam<QualityGrade> QUALITY_GRADE = register(LibInfo.r("qgrade"));
	/** As per {@linkplain #QUALITY_GRADE} but should reflect what was ORIGINALLY there.  */
	public static final LootContextParam<QualityGrade> ORIGINAL_QUALITY_GRADE = register(LibInfo.r("original_qgrade"));
	/** Size grade of the loot.  */
	public static final LootContextParam<SizeGrade> SIZE_GRADE = register(LibInfo.r("size_grade"));
	/** Current world season (detailed).  */
	public static final LootContextParam<WorldSeason.Detailed> SEASON = register(LibInfo.r("world_season"));
	/** An enchantment bonus derived fortune level.  */
	public static final LootContextParam<Integer> BETTER_FORTUNE = register(LibInfo.r("better_fortune"));
	/** As per BETTER_FORTUNE but looting instead.  */
	public static final LootContextParam<Integer> BETTER_LOOTING = register(LibInfo.r("better_looting"));
	
	/** Create a loot context parameter with the given id.  */
	public static final <T> LootContextParam<T> register(ResourceLocation rid) {
		// Only creates the parameter object and adds nothing to any registry. Two calls with the
		// same id give two distinct objects.
		return new LootContextParam<>(rid);
	}
	
	/** Create a loot context parameter whose id is the given path in the lib's namespace.  */
	public static final <T> LootContextParam<T> register(String path) {
		// Same as the overload above, with the id placed in the lib's namespace the way the
		// constants here are built.
		return new LootContextParam<>(LibInfo.r(path));
	}

}

/*
 * Holds the library's loot condition types and loot function types as static constants, each
 * wrapping one serializer instance, and registers them under ids in the library's namespace. Each
 * nested holder has an autoregister method that acts only when handed a RegisterEvent for the
 * registry key it checks, so both can be attached to every registry event. The empty initLoad0
 * methods exist so that calling them forces JVM class initialization, which constructs every
 * constant before any registration event arrives.
 */
package org.oblevik.mcmods.lib.loot;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.storage.loot.functions.LootItemFunctionType;
import net.minecraft.world.level.storage.loot.predicates.LootItemConditionType;
import net.minecraftforge.registries.RegisterEvent;

import org.oblevik.mcmods.lib.LibInfo;

/**
 * Container for loot condition and function types (nee serializers).
 * <p>Condition and function types are registered by the autoregister methods
 * when handed the matching Forge registry event.
 */
public final class CarrotsLootTypes { 

	/**
	 * Every constant here is built once, when Conditions is first initialized, and the register
	 * calls below hand out those same objects. So adding a condition type needs both a field and a
	 * matching register line; a field with no register line is never entered in the registry under
	 * any id.
	 */
	public static final class Conditions {

        public static final LootItemConditionType FALSE = new LootItemConditionType(new FalseCondition.SerializerImpl());
        public static final LootItemConditionType DEV_ENVIRON = new LootItemConditionType(new InDevEnvironmentCondition.SerializerImpl());
        /**
         * BlockStatePropertyCondition returns this exact constant as its type, which is how the
         * registered id is tied to that class's JSON serializer.
         */
        public static final LootItemConditionType BLOCK_STATE_PROPERTY = new LootItemConditionType(new BlockStatePropertyCondition.SerializerImpl());
        public static final LootItemConditionType FLUID_STATE_PROPERTY = new LootItemConditionType(new FluidStatePropertyCondition.SerializerImpl());
        public static final LootItemConditionType SILK_TOUCH = new LootItemConditionType(new IsSilkTouchToolCondition.SerializerImpl());
        public static final LootItemConditionType KILLED_BY_REAL_PLAYER = new LootItemConditionType(new KilledByRealPlayerCondition.SerializerImpl());
        public static final LootItemConditionType RANDOM_CHANCE_WITH_LUCK = new LootItemConditionType(new RandomChanceWithLuckCondition.SerializerImpl());
        public static final LootItemConditionType HAS_ADVANCED = new LootItemConditionType(new HasAdvancementCondition.SerializerImpl());
        public static final LootItemConditionType BARTERING = new LootItemConditionType(new IfBarteringCondition.SerializerImpl());
        public static final LootItemConditionType IN_BIOME = new LootItemConditionType(new IfEntityInBiomeCondition.SerializerImpl());
        public static final LootItemConditionType IN_BIOME_TYPE = new LootItemConditionType(new IfEntityInBiomeOfTypeCondition.SerializerImpl());
        public static final LootItemConditionType IN_SEASON = new LootItemConditionType(new SeasonCondition.SerializerImpl());
        public static final LootItemConditionType TIMEOFDAY = new LootItemConditionType(new IfTimeOfDayCondition.SerializerImpl());
        public static final LootItemConditionType GROWTH_AGE = new LootItemConditionType(new IfAgedToCondition.SerializerImpl());
        
        /**
         * Forge posts a RegisterEvent for each registry, so this guard makes the method a no-op
         * for the others. For example, an event carrying the key checked in Functions passes
         * through here without registering anything.
         */
        public static void autoregisterSerializers(RegisterEvent e) {
            if (e.getRegistryKey().equals(Registries.f_256976_)) {
                // The supplier returns the prebuilt constant rather than a new type, so the
                // registered object is identical to what the condition classes return from their
                // type getters. The id here, not the field name, is what loot table JSON must use,
                // e.g. "killed_by_realplayer" for KILLED_BY_REAL_PLAYER.
                e.register(Registries.f_256976_, LibInfo.r("false"), () -> FALSE);
                e.register(Registries.f_256976_, LibInfo.r("dev_environ"), () -> DEV_ENVIRON);
                e.register(Registries.f_256976_, LibInfo.r("block_state_property"), () -> BLOCK_STATE_PROPERTY);
                e.register(Registries.f_256976_, LibInfo.r("fluid_state_property"), () -> FLUID_STATE_PROPERTY);
                e.register(Registries.f_256976_, LibInfo.r("silk_touch"), () -> SILK_TOUCH);
                e.register(Registries.f_256976_, LibInfo.r("killed_by_realplayer"), () -> KILLED_BY_REAL_PLAYER);
                e.register(Registries.f_256976_, LibInfo.r("random_chance_with_luck"), () -> RANDOM_CHANCE_WITH_LUCK);
                e.register(Registries.f_256976_, LibInfo.r("has_advanced"), () -> HAS_ADVANCED);
                e.register(Registries.f_256976_, LibInfo.r("bartering"), () -> BARTERING);
                e.register(Registries.f_256976_, LibInfo.r("in_biome"), () -> IN_BIOME);
                e.register(Registries.f_256976_, LibInfo.r("in_biome_type"), () -> IN_BIOME_TYPE);
                e.register(Registries.f_256976_, LibInfo.r("in_season"), () -> IN_SEASON);
                e.register(Registries.f_256976_, LibInfo.r("timeofday"), () -> TIMEOFDAY);
                e.register(Registries.f_256976_, LibInfo.r("growth_age"), () -> GROWTH_AGE);

                LibInfo.LOG.debug("carrots/lib loot condition types registered");
            }
        }

        /**
         * Private so the holder is only a namespace for constants and is never instantiated.
         */
        private Conditions() { ; }

        /**
         * Empty on purpose: invoking any static method initializes the class, which runs the field
         * initializers above and builds all condition types.
         */
        static final void initLoad0() { ; }

	}   // Conditions
									
	/**
	 * Mirrors Conditions for loot function types, with its own registry key guard and its own set
	 * of ids.
	 */
	public static final class Functions {

        public static final LootItemFunctionType ON_CREATED = new LootItemFunctionType(new Loot.OnCreatedFunction.BaseSerializer());
        public static final LootItemFunctionType ON_LOOTED =  new LootItemFunctionType(new Loot.OnLootedFunction.BaseSerializer());
        public static final LootItemFunctionType IF_PRESENT = new LootItemFunctionType(new IfPresentUseFunction.Serializer());
        /**
         * ApplyClampedBonusFunction returns this constant from its type getter, so the
         * "apply_bonus" id routes JSON with "enchantment" and "clamp" keys to that class's
         * Serializer.
         */
        public static final LootItemFunctionType APPLY_BONUS = new LootItemFunctionType(new ApplyClampedBonusFunction.Serializer());
        public static final LootItemFunctionType COMPAT_ENCHANT = new LootItemFunctionType(new EnchantCompatibleWithLevelsFunction.Serializer());
        public static final LootItemFunctionType RANDOM_ENCHANT = new LootItemFunctionType(new EnchantRandomFunction.Serializer());
        public static final LootItemFunctionType RANDOM_PICK = new LootItemFunctionType(new RandomPickFromSharedDictFunction.Serializer());
        public static final LootItemFunctionType RANDOM_VARIANT = new LootItemFunctionType(new RandomPickFromVariantSetFunction.Serializer());
        public static final LootItemFunctionType RANDOM_POTION = new LootItemFunctionType(new RandomPotionFunction.Serializer());
        public static final LootItemFunctionType SET_QGRADE = new LootItemFunctionType(new SetQualityGradeFunction.Serializer());
        public static final LootItemFunctionType SET_UNBREAKABLE = new LootItemFunctionType(new SetUnbreakableFunction.Serializer());
        public static final LootItemFunctionType SET_OWNED = new LootItemFunctionType(new SetOwnedFunction.Serializer());
        public static final LootItemFunctionType EARLY_HARVEST_COUNT = new LootItemFunctionType(new EarlyHarvestCountFunction.Serializer());

        public static void autoregisterSerializers(RegisterEvent e) {
            // Same guard pattern as for conditions, checked against a different registry key, so
            // each method registers only into its own registry.
            if (e.getRegistryKey().equals(Registries.f_257015_)) {
                e.register(Registries.f_257015_, LibInfo.r("on_created"), () -> ON_CREATED);
                e.register(Registries.f_257015_, LibInfo.r("on_looted"), () -> ON_LOOTED);
                e.register(Registries.f_257015_, LibInfo.r("ifpresent"), () -> IF_PRESENT);
                e.register(Registries.f_257015_, LibInfo.r("apply_bonus"), () -> APPLY_BONUS);
                e.register(Registries.f_257015_, LibInfo.r("compat_enchant"), () -> COMPAT_ENCHANT);
                e.register(Registries.f_257015_, LibInfo.r("random_enchant"), () -> RANDOM_ENCHANT);
                e.register(Registries.f_257015_, LibInfo.r("random_pick"), () -> RANDOM_PICK);
                e.register(Registries.f_257015_, LibInfo.r("random_variant"), () -> RANDOM_VARIANT);
                e.register(Registries.f_257015_, LibInfo.r("random_potion"), () -> RANDOM_POTION);
                e.register(Registries.f_257015_, LibInfo.r("set_qgrade"), () -> SET_QGRADE);
                e.register(Registries.f_257015_, LibInfo.r("set_unbreakable"), () -> SET_UNBREAKABLE);
                e.register(Registries.f_257015_, LibInfo.r("set_owned"), () -> SET_OWNED);
                e.register(Registries.f_257015_, LibInfo.r("early_harvest_count"), () -> EARLY_HARVEST_COUNT);

                LibInfo.LOG.debug("carrots/lib loot function types registered");
            }
        }

        private Functions() { ; }

        /**
         * Like Conditions.initLoad0, only forces initialization so every function type exists
         * before registration.
         */
        static final void initLoad0() { ; }

	}	// Functions

    /**
     * Initializes both holders, conditions first; it registers nothing itself, so the autoregister
     * methods must still be wired to registry events.
     */
    static final void initLoad0() {
        Conditions.initLoad0();
        Functions.initLoad0();
    }

}

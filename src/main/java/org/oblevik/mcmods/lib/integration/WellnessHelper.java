package org.oblevik.mcmods.lib.integration;

import java.util.Objects;
import java.util.Optional;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.fml.event.lifecycle.ParallelDispatchEvent;

import org.apache.commons.lang3.Validate;
import org.oblevik.mcmods.lib.LibConfig;
import org.oblevik.mcmods.lib.LibInfo;
import org.oblevik.mcmods.lib.LibPluginCategory;
import org.oblevik.mcmods.lib.ModIntegration;
import org.oblevik.mcmods.lib.Potions;
import org.oblevik.mcmods.lib.api.IDrink;
import org.oblevik.mcmods.lib.api.INutritionSource;
import org.oblevik.mcmods.lib.capability.ITemperatureChangeable;
import org.oblevik.mcmods.lib.impl.Flag;
import org.oblevik.mcmods.lib.impl.effects.EnergizedEffect;
import org.oblevik.mcmods.lib.impl.effects.NourishmentEffect;

/**
 * Optional plugin API that allows support for using the survival 'wellness'
 * management mods (e.g., thirst, temperature management, climate extremes,
 * etc.).
 * <p>
 * Call 1st: {@link #initDefaults()}. Once system is initialized, lifecycle
 * subscribers need to call {@link #onConfigured(MinecraftServer)} to finalize
 * the setup.
 */
@ParametersAreNonnullByDefault
public final class WellnessHelper {

    /**
     * Major 'wellness' features. These are a bundle of facilities that come
     * from popular Minecraft mods that add more discrete survival challenges
     * into the mix.
     */
    public enum Feature {
        /**
         * Thirst manager capabilty.
         */
        THIRST,
        /**
         * Climate temperature manager capablity.
         */
        TEMPERATURE,
        /**
         * Special restrictions with regards to water.
         */
        WATER_RESTRICTIONS,
        /**
         * Stamina/energy manager.
         */
        STAMINA,
        /**
         * Some kind of cleanliness meter subsystem.
         */
        HYGIENE,
        /**
         * Some kind of disease handler.
         */
        ILLNESS
    }

    /**
     * Plugin API to evaluate the wellness impact of items, such as thirst
     * quenching drinks, fortifying foods and temperature relief.
     * <p>
     * Obtained via {@link #getWellnessTips(LivingEntity, ItemStack)
     * getWellnessTips(...)}. Features include:
     * <ul>
     * <li>Calculation of tip feature helps from an item stack.</li>
     * <li>Whether item stack helps (or tips will ignore)</li>
     * </ul>
     */
    @ParametersAreNonnullByDefault
    public static interface ItemTipster {
        /**
         * Elements of potential interest that can be added to an item's
         * wellness tips.
         */
        public enum Feature {
            /**
             * Nutritional constraints. Higher represents more "sustenance"
             * effect (not health specifically).
             */
            NUTRITION,
            /**
             * Hydration constraints. Higher represents the effective water
             * level the item can quench or restore.
             */
            HYDRATION,
            /**
             * Stamina constraints. Higher represents the effective stamina
             * impact.
             */
            STAMINA,
            /**
             * Healing constraints. Higher represents the effective impact
             * "health"-wise.
             */
            HEALING,
            /**
             * Resistance to damage and/or its effects.
             */
            RESISTANCE,
            /**
             * Overall hygiene effect / cleanliness metric.
             */
            SANITATION,
            /**
             * Temperature constraints. Higher represents the more "cooling"
             * impact.
             */
            COOLING,
            /**
             * Temperature constraints. Higher represents the more "heating"
             * impact.
             */
            WARMING;
        }

        /**
         * Given some item and feature of interest, return the tip value for
         * that feature. The adaptive flag may be set by the implementation to
         * mark an adaptive effect.
         * <p>
         * Implementations should return 0 if not sure and/or if feature is
         * unsupported for the given item.
         */
        float getEffect(ItemStack stack, Feature agent, Flag adaptive);

        default boolean isCooling(ItemStack item) {
            Flag adaptive = Flag.ofFalse();
            // Adaptive items count as cooling even when the returned value is 0 or negative.
            return ((getEffect(item, Feature.COOLING, adaptive) > 0.f) || adaptive.isTrue());
        }

        default boolean isWarming(ItemStack item) {
            Flag adaptive = Flag.ofFalse();
            // Adaptive items count as warming even when the returned value is 0 or negative.
            return ((getEffect(item, Feature.WARMING, adaptive) > 0.f) || adaptive.isTrue());
        }

        /**
         * Returns true if and when the given item stack is likely to contain
         * beneficial effects of some kind. If 'false' then this means the
         * stack will have negative (or zero) impact on the feature about which
         * it was called.
         *
         * @param stack The candidate item stack to test.
         * @param feature The wellbeing element of interest.
         */
        boolean isBeneficial(ItemStack stack, Feature feature);
    }

    /**
     * Management facilities supported by plugin. No operations carried out here
     * are expected to result in side effects except to query basic information
     * about plugin options.
     */
    @ParametersAreNonnullByDefault
    public static interface SPIFeatures {
        /**
         * Return the specific integration supported by plugin. Never null.
         *
         * @implNote Default impl is MINECRAFT
         */
        default @Nonnull ModIntegration modid() { return ModIntegration.MINECRAFT; }
        /**
         * Returns true if the plugin supports thirst management AND it is
         * enabled via config (assuming that is option).
         *
         * @implnote Default response is false
         */
        default boolean manageThirst() { return false; }
        /**
         * Returns true if plugin disables/reconfigures water management AND is
         * enabled via config (assuming that is option).
         * <p>
         * Default response is {@link #manageThirst()}.
         */
        default boolean manageWater() { return manageThirst(); }
        /**
         * Returns true if the plugin actually manages the temperature features
         * AND is enabled via config (assuming that is option).
         *
         * @implNote Default response is false.
         */
        default boolean manageTemperature() { return false; }
        /**
         * Returns true if the plugin actually manages the "energy/stamina"
         * features AND is enabled via config (assuming that it is an option).
         *
         * @implNote Default response is false.
         */
        default boolean manageEnergy() { return false; }
        /**
         * Returns true if the plugin handles hygiene management features AND
         * is enabled via config (if that is an option).
         *
         * @implNote Default response is false.
         */
        default boolean manageHygiene() { return false; }
        /**
         * Returns true if the plugin handles additional nutritional management
         * features AND is enabled via config (if possible).
         *
         * @implNote Default response is false.
         */
        default boolean manageNutrition() { return false; }
    }

    /**
     * Specification of all known plugin options/features/hooks.
     */
    @ParametersAreNonnullByDefault
    public static interface SPILink extends SPIFeatures {
        /**
         * Whether plugin supports a specific host mod being present.
         * <p>
         * Default implementation is true if and only if host is
         * MINECRAFT.
         */
        default boolean supports(ModIntegration environ) {
            // The picked mod is never MINECRAFT once a PvE mod is possible. A plugin that does not
            // override this method is therefore always rejected by initPlugin.
            return ModIntegration.MINECRAFT == environ;
        }
        /**
         * Called during IMC enqueue processing. This is where IMC messages
         * meant for the environment mod get constructed.
         * <p>
         * Default: does nothing.
         */
        default void initIMC() { }
        /**
         * Called during
         * {@link net.minecraftforge.fml.event.lifecycle.ParallelDispatchEvent
         * ParallelDispatchEvent} processing.
         * <p>
         * Default: does nothing.
         */
        default void initFinalize(ParallelDispatchEvent queueAccessor) { }
        /**
         * Called when {@link LibConfig} has been initially processed or
         * reloaded.
         * <p>
         * Plugin MUST NOT lock itself on until the FIRST time this method is
         * successfully called.
         */
        default void onConfigured(@Nullable MinecraftServer game) { }
        /**
         * Called when the configured state is being cleared.
         */
        default void clearConfigured() { }
        /**
         * Returns true if full plugin enabled, or false if plugin should act
         * dormant. Checked right after {@link #onConfigured(MinecraftServer)}.
         *
         * @return The enabled status.
         *
         * @implNote Default response is false.
         */
        default boolean isEnabled() { return false; }
        /**
         * This should return true if all hardcore tweaks should be disabled.
         */
        default boolean disableHardcoreTweaks() { return false; }
        /**
         * Adjustment factor to apply to thirst amount according to the
         * environ mod's liquid scheme.
         *
         * @param thirstAmt The base "points" worth of thirst being quenched
         * before any liquid type adjustment.
         * @return The adjustment factor.
         *
         * @implNote Default response is to ignore liquid type adjustments and
         * just return 1.0.
         */
        default float liquidTypeAdjustment(float thirstAmt) { return 1; }
        /**
         * Is this 'target' thirsty now or not?
         *
         * @param zone The zone of the target. May be null.
         * @param very True to ask whether target is very thirsty.
         * @param configCheck Config override flag.
         * @implNote Default implementation is false.
         */
        default boolean isThirsty(@Nullable Level zone, LivingEntity target, boolean very, boolean configCheck) {
            return false;
        }
        /**
         * Apply thirst points and hydration to target.
         *
         * @return True iff something /impactful/ got applied.
         * @implNote Default implementation ignores everything and returns
         * false.
         */
        @SuppressWarnings("UnusedReturnValue")
        default boolean quenchThirst(LivingEntity target, float thirstPts, float hydration, float impurityChance) {
            return false;
        }
        /**
         * Supply a 'hydrating' effect to target for the given duration.
         *
         * @return True if the effect got applied.
         * @implNote Default implementation adds the hidden hydrate effect to
         * target, if one is set; otherwise returns false.
         */
        default boolean hydrateFor(int duration_secs, LivingEntity target) {
            // NO_EFFECT is compared by identity, as it is when the effect fields are filled in.
            if (FOOD_HYDRATE != Potions.NO_EFFECT) {
                // The result of m_7292_ is returned as is. The effect uses amplifier 0 and the
                // given duration in seconds.
                return target.m_7292_(Potions.newHiddenPotionTypeEffect(FOOD_HYDRATE, duration_secs, 0));
            } else {
                return false;
            }
        }
        /**
         * Is target in an "extreme temperature" zone? Default implementation is
         * false.
         *
         * @param target The entity to check.
         * @param hot True to check for extreme heat, false for extreme cold.
         */
        default boolean isAtExtremeTemperature(LivingEntity target, boolean hot) {
            return false;
        }
        /**
         * Cool target if it is hot.
         *
         * @param target The entity to cool.
         * @param instantCooldown The immediate cooling amount.
         * @param ongoingTimesecs Duration of ongoing cooling.
         * @param fortifyTimesecs Duration of fortification, or -1 if none.
         * @return True iff some effect got applied.
         * @implNote Default implementation is to return false (no effect).
         */
        default boolean coolIfHot(LivingEntity target, int instantCooldown, int ongoingTimesecs, int fortifyTimesecs) {
            return false;
        }

        /**
         * Warm target if it is cold.
         *
         * @param target The entity to warm.
         * @param instantWarmup The immediate warming amount.
         * @param ongoingTimesecs Duration of ongoing warming.
         * @param fortifyTimesecs Duration of fortification, or -1 if none.
         * @return True iff some effect got applied.
         * @implNote Default implementation is to return false (no effect).
         */
        default boolean warmIfCold(LivingEntity target, int instantWarmup, int ongoingTimesecs, int fortifyTimesecs) {
            return false;
        }

        /**
         * Is this target exhausted or not?
         *
         * @implNote Default is to use standard Minecraft indicator (health), ie
         * less than 10% health remaining.
         */
        default boolean isFatigued(LivingEntity target) {
            // The comparison is strict. A ratio of exactly 0.10 is not fatigued, while 1.5 out of
            // 20 (0.075) is.
            return (target.m_21223_() / target.m_21233_()) < 0.10f;
        }
        /**
         * Same as isFatigued(), but indicates entity is in need of life/stamina
         * resources /now/.
         */
        default boolean isAtExtremeFatigue(LivingEntity target) { return isFatigued(target); }
        /**
         * Adjust "energy" of target by the given amount. Negative amounts
         * drain energy.
         *
         * @return True if something real got applied.
         * @implNote Default implementation does nothing (false result).
         */
        default boolean setEnergy(LivingEntity target, int instantAmount, int ongoingTimesecs, boolean fromResting, boolean fromSugar) {
            return false;
        }

        /**
         * Supply an 'energized' boost effect with the given configuration for
         * a consumable item.
         *
         * @implNote Default implementation adds the energized potion to the
         * given food item.
         */
        default void addEnergizedEffects(Item food, int durationSecs, int level) {
            Potions.addPotionEffect(food, EnergizedEffect.get(), durationSecs, level, 1.0F);
        }

        /**
         * Tick the wellfed effect on target.
         * <p>
         * Default implementation is do nothing.
         */
        default void wellfedTick(LivingEntity target, int effectTier) { }
        /**
         * Indicates all temperature relief effects are being cancelled on
         * target.
         * <p>
         * Default implementation is to ignore this hook and do nothing.
         */
        default void onClearTemperatureRelief(LivingEntity from) { }
        /**
         * Get a 'wellness' tipster for evaluating items. Returns an empty
         * optional if none is available; never null.
         * <p>
         * The default implementation is to return an empty optional.
         *
         * @param target The entity examining the item, or null.
         * @param question The item being examined.
         */
        default Optional<ItemTipster> getTipster(@Nullable LivingEntity target, ItemStack question) {
            return Optional.empty();
        }
    }


    /**
     * These flags are only ever set to true.
     */
    static boolean INITED = false;
    static boolean INITED_PLUGIN = false;
    static boolean INITED_FOODMGMT = false;
    static boolean INITED_LINING = false;
    static boolean INITED_PORTPAKS = false;

    /**
     * This anonymous instance uses every default method. It is the fallback whenever no plugin is
     * accepted or integration is disabled.
     */
    static final SPILink _spiMinecraft = new SPILink() { };
    @Nonnull static SPILink _spiInstance = _spiMinecraft;
    @Nonnull static SPIFeatures _spiFeatures = _spiMinecraft;

    static boolean PvE_POSSIBLE = false; //can possibly be integrated with installed PvE-like mod?
    @Nonnull static ModIntegration PvE_modSelected = ModIntegration.MINECRAFT; //which PvE mod was picked
    static boolean PvE_ENABLED = false; //is PvE integration ready for application?

    /**
     * Whenever integration is not enabled, every wellness call falls back to the built-in
     * defaults, even if a plugin has been registered. Registration alone never activates a plugin;
     * onConfigured must also turn PvE_ENABLED on.
     */
    @Nonnull private static final SPILink spiImpl() { return (PvE_ENABLED ? _spiInstance : _spiMinecraft); }


    public static final boolean isPossible() { return PvE_POSSIBLE; }

    /**
     * Both flags are checked, since PvE_ENABLED is only cleared by clearConfigured when a mod is
     * possible.
     */
    public static final boolean isEnabled() { return PvE_POSSIBLE && PvE_ENABLED; }

    /**
     * Checks the registered plugin, not spiImpl(). It can return true while integration is
     * disabled.
     */
    public static boolean is(ModIntegration id) {
        return _spiInstance.modid().equals(id);
    }

    private static final boolean isNone(ModIntegration modid) {
        return (modid == ModIntegration.MINECRAFT);
    }


    /**
     * Initialize plugin system. Must be called at least once. If called
     * multiple times, only the first call will be processed.
     * <p>
     * This picks the first loaded supported PvE mod, if its version is valid.
     */
    public static final void initDefaults() {
        if (INITED) return;

        NourishmentEffect.initDefaults();
        LibInfo.LOG.debug("carrots/lib wellness nutrition effects created");
        NNHelper.initDefaults();

        //set when the picked mod is loaded with an unsupported version
        Flag skipped = Flag.ofFalse();
        ModIntegration pick;
        // Only the first loaded mod in this order is considered: SURVIVE, then TOUGH_AS_NAILS,
        // COLD_SWEAT, HOMEOSTATIC. If that mod fails the version check, no later mod is tried, and
        // PvE_POSSIBLE stays false.
        if (ModIntegration.SURVIVE.isLoaded()) {
            pick = ModIntegration.SURVIVE;
        } else if (ModIntegration.TOUGH_AS_NAILS.isLoaded()) {
            pick = ModIntegration.TOUGH_AS_NAILS;
        } else if (ModIntegration.COLD_SWEAT.isLoaded()) {
            pick = ModIntegration.COLD_SWEAT;
        } else if (ModIntegration.HOMEOSTATIC.isLoaded()) {
            pick = ModIntegration.HOMEOSTATIC;
        } else {
            pick = ModIntegration.MINECRAFT;
        }
        // MINECRAFT means no mod was found, so the version check is skipped. The skipped flag may
        // be set by the check and is only logged.
        if (!isNone(pick) && ModIntegration.isLoadedAndValid(pick, null, skipped)) {
            PvE_modSelected = pick;
            PvE_POSSIBLE = true;
        }
        // An empty choice is logged when no PvE mod is possible.
        String avail = (PvE_POSSIBLE? PvE_modSelected.modid(): "");
        LibInfo.LOG.debug("Wellness PvE helper checked: possible={}, choice=[{}], wrong-version={}",
                (PvE_POSSIBLE?"Y":"N"),avail,skipped
            );
        // INITED is set only after all steps finish. If a step throws, the next call runs the
        // whole setup again.
        INITED = true;
    }

    /**
     * Register the feature set of a plugin for the wellness subsystem.
     *
     * @param list The plugin's features. Must not be null.
     *
     * @return True if the features were saved; false if a plugin has already
     * been registered via {@link #initPlugin(SPILink)}.
     */
    public static final boolean acknowledgePlugin(@Nonnull SPIFeatures list) {
        // Features can be replaced any number of times, last call wins, until initPlugin accepts a
        // plugin. After that, the accepted plugin's features are fixed.
        boolean saved = !INITED_PLUGIN;
        if (saved) {
            _spiFeatures = Objects.requireNonNull(list, "PvEplugin features");
        }
        return saved;
    }

    /**
     * Register the plugin that handles the picked PvE mod. The plugin must
     * support the picked mod and that mod must be of a valid version.
     *
     * @return False if a plugin was already registered or the plugin is null;
     * true otherwise, even if the plugin was not accepted.
     */
    public static final boolean initPlugin(@Nonnull SPILink spi) {
        initDefaults();
        // INITED_PLUGIN is set only when a plugin is accepted. A rejected plugin therefore leaves
        // room for another. The result is true for every processed request, accepted or not, so
        // callers cannot use it to detect acceptance.
        if (INITED_PLUGIN || spi == null) return false;
        String spi_name = spi.modid().modid();
        String env_name = PvE_modSelected.modid();
        if (PvE_POSSIBLE) {
            // The flag starts true when the plugin does not support the picked mod.
            // isLoadedAndValid may also set it. The version check runs only for plugins that pass
            // the support test.
            Flag skipped = Flag.of(!spi.supports(PvE_modSelected));
            if (skipped.isFalse()) {
                if (ModIntegration.isLoadedAndValid(PvE_modSelected, spi.modid(), skipped)) {
                    INITED_PLUGIN = true;
                    _spiInstance = spi;
                    // The accepted plugin also becomes the feature source. This is why
                    // _spiFeatures is always the same object as _spiInstance whenever PvE_ENABLED
                    // is true.
                    _spiFeatures = spi;
                    LibInfo.LOG.info("Registered '{}' as primary survival wellness plugin to handle '{}' mod",
                            spi_name,env_name);
                } else {
                    LibInfo.LOG.error("An incompatible version of '{}' mod detected; aborting '{}' startup request",
                            env_name,spi_name);
                }
            } else {
                LibInfo.LOG.warn("Wellness plugin '{}' cannot handle the '{}' mod; ignoring startup request",
                        spi_name,env_name);
            }
        } else {
            LibInfo.LOG.warn("Wellness integration is disabled; ignoring '{}' startup request",
                    spi_name);
        }
        return true;
    }

    @Nonnull private static MobEffect FOOD_WARMING = Potions.NO_EFFECT;
    @Nonnull private static MobEffect FOOD_COOLING = Potions.NO_EFFECT;
    @Nonnull private static MobEffect FOOD_HYDRATE = Potions.NO_EFFECT;
    @Nonnull private static MobEffect FOOD_WELLFED = Potions.NO_EFFECT;
    @Nonnull private static MobEffect FOOD_STAMINA = Potions.NO_EFFECT;

    /**
     * Setup the food management indicator effects. Only the first call is
     * processed. Warming and cooling effects are required and must differ;
     * the effects are only kept if a PvE mod is possible.
     */
    public static final void initFoodManagement(@Nonnull MobEffect warming, @Nonnull MobEffect cooling, @Nullable MobEffect hydrating, @Nullable MobEffect satiating) {
        initDefaults();
        // The guard flag is set before validation. If a Validate check throws, later calls return
        // early and the warming and cooling effects stay NO_EFFECT.
        if (INITED_FOODMGMT) return;
        INITED_FOODMGMT = true;
        Validate.isTrue(!Potions.isEmpty(warming), "Wellness: Food warming indicator potion is required");
        Validate.isTrue(!Potions.isEmpty(cooling), "Wellness: Food cooling indicator potion is required");
        // Compared by identity: two distinct effect instances pass the check.
        Validate.isTrue((warming != cooling), "Wellness: Temperature indicator potions MUST be different from each other");
        // Without a possible PvE mod, all four arguments are dropped. initIMC may still fill in
        // hydration and well-fed effects afterwards.
        if (PvE_POSSIBLE) {
            FOOD_WARMING = warming;
            FOOD_COOLING = cooling;
            if (hydrating != null) FOOD_HYDRATE = hydrating;
            if (satiating != null) FOOD_WELLFED = satiating;
        }
    }

    public static final boolean initedFoodManagement() { return INITED_FOODMGMT; }

    /**
     * Setup... we don't really do anything but remember the request.
     * Safe to re-call; will be ignored.
     */
    public static final void initArmorLining() {
        initDefaults();
        if (INITED_LINING) return;
        INITED_LINING = true;
    }

    public static final boolean initedLining() { return INITED_LINING; }


    /**
     * Setup... we don't really do anything but remember the request.
     * Safe to re-call; will be ignored.
     */
    public static final void initPortablePaks() {
        initDefaults();
        if (INITED_PORTPAKS) return;
        INITED_PORTPAKS = true;
    }

    public static final boolean initedPortablePaks() { return INITED_PORTPAKS; }

    /**
     * Potion effects are delayed-registered so we have to fill in any food
     * effects not set by {@link #initFoodManagement(MobEffect, MobEffect, MobEffect, MobEffect) initFoodManagement(...)}
     * late.
     */
    public static final void initIMC() {
        // NourishmentEffect must be finalized before the lookups below, because its effects are
        // registered late.
        NourishmentEffect.initFinalize();
        // Fill-ins happen only while a slot is still NO_EFFECT, so effects passed to
        // initFoodManagement are kept. Warming and cooling have no fill-in here.
        if (FOOD_HYDRATE == Potions.NO_EFFECT) FOOD_HYDRATE = NourishmentEffect.getOrNone("hydration");
        if (FOOD_WELLFED == Potions.NO_EFFECT) FOOD_WELLFED = NourishmentEffect.getOrNone("well_fed");
        if (FOOD_STAMINA == Potions.NO_EFFECT) FOOD_STAMINA = NourishmentEffect.getOrNone("endurance");
        NNHelper.initIMC();
        if (PvE_POSSIBLE) {
            // _spiInstance is used directly rather than spiImpl(), because PvE_ENABLED is not
            // decided until onConfigured. With no plugin registered, this is the do-nothing
            // default.
            _spiInstance.initIMC();
        }
    }

    public static final void initFinalize(ParallelDispatchEvent queueAccessor) {
        NNHelper.initFinalize(queueAccessor);
        if (PvE_POSSIBLE) {
            // Same as initIMC: the registered plugin, or the default, gets the event regardless of
            // the enabled state.
            _spiInstance.initFinalize(queueAccessor);
        }
    }

    /**
     * Called when {@link LibConfig LibConfig} has been initially processed or
     * reloaded.
     */
    public static final void onConfigured(@Nullable MinecraftServer game) {
        NNHelper.onConfigured(game);
        boolean allowed = PvE_POSSIBLE && LibConfig.allowWellbeingAutoIntegration();
        if (allowed) {
            ModIntegration want = LibConfig.getPreferredSurvivalImpl();
            // CARROTS_LIB as the preference means "accept whichever mod initDefaults picked".
            if (want == ModIntegration.CARROTS_LIB) {
                want = PvE_modSelected;
            }
            // Enabling needs three things: a real mod preference, a match with the picked mod, and
            // an accepted plugin. For example, preferring COLD_SWEAT while TOUGH_AS_NAILS was
            // picked leaves integration off.
            allowed = (!isNone(want) && (want == PvE_modSelected) && INITED_PLUGIN);
        }
        PvE_ENABLED = (PvE_POSSIBLE && allowed);
        if (PvE_ENABLED) {
            try {
                // The plugin's own isEnabled, checked right after its onConfigured, has the final
                // say. A RuntimeException from either call turns integration off without logging.
                _spiInstance.onConfigured(game);
                PvE_ENABLED = _spiInstance.isEnabled();
            } catch (RuntimeException rtX) {
                PvE_ENABLED = false;
            }
        }
        // Hardcore setup runs whenever a PvE mod is possible, even if integration ended up
        // disabled.
        if (PvE_POSSIBLE) WellnessHardcore.onConfigured();

        if (!LibConfig.allowFightingFoods()) {
            LibInfo.LOG.info("Builtin 'Fighting Food' aka Kung-Food buffs have been nerfed (will be replaced by the 'Happiness' touchy-feely buff)");
        }
    }

    public static final void clearConfigured() {
        NNHelper.clearConfigured();
        if (PvE_POSSIBLE) {
            _spiInstance.clearConfigured();
            // When no PvE mod is possible, PvE_ENABLED is already false, because onConfigured
            // requires PvE_POSSIBLE.
            PvE_ENABLED = false;
            WellnessHardcore.clearConfigured();
        }
    }

    /**
     * Checks the registered plugin regardless of enabled state. It is also true when no plugin is
     * registered but a SURVIVAL library plugin is present for the picked mod.
     */
    public static final boolean isAnyExtensionPresent() {
        return PvE_POSSIBLE &&
                (!isNone(_spiInstance.modid())
                 || (!isNone(PvE_modSelected) && ModIntegration.isLibraryPluginPresent(LibPluginCategory.SURVIVAL)));

    }

    /**
     * PvE_ENABLED implies an accepted plugin, so these feature answers always come from that
     * plugin and never from acknowledgePlugin alone.
     */
    public static final boolean manageThirst() { return PvE_ENABLED && _spiFeatures.manageThirst(); }

    public static final boolean manageWater() { return PvE_ENABLED && _spiFeatures.manageWater(); }

    /**
     * Nutrition management depends only on NNHelper and is independent of the PvE state.
     */
    public static final boolean manageNutrition() { return NNHelper.ENABLED; }

    public static final boolean manageTemperature() { return PvE_ENABLED && _spiFeatures.manageTemperature(); }

    public static final boolean manageEnergy() { return PvE_ENABLED && _spiFeatures.manageEnergy(); }

    @Nonnull public static final MobEffect FOOD_WARMING_EFFECT() { return FOOD_WARMING; }

    @Nonnull public static final MobEffect FOOD_COOLING_EFFECT() { return FOOD_COOLING; }

    //not all are exposed...e.g., no 'FOOD_WELLFED' nor 'FOOD_HYDRATE'
    @Nonnull public static final MobEffect FOOD_STAMINA_EFFECT() { return FOOD_STAMINA; }

    public static final boolean isThirsty(@Nullable Level world, LivingEntity target) {
        return spiImpl().isThirsty(world, target, false, false);
    }

    /**
     * Call to check if very thirsty: badly needing a drink.
     */
    public static final boolean isVeryThirsty(@Nullable Level world, LivingEntity target, boolean configOverride) {
        return spiImpl().isThirsty(world, target, true, configOverride);
    }

    public static final boolean quenchThirst(LivingEntity target, IDrink drink, ItemStack with) {
        return quenchThirst(target, drink.getThirstQuenched(with), drink.getHydrationAdded(with), drink.getThirstTriggerChance(with, target));
    }

    public static final boolean quenchThirst(LivingEntity target, float quenchPts, float hydration, float impurityChance) {
        return spiImpl().quenchThirst(target, quenchPts, hydration, impurityChance);
    }

    public static final boolean hydrateFor(int duration_secs, LivingEntity target) {
        return spiImpl().hydrateFor(duration_secs, target);
    }

    public static final boolean isAtExtremeTemperature(LivingEntity target, boolean hot) {
        return spiImpl().isAtExtremeTemperature(target, hot);
    }

    public static final boolean coolIfHot(LivingEntity target, int instantCooldown, int ongoingTimesecs, int fortifyTimesecs) {
        return spiImpl().coolIfHot(target, instantCooldown, ongoingTimesecs, fortifyTimesecs);
    }

    /**
     * Same as the 4-argument version without fortification.
     */
    public static final boolean coolIfHot(LivingEntity target, int instantCooldown, int ongoingTimesecs) {
        // -1 means no fortification.
        return coolIfHot(target, instantCooldown, ongoingTimesecs, -1);
    }

    public static final boolean warmIfCold(LivingEntity target, int instantWarmup, int ongoingTimesecs, int fortifyTimesecs) {
        return spiImpl().warmIfCold(target, instantWarmup, ongoingTimesecs, fortifyTimesecs);
    }

    /**
     * Same as the 4-argument version without fortification.
     */
    public static final boolean warmIfCold(LivingEntity target, int instantWarmup, int ongoingTimesecs) {
        // -1 means no fortification.
        return warmIfCold(target, instantWarmup, ongoingTimesecs, -1);
    }

    /**
     * Applies warming or cooling relief, as applicable, if temperature is
     * managed.
     *
     * @param from The source of the relief.
     * @param t_cap The API implementer. If NULL (the usual case) the from
     * item is used if it implements the API.
     * @param player The entity being affected.
     * @return True iff some temperature relief was applied.
     */
    public static final boolean applyTemperatureRelief(ItemStack from, @Nullable ITemperatureChangeable t_cap, Player player) {
        boolean applied = false;
        if (manageTemperature()) {
            // A caller-supplied capability takes priority over the item's own.
            if (t_cap == null && (from.m_41720_() instanceof ITemperatureChangeable)) {
                t_cap = (ITemperatureChangeable)from.m_41720_();
            }
            if (t_cap != null) {
                int modifier = t_cap.getTemperatureModifier(from);
                // Bonus temperature takes precedence over natural cooling. Natural cooling is
                // considered only when the stack has no bonus.
                if (t_cap.hasBonusTemperature(from)) {
                    int ongoingTimesecs = t_cap.getBonusTemperatureTimeLeftForApply(from, -1);
                    // Non-heated bonus stacks are treated as cooling. The same modifier is used as
                    // the instant amount in both directions.
                    if (t_cap.isHeated(from)) {
                        applied = warmIfCold(player, modifier, ongoingTimesecs);
                    } else {
                        applied = coolIfHot(player, modifier, ongoingTimesecs);
                    }
                } else if (t_cap.isNaturallyCooling(from)) {
                    int ongoingTimesecs = t_cap.getCoolDuration(from);
                    applied = coolIfHot(player, modifier, ongoingTimesecs);
                }
            }
        }
        return applied;
    }

    /**
     * Just calls applyTemperatureRelief(from, null, player).
     */
    public static final boolean applyTemperatureRelief(ItemStack from, @Nonnull Player player) {
        return applyTemperatureRelief(from, null, player);
    }

    public static final void removeTemperatureRelief(@Nonnull Player player) {
        // Plugins are told about cleared relief only while temperature is managed.
        if (manageTemperature()) {
            spiImpl().onClearTemperatureRelief(player);
        }
    }

    public static final boolean isFatigued(LivingEntity target) {
        return spiImpl().isFatigued(target);
    }

    public static final boolean isAtExtremeFatigue(LivingEntity target) {
        return spiImpl().isAtExtremeFatigue(target);
    }

    public static final boolean rejuvenateIfTired(LivingEntity target, boolean rested, int instantEnergy, int ongoingTimesecs) {
        // Both rejuvenate variants pass false for fromSugar. The amount's sign is not checked, so
        // a negative value drains energy.
        return spiImpl().setEnergy(target, instantEnergy, ongoingTimesecs, rested, false);
    }

    public static final boolean rejuvenateIfTired(LivingEntity target, int instantEnergy, int ongoingTimesecs) {
        return spiImpl().setEnergy(target, instantEnergy, ongoingTimesecs, false, false);
    }

    /**
     * Drains the given amount of energy from target, if supported.
     */
    public static final void weakenFromDehydration(LivingEntity target, int instantEnergyLoss) {
        // The amount is negated, so callers pass a positive loss: 4 becomes -4. -1 is passed as
        // the ongoing time.
        spiImpl().setEnergy(target, -instantEnergyLoss, -1, false, false);
    }

    public static final void addEnergizedEffects(Item food, int secs, int amplifier) {
        spiImpl().addEnergizedEffects(food, secs, amplifier);
    }


    public static final void wellfedTick(LivingEntity target, int effectTier) {
        spiImpl().wellfedTick(target, effectTier);
    }

    public static final void checkSnowySnowFreezing(LivingEntity target, boolean reset) {
        // Only acts when m_146888_() is positive. With reset the value becomes 0; otherwise it is
        // halved with integer rounding, so 7 becomes 3.
        if (target.m_146888_() > 0) {
            int t = target.m_146888_();
            if (reset) {
                t = 0;
            } else {
                t /= 2;
            }
            if (t > target.m_146891_()) {
                t = 0; //still past the freeze point after halving: clear it
            }
            target.m_146917_(t);
        }
    }

    /**
     * Get the wellness tipster for an item.
     *
     * @param examining The item in question.
     * @param target The current Entity looking at item, or null.
     *
     * @return The tipster, or an empty Optional (never null).
     */
    public static final Optional<ItemTipster> getWellnessTips(@Nullable LivingEntity target, ItemStack examining) {
        return spiImpl().getTipster(target, examining);
    }

    /**
     * Returns true on hard difficulty, on normal difficulty if target's health
     * is above 60% of max, on easy if above 85%; false otherwise.
     */
    public static final boolean isHardDifficultyScaled(LivingEntity target) {
        Level w = target.m_20193_();
        float health = target.m_21223_() / target.m_21233_();
        // Any value other than HARD, NORMAL or EASY falls through to false.
        switch (w.m_46791_()) {
        case HARD:
            return true;
        case NORMAL:
            // The tests are strict. A ratio of exactly 0.60 gives false on NORMAL, and exactly
            // 0.85 gives false on EASY.
            return (health > 0.60f);
        case EASY:
            return (health > 0.85f);
        case PEACEFUL:
        default:
            return false;
        }
    }

    public static final void noteItemConsumed(LivingEntity by, ItemStack consumed, INutritionSource nn) {
        NNHelper.noteItemConsumed(by, consumed, nn);
    }

    private WellnessHelper() { }
}

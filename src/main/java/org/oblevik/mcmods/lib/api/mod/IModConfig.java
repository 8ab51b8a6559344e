package org.oblevik.mcmods.lib.api.mod;

import javax.annotation.Nonnull;

import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.ForgeConfigSpec;

import org.oblevik.mcmods.lib.SharedGlue;

/**
 * Interface to be implemented by mod configuration sources.
 */
public interface IModConfig {
    String WHOLE_CHANGE = "_all_";
    String PIECE_CHANGE = "piecemeal";

    /** @return TRUE if config was "preloaded" */
    boolean isPreloaded();

    /** @return TRUE if configuration events are reported/tracked using Forge bus */
    default boolean useForgeTracking() { return true; }

    /** @return TRUE if config is loaded */
    boolean isLoaded();

    /** @return TRUE if expected config version does not match actual version */
    default boolean invalidVersion() { return false; }

    /** @return TRUE if given feature is enabled in this mod config */
    boolean isPresent(@Nonnull String feature_id);

    /** @return TRUE if given game activity (or other specific use) is allowed in this mod */
    boolean isAllowed(@Nonnull String activity_id, boolean default_value);

    /** @return TRUE if item and block tags have successfully loaded */
    @SuppressWarnings("BooleanMethodIsAlwaysInverted")
    default boolean tagsLoaded() { return SharedGlue.dataTagsLoaded(); }

    /**
     * If TRUE, indicates mod is past early registration phase of mod start up.
     *
     * <p>Controls "when" config settings may be consulted for starting up. Defaults to TRUE.</p>
     */
    @SuppressWarnings("BooleanMethodIsAlwaysInverted")
    default boolean isFullyStarted() { return true; }

    /**
     * If TRUE, indicates the app is in "debug mode" and should use relevant features
     * such as enhanced logging and non-production debug tools. If FALSE do the
     * opposite.
     */
    default boolean isDebugMode() { return false; }

    /** If TRUE, enable extra <em>but potentially more verbose</em> recipe options and support. */
    default boolean isSuperCompatibilityMode() { return false; }

    /** If TRUE, items should display documentation fields. */
    default boolean showDocumentationTooltips() { return true; }

    /**
     * If FALSE, disable loot tables enriched/modified by the mod. Assume this
     * is a global toggle e.g., used to turn off any/all enrichment performed.
     */
    default boolean allowLootTableEnrichment() { return true; }

    /** If FALSE, globally disable ore generation in this mod. */
    @SuppressWarnings("BooleanMethodIsAlwaysInverted")
    default boolean isOreGenerationEnabled() { return true; }

    /**
     * Supports reloading/binding when external agent (e.g., gameplay, dev, server admin)
     * changes the mod config.
     */
    @SuppressWarnings("unused")
    default void onChanged(String change_summary_fyi) { }

    /** @return connected/associated config specification */
    @Nonnull
    ForgeConfigSpec getSPEC();

    /** Common cross-access to config-valued {@link GameRules game rules}. */
    class Rulz {
        /**
         * Stays null until register() runs. hasLocksmithACL reads this key, so register() must run
         * before any level is asked.
         */
        public static GameRules.Key<GameRules.BooleanValue> LOCKSMITH_GAMERULE;

        public static final void register() {
            // Assigns the shared key for the allowOpLocksmith rule in the PLAYER category. Every
            // config's hasLocksmithACL reads this one key.
            LOCKSMITH_GAMERULE = GameRules.m_46189_("allowOpLocksmith", GameRules.Category.PLAYER, GameRules.BooleanValue.m_46250_(true));
        }
    }

    /**
     * If TRUE, the given level/dimension has the allowOpLocksmith game rule turned on.
     */
    default boolean hasLocksmithACL(@Nonnull Level zone) { return zone.m_46469_().m_46207_(Rulz.LOCKSMITH_GAMERULE); }
}

package org.oblevik.mcmods.lib.api.mod;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.random.RandomGenerator;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.crafting.CraftingHelper;
import net.minecraftforge.common.crafting.conditions.ICondition;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.ParallelDispatchEvent;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.server.ServerLifecycleHooks;

import org.apache.logging.log4j.Logger;
import org.oblevik.mcmods.lib.SharedGlue;
import org.oblevik.mcmods.lib.Strings;

/**
 * Interface to be implemented by mod runtime carriers.
 *
 * @see IModInfo
 */
public interface IModRuntime {
    /**
     * isEnabled answers this feature id through hasUI() instead of returning null.
     */
    String UI = "ui";

    /** Entry-point run before mod start up. */
    void beforeStartUp();

    /**
     * Called during early phase of mod start up.
     *
     * <p>Default implementation does nothing.</p>
     */
    default void earlyStartUp(ParallelDispatchEvent e) { }

    /**
     * Called during middle phase of mod start up.
     *
     * <p>Default implementation does nothing.</p>
     */
    default void midStartUp(ParallelDispatchEvent e) { }

    /**
     * Called during late phase of mod start up.
     *
     * <p>Default implementation does nothing.</p>
     */
    default void lateStartUp(ParallelDispatchEvent e) { }

    /**
     * Called when commands are registered.
     *
     * <p>Default implementation does nothing.</p>
     */
    default void commandsStartUp(RegisterCommandsEvent e) { }

    /**
     * Called after mod start up.
     */
    void afterStartUp();

    default void shutDown() { }

    /**
     * @return TRUE if mod has any client-only objects.
     */
    default boolean hasUI() { return false; }

    /**
     * @param feature_id feature to check; {@link #UI} is answered by {@link #hasUI()}
     * @return TRUE if given feature is enabled; NULL if implementation does not check this feature
     */
    @Nullable
    default Boolean isEnabled(String feature_id) { return UI.equals(feature_id)?hasUI():null; }

    /**
     * @return TRUE if this is a production environment, FALSE otherwise
     */
    default boolean isProduction() {
        // Read from the loader's environment, not from any mod config.
        return FMLEnvironment.production;
    }

    /**
     * Marks the mod as fully started. Default implementation does nothing.
     */
    default void setStartedFully() { }

    /** @return basic identifier for the mod */
    @Nonnull
    String getId();

    /** @return project standard "not so random" number generator */
    @Nonnull
    RandomGenerator getPRNG();

    /** @return the mod's logger */
    @Nonnull
    Logger getLog();

    /**
     * @param config_type the specifier indicating what config source to reference
     * @return a mod config implementation
     */
    @Nonnull
    <T extends IModConfig> T getConfig(ModConfig.Type config_type);

    /** @return access to SERVER configuration settings */
    default <T extends IModConfig> T getConfig() {
        // The no-argument form always means the SERVER config. T is inferred at the call site, so
        // a mismatched type fails with a ClassCastException in the caller.
        return getConfig(ModConfig.Type.SERVER);
    }

    /**
     * Determines if contents of a datapack json file should be skipped based on its
     * evaluated conditions.
     *
     * @param file_id identifier of the data resource to be loaded
     * @param file_contents the datapack file to check for skipping
     * @param situation condition check context; the empty context is used if NULL
     * @return TRUE if given json contents should be skipped
     */
    default boolean shouldSkipDatapackFile(ResourceLocation file_id, JsonObject file_contents, @Nullable ICondition.IContext situation) {
        // processConditions returns true when the conditions pass, so the result is negated: a
        // file is skipped only when they fail. A file without a "conditions" member is kept. A
        // null context falls back to the empty context, and file_id is not consulted.
        return !CraftingHelper.processConditions(file_contents, "conditions", (null!=situation?situation:ICondition.IContext.EMPTY));
    }

    /** @return preferred owned creative tab */
    @Nullable
    default CreativeModeTab getOwnedTab() { return null; }

    /**
     * Optional implementation defining preferred owned creative tab.
     */
    default void setOwnedTab(@Nonnull CreativeModeTab tab) { }

    /**
     * Reloads a specified mod config. Default implementation does nothing.
     *
     * @param which a config the mod package knows about
     * @param what SHOULD indicate why reload is being requested
     */
    default void reloadConfig(IModConfig which, String what) { }

    /**
     * If host mod has loot table tweaks, make them happen on given server.
     */
    @SuppressWarnings("unused")
    default void setupModdedLootTables(@Nonnull MinecraftServer server) { }

    /**
     * @return TRUE if the actor is a real, non-spectating player and the locksmith game rule
     * is on in the actor's level
     */
    default boolean isaMasterLocksmith(Player actor, @SuppressWarnings("unused") @Nullable String thing_id) {
        // The level check runs only for a real, non-spectating player, and it always uses the
        // SERVER config. thing_id is ignored here.
        return SharedGlue.isaRealNonSpectatingPlayer(actor) && (getConfig().hasLocksmithACL(actor.m_9236_()));
    }

    /**
     * Sends messages to the player; only done on the server side.
     */
    default void sendPlayerMessage(Player user, boolean is_feedback_strong, Component what_to_say) {
        // Messages go out only from the server side; on a client world this does nothing.
        // is_feedback_strong is ignored by default.
        if (SharedGlue.isaServerWorld(user)) user.m_213846_(what_to_say);
    } 
    default void sendPlayerMessage(Player user, boolean is_feedback_strong, String fmt, Object... args) {
        // Builds the component from fmt and args, then delegates so the same server-side check
        // applies.
        sendPlayerMessage(user, is_feedback_strong, Strings.translatable(fmt, args));
    } 
    default void sendPlayerMessage(Player user, @Nonnull List<net.minecraft.network.chat.Component> lines_to_say) {
        // An empty list sends nothing. Otherwise each line goes out as a separate message, in list
        // order.
        if (SharedGlue.isaServerWorld(user) && !lines_to_say.isEmpty()) 
            for (Component line : lines_to_say) user.m_213846_(line);
    } 

    /**
     * Thrown when trying to access objects relevant only to one side from code running
     * on the other side.
     */
    @SuppressWarnings("unused")
    class WrongSideException extends RuntimeException {
        public WrongSideException(String message) {
            super(message);
        }

        public WrongSideException(String message, Throwable cause) {
            super(message, cause);
        }
    }

    /** Call to supply an answer for the {@link #getRuntimeServer()} query. */
    @SuppressWarnings("unused")
    default void setRuntimeServer(MinecraftServer active_server) { }

    /** @return the current server, if any */
    @Nullable
    default MinecraftServer getRuntimeServer() {
        // By default this ignores setRuntimeServer and answers whatever Forge currently holds,
        // which is null when no server is running.
        return ServerLifecycleHooks.getCurrentServer();
    }

    /** Throws exception by default since only clients can have client-objects. */
    @Nullable
    default Player getClientPlayer() {
        // Only runtimes that hold client objects should override this and getClientWorld.
        // Otherwise both always throw.
        throw new WrongSideException("No client playr on "+getId());
    }

    /** Throws exception by default since only clients can have client-objects. */
    @Nullable
    default Level getClientWorld() {
        throw new WrongSideException("No client world on "+getId());
    }

    /**
     * Player access from a {@link net.minecraftforge.network.NetworkEvent.Context}.
     *
     * @throws WrongSideException if the {@code context} is not directed to the server
     */
    default Player getPlayer(NetworkEvent.Context context) {
        // Only packets travelling to the server carry a sender. Any other direction throws rather
        // than returning null.
        if (context.getDirection()==NetworkDirection.PLAY_TO_SERVER)
            return context.getSender();
        throw new WrongSideException("Tried to get player from a client-side on "+getId());
    }
}

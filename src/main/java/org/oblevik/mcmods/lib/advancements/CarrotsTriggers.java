/*
 * Registers this library's criterion triggers with the game and, depending on configuration, hooks
 * a listener that feeds game events into them. initTriggerSupport registers the trigger
 * singletons. initFinalize then runs StatPredicate's finalization and hands the listener to the
 * optional handler reference together with LibConfig's install setting. The listener turns
 * crafting, smelting, brewing, anvil, fishing and bucket events into CraftedItemTrigger checks. It
 * turns earned advancements into AdvancementTrigger and PlayerEarnedTrigger checks, and periodic
 * server ticks into stat, score and earned checks. getADM returns the server's advancement
 * manager, preferring the given player's own server.
 */
package org.oblevik.mcmods.lib.advancements;

import javax.annotation.Nullable;

import net.minecraft.advancements.CriteriaTriggers;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.ServerAdvancementManager;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.brewing.PlayerBrewedPotionEvent;
import net.minecraftforge.event.entity.player.AdvancementEvent;
import net.minecraftforge.event.entity.player.AnvilRepairEvent;
import net.minecraftforge.event.entity.player.FillBucketEvent;
import net.minecraftforge.event.entity.player.ItemFishedEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.LogicalSide;
import net.minecraftforge.server.ServerLifecycleHooks;

import org.oblevik.mcmods.lib.ItemStacks;
import org.oblevik.mcmods.lib.LibConfig;
import org.oblevik.mcmods.lib.SharedGlue;
import org.oblevik.mcmods.lib.impl.mod.OptionalEventHandlerRef;

public class CarrotsTriggers {

    /**
     * Initializes all supported trigger types regardless of how they are used.
     */
    public static final void initTriggerSupport() {
        // Each INSTANCE registered here is the same object its class's doApply fires.
        CriteriaTriggers.m_10595_(LootedItemTrigger.INSTANCE);
        CriteriaTriggers.m_10595_(CraftedItemTrigger.INSTANCE);
        CriteriaTriggers.m_10595_(AdvancementTrigger.INSTANCE);
        CriteriaTriggers.m_10595_(PlayerStatTrigger.INSTANCE);
        CriteriaTriggers.m_10595_(PlayerScoreTrigger.INSTANCE);
        CriteriaTriggers.m_10595_(HarvestedTrigger.INSTANCE);
        CriteriaTriggers.m_10595_(PlayerEarnedTrigger.INSTANCE);
    }

    /** Event handler instance whose hookup is dependent on configuration setting. */
    private static final OptionalEventHandlerRef<EventsListener> EVENTS_HANDLER = OptionalEventHandlerRef.of(EventsListener::new);

    /**
     * Protected constructor, since all members used from outside are static.
     */
    protected CarrotsTriggers() {}

    /**
     * Call from mod setup to light up advancement/trigger handling.
     */
    public static final void initFinalize() {
        StatPredicate.initFinalize();
        // EventsListener is created through the reference, and its hookup depends on
        // installAdvancementAutoTriggers.
        EVENTS_HANDLER.onConfigured(LibConfig::installAdvancementAutoTriggers);
    }

    public static final ServerAdvancementManager getADM() {
        // Reaches the running server through Forge's lifecycle hooks instead of through a player.
        return ServerLifecycleHooks.getCurrentServer().m_129889_();
    }

    public static final ServerAdvancementManager getADM(@Nullable Player player) {
        // A null or non-server player leaves adm null.
        ServerAdvancementManager adm = null;
        if (player instanceof ServerPlayer) {
            adm = ((ServerPlayer)player).f_8924_.m_129889_();
        }
        // A null manager from the player's server also falls back to the current server's manager.
        return adm != null ? adm : getADM();
    }

    /**
     * For ATs not already handled by getting triggerables deeper in the game. Even though some of this is hard-coded
     * we want them to optionally auto trigger so keeping the workflows similar is nice.
     */
    public static final class EventsListener {
        EventsListener() {}
        /**
         * LOWEST priority makes this run after listeners of higher priority on the same event.
         */
        @SubscribeEvent(priority= EventPriority.LOWEST)
        public void onItemCrafted(PlayerEvent.ItemCraftedEvent e) {
            // Every handler checks isaProgressAffectedPlayer before it casts the entity to
            // ServerPlayer.
            if (SharedGlue.isaProgressAffectedPlayer(e.getEntity())) {
                // Empty results are skipped, so only a real crafted stack reaches the trigger.
                if (!ItemStacks.isEmpty(e.getCrafting()))
                    CraftedItemTrigger.doApply((ServerPlayer)e.getEntity(), e.getCrafting());
            }
        }
        @SubscribeEvent(priority= EventPriority.LOWEST)
        public void onItemSmelted(PlayerEvent.ItemSmeltedEvent e) {
            if (SharedGlue.isaProgressAffectedPlayer(e.getEntity())) {
                if (!ItemStacks.isEmpty(e.getSmelting()))
                    CraftedItemTrigger.doApply((ServerPlayer)e.getEntity(), e.getSmelting());
            }
        }
        @SubscribeEvent(priority= EventPriority.LOWEST)
        public void onItemBrewed(PlayerBrewedPotionEvent e) {
            if (SharedGlue.isaProgressAffectedPlayer(e.getEntity())) {
                if (!ItemStacks.isEmpty(e.getStack()))
                    CraftedItemTrigger.doApply((ServerPlayer)e.getEntity(), e.getStack());
            }
        }
        @SubscribeEvent(priority= EventPriority.LOWEST)
        public void onItemRepaired(AnvilRepairEvent e) {
            final ItemStack output = e.getOutput();
            if (SharedGlue.isaProgressAffectedPlayer(e.getEntity()) && !ItemStacks.isEmpty(output)) {
                // Example: a diamond sword on the left and an enchanted book on the right giving a
                // diamond sword compares equal items, so nothing fires.
                final ItemStack input = e.getLeft(), material = e.getRight();
                // only counts when the anvil produced a different item, not a plain repair
                if (!ItemStacks.isEmpty(input) && !ItemStacks.isEmpty(material) && input.m_41720_()!=output.m_41720_())
                    CraftedItemTrigger.doApply((ServerPlayer)e.getEntity(), output);
            }
        }
        @SubscribeEvent(priority= EventPriority.LOWEST)
        public void onItemFished(ItemFishedEvent e) {
            if (SharedGlue.isaProgressAffectedPlayer(e.getEntity())) {
                // Each fished-up stack fires the trigger on its own, so a catch with three drops
                // runs three separate tests.
                for (ItemStack fishedUp: e.getDrops())
                    CraftedItemTrigger.doApply((ServerPlayer)e.getEntity(), fishedUp);
            }
        }
        @SubscribeEvent(priority= EventPriority.LOWEST)
        public void onBucketScooped(FillBucketEvent e) {
            if (SharedGlue.isaProgressAffectedPlayer(e.getEntity())) {
                ItemStack filledBucket = e.getFilledBucket();
                // Fires only for a non-empty filled bucket that does not equal the empty bucket it
                // came from.
                if (!ItemStacks.isEmpty(filledBucket) && !ItemStacks.areItemStacksEqual(e.getEmptyBucket(), filledBucket))
                    CraftedItemTrigger.doApply((ServerPlayer)e.getEntity(), filledBucket);
            }
        }
        /**
         * No priority is given, so this handler and the tick handler run at the default priority.
         */
        @SubscribeEvent
        public void onAdvancement(AdvancementEvent.AdvancementEarnEvent e) {
            if (SharedGlue.isaProgressAffectedPlayer(e.getEntity())) {
                ServerPlayer player = (ServerPlayer)e.getEntity();
                ResourceLocation advancement = e.getAdvancement().m_138327_();
                // The earned advancement's id feeds both triggers, and AdvancementTrigger further
                // requires the player's progress on it to be done.
                AdvancementTrigger.doApply(player, advancement);
                PlayerEarnedTrigger.doApply(player, advancement);
            }
        }
        @SubscribeEvent
        public void onPlayerTick(TickEvent.PlayerTickEvent e) {
            // A frequency of zero or below turns periodic checks off. Only the server-side END
            // phase for an affected player passes, so each player tick is handled once.
            long modulo; if ((modulo=LibConfig.tickScoreTriggersFrequency()) > 0 && e.phase== TickEvent.Phase.END && e.side== LogicalSide.SERVER && SharedGlue.isaProgressAffectedPlayer(e.player)) {
                final ServerPlayer player = (ServerPlayer)e.player;
                final long t = player.m_20193_().m_46467_();
                // Example: with a frequency of 20, a level time of 40 runs the checks and 41 skips
                // them. Players in the same level fire on the same ticks.
                if (t % modulo == 0) {
                    PlayerStatTrigger.doApply(player);
                    PlayerScoreTrigger.doApply(player);
                    PlayerEarnedTrigger.doApply(player);
                }
            }
        }
    }
}

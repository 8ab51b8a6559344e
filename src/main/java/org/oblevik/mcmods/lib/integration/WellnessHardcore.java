/*
 * Hardcore survival tweaks driven by Forge events: waking players lose food or receive hunger, and
 * dehydrated entities are weakened on a fixed tick interval. The handlers sit in EventsHandler,
 * which HANDLER builds from its constructor. onConfigured passes HANDLER a condition that combines
 * PvE mode, the wellness provider's hardcore flag and the config setting, and clearConfigured
 * passes the teardown on to it. Both handlers act only on server worlds that are not at a
 * lightweight difficulty.
 */
package org.oblevik.mcmods.lib.integration;

import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.player.PlayerWakeUpEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.oblevik.mcmods.lib.LibConfig;
import org.oblevik.mcmods.lib.Potions;
import org.oblevik.mcmods.lib.SharedGlue;
import org.oblevik.mcmods.lib.impl.mod.OptionalEventHandlerRef;

final class WellnessHardcore {

    /**
    * Reoccurring HARDCORE dehydration check period (game seconds ~= 5)
    */
    static final int _DEHYDRATION_CHECK_MODULO = (5 * SharedGlue.SECS_TO_TICKS_DURATION_MULTIPLIER());
    /**
     * Created from the EventsHandler constructor; its lifecycle is driven by onConfigured and
     * clearConfigured below.
     */
    private static final OptionalEventHandlerRef<EventsHandler> HANDLER = OptionalEventHandlerRef.of(EventsHandler::new);

    static final class EventsHandler {

        static final boolean checkMechanics(final LivingEntity target) {
            final Level zone = target.m_20193_();
            // Gate shared by both handlers: server world and not lightweight difficulty.
            return SharedGlue.isaServerWorld(zone) && !SharedGlue.isLightweightDifficulty(zone);
            }

        // On a wake-up that isn't a level update, players with food lose some of it;
        // players with little food get hunger instead
        @SubscribeEvent(priority= EventPriority.LOWEST)
        public void onPlayerWakeupDiminishFood(final PlayerWakeUpEvent e) {
            if (!checkMechanics(e.getEntity())) return;
            // Wake-ups that report a level update are skipped.
            if (e.updateLevel()) return;
            try {
                final int oneFoodLevel = SharedGlue.PLAYER_ONE_FOOD_LEVEL();
                // Runs only for the player who is waking.
                final Player player = e.getEntity();
                final FoodData stats = player.m_36324_();
                final int foodLevel = stats.m_38702_();
                if (foodLevel > oneFoodLevel) {
                    // Removes up to two food levels but never more than the player has, so food
                    // does not drop below zero.
                    final int hunger = Math.min(foodLevel, (2*oneFoodLevel));
                    stats.m_38707_(-hunger, 0.5f);
                    }
                else if ((player.m_20193_().m_46791_()==Difficulty.HARD) || !player.m_21023_(SharedGlue.Potion_hunger)) {
                    Potions.addPotionEffect(player, SharedGlue.Potion_hunger, (60), 1);
                    }
                }
            catch (final RuntimeException ex) {
                // ignore
                }
            }

        // Check dehydration every 5 seconds
        @SubscribeEvent(priority=EventPriority.LOWEST)
        public void onTickDehydrationCheck(LivingEvent.LivingTickEvent e) {
            final LivingEntity target = e.getEntity();
            if (!checkMechanics(target)) return;
            // The cheap checks come first, so the potion lookup runs only once per interval rather
            // than every tick.
            if (!SharedGlue.intervalElapsed(target, _DEHYDRATION_CHECK_MODULO)) return;
            if (target.m_5803_()) return;
            // Entities already at extreme fatigue are not weakened further.
            if (Potions.has(target, null, "dehydration") && !WellnessHelper.isAtExtremeFatigue(target))
                WellnessHelper.weakenFromDehydration(target, 1);
            }

        }// end of EventsHandler

    static final void onConfigured() {
        // The condition is a supplier, so it is read by HANDLER rather than worked out here.
        HANDLER.onConfigured(()->(WellnessHelper.PvE_ENABLED && !WellnessHelper._spiInstance.disableHardcoreTweaks() && LibConfig.hardcoreSurvivalMechanics()));
        }

    static final void clearConfigured() {
        HANDLER.clearConfigured();
        }

}

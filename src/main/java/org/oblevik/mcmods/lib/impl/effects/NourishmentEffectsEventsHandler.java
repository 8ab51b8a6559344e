/*
 * Forge event handlers that let nourishment effects protect an entity: they veto incoming potion
 * effects, cancel or zero matching damage, refuse sleep, set a floor on block-break speed and
 * scale healing. Each public method is bound to the event bus by its @SubscribeEvent annotation
 * and priority, and most of them check SharedGlue and Potions helpers before acting. The attack
 * and hurt handlers both route damage checks through onTHEDamagingEvent. The two well-fed handlers
 * work as a pair: the Applicable handler refuses weaker tiers, and the Added handler removes the
 * tier that was displaced. The only shared state is the static name lists, which are filled once
 * when the class loads.
 */
package org.oblevik.mcmods.lib.impl.effects;

import java.util.ArrayList;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHealEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.MobEffectEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.SleepingLocationCheckEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.oblevik.mcmods.lib.CarrotsLib;
import org.oblevik.mcmods.lib.Damage;
import org.oblevik.mcmods.lib.Potions;
import org.oblevik.mcmods.lib.SharedGlue;
import org.oblevik.mcmods.lib.integration.WellnessHelper;

/**
* Eventbus handler for the nourishment buffs and effects.
*/
@SuppressWarnings({"unused"/*dynamic multi-function*/})
public final class NourishmentEffectsEventsHandler
{
    // Exact damage-source names matched against ds.m_19385_() by isExhaustion and isDehydration;
    // the static block gives each list one entry, and any other name falls through to the fragment
    // checks in Damage.maybe.
    final static ArrayList<String> _EXHAUSTION_DAMAGE = new ArrayList<>(5); 
    final static ArrayList<String> _DEHYDRATION_DAMAGE = new ArrayList<>(5);
    static {
        _DEHYDRATION_DAMAGE.add("dehydrate");
        _EXHAUSTION_DAMAGE.add("overwork");
    }
    // Threshold compared with the player's m_36318_() value in onEnergizedCheckSleeping; an
    // energized player is refused sleep only once that value exceeds 50.
    private final static int _SLEEPING_t = 50;

    /**
    * True if the <b>effect</b> is marked by the fatiguing tags.
    */
    public static final boolean isFatiguing(final MobEffect effect) {
        // Either the FATIGUE tag or the separate fatiguing_illness tag is enough to count as
        // fatiguing.
        return (Potions.isIn(effect,null,Potions.Tags.FATIGUE) || Potions.isIn(effect,null,"fatiguing_illness"));
    }

    /**
    * True if the <b>ds</b> is known dehydration damage.
    */
    static final boolean isDehydration(final DamageSource ds)
    {
        final String ds_name = ds.m_19385_();
        // A source counts when its name is listed exactly, or when Damage.maybe matches one of the
        // two given fragments.
        return (_DEHYDRATION_DAMAGE.contains(ds_name) || Damage.maybe(ds,"dehydrat","thirst"));
    }

    /**
    * True if the <b>ds</b> is known exhaustion damage.
    */
    static final boolean isExhaustion(final DamageSource ds)
    {
        final String ds_name = ds.m_19385_();
        return (_EXHAUSTION_DAMAGE.contains(ds_name) || Damage.maybe(ds,"exhaust","tired"));
    }

    // Widens isDehydration(ds) for one entity: the source obtained from the entity's own
    // m_269291_().m_269064_() also counts, but only for a player whose m_38702_() value is above
    // zero and whom WellnessHelper reports as very thirsty.
    private final static boolean isDehydration(DamageSource ds, LivingEntity e) {
        if (isDehydration(ds)) {
            return true;
        }
        if (ds == e.m_269291_().m_269064_()) {
            // also counts for a player who still has food but is very thirsty
            if (e instanceof Player player) {
                if (player.m_36324_().m_38702_() > 0 && WellnessHelper.isVeryThirsty(player.m_20193_(),player,false)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean hasHydratingEffect(LivingEntity target) {
        return target.m_21023_(HydrateEffect.get())||target.m_21023_(DirtyHydrateEffect.get());
    }

    /**
    * Special cases prevent applying dehydrating potions to quenched, hydrated, well-watered people. Also, fatiguing effects
    * are denied to enduring or energized people.
    *
    * @see HydrateEffect
    * @see DirtyHydrateEffect
    * @see EnduranceEffect
    */
    @SubscribeEvent(priority=EventPriority.LOWEST)
    public void onMitigatedPotionApplied(final MobEffectEvent.Applicable e)
    {
        final LivingEntity target = e.getEntity();
        // Targets for which SharedGlue.hasPotionsInEffect is false are left alone. At LOWEST
        // priority this handler runs after the others on the same event, so a DENY it sets is the
        // final result.
        if (!SharedGlue.hasPotionsInEffect(target)) return;
        final MobEffect effect = e.getEffectInstance().m_19544_();
        // The thirst check and the fatigue check are independent, and both may set DENY without
        // conflict because the result is the same.
        if (hasHydratingEffect(target) && Potions.isIn(effect,null,Potions.Tags.THIRST)) {
            e.setResult(Event.Result.DENY);
        }
        if (target.m_21023_(EnduranceEffect.get()) || target.m_21023_(EnergizedEffect.get())) {
            if (isFatiguing(effect)) {
                e.setResult(Event.Result.DENY);
            }
        }
    }

    /**
    * Feed-level effects only allow one effect to be active at a time and then only the most powerful one. A lesser well-fed
    * effect is denied while a greater one is active. While well-fed or kelped, hunger effects are denied.
    *
    * @see WellFedEffect
    */
    @SubscribeEvent(priority=EventPriority.HIGHEST)
    public void onWellFedPotionApplied(final MobEffectEvent.Applicable e)
    {
        final LivingEntity target = e.getEntity();
        if (!SharedGlue.hasPotionsInEffect(target)) return;
        final MobEffect effect = e.getEffectInstance().m_19544_();
        final MobEffectInstance other = WellFedEffect.get(target);
        // With a tier 2 well-fed effect active, applying tier 1 is denied, while tier 2 or 3
        // passes and the Added handler then removes the older effect; reapplying the very same
        // effect skips the comparison.
        if (effect instanceof WellFedEffect) {
            if ((other != null) && (other.m_19544_()!=effect)) {
                final WellFedEffect current = (WellFedEffect)other.m_19544_();
                final WellFedEffect applied = (WellFedEffect)effect;
                if (applied.tier() < current.tier()) {
                    e.setResult(Event.Result.DENY);
                    return;
                }
            }
        }
        else if (other!=null || target.m_21023_(KelpedEffect.get())) {
            if (Potions.isIn(effect,MobEffects.f_19612_,Potions.Tags.HUNGER)) {
                e.setResult(Event.Result.DENY);
                return;
            }
        }
    }

    /**
    * When a well-fed effect is added, removes another well-fed effect of the same or lower tier.
    *
    * @see #onWellFedPotionApplied(MobEffectEvent.Applicable)
    */
    @SubscribeEvent(priority=EventPriority.HIGHEST)
    public void onWellFedPotionApplied(final MobEffectEvent.Added e)
    {
        final LivingEntity target = e.getEntity();
        final MobEffect effect = e.getEffectInstance().m_19544_();
        // Runs once a well-fed effect has been added. It removes at most one other well-fed effect
        // whose tier is at most the new one's, because the loop over m_21220_() stops at the first
        // match.
        if (effect instanceof WellFedEffect) {
            final int tier = ((WellFedEffect)effect).tier();
            MobEffectInstance lesserOther = null;
            for (MobEffectInstance current : target.m_21220_()) {
                if (current.m_19544_()==effect) continue;
                if (current.m_19544_() instanceof WellFedEffect) {
                    if (((WellFedEffect)current.m_19544_()).tier() <= tier) {
                        lesserOther = current; 
                        break;
                    }
                }
            }
            
            if (lesserOther!=null) {
                Potions.removePotionEffectUnconditionally(target,lesserOther.m_19544_());
            } 
        }
    }

    /*
    * Cancels dehydration damage while hydrated and exhaustion damage while enduring.
    */
    private boolean onTHEDamagingEvent(final LivingEvent e, final DamageSource ds)
    {
        boolean cancelled = false;
        final LivingEntity target = e.getEntity();
        // Work happens only on the server and only for targets with potions in effect. A hydrating
        // effect with dehydration damage, or Endurance with exhaustion damage, cancels the event.
        if (SharedGlue.isaServerWorld(target) && SharedGlue.hasPotionsInEffect(target))    // server side only
        {
            if (hasHydratingEffect(target) && isDehydration(ds,target)) {
                e.setCanceled(true);
            }
            if (target.m_21023_(EnduranceEffect.get()) && isExhaustion(ds)) {
                e.setCanceled(true);
            }
            // Reading isCanceled() means the result is also true when an earlier handler has
            // already cancelled the event.
            cancelled = e.isCanceled();
        }
        return cancelled;
    }

    @SubscribeEvent(priority=EventPriority.LOW)
    public void onEntityDamagedByTHE(final LivingAttackEvent e) 
    {
        // The attack stage shares its check with the hurt handler below, so either stage can stop
        // the damage.
        onTHEDamagingEvent(e,e.getSource());
    }

    @SubscribeEvent(priority=EventPriority.LOW)
    public void onEntityDamagedByTHE(final LivingHurtEvent e)
    {
        // When the shared check reports cancellation, the amount is zeroed as well, so the event
        // carries no damage value.
        if (onTHEDamagingEvent(e,e.getSource())) {
            e.setAmount(0f);
        }
    }

    @SubscribeEvent(priority=EventPriority.LOW)
    public void onEnergizedCheckSleeping(final SleepingLocationCheckEvent e)
    {
        final LivingEntity target = e.getEntity();
        final Player player = SharedGlue.getRealPlayerOrNull(target);
        final int level = Potions.getLevel(target,EnergizedEffect.get());
        // Sleep is refused for any energized target that is not a real player. A real player is
        // refused only once m_36318_() exceeds _SLEEPING_t (50), so a value of 50 or less still
        // allows sleep.
        if (level>0 && (player==null || player.m_36318_()>_SLEEPING_t)) {
            e.setResult(Event.Result.DENY);
            CarrotsLib.sendPlayerMessage(player,true,"nosleep.too.energized");
        }
    }

    @SubscribeEvent(priority=EventPriority.HIGH)
    public void onEnergizedCheckBlockBreakSpeed(final PlayerEvent.BreakSpeed e)
    {
        final Player target = SharedGlue.getRealPlayerOrNull(e.getEntity());
        if (target!=null) {            // only an issue for players in energized mode
            final MobEffect energized = EnergizedEffect.get();
            if (target.m_21023_(energized)) {
                // When the instance's m_19564_() is above zero, the floor is the full guessed
                // unnerfed speed; otherwise it is 85% of it. For example, a guess of 10 gives a
                // floor of 8.5, so a new speed of 6 is raised to 8.5, and speeds above the floor
                // are never lowered.
                final float modifier = (target.m_21124_(energized).m_19564_()>0)? 1.0f : 0.85f;
                final float speed_min = MuscleBoostedEffect.bestGuessedUnnerfedSpeed(target,e.getState())*modifier;
                if (e.getNewSpeed() < speed_min) {
                    e.setNewSpeed(speed_min);
                }
            }
        }
    }

    @SubscribeEvent
    public void onResilientHealing(final LivingHealEvent e)
    {
        final LivingEntity target = e.getEntity();
        if (SharedGlue.isaServerWorld(target)) {
            int level = Potions.getLevel(target, ResilienceEffect.get());
            if (level>0) {
                // Capping the level at 4 keeps the heal multiplier between 1.25 at level 1 and 2.0
                // at level 4 or above; a heal of 4 at level 2 becomes 4 × 1.5 = 6.
                if (level>4) level = 4;        // soft-cap
                e.setAmount(e.getAmount() * (1f+0.25f*level));
            }
        }
    }
}

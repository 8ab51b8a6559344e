package org.oblevik.mcmods.lib.api.combat;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.CriticalHitEvent;

/**
 * Interface supporting custom weapons with hooks into critical hits, attack
 * damage, deaths, drops and player hurt processing.
 */
public interface ISmartWeapon extends IWeaponry {

    /**
     * Hook for overriding the default (vanilla) crit modifier.
     * @param player the attacking player
     * @param weapon melee weapon that initiated attack
     * @param event the crit hit event instance (target, etc)
     * @return <b>false</b> (normal) or <b>true</b> if the regular crit
     * modifier was replaced
     */
    public default boolean getBaseCriticalHitModifier(Player player, ItemStack weapon, CriticalHitEvent event) { return false; }

    /**
     * Smart weapon specific protocol for melee damage modification.
     * @param mob the entity being struck
     * @param player the attacking player
     * @param defaultDamage base damage amount
     * @param weapon melee weapon that initiated attack
     * @return modified damage value; <code>defaultDamage</code> by default
     */
    public default float getSmartWeaponAttackDamage(Mob mob, Player player, float defaultDamage, ItemStack weapon) { return defaultDamage; }

    /**
     * Smart weapon specific hook called during death processing.
     * @param player the player
     * @param weapon the weapon
     * @param event death event with relevant info such as death source
     * @see #addSmartWeaponSpecialDeathDrops(Player, ItemStack, LivingDropsEvent)
     */
    public default void onDeathBySmartWeapon(Player player, ItemStack weapon, LivingDeathEvent event) {}

    /**
     * Smart weapon specific hook for adding special drops.
     * @param player the player
     * @param weapon the weapon
     * @param event drops event with the planned drops and info such
     * as death source
     */
    public default void addSmartWeaponSpecialDeathDrops(Player player, ItemStack weapon, LivingDropsEvent event) {}

    /**
     * Smart weapon specific hook called during a player's hurt processing.
     * @param player the player
     * @param weapon the weapon
     * @param event hurt event with info such as damage source
     */
    public default void onPlayerHurtSmartWeaponCheck(Player player, ItemStack weapon, LivingHurtEvent event) {}
}

/*
 * Acts as a static facade through which library code queries and drives ENV features, using
 * package-visible flags as shared state. Each init method calls initFinal first and then sets its
 * own subsystem flag, so repeat calls return early. initFoodManagement also validates the two food
 * indicator effects, but stores them only if ENABLED is already true. The manage getters mirror
 * ENABLED, and applyTemperatureRelief checks manageTemperature before resolving an item's
 * temperature capability and routing to warmIfCold or coolIfHot.
 */
package org.oblevik.mcmods.lib.integration;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.potion.Effect;
import net.minecraft.world.World;

import org.apache.commons.lang3.Validate;
import org.oblevik.mcmods.lib.Potions;
import org.oblevik.mcmods.lib.api.IDrink;
import org.oblevik.mcmods.lib.capability.ITemperatureChangeable;

/**
 * An abstraction API for access to ENV functionality from
 * within the library or other jw-mods.
 */
@ParametersAreNonnullByDefault
public final class ENVHelper {
    
    /**
     * These one-shot flags are each set true by their init method and never reset in this class,
     * so a repeated initialization is ignored.
     */
    static boolean INITED = false;
    static boolean INITED_FOODMGMT = false;
    static boolean INITED_LINING = false;
    static boolean INITED_PORTPAKS = false;
    /**
     * This master switch is read by isEnabled and by every manage getter. It starts false, and
     * this class never sets it, so package code must set it before initFoodManagement runs for the
     * effects to be kept.
     */
    static boolean ENABLED = false;
    
    /**
     * true if ENV integration is enabled, false otherwise.
     */
    public static final boolean isEnabled() { return ENABLED; }
    
    // ***** Food Management subsystem ******
    
    static Effect FOOD_WARMING = Potions.NO_EFFECT;
    /**
     * Both effects keep the empty placeholder unless initFoodManagement runs while ENABLED is
     * true.
     */
    static Effect FOOD_COOLING = Potions.NO_EFFECT;
    
    /**
     * One-time initialization call.
     */
    public static final void initFinal() {
        if (INITED) {
            return;
        }
        // The flag is set before any other work, so a second call returns at once.
        INITED = true;
    }
    
    /**
     * One-time initialization call to prepare the Food Management system for ENV.
     */
    public static final void initFoodManagement(@Nonnull Effect warming, @Nonnull Effect cooling) {
        initFinal();
        if (INITED_FOODMGMT) {
            return;
        }
        // The flag is set before validation, so if a Validate check throws, later calls return
        // early without retrying and the effects keep their defaults.
        INITED_FOODMGMT = true;
        Validate.isTrue(!Potions.isEmpty(warming), "Food warming indicator potion is required");
        Validate.isTrue(!Potions.isEmpty(cooling), "Food cooling indicator potion is required");
        // This is a reference comparison: passing the same Effect instance twice throws
        // IllegalArgumentException, while two distinct non-empty effects pass.
        Validate.isTrue((warming != cooling), "Temperature indicator potions MUST be different from each other");
        // When integration is off, the arguments are still validated but then discarded.
        if (ENABLED) {
            FOOD_WARMING = warming;
            FOOD_COOLING = cooling;
        }
    }
    
    /**
     * One-time initialization call to prepare the Armor Lining system for ENV.
     */
    public static final void initArmorLining() {
        initFinal();
        if (INITED_LINING) {
            return;
        }
        INITED_LINING = true;
    }
    
    /**
     * One-time initialization call to prepare the Portable Paks system for ENV.
     */
    public static final void initPortablePaks() {
        initFinal();
        if (INITED_PORTPAKS) {
            return;
        }
        INITED_PORTPAKS = true;
    }
    
    
    //<editor-fold desc="GETTERS">
    public static final boolean manageThirst() { 
        return ENABLED; 
    }

    public static final boolean manageWater() { 
        return ENABLED; 
    }
    
    public static final boolean manageTemperature() { 
        return ENABLED;
    }
    //</editor-fold>
    
    // ***** Daily Hydration and temperature control *****
    
    public static final boolean isThirsty(@Nullable World world, PlayerEntity player) {
    	boolean is = false;
        return is;
    }
        
    public static final boolean quenchThirst(PlayerEntity player, IDrink drink, ItemStack with) {
        // Reads the thirst, hydration and damage-chance values for this stack and player from the
        // drink, and returns the numeric overload's result.
        return quenchThirst(player, drink.getThirstQuenched(with), drink.getHydrationAdded(with), drink.getDamageChance(with, player));
    }
    
    public static final boolean quenchThirst(PlayerEntity player, float thirstAmount, float hydration, float impurityChance) {
    	boolean quenched = false;
        return quenched;
    }
    
    public static final void hydrateFor(int thirstAmount, PlayerEntity player) {
    }
    
    public static final boolean isPlayerAtExtremeTemperature(PlayerEntity player, boolean hot) {
        boolean is = false;
        return is;
    }
    
    public static final boolean coolIfHot(PlayerEntity player, int instantCooldown, int ongoingTimesecs, int fortifyTimesecs) {
        boolean cooled = false;
        return cooled;
    }
    
    public static final boolean coolIfHot(PlayerEntity player, int instantCooldown, int ongoingTimesecs) {
        // A fortify time of -1 is passed when the caller supplies none.
        return coolIfHot(player, instantCooldown, ongoingTimesecs, -1);
    }
    
    public static final boolean warmIfCold(PlayerEntity player, int instantWarmup, int ongoingTimesecs, int fortifyTimesecs) {
        boolean warmed = false;
        return warmed;
    }
    
    public static final boolean warmIfCold(PlayerEntity player, int instantWarmup, int ongoingTimesecs) {
        // As with coolIfHot, -1 stands in for the fortify time when the caller supplies none.
        return warmIfCold(player, instantWarmup, ongoingTimesecs, -1);
    }
    
    // Apply temperature cooldown or warming to player based on the item's
    // temperature capability (given or taken from the item itself).
    //
    // Returns true if temperature relief was applied.
    public static final boolean applyTemperatureRelief(ItemStack from, ITemperatureChangeable t_cap, @Nonnull PlayerEntity player) {
        boolean applied = false;
        if (manageTemperature()) { // only share temperature when ENV is providing temperature relief
            // With no capability given, the stack's item serves as the capability if it implements
            // ITemperatureChangeable; otherwise t_cap stays null and nothing is applied.
            if (t_cap == null && from.func_77973_b() instanceof ITemperatureChangeable) {
                t_cap = (ITemperatureChangeable)from.func_77973_b();
            }
            if (t_cap!= null && t_cap.hasBonusTemperature(from)) {
                // The remaining seconds become the ongoing time, and the modifier becomes the
                // instant warmup or cooldown amount.
                int ongoingTimesecs = t_cap.getBonusTemperatureTimeLeftForApply(from, -1);
                int modifier = t_cap.getTemperatureModifier(from);
                // A heated item warms a cold player and any other bonus item cools a hot one, so
                // each call drives only one direction.
                if (t_cap.isHeated(from)) {
                    applied = warmIfCold(player, modifier, ongoingTimesecs);
                } else { 
                	applied = coolIfHot(player, modifier, ongoingTimesecs); 
                }
            }
        }
        return applied;
    }
    
    public static final boolean applyTemperatureRelief(ItemStack from, @Nonnull PlayerEntity player) {
        // Passes a null capability so the item's own capability, if it has one, is used.
        return applyTemperatureRelief(from, null, player);
    }

    //<editor-fold desc="ctor">
    private ENVHelper() {
    }
    //</editor-fold>

}

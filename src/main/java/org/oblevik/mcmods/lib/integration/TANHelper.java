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

/**
 * Integration shim for thirst and temperature related features; the queries and
 * actions here are currently inactive and report nothing done.
 */
@ParametersAreNonnullByDefault
public final class TANHelper {
	
    /**
     * Each init flag makes its method run once; later calls return at once.
     */
    static boolean INITED = false;
    static boolean INITED_FOODMGMT = false;
    static boolean INITED_LINING = false;
    static boolean INITED_PORTPAKS = false;

    /**
     * Package-private so code in this package can switch it; food indicator potions are stored
     * only while it is true.
     */
    static boolean ENABLED = false;
    public static final boolean	isEnabled() { return ENABLED; }

    /**
     * These stay NO_POTION until initFoodManagement runs while ENABLED is true.
     */
    static Effect FOOD_WARMING = Potions.NO_POTION;
    static Effect FOOD_COOLING = Potions.NO_POTION;
    
    public static final void initFinal() {
        if (INITED) 
            return;
        INITED = true;
    }
    
    /**
     * Sets the food warming/cooling indicator potions (only stored when enabled). Both are
     * required and must differ from each other.
     */
    public static final void initFoodManagement(@Nonnull Effect warming, @Nonnull Effect cooling) {
        // Runs the general init first, so any feature init also marks the helper as initialized.
        initFinal();
        if (INITED_FOODMGMT)
            return;
        INITED_FOODMGMT = true;
        Validate.isTrue(!Potions.isEmpty(warming), "Food warming indicator potion is required");
        Validate.isTrue(!Potions.isEmpty(cooling), "Food cooling indicator potion is required");
        // Compared by identity, so two distinct Effect objects pass.
        Validate.isTrue(warming != cooling, "Temperature indicator potions MUST be different from each other");
        if (ENABLED) {
            FOOD_WARMING = warming;
            FOOD_COOLING = cooling;
        }
    }
    
    /**
     * Marks armor lining support as initialized; later calls do nothing.
     */
    public static final void initArmorLining() {
        initFinal();
        if (INITED_LINING)
            return;
        INITED_LINING = true;
    }
    
    /**
     * Marks portable pak support as initialized; later calls do nothing.
     */
    public static final void initPortablePaks() {
        initFinal();
        if (INITED_PORTPAKS)
            return;
        INITED_PORTPAKS = true;
    }
    
    /**
     * Always false: the player is never reported thirsty.
     */
    public static final boolean isThirsty(@Nullable World world, PlayerEntity player) {
    	boolean is = false;
        return is;
    }
    
    /**
     * For {@link IDrink} custom items.
     */
    public static final boolean quenchThirst(PlayerEntity player, IDrink drink, ItemStack with) {
        // The drink supplies all three values from the given stack.
        return quenchThirst(player, drink.getThirstQuenched(with), drink.getHydrationAdded(with), drink.getThirstTriggerChance(with));
    }

    public static final boolean quenchThirst(PlayerEntity player, int thirstAmount, float hydration, float impurityChance) {
    	boolean quenched = false;
        // Always false: nothing is quenched and no impurity roll is made.
        return quenched;
    }
    
    /**
     * Does nothing.
     */
    public static final void hydrateFor(int thirstAmount, PlayerEntity player) {
    }
    
    public static final boolean isPlayerAtExtremeTemperature(PlayerEntity player, boolean hot) {
    	boolean is = false;
        return is;
    }
    
    /**
     * Cools the player if too hot; returns <tt>true</tt> if anything was done.
     */
    public static final boolean coolIfHot(PlayerEntity player, int instantCooldown, int ongoingTimesecs, int fortifyTimesecs) {
    	boolean cooled = false;
        // Always false, whatever the arguments.
        return cooled;
    }
    
    /**
     * Same as the four-argument form with no fortify time.
     */
    public static final boolean coolIfHot(PlayerEntity player, int instantCooldown, int ongoingTimesecs) {
        // -1 stands for no fortify time.
        return coolIfHot(player, instantCooldown, ongoingTimesecs, -1);
    }

    /**
     * Warms the player if too cold; returns <tt>true</tt> if anything was done.
     */
    public static final boolean warmIfCold(PlayerEntity player, int instantWarmup, int ongoingTimesecs, int fortifyTimesecs) {
    	boolean warmed = false;
        return warmed;
    }
    
    /**
     * Same as the four-argument form with no fortify time.
     */
    public static final boolean warmIfCold(PlayerEntity player, int instantWarmup, int ongoingTimesecs) {
        return warmIfCold(player, instantWarmup, ongoingTimesecs, -1);
    }
    
    /**
     * Static helper only; no instances.
     */
    private TANHelper() { 
        
    }

}

/*
 * Holds static Tough As Nails integration state that a set of idempotent init methods fills in.
 * initFinal looks up the ice cube stack once and derives ENABLED from it; every feature init calls
 * initFinal first, so whichever runs first triggers the lookup. initFoodManagement also validates
 * the two indicator effects and keeps them only when integration is enabled.
 */
package org.oblevik.mcmods.lib.integration.toughasnails;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.potion.Effect;
import net.minecraft.world.World;

import org.apache.commons.lang3.Validate;
import org.oblevik.mcmods.lib.ModIntegration;
import org.oblevik.mcmods.lib.Potions;

/**
 * Helper for integrating with <b>Tough As Nails</b>. Integration is
 * only enabled when the mod is loaded and its ice cube item exists.
 */
@ParametersAreNonnullByDefault
public final class TANHelper {

    /** The Tough As Nails ice cube item; stays null unless the mod is loaded. */
    public static ItemStack ICE_CUBE = null;
    
    /**
     * Guard flags: INITED covers the shared mod lookup and each other flag one feature; once set
     * they are never cleared, so repeated init calls return early.
     */
    static boolean INITED = false;
    static boolean INITED_FOODMGMT = false;
    static boolean INITED_LINING = false;
    static boolean INITED_PORTPAKS = false;
    static boolean ENABLED = false;
    
    /**
     * Reads ENABLED, so it returns false before any init method has run and whenever Tough As
     * Nails is not loaded.
     */
    public static final boolean isEnabled() {
        return ENABLED;
    }
        
    /**
     * Both start as Potions.NO_POTION and are replaced only by initFoodManagement when integration
     * is enabled.
     */
    static Effect FOOD_WARMING = Potions.NO_POTION;
    static Effect FOOD_COOLING = Potions.NO_POTION;
    
    /**
     * Final set of ToughAsNails integration services.
     * 
     * Also called by every feature init method (portable paks/lining/etc).
     */
    public static final void initFinal() {
        // INITED is set before the lookup, so the mod check and item lookup run at most once.
        if (INITED) return;
        INITED = true;
        if (ModIntegration.TOUGH_AS_NAILS.isLoaded()) {
            ICE_CUBE = ModIntegration.TOUGH_AS_NAILS.itemstack("ice_cube");
            // ENABLED is the negated result of func_190926_b on the stack; when the mod is not
            // loaded this branch is skipped, so ENABLED stays false and ICE_CUBE stays null.
            ENABLED = !ICE_CUBE.func_190926_b();
        }
    }
    
    public static final void initFoodManagement(@Nonnull Effect warming, @Nonnull Effect cooling) {
        initFinal();
        if (INITED_FOODMGMT) return;
        INITED_FOODMGMT = true;
        // These checks run even when integration is disabled, and Validate.isTrue throws
        // IllegalArgumentException on failure; warming!=cooling compares references, so passing
        // the same Effect instance for both fails.
        Validate.isTrue(!Potions.isEmpty(warming), "Food warming indicator potion is required");
        Validate.isTrue(!Potions.isEmpty(cooling), "Food cooling indicator potion is required");
        Validate.isTrue(warming!=cooling, "Temperature indicator potions MUST be different from each other");
        // With the mod absent both fields keep Potions.NO_POTION.
        if (ENABLED) {
            FOOD_WARMING= warming; FOOD_COOLING = cooling;
        }
    }
    
    public static final void initArmorLining() {
        initFinal();
        if (INITED_LINING) return;
        INITED_LINING = true;
    }
    
    public static final void initPortablePaks() {
        initFinal();
        if (INITED_PORTPAKS) return;
        INITED_PORTPAKS = true;
    }
    
    //// CHECKING AND HELPING FEATURES
    // thirst and temperature hooks are currently stubs that report false
    public static final boolean isThirsty(@Nullable World world, PlayerEntity player) { 
        boolean is = false;
        return is;
    }

    public static final boolean quenchThirst(PlayerEntity player, int thirstAmount, float hydration, float impurityChance) {
        boolean quenched = false;
        return quenched;
    }

    // currently does nothing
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
        return coolIfHot(player,instantCooldown,ongoingTimesecs,-1);
    }
    public static final boolean warmIfCold(PlayerEntity player, int instantWarmup, int ongoingTimesecs, int fortifyTimesecs) {
        boolean warmed = false;
        return warmed;
    }
    public static final boolean warmIfCold(PlayerEntity player, int instantWarmup, int ongoingTimesecs) {
        return warmIfCold(player,instantWarmup,ongoingTimesecs,-1);
    }
    
    private TANHelper() { }
}

package org.oblevik.mcmods.lib.capability;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.oblevik.mcmods.lib.Instructions;
import org.oblevik.mcmods.lib.ItemStacks;
import org.oblevik.mcmods.lib.LibInfo;
import org.oblevik.mcmods.lib.SharedGlue;
import org.oblevik.mcmods.lib.Strings;
import org.oblevik.mcmods.lib.Tooltips;

/** Shared glue representing an item that is able to temporarily alter
 * the temperature of the player when worn, carried or consumed.
 * <p></p> 
 */
@ParametersAreNonnullByDefault
public interface ITemperatureChangeable {

    enum SupportedEffect { HEATING, COOLING, BOTH }

    enum UsedEffect {
        UNCHANGED, HEATED, COOLED;

        @Nonnull
        public static final UsedEffect fromString(@Nullable String s) {
            // Matching is exact and case-sensitive; null, "heated" or any other text yields
            // UNCHANGED.
            if (HEATED.name().equals(s)) return HEATED;
            if (COOLED.name().equals(s)) return COOLED;
            return UNCHANGED;
        }
    }

    enum Category {
        CONSUMED, 
        WORN, 
        CARRIED;
    }

    /** NBT flag marking the item to be heated when created. */
    public static final String NBT_CREATE_HOT = LibInfo.rstring("Heated");

    /** NBT flag marking the item to be cooled when created. */
    public static final String NBT_CREATE_COLD = LibInfo.rstring("Cooled");

    public static final String PROPERTY_TEMPERATURE = "temperature";
    public static final String PROPERTY_HEATED = "heated";
    public static final String PROPERTY_COOLED = "cooled";
    
    /**
     * Lives in the Instructions payload. It is set from getHeatDuration/getCoolDuration (seconds)
     * and lowered by one per update interval.
     */
    public static final String NBT_BONUS_TEMP_TIMELEFT = "BonusTempDuration";

    /**
     * Instructions-payload flag, separate from the create-time flags kept in the stack's own data.
     */
    public static final String NBT_HEATED_FLAG = "Heated";

    public static final String NBT_COOLED_FLAG = "Cooled";

    public static final int DEFAULT_HEATING_DURATION_SECS = 480;
    
    public static final int DEFAULT_COOLING_DURATION_SECS = 240;

    public static final int DEFAULT_ONGOING_DURATION_SECS = 60;
    
    /**
     * Get the delivery mechanism for this temperature changer.
     * @return mechanism, that is, whether consumed, worn or carried
     */
    Category getTemperatureDelivery();
    
    /** 
     * Size of the temperature bonus given by this item when active.
     */
    default int getTemperatureModifier(ItemStack backing) { return 0; }
    
    default boolean canPlayerHeat(ItemStack backing) { return false; }
    
    default boolean canPlayerChill(ItemStack backing) { return false; }
    
    /** 
     * How long this item will make its bearer hot.
     * @return duration in seconds
     */
    default int getHeatDuration(ItemStack backing) { return DEFAULT_HEATING_DURATION_SECS; }
    
    /**
     * @see #getHeatDuration
     * @return duration in seconds
     */
    default int getCoolDuration(ItemStack backing) { return DEFAULT_COOLING_DURATION_SECS; }
    
    /** 
     * Gets the time remaining for item bonus temperature, stored in the item's
     * instructions payload under {@link #NBT_BONUS_TEMP_TIMELEFT}.
     * 
     * @param backing -- in-world item to check
     * @return time left from bonus, or -1 if n/a
     */
    static int getItemBonusTemperatureTimeLeft(ItemStack backing) {
        // -1 means no Instructions payload or no stored timer. Zero or less counts as no bonus in
        // hasBonusTemperature.
        int ticks = -1;
        if (Instructions.present(backing))
            ticks = Instructions.getInteger(backing, NBT_BONUS_TEMP_TIMELEFT, -1);
        return ticks;
    }
    
    /** 
     * Gets the time remaining for item bonus temperature.
     * 
     * @see #getItemBonusTemperatureTimeLeft(ItemStack) 
     * @return time left from bonus, or -1 if n/a
     */
    default int getBonusTemperatureTimeLeft(ItemStack backing) {
        return getItemBonusTemperatureTimeLeft(backing);
    }

    /**
     * Time left in seconds for applying this item's bonus, never less than the given minimum.
     * 
     * @param defaultTimeLeftSecs -- minimum time to return; if <= 0 uses DEFAULT_ONGOING_DURATION_SECS
     * @return larger of the minimum and the bonus time left
     * @see #getBonusTemperatureTimeLeft(ItemStack) 
     */
    default int getBonusTemperatureTimeLeftForApply(ItemStack backing, int defaultTimeLeftSecs) {
        // The result is always positive. Example: min 0 with 100 left gives max(60,100)=100; min
        // 30 with none (-1) gives 30.
        if (defaultTimeLeftSecs <= 0) defaultTimeLeftSecs = DEFAULT_ONGOING_DURATION_SECS;
        return Math.max(defaultTimeLeftSecs, getBonusTemperatureTimeLeft(backing));
    }
    
    /** Is there any bonus left in item? */
    default boolean hasBonusTemperature(ItemStack backing) {
        return (getBonusTemperatureTimeLeft(backing) > 0);
    }
    
    /** Item is heated and has bonus time left? */
    static boolean isHeatedItem(ItemStack backing) {
        // Reads the stored timer directly, ignoring any override of getBonusTemperatureTimeLeft.
        // isHeated goes through the override instead.
        boolean heated = Instructions.getFlag(backing, NBT_HEATED_FLAG);
        return ( heated && ITemperatureChangeable.getItemBonusTemperatureTimeLeft(backing) > 0 );
    }
    
    /** Item is now heated, for items that expire? */
    default boolean isHeated(ItemStack backing) {
        boolean heated = Instructions.getFlag(backing, NBT_HEATED_FLAG);
        return ( heated && hasBonusTemperature(backing) );
    }
    
    default boolean shouldBeHeated(ItemStack stack) {
        // The create-time flag is in the stack's own data, not the Instructions payload; a stack
        // without data gives false.
        if (!stack.m_41782_()) return false;
        return stack.m_41783_().m_128471_(NBT_CREATE_HOT);
    }

    /** Item is cooled and has bonus time left? */
    static boolean isCooledItem(ItemStack backing) {
        boolean cooled = Instructions.getFlag(backing, NBT_COOLED_FLAG);
        return ( cooled && getItemBonusTemperatureTimeLeft(backing) > 0 );
    }
    
    /** Item is now cooled, for items that expire? */
    default boolean isCooled(ItemStack backing) {
        boolean cooled = Instructions.getFlag(backing, NBT_COOLED_FLAG);
        return ( cooled && hasBonusTemperature(backing) );
    }

    default boolean shouldBeCooled(ItemStack stack) {
        if (!stack.m_41782_()) return false;
        return stack.m_41783_().m_128471_(NBT_CREATE_COLD);
    }

    /** 
     * Item generates its own cooling?
     * @return true if item applies/generates it own cold
     */
    default boolean isNaturallyCooling(ItemStack backing) {
        return false;
    }

    /**
     * Clears consumed bonus temperature flag and removes further tick handling.
     */
    default void clearBonusTemperature(ItemStack backing) {
        // A missing payload makes this a no-op. The payload itself is removed only when m_128456_
        // holds, so other instructions survive.
        CompoundTag instr = Instructions.get(backing);
        if (instr!=null) {
            instr.m_128473_(NBT_BONUS_TEMP_TIMELEFT);
            instr.m_128473_(NBT_COOLED_FLAG);
            instr.m_128473_(NBT_HEATED_FLAG);
            if (instr.m_128456_()) Instructions.remove(backing);
        }
    }
    
    /**
     * Percentage of the full heat or cool duration this item has left.
     *
     * @return percentage left from bonus, or -1 if n/a
     */
    default int getPercentageBonusTemperatureLeft(ItemStack backing) {
        int percent_left = -1;
        int n = getBonusTemperatureTimeLeft(backing);
        if (n > 0) {
            boolean heated = Instructions.getFlag(backing, NBT_HEATED_FLAG);
            // Anything not flagged heated is measured against the cool duration. Example: 120 left
            // of a 480 heat gives 0.25, so 25.0 goes to m_14167_.
            float f = n / (heated ? (float) getHeatDuration(backing) : getCoolDuration(backing));
            percent_left = Mth.m_14167_(f * 100.0F);
        }
        return percent_left;
    }

    /**
     * Marks the item as heated for its full heat duration, replacing any cooled state.
     * 
     * @return true if the item was updated
     */
    default boolean setHeated(ItemStack backing) {
        boolean changed = false;
        // Acts only when m_41720_ is this very instance; otherwise it returns false and leaves the
        // stack untouched.
        if (backing.m_41720_() == this) {
            CompoundTag instr = Instructions.createshell(backing);
            // Dropping the opposite flag keeps heated and cooled exclusive. The timer restarts at
            // the full duration even if some time was left.
            instr.m_128473_(NBT_COOLED_FLAG);
            instr.m_128405_(NBT_BONUS_TEMP_TIMELEFT, getHeatDuration(backing));
            instr.m_128379_(NBT_HEATED_FLAG, true);
            changed = true;
        }
        return changed;
    }
    
    default boolean setCooled(ItemStack backing) {
        boolean changed = false;
        if (backing.m_41720_() == this) {
            CompoundTag instr = Instructions.createshell(backing);
            instr.m_128473_(NBT_HEATED_FLAG);
            instr.m_128405_(NBT_BONUS_TEMP_TIMELEFT, getCoolDuration(backing));
            instr.m_128379_(NBT_COOLED_FLAG, true);
            changed = true;
        }
        return changed;
    }

    /**
     * Shared output for temperature changer.
     * <p></p> 
     * @param effect -- effect to mark on the output
     * @param original -- original item to copy a single output from
     */
    default ItemStack asOutput(UsedEffect effect, ItemStack original) {
        // UNCHANGED adds no data. COOLED sets the create-cold flag and HEATED the create-hot flag,
        // which onCreateCheckBonusTemperature later reads and removes.
        ItemStack output = ItemStacks.copy1(original);
        if (!UsedEffect.UNCHANGED.equals(effect)) {
            CompoundTag data = ItemStacks.getOrCreateData(output);
            data.m_128379_((UsedEffect.COOLED.equals(effect) ? NBT_CREATE_COLD : NBT_CREATE_HOT), true);
        }
        return output;
    }
    
    /**
     * Lower the timer for the time this item bonus is in effect so the item can
     * burn out; clears the bonus once the timer runs out.
     * 
     * @see #clearBonusTemperature(ItemStack) 
     * @return true if the item's bonus was updated
     */
    default boolean tickDownBonusTemperature(ItemStack backing, int ticks) {
        boolean changed = false;
        if (backing.m_41720_() == this) {
            if (hasBonusTemperature(backing)) {
                CompoundTag instr = Instructions.get(backing);
                // Example: 5 left with ticks 1 writes 4. With 1 left, the result 0 clears the
                // timer and both flags. Either way the result is true.
                int bonusLeft = instr.m_128451_(NBT_BONUS_TEMP_TIMELEFT) - ticks;
                if (bonusLeft > 0)
                    instr.m_128405_(NBT_BONUS_TEMP_TIMELEFT, bonusLeft);
                else
                    clearBonusTemperature(backing);
                changed = true;
            }
        }
        return changed;
    }
    
    /**
     * Each interval equals the seconds-to-ticks multiplier, so one tick-down of 1 removes one
     * second of bonus.
     */
    public static final int DEFAULT_TEMPERATURE_UPDATE_MODULO = SharedGlue.SECS_TO_TICKS_DURATION_MULTIPLIER();
    
    /**
     * Standard tick handler for a temperature changing item held by a player on the server.
     * Ticks down the bonus once per update interval and refreshes the player's HUD when it runs out.
     *
     * @return true if the bonus ran out during this update
     * @see #tickDownBonusTemperature(ItemStack, int)
     */
    default boolean onUpdateTickBonusTemperature(ItemStack backing, Level world, Entity holder, int slotindex, boolean holding) {
        boolean flipped = false;
        if (SharedGlue.isaServerWorld(world) && SharedGlue.isaPlayer(holder) && Instructions.present(backing)) {
            Player player = (Player)holder;
            // Returns before the interval check, so no time is deducted on these updates.
            if (holding && player.m_6117_() && player.m_21212_()>0) {  // might be in mid consumption-charge
                return false;
            }
            // A negative slotindex counts as affecting the player, the same as holding.
            if ((holding || slotindex<0 || SharedGlue.isAffectingPlayer(backing,player,slotindex)) && SharedGlue.intervalElapsed(player,DEFAULT_TEMPERATURE_UPDATE_MODULO)) {
                // Flips only on the update that drains the last of the bonus, so the HUD refresh
                // is sent once.
                if (tickDownBonusTemperature(backing,1) && !hasBonusTemperature(backing)) {
                    SharedGlue.refreshPlayerHUD(player);
                    flipped = true;
                }
            }
        }
        return flipped;
    }
    
    /**
     * Adds a heated or cooled tooltip line: with time left when a bonus is active,
     * otherwise when the item is marked to be created heated or cooled.
     */
    default void addBonusTemperatureInformation(ItemStack backing, Level world, List<Component> tooltips) {
        if (hasBonusTemperature(backing)) {
            int percent_left = getPercentageBonusTemperatureLeft(backing);
            int sec = getBonusTemperatureTimeLeft(backing);
            String timeLeft = " < " + Tooltips.getTimeLeftSuffixFromSecs(sec);
            boolean heated = Instructions.getFlag(backing, NBT_HEATED_FLAG);
            MutableComponent tip = Strings.translatable(Strings.tooltipKey("itemsuffix." + ( heated ? "heated" : "cooled" )));
            // Above 10 percent uses red for heat or aqua for cold; at 10 percent or less both show
            // blue.
            if (percent_left > 10) {
                tip.m_130944_(new ChatFormatting[]{ChatFormatting.BOLD,heated?ChatFormatting.DARK_RED:ChatFormatting.AQUA});
            } else {
                tip.m_130944_(new ChatFormatting[]{ChatFormatting.BOLD,ChatFormatting.BLUE});
            }
            MutableComponent end = Strings.text(timeLeft).m_130940_(ChatFormatting.DARK_GRAY);
            end.m_6270_(end.m_7383_().m_131136_(false));
            tip.m_7220_(end);
            tooltips.add(tip);
        } else if (backing.m_41782_()) {
            ChatFormatting emphasis = null;
            boolean heated = false;
            CompoundTag data = backing.m_41783_();
            // Hot is checked first, so a stack carrying both create flags shows as heated.
            if (data.m_128441_(NBT_CREATE_HOT)) {
                emphasis = ChatFormatting.DARK_RED;
                heated = true;
            } else if (data.m_128441_(NBT_CREATE_COLD)) {
                emphasis = ChatFormatting.AQUA; 
            }
            if (emphasis != null) {
                MutableComponent tip = Strings.translatable(Strings.tooltipKey("itemsuffix." + ( heated ? "heated" : "cooled" )));
                tip.m_130944_(new ChatFormatting[]{ChatFormatting.BOLD,emphasis});
                tooltips.add(tip);
            }
        }
    }

    /**
     * <i>For use during item creation to check if started as heated or cooled.</i><br/>
     * Reads and removes the create-time flags from the item's data.
     * <p>
     * @return HEATED or COOLED when flagged, otherwise UNCHANGED
     */
    default UsedEffect onCreateCheckBonusTemperature(ItemStack backing) {
        UsedEffect how = UsedEffect.UNCHANGED;
        if (ItemStacks.hasNonEmptyData(backing)) {
            CompoundTag data = ItemStacks.getData(backing);
            // A flag is removed whenever present, even with a false value, so a creator never
            // re-applies it.
            if (data.m_128441_(NBT_CREATE_HOT)) {
                if (data.m_128471_(NBT_CREATE_HOT))
                    how = UsedEffect.HEATED;
                data.m_128473_(NBT_CREATE_HOT);  //once applied by a creator, we don't want to re-apply
            }
            if (data.m_128441_(NBT_CREATE_COLD)) {
                // Hot wins when both flags are true.
                if (how == UsedEffect.UNCHANGED && data.m_128471_(NBT_CREATE_COLD))
                    how = UsedEffect.COOLED;
                data.m_128473_(NBT_CREATE_COLD);
            }
            ItemStacks.normalizeData(backing);
        }
        return how;
    }
}

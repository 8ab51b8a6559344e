package org.oblevik.mcmods.lib.impl.item;

import java.util.function.BooleanSupplier;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.tags.TagKey;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.oblevik.mcmods.lib.ItemStacks;
import org.oblevik.mcmods.lib.RID;
import org.oblevik.mcmods.lib.SharedGlue;
import org.oblevik.mcmods.lib.api.SpoilageUse;
import org.oblevik.mcmods.lib.api.farm.ICompostable;

/**
 * Used as (at least) the base of all consumables.
 */
public class FoodItemBase extends ItemBase implements ICompostable {

    //
    // IMPL
    //

    /**
     * Initialize a new item properties builder placed in the food tab. 
     */
    public static @Nonnull Properties foodproperties(@Nullable Properties props) {
        // The food tab is applied only if the builder has no other tabs yet.
        return defaultproperties(props, CreativeModeTabs.f_256839_);
    }

    public static @Nonnull Properties foodproperties(@Nullable Properties props, int hp, float healz, boolean meat) {
        // hp, healz and meat go to ItemSupport.foodFrom, and the built food replaces any food
        // already on the builder.
        return foodproperties(props).m_41489_(ItemSupport.foodFrom(hp, healz, meat).m_38767_());
    }

    public static @Nonnull Properties foodproperties(@Nullable Properties props, int hp, float healz) {
        return foodproperties(props,hp,healz,false);
    }

    /**
     * Construct base consumable item; non-specific food value unless overridden.
     */
    protected FoodItemBase(String gid, String oid, @Nullable BooleanSupplier hide, @Nullable Properties props) {
        // A null props becomes a real builder here, so ItemBase's other-tabs check runs on it.
        super(gid, oid, hide, defaultproperties(props,null));
    }
    
    protected FoodItemBase(String oid, @Nullable BooleanSupplier hide, @Nullable Properties props) {
        this("", oid, hide, props);
    }
    
    protected FoodItemBase(String gid, String oid, int healingPoints, float healing, boolean meat, @Nullable BooleanSupplier hide) {
        this(gid, oid, hide, foodproperties(null,healingPoints,healing,meat));
    }

    protected FoodItemBase(String oid, int healingPoints, float healing, boolean meat, @Nullable BooleanSupplier hide) {
        this("", oid, healingPoints, healing, meat, hide);
    }

    public FoodItemBase(String oid, int healingPoints, float healing) {
        this("", oid, healingPoints, healing, false, null);
    }
    
    public FoodItemBase(String gid, String oid, int healingPoints, float healing) {
        this(gid, oid, healingPoints, healing, false, null);
    }

    // -----------------------------------------------------------------------------------
    // Main and helpful (com)public functions
    // -----------------------------------------------------------------------------------

    /**
     * Food properties of the stack without a specific eater.
     */
    public final FoodProperties getFoodProperties(ItemStack v) {
        // The cast picks the LivingEntity overload and passes no eater.
        return getFoodProperties(v, (LivingEntity)null);
    }

    /**
     * Marks this food as edible even when the eater is not hungry.
     */
    public final <T extends FoodItemBase> T setAlwaysEdible() {
        // The cast is unchecked, so a wrong T fails with ClassCastException at the call site.
        return (T) ItemSupport.setAlwaysEdible(this);
    }

    /** 
     * Override to let a held stack be consumed instantly; false by default.
     */
    protected boolean isInstaConsume(ItemStack heldStack) {
        return false;
    }
    
    /**
     * True if this item's food can be eaten even when not hungry.
     */
    protected boolean isConsumableAlways() {
        // A temporary stack of this item is built only to read its properties. Missing properties
        // mean "not always edible".
        FoodProperties f = getFoodProperties(new ItemStack(this));
        return f!=null ? f.m_38747_() : false;
    }

    /**
     * @return 0 for uses that affect spoil chance; otherwise 1.
     */
    public float getSpoilageModifier(ItemStack v, @Nullable SpoilageUse forWhat) {
        // If forWhat affects chance, the modifier is 0 and getUseHealAmount(v, 6) gives 0. A null
        // or other use leaves the value at 1x.
        return forWhat!=null && forWhat.affectsChance() ? (0F) : (1F);
    }

    /**
     * @return Nominal base healing points for item (same as FoodAmount). 
     */
    public int getHealAmount(ItemStack v) {
        FoodProperties f = getFoodProperties(v);
        return f!=null ? f.m_38744_() : 0;
    }

    public int getUseHealAmount(ItemStack v, int nominal) {
        // The nominal points are scaled by the HEAL modifier and then converted back to an int.
        return Mth.m_14143_(nominal*getSpoilageModifier(v,SpoilageUse.HEAL));
    }

    /**
     * @return Nominal base saturation modifier of the item.
     */
    public float getSaturationModifier(ItemStack v) {
        FoodProperties f = getFoodProperties(v);
        return f!=null ? f.m_38745_() : 0F;
    }

    public float getUseSaturationModifier(ItemStack v, float nominalModifier) {
        return nominalModifier * getSpoilageModifier(v, SpoilageUse.SATURATION);
    }

    // -----------------------------------------------------------------------------------
    // General helper glue
    // -----------------------------------------------------------------------------------

    /**
     * For survival players: returns the container if the stack is used up,
     * otherwise gives the container to the player.
     * 
     * @param remaining Current stack-in-hand.
     * @param actor Player who used the stack.
     * @param replacement Empty container or remains.
     * @return The replacement if the stack is used up (survival only);
     *         otherwise the remaining stack.
     */
    public final static ItemStack returnOrDropContainer(ItemStack  remaining, Player actor, @Nonnull ItemStack replacement) {
        // Players not in survival keep their stack as it is and receive no replacement.
        if (SharedGlue.getPlayerInSurvival(actor)) {
            if (ItemStacks.isEmpty(remaining)) {
                return replacement;
            }
            // Items are still left in hand, so the replacement goes to the player and not into the
            // hand.
            SharedGlue.giveStrictItemToPlayer(actor, replacement);
        }
        return remaining;
    }
    
    /**
     * Returns the stack's item if it is edible and not in the deny list;
     * otherwise null.
     */
    public final static @Nullable Item toFood(@Nonnull ItemStack item, @Nullable LivingEntity owner, @Nullable TagKey<Item> no) {
        Item result = null;
        if (!ItemStacks.isEmpty(item)) {
            Item v = item.m_41720_();
            // Both the stack check and non-null food properties for this owner are required. The
            // owner may be null.
            if (item.m_41614_() && v.getFoodProperties(item, owner) != null) {
                result = v;
            }
            // The deny tag is checked only once the item has passed as edible.
            if (result!=null && no!=null && RID.isIn(result,no)) {
                result = null;
            }
        }
        return result;
    }

    public final static @Nullable Item toFood(@Nonnull ItemStack item, @Nullable TagKey<Item> no) {
        return toFood(item, null, no);
    }

    //
    // COMMON HELPER CODE
    // -----------------------------------------------------------------------------------

    public final static float getExhaustionLevel(@Nullable FoodData fs) {
        return fs!=null ? fs.f_38698_ : 0F;
    }

    public final static void setExhaustionLevel(@Nullable FoodData fs, float newLevel) {
        if (fs!=null) {
            // The field is written directly, and no bound is applied here.
            fs.f_38698_ = newLevel;
        }
    }

    public final static void zeroExhaustion(@Nonnull Player p) {
        // A null player is tolerated despite @Nonnull. Nothing happens.
        if (p!=null) {
            FoodData fs = p.m_36324_();
            // Only positive exhaustion is cancelled. Zero or negative levels stay as they are.
            if (fs.f_38698_>0F) {
                fs.m_38703_(-fs.f_38698_);
            }
        }
    }

    public final static void setSaturationLevel(FoodData fs, float newLevel) {
        if (fs!=null) {
            fs.f_38697_ = newLevel;
        }
    }

    public final static void setStats(FoodData food, int hp, float satuation) {
        if (food!=null) {
            // Saturation is written directly before hp is applied.
            food.f_38697_ = satuation;
            food.m_38705_(hp);
        }
    }

}

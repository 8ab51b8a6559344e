package org.oblevik.mcmods.lib.impl;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.tags.TagKey;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.oblevik.mcmods.lib.ItemStacks;
import org.oblevik.mcmods.lib.RID;
import org.oblevik.mcmods.lib.SharedGlue;
import org.oblevik.mcmods.lib.api.farm.ICompostable;

/**
 * Base class for items that are edible and functions to assist in finishing food as it's
 * being consumed and when it is spoiling.
 */
@SuppressWarnings({" ", " ", " ", "SpellCheckingInspection"})
public class FoodItemBase extends ItemBase implements ICompostable {

    // Keys passed as the application argument to getSpoilageModifier. Only _USE_HEAL and
    // _USE_SATURATION are used in this class.
    public static final String _USE_ANY_USE = "_ALL_";
    public static final String _USE_NUTRITION = "calories";
    public static final String _USE_HEAL = "heal_amount";
    public static final String _USE_SATURATION = "calories_burnspeed";
    public static final String _USE_BADD_EFFECTS = "badd_effects";
    public static final String _USE_GOOD_EFFECTS = "good_effects";

    @Nonnull
    public static Item.Properties foodproperties(@Nullable Item.Properties ip, boolean hidden) {
        // A supplied ip is returned as is and hidden is ignored. Only new properties get the food
        // tab, or no tab when hidden.
        return ip != null ? ip : new Item.Properties().m_41491_(hidden ? null : SharedGlue.CreativeTabs_food);
    }

    @Nonnull
    public static Item.Properties foodproperties(@Nullable Item.Properties ip, int foodPoints, float saturationFactor, boolean isWolfFood, boolean hidden) {
        // The food values are written into a caller-supplied ip as well.
        return foodproperties(ip, hidden).m_41489_(ItemSupport.foodFrom(foodPoints,saturationFactor,isWolfFood).m_38767_());
    }

    @Nonnull
    public static Item.Properties foodproperties(@Nullable Item.Properties ip, int foodPoints, float saturationFactor) {
        return foodproperties(ip,foodPoints,saturationFactor,false,false);
    }


    /**
     * Creates an {@code ItemBase} that has defined food rating. This default assumes food data
     * consists of fixed nutrition and fixed saturation values.
     */
    protected FoodItemBase(String gid, String oid, boolean hidden, Item.Properties ip) {
        // A null ip gets properties with no tab, so ItemBase adds no misc tab either. Listing is
        // then governed only by _hidden.
        super(gid, oid, hidden, foodproperties(ip,true));
    }

    @SuppressWarnings("unused")
    protected FoodItemBase(String oid, boolean hidden, Item.Properties ip) {
        this("", oid, hidden, ip);
    }

    protected FoodItemBase(String gid, String oid, int foodPoints, float saturationFactor, boolean isWolfFood, boolean hidden) {
        this(gid,oid, hidden, foodproperties(null,foodPoints,saturationFactor,isWolfFood,hidden));
    }

    @SuppressWarnings("unused")
    protected FoodItemBase(String oid, int foodPoints, float saturationFactor, boolean isWolfFood, boolean hidden) {
        this("", oid, foodPoints, saturationFactor, isWolfFood, hidden);
    }

    public FoodItemBase(String oid, int foodPoints, float saturationFactor) {
        this("", oid, foodPoints, saturationFactor,false,false);
    }

    public FoodItemBase(String gid, String oid, int foodPoints, float saturationFactor) {
        this(gid, oid, foodPoints, saturationFactor, false, false);
    }

    public final FoodProperties getFoodProperties(ItemStack consumed) {
        return getFoodProperties(consumed,(LivingEntity)null);
    }

    public final <T extends FoodItemBase> T setAlwaysEdible() {
        // Unchecked cast: the type chosen by the caller is not verified and fails at the call site
        // on a mismatch.
        return (T) ItemSupport.setAlwaysEdible(this);
    }


    /**
     * Override to signal that this stack consumes immediately upon being eaten.
     */
   @SuppressWarnings("JavadocReference")
   protected boolean isInstaConsume(ItemStack stack) {
        return false;
    }

    /**
     * Flags this food as technically consumable when not hungry.
     * @return Value of m_38747_ (see AlwaysEdible on the item builder)
     */
    protected boolean isConsumableAlways() {
        // Builds a new one-item stack on every call; an item with no food properties counts as not
        // always edible.
        FoodProperties f = getFoodProperties(new ItemStack(this));
        return  f!=null ? f.m_38747_() : false;
    }

    /**
     * Return modifier (0-1) to be applied to usage (heal/sat) just when spoilage applies.  Default should be
     * 1 (no effect) though specific types could admix a 'days spoiling' factor to reduce strength quite some.
     *
     * @param food (may be null when querying composer)
     * @param application ('heal_amount' or 'calories_burnspeed')
     */
    @SuppressWarnings({"WeakerAccess", "UnusedParameters"})
    public float getSpoilageModifier(ItemStack food, @Nullable String application) {
        // 1 keeps full strength; lower values scale heal and saturation down.
        return 1;
    }

    /**
     * Quick heal queries
     */

    public int getHealAmount(ItemStack consumed) {
        FoodProperties f = getFoodProperties(consumed);
        return  f!=null ? f.m_38744_() : 0;
    }

    public int getUseHealAmount(ItemStack consumed, int foodPoints) {
        // Spoilage scales the points before they become an int. Example: 6 points with modifier
        // 0.5 give 3.
        return Mth.m_14143_(foodPoints*getSpoilageModifier(consumed,_USE_HEAL));
    }

    /**
     * Quick saturation queries
     */

    public float getSaturationModifier(ItemStack consumed) {
        FoodProperties f = getFoodProperties(consumed);
        return  f!=null ? f.m_38745_() : 0.0f;
    }

    public float getUseSaturationModifier(ItemStack consumed, float foodSaturation) {
        // Not clamped; a modifier above 1 would raise saturation.
        return foodSaturation*getSpoilageModifier(consumed,_USE_SATURATION);
    }

    /**
     * Determines if container is eaten or left behind. Only players in survival get a container back.
     *
     * @param remaining What remains of the consumed stack
     * @param player owner of this item
     * @param emptyContainerOrRemains What should be left behind
     * @return either the passed remainder (presumably already in player's hand) or the emptyContainer if the remainder is empty.
     */
    public static final ItemStack returnOrDropContainer( ItemStack remaining, Player player, @Nonnull ItemStack emptyContainerOrRemains) {

        // In survival, an empty remainder is replaced by the container; otherwise the container is
        // given to the player and the remainder is kept. Outside survival the container is dropped
        // from the result entirely.
        if (SharedGlue.getPlayerInSurvival(player)) {
            if (ItemStacks.isEmpty(remaining))
                return emptyContainerOrRemains;
            SharedGlue.giveStrictItemToPlayer(player,emptyContainerOrRemains);
        }
        return remaining;
    }

    /**
     * Inspect passed item and see if it's "really" a food item (ie, is food "in actuality"). Pass denyList
     * to exclude MC foods and modded foods consumed by other mods.
     *
     * @param ingredient The item potentially masquerading as a food
     * @param consumer (Optional) entity that would eat the food
     * @param denyList Optional filter to help you weed out known no-not-food.
     * @return Returns the ingredient's item iff it is a food and not denied; otherwise null.
     */
    @Nullable
    public static final Item toFood(@Nonnull ItemStack ingredient, @Nullable LivingEntity consumer, @Nullable TagKey<Item> denyList) {
        Item food = null;
        if ((!ItemStacks.isEmpty(ingredient))) {
            Item item = ingredient.m_41720_();
            // The item has to pass both m_41472_ and a non-null per-stack lookup, which can depend
            // on the consumer.
            if (item.m_41472_() && (item.getFoodProperties(ingredient,consumer)!=null)) food = item;
            // The deny tag is checked only once the item qualifies as food.
            if ((food!=null)&&(denyList!=null)&&RID.isIn(food,denyList))
                food = null;
        }
        return food;
    }


    @Nullable
    public static final Item toFood(@Nonnull ItemStack ingredient, @Nullable TagKey<Item> denyList) {
        return toFood(ingredient,(LivingEntity) null, denyList);
    }


    /**
     * Static accessor for hungry level (accumulates as player moves).
     */
    public static final float getExhaustionLevel(@Nullable FoodData food) {
        return food!=null?food.f_38698_:0.0f;
    }

    /**
     * Allows certain mods to fudge how hungry the player is.
     */
    public static final void setExhaustionLevel(@Nullable FoodData food, float level) {
        // A null FoodData is silently ignored.
        if (food!=null) food.f_38698_ = level;
    }


    /**
     * Zeroes the current exhaustion level so the player can get cosy for a while, then
     * when actually hungry eat again.
     */
    public static final void zeroExhaustion(@Nonnull Player player) {
        // Null is tolerated despite the annotation.
        if (player!=null) {
            FoodData f = player.m_36324_();
            // Passes the negated current level, and only when it is above zero.
            if (f.f_38698_>0.0f)
                f.m_38703_(-f.f_38698_);
        }
    }


    public static final void setSaturationLevel(FoodData food, float level) {
        // A null FoodData is ignored; the field is written directly with no clamping.
        if (food!=null)
            food.f_38697_ = level;
    }

    /**
     * Alternative to pushing required properties out into the builder from the start we can just make
     * the calculations at eat time and slot the modifiers in.
     *
     * @see FoodItemBase#getUseSaturationModifier
     * @see FoodItemBase#getUseHealAmount
     */
    public static final void setStats(FoodData food, int foodLevel, float saturationLevel) {
        // Null FoodData leaves everything unchanged.
        if (food!=null) {
                food.f_38697_ = saturationLevel;
                food.m_38705_(foodLevel);
        }
    }


}

package org.oblevik.mcmods.lib.impl;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.Food;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraftforge.items.ItemHandlerHelper;

import org.oblevik.mcmods.lib.ItemStacks;
import org.oblevik.mcmods.lib.SharedGlue;
import org.oblevik.mcmods.lib.api.ICompostable;

/**
 * <em>Base class</em> with some <tt>IFood</tt> support.
 * 
 * @see ItemSupport
 */
public class ItemFoodBase extends ItemBase implements ICompostable {

    @Nonnull
    public static Item.Properties foodproperties(@Nullable Item.Properties ip, boolean hidden) {
    	// A supplied builder is returned unchanged, so its creative tab wins; only a fresh builder
    	// gets the food tab, or a null tab when hidden.
    	return ip != null ? ip : (new Item.Properties()).func_200916_a(hidden ? null : SharedGlue.CreativeTabs_food);
    }
    
    @Nonnull
    public static Item.Properties foodproperties(@Nullable Item.Properties ip, int foodPoints, float saturationFactor, boolean isWolfFood, boolean hidden) {
        // The food settings are applied on top of whatever builder the first overload returns,
        // including a caller-supplied one.
        ip = foodproperties(ip, hidden).func_221540_a(ItemSupport.foodFrom(foodPoints, saturationFactor, isWolfFood).func_221453_d());
    	return ip;
    }

    protected ItemFoodBase(String gid, String oid, boolean hidden, Item.Properties ip) {
    	// When ip is null this builds properties with the food tab, or no tab when hidden;
    	// hidden is passed to ItemBase separately.
    	super(gid, oid, hidden, foodproperties(ip, hidden));
    }
    
    protected ItemFoodBase(String oid, boolean hidden, Item.Properties ip) {
    	this("", oid, hidden, ip);
    }
    
    protected ItemFoodBase(String gid, String oid, int foodPoints, float saturationFactor, 
    						boolean isWolfFood, boolean hidden) {
    	// The builder built here is non-null, so the delegate constructor keeps it as is, tab
    	// included.
    	this(gid, oid, hidden, foodproperties(null, foodPoints, saturationFactor, isWolfFood, hidden));
    }
    
    protected ItemFoodBase(String oid, int foodPoints, float saturationFactor, boolean isWolfFood, boolean hidden) {
    	this("", oid, foodPoints, saturationFactor, isWolfFood, hidden);
    }
    
    public ItemFoodBase(String oid, int foodPoints, float saturationFactor) {
        this("", oid, foodPoints, saturationFactor, false, false);
    }
    
    public ItemFoodBase(String gid, String oid, int foodPoints, float saturationFactor) {
        this(gid, oid, foodPoints, saturationFactor, false, false);
    }

    public final ItemFoodBase setAlwaysEdible() {
        return ItemSupport.setAlwaysEdible(this);
    }
    
    /**
     * Returns <tt>true</tt> if use indicates instantaneous consumption of item.
     */
    protected boolean isInstaConsume(ItemStack stack) { 
    	return false; 
    }

    public int getHealAmount(ItemStack stack) {
        final Food f = this.func_219967_s();
        // Items built without food settings report 0 rather than failing.
        return f != null ? f.func_221466_a() : 0;
    }
    
    /**
     * Hook to adjust the heal amount applied on use.
     * @param consumed Food item used
     * @param foodPoints Base food point replenishment
     * @return The points for appetite replenishment
     */
    public int getUseHealAmount(ItemStack consumed, int foodPoints) {
    	return foodPoints;
    }
    
    public float getSaturationModifier(ItemStack stack) {
        final Food f = this.func_219967_s();
        return f != null ? f.func_221469_b() : 0.f;
    }

    /**
     * Hook to adjust the saturation applied on use.
     * @param consumed Food item used
     * @param foodSaturation Base food saturation amount
     * @return Applied saturation
     */
    public float getUseSaturationModifier(ItemStack consumed, float foodSaturation) {
    	return foodSaturation;
    }

    /** {@inheritDoc} */
    @Override
	public float getCompostChance() {
		return getCompostChance(this);
	}
    
    /**
     * Utility function for handing back an emptied container (or remains) after eating.
     * @param container Remaining stack after use; might be empty if last in stack
     * @param player Player that consumed the item
     * @return For survival players, {@code empty} if nothing remains (else {@code empty} is given
     *         to the player and {@code container} returned); otherwise {@code container} unchanged.
     * @see SharedGlue#getPlayerInSurvival(PlayerEntity)
     */
    public static final ItemStack returnOrDropContainer(ItemStack container, PlayerEntity player, @Nonnull ItemStack empty) {
        // Creative (non-survival) players get container back unchanged and are never given empty.
        if (SharedGlue.getPlayerInSurvival(player)) {
            // When the last item was used up, empty takes its place in hand; otherwise it goes to
            // the player and the remaining stack stays.
            if (ItemStacks.isEmpty(container))
                container = empty;
            else 
                ItemHandlerHelper.giveItemToPlayer(player, empty);
        }
        return container;
    }
    
}

package org.oblevik.mcmods.lib.impl.item;

import java.util.function.BooleanSupplier;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.oblevik.mcmods.lib.Enchants;
import org.oblevik.mcmods.lib.SharedGlue;

/**
 * Base pattern for an item that should never appear as a candidate for enchantments. 
 * <p>Enchanting at the table or with books is disabled, and the enchantment value
 * is always 0.</p>
 * <h1>Supports</h1>
 * <ul>
 * <li>Customizable rarity</li>
 * <li>Inherits {@link ItemBase}</li>
 * </ul>
 */
public class UnenchantableItemBase extends ItemBase
{
    /**
     * Only this constructor builds Properties through defaultproperties; the others pass theirs
     * through as given.
     */
    protected UnenchantableItemBase(@Nullable final String gid, final String oid, @Nullable final BooleanSupplier hide,@Nullable final CreativeModeTab default_placement) {
        super(gid,oid,hide,defaultproperties(null,default_placement));
    }
    protected UnenchantableItemBase(@Nullable final String gid, final String oid, @Nullable final BooleanSupplier hide,@Nullable final Item.Properties ip) {
        super(gid,oid,hide,ip);
    }
    protected UnenchantableItemBase(final String oid, @Nullable final BooleanSupplier hide, @Nullable final Item.Properties ip) {
        super(oid,hide,ip);
    }
    protected UnenchantableItemBase(final String oid, @Nullable final Item.Properties ip) {
        this(oid,(BooleanSupplier)null,ip);
    }
    
    /**
     * Every damage write here goes through forceDamage on the base class.
     */
    public void setDamage(ItemStack stack, int damage)
    {
        super.forceDamage(stack,damage);
    }
    
    /**
     * This and the next three overrides answer false or 0, so the table and book routes always
     * refuse this item.
     */
    @Override
    public boolean m_8120_(ItemStack stack) {
        return false;
    }
    
    public int getEnchantmentValue(ItemStack stack) {
        return 0;
    }
    
    @Override
    public boolean canApplyAtEnchantingTable(ItemStack stack, Enchantment ench) {
        return false;
    }
    
    public boolean isBookEnchantable(ItemStack stack, ItemStack book) {
        return false;
    }
    
    /**
     * Hook for adding endemic enchantments to the item at time of creation.
     * Also called when item is crafted or cooked (if not already enchanted) so is a
     * good override spot for default enchantments. Does nothing by default.
     * <p><em>Do not call directly!</em></p>
     * @param item item stack having enchantments added
     * @param obof entity obtaining item via recipe (could be null)
     */
    protected void addEndemicEnchantments(ItemStack item, @Nullable LivingEntity obof) {
    }
    
    /**
     * Allows for endemic enchants in creative and cheats mode.
     */
    @Override
    public ItemStack createInstance(ItemLike item, int count) {
        // Endemic enchantments are added with a null entity, since no one is obtaining the stack
        // here.
        ItemStack out = super.createInstance(item,count);
        addEndemicEnchantments(out,null);
        return out;
    }
    
    /**
     * Clean state of an item crafted or cooked by a player. This
     * <em>adds</em> any endemic enchantments if the item is not yet enchanted, then
     * <em>removes</em> all enchantments if {@link #enforceNoEnchantments(ItemStack)}
     * says so.
     */
    @Override
    public void onCookedOrCrafted(ItemStack item, @Nullable LivingEntity by)
    {
        // Stacks that fail m_150930_(this) are left untouched.
        if (item.m_150930_(this)) {
            // Endemic enchantments go only onto a stack with no enchantments yet. They are added
            // before the removal step, so enforceNoEnchantments always has the last word.
            if (!item.m_41793_()) {
                addEndemicEnchantments(item,by);
            }
            if (enforceNoEnchantments(item)) {
                Enchants.removeEnchantments(item);
            }              
        }
    }
    /**
     * Final: subclasses override the two-argument form. This one passes a null entity.
     */
    @Override
    public final void onCookedOrCrafted(ItemStack itemstack) { onCookedOrCrafted(itemstack,null); }  

    @Override
    @OnlyIn(Dist.CLIENT)
    public boolean m_5812_(ItemStack item) {
        // A null _glimmer reads as false.
        return (_glimmer!=null ? _glimmer.booleanValue() : false);
    }
    
    @Override
    public Rarity m_41460_(ItemStack item) {
        // A null rarity, or one not ranked above COMMON, gives COMMON.
        return (_rarity!=null && _rarity.ordinal()>Rarity.COMMON.ordinal()) ? _rarity : Rarity.COMMON; 
    }
    
    /**
     * Override this to enforce only non-enchant properties being set.  Items
     * for which this returns true will have their enchants removed when
     * cooked, crafted, or ticked in an inventory on the server.
     * @return true to clear all enchantments
     */
    protected boolean enforceNoEnchantments(ItemStack item)
    {
        return false;
    }
    
    /**
     * Inventory tick listener that <em>idempotently</em> clears all enchants from the
     * item on the server if {@link #enforceNoEnchantments(ItemStack)} returns true.
     * Any failure while removing is ignored.
     * @param item item being carried
     * @param world world where item is being carried
     * @param holderOrOwner thing carrying this item
     * @param carrySlot the inventory slot the item is in
     * @param selected true if the item is <em>currently selected</em>
     * @see #onCookedOrCrafted(ItemStack)
     */
    public void m_6883_(final ItemStack item, final Level world, final Entity holderOrOwner, final int carrySlot, final boolean selected)
    {
        // The server check runs first, so the client never edits enchantments. The catch covers
        // every Throwable, Errors included.
        if (SharedGlue.isaServerWorld(world) && enforceNoEnchantments(item)) try {
            Enchants.removeEnchantments(item,holderOrOwner);
        } catch(Throwable ignored) { /* swallowed */ }
    }
}

package org.oblevik.mcmods.lib.impl.item;

import java.util.function.BooleanSupplier;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.oblevik.mcmods.lib.ItemStacks;
import org.oblevik.mcmods.lib.SharedGlue;

/**
 * Pattern for an item that is never repairable and is <em>always</em> maxstack of one;
 * and once damaged is furthermore <em>unrecoverable</em> (as if the item was 'used').
 * That is to say, once this item is tagged as used by the application of damage, its
 * damage can only ever increase, never return to 'pristine or new' state.  
 * <p>The purpose of providing this base pattern is to implement truly one-time use items
 * (eg, 'magic scrolls'). <em>Mods that subclass this pattern will likely consume themselves
 * in use!</em></p>
 * <h1>Supports</h1>
 * <ul>
 * <li>No repair with any material</li>
 * <li>Inherits {@link UnenchantableItemBase}</li>
 * </ul>
 */
public abstract class UnrepairableItemBase extends UnenchantableItemBase 
{
    @Nonnull
    public static Item.Properties defaultproperties(@Nullable final Item.Properties ip, @Nullable final CreativeModeTab default_placement) {
        // When ip is given, that same object gets setNoRepair and m_41487_(1) and is returned.
        // Only a null ip gets the ItemBase defaults first.
        return (ip==null ? ItemBase.defaultproperties(ip,default_placement) : ip).setNoRepair().m_41487_(1);
    }
    
    /**
     * Properties given here pass on unchanged; only the CreativeModeTab constructor goes through
     * defaultproperties.
     */
    protected UnrepairableItemBase(final String gid, final String oid, @Nullable final BooleanSupplier hide, @Nullable final Item.Properties ip) {
        super(gid,oid,hide,ip);
    }
    protected UnrepairableItemBase(final String gid, final String oid, @Nullable final BooleanSupplier hide, @Nullable final CreativeModeTab default_placement) {
        this(gid,oid,hide,defaultproperties(null,default_placement));
    }
    protected UnrepairableItemBase(final String oid, @Nullable final BooleanSupplier hide, @Nullable final Item.Properties ip) {
        super(oid,hide,ip);
    }
    protected UnrepairableItemBase(final String oid, @Nullable final BooleanSupplier hide) {
        this(oid,hide,(Item.Properties)null);
    }
    protected UnrepairableItemBase(final String oid) {
        this(oid,(BooleanSupplier)null);
    }
    protected UnrepairableItemBase(final String oid, final Item.Properties ip) {
        this(oid,(BooleanSupplier)null,ip);
    }
    
    /**
     * Always 1, whatever the properties say.
     */
    @Override
    public int getMaxStackSize(ItemStack item) { return 1; }
    
    /**
     * No material ever repairs this item.
     */
    public boolean m_6832_(ItemStack item, ItemStack material) { return false; }
    
    /**
     * Forces the item's damage (use count) to the given value.
     */
    protected final void setUsed(ItemStack item, int meta) {
        // Unlike setDamage, setUsed and both setItemUsed forms write directly and can lower the
        // count.
        super.forceDamage(item,meta);
    }
    
    /**
     * Forces the item stack's raw damage (use count) to the given value.
     * @see #setItemUsed(ItemStack, int, LivingEntity, InteractionHand)
     */
    protected static final void setItemUsed(ItemStack item, int meta) {
        ToolSupport.forceDamageValue(item,meta);
    }
    
    /**
     * Only ever increases the item's damage; lower values are ignored.
     */
    @Override
    public final void setDamage(ItemStack item, int meta) {
        // One-way ratchet: with current 5, a meta of 3 is ignored and 7 is stored. It is final, so
        // subclasses cannot relax it.
        int cur = super.getDamage(item);
        if (meta > cur) {
            super.forceDamage(item,meta);
        }
    }
    
    /**
     * Convenience variant of {@link #setItemUsed(ItemStack, int)} that first notes the
     * new durability for the bearer, then sets the count, and breaks the item (with
     * broken animation and stat) once the count reaches the item's max damage.
     * @param item item stack with counter being counted
     * @param used the item's new underlying count value
     * @param bearer carrying entity
     * @param hand carrying hand (main hand if null)
     * @see #setItemUsed(ItemStack, int)
     */
    protected static final void setItemUsed(ItemStack item, int used, @Nonnull LivingEntity bearer, InteractionHand hand) {
        // The shared f_41583_ instance is skipped by identity.
        if (item == ItemStack.f_41583_) { return; }
        // Runs before the new count is written.
        ItemSupport.noteItemNewDurability(bearer,item,used);
        setItemUsed(item,used);
        // Breaks once damage reaches max. A lone flagged-unbreakable item is kept, but a count
        // above one breaks regardless of the flag.
        if (item.m_41773_() >= item.m_41776_() && (item.m_41613_()>1 || !ItemStacks.isFlaggedUnbreakable(item))) {
            // The item type is captured before m_41774_(1) changes the stack, so the stat can
            // still name it.
            Item brokenItem = item.m_41720_();
            bearer.m_21190_(hand==null ? InteractionHand.MAIN_HAND : hand);
            item.m_41774_(1);
            if (SharedGlue.isaPlayer(bearer)) {
                SharedGlue.getPlayerOrNull(bearer).m_36246_(Stats.f_12983_.m_12902_(brokenItem));
            }
        }
    }
}

package org.oblevik.mcmods.lib.impl.item;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.entity.LivingEntity;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.stats.Stats;
import net.minecraft.util.Hand;

import org.oblevik.mcmods.lib.SharedGlue;
import org.oblevik.mcmods.lib.impl.ItemBase;
import org.oblevik.mcmods.lib.impl.ItemSupport;

/**
 * **********************************************************************************************
 * NO-REPAIR ITEM: a custom item marker class that slightly modifies item behavior and tool /
 * armor repair system expectations regarding an item's 'durability' / damage.
 */
public abstract class NoRepairItemBase extends UnenchantableItemBase {

    @Nonnull public static Item.Properties defaultproperties(@Nullable Item.Properties ip, boolean hidden) {
        // Caller-supplied properties are kept and only a null gets the ItemBase defaults. Either
        // way setNoRepair and func_200917_a(1) are applied, matching getItemStackLimit.
        if (ip==null) { ip = ItemBase.defaultproperties(ip, hidden); }
        return ip.setNoRepair().func_200917_a(1);
    }

    /**
     * Creates a new item object with the specified properties.
     *
     * @param gid   item group id
     * @param oid   registry name of item
     * @param hidden    whether item is hidden
     * @param ip  properties to apply to item object
     */
    protected NoRepairItemBase(String gid, String oid, boolean hidden, Item.Properties ip) {
        super(gid, oid, hidden, ip);
    }

    protected NoRepairItemBase(String gid, String oid, boolean hidden) {
        super(gid, oid, hidden, defaultproperties(null, hidden));
    }

    protected NoRepairItemBase(String oid, boolean hidden) {
        this(null, oid, hidden);
    }

    protected NoRepairItemBase(String gid, String oid) {
        this(gid, oid, false);
    }

    protected NoRepairItemBase(String oid) {
        this(null, oid, false);
    }

    /**
     * Passes ip straight through without defaultproperties, so setNoRepair and func_200917_a(1)
     * are not applied by this constructor.
     */
    protected NoRepairItemBase(String oid, Item.Properties ip) { super(null, oid, false, ip); }

    /**
     * Always returns {@code 1}. Force stack limit.
     *
     * @return always {@code 1}
     */
    @Override
    public final int getItemStackLimit(ItemStack which) { return 1; }

    /**
     * Returns {@code false} so no-repair items cannot be used in an anvil to repair
     * in the normal fashion.
     *
     * @return {@code false} always
     */
    public boolean func_82789_a(ItemStack what, ItemStack repairMaterial) { return false; }

    /**
     * Directly sets damage of this item to the provided value, bypassing the raise-only
     * check of {@link #setDamage(ItemStack, int)}.
     */
    protected final void setUsed(ItemStack it, int uses) { super.setDamage(it, uses); }          // no validation
    /**
     * Casts the stack's item, so a stack whose item is not a NoRepairItemBase throws
     * ClassCastException.
     */
    protected static final void setItemUsed(ItemStack it, int uses) { ((NoRepairItemBase)it.func_77973_b()).setUsed(it, uses); }

    /**
     * Sets level of uses of this item instance but this call can only RAISE usage count (ie NOT lower it).
     */
    @Override
    public final void setDamage(ItemStack it, int uses) {
        // Damage can only rise here. With 5 recorded, setDamage(it, 3) is ignored and
        // setDamage(it, 8) stores 8. Use setUsed to lower it.
        final int had = super.getDamage(it);
        if (uses > had) {
            super.setDamage(it, uses);
        }
    }

    /**
     * Set number of 'uses' of item and, once fully used up, break it in the bearer's hand and
     * record the broken item statistic for players.
     */
    protected static final void setItemUsed(ItemStack it, int uses, LivingEntity bearer, Hand hand) {
        // The durability note is sent with the new value before that value is stored on the stack.
        ItemSupport.noteItemNewDurability(bearer, it, uses);
        setItemUsed(it, uses);
        // Once damage reaches func_77958_k, the item is captured before the stack shrinks by one,
        // so the statistic still names it if the stack ends up empty. A null hand defaults to
        // MAIN_HAND.
        if (it.func_77952_i() >= it.func_77958_k()) {
            final Item item = it.func_77973_b();
            bearer.func_213334_d((hand==null) ? Hand.MAIN_HAND : hand);
            it.func_190918_g(1);
            if (SharedGlue.isaPlayer(bearer)) {
                (SharedGlue.getPlayerOrNull(bearer)).func_71029_a(Stats.field_199088_e.func_199076_b(item));
            }
        }
    }
}

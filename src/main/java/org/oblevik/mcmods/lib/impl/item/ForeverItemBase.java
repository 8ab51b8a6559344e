package org.oblevik.mcmods.lib.impl.item;

import java.util.function.BooleanSupplier;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.oblevik.mcmods.lib.ItemStacks;
import org.oblevik.mcmods.lib.SharedGlue;

/**
 * Items that remain after crafting.
 * <p>
 * Summary:
 * <ul>
 * <li>Returned as their own crafting remainder unless marked single-use
 * (an unbreakable stack still remains).
 * <li>Always only one in a stack.
 * </ul>
 */
public class ForeverItemBase extends ItemBase {

    /**
     * Construct forever-only item. Overrides any settings for max stack size and crafting remainder.
     */
    protected ForeverItemBase(@Nonnull String gid, @Nonnull String oid, BooleanSupplier hide, @Nullable Properties props) {
        // The remainder is cleared and the stack size set to 1 after the caller's builder is
        // applied, so callers cannot override either.
        super(gid, oid, hide, defaultproperties(props).m_41495_(null).m_41487_(1));
    }
    
    /**
     * As above with the default group.
     */
    protected ForeverItemBase(@Nonnull String oid, BooleanSupplier hide, Properties props) {
        this("",oid,hide,props);
    }

    /**
     * As above with a fixed hidden setting.
     */
    protected ForeverItemBase(@Nonnull String oid, boolean hidden, Properties props) {
        this("",oid,SharedGlue.HIDDEN(hidden),props);
    }

    public ForeverItemBase(String oid) {
        this(oid,false,null);
    }

    public ForeverItemBase(String oid, @Nullable Properties props) {
        this(oid,false,props);
    }

    public ForeverItemBase(String gid, String oid) {
        this(gid,oid,SharedGlue.ITEM_AVAILABLE,null);
    }

    /**
     * Marks this item as used up by crafting unless its stack is unbreakable.
     * @param <T> As subtype for chaining
     * @return self as specific-type
     */
    public <T extends ForeverItemBase> T singleuse() {
        // Once single-use, a remainder is kept only for stacks with the Unbreakable flag.
        _single_use = true;
        return (T)this;
    }

    // ---------------------------------------------------------------------------------

    /**
     * Yes, we have remaining item(s)
     */
    @Override
    public boolean m_41470_() {
        // Asked for no particular stack. An item that is not single-use always answers true.
        return hasCraftingRemainingItem(ItemStack.f_41583_);
    }

    public boolean hasCraftingRemainingItem(ItemStack v) {
        return (v.m_41619_() || v.m_150930_(this)) && hasInfiniteDurability(v);
    }
    
    protected final boolean hasInfiniteDurability(ItemStack head) {
        return !_single_use || ItemStacks.hasFlag(head, "Unbreakable", false);
    }

    /**
     * Returns a single copy of the stack as the remainder. 
     */
    @Override
    public ItemStack getCraftingRemainingItem(ItemStack v) {
        // Anything that fails the check yields ItemStack.f_41583_ and not the input stack.
        return v.m_150930_(this) && hasInfiniteDurability(v) ? ItemStacks.copy1(v) : ItemStack.f_41583_;
    }
    
    /**
     * Forever items never stack.
     */
    @Override
    public int getMaxStackSize(ItemStack v) {
        // The stack is ignored and the limit is always 1, matching the builder setting.
        return 1;
    }

    // ---------------------------------------------------------------------------------

    protected boolean _single_use = false;
}

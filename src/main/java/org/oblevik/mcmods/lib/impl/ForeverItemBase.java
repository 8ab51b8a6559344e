package org.oblevik.mcmods.lib.impl;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.world.item.ItemStack;

import org.oblevik.mcmods.lib.ItemStacks;

/**
 * Item that never breaks or degrades; using it in crafting leaves a
 * copy of it behind. This is the basic immutable item.
 */
public class ForeverItemBase extends ItemBase {

    protected ForeverItemBase(@Nonnull String gid, @Nonnull String oid, boolean hidden, @Nullable Properties ip) {
        // These builder calls also apply to caller-supplied properties and override what the
        // caller set.
        super(gid, oid, hidden, defaultproperties(ip,hidden).m_41495_(null).m_41487_(1));
    }

    protected ForeverItemBase(@Nonnull String oid, boolean hidden, Properties ip) {
        this("", oid, hidden, ip);
    }

    public ForeverItemBase(String oid) {
        this(oid,false,null);
    }

    public ForeverItemBase(String oid, @Nullable Properties ip) {
        this(oid,false,ip);
    }

    public ForeverItemBase(String gid, String oid) {
        this(gid, oid, false, null);
    }

    public boolean m_41470_() { return true; }

    public boolean hasContainerItem(ItemStack stack) {
        return true;
    }

    @Override
    public ItemStack getContainerItem(ItemStack stack) {
        // Only a stack of this item yields a copy; any other item yields the empty stack.
        return stack.m_150930_(this) ? ItemStacks.copy1(stack) : ItemStack.f_41583_;        // yup, every use makes a new one
    }

    @Override
    public int getItemStackLimit(ItemStack stack) {
        // The limit is 1 for every stack, whatever the properties say.
        return 1;
    }
}

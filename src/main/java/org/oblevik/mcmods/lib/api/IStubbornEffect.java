package org.oblevik.mcmods.lib.api;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

/**
 * Marks an effect as possibly so strong it can't be washed away
 * once applied.
 */
public interface IStubbornEffect {

    /** @return <tt>true</tt> if the affected entity is stuck with it, else <tt>false</tt> (default) */
    public default boolean isPermanentEffect(final ItemStack curative) { return false; }
    /**
     * Both overloads end at the stack version with an empty stack, so overriding that one method
     * covers all three.
     */
    public default boolean isPermanentEffect() { return isPermanentEffect(ItemStack.f_41583_); }
    public default boolean isPermanentEffect(final LivingEntity carrier) { return isPermanentEffect(); }
}

package org.oblevik.mcmods.lib.api.contraption;

import java.util.Objects;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** A {@link IUsePredicate} for item stacks, with an item stack as configuration.
 *
 */
@FunctionalInterface
public interface IUseItemPredicate extends IUsePredicate<Item,ItemStack,ItemStack>, ITabBasics {

    /** Basic predicate test for an item stack.
     * @param stk Candidate item stack
     * @param usingFilter Configuration stack for this test
     * @return True if we allow your item.
     */
    @Override boolean allowed(ItemStack stk, ItemStack usingFilter);
    /**
     * The default configuration always passes recognizedUseConfig, because the empty check comes
     * first.
     */
    default boolean allowed(ItemStack stk) { return allowed(stk,ItemStack.f_41583_); }

    /** Returns *true* if the configuration stack is empty or its item is this predicate.
     * @return Is this your predicate item?
     */
    @Override default boolean recognizedUseConfig(ItemStack using) { return using.m_41619_() || using.m_41720_()==this; }

    /**
     * These overrides return IUseItemPredicate so combined predicates keep the item defaults. A
     * null other fails here, at combine time. The combination's recognizedUseConfig compares
     * against the new lambda, not the parts.
     */
    @Override default IUseItemPredicate and(IUsePredicate<Item,ItemStack,ItemStack> other) {
        Objects.requireNonNull(other);
        return (stk,cfg) -> allowed(stk,cfg) && other.allowed(stk,cfg);
    }
    @Override default IUseItemPredicate negate() {
        return (stk,cfg) -> !allowed(stk,cfg);
    }
    /**
     * Short-circuits: other runs only when this predicate rejects.
     */
    @Override default IUseItemPredicate or(IUsePredicate<Item,ItemStack,ItemStack> other) {
        Objects.requireNonNull(other);
        return (stk,cfg) -> allowed(stk,cfg) || other.allowed(stk,cfg);
    }

}

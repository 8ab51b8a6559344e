/*
 * Bundles the item stack, optional wearer, optional parent LiningContext and lining slot that a
 * trait query needs. The from() factories fill different subsets of these. When the slot is not
 * supplied, it is derived from the stack on the first slot() call and cached. only() narrows a
 * mixed context to a single lining, so that lining() and contribution() without an id can resolve
 * it through soloType().
 */
package org.oblevik.mcmods.lib.api.combat;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.apache.commons.lang3.Validate;
import org.oblevik.mcmods.lib.ItemStacks;

/** Wrapper for capturing changeable contents of a <code>TraitDef</code> query.
 *<p>
 * Can also be standalone one-off for trait queries.
 *</p>
 * Wrapped objects may not be thread-safe (eg, {@link ItemStack} is mutable).
 */
public final class TraitContext {

    /**
     * Sentinel with an empty stack and no parent, so isUndefined() is true and standalone() false
     * for it; its slot is preset to Slot.EMPTY.
     */
    public static final TraitContext EMPTY = new TraitContext(ItemStack.f_41583_,(LivingEntity)null,LiningContext.Slot.EMPTY,(LiningContext)null);

    public static final TraitContext from(@Nonnull ItemStack stk) { return new TraitContext(stk,(LivingEntity)null,(LiningContext.Slot)null,(LiningContext)null); }

    public static final TraitContext from(@Nonnull ItemStack stk, @Nullable LivingEntity e) { return new TraitContext(stk,e,(LiningContext.Slot)null,(LiningContext)null); }

    public static final TraitContext from(@Nonnull ItemStack stk, @Nonnull Armory.XLining.FullDef definition, @Nullable LivingEntity e) {
        return new TraitContext(stk,e,LiningContext.Slot.of(stk,definition),(LiningContext)null);
    }

    public static final TraitContext from(@Nonnull ItemStack stk, LiningContext.Slot slot, @Nullable LivingEntity e) {
        return new TraitContext(stk,e,slot,(LiningContext)null);
    }

    public static final TraitContext from(@Nonnull LiningContext c) { return new TraitContext(ItemStack.f_41583_,c.wearer(),(LiningContext.Slot)null,c); }

    public static final TraitContext from(@Nonnull LiningContext c, @Nonnull ItemStack stack, @Nullable Player player) {
        return new TraitContext(stack,player,(LiningContext.Slot)null,c);
    }

    /**
     * Keeps the stack and wearer but drops the parent, builds a new slot over the same cell
     * holding only next's layer, and records next.type() as the solo id. The result is solo() only
     * when the stack is non-empty. Calling mixed.slot() may derive and cache a slot on mixed
     * itself.
     */
    public static final TraitContext only(TraitContext mixed, Armory.XLining.Def next) {
        final Armory.XLining.FullDef isolated_layer = Armory.XLining.FullDef.of(next);
        final TraitContext solo = from(mixed.lined(),mixed.wearer());
        solo._slot = new LiningContext.Slot(mixed.slot().cell(),isolated_layer);
        solo._id = next.type();
        return solo;
    }

    private TraitContext(ItemStack stack, @Nullable LivingEntity on, @Nullable LiningContext.Slot slot, @Nullable LiningContext parent) {
        _stack = ItemStacks.safe(stack);
        _wearer = on;
        _parent = parent;
        _slot = slot;
    }

    @Nonnull
    public final ItemStack stack() { return _stack; }

    @Nonnull
    public final ItemStack lined() { return _stack; }

    @Nullable
    public final LiningContext parent() { return _parent; }

    @Nullable
    public final LivingEntity wearer() { return _wearer; }

    /**
     * A context with a parent is never standalone, and one built from from(LiningContext) has an
     * empty stack, so it is not standalone either.
     */
    public final boolean standalone() { return (!_stack.m_41619_()&&_parent==null); }

    public final boolean solo() { return (standalone()&&_id!=null); }

    public static final boolean isUndefined(@Nullable TraitContext c) {
        return (c==null||c==EMPTY||(c._stack.m_41619_()&&c._parent==null));
    }

    /**
     * Throws NullPointerException with this message unless the context came from only(), so
     * lining() and contribution() without an argument need such a context.
     */
    @Nonnull
    protected final Armory.XLining soloType() { return Validate.notNull(_id,"solo lining id must be set"); }

    /**
     * Derived once and cached in the mutable _slot field, so later calls reuse the first result
     * even if the stack's contents change.
     */
    public final LiningContext.Slot slot() {
        if (this!=EMPTY&&_slot==null) {
            _slot = LiningContext.Slot.of(lined());
        }
        return _slot;
    }

    public final Armory.XLining.FullDef linings() { return slot().linings(); }

    public final Armory.XLining.Def lining() { return linings().get(soloType()); }

    public final Armory.XLining.Def lining(Armory.XLining id) { return linings().get(id); }

    public final int contribution(Armory.XLining id) { return linings().get(id).contribution(); }

    public final int contribution() { return contribution(soloType()); }

    public final boolean is(Item item) { return (!_stack.m_41619_()&&_stack.m_150930_(item)); }

    public final boolean isa(Class<?> c) { return (!_stack.m_41619_()&&c.isInstance(_stack.m_41720_())); }

    private final ItemStack _stack;
    private final LivingEntity _wearer;
    private final LiningContext _parent;
    private LiningContext.Slot _slot;
    @Nullable private Armory.XLining _id;

}

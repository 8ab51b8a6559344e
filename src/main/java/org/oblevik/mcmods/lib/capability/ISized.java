/*
 * Resolves an object's SizeGrade from several sources in turn: the item itself when it implements
 * ISized, a string entry on the stack, an instruction compound holding a short or long key, a type
 * or entity search via SizeGrade.search, and finally the ITiny marker. getFrom is the entry point:
 * it asks the stack's SIZE_GRADE capability first and otherwise falls back to getFromImpl__. The
 * ISizeGradeProvider default also calls getFromImpl__, so both paths share the same chain. The
 * setToTag and scrub methods write and remove the tag forms that the readers consult.
 */
package org.oblevik.mcmods.lib.capability;

import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.LazyOptional;

import org.oblevik.mcmods.lib.Instructions;
import org.oblevik.mcmods.lib.ItemStacks;
import org.oblevik.mcmods.lib.LibInfo;
import org.oblevik.mcmods.lib.api.ITiny;
import org.oblevik.mcmods.lib.api.SizeGrade;

/**
 * An object with an object size property.
 * 
 * <p/>The default implementation is used as the root/base of a capability chain but usually
 * is not used externally. 
 * <p/>See: {@link ISizeGradeProvider}<br/>
 */
@SuppressWarnings({"java:S1133","java:S1123","java:S107"})
public interface ISized {

    // Short key, read only from the instruction compound. NBT_ZGRADE is the key on the stack
    // itself, and it is also the long-form key inside the instruction compound.
    public static final String PROPERTY_ZGRADE = "sizegrade";
    public static final String NBT_ZGRADE = LibInfo.rstring("SizeGrade");
    
    /**
     * Return the {@link SizeGrade} for the given stack.
     * 
     * @param stack The item stack.
     * @return The grade, never {@code null}.
     */
    @Nonnull
    public default SizeGrade getSizeGrade(ItemStack stack) {
        // Only the stack's own entry is read here. A null result, whether the entry is absent or
        // findOrNull rejects its value, drops through to the type-based fallback below.
        SizeGrade g = SizeGradePropertyGetter.getFromTagOrNull(stack);
        if (g==null) {
            //last ditch guess based on object type == tiny by default
            g = (stack.m_41619_()||!(stack.m_41720_() instanceof ITiny)) 
                    ? SizeGrade.UNKNOWN : SizeGrade.TINY;
        }
        return g;
    }

    @Nonnull
    public default SizeGrade getSizeGrade() {
        // Runs the same lookup against the ItemStack.f_41583_ constant instead of a
        // caller-supplied stack.
        return getSizeGrade(ItemStack.f_41583_);
    }

    @SuppressWarnings("null")
    public static final class SizeGradePropertyGetter {

        private SizeGradePropertyGetter() { }
       
        /**
         * Checks only the stack's own string entry and never looks at the instruction compound.
         */
        public static final boolean hasTag(final ItemStack stack) {
            return !ItemStacks.isEmpty(stack) && ItemStacks.hasString(stack, NBT_ZGRADE);
        }
        //tag-specific

        public static final boolean hasTagThorough(final ItemStack stack) {
            // Returns true early on the direct entry. Otherwise the instruction compound counts
            // when its short key, or failing that its long key, holds a non-empty string. An empty
            // stack or an absent compound gives false.
            boolean b = false;
            if (!ItemStacks.isEmpty(stack)) {
                if (ItemStacks.hasString(stack, ISized.NBT_ZGRADE)) return true;
                CompoundTag instr = Instructions.get(stack);
                if (instr != null) {
                    String s = instr.m_128461_(PROPERTY_ZGRADE);
                    if (s.isEmpty()) s = instr.m_128461_(NBT_ZGRADE);
                    b = !s.isEmpty();
                }
            }
            return b;
        }
        //tag structure-specific, does not care from tag-present or has-valid-content

        @Nonnull
        public static final SizeGrade getFromTag(final ItemStack stack) {
            // Without the direct entry the result is UNKNOWN, and the instruction compound is not
            // consulted.
            SizeGrade out = SizeGrade.UNKNOWN;
            if (hasTag(stack)) {
                final String s = ItemStacks.getString(stack, NBT_ZGRADE);
                out = SizeGrade.findOrUnknown(s);
            }
            return out;
        }

        @Nonnull
        public static final SizeGrade getFromTagThorough(final ItemStack stack) {
            SizeGrade out = SizeGrade.UNKNOWN;
            // When hasNonEmptyData is false, the result is UNKNOWN and nothing else is read.
            // Otherwise the direct entry comes first, and the instruction compound is read, short
            // key then long key, only when that entry does not resolve.
            if (ItemStacks.hasNonEmptyData(stack)) {
                String s = ItemStacks.getString(stack, NBT_ZGRADE);
                // The null default marks the value as not found, which is distinct from UNKNOWN,
                // so that the instruction branch still gets a chance.
                out = SizeGrade.findOrDefault(s, null);
                if (out == null) {
                    if (Instructions.present(stack)) {
                        CompoundTag instr = Instructions.get(stack);
                        s = instr.m_128461_(PROPERTY_ZGRADE);
                        if (s.isEmpty()) s = instr.m_128461_(NBT_ZGRADE); //long fmt
                        out = SizeGrade.findOrUnknown(s);
                    }
                    else {
                        out = SizeGrade.UNKNOWN;
                    }
                }
            }
            return out;
        }
        
        @Nullable
        public static final SizeGrade getFromTagOrNull(final ItemStack stack) {
            // Returns null both when the entry is absent and when findOrNull yields null for its
            // value. getSizeGrade relies on that null to reach its type-based fallback.
            SizeGrade out = null;
            if (hasTag(stack)) {
                final String s = ItemStacks.getString(stack, NBT_ZGRADE);
                out = SizeGrade.findOrNull(s);
            }
            return out;
        }
        //May return null for undefined

        public static final boolean has(final ItemStack stack) {
            // Tag first, then item type. A stack with neither counts as unsized, and so does a
            // null stack.
            return stack!=null && (hasTag(stack) || (stack.m_41720_() instanceof ISized));
        }

        public static final boolean hasThorough(final ItemStack stack) {
            // Like has, but the item type is checked first, and the tag check also looks in the
            // instruction compound.
            return stack!=null && ((stack.m_41720_() instanceof ISized) || hasTagThorough(stack));
        }
        //implies sized known SOLEY by item OR tag (long or short)

        @Nonnull
        public static final SizeGrade getFromImpl__(final ItemStack stack, boolean thorough) {
            // An ISized item decides alone, and a null grade from it throws. Otherwise the tag
            // read, thorough or not, comes first, then search on the stack, then the ITiny marker.
            // For example, an item with no tag and no search hit gives TINY if it implements ITiny
            // and stays at UNKNOWN otherwise. The stack must not be null, since its item is read
            // immediately.
            SizeGrade out = SizeGrade.UNKNOWN;
            final Item stackitem = stack.m_41720_();
            if (stackitem instanceof ISized) {
                final ISized asimpl = (ISized)stackitem;
                out = Objects.requireNonNull(asimpl.getSizeGrade(stack), "grade from gradeable");
            }
            else {
                out = (thorough) ? getFromTagThorough(stack) : getFromTag(stack);
                if (!out.isKnown()) {
                    SizeGrade fromTag = search(stack);
                    if (fromTag!=null) {
                        out = fromTag;
                    }
                    else if (stackitem instanceof ITiny) {
                        out = SizeGrade.TINY;
                    }
                }
            }
            return out;
        }

        @Nonnull
        public static final SizeGrade getFrom(final ItemStack stack) {
            // Defaults to the non-thorough tag read.
            return getFrom(stack, false);
        }
        
        @Nonnull
        public static final SizeGrade getFrom(final ItemStack stack, boolean thorough) {
            // A stack that ItemStacks.isEmpty rejects gives UNKNOWN without touching capabilities.
            SizeGrade out = SizeGrade.UNKNOWN;
            if (!ItemStacks.isEmpty(stack)) { //core api
                // The capability is consulted only once it is registered. Before that, or when the
                // stack lacks the capability, the getFromImpl__ chain is used directly.
                if (CarrotsCapabilities.SIZE_GRADE.isRegistered()) {
                    final LazyOptional<ISizeGradeProvider> cap = stack.getCapability(CarrotsCapabilities.SIZE_GRADE);
                    if (cap.isPresent()) {
                        // cap is only tested for presence. The provider is fetched again through
                        // getCapabilityOrUnknown, and a null grade from it throws.
                        out = Objects.requireNonNull(getCapabilityOrUnknown(stack).getSizeGrade(stack,thorough), "grade from capability");
                    }
                    else {
                        out = getFromImpl__(stack, thorough);
                    }
                }
                else {
                    //capability impl not preent
                    out = getFromImpl__(stack, thorough);
                }
            }
            return out;
        }
        //usually you want this one (or its getCapabilityOrUnknown(o).getSourceSizeGrade(o) variant)

        @Nullable
        public static final SizeGrade search(final Object source) {
            // An ItemStack is used as-is and an ItemLike is turned into a new stack. A non-empty
            // stack is searched by its item. Only when no non-empty stack results is a
            // LivingEntity searched, and every other input, including null, gives null.
            SizeGrade out = null;
            ItemStack stack = null;
            if (source instanceof ItemStack) {
                stack = ((ItemStack)source);
            }
            else if (source instanceof ItemLike) {
                stack = ItemStacks.create((ItemLike)source);
            }
            if (!ItemStacks.isEmpty(stack)) {
                out = SizeGrade.search(stack.m_41720_());
            }
            else if (source instanceof LivingEntity) {
                final LivingEntity creature = ((LivingEntity)source);
                out = SizeGrade.search(creature);
            }
            return out;
        }
        //performs additional checks outside direct capabilities, may return null if unknown

        @Nullable
        public static final ISizeGradeProvider getCapability(final ICapabilityProvider spiSource, @Nullable ISizeGradeProvider valueIfUndefined) {
            // valueIfUndefined comes back when the source is null, when the capability is
            // unregistered or absent, or when it resolves to nothing.
            @Nullable ISizeGradeProvider spi = valueIfUndefined;
            if (spiSource!=null && CarrotsCapabilities.SIZE_GRADE.isRegistered()) {
                final LazyOptional<ISizeGradeProvider> cap = spiSource.getCapability(CarrotsCapabilities.SIZE_GRADE);
                if (cap.isPresent()) spi = cap.resolve().orElse(valueIfUndefined);
            }
            return spi;
        }
        //use to get size from a capability provider source WITHOUT invoking
        //attribute search down classes and items
        
        @Nonnull
        public static final ISizeGradeProvider getCapabilityOrUnknown(final ICapabilityProvider spiSource) {
            // Never null, because IsUnknownINSTANCE is the fallback, and it answers UNKNOWN for
            // every query.
            return getCapability(spiSource, ISizeGradeProvider.IsUnknownINSTANCE);
        }

        public static final ItemStack setToTag(ItemStack stack, @Nullable SizeGrade grade) {
            // Stacks that ItemStacks.isEmpty rejects are left untouched. A null grade is replaced
            // by whatever sameOrUnknown gives, and the result of the grade's m_7912_() is stored
            // under NBT_ZGRADE.
            if (!ItemStacks.isEmpty(stack)) {
                grade = SizeGrade.sameOrUnknown(grade);
                ItemStacks.setString(stack, ISized.NBT_ZGRADE, grade.m_7912_());
            }
            return stack;
        }
        //Explicit tag apis

        public static final CompoundTag setToTag(CompoundTag target, @Nullable SizeGrade grade) {
            // Does the same write into a bare compound. A null target is returned unchanged.
            if (target!=null) {
                grade = SizeGrade.sameOrUnknown(grade);
                target.m_128359_(ISized.NBT_ZGRADE, grade.m_7912_());
            }
            return target;
        }
        
        /**
         * Remove the size grade data from the stack and its instructions.
         * 
         * @param stack The item stack.
         * @return Same item stack for fluency.
         */
        public static final ItemStack scrub(ItemStack stack) {
            // Runs only for a non-empty stack for which m_41782_() holds. It removes the direct
            // entry, then both keys from the instruction compound, and removes the compound itself
            // via Instructions.remove when m_128456_() reports it empty.
            if (!ItemStacks.isEmpty(stack) && stack.m_41782_()) {
                ItemStacks.removeData(stack, ISized.NBT_ZGRADE, true);
                CompoundTag instr = Instructions.get(stack);
                if (instr != null) {
                    if (instr.m_128441_(PROPERTY_ZGRADE)) 
                        instr.m_128473_(PROPERTY_ZGRADE);
                    if (instr.m_128441_(NBT_ZGRADE))
                        instr.m_128473_(NBT_ZGRADE);
                    if (instr.m_128456_())
                        Instructions.remove(stack);
                }
            }
            return stack;
        }
    }
}

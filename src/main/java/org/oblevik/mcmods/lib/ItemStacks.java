package org.oblevik.mcmods.lib;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.fluids.capability.IFluidHandlerItem;
import net.minecraftforge.registries.ForgeRegistries;

import org.oblevik.mcmods.lib.api.Color;
import org.oblevik.mcmods.lib.api.IModBlock;
import org.oblevik.mcmods.lib.api.IModItem;
import org.oblevik.mcmods.lib.capability.IDye;
import org.oblevik.mcmods.lib.capability.ITemperatureChangeable;
import org.oblevik.mcmods.lib.impl.item.ItemSupport;

/**
 * Null-tolerant helpers for item stacks: creation and copies, the stack's own data (its
 * top-level tag), durability, and safe saving.
 * <p>
 * Data getters never create a tag; setters create it on demand. A {@code removeData} with
 * {@code normalize} drops a tag left empty, so emptied stacks keep stacking with plain ones.
 */
public final class ItemStacks {

    /** Saved true size of a stack too big for the save's byte-sized count. */
    public static final String NBT_SIZE = "carrots:Count";

    @Nonnull
    public static final ItemStack NULLSTACK() { return ItemStack.f_41583_; }

    public static final boolean isEmpty(@Nullable ItemStack stack) { return stack==null || stack.m_41619_(); }

    @Nonnull
    public static final ItemStack safe(@Nullable ItemStack stack) { return stack==null ? ItemStack.f_41583_ : stack; }

    /**
     * True for stacks nothing should be done with: null or empty ones.
     */
    public static final boolean shouldIgnore(@Nullable ItemStack stack) { return isEmpty(stack); }

    // CREATION and COPIES

    /**
     * Builds a single stack; lib items and blocks build their own default instance.
     */
    @Nonnull
    public static final ItemStack create(@Nullable ItemLike item) { return create(item, 1); }

    @Nonnull
    public static final ItemStack create(@Nullable ItemLike item, int count) {
        if (item==null || count<=0) return ItemStack.f_41583_;
        if (item instanceof IModItem moditem) return moditem.createInstance(item, count);
        if (item instanceof IModBlock modblock && item instanceof Block block)
            return modblock.createInstance(BlockXyz.of(block.m_49966_()), count);
        return new ItemStack(item, count);
    }

    /**
     * Builds a single stack of the item with the given id; the empty stack if no such item.
     */
    @Nonnull
    public static final ItemStack create(@Nullable String rid) {
        final ResourceLocation r = (rid==null) ? null : ResourceLocation.m_135820_(rid);
        final Item item = (r==null || !ForgeRegistries.ITEMS.containsKey(r)) ? null : ForgeRegistries.ITEMS.getValue(r);
        return create(item);
    }

    /**
     * Builds a single stack of the located block; a lib block adds its portable data (taken from
     * the context's data).
     */
    @Nonnull
    public static final ItemStack create(@Nullable BlockXyz context) {
        if (context==null) return ItemStack.f_41583_;
        final Block block = context.state().m_60734_(); //loads (and keeps) the state of a located context
        return (block instanceof IModBlock modblock) ? modblock.createInstance(context, 1) : new ItemStack(block);
    }

    @Nonnull
    public static final ItemStack copy(@Nullable ItemStack stack) { return isEmpty(stack) ? ItemStack.f_41583_ : stack.m_41777_(); }

    /**
     * Copy resized to {@code count}; a count of zero or less gives the empty stack.
     */
    @Nonnull
    public static final ItemStack copy(@Nullable ItemStack stack, int count) {
        if (isEmpty(stack) || count<=0) return ItemStack.f_41583_;
        final ItemStack out = stack.m_41777_();
        out.m_41764_(count);
        return out;
    }

    @Nonnull
    public static final ItemStack copy1(@Nullable ItemStack stack) { return copy(stack, 1); }

    // SIZE

    public static final int getSize(@Nullable ItemStack stack) { return isEmpty(stack) ? 0 : stack.m_41613_(); }

    public static final boolean isSingle(@Nullable ItemStack stack) { return getSize(stack)==1; }

    public static final void setSingle(@Nullable ItemStack stack) { if (!isEmpty(stack)) stack.m_41764_(1); }

    /**
     * Shrinks the stack by {@code n}; true if that used it up.
     */
    public static final boolean decrBy(@Nonnull ItemStack stack, int n) {
        stack.m_41774_(n);
        return stack.m_41619_();
    }

    // COMPARISON

    /** Same item, count and data. */
    public static final boolean areItemStacksEqual(@Nullable ItemStack a, @Nullable ItemStack b) {
        return ItemStack.m_41728_(safe(a), safe(b));
    }

    /** Same item and data, whatever the counts. */
    public static final boolean areEqualIgnoreAmounts(@Nullable ItemStack a, @Nullable ItemStack b) {
        return ItemStack.m_150942_(safe(a), safe(b));
    }

    // DATA (the stack's top-level tag)

    public static final boolean hasData(@Nullable ItemStack stack) { return !isEmpty(stack) && stack.m_41782_(); }

    public static final boolean hasNonEmptyData(@Nullable ItemStack stack) { return hasData(stack) && !stack.m_41783_().m_128456_(); }

    /** Any value stored under the key. */
    public static final boolean hasData(@Nullable ItemStack stack, String key) { return hasData(stack) && stack.m_41783_().m_128441_(key); }

    /** A value of the given NBT type (99: any number) stored under the key. */
    public static final boolean hasData(@Nullable ItemStack stack, String key, int type) { return hasData(stack) && stack.m_41783_().m_128425_(key, type); }

    /** The selector's data bucket is present. */
    public static final boolean hasData(@Nullable ItemStack stack, @Nonnull SharedGlue.BlockDataSelector selector) {
        return hasMap(stack, selector.nbtKey());
    }

    /** The stack's tag, or null if it has none. */
    @Nullable
    public static final CompoundTag getData(@Nullable ItemStack stack) { return hasData(stack) ? stack.m_41783_() : null; }

    /** The selector's data bucket, or null if absent. */
    @Nullable
    public static final CompoundTag getData(@Nullable ItemStack stack, @Nonnull SharedGlue.BlockDataSelector selector) {
        return hasData(stack, selector) ? getMap(stack, selector.nbtKey()) : null;
    }

    @Nonnull
    public static final CompoundTag getOrCreateData(@Nonnull ItemStack stack) { return stack.m_41784_(); }

    /**
     * The child map under the key, created (replacing any non-map value) if absent.
     */
    @Nonnull
    public static final CompoundTag getOrCreateData(@Nonnull ItemStack stack, String key) {
        final CompoundTag data = stack.m_41784_();
        if (!data.m_128425_(key, 10)) data.m_128365_(key, new CompoundTag()); //10: compound tag
        return data.m_128469_(key);
    }

    /**
     * Removes the key; with {@code normalize} a tag left empty is dropped too.
     */
    public static final void removeData(@Nullable ItemStack stack, String key, boolean normalize) {
        if (!hasData(stack)) return;
        stack.m_41783_().m_128473_(key);
        if (normalize) normalizeData(stack);
    }

    /**
     * Removes the key only if it holds a value of the given NBT type.
     */
    public static final void removeData(@Nullable ItemStack stack, String key, int type, boolean normalize) {
        if (hasData(stack, key, type)) removeData(stack, key, normalize);
    }

    /** Drops an empty tag. */
    public static final void normalizeData(@Nullable ItemStack stack) {
        if (!isEmpty(stack) && stack.m_41783_() != null && stack.m_41783_().m_128456_()) stack.m_41751_(null);
    }

    public static final boolean hasString(@Nullable ItemStack stack, String key) { return hasData(stack, key, 8); } //8: string tag

    /** The string under the key; "" when absent. */
    @Nonnull
    public static final String getString(@Nullable ItemStack stack, String key) { return hasString(stack, key) ? stack.m_41783_().m_128461_(key) : ""; }

    public static final void setString(@Nonnull ItemStack stack, String key, String value) { stack.m_41784_().m_128359_(key, value); }

    public static final boolean hasNumber(@Nullable ItemStack stack, String key) { return hasData(stack, key, 99); } //99: any number

    /** The number under the key as an int; 0 when absent. */
    public static final int getInt(@Nullable ItemStack stack, String key) { return hasNumber(stack, key) ? stack.m_41783_().m_128451_(key) : 0; }

    public static final void setInt(@Nonnull ItemStack stack, String key, int value) { stack.m_41784_().m_128405_(key, value); }

    /** The number under the key as a long; 0 when absent. */
    public static final long getLong(@Nullable ItemStack stack, String key) { return hasNumber(stack, key) ? stack.m_41783_().m_128454_(key) : 0L; }

    public static final void setLong(@Nonnull ItemStack stack, String key, long value) { stack.m_41784_().m_128356_(key, value); }

    /** The flag under the key; {@code valueIfAbsent} when none is stored. */
    public static final boolean hasFlag(@Nullable ItemStack stack, String key, boolean valueIfAbsent) {
        return hasNumber(stack, key) ? stack.m_41783_().m_128471_(key) : valueIfAbsent;
    }

    public static final void setFlag(@Nonnull ItemStack stack, String key, boolean value) { stack.m_41784_().m_128379_(key, value); }

    public static final boolean hasMap(@Nullable ItemStack stack, String key) { return hasData(stack, key, 10); } //10: compound tag

    /** The child map under the key; a new unattached map when absent. */
    @Nonnull
    public static final CompoundTag getMap(@Nullable ItemStack stack, String key) { return hasMap(stack, key) ? stack.m_41783_().m_128469_(key) : new CompoundTag(); }

    public static final boolean hasList(@Nullable ItemStack stack, String key) { return hasData(stack, key, 9); } //9: list tag

    // FLAGS and NAMES

    public static final boolean isFlaggedUnbreakable(@Nullable ItemStack stack) { return hasFlag(stack, "Unbreakable", false); }

    /**
     * Unrepairable by instruction, or by a repair cost at the unrepairable level.
     */
    public static final boolean isFlaggedUnrepairable(@Nullable ItemStack stack) {
        return Instructions.hasUnrepairableFlag(stack) || (!isEmpty(stack) && stack.m_41610_()>=SharedGlue.UNREPAIRABLE_TOOL_COST());
    }

    public static final boolean isFlaggedAsSample(@Nullable ItemStack stack) { return Instructions.hasSampleFlag(stack); }

    /**
     * Removes the create-time (fresh) markers that tell a creator how to finish a new item, so
     * otherwise equal stacks compare equal. Returns the same stack.
     */
    @Nonnull
    public static final ItemStack stripFreshTracking(@Nonnull ItemStack stack) {
        removeData(stack, ITemperatureChangeable.NBT_CREATE_HOT, true);
        removeData(stack, ITemperatureChangeable.NBT_CREATE_COLD, true);
        return stack;
    }

    /** Gives {@code to} the custom name of {@code from}, if it has one. */
    public static final void copyDisplayName(@Nullable ItemStack from, @Nonnull ItemStack to) {
        if (!isEmpty(from) && from.m_41788_()) to.m_41714_(from.m_41786_());
    }

    /** Names the stack by a translation key instead of its item's name. */
    public static final void setUnlocalizedNameOverride(@Nonnull ItemStack stack, String key) {
        stack.m_41714_(Component.m_237110_(key));
    }

    // DURABILITY

    /** Damageable and at (or past) its maximum damage. */
    public static final boolean isBroken(@Nullable ItemStack stack) {
        return !isEmpty(stack) && stack.m_41763_() && stack.m_41773_()>=stack.m_41776_();
    }

    /** Uses left before the stack breaks; 0 for stacks that take no damage. */
    public static final int getUsesLeft(@Nullable ItemStack stack) {
        return (isEmpty(stack) || !stack.m_41763_()) ? 0 : Math.max(0, stack.m_41776_()-stack.m_41773_());
    }

    /** Fraction (0..1) of durability left; 1 for stacks that take no damage, 0 for empty ones. */
    public static final float getDurabilityLeft(@Nullable ItemStack stack) {
        if (isEmpty(stack)) return 0f;
        if (!stack.m_41763_() || stack.m_41776_()<=0) return 1f;
        return Math.max(0f, Math.min(1f, (float)getUsesLeft(stack)/stack.m_41776_()));
    }

    /**
     * Writes the damage straight into the stack's data (no item hooks), clamped at 0. A bearer
     * gets the durability-changed advancement note.
     */
    public static final void setDamageForced(@Nullable ItemStack stack, int damage, @Nullable LivingEntity bearer) {
        if (isEmpty(stack)) return;
        damage = Math.max(0, damage);
        stack.m_41784_().m_128405_("Damage", damage);
        if (bearer!=null) ItemSupport.noteItemNewDurability(bearer, stack, damage);
    }

    // COLORS (in a data bucket, see Instructions)

    /** Key of a tint layer's color. */
    @Nonnull
    public static final String tintIndexKey(int tint_index) { return "Tint"+tint_index; }

    @Nullable
    public static final Color getColor(@Nullable CompoundTag data, String id, @Nullable Color valueIfAbsent) {
        if (data==null || !data.m_128441_(id)) return valueIfAbsent;
        final Color c = Color.deserializeNBT(data.m_128423_(id));
        return c!=null ? c : valueIfAbsent;
    }

    /** Stores the layer's color; an unset color clears it. */
    public static final void setTintColor(@Nullable CompoundTag data, int tint_index, @Nullable Color color) {
        if (data==null) return;
        if (Color.isUnset(color)) data.m_128473_(tintIndexKey(tint_index));
        else data.m_128365_(tintIndexKey(tint_index), color.serializeNBT());
    }

    /** Stores the layer's dye color (beside its plain color); an unset dye clears it. */
    public static final void setTintDyeColor(@Nullable CompoundTag data, int tint_index, @Nullable IDye<Color> color) {
        if (data==null) return;
        final String key = tintIndexKey(tint_index)+"Dye";
        if (IDye.ColorWrapper.isUnset(color)) data.m_128473_(key);
        else data.m_128365_(key, IDye.ColorWrapper.serialize(color));
    }

    /** Sets the stack's top-level custom color (read by {@link Instructions#getColorRgb}). */
    public static final void setColorRgb(@Nonnull ItemStack stack, int rgb) {
        stack.m_41784_().m_128405_(SharedGlue.CUSTOM_COLOR_TAGNAME(), rgb);
    }

    // FLUIDS

    @Nullable
    public static final IFluidHandlerItem getFluidHandler(@Nullable ItemStack stack) {
        return isEmpty(stack) ? null : stack.getCapability(ForgeCapabilities.FLUID_HANDLER_ITEM, null).orElse(null);
    }

    // SAVING

    /**
     * Saves the stack into {@code into}; an empty stack is written only {@code emptyToo}.
     * The save's count is a byte: bigger stacks need {@link #writeStackSafely}.
     */
    @Nonnull
    public static final CompoundTag writeStack(@Nonnull ItemStack stack, @Nonnull CompoundTag into, boolean emptyToo) {
        if (emptyToo || !stack.m_41619_()) stack.m_41739_(into);
        return into;
    }

    /**
     * As {@link #writeStack} but keeps sizes past a byte (oversized stacks) and never throws.
     */
    @Nonnull
    public static final CompoundTag writeStackSafely(@Nonnull ItemStack stack, @Nonnull CompoundTag into, boolean emptyToo) {
        try {
            writeStack(stack, into, emptyToo);
            if (stack.m_41613_()>Byte.MAX_VALUE) into.m_128405_(NBT_SIZE, stack.m_41613_());
        } catch (RuntimeException ex) {
            LibInfo.LOG.error("Unable to save item stack {}: {}", stack, ex.getMessage());
        }
        return into;
    }

    public static final void writeStackSafely(@Nonnull ItemStack stack, @Nonnull FriendlyByteBuf to) {
        to.m_130079_(writeStackSafely(stack, new CompoundTag(), true));
    }

    /**
     * Reads a stack saved by {@link #writeStackSafely}; the empty stack if it can't be read.
     */
    @Nonnull
    public static final ItemStack readStackSafely(@Nullable CompoundTag from) {
        if (from==null) return ItemStack.f_41583_;
        try {
            if (!from.m_128425_(NBT_SIZE, 99)) return ItemStack.m_41712_(from);
            // The byte count of an oversized save has wrapped (maybe to <=0): read as a single.
            final CompoundTag single = from.m_6426_();
            single.m_128344_("Count", (byte)1);
            final ItemStack stack = ItemStack.m_41712_(single);
            if (!stack.m_41619_()) stack.m_41764_(from.m_128451_(NBT_SIZE));
            return stack;
        } catch (RuntimeException ex) {
            LibInfo.LOG.error("Unable to read item stack from {}: {}", from, ex.getMessage());
            return ItemStack.f_41583_;
        }
    }

    @Nonnull
    public static final ItemStack readStackSafely(@Nonnull FriendlyByteBuf from) { return readStackSafely(from.m_130260_()); }

    private ItemStacks() { }
}

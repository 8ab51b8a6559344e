package org.oblevik.mcmods.lib;

import java.util.function.Function;
import java.util.function.Supplier;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.util.valueproviders.UniformInt;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.registries.ForgeRegistries;

import org.apache.commons.lang3.ClassUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.apache.commons.lang3.math.NumberUtils;

/**
 * Describes a stack built on demand: a fixed item, a registry name resolved later, or a fetch
 * function given the count. get() tries them in that order.
 */
public final class ItemStackDef implements Supplier<ItemStack> {

    /**
     * Defaults to Items.f_41852_, which isEmpty treats as empty. Null means the item is not known
     * directly.
     */
    public @Nullable Item item = Items.f_41852_;

    public int count = 1;

    private String _item_resource = null;

    private Function<Integer, ItemStack> _item_fetch = null;

    public static final ItemStackDef EMPTY = new ItemStackDef();

    public static final ItemStackDef UNUSED = new ItemStackDef(Items.f_42745_, 123); //this is a safe fake for non-null only

    public ItemStackDef() {
    }

    public ItemStackDef(@Nullable ItemLike obj, int num) {
        this.item = (obj==null) ? null : obj.m_5456_();
        this.count = num;
    }

    public ItemStackDef(@Nullable ItemLike obj) {
        this.item = (obj==null) ? null : obj.m_5456_();
    }

    /**
     * Each get() copies obj with this def's count. count stays 1 when obj is empty.
     */
    public ItemStackDef(@Nonnull ItemStack obj) {
        this(n -> ItemStacks.copy(obj, n));
        if (!ItemStacks.isEmpty(obj)) {
            this.count = obj.m_41613_();
        }
    }

    /**
     * Validate throws on a null or blank rid before any field is set.
     */
    public ItemStackDef(@Nonnull String rid, int num) {
        Validate.notBlank(rid, "A non-blank item resource name is required");
        this._item_resource = rid;
        this.item = null;
        this.count = num;
    }

    public ItemStackDef(@Nonnull String rid) {
        this(rid, 1);
    }

    /** Used by copy and fetcher constructors for 'deferred-item' item ids/fetches */
    private ItemStackDef(@Nullable ItemLike obj, int num, String rid, Function<Integer,ItemStack> callback) {
        this(obj, num);
        this._item_resource = rid;
        this._item_fetch = callback;
    }

    /** Construct an item instance fetcher for some later point in game setup/kit build */
    public ItemStackDef(Function<Integer,ItemStack> callback) {
        this(null, 1, null, callback);
    }

    /** Construct an item instance fetcher for some later point in game setup/kit build */
    public ItemStackDef(Function<Integer,ItemStack> callback, int num) {
        this(null, num, null, callback);
    }

    /** Construct an item instance fetcher for some later point in game setup/kit build */
    private ItemStackDef(int dumi_val_used_to_differ_from_IItemProvider_api, Supplier<ItemLike> callback) {
        this(n -> ItemStacks.create(callback.get(), n));
    }

    /**
     * count comes straight from the tag. If "item" is neither form, item keeps its default and the
     * def is empty. The fetch re-reads instructions on every call.
     */
    public ItemStackDef(@Nonnull CompoundTag instructions) {
        this.count = instructions.m_128451_("count");
        if (instructions.m_128425_("item", 8)) {
            this._item_resource = StringUtils.trimToNull(instructions.m_128461_("item"));
            this.item = null;
        } else if (instructions.m_128425_("item", 10)) {
            this._item_fetch = (n) -> {
                ItemStack stk = ItemStack.m_41712_(instructions.m_128469_("item"));
                if (!stk.m_41619_()) stk.m_41764_(n);
                return stk;
            };
            this.item = null;
        }
    }

    /** Construct a stack definition from a short id-based description
     * @implNote MUST NOT fail on invalid string
     * @param shorthand The extended item descriptor
     * @return the def for the passed in short string
     */
    public static final ItemStackDef fromDescriptor(@Nonnull String shorthand) {
        ItemStackDef out = new ItemStackDef();
        int i = shorthand.indexOf('[');
        int j = shorthand.indexOf(']');
        int k = shorthand.indexOf('@');
        if (i>0 || k>0) {
            // "x[" with no ']' and "x[]" both return a plain empty def.
            if (i>0 && (j<i || j==i+1)) return out;
            final String input = shorthand;
            if (i>0) {
                final int MAX = SharedGlue.MAX_STACK_SIZE();
                shorthand = input.substring(0,i);
                String s = input.substring(i+1);
                int l = s.indexOf('-');
                if (l<0) {
                    // A non-numeric count becomes 1; the value is clamped to 1..MAX.
                    out.count = Mth.m_14045_(NumberUtils.toInt(s.substring(0,s.indexOf(']')), 1),1,MAX);
                    if (k>0) {
                        float c = parseChance(input, k);
                        if (c<0) return out;
                        out._item_fetch = (n) -> LibInfo.RNG.m_188501_()<c ? ItemStacks.copy(out.getnamed(), n) : ItemStack.f_41583_;
                    }
                } else {
                    // This fetch ignores the count passed in: min is clamped to 0..MAX and max to
                    // 1..MAX.
                    final int min = Mth.m_14045_(NumberUtils.toInt(s.substring(0,l), 0),0,MAX);
                    final int max = Mth.m_14045_(NumberUtils.toInt(s.substring(l+1,s.indexOf(']')), 1),1,MAX);
                    if (min>max) return out;
                    final UniformInt range = UniformInt.m_146622_(min, max);
                    final float c = parseChance(input, k);
                    out._item_fetch = (unused) -> {
                        ItemStack r = ItemStack.f_41583_;
                        if (LibInfo.RNG.m_188501_()<c) {
                            int n = range.m_214085_(LibInfo.RNG);
                            r = ItemStacks.copy(out.getnamed(), n);
                        }
                        return r;
                    };
                }
            } else {
                shorthand = input.substring(0,k);
                final float c = parseChance(input, k);
                if (c<0) return out;
                out._item_fetch = (n) -> LibInfo.RNG.m_188501_()<c ? ItemStacks.copy(out.getnamed(), n) : ItemStack.f_41583_;
            }
        }
        // The name is the text before '[' or '@'. A blank name leaves item at its default, so the
        // def is empty.
        out._item_resource = StringUtils.trimToNull(shorthand);
        if (out._item_resource!=null) out.item = null;
        return out;
    }

    /**
     * Returns 1 with no '@' and -1 for a trailing '@'. Otherwise the value is clamped to 0..1, and
     * unparseable text gives 0.
     */
    private static final float parseChance(String input, int k) {
        float c = 1.0F;
        if (k>0) {
            if (k==input.length()-1) return -1.0F;
            c = Mth.m_14036_(NumberUtils.toFloat(input.substring(k+1), -1.0F), 0.0F, 1.0F);
        }
        return c;
    }

    @Nullable
    public final Item getItem() {
        return this.item;
    }

    public final int getCount() {
        return this.count;
    }

    /** Get the cached item holding id (if any) for this item def. */
    @Nullable
    public final String getHolderRef() {
        return _item_resource;
    }

    /** Is this definition 'deferred' i.e. will be dynamically resolved on call to `get()` */
    public final boolean isDeferred() {
        // Stops being deferred once getnamed caches a resolved item.
        return item==null && (_item_fetch!=null || _item_resource!=null);
    }

    @Nonnull
    public final ItemStackDef copy() {
        // The copy shares the fetch function and is never the EMPTY instance.
        ItemStackDef r = new ItemStackDef(this.item, this.count, this._item_resource, this._item_fetch);
        return r;
    }

    /** Convert this itemstack definition to a new instance item stack */
    @Override
    @Nonnull
    public final ItemStack get() {
        // EMPTY is checked by identity before anything else. A fetch runs before any item its
        // own lookup cached, so its chance and count range apply on every call.
        return (this==EMPTY) ? ItemStack.f_41583_ : (_item_fetch!=null)
            ? _item_fetch.apply(this.count)
            : (item!=null)
            ? ItemStacks.create(item, this.count)
            : (_item_resource!=null)
            ? getnamed()
            : ItemStack.f_41583_;
    }

    /** Fetches item stack from {@linkplain ItemStackDef#get()} but safely */
    @Nonnull
    public final ItemStack safeget() {
        try {
            return this.get();
        } catch (RuntimeException unregistered) {
            return ItemStack.f_41583_;
        }
    }

    @Nonnull
    final ItemStack getnamed() {
        // A successful lookup is cached in item, even when it is Items.f_41852_, which still
        // returns empty.
        final ResourceLocation rid = ResourceLocation.m_135820_(_item_resource);
        final Item registered = (rid==null || !ForgeRegistries.ITEMS.containsKey(rid)) ? null : ForgeRegistries.ITEMS.getValue(rid);
        if (registered!=null) {
            this.item = registered;
            if (registered!=Items.f_41852_) return ItemStacks.create(this.item, this.count);
        }
        return ItemStack.f_41583_;
    }

    /** Does this stack definition resolve to an empty reference? */
    public final boolean isEmpty() {
        // Does not resolve anything, so an unresolvable name still counts as non-empty.
        return this==EMPTY || this.count<=0 || (item==null && _item_resource==null && _item_fetch==null) || this.item==Items.f_41852_;
    }

    public static final boolean isEmpty(ItemStackDef o) {
        return o==null || o.isEmpty();
    }

    /** Is this stack definition for exactly one item? i.e. count is 1 and it is not empty. */
    public final boolean isSingle() {
        return count==1 && !isEmpty();
    }

    @Override
    public String toString() {
        if (isEmpty()) return "*EMPTY*";
        String itemstring = ClassUtils.getShortCanonicalName(item, "null");
        if (item==null && _item_resource!=null) {
            itemstring = _item_resource;
        }
        return "{[#]"+this.count+",[o]"+itemstring+"}";
    }

    /** Convert an item stack or item stack definition to an itemstack
     * @param o the thing? either an <b>ItemStack</b> or <b>ItemStackDef</b> instance
     * @return The item stack referenced
     */
    public static final @Nonnull ItemStack convert(@Nullable Object o) {
        if (o==null) return ItemStack.f_41583_;
        if (o instanceof ItemStack) return (ItemStack)o;
        else {
            // The assert runs only with assertions enabled. Otherwise other types fail with
            // ClassCastException.
            assert o instanceof ItemStackDef;
           return ((ItemStackDef)o).safeget();
        }
    }

    /** Copies the stack spec by value, including missing and null spec cases (as empty). */
    public static final ItemStackDef copy(@Nullable ItemStackDef from) {
        // May return the shared EMPTY itself; its public fields must not be changed by callers.
        if (from==null || from.isEmpty()) return EMPTY;
        return from.copy();
    }

    /** Short-hand to create a single-valued item reference */
    public static final ItemStackDef from(Supplier<ItemLike> s) {
        return new ItemStackDef(-12345, s);
    }

}

package org.oblevik.mcmods.lib.impl.contraptions;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.util.function.BiFunction;
import java.util.function.Predicate;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraftforge.common.crafting.CraftingHelper;

import org.apache.commons.lang3.Validate;
import org.oblevik.mcmods.lib.ItemStacks;

/**
 * Wraps an {@link Ingredient} with a minimum count setting and an
 * optional flag to count remaining uses of damageable items.
 */
public class CoalescedIngredient implements Predicate<ItemStack> {

    /**
     * The minimum count is read from this member; when it is absent it defaults to 1 in
     * deserialize.
     */
    public static final String COUNT_MEMBER = "min_count";
    public static final String DAMAGE_FLAG_MEMBER = "use_damage";

    /**
     * NONE is empty by identity in isEmpty(). test() matches it only against empty input, and
     * use() returns input unchanged.
     */
    public static final CoalescedIngredient NONE
        = new CoalescedIngredient(Ingredient.f_43901_, 0);

    /* Factory for operations with specified source stack. */

    public static final CoalescedIngredient of(ItemStack stack) {
        // The minimum taken from the source stack makes this a required ingredient.
        Validate.isTrue(!stack.m_41619_(), "source is an EMPTY stack");
        return new CoalescedIngredient(Ingredient.m_43927_(stack.m_255036_(1)), stack.m_41613_());
    }
    public static final CoalescedIngredient ofOptional(ItemStack stack) {
        Validate.isTrue(!stack.m_41619_(), "source is an EMPTY stack");
        // A minimum of 0 makes this ingredient optional, so an empty input still passes test().
        return new CoalescedIngredient(Ingredient.m_43927_(stack.m_255036_(1)), 0);
    }

    /* Standard per-instance operations. */

    protected CoalescedIngredient(@Nonnull Ingredient impl, int minimum) {
        // Minimums of 1000 or more throw. Negative minimums become 0, and so does any minimum when
        // the wrapped ingredient fails the same m_43947_ check isEmpty() uses.
        Validate.isTrue(minimum < 1000, "ingredient min count is too high (max=999)");
        _impl = impl;
        _min_count = (minimum < 0 || impl.m_43947_())? 0 : minimum;
    }
    /**
     * This mutates the instance and returns it. deserialize and read call it right after the
     * factory builds the object.
     */
    public CoalescedIngredient use_damage() {
        this._use_damage = true;
        return this;
    }
    public final boolean isEmpty() {
        return this == NONE || ingredient().m_43947_();
    }
    public final boolean isOptional() {
        return minimumCount() == 0 && !ingredient().m_43947_();
    }
    @Nonnull public final Ingredient ingredient() {
        return this._impl;
    }
    public final int minimumCount() {
        return this._min_count;
    }
    @Override public final boolean test(@Nullable ItemStack input) {
        return test(input, this._use_damage);
    }
    /**
     * Order matters. An empty wrapper matches only empty input, and empty input passes only if
     * optional. With damage counting on, broken items are refused before the ingredient check, and
     * unbreakable-flagged items then pass at any count. A lone damageable item compares its
     * remaining uses with the minimum, so min 5 and 7 uses left passes.
     */
    public boolean test(@Nullable ItemStack input, boolean use_damage) {
        final boolean its_empty = ItemStacks.isEmpty(input);
        if (isEmpty())
            return its_empty;
        if (its_empty)
            return isOptional();
        if (use_damage && ItemStacks.isBroken(input))
            return false;
        if (!ingredient().test(input))
            return false;
        if (use_damage && ItemStacks.isFlaggedUnbreakable(input))
            return true;
        if (use_damage && input.m_41763_() && input.m_41613_() <= 1)
            return ItemStacks.getUsesLeft(input) >= minimumCount();
        return input.m_41613_() >= minimumCount();
    }
    /**
     * This checks item identity only. The minimum count and the damage flag are ignored.
     */
    public boolean is(ItemStack input) {
        return isEmpty()? input.m_41619_() : ingredient().test(input);
    }

    /* I. Ingredient definition JSON I/O. */

    public JsonElement serialize() {
        if (isEmpty())
            return JsonNull.INSTANCE;
        JsonObject json = (JsonObject) ingredient().m_43942_();
        json.addProperty(COUNT_MEMBER, minimumCount());
        if (this._use_damage)
            json.addProperty(DAMAGE_FLAG_MEMBER, true);
        return json;
    }
    public static CoalescedIngredient deserialize(JsonElement from, boolean none_ok, BiFunction<Ingredient,Integer,CoalescedIngredient> factory) {
        final CoalescedIngredient impl;
        if (from.isJsonNull()) {
            if (none_ok)
                return NONE;
            throw new JsonParseException("Empty ingredient is prohibited");
        }
        if (!from.isJsonObject())
            throw new JsonParseException("Unrecognized serialized ingredient format");
        JsonObject json = from.getAsJsonObject();
        // A missing min_count defaults to 1 and 0 means optional. Negatives are rejected here;
        // 1000 and above are rejected by the constructor.
        int mincount = GsonHelper.m_13824_(json, COUNT_MEMBER, 1);
        if (mincount < 0)
            throw new JsonParseException("Ingredient min_count(" + mincount + ") is negative");
        // The factory must return an instance; a null result throws.
        impl = Validate.notNull(factory.apply(CraftingHelper.getIngredient(json), mincount), "new ingredient");
        if (GsonHelper.m_13855_(json, DAMAGE_FLAG_MEMBER, false))
            impl.use_damage();
        return impl;
    }
    public static CoalescedIngredient deserialize(JsonElement from, boolean none_ok) {
        return deserialize(from, none_ok, CoalescedIngredient::new);
    }
    /**
     * Support for item stacks larger than 127 defined in <i>Recipes</i> JSON files
     * (recipe output, crafting ingredients, anvil addins, etc).
     * 
     * @param json  including at least the item id reference element and
     *              stack count element
     * @param nbt   include NBT data?
     * @return ItemStack
     */
    public static ItemStack deserialize_largestack(JsonObject json, boolean nbt) {
        // Counts up to 127 parse normally. Larger ones parse as 1 and are then set to the real
        // count, so 300 gives a stack of 300.
        int count = GsonHelper.m_13824_(json, "count", 1);
        if (count <= 127)
            return CraftingHelper.getItemStack(json, nbt);
        // Parse stack with a count of one, then override with actual count
        json.addProperty("count", 1);
        ItemStack stack = CraftingHelper.getItemStack(json, nbt);
        if (!stack.m_41619_())
            stack.m_41764_(count);
        // This restores the caller's JSON to its original count after the temporary rewrite to 1.
        json.addProperty("count", count);
        return stack;
    }

    /* II. Network wire operations. */

    public void toNetwork(FriendlyByteBuf into) {
        // Wire layout: the empty flag, then the damage flag, the minimum count and the ingredient.
        // read() must consume them in the same order.
        final boolean empty = isEmpty();
        into.writeBoolean(empty);
        if (!empty) {
            into.writeBoolean(this._use_damage);
            into.m_130130_(minimumCount());
            ingredient().m_43923_(into);
        }
    }
    public static CoalescedIngredient read(FriendlyByteBuf from, BiFunction<Ingredient,Integer,CoalescedIngredient> factory) {
        final boolean empty = from.readBoolean();
        if (empty)
            return NONE;
        final boolean use_damage = from.readBoolean();
        final int mincount = from.m_130242_();
        CoalescedIngredient impl = Validate.notNull(factory.apply(Ingredient.m_43940_(from), mincount), "new ingredient");
        if (use_damage)
            impl.use_damage();
        return impl;
    }
    public static CoalescedIngredient read(FriendlyByteBuf from) {
        return read(from, CoalescedIngredient::new);
    }

    /* III. Input consumption operations. Returns what's left over. */

    public ItemStack use(ItemStack input) {
        // -123 is a non-positive sentinel that selects the default amount in use(input, amount).
        return use(input, -123);
    }
    /**
     * A positive amount removes that many. Otherwise an optional ingredient removes one and a
     * required one removes its minimum, so 10 items with min 3 leave 7; with damage counting on,
     * a lone damageable item that test() measured by its uses loses its minimum in uses instead.
     * Empty input or an empty wrapper returns the input itself, not a copy.
     */
    public ItemStack use(ItemStack input, int amount) {
        ItemStack leftover = input;
        if (!input.m_41619_() && !isEmpty()) {
            final int inputCount = input.m_41613_();
            if (isOptional())
                leftover = ItemStacks.copy(input, inputCount - ((amount > 0)? amount : 1));
            else if (amount <= 0 && this._use_damage && input.m_41763_() && inputCount <= 1) {
                leftover = ItemStacks.copy1(input);
                leftover.m_41721_(input.m_41773_() + minimumCount());
            }
            else
                leftover = ItemStacks.copy(input, inputCount - ((amount > 0)? amount : minimumCount()));
        }
        return leftover;
    }

    /* Private members. (Keep at end.) */

    final Ingredient _impl;
    final int _min_count;
    boolean _use_damage;
}

/*
 * Defines a shapeless crafting recipe that treats the grid as a pool, where each ingredient needs
 * a minimum count that one or more slots can supply together, and only coalesced crafting areas
 * are accepted. matches rebuilds per-ingredient counts on each call and offers every slot, in
 * recipe order, to matchesIngredient until the counts reach zero. getRemainingItems repeats the
 * same slot-to-ingredient assignment to work out what stays in each slot. It routes container
 * remainders and configured byproducts to separate drop-offs. The nested Serializer builds recipes
 * from JSON or the network through the one constructor, so both paths share its null checks and
 * byproduct parsing.
 */
package org.oblevik.mcmods.lib.recipes;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;

import org.oblevik.mcmods.lib.ItemStackDef;
import org.oblevik.mcmods.lib.ItemStacks;
import org.oblevik.mcmods.lib.LibConfig;
import org.oblevik.mcmods.lib.SharedGlue;
import org.oblevik.mcmods.lib.api.contraption.ExtendedCrafting;
import org.oblevik.mcmods.lib.api.contraption.ICraftingArea;
import org.oblevik.mcmods.lib.api.contraption.IExtendedCraftingRecipe;
import org.oblevik.mcmods.lib.api.contraption.IInfiniteCapable;
import org.oblevik.mcmods.lib.api.contraption.IUnlimited;
import org.oblevik.mcmods.lib.api.contraption.OutputDrop;
import org.oblevik.mcmods.lib.impl.Count;
import org.oblevik.mcmods.lib.impl.KVPair;
import org.oblevik.mcmods.lib.impl.contraptions.CoalescedIngredient;
import org.oblevik.mcmods.lib.impl.item.CarrotsObjects;

/**
 * Support for crafting recipes that process crafting inputs and outputs via
 * coalesced stacks instead of direct one-to-one.
 * <p>
 * Matching treats the inputs of a coalesced crafting area as a pool: each
 * ingredient declares a minimum count that may be supplied by one or more
 * matching stacks in the grid. Only crafting areas that report coalesced
 * crafting are accepted.
 * @see CoalescedIngredient
 */
public class CoalescedCraftingRecipe implements IExtendedCraftingRecipe {

    public final static String NAME = CoalescedCraftingRecipeType.NAME;

    private final ResourceLocation _rid;
    /**
     * Set when the ingredient list is empty, which makes m_8004_ return false and makes assemble
     * and m_8043_ return an empty stack.
     */
    private final boolean _invalid;
    final String _group;
    @Nonnull final CraftingBookCategory _category;
    /**
     * Source of the three behaviour switches (consume unlimited, consume damageable, wipe clean)
     * that the extensible-crafting methods expose.
     */
    @Nonnull ExtendedCrafting.CommonFlags _flags;
    List<CoalescedIngredient> _ingredients;
    ItemStack _result;
    /**
     * Captured from result.m_41613_() at construction, so assemble always copies with this count.
     */
    int _result_count;
    /**
     * Null means no reward: getCraftingReward then returns null and the network form writes -1.
     */
    @Nullable Float _experience;
    /**
     * Each pair keeps the original descriptor string as key, which is what toNetwork sends so the
     * receiving side can parse it again.
     */
    List<KVPair<String, ItemStackDef>> _byproduct;
    
    public CoalescedCraftingRecipe(ResourceLocation rid,
                                   String group,
                                   CraftingBookCategory category,
                                   ExtendedCrafting.CommonFlags flags,
                                   List<CoalescedIngredient> ingredients,
                                   ItemStack result,
                                   Float experience,
                                   List<String> byproduct) {
        // Every argument except experience and byproduct must be non-null, and
        // readSimpleByProducts runs last and accepts a null list.
        _rid = Objects.requireNonNull(rid, "id");
        _group = Objects.requireNonNull(group, "group");
        _category = Objects.requireNonNull(category, "category");
        _flags = Objects.requireNonNull(flags, "flags");
        _ingredients = Objects.requireNonNull(ingredients, "ingredients");
        _result = Objects.requireNonNull(result, "result");
        _result_count = result.m_41613_();
        _experience = experience;
        _invalid = ingredients.isEmpty();
        readSimpleByProducts(byproduct);
    }

    /**
     * Group used when the JSON has no "group" field.
     */
    static final String NO_GROUP = "";
    /**
     * JSON field names shared by the Serializer and getCraftingReward.
     */
    static final String INGREDIENTS = "ingredients";
    static final String RESULT = "result";
    static final String EXPERIENCE = "experience";
    static final String BYPRODUCT = "byproduct";

    @Override
    public ResourceLocation m_6423_() { return _rid; }

    public RecipeSerializer<?> m_7707_() {
        return Serializer.INSTANCE;
    }

    public RecipeType<?> m_6671_() {
        return CoalescedCraftingRecipeType.get();
    }

    public String m_6076_() { return _group; }

    /** Item representation of this recipe used in recipe book. */
    public ItemStack m_8042_() {
        return new ItemStack(CarrotsObjects.CRAFTING_TABLE_ITEM);
    }

    public CraftingBookCategory m_245232_() {
        return _category;
    }

    @Override
    public boolean m_5598_() {
        return true;
    }

    @Override
    public boolean isCoalescedCrafting(ICraftingArea workarea) {
        // A null work area never matches.
        return workarea!=null && workarea.isCoalescedCrafting();
    }

    //region extensible crafting

    @Override
    public boolean consumeUnlimitedItems() { return _flags.consume_unlimited(); }
    @Override
    public boolean consumeDamageableItems() { return _flags.consume_damageable(); }
    @Override
    public boolean alwaysWipeCleanPerCraft() { return _flags.cleanwipe(); }
    
    //endregion

    public boolean m_8004_(int width, int height) {
        // Grid shape is irrelevant because inputs are pooled, so any grid with at least one slot
        // fits unless the recipe is invalid.
        return !_invalid && (width*height)>=1;
    }

    public NonNullList<Ingredient> m_7527_() {
        // Builds a fresh list of the bare ingredients in recipe order, leaving out their minimum
        // counts.
        NonNullList<Ingredient> out = NonNullList.m_122779_();
        for (CoalescedIngredient other : _ingredients) {
            out.add(other.ingredient());
        }
        return out;
    }

    //region core functionality

    /** Support both coalesced and regular recipe checks. */
    protected final boolean matchesIngredient(ItemStack input, Count needs, Ingredient required_ingredient) {
        // Returns whether the input passed the ingredient test and, only in that case, lowers
        // needs by what the input supplies.
        boolean matched = required_ingredient.test(input);
        if (matched) {
            Item inputitem = input.m_41720_();
            // Only a single damageable item counts by remaining uses, and only when the recipe
            // does not consume damageable items.
            boolean damageable = ((!consumeDamageableItems() && input.m_41613_()==1) && input.m_41763_());
            if (!consumeUnlimitedItems()) {
                // Unlimited or unbreakable inputs satisfy the whole requirement at once, unless
                // the recipe consumes unlimited items.
                if (inputitem instanceof IUnlimited || ItemStacks.isFlaggedUnbreakable(input)) {
                    needs.clear();
                }
                else if (inputitem instanceof IInfiniteCapable) {
                    // The infinite check asks about durability for damageable inputs and about
                    // capacity otherwise.
                    String wut = (damageable? "durability" : "capacity");
                    if ( ((IInfiniteCapable)inputitem).isInfinite(wut,input) )
                        needs.clear();
                }
            }
            // Example: a damageable tool with 5 uses left and needs of 3 supplies min(5,3)=3,
            // leaving needs at 0.
            if (!needs.isZero() && (damageable && ItemStacks.getUsesLeft(input)>0)) {
                int supplied = Math.min(ItemStacks.getUsesLeft(input), needs.value());
                needs.subtract(supplied);
            } else
                needs.setValue(Math.max(0,needs.value()-input.m_41613_()));
        }
        return matched;
    }

    /**
     * Support for remainders is elsewhere but note the need to support Count
     * objects here for large inputs.
     */
    public boolean matches(CraftingContainer inputs, Level zone) {
        // Starts true so that any container that is not an ICraftingArea is rejected.
        boolean incompat = true;
        if (inputs instanceof ICraftingArea) {
            ICraftingArea workarea = (ICraftingArea)inputs;
            incompat = !isCoalescedCrafting(workarea);
        }
        if (incompat)
            return false;

        //region Modified Matching Algorithm
        // Every slot is checked against the still-needed ingredients until one takes it

        int slotcount = inputs.m_6643_();
        // The map is rebuilt on every call because the counts are used up while matching. It keeps
        // the recipe's ingredient order, as getRemainingItems does, and throws
        // IllegalStateException if two ingredients are equal keys.
        Map<Ingredient,Count> ingredients = _ingredients.stream().collect(Collectors.toMap(
                w->w.ingredient(),
                w->Count.of(w.minimumCount()),
                (a,b)->{ throw new IllegalStateException("Duplicate ingredient"); },
                LinkedHashMap::new
        ));
        // Each slot is offered in order to the ingredients that still need something, and counts
        // toward the first one whose test it passes, as getRemainingItems charges it.
        for (int iindex = 0; iindex < slotcount; iindex++) {
            // A slot that passes no ingredient with an open need is ignored, so extra items in the
            // grid do not stop a match; only unmet counts do.
            for (Map.Entry<Ingredient,Count> e : ingredients.entrySet()) {
                Ingredient required_ingredient = e.getKey();
                Count needs = e.getValue();
                if (needs.greaterThan(0)) {
                    ItemStack input_stack = inputs.m_8020_(iindex);
                    // Example: an ingredient with minimum 3 and two matching slots holding 2 each
                    // goes 3→1→0, so a third matching slot moves on to later ingredients.
                    if (matchesIngredient(input_stack,needs,required_ingredient))
                        break;
                }
            }
        }
        //endregion

        return ingredients.values().stream().noneMatch(c->c.greaterThan(0));
    }

    public ItemStack assemble(CraftingContainer grid, RegistryAccess ra) {
        if (_invalid)
            return ItemStack.f_41583_;
        // Returns a new stack each time, using the count saved at construction.
        return ItemStacks.copy(_result,_result_count);
    }

    public ItemStack m_8043_(RegistryAccess ra) {
        // Returns the stored result instance rather than a copy, so callers must not modify it.
        return _invalid? ItemStack.f_41583_ : _result;
    }

    /**
     * Determines what remains of an input that is unlimited, infinite or damageable
     * after crafting; returns an empty stack if the input is consumed normally.
     * Updates the needed count by whatever the input supplied.
     */
    public static final ItemStack specialRemainsAfterCrafting(IExtendedCraftingRecipe r, ItemStack input, Count needs, Player player) {
        // The incoming need is saved before any branch clears or reduces it, because the
        // damageable branch caps its use by this original value.
        int wants = needs.value();
        ItemStack out = ItemStack.f_41583_;
        // Stacks that ItemStacks.shouldIgnore rejects leave nothing behind and do not change
        // needs.
        if (ItemStacks.shouldIgnore(input))
            return out;
        Item inputitem = input.m_41720_();
        boolean damageable = ((!r.consumeDamageableItems() && input.m_41613_()==1) && input.m_41763_());
        if (!r.consumeUnlimitedItems()) {
            if (inputitem instanceof IUnlimited || ItemStacks.isFlaggedUnbreakable(input)) {
                // The whole input stays in the slot as a one-unit copy, and the requirement is
                // fully met.
                out = ItemStacks.copy1(input);
                needs.clear();
            }
            else if (inputitem instanceof IInfiniteCapable) {
                String wut = (damageable? "durability" : "capacity");
                if ( ((IInfiniteCapable)inputitem).isInfinite(wut,input) ) {
                    out = ItemStacks.copy1(input);
                    needs.clear();
                }
            }
        }
        // Runs only when no unlimited or infinite case applied. Example: damage value 10, 5 uses
        // left and 3 wanted gives a copy whose m_41721_ value is 13, and needs drops by 3.
        if (out.m_41619_() && (damageable && ItemStacks.getUsesLeft(input)>0)) {
            out = ItemStacks.copy1(input);
            int supplied = Math.min(ItemStacks.getUsesLeft(input),wants);
            out.m_41721_(input.m_41773_()+supplied);
            needs.subtract(supplied);
        }
        return out;
    }

    /**
     * Fire a returned item to conveyor/dropper. Supports single-unit items
     * as well as stackable ones.
     */
    protected final void feedDrop(int from_slot, ItemStack stack, int count, Player player, OutputDrop dropoff) {
        // A stack that reports m_41753_() is sent as one drop of the full count; otherwise count
        // separate one-unit drops are sent.
        if (stack.m_41753_()) {
            dropoff.accept(from_slot,ItemStacks.copy(stack,count),player);
        }
        else {
            for (int i=0; i<count; i++)
                dropoff.accept(from_slot,ItemStacks.copy1(stack),player);
        }
    }

    /** Produce the set of output byproduct(s) we have been configured for; server side only. */
    protected void feedByproductDrops(Player player, OutputDrop dropoff) {
        // Does nothing unless SharedGlue.isaServerWorld reports a server world for this player.
        if (!SharedGlue.isaServerWorld(player))
            return;
        for (KVPair<String, ItemStackDef> kv : _byproduct) {
            // Byproduct drops use slot -1 because they do not come from any grid slot, and stacks
            // that ItemStackDef.safeget returns empty are skipped.
            ItemStack stack = kv.value().safeget();
            if (!stack.m_41619_())
                feedDrop(-1,stack,stack.m_41613_(),player,dropoff);
        }
    }

    /**
     * Works out the leftovers per grid slot for coalesced inputs, feeding any
     * container remainders and byproducts to the given drop-offs.
     */
    @Override
    public NonNullList<ItemStack> getRemainingItems(CraftingContainer inputs, Player player, OutputDrop containers, OutputDrop byproducts) {
        // Byproducts are produced before the wipe-clean check, so they drop even when no leftovers
        // are kept.
        feedByproductDrops(player,byproducts);

        // Default is no leftovers in any slot
        NonNullList<ItemStack> leftovers = NonNullList.m_122780_(inputs.m_6643_(), ItemStack.f_41583_);
        
        // Wipe-clean recipes leave every slot empty, with no container remainders.
        if (alwaysWipeCleanPerCraft())
            return leftovers;

        // Fresh counts for each call, keyed by the ingredient itself because use() is needed
        // below, in the recipe's ingredient order as in matches.
        Map<CoalescedIngredient,Count> ingredients = _ingredients.stream().collect(Collectors.toMap(
                w->w,
                w->Count.of(w.minimumCount()),
                (a,b)->{ throw new IllegalStateException("Duplicate ingredient"); },
                LinkedHashMap::new
        ));

        // Inputs not used by any ingredient are returned as-is
        for (int i=0; i<leftovers.size(); i++) {
            ItemStack input = inputs.m_8020_(i);
            if (!input.m_41619_()) {
                // Stays true when no ingredient with an open need accepts this slot, in which case
                // the input is left in place untouched.
                boolean skipped = true;
                ItemStack left = ItemStack.f_41583_;
                for (Map.Entry<CoalescedIngredient,Count> e : ingredients.entrySet()) {
                    CoalescedIngredient ingredient = e.getKey();
                    // The first ingredient that accepts the input and still needs something owns
                    // the slot, as in matches.
                    if (!ingredient.is(input))
                        continue;
                    Count needs = e.getValue();
                    if (needs.greaterThan(0)) {
                        skipped = false;
                        // A non-empty result means the input was unlimited, infinite or
                        // damageable; needs has already been adjusted, and the stack is used as
                        // the slot's leftover.
                        left = specialRemainsAfterCrafting(this,input,needs,player);
                        if (left.m_41619_()) {
                            // Example: minimum 4 with 1 still needed and a stack of 6 gives
                            // min(6,4)=4, which is then capped to 1.
                            int supplied = Math.min(input.m_41613_(),ingredient.minimumCount());
                            if (supplied>needs.value()) supplied = needs.value();
                            // The branches below depend on the stack returned here: if it is
                            // empty, the ingredient's own use result is kept; if it is a different
                            // item, it is fed out as a container; a single-item recycle keeps it
                            // in the slot; anything else is fed out.
                            left = JR.whatRemainsAfterCrafting(player, ItemStacks.copy1(input));
                            if (left.m_41619_()) {
                                // Normal remainder default if otherwise none
                                left = ingredient.use(input,supplied);
                            }
                            else if (!left.m_150930_(input.m_41720_())) {
                                // Container remainders go to the containers drop-off with one per
                                // supplied unit, and the slot keeps what ingredient.use leaves.
                                feedDrop(i,left,supplied,player,containers);
                                left = ingredient.use(input,supplied);
                            }
                            else if (ingredient.minimumCount()==1 && (input.m_41613_()==1 && left.m_41613_()==1)) {
                                // Default Vanilla "recycle" case for 1-item
                                supplied = 1;
                            }
                            else {
                                feedDrop(i,left,supplied,player,containers);
                                left = ingredient.use(input,supplied);
                            }
                            // Lowering the need makes later slots of the same ingredient fall
                            // through to other ingredients, or be left untouched.
                            needs.subtract(supplied);
                        }
                        break;
                    }
                }
                // Unused inputs are kept as copies so the container can leave them in the grid.
                if (skipped) left = input.m_41777_();
                leftovers.set(i,left);
            }
        }

        return leftovers;
    }

    @Override
    public KVPair<String, Float> getCraftingReward() {
        // Returns null when no experience was configured.
        return (_experience != null)? KVPair.of(EXPERIENCE,_experience) : null;
    }

    /** Build list of output byproducts from their descriptors, skipping empty ones. */
    private void readSimpleByProducts(List<String> descriptors) {
        // Starts as an immutable empty list and is replaced only when at least one descriptor
        // parses to a non-empty ItemStackDef; null or empty input leaves it empty.
        _byproduct = Collections.emptyList();
        if (descriptors!=null && !descriptors.isEmpty()) {
            ArrayList<KVPair<String,ItemStackDef>> parsed = new ArrayList<>();
            for (String s : descriptors) {
                ItemStackDef d = ItemStackDef.fromDescriptor(s);
                if (!d.isEmpty())
                    parsed.add(KVPair.of(s,d));
            }
            if (!parsed.isEmpty())
                _byproduct = parsed;
        }
    }

    //region IRecipe explicit methods

    @Override
    public ItemStack m_5874_(CraftingContainer container, RegistryAccess access) {
        return assemble(container,access);
    }

    @Override
    public boolean m_5818_(CraftingContainer container, Level level) {
        return matches(container,level);
    }

    //endregion

    public static final class Serializer implements RecipeSerializer<CoalescedCraftingRecipe> {

        public static final Serializer INSTANCE = new Serializer();

        private Serializer() {}

        @Override
        public CoalescedCraftingRecipe m_6729_(ResourceLocation rid, JsonObject json) {
            // Group, flags and category are optional, with defaults of NO_GROUP,
            // ExtendedCrafting.CommonFlags.SMART and CraftingBookCategory.MISC.
            String gid = GsonHelper.m_13851_(json,"group",NO_GROUP);
            ExtendedCrafting.CommonFlags flags = ExtendedCrafting.CommonFlags.read(json,ExtendedCrafting.CommonFlags.SMART);
            CraftingBookCategory cat = CraftingBookCategory.f_244644_.m_262792_(
                    GsonHelper.m_13851_(json,"category",(String)null), CraftingBookCategory.MISC);

            Float experience = null;
            // A null experience means no reward, a number must be zero or more, and any other JSON
            // type is rejected; ruling out negatives keeps the -1 network marker unambiguous.
            if (json.has(EXPERIENCE)) {
                JsonElement e = json.get(EXPERIENCE);
                if (e.isJsonPrimitive()) {
                    experience = e.getAsFloat();
                    boolean valid = experience>=0.0F;
                    if (!valid)
                        throw new JsonParseException("Experience must be zero or more points");
                }
                else if (!e.isJsonNull())
                    throw new JsonParseException("Unrecognized experience field (should be a number)");
            }

            List<CoalescedIngredient> ingredients = null;
            // A missing field or a non-array value throws below, but an empty array is accepted
            // and yields a recipe the constructor marks invalid.
            if (json.has(INGREDIENTS)) {
                JsonElement e = json.get(INGREDIENTS);
                if (e.isJsonArray()) {
                    ingredients = new ArrayList<>(9);
                    for (JsonElement ingredient_json : e.getAsJsonArray()) {
                        ingredients.add(CoalescedIngredient.deserialize(ingredient_json,false));
                    }
                }
            }
            if (ingredients==null)
                throw new JsonParseException("At least one valid ingredient must be specified");

            ItemStack result;
            // Without a result field, the recipe gets either CarrotsObjects.erroneous_pickle() or
            // an empty stack, depending on LibConfig.__devEnvironment().
            if (!json.has(RESULT))
                result = LibConfig.__devEnvironment() ? CarrotsObjects.erroneous_pickle() : ItemStack.f_41583_;
            else
                result = CoalescedIngredient.deserialize_largestack(GsonHelper.m_13930_(json,RESULT),true);

            List<String> byproduct = null;
            // Non-primitive array entries are skipped without error, and the 256-character limit
            // matches the string limit used by toNetwork and fromNetwork.
            if (json.has(BYPRODUCT)) {
                JsonElement e = json.get(BYPRODUCT);
                if (!e.isJsonArray())
                    throw new JsonParseException("Unrecognized byproduct field (should be an array)");
                for (JsonElement byproduct_json : e.getAsJsonArray()) {
                    if (byproduct_json.isJsonPrimitive()) {
                        if (byproduct==null)
                            byproduct = new ArrayList<>();
                        String s = byproduct_json.getAsString();
                        if (s.length()>256)
                            throw new JsonParseException("item descriptor is too long (256 chars max)");
                        byproduct.add(s);
                    }
                }
            }
            return new CoalescedCraftingRecipe(rid,gid,cat,flags,ingredients,result,experience,byproduct);
        }

        @Override
        public void m_6178_(FriendlyByteBuf to, CoalescedCraftingRecipe recipe) {
            // The write order must match the read order in m_8005_ exactly: group, category,
            // flags, experience, ingredients, result, byproduct descriptors.
            to.m_130070_(recipe._group);
            to.m_130068_(recipe._category);
            recipe._flags.write(to);
            // Negative experience marks "no reward"
            to.writeFloat(recipe._experience==null ? -1.0F : recipe._experience.floatValue());
            to.m_130130_(recipe._ingredients.size());
            for (CoalescedIngredient next : recipe._ingredients) {
                next.toNetwork(to);
            }
            ItemStacks.writeStackSafely(recipe._result,to);
            // Only descriptor strings are sent; the receiving constructor parses them again
            // through readSimpleByProducts.
            to.m_130130_(recipe._byproduct.size());
            for (KVPair<String,ItemStackDef> def : recipe._byproduct) {
                to.m_130072_(def.key(),256);
            }
        }

        @Override
        public CoalescedCraftingRecipe m_8005_(ResourceLocation rid, FriendlyByteBuf from) {
            String gid = from.m_130277_();
            CraftingBookCategory cat = from.m_130066_(CraftingBookCategory.class);
            ExtendedCrafting.CommonFlags flags = ExtendedCrafting.CommonFlags.read(from);
            float xp = from.readFloat();
            // Any negative value is read back as no reward, matching the -1 written for a null
            // experience.
            Float experience = xp<0.0F ? null : Float.valueOf(xp);
            List<CoalescedIngredient> ingredients = Collections.emptyList();
            // The do-while loop runs only after a positive count has been read, so it runs exactly
            // n times.
            int n = from.m_130242_();
            if (n>0) {
                ingredients = new ArrayList<>(9);
                do {
                    ingredients.add(CoalescedIngredient.read(from));
                } while (--n>0);
            }
            ItemStack result = ItemStacks.readStackSafely(from);
            n = from.m_130242_();
            List<String> byproduct = null;
            if (n>0) {
                byproduct = new ArrayList<>();
                do {
                    // Each descriptor string is read with the same 256-character limit used when
                    // writing.
                    byproduct.add(from.m_130136_(256));
                } while (--n>0);
            }
            return new CoalescedCraftingRecipe(rid,gid,cat,flags,ingredients,result,experience,byproduct);
        }
    }

}

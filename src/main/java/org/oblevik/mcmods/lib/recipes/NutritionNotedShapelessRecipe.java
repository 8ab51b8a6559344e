/*
 * Builds a shapeless recipe that adds two things to a wrapped base recipe: an optional
 * nutrition-note adjustment and a clean-wipe flag. NNAdjustment parses the adjustment from JSON
 * and moves it across the network buffer. Serializer writes both extras ahead of the base
 * shapeless data and reads them back in the same order. At craft time the output, from either the
 * result getter or the grid, goes to JR.safeNotifyCookedOrCrafted together with the adjustment. A
 * clean-wipe recipe returns all-empty remainders.
 */
package org.oblevik.mcmods.lib.recipes;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

import javax.annotation.Nullable;

import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.Container;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.ShapelessRecipe;

import org.oblevik.mcmods.lib.ItemStacks;
import org.oblevik.mcmods.lib.SharedGlue;
import org.oblevik.mcmods.lib.api.NutritionNote;

/**
 * A shapeless recipe variant that can auto adjust an item's nutrition.
 */
public class NutritionNotedShapelessRecipe extends ShapelessRecipeWrapping {

    /**
     * Holds up to three nutrition-note values: set, include and exclude. Fields that are never
     * supplied stay 0, and _touched records whether any value was supplied at all.
     */
    public static final class NNAdjustment {

        /**
         * Deserializes a nutrition note candidate into an actual nutrition adjustment (or null).
         * Expects a JSON element that is either a string considered to be the 'set' nutrition note
         * value or an JSON object that can contain any of 3 optional properties ('set', 'include',
         * and 'exclude') holding the nutrition note value(s) to use.
         * @param elem a JSON element in the set/include/exclude format defined above
         * @return a new {@code NNAdjustment} valued record or null if the element was null, JSON null,
         *         or defined none of the properties
         */
        @Nullable
        public static final NNAdjustment deserialize_outof(@Nullable JsonElement elem) {
            NNAdjustment nn = null;
            // A missing element or a JSON null means there is nothing to adjust, so null is
            // returned.
            if (elem==null || elem.isJsonNull())
                ;
            else if (elem.isJsonPrimitive()) {
                // A bare string is shorthand for the 'set' value, so "nnotes": "x" behaves like
                // {"set": "x"}. The last argument is the value compared on the next line to spot
                // an unreadable list, so the two must match.
                long val = NutritionNote.fromList(elem.getAsString(), false, 0, -111);
                if (val==-111) 
                    throw new JsonSyntaxException("Invalid nutrition note value: "+elem.getAsString());
                nn = new NNAdjustment();
                nn.set = val;
                nn._touched = true;
            } else {
                JsonObject json = elem.getAsJsonObject();
                nn = new NNAdjustment();
                // 'set' wins over its alias 'value' when both keys are present, and the alias is
                // then ignored. The same pattern applies below for include/add and exclude/remove.
                String elem_name = json.has("set") ? "set" : "value";
                if (json.has(elem_name)) {
                    String s = GsonHelper.m_13906_(json, elem_name);
                    long val = NutritionNote.fromList(s, false, 0, -111);
                    if (val==-111)
                        throw new JsonSyntaxException("Invalid nutrition note value: "+s);
                    nn.set = val;
                    nn._touched = true;
                }
                elem_name = json.has("include") ? "include" : "add";
                if (json.has(elem_name)) {
                    String s = GsonHelper.m_13906_(json, elem_name);
                    // Include and exclude use a different failure marker (-113) from set (-111).
                    // Each check must compare against the marker that its own call passed.
                    long val = NutritionNote.fromList(s, false, 0, -113);
                    if (val==-113)
                        throw new JsonSyntaxException("Invalid nutrition note value: "+s);
                    nn.include = val;
                    nn._touched = true;
                }
                elem_name = json.has("exclude") ? "exclude" : "remove";
                if (json.has(elem_name)) {
                    String s = GsonHelper.m_13906_(json, elem_name);
                    long val = NutritionNote.fromList(s, false, 0, -113);
                    if (val==-113)
                        throw new JsonSyntaxException("Invalid nutrition note value: "+s);
                    nn.exclude = val;
                    nn._touched = true;
                }
                // An object with none of the six keys, such as {}, yields null just like a missing
                // element. Callers therefore see no adjustment rather than an all-zero one.
                if (!nn._touched)
                    nn = null;
            }
            return nn;
        }

        /** Saves the adjustment to the outgoing buffer (using the serialized format). */
        public static final void save(FriendlyByteBuf into, @Nullable NNAdjustment nn) {
            // The layout is one presence boolean followed by set, exclude and include as 8-byte
            // longs. That is 25 bytes when present and 1 byte when absent. read must consume the
            // values in exactly this order.
            if (nn==null || !nn._touched)
                into.writeBoolean(false);
            else {
                into.writeBoolean(true);
                into.writeLong(nn.set);
                into.writeLong(nn.exclude);
                into.writeLong(nn.include);
            }
        }

        /** Reads a full adjustment from the incoming buffer (using the serialized format). */
        @Nullable
        public static final NNAdjustment read(FriendlyByteBuf from) {
            // Mirrors save: a false flag gives null, and a true flag is followed by exactly three
            // longs.
            NNAdjustment nn = null;
            if (from.readBoolean()) {
                nn = new NNAdjustment();
                nn.set = from.readLong();
                nn.exclude = from.readLong();
                nn.include = from.readLong();
                nn._touched = true;
            }
            return nn;
        }

        long set;
        long exclude;
        long include;
        /**
         * Only adjustments with this flag set are written to the buffer as present.
         */
        private boolean _touched;
    }

    public static class Serializer implements RecipeSerializer<NutritionNotedShapelessRecipe> {

        /**
         * Single shared instance, returned by m_7707_ so that recipes built here are written back
         * with the same serializer.
         */
        public static final Serializer INSTANCE = new Serializer();

        @Override
        public NutritionNotedShapelessRecipe m_6729_(ResourceLocation recipeId, JsonObject json) {
            NNAdjustment nnadj = NNAdjustment.deserialize_outof(json.get("nnotes"));         
            // The clean-wipe flag is read with false given as the fallback, next to the optional
            // nnotes element.
            boolean wipe = GsonHelper.m_13855_(json, "cleanwipe", false);
            return new NutritionNotedShapelessRecipe(wipe, nnadj, JR.readShapeless(recipeId, json));
        }

        @Override
        public void m_6178_(FriendlyByteBuf data, NutritionNotedShapelessRecipe recipe) {
            // The write order is wipe flag, adjustment, then base recipe. m_8005_ reads them back
            // in that order, so any change must be made to both.
            data.writeBoolean(recipe._cleanwipe);
            NNAdjustment.save(data, recipe._nnadj);
            JR.writeShapeless(data, recipe);
        }

        @Override
        public NutritionNotedShapelessRecipe m_8005_(ResourceLocation recipeId, FriendlyByteBuf data) {
            boolean wipe = data.readBoolean();
            NNAdjustment nnadj = NNAdjustment.read(data);
            return new NutritionNotedShapelessRecipe(wipe, nnadj, JR.readShapeless(recipeId, data));
        }
    }

    final @Nullable NNAdjustment _nnadj;
    final boolean _cleanwipe;

    NutritionNotedShapelessRecipe(boolean wipe, @Nullable NNAdjustment nnadj, ShapelessRecipe from) {
        super(from);
        _nnadj = nnadj;
        _cleanwipe = wipe;
    }

    @Override
    public RecipeSerializer<?> m_7707_() { return Serializer.INSTANCE; }

      @Override
      public ItemStack m_8043_(RegistryAccess ra) {
          // A copy of the base result is handed on with no container but with the same adjustment
          // that grid crafting uses.
          return JR.safeNotifyCookedOrCrafted(ItemStacks.copy(super.m_8043_(ra)),(Container)null,_nnadj);
      }

      @Override
      public ItemStack m_5874_(CraftingContainer grid, RegistryAccess ra) {
        // Uses baseline_getCraftingResult rather than super.m_5874_. This way
        // JR.safeNotifyCookedOrCrafted runs once, with the adjustment, instead of also running the
        // parent's call that has no adjustment.
        return JR.safeNotifyCookedOrCrafted(baseline_getCraftingResult(grid, ra),grid,_nnadj);
      }

      /** Clean-wipe recipes leave nothing behind in the grid. */
      public NonNullList<ItemStack> getRemainingItems(CraftingContainer grid) {
          // The empty list has one entry per grid slot, for example nine for a 3x3 grid, so
          // nothing remains in the grid. Otherwise the base remainders are kept.
          return _cleanwipe ? SharedGlue.emptyNonNullItemStackList(grid.m_6643_()) : super.m_7457_(grid);
      }

      @Override
      public NonNullList<ItemStack> m_7457_(CraftingContainer grid) {
          // Routes the remainder query through getRemainingItems so the clean-wipe choice governs
          // both entry points.
          return getRemainingItems(grid);
      }
}

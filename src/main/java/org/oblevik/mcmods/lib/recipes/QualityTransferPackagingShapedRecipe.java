package org.oblevik.mcmods.lib.recipes;

import java.util.function.BiFunction;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.Container;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.ShapedRecipe;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.wrapper.InvWrapper;

import org.oblevik.mcmods.lib.ItemStacks;
import org.oblevik.mcmods.lib.LibInfo;
import org.oblevik.mcmods.lib.RID;
import org.oblevik.mcmods.lib.SharedGlue;
import org.oblevik.mcmods.lib.capability.IGradeable;
import org.oblevik.mcmods.lib.capability.QualityGrade;

/**
 * Base type for recipes that package (or repackage) an item, passing quality
 * along from the input items.
 * <p>Quality is transferred by comparing the input's grade against the recipe
 *    output's grade and if the input is better, then the better quality is used
 *    on the output. The contents of a package can be recorded using the
 *    {@link #_NBT_CONTENTS contents} data.</p>
 */
public class QualityTransferPackagingShapedRecipe extends ShapedRecipeWrapping {

    /**
     * The shared serializer only reads and writes the plain shaped recipe; this class adds no
     * serialized state.
     */
    public static final ShapedRecipeWrapping.Serializer<QualityTransferPackagingShapedRecipe> SERIALIZER0 =
            new ShapedRecipeWrapping.Serializer<>(QualityTransferPackagingShapedRecipe::new);

    public static final String _NBT_CONTENTS = LibInfo.rstring("contents");

    public QualityTransferPackagingShapedRecipe(ShapedRecipe from) {
        super(from);
    }

    @Override
    public RecipeSerializer<?> m_7707_() { return SERIALIZER0; }

    /**
     * Result from the wrapping parent, including its notify step but without any quality transfer.
     */
    protected final ItemStack super_assemble(CraftingContainer grid, RegistryAccess ra){
    	return super.m_5874_(grid,ra)   	;
    };

    @Override
    public ItemStack m_5874_(CraftingContainer grid, RegistryAccess ra) {
        // The identity mapper leaves the crafted output unchanged before grading.
        return assemble(grid, super.m_5874_(grid,ra), (rslt,samp)->rslt);
    }

    /**
     * Hook helper for recipes that combine packaging with other adjustments.
     */
    protected static final ItemStack assemble(Container grid, ItemStack recipe_output, BiFunction<ItemStack,ItemStack,ItemStack> mapper) {
        // Null when the grid is empty or mixed; the output then keeps its own grade.
        ItemStack input_sample = getInputSample(grid);
        return setGradedOutput(input_sample, mapper.apply(recipe_output, input_sample));
    }

    /**
     * Packaging consumes every input, so each slot's remainder is empty.
     */
    public NonNullList<ItemStack> getRemainingItems(CraftingContainer grid) {
        return SharedGlue.emptyNonNullItemStackList(grid.m_6643_());
    }

    /**
     * Returns the sample input item from a crafting grid if homogeneous i.e. all non-empty values
     * (other than packaging binders) in the grid are the same as far as
     * {@link ItemStacks#areEqualIgnoreAmounts(ItemStack,ItemStack)} can determine. Returns the
     * first input item in the grid if non-null and homogeneous, or null if input was completely
     * empty, or if there was at least one input and the inputs were not homogeneous (as defined above).
     */
    @Nullable
    public static final ItemStack getInputSample(@Nonnull IItemHandler grid) {
        ItemStack item_content = null;
        // Binders are skipped, so two apples plus a binder still count as homogeneous and return
        // the first apple stack.
        for (int i=0; i<grid.getSlots(); i++) {
            ItemStack next = grid.getStackInSlot(i);
            if (SharedGlue.isDefined(next) && !next.m_204117_(RID.Tags.PACKAGING_BINDERS)) {
                // The first non-binder stack becomes the reference that every later stack must
                // match.
                if (item_content==null)
                    item_content = next;
                else if (!ItemStacks.areEqualIgnoreAmounts(next, item_content))
                    return null;
            }
        }
        return item_content;
    }

    /**
     * Container variant of {@link #getInputSample(IItemHandler)}.
     */
    @Nullable
    public static final ItemStack getInputSample(@Nonnull Container grid) {
        return getInputSample(new InvWrapper(grid));
    }

    /**
     * Retrieves the packaging container's internal contents (if defined).
     * @see #_NBT_CONTENTS
     */
    public static final ItemStack getCustomContents(ItemStack container) {
        // Returned as-is when the container records no contents.
        ItemStack contents = ItemStack.f_41583_;
        // The string form holds only an item id; the map form holds a full saved stack.
        if (ItemStacks.hasString(container, _NBT_CONTENTS)) {
            String rid = ItemStacks.getString(container, _NBT_CONTENTS);
            contents = ItemStacks.create(rid);
        } else if (ItemStacks.hasMap(container, _NBT_CONTENTS)) {
            contents = ItemStack.m_41712_(ItemStacks.getMap(container, _NBT_CONTENTS));
            // The map form's count is not trusted and is passed to ItemStacks.setSingle.
            ItemStacks.setSingle(contents);
        }
        return contents;
    }

    /**
     * Updates the packaging container's internal contents (if necessary to replace default package contents).
     * @param container The original or clean packaging container from the recipe output
     * @param contents The output'd (sampled) package contents
     * @param sample The potential default package contents
     * @see #_NBT_CONTENTS
     */
    public static final void putCustomContents(ItemStack container, ItemStack contents, ItemStack sample) {
        // Only contents carrying data can need the map form; plain items fall through to the id
        // string.
        if (ItemStacks.hasNonEmptyData(contents)) {
            // Quality grade is not kept in the stored contents.
            final ItemStack ungraded = IGradeable.QualityGradePropertyGetter.scrub(ItemStacks.copy1(contents));
            if (ItemStacks.hasNonEmptyData(ungraded)) {
                // When the ungraded contents equal the default sample nothing is written, since
                // the default already describes them.
                if (sample.m_41619_() || !ItemStacks.areEqualIgnoreAmounts(sample,ungraded)) {
                    CompoundTag complex_item = ungraded.m_41739_(new CompoundTag());
                    container.m_41784_().m_128365_(_NBT_CONTENTS, complex_item);
                }
                // Returning here keeps the id string from also being written for data-bearing
                // contents.
                return;
            }
        }
        // Reached when the contents have no data, or when the only data was the quality grade
        // removed above.
        String rid = RID.of(RID.of(contents.m_41720_()));
        ItemStacks.setString(container, _NBT_CONTENTS, rid);
    }

    /**
     * Reads the quality grade from the sampled input item and then ensures
     * that the recipe output is the same grade or better. If the input is the better
     * grade, that grade is put on the output.
     * @param source_input Can be the sample input on multi input recipes or the actual input for single input
     * @param recipe_output The crafted output returned from the base recipe
     */
    public static final ItemStack setGradedOutput(@Nullable ItemStack source_input, ItemStack recipe_output) {
        // A null sample or an empty output leaves the output untouched.
        if (source_input!=null && !recipe_output.m_41619_()) {
            final QualityGrade qgrade_source = QualityGrade.getOrUnknown(source_input,true);
            // An unknown source grade never changes the output.
            if (QualityGrade.isKnown(qgrade_source)) {
                final QualityGrade qgrade_out = QualityGrade.getOrUnknown(recipe_output, true);
                // The grade is only raised, never lowered: an output already equal or better keeps
                // its own.
                if (!qgrade_out.isEqualOrBetter(qgrade_source))
                    IGradeable.QualityGradePropertyGetter.setToTag(recipe_output, qgrade_source);
            }
        }
        return recipe_output;
    }

    @Override
    public NonNullList<ItemStack> m_7457_(CraftingContainer grid) {
        return getRemainingItems(grid);
    }

}

/*
 * Supplies custom recipe ingredients, their JSON and network serializers, thin recipe wrappers,
 * and helpers used when crafting or cooking produces output. Each ingredient decides matching in
 * its test override and pairs with a nested Serializer whose buffer write and read must use the
 * same field order. The ingredient serializers are registered with CraftingHelper by static field
 * initializers, and the getSerializer methods return those fields. The bucket readers may join an
 * optional "mod_bucket" fallback with a fluid-based ingredient in one compound.
 * autoregisterSerializers fills the three cooking serializer fields and registers the recipe
 * serializers, while the notify and remainder helpers post-process outputs and grids.
 */
package org.oblevik.mcmods.lib.recipes;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

import java.util.List;
import java.util.Objects;
import java.util.stream.Stream;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.TagParser;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.EnchantedBookItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CampfireCookingRecipe;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.ShapedRecipe;
import net.minecraft.world.item.crafting.ShapelessRecipe;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.Fluid;
import net.minecraftforge.common.ForgeHooks;
import net.minecraftforge.common.crafting.CompoundIngredient;
import net.minecraftforge.common.crafting.CraftingHelper;
import net.minecraftforge.common.crafting.IIngredientSerializer;
import net.minecraftforge.common.crafting.StrictNBTIngredient;
import net.minecraftforge.common.crafting.VanillaIngredientSerializer;
import net.minecraftforge.common.util.JsonUtils;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.FluidUtil;
import net.minecraftforge.fluids.capability.IFluidHandlerItem;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.wrapper.InvWrapper;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.oblevik.mcmods.lib.Enchants;
import org.oblevik.mcmods.lib.Fluids;
import org.oblevik.mcmods.lib.Instructions;
import org.oblevik.mcmods.lib.ItemStacks;
import org.oblevik.mcmods.lib.LibConfig;
import org.oblevik.mcmods.lib.LibInfo;
import org.oblevik.mcmods.lib.RID;
import org.oblevik.mcmods.lib.SharedGlue;
import org.oblevik.mcmods.lib.api.IModItem;
import org.oblevik.mcmods.lib.api.NutritionNote;
import org.oblevik.mcmods.lib.api.contraption.ExtendedCrafting;
import org.oblevik.mcmods.lib.capability.QualityGrade;
import org.oblevik.mcmods.lib.impl.item.NutritionProfile;

/**
 * Misc internal recipes support (utility and serializers).
 */
public final class JR {

    /**
     * Used only by readFullBucketIngredient to turn a JSON-object "nbt" entry back into text for
     * TagParser. With HTML escaping off, characters such as '<', '>', '=' and '&' are written
     * literally rather than as unicode escapes.
     */
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    //----------- Smelting (Furnace) ----------------------------------------

    /** Serializer for furnace recipes (multi-item cooking recipe) */
    public static MultiItemCookingRecipeSerializer<MultiItemFurnaceRecipe> SMELTING_RECIPE_SERIALIZER;

    /** Serializer for smoker recipes (multi-item cooking recipe) */
    public static MultiItemCookingRecipeSerializer<MultiItemSmokerRecipe> SMOKER_RECIPE_SERIALIZER;

    /** Serializer for blast-furnace recipes (multi-item cooking recipe) */
    public static MultiItemCookingRecipeSerializer<MultiItemBlastFurnaceRecipe> BLASTING_RECIPE_SERIALIZER;

    //----------- Ingredients -------------------------------------------------------

    /**
    * More strict ingredient matching on tagged stacks or stacks
    * with specific NBT content.
    */
    public static final class IngredientNBTSensitive extends StrictNBTIngredient {
        /**
         * Adds no behaviour to StrictNBTIngredient. readFallbackBucket uses it to wrap the single
         * registered bucket item named by a plain "mod_bucket" string.
         */
        public IngredientNBTSensitive(ItemStack stack) { super(stack); }
    }

    /**
    * Compound ingredient that is considered 'empty' (per 'm_43947_') only
    * when it has no children.
    *
    * @see getChildren
    */
    public static final class CompoundIngredientNBTSensitive extends CompoundIngredient {
        public CompoundIngredientNBTSensitive(List<Ingredient> children) { super(children); }
        /**
         * The result depends only on the child count. A compound built here from a fallback bucket
         * plus a dynamic bucket ingredient therefore reports false, even though the dynamic child
         * lists no items of its own.
         */
        public boolean m_43947_() { return getChildren().isEmpty(); }
    }

    /**
    * Base for custom recipe ingredients whose matching is decided by the
    * 'test' override rather than by a fixed list of items.
    */    
    public abstract static class DynamicMatchIngredient extends Ingredient {

        /**
         * The value stream is empty, so the ingredient lists no stacks. Whether a stack matches is
         * decided only by the subclass's test.
         */
        protected DynamicMatchIngredient() { super(Stream.empty()); }

        /**
         * Reporting false makes Forge check each stack through test instead of comparing item
         * types. Without this, a dynamic ingredient with an empty item list could never match.
         */
        @Override
        public boolean isSimple() { return false; }

        // always consider as not empty since can't tell what the alternative set
        // might be for the non-const 'test' override...
        @Override
        public boolean m_43947_() { return false; }
    }

    /**
     * Match filled bucket(s) by fluid tag only.
     */
    public static final class BucketTaggedFluidIngredient extends DynamicMatchIngredient {

        /**
         * A null tag fails here with NullPointerException, so isBucketOf always receives a string.
         */
        public BucketTaggedFluidIngredient(String tag) { _match_tag = Objects.requireNonNull(tag); }

        @Override
        public boolean test(@Nullable ItemStack input) {
            // Passing FluidStack.EMPTY as the fluid leaves _match_tag as the only constraint.
            // BucketFluidIngredient uses the same convention for tag-only matching.
            return Fluids.isBucketOf(input, FluidStack.EMPTY, _match_tag);
        }

        @Override
        public IIngredientSerializer<? extends Ingredient> getSerializer() { return JR.INGREDIENT_TAGGED_FLUID_BUCKET_SERIALIZER; }

        @Nonnull
        final String _match_tag;

        public static final class Serializer implements IIngredientSerializer<BucketTaggedFluidIngredient> {

            @Override
            public void write(FriendlyByteBuf to, BucketTaggedFluidIngredient ingredient) {
                // The wire form is just the tag string. parse reads it back with a 32767-character
                // limit, so longer tags cannot round-trip.
                to.m_130070_(ingredient._match_tag);
            }

            @Override
            public BucketTaggedFluidIngredient parse(FriendlyByteBuf from) {
                return new BucketTaggedFluidIngredient(from.m_130136_(Short.MAX_VALUE));
            }

            @Override
            public BucketTaggedFluidIngredient parse(JsonObject json) {
                // The "fluid_tag" member is read through m_13906_; this ingredient takes no other
                // JSON fields.
                return new BucketTaggedFluidIngredient(GsonHelper.m_13906_(json, "fluid_tag"));
            }
        }
    }

    /**
     * Match filled bucket(s) set by fluid + optional fluid tag.
     * Use an EMPTY fluid for tag only matching.
     */
    public static final class BucketFluidIngredient extends StrictNBTIngredient {

        /**
         * The fluid is taken from the sample bucket itself, and the default fluid-bucket
         * serializer is used.
         */
        public BucketFluidIngredient(ItemStack bucket_sample) {
            this(bucket_sample, INGREDIENT_FLUID_BUCKET_SERIALIZER);
        }

        /**
         * Package-private so that the nested Serializer can pass itself as the serializer the
         * ingredient reports.
         */
        BucketFluidIngredient(ItemStack bucket_sample, @Nonnull IIngredientSerializer<? extends Ingredient> serializer) {
            super(bucket_sample);
            // Validate.isTrue throws IllegalArgumentException when m_41619_ is true for the
            // sample, before any fluid lookup is tried.
            Validate.isTrue(!bucket_sample.m_41619_());
            // getFluidContained returns an Optional. A sample that yields no fluid is rejected
            // instead of leaving _match null.
            FluidStack f = FluidUtil.getFluidContained(bucket_sample).orElse(null);
            if (f==null) throw new IllegalArgumentException("Unable to find fluid from input stack: "+bucket_sample);
            _match = f;
            // With _distinct false the serializer writes no fluid. parse then finds no fluid and
            // no tag, and rebuilds the ingredient through this same constructor from the bucket
            // stack alone.
            _distinct = false;
            _match_tag = "";
            _serializer = Objects.requireNonNull(serializer);
        }

        public BucketFluidIngredient(ItemStack mod_bucket, @Nonnull net.minecraftforge.fluids.FluidStack f, @Nullable String tag) {
            this(mod_bucket, f, tag, INGREDIENT_FLUID_BUCKET_SERIALIZER);
        }

        /**
         * Pass FluidStack.EMPTY together with a tag for tag-only matching. A null fluid is
         * rejected by Validate.notNull.
         */
        BucketFluidIngredient(ItemStack mod_bucket, @Nonnull net.minecraftforge.fluids.FluidStack f, @Nullable String tag, @Nonnull IIngredientSerializer<? extends Ingredient> serializer) {
            super(mod_bucket);
            Validate.isTrue(!mod_bucket.m_41619_());
            Validate.notNull(f, "A non-null fluid stack is required (use EMPTY for tag only matching)");
            _match = f;
            // Only a real fluid makes the ingredient distinct. An EMPTY fluid means tag-only, and
            // the serializer then writes no fluid bytes.
            _distinct = !f.isEmpty();
            // Null or blank tags become "", so " " and null both mean no tag.
            _match_tag = StringUtils.trimToEmpty(tag);
            _serializer = Objects.requireNonNull(serializer);
        }

        @Override
        public boolean test(@Nullable ItemStack input) {
            // Two routes to a match: Fluids.isBucketOf on fluid and tag, or, if that fails, the
            // inherited strict item-and-NBT comparison against the sample bucket stack.
            if (!Fluids.isBucketOf(input,_match,_match_tag)) return super.test(input);
            return true;
        }

        /**
         * False so that Forge runs test per stack; the fluid check cannot be decided from the item
         * type.
         */
        @Override
        public boolean isSimple() { return false; }

        @Override
        public IIngredientSerializer<? extends Ingredient> getSerializer() { return _serializer; }

        final FluidStack _match;
        @Nonnull final String _match_tag;
        final boolean _distinct;
        final IIngredientSerializer<? extends Ingredient> _serializer;

        public static final class Serializer implements IIngredientSerializer<BucketFluidIngredient> {

            @Nullable
            static final FluidStack readFluidOrNull(FriendlyByteBuf from) {
                try {
                    FluidStack fs = FluidStack.readFromPacket(from);
                    return (fs.isEmpty()? null : fs);
                }
                catch (Throwable t) {
                    return null;
                }
            }

            @Override
            public void write(FriendlyByteBuf to, BucketFluidIngredient ingredient) {
                // Wire order is: distinct flag, sample stack, tag string, then the fluid only when
                // distinct. parse must read in exactly this order.
                to.writeBoolean(ingredient._distinct);
                // The strict serializer writes the sample stack, which parse reads back with
                // m_130267_.
                StrictNBTIngredient.Serializer.INSTANCE.write(to,ingredient);
                to.m_130070_(ingredient._match_tag);
                if (ingredient._distinct) ingredient._match.writeToPacket(to);
            }

            @Override
            public BucketFluidIngredient parse(FriendlyByteBuf from) {
                // Example: flag true, a stack, tag "" and a readable water fluid give the
                // explicit-fluid constructor. Flag false with tag "" gives the constructor that
                // derives the fluid from the bucket.
                boolean distinct = from.readBoolean();
                ItemStack mod_bucket = from.m_130267_();
                String tag = from.m_130136_(Short.MAX_VALUE);
                FluidStack fs = null;
                if (distinct) fs = readFluidOrNull(from);
                // No usable fluid but a non-empty tag: EMPTY is substituted so the ingredient
                // matches by tag alone rather than by the bucket's own fluid.
                if (fs==null && !tag.isEmpty()) fs = FluidStack.EMPTY;
                return (fs==null ? new BucketFluidIngredient(mod_bucket, this) : new BucketFluidIngredient(mod_bucket,fs,tag,this));
            }

            @Override
            public BucketFluidIngredient parse(JsonObject json) {
                // "fluid_tag" is optional and defaults to "", which means no tag.
                String tag = GsonHelper.m_13851_(json, "fluid_tag", "");
                FluidStack fs = null;
                // Only when m_13900_ accepts the "fluid" member is an explicit fluid read;
                // otherwise a non-empty tag alone selects tag-only matching.
                if (GsonHelper.m_13900_(json, "fluid")) {
                    // The "fluid" entry is read as a compound and loaded with
                    // loadFluidStackFromNBT.
                    CompoundTag fluidnbt = JsonUtils.readNBT(json, "fluid");
                    fs = FluidStack.loadFluidStackFromNBT(fluidnbt);
                    // An empty fluid with no tag carries no matching data, so it is dropped. The
                    // constructor then takes the fluid from the bucket stack.
                    if (fs.isEmpty() && tag.isEmpty()) fs = null;
                }
                else if (!tag.isEmpty()) {
                    fs = FluidStack.EMPTY;
                }
                // The bucket stack comes from the same JSON object; the true argument lets its NBT
                // be read as well.
                ItemStack mod_bucket = CraftingHelper.getItemStack(json, true);
                return (fs==null ? new BucketFluidIngredient(mod_bucket, this) : new BucketFluidIngredient(mod_bucket,fs,tag,this));
            }
        }
    }

    //----------- Dynamic Ingredients ---------------------------------------

    /**
     * Bucket or container (item) that can hold some amount of fluid.
     */
    public static final class FillableTankIngredient extends DynamicMatchIngredient {

        /**
         * mB is the free room a tank must offer, for example 1000 for a bucketful. empty
         * additionally demands that the tank holds nothing.
         */
        public FillableTankIngredient(int mB, boolean empty) {
            _min_mB = mB; _want_empty = empty;
        }

        @Override
        public boolean test(@Nullable ItemStack input) {
            // match stays false for stacks with no fluid handler and for handlers where no tank
            // has enough room.
            boolean match = false;
            IFluidHandlerItem fspi = ItemStacks.getFluidHandler(input);
            if (fspi!=null) {
                for(int i=0;i<fspi.getTanks();i++) {
                    int cap = fspi.getTankCapacity(i);
                    // Tanks smaller than the minimum are skipped. With a 1000 mB minimum, a 500 mB
                    // tank never qualifies.
                    if (cap>=_min_mB) {
                        FluidStack contents = fspi.getFluidInTank(i);
                        // Example with min 1000: a 4000 mB tank holding 2500 has 1500 free, so it
                        // qualifies. A 1000 mB tank holding 1 mB has only 999 free and is skipped.
                        if (contents.isEmpty() || (cap-contents.getAmount())>=_min_mB) {
                            // For a tank that qualifies, match is true unless emptiness is
                            // demanded, in which case the tank must hold nothing or report zero
                            // amount.
                            match = (!_want_empty ||
                                        (_want_empty && (contents.isEmpty() || contents.getAmount()==0))
                                    );
                            // The first qualifying tank decides the result. With empty required, a
                            // partly filled first tank gives false even if a later tank is empty.
                            break;
                        }
                    }
                }
            }
            return match;
        }

        @Override
        public IIngredientSerializer<? extends Ingredient> getSerializer() { return JR.INGREDIENT_FILLABLE_BUCKET_SERIALIZER; }

        final int _min_mB;
        final boolean _want_empty;

        public static final class Serializer implements IIngredientSerializer<FillableTankIngredient> {

            @Override
            public void write(FriendlyByteBuf to, FillableTankIngredient ingredient) {
                // Writes the flag first and then the minimum through m_130130_. parse reads them
                // in the same order, the number with m_130242_.
                to.writeBoolean(ingredient._want_empty);
                to.m_130130_(ingredient._min_mB);
            }

            @Override
            public FillableTankIngredient parse(FriendlyByteBuf from) {
                boolean empty = from.readBoolean();
                final int mB = from.m_130242_();
                return new FillableTankIngredient(mB, empty);
            }

            @Override
            public FillableTankIngredient parse(JsonObject json) {
                // Default minimum is 1000 mB. Example: "min_capacity": 250 gives 250, while a
                // missing value (read as -1) or 0 keeps 1000, so the minimum is always positive.
                int min_mB = 1000;
                int fillAmount = GsonHelper.m_13824_(json, "min_capacity", -1);
                if (fillAmount>0) min_mB = fillAmount;
                // "empty" is optional and defaults to false, meaning any container with enough
                // room matches.
                boolean empty = GsonHelper.m_13855_(json, "empty", false);
                return new FillableTankIngredient(min_mB, empty);
            }
        }

        /** Matches an empty container that can hold at least 1000 mB */
        public static final Ingredient ForEmptyBucket = new FillableTankIngredient(1000, true);

        /** Matches a container with room for at least 1000 mB */
        public static final Ingredient ForBucket = new FillableTankIngredient(1000, false);
    }

    //----------- Ingredients with Load Time Support --------------------------------

    /**
    * Matches items flagged as looted (optionally from a given mod).
    *
    * @see Ingredient
    */
    public static final class LootedIngredient extends Ingredient {

        /**
         * Delegates with no mod id, so matching accepts any looted marking.
         */
        public LootedIngredient(Stream<? extends Ingredient.Value> match) { 
            this(null,match);
        }

        public LootedIngredient(@Nullable String modid, Stream<? extends Ingredient.Value> match ) { 
            super(match);
            // null is stored as "" so the serializer can always write a string. isLooted turns ""
            // back into null.
            _modid = (modid != null ? modid : "");
        }

        private boolean isLooted(@Nullable ItemStack input) {
            String modid = _modid.isEmpty() ? null : _modid;
            // With no mod id, a stack also counts when ItemStacks.hasFlag finds a "Looted" flag,
            // with default false. With a mod id, only Instructions.isLooted decides.
            return Instructions.isLooted(input, modid) || (modid == null && ItemStacks.hasFlag(input, "Looted", false));
        }

        @Override
        public boolean test(@Nullable ItemStack input) { return isLooted(input) && super.test(input); }

        @Override
        public IIngredientSerializer<? extends Ingredient> getSerializer() { return JR.INGREDIENT_LOOTED_ITEM_SERIALIZER; }

        final String _modid;

        public static final class Serializer implements IIngredientSerializer<LootedIngredient> {
            public Serializer() { }

            @Override
            public void write(FriendlyByteBuf to, LootedIngredient ingredient) {
                // Writes the mod id first and then the vanilla value list, which parse reads as a
                // count followed by that many stacks.
                to.m_130070_(ingredient._modid);
                VanillaIngredientSerializer.INSTANCE.write(to, ingredient);
            }

            @Override
            public LootedIngredient parse(FriendlyByteBuf from) {
                String mod_id = from.m_130136_(Short.MAX_VALUE);
                // limit evaluates m_130242_ before the stream is consumed, so the count is read
                // before any stack. This matches the order the vanilla writer used.
                return new LootedIngredient(mod_id, Stream.generate(() -> new Ingredient.ItemValue(from.m_130267_())).limit(from.m_130242_()));
            }

            @Override
            public LootedIngredient parse(JsonObject json) {
                // "looted_from" is optional; when missing, null reaches the constructor and any
                // looted marking matches.
                String mod_id = GsonHelper.m_13851_(json, "looted_from", null);
                // The item values come from the same JSON object through m_43919_, so the item
                // fields sit beside "looted_from".
                return new LootedIngredient(mod_id, Stream.of(Ingredient.m_43919_(json)));
            }
        }
    }

    /**
    * Tag item as graded or ungraded, optionally requiring at least given grade to match
    *
    * @see QualityGrade
    */
    public static final class QualityGradedIngredient extends Ingredient {

        public QualityGradedIngredient(Stream<? extends Ingredient.Value> match) { 
            this((QualityGrade)null,match);
        }

        public QualityGradedIngredient(@Nullable QualityGrade grade, Stream<? extends Ingredient.Value> match) { 
            super(match);
            _qgrade = grade;
        }

        private boolean isGraded(@Nullable ItemStack input) {
            // With no grade set, any stack with a defined grade passes. Otherwise the stack's
            // grade must be equal to or better than _qgrade.
            return (_qgrade==null ? QualityGrade.isDefined(input) : QualityGrade.isEqualOrBetter(input,_qgrade));
        }

        /**
         * The grade test runs first, and the stack must also match the listed item values.
         */
        @Override
        public boolean test(@Nullable ItemStack input) { return isGraded(input) && super.test(input); }

        @Override
        public IIngredientSerializer<? extends Ingredient> getSerializer() { return INGREDIENT_QGRADED_ITEM_SERIALIZER; }

        final QualityGrade _qgrade;

        public static final class Serializer implements IIngredientSerializer<QualityGradedIngredient> {
            public Serializer() { }

            @Override
            public void write(FriendlyByteBuf to, QualityGradedIngredient ingredient) {
                // "-" on the wire stands for no required grade. Otherwise the grade's m_7912_
                // string is written and later resolved by findOrDefault.
                to.m_130070_(ingredient._qgrade==null ? "-" : ingredient._qgrade.m_7912_()); 
                VanillaIngredientSerializer.INSTANCE.write(to,ingredient); 
            }

            @Override
            public QualityGradedIngredient parse(FriendlyByteBuf from) {
                String grade_name = from.m_130136_(Short.MAX_VALUE);
                // A null, empty or "-" name means no required grade. Any other name goes to
                // findOrDefault, which gives HIGHEST when the name is not found, so an unknown
                // name demands the top grade.
                final QualityGrade grade = (grade_name==null || grade_name.isEmpty() || "-".equals(grade_name) ? null : QualityGrade.findOrDefault(grade_name,QualityGrade.HIGHEST));
                // As in LootedIngredient, the count is read before the stacks, mirroring the
                // vanilla writer.
                return new QualityGradedIngredient(grade, Stream.generate(() -> new Ingredient.ItemValue(from.m_130267_())).limit(from.m_130242_()));
            }

            @Override
            public QualityGradedIngredient parse(JsonObject json) {
                String grade_name = GsonHelper.m_13851_(json, "grade", null);
                // A missing "grade" or "-" means any defined grade. Other names, unknown ones
                // included, go through findOrDefault with HIGHEST as the fallback.
                final QualityGrade grade = (grade_name==null || "-".equals(grade_name) ? null : QualityGrade.findOrDefault(grade_name,QualityGrade.HIGHEST));
                return new QualityGradedIngredient(grade, Stream.of(Ingredient.m_43919_(json)));
            }
        }
    }

    /**
    * Matches items ignoring their freshness tracking and quality grade.
    */
    public static class PerishableIngredient extends StrictNBTIngredient {

        public PerishableIngredient(ItemStack stack) { super(stack); }

        protected ItemStack scrubbed(ItemStack input) {
            // When m_41619_ is false, the stack returned by m_41777_ is passed through
            // QualityGrade.scrub and then stripFreshTracking. Otherwise the input is returned
            // unchanged.
            return ( input.m_41619_() ? input : ItemStacks.stripFreshTracking(QualityGrade.scrub(input.m_41777_())) );
        }

        /**
         * Gives subclasses the strict comparison without the scrubbing done in test.
         */
        protected final boolean test_baseline(ItemStack input) { return super.test(input);  }

        /**
         * The scrubbed stack is compared with the strict NBT rules against the stored sample.
         */
        @Override
        public boolean test(ItemStack input) { return test_baseline(scrubbed(input)); }

        @Override
        public IIngredientSerializer<? extends Ingredient> getSerializer() { return INGREDIENT_PERISHABLE_ITEM_SERIALIZER; }

        public static final class Serializer implements IIngredientSerializer<PerishableIngredient> {
            public Serializer() { }

            @Override
            public void write(FriendlyByteBuf to, PerishableIngredient ingredient) {
                // same wire format as the strict NBT ingredient it extends
                StrictNBTIngredient.Serializer.INSTANCE.write(to,ingredient);
            }

            @Override
            public PerishableIngredient parse(FriendlyByteBuf from) {
                // Reads the single stack written by the strict serializer, so network instances
                // carry only the sample.
                return new PerishableIngredient(from.m_130267_());
            }

            @Override
            public PerishableIngredient parse(JsonObject json) {
                // The sample, with its NBT, comes from the JSON object through
                // CraftingHelper.getItemStack.
                return new PerishableIngredient(CraftingHelper.getItemStack(json,true));
            }
        }
    }

    /**
    * Tag enchanted book as possible ingredient.
    *
    * @see StrictNBTIngredient
    */
    public static class EnchantedBookIngredient extends Ingredient {

        public EnchantedBookIngredient(ItemStack book) {
            // The listed value is built from m_41777_ of the book, while _book keeps the passed
            // stack itself for test and write.
            super(Stream.of(new Ingredient.ItemValue(book.m_41777_())));
            _book = book;
        }

        @Override
        public boolean test(@Nullable ItemStack input) {
            // Empty input never matches. Otherwise ItemStacks.areEqualIgnoreAmounts compares the
            // input with _book.
            return (ItemStacks.isEmpty(input) ? false : ItemStacks.areEqualIgnoreAmounts(input,_book));
        }

        @Override
        public IIngredientSerializer<? extends Ingredient> getSerializer() { return INGREDIENT_ENCHANTED_BOOK_SERIALIZER; }

        final ItemStack _book;

        public static final class Serializer implements IIngredientSerializer<EnchantedBookIngredient> {
            public Serializer() { }

            @Override
            public void write(FriendlyByteBuf to, EnchantedBookIngredient ingredient) {
                // The whole book stack goes on the wire and parse rebuilds the ingredient from it.
                // No JSON-only fields such as "strict" are kept.
                to.m_130055_(ingredient._book);
            }

            @Override
            public EnchantedBookIngredient parse(FriendlyByteBuf from) {
                ItemStack book = from.m_130267_();
                return new EnchantedBookIngredient(book);
            }

            @Override
            public EnchantedBookIngredient parse(JsonObject json) {
                // "enchantment" is required and must form a valid ResourceLocation.
                final ResourceLocation eid = new ResourceLocation(GsonHelper.m_13906_(json, "enchantment"));
                // "level" defaults to 1 and "strict" to false.
                final int level = GsonHelper.m_13824_(json,"level",1); 
                final boolean strict = GsonHelper.m_13855_(json, "strict", false);
                // Only in strict mode does an enchantment id that Enchants.getByID cannot find
                // fail the recipe. Otherwise the id is merged into the book unchecked.
                if (strict && Enchants.getByID(eid.toString())==null) {
                    throw new JsonSyntaxException("Enchantment '"+eid+"' not present in game");
                }
                // "item" defaults to "enchanted_book". The item is resolved through
                // CraftingHelper.getItem on the next line.
                String bookid = GsonHelper.m_13851_(json, "item", "enchanted_book");
                ItemStack book = ItemStacks.create(CraftingHelper.getItem(bookid,true));
                // Any enchantments already on the created stack are read first and then merged
                // with the requested id and level.
                ListTag bookenchants = EnchantedBookItem.m_41163_(book);
                bookenchants = Enchants.mergeEnchantmentToList(eid,level,bookenchants,true);
                // The merged list is stored under SharedGlue.DEFAULT_BOOK_ENCHANTS_TAGNAME() in
                // the stack's tag.
                book.m_41784_().m_128365_(SharedGlue.DEFAULT_BOOK_ENCHANTS_TAGNAME(), bookenchants);
                // "count" defaults to 1 and is set last, after the enchantment data.
                book.m_41764_(GsonHelper.m_13824_(json,"count",1));
                return new EnchantedBookIngredient(book);
            }
        }
    }

    //----------- Recipes ----------------------------------------------------------

    /** Load a shapeless recipe using default vanilla json format */
    public static ShapelessRecipe readShapeless(ResourceLocation rid, JsonObject json) { return RecipeSerializer.f_44077_.m_6729_(rid,json); }

    /** Write a shapeless recipe using default vanilla buffer format */
    public static void writeShapeless(FriendlyByteBuf to, ShapelessRecipe recipe) { RecipeSerializer.f_44077_.m_6178_(to,recipe); }

    /** Parse a shapeless recipe using default vanilla buffer format */
    public static ShapelessRecipe readShapeless(ResourceLocation rid, FriendlyByteBuf from) { return RecipeSerializer.f_44077_.m_8005_(rid,from); }

    /** Load a shaped recipe using default vanilla json format */
    public static ShapedRecipe readShaped(ResourceLocation rid, JsonObject json) { return RecipeSerializer.f_44076_.m_6729_(rid, json); }

    /** Write a shaped recipe using default vanilla buffer format */
    public static void writeShaped(FriendlyByteBuf to, ShapedRecipe recipe) { RecipeSerializer.f_44076_.m_6178_(to,recipe); }

    /** Parse a shaped recipe using default vanilla buffer format */
    public static ShapedRecipe readShaped(ResourceLocation rid, FriendlyByteBuf from) { return RecipeSerializer.f_44076_.m_8005_(rid,from); }

    /** Load a campfire recipe using default vanilla json format */
    public static CampfireCookingRecipe readCampfire(ResourceLocation rid, JsonObject json) { return RecipeSerializer.f_44094_.m_6729_(rid,json); }

    /** Write a campfire recipe using default vanilla buffer format */
    public static void writeCampfire(FriendlyByteBuf to, CampfireCookingRecipe recipe) { RecipeSerializer.f_44094_.m_6178_(to,recipe); }

    /** Parse a campfire recipe using default vanilla buffer format */
    public static CampfireCookingRecipe readCampfire(ResourceLocation rid, FriendlyByteBuf from) { return RecipeSerializer.f_44094_.m_8005_(rid,from); }

    /**
    * NBT sensitive campfire recipe.
    *
    * @see CampfireRecipeWrapping
    * @see CampfireCookingRecipe
    */
    public static class NBTSensitiveCampfireRecipe extends CampfireRecipeWrapping {

        /**
         * Package-private; instances come from SERIALIZER through the constructor reference below.
         */
        NBTSensitiveCampfireRecipe(CampfireCookingRecipe from) { super(from); }

        /**
         * Reports this wrapper's own serializer rather than the vanilla campfire one, so the
         * recipe round-trips as this type.
         */
        @Override
        public RecipeSerializer<?> m_7707_() { return SERIALIZER; }

        /**
         * The wrapping serializer hands each vanilla campfire recipe it reads to this constructor.
         */
        public static final CampfireRecipeWrapping.Serializer<NBTSensitiveCampfireRecipe> SERIALIZER = new CampfireRecipeWrapping.Serializer<>(NBTSensitiveCampfireRecipe::new);
    }

    /**
    * Shapeless crafting recipe registered as this library's 'crafting_shapeless' type.
    *
    * @see ShapelessRecipeWrapping
    * @see ShapelessRecipe
    */
    public static class MultiuseShapelessRecipe extends ShapelessRecipeWrapping {

        /**
         * This serializer is the one registered as "crafting_shapeless" in
         * autoregisterSerializers.
         */
        public static final Serializer<MultiuseShapelessRecipe> SERIALIZER = new Serializer<MultiuseShapelessRecipe>(MultiuseShapelessRecipe::new);

        MultiuseShapelessRecipe(ShapelessRecipe from) { super(from); }

        /**
         * Returning SERIALIZER keeps the recipe tied to this library's registered type when it is
         * written out.
         */
        @Override
        public RecipeSerializer<?> m_7707_() { return SERIALIZER; }
    }

    /**
    * Shaped crafting recipe registered as this library's 'crafting_shaped' type.
    *
    * @see ShapedRecipeWrapping
    * @see ShapedRecipe
    */
    public static class MultiuseShapedRecipe extends ShapedRecipeWrapping {

        /**
         * This serializer is the one registered as "crafting_shaped" in autoregisterSerializers.
         */
        public static final Serializer<MultiuseShapedRecipe> SERIALIZER = new Serializer<MultiuseShapedRecipe>(MultiuseShapedRecipe::new);

        MultiuseShapedRecipe(ShapedRecipe from) { super(from); }

        /**
         * Returning SERIALIZER keeps the recipe tied to this library's registered type when it is
         * written out.
         */
        @Override
        public RecipeSerializer<?> m_7707_() { return SERIALIZER; }
    }

    /**
    * Shapeless crafting recipe that ignores all remainders. Note this should only be
    * used for recipes that do not have a container/storage ingredient (e.g. bucket) as
    * this will delete the storage ingredient at the end of <strong>crafting</strong>
    * operation.
    *
    * @see ShapelessRecipeWrapping
    */
    public static class NoLeftoversShapelessRecipe extends ShapelessRecipeWrapping {

        NoLeftoversShapelessRecipe(ShapelessRecipe from) { super(from); }

        @Override
        public RecipeSerializer<?> m_7707_() { return SERIALIZER; }

        /**
         * The list gets one entry per grid slot (m_6643_), all from emptyNonNullItemStackList, so
         * every slot is left with no remainder.
         */
        public NonNullList<ItemStack> getRemainingItems(CraftingContainer inv) {
            return SharedGlue.emptyNonNullItemStackList(inv.m_6643_());
        }

        /**
         * Bridges the recipe's remainder method to the crafting-container variant above.
         */
        @Override
        public NonNullList m_7457_(CraftingContainer workarea) { return getRemainingItems(workarea); }

        /**
         * Registered as "cleanwipe_shapeless". ExampleShapelessRecipe inherits from this class but
         * reports its own SERIALIZER_E.
         */
        public static final Serializer<NoLeftoversShapelessRecipe> SERIALIZER = new Serializer<NoLeftoversShapelessRecipe>(NoLeftoversShapelessRecipe::new);
    }

    /**
    * Shaped crafting recipe that ignores all remainders. Note this should only be
    * used for recipes that do not have a container/storage ingredient (e.g. bucket) as
    * this will delete the storage ingredient at the end of <strong>crafting</strong>
    * operation.
    *
    * @see ShapedRecipeWrapping
    */
    public static class NoLeftoversShapedRecipe extends ShapedRecipeWrapping {

        NoLeftoversShapedRecipe(ShapedRecipe from) { super(from); }

        @Override
        public RecipeSerializer<?> m_7707_() { return SERIALIZER; }

        /**
         * As in the shapeless variant, one entry per grid slot with no remainders.
         */
        public NonNullList<ItemStack> getRemainingItems(CraftingContainer inv) {
            return SharedGlue.emptyNonNullItemStackList(inv.m_6643_());
        }

        @Override
        public NonNullList m_7457_(CraftingContainer workarea) { return getRemainingItems(workarea); }

        /**
         * Registered as "cleanwipe_shaped" in autoregisterSerializers.
         */
        public static final Serializer<NoLeftoversShapedRecipe> SERIALIZER = new Serializer<NoLeftoversShapedRecipe>(NoLeftoversShapedRecipe::new);
    }

    /**
    * Sample-only shapeless recipe: never matches and produces nothing.
    *
    * @see NoLeftoversShapelessRecipe
    * @see ShapelessRecipe
    */
    public static final class ExampleShapelessRecipe extends NoLeftoversShapelessRecipe {
        /**
         * A separate name from the inherited SERIALIZER, so m_7707_ below reports the
         * "sampling_shapeless" serializer rather than the parent's.
         */
        public static final Serializer<ExampleShapelessRecipe> SERIALIZER_E = new Serializer<ExampleShapelessRecipe>(ExampleShapelessRecipe::new);

        ExampleShapelessRecipe(ShapelessRecipe from) { super(from); }

        @Override
        public RecipeSerializer<?> m_7707_() { return SERIALIZER_E; }

        /**
         * Both arguments are ignored.
         */
        @Override
        public ItemStack m_5874_(CraftingContainer grid, RegistryAccess ra) { return ItemStack.f_41583_; }

        @Override
        public boolean m_5818_(CraftingContainer grid, Level unused) { return false; }
    }

    /**
    * Sample-only shaped recipe: never matches and produces nothing.
    */
    public static final class ExampleShapedRecipe extends ShapedRecipeWrapping {
        public static final Serializer<ExampleShapedRecipe> SERIALIZER = new Serializer<ExampleShapedRecipe>(ExampleShapedRecipe::new);

        ExampleShapedRecipe(ShapedRecipe from) { super(from); }

        @Override
        public RecipeSerializer<?> m_7707_() { return SERIALIZER; }

        @Override
        public ItemStack m_5874_(CraftingContainer grid, RegistryAccess ra) { return ItemStack.f_41583_; }

        /**
         * Both arguments are ignored.
         */
        @Override
        public boolean m_5818_(CraftingContainer grid, Level unused) { return false; }
    }

    //----------- Ingredients ----------------------------------------------------------------

    @Nullable
    static final Ingredient readFallbackBucket(JsonObject json) {
        // Stays null when there is no "mod_bucket" entry, when a tag cannot be resolved, or when
        // an item cannot be found.
        Ingredient fallback_bucket = null;
        if (json.has("mod_bucket")) {
            JsonElement e = json.get("mod_bucket");
            // An object entry is parsed as a full ingredient definition by
            // CraftingHelper.getIngredient.
            if (e.isJsonObject()) {
                fallback_bucket = CraftingHelper.getIngredient(e);
            }
            else {
                String descriptor = e.getAsString();
                // Example: "mod_bucket" "#forge:buckets/water" together with "bucket"
                // "minecraft:water_bucket" uses the plain item when LibConfig.tagsUnsafe() is
                // true. A "bucket" entry that is not a primitive leaves the tag in place.
                if (descriptor.charAt(0)=='#' && LibConfig.tagsUnsafe() && json.has("bucket")) {
                    JsonElement e_alt = json.get("bucket");
                    if (e_alt.isJsonPrimitive()) {
                        e = e_alt; descriptor = e_alt.getAsString();
                    }
                }
                // A leading '#' marks an item tag. The rest of the string goes to
                // RID.Tags.forItems, and a null result leaves no fallback.
                if (descriptor.charAt(0)=='#') {
                    TagKey<Item> tag = RID.Tags.forItems(descriptor.substring(1));
                    if (tag != null) fallback_bucket = Ingredient.m_204132_(tag);
                }
                else {
                    Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(descriptor));
                    // An item that SharedGlue.isDefined rejects becomes f_41583_, which the next
                    // line turns into no fallback.
                    ItemStack owned_bucket = (SharedGlue.isDefined(item) ? ItemStacks.create(item) : ItemStack.f_41583_);
                    if (!owned_bucket.m_41619_()) fallback_bucket = new JR.IngredientNBTSensitive(owned_bucket);
                }
            }
        }
        return fallback_bucket;
    }

    /** Have friendly access to filled bucket json ingredient reader */
    @Nonnull
    public static final Ingredient readFullBucketIngredient(JsonObject json, @Nonnull IIngredientSerializer<? extends Ingredient> serializer) throws JsonSyntaxException {
        // The fallback is read first so that every failure path below can return it instead of
        // throwing.
        Ingredient fallback_bucket = readFallbackBucket(json);

        String fluidName = GsonHelper.m_13851_(json, "fluid", null);
        // "fluid_tag" defaults to the fluid name. Example: {"fluid":"minecraft:water"} gives tag
        // "minecraft:water", so tag is null only when both entries are missing.
        String tag = GsonHelper.m_13851_(json, "fluid_tag", fluidName);
        Fluid fluid = Fluids.getFluidOrNull(fluidName);
        // Reached when both entries are missing, since a present "fluid" fills in tag. With a
        // fallback, that ingredient alone is returned.
        if (fluid == null && tag==null) {
            if (fallback_bucket != null) return fallback_bucket;
            throw new JsonSyntaxException("Unregistered fluid '"+fluidName+"' and no fluid tag given");
        }
        else if (fluid==null) {
        // have tag but not fluid match
            Ingredient out = null;
            // Tag-only case, for example a "fluid" name that is not registered, reused as the tag.
            // With a fallback, either the fallback or any bucket of a tagged fluid matches.
            if (fallback_bucket!=null) {
                NonNullList<Ingredient> both = NonNullList.m_122779_();
                both.add(fallback_bucket);
                both.add(new BucketTaggedFluidIngredient(tag));
                out = new CompoundIngredientNBTSensitive(both);
            }
            else {
                out = new BucketTaggedFluidIngredient(tag);
            }
            return out;
        }

        // The fluid is sized to 1000 mB before getFilledBucket looks up a bucket for it.
        FluidStack contents = new FluidStack(fluid,1000);
        if (json.has("nbt")) {
            try {
                JsonElement e = json.get("nbt");
                // An object-valued "nbt" is turned back into text with GSON; a string value is
                // parsed directly by TagParser.
                CompoundTag nbt = (e.isJsonObject() ? TagParser.m_129359_(GSON.toJson(e)) : TagParser.m_129359_(e.getAsString()));
                contents = new FluidStack(fluid,1000,nbt);
            }
            catch(Throwable malformed) {
                // Any parse failure is printed and rethrown as JsonSyntaxException, so bad NBT
                // rejects the recipe instead of silently dropping the NBT.
                malformed.printStackTrace();
                throw new JsonSyntaxException("Unable to read fluid NBT because '"+malformed.getMessage()+"'");
            }
        }
        ItemStack filled_bucket = FluidUtil.getFilledBucket(contents);
        // When the filled bucket's m_41619_ is true, the fallback is used if present, and the
        // recipe fails otherwise.
        if (filled_bucket.m_41619_()) {
            if (fallback_bucket != null) return fallback_bucket;
            throw new JsonSyntaxException("No bucket found for fluid '"+fluidName+"'");
        }

        Ingredient out = null;
        if (fallback_bucket != null) {
            NonNullList<Ingredient> both = NonNullList.m_122779_();
            both.add(fallback_bucket);
            // Inside the compound, the fluid ingredient gets the default
            // INGREDIENT_FLUID_BUCKET_SERIALIZER. The passed serializer is used only on the
            // single-ingredient path below.
            both.add(new BucketFluidIngredient(filled_bucket, contents, tag));
            out = new CompoundIngredientNBTSensitive(both);
        }
        else {
            out = new BucketFluidIngredient(filled_bucket, contents, tag, serializer);
        }
        return out;
    }

    static final class FilledUniversalBucketIngredientSerializer implements IIngredientSerializer<Ingredient> {

        @Override
        public Ingredient parse(JsonObject json) {
            // JSON reading builds the ingredient; the buffer side below then follows whatever
            // ingredient was built.
            return readFullBucketIngredient(json, JR.INGREDIENT_FLUID_BUCKET_SERIALIZER);
        }

        @Override
        public void write(FriendlyByteBuf to, Ingredient ingredient) {
            // CraftingHelper.write records the built ingredient's own serializer, and m_43940_ on
            // the reading side rebuilds from that. Compounds and fluid buckets therefore
            // round-trip with their own formats, not this class's.
            CraftingHelper.write(to,ingredient);
        }

        @Override
        public Ingredient parse(FriendlyByteBuf from) {
            return Ingredient.m_43940_(from);
        }
    }

    /** Have friendly access to fillable bucket or tank json ingredient reader */
    @Nonnull
    public static final Ingredient readFillableBucketOrTank(JsonObject json) {
        // As with filled buckets, a "mod_bucket" fallback is read first from the same JSON object.
        Ingredient fallback_bucket = readFallbackBucket(json);
        Ingredient out = null;
        if (fallback_bucket != null) {
            NonNullList<Ingredient> both = NonNullList.m_122779_();
            both.add(fallback_bucket);
            // "min_capacity" and "empty" come from the same object as "mod_bucket". Any container
            // with enough room, or the fallback, then matches.
            both.add(INGREDIENT_FILLABLE_BUCKET_SERIALIZER.parse(json));
            out = new CompoundIngredientNBTSensitive(both);
        }
        else {
            out = INGREDIENT_FILLABLE_BUCKET_SERIALIZER.parse(json);
        }
        return out;
    }

    static final class FillableBucketOrTankIngredientSerializer implements IIngredientSerializer<Ingredient> {

        @Override
        public Ingredient parse(JsonObject json) {
            return readFillableBucketOrTank(json);
        }

        @Override
        public void write(FriendlyByteBuf to, Ingredient ingredient) {
            // Writes through the built ingredient's own serializer, the same way as the
            // filled-bucket serializer above.
            CraftingHelper.write(to,ingredient);
        }

        @Override
        public Ingredient parse(FriendlyByteBuf from) {
            return Ingredient.m_43940_(from);
        }
    }

    /**
    * Note that getMatchingStacks is turned off; so if you need that you'll need to supply your own
    * workaround (usually by working out sample buckets and fluids and just suppling rgistered deafult
    * containers for filled or fillable).
    */
    static final IIngredientSerializer<BucketTaggedFluidIngredient> INGREDIENT_TAGGED_FLUID_BUCKET_SERIALIZER = CraftingHelper.register(LibInfo.r("tagged_fluid_bucket"), new BucketTaggedFluidIngredient.Serializer());

    /**
    * Matches filled buckets by fluid and optional fluid tag.
    */
    public static final IIngredientSerializer<BucketFluidIngredient> INGREDIENT_FLUID_BUCKET_SERIALIZER = CraftingHelper.register(LibInfo.r("fluid_bucket"), new BucketFluidIngredient.Serializer());

    /**
    * Reads filled bucket ingredients by fluid or fluid tag, optionally combined with a fallback mod bucket.
    *
    * @see BucketFluidIngredient
    */
    public static final IIngredientSerializer<Ingredient> INGREDIENT_FILLED_UNIVERSAL_BUCKET_SERIALIZER = CraftingHelper.register(LibInfo.r("filled_bucket"), new FilledUniversalBucketIngredientSerializer());

    /**
    * Note that getMatchingStacks is turned off; so if you need that you'll need to supply your own
    * workaround (usually by working out sample buckets and fillables and just suppling rgistered deafult
    * containers for filled or fillable).
    */
    public static final IIngredientSerializer<FillableTankIngredient> INGREDIENT_FILLABLE_BUCKET_SERIALIZER = CraftingHelper.register(LibInfo.r("fillable_bucket"), new FillableTankIngredient.Serializer());

    /**
    * Similar to INGREDIENT_FILLABLE_BUCKET_SERIALIZER but optionally combined with a fallback mod bucket.
    *
    * @see FillableTankIngredient
    */
    public static final IIngredientSerializer<Ingredient> INGREDIENT_FILLABLE_BUCKET_OR_TANK_SERIALIZER = CraftingHelper.register(LibInfo.r("fillable_tank"), new FillableBucketOrTankIngredientSerializer());

    /**
    * Similar to Ingredient.Serializer but only matches looted instances that can be marked.
    *
    * @see LootedIngredient
    */
    public static final IIngredientSerializer<LootedIngredient> INGREDIENT_LOOTED_ITEM_SERIALIZER = CraftingHelper.register(LibInfo.r("looted_item"), new LootedIngredient.Serializer());

    /**
    * Similar to Ingredient.Serializer but only matches graded instances that can be marked.
    *
    * @see QualityGradedIngredient
    */
    public static final IIngredientSerializer<QualityGradedIngredient> INGREDIENT_QGRADED_ITEM_SERIALIZER = CraftingHelper.register(LibInfo.r("qgraded_item"), new QualityGradedIngredient.Serializer());

    /**
    * Similar to Ingredient.Serializer but only matches perishable instances that can be tracked independently.
    *
    * @see PerishableIngredient
    */
    public static final IIngredientSerializer<PerishableIngredient> INGREDIENT_PERISHABLE_ITEM_SERIALIZER = CraftingHelper.register(LibInfo.r("perishable_item"), new PerishableIngredient.Serializer());

    /**
    * Matches only the exact enchanted book stack built by builder
    *
    * @see EnchantedBookIngredient
    */
    public static final IIngredientSerializer<EnchantedBookIngredient> INGREDIENT_ENCHANTED_BOOK_SERIALIZER = CraftingHelper.register(LibInfo.r("enchanted_book"), new EnchantedBookIngredient.Serializer());

    //----------- Lifecycle ------------------------------------------------------------------

    /**
     * Registers this library's recipe crafting conditions.
     */
    public static final void initRecipeSupport() {
        // Each condition serializer is registered with CraftingHelper so that recipe JSON can use
        // it.
        CraftingHelper.register(TagIsPresentCondition.Serializer.INSTANCE);
        CraftingHelper.register(AllTagsPresentCondition.Serializer.INSTANCE);
        CraftingHelper.register(InDevEnvironmentCondition.Serializer.INSTANCE);
        LibInfo.LOG.debug("carrots/lib crafting conditions registered");
    }

    /**
    * Registers this library's recipe serializers; call once during recipe serializer registration.
    */
    public static final void autoregisterSerializers(final @Nonnull IForgeRegistry<RecipeSerializer<?>> serializers) {
        // Each cooking serializer field is assigned before it is registered. These public fields
        // stay null until this method has run.
        SMELTING_RECIPE_SERIALIZER = new MultiItemCookingRecipeSerializer<MultiItemFurnaceRecipe>(MultiItemFurnaceRecipe::new, 200);
        serializers.register(LibInfo.rstring("smelting"),SMELTING_RECIPE_SERIALIZER);
        SMOKER_RECIPE_SERIALIZER = new MultiItemCookingRecipeSerializer<MultiItemSmokerRecipe>(MultiItemSmokerRecipe::new, 100);
        serializers.register(LibInfo.rstring("smoking"),SMOKER_RECIPE_SERIALIZER);
        BLASTING_RECIPE_SERIALIZER = new MultiItemCookingRecipeSerializer<MultiItemBlastFurnaceRecipe>(MultiItemBlastFurnaceRecipe::new, 100);
        serializers.register(LibInfo.rstring("blasting"),BLASTING_RECIPE_SERIALIZER);
        // The recipe wrappers' serializers are static finals created at class load; here they are
        // only registered under this library's names.
        serializers.register(LibInfo.rstring("crafting_shapeless"),MultiuseShapelessRecipe.SERIALIZER);
        serializers.register(LibInfo.rstring("crafting_shaped"),MultiuseShapedRecipe.SERIALIZER);
        serializers.register(LibInfo.rstring("campfire_cooking"),NBTSensitiveCampfireRecipe.SERIALIZER);
        serializers.register(LibInfo.rstring("cleanwipe_shapeless"),NoLeftoversShapelessRecipe.SERIALIZER);
        serializers.register(LibInfo.rstring("cleanwipe_shaped"),NoLeftoversShapedRecipe.SERIALIZER);
        serializers.register(LibInfo.rstring("packaging_shaped"),QualityTransferPackagingShapedRecipe.SERIALIZER0);
        serializers.register(LibInfo.rstring("packaging_shapeless"),QualityTransferPackagingShapelessRecipe.SERIALIZER0);
        serializers.register(LibInfo.rstring("unpackaging_shapeless"),QualityTransferUnPackagingShapelessRecipe.SERIALIZER0);
        serializers.register(LibInfo.rstring("foodcrafting_shapeless"),NutritionNotedShapelessRecipe.Serializer.INSTANCE);
        serializers.register(LibInfo.rstring("foodcrafting_shaped"),NutritionNotedShapedRecipe.Serializer.INSTANCE);
        serializers.register(LibInfo.rstring("crafting_special_dyeable"),DyeableDyeRecipe.Serializer.INSTANCE);
        // The two sample types reuse the same wrapper serializers, but their recipes never match.
        serializers.register(LibInfo.rstring("sampling_shapeless"), ExampleShapelessRecipe.SERIALIZER_E);
        serializers.register(LibInfo.rstring("sampling_shaped"), ExampleShapedRecipe.SERIALIZER);
        LibInfo.LOG.debug("carrots/lib minecraft recipe serializers registered");
    }

    /**
    * Clear aggregation of configured configure-only items or other recipe-configurable features.
    */
    public static final void clearConfigured() {
        // Delegates entirely to ExtendedCrafting.AssemblyContext.clrThorough.
        ExtendedCrafting.AssemblyContext.clrThorough();
    }

    /** Tell any IModItem item that it was just cooked or crafted (or... smelted...!) */
    static final ItemStack safeNotifyCookedOrCrafted(ItemStack output) {
        try {
            // The callback runs only for a stack whose m_41619_ is false and whose item implements
            // IModItem.
            if (!output.m_41619_() && output.m_41720_() instanceof IModItem moditem) moditem.onCookedOrCrafted(output);
        }
        catch(Throwable disabled) {
        // failures in item callbacks are ignored
        }
        // The same stack is returned whether or not the callback ran or threw, so callers can
        // chain this call inline.
        return output;
    }

    /**
     * Shared default used whenever a caller passes no adjustment.
     */
    private static final NutritionNotedShapelessRecipe.NNAdjustment _NO_NNADJ = new NutritionNotedShapelessRecipe.NNAdjustment();

    /**
    * Tell any IModItem item that it was just cooked or crafted (or... smelted...!) and do auto-nutritionnoting if appropriate.
    */
    static final ItemStack safeNotifyCookedOrCrafted(ItemStack output, @Nullable IItemHandler iih, @Nullable NutritionNotedShapelessRecipe.NNAdjustment nnadj) {
        output = safeNotifyCookedOrCrafted(output);
        // Nutrition notes are added only when LibConfig.includeNutritionNotes() is on and
        // NutritionProfile.isTaggable accepts the output; otherwise only the notify step above
        // applies.
        if (LibConfig.includeNutritionNotes() && NutritionProfile.isTaggable(output)) {
            if (nnadj==null) nnadj = _NO_NNADJ;
            long nn = 0;
            // A non-zero set gives a fixed starting value: when exclude is not negative, a
            // negative set means all notes of Purpose.ALL, otherwise set itself. That value is
            // then adjusted by exclude and include.
            if (nnadj.set!=0) {
                if (nnadj.exclude>=0) {
                    nn = (nnadj.set<0 ? NutritionNote.from(NutritionNote.Purpose.ALL.NOTES) : nnadj.set);
                }
                nn = NutritionProfile.adjust(nn,nnadj.exclude,nnadj.include);
            }
            else if (nnadj.exclude>=0) {
                if (iih==null) nn = NutritionProfile.compute(output, NutritionNote.BASE_SET, nnadj.exclude, nnadj.include);
                else nn = NutritionProfile.compute(output, iih, NutritionNote.BASE_SET, nnadj.exclude, nnadj.include);
            }
            else {
                // With set zero and exclude negative, nothing is computed and only the adjustment
                // is applied to zero.
                nn = NutritionProfile.adjust(nn,nnadj.exclude,nnadj.include);
            }
            // The resulting bits are written onto the output through NutritionNote.addTo with
            // false as the last argument.
            NutritionNote.addTo(output, nn, false);
        }
        return output;
    }

    /**
    * Tell any IModItem item that it was just cooked or crafted (or... smelted...!) and do auto-nutritionnoting if appropriate.
    */
    static final ItemStack safeNotifyCookedOrCrafted(ItemStack output, @Nullable Container grid) {
        // A null grid gives a null handler, so notes are then computed from the output alone.
        return safeNotifyCookedOrCrafted(output, (grid==null ? null : new InvWrapper(grid)), null);
    }

    /**
    * Tell any IModItem item that it was just cooked or crafted (or... smelted...!) and do auto-nutritionnoting if appropriate.
    */
    public static final ItemStack safeNotifyCookedOrCrafted(ItemStack output, @Nullable Container grid, NutritionNotedShapelessRecipe.NNAdjustment nnadj) {
        // Same as above, but with the caller's adjustment; a null nnadj falls back to the shared
        // default.
        return safeNotifyCookedOrCrafted(output, (grid==null ? null : new InvWrapper(grid)), nnadj);
    }

    /**
    * Tell any IModItem item that it was just cooked or crafted (or... smelted...!) and do auto-nutritionnoting if appropriate.
    */
    public static final ItemStack safeNotifyCookedOrCrafted(ItemStack output, IItemHandler iih) {
        return safeNotifyCookedOrCrafted(output, iih, null);
    }

    /**
     * Gets the crafting remainder of a stack, temporarily setting the given crafter
     * as Forge's crafting player if none is set yet.
     */
    public static final ItemStack whatRemainsAfterCrafting(@Nullable Player crafter, ItemStack in) {
        // A stack whose m_41619_ is true needs no lookup and gives f_41583_.
        if (in.m_41619_()) return ItemStack.f_41583_;
        boolean clear_player = false;
        // A crafter is installed only when Forge has no crafting player yet; an existing player is
        // left in place and used.
        if (crafter!=null && ForgeHooks.getCraftingPlayer()==null) {
            ForgeHooks.setCraftingPlayer(crafter);
            clear_player = true; // see finally...
        }
        try {
            // Forge's player-aware lookup is used whenever any crafting player is set. Otherwise
            // the item stack is asked for its remainder directly.
            if (ForgeHooks.getCraftingPlayer()!=null) return ForgeHooks.getCraftingRemainingItem(in);
            else return in.getCraftingRemainingItem();
        }
        finally {
            // Runs even when the lookup throws. It clears only a player this method installed, so
            // an outer caller's player is never removed.
            if (clear_player) ForgeHooks.setCraftingPlayer(null);
        }
    }

    /**
     * Vanilla-like remaining items computation that uses Forge's player-aware
     * remainder lookup whenever a crafting player is set.
     */
    public static final NonNullList<ItemStack> defaultRecipeGetRemainingItems(@Nonnull Container workarea) {
        // One f_41583_ entry per slot, so slots that give no remainder stay filled in.
        NonNullList<ItemStack> leftovers = NonNullList.m_122780_(workarea.m_6643_(), ItemStack.f_41583_);
        // Checked once before the loop, so every slot uses the same lookup route.
        boolean use_forge_method = ForgeHooks.getCraftingPlayer()!=null;
        for(int i = 0; i < leftovers.size(); i++) {
            ItemStack next = workarea.m_8020_(i);
            if (!next.m_41619_()) {
                // On the Forge route the remainder is stored for every non-empty slot. On the item
                // route only stacks reporting a remainder change their entry.
                if (use_forge_method) leftovers.set(i, ForgeHooks.getCraftingRemainingItem(next));
                else if (next.hasCraftingRemainingItem()) leftovers.set(i, next.getCraftingRemainingItem());
            }
        }
        return leftovers;
    }

    /**
    * Gets the container left after using a stack; a remainder of the same damageable
    * item that would be damaged to or past its maximum is dropped.
    */
    public static final ItemStack whatContainerAfterUse(ItemStack in, boolean special) {
        ItemStack out = ItemStack.f_41583_;
        // Nothing is computed unless the stack reports a crafting remainder, so an IModItem
        // without one gives f_41583_ even when special is true.
        if (in.hasCraftingRemainingItem()) {
            // With special set, an IModItem decides its own container through
            // getContainerAfterUse; every other stack uses getCraftingRemainingItem.
            out = (special && in.m_41720_() instanceof IModItem moditem ? moditem.getContainerAfterUse(in) : in.getCraftingRemainingItem());
            if (!out.m_41619_() && out.m_41720_()==in.m_41720_() && in.m_41763_() && out.m_41773_()>=in.m_41776_()) {
                out = ItemStack.f_41583_;
            }
        }
        return out;
    }
}

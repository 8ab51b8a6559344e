package org.oblevik.mcmods.lib.impl.fluid;

import java.util.Objects;
import java.util.function.BiPredicate;
import java.util.function.Predicate;
import java.util.function.Supplier;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.BlockGetter;
import net.minecraftforge.fluids.FluidStack;

import org.oblevik.mcmods.lib.Misc;
import org.oblevik.mcmods.lib.api.IDrinkableFluid;
import org.oblevik.mcmods.lib.impl.item.ItemPropertiesBase;

/**
 * Mutable composite properties instance which captures properties for a new
 * fluid bucket (or fluid container of all kinds). These properties are intended
 * to be passed in to class c-tors.
 *
 * <p>To assist with mix-and-match scenarios the 'food' properties are part of
 * composite.
 */
public final class BucketProperties extends ItemPropertiesBase {
    public final static Predicate<FluidStack> ALLOW_ALL_FLUIDS = (f) -> true;
    @Nullable protected FoodProperties _food;
    protected int _capacity_buckets = 1;
    protected Supplier<Item> _fliptBucket = Misc.NO_ITEM;
    protected Supplier<ItemStack> _emptyBucket = Misc.NO_STACK;
    protected Predicate<FluidStack> _allowFluid = ALLOW_ALL_FLUIDS;
    protected boolean _wlmPropertySetter = true;
    protected boolean _renderFluidTexture = true;
    protected BreakPredicate _fragilityTest = BreakPredicate.NEVER;  //override for leaky/brittle/other effects
    protected boolean _enchantable = false;
    @Nullable protected Supplier<IDrinkableFluid> _consumableSupplier;  //override for backcompat normal vanilla food meals
    protected PickupPredicate _allowPickup = PickupPredicate.ALWAYS;  //override to restrict pickup
    protected GameEventPredicate _genGameEvent = GameEventPredicate.IF_LIBRARY_SEEZ_SO;  //override as desired

    public BucketProperties() {
        // Calls the base version directly because this class's own setNoRepair ignores calls.
        super.setNoRepair();
        _otherTab = CreativeModeTabs.f_256869_;
    }

    public BucketProperties(BucketProperties from) {
        this();
        this._otherTab = from._otherTab;
        this.food(from._food);
        this._consumableSupplier = from._consumableSupplier;
        this._allowPickup = from._allowPickup;
        this._enchantable = from._enchantable;
        this._wlmPropertySetter = from._wlmPropertySetter;
        this._capacity_buckets = from._capacity_buckets;
        this._allowFluid = from._allowFluid;
        this._fliptBucket = from._fliptBucket;
        this._emptyBucket = from._emptyBucket;
        this._renderFluidTexture = from._renderFluidTexture;
        this._fragilityTest = from._fragilityTest;
        this._genGameEvent = from._genGameEvent;
    }

    public BucketProperties(int buckets_capacity) {
        this();
        // Negative capacities are clamped to 0.
        _capacity_buckets = Math.max(0, buckets_capacity);
    }

    /**
     * Zeros out protected fields to avoid getting custom behavior from builder
     * or for subclasses which must supply their own behavior internally.
     */
    public final BucketProperties zeroed() {
        //NO CAPACITY SET POINT!
        this._fliptBucket = null;  //aka this container IS THE FLIPPED BUCKET
        this._emptyBucket = null;  //aka do not make an empty bucket
        this._allowFluid = null;  //aka do not consider filling this bucket
        this._fragilityTest = BreakPredicate.NEVER;
        this._genGameEvent = GameEventPredicate.IF_LIBRARY_SEEZ_SO;
        this._food = null;  //aka not a consumable drink
        this._consumableSupplier = null;
        this._enchantable = false;
        return this;
    }

    @Override
    public BucketProperties tab(CreativeModeTab tab) {
        super.tab(tab);
        return this;
    }

    public BucketProperties rarity(Rarity r) {
        super.m_41497_(r);
        return this;
    }

    public BucketProperties stacksTo(int max) {
        super.m_41487_(max);
        return this;
    }
    @Override
    public BucketProperties setNoRepair() {
        // The no-op keeps every bucket no-repair. The constructor applies the setting through
        // super.
        return this;  //aka we are ALWAYS noRepair (and ignore call)
    }

    public BucketProperties craftRemainder(Item b) {
        super.m_41495_(b);
        return this;
    }

    public BucketProperties flipBucket(@Nonnull Supplier<Item> fliptBucket, @Nullable Supplier<ItemStack> emptyBucket) {
        _fliptBucket = Objects.requireNonNull(fliptBucket);
        // A null empty supplier is stored as Misc.NO_STACK, so the field never holds null after
        // this call.
        _emptyBucket = emptyBucket==null ? Misc.NO_STACK : emptyBucket;
        return this;
    }

    public final BucketProperties flipBucket(@Nonnull Supplier<Item> fliptBucket) {
        return flipBucket(fliptBucket, null);
    }

    public BucketProperties emptyBucket(@Nonnull Supplier<ItemStack> emptyBucket) {
        _emptyBucket = emptyBucket==null ? Misc.NO_STACK : emptyBucket;
        return this;
    }

    /** Overrides which fluids the bucket may hold; a {@code null} test allows none. */
    public BucketProperties allow(@Nonnull Predicate<FluidStack> hold_test) {
        // A null test becomes reject-all, not allow-all.
        _allowFluid = hold_test==null ? (f) -> false : hold_test;
        return this;
    }

    /** Equivalent to {@code allow(ALLOW_ALL_FLUIDS)}, supporting any fluid type.  */
    public BucketProperties anyFluid() {
        _allowFluid = ALLOW_ALL_FLUIDS;
        return this;
    }

    /**
     * Flag whether the bucket wants the WLM item property ({@code TRUE},
     * default) or not ({@code FALSE}).
     */
    public BucketProperties wlmAware(boolean flag) {
        _wlmPropertySetter = flag;
        return this;
    }

    public final boolean wantWLMProperty() {
        return _wlmPropertySetter;
    }

    /** Marks fill/empty textures as using the fluid's color instead of its texture. */
    public BucketProperties renderByColor() {
        _renderFluidTexture = false;
        return this;
    }

    /** Marks fill/empty textures as using matching fluid as overlay/modifier. */
    public BucketProperties renderByFluid() {
        _renderFluidTexture = true;
        return this;
    }

    public final boolean usingFluidTexture() {
        return _renderFluidTexture;
    }

    /** Overrides default leak/break info for bucket; default is NEVER (durable). */
    public BucketProperties fragility(BreakPredicate test) {
        _fragilityTest = test==null ? BreakPredicate.NEVER : test;
        return this;
    }

    /** Supplies bucket fragility test unless already 'set'. */
    public BucketProperties defaultFragility(@Nonnull BreakPredicate test) {
        // The check is by identity with NEVER. A value set explicitly with fragility(NEVER) can
        // still be replaced here.
        if (_fragilityTest==BreakPredicate.NEVER) {
            _fragilityTest = Objects.requireNonNull(test);
        }
        return this;
    }

    @Nonnull
    public final BreakPredicate getBreakTest() {
        return _fragilityTest;
    }

    /** Overrides default pickup info for bucket; default is ALWAYS. */
    public BucketProperties pickUp(PickupPredicate test) {
        _allowPickup = test;
        return this;
    }

    /** Supplies bucket pickup (fillability) test unless already 'set'. */
    public BucketProperties defaultPickUp(@Nonnull PickupPredicate test) {
        // The check is by identity with ALWAYS, the same as defaultFragility.
        if (_allowPickup==PickupPredicate.ALWAYS) {
            _allowPickup = Objects.requireNonNull(test);
        }
        return this;
    }

    @Nonnull
    public final BiPredicate<BlockGetter,BlockPos> getPickupTest() {
        return _allowPickup;
    }

    /** Overrides default game event recognition; default is IF_LIBRARY_SEEZ_SO, a {@code null} test means NEVER. */
    public BucketProperties gameevent(GameEventPredicate test) {
        // Unlike fragility, a null here means NEVER, not the default.
        _genGameEvent = test==null ? GameEventPredicate.NEVER : test;
        return this;
    }

    @Nonnull
    public final GameEventPredicate getGameEventTest() {
        return _genGameEvent;
    }

    /** Records the embedded food composite as active and also sets the base's food. */
    public BucketProperties food(@Nullable FoodProperties food) {
        super.m_41489_(food);
        _food = food;
        // Call order matters. whenDrunk after food replaces this default supplier. food(null)
        // keeps any supplier set earlier.
        if (food!=null && _consumableSupplier==null) { //don't clobber explicitly-set consumable!
            _consumableSupplier = () -> new IDrinkableFluid.NourishingDrink(() -> food, false);
        }
        return this;
    }

    @Nullable
    public final FoodProperties getBaseFood() {
        return _food;
    }

    /** Use with items which support custom consumption models. */
    public BucketProperties whenDrunk(@Nullable Supplier<IDrinkableFluid> onDrunk) {
        _consumableSupplier = onDrunk;
        return this;
    }

    @Nullable
    public final Supplier<IDrinkableFluid> getConsumable() {
        return _consumableSupplier;
    }

    public BucketProperties enchantable() {
        _enchantable = true;
        return this;
    }

    public BucketProperties notEnchantable() {
        _enchantable = false;
        return this;
    }

    public final boolean isEnchantable() {
        return _enchantable;
    }

    @Override
    public Item.Properties m_41497_(Rarity rarity) {
        // This and the overrides below send the base setters through the fluent versions, so food
        // always updates _food as well. No recursion occurs because the fluent versions call
        // super.
        return rarity(rarity);
    }

    @Override
    public Item.Properties m_41495_(Item item) {
        return craftRemainder(item);
    }

    @Override
    public Item.Properties m_41487_(int i) {
        return stacksTo(i);
    }

    @Override
    public Item.Properties m_41489_(@Nullable FoodProperties properties) {
        return food(properties);
    }

}

/*
 * Defines liquid consumables on top of IConsumable and INutritionSource, with interface defaults
 * for a drink that heals and saturates nothing, and a Forge deferred register that named
 * drinkables add themselves to. DrinkableFluid adds the name and hidden state. NourishingDrink
 * keeps a food-definition supplier and runs the drinking pipeline in onDrunkImpl: nutrition for
 * players or healing for other entities, then cures, thirst, temperature, and finally potion and
 * bonus effects, with each success counted. The subclasses and the builtin constants change
 * behaviour only by overriding those hooks. Interface constants are created in declaration order,
 * so constants that read MILKMILK, MEATMILK or BIRCH_SAP have to come after them, and initSupport
 * must attach DRINKABLES to the mod event bus.
 */
package org.oblevik.mcmods.lib.api;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.BiFunction;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.core.Registry;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.food.Foods;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.ObjectHolder;
import net.minecraftforge.registries.RegistryBuilder;

import org.oblevik.mcmods.lib.Experience;
import org.oblevik.mcmods.lib.Fluids;
import org.oblevik.mcmods.lib.ItemStacks;
import org.oblevik.mcmods.lib.LibConfig;
import org.oblevik.mcmods.lib.LibInfo;
import org.oblevik.mcmods.lib.LiquidType;
import org.oblevik.mcmods.lib.Misc;
import org.oblevik.mcmods.lib.NPE;
import org.oblevik.mcmods.lib.Potions;
import org.oblevik.mcmods.lib.RID;
import org.oblevik.mcmods.lib.SharedGlue;
import org.oblevik.mcmods.lib.capability.IFeedable;
import org.oblevik.mcmods.lib.capability.ITemperatureChangeable;
import org.oblevik.mcmods.lib.impl.ObjRef;
import org.oblevik.mcmods.lib.impl.effects.DirtyHydrateEffect;
import org.oblevik.mcmods.lib.impl.effects.HydrateEffect;
import org.oblevik.mcmods.lib.impl.effects.InstantCurativeEffect;
import org.oblevik.mcmods.lib.impl.effects.SaturationEffect;
import org.oblevik.mcmods.lib.impl.effects.WellFedEffect;
import org.oblevik.mcmods.lib.impl.item.ItemSupport;
import org.oblevik.mcmods.lib.integration.WellnessHelper;

/**
 * Custom liquid-form consumable.
 */
public interface IDrinkableFluid
extends IConsumable, INutritionSource {
    
    /**
     * Drinkables that give no nutrition but quench thirst are always consumable.
     */
    default boolean isConsumableAlwaysForHydration() {
        // Heal amount must be exactly zero. The thirst value is read with the ItemStack.f_41583_
        // constant, not a real stack, so the answer is the same for every stack. A drink that
        // heals 0 and whose liquid type quenches more than 0 for that stack can always be drunk; a
        // heal of 0.5 already makes this false.
        return getNNHealAmount()==0.0F && getDrinkValues().getThirstQuenched(ItemStack.f_41583_)>0.0F;
    }

    @Override
    default boolean isConsumableAlways() {
        // By default the only way to be always consumable is the hydration rule. NourishingDrink
        // also ORs in its food definition's flag, and several constants simply return true.
        return isConsumableAlwaysForHydration();
    }

    /**
     * (override) Generic drinkables belong to drink type.
     */
    default @Nonnull LiquidType getDrinkValues() {
        // The returned type drives cures, thirst, temperature and potion handling in
        // NourishingDrink. If its isNone() is true, onFeed and onFeedImpl skip drinking
        // altogether.
        return LiquidType.GENERIC;
    }

    @Override
    default @Nonnull IDrink defaultThirstAffect(ItemStack unused) {
        // The liquid type itself serves as the thirst affect, so a drinkable with a custom
        // getDrinkValues also changes what this returns. The stack is ignored.
        return getDrinkValues();
    }

    /**
     * (override) Defers to self (<code>this</code>) for nourishment source
     * unless you override this.
     */
    @Override
    default INutritionSource defaultNourishmentAffect(ItemStack unused) {
        // Returning the drinkable itself means its own getNN* methods act as the nourishment.
        // NourishingDrink replaces this with a lookup that first checks the stack's fluid NBT.
        return this;
    }

    /**
     * Multiplier applied to the thirst and hydration adjustments during consumption.
     */
    default float liquidTypeAdjustment() {
        // onDrunkImpl multiplies both the thirst quenched and the hydration added by this value
        // before calling WellnessHelper.quenchThirst. With WATER_BUCKET's 4, a liquid type
        // reporting 2 quenched and 1 hydration passes 8 and 4.
        return 1.f;
    }

    /**
     * (override) Drinkables heal nothing by default.
     */
    default @Override float getNNHealAmount() {
        // Zero is the value isConsumableAlwaysForHydration requires, so by default a drink is
        // always consumable whenever its liquid type quenches thirst.
        return 0.f;
    }

    /**
     * (override) Drinkables heal nothing by default.
     */
    default @Override float getNNHealAmount(ItemStack instance) {
        // Forwarding to the stack-free variant means a subclass that overrides only the
        // no-argument form changes both. NourishingDrink overrides both separately, so there the
        // stack form can differ from the food definition.
        return getNNHealAmount();
    }

    /**
     * (override) Drinkables have no saturation by default.
     */
    default @Override float getNNSaturationModifier() {
        // Zero saturation goes with the zero heal amount above for a drink with no nutrition.
        return 0.f;
    }

    /**
     * (override) Drinkables have no saturation by default.
     */
    default @Override float getNNSaturationModifier(ItemStack instance) {
        // Forwards like the heal variant, so overriding the no-argument form is enough for
        // implementations that ignore the stack.
        return getNNSaturationModifier();
    }

    /**
     * (override) Do-nothing by default.
     *
     * @return {@code true} if the drink did anything
     */
    default boolean onDrunk(ItemStack what, @Nonnull LivingEntity drinker, boolean announce) {
        // Returning false means feeding through onFeedImpl reports nothing done. NourishingDrink
        // routes this into onDrunkImpl.
        return false;
    }

    /**
     * (override) Only hefty, not-always-consumable drinkables are cooled-down.
     */
    @Override
    default boolean includeCooldown() {
        // Heal must be strictly above 16. A drink healing 20 that is not always consumable is
        // cooled down, while one healing exactly 16 is not. Every always-consumable drink is
        // excluded whatever its heal.
        return !isConsumableAlways() && getNNHealAmount()>16.0F;
    }

    /**
     * (override) This drinkable is not usually cooled-down.
     */
    default int getCooldownTicks(@Nullable LivingEntity drinker) {
        // Zero means no cooldown. Through onDrunkApplyMinimalCooldownImpl this value still passes
        // through fightingFoodCooldown, which can raise zero to a minute for real players when
        // fighting foods are allowed.
        return 0;
    }

    /**
     * (override-me) This drinkable may have a sip counterpart.
     *
     * @return null if no specific drinkable available (often the case)
     */
    default @Nullable IDrinkableFluid getDrinkableSip() {
        // Buckets return their marble constants here, and NONE returns null explicitly.
        return null;
    }

    /**
     * Returns whether any tooltip lines were added. This default adds nothing.
     */
    default boolean addConsumeTip(ItemStack which, List<Component> tooltip, boolean isAdvancedMode) {
        return false;
    }

    // **********************************************************************
    // Mod registry
    // **********************************************************************

    public static final ResourceKey<Registry<IDrinkableFluid>>DRINKABLES_REGISTRY_KEY
        = ResourceKey.m_135788_(LibInfo.r("drinkable_fluid"));
    /**
     * Entries are added by initRegistryName when a drinkable's name falls in LibInfo.MOD_ID().
     * Each entry supplies the same drinkable instance, not a new one.
     */
    public static final DeferredRegister<IDrinkableFluid>DRINKABLES
        = DeferredRegister.create(DRINKABLES_REGISTRY_KEY, LibInfo.MOD_ID());

    /**
     * (modder-free) The deferred registry for builtin drinkables.
     *
     * @see DrinkableFluid#builtinRegistry()
     */
    public static final Supplier<IForgeRegistry<IDrinkableFluid>>DRINKABLES_REGISTRY = DRINKABLES.makeRegistry(
        () -> new RegistryBuilder().hasTags()
    );

    // **********************************************************************
    // Base implementations
    // **********************************************************************

    /**
     * Base drinkable with a registry name and a hidden state.
     */
    public abstract static class DrinkableFluid
    implements IDrinkableFluid,Oidable,Hideable {

        /**
         * Caps long delays to 30 seconds when running in a development environment.
         *
         * @see LibConfig#__devEnvironment
         */
        protected int devDelay(int realDelayTicks) { return LibConfig.__devEnvironment() && realDelayTicks > Misc._30SECS_t ? Misc._30SECS_t : realDelayTicks; }
        
        /**
         * Subclasses name themselves afterwards, either through named(...) or through
         * initRegistryName in an instance initializer, as the builtin constants do.
         */
        protected DrinkableFluid() {
            super();
        }

        /**
         * Parses the registry name and, if it belongs to this mod, registers this
         * drinkable with the deferred register.
         */
        protected final void initRegistryName(@Nonnull String rid) {
            // A null parse result is treated as no name. _rid then stays null, _ridstring stays
            // unset, and resource() falls back to the per-instance placeholder location.
            this._rid = ResourceLocation.m_135820_(rid);
            if (this._rid!=null) {
                this._ridstring = rid;
                // Only names whose m_135827_ part equals the library's mod id are registered,
                // under their m_135815_ part. Names in other namespaces are kept for resource()
                // but never registered.
                if (this._rid.m_135827_().equals(LibInfo.MOD_ID()))
                    DRINKABLES.register(this._rid.m_135815_(),()->this);
            }
        }

        /**
         * Returns the registered name, or the fix-me placeholder if none was assigned.
         */
        @Override
        public @Nonnull ResourceLocation resource() { return this._rid!=null?this._rid:_U_NEED_TO_FIXME; }

        /**
         * (override) Returns this drinkable's resource id as a string.
         */
        @Override
        public String resourceid() { return this._ridstring!=null ? this._ridstring : resource().toString(); }

        /**
         * (override) Returns the registry id path.
         *
         * @see #resource
         */
        @Override
        public String oid() { return this.resource().m_135815_(); }

        /**
         * (override) Returns the registry id namespace.
         *
         * @see #resource
         */
        @Override
        public String modid() { return this.resource().m_135827_(); }

        /**
         * The supplier is queried on every call, so a hidden state backed by a config value can
         * change at run time.
         */
        @Override
        public boolean isHiddenByDefault() { return this._hidden.getAsBoolean(); }

        /**
         * Passing null hides the drinkable, because it falls back to SharedGlue.ITEM_HIDDEN. The
         * field's starting value is SharedGlue.ITEM_AVAILABLE, so clearing it does not restore the
         * default.
         */
        @Override
        public void setHidden(@Nullable BooleanSupplier hiddenq) { this._hidden = hiddenq!=null ? hiddenq : SharedGlue.ITEM_HIDDEN; }

        /**
         * Defaults to the drink game event.
         */
        public @Nullable GameEvent getDrunkGameEvent(ItemStack what) { return GameEvent.f_223704_; }
        
        /**
         * Permanently hide.
         */
        @SuppressWarnings("unchecked")
        public final <D extends DrinkableFluid> D hide() {
            // The unchecked cast lets builder-style calls keep the caller's subtype. A type
            // argument that does not match the real class fails with ClassCastException where the
            // result is assigned.
            setHidden(SharedGlue.ITEM_HIDDEN); return (D)this;
        }

        /**
         * Names (and possibly registers) this drinkable.
         *
         * @see #initRegistryName
         */
        @SuppressWarnings("unchecked")
        public final <D extends DrinkableFluid> D named(String rid) {
            // A null name fails at once with a named NullPointerException instead of inside the
            // parser. Names in the library's namespace are also registered.
            initRegistryName(Objects.requireNonNull(rid, "drinkable's registry name")); return (D)this;
        }

        /**
         * Sets the resource id explicitly without registering.
         *
         * @see #named(String)
         */
        @SuppressWarnings("unchecked")
        public final <D extends DrinkableFluid> D named(ResourceLocation r) {
            // Sets both the location and its string form but never touches DRINKABLES, even when
            // the namespace is the library's own.
            this._rid = Objects.requireNonNull(r,"drinkable's registry name");
            this._ridstring = r.toString();
            return (D)this;
        }

        /**
         * Hooks the drinkables deferred register into the mod event bus.
         */
        public static final void initSupport() {
            // Without this call the deferred entries and the registry made by makeRegistry are
            // never processed. It belongs in mod construction, when FMLJavaModLoadingContext can
            // supply the mod event bus.
            DRINKABLES.register(FMLJavaModLoadingContext.get().getModEventBus());
            LibInfo.LOG.debug("carrots/lib drinkable fluids registry inited");
        }

        /**
         * Gets the builtin drinkables registry.
         */
        public static final @Nonnull IForgeRegistry<IDrinkableFluid> builtinRegistry() {
            // Reads the supplier returned by DRINKABLES.makeRegistry. Callers need the registry to
            // have been created through initSupport's hookup first.
            return DRINKABLES_REGISTRY.get();
        }

        /**
         * (internal) Resource id fixme backing value.
         */
        private final ResourceLocation _U_NEED_TO_FIXME = RID.U_NEED_TO_FIXME(this);

        /**
         * (internal) Registered name if assigned.
         */
        protected @Nullable ResourceLocation _rid;

        /**
         * (internal) Backing resource id.
         */
        private @Nullable String _ridstring;

        /**
         * (internal) Hidden state backing supplier.
         */
        protected @Nonnull BooleanSupplier _hidden = SharedGlue.ITEM_AVAILABLE;
    }

    /**
     * Drinkable whose nourishment and bonus effects come from a food definition.
     *
     * @see DerivativeDrink
     */
    public static class NourishingDrink
    extends IDrinkableFluid.DrinkableFluid
    implements IFeedable {

        /**
         * Drink of no benefit.
         */
        public final static FoodProperties NO_EFFECT = new FoodProperties.Builder()
            .m_38760_(0).m_38758_(0f)
            .m_38766_()
            .m_38767_();

        /**
         * Same builder chain as NO_EFFECT, but with arguments 1 and 0.05f, and still without
         * effects.
         */
        public final static FoodProperties SURVIVAL_RATION = new FoodProperties.Builder()
            .m_38760_(1).m_38758_(0.05f)
            .m_38766_()
            .m_38767_();

        /**
         * Like SURVIVAL_RATION, plus a MobEffects.f_19605_ effect lasting 20 ticks at amplifier 1
         * with chance 1.00. The effect supplier is evaluated each time the food's effect list is
         * read. MILK_MARBLE drinks this.
         */
        public final static FoodProperties UHC_RATION = new FoodProperties.Builder()
            .m_38760_(1).m_38758_(0.05f)
            .m_38766_()
            .effect(() -> Potions.newPotionEffect(MobEffects.f_19605_, 20, 1), 1.00f)
            .m_38767_();

        /**
         * Used by DrinkableWaterBucket for a positive agent value. It carries no nutrition of its
         * own, only a hidden HydrateEffect lasting Misc._8MINS_t.
         */
        public final static FoodProperties HYDRATION = new FoodProperties.Builder()
            .m_38760_(0).m_38758_(0.0f)
            .m_38766_()
            .effect(()-> Potions.newHiddenPotionEffect(HydrateEffect.get(), Misc._8MINS_t, 0), 1.00f)
            .m_38767_();

        /**
         * The DrinkableWaterBucket choice for a negative agent value: the same shape as HYDRATION
         * but with DirtyHydrateEffect.
         */
        public final static FoodProperties DIRTY_HYDRATION = new FoodProperties.Builder()
            .m_38760_(0).m_38758_(0.0f)
            .m_38766_()
            .effect(()-> Potions.newHiddenPotionEffect(DirtyHydrateEffect.get(), Misc._8MINS_t, 0), 1.00f)
            .m_38767_();

        /**
         * Hydrating sip.
         */
        public final static FoodProperties HYDRATING_SIP = new FoodProperties.Builder()
            .m_38760_(0).m_38758_(0.0f)
            .m_38766_()
            .effect(()-> Potions.newHiddenPotionEffect(HydrateEffect.get(), Misc._1MIN_t, 0), 1.00f)
            .m_38767_();

        /**
         * Food definition of what this drink does.
         */
        protected final @Nonnull Supplier<FoodProperties> _on_drunk;

        /**
         * Whether any hurt non-player drinker is healed, not just friendly ones.
         */
        protected final boolean _heal_all;

        /**
         * Gives NO_EFFECT, healing only for friendly non-players, and no cure-all. TONIC_BUCKET is
         * built with this constructor.
         */
        protected NourishingDrink() { this._on_drunk = () -> NO_EFFECT; this._heal_all = false; }

        /**
         * A null food supplier becomes NO_EFFECT. A null cureall leaves _cure_all null, so
         * cureBadPotionEffects uses the liquid-type cures instead.
         */
        public NourishingDrink(@Nullable Supplier<FoodProperties> on_drunk, Supplier<MobEffectInstance> cureall, boolean universal) {
            this._on_drunk = on_drunk==null ? ()->NO_EFFECT : on_drunk;
            this._heal_all = universal;
            if (cureall!=null) this._cure_all = cureall;
        }

        public NourishingDrink(@Nullable Supplier<FoodProperties> on_drunk, boolean universal) {
            // The cast only gives the null a type for the three-argument constructor, so the drink
            // gets no cure-all.
            this(on_drunk, (Supplier<MobEffectInstance>)null, universal);
        }

        /**
         * The nutrition is truncated to an int before building, so 4*4.0f gives 16 and 3.9f would
         * give 3. The always flag goes to ItemSupport.foodFrom, and a non-null effects supplier is
         * added with chance 1.00.
         */
        public NourishingDrink(float nutrition, float sat, Supplier<MobEffectInstance> cureall, Supplier<MobEffectInstance> effects, boolean always, boolean universal) {
            var fb = ItemSupport.foodFrom((int)nutrition, sat, false, always, false);
            if (cureall!=null) this._cure_all = cureall;
            if (effects!=null) fb.effect(effects, 1.00f);
            var food = fb.m_38767_();  // built once and shared by the supplier
            this._on_drunk = () -> food;
            this._heal_all = universal;
        }

        /**
         * Copy-constructor, optionally registering the copy under a new name.
         */
        public NourishingDrink(@Nonnull IDrinkableFluid.NourishingDrink like, @Nullable String registryName) {
            // The copy shares the source's food and cure-all suppliers, not copies of their
            // results. Its cached nourishment wrapper starts empty and is rebuilt on first use.
            super();
            Objects.requireNonNull(like, "source drink");
            this._on_drunk = like._on_drunk;
            this._heal_all = like._heal_all;
            this._cure_all = like._cure_all;
            // With a null name the copy stays unnamed, and resource() reports the placeholder
            // location.
            if (registryName!=null) initRegistryName(registryName);
        }

        public NourishingDrink(float nutrition_qty, float nutrition_saturation) {
            // Neither always drinkable nor healing for every non-player.
            this(nutrition_qty, nutrition_saturation, false, false); 
        }

        public NourishingDrink(float nutrition_qty, float nutrition_saturation, boolean always_drinkable, boolean universal) {
            // No cure-all and no bonus effect, only nutrition and saturation.
            this(nutrition_qty, nutrition_saturation, null, null, always_drinkable, universal);
        }

        /**
         * The food supplier is read only on the first call. The wrapper built from it is reused
         * afterwards, so a supplier whose result changes later is not seen here.
         */
        private final INutritionSource defaultNourishment() {
            if (_on_drunk_wrapper==null)
                _on_drunk_wrapper = new INutritionSource.Simple(this._on_drunk.get());
            return _on_drunk_wrapper;
        }

        /**
         * Returns the nourishment stored on the stack's fluid if present, otherwise
         * this drink's default nourishment.
         *
         * @see #defaultNourishment
         */
        public final @Nonnull INutritionSource getNutrition(ItemStack what) {
            // Lookup order: an empty stack goes straight to the default. Otherwise the fluid's NBT
            // is used when INutritionSource.Simple.present accepts it. Failing that, a nested
            // "DrinkStats" compound (NBT tag type 10) is used. Failing both, the food definition
            // applies. Each hit builds a fresh Simple from the NBT.
            if (!ItemStacks.isEmpty(what)) {
                FluidStack liquid = Fluids.getGenericFluid(what);
                if (!liquid.isEmpty() && liquid.hasTag()) {
                    CompoundTag nbt = liquid.getTag();
                    if (INutritionSource.Simple.present(nbt))
                        return new INutritionSource.Simple(nbt);
                    if (nbt.m_128425_("DrinkStats", 10))
                        return new INutritionSource.Simple(nbt.m_128469_("DrinkStats"));
                }
            }
            return defaultNourishment();
        }

        @Override
        public final INutritionSource defaultNourishmentAffect(ItemStack unused) {
            // Being final ties every nourishment query, including the one from IConsumable's
            // default path, to the stack lookup in getNutrition.
            return getNutrition(unused);
        }

        /**
         * The stack-free form reads only the food definition and ignores any NBT on a stack. So
         * isConsumableAlwaysForHydration and includeCooldown judge the drink by its food
         * definition.
         */
        @Override
        public float getNNHealAmount() { return this._on_drunk.get().m_38744_(); }

        /**
         * Stack-aware: NBT stored on the drunk fluid can override the food definition's value.
         */
        @Override
        public float getNNHealAmount(ItemStack drunk) { return getNutrition(drunk).getNNHealAmount(); }

        @Override
        public float getNNSaturationModifier() { return this._on_drunk.get().m_38745_(); }

        @Override
        public float getNNSaturationModifier(ItemStack drunk) { return getNutrition(drunk).getNNSaturationModifier(); }

        /**
         * Any stack counts as consumable, including empty ones. NONE overrides this to false.
         */
        @Override
        public boolean isConsumable(ItemStack unused) { return true; }

        /**
         * True if either the food definition's m_38747_ flag is set or the hydration rule holds.
         */
        @Override
        public boolean isConsumableAlways() { return this._on_drunk.get().m_38747_() || isConsumableAlwaysForHydration(); }

        /**
         * Taken directly from the food definition's m_38748_ flag.
         */
        @Override
        public boolean isInstaConsume() { return this._on_drunk.get().m_38748_(); }

        @Override
        public long getNNCheckList(ItemStack drunk) {
            // After the source is chosen from the stack, the shared ItemStack.f_41583_ constant is
            // passed on, so the resolved source cannot consult the stack a second time.
            return getNutrition(drunk).getNNCheckList(ItemStack.f_41583_);
        }

        @Override
        public boolean onDrunk(ItemStack drunk, @Nonnull LivingEntity drinker, boolean announce) {
            // Only the announcing path can emit a game event. Both paths run the same onDrunkImpl
            // pipeline.
            return announce ? onDrunkAnnounceImpl(drunk, drinker) : onDrunkImpl(drunk, drinker);
        }

        @Override
        public InteractionResultHolder<ItemStack> onFeed(ItemStack what, Level level, LivingEntity attacked, SpoilageUse action, boolean doConsume) {
            // PASS is returned unless the drink has a liquid type, the fed entity's m_9236_ level
            // is the given level, and drinking reported a success.
            var r = InteractionResult.PASS;
            if (!getDrinkValues().isNone() && attacked.m_9236_()==level) {
                boolean awarded = onFeedImpl(what, attacked, action, doConsume);
                if (awarded)
                    r = InteractionResult.m_19078_(level.m_5776_());
            }
            // When the result's m_19077_ is true, the holder carries ItemStack.f_41583_ in place
            // of the fed stack. Otherwise the original stack is handed back.
            return new InteractionResultHolder<>(r, r.m_19077_() ? ItemStack.f_41583_ : what);
        }

        // **********************************************************************
        // Helper APIs
        // **********************************************************************

        /**
         * (implementor) Sample item used when the drunk stack is empty.
         */
        protected ItemStack sample(ItemStack scan) { return ItemStack.f_41583_; }

        /**
         * (implementor) Whether only players can benefit from this drink.
         */
        protected boolean playersOnly() { return false; }

        /**
         * Returns this drink's food definition.
         */
        @SuppressWarnings("unchecked")
        public final @Nonnull <T extends FoodProperties> T food() { return (T)this._on_drunk.get(); }

        // **********************************************************************

        /**
         * (implementor) Core definition of what happens when drunk.
         *
         * @param drunk non-{@code null} consumed stack (may be empty)
         * @param drinker the <i>thing drinking</i>
         * @return {@code true} if anything was accomplished doing this
         * @see #applyPotionEffects
         * @see #cureBadPotionEffects
         */
        protected final boolean onDrunkImpl(ItemStack drunk, @Nonnull LivingEntity drinker) {
            // Counts the steps that achieved something. The method returns true only if at least
            // one did.
            var sumfin = 0;
            // Off the server nothing happens and the result is false.
            if (SharedGlue.isaServerWorld(drinker)) {
                var drinkerP = SharedGlue.getPlayerOrNull(drinker);
                // Drinks limited to players stop here for any other entity, so they give no
                // healing, cures or effects.
                if (playersOnly() && drinkerP==null) return false;

                // Resolved once, so the heal and saturation both come from the same NBT or food
                // source.
                var nn = getNutrition(drunk);
                var kontinue = true;

                if (drinkerP!=null) {
                    // Values below 1 become 0 and others are truncated: 0.5 gives 0 and 2.7 gives
                    // 2. The saturation modifier is still passed when the nutrition is 0.
                    var nutrition = nn.getNNHealAmount() < 1.00f ? 0 : (int)nn.getNNHealAmount();
                    drinkerP.m_36324_().m_38707_(nutrition, nn.getNNSaturationModifier());
                    // Only non-zero nutrition counts as a success. Saturation alone does not make
                    // the drink succeed.
                    if (nutrition>0) ++sumfin;
                    // Consumption notes and stats are skipped when drunk.m_41619_() is true, which
                    // matters for sips whose sampler or fallback produced nothing.
                    if (!drunk.m_41619_()) {
                        if (WellnessHelper.manageNutrition())
                            WellnessHelper.noteItemConsumed(drinkerP, drunk, nn);
                        // Awards the Stats.f_12982_ stat for the drunk item, then records the
                        // consumption with a copy1 of the stack.
                        drinkerP.m_36246_(Stats.f_12982_.m_12902_(drunk.m_41720_()));
                        ItemSupport.noteItemConsumed(drinkerP, ItemStacks.copy1(drunk));
                    }
                } else if (_heal_all) {
                    if (NPE.healIfHurt(drinker,nn.getNNHealAmount()))
                        ++sumfin;
                } else if (SharedGlue.isaFriendlyNPE(drinker)) {
                    if (NPE.healIfHurt(drinker,nn.getNNHealAmount()))
                        ++sumfin;
                } else {
                    // Other non-players get no cures or effects at all, so for them the method
                    // returns false.
                    kontinue = false;
                }

                if (kontinue) {
                    // Cures reach any drinker that got this far. Thirst and temperature changes
                    // below reach only players, and only when WellnessHelper manages them.
                    final LiquidType drinkType = getDrinkValues();
                    if (cureBadPotionEffects(drinkType,drinker,drunk))
                        ++sumfin;
                    if (drinkerP!=null && WellnessHelper.manageThirst()) {
                        final float M = liquidTypeAdjustment();
                        // Both values are scaled by liquidTypeAdjustment. The damage chance is
                        // passed unscaled.
                        if (WellnessHelper.quenchThirst(drinkerP, drinkType.getThirstQuenched(drunk)*M, drinkType.getHydrationAdded(drunk)*M, drinkType.getDamageChanceIfDrunk(drunk,drinkerP)))
                            ++sumfin;
                    }
                    if (drinkerP!=null && WellnessHelper.manageTemperature()) {
                        // Only items implementing ITemperatureChangeable with CONSUMED delivery
                        // give relief. Other items skip this step.
                        if (drunk.m_41720_() instanceof ITemperatureChangeable t_cap)
                            if (t_cap.getTemperatureDelivery()==ITemperatureChangeable.Category.CONSUMED)
                                if (WellnessHelper.applyTemperatureRelief(drunk, t_cap, drinkerP))
                                    ++sumfin;
                    }
                    // Effects are granted after the cure step, so cures run in this call cannot
                    // strip effects this drink grants.
                    if (applyPotionEffects(drinker,drunk))
                        ++sumfin;
                }
            }
            return sumfin>0;
        }

        /**
         * (implementor) Cures the bad effects the drink is able to cure.
         *
         * @return {@code true} if it did anything useful
         */
        protected boolean cureBadPotionEffects(LiquidType drinkType, LivingEntity drinker, ItemStack drunk) {
            // A cure-all replaces every other cure step and always counts as a success, even when
            // nothing was cured.
            if (_cure_all!=null) {
                var ei = _cure_all.get();
                // When the effect type's m_8093_ check holds, it is applied at once through
                // m_19461_ with the drinker as every entity argument. Otherwise a copy is added,
                // so the supplier's instance is never attached to the entity.
                if (ei.m_19544_().m_8093_())
                    ei.m_19544_().m_19461_(drinker, drinker, drinker, ei.m_19564_(), 1.0);
                else drinker.m_7292_(new MobEffectInstance(ei));
                return true;
            }
            var tried = false;
            // The liquid type's own cures always run, but they do not affect the result. Only the
            // steps below set tried.
            drinkType.applyCures(drinker);
            // Milk-like types also run the milk cure profile.
            if (drinkType.isMilkLikeForHealing()) {
                Potions.CureProfiles.applyForMilk(drinker);
                tried = true;
            }
            // Needs temperature management and a water-like type. Items with temperature delivery
            // other than CONSUMED are skipped, while plain items pass.
            if (WellnessHelper.manageTemperature() && drinkType.isWaterLikeForCooling())
                if (!(drunk.m_41720_() instanceof ITemperatureChangeable) || ((ITemperatureChangeable)drunk.m_41720_()).getTemperatureDelivery()==ITemperatureChangeable.Category.CONSUMED) {
                    boolean heated;
                    if (drunk.m_41720_() instanceof ITemperatureChangeable t_cap) heated = t_cap.isHeated(drunk);
                    else heated = ITemperatureChangeable.isHeatedItem(drunk);
                    // A heated drink cures the "hypothermia" profile and any other cures
                    // "hyperthermia". Items without the capability are judged by
                    // ITemperatureChangeable.isHeatedItem.
                    Potions.CureProfiles.applyFor(heated?"hypothermia":"hyperthermia", drinker);
                    tried = true;
                }
            // Runs for every drink whose stack Potions.isCurative accepts, whatever its liquid
            // type.
            if (Potions.isCurative(drinker,drunk)) {
                Potions.curePotionEffects(drinker,drunk);
                tried = true;
            }
            return tried;
        }

        /**
         * (helper) True for non-empty stacks whose liquid type acts like a potion.
         */
        protected boolean potionLike(ItemStack drunk) {
           // The false argument is passed through to the liquid type unchanged. An empty stack is
           // never potion-like.
           final LiquidType drinkType = getDrinkValues();
           return !drunk.m_41619_() && drinkType.isPotionLikeForEffects(false);
        }

        /**
         * (implementor) Applies the potion and bonus effects of the drink, if any.
         *
         * @return {@code true} if anything was applied
         */
        protected boolean applyPotionEffects(LivingEntity drinker, ItemStack drunk) {
            // Potion effects and bonus effects each add to the count, so the result is true if
            // either applied.
            var sumfin = 0;
            if (potionLike(drunk)) {
                // An empty holder serves as an out-parameter: Potions.isad fills it when the
                // potion is held as a fluid, and the branches below pick stack or fluid
                // accordingly.
                var potion_fluid = ObjRef.<FluidStack>empty();
                if (Potions.isad(drunk, potion_fluid)) {
                    // Fortified stacks get the stubborn variants of the effects. Others get the
                    // normal ones, with true passed only on the stack route.
                    if (isFortified(drunk)) {
                        if (potion_fluid.isEmpty()) Potions.addStubbornPotionEffects(drinker,drunk);
                        else Potions.addStubbornPotionEffects(drinker,potion_fluid.get());
                    } else if (potion_fluid.isEmpty()) Potions.addPotionEffects(drinker,drunk,true);
                    else Potions.addPotionEffects(drinker,potion_fluid.get());
                    ++sumfin;
                }
            }

            // Bonus effects come from the food definition, not from any NBT override, and are
            // rolled for every drink, potion-like or not.
            var food = food();
            for (var bonus_def : food.m_38749_())
                if (bonus_def.getFirst()!=null && drinker.m_217043_().m_188501_() < bonus_def.getSecond()) {
                    var ei = bonus_def.getFirst();
                    // Applied the same way as the cure-all: at once through m_19461_ when m_8093_
                    // holds, otherwise as a copy so the food's instance is never attached.
                    if (ei.m_19544_().m_8093_())
                        ei.m_19544_().m_19461_(drinker, drinker, drinker, ei.m_19564_(), 1.0);
                    else drinker.m_7292_(new MobEffectInstance(bonus_def.getFirst()));
                    ++sumfin;
                }

            return sumfin>0;
        }

        /**
         * Reads the config on every call, so a config change applies to the next drink.
         */
        boolean allowFightingFoods() { return LibConfig.allowFightingFoods(); }

        /**
         * Whether the stack is flagged as a fortified tonic.
         */
        boolean isFortified(ItemStack drunk) { return ItemStacks.hasFlag(drunk, SharedGlue.NBT_TONIC_FORTIFIED, false); }

        /**
         * Anything that is not a real player gets 0. With fighting foods allowed the cooldown is
         * at least Misc._1MIN_t, otherwise at most that. A 3-minute default gives 3 minutes when
         * allowed and 1 minute when not. A 0 default gives 1 minute when allowed and 0 when not.
         */
        private int fightingFoodCooldown(@Nullable LivingEntity drinker, int defaultTicks) {
            return !SharedGlue.isaRealPlayer(drinker) ? 0 : allowFightingFoods() ? Math.max(Misc._1MIN_t,defaultTicks) : Math.min(defaultTicks,Misc._1MIN_t);
        }

        final boolean onDrunkAnnounceImpl(ItemStack drunk, @Nonnull LivingEntity drinker) {
            // Undefined stacks leave itemdrunk null. onDrunkImpl still runs first and its effects
            // stay, but the drink is then not reported as awarded.
            Item itemdrunk = SharedGlue.isDefined(drunk) ? drunk.m_41720_() : null;
            boolean awarded = onDrunkImpl(drunk,drinker) && itemdrunk!=null;
            // Only server players hear the game event, and only when getDrunkGameEvent gives a
            // non-null event.
            if (awarded && drinker instanceof ServerPlayer player) {
                GameEvent announcement = getDrunkGameEvent(drunk);
                if (announcement!=null)
                    player.m_146850_(announcement);
            }
            return awarded;
        }

        final boolean onDrunkApplyMinimalCooldownImpl(ItemStack drunk, @Nonnull LivingEntity drinker, boolean announce) {
            // The cooldown is applied only after an awarded drink, to the drunk stack's item in
            // the player's m_36335_ tracker. A computed 0 applies none.
            boolean awarded = announce ? onDrunkAnnounceImpl(drunk,drinker) : onDrunkImpl(drunk,drinker);
            if (awarded && drinker instanceof ServerPlayer player) {
                int cooldown = fightingFoodCooldown(player, getCooldownTicks(player));
                if (cooldown>0)
                    player.m_36335_().m_41524_(drunk.m_41720_(), cooldown);
            }
            return awarded;
        }

        /**
         * Feeding handler; drinks via {@link #onDrunk} unless the liquid type is none.
         */
        protected boolean onFeedImpl(ItemStack what, LivingEntity drinker, SpoilageUse action, boolean doConsume) {
            // doConsume is passed on as the announce flag, so feeding without consuming also
            // drinks silently.
            var drunk = false;
            if (!getDrinkValues().isNone())
                drunk = onDrunk(what, drinker, doConsume);
            return drunk;
        }

        /**
         * (override) Lists the cure and bonus effects of this drink.
         */
        @Override
        @OnlyIn(Dist.CLIENT)
        public boolean addConsumeTip(ItemStack drink, List<Component> tooltip, boolean isAdvancedMode) {
            // The cure-all is listed first, then every bonus effect of the food definition. The
            // count tells whether any lines were added.
            var sumfin = 0;
            if (_cure_all!=null) {
               final var cure = Collections.singletonList(_cure_all.get());
               Potions.addEffectInformation(cure,tooltip,isAdvancedMode,(char)0);
               ++sumfin;
            }
            var food = food();
            final List<MobEffectInstance>bonus = food.m_38749_().stream().map(p -> p.getFirst()).collect(Collectors.toList());
            if (!bonus.isEmpty()) {
               ++sumfin;
               Potions.addEffectInformation(bonus,tooltip,isAdvancedMode,(char)0);
            }
            return sumfin>0;
        }

        /**
         * (internal) Lazily created wrapper of the default food definition.
         */
        private INutritionSource _on_drunk_wrapper = null;
        
        /**
         * (implementor) Optional cure-everything effect applied when drunk.
         *
         * @see #cureBadPotionEffects
         */
        Supplier<MobEffectInstance> _cure_all = null;

    } // end of NourishingDrink type

    /**
     * Sip of a generic drink.
     *
     * @see #WATER_MARBLE
     * @see #DIRTYWATER_MARBLE
     * @see #MILK_MARBLE
     */
    public static class Sip
    extends IDrinkableFluid.NourishingDrink {

        /**
         * Resolves to the supplier constructor with null, so the sip's food is NO_EFFECT and it
         * does not heal every non-player.
         */
        public Sip() {
            this(null,false);
        }

        /**
         * The sampler is set after construction and later rewrites the drunk stack before
         * drinking.
         */
        public Sip(boolean universal, BiFunction<ItemStack,LivingEntity,ItemStack> makeSampleItem) {
            this(null,universal);
            this._sampler = makeSampleItem;
        }

        public Sip(int nutrition, float saturation, boolean universal) {
            // Always drinkable, since true is passed as the always flag.
            super(nutrition, saturation, true, universal);
        }

        public Sip(Supplier<FoodProperties> on_drunk, boolean universal) {
            super(on_drunk, universal);
        }

        /**
         * (override) Resolves the drunk stack via the sampler and falls back to a sample item.
         */
        @Override
        public boolean onDrunk(ItemStack what, @Nonnull LivingEntity drinker, boolean announce) {
            // The sampler runs first. If it, or the caller, yields a stack for which m_41619_ is
            // true, sample(...) supplies a fallback, which here is ItemStack.f_41583_ unless a
            // subclass overrides it.
            if (_sampler!=null)
                what = _sampler.apply(what, drinker);
            if (what.m_41619_())
                what = sample(ItemStack.f_41583_);
            return super.onDrunk(what, drinker, announce);
        }

        /**
         * Creates a stack of the item, returning empty if the item is undefined.
         */
        protected final ItemStack sample(Item item) {
            // Overload taking an Item, which the marble constants call from their
            // sample(ItemStack) overrides. An undefined item gives ItemStack.f_41583_, which
            // covers holders Forge never filled.
            return SharedGlue.isDefined(item) ? ItemStacks.create(item) : ItemStack.f_41583_;
        }

        /**
         * Forge injects these static fields when an item with the named id is registered. Until
         * then they hold null, which sample(Item) turns into ItemStack.f_41583_.
         */
        @ObjectHolder(value = "vanillafoodpantry:portion_water", registryName = "minecraft:item")
        public static final Item CLEAN_WATER_PORTION = null;

        @ObjectHolder(value = "vanillafoodpantry:portion_dirty_water", registryName = "minecraft:item")
        public static final Item DIRTY_WATER_PORTION = null;

        @ObjectHolder(value = "vanillafoodpantry:portion_milk", registryName = "minecraft:item")
        public static final Item MILK_PORTION = null;

        @ObjectHolder(value = "vanillafoodpantry:portion_milk_vegan", registryName = "minecraft:item")
        public static final Item PLANTMILK_PORTION = null;

        @ObjectHolder(value = "vanillafoodpantry:portion_honey", registryName = "minecraft:item")
        public static final Item HONEY_PORTION = null;

        /**
         * Null means the drunk stack is used as given. Both Sip.onDrunk and TonicSip.onDrunk
         * consult this field.
         */
        @Nullable protected BiFunction<ItemStack,LivingEntity,ItemStack> _sampler;

    } // end of Sip type

    /**
     * {@link NourishingDrink} with liquid type and optional cooldown given in the ctor args.
     */
    public static class DynamicDrink
    extends IDrinkableFluid.NourishingDrink {

        /**
         * Message for the NullPointerException thrown when a constructor gets a null liquid type.
         */
        static final String LIQUID_TYPE_REQUIRED = "Drink liquid type cannot be null";

        /**
         * Never null after construction, because both constructors check it.
         */
        protected final LiquidType _lqtype;

        /**
         * Null means getCooldownTicks falls back to the interface default of 0.
         */
        protected @Nullable Integer _cooldownTicks;

        public DynamicDrink(@Nonnull LiquidType lqtype, Supplier<FoodProperties> on_drunk) {
            // -1 means no cooldown is stored.
            this(lqtype, on_drunk, -1);
        }

        /**
         * Only positive cooldowns are stored, so 0 and negative values leave the fallback in
         * place.
         */
        public DynamicDrink(@Nonnull LiquidType lqtype, Supplier<FoodProperties> on_drunk, int setCooldown) {
            super(on_drunk, false);
            this._lqtype = Objects.requireNonNull(lqtype, LIQUID_TYPE_REQUIRED);
            if (setCooldown>0)
               this._cooldownTicks = setCooldown;
        }

        public DynamicDrink(@Nonnull LiquidType lqtype, int nutrition, float sat, boolean alwaysEat, int cooldown) {
            // The liquid-type drink never heals every non-player. Together with playersOnly this
            // means only players benefit.
            super(nutrition, sat, alwaysEat, false);
            this._lqtype = Objects.requireNonNull(lqtype, LIQUID_TYPE_REQUIRED);
            if (cooldown>0)
                _cooldownTicks = cooldown;
        }

        @Override
        public LiquidType getDrinkValues() {
            // Overrides every liquid-type decision in the pipeline with the type given at
            // construction.
            return _lqtype;
        }

        /**
         * Non-player drinkers get false from onDrunkImpl before anything is applied.
         */
        @Override
        protected boolean playersOnly() { return true; }

        @Override
        public int getCooldownTicks(@Nullable LivingEntity drinker) {
            // A stored cooldown always wins over the superclass value.
            return _cooldownTicks!=null ? _cooldownTicks : super.getCooldownTicks(drinker);
        }

        /**
         * Applies the item cooldown to a player after a successful drink.
         */
        @Override
        public boolean onDrunk(ItemStack what, LivingEntity drinker, boolean announce) {
            // The item is captured before drinking, so the cooldown targets the item actually
            // drunk.
            Item itemdrunk = SharedGlue.isDefined(what) ? what.m_41720_() : null;
            final boolean consumed = super.onDrunk(what, drinker, announce);
            var cooldown = 0;
            // The cooldown applies only to a server player, after a successful drink, for a
            // defined item, and when positive. The assignment inside the condition runs only once
            // the earlier checks have passed.
            if (consumed && itemdrunk!=null && drinker instanceof ServerPlayer && (cooldown=getCooldownTicks(((ServerPlayer)drinker)))>0)
                ((ServerPlayer)drinker).m_36335_().m_41524_(itemdrunk, cooldown);
            return consumed;
        }

    } // end of DynamicDrink type

    /**
     * Drink that defers its behaviour to a baseline drink, optionally with its own liquid type.
     */
    class DerivativeDrink
    extends IDrinkableFluid.NourishingDrink {

        /**
         * The copy constructor also took the baseline's food and cure-all suppliers, so food() and
         * the nutrition queries answer from this object while the forwarded methods below answer
         * from the baseline.
         */
        @Nonnull protected final IDrinkableFluid.NourishingDrink _impl;
        /**
         * Null means the baseline's liquid type is reported.
         */
        @Nullable protected LiquidType _lqtype;

        /**
         * The name is taken from registryName, and a null name leaves this drink unnamed.
         */
        public DerivativeDrink(IDrinkableFluid.NourishingDrink baseline, @Nullable String registryName) {
            super(baseline, registryName);
            this._impl = baseline;
        }

        /**
         * The liquid type given here is reported by getDrinkValues on this object.
         */
        public DerivativeDrink(IDrinkableFluid.NourishingDrink baseline, @Nonnull LiquidType lqtype, String registryName) {
            super(baseline, registryName);
            this._impl = baseline;
            this._lqtype = lqtype;
        }

        /**
         * Cooldown and multiplier come from the baseline, so goat and sheep milk share
         * MILKMILK_BUCKET's values.
         */
        @Override public boolean includeCooldown() { return this._impl.includeCooldown(); }
        @Override public int getCooldownTicks(@Nullable LivingEntity drinker) { return this._impl.getCooldownTicks(drinker); }
        @Override public LiquidType getDrinkValues() { return this._lqtype==null ? this._impl.getDrinkValues() : this._lqtype; }
        @Override public float liquidTypeAdjustment() { return this._impl.liquidTypeAdjustment(); }
        @Override public IDrinkableFluid getDrinkableSip() { return this._impl.getDrinkableSip(); }
        /**
         * Drinking runs on the baseline object, so inside the pipeline its own getDrinkValues is
         * used, not _lqtype. _lqtype takes effect only where this object is asked directly, such
         * as onFeed's isNone check.
         */
        @Override public boolean onDrunk(ItemStack intake, LivingEntity eater, boolean announce) { return this._impl.onDrunk(intake, eater, announce); }

        /**
         * Passes on whatever liquid type the caller hands in.
         */
        @Override protected boolean cureBadPotionEffects(LiquidType userType, LivingEntity drinker, ItemStack drunk) { return this._impl.cureBadPotionEffects(userType, drinker, drunk); }
        @Override protected boolean applyPotionEffects(LivingEntity drinker, ItemStack drunk) { return this._impl.applyPotionEffects(drinker, drunk); }
        @Override protected boolean playersOnly() { return this._impl.playersOnly(); }
        @Override protected boolean potionLike(ItemStack drunk) { return this._impl.potionLike(drunk); }

        /**
         * Announcements and tooltips also come from the baseline, while the name and hidden state
         * stay this object's own.
         */
        @Override public GameEvent getDrunkGameEvent(ItemStack what) { return this._impl.getDrunkGameEvent(what); }
        @Override public boolean addConsumeTip(final ItemStack drink, final List<Component> tooltip, final boolean isAdvancedMode) { return this._impl.addConsumeTip(drink, tooltip, isAdvancedMode); }
    }

    /**
     * Dosing logic for tonic drinks: scales potion effects by a conversion factor.
     */
    class TonicDrinkLogic {
        /**
         * Reported by sipsPer whatever the stack is.
         */
        protected final int _num_sips;
        /**
         * Read on every doser call, not once, so a supplier backed by config follows its changes.
         */
        protected final FloatSupplier _conversion;
        /**
         * Read through neverAnnounce, which makes getDrunkGameEvent return null.
         */
        protected final boolean _silent;   // don't announce anything I do

        /**
         * No argument is checked, so a null conversion supplier would fail only when doser first
         * reads it.
         */
        public TonicDrinkLogic(int sips_capacity, FloatSupplier conv, boolean silent) {
            this._num_sips = sips_capacity;
            this._conversion = conv;
            this._silent = silent;
        }

        /**
         * Preset doses: dropfuls 1 sip at 0.125, sips 1 at 0.20, bottles 5 at 1.00, buckets 20 at
         * 4.00. Only bottles and buckets announce.
         */
        public final static TonicDrinkLogic FOR_DROPFULS = new TonicDrinkLogic(1, () -> 0.125f, true);
        public final static TonicDrinkLogic FOR_SIPS = new TonicDrinkLogic(1, () -> 0.20f, true);
        public final static TonicDrinkLogic FOR_BOTTLES = new TonicDrinkLogic(5, () -> 1.00f, false);
        public final static TonicDrinkLogic FOR_BUCKETS = new TonicDrinkLogic(20, () -> 4.00f, false);

        /**
         * The stack is ignored, so every stack gets the configured sip count.
         */
        public int sipsPer(ItemStack drunk) { return _num_sips; }

        /**
         * Reads LibConfig on every call, like NourishingDrink's check of the same name.
         */
        public boolean allowFightingFoods() { return LibConfig.allowFightingFoods(); }

        public boolean neverAnnounce() { return _silent; }

        /**
         * Flag lookup with a false default, so a stack without the flag is never fortified.
         */
        public boolean isFortified(ItemStack drunk) { return ItemStacks.hasFlag(drunk, SharedGlue.NBT_TONIC_FORTIFIED, false); }

        /**
         * Returns {@code false} if the stack is flagged hidden, otherwise {@code null} (undefined).
         */
        public @Nullable Boolean visiblePer(ItemStack drunk) {
            // Never returns TRUE. A hidden flag forces false, and anything else leaves the choice
            // to the effect.
            return ItemStacks.hasFlag(drunk, SharedGlue.NBT_TONIC_HIDDEN, false) ? Boolean.FALSE : null;
        }

        /**
         * Helper to get a safe boolean from {@link #visiblePer(ItemStack) item-based visibility}.
         */
        public final boolean visiblePer(ItemStack drunk, boolean def) {
            // For example, a stack without the hidden flag gives def, while a flagged stack gives
            // false whatever def is.
            Boolean v = visiblePer(drunk);
            return v==null ? def : v;
        }

        /**
         * Creates a scaled copy of the passed effect.
         *
         * @param poti the base effect
         * @param effectiveness the reduction or enhancement multiplier
         * @param t whether the effect is fortified
         * @param drunk the stack drunk
         */
        public @Nonnull MobEffectInstance doser(MobEffectInstance poti, float effectiveness, boolean t, ItemStack drunk) {
            // A flagged-hidden stack turns both particles and the icon off. Otherwise each keeps
            // the base effect's m_19572_ or m_19575_ value.
            final Boolean shown = visiblePer(drunk);
            final boolean particle = shown!=null ? shown : poti.m_19572_();
            final boolean showicon = shown!=null ? shown : poti.m_19575_();
            // The multiplier and the fortified flag are passed unchanged to
            // Potions.copyPotionEffect, which builds the returned effect.
            return Potions.copyPotionEffect(poti, effectiveness, t, particle, showicon);
        }

        public final @Nonnull MobEffectInstance doser(MobEffectInstance poti, boolean t, ItemStack drunk) {
            // Uses the logic's conversion factor, so FOR_SIPS scales by 0.20 and FOR_BUCKETS by
            // 4.00.
            return doser(poti, this._conversion.getAsFloat(), t, drunk);
        }

        /**
         * Passes each dosed effect of the stack's potion to the consumer.
         *
         * @return {@code true} if any effect was passed
         */
        public boolean apply(ItemStack drunk, Consumer<MobEffectInstance> dosed) {
            // An empty stack gives false without checking for a potion.
            var sumfin = 0;
            if (!drunk.m_41619_()) {
                var potion_fluid = new ObjRef<FluidStack>();
                // Effects are read from the fluid that isad found, or else from the stack itself
                // with true passed.
                if (Potions.isad(drunk, potion_fluid)) {
                    final boolean t = isFortified(drunk);
                    final List<MobEffectInstance> l;
                    if (potion_fluid.isEmpty()) l = Potions.getEffects(drunk,true);
                    else l = Potions.getEffects(potion_fluid.get());
                    for (var e : l) {
                        // Every effect is dosed separately with the same fortified flag and handed
                        // to the consumer, and each one counts.
                        e = doser(e,t,drunk);
                        dosed.accept(e);
                        ++sumfin;
                    }
                }
            }
            return sumfin>0;
        }

        /**
         * Applies the dosed effects directly to the target.
         */
        public boolean apply(LivingEntity target, ItemStack drunk) {
            // Each dosed effect goes through Potions.applyEffect on the target.
            return apply(drunk, poti -> Potions.applyEffect(poti,target));
        }
    }

    /**
     * Sip that doses potion effects through its {@link TonicDrinkLogic}.
     */
    class TonicSip
    extends IDrinkableFluid.Sip {

        /**
         * Uses Sip's no-argument path, giving NO_EFFECT food and no sampler.
         */
        public TonicSip() { super(); }

        /**
         * The sampler rewrites the stack before dosing. This sip never heals every non-player.
         */
        public TonicSip(BiFunction<ItemStack,LivingEntity,ItemStack> sampler) {
            super(false, sampler);
        }

        /**
         * Always drinkable, whatever its food or heal values.
         */
        @Override
        public boolean isConsumableAlways() { return true; }

        @Override
        public LiquidType getDrinkValues() {
            // Used for anything that still reads the liquid type, such as onFeed's isNone check.
            return LiquidType.POTION_MARBLE;
        }

        @Nonnull
        public final TonicDrinkLogic logic() {
            // Returns the instance field, which starts as FOR_SIPS.
            return _logic;
        }

        @Override
        protected boolean applyPotionEffects(LivingEntity drinker, ItemStack drunk) {
            // Replaces NourishingDrink's potion and bonus logic, so only dosed potion effects
            // apply and none from the food definition.
            return logic().apply(drinker, drunk);
        }

        /**
         * (override) Only real, non-spectating players on the server get the effects.
         */
        @Override
        public boolean onDrunk(ItemStack what, @Nonnull LivingEntity drinker, boolean announce) {
            // Skips the NourishingDrink pipeline entirely, so there is no nutrition, cure or
            // thirst step, and no empty-stack fallback sample. Only real, non-spectating players
            // in a server world get anything.
            if (SharedGlue.isaRealNonSpectatingPlayer(drinker) && SharedGlue.isaServerWorld(drinker)) {
                if (_sampler!=null) what = _sampler.apply(what,drinker);
                // An announcement needs applied effects, a stack for which m_41619_ is false,
                // announce set, and a non-null event.
                if (applyPotionEffects(drinker, what))
                    if (!what.m_41619_()) {
                        var announcement = announce ? getDrunkGameEvent(what) : null;
                        if (announcement!=null) drinker.m_146850_(announcement);
                    }
            }
            // True for every caller, even when nothing was applied or the drinker was rejected.
            return true;
        }

        /**
         * (override) {@code null} if the logic never announces or the stack is fortified.
         *
         * @see SharedGlue#NBT_TONIC_FORTIFIED
         */
        @Override
        public @Nullable GameEvent getDrunkGameEvent(ItemStack what) {
            // Silent logic or a fortified stack gives null, which suppresses the announcement.
            return logic().neverAnnounce() || logic().isFortified(what) ? null : super.getDrunkGameEvent(what);
        }

        /**
         * Not final, so a subclass can swap in another dosing preset.
         */
        @Nonnull protected IDrinkableFluid.TonicDrinkLogic _logic = IDrinkableFluid.TonicDrinkLogic.FOR_SIPS;

    } // end of TonicSip

    /**
     * The initializer names the sip "tonic_sip" through LibInfo.rstring, and it is registered only
     * if that name falls in the library's namespace.
     */
    final static IDrinkableFluid TONIC_SIP = new TonicSip() {
         {
             initRegistryName(LibInfo.rstring("tonic_sip"));
         }

         // Makes the cure step report nothing for this sip.
         @Override protected boolean cureBadPotionEffects(LiquidType userType, LivingEntity drinker, ItemStack drunk) {
             return false;
         }
    };

    /**
     * Power-type dynamic drink whose sip is the tonic sip.
     */
    final class PowerDrink
    extends IDrinkableFluid.DynamicDrink {
        
        /**
         * -1 leaves the cooldown unset.
         */
        public PowerDrink() { this(-1); }

        public PowerDrink(int setCooldownTicks) {
            // Power drinks built this way drink HYDRATING_SIP's food. The cooldown is set here
            // because the two-argument DynamicDrink constructor stores none.
            super(LiquidType.POWER, ()-> HYDRATING_SIP);
            if (setCooldownTicks>0)
                _cooldownTicks = setCooldownTicks;
        }

        public PowerDrink(Supplier<FoodProperties> on_drunk, int setCooldownTicks) {
            // The food supplier and cooldown are passed straight through, so a cooldown of 0 or
            // less stays unset.
            super(LiquidType.POWER, on_drunk, setCooldownTicks);
        }

        public PowerDrink(int nutrition, float sat, boolean alwaysEat, int cooldown) {
            // Food is built from the numbers and alwaysEat. Non-players are still excluded by
            // playersOnly.
            super(LiquidType.POWER, nutrition, sat, alwaysEat, cooldown);
        }

        @Override
        protected final boolean potionLike(ItemStack what) {
            // Any stack for which m_41619_ is false counts as potion-like, whatever the liquid
            // type reports.
            return !what.m_41619_();
        }

        @Override
        public IDrinkableFluid getDrinkableSip() {
            // Power drinks share the single TONIC_SIP instance as their sip.
            return TONIC_SIP;
        }
    } // end of PowerDrink type

    /**
     * Generic water bucket. Positive values hydrate, negative values hydrate dirtily,
     * zero has no effect.
     *
     * @see #WATER_BUCKET
     * @see #CLEANWATER_BUCKET
     * @see #DIRTYWATER_BUCKET
     */
    abstract class DrinkableWaterBucket
    extends IDrinkableFluid.NourishingDrink {

        /**
         * An agent value of 0 selects NO_EFFECT, so the bucket gives no hydrate effect.
         */
        public DrinkableWaterBucket() { this(0); }

        public DrinkableWaterBucket(int hydrationAgentValue) {
            // The sign picks the food each time the supplier runs: 5 gives HYDRATION, -3 gives
            // DIRTY_HYDRATION, and 0 gives NO_EFFECT.
            super(()->hydrationAgentValue==0?NO_EFFECT:(hydrationAgentValue<0?DIRTY_HYDRATION:HYDRATION), false);
        }

        /**
         * Final, so none of the water-bucket constants can make themselves conditionally
         * drinkable.
         */
        @Override
        public final boolean isConsumableAlways() { return true; }
        /**
         * Also final: water buckets are never cooled down.
         */
        @Override
        public final boolean includeCooldown() { return false; }

        @Override
        protected boolean cureBadPotionEffects(LiquidType drinkType, LivingEntity drinker, ItemStack drunk) {
            // The burning cure always runs first but does not count. The result reflects only the
            // superclass cure steps.
            Potions.CureProfiles.applyForBurning(drinker);
            return super.cureBadPotionEffects(drinkType, drinker, drunk);
        }

    } // end of DrinkableWaterBucket type

    /**
     * Base of a liquid food bucket with the liquid food curative effect.
     */
    abstract class DrinkableFoodBucket
    extends IDrinkableFluid.NourishingDrink {

        /**
         * Not always drinkable, and heals only friendly non-players.
         */
        public DrinkableFoodBucket(float nutrition, float sat) {
            this(nutrition, sat, false, false);
        }

        public DrinkableFoodBucket(float nutrition, float sat, boolean alwaysEat, boolean universal) {
            // Every bucket built this way gets an instant liquidfoodBucket cure-all at amplifier 0
            // and no bonus effect.
            super(nutrition, sat, ()-> Potions.newInstantEffect(InstantCurativeEffect.liquidfoodBucket(), 0), null, alwaysEat, universal);
        }

        public DrinkableFoodBucket(@Nullable Supplier<FoodProperties> on_drunk, boolean universal) {
            // Same cure-all as the numeric constructor. A null food supplier falls back to
            // NO_EFFECT.
            super(on_drunk, ()-> Potions.newInstantEffect(InstantCurativeEffect.liquidfoodBucket(), 0), universal);
        }

        @Override
        public boolean onDrunk(ItemStack what, LivingEntity drinker, boolean announce) {
            // Food buckets use the minimal-cooldown path, so a successful drink applies
            // fightingFoodCooldown of getCooldownTicks to players.
            return onDrunkApplyMinimalCooldownImpl(what,drinker,announce);
        }
        
    } // end of DrinkableFoodBucket type

    /**
     * Options passed to Potions.CureProfiles.applyAll by AMBROSIA. As an interface field it is
     * public, static and final.
     */
    Map<String,Boolean>_BUCKET_CURE_OPTS = Potions.CureProfiles.newopts(
        m -> {
            m.put("forced", true);
            m.put("boosted", true);
        }
    );

    // **********************************************************************
    // Builtin instances
    // **********************************************************************

    final static IDrinkableFluid NONE = new DrinkableFluid() {
        {
            // Named "none" through LibInfo.rstring. It uses DrinkableFluid, so its onDrunk is the
            // do-nothing default.
            initRegistryName(LibInfo.rstring("none"));
        }

        // LiquidType.NONE is what onFeed and onFeedImpl test with isNone before drinking.
        @Override
        public LiquidType getDrinkValues() {
            return LiquidType.NONE;
        }

        // Never consumable, unlike NourishingDrink, which accepts any stack.
        @Override
        public boolean isConsumable(ItemStack unused) { return false; }

        @Override
        public boolean isConsumableAlways() { return false; }
        // Never cooled down and has no sip counterpart.
        @Override
        public boolean includeCooldown() { return false; }
        @Override
        public IDrinkableFluid getDrinkableSip() { return null; }
    };

    /**
     * A bare interface implementation: it has no name, is never registered, heals nothing, and its
     * onDrunk does nothing.
     */
    final static IDrinkableFluid WATER = new IDrinkableFluid() {
        @Override
        public boolean isConsumableAlways() { return true; }
        @Override
        public LiquidType getDrinkValues() {
            return LiquidType.WATER;
        }
        // Cooldown is switched off here even though the default would already be false for an
        // always-consumable drink.
        @Override
        public boolean includeCooldown() { return false; }
    }; // end of WATER drinkable type

    /**
     * Potable water sip. Always-drinkable.
     */
    final static IDrinkableFluid WATER_MARBLE = new IDrinkableFluid.Sip() {
         {
             // A Sip() with NO_EFFECT food, so drinking it relies on the WATER_MARBLE liquid type
             // for thirst.
             initRegistryName(LibInfo.rstring("potable_water_sip"));
         }

         @Override
         public boolean isConsumableAlways() { return true; }
         @Override
         public LiquidType getDrinkValues() {
             return LiquidType.WATER_MARBLE;
         }

         // Null suppresses the announcement in onDrunkAnnounceImpl.
         @Override
         public GameEvent getDrunkGameEvent(ItemStack what) { return null; }
         // An empty drunk stack is replaced by a CLEAN_WATER_PORTION stack, or stays
         // ItemStack.f_41583_ if that holder was never filled.
         @Override
         protected ItemStack sample(ItemStack unused) { return sample(CLEAN_WATER_PORTION); }

         // Sips of water cure nothing, and this also skips the liquid-type cures.
         @Override
         protected boolean cureBadPotionEffects(LiquidType drinkType, LivingEntity drinker, ItemStack drunk) {
             return false;
         }
    };

    /**
     * Dirty water sip. Always-drinkable.
     */
    final static IDrinkableFluid DIRTYWATER_MARBLE = new IDrinkableFluid.Sip() {
         {
             // Mirrors WATER_MARBLE with the untreated type and a different fallback item.
             initRegistryName(LibInfo.rstring("dirty_water_sip"));
         }

         @Override
         public boolean isConsumableAlways() { return true; }
         @Override
         public LiquidType getDrinkValues() {
             return LiquidType.UNTREATED_WATER_MARBLE;
         }

         // Never announced.
         @Override
         public GameEvent getDrunkGameEvent(ItemStack what) { return null; }
         // Falls back to DIRTY_WATER_PORTION, or to ItemStack.f_41583_ when that holder is empty.
         @Override
         protected ItemStack sample(ItemStack unused) { return sample(DIRTY_WATER_PORTION); }

         // No cures at all for dirty sips.
         @Override
         protected boolean cureBadPotionEffects(LiquidType drinkType, LivingEntity drinker, ItemStack drunk) {
             return false;
         }
    }; // end of DIRTYWATER_MARBLE drinkable type

    /**
     * Standard water bucket. Always-drinkable.
     *
     * @see #CLEANWATER_BUCKET
     * @see #DIRTYWATER_BUCKET
     */
    final static IDrinkableFluid WATER_BUCKET = new DrinkableWaterBucket() {
        {
            // Built with agent value 0, so the bucket has NO_EFFECT food and gives no hydrate
            // effect.
            initRegistryName(LibInfo.rstring("water_bucket"));
        }

        @Override
        public LiquidType getDrinkValues() {
            return LiquidType.WATER;
        }

        // Quadruples the thirst and hydration passed to quenchThirst.
        @Override
        public float liquidTypeAdjustment() { return 4; }

        @Override
        public IDrinkableFluid getDrinkableSip() {
            // Plain water buckets use the dirty-water sip.
            return DIRTYWATER_MARBLE;
        }
    };

    /**
     * Potable water bucket. Always-drinkable.
     *
     * @see #WATER_BUCKET
     * @see #DIRTYWATER_BUCKET
     */
    final static IDrinkableFluid CLEANWATER_BUCKET = new DrinkableWaterBucket(1) {
        {
            // Agent value 1 gives HYDRATION food, so drinking adds the hidden HydrateEffect as a
            // bonus.
            initRegistryName(LibInfo.rstring("potable_water_bucket"));
        }

        @Override
        public LiquidType getDrinkValues() {
            return LiquidType.POTABLE_WATER;
        }

        @Override
        public IDrinkableFluid getDrinkableSip() {
            // Only the potable bucket maps to the clean-water sip.
            return WATER_MARBLE;
        }
    };

    /**
     * Untreated water bucket. Always-drinkable.
     *
     * @see #WATER_BUCKET
     * @see #CLEANWATER_BUCKET
     */
    final static IDrinkableFluid DIRTYWATER_BUCKET = new DrinkableWaterBucket(-1) {
        {
            // Agent value -1 gives DIRTY_HYDRATION food.
            initRegistryName(LibInfo.rstring("dirty_water_bucket"));
        }

        @Override
        public LiquidType getDrinkValues() {
            return LiquidType.UNTREATED_WATER;
        }

        @Override
        public IDrinkableFluid getDrinkableSip() {
            return DIRTYWATER_MARBLE;
        }
    };

    /**
     * Bare implementation like WATER, with no name and no registration.
     */
    final static IDrinkableFluid MILK = new IDrinkableFluid() {
        @Override
        public boolean isConsumableAlways() { return true; }
        @Override
        public LiquidType getDrinkValues() {
            return LiquidType.MILK;
        }
        @Override
        public boolean includeCooldown() { return false; }
    }; // end of MILK drinkable type

    /**
     * Milk sip.
     *
     * @see #MILK
     * @see #MILKMILK_BUCKET
     */
    final static IDrinkableFluid MILK_MARBLE = new IDrinkableFluid.Sip(()->NourishingDrink.UHC_RATION, false) {
        {
            // Built on UHC_RATION, so each sip also rolls that food's MobEffects.f_19605_ bonus.
            initRegistryName(LibInfo.rstring("milk_sip"));
        }

        @Override
        public boolean isConsumableAlways() { return true; }
        @Override
        public LiquidType getDrinkValues() {
            return LiquidType.MILK_MARBLE;
        }

        // Never announced.
        @Override
        public GameEvent getDrunkGameEvent(ItemStack what) { return null; }

        // No cures, so milk sips skip the milk cure profile that milk-like types would otherwise
        // run.
        @Override
        protected boolean cureBadPotionEffects(LiquidType drinkType, LivingEntity drinker, ItemStack drunk) {
            return false;
        }
    };

    /**
     * Honey sip.
     *
     * @see #HONEY_BUCKET
     */
    final static IDrinkableFluid HONEY_MARBLE = new IDrinkableFluid.DerivativeDrink(
         (NourishingDrink)IDrinkableFluid.MILK_MARBLE,
         LiquidType.HONEY_MARBLE,
         LibInfo.rstring("honey_sip")
    );

    /**
     * Unregistered holder of the per-portion values: heal 4 and saturation 1. The milk buckets
     * read them while the interface initializes, so this constant must stay above them.
     */
    final static IDrinkableFluid MILKMILK = new IDrinkableFluid() {
        @Override
        public boolean isConsumableAlways() { return true; }
        @Override
        public boolean includeCooldown() { return false; }
        @Override
        public LiquidType getDrinkValues() {
            return LiquidType.MILK;
        }
        // The buckets scale this by 4, giving 16 nutrition.
        @Override
        public float getNNHealAmount() { return 4.0f; }
        @Override
        public float getNNSaturationModifier() { return 1.0f; }

    }; // end of MILKMILK fluid type

    /**
     * Milk bucket.
     *
     * @see #MILK_MARBLE
     * @see #PLANTMILK_BUCKET
     * @see #SHEEPMILK_BUCKET
     * @see #GOATMILK_BUCKET
     */
    final static IDrinkableFluid MILKMILK_BUCKET = new NourishingDrink(
            4*MILKMILK.getNNHealAmount(), MILKMILK.getNNSaturationModifier(),
            ()->Potions.newInstantEffect(InstantCurativeEffect.milkBucket(), 0),
            ()->Potions.newHiddenPotionEffect(WellFedEffect.get_conditional(), Misc._8MINS_t, 0),
           true, false
    ) {
        {
            // Nutrition is 4*4.0f = 16 and saturation 1.0f, with an instant milkBucket cure-all
            // and a hidden WellFedEffect bonus lasting Misc._8MINS_t.
            initRegistryName(LibInfo.rstring("milk_bucket"));
        }

        @Override
        public boolean includeCooldown() { return false; }
        @Override
        public LiquidType getDrinkValues() {
            return LiquidType.MILK;
        }

        // Doubles the thirst and hydration passed to quenchThirst.
        @Override
        public float liquidTypeAdjustment() {
            return 2.0f;
        }

        // Milk and plant milk buckets share MILK_MARBLE as their sip.
        @Override
        public IDrinkableFluid getDrinkableSip() {
            return MILK_MARBLE;
        }

        // A successful drink puts the item on fightingFoodCooldown, which for a default of 0 ticks
        // is either 0 or Misc._1MIN_t depending on config.
        @Override
        public boolean onDrunk(ItemStack what, LivingEntity drinker, boolean announce) {
            return onDrunkApplyMinimalCooldownImpl(what,drinker,announce);
        }
    };

    /**
     * Another milk bucket, just from a different animal.
     *
     * @see #MILKMILK_BUCKET
     */
    final static IDrinkableFluid GOATMILK_BUCKET = new IDrinkableFluid.DerivativeDrink(
        (NourishingDrink)MILKMILK_BUCKET, LiquidType.ANIMALMILK, LibInfo.rstring("goat_milk_bucket")
    );

    /**
     * Another milk bucket, just from a different animal.
     *
     * @see #MILKMILK_BUCKET
     */
    final static IDrinkableFluid SHEEPMILK_BUCKET = new IDrinkableFluid.DerivativeDrink(
        (NourishingDrink)MILKMILK_BUCKET, LiquidType.ANIMALMILK, LibInfo.rstring("sheep_milk_bucket")
    );

    /**
     * Plant milk bucket.
     *
     * @see #MILKMILK_BUCKET
     */
    final static IDrinkableFluid PLANTMILK_BUCKET = new NourishingDrink(
            4*MILKMILK.getNNHealAmount(), MILKMILK.getNNSaturationModifier(),
            ()->Potions.newInstantEffect(InstantCurativeEffect.milkBucket(), 0),
            ()->Potions.newHiddenPotionEffect(WellFedEffect.get_conditional(), Misc._8MINS_t, 0),
           true, false
    ) {
        {
            // Same numbers, cure-all and bonus as the milk bucket, but a different liquid type and
            // multiplier.
            initRegistryName(LibInfo.rstring("plantmilk_bucket"));
        }

        @Override
        public boolean includeCooldown() { return false; }
        @Override
        public LiquidType getDrinkValues() {
            return LiquidType.PLANTMILK;
        }

        // Scales thirst and hydration by 2.5, above the milk bucket's 2.0.
        @Override
        public float liquidTypeAdjustment() {
            return 2.5f;
        }

        @Override
        public IDrinkableFluid getDrinkableSip() {
            return MILK_MARBLE;
        }

        // Cooled down the same way as the milk bucket.
        @Override
        public boolean onDrunk(ItemStack what, LivingEntity drinker, boolean announce) {
            return onDrunkApplyMinimalCooldownImpl(what,drinker,announce);
        }
    };

    /**
     * No liquid type is given, so it reports PLANTMILK_BUCKET's type and forwards all drinking to
     * it.
     */
    final static IDrinkableFluid OATMILK_BUCKET = new IDrinkableFluid.DerivativeDrink(
        (NourishingDrink)PLANTMILK_BUCKET, LibInfo.rstring("oatmilk_bucket")
    );

    /**
     * Nutrition is four times the heal amount of Foods.f_38832_, with saturation 1.2f. It gets an
     * instant honeyBucket cure-all and a MobEffects.f_19605_ bonus lasting Misc._5SECS_t.
     */
    final static IDrinkableFluid HONEY_BUCKET = new NourishingDrink(
            4*Foods.f_38832_.m_38744_(), 1.2f,
            ()->Potions.newInstantEffect(InstantCurativeEffect.honeyBucket(), 0),
            ()->Potions.newPotionEffect(MobEffects.f_19605_, Misc._5SECS_t, 0, false, false),
            true, false
    ) {
        {
            initRegistryName(LibInfo.rstring("honey_bucket"));
        }

        @Override
        public LiquidType getDrinkValues() {
            return LiquidType.HONEY;
        }

        // Cooled down even though it is always drinkable.
        @Override
        public boolean includeCooldown() { return true; }
        // Not passed through devDelay, unlike the other bucket cooldowns.
        @Override
        public int getCooldownTicks(LivingEntity drinker) { return Misc._3MINS_t; }

        // With fighting foods allowed, max(Misc._1MIN_t, Misc._3MINS_t) keeps 3 minutes. Otherwise
        // min(...) cuts it to 1 minute.
        @Override
        public boolean onDrunk(ItemStack what, LivingEntity drinker, boolean announce) {
            return onDrunkApplyMinimalCooldownImpl(what,drinker,announce);
        }

        @Override
        public IDrinkableFluid getDrinkableSip() {
            // Honey buckets use HONEY_MARBLE, the sip derived from MILK_MARBLE.
            return HONEY_MARBLE;
        }
    };

    /**
     * Bucket of experience; awards an experience orb to the drinking player.
     */
    final static IDrinkableFluid XP_BUCKET = new IDrinkableFluid.DrinkableFluid() {
        {
            // A plain DrinkableFluid, so it has no food, cures or thirst handling. Its only effect
            // is the experience orb.
            initRegistryName(LibInfo.rstring("experience_bucket"));
        }

        @Override
        public boolean isConsumableAlways() { return true; }

        @Override
        public LiquidType getDrinkValues() {
            return LiquidType.XP;
        }

        @Override
        public boolean onDrunk(ItemStack what, @Nonnull LivingEntity drinker, boolean announce) {
            if (SharedGlue.isaRealNonSpectatingPlayer(drinker) && SharedGlue.isaServerWorld(drinker)) {
                // Adds the result of m_188503_(12) on the drinker's random source to a base of 32.
                int fluffy = drinker.m_217043_().m_188503_(12);
                Experience.award_orb((Player)drinker,32+fluffy);
                // Stats, consumption notes and the announcement need a stack for which m_41619_ is
                // false. The orb is awarded either way.
                if (!what.m_41619_()) {
                    ((Player)drinker).m_36246_(Stats.f_12982_.m_12902_(what.m_41720_()));
                    ItemSupport.noteItemConsumed((Player)drinker, ItemStacks.copy1(what));
                    // The event comes from DrinkableFluid's default, GameEvent.f_223704_.
                    if (announce)
                        drinker.m_146850_(getDrunkGameEvent(what));
                }
            }
            // True for every caller, including rejected drinkers.
            return true;
        }
    };

    /**
     * Tonic brewed into a bucket; cooled-down and players only.
     */
    final static IDrinkableFluid TONIC_BUCKET = new NourishingDrink() {
        {
            // The no-argument constructor gives NO_EFFECT food and no cure-all, so drinking does
            // no feeding beyond the liquid type's handling.
            initRegistryName(LibInfo.rstring("tonic_bucket"));
        }

        @Override
        public LiquidType getDrinkValues() {
            return LiquidType.POTION;
        }

        @Override
        public boolean isConsumableAlways() {
            return true;
        }

        @Override
        public boolean includeCooldown() {
            return true;
        }

        @Override
        public int getCooldownTicks(LivingEntity drinker) {
            // Misc._5MINS_t, which devDelay caps at Misc._30SECS_t in a development environment.
            return devDelay(Misc._5MINS_t);
        }

        @Override
        protected boolean playersOnly() { return true; }

        // Cooled down through fightingFoodCooldown after a successful drink.
        @Override
        public boolean onDrunk(ItemStack what, LivingEntity drinker, boolean announce) {
            return onDrunkApplyMinimalCooldownImpl(what,drinker,announce);
        }

        @Override
        public IDrinkableFluid getDrinkableSip() {
            return TONIC_SIP;
        }

        @Nonnull
        public final TonicDrinkLogic logic() {
            // A fresh lookup of FOR_BUCKETS: 20 sips and a 4.00 multiplier on every effect.
            return TonicDrinkLogic.FOR_BUCKETS;
        }

        // Only dosed potion effects apply, so effects from the food definition are skipped.
        @Override
        protected boolean applyPotionEffects(LivingEntity drinker, ItemStack drunk) {
            return logic().apply(drinker, drunk);
        }

        // Silent when the logic never announces or the stack is fortified. FOR_BUCKETS itself is
        // not silent.
        @Override
        public @Nullable GameEvent getDrunkGameEvent(ItemStack what) { return logic().neverAnnounce() || logic().isFortified(what) ? null : super.getDrunkGameEvent(what); }

        @Override
        @OnlyIn(Dist.CLIENT)
        public boolean addConsumeTip(ItemStack drink, List<Component> tooltip, boolean isAdvancedMode) {
            // Adds no tooltip lines, so no effect lines are listed for this bucket.
            return false;
        }
    };

    /**
     * Mushroom stew without the bowl.
     */
    final static IDrinkableFluid SHROOSTEW = new IDrinkableFluid() {
        // Bare implementation whose heal and saturation are read from Foods.f_38834_.
        @Override
        public LiquidType getDrinkValues() {
            return LiquidType.STEW;
        }
        @Override
        public float getNNHealAmount() { return Foods.f_38834_.m_38744_(); }
        @Override
        public float getNNSaturationModifier() { return Foods.f_38834_.m_38745_(); }
    }; // end of SHROOSTEW Fluid type

    /**
     * Bucket of mushroom stew. Conditionally consumable via cooldown timer.
     */
    final static IDrinkableFluid SHROOSTEW_BUCKET = new DrinkableFoodBucket(
            4 * Foods.f_38834_.m_38744_(), 2.75f * Foods.f_38834_.m_38745_()
    ) {
        {
            // Nutrition is four times the heal of Foods.f_38834_ and saturation 2.75 times its
            // modifier, plus DrinkableFoodBucket's instant cure-all.
            initRegistryName(LibInfo.rstring("mooshroo_stew_bucket"));
        }

        @Override
        public LiquidType getDrinkValues() {
            return LiquidType.STEW;
        }

        // Cooled down after every successful drink through DrinkableFoodBucket.onDrunk.
        @Override
        public boolean includeCooldown() {
            return true;
        }

        // Misc._2MINS_t, capped by devDelay in a development environment, and then passed through
        // fightingFoodCooldown.
        @Override
        public int getCooldownTicks(LivingEntity drinker) {
            return devDelay(Misc._2MINS_t);
        }
    }; // end of SHROOSTEW_BUCKET drinkable type

    /**
     * Unregistered per-portion values: heal 10 and saturation 0.9. MEATMILK_BUCKET reads them, so
     * this must be declared first.
     */
    final static IDrinkableFluid MEATMILK = new IDrinkableFluid() {
        @Override
        public LiquidType getDrinkValues() {
            return LiquidType.MEATMILK;
        }
        @Override
        public float getNNHealAmount() { return 10.0f; }
        @Override
        public float getNNSaturationModifier() { return 0.9f; }

    }; // end of MEATMILK drinkable type

    /**
     * Bucket of {@link #MEATMILK}; cooled-down and players only.
     */
    final static IDrinkableFluid MEATMILK_BUCKET = new DrinkableFoodBucket(
            4 * IDrinkableFluid.MEATMILK.getNNHealAmount(),
            2.75f * IDrinkableFluid.MEATMILK.getNNSaturationModifier()
    ) {
        {
            // Nutrition 4*10.0f = 40 and saturation 2.75f*0.9f, about 2.475.
            initRegistryName(LibInfo.rstring("meatmilk_bucket"));
        }

        @Override
        public LiquidType getDrinkValues() {
            return LiquidType.MEATMILK;
        }

        @Override
        public boolean includeCooldown() {
            return true;
        }

        // Non-players get nothing from this bucket.
        @Override
        protected boolean playersOnly() { return true; }

        @Override
        public int getCooldownTicks(LivingEntity drinker) {
            return devDelay(Misc._2MINS_t);
        }
    };

    /**
     * Curative drink that cures all bad effects and grants enchanted golden apple effects.
     */
    final static IDrinkableFluid AMBROSIA = new NourishingDrink(Foods.f_38830_.m_38744_(), Foods.f_38830_.m_38745_()
    ) {
        {
            // Nutrition and saturation come from Foods.f_38830_.
            initRegistryName(LibInfo.rstring("ambrosia"));
        }

        @Override
        public LiquidType getDrinkValues() {
            return LiquidType.CURATIVE;
        }

        @Override
        public boolean includeCooldown() {
            return true;
        }

        // Replaces every cure step with Potions.CureProfiles.applyAll, using _BUCKET_CURE_OPTS and
        // the "honey_bucket" profile name, and always reports success.
        @Override
        protected boolean cureBadPotionEffects(LiquidType drinkType, LivingEntity drinker, ItemStack drunk) {
           Potions.CureProfiles.applyAll(drinker,_BUCKET_CURE_OPTS,"honey_bucket");
           return true;
        }

        @Override
        protected boolean applyPotionEffects(LivingEntity drinker, ItemStack drunk) {
            // The superclass still applies potion and bonus effects, but its result is ignored.
            // The golden apple effect and a MobEffects.f_19617_ effect for Misc._8MINS_t are
            // always added.
            super.applyPotionEffects(drinker,drunk);
            Potions.addEnchantedGoldenAppleEffect(drinker);
            drinker.m_7292_(new MobEffectInstance(MobEffects.f_19617_, Misc._8MINS_t, 0));
            return true;
        }

        @Override
        public IDrinkableFluid getDrinkableSip() {
            return HONEY_MARBLE;
        }

        // Misc._3MINS_t, capped in a development environment, then passed through
        // fightingFoodCooldown in onDrunk.
        @Override
        public int getCooldownTicks(LivingEntity drinker) {
            return devDelay(Misc._3MINS_t);
        }

        @Override
        public boolean onDrunk(ItemStack what, LivingEntity drinker, boolean announce) {
            return onDrunkApplyMinimalCooldownImpl(what,drinker,announce);
        }
    };

    /**
     * Nutrition 3, saturation 3.34, always drinkable, not universal. SURVIVAL_POWER_FOOOOD reads
     * these values, so this constant must come first: if they read back as 3 and 3.34, the bucket
     * food gets (int)9.0 = 9 and 1.75*3.34, about 5.85.
     */
    final static IDrinkableFluid BIRCH_SAP = new NourishingDrink(3.0f, 3.34f, true, false
    ) {
         {
             initRegistryName(LibInfo.rstring("birch_sap"));
         }

         @Override
         public boolean includeCooldown() {
             return false;
         }

         @Override
         public LiquidType getDrinkValues() {
             return LiquidType.POWER;
         }

         @Override
         protected boolean cureBadPotionEffects(LiquidType drinkType, LivingEntity drinker, ItemStack drunk) {
             // Always cures the "hunger" profile and removes MobEffects.f_19604_. Then, with a
             // 0.66 chance from SharedGlue.shouldTry, it runs the poison profile, otherwise it
             // removes MobEffects.f_19614_. It always reports success.
             Potions.CureProfiles.applyFor("hunger", drinker);
             Potions.removePotionEffectUnconditionally(drinker, MobEffects.f_19604_);
             if (SharedGlue.shouldTry(drinker.m_217043_(), 0.66f))
                 Potions.CureProfiles.applyForPoison(drinker);
             else Potions.removePotionEffectUnconditionally(drinker, MobEffects.f_19614_);
             return true;
         }
    };

    /**
     * Food definition of the birch sap bucket, scaled up from {@link #BIRCH_SAP}.
     */
    final static FoodProperties SURVIVAL_POWER_FOOOOD = new FoodProperties.Builder()
        .m_38765_()
        .m_38760_((int)(3.0f * BIRCH_SAP.getNNHealAmount())).m_38758_(1.75f * BIRCH_SAP.getNNSaturationModifier())
        .effect(()-> Potions.newHiddenPotionEffect(HydrateEffect.get(), Misc._8MINS_t, 0), 1.00f)
        .effect(()-> Potions.newHiddenPotionEffect(SaturationEffect.get(), Misc._8MINS_t, 0), 1.00f)
        .m_38767_();

    /**
     * Birch sap bucket. Always-drinkable.
     *
     * @see #SURVIVAL_POWER_FOOOOD
     */
    final static IDrinkableFluid BIRCH_SAP_BUCKET = new NourishingDrink(()->SURVIVAL_POWER_FOOOOD, false
    ) {
        {
            // The supplier constructor takes no cure-all, so it is set here. This initializer runs
            // after the NourishingDrink constructor and before the name is registered.
            this._cure_all = () -> Potions.newInstantEffect(InstantCurativeEffect.birchsapBucket(), 0);
            initRegistryName(LibInfo.rstring("birch_sap_bucket"));
        }

        // Forcing the hydration rule true makes isConsumableAlways true through NourishingDrink's
        // OR.
        @Override
        public boolean isConsumableAlwaysForHydration() { return true; }

        @Override
        public boolean includeCooldown() {
           return true;
        }

        // Misc._7MINS_t, capped by devDelay in a development environment.
        @Override
        public int getCooldownTicks(LivingEntity drinker) {
           return devDelay(Misc._7MINS_t);
        }

        @Override
        public LiquidType getDrinkValues() {
           return LiquidType.POWER;
        }

        // Scales thirst and hydration by 1.25 before quenchThirst.
        @Override
        public float liquidTypeAdjustment() {
           return 1.25f;
        }

        @Override
        protected boolean playersOnly() { return true; }

        // Cooled down through fightingFoodCooldown after a successful drink. Players only, because
        // of playersOnly.
        @Override
        public boolean onDrunk(ItemStack what, LivingEntity drinker, boolean announce) {
            return onDrunkApplyMinimalCooldownImpl(what,drinker,announce);
        }
    };

} // end of IDrinkableFluid type

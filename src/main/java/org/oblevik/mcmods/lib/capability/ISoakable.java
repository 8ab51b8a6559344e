package org.oblevik.mcmods.lib.capability;

import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.function.Supplier;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.core.Direction;
import net.minecraft.core.NonNullList;
import net.minecraft.tags.TagKey;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.SuspiciousStewItem;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.level.block.SuspiciousEffectHolder;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.util.LazyOptional;

import org.oblevik.mcmods.lib.ItemStacks;
import org.oblevik.mcmods.lib.LibInfo;
import org.oblevik.mcmods.lib.Potions;
import org.oblevik.mcmods.lib.RID;
import org.oblevik.mcmods.lib.SharedGlue;
import org.oblevik.mcmods.lib.impl.item.FoodItemBase;

/**
 * An item that can be soaked in potions to give it new effects, or should
 * already be given some soaking effects.
 */
@SuppressWarnings({"java:S1133","java:S1123","java:S107"})
public interface ISoakable {
    
    public static final String PROPERTY_SOAKED = "soaked";
    // The presence of this key marks a stack to be soaked on creation. Its string value names what
    // to soak it with, as read by stripShouldBeSoakedWith.
    public static final String NBT_CREATE_SOAKED = LibInfo.rstring("Soaked"); //title for nbt purposes
    
    /** 
     * Use soaking flags to modify consumer seen effect?
     * 
     * <p/>The soaking state is read from the <i>tonic hidden</i> flag on the stack;
     * when undefined it is treated as {@code false}.
     * 
     * @param stack The soakable itemstack.
     * @param consumer Involved player if any.
     * @return {@code true} if should hide soaking effect state.
     * @see #setSoakingEffects(ItemStack, Collection, Boolean)
     */
    public default boolean shouldDisguiseSoaking(ItemStack stack, @Nullable LivingEntity consumer) {
        // A missing hidden flag reads as false, so a stack shows its soaking unless the flag was
        // set to true.
        return ItemStacks.hasFlag(stack, SharedGlue.NBT_TONIC_HIDDEN, false);
    }
    
    /**
     * Can the item be soaked?
     * 
     * <p/>Default returns true always.
     * 
     * @param stack The stack to test.
     * @return True if usable with a soak capability.
     * @see Checks#isBlanketDenied(ItemStack)
     */
    public default boolean canBeSoaked(ItemStack stack) {
        return true;
    }
    
    /**
     * Has the item been successfully soaked?
     * 
     * @param stack The stack to test.
     * @return Did this item soak OK at least once?
     */
    public default boolean isSoaked(ItemStack stack) {
        // Soaked means the effect list from m_43547_ is non-empty. Being marked for soaking does
        // not count.
        return !PotionUtils.m_43547_(stack).isEmpty();
    }
    
    /**
     * Should the item be soaked?
     * 
     * <p/>This API is used to test if an item wants to be soaked.
     * 
     * @param stack The item to check.
     * @return {@code true} if should be soaked before used.
     * @see #stripShouldBeSoakedWith(ItemStack)
     */
    public default boolean shouldBeSoaked(ItemStack stack) {
        // Only the key's presence is checked, not its type. A non-string entry makes this true,
        // while stripShouldBeSoakedWith returns "" and leaves the entry in place.
        return stack.m_41782_() && stack.m_41783_().m_128441_(NBT_CREATE_SOAKED);
    }
    
    /**
     * Is item currently soaked or should be soaked?
     * 
     * <p/>This API combines {@linkplain #isSoaked(ItemStack)} and
     * {@linkplain #shouldBeSoaked(ItemStack)} into a single query.
     * 
     * @param stack The item to check.
     * @return {@code true} if either or both state facts hold.
     */
    public default boolean isSoakedOrShouldBeSoaked(ItemStack stack) {
        return shouldBeSoaked(stack) || isSoaked(stack);
    }
    
    /**
     * Get the item that should be used in soaking.
     * 
     * <p/>Strips the NBT entry off the stack (if present) and returns it.
     * 
     * @param stack The item to examine.
     * @return Desired soaking item or empty string.
     * @see #shouldBeSoaked(ItemStack)
     */
    @Nonnull
    public default String stripShouldBeSoakedWith(final ItemStack stack) {
        // 8 is the NBT string tag type. Entries of any other type are treated as absent.
        String rid = ItemStacks.hasData(stack, NBT_CREATE_SOAKED, 8) //string tag
                ? ItemStacks.getString(stack, NBT_CREATE_SOAKED)
                : "";
        // Only a non-empty value removes the key, so an empty string value is left on the stack.
        if (!rid.isEmpty()) //reset the flag
            ItemStacks.removeData(stack, NBT_CREATE_SOAKED, true);
        return rid;
    }
    
    /**
     * Get potion effects this item gives upon consumption.
     * 
     * @param stack The stack to get potion for.
     * @return An empty list if none.
     */
    @Nonnull
    public default List<MobEffectInstance> getSoakingEffects(ItemStack stack) {
        return PotionUtils.m_43547_(stack);
    }
    
    @Nullable
    public default List<MobEffectInstance> getSoakingEffectsIfPresent(ItemStack stack) {
        // isSoaked is checked first, so an override of isSoaked also gates this result.
        if (!isSoaked(stack)) return null;
        List<MobEffectInstance> effects = getSoakingEffects(stack);
        return (effects==null || effects.isEmpty()) ? null : effects;
    }
    //return null if not soaked or no effects, otherwise the non-empty list
    
    public default ItemStack setSoakingEffects(ItemStack stack, Collection<MobEffectInstance> effects, @Nullable Boolean disguised) {
        // Empty stacks are returned unchanged. The stack returned by m_43552_ is the one that gets
        // the flag and is returned, so callers should keep the return value.
        if (!stack.m_41619_()) {
            stack = PotionUtils.m_43552_(stack, effects);
            // null clears the hidden flag, a byte tag of type 1. true or false stores it
            // explicitly.
            if (disguised != null) {
                ItemStacks.setFlag(stack, SharedGlue.NBT_TONIC_HIDDEN, disguised);
            }
            else {
                ItemStacks.removeData(stack, SharedGlue.NBT_TONIC_HIDDEN, 1, false); //byte tag
            }
        }
        return stack;
    }
    
    public default ItemStack setSoakingEffects(ItemStack stack, Collection<MobEffectInstance> effects) {
        return setSoakingEffects(stack, effects, (Boolean)null);
    }

    public default ItemStack setSoakingEffects(ItemStack stack, Potion potion, @Nullable Boolean disguised) {
        // A null potion leaves the stack untouched. This overload does not check for an empty
        // stack and changes the passed stack in place.
        if (potion != null) {
            PotionUtils.m_43549_(stack, potion);
            if (disguised != null) {
                ItemStacks.setFlag(stack, SharedGlue.NBT_TONIC_HIDDEN, disguised);
            }
            else {
                ItemStacks.removeData(stack, SharedGlue.NBT_TONIC_HIDDEN, 1, false); //byte tag
            }
        }
        return stack;
    }

    //static provider impls
    
    //no op == denied

    public static class Unchanging implements ISoakableProvider {
        
        /**
         * Refuses all soaking. Reads report nothing and writes return the stack unchanged. It
         * still answers the SOAKABLE request, so callers get a refusal rather than no capability.
         */
        protected final LazyOptional<ISoakable> _this_soakable = LazyOptional.of(()->this);

        @SuppressWarnings("java:S5778")
        @Override
        public boolean canBeSoaked(ItemStack stack) { return false; }

        @SuppressWarnings("java:S5778")
        @Override
        public boolean isSoaked(ItemStack stack) { return false; }

        @SuppressWarnings("java:S5778")
        @Override
        public boolean shouldBeSoaked(ItemStack stack) { return false; }

        @SuppressWarnings("java:S5778")
        @Override
        public boolean isSoakedOrShouldBeSoaked(ItemStack stack) { return shouldBeSoaked(stack) || isSoaked(stack); }

        @Override
        public String stripShouldBeSoakedWith(ItemStack stack) { return ""; }

        @Override @Nonnull
        public List<MobEffectInstance> getSoakingEffects(ItemStack stack) { return NonNullList.m_122779_(); }

        @Override @Nullable
        public List<MobEffectInstance> getSoakingEffectsIfPresent(ItemStack stack) { return null; }

        @Override
        public ItemStack setSoakingEffects(ItemStack stack, Collection<MobEffectInstance> unused, Boolean disguised) {
            return stack;
        }
        
        @Override
        public ItemStack setSoakingEffects(ItemStack stack, Collection<MobEffectInstance> unused) {
            return stack;
        }

        @Override  
        public ItemStack setSoakingEffects(ItemStack stack, Potion unused, Boolean disguised) {
            return stack;
        }
        
        @Override
        public boolean shouldDisguiseSoaking(ItemStack stack, @Nullable LivingEntity consumer) {
            // Refused items always disguise soaking state.
            return true;
        }
    
        @Override
        public <T> LazyOptional<T> getCapability(Capability<T> wanted, Direction unused) {
            return CarrotsCapabilities.SOAKABLE.orEmpty(wanted, _this_soakable);
        }
    }
    
    // DENIED and NOOP behave the same but are separate instances. Identity shows whether an item
    // was blanket-denied or simply not handled.
    @SuppressWarnings("java:S1444")
    public static final ISoakableProvider DENIED = new Unchanging();
    public static final ISoakableProvider NOOP = new Unchanging();
    
    //SUSPICIOUS
    
    @SuppressWarnings({"java:S6548"})
    public static final SuspiciousEffectHolder EMPTY_FLOWER = new SuspiciousEffectHolder() {
        // Placeholder holder. SUS treats it by identity as carrying no effect.
        public MobEffect m_53521_() { return Potions.NO_EFFECT; }
        public int m_53522_() { return 1; }
    };
 
    //CHECKS
 
    public static final class Checks {
        public static final String NOT_SOAKABLE = RID.fstring("disallowed_soakables");
        public static final String SOAKABLE = RID.fstring("allowed_soakables");

        /** Can the item be fast-tracked to NO for creation purposes? */
        public static final boolean isBlanketDenied(final ItemStack stack) {
            // An empty stack counts as denied.
            return stack.m_41619_() || RID.isIn(stack.m_41720_(), NOT_SOAKABLE);
        }

        public static final boolean isFood(final ItemStack stack, TagKey<Item> denylist) {
            return FoodItemBase.toFood(stack, denylist) != null;
        }

        public static final boolean isOtherFood(final ItemStack stack) {
            // Food items that implement ISoakable themselves are excluded; capFor wraps them with
            // ItemWrap instead.
            return isFood(stack, null) && !(stack.m_41720_() instanceof ISoakable);
        }

        public static final boolean isSuspiciousStew(final ItemStack stack) {
            return (stack.m_41720_() instanceof SuspiciousStewItem);
        }

        public static final boolean isSuspiciousIngredient(final ItemStack stack) {
            return (stack.m_41720_() instanceof SuspiciousEffectHolder);
        }

        public static final boolean isSus(final ItemStack stack) {
            return isSuspiciousStew(stack) || isSuspiciousIngredient(stack);
        }
    }
    
    //FOOD
    
    public static final ISoakableProvider FOOD = new ISoakableProvider() {
        
        // Food-specific deny tag and allow list, kept apart from the general lists in Checks.
        private TagKey<Item> NOT_SOAKABLE = RID._ik("foods/disallowed_soakables");
        private String SOAKABLE = RID.fstring("foods/allowed_soakables");
        private final LazyOptional<ISoakable> _this = LazyOptional.of(()->this);
        
        @Override
        public boolean canBeSoaked(ItemStack stack) {
            // The deny tag is passed to toFood as its denylist. The allow list is optional: when
            // it is empty every food passes.
            return Checks.isFood(stack, NOT_SOAKABLE)
                    && (RID.isInOptionalAllowList(stack.m_41720_(), SOAKABLE)); //empty==ok
        }

        @Override
        public boolean isSoaked(ItemStack stack) {
            return Potions.isa(stack, true);
        }

        @Override
        public List<MobEffectInstance> getSoakingEffects(ItemStack stack) {
            return Potions.getEffects(stack, true);
        }
        
        @Override
        public <T> LazyOptional<T> getCapability(Capability<T> wanted, Direction unused) {
            return CarrotsCapabilities.SOAKABLE.orEmpty(wanted, _this);
        }

    };
    
    // Cannot be soaked or written to, but reports existing suspicious-stew or flower effects as
    // soaked.
    public static final ISoakableProvider SUS = new Unchanging() {

        private SuspiciousStewItem stew(final ItemStack stack) {
            return (stack.m_41720_() instanceof SuspiciousStewItem f) ? f : null;
        }
        
        private SuspiciousEffectHolder flower(final ItemStack stack) {
            // EMPTY_FLOWER is excluded, so it never reports as soaked.
            return (stack.m_41720_() instanceof SuspiciousEffectHolder f) ? ((f==EMPTY_FLOWER) ? null : f) : null;
        }
        
        @Override
        public boolean isSoaked(ItemStack stack) {
            return (stew(stack) != null) || (flower(stack) != null);
        }

        @Override
        public List<MobEffectInstance> getSoakingEffects(ItemStack stack) {
            NonNullList<MobEffectInstance> effects = NonNullList.m_122779_();
            SuspiciousStewItem s = stew(stack);
            // A stew's effects are read from the stack. Otherwise a flower gives at most one
            // effect, built from its own m_53521_ and m_53522_ values.
            if (s != null) {
                SuspiciousStewItem.m_258054_(stack, effects::add);
            } else {
                SuspiciousEffectHolder f = flower(stack);
                if (f != null) {
                    effects.add(Potions.newPotionEffect(f.m_53521_(), f.m_53522_(), 0));
                }
            }
            return effects;
        }

        @Override
        public List<MobEffectInstance> getSoakingEffectsIfPresent(ItemStack stack) {
            return isSoaked(stack) ? getSoakingEffects(stack) : null;
        }
    };
    
    //wrap via item

    public static class ItemWrap implements ISoakableProvider {
        
        /**
         * Uses every interface default, so soaking state lives only in the stack's NBT.
         */
        private static final ISoakable FROM_NBT_spi_ = new ISoakable() {};
        
        protected final @Nonnull Supplier<Item> letter;

        private final LazyOptional<ISoakable> _this = LazyOptional.of(()->this);
        
        @Override
        public <T> LazyOptional<T> getCapability(Capability<T> wanted, Direction unused) {
            return CarrotsCapabilities.SOAKABLE.orEmpty(wanted, _this);
        }

        public ItemWrap(final @Nonnull Supplier<Item> sup) {
            // The supplier is resolved on every call, so the item may be bound after this wrapper
            // is built.
            this.letter = Objects.requireNonNull(sup);
        }
        
        ItemWrap() {
            // Used by FROM_NBT. The fixed item is not ISoakable, so every call goes to
            // FROM_NBT_spi_.
            this.letter = ()->Items.f_41852_; //benign
        }
        
        public ItemWrap(final @Nonnull Item item) {
            this.letter = ()->item;
        }
        
        protected ISoakable soakable() {
            // An item implementing ISoakable handles every call itself. Any other item falls back
            // to the NBT-only defaults.
            return ((letter.get() instanceof ISoakable direct_impl) ? direct_impl : FROM_NBT_spi_);
        }
        
        @Override
        public boolean canBeSoaked(ItemStack stack) { return soakable().canBeSoaked(stack); }

        @Override
        public boolean isSoaked(ItemStack stack) { return soakable().isSoaked(stack); }

        @Override
        public boolean shouldBeSoaked(ItemStack stack) { return soakable().shouldBeSoaked(stack); }

        @Override
        public boolean isSoakedOrShouldBeSoaked(ItemStack stack) { return soakable().isSoakedOrShouldBeSoaked(stack); }

        @Override
        public String stripShouldBeSoakedWith(ItemStack stack) { return soakable().stripShouldBeSoakedWith(stack); }

        @Override
        public List<MobEffectInstance> getSoakingEffects(ItemStack stack) { return soakable().getSoakingEffects(stack); }

        @Override
        public List<MobEffectInstance> getSoakingEffectsIfPresent(ItemStack stack) {
            return soakable().getSoakingEffectsIfPresent(stack);
        }

        @Override
        public ItemStack setSoakingEffects(ItemStack stack, Collection<MobEffectInstance> effects) { 
            return soakable().setSoakingEffects(stack, effects);
        }

        @Override
        public ItemStack setSoakingEffects(ItemStack stack, Collection<MobEffectInstance> effects, Boolean disguised) {
            return soakable().setSoakingEffects(stack, effects, disguised);
        }

        @Override
        public ItemStack setSoakingEffects(ItemStack stack, Potion potion, Boolean disguised) {
            return soakable().setSoakingEffects(stack, potion, disguised);
        }
        
        @Override
        public boolean shouldDisguiseSoaking(ItemStack stack, LivingEntity consumer) {
            return soakable().shouldDisguiseSoaking(stack, consumer);
        }

        public static final ISoakable.ItemWrap FROM_NBT = new ISoakable.ItemWrap();
    }
    
    /** null == no (can be denied) */
    @Nullable public static ISoakableProvider libWrap(final ItemStack source) {
        ISoakableProvider wrap = null;
        // Sources where RID.of is null get no wrap. Blanket denial is checked before the stew and
        // food checks, so a denied food or stew is DENIED.
        if (RID.of(source) != null) {
            if (Checks.isBlanketDenied(source))
                wrap = DENIED;
            else if (Checks.isSus(source))
                wrap = SUS;
            else if (Checks.isOtherFood(source))
                wrap = FOOD;
        }
        return wrap;
   }
    //provide standard impl of soakable iff within area of concern
    
    @SuppressWarnings({"null", "unchecked"})
    @Nonnull public static ISoakableProvider capFor(final ItemStack source) {
        ISoakableProvider wrap = libWrap(source);
        if (wrap==null) {
            // Order after libWrap: a native ISoakable item, then the general allow list with
            // NBT-only handling, else NOOP.
            if (source.m_41720_() instanceof ISoakable) {
                //native item impl
                wrap = new ItemWrap(source.m_41720_());
            }
            else if (RID.isInOptionalAllowList(source.m_41720_(), Checks.SOAKABLE)) {
                //allowed list
                wrap = ItemWrap.FROM_NBT;
            }
            else {
                wrap = NOOP;
            }
        }
        return wrap;
    }
    //for items not handled by libWrap; never null

    @SuppressWarnings("null")
    @Nonnull public static ISoakable wrapFor__(final ItemStack source) {
        // Unlike capFor, an ISoakable item is returned before any deny check. There is no
        // allow-list fallback here: unhandled items get NOOP.
        if (source.m_41720_() instanceof ISoakable)
            return ((ISoakable)source.m_41720_());
        ISoakable wrap = libWrap(source);
        return (wrap==null) ? NOOP : wrap; 
    }
    //directly implemented items are returned as-is
}

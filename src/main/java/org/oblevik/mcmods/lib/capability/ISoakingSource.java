package org.oblevik.mcmods.lib.capability;

import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

import net.minecraft.core.NonNullList;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.level.ItemLike;

import org.apache.commons.lang3.StringUtils;
import org.oblevik.mcmods.lib.ItemStacks;
import org.oblevik.mcmods.lib.Potions;
import org.oblevik.mcmods.lib.SharedGlue;
import org.oblevik.mcmods.lib.api.mod.FlexibleBoolean;

/**
 * Soaking source description and accessor (at either the item or block level). Essentially this encourages
 * one to think of a soak source as a tool that operates on a soakable object ({@link ISoakable}) and expands
 * and codifies the set of features the source provides to its users.
 * <p></p>
 * @param <T> the type of the soaking source object
 */
@ParametersAreNonnullByDefault
public interface ISoakingSource<T> {

    /** Special traits the backing soaker can have. */
    public static record Traits(
            @Nonnull FlexibleBoolean fortified,
            @Nonnull FlexibleBoolean disguised,
            int maxsplits,
            @Nullable Integer color,
            @Nullable Supplier<MutableComponent> name)
            {
        /**
         * Leaves color and name unset, so hasCustomColor and hasCustomDisplayName report false and
         * the defaults apply.
         */
        public Traits(FlexibleBoolean fortified, FlexibleBoolean disguised, int maxsplits) {
            this(fortified,disguised,maxsplits,(Integer)null,null);
        }
        /**
         * fortified and disguised must not be null; a null throws NullPointerException naming the
         * field. maxsplits is clamped to at least 1, so 0 or -3 become 1 and isDivisible stays
         * false.
         */
        public Traits(FlexibleBoolean fortified, FlexibleBoolean disguised, int maxsplits, @Nullable Integer color, @Nullable Supplier<MutableComponent> name) {
            this.fortified = Objects.requireNonNull(fortified,"fortified");
            this.disguised = Objects.requireNonNull(disguised,"disguised");
            this.color = color;
            this.maxsplits = Math.max(1,maxsplits);
            this.name = name;
        }
        /** Predicate checking if this set has its own color or reference to the defaults? */
        public final boolean hasCustomColor() { return (this.color!=null); }
        /** Predicate checking if this set has its own display name or reference to the defaults? */
        public final boolean hasCustomDisplayName() { return (this.name!=null); }
        /** If soaker can be split into smaller units? */
        public final boolean isDivisible() { return (this.maxsplits>1); }
        /** Predicate checking if soaking source yields concentrated result. */
        public final boolean isFortified(boolean ifZero) {
            return FlexibleBoolean.asbool(fortified(),ifZero);
        }
        /** Predicate checking if soaking source yields stand-alone, plain colored result. */
        public final boolean isDisguised(boolean ifZero) {
            return FlexibleBoolean.asbool(disguised(),ifZero);
        }
        /** Persist the flexible boolean. */
        public void save(FlexibleBoolean value, ItemStack to, String fieldname) {
            // A defined value is written as a flag. An undefined value removes the field, so
            // saving DEFAULT clears any earlier setting instead of writing false.
            if (value.isDefined()) ItemStacks.setFlag(to,fieldname,value.asbool());
            else ItemStacks.removeData(to,fieldname,1,false);
        }
        /**
         * UNDEFINED allows no splitting (maxsplits 1), while STANDARD allows up to
         * CRAFTING_MAX_SPLITS (8). Neither has a custom color or name.
         */
        public static final Traits UNDEFINED = new Traits(FlexibleBoolean.DEFAULT, FlexibleBoolean.DEFAULT, 1);
        public static final Traits STANDARD = new Traits(FlexibleBoolean.DEFAULT, FlexibleBoolean.DEFAULT, CRAFTING_MAX_SPLITS);

        /**
         * A false argument maps to DEFAULT rather than FALSE, so only true traits are ever stored
         * as flags.
         */
        public static final Traits standard(boolean fortified, boolean disguised) {
            return new Traits(
                    fortified ? FlexibleBoolean.TRUE : FlexibleBoolean.DEFAULT,
                    disguised ? FlexibleBoolean.TRUE : FlexibleBoolean.DEFAULT,
                    CRAFTING_MAX_SPLITS);
        }
        public static final Traits standard(boolean fortified, boolean disguised, int maxsplits) {
            return new Traits(
                    fortified ? FlexibleBoolean.TRUE : FlexibleBoolean.DEFAULT,
                    disguised ? FlexibleBoolean.TRUE : FlexibleBoolean.DEFAULT,
                    maxsplits);
        }
    }

    public static final int CRAFTING_MAX_SPLITS = 8;

    /**
     * Get the special traits, if any, of this set of soaking effects.
     * <p></p>
     * @param backing -- backing source or container
     * @return traits of this set of effects
     */
    @Nonnull
    Traits getSoakingProfileTraits(T backing);

    /**
     * Check if this soaker has any configured effect profile at present? 
     * <p></p>
     * @param backing -- the backing source of the effect list 
     * @return true when special effects set
     */
    boolean hasSoakingProfile(T backing);
    
    /**
     * Output this soaking object's effect profile to the settable effects consumer.
     * <p></p>
     * @param backing -- item container or block holding actual soaking-specific data
     * @param ifEffect -- settable effects consumer, usually a {@link NonNullList#add}
     */
    void getSoakingProfile(T backing, Consumer<MobEffectInstance> ifEffect);

    /**
     * Get effects as typed list.
     * <p></p>
     * @param backing -- item container or block holding actual soaking-specific data
     * @return configured effects or empty list
     */
    @Nonnull 
    default List<MobEffectInstance> getSoakingProfile(T backing) {
        // Collects through the consumer form, so implementations only have to supply that one.
        NonNullList<MobEffectInstance> out = NonNullList.m_122779_();
        getSoakingProfile(backing,out::add);
        return out;
    }
    
    /** Read-only indication that the soaking object has a 'fixed' effect profile and
     * cannot have additional mix-ins later.
     * <p></p>
     * @param backing -- backing source or container
     * @return true when source is fixed/canned
     */
    boolean isReadonlySoakingProfile(T backing);

    /** Blindly update the set of effects and traits the soaking object delivers. Traits profile will be stored
     * on backing source.
     * <p></p>
     * @param backing -- the backing source or container to update
     * @param effects -- the new effects
     * @param traits -- actual traits set for this soaker
     * @return updated backing object
     */
    T setSoakingProfile(T backing, Collection<MobEffectInstance> effects, Traits traits);

    /** Blindly reset both the set of effects and traits the soaking object delivers to a potion.
     * <p></p>
     * @param backing -- the backing source or container to update
     * @param def -- the new definition
     * @param traits -- actual traits set for this soaker
     * @return updated backing object
     */
    T setSoakingProfile(T backing, Potion def, Traits traits);

    /** Update the set of effects the soaking object delivers with undefined traits. */
    default T setSoakingProfile(T backing, Collection<MobEffectInstance> effects) {
        // With UNDEFINED traits on an item stack, both trait fields are removed whenever effects
        // are written.
        return setSoakingProfile(backing, effects, Traits.UNDEFINED);
    }

    /** Blindly reset the set of effects the soaking object delivers back to 'zero'/no effects. */
    ItemStack resetSoakingProfile(T backing);

    /** Update the set of effects and traits the soaking object delivers to values named in potion definition. */
    T setSoakingProfile(T backing, String definition, Traits traits);
    
    /** Predict if soaking source wants to be/is fortified? */
    default boolean wantsFortified(T backing) {
        // Both wants* defaults pass false as ifZero.
        return getSoakingProfileTraits(backing).isFortified(false);
    }
    
    /** Predict if soaking source wants to be disguised? */
    default boolean wantsDisguised(T backing) {
        return getSoakingProfileTraits(backing).isDisguised(false);
    }
    
    /** Backing for a item-based soaking source. */
    public static interface ForItem extends ISoakingSource<ItemStack>, ItemLike {

        /**
         * A stack counts as having effects when either the "Potion" key or the
         * "CustomPotionEffects" key is present, even if it yields no effects.
         * getSoakingProfileOrNull therefore also checks for an empty list.
         */
        public static boolean effectsDefined(ItemStack backing) {
            return ItemStacks.hasData(backing,"Potion") ||
                       ItemStacks.hasData(backing,"CustomPotionEffects");
        }
        /** Has effects if they are defined. */
        @Override
        public default boolean hasSoakingProfile(ItemStack backing) {
            return effectsDefined(backing);
        }
        @Override
        public default void getSoakingProfile(ItemStack backing, Consumer<MobEffectInstance> ifEffect) {
            if (effectsDefined(backing)) {
                for (MobEffectInstance ei : PotionUtils.m_43547_(backing))
                    ifEffect.accept(ei);
            }
        }
        @Override
        @Nonnull
        public default List<MobEffectInstance> getSoakingProfile(ItemStack backing) {
            // Unlike the consumer form, this reads PotionUtils without the effectsDefined check.
            return PotionUtils.m_43547_(backing);
        }
        @Nullable
        public default List<MobEffectInstance> getSoakingProfileOrNull(ItemStack backing) {
            // Null means no profile: either no potion data, or data that yields no effects.
            List<MobEffectInstance> out = null;
            if (hasSoakingProfile(backing)) {
                out = getSoakingProfile(backing);
                if (out==null || out.isEmpty())
                    out = null;
            }
            return out;
        }
        @Override
        public default boolean isReadonlySoakingProfile(ItemStack backing) { return false; }

        @Override
        public default ItemStack resetSoakingProfile(ItemStack backing) {
            // Returns the same stack instance it was given.
            Potions.eraseDefinition(backing);
            return backing;
        }
        public static void writeTraitsToStack(ItemStack backing, Traits traits) {
            // Both fields are written on every call, so undefined traits erase trait flags left by
            // an earlier profile.
            traits.save(traits.fortified(), backing, SharedGlue.NBT_TONIC_FORTIFIED);
            traits.save(traits.disguised(), backing, SharedGlue.NBT_TONIC_HIDDEN);
        }
        /** Blindly update the set of effects and traits the soaking object delivers for an item stack. */
        @Override
        public default ItemStack setSoakingProfile(ItemStack backing, Collection<MobEffectInstance> effects, Traits traits) {
            // When m_41619_ is true, the stack is returned untouched.
            if (!backing.m_41619_()) {
                Potions.eraseDefinition(backing);
                // An empty effect collection leaves the definition erased and writes no traits.
                if (!effects.isEmpty()) {
                    // Traits are written to the returned stack, after the effects.
                    backing = PotionUtils.m_43552_(backing, effects);
                    writeTraitsToStack(backing,traits);
                }
            }
            return backing;
        }
        /** Blindly update the set of effects and traits the soaking object delivers for an item stack. */
        @Override
        public default ItemStack setSoakingProfile(ItemStack backing, Potion def, Traits traits) {
            if (!backing.m_41619_()) {
                Potions.eraseDefinition(backing);
                // A null potion or f_43598_ leaves the definition erased and writes no traits.
                if (def!=null && def!=net.minecraft.world.item.alchemy.Potions.f_43598_) {
                    backing = PotionUtils.m_43549_(backing, def);
                    writeTraitsToStack(backing,traits);
                }
            }
            return backing;
        }
        /** Blindly update the set of effects and traits the soaking object delivers for an item stack. */
        @Override
        public default ItemStack setSoakingProfile(ItemStack backing, String def, Traits traits) {
            if (!backing.m_41619_()) {
                Potions.eraseDefinition(backing);     //clear effects from backing first
                // A blank name acts like a reset. Any other text is stored raw under "Potion" with
                // no check that it names a known potion.
                if (!StringUtils.isBlank(def)) {
                    backing.m_41784_().m_128359_("Potion", def);
                    writeTraitsToStack(backing,traits);
                }
            }
            return backing;
        }
        @Override
        public default boolean wantsDisguised(ItemStack backing) {
            // Reads the stored flag directly and defaults to false when it is absent, without
            // building Traits.
            return ItemStacks.hasFlag(backing,SharedGlue.NBT_TONIC_HIDDEN,false);
        }
        @Override
        public default boolean wantsFortified(ItemStack backing) {
            return ItemStacks.hasFlag(backing,SharedGlue.NBT_TONIC_FORTIFIED,false);
        }
        public static Traits readTraitsFromStack(ItemStack stack){
            // An empty stack reports UNDEFINED (no splitting). Any other stack gets at least
            // standard splitting.
            if (ItemStacks.isEmpty(stack))
                return Traits.UNDEFINED;
            boolean f = ItemStacks.hasFlag(stack,SharedGlue.NBT_TONIC_FORTIFIED,false);
            boolean d = ItemStacks.hasFlag(stack,SharedGlue.NBT_TONIC_HIDDEN,false);
            // Example: fortified flag true and hidden absent gives standard(true,false), with
            // fortified TRUE, disguised DEFAULT and maxsplits 8.
            return (f||d ? Traits.standard(f,d) : Traits.STANDARD);
                //^shared standard traits when f=d=false
        }
        @Override
        @Nonnull
        public default Traits getSoakingProfileTraits(ItemStack stack) {
            return readTraitsFromStack(stack);
        }
    }
}

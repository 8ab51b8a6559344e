package org.oblevik.mcmods.lib;

import com.google.common.collect.Multimap;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.Util;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.TranslatableComponent;
import net.minecraft.tags.TagKey;
import net.minecraft.util.Mth;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.EntityDamageSource;
import net.minecraft.world.damagesource.IndirectEntityDamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterials;
import net.minecraft.world.item.DiggerItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingEquipmentChangeEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

/**
 * Public static support for common armory and combat related functionality.
 * <p>
 * 
 * @see LibConfig
 */
@SuppressWarnings("JavadocReference")
public final class Armory {

    /**
     * Convenience holder for common tag keys that apply to armor,
     * wearables, protective clothing, etc. Most of these are from Forge:xxx
     * "standard" tags.
     */
    @SuppressWarnings("deprecation")
    public static class Tags {

        public static final TagKey<Item> ARMOR = RID.Tags.forOptionalItems(DICT_KEY_ARMOR);

        public static final TagKey<Item> ANIMAL_ARMOR = RID.Tags.forOptionalItems(DICT_KEY_ARMOR+"/animals");

        public static final TagKey<Item> HELMETS = RID.Tags.forOptionalItems(DICT_KEY_HELMETS);

        public static final TagKey<Item> BOOTS = RID.Tags.forOptionalItems(DICT_KEY_BOOTS);

        public static final TagKey<Item> CHESTPLATES = RID.Tags.forOptionalItems(DICT_KEY_CHESTPLATES);

        public static final TagKey<Item> LEGGINGS = RID.Tags.forOptionalItems(DICT_KEY_LEGGINGS);

        public static final TagKey<Item> GLOVES = RID.Tags.forOptionalItems(DICT_KEY_GLOVES);

        public static final TagKey<Item> SHIELDS = RID.Tags.forOptionalItems(DICT_KEY_SHIELDS);

        public static final TagKey<Item> NATURAL_WINGS = RID.Tags.forOptionalItems(DICT_KEY_NATURAL_WINGS);

        public static final TagKey<Item> MELEE_WEAPONS = RID.Tags.forItems("forge", "weapons/melee");

        public static final TagKey<Item> SLASHING_WEAPONS = RID.Tags.forItems("forge", "weapons/slashing");

        public static final TagKey<Item> SMASHING_WEAPONS = RID.Tags.forItems("forge", "weapons/smashing");

        protected Tags() {
        }
    }

    /**
     * Every armor key is built from this prefix. DICT_KEY_HELMETS, for example, is
     * "forge:armor/helmets", so changing it moves every armor tag at once.
     */
    public static final String DICT_KEY_ARMOR = "forge:armor";
    public static final String DICT_KEY_HELMETS = DICT_KEY_ARMOR+"/helmets";
    public static final String DICT_KEY_BOOTS = DICT_KEY_ARMOR+"/boots";
    public static final String DICT_KEY_CHESTPLATES = DICT_KEY_ARMOR+"/chestplates";
    public static final String DICT_KEY_LEGGINGS = DICT_KEY_ARMOR+"/leggings";
    public static final String DICT_KEY_GLOVES = DICT_KEY_ARMOR+"/gloves";
    public static final String DICT_KEY_SHIELDS = DICT_KEY_ARMOR+"/shields";
    public static final String DICT_KEY_NATURAL_WINGS = DICT_KEY_ARMOR+"/wings";

    // ----------------------------------------------------------------
    // ---[ ARMORY COMMON SERVICES ]------------------------------------------
    // ----------------------------------------------------------------

    static final HashMap<String,EquipmentSlot> _N2A = Util.m_137469_(new HashMap<>(), (m) ->{
        m.put(EquipmentSlot.HEAD.m_20751_(), EquipmentSlot.HEAD);
        m.put(EquipmentSlot.CHEST.m_20751_(), EquipmentSlot.CHEST);
        m.put(EquipmentSlot.LEGS.m_20751_(), EquipmentSlot.LEGS);
        m.put(EquipmentSlot.FEET.m_20751_(), EquipmentSlot.FEET);
    });

    /**
     * This map must be declared after _N2A because static fields initialise in textual order, and
     * the putAll below reads _N2A.
     */
    static final HashMap<String,EquipmentSlot> _N2P = Util.m_137469_(new HashMap<>(), (m) ->{
        // Copies the four armor slot names, then adds hand slots and alias names. Several aliases
        // resolve to the same slot, for example "back" and "wings" both resolve to CHEST.
        m.putAll(_N2A);
        m.put(EquipmentSlot.MAINHAND.m_20751_(), EquipmentSlot.MAINHAND); 
        m.put(EquipmentSlot.OFFHAND.m_20751_(), EquipmentSlot.OFFHAND); 
        m.put("face", EquipmentSlot.HEAD);
        m.put("back", EquipmentSlot.CHEST);
        m.put("wings", EquipmentSlot.CHEST);
        m.put("skirt", EquipmentSlot.LEGS);
        m.put("hand", EquipmentSlot.MAINHAND);
        m.put("left_hand", EquipmentSlot.OFFHAND);
        m.put("right_hand", EquipmentSlot.MAINHAND);
    });

    /**
     * Retrieve equivalent equipslot from given slot name.
     */
    public static final @Nullable EquipmentSlot getEquipSlot(final @Nonnull String es, final boolean modded) {
        // When not modded, only the four armor slot names resolve. Hand names and aliases return
        // null.
        return modded ? _N2P.get(es) : _N2A.get(es);
    }

    public static final boolean isKnownArmorSlot(final @Nonnull String es, final boolean modded) {
        return getEquipSlot(es, modded) != null;
    }

    public static final boolean isKnownArmorSlot(final @Nonnull EquipmentSlot es, final boolean modded) {
        return isKnownArmorSlot(es.m_20751_(), modded);
    }

    /**
     * Attempts to determine the intended {@link EquipmentSlot}
     * from the dictionary tags which match the stack. Gloves and
     * wings are only checked if scanning modded.
     */
    @SuppressWarnings("unused")
    public static final @Nullable EquipmentSlot findEquipCategory(final ItemStack whot, final boolean modded) {
        // Before LibConfig reports full start, this always answers null, even for tagged items.
        if (ItemStacks.isEmpty(whot) || !LibConfig.getInstance().isFullyStarted()) return null;
        if (modded) {
            // Gloves and wings are checked before the armor tags. An item tagged both gloves and
            // helmets therefore maps to MAINHAND when modded.
            if (whot.m_204117_(Tags.GLOVES)) return EquipmentSlot.MAINHAND;
            if (whot.m_204117_(Tags.NATURAL_WINGS)) return EquipmentSlot.CHEST;
        }
        if (whot.m_204117_(Tags.HELMETS)) return EquipmentSlot.HEAD;
        if (whot.m_204117_(Tags.CHESTPLATES)) return EquipmentSlot.CHEST;
        if (whot.m_204117_(Tags.LEGGINGS)) return EquipmentSlot.LEGS;
        if (whot.m_204117_(Tags.BOOTS)) return EquipmentSlot.FEET;
        return null;
    }

    /**
     * Retrieve the slot type from most specific available info, starting  with item
     * type, then the equipment slot reported by the item itself, and finally
     * using {@link #findEquipCategory(ItemStack, boolean) dictionary categories}
     * if scanning modded.
     */
    public static final @Nullable EquipmentSlot getEquipSlot(final ItemStack whot, final boolean modded) {
        // An empty stack yields null without any lookup.
        final Item item = ItemStacks.isEmpty(whot) ? null : whot.m_41720_();
        EquipmentSlot eqslot = null;
        if (item != null) {
            if (item instanceof ArmorItem) {
                eqslot = ((ArmorItem)item).m_40402_();
            }
            // An armor item's own slot wins. The item-reported slot is consulted only when that
            // gave nothing, and dictionary tags only after both, and only when modded.
            if (eqslot == null) {
                eqslot = item.getEquipmentSlot(whot);
            }
            if (eqslot == null && modded) { 
                eqslot = Armory.findEquipCategory(whot, modded);
            }
        }
        return eqslot;
    }

    /**
     * Answers  the dictionary  category tag matching the item or null if not
     * matchable.  Vanilla armor equip slots are checked first, then the
     * item's dictionary tags.
     * 
     * @see #getEquipSlot(ItemStack,boolean)
     */
    public static final @Nullable TagKey<Item> getEquipCategory(final ItemStack whot) {
        // Passes false so that only the item-derived slot is used here. The tag scan below then
        // runs for anything that is not an armor slot.
        final EquipmentSlot es = getEquipSlot(whot, false);
        if (es == EquipmentSlot.HEAD) return Tags.HELMETS;
        if (es == EquipmentSlot.CHEST) return Tags.CHESTPLATES;
        if (es == EquipmentSlot.LEGS) return Tags.LEGGINGS;
        if (es == EquipmentSlot.FEET) return Tags.BOOTS;
        // A non-armor slot such as MAINHAND falls through to this tag scan, which checks gloves
        // and wings before the armor tags.
        if (ItemStacks.isEmpty(whot) || !LibConfig.getInstance().isFullyStarted()) return null;
        if (whot.m_204117_(Tags.GLOVES)) return Tags.GLOVES;
        if (whot.m_204117_(Tags.NATURAL_WINGS)) return Tags.NATURAL_WINGS;
        if (whot.m_204117_(Tags.HELMETS)) return Tags.HELMETS;
        if (whot.m_204117_(Tags.CHESTPLATES)) return Tags.CHESTPLATES;
        if (whot.m_204117_(Tags.LEGGINGS)) return Tags.LEGGINGS;
        if (whot.m_204117_(Tags.BOOTS)) return Tags.BOOTS;
        return null;
    }

    /**
     * Quick check whether the entity has an armor item equipped in its
     * head slot.
     */
    public static final boolean isWearingHeadpiece(LivingEntity entity) {
        final ItemStack whot = entity.m_6844_(EquipmentSlot.HEAD);
        return (!whot.m_41619_() && (whot.m_41720_() instanceof ArmorItem));
    }

    /**
     * Quick check that the item (if provided) can include a lining of
     * some type.
     * <p>
     * Note this does not necessary mean that either  or both of the inner-outer
     * {@link XLining multi-linings} are allowed,  or not allowed, but just that
     * that lining (or XLinings) of some type are allowed.
     * 
     * @param stack optional stack to check
     * @param modded if running on Modded match style
     * @see #isLiningAllowed(ItemStack, EquipmentSlot, boolean)
     */
    @SuppressWarnings("SameParameterValue")
    public static final boolean isLiningAllowed(final @Nullable ItemStack stack, final boolean modded) {
        final EquipmentSlot es = getEquipSlot(stack, modded);
        // When modded, any resolvable slot counts, including hand slots. Otherwise only armor-type
        // slots allow linings, and an unresolvable stack never does.
        return (es == null) ? false : ((modded) ? true : es.m_20743_() == EquipmentSlot.Type.ARMOR);
    }

    /**
     * Check that the item can include linings and is worn in the wanted slot.
     * 
     * @param stack stack to check
     * @param wanted lining slot that would like to know if allowed
     * @param modded if running on Modded match style
     * @see #isLiningAllowed(ItemStack, boolean)
     */
    @SuppressWarnings("SameParameterValue")
    public static final boolean isLiningAllowed(final @Nullable ItemStack stack, final @Nonnull EquipmentSlot wanted, final boolean modded) {
        boolean is = false;
        // Unless modded, a non-armor wanted slot answers false without looking at the stack.
        if (modded || (wanted.m_20743_() == EquipmentSlot.Type.ARMOR)) {
            is = (getEquipSlot(stack, modded) == wanted);
        }
        return is;
    }

    /**
     * Low-level method returns whether or not the given stack has embedded
     * data with a string of the given name.
     */
    @SuppressWarnings("BooleanMethodIsAlwaysInverted")
    private static final boolean hasSimpleLining(final ItemStack stack, final String NBT_TAGNAME) {
        return !ItemStacks.isEmpty(stack) && ItemStacks.hasData(stack, NBT_TAGNAME, 8);
    }

    /**
     * Low-level method returns whether or not given stack has embedded data
     * with a compound of the given name.
     */
    private static final boolean hasDoubleLining(final ItemStack stack, final String NBT_TAGNAME) {
        return !ItemStacks.isEmpty(stack) && ItemStacks.hasData(stack, NBT_TAGNAME, 10);
    }

    /**
     * Low-level method removes the named element from the specified stack's
     * data through {@link ItemStacks#removeData(ItemStack, String, boolean)}.
     */
    private static final void removeChecked(final ItemStack armor, final String NBT_TAGNAME) {
        ItemStacks.removeData(armor, NBT_TAGNAME, true);
    }

    /**
     * Low-level method sets a string-based single lining of given type to the
     * given stack. Null or NONE lining will remove the lining.
     * 
     * @param armor the item to be lined  (should  already have  been checked
     *    for wearable type)
     * @param NBT_TAGNAME key
     * @param lining value to be set; can be null (or NONE) to delete it
     * @return   the original stack   if not empty, else {@link ItemStack#EMPTY}
     * @see #getTLining(ItemStack) base getter
     * @see #removeChecked(ItemStack, String) eraser
     */
    @Nonnull
    private static final <T extends Enum<?>> ItemStack setSimpleLining(final ItemStack armor, final String NBT_TAGNAME, final @Nullable T lining) {
        // An empty input stack is left alone, and EMPTY is returned in its place.
        ItemStack out = ItemStack.f_41583_;
        if (!ItemStacks.isEmpty(armor)) {
            // The check is by constant name, so any enum with a constant named NONE removes the
            // entry instead of storing it.
            if (lining==null || "NONE".equals(lining.name())) {
                removeChecked(armor, NBT_TAGNAME);
            } else {
                String id = lining.name();
                ItemStacks.getOrCreateData(armor).m_128359_(NBT_TAGNAME, id);
            }
            out = armor;
        }
        return out;
    }

    /**
     * Low-level  method sets a compound-based lining  of given type to the given
     * stack. Null or empty lining will remove the lining.
     * 
     * @param armor the item to be lined  (should  already have  been checked
     *    for wearable type)
     * @param NBT_TAGNAME key
     * @param lining value to be set
     * @return   the original stack   if not empty, else {@link ItemStack#EMPTY}
     * @see #removeChecked(ItemStack, String) eraser
     * @see #setXLining(ItemStack, XLining.PairDef) XLining setter
     */
    @SuppressWarnings("SameParameterValue")
    @Nonnull
    private static final ItemStack setDoubleLining(final ItemStack armor, final String NBT_TAGNAME, final @Nullable CompoundTag lining) {
        ItemStack out = ItemStack.f_41583_;
        if (!ItemStacks.isEmpty(armor)) {
            // An empty compound is treated like null and removes the entry instead of storing an
            // empty tag.
            if (lining==null || lining.m_128456_()) {
                removeChecked(armor, NBT_TAGNAME);
            } else {
                ItemStacks.getOrCreateData(armor).m_128365_(NBT_TAGNAME, lining);
            }
            out = armor;
        }
        return out;
    }

    // ----------------------------------------------------------------
    // ---[ ARMOR MATERIALS - XLINING ]---------------------------------------
    // ----------------------------------------------------------------

    /**
     * Extended lining types applied to armor. Each lining belongs to a
     * {@link Layer} and may carry a value up to its {@link #getValueLimit()
     * value limit}; linings with a limit of zero have no values.
     */
    public enum XLining {
        /** No-lining. */
        NONE(-1, Layer.BOTH),
        TEMPERATURE_REGULATOR(3, Layer.BOTH),
        OBSIDIAN_SHIELD(0, Layer.INNER),
        ANTIFREEZE_SHIELD(0, Layer.INNER),
        PHOTOSYNTHETIC(0, Layer.OUTER),
        ANTI_CORROSIVE(2, Layer.OUTER),
        SHOCK_ABSORBER(3, Layer.OUTER),
        DENSE_PADDING(5, Layer.INNER),
        CAMOUFLAGE_COVER(0, Layer.OUTER),
        POTION_INFUSER(2, Layer.INNER),
        BIOHAZARD_SHIELD(3, Layer.BOTH),
        AIR_ENVELOPE(0, Layer.OUTER),
        BUOYANCY_ENVELOPE(0, Layer.OUTER),
        LUCKY_LINERS(3, Layer.BOTH),
        INSULATOR(3, Layer.OUTER),
        BUG_REPELLANT(3, Layer.OUTER),
        ENERGY_DEFLECTOR(5, Layer.OUTER),
        BANDAGES(3, Layer.INNER),
        BEEKEEPER_SKIN(0, Layer.BOTH),
        WETSUIT(3, Layer.OUTER);

        public enum Layer {
            /** Lining can only go in the inner layer. */
            INNER,
            /** Lining can only go in the outer layer. */
            OUTER,
            /** Lining can go in either layer. */
            BOTH;
            /**
             * Maps an ordinal back to a layer and throws IllegalArgumentException for anything
             * other than 0..2, so it never actually returns null. This overload sits beside the
             * enum's own valueOf(String).
             */
            public static @Nullable Layer valueOf(final int o) {
                if (o==INNER.ordinal()) return INNER;
                if (o==OUTER.ordinal()) return OUTER;
                if (o==BOTH.ordinal()) return BOTH;
                throw new IllegalArgumentException();
            }
        }

        /**
         * Optional recipient of events for given XLining type.
         */
        public interface Behavior {

            default void onEquipped(final LivingEquipmentChangeEvent e) { }

            default void onAddedTo(final ItemStack to) { }

            default void onRemovedFrom(final ItemStack from) { } 

            default void onLivingTick(final LivingEntity wearer) { }

            default void onAboutToDamage(final LivingDamageEvent e) { }

            default void onHurt(final LivingHurtEvent e) { }

            default void onAttacked(final LivingAttackEvent e) { }
        }

        private final static XLining[] _VALUES = XLining.values();
        public final static String NBT_TAGNAME = LibInfo.rstring("ArmorXLining");

        private final int _val_count;
        private final @Nonnull Layer _layer;

        XLining(int val_count, final Layer layer) { 
            this._val_count = val_count;
            this._layer = layer;
        }

        public Layer getLayer() {
            return _layer;
        }

        public boolean isOuter() {
            return _layer == Layer.OUTER || _layer == Layer.BOTH;
        }

        public boolean isInner() {
            return _layer == Layer.INNER || _layer == Layer.BOTH;
        }

        public final boolean isEmpty() {
            return this == NONE;
        }

        /**
         * NONE is declared with -1, so it has no values and reports a limit of -1. Linings
         * declared with 0 also have no values.
         */
        public boolean hasValues() {
            return _val_count > 0;
        }

        public int getValueLimit() {
            return _val_count;
        }

        public static final boolean isDefined(final @Nullable XLining value) {
            return value != null && value != NONE;
        }

        @SuppressWarnings("unused")
        public static final @Nonnull XLining findOrNone(@Nonnull String id) {
            // The input is upper-cased with Locale.US so that matching against the constant names
            // does not depend on the default locale. Empty or unknown ids give NONE rather than
            // throwing.
            if (id.isEmpty()) return NONE;
            id = id.toUpperCase(Locale.US);
            for (final XLining lining : _VALUES) {
                if (lining.name().equals(id)) return lining;
            }
            return NONE;
        }

        /**
         * A def is a compound representation of a single lining and an
         * optional value (if the lining is defined to allow for such;
         * otherwise 0).
         */
        public final static class Def {

            public Def(final @Nonnull XLining id, int i) {
                // A null id is stored as NONE, so name is never null after construction.
                this.name = (id == null) ? NONE : id;
                this.value = i;
            }

            public Def(final @Nonnull XLining id) {
                this(id, 0);
            }

            public final boolean isEmpty() {
                return this.name == NONE;
            }

            @Override
            public String toString() {
                // Prints, for example, "BANDAGES:2" for a defined lining. An empty def prints just
                // "NONE".
                return this.name + (this.isEmpty() ? "" : ":"+this.value);
            }

            @Nonnull
            public final XLining name;
            public final int value;

            /**
             * Creates def from provided NBT compound; returns {@link XLining#EMPTY_SINGLE}
             * if no known lining is stored under the key.
             */
            static final Def from(@Nonnull CompoundTag nbt, final String key) {
                XLining id = NONE;
                int i = 0;
                // Accepts both forms written by to(): type 8 is a plain name string and type 10 is
                // a compound with "id" and "value". The value read from a compound is taken as
                // stored and is not clamped to the lining's limit.
                if (nbt.m_128425_(key, 8)) {
                    id = XLining.findOrNone(nbt.m_128461_(key));
                } else if (nbt.m_128425_(key, 10)){
                    nbt = nbt.m_128469_(key);
                    id = XLining.findOrNone(nbt.m_128461_("id"));
                    if (id != NONE) {
                        i = nbt.m_128451_("value");
                    }
                }
                // Unknown or missing names all collapse to the shared EMPTY_SINGLE, so an
                // unrecognised stored lining reads as no lining.
                return (id == NONE) ? XLining.EMPTY_SINGLE : new Def(id, i);
            }

            /**
             * Persists the def in the provided NBT compound.  Will erase the
             * previous key/value pair if it existed, and  for empty defs will
             * erase it always.
             */
            static final void to(final @Nonnull CompoundTag nbt, final String key, final @Nonnull Def defn) {
                // The key is cleared first so that switching between the plain-string and compound
                // forms never leaves the old form behind. An empty def therefore always ends with
                // the key absent.
                nbt.m_128473_(key);
                if (!defn.isEmpty()) {
                    // The stored form follows the lining type. Value-less linings are written as a
                    // bare name string; value-bearing ones are written as an id/value compound,
                    // which is the pair of forms that from() accepts.
                    if (!defn.name.hasValues()) {
                        nbt.m_128359_(key, defn.name.name());
                    } else {
                        final CompoundTag what = new CompoundTag();
                        what.m_128359_("id", defn.name.name());
                        what.m_128405_("value", defn.value);
                        nbt.m_128365_(key, what);
                    }
                }
            }

            /**
             * Answers a new adjusted def where the value has been changed
             * by the given amount, up or down.  Adjustment will be limited
             * by the count of {@link XLining#getValueLimit() discrete values}
             * the XLining type has to give.
             * 
             * @param delta +- relative change to desired value
             */
            @Nonnull
            public Def adjust(final int delta) {
                // Linings without values, and NONE (whose limit is -1), are returned unchanged
                // whatever the delta.
                if (!this.name.hasValues()) return this;
                // The value is clamped to [0, limit]. For example, DENSE_PADDING at 4 with delta
                // +3 becomes 5, and at 1 with delta -3 becomes 0. The same instance is returned
                // when nothing changes, so callers can compare by identity.
                int to = Mth.m_14045_(this.value + delta, 0, this.name.getValueLimit());
                return (to == this.value) ? this : new Def(this.name, to);
            }

            /**
             * Reads a def from a network buffer, as written by {@link #write(FriendlyByteBuf)}.
             */
            @Nonnull
            public static Def read(FriendlyByteBuf from) {
                // The read order must match write(): the value first, then a name of at most 256
                // characters. A name that no lining matches yields EMPTY_SINGLE and discards the
                // value.
                final int i = from.m_130242_();
                final XLining id = XLining.findOrNone(from.m_130136_(256));
                return id == NONE ? XLining.EMPTY_SINGLE : new Def(id, i);
            }

            /**
             * Writes the def's value then lining name to a network buffer;
             * read back with {@link Def#read(FriendlyByteBuf) read}.
             */
            public void write(FriendlyByteBuf to) {
                // The field order and the 256 length limit are shared with read(); change both
                // together.
                to.m_130130_(this.value);
                to.m_130072_(this.name.name(), 256);
            }
        }

        /**
         * Simple inner-outer holder for the item's defined linings from
         * {@link Layer#INNER} and {@link Layer#OUTER} layer.
         */
        public final static class PairDef {

            PairDef(Def i, Def o) {
                this.inner = i;
                this.outer = o;
            }
           
            public final boolean isEmpty() {
                return this.inner.isEmpty() && this.outer.isEmpty();
            }

            /**
             * Get whether or not we have the given lining  type using  strict 
             * {@link Layer layer} rules.
             */
            public final boolean hasStrict(final @Nullable XLining lining) {
                // With NONE or null this asks whether both layers are empty. Otherwise the lining
                // must also be allowed in the layer that holds it, so a lining stored in the wrong
                // layer does not count.
                if (lining == null || lining == NONE) return this.isEmpty();
                return (this.inner.name == lining && lining.isInner())
                        || (this.outer.name == lining && lining.isOuter());
            }

            /**
             * Get whether or not we have the given lining in either layer.
             * Given lining 'NONE'  matches when pair empty  too. Kind of
             * a looser version of {@link #hasStrict(XLining)}.
             */
            public final boolean has(final @Nullable XLining lining) {
                // Layer rules are not checked here, so a lining stored in a layer its type does
                // not allow still matches.
                if (lining == null || lining == NONE) return this.isEmpty();
                return this.inner.name == lining
                        || this.outer.name == lining;
            }

            /**
             * Get the specific definition for given lining type using strict {@link Layer layer}
             * rules.
             * 
             * @return <code>{@link XLining#EMPTY_SINGLE}</code> if no match
             * @see #get(XLining)
             */
            @Nonnull
            public final Def getStrict(final @Nonnull XLining lining) {
                if (this.inner.name == lining && lining.isInner()) return this.inner;
                if (this.outer.name == lining && lining.isOuter()) return this.outer;
                return EMPTY_SINGLE;
            }

            /**
             * A looser version of {@link #getStrict(XLining)} where no validation
             * is done to ensure the information is used in the correct layer. If
             * the definition exists we return it.
             */
            @Nonnull
            public final Def get(final @Nonnull XLining lining) {
                if (this.inner.name == lining) return this.inner;
                if (this.outer.name == lining) return this.outer;
                return EMPTY_SINGLE;
            }

            /**
             * Get a new XLining def pair by merging provided def onto the existing
             * one. A def replaces the layer already holding the same lining type,
             * else fills an empty layer its type allows.
             * <p>
             * Merging an empty def is a no-op.
             *
             * @return <code>this</code> if def empty or cannot be placed, else a new
             *    merged pair
             */
            @Nullable
            @SuppressWarnings("TypeMayBeWeakened")
            public PairDef merge(final @Nonnull Def chg) {
                // Empty defs are ignored, so merging EMPTY_SINGLE never clears a layer.
                if (!chg.isEmpty()) {
                    // A layer already holding the same lining is replaced before any empty layer
                    // is considered. For example, inner BANDAGES:1 merged with BANDAGES:3 gives
                    // inner BANDAGES:3 and leaves the outer layer untouched.
                    if (this.inner.name == chg.name) return new PairDef(chg, this.outer);
                    if (this.outer.name == chg.name) return new PairDef(this.inner, chg);

                    // Inner is tried before outer. A BOTH-layer lining merged into an empty pair
                    // therefore lands in the inner layer. When neither rule fits, this same pair
                    // is returned, never null.
                    if (this.inner.isEmpty() && chg.name.isInner()) return new PairDef(chg, this.outer);
                    if (this.outer.isEmpty() && chg.name.isOuter()) return new PairDef(this.inner, chg);
                }
                return this;
            }

            public static PairDef newInner(final Def inn) {
                return new PairDef((inn == null) ? EMPTY_SINGLE : inn, EMPTY_SINGLE);
            }

            public static PairDef newOuter(final Def out) {
                return new PairDef(EMPTY_SINGLE, (out == null) ? EMPTY_SINGLE : out);
            }

            @Nonnull
            public final Def inner;
            @Nonnull
            public final Def outer;
        }

        /**
         * Shared empty instances. Methods such as merge and adjust return existing instances
         * unchanged, so callers should not rely on getting a fresh object.
         */
        public static final Def  EMPTY_SINGLE = new Def(NONE, 0);
        public static final PairDef EMPTY_DOUBLE = new PairDef(EMPTY_SINGLE, EMPTY_SINGLE);
    }

    public static final boolean hasXLining(final @Nullable ItemStack armor) {
        return hasDoubleLining(armor, XLining.NBT_TAGNAME);
    }

    /**
     * Returns the inner and outer extended lining, if any. Will return {@link
     * XLining#EMPTY_DOUBLE} if item cannot be lined, no linings have been defined,
     * or stack is empty.
     * <p>
     * Caller should check with {@link XLining.PairDef#isEmpty() isEmpty} method.
     */
    @Nonnull
    public static final XLining.PairDef getXLining(final @Nonnull ItemStack stack) {
        XLining.PairDef lining = XLining.EMPTY_DOUBLE;
        // Uses modded matching, so items found only through hand or alias slots can still carry
        // XLinings. Both conditions are needed before the compound is read.
        if (isLiningAllowed(stack, true) && hasXLining(stack)) {
            final CompoundTag data = ItemStacks.getMap(stack, XLining.NBT_TAGNAME);
            final XLining.Def inner = XLining.Def.from(data, "inner");
            final XLining.Def outer = XLining.Def.from(data, "outer");
            // If both layers read as empty or unknown, the shared EMPTY_DOUBLE is returned rather
            // than a new pair.
            if (!inner.isEmpty() || !outer.isEmpty()) {
                lining = new XLining.PairDef(inner, outer);
            }
        }
        return lining;
    }

    /**
     * Returns true if whatever  defined XLining(s) the stack  has match the
     * provided definition, if any. Matching does not use strict layer rules.
     * 
     * @see #getXLining(ItemStack)
     */
    public static final boolean hasXLining(final @Nullable XLining type, final @Nullable ItemStack stack) {
        final XLining.PairDef lining = getXLining(stack);
        return lining.has(type);
    }

    /**
     * Returns true if the stack has the given XLining and, for linings with
     * values, a non-zero value.
     * 
     * @see #getXLining(ItemStack)
     */
    public static final boolean hasXLiningWithValue(final @Nullable XLining type, final @Nullable ItemStack stack) {
        // NONE and null are never reported as present here, unlike hasXLining(type, stack), where
        // NONE matches a stack with no linings.
        if (type == null || type == XLining.NONE) return false;
        final XLining.Def lining = getXLining(stack).get(type);
        if (lining.isEmpty()) return false;
        // A value-bearing lining stored with value 0 counts as absent; a value-less lining counts
        // as present.
        return (!lining.name.hasValues() || lining.value != 0); 
    }

    /**
     * Sets the extended linings of the given item, replacing all previous
     * extended linings. A null or empty pair will delete the associated NBT.
     * 
     * @return   the original stack
     * @see #removeChecked(ItemStack, String)
     * @see #getXLining(ItemStack)
     * @see XLining.Def#from(CompoundTag, String)
     */
    @Nonnull
    public static final ItemStack setXLining(final @Nonnull ItemStack armor, final @Nullable XLining.PairDef lining) {
        if (ItemStacks.isEmpty(armor)) return armor;
        // A null or fully empty pair deletes the whole XLining entry. Otherwise both layers are
        // written, and an empty layer simply leaves its key out of the compound.
        final boolean removing = (lining==null || lining.isEmpty());
        CompoundTag data = removing ? null : new CompoundTag();
        if (data != null) {
            XLining.Def.to(data, "inner", lining.inner);
            XLining.Def.to(data, "outer", lining.outer);
        }
        return setDoubleLining(armor, XLining.NBT_TAGNAME, data);
    }

    // ----------------------------------------------------------------
    // ---[ ARMOR MATERIALS - TLINING ]---------------------------------------
    // ----------------------------------------------------------------
    //

    /**
     * Temperature lining that warms or cools a wearer by a modifier from
     * -3 (coolest) to 3 (warmest).
     */
    public enum TLining {
        /** Negative Direction. */
        COOLEST(-3), COOLER(-2), COOL(-1),
        /** No Lining - Remove Tag if present. */
        NONE(0),
        /** Positive Direction. */
        WARM(1), WARMER(2), WARMEST(3);

        private final static TLining[] _VALUES = values();
        public final static String NBT_TAGNAME = LibInfo.rstring("ArmorTLining");

        private final int _modifier;

        TLining(int modifier) {
            this._modifier = modifier;
        }

        public final boolean isEmpty() {
            return this == NONE;
        }

        /**
         * Get the degrees of heat or cold (relative to 0:none) that this
         * lining contributes to players temperature when worn.
         * <p>
         * This numeric degree/modifier can vary from -3 (coolest) to 3 (warmest).
         */
        public int getModifier() {
            return _modifier;
        }

        /**
         * Get a modifier that is scaled to offset relative to the
         * non-modifying, NONE, lining. 
         */
        public int getOffsetModifier() {
            // Relies on the constants being declared in modifier order with NONE in the middle
            // (ordinal 3), so the offset always equals getModifier(). For example, WARMEST is
            // ordinal 6, giving 6 - 3 = 3, and COOLEST is ordinal 0, giving -3. Inserting or
            // reordering constants breaks this, and getThickness, getDirection and adjust break
            // with it.
            return ordinal() - NONE.ordinal();
        }

        /**
         * Get the absolute distance of this lining from NONE; 0 for none
         * and up to 3 for the warmest or coolest.
         */
        public int getThickness() {
            return Math.abs(getOffsetModifier());
        }

        /**
         * Get a number that  represents the direction of temperature this
         * lining contributes when worn.
         * <p>
         * <ul>
         * <li>0: NONE</li>
         * <li>+1: WARM</li>
         * <li>-1: COOL</li>
         * </ul>
         */
        public int getDirection() {
            // Integer.compare gives exactly -1, 0 or +1 here, so any cool lining returns -1 and
            // any warm one +1, whatever its thickness.
            return Integer.compare(ordinal(), NONE.ordinal());
        }

        /**
         * Validation method that makes sure the given lining is 'real'.
         * 
         * @param noneIsFalse flag treat NONE as false
         */
        public static final boolean isDefined(final TLining value, final boolean noneIsFalse) {
            return (value == null) ? false : (noneIsFalse ? value != NONE : true);
        }

        public static final @Nonnull TLining findOrNone(@Nonnull String id) {
            id = id.toUpperCase(Locale.US);
            for (final TLining lining : _VALUES) {
                if (lining.name().equals(id)) return lining;
            }
            return NONE;
        }

        /**
         * Returns the lining the given number of steps away from this one,
         * clamped to COOLEST or WARMEST.
         */
        @Nonnull
        public final TLining adjust(final int delta) {
            // Steps by ordinal, not by modifier. For example, WARM (ordinal 4) with delta +1 gives
            // WARMER, and COOL (ordinal 2) with +1 gives NONE.
            final int to = ordinal() + delta;
            for (int i=0; i<_VALUES.length; i++) {
                if (to == _VALUES[i].ordinal()) return _VALUES[i];
            }
            // Any target outside the declared range is clamped. WARMER (5) with +5 gives 10, which
            // becomes WARMEST. COOL (2) with -5 gives -3, which becomes COOLEST.
            return (to <= COOLEST.ordinal()) ? COOLEST : WARMEST;
        }
    }

    public static final boolean hasTLining(final ItemStack armor) {
        return hasSimpleLining(armor, TLining.NBT_TAGNAME);
    }

    /**
     * Convenience method to fetch the single {@link TLining} applied to the
     * armor or {@link TLining#NONE NONE}.
     */
    @Nonnull
    public static final TLining getTLining(final ItemStack armor) {
        TLining found = TLining.NONE;
        if (!ItemStacks.isEmpty(armor) && ItemStacks.hasData(armor)) {
            final String id = ItemStacks.getString(armor, TLining.NBT_TAGNAME);
            if (!id.isEmpty()) {
                // An unrecognised stored id reads as NONE instead of failing.
                found = TLining.findOrNone(id);
            }
        }
        return found;
    }

    /**
     * Sets the temperature lining of the given armor. Null or NONE lining
     * removes it.
     * 
     * @param armor piece to be lined
     * @param lining new lining to be applied; if null or NONE, removes the lining
     * @return <code>armor</code> or the <code>Empty</code> stack if
     *    <code>armor</code> is empty.
     */
    @Nonnull
    public static final ItemStack setTLining(final ItemStack armor, @Nullable TLining lining) {
        // NONE is turned into null so that it removes the stored lining rather than writing
        // "NONE".
        if (lining == TLining.NONE) {
            lining = null;
        }
        return setSimpleLining(armor, TLining.NBT_TAGNAME, lining);
    }

    @OnlyIn(Dist.CLIENT)
    @Nullable
    public static final MutableComponent getTLiningTooltip(final ItemStack stack) {
        MutableComponent tooltip = null;
        if (isLiningAllowed(stack, true)) {
            final TLining lining = getTLining(stack);
            if (lining != TLining.NONE) {
                final boolean cooling = lining.getModifier() < 0;
                // Builds a signed magnitude: COOLER gives "-2" with the COOL key, and WARM gives
                // "+1" with the WARM key. The result is null for NONE or for stacks that cannot be
                // lined.
                final String modifierstring = (cooling ? "-" : "+") + Math.abs(lining.getModifier());
                tooltip = new TranslatableComponent("carrots.tooltip.tan.xlining."+(cooling?"COOL":"WARM"), modifierstring);
                tooltip.m_130940_(cooling ? ChatFormatting.DARK_AQUA : ChatFormatting.DARK_RED); 
            }
        }
        return tooltip;
    }

    /**
     * Is there either a regular TLining or explicit XLining.TEMPERATURE_REGULATOR in the
     * item's lining inventory?
     */
    public static final boolean hasTemperatureRegulatingLining(final ItemStack armor) {
        // A stored TLining counts even if it cannot be read as a known lining. The XLining check
        // uses loose layer matching.
        return hasTLining(armor) || getXLining(armor).has(XLining.TEMPERATURE_REGULATOR);
    }

    /**
     * Is there a TLining or a temperature regulator, antifreeze or obsidian
     * XLining on the item?
     */
    public static final boolean hasTemperatureAffectingLining(final ItemStack armor) {
        // A stored TLining answers true before any XLining data is read.
        if (hasTLining(armor)) return true;
        final XLining.PairDef lining = getXLining(armor);
        return lining.has(XLining.TEMPERATURE_REGULATOR)
                || lining.has(XLining.ANTIFREEZE_SHIELD)
                || lining.has(XLining.OBSIDIAN_SHIELD);
    }

    /**
     * Extracts the material name from the given vanilla armor material.
     */
    @Nonnull
    public static final String getArmorMaterialName(final @Nullable ArmorMaterials material) {
        String name = "";
        if (material != null) {
            name = material.m_6082_();
        }
        return name;
    }

    // ----------------------------------------------------------------
    // ---[ ITEM ATTRIBUTES RENDERING ]---------------------------------------
    // ----------------------------------------------------------------

    private static final DecimalFormat _VALFMT = ItemStack.f_41584_;

    /**
     * Extends Item only to read Item's static UUID fields. The private constructor stops it from
     * being instantiated.
     */
    public static final class UUIDPeek extends Item {

        public static final UUID getAttackDamageUUID() {
            return Item.f_41374_;
        }

        public static final UUID getAttackSpeedoUUID() {
            return Item.f_41375_;
        }

        public static final boolean isAttackDamage(final String uuidstring) {
            return getAttackDamageUUID().toString().equals(uuidstring);
        }

        public static final boolean isAttackDamage(final UUID uuid) {
            // Checks identity first and then falls back to comparing strings, so an equal UUID
            // held in another instance still matches. Null is never a match.
            return (uuid!=null) && (uuid==Item.f_41374_ || isAttackDamage(uuid.toString()));
        }

        public static final boolean isAttackSpeedo(final String uuidstring) {
            return getAttackSpeedoUUID().toString().equals(uuidstring);
        }

        public static final boolean isAttackSpeedo(final UUID uuid) {
            return (uuid!=null) && (uuid==Item.f_41375_ || isAttackSpeedo(uuid.toString()));
        }

        private UUIDPeek() {
            super(new Item.Properties());
        }
    }

    /**
     * This bit is OR-ed in by hideStandardModifierRender and tested by hasReforgedAttributes, so
     * both must use the same value.
     */
    private static final int _HIDE_ATTRS_TOOLTIP_BIT = 2;

    /**
     * Modify itemstack  so that its current attributes are
     * no longer rendered  in its item tooltip by Minecraft
     * proper.
     */
    public static final void hideStandardModifierRender(final @Nonnull ItemStack on) {
        if (on.m_41782_()) {
            // Only stacks that already have tag data are changed; no tag is created. OR-ing keeps
            // any other hide bits already set.
            int current = on.m_41783_().m_128451_(SharedGlue.ITEM_INFO_HIDDEN_TAGNAME());
            on.m_41783_().m_128405_(SharedGlue.ITEM_INFO_HIDDEN_TAGNAME(), current|_HIDE_ATTRS_TOOLTIP_BIT);
        }
    }

    /**
     * Return the tool modifier attribute name for digger items, else the
     * weapon modifier attribute name.
     */
    public static final String getWeaponOrToolModifierName(final @Nonnull ItemStack stack) {
        return (stack.m_41720_() instanceof DiggerItem) ? SharedGlue.TOOL_MODIFIER_ATTRNAME() : SharedGlue.WEAPON_MODIFIER_ATTRNAME();
    }

    /**
     * Whether the stack has a list of custom attribute modifiers.
     * 
     * @see Armory#removeModifiedAttributes(ItemStack)
     */
    @SuppressWarnings("ConstantConditions")
    public static final boolean hasModifiedAttributes(final ItemStack stack) {
        return !ItemStacks.isEmpty(stack) && stack.m_41782_()
                && stack.m_41783_().m_128425_(SharedGlue.CUSTOM_ATTRIBUTE_MODIFIERS_TAGNAME(), 9);
    }

    /**
     * Whether the stack is looted, has {@link #hasModifiedAttributes(ItemStack)
     * modified attributes} and has their standard rendering
     * {@link #hideStandardModifierRender(ItemStack) hidden}.
     */
    public static final boolean hasReforgedAttributes(final ItemStack stack) {
        // Needs all three conditions. Modifiers whose standard rendering was never hidden do not
        // count as reforged.
        return Instructions.isLooted(stack)
                && Armory.hasModifiedAttributes(stack)
                && ((stack.m_41783_().m_128451_(SharedGlue.ITEM_INFO_HIDDEN_TAGNAME()) & _HIDE_ATTRS_TOOLTIP_BIT) == _HIDE_ATTRS_TOOLTIP_BIT);
    }

    /**
     * Scrape all attribute modifiers.
     * 
     * @see #hasModifiedAttributes(ItemStack)
     */
    public static final void removeModifiedAttributes(final ItemStack stack) {
        if (!ItemStacks.isEmpty(stack) && stack.m_41782_()) {
            ItemStacks.removeData(stack, SharedGlue.CUSTOM_ATTRIBUTE_MODIFIERS_TAGNAME(), true);
        }
    }

    /**
     * Remove the modifiers whose "AttributeName" matches one of the given
     * names; ignore if not present. Removes the whole list if left empty.
     * 
     * @see #hasModifiedAttributes(ItemStack)
     */
    @SuppressWarnings("WeakerAccess")
    public static final void removeModifiedAttributes(final ItemStack stack, final String... attributeNames) {
        // Does nothing when no names are given or when no modifier list is present.
        if (attributeNames.length>0 && hasModifiedAttributes(stack)) {
            // Entries are read as compounds (type 10). Matching is an exact string comparison on
            // "AttributeName", and every matching entry is removed, not just the first.
            final ListTag list = stack.m_41783_().m_128437_(SharedGlue.CUSTOM_ATTRIBUTE_MODIFIERS_TAGNAME(), 10);
            final Iterator<Tag> litr = list.iterator();
            while (litr.hasNext()) {
                final CompoundTag modNbt = (CompoundTag)litr.next();
                final String am_id = modNbt.m_128461_("AttributeName");
                for (final String attrid : attributeNames) {
                    if (attrid.equals(am_id)) {
                        litr.remove();
                        break;
                    }
                }
            }
            // An emptied list is removed entirely, so hasModifiedAttributes answers false
            // afterwards.
            if (list.isEmpty()) {
                ItemStacks.removeData(stack, SharedGlue.CUSTOM_ATTRIBUTE_MODIFIERS_TAGNAME(), true);
            }
        }
    }

    /**
     * Gets the stats profile id stored on the given stack, falling back to
     * the stack's instructions (if present) when the stack has none.
     * 
     * @return profile id or an empty string if none
     */
    @Nonnull
    public static final String getModifiersProfileId(final @Nonnull ItemStack stack) {
        String id = "";
        // The fallback to the instructions runs only when the stack has tag data of its own but no
        // "StatsProfile" there.
        if (!stack.m_41619_() && stack.m_41782_()) {
            id = stack.m_41783_().m_128461_("StatsProfile");
            if (id.isEmpty() && Instructions.present(stack)) {
                id = Instructions.get(stack).m_128461_("StatsProfile");
            }
        }
        return id;
    }

    /**
     * Utility that takes a material-like identifier (an enum, an ArmorMaterial
     * or a {@link StringRepresentable}) and tries to get a name for it.
     * <p>
     * Enums use their name(); armor materials their non-empty material name,
     * and others {@link StringRepresentable#m_7912_() getSerializedName}.
     * 
     * @return the provided default if no name could be found
     */
    @Nullable
    public static final String getBestGuessMaterialName(final Object identifier, final Boolean uppercase,
                                                        final @Nullable String defaultIfCant) {
        String name = defaultIfCant;
        // ArmorMaterials values are enums too, so they first get name(). A non-empty material name
        // then replaces it.
        if (identifier instanceof Enum) {
            final Enum<?> enumidentifier = Enum.class.cast(identifier);
            name = enumidentifier.name();
        }
        if (identifier instanceof ArmorMaterials) {
            final String materialname = getArmorMaterialName((ArmorMaterials)identifier);
            if (!materialname.isEmpty()) {
                name = materialname;
            }
        } else if (identifier instanceof StringRepresentable) {
            final StringRepresentable seridentifier = (StringRepresentable)identifier;
            name = seridentifier.m_7912_();
        }
        // A null uppercase flag keeps the name's case as found, and a null default stays null.
        if (name != null && uppercase != null) {
            if (uppercase) {
                name = name.toUpperCase(Locale.ROOT);
            } else {
                name = name.toLowerCase(Locale.ROOT);
            }
        }
        return name;
    }

    /**
     * Lowercase form of {@link #getBestGuessMaterialName(Object, Boolean, String)}.
     * 
     * @return the provided default if no name could be found
     */
    @Nullable
    public static final String getBestGuessMaterialName(final Object identifier, final @Nullable String defaultIfCant) {
        return getBestGuessMaterialName(identifier, false, defaultIfCant);
    }

    private static final EquipmentSlot[] _MAINHAND_ONLY = { EquipmentSlot.MAINHAND };

    @OnlyIn(Dist.CLIENT)
    public static final void addWeaponModifierInformation(final @Nonnull ItemStack stack, @Nullable final Player player,
                                                   final @Nonnull List<Component> tooltip) {
        // With a null player nothing is added at all; the two-argument overload covers stacks
        // without a holder.
        if (player != null) {
            addModifierInformation(stack, player, _MAINHAND_ONLY, tooltip);
        }
    }

    @OnlyIn(Dist.CLIENT)
    public static final void addWeaponModifierInformation(final @Nonnull ItemStack stack,
                                                   final @Nonnull List<Component> tooltip) {
        addModifierInformation(stack, null, _MAINHAND_ONLY, tooltip);
    }

    /**
     * Adds the initial and now modified attributes to the provided tooltip. Specifically adds
     * the "standard" weapon damage and speed modifiers and then any additional modifications
     * that are embedded in the stack.
     * 
     * @param player optional player can be null for inventory stacks or monster weapons; should
     *    be set for player-held items
     */
    @OnlyIn(Dist.CLIENT)
    public static final void addModifierInformation(final @Nonnull ItemStack stack, @Nullable final Player player,
                                              final @Nonnull EquipmentSlot[] slots, final @Nonnull List<Component> tooltip) {
        for (final EquipmentSlot slot : slots) {
            final Multimap<Attribute, AttributeModifier> slotattrs = stack.m_41638_(slot);
            if (!slotattrs.isEmpty()) {
                tooltip.add(Tooltips.NL());
                tooltip.add(new TranslatableComponent("item.modifiers."+slot.m_20751_()));
                boolean reforged_label = false;
                // Two passes over the same modifiers. Pass 0 prints only the standard damage and
                // speed lines, with base values added. Pass 1 prints every other modifier under
                // one section header.
                for (int pass = 0; pass<2; pass++) {
                    for (final Map.Entry<Attribute, AttributeModifier> entry : slotattrs.entries()) {
                        AttributeModifier modifier = entry.getValue();
                        int op = modifier.m_22217_().m_22235_();
                        double amount = modifier.m_22218_();
                        boolean actual = false;
                        //
                        // Standard attack damage and speed modifiers get base values added on the first pass
                        //
                        if (UUIDPeek.isAttackDamage(modifier.m_22209_())) {
                            actual = true;
                            if (pass==0) {
                                // Without a player, the base damage is taken as 1.0. For example,
                                // a modifier of 5 shows as 6, plus any enchantment bonus for
                                // MobType.f_21640_.
                                amount += (player != null) ? player.m_21051_(Attributes.f_22281_).m_22115_() : 1.0;
                                amount += EnchantmentHelper.m_44833_(stack, MobType.f_21640_);
                            }
                        }
                        else if (UUIDPeek.isAttackSpeedo(modifier.m_22209_())) {
                            actual = true;
                            if (pass==0) {
                                // Without a player, the attribute's own m_22082_ value is used as
                                // the base.
                                amount += (player != null) ? player.m_21051_(Attributes.f_22283_).m_22115_() : Attributes.f_22283_.m_22082_();
                            }
                        }
                        // Multiplying operations are shown as percentages. For example, an amount
                        // of 0.15 shows as 15.
                        double final_amount = isPercentageOp(op) ? 100.0*amount : amount;
                        if (pass==0 && actual) { // first pass: standard damage and speed only
                            tooltip.add(
                                Tooltips.SP1().m_7220_(
                                    new TranslatableComponent("attribute.base_modifier.equals."+op, _VALFMT.format(final_amount), 
                                           new TranslatableComponent(entry.getKey().m_22087_())
                                    )));
                        }
                        else if (pass!=0 && !actual) { // second pass: all other modifiers
                            // The header is added once per slot, and only if at least one
                            // non-standard modifier exists.
                            if (!reforged_label) {
                                reforged_label = true;
                                tooltip.add(Tooltips.NL());
                                tooltip.add(new TranslatableComponent("tooltip.section.reforged.results"));
                                tooltip.add(Tooltips.SP1().m_7220_(new TranslatableComponent("item.modifiers."+slot.m_20751_())));
                            }
                            // Zero-amount modifiers are not listed at all.
                            if (amount > 0.0) {
                                tooltip.add(
                                    Tooltips.SP2().m_7220_(
                                        new TranslatableComponent("attribute.modifier.plus."+op, _VALFMT.format(final_amount),
                                               new TranslatableComponent(entry.getKey().m_22087_())
                                    ).m_130940_(ChatFormatting.BLUE)));
                            } else if (amount < 0.0) {
                                // The sign is flipped because the "take" translation supplies the
                                // minus. For example, -2 shows as "take 2".
                                final_amount = final_amount * -1.0;
                                tooltip.add(
                                    Tooltips.SP2().m_7220_(
                                        new TranslatableComponent("attribute.modifier.take."+op, _VALFMT.format(final_amount),
                                               new TranslatableComponent(entry.getKey().m_22087_())
                                    ).m_130940_(ChatFormatting.RED)));
                            }
                        }
                    }
                }
            }
        }
    }

    private static boolean isPercentageOp(final int op) {
        return (op == SharedGlue.OP_MUL_BASE_ATTR) || (op == SharedGlue.OP_MUL_TOTAL_ATTR);
    }

    // ----------------------------------------------------------------
    // ---[ COMBAT SUPPORT - DAMAGE QUERY & APPLICATION ]---------------------
    // ----------------------------------------------------------------

    @Nullable
    public static final Entity getShooter(final @Nonnull Projectile shot) {
        return shot.m_37282_();
    }

    /**
     * Sources are accepted by name or by entity-source type. Anything else is treated as not
     * defendable.
     */
    public static final boolean isDefendableAgainst(final @Nonnull DamageSource with) {
        final String name = with.m_19385_();
        return "mob".equals(name)
                || "player".equals(name)
                || "thrown".equals(name)
                || (with instanceof EntityDamageSource)
                || (with instanceof IndirectEntityDamageSource);
    }

    /**
     * Both the source name and the type of the m_7640_ entity must match. A player-named source
     * whose entity fails isaRealPlayer does not count.
     */
    public static final boolean isDirectPlayerAttackDamage(final DamageSource ds) {
        return (ds instanceof EntityDamageSource) 
                && ("player".equals(ds.m_19385_()) || "explosion.player".equals(ds.m_19385_()))
                && SharedGlue.isaRealPlayer(ds.m_7640_()); 
    }

    public static final boolean isDirectMonsterAttackDamage(final DamageSource ds) {
        return (ds instanceof EntityDamageSource)
                && "mob".equals(ds.m_19385_())
                && SharedGlue.isMonsterOrPiOoed(ds.m_7640_());
    }

    public static final boolean isDirectEntityAttackDamage(final DamageSource ds) {
        return isDirectPlayerAttackDamage(ds) || isDirectMonsterAttackDamage(ds);
    }

    public static final boolean isRetaliateAttackDamage(final DamageSource ds, final @Nonnull Player hurt) {
        return ((ds instanceof EntityDamageSource) && isDirectEntityAttackDamage(ds)) || 
               ((ds instanceof IndirectEntityDamageSource) && SharedGlue.isMonsterOrPiOoed(ds.m_7639_(), hurt));
    }

    /**
     * Starts from the source's m_19379_ flag and clears it for any source that isDefendableAgainst
     * accepts.
     */
    public static final boolean isDamageAbsolute(final DamageSource with) {
        boolean is = with.m_19379_();
        if (is && isDefendableAgainst(with)) {
            is = false;
        }
        return is;
    }

    // ----------------------------------------------------------------
    // ---[ COMBAT SUPPORT - EQUIPMENT ]--------------------------------------
    // ----------------------------------------------------------------

    public static final void damageItem(final ItemStack stack, final int amount, final @Nonnull LivingEntity holder) {
        stack.m_41622_(amount, holder, (e) -> { });
    }

    public static final boolean attemptDamageItemBounded(final ItemStack armor, int amount, final @Nonnull LivingEntity bearer) {
        boolean attempted = false;
        if (!ItemStacks.isEmpty(armor)) {
            if (SharedGlue.isaPlayer(bearer)) {
                int current_damage = armor.m_41773_();
                // Only player-held items are capped, at one below the limit. For example, limit
                // 100, current 95 and amount 10 gives 4, ending at 99. At current 99 the amount
                // becomes 0 and nothing is applied.
                if ((current_damage + amount) >= armor.m_41776_()) {
                    amount = (armor.m_41776_() - current_damage) - 1;
                }
            }
            // Zero or negative amounts, including a capped amount that reaches zero, apply nothing
            // and return false.
            if (amount > 0) {
                damageItem(armor, amount, bearer);
                attempted = true;
            }
        }
        return attempted;
    }

    private Armory() { }

    public static final void initAmendmentSupport() { }
}

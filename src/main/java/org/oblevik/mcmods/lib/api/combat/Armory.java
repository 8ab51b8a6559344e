/*
 * Collects static armour and combat helpers: it resolves slot names and items to equipment slots
 * and tag categories, stores and reads two kinds of linings in an item's data, builds
 * attribute-modifier tooltip lines and classifies damage sources. XLinings are registered,
 * enum-like values. A wearable holds up to three of them (inner, outer, cover) as a FullDef of Def
 * records, written under one compound key with a version byte and read back layer by layer through
 * Def.from. Behaviours attach to each lining in a shared registry and are chained in registration
 * order, with at most one controlling mod recorded per lining. TLinings are a fixed enum stored as
 * a single name string.
 */
package org.oblevik.mcmods.lib.api.combat;

import com.google.common.collect.Multimap;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Stream;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

import net.minecraft.ChatFormatting;
import net.minecraft.Util;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.TagKey;
import net.minecraft.util.Mth;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.damagesource.DamageTypes;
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
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.ArmorMaterials;
import net.minecraft.world.item.DiggerItem;
import net.minecraft.world.item.Equipable;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.phys.Vec3;

import org.apache.commons.lang3.Validate;
import org.oblevik.mcmods.lib.Association;
import org.oblevik.mcmods.lib.Instructions;
import org.oblevik.mcmods.lib.ItemStacks;
import org.oblevik.mcmods.lib.LibConfig;
import org.oblevik.mcmods.lib.LibInfo;
import org.oblevik.mcmods.lib.ModIntegration;
import org.oblevik.mcmods.lib.RID;
import org.oblevik.mcmods.lib.SharedGlue;
import org.oblevik.mcmods.lib.Strings;
import org.oblevik.mcmods.lib.Tooltips;
import org.oblevik.mcmods.lib.api.Relationship;
import org.oblevik.mcmods.lib.capability.QualityGrade;
import org.oblevik.mcmods.lib.impl.Count;
import org.oblevik.mcmods.lib.impl.Flag;
import org.oblevik.mcmods.lib.integration.BaublesHelper;

public final class Armory {

    /**
     * The DICT_KEY strings are the tag names behind several Tags keys below, so callers can use
     * either the string or the TagKey form of the same tag.
     */
    public static final String DICT_KEY_ARMOR = "forge:armor";
    public static final String DICT_KEY_CLOTHING = "forge:clothing";
    public static final String DICT_KEY_HELMETS = "forge:armor/helmets";
    public static final String DICT_KEY_BOOTS = "forge:armor/boots";
    public static final String DICT_KEY_CHESTPLATES = "forge:armor/chestplates";
    public static final String DICT_KEY_LEGGINGS = "forge:armor/leggings";
    public static final String DICT_KEY_GLOVES = "forge:armor/gloves";
    public static final String DICT_KEY_SHIELDS = "forge:armor/shields";
    public static final String DICT_KEY_NATURAL_WINGS = "forge:armor/wings";

    /**
     * Item and damage-type tag keys used by the slot, category and material checks below; some
     * item tags come from RID.Tags.forOptionalItems and some from forItems, and the damage-type
     * tags are named through LibInfo.rstring.
     */
    public static class Tags {

        public static final TagKey<Item> ARMOR = RID.Tags.forOptionalItems(DICT_KEY_ARMOR);

        public static final TagKey<Item> ANIMAL_ARMOR = RID.Tags.forOptionalItems("forge:armor/animals");
        
        public static final TagKey<Item> HELMETS = RID.Tags.forOptionalItems(DICT_KEY_HELMETS);

        public static final TagKey<Item> BOOTS = RID.Tags.forOptionalItems(DICT_KEY_BOOTS);

        public static final TagKey<Item> CHESTPLATES = RID.Tags.forOptionalItems(DICT_KEY_CHESTPLATES);

        public static final TagKey<Item> LEGGINGS = RID.Tags.forOptionalItems(DICT_KEY_LEGGINGS);

        public static final TagKey<Item> GLOVES = RID.Tags.forOptionalItems(DICT_KEY_GLOVES);

        public static final TagKey<Item> SHIELDS = RID.Tags.forOptionalItems(DICT_KEY_SHIELDS);

        public static final TagKey<Item> NATURAL_WINGS = RID.Tags.forOptionalItems(DICT_KEY_NATURAL_WINGS);

        public static final TagKey<Item> UPPER_BODY = RID.Tags.forItems("forge:armor/upperbody");

        public static final TagKey<Item> FEET = RID.Tags.forItems("forge:clothing/feet");

        public static final TagKey<Item> HEAD = RID.Tags.forItems("forge:clothing/head");

        public static final TagKey<Item> TORSO = RID.Tags.forItems("forge:clothing/upperbody");

        public static final TagKey<Item> LEGS = RID.Tags.forItems("forge:clothing/lowerbody");

        public static final TagKey<Item> HANDS = RID.Tags.forItems("forge:clothing/hands");

        public static final TagKey<Item> ORGANIC_ARMOR = RID.Tags.forItems("forge:armor/organic");

        public static final TagKey<Item> GOLDEN_ARMOR = RID.Tags.forItems("forge:armor/golden");

        public static final TagKey<Item> OOOHSHINY_ARMOR = RID.Tags.forItems("forge:armor/ooohshiny");

        public static final TagKey<Item> CHAINMAIL_ARMOR = RID.Tags.forItems("forge:armor/chainmail");

        public static final TagKey<Item> MELEE_WEAPONS = RID.Tags.forItems("forge", "weapons/melee"); 

        public static final TagKey<Item> SLASHING_WEAPONS = RID.Tags.forItems("forge", "weapons/slashing");

        public static final TagKey<Item> SMASHING_WEAPONS = RID.Tags.forItems("forge", "weapons/smashing");

        public static final TagKey<Item> GOLDEN_WEAPONS = RID.Tags.forItems("forge", "weapons/golden");

        public static final TagKey<DamageType> DEFENDABLE_AGAINST_DAMAGE = RID.Tags.forDamageType(LibInfo.rstring("defendable_against"));

        public static final TagKey<DamageType> PLAYER_SOURCED_DAMAGE = RID.Tags.forDamageType(LibInfo.rstring("player_direct_source"));

        public static final TagKey<DamageType> MOB_SOURCED_DAMAGE = RID.Tags.forDamageType(LibInfo.rstring("nonplayer_mob_direct_source"));

        public static final TagKey<DamageType> MAGICK_RELATED_DAMAGE = RID.Tags.forDamageType(LibInfo.rstring("magic_related"));

        public static final TagKey<DamageType> WITHER_RELATED_DAMAGE = RID.Tags.forDamageType(LibInfo.rstring("wither_related"));

        protected Tags() {
        }
    }

    //Besides the standard slot names, additional aliases/names are accepted
    //and mapped to the nearest EquipmentSlot enumeration value.
    //

    static final HashMap<String, EquipmentSlot> _N2A = Util.m_137469_(new HashMap<>(), (m)-> {
        // Maps each armour slot's m_20751_ name to the slot; this strict map is what
        // getEquipSlot(name, false) consults, so no alias resolves there.
        m.put(EquipmentSlot.HEAD.m_20751_(), EquipmentSlot.HEAD);
        m.put(EquipmentSlot.CHEST.m_20751_(), EquipmentSlot.CHEST);
        m.put(EquipmentSlot.LEGS.m_20751_(), EquipmentSlot.LEGS);
        m.put(EquipmentSlot.FEET.m_20751_(), EquipmentSlot.FEET);
    });

    static final HashMap<String, EquipmentSlot> _N2P = Util.m_137469_(new HashMap<>(), (m)-> {
        // Starts from every strict entry, so _N2A must be built first, which its earlier
        // declaration ensures; then adds both hands and the aliases, several of which share a
        // slot, for example "wings", "back" and "torso" all give CHEST and "ring" and "bracelet"
        // give MAINHAND.
        m.putAll(_N2A);
        m.put(EquipmentSlot.MAINHAND.m_20751_(), EquipmentSlot.MAINHAND);
        m.put(EquipmentSlot.OFFHAND.m_20751_(), EquipmentSlot.OFFHAND);
        m.put("face", EquipmentSlot.HEAD);
        m.put("helmet", EquipmentSlot.HEAD);
        m.put("boots", EquipmentSlot.FEET);
        m.put("back", EquipmentSlot.CHEST);
        m.put("wings", EquipmentSlot.CHEST);
        m.put("upper_body", EquipmentSlot.CHEST);
        m.put("torso", EquipmentSlot.CHEST);
        m.put("chestplate", EquipmentSlot.CHEST);
        m.put("skirt", EquipmentSlot.LEGS);
        m.put("lower_body", EquipmentSlot.LEGS);
        m.put("leggings", EquipmentSlot.LEGS);
        m.put("hand", EquipmentSlot.MAINHAND);
        m.put("left_hand", EquipmentSlot.OFFHAND);
        m.put("right_hand", EquipmentSlot.MAINHAND);
        m.put("necklace", EquipmentSlot.HEAD);
        m.put("bracelet", EquipmentSlot.MAINHAND);
        m.put("ring", EquipmentSlot.MAINHAND);
        m.put("belt", EquipmentSlot.LEGS);
    });

    /**
     * Version byte that setXLining writes under the key "v".
     */
    private static final byte _XLINING_VERSION = 1;

    @Nullable
    public static final EquipmentSlot getEquipSlot(@Nonnull String slotname, boolean any) {
        // With any set, names go through the alias map, which includes hands and aliases such as
        // "helmet"; otherwise only the four armour slot names resolve. Unknown names give null.
        return any? _N2P.get(slotname) : _N2A.get(slotname);
    }

    @Nullable
    public static final EquipmentSlot getEquipSlot(@Nonnull String id, ItemStack wut) {
        // Three steps, stopping at the first hit: the id as a name in the alias map, then the id
        // normalised by EquipmentCell.slotname when it holds a colon, then the slot derived from
        // the stack with tag search enabled.
        EquipmentSlot es = getEquipSlot(id, true);
        if (es == null) {
            // A colon at position 0 does not qualify, since indexOf must be greater than zero; an
            // id without a colon goes straight to the stack step.
            if (id.indexOf(':') > 0) {
                es = getEquipSlot(EquipmentCell.slotname(id), true);
            }
        }
        if (es == null) {
            es = getEquipSlot(wut, true);
        }
        return es;
    }

    public static final boolean isKnownArmorSlot(@Nonnull String slotname, boolean any) {
        // Passes the empty stack, so the item step in getEquipSlot(id, wut) finds nothing and only
        // the name and its normalised form can match.
        final EquipmentSlot es = slotname != null? getEquipSlot(slotname, ItemStack.f_41583_) : null;
        // With any set, every resolved slot counts; otherwise the slot's own m_254934_ test
        // decides. An unresolved name gives false.
        return (es == null)? false : (any)? true : es.m_254934_();
    }

    public static final boolean isKnownArmorSlot(@Nonnull String slotname) {
        return isKnownArmorSlot(slotname, false);
    }

    public static final boolean isKnownArmorSlot(@Nonnull EquipmentSlot es, boolean any) {
        // Converts the slot back to its name and runs the string check; a null slot gives false
        // instead of failing.
        return es != null && isKnownArmorSlot(es.m_20751_(), any);
    }

    @Nullable
    public static final EquipmentSlot findEquipSlot(ItemStack wut, boolean any) {
        //this is the last fallback method--a somewhat slow one--to determine
        //the correct slot. should most definitely not see this one often!!
        if (ItemStacks.isEmpty(wut) || !LibConfig.getInstance().tagsLoaded()) return null;
        // Empty stacks and the time before tags are loaded gave null above. When any is set, the
        // broader tag groups are tried first, so an item tagged as both glove and chestplate
        // resolves to MAINHAND here but to CHEST when any is false.
        if (any) {
            if (wut.m_204117_(Tags.UPPER_BODY)) return EquipmentSlot.CHEST;
            if (wut.m_204117_(Tags.GLOVES)||wut.m_204117_(Tags.HANDS)) return EquipmentSlot.MAINHAND;
            if (wut.m_204117_(Tags.SHIELDS)) return EquipmentSlot.OFFHAND;
        }
        // Armour tags and their clothing counterparts are tried in the fixed order chest, legs,
        // head, feet; an item tagged for several parts gets the first match.
        if (wut.m_204117_(Tags.CHESTPLATES)||wut.m_204117_(Tags.TORSO)) return EquipmentSlot.CHEST;
        if (wut.m_204117_(Tags.LEGGINGS)||wut.m_204117_(Tags.LEGS)) return EquipmentSlot.LEGS;
        if (wut.m_204117_(Tags.HELMETS)||wut.m_204117_(Tags.HEAD)) return EquipmentSlot.HEAD;
        if (wut.m_204117_(Tags.BOOTS)||wut.m_204117_(Tags.FEET)) return EquipmentSlot.FEET;
        return null;
    }

    @Nullable
    public static final EquipmentSlot getEquipSlotForItem__(ItemStack wut) {
        // The stack's own equipment slot comes first; only when that is null is the Equipable view
        // tried, and with neither the result is null.
        EquipmentSlot eqslot = wut.getEquipmentSlot();
        if (eqslot != null) return eqslot;
        Equipable equipable = Equipable.m_269088_(wut);
        return (equipable != null)? equipable.m_40402_() : null;
    }

    @Nullable
    public static final EquipmentSlot getEquipSlot(@Nullable ItemStack wut, boolean any) {
        // Empty stacks give null. The slot comes from getEquipSlotForItem__, then from an
        // ArmorItem's own slot, and only when any is set from the tag search in findEquipSlot, the
        // slowest step.
        final Item item = ItemStacks.isEmpty(wut)? null : wut.m_41720_();
        EquipmentSlot eqslot = null;
        if (item != null) {
            eqslot = getEquipSlotForItem__(wut);
            if (eqslot == null) {
                if (item instanceof ArmorItem) {
                    eqslot = ((ArmorItem)item).m_40402_();
                }
            }
            if (eqslot == null && any) {
                eqslot = findEquipSlot(wut, any);
            }
        }
        return eqslot;
    }

    @Nullable
    public static final TagKey<Item> getEquipmentCategory(EquipmentSlot es) {
        if (es == null) return null;
        // Maps a slot to its armour item tag; slots outside the five cases, MAINHAND among them,
        // fall to the default and get GLOVES.
        switch (es) {
        case HEAD: return Tags.HELMETS;
        case CHEST: return Tags.CHESTPLATES;
        case LEGS: return Tags.LEGGINGS;
        case FEET: return Tags.BOOTS;
        case OFFHAND: return Tags.SHIELDS;
        default: return Tags.GLOVES;
        }
    }

    @Nullable
    public static final TagKey<Item> getEquipmentCategory(ItemStack wut) {
        // Uses the strict lookup with no tag search and maps a found slot through the switch
        // above; tag membership is consulted only when no slot is found.
        EquipmentSlot es = getEquipSlot(wut, false);
        if (es != null) return getEquipmentCategory(es);
        // The tag fallback waits until LibConfig reports full start-up, and empty stacks give
        // null. Shields, gloves and wings come ahead of the four armour pieces, so an item in
        // several tags gets the first listed.
        if (ItemStacks.isEmpty(wut) || LibConfig.notFullyStarted()) return null;
        //much more polysemic fallback check
        if (wut.m_204117_(Tags.SHIELDS)) return Tags.SHIELDS;
        if (wut.m_204117_(Tags.GLOVES)) return Tags.GLOVES;
        if (wut.m_204117_(Tags.NATURAL_WINGS)) return Tags.NATURAL_WINGS;
        if (wut.m_204117_(Tags.HELMETS)) return Tags.HELMETS;
        if (wut.m_204117_(Tags.CHESTPLATES)) return Tags.CHESTPLATES;
        if (wut.m_204117_(Tags.LEGGINGS)) return Tags.LEGGINGS;
        if (wut.m_204117_(Tags.BOOTS)) return Tags.BOOTS;
        return null;
    }

    @Nullable
    public static final TagKey<Item> getClothingCategory(EquipmentSlot es) {
        if (es == null) return null;
        // Both hand slots fall to the default and get HANDS; no clothing tag corresponds to
        // OFFHAND alone.
        switch (es) {
        case HEAD: return Tags.HEAD;
        case CHEST: return Tags.TORSO;
        case LEGS: return Tags.LEGS;
        case FEET: return Tags.FEET;
        default: return Tags.HANDS;
        }
    }

    public static final boolean isWearingHeadpiece(@Nonnull LivingEntity entity) {
        // Only the head slot is read, and only an ArmorItem counts, so other wearables there give
        // false.
        final ItemStack wut = entity.m_6844_(EquipmentSlot.HEAD);
        return !wut.m_41619_() && (wut.m_41720_() instanceof ArmorItem);
    }

    public static final boolean isLiningAllowed(@Nullable ItemStack stack, boolean any) {
        // The config switch matters only when the stack has no resolvable slot.
        final boolean universal = LibConfig.allowUniversalSpecialtyLinings();
        EquipmentSlot es = getEquipSlot(stack, any);
        // With no slot, a non-empty stack is allowed only if universal linings are on and any is
        // true. With a slot, any allows it outright, otherwise the slot must be of ARMOR type.
        // Example: a tool with no slot, universal on and any false gives false; any true gives
        // true.
        return (es == null)? (universal && !ItemStacks.isEmpty(stack))? any : false : (any)? true : es.m_20743_() == EquipmentSlot.Type.ARMOR;
    }

    public static final boolean isLiningAllowed(@Nullable ItemStack stack, @Nonnull EquipmentSlot wanted, boolean any) {
        boolean is = false;
        // The slot is resolved only when any is set or the wanted slot is of ARMOR type; hand
        // slots with any false give false without a lookup. A null wanted slot with any true
        // matches only a stack that has no resolvable slot.
        if (any || (wanted != null && wanted.m_20743_() == EquipmentSlot.Type.ARMOR)) {
            is = getEquipSlot(stack, any) == wanted;
        }
        return is;
    }

//all xlinings get recorded in a compound NBT element per piece of wearable armor
//
    public interface WearableLining<TIP_DATA> {

        /**
         * T marks the fixed thermal enum and X the registered XLinings; each implementation
         * reports its kind through liningType.
         */
        public static enum LiningType {

            T, X;
        }

        public LiningType liningType();

        /**
         * Items that install a lining need only write getLiningType and allowedIn(EquipmentCell,
         * ItemStack); every other method here has a default.
         */
        public interface ILiningItem extends ItemLike {

            /**
             * What type of lining are we worn as?
             */
            @Nonnull
            public WearableLining.LiningType getLiningType();

            /**
             * Given a lining item should return the installable direct lining
             * identifier. Only relevant for XLinings.
             */
            @Nonnull
            public default XLining getLiningId(ItemStack stack) {
                return XLining.NONE;
            }

            /**
             * Which specific slot should we be placed in or {@code EMPTY} for
             * any. As with other support methods in this API Interface this
             * method is only relevant to and probably only implemented by x
             * linings.
             */
            @Nonnull
            public default EquipmentCell preferredCell(ItemStack stack) {
                return EquipmentCell.EMPTY;
            }

            /**
             * Is this item allowed in this {@code slot}?
             */
            public boolean allowedIn(EquipmentCell slot, ItemStack stack);

            /**
             * Is this item allowed in this {@code slot}?
             */
            public default boolean allowedIn(EquipmentSlot slot, ItemStack stack) {
                // Converts the slot to its cell key and defers to the cell form; a null slot is
                // refused.
                return (slot == null)? false : allowedIn(EquipmentCell.key(slot), stack);
            }

            /**
             * Still more gates checks in addition to {@link #allowedIn} above;
             * by default this is {@code true}.
             */
            public default boolean allowedOn(ItemStack target, ItemStack stack) {
                return true;
            }

            public default boolean isReturnable(ItemStack stack, String action) {
                // When m_5456_() is an IVanishingLoot the item is not returnable; otherwise it is,
                // whatever the action.
                return !(m_5456_() instanceof IVanishingLoot);
            }

            public default boolean isAlterable(ItemStack stack, @Nullable Alteration how) {
                return false;
            }
        }

        /**
         * The default tooltip hook adds nothing; XLining forwards to its behaviour and TLining
         * writes its thermal line.
         */
        public default void addTip(final ItemStack lined, @Nullable LivingEntity on, TIP_DATA tipData, boolean full, Consumer<Component> tips) {};
    }

    /**
     * Each XLining holds one of these, supplied at construction or ISMAX_LOGIC_1 by default, and
     * isMaxed delegates to it.
     */
    @FunctionalInterface
    static interface MaxPredicate<LTYPE> {

        /**
         * Should we have reached our maximum value (and thus not add any more of this
         * lining).
         * 
         * @param type  (Lining) Type.
         * @param value Current value of lining itself (not items).
         * @param cell  Equipment cell the lining is in.
         * @return {@code true} if this lining has reached its max value or maxed out
         * in value.
         */
        public boolean test(LTYPE type, int value, EquipmentCell cell);
    }

    /**
     * Registered, enum-like lining types. Every instance registers itself by its
     * (uppercased) name when created.
     */
    public static class XLining implements Comparable<XLining>, WearableLining<TraitContext> {

        /**
         * Hands out registration order; each constructor takes the next value, and that value
         * drives equals, compareTo and orderedValues.
         */
        static final AtomicInteger _NEXT_ORDINAL = new AtomicInteger();
        /**
         * Registry keyed by the upper-cased name; being a concurrent map, lookups need no lock,
         * and putIfAbsent in the constructor refuses a second lining with the same name.
         */
        static final Map<String, XLining> _VALUES = new ConcurrentHashMap<>(113);
        static final int _MAX_ID_LEN = 300;

        public static final Collection<XLining> values() {
            return Collections.unmodifiableCollection(_VALUES.values());
        }

        public static final boolean validName(@Nullable String s) {
            // A name must be two to _MAX_ID_LEN characters long and contain no colon; for example
            // "X" and "mod:PADDING" both fail, and the constructor rejects them.
            return (s != null && s.length() > 1 && s.length() <= _MAX_ID_LEN && s.indexOf(':') < 0);
        }

        /**
         * Default cap rule: NONE is never maxed, a lining with no value range is maxed once
         * present, and a valued lining is maxed when its value reaches getValueLimit for the cell.
         * It is declared above the constants because each constructor reads it; declared below
         * them it would still be null there.
         */
        static final MaxPredicate<XLining> ISMAX_LOGIC_1 = (typ, val, cel)->(typ.isEmpty())? false : (!typ.hasValues())? true : val >= typ.getValueLimit(cel);

        /**
         * Empty marker: value count -1 makes it special, so it gets no tags, and behavior() gives
         * it the no-op behaviour. Def stores it for an empty record.
         */
        public static final XLining NONE = new XLining("_NONE_", -1, Layer.BOTH); //default/empty value
        /**
         * Wildcard marker, also special through value count -1; its cap rule reports maxed for
         * every value and cell.
         */
        public static final XLining UNIVERSAL = new XLining("_ALL_", 0, -1, Layer.BOTH, true, (typ,val,cel)->true);
        /**
         * Worked case for the three-argument constructor: value count 10 makes single false, so
         * the lining is divisible, starts at 0 and under the default rule is maxed once its value
         * reaches 10.
         */
        public static final XLining CLING_WRAP = new XLining("CLING_WRAP", 10, Layer.BOTH);
        /**
         * Holds three values but is single, so it is not divisible: adjust leaves it unchanged and
         * a partial strip removes it whole.
         */
        public static final XLining TEMPERATURE_REGULATOR = new XLining("TEMPERATURE_REGULATOR", 0, 3, Layer.BOTH, true);
        /**
         * Value count 0 makes it single and valueless: contribution counts it as 1 and the default
         * rule treats it as maxed once present.
         */
        public static final XLining ANTIBURN_SHIELD = new XLining("ANTIBURN_SHIELD", 0, Layer.INNER);
        public static final XLining ANTIFREEZE_SHIELD = new XLining("ANTIFREEZE_SHIELD", 0, Layer.INNER);
        public static final XLining DRYSUIT = new XLining("DRYSUIT", 3, Layer.BOTH);
        public static final XLining SHOCK_ABSORBER = new XLining("SHOCK_ABSORBER", 3, Layer.OUTER);
        public static final XLining PADDING = new XLining("PADDING", 5, Layer.BOTH);
        public static final XLining ANTIBLAST_SHIELD = new XLining("ANTIBLAST_SHIELD", 0, Layer.OUTER);
        public static final XLining ANTI_CORROSIVE = new XLining("ANTI_CORROSIVE", 2, Layer.COVER);
        /**
         * Starts at 1 of 2 values and is single, so a bare stored name read by Def.from gets that
         * default of 1.
         */
        public static final XLining ANTI_FRICTION = new XLining("ANTI_FRICTION", 1, 2, Layer.COVER, true);
        public static final XLining BETHEBEE_LINER = new XLining("BETHEBEE_LINER", 0, Layer.BOTH);
        public static final XLining DOOLITTLE_LINER = new XLining("DOOLITTLE_LINER", 1, 2, Layer.BOTH, true);
        public static final XLining BUG_REPELLANT = new XLining("BUG_REPELLANT", 3, Layer.OUTER);
        public static final XLining CAMOUFLAGE_COVER = new XLining("CAMOUFLAGE_COVER", 1, 2, Layer.COVER, true);
        public static final XLining RADIATION_SHIELD = new XLining("RADIATION_SHIELD", 3, Layer.COVER);
        public static final XLining INSULATOR = new XLining("INSULATOR", 3, Layer.OUTER);
        public static final XLining BIOHAZARD_SHIELD = new XLining("BIOHAZARD_SHIELD", 3, Layer.BOTH);
        public static final XLining PHOTOSYNTHETIC = new XLining("PHOTOSYNTHETIC", 0, Layer.COVER);
        public static final XLining HEALING_MEMBRANE = new XLining("HEALING_MEMBRANE", 0, Layer.INNER);
        public static final XLining HEALING_COCOON = new XLining("HEALING_COCOON", 3, Layer.INNER);
        public static final XLining LUCKY_LINER = new XLining("LUCKY_LINER", 3, Layer.BOTH);
        public static final XLining HAPPYJOY_LINER = new XLining("HAPPYJOY_LINER", 2, Layer.BOTH);
        public static final XLining ENCHANTMENT_POCKET = new XLining("ENCHANTMENT_POCKET", 0, Layer.BOTH);
        public static final XLining MIDAS_SKIN = new XLining("MIDAS_SKIN", 2, Layer.COVER);
        public static final XLining MIDAS_MEMBRANE = new XLining("MIDAS_MEMBRANE", 1, 3, Layer.OUTER, true);
        public static final XLining ENERGY_DEFLECTOR = new XLining("ENERGY_DEFLECTOR", 5, Layer.COVER);
        public static final XLining ENERGY_DIVERTER = new XLining("ENERGY_DIVERTER", 5, Layer.OUTER);
        public static final XLining ENERGY_ACCUMULATOR = new XLining("ENERGY_ACCUMULATOR", 5, Layer.BOTH);

        public static enum Layer {
            
            /**
             * Each layer carries a property number (INNER 3, OUTER 2, BOTH 0, COVER 1) separate
             * from its ordinal, which runs INNER 0, OUTER 1, BOTH 2, COVER 3.
             */
            INNER(3), OUTER(2), BOTH(0), COVER(1);

            private static final String _FIELD = "xlining_layer";
            private static final Layer[] _LVALUES = values();
            private final String _lcname;
            private final int _propertyValue;

            private Layer(int p) {
                _propertyValue = p;
                _lcname = name().toLowerCase(Locale.ROOT);
            }

            @Nullable
            public static Layer valueOf(int o) {
                // Maps an ordinal, not a property number, back to its layer; for example 3 gives
                // COVER. Any other integer throws IllegalArgumentException.
                if (o == INNER.ordinal()) return INNER;
                if (o == OUTER.ordinal()) return OUTER;
                if (o == BOTH.ordinal()) return BOTH;
                if (o == COVER.ordinal()) return COVER;
                throw new IllegalArgumentException();  //coding error!!
            }

            /**
             * replace calls this on the lining's own layer with the target position. Target BOTH
             * accepts all but COVER, INNER or OUTER accept their own layer or BOTH, COVER accepts
             * only COVER, and null accepts nothing. For example BOTH.isCompatible(INNER) is true
             * while COVER.isCompatible(OUTER) is false.
             */
            public boolean isCompatible(@Nullable Layer with) {
                if (with == null) return false;
                if (with == BOTH) return this != COVER;
                if (with == INNER || with == OUTER) return (this == with || this == BOTH);
                return this == COVER;
            }

            /**
             * True for the three real positions; null and BOTH are not specific, which is how
             * merge decides whether to honour a preferred layer.
             */
            public static final boolean isSpecific(@Nullable Layer layer) {
                return (layer != null && layer != Layer.BOTH);
            }

            public final int propertyValue() {
                return _propertyValue;
            }

            @Nonnull
            public final String id() {
                return _lcname;
            }

            //COVER->OUTER->INNER->...
            //
            @Nonnull
            public static final Layer startValue() {
                return Layer.COVER;
            }

            @Nonnull
            public static final Layer rotate(@Nullable Layer current) {
                // Cycles COVER, OUTER, INNER and back; null, INNER and BOTH all lead to COVER.
                if (current == null) return startValue();
                switch (current) {
                case COVER: return Layer.OUTER;
                case OUTER: return Layer.INNER;
                default: return Layer.COVER;
                }
            }

 
            //item stack data helpers

            @Nullable
            public static final Layer read(ItemStack holder, @Nullable Layer initialValue) {
                // Reads the layer name from the stack's instruction data under _FIELD; a missing
                // or unparsable value gives the caller's initialValue.
                final Layer layer = fromLString(Instructions.getString(holder, _FIELD, ""));
                return (layer == null)? initialValue : layer;
            }

            public static final void write(ItemStack holder, @Nullable Layer value) {
                // BOTH is stored as absence, so reading it back gives the caller's initialValue
                // rather than BOTH; after the key is dropped the stack data is normalised.
                if (value == Layer.BOTH) value = null;
                Instructions.setString(holder, _FIELD, (value == null)? null : value.name());
                if (value == null) Instructions.normalizeData(holder);
            }

            @Nullable
            public static final Layer fromLString(@Nullable String s) {
                return SharedGlue.fromEString(s, _LVALUES);
            }
        }

        /**
         * Create and register a new lining.
         * @param name Primary id for this lining.
         * @param ini_value Initial value of this lining if/when installed.
         * @param value_count Number of different values this lining can hold.
         * @param layer Which layer(s) does this lining operate on.
         * @param single If {@code true} the lining is never divisible.
         * @param maxlogic Logic that controls when this lining has become maxed.
         */
        public XLining(String name, int ini_value, int value_count, Layer layer, boolean single, @Nullable MaxPredicate maxlogic) {
            // Names are checked before anything is assigned. The ordinal is taken before the
            // duplicate check, so a rejected duplicate still advances the counter.
            Validate.isTrue(validName(name), "Invalid XLining name '%s' given", name);
            final String ucname = name.toUpperCase(Locale.ROOT);
            // A negative value count marks a special lining such as NONE or UNIVERSAL, which gets
            // no tag keys.
            final boolean special = value_count < 0;
            this._name = ucname;
            this._ordinal = _NEXT_ORDINAL.getAndIncrement();
            this._lcname = name.toLowerCase(Locale.ROOT);
            this._ini_value = ini_value;
            this._val_count = value_count;
            this._layer = layer;
            // Divisible only when not single and holding more than one value; with value_count 1 a
            // lining is never divisible.
            this._multi = (!single && value_count > 1);
            this._maxed = (maxlogic != null)? maxlogic : ISMAX_LOGIC_1;
            // Each non-special lining gets three tags from its lower-case id: an enchantment tag
            // and a damage-type tag under "linings/<id>", and an item deny tag under
            // "denied_<id>".
            this._asif = (special ? null : RID._nk(RID.fstring("linings/" + this._lcname)));
            this._deny = (special ? null : RID._ik(RID.fstring("denied_" + this._lcname)));
            this._sees = (special ? null : RID._dmk(RID.fstring("linings/" + this._lcname)));
            // Registration is the last step, after every field is set; a second lining with the
            // same upper-cased name throws IllegalStateException.
            Validate.validState(_VALUES.putIfAbsent(ucname, this) == null, "XLining '%s' is already registered!", ucname);
        }

        public XLining(String name, int ini_value, int value_count, Layer layer, boolean single) {
            this(name, ini_value, value_count, layer, single, null);
        }

        /**
         * Convenience constructor; initial value is 0 and the lining is single
         * (not divisible) if it holds no values.
         * 
         * @param name "family" name of (all variants of) lining
         * @param value_count Number of different values this lining can hold.
         * @param layer Which layer of lining is this.
         */
        public XLining(String name, int value_count, Layer layer) {
            // Example: value_count 0 gives single true and no values; value_count 5 gives single
            // false, a divisible lining ranging 0 to 5.
            this(name, 0, value_count, layer, (value_count <= 0));
        }

        public final String name() {
            return _name;
        }

        public final String id() {
            return _lcname;
        }

        public final int ordinal() {
            return _ordinal;
        }

        @Override
        public final LiningType liningType() {
            return LiningType.X;
        }

        public final Layer layer() {
            return _layer;
        }

        protected final int valueCount() {
            return _val_count;
        }
 
        public static final String NBT_TAGNAME = LibInfo.rstring("ArmorXLining");

        private final String _name;
        private final String _lcname;
        private final int _ordinal;
        private final int _ini_value;
        private final int _val_count;
        private final boolean _multi;
        @Nonnull private final Layer _layer;
        @Nullable private final TagKey<Item> _deny;
        @Nullable private final TagKey<Enchantment> _asif;
        @Nullable private final TagKey<DamageType> _sees;
        private final MaxPredicate _maxed;

        public final boolean isCover() {
            return _layer == Layer.COVER;
        }
        public final boolean isOuter() {
            return _layer == Layer.OUTER || _layer == Layer.BOTH;
        }
        public final boolean isInner() {
            return _layer == Layer.INNER || _layer == Layer.BOTH;
        }
        public final boolean isEmpty() {
            return this == NONE;
        }
        public final boolean isAll() {
            return this == UNIVERSAL;
        }
        public final boolean isMarker() {
            return this == NONE || this == UNIVERSAL;
        }
        @Nonnull
        public final TagKey<Item> denylist() {
            return (_deny != null)? _deny : RID.Tags.NO_ITEMS;
        }
        public final boolean deny(Item item) {
            // A lining with a deny tag refuses items in that tag; a marker, which has no tag, and
            // a null item are treated as denied.
            return (_deny != null && item != null)? RID.isIn(item, _deny) : true;
        }
        @Nonnull
        public final TagKey<Enchantment> asif() {
            return (_asif != null)? _asif : RID.Tags.NO_ENCHANTMENTS;
        }
        public final boolean recognizes(DamageSource ds) {
            // A null source or a marker gives false; otherwise membership in the lining's
            // damage-type tag decides.
            return (ds != null && _sees != null)? ds.m_269533_(_sees) : false;
        }
        public boolean hasValues() {
            return _val_count > 0;
        }
        public int defaultValue() {
            return _ini_value;
        }
        /**
         * The base limit ignores the cell and equals the value count; the method is overridable,
         * and the default cap rule and isMaxed go through it.
         */
        public int getValueLimit(EquipmentCell cell) {
            return _val_count;
        }
        public int getValueLimit() {
            return getValueLimit(EquipmentCell.EMPTY);
        }
        public boolean isDivisible() {
            return _multi;
        }
        public boolean isMaxed(int value, EquipmentCell cell) {
            // Delegates to the cap rule chosen at construction; the cell-less form passes
            // EquipmentCell.EMPTY.
            return _maxed.test(this, value, cell);
        }
        public final boolean isMaxed(int value) {
            return isMaxed(value, EquipmentCell.EMPTY);
        }

        public static final boolean isDefined(XLining value) {
            // Defined means neither null nor NONE; UNIVERSAL counts as defined, which is why
            // notMarker adds its own marker check.
            return (value != null && value != NONE);
        }
        public static final XLining notUndefined(XLining value) {
            return notUndefined(value, "lining");
        }
        public static final XLining notUndefined(XLining value, String errormsg) {
            Validate.isTrue(isDefined(value), errormsg);
            return value;
        }
        public static final XLining notMarker(XLining value) {
            return notMarker(value, "lining");
        }
        public static final XLining notMarker(XLining value, String errormsg) {
            // Validate throws IllegalArgumentException with the given message for null, NONE or
            // UNIVERSAL; any other lining is returned unchanged.
            Validate.isTrue(isDefined(value) && !value.isMarker(), errormsg);
            return value;
        }
        @Nonnull
        public static final XLining findOrNone(@Nonnull String id) {
            // Case-insensitive through upper-casing; null, empty and unknown ids give NONE, not
            // null.
            XLining match = NONE;
            if (id != null && !id.isEmpty()) {
                id = id.toUpperCase(Locale.ROOT);
                match = _VALUES.getOrDefault(id, NONE);
            }
            return match;
        }


        //identification

        @Override
        public boolean equals(Object o) {
            // Equal when ordinals match; each registration draws a new ordinal and names cannot
            // repeat, so this is equality by registration.
            return (o == null)? false : (o instanceof XLining)? ((XLining)o).ordinal() == this.ordinal() : false;
        }
        @Override
        public int hashCode() {
            // Ordinal plus name hash, consistent with equals because an ordinal belongs to one
            // registered name.
            return _ordinal+_name.hashCode();
        }
        @Override
        public int compareTo(XLining o) {
            if (o == null) return 1;
            if (o == this) return 0;
            // Orders by registration; a null compares as smaller.
            return ((_ordinal > o._ordinal)? 1 : (_ordinal < o._ordinal)? -1 : 0);
        }
        @Override
        public String toString() {
            return _name;
        }
        public final String toDebugString() {
            // For example PADDING prints as PADDING:BOTH:5:M and TEMPERATURE_REGULATOR as
            // TEMPERATURE_REGULATOR:BOTH:3:S.
            return _name+":"+_layer+":"+_val_count+":"+((_multi)? "M" : "S");
        }

        @Override
        public void addTip(final ItemStack lined, @Nullable LivingEntity on, TraitContext c, boolean full, Consumer<Component> tips) {
            // Tooltip lines come from the installed behaviour alone, so a lining without one adds
            // nothing.
            this.behavior().addTip(lined, on, c, full, tips);
        }

        //T O O L I N G

        /**
         * All XLinings sorted by their registration order.
         */
        public static final List<XLining> orderedValues() {
            // A new list each call, sorted by compareTo, so callers may reorder or edit it without
            // touching the registry.
            List<XLining> list = new ArrayList<>(_VALUES.values());
            Collections.sort(list);
            return list;
        }

        //E F F E C T I V E   X L I N I N G   D E F I N I T I O N

        public static final class Def {

            /**
             * Keys inside a Def's optional data compound; each accessor below reads one of them
             * and returns its own default when it is missing.
             */
            public static final String NBT_LEVEL_DATA = "level";
            public static final String NBT_MATERIAL_WEIGHT_DATA = "weight";
            public static final String NBT_QUALITY_GRADE = "qgrade";
            public static final String NBT_STRIPPABLE_FLAG = "strip";
            public static final String NBT_USES_DATA = "uses";
            public static final String NBT_COOLDOWN_TICKS = "coolTicks";
            public static final String NBT_SUSPENDED_FLAG = "disabled";
            public static final String NBT_SUSPENDED_LEVEL = "suspension";
            public static final String NBT_QUIET_FLAG = "quiet";
            public static final String NBT_QUIET_LEVEL = "quietLevel";
            public static final String NBT_SHARE_TYPE = "share";
            public static final String NBT_AOE_FLAG = "aoe";
            public static final String NBT_AOE_LEVEL = "aoeLevel";

            @Nonnull public final XLining type;
            public final int value;
            @Nullable private final CompoundTag data;

            public Def(@Nonnull XLining id, int val, @Nullable CompoundTag d) {
                // A null lining becomes NONE, and an empty data compound is dropped so complex()
                // and Def.to treat it as absent.
                this.type = (id == null)? NONE : id;
                this.value = val;
                this.data = (d == null || d.m_128456_())? null : d;
            }

            public Def(@Nonnull XLining id) {
                // Takes the lining's default value, or 0 for a null lining, with no data.
                this(id, ((id == null)? 0 : id.defaultValue()));
            }

            public Def(@Nonnull XLining id, int val) {
                this(id, val, null);
            }
 
            public static final Def copy(@Nonnull Def original) {
                // The copy receives data() of the original rather than the private field.
                return new Def(original.type(), original.value(), original.data());
            }

            public final XLining type() {
                return type;
            }

            public final int value() {
                return value;
            }

            public final Behavior behavior() {
                return type.behavior();
            }

            public final boolean isEmpty() {
                return (type == NONE);
            }
            
            public final boolean isPlaceholder() {
                return (type == NONE || type == UNIVERSAL);
            }

            public final boolean complex() {
                return (data != null && !data.m_128456_());
            }

            public final boolean hasData(String dataKey, int ofType) {
                return complex() && data.m_128425_(dataKey, ofType);
            }

            @Nullable
            public CompoundTag data() {
                // Returns m_6426_() of the stored compound, or null when none is held; to change a
                // Def's data, build a new Def with adjust(CompoundTag).
                return (data == null)? null : data.m_6426_();
            }

            @Nonnull
            public CompoundTag dataOrCreate() {
                // Never null: the result of data(), or a new empty compound when none is held.
                final CompoundTag d = data();
                return (d != null)? d : new CompoundTag();
            }

            public final int contribution() {
                // What this record adds to a total: placeholders add 0, valued linings their value
                // and valueless linings 1. Example: PADDING at 3 adds 3, ANTIBURN_SHIELD adds 1.
                return (isPlaceholder())? 0 : (type.hasValues())? this.value : 1;
            }

            public final boolean maxedOut(EquipmentCell cell) {
                // An empty record is never maxed; otherwise the lining's cap rule decides for the
                // given cell.
                return (isEmpty())? false : type.isMaxed(value, cell);
            }
            public final boolean maxedOut() {
                return maxedOut(EquipmentCell.EMPTY);
            }
            public final boolean maxedOut(EquipmentSlot slot) {
                return maxedOut(EquipmentCell.key(slot));
            }

            public final boolean lessThan(int threshold) {
                // Both threshold tests answer false for placeholders and valueless linings; for
                // PADDING at 3, lessThan(4) and atLeast(3) are both true.
                return (isPlaceholder() || !type.hasValues())? false : (this.value < threshold);
            }

            public final boolean atLeast(int threshold) {
                return (isPlaceholder() || !type.hasValues())? false : (this.value >= threshold);
            }

            @Nonnull
            public final WeightCategory weight() {
                WeightCategory w = null;
                // The weight name is read only when its key holds the type hasData checks for; a
                // missing or unparsable value ends as WeightCategory.sameOrUnknown(null).
                if (hasData(NBT_MATERIAL_WEIGHT_DATA, 8)) {
                    w = WeightCategory.fromLString(data.m_128461_(NBT_MATERIAL_WEIGHT_DATA));
                }
                return WeightCategory.sameOrUnknown(w);
            }

            @Nullable
            public final <T> T resource(String id, Function<ResourceLocation,T> map) {
                T out = null;
                ResourceLocation r = null;
                // The stored string goes through ResourceLocation.m_135820_ and whatever that
                // yields is passed to the mapper; without the entry the mapper is not called and
                // null comes back.
                if (hasData(id, 8)) {
                    r = ResourceLocation.m_135820_(data.m_128461_(id));
                    out = map.apply(r);
                }
                return out;
            }

            public final int intValue(String id, int valueIfAbsent) {
                int out = valueIfAbsent;
                if (hasData(id, 99)) out = data.m_128451_(id);
                return out;
            }

            public final int usesLeft() {
                // -1 means the key is absent; a stored negative count is reported as 0, so -1
                // arises only from absence.
                int n = -1;
                if (hasData(NBT_USES_DATA, 99)) {
                    n = data.m_128451_(NBT_USES_DATA);
                    if (n < 0) n = 0;
                }
                return n;
            }

            public final long cooldown() {
                // Returns -987654321 when no cooldown is stored, letting callers tell absence from
                // a stored tick count.
                long n = -987654321L;
                if (hasData(NBT_COOLDOWN_TICKS, 99)) n = data.m_128454_(NBT_COOLDOWN_TICKS);
                return n;
            }

            public final int suspensionLevel() {
                // The flag key wins when both keys exist; with neither the result is -12345, which
                // isSuspended treats as not suspended.
                int lvl = -12345;
                if (hasData(NBT_SUSPENDED_FLAG, 1)) {
                    lvl = data.m_128445_(NBT_SUSPENDED_FLAG);
                } else if (hasData(NBT_SUSPENDED_LEVEL, 99)) {
                    lvl = data.m_128451_(NBT_SUSPENDED_LEVEL);
                }
                return lvl;
            }

            public final boolean isSuspended() {
                return suspensionLevel() > 0;
            }
 
            @Nullable
            public final QualityGrade qgrade() {
                QualityGrade grade = null;
                if (hasData(NBT_QUALITY_GRADE, 8)) {
                    // The key check only gates the read; QualityGrade.getOrNull receives the whole
                    // data compound.
                    grade = QualityGrade.getOrNull(data);
                }
                return grade;
            }

            public final boolean is(@Nonnull QualityGrade want) {
                QualityGrade have = qgrade();
                // A Def without a grade passes null as its grade to QualityGrade.isEqualOrBetter.
                return QualityGrade.isEqualOrBetter(have, want);
            }

            @Nullable
            public final Association association(Association.NBTKey key) {
                return Instructions.getAssociation(data, key);
            }

            public final boolean isOwner(ServerLevel zone, LivingEntity wearer, boolean emptyIsTrue) {
                // An unowned Def returns emptyIsTrue. Otherwise the stored owner text is parsed as
                // a UUID and compared by identity with the entity the level finds for it.
                String uuidstring = Instructions.getAssociationFast(data, Association.NBTKey.OWNER);
                if (uuidstring == null) return emptyIsTrue;
                try {
                    UUID uuid = UUID.fromString(uuidstring);
                    // Players are looked up with m_46003_ and other wearers with m_8791_,
                    // following how SharedGlue.isaPlayer classifies the wearer.
                    return (SharedGlue.isaPlayer(wearer))? (wearer == zone.m_46003_(uuid)) : (wearer == zone.m_8791_(uuid));
                }
                catch (Exception badUUid) {
                    // A malformed UUID string, or any other exception in the lookup, counts as not
                    // the owner.
                    return false;
                }
            }

            public final boolean isOwnerOrUnowned(ServerLevel zone, LivingEntity wearer) {
                return isOwner(zone, wearer, true);  //not owned by anyone counts as owned by wearer
            }

            public static final Relationship decode(int encoding, @Nullable Relationship valueIfUnknown) {
                // Codes 1, 2 and 3 give SELF, FAMILY and FRIENDLY; any other code gives
                // valueIfUnknown. encode writes the same numbers, so the two must change together.
                Relationship r = valueIfUnknown;
                if (encoding == 1) r = Relationship.SELF;
                else if (encoding == 2) r = Relationship.FAMILY;
                else if (encoding == 3) r = Relationship.FRIENDLY;
                return r;
            }

            public static final Relationship decode(@Nullable CompoundTag d, @Nullable Relationship valueIfUnknown) {
                Relationship r = valueIfUnknown;
                // The share code is read only when present with the type checked here; otherwise
                // valueIfUnknown is returned untouched.
                if (d != null && d.m_128425_(Def.NBT_SHARE_TYPE, 1)) {
                    int id = d.m_128445_(Def.NBT_SHARE_TYPE);
                    r = decode(id, r);
                }
                return r;
            }

            public static final CompoundTag encode(CompoundTag d, @Nullable Relationship r) {
                // Any other relationship, null included, removes the share key rather than writing
                // 0; the compound passed in is changed and returned.
                byte encoding = (byte)0;
                if (r == Relationship.SELF) encoding = (byte)1;
                else if (r == Relationship.FAMILY) encoding = (byte)2;
                else if (r==Relationship.FRIENDLY) encoding = (byte)3;
                if (encoding == 0) {
                    d.m_128473_(Def.NBT_SHARE_TYPE);
                } else {
                    d.m_128344_(Def.NBT_SHARE_TYPE, encoding);
                }
                return d;
            }

            @Nullable
            public final Relationship sharing(Relationship valueIfUnknown) {
                // A simple Def holds no data and so reports valueIfUnknown.
                return (complex())? decode(this.data, valueIfUnknown) : valueIfUnknown;
            }

            @Nonnull
            public final Relationship sharingOrUnknown() {
                return sharing(Relationship.UNKNOWN);
            }

            public final boolean boolValue(String id, boolean valueIfAbsent) {
                boolean out = valueIfAbsent;
                // Like intValue, the default applies unless the key exists with the type hasData
                // checks for.
                if (hasData(id, 1)) out = data.m_128471_(id);
                return out;
            }

            public final boolean asIf(Enchantment e) {
                boolean like = false;
                // A non-placeholder lining counts as the enchantment when that enchantment is in
                // the lining's enchantment tag; placeholders and null never do.
                if (e != null && !this.isPlaceholder()) {
                    if (RID.isIn(e, this.type.asif())) like = true;
                }
                return like;
            }

            @Override
            public String toString() {
                // For example PADDING at 3 with data prints PADDING:3*, and the empty record
                // prints _NONE_.
                return this.type+((this.isEmpty())? "" : ":"+this.value+((complex())? "*" : ""));
            }

            //PERSISTANCE

            static final Def from(@Nonnull CompoundTag nbt, String key) {
                // Reads one layer record in either stored form, a bare lining name or a nested
                // compound; anything else, unknown names included, gives EMPTY_SINGLE.
                XLining id = NONE;
                int i = 0;
                CompoundTag d = null;
                // Bare-name form: a valued lining gets 1 when divisible or its default value
                // otherwise, and a valueless one keeps 0. Example: a bare "PADDING" reads as
                // PADDING:1.
                if (nbt.m_128425_(key, 8)) {
                    id = XLining.findOrNone(nbt.m_128461_(key));
                    if (id != NONE && id.hasValues()) {
                        i = (id.isDivisible())? 1 : id.defaultValue();
                    }
                } else if (nbt.m_128425_(key, 10)) {
                    // Nested form: id, optional value and optional data; a missing value follows
                    // the same rule as the bare form.
                    nbt = nbt.m_128469_(key);
                    id = XLining.findOrNone(nbt.m_128461_("id"));
                    if (id != NONE) {
                        if (id.hasValues()) {
                            if (nbt.m_128441_("value")) {
                                i = nbt.m_128451_("value");
                            } else i = (id.isDivisible())? 1 : id.defaultValue();
                        }
                        // Data is taken only when stored as a compound; an entry of any other type
                        // is dropped.
                        if (nbt.m_128425_("data", 10)) {
                            d = nbt.m_128469_("data").m_6426_();
                        }
                    }
                }
                // Every unknown id yields the shared EMPTY_SINGLE instance.
                return (id == NONE)? EMPTY_SINGLE : new Def(id, i, d);
            }

            static final void to(@Nonnull CompoundTag nbt, String key, @Nonnull Def defn) {
                // Removing first means an empty Def erases the key rather than leaving an older
                // record behind.
                nbt.m_128473_(key); //clear any prior records
                if (!defn.isEmpty()) {
                    // The bare-name form is written only for a valueless Def without data, which
                    // the bare-name branch of from reads back as value 0; every other Def becomes
                    // a compound with id, value when the lining has values, and data when present.
                    if (!defn.type.hasValues() && defn.data == null) {
                        //save a truly simple lining
                        nbt.m_128359_(key, defn.type.name());
                    } else {
                        //create compound record
                        final CompoundTag what = new CompoundTag();
                        what.m_128359_("id", defn.type.name());
                        if (defn.type.hasValues()) {
                            what.m_128405_("value", defn.value);
                        }
                        if (defn.complex()) {
                            what.m_128365_("data", defn.data.m_6426_());
                        }
                        nbt.m_128365_(key, what);
                    }
                }
            }

            @Nonnull
            public Def adjust(int delta) { //yes, can increase AND decrease!
                // Only divisible linings change; others return this, which strip relies on to tell
                // that nothing was reduced.
                if (!type().isDivisible()) return this;
                // Clamped to 0 through getValueLimit(). Example: PADDING at 4 with delta +3 gives
                // 7, clamped to 5; when the value does not change the same object comes back.
                final int to = Mth.m_14045_(this.value + delta, 0, type().getValueLimit());
                return (to == this.value)? this : new Def(type, to, data());
            }

            @Nonnull
            public Def adjust(CompoundTag newdata) {
                // The empty record is returned as is; otherwise type and value stay and the new
                // data replaces the old, an empty compound counting as none.
                if (isEmpty()) return this;
                return new Def(type, value, newdata);
            }

            //NETWORK COMM INTERFACE

            @Nonnull
            public static Def read(FriendlyByteBuf from) {
                // Fields are read in the order write sends them: value, name, a has-data flag,
                // then the compound; changing one side alone misreads every later field.
                final int i = from.m_130242_();
                // The name is capped at _MAX_ID_LEN characters, the same cap write uses.
                final XLining id = XLining.findOrNone(from.m_130136_(_MAX_ID_LEN));
                final boolean more = from.readBoolean();
                final CompoundTag d = (more)? from.m_130260_() : null;
                // The data is consumed even for an unknown name, keeping the buffer aligned for
                // what follows, and the result is then EMPTY_SINGLE.
                return (id == NONE)? EMPTY_SINGLE : new Def(id, i, d);
            }

            public void write(FriendlyByteBuf to) {
                // The value is sent even for valueless or empty Defs, so read always has that
                // field to consume.
                to.m_130130_(value);
                to.m_130072_(type().name(), _MAX_ID_LEN);
                final boolean more = complex();
                to.writeBoolean(more);
                if (more) to.m_130079_(data);
            }
        }

        /**
         * Shared empty record, declared after NONE so its type is set; used wherever a layer holds
         * nothing.
         */
        public static final Def EMPTY_SINGLE = new Def(NONE, 0);

        /**
         * Holds the inner, outer and cover lining definitions of a single wearable.
         */
        public static final class FullDef {

            @Nonnull public final Def inner;
            @Nonnull public final Def outer;
            @Nonnull public final Def cover;

            /**
             * Package-private, so outside code obtains FullDefs through of, copy, merge, replace
             * or strip; each layer is expected to be non-null.
             */
            FullDef(Def i, Def o, Def c) {
                inner = i;
                outer = o;
                cover = c;
            }

            public static final FullDef copy(@Nonnull FullDef original) {
                return new FullDef(Def.copy(original.inner), Def.copy(original.outer), Def.copy(original.cover));
            }

            @Nonnull
            public static final FullDef of(@Nonnull Def one) {
                Validate.notNull(one);
                // An empty Def maps to the shared EMPTY_FULLDEF.
                if (one.isEmpty()) return EMPTY_FULLDEF;
                final Layer layer = one.type().layer();
                // A BOTH lining goes on the inner layer; the outer layer takes only an OUTER
                // lining and the cover only a COVER lining.
                final Def i = (layer == Layer.INNER || layer == Layer.BOTH)? one : EMPTY_SINGLE;
                final Def o = (layer == Layer.OUTER)? one : EMPTY_SINGLE;
                final Def c = (layer == Layer.COVER)? one : EMPTY_SINGLE;
                return new FullDef(i, o, c);
            }

            public final void scan(@Nonnull Consumer<Def> receiver) {
                // Visits non-empty layers from outside in: cover, outer, inner; count, stream and
                // values all follow this order.
                if (!this.cover.isEmpty()) receiver.accept(this.cover);
                if (!this.outer.isEmpty()) receiver.accept(this.outer);
                if (!this.inner.isEmpty()) receiver.accept(this.inner);
            }

            public static final boolean isEmpty(Def one, Def two) {
                return one.isEmpty() && two.isEmpty();
            }

            public final boolean isEmpty() {
                return isEmpty(this.inner, this.outer) && this.cover.isEmpty();
            }

            public final int count() {
                final Count count = Count.zero();
                // Counts through scan, so the result is 0 to 3; a FullDef with only inner and
                // cover linings gives 2.
                scan((d)->count.increment());
                return count.value();
            }

            public final boolean hasStrict(@Nullable XLining lining) {
                // A layer matches only where the lining's own layer allows it: a BOTH lining
                // counts on inner or outer, while a COVER lining counts only on the cover. A null
                // or NONE argument asks whether the whole FullDef is empty.
                if (lining == null || lining == NONE) return isEmpty();
                if (lining.isCover()) return this.cover.type == lining;
                return (this.inner.type == lining && lining.isInner())
                        || (this.outer.type == lining && lining.isOuter());
            }

            public final boolean has(@Nullable XLining lining) {
                // Looser than hasStrict: any layer holding the lining counts.
                if (lining == null || lining == NONE) return isEmpty();
                return (this.inner.type == lining || this.outer.type == lining || this.cover.type == lining);
            }

            @Nonnull
            public final Def getStrict(@Nonnull XLining lining) {
                // Cover linings are sought only on the cover; others must sit on a layer their own
                // layer permits, else EMPTY_SINGLE is returned.
                if (lining.isCover()) return (this.cover.type == lining)? this.cover : EMPTY_SINGLE;
                if (this.inner.type == lining && lining.isInner()) return this.inner;
                if (this.outer.type == lining && lining.isOuter()) return this.outer;
                return EMPTY_SINGLE;
            }

            @Nonnull
            public final Def get(@Nonnull XLining lining) {
                // Searches cover, inner, outer and returns the first holder or EMPTY_SINGLE; this
                // order differs from scan's.
                if (this.cover.type == lining) return this.cover;
                if (this.inner.type == lining) return this.inner;
                if (this.outer.type == lining) return this.outer;
                return EMPTY_SINGLE;
            }

            @Nonnull
            public final Def get(@Nonnull Layer layer) {
                switch (layer) {
                case COVER: return this.cover;
                case OUTER: return this.outer;
                case INNER: return this.inner;
                }
                // BOTH names no single layer and so gives the empty record.
                return EMPTY_SINGLE;  //not applicable by Layer.BOTH
            }

            @Nullable
            public final Layer layer(Def value) {
                 // Compares by identity, so only a Def taken from this FullDef is found; an
                 // equal-looking copy gives null.
                 if (value == this.cover) return Layer.COVER;
                 if (value == this.outer) return Layer.OUTER;
                 if (value == this.inner) return Layer.INNER;
                 return null; //found on *NO* layer
            }

            //B U I L D I N G   A M E N D M E N T

            @Nonnull
            public FullDef merge(@Nonnull Def chg, @Nullable Layer preferred) {
                // Empty changes are ignored. A lining already present absorbs the change on its
                // layer; otherwise a specific preferred layer forces replace, and failing that the
                // change takes the first free layer it fits.
                if (chg.isEmpty()) return this;
                // Merging calls chg.adjust with the existing value, which adds the two for
                // divisible linings. Example: inner PADDING at 2 merged with PADDING at 1 becomes
                // PADDING at 3, capped at 5; a non-divisible change replaces the old record as is.
                if (this.cover.type == chg.type) return new FullDef(this.inner, this.outer, chg.adjust(this.cover.value));    //merge with same
                if (this.inner.type == chg.type) return new FullDef(chg.adjust(this.inner.value), this.outer, this.cover);   //merge with same
                if (this.outer.type == chg.type) return new FullDef(this.inner, chg.adjust(this.outer.value), this.cover);   //merge with same
                // A preferred layer wins over free layers, and replace(chg, where) refuses it when
                // the lining's layer is not compatible with that position.
                if (Layer.isSpecific(preferred)) return replace(chg, preferred);    //replace anything on same layer
                // Free layers are tried cover, inner, outer, so a BOTH lining lands on inner when
                // free and on outer only when inner is taken.
                if (this.cover.isEmpty() && chg.type.isCover()) return new FullDef(this.inner, this.outer, chg);            //add new on empty layer
                if (this.inner.isEmpty() && chg.type.isInner()) return new FullDef(chg, this.outer, this.cover);            //add new on empty layer
                if (this.outer.isEmpty() && chg.type.isOuter()) return new FullDef(this.inner, chg, this.cover);            //add new on empty layer
                // With no matching and no free compatible layer the same FullDef comes back, so
                // callers can detect the refusal by identity.
                return this;  //if here no can do, Big Guy!
            }

            @Nonnull
            public FullDef merge(@Nonnull Def chg) {
                return merge(chg, null);
            }

            @Nonnull
            public FullDef replace(@Nonnull Def chg) {
                // Same search order as merge, but a lining already present has its record replaced
                // rather than having values added.
                if (chg.isEmpty()) return this;
                if (this.cover.type == chg.type) return new FullDef(this.inner, this.outer, chg);      //replace with same
                if (this.inner.type == chg.type) return new FullDef(chg, this.outer, this.cover);      //replace with same
                if (this.outer.type == chg.type) return new FullDef(this.inner, chg, this.cover);      //replace with same
                if (this.cover.isEmpty() && chg.type.isCover()) return new FullDef(this.inner, this.outer, chg);    //add new on empty layer
                if (this.inner.isEmpty() && chg.type.isInner()) return new FullDef(chg, this.outer, this.cover);    //add new on empty layer
                if (this.outer.isEmpty() && chg.type.isOuter()) return new FullDef(this.inner, chg, this.cover);    //add new on empty layer
                return this;  //if here no can do, Big Guy!
            }

            @Nonnull
            public FullDef replace(@Nonnull Def chg, Layer where) {
                // Empty changes, BOTH and incompatible targets return this; otherwise whatever
                // sits on the target layer is overwritten, even a different lining.
                if (chg.isEmpty() || where == Layer.BOTH || !chg.type().layer().isCompatible(where)) return this;
                switch (where) {
                case COVER: return new FullDef(this.inner, this.outer, chg);
                case OUTER: return new FullDef(this.inner, chg, this.cover);
                case INNER: return new FullDef(chg, this.outer, this.cover);
                }
                return this;
            }

            @Nonnull
            public FullDef strip(@Nonnull XLining lining, boolean completely) {
                // Nothing to remove from an empty FullDef. A partial strip lowers only the first
                // matching layer, searched cover, outer, inner.
                if (isEmpty()) return this;
                if (!completely) {
                    Def i = this.inner;
                    Def o = this.outer;
                    Def c = this.cover;
                    if (this.cover.type == lining) {
                        c = this.cover.adjust(-1);  //reduce if option
                        // adjust returns the same Def for non-divisible linings, so those are
                        // removed whole, while divisible ones drop by one and vanish at 0.
                        // Example: outer SHOCK_ABSORBER at 2 becomes 1, then empty.
                        if (c == this.cover || c.value == 0) c = EMPTY_SINGLE; //none left...
                    } else if (this.outer.type == lining) {
                        o = this.outer.adjust(-1);  //reduce if option
                        if (o == this.outer || o.value == 0) o = EMPTY_SINGLE; //none left...
                    } else if (this.inner.type == lining) {
                        i = this.inner.adjust(-1);  //reduce if option
                        if (i == this.inner || i.value == 0) i = EMPTY_SINGLE; //none left...
                    }
                    // When every layer ends empty, the shared EMPTY_FULLDEF is returned instead of
                    // a new object.
                    if (isEmpty(i, o) && c.isEmpty()) return EMPTY_FULLDEF;
                    return new FullDef(i, o, c);
                }
                //effective full strip...
                if (this.cover.type == lining) {
                    // A full strip clears the matching layer whatever its value and collapses to
                    // EMPTY_FULLDEF when the other two layers are empty.
                    return (isEmpty(this.inner, this.outer))? EMPTY_FULLDEF : new FullDef(this.inner, this.outer, EMPTY_SINGLE);
                } else if (this.outer.type == lining) {
                    return (isEmpty(this.inner, this.cover))? EMPTY_FULLDEF : new FullDef(this.inner, EMPTY_SINGLE, this.cover);
                } else if (this.inner.type == lining) {
                    return (isEmpty(this.outer, this.cover))? EMPTY_FULLDEF : new FullDef(EMPTY_SINGLE, this.outer, this.cover);
                } else {
                    return this;
                }
            }

            public final boolean canApply(Item to) {
                // Every installed lining must accept the item; one deny, including the marker rule
                // inside deny, refuses the whole set. Empty layers are skipped.
                if (!this.cover.isEmpty() && this.cover.type.deny(to)) return false;
                if (!this.inner.isEmpty() && this.inner.type.deny(to)) return false;
                if (!this.outer.isEmpty() && this.outer.type.deny(to)) return false;
                return true;
            }
 
            public final Stream<Def> stream() {
                // Empty FullDefs skip the builder; otherwise the stream follows scan's cover,
                // outer, inner order.
                if (isEmpty()) return Stream.empty();
                Stream.Builder<Def> b = Stream.builder();
                scan(b::accept);
                return b.build();
            }

            public final List<Def> values() {
                // A new mutable list each call, in scan order.
                final ArrayList<Def> a = new ArrayList<>(4);
                scan(a::add);
                return a;
            }

            @Override
            public String toString() {
                return "[I="+inner+",O="+outer+",C="+cover+"]";
            }
        }

        //EMPTY LINER MAGIC

        public static final FullDef EMPTY_FULLDEF = new FullDef(EMPTY_SINGLE, EMPTY_SINGLE, EMPTY_SINGLE);
        
        /**
         * Pluggable behaviour of an XLining. All methods have no-op defaults so
         * implementations only override what they need.
         */
        @ParametersAreNonnullByDefault
        public interface Behavior {

            /**
             * Each hook defaults to a no-op or a neutral answer (enabled, not handled, compatible,
             * unaltered, temperature 0, characteristic as passed), so an implementation overrides
             * only what it needs, and the composite in __addBehavior combines these answers
             * without changing them.
             */
            public default void finishInit() {}

            public default boolean isEnabled() {
                return true;
            }

            public default void onAddedTo(ItemStack lined) {}

            public default void onRemovedFrom(ItemStack lined, ItemStack out) {}

            public default void onWearerArrive(LiningContext c) {}

            public default void onWearerDepart(LiningContext c) {}

	        public default void onEquipped(LiningContext c) {}

	        public default void onUnequipped(LiningContext c) {}

            public default void onTickEarly(LiningContext c) {}

            public default void onTickLate(LiningContext c) {}

	        public default void onPreapplyEffect(LiningContext c) {}

            public default void onAttacked(LiningContext c) {}

            public default void onHurtEarly(LiningContext c) {}

            public default void onHurtLate(LiningContext c) {}

            public default void onEnvironVs(LiningContext c) {}

            public default void onCustomEvent(LiningContext c) {}

            /**
             * The consumer runs only when the context carries an event of the given class.
             */
            public default <T> void onEvent(LiningContext c, Class<T> eType, Consumer<LiningContext> run) {
                c.eventOf(eType).ifPresent((x)->run.accept(c));
            }

            /**
             * Answering true reports the stacking as handled; in a chain the later behaviour is
             * not asked once an earlier one answers true.
             */
            public default boolean onStackedOn(TraitContext c, ItemStack by) {
                return false;
            }

            public default void addTip(ItemStack lined, @Nullable LivingEntity on, TraitContext c, boolean full, Consumer<Component> tips) {}

            public default void addModifiers(TraitContext c, BiConsumer<Attribute,AttributeModifier> bag) {}

            public default void addWeightModifiers(TraitContext c, WeightTotals w) {}

            public default void addEnchantmentModifier(TraitContext c, Enchantment e, Count level) {}

            /**
             * Adds to a wearable's temperature; chained behaviours sum their results.
             */
            public default int temperatureModifier(TraitContext c) {
                return 0;
            }

            public default boolean isCompatibleWith(TraitContext lined_c, ItemStack liner, @Nullable TraitContext liner_c) {
                return true;
            }

            public default boolean isUnaltered(ItemStack lined, LiningContext.Slot slot) {
                return true;
            }

            /**
             * Returns the caller's default unless overridden; hasXLining passes false, so only an
             * overriding behaviour can report a characteristic.
             */
            public default boolean hasCharacteristic(NamedCharacteristic wut, TraitContext c, boolean dflt) {
                return dflt;
            }
        }

    // shared no-op behaviour for markers and linings without any registered behaviour
    //
        private static final Behavior _NO_BEHAVIOR = new Behavior(){};

    // registered behaviours per lining, and the one mod (if any) that controls each lining
    //
        private static final Map<XLining, Behavior> _BEHAVIORS = new HashMap<>(47);
        /**
         * At most one controlling mod per lining; this map and _BEHAVIORS are changed only under
         * the lock on _BEHAVIORS.
         */
        private static final Map<XLining, ModIntegration> _CONTROLLERS = new HashMap<>(47);

        private static final void __addBehavior(XLining lining, Behavior new_b) {
            // Chains instead of replacing: a second behaviour wraps the first in a composite, and
            // each later one wraps that composite again, so hooks run in registration order.
            _BEHAVIORS.compute(lining, (l,old_b)->{
                if (old_b == null) return new_b;  //simplest case...
                return new Behavior() {
                    final Behavior first = old_b;     //existing behaviour runs first
                    final Behavior second = new_b;
                    @Override public void finishInit() { first.finishInit(); second.finishInit(); }
                    // Enabled, unaltered and compatible need both behaviours to agree, while
                    // onStackedOn and hasCharacteristic succeed if either does.
                    @Override public boolean isEnabled() { return first.isEnabled() && second.isEnabled(); }
                    @Override public void onAddedTo(ItemStack lined) { first.onAddedTo(lined); second.onAddedTo(lined); }
                    @Override public void onRemovedFrom(ItemStack lined, ItemStack out) { first.onRemovedFrom(lined, out); second.onRemovedFrom(lined, out);}
                    @Override public void onWearerArrive(LiningContext c) {first.onWearerArrive(c); second.onWearerArrive(c);}
                    @Override public void onWearerDepart(LiningContext c) {first.onWearerDepart(c); second.onWearerDepart(c);}
                    @Override public void onEquipped(LiningContext c) {first.onEquipped(c); second.onEquipped(c);}
                    @Override public void onUnequipped(LiningContext c) {first.onUnequipped(c); second.onUnequipped(c);}
                    @Override public void onTickEarly(LiningContext c) {first.onTickEarly(c); second.onTickEarly(c);}
                    @Override public void onTickLate(LiningContext c) {first.onTickLate(c); second.onTickLate(c);}
                    @Override public void onPreapplyEffect(LiningContext c) {first.onPreapplyEffect(c); second.onPreapplyEffect(c);}
                    @Override public void onAttacked(LiningContext c) {first.onAttacked(c); second.onAttacked(c);}
                    @Override public void onHurtEarly(LiningContext c) {first.onHurtEarly(c); second.onHurtEarly(c);}
                    @Override public void onHurtLate(LiningContext c) {first.onHurtLate(c); second.onHurtLate(c);}
                    @Override public void onEnvironVs(LiningContext c) {first.onEnvironVs(c); second.onEnvironVs(c);}
                    @Override public void onCustomEvent(LiningContext c) { first.onCustomEvent(c); second.onCustomEvent(c); }
                    @Override public <T> void onEvent(LiningContext c, Class<T> t, Consumer<LiningContext> r) { first.onEvent(c,t,r); second.onEvent(c,t,r); }
                    @Override public boolean onStackedOn(TraitContext c, ItemStack by) {return (first.onStackedOn(c, by) || second.onStackedOn(c, by));}
                    @Override public boolean isUnaltered(ItemStack lined, LiningContext.Slot slot) { return (first.isUnaltered(lined, slot) && second.isUnaltered(lined, slot)); }
                    @Override public boolean isCompatibleWith(TraitContext cur, ItemStack liner, @Nullable TraitContext add) {return (first.isCompatibleWith(cur, liner, add) && second.isCompatibleWith(cur, liner, add)); }
                    @Override public boolean hasCharacteristic(NamedCharacteristic wut, TraitContext c, boolean dflt) { return (first.hasCharacteristic(wut,c,dflt) || second.hasCharacteristic(wut,c,dflt)); }
                    @Override public void addModifiers(TraitContext c, BiConsumer<Attribute,AttributeModifier> bag) { first.addModifiers(c, bag); second.addModifiers(c, bag); }
                    @Override public void addWeightModifiers(TraitContext c, WeightTotals w) { first.addWeightModifiers(c, w); second.addWeightModifiers(c, w); }
                    @Override public void addEnchantmentModifier(TraitContext c, Enchantment e, Count l) { first.addEnchantmentModifier(c,e,l); second.addEnchantmentModifier(c,e,l); }
                    // Temperature modifiers add up; +2 from the first and -1 from the second give
                    // +1.
                    @Override public int temperatureModifier(TraitContext c) { return first.temperatureModifier(c)+second.temperatureModifier(c); }
                    @Override public void addTip(ItemStack lined, @Nullable LivingEntity on, TraitContext c, boolean full, Consumer<Component> tips) { first.addTip(lined, on, c, full, tips); second.addTip(lined, on, c, full, tips); }
                };
            });
        }

        public static final void addBehavior(XLining lining, Behavior new_b) {
            // Validate throws NullPointerException for a null lining or behaviour before the lock
            // is taken.
            Validate.notNull(lining, "XLining required");
            Validate.notNull(new_b, "Behavior required");
            // The lock makes the read-and-replace in compute one step with respect to
            // addController, which takes the same lock.
            synchronized (_BEHAVIORS) {
                __addBehavior(lining, new_b);
            }
        }

        public static final boolean addController(ModIntegration from, XLining lining, Behavior ctl_b, boolean normal_ok) {
            Validate.notNull(lining, "XLining required");
            Validate.notNull(ctl_b, "Behavior required");
            // Only mods accepted by ModIntegration.isOneOfWabbits may control a lining; others
            // fail with IllegalArgumentException.
            Validate.isTrue(ModIntegration.isOneOfWabbits(from), "Only known XLinings mods allowed. Does not recognize %s", from);
            boolean installed = false;
            synchronized (_BEHAVIORS) {
                // The first mod to ask becomes the controller; later requests take the else
                // branch.
                ModIntegration owner = _CONTROLLERS.get(lining);
                if (owner == null) {
                    //add new controller
                    if (!_BEHAVIORS.containsKey(lining)) {
                        __addBehavior(lining, ctl_b);
                    } else {
                        //controller goes first, existing behaviours after it
                        Behavior dep_b = _BEHAVIORS.replace(lining, ctl_b);
                        // The controller takes the slot and the previous chain is appended after
                        // it, so its hooks run before every earlier behaviour.
                        __addBehavior(lining, dep_b);
                    }
                    _CONTROLLERS.put(lining, from);
                    installed = true;
                } else {
                    LibInfo.LOG.error("Cannot have two mods control XLining '%s'. Already controlled by %s",  lining, owner);
                    // With normal_ok false a second controller throws; otherwise it is added as an
                    // ordinary behaviour after the existing chain and the method returns false.
                    if (!normal_ok) throw new UnsupportedOperationException("Mod '"+from+"' cannot run without control of XLining '"+lining+"'");
                    __addBehavior(lining, ctl_b);
                }
            }
            return installed;
        }

        // *** E N D *** Behavior-related static methods

        /**
         * Gets the installed behaviour; markers and linings without any registered
         * behaviour get a no-op behaviour.
         */
        @Nonnull
        public final Behavior behavior() {
            // Markers never reach the registry, and unregistered linings also get the shared no-op
            // behaviour, so callers need no null check.
            return (isMarker())? _NO_BEHAVIOR : _BEHAVIORS.getOrDefault(this, _NO_BEHAVIOR);
        }
    }

    /**
     * Convenience check test.
     * @param wearable Armor or tool to test...
     * @param just_query If {@code false} don't return any data if it is broken; else
     * return what is on the stack even if it is broken.
     * @return {@code true} if (and only if) the wearable has an xlining installed
     * on it's lining-friendly itemstack data.
     */
    public static final boolean hasXLining(@Nullable ItemStack wearable, boolean just_query) {
        // Only the presence of a compound under the XLining key is tested, not whether its
        // contents parse; with just_query false a broken item reports none.
        return hasCompoundLining(wearable, XLining.NBT_TAGNAME) && (just_query || !ItemStacks.isBroken(wearable));
    }
    public static final boolean hasXLining(@Nullable ItemStack wearable) {
        return hasXLining(wearable, true);
    }

    @Nonnull
    public static final XLining.FullDef getXLining(@Nullable ItemStack stack, boolean just_query) {
        // Starts from EMPTY_FULLDEF, which is returned for a missing record, a broken item when
        // just_query is false, an unknown version or three empty layers.
        XLining.FullDef linings = XLining.EMPTY_FULLDEF;
        if ((just_query || !ItemStacks.isBroken(stack)) && hasXLining(stack)) {
            final CompoundTag dat = ItemStacks.getMap(stack, XLining.NBT_TAGNAME);
            final byte version = dat.m_128445_("v");
            // Version bytes 0 and 1 share one layout; any other version leaves the empty result.
            if (version == (byte)0 || version == (byte)1) {
                final XLining.Def inner = XLining.Def.from(dat, "inner");
                final XLining.Def outer = XLining.Def.from(dat, "outer");
                final XLining.Def cover = XLining.Def.from(dat, "cover");
                // Each layer is parsed on its own key, so an unreadable layer becomes empty
                // without affecting the others.
                if (!inner.isEmpty() || !outer.isEmpty() || !cover.isEmpty()) linings = new XLining.FullDef(inner, outer, cover);
            }
        }
        return linings;
    }
    @Nonnull
    public static final XLining.FullDef getXLining(@Nullable ItemStack stack) {
        return getXLining(stack, true);
    }

    @Nonnull
    public static final Stream<XLining.Def> getXLinings(@Nullable XLining.FullDef linings) {
        // A null FullDef gives an empty stream.
        return (linings == null)? Stream.empty() : linings.stream();
    }
    @Nonnull
    public static final Stream<XLining.Def> getXLinings(@Nullable ItemStack stack, boolean just_query) {
        return getXLinings(getXLining(stack, just_query));
    }
    @Nonnull
    public static final Stream<XLining.Def> getXLinings(@Nullable ItemStack stack) {
        return getXLinings(stack, true);
    }

    public static final boolean hasXLining(@Nullable XLining type, @Nullable ItemStack stack, boolean just_query) {
        final XLining.FullDef lining = getXLining(stack, just_query);
        // Uses the loose has check, so any layer counts; a null or NONE type asks whether the
        // stack carries no XLining.
        return lining.has(type);
    }

    //CHARACTERISTIC SUPPORT
        
    public static final boolean hasXLining(TraitContext c, NamedCharacteristic main_characteristic, NamedCharacteristic... other_characteristics) {
        // True when any installed lining's behaviour reports the main characteristic or one of the
        // others; linings without a behaviour get the no-op, which returns the false passed here.
        return c.linings().stream().anyMatch((l) -> {
            // early return short-circuit loop...
            if (l.behavior().hasCharacteristic(main_characteristic, c, false)) return true;
            for (NamedCharacteristic oth_characteristic : other_characteristics) {
                if (l.behavior().hasCharacteristic(oth_characteristic, c, false)) return true;
            }
            return false;
        });
    }

    public static final boolean hasXLining(@Nullable ItemStack stack, String main_characteristic) {
        return hasXLining(TraitContext.from(stack), NamedCharacteristic.of(main_characteristic));
    }

    private static final boolean hasCharacteristic(LivingEntity wearer, EquipmentCell cell, Predicate<EquipmentCell> want, NamedCharacteristic main_characteristic, NamedCharacteristic... other_characteristics) {
        boolean has = false;
        // The predicate filters the cell before any data is read; linings are read with just_query
        // false, so broken items do not match.
        if (want.test(cell)) {
            XLining.FullDef linings = getXLining(cell.stack(), false);
            if (linings.isEmpty()) return false;
            TraitContext c = TraitContext.from(cell.stack(), LiningContext.Slot.of(cell, linings), wearer);
            if (hasXLining(c, main_characteristic, other_characteristics)) {
                has = true;
            }
        }
        return has;
    }

    public static final boolean hasCharacteristic(LivingEntity wearer, boolean armor_only, Predicate<EquipmentCell> match, NamedCharacteristic main_characteristic, NamedCharacteristic... other_characteristics) {
        if (wearer == null || wearer.m_213877_()) return false;  //early out if nothing to look at
        final Predicate<EquipmentCell> cellmatch = (match != null)? match : (c)->true;  //if not super-specific, check ALL cells
        // Armour cells are checked chest, legs, head, feet, stopping at the first hit.
        if (hasCharacteristic(wearer, EquipmentCell.from(wearer, EquipmentSlot.CHEST), cellmatch, main_characteristic, other_characteristics)) return true;
        if (hasCharacteristic(wearer, EquipmentCell.from(wearer, EquipmentSlot.LEGS), cellmatch, main_characteristic, other_characteristics)) return true;
        if (hasCharacteristic(wearer, EquipmentCell.from(wearer, EquipmentSlot.HEAD), cellmatch, main_characteristic, other_characteristics)) return true;
        if (hasCharacteristic(wearer, EquipmentCell.from(wearer, EquipmentSlot.FEET), cellmatch, main_characteristic, other_characteristics)) return true;
        // Hand and bauble cells are searched only for players and only when armor_only is false.
        if (!armor_only && (wearer instanceof Player)) {
            if (hasCharacteristic(wearer, EquipmentCell.from(wearer, EquipmentSlot.OFFHAND), cellmatch, main_characteristic, other_characteristics)) return true;
            if (hasCharacteristic(wearer, EquipmentCell.from(wearer, EquipmentSlot.MAINHAND), cellmatch, main_characteristic, other_characteristics)) return true;
            //matches *ANY* bauble
            final Flag hit = Flag.ofFalse();
            // Each callback runs the characteristic check only while the Flag from bc.data is
            // still false, so after a match the remaining baubles are passed over; hit is tested
            // afterwards.
            BaublesHelper.iterateBaubles((bc)->{
                Flag hit_ = bc.data(Flag.class);
                if (!hit_.isTrue()) hit_.or(hasCharacteristic(wearer, bc.bauble, cellmatch, main_characteristic, other_characteristics));  //short-circuit it
                return hit_;
            }, wearer, hit);
            if (hit.isTrue()) return true;
        }
        return false;
    }

    /**
     * Convenience check test.
     * @param type Which lining to search for. Must not be {@code NONE}.
     * @param wearable Armor or tool to test (for that lining)...
     * @return {@code true} if (and only if) the wearable has the lining installed
     * on it's lining-friendly itemstack data.
     */
    public static final boolean hasXLining(@Nullable XLining type, @Nullable ItemStack wearable) {
        return hasXLining(type, wearable, true);
    }

    /**
     * True if the given lining is present AND has a "work-able" value.
     */
    public static final boolean hasXLiningWithValue(@Nullable XLining type, @Nullable ItemStack stack, boolean just_query) {
        // Null and NONE give false here, although the has checks treat NONE as a question about
        // emptiness.
        if (type == null || type == XLining.NONE) {
            return false;
        }
        XLining.Def lining = getXLining(stack, just_query).get(type);
        if (lining.isEmpty()) {
            return false;
        }
        // Uses the loose get, so any layer counts; a valued lining needs a non-zero value, a
        // valueless one counts once present. Example: PADDING at 0 gives false.
        return (lining.type.hasValues())? lining.value != 0 : true;
    }

    /**
     * Does the necessary updates to the hidden lining data to install the new lining.
     * <B>NOTE</B> that this mod doesn't enforce constraints on co-existing linings, so
     * that is on you to enforce correct behavior!
     * 
     * @param wearable Stack to adjust. If {@code null} or empty returned as is without
     * changing hidden lining data.
     * @param lining Linings to store on wearable; if {@code null} or empty the hidden
     * lining data is removed.
     * @return The wearable with the updated hidden lining data (or an empty stack).
     * You should *always* use the return value of this method.
     */
    @Nonnull
    public static final ItemStack setXLining(@Nonnull ItemStack wearable, @Nullable XLining.FullDef lining) {
        // An empty stack comes back unchanged before any data is built.
        if (ItemStacks.isEmpty(wearable)) return wearable;
        // Null or empty linings remove the record; otherwise a new compound replaces the stored
        // one, so layers empty in lining are dropped too.
        final boolean removing = (lining == null || lining.isEmpty());
        final CompoundTag dat = (removing)? null : new CompoundTag();
        if (dat != null) {
            dat.m_128344_("v", _XLINING_VERSION); //always version 1 format for this manager!
            // Def.to leaves empty layers out, and getXLining reads such layers back as
            // EMPTY_SINGLE.
            XLining.Def.to(dat, "inner", lining.inner);
            XLining.Def.to(dat, "outer", lining.outer);
            XLining.Def.to(dat, "cover", lining.cover);
        }
        return setCompoundLining(wearable, XLining.NBT_TAGNAME, dat);
    }


    //************************************************************************
    //********* T L I N I N G S
    //************************************************************************

    public static enum TLining implements WearableLining<TLining> {

        /**
         * Declared in temperature order so ordinals step with the modifiers: COOLEST is ordinal 0,
         * NONE 3, WARMEST 6.
         */
        COOLEST(-3), COOLER(-2), COOL(-1), NONE(0), WARM(1), WARMER(2), WARMEST(3);

        private static final TLining[] _VALUES = values();
        public static final String NBT_TAGNAME = LibInfo.rstring("ArmorTLining");
        /**
         * Items in this tag refuse any thermal lining in canApply.
         */
        public static final TagKey<Item> DENYLIST = RID._ik("denied_tlining");

        private final int _modifier;

        private TLining(int  modifier) {
            this._modifier = modifier;
        }

        @Override
        public final LiningType liningType() {
            return LiningType.T;
        }

        public final boolean isEmpty() {
            return (this == NONE);
        }
        public int getModifier() {
            return this._modifier;
        }

        /**
         * How far away from 'none'?
         * @return +n, -n, or 0 (meaning none)
         */
        public int getOffsetModifier() {
            // Ordinal minus NONE's ordinal: COOLER gives -2 and WARMEST +3, equal to getModifier
            // because of the declaration order.
            return this.ordinal()-NONE.ordinal();
        }

        /**
         * How many levels of offset?
         */
        public int getThickness() {
            return Math.abs(this.getOffsetModifier());
        }

        /**
         * @return {@code 0} for NONE, {@code +1} for warmer or {@code -1} for cooler
         */
        public int getDirection() {
            // Comparing ordinals gives -1, 0 or +1.
            return Integer.compare(this.ordinal(), NONE.ordinal());
        }

        public static final boolean isDefined(TLining value, boolean noneIsFalse) {
            // Null is never defined; NONE counts as defined only when noneIsFalse is false.
            return (value == null)? false : (noneIsFalse)? value != NONE : true;
        }

        public static final boolean canApply(Item to) {
            // The item must pass SharedGlue.isDefined and lie outside DENYLIST.
            return SharedGlue.isDefined(to) && !RID.isIn(to, DENYLIST);
        }

        @Nonnull
        public static final TLining findOrNone(@Nonnull String id) {
            // Case-insensitive match against the constant names; unknown ids give NONE.
            id = id.toUpperCase(Locale.US);
            for (TLining lining: _VALUES) {
                if (lining.name().equals(id)) return lining;
            }
            return NONE;
        }

        /**
         * Shifts this lining by {@code delta} levels, clamped to COOLEST..WARMEST.
         */
        @Nonnull
        public final TLining adjust(int delta) {
            // Steps by ordinal and clamps out-of-range results. Example: WARM (ordinal 4) plus 5
            // is 9, past the end, so WARMEST; COOL (2) minus 4 is -2, so COOLEST.
            final int to = ordinal()+delta;
            for (int i=0; i < _VALUES.length; i++) {
                if (to == _VALUES[i].ordinal()) {
                    return _VALUES[i];
                }
            }
            // Reached only when no ordinal matched, so the target lies below 0 or above 6.
            return (to <= COOLEST.ordinal())? COOLEST : WARMEST;
        }

        @Override
        public void addTip(final ItemStack lined, @Nullable LivingEntity on, TLining lining, boolean full, Consumer<Component> tips) {
            // Ignores the stack and entity and renders the lining given as tip data with no
            // indent; NONE adds no line.
            final Component tip = getTLiningTooltip(lining, 0);
            if (tip != null) tips.accept(tip);
        }
    }

    /**
     * Quick convenience method to check if wearable is holding a _temperature_ regulating thermal lining!
     * @param wearable Stack to check.
     * @param just_query If {@code false} don't return any data if it is broken; else
     * return what is on the stack even if it is broken.
     * @return {@code true} if (and only if) the wearable has any thermal lining installed
     * on it's lining-friendly itemstack data.
     */
    public static final boolean hasTLining(@Nullable ItemStack wearable, boolean just_query) {
        return hasSimpleLining(wearable, TLining.NBT_TAGNAME) && (just_query || !ItemStacks.isBroken(wearable));
    }
    public static final boolean hasTLining(@Nullable ItemStack wearable) {
        return hasTLining(wearable, true);
    }

    @Nonnull
    public static final TLining getTLining(ItemStack wearable, boolean just_query) {
        // Empty stacks, stacks without data and, unless just_query, broken stacks give NONE, as
        // does a missing or empty name.
        TLining found = TLining.NONE;
        if (!ItemStacks.isEmpty(wearable) && ItemStacks.hasData(wearable) && (just_query || !ItemStacks.isBroken(wearable))) {
            String id = ItemStacks.getString(wearable, TLining.NBT_TAGNAME);
            if (!id.isEmpty()) {
                found = TLining.findOrNone(id);
            }
        }
        return found;
    }
    @Nonnull
    public static final TLining getTLining(ItemStack wearable) {
        return getTLining(wearable, true);
    }

    /**
     * Does the necessary updates to the hidden lining data to install the new temperature specific thermal lining.
     * <B>NOTE</B> that this mod doesn't enforce constraints on co-existing linings, so
     * that is on you to enforce correct behavior!
     * 
     * @param lining Lining to adjust value (or drop) on wearable (if passed value
     * is {@code null} or is {@code TLining.NONE} then REMOVES)
     * @param wearable Stack to adjust.
     * @return The wearable with the updated temperature lining data (or an empty
     * stack if wearable param was empty). You should *always* use the return value
     * of this method.
     */
    @Nonnull
    public static final ItemStack setTLining(ItemStack wearable, @Nullable TLining lining) {
        // NONE becomes null so setSimpleLining removes the key instead of storing "NONE".
        if (lining == TLining.NONE) lining = null;
        return setSimpleLining(wearable, TLining.NBT_TAGNAME, lining);
    }

    //** TOOLTIP FEEDBACK LOGIC

    @Nullable
    public static final MutableComponent getTLiningTooltip(TLining lining, int indent) {
        MutableComponent tooltip = null;
        // Null and NONE give null, so callers must check before adding the line.
        if (lining != null && lining != TLining.NONE) {
            boolean cooling = lining.getModifier() < 0;
            // The sign is built from the modifier. Example: WARMER (+2) gives "+2" under the WARM
            // key in dark red; COOLEST (-3) gives "-3" under the COOL key in dark aqua.
            String modifierstring = (cooling? "-" : "+")+Math.abs(lining.getModifier());
            tooltip = Strings.ttranslatable("armory.xlining."+((cooling)? "COOL" : "WARM"), modifierstring);
            tooltip.m_130940_(cooling? ChatFormatting.DARK_AQUA : ChatFormatting.DARK_RED);
            if (indent > 0) {
                // A positive indent appends the line to a Tooltips.SP spacer; zero or negative
                // indents leave it bare.
                tooltip = Tooltips.SP(indent).m_7220_(tooltip);
            }
        }
        return tooltip;
    }

    public static final boolean hasAnyLining(ItemStack stack) {
        // Only the presence of either key is checked, whatever its stored type, unlike hasXLining
        // and hasTLining which check the type too.
        return ItemStacks.hasData(stack)
                && (stack.m_41783_().m_128441_(XLining.NBT_TAGNAME) || stack.m_41783_().m_128441_(TLining.NBT_TAGNAME));
    }

    public static final boolean hasTemperatureRegulatingLining(ItemStack armor) {
        // Either a thermal lining or a TEMPERATURE_REGULATOR on any layer; both lookups use query
        // mode, so broken items count.
        return hasTLining(armor) || getXLining(armor).has(XLining.TEMPERATURE_REGULATOR);
    }

    public static final boolean hasTemperatureAffectingLining(ItemStack armor) {
        // Wider than the regulating check: anti-freeze, anti-burn and drysuit linings also count.
        if (hasTLining(armor)) return true;
        final XLining.FullDef lining = getXLining(armor);
        return lining.has(XLining.TEMPERATURE_REGULATOR) || lining.has(XLining.ANTIFREEZE_SHIELD)
                || lining.has(XLining.ANTIBURN_SHIELD) || lining.has(XLining.DRYSUIT);
    }

//************************************************************************
//********* H E L P E R S
//************************************************************************

    private static final boolean hasSimpleLining(ItemStack stack, String NBT_TAGNAME) {
        // Simple and compound linings differ only in the tag type code required under their key.
        return !ItemStacks.isEmpty(stack) && ItemStacks.hasData(stack, NBT_TAGNAME, 8);
    }

    private static final boolean hasCompoundLining(ItemStack stack, String NBT_TAGNAME) {
        return !ItemStacks.isEmpty(stack) && ItemStacks.hasData(stack, NBT_TAGNAME, 10);
    }

    private static final void removeChecked(ItemStack wearable, String NBT_TAGNAME) {
        // Key removal is left to ItemStacks.removeData with its flag set.
        ItemStacks.removeData(wearable, NBT_TAGNAME, true);
    }
    @Nonnull
    private static final <T extends Enum<?>> ItemStack setSimpleLining(final ItemStack wearable, String NBT_TAGNAME, @Nullable T lining) {
        ItemStack out = ItemStack.f_41583_;
        if (!ItemStacks.isEmpty(wearable)) {
            // Any enum whose name is NONE removes the key, so this helper suits other lining enums
            // with that naming.
            if (lining == null || "NONE".equals(lining.name())) {
                removeChecked(wearable, NBT_TAGNAME);
            } else {
                final String id = lining.name();
                ItemStacks.getOrCreateData(wearable).m_128359_(NBT_TAGNAME, id);
            }
            // The input stack is changed in place and returned; an empty input gives
            // ItemStack.f_41583_ instead.
            out = wearable;
        }
        return out;
    }

    @Nonnull
    private static final ItemStack setCompoundLining(final ItemStack wearable, String NBT_TAGNAME, @Nullable CompoundTag lining) {
        ItemStack out = ItemStack.f_41583_;
        if (!ItemStacks.isEmpty(wearable)) {
            // Null or empty compounds remove the key, as in setSimpleLining.
            if (lining == null || lining.m_128456_()) {
                removeChecked(wearable, NBT_TAGNAME);
            } else {
                ItemStacks.getOrCreateData(wearable).m_128365_(NBT_TAGNAME, lining);
            }
            out = wearable;
        }
        return out;
    }


//************************************************************************
//********* A R M O R   M A T E R I A L S
//************************************************************************

    @Nonnull
    public static final String getArmorMaterialName(@Nullable ArmorMaterial material) {
        // The material's m_6082_ name is normalised with EquipmentCell.slotname, the routine used
        // for slot ids.
        return EquipmentCell.slotname(material.m_6082_()); //reuse convenient basic string-munge fixing~
    }


   /**
     * Non-specific test: normalizes the material name then searches it for any of
     * the given strings.
     * @param material Armor material definition.
     * @param matches one or more strings to match *any* (ala {@code OR}) of
     * against the normalized material name.
     */
    public static final boolean maybeMaterial(@Nullable ArmorMaterial material, String... matches) {
        String material_by_name = getArmorMaterialName(material);
        // Plain substring match on the normalised name; a material named "reinforced_leather"
        // matches "leather". No match strings means false.
        return Arrays.stream(matches).anyMatch(material_by_name::contains);
    }

    //**    ORGANIC MATERIAL SUPPORT

    /**
     * Is this likely an organic (leather, bone, fur, cloth, ...) armor material?
     */
    public static final boolean isLikelyOrganic(@Nullable ArmorMaterial material) {
        // The vanilla leather material counts by identity, other materials by name fragments.
        return (material == ArmorMaterials.LEATHER)
               || maybeMaterial(material, "leather", "bone", "fur", "wool", "gambeson", "cloth", "linen", "hide");
    }

    public static final boolean isLikelyOrganic(ItemStack held) {
        // The ORGANIC_ARMOR tag decides first; otherwise an ArmorItem's material is judged by
        // name.
        return held.m_204117_(Tags.ORGANIC_ARMOR) || (held.m_41720_() instanceof ArmorItem armor && isLikelyOrganic(armor.m_40401_()));
    }

    //**    GOLDEN MATERIAL SUPPORT

    /**
     * Uses a very limited name search to look for 'gold'-like armor materials.
     */
    public static final boolean isLikelyGolden(@Nullable ArmorMaterial material) {
        // Identity with the vanilla gold material, or "gold" anywhere in the normalised name.
        return material == ArmorMaterials.GOLD || getArmorMaterialName(material).contains("gold");
    }

    public static final boolean isLikelyGoldenWeapon(ItemStack held) {
        // Two specific vanilla items by identity, or anything in GOLDEN_WEAPONS.
        return held.m_150930_(Items.f_42430_) || held.m_150930_(Items.f_42433_) || held.m_204117_(Tags.GOLDEN_WEAPONS);
    }

    public static final boolean isLikelyGolden(ItemStack held) {
        // Tag first, then the weapon test, then an ArmorItem's material; items that are not
        // ArmorItem fail the last test.
        return held.m_204117_(Tags.GOLDEN_ARMOR) || isLikelyGoldenWeapon(held) || (held.m_41720_() instanceof ArmorItem armor && isLikelyGolden(armor.m_40401_()));
    }

//************************************************************************
//********* * * *  *  A T T R I B U T E S  * *  *  * * * *
//************************************************************************

    private static final DecimalFormat _VALFMT = ItemStack.f_41584_;
    /**
     * Bit OR-ed into the item's hidden-info flags by hideStandardModifierRender and tested by
     * hasReforgedAttributes.
     */
    private static final int _HIDE_ATTRS_TOOLTIP_BIT = 0x2;


    /**
     * Fixed modifier identifiers per slot and for tool or weapon attack stats, with checks that
     * also accept a separately parsed UUID with the same text.
     */
    public static final class UUIDPeek {

        private static final UUID[] _WABBITS_UUID_PER_SLOT = new UUID[] {
            UUID.fromString("31e96055-8f36-4e31-b99c-a4aeb696a71a"),
            UUID.fromString("22e00bc1-f864-42c4-8f18-79d0bc37fb48"),
            UUID.fromString("fdc6382b-ca7c-4809-9fa4-6d18be05cf23"),
            UUID.fromString("a99fb5aa-2fea-4ff7-81ec-7654f0955e98"),
        };

        private static final UUID[] ARMOR_MODIFIER_UUID_PER_SLOT = new UUID[] {
            UUID.fromString("845DB27C-C624-495F-8C9F-6020A9A58B6B"),  // FEET
            UUID.fromString("D8499B04-0E66-4726-AB29-64469D734E0D"),  // LEGS
            UUID.fromString("9F3D476D-C118-4544-8365-64846904B48E"),  // CHEST
            UUID.fromString("2AD3F246-FEE1-4E67-B886-69FD380BB150"),  // HEAD
        };

        private static final UUID byArmorSlot(EquipmentSlot eqslot) {
            // Armour-type slots index the armour table by the slot's m_20749_ value; other slots
            // index the second table the same way, and each table holds four entries.
            return (eqslot.m_20743_() == EquipmentSlot.Type.ARMOR)? ARMOR_MODIFIER_UUID_PER_SLOT[eqslot.m_20749_()] : _WABBITS_UUID_PER_SLOT[eqslot.m_20749_()];
        }

        /**
         * Knockback resistance, defence and toughness all share the one per-slot identifier from
         * byArmorSlot.
         */
        public static final UUID ARMOR_KNOCKBACK_RESISTANCE_MODIFIER_ID(EquipmentSlot eqslot) {
            return byArmorSlot(eqslot);
        }

        public static final UUID ARMOR_DEFENSE_MODIFIER_ID(EquipmentSlot eqslot) {
            return byArmorSlot(eqslot);
        }

        public static final UUID ARMOR_TOUGHNESS_MODIFIER_ID(EquipmentSlot eqslot) {
            return byArmorSlot(eqslot);
        }


        private static String __TOOLWEAPON_ATTACK_DAMAGE_MODIFIER_ID_s = "CB3F55D3-645C-4F38-A497-9C13A33DB5CF";
        private static UUID __TOOLWEAPON_ATTACK_DAMAGE_MODIFIER_ID = UUID.fromString(__TOOLWEAPON_ATTACK_DAMAGE_MODIFIER_ID_s);

        public static final UUID TOOLWEAPON_ATTACK_DAMAGE_MODIFIER_ID() {
            return __TOOLWEAPON_ATTACK_DAMAGE_MODIFIER_ID;
        }

        private static String __TOOLWEAPON_ATTACK_SPEEED_MODIFIER_ID_s = "FA233E1C-4180-4865-B01B-BCCE9785ACA3";
        private static UUID __TOOLWEAPON_ATTACK_SPEEED_MODIFIER_ID = UUID.fromString(__TOOLWEAPON_ATTACK_SPEEED_MODIFIER_ID_s);

        public static final UUID TOOLWEAPON_ATTACK_SPEEED_MODIFIER_ID() {
            return __TOOLWEAPON_ATTACK_SPEEED_MODIFIER_ID;
        }

        public static final boolean same(@Nullable UUID uuid, @Nonnull UUID constUUID) {
            // Identity first, then the text form, so two distinct UUID objects with the same text
            // match; null on either side fails.
            return uuid != null && constUUID != null && (uuid == constUUID || constUUID.toString().equals(uuid.toString()));
        }

        public static final boolean isAttackDamage(UUID uuid) {
            // The same identity-or-text test against the attack damage identifier; isAttackSpeeed
            // does likewise for attack speed.
            return uuid != null && (uuid == __TOOLWEAPON_ATTACK_DAMAGE_MODIFIER_ID || __TOOLWEAPON_ATTACK_DAMAGE_MODIFIER_ID_s.equals(uuid.toString()));
        }

        public static final boolean isAttackSpeeed(UUID uuid) {
            return uuid != null && (uuid == __TOOLWEAPON_ATTACK_SPEEED_MODIFIER_ID || __TOOLWEAPON_ATTACK_SPEEED_MODIFIER_ID_s.equals(uuid.toString()));
        }

    //*************** singleton *****************

        private UUIDPeek() {
        }
    }
 
    public static final void hideStandardModifierRender(@Nonnull ItemStack on) {
        //sets the hide-modifiers bit in the item's hidden-info flags
        if (on.m_41782_()) {
            // Stacks without tag data are left alone; existing flag bits are kept and
            // _HIDE_ATTRS_TOOLTIP_BIT is added to them.
            final int current = on.m_41783_().m_128451_(SharedGlue.ITEM_INFO_HIDDEN_TAGNAME());
            on.m_41783_().m_128405_(SharedGlue.ITEM_INFO_HIDDEN_TAGNAME(), current|_HIDE_ATTRS_TOOLTIP_BIT);
        }
    }

    public static final String getWeaponOrToolModifierName(@Nonnull ItemStack stack) {
        // DiggerItem instances get the tool name, every other item the weapon name.
        return (stack.m_41720_() instanceof DiggerItem)? SharedGlue.TOOL_MODIFIER_ATTRNAME() : SharedGlue.WEAPON_MODIFIER_ATTRNAME();
    }

    /**
     * No assumption about 'type' of tool etc.
     */
    public static final boolean hasModifiedAttributes(ItemStack stack) {
        // The custom modifiers key must hold a value of the type checked by m_128425_; any other
        // stored type counts as not modified.
        return !ItemStacks.isEmpty(stack) && stack.m_41782_()
                && stack.m_41783_().m_128425_(SharedGlue.CUSTOM_ATTRIBUTE_MODIFIERS_TAGNAME(), 9);
    }

    public static final boolean hasReforgedAttributes(ItemStack stack) {
        // All three must hold: Instructions marks the stack looted, it carries custom modifiers,
        // and the hide bit is set.
        return Instructions.isLooted(stack) && hasModifiedAttributes(stack)
                && (stack.m_41783_().m_128451_(SharedGlue.ITEM_INFO_HIDDEN_TAGNAME()) & _HIDE_ATTRS_TOOLTIP_BIT) == _HIDE_ATTRS_TOOLTIP_BIT;
    }

    public static final void removeModifiedAttributes(ItemStack stack) {
        // Drops the whole custom modifier entry; stacks without data are ignored.
        if (!ItemStacks.isEmpty(stack) && stack.m_41782_()) {
            ItemStacks.removeData(stack, SharedGlue.CUSTOM_ATTRIBUTE_MODIFIERS_TAGNAME(), true);
        }
    }

    public static final void removeModifiedAttributes(ItemStack stack, String... attributeNames) {
        // No names, or no modifier list, means nothing changes.
        if (attributeNames.length > 0 && hasModifiedAttributes(stack)) {
            ListTag list = stack.m_41783_().m_128437_(SharedGlue.CUSTOM_ATTRIBUTE_MODIFIERS_TAGNAME(), 10);
            Iterator<Tag> litr = list.iterator();
            // Deleting through the iterator allows removal while walking; an entry goes when its
            // AttributeName equals any given name.
            while (litr.hasNext()) {
                CompoundTag modNbt = (CompoundTag) litr.next();
                String am_id = modNbt.m_128461_("AttributeName");
                for (String attrid : attributeNames) {
                    if (attrid.equals(am_id)) {
                        litr.remove();
                        break;
                    }
                }
            }
            // An emptied list is removed entirely rather than kept as an empty entry.
            if (list.isEmpty()) {
                ItemStacks.removeData(stack, SharedGlue.CUSTOM_ATTRIBUTE_MODIFIERS_TAGNAME(), true);
            }
        }
    }

    /**
     * @return empty string if not set
     */
    @Nonnull
    public static final String getModifiersProfileId(@Nonnull ItemStack stack) {
        // The stack's own StatsProfile wins; Instructions data is read only when that is empty.
        String id = "";
        if (!ItemStacks.isEmpty(stack) && stack.m_41782_()) {
            id = stack.m_41783_().m_128461_("StatsProfile");
            if (id.isEmpty() && Instructions.present(stack)) {
                id = Instructions.get(stack).m_128461_("StatsProfile");
            }
        }
        return id;
    }

    @Nullable
    public static final String getBestGuessMaterialName(Object identifier, Boolean uppercase, @Nullable String defaultIfCant) {
        String name = defaultIfCant;
        // Later checks override earlier ones: the enum name first, then a non-empty normalised
        // armour-material name, else a StringRepresentable name; other objects keep defaultIfCant.
        if (identifier instanceof Enum) {
            Enum<?> enumidentifier = (Enum<?>) Enum.class.cast(identifier);
            name = enumidentifier.name();
        }
        if (identifier instanceof ArmorMaterials) {
            ArmorMaterials armor_material = (ArmorMaterials) identifier;
            final String materialname = getArmorMaterialName(armor_material);
            if (!materialname.isEmpty()) {
                name = materialname;
            }
        } else if (identifier instanceof StringRepresentable) {
            StringRepresentable seridentifier = (StringRepresentable) identifier;
            name = seridentifier.m_7912_();
        }
        // A null uppercase flag leaves case alone; the two-argument overload passes false and so
        // lower-cases.
        if (name != null && uppercase != null) {
            if (uppercase) {
                name = name.toUpperCase(Locale.ROOT);
            } else {
                name = name.toLowerCase(Locale.ROOT);
            }
        }
        return name;
    }

    @Nullable
    public static final String getBestGuessMaterialName(Object identifier, @Nullable String defaultIfCant) {
        return getBestGuessMaterialName(identifier, false, defaultIfCant);
    }

    /**
     * One-element slot array shared by the weapon helpers; it is only read.
     */
    private static final EquipmentSlot[] _MAINHAND_ONLY = new EquipmentSlot[] { EquipmentSlot.MAINHAND };

    /**
     * Convenience method that just forwards into the full version for the main hand only.
     * @param stack Item to get stats for, else ignored.
     * @param tooltip Tooltip to update, else ignored.
     */
    public static final void addWeaponModifierInformation(@Nonnull ItemStack stack, @Nullable Player player, @Nonnull List<Component> tooltip) {
        // Without a player nothing is added; the overload below passes no wearer instead.
        if (player != null) {
            addModifierInformation(stack, player, _MAINHAND_ONLY, tooltip);
        }
    }

    public static final void addWeaponModifierInformation(@Nonnull ItemStack stack, @Nonnull List<Component> tooltip) {
        // With no wearer, base values fall back to 1.0 for damage and the attribute's m_22082_
        // value for speed.
        addModifierInformation(stack, null, _MAINHAND_ONLY, tooltip);
    }

    /**
     * Two passes over the same entries: pass 0 prints only the attack damage and speed modifiers
     * UUIDPeek recognises, with base values folded in; pass 1 prints every other modifier.
     */
    public static final void addModifierInformation(ItemStack stack, EquipmentSlot slot, Multimap<Attribute, AttributeModifier> slotattrs, @Nullable LivingEntity wearer, boolean section_label, Consumer<Component> tips) {
        //first pass: base attack damage/speed lines; second pass: all other modifiers
        boolean labeled = false;
        for (int pass=0; pass < 2; pass++) {
            for (Map.Entry<Attribute, AttributeModifier> entry : slotattrs.entries()) {
                AttributeModifier modifier = entry.getValue();
                int op = modifier.m_22217_().m_22235_();
                double amount = modifier.m_22218_();
                boolean actual = false;
                // Attack entries are recognised by identifier, not attribute, and are marked
                // actual in both passes, so pass 1 skips them.
                if (UUIDPeek.isAttackDamage(modifier.m_22209_())) {
                    actual = true;
                    if (pass == 0) {
                        // Adds the wearer's base attack damage, or 1.0 without a wearer, then the
                        // EnchantmentHelper.m_44833_ bonus against MobType.f_21640_. Example:
                        // modifier 3.0, no wearer and a zero bonus give 4.0.
                        amount += (wearer != null)? wearer.m_21051_(Attributes.f_22281_).m_22115_() : 1.0;
                        amount += (!ItemStacks.isEmpty(stack))? EnchantmentHelper.m_44833_(stack, MobType.f_21640_) : 0.0;
                    }
                } else if (UUIDPeek.isAttackSpeeed(modifier.m_22209_())) {
                    actual = true;
                    if (pass == 0) {
                        // Speed gets the wearer's base value, or the attribute's m_22082_ value
                        // without a wearer.
                        amount += (wearer != null)? wearer.m_21051_(Attributes.f_22283_).m_22115_() : Attributes.f_22283_.m_22082_();
                    }
                }
                // The operation codes tested by isPercentageOp print times 100 and knockback times
                // 10. Example: a 0.15 amount under such an operation prints as 15.
                double final_amount = (isPercentageOp(op))? 100*amount : (isKnockback(entry.getKey()))? 10*amount : amount;
                // Base lines print whatever their sign, unlike pass 1, which skips zero amounts.
                if (pass == 0 && actual) {
                    tips.accept(Strings.translatable("attribute.base_modifier.equals."+op, new Object[] { _VALFMT.format(final_amount), Strings.translatable(entry.getKey().m_22087_()) }).m_130940_(ChatFormatting.DARK_GREEN));
                } else if (pass != 0 && !actual) {
                    // The slot heading prints once, before the first pass-1 line, and only with
                    // section_label set; without it the caller supplies the heading.
                    if (section_label && !labeled) {
                        tips.accept(Tooltips.NL());
                        tips.accept(Strings.translatable("item.modifiers."+slot.m_20751_()).m_130940_(ChatFormatting.GRAY));
                        labeled = true;
                    }
                    Component line = null;
                    // The raw amount picks the key and colour, so scaling never changes the
                    // choice; a zero amount prints nothing.
                    if (amount > 0.0) {
                        line = Strings.translatable("attribute.modifier.plus."+op, new Object[] { _VALFMT.format(final_amount), Strings.translatable(entry.getKey().m_22087_()) }).m_130940_(ChatFormatting.BLUE);
                    } else if (amount < 0.0) {
                        // Negative amounts print as positive under the take key.
                        final_amount *= -1.0;
                        line = Strings.translatable("attribute.modifier.take."+op, new Object[] { _VALFMT.format(final_amount), Strings.translatable(entry.getKey().m_22087_()) }).m_130940_(ChatFormatting.RED);
                    }
                    if (line != null) {
                        // Labelled sections indent each line with Tooltips.SP1.
                        if (section_label) {
                            tips.accept(Tooltips.SP1().m_7220_(line));
                        } else {
                            tips.accept(line);
                        }
                    }
                }
            }
        }
    }

    /**
     * Adds the attribute modifier lines of the given slots to a tooltip.
     * @param stack Item to get attributes for.
     * @param player Entity used for base attribute values, may be {@code null}.
     * @param slots Slots to look for to enumerate modifiers by.
     * @param tooltip Target holding tooltip gathered.
     */
    public static final void addModifierInformation(@Nonnull ItemStack stack, @Nullable Player player, @Nonnull EquipmentSlot[] slots, @Nonnull List<Component> tooltip) {
        // For each slot with modifiers, a blank line and the slot heading come from here, so the
        // inner call runs with section_label false.
        for (EquipmentSlot slot : slots) {
            Multimap<Attribute, AttributeModifier> slotattrs = stack.m_41638_(slot);
            if (!slotattrs.isEmpty()) {
                tooltip.add(Tooltips.NL());
                tooltip.add(Strings.translatable("item.modifiers."+slot.m_20751_()));
                addModifierInformation(stack, slot, slotattrs, player, false, (ln)->tooltip.add(ln));
            }
        }
    }

    private static boolean isPercentageOp(final int op) {
        // Either SharedGlue multiply code counts; every other operation prints the raw amount.
        return (op == SharedGlue.OP_MUL_BASE_ATTR || op == SharedGlue.OP_MUL_TOTAL_ATTR);
    }

    private static boolean isKnockback(Attribute a) {
        // Knockback is matched by identity with one vanilla attribute constant.
        return a == Attributes.f_22278_;
    }


//************************************************************************
//********* P R O J E C T I L E S  ---------------------------
//************************************************************************

    @Nullable
    public static final Entity getShooter(@Nonnull Projectile shot) {
        // Thin wrapper over the projectile's m_19749_; may return null.
        return shot.m_19749_();
    }

    /**
     * Reads the entity's stuck-speed multiplier (zero vector if no entity).
     */
    public static final Vec3 getStuckSpeedMultiplier(Entity e) {
        // A null entity reads as the zero vector.
        return (e != null)? e.f_19865_ : Vec3.f_82478_;
    }

    public static final void setStuckSpeedMultiplier(Entity e, Vec3 amt) {
        if (e != null) {
            // Null entities are ignored, and a null amount stores the zero vector.
            e.f_19865_ = (amt == null)? Vec3.f_82478_ : amt;
        }
    }


//************************************************************************
//********* D A M A G E   D E T A I L S
//************************************************************************

    public static final boolean isMagic(@Nonnull DamageSource ds, boolean strict) {
        // Two damage types count in both modes; in non-strict mode any type in the extra tag
        // counts too.
        return ds.m_276093_(DamageTypes.f_268515_)
            || ds.m_276093_(DamageTypes.f_268530_)
            || (!strict && ds.m_269533_(DamageTypeTags.f_268731_));
    }

    public static final boolean isMagic(@Nonnull DamageSource ds) {
        return isMagic(ds, false);
    }



    public static final boolean isDefendableAgainst(@Nonnull DamageSource ds) {
        // Two vanilla damage types, or either of this library's tags, make a source defendable.
        return ds.m_276093_(DamageTypes.f_268464_)
        || ds.m_276093_(DamageTypes.f_268566_)
        || ds.m_269533_(Tags.PLAYER_SOURCED_DAMAGE)
        || ds.m_269533_(Tags.DEFENDABLE_AGAINST_DAMAGE);
    }

    public static final boolean isDirectPlayerAttackDamage(DamageSource ds, boolean strict) {
        // The source must not be flagged by m_269014_, its m_7640_ entity must pass
        // SharedGlue.isaRealPlayer, and in strict mode the type must also be in
        // PLAYER_SOURCED_DAMAGE.
        return !ds.m_269014_() && SharedGlue.isaRealPlayer(ds.m_7640_()) && (!strict || ds.m_269533_(Tags.PLAYER_SOURCED_DAMAGE));
    }

    public static final boolean isDirectPlayerAttackDamage(DamageSource ds) {
        return isDirectPlayerAttackDamage(ds, true);
    }

    /**
     * Does not include player and their affiliated mobs.
     */
    public static final boolean isDirectMonsterAttackDamage(DamageSource ds, boolean strict) {
        // Same shape as the player test, using SharedGlue.isMonsterOrPiOoed and
        // MOB_SOURCED_DAMAGE.
        return !ds.m_269014_() && SharedGlue.isMonsterOrPiOoed(ds.m_7640_()) && (!strict || ds.m_269533_(Tags.MOB_SOURCED_DAMAGE));
    }

    public static final boolean isDirectMonsterAttackDamage(DamageSource ds) {
        return isDirectMonsterAttackDamage(ds, true);
    }

    public static final boolean isDirectEntityAttackDamage(DamageSource ds, boolean strict) {
        // Either direct test with the same strictness; the player test is tried first.
        return isDirectPlayerAttackDamage(ds, strict) || isDirectMonsterAttackDamage(ds, strict); 
    }

    /**
     * More general than the direct attack checks: looks for any hurting by
     * something that the player can actually swing back at.
     * 
     * @param hurt (Must not be {@code null}!!)
     */
    public static final boolean isRetaliateAttackDamage(DamageSource ds, @Nonnull Player hurt) {
       // Direct sources pass with non-strict checks; sources flagged by m_269014_ pass when their
       // m_7639_ entity, judged against the hurt player, satisfies SharedGlue.isMonsterOrPiOoed.
       return ((ds.m_7640_() != null && isDirectEntityAttackDamage(ds, false))
                || (ds.m_269014_() && SharedGlue.isMonsterOrPiOoed(ds.m_7639_(), hurt)));
   }

    public static final boolean isActualUnblockable(DamageSource ds) {
        // Membership in either vanilla tag makes the source unblockable.
        boolean is = ds.m_269533_(DamageTypeTags.f_268738_) || ds.m_269533_(DamageTypeTags.f_268731_);
        // isDefendableAgainst overrides both tags, so a source in DEFENDABLE_AGAINST_DAMAGE is
        // never reported unblockable.
        if (is && isDefendableAgainst(ds)) is = false;
        return is;
    }

   /**
    * Damages the item on behalf of its holder.
    */
    public static final void damageItem(ItemStack stack, int amount, @Nonnull LivingEntity holder) {
        // An empty callback is passed, so nothing extra runs when the item breaks.
        stack.m_41622_(amount, holder, (e)->{});
    }

    /**
     * Prevents damaging a player's item into breaking; for players the damage is
     * capped so at least one point of durability remains.
     * 
     * @param wearable Armor or other damageable item to really damage!
     * @param amount Non-zero amount to try to damage item by.
     * @param bearer Player or other entity actually damaging item.
     * @return {@code true} if (and only if) actual damage was applied.
     */
    public static final boolean attemptDamageItemBounded(ItemStack wearable, int amount, @Nonnull LivingEntity bearer) {
        // Reports whether damage was applied, not whether the item broke.
        boolean attempted = false;
        if (!ItemStacks.isEmpty(wearable)) {
            if (SharedGlue.isaPlayer(bearer)) {
                //hard limit on players!
                final int current_damage = wearable.m_41773_();
                // Player items are capped to leave one point: current damage 10, maximum 100 and
                // amount 95 sum to 105, so amount becomes 100 - 10 - 1 = 89. An item one point
                // from breaking gets 0 and is not damaged.
                if (current_damage+amount >= wearable.m_41776_()) {
                    amount = wearable.m_41776_()-current_damage-1;
                }
            }
            // Zero or negative amounts, including those the cap produces, apply nothing.
            if (amount > 0) {
                damageItem(wearable, amount, bearer);
                attempted = true;
            }
        }
        return attempted;
    }


//************************************************************************
//********* C O N S T R U C T I O N
//************************************************************************

    private Armory() {
    }

    public static final void initAmendmentSupport() {
    }
}

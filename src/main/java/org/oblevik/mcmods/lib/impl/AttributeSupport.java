/*
 * Registers a set of bounded numeric attributes through a deferred register and offers static
 * helpers that read them back from item stacks and living entities. Item bonuses come from the
 * modifiers returned by m_41638_(EquipmentSlot.MAINHAND). These are combined by computeAttrValue
 * from a base of one, then reduced by one and often passed with bounds to Mth.m_14008_.
 * Entity-side values are added to the item part where both exist. Tool and weapon checks and
 * break-speed gates are built from the same helpers. initSupport must attach the register to the
 * mod event bus before any RegistryObject field is resolved with get(). initFinalize then
 * registers the event handler at most once.
 */
package org.oblevik.mcmods.lib.impl;

import com.google.common.collect.Multimap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.function.BiPredicate;
import java.util.random.RandomGenerator;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

import net.minecraft.Util;
import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.RangedAttribute;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.DiggerItem;
import net.minecraft.world.item.HoeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.ToolAction;
import net.minecraftforge.common.ToolActions;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;
import net.minecraftforge.registries.tags.ITag;

import org.oblevik.mcmods.lib.ItemStacks;
import org.oblevik.mcmods.lib.LibConfig;
import org.oblevik.mcmods.lib.LibInfo;
import org.oblevik.mcmods.lib.ModIntegration;
import org.oblevik.mcmods.lib.Potions;
import org.oblevik.mcmods.lib.RID;
import org.oblevik.mcmods.lib.SharedGlue;
import org.oblevik.mcmods.lib.api.ICursed;
import org.oblevik.mcmods.lib.api.combat.Armory;
import org.oblevik.mcmods.lib.api.combat.IMeleeWeapon;
import org.oblevik.mcmods.lib.api.combat.IPiercingWeapon;

/**
 * GENERAL: <b>Vanilla+Forge attributes support</b>.
 * <p>Support for generally usable attributes.
 * Note that any of the 'entitized' variants should be accessed only if the entity has the
 * equivalent attribute.
 * </p>
 */
@ParametersAreNonnullByDefault
public class AttributeSupport {

    /**
     * Builds the descriptor key for each RangedAttribute. It uses a camelCase suffix, while the
     * registry id passed to ATTRIBUTES.register is snake_case, so the two differ in form:
     * "materialDurability" versus "material_durability".
     */
    private static final String attribKey(String k) {
        return "carrots.attribute."+k;
    }

    //-- REGISTRY --------------------------------------------------------
    
    private static final DeferredRegister<Attribute> ATTRIBUTES = DeferredRegister.create(ForgeRegistries.ATTRIBUTES, "carrots");

    //-- Forge attributes

        public static final RegistryObject<Attribute> REACH_DISTANCE_ATTRIB = ForgeMod.ENTITY_REACH;
        /**
         * Fixed UUIDs like this one let a modifier be found again by id. removeIfPresent looks
         * modifiers up and removes them purely by UUID.
         */
        public static final UUID REACH_MODIFIER = UUID.fromString("066E3865-16A8-437F-9CAE-576C7C8A9203");

    //-- UUIDs for item stats

        public static final UUID ARMOR_MODIFIER = UUID.fromString("7254f89c-0704-4386-86ff-eac15075b01e");
        /**
         * Armor, toughness and speed each get their own id, so their modifiers on one item stay
         * distinct even when they share an operation.
         */
        public static final UUID ARMOR_TOUGHNESS_MODIFIER = UUID.fromString("cdc4f9e9-43cf-4cd2-8266-d36ce6e8ab4b");
        public static final UUID ARMOR_SPEED_MODIFIER = UUID.fromString("5b0e6a43-362f-482e-b737-33eaac5dfbbc");

    //-- CONSTRUCTED --------------------------------------------------------

    //
    // ATTRIBUTE: MATERIAL_DURABILITY
    //------------------------
    // base attribute
    public static final RegistryObject<Attribute> DURABILITY_ATTRIB = ATTRIBUTES.register(
        "material_durability", ()->new RangedAttribute(attribKey("materialDurability"), 0, 0, 19999)
    );
    
    // durability modifier
    public static final UUID DURABILITY_MODIFIER = UUID.fromString("26694011-378A-4DB1-8B06-E9DA711CA288");

    //
    // ATTRIBUTE: MATERIAL_REINFORCEMENT
    //------------------------
    // base attribute
    public static final RegistryObject<Attribute> REINFORCEMENT_ATTRIB = ATTRIBUTES.register(
        "material_reinforcement", ()->new RangedAttribute(attribKey("materialReinforcement"), 0, 0, 8)
    );
    
    // reinforcement modifier
    public static final UUID REINFORCEMENT_MODIFIER = UUID.fromString("0E856DB9-A1A6-4A88-B5BE-41115A13D6F6");

    //
    // ATTRIBUTE: MATERIAL_ETHEREAL
    //------------------------
    public static final RegistryObject<Attribute> ETHEREAL_ATTRIB = ATTRIBUTES.register(
        "material_ethereal", ()->new RangedAttribute(attribKey("materialEthereal"), 0.1, 0, 1)
    );
    
    // ethereal modifier
    public static final UUID ETHEREAL_MODIFIER = UUID.fromString("BEFEEF12-B888-447F-9161-2E8F0CC28774");

    //
    // ATTRIBUTE: (ATTACK) PRECISION
    //------------------------
    public static final RegistryObject<Attribute> PRECISION_ATTRIB = ATTRIBUTES.register(
        "precision", ()->new RangedAttribute(attribKey("precision"), 0, 0, 2).m_22084_(true)
    );
    
    // precision modifier
    public static final UUID PRECISION_MODIFIER = UUID.fromString("CA92A209-CD65-4A68-BD0E-DB67C1C3F4A4");

    //
    // ATTRIBUTE: (ATTACK) HAPPENSTANCE
    //------------------------
    public static final RegistryObject<Attribute> HAPPENSTANCE_ATTRIB = ATTRIBUTES.register(
        "happenstance", ()->new RangedAttribute(attribKey("happenstance"), 0, -12, 12).m_22084_(true)
    );
    
    // happenstance modifier
    public static final UUID HAPPENSTANCE_MODIFIER = UUID.fromString("33A16B96-4E5E-4AA4-9BB3-4A79823B896C");

    //
    // ATTRIBUTE: MATERIAL_VITALITY/VITALITY
    //------------------------
    public static final RegistryObject<Attribute> VITALITY_ATTRIB = ATTRIBUTES.register(
        "material_vitality", ()->new RangedAttribute(attribKey("materialVitality"), 0, -10, 10)
    );
    /**
     * Entity-side counterpart of VITALITY_ATTRIB, with the same -10..10 range but its own registry
     * id. isVitalityRelated treats the two as one family.
     */
    public static final RegistryObject<Attribute> ENTITY_VITALITY_ATTRIB = ATTRIBUTES.register(
        "vitality", ()->new RangedAttribute(attribKey("entityVitality"), 0, -10, 10).m_22084_(true)
    );
    // vitality modifier
    public static final UUID VITALITY_MODIFIER = UUID.fromString("F3F8E9CA-92CF-4E21-8CA0-59BE1334755E");

    //
    // ATTRIBUTE: MATERIAL_CHARM/CHARM
    //------------------------
    public static final RegistryObject<Attribute> CHARM_ATTRIB = ATTRIBUTES.register(
        "material_charm", ()->new RangedAttribute(attribKey("materialCharm"), 0, 0, 10)
    );
    /**
     * Entity charm allows -10..10 while material charm starts at 0. getCharmModifier(LivingEntity,
     * ItemStack) sums the holder's value with the item's offset value.
     */
    public static final RegistryObject<Attribute> ENTITY_CHARM_ATTRIB = ATTRIBUTES.register(
        "charm", ()->new RangedAttribute(attribKey("entityCharm"), 0, -10, 10).m_22084_(true)
    );
    // charm modifier
    public static final UUID CHARM_MODIFIER = UUID.fromString("C049E051-E145-4FCD-A3B7-475494CEA60C");

    //
    // ATTRIBUTE: ISOLATION
    //------------------------
    public static final RegistryObject<Attribute> ISOLATION_ATTRIB = ATTRIBUTES.register(
        "isolation", ()->new RangedAttribute(attribKey("isolation"), 0, -10, 10).m_22084_(true)
    );
    // modifier
    public static final UUID ISOLATION_MODIFIER = UUID.fromString("5F7BEB74-206C-41F4-8D43-4797F6A3C523");

    //
    // ATTRIBUTE: CLOAKING
    //------------------------
    public static final RegistryObject<Attribute> CLOAKING_ATTRIB = ATTRIBUTES.register(
        "cloaking", ()->new RangedAttribute(attribKey("cloaking"), 0, -10, 10).m_22084_(true)
    );
    // modifier
    public static final UUID CLOAKING_MODIFIER = UUID.fromString("8af1f35a-f132-4746-a384-1f688a9ecc57");

    //
    // ATTRIBUTE: MATERIAL_BREAKSPEED/BREAKSPEED
    //------------------------
    public static final RegistryObject<Attribute> BLOCKBREAK_SPEED_ATTRIB = ATTRIBUTES.register(
        "material_break_speed", ()->new RangedAttribute(attribKey("materialBreakSpeed"), 0, -1, 100)
    );
    /**
     * Entity break speed is registered with range 0..10, while the material attribute above allows
     * -1..100. getBlockBreakModifier adds the two parts together.
     */
    public static final RegistryObject<Attribute> ENTITY_BLOCKBREAK_SPEED_ATTRIB = ATTRIBUTES.register(
        "break_speed", ()->new RangedAttribute(attribKey("entityBreakSpeed"), 0, 0, 10).m_22084_(true)
    );
    // modifier
    public static final UUID BREAKSPEED_MODIFIER = UUID.fromString("FBA6F5FC-9B3E-4C30-B1B1-1E35C8B42BA2");

    //
    // ATTRIBUTE: MATERIAL_PIERCING
    //------------------------
    public static final RegistryObject<Attribute> PIERCING_ATTRIB = ATTRIBUTES.register(
        "material_piercing", ()->new RangedAttribute(attribKey("materialPiercing"), 0, 0, 0.5)
    );

    //
    // ATTRIBUTE: MATERIAL_VOID-PIERCING
    //------------------------
    public static final RegistryObject<Attribute> VOID_PIERCING_ATTRIB = ATTRIBUTES.register(
        "material_voidpiercing", ()->new RangedAttribute(attribKey("materialVoidPiercing"), 0, 0, 0.5)
    );
    // piercing modifiers
    public static final UUID PIERCING_MODIFIER = UUID.fromString("BE2F9B18-9748-45B1-B934-C5160B394659");
    /**
     * The normal and void piercing attributes both top out at 0.5, matching the upper bound
     * getPiercingModifier passes for the normal one.
     */
    public static final UUID VOID_PIERCING_MODIFIER = UUID.fromString("D2093007-3621-4BE0-8797-A6AAB25AB7FC");

    //
    // ATTRIBUTE: MATERIAL_KNOCKBACK
    //------------------------
    public static Attribute KNOCKBACK = null;
    /**
     * The supplier assigns KNOCKBACK as a side effect, so that field stays null until the deferred
     * register actually runs this supplier during registration. Code that reads KNOCKBACK earlier
     * sees null.
     */
    public static final RegistryObject<Attribute> KNOCKBACK_ATTRIB = ATTRIBUTES.register(
        "material_knockback", ()->KNOCKBACK = new RangedAttribute(attribKey("materialKnockback"), 0, 0, 8)
    );
    // knockback modifier
    public static final UUID KNOCKBACK_MODIFIER = UUID.fromString("6E83511A-44C1-4688-A93C-E5A85119353E");

    //
    // ATTRIBUTE: MATERIAL_SCAVENGE_MENDING
    //------------------------
    public static final RegistryObject<Attribute> SCAVENGE_MENDING_ATTRIB = ATTRIBUTES.register(
        "material_scavenge_mend", ()->new RangedAttribute(attribKey("materialScavengeMending"), 0, 0, 0.1)
    );
    // scavenged mending modifier
    public static final UUID SCAVENGE_MENDING_MODIFIER = UUID.fromString("A91CF64F-7829-43DF-B369-F686B66E7799");

    //
    // ATTRIBUTE: MATERIAL_PARASITIC_MENDING
    //------------------------
    public static final RegistryObject<Attribute> PARASITIC_MENDING_ATTRIB = ATTRIBUTES.register(
        "material_parasitic_mend", ()->new RangedAttribute(attribKey("materialParasiticMending"), 0, 0, 0.1)
    );
    // parasitic mending modifier
    public static final UUID PARASITIC_MENDING_MODIFIER = UUID.fromString("0043251C-424C-444E-BF95-C3FF0B13B97A");

    //
    // ATTRIBUTE: MATERIAL_ANIMUS
    //------------------------
    public static final RegistryObject<Attribute> ANIMUS_ATTRIB = ATTRIBUTES.register(
        "material_animus", ()->new RangedAttribute(attribKey("materialInnateAnimus"), 0, 0, 1).m_22084_(true)
    );
    // animus modifier
    public static final UUID ANIMUS_MODIFIER = UUID.fromString("D43A1E3B-E9B8-4E5A-9D11-7B1609C02185");

    //
    // ATTRIBUTE: STOMACH_SHIELD
    //------------------------
    public static final RegistryObject<Attribute> STOMACH_SHIELD_ATTRIB = ATTRIBUTES.register(
        "stomach_shield", ()->new RangedAttribute(attribKey("stomachShield"), 0, 0, 5).m_22084_(true)
    );
    

    //
    // ATTRIBUTE: GENSKIN_SHIELD
    //------------------------
    public static final RegistryObject<Attribute> GENSKIN_SHIELD_ATTRIB = ATTRIBUTES.register(
        "genskin_shield", ()->new RangedAttribute(attribKey("genskinShield"), 0, 0, 5)
    );

    
    //-- HELPERS --------------------------------------------------------

    public static final boolean has(@Nullable LivingEntity actor, @Nonnull Attribute attrib) {
        // A null actor or attribute gives false before any call on them, even though attrib is
        // marked non-null. Otherwise both the m_21204_() map test and a non-null m_21051_ lookup
        // must pass.
        return (attrib == null || actor == null)
                ?false
                :(actor.m_21204_().m_22171_(attrib) && actor.m_21051_(attrib) != null);
    }

	/**
	 * Delegates the presence check to has, so a null actor, null attribute or missing attribute
	 * all yield null instead of a call on null.
	 */
	@Nullable
    public static final AttributeInstance getIfPresent(@Nullable LivingEntity actor, @Nonnull Attribute attrib) {
        return has(actor, attrib)?actor.m_21051_(attrib):null;
    }

    /**
     * Removes only when the instance exists and m_22111_(mod) finds a modifier with that UUID. The
     * result is true only when a removal happened. False covers both a missing attribute and a
     * missing modifier.
     */
    public static final boolean removeIfPresent(@Nullable LivingEntity actor, @Nonnull Attribute attrib, @Nonnull UUID mod) {
        var ai = getIfPresent(actor, attrib);
        var zaped = (ai != null && ai.m_22111_(mod) != null);
        if (zaped) ai.m_22120_(mod);
        return zaped;
    }

    /**
     * Upper bound for the item reach offset. getExtendedAttackReachModifier passes it with 0 to
     * Mth.m_14008_, and checkExtendedAttackReachOverride compares against it before adding a
     * modifier.
     */
    public static final double MAX_EXTENDED_REACH = 3.5;


    //-- TOOLS & WEAPONS --------------------------------------------------------

    public static final boolean isaPaxel(@Nullable ItemStack tool) {
        // Loose test: an empty stack, as ItemStacks.isEmpty judges it, fails before tool is
        // touched. Otherwise either the paxel tool action or the paxel tag is enough.
        return (!ItemStacks.isEmpty(tool) && 
            (tool.canPerformAction(SharedGlue.AS_PAXEL) || tool.m_204117_(RID.Tags.PAXELS)));
    }

    /**
     * Requires isaPaxel first. A stack reporting the paxel action is accepted at once. A tag-only
     * stack must also pass pickaxe, shovel and axe checks against a sample block each, with modded
     * true, no tag override and confirm on, so the tag alone cannot satisfy them.
     */
    public static final boolean isaPaxelConfirmed(@Nullable ItemStack tool) {
        if (!isaPaxel(tool)) return false;
        if (tool.canPerformAction(SharedGlue.AS_PAXEL)) return true;
        else if (isLikelyToolFor(tool, SharedGlue.AS_PICKAXE, true, false, true, Blocks.f_50652_) &&
                 isLikelyToolFor(tool, SharedGlue.AS_SHOVEL, true, false, true, Blocks.f_49994_) &&
                 isLikelyToolFor(tool, SharedGlue.AS_AXE, true, false, true, Blocks.f_50743_)) {
            return true;
        }
        return false;
    }
    
    /**
     * Heuristic tool test against one sample block. A non-null action the stack cannot perform
     * fails at once, while a null action skips that check. A paxel-tagged stack with paxelOverride
     * set bypasses the drop check. Otherwise isCorrectToolForDrops on the sample's m_49966_()
     * state must hold, and when modded is false the item must also be a DiggerItem.
     */
    public static final boolean isLikelyToolFor(@Nullable ItemStack tool, @Nullable ToolAction action, 
            boolean modded, boolean paxelOverride, boolean confirm, 
            Block sample) {
        if (ItemStacks.isEmpty(tool)) return false;
        if (action != null && !tool.canPerformAction(action)) return false;
        var item = tool.m_41720_();
        var is = (paxelOverride && tool.m_204117_(RID.Tags.PAXELS));
        if (!is) {
            is = item.isCorrectToolForDrops(tool, sample.m_49966_())
                && (modded || (item instanceof DiggerItem));
        }
        // confirm is applied after either route, so even a tag-accepted paxel must return more
        // than 0 from m_8102_ for the sample to pass.
        if (is && confirm) {
            is &= item.m_8102_(tool, sample.m_49966_()) > 0.0f;
        }
        return is;
    }
    /**
     * With modded and paxelOverride both true, any stack that can perform the axe action and
     * carries the paxel tag passes. confirm only adds the m_8102_ check.
     */
    public static final boolean isaAxe(@Nullable ItemStack tool, boolean confirm) {
        return isLikelyToolFor(tool, SharedGlue.AS_AXE, true, true, confirm, Blocks.f_50705_);
    }

    /**
     * Same rule as isaAxe, using the pickaxe action and its own sample block.
     */
    public static final boolean isaPickaxe(@Nullable ItemStack tool, boolean confirm) {
        return isLikelyToolFor(tool, SharedGlue.AS_PICKAXE, true, true, confirm, Blocks.f_50069_);
    }

    /**
     * Same rule as isaAxe, using the shovel action and its own sample block.
     */
    public static final boolean isaShovel(@Nullable ItemStack tool, boolean confirm) {
        return isLikelyToolFor(tool, SharedGlue.AS_SHOVEL, true, true, confirm, Blocks.f_49992_);
    }
    
    /**
     * Either hoe action may pass, always with confirm on, but the item must also be a HoeItem. For
     * an empty stack both action checks fail first, so the && short-circuits before
     * tool.m_41720_() is reached.
     */
    public static final boolean isaHoe(@Nullable ItemStack tool) {
        return (isLikelyToolFor(tool, SharedGlue.AS_HOE, true, true, true, Blocks.f_50335_) ||
                isLikelyToolFor(tool, ToolActions.HOE_DIG, true, true, true, Blocks.f_50335_)) &&
                tool.m_41720_() instanceof HoeItem;
    }

    /**
     * First limits the stack to base-game items or a simple-weapon integration via ModIntegration,
     * then requires a sword or axe. Non-strict mode also accepts pickaxes and hoes. For example, a
     * base-game pickaxe gives false when strict and true when not.
     */
    public static final boolean isaSimpleMeleeWeapon(@Nullable ItemStack stack, boolean strict) {
        var is = ModIntegration.MINECRAFT.belongsTo(stack) || ModIntegration.fromSimpleWeaponMod(stack);
        if (is) {
            var item = stack.m_41720_();
            is = item instanceof SwordItem || item instanceof AxeItem;
            if (!is && !strict) {
                is = (item instanceof PickaxeItem || item instanceof HoeItem);
            }
        }
        return is; 
    }

    /**
     * Any one of three routes suffices: the melee tag, the IMeleeWeapon interface, or the
     * simple-weapon test. strict affects only the last route.
     */
    public static final boolean supportsExtendedAttackReach(final ItemStack weapon, boolean strict) {
        var item = weapon.m_41720_();
        return weapon.m_204117_(Armory.Tags.MELEE_WEAPONS) || 
            item instanceof IMeleeWeapon || 
            isaSimpleMeleeWeapon(weapon, strict);
    }

    /**
     * Uses the strict simple-weapon test, so only swords and axes qualify unless the item
     * implements IPiercingWeapon.
     */
    public static final boolean supportsPiercingAttack(final ItemStack weapon) {
        return (weapon.m_41720_() instanceof IPiercingWeapon) || isaSimpleMeleeWeapon(weapon, true);
    }

    //-- MODIFIERS --------------------------------------------------------

    private static Collection<AttributeModifier> getModifiersFor(Collection<AttributeModifier> modifiers, AttributeModifier.Operation operation) {
        // Keeps the input order and allocates a list only on the first match. With no match it
        // returns the shared immutable empty list, which is fine because callers only iterate it.
        ArrayList<AttributeModifier> l = null;
        for (var am : modifiers) {
            if (am.m_22217_() == operation) {
                if (l == null) l = new ArrayList<>();
                l.add(am);
            }
        }
        return l==null?Collections.EMPTY_LIST:l;
    }

    /**
     * Applies modifiers in three passes: additions, then base multipliers, then total multipliers.
     * Example with base 1, ADDITION +0.5 and +0.25: the adjusted base is 1.75. A MULTIPLY_BASE of
     * 0.2 adds 0.35, giving 2.1. A MULTIPLY_TOTAL of 0.5 then gives 3.15. An empty collection
     * returns default_base unchanged.
     */
    public static final double computeAttrValue(double default_base, Collection<AttributeModifier> modifiers) {
        double adjusted_base = default_base;
        for (var am : getModifiersFor(modifiers, AttributeModifier.Operation.ADDITION)) {
            adjusted_base += am.m_22218_();
        }
        // Each MULTIPLY_BASE adds a share of the adjusted base, not of the running value, so two
        // 0.5 multipliers add 1.0×base rather than compounding.
        double value = adjusted_base;
        for (var am : getModifiersFor(modifiers, AttributeModifier.Operation.MULTIPLY_BASE)) {
            value += (adjusted_base * am.m_22218_());
        }
        final double one_just_is = 1d;
        // Total multipliers compound: two of 0.5 multiply the value by 1.5 × 1.5 = 2.25.
        for (var am : getModifiersFor(modifiers, AttributeModifier.Operation.MULTIPLY_TOTAL)) {
            value *= (one_just_is + am.m_22218_());
        }
        if (value < -1024 || value > 9999) value = 0d;  // out-of-range results count as zero
        return value;
    }

    /**
     * Guava's Multimap.get returns an empty collection for an absent key, so an attribute missing
     * from the map yields default_base cast to float.
     */
    public static final float getAttrValue(Multimap<Attribute,AttributeModifier> modifiers, float default_base, Attribute attr) {
        double value = computeAttrValue(default_base, modifiers.get(attr));
        return (float)value;
    }

    /**
     * Plain double overload with the argument order reversed from the float version.
     */
    public static final double getAttrValue(double default_base, @Nonnull Collection<AttributeModifier> modifiers) {
        return computeAttrValue(default_base, modifiers);
    }

    /**
     * Because the base is 1, a single ADDITION of 0.5 and a single MULTIPLY_BASE of 0.5 both give
     * 1.5, so the result is 0.5. No bounds are applied, so strong negative modifiers give negative
     * results. Armor is read through the main-hand slot like any other stack.
     */
    public static final float getReinforcedModifier(ItemStack toolOrWeaponOrArmor) {
        // NOTE: Computed from a base of one, and therefore
        //  result adjusted by MINUS_ONE
        final var r = computeAttrValue(1, 
            toolOrWeaponOrArmor.m_41638_(EquipmentSlot.MAINHAND)
            .get(REINFORCEMENT_ATTRIB.get())
        );                
        return (float)(r - 1d);
    }

    /**
     * Unbounded like getReinforcedModifier. An item with no charm modifiers yields 1 - 1 = 0.
     */
    public static final float getCharmModifier(ItemStack toolOrWeapon) {
        // NOTE: Computed from a base of one, and therefore
        //  result adjusted by MINUS_ONE
        final var k = computeAttrValue(1, 
            toolOrWeapon.m_41638_(EquipmentSlot.MAINHAND)
            .get(CHARM_ATTRIB.get())
        );                
        return (float)(k - 1d);
    }

    /**
     * Adds the holder's ENTITY_CHARM_ATTRIB value to the item's CHARM_ATTRIB offset. For example,
     * entity value 2 plus an item ADDITION of 1 gives 3.
     */
    public static final float getCharmModifier(LivingEntity target, ItemStack holding) {
        return (float)computeAttrValue(target, ENTITY_CHARM_ATTRIB, holding, CHARM_ATTRIB);
    }

    /**
     * Computation starts from 1, not from the attribute's registered default of 0.1, so an item
     * without ethereal modifiers gives 0. The offset is then passed with bounds 0 and 1 to
     * Mth.m_14008_.
     */
    public static final float getEtherealModifier(ItemStack toolOrWeapon) {
        final var e = computeAttrValue(1, 
            toolOrWeapon.m_41638_(EquipmentSlot.MAINHAND)
            .get(ETHEREAL_ATTRIB.get())
        );
        return (float)Mth.m_14008_(e - 1d, 0d, 1d);
    }
    
    /**
     * The threshold gates the roll entirely. With e = 0.9 and a threshold of 0.85 the chance is
     * 0.9. With e = 0.8 the result is always false, whatever the random draw.
     */
    public static final boolean isEtherealTouch(ItemStack toolOrWeapon, float threshold, RandomGenerator rng) {
        final float e = getEtherealModifier(toolOrWeapon);
        return e > 0 && e >= threshold && rng.nextFloat() < e;
    }

    /**
     * Fixed threshold of 0.850, so only strongly ethereal tools ever roll.
     */
    public static final boolean likeSilkTouch(ItemStack tool, RandomGenerator rng) {
        return isEtherealTouch(tool, 0.850f, rng);
    }

    /**
     * Ethereal must be positive on its own, but a tenth of the item's charm is added to both the
     * threshold test and the chance. For example, e = 0.8 with charm 1 gives E = 0.9, which passes
     * with chance 0.9. The same e with charm 0 never passes. Negative charm lowers E.
     */
    public static final boolean likeGhosting(ItemStack weapon, RandomGenerator rng) {
        final float e = getEtherealModifier(weapon);
        final float E = e + (getCharmModifier(weapon) / 10f);  // apply charm SILENTLY as li'l bonus
        return e > 0 && E >= 0.850f && rng.nextFloat() < E;
    }

    /**
     * Sums two independent parts, each 0 when its attribute is null. The holder part applies only
     * if the holder's attribute map has the attribute. The item part applies only to a non-empty
     * stack. Several callers pass the same attribute for both parts.
     */
    public static final double computeAttrValue(LivingEntity holder,
            @Nullable RegistryObject<Attribute> entityAttr, ItemStack heldOrWorn, 
            @Nullable RegistryObject<Attribute> thingAttr) {
        var v = 0d;
        var V = 0d;
        // actor part
        if (entityAttr != null && holder.m_21204_().m_22171_(entityAttr.get())) {
            V = holder.m_21133_(entityAttr.get());
        }
        // thing (held item/weapon/armor) part
        if (thingAttr != null && !ItemStacks.isEmpty(heldOrWorn)) {
            var current = heldOrWorn.m_41638_(EquipmentSlot.MAINHAND);
            // note: computed from a base of one and adjusted by MINUS_ONE so a thing
            // without the attribute contributes 0 (and not +1)
            v = computeAttrValue(1d, 
                current.get(thingAttr.get()))
            - 1d;
        }
        return v + V;
    }

    /**
     * Entity part only: it passes ItemStack.f_41583_ and a null item attribute, so the item part
     * stays 0.
     */
    public static final double computeAttrValue(LivingEntity holder, RegistryObject<Attribute> entityAttr) {
        return computeAttrValue(holder, entityAttr, ItemStack.f_41583_, null);
    }

    /**
     * Break speed is the holder's entity value plus the tool's material offset.
     */
    public static final float getBlockBreakModifier(LivingEntity holder, ItemStack tool) {
        return (float)computeAttrValue(holder, ENTITY_BLOCKBREAK_SPEED_ATTRIB, tool, BLOCKBREAK_SPEED_ATTRIB);
    }

    /**
     * Scales the combined happenstance by 0.334, converts it with Mth.m_14167_, and passes the
     * result with -4 and 4 to Mth.m_14045_. A positive luck factor adds a random amount bounded by
     * luckFactor+1. A negative one subtracts such an amount and floors the level at 0. A near-zero
     * factor, or a luck factor of 0, leaves the level unchanged.
     */
    public static final float applyHappenstanceTo(@Nonnull LivingEntity wielder, ItemStack held, float currentLevel) {
        final float happenstanceFactor = (float)computeAttrValue(wielder, HAPPENSTANCE_ATTRIB, held, HAPPENSTANCE_ATTRIB);
        float newLevel = currentLevel;
        if (!SharedGlue.isZeroishAbsolute(happenstanceFactor)) {
            int luckFactor = Mth.m_14045_(Mth.m_14167_(happenstanceFactor * 0.334f), -4, 4);
            if (luckFactor > 0) {
                newLevel += SharedGlue.prng(wielder.m_217043_()).nextFloat(luckFactor+1);
            } else if (luckFactor < 0) {
                newLevel -= SharedGlue.prng(wielder.m_217043_()).nextFloat(Math.abs(luckFactor)+1);
                if (newLevel < 0) newLevel = 0;
            }
        }
        return newLevel;
    }

    /**
     * Entity-only value, because the two-argument overload supplies no item part.
     */
    public static final float getToughSkinModifier(LivingEntity target) {
        return (float)computeAttrValue(target, GENSKIN_SHIELD_ATTRIB);
    }

    /**
     * Entity-only value, computed the same way as getToughSkinModifier.
     */
    public static final float getStomachShieldModifier(LivingEntity target) {
        return (float)computeAttrValue(target, STOMACH_SHIELD_ATTRIB);
    }

    /**
     * Maps protection to a tier string: up to 0.249 gives "000", up to 0.499 gives "025", up to
     * 0.749 gives "050", below 1 gives "075", and 1 or more gives "100". The effect is blocked if
     * it belongs to "defenses/<shielding>_<tier>". Amplifier-sensitive effects are then blocked
     * only while 1 + m_19564_() stays within protection. With protection 2.0, a value of 1 (total
     * 2) is blocked, while 2 (total 3) is not.
     */
    public static final boolean isMitigatedByShieldModifier(MobEffectInstance ei, final String shielding, final float protection) {
        if (protection <= 0.0f) return false;

        boolean blocked = false;
        String lvl = "000";
        if (protection > 0.249f) {
            if (protection >= 1.0f) lvl = "100";
            else if (protection > 0.749f) lvl = "075";
            else if (protection > 0.499f) lvl = "050";
            else lvl = "025";
        }
        String rid = LibInfo.rstring("defenses/"+shielding+"_"+lvl);
        final MobEffect effect = ei.m_19544_();
        if (Potions.isIn(effect, null, rid)) {
            blocked = true;
            if (Potions.isIn(effect, null, Potions.Tags.AMPLIFIER_SENSITIVE)) {
                int amplifier = 1 + ei.m_19564_();
                if (amplifier > protection) {
                    blocked = false;
                }
            }
        }
        return blocked;
    }

    /**
     * Written out longhand but equivalent to the two-argument overload: entity part only.
     */
    public static final float getIsolationModifier(LivingEntity target) {
        return (float)computeAttrValue(target, ISOLATION_ATTRIB, ItemStack.f_41583_, null);
    }

    /**
     * The same attribute is read from both the wearer and the held stack and summed.
     */
    public static final float getCloakingModifier(LivingEntity wearer, ItemStack toolOrWeapon) {
        return (float)computeAttrValue(wearer, CLOAKING_ATTRIB, toolOrWeapon, CLOAKING_ATTRIB);
    }

    /**
     * Item-only precision offset with no bounds applied.
     */
    public static final float getPrecisionModifier(ItemStack toolOrWeapon) {
        final var p = computeAttrValue(1, 
            toolOrWeapon.m_41638_(EquipmentSlot.MAINHAND)
            .get(PRECISION_ATTRIB.get())
        );
        return (float)(p - 1d);
    }

    /**
     * The same attribute serves both the holder part and the item part.
     */
    public static final float getPrecisionModifier(LivingEntity holder, ItemStack toolOrWeapon) {
        return (float)computeAttrValue(holder, PRECISION_ATTRIB, toolOrWeapon, PRECISION_ATTRIB);
    }

    /**
     * The offset is passed with bounds 0 and 0.5. For example, an ADDITION of 0.7 gives 1.7, so
     * 0.7 is passed with those bounds.
     */
    public static final float getPiercingModifier(ItemStack weapon) {
        final var p = computeAttrValue(1, 
            weapon.m_41638_(EquipmentSlot.MAINHAND)
            .get(PIERCING_ATTRIB.get())
        );
        return (float)Mth.m_14008_(p - 1d, 0d, 0.5d);
    }

    /**
     * Resolves through KNOCKBACK_ATTRIB.get(), not the KNOCKBACK field, so it does not depend on
     * the supplier's side assignment.
     */
    public static final float getKnockbackModifier(ItemStack toolOrWeapon) {
        final var k = computeAttrValue(1, 
            toolOrWeapon.m_41638_(EquipmentSlot.MAINHAND)
            .get(KNOCKBACK_ATTRIB.get())
        );                
        return (float)(k - 1d);
    }

    /**
     * Identity comparison against both registered vitality attributes, which requires registration
     * to have completed.
     */
    public static final boolean isVitalityRelated(Attribute attrib) {
        return (attrib == VITALITY_ATTRIB.get() || attrib == ENTITY_VITALITY_ATTRIB.get());
    }

    /**
     * Item-only vitality offset with no bounds, so it can be negative.
     */
    public static final float getVitalityModifier(ItemStack toolOrWeapon) {
        final var k = computeAttrValue(1, 
            toolOrWeapon.m_41638_(EquipmentSlot.MAINHAND)
            .get(VITALITY_ATTRIB.get())
        );                
        return (float)(k - 1d);
    }

    /**
     * The offset is passed with bounds 0 and 0.1, matching the attribute's registered maximum.
     */
    public static final float getScavengeMendingModifier(ItemStack toolOrWeaponOrArmor) {
        final var m = computeAttrValue(1, 
            toolOrWeaponOrArmor.m_41638_(EquipmentSlot.MAINHAND)
            .get(SCAVENGE_MENDING_ATTRIB.get())
        );                
        return (float)(Mth.m_14008_(m - 1d, 0d, 0.1d));
    }

    /**
     * ICursed items get an upper bound of 0.2 instead of 0.1, above the attribute's own 0.1
     * registry maximum.
     */
    public static final float getParasiticMendingModifier(ItemStack toolOrWeaponOrArmor) {
        final var m = computeAttrValue(1, 
            toolOrWeaponOrArmor.m_41638_(EquipmentSlot.MAINHAND)
            .get(PARASITIC_MENDING_ATTRIB.get())
        );                
        final double max = (toolOrWeaponOrArmor.m_41720_() instanceof ICursed)?0.2d:0.1d;
        return (float)(Mth.m_14008_(m - 1d, 0d, max));
    }

    /**
     * ICursed items get an upper bound of 0.7 instead of 0.5.
     */
    public static final float getAnimusModifier(ItemStack toolOrWeapon) {
        final var p = computeAttrValue(1, 
            toolOrWeapon.m_41638_(EquipmentSlot.MAINHAND)
            .get(ANIMUS_ATTRIB.get())
        );
        final double max = (toolOrWeapon.m_41720_() instanceof ICursed)?0.7d:0.5d;
        return (float)Mth.m_14008_(p - 1d, 0d, max);
    }

    /**
     * unlimited skips the weapon eligibility check. Otherwise only stacks passing the strict
     * supportsExtendedAttackReach test are read. The item's reach modifiers are combined from base
     * 1, reduced by one, and passed with bounds 0 and MAX_EXTENDED_REACH. Ineligible items give 0.
     */
    private static float getExtendedAttackReachModifier(final ItemStack toolOrWeapon, final boolean unlimited) {
        double m = 0d;
        if (unlimited || supportsExtendedAttackReach(toolOrWeapon, true)) {
            final var current = toolOrWeapon.m_41638_(EquipmentSlot.MAINHAND);
            final var default_base = 1d;
            m = computeAttrValue(default_base, current.get(REACH_DISTANCE_ATTRIB.get()));
            m -= 1d;
            m = Mth.m_14008_(m, 0d, MAX_EXTENDED_REACH);
        }
        return (float)m;
    }

    /**
     * The modifier only gates the result and its size is not used. A near-zero modifier gives 0.
     * Otherwise the result is the value m_22135_ returns from the player's reach instance plus 1.
     * For example, a player value of 3 gives 4.
     */
    private static double getExtendedAttackReach(Player player, final float modifier) {
        double reach_sqr = 0d;
        if (!SharedGlue.isZeroishAbsolute(modifier)) {
            reach_sqr = player.m_21051_(REACH_DISTANCE_ATTRIB.get()).m_22135_() + 1d;
        }
        return reach_sqr;
    }

    /**
     * Narrowed to float. It stays 0 for items without an eligible reach offset.
     */
    public static final float getExtendedAttackReachFor(@Nonnull Player player, @Nonnull ItemStack held) {
        final var modifier = getExtendedAttackReachModifier(held, false);
        return (float) getExtendedAttackReach(player, modifier);
    }

    /**
     * Squares the reach, for example 4 becomes 16. A zero reach stays zero, so callers can test
     * for no extension.
     */
    public static final float getExtendedAttackReachSquaredFor(@Nonnull Player player, @Nonnull ItemStack held) {
        final var modifier = getExtendedAttackReachModifier(held, false);
        final var reach = getExtendedAttackReach(player, modifier);
        return (float)(reach * reach);
    }

    /**
     * Acts only on stacks Armory.hasModifiedAttributes accepts. An ADDITION modifier named per
     * weapon is added when the current offset is below both the cap and value. For example, a
     * current 0 with value 1 adds one. A current 1.5 with value 1 adds nothing. The result is true
     * whenever the stack qualified, whether or not a modifier was added.
     */
    public static final boolean checkExtendedAttackReachOverride(@Nonnull ItemStack toolOrWeapon, float value) {
        boolean modified = false;
        if (Armory.hasModifiedAttributes(toolOrWeapon)) {
            float current_value = getExtendedAttackReachModifier(toolOrWeapon,false);
            if (current_value < MAX_EXTENDED_REACH && current_value < value) {
                final var modifier_attrname = Armory.getWeaponOrToolModifierName(toolOrWeapon);
                toolOrWeapon.m_41643_(REACH_DISTANCE_ATTRIB.get(), 
                    new AttributeModifier(UUID.randomUUID(), modifier_attrname, value, AttributeModifier.Operation.ADDITION), 
                    EquipmentSlot.MAINHAND);
            }
            modified = true;
        }
        return modified;
    }

    /**
     * Applies the reinforcement modifier to a baseline amount, kept within zero and a cap.
     * @param toolOrWeaponOrArmor the reinforced thing
     * @param baseline_amount the unmodified amount
     * @param ENUF_ALREADY the upper limit of the result
     * @return the adjusted amount
     */
    public static final int getReinforcedOther(ItemStack toolOrWeaponOrArmor, int baseline_amount, int ENUF_ALREADY) {
        // Zero or negative baselines skip the modifier and are returned as given, uncapped.
        // Otherwise f×amount goes through Mth.m_14143_ and is added, then floored at 0 and capped
        // at ENUF_ALREADY. With a baseline of 100 and reinforcement 0.5, 50 is added to give 150.
        // With -1.5 the sum is 100 - 150 = -50, which becomes 0.
        int amount = baseline_amount;
        float f = (amount > 0)
                ?getReinforcedModifier(toolOrWeaponOrArmor)
                :0f;
        // The exact-zero test runs before the near-zero test, so both skip the rounding and
        // clamping work.
        if (f != 0f && !SharedGlue.isZeroishAbsolute(f)) {
            int modifier = Mth.m_14143_(f * amount);
            amount += modifier;
            if (amount < 0) {
                amount = 0;
            }else if (amount > ENUF_ALREADY) {
                amount = ENUF_ALREADY;
            }   
        }
        return amount;
    }

    /**
     * The cap keeps reinforced durability under one billion.
     */
    public static final int getReinforcedDurability(ItemStack toolOrWeaponOrArmor, int baseline_amount) {
        final int __ENUF_ALREADY = 1000000000;
        return getReinforcedOther(toolOrWeaponOrArmor, baseline_amount, __ENUF_ALREADY);
    }

    /**
     * Unbreaking levels are capped at 100.
     */
    public static final int getReinforcedUnbreakability(ItemStack toolOrWeaponOrArmor, int unbreaking_level) {
        final int __ENUF_ALREADY = 100;
        return getReinforcedOther(toolOrWeaponOrArmor, unbreaking_level, __ENUF_ALREADY);
    }

    /**
     * Pushes the entity along its current horizontal heading. atan2(x, z) makes sin follow x and
     * cos follow z, and y is untouched. The push is scaled by getFriction at on, or by 1 when on
     * is null. For motion (0, y, 1) with by 0.1 the angle is 0, so 0.1 is added to z. A negative
     * by slows the entity. With no horizontal motion, atan2(0, 0) is 0, so the push goes along +z.
     */
    public static final void alterTravelingSpeed(@Nonnull Entity traveler, @Nullable BlockPos on, double by) {
        final var world = traveler.m_20193_();
        var motion = traveler.m_20184_();
        final double angle = Math.atan2(motion.m_7096_(), motion.m_7094_());
        final float slipperiness = (on==null) 
            ?1f
            :world.m_8055_(on).getFriction(world, on, traveler);
        motion = motion.m_82520_(
            Math.sin(angle) * by * slipperiness, 
            0, 
            Math.cos(angle) * by * slipperiness
        );
        traveler.m_20256_(motion);
    }

    //-- BREAK SPEED --------------------------------------------------------

    private static final ITag<Block> AFFECTABLE_BLOCKS = ForgeRegistries.BLOCKS.tags()
        .getTag(RID.Tags.forBlocks(LibInfo.rstring("faster_mineable_affected")));

    /**
     * Filled once through Util.m_137469_ with the ids of three integration mods. Stacks whose
     * registry namespace matches one of them are refused by GENERAL_DISALLOWED_SPEEDUP_TOOL.
     */
    private static final List<String> DISALLOWED_MOD_IDS = Util.m_137469_(new ArrayList<>(10), list->{
       list.add(ModIntegration.SILENT_GEAR.modid());
       list.add(ModIntegration.TETRA.modid());
       list.add(ModIntegration.TINKERS_CONSTRUCT.modid());
    });
    
    /**
     * Matches the BiPredicate shape canAlterBreakSpeed expects, and ignores player. A stack is
     * disallowed if m_41619_() is true, if SharedGlue.isaBlock accepts it, or if its registry
     * namespace is in DISALLOWED_MOD_IDS.
     */
    public static final boolean GENERAL_DISALLOWED_SPEEDUP_TOOL(Player player, ItemStack held) {
        return (
            held.m_41619_() || 
            SharedGlue.isaBlock(held) || 
            DISALLOWED_MOD_IDS.contains(RID.of(held.m_41720_()).m_135827_())
        );
    }

    /**
     * @param event the break speed event
     * @param isDisallowedTool test for tools whose break speed must not be altered
     * @return true if the break speed may be altered
     */
    public static final boolean canAlterBreakSpeed(PlayerEvent.BreakSpeed event, BiPredicate<Player, ItemStack> isDisallowedTool) {
        // Checks run cheapest first: the tool predicate, then tag membership of the block being
        // broken, then harvestability. The harvest check runs only when the event carries a
        // position, so a missing position skips it.
        final var player = event.getEntity();
        // Reads the stack in the player's active hand, falling back to the main hand as SharedGlue
        // decides.
        final var held = player.m_21120_(SharedGlue.getActiveHandOrMain(player));
        final var breaking = event.getState();
        if (isDisallowedTool.test(player, held)) {
            return false;
        }else if (!AFFECTABLE_BLOCKS.contains(breaking.m_60734_())) {
            return false;
        }else if (event.getPosition().isPresent() && !breaking.canHarvestBlock(player.m_20193_(), event.getPosition().get(), player)) {
            return false;
        }
        return true;
    }

    //-- Setup ----------------------------------------------------------------

    public static final void initSupport() {
        // Attaching the deferred register to the mod event bus lets the suppliers run. Every
        // RegistryObject field above resolves only after that registration has happened.
        ATTRIBUTES.register(FMLJavaModLoadingContext.get().getModEventBus());
        LibInfo.LOG.debug("carrots/lib supporting attributes registered");
    }

    /**
     * Static guard so the events handler is registered at most once per run. It is not
     * synchronized.
     */
    private static boolean INITED = false;

    /**
     * The flag is set before the config check, so a later call never registers the handler even if
     * the config answer changes.
     */
    public static final void initFinalize() {
        if (!INITED) {
            INITED = true;
            
            if (LibConfig.includeAttributeSupportHandler()) {
                MinecraftForge.EVENT_BUS.register(new AttributeSupportEventsHandler());
            }
        }
    }

}

/*
 * Defines a beneficial speed effect in two layers. initAttributeModifiers makes four m_19472_
 * calls and stores one extra modifier in the per-instance LVL2_BUFFS map. m_6385_ and m_6386_ add
 * and remove the stored extra themselves, only for amplifiers above 1, before delegating to the
 * inherited handling. performEffect applies only to the wearer and, from amplifier 1 up, adds a
 * secondary vanilla effect. initAttributeModifiers must run before the attribute hooks; otherwise
 * the map is empty and the extras are skipped.
 */
package org.oblevik.mcmods.lib.impl.effects;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.common.ForgeMod;

import org.apache.commons.lang3.Validate;
import org.oblevik.mcmods.lib.Potions;
import org.oblevik.mcmods.lib.api.Relationship;
import org.oblevik.mcmods.lib.impl.AttributeSupport;

/**
 * Boosts movement, mining, attack and swim speed; higher levels add a
 * jump boost and extra flying speed.
 * <p>
 * Installed registry name is "energized", registry ID {@link #get()}.
 */
public final class EnergizedEffect extends NourishmentEffect
{
    public static final MobEffect get() { return getOrPlacebo(NAME); }

    private EnergizedEffect() {
        super(NAME,true,MobEffectCategory.BENEFICIAL,0x9acd32,false);
    }

    static final void install() {
        boolean installed = install(NAME,new EnergizedEffect());
        Validate.isTrue(installed,"Energized effect installed once");
    }

    /**
     * MOVEMENT_SPEED from this profile feeds three entries (f_22279_, swim speed and the stored
     * f_22280_ extra), so changing it moves all three together.
     */
    private static WellFedEffect.Profile _PROFILE = new WellFedEffect.Profile(0.1,0.1,0.0,0.05,0.05,0.15,2.5,0.3);

    @Override
    public void initAttributeModifiers() {
        WellFedEffect.Profile stats = _PROFILE;
        // These use MULTIPLY_TOTAL, so a value of 0.1 multiplies the final value by 1.1.
        m_19472_(Attributes.f_22279_,"d7538a7a-a213-4cb4-9904-8ae7b83d1194",stats.MOVEMENT_SPEED,AttributeModifier.Operation.MULTIPLY_TOTAL);
        // Mining speed uses ADDITION, so this profile value is added to the attribute rather than
        // scaling it.
        m_19472_(AttributeSupport.ENTITY_BLOCKBREAK_SPEED_ATTRIB.get(),"aec4dd0d-4b8d-4caa-aa4b-57a9e727ae10",stats.MINING_SPEED, AttributeModifier.Operation.ADDITION);
        m_19472_(Attributes.f_22283_,"0835cba8-d410-46ad-bc9d-8f8e4739d6e7",stats.ATTACK_SPEED, AttributeModifier.Operation.MULTIPLY_TOTAL);
        m_19472_(ForgeMod.SWIM_SPEED.get(),"15478232-0e90-47aa-8008-9a41b60ff86c",stats.MOVEMENT_SPEED, AttributeModifier.Operation.MULTIPLY_TOTAL);
        /* extra flying speed buff for higher amplifiers; multiplies base value */
        LVL2_BUFFS.put(Attributes.f_22280_,new AttributeModifier(UUID.fromString("087ff20d-aa10-4b36-8721-56a6fc805ea9"),m_19481_(), stats.MOVEMENT_SPEED, AttributeModifier.Operation.MULTIPLY_BASE));
    }

    @Override
    public final boolean performEffect(LivingEntity source, LivingEntity target, Relationship relationship, MobEffectInstance ei, int amplifier) {
        // Only the wearer counts, so a shared instance never reports success.
        boolean applied = ei.m_19544_()==this && relationship.isSelf();
        // Amplifier 0 adds nothing here; amplifier 1 and above adds f_19603_ as a secondary effect
        // at the clamped level, linked to this effect.
        if (applied && amplifier>0) Potions.addSecondaryPotionEffect(target,MobEffects.f_19603_,this,clampedAmplifier(amplifier));
        return applied;
    }

    @Override
    public void m_6385_(LivingEntity target, AttributeMap attrs, int amplifier) {
        // Amplifiers 0 and 1 get only the inherited modifiers; from 2 up, the stored extras are
        // swapped for scaled copies.
        if (amplifier > 1) {        /* replace extra buffs with amplifier-scaled copies */
            amplifier = clampedAmplifier(amplifier);
            for (Map.Entry<Attribute,AttributeModifier> addl : LVL2_BUFFS.entrySet()) {
                // Entities without the attribute return null and are skipped without error.
                AttributeInstance attr = attrs.m_22146_(addl.getKey());
                if (attr!=null) {
                    AttributeModifier am = addl.getValue();
                    // The stored modifier is removed first. A copy built from its m_22209_ and
                    // m_22217_ values is then added, with m_7048_ at the clamped amplifier as its
                    // amount and the amplifier appended to its name.
                    attr.m_22130_(am);
                    attr.m_22125_(new AttributeModifier(am.m_22209_(),m_19481_()+" "+amplifier,m_7048_(amplifier,am),am.m_22217_()));
                }
            }
        }
        // Runs after the extras, so the inherited modifiers are applied at every amplifier.
        super.m_6385_(target,attrs,amplifier);
    }

    @Override
    public void m_6386_(LivingEntity target, AttributeMap attrs, int amplifier) {
        // Uses the same amplifier > 1 condition as m_6385_, so removal runs only at levels where
        // the extras were added.
        if (amplifier > 1)
            for (Map.Entry<Attribute,AttributeModifier> addl : LVL2_BUFFS.entrySet()) {
                AttributeInstance attr = attrs.m_22146_(addl.getKey());
                // Removal uses the stored modifier object from the map, not the copy built in
                // m_6385_.
                if (attr!=null) attr.m_22130_(addl.getValue());
            }
        super.m_6386_(target,attrs,amplifier);
    }

    /**
     * An instance field filled by initAttributeModifiers, so each effect instance keeps its own
     * map.
     */
    private final Map<Attribute,AttributeModifier> LVL2_BUFFS = new HashMap<>();
    public static final String NAME = "energized";
}

/*
 * Defines a beneficial effect whose benefit comes entirely from attribute modifiers.
 * initAttributeModifiers reads one shared WellFedEffect.Profile and makes seven m_19472_ calls,
 * each with an attribute, a fixed UUID string, a profile value and an operation. performEffect has
 * no side effects; it only reports whether the instance belongs to this effect and targets the
 * wearer. The constructor is private, so install() is the only way an instance is made, and get()
 * finds that instance by NAME through getOrPlacebo.
 */
package org.oblevik.mcmods.lib.impl.effects;

import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.common.ForgeMod;

import org.apache.commons.lang3.Validate;
import org.oblevik.mcmods.lib.api.Relationship;
import org.oblevik.mcmods.lib.impl.AttributeSupport;

/**
 * Boosts precision, vitality, charm and speed (wearer only).
 * <p>
 * Installed registry name is "attentiveness", registry ID {@link #get()}.
 */
public final class AttentivenessEffect extends NourishmentEffect
{
    /**
     * Looks the effect up by NAME instead of holding a reference, so it only finds what install()
     * registered; when nothing is registered, getOrPlacebo decides what comes back.
     */
    public static final MobEffect get() { return getOrPlacebo(NAME); }

    private AttentivenessEffect() {
        super(NAME,true,MobEffectCategory.BENEFICIAL,0xffffff,false);
    }

    /**
     * Validate.isTrue throws IllegalArgumentException when install returns false, so a failed
     * registration raises an error instead of passing silently.
     */
    static final void install() {
        boolean installed = install(NAME,new AttentivenessEffect());
        Validate.isTrue(installed,"Attentiveness effect installed once");
    }

    /**
     * Built once and shared by every call to initAttributeModifiers; its eight constructor numbers
     * and the two chained calls fill the fields read below.
     */
    private static WellFedEffect.Profile _PROFILE = new WellFedEffect.Profile(0.05,0,0.1,0.05,0.03,0.05,1.0,0.2)
        .charms(1.5).revitalizes(1.5);

    @Override
    public void initAttributeModifiers() {
        WellFedEffect.Profile stats = _PROFILE;
        // Each UUID string is fixed per attribute, so every application carries the same modifier
        // identity; editing a string makes it a different modifier.
        m_19472_(AttributeSupport.PRECISION_ATTRIB.get(),"1d4bab3a-53f0-4d2d-8139-5aac304f9537",stats.PRECISION_ATTRIB, AttributeModifier.Operation.MULTIPLY_TOTAL);
        m_19472_(AttributeSupport.ENTITY_VITALITY_ATTRIB.get(),"d19ffe47-2aaf-44c3-be1f-4acb72bfbe16",stats.VITALITY, AttributeModifier.Operation.ADDITION);
        m_19472_(AttributeSupport.ENTITY_CHARM_ATTRIB.get(),"8ef77d3a-5e2c-487b-af15-6fcf1c41f353",stats.CHARM, AttributeModifier.Operation.ADDITION);
        m_19472_(Attributes.f_22279_,"678194e7-82f9-42fb-9584-99dd97411525",stats.MOVEMENT_SPEED, AttributeModifier.Operation.MULTIPLY_BASE);
        m_19472_(AttributeSupport.ENTITY_BLOCKBREAK_SPEED_ATTRIB.get(),"ad3945e4-8e45-4615-9532-5597994c963d",stats.MINING_SPEED, AttributeModifier.Operation.ADDITION);
        m_19472_(Attributes.f_22283_,"d7b27c00-a8ac-4910-a205-67d222b961c0",stats.ATTACK_SPEED, AttributeModifier.Operation.MULTIPLY_BASE);
        // Swim speed reuses the MOVEMENT_SPEED field and the same operation as the f_22279_ entry
        // above, so the two always change together when the profile changes.
        m_19472_(ForgeMod.SWIM_SPEED.get(),"5d86196f-e618-4885-94bc-ae23c8fa93be",stats.MOVEMENT_SPEED, AttributeModifier.Operation.MULTIPLY_BASE);
    }

    @Override
    public boolean performEffect(LivingEntity source, LivingEntity target, Relationship relationship, MobEffectInstance ei, int amplifier) {
        // Counts as applied only when the instance's m_19544_() is this very object and the
        // relationship is self, so sharing to anyone else never reports success.
        boolean applied = ei.m_19544_()==this && relationship.isSelf();
        return applied;
    }

    @Override
    public int clampedAmplifier(int amplifier) { return Mth.m_14045_(amplifier,0,1); }

    public static final String NAME = "attentiveness";
}

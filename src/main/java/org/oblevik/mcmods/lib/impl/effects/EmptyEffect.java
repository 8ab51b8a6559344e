/*
 * Provides an abstract base whose vanilla hooks all do nothing, for effects that act only through
 * the library's own calls. Every hook except m_19461_ is final, so a subclass cannot restore tick
 * work, attribute modifiers or factor data. The two builder-style methods return this, so chained
 * setup calls still run but register nothing.
 */
package org.oblevik.mcmods.lib.impl.effects;

import java.util.function.Supplier;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

import org.oblevik.mcmods.lib.api.mod.IModInfo;
import org.oblevik.mcmods.lib.impl.EffectBase;

/**
 * Base effect whose vanilla tick, instant-effect and attribute hooks
 * all do nothing.
 */
abstract class EmptyEffect extends EffectBase
{
    protected EmptyEffect(IModInfo mod, String name, boolean visible, MobEffectCategory oc, int particlerbg, boolean milkcures) {
        super(mod,name,visible,oc,particlerbg,milkcures);
    }

    /** Default implementation is empty; override for custom behavior. */
    @Override
    public void m_19461_(Entity source, Entity indirectSource, LivingEntity target, int amplifier, double healAmount) {}

    /**
     * Final and empty, so no subclass can do per-tick work through this hook.
     */
    @Override
    public final void m_6742_(LivingEntity target, int amplifier) {}

    /** Returns self without adding anything. */
    @Override
    public final MobEffect m_19472_(Attribute attribute, String uuid, double modifier, AttributeModifier.Operation op) { return this; }

    /**
     * Both attribute hooks are final and empty, so nothing is ever added to or removed from the
     * target's AttributeMap, which matches m_19472_ storing nothing.
     */
    @Override
    public final void m_6386_(LivingEntity target, AttributeMap attrs, int amplifier)   {}

    @Override
    public final void m_6385_(LivingEntity target, AttributeMap attrs, int amplifier) {}

    /** Always returns 0. */
    @Override
    public final double m_7048_(int amplifier, AttributeModifier modifier) { return 0; }

    /** Returns self without adding anything. */
    @Override
    public final MobEffect m_216879_(Supplier<MobEffectInstance.FactorData> data) {
        return this;
    }
}

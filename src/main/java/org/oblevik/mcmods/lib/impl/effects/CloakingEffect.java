/*
 * Defines a cloaking effect installed as two instances: Single under NAME and Shared under
 * NAME_DONOR. Both are built by the private name constructor, which adds a vinegar cure and
 * auto-registers the instance under the library's mod id. Only the instance that
 * NourishmentEffect.get returns for its own oid() carries the CLOAKING_ATTRIB modifier.
 * performEffect accepts family targets and friendly villagers. For targets other than the wearer,
 * Shared, whose share mode is WHOLESALE, passes on the Single effect. On the other branch, a
 * server player with this effect may add a secondary effect to a villager, depending on a check on
 * the villager's position.
 */
package org.oblevik.mcmods.lib.impl.effects;

import com.google.common.collect.Lists;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.apache.commons.lang3.Validate;
import org.oblevik.mcmods.lib.IniRegistries;
import org.oblevik.mcmods.lib.LibInfo;
import org.oblevik.mcmods.lib.Potions;
import org.oblevik.mcmods.lib.Villagers;
import org.oblevik.mcmods.lib.api.IModPotionEffect;
import org.oblevik.mcmods.lib.api.Relationship;
import org.oblevik.mcmods.lib.api.mod.IModInfo;
import org.oblevik.mcmods.lib.impl.AttributeSupport;
import org.oblevik.mcmods.lib.impl.ShareableEffectBase;

/**
 * Adds a cloaking attribute bonus; can be shared with family and friendly
 * villagers, and is curable with vinegar.
 * <p>
 * Installed registry name is "cloaking", registry ID {@link #get()}.
 */
public class CloakingEffect extends ShareableEffectBase
{
    /**
     * get() returns the Single instance and get_shareable() the Shared one; both are name lookups,
     * so they rely on install() having run.
     */
    public static final MobEffect get()        { return NourishmentEffect.getOrPlacebo(NAME); }
    public static final MobEffect get_shareable(){ return NourishmentEffect.getOrPlacebo(NAME_DONOR); }

    /**
     * Lets other mods build variants with their own mod info; unlike the private constructor, it
     * adds no cure and does no registration.
     */
    protected CloakingEffect(IModInfo mod, String name, boolean visible, MobEffectCategory oc, int particlerbg, boolean milkcures) {
        super(mod,name,visible,oc,particlerbg,milkcures);
    }

    private CloakingEffect(String name) {
        super(LibInfo.getInstance(),name,true,MobEffectCategory.BENEFICIAL,0x2a2c42,false);
        // The cure list holds a supplier, so a fresh ItemStack is created each time the cure item
        // is asked for.
        vinegar_cures(Lists.<Supplier<ItemStack>>newArrayList(()->new ItemStack(Items.f_151079_)));
        IniRegistries.autoregisterMobEffect(LibInfo.MOD_ID(),this,name);
    }

    @Override
    public void initAttributeModifiers() {
        super.initAttributeModifiers();
        // The guard compares identities: only the instance registered for oid() gets the 0.5
        // additive cloaking modifier, and any other instance gets only what super adds.
        if (NourishmentEffect.get(oid())==this)
            m_19472_(AttributeSupport.CLOAKING_ATTRIB.get(),AttributeSupport.CLOAKING_MODIFIER.toString(),0.5,AttributeModifier.Operation.ADDITION);
    }

    /**
     * Only the Single install is checked; if the Shared install fails, nothing reports it, and
     * get_shareable() falls back to whatever getOrPlacebo returns.
     */
    static final void install() {
        boolean installed = NourishmentEffect.install(NAME,new Single());
        Validate.isTrue(installed, "Cloaking effect installed once");
        NourishmentEffect.install(NAME_DONOR,new Shared());
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        // Any amplifier above 0 selects _OFTEN and amplifier 0 selects _LESS_OFTEN; the last
        // argument to isReady is always 0 here.
        return isReady(amplifier>0? _OFTEN : _LESS_OFTEN, duration, 0);
    }

    @Override
    public boolean performEffect(LivingEntity source, LivingEntity target, Relationship relationship, MobEffectInstance ei, int amplifier) {
        boolean applied = false;
        // Depends only on the target, so a friendly villager qualifies even when the relationship
        // is not family.
        boolean isa_villager = Villagers.isaFriendly(target,true);
        // Forces SELF when source and target are the same entity, which keeps the wearer on the
        // non-sharing branch whatever relationship the caller passed.
        if (source==target) relationship = Relationship.SELF;
        if (ei.m_19544_() == this && (relationship.isFamily() || isa_villager)) {
            // Sharing happens only for targets other than the wearer, and only when the share mode
            // is WHOLESALE, as Shared returns. The target receives get(), the Single effect, not
            // the donor one.
            if (relationship!=Relationship.SELF && getShareLike()== IModPotionEffect.ShareMode.WHOLESALE)
                applied = Potions.addSharedPotionEffect(target,ei,get(),-1,0,wantSharedEffectAnnounced(target));
            else {
                // Self targets, and instances that do not share wholesale, count as applied
                // without adding anything here; the attribute modifier carries the benefit.
                applied = true;
                if (isa_villager && source instanceof ServerPlayer) {
                    ServerPlayer player = (ServerPlayer)source;
                    ServerLevel level = player.m_9236_();
                    BlockPos at = target.m_20183_();
                    // The secondary effect is added only when a server player is the source, the
                    // target is a friendly villager, and the level's m_8843_ check passes for the
                    // villager's block position.
                    if (level.m_8843_(at))
                        Potions.addSecondaryPotionEffect(target,MobEffects.f_19609_,this,0);
                }
            }
        }
        return applied;
    }

    /**
     * The two subclasses make the registered instances differ in share behavior; Single keeps the
     * inherited getShareLike and getShareTrigger.
     */
    private static final class Single extends CloakingEffect {
        Single() { super(NAME); }
    }

    private static final class Shared extends CloakingEffect {
        Shared() { super(NAME_DONOR); }
        @Override public IModPotionEffect.ShareMode getShareLike() { return IModPotionEffect.ShareMode.WHOLESALE; }
        @Override public IModPotionEffect.ShareTrigger getShareTrigger() { return IModPotionEffect.ShareTrigger.EFFECT; }
    }

    public static final String NAME = "cloaking";
    /**
     * Package-private, so only this package can name the donor id; other code reaches that
     * instance through get_shareable().
     */
    static final String NAME_DONOR = NAME + "_donor";
}

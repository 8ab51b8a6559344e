package org.oblevik.mcmods.lib.api;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.common.capabilities.ICapabilityProvider;

import org.oblevik.mcmods.lib.LibConfig;

/**
 * Enhances mob effects with sharing capabilities.
 */
public interface IModPotionEffect extends Oidable, IUiTipped {

    /**
     * Both tooltip hooks exist only on the client, so common or server code must not call them. By
     * default an effect shows no tip.
     */
    @Override
    @OnlyIn(Dist.CLIENT)
    default boolean isShowingUiTips(final ItemStack from) { return false; }

    @Override
    @OnlyIn(Dist.CLIENT)
    default void getUiTip(final ItemStack from, boolean asFlag, @Nullable Player pl, final boolean advanced, List<Component> toTooltip) {}

    /**
     * A fixed literal, not derived from a resource location as in IModItem, so each effect reports
     * this same id unless it overrides.
     */
    @Override
    default @Nonnull String modid() { return "u_need_to_fixme"; }

    default String itemid_prefix() { return ""; }

    default boolean isHiddenByDefault() { return false; }

    /**
     * NONE turns sharing off: the default isShareable() rejects it for any instance. Sharing also
     * needs a non-null instance whose m_19557_() is above 4, so a value of 4 or less is refused.
     */
    enum ShareMode { NONE, WHOLESALE, SELECTIVE }
    /**
     * getShareTrigger() returns EVENT by default, so EFFECT applies only where an implementer
     * overrides it.
     */
    enum ShareTrigger{ EFFECT, EVENT }

    /**
     * Gets the trigger mechanism to use for sharing.
     * <p>DEFAULT: EVENT</p>
     */
    default ShareTrigger getShareTrigger() { return ShareTrigger.EVENT; }

    /**
     * Gets the mode to use for sharing the effect.
     * <p>DEFAULT: NONE</p>
     */
    default ShareMode getShareLike() { return ShareMode.NONE; }

    /**
     * Return true if this effect plus the supplied effect CAN be shared. If false, no sharing happens.
     * <p>DEFAULT: Allows if effect not about to go away and share mode is not NONE.</p>
     */
    default boolean isShareable(@Nullable MobEffectInstance state, @Nullable ICapabilityProvider from) { return (state != null && (state.m_19557_() > 4) && (this.getShareLike() != IModPotionEffect.ShareMode.NONE)); }

    /**
     * Return true if OK to share this effect to the designated effectee *at* the supplied level.
     * <p>DEFAULT: Always true. Override when special conditions.</p>
     *
     * @param mob        potential receiver of shared effect
     * @param effect     effect being shared
     * @param level      effect amplification level
     */
    default boolean canShareWith(final LivingEntity mob, final MobEffect effect, int level) { return true; }

    /**
     * Gets the number of blocks to use as a reach for the affected effectee.
     * <p>DEFAULT: LibConfig.getCloseProximityEffectRange</p>
     *
     * @param nuance sharable effect
     */
    default int getShareBlockRange(final MobEffectInstance nuance) { return LibConfig.getCloseProximityEffectRange(); }

    /**
     * Performs some custom effect between source and target.
     * <p>DEFAULT: Do nothing, return false</p>
     *
     * @param caster      the source of the effect
     * @param mob         the effectee of this effect
     * @param effectarea  the relationship between source and effectee; not null
     * @param soul        the effect instance
     * @param level       amplification level of the effect
     */
    default boolean performEffect(@Nonnull LivingEntity caster, @Nonnull LivingEntity mob, @Nonnull Relationship effectarea, @Nullable MobEffectInstance soul, int level) { return false; }
}

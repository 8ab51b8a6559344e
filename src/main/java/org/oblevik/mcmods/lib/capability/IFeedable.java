package org.oblevik.mcmods.lib.capability;

import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.capabilities.AutoRegisterCapability;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.LazyOptional;

import org.oblevik.mcmods.lib.ItemStacks;
import org.oblevik.mcmods.lib.SharedGlue;
import org.oblevik.mcmods.lib.api.IConsumable;
import org.oblevik.mcmods.lib.api.SpoilageUse;

/**
 * Basic food item special consumer service provider interface.
 * <p>
 * <b>Note 1:</b> Default implementations do nothing additional and are either 'noise
 * words' or are overridden by alternate options.
 *
 * @see IFeedable.Addon#getFromOrNull Addon.getFromOrNull
 */
@AutoRegisterCapability
public interface IFeedable extends IConsumable {

    /**
     * Pairs the spoilage context with the announce flag passed to onFeed.
     */
    record CommonConfig(SpoilageUse use, boolean announce) { }

    /**
     * Is the current state consumable by the recipient? Real players must also be
     * able to eat right now.
     *
     * @param item       not empty
     * @param zone       current location-in-time
     * @param recipient  consumer
     * @param use        spoilage use context
     * @see IConsumable#isConsumable
     * @see IFeedable#onFeed
     */
    default boolean canFeed(ItemStack item, @Nonnull Level zone, @Nonnull LivingEntity recipient, SpoilageUse use) {
        // Only recipients that SharedGlue.isaRealPlayer accepts get the extra player check, which
        // is handed isConsumableAlways(). Any other living recipient can be fed whenever the item
        // is consumable.
        return isConsumable(item)
                ? (!SharedGlue.isaRealPlayer(recipient) || ((Player)recipient).m_36391_(isConsumableAlways()))
                : false;

    }

    /**
     * Return the correct {@link InteractionResultHolder} for the current action context.
     * Default implementation passes the item through unchanged.
     *
     * @param item       not empty
     * @param zone       current location-in-time
     * @param recipient  consumer
     * @param use        spoilage use context
     * @param announce   whether to announce the feeding
     * @see IFeedable#canFeed
     */
    default InteractionResultHolder<ItemStack> onFeed(ItemStack item, @Nonnull Level zone, @Nonnull LivingEntity recipient, SpoilageUse use, boolean announce) {
        // The default leaves the stack unchanged and wraps it as the result.
        return net.minecraft.world.InteractionResultHolder.m_19098_(item);
    }


    final class Addon { //A Capability Addon

        private Addon() { }


        /**
         * Uses every default, so feedability rests entirely on the IConsumable defaults.
         */
        public static final IFeedable NEVER_FED = new IFeedable() {};


        public static class Provider implements ICapabilityProvider {
            final LazyOptional _the_impl;
            @Nullable protected ICapabilityProvider _inherited = null;

            public Provider(IFeedable impl) {
                Objects.requireNonNull(impl, "feedable impl");
                // The implementation is fixed at construction; the LazyOptional always resolves to
                // this same instance.
                _the_impl = LazyOptional.of(() -> impl);
            }

            public Provider(IFeedable impl, @Nullable ICapabilityProvider inherited) {
                this(impl);
                _inherited = inherited;
            }

            @Override
            public <T> LazyOptional<T> getCapability(Capability<T> capability, Direction side) {
                // FEEDABLE is always answered by this provider, even when an inherited provider
                // also offers it. Every other capability goes to the inherited provider if one is
                // set.
                if (capability == CarrotsCapabilities.FEEDABLE) {
                    return CarrotsCapabilities.FEEDABLE.<T>orEmpty(capability, _the_impl);
                }
                return (_inherited != null)
                        ? _inherited.getCapability(capability, side)
                        : LazyOptional.empty();
            }
        }

        @Nonnull
        public static final ICapabilityProvider providerFor(IFeedable impl) {
            return new Provider(impl);
        }

        @Nonnull
        public static final ICapabilityProvider providerFor(IFeedable impl, @Nullable ICapabilityProvider inherited) {
            // A null inherited provider yields the plain single-capability provider.
            if (inherited == null) {
                return providerFor(impl);
            } else {
                return new Provider(impl, inherited);
            }
        }


        /*package_private*/@Nullable static final IFeedable wrapFor__(ItemStack stack, boolean lenient) {
            return null;         //TBD
        }

        @Nullable
        public static final IFeedable getFromOrNull(ItemStack stack, boolean lenient) {
            IFeedable out = null;
            if (!ItemStacks.isEmpty(stack)) {
                out = SharedGlue.getCapability(stack, CarrotsCapabilities.FEEDABLE);
            }
            // The fallback is consulted both for empty stacks and for stacks lacking the FEEDABLE
            // capability.
            return (out != null)? out : wrapFor__(stack, lenient);
        }

    }

}

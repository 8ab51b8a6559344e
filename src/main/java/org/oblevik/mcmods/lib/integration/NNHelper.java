/*
 * Coordinates nutrition integration links held in a static list that initDefaults fills, adding a
 * DietLinkImpl only when DIET is loaded. initDefaults must run first, since initIMC, initFinalize
 * and the configuration calls only iterate that list. POSSIBLE records whether a link exists for a
 * loaded nutrition mod. ENABLED is recomputed on configuration and records whether any link
 * reports itself enabled. noteItemConsumed forwards only to enabled links, and only when both
 * flags hold.
 */
package org.oblevik.mcmods.lib.integration;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.event.lifecycle.ParallelDispatchEvent;

import org.oblevik.mcmods.lib.LibInfo;
import org.oblevik.mcmods.lib.ModIntegration;
import org.oblevik.mcmods.lib.api.INutritionSource;
import org.oblevik.mcmods.lib.impl.Flag;

public final class NNHelper {

    /**
     * Every hook defaults to a no-op, with the link reporting MINECRAFT and not enabled, so an
     * implementation overrides only what it needs.
     */
    public interface SPILink extends WellnessHelper.SPIFeatures {

        @Override
        @Nonnull
        default ModIntegration modid() {
            return ModIntegration.MINECRAFT;
        }

        default void noteItemConsumed(final LivingEntity by, final ItemStack consumed, final INutritionSource nn) {
        }

        default boolean isEnabled() {
            return false;
        }

        default void initIMC() {
        }

        default void initFinalize(final ParallelDispatchEvent queueAccess) {
        }

        default void onConfigured(final @Nullable MinecraftServer game) {
        }

        default void clearConfigured() {
        }

    }

    private static List<SPILink> _spiInstances = new ArrayList<>();
    static boolean POSSIBLE = false;
    static boolean ENABLED = false;

    static final void initDefaults() {
        // Four mods make nutrition handling possible, but only DIET gets a link here, so POSSIBLE
        // is cleared below when the list stays empty. For example, with only GARDEN_CALYPSO
        // loaded, POSSIBLE goes true, then false.
        POSSIBLE = ModIntegration.GARDEN_CALYPSO.isLoaded() || ModIntegration.DIET.isLoaded() || ModIntegration.CULINARY_CONSTRUCT.isLoaded() || ModIntegration.NUTRITIONAL_BALANCE.isLoaded();
        if (POSSIBLE && ModIntegration.DIET.isLoaded()) {
            _spiInstances.add(new DietLinkImpl());
        }
        POSSIBLE &= !_spiInstances.isEmpty();
        final String avail = _spiInstances.stream().map(spi->spi.modid().toString()).collect(Collectors.joining(";"));
        LibInfo.LOG.debug("carrots/lib wellness nutrition helper checked: possible={}, choices=[{}]", POSSIBLE ? "Y" : "N", avail);
    }

    static final void initIMC() {
        _spiInstances.forEach(SPILink::initIMC);
    }

    static final void initFinalize(final ParallelDispatchEvent queueAccessor) {
        _spiInstances.forEach(spi-> spi.initFinalize(queueAccessor));
    }

    static final void onConfigured(final @Nullable MinecraftServer game) {
        // Without POSSIBLE, links are neither configured nor polled and ENABLED keeps its value.
        if (POSSIBLE) {
            _spiInstances.forEach(spi-> spi.onConfigured(game));
            final Flag atLeastOne = Flag.ofFalse();
            // Each link's isEnabled is folded into the flag, and ENABLED is read from it
            // afterwards.
            _spiInstances.forEach(spi-> atLeastOne.or(spi.isEnabled()));
            ENABLED = atLeastOne.isTrue();
        }
    }

    static final void clearConfigured() {
        if (POSSIBLE) {
            _spiInstances.forEach(SPILink::clearConfigured);
            // Clearing forces ENABLED false, so noteItemConsumed stops forwarding until
            // onConfigured runs again.
            ENABLED = false;
        }
    }

    public static final boolean isPossible() {
        return POSSIBLE;
    }

    public static final boolean isUseEnabled() {
        return isPossible() && ENABLED;
    }

    static final void noteItemConsumed(final LivingEntity by, final ItemStack consumed, final INutritionSource nn) {
        if (isUseEnabled()) {
            _spiInstances.forEach(spi-> {
                // Each link is checked on its own, so a disabled link is skipped even when another
                // link made ENABLED true.
                if (spi.isEnabled()) {
                    spi.noteItemConsumed(by, consumed, nn);
                }
            });
        }
    }

}

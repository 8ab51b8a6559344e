/*
 * Maps mod integrations to color-lookup links for fluid stacks. A shared no-op link returning
 * 16777215 is the fallback for null or unregistered ids. Integrations install links with
 * initFinalize. The single-argument getColorFrom reads colors from the stack's NBT first and only
 * then asks the link registered for FORGE_LIB.
 */
package org.oblevik.mcmods.lib.integration;

import java.util.Hashtable;
import java.util.Map;
import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraftforge.fluids.FluidStack;

import org.oblevik.mcmods.lib.ModIntegration;
import org.oblevik.mcmods.lib.Potions;
import org.oblevik.mcmods.lib.SharedGlue;

/**
 * Helper for looking up fluid stack colors, optionally through installed mod integrations.
 *
 * @see ModIntegration
 */
public final class FluidsHelper {

    public interface SPILink {

        default ModIntegration modid() {
            return ModIntegration.MINECRAFT;
        }

        default int getColorFrom(final FluidStack e) {
            return 16777215;
        }
    }

    private static final SPILink _noopImpl = new SPILink() { };

    /**
     * Hashtable rejects null keys and values, which the requireNonNull checks in initFinalize
     * surface early. MINECRAFT and FORGE_LIB start mapped to the no-op link.
     */
    private static final Map<ModIntegration,SPILink> _spiInstances = new Hashtable<>(11, 0.8F);
    static {
        _spiInstances.put(ModIntegration.MINECRAFT, _noopImpl);
        _spiInstances.put(ModIntegration.FORGE_LIB, _noopImpl);
    }

    @Nonnull
    private static final SPILink get(@Nullable final ModIntegration modid) {
        return modid == null? _noopImpl : _spiInstances.getOrDefault(modid, _noopImpl);
    }

    /**
     * Installs the implementation to use for the given modid.
     */
    public static final void initFinalize(final ModIntegration modid, @Nonnull final SPILink overrideImpl) {
        _spiInstances.put(Objects.requireNonNull(modid), Objects.requireNonNull(overrideImpl));
    }

    /**
     * Convenience that just copies an existing initialized spi link for reuse; returns whether it was present.
     */
    public static final boolean initFinalize(final ModIntegration modid, final ModIntegration from_modid) {
        // When from_modid is absent, nothing is copied and the target keeps any link it already
        // had.
        final boolean present = _spiInstances.containsKey(from_modid);
        if (present) {
            initFinalize(modid, _spiInstances.get(from_modid));
        }
        return present;
    }

    /**
     * Indicates if a custom fluids extension is present by modid.
     */
    public static final boolean isExtensionPresent(@Nullable ModIntegration modid) {
        // A mapping to the no-op link counts as absent, so MINECRAFT and FORGE_LIB report false
        // until overridden.
        return modid != null && _spiInstances.getOrDefault(modid, _noopImpl) != _noopImpl;
    }

    public static final int getColorFrom(@Nullable final ModIntegration modid, final FluidStack e) {
        return get(modid).getColorFrom(e);
    }

    public static final int getColorFrom(final FluidStack e) {
        // Null or empty stacks skip both the tag checks and the link, and return the fixed
        // default.
        if (e != null && !e.isEmpty()) {
            if (e.hasTag()) {
                final CompoundTag tag = e.getTag();
                // Checks run in priority order, each requiring an int tag (NBT type 3) where a
                // color is read. The order is the custom color, the custom potion color, a potion
                // id, a custom effects list, and finally the FORGE_LIB link.
                if (tag.m_128425_(SharedGlue.CUSTOM_COLOR_TAGNAME(), 3)) {
                    return tag.m_128451_(SharedGlue.CUSTOM_COLOR_TAGNAME());
                }
                if (tag.m_128425_(SharedGlue.CUSTOM_POTION_COLOR_TAGNAME(), 3)) {
                    return tag.m_128451_(SharedGlue.CUSTOM_POTION_COLOR_TAGNAME());
                }
                Potion p = PotionUtils.m_43577_(tag);
                if (!Potions.isEmpty(p)) {
                    return Potions.getColor(p);
                }
                if (tag.m_128441_(SharedGlue.CUSTOM_POTION_EFFECTS_TAGNAME())) {
                    // 16253176 is the value used when the effects list yields no color.
                    return Potions.getColorOrDefault(PotionUtils.m_43566_(tag), 16253176);
                }
            }
            // Also reached when the tag holds none of the recognized keys.
            return get(ModIntegration.FORGE_LIB).getColorFrom(e);
        }
        return 16777215;
    }

    private FluidsHelper() {
    }

}

package org.oblevik.mcmods.lib.api;

import java.util.Collections;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.util.StringRepresentable;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.Tiers;

/**
 * Enhances item tiers with alternate names and/or 'basis' labels.
 */
public interface IModItemTier extends Tier, StringRepresentable {

    /**
     * Gets the names for the material or parts of a composite
     * material. Default implementation return a single-element set with the only
     * return from m_7912_().
     *
     * @return names of the material or parts of a composite material
     */
    default Set<String> getNames() { return Collections.singleton(this.m_7912_()); }

    /**
     * OPTIONAL: Optionally describe which of the regular mc tiers this one
     * is 'like'.
     * <p>DEFAULT: NULL (no basis).</p>
     */
    @Nullable
    default Tiers bestSimilarBasic() { return null; }
}

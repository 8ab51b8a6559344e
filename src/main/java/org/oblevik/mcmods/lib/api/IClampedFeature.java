package org.oblevik.mcmods.lib.api;

/**
 * Interface used on an item that can be affected by a system edict or setting that
 * scales down (or up) its essence even if a customized recipe reports the real power.
 * <p>
 * For instance, items requiring multiple gemstone to craft a fuel brick usually have (or need)
 * to {@link #getMaxClampedLevel()} floor limit the details line where this value appears
 * in the Tooltip.
 */
public interface IClampedFeature {
    /**
     * Report the effective effect maximum based on where this item is in upgrade
     * vector, but with considerations for clamping and authoring settings.
     * @return <i>level</i> or count of item that tops out at the affect level ['1'..'n']
     */
    default int getMaxClampedLevel() {
        // Lowest value of the 1..n range; unclamped items report a single level.
        return 1;
    }
}

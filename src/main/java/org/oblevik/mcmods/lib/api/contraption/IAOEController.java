package org.oblevik.mcmods.lib.api.contraption;

import net.minecraftforge.common.capabilities.ICapabilityProvider;

/** Base controller for an area effect touched or controlled by a contraption.
 *
 */
public interface IAOEController extends ICapabilityProvider {

    /** Reports that *something* interesting is happening to the effect area.
     * 
     * @param happening Domain-specific identifier for happening that is transpiring
     * @param data Controller-specific data related to the Happening.
     * @param isReplay Whether the Happening is a replay
     */
    void onHappening(String happening, Object data, boolean isReplay);
}

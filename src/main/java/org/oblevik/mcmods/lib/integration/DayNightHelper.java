/*
 * Keeps one static DayNightState.Provider that callers read through get(). It starts as thresholds
 * built once from SharedGlue's default tick values. onConfigured swaps in
 * DayNightThresholds.configured(), while initDefaults and clearConfigured put that same default
 * instance back.
 */
package org.oblevik.mcmods.lib.integration;

import org.oblevik.mcmods.lib.LibInfo;
import org.oblevik.mcmods.lib.SharedGlue;
import org.oblevik.mcmods.lib.api.DayNightState;
import org.oblevik.mcmods.lib.impl.almanac.DayNightThresholds;

/**
 * Holds the active day-night thresholds provider; vanilla values unless configured.
 */
final class DayNightHelper {

    /**
     * Built once at class load, with the twilight tick default passed in both the second and
     * fourth positions. Each reset reuses this instance rather than building a new one.
     */
    private static final DayNightThresholds VANILLA = DayNightThresholds.custom(
            SharedGlue.DEFAULT_TICKS_PER_FULL_DAYNIGHT_CYCLE(),
            SharedGlue.DEFAULT_TICKS_TWILIGHT_TIME(),
            SharedGlue.DEAULT_TICKS_FULL_DAYLIGHT_TIME(),
            SharedGlue.DEFAULT_TICKS_TWILIGHT_TIME());

    static DayNightState.Provider _spiInstance = VANILLA;

    static final DayNightState.Provider get() {
        return _spiInstance;
    }

    static final void initDefaults() {
        _spiInstance = VANILLA;
    }

    static final void onConfigured() {
        _spiInstance = DayNightThresholds.configured();
        LibInfo.LOG.debug("Day-night provider set to configured thresholds");
    }

    static final void clearConfigured() {
        _spiInstance = VANILLA;
        LibInfo.LOG.debug("Day-night provider reset to vanilla values");
    }

}

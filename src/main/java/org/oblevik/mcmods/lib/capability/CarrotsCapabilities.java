/*
 * Holds one Forge capability handle per lib capability interface, each resolved by
 * CapabilityManager.get from an anonymous CapabilityToken subclass so the generic type argument
 * survives erasure. A handle exists as soon as the class loads, even before its interface is
 * registered, so callers such as ChilluelCapabilityAddon.getFrom check isRegistered before
 * querying a stack.
 */
package org.oblevik.mcmods.lib.capability;

import javax.annotation.Nonnull;

import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;

/**
 * References to lib-specific capabilities initialized by Forge. Add to these references
 * if you need more capabilities supported by our shared logic. Keep this simple and direct.
 */
public final class CarrotsCapabilities {

    /**
     * The trailing empty braces are required, because the token reads its type argument from its
     * own generic superclass, which only a subclass supplies.
     */
    @Nonnull
    public static final Capability<IQualityGradeProvider> QUALITY_GRADE = CapabilityManager.get(new CapabilityToken<IQualityGradeProvider>() {});

    @Nonnull
    public static final Capability<ISizeGradeProvider> SIZE_GRADE = CapabilityManager.get(new CapabilityToken<ISizeGradeProvider>() {});

    @Nonnull
    public static final Capability<IFeedable> FEEDABLE = CapabilityManager.get(new CapabilityToken<IFeedable>() {});

    @Nonnull
    public static final Capability<ISoakable> SOAKABLE = CapabilityManager.get(new CapabilityToken<ISoakable>() {});

    @Nonnull
    public static final Capability<ISoakingSource> SOAKING_SOURCE = CapabilityManager.get(new CapabilityToken<ISoakingSource>() {});

    @Nonnull
    public static final Capability<ITemperatureChangeable> TEMPERATURE_CHANGEABLE = CapabilityManager.get(new CapabilityToken<ITemperatureChangeable>() {});

    @Nonnull
    public static final Capability<IChilluel> CHILLUEL = CapabilityManager.get(new CapabilityToken<IChilluel>() {});

    public static final Capability<IMassItemHandler> MASS_ITEM_HANDLER = CapabilityManager.get(new CapabilityToken<IMassItemHandler>() {});

    public static final Capability<IColorSource> SIMPLE_COLOR_SOURCE = CapabilityManager.get(new CapabilityToken<IColorSource>() {});

    public static final Capability<IAlarmist> MONITORABLE_ALARMIST = CapabilityManager.get(new CapabilityToken<IAlarmist>() {});

    /**
     * The package-private constructor keeps other packages from creating instances of this
     * constant holder.
     */
    CarrotsCapabilities() {
    }
}

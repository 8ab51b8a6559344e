/*
 * Resolves the alarmist capability for a capability provider or block entity, with fallbacks in
 * place of a missing capability. Lookups run getFromOrNull, then getFrom with its fallback, and
 * the block entity variants supply a deciphering fallback. ALWAYS_QUIET stands in where no
 * alarmist applies.
 */
package org.oblevik.mcmods.lib.capability;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.common.capabilities.ICapabilityProvider;

import org.oblevik.mcmods.lib.Locations;
import org.oblevik.mcmods.lib.SharedGlue;
import org.oblevik.mcmods.lib.api.alert.AlertLevel;
import org.oblevik.mcmods.lib.impl.block.BlockSupport;

public final class MonitorableAlarmistAddon {

    /**
     * Ignores its argument and reports AlertLevel.NONE.
     */
    public static final IAlarmist ALWAYS_QUIET = xyz -> AlertLevel.NONE;

    @Nonnull
    public static final IAlarmist getFromOrOff(@Nonnull ICapabilityProvider source) {
        return getFrom(source, ALWAYS_QUIET);
    }

    /** Gets the BE's alarmist, deciphering the alert level when it has none; quiet when no BE or no level. */
    @Nonnull
    public static final IAlarmist getFromOrDecipherOrOff(@Nullable BlockEntity aBE) {
        // When the capability is missing, AlertLevel::decipherOrNone itself serves as the
        // alarmist.
        return (aBE!=null && aBE.m_58898_() ? getFrom(aBE, AlertLevel::decipherOrNone) : ALWAYS_QUIET);
    }

    /** Returns the given fallback when the location is not loaded. */
    @Nullable
    public static final IAlarmist getFromOrDecipherOrOff(LevelReader levelr, BlockPos at, @Nullable IAlarmist spiIfUnloaded) {
        // The loaded check comes first, so an unloaded position skips the tile lookup; the
        // returned fallback may be null.
        return (Locations.isAreaLoaded(levelr, at) ? getFromOrDecipherOrOff(BlockSupport.getTile(levelr, at)) : spiIfUnloaded);
    }

    @Nonnull
    public static final IAlarmist getFrom(ICapabilityProvider source, IAlarmist spiIfUndefined) {
        IAlarmist spi = getFromOrNull(source);
        return (spi!=null ? spi : spiIfUndefined);
    }

    @Nullable
    public static final IAlarmist getFromOrNull(ICapabilityProvider source) {
        IAlarmist out = null;
        // A null source skips the capability query and yields null.
        if (source!=null)
            out = SharedGlue.getCapability(source,CarrotsCapabilities.MONITORABLE_ALARMIST);
        return out;
    }

    MonitorableAlarmistAddon() {}
}

package org.oblevik.mcmods.lib.capability;

import net.minecraftforge.common.capabilities.AutoRegisterCapability;

import org.oblevik.mcmods.lib.BlockXyz;
import org.oblevik.mcmods.lib.api.alert.AlertLevel;

/**<p>Capability interface for a source of a {@link AlertLevel}.</p>
 */
@AutoRegisterCapability
public interface IAlarmist extends BlockXyz.Supplier<AlertLevel> {
}

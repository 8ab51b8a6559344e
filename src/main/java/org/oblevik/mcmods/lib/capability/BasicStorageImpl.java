package org.oblevik.mcmods.lib.capability;

import net.minecraft.nbt.Tag;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;

/**
 * Helpful wrapper around a capability where inner types look a lot like caps
 * and NBT are being handled directly.
 */

@SuppressWarnings({"SpellCheckingInspection", "UnstableApiUsage"})
public abstract class BasicStorageImpl<ICP extends ICapabilityProvider, T extends Tag> implements ICapabilitySerializable<T> {

}

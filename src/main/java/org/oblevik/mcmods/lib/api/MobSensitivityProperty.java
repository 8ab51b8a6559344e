/*
 * Builds block state properties over MobSensitivity values, either from all constants or from a
 * chosen collection or array.
 */
package org.oblevik.mcmods.lib.api;

import com.google.common.collect.Lists;

import java.util.Collection;

import net.minecraft.world.level.block.state.properties.EnumProperty;

public final class MobSensitivityProperty extends EnumProperty<MobSensitivity> {
    protected MobSensitivityProperty(String name, Collection<MobSensitivity> allowed) {
        super(name,MobSensitivity.class,allowed);
    }
    public static MobSensitivityProperty create(String named) {
        // Allows every MobSensitivity constant, copied into a fresh list from values().
        return new MobSensitivityProperty(named, Lists.newArrayList(MobSensitivity.values()));
    }
    public static MobSensitivityProperty create(String named, Collection<MobSensitivity> allowed) {
        return new MobSensitivityProperty(named,allowed);
    }
    public static MobSensitivityProperty create(String named, MobSensitivity... allowed) {
        // The varargs form copies its array into a list before delegating to the collection form.
        return create(named,Lists.newArrayList(allowed));
    }
}

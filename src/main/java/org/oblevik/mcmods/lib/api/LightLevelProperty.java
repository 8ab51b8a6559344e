/*
 * Builds block state properties whose values are LightLevel constants. Every create overload ends
 * in the constructor: the varargs form copies its array into a list, and the predicate form keeps
 * the LightLevel values that pass the selector, in declaration order.
 */
package org.oblevik.mcmods.lib.api;

import com.google.common.collect.Lists;

import java.util.Arrays;
import java.util.Collection;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import net.minecraft.world.level.block.state.properties.EnumProperty;

/**
 * Lighting block state property for use in block constructors.
 *
 * @see LightLevel for light levels used in the property
 */
public final class LightLevelProperty extends EnumProperty<LightLevel> {

    protected LightLevelProperty(String name, Collection<LightLevel> allowed) {
        super(name,LightLevel.class,allowed);
    }

    public static LightLevelProperty create(String name, Collection<LightLevel> allowed) {
        return new LightLevelProperty(name,allowed);
    }

    public static LightLevelProperty create(String name, LightLevel... allowed) {
        return create(name,Lists.newArrayList(allowed));
    }

    public static LightLevelProperty create(String name, Predicate<LightLevel> selector) {
        // A selector that passes nothing leaves an empty allowed list for the constructor.
        return create(name,Arrays.stream(LightLevel.values()).filter(selector).collect(Collectors.toList()));
    }
}

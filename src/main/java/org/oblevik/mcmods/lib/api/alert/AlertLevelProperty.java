package org.oblevik.mcmods.lib.api.alert;

import java.util.Collection;
import java.util.List;

import net.minecraft.world.level.block.state.properties.EnumProperty;

/**
 * Custom state property for owning mods to bind alert level values to
 * things like curios/lamps.
 *
 */
public final class AlertLevelProperty extends EnumProperty<AlertLevel> {

    /**
     * Name used by ALERT and by both integer alert properties.
     */
    public static final String NAME = "alert";

    public AlertLevelProperty(String name, Collection<AlertLevel> values) {
        super(name, AlertLevel.class, values);
    }

    public static AlertLevelProperty create(String name, Collection<AlertLevel> values) {
        return new AlertLevelProperty(name, values);
    }

    /**
     * List.of throws on a null element.
     */
    public static AlertLevelProperty create(String name, AlertLevel... values) {
        return create(name,List.of(values));
    }
}

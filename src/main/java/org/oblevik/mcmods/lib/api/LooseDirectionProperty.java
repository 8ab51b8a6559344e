package org.oblevik.mcmods.lib.api;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import net.minecraft.world.level.block.state.properties.EnumProperty;

/**
 * 'Fuzzy' block property for facing directions. The default property names uses {@code facing}.
 *
 */
public final class LooseDirectionProperty extends EnumProperty<LooseDirection> {

    public static final String NAME="facing";

    /**
     * Protected, but the class is final, so only the create factories build instances.
     */
    protected LooseDirectionProperty(String name, Collection<LooseDirection> allowed) {
        super(name,LooseDirection.class,allowed);
    }

    /**
     * The presets below come through here with their listing order kept. Presets naming CENTER or
     * QUADRANT aliases allow the aliased constants themselves: placeable_jar allows UP, NORTH,
     * WEST, SOUTH and EAST.
     */
    public static LooseDirectionProperty create(String name, LooseDirection... allowed) {
        // List.of throws on a null entry, so every allowed value must be non-null.
        return create(name,List.of(allowed));
    }
    /** (Default name) Horizontals only with 'diagonals'. */
    public static LooseDirectionProperty horizontal_only() { return create(NAME
                    ,LooseDirection.NORTH
                        ,LooseDirection.NORTH_ROTN_22, LooseDirection.EAST, LooseDirection.NORTH_ROTN_45
                        ,LooseDirection.SOUTH, LooseDirection.NORTH_ROTP_45
                        ,LooseDirection.WEST, LooseDirection.NORTH_ROTP_22
                        ); }
    /** (Default name) Horizontals only with no 'diagonals' and so translates easily back to full Direction enums. */
    public static LooseDirectionProperty hard_horizontal_only() { return create(NAME
                    ,LooseDirection.NORTH, LooseDirection.EAST
                    ,LooseDirection.SOUTH, LooseDirection.WEST
    ); }
    /** (Default name) Vertical placement (up or down). */
    public static LooseDirectionProperty vertical_only() { return create(NAME,LooseDirection.UP,LooseDirection.DOWN); }
    /** (Default name) Standard (rotatable/hard placement jar facing) directions property. */
    public static LooseDirectionProperty placeable_jar() { return create(NAME
                    ,LooseDirection.CENTER
                    ,LooseDirection.QUADRANT_1, LooseDirection.QUADRANT_2
                    ,LooseDirection.QUADRANT_3, LooseDirection.QUADRANT_4
                    ); }
    /** (Default name) Full range for facing (incl up and down). */
    public static LooseDirectionProperty full() { return create(NAME
        ,LooseDirection.NORTH, LooseDirection.NORTH_ROTN_22, LooseDirection.EAST, LooseDirection.NORTH_ROTN_45
        ,LooseDirection.SOUTH, LooseDirection.NORTH_ROTP_45
        ,LooseDirection.WEST, LooseDirection.NORTH_ROTP_22
        ,LooseDirection.DOWN, LooseDirection.UP
    ); }
    /** (Default name) Full range for facing (incl up and down) but limited to 6 directions (ie. no 'diagonals'). */
    public static LooseDirectionProperty hard_full() { return create(NAME
    ,LooseDirection.NORTH, LooseDirection.EAST, LooseDirection.SOUTH, LooseDirection.WEST
    ,LooseDirection.UP, LooseDirection.DOWN
    ); }
    /** (Default name) Centered jar only (no rotation). */
    public static LooseDirectionProperty centered_jar() { return create(NAME,LooseDirection.CENTER); }

    /**
     * Every preset uses NAME, so all of them serialize under "facing".
     */
    public static LooseDirectionProperty create(String name, Collection<LooseDirection> allowed) {
        return new LooseDirectionProperty(name,allowed);
    }
    public static LooseDirectionProperty create(String name, Predicate<LooseDirection> selector) {
        // Filters in declaration order, hard values first. An always-false selector gives an empty
        // allowed list.
        return create(name,Arrays.stream(LooseDirection.values()).filter(selector).collect(Collectors.toList()));
    }
}

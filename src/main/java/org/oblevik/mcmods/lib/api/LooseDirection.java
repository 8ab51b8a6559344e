/*
 * Extends the six block directions with rotated 'fuzzy' facings; each constant holds a hard
 * Direction, a Laxis lean and the ordinal of its opposite. Both of and getOpposite index the
 * cached values array, and the Adjustment helpers transform only the hard direction, so their
 * LooseDirection results are straight constants.
 */
package org.oblevik.mcmods.lib.api;

import java.util.Locale;

import javax.annotation.Nonnull;

import net.minecraft.core.Direction;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;

import org.oblevik.mcmods.lib.impl.block.BlockSupport;

/**
 * Facing directions made out of the six actual directions plus 'fuzzy' rotated variants. The first
 * list holds the 'hard' directions of blocks; the rest are the additional 'fuzzy' values.
 *
 */
public enum LooseDirection implements StringRepresentable {
    //first the six hard directions, then the fuzzy ones
    DOWN(Laxis.STRAIGHT,1,Direction.DOWN)
    ,UP(Laxis.STRAIGHT,0,Direction.UP)
    ,NORTH(Laxis.STRAIGHT,3,Direction.NORTH)
    ,SOUTH(Laxis.STRAIGHT,2,Direction.SOUTH)
    ,WEST(Laxis.STRAIGHT,5,Direction.WEST)
    ,EAST(Laxis.STRAIGHT,4,Direction.EAST)
    ,NORTH_ROTP_22(Laxis.NEGATIVE,7,Direction.NORTH)
    ,NORTH_ROTN_22(Laxis.POSITIVE,6,Direction.NORTH)
    ,NORTH_ROTP_45(Laxis.NEGATIVE,9,Direction.SOUTH)
    ,NORTH_ROTN_45(Laxis.POSITIVE,8,Direction.SOUTH)
    ;

    public static enum Laxis {
        STRAIGHT(Direction.NORTH),
        POSITIVE(Direction.EAST),
        NEGATIVE(Direction.WEST);
        Laxis(Direction tip) { _looking=tip; }
        /**
         * Rough relationship heading for this soft direction.
         */
        public final Direction looking() { return _looking; }
        /**
         * STRAIGHT passes the anchor through unchanged; POSITIVE always yields EAST and NEGATIVE
         * yields WEST, whatever the anchor.
         */
        public final Direction towards(Direction anchor) { return (this==STRAIGHT ? anchor : looking()); }
        private final Direction _looking;
    }

    @Nonnull
    public final Direction hardDirection() { return _direction; }
    @Nonnull
    public final Laxis softDirection() { return _laxis; }

    public final boolean isStraight() { return softDirection()==Laxis.STRAIGHT; }
    /**
     * Indexes the values array with the opposite ordinal given at construction, so UP (stored 0)
     * returns DOWN and NORTH_ROTP_22 (stored 7) returns NORTH_ROTN_22.
     */
    public final LooseDirection getOpposite() { return _VALUES[_oppo]; }

    private final String _oid;
    private final Direction _direction;
    private final Laxis _laxis;
    private final int _oppo;

    @Override
    public final String m_7912_() { return _oid; }
    @Override
    public String toString() { return m_7912_(); }


    @Nonnull
    public static final LooseDirection of(@Nonnull Direction direction) { return _VALUES[direction.ordinal()]; }

    /** Simple rotate and/or mirror adjustment utilities */
    public static final class Adjustment {
        public static final LooseDirection hard_rotate(LooseDirection ld, Rotation how, boolean hLocked) {
            // For example NORTH_ROTN_22 is treated as plain NORTH here, so its lean is dropped
            // from the result.
            return of(how.m_55954_(ld.hardDirection()));
        }
        public static final LooseDirection hard_rotate(BlockState block, LooseDirectionProperty facingProperty, Rotation how) {
            // Uses the LooseDirection that block.m_61143_ returns for facingProperty, with the
            // horizontal lock flag that BlockSupport reports for that property.
            return hard_rotate(block.m_61143_(facingProperty),how,BlockSupport.isLockedHorizontalPlacement(facingProperty));
        }

        public static final LooseDirection hard_mirror(LooseDirection ld, Mirror how, boolean hLocked) {
            return of(how.m_54846_(ld.hardDirection()).m_55954_(ld.hardDirection()));
        }
        public static final BlockState hard_mirror(BlockState block, LooseDirection current, Mirror how) {
            return block.m_60717_(how.m_54846_(current.hardDirection()));
        }
    }

    public static final LooseDirection CENTER = UP; //alias
    public static final LooseDirection QUADRANT_0 = CENTER; //alias
    public static final LooseDirection QUADRANT_1 = NORTH; //alias
    public static final LooseDirection QUADRANT_2 = WEST; //alias
    public static final LooseDirection QUADRANT_3 = SOUTH; //alias
    public static final LooseDirection QUADRANT_4 = EAST; //alias

    LooseDirection(Laxis laxis, int opposite, Direction direction) {
        // Straight constants reuse the id of their Direction from the same method; fuzzy ones use
        // the lower-cased constant name, e.g. NORTH_ROTP_45 becomes north_rotp_45.
        _oid = laxis== Laxis.STRAIGHT ? direction.m_7912_() : name().toLowerCase(Locale.ROOT);
        _direction=direction;
        _laxis=laxis;
        _oppo=opposite;
    }

    private static final LooseDirection[] _VALUES = values();
}

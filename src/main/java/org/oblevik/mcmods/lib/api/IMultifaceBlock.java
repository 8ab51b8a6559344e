package org.oblevik.mcmods.lib.api;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.random.RandomGenerator;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.Util;
import net.minecraft.core.Direction;
import net.minecraft.core.Direction.Axis;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

import org.apache.commons.lang3.Validate;
import org.oblevik.mcmods.lib.LibInfo;
import org.oblevik.mcmods.lib.SharedGlue;
import org.oblevik.mcmods.lib.impl.block.BlockPropertiesSupport;
import org.oblevik.mcmods.lib.impl.block.PlaceableJars;
import org.oblevik.mcmods.lib.impl.block.PlaceableJars.Position;
import org.oblevik.mcmods.lib.impl.block.PlaceableJars.PositionProperty;

/**
 * Implemented by various mod blocks which can rotate or
 * "chisel" complex shapes.
 * 
 * @see LooseDirection 
 */
public interface IMultifaceBlock {

    /**
     * Both ALTERATION and BIGSET_ALTERATION use this same name. They differ only in their value
     * range.
     */
    static final String   PROPERTY_NAME = "faceid";
    static final int      DEFAULT_ALTERATION = 0;
  
    /**
     * Qualified name for the alteration property.
     */
    static final String   ALTERATION_PROPERTY = LibInfo.rstring(PROPERTY_NAME); 
    
    /**
     * Common min/max (0-5) overload property. See {@link Helper#direction(BlockState)} 
     * for alteration mappings.
     */
    static final int			  ALTERATION_COUNT = 6;
    /**
     * The range bounds are inclusive, so the maximum is count minus one: ids 0 to 5 for six
     * alterations.
     */
    static final IntegerProperty ALTERATION = IntegerProperty.m_61631_(PROPERTY_NAME,0,ALTERATION_COUNT-1);
    
    
    /**
     * "Big-set" overload property (0-7).
     */
    static final int			  BIGSET_ALTERATION_COUNT = 8;
    /**
     * The ids run 0 to 7. The same property name as ALTERATION is used, but with a wider range.
     */
    static final IntegerProperty BIGSET_ALTERATION = IntegerProperty.m_61631_(PROPERTY_NAME,0,BIGSET_ALTERATION_COUNT-1);


    public static class Helper {
      static final DirectionProperty HOPPER_FACING = BlockStateProperties.f_61373_;
      static final DirectionProperty FULL_FACING = BlockStateProperties.f_61372_;
      static final DirectionProperty H_ONLY_FACING = BlockStateProperties.f_61374_;
      static final EnumProperty<Axis> PILLAR_AXIS = RotatedPillarBlock.f_55923_;

      /**
       * Mapping from {@link ALTERATION alteration} property IDs to
       * {@link Direction} values.
       * @param in viable/known state
       * @return direction selected by current state; null if invalid
       */
      public static final @Nullable Direction direction(final BlockState in) {
      // A state without ALTERATION leaves this null, so callers get null rather than a default.
      Direction d = null;
       if (supportsChiseling(in)) {
         switch (in.m_61143_(ALTERATION)) {
         case 0:  d = Direction.NORTH; break;
         case 1:  d = Direction.EAST; break;
         case 2:  d = Direction.SOUTH; break;
         case 3:  d = Direction.WEST; break;
         case 4:  d = Direction.UP; break;
         case 5:  d = Direction.DOWN; break;
         }
       }
       return d;
      }

      /**
       * Never returns null. It falls back to the given value, and to NORTH if that value is also
       * null.
       */
      public static final @Nonnull Direction direction(final BlockState in, @Nonnull final Direction valueIfInvalid) {
        final Direction d = direction(in);
        // For example, an unsupported state with a null fallback yields NORTH.
        return ((d!=null) ? d : ((valueIfInvalid!=null) ? valueIfInvalid : Direction.NORTH));
      }
      
      public static final boolean supportsChiseling(final BlockState in) {
        return SharedGlue.isDefined(in) && in.m_61138_(ALTERATION);
      }

      /**
       * Mapping from {@link BIGSET_ALTERATION alteration} property IDs to
       * {@link LooseDirection} values.
       * @param in viable/known state
       * @return direction selected by current state; null if invalid
       */
      public static final @Nullable LooseDirection loose_direction(final BlockState in) {
      // Even ids map to the four cardinal directions and odd ids to the rotated variants. For
      // example, id 3 gives NORTH_ROTN_45.
      LooseDirection d = null;
       if (supportsBigsetChiseling(in)) {
         switch (in.m_61143_(BIGSET_ALTERATION)) {
         case 0:  d = LooseDirection.NORTH; break;
         case 1:  d = LooseDirection.NORTH_ROTN_22; break;
         case 2:  d = LooseDirection.EAST; break;
         case 3:  d = LooseDirection.NORTH_ROTN_45; break;
         case 4:  d = LooseDirection.SOUTH; break;
         case 5:  d = LooseDirection.NORTH_ROTP_45; break;
         case 6:  d = LooseDirection.WEST; break;
         case 7:  d = LooseDirection.NORTH_ROTP_22; break;
         }
       }
       return d;
      }

      public static final @Nonnull LooseDirection loose_direction(final BlockState in, @Nonnull final LooseDirection valueIfInvalid) {
        final LooseDirection d = loose_direction(in);
        // Never returns null. It falls back to the given value, and to NORTH if that value is also
        // null.
        return ((d!=null) ? d : ((valueIfInvalid!=null) ? valueIfInvalid : LooseDirection.NORTH));
      }
      
      public static final boolean supportsBigsetChiseling(final BlockState in) {
        return SharedGlue.isDefined(in) && in.m_61138_(BIGSET_ALTERATION);
      }

      /**
       * This is the inverse of direction(BlockState): EAST gives 1, and id 1 reads back as EAST.
       */
      public static final @Nonnull int asAlterationId(@Nonnull final Direction placed) {
      int id = 0;
        // A null direction, like any unlisted one, maps to id 0, which reads back as NORTH.
        if (placed!=null) {
          switch (placed) {
            default:
            case NORTH: id = 0; break;
            case EAST:  id = 1; break;
            case SOUTH: id = 2; break;
            case WEST:  id = 3; break;
            case UP:    id = 4; break;
            case DOWN:  id = 5; break;
          }
        }
        return id;
      }

      /**
       * Shared stepper for both alteration sets. COUNTERCLOCKWISE_90 steps back one id, and every
       * other non-NONE value, null included, steps forward one.
       */
      static final @Nonnull BlockState cycleAlteration(final BlockState in, @Nullable final Rotation how,
          final IntegerProperty property, final int maxCount, final Predicate<BlockState> supports) {
        BlockState out = in;
        if (how!=Rotation.NONE && supports.test(in)) {
          int index = in.m_61143_(property);
          if (how == Rotation.COUNTERCLOCKWISE_90) --index; else ++index;
          if (index<0) index = maxCount-1;
          // Forward steps wrap. With six ids, id 5 plus one gives 6 % 6 = 0.
          index = index % maxCount; // wrap around
          out = in.m_61124_(property, Integer.valueOf(index));
        }
        return out;
      }

      public static final @Nonnull BlockState cycleAlteration(final BlockState in, @Nullable final Rotation how) {
        return cycleAlteration(in,how,ALTERATION,ALTERATION_COUNT,Helper::supportsChiseling);
      }

      public static final @Nonnull BlockState cycleBigsetAlteration(final BlockState in, @Nullable final Rotation how) {
        return cycleAlteration(in,how,BIGSET_ALTERATION,BIGSET_ALTERATION_COUNT,Helper::supportsBigsetChiseling);
      }

      /**
       * Picks a new id for the property from the given generator. States that fail the support
       * test are returned unchanged.
       */
      static final @Nonnull BlockState randomAlteration(final BlockState in, @Nonnull RandomGenerator rng,
          final IntegerProperty property, final int maxCount, final Predicate<BlockState> supports) {
        BlockState out = in;
        if (supports.test(in)) {
          rng = SharedGlue.rrandom(rng);
          final int index = in.m_61143_(property);
          int       tries = 0;
          // The bound is a whole multiple of maxCount, so the modulo below keeps every id equally
          // likely. With six ids, 600 draws give 100 per id.
          final int safety = maxCount*100;
          int current = index;
          final int n = rng.nextInt(safety) % maxCount;
          if (n != current) current = n;
          out = in.m_61124_(property, Integer.valueOf(current));
        }
        return out;
      }

      public static final @Nonnull BlockState randomAlteration(final BlockState in, @Nonnull RandomGenerator rng) {
        return randomAlteration(in,rng,ALTERATION,ALTERATION_COUNT,Helper::supportsChiseling);
      }

      public static final @Nonnull BlockState randomBigsetAlteration(final BlockState in, @Nonnull RandomGenerator rng) {
        return randomAlteration(in,rng,BIGSET_ALTERATION,BIGSET_ALTERATION_COUNT,Helper::supportsBigsetChiseling);
      }

      /**
       * True when the state has either a pillar axis or one of the three facing properties that
       * findFacingProperty knows about.
       */
      public static final boolean supportsRotating(final BlockState in) {
        return SharedGlue.isDefined(in) && (in.m_61138_(PILLAR_AXIS) || findFacingProperty(in)!=null);
      }

      /**
       * Cycles the pillar axis when given a 90-degree rotation.
       * 
       * @param in
       * @param how rotation: if not clockwise or counterclockwise 90deg then no change.
       * @return directional state if supports else 'in'
       */
      public static final BlockState cyclePillarDirection(final BlockState in, final Rotation how) {
        BlockState out = in;
        // A 180-degree rotation, NONE, or null leaves the axis as it is.
        if (how==Rotation.CLOCKWISE_90 || how==Rotation.COUNTERCLOCKWISE_90)
          out = cyclePillarDirection(in);
        return out;
      }

      /**
       * Cycles the pillar axis Y to X to Z and back to Y.
       * 
       * @param in
       * @return directional state if supports else 'in'
       */
      public static final BlockState cyclePillarDirection(final BlockState in) {
        BlockState out = in;
        // States without a pillar axis are returned unchanged.
        if (in.m_61138_(PILLAR_AXIS)) {
          final Axis on = in.m_61143_(PILLAR_AXIS);
          switch(on) {
            case Y: out = in.m_61124_(PILLAR_AXIS, Axis.X); break;
            case X: out = in.m_61124_(PILLAR_AXIS, Axis.Z); break;
            case Z: out = in.m_61124_(PILLAR_AXIS, Axis.Y); break;
          }
        }
        return out;
      }
      
      /**
       * Finds facing direction appropriate for the block in question. 
       * May be vanilla "facing", "hfacing", or the hopper "facing" (all with different and incompatible property definitions).
       */
      public static final @Nullable DirectionProperty findFacingProperty(final BlockState in) {
        // The first match wins, checking horizontal-only first, then full, then hopper facing. A
        // null state yields null.
        if (in!=null) {
          if (in.m_61138_(H_ONLY_FACING))
            return H_ONLY_FACING;
          else if (in.m_61138_(FULL_FACING))
            return FULL_FACING;
          else if (in.m_61138_(HOPPER_FACING))
            return HOPPER_FACING;
        }
        return null;
      }
      
      /**
       * Finds facing direction appropriate for the block in question. 
       * May be loose or tight, horizontal or vertical.
       */
      public static final @Nullable LooseDirectionProperty findLooseFacingProperty(final BlockState in) {
        // The first match wins, checking horizontal before full facing and loose before hard
        // variants. A null state yields null.
        if (in!=null) {
          if (in.m_61138_(BlockPropertiesSupport.LOOSE_HORIZ_FACING))
            return BlockPropertiesSupport.LOOSE_HORIZ_FACING;
          else if (in.m_61138_(BlockPropertiesSupport.HARD_HORIZ_FACING))
            return BlockPropertiesSupport.HARD_HORIZ_FACING;
          else if (in.m_61138_(BlockPropertiesSupport.LOOSE_FACING))
            return BlockPropertiesSupport.LOOSE_FACING;
          else if (in.m_61138_(BlockPropertiesSupport.HARD_FACING))
            return BlockPropertiesSupport.HARD_FACING;
        }
        return null;
      }
    
      /**
       * Rotates a hopper's facing to the next of its valid directions
       * (north, east, south, west, down).
       */
      public static final BlockState cycleHopperDirection(final BlockState hopper) {
        // The value is read without a presence check, so the state must already carry the hopper
        // facing property.
        final Direction d = hopper.m_61143_(HOPPER_FACING);
        final Direction new_d;
        // UP is never produced. DOWN, and any value not listed, goes back to NORTH, closing the
        // five-step cycle.
        switch(d) {
          case NORTH:   new_d = Direction.EAST; break;
          case EAST:    new_d = Direction.SOUTH; break;
          case SOUTH:   new_d = Direction.WEST; break;
          case WEST:    new_d = Direction.DOWN; break;
          default:      new_d = Direction.NORTH; break;
        }
        return hopper.m_61124_(HOPPER_FACING, new_d);
      }
    
      /**
       * Cycles the given facing property to its next value. Null, absent or unrecognised
       * properties leave the state unchanged.
       */
      public static final BlockState cycleDirection(final BlockState in, final DirectionProperty dp) {
        BlockState out = in;
        if (dp!=null && in.m_61138_(dp)) {
          final Direction new_d;
          final Direction d = in.m_61143_(dp);
          // Properties are matched by identity against the three known constants, because each has
          // a different set of allowed directions.
          if (dp==HOPPER_FACING) {
            out = cycleHopperDirection(in);
          } else if (dp==FULL_FACING) {
            // Cycle order is N, E, S, W, DOWN, UP and back to N. This covers all six values of a
            // full facing property.
            switch(d) {
              case NORTH:   new_d = Direction.EAST; break;
              case EAST:    new_d = Direction.SOUTH; break;
              case SOUTH:   new_d = Direction.WEST; break;
              case WEST:    new_d = Direction.DOWN; break;
              case DOWN:    new_d = Direction.UP; break;
              default:      new_d = Direction.NORTH; break;
            }
            out = in.m_61124_(dp, new_d);
          } else if (dp==H_ONLY_FACING) {
            // Only the four horizontal values are allowed here, so the cycle is N, E, S, W and
            // back to N.
            switch(d) {
            case NORTH:   new_d = Direction.EAST; break;
            case EAST:    new_d = Direction.SOUTH; break;
            case SOUTH:   new_d = Direction.WEST; break;
            default:      new_d = Direction.NORTH; break;
            }
            out = in.m_61124_(dp, new_d);
          }
        }
        return out;
      }
      
      public static final BlockState cycleFacingDirection(final BlockState in) {
        final DirectionProperty dp = findFacingProperty(in);
        return (dp==null) ? in : cycleDirection(in,dp);
      }

      /**
       * Only the two loose properties are cycled. HARD_FACING and HARD_HORIZ_FACING pass through
       * unchanged.
       */
      public static final BlockState cycleDirection(final BlockState in, final LooseDirectionProperty dp) {
        BlockState out = in;
        if (dp!=null && in.m_61138_(dp)) {
          final LooseDirection new_d;
          final LooseDirection d = in.m_61143_(dp);
          if (dp==BlockPropertiesSupport.LOOSE_FACING) {
            // A nine-step cycle runs through the horizontal values in id order, then DOWN, then
            // UP. Any value not listed restarts at NORTH.
            switch(d) {
              case NORTH:           new_d = LooseDirection.NORTH_ROTN_22; break;
              case NORTH_ROTN_22:   new_d = LooseDirection.EAST; break;
              case EAST:            new_d = LooseDirection.NORTH_ROTN_45; break;
              case NORTH_ROTN_45:   new_d = LooseDirection.SOUTH; break;
              case SOUTH:           new_d = LooseDirection.NORTH_ROTP_45; break;
              case NORTH_ROTP_45:   new_d = LooseDirection.WEST; break;
              case WEST:            new_d = LooseDirection.DOWN; break;
              case DOWN:            new_d = LooseDirection.UP; break;
              default:              new_d = LooseDirection.NORTH; break;
            }
            out = in.m_61124_(dp, new_d);
          } else if (dp==BlockPropertiesSupport.LOOSE_HORIZ_FACING) {
            // A seven-step horizontal cycle. Values not listed, such as DOWN, UP or NORTH_ROTP_22,
            // restart at NORTH.
            switch(d) {
              case NORTH:           new_d = LooseDirection.NORTH_ROTN_22; break;
              case NORTH_ROTN_22:   new_d = LooseDirection.EAST; break;
              case EAST:            new_d = LooseDirection.NORTH_ROTN_45; break;
              case NORTH_ROTN_45:   new_d = LooseDirection.SOUTH; break;
              case SOUTH:           new_d = LooseDirection.NORTH_ROTP_45; break;
              case NORTH_ROTP_45:   new_d = LooseDirection.WEST; break;
              default:              new_d = LooseDirection.NORTH; break;
            }
            out = in.m_61124_(dp, new_d);
          }
        }
        return out;
      }
      
      public static final BlockState cycleLooseFacingDirection(final BlockState in) {
        final LooseDirectionProperty dp = findLooseFacingProperty(in);
        return (dp==null) ? in : cycleDirection(in,dp);
      }


      //
      // "position" cycling functions... Each one returns the next position within its
      // own set (wrapping around); positions outside that set are returned unchanged.
      //


      /**
       * Do-nothing property cycler (same value).
       * @return exact same position
       */
      public static final PlaceableJars.Position cycleSamePosition(@Nonnull final PlaceableJars.Position curr_p) {
        return curr_p;
      }

      /**
       * Simple 3-position numeric cycler through 0/1/2. Does not
       * check (or care) if intended position already filled.
       * 
       * @param curr_p
       * @return "s0_of2", "s1_of2", or "s2_of2" (wrap around)
       */
      public static final PlaceableJars.Position cycle1of3Position(@Nonnull final PlaceableJars.Position curr_p) {
        final PlaceableJars.Position next;
        switch (curr_p) {
        case s0_of2: next = PlaceableJars.Position.s1_of2; break;
        case s1_of2: next = PlaceableJars.Position.s2_of2; break;
        case s2_of2: next = PlaceableJars.Position.s0_of2; break;
        default:     next = curr_p; break; // other positions => do nothing
        }
        return next;
      }

      /**
       * Simple 5-position numeric cycler through 0/1/2/3/4. Does not check (or care)
       * if intended position already filled.
       * 
       * @param curr_p current position (not null)
       * @return "s0_of4", "s1_of4", "s2_of4", "s3_of4", "s4_of4" (wrap around)
       */
      public static final PlaceableJars.Position cycle1of5Position(@Nonnull final PlaceableJars.Position curr_p) {
        final PlaceableJars.Position next;
        switch (curr_p) {
        case s0_of4: next = PlaceableJars.Position.s1_of4; break;
        case s1_of4: next = PlaceableJars.Position.s2_of4; break;
        case s2_of4: next = PlaceableJars.Position.s3_of4; break;
        case s3_of4: next = PlaceableJars.Position.s4_of4; break;
        case s4_of4: next = PlaceableJars.Position.s0_of4; break;
        default:     next = curr_p; break; // undefined => do nothing
        }
        return next;
      }

      /**
       * Simple 7-position numeric cycler through 0..6. Does not
       * check (or care) if intended position already filled.
       * 
       * @param curr_p
       * @return "s0_of6", "s1_of6", ... "s6_of6" (wrap around)
       */
      public static final PlaceableJars.Position cycle1of7Position(@Nonnull final PlaceableJars.Position curr_p) {
        final PlaceableJars.Position next;
        switch (curr_p) {
        case s0_of6: next = PlaceableJars.Position.s1_of6; break;
        case s1_of6: next = PlaceableJars.Position.s2_of6; break;
        case s2_of6: next = PlaceableJars.Position.s3_of6; break;
        case s3_of6: next = PlaceableJars.Position.s4_of6; break;
        case s4_of6: next = PlaceableJars.Position.s5_of6; break;
        case s5_of6: next = PlaceableJars.Position.s6_of6; break;
        case s6_of6: next = PlaceableJars.Position.s0_of6; break;
        default:     next = curr_p; break; // undefined => do nothing
        }
        return next;
      }

      /**
       * Returns the next of the four 2x2 quandrants (1 through 4).
       * 
       * @param curr_p current/last position, if 4_4 then goes to 1_4, if unusual then unchanged
       * @return "s1_of4", "s2_of4", "s3_of4", "s4_of4" (and back to start)
       */
      public static final PlaceableJars.Position cycle1of4Quandrants(@Nonnull final PlaceableJars.Position curr_p) {
        final PlaceableJars.Position next;
        switch (curr_p) {
        case s1_of4: next = PlaceableJars.Position.s2_of4; break;
        case s2_of4: next = PlaceableJars.Position.s3_of4; break;
        case s3_of4: next = PlaceableJars.Position.s4_of4; break;
        case s4_of4: next = PlaceableJars.Position.s1_of4; break;
        default:     next = curr_p; break; // undefined => do nothing
        }
        return next;
      }
    
      /**
       * putIfAbsent keeps the first cycler registered for a position, so an overlapping later set
       * cannot replace it.
       */
      private static final void ini_mapper(final Map<Position,Function<Position,Position>> map, final Function<Position,Position> how, final Position... pos_set) {
        for(final Position rp:pos_set) 
          map.putIfAbsent(rp,how);
      }

      /**
       * Static map for all our mappable value handlers.
       */
      private static final Map<Position,Function<Position,Position>> NATURALSET_CYCLER_MAP =  Util.m_137537_(() -> {
          Map<Position,Function<Position,Position>> m = new HashMap<Position,Function<Position,Position>>(31);
          // The centre position maps to itself.
          m.put(Position.center,	                              Helper::cycleSamePosition);
          ini_mapper(m,Helper::cycle1of3Position,               Position.s0_of2,
                                                                Position.s1_of2,
                                                                Position.s2_of2);
          ini_mapper(m,Helper::cycle1of5Position,               Position.s0_of4,
                                                                Position.s1_of4,
                                                                Position.s2_of4,
                                                                Position.s3_of4,
                                                                Position.s4_of4);
          ini_mapper(m,Helper::cycle1of7Position,               Position.s0_of6,
                                                                Position.s1_of6,
                                                                Position.s2_of6,
                                                                Position.s3_of6,
                                                                Position.s4_of6,
                                                                Position.s5_of6,
                                                                Position.s6_of6);
          // Every Position must have a cycler. A new enum value without one makes class
          // initialisation fail through the IllegalStateException from Validate.
          final Position[] all = Position.values();
          // The outer check means the message arguments are only built when the sizes differ.
          if (m.size()!=all.length)
            Validate.validState(m.size()==all.length,"Some placeable positions have not been assigned a cycle function. Have %d of %d assigned. %s",
                        m.size(),all.length,m.keySet());
          return m;
        });
          
      /**
       * Returns the next position within the natural set of the given position
       * (wrap around), or the given position if it has no cycler.
       * 
       * @param curr_p not null
       * @return next position value
       */
      public static final PlaceableJars.Position cyclePositionNaturalSet(@Nonnull final PlaceableJars.Position curr_p) {
        // Because the map covers every Position, a null lookup happens only for a null input,
        // which is then returned as is.
        final Function<Position,Position> impl = NATURALSET_CYCLER_MAP.get(curr_p);   
        return (impl==null) ? curr_p : impl.apply(curr_p);
      }
  
      /**
       * Replaces current position in block state with next natural position 
       * (wrap around) 'in place' (ignores fill). Four-quadrant properties cycle
       * through the quadrants. If unsupported then return 'in' instead.
       * 
       * @param in valid block state
       * @param pp placeable position property
       * @return current state with next content position or unchanged
       */
      public static final BlockState cyclePositionNaturalSet(final BlockState in, final PositionProperty pp) {	      
        BlockState out = in;
        if (in!=null && pp!=null && in.m_61138_(pp)) {
          final Position curr_p = in.m_61143_(pp); 
          // The four-quadrant property always uses the 1-to-4 cycler, so s4_of4 goes to s1_of4
          // here. In the natural set it would go to s0_of4, and s0_of4 stays unchanged here.
          final Function<Position,Position> impl =  (pp==PlaceableJars.FOUR_QUADRANT_LOCATIONS)
          																					? 	Helper::cycle1of4Quandrants
          																					: 	NATURALSET_CYCLER_MAP.get(curr_p);
          // A null state, a null or absent property, or a position with no cycler returns the
          // input state.
          if (impl!=null)
            out = in.m_61124_(pp,impl.apply(curr_p));
        } 
        return out;
      } 
      
      /**
       * Protected, so Helper can be subclassed but not created directly outside its package. All
       * members are static.
       */
      protected Helper() { }
    }
}

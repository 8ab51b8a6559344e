package org.oblevik.mcmods.lib;

import java.util.random.RandomGenerator;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

/**
 * The scoped collection of common Minecraft experience and skill
 * level notions such as level xp requirements and vanilla formulas.
 * Also has conversions between millibuckets of fluid and 
 * equivalent units of experience.
 */
public final class Experience {



    /**
     * The cumulative xp required to reach the given level
     * from level 0 (Level 15, for example, requires `315xp`).
     */
    public static final int LEVEL1_XP = 7;

    /** @see  #LEVEL1_XP */
    public static final int LEVEL2_XP = 16;

    /** @see  #LEVEL1_XP */
    public static final int LEVEL3_XP = 27;

    /** @see  #LEVEL1_XP */
    public static final int LEVEL4_XP = 40;

    /** @see  #LEVEL1_XP */
    public static final int LEVEL5_XP = 55;

    /** @see  #LEVEL1_XP */
    public static final int LEVEL6_XP = 72;

    /** @see  #LEVEL1_XP */
    public static final int LEVEL7_XP = 91;

    /** @see  #LEVEL1_XP */
    public static final int LEVEL8_XP = 112;

    /** @see  #LEVEL1_XP */
    public static final int LEVEL9_XP = 135;

    /** @see  #LEVEL1_XP */
    public static final int LEVEL10_XP = 160;

    /** @see  #LEVEL1_XP */
    public static final int LEVEL15_XP = 315;

    /** @see  #LEVEL1_XP */
    public static final int LEVEL20_XP = 550;

    /** @see  #LEVEL1_XP */
    public static final int LEVEL25_XP = 910;

    /** @see  #LEVEL1_XP */
    public static final int LEVEL27_XP = 1089;

    /** @see  #LEVEL1_XP */
    public static final int LEVEL30_XP = 1395;

    /** @see  #LEVEL1_XP */
    public static final int LEVEL35_XP = 2045;

    /** @see  #LEVEL1_XP */
    public static final int LEVEL40_XP = 2920;

    /** @see  #LEVEL1_XP */
    public static final int LEVEL45_XP = 4020;

    /** @see  #LEVEL1_XP */
    public static final int LEVEL50_XP = 5345;

    /** @see  #LEVEL1_XP */
    public static final int LEVEL60_XP = 8670;

    /** @see  #LEVEL1_XP */
    public static final int LEVEL75_XP = 15345;

    /** @see  #LEVEL1_XP */
    public static final int LEVEL100_XP = 30970;

    /** 
     * The largest xp value treated as a legitimate player total.
     */
    public static final int MAX_LEGIT_PLAYER_XP = 238609312;

    /**
     * The durability points that the xp of level 1 can mend
     * (<code>LEVEL1_XP</code> at two durability points per xp).
     */
    public static final int LEVEL1_XP_MENDABILITY = 14;

    /**
     * The multiplier to turn Minecraft xp points (``1.0``) into 
     * matching fluid millibucket value (``31.25``).
     */
    public static final float XP_TO_MILLIBUCKET_MULTIPLIER = 31.25F;

    /**
     * The minimum xp value that can be traded for a millibucket.
     */
    public static final float MIN_XP_FOR_MILLIBUCKET = 0.032F;





    /**
     * Calculates points left for next level if currently at given
     * level progress.
     * @param xp_needed_for_next_level The maximum xp count to reach
     * the next level from the current level.
     * @param progress_pct A percentage (`0.0f - 1.0f`) of completion 
     * toward the next level (from the current level).
     * @return A value that may need to be clamped to range of 
     * `0 to max needed`.
     * @see    #have_for_next_level
     */
    public static final int left_for_next_level(int xp_needed_for_next_level, float progress_pct) {
        // With 37 needed and 0.5 progress, 19 points are held (18.5 rounds up), so 18 are left.
        return xp_needed_for_next_level-have_for_next_level(xp_needed_for_next_level, progress_pct);
    }

    /**
     * Calculates the points of progress towards the next level
     * given the xp needed for the next level.
     * @param xp_needed_for_next_level The maximum xp count to reach
     * the next level from the current level.
     * @param progress_pct A percentage (`0.0f - 1.0f`) of completion 
     * toward the next level (from the current level).
     * @return A value that may need to be clamped to range of 
     * `0 to max needed`.
     */
    public static final int have_for_next_level(int xp_needed_for_next_level, float progress_pct) {
        // Math.round on the float product rounds half up, so 37 * 0.5 = 18.5 becomes 19. A
        // progress value outside 0..1 gives a result outside 0..needed.
        return Math.round(xp_needed_for_next_level*progress_pct);
    }

    /**
     * The cumulative xp needed to reach the given level from level 0
     * using the vanilla formulas.
     * @param level A `0+` level number.
     * @return the total xp to reach level `N` from zero; zero for
     * levels of zero or less.
     */
    public static final int for_level(int level) {
        // Zero and negative levels cost nothing. This is also the value the loop in
        // points_to_level starts from.
        if (level<=0) return 0;
        final int levelsquared = level*level;

        // Levels 1-16 use n^2 + 6n. For example, 15 gives 225 + 90 = 315, which matches
        // LEVEL15_XP.
        if (level<17) return (int)(levelsquared+(6.0d*level));
        // Levels 17-31 use this formula: 20 gives 1000 - 810 + 360 = 550 (LEVEL20_XP). Level 32
        // and up fall through to the last formula: 40 gives 7200 - 6500 + 2220 = 2920
        // (LEVEL40_XP).
        if (level<32) return (int)((2.5d*levelsquared)-(40.5d*level)+360.0d);
        /* else... */ return (int)((4.5d*levelsquared)-(162.5d*level)+2220.0d);
    }

    /**
     * Reverse mapping from xp to the level the player has reached.
     * @param points The xp value in question.
     * @return The highest level whose cumulative xp does not
     * exceed the given points.
     * @see    #for_level
     */
    public static final int points_to_level(final int points) {
        int level = 0;
        // Counts up from level 0 until the cumulative cost passes points, then steps back by one.
        // For 315, level 15 costs exactly 315 and level 16 costs 352, so the result is 15.
        // Negative points never enter the loop and return -1. The work grows with the level
        // reached.
        while(Experience.for_level(level)<=points) { level++; }
        return level-1;
    }

    /**
     * Sums the level xp and fractional progress of the
     * current level into one number.
     * @param level                    A `0+` MC player level.
     * @param xp_needed_for_next_level the xp needed to go from this level to the next
     * @param progress_pct             the fractional progress (`0.0f - 1.0f`) toward
     *                                 the next level
     * @return                         The total xp from zero for the given level
     *                                 and progress
     */
    public static final int value(int level, int xp_needed_for_next_level, float progress_pct) {         
        // For level 15 with 37 needed and 0.5 progress, this gives 315 + 19 = 334.
        return Experience.for_level(level)
               + have_for_next_level(xp_needed_for_next_level, progress_pct);
    }

    /**
     * The normalized single-value xp for given player.
     * @param who a player.
     * @return An absolute xp value derived from vanilla level 
     * and progress; returns zero if input is null.
     * @see #value(int,int,float)
     */
    public static final int value(Player who) {
        // A null player yields 0 without reading any of its fields.
        return who==null?0:Experience.value(who.f_36078_, who.m_36323_(), who.f_36080_);
    }

	/**
     * Gives the xp points needed to advance from the given level
     * to the next one based on vanilla formulas:
     * <p>
     * `9_(>=30), 5_[15,30), 2_(other)` per level above the range start.
     * @param newLevel the current level.
     * @return MC xp to go from level `newLevel` to the next level.
     */
    public static final int value_to_obtain_level(int newLevel) { 
        // Each bracket starts at the step cost of its first level: 112 at level 30 and 37 at level
        // 15. Level 0 gives 7, which is LEVEL1_XP. Level 14 gives 35, which equals for_level(15) -
        // for_level(14) = 315 - 280.
        if (newLevel>=30) return 112+((newLevel-30)*9); 
        if (newLevel>=15) return 37+((newLevel-15)*5); 
        return 7+(newLevel*2);
    } 

    /**
     * Gives the xp points needed to advance from the level
     * before the given level (or the level itself if not
     * positive) to the next one.
     * @param newLevel the current level.
     * @return MC xp to go from level `newLevel-1` to `newLevel`.
     * @see    #value_to_obtain_level
     */
    public static final int value_to_obtain_previous_level(int newLevel) { 
        // Level 16 looks up level 15's step: 37, which is 352 - 315. Zero and negative levels are
        // passed through unchanged instead of being decremented.
        final int targetlevel = (newLevel>0)?newLevel-1:newLevel;
        return value_to_obtain_level(targetlevel);
    } 

    /**
     * Adds xp to a player's xp total. Negative values reduce xp;
     * nothing is done if the player has no xp and the amount is
     * not positive.
     * @param player the xp receiver.
     * @param amt     the xp amount to add (may be negative).
     * @return whether or not the xp was given to the player.
     */
    public static final boolean add_to_player(final Player player, int amt) {
        final int current = Experience.value(player);
        // A player with no xp has nothing to remove, and a zero amount changes nothing, so neither
        // reaches the player call. A null player also stops here only when amt is not positive.
        if (current<=0 && amt<=0) return false;
        player.m_6756_(amt);
        return true;
    }

    /**
     * Awards xp orbs at the player's position (server side only).
     * @param player the nearby player.
     * @param amount the amount of xp to award.
     */
    public static final void award_orb(final @Nonnull Player player, final int amount) {
        // Only a server player gets an orb. For any other player this does nothing.
        if (player instanceof ServerPlayer splayer) {
            final BlockPos xyz = BlockPos.m_274446_(player.m_20182_());        
            ExperienceOrb.m_147082_(splayer.m_9236_(), Vec3.m_82514_(xyz,0.5), amount);
        }
    }

    /**
     * Spawns an experience orb at the given location, optionally
     * jittered by a small random offset.
     * @param zone the level to spawn into.
     * @param x spawn x coord.
     * @param y spawn y coord.
     * @param z spawn z coord.
     * @param amt the amount of xp in the orb.
     * @param rng the random offset source if desired (null to suppress).
     */
    public static final void spawn_orb(@Nonnull ServerLevel zone, double x, double y, double z, int amt, @Nullable RandomGenerator rng) {
        // Each axis draws its own offset in [0.1, 0.9) from nextFloat's [0, 1). Passing a null rng
        // spawns at the exact coordinates.
        final float dx = (rng!=null)?((0.8f*rng.nextFloat())+0.1f):0.0f;
        final float dy = (rng!=null)?((0.8f*rng.nextFloat())+0.1f):0.0f;
        final float dz = (rng!=null)?((0.8f*rng.nextFloat())+0.1f):0.0f;
        zone.m_7967_(new ExperienceOrb(zone, x+dx, y+dy, z+dz, amt));
    }

    /**
     * Convert durability points to xp at a ratio of 2:1
     * (<code>xp = durability/2</code>).
     * @param durability how much used-durability to recover
     * @return the xp needed.
     * @see   #points_to_durability
     */
    public static final int durability_to_points(final int durability) {
        // Integer division drops an odd remainder. 15 durability gives 7 xp, and 7 xp mends back
        // only 14.
        return durability/2;
    }

    /**
     * Convert xp cost to durability points at a ratio of 1:2
     * (<code>durability=xp*2</code>).
     * @param xpcost xp cost to recover.
     * @return the equivalent durability.
     * @see   #durability_to_points
     */
    public static final int points_to_durability(final int xpcost) {
        // 7 xp, one level's worth, gives 14, which is LEVEL1_XP_MENDABILITY.
        return xpcost*2;
    }

   /**
    * Converts xp points to fluid millibuckets; the sign is dropped and
    * decimals are truncated.
    * @param points Minecraft xp points
    * @return matching millibuckets.
    */
    public static final int points_to_millibuckets(final float points) {
        // The cast truncates after scaling. 2.5 xp becomes 78.125 and then 78 mb, and 0.02 xp
        // becomes 0.625 and then 0 mb.
        return (int)(Math.abs(points)*Experience.XP_TO_MILLIBUCKET_MULTIPLIER);
    }

    /**
     * Clamp an anvil repair point cost to a limit.
     * @param raw the user-provided value.
     * @param anvil_max the anvil max cost; if not positive the
     * shared high anvil repair cost is used.
     * @return clamped value on input in range of [0,anvil_max].
     */
    public static final int clampRepairCost(final int raw, int anvil_max) {
        // A limit of zero also selects the shared default, so a zero cap cannot be requested
        // through this path.
        if (anvil_max<=0) anvil_max = SharedGlue.HIGH_ANVIL_REPAIR_XP_LEVEL_COST();
        int in = raw;
        if (in > anvil_max) in = anvil_max;
        // The lower bound is applied last, so the result is never negative even if the limit
        // itself is.
        if (in < 0) in = 0;
        return in;
    }
    
    /**
     * Clamp an anvil repair point cost to the shared high anvil
     * repair cost.
     * @param raw the user-provided value.
     * @return clamped value on input.
     * @see Experience#clampRepairCost(int, int) 
     */
    public static final int clampRepairCost(final int raw) {
        // Any non-positive limit forces the shared default. -1 is just one such value.
        return Experience.clampRepairCost(raw, -1);
    }
    

    /**
     * Static members only; no instances.
     */
    private Experience() { }
}

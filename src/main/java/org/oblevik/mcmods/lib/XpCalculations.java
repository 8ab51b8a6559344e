package org.oblevik.mcmods.lib;

import java.util.random.RandomGenerator;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * Utility methods for most common player XP calculations (like how much XP to next level).
 * <p>
 * To find out when a (default) recipe or ingredient is repair eligible see RecipeSupport.isItemRepairEligible.
 */
@SuppressWarnings("SpellCheckingInspection")
public final class XpCalculations {

    /**
     * Default xp value for a level 1.
     */
    public static final int LEVEL_ONE_XP = 17;

    /**
     * Equals xpToDurability(LEVEL_ONE_XP), 17 * 2: the durability that level one's xp repairs at 2
     * durability per point.
     */
    public static final int LEVEL_ONE_XP_MENDABILITY = 34;

    /**
     * At 31.25 millibuckets per xp point, 32 xp gives 1000 millibuckets.
     */
    public static final float XP_TO_MILLIBUCKET_MULTIPLIER = 31.25f;

    /**
     * Equals 1 / 31.25, so this much xp converts to one millibucket.
     */
    public static final float MIN_XP_FOR_MILLIBUCKET = 0.032f;

    /**
     * Converts a level to the amount of expierence
     */
    public static final int getExperienceForLevel(int level) {
        // Zero and negative levels cost nothing; this also keeps negative levels out of the
        // quadratic branch. Worked values: level 15 gives 255, level 16 gives 272, level 30 gives
        // 825, level 31 gives 887.
        if (level <= 0) return 0;
        //noinspection SpellCheckingInspection
        if (level > 0 && level < 16)
            return LEVEL_ONE_XP * level;
        else if (level > 15 && level < 31)
            return (int)(1.5*Math.pow(level,2) - 29.5*level+360);
        else
            return (int)(3.5*Math.pow(level,2) - 151.5*level+2220);
    }


    /**
     * Converts experience to a level (reverse of getExperienceForLevel).
     */
    public static final int getLevelForExperience(int experience) {
        // Linear scan from level 0, so the cost grows with the level. Example: 20 xp passes 0 and
        // 17 but stops at 34, so i ends at 2 and level 1 is returned.
        int i = 0;
        while (getExperienceForLevel(i) <= experience)
            i++;
        // Negative experience fails the very first test and returns -1; any non-negative amount
        // returns at least 0.
        return (i - 1);
    }

    /**
     * Calculates how much xp the specified 'level' requires to reach the next level
     * @param level Current user level
     * @return XP needed to finish the current level and get into next one
     */
    public static final int getXpToNextLevel(int level) {
        // Example: level 15 gives 272 - 255 = 17, and level 0 gives 17 - 0 = 17.
        return getExperienceForLevel(level+1) - getExperienceForLevel(level);
    }

    /**
     * Returns a player's total XP points: the XP for their level plus their progress
     * within that level. A null player has zero XP.
     */
    public static final int getPlayerXP(@Nullable Player player) {
        // The progress term is truncated to int only after it is added to the level xp.
        return player==null?0:(int) (getExperienceForLevel(player.f_36078_) + player.f_36080_ * player.m_36323_());
    }

    /**
     * Calculates how much more specified player requires to reach the next level.
     * @param player Player to calculate xp to next level for
     * @return Number of xp points to next level
     */
    public static final int getXpToNextLevel(@Nonnull Player player) {
        int playerXp = getPlayerXP(player);
        int curLevel = getLevelForExperience(playerXp);
        // The result is the gap to the next threshold. Example: 20 xp is level 1,
        // the threshold is 34, and the result is 14.
        return getExperienceForLevel(curLevel+1) - playerXp;
    }


    /**
     * Number of xp points to get from curent XP to the specified level.
     *
     * @param player Player to calculate xp to level progress for
     * @param wantLevel Desired experience level target for calculation
     * @return Number of xp points to specifiedLevel
     */
    public static final int getXpToThisLevel(@Nonnull Player player, int wantLevel) {
        int playerXp = getPlayerXP(player);
        // Negative when the player already has more xp than wantLevel needs.
        return getExperienceForLevel(wantLevel) - playerXp;
    }

    /**
     * Add specified XP points to specified player.
     *
     * @param player Player to add xp to
     * @param amount Number of xp points
     * @return false if the player has no xp and the amount is not positive
     */
    public static final boolean addXpToPlayer(Player player, int amount) {
        int current_experience = getPlayerXP(player);

        // A negative amount still goes through while the player has any xp. The player must be
        // non-null whenever this branch runs.
        if (current_experience > 0 || amount > 0) {
            player.m_6756_(amount);
            return true;
        }
        return false;
    }

    /**
     * Puts an XP orb item in the world at the specified location with the
     * specified number of experience points included; pass a random generator to jitter the position a bit. This does not
     * check if gaming rules allow, so make sure you respect "doMobLoot" in server worlds.
     */
    public static final void spawnXP(@Nonnull Level world, double x, double y, double z, int amount, @Nullable RandomGenerator rng) {
        // Each offset falls in [0.1, 0.9). Without a generator the orb sits exactly at x, y, z.
        float dx = (rng != null) ? rng.nextFloat() * 0.8f + 0.1f : 0f;
        float dy = (rng != null) ? rng.nextFloat() * 0.8f + 0.1f : 0f;
        float dz = (rng != null) ? rng.nextFloat() * 0.8f + 0.1f : 0f;
        ExperienceOrb orb = new ExperienceOrb(world, x + dx, y + dy, z + dz, amount);

        SharedGlue.spawnEntityInto(world,orb);
    }

    /**
     * Puts all XP as numerous XP orb items in the world at the specified location; relies on Minecraft's internal calcs of
     * orb size (ExperienceOrb.m_20782_) to split the remaining xp into a series of orbs.
     *
     * @see #spawnXP(Level, double, double, double, int, RandomGenerator)
     */
    public static final void spawnXPBurst(@Nonnull Level world, double x, double y, double z, int amount, @Nullable RandomGenerator rng) {
        // Zero or negative amounts spawn nothing. The loop ends only if every piece m_20782_
        // returns is positive.
        while (amount > 0) {
            int subamount = ExperienceOrb.m_20782_(amount);
            amount -= subamount;
            spawnXP(world, x, y, z, subamount, rng);
        }
    }

    /**
     * Spawns new XP orb(s) into the world at their target player; as with its raw counterpart above
     * this method splits the xp into XP orb entities using Minecraft's built-in size calculations.
     *
     * @see #spawnXPBurst(Level, double, double, double, int, RandomGenerator)
     */
    public static final void spawnXPReward(@Nonnull Player player, int amount) {
        // All orbs share one point shifted by 0.5 on each axis, because no generator is passed for
        // jitter.
        double x = player.m_20185_() + 0.5D;
        double y = player.m_20186_() + 0.5D;
        double z = player.m_20189_() + 0.5D;
        while (amount > 0) {
            int subamount = ExperienceOrb.m_20782_(amount);
            amount -= subamount;
            spawnXP(player.m_20193_(), x, y, z, subamount, null);
        }
    }

    /**
     * Convert specified durability (damage) to be repaired into an xp amount, at
     * 2 durability per xp point.
     *
     * @see #xpToDurability(int)
     */
    public static final int durabilityToXp(int durability) { return durability/2; }

    /**
     * Convert specified XP amount into equivalent durability (damage) to be repaired by that many
     * XP points, at 2 durability per xp point; zero (0) and negative inputs yield zero or negated results.
     *
     * @see #durabilityToXp(int)
     */
    public static final int xpToDurability(int xp) { return xp*2; }

    /**
     * Common example conversion from XP resource to millibuckets of same in a tank-able liquid: the
     * absolute xp value times the millibucket multiplier.
     *
     * @see #MIN_XP_FOR_MILLIBUCKET
     * @see #XP_TO_MILLIBUCKET_MULTIPLIER
     */
    public static final int xpToMillibuckets(float xp) {
        // The sign is dropped and the fraction truncated: 1 xp gives 31, not 31.25.
        return (int)(Math.abs(xp) * XP_TO_MILLIBUCKET_MULTIPLIER);
    }

    /**
     * Utility method to rein in an assigned XP level cost to cap out at a maximum
     * and never go below zero.
     * @param cost Raw experience cost (levels)
     * @param anvil_hi_repair_cap (Optional) maximum level cost to allow [default when not positive]
     * @return Fixed up cost
     * @see org.oblevik.mcmods.lib.SharedGlue#HIGH_ANVIL_REPAIR_XP_LEVEL_COST()
     */
    public static final int clampRepairCost(int cost, int anvil_hi_repair_cap) {
        // A cap of zero or below selects the shared default cap.
        int usemax = (anvil_hi_repair_cap<=0)?SharedGlue.HIGH_ANVIL_REPAIR_XP_LEVEL_COST():anvil_hi_repair_cap;
        if (cost>usemax) cost=usemax;
        if (cost<0) cost=0;
        return cost;
    }

    /**
     * Passing -1 always selects the shared default cap.
     */
    public static final int clampRepairCost(int cost) {
        return clampRepairCost(cost,-1);
    }

    private XpCalculations() { }       // no instantuation

}

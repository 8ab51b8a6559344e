package org.oblevik.mcmods.lib.api;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import org.oblevik.mcmods.lib.LibConfig;
import org.oblevik.mcmods.lib.NPE;
import org.oblevik.mcmods.lib.SharedGlue;
import org.oblevik.mcmods.lib.Villagers;

/**
 * Helpers test membership explicitly, so declaration order carries no meaning here.
 */
public enum Relationship {
    /** Usually a monster */
    HOSTILE,
    /** Means 'cannot determine' */
    UNKNOWN,
    /** Includes players and some non-hostile mobs */
    NEUTRAL,
    /** Includes animals and villagers */
    PASSIVE,
    /** Includes friendly players */
    FRIENDLY,
    /** Team mates */
    FAMILY,
    /** Same instance */
    SELF;

    public final boolean isSelf() { return this==SELF; }
    public final boolean isFamily() { return this==SELF || this==FAMILY; }
    public final boolean isGenerous() { return isGenerous(this); }
    public final boolean isGenerous(LivingEntity to) {
        // Needs a generous relationship plus either SELF or a player target. FAMILY or FRIENDLY
        // toward a non-player gives false.
        return isGenerous() && (this==SELF || SharedGlue.isaPlayer(to));
    }
    public final boolean isOverlyGenerous() { return isOverlyGenerous(this); }

    /**
     * Null counts as not known.
     */
    public static final boolean isKnown(@Nullable Relationship r) { return r!=null && r!=UNKNOWN; }
    public static final boolean isGenerous(@Nullable Relationship r) {
        return (r==SELF || r==FAMILY || r==FRIENDLY);
    }
    public static final boolean isOverlyGenerous(@Nullable Relationship r) {
        // Same as isGenerous, with PASSIVE added.
        return (r==SELF || r==FAMILY || r==FRIENDLY || r==PASSIVE);
    }

    /**
     * Get a rough categorization for an individual Living entity.
     *
     * @return UNKNOWN if null of not resolvable
     */
    @Nonnull
    public static final Relationship identify(@Nullable LivingEntity of) {
        Relationship r = UNKNOWN;
        if (of!=null) {
            // Order matters here. A real player is NEUTRAL before any monster test, and villagers
            // are checked only after animals.
            if (SharedGlue.isaRealPlayer(of)) {
                r = NEUTRAL;
            } else if (SharedGlue.isAnyMonsterOrPiOoed(of)) {
                r = HOSTILE;
            } else if (SharedGlue.isaAnimal(of)) {
                r = PASSIVE;
            } else if (Villagers.isa(of,true)) {
                r = PASSIVE;
            } //else default to unknown...
        }
        return r;
    }

    /**
     * Get the relationship of entity {@code source} to another entity {@code to}. This represents
     * a rough categorization or 'kind' and not a set definition. Most times it should be used
     * to guide a 'gift of menace' behaviour. If either entity is <code>null</code> this method
     * returns {@code UNKNOWN}. Otherwise, the categorization {@code SELF} is used when the two
     * entities are the same (instance equivalence).
     *
     * @return UNKNOWN if either entity param is null
     */
    @Nonnull
    public static final Relationship get(@Nullable LivingEntity source, @Nullable LivingEntity to) {
        Relationship r = UNKNOWN;
        if (source!=null && to!=null) {
            // Identity comparison, not equals.
            if (source==to) {
                r = SELF;
            } else {
                // Team membership is computed once and takes priority whenever either side is a
                // player.
                final boolean teammate = source.m_7307_(to);
                if (SharedGlue.isaPlayer(source)) {
                    final Player player = (Player)source;
                    if (teammate) {
                        r = FAMILY;
                    } else if (SharedGlue.isaPlayer(to)) {
                        // FRIENDLY needs a server to be present and the config to allow it for
                        // that server's m_129792_ value. Otherwise the result is NEUTRAL.
                        r = (player.m_20194_()!=null && LibConfig.playersAreFriends(player.m_20194_().m_129792_()) ? FRIENDLY : NEUTRAL);
                    } else if (SharedGlue.isAnyMonsterOrPiOoed(to,player)) {
                        r = HOSTILE;
                    } else if (Villagers.isaFriendly(to,true) || NPE.isVillageProtector(to,true,true)) {
                        r = PASSIVE;
                    } else if (SharedGlue.isDefaultPassiveRelationship(to)) {
                        // A player toward a target matched by no branch stays UNKNOWN.
                        r = NEUTRAL;
                    }
                } else if (SharedGlue.isaPlayer(to)) {
                    if (teammate) {
                        r = FAMILY;
                    } else if (SharedGlue.isAnyMonsterOrPiOoed(source,to)) {
                        // A monster facing a player is HOSTILE only if m_6779_ agrees; otherwise
                        // it is NEUTRAL.
                        r = (source.m_6779_(to) ? HOSTILE : NEUTRAL);
                    } else {
                        r = PASSIVE;
                    }
                } else if (SharedGlue.isAnyMonster(source)) {
                    // A monster source toward a non-monster, non-player target stays UNKNOWN.
                    if (SharedGlue.isAnyMonster(to)) {
                        r = (source.m_6779_(to) ? HOSTILE : NEUTRAL);
                    }
                } else if (SharedGlue.isAnyMonster(to)) {
                    // A non-player, non-monster source sees any monster as HOSTILE.
                    r = HOSTILE;
                } else if (SharedGlue.isDefaultPassiveRelationship(to)) {
                    r = PASSIVE;
                }
            }
        }
        return r;
    }
}

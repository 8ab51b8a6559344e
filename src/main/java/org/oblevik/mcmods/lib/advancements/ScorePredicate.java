/*
 * Checks a player's scoreboard scores against integer ranges, one per objective name, and all of
 * them must hold. test(Player) passes only for a ServerPlayer and stops at the first miss. The
 * two-argument test runs it only when the changed objective is tracked. Criteria read from JSON
 * keep their member order in a LinkedHashMap, and serialize_value writes them back in that same
 * order.
 */
package org.oblevik.mcmods.lib.advancements;

import com.google.common.collect.Maps;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Predicate;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

import net.minecraft.advancements.critereon.MinMaxBounds;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.scores.Objective;
import net.minecraft.world.scores.Scoreboard;

/**
 * Scoreboard tracking criteria. Tracks score values by objective id,
 * each tested against a range of values.
 */
@ParametersAreNonnullByDefault
public class ScorePredicate implements Predicate<Player> {

    /**
     * JSON member name for the scores criteria.
     */
    public static final String MEMBER = "scores";

    /**
     * The map is stored as given, not copied, and may be empty; an empty map makes test pass for
     * every ServerPlayer.
     */
    public ScorePredicate(@Nonnull Map<String, MinMaxBounds.Ints> scores_criteria) {
        this._scores_criteria = Objects.requireNonNull(scores_criteria);
    }

    public ScorePredicate(String objective_id, int at_least) {
        // at_least must be 1 or more and the objective id non-null, or an IllegalArgumentException
        // is thrown.
        if (at_least<1 || objective_id==null) throw new IllegalArgumentException();
        this._scores_criteria = Maps.newLinkedHashMap();
        this._scores_criteria.put(objective_id, MinMaxBounds.Ints.m_55386_(at_least));
    }

    /**
     * An unknown objective is a miss. Otherwise the scoreboard check on player_sid must pass
     * before the range is tested against that score's value, since && short-circuits.
     */
    protected final boolean hitObjective(Player player, String objective_id, MinMaxBounds.Ints required) {
        boolean hit = false;
        Scoreboard scoreboard = player.m_36329_();
        Objective objective = scoreboard.m_83477_(objective_id);
        if (objective!=null) {
            String player_sid = player.m_6302_();
            hit = scoreboard.m_83461_(player_sid, objective) && required.m_55390_(scoreboard.m_83471_(player_sid, objective).m_83400_());
        }
        return (hit);
    }

    @Override
    public boolean test(Player player) {
        // Starting at true is what lets an empty criteria map pass.
        boolean r = true;

        // Any player that is not a ServerPlayer fails, whatever the scores.
        if (player instanceof ServerPlayer) {
            for (Map.Entry<String,MinMaxBounds.Ints> criteria: this._scores_criteria.entrySet())
                if (!hitObjective(player, criteria.getKey(), criteria.getValue())) { r = false; break; }
        }
        else r = false;

        return (r);
    }

    public final boolean test(Player player, @Nullable String changed_score) {
        boolean r;
        // A null or untracked objective name returns false without touching the scoreboard.
        if (changed_score!=null && this._scores_criteria.containsKey(changed_score)) r = test(player);
        else r = false;
        return (r);
    }

    /**
     * The parsed range is kept as read, with no default bound filled in.
     */
    private static final MinMaxBounds.Ints readRange(JsonElement json) throws JsonParseException {
        MinMaxBounds.Ints b = MinMaxBounds.Ints.m_55373_(json);
        return (b);
    }

    public JsonElement serialize_value() {
        JsonObject scores_criteria = new JsonObject();
        for (Map.Entry<String,MinMaxBounds.Ints> criteria: this._scores_criteria.entrySet()) scores_criteria.add(criteria.getKey(), criteria.getValue().m_55328_());
        return (scores_criteria);
    }

    @Nonnull
    public JsonObject serialize_into(@Nonnull JsonObject into) {
        into.add(MEMBER, serialize_value());
        return (into);
    }

    public JsonElement serialize() {
        return (serialize_into((new JsonObject())));
    }

    @Nonnull
    public static final ScorePredicate deserialize_value(JsonObject json) {
        Map<String,MinMaxBounds.Ints> scores_criteria = Maps.newLinkedHashMap();
        for (Map.Entry<String,JsonElement> criteriaDef: json.entrySet()) scores_criteria.put(criteriaDef.getKey(), readRange(criteriaDef.getValue()));
        // An empty "scores" object is rejected, so an empty criteria map can only come from the
        // map constructor.
        if (scores_criteria.isEmpty()) throw new JsonParseException("At least one tracked score id is required");
        return (new ScorePredicate(scores_criteria));
    }

    @Nonnull
    public static final Optional<ScorePredicate> deserialize_outof(JsonObject from) {
        // A present member is read through GsonHelper and must parse fully, or the exception
        // propagates.
        return (Optional.ofNullable(from.has(MEMBER) ? deserialize_value(GsonHelper.m_13930_(from, MEMBER)) : null));
    }

    private final Map<String,MinMaxBounds.Ints> _scores_criteria;
}

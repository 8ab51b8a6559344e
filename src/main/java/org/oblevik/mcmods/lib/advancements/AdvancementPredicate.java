/*
 * Wraps one advancement id as a test on a player. A server-side player passes when the server's
 * advancement manager resolves that id and the player's progress on it reports done. Any other
 * player fails. The id is written to JSON as a plain string under the "advancement" member. It is
 * read back from either that string or an object whose only member is "name". Triggers hold one of
 * these and can also require that an id reported by an event equals the wrapped one.
 */
package org.oblevik.mcmods.lib.advancements;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;

import java.util.Objects;
import java.util.Optional;
import java.util.function.Predicate;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.advancements.Advancement;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.entity.player.Player;

/**
 * Expresses a JSON-friendly criteria for testing advancement completion. This implies usage as
 * top-level object member when expressing a trigger's criteria in JSON.
 */
public final class AdvancementPredicate implements Predicate<Player> {

    /**
     * Member name written by serialize_into and looked up by deserialize_outof and
     * deserialize_value.
     */
    public static final String MEMBER = "advancement";

    public AdvancementPredicate(ResourceLocation name) {
        // A null name throws here, so _match is never null and the equals call in the two-argument
        // test can always run.
        this._match = Objects.requireNonNull(name, "The advancement's name must be defined");
    }

    public ResourceLocation getId() {
        return _match;
    }

    public static final boolean isDone(ResourceLocation advancement_id, Player player) {
        boolean done = false;
        // A player that is not a ServerPlayer, such as a client-side one, skips the lookup and
        // returns false.
        if (player instanceof ServerPlayer) {
            ServerPlayer serverPlayer = (ServerPlayer)player;
            Advancement found = serverPlayer.f_8924_.m_129889_().m_136041_(advancement_id);
            // The null check short-circuits, so progress is only asked for when the manager
            // resolved the id to an Advancement.
            done = (found!=null) && serverPlayer.m_8960_().m_135996_(found).m_8193_();
        }
        return done;
    }

    @Override
    public boolean test(Player player) {
        return isDone(_match, player);
    }

    public final boolean test(Player player, @Nullable ResourceLocation advancement_id) {
        // The id comparison runs first, so a null or different id returns false without consulting
        // the server. Example: wrapping minecraft:story/mine_stone and receiving
        // minecraft:story/smelt_iron fails at once.
        return _match.equals(advancement_id) && test(player);
    }

    @Nonnull
    public JsonElement serialize_value() {
        return new JsonPrimitive(_match.toString());
    }

    @Nonnull
    public JsonObject serialize_into(@Nonnull JsonObject into) {
        // Overwrites any existing "advancement" member of into and returns that same object, so a
        // trigger can add it onto its base criteria JSON.
        into.add(MEMBER, serialize_value());
        return into;
    }

    @Nonnull
    public JsonElement serialize() {
        return serialize_into(new JsonObject());
    }

    @Nonnull
    public static final AdvancementPredicate deserialize_value(JsonElement json) {
        String rid = null;
        if (json.isJsonPrimitive()) {
            rid = json.getAsString();
        } else {
            // Any non-primitive is converted to an object by GsonHelper, with MEMBER used to
            // describe it in errors. A body with any member count other than one leaves rid null
            // and ends in the parse exception below.
            JsonObject body = GsonHelper.m_13918_(json, MEMBER);
            if (body.size()==1) {
                rid = GsonHelper.m_13906_(body, "name");
            }
        }
        if (rid == null) throw new JsonParseException("Unable to find advancement name");
        return new AdvancementPredicate(ResourceLocation.m_135820_(rid));
    }

    @Nonnull
    public static final Optional<AdvancementPredicate> deserialize_outof(JsonObject from) {
        // An absent member yields an empty Optional, but a present and malformed one throws rather
        // than counting as absent.
        return Optional.ofNullable(from.has(MEMBER) ? deserialize_value(from.get(MEMBER)) : null);
    }

    @Nonnull private final ResourceLocation _match;
}

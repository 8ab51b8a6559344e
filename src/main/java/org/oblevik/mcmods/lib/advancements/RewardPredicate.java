/*
 * Matches a reward by item id and can also require the stack to belong to the player, and reads
 * and writes that rule as JSON. The one-argument test compares ids only. The stack-based tests
 * check a non-empty stack, taking the id from the stack when none is given, and then hand off to
 * Instructions.isOwner. A name-only reward serializes as a bare id string and an owned one as an
 * object with "item" and an optional "owner_nbt". deserialize_value accepts either shape, but any
 * object yields an owned predicate even when it has no "owner_nbt".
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
import javax.annotation.ParametersAreNonnullByDefault;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.apache.commons.lang3.StringUtils;
import org.oblevik.mcmods.lib.Instructions;
import org.oblevik.mcmods.lib.ItemStacks;
import org.oblevik.mcmods.lib.RID;

/**
 * Predicate filter for 'secondary stack' aka reward criteria.
 * <p>
 * Reward types can be tested to be just a special item type by id or
 * possibly be a special stack owned by a player.
 * <p>
 * When serialized, a name-only reward is written as a naked id string;
 * an owned reward is written as an object with the item id and an
 * optional owner nbt container.
 */
@ParametersAreNonnullByDefault
public class RewardPredicate implements Predicate<ResourceLocation> {

    /**
     * JSON member name for the reward criteria.
     */
    public static final String MEMBER = "reward";

    public RewardPredicate(ResourceLocation thing, boolean owned, @Nullable String nbt_container) {
        this._match = Objects.requireNonNull(thing,
                "A reward's name must be defined");
        this._owned = owned;
        // trimToNull makes a blank or whitespace-only container count as none, so it never trips
        // the check below.
        this._nbt_toplevel = StringUtils.trimToNull(nbt_container);
        // An nbt container is allowed only on an owned reward, because serialize_value writes
        // "owner_nbt" only in the owned object form.
        if (this._nbt_toplevel!=null && !owned) throw new IllegalArgumentException("Cannot have nbt check for name-only reward");
    }

    public RewardPredicate(ResourceLocation thing) {
        this(thing, false, null);
    }

    /**
     * With a container name set, ownership is checked inside that container; otherwise the
     * container-less isOwner overload is used, and emptyIsOk is passed through unchanged.
     */
    protected final boolean test_ownership(Player player, ItemStack what, boolean emptyIsOk) {
        boolean r = false;
        if (this._nbt_toplevel!=null) r = Instructions.isOwner(what, player, this._nbt_toplevel, emptyIsOk);
        else r = Instructions.isOwner(what, player, emptyIsOk);
        return (r);
    }

    @Override
    public boolean test(@Nullable ResourceLocation what) {
        return (_match.equals(what));
    }

    /**
     * Ownership is checked here whatever _owned is set to, so a name-only predicate also goes
     * through test_ownership.
     */
    public boolean test(Player player, @Nullable ItemStack with, @Nullable ResourceLocation what) {
        boolean r = false;
        // An empty stack leaves the result false without comparing ids.
        if (!ItemStacks.isEmpty(with)) {
            // emptyIsOk is true only when the caller passed an id, and false when the id comes
            // from the stack itself.
            boolean emptyIsOk = (what!=null);

            if (what==null) what = RID.of(with);
            // A mismatched id returns false before any ownership lookup.
            if (test(what)) r = test_ownership(player, with, emptyIsOk);
        }
        return (r);
    }

    public final boolean test(Player player, @Nullable ItemStack with) {
        return (test(player, with, null));
    }

    @Nonnull
    public JsonElement serialize_value() {
        // For example, a name-only reward for mymod:badge writes just "mymod:badge"; an owned one
        // with container "owner" writes {"item":"mymod:badge","owner_nbt":"owner"}.
        if (!_owned) return (new JsonPrimitive(_match.toString()));
        JsonObject reward_criteria = new JsonObject();
        reward_criteria.addProperty("item", _match.toString());
        if (this._nbt_toplevel!=null) reward_criteria.addProperty("owner_nbt", this._nbt_toplevel);
        return (reward_criteria);
    }

    @Nonnull
    public JsonObject serialize_into(@Nonnull JsonObject into) {
        into.add(MEMBER, serialize_value());
        return (into);
    }

    @Nonnull
    public JsonElement serialize() {
        return (serialize_into(new JsonObject()));
    }

    @Nonnull
    public static final RewardPredicate deserialize_named(JsonElement json) {
        ResourceLocation rid = ResourceLocation.m_135820_(json.getAsString());
        return (new RewardPredicate(rid));
    }

    @Nonnull
    public static final RewardPredicate deserialize_value(JsonElement json) {
        // A JSON string is read as a name-only reward; any other element goes through GsonHelper
        // as an object.
        if (json.isJsonPrimitive() && json.getAsJsonPrimitive().isString()) return (deserialize_named(json));
        JsonObject reward_criteria = GsonHelper.m_13918_(json, MEMBER);
        String rid = GsonHelper.m_13851_(reward_criteria, "item", null);
        // "item" wins when both keys exist; "name" is read only when "item" is absent.
        if (rid == null && reward_criteria.has("name")) rid = GsonHelper.m_13906_(reward_criteria, "name");
        if (rid==null) throw new JsonParseException("A reward's name must be defined");
        String owner_nbt = GsonHelper.m_13851_(reward_criteria, "owner_nbt", null);
        // The object form always builds an owned predicate, so {"item":...} without owner_nbt
        // reads back as owned.
        return (new RewardPredicate(ResourceLocation.m_135820_(rid), true, owner_nbt));
    }

    @Nonnull
    public static final Optional<RewardPredicate> deserialize_outof(JsonObject from) {
        // A missing member gives an empty Optional; a present but malformed one throws from
        // deserialize_value.
        return (Optional.ofNullable(from.has(MEMBER) ? deserialize_value(from.get(MEMBER)) : null));
    }

    @Nonnull
    private final ResourceLocation _match;

    @Nullable
    private final String _nbt_toplevel;

    private final boolean _owned;
}

/*
 * Tests whether a block a player harvested meets configured criteria: an optional block tag, an
 * optional exact block, block-state properties and block-entity NBT. The BlockState test checks
 * the player and the state. The BlockXyz test runs that first and then, only when an NBT criterion
 * is set, looks up the block entity at the position. The same criteria go to and from JSON under
 * the "block" member. There, a bare name string means that block alone with strict player
 * checking, and JSON null means ANY.
 */
package org.oblevik.mcmods.lib.advancements;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.util.Optional;
import java.util.function.BiPredicate;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.advancements.critereon.NbtPredicate;
import net.minecraft.advancements.critereon.StatePropertiesPredicate;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;

import org.oblevik.mcmods.lib.BlockXyz;
import org.oblevik.mcmods.lib.RID;
import org.oblevik.mcmods.lib.SharedGlue;

/**
 * Expresses a JSON-friendly criteria for testing block harvesting. This implies usage as top-level
 * object member when expressing a trigger's criteria in JSON.
 */
public final class HarvestedPredicate implements BiPredicate<Player,BlockXyz> {

    /**
     * Non-strict, with no tag and no block. Its state and NBT predicates are the shared defaults
     * that the NBT check in test treats as "no criterion". serialize_value recognises ANY by
     * identity.
     */
    public static final HarvestedPredicate ANY = new HarvestedPredicate(false, null, null,
            StatePropertiesPredicate.f_67658_, NbtPredicate.f_57471_);

    public static final String MEMBER = "block";

    /**
     * When true, the player must also pass isaProgressAffectedPlayer.
     */
    private final boolean _strict;

    @Nullable
    private final TagKey<Block> _in;

    @Nullable
    private final Block _the_block;

    private final StatePropertiesPredicate _state_criteria;

    /**
     * Compared by identity with the shared default to decide whether the block entity must be
     * looked up at all.
     */
    private final NbtPredicate _TE_criteria;

    public HarvestedPredicate(boolean strict, @Nullable TagKey<Block> in, @Nullable Block match, StatePropertiesPredicate placed_state, NbtPredicate TE_state) {
        this._strict = strict;
        this._in = in;
        this._the_block = match;
        this._state_criteria = placed_state;
        this._TE_criteria = TE_state;
    }

    public final boolean test(Player player, BlockState state) {
        boolean matched = false;
        // A non-server player or null state returns false before any criterion runs. After that,
        // the checks run in order and the first failure returns false.
        if (player instanceof ServerPlayer && state != null) {
            if (_strict && !SharedGlue.isaProgressAffectedPlayer(player))
                return false;
            if (_in != null && !state.m_204336_(_in))
                return false;
            if (_the_block != null && !SharedGlue.isSame(state.m_60734_(), _the_block))
                return false;
            if (!_state_criteria.m_67667_(state))
                return false;
            matched = true;
        }
        return matched;
    }

    @Override
    public boolean test(Player player, BlockXyz xyz) {
        boolean matched = test(player, xyz.state);
        // Only a non-default NBT criterion needs a level and a located position, and a match that
        // lacks them then fails.
        if (matched && _TE_criteria != NbtPredicate.f_57471_) {
            if (xyz.levelr == null || !xyz.isLocated())
                return false;
            BlockEntity te = xyz.levelr.m_7702_(xyz.pos);
            // A position with no block entity fails an NBT requirement.
            if (te == null || !_TE_criteria.m_57483_(te.m_187480_()))
                return false;
        }
        return matched;
    }

    static final Block loadBlock(String name) {
        ResourceLocation blockid = new ResourceLocation(name);
        // The registry is checked first, so an unknown name fails the parse with its id in the
        // message.
        if (!ForgeRegistries.BLOCKS.containsKey(blockid))
            throw new JsonParseException("Unable to find block '"+blockid+"'");
        return ForgeRegistries.BLOCKS.getValue(blockid);
    }

    static final HarvestedPredicate from(String name) {
        // A bare name builds a strict predicate for that one block with default state and NBT
        // criteria and no tag.
        return new HarvestedPredicate(true, null, loadBlock(name), StatePropertiesPredicate.f_67658_, NbtPredicate.f_57471_);
    }

    @Nonnull
    public JsonElement serialize_value() {
        // ANY is written as a JSON null, which reads back as ANY.
        if (this == ANY)
            return JsonNull.INSTANCE;
        JsonObject block_criteria = new JsonObject();
        // "strict" is written only when false, and reading treats a missing "strict" as true.
        if (!_strict)
            block_criteria.addProperty("strict", false);
        // A predicate with both a block and a tag writes both. Reading it back keeps both, because
        // "name" is then not the only member.
        if (_the_block != null)
            block_criteria.addProperty("name", ForgeRegistries.BLOCKS.getKey(_the_block).toString());
        if (_in != null)
            block_criteria.addProperty("tag", _in.f_203868_().toString());
        // State and NBT are always written. So a bare-name predicate comes out as name, state and
        // nbt, and reading that back takes the full path below with strict defaulting to true.
        block_criteria.add("state", _state_criteria.m_67666_());
        block_criteria.add("nbt", _TE_criteria.m_57476_());
        return block_criteria;
    }

    @Nonnull
    public JsonObject serialize_into(@Nonnull JsonObject into) {
        into.add(MEMBER, serialize_value());
        return into;
    }

    @Nonnull
    public JsonElement serialize() {
        return serialize_into(new JsonObject());
    }

    @Nonnull
    public static final HarvestedPredicate deserialize_value(JsonElement json) {
        // Both a Java null and a JSON null read as ANY.
        if (json == null || json.isJsonNull())
            return ANY;
        if (json.isJsonPrimitive())
            return from(json.getAsString());
        // Any other non-primitive is converted to an object by GsonHelper, with MEMBER used to
        // describe it in errors.
        JsonObject body = GsonHelper.m_13918_(json, MEMBER);
        boolean strict = true;
        Block block_match = null;
        if (body.has("name")) {
            // if only a block name is supplied that is the whole criteria,
            // else the named block is one part of the matching criteria
            String s = GsonHelper.m_13906_(body, "name");
            // Example: {"name":"minecraft:stone"} has one member and returns from(...).
            // {"name":"minecraft:stone","strict":false} loads the block and continues.
            if (body.size() == 1)
                return from(s);
            block_match = loadBlock(s);
        }
        TagKey<Block> tag_match = null;
        if (body.has("tag")) {
            String s = GsonHelper.m_13906_(body, "tag");
            ResourceLocation tagId = RID.r(s);
            // A null result from RID.r leaves tag_match null and is reported as a missing tag
            // group.
            tag_match = tagId == null ? null : ForgeRegistries.BLOCKS.tags().createTagKey(tagId);
            if (tag_match == null)
                throw new JsonParseException("Unable to find tag group '" + s + "'");
        }
        // An object with only state, nbt or strict members fails here.
        if (block_match == null && tag_match == null)
            throw new JsonParseException("Either a known block tag group or block name is required");
        NbtPredicate TE_check = NbtPredicate.m_57481_(body.get("nbt"));
        StatePropertiesPredicate state_check = StatePropertiesPredicate.m_67679_(body.get("state"));
        // Strict stays true unless the member is present.
        if (body.has("strict"))
            strict = GsonHelper.m_13912_(body, "strict");
        return new HarvestedPredicate(strict, tag_match, block_match, state_check, TE_check);
    }

    @Nonnull
    public static final Optional<HarvestedPredicate> deserialize_outof(JsonObject from) {
        // Looks up the literal "block", the same value as MEMBER. A member present with a JSON
        // null value gives ANY rather than an empty Optional.
        return Optional.ofNullable(from.has("block") ? deserialize_value(from.get("block")) : null);
    }
}

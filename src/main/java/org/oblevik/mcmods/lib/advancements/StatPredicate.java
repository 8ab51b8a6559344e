package org.oblevik.mcmods.lib.advancements;

import com.google.common.collect.Maps;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.util.Collections;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Predicate;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

import net.minecraft.advancements.critereon.MinMaxBounds;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.stats.Stat;
import net.minecraft.stats.StatType;
import net.minecraft.stats.Stats;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Predicate test object for granted vanilla or custom statistics, each
 * tested against a range of values.
 * <p>
 * Stat keys without a dotted type prefix before the colon are assumed
 * to be vanilla Minecraft (prefixed "minecraft."), and the legacy type
 * names consumed, harvested and player are converted to their vanilla
 * equivalents used, mined and custom.
 * <p>
 * A range without any bounds is read as "at least 1".
 */
@ParametersAreNonnullByDefault
public class StatPredicate implements Predicate<Player> {

    private static final String _USED_STAT = "minecraft.used:";
    private static final String _MINED_STAT = "minecraft.mined:";
    private static final String _VANILLA_CUSTOM_STAT = "minecraft.custom:";

    /**
     * For example, mk("used:") gives "minecraft.used:".
     */
    static final String mk(String s) { return ("minecraft."+s); }
    /**
     * Vanilla stat types keyed by their "minecraft."-prefixed names for
     * {@link #findStat}. <p>
     * Empty until the {@link #initFinalize} method is called.
     */
    static Map<String,StatType<?>> _MAIN = Collections.EMPTY_MAP;

    /**
     * JSON member name for the stats criteria.
     */
    public static final String MEMBER = "stats";

    /**
     * Until this runs, _MAIN is empty and findStat resolves every type through the Forge registry.
     * The finished map replaces the empty one in a single assignment rather than being filled in
     * place.
     */
    static final void initFinalize() {
        Map<String,StatType<?>> m = Maps.newLinkedHashMap();
        m.put(mk("mined"), Stats.f_12949_);
        m.put(mk("crafted"), Stats.f_12981_);
        m.put(mk("used"), Stats.f_12982_);
        m.put(mk("broken"), Stats.f_12983_);
        m.put(mk("picked_up"), Stats.f_12984_);
        m.put(mk("dropped"), Stats.f_12985_);
        m.put(mk("killed"), Stats.f_12986_);
        m.put(mk("killed_by"), Stats.f_12987_);
        m.put(mk("custom"), Stats.f_12988_);
        StatPredicate._MAIN = m;
    }

    /**
     * The map is kept by reference and may be empty; only deserialize_value rejects an empty one.
     */
    public StatPredicate(Map<ResourceLocation,MinMaxBounds.Ints> stats_criteria) {
        this._stats_criteria = Objects.requireNonNull(stats_criteria);
    }

    public StatPredicate(ResourceLocation stat_id, int at_least) {
        if (at_least<1 || stat_id==null) throw new IllegalArgumentException();
        this._stats_criteria = Maps.newLinkedHashMap();
        this._stats_criteria.put(stat_id, MinMaxBounds.Ints.m_55386_(at_least));
    }

    public StatPredicate(ResourceLocation stat_id, MinMaxBounds.Ints stat_criterion) {
        this._stats_criteria = Maps.newLinkedHashMap();
        this._stats_criteria.put(stat_id, Objects.requireNonNull(stat_criterion));
    }

    /**
     * Accepts a fully typed stat name along the lines of
     * "minecraft.custom:minecraft.jump". The namespace names the stat
     * type and the path names the stat's object; each is split at its
     * first dot into a registry namespace and path, and a part without
     * a dot gets the default namespace.
     *
     * @return null if nothing found or defective stat id
     */
    @Nullable
    public static final Stat<?> findStat(ResourceLocation stat) {
        // Example: "minecraft.custom:minecraft.jump" finds type "minecraft.custom" in _MAIN, and
        // its path is split into minecraft:jump.
        Stat<?> objstat = null;

        // vanilla stat types first, then the forge stat type registry
        StatType<?> typrepo = _MAIN.get(stat.m_135827_());
        if (typrepo==null) {
            int i = stat.m_135827_().indexOf('.');
            // i>0 means a leading dot is not treated as a split. "foo.bar" becomes foo:bar, and
            // "foo" alone gets the default namespace.
            ResourceLocation typid = i>0 ? new ResourceLocation(stat.m_135827_().substring(0,i), stat.m_135827_().substring(i+1)) : new ResourceLocation(stat.m_135827_());
            if (ForgeRegistries.STAT_TYPES.containsKey(typid)) typrepo = ForgeRegistries.STAT_TYPES.getValue(typid);
        }
        if (typrepo!=null) {
            int i = stat.m_135815_().indexOf('.');
            ResourceLocation objid = i>0 ? new ResourceLocation(stat.m_135815_().substring(0,i), stat.m_135815_().substring(i+1)) : new ResourceLocation(stat.m_135815_());
            // An object id that is not in the type's registry yields an empty Optional, so the
            // result stays null.
            Optional<?> obj = typrepo.m_12893_()/*Registry<T>*/.m_6612_(objid);
            // The cast is unchecked, because typrepo's type parameter is only known as a wildcard.
            if (obj.isPresent()) objstat = ((StatType<Object>)typrepo).m_12902_(obj.get());
        }

        return (objstat);
    }

    protected final boolean hitObjective(ServerPlayer player, ResourceLocation stat, MinMaxBounds.Ints required) {
        boolean hit = false;
        Stat<?> objstat = findStat(stat);
        // An unresolvable stat counts as a miss, not an error.
        if (objstat!=null) hit = required.m_55390_(player.m_8951_().m_13015_(objstat));
        return (hit);
    }

    @Override
    public boolean test(Player player) {
        // Same rule as the scores test: all criteria must hit, and only a ServerPlayer can pass.
        boolean r = true;

        if (player instanceof ServerPlayer) {
            for (Map.Entry<ResourceLocation,MinMaxBounds.Ints> criteria: this._stats_criteria.entrySet())
                if (!hitObjective((ServerPlayer) player, criteria.getKey(), criteria.getValue())) { r = false; break; }
        }
        else r = false;

        return (r);
    }

    public final boolean test(Player player, @Nullable String changed_stat) {
        boolean r;
        // changed_stat gets no prefixing or legacy renaming, so it must already be in the final
        // "minecraft.type:..." form to match a key.
        if (changed_stat!=null && this._stats_criteria.containsKey(ResourceLocation.m_135820_(changed_stat))) r = test(player);
        else r = false;
        return (r);
    }

    static final MinMaxBounds.Ints readRange(JsonElement json) throws JsonParseException {
        MinMaxBounds.Ints b = MinMaxBounds.Ints.m_55373_(json);
        // The unbounded form is not kept, so serializing writes this range back as at least 1.
        if (b.m_55327_()) b = MinMaxBounds.Ints.m_55386_(1);
        return (b);
    }

    public JsonElement serialize_value() {
        JsonObject stats_criteria = new JsonObject();
        for (Map.Entry<ResourceLocation,MinMaxBounds.Ints> criteria: this._stats_criteria.entrySet()) stats_criteria.add(criteria.getKey().toString(), criteria.getValue().m_55328_());
        return (stats_criteria);
    }

    @Nonnull
    public JsonObject serialize_into(@Nonnull JsonObject into) {
        into.add(MEMBER, serialize_value());
        return (into);
    }

    public JsonElement serialize() {
        return (serialize_into((new JsonObject())));
    }

    private static final String normalized(String stat_key) {
        // map legacy stat type names to their vanilla equivalents
        if (stat_key.startsWith("minecraft.consumed:")) stat_key = mk("used:")+stat_key.substring("minecraft.consumed:".length());
        else if (stat_key.startsWith("minecraft.harvested:")) stat_key = mk("mined:")+stat_key.substring("minecraft.harvested:".length());
        else if (stat_key.startsWith("minecraft.player:")) stat_key = mk("custom:")+stat_key.substring("minecraft.player:".length());
        return (stat_key);
    }

    @Nonnull
    public static final StatPredicate deserialize_value(JsonObject json) {
        Map<ResourceLocation,MinMaxBounds.Ints> stats_criteria = Maps.newLinkedHashMap();
        for (Map.Entry<String,JsonElement> criteriaDef: json.entrySet()) {
            String stat_key = criteriaDef.getKey();
            int i = stat_key.indexOf(':');
            // Rejects a key with no colon (-1), a leading colon (0) or a one-character type (1),
            // e.g. "x:y".
            if (i<2) throw new JsonParseException("Malformed statistic key '"+stat_key+"'");
            int j = stat_key.indexOf('.');
            // With no dot before the colon, the key has no type namespace. For example,
            // "custom:minecraft.jump" becomes "minecraft.custom:minecraft.jump".
            if (j<0 || j>i) stat_key = mk(stat_key);
            // Renaming runs after prefixing so bare legacy keys convert too: "harvested:stone"
            // becomes "minecraft.harvested:stone", then "minecraft.mined:stone".
            stat_key = normalized(stat_key);
            // Keys that normalize to the same id collide, and the later range silently replaces
            // the earlier one, e.g. "consumed:x" and "used:x".
            stats_criteria.put(new ResourceLocation(stat_key), readRange(criteriaDef.getValue()));
        }
        if (stats_criteria.isEmpty()) throw new JsonParseException("At least one tracked statistic id is required");
        return (new StatPredicate(stats_criteria));
    }

    @Nonnull
    public static final Optional<StatPredicate> deserialize_outof(JsonObject from) {
        return (Optional.ofNullable(from.has(MEMBER) ? deserialize_value(GsonHelper.m_13930_(from, MEMBER)) : null));
    }

    @Nonnull
    public static final ResourceLocation deserialize_statid_outof(JsonObject outer_json, String key) {
        // A null key falls back to the member "name".
        String stat_key = GsonHelper.m_13906_(outer_json, (key==null ? "name" : key));
        int i = stat_key.indexOf(':');
        if (i<2) throw new JsonParseException("Malformed statistic key '"+stat_key+"'");
        int j = stat_key.indexOf('.');
        // Same prefixing and renaming rules as deserialize_value; both must change together.
        if (j<0 || j>i) stat_key = mk(stat_key);
        stat_key = normalized(stat_key);
        return (new ResourceLocation(stat_key));
    }

    private final Map<ResourceLocation,MinMaxBounds.Ints> _stats_criteria;
}

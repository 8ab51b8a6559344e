/*
 * Loot condition that passes only when the season at the loot location equals one entry in a
 * configured list. The location comes from the loot context when present, otherwise from
 * AlmanacHelper.safeLocation for the level, and AlmanacHelper looks up the detailed season there.
 * The serializer reads and writes the list under the "seasons" key.
 */
package org.oblevik.mcmods.lib.loot;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;

import javax.annotation.Nonnull;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.Serializer;
import net.minecraft.world.level.storage.loot.predicates.LootItemConditionType;

import org.oblevik.mcmods.lib.api.WorldSeason;
import org.oblevik.mcmods.lib.integration.AlmanacHelper;

/**
 * Loot condition to test if in one of a list of seasons.
 */
public final class SeasonCondition extends LootConditionBase {
    
    public static class SerializerImpl implements Serializer<SeasonCondition> {
        @Override
        public SeasonCondition m_7561_(JsonObject json, JsonDeserializationContext context) {
            WorldSeason.Detailed[] seasons = WorldSeason.deserialize_from(json.get(_SEASONS));
            return new SeasonCondition(seasons);
        }

        @Override
        public void m_6170_(JsonObject json, SeasonCondition lcond, JsonSerializationContext context) {
            // A single season is written as a bare value; zero or several are written as an array,
            // so an empty list becomes an empty array.
            if (lcond._seasons.length==1) {
                json.add(_SEASONS, context.serialize(lcond._seasons[0].m_7912_()));
            } else {
                JsonArray jsonarray = new JsonArray();
                for (WorldSeason.Detailed ws : lcond._seasons)
                    jsonarray.add(context.serialize(ws.m_7912_()));
                json.add(_SEASONS, jsonarray);
            }
        }
        
        private static final String _SEASONS = "seasons";
    };

    public SeasonCondition(WorldSeason.Detailed[] seasons) {
        // Only null is rejected; an empty array is accepted and makes test always return false.
        if (seasons==null) throw new IllegalArgumentException("A non-zero season is required");
        _seasons = seasons;
    }

    @Override
    public final LootItemConditionType m_7940_() {
        return CarrotsLootTypes.Conditions.IN_SEASON;
    }

    @Override
    public boolean test(LootContext lc) {
        BlockPos at = Loot.getLocationIfPresent(lc, null);
        if (at==null) at = AlmanacHelper.safeLocation(lc.m_78952_());
        // Comparison uses equals on the detailed season, so the looked-up value must match one
        // listed entry exactly.
        WorldSeason.Detailed ws = AlmanacHelper.getDetailedSeason(lc.m_78952_(), at);
        for (WorldSeason.Detailed allowed : _seasons)
            if (allowed.equals(ws)) return true;
        return false;
    }
    
    /** Seasons that can match. */
    @Nonnull
    final WorldSeason.Detailed[] _seasons;
}

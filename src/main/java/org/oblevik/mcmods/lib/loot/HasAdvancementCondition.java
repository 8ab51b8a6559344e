/*
 * Loot condition on whether a player has completed an advancement, with an option to invert the
 * answer. The static test resolves the id through the player and checks the progress flag for it.
 * The instance test gets the player through SharedGlue.getServerPlayerOrNull, calls the static
 * test and applies the inversion.
 */
package org.oblevik.mcmods.lib.loot;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;

import java.util.Objects;

import net.minecraft.advancements.Advancement;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.Serializer;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraft.world.level.storage.loot.predicates.LootItemConditionType;

import org.oblevik.mcmods.lib.SharedGlue;

/**
 * Whether the player has completed a certain advancement.
 */
public final class HasAdvancementCondition extends LootConditionBase {

    public HasAdvancementCondition(ResourceLocation advid, boolean inverse) {
        _adv_id = Objects.requireNonNull(advid);
        _has_not = inverse;
        }

    @Override
    public final LootItemConditionType m_7940_() {
        return CarrotsLootTypes.Conditions.HAS_ADVANCED;
        }

    /**
     * Usable outside loot tables. A null player, or an id that resolves to no advancement, gives
     * false instead of throwing.
     */
    public static final boolean test(ServerPlayer player, ResourceLocation adv_id) {
    	boolean has = false;
    	if (player!=null) {
    		Advancement advancement = player.m_20194_().m_129889_().m_136041_(adv_id);
    		if (advancement!=null && player.m_8960_().m_135996_(advancement).m_8193_())
    			has = true;
    		}
    	return has;
    	}
    
    @Override
    public boolean test(LootContext context) {
    	final ServerPlayer player = SharedGlue.getServerPlayerOrNull(context.m_78953_(LootContextParams.f_81455_));
        final boolean has = test(player, _adv_id); 
        // With inverse false the result is has. With inverse true it is !has, so a missing player
        // or an unknown advancement then passes.
        return (has==!_has_not);
        }

    public static LootItemCondition.Builder builder(String adv_id) {
        // The id is parsed into a ResourceLocation each time the builder runs, not when builder()
        // is called, so a malformed id surfaces when the condition is built.
        return () -> new HasAdvancementCondition(new ResourceLocation(adv_id), false);
        }   

    public static class SerializerImpl implements Serializer<HasAdvancementCondition> {

        @Override
        public HasAdvancementCondition m_7561_(JsonObject json, JsonDeserializationContext context) {
        	// 'inverse' is optional and defaults to false, while 'name' is read without a fallback
        	// value.
        	final String adv_id = GsonHelper.m_13906_(json, "name");
        	return new HasAdvancementCondition(new ResourceLocation(adv_id), GsonHelper.m_13855_(json, "inverse", false));
        	}

        @Override
        public void m_6170_(JsonObject json, HasAdvancementCondition lcond, JsonSerializationContext context) {
        	json.addProperty("name", lcond._adv_id.toString());
            // Unlike the other serializers here, 'inverse' is always written, even when false.
            json.addProperty("inverse", lcond._has_not); 
            }
        }

    //
    //HAS-A...
    //
    final ResourceLocation _adv_id;
    final boolean _has_not;
    }

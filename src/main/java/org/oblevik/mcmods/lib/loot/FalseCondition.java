/*
 * Loot condition whose test rejects every context, registered as
 * CarrotsLootTypes.Conditions.FALSE. It has no settings, so the serializer reads and writes no
 * keys.
 */
package org.oblevik.mcmods.lib.loot;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;

import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.Serializer;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraft.world.level.storage.loot.predicates.LootItemConditionType;

/**
 * Simple loot condition doesn't take any parameters
 * and is always false. Expected usage is embedding
 * elsewhere to make a definition inactive.
 */
public final class FalseCondition extends LootConditionBase {

    @Override
    public final LootItemConditionType m_7940_() {
        return CarrotsLootTypes.Conditions.FALSE;
        }

    @Override
    public boolean test(LootContext context) {
        return false;
        }

    public static LootItemCondition.Builder builder() {
        // Each build returns a new instance, and every instance behaves identically.
        return () -> new FalseCondition();
        }
    

    public static class SerializerImpl implements Serializer<FalseCondition> {

        @Override
        public FalseCondition m_7561_(JsonObject json, JsonDeserializationContext context) {
        	return new FalseCondition();
            }

        @Override
        public void m_6170_(JsonObject json, FalseCondition lcond, JsonSerializationContext context) {
        	// nada
            }
        }
    }

/*
 * Loot function that sets the "Unbreakable" flag in the stack's data tag, creating the tag if
 * needed. It can also set a repair cost so the stack cannot be repaired. The stack is changed in
 * place and returned, and input flagged by m_41619_ passes through untouched.
 */
package org.oblevik.mcmods.lib.loot;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.functions.LootItemConditionalFunction;
import net.minecraft.world.level.storage.loot.functions.LootItemFunctionType;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

import org.oblevik.mcmods.lib.ItemStacks;
import org.oblevik.mcmods.lib.SharedGlue;

/**
 * Loot function that makes dropped item/weapon unbreakable.
 */
public final class SetUnbreakableFunction extends LootItemConditionalFunction {

    public SetUnbreakableFunction(LootItemCondition[] conditions, boolean unrepairable) {
        super(conditions);
        _unrepairable = unrepairable;
    }

    @Override
    public LootItemFunctionType m_7162_() {
        return CarrotsLootTypes.Functions.SET_UNBREAKABLE;
    }

    @Override
    public ItemStack m_7372_(ItemStack stack, LootContext context) {
        if (!stack.m_41619_()) {
            final boolean damageable = stack.m_41763_();
            CompoundTag nbt = ItemStacks.getOrCreateData(stack);
            nbt.m_128379_("Unbreakable", true);
            // Repair cost is set only when unrepairable and the stack was damageable before the flag.
            if (_unrepairable && damageable)
                stack.m_41742_(SharedGlue.UNREPAIRABLE_TOOL_COST());
        }
        return stack;
    }
    
    /**
     * When true, damageable stacks also receive SharedGlue.UNREPAIRABLE_TOOL_COST() as their
     * repair cost.
     */
    final boolean _unrepairable;

    public static class Serializer extends LootItemConditionalFunction.Serializer<SetUnbreakableFunction> {
        @Override
        public SetUnbreakableFunction m_6821_(JsonObject object, JsonDeserializationContext deserializationContext, LootItemCondition[] conditions) {
            // The "repairable" key defaults to false, so a bare function entry produces an
            // unrepairable result; the value is inverted into _unrepairable.
            boolean unrepairable = ! GsonHelper.m_13855_(object, "repairable", false);
            return new SetUnbreakableFunction(conditions, unrepairable);
        }

        @Override
        public void m_6170_(JsonObject object, SetUnbreakableFunction lfunction, JsonSerializationContext serializationContext) {
            super.m_6170_(object, lfunction, serializationContext);
            // Only the non-default repairable case is written, as "repairable": true, which reads
            // back to the same setting.
            if (! lfunction._unrepairable)
                object.add("repairable", serializationContext.serialize(true));
        }
    }
}

/*
 * Loot function that writes a fixed quality grade onto a dropped stack, or scrubs any grade when
 * none is configured. The grade is read from the "grade" JSON key, and input flagged by m_41619_
 * is returned untouched.
 */
package org.oblevik.mcmods.lib.loot;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;

import javax.annotation.Nullable;

import net.minecraft.util.GsonHelper;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.functions.LootItemConditionalFunction;
import net.minecraft.world.level.storage.loot.functions.LootItemFunctionType;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

import org.oblevik.mcmods.lib.capability.IGradeable;
import org.oblevik.mcmods.lib.capability.QualityGrade;

/**
 * Loot function that sets a quality-grade tag.
 */
public final class SetQualityGradeFunction extends LootItemConditionalFunction {

    public SetQualityGradeFunction(LootItemCondition[] conditions, @Nullable QualityGrade qgrade) {
        super(conditions);
        _qgrade = qgrade;
    }

    @Override
    public LootItemFunctionType m_7162_() {
        return CarrotsLootTypes.Functions.SET_QGRADE;
    }

    @Override
    public ItemStack m_7372_(ItemStack stack, LootContext context) {
        ItemStack out = stack;
        if (!stack.m_41619_()) {
            // A null grade returns whatever scrub gives back, while setting a grade changes the
            // stack in place and returns the same object.
            if (_qgrade==null) 
                out = IGradeable.QualityGradePropertyGetter.scrub(stack);
            else 
                IGradeable.QualityGradePropertyGetter.setToTag(stack, _qgrade);
        }
        return out;
    }
    
    @Nullable
    final QualityGrade _qgrade;

    public static class Serializer extends LootItemConditionalFunction.Serializer<SetQualityGradeFunction> {
        @Override
        public SetQualityGradeFunction m_6821_(JsonObject object, JsonDeserializationContext deserializationContext, LootItemCondition[] conditions) {
            // An absent or unrecognized "grade" value resolves to null through findOrDefault, so
            // such a function scrubs grades rather than failing to load.
            QualityGrade qgrade = QualityGrade.findOrDefault(GsonHelper.m_13851_(object, "grade", null), null);
            return new SetQualityGradeFunction(conditions, qgrade);
        }

        @Override
        public void m_6170_(JsonObject object, SetQualityGradeFunction lfunction, JsonSerializationContext serializationContext) {
            super.m_6170_(object, lfunction, serializationContext);
            // Nothing is written for a null grade, so a scrubbing function serializes with only
            // the base fields; otherwise the grade is written using toString.
            if (lfunction._qgrade!=null)
                object.addProperty("grade", lfunction._qgrade.toString());
        }
    }
}

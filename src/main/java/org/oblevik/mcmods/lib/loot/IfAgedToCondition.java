/*
 * Loot condition that reads a growth age and passes when it lies in a configured MinMaxBounds.Ints
 * range. The age comes from the GROWTH_STAGE parameter when present, otherwise from the harvested
 * block state through PropertyDefinition.getAgeReading. Strict mode needs the context to pass
 * Loot.hasBlockHarvestingParameters; lenient mode needs only the block state or the growth stage.
 */
package org.oblevik.mcmods.lib.loot;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;

import javax.annotation.Nonnull;

import net.minecraft.advancements.critereon.MinMaxBounds;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.Serializer;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.level.storage.loot.predicates.LootItemConditionType;

import org.oblevik.mcmods.lib.api.PropertyDefinition;

/**
 * Whether the growth age of a harvested block (or the given growth
 * stage) falls within a wanted range.
 *
 * @see PropertyDefinition
 */
public final class IfAgedToCondition extends LootConditionBase {

    public IfAgedToCondition(MinMaxBounds.Ints want, boolean strict) {
        _wanted = want;
        _strict = strict;
        }

    @Override
    public final LootItemConditionType m_7940_() {
        return CarrotsLootTypes.Conditions.GROWTH_AGE;
        }

    @Override
    public boolean test(LootContext lc) {
        boolean ok = false;
        // When both parameters are present, GROWTH_STAGE wins even in strict mode.
        if ((_strict && Loot.hasBlockHarvestingParameters(lc))
         || (!_strict && (lc.m_78936_(LootContextParams.f_81461_) || lc.m_78936_(CarrotsLootParameters.GROWTH_STAGE)))) {
            int age = -1;
            if (lc.m_78936_(CarrotsLootParameters.GROWTH_STAGE))
                age = lc.m_78953_(CarrotsLootParameters.GROWTH_STAGE);
            else {
                final BlockState harvested = lc.m_78953_(LootContextParams.f_81461_);
                age = PropertyDefinition.getAgeReading(harvested);
                }
            // A negative reading is treated as having no age, and the condition fails.
            if (age>=0) {
                if (_wanted.m_55390_(age))
                    ok=true;
                }
            }
        return ok;
        }

    public static class SerializerImpl implements Serializer<IfAgedToCondition> {

        @Override
        public IfAgedToCondition m_7561_(JsonObject json, JsonDeserializationContext context) {
            // The JSON key 'lenient' is the inverse of _strict, so strict is the default.
            final boolean strict = !GsonHelper.m_13855_(json, "lenient", false);
            MinMaxBounds.Ints want = null;
            final JsonElement v = json.get("value");
            // A plain number sets an exact age. For example, 'value': 3 matches only age 3, while
            // 'value': -1 becomes an exact Integer.MAX_VALUE - 1. Any other form, including a
            // missing key (a null v), goes to m_55373_ as bounds.
            if (v!=null && GsonHelper.m_13872_(v)) {
                final int i = v.getAsInt();
                if (i < 0)
                    want = MinMaxBounds.Ints.m_55371_(Integer.MAX_VALUE - 1);
                else
                    want = MinMaxBounds.Ints.m_55371_(i);
                }
            else
                want = MinMaxBounds.Ints.m_55373_(v);
            return new IfAgedToCondition(want,strict);
        	}

        @Override
        public void m_6170_(JsonObject json, IfAgedToCondition lcond, JsonSerializationContext context) {
            // Only leniency is written, since strict is the default; the bounds are always written
            // under 'value' through m_55328_.
            if (!lcond._strict)
                json.addProperty("lenient", true);
            json.add("value", lcond._wanted.m_55328_());
            }
        }

	//
    //HAS-A
    //
    final boolean _strict;
    @Nonnull //NOSONAR
    final MinMaxBounds.Ints _wanted;
    }

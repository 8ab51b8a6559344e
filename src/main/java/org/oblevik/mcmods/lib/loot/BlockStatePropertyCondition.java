package org.oblevik.mcmods.lib.loot;

import com.google.common.collect.ImmutableSet;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSyntaxException;

import java.util.Set;

import javax.annotation.Nonnull;

import net.minecraft.advancements.critereon.StatePropertiesPredicate;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.Serializer;
import net.minecraft.world.level.storage.loot.parameters.LootContextParam;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraft.world.level.storage.loot.predicates.LootItemConditionType;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.oblevik.mcmods.lib.RID;

/**
 * Loot condition which matches a block in a tag group and, optionally, on
 * properties of its blockstate.
 * <p>The "tag" group name is required; the property matcher is optional.
 * A Builder is provided for convenience.
 * <p>Example in JSON:
 * <pre>
 * "conditions": [{
       "condition": resource_loc_of_this_condition,
	   "tag": required tag group id,
	   "properties": optional blockstate property matcher; make sure 
           to explicitly provide value types (string vs numeric)
    }
 * ]
 * </pre>
 */
public final class BlockStatePropertyCondition extends LootConditionBase {

	@Nonnull
	final String _tag;
	@Nonnull
	final StatePropertiesPredicate _impl;

	public BlockStatePropertyCondition(final String tag, final StatePropertiesPredicate impl) {
		_tag = tag;
		_impl = impl;
	}
	
	/**
	 * Declares the block state parameter that test reads.
	 */
	public Set<LootContextParam<?>> m_6231_() {
		return ImmutableSet.of(LootContextParams.f_81461_);
	}
	
	public final LootItemConditionType m_7940_() {
		return CarrotsLootTypes.Conditions.BLOCK_STATE_PROPERTY;
	}
    
	@Override
	public boolean test(LootContext context) {
		BlockState state = context.m_78953_(LootContextParams.f_81461_);
		// A missing block state fails the condition rather than throwing. The tag check runs
		// before the property predicate.
		return (state!=null && RID.isIn(state, _tag) && _impl.m_67667_(state));
	}
	
	/** Convenience builder method using minimum required by this condition.  */
	public static LootItemCondition.Builder builder(final String tag) {
		Validate.notBlank(tag, "A tag group name is required");
		// Uses the same default predicate as Builder, so the tag is the only requirement.
		return () -> new BlockStatePropertyCondition(tag, StatePropertiesPredicate.f_67658_);
	}
	
	public static class Builder implements LootItemCondition.Builder {
		
		public Builder(final String tag) {
			Validate.notBlank(tag, "A tag group name is required");
			_tag = tag;
		}
		
		public BlockStatePropertyCondition.Builder fromProperties(StatePropertiesPredicate.Builder implBuilder) {
			// Replaces the default predicate; leaving this out keeps the tag-only match.
			_implProperties = implBuilder.m_67706_();
			return this;
		}
		
	    @Override
	    public LootItemCondition m_6409_() {
	        return new BlockStatePropertyCondition(_tag, _implProperties);
	    }

		private final String _tag;
		private StatePropertiesPredicate _implProperties = StatePropertiesPredicate.f_67658_;
	}	
	
	/** Support for the JSON format.  */
	public static class SerializerImpl implements Serializer<BlockStatePropertyCondition> {

		private static final String _IMPL = "properties";
	
		public BlockStatePropertyCondition m_7561_(JsonObject json, JsonDeserializationContext context) {
			// The tag is stored untrimmed; only blank or whitespace-only values are rejected.
			final String tag = GsonHelper.m_13906_(json, "tag");
			if (StringUtils.trimToNull(tag)==null)
				throw new JsonSyntaxException("A tag group name is required");
			// An absent "properties" key passes null to the predicate parser.
			final StatePropertiesPredicate impl = StatePropertiesPredicate.m_67679_(json.get(_IMPL));       
		    return new BlockStatePropertyCondition(tag, impl);
		}
		
		public void m_6170_(JsonObject json, BlockStatePropertyCondition lcond, JsonSerializationContext context) {
			json.addProperty("tag", lcond._tag);
			json.add(_IMPL, lcond._impl.m_67666_());
		}

	}
	
}

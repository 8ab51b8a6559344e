/*
 * Loot condition on the fluid state of the block-state context parameter, f_81461_, which m_6231_
 * declares as required. It passes only when the fluid is not none, matches the configured fluid or
 * fluid tag, and then satisfies a StatePropertiesPredicate applied to that fluid state. The nested
 * serializer needs exactly one of 'fluid' or 'fluid_tag' and reads the predicate from
 * 'properties'.
 */
package org.oblevik.mcmods.lib.loot;

import com.google.common.collect.ImmutableSet;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSyntaxException;

import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.advancements.critereon.StatePropertiesPredicate;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.Serializer;
import net.minecraft.world.level.storage.loot.parameters.LootContextParam;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.level.storage.loot.predicates.LootItemConditionType;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.oblevik.mcmods.lib.Fluids;
import org.oblevik.mcmods.lib.RID;

/**
 * Non-builtin property predicate test that's based on {@link StatePropertiesPredicate}.
 */
public final class FluidStatePropertyCondition extends LootConditionBase {

	/**
	 * At least one selector must be set. This constructor also accepts both, and then test
	 * requires both to match, but the serializer refuses that combination.
	 */
	public FluidStatePropertyCondition(@Nullable String tag, @Nullable Fluid fluid, StatePropertiesPredicate impl) {
		Validate.isTrue(tag!=null || fluid!=null, "Both selectors cannot be null");
		_tag=tag;
		_fluid=fluid;
		_impl=impl;
        }

    @Override
    public Set<LootContextParam<?>> m_6231_() {
        return ImmutableSet.of(LootContextParams.f_81461_);
        }

    @Override
    public final LootItemConditionType m_7940_() {
        return CarrotsLootTypes.Conditions.FLUID_STATE_PROPERTY;
        }

    @Override
    public boolean test(LootContext context) {
        final BlockState state = context.m_78953_(LootContextParams.f_81461_);
        // A missing block state maps to Fluids.NO_FLUID; state is dereferenced again only inside
        // the isNone branch below.
        Fluid fluid = ((state!=null) ? state.m_60819_().m_76152_(): Fluids.NO_FLUID);
        if (!Fluids.isNone(fluid)) {
        	if (_fluid!=null && fluid!=_fluid)
        		return false;
        	if (_tag!=null && !RID.isIn(fluid, _tag))
        		return false;
        	// The predicate receives the fluid state, not the block state, so its property names
        	// must belong to the fluid.
        	return _impl.m_67684_(state.m_60819_());
        	}
        return false;
        }

    public static class SerializerImpl implements Serializer<FluidStatePropertyCondition> {
    	private static final String _IMPL = "properties";

        @Override
        public FluidStatePropertyCondition m_7561_(JsonObject json, JsonDeserializationContext context) {
            // trimToNull turns a blank string into null, so a blank key counts as absent. An id
            // that getFluidOrNull cannot resolve also counts as absent, which triggers the first
            // error when no tag is given.
            String tag = StringUtils.trimToNull(GsonHelper.m_13851_(json, "fluid_tag", null));
            String fluid_id = StringUtils.trimToNull(GsonHelper.m_13851_(json, "fluid", null));
            final Fluid f = Fluids.getFluidOrNull(fluid_id);
            if (tag==null && f==null)
            	throw new JsonSyntaxException("A registered fluid's id or tag is required");
            if (tag!=null && f!=null)
            	throw new JsonSyntaxException("Either a registered fluid's id or tag is required - not BOTH");
            // A missing 'properties' key passes null to m_67679_.
            final StatePropertiesPredicate impl = StatePropertiesPredicate.m_67679_(json.get(_IMPL)); 
        	return new FluidStatePropertyCondition(tag, f, impl);
            }

        @Override
        public void m_6170_(JsonObject json, FluidStatePropertyCondition lcond, JsonSerializationContext context) {
        	if (lcond._tag!=null)
        		json.addProperty("fluid_tag", lcond._tag);
        	if (lcond._fluid!=null)
        		json.addProperty("fluid", RID.of(lcond._fluid).toString());
        	// The predicate is always written under 'properties', while the tag and the fluid id
        	// are each written only when set.
        	json.add(_IMPL, lcond._impl.m_67666_());
			}
		}

	@Nullable //NOSONAR
	final String _tag;
	@Nullable //NOSONAR
	final Fluid _fluid;
	@Nonnull //NOSONAR
	final StatePropertiesPredicate _impl;
	}

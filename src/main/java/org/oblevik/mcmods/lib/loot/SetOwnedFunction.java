/*
 * Loot function that tags a dropped stack with the looting player as its owner and can first tell
 * the item, through ILootedListener, that it was looted. The player comes from the f_81455_
 * context parameter via SharedGlue.getRealPlayerOrNull. When there is no such player, or the input
 * is flagged by m_41619_, the stack passes through unchanged. Otherwise the stack is modified in
 * place and returned as the same object.
 */
package org.oblevik.mcmods.lib.loot;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;

import java.util.Locale;

import net.minecraft.util.GsonHelper;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.functions.LootItemConditionalFunction;
import net.minecraft.world.level.storage.loot.functions.LootItemFunctionType;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

import org.apache.commons.lang3.StringUtils;
import org.oblevik.mcmods.lib.Instructions;
import org.oblevik.mcmods.lib.SharedGlue;
import org.oblevik.mcmods.lib.api.ILootedListener;

/**
 * Loot function that sets the owner to be the context's player and
 * propagates looted notification as desired.
 */
public final class SetOwnedFunction extends LootItemConditionalFunction {

    public SetOwnedFunction(LootItemCondition[] conditions, boolean exclude_name, boolean notify, String origin) {
        super(conditions);
        _exclude_name = exclude_name;
        _notify_looted = notify;
        // The origin is lower-cased with Locale.ROOT so the serializer's comparison with the
        // default is consistent; null becomes "looted".
        _origin = ((origin!=null) ? origin.toLowerCase(Locale.ROOT) : _DEFAULT_ORIGIN);
    }

    @Override
    public LootItemFunctionType m_7162_() {
        return CarrotsLootTypes.Functions.SET_OWNED;
    }

    @Override
    public ItemStack m_7372_(ItemStack input, LootContext lc) {
        if (!input.m_41619_()) 
        {
            Player player = SharedGlue.getRealPlayerOrNull(lc.m_78953_(LootContextParams.f_81455_));
            if (player!=null) {
                boolean skip = false;
                if (_notify_looted && (input.m_41720_() instanceof ILootedListener)) {
                    // Ownership is sampled before notifyLooted so that a listener which sets the
                    // owner itself is detected and not overwritten.
                    boolean had = Instructions.hasOwner(input);
                    ((ILootedListener)input.m_41720_()).notifyLooted(input, lc.m_78952_(), player, lc.m_78945_(), _origin);
                    // Skipping needs both conditions, no owner before and one after; a stack that
                    // already had an owner is still retagged below.
                    if (!had) {
                        if (Instructions.hasOwner(input))
                            skip = true; // don't retag, notification added it
                    }
                }
                if (!skip) {
                    if (_exclude_name) {
                        // Without the name, ownership is set from the m_20149_() string, and
                        // nothing is written when that string is blank.
                        final String uuid = player.m_20149_();
                        if (!StringUtils.isBlank(uuid))
                            Instructions.setOwner(input, uuid);
                    } else //yes, name
                        Instructions.setOwner(input, player, true);
                }
            }
        }
        return input;
    }
    
    final boolean _exclude_name;
    final boolean _notify_looted;
    final String _origin;
    private static final String _DEFAULT_ORIGIN = "looted";

    public static class Serializer extends LootItemConditionalFunction.Serializer<SetOwnedFunction> {
        @Override
        public SetOwnedFunction m_6821_(JsonObject object, JsonDeserializationContext deserializationContext, LootItemCondition[] conditions) {
            // The JSON keys default to include_name true, notify false and no context;
            // include_name is inverted into _exclude_name.
            boolean exclude_name = ! GsonHelper.m_13855_(object, "include_name", true);
            boolean notify = GsonHelper.m_13855_(object, "notify", false);
            String origin = GsonHelper.m_13851_(object, "context", null);
            return new SetOwnedFunction(conditions, exclude_name, notify, origin);
        }

        @Override
        public void m_6170_(JsonObject object, SetOwnedFunction lfunction, JsonSerializationContext serializationContext) {
            super.m_6170_(object, lfunction, serializationContext);
            if (lfunction._exclude_name)
                object.addProperty("include_name", false);
            if (lfunction._notify_looted)
                object.addProperty("notify", true);
            // Only non-default values are written; because the origin was lower-cased, a JSON
            // context of "LOOTED" counts as the default and is dropped.
            if (!_DEFAULT_ORIGIN.equals(lfunction._origin))
                object.addProperty("context", lfunction._origin);
        }
    }
}

/*
 * Abstract loot function base that runs a loot stack through a BlockEvent.HarvestDropsEvent
 * consumer given by the subclass. callHandler reads a BlockPos, a BlockState, a tool ItemStack and
 * an entity from the loot context, builds the event with the tool's fortune and silk touch levels,
 * and calls the handler. It returns the handler's first drop, or an empty stack, and applies
 * explosion decay only if the subclass asked for it. Errors thrown by the handler are swallowed.
 */
package org.oblevik.mcmods.lib.loot;

import java.util.function.Consumer;

import javax.annotation.Nonnull;

import net.minecraft.block.BlockState;
import net.minecraft.enchantment.EnchantmentHelper;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.util.NonNullList;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.storage.loot.LootContext;
import net.minecraft.world.storage.loot.LootFunction;
import net.minecraft.world.storage.loot.LootParameters;
import net.minecraft.world.storage.loot.conditions.ILootCondition;
import net.minecraftforge.event.world.BlockEvent;

import org.oblevik.mcmods.lib.ItemStacks;
import org.oblevik.mcmods.lib.SharedGlue;

/**
 * Base loot function that forwards loot through a fake
 * BlockEvent.HarvestDropsEvent to a drops handler.
 */
public abstract class HarvestDropsHandlerFunction extends LootFunction {

    protected HarvestDropsHandlerFunction(ILootCondition[] conditionsIn, boolean explosionDecay, @Nonnull final Consumer<BlockEvent.HarvestDropsEvent> dropsHandler) {
        super(conditionsIn);
        this._dropsHandler = dropsHandler;
        this._explosionDecay = explosionDecay;
    }

    protected final ItemStack callHandler(final ItemStack in, final LootContext lc, final boolean passthru){
        ItemStack out = in;
        final BlockPos pos = lc.func_216031_c(LootParameters.field_216286_f);
        final BlockState harvested = lc.func_216031_c(LootParameters.field_216287_g);
        // Without a position or block state the handler is never called and the input stack is
        // returned as it is.
        if (pos == null || harvested == null) return out;
        final ItemStack tool = lc.func_216031_c(LootParameters.field_216289_i);
        int fortune = 0; boolean silky = false;
        // A missing or empty tool leaves fortune at 0 and silk touch off.
        if (tool != null && !tool.func_190926_b()) {
        	fortune = EnchantmentHelper.func_77506_a(SharedGlue.Enchantment_fortune, tool);
        	silky = (0 < EnchantmentHelper.func_77506_a(SharedGlue.Enchantment_silkTouch, tool));
        }
        final PlayerEntity player = SharedGlue.getPlayerOrNull((Entity) lc.func_216031_c(LootParameters.field_216281_a));
        // The event gets a drop chance of 1.0F and a new empty drops list.
        BlockEvent.HarvestDropsEvent fakeevent = new BlockEvent.HarvestDropsEvent(lc.func_202879_g(), pos, harvested, fortune, 1.0F, NonNullList.func_191196_a(), player, silky);
        // With passthru the handler starts from a copy of the input as the only drop; without it,
        // the handler must add any drops itself.
        if (passthru)
            fakeevent.getDrops().add(ItemStacks.copy(in));
        try {
            _dropsHandler.accept(fakeevent);
            if (fakeevent.getDrops().isEmpty()) {
            	out = ItemStack.field_190927_a;
            } else {
            	// Only the first drop is kept. If the handler leaves [cobblestone x2, flint], the
            	// result is cobblestone x2 and the flint is lost.
            	out = fakeevent.getDrops().get(0);
            	if (_explosionDecay) Loot.applyExplosion(out,lc);
            }
        } catch(Throwable boom) {
            ; //handler failures are ignored
        } finally{
            fakeevent = null;
        }
        return out;
    }

    /**
     * Defaults passthru to true, so the handler always sees the incoming stack.
     */
    protected final ItemStack callHandler(final ItemStack in, final LootContext lc){
        return callHandler(in,lc,true);
    }

    protected final Consumer<BlockEvent.HarvestDropsEvent> _dropsHandler;
    protected final boolean _explosionDecay;

}

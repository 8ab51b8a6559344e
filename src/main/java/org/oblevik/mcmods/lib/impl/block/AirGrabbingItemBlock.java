/*
 * Wraps block placement so that a creative player keeps the held stack: the use-on handler records
 * the stack count, lets the parent place the block, and writes that count back when the use
 * succeeded.
 */
package org.oblevik.mcmods.lib.impl.block;

import java.util.function.BooleanSupplier;

import javax.annotation.Nullable;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Block;

import org.oblevik.mcmods.lib.SharedGlue;
import org.oblevik.mcmods.lib.api.IAirPlaceable;

/**
 * Item-block for {@link IAirPlaceable} blocks; for creative players
 * the held stack count is restored after a successful use.
 * 
 * @see org.oblevik.mcmods.lib.api.IAirPlaceable
 */
public class AirGrabbingItemBlock extends BlockItemBase implements IAirPlaceable
{
    public AirGrabbingItemBlock(Block block, @Nullable Item.Properties ip) {
        super(block, ip);
    }

    public AirGrabbingItemBlock(Block block, @Nullable Item.Properties ip, BooleanSupplier hide) {
        super(block, ip, hide);
    }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        ItemStack held = context.m_43723_().m_21120_(context.m_43724_());
        // Captured before the parent call, because that call may shrink the stack.
        int n_orig = held.m_41613_();
        InteractionResult rc = super.m_6225_(context);
        if (rc.m_19077_() && SharedGlue.getPlayerInCreative(context.m_43723_())) {
            // The hand is read again instead of reusing held, so the count goes onto whatever
            // stack the hand holds after placement.
            ItemStack left = context.m_43723_().m_21120_(context.m_43724_());
            left.m_41764_(n_orig);
        }
        return rc;
    }

}

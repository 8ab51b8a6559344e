package org.oblevik.mcmods.lib.impl.fluid;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CauldronBlock;
import net.minecraft.world.level.block.LayeredCauldronBlock;
import net.minecraft.world.level.block.state.BlockState;

import org.oblevik.mcmods.lib.SharedGlue;

/**
 * Encapsulates fill/empty behavior for an item that's capable of acting as
 * a bucket for a cauldron, but is not an actual bucket.
 *
 * <p>Bucket items which implement this will be allowed to interact with a
 * cauldron when used on the cauldron directly.
 */
public interface CauldronBucketful {

    /**
     * Tests whether the cauldron can be emptied with given item. Only asked
     * when the cauldron cannot be filled instead.
     *
     * @param cauldron never {@code null}
     * @param at never {@code null}; could be outside world view
     * @param with bucket item
     */
    default boolean canEmptyCauldron(BlockState cauldron, BlockPos at, ItemStack with) {
        return false;  //USERS: override if cauldron supports emptying
    }

    /**
     * Tests whether the cauldron can be filled with given item.
     *
     * @param cauldron never {@code null}
     * @param at never {@code null}; could be outside world view
     * @param with fluid bucket item
     */
    boolean canFillCauldron(BlockState cauldron, BlockPos at, ItemStack with);

    /**
     * Runs after successfully emptying the cauldron.
     *
     * @param world world in which transaction occurred
     * @param player user
     * @param at cauldron position in world
     * @param held item being used
     * @param cauldron_level cauldron level before it was emptied
     * @return item result or {@code null} to leave alone
     */
    @Nullable
    default InteractionResultHolder<ItemStack> onCauldronEmptied(Level world, Player player, BlockPos at, ItemStack held, int cauldron_level) {
        return null; //USERS: override if cauldron supports emptying
    }

    /**
     * Runs after successfully filling the cauldron.
     *
     * @param world world in which transaction occurred
     * @param player user
     * @param at cauldron position in world
     * @param held item being used
     * @return item result or {@code null} to leave alone
     */
    @Nullable
    InteractionResultHolder<ItemStack> onCauldronFilled(Level world, Player player, BlockPos at, ItemStack held);

    /**
     * Event hook for empty/fill transactions. Will empty or fill cauldron
     * as directed; will then call either {@link #onCauldronEmptied} or {@link #onCauldronFilled}
     * for final post-processing.
     *
     * @param held item being used (likely 'this')
     * @param world world in which transaction occurred
     * @param player user
     * @param hitstate blockstate in-world at {@code at}
     * @param at cauldron position in world
     * @return same item or {@link #onCauldronEmptied} or {@link #onCauldronFilled} result
     */
    default ItemStack onCauldronRightClick(ItemStack held, Level world, Player player, BlockState hitstate, BlockPos at) {
        // Nothing changes when the player may not interact at this position; held comes back
        // unchanged.
        if (world.m_7966_(player, at)) { //player may interact at this position
            final Block hit = hitstate.m_60734_();
            // The exact class check leaves out subclasses of the cauldron block. Filling sets the
            // default state of Blocks.f_152476_ at SharedGlue.MAX_LEVEL_CAULDRON().
            if (hit==Blocks.f_50256_ && hit.getClass()==CauldronBlock.class && canFillCauldron(hitstate, at, held)) {
                world.m_46597_(at, Blocks.f_152476_.m_49966_().m_61124_(LayeredCauldronBlock.f_153514_, SharedGlue.MAX_LEVEL_CAULDRON()));
                final InteractionResultHolder<ItemStack> decision = onCauldronFilled(world, player, at, held);
                if (decision!=null) {
                    // The hook's result stack replaces held for the rest of this call.
                    held = decision.m_19095_();  //use result (technically could be held as is)
                }
            }
            // hit comes from the state passed in and is not read again. Because of that, a
            // cauldron just filled above does not also go through this branch in the same call.
            if (hit==Blocks.f_152476_ && hit.getClass() == LayeredCauldronBlock.class) {
                final int cauldron_level = hitstate.m_61143_(LayeredCauldronBlock.f_153514_);
                // A partly filled cauldron is topped up to SharedGlue.MAX_LEVEL_CAULDRON() in one
                // step, whatever its current level.
                if (cauldron_level<SharedGlue.MAX_LEVEL_CAULDRON() && canFillCauldron(hitstate, at, held)) {
                    world.m_46597_(at, hitstate.m_61124_(LayeredCauldronBlock.f_153514_, SharedGlue.MAX_LEVEL_CAULDRON()));
                    final InteractionResultHolder<ItemStack> decision = onCauldronFilled(world, player, at, held);
                    if (decision!=null) {
                        held = decision.m_19095_();  //use result (technically could be held as is)
                    }
                } else {
                    // Emptying is tried only when filling was not possible, either because the
                    // cauldron was already at max or because canFillCauldron said no. It also
                    // needs a level above 0.
                    if (cauldron_level>0 && canEmptyCauldron(hitstate, at, held)) {
                        world.m_46597_(at, Blocks.f_50256_.m_49966_());
                        // Receives the level from before emptying. For example, a cauldron at
                        // level 2 reports 2 even though it is now the empty block.
                        final InteractionResultHolder<ItemStack> decision = onCauldronEmptied(world, player, at, held, cauldron_level);
                        if (decision!=null) {
                            held = decision.m_19095_();  //use result (technically could be held as is)
                        }
                    }
                }
            }
        }
        return held;
    }

}

/*
 * Looks up recipes, updates results and bulk-crafts for contraption crafting areas, and pushes
 * results to every player viewing the same contraption. onCraftingAreaChanged recomputes the
 * potential result when the grid changes and stores it with its recipe through updateLastUsed. On
 * the server it then forwards the result with syncToAllOpenInWorkarea, which finds viewers through
 * getAllPlayersWithThisContainerOpen. handleBulkCraft crafts repeatedly from the recipe stored in
 * the result container, so it depends on change handling having filled that container first.
 * Assembly in both paths runs inside a pushed ExtendedCrafting.AssemblyContext that is popped in a
 * finally block.
 */
package org.oblevik.mcmods.lib.integration;

import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import javax.annotation.Nonnull;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.inventory.ResultContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.ForgeEventFactory;

import org.oblevik.mcmods.lib.BlockXyz;
import org.oblevik.mcmods.lib.api.contraption.ExtendedCrafting;
import org.oblevik.mcmods.lib.api.contraption.ICraftingAreaMenu;
import org.oblevik.mcmods.lib.impl.block.ContainerMenuBase;
import org.oblevik.mcmods.lib.impl.network.ChangeCraftedRecipeCMessage;
import org.oblevik.mcmods.lib.impl.network.LibNetworkMessages;
import org.oblevik.mcmods.lib.impl.slot.ContraptionCraftingArea;
import org.oblevik.mcmods.lib.impl.slot.CraftingResultSlot;

public class FastWorkstationLinkImpl {

    public static Recipe<? extends CraftingContainer> findRecipe(final RecipeType<? extends Recipe<CraftingContainer>> recipeType, final CraftingContainer grid, final Level zone) {
        // Unwraps the optional lookup result to null when no recipe of this type matches the grid.
        return (Recipe<? extends CraftingContainer>) zone.m_7465_().m_44015_(recipeType, grid, zone).orElse(null);
    }

    public static Recipe<CraftingContainer> findRecipe(final ContraptionCraftingArea area, final Level zone) {
        // Searches only the area's primary recipe type.
        return (Recipe<CraftingContainer>) findRecipe(area.getPrimaryRecipeType(), area, zone);
    }

    public static void withRecipe(final RecipeType<? extends Recipe<CraftingContainer>> recipeType, final CraftingContainer grid, final Level zone, final Consumer<Recipe<? extends CraftingContainer>> action) {
        final Recipe<? extends CraftingContainer> r = findRecipe(recipeType, grid, zone);
        if (r != null) {
            try {
                // Exceptions thrown by the action are caught and dropped, so the caller carries
                // on. When no recipe is found, the action never runs.
                action.accept(r);
            } catch (RuntimeException ignored) {
            }
        }
    }

    public static final void onCraftingAreaChanged(final Level zone, final Player player, final ContainerMenuBase menu, final ContraptionCraftingArea crafting_container, final ResultContainer result_container, final boolean forced_update) {
        // On the client side (m_5776_ true), only a forced update recomputes the result.
        if (zone.m_5776_() && !forced_update)  {
            return;
        }
        ItemStack result_stack = ItemStack.f_41583_;
        // The recipe cached in the result container is kept while it still matches the grid, which
        // avoids a new lookup. cached_recipe is also compared below to decide whether to sync.
        final Recipe<CraftingContainer> cached_recipe = (Recipe<CraftingContainer>) result_container.m_7928_();
        Recipe<CraftingContainer> recipe = cached_recipe;
        if (recipe == null || !(recipe.m_5818_(crafting_container,zone))) {
            recipe = crafting_container.findRecipe(crafting_container, zone);
        }
        //Note that this is just the _potential_ recipe based on the current crafting grid changing
        //state just like vanilla; the bulk-craft uses the recipe stored in the result container.
        if (recipe != null) {
            // The context is tied to the menu's owner location. The finally block restores the
            // prior context even if assembly throws.
            final ExtendedCrafting.AssemblyContext old_c = ExtendedCrafting.AssemblyContext.pushThorough(zone, player, menu.ownerLocation());
            try {
                result_stack = recipe.m_5874_(crafting_container, zone.m_9598_());
            } finally {
                ExtendedCrafting.AssemblyContext.pop(old_c);
            }
        }
        // Read before updateLastUsed overwrites slot 0, so the old and new results can be
        // compared.
        final ItemStack previous_result = result_container.m_8020_(0);
        updateLastUsed(result_container, result_stack, recipe);
        //sync any players using the same changed container
        if (!zone.m_5776_() && zone instanceof ServerLevel szone) {
            // If the recipe is unchanged and slot 0 is non-empty, a sync is sent only for recipes
            // flagged by m_5598_, or for recipes outside the net.minecraft package whose output
            // differs from the previous one. A changed recipe or an empty result always syncs. For
            // example, the same vanilla recipe giving the same stack sends nothing.
            if (cached_recipe == recipe && !result_container.m_8020_(0).m_41619_()) {
                if (recipe != null && (recipe.m_5598_() || !recipe.getClass().getName().startsWith("net.minecraft") && !ItemStack.m_41728_(result_stack, previous_result))) {
                    syncToAllOpenInWorkarea(szone, player, menu, result_stack, recipe, crafting_container.getAreaId());
                }
            } else {
                syncToAllOpenInWorkarea(szone, player, menu, result_stack, recipe, crafting_container.getAreaId());
            }
        }
    }

    /**
     * Syncs the crafting result change to all players that have the same contraption's container menu open.
     * The last_used recipe and result slot are updated for every other player's menu too.
     */
    static final void syncToAllOpenInWorkarea(final ServerLevel server, final Player changer, final ContainerMenuBase menu, final ItemStack result_stack, final Recipe<CraftingContainer> recipe, final short area_id) {
        final List<ServerPlayer> players = getAllPlayersWithThisContainerOpen(server, menu);
        for (final ServerPlayer player : players) {
            // Players are filtered again by whether their menu has this area id, since the first
            // filter only compares owner contraptions.
            if (player.m_242612_() && player.f_36096_ instanceof ICraftingAreaMenu cam && cam.hasCraftingArea(area_id)) {
                // The changer's own menu was already updated by the caller, so only other menus
                // get updateLastUsed. Every matching player, the changer included, still receives
                // the client message.
                if (player != changer && cam != menu) {
                    updateLastUsed(cam.getResultContainer(area_id), result_stack, recipe);
                }
                LibNetworkMessages.sendToClientOfPlayer(player, new ChangeCraftedRecipeCMessage(area_id, recipe, result_stack));
            }
        }
    }

    public static final void updateLastUsed(@Nonnull ResultContainer result_container, final ItemStack recipeOutput, final Recipe<?> recipe) {
        // Only slot 0 is written. The recipe is stored beside it so later change checks and bulk
        // crafts reuse it.
        result_container.m_6836_(0, recipeOutput);
        result_container.m_6029_(recipe);
    }

    public static final List<ServerPlayer> getAllPlayersWithThisContainerOpen(final ServerLevel szone, final ContainerMenuBase menu) {
        // Scans only the players of the given level, so viewers in other levels are never
        // included.
        return szone.m_6907_().stream().filter(player->hasThisContainerMenuOpen(menu, player)).collect(Collectors.toList());
    }

    public static final boolean hasThisContainerMenuOpen(final ContainerMenuBase menu, final ServerPlayer player) {
        // The player's menu class must be the given menu's class or a superclass of it, and both
        // menus must report the identical owner contraption.
        return player != null && menu != null && player.m_242612_() && player.f_36096_.getClass().isAssignableFrom(menu.getClass()) && ((ContainerMenuBase)player.f_36096_).ownerContraption() == menu.ownerContraption();
    }

    /**
     * Three cases: a null player gives BlockXyz.none(), and a ContainerMenuBase menu gives its
     * owner location. Otherwise the result carries only the player's level, with the player
     * attached as data.
     */
    public static final BlockXyz getPlayerOpenContainerMenuLocation(final Player player) {
        if (player == null) {
            return BlockXyz.none();
        }
        if (player.m_242612_() && player.f_36096_ instanceof ContainerMenuBase cmb) {
            return BlockXyz.of_openmenu(player.m_9236_(), player, cmb.ownerLocation());
        }
        return new BlockXyz(player.m_9236_(),null,null).withdata(player);
    }

    public static final ItemStack handleBulkCraft(final Level zone, final Player player, final ContainerMenuBase menu, final ContraptionCraftingArea crafting_container, final CraftingResultSlot result_slot, final OutputMergerer mergerer) {
        ItemStack output_copy = ItemStack.f_41583_;
        // Without a result slot that passes m_6657_, nothing is crafted and the empty stack is
        // returned.
        if (result_slot != null && result_slot.m_6657_()) {
            final boolean serverside = !zone.m_5776_();
            // The recipe comes from the result container, as stored by updateLastUsed, not from a
            // fresh lookup.
            Recipe<CraftingContainer> recipe = (Recipe<CraftingContainer>) result_slot.resultContainer().m_7928_();
            final boolean reset_q = true;
            // The grid stays in quiet mode for the whole loop and leaves it in the finally block,
            // even when crafting throws.
            crafting_container.setQuiet(true);
            final ExtendedCrafting.AssemblyContext old_c = ExtendedCrafting.AssemblyContext.pushThorough(zone, player, menu.ownerLocation());
            try {
                // Repeats while the stored recipe still matches the grid. It ends once the grid no
                // longer matches, or when a merge aborts.
                while (recipe != null && recipe.m_5818_(crafting_container, zone)) {
                    final ItemStack assembled = recipe.m_5874_(crafting_container, zone.m_9598_());
                    if (assembled.m_41619_()) {
                        // An empty assembly from a matching recipe throws instead of being taken.
                        // The context and quiet mode are still reset in finally.
                        throw new RuntimeException("Recipe (" + recipe.m_6423_() + ") matched inputs but assembled an empty output!");
                    }
                    // The copy keeps the stack and its count from before the crafted hook and the
                    // crafting event see the original. It is used for the return value and for
                    // onTake.
                    output_copy = assembled.m_41777_();
                    assembled.m_41678_(zone, player, 1);
                    ForgeEventFactory.firePlayerCraftingEvent(player, assembled, crafting_container);
                    // Only on the server may the mergerer refuse the output. The method then
                    // returns the empty stack, and this pass's output is never taken.
                    if (serverside && mergerer.abortmerge(menu, assembled)) {
                        output_copy = ItemStack.f_41583_;
                        break;
                    }
                    result_slot.onTake(player, assembled, output_copy.m_41613_());
                }
            } finally {
                ExtendedCrafting.AssemblyContext.pop(old_c);
                if (reset_q) {
                    crafting_container.setQuiet(false);
                }
            }
            // Runs once after the loop, whether or not any craft happened.
            menu.slotsBulkChanged(zone, player, crafting_container);
        }
        return output_copy;
    }

    /**
     * abortmerge returns true to stop bulk crafting for the given assembled stack. It is consulted
     * only on the server.
     */
    public interface OutputMergerer {

        boolean abortmerge(final AbstractContainerMenu menu, final ItemStack assembled);

    }

}

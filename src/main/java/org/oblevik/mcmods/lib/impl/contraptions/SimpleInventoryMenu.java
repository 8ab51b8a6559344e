/*
 * A grid menu that pairs a block entity's item handler with the player's inventory. The static
 * factories choose rows, columns and pixel origins for each layout. Each constructor stores the
 * layout fields before finishInit is called. The overstack path defers finishInit until the
 * superclass's _stack_maxsize supplier has been assigned, so the contraption slots built in
 * addContraptionSlots receive it.
 */
package org.oblevik.mcmods.lib.impl.contraptions;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.items.IItemHandler;

import org.oblevik.mcmods.lib.SharedGlue;
import org.oblevik.mcmods.lib.impl.InventoryItemsHandler;
import org.oblevik.mcmods.lib.impl.slot.SimpleSlotHandler;

/**
 * Simple grid inventory menu with several fixed layouts (teeny to huege)
 * for block entities that supply an inventory.
 */
public class SimpleInventoryMenu extends ContraptionContainerMenu<InventoryItemsHandler.Supplier> {

    /**
     * When no_auto_init is true, finishInit is left to the caller. The overstack constructor
     * relies on this to set _stack_maxsize first.
     */
    protected SimpleInventoryMenu(@Nonnull final MenuType<?> TYPE,
                                  final int id, final Inventory player_inventory,
                                  final int rows, final int cols,
                                  final int slot_x, final int slot_y,
                                  final int player_x, final int player_y, final InventoryItemsHandler.Supplier tile,
                                  final boolean no_auto_init) {
        super(TYPE, id, player_inventory, true, tile);
        this._rows =rows; this._cols =cols;
        this._boxX =slot_x; this._boxY =slot_y;
        this._playerX =player_x; this._playerY =player_y;
        // This runs only after every layout field above has been assigned.
        if (!no_auto_init) finishInit(player_inventory, super._contraption);
    }

    protected SimpleInventoryMenu(@Nonnull final MenuType<?> TYPE,
                                  final int id, final Inventory player_inventory,
                                  final int rows, final int cols,
                                  final int slot_x, final int slot_y,
                                  final int player_x, final int player_y,
                                  @Nullable final Level level, final BlockPos pos) {
        // Passes rows*cols as the slot count for the tile lookup, for example 3*9=27. It always
        // initialises straight away.
        this(TYPE, id, player_inventory, rows, cols, slot_x, slot_y, player_x, player_y,
                TILE_AT(level, pos, rows*cols), false);
    }

    protected SimpleInventoryMenu(@Nonnull final MenuType<?> TYPE,
                                  final int id, final Inventory player_inventory,
                                  final int rows, final int cols,
                                  final int slot_x, final int slot_y,
                                  final int player_x, final int player_y,
                                  @Nullable final Level level, final BlockPos pos, final boolean overstack) {
        // Overstack is passed as no_auto_init. When it is true, the delegated constructor skips
        // finishInit and it runs once below. When it is false, it runs inside this() as usual.
        this(TYPE, id, player_inventory, rows, cols, slot_x, slot_y, player_x, player_y,
                 TILE_AT(level, pos, rows*cols), overstack);
        if (overstack) {
            super._stack_maxsize = SharedGlue::OVERMAX_STACK_SIZE; //must be set before the slots are created
            finishInit(player_inventory, super._contraption);
        }
    }

    /**
     * The player origin sits 14 px below the grid: the box top at 18, plus one row of 18, plus 14
     * gives 50. Every layout below keeps this gap, for example large: 18+6*18+14=140.
     */
    public static <T extends SimpleInventoryMenu> T teeny(final int id, @Nonnull final MenuType<T> TYPE, final Inventory player_inventory, final Level level, final BlockPos pos) {
        return (T) new SimpleInventoryMenu(TYPE, id, player_inventory, 1, TEENY_SLOT_COUNT, 8, 18, 8, 50, level, pos);
    }
    
    public static <T extends SimpleInventoryMenu> T crate(final int id, @Nonnull final MenuType<T> TYPE, final Inventory player_inventory, final Level level, final BlockPos pos) {
        return (T) new SimpleInventoryMenu(TYPE, id, player_inventory, 2, TEENY_SLOT_COUNT, 8, 18, 8, 68, level, pos);
    }

    public static <T extends SimpleInventoryMenu> T small(final int id, @Nonnull final MenuType<T> TYPE, final Inventory player_inventory, final Level level, final BlockPos pos) {
        return (T) new SimpleInventoryMenu(TYPE, id, player_inventory, 3, TEENY_SLOT_COUNT, 8, 18, 8, 86, level, pos);
    }

    public static <T extends SimpleInventoryMenu> T large(final int id, @Nonnull final MenuType<T> TYPE, final Inventory player_inventory, final Level level, final BlockPos pos) {
        return (T) new SimpleInventoryMenu(TYPE, id, player_inventory, 6, TEENY_SLOT_COUNT, 8, 18, 8, 140, level, pos);
    }

    public static <T extends SimpleInventoryMenu> T jumbo(final int id, @Nonnull final MenuType<T> TYPE, final Inventory player_inventory, final Level level, final BlockPos pos) {
        // Thirteen columns make the grid 13*18=234 px wide while it stays at x=8. The player
        // inventory shifts to x=44 to centre under it: (234-162)/2=36 and 8+36=44.
        return (T) new SimpleInventoryMenu(TYPE, id, player_inventory, 7, TEENY_SLOT_COUNT+4, 8, 18, 44, 158, level, pos);
    }

    public static <T extends SimpleInventoryMenu> T huege(final int id, @Nonnull final MenuType<T> TYPE, final Inventory player_inventory, final Level level, final BlockPos pos) {
        // This is a 9x13 grid of 117 slots. It is the only factory using the overstack
        // constructor, so its slots get SharedGlue's oversized stack limit.
        return (T) new SimpleInventoryMenu(TYPE, id, player_inventory, 9, TEENY_SLOT_COUNT+4, 8, 18, 44, 194, level, pos, true/*overstack*/);
    }

    public static <T extends SimpleInventoryMenu> T cubed(final int id, @Nonnull final MenuType<T> TYPE, final Inventory player_inventory, final Level level, final BlockPos pos) {
        // The 3x3 grid is 54 px wide. It is shifted right by (162-54)/2=54 so it sits centred over
        // the 9-wide player inventory.
        return (T) new SimpleInventoryMenu(TYPE, id, player_inventory, 3, 3, 8+54, 18, 8, 86, level, pos);
    }

    public static <T extends SimpleInventoryMenu> T paged(final int id, @Nonnull final MenuType<T> TYPE, final Inventory player_inventory, final Level level, final BlockPos pos) {
        return (T) new SimpleInventoryMenu(TYPE, id, player_inventory, 5, TEENY_SLOT_COUNT, 8, 18, 8, 122, level, pos);
    }

    //CONTAINER

    @Override
    protected void addPlayerSlots(final Inventory playerInventory, final InventoryItemsHandler.Supplier contraption) {
        // The two player origins passed here are 58 px apart: three 18 px rows make 54, plus a 4
        // px gap.
        addPlayerSlots(playerInventory, contraption, _playerX, _playerY+58, _playerX, _playerY);
    }

    @Override
    protected void addContraptionSlots(final InventoryItemsHandler.Supplier contraption) {
        final IItemHandler items = contraption.inventory();

        int slot_index = 0; //row-major order across the grid
        for (int row= 0; row<_rows; ++row) {
            for (int col= 0; col<_cols; ++col) {
                // Indices run across each row. In a 9-column grid, row 1 col 2 is index 11, placed
                // at x=8+2*18=44 and y=18+18=36. Every slot takes the current _stack_maxsize, so
                // it must be set before this loop runs.
                final SimpleSlotHandler slot = new SimpleSlotHandler(items, slot_index++, _boxX+col*18, _boxY+row*18, super._stack_maxsize);
                super.m_38897_(slot);
            }
        }
    }

    @Override
    public ItemStack m_7648_(final Player player, final int slot_number) {
        return super.quickMoveStackImpl0(player, slot_number);
    }

    public final int _cols;
    public final int _rows;
    /**
     * Pixel origin of the top-left grid slot; neighbouring slots are 18 px apart in both
     * directions.
     */
    protected final int _boxX;
    protected final int _boxY;
    /**
     * Pixel origin for the player inventory; _playerY is the upper group, and the other group sits
     * 58 px lower.
     */
    protected final int _playerX;
    protected final int _playerY;

    /**
     * Base column count; jumbo and huege use TEENY_SLOT_COUNT+4, which is 13 columns.
     */
    public static final int TEENY_SLOT_COUNT = 9;
    /**
     * Two rows of nine, 18 slots, matching the crate layout.
     */
    public static final int CRATE_SLOT_COUNT = 2*TEENY_SLOT_COUNT;
    public static final int SMALL_SLOT_COUNT = SharedGlue.SINGLE_CHEST_SIZE();
}

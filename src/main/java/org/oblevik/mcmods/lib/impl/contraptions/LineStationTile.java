/*
 * Keeps the index of the selected side inventory in a DataSlot that the line-station menu
 * registers, so a tab change made through either object is seen by both. The index is saved to and
 * loaded from NBT, and writeNeighborDescriptions sends the current adjacent inventories, with the
 * selection marked, to the client that builds the menu.
 */
package org.oblevik.mcmods.lib.impl.contraptions;

import java.util.List;
import java.util.function.BiPredicate;
import java.util.function.Function;
import java.util.function.IntSupplier;
import java.util.function.Supplier;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.DataSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.oblevik.mcmods.lib.impl.InventoryItemsHandler;

public abstract class LineStationTile extends InventoryHoldingContraptionTile {

    /**
     * Returns true only when the index actually changes. On the server the tile is marked dirty
     * even when it does not change. The value is not range-checked here; the menu resets an
     * out-of-range index to 0 when it reads it.
     */
    public boolean switchSelectedSideInventory(int to) {
        final boolean changed= _sideIndex.m_6501_() != to;
        if (changed) _sideIndex.m_6422_(to);
        if (isServerWorld()) markDirtyFlag();
        return changed;
    }

    @Nonnull
    public DataSlot selectedSideInventory() {
        return _sideIndex;
    }

    @Override
    public void m_183515_(CompoundTag data) {
        super.m_183515_(data);
        data.m_128405_(_NBT_SELECTED_SIDE, _sideIndex.m_6501_());
    }

    @Override
    public void m_142466_(CompoundTag data) {
        super.m_142466_(data);
        // A missing or non-int tag leaves the selection at 0.
        int side= 0;
        // 3 is the int tag type
        if (data.m_128425_(_NBT_SELECTED_SIDE, 3)) side= data.m_128451_(_NBT_SELECTED_SIDE);
        _sideIndex.m_6422_(side);
    }

    /**
     * The menu from alloc serves only to run the adjacency search. For example, a stored index of
     * 3 with two adjacent inventories is reset to 0 and the chunk is marked dirty, so entry 0 is
     * written as selected.
     */
    protected final <T extends LineStationContainerMenu> void writeNeighborDescriptions(FriendlyByteBuf into, Player player, Supplier<T> alloc) {
        T dumi= alloc.get();
        List<LineStationContainerMenu.Neighbor> adjacents= dumi.computeViewableAdjacentInventories(getServerWorld(), m_58899_(), player);
        int selected_index= selectedSideInventory().m_6501_();
        if (selected_index >= adjacents.size()) {
            selectedSideInventory().m_6422_(0);
            selected_index= 0;
            markChunkDirtyFlag();
        }
        LineStationContainerMenu.NeighborDescription.writeList(adjacents, selected_index, into);
    }

    protected LineStationTile(BlockEntityType<?> type, BlockPos loc, BlockState ini, int slotcount, @Nullable IntSupplier maxstack, boolean track_enchants, @Nonnull BiPredicate<Integer, ItemStack> validI) {
        super(type, loc, ini, slotcount, maxstack, track_enchants, validI);
    }

    protected LineStationTile(BlockEntityType<?> type, BlockPos loc, BlockState ini, boolean track_enchants, @Nonnull Function<? extends LineStationTile, InventoryItemsHandler> invBuilder) {
        super(type, loc, ini, track_enchants, invBuilder);
    }

    private final DataSlot _sideIndex= DataSlot.m_39401_();
    protected static final String _NBT_SELECTED_SIDE= "SideIIdx";
}

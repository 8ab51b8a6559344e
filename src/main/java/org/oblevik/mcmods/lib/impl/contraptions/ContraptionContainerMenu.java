package org.oblevik.mcmods.lib.impl.contraptions;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraftforge.fluids.FluidStack;

import org.oblevik.mcmods.lib.Fluids;
import org.oblevik.mcmods.lib.LibConfig;
import org.oblevik.mcmods.lib.Tooltips;
import org.oblevik.mcmods.lib.impl.InventoryItemsHandler;
import org.oblevik.mcmods.lib.impl.block.BlockPropertiesSupport;
import org.oblevik.mcmods.lib.impl.block.ContainerMenuBase;

/**
 * The general API for all our contraptions that exposes some important
 * guts and behaviors.
 */
public abstract class ContraptionContainerMenu<TE extends InventoryItemsHandler.Supplier>
       extends ContainerMenuBase<TE> {
    public static final BooleanProperty CHILLED = BlockPropertiesSupport.CHILLED;

    /**
     * Quickly load contraption tile-entity (eg, for use with {@link #TILE_AT(Level, BlockPos, Class)}.)
     *
     * @param reader     as the access to world to retrieve from
     * @param at         as location to find contarption (not allowed to be null)
     * @param ct         matching blockentity class desired
     * @param blanks     default number of blank inv slots if no blockentity loaded (zero or negative to disable blank mode)
     * @return contraption te found at given location
     * @param <T>        subclass of contraption tilebase and inv-items-client signature
     */
    public static <T extends ContraptionTile & InventoryItemsHandler.Supplier>
    InventoryItemsHandler.Supplier TILE_AT(@Nullable Level reader, BlockPos at, Class<T> ct, int blanks) {
        // A null level skips the lookup and goes straight to the blank-inventory rule below.
        T tile = (reader == null ? null : ContraptionTile.get(reader, at, ct));
        if (tile != null) return tile;
        // Zero or negative blanks means a missing block entity is an error instead of an empty
        // inventory.
        if (blanks <= 0) {
            throw new IllegalStateException("Block entity (class=" + (ct == null ? "UNK" : ct.getSimpleName()) + ") not found at " + at);
        }
        // With blanks=9 the caller gets a fresh nine-slot inventory that only the returned lambda
        // holds.
        final InventoryItemsHandler memory_inv = new InventoryItemsHandler(blanks, true);
        return ()-> memory_inv;
    }
    /**
     * Retrieve the contraption blockentity at the given location.
     * @param clazz      to cast back to from block entity (not allowed to be null)
     * @return blockentity instance (throws if none is found)
     */
    public static <T extends ContraptionTile & InventoryItemsHandler.Supplier>
    T TILE_AT(@Nullable Level reader,  BlockPos at, @Nonnull Class<T> clazz) {
        // Passing -1 turns blank mode off, so this either returns a real tile of clazz or throws;
        // the cast never sees the lambda.
        return clazz.cast(TILE_AT(reader, at, clazz, -1));
    }

    @Nullable
    public final <T extends InventoryHoldingContraptionTile> T getIHCTile() {return (T) _ihctile;}

    protected void addTabSlots(TE contraption) {}

    @Override
    public boolean isChilled() {
        // False whenever the contraption is not an InventoryHoldingContraptionTile.
        return _ihctile != null && _ihctile.m_58900_() .m_61138_(CHILLED)
               && _ihctile.m_58900_().m_61143_(CHILLED);
    }

    /**
     * Get pertainent tooltip information from a contained tank. The returned
     * list holds the tank's fluid tips, or the given existing tip if the tank
     * is empty.
     * <p>
     * Like most 'tipster' routines, this routine will return null if there
     * is nothing to tooltip back to the user.
     */
    @Nullable public static final List<Component> getTankHoverTip(@Nonnull FluidStack tank, @Nullable Component existing_tip) {
        List<Component> tips = new ArrayList<>(4);
        if (!tank.isEmpty()) {
            LibConfig.fluidDisplayName(tank).get()
                     .andThen(LibConfig::addFluidTipster)
                     .accept(tank, tips::add);
        } else if (existing_tip != null) {
            tips.add(existing_tip);
        } else {
            // Null, not an empty list, means there is nothing to show, so callers must null-check.
            tips = null;
        }
        return tips;
    }
    /**
     * Get a peekometer readout for a tank tip on a contraption derived from this
     * class; returns a blank string (not null) if the tank is empty (NOTE: uses
     * {@link LibConfig#getRatedDisplayName(FluidStack)}.)
     * <p>
     * @see #getTankHoverTip(FluidStack, Component) for another easy way
     *     to standardize tank hover tips.
     */
    @Nonnull public static final Component getTankPeekometerTip(@Nonnull FluidStack tank) {
        // Returns the shared empty-string component rather than null when sameOrNull yields null.
        if (Fluids.sameOrNull(tank) == null) return Tooltips.EMPTYSTRING();
        return LibConfig.getRatedDisplayName(tank);
    }

    public ContraptionContainerMenu(@Nonnull MenuType<?> type, int id, Inventory playerInventory, boolean delay, TE contraption) {
        // Delay is always true here so the base does not finish init early; finishInit reads
        // _ihctile, which is only assigned on the next line.
        super(type, id, playerInventory, true, contraption);
        _ihctile = _contraption instanceof InventoryHoldingContraptionTile ? (InventoryHoldingContraptionTile)_contraption : null;
        // When delay is true, the subclass must call finishInit itself once its own fields are
        // set, or the tile never gets the opened notice.
        if (!delay) finishInit(playerInventory, _contraption);
    }

    @Override
    protected void finishInit(Inventory playerInventory, TE contraption) {
        super.finishInit(playerInventory, contraption);
        if (_ihctile != null) _ihctile.noteContraptionOpened(playerInventory.f_35978_);
    }

    @Override
    public void m_6877_(Player playerIn) {
        super.m_6877_(playerIn);
        // The closed notice comes after base cleanup and pairs with the opened notice sent from
        // finishInit.
        if (_ihctile != null) _ihctile.noteContraptionClosed(playerIn);
    }

    @Override
    public boolean m_6875_(Player player) {return stillValidImpl(player);}

    public boolean stillValidImpl(Player player) {
        // Menus without an inventory-holding tile are always treated as valid.
        if (_ihctile != null && _ihctile.m_58898_())
            return m_38889_(ContainerLevelAccess.m_39289_(_ihctile.m_58904_(), _ihctile.m_58899_()), player, _ihctile.getBlock());
        return true;
    }

    @Nullable
    protected final InventoryHoldingContraptionTile _ihctile;
}

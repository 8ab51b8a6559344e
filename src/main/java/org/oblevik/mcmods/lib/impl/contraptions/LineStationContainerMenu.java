package org.oblevik.mcmods.lib.impl.contraptions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.IntSupplier;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.DataSlot;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.entity.BaseContainerBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.IItemHandlerModifiable;
import net.minecraftforge.registries.ForgeRegistries;

import org.apache.commons.lang3.Validate;
import org.apache.commons.lang3.function.TriFunction;
import org.oblevik.mcmods.lib.LibConfig;
import org.oblevik.mcmods.lib.Locations;
import org.oblevik.mcmods.lib.RID;
import org.oblevik.mcmods.lib.SharedGlue;
import org.oblevik.mcmods.lib.impl.LoopCursorLogic;
import org.oblevik.mcmods.lib.impl.OversizedItemsHandler;
import org.oblevik.mcmods.lib.impl.TriConsumer;
import org.oblevik.mcmods.lib.impl.block.BlockSupport;
import org.oblevik.mcmods.lib.impl.block.ContainerMenuBase;
import org.oblevik.mcmods.lib.impl.network.ButtonPressedActions;
import org.oblevik.mcmods.lib.impl.network.LibNetworkMessages;
import org.oblevik.mcmods.lib.impl.slot.MoveableSlotHandler;

/**
 * Base menu for contraptions that can view and access the inventories of
 * adjacent blocks as side inventories.
 */
public abstract class LineStationContainerMenu<TE extends LineStationTile> extends ContraptionContainerMenu<TE> {

    /**
     * Description of an adjacent inventory (for GUI selection and the like).
     */
    public static final class Neighbor {

        /**
         * Creates a neighbor reference. Owner is responsible for validating the
         * tile is non-<b>null</b> and really can be hooked to as a neighbor
         * inventory.
         */
        Neighbor(BlockEntity aBE, Direction side) {
            tile= aBE;
            access= side;
            // The position is captured once so stillPresent can look up the same spot again later.
            pos= aBE.m_58899_();
        }

        /**
         * Number of prospective slots retrieved from neighbor.
         *
         * @see #slot_1st
         */
        public final int size() {
            // slot_nth is exclusive, so slot_1st 36 and slot_nth 63 gives 27 slots.
            return slot_nth - slot_1st;
        }

        /**
         * Retrieves item handling capability for neighbor; fails if the
         * capability is no longer accessible from the {@link #access} direction.
         */
        @Nonnull
        public final IItemHandler getHandler() {
            final IItemHandler i= SharedGlue.getItemHandlerCapability(tile, access);
            Validate.validState(i != null, "neighbor on %s no longer accessible?!", access.m_122424_());
            return i;
        }

        /**
         * Checks if current tile not only matches original but can still be used
         * as a source of inventory (ie. gets {@link #getHandler()}) without
         * incident. Requires fresh lookup of the adjacent tile.
         *
         * @param level connected world
         * @return <b>true</b> if BE and capability gettable from adjacent spot;
         *         <b>false</b> otherwise.
         * @see BlockSupport#getTile
         * @see SharedGlue#getItemHandlerCapability
         */
        public final boolean stillPresent(ServerLevel level) {
            final BlockEntity aBE= BlockSupport.getTile(level, pos);
            // This is an identity check, so a different block entity now at the same position
            // counts as gone.
            if (aBE != tile) return false;
            return SharedGlue.getItemHandlerCapability(aBE, access) != null;
        }

        /**
         * Gets a normalized view of adjacent <i>if</i> still present on server.
         * Client side worlds always succeed; see {@link #stillPresent}.
         */
        @Nonnull
        public ContainerMenuBase.View view(BlockGetter blockGetter) {
            if (blockGetter instanceof ServerLevel serverLevel) {
                // A stale neighbor yields the shared empty view, so callers see no slots rather
                // than a failure from getHandler.
                if (!stillPresent(serverLevel)) return __EMPTY_VIEW;
            }
            // The view is built from the handler found on the first successful call and reused
            // after that; later calls only recheck presence on the server.
            if (_view == null) {
                _view= new ContainerMenuBase.View(getHandler(), slot_1st);
            }
            return _view;
        }

        /** The adjacent inventory (note that access for transfer is from other side). */
        public final BlockEntity tile;
        /** Maps to side we pull from. */
        public final Direction access;

        /** First prospective slot from item handler of adjacent. */
        public int slot_1st;
        /** One after last prospective slot from adjacent; see {@link #size()} for count. */
        public int slot_nth;
        public ItemStack icon;
        public Component name;
        public @Nullable Boolean chilled;

        // package scoped for NeighborDescription
        final BlockPos pos;
        private ContainerMenuBase.View _view;
    }

    /**
     * Synchronizable 'neighbor' (adjacent inventory) description.
     *
     * @apiNote use the class statics to read and write full sets as part of a
     *          menu buffer exchange
     */
    public static final class NeighborDescription {

        public static NeighborDescription read(FriendlyByteBuf from) {
            final NeighborDescription d= new NeighborDescription();
            // Fields must be read in exactly the order write emits them.
            d.pos= from.m_130135_();
            d.selected= from.readBoolean();
            byte b= from.readByte();
            // Encoding is 0 for unknown, 1 for false and 2 for true; any other byte reads as
            // unknown.
            d.chilled= (b == 1) ? Boolean.FALSE : (b == 2) ? Boolean.TRUE : null;
            d.type= from.m_130281_();
            d.name= from.m_130238_();
            return d;
        }

        public void write(FriendlyByteBuf into) {
            into.m_130064_(pos);
            into.writeBoolean(selected);
            into.writeByte(chilled == null ? 0 : Boolean.FALSE.equals(chilled) ? 1 : 2);
            into.m_130085_(type);
            into.m_130083_(name);
        }

        public boolean transfer(Neighbor to) {
            boolean same= false;
            // Descriptions are matched by position and block entity type only; on a match just the
            // name and chilled state are copied.
            if (to.pos.equals(pos)) {
                // An unregistered type id gives a null from_type.
                final BlockEntityType<?> to_type= to.tile.m_58903_(), from_type= (ForgeRegistries.BLOCK_ENTITY_TYPES.containsKey(type)) ? ForgeRegistries.BLOCK_ENTITY_TYPES.getValue(type) : null;
                // BE cannot change locations so pos equality AND type equality are enough.
                if (to_type == from_type) {
                    to.name= name;
                    if (chilled != null) {
                    	// leave state value as is if not known when writing
                        to.chilled= chilled;
                    }
                    same= true;
                }
            }
            return same;
        }

        //------- HANDLING LIST-OF-NEIGHBOR BUFFER EXCHANGE
        public static final List<NeighborDescription> readList(FriendlyByteBuf from) {
            final int n= from.m_130242_();
            // A zero or negative count gives an empty list and reads nothing more from the buffer.
            if (n <= 0) return new ArrayList<>();
            final List<NeighborDescription> list= new ArrayList<>(n + 1);
            for (int i= 0; i < n; i++) list.add(read(from));
            return list;
        }

        public static final void writeList(List<Neighbor> list, int selected_index, FriendlyByteBuf into) {
            // A null list is written as a count of zero.
            final int n= (list == null ? 0 : list.size());
            into.m_130130_(n);
            if (n > 0) {
                // One scratch description is reused; each entry is written before the next
                // copyinit overwrites it.
                NeighborDescription d= new NeighborDescription();
                for (int i= 0; i < n; i++) {
                    // An out-of-range selected_index leaves every entry unselected.
                    d.copyinit(list.get(i), (i == selected_index));
                    d.write(into);
                }
            }
        }

        //------- HELPERS
        final void copyinit(Neighbor from, boolean selected) {
            pos= from.pos;
            type= RID.of(from.tile.m_58903_());
            name= from.name;
            chilled= from.chilled;
            this.selected= selected;
        }

        public ResourceLocation type;
        public boolean selected;
        public BlockPos pos;
        public Component name;
        @Nullable
        Boolean chilled;
    }

    /**
     * 6 columns by 9 visible rows gives the 54 visible slots; larger inventories scroll.
     */
    public static final int SIDE_NCOLS= 6, SIDE_NROWS= 9, SIDE_SLOTS= 54;
    public static final int SIDE_GUI_W= 133;
    public static final int SIDE_GUI_H= 184;
    public static final int SIDE_GUI_XPOS= -126, SIDE_GUI_YPOS= 18;
    public static final int SIDE_GUI_BORDER_W= 5;

    protected LineStationContainerMenu(MenuType<?> type, int id, @Nullable List<NeighborDescription> LAFsies, Inventory playerInventory, boolean delay, TE contraption) {
        super(type, id, playerInventory, true, contraption);
        // The menu keeps the tile's own DataSlot, so a selection change made through the tile is
        // seen here too.
        _neighborIndex= contraption.selectedSideInventory();
        m_38895_(_neighborIndex);
        _neighbors_iniData= LAFsies;
        // When delay is true, finishInit must be called later or no slots are added.
        if (!delay) this.finishInit(playerInventory, contraption);
    }

    protected LineStationContainerMenu(@Nonnull MenuType<?> type, Player opener, TE contraption) {
        // Opening from a player always delays init and has no neighbor descriptions to restore.
        this(type, 0, null, opener.m_150109_(), true, contraption);
    }

    /** Use carefully as this is invoked during adjacency search. */
    protected abstract boolean isSameTypeBlockEntity(BlockEntity tile);

    /** Checks if the contraption has one or more neighbor inventories.
        <pre>public</pre> accessor for {@link #_hasNeighbors}. */
    public final boolean hasAvailableNeighborInventories() {
        // _hasNeighbors is false when the neighbors found have no slots at all.
        return _hasNeighbors && !_neighbors.isEmpty();
    }

    /** List of local inventory neighbors found for this menu.
        <pre>public</pre> accessor for {@link #_neighbors}. */
    @Nonnull
    public final List<Neighbor> availableNeighbors() {
        return _neighbors;
    }

    /** Whichever of {@link #availableNeighbors()} is currently selected and
        visible to player (as most interfaces only present one at a time). */
    @Nullable
    public final Neighbor selectedNeighbor() {
        return sideInventory();
    }

    /** Is the neighbor at index the current side inventory? */
    public final boolean isSelectedNeighbor(int index) {
        return index == sideInventoryIndex();
    }

    /** Returns index of currently selected side inventory, resetting it to 0 if out of range. */
    protected int sideInventoryIndex() {
        // An index past the end resets to 0, including when there are no neighbors; a negative
        // index is left as is.
        if (_neighborIndex.m_6501_() >= _neighbors.size()) _neighborIndex.m_6422_(0);
        return _neighborIndex.m_6501_();
    }

    /** Returns the {@link Neighbor} for current side inventory, or <b>null</b> if none. */
    @Nullable
    protected Neighbor sideInventory() {
        final int selectedTab= sideInventoryIndex();
        // With an empty list or a negative index this yields null.
        return ((selectedTab < 0 || selectedTab >= _neighbors.size()) ? null : _neighbors.get(selectedTab));
    }

    /** Determines # of slots for the selected neighbor (or 0). */
    protected int sideInventorySlotCount() {
        final Neighbor neighbor=sideInventory();
        return ((neighbor == null) ? 0 : neighbor.size());
    }

    /** Determines if the selected side inventory has more slots than fit in view. */
    protected boolean sideInventoryScrolls() {
        return sideInventorySlotCount() > SIDE_SLOTS;
    }

    /** Which directions should be searched for adjacent neighbor inventories? */
    @Nonnull
    protected List<Direction> sideSearchDirections(BlockGetter blockGetter, BlockPos pos) {
        return ALL_DIRECTIONS;
    }

    /** Gets the side from which we pull items given the accessed side. */
    @Nullable
    protected Direction sidePullDirection(Direction myside) {
        return myside.m_122424_();
    }

    /**
     * Is the given tile okay for side inventory viewing? Note that if result is
     * <b>true</b> caller will generally try to get an item handler as well, so
     * this should <i>usually</i> be a bit more nuanced/fine-grained than
     * {@link LibConfig#viewableOtherInventory(BlockEntity, boolean)} alone
     * (ie. look at openness/accessibility as well.)
     */
    protected boolean isViewableSideInventory(@Nullable BlockEntity aBE, Player by) {
        boolean is= false;
        // Another block entity of this same type is never offered as a side inventory.
        if (aBE != null && !isSameTypeBlockEntity(aBE)) {
            is= LibConfig.viewableOtherInventory(aBE, true);
            if (is) {
                is= Container.m_271806_(aBE, by, 4);
                if (is) {
                if (aBE instanceof BaseContainerBlockEntity cBE) {
                    is= cBE.m_7525_(by);
                }
                if (is && aBE instanceof Container aC) {
                    is= aC.m_6542_(by);
                }
                }
            }
        }
        return is;
    }

    /** Any cleanups or additional filters to do after normal check. */
    protected List<Neighbor> finalizedAdjacentInventories(int maxCount, List<Neighbor> candidates) {
        // Only the first maxCount candidates in search order are kept. The copy detaches the
        // result from the original list.
        if (candidates.size() > maxCount) candidates= new ArrayList<>(candidates.subList(0, maxCount));
        return candidates;
    }

    /**
     * Gets all valid viewable/accessible side inventories adjacent to contraption.
     * This is the entry point for {@link #addSideInventorySlots adding slots for
     * the side inventories}.
     *
     * @apiNote this locates candidate inventories by checking
     *          {@link #sideSearchDirections} and once tile found calls
     *          {@link #isViewableSideInventory(BlockEntity, Player)} and, if
     *          accessible, looks for a modifiable item handling capability on
     *          the side this inventory allows access from
     */
    @Nonnull
    public List<Neighbor> computeViewableAdjacentInventories(BlockGetter blockGetter, BlockPos pos, Player actor) {
        // Sized for one candidate per direction.
        List<Neighbor> neighbors= new ArrayList<>(6);
        final boolean mechanized= !SharedGlue.isaRealPlayer(actor);
        for (Direction myside : sideSearchDirections(blockGetter, pos)) {
            final BlockPos check_pos= pos.m_121945_(myside);
            // non-player actors never look into unloaded blocks
            if (mechanized && !Locations.isBlockLoaded(blockGetter, check_pos)) continue;
            final BlockEntity aBE= BlockSupport.getTile(blockGetter, check_pos);
            if (aBE == null || !aBE.m_58898_()) continue;
            if (!isViewableSideInventory(aBE, actor)) continue;
            Direction pull_side= sidePullDirection(myside);
            // Only block entities exposing a modifiable item handler on the pull side are listed.
            if (aBE.getCapability(ForgeCapabilities.ITEM_HANDLER, pull_side).filter(IItemHandlerModifiable.class::isInstance).isPresent()) {
                final BlockState neighbor_state= aBE.m_58900_();
                Neighbor n= new Neighbor(aBE, pull_side); // from pull side look
                n.icon= new ItemStack(neighbor_state.m_60734_());
                MenuProvider mp= neighbor_state.m_60750_(aBE.m_58904_(), check_pos);
                // The menu provider's title is preferred; otherwise the block's own name is used.
                n.name= (mp != null ? mp.m_5446_() : neighbor_state.m_60734_().m_49954_());
                // chilled stays null when the block state has no CHILLED property.
                if (aBE.m_58900_().m_61138_(CHILLED)) n.chilled= aBE.m_58900_().m_61143_(CHILLED);
                neighbors.add(n);
            }
        }
        // At most 5 side inventories are kept.
        return finalizedAdjacentInventories(5, neighbors);
    }

    /**
     * Adds neighbor inventory slots by gathering all viewable neighbors,
     * restoring any selection from the initial descriptions, assigning each
     * neighbor its slot range and finally
     * {@link #addSideInventoriesSlots adding the slots for all side tabs}.
     */
    protected void addSideInventorySlots(BlockGetter blockGetter, BlockPos pos, Player actor) {
        List<Neighbor> neighbors= computeViewableAdjacentInventories(blockGetter, pos, actor);
        if (_neighbors_iniData != null) {
            // Selection restarts at 0 and moves only to a description that both matches its
            // neighbor and was marked selected.
            _neighborIndex.m_6422_(0);
            // Descriptions are matched to neighbors by index, so they are applied only when both
            // lists have the same length.
            if (_neighbors_iniData.size() == neighbors.size()) {
                for (int i= 0; i < neighbors.size(); i++) {
                    final NeighborDescription d= _neighbors_iniData.get(i);
                    if (d.transfer(neighbors.get(i)) && d.selected) _neighborIndex.m_6422_(i);
                }
            }
            _neighbors_iniData= null;
        }
        // _neighbors must be set before slots are added, because sideInventoryIndex and
        // sideInventoryScrolls read it.
        _neighbors= neighbors;
        if (!neighbors.isEmpty()) {
            // Side slots form one contiguous block after all slots already in the menu. With 36
            // existing slots and neighbors of 27 and 5 slots, the ranges are [36,63) and [63,68).
            _neighbors_slot1st= super.f_38839_.size();
            for (int i= 0, n= neighbors.size(); i < n; ++i) {
                final Neighbor h= neighbors.get(i);
                final IItemHandler iH= h.getHandler();
                if (i == 0) {
                    h.slot_1st= _neighbors_slot1st;
                    h.slot_nth= h.slot_1st + iH.getSlots();
                } else {
                    h.slot_1st= neighbors.get(i - 1).slot_nth;
                    h.slot_nth= h.slot_1st + iH.getSlots();
                }
            }
            // Slots are added in the same neighbor order the ranges were assigned in, so slot
            // numbers line up with each slot_1st..slot_nth.
            addSideInventoriesSlots(neighbors, SIDE_GUI_XPOS, SIDE_GUI_YPOS);
        }
    }

    private void addSideInventoriesSlots(List<Neighbor> neighbors, int boxX, int boxY) {
        int slotcount= 0;
        // The 8 pixel shift applies only when the selected inventory does not scroll, and it is
        // applied to every tab's slots.
        final int h_shift= (sideInventoryScrolls() ? 0 : 8);
        final int selectedTab= sideInventoryIndex();
        for (int tabindex= 0; tabindex < neighbors.size(); ++tabindex) {
            final Neighbor h= neighbors.get(tabindex);
            final IItemHandler iH= h.getHandler();
            final IntSupplier oversizer= (iH instanceof OversizedItemsHandler ? ((OversizedItemsHandler) iH)::overstackMaxValue: null);
            int size= iH.getSlots();
            slotcount+= size;
            int num_rows= ROWS(size, SIDE_NCOLS);
            for (int r= 0; r < num_rows; ++r) {
                for (int c= 0; c < SIDE_NCOLS; ++c) {
                    final int slot_index= (r*SIDE_NCOLS)+c;
                    // This ends a partly filled last row.
                    if (slot_index >= size) break;
                    // Unselected tabs and rows beyond the ninth are moved far off screen at y
                    // -10000 rather than left out, so slot numbering stays fixed.
                    boolean hidden= (tabindex != selectedTab || r >= SIDE_NROWS);
                    MoveableSlotHandler slot= new MoveableSlotHandler(iH, slot_index, boxX + h_shift + (18*c), (hidden ? -10000 : boxY + (18*r)));
                    if (oversizer != null) slot.oversized(oversizer, true);
                    m_38897_(slot);
                }
            }
        }
        _neighbors_slotcount= slotcount;
        // _hasNeighbors is false if every neighbor reported zero slots.
        _hasNeighbors= slotcount > 0;
    }

    public final int getNeighborInventorySlotCount() {
        // This counts only the selected neighbor's slots, not all side slots.
        if (_neighbors.isEmpty()) return 0;
        return sideInventorySlotCount();
    }

    public final int getNeighborRowCount() {
        return ROWS(getNeighborInventorySlotCount(), SIDE_NCOLS);
    }

    @Nonnull
    protected ResourceLocation getSwitchViewedNeighborActionId() {
        return ButtonPressedActions.CHANGE_NEIGHBOR_INVENTORY_VIEW;
    }

    public static final TriConsumer<BlockPos, Player, int[]> SWITCH_VIEWED_NEIGHBOR= (at, player, data)-> {
        // CLIENT SIDE SHOULD NEVER GET HERE
        final ServerPlayer splayer= SharedGlue.getServerPlayerOrNull(player);
        Validate.validState(splayer != null, "LineStation SWITCH_VIEWED_NEIGHBOR being called on client-side-- aaaahhhh!");
        // An empty data array selects index 0. The index is not range checked here;
        // sideInventoryIndex resets out-of-range values later.
        final int sideIndex= (data.length > 0 ? data[0] : 0);
        final LineStationTile tile= BlockSupport.getTile(player.m_9236_(), at, LineStationTile.class);
        if (tile != null) {
            tile.switchSelectedSideInventory(sideIndex);
        }
    };

    public static final void registerSwitchNeighborButtonHandlers() {
        ButtonPressedActions.set(ButtonPressedActions.CHANGE_NEIGHBOR_INVENTORY_VIEW, SWITCH_VIEWED_NEIGHBOR);
    }

    /**
     * To be called when a newly selected side inventory must be assigned and the
     * slots positioned and shown according to that selection. On the client the
     * change is also sent to the server.
     */
    public void changeSelectedNeighborInventory(int toIndex) {
        final LineStationTile myBE= (LineStationTile) ownerContraption();
        // Nothing moves unless the tile reports an actual change of index.
        if (myBE.switchSelectedSideInventory(toIndex)) {
            final Neighbor neighbor= sideInventory();
            if (neighbor != null) {
                // The shift is recomputed because the newly selected inventory may scroll when the
                // previous one did not, or the reverse.
                final int h_shift= (sideInventoryScrolls() ? 0 : 8);
                final int slot_1st= neighbor.slot_1st, slot_nth= neighbor.slot_nth;
                // hide the slots of all other neighbors
                for (int slotindex= _neighbors_slot1st; slotindex < _neighbors_slot1st + _neighbors_slotcount; slotindex++) {
                    if (slotindex < slot_1st || slotindex >= slot_nth) {
                        ((MoveableSlotHandler) m_38853_(slotindex)).position(-10000);
                    }
                }
                // then move the selected neighbor's slots into view
                for (int slotindex= slot_1st; slotindex < slot_nth; ++slotindex) {
                    MoveableSlotHandler slotH= ((MoveableSlotHandler) m_38853_(slotindex));
                    int r= (slotindex - slot_1st) / SIDE_NCOLS, c= (slotindex - slot_1st) % SIDE_NCOLS;
                    final boolean hide= (r >= SIDE_NROWS || r < 0);
                    int slot_x= SIDE_GUI_XPOS + (18*c) + h_shift;
                    int slot_y= (hide ? -10000 : SIDE_GUI_YPOS + (18*r));
                    slotH.position(slot_x, slot_y, hide);
                }
                // Only the client forwards the change; the server handler calls
                // switchSelectedSideInventory itself.
                if (SharedGlue.isaClientWorld(myBE)) LibNetworkMessages.sendButtonPressedToServer(myBE.m_58899_(), getSwitchViewedNeighborActionId(), toIndex);
            }
        }
    }

    /** Shortcut for slot position adjustments once scrolling has occurred. */
    public void updateVisibleNeighborSlotPositions(int top_row) {
        final Neighbor neighbor= sideInventory();
        if (neighbor != null) {
            final int slot_1st= neighbor.slot_1st;
            for (int slotindex= slot_1st; slotindex < neighbor.slot_nth; ++slotindex) {
                MoveableSlotHandler slotH= ((MoveableSlotHandler) m_38853_(slotindex));
                // top_row shifts rows up. With top_row 2, inventory rows 2 to 10 show as visible
                // rows 0 to 8 and the rest go off screen.
                int r= (slotindex - slot_1st) / SIDE_NCOLS - top_row;
                int slot_y= (r < SIDE_NROWS && r >= 0 ? SIDE_GUI_YPOS + (18*r) : -10000);
                // Only the y position changes; x stays as set when the tab was selected.
                slotH.position(slot_y);
            }
        }
    }

    public static class PlayerInventoryCursor extends LoopCursorLogic {

        public PlayerInventoryCursor(ContainerMenuBase.View playerview) {
            super(0, playerview.end_slotnumber(), true);
            _player_view= playerview;
        }

        @Override
        public boolean stop(int i) {
            boolean break__ = false;
            // Any index below the player view's first slot stops the cursor, which limits moves to
            // player inventory slots.
            if (i < _player_view.start_slotnumber()) break__=true;
            return break__;
        }

        protected final ContainerMenuBase.View _player_view;
    }

    /**
     * Attempts to transfer side inventory slot to player inventory; returns
     * <b>true</b> if anything was moved.
     */
    protected final boolean transferToPlayerFromSideInventory(Player player, int slot_number, ItemStack slot_stack) {
        boolean ok= false;
        final Neighbor n= sideInventory();
        // Nothing moves unless a side inventory is selected.
        if (n != null) {
            ContainerMenuBase.View playerview= getViewedPlayer();
            // The stack goes into the player inventory slots through the cursor; slot_number is
            // not used.
            ok= moveItemStackTo(slot_stack, new PlayerInventoryCursor(playerview));
        }
        return ok;
    }

    @Override
    protected TriFunction<Player, Integer, ItemStack, Boolean> getOtherQuickTransferHandler(int slot_number) {
        TriFunction<Player, Integer, ItemStack, Boolean> impl= null;
        final Neighbor n= sideInventory();
        if (n != null) {
            final ContainerMenuBase.View view= n.view(ownerContraption().m_58904_());
            // On the server, a neighbor that is no longer present has an empty view, so no handler
            // is returned for it.
            if (!view.isEmpty() && view.contains(slot_number)) {
                impl= (player, slotNumber, slotStack)-> {
                    return transferToPlayerFromSideInventory(player, slotNumber, slotStack);
                };
            }
        }
        return impl;
    }

    protected static final List<Direction> ALL_DIRECTIONS= Arrays.asList(Direction.values());

    /** If side inventories with at least one slot are available for this menu. */
    protected boolean _hasNeighbors;
    /** The actual adjacent inventories found from last container build. */
    protected List<Neighbor> _neighbors= new ArrayList<>();
    /** Selected/viewed side inventory index, shared with the tile. */
    protected DataSlot _neighborIndex;
    /** First in contiguous block of neighbor slots, and the block's size. */
    private int _neighbors_slot1st, _neighbors_slotcount;
    /** Neighbor descriptions given to the menu; consumed when side slots are added. */
    @Nullable
    private List<NeighborDescription> _neighbors_iniData;
}

/*
 * Implements a crafting-table block and its GUI, which craft from a grid that lives in the block
 * entity rather than in the menu. Bluck sets the shared BLOCKENTITY_TYPE when it is constructed,
 * so it must be built before any Tile. On the server it opens the menu and writes the block
 * position followed by the neighbor descriptions. The factory in registerMenuType reads both back,
 * in that same order, to build the client Menu. Tile owns one inventory and hands out two range
 * views of it. Menu wraps those views in a CraftingArea and a result container, lays out the slots
 * and routes grid changes and shift-click bulk crafts through FastWorkstationLinkImpl.
 */
package org.oblevik.mcmods.lib.impl.contraptions;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.List;
import java.util.Objects;
import java.util.function.BiPredicate;
import java.util.function.Consumer;
import java.util.function.IntSupplier;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.stats.Stats;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.ResultContainer;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SimpleWaterloggedBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.ObjectHolder;

import org.oblevik.mcmods.lib.BlockXyz;
import org.oblevik.mcmods.lib.Experience;
import org.oblevik.mcmods.lib.IniRegistries;
import org.oblevik.mcmods.lib.LibInfo;
import org.oblevik.mcmods.lib.SharedGlue;
import org.oblevik.mcmods.lib.Strings;
import org.oblevik.mcmods.lib.api.contraption.ICraftingArea;
import org.oblevik.mcmods.lib.api.contraption.ICraftingAreaMenu;
import org.oblevik.mcmods.lib.api.contraption.OutputDrop;
import org.oblevik.mcmods.lib.impl.InventoryItemsHandler;
import org.oblevik.mcmods.lib.impl.KVPair;
import org.oblevik.mcmods.lib.impl.block.BlockSupport;
import org.oblevik.mcmods.lib.impl.block.ContainerMenuBase;
import org.oblevik.mcmods.lib.impl.client.LineStationScreen;
import org.oblevik.mcmods.lib.impl.slot.ContraptionCraftingArea;
import org.oblevik.mcmods.lib.impl.slot.CraftingIngredientSlot;
import org.oblevik.mcmods.lib.impl.slot.CraftingResultSlot;
import org.oblevik.mcmods.lib.impl.slot.SimpleSlotHandler;
import org.oblevik.mcmods.lib.integration.FastWorkstationLinkImpl;
import org.oblevik.mcmods.lib.recipes.CoalescedCraftingRecipeType;

/**
 * Simple 3x3 coalesced crafting table that keeps all of its contents in a single
 * 12-slot inventory.<br><br>
 * 
 * Implementation details<br><br>
 * 
 * - Coalesced ingredient and container items are all kept in a 12-slot inventory, the first 9 of
 *   which are used for crafting ingredients and the final 3 as general purpose containers.<br>
 * <br>
 * - Only the 3 container slots are exposed as an item handler, and only from below.<br>
 * <br>
 * - Shift-clicking the result slot triggers a bulk craft.<br>
 * <br>
 * - Two custom slot types are used:<br>
 *   &nbsp;a) Crafting ingredients 9-slot (CraftingIngredientSlot)<br>
 *   &nbsp;b) Multiple general-purpose containers 3-slot (SimpleSlotHandler)<br>
 */
public final class CoalescedCraftingTable {


    public static final String NAME = "coalesced_crafting_table";

    /**
     * Identifier of the one crafting area this table has; hasCraftingArea and throwIfUnknownArea
     * accept only this value.
     */
    public static final short CRAFT_AREA_ID = 900;

    /**
     * Filled in by Forge's object-holder injection from the menu registry, and null until that has
     * happened; Menu constructors and the menu factory read it.
     */
    @ObjectHolder(value= "carrots:" + NAME, registryName="minecraft:menu")
    public static MenuType<Menu> MENUTYPE;

    /**
     * Assigned in the Bluck constructor and read by Tile's constructor and the block-entity type
     * checks, so it stays null until a Bluck exists.
     */
    static BlockEntityType<?> BLOCKENTITY_TYPE;


    /**
     * Crafting grid bound to one Menu. It reports changes back to that menu and adds a fallback
     * recipe lookup and experience rewards on top of the base area.
     */
    public static final class CraftingArea extends ContraptionCraftingArea {

        public CraftingArea(Menu menu, InventoryItemsHandler area_inv) {
            super(menu, CRAFT_AREA_ID, area_inv, CRAFT_AREA_W, CRAFT_AREA_H);
        }

        @Override
        public void craftAreaChanged() {
            super.craftAreaChanged();
            // The menu's m_38946_ is only called when the area is not in quiet mode, so quiet bulk
            // updates do not trigger it on every single slot change.
            if (!isQuiet()) super_menu().m_38946_();
        }

        @Override
        public boolean isCoalescedCrafting() { return true; }

        @Override
        @Nonnull
        public <CA extends Container, RE extends Recipe<CA>> RecipeType<RE> getPrimaryRecipeType() { return (RecipeType<RE>)CoalescedCraftingRecipeType.get(); }

        @Override
        @Nullable
        public <CA extends Container> Recipe<CA> findRecipe(CA container, Level zone) {
            // The base lookup goes first, so a match from it takes priority. Only when it finds
            // nothing is the recipe manager queried with the type held in craftingType; a miss
            // there too yields null.
            Recipe<CA> r = super.findRecipe(container, zone);
            RecipeType<Recipe<CA>> craftingType = RecipeType.class.cast(RecipeType.f_44107_);
            if (r==null) r = zone.m_7465_().m_44015_(craftingType, container, zone).orElse(null);
            return r;
        }

        @Override
        public <T> void acceptCraftRewards(KVPair<String,T> reward, int craftedCount) {
            // Only a reward keyed "experience" with a numeric value counts; any other key or value
            // type is ignored.
            if ("experience".equals(reward.key()) && (reward.value() instanceof Number n)) {
                final int xp = n.intValue();
                if (xp>0) {
                    Menu menu = (Menu)super_menu();
                    // The awarded amount is capped at _MAX_XP_AWARDED. For example, with a vanilla
                    // stack size of 64 the cap is 64 * 10 = 640, so a reward of 1000 gives 640.
                    // The cap is taken on the reward value itself and does not use craftedCount.
                    Experience.award_orb(menu.playerActor(), Math.min(_MAX_XP_AWARDED, xp));
                }
            }
        }

        private static final int _MAX_XP_PER_CRAFT = 10;
        /**
         * Cap on experience from one reward: one vanilla stack's worth of crafts at 10 experience
         * each.
         */
        private static final int _MAX_XP_AWARDED = (VANILLA_STACKSIZE * _MAX_XP_PER_CRAFT);

    }

    @SuppressWarnings({ "java:S112" })
    public static class BiglyAmountsItemHandler extends ContraptionOversizedInventoryHandler {

        public BiglyAmountsItemHandler(int size, int craftarea_slots, IntSupplier stackLimit, InventoryHoldingContraptionTile be, @Nonnull BiPredicate<Integer,ItemStack> valid) {
            // A null stackLimit falls back to BIGLY_STACKSIZE.
            super("Contents", size, true, (stackLimit!=null ? stackLimit : BIGLY_STACKSIZE), be, valid);
            this._craftarea_numslots = craftarea_slots;
        }

        public BiglyAmountsItemHandler(int size, InventoryHoldingContraptionTile t, @Nonnull BiPredicate<Integer,ItemStack> valid) {
            // Uses the standard layout: the first CRAFT_AREA_SLOTS (9) slots form the craft area,
            // and the container slots get the bigly limit.
            this(size, CRAFT_AREA_SLOTS, BIGLY_STACKSIZE, t, valid);
        }

        @Override
        protected int overstackMaxValue(int slot) {
            //the craft area occupies the LOW slot values and is capped at vanilla stack size; the container slots above it allow bigly amounts
            return (slot>=0 && slot<this._craftarea_numslots) ? VANILLA_STACKSIZE : super.overstackMaxValue(slot);
        }

        private final int _craftarea_numslots;

    }


    /**
     * Block entity that owns the stored items. It persists them in NBT and serves as the menu
     * provider when the block is opened.
     */
    public static class Tile extends LineStationTile {

        /**
         * Tile::newInventory is the factory the base class uses to build the inventory, which is
         * why inventory() already returns it by the time the instance initializer below runs.
         */
        public Tile(BlockPos loc, BlockState ini) { super(BLOCKENTITY_TYPE, loc, ini, false, Tile::newInventory); }

        final InventoryItemsHandler craftareaInventory() { return this._craftarea; }
        final InventoryItemsHandler containersInventory() { return this._containers; }

        @Override
        public AbstractContainerMenu m_7208_(int winid, Inventory playerInventory, Player player) { return CoalescedCraftingTable.menu(winid, null, playerInventory, this.m_58904_(), this.m_58899_()); }

        /**
         * Accepts any stack, including an empty one, for indices 0 through 11 and rejects every
         * other index; the per-slot size limit is enforced separately by BiglyAmountsItemHandler.
         */
        public boolean isItemValidForSlot(int slot, ItemStack stack) { return (slot>=0 && slot<STORED_SLOTS); }

        @Override
        public <T> LazyOptional<T> getCapability(Capability<T> capability, @Nullable Direction side) {
            // Item-handler requests from every side other than DOWN, including a null side, get an
            // empty optional. Only the container view is exposed, so automation can never reach
            // the crafting grid.
            if (capability == ForgeCapabilities.ITEM_HANDLER) return (side == Direction.DOWN ? this._containersHandler.cast() : LazyOptional.empty());
            return super.getCapability(capability, side);
        }

        @Override
        public void invalidateCaps() {
            super.invalidateCaps();
            // The cached LazyOptional is invalidated together with the base capabilities, so
            // holders of the container handler are notified.
            this._containersHandler.invalidate();
        }

        @Override
        public void writePortableData(CompoundTag into, ItemStack dropping, @Nullable BlockXyz context) { this.writePortableDataBaseline(into, dropping); }

        @Override
        public void m_183515_(CompoundTag into) {
            super.m_183515_(into);
            // The inventory is written after the base data into the same tag, and m_142466_ reads
            // it back in the same order.
            inventory().writeInternal(into, true);
        }

        @Override
        public void readPortableData(CompoundTag from, @Nullable BlockState state) { this.readPortableDataBaseline(from); }
        
        @Override
        public void m_142466_(CompoundTag from) {
            super.m_142466_(from);
            inventory().readInternal(from);
        }

        /**
         * The Menu is only created through the supplier, for describing neighbors while the buffer
         * for the client is written.
         */
        final void writeNeighborDescriptions(FriendlyByteBuf into, Player player) { writeNeighborDescriptions(into, player, ()->new Menu(MENUTYPE, player, this)); }

        /**
         * The cast to Tile holds because this factory is only passed from Tile's own constructor.
         */
        private static final InventoryItemsHandler newInventory(LineStationTile t) { return new BiglyAmountsItemHandler(STORED_SLOTS, t, ((Tile)t)::isItemValidForSlot); }


        private InventoryItemsHandler _craftarea;
        private InventoryItemsHandler _containers;
        protected LazyOptional<IItemHandler> _containersHandler;

        { this._craftarea = inventory().range(0, CRAFT_AREA_SLOTS);
            this._containers = inventory().range(CRAFT_AREA_SLOTS, STORED_SLOTS);
            this._containersHandler = LazyOptional.of(()->this._containers);
        }

    }

    /**
     * Crafting menu over one Tile. It serves as the sole crafting area (CRAFT_AREA_ID) and adds
     * the side-inventory and bulk-craft handling.
     */
    public static class Menu extends LineStationContainerMenu<Tile> implements ICraftingAreaMenu {

        public Menu(@Nonnull MenuType<?> type, int winid, List<NeighborDescription> LAFsies, Inventory playerInventory, @Nullable Level w, BlockPos p) {
            // Client/factory path: the Tile is looked up at the given position, and the forced
            // slotsChanged call computes the initial result as soon as the menu is built.
            super(type, winid, LAFsies, playerInventory, false, TILE_AT(w, p, Tile.class));
            this.slotsChanged(_inputs_container, true);
        }

        /**
         * Lightweight constructor used by Tile.writeNeighborDescriptions, with no initial result
         * update.
         */
        Menu(@Nonnull MenuType<?> type, Player opener, Tile tile) { super(type, opener, tile); }
     
        /**
         * True when slot 0 of the result container is empty; the Screen uses it to decide whether
         * to show ingredient tooltips.
         */
        final boolean noResult() { return _result_container.m_8020_(0).m_41619_(); }
        final Player playerActor() { return this.__opener; }
        
        @Override
        @Nonnull
        public ResultContainer getResultContainer(short area_id) {
            throwIfUnknownArea(area_id);
            return _result_container;
        }

        @Override
        @Nonnull
        public <CA extends ICraftingArea> CA getCraftContainer(short area_id) { throwIfUnknownArea(area_id); return (CA)_inputs_container; }

        @Override
        public boolean hasCraftingArea(short area_id) { return (area_id == CRAFT_AREA_ID); }

        @Override
        public void m_6199_(Container c) { slotsChanged(c, false); }

        private void slotsChanged(Container c, boolean forced_update) {
            Tile station = ownerContraption();
            // Grid changes are passed to FastWorkstationLinkImpl along with the grid and the
            // result container. The menu's opener is passed as the player and forced_update is
            // passed through as given.
            FastWorkstationLinkImpl.onCraftingAreaChanged(station.m_58904_(), this.__opener, this, _inputs_container, _result_container, forced_update);
        }

        @Override
        public void slotsBulkChanged(Level zone, Player player, Container c) {
            Tile station = ownerContraption();
            // Same as slotsChanged, but for the player passed in and never forced.
            FastWorkstationLinkImpl.onCraftingAreaChanged(station.m_58904_(), player, this, _inputs_container, _result_container, false);
        }

        @Override
        protected boolean isSameTypeBlockEntity(BlockEntity aBE) { return (aBE!=null && aBE.m_58903_()==BLOCKENTITY_TYPE); }

        @Override
        protected void finishInit(Inventory playerInventory, Tile station) {
            // All of these fields are set before super.finishInit, and addContraptionSlots reads
            // _inputs, _inputs_container, _result_container, _outputs and __opener.
            this._inputs = station.craftareaInventory();
            this._inputs_container = new CraftingArea(this, _inputs);
            // The result container is sized with BIGLY_STACKSIZE, so a result can exceed a vanilla
            // stack.
            this._result_container = new OversizedResultContainer(BIGLY_STACKSIZE);
            this._outputs = station.containersInventory();
            this.__opener = playerInventory.f_35978_;
            super.finishInit(playerInventory, station);
        }

        @Override
        protected void addPlayerSlots(Inventory playerInventory, Tile station) { addPlayerSlots(playerInventory, station, 8, 144, 8, 86); }

        @Override
        protected void addContraptionSlots(Tile station) {
            // The contraption view starts at the ingredient inventory with offset 0.
            this._contraption_view = new ContainerMenuBase.View(_inputs, 0);
            int slotindex = 0;
            int n = CRAFT_AREA_W;
            int x = 16;
            int y = 18;     
            for (int r=0; r<CRAFT_AREA_H; ++r) {                
               for (int c=0; c<n; ++c) {
                    // Ingredient slots form an 18-pixel grid starting at (16, 18); for example,
                    // row 1, column 2 lands at (16+36, 18+18) = (52, 36). slotindex runs 0–8 in
                    // row-major order.
                    this.m_38897_(new CraftingIngredientSlot(_inputs_container, slotindex, x+(c*18), y+(r*18)).named("ingredient"));
                    ++slotindex;
                }
            }
            x = 143;
            // Index is reset because _outputs is a separate view whose own indices are 0–2, even
            // though they are stored slots 9–11.
            slotindex = 0;
            n = 3;
            for (int r=0; r<n; ++r) {
               // The container slots stack in one column at x=143 (y = 18, 36, 54) and accept
               // oversized stacks.
               this.m_38897_(new SimpleSlotHandler(_outputs, slotindex, x, y+(r*18)).oversized(BIGLY_STACKSIZE, true).named("containers"));
               ++slotindex;
            }       
            x = 110;
            y = 35;
            // The result slot is the thirteenth slot added here, after 9 ingredient and 3
            // container slots, which is the number RESULT_SLOT (12) refers to. By the chained
            // calls, extra crafting outputs go into the container view first and otherwise are
            // given back or dropped.
            CraftingResultSlot rslot = new CraftingResultSlot(this, _inputs_container, _result_container, CRAFT_AREA_SLOTS+CONTAINERS_SLOTS, x, y, this.__opener);
            rslot.extraOutputsTo(OutputDrop.into(_outputs).orGivebackOrDrop());
            this.m_38897_(rslot);
            addSideInventorySlots(station.m_58904_(), station.m_58899_(), this.__opener);
        }

        @Override
        protected boolean transferFromPlayerToSelf(Player player, int slot_number, ItemStack slot_stack) {
            // Items moved from the player go to the table's own slots first; the neighboring side
            // inventory, if there is one, only gets the stack when that move fails.
            boolean y = super.transferFromPlayerToSelf(player, slot_number, slot_stack);
            Neighbor n;
            if (!y && (n=sideInventory())!=null) y = transferFromPlayerToOther(player, slot_number, slot_stack, n.view(ownerContraption().m_58904_()));
            return y;
         }
      
        @Override
        public ItemStack m_7648_(Player player, int slot_number) {
            // For a bulk craft, the lambda returns true when a crafted result could not be moved
            // into the player's slots.
            if (slot_number==RESULT_SLOT) //shift-click on the result slot does a bulk craft into the player's inventory
                return FastWorkstationLinkImpl.handleBulkCraft(player.m_20193_(), player, this, this._inputs_container, (CraftingResultSlot)m_38853_(slot_number), (craftMenu, result_stack)->!transferToPlayerFromResult(player, result_stack));
            // Every other slot uses the base shift-click logic.
            return super.quickMoveStackImpl0(player, slot_number);
        }

        private boolean transferToPlayerFromResult(Player player, ItemStack result_stack) {
            View playerview = this.getViewedPlayer();
            // The result is moved into the player's slot range, scanning from the end of the range
            // because the last argument is true.
            boolean moved = this.m_38903_(result_stack, playerview.start_slotnumber(), playerview.end_slotnumber(), true);
            // What did not fit of a partly moved result is dropped, so no crafted item is lost.
            if (moved && !result_stack.m_41619_()) player.m_36176_(result_stack.m_41620_(result_stack.m_41613_()), false);
            return moved;
        }

        /**
         * Any area id other than CRAFT_AREA_ID (900) is rejected with an IllegalArgumentException.
         */
        private static final void throwIfUnknownArea(short area_id) { if (area_id!=CRAFT_AREA_ID) throw new IllegalArgumentException("craftarea id"); }


        private     InventoryItemsHandler _inputs;
        private     ContraptionCraftingArea _inputs_container;
        private ResultContainer _result_container;
        private     InventoryItemsHandler _outputs;
        /**
         * The player who opened the menu. It is set in finishInit and used for crafting-result
         * handling, change notifications and experience rewards.
         */
        private     Player __opener;

    }


    @OnlyIn(Dist.CLIENT)
    public static final class Screen extends LineStationScreen<Menu> {

        public static final ResourceLocation BG = LibInfo.r("textures/gui/coalesced_crafting_table.png");
    
        public Screen(Menu menu, Inventory playerInventory, Component title) {
            super(menu, playerInventory, title, BG);
        }

        @Override
        protected void m_7025_(PoseStack pstack, int mouseX, int mouseY) {
            LocalPlayer player = this.getMinecraft().f_91074_;
            Slot slotobj = this.getSlotUnderMouse();
            if (player!=null && player.f_36095_.m_142621_().m_41619_() && slotobj!=null && !slotobj.m_6657_() && (slotobj instanceof SimpleSlotHandler sH) && sH.getAssignedName()!=null) {
                boolean ingredient = (sH instanceof CraftingIngredientSlot);
                if (!ingredient || (ingredient && m_6262_().noResult())) super.m_96602_(pstack, Strings.translatable(Strings.tooltipKey("slot."+ sH.getAssignedName())), mouseX, mouseY); //only for empty named slots with nothing carried; ingredient slots only while there is no result
            }
            // The base tooltip rendering always runs as well, after the slot-name tooltip.
            super.m_7025_(pstack, mouseX, mouseY);
        }

    }


    /**
     * The table block. It can be waterlogged, and it opens the menu when used.
     */
    public static class Bluck extends InventoryHoldingContraptionBlock implements SimpleWaterloggedBlock {

        public Bluck() {
            super(LibInfo.profile(NAME), Blocks.f_50091_, null, null);
            // This sets the static BLOCKENTITY_TYPE that Tile's constructor and the type checks
            // read, so this block must be constructed before any Tile is created.
            BLOCKENTITY_TYPE = IniRegistries.autoregisterBlockTile(LibInfo.MOD_ID(), this.oid(), Tile::new, this);
        }

        /**
         * Newly initialized states start with WATERLOGGED false.
         */
        @Override
        protected BlockState initState(BlockState existing) { return super.initState(existing).m_61124_(WATERLOGGED, false); }

        @Override
        protected void m_7926_(StateDefinition.Builder<Block, BlockState> state_builder) {
            super.m_7926_(state_builder);
            // WATERLOGGED is added on top of the base properties; initState and the methods below
            // all read it.
            state_builder.m_61104_(new Property[] {WATERLOGGED});
        }

        @Override
        public boolean hasDataEntity(BlockState station) { return true; }

        @Override
        public BlockEntity m_142194_(BlockPos loc, BlockState ini) { return new Tile(loc, ini); }

        @Override
        protected boolean hasUnsavedItemDrops() { return true; }

        @Override //generic hook called from this::m_6227_
        protected void openScreenFromServer(Level zone, BlockPos pos, Player player, MenuProvider from) {
            Tile tile = Objects.requireNonNull((Tile)from);
            // Writes the position first and then the neighbor descriptions, which is the order the
            // factory in registerMenuType reads them back.
            NetworkHooks.openScreen(SharedGlue.getServerPlayerOrNull(player), tile, (Consumer<FriendlyByteBuf>)(buf)-> {
                buf.m_130064_(pos);
                tile.writeNeighborDescriptions(buf, player);
            });
        }


        @Override
        protected boolean isOwnedBlockEntity(BlockEntity aBE) { return (aBE instanceof Tile) && aBE.m_58903_()==BLOCKENTITY_TYPE; }

        @Override
        public FluidState m_5888_(BlockState station) { return station.m_61143_(WATERLOGGED) ? Fluids.f_76193_.m_76068_(false) : super.m_5888_(station); }

        @Override
        public BlockState m_5573_(final BlockPlaceContext bpc) {
            final BlockState placed = super.m_5573_(bpc);
            final FluidState fluid_present = bpc.m_43725_().m_6425_(bpc.m_8083_());
            // The placed state is waterlogged only when the fluid at the target position is
            // exactly f_76193_.
            return placed.m_61124_(WATERLOGGED, Boolean.valueOf(fluid_present.m_76152_()==Fluids.f_76193_));
        }

        /**
         * The block appears in any tab the base allows, in its profile's mod tab, and in the
         * f_256791_ tab.
         */
        @Override
        public boolean allowedIn(@Nonnull CreativeModeTab tab) { return (super.allowedIn(tab) || tab == this.profile().modTab() || tab == CreativeModeTabs.f_256791_); }

        @Override
        public boolean m_7923_(BlockState station) { return true; }

        @Override
        public InteractionResult m_6227_(BlockState station, Level zone, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
            InteractionResult r = InteractionResult.PASS;
            Tile station_BE = BlockSupport.getTile(zone, pos, Tile.class);
            // Nothing happens (PASS) when there is no Tile here or when m_36341_ is true for the
            // player.
            if (station_BE!=null && !player.m_36341_()) {
                // The screen opens and the stat is counted only on the server and for a real
                // player, but SUCCESS is returned on both sides so the client also treats the use
                // as handled.
                if (SharedGlue.isaServerWorld(zone) && SharedGlue.isaRealPlayer(player)) {
                    openScreenFromServer(zone, pos, player, station_BE);
                    player.m_36220_(Stats.f_12967_);
                }
                r = InteractionResult.SUCCESS;
            }
            return r;
        }

        @Override
        public BlockState m_7417_(BlockState station, Direction facing, BlockState facing_block, LevelAccessor levelr, BlockPos pos, BlockPos facing_pos) {
            // A fluid tick is scheduled while the block is waterlogged, so the fluid keeps
            // updating around it whenever a neighbor changes.
            if (station.m_61143_(WATERLOGGED)) levelr.m_186469_(pos, Fluids.f_76193_, Fluids.f_76193_.m_6718_(levelr));
            return super.m_7417_(station, facing, facing_block, levelr, pos, facing_pos);
        }

        @Override
        public VoxelShape m_5940_(BlockState station, BlockGetter blockr, BlockPos pos, CollisionContext ccontext) { return TABLE_SHAPE_HEAVY; }

    }

    /**
     * LAFsies is null when the server builds the menu through Tile.m_7208_ and holds the decoded
     * list on the client.
     */
    static final Menu menu(int winid, @Nullable List<LineStationContainerMenu.NeighborDescription> LAFsies, Inventory inv, @Nullable Level w, BlockPos p) {
        return new Menu(CoalescedCraftingTable.MENUTYPE, winid, LAFsies, inv, w, p);
    }

    public static final void registerMenuType(IForgeRegistry<MenuType<?>> registry) {
        registry.register(LibInfo.r(NAME), IForgeMenuType.create((winid, inv, buf)-> {
                BlockPos at = buf.m_130135_();
                List<LineStationContainerMenu.NeighborDescription> LAFsies = LineStationContainerMenu.NeighborDescription.readList(buf);
                // Uses the opening player's level and the decoded position, so the client menu
                // looks up its Tile locally.
                return menu(winid, LAFsies, inv, inv.f_35978_.m_9236_(), at); 
            }));
    }


    static final int CRAFT_AREA_W = 3;
    static final int CRAFT_AREA_H = 3;
    static final int CRAFT_AREA_SLOTS = CRAFT_AREA_W * CRAFT_AREA_H; //3x3 crafting
    static final int CONTAINERS_SLOTS = 3;

    /**
     * Equals STORED_SLOTS (12): the result slot's index comes right after the 9 ingredient and 3
     * container slots.
     */
    static final int RESULT_SLOT = CRAFT_AREA_SLOTS + CONTAINERS_SLOTS; //12; 
    static final int STORED_SLOTS = CRAFT_AREA_SLOTS + CONTAINERS_SLOTS;

    /**
     * A supplier, so the large stack limit is read from SharedGlue each time it is needed rather
     * than fixed when the class loads.
     */
    public static final IntSupplier BIGLY_STACKSIZE = SharedGlue::I0999_MAX_STACK_SIZE;

    private static final int VANILLA_STACKSIZE = SharedGlue.VANILLA_MAX_STACK_SIZE();

    /**
     * A 4-unit-thick full top slab on four 3x3 corner legs, 12 units tall.
     */
    public static final VoxelShape TABLE_SHAPE_LIGHT = Shapes.m_83124_(Block.m_49796_(0.0, 12.0, 0.0, 16.0, 16.0, 16.0),
         Block.m_49796_(0.0, 0.0, 13.0, 3.0, 12.0, 16.0), 
         Block.m_49796_(13.0, 0.0, 0.0, 16.0, 12.0, 3.0),
         Block.m_49796_(0.0, 0.0, 0.0, 3.0, 12.0, 3.0),
         Block.m_49796_(13.0, 0.0, 13.0, 16.0, 12.0, 16.0));
    /**
     * A 14x14 base three units high, a 10x10 column up to y=6, a one-unit plate and a full-width
     * top from y=7 to y=16.
     */
    public static final VoxelShape TABLE_SHAPE_HEAVY = Shapes.m_83124_(Block.m_49796_(1.0, 0.0, 1.0, 15.0, 3.0, 15.0),
         Block.m_49796_(3.0, 3.0, 3.0, 13.0, 6.0, 13.0), 
         Block.m_49796_(1.0, 6.0, 1.0, 15.0, 7.0, 15.0),
         Block.m_49796_(0.0, 7.0, 0.0, 16.0, 16.0, 16.0));

}

package org.oblevik.mcmods.lib.impl.contraptions;

import java.util.List;
import java.util.function.BiPredicate;
import java.util.function.Function;
import java.util.function.IntSupplier;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.Nameable;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.items.IItemHandler;

import org.apache.commons.lang3.Validate;
import org.oblevik.mcmods.lib.BlockXyz;
import org.oblevik.mcmods.lib.SharedGlue;
import org.oblevik.mcmods.lib.Strings;
import org.oblevik.mcmods.lib.impl.InventoryItemsHandler;
import org.oblevik.mcmods.lib.impl.block.BlockSupport;

/**
 * Abstract simple-multislot item-holding contraption tile-entity.
 * 
 * @see ContraptionTile
 * @see InventoryHoldingContraptionBlock
 */
public abstract class InventoryHoldingContraptionTile
    extends ContraptionTile
    implements MenuProvider, Nameable, InventoryItemsHandler.Supplier
{

    /**
     * A null maxstack selects the plain handler, and any other value selects the oversized handler
     * with that limit. Validate.notNull throws on a missing predicate. The capability wraps this
     * same handler instance.
     */
    protected InventoryHoldingContraptionTile(BlockEntityType<?> type, BlockPos loc, BlockState ini, int slotcount, @Nullable IntSupplier maxstack, boolean track_enchants, @Nonnull BiPredicate<Integer,ItemStack> valid)
    {
        super(type,loc,ini,track_enchants);
        Validate.notNull(valid, "A callback predicate for slot insertion is required");
        _items = (maxstack==null)
            ? new ContraptionInventoryHandler(slotcount, true, this, valid)
            : new ContraptionOversizedInventoryHandler(slotcount, true, maxstack, this, valid)
            ;
        _items_handler = LazyOptional.of(() -> _items);
    }

    /** Helper constructor allowing override of main inventory construction. */
    protected <T extends InventoryHoldingContraptionTile> InventoryHoldingContraptionTile(BlockEntityType<?> type, BlockPos loc, BlockState ini, boolean track_enchants, @Nonnull Function<T,InventoryItemsHandler> invBuilder)
    {
        // The builder receives this tile before subclass constructor bodies have run, so it must
        // not read subclass fields. A null result throws.
        super(type,loc,ini,track_enchants);
        Validate.notNull(invBuilder, "A custom main inventory builder is required");
        //UNCHECKED: this tile is passed to the builder through a raw call.
        _items = Validate.notNull((InventoryItemsHandler)((Function)invBuilder).apply(this), "A custom main inventory handler is required");
        _items_handler = LazyOptional.of(() -> _items);
    }

    @Override
    public @Nonnull InventoryItemsHandler inventory()
        { return _items; }

    /** Override for {@link IContraptionTab}-enhanced inventories. */
    @Nullable
    public <TAB extends IContraptionTab> List<TAB> tabList()
        { return null; }

    /**
     * Emptiness is whatever the handler counts as effectively empty.
     */
    public boolean isEmpty()
        { return inventory().isEffectivelyEmpty(); }

    /**
     * Answers <code>True</code> if this contraption has enchantments, or (for a
     * non-creative drop) has a custom name.
     * 
     * @see #hasPortableData(boolean)
     */
    public boolean hasPortableDataBaseline(boolean creative_drop)
        { return (hasEnchantments() || !creative_drop&&m_8077_()); }

    /**
     * Data is portable if the inventory holds anything, if there is a custom name on a
     * non-creative drop, or if the base says so.
     */
    @Override
    public boolean hasPortableData(boolean creative_drop)
        { return (!isEmpty() || !creative_drop&&m_8077_() || super.hasPortableData(creative_drop)); }

    @Override
    public boolean isHeavyweight()
        { return true; }

    protected final static String _NBT_TABSET = "Tabs";
    protected final static String _NBT_SELECTED_TAB = "TabIndex";
    protected final static String _NBT_TAB_LOCKED = "TabLocked";
    /**
     * Public because the item side reads this key to decide whether it has content.
     */
    public final static String _NBT_CONTENTS = "Contents";

    /** Appends custom name NBT if one exists. */
    public final void writeCustomName(CompoundTag into, ItemStack dropping)
        { writeCustomName(this,into,dropping); }

    /** Appends enchantment and custom name NBT. */
    protected final void writePortableDataBaseline(CompoundTag into, ItemStack dropping)
    {
        writeEnchantments(into, dropping);
        writeCustomName(into,dropping);
    }

    /**
     * Append internal state to a tile-data NBT compound intended to be stored in item
     * NBT form.
     * 
     * @param into NBT to append tile-data name/value pairs into (required)
     * @param dropping Item stack receiving the data (may be unused)
     * @param context Optional assembly components needed in this context
     * 
     * @see #readPortableData(CompoundTag, BlockState)
     */
    @Override
    public void writePortableData(CompoundTag into, ItemStack dropping, @Nullable BlockXyz context)
    {
        // Base data is written first, then the inventory, then the custom name. Reads expect this
        // same layout.
        super.writePortableData(into,dropping,context); //baseline
        _items.writeInternal(into,true);
        writeCustomName(into,dropping);
    }

    /** Saves the full tile data including inventory and custom name. */
    @Override
    public void m_183515_(CompoundTag data)
    {
        super.m_183515_(data);
        // A full save reuses the portable writer with an empty stack and no context, so saved
        // tiles and dropped items share one layout.
        writePortableData(data, ItemStack.f_41583_, null);
    }

    /**
     * Reads in baseline enchantment data.
     * 
     * @param from Compound tag with tile data to read in (required)
     */
    protected final void readPortableDataBaseline(CompoundTag from)
    {
        readEnchantments(from);
    }

    /**
     * Read in any portable/dropped tile <code>state</code> stored in a compound tag.
     * 
     * @param from Compound tag with tile data to read in (required)
     * @param state Actual blockstate of contraption
     * 
     */
    @Override
    public void readPortableData(CompoundTag from, @Nullable BlockState state)
    {
        super.readPortableData(from,state); //baseline
        _items.readInternal(from);
    }

    @Override
    public void m_142466_ (final CompoundTag nbt)
    {
        super.m_142466_(nbt);
        // The custom name is read only here, not in readPortableData. Type 8 is the NBT string
        // tag. A missing or non-string name leaves the current name unchanged.
        readPortableData(nbt,m_58900_());
        if (nbt.m_128425_(_NBT_NAME,8)) {
            _customName = Strings.deserialize(nbt.m_128461_(_NBT_NAME));
        }
    }

    /**
     * Determines whether or not this inventory is locked in <code>state</code>.
     * <p/>
     * The default implementation returns <i>True</i> when the tile has no world yet,
     * when the block is powered in its current blockstate, or when the block inventory
     * has been <em>sealed</em>.
     * 
     * @param from Check target for inventory accessor (may be unused)
     * @param state Future blockstate (optional: <i>null</i>=current state)
     * 
     * @return True if inventory is completely locked/out-of-bounds
     */
    protected boolean inventoryLocked(@Nullable InventoryItemsHandler from, @Nullable BlockState state)
    {
        // A tile with no world yet is always locked.
        if (!m_58898_()) return true;
        if (state==null) state = this.m_58900_();
        // Power is checked only when the state is the current state instance. A future state is
        // judged by sealing alone.
        return ((state==this.m_58900_()&&isBlockPowered()) ? true : BlockSupport.isSealed(state));
    }

    /**
     * Determines whether or not this inventory is locked in the current blockstate.
     * Uses the current blockstate of this inventory's host.
     * 
     * @param from Check target for inventory accessor (may be unused)
     * 
     * @return True if inventory is completely locked/out-of-bounds
     */
    public final boolean inventoryLocked(InventoryItemsHandler from)
        { return inventoryLocked(from,null); }

    /**
     * Determines whether or not the inventory is accessible, yet could not be accessed
     * by the handler asserting this request. Generally accessible inventories that are
     * not yet <em>ready</em> (remote) can be deemed &quot;<i>quiet</i>&quot; vs.
     * locked.
     * <p/>
     * The default implementation returns <i>False</i> always, meaning quiet == locked.
     * 
     * @param from Handler (context) asserting this request
     * 
     * @return True if inventory is currently out-of-reach yet not locked
     * 
     * @see #inventoryLocked(InventoryItemsHandler)
     */
    public boolean inventoryQuiet(InventoryItemsHandler from)
        { return false; }

    /// INVENTORY CAPABILITY \\\

    @Override
    public <T> LazyOptional<T> getCapability(@Nonnull Capability<T> capability, @Nullable Direction side_ignored)
    {
        // Only the item handler capability is answered, on every side including null. Everything
        // else comes back empty.
        return ForgeCapabilities.ITEM_HANDLER.orEmpty(capability, _items_handler);
    }
    
    @Override
    public void invalidateCaps()
    {
        super.invalidateCaps();
        // Invalidating lets cached holders of the capability drop this handler.
        _items_handler.invalidate();
    }

    /// NAME SUPPORT \\\

    /**
     * Do any late-bound initialization of this entity that may require callers to
     * configure it (e.g., setting a custom <i>name</i>).
     * 
     * @param zone World 
     * @param pos Location where tile should be
     * @param state Actual blockstate placed
     * @param placer Entity causing placement
     * @param tocreate Input stack
     * 
     * @return Actual state to assume for best representation of <code>this</code>
     *   tile/instance.
     */
    @Override
    public BlockState onInitialPlace(Level zone, BlockPos pos, BlockState state, LivingEntity placer, ItemStack tocreate)
    {
        state = super.onInitialPlace(zone,pos,state,placer,tocreate);
        // The stack's custom name is copied into the tile only on the server.
        if (SharedGlue.isaServerWorld(zone)) {
            if (tocreate.m_41788_()) {
                final Component rename = tocreate.m_41786_();
                setCustomName(rename);
            }
        }
        return state;
    }

    /** Answers a custom name if there is one, null otherwise. */
    @Override
    @Nullable
    public Component m_7770_()
        { return _customName; }

    /** Changes the display name, may be null. */
    public void setCustomName(@Nullable Component name)
    {
        final Component oldName = _customName;
        _customName = name;
        // Compares references, so a new but equal Component still marks the tile dirty. null to
        // null does not.
        if (oldName!=_customName)
            markDirtyFlag();
    }

    /** Answers the custom name if there is one, the default name otherwise. */
    public Component getNameImpl()
    {
        final Component special = m_7770_();
        return (special!=null ? special : getDefaultName());
    }

    @Override
    public Component m_7755_()
        { return getNameImpl(); }

    @Override
    public Component m_5446_()
        { return getNameImpl(); }

    /** Drops all inventory items into the world and wipes the inventory. */
    public void doDropItems(@Nullable Explosion why)
    {
        // Server only. The inventory is wiped after dropping so the items are not dropped twice.
        if (isServerWorld()) {
            BlockSupport.dropAndWipeItems(this::inventory, m_58904_(), m_58899_());
        }
    }

    public void doDropUnsavedItems(List<ItemStack> drops)
    {
        if (isServerWorld()) {
            // Items go into the caller's drop list instead of the world and are wiped from the
            // tile.
            BlockSupport.getAndWipeItems(this::inventory, (stk) -> drops.add(stk));
        }
    }

    /// DO NOT CALL DIRECTLY: USE <tt>inventory()</tt> \\\
    protected final @Nonnull InventoryItemsHandler _items;
    protected final LazyOptional<IItemHandler> _items_handler;
    @Nullable protected Component _customName;

    /**
     * Null selects the plain handler in the slot-count constructor, and non-null values select the
     * oversized one.
     */
    protected final static IntSupplier _VANILLA_STACKS = null;
    protected final static IntSupplier _OVERMAX_STACKS = SharedGlue::OVERMAX_STACK_SIZE;
    /**
     * Limits every slot to one item.
     */
    protected final static IntSupplier _SINGLETON_ITEM = () -> 1;

}

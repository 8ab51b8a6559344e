package org.oblevik.mcmods.lib.impl.contraptions;

import java.util.Objects;
import java.util.function.BiPredicate;
import java.util.function.Function;
import java.util.function.IntSupplier;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.items.IItemHandler;

import org.oblevik.mcmods.lib.BlockXyz;
import org.oblevik.mcmods.lib.ItemStacks;
import org.oblevik.mcmods.lib.SharedGlue;
import org.oblevik.mcmods.lib.capability.CarrotsCapabilities;
import org.oblevik.mcmods.lib.capability.IMassItemHandler;
import org.oblevik.mcmods.lib.impl.InventoryItemsHandler;
import org.oblevik.mcmods.lib.impl.OversizedItemsHandler;

/**
 * Base block entity for stash boxes; holds the box inventory and plays the
 * box's open/close sounds.
 */
public abstract class StashTile extends InventoryHoldingContraptionTile {

    /**
     * Inventory-storing contraption tile with a fixed slot count.
     * @param maxstack optional max stack size supplier
     */
    protected StashTile(final BlockEntityType<?> type, final BlockPos pos, final BlockState state, final int slotcount, @Nullable final IntSupplier maxstack, final BiPredicate<Integer,ItemStack> valid) {
        // An opener counter is installed after super returns, replacing any counter super set.
        super(type, pos, state, slotcount, maxstack, true, valid);
        super._openCounter = new ContraptionTile.OpenersCounter();
    }

    /**
     * Inventory-storing contraption tile with a custom/extended <code>IItemHandler</code> impl
     */
    protected StashTile(final BlockEntityType<?> type, final BlockPos pos, final BlockState state, @Nonnull final Function<? extends StashTile, InventoryItemsHandler> invBuilder) {
        super(type, pos, state, true, invBuilder);
        super._openCounter = new ContraptionTile.OpenersCounter();
    }

    @Override
    public boolean isContraptionDisabled() {
        // The box counts as disabled when the m_58898_ check fails or the block is powered.
        return !m_58898_() || isBlockPowered();
    }


    /* READABLE-ENVELOPE SUPPORT */

    /**
     * Items handler wrapper that uses the item stack's NBT to store the actual contents.
     * <b>Subclass</b> for custom allocations and <code>isItemValid</code> logic.
     * <p>
     * A sealed stash item refuses all inserts and extracts.
     * @see InventoryItemsHandler
     */
    public static class IsHWrap extends OversizedItemsHandler implements IMassItemHandler {

        /**
         * Add envelope decorator to an items stack.
         *
         * @param stash       the box item whose NBT holds the contents
         * @param slotcount   how big box is
         * @param contents_tag where contents ends up inside envelope
         * @param stackLimit optional lambda for max stack size (none means use default)
         * @param valid element validating filter (null means use default);
         *              see {@link org.oblevik.mcmods.lib.impl.contraptions.NestingCheck#validForContainerItemAutomatedInsertion(Integer, ItemStack)}
         */
        public IsHWrap(final ItemStack stash, final int slotcount, final String contents_tag, @Nullable final IntSupplier stackLimit, @Nullable final BiPredicate<Integer,ItemStack> valid) {
            super(slotcount, true, stackLimit);
            this._stash = Objects.requireNonNull(stash);
            this._contents_tag = Objects.requireNonNull(contents_tag, "storageId");
            // A null limit with zero slots is not massive. The 3-argument constructor always
            // passes a limit, so only the slot-count rule applies there.
            this._massive = ( (slotcount >= 4*SharedGlue.JUMBO_CHEST_SIZE()) || (stackLimit==null && slotcount>0));
            // Read once. Sealing the stack later is not seen by this wrapper.
            this._sealed = InventoryHoldingContraptionBlock.isSealedItem(stash);
            if (valid!=null) this._valid = valid;
            // Runs after the custom filter, so sealing overrides any filter passed in.
            if (this._sealed) this._valid = (slot, candidate) -> false;
        }

        public IsHWrap(final ItemStack stash, final int slotcount, final String contents_tag, @Nullable final IntSupplier stackLimit) {
            this(stash, slotcount, contents_tag, stackLimit, null);
        }
        public IsHWrap(final ItemStack stash, final int slotcount, final String contents_tag) {
            this(stash, slotcount, contents_tag, SharedGlue::MAX_STACK_SIZE);
        }

        @Override
        public String storageId() {
            return this._contents_tag;
        }

        public String envelopeId() {
            return SharedGlue.BLOCK_ENTITY_NBT_TAGNAME();
        }

        public final void setCopymode(final boolean on) { this._copymode = on;  }

        @Override
        public boolean inUnfilteredMode() { return this._copymode; }

        /**
         * Is large (box) or not.
         * @return true if slot count is at least four jumbo chests, or if no stack limit
         *         was given and there are slots
         */
        public final boolean isLargeStore() {
            return this._massive;
        }

        @Override
        public boolean isItemValid(final int i, final ItemStack stack) {
            // Copy mode bypasses the filter entirely, even when sealed. Sealed inserts are still
            // refused by insertItem.
            return inUnfilteredMode() || this._valid.test(i, stack);
        }

        /**
         * Gets the data envelope used to back up the stash box for this wrapper.
         *
         * @return envelope or <code>null</code>
         */
        @Nullable
        protected CompoundTag getEnvelopeData() {
            final String envelope_key = envelopeId();
            // Null when the stack carries no envelope map.
            return (ItemStacks.hasMap(this._stash, envelope_key)) ? ItemStacks.getMap(this._stash, envelope_key) : null;
        }

        /**
         * Ensures the envelope is loaded (from NBT) for this item.
         *
         * @return this handler after resolving content
         */
        protected final IsHWrap resolved() {
            if (!this._loaded) {
                this._loaded = true; //set before touching nbt to avoid recursive loading
                final CompoundTag envelope = getEnvelopeData();
                // With no envelope or no contents tag, the handler keeps its initial empty
                // contents. Loading happens once, so later NBT edits made elsewhere are not
                // reread.
                if (envelope != null && envelope.m_128441_(storageId())) {
                    super.deserializeNBTInplace(envelope.m_128469_(storageId()));
                }
            }
            return this;
        }

        @SuppressWarnings("ConstantConditions")
        public ICapabilityProvider asCapabilityProvider() {
            // Every provider from this wrapper shares _thisLop, so they all expose the same loaded
            // handler. Capabilities other than the two handler ones come back empty.
            return new ICapabilityProvider() {
                @Override
                public <T> LazyOptional<T> getCapability(Capability<T> capability, Direction side) {
                    if (capability==CarrotsCapabilities.MASS_ITEM_HANDLER) {
                        return IsHWrap.this._thisLop.cast();
                    } else {
                        return ForgeCapabilities.ITEM_HANDLER.orEmpty(capability, IsHWrap.this._thisLop);
                    }
                }
            };
        }

        /* OVERRIDES */

        @Override
        public ItemStack extractItem(final int slot, final int amount, final boolean simulate) {
            // Sealed: nothing is removed.
            if (this._sealed) return ItemStack.f_41583_;
            return super.extractItem(slot, amount, simulate);
        }

        @Override
        public ItemStack insertItem(final int slot, @Nonnull final ItemStack stack, final boolean simulate) {
            // Sealed: the whole stack is returned, meaning nothing was inserted.
            if (this._sealed) return stack;
            return super.insertItem(slot, stack, simulate);
        }

        @Override
        public void setStackInSlot(final int slot, @Nonnull final ItemStack stack) {
            // Writes to a sealed box are silently dropped.
            if (!this._sealed) super.setStackInSlot(slot, stack);
        }

        @Override
        public ItemStack wipeStackInSlot(final int slot) {
            if (this._sealed) return ItemStack.f_41583_;
            final ItemStack removed = super.wipeStackInSlot(slot);
            // Clearing an already-empty slot writes nothing.
            if (!removed.m_41619_()) onContentsChanged(slot);
            return removed;
        }

        //callbacks

        @Override
        protected void onContentsChanged(final int slot) {
            // A sealed stack's NBT is never rewritten.
            if (this._sealed) return;
            if ((slot == -12345678) || !isQuiet()) { //full-sync marker always writes, even when quiet
                CompoundTag envelope = getEnvelopeData();
                if (envelope == null) {
                    // An empty handler with no envelope leaves the stack untouched instead of
                    // adding an empty envelope.
                    if (isEmpty()) return; //nothing to write
                    envelope = new CompoundTag();
                    writeInternal(envelope, true/*notify*/);
                    // The envelope is attached only after it has been filled.
                    this._stash.m_41700_(envelopeId(), envelope); //write envelope into final stack
                } else {
                    if (isEmpty()) {
                        envelope.m_128473_(storageId());
                        // The envelope may hold other keys, so it is removed only once this
                        // store's tag was the last thing in it.
                        if (envelope.m_128456_()) {
                            ItemStacks.removeData(this._stash, envelopeId(), true);
                        }
                    } else {
                        writeInternal(envelope, true/*notify*/);
                    }
                }
            }
        }

        @Override
        public final boolean isQuiet() {
            return this._quiet;
        }

        @Override
        public final boolean setQuiet(final boolean flag) {
            // Returns the previous flag so callers can restore it.
            final boolean was = this._quiet;
            this._quiet = flag;
            return was;
        }

        @Override
        public final void onContentsChanged() {
            // The sentinel slot forces a write even while quiet.
            onContentsChanged(-12345678);
        }

        //internal use fields
        final LazyOptional<IItemHandler> _thisLop = LazyOptional.of(() -> resolved());
        protected final ItemStack _stash;
        final String _contents_tag;
        final boolean _massive;
        private boolean _loaded;
        private boolean _quiet;
        protected final boolean _sealed;
        protected boolean _copymode;
        /**
         * Default filter, used when no custom filter is given and the box is not sealed.
         */
        @Nonnull private BiPredicate<Integer,ItemStack> _valid = NestingCheck::validForContainerItemAutomatedInsertion;
    }

    /**
     * On open/close change, plays the box's open or close sound (if enabled)
     * then defers to the super implementation.
     * @param context block-centric world context
     * @param opened true if is open change (false=is a close)
     * @see #_playSoundOnOpenClose
     */
    @Override
    public void noteContraptionOpenedStateChanged(final BlockXyz context, final boolean opened) {
        // Sound plays only with a zone and the flag on. super is called in every case, after any
        // sound.
        if (context.inaZone() && this._playSoundOnOpenClose) {
            // getBlock must be a StashBox for this cast.
            final StashBox box = (StashBox)getBlock();
            if (opened) {
                box.playOpenedSound(context.state, context.zone(), context.pos);
            } else {
                box.playClosedSound(context.state, context.zone(), context.pos);
            }
        }
        super.noteContraptionOpenedStateChanged(context, opened);
    }

    /**
     * Whether the box's open/close sound plays when the open state changes.
     * <p>If false then we assume a subclass is handling that <i>or none at all</i>.
     */
    protected boolean _playSoundOnOpenClose = true;

}

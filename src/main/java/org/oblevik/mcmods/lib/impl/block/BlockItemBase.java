/*
 * Item form of a mod block that hands most identity, stack-size, translation, visibility and
 * creative-tab decisions to its block when that block implements Oidable, Gidable or IModBlock,
 * and otherwise falls back to its own fields or the IModItem defaults. The static
 * applyCommonPortableData pair merges the COMMON data selection of an item stack into the block
 * entity at a position. Container-return behavior lives in _container: the setContainer overloads
 * set it, and getCraftingRemainingItem and m_41470_ read it. Once setBlocksetDetails has been
 * called, display names come from a BlocksetPiece.
 */
package org.oblevik.mcmods.lib.impl.block;

import java.util.List;
import java.util.Objects;
import java.util.function.BooleanSupplier;
import java.util.function.Function;
import java.util.function.Supplier;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.stats.Stats;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.oblevik.mcmods.lib.ItemStacks;
import org.oblevik.mcmods.lib.SharedGlue;
import org.oblevik.mcmods.lib.Tooltips;
import org.oblevik.mcmods.lib.api.Gidable;
import org.oblevik.mcmods.lib.api.IModBlock;
import org.oblevik.mcmods.lib.api.IModItem;
import org.oblevik.mcmods.lib.api.Oidable;
import org.oblevik.mcmods.lib.impl.item.ItemSupport;

public class BlockItemBase extends BlockItem implements IModItem {

    /**
     * Returns true only when the block entity was actually rewritten. A null `from`, one for which
     * m_128456_ is true, a position with no block entity, or a merge result equal to the original
     * tag all return false. The merge is applied to the value of m_6426_ on the original tag and
     * compared with the original by equals, so m_142466_ is called only when the content differs.
     */
    public static final boolean applyCommonPortableData(final Level zone, final BlockPos pos, final @Nullable CompoundTag from, final boolean touchIfUpdated) {
        boolean changed = false;
        if (from!=null && !from.m_128456_()) {
            final BlockEntity blockEntity = zone.m_7702_(pos);
            if (blockEntity!=null) {
                final CompoundTag original = blockEntity.m_187482_();
                final CompoundTag updated = original.m_6426_();
                updated.m_128391_(from);
                if (!updated.equals(original)) {
                    blockEntity.m_142466_(updated);
                    changed = true;
                    if (touchIfUpdated) blockEntity.m_6596_();
                }
            }
        }
        return changed;
    }
    public static final boolean applyCommonPortableData(final Level zone, final BlockPos pos, final ItemStack from, final boolean touchIfUpdated) {
        // Reads the COMMON selection from the stack; if that yields null, the overload above
        // returns false without touching the level.
        return applyCommonPortableData(zone, pos, ItemStacks.getData(from, SharedGlue.BlockDataSelector.COMMON), touchIfUpdated);
    }

    /**
     * Null properties fall back to a new Item.Properties. A null hide leaves _hidden null, so
     * isHiddenByDefault then defers to the block. The oid must be non-null even though oid()
     * prefers the block's own.
     */
    protected BlockItemBase(final @Nonnull Block block, final @Nonnull String oid, final @Nullable Item.Properties ip, final @Nullable BooleanSupplier hide) {
        super(block, ip!=null ? ip : new Item.Properties());
        _oid = Objects.requireNonNull(oid);
        if (hide!=null) _hidden = hide;
    }
    protected BlockItemBase(final @Nonnull Block block, final @Nonnull String oid, final @Nullable Item.Properties ip) {
        this(block, oid, ip, (BooleanSupplier)null);
    }
    public BlockItemBase(final @Nonnull Block block, final @Nullable Item.Properties ip, final @Nullable BooleanSupplier hide) {
        // Casts the block to Oidable to take its oid, so a block that is not Oidable throws
        // ClassCastException here.
        this(block, ((Oidable)block).oid(), ip, hide);
    }
    public BlockItemBase(final @Nonnull Block block, final @Nullable Item.Properties ip) {
        this(block, ip, (BooleanSupplier)null);
    }

    @Override
    public final String oid() {
        return (m_40614_() instanceof Oidable block) ? block.oid() : _oid;
    }
    @Override
    public  String gid(final Object group) {
        // Blocks that are not Gidable give the empty group id.
        return (m_40614_() instanceof Gidable block) ? block.gid(group) : "";
    }
    @Override
    @SuppressWarnings("unchecked")
    public <T> T grouped(final @Nullable String gid) {
        // The group is recorded on the block, not on the item. For a block that is not Gidable
        // nothing happens, but this item is still returned, cast unchecked to the caller's type.
        if (m_40614_() instanceof Gidable block) block.grouped(gid);
        return (T)this;
    }
    @Override
    public ResourceLocation resource() {
        return (m_40614_() instanceof Oidable block) ? block.resource() : ItemSupport.resourceOf(this,this);
    }

    @Override
    public String itemid_prefix() {
        return (m_40614_() instanceof IModBlock block) ? block.itemid_prefix() : IModItem.super.itemid_prefix();
    }

    @SuppressWarnings("unchecked")
    public final <T extends BlockItemBase> T setMaxStackSize(final int count) {
        return (T)ItemSupport.setMaxStackSize(this, count);
    }

    @Override
    public int getMaxStackSize(final ItemStack stack) {
        // A positive block limit replaces the base size, while zero or less keeps it. Example:
        // base 64 with a block limit of 16 gives 16, and a limit of 0 keeps 64.
        int size = super.getMaxStackSize(stack);
        if (m_40614_() instanceof IModBlock block) {
            final int limit = block.getItemStackLimit(stack);
            if (limit>0) size = limit;
        }
        return size;
    }

    @SuppressWarnings("unchecked")
    public final <T extends BlockItemBase> T setContainerItem(final @Nullable Item container) {
        return (T)ItemSupport.setContainerItem(this, container);
    }

    @SuppressWarnings("unchecked")
    public final <T extends BlockItemBase> T setContainer(final @Nullable Function<ItemStack,ItemStack> container) {
        // Setting a function also clears any container item through setContainerItem(null), so the
        // function alone decides the remainder. Passing null clears the function but leaves the
        // container item as it was.
        _container = container;
        if (container!=null) setContainerItem((Item)null);
        return (T)this;
    }

    public final <T extends BlockItemBase> T setContainer(final @Nullable Supplier<Item> container) {
        // The supplier is called again on every use and each call builds a new stack; the input
        // stack is ignored.
        return setContainer((container == null) ? null : stk -> new ItemStack(container.get()));
    }

    public final ItemStack getAssignedCraftingRemainingItem(ItemStack stack) {
        // A set function takes precedence over the superclass result for the same stack.
        if (_container!=null) return _container.apply(stack);
        return super.getCraftingRemainingItem(stack);
    }
    @Override
    public ItemStack getCraftingRemainingItem(ItemStack stack) {
        return getAssignedCraftingRemainingItem(stack);
    }
    @Override
    public boolean m_41470_() {
        // A set container function counts as true even when the superclass reports false.
        return (_container!=null) || super.m_41470_();
    }

    @Override
    public int getBurnTime(final ItemStack stack, final @Nullable RecipeType<?> type) {
        return IModItem.super.getBurnTime(stack, type);
    }

    protected String m_41467_() {
        // Computed lazily and cached in _i18n, which starts empty as the not-yet-computed marker.
        // The key comes first from the block; if that yields "x", it is computed from the item
        // itself instead.
        if (_i18n.isEmpty()) {
            _i18n = ItemSupport.defaultTranslationKey(this.m_40614_());
            if ("x".equals(_i18n)) _i18n = ItemSupport.defaultTranslationKey(this);
        }
        return _i18n;
    }

    @Override
    public String m_5671_(ItemStack stack) {
        // This key comes from the block and does not use the cached _i18n of m_41467_.
        return (m_40614_() instanceof IModBlock block) ? block.getTranslationKey(stack) : m_40614_().m_7705_();
    }

    @Override
    public void setHidden(@Nullable final BooleanSupplier hide) {
        _hidden = hide;
    }

    @Override
    public boolean isHiddenByDefault() {
        // Precedence: an explicit _hidden supplier, then the block's own setting if it is an
        // IModBlock, and otherwise hidden.
        return (_hidden!=null) ? _hidden.getAsBoolean() : ((m_40614_() instanceof IModBlock block) ? block.isHiddenByDefault() : true);
    }

    public final void setBlocksetDetails(@Nullable final BlocksetPiece details) {
        _blockset = details;
    }

    public final void setBlocksetDetails(final String material, final String blockset, final String derivative) {
        _blockset = new BlocksetPiece(derivative, material, blockset);
    }

    @Override
    public Component m_7626_(final ItemStack stack) {
        return (_blockset==null) ? super.m_7626_(stack) : _blockset.getDisplayString(stack);
    }

    @Override
    public boolean allowedIn(@Nonnull final CreativeModeTab tab) {
        return (m_40614_() instanceof IModBlock block) ? block.allowedIn(tab) : IModItem.super.allowedIn(tab);
    }

    @Override
    public void fillIn(final CreativeModeTab tab, final CreativeModeTab.ItemDisplayParameters parameters, final CreativeModeTab.Output items) {
        // IModBlock blocks fill the tab themselves, which bypasses this item's _hidden and
        // allowedIn. Only other blocks go through those checks here.
        if (m_40614_() instanceof IModBlock block) {
            block.fillIn(tab, parameters, items);
        } else if (!isHiddenByDefault() && allowedIn(tab)) {
            items.m_246342_(createInstance(this));
        }
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void m_7373_(final ItemStack stack, @Nullable final Level zone, final List<Component> tooltip, final TooltipFlag flags) {
        // The doc tip is added before the superclass adds its lines.
        if (isShowingUiTips(stack)) Tooltips.addDocTipDefault(stack, tooltip);
        super.m_7373_(stack, zone, tooltip, flags);
    }

    protected void addUsedStat(@Nonnull final Player player) {
        player.m_36246_(Stats.f_12982_.m_12902_(this));
    }

    protected void addBrokenStat(@Nonnull final Player player) {
        player.m_36246_(Stats.f_12983_.m_12902_(this));
    }

    @Nonnull protected String _i18n = "";
    protected final String _oid;
    @Nullable protected BlocksetPiece _blockset;
    /**
     * Null means there is no item-level override; see isHiddenByDefault.
     */
    @Nullable protected BooleanSupplier _hidden = null;
    @Nullable protected Function<ItemStack,ItemStack> _container;
}

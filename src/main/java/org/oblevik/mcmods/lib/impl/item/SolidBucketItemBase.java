package org.oblevik.mcmods.lib.impl.item;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.SolidBucketItem;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.oblevik.mcmods.lib.ItemStacks;
import org.oblevik.mcmods.lib.ModIntegration;
import org.oblevik.mcmods.lib.SharedGlue;
import org.oblevik.mcmods.lib.Tooltips;
import org.oblevik.mcmods.lib.api.IBucketful;
import org.oblevik.mcmods.lib.api.IModItem;

/**
 * A bucket item that holds and dispenses a block instead of a fluid. 
 */
public class SolidBucketItemBase extends SolidBucketItem implements IModItem, IBucketful {

    public SolidBucketItemBase(String oid, @Nonnull Supplier<Block> $block, Block undefined, @Nullable BooleanSupplier hide, @Nullable Properties ip) {
        // Reassigning ip lets the extra-tab check below see the defaulted properties rather than
        // the caller's possibly null ones. A null fallback block is replaced, so the superclass is
        // never given null.
        super(undefined==null? Blocks.f_152549_ : undefined, SoundEvents.f_144209_, ip = ItemBase.defaultproperties(ip,CreativeModeTabs.f_256869_));
        this._oid = Objects.requireNonNull(oid,"oid");
        this._block = Objects.requireNonNull($block,"block supplier");
        // A null hide keeps the field default of available, unlike setHidden, where null means
        // hidden.
        if (hide!=null) this._hidden = hide;
        if (ip instanceof ItemPropertiesBase && ((ItemPropertiesBase)ip).haveOtherTabs())
            setOtherTabs(((ItemPropertiesBase)ip).otherTabs());
    }

    public SolidBucketItemBase(String oid, @Nonnull Supplier<Block> block, Block undefined, @Nullable Properties ip) {
        this(oid,block,undefined,null,ip);
    }

//=Identity

    /** Gets our mod-relative ItemID. Cannot be <b>null</b>. */
    public final String oid() {
        return this._oid;
    }

    /** Gets our mod-prefixed canonical resource location. Won't be <b>null</b>. */
    @Override
    public ResourceLocation resource() {
        return ItemSupport.resourceOf(this,this);
    }

//=Identity
//=Item.AbstractBucketItem overrides

    /** Returns the supplied block if defined, otherwise the block given at construction. */
    @Override
    public Block m_40614_() {
        // The supplier is read on every call, not cached. The construction-time block is used only
        // while the supplied block is not defined.
        Block block = this._block.get();
        if (SharedGlue.isDefined(block)) return block;
        return super.m_40614_();
    }

    /** Override so that our block-based buckets dispense using correct state! */
    public BlockState getBlockForDispensing(ItemStack held) {
        return m_40614_().m_49966_();
    }

    /** Override to prevent us from overwriting vanilla block mappings! */
    @Override
    public void m_6192_(Map<Block,Item> blockToItemMap, Item self) {
        Block block = m_40614_();
        // Blocks belonging to the base game are never mapped, so this bucket cannot replace the
        // item already mapped to them.
        if (!ModIntegration.MINECRAFT.belongsTo(block))
            blockToItemMap.put(block,self);
    }

    /** Override to leave vanilla block mappings alone. */
    @Override
    public void removeFromBlockToItemMap(Map<Block,Item> blockToItemMap, Item self) {
        Block block = m_40614_();
        // Uses the same guard as registration, so only entries this class could have put are
        // removed and base-game entries stay intact.
        if (!ModIntegration.MINECRAFT.belongsTo(block))
            blockToItemMap.remove(block);
    }

    /** Return how many stackfuls it gives when used. Default is 9. */
    @Override
    public int getDropfuls(ItemStack stack) {
        return this._dropful_count;
    }

    /**
     * Sets the value getDropfuls returns. It is not range-checked, so zero or negative counts are
     * stored as given.
     */
    public final void initDropfuls(int stacks) {
        this._dropful_count = stacks;
    }

    /** Delegates to the shared mod item burn time. */
    @Override
    public int getBurnTime(final ItemStack compost, @Nullable final RecipeType<?> rt) {
        return IModItem.super.getBurnTime(compost,rt);
    }

    /** Bucket items have a 'fixed' empty equivalent/return item! */
    @Override
    public ItemStack getNewEmptyContainer() {
        return Items.f_42446_.m_7968_();
    }
    
    /**
     * Applies crafted-item setup when this bucket is crafted.
     * 
     * <blockquote> <b>{@inheritDoc}</b> </blockquote>
     */
    @Override
    public void m_7836_(ItemStack bucket, @Nullable Level level, @Nullable Player player) {
        onCookedOrCrafted(bucket,player);
    }

//=Item.AbstractBucketItem overrides
//=Item overrides

    /** Returns a non-<b>null</b> non-empty OID-based string per MC requirements. */
    @Override
    protected String m_41467_() {
        // The key is computed on first request and cached. The empty string marks "not computed
        // yet".
        if (this._i18n.isEmpty())
            this._i18n = ItemSupport.defaultTranslationKey(this);
        return this._i18n;
    }

//=Item overrides
//=Iface.IModItem

    @Override
    public boolean isHiddenByDefault() {
        return this._hidden.getAsBoolean();
    }

    @Override
    public void setHidden(@Nullable BooleanSupplier hide) {
        // Null resets to hidden, not to the constructor's default of available.
        this._hidden = hide!=null? hide : SharedGlue.ITEM_HIDDEN;
    }

    protected void addUsedStat(@Nonnull final Player player) {
        player.m_36246_(Stats.f_12982_.m_12902_(this));
    }

    protected void addBrokenStat(@Nonnull final Player player) {
        player.m_36246_(Stats.f_12983_.m_12902_(this));
    }

//=Iface.IModItem
//=This code block

    /** Use this chainable call if you have a custom hidden predicate. */
    public final <I extends SolidBucketItemBase> I hide(BooleanSupplier hide) {
        setHidden(hide);
        // Unchecked cast. If the caller's declared type is not the actual class, a
        // ClassCastException is thrown where the result is assigned.
        return (I)this;
    }

    /** Whether the held stack may be used for placement. Default is yes. */
    protected boolean allowStackedPlacement(ItemStack held) {
        return true;
    }

    protected final InteractionResultHolder<ItemStack> super_onItemUse(Level zone, Player player, InteractionHand hand) {
        return super.m_7203_(zone,player,hand);
    }

    protected void onDispensed(@Nullable Player placer, Level zone, BlockPos pos, BlockState placed, ItemStack held) {
        zone.m_142346_(placer, GameEvent.f_157797_, pos);
        // placer may be null here, for example when no player is involved. Volume and pitch are
        // both 1.
        zone.m_5594_(placer,pos,getPlaceSound(placed,zone,pos,placer),SoundSource.BLOCKS,1,1);
    }

    /** Dispense our block contents as a placed block in given world. */
    @Override
    public boolean emptyContents(@Nullable Player player, Level zone, BlockPos pos, @Nullable BlockHitResult hit, @Nullable ItemStack held) {
        boolean placed = false;
        if (zone.m_46739_(pos) && zone.m_46859_(pos)) {
            // held may be null. Only the lookup goes through ItemStacks.safe; onDispensed still
            // receives the raw, possibly null stack.
            BlockState placing = getBlockForDispensing(ItemStacks.safe(held));
            // The client never writes the block. It reports success so the event and sound still
            // run there, and the server performs the actual placement.
            if (SharedGlue.isaClientWorld(zone))
                placed = true; //client side assumes success
            else
                placed = zone.m_7731_(pos, placing, 3);
            if (placed) {
                onDispensed(player,zone,pos,placing,held);
            }
        }
        return placed;
    }

//=This code block
//=Iface.ICreativeTabItem @extended

    @Override
    public boolean allowedIn(@Nonnull final CreativeModeTab tab) {
        return tab==CreativeModeTabs.f_256750_ || tab==CreativeModeTabs.f_256869_;
    }

    /** Adds a fresh instance to the given tab if visible and allowed there. */
    @Override
    public void fillIn(final CreativeModeTab tab, CreativeModeTab.ItemDisplayParameters globals, CreativeModeTab.Output items) {
        // Hidden items are never added, and each call adds a newly created stack.
        if (!isHiddenByDefault() && allowedIn(tab))
            items.m_246342_(createInstance(this));
    }

//=Iface.ICreativeTabItem
//=Tooltips -- added documentation link

    @Override @OnlyIn(Dist.CLIENT)
    public void m_7373_(final ItemStack bucket, @Nullable Level level, List<Component> tooltip, TooltipFlag flags) {
        if (isShowingUiTips(bucket))
            Tooltips.addDocTipDefault(bucket, tooltip);
        // The documentation tip is added before super's lines, so it appears above them.
        super.m_7373_(bucket, level, tooltip, flags);
    }

///=Tooltips
        @Override
        public boolean shouldCauseReequipAnimation(ItemStack from, ItemStack to, boolean slotChanged) {
            return slotChanged || !from.m_41656_(to);
        }

//####INSTANCE STATE

    @Nonnull protected BooleanSupplier _hidden = SharedGlue.ITEM_AVAILABLE;
    @Nonnull protected String _i18n = "";
    protected int _dropful_count = 9;

    protected Supplier<Block> _block;
    @Nonnull protected final String _oid;
}

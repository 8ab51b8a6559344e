package org.oblevik.mcmods.lib.impl.item;

import java.util.List;
import java.util.Objects;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.stats.Stats;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.common.capabilities.ICapabilityProvider;

import org.oblevik.mcmods.lib.CarrotsLib;
import org.oblevik.mcmods.lib.Enchants;
import org.oblevik.mcmods.lib.Fluids;
import org.oblevik.mcmods.lib.SharedGlue;
import org.oblevik.mcmods.lib.Strings;
import org.oblevik.mcmods.lib.Tooltips;
import org.oblevik.mcmods.lib.api.IBucketful;
import org.oblevik.mcmods.lib.api.IModItem;
import org.oblevik.mcmods.lib.api.contraption.IInfiniteCapable;
import org.oblevik.mcmods.lib.api.contraption.IUnlimited;
import org.oblevik.mcmods.lib.impl.fluid.BetterBucketFluidHandler;
import org.oblevik.mcmods.lib.impl.fluid.FluidTypeBase;
import org.oblevik.mcmods.lib.impl.fluid.NonplaceableFluid;

/**
 * Common fluid bucket foundation class used to anchor/configure a held
 * fluid.
 */
public class BucketItemBase
    extends BucketItem
    implements IModItem, IBucketful, IInfiniteCapable<ItemStack>
{

    @Nonnull protected final String _oid;
    
    /**
     * What can be infinite for this variety of bucket.
     */
    public enum InfiniteUsage {
        ANY("_all_"),
        DURABILITY("durability"),
        CAPACITY("capacity");
        
        public final String WUT;
        
        InfiniteUsage(String wut) {
            WUT = wut;
        }
    }
    
    public BucketItemBase(String oid, @Nonnull Supplier<? extends Fluid> supplier,
            @Nullable BooleanSupplier hide, @Nullable Item.Properties ip)
    {
        // ip is reassigned on purpose so that the instanceof check below sees the defaulted
        // properties, not the caller's possibly-null value.
        super(supplier, ip=ItemBase.defaultproperties(ip, CreativeModeTabs.f_256869_));
        _oid = Objects.requireNonNull(oid, "Non-null oid required");
        if (hide!=null)
            _hidden = hide;
        // Extra tabs are taken only from ItemPropertiesBase instances that report having them.
        if (ip instanceof final ItemPropertiesBase ipx && ipx.haveOtherTabs())
            setOtherTabs(ipx.otherTabs());
    }
    
    public BucketItemBase(String oid, @Nonnull Supplier<? extends Fluid> supplier, @Nullable Item.Properties ip) {
        this(oid, supplier, (BooleanSupplier)null, ip);
    }
    
    // IModItem^ support //
  
    @Override
    public final String oid() {
        return _oid;
    }
    
    @Override
    public ResourceLocation resource() {
        return ItemSupport.resourceOf(this, this);
    }
    
    @Override
    public int getDropfuls(ItemStack stack) {
        // The count is the same for every stack of this item; the stack argument is ignored.
        return _dropful_count;
    }
    
    /**
     * Configure the contained capacity from default 32.
     */
    public final void initDropfuls(int n) {
        // The value is stored as given, with no range check, so zero or negative counts are
        // accepted.
        _dropful_count = n;
    }
    
    /**
     * Returns the base item's food properties, if any.
     */
    @Nullable
    public final FoodProperties getBaseFood() {
        return super.m_41473_();
    }

    @Override
    public int getBurnTime(ItemStack stack, @Nullable RecipeType<?> rT) {
        return IModItem.super.getBurnTime(stack, rT);
    }
    
    // BucketItem^ overrides //
    
    @Override
    public ItemStack getNewEmptyContainer() {
        return new ItemStack(Items.f_42446_);
    }
    
    // IInfiniteCapable^ support //
    
    /**
     * True if <em>wut</em> refers to all or to capacity (ie., 'fill') infinites.
     *
     * @param wut who is infinite [v]
     * @return true if wut covers capacity
     * @see InfiniteUsage
     * (helper)
     */
    protected final boolean wutIsCapacity(String wut) {
        // "capacity" matches InfiniteUsage.CAPACITY.WUT. InfiniteUsage.DURABILITY.WUT
        // ("durability") never matches, so it is not treated as capacity.
        return Strings.isAllValue(wut, true) || "capacity".equals(wut);  
    }
    
    @Override
    public void allowInfiniteEnhancement(String wut, boolean yn) {
        if(wutIsCapacity(wut)) {
            // Any wut other than all or capacity is silently ignored.
            _allow_infinity = yn;
        }
    }
    
    @Override
    public boolean canBeInfinite(ItemStack stack) {
        // item is this only when the stack holds this item; otherwise it is the stack's own item.
        final var item = stack.m_150930_(this) ? this : stack.m_41720_();
        // Any IUnlimited item qualifies. For this item, qualifying also requires
        // allowInfiniteEnhancement to have enabled capacity.
        return ((item==this) && _allow_infinity) || (item instanceof IUnlimited);
    }
    
    @Override
    public boolean isInfinite(final String wut, ItemStack stack) {
        final var item = stack.m_150930_(this) ? this : stack.m_41720_();
        // For this item, all four conditions must hold: infinity allowed, a capacity wut, and
        // Enchants.isInfinite on the stack.
        return (item instanceof IUnlimited) ||
                ((item==this) && _allow_infinity && wutIsCapacity(wut) && Enchants.isInfinite(stack))  
                ;
    }
    
    /**
     * True if an item should be deducted from the stack, that is if
     * <em>player is using survival and resource is not "infinite".</em>
     * 
     * @param player player triggering action
     * @param held bucket used in action (i)
     * @param how proper checking path [v]
     * @return true if should be consumed
     * (callback)
     */
    protected boolean shouldConsumeAfterUsed(Player player, ItemStack held, InfiniteUsage how) {
        // A player not in survival never consumes the bucket, even when it is not infinite.
        return SharedGlue.getPlayerInSurvival(player) && !isInfinite(how.WUT, held);
    }
    
    // Item^ hooks //
    
    /**
     * Routes the crafted bucket to the cook-or-craft hook so on-create work
     * is done in one place.
     * @param bucket original and final creation
     * @param unused world crafted in (unused)
     * @param player crafter, may be null
     * @see IModItem
     * (hook)
     */
    @Override
    public void m_7836_(ItemStack bucket, @Nullable Level unused, @Nullable Player player) {
        onCookedOrCrafted(bucket, player);
    }
    
    @Override
    protected String m_41467_() {
        // The empty string marks "not yet computed"; the key is cached after the first call.
        if (_i18n.isEmpty())
            _i18n = ItemSupport.defaultTranslationKey(this);
        return _i18n;
    }

    @Override
    public ICapabilityProvider initCapabilities(ItemStack bucket, CompoundTag nbt) {
        return new BetterBucketFluidHandler(bucket);
    }
    
    /**
     * Records player using item in context.
     * 
     * @param player player using the tool (normally not null)
     * (logic)
     */
    protected void addUsedStat(@Nonnull Player player) {
        player.m_36246_(Stats.f_12982_.m_12902_(this));
    }
    
    /**
     * Records player breaking the item in context.
     * 
     * @param player player breaking tool (normally not null)
     * (logic)
     */
    protected void addBrokenStat(@Nonnull Player player) {
        player.m_36246_(Stats.f_12983_.m_12902_(this));
    }

    @Override
    public boolean isHiddenByDefault() {
        return _hidden.getAsBoolean();
    }
    
    @Override
    public void setHidden(@Nullable BooleanSupplier hide) {
        _hidden = (hide!=null) ? hide : SharedGlue.ITEM_HIDDEN;
    }

    /**
     * Configures "hide from creative menu" setting.
     * 
     * @param hide new supplied hide setting (null will reset to hidden) [rw]
     * 
     * @return this bucket item
     * (configuration)
     */
    @SuppressWarnings("unchecked")
    public final <I extends BucketItemBase> I hide(BooleanSupplier hide) {
        setHidden(hide);
        return (I)this;
    }
    
    /**
     * Is the contained fluid 'placeable' in the world. Empty and
     * non-placeable fluids are not.
     * 
     * @param unused bucket-as-placed in world
     * @return true if fluid is placeable
     */
    public boolean isPlaceableInWorld(ItemStack unused) {
        final var fluid = getFluid();
        // Empty fluids and NonplaceableFluid instances are never placeable. A FluidTypeBase can
        // still veto an otherwise placeable fluid.
        var can = !Fluids.isNone(fluid) && !(fluid instanceof NonplaceableFluid);
        if (can && (fluid.getFluidType() instanceof final FluidTypeBase fluidtype)) {
            can = fluidtype.isPlaceableInWorld();
        } 
        return can;
    }
    
    /**
     * Will rightclick-placement be allowed while more than one bucket is
     * held in the stack. The default is that it's allowed.
     * 
     * @param held placed stacked bucket(s)
     * @return true if placement allowed
     * (see)
     * @see #m_7203_(Level, Player, InteractionHand)
     */
    protected boolean allowStackedPlacement(ItemStack held) {
        return true;
    }
    
    /**
     * Peek under the abstraction.
     */
    protected final InteractionResultHolder<ItemStack> super_onItemUse(Level zone, Player player, InteractionHand hand) {
        return super.m_7203_(zone, player, hand);
    }
    
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level zone, Player player, InteractionHand hand) {
        final var bucket = player.m_21120_(hand);
        // An empty bucket skips every check here and goes straight to the superclass.
        if (getFluid()!=Fluids.NO_FLUID) {
            if (!isPlaceableInWorld(bucket)) {
                return InteractionResultHolder.m_19100_(bucket);
            } else if ((bucket.m_41613_()>1) && !allowStackedPlacement(bucket)) {
                // The stacked refusal applies only when the ray hits a block. A miss falls through
                // to the superclass.
                var rtr = m_41435_(zone, player, ClipContext.Fluid.ANY);
                if ((rtr!=null) && (rtr.m_6662_()==HitResult.Type.BLOCK)) {
                    CarrotsLib.sendPlayerMessage(player, true, "unstack.filled_buckets");
                    return InteractionResultHolder.m_19100_(bucket);
                }
            }
        }
        return super.m_7203_(zone, player, hand);
    }
    
    /**
     * Buckets go in two fixed base creative tabs.
     * 
     * @param tab potential target creative tab
     * @return true if auto-listable in the menu
     * (see)
     * @see #fillIn(CreativeModeTab, CreativeModeTab.ItemDisplayParameters, CreativeModeTab.Output)
     */
    @Override
    public boolean allowedIn(@Nonnull CreativeModeTab tab) {
        // Only these two tabs accept buckets. Every other tab gets nothing from fillIn.
        return (tab==CreativeModeTabs.f_256750_) || (tab==CreativeModeTabs.f_256869_);
    }
    
    @Override
    public void fillIn(CreativeModeTab tab, CreativeModeTab.ItemDisplayParameters parameters,
            CreativeModeTab.Output items) {
        if (!isHiddenByDefault() && allowedIn(tab))
            items.m_246342_(createInstance(this));
    }
    
    @OnlyIn(Dist.CLIENT)
    @Override
    public void m_7373_(ItemStack bucket, Level levelr, List<Component> tooltip, TooltipFlag flags) {
        if (isShowingUiTips(bucket))
            Tooltips.addDocTipDefault(bucket, tooltip);
        super.m_7373_(bucket, levelr, tooltip, flags);
    }
    
    @Override
    public boolean shouldCauseReequipAnimation(ItemStack oldStack, ItemStack newStack, boolean slotChanged) {
        // Re-equip animation plays on a slot change, or when m_41656_ reports the two stacks as
        // different.
        return slotChanged || !oldStack.m_41656_(newStack);
    }
    
    /**
     * Looks for campfire-like blocks.
     */
    public static final boolean isaCampfire(BlockState hit) {
        final Block hitblock = !SharedGlue.isDefined(hit) ? null : hit.m_60734_();
        // Either of the two named blocks matches, as does any block in the tag.
        return SharedGlue.isSame(hitblock, Blocks.f_50683_) ||
                SharedGlue.isSame(hitblock, Blocks.f_50684_) ||
                hit.m_204336_(BlockTags.f_13087_)
                ;
    }
    
    /**
     * True if the player may modify the indicated location per gameplay and
     * world protection settings, using the right-clicked side.
     * 
     * @param zone world hit in
     * @param player player performing action
     * @param held item being used
     * @param hit resultant hit placement
     * @return true if the location may be modified; false if protected
     * (callback)
     */
    public static final boolean isModifiable(final Level zone, Player player, ItemStack held, BlockHitResult hit) {
        var y = false;
        // Both the world permission and the player permission for the hit side must pass.
        if (zone.m_7966_(player, hit.m_82425_()) && player.m_36204_(hit.m_82425_(), hit.m_82434_(), held)) {
            y = true;
        }
        return y;        
    }
    
    // FIELDS //
    
    @Nonnull protected BooleanSupplier _hidden = SharedGlue.ITEM_AVAILABLE;
    @Nonnull protected String _i18n = "";
    /**
     * Default capacity used until initDropfuls changes it.
     */
    protected int _dropful_count = 32;
    protected boolean _allow_infinity = false;

}

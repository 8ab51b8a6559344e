package org.oblevik.mcmods.lib.impl.fluid;

import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.FluidType;
import net.minecraftforge.fluids.capability.IFluidHandler;
import net.minecraftforge.fluids.capability.IFluidHandlerItem;
import net.minecraftforge.items.ItemHandlerHelper;

import org.oblevik.mcmods.lib.Effects;
import org.oblevik.mcmods.lib.ItemStacks;
import org.oblevik.mcmods.lib.LibConfig;
import org.oblevik.mcmods.lib.LiquidType;
import org.oblevik.mcmods.lib.SharedGlue;
import org.oblevik.mcmods.lib.api.ICraftedStorage;
import org.oblevik.mcmods.lib.api.IDrink;
import org.oblevik.mcmods.lib.api.IDrinkableFluid;
import org.oblevik.mcmods.lib.api.INutritionSource;
import org.oblevik.mcmods.lib.api.SizeGrade;
import org.oblevik.mcmods.lib.capability.CarrotsCapabilities;
import org.oblevik.mcmods.lib.capability.IFeedable;
import org.oblevik.mcmods.lib.capability.ISized;
import org.oblevik.mcmods.lib.impl.item.BucketItemBase;

/**
 * A bucket for a drinkable fluid which extends the standard bucket functionality.
 * <p>
 * It is assumed the fluid is a packaged drink which includes values for the drink subsystem.
 *
 * @see UniversalBucketItem
 * @see BucketItemBase
 * @see BetterBucketFluidHandler
 */
public class DrinkableBucketItem extends BucketItemBase implements IDrink, INutritionSource.Wrap, ISized {

    /**
     * Creates new <code>DrinkableBucketItem</code>.
     *
     * @param oid registry name
     * @param supplier empty-capable fluid supplier
     * @param hide predicate to control creative mode filling (or null)
     * @param ip item properties (or null)
     */
    public DrinkableBucketItem(String oid, @Nonnull Supplier<? extends Fluid> supplier,
                               @Nullable BooleanSupplier hide, @Nullable Item.Properties ip) {
        super(oid, supplier, hide, ip);
    }

    /**
     * Creates new <code>DrinkableBucketItem</code>.
     *
     * @param oid registry name
     * @param supplier empty-capable fluid supplier
     * @param ip item properties (or null)
     */
    public DrinkableBucketItem(String oid, @Nonnull Supplier<? extends Fluid> supplier, @Nullable Item.Properties ip) {
        super(oid, supplier, ip);
    }

    /**
     * Change game event generator (if <code>null</code> generates no game event).
     * 
     * @param test game event predicate or null to disable
     */
    public final <B extends DrinkableBucketItem> B triggerGameEvent(@Nullable GameEventPredicate test) { _generateGameEvent = test==null ? GameEventPredicate.NEVER : test; return (B)this; }
    /**
     * Change the game event emitted and its generator.
     *
     * @param test    game event control
     * @param what    explicit game event to send
     */
    public final <B extends DrinkableBucketItem> B triggerGameEvent(@Nonnull GameEventPredicate test, GameEvent what) { _gameEvent = what; return triggerGameEvent(test); }

    /* IDrinkableFluid delegates */

	private IDrinkableFluid toDrinkableFluidImpl() { return ((IDrinkableFluid)getFluid()); }
	/** Checks if fluid represented by this bucket item is a {@linkplain IDrinkableFluid} and if it's
     * not configured as undrinkable. <b>Toggles the consume action of the bucket.</b>
     */
	protected final boolean isDrinkableFluid() { return getFluid() instanceof IDrinkableFluid && !LibConfig.isUndrinkable(this); }
    /** Checks if fluid represented by this bucket item is drinkable and also {@linkplain IFeedable}.
     *  Toggles the {@linkplain CarrotsCapabilities#FEEDABLE} capability for this item.  */
	public final boolean isFeedable() { return isDrinkableFluid() && getFluid() instanceof IFeedable; }

	/**
	 * Falls back to LiquidType.NONE when the fluid is not an IDrinkableFluid or is configured
	 * undrinkable, so the IDrink getters below never need a cast or a null check.
	 */
	@Nonnull
	protected final IDrink getDrink() { return isDrinkableFluid() ? toDrinkableFluidImpl().getDrinkValues() : LiquidType.NONE; }
    /** A convenience wrapper for all those methods that require the full IDrinkableFluid;
        falls back to {@linkplain IDrinkableFluid#NONE} if the fluid isn't drinkable. */
    @Nonnull
    public final IDrinkableFluid getDrinkable() { return isDrinkableFluid() ? toDrinkableFluidImpl() : IDrinkableFluid.NONE; }
    
    /**
     * Every IDrink value goes through getDrink(), so a config-disabled drinkable bucket reports
     * NONE values rather than the fluid's own.
     */
    @Override
   	public float getThirstQuenched(ItemStack consumed) { return getDrink().getThirstQuenched(consumed); }
	@Override
	public float getHydrationAdded(ItemStack consumed) { return getDrink().getHydrationAdded(consumed); }
	@Override
	public float getThirstTriggerChance(ItemStack consumed,LivingEntity drinker) { return getDrink().getThirstTriggerChance(consumed,drinker); }
	@Override
	public float getDamageChanceIfDrunk(ItemStack consumed,LivingEntity drinker) { return getDrink().getDamageChanceIfDrunk(consumed, drinker); }
	
    /* BucketItemBase overrides */ 

	@Override
	public int m_8105_(ItemStack bucket) { 
		// getDrinkable() never returns null; it falls back to IDrinkableFluid.NONE, so
		// includeCooldown() is safe on non-drinkable fluids too.
		final IDrinkableFluid drink = getDrinkable();
		// Drinks that include a cooldown use the hearty food consume duration; all others use the
		// default liquid duration.
		return drink.includeCooldown() ? SharedGlue.HEARTY_FOOD_CONSUME_DURATION() : SharedGlue.DEFAULT_LIQUID_USE_DURATION(); 
	}
	@Override
	public UseAnim m_6164_(ItemStack bucket) { return isDrinkableFluid() ? UseAnim.DRINK : UseAnim.NONE; }
	
	/** Called when the bucket has been emptied by the player; applies the
	 * drink's effects to the passed in player. */
	protected void onBucketDrunk(ItemStack held,Level zone,Player player) {
		// Effects and the game event are skipped when the drink values are NONE, which covers
		// every non-drinkable or config-disabled fluid through the getDrinkable() fallback.
		final IDrinkableFluid drink = getDrinkable();
		if (!drink.getDrinkValues().isNone()) {
			drink.onDrunk(ItemStacks.copy1(held), player, false);
            // The default predicate is IF_LIBRARY_SEEZ_SO; triggerGameEvent(null) swaps in NEVER,
            // so this test never sees a null.
            if (_generateGameEvent.test(held, player))
                player.m_146850_(_gameEvent);
        }
	}
	
    @Override
    public ItemStack m_5922_(ItemStack held,Level zone,LivingEntity entity) {
        // Non-player entities get nothing, and held is returned unchanged.
        if (SharedGlue.isaPlayer(entity)) {
        	final Player player = SharedGlue.getPlayerOrNull(entity);
			Effects.playFoodConsumed(zone, player);
			// The drain runs against copy's handler; held itself is only changed inside the
			// consume branch below.
			ItemStack copy = ItemStacks.copy1(held);
            IFluidHandlerItem fspi = UniversalBucketItem.getFluidHandler(copy);
            FluidStack consumed = fspi.drain(FluidType.BUCKET_VOLUME, IFluidHandler.FluidAction.EXECUTE);
            // Only a full bucket volume counts as drunk; a partial drain applies no effects and
            // leaves held as it was.
            if (consumed.getAmount() == FluidType.BUCKET_VOLUME) {
                onBucketDrunk(held, zone, player);
                // When shouldConsumeAfterUsed says no, the drink still takes effect and held comes
                // back untouched.
                if (shouldConsumeAfterUsed(player, held, InfiniteUsage.CAPACITY)) {
                    held.m_41774_(1);
                    // The emptied container is handed back only when copy's item reports a
                    // crafting remainder.
                    if (!copy.m_41720_().getCraftingRemainingItem(copy).m_41619_()) {
                        // The container either becomes the returned stack or is given to the
                        // player, so it is not dropped in either case.
                        if (held.m_41619_())
                            return fspi.getContainer();
                        ItemHandlerHelper.giveItemToPlayer(player, fspi.getContainer());
                    }
                }
            }
        }
        return held;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level zone,Player player,InteractionHand hand) {
      	if (isDrinkableFluid()) {
        	final BlockHitResult rtr = m_41435_(zone, player, ClipContext.Fluid.ANY);
	        // Drinking is tried only when the trace finds no block.
	        if (rtr==null || rtr.m_6662_()!=HitResult.Type.BLOCK) {
	        	final IDrinkableFluid drink = getDrinkable();
	            InteractionResultHolder<ItemStack> r = startDrinking(drink, player.m_21120_(hand), player, hand);
	            // A CONSUME result is returned at once. A FAIL result is also returned unless the
	            // player is sneaking; a sneaking player falls through to the campfire and super
	            // handling.
	            if (r.m_19089_()==InteractionResult.CONSUME || !SharedGlue.isEntitySneaking(player))
	                return r;
	        }
	        if (rtr != null && rtr.m_6662_()==HitResult.Type.BLOCK) {
		        final BlockState hit = zone.m_8055_(rtr.m_82425_());
		        // Campfire use also requires isModifiable for the hit position and the held stack.
		        if (isaCampfire(hit) && isModifiable(zone, player, player.m_21120_(hand), rtr)) {
                    InteractionResult rc = hit.m_60664_(zone, player, hand, rtr);
                    // Only a passing result from the campfire is returned; any other result falls
                    // through to super.
                    if (rc.m_19077_())
                        return new InteractionResultHolder<>(rc, player.m_21120_(hand));
                }
            }
        }
        return super.m_7203_(zone, player, hand);
    }

    private InteractionResultHolder<ItemStack> startDrinking(IDrinkableFluid drink, ItemStack bucket, Player player, InteractionHand hand) {
        InteractionResult result = InteractionResult.FAIL;
        // Use starts on the hand only when the result is CONSUME.
        // Always-consumable drinks skip the player check.
        if (drink.isConsumableAlways() || player.m_36391_(false)) {
            result = InteractionResult.CONSUME;
            player.m_6672_(hand);
        }
        return new InteractionResultHolder<>(result, bucket);
    }

    @Override
    public ICapabilityProvider initCapabilities(ItemStack bucket,CompoundTag nbt) {
    	return new BetterBucketFluidHandler(bucket) {
    		@Override
    		@Nonnull
        	public <T> LazyOptional<T> getCapability(@Nonnull Capability<T> capability, @Nullable Direction side) {
        		// isFeedable() is checked on every lookup, so toggling undrinkable in config takes
        		// effect without rebuilding the provider.
        		if (capability==CarrotsCapabilities.FEEDABLE && DrinkableBucketItem.this.isFeedable())
        			return DrinkableBucketItem.this.asFeedableCapability().cast();
        		return super.getCapability(capability, side);
        }};
    }
    
    /** Controls if this item appears in the <i>creative inventory tab</i>. */
    @Override
    public boolean allowedIn(@Nonnull CreativeModeTab tab) { return super.allowedIn(tab) || tab==CreativeModeTabs.f_256839_; }
    
    @Override
    @OnlyIn(Dist.CLIENT)
    public void m_7373_(ItemStack bucket, Level zone, List<Component> tooltip, TooltipFlag flags) {
    	super.m_7373_(bucket, zone, tooltip, flags);
    	if (isDrinkableFluid()) {
    		final IDrinkableFluid drink = getDrinkable();
    		// The drink tip goes after the base tooltip lines, and only while the fluid is
    		// drinkable.
    		drink.addConsumeTip(bucket, tooltip, true);
    	}
    }
    
    /* INutritionSource implementation */

    @Override
    public final INutritionSource get() { return getDrinkable(); }
    
    /* ISized implementation */
    
	@Nonnull
	@Override
	public SizeGrade getSizeGrade(ItemStack bucket) {
		// A size grade stored in the stack's tag wins; otherwise the bucket storage type's
		// suggested grade is used.
		final SizeGrade sg = ISized.SizeGradePropertyGetter.getFromTagOrNull(bucket);
		return sg != null ? sg : ICraftedStorage.Type.BUCKET.suggestedSizeGrade();
	}
	
	/* class data helpers that provide standard game event and feed capability for drinkables */

	@Nonnull protected GameEventPredicate _generateGameEvent  = GameEventPredicate.IF_LIBRARY_SEEZ_SO;
	/**
	 * Replaced only by the two-argument triggerGameEvent.
	 */
	@Nonnull protected GameEvent _gameEvent = GameEvent.f_223704_;
    /*internal*/ LazyOptional<IFeedable> __this_feedable = LazyOptional.of(() -> ((IFeedable)getDrinkable()));
    /**
     * The IFeedable cast inside the lazy value only holds when isFeedable() is true; the
     * capability lookup checks that before serving it.
     */
    protected final LazyOptional<IFeedable> asFeedableCapability() { return __this_feedable; }
}

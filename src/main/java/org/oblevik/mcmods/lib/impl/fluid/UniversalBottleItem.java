package org.oblevik.mcmods.lib.impl.fluid;

import java.util.function.BiPredicate;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import java.util.function.Supplier;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.IFluidHandler;
import net.minecraftforge.fluids.capability.IFluidHandlerItem;

import org.oblevik.mcmods.lib.Effects;
import org.oblevik.mcmods.lib.Fluids;
import org.oblevik.mcmods.lib.ItemStacks;
import org.oblevik.mcmods.lib.LibConfig;
import org.oblevik.mcmods.lib.ModIntegration;
import org.oblevik.mcmods.lib.impl.item.BucketItemBase;
import org.oblevik.mcmods.lib.impl.item.ItemSupport;

/**
 * Reftech of universal bucket handler to support simple bottles of fluids;
 * or more generically, a non-bucket-style container holding a single fluid
 * in self-contained one-use measures.
 * <p/>As with the parent class (universal bucket) the assoc fluid handler can
 * be overriden if different mechanics are desired.
 * @see UniversalBucketItem
 */
public class UniversalBottleItem extends UniversalHolderOfFluids {
	/**
	 * Control which fluids are allowed to be jarred up; provided as a flags if the list of
	 * eligible fluids ever need to be restricted down from the global default.
	 */
	@Nonnull
	protected final Predicate<FluidStack> _allowFluid;
	/**
	 * Item handed to the fluid handler as the replacement container when filling or draining flips
	 * the bottle's state; defaults to this item.
	 */
	private Supplier<Item> _fliptBottle;
	private Supplier<ItemStack> _emptyBottle;
	/**
	 * Game-play allowance test that can return false to prevent this bottle from being used
	 * to pickup basic game-world fluids like water (i.e. vessel can only be filled in
	 * or by crafting).
	 */
	@Nonnull
	protected final BiPredicate<BlockGetter, BlockPos> _allowPickup;
	/**
	 * Decides per use whether scooping up water emits a game event.
	 */
	protected GameEventPredicate _doGameEvent;

	/**
	 * Pickup defaults to IF_NOT_DISALLOWED, and every property left unset in the bucket properties
	 * falls back to a default below.
	 */
	public UniversalBottleItem(final String oid, @Nullable final BooleanSupplier hide, @Nonnull final BucketProperties bp) {
		super(oid, hide, bp.defaultPickUp(PickupPredicate.IF_NOT_DISALLOWED));
		this._allowFluid = bp._allowFluid!=null ? bp._allowFluid : PortionedItemStackFluidHandler.IS_JARABLE_FLUID;
		this._fliptBottle = bp._fliptBucket!=null ? bp._fliptBucket : ()->this;
		this._emptyBottle = bp._emptyBucket!=null ? bp._emptyBucket : ()->new ItemStack(this);
		this._allowPickup = bp._allowPickup!=null ? bp._allowPickup : (w,p)->true;
		this._doGameEvent = bp.getGameEventTest();
	}

	public UniversalBottleItem(final String oid, @Nonnull final BucketProperties bp) {
		this(oid, null, bp);
	}

	/**
	 * Never null: an empty stack or a stack of any other item yields NO_FLUID.
	 */
	@Nonnull
	public static final Fluid getFluidHeld(final ItemStack container) {
		Fluid f = Fluids.NO_FLUID;
		if (!container.m_41619_() && container.m_41720_() instanceof UniversalBottleItem) {
			UniversalBottleItem ub = (UniversalBottleItem)container.m_41720_();
			f = ub.getFluid(container).getFluid();
		}
		return f;
	}

	/**
	 * One bottle is a quarter of a 1000-unit bucket, so four bottles make one bucket.
	 */
	@Override
	public int getCapacity() { return 250; }

	@Override
	public boolean isMultiuse() { return false; }

	@Override
	@Nonnull
	public FluidStack getFluid(@Nonnull final ItemStack bottle) {
		return ItemStacks.isEmpty(bottle) ? FluidStack.EMPTY : Fluids.getBucketFluid(bottle);
	}

	@Override
	@Nonnull
	public ItemStack getNewEmptyContainer() { return _emptyBottle.get(); }

	/**
	 * Any positive amount counts as full. For example, 100 of 250 units still reports full.
	 */
	@Override
	public boolean isFull(final ItemStack bottle) {
		return (getFluid(bottle).getAmount()>0);
	}

	/**
	 * If the empty-container supplier yields an empty stack, every bottle reports empty regardless
	 * of contents.
	 */
	public boolean isEmpty(final ItemStack bottle) {
		return (getNewEmptyContainer().m_41619_() || !isFull(bottle));
	}

	@Override
	public boolean hasCraftingRemainingItem(final ItemStack bottle) {
		return !isEmpty(bottle);
	}

	/**
	 * A filled bottle leaves one empty container behind after crafting. An empty bottle leaves
	 * nothing.
	 */
	@Override
	@Nonnull
	public ItemStack getCraftingRemainingItem(final ItemStack bottle) {
		return (isEmpty(bottle)) ? ItemStack.f_41583_ : ItemStacks.copy1(getNewEmptyContainer());
	}

	@Override
	public int getColorFrom(final ItemStack bottle, final int tintIndex) {
		// Only tint layer 0 or below takes the fluid colour. Other layers stay white, which means
		// untinted.
		return (tintIndex<=0 && useFluidColor()) ? UniversalBucketItem.getColorFrom(ModIntegration.get(bottle), getFluid(bottle))
			: 0xFFFFFF;
	}

	@Nullable
	public ICapabilityProvider initCapabilities(final ItemStack bottle, final CompoundTag nbt) {
		// Capacity and portion are both 250, so a fill or drain always moves the whole bottle or
		// nothing.
		final int fullamount = getCapacity();
		return new PortionedItemStackFluidHandler(bottle, _fliptBottle.get(), fullamount, fullamount, (bot)->isEmpty(bot), this._allowFluid);
	}

	protected Fluid getTypedWater(final Level zone, final BlockPos hitpos) {
		Fluid f = zone.m_6425_(hitpos).m_76152_();
		// Falls back to configured water when the hit position holds no fluid.
		return (f!=Fluids.NO_FLUID) ? f : (LibConfig.useTreatedWater() ? Fluids.dirty_water() : Fluids.water());
	}

	@Nullable
	protected ItemStack getWaterFilledContainerItem(final Level zone, final BlockPos hitpos, final Player player, final ItemStack held) {
		if (isEmpty(held) && _allowPickup.test(zone, hitpos)) {
			// Fills a single-item copy, so the held stack is untouched until the caller decrements
			// it.
			IFluidHandlerItem fH = ItemStacks.getFluidHandler(ItemStacks.copy1(held));
			FluidStack water = new FluidStack(getTypedWater(zone, hitpos), getCapacity());
			// Succeeds only when exactly a full bottle was accepted. A partial fill counts as
			// failure.
			if (fH != null && fH.fill(water, IFluidHandler.FluidAction.EXECUTE)==getCapacity()) {
				Effects.playBottleOfWaterScoopedUp(zone, player);
				ItemStack generated = fH.getContainer();
				if (!generated.m_41619_()) {
					ItemSupport.noteItemCraftedNontraditionalMeans(player, zone, generated);
				}
				return generated;
			}
		}
		// An empty stack is the failure signal that callers check.
		return ItemStack.f_41583_;
	}

	/**
	 * @param bottle bottle to query; may not be empty
	 * @return TRUE if fluid in bottle is water by FLUID identifier; FALSE if not
	 *  careful using this as a definitive test
	 */
	public boolean isSameAsWater(final ItemStack bottle) {
		return bottle.m_41782_() && Fluids.isWater(getFluid(bottle));
	}

	@Override
	public InteractionResultHolder<ItemStack> m_7203_(final Level zone, final Player player, final InteractionHand hand) {
		ItemStack held = player.m_21120_(hand);
		InteractionResultHolder<ItemStack> result = new InteractionResultHolder(InteractionResult.PASS, held);

		// Source-only ray trace, so flowing water is never targeted.
		BlockHitResult hit = this.m_41435_(zone, player, ClipContext.Fluid.SOURCE_ONLY);

		if (hit != null && hit.m_6662_() == HitResult.Type.BLOCK) {
			final BlockPos blockpos = hit.m_82425_();
			// The permission check runs before any block interaction.
			if (!BucketItemBase.isModifiable(zone, player, held, hit)) return result; //fail

			BlockState blockhit = zone.m_8055_(hit.m_82425_());
			// The campfire gets first chance, so its own handling wins whenever it reports the use
			// as consumed.
			if (isaCampfire(blockhit)) {
				InteractionResult rc = blockhit.m_60664_(zone, player, hand, hit); //let vanilla do its thing and return
				if (rc.m_19077_()) return new InteractionResultHolder(rc, held);
			}

			// Only an empty bottle of this exact item can scoop water.
			if (ItemStacks.isEmpty(held) || held.m_41720_()!=this || !isEmpty(held)) {
				return result; //fail right away if nothing to do
			}

			if (Fluids.IsWater.like(blockhit)) {
				ItemStack filledItem = getWaterFilledContainerItem(zone, blockpos, player, held);
				// Water was targeted but nothing was filled, so the use fails rather than passes.
				if (ItemStacks.isEmpty(filledItem)) return new InteractionResultHolder(InteractionResult.FAIL, held);
				this.addUsedStat(player);
				if (this._doGameEvent.test(held, player)) {
					zone.m_142346_(player, GameEvent.f_157816_, blockpos);
				}
				// When the last bottle is used up, the filled bottle replaces the held stack.
				// Otherwise it goes to the inventory, or is dropped if the inventory has no room.
				if (ItemStacks.decrBy(held, 1)) { //one-shot item
					return new InteractionResultHolder(InteractionResult.CONSUME, filledItem);
				} else if (!player.m_150109_().m_36054_(filledItem)) {
					player.m_36176_(filledItem, false);
				}
				return new InteractionResultHolder(InteractionResult.CONSUME, held);
			}
		}
		return result; //pass
	}

	/**
	 * Initialize a specific bottle with the provided fluid, if that fluid is allowed.
	 *
	 * @param bottle bottle to start
	 * @param of fluid to compress out to fit
	 * @param tag optional fluid tag data
	 */
	protected void initSamplingContents(final ItemStack bottle, final Fluid of, @Nullable final CompoundTag tag) {
		FluidStack f = new FluidStack(of, getCapacity(), tag);
		// A disallowed fluid leaves the bottle unchanged.
		if (this._allowFluid.test(f)) {
			Fluids.setBucketFluid(bottle, f, true);
		}
	}

	protected final void initSamplingContents(final ItemStack bottle, final Fluid of) {
		initSamplingContents(bottle, of, null);
	}

	/**
	 * @return Create a new fluid filled bottle sampler. The default type is holding water.
	 *  Mods inheriting from {@link UniversalBottleItem} are <em>strongly</em> encouraged
	 *  to override this method with their own default if one fits their gameplay.
	 */
	@OnlyIn(Dist.CLIENT)
	@Override
	public ItemStack m_7968_() {
		// The creative sample holds water with a fixed display colour.
		ItemStack sample = createInstance(this, 1);
		initSamplingContents(sample, Fluids.water());
		ItemStacks.setColorRgb(sample, 0x385dc6);
		return sample;
	}
}

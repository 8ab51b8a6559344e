/*
 * A bucket-style item holding up to a fixed number of 1000 mB bucketfuls, configured entirely from
 * BucketProperties. Using it with contents raytraces a block, lets the Forge bucket-use event
 * override the outcome, then places one bucketful through tryPlaceFluid and, in survival, swaps in
 * the drained, empty or broken container. Static helpers scoop fluid out of world blocks into a
 * holder (tryPickupFluid), remove it outright (trySpongingFluid) and resolve tint colors. Contents
 * are read from the stack through Fluids.getBucketFluid, while fills and drains go through the
 * UniversalBucketFluidHandler that initCapabilities attaches to each stack.
 */
package org.oblevik.mcmods.lib.impl.fluid;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.function.ToIntFunction;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.item.ClampedItemPropertyFunction;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.stats.Stats;
import net.minecraft.util.Mth;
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
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.BubbleColumnBlock;
import net.minecraft.world.level.block.BucketPickup;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.LiquidBlockContainer;
import net.minecraft.world.level.block.SimpleWaterloggedBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.event.ForgeEventFactory;
import net.minecraftforge.fluids.FluidActionResult;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.FluidType;
import net.minecraftforge.fluids.FluidUtil;
import net.minecraftforge.fluids.IFluidBlock;
import net.minecraftforge.fluids.capability.IFluidHandler;
import net.minecraftforge.fluids.capability.IFluidHandlerItem;

import org.apache.commons.lang3.StringUtils;
import org.oblevik.mcmods.lib.BlockXyz;
import org.oblevik.mcmods.lib.Fluids;
import org.oblevik.mcmods.lib.ItemStacks;
import org.oblevik.mcmods.lib.ModIntegration;
import org.oblevik.mcmods.lib.SharedGlue;
import org.oblevik.mcmods.lib.Strings;
import org.oblevik.mcmods.lib.api.Color;
import org.oblevik.mcmods.lib.api.IBucketful;
import org.oblevik.mcmods.lib.api.IFluidHolder;
import org.oblevik.mcmods.lib.api.IFluidloggableBlock;
import org.oblevik.mcmods.lib.api.IItemPropertyExtender;
import org.oblevik.mcmods.lib.impl.item.ItemSupport;
import org.oblevik.mcmods.lib.integration.FluidsHelper;

public class UniversalBucketItem extends UniversalHolderOfFluids implements IBucketful, IItemPropertyExtender {
    /** Returns bucketful <i>m</i> value of fluid amount (ex. 2_050 = 2) */
    protected static final int bucketfuls(FluidStack f) { return f.isEmpty() ? 0 : f.getAmount()/1000; }

    public UniversalBucketItem(String oid, @Nullable BooleanSupplier hide, @Nonnull BucketProperties bp) {
        super(oid,hide,bp);
        _capacity_buckets = bp._capacity_buckets;
        // Capacity in mB is fixed at construction from the bucket count, so 4 buckets gives 4000
        // mB; isFull compares amounts against this value.
        _capacity_mB = 1000*_capacity_buckets;
        // The three requireNonNull calls make construction fail at once if the properties lack the
        // fluid filter, the fill-item supplier or the empty-container supplier, instead of failing
        // on first use.
        _allowFluid = Objects.requireNonNull(bp._allowFluid);
        _fliptBucket = Objects.requireNonNull(bp._fliptBucket);
        _emptyBucket = Objects.requireNonNull(bp._emptyBucket);
        // Both predicates come from the properties; the break test is consulted after each
        // survival placement and the game-event test decides whether a pickup is announced.
        _breakTest = bp.getBreakTest();
        _doGameEvent = bp.getGameEventTest();
        _setWLMProperty = bp.wantWLMProperty();
    }

    public UniversalBucketItem(String oid, @Nonnull BucketProperties bp) {
        this(oid,null,bp);
    }

    /**
     * Yields Fluids.NO_FLUID rather than null whenever the stack's item is not a
     * UniversalBucketItem or its contents are empty, so the client property function can always
     * pass a fluid to FluidSelector.
     */
    @Nonnull
    public static final Fluid getFluidHeld(ItemStack stack) {
        Fluid f = Fluids.NO_FLUID;
        if (!stack.m_41619_() && stack.m_41720_() instanceof UniversalBucketItem) {
            UniversalBucketItem ub = (UniversalBucketItem)stack.m_41720_();
            if (!ub.getFluid(stack).isEmpty())  f = ub.getFluid(stack).getFluid();
        }
        return f;
    }

    //////////////////////////////////////////////
    //      IFluidContainerItem Goo             //
    //////////////////////////////////////////////

    @Override @Nonnull
    public FluidStack getFluid(@Nonnull ItemStack bucket) {
        return ItemStacks.isEmpty(bucket)?FluidStack.EMPTY : Fluids.getBucketFluid(bucket);
    }

    @Override
    public final int getCapacity() { return _capacity_mB; }

    public final int getBucketCapacity() { return _capacity_buckets; }

    /**
     * True only when capacity exceeds one bucket; this picks the display-name key and enables the
     * unused-bucketfuls tooltip line.
     */
    @Override
    public boolean isMultiuse() { return getBucketCapacity()>1; }

    //////////////////////////////////////////////
    //          IBucketful Goo                  //
    //////////////////////////////////////////////

    @Override @Nonnull
    public ItemStack getNewEmptyContainer() { return _emptyBucket.get(); }

    /**
     * Evaluated on a fresh stack from the empty-container supplier, never on a held stack; it
     * chooses the raytrace fluid mode in use, decides the crafting remainder and is handed to the
     * fluid handler as its per-stack test.
     */
    public final boolean isEmpty() { return getNewEmptyContainer().m_41619_(); }

    /**
     * Exact equality with capacity, so a 4-bucket item holding 3000 mB is not full and
     * tryPickupFluid may still fill it from a block's fluid handler.
     */
    @Override
    public final boolean isFull(ItemStack bucket) { return getFluid(bucket).getAmount()==getCapacity(); }

    public boolean hasCraftingRemainingItem(ItemStack bucket) { return !isEmpty(); }

    /**
     * The remainder is a single-item copy of the empty container when one exists; otherwise the
     * superclass decides.
     */
    @Override @Nonnull
    public ItemStack getCraftingRemainingItem(ItemStack bucket) {
        return !isEmpty()?ItemStacks.copy1(getNewEmptyContainer()) : super.getCraftingRemainingItem(bucket);
    }

    /** used when hitting <code>@breakTest</code> predicate */
    protected ItemStack getBrokenContainer() { return ItemStack.f_41583_; }

    //////////////////////////////////////////////
    //         Diverged Usecase Goo             //
    //////////////////////////////////////////////

    public static int getColorFrom(@Nullable ModIntegration mod, FluidStack f, ToIntFunction<FluidStack> ini) {
        // A missing initial-color function defaults to white, which stays the result for empty
        // stacks and for fluids no source below recognises.
        if (ini==null)  ini = fluidStack -> 0xFFFFFF;
        int color_num = ini.applyAsInt(f);
        // Sources are tried in order: a FluidTypeBase's own color, with -1 falling back to its
        // flat color; then the shared map by full registry name; then by simple name; then the mod
        // integration helper, only when its extension is present.
        if (!f.isEmpty()) {
            final Fluid fluid = f.getFluid();
            final FluidType fluidType = fluid.getFluidType();
            if (fluidType instanceof FluidTypeBase bfType) {
                color_num = bfType.getColor(f);
                if (color_num==-1) color_num = ((FluidTypeBase)fluidType).getFlatColor(f);
            } else {
                final String full_name = Fluids.registryName(fluid);
                final String simple_name =  Fluids.name(fluid);
                if (_FLUID_FLATCOLOR_MAP.containsKey(full_name))
                    color_num = _FLUID_FLATCOLOR_MAP.get(full_name);
                else if (_FLUID_FLATCOLOR_MAP.containsKey(simple_name))
                    color_num = _FLUID_FLATCOLOR_MAP.get(simple_name);
                else if (FluidsHelper.isExtensionPresent(mod))
                    color_num = FluidsHelper.getColorFrom(mod,f);
            }
        }
        return color_num;
    }

    public static int getColorFrom(@Nullable ModIntegration mod, FluidStack f) {
        return getColorFrom(mod,f,null);
    }

    /**
     * Only tint layer 1 takes the fluid color, and only when useFluidColor holds; every other
     * layer stays white.
     */
    @Override
    public int getColorFrom(ItemStack bucket, int tintIndex) {
        return tintIndex==1 && useFluidColor()? getColorFrom(ModIntegration.get(bucket),getFluid(bucket)) : 0xFFFFFF;
    }

    @Nullable
    public ICapabilityProvider initCapabilities(ItemStack bucket, CompoundTag nbt) {
        // A new handler is built per stack; it receives the fill item resolved from its supplier
        // at this moment, the capacity in buckets rather than mB, the no-argument isEmpty wrapped
        // as a per-stack test, and the fluid filter.
        return new UniversalBucketFluidHandler(bucket,_fliptBucket.get(),getBucketCapacity(),(stack)->isEmpty(),_allowFluid);
    }

    @Nullable
    public static final IFluidHandlerItem getFluidHandler(ItemStack bucket) {
        // Returns null when the item capability is not registered, the stack check fails or the
        // stack exposes no handler; tryPickupFluid guards its call with requireNonNull.
        if (ForgeCapabilities.FLUID_HANDLER_ITEM.isRegistered() && !bucket.m_41619_())
            return bucket.getCapability(ForgeCapabilities.FLUID_HANDLER_ITEM,null).orElse(null);
        return null;
    }

    @Nullable
    public static final IFluidHandler getFluidHandler(@Nullable LivingEntity livingTank) {
        if (livingTank!=null && ForgeCapabilities.FLUID_HANDLER.isRegistered())
            return livingTank.getCapability(ForgeCapabilities.FLUID_HANDLER,null).orElse(null);
        return null;
    }

    @Override //from Item
    public InteractionResultHolder<ItemStack> m_7203_(Level zone, Player player, InteractionHand hand) {
        final ItemStack held = player.m_21120_(hand);
        final FluidStack contents = getFluid(held);
        // The raytrace mode depends on the item-wide isEmpty flag, not on the held contents:
        // SOURCE_ONLY when it holds, NONE otherwise.
        final BlockHitResult rtr = m_41435_(zone,player,isEmpty()? ClipContext.Fluid.SOURCE_ONLY : ClipContext.Fluid.NONE);
        // A non-null result from the Forge bucket-use event replaces all further handling,
        // including placement.
        final InteractionResultHolder<ItemStack> override = ForgeEventFactory.onBucketUse(player,zone,held,rtr);
        if (override!=null)  return override;
        // With no contents the use passes, so this method never picks fluid up; pickup goes
        // through tryPickupFluid.
        if (contents.isEmpty()) return new InteractionResultHolder<>(InteractionResult.PASS,held);
        if (rtr==null || rtr.m_6662_()!= HitResult.Type.BLOCK) return new InteractionResultHolder<>(InteractionResult.PASS,held);
        final BlockHitResult target = rtr;
        final BlockPos hitpos = target.m_82425_();
        // Both permission-style checks on the player and hit position end in FAIL before any world
        // state is read or changed.
        if (!zone.m_7966_(player,hitpos)) return new InteractionResultHolder<>(InteractionResult.FAIL,held);
        // The placement target is derived from the hit position and the hit face; tryPlaceFluid
        // uses it unless the hit block itself accepts water.
        final BlockPos fluidpos = hitpos.m_121945_(target.m_82434_());
        if (!player.m_36204_(hitpos,target.m_82434_(),held)) return new InteractionResultHolder<>(InteractionResult.FAIL,held);
        final BlockState hit = zone.m_8055_(rtr.m_82425_());
        // A campfire's own interaction runs first, and its result is returned when m_19077_ holds,
        // so a campfire can consume the use before any fluid is placed.
        if (isaCampfire(hit)) {
            final InteractionResult rc = hit.m_60664_(zone,player,hand,rtr);
            if (rc.m_19077_()) return new InteractionResultHolder<>(rc,held);
        }
        // The copy is taken before placement and before the held stack is shrunk, so the break
        // predicate sees the bucket as it was before the use.
        final ItemStack original_held = ItemStacks.copy(held);
        final FluidActionResult result = tryPlaceFluid(player,zone,hand,hitpos,fluidpos,held,contents);
        if (result.isSuccess()) {
            zone.m_142346_(player,GameEvent.f_157769_,fluidpos);
            ItemSupport.noteFluidPlacedAt(player,fluidpos,held);
            addUsedStat(player);
            // Survival only: one item is removed from the held stack and a leftover container is
            // produced; other game modes keep the held stack unchanged.
            if (SharedGlue.getPlayerInSurvival(player)) {
                held.m_41774_(1);
                final ItemStack drained = result.getResult();
                // The leftover is a copy of the drained container from the placement result, or a
                // copy of a new empty container when the result stack fails the check.
                ItemStack leftoverBucket = !drained.m_41619_()? drained.m_41777_() : ItemStacks.copy(getNewEmptyContainer());
                // When the break test fires, the destroy event is raised for the leftover and it
                // is replaced by getBrokenContainer, an empty stack unless a subclass overrides
                // it.
                if (_breakTest.test(player,original_held,leftoverBucket)) {
                    ForgeEventFactory.onPlayerDestroyItem(player,leftoverBucket,hand);
                    leftoverBucket = ItemStacks.copy(getBrokenContainer());
                }
                // If the stack was a single bucket the leftover takes its place in the hand; for a
                // larger stack the leftover is given to the player instead.
                if (held.m_41619_()) {
                    return new InteractionResultHolder<>(SharedGlue.isaClientWorld(zone)?InteractionResult.SUCCESS:InteractionResult.CONSUME,leftoverBucket);
                }
                SharedGlue.giveStrictItemToPlayer(player,leftoverBucket);
            }
            // SUCCESS is returned on the client and CONSUME on the server.
            return new InteractionResultHolder<>(SharedGlue.isaClientWorld(zone)?InteractionResult.SUCCESS:InteractionResult.CONSUME,held);
        } else {
            return new InteractionResultHolder<>(InteractionResult.FAIL,held);
        }
    }

    @Nonnull
    public static final FluidActionResult tryPlaceFluid(@Nullable Player player, Level zone, InteractionHand hand, BlockPos hitpos, BlockPos fluidpos, ItemStack held, FluidStack contents) {
        // Water gets a special path: when the hit block is a LiquidBlockContainer that accepts
        // water and a flag from the level's dimension type is false, the water goes into that
        // block instead of the adjacent position.
        if (contents.getFluid()==Fluids.water()) {
            final BlockState hit = zone.m_8055_(hitpos);
            if (hit.m_60734_() instanceof LiquidBlockContainer
            && ((LiquidBlockContainer)hit.m_60734_()).m_6044_(zone,hitpos,hit,contents.getFluid())
            && !zone.m_6042_().f_63857_()) {
                FluidActionResult result = FluidActionResult.FAILURE;
                // Draining runs on a single-item copy, so the held stack is untouched and the
                // drained copy becomes the result container.
                final IFluidHandlerItem fh = getFluidHandler(ItemStacks.copy1(held));
                // Success needs exactly 1000 mB drained and the block accepting the fluid;
                // otherwise FAILURE is returned without falling back to normal placement.
                if (fh.drain(Fluids.bucketOf(Fluids.water()),IFluidHandler.FluidAction.EXECUTE).getAmount()==1000
                && ((LiquidBlockContainer)hit.m_60734_()).m_7361_(zone,hitpos,hit,Fluids.water().m_76068_(false))) {
                    if (player!=null) player.m_5496_(SoundEvents.f_11778_,1f,1f);
                    result = new FluidActionResult(fh.getContainer());
                }
                return result;
            }
        }
        // All other cases use Forge's generic placement at fluidpos; a successful lava placement
        // additionally plays a sound when a player is present.
        FluidActionResult result = FluidUtil.tryPlaceFluid(player,zone,hand,fluidpos,held,contents);
        if (result.isSuccess() && contents.getFluid()==Fluids.lava() && player!=null) {
            player.m_5496_(SoundEvents.f_11780_,1f,1f);
        }
        return result;
    }

    @Nonnull
    protected final FluidActionResult tryPickupFluid(@Nonnull ItemStack bucket, @Nullable Player player, Level zone, BlockPos pos, Direction side) {
        // Whether the pickup is announced as a game event is decided by the game-event predicate
        // for this bucket and player.
        return tryPickupFluid(this,bucket,player,zone,pos,side,_doGameEvent.test(bucket,player));
    }

    /**
     * Worker does both <code>FluidAction.SIMULATE</code> and <code>EXECUTE</code> stages
     * of a <i>pick-up</i> fluid action. Expects a holder (of type that can take the fluid)
     * and target location (for fluid in the world).
     */
    @Nonnull
    public static final FluidActionResult tryPickupFluid(@Nonnull IFluidHolder.ForItem holder, ItemStack held, @Nullable Player player, Level zone, BlockPos pos, Direction side, boolean announce) {
        // Any missing holder, level or position, or a held stack failing the empty check, ends in
        // FAILURE.
        if (holder!=null && !ItemStacks.isEmpty(held) && zone!=null && pos!=null) {
            final BlockState hit = zone.m_8055_(pos);
            final Block hit_block = hit.m_60734_();
            // For BucketPickup blocks the available fluid is found by block kind, first match
            // wins: an IFluidBlock must be completely filled with a simulated drain of at least
            // 1000 mB; an IFluidloggableBlock reports its logged fluid; a LiquidBlock needs its
            // fluid state to pass m_76170_; a waterlogged block uses its state fluid or water; a
            // bubble column uses its fluid state.
            if (hit_block instanceof BucketPickup pickup_block) {
                FluidStack have_fluid = null;
                if (hit_block instanceof IFluidBlock fluid_block) {
                    if (fluid_block.getFilledPercentage(zone,pos)>=1f) {
                        FluidStack drainable = fluid_block.drain(zone,pos,IFluidHandler.FluidAction.SIMULATE);
                        if (drainable.getAmount()>=1000) {
                            have_fluid = drainable;
                        }
                    }
                } else if (hit_block instanceof IFluidloggableBlock fluid_block) {
                    FluidStack drainable = fluid_block.fluidLoggedWith(zone,pos,hit);
                    if (drainable.getAmount()>=1000) {
                        have_fluid = drainable;
                    }
                } else if (hit_block instanceof LiquidBlock fluid_block) {
                    if (hit.m_60819_().m_76170_())
                        have_fluid = Fluids.bucketOf(fluid_block.getFluid());
                } else if (hit_block instanceof SimpleWaterloggedBlock && hit.m_61138_(BlockStateProperties.f_61362_)) {
                    if ((boolean)hit.m_61143_(BlockStateProperties.f_61362_)) {
                        final FluidState s = hit.m_60819_();
                        have_fluid = s.m_76178_()
                                ? Fluids.bucketOf(Fluids.water())
                                : Fluids.bucketOf(s.m_76152_());
                    }
                } else if (hit_block instanceof BubbleColumnBlock bubble_column) {
                    final FluidState s = bubble_column.m_5888_(hit);
                    if (!s.m_76178_()) have_fluid = Fluids.bucketOf(s.m_76152_());
                }
                if (have_fluid!=null && have_fluid.getAmount()>=1000) {
                    // Exactly one bucketful is scooped even when more is available, such as a 2000
                    // mB drainable amount.
                    FluidStack scooped_fluid = Fluids.copy(have_fluid,1000);
                    // The handler wraps a one-item copy of the held stack, so simulation and fill
                    // never alter the held stack; the filled copy is what gets returned.
                    IFluidHandlerItem fH = Objects.requireNonNull(getFluidHandler(ItemStacks.copy1(held)),"Holder's IFluidHandlerItem?!");
                    // The simulated fill must accept the full 1000 mB before the block is touched,
                    // so a full or filtered holder leaves the world unchanged.
                    if (fH.fill(scooped_fluid,IFluidHandler.FluidAction.SIMULATE)==1000) {
                        // The fluid actually filled is read back from the stack the block hands
                        // out, not taken from the prediction above.
                        ItemStack scooped = pickup_block.m_142598_(zone,pos,hit);
                        scooped_fluid = Fluids.getGenericFluid(scooped);
                        if (!scooped_fluid.isEmpty()) {
                            if (announce) zone.m_142346_(player,GameEvent.f_157816_,pos);
                            // Only an exact 1000 mB fill produces a result, after recording the
                            // fill statistic for the held item and playing the block's pickup
                            // sound; any other outcome ends in FAILURE.
                            if (fH.fill(scooped_fluid,IFluidHandler.FluidAction.EXECUTE)==1000) {
                                if (player!=null) {
                                    player.m_36246_(Stats.f_12982_.m_12902_(held.m_41720_()));
                                    pickup_block.getPickupSound(hit).ifPresent(sound->player.m_5496_(sound,1f,1f));
                                }
                                return new FluidActionResult(fH.getContainer());
                            }
                        }
                    }
                }
            } else if (!holder.isFull(held)) {
                final IFluidHandler fH = FluidUtil.getFluidHandler(zone,pos,side).orElse(null);
                if (fH!=null) {
                    return FluidUtil.tryFillContainer(held,fH,Integer.MAX_VALUE,player,true);
                }
            }
        }
        return FluidActionResult.FAILURE;
    }

    /**
     * Acts like a sponge to remove any bucketable fluid at the given location, returning
     * the fluid that was taken (empty if nothing was taken).
     */
    public static final FluidStack trySpongingFluid(@Nonnull BlockXyz xyz) {
        // Unlike tryPickupFluid there is no holder, no capacity check and no 1000 mB minimum;
        // whatever the block hands out is returned, and EMPTY comes back when the level is absent
        // or the position is undefined.
        FluidStack sponged_fluid = FluidStack.EMPTY;
        if (xyz.zonezone().isPresent() && xyz.isDefined()) {
            final BlockState hit = xyz.state();
            final Block hit_block = hit.m_60734_();
            if (hit_block instanceof BucketPickup pickup_block) {
                Fluid have_fluid = null;
                // Only liquid, waterlogged and bubble-column blocks are handled; IFluidBlock and
                // IFluidloggableBlock are not checked here.
                if (hit_block instanceof LiquidBlock fluid_block) {
                    if (hit.m_60819_().m_76170_())
                        have_fluid = fluid_block.getFluid();
                } else if (hit_block instanceof SimpleWaterloggedBlock) {
                    if ((boolean)hit.m_61143_(BlockStateProperties.f_61362_)) {
                        final FluidState s = hit.m_60819_();
                        have_fluid = s.m_76178_()? Fluids.water() : s.m_76152_();
                    }
                } else if (hit_block instanceof BubbleColumnBlock bubble_column) {
                    final FluidState s = bubble_column.m_5888_(hit);
                    if (!s.m_76178_()) have_fluid = s.m_76152_();
                }
                if (have_fluid!=null) {
                    ItemStack scooped = pickup_block.m_142598_(xyz.zone(),xyz.pos,hit);
                    sponged_fluid = Fluids.getGenericFluid(scooped);
                    // The game event is raised only when fluid was actually taken, with the
                    // block's prior state as context.
                    if (!sponged_fluid.isEmpty())
                        xyz.zone().m_220407_(GameEvent.f_157816_,xyz.pos, GameEvent.Context.m_223722_(hit));
                }
            }
        }
        return sponged_fluid;
    }

    /**
     * Keys may be full registry names or simple names; getColorFrom tries the full name first. The
     * concurrent map lets addFluidFlatColorMapping run at any time.
     */
    static final ConcurrentHashMap<String,Integer> _FLUID_FLATCOLOR_MAP = new ConcurrentHashMap<>(23,.85f);
    static {
        _FLUID_FLATCOLOR_MAP.put("water",-12618012);
        _FLUID_FLATCOLOR_MAP.put("flowing_water",-12618012);
        _FLUID_FLATCOLOR_MAP.put("lava", Color.fluidColor(15494656));
        _FLUID_FLATCOLOR_MAP.put("flowing_lava", Color.fluidColor(15494656));
    }


    ///////////////////////////////////////////////////
    //       Vanilla ItemBase Goo Below Here         //
    ///////////////////////////////////////////////////

    public static final void addFluidFlatColorMapping(String tag, int ARGB) {
        // putIfAbsent means the first mapping for a key wins, so the built-in water and lava
        // entries cannot be replaced; blank tags are ignored.
        if (!StringUtils.isBlank(tag))  _FLUID_FLATCOLOR_MAP.putIfAbsent(tag,ARGB);
    }

    /**
     * Subclass hook for the client property; the default 0 is clamped up to 1 there.
     */
    public float getFluidPropertyValue(@Nonnull Fluid contained) { return 0; }

    /**
     * Subclasses return false to leave name and tooltip undecorated; the flag is true for the
     * tooltip and false for the display name.
     */
    protected boolean addFluidToDisplayStrings(boolean tip) { return true; }

    @Override
    public Component m_7626_(ItemStack bucket) {
        Component display = super.m_7626_(bucket);
        if (addFluidToDisplayStrings(false)) {
            // A null result leaves the superclass name as is.
            FluidStack f = Fluids.sameOrNull(getFluid(bucket));
            if (f!=null) {
                // The multiuse key also receives the whole bucketful count, so 2050 mB shows 2.
                display = Strings.translatable(isMultiuse()?"item.carrots.bucket_with_n":"item.carrots.bucket_with_1",
                        display,f.getDisplayName(),bucketfuls(f));
            }
        }
        return display;
    }

    @Override
    public boolean allowedIn(@Nonnull CreativeModeTab tab) {
        // Only these two creative tabs list the item.
        return tab==CreativeModeTabs.f_256750_ || tab==CreativeModeTabs.f_256869_;
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void registerPropertyOverrides() {
        // The property is registered only when the properties asked for it at construction.
        if (_setWLMProperty) {
            ItemProperties.register(this,new ResourceLocation("carrots:fluid_id"),new ClampedItemPropertyFunction() {
                @Override
                public float m_142187_(ItemStack bucket, ClientLevel world, LivingEntity holder, int seed) {
                    final Fluid f = getFluidHeld(bucket);
                    // A negative FluidSelector match means no match; the item's own property value
                    // is then clamped into 1 to 100.
                    float value = FluidSelector.matchproperty(f);
                    if (value<0) value = Mth.m_14036_(((UniversalBucketItem)bucket.m_41720_()).getFluidPropertyValue(f),1f,100f);
                    return value;
                }
            });
        }
    }

    @Override @OnlyIn(Dist.CLIENT)
    public void m_7373_(ItemStack bucket, Level world, List<Component> tooltip, TooltipFlag flags) {
        // Shown only for multiuse items; e.g. capacity 4 holding 2500 mB gives 4 - 2 = 2 unused,
        // since a partial bucket counts as unused.
        if (isMultiuse() && addFluidToDisplayStrings(true)) {
            FluidStack f = Fluids.sameOrNull(getFluid(bucket));
            if (f!=null) {
                final int left = getBucketCapacity()-bucketfuls(f);
                tooltip.add(Strings.translatable("item.carrots.bucket_unused",left,getBucketCapacity()));
            }
        }
        // The unused line is added before the superclass's lines.
        super.m_7373_(bucket,world,tooltip,flags);
    }


    protected final int _capacity_mB;
    protected final int _capacity_buckets;
    /**
     * Filter passed to each stack's fluid handler to decide which fluids it may take.
     */
    @Nonnull protected final Predicate<FluidStack> _allowFluid;
    /**
     * Called with the player, the pre-use stack and the leftover after each survival placement.
     */
    protected final BreakPredicate _breakTest;
    /**
     * Called with the bucket and player to decide whether a pickup raises a game event.
     */
    protected final GameEventPredicate _doGameEvent;
    /**
     * Resolved on each initCapabilities call, not at construction.
     */
    private Supplier<Item> _fliptBucket;
    /**
     * Called again on every getNewEmptyContainer call, so each caller gets the supplier's current
     * output.
     */
    private Supplier<ItemStack> _emptyBucket;
    private final boolean _setWLMProperty;
}

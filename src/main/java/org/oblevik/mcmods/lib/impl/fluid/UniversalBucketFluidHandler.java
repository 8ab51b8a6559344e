package org.oblevik.mcmods.lib.impl.fluid;

import java.util.function.Predicate;

import javax.annotation.Nonnull;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fluids.FluidStack;

/**
 * Universal bucket specialized fluid handler when users will be working with buckets
 * directly. To enable automation and general fluid container management, the assoc
 * fluid-holding item stack needs to be wrapped in a portion fluid handler, which is
 * done here.
 */
public final class UniversalBucketFluidHandler extends PortionedItemStackFluidHandler {
	/**
	 * Create a universal bucket handler holding the given number of 1000-unit buckets.
	 *
	 * @param bucket container this fluid handler goes with; never empty
	 * @param flipBucket item for flipped replacement container (usually this item)
	 * @param capacityBuckets how many "buckets" of capacity to give
	 * @param emptyFlag test to state whether a given stack is empty
	 * @param allowFluid test to control whether a given stack is "bucketable"
	 */
	public UniversalBucketFluidHandler(final ItemStack bucket, final Item flipBucket, final int capacityBuckets, final Predicate<ItemStack> emptyFlag, @Nonnull Predicate<FluidStack> allowFluid) {
		// Capacity is counted in units, moved one bucket at a time. For example, 3 buckets gives
		// 3000 units, transferred in 1000-unit portions.
		super(bucket, flipBucket, 1000*capacityBuckets, 1000, emptyFlag, allowFluid);
	}

	/**
	 * Practically identical to the equivalent portioned fluid handler constructor.
	 *
	 * @param bucket container this fluid handler goes with; never empty
	 * @param flipBucket item for flipped replacement container (usually this item)
	 * @param emptyFlag true if container is empty; false if 'full'
	 */
	public UniversalBucketFluidHandler(final ItemStack bucket, final Item flipBucket, final boolean emptyFlag) {
		// The flag only sets the starting state, empty or full. Everything else is handled by the
		// parent handler.
		super(bucket, flipBucket, emptyFlag);
	}
}

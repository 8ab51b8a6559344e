/*
 * Injects at the head of BucketItem.getEmptySuccessItem. When the player fails m_7500_, the
 * stack's m_41613_ is above 1 and LibConfig allows the stack's item, it gives the player a fresh
 * empty container through SharedGlue. It then shrinks the held stack by one and returns that
 * stack.
 */
package org.oblevik.mcmods.lib.mixin;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.oblevik.mcmods.lib.LibConfig;
import org.oblevik.mcmods.lib.SharedGlue;
import org.oblevik.mcmods.lib.api.IModItem;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Empty-bucket-shrink propogation fix common to stacked mod and vanilla buckets.
 */
@Mixin(BucketItem.class)
public class MixinBucketItem {

	private static boolean isAllowed(ItemStack bucket) { return LibConfig.allowStackedBucketFixes(bucket.m_41720_()); }

	@Inject(method = "getEmptySuccessItem", at = @At("HEAD"), cancellable = true)
	private static void shrinkStackedBuckets(ItemStack bucket, Player player, CallbackInfoReturnable<ItemStack> cir) {
		if (!player.m_7500_() && bucket.m_41613_()>1 && isAllowed(bucket)) {
			ItemStack empty;
			// IModItem items supply their own empty container, and any other item falls back to a
			// default instance of Items.f_42446_.
			if (bucket.m_41720_() instanceof IModItem ours) empty = ours.getNewEmptyContainer();
			else empty = Items.f_42446_.m_7968_();
			SharedGlue.giveStrictItemToPlayer(player, empty);
			bucket.m_41774_(1);
			// Setting a return value on this cancellable callback ends the method, so the original
			// body never runs.
			cir.setReturnValue(bucket);
		}
	}

}

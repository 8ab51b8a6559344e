/*
 * Hooks SolidBucketItem.useOn just after its UseOnContext.getHand call and captures the method's
 * local InteractionResult and Player. When the context's stack passes the m_41619_ check and
 * LibConfig allows its item, the player receives an empty container, either IModItem's own or a
 * default instance of Items.f_42446_. The captured result is then returned early.
 */
package org.oblevik.mcmods.lib.mixin;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.SolidBucketItem;
import net.minecraft.world.item.context.UseOnContext;

import org.oblevik.mcmods.lib.LibConfig;
import org.oblevik.mcmods.lib.SharedGlue;
import org.oblevik.mcmods.lib.api.IModItem;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;
import org.spongepowered.asm.mixin.injection.callback.LocalCapture;

/**
 * Empty-bucket-shrink propogation fix common to mod and vanilla solid buckets.
 */
@Mixin(SolidBucketItem.class)
public class MixinSolidBucketItem {

	private static boolean isAllowed(ItemStack bucket) { return LibConfig.allowStackedBucketFixes(bucket.m_41720_()); }

	/**
	 * CAPTURE_FAILEXCEPTION makes the injection fail with an exception if the locals at this point
	 * don't match the InteractionResult and Player parameters, instead of silently skipping.
	 */
	@Inject(method = "useOn", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/item/context/UseOnContext;getHand()Lnet/minecraft/world/InteractionHand;", shift = At.Shift.AFTER), cancellable = true, locals = LocalCapture.CAPTURE_FAILEXCEPTION)
	private void shrinkStackedBuckets(UseOnContext uoc, CallbackInfoReturnable<InteractionResult> cir, InteractionResult ir, Player player) {
		ItemStack bucket;
		if (!(bucket=uoc.m_43722_()).m_41619_() && isAllowed(bucket)) {
			ItemStack empty;
			if (bucket.m_41720_() instanceof IModItem ours) empty = ours.getNewEmptyContainer();
			else empty = Items.f_42446_.m_7968_();
			SharedGlue.giveStrictItemToPlayer(player, empty);
			// Returning the captured result cancels useOn here, so nothing after the getHand call
			// in the original method runs.
			cir.setReturnValue(ir);
		}
	}

}

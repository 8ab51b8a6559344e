/*
 * Hooks MilkBucketItem.finishUsingItem right after its ItemStack.shrink call. When the consumer is
 * a player, the stack is not left empty and the gate passes, it gives back a default instance of
 * Items.f_42446_ through SharedGlue.
 */
package org.oblevik.mcmods.lib.mixin;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.MilkBucketItem;
import net.minecraft.world.level.Level;

import org.oblevik.mcmods.lib.LibConfig;
import org.oblevik.mcmods.lib.SharedGlue;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(MilkBucketItem.class)
public class MixinMilkBucketItem {
	
	/**
	 * The gate depends on Items.f_42455_.m_41459_() being above 1, and only then asks LibConfig,
	 * passing true rather than an item.
	 */
	private static boolean isAllowed() {
		if (Items.f_42455_.m_41459_() > 1)
				return LibConfig.allowStackedBucketFixes(true);
		else	return false;
	}

	@Inject(method = "finishUsingItem", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/item/ItemStack;shrink(I)V", shift=At.Shift.AFTER), cancellable = true)
	private void givebackEmptyBucket(ItemStack shrunk_stack, Level level, LivingEntity consumer, CallbackInfoReturnable<ItemStack> cir) {
		// No return value is ever set, so the original method carries on after this hook in every
		// case.
		if (!shrunk_stack.m_41619_() && consumer instanceof Player player && isAllowed())
				SharedGlue.giveStrictItemToPlayer(player, Items.f_42446_.m_7968_());
	}

}

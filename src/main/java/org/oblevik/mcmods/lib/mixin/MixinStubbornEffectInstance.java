/*
 * Runs as MobEffectInstance.loadSpecifiedEffect returns. A result whose runtime class is exactly
 * MobEffectInstance is offered, with its source tag, to StubbornEffectInstance.load, and a
 * different object coming back replaces the return value.
 */
package org.oblevik.mcmods.lib.mixin;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;

import org.oblevik.mcmods.lib.StubbornEffectInstance;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = MobEffectInstance.class)
public class MixinStubbornEffectInstance {
	
	@Inject(method = "loadSpecifiedEffect", at = @At("RETURN"), cancellable = true)
	private static void checkForStubbornEffectInstances(MobEffect mob_effect, CompoundTag tag, CallbackInfoReturnable<MobEffectInstance> cir) {
		MobEffectInstance ei = cir.getReturnValue();
		// The exact class comparison skips subclasses, so an instance that is already some other
		// type is never passed through load again.
		if (ei.getClass() == MobEffectInstance.class) {
			MobEffectInstance swap = StubbornEffectInstance.load(ei, tag);
			if (swap != ei) { // mod shell is now loaded an returned
				cir.setReturnValue(swap);
			}
		}
	}

}

package org.oblevik.mcmods.lib.mixin;

import net.minecraft.world.inventory.ResultSlot;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Paired accessors over the same removeCount field of ResultSlot, so a value set here is the value
 * the getter reads back.
 */
@Mixin(ResultSlot.class)
public interface AccessorResultSlot {

	/**
	 * How much is auto-collected when slot contents are taken manually.
	 * @see ResultSlot#removeCount
	 */
	@Accessor("removeCount")
	int carrotslib$getRemoveCount();

	/**
	 * Set how much is auto-collected when slot contents are taken manually.
	 */
	@Accessor("removeCount")
	void carrotslib$setRemoveCount(int count);
}

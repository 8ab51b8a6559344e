package org.oblevik.mcmods.lib.api.combat;

/**
 * Marker for weapons that deal piercing damage.
 * @see IWeaponry#isPiercing(net.minecraft.world.item.ItemStack)
 */
public interface IPiercingWeapon { }

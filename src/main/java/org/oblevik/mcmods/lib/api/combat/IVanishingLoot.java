/*
 * Marker extending Minecraft's Vanishable with no members of its own.
 */
package org.oblevik.mcmods.lib.api.combat;

import net.minecraft.world.item.Vanishable;

public interface IVanishingLoot extends Vanishable {
}

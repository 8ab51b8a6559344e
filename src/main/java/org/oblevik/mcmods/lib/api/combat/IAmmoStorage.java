/*
 * Weaponry marker type; adds no members beyond those IWeaponry declares.
 */
package org.oblevik.mcmods.lib.api.combat;

public interface IAmmoStorage extends IWeaponry {
}

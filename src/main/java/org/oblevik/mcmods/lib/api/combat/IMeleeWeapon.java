package org.oblevik.mcmods.lib.api.combat;

/**
 * Marker interface for melee weapon types.
 */
public interface IMeleeWeapon extends IWeaponry {
}

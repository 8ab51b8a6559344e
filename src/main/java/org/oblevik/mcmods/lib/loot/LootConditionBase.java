package org.oblevik.mcmods.lib.loot;

import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

/** Base loot item condition class purely for inheritance convenience. */
public abstract class LootConditionBase implements LootItemCondition {
}

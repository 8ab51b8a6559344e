package org.oblevik.mcmods.lib.api.combat;

import javax.annotation.Nullable;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Marks an object that can be slung/thrown and creates the entity
 * that is thrown.
 */
public interface ISlingableObject {

    /**
     * The default ignores every argument and always returns 20.
     */
    public default int getThrowingCooldown(Level world, Player player, ItemStack ammo, boolean manual) { return 20; }

    /**
     * The same sound plays for every ammo stack unless this is overridden.
     */
    public default SoundEvent getThrownSound(ItemStack ammo) { return SoundEvents.f_12388_; }

    /**
     * Provides the exact EntityType this slings if known; else <b>null</b>.
     */
    @Nullable
    public default EntityType<?> getThrownEntityType() { return null; }

    /**
     * Obtains a new entity instance the item is expected to throw.
     * @param ammo the item representing the projectile
     * @param ammoIndex index of the ammo, or -1 if none
     * @param world target world the entity is headed for
     * @param launcher if known, otherwise null
     * @param tweaks tweak parameters for this particular instance (if applicable)
     * @return instance ready for world spawning
     */
    public Entity createThrownEntity(ItemStack ammo, int ammoIndex, Level world, @Nullable Player launcher, @Nullable ProjectileTweaks tweaks);

    /**
     * Variant of {@link #createThrownEntity(ItemStack, int, Level, Player, ProjectileTweaks)}
     * for launches without a wielder; throws a copy of the item with no launcher and
     * no tweaks.
     * @return a new, non-launcher-specific launchable instance
     * @see #createThrownEntity(ItemStack, int, Level, Player, ProjectileTweaks)
     */
    public default Entity createLaunchedEntity(Level world, double x, double y, double z, double ax, double ay, double az, ItemStack launched_item) { return createThrownEntity(launched_item.m_41777_(), -1, world, (Player)null, null); }
}

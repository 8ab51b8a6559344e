/*
 * A fluid bucket that changes the holder's temperature. The effect is delivered when the bucket is
 * drunk if its fluid is drinkable, and otherwise while the bucket is carried. Every bucket can
 * heat the player, but it can only chill when the natural-coolant flag is set. After crafting, the
 * bucket may be marked heated or cooled, and a marked bucket stacks to one. Inventory ticks,
 * tooltips and client item properties all pass through to the shared bonus-temperature helpers.
 */
package org.oblevik.mcmods.lib.impl.fluid;

import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.Fluid;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.oblevik.mcmods.lib.api.IItemPropertyExtender;
import org.oblevik.mcmods.lib.capability.ITemperatureChangeable;
import org.oblevik.mcmods.lib.impl.client.TemperatureItemProperty;

/**
 * A general-purpose semi-configurable warmable bucket item that delivers
 * its temperature effect when consumed or carried in an inventory.
 * 
 * @see ITemperatureChangeable
 */
public class WarmableBucketItem
    extends DrinkableBucketItem
    implements ITemperatureChangeable, IItemPropertyExtender
{

    private final int _temp_modifier;
    /**
     * No constructor here sets this flag, so it starts false and chilling stays off unless a
     * subclass sets it.
     */
    protected boolean _natural_coolant;

    public WarmableBucketItem(String oid, @Nonnull Supplier<? extends Fluid> supplier,
            int temp_modifier, @Nullable BooleanSupplier hide, @Nullable Item.Properties ip)
    {
        super(oid, supplier, hide, ip);
        _temp_modifier = temp_modifier;
    }
    
    public WarmableBucketItem(String oid, Supplier<? extends Fluid> supplier, int temp_modifier,
            @Nullable Item.Properties ip)
    {
        this(oid, supplier, temp_modifier, (BooleanSupplier)null, ip);
    }

    public WarmableBucketItem(String oid, Supplier<? extends Fluid> supplier, Properties builder) {
        // When no modifier is given, this constructor uses a modifier of 2.
        this(oid, supplier, 2, builder);
    }

    @Override
    public Category getTemperatureDelivery() {
        // Drinkable fluids apply their effect when drunk; any other fluid applies it while held in
        // an inventory.
        return isDrinkableFluid() ? Category.CONSUMED : Category.CARRIED;
    }

    @Override
    public int getTemperatureModifier(ItemStack bucket) {
        return _temp_modifier;
    }

    @Override
    public boolean canPlayerHeat(ItemStack bucket) {
        return true;
    }

    @Override
    public boolean canPlayerChill(ItemStack bucket) {
        return isNaturallyCooling(bucket);
    }

    @Override
    public boolean isNaturallyCooling(ItemStack bucket) {
        return _natural_coolant;
    }

    @Override
    public void onCookedOrCrafted(ItemStack bucket) {
        // The bonus effect is checked before the superclass hook runs, so the check sees the
        // bucket as it was before that hook.
        final UsedEffect effect = onCreateCheckBonusTemperature(bucket);
        super.onCookedOrCrafted(bucket);
        if (UsedEffect.HEATED.equals(effect)) {
            setHeated(bucket);
        } else if (UsedEffect.COOLED.equals(effect) && canPlayerChill(bucket)) {
            setCooled(bucket);
        }
    }
    
    @Override
    public int getMaxStackSize(ItemStack bucket) {
        // A heated or cooled bucket stacks to one so its mark stays with that single bucket.
        return hasBonusTemperature(bucket) ? 1 : super.getMaxStackSize(bucket);
    }

    @Override
    public void m_6883_(ItemStack bucket, Level world, Entity holder, int slotindex, boolean selected) {
        onUpdateTickBonusTemperature(bucket, world, holder, slotindex, selected);
    }

    @OnlyIn(Dist.CLIENT)
    @Override
    public void registerPropertyOverrides() {
        // There is no stack at registration time, so a fresh instance is tested to choose between
        // both overrides and the heat-only override.
        if (canPlayerChill(createInstance(this)))
            TemperatureItemProperty.addBoth(this);
        else
            TemperatureItemProperty.addHeatable(this);
    }
    
    @OnlyIn(Dist.CLIENT)
    @Override
    public void m_7373_(ItemStack bucket, Level world, List<Component> tooltip, TooltipFlag flags) {
        // The bonus-temperature line goes before the inherited tooltip lines.
        addBonusTemperatureInformation(bucket, world, tooltip);
        super.m_7373_(bucket, world, tooltip, flags);
    }

}

/*
 * Provides a "soaked" item model property that is 1 for an ISoakable stack that is soaked, or that
 * should be soaked and carries "Potion" data. It is 0 otherwise, including for empty stacks and
 * for items that are not ISoakable. A single shared function serves every item registered through
 * either addTo overload, which differ only in the namespace of the property id.
 */
package org.oblevik.mcmods.lib.impl.client;

import javax.annotation.Nonnull;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.client.renderer.item.ItemPropertyFunction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.oblevik.mcmods.lib.ItemStacks;
import org.oblevik.mcmods.lib.capability.ISoakable;

/**
 * Item property function for all <code>ISoakable</code> items. It helps
 * drive various soak and 'potion-filled' models.
 * <p>
 * <em>NOTE:</em><i>These methods are <code>Dist.CLIENT</code>-only!</i>
 *
 * @see ItemPropertyFunction
 */
@OnlyIn(Dist.CLIENT)
public final class SoakedItemProperty {

    /**
     * Has no namespace, so it resolves to the default "minecraft" namespace; used by the
     * one-argument addTo.
     */
    public static final ResourceLocation ID = new ResourceLocation("soaked");

    @OnlyIn(Dist.CLIENT)
    private static final ItemPropertyFunction INSTANCE = new ItemPropertyFunction() {
        @Override
        public float m_141951_(ItemStack stack, ClientLevel unused_zone, LivingEntity unused, int unused_seed) {
            // The level, entity and seed arguments are ignored; the value depends only on the
            // stack.
            float value = 0f;
            if (!stack.m_41619_() && stack.m_41720_() instanceof ISoakable soakable) {
                if (soakable.isSoaked(stack)) value = 1f;
                else if (soakable.shouldBeSoaked(stack)&&ItemStacks.hasData(stack,"Potion")) value = 1f;
            }
            return value;
        }
    };

    @OnlyIn(Dist.CLIENT)
    public static final void addTo(@Nonnull Item item) {ItemProperties.register(item,ID, INSTANCE); }

    @OnlyIn(Dist.CLIENT)
    public static final void addTo(@Nonnull Item item, String namespace) { ItemProperties.register(item,new ResourceLocation(namespace,"soaked"), INSTANCE); }

}

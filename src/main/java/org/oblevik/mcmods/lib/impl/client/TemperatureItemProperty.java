/*
 * Supplies client-only item property functions that report an item's temperature state as a float
 * under the "temperature" key, for item model overrides to read. Each add method registers one of
 * three shared Impl instances on an item, and that instance's SupportedEffect picks whether it
 * reports heating, cooling or both. When the property is read, the value returned by m_41720_ is
 * cast to ITemperatureChangeable, so items given these properties must be of that type or the read
 * throws ClassCastException.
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

import org.apache.commons.lang3.Validate;
import org.oblevik.mcmods.lib.ItemStacks;
import org.oblevik.mcmods.lib.capability.ITemperatureChangeable;
import org.oblevik.mcmods.lib.capability.ITemperatureChangeable.SupportedEffect;

@OnlyIn(Dist.CLIENT)
public final class TemperatureItemProperty {

    /**
     * Reports 0 for neither, 1 for heating and 2 for cooling; addBoth registers it.
     */
    @OnlyIn(Dist.CLIENT)
    public static final ItemPropertyFunction forEither = new Impl(SupportedEffect.BOTH);
    @OnlyIn(Dist.CLIENT)
    public static final void addBoth(@Nonnull Item item) {
        ItemProperties.register(item,new ResourceLocation("temperature"),forEither);
    }
    @OnlyIn(Dist.CLIENT)
    public static final ItemPropertyFunction forHeatable = new Impl(SupportedEffect.HEATING);
    @OnlyIn(Dist.CLIENT)
    public static final void addHeatable(@Nonnull Item item) {
        ItemProperties.register(item,new ResourceLocation("temperature"),forHeatable);
    }
    @OnlyIn(Dist.CLIENT)
    public static final ItemPropertyFunction forCoolable = new Impl(SupportedEffect.COOLING);
    @OnlyIn(Dist.CLIENT)
    public static final void addCoolable(@Nonnull Item item) {
        ItemProperties.register(item,new ResourceLocation("temperature"),forCoolable);
    }

    @OnlyIn(Dist.CLIENT)
    private static final class Impl implements ItemPropertyFunction {
        /**
         * support decides which flags are read; Validate.notNull rejects null with a
         * NullPointerException.
         */
        Impl(@Nonnull SupportedEffect support) {
            Validate.notNull(support);
            this._whatCheck = support;
        }
        @Override
        public float m_141951_(ItemStack stack, ClientLevel unused_world, LivingEntity unused_user, int unused_seed) {
            // Only the BOTH case checks ItemStacks.hasData first, in _applyIfEither; the
            // single-effect path below reads the flags directly.
            if (SupportedEffect.BOTH == this._whatCheck)
                return _applyIfEither(stack);
            //..checking one type...                
            ITemperatureChangeable cap = (ITemperatureChangeable)stack.m_41720_();
            // Returns 1 if the stack is heated or should be heated (cooled or should be cooled,
            // for COOLING), otherwise 0.
            return ((SupportedEffect.HEATING == this._whatCheck) 
                  ? (cap.isHeated(stack) || cap.shouldBeHeated(stack) ? 1.0F : 0.0F) 
                  : (cap.isCooled(stack) || cap.shouldBeCooled(stack) ? 1.0F : 0.0F));
        }

        /**
         * Pending state wins over current state: shouldBeHeated, shouldBeCooled, isHeated and
         * isCooled are tried in that order, so a heated stack that should be cooled yields 2, not
         * 1.
         */
        private final float _applyIfEither(final ItemStack stack) {
            float out = 0.0F;
            if (ItemStacks.hasData(stack)) {
                ITemperatureChangeable cap = (ITemperatureChangeable)stack.m_41720_();
                if (cap.shouldBeHeated(stack))
                    out = 1.0F;
                else if (cap.shouldBeCooled(stack))
                    out = 2.0F;
                else if (cap.isHeated(stack))
                    out = 1.0F;
                else if (cap.isCooled(stack))
                    out = 2.0F;
            }
            return out;
        }
        
        /**
         * Fixed at construction to BOTH, HEATING or COOLING.
         */
        private final SupportedEffect _whatCheck;
    }

}

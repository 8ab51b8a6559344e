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

import org.oblevik.mcmods.lib.capability.IGradeable;

/**
 * Item property function for all items that want to export their
 * <code>IQualityGrade</code> status. Helps drive things like model
 * swapping and graded packaging and storage items context-aware
 * model predicates.
 * <p>
 * <em>NOTE:</em><i>This is a <code>Dist.CLIENT</code>-only class and should be
 * used in gsetup.</i>
 */
@OnlyIn(Dist.CLIENT)
public final class QualityGradeItemProperty {

    @OnlyIn(Dist.CLIENT)
    private static final ItemPropertyFunction INSTANCE = new ItemPropertyFunction() {
        @Override
        public float m_141951_(ItemStack stack, ClientLevel unused_zone, LivingEntity unused, int unused_seed) {
            // Returns the stack's grade value as the model predicate number. Level, entity and
            // seed are ignored.
            return IGradeable.QualityGradePropertyGetter.getFrom(stack).value();
        }
    };

    @OnlyIn(Dist.CLIENT)
    public static final void addTo(@Nonnull Item item) { ItemProperties.register(item, new ResourceLocation("qgrade"), INSTANCE); }

    @OnlyIn(Dist.CLIENT)
    public static final void addTo(@Nonnull Item item, String namespace) { ItemProperties.register(item,new ResourceLocation(namespace,"qgrade"), INSTANCE); }

}

package org.oblevik.mcmods.lib.api;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.client.renderer.item.ItemPropertyFunction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.oblevik.mcmods.lib.ItemStacks;
import org.oblevik.mcmods.lib.LibInfo;

/**
 * <p>Describes an item that can be soaked in a potion liquid; the soaking effects
 * are read from the stack's potion data.</p>
 */
public interface ISoakable {
    
    /**
     * Key for item model variant based on whether container is soaked or not.
     * @see #isSoaked
     */
    public final static String PROPERTY_SOAKED = "soaked";
    
    /**
     * Tag key marking a stack that should be soaked.
     * @see #shouldBeSoaked
     */
    public final static String NBT_CREATE_SOAKED = LibInfo.rstring("Soaked");

    /**
     * <p>Filter predicate indicating whether the item can be soaked. By default, true.</p>
     */
    default boolean canSoak(ItemStack unused) { return true; }

    /**
     * 
     * @return true if this stack carries any potion effects; otherwise, false
     */
    default boolean isSoaked(ItemStack wet) {
        // Any effect read from the stack counts as soaked.
        return !PotionUtils.m_43547_(wet).isEmpty();
    }
    
    /**
     * @return true if the stack's tag contains the {@link #NBT_CREATE_SOAKED} marker
     */
    default boolean shouldBeSoaked(ItemStack wet) {
        // The tag is checked before it is read, so a stack without one yields false.
        return (wet.m_41782_() && wet.m_41783_().m_128441_(NBT_CREATE_SOAKED));
    }

    /**
     * Default behavior.
     * @see #isSoaked
     * @see #shouldBeSoaked
     */
    default boolean isSoakedOrShouldBeSoaked(ItemStack wet) {
        return (shouldBeSoaked(wet) || isSoaked(wet)); 
    }
    
    
    /**
     * Removes the {@link #NBT_CREATE_SOAKED} marker from the stack if present.
     * 
     * @param wet stack to inspect
     * @return the marker's string value, or empty if there was none
     */
    @Nonnull
    default String stripShouldBeSoakedWith(ItemStack wet) {
        // An absent marker, or one whose stored type does not match 8, gives an empty string.
        String rid = ItemStacks.hasData(wet,NBT_CREATE_SOAKED,8) ? ItemStacks.getString(wet,NBT_CREATE_SOAKED) : "";
        // An empty marker value is left on the stack.
        if (!rid.isEmpty()) ItemStacks.removeData(wet,NBT_CREATE_SOAKED,true);
        return rid;
    }
    
    /**
     * @param wet soakable stack
     * @return list of soaking effects (empty if none)
     */
    @Nonnull
    default List<MobEffectInstance> getSoakingEffects(ItemStack wet) { return PotionUtils.m_43547_(wet); } 
    
    /**
     * @param wet soakable stack
     * @return list of soaking effects (null if none)
     */
    @Nullable
    default List<MobEffectInstance> getSoakingEffectsIfPresent(ItemStack wet) {
        List<MobEffectInstance> effects;
        // Both an unsoaked stack and an empty effect list give null, so callers never receive an
        // empty list.
        out: {if (!isSoaked(wet)) break out;
              effects = getSoakingEffects(wet);
              if (effects==null || effects.isEmpty()) break out;
             return effects;}
        return null;
    }    

    /**
     * Item model property that reports 1 for soaked (or to-be-soaked potion) stacks, else 0.
     */
    @OnlyIn(Dist.CLIENT)
    public class SoakedPropertyGetter implements ItemPropertyFunction {

        /**
         * The ID has no namespace, so it falls in the default one.
         */
        public final static ResourceLocation ID = new ResourceLocation("soaked");
        public final static ItemPropertyFunction INSTANCE = new SoakedPropertyGetter();
        
        public static final void addTo(@Nonnull Item item) { ItemProperties.register(item, ID, INSTANCE); }
        /**
         * The same shared getter can be registered under other property names.
         */
        public static final void addTo(@Nonnull Item item, String property) {
            ItemProperties.register(item, new ResourceLocation(property), INSTANCE);
        }
        
        @Override
        public float m_141951_(ItemStack item_stack, @Nullable ClientLevel world, @Nullable LivingEntity entity,
                               int unused_int) {
            float value = 0.0F;
            // Empty stacks and items that are not ISoakable report 0.
            if (!item_stack.m_41619_() && item_stack.m_41720_() instanceof ISoakable) {
                ISoakable soakable = (ISoakable)item_stack.m_41720_();
                // The marker alone is not enough. The stack must also carry "Potion" data to show
                // as soaked.
                if (soakable.isSoaked(item_stack)) value = 1.0F;
                else if (soakable.shouldBeSoaked(item_stack) && ItemStacks.hasData(item_stack,"Potion")) value = 1.0F;
            }
            return value;
        }
    }
}

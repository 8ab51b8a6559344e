package org.oblevik.mcmods.lib.api;

import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.stream.Stream;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.ItemLike;

import org.oblevik.mcmods.lib.BurnTimes;
import org.oblevik.mcmods.lib.RID;
import org.oblevik.mcmods.lib.Tooltips;

/**
 * Standard behaviors applied to many items.
 */
public interface IModItem extends ItemLike, Gidable, IUiTipped, Hideable {

    /**
     * Every id accessor here is computed from this, so overriding only resource() keeps modid()
     * and resourceid() consistent with it.
     */
    @Override
    default ResourceLocation resource() { return RID.U_NEED_TO_FIXME; }

    /**
     * Derived from resource() on each call; overriding modid() alone does not change what
     * resourceid() returns.
     */
    @Override
    default @Nonnull String modid() { return resource().m_135827_(); }

    /**
     * Full string form of the same location that modid() reads from, so the two always agree
     * unless one is overridden.
     */
    @Override
    default @Nonnull String resourceid() { return resource().toString(); }

    default String itemid_prefix() { return ""; }

    @Override
    default boolean isHiddenByDefault() { return false; }

    /**
     * No-op by default: the supplied flag is not stored, so an item that should hide at runtime
     * has to override this and keep it.
     */
    @Override
    default void setHidden(@Nonnull BooleanSupplier flag) {}

    /**
     * Sets the other creative tabs (besides the regular one) this item may appear in.
     * <p>
     * DEFAULT: Does nothing.
     *
     * @param tabs applicable tabs
     */
    default void setOtherTabs(@Nonnull Stream<CreativeModeTab> tabs) {}

    /**
     * Support for crafting stuff. Override to supply custom instances.
     *
     * @param size requested instance size
     */
    default ItemStack createInstance(final ItemLike item, int size) { return item == null ? ItemStack.f_41583_ : new ItemStack(item, size); }

    /**
     * Support for crafting stuff singles.
     */
    default ItemStack createInstance(final ItemLike item) { return createInstance(item, 1); }

    /**
     * Support for smelting stuff. Override to supply custom values.
     *
     * @see BurnTimes
     */
    default int getBurnTime(ItemStack stack, @Nullable RecipeType<?> recipeType) { return BurnTimes.getFrom(stack, recipeType); }

    /**
     * Support for crafting and smelting. Override to handle.
     *
     * @param result       result item
     * @param whocares     owner/crafter/manipulator of item. If null then someone else.
     */
    default void onCookedOrCrafted(ItemStack result, @Nullable LivingEntity whocares) { onCookedOrCrafted(result); }

    /**
     * Support for crafting stuff.
     * <p>
     * Called by the other <i>onCookedOrCrafted</i> unless overridden.
     *
     * @param result result item.
     */
    default void onCookedOrCrafted(ItemStack result) {}

    /**
     * Return true if the given hand is the main hand.
     */
    default boolean isPrimary(final InteractionHand hand) { return (hand == InteractionHand.MAIN_HAND); }

    /**
     * Return true if the given hand is not the main hand.
     */
    default boolean notPrimary(final InteractionHand hand) { return (!isPrimary(hand)); }

    /**
     * Return a new empty container object.
     * <p>
     * DEFAULT: Does nothing except return emptystack.
     */
    default ItemStack getNewEmptyContainer() { return ItemStack.f_41583_; }

    /**
     * Return the object to use once this item is used.
     * <p>
     * DEFAULT: Returns the stack's crafting remaining item if it has one.
     * Otherwise, returns the emptystack to indicate that the item is completely consumed.
     *
     * @param container Current state of this item.
     * @return The remaining item or container for this item
     */
    default ItemStack getContainerAfterUse(final ItemStack container) { return container.hasCraftingRemainingItem() ? container.getCraftingRemainingItem() : ItemStack.f_41583_; }

    /**
     * Creates WAILA tooltip when this is an item.
     *
     * @param tips tooltips 'tolist' consumer.
     * @return True if WAILA can show something, false if has no extra information.
     */
    default boolean addWailaText(Consumer<Component> tips) {
        boolean added = false;
        // Only Item implementers can produce text; any other implementer returns false and never
        // touches the consumer.
        if (this instanceof Item) added = Tooltips.addWailaText((Item)this,tips);
        return added;
    }
}

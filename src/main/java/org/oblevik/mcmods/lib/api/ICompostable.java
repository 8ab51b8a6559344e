package org.oblevik.mcmods.lib.api;

import javax.annotation.Nonnull;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.IItemProvider;

/**
 * **********************************************************************************************
 * COMPOSTABLE: base interface that indicates an item can potentially be composted, and optionally
 * expose the chance of having any one item converted to compost form.
 */
public interface ICompostable {

    /**
     * Returns the chance that the implementing item can be converted into compost if a valid
     * reference, otherwise {@code -1.0F}. The default implementation calls the {@link #getCompostChance(Item)}
     * method if the object instance is an implementation of {@code IItemProvider}, otherwise returns
     * {@code <0.0F}.
     *
     * @return  a valid 0-1 chance for composting, or {@code <0.0F} if not compostable or could be
     *             either compostable or uncomposable depending on what item is required
     */
    default float getCompostChance() {
        // Only an IItemProvider can be resolved to an Item, so any other implementer reports -1.0F
        // here.
        return this instanceof IItemProvider ? getCompostChance(((IItemProvider)this).func_199767_j()) : -1.0F;
    }

    default float getCompostChance(@Nonnull Item what) {
        // Stays -1 when what is null despite the Nonnull hint. Otherwise it is 0.65F or 0.3F
        // depending on func_219971_r.
        float chance = -1;
        if (what != null)
            chance = what.func_219971_r() ? 0.65F : 0.3F;
        return chance;
    }
    /**
     * The empty-stack test comes first so the item is only queried on a non-empty stack. Only
     * items passing func_219971_r are typed NITROGEN.
     */
    default CompostType getCompostType(ItemStack what) { return (!what.func_190926_b() && what.func_77973_b().func_219971_r() ? CompostType.NITROGEN : CompostType.UNKNOWN); }
    default float getCompostChance(ItemStack what) { return (what.func_190926_b() ? -1.0F : getCompostChance(what.func_77973_b())); }
}

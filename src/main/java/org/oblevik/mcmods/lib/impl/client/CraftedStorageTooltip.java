package org.oblevik.mcmods.lib.impl.client;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;

import org.oblevik.mcmods.lib.ItemStacks;
import org.oblevik.mcmods.lib.Strings;
import org.oblevik.mcmods.lib.Tooltips;
import org.oblevik.mcmods.lib.api.ICraftedStorage;
import org.oblevik.mcmods.lib.impl.CraftedStorageSupport;

/** Adds 'stored'/capacity status to tooltip of any items marked as tracking stored values.<P>
 */
@OnlyIn(Dist.CLIENT)
@SuppressWarnings("unused")
public class CraftedStorageTooltip
{        public static final CraftedStorageTooltip INSTANCE = new CraftedStorageTooltip();

    /**
     * Lookup order is the item, then the block of a BlockItem, then declared storage (only if
     * doDeclaredStorage is true). A direct implementation always wins over a declaration.
     */
    public void onItemTooltip(ItemTooltipEvent event) {
        ICraftedStorage spi = null;
        final ItemStack stack = event.getItemStack();
        final Item item = stack.m_41720_();
        if (item instanceof ICraftedStorage)
            spi = (ICraftedStorage)item;
        else if (item instanceof BlockItem) {
            Block block = ((BlockItem)item).m_40614_();
            if (block instanceof ICraftedStorage)
                spi = (ICraftedStorage)block;
            else if (doDeclaredStorage())
                spi = findDeclaredStorage(block);
        } else if (doDeclaredStorage())
            spi = findDeclaredStorage(item);
        if (spi != null) {
            // Passing onlyIfPresent true means empty storage adds no line.
            Component tooltip = storedTip(stack, spi, event.getEntity(), true, spi.storedType(stack));
            if (tooltip != null)
                addTip(event, tooltip);
        }
    }

    /** Returns the single line of text describing the stored items and/or slots for supplied object;
     *  test for null here vs caller test in case stored data is NOT relevant in certain contexts. <P>
     *  @param stack the item stack being described (r/o)
     *  @param from the object tracking the significant data (r/o)
     *  @param player the player working with item (maybe null depending on impl.)
     *  @param onlyIfPresent is TRUE if tip should be omitted when no items stored (or slots filled)
     *  @param type <i>cf.</i> quantity unit type descriptor for the tooltip; null means units
     *  @return a standalone line not required to be part of any tooltip, null for no tip appropriate
     */
    @Nullable
    public Component storedTip(ItemStack stack, ICraftedStorage from, @Nullable Player player,
            boolean onlyIfPresent, ICraftedStorage.Type type)
    {
        final int n = from.quantityStored(stack, player);
        // A negative quantity suppresses the tip even when onlyIfPresent is false.
        if (n < 0) return null;
        if ((n == 0) && onlyIfPresent) return null;
        if (type == null) type = ICraftedStorage.Type.UNIT;
        final String unitDescriptor = Strings.translate(type.getTranslateKey());
        // The key ends in ".f" or ".i" depending on type.floatF(), but an int count is passed
        // either way.
        String valueString = Strings.translateFormatted(Strings.tooltipKey("storage.value"+(type.floatF() ? ".f" : ".i")),
                n, unitDescriptor);
        String displayString = Strings.translateFormatted(Strings.tooltipKey("storage.slot.label"), valueString);
        // The total suffix is appended only for stacks larger than one.
        if (ItemStacks.getSize(stack)>1) {
            displayString += Strings.translate("tooltip.itemsuffix.total");
        }
        return Strings.text(displayString);
    }

    private void addTip(ItemTooltipEvent event, Component tip) {
        List<Component> tips = event.getToolTip();
        // A separator is added only when the tooltip already has more than one line, so a lone
        // name line is followed directly by the tip.
        if (tips.size()>1)
            tips.add(Tooltips.NL());
        tips.add(tip);
    }

    /**
     * Off by default; subclasses override this to enable the CraftedStorageSupport lookups.
     */
    protected boolean doDeclaredStorage() { return false; }

    protected ICraftedStorage findDeclaredStorage(Block block) {
        return CraftedStorageSupport.findDeclaredStorage(block);
    }

    protected ICraftedStorage findDeclaredStorage(Item item) {
        return CraftedStorageSupport.findDeclaredStorage(item);
    }
}

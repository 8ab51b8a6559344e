/*
 * Appends nutrition-note lines to an item tooltip event, in the order of the categories the caller
 * passes. Both public methods read the note bits from the stack and map each requested category
 * through shown to the category whose text is rendered. They drop the food-group line for stacks
 * tagged with DISABLED_FOODGROUP_TAG, or strike it through when debug is on. onItemTooltipAlways
 * also computes notes for stacks that carry none, and adds a blank line, a header and placeholders
 * for empty categories; onItemTooltip adds only the lines that exist.
 */
package org.oblevik.mcmods.lib.impl.client;

import java.util.LinkedList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;

import org.oblevik.mcmods.lib.LibConfig;
import org.oblevik.mcmods.lib.LibInfo;
import org.oblevik.mcmods.lib.Strings;
import org.oblevik.mcmods.lib.Tooltips;
import org.oblevik.mcmods.lib.api.Color;
import org.oblevik.mcmods.lib.api.NutritionNote;

/**
 * Common <code>NutritionNote</code>s rendering plumbing.
 */
@OnlyIn(Dist.CLIENT)
public class NutritionNotesTooltip {

    /**
     * Picks the category whose display line is built: FOOD_GROUPS becomes FOOD_GROUPS_TOOLTIP,
     * SEVERE_ALLERGENS becomes ALLERGENS, and any other is used unchanged. Callers still use the
     * requested category for the tag check and for getDisplayLineFor.
     */
    private static final NutritionNote.Purpose shown(NutritionNote.Purpose requested) {
        if (requested==NutritionNote.Purpose.FOOD_GROUPS) return NutritionNote.Purpose.FOOD_GROUPS_TOOLTIP;
        else if (requested==NutritionNote.Purpose.SEVERE_ALLERGENS) return NutritionNote.Purpose.ALLERGENS;
        else return requested;
    }

    /**
     * @param shown	list of nutrition note categories <i>in order</i> to display; always
     *              shows a complete listing--starting with a header tooltip--
     *              regardless of category variable group visibility of items. This forces
     *              conspicuous presence in the item tooltip so player always knows.
     */
    public static final void onItemTooltipAlways(ItemTooltipEvent event, boolean debug, NutritionNote.Purpose... shown) {
        // Adds nothing until the library config reports that it has fully started.
        if (LibConfig.notFullyStarted()) return;

        ItemStack stack = event.getItemStack();
        long nn = NutritionNote.getFrom(stack);
        // When the stack has a zero value and no stored notes, the notes are computed for it from
        // BASE.NOTES instead.
        if (nn==0 && !NutritionNote.present(stack)) nn = NutritionNote.getFor(stack, NutritionNote.Purpose.BASE.NOTES, true, true);
        List<MutableComponent> nn_lines = new LinkedList<>();
        int nn_found = 0;

        // Null lines are kept in the list so that nn_lines index i still matches shown[i] in the
        // second loop.
        for (NutritionNote.Purpose set: shown) {
            MutableComponent nn_line = NutritionNote.getDisplayLine(nn,shown(set), '\0');
            nn_lines.add(nn_line);
            if (nn_line!=null) nn_found++;
        }

        // If every category came back empty, neither the header nor any placeholder is added.
        if (nn_found>0) {
            MutableComponent PFX = Strings.text(" \u203A ").m_130948_(Color.MENU_GRAY_STYLE);
            List<Component> tip = event.getToolTip();
            tip.add(Tooltips.NL());
            tip.add(Strings.translatable(LibInfo.lstring("nnprofile.header")).m_130948_(Color.MENU_GRAY_STYLE));
            for (int i=0; i<nn_lines.size(); i++) {
                ChatFormatting strike = null;
                MutableComponent nn_line = nn_lines.get(i);
                // An empty category still gets a gray placeholder line, so every requested
                // category is listed once the header is shown.
                if (nn_line==null) {
                    nn_line = Strings.translatable(LibInfo.lstring("nnprofile.blank.value")).m_130948_(Color.MENU_GRAY_STYLE);
                }
                final NutritionNote.Purpose set = shown[i];
                // Only the requested FOOD_GROUPS entry is checked against the tag; without debug
                // its line is dropped entirely.
                if (set==NutritionNote.Purpose.FOOD_GROUPS&&stack.m_204117_(NutritionNote.DISABLED_FOODGROUP_TAG)) {
                    if (!debug) nn_line = null;
                    else strike = ChatFormatting.STRIKETHROUGH;
                }
                if (nn_line!=null) {
                    MutableComponent nnoteLine = set.getDisplayLineFor(nn_line);
                    if (strike!=null) nnoteLine.m_130940_(strike);
                    tip.add(PFX.m_6881_().m_7220_(nnoteLine));
                }
            }
        }
        return;
    }

    /**
     * Unlike onItemTooltipAlways, this computes no fallback notes and adds no header or
     * placeholders, so a stack with no matching lines leaves the tooltip unchanged.
     */
    public static final void onItemTooltip(ItemTooltipEvent event, boolean debug, NutritionNote.Purpose... shown) {
        if (LibConfig.notFullyStarted()) return;

        ItemStack stack = event.getItemStack();
        long nn = NutritionNote.getFrom(stack);
        for (NutritionNote.Purpose set: shown) {
            ChatFormatting strike = null;
            MutableComponent nn_line = NutritionNote.getDisplayLine(nn,shown(set), '\0');
            if (set==NutritionNote.Purpose.FOOD_GROUPS&&stack.m_204117_(NutritionNote.DISABLED_FOODGROUP_TAG)) {
                if (!debug) nn_line = null;
                else strike = ChatFormatting.STRIKETHROUGH;
            }
            if (nn_line!=null) {
                MutableComponent nnoteLine = set.getDisplayLineFor(nn_line);
                if (strike!=null) nnoteLine.m_130940_(strike);
                event.getToolTip().add(nnoteLine);
            }
        }
        return;
    }

}

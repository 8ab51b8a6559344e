package org.oblevik.mcmods.lib.api;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.oblevik.mcmods.lib.ModIntegration;
import org.oblevik.mcmods.lib.Tooltips;

/**
 * Public API for items that provide UI-based services: creative tab
 * placement and tooltips.
 */
public interface IUiTipped extends Oidable {
    /**
     * Indicates whether this item is allowed in {@code tab}; by default only
     * the tab {@code CreativeModeTabs.f_256750_}.
     */
    public default boolean allowedIn(final @Nonnull CreativeModeTab tab) {
        // Only this one tab is allowed by default; override to appear in other tabs.
        return tab == CreativeModeTabs.f_256750_;
    }

    /** 
     * Adds this item to the tab's output if it is an {@link ItemLike}
     * and {@link #allowedIn allowed} in the tab.
     * <p>
     * @param tab     the creative tab being filled
     * @param prefs   the tab's display parameters
     * @param output  receives the item
     * @see #allowedIn
     */
    public default void fillIn(final @Nonnull CreativeModeTab tab, final CreativeModeTab.ItemDisplayParameters prefs, final CreativeModeTab.Output output) {
        // Implementers that are not ItemLike add nothing, even when allowed. prefs is not used.
        if (this instanceof ItemLike && allowedIn(tab))
            output.m_246326_(ItemLike.class.cast(this));
    }

    /**
     * Whether tooltips are shown for the given stack: <tt>true</tt> only if the
     * stack's mod integration is known and its tooltips are not hidden.
     */
    @OnlyIn(Dist.CLIENT)
    default boolean isShowingUiTips(final ItemStack from) {
        // An unknown mod integration means no tips are shown.
        final ModIntegration m = ModIntegration.get(from);
        return m!=null? !Tooltips.isHidden(m) : false;
    }

    /**
     * Adds this item's doc tip line to the tooltip.
     * <p>
     * @param source  the stack the tooltip is for
     * @param to      the tooltip lines to add to
     */
    @OnlyIn(Dist.CLIENT)
    public default void getUiTip(final ItemStack source, final boolean internal_alwaysfalse,
                                 final @Nullable Player ignored, final boolean advanced,
                                 final List<Component> to) {
        // By default only the doc tip line is added; the flags and the player are not used.
        Tooltips.addDocTipLine(source,to,"tooltip");
    }
}

/*
 * Abstract client-side container screen that draws one background texture, chosen by
 * currentBackground(), across the whole panel and writes two labels in color 0x404040. Both
 * constructors store the panel size in f_97726_ and f_97727_, with 176 by 168 as the default, and
 * place the inventory label 94 pixels above the panel bottom. Subclasses can override
 * currentBackground() and getInventoryTitle(), and can set _tall or _wide so that dimension of the
 * texture is given as 512 rather than 256.
 */
package org.oblevik.mcmods.lib.impl.client;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.Objects;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.oblevik.mcmods.lib.impl.contraptions.ContraptionContainerMenu;

@OnlyIn(Dist.CLIENT)
@SuppressWarnings("unused")
public abstract class ContraptionScreen<CC extends ContraptionContainerMenu> extends AbstractContainerScreen<CC> {

    public ContraptionScreen(CC cc, Inventory playerInventory, Component title, ResourceLocation main_bg) {
        // Delegates with a 176 by 168 panel, the size at which the label shift in the other
        // constructor adds nothing.
        this(cc, playerInventory, title, main_bg, 176, 168);
    }

    public ContraptionScreen(CC cc, Inventory playerInventory, Component title, ResourceLocation main_bg, int W, int H) {
        super(cc, playerInventory, title);
        // A null background fails here at construction rather than at the first draw.
        _main_bg = Objects.requireNonNull(main_bg);
        f_97726_= W;
        f_97727_ = H;
        // Derived from H after it is stored, so the default height of 168 gives 74.
        f_97731_ = f_97727_ - 94;      // y of inventory label
        // Only half of the extra width is added: a width of 200 moves the label 12 pixels right,
        // 201 also gives 12 through integer division, and widths of 176 or less leave it where the
        // superclass put it.
        f_97730_ += W>176 ? (W-176)/2 : 0;  // x of inventory label
    }

    protected ResourceLocation currentBackground() { return _main_bg; }
    // STANDARD INTERFACE

    @Override
    public void m_86412_(PoseStack mstack, int mouseX, int mouseY, float partialTicks) {
        // m_7333_ runs before the superclass call and m_7025_ after it, so their output lies under
        // and over the superclass output.
        m_7333_(mstack);
        super.m_86412_(mstack, mouseX, mouseY, partialTicks);
        m_7025_(mstack, mouseX, mouseY);
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void m_7286_(PoseStack mstack, float partialTicks, int mouseX, int mouseY) {
        RenderSystem.m_157427_(GameRenderer::m_172817_);
        RenderSystem.m_157456_(0, currentBackground());
        // A dimension is 512 when its flag is set and 256 otherwise; the background is always read
        // from texture origin 0,0 at the panel size.
        final int textureH = (_tall ? 512 : 256), textureW = (_wide ? 512 : 256);
        m_93143_(mstack, getGuiLeft(), getGuiTop(), 0, 0.0f, 0.0f, getXSize(), getYSize(),
                            textureH, textureW);
    }

    @Override
    protected void m_7027_(PoseStack mstack, int mouseX, int mouseY) {
        super.f_96547_.m_92889_(mstack, m_96636_(), super.f_97728_, super.f_97729_, 0x404040);
        super.f_96547_.m_92889_(mstack, getInventoryTitle(), super.f_97730_, super.f_97731_, 0x404040);
    }

    protected Component getInventoryTitle() { return super.f_169604_; }

    protected final ResourceLocation _main_bg;
    /**
     * Both flags stay false unless a subclass sets them before drawing.
     */
    protected boolean _tall;
    protected boolean _wide;
}

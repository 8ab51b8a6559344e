package org.oblevik.mcmods.lib.impl.block;

import java.util.List;

import javax.annotation.Nonnull;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Extension of the common {@link BlockItemBase} that makes the
 * itemblock mostly invisible to the player: it is in no creative
 * tab, shows no tooltip and has no glint. Use with care!
 */
public class HiddenItemBlock extends BlockItemBase
{
    /**
     * Null properties are passed to BlockItemBase as they are. isHiddenByDefault, allowedIn and
     * the glint method are final, but fillIn and the tooltip method can still be overridden.
     */
    public HiddenItemBlock(Block block) {
        super(block, null);
    }
    /**
     * Caller properties are used as given; the hiding behaviour does not depend on them.
     */
    public HiddenItemBlock(Block block, Item.Properties ip) {
        super(block, ip);
    }
    
    /**
     * Always true as item is hidden.
     */
    @Override public final boolean isHiddenByDefault() { return true; }

    /**
     * Hidden blocks are NOT in any creative tab.
     */
    @Override public final boolean allowedIn(@Nonnull CreativeModeTab tab) { return false; }

    /**
     * Make certain the hidden block IS NOT shown in a creative menu
     * under any circumstances.
     *
     * @see #allowedIn
     */
    @Override
    public void fillIn(CreativeModeTab tab, CreativeModeTab.ItemDisplayParameters parameters, CreativeModeTab.Output items) { 
        // not shown, thanks to allowedIn returning false
    }

    /**
     * Make certain, even if something tries to show us in a menu, that
     * the tooltip is not shown either.
     */
    @Override
    @OnlyIn(Dist.CLIENT)
    public void m_7373_(ItemStack stack, Level world, List<Component> tooltip, TooltipFlag flag) {
        //silence
    }

    /**
     * Never shows the enchantment glint.
     */
    @Override public final boolean m_5812_(ItemStack stack) { return false; }
}

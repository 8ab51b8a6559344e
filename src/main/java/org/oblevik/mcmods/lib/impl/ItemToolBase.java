package org.oblevik.mcmods.lib.impl;

import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.block.Block;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.IItemTier;
import net.minecraft.item.Item;
import net.minecraft.item.ItemGroup;
import net.minecraft.item.ItemStack;
import net.minecraft.item.Rarity;
import net.minecraft.item.ToolItem;
import net.minecraft.util.NonNullList;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.World;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.oblevik.mcmods.lib.Tooltips;
import org.oblevik.mcmods.lib.api.IModItem;

/**
 * Base class for mod tool items.
 * 
 * @see ItemSupport
 */
public abstract class ItemToolBase extends ToolItem implements IModItem {
    
    /**
     * One shared immutable empty set, so tools made with the short constructor have no natural
     * target blocks.
     */
    protected static final Set<Block> _NO_TARGET_BLOCKS = Collections.emptySet();

    /** Subclass-specified mod object id. */
    @Nonnull
	protected final String _oid;
    
    protected ItemToolBase(String oid, float toolDamage, float toolSpeed,
                            IItemTier material, boolean hidden,
                            Set<Block> naturalTargetBlocks, Item.Properties builder) {
        super(toolDamage, toolSpeed, material, naturalTargetBlocks, builder);    	
        // Fails fast with a NullPointerException on a null oid, after the ToolItem constructor has
        // already run.
        this._oid = Objects.requireNonNull(oid, "Non-null oid required");
        // Instance field initializers run before this body, so this assignment is not reset by the
        // declared default of false.
        this._hidden = hidden;
    }
    
    protected ItemToolBase(String oid, IItemTier material, Item.Properties builder) {
        // Defaults: 0.5 damage, -2 speed, shown in creative tabs, no natural target blocks.
        this(oid, 0.5f, -2.f, material, false, _NO_TARGET_BLOCKS, builder);
    }
    
    /** {@inheritDoc} */
	@Override
	public String oid() { return _oid; }
	
    /** {@inheritDoc} */
	@Override
	public String gid(@SuppressWarnings("unused") Object variant) { return _gid; }
	
	/** {@inheritDoc} */
	@Override
	public final int getItemStackLimit(ItemStack stack) { return 1; }

    @SuppressWarnings("javadoc")
    protected String func_195935_o() {
        // Computed on the first call and cached for later calls.
        if (_i18n == null)
            _i18n = ItemSupport.defaultTranslationKey(this);
        return _i18n;
    }
    
    @Override
	public int getItemBurnTime(ItemStack stack) {
		// Java picks a superclass method over an interface default, so this override is what
		// routes burn time to IModItem.
		return IModItem.super.getItemBurnTime(stack);
	}
    
    /** {@inheritDoc} */
    @Override
    public Rarity func_77613_e(ItemStack stack) {
        final Rarity r = super.func_77613_e(stack);
        // The stored rarity can only raise the result. If the computed rarity has ordinal 1 and
        // the stored one ordinal 2, the stored one is returned; a lower or null stored value
        // leaves the computed one.
        return (_rarity != null && _rarity.ordinal() > r.ordinal()) ? _rarity : r;
    }
    
    public final ItemToolBase setRarity(@Nullable Rarity rarity) {
    	_rarity = rarity;
    	return this;
    }
    
    /** Sets the damage (use count) of the given stack. */
    protected final void setUsed(ItemStack stack, int count) {
    	super.setDamage(stack, count);
    }
    
    /**
     * Wrapper for {@link ItemSupport#isPristine}.
     */
    protected static final boolean isPristine(ItemStack stack, Item reference) {
    	return ItemSupport.isPristine(stack, reference);
    }
    
    /** Override in subclass to apply the enchantment(s). */
    protected void addEndemicEnchantments(ItemStack tool) { 
    }
    
    /** {@inheritDoc} */
    @Override
    public ItemStack createInstance(Item item, int amount) {
    	ItemStack tool = IModItem.super.createInstance(item, amount);
    	// Every instance made through this path carries the endemic enchantments.
    	addEndemicEnchantments(tool);
    	return tool;
    }

    /**
     * Applies the endemic enchantments to a crafted tool of this item that has no enchantments yet.
     * @see #addEndemicEnchantments(ItemStack)
     */
    @Override
    public void func_77622_d(ItemStack tool, World world, PlayerEntity player) {
        final Item item = tool.func_77973_b();
        // Stacks of another item are skipped, and so are stacks for which func_77948_v is true.
        if (item == this && !tool.func_77948_v()) {
            addEndemicEnchantments(tool);
        }
    }

    /** {@inheritDoc} */
    @Override
    public boolean isHiddenByDefault() { return _hidden; }
    
    /** Adds an instance to the creative tab unless hidden by default. */
    public void func_150895_a(ItemGroup tab, NonNullList<ItemStack> items) {
    	// Hidden items are never listed, even in a tab this item belongs to.
    	if (!isHiddenByDefault() && this.func_194125_a(tab)) {
            items.add(createInstance(this));
        }
    }
    
    /** Adds the default doc tip when UI tips are shown. */
    @OnlyIn(Dist.CLIENT)
    @Override
    public void func_77624_a(ItemStack stack, World world, List<ITextComponent> tooltip, ITooltipFlag flags) {
		if (isShowingUiTips(stack)) {
			Tooltips.addDocTipDefault(stack, tooltip);
		}
        // The doc tip is added before the superclass lines, so it comes first in the tooltip.
        super.func_77624_a(stack, world, tooltip, flags);
    }
    
    /** Mod group id. */
	protected String _gid = "";
	
	/** True if hidden from creative tabs by default. */
	protected boolean _hidden = false;
		
	/** Optional minimum rarity for this item. */
	@Nullable
	protected Rarity _rarity = null;
	
	private String _i18n;
            
}

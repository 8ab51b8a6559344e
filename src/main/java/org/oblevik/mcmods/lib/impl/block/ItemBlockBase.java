/*
 * Block item that takes its identity and behaviour from its block when the block implements
 * Oidable, Gidable or IModBlock, and falls back to its own values otherwise. oid, gid, grouped,
 * stack limit, per-stack translation key, hidden flag and creative listing all check the block's
 * type on each call. An optional BlocksetPiece, set through setBlocksetDetails, replaces the
 * display name while present.
 */
package org.oblevik.mcmods.lib.impl.block;

import java.util.List;
import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.core.NonNullList;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.oblevik.mcmods.lib.Tooltips;
import org.oblevik.mcmods.lib.api.Gidable;
import org.oblevik.mcmods.lib.api.IModBlock;
import org.oblevik.mcmods.lib.api.IModItem;
import org.oblevik.mcmods.lib.api.Oidable;
import org.oblevik.mcmods.lib.impl.ItemSupport;

/**
 * Basic ItemBlock extension that lets you use instance of Gidable/Oidable as
 * the parent's block if so desired.
 */
public class ItemBlockBase extends BlockItem implements IModItem {

   protected ItemBlockBase(@Nonnull Block block, @Nonnull String oid, @Nullable Item.Properties ip) {
      // A null ip becomes fresh default Item.Properties.
      super(block, ip!=null? ip : new Item.Properties());
      // The oid is required even when the block is Oidable and its own oid will be reported
      // instead.
      _oid = Objects.requireNonNull(oid);
   }

   public ItemBlockBase(@Nonnull Block block, @Nullable Item.Properties ip) {
      // The block must implement Oidable here, or the cast throws ClassCastException.
      this(block, ((Oidable)block).oid(), ip);
   }
   
   @Override
   public final String oid() { return (m_40614_() instanceof Oidable)? ((Oidable)m_40614_()).oid() : _oid; }
   
   @Override
   public String gid(Object object) { return (m_40614_() instanceof Gidable)? ((Gidable)m_40614_()).gid(object) : ""; }

   @Override
   @SuppressWarnings("unchecked")
   public <T> T grouped(@Nullable String gid) {
      // For a block that is not Gidable the gid is dropped and this is still returned.
      if (m_40614_() instanceof Gidable) ((Gidable)m_40614_()).grouped(gid);
      return (T) this;
   }
   
   @Override
   public int getItemStackLimit(ItemStack stack) {
      int n = super.getItemStackLimit(stack);
      if (m_40614_() instanceof IModBlock) {
	      int m = ((IModBlock)m_40614_()).getItemStackLimit(stack);
	      // Only a positive block limit replaces super's: super 64 and block 16 gives 16, block 0
	      // keeps 64.
	      if (m>0) n = m;
      }
      return n;
   }
   
   @Override
   public int getBurnTime(ItemStack stack, @Nullable RecipeType<?> rT) { return IModItem.super.getBurnTime(stack, rT); }
   
   /**
    * Uses the block's default translation key, falling back to this item's own
    * key when the block's comes back as "x".
    */
   @Override
   protected String m_41467_() {
	   // Once a non-empty key is stored it is reused on every later call.
	   if (_i18n.isEmpty()) {
		   _i18n = ItemSupport.defaultTranslationKey(m_40614_());
		   if ("x".equals(_i18n)) _i18n = ItemSupport.defaultTranslationKey(this);
	   }
	   return _i18n;
   }

   @Override
   public String m_5671_(ItemStack stack) {
      // The per-stack key bypasses the cached _i18n and asks the block each time.
      return (m_40614_() instanceof IModBlock)? ((IModBlock)m_40614_()).getTranslationKey(stack) : m_40614_().m_7705_(); 
   }
   
   @Override
   public boolean isHiddenByDefault() { return (m_40614_() instanceof IModBlock) && ((IModBlock)m_40614_()).isHiddenByDefault(); }
   
   /**
    * @param details - the blockset details, or null to clear them
    */
   public final void setBlocksetDetails(@Nullable BlocksetPiece details) {
   	// Null makes m_7626_ use the name from super again.
   	_blockset = details;
   }
   
   /**
    * @param baseMaterialOid - oid of blockset base material
    * @param blocksetOid     - oid of blockset material.
    * @param detailsTemplate - the blockset derivative
    */
   public final void setBlocksetDetails(String baseMaterialOid, String blocksetOid, String detailsTemplate) {
      // The template goes first to BlocksetPiece, ahead of both oids, unlike the parameter order.
      _blockset = new BlocksetPiece(detailsTemplate, baseMaterialOid, blocksetOid);
   }
   
   @Override
   public Component m_7626_(ItemStack stack) {
   	return _blockset==null? super.m_7626_(stack) : _blockset.getDisplayString(stack); 
   }
   
   @Override
   public void m_6787_(CreativeModeTab tab, NonNullList<ItemStack> items) {
      //delegates to the block's tab listing
      if (!isHiddenByDefault() && m_41389_(tab)) m_40614_().m_49811_(tab, items);
   }
   
   @OnlyIn(Dist.CLIENT)
   @Override
   public void m_7373_(ItemStack stack, Level world, List<Component> tooltip, TooltipFlag flags) { 
      // The doc tip precedes super's lines in the tooltip.
      if (isShowingUiTips(stack)) Tooltips.addDocTipDefault(stack, tooltip);
      super.m_7373_(stack, world, tooltip, flags);
   }     
   
   @Nonnull protected String _i18n = "";
   /**
    * Null means the plain display name from super.
    */
   @Nullable protected BlocksetPiece _blockset;
   protected final String _oid;
   
}

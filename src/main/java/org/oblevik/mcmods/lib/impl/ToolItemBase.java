/*
 * Provides a base for single-stack digging tools that adds optional hooks and settings to
 * DiggerItem. The constructors pick default damage, speed, harvestable tag and properties, then
 * store the required oid and the hidden flag. Each stack made by createInstance, and each stack
 * crafted or cooked into this item, goes through addEndemicEnchantments. Crafting reuse depends on
 * canCraftWith: when it allows, getContainerItem hands back a copy with one more point of damage.
 * The hidden flag, the group id and the optional rarity are mutable fields that later affect tab
 * listing, gid and m_41460_.
 */
package org.oblevik.mcmods.lib.impl;

import com.google.common.collect.Sets;

import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.function.Consumer;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.core.NonNullList;
import net.minecraft.network.chat.Component;
import net.minecraft.stats.Stats;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.DiggerItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.common.TierSortingRegistry;
import net.minecraftforge.common.ToolAction;

import org.oblevik.mcmods.lib.ItemStacks;
import org.oblevik.mcmods.lib.ModIntegration;
import org.oblevik.mcmods.lib.RID;
import org.oblevik.mcmods.lib.Tooltips;
import org.oblevik.mcmods.lib.api.IModItem;

/**
 * Pretty much a 'pimped' DiggerItem.
 */
@SuppressWarnings("deprecation")
public abstract class ToolItemBase extends DiggerItem implements IModItem {

   /**
    * Shared callback that calls m_21166_ on the given entity with the main-hand slot.
    */
   public static final Consumer<LivingEntity> BREAK_ANIMATE = s -> s.m_21166_(EquipmentSlot.MAINHAND);

   /**
    * The set compares actions by reference, not equals, so passing the same instance twice keeps
    * one entry; no arguments give an empty set.
    */
   public static Set<ToolAction> actionSetOf(ToolAction... actions) {
      return Stream.of(actions).collect(Collectors.toCollection(Sets::newIdentityHashSet));
   }

   @Nonnull
   public static Item.Properties defaultproperties(@Nullable Item.Properties ip, boolean hidden) { 
      // A non-null ip is returned untouched and the hidden flag is ignored; otherwise hidden
      // passes null to m_41491_, else CreativeModeTab.f_40756_.
      return ip!=null? ip : new Item.Properties().m_41491_(hidden? null : CreativeModeTab.f_40756_);
   }
   
   protected ToolItemBase(String oid, float toolDamage, float toolSpeed, Tier material, boolean hidden, TagKey<Block> harvestableBlocks, Item.Properties ip) {
      // defaultproperties runs as the super argument, so the oid null check only happens after
      // DiggerItem is built.
      super(toolDamage, toolSpeed, material, harvestableBlocks, defaultproperties(ip, hidden));
      _oid = Objects.requireNonNull(oid, "Non-null oid required");
      _hidden = hidden;
   }

   protected ToolItemBase(String oid, Tier material, TagKey<Block> harvestableBlocks, Item.Properties ip) {
      // A null tag falls back to RID.Tags.NO_BLOKS, with damage 0.5, speed -2.0 and hidden false.
      this(oid, 0.5f, -2.0f, material, false, harvestableBlocks==null? RID.Tags.NO_BLOKS : harvestableBlocks, ip);
   }

   protected ToolItemBase(String oid, Tier material, Item.Properties ip) {
      this(oid, 0.5f, -2.0f, material, false, RID.Tags.NO_BLOKS, ip);
   }
   
   public static final void setMineables(@Nonnull DiggerItem tool, @Nonnull TagKey<Block> harvestableBlocks) {
      // Tools for which ModIntegration.MINECRAFT.belongsTo is true keep their f_40979_; for the
      // rest a null tag throws before anything is assigned.
      if (!ModIntegration.MINECRAFT.belongsTo(tool)) tool.f_40979_ = Objects.requireNonNull(harvestableBlocks);
   }

   public static final boolean isHarvestableWith(Tier tier, BlockState target) {
      return TierSortingRegistry.isCorrectTierForDrops(tier, target);
   }

   @Override
   public String oid() { return _oid; }
   
   @Override
   public String gid(Object ignored) { return _gid; }

   @Override
   @SuppressWarnings("unchecked")
   public <T> T grouped(@Nullable String gid) {
      // A null gid is stored as "", so gid never returns null; the cast to T is unchecked.
      _gid = gid==null? "" : gid;
      return (T) this;
   }

   /**
    * Final, so no subclass can make these tools stack.
    */
   @Override
   public final int getItemStackLimit(ItemStack tool) { return 1; }
   
   @Override
   protected String m_41467_() {
      // Computed on the first call and cached in _i18n for every later call.
      if (_i18n==null) _i18n = ItemSupport.defaultTranslationKey(this);
      return _i18n;
   }

   @Override
   public int getBurnTime(ItemStack tool, @Nullable RecipeType<?> rT) { return IModItem.super.getBurnTime(tool, rT); }

   /**
    * Uses the configured rarity when it ranks higher than the default one.
    */
   @Override
   public Rarity m_41460_(ItemStack tool) {
      Rarity r = super.m_41460_(tool);
      // Compared by enum order: if super gives COMMON and _rarity is RARE, RARE wins; if super
      // gives EPIC, a configured RARE is ignored.
      return _rarity!=null && _rarity.ordinal()>r.ordinal()? _rarity : r;
   }
   
   @SuppressWarnings("unchecked")
   public final <T extends ToolItemBase> T setRarity(@Nullable Rarity rarity) {
      // Passing null clears the setting so super's rarity is used again.
      _rarity = rarity;
      return (T) this;
   }

   protected final void setUsed(ItemStack tool, int damage) { ItemSupport.forceDamageValue(tool, damage); }

   protected static final boolean isPristine(ItemStack tool, Item reference) { return ItemSupport.isPristine(tool, reference); }
   
   /**
    * A value equal to the threshold still counts as good shape; the one-argument form uses 0.1.
    */
   protected boolean inGoodShape(ItemStack tool, float threshold) { return ItemStacks.getDurabilityLeft(tool) >= threshold; }
   
   protected boolean inGoodShape(ItemStack tool) { return inGoodShape(tool, 0.1f); }

   /**
    * Keeps DiggerItem's m_6832_ result reachable for subclasses that override m_6832_.
    */
   protected final boolean baseline_isValidRepairItem(ItemStack tool, ItemStack material) { return super.m_6832_(tool, material); }
   
   /**
    * No-op hook; obof is null when called from createInstance or from the one-argument
    * onCookedOrCrafted.
    */
   protected void addEndemicEnchantments(ItemStack tool, @Nullable LivingEntity obof) { }
   
   @Override
   public ItemStack createInstance(ItemLike from, int amount) {
      ItemStack tool = IModItem.super.createInstance(from, amount);
      // The entity is null here because no creator is known at creation time.
      addEndemicEnchantments(tool, null);
      return tool;
   }

   @Override
   public void onCookedOrCrafted(ItemStack tool, @Nullable LivingEntity by) {
      // Runs only when the stack holds this item and m_41793_ returns false; any other stack is
      // left as is.
      if (tool.m_150930_(this) && !tool.m_41793_()) addEndemicEnchantments(tool, by);
   }

   @Override
   public final void onCookedOrCrafted(ItemStack tool) { onCookedOrCrafted(tool, null); }
   
   /**
    * Crafting by a player goes through the same hook with that player as the entity.
    */
   @Override
   public void m_7836_(ItemStack tool, Level world, Player player) { onCookedOrCrafted(tool, player); }
   
   /**
    * By default the tool is not usable for crafting. Subclasses can enable this.
    */
   protected boolean canCraftWith(ItemStack tool) { return false; }

   /**
    * The tool is left behind after crafting only when canCraftWith() allows it.
    */
   public boolean hasContainerItem(ItemStack tool) { return canCraftWith(tool);  }

   /**
    * Returns a copy of the tool with one more point of damage, or nothing if the tool
    * cannot be crafted with or is already used up.
    */
   @Override
   public ItemStack getContainerItem(ItemStack original) {
      // Stays the result when canCraftWith refuses or the next damage would reach m_41776_.
      ItemStack output = ItemStack.f_41583_;
      if (canCraftWith(original)) {
         int damage = original.m_41773_();
         // Returns a copy of one item with damage raised by 1. With m_41776_() at 250, damage 248
         // gives a copy at 249, and damage 249 gives empty. The original is not changed.
         if (damage+1<original.m_41776_()) {
	         output = ItemStacks.copy1(original);
	         setUsed(output, damage+1);
         }
      }
      return output;
   }
   
   /**
    * Convenience default method for notifying player the tool was used. This is handy for when the player 
    * does a 'non-block breaking' thing with the tool. Lets you track for unlocks, etc.
    */
   protected void addUsedStat(@Nonnull Player player) { player.m_36246_(Stats.f_12982_.m_12902_(this)); }

   /**
    * Convenience default method for notifying player the tool was damaged or destroyed.
    */
   protected void addBrokenStat(@Nonnull Player player) { player.m_36246_(Stats.f_12983_.m_12902_(this)); }
   
   @Override
   public boolean isHiddenByDefault() { return _hidden; }
   
   @Override
   public void setHiddenByDefault(boolean flag) { _hidden = flag; }
   
   /**
    * Hidden tools are not listed in the creative tabs.
    */
   @Override
   public void m_6787_(CreativeModeTab tab, NonNullList<ItemStack> items) {
      // The listed stack comes from createInstance, so it already carries the endemic
      // enchantments.
      if (!isHiddenByDefault() && m_41389_(tab)) items.add(createInstance(this));
   }
   
   @OnlyIn(Dist.CLIENT)
   @Override
   public void m_7373_(ItemStack stack, Level world, List<Component> tooltip, TooltipFlag flags) { 
      // The doc tip is added before super's lines, so it appears above them.
      if (isShowingUiTips(stack)) Tooltips.addDocTipDefault(stack, tooltip);
      super.m_7373_(stack, world, tooltip, flags);
   }
     
   /**
    * Group id returned by gid; set through grouped.
    */
   protected String _gid = "";
   /**
    * Read by isHiddenByDefault and so by m_6787_.
    */
   protected boolean _hidden = false;
   /**
    * Null means m_41460_ returns super's rarity.
    */
   @Nullable protected Rarity _rarity = null;
   /**
    * Null until the first m_41467_ call.
    */
   private String _i18n;
   /**
    * Set once in the constructor; never null.
    */
   @Nonnull protected final String _oid;
   
}

package org.oblevik.mcmods.lib.impl.item;

import java.util.List;
import java.util.Objects;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.stats.Stats;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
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

import org.oblevik.mcmods.lib.ItemStacks;
import org.oblevik.mcmods.lib.ModIntegration;
import org.oblevik.mcmods.lib.RID;
import org.oblevik.mcmods.lib.SharedGlue;
import org.oblevik.mcmods.lib.Tooltips;
import org.oblevik.mcmods.lib.api.IModItem;
import org.oblevik.mcmods.lib.api.IModTool;
import org.oblevik.mcmods.lib.api.Sharpness;

/**
 * Foundation class used as base for mod-specific digger tools. Tools never stack.
 */
public abstract class ToolItemBase extends DiggerItem implements IModItem, IModTool {
    
    /** Use when want to animate tool breaking for an entity holder. */
    public static final Consumer<LivingEntity> BREAK_ANIMATE = u->u.m_21166_(EquipmentSlot.MAINHAND);

    /**
     * Hook to add built-in enchantments when the tool is created or crafted.
     * Default does nothing.
     */
    protected void addEndemicEnchantments(ItemStack held, @Nullable LivingEntity ob) { }
    
    @Override
    public ItemStack createInstance(ItemLike base, int copies) {
        // Every created instance goes through the enchantment hook with no entity, so creative-tab
        // and programmatic stacks match crafted ones.
        ItemStack result = IModItem.super.createInstance(base,copies);
        addEndemicEnchantments(result,null);
        return result;
    }
    
    @Override
    public void onCookedOrCrafted(ItemStack held, @Nullable LivingEntity ob) {
        // Stacks of other items are ignored even though this method is public and may be handed
        // any stack.
        if (held.m_150930_(this) && !held.m_41793_())
            this.addEndemicEnchantments(held, ob);
    }
    
    /**
     * Mirror for custom overrides of onCraftedBy.
     * 
     * <blockquote> <b>{@inheritDoc}</b> </blockquote>
     */
    @Override
    public final void onCookedOrCrafted(ItemStack held) {
        // The cast selects the LivingEntity overload instead of recursing into this one.
        onCookedOrCrafted(held, (LivingEntity)null);
    }
    
    /**
     * Applies crafted-item setup when a player crafts this tool.
     * 
     * <blockquote> <b>{@inheritDoc}</b> </blockquote>
     */
    @Override
    public void m_7836_(ItemStack tool, Level level, Player holder) {
        onCookedOrCrafted(tool,holder);
    }
    
    /**
     * Base constructor.
     * 
     * @param oid the item's object id
     * @param damage the attack damage modifier
     * @param speed the attack speed modifier
     * @param grade the tool's tier
     * @param hide optional hidden predicate
     * @param mineables the blocks this tool can break (note mats handled by Tier)
     * @param ip base properties for item (defaults to the tools tab)
     */
    protected ToolItemBase(String oid, float damage, float speed, Tier grade, @Nullable BooleanSupplier hide, TagKey<Block> mineables, @Nullable Properties ip) {
        // Reassigning ip lets the extra-tab check below see the defaulted properties, not the
        // caller's possibly null ones.
        super(damage, speed, grade, mineables, ip = ItemBase.defaultproperties(ip,CreativeModeTabs.f_256869_));
        this._oid = Objects.requireNonNull(oid,"Non-null oid required");
        // A null hide keeps the default of available, whereas setHidden(null) makes the item
        // hidden.
        if (hide!=null) this._hidden = hide;
        if (ip instanceof ItemPropertiesBase && ((ItemPropertiesBase)ip).haveOtherTabs())
            setOtherTabs(((ItemPropertiesBase)ip).otherTabs());
    }

    /**
     * Constructor with default damage and speed.
     * 
     * @param oid the item's object id
     * @param grade the tool's tier
     * @param mineables the blocks this tool can break (none if <b>null</b>)
     * @param ip base properties for item (defaults to the tools tab)
     */
    protected ToolItemBase(String oid, Tier grade, TagKey<Block> mineables, @Nullable Properties ip) {
        // Defaults are 0.5 damage and -2 speed. A null tag becomes NO_BLOKS, so the superclass
        // never receives null.
        this(oid,0.5f,-2f,grade,null,mineables==null? RID.Tags.NO_BLOKS : mineables,ip);
    }
    
    /**
     * Constructor with default damage and speed that breaks no blocks.
     * 
     * @param oid the item's object id
     * @param grade the tool's tier
     * @param ip base properties for item (defaults to the tools tab)
     */
    protected ToolItemBase(String oid, Tier grade, @Nullable Properties ip) {
        this(oid,0.5f,-2f,grade,null,RID.Tags.NO_BLOKS,ip);
    }

//MINING BLOKS

    /** Replaces the breakable blocks tag of a non-vanilla tool. */    
    public static final void setMineables(@Nonnull DiggerItem tool, @Nonnull TagKey<Block> mineables) {
        // Base-game tools are left unchanged. For them a null tag is silently ignored; for any
        // other tool, null throws NullPointerException.
        if (!ModIntegration.MINECRAFT.belongsTo(tool))
            tool.f_40979_ = Objects.requireNonNull(mineables);
    }

    /** Static helper that allows clients to easily check if target can be harvested with this! */
    public static final boolean isHarvestableWith(Tier tier, BlockState target) {
        return TierSortingRegistry.isCorrectTierForDrops(tier,target);
    }

//MINING BLOKS
//Iface.IModItem

    /** Returns the mod-relative ItemID. Cannot be <b>null</b>. */
    @Override public String oid() {
        return this._oid;
    }

    @Override public String gid(Object unused) {
        return this._gid;
    }
    
    @SuppressWarnings("unchecked")
    @Override public <T> T grouped(@Nullable String gid) {
        // Null is stored as "", so gid() never returns null.
        this._gid = gid==null? "" : gid;
        return (T)this;
    }
    
    /** Returns our mod-prefixed canonical location.<P>
     * 
     * <blockquote> <b>{@inheritDoc}</b> </blockquote>
     */
    @Override public ResourceLocation resource() {
        return ItemSupport.resourceOf(this,this);
    }
    
    @Override final public int getMaxStackSize(ItemStack tool) {
        // Always 1, and final so subclasses cannot make tools stack.
        return 1;
    }
    
    /**
     * Returns a non-<b>null</b> mod prefixed string per MC requirements.<P>
     * 
     * <blockquote> <b>{@inheritDoc}</b> </blockquote>
     */
    @Override protected String m_41467_() {
        // Computed on first request and cached. Here null, not "", is the "not computed yet"
        // marker.
        if (this._i18n==null)
            this._i18n = ItemSupport.defaultTranslationKey(this);
        return this._i18n;
    }
    
    @Override
    public int getBurnTime(final ItemStack tool, @Nullable final RecipeType<?> rt) {
        return IModItem.super.getBurnTime(tool,rt);
    }
    
    @Override public Rarity m_41460_(ItemStack tool) {
        // Custom rarity wins only when it ranks above the default. Example: custom RARE over
        // default UNCOMMON gives RARE; custom COMMON over default UNCOMMON keeps UNCOMMON.
        Rarity r = super.m_41460_(tool);
        // use the custom rarity only when it is higher than the default
        return (this._rarity==null || this._rarity.ordinal()<=r.ordinal())? r : this._rarity;
    }
    
    @SuppressWarnings("unchecked")
    public final <T extends ToolItemBase> T rarity(@Nullable Rarity r) {
        this._rarity = r;
        return (T)this;
    }
    
    public boolean isHiddenByDefault() {
        return this._hidden.getAsBoolean();
    }

    public void setHidden(@Nullable BooleanSupplier hide) {
        this._hidden = hide!=null? hide : SharedGlue.ITEM_HIDDEN;
    }
    
    protected void addUsedStat(@Nonnull final Player player) {
        player.m_36246_(Stats.f_12982_.m_12902_(this));
    }

    protected void addBrokenStat(@Nonnull final Player player) {
        player.m_36246_(Stats.f_12983_.m_12902_(this));
    }

//Iface.IModItem  
//Iface.ICreativeTabItem

    /** Use this chainable call if you have a custom hidden predicate. */
    @SuppressWarnings("unchecked")
    public final <T extends ToolItemBase> T hide(BooleanSupplier hide) {
        setHidden(hide);
        return (T)this;
    }

    /** Adds a fresh instance to the given tab if visible and allowed there. */
    @Override public void fillIn(final CreativeModeTab tab, CreativeModeTab.ItemDisplayParameters globals, CreativeModeTab.Output items) {
        if (!isHiddenByDefault() && allowedIn(tab))
            items.m_246342_(createInstance(this));
    }

//Iface.ICreativeTabItem
//=Repairs

    protected final void setUsed(ItemStack tool, final int damage) {
        // Writes the damage directly through ToolSupport instead of the normal damage path.
        ToolSupport.forceDamageValue(tool, damage);
    }
    
    protected static final boolean isPristine(ItemStack tool, Item expected) {
        return ToolSupport.isPristine(tool, expected);
    }

    /** Returns [Unknown] if item is NOT empty and NOT this tool. */
    public Sharpness getSharpness(ItemStack held) {
        // An empty stack also counts as NORMAL, not UNKNOWN.
        return held.m_41619_() || held.m_150930_(this)? Sharpness.NORMAL : Sharpness.UNKNOWN;
    }

    /**
     * Checks whether the tool's remaining durability is at least the given tolerance.
     */
    protected boolean inGoodShape(ItemStack held, float tolerance) {
        return ItemStacks.getDurabilityLeft(held) >= tolerance;
    }
    
    /**
     * Checks whether the tool has at least 10% durability left. 
     * 
     * @see #inGoodShape(ItemStack,float)
     */
    protected boolean inGoodShape(ItemStack held) {
        // Passes 0.1 as the tolerance to the overload above.
        return inGoodShape(held,0.1f);
    }
    
    /** 
     * Baseline test for IsValidRepairItem override.
     */
    protected final boolean baseline_isValidRepairItem(ItemStack tool, @Nonnull ItemStack mats) {
        return super.m_6832_(tool,mats);
    }

    
    /** Whether this tool stays behind, damaged by one point, when used in crafting.
     *  Default is no.
     */
    protected boolean canCraftWith(ItemStack tool) {
        return false;
    }
    
    /** Signals that {@link #getCraftingRemainingItem(ItemStack)} may return a used copy. */
    public boolean hasCraftingRemainingItem(ItemStack tool) {
        return canCraftWith(tool);
    }

    @Override public ItemStack getCraftingRemainingItem(ItemStack inputItem) {
        // Returned as is when this tool cannot craft or has no use left.
        ItemStack introutside = ItemStack.f_41583_;
        if (canCraftWith(inputItem)) {
            final int before = inputItem.m_41773_(); 
            // Example: a tool at 41 with a limit of 60 leaves a copy at 42. At 59 or above nothing
            // is returned, so the tool is used up.
            if (before+1 < inputItem.m_41776_()) { 
                // The copy is modified, never the input stack itself.
                introutside = ItemStacks.copy1(inputItem);
                setUsed(introutside, before+1);
            }
        }
        return introutside;
    }

//=Repairs
//=Fields & Settings

    protected String _gid = "";
    @Nonnull protected BooleanSupplier _hidden = SharedGlue.ITEM_AVAILABLE;
    @Nullable protected Rarity _rarity = null; //user-specified rarity
    
    private String _i18n;
    @Nonnull protected final String _oid;
}

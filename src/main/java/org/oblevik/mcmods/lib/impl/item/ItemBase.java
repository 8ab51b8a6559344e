package org.oblevik.mcmods.lib.impl.item;

import java.util.List;
import java.util.Objects;
import java.util.function.BooleanSupplier;
import java.util.function.Function;
import java.util.function.Supplier;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.stats.Stats;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.oblevik.mcmods.lib.SharedGlue;
import org.oblevik.mcmods.lib.Tooltips;
import org.oblevik.mcmods.lib.api.IModItem;

/**
 * Base class for modded items.
 */
public class ItemBase extends Item implements IModItem {

    //
    // IMPL
    //

    // -----------------------------------------------------------------------------------
    // Modinterop utils - defaults and setups basically
    // -----------------------------------------------------------------------------------
          
    /**
     * Initialize a new <em>item properties</em> builder.
     */
    public static @Nonnull Properties defaultproperties(@Nullable Properties props) {
        return defaultproperties(props,null);
    }
    
    /**
     * Initialize a new <em>item properties</em> builder and, if it is one of ours
     * without other tabs yet, place it in the given tab.
     */
    public static @Nonnull Properties defaultproperties(@Nullable Properties props, @Nullable CreativeModeTab nuMenu) {
        // A null builder is replaced by a new ItemPropertiesBase. Plain Properties pass through
        // without a tab.
        if (props==null) {
            props = new ItemPropertiesBase();
        }
        if (nuMenu!=null && props instanceof ItemPropertiesBase) {
            ItemPropertiesBase pb = (ItemPropertiesBase)props;
            // An existing tab choice is never overwritten by the tab passed in.
            if (!pb.haveOtherTabs()){
                pb.tab(nuMenu);
            }
        }
        return props;
    }

    /**
     * Basic construction step.
     */
    protected ItemBase(@Nullable String gid, @Nonnull String oid, @Nullable BooleanSupplier hide, @Nullable Properties props) {
        // Every item gets this default tab unless its builder already has other tabs.
        super(defaultproperties(props, CreativeModeTabs.f_256968_));
        // A null oid throws NullPointerException after super has already run.
        _oid = Objects.requireNonNull(oid,"Non-null oid required");
        _gid = gid==null ? "" : gid;

        // A null hide keeps the field default ITEM_AVAILABLE. setHidden(null) gives ITEM_HIDDEN
        // instead.
        if (hide!=null) {
            _hidden = hide;
        }
        // This tests the caller's props, not the resolved builder, so a null props copies no other
        // tabs.
        if (props instanceof ItemPropertiesBase) {
            ItemPropertiesBase pb = (ItemPropertiesBase)props;
            if (pb.haveOtherTabs()) {
                setOtherTabs(pb.otherTabs());
            }
        }
    }

    /**
     * As above with the default group.
     */
    protected ItemBase(@Nonnull String oid, @Nullable BooleanSupplier hide, @Nullable Properties props) {
        this("",oid,hide,props); 
    }

    /**
     * As above but taking the oid from a resource path.
     */
    protected ItemBase(@Nonnull ResourceLocation rid, @Nullable BooleanSupplier hide, @Nullable Properties props) {
        // Only the path of rid is kept. The namespace is dropped.
        this("", rid.m_135815_(), hide, props);
    }

    /**
     * As above with a fixed hidden setting.
     */
    protected ItemBase(@Nonnull String oid, boolean hidden, @Nullable Properties props) {
        this("",oid,SharedGlue.HIDDEN(hidden),props);
    }

    public ItemBase(@Nonnull String oid) {
        this(oid, (BooleanSupplier)null, (Properties)null);
    }
    
    public ItemBase(@Nullable String gid, @Nonnull String oid) {
        this(gid, oid, (BooleanSupplier)null, (Properties)null);
    }

    public ItemBase(@Nonnull ResourceLocation rid) {
        this(rid.m_135815_(), (BooleanSupplier)null, (Properties)null);
    }

    // -----------------------------------------------------------------------------------
    // Basic informational
    // -----------------------------------------------------------------------------------

    @Override
    @Nonnull
    public String oid() {
        return _oid;
    }
    
    @Override
    @Nonnull
    public String gid(@Nullable Object context) {
        return _gid;
    }

    @Override
    public <T> T grouped(@Nullable String g) {
        _gid = g==null ? "" : g;
        return (T)this;
    }

    @Override
    @Nonnull
    public String modid() {
        return "u_need_to_fixme";
    }

    @Override
    public ResourceLocation resource() {
        return ItemSupport.resourceOf(this,this);
    }

    // -----------------------------------------------------------------------------------
    // Main and helpful (com)public functions
    // -----------------------------------------------------------------------------------
    
    /**
     * Edible if any food properties are defined.
     */
    @Override
    public boolean m_41472_(){
        return m_41473_()!=null;
    }
    
    public final @Nullable FoodProperties getBaseFood(){
        // This calls super directly, so overrides of m_41473_ in subclasses are bypassed.
        return super.m_41473_();
    }
    
    public final ItemStack getAssignedCraftingRemainingItem(ItemStack ref){
        if (_container!=null) {
            // A remainder function takes precedence over the plain container item.
            return _container.apply(ref);
        }
        return super.getCraftingRemainingItem(ref);
    }

    @Override
    public ItemStack getCraftingRemainingItem(ItemStack ref){
        return getAssignedCraftingRemainingItem(ref);
    }

    @Override
    public boolean m_41470_() {
        // Reports a remainder whenever a function is set, even if that function returns an empty
        // stack.
        return _container!=null || super.m_41470_();
    }
    
    /**
     * Forwards to onCookedOrCrafted.
     */
    @Override
    public void m_7836_(ItemStack out, Level level, Player player) {
        // The level argument is not forwarded.
        onCookedOrCrafted(out,player);
    }
    
    /**
     * Lazily computes the default translation key.
     */
    @Override
    protected String m_41467_() {
        // The empty string marks "not yet computed". The key is computed once and then cached.
        if (_i18n.isEmpty()) {
            _i18n = ItemSupport.defaultTranslationKey(this);
        }
        return _i18n;
    }

    /**
     * Tint color for the stack.
     * @return -1=no tint applicable; otherwise an RGB integer value
     */
    public int getColorFrom(ItemStack v, int flavor) {
        return -1;
    }

    @Override
    public int getBurnTime(ItemStack v, @Nullable RecipeType<?> type) {
        return IModItem.super.getBurnTime(v,type);
    }

    // -----------------------------------------------------------------------------------
    // Class helpers
    // -----------------------------------------------------------------------------------
    
    /**
     * Uses the override rarity if it is higher than the default one.
     */
    @Override
    public Rarity m_41460_(ItemStack heldStack) {
        Rarity r = super.m_41460_(heldStack);
        // The override can only raise the rarity. For example, a default of RARE with an UNCOMMON
        // override stays RARE.
        if (_rarity!=null && _rarity.ordinal()>r.ordinal()) {
            r = _rarity;
        }
        return r;
    }

    /**
     * Set 'override' rarity to use for this item (used only if higher than the default).
     */
    public final <I extends ItemBase> I rarity(@Nullable Rarity rarity) {
        _rarity = rarity;
        return (I)this;
    }
    
    /**
     * Uses the assigned glimmer setting if any.
     */
    @Override
    public boolean m_5812_(ItemStack heldStack) {
        if (_glimmer!=null) {
            // A null value means no setting, so the result defers to the parent.
            return _glimmer;
        } else {
            return super.m_5812_(heldStack);
        }
    }

    /**
     * UTILITY METHOD. 
     * Turn glimmer always on (true) or always off (false).
     * @return self as specific subtype
     */
    public final <I extends ItemBase> I glimmers(boolean setting) {
        _glimmer = setting;
        return (I)this;
    }

    /**
     * Forces the stack's damage value.
     */
    protected final void forceDamage(ItemStack v, int setDamageTo) {
        ToolSupport.forceDamageValue(v,setDamageTo);
    }
    
    /**
     * Uses the runtime supplier.
     */
    @Override
    public boolean isHiddenByDefault() {
        return _hidden.getAsBoolean();
    }
    
    @Override
    public void setHidden(@Nullable BooleanSupplier hide) {
        // Null resets to ITEM_HIDDEN, unlike the constructor, which keeps ITEM_AVAILABLE.
        _hidden = hide!=null ? hide : SharedGlue.ITEM_HIDDEN;
    }

    public final <I extends ItemBase> I hide(BooleanSupplier hide) {
        setHidden(hide);
        return (I)this;
    }

    /**
     * Adds this item to the tab unless hidden or not allowed there.
     */
    @Override
    public void fillIn(CreativeModeTab tab, CreativeModeTab.ItemDisplayParameters qs, CreativeModeTab.Output filleds) {
        // The item is added only when it is not hidden and the tab allows it.
        if (!isHiddenByDefault()&&allowedIn(tab)) {
            filleds.m_246342_(createInstance(this));
        }
    }
    
    /**
     * Adds our doc tooltip when UI tips are shown.
     */
    @OnlyIn(Dist.CLIENT)
    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag whatSide) {
        if (isShowingUiTips(stack)) {
            Tooltips.addDocTipDefault(stack, tooltip);
        }
        // The doc tip is added before the parent's lines.
        super.m_7373_(stack,level,tooltip,whatSide);
    }

    /** Bump item-specific used stat. */
    protected void addUsedStat(@Nonnull Player actor) {
        // There is no null check, so actor must be non-null.
        actor.m_36246_(Stats.f_12982_.m_12902_(this));
    }
    
    /** Bump item-specific broken stat. */
    protected void addBrokenStat(@Nonnull Player actor) {
        actor.m_36246_(Stats.f_12983_.m_12902_(this));
    }
    
    // -----------------------------------------------------------------------------------
    // Fields
    // -----------------------------------------------------------------------------------    

    protected @Nonnull BooleanSupplier _hidden = SharedGlue.ITEM_AVAILABLE;
    protected @Nullable Rarity _rarity = null;
    protected @Nullable Boolean _glimmer = null;
    /**
     * Null means the parent's crafting remainder applies.
     */
    protected @Nullable Function<ItemStack,ItemStack> _container;
    protected final @Nonnull String _oid;
    protected @Nonnull String _gid;
    protected @Nonnull String _i18n = "";

    // -----------------------------------------------------------------------------------
    // Setup functions
    // -----------------------------------------------------------------------------------    
    
    /**
     * @param <T> To support chaining in most fluent way.
     * @return self
     */
    public final <T extends ItemBase> T setMaxStackSize(int size) {
        // The cast is unchecked, so a wrong T fails at the call site.
        return (T)ItemSupport.setMaxStackSize(this,size);
    }

    /**
     * @param <T> To support chaining in most fluent way.
     * @return self
     */
    public final <T extends ItemBase> T setContainerItem(@Nullable Item container) {
        return (T)ItemSupport.setContainerItem(this,container);
    }

    /**
     * @param <T> To support chaining in most fluent way.
     * @return self
     */
    public final <T extends ItemBase> T setMaxDamage(int maxDamage) {
        return (T)ItemSupport.setMaxDamage(this,maxDamage);
    }
    
    /**
     * Sets a function computing the crafting remainder; when set, the plain
     * container item is cleared.
     * 
     * @param <T> to support chaining in most fluent way
     * @param newcontainer The remainder function
     * @return self
     */
    public final <T extends ItemBase> T setContainer(@Nullable Function<ItemStack,ItemStack> newcontainer) {
        _container = newcontainer;
        if (newcontainer!=null) {
            // The plain container is cleared so that only the function decides the remainder.
            setContainerItem((Item)null);
        }
        return (T)this;
    }

    /**
     * As above but wraps plain suppliers as primary.
     */
    public final <T extends ItemBase> T setContainer(@Nullable Supplier<Item> newcontainer) {
        // get() is called each time a remainder is built, so later changes in the supplier are
        // seen.
        return setContainer(newcontainer==null ? null : v -> new ItemStack(newcontainer.get()));
    }

}

package org.oblevik.mcmods.lib.impl;

import java.util.List;
import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.core.NonNullList;
import net.minecraft.network.chat.Component;
import net.minecraft.stats.Stats;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.CreativeModeTab;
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

@SuppressWarnings({"JavadocReference", "SpellCheckingInspection", " ", " ", "deprecation", "unused"})
public class ItemBase extends Item implements IModItem {

    // Null ip gets new properties in the misc tab, or no tab when hidden. A supplied ip is
    // returned unchanged.
    public static @Nonnull Item.Properties defaultproperties(@Nullable Item.Properties ip, boolean hidden) {
        return ip != null ? ip : new Item.Properties().m_41491_(hidden ? null : SharedGlue.CreativeTabs_misc);
    }

    protected ItemBase(@Nullable String gid, @Nonnull String oid, boolean hidden, @Nullable Item.Properties ip) {
        super(defaultproperties(ip,hidden));
        // oid must not be null; the constructor throws with this message otherwise.
        _oid      = Objects.requireNonNull(oid, "Non-null oid required");
        // A null gid is stored as an empty string, the same as in grouped.
        _gid      = (gid==null)? "" : gid;
        _hidden   = hidden;
    }

    protected ItemBase(@Nonnull String oid, boolean hidden, Properties ip) {
        this("", oid, hidden, ip);
    }

    public ItemBase(@Nonnull String oid) {
        this(oid,false,null);
    }

    public ItemBase(@Nullable String gid, @Nonnull String oid) {
        this(gid, oid, false, null);
    }

    @Override
    @Nonnull
    public String oid() {
        return _oid;
    }

    @Override
    @Nonnull
    public String gid(@Nullable Object context) {
        // The context is ignored.
        return _gid;
    }

    @Override
    public <T> T grouped(@Nullable String gid) {
        _gid = (gid==null)?"":gid;
        return (T) this;
    }

    @Override
    public String modid() {
        return IModItem.super.modid();
    }

    @Override
    public boolean m_41472_() {
        // Edible exactly when m_41473_ returns non-null, so overriding that method also decides
        // edibility.
        return m_41473_() != null;
    }

    @Nullable
    public final FoodProperties getBaseFood() {
        // Calls super directly, bypassing any override of m_41473_.
        return super.m_41473_();
    }

    @Override
    public void m_7836_(ItemStack stack, Level world, Player player) {
        onCookedOrCrafted(stack, player);
    }

    // translation key is decided lazily on first request
    protected String m_41467_() {
        // Computed on first use and cached. An empty result would be recomputed on every call.
        if (_i18n.isEmpty())
            _i18n= ItemSupport.defaultTranslationKey(this);
        return _i18n;
    }


    public int getColorFrom(ItemStack stack, int tintIndex) {
        return -1;
    }


    /**
     * Returns the burn time of the specified fuel stack as provided by the mod item defaults.
     *
     * @param stack Fuel stack being asked about
     * @param recipeType recipe type the fuel is used for (may be null)
     * @return Amount of ticks of heat added for specified fuel
     */
    public int getBurnTime(ItemStack stack, @Nullable RecipeType<?> recipeType) {
        return IModItem.super.getBurnTime(stack, recipeType);
    }

    @Override
    public Rarity m_41460_(ItemStack stack) {
        Rarity r = super.m_41460_(stack);
        // The higher ordinal wins; a null _rarity keeps the base value.
        return (_rarity!=null&&_rarity.ordinal()>r.ordinal()) ? _rarity : r;
    }

    /**
     * Optional and set-able default rarity; the effective rarity is the higher of this
     * and the base rarity.
     */
    public final ItemBase setRarity(@Nullable Rarity rarity) {
        _rarity = rarity; return this;
    }

    /**
     * Simple return can be determined by calling Item's base - it looks for explicitly set enchantments.
     */
    @Override
    public boolean m_5812_(ItemStack stack) {
        // Null defers to the base check; true or false forces the glint.
        return _glimmer!=null ? _glimmer : super.m_5812_(stack);
    }

    public final <T extends ItemBase> T setGlimmerEffect(boolean setting) {
        _glimmer = setting; return (T)this;
    }

    /**
     * Most items have to have a (generally valid) item damage value set to pass this public ("this means that") API through
     * to actual item storage in inventory (other mods relying on get/{set} are aware of this). Don't abuse: if you need
     * more than a handful of states then use (or create) another item or a block instead - the actual UI usability of
     * states hiding in a single stack should be least what must be penalized.
     */
    protected final void forceDamage(ItemStack stack, int damage) {
        ItemSupport.forceDamageValue(stack,damage);
    }

    public final <T extends ItemBase> T setMaxStackSize(int count) {
        return (T) ItemSupport.setMaxStackSize(this,count);
    }

    public final <T extends ItemBase> T setContainerItem(@Nullable Item container) {
        return (T) ItemSupport.setContainerItem(this,container);
    }

    public final <T extends ItemBase> T setMaxDamage(int amount) {
        return (T) ItemSupport.setMaxDamage(this,amount);
    }

    @Override
    public boolean isHiddenByDefault() {
        return _hidden;
    }

    @Override
    public void setHiddenByDefault(boolean flag) {
        _hidden = flag;
    }

    public void m_6787_(CreativeModeTab tab, NonNullList<ItemStack> items) {
        // Hidden items are never listed, whatever the tab.
        if (!isHiddenByDefault() && m_41389_(tab)) items.add(createInstance(this));
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void m_7373_(ItemStack stack, Level world, List<Component> tooltip, TooltipFlag flag) {
        // Doc tips come before the lines added by the base class.
        if (isShowingUiTips(stack)) Tooltips.addDocTipDefault(stack, tooltip);
        super.m_7373_(stack, world, tooltip, flag);
    }

    protected void addUsedStat(@Nonnull Player player) {
        player.m_36246_(Stats.f_12982_.m_12902_(this));
    }

    protected void addBrokenStat(@Nonnull Player player) {
        player.m_36246_(Stats.f_12983_.m_12902_(this));
    }

    // --- TRANSIENT METADATA BELOW ---

    @Nonnull
    protected final String _oid;
    protected String      _gid  = "";

    protected boolean     _hidden = false;
    @Nullable
    protected Rarity      _rarity = null;
    @Nullable
    protected Boolean     _glimmer= null;

   @Nonnull
   protected String      _i18n = "";

}

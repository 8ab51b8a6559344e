package org.oblevik.mcmods.lib.impl.item;

import com.google.common.collect.Multimap;

import java.util.List;
import java.util.Objects;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.ArmorMaterials;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.oblevik.mcmods.lib.ItemStacks;
import org.oblevik.mcmods.lib.ModIntegration;
import org.oblevik.mcmods.lib.SharedGlue;
import org.oblevik.mcmods.lib.Tooltips;
import org.oblevik.mcmods.lib.api.IModItem;

/**
 * Semi-configurable armor item base with a maximum stack size of four
 * for undamaged pieces.
 * <p>
 * An armor piece can mimic another armor item; in that case the turtle
 * material is used as placeholder and the mimicked item supplies the
 * protection metrics.
 * 
 * @see ItemBase
 */
public abstract class ArmorItemBase
    extends ArmorItem
    implements IModItem
{

    @Nonnull
    protected final String _oid;

    protected ArmorItemBase(String oid, ArmorMaterial material,
            final ArmorItem.Type type, @Nullable BooleanSupplier hide,
            @Nullable Item.Properties ip)
    {
        // The creative tab is passed to defaultproperties for properties that were not supplied.
        super(material, type, ItemBase.defaultproperties(ip, CreativeModeTabs.f_256797_));
        // A null oid fails here with an NPE, after the superclass is already constructed.
        _oid = Objects.requireNonNull(oid, "Non-null oid required");
        if (hide!=null)
            _hidden = hide;
    }
    
    /**
     * (ctor) Clone armor from another piece of armor.
     * 
     * @param oid oid id (final)
     * @param type armor type
     * @param from armor item to mimic (i)
     * @param hide optional item-hidden setting
     * @param ip optional item properties
     */
    protected ArmorItemBase(String oid, ArmorItem.Type type, Supplier<ArmorItem> from,
            @Nullable BooleanSupplier hide, @Nullable Item.Properties ip)
    {
        // TURTLE is only a placeholder. While _mimicking is set, the overrides below read type,
        // material, defense, toughness, modifiers and sound from the mimicked item.
        this(oid, ArmorMaterials.TURTLE, type, hide, ip);
        // A null supplier throws here. Every mimicking override calls get() on each use rather
        // than caching the item.
        _mimicking = Objects.requireNonNull(from);
    }

    // IModItem* //

    @Override
    public String oid() {
        return _oid;
    }

    @Override
    public String gid(final Object unused) {
        return _gid;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T grouped(@Nullable String gid) {
        // Null is stored as "", so gid() never returns null.
        _gid = (gid==null) ? "" : gid;
        return (T)this;
    }

    @Override
    public ResourceLocation resource() {
        return ItemSupport.resourceOf(this, this);
    }

    @Override
    public ArmorItem.Type m_266204_( ) {
        return (_mimicking!=null) ? _mimicking.get().m_266204_() : super.m_266204_();
    }
    
    @Override
    public ArmorMaterial m_40401_() {
        return (_mimicking!=null) ? _mimicking.get().m_40401_() : super.m_40401_();
    }
    
    @Override
    public int m_6473_() {
        // This goes through m_40401_, so a mimicking piece uses the mimicked material's value.
        return m_40401_().m_6646_();
    }
    
    @Override
    public boolean m_6832_(ItemStack piece, ItemStack material) {
        // The material comes from m_40401_ as well, so a mimicked material decides which inputs
        // match.
        return m_40401_().m_6230_().test(material);
    }
    
    @Override
    public int m_40404_( ) {
        return (_mimicking!=null) ? _mimicking.get().m_40404_() : super.m_40404_();
    }

    @Override
    public float m_40405_( ) {
        return (_mimicking!=null) ? _mimicking.get().m_40405_() : super.m_40405_();
    }

    @Override
    public Multimap<Attribute,AttributeModifier> m_7167_(final EquipmentSlot slot) {
        return (_mimicking!=null) ? _mimicking.get().m_7167_(slot) : super.m_7167_(slot);
    }
    
    @Override
    public SoundEvent m_150681_() {
        return (_mimicking!=null) ? _mimicking.get().m_150681_() : super.m_150681_();
    }
    
    @Override
    public final int getMaxStackSize(ItemStack piece) {
        // The limit is fixed at 1 or 4 for every material. It is final, so subclasses cannot
        // change it.
        return piece.m_41768_() ? 1 : 4;
    }
    
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level zone, Player player, InteractionHand hand) {
        final ItemStack held = player.m_21120_(hand);
        final EquipmentSlot slot = LivingEntity.m_147233_(held);
        // Equipping happens only into an empty slot. An occupied slot, or no slot, falls through
        // to the fail result.
        if (slot!=null) {
            final ItemStack current = player.m_6844_(slot);
            if (current.m_41619_()) {
                // The slot is filled from held before held is reduced by one.
                player.m_8061_(slot, ItemStacks.copy1(held));
                // The use stat is recorded only on the server side.
                if (SharedGlue.isaServerWorld(zone))
                    addUsedStat(player);
                held.m_41774_(1);
                // The second argument is true only on a client world.
                return InteractionResultHolder.m_19092_(held, SharedGlue.isaClientWorld(zone));
            }
        }
        return InteractionResultHolder.m_19100_(held);
    }

    @Override
    protected String m_41467_() {
        // The key is computed lazily on first call and then cached. Null means it has not been
        // computed yet.
        if (_i18n==null)
            _i18n = ItemSupport.defaultTranslationKey(this);
        return _i18n;
    }
    
    @Override
    public int getBurnTime(ItemStack piece, @Nullable RecipeType<?> rT) {
        return IModItem.super.getBurnTime(piece, rT);
    }
    
    @Override
    public Rarity m_41460_(ItemStack piece) {
        final Rarity r = super.m_41460_(piece);
        // The override can only raise rarity, never lower it. Example: default UNCOMMON with
        // override RARE gives RARE; with override COMMON it stays UNCOMMON.
        return (_rarity!=null && _rarity.ordinal()>r.ordinal()) ? _rarity : r;
    }
    
    /**
     * Sets override rarity of the armor instance. The override is only
     * used if it is higher than the item's default rarity.
     * <em>NB: does NOT alter material.</em>
     * 
     * @param rarity new rarity or null if not applicable
     * @return this item
     * (configuration)
     */
    @SuppressWarnings("unchecked")
    public final <A extends ArmorItemBase> A rarity(@Nullable Rarity rarity) {
        _rarity = rarity;
        return (A)this;
    }
    
    @Override
    public boolean m_5812_(ItemStack piece) {
        // Once set, the glimmer flag replaces the superclass result for every stack. There is no
        // way back to null.
        return (_glimmer!=null) ? _glimmer.booleanValue() : super.m_5812_(piece);
    }
    
    /**
     * Forces glimmers flag for the armor.
     * 
     * @param setting new 'has glimmer' setting
     * @return this item
     * (see)
     * @see #m_5812_(ItemStack)
     */
    @SuppressWarnings("unchecked")
    public final <I extends ArmorItemBase> I glimmers(boolean setting) {
        _glimmer = setting;
        return (I)this;
    }
    
    @Override
    public void onArmorTick(ItemStack piece, Level zone, Player player) {
        // This runs only for mimicked items that MINECRAFT.belongsTo. The temporary stack carries
        // this piece's damage, so the mimicked item's tick sees the same wear. Changes to that
        // stack are not copied back.
        if ((_mimicking!=null) && ModIntegration.MINECRAFT.belongsTo(_mimicking.get())) {
            final ItemStack mimic = new ItemStack(_mimicking.get());
            ToolSupport.forceDamageValue(mimic, getDamage(piece));
            mimic.m_41720_().onArmorTick(mimic, zone, player);
        }
    }
    
    /**
     * Forcefully sets the armorpiece to the specified damage value.
     * 
     * @param piece affected armorpiece
     * @param damage desired damage value
     * (helper)
     * @see ToolSupport#forceDamageValue
     */
    protected final void setUsed(final ItemStack piece, int damage) {
        ToolSupport.forceDamageValue(piece, damage);
    }
    
    /**
     * True if the provided armorpiece has no damage (ie., isn't 'used').
     * 
     * @param piece armor piece (i)
     * @param reference piece's base item (i)
     * (helper)
     * @see ToolSupport#isPristine
     */
    protected static final boolean isPristine(ItemStack piece, Item reference) {
        return ToolSupport.isPristine(piece, reference);
    }

    /**
     * True if the provided piece of armor has at least some life left
     * (ie., is still 'good').
     * 
     * @param piece armorpiece to test (i)
     * @param threshold minimum amount of <em>durability left</em> to
     *   qualify as 'in good shape'
     * @return true if has enough remaining durability
     * (helper)
     * @see ItemStacks#getDurabilityLeft(ItemStack)
     */
    protected boolean inGoodShape(ItemStack piece, float threshold) {
        return (ItemStacks.getDurabilityLeft(piece)>=threshold);
    }
    
    /**
     * Test if in good shape using default threshold of 10% durability left.
     */
    protected boolean inGoodShape(ItemStack piece) {     
        // Example: a piece with 0.10 or more durability left passes; one with 0.09 left does not.
        return inGoodShape(piece, 0.10f);
    }

    /**
     * Called when the armorpiece is created or crafted. The default
     * impl is a no-op.
     * 
     * @param piece newly created piece of armor
     * @param obof entity it was created by, it it's known
     * (hook)
     */
    protected void addEndemicEnchantments(ItemStack piece, @Nullable LivingEntity obof) {
        // no-op
    }
    
    /**
     * Augments endemic enchantments variant.
     */
    @Override
    public ItemStack createInstance(ItemLike from, int amount) {
        ItemStack piece = IModItem.super.createInstance(from, amount);
        // Enchantments are added with no creating entity, because none is known here.
        addEndemicEnchantments(piece, null);
        return piece;
    }
    
    /**
     * If the piece isn't already enchanted introduces endemic enchantments. 
     * 
     * @param piece inbound piece
     * @param by may be null
     * @see #onCookedOrCrafted(ItemStack)
     * (core)
     */
    @Override
    public void onCookedOrCrafted(ItemStack piece, @Nullable LivingEntity by) {
        // Only stacks of this item qualify, and only when m_41793_ is false. This keeps the hook
        // from stacking enchantments on a piece a second time.
        if (piece.m_150930_(this) && !piece.m_41793_())
            addEndemicEnchantments(piece, by);
    }
    
    /**
     * Handles bypassing 'by' for cook-or-craft hooks.
     */
    @Override
    public final void onCookedOrCrafted(ItemStack piece) {
        // Final, so every single-argument call reaches the two-argument hook with a null creator.
        onCookedOrCrafted(piece, null);
    }
   
    /**
     * Default logic passes the crafting player on to the cook-or-craft hook.
     * 
     * @param piece just-crafted piece of this item
     * @param zone world crafted in
     * @param player crafter
     * @see #onCookedOrCrafted(ItemStack, LivingEntity)
     */
    @Override
    public void m_7836_(ItemStack piece, Level zone, Player player) {
        onCookedOrCrafted(piece, player);
    }
  
    /**
     * True if this armorpiece can be used in a crafting recipe and be
     * returned slightly more damaged afterwards.
     * <p>
     * Default is no. Override to change.
     * 
     * @param piece inbound crafting item (i)
     * (callback)
     */
    protected boolean canCraftWith(final ItemStack piece) {
        return false;
    }
    
    /**
     * Passthru of {@link #canCraftWith(ItemStack)} in case implementor
     * only wants to supply 'can-craft' criteria.
     * 
     * @param piece known item stack (i)
     * @return true if the stack can be used in a crafting recipe
     * (callback)
     * @see #canCraftWith(ItemStack)
     * @see #getCraftingRemainingItem(ItemStack)
     */
    @Override
    public boolean hasCraftingRemainingItem(ItemStack piece) {
        return canCraftWith(piece);
    }

    @Override
    public ItemStack getCraftingRemainingItem(final ItemStack original) {
        ItemStack output = ItemStack.f_41583_;
        if (canCraftWith(original)) {
            final int damage = original.m_41773_();
            // The returned piece is one point more worn. A piece that would reach the m_41776_
            // limit is used up and leaves an empty stack. Example: limit 100 and damage 98 returns
            // a copy at 99; damage 99 returns empty.
            if (damage+1<original.m_41776_()) {
                output = ItemStacks.copy1(original);
                setUsed(output, damage+1);
            }
        }
        return output;
    }

    /**
     * Records player using item in context.
     * 
     * @param player player using the tool (normally not null)
     * (logic)
     */
    protected void addUsedStat(@Nonnull Player player) {
        player.m_36246_(Stats.f_12982_.m_12902_(this));
    }
    
    /**
     * Records player breaking the item in context.
     * 
     * @param player player breaking tool (normally not null)
     * (logic)
     */
    protected void addBrokenStat(@Nonnull Player player) {
        player.m_36246_(Stats.f_12983_.m_12902_(this));
    }

    @Override
    public boolean isHiddenByDefault() {
        return _hidden.getAsBoolean();
    }
    
    @Override
    public void setHidden(@Nullable BooleanSupplier hide) {
        // Null here resets to ITEM_HIDDEN. A null hide passed to the constructor instead keeps the
        // ITEM_AVAILABLE default.
        _hidden = (hide!=null) ? hide : SharedGlue.ITEM_HIDDEN;
    }

    /**
     * Configures "hide from creative menu" setting.
     * 
     * @param hide new supplied hide setting (null will reset to hidden)
     * @return this armor item
     * (configuration)
     */
    @SuppressWarnings("unchecked")
    public final <A extends ArmorItemBase> A hide(BooleanSupplier hide) {
        setHidden(hide);
        return (A)this;
    }

    /**
     * Implemented mainly to disallow hidden armorpieces from appearing in
     * creative mode menu.
     * 
     * @param tab creative tab where items are gathered from
     * @param parameters creative menu parameters
     * @param items item output callback
     * @see #isHiddenByDefault()
     * (core)
     */
    @Override
    public void fillIn(CreativeModeTab tab, CreativeModeTab.ItemDisplayParameters parameters,
            CreativeModeTab.Output items) {
        // Hidden pieces are never listed, whatever the tab.
        if (!isHiddenByDefault() && allowedIn(tab))
            items.m_246342_(createInstance(this));
    }

    @OnlyIn(Dist.CLIENT)
    @Override
    public void m_7373_(ItemStack stack, Level world, List<Component> tooltip, TooltipFlag flags) {
        if (isShowingUiTips(stack))
            Tooltips.addDocTipDefault(stack, tooltip);
        super.m_7373_(stack, world, tooltip, flags);
    }
    
    // FIELDS //

    protected String _gid = "";
    @Nonnull
    protected BooleanSupplier _hidden = SharedGlue.ITEM_AVAILABLE;
    private String _i18n = null;
    @Nullable
    protected Rarity _rarity = null;
    @Nullable
    protected Boolean _glimmer = null;
    @Nullable
    private Supplier<ArmorItem> _mimicking = null;
  
}

package org.oblevik.mcmods.lib.impl.block;

import java.util.Objects;
import java.util.function.BooleanSupplier;
import java.util.random.RandomGenerator;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Material;
import net.minecraft.world.level.material.MaterialColor;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraftforge.common.ForgeHooks;

import org.oblevik.mcmods.lib.Locations;
import org.oblevik.mcmods.lib.SharedGlue;
import org.oblevik.mcmods.lib.Whatis;
import org.oblevik.mcmods.lib.api.IAirPlaceable;
import org.oblevik.mcmods.lib.api.IModBlock;
import org.oblevik.mcmods.lib.impl.SecureRandomSource;
import org.oblevik.mcmods.lib.impl.item.ItemSupport;

/**
 * Mod framework reference core Block class. Just like {@link Block} but
 * implements the {@link IModBlock} contract (resource id, translation key,
 * hidden state, item-block creation and advancement checks).
 * <p>
 * @see BlockItemBase
 * @see BlockSupport
 * @see IModBlock
 * @see IAirPlaceable
 */
public class BlockBase extends Block implements IModBlock
{
    @Nonnull
    protected final ResourceLocation _rid;

    /**
     * {@link BooleanSupplier} that tells whether a block has no shown
     * <em>item-form</em>: asks {@link IModBlock#hasNoItemForm()} for mod blocks
     * and otherwise passes the object to {@link Whatis#isLikelyNotShownAsItem}.
     * <p>
     * @see #hide(BooleanSupplier)
     */
    public static class HasItemForm implements BooleanSupplier
    {
        public static final BooleanSupplier with(Object b) {
            return new HasItemForm(b);
        }

        public HasItemForm(Object b) {
            _b = b;
        }

        @Override
        public boolean getAsBoolean() {
            // Evaluated on every call, so the answer follows the block's current item-form state.
            return _b instanceof IModBlock ? ((IModBlock)_b).hasNoItemForm() : Whatis.isLikelyNotShownAsItem(_b);
        }

        protected final Object _b;
    }

    public static final BlockBehaviour.Properties baseproperties(@Nullable Material material, @Nullable MaterialColor mapcolor) {
        return BlockSupport.blockproperties(material, mapcolor);
    }

    public BlockBase(@Nonnull final ResourceLocation rid, @Nullable final BlockBehaviour.Properties p, @Nullable final BooleanSupplier hide) {
        // Without properties, falls back to rock-material defaults.
        super(p!=null? p : baseproperties(SharedGlue.Material_rock, null));
        _rid = Objects.requireNonNull(rid, "Non-null oid required");
        // Field initializers ran after the super call, so a null hide keeps the item-form default.
        if (hide!=null) _hidden = hide;
    }

    public BlockBase(@Nonnull final ResourceLocation rid, @Nullable final BlockBehaviour.Properties p, final boolean hidden) {
        this(rid, p, SharedGlue.HIDDEN(hidden));
    }

    /**
     * @param material Optional material type to use
     */
    public BlockBase(@Nonnull final ResourceLocation rid, @Nullable final Material material, @Nullable final MaterialColor mapcolor, @Nullable final BooleanSupplier hide) {
        this(rid, baseproperties(material, mapcolor), hide);
    }

    /**
     * @param material Optional material type to use
     */
    public BlockBase(@Nonnull final ResourceLocation rid, @Nullable final Material material, @Nullable final BooleanSupplier hide) {
        this(rid, material, null, hide);
    }

    /**
     * @param material Optional material type to use
     */
    public BlockBase(@Nonnull final ResourceLocation rid, @Nullable final Material material) {
        // Passes ITEM_AVAILABLE, so this form is always shown instead of using the item-form
        // default.
        this(rid, material, null, SharedGlue.ITEM_AVAILABLE);
    }

    public BlockBase(@Nonnull final ResourceLocation rid, @Nonnull final Block likeBlock, @Nullable final BooleanSupplier hide) {
        this(rid, Properties.m_60926_(likeBlock), hide);
    }

    /**
     * Fluent form of {@link #setHidden(BooleanSupplier)} that returns
     * this block.
     */
    public final <B extends BlockBase> B hide(BooleanSupplier hide) {
        setHidden(hide);
        // Unchecked cast: B is whatever the caller's assignment expects, and a type this block
        // isn't fails with ClassCastException at that assignment.
        return (B)this;
    }

    @Override
    public ResourceLocation resource() {
        return _rid;
    }

    @Override
    @Nonnull
    public final String oid() {
        return resource().m_135815_();
    }

    /**
     * Shared cached RNG generator.
     * @see BlockSupport#RNG
     * @see #getRNG(LevelReader)
     */
    @Override
    public SecureRandomSource getRNG() {
        return BlockSupport.RNG;
    }

    /**
     * Uses the level's random source when given a level accessor,
     * otherwise the shared RNG.
     *
     * @see SharedGlue#prng
     */
    @Nonnull
    public RandomGenerator getRNG(@Nullable LevelReader levelr) {
        // Only a reader that is also a LevelAccessor supplies its own random source; null and
        // other readers get the shared RNG.
        return (levelr instanceof LevelAccessor zone) ? SharedGlue.prng(zone.m_213780_()) : getRNG();
    }

    @Override
    public String getTranslationKey(ItemStack stack) {
        if (_i18n.isEmpty()) _i18n = ItemSupport.defaultTranslationKey(this);
        return _i18n;
    }

    @Override
    public final String m_7705_() {
        return getTranslationKey(ItemStack.f_41583_);
    }

    @Override
    public BlockItem makeItemBlock(@Nonnull Block thisblock, @Nullable Item.Properties ip) {
        // Air-placeable blocks get an item that restores the held count for creative players.
        return this instanceof IAirPlaceable
                ? new AirGrabbingItemBlock(thisblock, ip) 
                : new BlockItemBase(thisblock, ip);
    }

    @Override
    public boolean isHiddenByDefault() {
        return _hidden.getAsBoolean();
    }

    @Override
    public void setHidden(@Nullable final BooleanSupplier hide) {
        // Null restores the item-form default, not a fixed shown or hidden value.
        _hidden = hide!=null? hide : _hidden_default;
    }

    @Override
    public void fillIn(CreativeModeTab tab, CreativeModeTab.ItemDisplayParameters parameters, CreativeModeTab.Output items) {
        if (!isHiddenByDefault() && allowedIn(tab))
            items.m_246342_(createInstance(m_49966_()));
    }

    /**
     * Checks harvest advancements for real players, then calls through
     * to the parent version.
     */
    @Override
    public void m_6240_(Level zone, Player harvester, BlockPos pos, BlockState state, @Nullable BlockEntity te, ItemStack with) {
        if (SharedGlue.isaRealPlayer(harvester)) checkHarvestAdvancements(zone, harvester, pos, state, with);
        super.m_6240_(zone, harvester, pos, state, te, with);
    }

    /**
     * Checks placement advancements for real players, then calls through
     * to the parent version.
     */
    @Override
    public void m_6402_(Level zone, BlockPos pos, BlockState state, LivingEntity placer, ItemStack held) {
        if (SharedGlue.isaRealPlayer(placer))
            checkPlacementAdvancements(zone, SharedGlue.getPlayerOrNull(placer), pos, state, held);
        super.m_6402_(zone, pos, state, placer, held);
    }

    public static final boolean canCheckNeighborsLight(final Level zone, final BlockPos center) {
        // Checks that a range of 3 around center is loaded.
        return Locations.isAreaLoaded(zone, center, 3);
    }

    /**
     * Returns true if the loot context's entity is a real player.
     */
    protected static final boolean isRealPlayerHarvesting(@Nonnull LootContext lootcontext) {
        return SharedGlue.isaRealPlayer(lootcontext.m_78953_(LootContextParams.f_81455_));  //true for real players, false for sim
    }

    /**
     * The parent's destroy progress, bypassing this class's override.
     */
    protected final float getDestroyProgressMinecraftMethod(BlockState state, Player harvester, BlockGetter blockr, BlockPos pos) {
        return super.m_5880_(state, harvester, blockr, pos);
    }

    /**
     * When the held tool isn't effective on this block, computes progress
     * with a minimum hardness; otherwise uses the parent calculation.
     */
    @Override
    public float m_5880_(BlockState state, Player harvester, BlockGetter blockr, BlockPos pos) {
        float progress;
        ItemStack using = harvester.m_21205_();
        // The custom path applies only to this block's own state when the held tool isn't
        // effective on it.
        if (state.m_60713_(this) && !this.isToolEffective(state, using)) {
            float hardness = state.m_60800_(blockr, pos);
            // Negative hardness means unbreakable, so there is no progress.
            if (hardness<0f) progress= 0f;
            else {
                //vanilla style formula with a minimum hardness
                float safety = SharedGlue.isaRealPlayer(harvester)? 1.5f : 0.75f;
                // Hardness is raised to at least 1.5 for real players and to at least 0.75 for
                // others.
                safety = Math.max(safety, hardness);
                // Example: dig speed 1, hardness 0.5 and a real player give safety 1.5; with a
                // correct tool progress is 1/1.5/30 ≈ 0.022, without one 1/1.5/100 ≈ 0.0067.
                float penalty = ForgeHooks.isCorrectToolForDrops(state, harvester)? 30f : 100f;
                progress = harvester.getDigSpeed(state, pos) / safety / penalty;
            }
        } else {
            progress = super.m_5880_(state, harvester, blockr, pos);
        }
        return progress;
    }

    /**
     * Must stay declared before _hidden, whose initializer reads it; if the two were swapped,
     * _hidden would start as null.
     */
    @Nonnull protected final BooleanSupplier _hidden_default = HasItemForm.with(this);
    @Nonnull protected BooleanSupplier _hidden = _hidden_default;  //default asks the block's item form
    protected boolean _debugFlag;
    @Nonnull protected String _i18n = "";  //lazy created
}

/*
 * Builds a falling block that also fulfils the mod's block contract and acts as a randomization
 * source. Each instance owns one SecureRandomSource, which both getRAS and getRNG return. The
 * harvest and placement overrides run advancement checks only for actors that
 * SharedGlue.isaRealPlayer accepts, then always continue to the inherited behaviour. makeItemBlock
 * picks AirGrabbingItemBlock when the runtime class implements IAirPlaceable, otherwise
 * BlockItemBase. baseCheckIsFallable lets subclasses spawn the falling entity, and does so only on
 * server levels.
 */
package org.oblevik.mcmods.lib.impl.block;

import java.util.Objects;
import java.util.function.BooleanSupplier;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.FallingBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.oblevik.mcmods.lib.SharedGlue;
import org.oblevik.mcmods.lib.api.IAirPlaceable;
import org.oblevik.mcmods.lib.api.IModBlock;
import org.oblevik.mcmods.lib.api.IRandomizationSource;
import org.oblevik.mcmods.lib.impl.SecureRandomSource;
import org.oblevik.mcmods.lib.impl.item.ItemSupport;

/**
 * Block implementation for a simple falling block.
 */
public class FallingBlockBase extends FallingBlock implements IModBlock, IRandomizationSource {

    public FallingBlockBase(ResourceLocation rid, @Nullable BlockBehaviour.Properties properties, @Nullable BooleanSupplier hide) {
        // Without properties, the defaults use the sand material, the rock material's m_76339_
        // value and the gravel sound type.
        super((properties != null)? properties
                : BlockBehaviour.Properties.m_60944_(SharedGlue.Material_sand, SharedGlue.Material_rock.m_76339_())
                        .m_60918_(SharedGlue.Block_soundType_Gravel));
        this._rid = Objects.requireNonNull(rid, "Non-null oid required");
        // A null hide keeps the field default ITEM_AVAILABLE, so the block stays visible.
        if (hide != null) this._hidden = hide;
    }

    public FallingBlockBase(ResourceLocation rid, @Nonnull Block likeBlock, @Nullable BooleanSupplier hide) {
        this(rid, BlockBehaviour.Properties.m_60926_(likeBlock), hide);
    }

    public FallingBlockBase(ResourceLocation rid, @Nullable BlockBehaviour.Properties properties) {
        this(rid, properties, SharedGlue.ITEM_AVAILABLE);
    }

    // Implement IModBlock/IRandomizationSource

    @Override
    public ResourceLocation resource() {
        return _rid;
    }

    @Override
    @Nonnull
    public final String oid() {
        return resource().m_135815_();
    }

    @Override
    public final SecureRandomSource getRAS() {
        // The source belongs to this instance rather than being shared, so separate blocks of this
        // class do not draw from one sequence.
        return RANDOM;
    }

    @Override
    public final SecureRandomSource getRNG() {
        return RANDOM;
    }

    @Override
    public String getTranslationKey(ItemStack stack) {
        // Computed once and cached, and the stack is ignored. An empty result would be recomputed
        // on every call, because empty means "not yet computed".
        if (_i18n.isEmpty()) _i18n = ItemSupport.defaultTranslationKey(this);
        return _i18n;
    }

    @Override
    public final String m_7705_() {
        return getTranslationKey(ItemStack.f_41583_);
    }

    @Override
    public BlockItem makeItemBlock(@Nonnull Block thisblock, @Nullable Item.Properties properties) {
        // Tested on the runtime object, so a subclass that implements IAirPlaceable gets the
        // air-grabbing item without overriding this method.
        return (this instanceof IAirPlaceable)?
               new AirGrabbingItemBlock(thisblock, properties)
               : new BlockItemBase(thisblock, properties);
    }

    @Override
    public boolean isHiddenByDefault() {
        return _hidden.getAsBoolean();
    }

    @Override
    public void setHidden(@Nullable BooleanSupplier hide) {
        // Here null means hidden (ITEM_HIDDEN), the opposite of the constructor's handling of
        // null.
        this._hidden = (hide != null)? hide : SharedGlue.ITEM_HIDDEN;
    }

    @Override
    public void m_6240_(Level zone, Player harvester, BlockPos pos, BlockState state, @Nullable BlockEntity blockEntity, ItemStack stack) {
        // The advancement check comes before super and only for real players; super runs for every
        // harvester.
        if (SharedGlue.isaRealPlayer(harvester)) {
            checkHarvestAdvancements(zone, harvester, pos, state, stack);
        }
        super.m_6240_(zone, harvester, pos, state, blockEntity, stack);
    }

    @Override
    public void m_6402_(Level zone, BlockPos pos, BlockState state, LivingEntity placer, ItemStack held) {
        if (SharedGlue.isaRealPlayer(placer)) {
            // isaRealPlayer tests the LivingEntity, and getPlayerOrNull then converts it to the
            // Player that the advancement check takes.
            checkPlacementAdvancements(zone, SharedGlue.getPlayerOrNull(placer), pos, state, held);
        }
        super.m_6402_(zone, pos, state, placer, held);
    }

    @Override
    public void fillIn(CreativeModeTab tab, CreativeModeTab.ItemDisplayParameters parameters, CreativeModeTab.Output items) {
        // allowedIn is not overridden in this class, so the tab filter is whatever IModBlock
        // supplies.
        if (!isHiddenByDefault() && allowedIn(tab)) {
            items.m_246342_(createInstance(m_49966_()));
        }
    }

    // Dust particle color shown while falling, same as gravel.

    static final int _GRAVEL_DUST_COLOR = -8356741;

    @OnlyIn(Dist.CLIENT)
    public int m_6248_(BlockState state, BlockGetter getter, BlockPos pos) {
        // Returns the same constant for every state and position; the arguments are not read.
        return _GRAVEL_DUST_COLOR;
    }

    //- INTERNALS

    protected final void baseCheckIsFallable(Level zone, BlockPos pos) {
        // Nothing happens on a non-server level, so only the server creates the falling entity.
        if (SharedGlue.isaServerWorld(zone)) {
            BlockPos belowPos = pos.m_7495_();
            // The block falls when the position below passes m_46859_, or when m_53241_ accepts
            // the state below. Both tests apply only while the position below is within the
            // world's build height.
            if ((belowPos.m_123342_() >= zone.m_141937_()) && (zone.m_46859_(belowPos) || m_53241_(zone.m_8055_(belowPos)))) {
                // The state is read again at pos rather than passed in. The new entity is then
                // handed to m_6788_, which subclasses may override to adjust it.
                FallingBlockEntity falling = FallingBlockEntity.m_201971_(zone, pos, zone.m_8055_(pos));
                m_6788_(falling);
            }
        }
    }

    //- INSTANCE STATE

    protected final SecureRandomSource RANDOM = new SecureRandomSource();

    @Nonnull protected final ResourceLocation _rid;
    @Nonnull protected BooleanSupplier _hidden = SharedGlue.ITEM_AVAILABLE;
    /**
     * Stays empty until the first key request fills it.
     */
    @Nonnull protected String _i18n = "";

}

/*
 * Growable blocks that can route block events and menus to the block entity at their position, for
 * the states where hasDataEntity allows it. The default hasDataEntity returns false, so without an
 * override both hooks keep the parent's event result and give no menu. Subclasses must also say
 * which block entities they own, and the menu lookup checks this.
 */
package org.oblevik.mcmods.lib.impl.block;

import java.util.function.BooleanSupplier;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Material;

/**
 * Base class for growable blocks that may have a block entity.
 * Extends {@link GrowableBlockBase}; block events and menus are passed
 * to the block entity when {@link #hasDataEntity} says so.
 * @see GrowableBlockBase
 */
public abstract class GrowableEntityBlockBase extends GrowableBlockBase implements EntityBlock
{
	/**
	 * Each constructor passes straight through to the matching parent form.
	 */
	public GrowableEntityBlockBase(@Nonnull ResourceLocation rid, @Nullable BlockBehaviour.Properties p, final @Nullable BooleanSupplier hide) {
		super(rid, p, hide);
	}
	public GrowableEntityBlockBase(@Nonnull ResourceLocation rid, @Nullable Material material, final @Nullable BooleanSupplier hide) {
		super(rid, material, hide);
	}
	public GrowableEntityBlockBase(@Nonnull ResourceLocation rid, @Nonnull Block likeBlock, final @Nullable BooleanSupplier hide) {
		super(rid, likeBlock, hide);
	}

	// sub maybe override
	@Override
	public boolean hasDataEntity(final BlockState in_state) { return false; }

    // sub MUST implement
    protected abstract boolean isOwnedBlockEntity(@Nonnull BlockEntity blockEntity);
	
	// minecraft extension
	@SuppressWarnings({ "deprecation" })
	@Override
	public boolean m_8133_(final BlockState in_state, final Level world, final BlockPos pos, int id, int param) {
		// The parent result is always computed first. It is kept unless the state has a data
		// entity, in which case the block entity's answer replaces it.
		boolean r = super.m_8133_(in_state, world, pos, id, param);
		if (hasDataEntity(in_state)) {
			final BlockEntity aBE = world.m_7702_(pos);
			// A missing block entity turns the event result into false, even if the parent
			// returned true.
			r = (aBE==null ? false : aBE.m_7531_(id, param));
		}
		return r;
	}

	// minecraft extension
	@Nullable
	public MenuProvider m_7246_(final BlockState in_state, final Level world, final BlockPos pos) {
		MenuProvider m = null;
		if (hasDataEntity(in_state)) {
			final BlockEntity aBE = world.m_7702_(pos);
			// A menu is returned only when the block entity exists, is owned according to
			// isOwnedBlockEntity and is a MenuProvider. If any check fails, the result is null.
			m = (aBE!=null && isOwnedBlockEntity(aBE) && aBE instanceof MenuProvider menup ? menup : null);
		}
		return m;
	}
}

/*
 * Defines a block whose item-storage answers all come from a helper object built once in the
 * constructor. Each ICraftedStorage method passes its arguments unchanged to that helper, so type,
 * size grade and capacity are fixed for the block's lifetime. Constructors that omit a capacity
 * pass -1 to the helper's factory. Only one constructor supplies an explicit size grade.
 */
package org.oblevik.mcmods.lib.impl.block;

import java.util.function.BooleanSupplier;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Material;

import org.oblevik.mcmods.lib.SharedGlue;
import org.oblevik.mcmods.lib.api.ICraftedStorage;
import org.oblevik.mcmods.lib.api.SizeGrade;
import org.oblevik.mcmods.lib.impl.CraftedStorageSupport;

/**
 * A block with configurable item storage capacity.
 */
public class StorageBlockBase extends BlockBase implements ICraftedStorage {
	/**
	 * Set by every constructor and never reassigned; all four storage queries delegate to it.
	 */
	protected final ICraftedStorage _storeTip;

	//
	//	CTOR's

	public StorageBlockBase(@Nonnull ResourceLocation rid, @Nullable Material likeMaterial, int capacity, @Nullable BooleanSupplier hide)
	{
		super(rid, likeMaterial, hide);
		_storeTip = CraftedStorageSupport.forBlock(capacity);
	}

	public StorageBlockBase(@Nonnull ResourceLocation rid, @Nullable Material likeMaterial,
								int capacity, @Nonnull SizeGrade zgrade, @Nullable BooleanSupplier hide) {
		super(rid, likeMaterial, hide);
		// Builds the helper directly so the given size grade is used, instead of going through
		// forBlock.
		_storeTip = new CraftedStorageSupport.ForBlock(capacity, zgrade);
	}

	public StorageBlockBase(@Nonnull ResourceLocation rid, @Nullable Material likeMaterial, @Nullable BooleanSupplier hide)
	{
		// Delegates with capacity -1 and keeps the given hide supplier.
		this(rid, likeMaterial, -1, hide);
	}

	public StorageBlockBase(@Nonnull ResourceLocation rid, @Nullable Material likeMaterial) {
		this(rid, likeMaterial, -1, SharedGlue.ITEM_AVAILABLE);
	}

	public StorageBlockBase(@Nonnull ResourceLocation rid, @Nonnull Block likeBlock) {
		// Uses the material of likeBlock's default state, not the block itself.
		this(rid, likeBlock.m_49966_().m_60767_(), -1, SharedGlue.ITEM_AVAILABLE);
	}

	public StorageBlockBase(@Nonnull ResourceLocation rid, @Nullable BlockBehaviour.Properties bp, int capacity) {
		// This overload always passes ITEM_AVAILABLE as the hide supplier.
		super(rid, bp, SharedGlue.ITEM_AVAILABLE);
		_storeTip = CraftedStorageSupport.forBlock(capacity);
	}

	// 
	//	ICraftedStorage API

	@Override  @Nonnull
	public ICraftedStorage.Type storedType() {
		return _storeTip.storedType();
	}

	@Override  @Nonnull
	public SizeGrade storedSizeGrade() {
		return _storeTip.storedSizeGrade();
	}

	@Override
	public int quantityStored(ItemStack stack, Player player) {
		return _storeTip.quantityStored(stack, player);
	}

	@Override
	public int quantityStored(BlockState state, BlockPos pos, Player player) {
		return _storeTip.quantityStored(state, pos, player);
	}

}

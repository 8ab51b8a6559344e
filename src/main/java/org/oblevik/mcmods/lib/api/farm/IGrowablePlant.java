package org.oblevik.mcmods.lib.api.farm;

import java.util.Collections;

import javax.annotation.Nonnull;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.BonemealableBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

/**
 * **********************************************************************************************
 * GROWABLE PLANT: a plant whose growth is an age property of its block state; fertilizer
 * (bone meal) grows it until it reaches its highest age.
 */
public interface IGrowablePlant extends IPlant, BonemealableBlock
{
    /** The block state property holding the plant's age. */
    IntegerProperty getAgeProperty();

    /** The age held by the given state of this plant. */
    default int getAge(@Nonnull BlockState state) { return state.m_61143_(getAgeProperty()); }

    /** The highest age the age property allows. */
    default int getMaxAge() { return Collections.max(getAgeProperty().m_6908_()); }

    /** Returns {@code true} once the state has reached the highest age. */
    default boolean isMaxAge(@Nonnull BlockState state) { return getAge(state) >= getMaxAge(); }

    /** Fertilizer is taken until the plant reaches its highest age. */
    @Override
    default boolean m_7370_(LevelReader level, BlockPos pos, BlockState state, boolean client) { return !isMaxAge(state); }

    /** Fertilizer taken always grows the plant. */
    @Override
    default boolean m_214167_(Level level, RandomSource random, BlockPos pos, BlockState state) { return true; }
}

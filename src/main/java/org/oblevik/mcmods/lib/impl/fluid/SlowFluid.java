package org.oblevik.mcmods.lib.impl.fluid;

import net.minecraft.world.level.LevelReader;
import net.minecraftforge.fluids.ForgeFlowingFluid;

/**
 * Slow-flowing fluid variants.
 */
public final class SlowFluid {

    /**
     * Source fluid body.
     */
    public static class Source extends ForgeFlowingFluid.Source {

        /**
         * Source and Flowing override the same three values with the same numbers. Keep them in
         * step so the source and its flow spread alike.
         */
        public Source(Properties fp) { super(fp); }

        /** Level drop per block, as for lava. */
        public int m_6719_(LevelReader worldr) { return 2; }

        /** Slope search distance, as for lava. */
        public int m_6713_(LevelReader worldr) { return 2; }

        /** Four times the normal tick delay. */
        @Override public int m_6718_(LevelReader worldr) { return 4*super.m_6718_(worldr); }

    }


    /**
     * Flowing fluid body.
     */
    public static class Flowing extends ForgeFlowingFluid.Flowing {

        /**
         * Same overrides as Source. The delay is four times what the superclass reports, so 5
         * becomes 20.
         */
        public Flowing(Properties fp) { super(fp); }

        /** Level drop per block, as for lava. */
        public int m_6719_(LevelReader worldr) { return 2; }

        /** Slope search distance, as for lava. */
        public int m_6713_(LevelReader worldr) { return 2; }

        /** Four times the normal tick delay. */
        @Override public int m_6718_(LevelReader worldr) { return 4*super.m_6718_(worldr); }

    }

}

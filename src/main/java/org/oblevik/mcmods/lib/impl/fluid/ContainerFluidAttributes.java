package org.oblevik.mcmods.lib.impl.fluid;

import java.util.function.BiFunction;

import javax.annotation.Nullable;

import net.minecraft.client.renderer.BiomeColors;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.fluids.FluidAttributes;
import net.minecraftforge.fluids.FluidStack;

import org.apache.commons.lang3.Validate;
import org.oblevik.mcmods.lib.ItemStacks;
import org.oblevik.mcmods.lib.Strings;
import org.oblevik.mcmods.lib.integration.FluidsHelper;

/**
 * Fluid attributes intended primarily for container fluids.
 * <p>
 * Supports a flat or biome-tinted color, copying of the fluid stack's
 * NBT data (whole or a single element) onto the filled bucket, and
 * turning off placement of the fluid in the world.
 * </p>
 *
 * @see Builder
 * @see FluidAttributes
 */
public class ContainerFluidAttributes extends FluidAttributes {

    static final int _ALPHA_MASK = 0xFF000000;

    /**
     * Whether the flat color may stand in for the default color, and
     * whether the color is biome based.
     */
    private final boolean _eitherColor, _biomeTint;
    private final int _flatColor;
    
    @Nullable private final String _copyTag;
    private final boolean _notPlaceable;

    public ContainerFluidAttributes(FluidAttributes.Builder b, Fluid f) {
        super(b, f);
        // The builder must be this class's Builder because its fields are read below; any other
        // builder is rejected here with an IllegalArgumentException before the cast can fail.
        Validate.isTrue(b instanceof Builder, "Invalid builder used to construct!");
        final Builder cb = (Builder)b;
        _flatColor= cb.flatColor();
        _biomeTint = cb.biomeTinted();
        _eitherColor = cb._eitherColor;
        _copyTag = cb.copyTag();
        _notPlaceable = cb._notPlaced;
    }

    // <editor-fold defaultstate="minimized" desc="Custom Features: Flat Color, Copy Tag, Not Placeable...">
    public boolean hasFlatColor() { return _flatColor != -1; }
    /**
     * The stack is ignored, and -1 comes back when no flat color was set.
     */
    public int getFlatColor(FluidStack fluid) { return _flatColor; }
    public final boolean copyTag() { return _copyTag != null; }
    public final boolean isPlaceableInWorld() { return !_notPlaceable; }
    public ItemStack getBucket(FluidStack fluid) {
        final ItemStack bucket = ItemStacks.create(fluid.getFluid().m_6859_());
        if ((fluid.hasTag()) && (copyTag())) {
            // The builder stores every "all" value as "*", and that means the whole root tag is
            // copied.
            if (Strings.isAllValue(_copyTag, false)) {
                bucket.m_41751_(fluid.getTag().m_6426_());
            } else {
                // If the named element is missing from the stack's tag, the bucket gets no tag.
                final Tag it = fluid.getTag().m_128423_(_copyTag);
                if (it != null)
                    bucket.m_41700_(_copyTag, it.m_6426_());
            }
        }
        return bucket;
    }   
    @Override public BlockState getBlock(BlockAndTintGetter reader, BlockPos pos, FluidState state) {
        // When placement is off, the default state of Blocks.f_50016_ is returned instead of the
        // fluid's own block.
        return (_notPlaceable ? Blocks.f_50016_.m_49966_() : super.getBlock(reader, pos, state));
    }
    @Override public int getColor() {
        final int c = super.getColor();
        // The flat color is used only when the default color is opaque white, the either flag is
        // set and a flat color exists. Any other default color is kept.
        return (c != 0xFFFFFFFF ? c : (_eitherColor && hasFlatColor() ? _flatColor : c));
    }
    @OnlyIn(value=Dist.CLIENT)
    @Override public int getColor(BlockAndTintGetter worldr, BlockPos at) {
        // The biome color is forced opaque. For example, 0x3F76E4 | 0xFF000000 gives 0xFF3F76E4.
        return (!_biomeTint ? super.getColor(worldr, at) : BiomeColors.m_108811_(worldr, at) | _ALPHA_MASK);
    }
    @Override public int getColor(FluidStack stack) {
        if ((stack.hasTag()) && (copyTag())) {
            final int c = FluidsHelper.getColorFrom(stack);
            // White with or without alpha counts as no color and falls back to the default. Any
            // other value gets full alpha, so 0x00123456 becomes 0xFF123456.
            if ((c != 0x00FFFFFF) && (c != 0xFFFFFFFF))
                return c | _ALPHA_MASK;  //coerce alpha to opaque+set
        }
        return super.getColor(stack);
    }
    // </editor-fold>
    
    /**
     * Builder for {@linkplain ContainerFluidAttributes}; defaults to the
     * bucket fill and empty sounds.
     * 
     * @see ContainerFluidAttributes
     */
    public static class Builder extends FluidAttributes.Builder {

        public Builder(ResourceLocation stillTexture, ResourceLocation flowingTexture, BiFunction<FluidAttributes.Builder,Fluid,FluidAttributes> ctor) {
            super(stillTexture, flowingTexture, ctor);
            sound(SoundEvents.f_11781_, SoundEvents.f_11778_);
        }

        /** 
         * Sets the color of the fluid. Color is in packed ARGB format.
         */
        public final Builder flatColor(int rgb) {
            this._flatColor = rgb;
            return this;
        }

        /**
         * Sets the color of the fluid. Color is in packed ARGB format.
         * <br />
         * Flag determines if the flat color is used when the default
         * color is unset (white).
         */
        public final Builder flatColor(int rgb, boolean either) {
            this._flatColor = rgb;
            this._eitherColor = either;
            return this;
        }

        /**
         * Returns the flat color, or -1 if none has been set.
         */
        public final int flatColor() { return this._flatColor; }
        
        /**
         * Instead of a fixed color, fluid uses the biome's water color.
         * @see Builder#flatColor()
         */
        public final Builder biomeTint() {
            this._biomeTint = true;
            return this;
        }

        /** 
         * Returns true if the fluid's color is biome-based.
         */
        public final boolean biomeTinted() {
            return this._biomeTint;
        }

        /**
         * Specify name of an optional NBT tag that should be 
         * passed along to underlying fluid bucket item. Use a null to
         * not support copying of any fluid data, a value meaning "all"
         * to copy the whole root tag, or a specific element name if
         * you want only a given element to be copied.
         */
        public final Builder copyTag(String tag) {
            // Every value meaning "all" is kept as "*", which is the form getBucket checks for.
            _shareTag = tag==null ? null : (Strings.isAllValue(tag, true) ? "*" : tag);
            return this;
        }

        /**
         * Undoes a previous enable of FluidStack NBT copying onto
         * the filled bucket.
         * @see Builder#copyTag(String)
         */
        public final Builder dontCopyTag() {
            this._shareTag = null;
            return this;
        }

        /** 
         * Copies the instructions tag onto the filled bucket.
         */
        public final Builder copyInstructions() { return copyTag("carrots:root"); }

        /**
         * If there is an extra tag that ought to be copied along.
         * 
         * @return Name of tag, "*" for the root tag itself, or a null
         * if none at all. 
         */
        @Nullable public final String copyTag() {
            return this._shareTag;
        }

        /**
         * Ensure the fluid is never placed in a world.
         * 
         * @see Builder#copyTag(String) 
         */
        public final Builder cantPlace() {
            this._notPlaced = true;
            return this;
        }

        /**
         * These fields are copied once by the ContainerFluidAttributes constructor, so changes
         * made after build() have no effect on it.
         */
        protected boolean _biomeTint, _eitherColor;
        protected int _flatColor;
        protected String _shareTag;
        protected boolean _notPlaced;

        { _biomeTint = false; this._flatColor = -1; this._eitherColor = false; }
    }
    
    /**
     * Front-end for creating an attributes builder wired to create
     * this attributes type.
     */
    public static Builder builder(ResourceLocation stillTexture, ResourceLocation flowingTexture) {
        // Passing this constructor as the factory means built attributes are of this type and pass
        // the builder check in the constructor.
        return new Builder(stillTexture, flowingTexture, ContainerFluidAttributes::new);
    }
    
}

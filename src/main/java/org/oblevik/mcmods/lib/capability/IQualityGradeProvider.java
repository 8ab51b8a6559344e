package org.oblevik.mcmods.lib.capability;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.LazyOptional;

import org.oblevik.mcmods.lib.ItemStacks;

/**
 * Capability SPI for dynamically answering the {@link QualityGrade} level property
 * using a capability instead of the traditional method.
 *
 * @see IGradeable
 */
public interface IQualityGradeProvider extends ICapabilityProvider {

    /**
     * Get a quality grade for a source item OR base item. An implementation may
     * ignore the thorough query flag.
     *
     * @param source item to query
     * @param thorough true if want options resolution
     */
    @Nonnull default QualityGrade getQualityGrade(ItemStack source, boolean thorough) {
        // getFromImpl__ never consults the capability, so this default cannot loop back through
        // getFrom.
        return IGradeable.QualityGradePropertyGetter.getFromImpl__(source, thorough);
    }

    /**
     * Convenience method for determining grade from one of three different source
     * objects
     *
     * @param source can be null
     * @see #getQualityGrade(ItemStack,boolean) IQualityGradeProvider.getQualityGrade
     * @see IGradeable#getQualityGrade(ItemStack) IGradeable.getQualityGrade
     */
    @Nonnull default QualityGrade getSourceQualityGrade(@Nullable Object source) {
        // ItemStacks get a thorough lookup, while ItemLikes get a fresh stack and a tag-only
        // lookup. Bare IGradeable objects give their inherent grade, and anything else yields
        // UNKNOWN. The ItemStack test must stay first.
        return (source instanceof ItemStack)?
                    getQualityGrade((ItemStack)source, true)
                : (source instanceof ItemLike)?
                    getQualityGrade(ItemStacks.create((ItemLike)source), false)
                : (source != null) && (source instanceof IGradeable)?
                    ((IGradeable)source).getQualityGrade()
                : QualityGrade.UNKNOWN;
    }


    /**
     * One and only instance returning Unknown quality for any source.
     */
    IQualityGradeProvider IsUnknownINSTANCE = new IQualityGradeProvider() {

        // Wraps this instance so capability queries hand back the same shared object.
        final LazyOptional<IQualityGradeProvider> _this = LazyOptional.of(() -> this);

        @Override
        @Nonnull
        public QualityGrade getQualityGrade(ItemStack source, boolean thorough) {
            return QualityGrade.UNKNOWN;
        }

        @Override
        @Nonnull
        public QualityGrade getSourceQualityGrade(Object source) {
            return QualityGrade.UNKNOWN;
        }

        @Override
        public <T> LazyOptional<T> getCapability(Capability<T> capability, Direction unused) {
            // This provider answers only for QUALITY_GRADE; any other capability gets an empty
            // result.
            return CarrotsCapabilities.QUALITY_GRADE.<T>orEmpty(capability, _this);
        }
    };

}

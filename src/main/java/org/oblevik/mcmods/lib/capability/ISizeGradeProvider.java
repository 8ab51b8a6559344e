/*
 * Declares a capability provider that reports a SizeGrade for stacks, item-likes or ISized
 * objects. The default getSizeGrade goes through ISized.SizeGradePropertyGetter.getFromImpl__, and
 * getSourceSizeGrade dispatches on the runtime type of its argument. IsUnknownINSTANCE answers
 * UNKNOWN to every query and exposes itself only under the SIZE_GRADE capability. It is the
 * fallback that getCapabilityOrUnknown returns.
 */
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
import org.oblevik.mcmods.lib.api.SizeGrade;

/**
 * An object with capabilities provides {@code SizeGrade} properties.
 * <p/>The default implementation is used as the root/base of a capability chain but usually
 * is not used externally. 
 * <p/>See: {@link ISized}<br/>
 */
public interface ISizeGradeProvider extends ICapabilityProvider {

    @Nonnull
    public default SizeGrade getSizeGrade(final ItemStack source, boolean thorough) {
        return ISized.SizeGradePropertyGetter.getFromImpl__(source, thorough);
    }

    @Nonnull
    public default SizeGrade getSourceSizeGrade(final @Nullable Object source) {
        // An ItemStack source is resolved thoroughly, and an ItemLike is first turned into a new
        // stack and resolved without the thorough search. Anything else, including null, gives
        // UNKNOWN unless it is ISized.
        return  (source instanceof ItemStack)
                ? getSizeGrade((ItemStack)source, true)
                : ((source instanceof ItemLike)
                        ? getSizeGrade(ItemStacks.create((ItemLike)source), false)
                        : ((source instanceof ISized)
                                ? ((ISized)source).getSizeGrade()
                                : SizeGrade.UNKNOWN));
    }

    static final ISizeGradeProvider IsUnknownINSTANCE = new ISizeGradeProvider() {
        
        // The value is supplied lazily so that the anonymous instance can hand out itself as the
        // capability value.
        final LazyOptional<ISizeGradeProvider> _this = LazyOptional.of(()->this);
        
        @Override
        public @Nonnull SizeGrade getSizeGrade(ItemStack source, boolean thorough) { return SizeGrade.UNKNOWN; }
        
        @Override
        public @Nonnull SizeGrade getSourceSizeGrade(Object source) { return SizeGrade.UNKNOWN; }
        
        @Override
        public <T> LazyOptional<T> getCapability(Capability<T> capability, Direction unused) {
            return CarrotsCapabilities.SIZE_GRADE.orEmpty(capability, _this);
        }
    };

}

package org.oblevik.mcmods.lib.capability;

import net.minecraft.core.Direction;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.util.LazyOptional;

/**
 * Base implementation of a {@link IQualityGradeProvider system
 * quality} provider that presents its own capability interface
 * when asked for it.
 * <p>
 * Default does most of the busy work needed to implement a quality
 * grade provider capability when it is assumed your provider does
 * not provide other capabilities.
 */
public abstract class SystemQualityGradeProvider implements IQualityGradeProvider {

	protected SystemQualityGradeProvider() { }

	@SuppressWarnings({ "unchecked" , "hiding" })
	@Override
	public <T> LazyOptional<T> getCapability(Capability<T> wanted, Direction unused) {
		// The direction is ignored, and every capability other than QUALITY_GRADE gets an empty
		// result. This default suits a provider with no other capabilities.
		return CarrotsCapabilities.QUALITY_GRADE.orEmpty(wanted, _this_grade_provider);
	}
	
	/**
	 * Built once per instance, so every query hands out the same LazyOptional, which yields this
	 * provider itself.
	 */
	protected final LazyOptional<IQualityGradeProvider> _this_grade_provider = LazyOptional.of(() -> this);
}

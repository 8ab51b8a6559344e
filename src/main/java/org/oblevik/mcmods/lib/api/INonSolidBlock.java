package org.oblevik.mcmods.lib.api;

import javax.annotation.Nullable;

import net.minecraft.client.renderer.RenderType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Implemented by block classes to say they are non- or semi-opaque.
 */
public interface INonSolidBlock {

  /**
   * @return render type to use when defined, else null
   */
  @OnlyIn(Dist.CLIENT)
  @Nullable
  default RenderType getCacheRenderType() {
    // The default null means this block supplies no cache render type of its own.
    return null;
  }
}

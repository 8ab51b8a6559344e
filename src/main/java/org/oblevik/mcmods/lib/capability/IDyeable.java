package org.oblevik.mcmods.lib.capability;

import java.util.List;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Stream;

import javax.annotation.Nonnull;

import net.minecraft.world.item.DyeableLeatherItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.oblevik.mcmods.lib.ItemStacks;
import org.oblevik.mcmods.lib.api.Color;
import org.oblevik.mcmods.lib.api.IModTool;
import org.oblevik.mcmods.lib.impl.Count;
import org.oblevik.mcmods.lib.impl.StackRef;

/**
 * Simple SPI for basic dyeable items supporting a single 24-bit 'true color'
 * color value with no custom glow level.
 * <p>
 * <b>Note 1:</b> Vanilla dyeable leather items are not implementations of this
 * interface so, for compatibility, we use a small adapter.
 *
 * @param <T> typically ItemStack but can be any container
 * @see IDyeable.DyeableLeatherWrapper DyeableLeatherWrapper
 * @see IDyeable#get(ItemStack) IDyeable.get(ItemStack)
 * @see IDyeable#applyDyes
 */
public interface IDyeable<T> {

    /**
     * Query if current item (state) is dyed (specifically, do we have a non-default
     * dyed color).
     *
     * @param dyeable not null
     * @see #getDyedColorRGB IDyeable.getDyedColorRGB
     */
    boolean isDyed(T dyeable);

    /**
     * Return current dyed color assigned to the item state. Should return the MC
     * vanilla default color (or the mod default if none) if no explicit color value
     * set.
     *
     * @param dyeable not null
     * @return current color value in rgb 24-bit format
     */
    int getDyedColorRGB(T dyeable);

    /**
     * Return current dyed color assigned to the item state. Default implementation
     * ignores the alpha component so the result is always
     * <code>getDyedColorRGB(dyeable)</code>.
     *
     * @param dyeable not null
     * @return current color value in argb 32-bit format
     */
    default int getDyedColorARGB(T dyeable) {
        return getDyedColorRGB(dyeable);
    }

    /**
     * Set the dyed color of the item state.
     *
     * @param dyeable not null
     * @param rgb     rgb value to set
     * @see #setDyedColorARGB IDyeable.setDyedColorARGB
     */
    void setDyedColorRGB(T dyeable, int rgb);

    /**
     * Set the dyed color of the item state. Default implementation drops the alpha
     * component and calls <code>setDyedColorRGB(dyeable, rgb)</code>.
     *
     * @param dyeable not null
     * @param argb    argb value to set (alpha may be ignored)
     * @see #setDyedColorRGB IDyeable.setDyedColorRGB
     */
    default void setDyedColorARGB(T dyeable, int argb) {
        // The top byte is masked off, e.g. 0x80FF0000 becomes 0xFF0000.
        setDyedColorRGB(dyeable, argb & 0xFFFFFF);
    }

    /**
     * Clears any set color to the defined or vanilla default. This method should also
     * reset any glow level to zero level.
     *
     * @param dyeable not null
     * @return true if had a non-default color to start
     */
    boolean removeDyedColor(T dyeable);

    /**
     * Set the dyed color. Default implementation of this is to do a round-trip
     * through the RGB value of a DYE instance. Only subclasses really having custom
     * dye formats need to override this.
     *
     * @param dyeable   not null
     * @param dye       applicator to use
     * @param dye_store dye source handed to the applicator
     */
    default <U> void setDyedColor(T dyeable, @Nonnull IDye<U> dye, U dye_store) {
        setDyedColorRGB(dyeable, dye.getDyeColorRGB(dye_store));
    }

    /**
     * Current Dye item glow level. Default implementation ignores this.
     *
     * @param dyeable not null
     * @return glow level; if zero, considered not glowing
     * @see #setDyedColorRGB IDyeable.setDyedColorRGB
     */
    default int getDyedGlowLevel(T dyeable) {
        return 0;
    }


    /**
     * Adapter so vanilla DyeableLeatherItem stacks can be handled through this interface.
     */
    final class DyeableLeatherWrapper implements IDyeable<ItemStack> {

        /**
         * The adapter holds no state, so one shared instance serves every stack.
         */
        public static final IDyeable<ItemStack> INSTANCE = new DyeableLeatherWrapper();


        /**
         * Callers must pass a stack whose item is a DyeableLeatherItem, or the cast throws
         * ClassCastException; get() returns INSTANCE only in that case.
         */
        private final DyeableLeatherItem dyeableItem(ItemStack item) {
            return (DyeableLeatherItem)item.m_41720_();
        }

        @Override
        public boolean isDyed(ItemStack item) {
            return dyeableItem(item).m_41113_(item);
        }

        @Override
        public int getDyedColorRGB(ItemStack item) {
            return dyeableItem(item).m_41121_(item);
        }

        @Override
        public void setDyedColorRGB(ItemStack item, int rgb) {
            dyeableItem(item).m_41115_(item, rgb);
        }

        @Override
        public boolean removeDyedColor(ItemStack item) {
            // Sampled before clearing so the result reflects the state prior to removal.
            boolean had = isDyed(item);
            dyeableItem(item).m_41123_(item);
            return had;
        }

        protected DyeableLeatherWrapper() { }
    }


    static Optional<IDyeable<ItemStack>> get(ItemStack item) {
        if (!ItemStacks.isEmpty(item)) {
            Item it = item.m_41720_();
            // An item's own IDyeable implementation takes priority over the leather adapter.
            if (it instanceof IDyeable) {
                return Optional.of((IDyeable<ItemStack>)it);
            }
            if (it instanceof DyeableLeatherItem) {
                return Optional.of(DyeableLeatherWrapper.INSTANCE);
            }
        }
        return Optional.empty();
    }

    /**
     * Alternate for {@link #get} that ONLY matches when original item is both
     * dyeable and a mod tool (an active applicator of dye colors). Does NOT check
     * current durability.
     */
    static Optional<IDyeable<ItemStack>> applicator(ItemStack item) {
        if (!ItemStacks.isEmpty(item)) {
            Item it = item.m_41720_();
            // Both interfaces are required; durability is not checked.
            if ((it instanceof IDyeable<?>) && (it instanceof IModTool)) {
                return Optional.of((IDyeable<ItemStack>)it);
            }
        }
        return Optional.empty();
    }

    static boolean present(ItemStack item) {
        return get(item).isPresent();
    }

    /**
     * Calculate any resulting combination color of the original's current color
     * and the given dyes; returns null if nothing to combine.
     */
    static <T> Color applyColors(IDyeable<T> spi, T original, Stream<?> dyes, Function<Object, float[]> rgb_mapper) {
        // Accumulates the current color (if any) and every usable dye as 0..255 channel sums plus
        // a per-entry brightness (largest channel). The result is the channel average rescaled so
        // its brightest channel equals the average brightness. Example: no current color, dyes
        // (1,0,0) and (0,0,1) give sums [255,0,255], intensity 510 and n=2. The average is
        // (127,0,127), scale 255 and max 127, so the result is (255,0,255).
        int intensity = 0;
        int[] rgb_new = new int[3];
        int num_appl = 0;
        if (spi.isDyed(original)) {
            int rgb_cur = spi.getDyedColorRGB(original);
            float r = (rgb_cur >> 16 & 0xFF) / 255f;
            float g = (rgb_cur >>  8 & 0xFF) / 255f;
            float b = (rgb_cur >>  0 & 0xFF) / 255f;
            // Compound assignment truncates the float to int, so fractional parts are dropped here
            // and in the sums below.
            intensity += Math.max(r, Math.max(g, b)) * 255;
            rgb_new[0] += r * 255;
            rgb_new[1] += g * 255;
            rgb_new[2] += b * 255;
            ++num_appl;
        }
        // Lambdas cannot assign captured locals, so the running brightness and count move into
        // mutable Count holders for the stream pass.
        final Count intensityCount = Count.of(intensity);
        final Count numApplied = Count.of(num_appl);
        dyes.map(rgb_mapper)
                .filter(rgb -> rgb != null && rgb.length == 3)
                .forEach(rgb_dye -> {
                    // The int cast truncates, e.g. 0.5f becomes 127, not 128.
                    int r_dye = (int)(rgb_dye[0] * 255);
                    int g_dye = (int)(rgb_dye[1] * 255);
                    int b_dye = (int)(rgb_dye[2] * 255);
                    intensityCount.add(Math.max(r_dye, Math.max(g_dye, b_dye)));
                    rgb_new[0] += r_dye;
                    rgb_new[1] += g_dye;
                    rgb_new[2] += b_dye;
                    numApplied.increment();
                });
        intensity = intensityCount.value();
        num_appl = numApplied.value();
        // Nothing to combine means no current color and no usable dyes; callers treat null as
        // leave unchanged.
        if (num_appl == 0) {
            return null;
        }
        int r = rgb_new[0]/num_appl;
        int g = rgb_new[1]/num_appl;
        int b = rgb_new[2]/num_appl;
        // The average brightness is divided by the brightest averaged channel, so hue ratios are
        // kept and only overall brightness changes.
        float scale = ((float)intensity)/num_appl;
        float max = Math.max(r, Math.max(g, b));
        r = (int)((r * scale) / max);
        g = (int)((g * scale) / max);
        b = (int)((b * scale) / max);
        return new Color(r, g, b);
    }

    /**
     * Calculate and apply any resulting combination color to a copy of an item.
     */
    static ItemStack applyColors(ItemStack original, Stream<?> dyes, Function<Object, float[]> rgb_mapper) {
        // The color is computed from the original but written only to this copy. The copy is
        // returned even when the item is not dyeable or no color results.
        final StackRef dyed = StackRef.of(ItemStacks.copy1(original));
        get(original).ifPresent(spi -> {
            Color c = applyColors(spi, original, dyes, rgb_mapper);
            if (c != null) {
                spi.setDyedColorRGB(dyed.get(), c.color());
            }
        });
        return dyed.get();
    }

    /**
     * Calculate and apply any resulting combination color to a copy of an item.
     */
    static ItemStack applyDyeItems(ItemStack original, List<ItemStack> dyes) {
        return applyColors(original, dyes.stream(), dyeObj -> {
            // Stacks not recognized by IDye.getstrict map to null and are dropped by the
            // length/null filter.
            IDye<ItemStack> idye = IDye.getstrict((ItemStack)dyeObj).orElse(null);
            return (idye == null)? null : idye.getDyeColorComponentValues((ItemStack)dyeObj);
        });
    }

    /**
     * Calculate and apply any resulting combination color to a copy of an item.
     */
    static ItemStack applyColors(ItemStack original, Stream<Color> dyes) {
        return applyColors(original, dyes, colorObj -> IDye.ColorWrapper.UNSET.getDyeColorComponentValues((Color)colorObj));
    }

    /**
     * Calculate and apply any resulting combination color to a copy of an item from
     * an enclosed source of dye colors.
     */
    static <T extends IDye<T>> ItemStack applyDyes(ItemStack original, Stream<T> dyes) {
        // Each dye is its own store (T extends IDye<T>), so it is passed as both applicator and
        // argument.
        return applyColors(original, dyes, dyeObj -> ((T)dyeObj).getDyeColorComponentValues((T)dyeObj));
    }


}

/*
 * Gives blocks, items, fluids and plain colors one way to report a dye color, a vanilla dye value,
 * a dye tag and a glow level. The no-argument queries pass unsetDyestore() into the subject-taking
 * ones, so each implementation decides what a missing subject means. ColorWrapper pairs a Color
 * with a glow level and an optional target layer, and saves itself to NBT in compact or full form.
 * DyeItemWrapper and DyedItemWrapper adapt item stacks. The static helpers getstrict, getlenient
 * and present find the right adapter for a given stack.
 */
package org.oblevik.mcmods.lib.capability;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Function;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.Util;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.IntTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.DyeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.INBTSerializable;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.fluids.FluidStack;

import org.oblevik.mcmods.lib.Fluids;
import org.oblevik.mcmods.lib.ItemStacks;
import org.oblevik.mcmods.lib.api.Color;

/**
 * **Unified** dye (color, glow, ...) entry point for various block,
 * item and fluid sources.
 *
 * @see ColorWrapper Color & glow encapsulator.
 */
public interface IDye<T> {

    /**
     * The no-argument queries below pass this value through, so an implementation must accept
     * whatever its own unsetDyestore returns, including null here.
     */
    @Nullable
    default T unsetDyestore() { return null; }  //NOOP
    /**
     * ColorWrapper and DyedItemWrapper return red, green and blue in that order; DyeItemWrapper
     * returns whatever its resolved DyeColor supplies.
     */
    @Nonnull
    float[] getDyeColorComponentValues(T subject);
    int getDyeColorRGB(T subject);
    /**
     * For ColorWrapper the null subject makes the call fall back to the wrapper's own stored
     * color.
     */
    default int getDyeColorRGB() { return getDyeColorRGB(unsetDyestore()); }
    @Nonnull
    default Color getDyeColorColor(T subject) { return Color.of(getDyeColorRGB(subject)); }
    @Nonnull
    default Color getDyeColorColor() { return getDyeColorColor(unsetDyestore()); }
    /**
     * Defaults to false, so only implementations that override it claim a vanilla dye color.
     */
    default boolean isMinecraftDyeColor(@Nullable T subject) { return false; }  //vanilla enum compat
    /**
     * Defaults to the RGB value, so an implementation without a vanilla dye mapping reports its
     * plain color here.
     */
    default int getDyeColor(T subject) { return getDyeColorRGB(subject); }
    default int getDyeColor() { return getDyeColor(unsetDyestore()); }
    @Nullable
    default ResourceLocation getDyeTag(T subject) { return null; }  //vanilla dtag compat
    default boolean isColorless() { return false; }  //absent; neither color nor dye
    /**
     * By default only a colorless dye is locked, so callers must build a new dye rather than alter
     * it; DyedItemWrapper and blends override this to always return true.
     */
    default boolean isColorLocked() { return isColorless(); }  //immutable => make a new one
    default int getDyeGlowLevel(T subject) { return 0; }
    default int getDyeGlowLevel() { return getDyeGlowLevel(unsetDyestore()); }
    /**
     * Any level above zero counts as glowing; zero and negative levels do not.
     */
    default boolean isGlowingDye(T subject) { return getDyeGlowLevel(subject) > 0; }
    default boolean isGlowingDye() { return isGlowingDye(unsetDyestore()); }

    /**
     * Tuple of a color and a glow level with an optional target color layer.
     * Can be serialized/deserialized via Forge's {@link INBTSerializable}.
     * <p>A {@link Color#UNSET} value with a glow level indicates a glow-only effect.
     * A <code>null</code> value is saved as the string tag <code>"_null_"</code>.
     */
    public static class ColorWrapper implements IColorSource, INBTSerializable<Tag> {

        /**
         * These shared instances are compared by reference in isUnset, equals and serialize, so a
         * freshly built wrapper with the same color is not treated as one of them.
         */
        public static final IDye.ColorWrapper UNSET = new IDye.ColorWrapper(Color.UNSET,0);
        public static final IDye.ColorWrapper BLACK = new IDye.ColorWrapper(Color.BLACK,0);
        public static final IDye.ColorWrapper WHITE = new IDye.ColorWrapper(Color.WHITE,0);
        /**
         * The only constant with a glow level, which is 3.
         */
        public static final IDye.ColorWrapper SPORE = new IDye.ColorWrapper(Color.SPOREBLOSSOM_RGB,3);

        /**
         * Null is kept apart from Color.UNSET: null reads as BLACK in getDyeColorColor, as
         * Color.UNSET in theColor, and as the "_null_" string tag in NBT.
         */
        @Nullable
        protected Color _value;
        protected int _glowL;

        /**
         * Matches UNSET by identity but BLACK and WHITE by equals, so an equal black color still
         * maps to the shared BLACK.
         */
        @Nullable
        protected static final IDye.ColorWrapper constantRef(Color c) {
            if (c == Color.UNSET)
                return UNSET;
            if (Color.BLACK.equals(c))
                return BLACK;
            if (Color.WHITE.equals(c))
                return WHITE;
            return null;
        }

        /**
         * Always allocates, even for black or white, because it skips the constantRef lookup.
         */
        @Nonnull
        public static final IDye.ColorWrapper of(int argb, int glowL) {
            return new IDye.ColorWrapper(Color.of(argb),glowL);
        }

        /**
         * A glow-only wrapper; isGlowEffect is true for it when glowL is above zero.
         */
        @Nonnull
        public static final IDye.ColorWrapper ofGlowEffect(int glowL) {
            return new IDye.ColorWrapper(Color.UNSET,glowL);
        }

        @Nonnull
        public static final IDye.ColorWrapper of(Color c) { return of(c,0); }

        @Nonnull
        public static final IDye.ColorWrapper of(Color c, int glowL) {
            // Shared constants are reused only at glow level 0; for example of(Color.BLACK,0)
            // returns BLACK, while of(Color.BLACK,2) builds a new wrapper.
            IDye.ColorWrapper cw = (glowL==0 ? constantRef(c) : null);
            return cw!=null ? cw : new IDye.ColorWrapper(c,glowL);
        }

        @Nonnull
        public static final IDye.ColorWrapper of(Color c, int glowL, int layer) {
            // Always allocates, because setting _layer on a shared constant would change it for
            // every user of that constant.
            IDye.ColorWrapper cw = new IDye.ColorWrapper(c,glowL);
            cw._layer=layer;
            return cw;
        }

        @Nonnull
        public static final IDye.ColorWrapper from(IDye<ItemStack> spi, ItemStack data) {
            if (spi==null || ItemStacks.isEmpty(data))
                return UNSET;
            // When isGlowingDye is true the level is raised to at least 1, so a source that
            // reports glowing with level 0 gets glow level 1.
            int glowL = spi.isGlowingDye(data) ? Math.max(spi.getDyeGlowLevel(data),1) : 0;
            return of(spi.getDyeColorColor(data),glowL);
        }

        @Nonnull
        public static final IDye.ColorWrapper from(IDye<FluidStack> spi, FluidStack data) {
            if (spi==null || Fluids.isNone(data))
                return UNSET;
            int glowL = spi.isGlowingDye(data) ? Math.max(spi.getDyeGlowLevel(data),1) : 0;
            return of(spi.getDyeColorColor(data),glowL);
        }

        /**
         * Identity only, so a new wrapper holding Color.UNSET is not counted as unset here.
         */
        public static final boolean isUnset(@Nullable IDye<Color> c) { return c==null || c==UNSET; }

        public static final boolean isGlowEffect(@Nullable IDye<Color> c) {
            // A wrapper with a null value does not qualify, because its getDyeColorColor() returns
            // BLACK rather than an unset color.
            return  c!=null && (Color.isUnset(c.getDyeColorColor()) && c.isGlowingDye());
        }

        @Nonnull
        protected final Color theColor(Color c) {
            // The argument wins, then the stored value, then Color.UNSET, so this never returns
            // null.
            return c==null ? (_value!=null ? _value : Color.UNSET) : c;
        }

        @Override
        public float[] getDyeColorComponentValues(Color c) {
            c = theColor(c);
            return new float[] {c.redF(), c.greenF(), c.blueF()};
        }

        @Override
        public int getDyeColorRGB(@Nullable Color c) {
            return theColor(c).rgb();
        }

        @Override
        public boolean isMinecraftDyeColor(@Nullable Color c) {
            // An explicit argument is judged alone; the stored value is consulted only when the
            // argument is null.
            return (c!=null && c.isMinecraftColor()) ||
                   (c==null && _value!=null && _value.isMinecraftColor());
        }

        private int theDyeColor(@Nonnull Color c) {
            // Vanilla colors are turned into the value of the matching DyeColor, and all other
            // colors give their packed RGB.
            return c.isMinecraftColor()
                ? Color.minecraftDye(c.color()).dyecolor().m_41060_()
                : c.rgb();
        }

        @Override
        public int getDyeColor(@Nullable Color c) {
            if (c!=null)
                return theDyeColor(c);
            // A null stored value reports the black DyeColor's value rather than failing.
            return _value==null ? DyeColor.BLACK.m_41060_() : theDyeColor(_value);
        }

        @Override
        @Nullable
        public ResourceLocation getDyeTag(@Nullable Color c) {
            // The stored value is skipped when it is Color.UNSET, so a colorless wrapper has no
            // tag; a null tag location yields a null result.
            String tag = (c!=null ? c.tagLocation() : (!isColorless() && _value!=null ? _value.tagLocation() : null));
            return tag==null ? null : ResourceLocation.m_135820_(tag);
        }

        @Override
        public Color getDyeColorColor(@Nullable Color c) {
            // Unlike theColor, a null stored value reads as BLACK here rather than Color.UNSET.
            return c!=null ? c : (_value==null ? Color.BLACK : _value);
        }

        /**
         * Returns this wrapper's glow level whatever the given color.
         * <p>0=no glow effect.
         */
        @Override
        public int getDyeGlowLevel(Color c) { return _glowL; }

        /**
         * Query inner target color layer.
         * @return Layer number or -123 for not targeting.
         */
        @Override
        public int getColorTargetLayer() { return _layer; }

        /**
         * Answers question is there a target color layer set for us.
         * @return True if inner layer is not negative.
         * @see #getColorTargetLayer()
         */
        @Override
        public boolean hasTargetedColorLayer() {
            // The default of -123 is negative, so a wrapper built without a layer reports no
            // target.
            return getColorTargetLayer() >= 0;
        }

        /**
         * Identity check against Color.UNSET, so a null value is not colorless.
         */
        @Override
        public boolean isColorless() { return _value==Color.UNSET; }

        /**
         * Case equals is when both source not UNSET and both have same inner color value and
         * exactly same intensity of glow-effect.
         * <p>Does NOT include any comparison of the target color layer settings.
         *
         * @param other
         * @return True if equality (aside from target color layer).
         */
        @Override
        public boolean equals(Object other) {
            if (other==null)
                return false;
            if (other==this)
                return true;
            // Runs after the identity test, so UNSET equals only itself, and a new wrapper holding
            // Color.UNSET with glow 0 is never equal to UNSET.
            if (this==UNSET || other==UNSET)
                return false;
            if (other instanceof IDye.ColorWrapper) {
                IDye.ColorWrapper other_wrapper = (IDye.ColorWrapper)other;
                // The target layer is ignored, which keeps this consistent with hashCode.
                return _glowL==other_wrapper._glowL && Objects.equals(_value, other_wrapper._value);
            }
            return false;
        }

        public boolean equalColorAndGlowLevel(@Nullable IDye<Color> other) {
            if (other==null)
                return false;
            if (other==this)
                return true;
            if (this==UNSET || other==UNSET)
                return false;
            // Reads the other side only through its IDye<Color> queries, so any implementation can
            // be compared, not just ColorWrapper.
            return _glowL==other.getDyeGlowLevel() &&
                   Objects.equals(_value,other.getDyeColorColor());
        }

        @Override
        public int hashCode() {
            // Glow adds to the hash as in equals; for example a color() of 2 with glow 1 gives
            // 31*2+31*1=93.
            return _value==null ? (31+"_null_".hashCode()) : (31*_value.color() + 31*_glowL);
        }

        @Override
        public Tag serializeNBT() {
            // A targeted layer always forces the full compound form, because the compact forms
            // have no room for it.
            if (!hasTargetedColorLayer()) {
                //compact forms when no target layer is set
                if (_value==null)
                    return StringTag.m_129297_("_null_");
                // A glow-only wrapper is saved as a bare int tag holding its glow level;
                // deserializeNBT reads an int tag back as Color.UNSET with that glow.
                if (_value==Color.UNSET)
                    return IntTag.m_128679_(_glowL);
                // A plain color with no glow is saved as the Color's own tag.
                if (!isGlowingDye())
                    return _value.serializeNBT();
            }
            //full form with value, glow and layer
            CompoundTag nbt = new CompoundTag();
            // The "v", "g" and "l" keys must match those read back in deserializeNBT.
            nbt.m_128365_("v",_value==null ? StringTag.m_129297_("_null_") : _value.serializeNBT());
            nbt.m_128365_("g",IntTag.m_128679_(_glowL));
            nbt.m_128365_("l",IntTag.m_128679_(_layer));
            return nbt;
        }

        @Override
        public void deserializeNBT(Tag tag) {
            // Resets every field first so a reused instance keeps nothing from earlier state; an
            // unrecognized tag type leaves it as Color.UNSET with glow 0 and no layer.
            _glowL=0; _value=Color.UNSET;
            _layer = -123;
            if (tag instanceof StringTag) {
                StringTag snbt = (StringTag)tag;
                String s = snbt.m_7916_();
                // The "_null_" marker restores a null value; any other string is handed to Color's
                // own deserializer.
                if ("_null_".equals(s))
                    _value = null;
                else
                    _value = Color.deserializeNBT(snbt);
            }
            else if (tag instanceof IntTag) {
                IntTag inbt = (IntTag)tag;
                _glowL = inbt.m_7047_();
            }
            else if (tag instanceof CompoundTag) {
                CompoundTag cnbt = (CompoundTag)tag;
                _layer = cnbt.m_128451_("l");
                _glowL = cnbt.m_128451_("g");
                Tag v = cnbt.m_128423_("v");
                // Inside the compound the value slot uses the same "_null_" marker as the compact
                // string form.
                _value = (v instanceof StringTag && "_null_".equals(v.m_7916_())) ? null : Color.deserializeNBT(v);
            }
        }

        @Nonnull
        protected static final Tag colorwrapped(@Nonnull IDye<Color> dye) {
            // Only an exact ColorWrapper keeps its own form; any other IDye<Color>, subclasses
            // included, is rebuilt from its color and glow with layer -123, so no target layer is
            // written.
            return (dye.getClass() == ColorWrapper.class
                        ? ((ColorWrapper)dye).serializeNBT()
                        : of(dye.getDyeColorColor(),dye.getDyeGlowLevel(),-123).serializeNBT());
        }

        /*
         * ====== Serialization helpers
         */

        @Nonnull
        public static final Tag serialize(@Nonnull IDye<Color> dye, @Nonnull Function<IDye<Color>,Tag> put) {
            // Null is rejected even though the parameter is marked non-null.
            if (dye==null)
                throw new IllegalArgumentException("cannot serialize a null reference!");
            // The four shared constants are matched by reference and written as marker strings, so
            // deserialize can hand back the same shared instances.
            if (dye==UNSET)
                return StringTag.m_129297_("_unset_");
            if (dye==BLACK)
                return StringTag.m_129297_("_black_");
            if (dye==WHITE)
                return StringTag.m_129297_("_white_");
            if (dye==SPORE)
                return StringTag.m_129297_("_spore_");
            // Every other dye, including one merely equal to a constant, is written by the
            // supplied function.
            return put.apply(dye);
        }

        @Nonnull
        public static final Tag serialize(@Nonnull IDye<Color> dye) {
            return serialize(dye,IDye.ColorWrapper::colorwrapped);
        }

        @Nonnull
        public static final IDye<Color> deserialize(@Nonnull Tag tag, @Nonnull Function<Tag,IDye<Color>> get) {
            // Marker strings are checked before delegating; any other tag, including the "_null_"
            // string, goes to the supplied function.
            if (tag instanceof StringTag) {
                StringTag snbt = (StringTag)tag;
                switch (snbt.m_7916_()) {
                    case "_unset_":
                        return UNSET;
                    case "_black_":
                        return BLACK;
                    case "_white_":
                        return WHITE;
                    case "_spore_":
                        return ColorWrapper.SPORE;
                }
            }
            return get.apply(tag);
        }

        @Nonnull
        public static final IDye.ColorWrapper deserialize(@Nonnull Tag tag) {
            // The cast holds because the markers return ColorWrapper constants and the Tag
            // constructor builds a ColorWrapper.
            return (IDye.ColorWrapper)deserialize(tag,IDye.ColorWrapper::new);
        }

        /**
         * Bridge from encapsulated color model to the on-demand Forge-style
         * capability.
         * <p>It is the consumer's responsibility to invalidate the referenced
         * capability {@link LazyOptional} if and when necessary.
         *
         * @return Self-reffing IColorSource provider.
         * @see CarrotsCapabilities#SIMPLE_COLOR_SOURCE
         */
        public ICapabilityProvider asCapabilityProvider() {
            // Each call makes a new provider, but all of them hand out the same _this optional;
            // the side argument is ignored.
            return new ICapabilityProvider() {
                @Override
                public <T> LazyOptional<T> getCapability(Capability<T> capability, Direction side) {
                    return CarrotsCapabilities.SIMPLE_COLOR_SOURCE.orEmpty(capability,_this);
                }
            };
        }

        /*
         * ====== Mainline data members
         */

        protected int _layer = -123;

        /*
         * ====== Internals
         */

        protected ColorWrapper(@Nullable Color c, int glowL) {
            // _layer keeps its field default of -123, since this constructor does not set it.
            this._value=c;
            this._glowL=glowL;
        }

        public ColorWrapper(@Nonnull Tag saved) {
            // deserializeNBT sets every field, so the saved tag alone decides the new wrapper's
            // state.
            deserializeNBT(saved);
        }

        /**
         * Field initializers run before the constructor body, so _this is ready in both
         * constructors; the supplier returns this same wrapper.
         */
        final LazyOptional<IColorSource> _this = LazyOptional.of(()->this);

    }

    /**
     * Stock implementation of IDye{@link ItemStack} for the base MC dye items.
     * <p/>
     * Singleton instance reference: <code>DyeItemWrapper.INSTANCE</code>.
     *
     * @see #from(DyeItem) Preferred factory for explicit dye instance.
     * @see #from(DyeColor) Same but for a specific dye color.
     */
    final class DyeItemWrapper implements IDye<ItemStack> {

        /**
         * Preferred and default instance. Use this in preference to
         * calling new for {@link ItemStack} hosted colors.
         *
         * @see #from(DyeColor)
         * @see #from(DyeItem)
         */
        public static final IDye<ItemStack> INSTANCE = new IDye.DyeItemWrapper();

        /**
         * Fallback passed to Color.minecraftDye when a stack holds no DyeItem.
         */
        private static final Color.MinecraftDye BLACK_DYE = Color.minecraftDye(DyeColor.BLACK);

        /**
         * {@inheritDoc}
         * <p>For this impl the reference instance is shared.
         */
        @Override @Nonnull
        public ItemStack unsetDyestore() { return ItemStack.f_41583_; }

        /**
         * Lookup order: the fixed DyeColor of a per-color instance, then the stack's DyeItem, then
         * Color.minecraftDye on the stack with black as the fallback.
         */
        private DyeColor dyeColor(ItemStack stack) {
            return (_dyecolor!=null ? _dyecolor :
                        ((stack!=null && stack.m_41720_() instanceof DyeItem) ? ((DyeItem)stack.m_41720_()).m_41089_() :
                            Color.minecraftDye(stack,DyeItemWrapper.BLACK_DYE).dyecolor()));
        }

        @Override
        public float[] getDyeColorComponentValues(ItemStack stack) {
            return dyeColor(stack).m_41068_();
        }
    
        @Override
        public int getDyeColorRGB(ItemStack stack) {
            float[] rgb = getDyeColorComponentValues(stack);
            // Packs the three float components of the resolved DyeColor into one int.
            return Mth.m_14159_(rgb[0],rgb[1],rgb[2]);
        }
    
        @Override
        public boolean isMinecraftDyeColor(ItemStack stack) {
            // A null stack counts as vanilla, and the fixed DyeColor of a per-color instance is
            // not consulted.
            return stack==null || (stack.m_41720_() instanceof DyeItem);
        }
    
        @Override
        public int getDyeColor(ItemStack stack) {
            return dyeColor(stack).m_41060_();
        }
    
        @Override
        @Nullable
        public ResourceLocation getDyeTag(ItemStack stack) {
            // Joins Color.DYES_TAG_PREFIX with a name taken from the resolved DyeColor.
            return new ResourceLocation(Color.DYES_TAG_PREFIX + dyeColor(stack).m_41065_());
        }

        /**
         * {@inheritDoc}
         * <p>Equality is based on the fixed DyeColor (both null for the default instance).
         */
        @Override
        public boolean equals(Object other) {
            if (other==null)
                return false;
            if (other==this)
                return true;
            if (other instanceof IDye.DyeItemWrapper) {
                IDye.DyeItemWrapper other_wrapper = (IDye.DyeItemWrapper)other;
                // INSTANCE has a null DyeColor, so it equals only other wrappers whose color is
                // also null, never a per-color one.
                return Objects.equals(this._dyecolor, other_wrapper._dyecolor);
            }
            return false;
        }

        @Override
        public int hashCode() {
            // Built from the same field as equals, so equal wrappers hash alike.
            return _dyecolor==null ? (31+"nulldye".hashCode()) : _dyecolor.hashCode();
        }

        /*
         * ====== Internals
         */

        private DyeItemWrapper() { this._dyecolor = null; }

        DyeItemWrapper(@Nonnull DyeColor dyecolor) {
            // Per-color instances must have a color; a null one throws at construction.
            this._dyecolor = Objects.requireNonNull(dyecolor,"dye");
        }

        @Nullable
        private final DyeColor _dyecolor;

        /**
         * Filled once, when the class is set up, with one wrapper for every DyeColor value.
         */
        private static final Map<DyeColor, IDye<ItemStack>> _BY_DYE_COLOR = Util.m_137537_(() -> {
            Map<DyeColor,IDye<ItemStack>> m = new HashMap<>(23);
            for (DyeColor dye : DyeColor.values()) {
                m.put(dye,new IDye.DyeItemWrapper(dye));
            }
            return m;
        });

        /**
         * Use factory to get cached/shared instance of {@link DyeColor}-specific dye wrapper.
         * <p>IDye<T> for these instances won't match {@link #equals(Object)} ItemStack-hosted
         * default instance but will match any other instances for same fixed dyecolor.
         *
         * @param dye One of the Minecraft dye items.
         * @return A dye wrapper.
         * @see DyeItemWrapper#INSTANCE
         */
        @Nonnull
        public static final IDye<ItemStack> from(@Nonnull DyeItem dye) {
            // Returns the cached wrapper for the item's DyeColor, falling back to INSTANCE for a
            // key not in the map.
            return IDye.DyeItemWrapper._BY_DYE_COLOR.getOrDefault(Objects.requireNonNull(dye,"dyeitem").m_41089_(),INSTANCE);
        }

        @Nonnull
        public static final IDye<ItemStack> from(@Nonnull DyeColor dyecolor) {
            // A null color fails requireNonNull first, so the lookup never receives null.
            return IDye.DyeItemWrapper._BY_DYE_COLOR.getOrDefault(Objects.requireNonNull(dyecolor,"dye"),INSTANCE);
        }
    }

    /**
     * Stub impl of IDye{@link ItemStack} for locked-color dyeable items.
     * Basic compound of fixed RGB color and a glow level;
     * <code>isColorLocked()</code> always true.
     */
    class DyedItemWrapper implements IDye<ItemStack> {

        protected DyedItemWrapper(Color c, int gL) {
            // Color is fixed here and never changes, which is why isColorLocked is always true.
            this._color=Objects.requireNonNull(c,"color");
            this._glowL=gL;
        }

        protected DyedItemWrapper(ItemStack stack) {
            // Casts the item to IDyeable, so a stack whose item is not IDyeable throws
            // ClassCastException.
            IDyeable dyeable = ((IDyeable)stack.m_41720_());
            this._color=Color.of(dyeable.getDyedColorARGB(stack));
            this._glowL=dyeable.getDyedGlowLevel(stack);
        }

        @Nonnull
        protected Color theColor() { return _color; }

        @Override
        public final @Nonnull ItemStack unsetDyestore() { return ItemStack.f_41583_; }

        @Override
        public final @Nonnull Color getDyeColorColor(ItemStack stack) { return theColor(); }

        @Override
        public final @Nonnull float[] getDyeColorComponentValues(ItemStack stack) {
            Color c = theColor();
            return new float[] {c.redF(),c.greenF(),c.blueF()};
        }

        /**
         * Overriding the no-argument form keeps the default from routing back through
         * unsetDyestore, and the stack-taking form below delegates here.
         */
        @Override
        public final int getDyeColorRGB() { return theColor().rgb(); }

        /**
         * The stack argument is ignored by every query in this class, which reports only its
         * stored color.
         */
        @Override
        public final int getDyeColorRGB(ItemStack stack) { return getDyeColorRGB(); }

        @Override
        public final boolean isColorLocked() { return true; }

        @Override
        public final int getDyeGlowLevel(ItemStack stack) { return _glowL; }

        /*
         * ---- Internals
         */

        @Nonnull protected final Color _color;
        protected final int _glowL;
    }

    //=== Query helpers

    static Optional<IDye<ItemStack>> getstrict(ItemStack stack) {
        // An empty stack yields an empty result without looking at its item.
        if (!ItemStacks.isEmpty(stack)) {
            Item item = stack.m_41720_();
            // Items that implement IDye themselves come first and act as their own dye source
            // through an unchecked cast.
            if (item instanceof IDye)
                return Optional.of((IDye<ItemStack>)item);
            else if (item instanceof DyeItem)
                return Optional.of(IDye.DyeItemWrapper.from((DyeItem)item));
            else {
                // check for other mod-added dye items of all kinds...
                Color.MinecraftDye modded_dye = Color.minecraftDye(stack,null);
                // Other items count as dyes only if Color.minecraftDye maps them to a vanilla
                // DyeColor, in which case the shared per-color wrapper is returned.
                if (modded_dye!=null)
                    return Optional.of(IDye.DyeItemWrapper.from(modded_dye.dyecolor()));
            }
        }
        return Optional.empty();
    }

    /**
     * @return Dye wrapper on stack or else dyeable item, otherwise nothing on both.
     */
    static Optional<IDye<ItemStack>> getlenient(ItemStack stack) {
        // The strict lookup runs first, so a real dye always wins over a dyeable item.
        Optional<IDye<ItemStack>> o = getstrict(stack);
        if (o.isEmpty() && stack!=null) {
            Optional<IDyeable<ItemStack>> oo = IDyeable.get(stack);
            // Builds a new, uncached DyedItemWrapper that copies the stack's current color and
            // glow, so later changes to the stack are not reflected in it.
            if (!oo.isEmpty())
                o = Optional.of(new IDye.DyedItemWrapper(Color.of(oo.get().getDyedColorARGB(stack)),oo.get().getDyedGlowLevel(stack)));
        }
        return o;
    }

    static boolean present(ItemStack stack) {
        // Uses only the strict lookup, so dyeable but non-dye items report false here.
        return getstrict(stack).isPresent();
    }
}

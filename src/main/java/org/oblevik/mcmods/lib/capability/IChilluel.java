package org.oblevik.mcmods.lib.capability;

import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.Util;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.fluids.FluidStack;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.Validate;
import org.apache.logging.log4j.Logger;
import org.oblevik.mcmods.lib.Fluids;
import org.oblevik.mcmods.lib.ItemStacks;
import org.oblevik.mcmods.lib.LibConfig;
import org.oblevik.mcmods.lib.ModIntegration;
import org.oblevik.mcmods.lib.RID;
import org.oblevik.mcmods.lib.SharedGlue;
import org.oblevik.mcmods.lib.Tooltips;

/**
 * Optional functionality annotation interface for an ingredient that can be used by
 * various machines to 'chill' something; items may implement this interface to make
 * them usable in such environments.
 * <p>
 * Implementations based on items where the quality 'value' is valid for all instances of
 * that item can just reference the <code>IChilluel.ItemWrap</code> constants that are
 * statically created for common (vanilla) cases.
 * </p>
 * @see RefWrap
 * @see ItemWrap
 */
public interface IChilluel {
    /**
     * Multiplicative factor to apply to heat/temperature specified in recipe (used by machine).
     * @returns a multiplicative factor
     */
    float getChillMultiplier();

    /**
     * Multiplicative factor to apply to time (duration) specified in recipe (used by machine).
     * @returns a multiplicative factor
     */
    float getUseTimeMultiplier();

    /**
     * Some chilluels slowly convert to liquids in use. When no fluid is wasted the default
     * empty liquid is used.
     * @returns the fluid stack wasted (if any) by the chilluel
     */
    @Nonnull
    default FluidStack getLiquidWaste() {
        //-- returning EMPTY is okay here; avoids generating lots of instances that match intent
        return FluidStack.EMPTY;
    }

    /**
     * A convenient sampled item for this chilluel; may be used for display or lookup.
     * <p><i>BE WARNED</i>: THIS VALUE MUST NEVER BE MUTATED BY CLIENT(S)!</p>
     * @return the sample item stack for this chilluel (empty by default)
     */
    default ItemStack getSample() {
        return ItemStack.f_41583_;
    }

    /**
     * @return True if the sample item belongs to vanilla minecraft
     */
    default boolean isCommon() {
        return ModIntegration.MINECRAFT.belongsTo(getSample());
    }
    
    /**
     * The display name of this chilluel; by default the sample's name.
     * @see #getSample()
     */
    default Component getDisplayName() {
        return getSample().m_41786_();
    }

    /**
     * The quality grade for a machine using this as an ingredient.
     * @return by default returns <code>QualityGrade.UNKNOWN</code>
     */
    @Nonnull
    default QualityGrade getQualityGrade() { return QualityGrade.UNKNOWN; }

    /**
     * Chilluel grades; each has an item tag used for tag-based lookups.
     */
    public enum Grade { POWDER_SNOW, SNOW, ICE, CLEAN_ICE, PACKED_ICE, BLUE_ICE, SUPER_ICE;
        private final String _name_lc = name().toLowerCase(Locale.US);
        private final TagKey<Item> _tag;

        // grades in reverse order so the best grade is matched first
        static final Grade[] _LOOKUP_CACHE = Util.m_137469_(Grade.values(), ArrayUtils::reverse);

        /**
         * Instance field initializers run before the constructor body, so _name_lc is already set
         * when the tag id is built here, e.g. "forge:chilluels/blue_ice" for BLUE_ICE.
         */
        private Grade() { this._tag = RID._ik("forge:chilluels/"+_name_lc); }
        
        @Override
        public String toString() { return _name_lc; }

        /**
         * The item tag for this grade of chilluel.
         */
        @Nonnull
        public final TagKey<Item> chilluelGroup() { return _tag; }
    }
    /** Grade-to-chilluel mappings used for tag-based lookups. */
    Map<Grade, IChilluelProvider> _DATA_MAPPINGS = new ConcurrentHashMap<> (11);

    /**
     * Reference wrapper over an {@link IChilluel} instance that allows the instance to be a
     * capability chilluel impl.
     */
    final class RefWrap implements IChilluelProvider {
        /**
         * One LazyOptional per wrap, created once and handed out for every capability query on it.
         */
        final LazyOptional<IChilluel> _this = LazyOptional.of(()->this);
        final IChilluel impl;
        final Grade grade;

        /**
         * Both the grade and the wrapped chilluel are required; every query except isCommon is
         * delegated to the wrapped instance.
         */
        RefWrap(Grade cat, @Nonnull IChilluel r) { this.impl = Objects.requireNonNull(r, "chilluel details"); this.grade = Objects.requireNonNull(cat); }

        @Override public boolean isCommon() { return false; }

        @Override public float getUseTimeMultiplier() { return impl.getUseTimeMultiplier(); }
        @Override public float getChillMultiplier() { return impl.getChillMultiplier(); }
        @Override @Nonnull public ItemStack getSample() { return impl.getSample(); }
        @Override @Nonnull public FluidStack getLiquidWaste() { return impl.getLiquidWaste(); }
        @Override @Nonnull public Component getDisplayName() { return impl.getDisplayName(); }
        @Override @Nonnull public QualityGrade getQualityGrade() { return impl.getQualityGrade(); }
        /**
         * Only a request for the CHILLUEL capability gets this wrap; any other capability gets an
         * empty optional.
         */
        @Override public <T> LazyOptional<T> getCapability(Capability<T> wanted, Direction side) { return CarrotsCapabilities.CHILLUEL.orEmpty(wanted, _this); }

        /**
         * Lookup matching chilluel (only in-effect when tags are safe to use).
         * @param stack The stack in question
         * @return the mapped chilluel for the first grade tag the stack's item is in, otherwise
         * <code>null</code> to allow general mapping to apply
         */
        @Nullable
        static final IChilluelProvider match(ItemStack stack) {
            final Item item = stack.m_41720_();
            // While tags are not safe to read, no tag lookup is made and null lets capFor fall
            // back to the registry-id mapping.
            if (!LibConfig.tagsSafe()) return null;
            for (final Grade g : IChilluel.Grade._LOOKUP_CACHE) {
                if (RID.isIn(item, g.chilluelGroup())) {
                    final IChilluelProvider impl = _DATA_MAPPINGS.get(g);
                    // A grade whose tag matches but has no registered mapping is skipped, so the
                    // next lower grade can still match.
                    if (impl!=null) return impl;
                }
            }
            return null;
        }
    }

    /**
     * Holds a snapshot of a chilluel instance for later comparison and validation.
     */
    class Snapshot implements IChilluel {
        protected ItemStack _sample = ItemStack.f_41583_;
        protected float _chillFactor;
        protected float _durationFactor;

        /** Creates a snapshot of the source; an empty snapshot (zero factors, empty sample) if the
         * source is <code>null</code>. Use the <code>write</code> method to store the snapshot to NBT
         * and the static <code>create</code> method to recreate the snapshot from NBT later.
         */
        @Nonnull
        public static final IChilluel.Snapshot from(@Nullable IChilluel source) {
            // A null source gives zero factors and an empty sample, which wontChill treats as not
            // chilling.
            return (source==null? new IChilluel.Snapshot() : new IChilluel.Snapshot(source));
        }

        /** Copies a chilluel's factors and a single-count copy of its sample into a snapshot */
        public Snapshot(@Nonnull IChilluel source) {
            _chillFactor = source.getChillMultiplier();
            _durationFactor = source.getUseTimeMultiplier();
            _sample = ItemStacks.copy1(source.getSample());
        }

        protected Snapshot() { }
        protected Snapshot(float cF, float dF, ItemStack ex) { _chillFactor =cF; _durationFactor =dF; _sample =ex; }
        
        @Override public float getChillMultiplier() { return _chillFactor; }
        @Override public float getUseTimeMultiplier() { return _durationFactor; }
        @Override public ItemStack getSample() { return _sample; }

        /**
         * Waste and quality are not stored in the snapshot; they are looked up again from the
         * sample on each call.
         */
        protected IChilluel getSampleuel() { return wrapFor__(getSample()); }

        @Override @Nonnull public FluidStack getLiquidWaste() { return getSampleuel().getLiquidWaste(); }
        @Override @Nonnull public QualityGrade getQualityGrade() { return getSampleuel().getQualityGrade(); }

        /**
         * Write the chilluel snapshot properties into the specified target.
         */
        public CompoundTag write(@Nonnull CompoundTag into) {
            into.m_128350_("chilF", _chillFactor);
            into.m_128350_("useTF", _durationFactor);
            // An empty sample is not written, and read restores a missing "samp" entry as an empty
            // stack, so the round trip keeps it empty.
            if (!_sample.m_41619_()) {
                CompoundTag samp_nbt = new CompoundTag();
                _sample.m_41739_(samp_nbt);
                into.m_128365_("samp", samp_nbt);
            }
            return into;    
        }
        
        /**
         * Read the chilluel snapshot properties from the specified source compound.
         */
        @Nonnull
        protected <T extends IChilluel.Snapshot> T read(@Nonnull CompoundTag from) {
            this._sample = ItemStack.f_41583_;
            // 10 is the NBT compound tag type, so a "samp" entry of any other type is ignored.
            if (from.m_128425_("samp", 10)) {
                this._sample = ItemStack.m_41712_(from.m_128469_("samp"));
            }
            this._chillFactor = from.m_128457_("chilF");
            this._durationFactor = from.m_128457_("useTF");
            // This cast lets subclasses get their own type back, so T must match this object's
            // runtime class or a supertype.
            return (T) this;
        }

        @Nonnull
        public static IChilluel.Snapshot create(@Nonnull CompoundTag from) {
            return (new IChilluel.Snapshot()).read(from);
        }
    }

    /** Registered chilluel wraps by registry id */
    Map<ResourceLocation, IChilluelProvider> _WRAP_MAPPINGS = new ConcurrentHashMap<>(61);

    /**
     * Very simple wrapper for an item that boosts cooling speed. The sample is recreated by
     * re-running the supplied creation lambda. Also handles factoring over a base chilluel's stats.
     */
    public static class ItemWrap implements IChilluelProvider {
        /** Call to force loading of this class's static data */
        public static final void initLoad0() { }

        /**
         * Shared supplier that every wrap without waste uses, so a null waste supplier never
         * reaches getLiquidWaste.
         */
        static public final Supplier<FluidStack> NO_FLUID = ()->FluidStack.EMPTY;
        
        @Nonnull protected final Supplier<ItemStack> sample;
        protected final float chillFactor;
        protected final float durationFactor;
        @Nonnull protected final Supplier<FluidStack> waste;

        private final LazyOptional<IChilluel> _this = LazyOptional.of(()->this);
        
        /**
         * Builds a wrap for an item factory.
         * @param s supplier for a sample stack
         * @param cF chill factor
         * @param dF duration factor; negative values are clamped to zero
         * @param w supplier of the waste fluid; can be <code>null</code> for no waste
         * @param capid the registry id to register this wrap under; can be <code>null</code>
         * @param i18n unused; can be <code>null</code>
         */
        public ItemWrap(@Nonnull Supplier<ItemStack> s, float cF, float dF, @Nullable Supplier<FluidStack> w, @Nullable String capid, @Nullable String i18n) {
            Validate.isTrue(s!=null, "A sampling supplier is required");
            sample = s;
            chillFactor = cF;
            durationFactor = (dF < 0? 0f : dF);// limiting to valid domain
            waste = (w==null? NO_FLUID : w);
            // Registration happens during construction and uses putIfAbsent, so the first wrap
            // built for an id is the one looked up; later ones with the same id still work but are
            // never found by id.
            registerLookup(capid, this);
        }

        public ItemWrap(@Nonnull Supplier<ItemStack> s, float cF, float dF, @Nullable Supplier<FluidStack> w) {
            this(s, cF, dF, w, null, null);
        }
        
        public ItemWrap(@Nonnull Supplier<Block> b, float cF, float dF, @Nullable Supplier<FluidStack> w, @Nullable String capid) {
            this(()->ItemStacks.create(b.get()), cF, dF, w, capid, null);
            Validate.isTrue(b!=null, "A block supplier is required");
        }

        public ItemWrap(@Nonnull Block b, float cF, int dF, @Nullable Supplier<FluidStack> w, @Nullable String capid) {
            this(()->ItemStacks.create(b), cF, dF, w, capid, null);
            Validate.isTrue(SharedGlue.isDefined(b), "A defined block is required");
        }
        
        /**
         * Builds a wrap whose properties are multiples of a base chilluel's properties.
         * @param b sample item factory
         * @param wrt base chilluel ref
         * @param cm chill multiplier on base chilluel
         * @param dm duration multiplier on base chilluel
         * @param wmF waste multiplier on base chilluel's waste; negative reuses an <code>ItemWrap</code> base's waste as-is
         * @param capid the registry id to register this wrap under; can be <code>null</code>
         */
        public ItemWrap(@Nonnull Supplier<ItemStack> b, @Nonnull IChilluel wrt, float cm, float dm, float wmF, @Nullable String capid) {
            Validate.isTrue(b!=null && wrt!=null, "A sampling supplier and original chilluel ref are required");
            sample = b;
            // The base's factors are read once here, so the base must be fully built first. For
            // PACKED_ICE_BLOCK over CLEAN_ICE_BLOCK (1, 1): chill 1.5 × 1 = 1.5, duration 9 × 1 =
            // 9.
            durationFactor = dm*wrt.getUseTimeMultiplier();
            chillFactor = cm*wrt.getChillMultiplier();
            // The base's waste is read on each call and scaled; with wmF 1.6 a base waste of 1000
            // becomes (int)1600. An empty base waste is returned unscaled.
            waste = (wmF < 0 && wrt instanceof IChilluel.ItemWrap? ((IChilluel.ItemWrap)wrt).waste : ()->{
                FluidStack f = wrt.getLiquidWaste();
                if (f.isEmpty()) return f;
                else f = f.copy();
                f.setAmount((int)(f.getAmount() * wmF));
                return f;
            });
            registerLookup(capid, this);
        }

        @Override
        public float getChillMultiplier() { return chillFactor; }

        @Override
        public float getUseTimeMultiplier() { return durationFactor; }

        @Override
        @Nonnull
        public FluidStack getLiquidWaste() {
            FluidStack f = (waste==null? FluidStack.EMPTY : waste.get());
            // A supplier that returns null still yields EMPTY, keeping the @Nonnull contract.
            return (f==null? FluidStack.EMPTY : f);
        }

        @Override
        public ItemStack getSample() { return ItemStacks.safe(sample.get()); }

        @Override
        @Nonnull
        public QualityGrade getQualityGrade() { return grade(this); }

        /**
         * The filled bucket(s) that would hold the full stack of waste.
         * @see #getLiquidWaste()
         */
        public ItemStack getBucketWaste() {
            return getBucketWaste(getLiquidWaste());
        }

        /**
         * Converts a fluid stack into filled bucket(s).
         * @param f fluid stack
         * @return one of: an empty stack if bucket conversion is not possible OR the filled
         * bucket(s) for the fluid amount
         * @see #getLiquidWaste()
         * @see #getBucketWaste()
         */
        public static final ItemStack getBucketWaste(FluidStack f) {
            ItemStack out = ItemStack.f_41583_;
            // Only whole buckets of 1000 units convert: 2000 gives a stack of 2 filled buckets,
            // while 1500 gives an empty stack.
            if (!f.isEmpty() && (f.getAmount() % 1000)==0) {
                // A vanilla fluid carrying NBT gets no bucket, so its tag data is not dropped into
                // a plain bucket.
                if (ModIntegration.MINECRAFT.belongsTo(f.getFluid()) && f.hasTag()) return out;
                // The bucket is made for a single 1000-unit copy and its count is then set to the
                // number of buckets.
                out = f.getFluid().getFluidType().getBucket(Fluids.copy(f, 1000));
                out.m_41764_(f.getAmount() / 1000);
            }
            return out;
        }

        @Override
        public <T> LazyOptional<T> getCapability(Capability<T> wanted, Direction side) {
            return CarrotsCapabilities.CHILLUEL.orEmpty(wanted, _this);
        }

        private static final void registerLookup(String id, IChilluel.ItemWrap chilluel) {
            if (id!=null) _WRAP_MAPPINGS.putIfAbsent(new ResourceLocation(id), chilluel);
        }

        final ItemWrap tagreference(Grade g) {
            // The first wrap tagged with a grade keeps it; a null grade registers nothing. Returns
            // this so it can be chained in declarations.
            if (g!=null) _DATA_MAPPINGS.putIfAbsent(g, this);
            return this;
        }

        public static final void dumpTo(Logger to) {
            // Entries are sorted by their string form so the debug dump comes out in a stable
            // order.
            _WRAP_MAPPINGS.entrySet().stream().sorted((e1,e2)-> e1.toString().compareTo(e2.toString()))
                .forEach(e-> to.debug("chilluel {} -> S({}), T({}), W({})",
                                      e.getKey(), e.getValue().getChillMultiplier(), e.getValue().getUseTimeMultiplier(), e.getValue().getLiquidWaste().getAmount()));
        }
    }// ItemWrap

    /*--- Shared wrapped vanilla-ish ---------------------------------------- */
    ItemWrap POWDER_SNOW_BLOCK = new ItemWrap(()->Blocks.f_152499_, .85f, .125f, ()->Fluids.dropOf(Fluids.dirty_water()), "minecraft:powder_snow").tagreference(Grade.POWDER_SNOW);
    ItemWrap SNOW_BLOCK = new ItemWrap(()->Blocks.f_50127_, .85f, 0.25f, ()->Fluids.bottleOf(Fluids.dirty_water()), "minecraft:snow_block").tagreference(Grade.SNOW);
    ItemWrap ICE_BLOCK = new ItemWrap(()->Blocks.f_50126_, 1f, 1f, ()->Fluids.bucketOf(Fluids.dirty_water()), "minecraft:ice").tagreference(Grade.ICE);
    /**
     * The supplier is evaluated on each call, so a clean ice block set after this field is built
     * is still picked up; until then a fallback block is used.
     */
    ItemWrap CLEAN_ICE_BLOCK = new ItemWrap(()->(Chilluels.CLEAN_ICE==null? Blocks.f_50016_ : Chilluels.CLEAN_ICE), 1f, 1f, ()->Fluids.bucketOf(Fluids.potable_water()), "carrots:clean_ice").tagreference(Grade.CLEAN_ICE);
    /**
     * Interface fields initialize in textual order, so a base wrap must be declared above any wrap
     * built over it.
     */
    ItemWrap PACKED_ICE_BLOCK = new ItemWrap(()->new ItemStack(Blocks.f_50354_), IChilluel.CLEAN_ICE_BLOCK, 1.5f, 9f, 1.6f, "minecraft:packed_ice").tagreference(Grade.PACKED_ICE);
    ItemWrap BLUE_ICE_BLOCK = new ItemWrap(()->new ItemStack(Blocks.f_50568_), IChilluel.CLEAN_ICE_BLOCK, 6f, 84f, 4f, "minecraft:blue_ice").tagreference(Grade.BLUE_ICE);
    /**
     * Factors compound over BLUE_ICE_BLOCK (6, 84): chill 7 × 6 = 42, duration 10 × 84 = 840,
     * waste 2.5 × blue's waste.
     */
    ItemWrap SUPER_ICE_BLOCK = new ItemWrap(()->new ItemStack(Chilluels.BLUE_ICE_SUPERBLOCK_L1==null? Blocks.f_50016_ : Chilluels.BLUE_ICE_SUPERBLOCK_L1), IChilluel.BLUE_ICE_BLOCK, 7f, 10f, 2.5f, "carrots:super_ice").tagreference(Grade.SUPER_ICE);
    /**
     * No grade is tagged here, so this wrap is found only by its registry id, never by a grade
     * tag.
     */
    ItemWrap SNOW_BALL = new ItemWrap(()->new ItemStack(Items.f_42452_), 0.2f, 0.0625f, ()->new FluidStack(Fluids.dirty_water(), 31), "minecraft:snowball", null);
    ItemWrap POWDER_SNOW_BUCKET = new ItemWrap(()->new ItemStack(Items.f_151055_), 0.85f, 0.125f, ()->Fluids.dropOf(Fluids.dirty_water()), "minecraft:powder_snow_bucket", null);
    
    @Nullable
    private static IChilluelProvider libWrap(ItemStack source) {
        Block block = SharedGlue.blockFrom(source);
        // Identity checks only; a block field in Chilluels that is still null can never match
        // because block is non-null here.
        if (block != null) {
            if (block==Blocks.f_152499_) return POWDER_SNOW_BLOCK;
            if (block==Blocks.f_50127_) return SNOW_BLOCK;
            if (block==Blocks.f_50126_) return ICE_BLOCK;// NOT CLEAN ICE
            if (block==Chilluels.CLEAN_ICE) return CLEAN_ICE_BLOCK;
            if (block==Blocks.f_50354_) return PACKED_ICE_BLOCK;
            if (block==Blocks.f_50568_) return BLUE_ICE_BLOCK;
            if (block==Chilluels.BLUE_ICE_SUPERBLOCK_L1) return SUPER_ICE_BLOCK;
        }
        return null;
    }
    
    /**
     * Returns a chilluel for the source based on the inbuilt wraps, the registered wrap mappings
     * or the underlying item itself; <code>NONE</code> if none applies.
     * @param source an item stack
     * @see #wontChill
     */
    @Nonnull
    static IChilluel wrapFor__(ItemStack source) {
        // Built-in block wraps win, then a registered id mapping, then the item itself if it
        // implements IChilluel, else NONE.
        IChilluel wrap = libWrap(source);
        if (wrap != null) return wrap;
        ResourceLocation rid = RID.of(source);
        if (source.m_41720_() instanceof IChilluel) {
            wrap = (IChilluel) source.m_41720_();
        } else {
            wrap = IChilluel.NONE;
        }
        return (rid!=null && _WRAP_MAPPINGS.containsKey(rid)? _WRAP_MAPPINGS.get(rid) : wrap);
    }

    @Nonnull
    static IChilluelProvider capFor(ItemStack source) {
        // Unlike wrapFor__, this path never uses the item itself as a chilluel; a grade tag match
        // beats the registry-id mapping.
        if (!SharedGlue.isDefined(source)) return NONE;
        IChilluelProvider wrap = libWrap(source);
        if (wrap != null) return wrap;
        ResourceLocation rid = RID.of(source);
        if (rid!=null) {
            IChilluelProvider override = RefWrap.match(source);
            if (override!=null) return override;
            return _WRAP_MAPPINGS.getOrDefault(rid, NONE);
        }
        return NONE;
    }

    static boolean useDefaultCap(ItemStack created) {
        Item item = created.m_41720_();
        return (item==Items.f_41981_ || item==Items.f_41980_ || item==Items.f_42201_ || item==Items.f_42363_);
    }

    /** A missing chilluel or one which returns 0 for either multiplier won't 'chill', by design */
    static boolean wontChill(@Nullable IChilluel chilluel) {
        // A zero or negative value in either multiplier counts as not chilling, as do null and
        // NONE.
        return (chilluel==null || chilluel==IChilluel.NONE || chilluel.getChillMultiplier()<=0f || chilluel.getUseTimeMultiplier()<=0f);
    }

    @Nonnull
    static QualityGrade grade(@Nullable IChilluel chilluel) {
        // wontChill also covers null, so the dereference below is reached only with a usable
        // chilluel.
        if (wontChill(chilluel)) return QualityGrade.LOWEST;
        final float cF = chilluel.getChillMultiplier();
        // Thresholds with the built-in values: over 42 GREAT, 12 up EXCELLENT, 6 up VERYGOOD, 1.5
        // up GOOD, 1 up BASE, 0.85 up POOR. SUPER_ICE_BLOCK itself (42) grades EXCELLENT because
        // this test is strict.
        if (cF > SUPER_ICE_BLOCK.getChillMultiplier()) return QualityGrade.GREAT;
        if (cF >= (2 * BLUE_ICE_BLOCK.getChillMultiplier())) return QualityGrade.EXCELLENT;
        if (cF >= (BLUE_ICE_BLOCK.getChillMultiplier())) return QualityGrade.VERYGOOD;
        if (cF >= (PACKED_ICE_BLOCK.getChillMultiplier())) return QualityGrade.GOOD;
        if (cF >= (ICE_BLOCK.getChillMultiplier())) return QualityGrade.BASE;
        if (cF >= (SNOW_BLOCK.getChillMultiplier())) return QualityGrade.POOR;
        return  QualityGrade.VERYPOOR;
    }

    /**
     * Dummy (no-op) placeholder chilluel used for non-chilluels.
     */
    IChilluelProvider NONE = new IChilluelProvider() {
        // NONE still answers the CHILLUEL capability, so callers get an instance that wontChill
        // rejects instead of an empty optional.
        private final LazyOptional<IChilluel> _this = LazyOptional.of(()->this);

        @Override public float getUseTimeMultiplier() { return 0; }
        @Override public float getChillMultiplier() { return 0; }
        @Override @Nonnull public ItemStack getSample() { return ItemStack.f_41583_; }
        @Override public boolean isCommon() { return false; }
        @Override @Nonnull public FluidStack getLiquidWaste() { return FluidStack.EMPTY; }
        @Override @Nonnull public Component getDisplayName() { return Tooltips.EMPTYSTRING(); }
        @Override @Nonnull public QualityGrade getQualityGrade() { return QualityGrade.LOWEST; }
        @Override
        public <T> LazyOptional<T> getCapability(Capability<T> wanted, Direction side) { return CarrotsCapabilities.CHILLUEL.orEmpty(wanted, _this); }
    };
}

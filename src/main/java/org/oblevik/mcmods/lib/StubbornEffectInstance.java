package org.oblevik.mcmods.lib;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiFunction;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.living.MobEffectEvent;

import org.apache.commons.lang3.Validate;
import org.oblevik.mcmods.lib.api.IStubbornEffect;

/**
 * Customized {@link MobEffectInstance} for this library that provides controlled 'permanence' of effects and a custom way
 * of combining effects that can extend durations up to {@link #_MAX_EXTENDED_DURATION}.
 * @see IStubbornEffect
 */
public class StubbornEffectInstance extends MobEffectInstance implements IStubbornEffect {
    /** Maximum extended duration for effects combined by this library. */
    public static final int _MAX_EXTENDED_DURATION = 30 * SharedGlue.DEFAULT_TICKS_PER_FULL_DAYNIGHT_CYCLE();
    /**
     * Identifies the "stubborn" effect instance type.
     */
    public static final String STUBBORN_TYPE = "stubborn";
    /**
     * Identifies a special effect type that magnifies some other effect: see {@link MagnifyingEffectInstance}.
     */
    public static final String MAGNIFYING_TYPE = "magnifier";
    /**
     * Marks a saved effect {@link CompoundTag} as belonging to a custom instance type; the mapped string is the same as
     * returned by {@link #getType()}.
     */
    static protected final String _NBT_TYPE;
    /**
     * The NBT key names come from LibInfo.rstring in the static block, so saved data depends on
     * that mapping staying stable.
     */
    private static final String _NBT_PERMFLAG;
    private static final String _NBT_ORIG_DURATION;
    /**
     * Maps <code>STUBBORN_TYPE</code> and any custom string values from effect implementations to their effect builder/loaders by name.
     * Used by NBT effect loading and copying to convert specially marked instances to their "real" internal types.
     */
    protected static final Map<String,BiFunction<MobEffectInstance,CompoundTag,StubbornEffectInstance>> _BUILDER_REGISTRY;
    /**
     * Permanence never changes after construction. Saving and copying carry it forward through
     * copyData.
     */
    protected final boolean _permanent;
    /**
     * The duration given at creation, kept while the live duration counts down.
     */
    protected final int _original_duration;
    static {
        _NBT_TYPE = LibInfo.rstring("sei_type");
        _NBT_PERMFLAG = LibInfo.rstring("sei_perm");
        _NBT_ORIG_DURATION = LibInfo.rstring("sei_orig_duration");
        // A concurrent map, because the registry is protected and may gain entries while effects
        // are loaded or copied. It rejects null keys and builders.
        Map<String,BiFunction<MobEffectInstance,CompoundTag,StubbornEffectInstance>> builders = new ConcurrentHashMap<>(13);
        // The cast selects the (MobEffectInstance, CompoundTag) constructor among the several
        // overloads.
        builders.put(STUBBORN_TYPE,(BiFunction<MobEffectInstance,CompoundTag,StubbornEffectInstance>)StubbornEffectInstance::new);
        builders.put(MAGNIFYING_TYPE,(BiFunction<MobEffectInstance,CompoundTag,StubbornEffectInstance>)MagnifyingEffectInstance::new);
        _BUILDER_REGISTRY = builders;
    }

    /**
     * Checks if the given effect or effect instance is marked permanent. Plain {@link MobEffectInstance}s are checked via
     * their underlying effect.
     * @param o effect or instance to check
     */
    static final boolean isFortified(@Nullable Object o) {
        // Covers both stubborn instances and effect types that implement IStubbornEffect.
        if (o instanceof IStubbornEffect)
            return ((IStubbornEffect)o).isPermanentEffect();
        // The exact-class test means only plain instances are checked through their effect. Other
        // MobEffectInstance subclasses return false.
        if (o!=null && o.getClass()==MobEffectInstance.class)
            return isFortified(((MobEffectInstance)o).m_19544_());
        return false;
    }
    /**
     * Copies factor data from the given source by round-tripping it through its codec. Falls back to the effect's
     * defaults when the encoding produced nothing.
     * @param ei source instance to copy factor data from
     */
    protected final static Optional<MobEffectInstance.FactorData> copyFactorData(MobEffectInstance ei) {
        // With no factor data on the source, the copy has none either.
        Optional<MobEffectInstance.FactorData> fd = ei.m_216895_();
        if (fd.isEmpty()) return Optional.empty();
        CompoundTag tmp = new CompoundTag();
        // Round-tripping through the codec gives the new instance its own FactorData instead of
        // the source's object. An encode failure is only logged at debug.
        MobEffectInstance.FactorData.f_216907_.encodeStart(NbtOps.f_128958_,fd.get())
            .resultOrPartial(LibInfo.LOG::debug)
            .ifPresent((d) -> tmp.m_128365_("__fd",d));
        // An encode that wrote nothing falls back to the effect's own default factor data.
        if (tmp.m_128456_())
            return ei.m_19544_().m_216881_();           //empty, so use defaults from effect
        // A failed parse is logged at warn and may leave the Optional empty.
        return MobEffectInstance.FactorData.f_216907_.parse(NbtOps.f_128958_,tmp.m_128423_("__fd"))
            .resultOrPartial(LibInfo.LOG::warn);
    }
    /**
     * Makes instance to wrap the given source duplicating every property except the permanence and visibility flags.
     * When a flag is NULL we fill in with a value based on the source effect. If <code>hidden</code> is
     * <strong>TRUE</strong>, both particles and icon are hidden.
     * @param ei source of effect to copy
     * @param fortified when not NULL used as the permanence flag, otherwise the fortified status of the source is used
     * @param hidden when not NULL indicates whether the effect is hidden, otherwise the source's particles flag is used
     * @throws NullPointerException if <code>ei</code> is NULL
     */
    public static final StubbornEffectInstance from(@Nonnull MobEffectInstance ei,Boolean fortified,Boolean hidden) {
        // hidden drives both particles and icon. When hidden is null, the source's particles flag
        // is used for both and the source's icon flag is dropped.
        boolean shown = hidden==null ? ei.m_19572_() : !hidden;
        StubbornEffectInstance out = new StubbornEffectInstance(fortified==null ? isFortified(ei) : fortified,ei.m_19544_(),ei.m_19557_(),ei.m_19564_(),
                                            ei.m_19571_(),shown,shown,copyFactorData(ei));
        out.setCurativeItems(new ArrayList<>(ei.getCurativeItems()));
        return out;
    }
    /**
     * Makes instance to wrap the given source duplicating every property; permanence is the fortified status of the source.
     * @param ei source of properties
     */
    public static final StubbornEffectInstance from(@Nonnull MobEffectInstance ei) {
        // Unlike the three-argument form, this keeps the source's separate icon flag.
        StubbornEffectInstance out = new StubbornEffectInstance(isFortified(ei),ei.m_19544_(),ei.m_19557_(),ei.m_19564_(),
                                            ei.m_19571_(),ei.m_19572_(),ei.m_19575_(),copyFactorData(ei));
        out.setCurativeItems(new ArrayList<>(ei.getCurativeItems()));
        return out;
    }
    /**
     * Stubborn instance with custom permanence indicator; the icon is shown when particles are.
     * @param effect the underlying effect to stubborn-wrap (cannot be NULL)
     * @param duration the duration of the effect (in ticks)
     * @param amplifier the level/strength of the effect (depends on effect type)
     * @throws NullPointerException if <code>effect</code> is NULL
     */
    public StubbornEffectInstance(boolean fortified,MobEffect effect,int duration,int amplifier,boolean ambient,boolean particles) {
        // The icon follows the particles flag, and factor data starts from the effect's defaults.
        this(fortified,effect,duration,amplifier,ambient,particles,particles,effect.m_216881_());
    }
    /**
     * Same as base but allows customizing factor data and icon (distinct from the usual particles).
     * @param fortified permanence status of the effect
     * @param factorData effect factors; <code>NULL</code> means use the underlying effect's defaults
     */
    public StubbornEffectInstance(boolean fortified,MobEffect effect,int duration,int amplifier,boolean ambient,boolean particles,boolean icon,Optional<MobEffectInstance.FactorData> factorData) {
        // A null Optional is treated like no factor data given and replaced by the effect's
        // defaults.
        super(effect,duration,amplifier,ambient,particles,icon,null,factorData!=null ? factorData : effect.m_216881_());
        _permanent = fortified;
        // Always the constructor's duration, even when it is only a remaining duration taken from
        // a source instance.
        _original_duration = duration;
    }
    /**
     * Shorthand where the permanence comes from the effect itself.
     * @throws NullPointerException if <code>effect</code> is NULL
     */
    public StubbornEffectInstance(MobEffect effect,int duration,int amplifier) {
        // Permanent only when the effect type implements IStubbornEffect and reports itself
        // permanent.
        this(isFortified(effect),effect,duration,amplifier);
    }
    /**
     * Shorthand for a non-ambient effect with particles shown.
     * @throws NullPointerException if <code>effect</code> is NULL
     */
    public StubbornEffectInstance(boolean fortified,MobEffect effect,int duration,int amplifier) {
        this(fortified,effect,duration,amplifier,false,true);
    }
    /**
     * Copy constructor.
     */
    public StubbornEffectInstance(StubbornEffectInstance from) {
        // Keeps both custom fields so a copied effect keeps its permanence and starting length.
        super(from);
        _permanent = from._permanent;
        _original_duration = from._original_duration;
    }

    /**
     * Builder signature used by the registry. Saved flags in additional override anything derived
     * from the source.
     */
    public StubbornEffectInstance(MobEffectInstance ei,@Nonnull CompoundTag additional) {
        super(ei.m_19544_(),ei.m_19557_(),ei.m_19564_(),
                ei.m_19571_(),ei.m_19572_(),ei.m_19575_(),
                null,copyFactorData(ei));
        if (additional.m_128441_(_NBT_PERMFLAG))
            _permanent = additional.m_128471_(_NBT_PERMFLAG);
        else
            _permanent = isFortified(ei);
        if (additional.m_128441_(_NBT_ORIG_DURATION))
            _original_duration = additional.m_128451_(_NBT_ORIG_DURATION);
        else
            _original_duration = (ei instanceof StubbornEffectInstance ? ((StubbornEffectInstance)ei)._original_duration : ei.m_19557_());
        // The base constructor used here does not carry curatives, so they are copied afterwards.
        // A permanent stubborn source hands over its already-filtered list.
        super.setCurativeItems(ei.getCurativeItems());
    }

    /**
     * A null target gets a fresh tag. Writes the three keys that load() and the builders read
     * back.
     */
    private final static CompoundTag copyData(StubbornEffectInstance stubborn_e,@Nullable CompoundTag into) {
        if (into==null) into = new CompoundTag();
        into.m_128359_(_NBT_TYPE,stubborn_e.getType());
        into.m_128379_(_NBT_PERMFLAG,stubborn_e._permanent);
        into.m_128405_(_NBT_ORIG_DURATION,stubborn_e._original_duration);
        return into;
    }
    /**
     * The "copy" shared across the library. Registered stubborn types are rebuilt through their builder; anything else
     * is wrapped via {@link #from(MobEffectInstance)}.
     * @param ei source effect to copy/duplicate/clone
     * @return the "true type" of the effect instance
     */
    public static final <EI extends MobEffectInstance> EI copy(@Nonnull MobEffectInstance ei) {
        MobEffectInstance out = null;
        if (ei instanceof StubbornEffectInstance) {
            StubbornEffectInstance stubborn_ei = (StubbornEffectInstance)ei;
            String type = stubborn_ei.getType();
            // Only registered types are rebuilt through their builder. An unknown type falls
            // through to from(), which yields a plain StubbornEffectInstance.
            if (_BUILDER_REGISTRY.containsKey(type)) {
                BiFunction<MobEffectInstance,CompoundTag,StubbornEffectInstance> ctor = _BUILDER_REGISTRY.get(type);
                // The tag carries the source's own permanence and original duration, so the
                // builder reproduces them exactly.
                out = ctor.apply(stubborn_ei,copyData(stubborn_ei,null));
                // A builder returning null makes Validate throw a NullPointerException rather than
                // hand back null.
                Validate.notNull(out,"effect builder output");
            }
        }
        if (out==null)
            out = from(ei);
        // Unchecked cast: the caller's EI must match the rebuilt type, or a ClassCastException
        // occurs at the call site.
        return (EI)out;
    }

    /**
     * Converts a freshly loaded plain effect instance into its custom type when the saved data carries a registered
     * <code>_NBT_TYPE</code> marker. The actual construction is done by the builder registered for that type.
     * @param loaded_o the plain instance loaded from the NBT data
     * @param data the saved effect data
     * @return the possibly stubborn effect instance corresponding to <code>data</code> (or the <code>loaded_o</code> when not understood)
     */
    public static final MobEffectInstance load(@Nonnull MobEffectInstance loaded_o,@Nonnull CompoundTag data) {
        MobEffectInstance out = loaded_o;
        // Only exact plain instances are converted, so already-custom instances pass through
        // unchanged. The marker must be a string tag.
        if (loaded_o.getClass()==MobEffectInstance.class &&
                (data!=null && data.m_128425_(_NBT_TYPE,Tag.TAG_STRING))) {
            String type = data.m_128461_(_NBT_TYPE);
            // An unknown marker leaves loaded_o as is, so the saved custom flags are ignored.
            if (_BUILDER_REGISTRY.containsKey(type)) {
                BiFunction<MobEffectInstance,CompoundTag,StubbornEffectInstance> ctor = _BUILDER_REGISTRY.get(type);
                out = ctor.apply(loaded_o,data);
                Validate.notNull(out,"effect builder output");
            }
        }
        return out;
    }
    /**
     * The effect type ID string that is saved with the effect and used to find its builder when loading.
     * @return unique ID string for the builder for the underlying effect type
     */
    @Nonnull
    public String getType() {
        // Subclasses return their own registry key. A value missing from _BUILDER_REGISTRY makes
        // copy() fall back to a plain stubborn wrapper.
        return STUBBORN_TYPE;
    }
    /**
     * Saves the effect along with this instance's type, permanence flag and original duration.
     */
    @Override
    public CompoundTag m_19555_(CompoundTag into) {
        // The base class writes the standard fields first, then the custom keys are added into
        // that same tag.
        return copyData(this,super.m_19555_(into));
    }
    /**
     * Returns this instance's permanence flag regardless of the given item.
     */
    @Override
    public boolean isPermanentEffect(ItemStack unused) {
        // The item is ignored, so in getCurativeItems every curative is removed while permanent.
        return _permanent;
    }
    /**
     * Gets the duration this instance was originally created with.
     */
    public final int getOriginalDuration() {
        return _original_duration;
    }
    /**
     * Filters the inherited curatives, removing milk and all items while this instance is permanent.
     * <p><strong>WARNING</strong> Removes the filtered items from the list returned by the base class.</p>
     */
    @Override
    public List<ItemStack> getCurativeItems() {
        // Edits the list returned by the base class in place rather than a copy.
        List<ItemStack> curatives = super.getCurativeItems();
        for (ListIterator<ItemStack> litr = curatives.listIterator(); litr.hasNext(); ) {
            ItemStack curative = litr.next();
            // Milk is removed even when the effect is not permanent. A permanent effect loses
            // every curative.
            if (isPermanentEffect(curative) || Potions.isMilk(curative,true))
                litr.remove();
        }
        return curatives;
    }
    /**
     * Prepares the incoming effect for combining with this instance. For the same effect with an amplifier not greater than
     * the current one, the incoming duration (scaled by relative amplifier when lower) is added to the current duration,
     * capped at {@link #_MAX_EXTENDED_DURATION} unless already beyond it.
     */
    protected MobEffectInstance combineInternal(MobEffectInstance other) {
        MobEffectInstance ix = other;
        if (other.m_19544_()==m_19544_()) {
            final int new_amplifier = other.m_19564_();
            final int cur_amplifier = this.m_19564_();
            // A stronger incoming effect, or any negative amplifier, skips the merge math and goes
            // to the base combine untouched.
            if (new_amplifier < 0 || cur_amplifier < 0 || new_amplifier>cur_amplifier)
                return ix;     //stronger (or odd) incoming effect is used as-is
            final int cur_duration = this.m_19557_();
            // The cap applies only when the current duration is still under it, so an already
            // longer duration is never cut back.
            final boolean check_duration = cur_duration < _MAX_EXTENDED_DURATION;
            int new_duration = cur_duration;
            if (new_amplifier==cur_amplifier)
                new_duration += other.m_19557_();
            else {
                // A weaker effect adds a share of its duration. For example, current level 2 and
                // incoming level 0 with 600 ticks: 1/3 + 0.2 ≈ 0.533, adding 320 ticks.
                final float percent = ((new_amplifier+1.0f) / (cur_amplifier+1.0f)) + 0.20f;
                new_duration += (int)(percent * other.m_19557_());
            }
            if (check_duration && new_duration > _MAX_EXTENDED_DURATION)
                new_duration = _MAX_EXTENDED_DURATION;
            // An incoming duration of zero, or one already at the cap, leaves other unchanged.
            if (new_duration > cur_duration) {      //only override if accepting improves
                // Keeps the current amplifier and takes the incoming ambient and particles flags.
                // The result is a plain instance handed to the base combine.
                ix = new MobEffectInstance(this.m_19544_(),
                                                new_duration,cur_amplifier,
                                                other.m_19571_(),other.m_19572_());
            }
        }
        return ix;
    }
    /**
     * Combines the incoming effect via {@link #combineInternal(MobEffectInstance)} unless it is likely forever.
     * @throws NullPointerException if <code>other</code> is NULL
     * @see #combineInternal(MobEffectInstance)
     */
    @Override
    public final boolean m_19558_(MobEffectInstance other) {
        // A near-endless incoming effect is passed straight to the base combine and never summed
        // into this duration.
        if (!Potions.isLikelyForever(other))
            other = combineInternal(other);
        return super.m_19558_(other);
    }
    /**
     * Cancels server side removal of permanent stubborn effects from their carrier while they still have duration left,
     * or of effects whose underlying effect is itself permanent for the carrier.
     * @param event potential remove to stop
     */
    public static final void onTryRemove(@Nonnull MobEffectEvent.Remove event) {
        LivingEntity carrier = event.getEntity();
        // Removal is only blocked on the server, and client-side removals proceed.
        if (SharedGlue.isaServerWorld(carrier)) {
            MobEffectInstance wut_ei = event.getEffectInstance();
            if (wut_ei instanceof IStubbornEffect) {
                IStubbornEffect stubborn_effect = (IStubbornEffect)wut_ei;
                // Once its duration has run out, even a permanent stubborn effect may be removed.
                if (wut_ei.m_19557_() > 0
                        && stubborn_effect.isPermanentEffect(carrier))
                    event.setCanceled(true);
            } else {
                // A plain or null instance falls here, so permanence is checked on the effect type
                // for this carrier.
                MobEffect wut_e = event.getEffect();
                if (wut_e instanceof IStubbornEffect && ((IStubbornEffect)wut_e).isPermanentEffect(carrier))
                    event.setCanceled(true);
            }
        }
    }
}

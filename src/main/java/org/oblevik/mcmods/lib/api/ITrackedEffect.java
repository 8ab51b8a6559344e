/*
 * Keeps per-entity state for a tracked effect: an active flag, a tick counter and a severity
 * level. _InstanceImpl holds that state in plain fields, and _StorageImpl moves it to and from a
 * CompoundTag under the keys activeFlag, severityLevel and accumTicks. serialize writes a whole
 * Group, a map of effects by id, into one tag with one child tag per map key. get and getgroup
 * fetch an instance or a group from an entity's capability.
 */
package org.oblevik.mcmods.lib.api;

import java.util.Map;
import java.util.function.BiConsumer;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.util.LazyOptional;

import org.oblevik.mcmods.lib.Misc;

/** Holds state for <i>all</i> tracked effect concept instances. */
public interface ITrackedEffect {

// ============================================================
// <props>
// ============================================================
    /** @return the effect's id; empty by default */
    default @Nonnull String getId() { return ""; }
    public boolean isActive();
    public void setActive(boolean is);
    public int getAccumulatedTicks();
    public void setAccumulatedTicks(int ticks);
    public int getSeverity();
    public void setSeverity(int n);
    public void copyinit(final @Nonnull ITrackedEffect from);
    /**
     * The default floor is the negated Misc._2MINS_t, so accumulated ticks can run below zero down
     * to that amount before the setter clamps them.
     */
    public default int getMaxBufferingTicks() { return -Misc._2MINS_t; }
    /**
     * Integer division truncates toward zero, so a negative tick count also rounds toward zero
     * when shown in seconds.
     */
    public default int getAccumulatedSecs() { return getAccumulatedTicks() / Misc._1SEC_t; }
// ============================================================
// </props>
// ============================================================

// ============================================================
// <create>
// ============================================================
    public static interface Group<T extends ITrackedEffect> extends Map<String,T> { }

    /**
     * Its fields are public and mutable; a new instance starts inactive, with zero ticks and zero
     * severity.
     */
    public static class _InstanceImpl implements ITrackedEffect {
        public boolean _activeFlag = false;
        public int _accumTicks = 0;
        public int _severityLevel = 0;
    //----------
        public _InstanceImpl() { }
    //----------
        @Override public boolean isActive() { return _activeFlag; }
        @Override public void setActive(final boolean is) { _activeFlag = is; }
        @Override public int getAccumulatedTicks() { return _accumTicks; }
        // never stored below getMaxBufferingTicks()
        @Override public void setAccumulatedTicks(int ticks) { if (ticks < getMaxBufferingTicks()) ticks = getMaxBufferingTicks(); _accumTicks = ticks; }
        @Override public int getSeverity() { return _severityLevel; }
        @Override public void setSeverity(final int n) { _severityLevel = n; }
        /**
         * Copies the three values straight into the fields, so the floor applied by
         * setAccumulatedTicks is not rechecked here.
         */
        @Override public void copyinit(final @Nonnull ITrackedEffect from) { _activeFlag=from.isActive(); _severityLevel=from.getSeverity(); _accumTicks=from.getAccumulatedTicks(); }
    }

    @ParametersAreNonnullByDefault
    public static class _StorageImpl<T extends ITrackedEffect> {
        /**
         * Goes through the setters rather than the fields, so a stored tick count below the
         * buffering floor is clamped when it is loaded.
         */
        public static final void readBaseEffect(final CompoundTag from, final ITrackedEffect instance) {
            instance.setActive(from.m_128471_("activeFlag"));
            instance.setSeverity(from.m_128451_("severityLevel"));
            instance.setAccumulatedTicks(from.m_128451_("accumTicks"));
        }
        /**
         * Override hook for subclasses with extra state; an override should still call
         * readBaseEffect, or the three base values are not restored.
         */
        protected void readNBTInternal(final T instance, final CompoundTag from) { readBaseEffect(from,instance); }
        /**
         * A null tag leaves the instance exactly as it was.
         */
        public final void deserializeNBT(final T instance, final @Nullable CompoundTag from) { if (from != null) readNBTInternal(instance,from); }

        public static final void writeBaseEffect(final CompoundTag into, final ITrackedEffect instance) {
            into.m_128379_("activeFlag", instance.isActive());
            into.m_128405_("severityLevel", instance.getSeverity());
            into.m_128405_("accumTicks", instance.getAccumulatedTicks());
        }
        /**
         * Counterpart hook to readNBTInternal; overrides should call writeBaseEffect so that the
         * keys stay symmetric with reading.
         */
        protected void writeNBTInternal(final CompoundTag into, final T instance) { writeBaseEffect(into,instance); }
        /**
         * Builds a new tag on each call and fills it through writeNBTInternal.
         */
        public final @Nonnull CompoundTag serializeNBT(final T instance) {
            final CompoundTag into = new CompoundTag();
            writeNBTInternal(into,instance);
            return into;
        }

        @Nonnull
        public static final <T extends ITrackedEffect, G extends Group<T>> CompoundTag serialize(final G instance, final BiConsumer<CompoundTag,T> addlSave) {
            final CompoundTag into = new CompoundTag();
            for(final Map.Entry<String,T> item : instance.entrySet()) {
                final CompoundTag itemdata = new CompoundTag();
                writeBaseEffect(itemdata,item.getValue());
                addlSave.accept(itemdata,item.getValue());
                into.m_128365_(item.getKey(),itemdata);
            }
            return into;
        }
    }
// ============================================================
// </create>
// ============================================================

// ============================================================
// <clients>
// ============================================================
    @Nullable public static <T extends ITrackedEffect> T get(@Nullable final LivingEntity e, final @Nonnull Capability<T> cap) {
        // Returns null when the entity or capability is null, when the capability is not
        // registered, or when the entity does not carry it.
        if (e == null || cap == null || !cap.isRegistered()) return null;
        final LazyOptional<T> capwrap = e.getCapability(cap, null);
        return capwrap.isPresent()? capwrap.resolve().get() : null;
    }
    /**
     * Same lookup as get, but for a capability whose value is a whole Group of tracked effects.
     */
    @Nullable public static <T extends ITrackedEffect, G extends Group<T>> G getgroup(@Nullable final LivingEntity e, final @Nonnull Capability<G> cap) {
        if (e == null || cap == null || !cap.isRegistered()) return null;
        final LazyOptional<G> capwrap = e.getCapability(cap, null);
        return capwrap.isPresent()? capwrap.resolve().get() : null;
    }
// ============================================================
// </clients>
// ============================================================
}

package org.oblevik.mcmods.lib.impl;

import com.google.common.base.Suppliers;

import java.util.Objects;
import java.util.function.Supplier;

import javax.annotation.Nonnull;
import javax.annotation.ParametersAreNonnullByDefault;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraftforge.registries.ForgeRegistries;

import org.oblevik.mcmods.lib.Potions;
import org.oblevik.mcmods.lib.api.IConversion;

/**
 * Support mechanism for optional, delayed lookup of Mob Side efffects
 * from a given resource string.
 */
@ParametersAreNonnullByDefault
public final class MobSideeffect implements IConversion.FromString<MobEffect> {

    /**
     * For when the effect is already known and is directly derivable from a fixed name.
     * 
     * @param _default_to supplier of the effect
     * @throws NullPointerException if name is null or the effect supplier is missing
     */
    public MobSideeffect(final String name, final Supplier<MobEffect> _default_to) {
        // Rejecting null here means given() never returns null.
        _name = Objects.requireNonNull(name, "name");
        _effect = Objects.requireNonNull(_default_to, "effect supplier");
        return;
    }

    /**
     * Looks the effect up by resource id on first use; falls back to no effect
     * if the id is not found.
     */
    public MobSideeffect(final String name, final String effect_rid) {
        // The default fallback is Potions.NO_EFFECT, the same value none() reports.
        this(name, effect_rid, ()-> Potions.NO_EFFECT);
        return;
    }

    /**
     * Looks the effect up by resource id on first use. The fallback supplier is
     * used if the resource id is not found (and/or is invalid/malformed).
     * 
     * @throws NullPointerException if name is null
     */
    public MobSideeffect(final String name, final String effect_rid, final Supplier<MobEffect> _if_missing) {
        // Memoized, so the registry is consulted once, on the first get(). That result, including
        // a fallback, is returned on every later call.
        this(name, Suppliers.memoize(()->{
            ResourceLocation rid = ResourceLocation.m_135820_(effect_rid);
            // The fallback supplier is called during that first lookup even when the id resolves.
            // Its result is then replaced by the registry value.
            MobEffect e = _if_missing.get();
            if(rid!=null && ForgeRegistries.MOB_EFFECTS.containsKey(rid)) {
                e = ForgeRegistries.MOB_EFFECTS.getValue(rid);
            }
            return e;
        }));
        return;
    }

    @Override
    public @Nonnull final String given() { return this._name; }

    @Override
    public @Nonnull final MobEffect get() { return this._effect.get(); }

    @Override
    public @Nonnull final MobEffect none() { return Potions.NO_EFFECT; }

    private final String _name;
    private final Supplier<MobEffect> _effect;
}

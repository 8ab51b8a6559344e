package org.oblevik.mcmods.lib.api;

import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;

import org.oblevik.mcmods.lib.ModIntegration;

/**
 * General profiling of various contract identity traits. This
 * roots the *mod's* namespace.
 */
public interface IProfile {

//================================================================
// <props>
//================================================================
    /** The simple id, unique within a single mod's id namespace. */
    @Nonnull String fmlid();
    
    /** Prefix prepended to {@link #fmlid()} to form the {@link #lootid()}. */
    String itemid_prefix();

    /** The unique id for the mod that owns the entities of this profile. */
    @Nonnull String modid();
    
    /**
     * The full resource name as {@code modid:fmlid}.
     * @see IProfile#modid()
     * @see IProfile#fmlid()
     */
    default @Nonnull String resourceid() { return modid()+':'+fmlid(); }
    
    /** The loot name: {@link #itemid_prefix()} followed by {@link #fmlid()}. */
    default @Nonnull String lootid() { return itemid_prefix()+fmlid(); }

    /** The {@link ResourceLocation} made from {@link #modid()} and {@link #fmlid()}. */
    default @Nonnull ResourceLocation resource() { return new ResourceLocation(modid(),fmlid()); }

    /** Optional creative tab this profile belongs to; <tt>null</tt> by default. */
    @Nullable default CreativeModeTab modTab() { return null; }

    /** @return <tt>true</tt> if the mod ids match, else <tt>false</tt> */
    default boolean is(final @Nonnull ModIntegration mod) { return Objects.equals(mod.modid(),modid()); }
//================================================================
// </props>
//================================================================
}

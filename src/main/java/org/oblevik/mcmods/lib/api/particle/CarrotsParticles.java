package org.oblevik.mcmods.lib.api.particle;

import com.mojang.serialization.Codec;

import net.minecraft.core.particles.ParticleType;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import org.oblevik.mcmods.lib.LibInfo;

/**
 * Registration of particle types provided by the library.
 *
 * <p>Use {@link #initSupport()} in early startup (so before registries handed off) of a mod
 * to register the particle types with the mod event bus.</p>
 */
public class CarrotsParticles {

    public static final void initSupport() {
        // Must run during early mod startup on the mod event bus. Until then the entries below
        // never receive values.
        CarrotsParticles.REGISTRAR.register(FMLJavaModLoadingContext.get().getModEventBus());
    }

    /**
     * Entries are registered under the library's mod id, not the calling mod's.
     */
    static final DeferredRegister<ParticleType<?>> REGISTRAR = DeferredRegister.create(ForgeRegistries.PARTICLE_TYPES, LibInfo.MOD_ID());

    /** Particle for dyncolor glint. */
    public static final RegistryObject<ParticleType<DyncolorGlintParticleOptions>> MULTICOLOR_GLINT =
        CarrotsParticles.REGISTRAR.register("neutral_glint", () -> new ParticleType<DyncolorGlintParticleOptions>(false,DyncolorGlintParticleOptions.DESERIALIZER) {
            // The anonymous subclass supplies the options codec, pairing it with the DESERIALIZER
            // passed to the constructor.
            @Override
            public Codec<DyncolorGlintParticleOptions> m_7652_() { return DyncolorGlintParticleOptions.CODEC; }
        });
}

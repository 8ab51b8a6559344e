/*
 * Holds the library's shared identity and randomness. A single LibInfo instance reports the fixed
 * mod id "carrots" through IModInfo, and static helpers build ids, lang keys and resource
 * locations from that same name. One SecureRandomSource backs every random helper and both
 * generator accessors. The nested Profile gives an IProfile whose mod id and item prefix match
 * these helpers, with the name lowercased by profile().
 */
package org.oblevik.mcmods.lib;

import java.util.Locale;
import java.util.Random;
import java.util.random.RandomGenerator;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.oblevik.mcmods.lib.api.IProfile;
import org.oblevik.mcmods.lib.api.mod.IModInfo;
import org.oblevik.mcmods.lib.impl.SecureRandomSource;

public final class LibInfo implements IModInfo {

    public static final Logger LOG = LogManager.getLogger("CRT");

    /**
     * One shared generator, returned both as the RandomSource and as the RandomGenerator view;
     * ItemStackDef also draws its chance rolls from it.
     */
    public static final SecureRandomSource RNG = new SecureRandomSource();

    /**
     * Created eagerly during class initialisation; the private constructor keeps this the only
     * instance.
     */
    private static final LibInfo _sharedINSTANCE = new LibInfo();

    public static final LibInfo getInstance() {
        return _sharedINSTANCE;
    }

    @Override
    public final String mod_id() {
        return "carrots";
    }

    @Override
    public final boolean useLegacyConfigNames() {
        return false;
    }

    @Override
    public final RandomSource getRAS() {
        return RNG;
    }

    @Override
    public final RandomGenerator getPRNG() {
        return RNG;
    }

    public static final String MOD_ID() {
        return _sharedINSTANCE.mod_id();
    }

    private LibInfo() {}

    /** Format a resource location string correctly */
    public static final String rstring(final String s) {
        // The prefix is written out literally here and in lstring, cc, r and Profile rather than
        // built from mod_id(), so each place must change together; e.g. rstring("seed") gives
        // "carrots:seed".
        return "carrots:"+s;
    }

    /** Format a lang string */
    public static final String lstring(final String s) {
        return "carrots."+s;
    }

    /** Format an item id string */
    public static final String cc(final String s) {
        return "carrots_"+s;
    }

    /** Format a resource location correctly. */
    public static final ResourceLocation r(final String s) {
        return new ResourceLocation("carrots", s);
    }

    /** Are the game's static registries ready for use? */
    public static final boolean registriesLoaded() {
        return CarrotsLib.registriesLoaded();
    }

    public static final boolean nextBoolean() {
        return RNG.m_188499_();
    }

    public static final int nextInt() {
        return RNG.m_188502_();
    }

    public static final int nextInt(int bound) {
        return RNG.m_188503_(bound);
    }

    public static final float nextFloat() {
        return RNG.m_188501_();
    }

    @Nonnull
    public static final Random rrandom(@Nullable RandomGenerator rng) {
        // Returns the argument itself when it is already a java.util.Random, or a RandomSource in
        // mrandom; null or any other generator falls back to the shared RNG.
        return (rng instanceof Random rnd) ? rnd : RNG;
    }

    @Nonnull
    public static final RandomSource mrandom(@Nullable RandomGenerator rng) {
        return (rng instanceof RandomSource ras) ? ras : RNG;
    }

    public static final class Profile implements IProfile {

        private final String _name;

        Profile(String name) {
            _name = name;
        }

        @Override
        public String fmlid() {
            return _name;
        }

        @Override
        public String modid() {
            return "carrots";
        }

        @Override
        public String itemid_prefix() {
            return "carrots_";
        }

    }

    public static final IProfile profile(String of) {
        // Lowercasing uses Locale.ROOT so the result does not depend on the default locale; e.g.
        // "Nutrition" becomes "nutrition".
        return new Profile(of.toLowerCase(Locale.ROOT));
    }

}

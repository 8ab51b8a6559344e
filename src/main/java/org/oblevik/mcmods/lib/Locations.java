/*
 * Answers questions about where a position or entity is: which biome applies and what it is tagged
 * with, which dimension type a level uses, whether blocks or areas are loaded, and where a player
 * spawns or can stand. Most biome helpers first resolve a holder from a level and position, then
 * test tags or compare fixed vanilla keys. Dimension checks compare by identity against four
 * dimension types held in static fields. cacheDimensionTypes must therefore run before any of
 * those checks, because the getters throw while their fields are unset. findSurface and returnHome
 * move the player directly and report which path they took.
 */
package org.oblevik.mcmods.lib;

import java.util.Objects;
import java.util.Optional;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BiomeTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.dimension.BuiltinDimensionTypes;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.storage.LevelData;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.Tags;

import org.oblevik.mcmods.lib.impl.Flag;

/**
 * Location/biome/dimension info and map functions.
 */
@ParametersAreNonnullByDefault
public final class Locations {

    /**
     * Never instantiated; every member is static.
     */
    private Locations() {
    }

    /**
     * Built from a bare path, so these ids take the default namespace.
     */
    public static final ResourceLocation BIOME_ID_END = new ResourceLocation("the_end");
    public static final ResourceLocation BIOME_ID_NETHER = new ResourceLocation("nether");

    /**
     * Biome registry taken from the level's dynamic registries.
     */
    public static Registry<Biome> biomes(@Nonnull LevelReader levelr) {
        RegistryAccess dynz = SharedGlue.getMCDynamicRegistries(levelr);
        Registry<Biome> biomes = dynz.m_175515_(Registries.f_256952_);
        return biomes;
    }

    @Nonnull
    public static final Holder<Biome> biomeFor(@Nonnull LevelReader levelr, BlockPos at) {
        Holder<Biome> biome = levelr.m_204166_(at);
        return biome;
    }

    @Nullable
    public static final ResourceKey<Biome> biomeKeyFor(Holder<Biome> biome) {
        // A null holder gives null, and so does a holder whose key Optional is empty.
        if (biome == null) return null;
        return biome.m_203543_().orElse(null);
    }

    @Nullable
    public static final ResourceKey<Biome> biomeKeyFor(@Nonnull LevelReader levelr, BlockPos at) {
        Holder<Biome> h = levelr.m_204166_(at);
        // A reference holder carries its own key, so that key is read directly. Any other kind is
        // looked up by its value in the level's biome registry, which gives null when no entry
        // matches.
        if (h.m_203376_() == Holder.Kind.REFERENCE) {
            Holder.Reference<Biome> rh = (Holder.Reference<Biome>)(Object)h;
            return rh.m_205785_();
        }
        return biomes(levelr).m_7854_(h.m_203334_()).orElse(null);
    }

    @Nullable
    public static final Holder<Biome> biomeFor(@Nullable LevelReader levelr, @Nonnull ResourceKey<Biome> biomeKey) {
        Registry<Biome> biomes = Locations.biomes(levelr);
        // An absent key gives null rather than throwing.
        return biomes.m_203636_(biomeKey).orElse(null);
    }

    @Nullable
    public static final Holder<Biome> biomeFor(@Nonnull ResourceKey<Biome> biomeKey) {
        // Passes no level, so the registry comes from whatever SharedGlue returns for a null
        // level.
        return biomeFor(null, biomeKey);
    }

    public static final boolean isBiomeLike(Holder<Biome> biome, @Nullable LevelReader levelr, ResourceKey<Biome> baseline_key, TagKey<Biome>... plus) {
        // A null or unbound holder or a null baseline key gives false before any tag is read.
        if (biome == null || !biome.m_203633_() || baseline_key == null) return false;
        Biome biome_obj = biome.m_203334_();
        if (biome_obj == null) return false; //data is still initialized?
        // The flag starts true and is only ever lowered. A baseline with no tags and an empty plus
        // list therefore leave it true.
        final Flag match = Flag.ofTrue();
        Holder<Biome> baseline = biomeFor(levelr, baseline_key);
        Biome base_obj = (baseline != null && baseline.m_203633_()) ? baseline.m_203334_() : null;
        if (base_obj == null) return false; //data is still initialized?
        // Identical biome objects skip the baseline tag comparison. Otherwise the biome must carry
        // every tag the baseline lists: with the baseline tagged A and B and the biome tagged only
        // A, the result is false.
        if (biome_obj != base_obj)
            baseline.m_203616_().forEach(tag->match.and(biome.m_203656_(tag)));
        // The extra tags are checked only if the baseline test passed, and the first missing one
        // ends the loop.
        if (match.isTrue() && plus.length > 0) {
            for (TagKey<Biome> other_type : plus) {
                if (!biome.m_203656_(other_type)) {
                    match.setFalse();
                    break;
                }
            }
        }
        return match.isTrue();
    }

    public static final boolean isBiomeLike(Holder<Biome> biome, TagKey<Biome>... plus) {
        boolean is = false;
        // Every given tag must be present. Unlike the baseline overload, an empty tag list gives
        // false here.
        if (biome != null && biome.m_203633_() && plus.length > 0) {
            Biome biome_obj = biome.m_203334_();
            if (biome_obj == null) return false; //data is still initialized?
            for (TagKey<Biome> want_type : plus) {
                if (!biome.m_203656_(want_type)) {
                    return false;
                }
            }
            is = true;
        }
        return is;
    }

    public static final boolean isBiomeLikeAny(Holder<Biome> biome, TagKey<Biome>... plus) {
        boolean is = false;
        if (biome != null && biome.m_203633_() && plus.length > 0) {
            Biome biome_obj = biome.m_203334_();
            if (biome_obj == null) return false; //data is still initialized?
            for (TagKey<Biome> want_type : plus) {
                // Returns on the first tag found. An empty list or no match leaves the result
                // false.
                if ((is = biome.m_203656_(want_type))) {
                    return true;
                }
            }
        }
        return is;
    }

    public static final boolean inBiomeLike(@Nonnull Entity entity, ResourceKey<Biome> target_biome, TagKey<Biome>... plus) {
        // Uses the entity's own level and block position, and that level also serves for the
        // baseline lookup.
        Holder<Biome> source_biome = biomeFor(entity.m_9236_(), entity.m_20183_());
        return isBiomeLike(source_biome, entity.m_9236_(), target_biome, plus);
    }

    //NOTE: these check against fixed vanilla biome keys only; no tags are consulted

    public static final boolean isaRegularJungle(Holder<Biome> biome) {
        // Compares keys by reference. A null or keyless holder gives a null name, which matches
        // none of them, so the result is false. The same holds for the three checks below.
        ResourceKey<Biome> name = biomeKeyFor(biome);
        return (name == Biomes.f_48222_ || name == Biomes.f_186769_ || name == Biomes.f_48197_);
    }

    public static final boolean isaRegularSwamp(Holder<Biome> biome) {
        ResourceKey<Biome> name = biomeKeyFor(biome);
        return (name == Biomes.f_48207_ || name == Biomes.f_220595_);
    }

    public static final boolean isaRegularTaiga(Holder<Biome> biome) {
        ResourceKey<Biome> name = biomeKeyFor(biome);
        return (name == Biomes.f_48206_ || name == Biomes.f_48152_
             || name == Biomes.f_186763_ || name == Biomes.f_186764_);
    }

    public static final boolean isaRegularColdMountain(Holder<Biome> biome) {
        ResourceKey<Biome> name = biomeKeyFor(biome);
        // The last two keys are the same constants isaRegularTaiga accepts, so those biomes count
        // as both.
        return (name == Biomes.f_186765_ || name == Biomes.f_186766_
             || name == Biomes.f_186767_ || name == Biomes.f_186756_
             || name == Biomes.f_186757_ || name == Biomes.f_186758_ 
             || name == Biomes.f_186759_
             || name == Biomes.f_48206_ || name == Biomes.f_48152_);
    }

    public static final boolean isHumid(@Nonnull Biome biome_obj) { //must already have object!
        // The threshold is exclusive: a climate value of 0.9 passes and exactly 0.85 does not.
        return (biome_obj != null && biome_obj.getModifiedClimateSettings().f_47683_() > 0.85F);
    }

    public static final boolean inHighHumidity(@Nullable Holder<Biome> biome, LevelReader levelr, BlockPos at) {
        // A null holder is resolved from the level and position. The five tests below are
        // alternatives, and any one of them makes the result true.
        if (biome == null) biome = biomeFor(levelr, at);
        Biome biome_obj = biome.m_203334_();
        if (biome_obj == null) return false; //still initialized?
        return isHumid(biome_obj)
            || biome.m_203656_(BiomeTags.f_207610_)
            || biome.m_203656_(Tags.Biomes.IS_SWAMP)
            || isaRegularJungle(biome) || isaRegularSwamp(biome);
    }

    public static final float biomeTemperatureAt(@Nullable Biome biome_obj, LevelReader levelr, BlockPos at) {
        float temp;
        if (biome_obj == null) {
            Holder<Biome> biome = biomeFor(levelr, at);
            biome_obj = biome.m_203334_();
        }
        if (biome_obj != null) {
            // Temperature is computed by the biome for this exact position, so it can differ
            // within one biome.
            temp = biome_obj.m_47505_(at);
        }
        else temp = 0.65F; //no biome data, so use a fixed default
        return temp;
    }

    public static final double biomeTemperatureAt(BlockXyz xyz) {
        // The cast selects the Biome overload. The null makes that method resolve the biome from
        // the stored level and position, and its float result widens to double.
        return biomeTemperatureAt((Biome)null, xyz.levelr, xyz.pos);
    }

    @Nonnull
    public static final ServerLevel getOverworld(MinecraftServer mc) {
        // A null server falls back to the server held by SharedGlue.
        return (mc != null) ? mc.m_129783_() : SharedGlue.getMCServer().m_129783_();
    }

// region Dimension Types
/////////////////////////

    @Nullable
    public static final DimensionType getDimensionType(@Nonnull ResourceKey<DimensionType> dimtype) {
        // A missing dimension type registry gives null instead of throwing.
        Registry<DimensionType> r = SharedGlue.getMCDynamicRegistries().m_6632_(Registries.f_256787_)
                                              .orElse(null);
        return (r == null) ? null : r.m_6246_(dimtype);
    }

    @Nonnull
    public static final DimensionType getDimensionTypeOrFail(@Nonnull ResourceKey<DimensionType> dimtype) {
        Registry<DimensionType> r = SharedGlue.getMCDynamicRegistries().m_6632_(Registries.f_256787_)
                                              .orElse(null);
        // Same lookup as above, but a missing registry throws instead of returning null.
        if (r == null) throw new IllegalStateException("Dimension Type registry missing?! This is bad.");
        return r.m_123013_(dimtype);
    }

    public static final boolean isOverworld(DimensionType dimtype) {
        // Identity comparison. A null argument returns false without touching the cache; any other
        // call throws until cacheDimensionTypes has run.
        return (dimtype != null && dimtype == getOverworldDimType());
    }

    public static final boolean isOverworldAnywhere(DimensionType dimtype) {
        // Also accepts the cached caves type, which has no getter and no null check of its own.
        return (dimtype != null && (dimtype == getOverworldDimType() || dimtype == _OVERWORLD_CAVES_DIMTYPE));
    }

    @Nonnull
    public static final DimensionType getOverworldDimType() {
        // Throws NullPointerException with this message until cacheDimensionTypes has stored the
        // type. The two getters below behave the same way.
        return Objects.requireNonNull(_OVERWORLD_DIMTYPE, "The Overworld dimension must exist");
    }

    @Nonnull
    public static final DimensionType getTheNetherDimType() {
        return Objects.requireNonNull(_NETHER_DIMTYPE, "The Nether dimension must exist");
    }

    @Nonnull
    public static final DimensionType getTheEndDimType() {
        return Objects.requireNonNull(_END_DIMTYPE, "The End dimension must exist");
    }

    @Nonnull
    public static final DimensionType getDimensionType(@Nullable LevelReader levelr) {
        // A null level, or a level reporting no type, is treated as the Overworld.
        return (levelr == null || levelr.m_6042_() == null) ? getOverworldDimType() : levelr.m_6042_();
    }

    @Deprecated
    public static final int readDimensionId(@Nullable LevelReader levelr) {
        DimensionType dimtype = getDimensionType(levelr);
        // Gives the registry's numeric id for the type, so a null level yields the Overworld's id.
        return SharedGlue.getMCDynamicRegistries().m_175515_(Registries.f_256787_).m_7447_(dimtype);
    }

    public static final boolean isOverworld(@Nullable LevelReader levelr) {
        // Goes through isOverworldAnywhere, so a level using the caves type also counts.
        return (levelr != null) && isOverworldAnywhere(levelr.m_6042_());
    }

    public static final boolean isOverworldLike(@Nullable Level levelr, @Nullable BlockPos at) {
        // Decides by the biome's tag at the position, not by dimension type, so any dimension can
        // qualify.
        return (levelr != null) && (at != null) && isBiomeLike(biomeFor(levelr, at), BiomeTags.f_215817_);
    }

    public static final boolean inTheOverworld(@Nullable LevelReader levelr, @Nonnull Entity wrt) {
        // When no level is given, the entity's own level is used.
        return isOverworld((levelr != null) ? levelr : wrt.m_20193_());
    }

    public static final boolean isNetherworld(@Nullable LevelReader levelr) {
        return (levelr != null) && (levelr.m_6042_() == getTheNetherDimType());
    }

    public static final boolean inTheNether(@Nullable Holder<Biome> biome, @Nonnull LevelReader levelr, @Nonnull BlockPos at) {
        // Overworld-type levels are ruled out first. In any other dimension a biome with the tag
        // counts, even if the dimension type is not the Nether's.
        if (isOverworld(levelr)) return false;
        if (biome == null) biome = biomeFor(levelr, at);
        return biome.m_203656_(BiomeTags.f_207612_);
    }

    public static final boolean inTheNether(@Nonnull LevelReader levelr, @Nonnull BlockPos at) {
        return inTheNether((Holder<Biome>)null, levelr, at);
    }

    public static final boolean inTheNether(@Nullable LevelReader levelr, @Nonnull Entity wrt) {
        if (levelr == null ) levelr = wrt.m_20193_();
        // A matching dimension type answers at once. Otherwise the biome at the entity's block
        // position decides.
        if (levelr.m_6042_() == getTheNetherDimType()) {
            return true;
        }
        return Locations.inTheNether(levelr,wrt.m_20183_()); //excludes Overworld dimension types
    }

    public static final boolean inTheEnd(@Nullable Holder<Biome> biome, @Nonnull LevelReader levelr, @Nonnull BlockPos at) {
        // Same pattern as inTheNether, using the End biome tag instead.
        if (isOverworld(levelr)) return false;
        if (biome == null) biome = biomeFor(levelr, at);
        return biome.m_203656_(BiomeTags.f_215818_);
    }

    public static final boolean inTheEnd(@Nonnull LevelReader levelr, @Nonnull BlockPos at) {
        return inTheEnd((Holder<Biome>)null, levelr, at);
    }

    public static final boolean inTheEnd(@Nullable LevelReader levelr, @Nonnull Entity wrt) {
        if (levelr == null ) levelr = wrt.m_20193_();
        // A matching dimension type answers at once. Otherwise the biome at the entity's block
        // position decides.
        if (levelr.m_6042_() == getTheEndDimType()) {
            return true;
        }
        return Locations.inTheEnd(levelr,wrt.m_20183_()); //excludes Overworld dimension types
    }

    /////////////////
// endregion

// region Block Chunk Loaded State
//////////////////////////////////

    public static final boolean isBlockLoaded(@Nullable BlockGetter blockr, @Nonnull BlockPos at, boolean defaultIfCantRead) {
        // A null getter gives false whatever default is passed. Level is tested before
        // LevelReader, so a Level takes its own check even though it also passes the LevelReader
        // test. Any other getter gets the default.
        if (blockr == null) return false;
        if (blockr instanceof Level) {
            return ((Level) blockr).m_46749_(at);
        }
        else if (blockr instanceof LevelReader) {
            return ((LevelReader)blockr).m_46805_(at);
        }
        else return defaultIfCantRead;
    }

    public static final boolean isBlockLoaded(@Nullable BlockGetter blockr, @Nonnull BlockPos at) {
        return isBlockLoaded(blockr, at, false);
    }

    public static final boolean isAreaLoaded(@Nullable LevelReader levelr, BlockPos center, int range) {
        // A null level counts as not loaded.
        return (levelr != null && (levelr.isAreaLoaded(center, range)));
    }

    public static final boolean isAreaLoaded(@Nullable LevelReader levelr, BlockPos at) {
        // Checks a range of 1 around the position.
        return isAreaLoaded(levelr, at, 1);
    }

///////////////////////////////
// endregion

    @Nonnull
    public static final BlockPos getSpawnPoint(@Nonnull Level zone) {
        LevelData zinfo = zone.m_6106_();
        // The spawn comes from the level's stored data coordinates.
        BlockPos pos = new BlockPos(zinfo.m_6789_(), zinfo.m_6527_(), zinfo.m_6526_());
        if (!zone.m_6857_().m_61937_(pos)) { //outside the world border, so drop from the border center
            // Y is given as 0 here because the heightmap lookup replaces it with the surface
            // height at the border centre.
            @SuppressWarnings("deprecation")
            BlockPos drop = zone.m_5452_(Heightmap.Types.MOTION_BLOCKING,
                                              BlockPos.m_274561_(zone.m_6857_().m_6347_(), 0,
                                                                 zone.m_6857_().m_6345_()));
            pos = drop;
        }
        return pos;
    }

    @Nonnull
    public static final Optional<BlockXyz> getSpawnPoint(ServerPlayer player, boolean load) {
        final BlockPos pos = player.m_8961_();
        ResourceKey<Level> dim = player.m_8963_();
        // A player with no stored spawn position or dimension gets an empty result.
        if ((pos == null || dim == null)) return Optional.empty();
        final BlockXyz spawn = new BlockXyz();
        spawn.pos = pos;
        // A dimension the server does not know also gives an empty result.
        spawn.levelr = player.m_20194_().m_129880_(dim);
        spawn.dim = dim;
        if (spawn.levelr == null) return Optional.empty();
        // The block state is read only when loading is allowed or the chunk is already loaded;
        // otherwise it is not assigned.
        if (load || spawn.levelr.m_46805_(pos)) {
            spawn.state = spawn.levelr.m_8055_(pos);
        }
        return Optional.of(spawn);
    }

    public static Optional<Vec3> getSpawnPointStrictly(ServerPlayer player) {
        ServerLevel server = player.m_20194_().m_129880_(player.m_8963_());
        BlockPos spawn = player.m_8961_();
        // Empty when the player has no spawn position. Otherwise the static Player lookup decides,
        // using the stored spawn angle.
        if (spawn == null) return Optional.empty();
        float spawnAngle = player.m_8962_();
        return Player.m_36130_(server, spawn, spawnAngle, false, true);
    }

    private static final boolean isBreathable(Level in, BlockPos pos, boolean liquid_check) {
        BlockState at = in.m_8055_(pos);
        // A block whose material fails the first test is never breathable. The liquid test applies
        // only when liquid_check is set.
        return !(at.m_60767_().m_76333_() || (liquid_check && at.m_60767_().m_76332_()));
    }

// region Find an "on" (not in!) block position for an entity/player/etc
////////////////////////////////////////////////////////////////////////////////

    //the two blocks above the landing block must be breathable
    private static boolean isSafeLanding(Level in, BlockPos on) {
        // Only the upper block is checked for liquid, so the block just above the landing may hold
        // liquid.
        return (isBreathable(in, on.m_6630_(1), false) && isBreathable(in, on.m_6630_(2), true));
    }

    // Searches down (when in open air) or up (otherwise) from the player's position for a safe
    // landing spot and moves the player there. Returns true if the player was moved.
    public static boolean findSurface(Level in, ServerPlayer player, BlockPos pos, int maxHeight) {
        // A non-solid position open to the sky searches downward; any other position searches
        // upward. Each step is counted from the player's current position, while only this first
        // test reads pos.
        if (!in.m_8055_(pos).m_60815_() && in.m_45527_(pos)) {
            // Steps run from 1 to maxHeight - 1, so a maxHeight of 1 or less searches nothing and
            // returns false.
            for (int dh = 1; dh < maxHeight; ++dh) {
                BlockPos on = player.m_20183_().m_6625_(dh);
                if (!in.m_8055_(on).m_60815_()) continue;
                if (isSafeLanding(in, on)) {
                    // The player is placed one block above the solid block found.
                    player.m_6021_(on.m_123341_(), on.m_123342_() + 1, on.m_123343_());
                    return true;
                }
            }
        }
        else {
            for (int dh = 1; dh < maxHeight; ++dh) {
                BlockPos on = player.m_20183_().m_6630_(dh);
                // Upward candidates must pass the level's sky test, and the player is placed at
                // the candidate itself.
                if (!in.m_45527_(on)) continue;
                if (isSafeLanding(in, on)) {
                    player.m_6021_(on.m_123341_(), on.m_123342_(), on.m_123343_());
                    return true;
                }
            }
        }
        return false;
    }

/////////////////////////////////////////////////////////////////////////////////////////
// endregion

    // Only works in the Overworld. Returns null if nothing was done, true if sent to the strict
    // spawn point, and false if sent to a surface found by searching from the world origin.
    public static Boolean returnHome(ServerPlayer player, int maxSearchHeight) {
        Boolean worked = null;
        Level world = player.m_9236_();
        // Does nothing outside the Overworld level, and then returns null.
        if (world.m_46472_() == Level.f_46428_) {
            Optional<Vec3> spawn = getSpawnPointStrictly(player);
            // The strict spawn is used only when the player's respawn dimension is also the
            // Overworld. The int casts truncate toward zero, so 10.7 becomes 10 and -3.5 becomes
            // -3.
            if (spawn.isPresent() && player.m_8963_() == Level.f_46428_) {
                player.m_6021_((int) spawn.get().m_7096_(), (int) spawn.get().m_7098_(), (int) spawn.get().m_7094_());
                worked = true;
            }
            else if (maxSearchHeight > 0) {
                // The player is first moved to (0, maxSearchHeight, 0). If no surface is found
                // there, the player stays at that spot and the method returns null.
                player.m_6021_(0, maxSearchHeight, 0);
                if (findSurface(world, player, player.m_20183_(), maxSearchHeight)) {
                    worked = false;
                }
            }
        }
        return worked;
    }

    public static final boolean isLikelyRealPosition(@Nullable LevelReader levelr, BlockPos at) {
        // The origin is treated as a placeholder, and the level must be a loaded Level.
        return (at != null) && !BlockPos.f_121853_.equals(at) //origin
                            && (levelr instanceof Level) && isBlockLoaded(levelr, at);
    }

    public static final boolean isLikelyRealPositionChecked(@Nullable LevelReader levelr, BlockPos at) {
        if (!isLikelyRealPosition(levelr, at)) return false;
        //-------------------------------------------------
        Player p = ((Level) levelr).m_5788_(at.m_123341_(), at.m_123342_(),
                                                               at.m_123343_(), 5.0, SharedGlue.IS_BREATHING_PLAYER);
        // A null result means no player accepted by SharedGlue.IS_BREATHING_PLAYER is within 5.0
        // of the position.
        return (p != null);
    }

    public static boolean isInStructure(ServerLevel zone, BlockPos pos, ResourceKey<Structure> structure_name) {
        Structure structure = zone.m_215010_().m_220521_().m_175515_(Registries.f_256944_).m_6246_(structure_name);
        return zone.m_215010_().m_220494_(pos, structure).m_73603_();
    }

//////////
// region Chunk (plant nursery)
///////////////////

    public static final boolean isGrowableYPos(BlockGetter blockr, BlockPos at) {
        // The default lowest allowed y is -32.
        return isGrowableYPos(blockr, at, -32);
    }

    public static final boolean isGrowableYPos(BlockGetter blockr, BlockPos at, int lowestY) {
        // Besides the getter's own test, y must lie in the range from lowestY inclusive up to
        // WORLD_HEIGHT exclusive: y = -32 passes and y = WORLD_HEIGHT fails.
        return !blockr.m_151570_(at) && (at.m_123342_() >= lowestY) && (at.m_123342_() < SharedGlue.WORLD_HEIGHT());
    }

// endregion

    public static final boolean airAbove(LevelReader levelr, BlockPos at, final int LIMIT) {
        boolean is = true;
        // Reaching this block state, compared by identity, ends the scan with a true result.
        final BlockState THE_VOOID = Blocks.f_50626_.m_49966_();
        // At least one block is checked. With LIMIT 3, the loop checks at+1, at+2 and at+3 as eh
        // drops 3 to 2 to 1 to 0. A LIMIT of 0 or less checks only at+1.
        int eh = Math.max(1, LIMIT);
        BlockPos.MutableBlockPos next = at.m_122032_();
        do {
            next = next.m_122173_(Direction.UP);
            BlockState st = levelr.m_8055_(next);
            if (st == THE_VOOID) {
                break; //reached the void; nothing above
            }
            else if (st.m_60795_()) continue; //ok
            else {
                is = false;
                break; //something IN the way
            }
        } while ((--eh > 0));
        return is;
    }

    public static final boolean airAbove(LevelReader levelr, BlockPos at) {
        return airAbove(levelr, at, SharedGlue.WORLD_HEIGHT());
    }

    public static final boolean canSeeSky(LevelReader levelr, BlockPos at, boolean ignore_coverings) {
        // The level's sky test comes first. When coverings count, airAbove must also pass all the
        // way up to WORLD_HEIGHT.
        boolean can = levelr.m_46861_(at);
        if (can && !ignore_coverings) {
            can = airAbove(levelr, at);
        }
        return can;
    }

/////////////////////////////////
    //MC dimension type caching
    //
    private static DimensionType _OVERWORLD_DIMTYPE;
    /**
     * Written only by cacheDimensionTypes and compared by identity in the dimension checks.
     */
    private static DimensionType _OVERWORLD_CAVES_DIMTYPE;
    private static DimensionType _NETHER_DIMTYPE;
    private static DimensionType _END_DIMTYPE;

public static final void cacheDimensionTypes(@Nonnull RegistryAccess ra) {
        // Must run before any dimension check. The getter calls after the stores throw if the
        // Overworld, Nether or End type came back null; the caves type is not checked.
        Registry<DimensionType> reg = ra.m_175515_(Registries.f_256787_);
        _OVERWORLD_DIMTYPE = reg.m_123013_(BuiltinDimensionTypes.f_223538_);
        _OVERWORLD_CAVES_DIMTYPE = reg.m_123013_(BuiltinDimensionTypes.f_223541_);
        _NETHER_DIMTYPE = reg.m_123013_(BuiltinDimensionTypes.f_223539_);
        _END_DIMTYPE = reg.m_123013_(BuiltinDimensionTypes.f_223540_);
        // Ensure types configured
        getOverworldDimType(); getTheNetherDimType(); getTheEndDimType();
}

}

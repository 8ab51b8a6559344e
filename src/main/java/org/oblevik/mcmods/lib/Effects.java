package org.oblevik.mcmods.lib;

import java.util.Objects;
import java.util.random.RandomGenerator;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Material;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.SoundActions;
import net.minecraftforge.fluids.FluidStack;

import org.joml.Vector3f;
import org.oblevik.mcmods.lib.api.Color;
import org.oblevik.mcmods.lib.api.particle.DyncolorGlintParticleOptions;

/**
 * Convenience methods for in-game effects like playing sounds, level events
 * and spawning particles. Many methods offer overloads for callers that know
 * which particle or sound they would like to create or play.
 */
@SuppressWarnings("unused")
public final class Effects {

    /**
     * Level event ids for playLockableUnlocked and playLockableLocked. Metal uses the iron pair,
     * and anything else uses the wooden pair.
     */
    private static final int IRON_TRAPDOOR_OPEN_SOUND = 1037;
    private static final int IRON_TRAPDOOR_CLOSE_SOUND = 1036;
    private static final int WOODEN_TRAPDOOR_OPEN_SOUND = 1007;
    private static final int WOODEN_TRAPDOOR_CLOSE_SOUND = 1013;

    /** Thin wrapper around the level's particle method that always forces the particle to be shown. */
    public static final void addParticle(Level zone, ParticleOptions particle, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
        zone.m_6485_(particle, true, x, y, z, xSpeed, ySpeed, zSpeed);
    }
    /**
     * Fires the specified level event at the specified location with no extra event data.
     */
    public static final void play(int eventid, Level zone, BlockPos at) {
        zone.m_46796_(eventid, at, 0);
    }
    /**
     * Fires the specified level event at the specified location passing along the given event data.
     * @param data event specific data; usually 0 if the event does not care.
     */
    @SuppressWarnings("SameParameterValue")
    public static final void play(int eventid, Level zone, BlockPos at, int data) {
        zone.m_46796_(eventid, at, data);
    }
    /**
     * Fires the block-break level event for the specified block at the specified location. If the block at
     * that location is <i>not</i> the specified block, uses the block's default state.
     */
    public static final void playThisBlockBreak(Level zone, BlockPos at, Block block) {
        final BlockState state = zone.m_8055_(at);
        final int id;
        // The event data is taken from the state at 'at' only when its block matches. Otherwise
        // the block's default state is used, so the data always describes 'block'.
        if (state.m_60734_()==block)
            id = Block.m_49956_(zone.m_8055_(at));
        else
            id = Block.m_49956_(block.m_49966_());
        // The chosen id travels as the event data.
        zone.m_46796_(SharedGlue.BLOCK_BREAK_SFX(), at, id);
    }
    /** Fires the bonemeal sparkle event at the specified location. */
    public static final void playHappySplashed(Level zone, BlockPos at) { play(SharedGlue.BONEMEAL_SPARKLE_SFX(), zone, at); }
    /**
     * Fires the bonemeal sparkle event at the specified location.
     */
    public static final void playFertilizedSuccessfully(Level zone, BlockPos at) { play(SharedGlue.BONEMEAL_SPARKLE_SFX(), zone, at); }
    /**
     * Thin wrapper to play the vanilla hoe-tilling sound near the specified player/block.
     */
    public static final void playUsedHoeSuccessfully(Player player, Level zone, BlockPos at) {
        zone.m_5594_(player, at, SoundEvents.f_11955_, SoundSource.BLOCKS, 1.0f, 1.0f);
    }
    /** Overload that doesn't need a player. */
    public static final void playUsedHoeSuccessfully(Level zone, BlockPos at) { playUsedHoeSuccessfully((Player)null, zone, at); }
    /**
     * Play vanilla axe-strip sound at the specified player and location.
     */
    public static final void playStrippedLogSuccessfully(Player player, Level zone, BlockPos at) { zone.m_5594_(player, at, SoundEvents.f_11688_, SoundSource.BLOCKS, 1.0f, 1.0f); }

    /** Fires the 'wax applied' event if successful, else the dispenser-failed event. */
    public static final void playWaxApplied(Level zone, BlockPos at, boolean successful) { zone.m_46796_(successful? SharedGlue.WAX_APPLIED_SFX(): SharedGlue.DISPENSER_FAILED_SFX(), at, 0); }
    /** Plays the wax-off sound and fires the 'wax stripped' event. */
    public static final void playWaxStripped(@Nullable Player player, Level zone, BlockPos at) {
        zone.m_5594_(player, at, SoundEvents.f_144060_, SoundSource.BLOCKS, 1.0f, 1.0f);
        zone.m_5898_(player, SharedGlue.WAX_STRIPPED_SFX(), at, 0);
    }
    /** Fires the potion splash event with a poison-like color. */
    public static final void playPoisonSplashed(Level zone, BlockPos at) {
        zone.m_46796_(SharedGlue.POTION_SFX(), at, 0x7f94);
    }
    /** Fires the potion splash event with the harmless potion's color at the specified location. */
    public static final void playPotionSplashed(Level zone, BlockPos at) {
        zone.m_46796_(SharedGlue.POTION_SFX(), at, Potions.getColor(SharedGlue.PotionType_harmless));
    }
    /** Fires the potion splash event with the specified color. */
    public static final void playPotionSplashed(Level zone, BlockPos at, int color) {
        zone.m_46796_(SharedGlue.POTION_SFX(), at, color);
    }

    /** Play generic throwing sound at the player. */
    public static final void playThrowingItemSound(Level zone, @Nonnull Player player, SoundEvent type, final float volume, final float pitch) {
        // The null first argument excludes no player. The sound plays half a block above the
        // player's position.
        zone.m_6263_((Player)null, player.m_20185_(), player.m_20186_() + 0.5D, player.m_20189_(), type, SoundSource.PLAYERS, volume, pitch);
    }

    /** Plays a 'click' sound at the player, excluding that player. */
    public static final void playUseItemFailedSound(Level zone, @Nonnull Player player) {
        zone.m_6263_(player, player.m_20185_(), player.m_20186_() + 0.5D, player.m_20189_(),
                SharedGlue.RANDOM_CLICK_SOUND(), SoundSource.BLOCKS, 0.9f, player.m_217043_().m_188501_() * 0.1f + 0.9f);
    }
    /**
     * Fires the dispenser-failed event at the specified player's position.
     */
    public static final void playUseItemFailedSoundFromServer(Level zone, @Nonnull Player player) {
        // The event is fired at the player's block position with no data.
        zone.m_46796_(SharedGlue.DISPENSER_FAILED_SFX(), player.m_20183_(), 0);
    }
    /** Plays a fizz sound at the player. */
    public static final void playTargetedItemSound(Level zone, @Nonnull Player player) {
        zone.m_6263_((Player)null, player.m_20185_(), player.m_20186_() + 0.5D, player.m_20189_(),
                SharedGlue.RANDOM_FIZZ_SOUND(), SoundSource.NEUTRAL, 0.9f, player.m_217043_().m_188501_() * 0.1f + 0.9f);
    }
    /** Fires the dispenser succeeded or failed event at the specified location. */
    public static final void playDispenserSound(Level zone, BlockPos at, boolean successful) {
        zone.m_46796_(successful? SharedGlue.DISPENSER_SUCCEEDED_SFX(): SharedGlue.DISPENSER_FAILED_SFX(), at, 0);
    }
    /** Plays a fizz sound at the specified location at the specified volume. */
    public static final void playExtinguishingHissss(Level zone, BlockPos at, float volume) {
        zone.m_6263_((Player)null, (double)at.m_123341_() + 0.5D, (double)at.m_123342_() + 0.5D, (double)at.m_123343_() + 0.5D,
                       SharedGlue.RANDOM_FIZZ_SOUND(), SoundSource.NEUTRAL, volume, zone.m_213780_().m_188501_() * 0.1F + 0.9F);
    }
    /**
     * Fires the fire-extinguished level event at the specified location.
     */
    public static final void playExtinguishingHissssEvent(Level zone, BlockPos at) {
        // The event id is passed with no data.
        Effects.play(1009, zone, at); // fire-extinguish/fizz
    }
    /** Plays a fizz sound emulating the 'extinguish' of something on fire. */
    public static final void playExtinguishedBurning(Level zone, @Nonnull Player player) {
        zone.m_6263_((Player)null, player.m_20185_() + 0.5D, player.m_20186_() + 0.5D, player.m_20189_() + 0.5D,
                       SharedGlue.RANDOM_FIZZ_SOUND(), SoundSource.PLAYERS,
                       1.0F, 1.6F + (zone.m_213780_().m_188501_() - zone.m_213780_().m_188501_()) * 0.4F);
    }
    /** Fires the vanilla anvil landed event. */
    public static final void playVeryHeavyThingLanded(Level zone, BlockPos at) {
        play(SharedGlue.ANVIL_LANDED_SFX(), zone, at);
    }
    /** Plays a crop harvested sound at the specified location. */
    public static final void playHarvestedCropSound(Level zone, BlockPos at) {
        zone.m_5594_((Player)null, at, SoundEvents.f_12457_, SoundSource.BLOCKS, 1.0F, 0.8F + zone.m_213780_().m_188501_() * 0.4F);
    }
    //region SOUNDS
    /** Plays sound near player with given volume/pitch under specified category. If category is NULL, defaults to NEUTRAL. */
    public static final void playSound(Level zone, @Nonnull Player player, SoundEvent sound, @Nullable SoundSource category, float volume, float pitch) {
        zone.m_6263_((Player)null, player.m_20185_(), player.m_20186_() + 0.5D, player.m_20189_(), sound,
                       ((category==null)? SoundSource.NEUTRAL: category), volume, pitch);
    }
    /** Plays sound near player with given volume/pitch. On a client, the player itself is excluded. */
    public static final void playSoundFor(Level zone, @Nonnull Player player,
                                          SoundEvent sound, float volume, float pitch) {
        // A server passes null so every nearby player hears the sound. A client passes the player
        // as the one to exclude.
        zone.m_6263_(SharedGlue.isaServerWorld(player) ? null : player, player.m_20185_(), player.m_20186_() + 0.5D, player.m_20189_(),
                       sound, SoundSource.PLAYERS, volume, pitch);
    }
    /** Plays sound near player with given volume/pitch under the 'players' category. */
    public static final void playSound(Level zone, @Nonnull Player player, SoundEvent sound, float volume, float pitch) {
            zone.m_6263_((Player)null, player.m_20185_(), player.m_20186_() + 0.5D, player.m_20189_(), sound, SoundSource.PLAYERS, volume, pitch);
    }
    /** Thin wrapper to play a sound near the player under the 'hostile' category. */
    public static final void playHostileSound(Level zone, @Nonnull Player player, SoundEvent sound, float volume) {
        zone.m_6263_((Player)null, player.m_20185_(), player.m_20186_() + 0.5D, player.m_20189_(), sound, SoundSource.HOSTILE,
                       volume, (zone.m_213780_().m_188501_() * 0.1F + 0.9F));
    }
    /** Play sound near player with given volume/pitch under the 'block' sound category. */
    public static final void playBlockSound(Level zone, @Nonnull Player player, SoundEvent sound, float volume, float pitch) {
        zone.m_6263_((Player)null, player.m_20185_(), player.m_20186_() + 0.5D, player.m_20189_(), sound, SoundSource.BLOCKS, volume, pitch);
    }
    /** Plays a muted sound to suggest a projectile hitting a block. If null sound passed, plays a default sound. */
    public static final void playProjectileHitBlock(Level zone, @Nonnull BlockPos pos, @Nullable SoundEvent sound) {
        // The quiet volume of 0.5 and the low pitch of 0.65 apply to the default sound too.
        if (sound == null) sound = SoundEvents.f_12446_;
        zone.m_5594_((Player)null, pos, sound, SoundSource.AMBIENT, 0.5f, 0.65f);
    }
    /** Plays the 'magical item activated' sparkle sound at the player. */
    public static final void playMagicalInteraction(Level zone, @Nonnull Player player, float volume, float pitch) {
        zone.m_6263_((Player)null, player.m_20185_(), player.m_20186_() + 0.5D, player.m_20189_(), SharedGlue.SPARKLE_SOUND(), SoundSource.RECORDS, volume, pitch);
    }
    /** Plays 'player burping' sound at given volume and pitch. */
    public static final void playFoodConsumed(Level zone, Player player, float volume, float pitch) {
        playSound(zone, player, SharedGlue.PLAYER_BURP_SOUND(), volume, pitch);
    }
    /** Plays default 'player burping' sound; wrapper around a playSound() call. */
    public static final void playFoodConsumed(Level zone, Player player) {
        playSound(zone, player, SharedGlue.PLAYER_BURP_SOUND(), 0.5f, (zone.m_213780_().m_188501_() * 0.1f + 0.9f));
    }
    /** Plays a chomping sound at the specified plant. */
    public static final void playFeedMeSeymourChomp(Level zone, Player player, BlockPos plant) {
        zone.m_6263_((Player)null, (double)plant.m_123341_() + 0.5D, (double)plant.m_123342_() + 0.5D, (double)plant.m_123343_() + 0.5D,
                SoundEvents.f_11912_, SoundSource.NEUTRAL, 0.9f, zone.m_213780_().m_188501_() * 0.1F + 0.9F);
    }
    /** Plays a quiet health consumed sound at the player. */
    public static final void playHealthConsumed(Level zone, @Nonnull Player player) {
        // With both draws in [0,1), the difference lies in (-1,1), so the pitch lies between 0.55
        // and 1.25 around 0.9.
        playSound(zone, player, SoundEvents.f_12320_, 0.15f, 0.5f * ((zone.m_213780_().m_188501_() - zone.m_213780_().m_188501_()) * 0.7F + 1.8F));
    }
    /** Plays appropriate XP eaten/consumed sound. Now just 'burp'. */
    public static final void playXpEaten(Level zone, @Nonnull Player player) {
        playSound(zone, player, SharedGlue.PLAYER_BURP_SOUND(), 0.15f, 0.5f * ((zone.m_213780_().m_188501_() - zone.m_213780_().m_188501_()) * 0.7F + 1.8F));
    }
    /**
     * Play vanilla 'level-up' sound; louder if the player's level is above the given threshold.
     */
    public static final void playXpLevelUp(Level zone, @Nonnull Player player, int loudThreshold) {
        zone.m_6263_((Player) null, player.m_20185_(), player.m_20186_() + 0.5D, player.m_20189_(), SoundEvents.f_12275_, player.m_5720_(),
                       player.f_36078_ > loudThreshold ? 0.75F : 0.5F, 1.0F);
    }
    /**
     * Plays the 'player burped' sound if burp is set, else another player sound, at the player.
     */
    public static final void playXpSiphonedFrom(Level zone, Player player, boolean burp) {
        playSound(zone, player, (burp ? SharedGlue.PLAYER_BURP_SOUND() : SoundEvents.f_11911_), 0.5f, (zone.m_213780_().m_188501_() * 0.1f + 0.9f));
    }
    /**
     * Plays the XP interaction sound at the specified volume and player.
     */
    public static final void playXpOffLoaded(Level zone, Player player, float volume) {
        playSound(zone, player, SharedGlue.XP_INTERACT_SOUND(), volume, 0.5f * ((zone.m_213780_().m_188501_() - zone.m_213780_().m_188501_()) * 0.7F + 1.8F));
    }
    /** Plays the scoop-up sound of the specified liquid <i>by material</i>; defaults to water if null. */
    public static final void playBucketOfLiquidScoopedUp(Level zone, Player player, @Nullable Material liquid) {
        playSound(zone, player, SharedGlue.LIQUID_SCOOPED_SOUND((liquid==null? Material.f_76305_: liquid)), 1.0f, 1.0f);
    }
    /** Plays the bucket-fill sound of the specified liquid <i>by fluid stack&apos;s type</i>. */
    public static final void playBucketOfLiquidScoopedUp(Level zone, Player player, @Nonnull FluidStack liquid) {
        playBlockSound(zone, player, liquid.getFluid().getFluidType().getSound(liquid, SoundActions.BUCKET_FILL), 1.0f, 1.0f);
    }
    /** Plays the put-down sound of the specified liquid <i>by material</i>; defaults to water if null. */
    public static final void playBucketOfLiquidPlacedDown(Level zone, Player player, @Nullable Material liquid) {
        playSound(zone, player, SharedGlue.LIQUID_PUTDOWN_SOUND((liquid==null? Material.f_76305_: liquid)), 1.0f, 1.0f);
    }
    /** Plays the bucket-empty sound of the specified liquid <i>by fluid stack&apos;s type</i>. */
    public static final void playBucketOfLiquidPlacedDown(Level zone, Player player, @Nonnull FluidStack liquid) {
        playBlockSound(zone, player, liquid.getFluid().getFluidType().getSound(liquid, SoundActions.BUCKET_EMPTY), 1.0f, 1.0f);
    }
    /** Plays normal vanilla fill bottle sound at player location. */
    public static final void playBottleOfWaterScoopedUp(Level zone, Player player) {
        // Plays at the player's own position without the half-block lift, and excludes that
        // player.
        zone.m_6263_(player, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_11770_, SoundSource.NEUTRAL, 1.0f, 1.0f);
    }
    /** Plays vanilla 'bottle emptied' sound at player's location. */
    public static final void playBottleOfWaterEmptied(Level zone, Player player) {
        zone.m_6263_(player, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_11769_, SoundSource.NEUTRAL, 1.0f, 1.0f);
    }
    /** Plays the place sound of the specified block state at the specified location. */
    public static final void playBlockPlaced(Level zone, Player by, BlockState block, BlockPos at) {
        final SoundType snd = block.getSoundType(zone, at, by);
        // The volume is averaged with 1, so a sound-type volume of 0.5 plays at 0.75. The pitch is
        // lowered to 80%.
        zone.m_5594_(by, at, block.m_60827_().m_56777_(), SoundSource.BLOCKS, (snd.m_56773_() + 1.0F) / 2.0F, snd.m_56774_() * 0.8F);
    }
    //endregion SOUNDS
    /** Plays a low explosion sound at the specified block to note a fizzled explosion. */
    public static final void playExplosionFizzled(Level zone, BlockPos at, float volume) {
        zone.m_6263_((Player)null, (double)at.m_123341_() + 0.5D, (double)at.m_123342_() + 0.5D, (double)at.m_123343_() + 0.5D,
                       SoundEvents.f_11934_, SoundSource.BLOCKS, volume, (1.0F + (zone.m_213780_().m_188501_() - zone.m_213780_().m_188501_()) * 0.2F) * 0.7F);
    }

    //region PARTICLES
    /** Plays vanilla 'level-up' sound at the player. */
    public static final void playPotionLevelUp(Level zone, @Nonnull Player player) {
        zone.m_6263_((Player)null, player.m_20185_(), player.m_20186_()+0.5, player.m_20189_(), SoundEvents.f_12275_, player.m_5720_(), 1.0f, 1.0f);
    }

    /** Play light remove 'click' sound at the entity. */
    public static final void playPortableRemoveOneSound(@Nonnull Entity player) {
        // requireNonNull is evaluated first as the receiver, so a null entity fails with
        // NullPointerException before the pitch is computed.
        Objects.requireNonNull(player).m_5496_(SoundEvents.f_184216_, 0.8f, 0.8f + player.m_9236_().m_213780_().m_188501_() * 0.4f);
    }

    /** Play light insert 'click' sound at the entity. */
    public static final void playPortableInsertSound(@Nonnull Entity player) {
        Objects.requireNonNull(player).m_5496_(SoundEvents.f_184215_, 0.8f, 0.8f + player.m_9236_().m_213780_().m_188501_() * 0.4f);
    }

    /** Play <i>drop all contents</i>-like sound at the entity. */
    public static final void playPortableDropContentsSound(@Nonnull Entity player) {
        Objects.requireNonNull(player).m_5496_(SoundEvents.f_184214_, 0.8f, 0.8f + player.m_9236_().m_213780_().m_188501_() * 0.4f);
    }

    /** Play BOOM/bang sound near the specified block, excluding the given player if any. */
    public static final void playBlockBOOM(Level zone, @Nullable Player player, BlockPos at) {
        // Unlike the other block sounds, this one plays at the block corner, not the centre.
        zone.m_6263_(player, at.m_123341_(), at.m_123342_(), at.m_123343_(), SoundEvents.f_11913_, SoundSource.BLOCKS, 1.0f, 1.0f);
    }

    /**
     * Play thunderous sound near the specified block. If requested, also plays a very loud sound that is heard from far away.
     */
    public static final void playGodsBOOM(Level zone, @Nullable Player player, BlockPos at, boolean visuallyToo) {
        // Adding 0.5 centres both sounds on the block.
        final double atX = ((double)at.m_123341_()) + 0.5d;
        final double atY = ((double)at.m_123342_()) + 0.5d;
        final double atZ = ((double)at.m_123343_()) + 0.5d;
        if (visuallyToo) {
            // The far-reaching sound uses a volume of 10000 and a pitch of 0.8 to 1.0 if the draw
            // lies in [0,1). The nearer sound at 2.0 always plays.
            zone.m_6263_((Player)null, atX, atY, atZ, SoundEvents.f_12090_, SoundSource.WEATHER, 10000.0F, 0.8F + zone.m_213780_().m_188501_() * 0.2F);
        }
        zone.m_6263_((Player)null, atX, atY, atZ, SoundEvents.f_12089_, SoundSource.WEATHER, 2.0F, 0.5F + zone.m_213780_().m_188501_() * 0.2F);
    }
    /** Play our standard groan sound at the specified player; the sound differs if audible is set. */
    public static final void playCreepyGroan(Level zone, Player player, boolean audible) {
        // The null category makes playSound use NEUTRAL.
        playSound(zone, player, (audible ? SoundEvents.f_12285_ : SoundEvents.f_12280_), null, Mth.m_216267_(zone.m_213780_(), 0.3f, 0.6F), (zone.m_213780_().m_188501_() * 0.1f + 0.8f));
    }
    /** Play our standard groan sound at the specified block; the sound differs if audible is set. */
    public static final void playAmbientGroan(Level zone, BlockPos at, boolean audible) {
        final double atX = ((double)at.m_123341_()) + 0.5d, atY = ((double)at.m_123342_()) + 0.5d, atZ = ((double)at.m_123343_()) + 0.5d;
        zone.m_6263_((Player)null, atX, atY, atZ, audible ? SoundEvents.f_12285_ : SoundEvents.f_12280_, SoundSource.NEUTRAL,
                Mth.m_216267_(zone.m_213780_(), 0.3f, 0.6F), (zone.m_213780_().m_188501_() * 0.1f + 0.8f));
    }
    /** Wrapper around standard vanilla trapdoor 'open' event. */
    public static final void playLockableUnlocked(Level zone, BlockPos at, boolean metalIsh) {
        Effects.play(metalIsh? IRON_TRAPDOOR_OPEN_SOUND: WOODEN_TRAPDOOR_OPEN_SOUND, zone, at);
    }
    /** Wrapper around standard vanilla trapdoor 'close' event. */
    public static final void playLockableLocked(Level zone, BlockPos at, boolean metalIsh) {
        Effects.play(metalIsh? IRON_TRAPDOOR_CLOSE_SOUND: WOODEN_TRAPDOOR_CLOSE_SOUND, zone, at);
    }
    /**
     * Play a noise indicating an item was picked up. If a negative volume is passed, uses a default volume.
     */
    public static final void playItemPickedUp(Level zone, Player player, float volume) {
        // Only negative volumes take the default of 0.2; a volume of 0 is used as given. With both
        // draws in [0,1), the pitch lands between 0.6 and 3.4.
        playSound(zone, player, SoundEvents.f_12019_, SoundSource.PLAYERS, (volume < 0 ? 0.2F: volume),
                ((zone.m_213780_().m_188501_()-zone.m_213780_().m_188501_()) * 0.7F + 1.0F) * 2.0F);
    }
    /**
     * Call on a client to conditionally spawn a subtle attention getter particle at the specified block position. The chance for
     * spawn is 1/chance. Caller can pass in null RNG. Does nothing on a server.
     *
     * @param zone the client world context
     * @param at the position of the block
     * @param side the side to spawn on; UP spawns above center, DOWN below center, any other at center height
     * @param rng the optional RNG
     * @param count number of particles to spawn; if non-positive, defaults to 3
     * @param chance the denominator of spawn chance; if non-positive, defaults to 20
     * @param particle the particle type
     * @return true if spawned particles
     */
    public static final boolean spawnAttentionParticle(Level zone, BlockPos at, Direction side, @Nullable RandomGenerator rng, int count, int chance, @Nonnull ParticleOptions particle) {
        // Returns before any random draw or particle call, so a server never advances the rng.
        if (!SharedGlue.isaClientWorld(zone)) return false;
        boolean spawned = false;
        if (count <= 0) count = 3;
        // nextInt(bound) throws for a bound of 0 or less, so non-positive chances are replaced
        // before the roll. With the default of 20, particles appear on about 5% of calls.
        if (chance <= 0) chance = 20;
        if (rng==null) rng = SharedGlue.prng(zone.m_213780_());
        if (rng.nextInt(chance)==0) {
            // For a block at y=64, UP puts the particles at 64.5, DOWN at 63.5, and any other side
            // at 64.0.
            final float offset = (side==Direction.UP? 0.5f: (side==Direction.DOWN ? -0.5f: 0f));
            // count is at least 1 here, so the do-while spawns exactly count particles.
            do {
                Effects.addParticle(zone, particle,
                        (double)at.m_123341_()+rng.nextGaussian(0.5d, 0.1f),
                        (double)at.m_123342_()+offset,
                        (double)at.m_123343_()+rng.nextGaussian(0.5d, 0.1f),
                        0.0d, 0.0d, 0.0d);
            } while (--count>0);
            spawned = true;
        }
        return spawned;
    }
    /** Spawn attention particles from top side of block. Otherwise functions like overload with side param. */
    public static final boolean spawnAttentionParticle(Level zone, BlockPos at, @Nullable RandomGenerator rng, int count, int chance, @Nonnull ParticleOptions particle) {
        return spawnAttentionParticle(zone, at, Direction.UP, rng, count, chance, particle);
    }
    /**
     * Spawn a single warning particle at a random point on top of the specified block with a 1/chance likelihood. Caller may pass
     * in null RNG. If chance is non-positive, defaults to 20. The side is currently ignored.
     */
    public static final boolean spawnWarningParticle(Level zone, BlockPos at, Direction side, @Nullable RandomGenerator rng, int chance, @Nonnull ParticleOptions particle) {
        boolean spawned=false;
        // Guards nextInt against a non-positive bound; the default of 20 gives about 5%.
        if (chance <= 0) chance = 20;
        if (rng == null) rng = SharedGlue.prng(zone.m_213780_());
        // There is no client check here, unlike spawnAttentionParticle. x and z fall anywhere in
        // [0,1) across the block, and y sits one block up, at the top face.
        if (rng.nextInt(chance)==0) {
            Effects.addParticle(zone, particle,
                    at.m_123341_()+rng.nextFloat(),
                    at.m_123342_()+1f,
                    at.m_123343_()+rng.nextFloat(),
                    0.0d, 0.0d, 0.0d);
            spawned=true;
        }
        return spawned;
    }
    /** Spawn warning particles from top side of block. Otherwise functions like overload with side param. */
    public static final boolean spawnWarningParticle(Level zone, BlockPos at, @Nullable RandomGenerator rng, int chance, @Nonnull ParticleOptions particle) {
        return spawnWarningParticle(zone, at, Direction.UP, rng, chance, particle);
    }
    /** Spawn set of three particles at random points within the specified block. */
    public static final void spawnSmallArrayOfParticles(@Nonnull Level zone, BlockPos at, @Nullable RandomGenerator rng, @Nonnull ParticleOptions particle) {
        if (rng == null) rng = SharedGlue.prng(zone.m_213780_());
        int count = 0;
        do {
            Effects.addParticle(zone, particle,
                    (double) at.m_123341_() + rng.nextFloat(),
                    (double) at.m_123342_() + rng.nextFloat(),
                    (double) at.m_123343_() + rng.nextFloat(),
                    0.0d, 0.0d, 0.0d);
        } while((++count)<3);
    }
    /**
     * Spawn particles intermittently (1/20 chance) from the specified position. If particle type not specified, uses the
     * happy villager particle.
     */
    public static final boolean spawnIntermittentParticles(Level zone, BlockPos at, @Nullable ParticleOptions particleType, @Nullable RandomGenerator rng) {
        boolean spawned = false;
        if (rng == null) rng = SharedGlue.prng(zone.m_213780_());
        // About a 5% chance per call. The default particle is chosen only when something spawns.
        if (rng.nextInt(20) == 0) {
            if (particleType == null) {
                particleType = ParticleTypes.f_123748_;
            }
            spawnSmallArrayOfParticles(zone, at, rng, particleType);
            spawned = true;
        }

        return spawned;
    }

    /** Spawn some hearts from the specified block. */
    public static final void spawnLoveyDoveyParticles(Level zone, BlockPos at) {
        spawnSmallArrayOfParticles(zone, at, (RandomGenerator) null, ParticleTypes.f_123750_);
    }
    /** Spawn a small array of particles from the specified block. */
    public static final void spawnPiOoedParticles(Level zone, BlockPos at) {
        spawnSmallArrayOfParticles(zone, at, (RandomGenerator) null, ParticleTypes.f_123792_);
    }
    /**
     * Spawn a cluster of happy villager particles from the specified position. If pinned, each particle is offset randomly within
     * a block; if heavy, more particles are spawned.
     */
    public static final void spawnHappyParticles(@Nonnull Level zone, Vec3 at, @Nullable RandomGenerator rng, boolean pinned, boolean heavy) {
        if (rng == null) rng = SharedGlue.prng(zone.m_213780_());
        int count = 0;
        // heavy spawns 15 particles, otherwise 7. The do-while spawns at least one.
        final int max = heavy? 15: 7;
        do {
            final double speedx, speedy, speedz;
            speedx = rng.nextGaussian(0.0d, 0.02d);
            speedy = rng.nextGaussian(0.0d, 0.02d);
            speedz = rng.nextGaussian(0.0d, 0.02d);
            Effects.addParticle(zone, ParticleTypes.f_123748_,
                    at.m_7096_() + (pinned? rng.nextFloat(): 0.0f),
                    at.m_7098_() + (pinned? rng.nextFloat(): 0.0f),
                    at.m_7094_() + (pinned? rng.nextFloat(): 0.0f), speedx, speedy, speedz);
        } while((++count)<max);
    }
    /**
     * Spawns 15 unpinned happy particles exactly at the point.
     */
    public static final void spawnHappyParticles(@Nonnull Level zone, Vec3 at) {
        spawnHappyParticles(zone, at, (RandomGenerator) null, false, true);
    }
    /**
     * Spawns 15 pinned happy particles from the block position.
     */
    public static final void spawnHappyParticles(@Nonnull Level zone, BlockPos at) {
        spawnHappyParticles(zone, Vec3.m_82528_( at), (RandomGenerator) null, true, true);
    }
    /**
     * Only fires the bonemeal sparkle event; no particle is spawned directly.
     */
    public static final void spawnPinklyParticles(Level zone, BlockPos at) {
        play(SharedGlue.BONEMEAL_SPARKLE_SFX(), zone, at);
    }
    /**
     * Fires the bonemeal sparkle event, then level event 2003, at the same position.
     */
    public static final void spawnPinklyExplosion(Level zone, BlockPos at) {
        play(SharedGlue.BONEMEAL_SPARKLE_SFX(), zone, at);
        play(2003, zone, at);
    }
    /** Spawn the portal particle around specified position using optional RNG if not null. */
    public static final void spawnTpParticles(Level zone, BlockPos at, RandomGenerator rng) {
        // rng may be null here even though it is not marked nullable.
        if (rng == null) rng = SharedGlue.prng(zone.m_213780_());
        // Thirty-two particles rise up to two blocks above the block corner. Their horizontal
        // speeds are Gaussian with a spread of 1, and they have no vertical speed.
        for(int j = 0; j < 32; ++j) {
            Effects.addParticle(zone, ParticleTypes.f_123760_,
                    (double) at.m_123341_(), (double) at.m_123342_() + rng.nextDouble()*2d, (double) at.m_123343_(),
                    rng.nextGaussian(), 0.0d, rng.nextGaussian());
        }
    }
    /** Fires the portal travel event at the specified location. */
    public static final void playTpArrival(Level zone, BlockPos at) {
        play(SharedGlue.PORTAL_TRAVEL_SFX(), zone, at);
    }
    /**
     * Spawn a bunch of particles (default 20) around the specified position. If not pinned, each particle starts at a random
     * offset within a 2x2x2 area above the position; if still, particles have no speed. Caller can pass in a null RNG and a
     * null particle type (defaults to happy villager).
     */
    public static final void spawnParticles(@Nonnull Level zone, double atX, double atY, double atZ, @Nullable RandomGenerator rng, @Nullable ParticleOptions particle, int count, boolean pinned, boolean loud) {
        if (particle==null) particle = ParticleTypes.f_123748_;
        if (rng==null) rng = SharedGlue.prng(zone.m_213780_());
        // Callers pass -1 to get the default of 20.
        if (count<=0) count = 20;
        for(int i = 0; i < count; ++i) {
            // loud set means zero speed. Otherwise each axis speed is Gaussian with a spread of
            // 0.02.
            double speedx = (loud? 0.0: rng.nextGaussian()*0.02d);
            double speedy = (loud? 0.0: rng.nextGaussian()*0.02d);
            double speedz = (loud? 0.0: rng.nextGaussian()*0.02d);
            // Unpinned particles start with x and z offsets in [-1,1) and a y offset in [0,2).
            // This is the 2x2x2 box, centred horizontally and lying above the point.
            final double startx = (pinned? atX: atX + (rng.nextFloat()*2.0f) - 1.0f);
            final double starty = (pinned? atY: atY + (rng.nextFloat()*2.0f));
            final double startz = (pinned? atZ: atZ + (rng.nextFloat()*2.0f) - 1.0f);
            // The start is moved back along the velocity by ten times the speed, so each particle
            // heads toward the chosen point. A speed of 0.02 moves it back 0.2. With loud set, the
            // speed is zero and the particle starts exactly on the point.
            Effects.addParticle(zone, particle, startx-(speedx*10d), starty-(speedy*10d), startz-(speedz*10d), speedx, speedy, speedz);
        }
    }
    /** Spawn a cloud of particles to indicate boom. Passing null rng is okay here. */
    public static final void spawnVisualBOOM(@Nonnull Level zone, double atX, double atY, double atZ, @Nullable RandomGenerator rng, @Nullable ParticleOptions particle) {
        // Passing -1 asks for the default 20 particles. They are unpinned and moving, so they fill
        // the 2x2x2 box above the point.
        spawnParticles(zone, atX, atY, atZ, rng, particle, -1, false, false);
    }
    /** Spawn a cloud of particles around the specified entity. */
    public static final void spawnVisualWhack(@Nonnull Level zone, @Nonnull Entity at, @Nullable RandomGenerator rng, @Nullable ParticleOptions particle) {
        spawnParticles(zone, at.m_20185_(), at.m_20186_() + 0.5d, at.m_20189_(), rng, particle, -1, false, false);
    }
    /** Spawn nice little block effect indicating that a block was watered in the specified zone. */
    public static final void spawnBlockWatered(@Nonnull Level zone, @Nonnull BlockPos at, @Nullable RandomGenerator rng) {
        // Eight moving particles start from the bottom centre of the block and spread up to one
        // block sideways and two blocks up.
        spawnParticles(zone, at.m_123341_() + 0.5d, at.m_123342_(), at.m_123343_() + 0.5d, rng, ParticleTypes.f_123804_, 8, false, false);
    }
    /** Spawn a flame particle on each cardinal side of the target entity; exactly one block away if cardinals, else randomly offset. */
    public static final void spawnSmallFlamesAround(@Nonnull Level zone, @Nonnull Entity at, boolean cardinals, boolean soul) {
        final ParticleOptions FLAME = (soul? ParticleTypes.f_123745_: ParticleTypes.f_123744_);
        final double y = at.m_20186_() + 0.5D;
        if (cardinals) {
            Effects.addParticle(zone, FLAME, at.m_20185_() + 1.0D, y, at.m_20189_(), 0.0D, 0.0D, 0.0D);
            Effects.addParticle(zone, FLAME, at.m_20185_() - 1.0D, y, at.m_20189_(), 0.0D, 0.0D, 0.0D);
            Effects.addParticle(zone, FLAME, at.m_20185_(), y, at.m_20189_() + 1.0D, 0.0D, 0.0D, 0.0D);
            Effects.addParticle(zone, FLAME, at.m_20185_(), y, at.m_20189_() - 1.0D, 0.0D, 0.0D, 0.0D);
        } else {
            // Each call spawns one motionless flame at a random spot in the box around that side
            // point. The null rng falls back inside spawnParticles.
            spawnParticles(zone, at.m_20185_() + 1.0D, y, at.m_20189_(), null, FLAME, 1, false, true);
            spawnParticles(zone, at.m_20185_() - 1.0D, y, at.m_20189_(), null, FLAME, 1, false, true);
            spawnParticles(zone, at.m_20185_(), y, at.m_20189_() + 1.0D, null, FLAME, 1, false, true);
            spawnParticles(zone, at.m_20185_(), y, at.m_20189_() - 1.0D, null, FLAME, 1, false, true);
        }
    }
    /**
     * Uses ordinary flames rather than soul flames.
     */
    public static final void spawnSmallFlamesAround(@Nonnull Level zone, @Nonnull Entity at, boolean cardinals) { spawnSmallFlamesAround(zone, at, cardinals, false); }
    //endregion PARTICLES

    //region RAINBOW
    private static final Direction[] DIRECTIONS = Direction.values();
    /**
     * Any i of 0 or less maps to DUST and anything else maps to GLINT, so out-of-range ordinals
     * never throw. The constant order DUST, GLINT matches the ordinals 0 and 1.
     */
    public enum Sparklies { DUST, GLINT; public static final Sparklies fromOrdinal(int i) { return i<=0? DUST: GLINT; }}
    /**
     * Palette of rainbow colors used for rainbow particles.
     */
    private static final Color[] RAINBOW = {
            Color.of(0xff00ff), Color.of(0x00ff00), Color.of(0xffd600), Color.of(0xff7700),
            Color.of(0xff66b1), Color.of(0xff0000),
            Color.of(0x9e31cc), Color.of(0x3fffec), Color.of(0x0d32f0), Color.of(0xc60df0),
            Color.of(0xf00dc0), Color.of(0xf0300d), Color.of(0xf0da0d), Color.of(0xb9f00d),
            Color.of(0x43f00d), Color.of(0x0df070) };

    public static final Color nextRainbowColor(RandomGenerator rng) { return SharedGlue.nextChoice(RAINBOW, rng); }
    /** On a client, spawn rainbow-colored particles on random sides of the block if forced or by chance (1/20). */
    public static final void spawnRainbowParticlesAround(Sparklies type, @Nonnull Level zone, BlockPos pos, boolean force, @Nullable RandomGenerator rng) {
        if (!SharedGlue.isaClientWorld(zone)) return;
        if (rng == null) rng = SharedGlue.prng(zone.m_213780_());
        // force short-circuits the roll, so a forced call draws no number for the 1/20 chance. An
        // unforced call spawns on about 5% of calls.
        if (force || rng.nextInt(20) == 0) {
            int count = 0;
            // A null type falls back to GLINT.
            if (type==null) type=Sparklies.GLINT;
            do { // spawn three rainbow particles from random block sides
                final Direction face = SharedGlue.nextChoice(DIRECTIONS, rng);
                final BlockState hit = zone.m_8055_(pos.m_121945_(face));
                // Unforced spawns skip any face whose neighbour state passes m_60815_(). Skipped
                // faces still count toward the three tries, so a call may spawn anywhere from zero
                // to three particles.
                if (force || !hit.m_60815_()) {
                    double xd, yd, zd;
                    // On each axis where the face's component is zero, the particle lands at a
                    // random point in [0,1). A negative or positive component puts it 0.05 outside
                    // the near or far side. Example: the face with positive x on a block at x=10
                    // gives x=11.05.
                    xd = face.m_122429_()==0? rng.nextFloat(): face.m_122429_()<0 ? -0.05d: 1.05d;
                    yd = face.m_122430_()==0? rng.nextFloat(): face.m_122430_()<0 ? -0.05d: 1.05d;
                    zd = face.m_122431_()==0? rng.nextFloat(): face.m_122431_()<0 ? -0.05d: 1.05d;
                    final double x = (double)pos.m_123341_() + xd;
                    final double y = (double)pos.m_123342_() + yd;
                    final double z = (double)pos.m_123343_() + zd;
                    final Color rgb = nextRainbowColor(rng);
                    final ParticleOptions particleOptions;
                    if (type==Sparklies.DUST)
                        particleOptions = (new DustParticleOptions(new Vector3f(rgb.redF(), rgb.greenF(), rgb.blueF()), 1f));
                    else
                        particleOptions = new DyncolorGlintParticleOptions(rgb, 1.0F, false);
                    addParticle(zone, particleOptions, x, y, z, 0.0, 0.0, 0.0);
                }
            } while ((++count) < 3);
        }
    }
    //endregion RAINBOW

    //region ITEMS
    /** Drop specified stack in pieces at specified location with optional rng offsets. Farmed drops get the configured farmed-drop lifespan. */
    public static final void dropMotionless(Level zone, float x, float y, float z, ItemStack stack, boolean farmed, @Nullable RandomGenerator rng) {
        // The offsets are drawn before rng is replaced. A null rng therefore drops every piece
        // exactly at (x, y, z), even though LibInfo.RNG still picks the piece sizes. With an rng,
        // each offset falls between 0.1 and 0.5.
        final float ox = (rng==null? 0f: rng.nextFloat() * 0.4F + 0.1F);
        final float oy = (rng==null? 0f: rng.nextFloat() * 0.4F + 0.1F);
        final float oz = (rng==null? 0f: rng.nextFloat() * 0.4F + 0.1F);
        // This fallback must come after the offsets are computed. Moving it earlier would give
        // null callers random offsets.
        if (rng == null) rng = LibInfo.RNG;
        // The loop ends only when stack reports empty, so each pass must take a piece out of
        // stack. Pieces hold 10 to 30 items each (nextInt(21) is 0 to 20, plus 10). An empty stack
        // drops nothing.
        while (!stack.m_41619_()) {
            final ItemEntity drop = new ItemEntity(zone, x+ox, y+oy, z+oz, stack.m_41620_(rng.nextInt(21) + 10));
            // A farmed drop gets the configured lifespan only while its lifespan still equals the
            // default. A lifespan that already differs is left as it is.
            if (farmed && drop.lifespan==SharedGlue.DEFAULT_DROPPED_ITEM_LIFESPAN_TICKS()) drop.lifespan = LibConfig.farmedDropsLifespanTicks();
            SharedGlue.spawnEntityInto(zone, drop);
        }
    }
    /**
     * Drops at the block centre as a non-farmed drop with no offsets.
     */
    public static final void dropMotionless(Level zone, BlockPos at, ItemStack stack) {
        Effects.dropMotionless(zone, (float)at.m_123341_() + 0.5F, (float)at.m_123342_() + 0.5F, (float)at.m_123343_() + 0.5F, stack, false, (RandomGenerator) null);
    }
    /**
     * Drops the whole stack as one entity at a random offset.
     */
    public static final void dropWithMotion(Level zone, float x, float y, float z, ItemStack stack, @Nonnull RandomGenerator rng) {
        final double mx, my, mz;
        // Offsets fall between 0.25 and 0.75 on each axis. With the BlockPos overload adding 0.5
        // first, a block at x=10 drops between 10.75 and 11.25. rng is required here: unlike
        // dropMotionless there is no fallback, and a null rng throws.
        mx = rng.nextFloat() * 0.5D + 0.25D;
        my = rng.nextFloat() * 0.5D + 0.25D;
        mz = rng.nextFloat() * 0.5D + 0.25D;
        final ItemEntity drop = new ItemEntity(zone, x+mx, y+my, z+mz, stack);
        drop.m_32060_();
        SharedGlue.spawnEntityInto(zone, drop);
    }
    /**
     * Adds 0.5 on each axis before the random offset, so the drop lands 0.75 to 1.25 past the
     * block corner.
     */
    public static final void dropWithMotion(Level zone, BlockPos at, ItemStack stack, @Nonnull RandomGenerator rng) {
        Effects.dropWithMotion(zone, (float)at.m_123341_() + 0.5F, (float)at.m_123342_() + 0.5F, (float)at.m_123343_() + 0.5F, stack, rng);
    }
    /** Returns true if the transition from the old to the new stack should cause the re-equip animation. */
    public static boolean shouldCauseReequipAnimation(ItemStack oldStack, ItemStack newStack, boolean slotChanged) {
        // The && chain short-circuits. equals runs only when both stacks pass m_41782_, and when
        // only one passes, the third clause is false. In that case only the slot change or the
        // m_41656_ check can trigger the animation.
        return (slotChanged
                || (!oldStack.m_41656_(newStack))
                || (oldStack.m_41782_() && newStack.m_41782_() && !oldStack.m_41783_().equals(newStack.m_41783_())));
    }
    // endregion items

    private Effects() { }
}

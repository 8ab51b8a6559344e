package org.oblevik.mcmods.lib.impl.network;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Supplier;

import javax.annotation.Nonnull;

import net.minecraft.Util;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fml.LogicalSide;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.PacketDistributor.PacketTarget;
import net.minecraftforge.network.simple.SimpleChannel;

import org.apache.commons.lang3.Validate;
import org.apache.commons.lang3.mutable.MutableInt;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.oblevik.mcmods.lib.Effects;
import org.oblevik.mcmods.lib.LibInfo;
import org.oblevik.mcmods.lib.ModIntegration;

/**
 * Definitions of the wireless Lib messages we send between clients and servers. Some of
 * these are shared with other wmods. Lib's messages have carrotslib::channel-ids and
 * message-ids.
 */
@SuppressWarnings({"unused","null"})
public class LibNetworkMessages {

    /**
     * Wabbit network channel logger.
     */
    public static final Logger LOG = LogManager.getLogger(LibInfo.LOG.getName()+".CHANNEL");

    // Peers accept each other only when their version strings equal this exactly. Message ids
    // below are assigned by call order, so changing which messages are registered, or their order,
    // changes the ids both sides expect even though this string stays the same.
    private static final String PROTOCOL_VERSION = "1";

    /**
     * The carrots lib channel.
     */
    @SuppressWarnings("deprecation")
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(LibInfo.r("channel"),
        ()->PROTOCOL_VERSION,
        (v)->PROTOCOL_VERSION.equals(v),
        (v)->PROTOCOL_VERSION.equals(v));
    
    /**
     * Mapping of client-side mods to their message-ids (which is unqiue ordinal per mod).
     */
    private static final ConcurrentMap<ModIntegration,AtomicInteger> __modMessageIDs = new ConcurrentHashMap<>();
    
    /**
     * The base message ids for all the client-side integrated wmods.
     */
    private static final HashMap<ModIntegration,Integer> __modBaseIDs = Util.m_137469_(new HashMap<>(), m->{
        // Bases step by 100 in the iteration order of wabbitsMods(): the first mod gets 100, the
        // second 200, and so on. A mod with base 100 hands out 101 through 200, so each mod can
        // take at most 100 ids before it reaches the next mod's first id, 201.
        MutableInt i = new MutableInt(0);
        ModIntegration.wabbitsMods().forEach(modid->m.put(modid, i.addAndGet(100)));
    });

    /**
     * Generate autoincrement message-ids for a single mod (for client-side wmods).
     * @param mod the client-side mod to generate a sequential message-id for (e.g. Lib's is CARROTS_LIB)
     * @return the next messageid for the specified mod
     * @throws IllegalArgumentException if mod is not yet supported by calling this method
     */
    public static final int nextID(final ModIntegration mod) {
        // Only wabbits mods have an entry in the base map. Any other mod is rejected here with an
        // IllegalArgumentException, before the lookup below could find no base.
        Validate.isTrue(ModIntegration.isOneOfWabbits(mod));
        // computeIfAbsent on the concurrent map creates exactly one counter per mod, so concurrent
        // first calls share that counter and never get the same id.
        AtomicInteger modIDs = __modMessageIDs.computeIfAbsent(mod, (m)->new AtomicInteger(__modBaseIDs.get(mod)));
        // The counter is incremented before use, so a mod's first id is its base plus one, e.g.
        // 101 for base 100.
        final int id = modIDs.incrementAndGet();
        LOG.info("nextID: {}/{}", mod.modid(), id);
        return id;
    }

    /**
     * Force initialization of the id generator support machinery.
      */
    public static final void initIDSupport() {
        // This draws and discards one CARROTS_LIB id. When it runs before registerCommon, the
        // first registered message gets base plus two.
        nextID(ModIntegration.CARROTS_LIB);
    }
    
    // Targets built from this are a point, a radius and a dimension; players within the radius of
    // the point in that dimension receive the message.
    public static final PacketDistributor<PacketDistributor.TargetPoint> toAllAround() {
        return PacketDistributor.NEAR;
    }

    public static final PacketTarget toAllAround(final double x, final double y, final double z, final double r, final Level in) {
        return toAllAround().with(PacketDistributor.TargetPoint.p(x,y,z,r,in.m_46472_()));
    }

    public static final PacketTarget toAllAround(final Vec3 center, final double r, final Level in) {
        return toAllAround().with(PacketDistributor.TargetPoint.p(center.m_7096_(), center.m_7098_(), center.m_7094_(), r, in.m_46472_()));
    }

    public static final PacketTarget toAllAround(final BlockPos center, final double r, final Level in) {
        return toAllAround().with(PacketDistributor.TargetPoint.p(center.m_123341_(), center.m_123342_(), center.m_123343_(), r, in.m_46472_()));
    }

    // The dimension comes from the entity's own level, so no level argument is needed.
    public static final PacketTarget toAllAround(final Entity center, final double r) {
        return toAllAround().with(PacketDistributor.TargetPoint.p(center.m_20185_(), center.m_20186_(), center.m_20189_(), r, center.m_20193_().m_46472_()));
    }
    
    @SuppressWarnings("javadoc")
    public static final PacketDistributor<ServerPlayer> toPlayer() { return PacketDistributor.PLAYER; }

    // The supplier captures the player given here and is read when the message is sent.
    @SuppressWarnings("javadoc")
    public static final PacketTarget toPlayer(@Nonnull final ServerPlayer mp) { return toPlayer().with(()->mp); }

    @SuppressWarnings("javadoc")
    public static final PacketTarget toServer() { return PacketDistributor.SERVER.noArg(); }

    @SuppressWarnings("javadoc")
    public static final PacketTarget toAllInDimension(@Nonnull final ResourceKey<Level> dim) { return PacketDistributor.DIMENSION.with(()->dim); }

    @SuppressWarnings("javadoc")
    public static final PacketTarget toAllInOverworld() { return toAllInDimension(Level.f_46428_); }
 
    // Acts only when received on the client. The particle work is queued for the main thread, and
    // done is called right after queuing, before that work runs. On server reception nothing
    // happens and done is not called.
    @SuppressWarnings("deprecation")
    public static final void sparkleAt(final XyzMessage message, final Supplier<NetworkEvent.Context> ctx, final Supplier<Level> clientworld) {
        NetworkEvent.Context context = ctx.get();
        if (context.getDirection().getReceptionSide()==LogicalSide.CLIENT) {
            context.enqueueWork(()->Effects.spawnHappyParticles(clientworld.get(), message.vec()));
            message.done(context);
        }
    }

    // Same side check and queuing as sparkleAt. The message fields are read inside the queued
    // work, on the main thread.
    @SuppressWarnings("deprecation")
    public static final void particlesAt(final ParticleAtMessage message, final Supplier<NetworkEvent.Context> ctx, final Supplier<Level> clientworld) {
        NetworkEvent.Context context = ctx.get();
        if (context.getDirection().getReceptionSide()==LogicalSide.CLIENT) {
            context.enqueueWork(()->{
                Vec3 at = message.vec();
                Effects.spawnParticles(clientworld.get(), at.m_7096_(), at.m_7098_(), at.m_7094_(),null,message.particle(),message.count(),message.pinned(),message.still());
            });
            message.done(context);
        }
    }
    
    // Every nextID call below consumes the next CARROTS_LIB id. Client and server must therefore
    // run these registrations in the same order, because inserting or removing one shifts the ids
    // of everything after it.
    @SuppressWarnings("deprecation")
    public static final void registerCommon() { // CarrotsLib's end of things
        int next = nextID(ModIntegration.CARROTS_LIB);
        CHANNEL.messageBuilder(ChangeTileFieldMessage.class, next, NetworkDirection.PLAY_TO_SERVER)
            .encoder(ChangeTileFieldMessage::serialize_msg)
            .decoder(ChangeTileFieldMessage::read0)
            .consumerMainThread(ChangeTileFieldMessage::update0)
            .add();
        next = nextID(ModIntegration.CARROTS_LIB);
        CHANNEL.messageBuilder(ButtonPressedSMessage.class, next, NetworkDirection.PLAY_TO_SERVER)
            .encoder(ButtonPressedSMessage::write0)
            .decoder(ButtonPressedSMessage::read0)
            .consumerMainThread(ButtonPressedSMessage::handle0)
            .add();
        // Registering a button action draws no id, so it can sit between message registrations
        // without shifting them.
        ButtonPressedActions.set(LibInfo.r("hello_minecraft"), ButtonPressedActions.HELLO_MINECRAFT(LibInfo.LOG,"Whassup?!"));
        next = nextID(ModIntegration.CARROTS_LIB);
        CHANNEL.messageBuilder(ParticleAtMessage.class, next, NetworkDirection.PLAY_TO_CLIENT)
            .encoder(ParticleAtMessage::serialize_msg)
            .decoder(ParticleAtMessage::new)
            .consumerMainThread(ParticleAtMessage::handle0)
            .add();
        next = nextID(ModIntegration.CARROTS_LIB);
        CHANNEL.messageBuilder(RainbowSparkliesAtMessage.class, next, NetworkDirection.PLAY_TO_CLIENT)
            .encoder(RainbowSparkliesAtMessage::serialize_msg)
            .decoder(RainbowSparkliesAtMessage::new)
            .consumerMainThread(RainbowSparkliesAtMessage::handle0)
            .add();
        next = nextID(ModIntegration.CARROTS_LIB);
        // Unlike the other messages here, this handler is wired as a network-thread consumer, so
        // it does not run on the main thread.
        CHANNEL.messageBuilder(ChangeTileTankMessage.class, next, NetworkDirection.PLAY_TO_CLIENT)
            .encoder(ChangeTileTankMessage::serialize_msg)
            .decoder(ChangeTileTankMessage::new)
            .consumerNetworkThread(ChangeTileTankMessage::handle0)
            .add();
        next = nextID(ModIntegration.CARROTS_LIB);
        CHANNEL.messageBuilder(ChangeCraftedRecipeCMessage.class, next, NetworkDirection.PLAY_TO_CLIENT)
            .encoder(ChangeCraftedRecipeCMessage::serialize_msg)
            .decoder(ChangeCraftedRecipeCMessage::new)
            .consumerMainThread(ChangeCraftedRecipeCMessage::handle)
            .add();
    }

    public static final <MSG> void sendToAllInDimension(@Nonnull final ServerLevel zone, final MSG msg) {
        // Reaches every player in the dimension of the given server level, whatever their
        // distance.
        CHANNEL.send(toAllInDimension(zone.m_46472_()), msg);
    }

    public static final <MSG> void sendToServer(final MSG msg) {
        CHANNEL.send(toServer(), msg);
    }
    
    public static final <MSG> void sendToClientOfPlayer(final ServerPlayer player, final MSG msg) {
        CHANNEL.send(toPlayer(player), msg);
    }

    /**
     * Sends a message to (current MC server) indicating a field on a tile has changed.
     * @param aBE tile entity whose field changed
     * @param field one or more values to uniquely identify the field (up to you but should have one)
     * @param value field value to set
     */
    public static final void sendFieldChange(@Nonnull final BlockEntity aBE, short field, int value) {
        sendToServer(new ChangeTileFieldMessage(field,value,aBE.m_58899_()));
    }

    /**
     * Sends a message to (current MC server) indicating a field on a tile should be
     * incremented by one.
     * @param aBE tile entity whose field changed
     * @param field one or more values to uniquely identify the field (up to you but should have one)
     */
    public static final void sendFieldIncrement(@Nonnull final BlockEntity aBE, short field) {
        // Sends 1 with the flag set: per the doc, a change by one rather than an absolute value.
        // sendFieldDecrement sends -1 the same way.
        sendToServer(new ChangeTileFieldMessage(field,1,true,aBE.m_58899_()));
    }

    /**
     * Sends a message to (current MC server) indicating a field on a tile should be
     * decremented by one.
     * @param aBE tile entity whose field changed
     * @param field one or more values to uniquely identify the field (up to you but should have one)
     */
    public static final void sendFieldDecrement(@Nonnull final BlockEntity aBE, short field) {
        sendToServer(new ChangeTileFieldMessage(field,-1,true,aBE.m_58899_()));
    }

    /**
     * Sends a message to all clients around a tile indicating one of its tanks has changed.
     * @param aBE tile entity of the tank
     * @param tank the index of the tank to update on the tank (use 0 for single tank)
     * @param value value to set the tank to
     * @param r range in blocks around the tile to send the message
     */
    public static final void sendFieldChange(@Nonnull final BlockEntity aBE, int tank, FluidStack value, double r) {
        // Tank updates go out to clients near the tile, using the tile's own level for the
        // dimension and r as the radius in blocks.
        CHANNEL.send(toAllAround(aBE.m_58899_(),r,aBE.m_58904_()), new ChangeTileTankMessage(tank,value,aBE.m_58899_()));
    }

    /**
     * Sends a message to all clients within 8 blocks of a tile indicating one of its tanks
     * has changed.
     * @param aBE tile entity of the tank
     * @param tank the index of the tank to update on the tank (use 0 for single tank)
     * @param value value to set the tank to
     */
    public static final void sendFieldChange(@Nonnull final BlockEntity aBE, int tank, FluidStack value) {
        // The default radius is 8 blocks around the tile.
        sendFieldChange(aBE, tank, value, 8.0);
    }

    /**
     * Sends a message to client indicating the crafted recipe (outputs actually) has
     * changed. 
     * @param player recipient of message
     * @param message contains list of outputs
     */
    public static final void sendCraftRecipeChange(final ServerPlayer player, final ChangeCraftedRecipeCMessage message) {
        sendToClientOfPlayer(player, message);
    }

    /**
     * Sends a message to current MC server indicating a button has been pressed.
     * @param message must contain all data necessary for the server to handle the button press
     */
    public static final void sendButtonPressedToServer(@Nonnull final ButtonPressedSMessage message) {
        sendToServer(message);
    }

    /**
     * Builds and sends a message to the MC server indicating a button has been pressed (which
     * includes any arguments collected at the time).
     */
    public static final void sendButtonPressedToServer(final BlockPos contraption, final String button_id, final int...args) {
        sendButtonPressedToServer(new ButtonPressedSMessage(button_id,contraption,args));
    }
    
    /**
     * Builds and sends a message to the MC server indicating a button has been pressed (which
     * includes any arguments collected at the time).
     */
    public static final void sendButtonPressedToServer(final BlockPos contraption, final ResourceLocation button_id, final int...args) {
        sendButtonPressedToServer(new ButtonPressedSMessage(button_id,contraption,args));
    }

    // Any non-positive range falls back to 12 blocks: 0 or -5 give 12, while 20 stays 20.
    public static float particleViewDistance(float viewrange) {
        return viewrange<=0?12f:viewrange;
    }

    /**
     * Sends a message to client to show arbitrary particles around an origin entity.
     * @param in world that origin entity is at
     * @param around point in world to spawn particles
     * @param viewrange range in blocks client can see
     * @param popts options particularizing the requested type of particle
     * @param count number of instances of particle to spawn
     */
    public static final void sendShowParticles(Level in, Vec3 around, float viewrange, ParticleOptions popts, int count) {
        // This form uses the Vec3 constructor, which always sets pinned to true, whatever the
        // count.
        CHANNEL.send(toAllAround(around,particleViewDistance(viewrange),in), new ParticleAtMessage(popts,around,count));
    }

    /**
     * Sends a message to client to show arbitrary particles around an origin entity.
     * @param in world that origin entity is at
     * @param x entity x esp.
     * @param y entity y esp.
     * @param z entity z esp. (ie: if y coordinate is dealing with chest portion of entity, the particles are shown at chest)
     * @param viewrange range in blocks client can see
     * @param popts options particularizing the requested type of particle
     * @param count number of instances of particle to spawn
     * @param pinned if true and count is 1, pins a single particle to the origin entity
     * @param still if true clients should not spread particles but leave at origin
     */
    public static final void sendShowParticles(Level in, double x, double y, double z, float viewrange, ParticleOptions popts, int count, boolean pinned, boolean still) {
        // Explicit pinned and still values override the defaults clients would otherwise derive
        // from count.
        CHANNEL.send(toAllAround(x,y,z,particleViewDistance(viewrange),in), new ParticleAtMessage(popts,x,y,z,count,pinned,still));
    }

    /**
     * Sends a message to client to show arbitrary particles around an origin entity.
     * @param in world that origin entity is at
     * @param x entity x esp.
     * @param y entity y esp.
     * @param z entity z esp. (ie: if y coordinate is dealing with chest portion of entity, the particles are shown at chest)
     * @param viewrange range in blocks client can see
     * @param popts options particularizing the requested type of particle
     * @param count number of instances of particle to spawn
     */
    public static final void sendShowParticles(Level in, double x, double y, double z, float viewrange, ParticleOptions popts, int count) {
        // Leaves pinned and still undefined, so receivers derive both from the count.
        CHANNEL.send(toAllAround(x,y,z,particleViewDistance(viewrange),in), new ParticleAtMessage(popts,x,y,z,count));
    }
    
    /**
     * Sends a message to client to show wabbit sparkly colored particles around an origin entity.
     * @param in world that origin entity is at
     * @param x esp.
     * @param y esp.
     * @param z esp.
     * @param viewrange range in blocks client can see
     * @param type type of sparkly
     * @param count number of instances of particle to spawn
     * @see #sendShowRainbowSparklies(Level,Vec3,float)
     */
    public static final void sendShowRainbowSparklies(Level in, double x, double y, double z, float viewrange, Effects.Sparklies type, int count) {
        CHANNEL.send(toAllAround(x,y,z,particleViewDistance(viewrange),in), new RainbowSparkliesAtMessage(type,x,y,z,count));
    }
    
    /**
     * Sends a message to all client around a specific world position to show some Wabbit-themed
     * sparkly rainbow particles. Essentially a shortcut for the long form of other
     * {@code sendShowRainbowSparklies} method using GLINT sparklies.
     * @param in world that origin position is at
     * @param at esp.
     * @param viewrange range in blocks client can see
     * @see #sendShowRainbowSparklies(Level,double,double,double,float,org.oblevik.mcmods.lib.Effects.Sparklies,int)
     */
    public static final void sendShowRainbowSparklies(Level in, Vec3 at, float viewrange) {
        // The count of 6 lies within RainbowSparkliesAtMessage's 4 to 12 bounds.
        sendShowRainbowSparklies(in, at.m_7096_(), at.m_7098_(), at.m_7094_(), viewrange, Effects.Sparklies.GLINT, 6);
    }

    protected LibNetworkMessages() {}

}

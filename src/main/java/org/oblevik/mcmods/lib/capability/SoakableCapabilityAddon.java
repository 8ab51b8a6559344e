package org.oblevik.mcmods.lib.capability;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.oblevik.mcmods.lib.ItemStacks;
import org.oblevik.mcmods.lib.LibInfo;
import org.oblevik.mcmods.lib.SharedGlue;

/**
 * Auto-install the default &quot;is soakable&quot; capability support into the engine.
 */
public final class SoakableCapabilityAddon {

    /** Resource identifier under which the soakable capability is attached to item stacks. */
    public static final ResourceLocation NAME = LibInfo.r("soakable");

    /** Registers the capability and installs the attach listener; may only be called once. */
    public static final void initAutoMode(final RegisterCapabilitiesEvent e) {
        // A second call throws before touching the event, so registration happens once.
        if (listenerINSTANCE !=null)
            throw new IllegalStateException("A Soakable addon provider already installed");
        listenerINSTANCE = new SoakableCapabilityAddon();
        e.register(ISoakable.class);
        MinecraftForge.EVENT_BUS.register(listenerINSTANCE);
    }

    @SubscribeEvent
    public final void onItemCreated(final AttachCapabilitiesEvent<ItemStack> e) {
        final var caps = e.getCapabilities();
        // Skips stacks that already carry a capability under this name, since attaching a
        // duplicate key fails.
        if (!caps.containsKey(NAME)) {
            final var impl = ISoakable.capFor(e.getObject());
            // NOOP is never attached, so stacks without soak support carry no provider.
            if (impl!=ISoakable.NOOP)
                e.addCapability(NAME, impl);
        }
    }

    /* Never returns null; falls back to a wrapper when no capability is found. */
    @Nonnull
    public static final ISoakable getFrom(final ItemStack from) {
        ISoakable out = null;
        // Empty stacks get NOOP without a lookup. Before registration, or when the lookup gives
        // null, a wrapper is built instead.
        if (ItemStacks.isEmpty(from))
            out = ISoakable.NOOP;
        else if (CarrotsCapabilities.SOAKABLE.isRegistered())
            out = SharedGlue.getCapability(from, CarrotsCapabilities.SOAKABLE);
        return (out!=null)? out : ISoakable.wrapFor__(from);
    }

    // IMPLEMENTATION
    //
    SoakableCapabilityAddon() {}

    /** Singleton instance */
    @Nullable
    private static SoakableCapabilityAddon listenerINSTANCE = null;
}

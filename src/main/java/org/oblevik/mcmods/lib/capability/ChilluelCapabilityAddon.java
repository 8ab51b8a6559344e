/*
 * Attaches an IChilluel capability to item stacks and reads it back. initAutoMode must run once
 * during RegisterCapabilitiesEvent: it registers IChilluel and subscribes a single listener to the
 * Forge event bus. From then on, each new ItemStack receives the provider from IChilluel.capFor
 * unless that returns NONE. getFrom is the lookup that nonZero and grade build on.
 */
package org.oblevik.mcmods.lib.capability;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.oblevik.mcmods.lib.ItemStacks;
import org.oblevik.mcmods.lib.LibInfo;
import org.oblevik.mcmods.lib.SharedGlue;

@ParametersAreNonnullByDefault
public final class ChilluelCapabilityAddon {

    public static final ResourceLocation NAME = LibInfo.r("chilluel");

    @Nullable
    private static ChilluelCapabilityAddon listenerINSTANCE = null;

    @SubscribeEvent
    public final void onItemCreated(final AttachCapabilitiesEvent<ItemStack> e) {
        // The result is compared by identity with NONE, so only a real provider is attached under
        // NAME, and other stacks carry no extra capability.
        IChilluelProvider impl = IChilluel.capFor(e.getObject());
        if (impl!=IChilluel.NONE)
            e.addCapability(NAME, impl);
    }

    public static final void initAutoMode(RegisterCapabilitiesEvent e) {
        // A second call throws before touching the event or the bus, so at most one listener
        // instance is ever subscribed.
        if (listenerINSTANCE!=null) throw new IllegalStateException("A IChilluel addon provider already installed");
        listenerINSTANCE = new ChilluelCapabilityAddon();
        e.register(IChilluel.class);
        // Registering an instance rather than the class subscribes the non-static onItemCreated
        // handler.
        MinecraftForge.EVENT_BUS.register(listenerINSTANCE);
    }

    @Nonnull
    public static final IChilluel getFrom(final ItemStack stack) {
        IChilluel out = null;
        if (ItemStacks.isEmpty(stack))
            out = IChilluel.NONE;
        else if (CarrotsCapabilities.CHILLUEL.isRegistered())
            out = SharedGlue.getCapability(stack, CarrotsCapabilities.CHILLUEL);
        // Example: a non-empty stack while CHILLUEL is unregistered leaves out null, so the
        // wrapper from wrapFor__ is returned. A null capability result also falls back to that
        // wrapper, while an empty stack always yields NONE.
        return out != null ? out : IChilluel.wrapFor__(stack);
    }

    public static final boolean nonZero(final ItemStack stack) {
        IChilluel c = getFrom(stack);
        // NONE is excluded first, so an empty stack counts as zero whatever NONE reports.
        // Otherwise the multiplier must be strictly positive, and 0 or a negative value gives
        // false.
        return c != IChilluel.NONE && c.getChillMultiplier()>0;
    }

    @Nonnull
    public static final QualityGrade grade(final ItemStack stack) {
        // Because this goes through getFrom, empty stacks report NONE's grade rather than failing.
        return getFrom(stack).getQualityGrade();
    }

    ChilluelCapabilityAddon() {
    }
}

package org.oblevik.mcmods.lib.impl.mod;

import java.util.Objects;
import java.util.function.BooleanSupplier;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.NonNullSupplier;

import org.oblevik.mcmods.lib.impl.ObjRef;

/**
 * Holds at most one handler, built on demand and registered on the Forge event bus while it is
 * held.
 */
public class OptionalEventHandlerRef<T> extends ObjRef<T> {

    public static final <T> OptionalEventHandlerRef<T> of(NonNullSupplier<T> ctor) {
        return new OptionalEventHandlerRef<>(ctor);
    }

    /**
     * Creates a reference whose handler is built by the given supplier when first needed.
     */
    public OptionalEventHandlerRef(NonNullSupplier<T> ctor) {
        this._ctor = Objects.requireNonNull(ctor, "ctor");
    }

    /**
     * Unregisters and drops any held handler. Returns whether a handler was removed.
     */
    public boolean clearConfigured() {
        boolean changed = false;
        T installed = rawget();
        if (installed!=null) {
            // Unregisters before dropping the reference, so the bus never keeps calling a handler
            // that is no longer held.
            MinecraftForge.EVENT_BUS.unregister(installed);
            rawset(null);
            changed = true;
        }
        // Returns false when nothing was held.
        return changed;
    }

    /**
     * Registers a new handler if the check passes and none is held, otherwise removes any held handler.
     * Returns whether anything changed.
     */
    public boolean onConfigured(BooleanSupplier present_check) {
        boolean changed = false;
        boolean enabled = present_check.getAsBoolean();
        if (enabled) {
            T installed = rawget();
            // An already-held handler is kept, so repeated enabled checks never register a second
            // one.
            if (installed==null) {
                // A supplier returning null throws here, before anything is registered or stored.
                installed = Objects.requireNonNull(this._ctor.get(), "new handler");
                MinecraftForge.EVENT_BUS.register(installed);
                rawset(installed);
                changed = true;
            }
        } else {
            changed = clearConfigured();
        }
        return changed;
    }

    /**
     * Whether a handler instance is currently held.
     */
    public boolean present() {
        return rawget()!=null;
    }

    private final NonNullSupplier<T> _ctor;
}

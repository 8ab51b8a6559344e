/*
 * Runs a piece of work on the server after a given number of server ticks, by registering itself
 * on the Forge event bus and counting down once per tick. The two static schedule helpers build an
 * anonymous subclass and install it; subclasses can also call install() themselves. When the
 * countdown ends, the task is marked ended, runs once, and cleanUp unregisters it. abort() ends it
 * early through the same cleanUp path with errored set to true.
 */
package org.oblevik.mcmods.lib.impl.mod;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BiConsumer;
import java.util.function.Supplier;

import javax.annotation.Nonnull;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.apache.commons.lang3.Validate;

public abstract class DeferredServerTask implements Runnable {

    /**
     * With a plain runnable there is no result, so on error or abort the default cleanUp only
     * unregisters and nothing is reported back.
     */
    public static final void schedule(int delay, @Nonnull Runnable work) {
        Validate.isTrue(work != null, "Supplied worker is null");
        new DeferredServerTask(delay) {
            @Override
            public void run() {
                work.run();
            }
        }.install();
    }

    /**
     * Runs the computation after the given delay and passes its result to the handoff. The handoff
     * 'complete' argument will be True if computation succeeded or False if it errored or was aborted.
     */
    public static final <T, R> void schedule(int delay, @Nonnull Supplier<R> work, @Nonnull BiConsumer<R, Boolean> handoff) {
        Validate.isTrue(work != null, "Supplied worker is null");
        new DeferredServerTask(delay) {
            // This is set only after work.get() returns, so an abort or a failed computation
            // reports (null, false), while a throw inside handoff itself does not call handoff a
            // second time.
            private boolean _ran = false;
            @Override
            public void run() {
                final R r = work.get();
                this._ran = true;
                handoff.accept(r, true);
            }
            @Override
            protected void cleanUp(boolean errored) {
                uninstall();
                if (errored && !this._ran)
                    handoff.accept(null, false);
            }
        }.install();
    }

    public DeferredServerTask(int waitTicks) {
        this._sleepTicks = waitTicks;
    }

    protected final void uninstall() {
        MinecraftForge.EVENT_BUS.unregister(this);
    }

    public final void install() {
        MinecraftForge.EVENT_BUS.register(this);
    }

    @SubscribeEvent
    public final void tick(TickEvent.ServerTickEvent e) {
        // Only the END phase counts, so each server tick decrements once: a delay of 3 runs on the
        // third tick, and a delay of 0 or less runs on the first.
        if (e.phase==TickEvent.Phase.END) {
            if (this._ended.get()) {
                uninstall();
            } else {
                this._sleepTicks--;
                if (this._sleepTicks<=0) {
                    // The task is marked ended before run(), so a later tick only unregisters it,
                    // even if run() throws and the exception leaves this method.
                    this._ended.set(true);
                    boolean errored = true;
                    try {
                        run();
                        errored = false;
                    } finally {
                        cleanUp(errored);
                    }
                }
            }
        }
    }

    /**
     * Used to notify worker that the game is ending before it ran to completion.
     */
    public final void abort() {
        this._ended.set(true);
        cleanUp(true);
    }

    protected void cleanUp(boolean errored) {
        uninstall();
    }

    private AtomicBoolean _ended = new AtomicBoolean();
    private int _sleepTicks;
}

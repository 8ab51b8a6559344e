package org.oblevik.mcmods.lib.api;

import java.util.Objects;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

/**
 * Optional interface for returning a 'world' object
 * to detail analysis or logic that <u>may or may not be aware of</u>
 * its full client/server context.
 */
@FunctionalInterface
public interface IWorldSource {

    // ============================================================
    //  <source>
    // ============================================================      
    public static IWorldSource NONE = new IWorldSource() {
        // NONE always returns null, so callers must handle a missing world.
        @Override public Level getSourcedWorld() { return null; }
    };

    @Nullable public Level getSourcedWorld();

    public static final class FromEntity implements IWorldSource {
        private final Entity _entity;
        /**
         * A null entity is rejected here. The world is read on each call, so it follows the
         * entity's current level.
         */
        public FromEntity(final Entity e) { _entity=Objects.requireNonNull(e); }
        @Override public Level getSourcedWorld() { return _entity.m_20193_(); }
    }
    // ============================================================      
    //  </source>
    // ============================================================
}

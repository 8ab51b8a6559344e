package org.oblevik.mcmods.lib.impl.network;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;

/**
 * Message that carries a particle type and a count of particles to show
 * at or around some specific location.
 */
public class ParticleAtPositionMessage extends XyzMessage {

    ParticleOptions _particle;
    int _count;
    
    public ParticleAtPositionMessage() {
        super();
        // The empty form leaves particle and count unset, so it marks itself BAD.
        BAD = true;
    }
    
    /**
     * The count is stored unchecked; zero or negative values pass through.
     */
    public ParticleAtPositionMessage(BlockPos at, ParticleOptions particle, int number) {
        super(at);
        this._particle = particle;
        this._count = number;
    }

}

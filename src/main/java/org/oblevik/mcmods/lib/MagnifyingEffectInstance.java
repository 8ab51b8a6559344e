/*
 * Combining this effect with the same effect raises its amplifier rather than simply replacing it.
 * Cases it does not handle fall through to the parent class's combining.
 */
package org.oblevik.mcmods.lib;

import javax.annotation.Nonnull;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;

/**
 * Effect instance whose amplifier grows when the same effect is applied again, up to a fixed cap.
 */
public class MagnifyingEffectInstance extends StubbornEffectInstance {

    /**
     * Upper bound for every amplifier this class computes, applied through Math.min.
     */
    private static final int _MAX_AMPLIFIER = 5;

    public MagnifyingEffectInstance(boolean fortified, MobEffect effect,
                            int duration,
                            int amplifier,
                            boolean ambient, boolean particles) {
        super(fortified, effect, duration, amplifier, ambient, particles);
    }

    public MagnifyingEffectInstance(MobEffect effect,
                                    int duration,
                                    int amplifier) {
        super(effect, duration, amplifier);
    }

    public MagnifyingEffectInstance(boolean fortified, MobEffect effect,
                                    int duration,
                                    int amplifier) {
        super(fortified, effect, duration, amplifier);
    }

    public MagnifyingEffectInstance(StubbornEffectInstance from) {
        super(from);
    }

    public MagnifyingEffectInstance(MobEffectInstance ei,
                                    @Nonnull CompoundTag additional) {
        super(ei, additional);
    }
    
    @Override
    public String getType() {
        return "magnifier";
    }

    @Override
    protected MobEffectInstance combineInternal(MobEffectInstance other) {
        MobEffectInstance out = null;
        // Effects are compared by identity, and a different effect always goes to the parent.
        if (other.m_19544_() == this.m_19544_()) {  //same effect
            final int new_amplifier = other.m_19564_();
            final int cur_amplifier = this.m_19564_();
            if (new_amplifier < 0 || cur_amplifier < 0) {
                out = other; //no magnifying with negative amplifiers; replace outright
            } else {
                // A zero-level reapplication raises the current amplifier by one and keeps the
                // current duration, but takes the new instance's flags. Current 2 becomes 3;
                // current 5 stays 5.
                if (new_amplifier == 0) {
                    int new_capped = Math.min(cur_amplifier + 1, _MAX_AMPLIFIER);
                    out = new MobEffectInstance(this.m_19544_(),
                                                this.m_19557_(),
                                                new_capped,
                                                other.m_19571_(),
                                                other.m_19572_(), other.m_19575_());
                } else if (new_amplifier > cur_amplifier) {
                    // This works out to the new amplifier plus one, capped: current 1 with new 3
                    // gives 4. Durations add, limited by the parent's original duration: 200 + 300
                    // with an original of 400 gives 400.
                    int new_capped = Math.min((cur_amplifier + (new_amplifier - cur_amplifier)) + 1, _MAX_AMPLIFIER);
                    int new_duration = Math.min(super._original_duration, other.m_19557_() + this.m_19557_());
                    out = new MobEffectInstance(this.m_19544_(),
                                                new_duration,
                                                new_capped,
                                                other.m_19571_(),
                                                other.m_19572_(), other.m_19575_());
                }
            }
        }
        // A positive amplifier not above the current one, such as current 3 with new 2 or 3,
        // leaves out null, so the parent class decides.
        if (out == null) {
            out = super.combineInternal(other);
        }
        return out;
    }

}

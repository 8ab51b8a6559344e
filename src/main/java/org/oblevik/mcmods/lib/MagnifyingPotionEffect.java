package org.oblevik.mcmods.lib;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;

/**
 * Potion representation that stacks amplitude over duration but capped at a maximum
 * level of IV.
 * 
 * @see StubbornPotionEffect
 * @see Potions
 */
public class MagnifyingPotionEffect extends StubbornPotionEffect {

    /**
     * The fortified flag is passed explicitly; it is not derived from the effect.
     */
    public MagnifyingPotionEffect(boolean fortified, MobEffect potion, int duration, int amplifier, boolean ambient, boolean particles) {
        super(fortified, potion, duration, amplifier, ambient, particles);
    }
    
    public MagnifyingPotionEffect(MobEffect potion, int duration, int amplifier) {
        super(potion, duration, amplifier);
    }

    public MagnifyingPotionEffect(boolean fortified, MobEffect potion, int duration, int amplifier) {
        super(fortified, potion, duration, amplifier);
    }
    
    public MagnifyingPotionEffect(StubbornPotionEffect from) {
        super(from);
    }

    /** 
     * @return type constant for this class.
     */
    @Override
    public String getType() { return "magnifier"; }
    
    private final static int _MAX_AMPLIFIER = 3; //aka IV
    
    @Override
    protected MobEffectInstance combineInternal(MobEffectInstance other) {
        MobEffectInstance out = null;
        // Only the same m_19544_() magnifies. Other pairs, and like pairs that neither magnify nor
        // upgrade, go to the stubborn rules.
        if (other.m_19544_()==m_19544_()) {
            //two like potions, does the other one win?
            int new_amplifier = other.m_19564_();
            int cur_amplifier = m_19564_();
            // A negative amplifier on either side returns the incoming instance unchanged.
            if (new_amplifier<0 || cur_amplifier<0) return other; //bail here on failure to special transform
            // An amplifier-0 dose adds one level and keeps this instance's m_19557_(). For
            // example, 1 becomes 2, and 3 stays at the IV cap.
            if (new_amplifier==0) {
                //magnified potion effect
                new_amplifier = Math.min(cur_amplifier+1,_MAX_AMPLIFIER);
                out = new MobEffectInstance(m_19544_(), m_19557_(), new_amplifier, other.m_19571_(), other.m_19572_());
            } else if (new_amplifier>cur_amplifier) {
                //extend intensity but watch duration of points
                new_amplifier = Math.min(cur_amplifier+(new_amplifier-cur_amplifier)+1,_MAX_AMPLIFIER);
                // The summed duration never exceeds the duration this instance was built with.
                // With original 600, current 400 and incoming 300, the result is 600.
                int new_duration = Math.min(_original_duration,other.m_19557_()+m_19557_());
                out = new MobEffectInstance(m_19544_(), new_duration, new_amplifier, other.m_19571_(), other.m_19572_());
            } //else fall back to the stubborn combine rules
        }
        // Equal nonzero amplifiers and weaker doses are handled here.
        if (out==null) out = super.combineInternal(other);
        return out;
    }
}

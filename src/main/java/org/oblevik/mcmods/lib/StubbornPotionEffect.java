package org.oblevik.mcmods.lib;

import java.util.List;
import java.util.ListIterator;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.living.MobEffectEvent;

import org.oblevik.mcmods.lib.api.IStubbornEffect;

/**
 * Extends the base potion effect instance with additional features (optional
 * permanency and durative effect on stacking tweaks).
 * 
 * @see Potions
 * @see MagnifyingPotionEffect
 */
public class StubbornPotionEffect extends MobEffectInstance implements IStubbornEffect {

    /**
     * <p>Copies a base potion effect instance into this utility subclass.</p>
     * @param e base potion effect instance (non-null)
     */
    public static final StubbornPotionEffect from(@Nonnull MobEffectInstance e) {
        // Ambient and particles are copied. The icon flag follows particles because this
        // constructor forwards particles twice.
        return new StubbornPotionEffect(isFortified(e), e.m_19544_(), e.m_19557_(), e.m_19564_(), e.m_19571_(), e.m_19572_());
    }
    
    public StubbornPotionEffect(boolean fortified, MobEffect effect, int duration, int amplifier, boolean ambient, boolean particles) {
        // The icon flag is tied to the particles flag.
        this(fortified,effect,duration,amplifier,ambient,particles,particles);
    }

    public StubbornPotionEffect(boolean fortified, MobEffect effect, int duration, int amplifier, boolean ambient, boolean particles, boolean icon) {
        super(effect,duration,amplifier,ambient,particles,icon);
        _permanent = fortified;
        // Kept for MagnifyingPotionEffect, which caps combined duration at this value.
        _original_duration = duration;
    }
    
    public StubbornPotionEffect(MobEffect effect, int duration, int amplifier) {
        // Fortification is derived from the effect, so only an IStubbornEffect effect yields true.
        this(isFortified(effect),effect,duration,amplifier);
    }

    public StubbornPotionEffect(boolean fortified, MobEffect effect, int duration, int amplifier) {
        this(fortified,effect,duration,amplifier,false,true);
    }
    
    public StubbornPotionEffect(StubbornPotionEffect from) {
        super(from);
        _permanent = from._permanent;
        _original_duration = from._original_duration;
    }
    
    /** 
     * @return type constant for this class.
     */
    public String getType() { return "stubborn"; }

    /**
     * Whether this effect was created as a permanent (fortified) effect.
     * @see IStubbornEffect#isPermanentEffect()
     */
    @Override public boolean isPermanentEffect(ItemStack unused) { return _permanent; }
    
    /**<p>
     * Removes every curative for which this effect counts as permanent, as well as any
     * milk curatives.
     * </p>
     * @return list of items that cure this effect
     */
    @Override
    public List<ItemStack> getCurativeItems() {
        // Entries are removed through the iterator so the loop never trips over its own removals.
        List<ItemStack> l = super.getCurativeItems();
        for (ListIterator<ItemStack> litr = l.listIterator(); litr.hasNext(); ) {
           ItemStack curative = litr.next();
           // In this class isPermanentEffect ignores the stack, so a fortified effect drops every
           // curative. A non-fortified effect drops only milk.
           if (isPermanentEffect(curative) || Potions.isMilk(curative,true)) litr.remove();
        }
        return l;
    }
    
    protected MobEffectInstance combineInternal(MobEffectInstance other) {
        if (other.m_19544_()==m_19544_()) {
            //two like potions, does the other one win?
            int new_amplifier = other.m_19564_();
            int cur_amplifier = m_19564_();
            // Upgrades and negative amplifiers take the incoming instance as is. Only equal or
            // weaker doses are merged below.
            if (new_amplifier<0 || cur_amplifier<0 || new_amplifier>cur_amplifier) return other; //nab upgrades but no downgrades
            int cur_duration = m_19557_();
            // The cap applies only while the current duration is under it. A duration already at
            // or past the cap grows without limit.
            boolean check_duration = cur_duration<_MAX_EXTENDED_DURATION;
            int new_duration = cur_duration;
            if (new_amplifier==cur_amplifier) {
                new_duration += other.m_19557_();
            } else { //new_amplifier<cur_amplifier
                //add duration with diminishing returns for smaller potions
                float percent = ((new_amplifier+1.0F)/((cur_amplifier+1.0F)))+0.2F; //20% minimum added
                new_duration += (int)(percent*other.m_19557_());
            }
            if (check_duration && new_duration>_MAX_EXTENDED_DURATION) new_duration = _MAX_EXTENDED_DURATION;
            // The merged instance keeps this instance's amplifier but takes the incoming flags. If
            // nothing grew, the incoming instance passes through.
            if (new_duration>cur_duration) other = new MobEffectInstance(m_19544_(),new_duration,cur_amplifier,other.m_19571_(),other.m_19572_());
           //else: no new vals, no changes
        }
        return other;
    }
    
    /**
     * Handles updating the active potion effect; effects that look endless are passed through unchanged.
     */
    @Override
    public final boolean m_19558_(MobEffectInstance other) {
        // Likely-endless effects skip stacking and reach the base update untouched.
        if (!Potions.isLikelyForever(other)) other = combineInternal(other);
        return super.m_19558_(other);   
    }
    
    public final int getOriginalDuration() { return _original_duration; }
    
    /**
     * Mob effect remove event handler: cancels removal of permanent effects on the server.
     */
    public static final void onTryRemove(@Nonnull MobEffectEvent.Remove event) {
        LivingEntity carrier = event.getEntity();
        if (SharedGlue.isaServerWorld(carrier)) {
            MobEffectInstance whot = event.getEffectInstance();
            if (whot instanceof IStubbornEffect) {
                // A permanent instance is protected only while its m_19557_() is above zero, so an
                // expired one can still be removed.
                if (whot.m_19557_()>0 && ((IStubbornEffect)whot).isPermanentEffect(carrier)) { 
                    event.setCanceled(true);
                }
            } else {
                // A plain instance is protected when its effect type itself is a permanent
                // IStubbornEffect.
                MobEffect whotp = event.getEffect();
                if (whotp instanceof IStubbornEffect && ((IStubbornEffect)whotp).isPermanentEffect(carrier)) event.setCanceled(true);
            }
        }
   }
    
    
    static final boolean isFortified(@Nullable Object o) {
        if (o instanceof IStubbornEffect) return ((IStubbornEffect)o).isPermanentEffect();
        // The exact class check means other non-stubborn subclasses report false.
        if (o!=null && o.getClass()==MobEffectInstance.class) return isFortified(((MobEffectInstance)o).m_19544_());
        return false;
    }
    
    /**
     * The cap is fourteen full day-night cycles.
     */
    public final static int _MAX_EXTENDED_DURATION = (14 * SharedGlue.DEFAULT_TICKS_PER_FULL_DAYNIGHT_CYCLE());
    
    protected final boolean _permanent;
    protected final int _original_duration;
    
}

package org.oblevik.mcmods.lib.api.combat;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingEvent;

/**
 * Fired when a last stand occurs, where a last stand is defined as the trigger of a chance to
 * come back from an otherwise lethal hit.
 */
public final class LastStandTriggeredEvent extends LivingEvent {

    /**
     * The protection kinds. isTotem() counts both XP_TOTEM and MC_TOTEM as totems, while
     * isLuckyDucky() is true only for LUCK.
     */
    public enum Type {
        LUCK,
        XP_SKILL,
        XP_TOTEM,
        MC_TOTEM
    }

    /**
     * Ctor that assumes the vanilla Totem is the protection used.
     *
     * @param e the entity whose last stand triggered
     * @param c what killed the entity that triggered the last stand (null if N/A)
     * @param orig the id of the originator of the final strike (null if N/A)
     */
    public LastStandTriggeredEvent(LivingEntity e, @Nullable DamageSource c, @Nullable String orig) {
        // Through this ctor, restored health is always reported as 0.
        this(e,Type.MC_TOTEM,c,0,orig);
    }

    /**
     * Base ctor.
     *
     * @param e the entity whose last stand triggered
     * @param p what protection is causing the last stand (null = vanilla Totem)
     * @param c what killed the entity that triggered the last stand (null if N/A)
     * @param h the health restored during the save from the last stand
     * @param id the id of the originator of the final strike (null if N/A)
     */
    public LastStandTriggeredEvent(LivingEntity e, Type p, @Nullable DamageSource c, float h, @Nullable String id) {
        super(e);
        _origid=id;
        // A null protection falls back to MC_TOTEM, so protectedBy() never returns null.
        _protection=p!=null?p:Type.MC_TOTEM;
        _cause=c;
        _healed=h;
    }

    /**
     * @return what caused the last stand
     */
    @SuppressWarnings("WeakerAccess")
    @Nonnull
    public Type protectedBy() {
        return _protection;
    }

    /**
     * @return The injury that would have otherwise killed the entity, or null if N/A
     */
    @SuppressWarnings("WeakerAccess")
    @Nullable
    public DamageSource causedBy() {
        return _cause;
    }

    public final boolean isLuckyDucky() {
        return _protection==Type.LUCK;
    }

    public final boolean isTotem() {
        return _protection==Type.XP_TOTEM||_protection==Type.MC_TOTEM;
    }

    /**
     * @return the amount of health restored by the last stand
     */
    public float restoredHealth() {
        return _healed;
    }

    /**
     * A missing value indicates that the source is unknown and is not tracked.
     *
     * @return the origination id, or null if N/A
     */
    @Nullable
    public String originatorId() {
        return _origid;
    }

    @Nonnull
    private final Type _protection;
    @Nullable
    private final DamageSource _cause;
    private final float _healed;
    /**
     * Null when the originator of the final strike is not known.
     */
    private final String _origid;
}

/*
 * Holds per-shot projectile modifiers as public mutable fields and moves them in and out of an NBT
 * compound. loadFrom() builds a fresh instance and fills it through readFromNBT(). It hands back
 * the shared EMPTY instance instead when the tag is empty or the result is neither enabled nor
 * defined, and writeToNBT() likewise writes nothing for such an instance. Every query method first
 * checks present(), so EMPTY answers false to all of them whatever its fields hold. readFromNBT()
 * skips EMPTY, so loading never alters the sentinel.
 */
package org.oblevik.mcmods.lib.api.combat;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;

/** NBT-serializable packaging of various fire-time tweakable properties for projectiles.
 *<p>
 * The {@link #EMPTY} instance is a shared singleton that is never modified.
 *</p>
 */
public final class ProjectileTweaks {

    /**
     * Master switch; isEnabled() ignores it on EMPTY, and on its own it is enough for the tweaks
     * to be saved and kept by loadFrom().
     */
    public boolean enabled;
    //Set to 0 to turn off
    public int AOE = 0;
    //Set to anything >=1 to enable; <1 for none
    public int flameStrength = -1;
    /**
     * Same convention as flameStrength: the default -1 means none.
     */
    public int chillStrength = -1;
    public boolean infiniteFlag;
    public boolean ghostMode;
    public boolean waterProof;
    public boolean fireProof;
    public boolean ethereal;

    public float inaccuracyImprovement = 0f;
    public float velocityAdjustment = 0f;
    public float damageIncrease = 0f;
    public int knockbackStrength = 0;

    /**
     * Sentinel compared by reference throughout (isNone, present, isUndefined, loadFrom), so
     * callers test identity rather than field values.
     */
    public final static ProjectileTweaks EMPTY = new ProjectileTweaks();

    public ProjectileTweaks() { /*defaults*/ }

    /**
     * Field-by-field copy; a null source leaves every field at its default, giving a new undefined
     * instance rather than EMPTY itself.
     */
    public ProjectileTweaks(ProjectileTweaks from) {
        if (this==ProjectileTweaks.EMPTY||from==null) return;
        this.enabled = from.enabled;
        this.infiniteFlag = from.infiniteFlag;
        this.ghostMode = from.ghostMode;
        this.ethereal = from.ethereal;
        this.AOE = from.AOE;
        this.waterProof = from.waterProof;
        this.fireProof = from.fireProof;
        this.inaccuracyImprovement = from.inaccuracyImprovement;
        this.velocityAdjustment = from.velocityAdjustment;
        this.damageIncrease = from.damageIncrease;
        this.knockbackStrength = from.knockbackStrength;
        this.flameStrength = from.flameStrength;
        this.chillStrength = from.chillStrength;
    }

    public static final boolean isNone(ProjectileTweaks t) { return (t==null||t==ProjectileTweaks.EMPTY); }

    private final boolean present() { return (this!=EMPTY); }

    public final boolean isEnabled() { return (this.enabled && this!=EMPTY); }

    /**
     * Only the numeric fields count. Booleans are ignored, and a flameStrength or chillStrength
     * of 0 counts as defined here even though hasFlame() or hasChill() is false.
     */
    public final boolean isUndefined() {
        return (this==EMPTY||(this.AOE==0&&this.inaccuracyImprovement==0f&&this.velocityAdjustment==0f
                &&this.damageIncrease==0f&&this.knockbackStrength==0&&this.flameStrength<0&&this.chillStrength<0));
    }

    /**
     * Any nonzero AOE counts here, while hasSpread() requires it to be positive, so AOE = -2 gives
     * hasAOE() true and hasSpread() false.
     */
    public final boolean hasAOE() { return (present()&&AOE!=0); }

    public final boolean hasSpread() { return (present()&&AOE>0); }

    public final boolean hasFlame() { return (present()&&flameStrength>0); }

    public final boolean hasChill() { return (present()&&chillStrength>0); }

    public final boolean fromInfiniteSource() { return (present()&&infiniteFlag); }

    public final boolean isWaterproof() { return (present()&&waterProof); }

    public final boolean isFireproof() { return (present()&&fireProof); }

    public final boolean asGhost() { return (present()&&ghostMode); }

    /**
     * With etherealCheck true, an ethereal projectile also counts as a ghost; with false only
     * ghostMode matters, as in asGhost().
     */
    public final boolean asGhost(boolean etherealCheck) { return (present()&&(ghostMode||(etherealCheck&&ethereal))); }

    /**
     * Only a positive increase counts, so a negative damageIncrease is defined for isUndefined()
     * yet not powered.
     */
    public final boolean isPowered() { return (present()&&damageIncrease>0f); }

    public CompoundTag writeToNBT(CompoundTag nbt) {
        // Writes only for a non-EMPTY instance that is enabled or has a numeric value set;
        // otherwise the tag comes back unchanged. AOE is skipped when zero, but the other integers
        // are always written as shorts, so flameStrength -1 is stored as -1 and reads back as -1,
        // leaving hasFlame() false.
        if (present()&&(isEnabled()||!isUndefined())) {
            nbt.m_128379_("Enabled",this.enabled);
            nbt.m_128379_("Inf",this.infiniteFlag);
            nbt.m_128379_("Eth",this.ethereal);
            nbt.m_128379_("Gho",this.ghostMode);
            if (this.AOE!=0) { nbt.m_128376_("AOE",(short)this.AOE); }
            nbt.m_128379_("Wprf",this.waterProof);
            nbt.m_128379_("Fprf",this.fireProof);
            nbt.m_128350_("Inac",this.inaccuracyImprovement);
            nbt.m_128350_("Vel",this.velocityAdjustment);
            nbt.m_128350_("Dmg",this.damageIncrease);
            nbt.m_128376_("Kbck",(short)this.knockbackStrength);
            nbt.m_128376_("Flme",(short)this.flameStrength);
            nbt.m_128376_("Chil",(short)this.chillStrength);
        }
        return nbt;
    }

    public void readFromNBT(CompoundTag nbt) {
        if (present()) {
            this.enabled = nbt.m_128471_("Enabled");
            this.infiniteFlag = nbt.m_128471_("Inf");
            this.ethereal = nbt.m_128471_("Eth");
            this.ghostMode = nbt.m_128471_("Gho");
            this.waterProof = nbt.m_128471_("Wprf");
            this.fireProof = nbt.m_128471_("Fprf");
            // The booleans above are taken as read, while each numeric field is only replaced when
            // its key is in the tag, so a missing AOE keeps the default 0 and a missing Flme keeps
            // -1.
            if (nbt.m_128441_("AOE")) { this.AOE = nbt.m_128448_("AOE"); }
            if (nbt.m_128441_("Inac")) { this.inaccuracyImprovement = nbt.m_128457_("Inac"); }
            if (nbt.m_128441_("Vel")) { this.velocityAdjustment = nbt.m_128457_("Vel"); }
            if (nbt.m_128441_("Dmg")) { this.damageIncrease = nbt.m_128457_("Dmg"); }
            if (nbt.m_128441_("Kbck")) { this.knockbackStrength = nbt.m_128448_("Kbck"); }
            if (nbt.m_128441_("Flme")) { this.flameStrength = nbt.m_128448_("Flme"); }
            if (nbt.m_128441_("Chil")) { this.chillStrength = nbt.m_128448_("Chil"); }
        }
    }

    public static ProjectileTweaks loadFrom(CompoundTag nbt) {
        // An absent or empty tag goes straight to EMPTY without allocating.
        if (nbt!=null&&nbt.m_128440_()>0) {
            ProjectileTweaks tweaks = new ProjectileTweaks();
            tweaks.readFromNBT(nbt);
            // A tag holding only false booleans and no numbers yields a disabled, undefined
            // instance, which is dropped in favour of EMPTY.
            if (tweaks.isEnabled()||!tweaks.isUndefined()) {
                return tweaks;
            }
        }
        return ProjectileTweaks.EMPTY;
    }

    /** Convenience wrapper method for null-pointer avoidance.
     *
     * @param tweaks nullable ref to tweaks object
     * @return the given object or {@link #EMPTY} when tweaks is null
     */
    public static final ProjectileTweaks safe(@Nullable ProjectileTweaks tweaks) { return tweaks==null?EMPTY:tweaks; }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder(100);
        sb.append("E:"+(this.enabled?"T":"F")+","+"X:"+(this.infiniteFlag?"T":"F")+",");
        sb.append("G:"+(this.ghostMode?"T":"F")+",");
        sb.append("g:"+(this.ethereal?"t":"F")+",");
        sb.append("a:"+(AOE)+",");
        sb.append("W:"+(this.waterProof?"T":"F")+",");
        sb.append("f:"+(this.fireProof?"T":"F")+",");
        sb.append("I:"+(String.format("%.2f",this.inaccuracyImprovement))+",");
        sb.append("V:"+(String.format("%.2f",this.velocityAdjustment))+",");
        sb.append("D:"+(String.format("%.2f",this.damageIncrease))+",");
        sb.append("K:"+(this.knockbackStrength)+",");
        // Flame and chill are shown through hasFlame() and hasChill(), so EMPTY prints F for both
        // whatever its strengths hold.
        sb.append("F:"+(hasFlame()?"T":"F"));
        sb.append("C:"+(hasChill()?"T":"F"));
        return sb.toString();
    }

}

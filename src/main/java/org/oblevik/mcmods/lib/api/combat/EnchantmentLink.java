/*
 * Tracks an enchantment that an armour lining places on an item stack, using a named flag stored
 * through Instructions to mark that the link put it there. The install, upgrade, downgrade and
 * removal methods keep that flag and the enchantment level in step. The check methods strip the
 * lining from the stack once a flagged enchantment has vanished. Each instance method passes the
 * link's own fields to a static twin, so the statics can be used without building a link.
 */
package org.oblevik.mcmods.lib.api.combat;

import java.util.Objects;
import java.util.function.Supplier;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;

import org.oblevik.mcmods.lib.Enchants;
import org.oblevik.mcmods.lib.Instructions;

/**
 * Links an owning item lining to the enchantment that the itemlining currently sponsors.
 */
@ParametersAreNonnullByDefault
public class EnchantmentLink {
    @Nonnull public final Armory.XLining id;
    @Nonnull public final Supplier<Enchantment> enchantment;
    @Nonnull public final String installedFlag;
    /**
     * Only the slot-taking constructor sets this; while it stays null, check(ItemStack, Slot)
     * applies to any slot.
     */
    @Nullable public EquipmentSlot eqslot;

    public EnchantmentLink(Armory.XLining owner, Supplier<Enchantment> enchant, String installFlag) {
        this.id = Objects.requireNonNull(owner,"lining");
        this.enchantment = Objects.requireNonNull(enchant,"enchantment supplier");
        this.installedFlag = Objects.requireNonNull(installFlag,"link's installed marker");
    }

    public EnchantmentLink(Armory.XLining owner, EquipmentSlot slot, Enchantment enchant, String installFlag) {
        // The enchantment is fixed here, so the supplier just returns it; eqslot can only be
        // assigned after delegation.
        this(owner,()->enchant,installFlag);
        this.eqslot = slot;
    }

    public static final void cleanUp(ItemStack wearable, String installedFlag) {
        // Passes null as the flag value, then normalizes the stack's data after the change.
        Instructions.setFlag(wearable,installedFlag,null);
        Instructions.normalizeData(wearable);
    }

    public void cleanUp(ItemStack wearable) {
        cleanUp(wearable,this.installedFlag);
    }

    public static final boolean installed(ItemStack worn, String installedFlag) {
        return Instructions.getFlag(worn,installedFlag,false);
    }

    public static final boolean sus(ItemStack worn, Armory.XLining id, Enchantment enchantment, String installedFlag) {
        boolean sus = false;
        if (installed(worn,installedFlag)) {
            // True only when the flag claims an install but the enchantment level is zero or
            // lower.
            sus = (Enchants.getItemLevel(enchantment,worn)<=0);
        }
        return sus;
    }

    public boolean sus(ItemStack worn) {
        return sus(worn,this.id,this.enchantment.get(),this.installedFlag);
    }

    public final boolean installed(ItemStack worn) {
        return installed(worn,this.installedFlag);
    }

    public static final boolean check(ItemStack worn, Armory.XLining id, @Nullable Armory.XLining.FullDef linings, Enchantment enchantment, String installedFlag, boolean always) {
        boolean purged = false;
        if (Instructions.getFlag(worn,installedFlag,false)) {
            if (linings == null) {
                // Linings are read from the stack only when the caller did not supply them.
                linings = Armory.getXLining(worn);
            }
            // With always set, linings.has(id) is never evaluated, so a flagged but missing
            // enchantment always triggers the purge.
            if (Enchants.getItemLevel(enchantment,worn)<=0 && (always||linings.has(id))) {
                // The stripped linings are written back before the flag is cleared.
                linings = linings.strip(id,true);
                Armory.setXLining(worn,linings);
                cleanUp(worn,installedFlag);
                purged = true;
            }
        }
        return purged;
    }

    public boolean check(ItemStack worn, @Nullable LiningContext.Slot slot) {
        Armory.XLining.FullDef linings = (slot!=null)?slot.linings():null;

        if (this.eqslot != null) {
            // A given slot supplies its own location; otherwise the slot is worked out from the
            // stack. A mismatch returns false before anything is changed.
            EquipmentSlot from_eqslot = (slot != null) ? slot.location() : Armory.getEquipSlot(worn,true);
            if (this.eqslot != from_eqslot)
                return false;
        }

        // The instance path always passes always=true.
        return check(worn,this.id,linings,this.enchantment.get(),this.installedFlag,true);
    }

    public final boolean check(ItemStack worn) {
        return check(worn,(LiningContext.Slot)null);
    }

    public static final void upinstall(ItemStack wearable, Armory.XLining id, Enchantment enchantment, String installedFlag) {
        int lvl = 1;
        int cur = 0;
        if ((cur=Enchants.getItemLevel(enchantment,wearable))>0) {
            // An enchantment present without the flag set came from elsewhere: it is left alone
            // and the flag is stored as false.
            if (!Instructions.getFlag(wearable,installedFlag)) {
                lvl = 0;
                Instructions.setFlag(wearable,installedFlag,false);
            } else {
                // Example: cur=2 with a value limit of 3 gives lvl=3, which is merged in; cur=3
                // gives 4, which is over the limit, so nothing changes.
                lvl = cur + 1;
                if (lvl > id.getValueLimit() || lvl > enchantment.m_6586_()) {
                    lvl = 0; // maxed, ignore
                }
            }
        }
        if (lvl>0) {
            Enchants.mergeEnchantmentToStack(enchantment,lvl,wearable);
            Instructions.setFlag(wearable,installedFlag,true);
        }
    }

    public void upinstall(ItemStack wearable) {
        upinstall(wearable,this.id,this.enchantment.get(),this.installedFlag);
    }

    public static final void installIfAbsent(ItemStack wearable, Armory.XLining id, Enchantment enchantment, int lvl, String installedFlag) {
        if (Enchants.getItemLevel(enchantment,wearable)<=0) {
            // A requested level of zero or less is raised to 1.
            if (lvl<=0) lvl = 1;
            Enchants.addEnchantmentToStack(enchantment,lvl,wearable);
            Instructions.setFlag(wearable,installedFlag,true);
        }
    }

    public void installIfAbsent(ItemStack wearable) {
        installIfAbsent(wearable,this.id,this.enchantment.get(),1,this.installedFlag);
    }

    public static final void uninstall(ItemStack wearable, Armory.XLining id, Enchantment enchantment, String installedFlag) {
        // Without the flag key, the stack is left untouched.
        if (!Instructions.has(wearable,installedFlag)) {
            // not sponsored
        } else {
            // A false flag marks a foreign enchantment, so only the marker is cleaned up and the
            // enchantment stays.
            if (Instructions.getFlag(wearable,installedFlag))
                Enchants.clearEnchantmentFromStack(enchantment,wearable);
            cleanUp(wearable,installedFlag);
        }
    }

    public void uninstall(ItemStack wearable) {
        uninstall(wearable,this.id,this.enchantment.get(),this.installedFlag);
    }

    public static final boolean dninstall(ItemStack wearable, Armory.XLining id, Enchantment enchantment, String installedFlag) {
        final boolean xpected = Instructions.getFlag(wearable,installedFlag);
        boolean present = false;
        int lvl;
        if (Instructions.getFlag(wearable,installedFlag) && (lvl=Enchants.getItemLevel(enchantment,wearable))>0) {
            present = true;
            // Example: level 3 is merged back as 2 and the flag is kept. Level 1 drops to 0 and
            // falls through to uninstall.
            if (--lvl > 0) {
                Enchants.mergeEnchantmentToStack(enchantment,lvl,wearable,true);
                return false;
            }
        }
        uninstall(wearable,id,enchantment,installedFlag);
        // Only a flagged stack whose enchantment was already gone returns true. A normal removal
        // from level 1 returns false.
        return xpected != present;
    }

    public boolean dninstall(ItemStack wearable) {
        return dninstall(wearable,this.id,this.enchantment.get(),this.installedFlag);
    }
}

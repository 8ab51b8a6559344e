/*
 * Decides whether a container breaks, given the user, the held stack and a leftover stack. NEVER
 * and ALWAYS ignore their arguments. ByChance and ByChanceWithLuck first ask
 * ToolSupport.canApplyDamage for one point of damage using the user's random source, answering
 * false if it refuses, then compare one more float from that same source against a threshold. None
 * of the four reads the leftover argument.
 */
package org.oblevik.mcmods.lib.impl.fluid;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.util.TriPredicate;

import org.oblevik.mcmods.lib.Enchants;
import org.oblevik.mcmods.lib.impl.item.ToolSupport;
import org.oblevik.mcmods.lib.loot.Loot;

/**
 * Helper interface and impls for use with containers where typical break/drop
 * methods don't fit. This breaks out the 'when' associated with the break; the
 * break implementation is 'how'.
 */
public interface BreakPredicate extends TriPredicate<LivingEntity, ItemStack, ItemStack> {

    final BreakPredicate NEVER = (user,held,leftover) -> false;
    final BreakPredicate ALWAYS = (user,held,leftover)-> true;

    static final class ByChance implements BreakPredicate {

        private final float _break_chance;

        public ByChance(float chance) {
            _break_chance = chance;
        }

        @Override
        public boolean test(LivingEntity user, ItemStack held, ItemStack leftover) {
            final boolean brk = ToolSupport.canApplyDamage(held, 1, user.m_217043_());  //hackaround for e.g. unbreaking/etc
            if (!brk) {
                return false;
            } else {
                // A break happens when the random float is below the stored chance.
                return user.m_217043_().m_188501_() < _break_chance;
            }
        }

    }

    static final class ByChanceWithLuck implements BreakPredicate {

        private final float _break_chance;
        private final float _luck_multiplier;
        private final float _mend_multiplier;

        public ByChanceWithLuck(float chance, float multiplier) {
            _break_chance = chance;
            // The multiplier's sign is dropped, so positive luck always lowers the break threshold
            // and negative luck raises it.
            _luck_multiplier = Math.abs(multiplier);
            // With -1, the mend term in test is 0 and the mending short-circuit never fires.
            _mend_multiplier = -1;
        }

        public ByChanceWithLuck(float chance, float multiplier, float mend_multiplier) {
            _break_chance = chance;
            _luck_multiplier = Math.abs(multiplier);
            _mend_multiplier = mend_multiplier;
        }

        @Override
        public boolean test(LivingEntity user, ItemStack held, ItemStack leftover) {
            final boolean mending = Enchants.isInfiniteOrMendable(held);
            // When the held item counts as infinite or mendable and the mend multiplier is at
            // least 1, it never breaks.
            if (mending && _mend_multiplier>=1.0f) {
                return false;
            }
            final boolean brk = ToolSupport.canApplyDamage(held, 1, user.m_217043_());  //hackaround for e.g. unbreaking/etc
            if (!brk) {
                return false;
            }
            // Luck is clamped to the range -10 to 10 before scaling, so extreme values can't swing
            // the threshold without limit.
            final float luck = (float)Mth.m_14008_(Loot.getBetterFortuneOrLuck(user, held), -10.0, 10.0);
            final float mend = _mend_multiplier>=0 ? _mend_multiplier * (mending?1:0) : 0;
            // For example, with chance 0.5, multiplier 0.05, luck 3 and mend multiplier 0.2, a
            // mending item gets a threshold of 0.5 - 0.15 - 0.2 = 0.15. A non-mending item gets
            // 0.35.
            return user.m_217043_().m_188501_() < (_break_chance - (luck*_luck_multiplier) - mend);
        }

    }

}

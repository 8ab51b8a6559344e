package org.oblevik.mcmods.lib.impl.item;

import com.google.common.collect.Sets;

import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.advancements.CriteriaTriggers;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.enchantment.DigDurabilityEnchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraftforge.common.ToolAction;
import net.minecraftforge.common.ToolActions;

import org.oblevik.mcmods.lib.Effects;
import org.oblevik.mcmods.lib.Instructions;
import org.oblevik.mcmods.lib.ItemStacks;
import org.oblevik.mcmods.lib.SharedGlue;

/**
 * Utility methods for support of Item tools - lots of in-depth details to deal with!
 */
public class ToolSupport 
{
    /**
     * Keyname for token used to store the anvil repair cost of an item.
     */
    public static final String TAG_REPAIR_COST = "RepairCost";
    /**
     * Keyname for token used to store damage value of an item.
     * @see #TAG_REPAIR_COST
     */
    public static final String TAG_DAMAGE = "Damage";
    

    /**
     * No instance.
     */
    protected ToolSupport() {
        // no-op.
    }
    
    /**
     * Adds <em>used</em> stat to the player's tracker for the given item.
     */
    public static final void addUsedStat(Player player, ItemStack item) {
        // No stat is recorded when item.m_41619_() is true; the same guard applies to the used,
        // broken and picked-up helpers.
        if (!item.m_41619_()) player.m_36246_(Stats.f_12982_.m_12902_(item.m_41720_()));
    }
    
    /**
     * Adds <em>broken</em> stat to the player's tracker for the given item.
     */
    public static final void addBrokenStat(Player player, ItemStack item) {
        if (!item.m_41619_()) player.m_36246_(Stats.f_12983_.m_12902_(item.m_41720_()));
    }
    
    /**
     * Adds <em>picked-up</em> stat to the player's tracker for the given item.
     * Item <strong>must</strong> be the newly picked-up one, not a stack the
     * player already had!
     */
    public static final void addPickedUpStat(Player player, ItemStack item) {
        if (!item.m_41619_()) player.m_36246_(Stats.f_12984_.m_12902_(item.m_41720_()));
    }

    /**
     * True if and only if the item stack is of the given type, is not
     * enchanted, and carries no instructions ie, it is fresh or "pristine".
     */
    public static final boolean isPristine(@Nonnull ItemStack item, @Nonnull Item itemtype) {
        // Both isPristine variants look only at enchantments and Instructions; damage and other
        // stack data never affect the answer.
        return (item.m_150930_(itemtype) && !item.m_41793_() && !Instructions.present(item));
    }

    /**
     * True if and only if the item stack is not enchanted and carries
     * no instructions.
     */
    public static final boolean isPristine(@Nonnull ItemStack item) {
        return (!item.m_41793_() && !Instructions.present(item));
    }
    
    /**
     * Similar to the item stack hurt-and-break handling except that we do not
     * actually <em>perform</em> the damage, but only report whether any would be applied.
     * @param item used item stack
     * @param durabilityLoss number of durability points being checked against (b/c enchantments) whether to lose
     * @param ras random source for unbreaking checks
     * @return true if we can apply damage, or false if the item is ineligible for damage (ie, unbreakable or too good luck)
     */
    public static final boolean canApplyDamage(ItemStack item, int durabilityLoss, @Nullable RandomSource ras) {
        // A m_41619_ stack, a loss of zero or less, or the unbreakable flag returns false before
        // any unbreaking roll is made.
        if (!item.m_41619_() && durabilityLoss>0 && !ItemStacks.isFlaggedUnbreakable(item)) {         
            int unbreaking_level = EnchantmentHelper.m_44843_(Enchantments.f_44986_,item);
            int numberlivesbonus = 0;
            // One unbreaking roll per point of loss. At level 0 the loop never runs, so the full
            // loss stands.
            for (int i=0; unbreaking_level > 0 && i < durabilityLoss; ++i) {
                if (DigDurabilityEnchantment.m_220282_(item,unbreaking_level,ras)) {
                    ++numberlivesbonus;
                }
            }
            // Example: a loss of 3 with two successful rolls leaves 1, so damage would apply;
            // three successes leave 0 and give false.
            durabilityLoss -= numberlivesbonus;
            return (durabilityLoss>0);
        }
            //Unbreakable trumps everthing else.            
        return false;
    }

    /**
     * <p>Mends any damageable item by percent of max durability. <em>Does not check whether the item is actually
     * damaged before running, so be sure to do this check if it matters you do.</em></p>
     * @param mended item being mended
     * @param mendBy between 0 and 1 percent healed by calling this method (<code>.15</code> means 15% mended)
     * @param forced if true, set damage and repair cost directly on the item's data
     * @return true if any durability that was healed
     */
    public static final boolean mendItemBy(@Nonnull ItemStack mended, float mendBy, boolean forced) {
        boolean didHeal = false;
        int damage = mended.m_41773_();
        // The heal truncates toward zero: max 250 at mendBy .15 gives 37 (from 37.5), but max 5 at
        // .15 gives 0.
        int heal = (int)(mended.m_41776_() * mendBy);
        // This holds only for a positive heal, so a heal truncated to 0 changes nothing and
        // returns false.
        if ((damage - heal) < damage) {
            damage -= heal;
            // Overshoot is clamped: damage 10 with a heal of 37 ends at 0, and the call still
            // reports true.
            if (damage<0) {
                damage = 0;
            }
            // With forced, the value is written through forceDamageValue instead of m_41721_.
            if (forced) {
                forceDamageValue(mended,damage);
            } else {
                mended.m_41721_(damage);
            }
            // Only a full mend (mendBy of 1 or more) resets the repair cost to 1, and only when
            // the cost is from 2 up to MAX_ANVIL_REPAIR_XP_LEVEL_COST inclusive. Higher costs
            // stay.
            if (mendBy>=1 && mended.m_41610_()>1 && mended.m_41610_()<(SharedGlue.MAX_ANVIL_REPAIR_XP_LEVEL_COST()+1)) {
                if (forced) {
                    forceRepairCost(mended,1);
                } else {
                    mended.m_41742_(1);
                }
            }
            didHeal = true;
        }
        return didHeal;
    }
    public static final boolean mendItemBy(@Nonnull ItemStack mended, float mendBy) { return mendItemBy(mended,mendBy,false); }
    
    /**
     * Reduces the repair cost of the given item stack. Unbreakable or unrepairable items
     * are never changed.
     * @param damageable item being repaired
     * @param by percentage reduction between .1 and .9 that repair cost should be reduced by
     * @param forced set repair cost directly on the item's data, and reduce even small
     *          (non-zero) repair costs
     * @return true if item had repair cost and it was reduced somehow
     */
    public static final boolean reduceRepairCost(@Nonnull ItemStack damageable, float by, boolean forced) {
        // Each early exit leaves the stack untouched.
        if (!ItemStacks.hasData(damageable,TAG_REPAIR_COST)) return false;       // No repair cost to remove
        if (ItemStacks.isFlaggedUnbreakable(damageable)) return false;
        if (ItemStacks.isFlaggedUnrepairable(damageable)) return false;
        boolean tried = false;
        int repairCost = damageable.m_41610_();
        // Without forced, costs of 3 or less are left alone; forced reduces any positive cost.
        if (repairCost>3 || (forced && repairCost>0)) {
            // Reduction truncates: cost 10 at by .25 drops by 2 to 8. Cost 1 at by .5 drops by 0
            // yet still counts as tried.
            repairCost -= (int)(repairCost * by);
            tried = true;
            // If by is 1 the result is 0, and the forced path then removes the RepairCost key.
            if (forced) {
                forceRepairCost(damageable,repairCost);
            } else {
                damageable.m_41742_(repairCost);
            }
        }
        return tried;
    }
    
    /**
     * Returns the raw <code>Damage</code> value stored in the <code>tool</code> item stack's data.
     * @param tool tool item stack being tested
     * @return the item's stored damage value; or -123 if the stack is the empty stack
     */
    public static final int getRawDamageValue(ItemStack tool) {
        // -123 marks only the shared ItemStack.f_41583_ instance, because the test below compares
        // identity, not contents.
        int damage = -123;
        if (tool != ItemStack.f_41583_) {
            damage = ItemStacks.getInt(tool,TAG_DAMAGE);
        }
        return damage;
    }
    
    /**
     * Forces the <code>tool</code> item stack damage value (opaque or raw) to <code>damage</code>.
     * Does nothing for the empty stack.
     * @param tool tool item stack having damage set
     * @param damage raw item stack damage value (in range [0..max])
     */
    public static final void forceDamageValue(ItemStack tool, int damage) {
        // Same identity test, so the shared f_41583_ instance is never written to.
        if (tool != ItemStack.f_41583_) {
            ItemStacks.setDamageForced(tool,damage,null);
        }
    }
    
    /**
     * Returns the current raw <code>repair cost</code> stored in the given <code>tool</code>'s data.
     * @param tool tool item stack being tested
     * @return the item's repair cost or -123 if the stack is the empty stack
     */
    public static final int getRawRepairCost(ItemStack tool) {
        // Same -123 sentinel and identity test as getRawDamageValue.
        int cost = -123;
        if (tool != ItemStack.f_41583_) {
            cost = ItemStacks.getInt(tool,TAG_REPAIR_COST);
        }
        return cost;
    }
    
    /**
     * True if and only if <code>tool</code> has a positive raw repair cost.
     * @see #getRawRepairCost(ItemStack)
     */
    public static final boolean hasRepairCost(ItemStack tool) {
        // The -123 sentinel is negative, so f_41583_ counts as having no repair cost.
        return (getRawRepairCost(tool) > 0);
    }
    
    /**
     * Forces set/clear of the <code>RepairCost</code> property to the <code>tool</code> item stack damage to
     * <code>cost</code>. Note that <em>repair cost set to zero <strong>clears</strong> the key completely</em>,
     * so by default the <code>tool</code> may have no stored value for <code>RepairCost</code> after
     * return from this function.
     * @param tool item stack having repair cost adjusted
     * @param cost number to set repair cost to, or zero to clear tag
     * @see #forceDamageValue(ItemStack, int)
     */
    public static final void forceRepairCost(ItemStack tool, int cost) {
        if (tool != ItemStack.f_41583_) {
            // Zero or negative removes the key instead of storing a non-positive cost.
            if (cost<=0) {
                ItemStacks.removeData(tool, TAG_REPAIR_COST, true);
            } else {
                tool.m_41784_().m_128405_(TAG_REPAIR_COST, Math.max(0,cost));
            }
        }
    }
    
    /**
     * Clears the <code>repairCost</code> from the item stack properties. Equivalent to calling
     * {@link #forceRepairCost(ItemStack, int)} with a value of zero as second argument.
     * @param tool damaged or undamaged tool having repair cost cleared
     * @see #forceRepairCost(ItemStack, int)
     */
    public static final void clearRepairCost(ItemStack tool) {
        forceRepairCost(tool, 0);
    }

    /**
     * Convenience function for creating a set of item tool actions.
     * @param actions non-null list of ToolAction instances
     * @return new identity-based set of the given actions
     */
    public static Set<ToolAction> actionSetOf(ToolAction...actions) {
      // Identity set: membership compares ToolAction references, not equals, and a repeated
      // argument is held once.
      return Stream.of(actions).collect(Collectors.toCollection(Sets::newIdentityHashSet));
    }
    
    /**
     * Variant on default vanilla axe actions we share between Axe tool item classes.
     * @param uoc use item context
     * @return interaction result (type)
     */
    public static final InteractionResult doDefaultAxeActions(UseOnContext uoc) {
        // Stays PASS when none of the three actions yields a new state.
        InteractionResult r = InteractionResult.PASS;
        Level zone = uoc.m_43725_();
        BlockPos hitpos = uoc.m_8083_();
        Player player = uoc.m_43723_();
        BlockState hit = zone.m_8055_(hitpos);
        Optional<BlockState> stripping = Optional.ofNullable(hit.getToolModifiedState(uoc,ToolActions.AXE_STRIP,false));        // Mutually exclusive actions
        // Lookup order is strip, then scrape, then wax-off. Each later lookup is skipped once an
        // earlier one yields a state, so at most one action applies.
        Optional<BlockState> scrapping =  stripping.isPresent() ? Optional.empty() : Optional.ofNullable(hit.getToolModifiedState(uoc,ToolActions.AXE_SCRAPE,false));
        Optional<BlockState> unwaxing = (stripping.isPresent() || scrapping.isPresent()) ? Optional.empty() : Optional.ofNullable(hit.getToolModifiedState(uoc,ToolActions.AXE_WAX_OFF,false));
        ItemStack held = uoc.m_43722_();
        Optional<BlockState> axe_action = Optional.empty();
        // Each branch plays its own feedback before the shared update below.
        if (stripping.isPresent()) {
            Effects.playStrippedLogSuccessfully(player,zone,hitpos);
            axe_action = stripping;
        } else if (scrapping.isPresent()) {
            zone.m_5594_(player,hitpos,SoundEvents.f_144059_,SoundSource.BLOCKS,1.0F,1.0F);
            zone.m_5898_(player,3005,hitpos,0); // Block effect - Scraped
            axe_action = scrapping;
        } else if (unwaxing.isPresent()) {
            Effects.playWaxStripped(player,zone,hitpos);
            axe_action = unwaxing;
        }
        // Shared tail: fire CriteriaTriggers.f_10562_ for server players, replace the block, emit
        // the game event, then damage the held item.
        if (axe_action.isPresent()) {
            if (player instanceof ServerPlayer serverplayer) {
                CriteriaTriggers.f_10562_.m_220040_(serverplayer,hitpos,held);
            }
            zone.m_7731_(hitpos,axe_action.get(),11); // Update neighbors, send to clients, immediate
            zone.m_220407_(GameEvent.f_157792_,hitpos,GameEvent.Context.m_223719_(player,axe_action.get()));
            // Item damage needs a player. With none, the block still changes but the held stack is
            // not damaged.
            if (player!=null) held.m_41622_(1,player,(player_)->player_.m_21190_(uoc.m_43724_()));
            r = InteractionResult.m_19078_(SharedGlue.isaClientWorld(zone));
        }
        return r;
    }
}

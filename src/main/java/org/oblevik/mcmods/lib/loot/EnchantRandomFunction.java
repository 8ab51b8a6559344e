/*
 * Loot function that picks a single random enchantment through Enchants.getRandom and applies it
 * to the stack. m_7372_ asks nextEnchantment for a pick. For a blank book the pick is made for a
 * Profile sample item, or for an Items.f_42517_ stack, and written onto a new enchanted book. Any
 * other item is enchanted directly, and its fallback is the parent's special-item enchantments.
 * adjustForLuck may then move the chosen level one step. The nested Serializer writes only the
 * values that differ from the defaults it reads.
 */
package org.oblevik.mcmods.lib.loot;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.util.GsonHelper;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.EnchantedBookItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentInstance;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.functions.LootItemFunctionType;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

import org.oblevik.mcmods.lib.Enchants;
import org.oblevik.mcmods.lib.ItemStacks;
import org.oblevik.mcmods.lib.SharedGlue;
import org.oblevik.mcmods.lib.Whatis;

/**
 * Adds an enchantment compatible with an item, or appropriate for a
 * specific type of enchanted book, thru a random selection from all
 * valid enchantments.
 * <p>
 * <i>Special Case For Blank Books</i>: if the current item is a blank
 * book you can generate a named profile of enchantments (eg. 'vanilla',
 * 'armor', 'tool', etc).
 *
 * @see EnchantCompatibleFunction.Profile
 */
public final class EnchantRandomFunction extends EnchantCompatibleFunction {

    /**
     * The argument order is strip, treasure, retitle, silly, which differs from
     * EnchantCompatibleWithLevelsFunction's constructor. A null luckmultiplier turns off luck
     * adjustment.
     */
    public EnchantRandomFunction(LootItemCondition[] conditions, @Nullable Profile profile, boolean strip,
            boolean treasure, boolean retitle, boolean silly, Float luckmultiplier) {
        super(conditions);
        _profile=profile;
        _stripCurses=strip;
        _allowTreasure=treasure;
        _reTitle=retitle;
        _sillyFlag=silly;
        _luckMultiplier=luckmultiplier;
        }

    @Override
    public LootItemFunctionType m_7162_() {
        return CarrotsLootTypes.Functions.RANDOM_ENCHANT;
        }

    /**
     * Only enchantments whose m_44702_ is below m_6586_ qualify. The sign of the luck reading
     * picks the step: +1 when positive, -1 when negative, none at zero. The step happens when the
     * m_188501_ draw is under 0.1 + |luck| * multiplier. For example, luck -2 with multiplier 0.15
     * gives a threshold of 0.4 for turning level 3 into level 2.
     */
    private EnchantmentInstance adjustForLuck(EnchantmentInstance pick, LootContext context) {
        if (pick!=null && _luckMultiplier!=null) {
            final Enchantment e = pick.f_44947_;
            if (e.m_44702_()<e.m_6586_()) { // has many-enough levels
                final float luck = context.m_78945_();
                final int delta = (luck>0.0f) ? 1 : ((luck<0.0f) ? -1 : 0);
                if (delta!=0 && context.m_230907_().m_188501_() < 0.1f + Math.abs(luck)*_luckMultiplier) {
                    final int l = pick.f_44948_ + delta; 
                    // A step that would leave the m_44702_..m_6586_ range is dropped, so a pick
                    // already at an end stays unchanged when the step points outward.
                    if (l>=pick.f_44947_.m_44702_() && l<=pick.f_44947_.m_6586_())
                        pick = new EnchantmentInstance(pick.f_44947_, l);
                    }
                }
            }
        return pick;
        }

    /**
     * Returns null when nothing fits. Books call getRandom with _stripCurses and 4 as the last two
     * arguments; other items pass true and -1.
     */
    @Nullable
    private EnchantmentInstance nextEnchantment(final ItemStack in, final boolean isBook, final LootContext context) {
        EnchantmentInstance pick = null;
        ItemStack use = in;
        final RandomSource ras = context.m_230907_();
        if (isBook) {
            if (_profile!=null) 
                use = Profile.example(_profile, SharedGlue.prng(ras));
            else
                use = new ItemStack(Items.f_42517_);
            pick = Enchants.getRandom(use, !_stripCurses, _allowTreasure, ras, _stripCurses, 4);
            }
        else {
            pick = Enchants.getRandom(use, !_stripCurses, _allowTreasure, ras, true, -1);

            //nothing found? fall back to the special items' enchantments
            if (pick == null) {
                // The silly flag comes straight from configuration here, not from isSillyItem as
                // in the levels-based function. The fallback chooses one Enchantment by a uniform
                // index, and the two-argument getRandom builds the instance.
                List<Enchantment> alt= getSpecialItemsEnchantments(in, _sillyFlag);
                if (alt!=null)
                    pick = Enchants.getRandom(alt.get(ras.m_188503_(alt.size())), ras);
                }
            }
        // Runs on every path, including a null pick, which adjustForLuck returns unchanged.
        pick = adjustForLuck(pick, context); // test is internal!
        return pick;
        }

    /**
     * A book is retitled whenever _reTitle is set, and _profile is passed to Profile.reTitle even
     * when it is null. Without a pick, the input stack is returned.
     */
    @Override
    public ItemStack m_7372_(final ItemStack in, final LootContext context) {
        ItemStack out = in;
        final boolean isBook = Whatis.isBlankBook(in.m_41720_());
        boolean renamed = false;
        final EnchantmentInstance edata = nextEnchantment(in, isBook, context);
        if (edata!=null) {
            if (isBook) {
                out = new ItemStack(Items.f_42690_);
                EnchantedBookItem.m_41153_(out, edata);
                if (_reTitle) {
                    Profile.reTitle(out, _profile);
                    renamed=true;
                	}
            	}
            else 
                out.m_41663_(edata.f_44947_, edata.f_44948_);
        	}
        if (!renamed)
            ItemStacks.copyDisplayName(in, out);
        return out;
        }

    /**
     * The defaults differ from the levels-based function: here 'retitle' defaults to false and
     * 'treasure' to true. 'silly' and 'varnish' default to false, and 'luck_multiplier' is absent
     * by default.
     */
    public static class Serializer extends EnchantCompatibleFunction.Serializer<EnchantRandomFunction> {
        private static final String _LUCK_MULT = "luck_multiplier"; 
        
        @Override
        public EnchantRandomFunction m_6821_(JsonObject object, JsonDeserializationContext deserializationContext, LootItemCondition[] conditions) {
            final Profile profile = Profile.fromLString(GsonHelper.m_13851_(object, "profile", null));
            final boolean retitleFlag = GsonHelper.m_13855_(object, "retitle", false);
            final boolean stripFlag = GsonHelper.m_13855_(object, "varnish", false);
            final boolean treasureFlag = GsonHelper.m_13855_(object, "treasure", true);
            final boolean silly_stick = GsonHelper.m_13855_(object, "silly", false);
            Float lm = null;
            if (object.has(_LUCK_MULT)) 
                lm = GsonHelper.m_13915_(object, _LUCK_MULT);
            return new EnchantRandomFunction(conditions, profile, stripFlag, treasureFlag, retitleFlag, silly_stick, lm);
            }

        @Override
        public void m_6170_(JsonObject object, EnchantRandomFunction lfunction, JsonSerializationContext serializationContext) {
            if (lfunction._profile!=null && lfunction._profile!=Profile.BOOK) { // skip BOOK because it's the default
                final String profile = Profile.toLString(lfunction._profile);
                object.add("profile", serializationContext.serialize(profile));
                }
            if (lfunction._sillyFlag) // omit 'default/false' boolean
                object.add("silly", serializationContext.serialize(true));
            if (!lfunction._allowTreasure) // omit 'default/true' boolean
                object.add("treasure", serializationContext.serialize(false));
            if (lfunction._stripCurses) // omit 'default/false' boolean
                object.add("varnish", serializationContext.serialize(true));
            if (lfunction._reTitle) // omit 'default/false' boolean 
                object.add("retitle", serializationContext.serialize(true));
            if (lfunction._luckMultiplier!=null)
                object.addProperty(_LUCK_MULT, lfunction._luckMultiplier);
            }
        }

    final boolean _allowTreasure,_stripCurses; //NOSONAR
    final boolean _sillyFlag,_reTitle; //NOSONAR
    @Nullable
    final Profile _profile;
    @Nullable 
    final Float _luckMultiplier; // null (thus skipped) when not configured
    }

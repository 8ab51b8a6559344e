/*
 * Sorts registered potions into beneficial and harmful lists held in static state, then uses them
 * as a loot function that turns a dropped stack into a potion of the requested type. onConfigured
 * must run first: until then, and after clearConfigured, _DISABLED is true and the function
 * returns its input unchanged. The serializer maps the JSON keys "type", "inerts" and "sendevent"
 * onto the constructor. The static helpers roulette, get and doApply reuse the same lists and
 * random sources outside loot tables.
 */
package org.oblevik.mcmods.lib.loot;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.core.Holder;
import net.minecraft.core.NonNullList;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.util.GsonHelper;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.functions.LootItemConditionalFunction;
import net.minecraft.world.level.storage.loot.functions.LootItemFunctionType;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraftforge.event.ForgeEventFactory;
import net.minecraftforge.registries.ForgeRegistries;

import org.oblevik.mcmods.lib.ItemStacks;
import org.oblevik.mcmods.lib.LibConfig;
import org.oblevik.mcmods.lib.LibInfo;
import org.oblevik.mcmods.lib.Potions;
import org.oblevik.mcmods.lib.impl.Flag;
import org.oblevik.mcmods.lib.impl.SecureRandomSource;

/**
 * Loot function that picks/creates a random potion.
 */
public final class RandomPotionFunction extends LootItemConditionalFunction {

    public enum Type {
        ANY("any"), BENEFICIAL("good"), HARMFUL("bad");

        /**
         * Parses a type value, aliasing buff/debuff; anything unrecognized is ANY.
         * 
         * @param s a string to be matched
         */
        public static final Type fromLString(String s) {
            // Matching is exact and case-sensitive, so "Good" or a null string falls through to
            // ANY; "good" or "buff" gives BENEFICIAL, and "bad" or "debuff" gives HARMFUL.
            if (BENEFICIAL.value().equals(s) || "buff".equals(s))
                return BENEFICIAL;
            if (HARMFUL.value().equals(s) || "debuff".equals(s))
                return HARMFUL;
            return ANY;
        }

        public String value() {
            return _value;
        }

        Type(String v) {
            _value = v;
        }

        private final String _value;
    }

    /**
     * Sorts the registered potions into beneficial and harmful lists.
     */
    public static final void onConfigured() {
        if (_THE_GOOD.isEmpty()) { // never init more than once
            _DISABLED = false;
            _THE_GOOD = new ArrayList<Potion>(211);
            _THE_BADD = new ArrayList<Potion>(211);
            final boolean neutralIsBad = LibConfig.neutralPotionsEffectivelyBad();
            ForgeRegistries.POTIONS.forEach(potion -> {
                if (LibConfig.omitFromRandomGeneration_s(potion))
                    return;
                // A potion starts as good and one harmful effect flips it, so a potion with no
                // effects at all lands in the good list.
                Flag good = Flag.ofTrue();
                potion.m_43488_().forEach(effect -> {
                    if (Potions.isHarmful(effect.m_19544_(), neutralIsBad))
                        good.setFalse();
                });
                if (good.isFalse()) {
                    _THE_BADD.add(potion);
                } else {
                    _THE_GOOD.add(potion);
                }
            });
            // Both lists must be non-empty for the function to stay enabled; if either side is
            // empty, everything is disabled, including BENEFICIAL picks.
            if (_THE_GOOD.isEmpty() || _THE_BADD.isEmpty()) {
                LibInfo.LOG.warn("Unable to organize standard potions; random potion loot function will be disabled!");
                _DISABLED = true;
            }
            // Padding an empty list with one entry keeps it non-empty, so the isEmpty guard above
            // skips any later call until clearConfigured runs.
            if (_THE_GOOD.isEmpty()) {
                _THE_GOOD.add(net.minecraft.world.item.alchemy.Potions.f_43601_); // warning: empty potion!
            }
            if (_THE_BADD.isEmpty()) {
                _THE_BADD.add(net.minecraft.world.item.alchemy.Potions.f_43600_); // warning: empty potion!
            }
        }
    }

    /**
     * Drops the sorted potion lists and disables the function.
     */
    public static final void clearConfigured() {
        // Only a populated list is cleared; swapping the immutable empty list back in lets
        // onConfigured run again.
        if (!_THE_GOOD.isEmpty()) {
            _THE_GOOD.clear();
            _THE_GOOD = Collections.emptyList();
        }
        if (!_THE_BADD.isEmpty()) {
            _THE_BADD.clear();
            _THE_BADD = Collections.emptyList();
        }
        _DISABLED = true;
    }

    public RandomPotionFunction(LootItemCondition[] conditions, Type type, boolean allow_basep, boolean send_event) {
        super(conditions);
        _type = type;
        _allow_inerts = allow_basep;
        _send_event = send_event;
    }

    @Override
    public LootItemFunctionType m_7162_() {
        return CarrotsLootTypes.Functions.RANDOM_POTION;
    }

    @Override
    public ItemStack m_7372_(ItemStack in, LootContext context) {
        ItemStack out = in;
        if (_DISABLED || in.m_41619_())
            return out;
        // When the context's random source is the same object that m_78952_().m_213780_() returns,
        // picks come from the static _RNG; any other context source is used directly.
        RandomSource ras = (context.m_230907_() == context.m_78952_().m_213780_()) ? _RNG : context.m_230907_();
        Potion potion;
        switch (_type) {
        default: // ANY
            potion = RandomPotionFunction.roulette(ras);
            // ANY draws from the whole registry through roulette rather than from the sorted
            // lists; a pick with no effects is replaced by defaultAny unless inerts are allowed.
            if (Potions.isEmpty(potion) && (!_allow_inerts))
                potion = defaultAny(ras);
            break;
        case HARMFUL:
            // Enabled lists always hold at least one entry, because onConfigured disables the
            // function otherwise.
            potion = _THE_BADD.get(ras.m_188503_(_THE_BADD.size()));
            break;
        case BENEFICIAL:
            potion = _THE_GOOD.get(ras.m_188503_(_THE_GOOD.size()));
            break;
        }
        // With inerts disallowed and a pick that has no effects, nothing is built and the original
        // input is returned.
        if (_allow_inerts || (!Potions.isEmpty(potion))) {
            // A stack that passes Potions.isap is copied so its item is kept; any other input is
            // replaced by a new Items.f_42589_ stack.
            if (Potions.isap(in, false)) {
                out = ItemStacks.copy1(in);
            } else {
                out = new ItemStack(Items.f_42589_);
            }
            PotionUtils.m_43549_(out, potion);
            // The stack is wrapped in a one-element list for onPotionBrewed, and any Throwable
            // from listeners is swallowed so the drop still goes ahead.
            if (_send_event) {
                final NonNullList<ItemStack> lwrap = NonNullList.m_122779_();
                lwrap.add(out);
                try {
                    ForgeEventFactory.onPotionBrewed(lwrap);
                } catch (Throwable e) {} // ignore
            }
            // Resizing restores the input's count, e.g. an input of 3 yields 3 potions rather than
            // the single item built above.
            out = Loot.resized(out, in.m_41613_());
        }
        return out;
    }

    /** Chooses a potion with the default any bias. */
    private static final Potion defaultAny(RandomSource ras) {
        // Draws below 0.7, about 70%, give the first constant; the rest give the second.
        return ((ras.m_188501_() < 0.7f) ? net.minecraft.world.item.alchemy.Potions.f_43623_
                : net.minecraft.world.item.alchemy.Potions.f_43582_);
    }

    final Type _type;
    final boolean _send_event;
    final boolean _allow_inerts;

    private static final SecureRandomSource _RNG = new SecureRandomSource();
    private static boolean _DISABLED = true;
    private static List<Potion> _THE_GOOD = Collections.emptyList();
    private static List<Potion> _THE_BADD = Collections.emptyList();

    public static final class Serializer extends LootItemConditionalFunction.Serializer<RandomPotionFunction> {
        @Override
        public RandomPotionFunction m_6821_(JsonObject object, JsonDeserializationContext deserializationContext,
                LootItemCondition[] conditions) {
            // Missing keys default to type "any", inerts false and sendevent false.
            final String typestring = GsonHelper.m_13851_(object, "type", Type.ANY.value());
            final boolean allow_inerts = GsonHelper.m_13855_(object, "inerts", false);
            final boolean events = GsonHelper.m_13855_(object, "sendevent", false);
            return new RandomPotionFunction(conditions, Type.fromLString(typestring), allow_inerts, events);
        }

        @Override
        public void m_6170_(JsonObject object, RandomPotionFunction lfunction,
                JsonSerializationContext serializationContext) {
            super.m_6170_(object, lfunction, serializationContext);
            // Only values that differ from the defaults are written; the type goes out as its
            // value() string, which fromLString reads back.
            if (lfunction._type != Type.ANY)
                object.add("type", serializationContext.serialize(lfunction._type.value()));
            if (lfunction._allow_inerts)
                object.add("inerts", serializationContext.serialize(true));
            if (lfunction._send_event)
                object.add("sendevent", serializationContext.serialize(true));
        }
    }

    /**
     * Picks a random registered potion not omitted by config, falling back
     * to a base potion after a few failed attempts.
     */
    @Nonnull
    public static final Potion roulette(@Nullable RandomSource ras) {
        if (ras == null)
            ras = RandomSource.m_216327_();
        // The fallback is drawn before the registry loop (30% f_43602_, otherwise a defaultAny
        // pick) and is returned if no registry draw succeeds.
        Potion picked = (ras.m_188501_() < 0.3f ? net.minecraft.world.item.alchemy.Potions.f_43602_
                : RandomPotionFunction.defaultAny(ras));
        // attempts runs 3, 2, 1, 0, which allows at most four registry draws; a null draw still
        // uses up an attempt.
        for (int attempts = 3; attempts >= 0; --attempts) {
            Holder<Potion> candidate = BuiltInRegistries.f_256980_.m_213642_(ras).orElse(null);
            if (candidate == null)
                continue; // can be null if registry isn't initialized yet
            // The first candidate not omitted by config wins; this checks only the config, not the
            // beneficial/harmful sort.
            if (!LibConfig.omitFromRandomGeneration_s(candidate.m_203334_())) {
                picked = candidate.m_203334_(); 
                break;
            }
        }
        return picked;
    }

    @Nonnull
    public static final Potion roulette() {
        return roulette(null);
    }

    @Nullable
    public static final Potion get(Type type, @Nullable Potion defaultIfDisabled) {
        Potion outp = defaultIfDisabled;
        if (!_DISABLED) {
            Potion p;
            if (type == null)
                type = Type.ANY;
            switch (type) {
            default: // ANY
                p = RandomPotionFunction.roulette();
                break;
            case HARMFUL:
                // Unlike the loot function, these picks always use the static _RNG.
                p = _THE_BADD.get(_RNG.m_188503_(_THE_BADD.size()));
                break;
            case BENEFICIAL:
                p = _THE_GOOD.get(_RNG.m_188503_(_THE_GOOD.size()));
                break;
            }
            // A pick whose m_43488_() effect list is empty is discarded, and the default, which
            // may be null, is returned instead.
            if (p != null && (!p.m_43488_().isEmpty()))
                outp = p;
        }
        return outp;
    }

    /**
     * Utility method to apply a random potion to a stack (not a loot function but close enough).
     * 
     * @param in current item stack for in-place updates
     * @param type type of effect required
     * @param byname change potion or effects?
     * 
     * @return true if stack updated, false otherwise
     */
    public static final boolean doApply(ItemStack in, Type type, boolean byname) {
        boolean altered = false;
        if ((!_DISABLED) && !ItemStacks.isEmpty(in)) {
            Potion p = RandomPotionFunction.get(type, null);
            if (p != null && !p.m_43488_().isEmpty()) {
                // byname sets the potion itself through the same PotionUtils call the loot
                // function uses; otherwise only the picked potion's effect list is written, with
                // m_43552_.
                if (byname) {
                    PotionUtils.m_43549_(in, p);
                } else {
                    PotionUtils.m_43552_(in, p.m_43488_());
                }
                // The stack is changed in place, so the return value is the only signal that
                // anything was written.
                altered = true;
            }
        }
        return altered;
    }
}

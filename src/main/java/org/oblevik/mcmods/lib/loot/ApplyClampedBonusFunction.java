package org.oblevik.mcmods.lib.loot;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.EnchantmentInstance;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.storage.loot.IntRange;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.functions.LootItemConditionalFunction;
import net.minecraft.world.level.storage.loot.functions.LootItemFunctionType;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraftforge.registries.ForgeRegistries;

import org.oblevik.mcmods.lib.ItemStacks;
import org.oblevik.mcmods.lib.RID;
import org.oblevik.mcmods.lib.SharedGlue;

/**
 * Enchantment bonus loot function with a clamped result count.
 * <p>Clamped bonus with list of valid enchantments to target. First enchant with a level in
 * the held tool wins. If no enchantment is given, Fortune is used.
 * <p>Supported JSON and defaults as follows: 
 * <pre>
	"functions": [
        {
            "function": "&lt;resloc&gt;",
				// of the type specified by this class
            "enchantment": "&lt;resloc_str&gt;" OR ["&lt;resloc_str&gt;",...],
				// optional; one or more VALID ENCHANTMENTS
            "clamp": {"min": int, "max": int} OR int,
				// a value or range the resulting item count is clamped to
            "conditions": []
				// optional rules that dictate whether the function 
        }       // is applied (or not)
    ]
	</pre>
 * </p>
 * NOTE: could be overloaded to OR multiple uses together instead of the first wins but that
 * should be created as a separate version.
 */
public final class ApplyClampedBonusFunction extends LootItemConditionalFunction {

    /**
     * Upper bound for the bonus path; counts above it are cut down to it.
     */
    private static final int MAX_STACK_SIZE = SharedGlue.VANILLA_MAX_STACK_SIZE();
    @Nonnull
    final IntRange _limits;
    @Nonnull
    final Enchantment[] _enchants;

    /**
     * Null enchants means the one default enchantment. A non-null array is kept as given, so its
     * order sets which enchantment is checked first.
     */
    ApplyClampedBonusFunction(LootItemCondition[] conditions, IntRange limits, @Nullable Enchantment[] enchants) {
        super(conditions);
        _limits = limits;
        _enchants = (enchants==null)? new Enchantment[] { Enchantments.f_44987_ } : enchants;
    }

    /**
     * Returns the first enchantment in _enchants that has a level above zero on the held stack,
     * with the level capped at 10. An empty held stack, or no match, gives null and so no bonus.
     */
    @Nullable private EnchantmentInstance match(ItemStack held) {
        if (!ItemStacks.isEmpty(held)) {
            for(Enchantment e : _enchants) {
                int level = EnchantmentHelper.m_44843_(e, held);
                if (level > 0)
                    return new EnchantmentInstance(e, Math.min(level, 10));
            }
        }
        return null;
    }

    /**
     * The range's result for n, then forced into 0..MAX_STACK_SIZE. For example, 200 becomes
     * MAX_STACK_SIZE and -3 becomes 0.
     */
    private int clamped(final int n, LootContext lc) {
        int result = _limits.m_165014_(lc, n);
        return (result<0)? 0 : (result>MAX_STACK_SIZE)? MAX_STACK_SIZE : result;

    }

    @Override
    public LootItemFunctionType m_7162_() {
        return CarrotsLootTypes.Functions.APPLY_BONUS;
    }

    /**
     * Empty input, or no matching enchantment, returns the input stack itself. Otherwise either a
     * resized copy or an unchanged input comes back.
     */
    @Override
    public ItemStack m_7372_(ItemStack in, LootContext context) {
        ItemStack out = in;
        if (!in.m_41619_()) {
            ItemStack held = context.m_78953_(LootContextParams.f_81463_);
            EnchantmentInstance e = match(held);
            if (e != null) {
                // The roll is bounded by level+2 and then lowered by one, so the multiplier runs
                // from -1 to level. The cap of 10 in match keeps the bound at most 12.
                int multiplier = context.m_230907_().m_188503_(e.f_44948_+2)-1;
                // Only a multiplier above zero is a bonus: count 2 with multiplier 2 gives 2*3 = 6
                // before clamping. Even at 64*11 this cannot overflow an int.
                if (multiplier > 0) {
                    int n = in.m_41613_() * (multiplier+1);
                    n = clamped(n, context);
                    // A clamped count of zero gives back ItemStack.f_41583_ instead of a copy.
                    out = (n==0)? ItemStack.f_41583_ : Loot.resized(ItemStacks.copy1(in), n);
                } else {
                    // Without a bonus the range only raises the count to its result. It never
                    // lowers it, and MAX_STACK_SIZE is not applied here.
                    final int min = _limits.m_165014_(context, in.m_41613_());
                    if (in.m_41613_() < min)
                        out = Loot.resized(ItemStacks.copy1(in), min);  // but what are the odds of zero bonus && params mismatch?
                }
            }
        }
        return out;
    }

    /** JSON handler for applying clamped bonus rolls to item stacks   */
    public static final class Serializer extends LootItemConditionalFunction.Serializer<ApplyClampedBonusFunction> {

        @Override
        public ApplyClampedBonusFunction m_6821_(JsonObject json, JsonDeserializationContext context, LootItemCondition[] conditions) {
            Enchantment[] enchants = null;
            // A missing key leaves enchants null so the constructor default applies. A present key
            // must be a string or a non-empty array of registered ids, or parsing fails.
            if (GsonHelper.m_13900_(json, _ENCH)) {
                if (GsonHelper.m_13813_(json, _ENCH)) {
                    final ResourceLocation rid = ResourceLocation.m_135820_(GsonHelper.m_13906_(json, _ENCH));
                    if (rid!=null && ForgeRegistries.ENCHANTMENTS.containsKey(rid)) {
                        enchants = new Enchantment[] { ForgeRegistries.ENCHANTMENTS.getValue(rid) };
                    } else {
                        throw new JsonSyntaxException(_ERR_MSG);
                    }
                } else if (GsonHelper.m_13885_(json, _ENCH)) {
                    final JsonArray jsonarray = GsonHelper.m_13933_(json, _ENCH);
                    final ArrayList<Enchantment> e = new ArrayList<>();
                    for(JsonElement jsonelement : jsonarray) {
                        final ResourceLocation rid = ResourceLocation.m_135820_(GsonHelper.m_13805_(jsonelement, _ENCH));
                        if (rid!=null && ForgeRegistries.ENCHANTMENTS.containsKey(rid)) {
                            e.add(ForgeRegistries.ENCHANTMENTS.getValue(rid));
                        } else {
                            throw new JsonSyntaxException(_ERR_MSG);
                        }
                    }
                    // An empty array would leave nothing to match, so it is rejected rather than
                    // turned into the default.
                    if (e.isEmpty())
                        throw new JsonSyntaxException(_ERR_MSG);
                    enchants = e.toArray(new Enchantment[0]);
                } else {
                    throw new JsonSyntaxException(_ERR_MSG);
                }
            } //else if null, default is Fortune (see constructor)
            // The "clamp" value is read on every parse. The bonus path depends on _limits, which
            // is declared @Nonnull.
            IntRange limit = GsonHelper.m_13836_(json, "clamp", context, IntRange.class);
            return new ApplyClampedBonusFunction(conditions, limit, enchants);                 
        }

        @Override
        public void m_6170_(JsonObject json, ApplyClampedBonusFunction lfunc, JsonSerializationContext context) {
            super.m_6170_(json, lfunc, context);
            json.add("clamp", context.serialize(lfunc._limits));
            // A single enchantment is written as a plain string and several as an array. Both
            // forms match what the reader accepts.
            if (lfunc._enchants.length==1) {
                json.add(_ENCH, context.serialize(RID.of(lfunc._enchants[0]).toString()));
            } else {
                final JsonArray jsonarray = new JsonArray();
                for(Enchantment e : lfunc._enchants) {
                    jsonarray.add(context.serialize(RID.of(e).toString()));
                }
                // An empty array is not written, so the key is absent and reading it back gives
                // the default.
                if (jsonarray.size()>0) {
                    json.add(_ENCH, jsonarray);
                }
            }
        }

        private static final String _ERR_MSG = "Invalid or missing enchantment id(s); must be either id or array of ids of registered items.";
        private static final String _ENCH = "enchantment";
    }

}

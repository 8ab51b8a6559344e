package org.oblevik.mcmods.lib;

import com.mojang.datafixers.util.Pair;

import cpw.mods.modlauncher.api.INameMappingService;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Supplier;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

import net.minecraft.ChatFormatting;
import net.minecraft.Util;
import net.minecraft.nbt.ByteTag;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.IntTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundRemoveMobEffectPacket;
import net.minecraft.network.protocol.game.ClientboundUpdateAttributesPacket;
import net.minecraft.network.protocol.game.ClientboundUpdateMobEffectPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.util.Tuple;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffectUtil;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TippedArrowItem;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.MobEffectEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.FluidUtil;
import net.minecraftforge.fml.util.ObfuscationReflectionHelper;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.tags.ITag;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.oblevik.mcmods.lib.api.Color;
import org.oblevik.mcmods.lib.api.ICurative;
import org.oblevik.mcmods.lib.api.IDrinkableFluid;
import org.oblevik.mcmods.lib.capability.IDye;
import org.oblevik.mcmods.lib.capability.ISoakable;
import org.oblevik.mcmods.lib.impl.Count;
import org.oblevik.mcmods.lib.impl.ObjRef;
import org.oblevik.mcmods.lib.impl.effects.WellFedEffect;
import org.oblevik.mcmods.lib.impl.fluid.TonicBucketItem;
import org.oblevik.mcmods.lib.impl.fluid.UniversalFluids;

/**
 <p>Collection of helper routines for creating/applying potion effects.</p>
 */
@SuppressWarnings({"WeakerAccess","unused"})
public final class Potions {

    /**
     Marker interface for effect definitions that have no real effect even though they
     may be 'active'. Such effects are treated as truly neutral and are ignored by the
     'has effect' lookups.
     */
    public interface IPlacebo { /* no-op */ }

    /**
     <p>Mob effect tags used by the curing helpers.</p>
     */
    public static class Tags {
        /**
         * The optional tags are built with a single default effect supplier; the plain tags below
         * get none.
         */
        public static final TagKey<MobEffect> HUNGER = RID.Tags.forOptionalMobEffect("hunger",
                Collections.singleton((Supplier<MobEffect>)()->MobEffects.f_19612_));
        public static final TagKey<MobEffect> POISON = RID.Tags.forOptionalMobEffect("poison",
                Collections.singleton((Supplier<MobEffect>)()->MobEffects.f_19614_));
        public static final TagKey<MobEffect> BLINDNESS = RID.Tags.forOptionalMobEffect("blindness",
                Collections.singleton((Supplier<MobEffect>)()->MobEffects.f_19610_));
        public static final TagKey<MobEffect> DARKNESS = RID.Tags.forOptionalMobEffect("darkness",
                Collections.singleton((Supplier<MobEffect>)()->MobEffects.f_216964_));
        public static final TagKey<MobEffect> UNLUCK = RID.Tags.forOptionalMobEffect("unluck",
                Collections.singleton((Supplier<MobEffect>)()->MobEffects.f_19590_));
        public static final TagKey<MobEffect> BAD_JUJU = RID.Tags.forOptionalMobEffect("bad_juju",
                Collections.singleton((Supplier<MobEffect>)()->MobEffects.f_19594_));
        public static final TagKey<MobEffect> FATIGUE = RID.Tags.forOptionalMobEffect("fatigue",
                Collections.singleton((Supplier<MobEffect>)()->MobEffects.f_19599_));
        public static final TagKey<MobEffect> JUMP_BOOST = RID.Tags.forOptionalMobEffect("jump_boost",
                Collections.singleton((Supplier<MobEffect>)()->MobEffects.f_19603_));
        public static final TagKey<MobEffect> INVISIBILITY = RID.Tags.forOptionalMobEffect("invisibility",
                Collections.singleton((Supplier<MobEffect>)()->MobEffects.f_19609_));
        public static final TagKey<MobEffect> MOVEMENT_SLOWDOWN = RID.Tags.forOptionalMobEffect("move_slowness",
                Collections.singleton((Supplier<MobEffect>)()->MobEffects.f_19597_));
        public static final TagKey<MobEffect> DIG_SLOWDOWN = RID.Tags.forOptionalMobEffect("dig_slowness",
                Collections.singleton((Supplier<MobEffect>)()->MobEffects.f_19599_));
        public static final TagKey<MobEffect> VERTICAL_MOVEMENT = RID.Tags.forMobEffect(LibInfo.rstring("move_vertical"));
        public static final TagKey<MobEffect> THIRST = RID.Tags.forMobEffect(LibInfo.rstring("thirst"));
        public static final TagKey<MobEffect> HYPERTHERMIA = RID.Tags.forMobEffect(LibInfo.rstring("hyperthermia"));
        public static final TagKey<MobEffect> HYPOTHERMIA = RID.Tags.forMobEffect(LibInfo.rstring("hypothermia"));
        public static final TagKey<MobEffect> EXTERNAL_BURNING = RID.Tags.forMobEffect(LibInfo.rstring("external_burning"));
        public static final TagKey<MobEffect> EXTERNAL_FREEZING = RID.Tags.forMobEffect(LibInfo.rstring("external_freezing"));
        public static final TagKey<MobEffect> BLEEDING = RID.Tags.forMobEffect(LibInfo.rstring("bleeding"));
        public static final TagKey<MobEffect> INFECTION = RID.Tags.forMobEffect(LibInfo.rstring("infection"));
        public static final TagKey<MobEffect> WOUND_INFECTION = RID.Tags.forMobEffect(LibInfo.rstring("wound_infection"));
        public static final TagKey<MobEffect> CHOKING = RID.Tags.forMobEffect(LibInfo.rstring("choking"));
        public static final TagKey<MobEffect> TOUGHSKIN_SHIELD = RID.Tags.forMobEffect(LibInfo.rstring("tough_skin"));
        public static final TagKey<MobEffect> SATURATION = RID.Tags.forMobEffect(LibInfo.rstring("saturation"));
        /**
         * Built with RID.fstring, unlike every other tag here, which uses LibInfo.rstring.
         */
        public static final TagKey<MobEffect> WELLFED_OTHER = RID.Tags.forMobEffect(RID.fstring("wellfed"));
        public static final TagKey<MobEffect> WELLFED = RID.Tags.forMobEffect(LibInfo.rstring("wellfed"));
        public static final TagKey<MobEffect> AMPLIFIER_SENSITIVE = RID.Tags.forMobEffect(LibInfo.rstring("defenses/amplifier_sensitive"));
        public static final TagKey<MobEffect> STOMACH_SHIELD_ANY = RID.Tags.forMobEffect(LibInfo.rstring("defenses/attr_stomach_shield_000"));
        public static final TagKey<MobEffect> HYDRATION_CURED = RID.Tags.forMobEffect(LibInfo.rstring("defenses/hydration_cured"));
        public static final TagKey<MobEffect> KUNGFOOD_CURED_L1 = RID.Tags.forMobEffect(LibInfo.rstring("defenses/kungfood_cured_1"));
        public static final TagKey<MobEffect> KUNGFOOD_CURED_L2 = RID.Tags.forMobEffect(LibInfo.rstring("defenses/kungfood_cured_2"));
        public static final TagKey<MobEffect> MUSCLE_BOOST_CURED = RID.Tags.forMobEffect(LibInfo.rstring("defenses/muscle_boost_cured"));
        public static final TagKey<MobEffect> KELPHELP_CURED = RID.Tags.forMobEffect(LibInfo.rstring("defenses/kelphelp_cured"));
        public static final TagKey<MobEffect> SMELLING_SALTS_CURED = RID.Tags.forMobEffect(LibInfo.rstring("defenses/smelling_salts_cured"));
        public static final TagKey<MobEffect> BANDAGES_CURED = RID.Tags.forMobEffect(LibInfo.rstring("defenses/bandages_cured"));
        public static final TagKey<MobEffect> LUMINESCENCE_CURED = RID.Tags.forMobEffect(LibInfo.rstring("defenses/luminescence_cured"));
        public static final TagKey<MobEffect> BRILLIANCE_CURED = RID.Tags.forMobEffect(LibInfo.rstring("defenses/brilliance_cured"));
    }

    /**
     <p>Foundation model for customizing cure-all effects. <b>Using a functional
     interface here to allow lambdas</b></p>
     */
    @FunctionalInterface
    public interface CureProfile extends BiConsumer<LivingEntity,Map<String,Boolean>> { /* no-op */ }

    // Registry of named cure routines. Each profile receives the target entity and an option map.
    // Every option reader treats a missing key as its default, so any map, including an empty one,
    // is valid input.
    @ParametersAreNonnullByDefault
    public static final class CureProfiles {
        private static final CureProfile _DO_NUTHIN = (e,c)->{/* no-op */};
        private static final boolean bool(Map<String,Boolean> c, String k, boolean dB) { return c.getOrDefault(k,dB); }
        private static final boolean bool(Map<String,Boolean> c, String k) { return c.getOrDefault(k,Boolean.FALSE); }

        /**
         * immediate defaults to true; forced, tag and boosted default to false.
         */
        public static final boolean immediate(Map<String,Boolean> c) { return bool(c,"immediate",true); }
        public static final boolean forced(Map<String,Boolean> c) { return bool(c,"forced",false); }
        public static final boolean check_tag(Map<String,Boolean> c) { return bool(c,"tag",false); }
        public static final boolean boosted(Map<String,Boolean> c) { return bool(c,"boosted"); }
        /**
         * Null is the default and means isEffectivelyBad falls back to configuration; an explicit
         * value overrides it.
         */
        @Nullable public static final Boolean neutral_bad(Map<String,Boolean> c) { return c.getOrDefault("neutral_bad",null); }

        private static final Map<String,CureProfile> _profiles;
        /**
         * Both containers are thread-safe, so registration and lookup can run concurrently.
         */
        private static final List<String> _milk_like = new Vector<>();
        static {
            _profiles = new ConcurrentHashMap<>(113);
            // The empty id and NONE map to the same no-op object, and isImmutable keeps both from
            // being replaced.
            _profiles.put("",(e,c)->{/* no-op */});
            _profiles.put("NONE",_profiles.get("")); //alias

            _profiles.put("minecraft_milk", (e,c)->Potions.removeAllEffects(e));
            _profiles.put("cursed_minecraft_milk", (e,c)-> Potions.removeAllHelpfulEffects(e,true));
            // Per-removal notification only happens in a server world; elsewhere effects are
            // scrubbed without it.
            _profiles.put("void_milk", (e,c)-> Potions.scrubAllEffects(e, SharedGlue.isaServerWorld(e)));
            _profiles.put("all_bad", (e,c)-> Potions.cureAllBadEffects(e,neutral_bad(c)));
            _profiles.put("hunger", (e,c)-> {
                // The named effect is removed unconditionally whatever the args say; the tag step
                // after it only runs when 'tag' is on.
                Potions.removePotionEffectUnconditionally(e,MobEffects.f_19612_);
                __cure(e,c,"hunger");
            });
            _profiles.put("poison", (e,c)-> {
                Potions.removePotionEffectUnconditionally(e,MobEffects.f_19614_);
                __cure(e,c,"poison");
            });
            _profiles.put("blindness", (e,c)-> {
                Potions.cureSightImpairingEffects(e,true);
                __cure(e,c,"blindness");
            });
            // Shares the sight cure with blindness, but its tag step uses the darkness tag.
            _profiles.put("luminescence", (e,c)-> {
                Potions.cureSightImpairingEffects(e,true);
                __cure(e,c,"darkness");
            });
            _profiles.put("fatigue", (e,c)-> {
                Potions.cureFatiguingEffects(e);
                __cure(e,c,"fatigue");
            });
            // Thirst cures through the 'dehydration' tag; the 'dehydration' profile below is the
            // tag-only form of the same cure.
            _profiles.put("thirst", (e,c)-> {
                Potions.cureThirstEffects(e);
                __cure(e,c,"dehydration");
            });
            _profiles.put("dehydration", (e,c)-> __cure(e,c,"dehydration"));
            _profiles.put("smelling_salts", (e,c)-> Potions.cureBadPotionEffectsWithSmellingSalts(e));
            _profiles.put("milk", (e,c)-> Potions.cureBadPotionEffectsWithMilk(e,false,false,false));
            // boosted drives both the muscle-boost part of the milk cure and an extra fatigue tag
            // pass.
            _profiles.put("milk+", (e,c)-> {
                boolean boosted = boosted(c);
                Potions.cureBadPotionEffectsWithMilk(e,forced(c),bool(c,"combatant"),boosted);
                if (boosted)
                    __cure(e,c,"fatigue");
            });
            _profiles.put("milk_bucket", (e,c)-> Potions.cureBadPotionEffectsWithMilkBucket(e));
            // The hunger tag pass runs whenever 'tag' is on; the poison pass also needs 'boosted'.
            _profiles.put("birchsap_bucket", (e,c)-> {
                boolean boosted = boosted(c);
                Potions.cureBadPotionEffectsWithBirchsap(e,forced(c));
                __cure(e,c,"hunger");
                if (boosted)
                    __cure(e,c,"poison");
            });
            _profiles.put("honey", (e,c)-> Potions.cureBadPotionEffectsWithHoney(e,forced(c),boosted(c)));
            _profiles.put("honey_bucket", (e,c)-> Potions.cureBadPotionEffectsWithHoneyBucket(e,boosted(c)));
            _profiles.put("muscle_boosted", (e,c)-> {
                Potions.cureBadPotionEffectsWithMuscleBoost(e,forced(c));
                __cure(e,c,"fatigue");
            });
            // The tag cure runs first, then the fixed kung-food cure.
            _profiles.put("liqfood_bucket", (e,c)->{
                __cure(e,c,"hunger");
                Potions.cureWithBasicKungFood(e,forced(c));
            });
            _profiles.put("choking", (e,c)-> {
                Potions.cureChokingEffects(e);
                __cure(e,c,"choking");
            });
            _profiles.put("hyperthermia", (e,c)-> Potions.cureHyperthermiaEffects(e));
            _profiles.put("hypothermia", (e,c)-> Potions.cureHypothermiaEffects(e));
            _profiles.put("burning", (e,c)-> {
                Potions.cureExternalBurningEffects(e, immediate(c));
                __cure(e,c,"burning");
            });
            _profiles.put("all_burning", (e,c)-> {
                Potions.cureAllBurningEffects(e,immediate(c));
                __cure(e,c,"burning");
            });
            _profiles.put("freezing", (e,c)-> {
                Potions.cureExternalFreezingEffects(e,immediate(c));
                __cure(e,c,"freezing");
            });
            _profiles.put("all_freezing", (e,c)-> {
                Potions.cureAllFreezingEffects(e,immediate(c));
                __cure(e,c,"freezing");
            });
            _profiles.put("bleeding", (e,c)-> {
                Potions.cureBleedingEffects(e,immediate(c));
                __cure(e,c,"bleeding");
            });
            _profiles.put("infection", (e,c)-> __cure(e,c,"infection"));
            _profiles.put("wound_infection", (e,c)-> __cure(e,c,"wound_infection"));
            _profiles.put("unluck", (e,c)->{
                Potions.removePotionEffectUnconditionally(e,MobEffects.f_19590_);
                __cure(e,c,"unluck");
            });
            _profiles.put("bad_juju", (e,c)-> {
                Potions.cureMisfortuneEffects(e,forced(c));
                __cure(e,c,"bad_juju");
            });
            // misfortune holds the same profile object as bad_juju. Registering either id later
            // with andIfFound changes only that id.
            _profiles.put("misfortune", _profiles.get("bad_juju"));
            _profiles.put("kelp_boosted", (e,c)-> Potions.cureBadEffectsWithKelpBoost(e));
            _profiles.put("sadness", (e,c)-> __cure(e,c,"sadness"));
            // Brilliance always forces its misfortune and sight cures regardless of args.
            _profiles.put("brilliance", (e,c)-> {
                Potions.cureMisfortuneEffects(e,true);
                Potions.cureSightImpairingEffects(e,true);
                __cure(e,c,"defenses/brilliance_cured");
            });
            _profiles.put("move_slowness", (e,c)-> {
                Potions.cureMovementSlowingEffects(e,forced(c));
                __cure(e,c,"slowness");
            });
            _profiles.put("move_vertical", (e,c)-> __cure(e,c,"move_vertical"));

            // Milk-like ids are recorded independently of profiles. glow_milk and moilk have no
            // built-in profile, so isLikeMilk can be true for an id that get() maps to the no-op.
            _milk_like.add("minecraft_milk");
            _milk_like.add("void_milk");
            _milk_like.add("glow_milk");
            _milk_like.add("milk");
            _milk_like.add("milk+");
            _milk_like.add("milk_bucket");
            _milk_like.add("moilk");
        }

        /* cures the effects of the named tag, but only if the args ask for tag-driven curing */
        public static final boolean __cure(LivingEntity e, Map<String,Boolean> args, String tag) { return check_tag(args) && Potions.cure(e,RID._cn(tag),forced(args)); }

        /**
         <p>Does the profile with the given name exist? If <i>profile_id</i> is null this is a
         fast no-op that returns false. Otherwise a hashmap-based lookup occurs.</p>
         @param profile_id key into lookup table; namespace implied (can be null)
         */
        public static final boolean has(String profile_id) { return profile_id != null && _profiles.containsKey(profile_id); }

        @Nonnull public static final CureProfile noOp() { return _DO_NUTHIN; }

        /**
         <p>Get profile using id. Return no-op by default if not set/found.</p>
         @param profile_id key into lookup table; namespace implied
         */
        @Nonnull public static final CureProfile get(String profile_id) {
            // ConcurrentHashMap rejects null keys, so a null id throws here instead of yielding
            // the no-op. Call has() first when the id may be null. Unknown ids give the shared
            // no-op profile.
            return _profiles.getOrDefault(profile_id,noOp());
        }

        /**
         <p>Combined multi-profile application dispatch point. Each profile id is looked up
         at runtime.</p>
         @param to potion effect recipient (requires NONNULL)
         @param args options passed to every profile
         @param profile_ids to apply, in order
         */
        public static final void applyAll(LivingEntity to, Map<String,Boolean> args, String... profile_ids) {
            // Profiles run in the order given, each seeing the same args map; an unknown id is a
            // silent no-op.
            for (String profile_id:profile_ids)
                get(profile_id).accept(to,args);
        }

        /**
         <p>Syntactic sugar for <i>applyAll(to,{},profile_ids)</i>.</p>
         @param to potion effect recipient (requires NONNULL)
         @param profile_ids to apply, in order
         */
        public static final void applyForAll(LivingEntity to, String... profile_ids) {
            // With the empty map every option takes its default: immediate on, forced and tag off,
            // neutral_bad null. Profiles that cure only through __cure therefore do nothing on
            // this path; 'infection' or 'sadness' have no effect here.
            applyAll(to,Collections.EMPTY_MAP,profile_ids);
        }

        /**
         <p>Syntactic sugar for <i>applyAll(to,{},new String[]{profile_id})</i>.</p>
         @param to potion effect recipient (requires NONNULL)
         @param profile_id to apply
         */
        public static final void applyFor(String profile_id, LivingEntity to) {
            // Same defaults as applyForAll, so tag-driven cures are skipped.
            applyAll(to,Collections.EMPTY_MAP,profile_id);
        }

        /**
         <p>Straightforward dispatch point. Whether removal is forced is driven
         by the passed-in args.</p>
         @param to potion effect recipient (requires NONNULL)
         @param args options, primarily interested in 'forced'
         @param tag to match (can be null for convenience)
         */
        public static final boolean applyForAllIn(LivingEntity to, Map<String,Boolean> args, TagKey<MobEffect> tag) {
            // A null tag returns false without touching the entity.
            return tag!=null && Potions.cure(to,tag,forced(args));
        }

        /**
         <p>Dispatch point where the profile or tag to use is not known up front ahead of time.
         If ID matches a profile it is used, otherwise it is looked up as a tag.</p>
         @param to potion effect recipient (requires NONNULL)
         @param args options, primarily interested in 'forced' with default 'false'
         @param profile_or_tag to use
         */
        public static final void applyForOrForAllIn(LivingEntity to, Map<String,Boolean> args, String... profile_or_tag) {
            for (String id:profile_or_tag) {
                // A null id throws here for the same ConcurrentHashMap reason. An id with no
                // profile is treated as an effect tag id and cured using the 'forced' option; the
                // 'tag' option is not consulted on this path.
                CureProfile p = _profiles.get(id);
                if (p != null) {
                    p.accept(to, args);
                } else {
                    Potions.cure(to,RID._cn(id),forced(args));
                }
            }
        }

        public static final void applyForWater(LivingEntity to) {
            // CURATIVE turns on tag curing, so the forced 'dehydration' tag pass runs as well.
            applyAll(to, CURATIVE, "thirst");
        }
        public static final void applyForBurning(LivingEntity to) { applyFor("burning",to); }
        public static final void applyForMilk(LivingEntity to) { applyFor("milk",to); }
        public static final void applyForMilk(LivingEntity to, Map<String,Boolean> args) { applyAll(to,args,"milk+"); }
        public static final void applyForHoney(LivingEntity to) { applyFor("honey",to); }
        public static final void applyForHoney(LivingEntity to, Map<String,Boolean> args) { applyAll(to,args,"honey"); }
        public static final void applyForPoison(LivingEntity to) {
            applyAll(to, CURATIVE, "poison");
        }
        public static final void applyForInfection(LivingEntity to) {
            applyAll(to, CURATIVE, "infection", "wound_infection");
        }
        public static final void applyForWoundInfection(LivingEntity to) {
            applyAll(to, CURATIVE, "wound_infection");
        }

        private static final boolean isImmutable(String profile_id) {
            return "".equals(profile_id) || "NONE".equals(profile_id)
                    || "minecraft_milk".equals(profile_id) || "void_milk".equals(profile_id)
                    || "all_bad".equals(profile_id);
        }

        /**
         <p>(Re)register a profile. Built-in core profiles cannot be replaced.</p>
         @param profile_id unique id only no namespacing applied
         @param impl to use
         @param andIfFound if true and a profile already exists, the new one is chained after it
         @param milk_like if true and newly added, the profile is recorded as milk-like
         */
        public static final void register(String profile_id, CureProfile impl, boolean andIfFound, boolean milk_like) {
            // The five ids accepted by isImmutable can never be replaced or chained; the call
            // returns silently and nothing is recorded.
            if (isImmutable(profile_id))
                return;
            // If no profile exists under the id, merge stores impl and returns it, so the identity
            // test below detects a fresh insert. If one exists and andIfFound is off, the old
            // profile is kept and impl is dropped. With andIfFound on, a new combined profile runs
            // the old one and then impl. In both of those cases the returned value is not impl, so
            // a chained or rejected registration is never added to the milk-like list.
            CureProfile inserted = _profiles.merge(profile_id,impl,(o,i)->andIfFound ? (CureProfile)o.andThen(i)::accept : o);
            if (inserted==impl && milk_like)
                _milk_like.add(profile_id);
        }

        /**
         <p>(Re)register shorthand. All false-only for convenience.</p>
         @param profile_id unique id only no namespacing applied
         @param impl to use
         */
        public static final void register(String profile_id, CureProfile impl) { register(profile_id,impl,false,false); }

        /**
         <p>Is the profile registered as a 'drink like milk' profile?</p>
         @param profile_id unique id only no namespacing applied
         */
        public static final boolean isLikeMilk(String profile_id) { return profile_id != null && _milk_like.contains(profile_id); }

        /*
        Predefined option maps for common dispatches.
         */
        public static final Map<String,Boolean> FORCED = Collections.singletonMap("forced",Boolean.TRUE);
        public static final Map<String,Boolean> DATA_DRIVEN = Collections.singletonMap("tag",Boolean.TRUE);
        /**
         * Forced removal plus tag-driven cures. The map is wrapped unmodifiable because it is
         * shared by every caller.
         */
        public static final Map<String,Boolean> CURATIVE =  Collections.unmodifiableMap(Util.m_137469_(new HashMap<>(), m-> {
            m.put("forced",true);
            m.put("tag",true);
        }));
        /**
         * Also makes neutral effects count as bad wherever neutral_bad is read, such as the
         * all_bad profile.
         */
        public static final Map<String,Boolean> UNCONDITIONALLY =  Collections.unmodifiableMap(Util.m_137469_(new HashMap<>(), m-> {
            m.put("forced",true);
            m.put("tag",true);
            m.put("neutral_bad",true);
        }));
        /**
         * Forces removal and sets boosted but leaves tag curing off.
         */
        public static final Map<String,Boolean> BY_BUCKET =  Collections.unmodifiableMap(Util.m_137469_(new HashMap<>(), m-> {
            m.put("forced",true);
            m.put("boosted",true);
        }));

        /**
         <p>Builds an unmodifiable set of curative options.</p>
         @param initializer which does the actual work
         */
        public static final Map<String,Boolean> newopts(Consumer<Map<String,Boolean>> initializer) {
            // The map is filled once and returned unmodifiable; profiles only read options.
            Map<String,Boolean> opts = new HashMap<>(11);
            initializer.accept(opts);
            return Collections.unmodifiableMap(opts);
        }
    }

    /**
     * A readonly empty array.
     */
    public static final MobEffectInstance[] EMPTY_EFFECTS = new MobEffectInstance[0];

    /**
     * The maximum amplification step to use for potion effects.
     */
    public static final int MAX_AMPLIFY_LEVEL = 4;

    /**
     * A placeholder potion definition.
     */
    public static Potion PLACEHOLDER = net.minecraft.world.item.alchemy.Potions.f_43598_;

    /**
     <p>NO-OP effect implementation that does nothing and has no attributes.
     <b>DO NOT display to the player</b>.</p>
     */
    public static final MobEffect NO_EFFECT = new MobEffect(MobEffectCategory.NEUTRAL,0xFFFFFF) {

        // Every hook is neutralised: no ticking and no instant application. The attribute and
        // factor-data registration methods return this without recording anything, so the
        // placeholder never carries modifiers.
        @Override
        protected String m_19477_() { return "effect."+ LibInfo.lstring("placeholder"); }
        // Never ticks, for any duration or amplifier.
        @Override public boolean m_6584_(int d, int a) { return false; }
        @Override public void m_6742_(LivingEntity le, int amplifier) { /* NULL */ }
        @Override public void m_19461_(@Nullable Entity e, @Nullable Entity es, LivingEntity le, int a, double h) { /* NULL */ }
        @Override public final MobEffect m_19472_(Attribute a, String uuid, double amount, AttributeModifier.Operation op) {
            return this;
        }
        @Override public final void m_6386_(LivingEntity target, AttributeMap amap, int amplifier) { /* do-nothin' */ }
        @Override public final void m_6385_(LivingEntity target, AttributeMap amap, int amplifier) { /* do-nothin' */ }
        @Override public final double m_7048_(int amplifier, AttributeModifier am) { return 0; }
        public final MobEffect m_216879_(Supplier<MobEffectInstance.FactorData> s) {
            return this;
        }
    };

    /**
     <p>Is the effect missing or the <code>NO_EFFECT</code> placeholder?</p>
     @return true if effect none or placeholder
     */
    public static final boolean isEmpty(@Nullable MobEffect e) {
        // Identity test: only the single NO_EFFECT instance counts as the placeholder.
        return e == null || e == NO_EFFECT;
    }
    /**
     <p>Are the potion's effects missing or all empty/no-op?</p>
     @return true if effects list is empty or all effects are empty
     */
    public static final boolean isEmpty(@Nullable Potion p) {
        // A null potion, or one with no effects, is empty. Otherwise it is empty only when every
        // listed effect is null or NO_EFFECT.
        if (p != null && !p.m_43488_().isEmpty()) {
            for (MobEffectInstance e : p.m_43488_()) {
                if (!isEmpty(e.m_19544_()))
                    return false;
            }
        }
        return true;
    }

    /**
     <p>Effects with duration lengths beyond this value are 'for practical purposes' forever.</p>
     */
    private static final int _FOREVER_THRESHOLD_DURATION = StubbornEffectInstance._MAX_EXTENDED_DURATION*2;

    static final String _OTHER_ELIXIR_MARK_1 = "effects";
    static final String _OTHER_ELIXIR_MARK_2 = "ElixirEffects";
    public static final String DEFAULT_MINECRAFT_PREFIX = "item.minecraft.potion.effect.";

    /**
     <p>Does the effect duration given likely represent 'forever'? Negative durations or
     durations beyond the forever threshold are considered forever.</p>
     @param duration an effect duration in ticks
     */
    public static final boolean isLikelyForever(int duration) { return duration<0 || duration>_FOREVER_THRESHOLD_DURATION; }

    /**
     <p>Is the effect infinite or likely forever by duration?</p>
     @see #isLikelyForever(int)
     */
    public static final boolean isLikelyForever(MobEffectInstance e) { return e!=null && (e.m_267577_() || isLikelyForever(e.m_19557_())); }

    // whut picks the container: 0 gives f_42589_, 1 gives f_42736_, and any other value gives
    // f_42739_.
    public static final ItemStack newPotionHeldItem(Potion p, int whut) {
        ItemStack potionitem = new ItemStack(whut==0 ? Items.f_42589_ : (whut==1 ? Items.f_42736_ : Items.f_42739_));
        if (!ForgeRegistries.POTIONS.containsValue(p)) { // unregistered potion: store its effects as custom effects
            potionitem = PotionUtils.m_43552_(potionitem, p.m_43488_());
        } else {
            potionitem = PotionUtils.m_43549_(potionitem, p);
        }
        return potionitem;
    }

    /**
     <p>Alias for <code>newPotionHeldItem(potion, 0)</code></p>
     */
    public static final ItemStack newPotionHeldItem(Potion p) { return newPotionHeldItem(p,0); }

    /**
     <p>Alias for <code>newPotionHeldItem(potion, 2)</code></p>
     */
    public static final ItemStack newLingeringPotionHeldItem(Potion p) { return newPotionHeldItem(p,2); }

    /**
     <p>Adds the effect to the stack's custom effects. The item stack is <i>mutated</i>.</p>
     */
    public static final void addEffect(ItemStack to, MobEffectInstance effect) {
        // The shared static ItemStack.f_41583_ instance is skipped so it is never written to. Any
        // other stack is mutated in place.
        if (to != ItemStack.f_41583_)
            PotionUtils.m_43552_(to, Collections.singleton(effect));
    }

    /**
     <p>Places the placeholder potion definition into <i>stack</i>. The stack
     is then ready for adding arbitrary mob effects.</p>
     @return the stack you passed in
     */
    public static final ItemStack setSoakedPotionPlaceholderItem(@Nonnull ItemStack stack) {
        // Replaces whatever potion the stack had with SharedGlue.PotionType_harmless and returns
        // that same stack.
        return PotionUtils.m_43549_(stack,SharedGlue.PotionType_harmless);
    }

    /**
     <p>Convenience for setting up a single-item copy of a stack in a state
     that can have arbitrary mob effects assigned.</p>
     */
    public static final ItemStack newSoakedPotionPlaceholderItem(@Nonnull ItemStack original) {
        // Only a single-item copy is modified; the original stack is left alone.
        return setSoakedPotionPlaceholderItem(ItemStacks.copy1(original));

    }

    /**
     <p>Creates a fully configured potion effect instance.</p>
     @return effect instance configured
     */
    public static final MobEffectInstance newPotionEffect(MobEffect effect, int duration, int amplifier, boolean ambient, boolean particles) {
        return new MobEffectInstance(effect,duration,amplifier,ambient,particles);
    }

    /**
     <p>Creates a default styled active (ie NOT ambient) potion effect instance.</p>
     @return effect instance configured
     */
    public static final MobEffectInstance newPotionEffect(MobEffect effect, int duration, int amplifier) {
        return new MobEffectInstance(effect,duration,amplifier);
    }

    /**
     <p>Creates a hidden potion effect instance.</p>
     @return NONNULL effect instance configured
     */
    public static final MobEffectInstance newHiddenPotionEffect(MobEffect effect, int duration, int amplifier) {
        return new MobEffectInstance(effect,duration,amplifier,false,false);
    }

    public static final MobEffectInstance newPotionTypeEffect(MobEffect effect, int duration_secs, int amplifier) {
        return new MobEffectInstance(effect, SharedGlue.ticksFromSeconds(duration_secs),amplifier,false,true);
    }

    public static final MobEffectInstance newHiddenPotionTypeEffect(MobEffect effect, int duration_secs, int amplifier) {
        return new MobEffectInstance(effect, SharedGlue.ticksFromSeconds(duration_secs),amplifier,false,false);
    }

    // Stubborn and fortified instances differ only in the first constructor flag.
    public static final MobEffectInstance newStubbornPotionEffect(MobEffect effect, int duration, int amplifier, boolean ambient, boolean particles) {
        return new StubbornEffectInstance(false,effect,duration,amplifier,ambient,particles);
    }

    public static final MobEffectInstance newFortifiedPotionEffect(MobEffect effect, int duration, int amplifier, boolean ambient, boolean particles) {
        return new StubbornEffectInstance(true,effect,duration,amplifier,ambient,particles);
    }

    public static final MobEffectInstance newForeverEffect(MobEffect effect, int amplifier) {
        return new MobEffectInstance(effect,Integer.MAX_VALUE,amplifier,false,false);
    }

    // One-tick duration.
    public static final MobEffectInstance newInstantEffect(MobEffect effect, int amplifier) {
        return new MobEffectInstance(effect,1,amplifier,false,false);
    }

    /**
     <p>Creates a copy of the given effect instance; stubborn instances are copied as stubborn.</p>
     @param original original effect
     */
    public static final MobEffectInstance copyPotionEffect(MobEffectInstance original) {
        // Stubborn instances keep their type through StubbornEffectInstance.copy. Every other
        // instance becomes a plain MobEffectInstance, so any other subclass is not preserved.
        if (original instanceof StubbornEffectInstance) {
            return StubbornEffectInstance.copy(original);
        }
        return new MobEffectInstance(original);
    }

    /**
     <p>Creates a new potion instance by making an adjusted copy of the <i>original</i>.
     Use this method if you want to scale an original effect by a duration multiplier and
     <b>override visual presentation elements</b>. Instant effects (other than absorption)
     and non-positive multipliers produce a plain copy.</p>
     @param original original effect; must be non-null
     @param multiplier to scale duration by
     @param fortified if true a stubborn instance is created (always if original is stubborn)
     @param show_particles when ON the graphics layer shows the effect particle animations
     @param show_icon when ON the effect is rendered in the hud effect area
     */
    public static final MobEffectInstance copyPotionEffect(MobEffectInstance original, float multiplier, boolean fortified, boolean show_particles, boolean show_icon) {
        // Non-positive multipliers and instant effects other than f_19618_ return a plain copy
        // that keeps the original duration and visuals.
        if (multiplier<=0f || (original.m_19544_().m_8093_() && original.m_19544_()!=MobEffects.f_19618_))
            return copyPotionEffect(original);

        // The scaled duration is truncated, then floored at 1 tick: 600 ticks at 0.5 gives 300,
        // while 3 ticks at 0.1 gives 0.3, which truncates to 0 and is raised to 1.
        int altered_duration = Math.max(1, (int)(original.m_19557_()*multiplier));
        // A stubborn original always yields a stubborn copy, whatever fortified says.
        fortified |= original instanceof StubbornEffectInstance;
        // Only the stubborn branch passes the effect's m_216881_ value along; the plain branch
        // does not.
        return fortified
                ? new StubbornEffectInstance(false, original.m_19544_(), altered_duration, original.m_19564_(), original.m_19571_(), show_particles, show_icon, original.m_19544_().m_216881_())
                : new MobEffectInstance(original.m_19544_(), altered_duration, original.m_19564_(), original.m_19571_(), show_particles, show_icon);
    }

    /**
     <p>Remove the effect from the target unconditionally and notify the entity that
     the effect has finished. Returns true if the effect was removed.</p>
     @param entity receiver
     @param effect a loaded effect to remove
     @return TRUE if the effect was present and is now gone
     */
    public static final boolean removePotionEffectUnconditionally(@Nonnull LivingEntity entity, @Nonnull MobEffect effect) {
        boolean tried = false;
        // The instance returned by m_6234_ is handed to the finish notification below.
        MobEffectInstance effectinstance = entity.m_6234_(effect);
        // An effect the entity lacks returns false without calling the finish hook.
        if (effectinstance != null) {
            onFinishedPotionEffect(entity,effectinstance);
            // True only when the entity no longer has the effect after the hook has run, so an
            // effect that is still present reports false.
            tried = !entity.m_21023_(effect);
        }
        return tried;
    }

    public static final boolean removePotionEffect(@Nonnull LivingEntity entity, @Nonnull MobEffect effect) {
        // Goes through m_21195_ rather than the unconditional path. True only if the effect was
        // present before and is gone after.
        boolean tried = entity.m_21023_(effect);
        entity.m_21195_(effect);
        return tried && !entity.m_21023_(effect);
    }

    // Unconditional callers take the m_6234_ path with the finish hook; all others use m_21195_.
    static final boolean _removeEffect(LivingEntity entity, MobEffect effect, boolean unconditional) {
        return unconditional ? removePotionEffectUnconditionally(entity,effect) : removePotionEffect(entity,effect);
    }

    /**
     <p>Remove all instances of the effects of the potion.</p>
     @param entity the target
     @param potion remove all effects of
     */
    public static final void removePotionEffect(@Nonnull LivingEntity entity, @Nonnull Potion potion) {
        // Each listed effect goes through the plain m_21195_ removal and nothing is reported back.
        for (MobEffectInstance e : potion.m_43488_())
            entity.m_21195_(e.m_19544_());
    }

    /**
     <p>Remove all instances of the effects of the potion unconditionally.</p>
     @param entity the target
     @param potion remove all effects of
     */
    public static final void removePotionEffectUnconditionally(@Nonnull LivingEntity entity, @Nonnull Potion potion) {
        for (MobEffectInstance e : potion.m_43488_())
            _removeEffect(entity,e.m_19544_(),true);
    }

    /**
     <p>Removes <i>all</i> potion effects that can be removed by the specified item stack
     (eg. milk bucket) from the target.</p>
     @param player victim of the curative item
     @param with curative to use
     */
    public static final void curePotionEffects(LivingEntity player, ItemStack with) {
        player.curePotionEffects(with);
    }

    /**
     <p>Creates and adds a potion effect to the given entity.</p>

     @param entity the subject
     @param effect desc
     @param duration_secs in seconds
     @param amplifier amplification level
     @param ambient more subtle graphic show
     @param particles show particle animation in-game
     @return true if the effect was added
     */
    public static final boolean addPotionEffect(LivingEntity entity, MobEffect effect, int duration_secs, int amplifier, boolean ambient, boolean particles) {
        // Seconds are converted with SharedGlue.ticksFromSeconds, and the result of m_7292_ is
        // returned.
        return entity.m_7292_(newPotionEffect(effect, SharedGlue.ticksFromSeconds(duration_secs), amplifier, ambient, particles));
    }

    public static final boolean addPotionEffect(LivingEntity entity, MobEffect effect, int duration_secs, int amplifier) {
        return entity.m_7292_(newPotionEffect(effect,SharedGlue.ticksFromSeconds(duration_secs),amplifier));
    }

    public static final boolean addPotionEffect(LivingEntity entity, ModIntegration mod, String effect_name, int duration_secs, int amplifier, boolean ambient, boolean particles) {
        boolean tried = false;
        // A null or NO_EFFECT lookup is skipped and reports false.
        MobEffect effect = mod.mobeffect(effect_name);
        if (!isEmpty(effect)) {
            tried = addPotionEffect(entity, effect, duration_secs, amplifier, ambient, particles);
        }
        return tried;
    }

    /**
     <p>Creates and adds a <i>secondary</i> effect that lasts as long as the <i>incite</i>
     effect currently in play. Does nothing if the inciting effect does not exist.</p>

     @param entity the target
     @param fun the effect wanted
     @param incite the catalyst
     @param stress amplification level (&lt;0 mirrors catalyst)
     */
    public static final boolean addSecondaryPotionEffect(LivingEntity entity, MobEffect fun, MobEffect incite, int stress) {
        boolean tried = false;
        // Returns false without adding anything when the inciting effect is absent.
        MobEffectInstance orig = entity.m_21124_(incite);
        if (orig != null) {
            // A negative stress copies the catalyst's amplifier.
            if (stress < 0)
                stress = orig.m_19564_();
            // Copies the catalyst's remaining duration at this moment and adds the effect without
            // ambient or particles. Later changes to the catalyst are not followed.
            tried = entity.m_7292_(newPotionEffect(fun, orig.m_19557_(), stress, false, false));
        }
        return tried;
    }

    /**
     <p>Adds a hidden-ambient copy of <i>from</i> (or of <i>shared</i> if given) to the target.
     <i>shared</i> defaults to <i>from</i>'s effect; a non-positive duration uses <i>from</i>'s
     remaining duration.</p>

     @param amplifier amplification level (&lt;0 mirrors primary)
     */
    public static final boolean addSharedPotionEffect(LivingEntity to, MobEffectInstance from, MobEffect shared, int duration_secs, int amplifier, boolean particles) {
        boolean tried = false;
        // shared defaults to from's effect; if both are null the call returns false.
        if (shared==null && from!=null)
            shared = from.m_19544_();
        if (shared!=null && from!=null) {
            // A non-positive duration_secs uses from's remaining duration, already in ticks, as
            // is. A positive value is converted from seconds.
            int duration = duration_secs<=0 ? from.m_19557_() : SharedGlue.ticksFromSeconds(duration_secs);
            if (amplifier < 0)
                amplifier = from.m_19564_();
            tried = to.m_7292_(newPotionEffect(shared,duration,amplifier,false,particles));
        }
        return tried;
    }

    /**
     <p>Adds an effect to the specified item's food properties if it is edible.</p>
     @param item consumable target
     @param to the effect to add
     @param chance from 0 to 1.0
     @return false if the food effects list could not be accessed
     */
    public static final boolean addFoodEffect(Item item, MobEffectInstance to, float chance) {
        // Non-edible items and items without food properties return true with nothing changed.
        // False comes only when the reflective list is unavailable.
        if (item.m_41472_()) {
            FoodProperties food = item.m_41473_();
            if (food != null) {
                // This list belongs to the FoodProperties object itself, so the added effect shows
                // up for every item sharing that object. The supplier hands back the same instance
                // on every call.
                List<Pair<Supplier<MobEffectInstance>,Float>> itemeffects = effectsFor( item.m_41473_());
                if (itemeffects == null)
                    return false;
                itemeffects.add(Pair.of(()->to,chance));
            }
        }
        return true;
    }

    /**
     <p>Adds a potion effect to the specified food item.</p>
     */
    public static final void addPotionEffect(Item food, MobEffect effect, int duration_secs, int amplifier, float chance) {
        addFoodEffect(food, newPotionEffect(effect,SharedGlue.ticksFromSeconds(duration_secs),amplifier), chance);
    }

    /**
     <p>Adds a potion effect from another mod to the specified food item if that effect exists.</p>
     */
    public static final void addPotionEffect(Item food, ModIntegration mod, String effect_name, int duration_secs, int amplifier, float chance) {
        MobEffect effect = mod.mobeffect(effect_name);
        if (!isEmpty(effect)) {
            addPotionEffect(food, effect, duration_secs, amplifier, chance);
        }
    }

    /**
     <p>Sets a single effect on the specified item's food properties if it is edible,
     removing all preexisting effects first.</p>
     @param item consumable target
     @param to the effect to add
     @param chance from 0 to 1.0
     @return false if the food effects list could not be accessed
     */
    public static final boolean setFoodEffect(Item item, MobEffectInstance to, float chance) {
        if (item.m_41472_()) {
            FoodProperties food = item.m_41473_();
            if (food != null) {
                List<Pair<Supplier<MobEffectInstance>,Float>> itemeffects = effectsFor(item.m_41473_());
                if (itemeffects == null)
                    return false;
                // All existing effects of the FoodProperties are removed first, including any
                // added by other callers.
                itemeffects.clear();
                itemeffects.add(Pair.of(()->to,chance));
            }
        }
        return true;
    }

    /**
     <p>Applies the given potion effect to the specified entity as per the rules of that
     potion effect definition. Instant effects with no duration are applied immediately.</p>
     */
    public static final void applyPotionEffect(LivingEntity victim, MobEffect effect, int duration_secs, int amplifier) {
        // Only instant effects with a non-positive duration skip the timed path; they apply once
        // with no source entities and a factor of 1. An instant effect with a positive duration is
        // added as a timed effect.
        if (effect.m_8093_() && duration_secs <= 0) {
            effect.m_19461_(null, null, victim, amplifier, 1d);
        } else {
            Potions.addPotionEffect(victim, effect, duration_secs, amplifier);
        }
    }

    /**
     <p>Applies a copy of the given effect to the <i>victim</i> as per the rules of that potion
     effect definition. Instant effects (other than absorption) are applied immediately.</p>
     */
    public static final void applyEffect(@Nonnull MobEffectInstance effect, @Nonnull LivingEntity victim) {
        // f_19618_ is excluded from direct application even though it is instant, so it is added
        // as a timed copy like non-instant effects.
        if (effect.m_19544_().m_8093_() && effect.m_19544_() != MobEffects.f_19618_) {
            effect.m_19544_().m_19461_(null, null, victim, effect.m_19564_(), 1d);
        } else {
            victim.m_7292_(copyPotionEffect(effect)); //new instance so the source is not shared
        }
    }

    /**
     <p>Applies all potion effects contained within the given potion definition to the subject.</p>
     */
    public static final void addPotionEffects(@Nonnull LivingEntity victim, @Nonnull Potion potion) {
        for (MobEffectInstance e : potion.m_43488_())
            applyEffect(e, victim);
    }

    /**
     <p>Applies all potion effects contained within the given potion item to the subject.</p>
     @param custom if on allows the stack to supply effects not carried by its potion definition
     */
    public static final void addPotionEffects(@Nonnull LivingEntity victim, @Nonnull ItemStack potion_source, boolean custom) {
        List<MobEffectInstance> effects = getEffects(potion_source, custom);
        for (MobEffectInstance e: effects) applyEffect(e,victim);
    }

    public static final void addPotionEffects(@Nonnull LivingEntity victim, @Nonnull ItemStack potion_source) {
        addPotionEffects(victim, potion_source, false);
    }

    public static final void addPotionEffects(@Nonnull LivingEntity victim, @Nonnull FluidStack potion_source) {
        List<MobEffectInstance> effects = getEffects(potion_source);
        for (MobEffectInstance e: effects) applyEffect(e,victim);
    }

    /**
     <p>Add a potion effect with optional custom cures.</p>
     @param victim the affected target
     @param effect desc
     @param amplifier amplification level
     @param cures optional curative items (stacks or items) for the effect
     */
    public static final void addPotionEffect(LivingEntity victim, MobEffect effect, int duration_secs, int amplifier, Object... cures) {
        MobEffectInstance potioneffect = newPotionEffect(effect,SharedGlue.ticksFromSeconds(duration_secs), amplifier);
        // Null entries are skipped. ItemStacks are used as given and anything else is cast to
        // Item, so another type throws ClassCastException.
        for (Object cure : cures) {
            if (cure != null)
                potioneffect.addCurativeItem(cure instanceof ItemStack ? (ItemStack)cure : ItemStacks.create((Item)cure));
        }
        victim.m_7292_(potioneffect);
    }

    /**
     <p>Adds a stubborn version of the potion effect.</p>
     @param effect desc
     @param ambient more subtle graphic show
     @param particles show particle effects in-game
     */
    public static final void addStubbornPotionEffect(LivingEntity entity, MobEffect effect, int duration_secs, int amplifier, boolean ambient, boolean particles) {
        entity.m_7292_(newStubbornPotionEffect(effect, SharedGlue.ticksFromSeconds(duration_secs), amplifier, ambient, particles));
    }

    /**
     <p>Add stubborn effect with optional custom cures.</p>
     @param entity the affected target
     @param effect desc
     @param amplifier amplification level
     @param cures optional curative items (stacks or items) for the effect
     */
    public static final void addStubbornPotionEffect(LivingEntity entity, MobEffect effect, int duration_secs, int amplifier, Object... cures) {
        // The stubborn instance is built without the ambient flag and without particles.
        MobEffectInstance potioneffect = newStubbornPotionEffect(effect, SharedGlue.ticksFromSeconds(duration_secs), amplifier, false, false);
        if (cures != null) {
            for (Object cure : cures) {
                potioneffect.addCurativeItem(cure instanceof ItemStack ? (ItemStack)cure : ItemStacks.create((Item)cure));
            }
        }
        entity.m_7292_(potioneffect);
    }

    /**
     <p>Applies all potion effects contained within the given potion item to the subject
     <i>stubbornly</i>.</p>
     */
    public static final void addStubbornPotionEffects(@Nonnull LivingEntity victim, @Nonnull ItemStack potion_source) {
        // Each effect is converted with StubbornEffectInstance.from first, but instant effects are
        // still applied immediately by applyEffect.
        List<MobEffectInstance> effects = getEffects(potion_source,false).stream().map(StubbornEffectInstance::from).collect(Collectors.toList());
        for (MobEffectInstance e:effects) applyEffect(e,victim);
    }

    public static final void addStubbornPotionEffects(@Nonnull LivingEntity victim, @Nonnull FluidStack potion_source) {
        List<MobEffectInstance> effects = getEffects(potion_source).stream().map(StubbornEffectInstance::from).collect(Collectors.toList());
        for (MobEffectInstance e:effects) applyEffect(e,victim);
    }

    /**
     <p>Adds a fortified version of the potion effect.</p>
     */
    public static final void addFortifiedPotionEffect(LivingEntity entity, MobEffect effect, int duration_secs, int amplifier, boolean ambient, boolean particles) {
        entity.m_7292_(newFortifiedPotionEffect(effect, SharedGlue.ticksFromSeconds(duration_secs), amplifier, ambient, particles));
    }

    public static final void addMagniferPotionEffect(LivingEntity entity, MobEffect effect, int duration_secs, int amplifier, boolean ambient, boolean particles) {
        MobEffectInstance e = new MagnifyingEffectInstance(false, effect, SharedGlue.ticksFromSeconds(duration_secs), amplifier, ambient, particles);
        entity.m_7292_(e);
    }

    /**
     <p>Is the specified item [some species of] milk?</p>
     @param stack to test
     @param modded when ON liquids matching milk name conventions are permitted
     @see Fluids#isMilkLike(String)
     */
    public static final boolean isMilk(ItemStack stack, boolean modded) {
        // Checks run cheapest first: the vanilla milk item, the universal milk bucket, the
        // contained fluid, then the modded fallbacks.
        Item item = !ItemStacks.isEmpty(stack) ? stack.m_41720_() : null;
        boolean is = item!=null && (item==Items.f_42455_);
        if (!is && item!=null) {
            is = UniversalFluids.isMilkBucket(stack);
            if (!is) {
                FluidStack fstack = Fluids.getBucketFluid(stack);
                // The bucket fluid is tried first, then any fluid handler on the stack; if both
                // are absent the stack stays empty.
                if (fstack.isEmpty()) fstack = FluidUtil.getFluidContained(stack).orElse(FluidStack.EMPTY);
                if (!fstack.isEmpty()) {
                    // A known milk-like fluid counts only in a universal bucket or an item that is
                    // drunk or eaten. With modded on, other fluids still count when the name
                    // starts with 'milk_' or ends with '_milk'.
                    String fluidName = Fluids.name(fstack.getFluid());
                    if (Fluids.isMilkLike(fluidName)) {
                        is = ModIntegration.isUniversalBucket(stack);
                        if (!is) {
                            UseAnim useaction = stack.m_41780_();
                            is = useaction==UseAnim.DRINK || useaction==UseAnim.EAT;
                        }
                    } else if (modded) {
                        is = fluidName.startsWith("milk_") || fluidName.endsWith("_milk");
                    }
                } else if (modded) {
                    // An item with no fluid must be drunk or eaten and also pass the custom milk
                    // bottle check.
                    UseAnim useaction = stack.m_41780_();
                    is = useaction==UseAnim.DRINK || useaction==UseAnim.EAT;
                    if (is)
                        is = ModIntegration.isCustomMilkBottle(stack); //most expensive check so last
                }
            }
        }
        return is;
    }

    /**
     <p>Is the specified item carrying effects the holder cannot see?</p>
     <ul>
     <li>Tipped arrows</li>
     <li>Soaked foods marked as hidden</li>
     <li>Drinkable potions marked as hidden</li>
     </ul>
     @param stack to test
     @param modded when ON any drinkable potion item is checked, not only vanilla potions
     @see SharedGlue#NBT_TONIC_HIDDEN
     */
    public static final boolean isSuspicious(ItemStack stack, boolean modded) {
        Item item = !ItemStacks.isEmpty(stack) ? stack.m_41720_() : null;
        if (item!=null) {
            // f_42718_ always counts as suspicious, with no data check.
            if (item==Items.f_42718_)
                return true;
            // Soakable foods need both soaked data and the hidden tonic flag.
            if ((item==Items.f_42410_ || stack.m_204117_(RID.Tags.SOAKABLE_FOODS))
                    && ISoakable.ItemWrap.FROM_NBT.isSoaked(stack)
                    && ItemStacks.hasFlag(stack, SharedGlue.NBT_TONIC_HIDDEN,false))
                return true;
            // With modded off only f_42589_ stacks are examined; with it on, any stack passing
            // isad is.
            if (item==Items.f_42589_ || modded) {
                if (isad(stack) && ItemStacks.hasFlag(stack,SharedGlue.NBT_TONIC_HIDDEN,false))
                    return true;
            }
        }
        return false;
    }

    /**
     <p>Convenience for drilling down into the type of effect specified. Null-safe: a
     missing effect is considered neutral.</p>
     @see Potions#NO_EFFECT
     */
    public static final MobEffectCategory getEffectType(MobEffect effect) { return effect != null ? effect.m_19483_() : MobEffectCategory.NEUTRAL; }

    static final boolean isReallyNeutral(MobEffect effect) { return effect == NO_EFFECT || effect instanceof IPlacebo; }

    /**
     <p>Is the specified effect harmful?</p>
     @param effect desc
     @param neutralIsBad are effects rated <i>neutral</i> counted as effectively bad?
     @return true if the effect is clearly negative, can also return true for neutral
     if <i>neutralIsBad</i> is true
     */
    public static final boolean isHarmful(@Nonnull MobEffect effect, boolean neutralIsBad) {
        MobEffectCategory et = getEffectType(effect);
        // Neutral effects follow neutralIsBad unless they are NO_EFFECT or an IPlacebo, which are
        // never harmful. Other categories are harmful only when HARMFUL.
        return (et==MobEffectCategory.NEUTRAL && !isReallyNeutral(effect)) ? neutralIsBad : (et==MobEffectCategory.HARMFUL);
    }

    /** @see #isCurative(LivingEntity,ItemStack,boolean) */
    public static final boolean isCurative(@Nonnull LivingEntity entity, ItemStack item) {
        return isCurative(entity, item, false);
    }

    /**
     <p>Is the specified item stack a curative for the entity?</p>
     @param entity to test
     @param item to use (likely 'in hand')
     @param general if true then any <i>ICurative</i> item is considered curative
     @return true if [general-marked or] item is a curative item of any of the entity's active effects
     */
    public static final boolean isCurative(@Nonnull LivingEntity entity, ItemStack item, boolean general) {
        if (!ItemStacks.isEmpty(item)) {
            // With general on, any ICurative item counts even if no active effect lists it.
            if (general && item.m_41720_() instanceof ICurative) return true;
            for (MobEffectInstance ongoing_effect : entity.m_21220_()) {
                if (ongoing_effect.isCurativeItem(item)) return true;
            }
        }
        return false;
    }

    /**
     <p>Returns the registry id of the effect, or its description id if unregistered.</p>
     @param effect the effect
     @return the name to use
     */
    public static final String getApplying(@Nonnull MobEffect effect) {
        // A null effect throws NullPointerException with the message 'applied effect'.
        ResourceLocation rid = RID.of(Objects.requireNonNull(effect,"applied effect"));
        // Falls back to the description id when RID.of gives null.
        String applying = rid!=null ? rid.toString() : effect.m_19481_();
        return applying;
    }

    /**
     <p>Adds a guaranteed <em>regeneration</em> effect to a food item.</p>
     @param food item to modify
     @param duration in seconds
     @param amplifier regeneration level
     @see Potions#addPotionEffect(Item, MobEffect, int, int, float)
     */
    public static final void addMilkBasedRegenEffect(Item food, int duration, int amplifier) {
        addPotionEffect(food, MobEffects.f_19605_, duration, amplifier, 1f);
    }

    /**
     <p>Simplified version that assumes default duration and level.</p>
     @see #addMilkBasedRegenEffect(Item, int, int)
     */
    public static final void addMilkBasedRegenEffect(Item food) {
        // 15 seconds at amplifier 2, added with chance 1 so it always applies.
        addMilkBasedRegenEffect(food, 15, 2);
    }

    /**
     <p>Adds a short regeneration boost to the entity.</p>
     */
    public static final void addMilkBoostRegenEffect(@Nullable LivingEntity entity) {
        if (entity != null)
            Potions.addPotionEffect(entity, MobEffects.f_19605_, 15, 1);
    }

    /**
     <p>Gives specified entity simulated effects from a golden apple.</p>
     */
    public static final void addGoldenAppleEffect(@Nullable LivingEntity entity) {
        if (entity != null) {
            Potions.addPotionEffect(entity, MobEffects.f_19605_, 5, 1);
            Potions.addPotionEffect(entity, MobEffects.f_19617_, 120, 0);
        }
    }

    /**
     <p>Gives specified entity simulated effects from an enchanted golden apple.</p>
     */
    public static final void addEnchantedGoldenAppleEffect(@Nullable LivingEntity entity) {
        if (entity != null) {
            Potions.addPotionEffect(entity, MobEffects.f_19605_, 20, 1);
            Potions.addPotionEffect(entity, MobEffects.f_19606_, 300, 0);
            Potions.addPotionEffect(entity, MobEffects.f_19607_, 300, 0);
            Potions.addPotionEffect(entity, MobEffects.f_19617_, 120, 0);
        }
    }

    /**
     <p>Give the specified entity effects as if it had used a totem of undying, but without
     consuming a totem.</p>
     @param entity impacted (null no-op)
     @param multiplier scales durations (non-positive clamps to 1)
     */
    public static final void addTotemOfUndyingEffect(@Nullable LivingEntity entity, int multiplier) {
        if (entity != null) {
            // Non-positive multipliers act as 1. Only the f_19607_ and f_19617_ durations scale: a
            // multiplier of 3 gives 120 and 45 seconds, while f_19605_ stays at 45 seconds.
            if (multiplier < 1)
                multiplier = 1;
            Potions.addPotionEffect(entity, MobEffects.f_19605_, 45, 1);
            Potions.addPotionEffect(entity, MobEffects.f_19607_, 40*multiplier, 0);
            Potions.addPotionEffect(entity, MobEffects.f_19617_, 15*multiplier, 1);
        }
    }

    /**
     <p>Shorthand form of addTotemOfUndyingEffect().</p>
     */
    public static final void addTotemOfUndyingEffect(@Nullable LivingEntity entity) {
        addTotemOfUndyingEffect(entity, 1);
    }

    /**
     <p>Neuters the instance by zeroing its duration and amplifier and hiding it.</p>
     */
    public static final void neuterEffect(MobEffectInstance ei) {
        if (ei != null) {
            // Fields are written directly; the instance stays on the entity until it is removed
            // separately.
            ei.f_19503_ = 0;
            ei.f_19504_ = 0;
            ei.f_19508_ = false;
        }
    }

    /**
     <p>Cloaks the instance by hiding it.</p>
     */
    public static final void cloakEffect(MobEffectInstance ei) {
        if (ei != null)
            ei.f_19508_ = false;
    }

    /**
     <p>Does the specified effect seem rendered?</p>
     */
    public static final boolean isVisible(MobEffectInstance ei) { return ei != null && (ei.f_19508_ || ei.m_19572_()); }

    /**
     <p>Removes all potion effects from the specified entity by brute force, neutering
     each before removal.</p>
     @param notify_safe if on the entity is notified of each removal
     */
    public static final void scrubAllEffects(@Nullable LivingEntity entity, boolean notify_safe) {
        if (entity != null) {
            // Copied first because removal changes the entity's effect collection while it is
            // being walked.
            List<MobEffectInstance> all = new ArrayList<>(entity.m_21220_());
            for (MobEffectInstance ei : all) {
                // Neutered before removal, so the instance handed to the finish hook already has
                // zero duration and amplifier.
                neuterEffect(ei);
                // Without notify_safe the m_6234_ removal skips the finish hook entirely.
                if (notify_safe)
                    removePotionEffectUnconditionally(entity,ei.m_19544_());
                else
                    entity.m_6234_(ei.m_19544_());
            }
            // A second pass over m_21221_ removes anything the first pass left behind, without
            // notification.
            all.clear();
            all.addAll(entity.m_21221_().values());
            for (MobEffectInstance ei : all)
                entity.m_6234_(ei.m_19544_());
        }
    }

    /**
     <p>Removes all potion effects from the specified entity.</p>
     @param nicely when on the normal remove-all is tried first for a living entity
     */
    public static final void removeAllEffects(@Nullable LivingEntity entity, boolean nicely) {
        if (entity != null) {
            // The normal remove-all runs only when nicely is on, m_9236_ is non-null and m_6084_
            // holds. Whatever still remains in m_21221_ is then neutered and removed
            // unconditionally either way.
            if (nicely && entity.m_9236_() !=null && entity.m_6084_())
                entity.m_21219_();
            List<MobEffectInstance> sticky = new ArrayList<>(entity.m_21221_().values());
            for (MobEffectInstance ei : sticky) {
                neuterEffect(ei);
                removePotionEffectUnconditionally(entity,ei.m_19544_());
            }
        }
    }

    public static final void removeAllEffects(@Nullable LivingEntity entity) { removeAllEffects(entity,true); }

    /**
     <p>Is the effect embedded within the given effect instance effectively bad? Harmful
     effects, beneficial effects with negative amplifiers and (when <i>neutralIsBad</i> is
     undefined) bad omen count as bad.</p>
     @param entity optional subject; used to adjust some effects
     @param neutralIsBad if true neutral effects count as bad; undefined means use config
     */
    public static final boolean isEffectivelyBad(MobEffectInstance ei, @Nullable LivingEntity entity, @Nullable Boolean neutralIsBad) {
        MobEffect effect = ei.m_19544_();
        // f_19594_ counts as bad only when neutralIsBad is null; an explicit true or false leaves
        // it to the category check below.
        boolean is = (effect == MobEffects.f_19594_ && neutralIsBad==null);
        is |= isHarmful(effect, (neutralIsBad==null) ? LibConfig.neutralPotionsEffectivelyBad() : neutralIsBad);
        if (!is) {
            // A negative amplifier inverts the listed effects, so they count as bad even when
            // their category is not harmful. This is only checked when nothing above already
            // marked the effect bad.
            boolean inversed = (ei.m_19564_()<0);
            if (inversed && (effect == MobEffects.f_19616_ || effect == MobEffects.f_19596_ || effect == MobEffects.f_19606_
                    || effect == MobEffects.f_19603_ || effect == MobEffects.f_19598_ || effect == MobEffects.f_19591_)) {
                is = true;
            }
        }
        // This override runs last and wins over every check above: for NPE entities where m_21222_
        // holds, f_19602_ is never bad and f_19601_ always is.
        if (NPE.isa(entity) && entity.m_21222_()) {
            if (effect == MobEffects.f_19602_)
                is = false;
            else if (effect == MobEffects.f_19601_)
                is = true;
        }
        return is;
    }

    /**
     <p>Is the effect non-null and not harmful?</p>
     @param e to test
     */
    @SuppressWarnings("ConstantConditions")
    public static final boolean notBadEffect(MobEffect e) { return e!=null && e.m_19483_() != MobEffectCategory.HARMFUL; }

    /**
     <p>Is this effect effectively bad? The short version.</p>
     */
    public static final boolean isEffectivelyBad(MobEffectInstance ei) { return isEffectivelyBad(ei, null, null); }

    /**
     <p>Null-safe check for at least one effectively bad effect.</p>
     */
    public static final boolean hasAtLeastOneNegativeEffect(@Nullable Stream<MobEffectInstance> effects) {
        // A null stream is false; otherwise neutral handling follows configuration.
        return effects == null ? false : effects.anyMatch(Potions::isEffectivelyBad);
    }
    public static final boolean hasAtLeastOneNegativeEffect(@Nullable Player player) {
        return player==null ? false : hasAtLeastOneNegativeEffect(player.m_21220_().stream());
    }

    /**
     <p>Removes every active effect matching {@link #isEffectivelyBad(MobEffectInstance,LivingEntity,Boolean)}.</p>
     @return true if any bad effect was removed
     */
    public static final boolean cureAllBadEffects(@Nullable LivingEntity entity, final @Nullable Boolean neutralIsBad) {
        int affected = 0;
        if (entity != null) {
            Collection<MobEffectInstance> effects = entity.m_21220_();
            // Effects are gathered first and removed afterwards so the live effect collection is
            // not modified while it is iterated.
            List<MobEffect> remove = null;
            for (MobEffectInstance effect : effects) {
                if (isEffectivelyBad(effect,entity,neutralIsBad)) {
                    if (remove == null) {
                        remove = new ArrayList<>();
                    }
                    remove.add(effect.m_19544_());
                }
            }
            if (remove != null) {
                for (MobEffect badpotion : remove) {
                    removePotionEffectUnconditionally(entity,badpotion);
                    // Only effects actually gone after removal are counted; any that survive do
                    // not make the result true.
                    if (entity.m_21124_(badpotion) == null)
                        affected++;
                }
            }
        }
        return affected > 0;
    }

    // Mirror of cureAllBadEffects that removes whatever isEffectivelyBad rejects. neutralIsBad is
    // a primitive here, so it is boxed to a non-null Boolean and the f_19594_ special case never
    // applies.
    public static final boolean removeAllHelpfulEffects(@Nullable LivingEntity entity, boolean neutralIsBad) {
        int affected = 0;
        if (entity != null) {
            Collection<MobEffectInstance> effects = entity.m_21220_();
            List<MobEffect> remove = null;
            for (MobEffectInstance effect : effects) {
                if (!isEffectivelyBad(effect,entity,neutralIsBad)) {
                    if (remove == null) remove = new ArrayList<>();
                    remove.add(effect.m_19544_());
                }
            }
            if (remove != null) {
                for (MobEffect goodpotion : remove) {
                    removePotionEffectUnconditionally(entity,goodpotion);
                    if (entity.m_21124_(goodpotion) == null)
                        affected++;
                }
            }
        }
        return affected > 0;
    }

    // removes one randomly picked helpful effect, trying at most twice
    public static final boolean removeOneHelpfulEffect(@Nullable LivingEntity entity) {
        if (entity != null) {
            Collection<MobEffectInstance> effects = entity.m_21220_();
            // No active effects returns false without touching the random source.
            if (effects.isEmpty()) return false;
            List<MobEffect> remove = null;
            for (MobEffectInstance effect : effects) {
                if (!isEffectivelyBad(effect,entity,null)) {
                    if (remove == null) {
                        remove = new ArrayList<>();
                    }
                    remove.add(effect.m_19544_());
                }
            }
            if (remove != null) {
                // At most two random picks are made, and the same effect can be picked both times.
                int i = 0, M = Math.min(2, remove.size());
                MobEffect p;
                do {
                    p = remove.get((entity.m_217043_()).m_188503_(remove.size()));
                    removePotionEffectUnconditionally(entity, p);
                } while ((entity.m_21124_(p) != null) && (++i < M));
                // i counts failed tries. 0 means the first pick was removed and 1 (with M of 2)
                // means the second was; i reaching M means nothing was removed. With a single
                // candidate M is 1, so one failure returns false.
                return i < M;
            }
        }
        return false;
    }

    /**
     <p>Does the receiver have the primary effect or ANY effect with the
     specified tag?</p>
     @param entity the subject
     @param primary may be null
     @param effects_tag id of the effects tag to search
     */
    public static final boolean has(@Nonnull LivingEntity entity, @Nullable MobEffect primary, @Nonnull String effects_tag) {
        // A null tag id checks only primary. A non-null id must parse as a ResourceLocation or
        // construction throws.
        var effect_key = effects_tag == null ? null : ForgeRegistries.MOB_EFFECTS.tags().createTagKey(new ResourceLocation(effects_tag));
        return has(entity, primary, effect_key);
    }

    /**
     <p>Does the receiver have the primary effect or ANY effect with the
     specified tag? Placebo primaries are ignored.</p>
     @param entity the subject
     @param primary may be null
     @param effect_key of the effects tag to search
     */
    public static final boolean has(@Nonnull LivingEntity entity, @Nullable MobEffect primary, @Nullable TagKey<MobEffect> effect_key) {
        // IPlacebo primaries are never reported; tag members are checked without that filter.
        if (primary != null && !(primary instanceof IPlacebo) && entity.m_21023_(primary))
            return true;
        ITag<MobEffect> effect_tag = RID.mobeffectTagOrNull(effect_key);
        if (effect_tag != null && !effect_tag.isEmpty()) {
            return effect_tag.stream().filter(me -> entity.m_21023_(me)).findAny().isPresent();
        }
        return false;
    }

    /**
     <p>Does the receiver have the primary effect?</p>
     */
    public static final boolean has(@Nonnull LivingEntity entity, @Nullable MobEffect primary) {
        return has(entity, primary, (TagKey<MobEffect>)null);
    }

    /**
     <p>Does the subject have the primary effect or any effect from a potion in the tag?</p>
     @param entity desc
     @param primary may be null
     @param potions_tag to search
     */
    public static final boolean hasAnyInPotions(@Nonnull LivingEntity entity, @Nullable MobEffect primary, String potions_tag) {
        var set = RID.getPotionTag(potions_tag);
        return hasAnyInPotions(entity,primary,set);
    }

    /**
     <p>Does the subject have the primary effect or any effect from one of the potions in the tag?</p>
     @param entity desc
     @param primary may be null
     @param potions_tag to use; may be null
     */
    public static final boolean hasAnyInPotions(@Nonnull LivingEntity entity, @Nullable MobEffect primary, @Nullable ITag<Potion> potions_tag) {
        if (primary != null && !(primary instanceof IPlacebo) && entity.m_21023_(primary))
            return true;
        // Effects of every potion in the tag are scanned; a null or empty tag checks only primary.
        if (potions_tag != null && !potions_tag.isEmpty()) {
            return potions_tag.stream().flatMap(p->p.m_43488_().stream())
                .filter(mei-> entity.m_21023_(mei.m_19544_())).findAny().isPresent();
        }
        return false;
    }

    /**
     <p>Returns the amplifier of the receiver's <i>effect</i>, or -1 if absent.</p>
     @param entity returns -1 if null
     @param effect may be null (returns -1 in this case)
     */
    public static final int getLevel(@Nonnull LivingEntity entity, @Nullable MobEffect effect) {
        // -1 means absent; 0 is a present effect at the base amplifier.
        return entity == null ? -1 : (entity.m_21023_(effect) ? entity.m_21124_(effect).m_19564_() : -1);
    }

    /**
     <p>Returns the highest amplifier of the receiver's <i>effect</i> or of any effect in the tag.</p>
     @param entity descriptive
     @param effect primary, may be null
     @param effect_key of the tagged effects to search
     @return the highest level found else -1 if none
     */
    public static final int getLevel(@Nonnull LivingEntity entity, @Nullable MobEffect effect, TagKey<MobEffect> effect_key) {
        int n = getLevel(entity,effect);
        if (entity != null && effect_key != null) {
            ITag<MobEffect> effect_tag = RID.mobeffectTagOrNull(effect_key);
            if (effect_tag != null && !effect_tag.isEmpty()) {
                // Takes the highest amplifier across tag members, -1 if none is present. A primary
                // at 0 and a tag member at 2 gives 2.
                int m = effect_tag.stream().mapToInt(e->getLevel(entity,e)).max().orElse(-1);
                if (m > n) n = m;
            }
        }
        return n;
    }

    /**
     <p>Unconditionally removes the named effect of the given mod, if it exists.</p>
     @param entity potion effect receiver
     @param mod the integrated mod
     @param effect_name simple name without namespace like "thirst"
     */
    public static final boolean cure(@Nonnull LivingEntity entity, @Nonnull ModIntegration mod, @Nonnull String effect_name) {
        boolean tried = false;
        MobEffect e = mod.mobeffect(effect_name);
        // Only null is skipped; the NO_EFFECT placeholder is still passed on to removal.
        if (e != null)
            tried = removePotionEffectUnconditionally(entity,e);
        return tried;
    }

    /**
     <p>Attempts to cure all effects in the tag with the given id.</p>
     @param entity the effectee
     @param effect_tag id of the effects tag
     @param forced if true effects are removed unconditionally
     @return true if any were removed
     */
    public static final boolean cure(@Nonnull LivingEntity entity, @Nonnull String effect_tag, boolean forced) {
        // The id must parse as a ResourceLocation or construction throws.
        TagKey<MobEffect> tag_key = ForgeRegistries.MOB_EFFECTS.tags().createTagKey(new ResourceLocation(effect_tag));
        return cure(entity,tag_key,forced);
    }

    /**
     <p>Attempts to cure all effects in the given tag.</p>
     @param entity the effectee
     @param tag_key of effects to remove
     @param forced if true effects are removed unconditionally
     @return true if any were removed
     */
    public static final boolean cure(@Nonnull LivingEntity entity, @Nonnull TagKey<MobEffect> tag_key, boolean forced) {
        var tried = Count.of(0);
        ITag<MobEffect> effects_tag = RID.mobeffectTagOrNull(tag_key);
        if (effects_tag != null && !effects_tag.isEmpty()) {
            // Each effect is tried once even if the stream yields it more than once.
            List<MobEffect> checked = new ArrayList<>(7);
            effects_tag.stream().forEach(e-> {
                if (!checked.contains(e)) {
                    checked.add(e);
                    // The count grows only for effects actually removed, so a tag whose effects
                    // the entity lacks returns false.
                    if (_removeEffect(entity,e,forced))
                        tried.increment();
                }
            });
        }
        return tried.value() > 0;
    }

    /**
     <p>Cures each effect listed by each potion in the tag.</p>
     */
    public static final boolean cureAllIn(@Nonnull LivingEntity entity, @Nonnull TagKey<Potion> tag_key, boolean forced) {
        var tried = Count.of(0);
        ITag<Potion> potions_tag = RID.potionTagOrNull(tag_key);
        if (potions_tag != null && !potions_tag.isEmpty()) {
            // Several potions can list the same effect; checked limits each effect to one removal
            // attempt.
            List<MobEffect> checked = new ArrayList<>(7);
            potions_tag.stream().flatMap(p -> p.m_43488_().stream()).forEach(ei -> {
                MobEffect e = ei.m_19544_();
                if (!checked.contains(e)) {
                    checked.add(e);
                    if (_removeEffect(entity,e, forced))
                        tried.increment();
                }
            });
        }
        return tried.value() > 0;
    }

    /**
     <p>Removes a jump effect that has a negative amplifier.</p>
     */
    public static final boolean cureJumpFailImplEffect(@Nonnull LivingEntity entity, boolean forced) {
        boolean done = false;
        MobEffectInstance e = entity.m_21124_(MobEffects.f_19603_);
        // Only a negative amplifier is removed; a normal instance is left in place. True is
        // reported once such an instance is found, whether or not removal succeeded.
        if (e!=null && e.m_19564_()<0) {
            _removeEffect(entity,MobEffects.f_19603_,forced);
            done = true;
        }
        return done;
    }

    // Removes f_19613_, f_19597_ and f_19599_. Shared by the muscle boost, bandage and bleeding
    // cures.
    static final void _cureFatigueLinkedEffects(LivingEntity entity, boolean forced) {
        _removeEffect(entity,MobEffects.f_19613_,forced);
        _removeEffect(entity,MobEffects.f_19597_,forced);
        _removeEffect(entity,MobEffects.f_19599_,forced);
    }

    /**
     Cures movement slowing effects.
     @return true if any were handled
     */
    public static final boolean cureMovementSlowingEffects(@Nonnull LivingEntity entity, boolean forced) {
        int tried = 0;
        if (entity != null) {
            // Each step counts separately; the result is true if any step removed something.
            if (_removeEffect(entity,MobEffects.f_19597_,forced)) tried++;
            if (_removeEffect(entity,MobEffects.f_19591_,forced)) tried++;
            if (cure(entity,Tags.MOVEMENT_SLOWDOWN,forced)) tried++;
        }
        return tried > 0;
    }

    public static final boolean cureSightImpairingEffects(@Nonnull LivingEntity entity, boolean forced) {
        int tried = 0;
        if (entity != null) {
            if (_removeEffect(entity,MobEffects.f_19610_,forced)) tried++;
            if (_removeEffect(entity,MobEffects.f_216964_,forced)) tried++;
            if (cure(entity,Tags.BLINDNESS,forced)) tried++;
        }
        return tried > 0;
    }

    /**
     <p>Removes bad luck effects.</p>
     */
    public static final void cureBasicBadLuck(@Nullable LivingEntity entity, boolean forced) {
        if (entity != null) {
            _removeEffect(entity,MobEffects.f_19590_,forced);
            cure(entity,Tags.UNLUCK,forced);
        }
    }

    /**
     <p>Cures nausea and hunger.</p>
     */
    public static final void cureWithBasicKungFood(@Nullable LivingEntity entity, boolean forced) {
        if (entity != null) {
            _removeEffect(entity,MobEffects.f_19604_,forced);
            _removeEffect(entity,MobEffects.f_19612_,forced);
            cure(entity,Tags.KUNGFOOD_CURED_L1,forced);
        }
    }

    /**
     <p>Cures nausea, hunger and poison.</p>
     */
    public static final void cureWithBetterKungFood(@Nullable LivingEntity entity, boolean forced) {
        if (entity != null) {
            _removeEffect(entity,MobEffects.f_19604_,forced);
            _removeEffect(entity,MobEffects.f_19612_,forced);
            _removeEffect(entity,MobEffects.f_19614_,forced);
            cure(entity,Tags.KUNGFOOD_CURED_L2,forced);
        }
    }

    /**
     <p>Cures the effects honey is good against.</p>
     @param boosted cures additional side effects
     */
    public static final void cureBadPotionEffectsWithHoney(@Nullable LivingEntity entity, boolean forced, boolean boosted) {
        if (entity != null) {
            _removeEffect(entity,MobEffects.f_19602_,forced);
            cureBasicBadLuck(entity,forced);
            cureWithBetterKungFood(entity,forced);
            if (boosted) {
                cureJumpFailImplEffect(entity,forced);
                cureBadPotionEffectsWithMuscleBoost(entity,forced);
            }
        }
    }

    /**
     <p>Specialized for bucket variants.</p>
     */
    public static final void cureBadPotionEffectsWithHoneyBucket(@Nullable LivingEntity entity, boolean boosted) {
        cureBadPotionEffectsWithHoney(entity,true,boosted);
    }

    /**
     <p>Cures the effects milk is good against.</p>
     @param combatant if ON also cures combat-related effects
     @param muscle_boosted if ON includes muscle boost cures
     */
    public static final void cureBadPotionEffectsWithMilk(@Nullable LivingEntity entity, boolean forced, boolean combatant, boolean muscle_boosted) {
        if (entity != null) {
            _removeEffect(entity, MobEffects.f_19602_, forced);
            // Luck effects are always cured non-forced here, whatever forced says.
            cureBasicBadLuck(entity, false);
            cureSightImpairingEffects(entity, forced);
            cureWithBetterKungFood(entity, forced);
            cureJumpFailImplEffect(entity, forced);
            if (combatant) {
                _removeEffect(entity, MobEffects.f_19615_, forced);
                // f_19606_ is removed only when its amplifier is negative.
                MobEffectInstance e = entity.m_21124_(MobEffects.f_19606_);
                if (e != null && e.m_19564_() < 0)
                    _removeEffect(entity, MobEffects.f_19606_, forced);
            }
            if (muscle_boosted)
                cureBadPotionEffectsWithMuscleBoost(entity, forced);
        }
    }

    /**
     <p>Cures all bad effects and adds a short hidden regeneration.</p>
     */
    public static final void cureBadPotionEffectsWithMilkBucket(@Nullable LivingEntity entity) {
        if (entity != null) {
            cureAllBadEffects(entity,null);
            // After all bad effects are cured, with neutral handling per configuration, a hidden
            // 10 second f_19605_ at amplifier 2 is added.
            addPotionEffect(entity,MobEffects.f_19605_,10,2,false,false);
        }
    }

    /**
     <p>Performs muscle-boost specific curing. Will NOT remove the muscle boost effect itself.</p>
     @param forced when on effects are removed unconditionally
     */
    public static final void cureBadPotionEffectsWithMuscleBoost(LivingEntity entity, boolean forced) {
        if (entity != null) {
            _cureFatigueLinkedEffects(entity,forced);
            cureJumpFailImplEffect(entity, forced);
            cure(entity, Tags.MUSCLE_BOOST_CURED, forced);
        }
    }

    /**
     <p>Adds (or extends) the muscle boost effect.</p>
     @param duration_mins duration in minutes; non-positive defaults to 3
     */
    public static final void addMuscleBoostPotionEffect(LivingEntity entity, int duration_mins, int amplifier) {
        if (entity != null) {
            // Non-positive minutes default to 3; 3 minutes becomes 180 seconds, which is converted
            // to ticks later.
            if (duration_mins <= 0)
                duration_mins = 3;
            int duration = 60*duration_mins;
            MobEffect muscle_boost = WellFedEffect.get_muscleboost();
            // An IPlacebo muscle boost is never added.
            if (muscle_boost instanceof IPlacebo)
                return;
            if (entity.m_21023_(muscle_boost)) {
                MobEffectInstance curr = entity.m_21124_(muscle_boost);
                // An existing boost at the same or a higher level is combined with the new
                // duration through a stubborn copy and re-added. A weaker one falls through to the
                // plain add below.
                if (curr.m_19564_() >= amplifier) {
                    StubbornEffectInstance temp = StubbornEffectInstance.from(curr);
                    curr = temp.combineInternal(newPotionEffect(muscle_boost, SharedGlue.ticksFromSeconds(duration), amplifier, false, false));
                    entity.m_7292_(curr);
                    return;
                }
            }
            addPotionEffect(entity, muscle_boost, duration, amplifier, false, false);
        }
    }

    public static final void onMuscleFoodEaten(LivingEntity entity, int duration_mins, int amplifier) {
        CureProfiles.applyAll(entity, CureProfiles.FORCED, "muscle_boosted");
        addMuscleBoostPotionEffect(entity, duration_mins, amplifier);
    }

    public static final void cureBadPotionEffectsWithSmellingSalts(@Nullable LivingEntity entity) {
        // Everything is skipped unless SharedGlue.hasPotionsInEffect holds.
        if (SharedGlue.hasPotionsInEffect(entity)) {
            cureSightImpairingEffects(entity, true);
            cureWithBasicKungFood(entity, true);
            cureJumpFailImplEffect(entity, true);
            cureBadPotionEffectsWithMuscleBoost(entity, true);
            cure(entity, Tags.SMELLING_SALTS_CURED, true);
        }
    }

    public static final void cureBadPotionEffectsWithBandages(@Nullable LivingEntity entity) {
        if (SharedGlue.hasPotionsInEffect(entity)) {
            _cureFatigueLinkedEffects(entity, true);
            cureJumpFailImplEffect(entity, true);
            cure(entity, Tags.BANDAGES_CURED, true);
        }
    }

    public static final ItemStack newTippedArrow(Potion type) {
        ItemStack arrow = new ItemStack(Items.f_42738_);
        return PotionUtils.m_43549_(arrow, type);
    }

    /**
     <p>Cures choking effects.</p>
     */
    public static final void cureChokingEffects(LivingEntity entity) {
        cure(entity, Tags.CHOKING, true);
    }

    /**
     <p>Cures all thirst related effects.</p>
     */
    public static final void cureThirstEffects(LivingEntity entity) {
        // Both integrations are tried by the effect name 'thirst', and cure() skips any that are
        // missing. The hydration tag is then cured forced.
        cure(entity, ModIntegration.SURVIVE, "thirst");
        cure(entity, ModIntegration.TOUGH_AS_NAILS, "thirst");
        cure(entity, Tags.HYDRATION_CURED, true);
    }

    /**
     <p>Cures nausea, hunger and thirst effects.</p>
     */
    public static final void cureAntiNourishingEffects(LivingEntity entity) {
        // The kung-food part here is not forced; the thirst cures always are.
        cureWithBasicKungFood(entity, false);
        cureThirstEffects(entity);
    }

    /**
     <p>Cures anti-nourishing and fatigue effects.</p>
     */
    public static final void cureFatiguingEffects(LivingEntity entity) {
        cureAntiNourishingEffects(entity);
        cureBadPotionEffectsWithMuscleBoost(entity,false);
    }

    /**
     <p>Cures hunger and fatigue effects.</p>
     */
    public static final void cureBadEffectsWithKelpBoost(LivingEntity entity) {
        _removeEffect(entity,MobEffects.f_19612_,true);
        cure(entity, Tags.HUNGER, true);
        cureBadPotionEffectsWithMuscleBoost(entity, false);
        cure(entity, Tags.KELPHELP_CURED, true);
    }

    public static final void cureHyperthermiaEffects(@Nonnull LivingEntity entity) {
        if (SharedGlue.hasPotionsInEffect(entity))
            cure(entity, Tags.HYPERTHERMIA, true);
    }

    public static final void cureExternalBurningEffects(@Nonnull LivingEntity entity, boolean immediate) {
        if (SharedGlue.hasPotionsInEffect(entity))
            cure(entity, Tags.EXTERNAL_BURNING, immediate);
        // Extinguishing does not depend on effects being present: with immediate on, a burning
        // entity is put out even if the effect cure was skipped.
        if (immediate && entity.m_6060_()) {
            entity.m_20095_();
            if (SharedGlue.isaPlayer(entity))
                Effects.playExtinguishedBurning(entity.m_20193_(),(Player)entity);
        }
    }

    public static final void cureAllBurningEffects(@Nonnull LivingEntity entity, boolean immediate) {
        cureHyperthermiaEffects(entity);
        cureExternalBurningEffects(entity,immediate);
    }

    public static final void cureHypothermiaEffects(@Nonnull LivingEntity entity) {
        if (SharedGlue.hasPotionsInEffect(entity))
            cure(entity, Tags.HYPOTHERMIA, true);
    }

    public static final void cureExternalFreezingEffects(@Nonnull LivingEntity entity, boolean immediate) {
        if (SharedGlue.hasPotionsInEffect(entity)) {
            // immediate also serves as the forced flag. The m_146917_(0) reset sits inside the
            // effect check, so unlike the burning cure it is skipped when
            // SharedGlue.hasPotionsInEffect is false.
            _removeEffect(entity, MobEffects.f_19597_, immediate);
            cure(entity, Tags.EXTERNAL_FREEZING, immediate);
            if (immediate && entity.m_146888_()>0)
                entity.m_146917_(0);
        }
    }

    public static final void cureAllFreezingEffects(@Nonnull LivingEntity entity, boolean immediate) {
        cureHypothermiaEffects(entity);
        cureExternalFreezingEffects(entity,immediate);
    }

    public static final void cureBleedingEffects(@Nonnull LivingEntity entity, boolean immediate) {
        if (SharedGlue.hasPotionsInEffect(entity)) {
            // immediate is passed as the forced flag to both steps.
            _cureFatigueLinkedEffects(entity,immediate);
            cure(entity, Tags.BLEEDING, immediate);
        }
    }

    /**
     <p>Cures bad luck and bad omen effects.</p>
     */
    public static final void cureMisfortuneEffects(@Nonnull LivingEntity entity, boolean forced) {
        if (SharedGlue.hasPotionsInEffect(entity)) {
            _removeEffect(entity, MobEffects.f_19590_, forced);
            _removeEffect(entity, MobEffects.f_19594_, forced);
            cure(entity, Tags.BAD_JUJU, forced);
        }
    }

    /**
     <p>Birchsap cures nausea, hunger and poison.</p>
     */
    public static final void cureBadPotionEffectsWithBirchsap(@Nullable LivingEntity entity, boolean forced) {
        if (entity != null) {
            cureWithBetterKungFood(entity,forced);
        }
    }

    /**
     <p>Adds the configured thirst side effect, if any.</p>
     */
    public static final void addThirstSideeffect(@Nonnull LivingEntity target, int duration_secs, int amplifier, boolean hud, boolean force) {
        Optional<MobEffect> sideeffect = LibConfig.findSideEffect("thirst");
        // Nothing happens when no side effect is configured. Without force, an already active side
        // effect is left as is; hud is passed as the last constructor flag.
        if (sideeffect.isPresent() && (force || !target.m_21023_(sideeffect.get()))) {
            target.m_7292_(new MobEffectInstance(sideeffect.get(),SharedGlue.ticksFromSeconds(duration_secs),amplifier,false,hud));
        }
    }

    /**
     <p>Adds the configured unsafe-consumable side effect, if any.</p>
     */
    public static final void addUnsafeConsumeSideeffect(@Nonnull LivingEntity target, int duration_secs, int amplifier, boolean hud, boolean force) {
        Optional<MobEffect> sideeffect = LibConfig.findSideEffect("unsafe_consumable");
        if (sideeffect.isPresent() && (force || !target.m_21023_(sideeffect.get()))) {
            target.m_7292_(new MobEffectInstance(sideeffect.get(),SharedGlue.ticksFromSeconds(duration_secs),amplifier,false,hud));
        }
    }

    /**
     <p>Cheap test to see if the item stack has other mods' custom elixir effect data.</p>
     @param stack NONNULL
     */
    public static final boolean hasCustomElixirEffects(@Nonnull ItemStack stack) {
        // NBT type 9 is a list; either of the two marker keys counts.
        return stack!=null && stack.m_41782_()
                && (stack.m_41783_().m_128425_(_OTHER_ELIXIR_MARK_1,9)
                    || stack.m_41783_().m_128425_(_OTHER_ELIXIR_MARK_2,9));
    }

    static final List<MobEffectInstance> mergeCustomElixirEffects(@Nonnull CompoundTag from, @Nullable List<MobEffectInstance> effects) {
        if (effects == null) effects = new ArrayList<>();
        ListTag tagList = null;
        String r_tag = null, d_tag = null, a_tag = null;
        // Each format is read only if its mod is loaded. If both markers are present and both mods
        // are loaded, the second format overwrites the first and only its list is read.
        if (from.m_128425_(_OTHER_ELIXIR_MARK_1,9) && ModIntegration.RELIQUARY.isLoaded()) {
            // Type 10 asks for a list of compound tags.
            tagList = from.m_128437_(_OTHER_ELIXIR_MARK_1,10);
            r_tag = "name";
            d_tag = "duration";
            a_tag = "potency";
        }
        if (from.m_128425_(_OTHER_ELIXIR_MARK_2,9) && ModIntegration.RUSTIC.isLoaded()) {
            tagList = from.m_128437_(_OTHER_ELIXIR_MARK_2,10);
            r_tag = "Effect";
            d_tag = "Duration";
            a_tag = "Amplifier";
        }
        if (tagList != null) {
            for (int i=0; i<tagList.size(); i++) {
                CompoundTag effectData = tagList.m_128728_(i);
                ResourceLocation effectName = new ResourceLocation(effectData.m_128461_(r_tag));
                MobEffect effect = ForgeRegistries.MOB_EFFECTS.containsKey(effectName) ? ForgeRegistries.MOB_EFFECTS.getValue(effectName) : null;
                // Unregistered effect ids are skipped.
                if (effect==null) continue;
                int duration = effectData.m_128451_(d_tag);
                int amplifier = effectData.m_128451_(a_tag);
                // An entry is kept when its duration is positive, or zero for an instant effect;
                // all others are dropped.
                if (duration>0 || (duration==0 && effect.m_8093_()))
                    effects.add(new MobEffectInstance(effect, duration, amplifier));
            }
        }
        return effects;
    }

    /**
     <p>Returns an item's potion effects.</p>
     @param stack to examine
     @param any if true tonic buckets and other mods' elixir data are included
     @return effects (any) or empty list (always NONNULL)
     */
    public static final List<MobEffectInstance> getEffects(@Nonnull ItemStack stack, boolean any) {
        List<MobEffectInstance> effects = PotionUtils.m_43547_(stack); //NONNULL
        if (any) {
            // Bucket tonic logic is used only when the stack has no vanilla effects and is a tonic
            // bucket. In every other case elixir data is merged into the same list.
            if (effects.isEmpty() && TonicBucketItem.isa(stack)) {
                IDrinkableFluid.TonicDrinkLogic.FOR_BUCKETS.apply(stack, (Consumer<MobEffectInstance>)effects::add);
            } else if (hasCustomElixirEffects(stack)) {
                mergeCustomElixirEffects(stack.m_41783_(), effects);
            }
        }
        return effects;
    }

    /**
     <p>Returns a fluid's potion effects.</p>
     @param stack to examine
     @return effects (any) or empty list (always NONNULL)
     */
    public static final List<MobEffectInstance> getEffects(@Nonnull FluidStack stack) {
        List<MobEffectInstance> effects;
        // Non-tonic fluids give a fresh empty list without reading tag data.
        if (Fluids.isDefinedTonic(stack)) {
            effects = PotionUtils.m_43566_(stack.getTag());
        } else {
            effects = new ArrayList<>();
        }
        return effects;
    }

    /**
     <p>Does the item have effects that exactly match the ones of the potion specified?</p>
     @param stack what to test
     @param ingredient what to match
     */
    public static final boolean matches(@Nonnull ItemStack stack, Potion ingredient, boolean any) {
        // Non-real potions (null, empty, water, harmless or effect-less) never match.
        if (isReal(ingredient)) {
            List<MobEffectInstance> have = getEffects(stack,any);
            List<MobEffectInstance> want = ingredient.m_43488_();
            // Counts must match exactly, so extra effects on the stack prevent a match. The
            // single-effect case compares the one pair with equals.
            if (have.size() == want.size()) {
                if (want.size()==1)
                    return want.get(0).equals(have.get(0));
                for (MobEffectInstance e : want)
                    if (!have.contains(e))
                        return false;
                return true;
            }
        }
        return false;
    }

    /**
     <p>Merge the supplied effects (if any) into the given tag structure.</p>
     @param to target
     @param replace if true existing custom effects are removed first
     @param effects may be null, may be empty
     */
    public static final void addCustomEffects(@Nonnull CompoundTag to, boolean replace, @Nullable Collection<MobEffectInstance> effects) {
        // With replace on, the old list is dropped first; otherwise new entries are appended to
        // any existing list. A null or empty collection with replace just clears it.
        if (replace) to.m_128473_(SharedGlue.CUSTOM_POTION_EFFECTS_TAGNAME());
        if (effects != null && !effects.isEmpty()) {
            ListTag eList = to.m_128437_(SharedGlue.CUSTOM_POTION_EFFECTS_TAGNAME(), 10);
            for (MobEffectInstance effect : effects)
                eList.add(effect.m_19555_(new CompoundTag()));
            // The list is put back so a newly created list is attached to the tag.
            to.m_128365_(SharedGlue.CUSTOM_POTION_EFFECTS_TAGNAME(), eList);
        }
    }

    /**
     <p>Collects amplifier-adjusted copies of the attribute modifiers of the given effect.</p>
     @param effect the effect instance
     @param local_copies where to put the modifiers found
     */
    private static final void trackAttributeModifiers(MobEffectInstance effect, List<Tuple<String,AttributeModifier>> local_copies) {
        MobEffect potion = effect.m_19544_();
        Map<Attribute, AttributeModifier> map = potion.m_19485_();
        if (!map.isEmpty()) {
            for (Map.Entry<Attribute,AttributeModifier> iattrib : map.entrySet()) {
                AttributeModifier modifier = iattrib.getValue();
                // The amount is rescaled by the effect's m_7048_ for the instance amplifier, so
                // the tooltip shows the level-adjusted value.
                AttributeModifier local_copy = new AttributeModifier(modifier.m_22214_(), potion.m_7048_(effect.m_19564_(), modifier), modifier.m_22217_());
                local_copies.add(new Tuple<>(iattrib.getKey().m_22087_(), local_copy));
            }
        }
    }

    private static final void addModifierInformation(boolean general, List<Tuple<String,AttributeModifier>> attribs, Consumer<Component> tips) {
        tips.accept(Tooltips.NL());
        tips.accept(
                (Strings.translatable((general)?"carrots.whenConsumed":"potion.whenDrank"))
                    .m_130940_(ChatFormatting.DARK_PURPLE)
        );
        for (Tuple<String, AttributeModifier> tuple : attribs) {
            AttributeModifier modifier = tuple.m_14419_();
            double amount = modifier.m_22218_();
            int op = modifier.m_22217_().m_22235_();
            double value;
            // Multiplicative operations are shown as percentages: an amount of 0.15 shows as 15.
            if (op == SharedGlue.OP_MUL_BASE_ATTR || op == SharedGlue.OP_MUL_TOTAL_ATTR) {
                value = modifier.m_22218_() * 100.0D;
            } else {
                value = modifier.m_22218_();
            }
            if (amount > 0.0D) {
                tips.accept(Strings.translatable("attribute.modifier.plus." + op, ItemStack.f_41584_.format(value), Strings.translatable(tuple.m_14418_())).m_130940_(ChatFormatting.BLUE));
            } else if (amount < 0.0D) {
                // Negative amounts use the 'take' key with the magnitude, so -0.2 on a multiply
                // operation shows 20. A zero amount produces no line.
                value = value * -1.0D;
                tips.accept(Strings.translatable("attribute.modifier.take." + op, ItemStack.f_41584_.format(value), Strings.translatable(tuple.m_14418_())).m_130940_(ChatFormatting.RED));
            }
        }
    }

    /**
     <p>List the effects with their durations, and optionally their attribute modifiers, to the tooltip.</p>
     @param effects desired
     @param tips to write to
     @param durationMultiplier if positive, durations are scaled (below 1) or marked with the multiplier
     @param general selects the 'when consumed' heading instead of 'when drank'
     @param full on to show attribs too
     @param indent optional leading character
     */
    public static final void addPotionInformation(@Nonnull Collection<MobEffectInstance> effects, @Nonnull Consumer<Component> tips, float durationMultiplier, boolean general, boolean full, final char indent) {
        List<Tuple<String, AttributeModifier>> attribs = null;
        // '\0' means no indent; any other char becomes that char followed by a space.
        String _PS = (indent != 0) ? indent + " " : "";
        if (full) {
            // In full mode an empty collection prints a single 'none' line and nothing else.
            if (effects.isEmpty()) {
                Component displayString = Strings.text(_PS).m_7220_(Strings.translatable("effect.none").m_130940_(ChatFormatting.GRAY));
                tips.accept(displayString);
                return;
            }
            attribs = new ArrayList<>();
        }
        for (MobEffectInstance effect : effects) {
            if (full)
                trackAttributeModifiers(effect,attribs);
            boolean bad = isEffectivelyBad(effect);
            MutableComponent displayString = Strings.text(_PS).m_7220_(Strings.translatable(effect.m_19576_()));
            // Potency uses the absolute amplifier, so -1 shows as potency.1, the same as 1.
            if (effect.m_19564_() != 0)
                displayString = displayString.m_7220_(Tooltips.SP1()).m_7220_(Strings.translatable("potion.potency." + Math.abs(effect.m_19564_())));
            // Durations of SECS_TO_TICKS_DURATION_MULTIPLIER ticks or fewer print no time.
            if (effect.m_19557_() > SharedGlue.SECS_TO_TICKS_DURATION_MULTIPLIER()) {
                String end = ")";
                if (durationMultiplier > 0f) {
                    // A multiplier below 1 scales the displayed time, so 0.5 turns 600 ticks into
                    // 300. At 1 or above the time is unchanged and the multiplier is appended
                    // truncated to an int, so 1.5 shows ×1. Non-positive multipliers do neither.
                    if (durationMultiplier < 1f) {
                        effect = copyPotionEffect(effect,durationMultiplier,false,effect.m_19572_(),effect.m_19575_());
                    } else {
                        end = " \u00D7" + ((int)durationMultiplier)+ ")";
                    }
                }
                String durationstring = " ("+ MobEffectUtil.m_267641_(effect,1f).getString() +end;
                displayString = displayString.m_7220_(Strings.text(durationstring));
            }
            // Color follows isEffectivelyBad with configured neutral handling: red for bad, blue
            // otherwise.
            tips.accept(displayString.m_130940_(bad ? ChatFormatting.RED : ChatFormatting.BLUE));
        }
        if (full && (attribs != null && !attribs.isEmpty()))
            addModifierInformation(general, attribs, tips);
    }

    public static final void addPotionInformation(@Nonnull Collection<MobEffectInstance> effects, @Nonnull List<Component> tooltip, float durationMultiplier, boolean general, boolean full, final char indent) {
        addPotionInformation(effects,tooltip::add,durationMultiplier,general,full,indent);
    }
    public static final void addPotionInformation(@Nonnull Collection<MobEffectInstance> effects, @Nonnull List<Component> tooltip) {
        addPotionInformation(effects,tooltip,-1f,false,false,'\0');
    }
    public static final void addPotionInformation(@Nonnull Collection<MobEffectInstance> effects, @Nonnull List<Component> tooltip, boolean full) {
        addPotionInformation(effects,tooltip,-1f,false,full,'\0');
    }
    public static final void addEffectInformation(@Nonnull Collection<MobEffectInstance> effects, @Nonnull List<Component> tooltip, boolean full, final char indent) {
        addPotionInformation(effects,tooltip,-1f,true,full,indent);
    }

    public static final boolean isdefined(@Nullable CompoundTag data) {
        if (data == null || data.m_128456_()) return false;
        Potion type = PotionUtils.m_43577_(data);
        // Defined means a potion other than the empty one, or a custom effects list (NBT type 9).
        return (type != null && type != SharedGlue.PotionType_empty) || data.m_128425_(SharedGlue.CUSTOM_POTION_EFFECTS_TAGNAME(), 9);
    }

    private static final boolean isdefined(ItemStack stack) {
        if (!stack.m_41782_()) return false;
        // Other mods' elixir markers also count as a definition.
        return isdefined(stack.m_41783_()) || hasCustomElixirEffects(stack);
    }

    /**
     <p>Is the item a potion (or, if <i>any</i>, any item) with a potion definition?</p>
     @param stack to examine
     @param any when off only vanilla potions qualify
     */
    public static final boolean isa(@Nullable ItemStack stack, boolean any) {
        boolean is = false;
        if (!ItemStacks.isEmpty(stack)) {
            Item item = stack.m_41720_();
            // With any off only f_42589_ stacks qualify; with any on, every item type can.
            item = (item!=Items.f_42589_ && !any) ? null : item;
            is = item!=null && isdefined(stack);
        }
        return is;
    }

    /**
     <p>Is the item a vanilla potion of any kind (or, if <i>any</i>, a tagged potion bottle)
     with a potion definition?</p>
     @param stack to examine
     @param any when on tagged potion bottles also qualify
     */
    public static final boolean isap(@Nullable ItemStack stack, boolean any) {
        boolean is = false;
        if (!ItemStacks.isEmpty(stack)) {
            Item item = stack.m_41720_();
            // The three vanilla potion items always qualify; with any on, items in POTION_BOTTLES
            // do too.
            item = (item!=Items.f_42589_ && item!=Items.f_42736_ && item!=Items.f_42739_ && (!any || !stack.m_204117_(RID.Tags.POTION_BOTTLES))) ? null : item;
            is = (item!=null && isdefined(stack));
        }
        return is;
    }
    /**
     <p>Is the item a drinkable potion with a potion definition?</p>
     @param stack to examine
     */
    public static final boolean isad(@Nullable ItemStack stack) {
        boolean is = false;
        if (!ItemStacks.isEmpty(stack)) {
            Item item = stack.m_41720_();
            if (item==Items.f_42589_ || stack.m_204117_(RID.Tags.DRINKABLE_POTIONS)) {
                is = isdefined(stack);
            }
        }
        return is;
    }
    /**
     <p>Is the item a drinkable potion with a definition, or a container of a tonic fluid?</p>
     @param stack to examine
     @param VALID_POTIONS tag of valid potion items; defaults to drinkable potions
     @param result is set only if we have a tonic fluid
     */
    public static final boolean isad(@Nullable ItemStack stack, @Nullable TagKey<Item> VALID_POTIONS, @Nullable ObjRef<FluidStack> result) {
        boolean is = false;
        if (!ItemStacks.isEmpty(stack)) {
            Item item = stack.m_41720_();
            if (VALID_POTIONS == null) VALID_POTIONS = RID.Tags.DRINKABLE_POTIONS;
            // f_42589_ or tagged items need potion data. Anything else qualifies only by holding a
            // tonic fluid, and only then is result set.
            if (item==Items.f_42589_ || stack.m_204117_(VALID_POTIONS)) {
                is = isdefined(stack);
            } else {
                FluidStack fstack = Fluids.getGenericFluid(stack);
                is = !fstack.isEmpty() && Fluids.isTonic(fstack.getFluid());
                if (is && result != null) result.set(fstack);
            }
        }
        return is;
    }
    public static final boolean isad(@Nullable ItemStack stack, @Nullable ObjRef<FluidStack> result) {
        // This overload accepts POTION_BOTTLES, not the DRINKABLE_POTIONS default of the
        // three-argument form.
        return isad(stack,RID.Tags.POTION_BOTTLES,result);
    }

    /**
     <p>Is the effect the primary or a member of the named effects tag?</p>
     @param source effect in question
     @param primary optional effect matched directly
     @param effects_tag name of the tag to search
     */
    public static final boolean isIn(@Nonnull MobEffect source, @Nullable MobEffect primary, String effects_tag) {
        var r = RID.r(RID._cn(effects_tag));
        // A tag id that RID.r cannot resolve gives false.
        if (r ==null)
            return false;
        TagKey<MobEffect> set = ForgeRegistries.MOB_EFFECTS.tags().createTagKey(r);
        return isIn(source,primary,set);
    }

    /**
     <p>Is the effect the primary or a member of the effects tag?</p>
     @param source effect in question
     @param primary optional effect matched directly
     @param effects_tag to search
     */
    public static final boolean isIn(@Nonnull MobEffect source, @Nullable MobEffect primary, @Nonnull TagKey<MobEffect> effects_tag) {
        if (primary != null && source==primary)
            return true;
        return RID.isIn(source,effects_tag);
    }

    /**
     <p>Is the effect the primary or an effect of any potion in the named potion tag?</p>
     @param source effect in question
     @param primary optional effect matched directly
     @param potion_tag id of the tag to search
     */
    public static final boolean isInPotion(@Nonnull MobEffect source, @Nullable MobEffect primary, String potion_tag) {
        var r = RID.r(potion_tag);
        if (r==null)
            return false;
        var set = ForgeRegistries.POTIONS.tags().createTagKey(r);
        return isInPotion(source,primary,set);
    }

    /**
     <p>Is the effect the primary or an effect of any potion in the potion tag?</p>
     @param source effect in question
     @param primary optional effect matched directly
     @param potion_tag to search; NULL SAFE
     */
    public static final boolean isInPotion(@Nonnull MobEffect source, @Nullable MobEffect primary, @Nonnull TagKey<Potion> potion_tag) {
        if (primary != null && source==primary)
            return true;
        // Unknown tag names give false without creating a tag.
        if (potion_tag != null && ForgeRegistries.POTIONS.tags().isKnownTagName(potion_tag)) {
            ITag<Potion> tag = ForgeRegistries.POTIONS.tags().getTag(potion_tag);
            if (tag.stream().flatMap(p-> p.m_43488_().stream()).filter(ei->ei.m_19544_()==source).findAny().isPresent())
                return true;
        }
        return false;
    }

    /**
     <p>Immediately tells tracking clients that the effect was removed, along with the
     entity's attributes.</p>
     @param carrier descriptive
     @param p the removed effect
     */
    public static final void sendRemoveEffectImmediately(@Nonnull LivingEntity carrier, @Nonnull MobEffect p) {
        if (p!=null && SharedGlue.isaServerWorld(carrier)) {
            // The removal packet goes first, then the full attribute set, so attributes changed
            // along with the effect also reach clients. Nothing is sent outside a server world.
            updateSideEffect(carrier, new ClientboundRemoveMobEffectPacket(carrier.m_19879_(),p));
            Set<AttributeInstance> all_attribs = carrier.m_21204_().m_22145_();
            // No attribute packet is sent for an empty attribute set.
            if (!all_attribs.isEmpty())
                updateSideEffect(carrier,new ClientboundUpdateAttributesPacket(carrier.m_19879_(),all_attribs));
        }
    }

    /**
     <p>Immediately tells tracking clients about the effect's current state, along with the
     entity's attributes.</p>
     @param carrier descriptive
     @param p the updated effect
     */
    public static final void sendUpdateEffectImmediately(@Nonnull LivingEntity carrier, @Nonnull MobEffect p) {
        if (p!=null && SharedGlue.isaServerWorld(carrier)) {
            updateSideEffect(carrier, new ClientboundUpdateMobEffectPacket(carrier.m_19879_(),carrier.m_21124_(p)));
            Set<AttributeInstance> all_attribs = carrier.m_21204_().m_22145_();
            if (!all_attribs.isEmpty())
                updateSideEffect(carrier,new ClientboundUpdateAttributesPacket(carrier.m_19879_(),all_attribs));
        }
    }

    // The cast holds only for server levels; both callers check isaServerWorld first.
    private static final void updateSideEffect(LivingEntity carrier, Packet<?> packet) {
        ((ServerLevel)carrier.m_20193_()).m_7726_().m_8445_(carrier,packet);
    }

    /**
     <p>Flags the entity's mob effects as dirty so they get resynced.</p>
     */
    public static final void markEffectsDirty(LivingEntity carrier) { if (carrier != null) carrier.f_20948_ = true; }

    /**
     <p>Removes all known potion definition data (potion, custom effects, color,
     fortified, hidden and light level markers) from the tag.</p>
     @param from the tag to erase
     */
    public static final void eraseDefinition(CompoundTag from) {
        if (from != null) {
            from.m_128473_("Potion");
            from.m_128473_(SharedGlue.CUSTOM_POTION_EFFECTS_TAGNAME());
            from.m_128473_(SharedGlue.CUSTOM_POTION_COLOR_TAGNAME());
            from.m_128473_(SharedGlue.NBT_TONIC_FORTIFIED);
            // Both the SharedGlue keys and the literal 'Fortified', 'Hidden' and 'LightPlus' keys
            // are removed.
            from.m_128473_("Fortified");
            from.m_128473_(SharedGlue.NBT_TONIC_HIDDEN);
            from.m_128473_("Hidden");
            from.m_128473_(SharedGlue.NBT_TONIC_LIGHTLEVEL);
            from.m_128473_("LightPlus");
        }
    }

    /**
     <p>Removes all known potion definition data from the stack.</p>
     @param stack the stack to erase
     @see #eraseDefinition(CompoundTag)
     */
    public static final void eraseDefinition(ItemStack stack) {
        if (!ItemStacks.isEmpty(stack) && stack.m_41782_())
            eraseDefinition(stack.m_41783_());
    }

    /**
     <p>Replaces the potion definition data of <i>to</i> with a copy of the one in <i>from</i>.</p>
     @param from source of potion definition
     @param to recipient
     @return true if a potion or custom effects were copied
     */
    public static final boolean copyDefinition(CompoundTag from, @Nonnull CompoundTag to) {
        boolean copied = false;
        if (from != null && to != null) {
            int tagcount = 0;
            // to is erased before anything is known to be copied, so a source with no potion and
            // no custom effects leaves to with no definition and returns false.
            eraseDefinition(to);
            {
                CompoundTag data = from;
                if (data.m_128441_("Potion")) {
                    to.m_128365_("Potion", data.m_128423_("Potion").m_6426_());
                    tagcount++;
                }
                if (data.m_128441_(SharedGlue.CUSTOM_POTION_EFFECTS_TAGNAME())) {
                    to.m_128365_(SharedGlue.CUSTOM_POTION_EFFECTS_TAGNAME(), data.m_128423_(SharedGlue.CUSTOM_POTION_EFFECTS_TAGNAME()).m_6426_());
                    tagcount++;
                }
                copied = tagcount > 0;
                // Flags, color and light level are copied only together with a definition. NBT
                // type 1 is a byte, and 99 matches any numeric type.
                if (copied) {
                    if (data.m_128425_(SharedGlue.NBT_TONIC_FORTIFIED, 1))
                        to.m_128379_(SharedGlue.NBT_TONIC_FORTIFIED, data.m_128471_(SharedGlue.NBT_TONIC_FORTIFIED));
                    if (data.m_128425_("Fortified", 1))
                        to.m_128379_("Fortified", data.m_128471_("Fortified"));
                    if (data.m_128425_(SharedGlue.NBT_TONIC_HIDDEN, 1))
                        to.m_128379_(SharedGlue.NBT_TONIC_HIDDEN, data.m_128471_(SharedGlue.NBT_TONIC_HIDDEN));
                    if (data.m_128425_("Hidden", 1))
                        to.m_128379_("Hidden", data.m_128471_("Hidden"));
                    if (data.m_128425_(SharedGlue.CUSTOM_POTION_COLOR_TAGNAME(), 99))
                        to.m_128365_(SharedGlue.CUSTOM_POTION_COLOR_TAGNAME(), data.m_128423_(SharedGlue.CUSTOM_POTION_COLOR_TAGNAME()).m_6426_());
                    if (data.m_128425_(SharedGlue.NBT_TONIC_LIGHTLEVEL, 99))
                        to.m_128365_(SharedGlue.NBT_TONIC_LIGHTLEVEL, data.m_128423_(SharedGlue.NBT_TONIC_LIGHTLEVEL).m_6426_());
                    if (data.m_128425_("LightPlus", 99))
                        to.m_128365_("LightPlus", data.m_128423_("LightPlus").m_6426_());
                }
            }
        }
        return copied;
    }

    /**
     <p>Replaces the potion definition data of the <i>to</i> stack with a copy of the one in
     the <i>from</i> stack. Tipped arrows without a registered potion get the effects' color.</p>
     @return true if the source had a definition that was copied
     */
    public static final boolean copyDefinition(ItemStack from, @Nonnull ItemStack to) {
        boolean copied = false;
        // Only sources passing isa with any on are copied; otherwise to is left unchanged.
        if (isa(from,true)) {
            eraseDefinition(to);
            CompoundTag data = from.m_41783_(); //NONNULL!
            boolean is_registered = data.m_128441_("Potion");
            if (is_registered) to.m_41700_("Potion", data.m_128423_("Potion").m_6426_());
            if (data.m_128441_(SharedGlue.CUSTOM_POTION_EFFECTS_TAGNAME())) to.m_41700_(SharedGlue.CUSTOM_POTION_EFFECTS_TAGNAME(), data.m_128423_(SharedGlue.CUSTOM_POTION_EFFECTS_TAGNAME()).m_6426_());
            if (data.m_128425_(SharedGlue.CUSTOM_POTION_COLOR_TAGNAME(), 99)) {
                to.m_41700_(SharedGlue.CUSTOM_POTION_COLOR_TAGNAME(), data.m_128423_(SharedGlue.CUSTOM_POTION_COLOR_TAGNAME()).m_6426_());
            } else if (!is_registered && (Object)to.m_41720_() instanceof TippedArrowItem) {
                int color = PotionUtils.m_43564_(getEffects(from,false));
                if (color!=16253176) to.m_41700_(SharedGlue.CUSTOM_POTION_COLOR_TAGNAME(), IntTag.m_128679_(color));
            }
            // Only the SharedGlue flag keys are copied here; the literal 'Fortified', 'Hidden' and
            // 'LightPlus' keys are not, even though eraseDefinition removed them from to.
            if (data.m_128425_(SharedGlue.NBT_TONIC_FORTIFIED, 1)) to.m_41784_().m_128379_(SharedGlue.NBT_TONIC_FORTIFIED, data.m_128471_(SharedGlue.NBT_TONIC_FORTIFIED));
            if (data.m_128425_(SharedGlue.NBT_TONIC_HIDDEN, 1)) to.m_41784_().m_128379_(SharedGlue.NBT_TONIC_HIDDEN, data.m_128471_(SharedGlue.NBT_TONIC_HIDDEN));
            if (data.m_128425_(SharedGlue.NBT_TONIC_LIGHTLEVEL, 99)) to.m_41784_().m_128365_(SharedGlue.NBT_TONIC_LIGHTLEVEL, data.m_128423_(SharedGlue.NBT_TONIC_LIGHTLEVEL).m_6426_());
            copied = true;
        }
        return copied;
    }

    public static final void transferCustomColor(CompoundTag data, String lightplusTag, @Nullable IDye<Color> customColor) {
        if (!IDye.ColorWrapper.isUnset(customColor)) {
            // Glow-effect colors skip the color tag but can still write the glow level under
            // lightplusTag.
            if (!IDye.ColorWrapper.isGlowEffect(customColor))
                data.m_128365_(SharedGlue.CUSTOM_POTION_COLOR_TAGNAME(), net.minecraft.nbt.IntTag.m_128679_(customColor.getDyeColorRGB()));
            if (customColor.isGlowingDye())
                data.m_128405_(lightplusTag, customColor.getDyeGlowLevel());
        }
    }

    /**
     <p>Replaces the stack's potion definition with the given custom effects and optional color.
     The stack is marked fortified if every effect is stubborn.</p>
     */
    public static final void copyDefinition(@Nonnull ItemStack to, @Nonnull Collection<MobEffectInstance> effects, @Nullable IDye<Color> customColor) {
        eraseDefinition(to);
        addCustomEffects(ItemStacks.getOrCreateData(to), false, effects);
        if (!IDye.ColorWrapper.isUnset(customColor))
            transferCustomColor(to.m_41784_(), SharedGlue.NBT_TONIC_LIGHTLEVEL,customColor);
        // The stack is marked fortified only when there is at least one effect and every one is
        // stubborn: 2 stubborn out of 3 sets nothing, and so does an empty collection.
        int fortified = 0;
        for (MobEffectInstance effect : effects) {
            if (effect instanceof StubbornEffectInstance)
                fortified += 1;
        }
        if (fortified > 0 && fortified == effects.size())
            to.m_41700_(SharedGlue.NBT_TONIC_FORTIFIED,ByteTag.m_128273_(true));
    }

    /** @see #copyDefinition(ItemStack, Collection, IDye) */
    public static final void copyDefinition(@Nonnull ItemStack to, @Nonnull Collection<MobEffectInstance> effects, @Nullable Integer customColor) {
        copyDefinition(to,effects,(customColor!=null)?IDye.ColorWrapper.of(customColor,0):null);
    }

    public static final boolean isReal(@Nullable Potion type) {
        // Empty, water and the harmless placeholder are never real, nor is any potion without
        // effects.
        return type!=null && (type!=SharedGlue.PotionType_empty && type!=SharedGlue.PotionType_water && type!=SharedGlue.PotionType_harmless && !type.m_43488_().isEmpty());
    }

    @Nullable
    private static final String getCustomUnlocalizedName(ItemStack stack) {
        String name = null;
        if (ItemStacks.hasData(stack, SharedGlue.CUSTOM_POTION_UNLOCALIZED_TAGNAME(), 8))
            name = ItemStacks.getString(stack, SharedGlue.CUSTOM_POTION_UNLOCALIZED_TAGNAME());
        return name;
    }

    @Nullable
    private static final Component getCustomHoverText(ItemStack stack) {
        Component name = null;
        if (ItemStacks.hasData(stack, SharedGlue.CUSTOM_POTION_HOVERTEXT_TAGNAME(), 8))
            name = Strings.deserialize(ItemStacks.getString(stack, SharedGlue.CUSTOM_POTION_HOVERTEXT_TAGNAME()));
        return name;
    }

    /**
     <p>Retrieve the best display name for the potion associated with a stack: custom hover
     text, then custom name, then the vanilla potion name.</p>
     */
    @Nullable
    public static final Component getTypeDisplayNameOrNull(@Nonnull ItemStack stack) {
        Component displayName = getCustomHoverText(stack);
        if (displayName == null) {
            String name = getCustomUnlocalizedName(stack);
            if (name != null) {
                // A custom name is marked with a trailing '*'.
                displayName = Strings.translatable(name).m_7220_(Strings.text("*"));
            } else {
                // The vanilla name is used only for real potions; otherwise the result stays null.
                Potion type = PotionUtils.m_43579_(stack);
                if (isReal(type))
                    displayName = Strings.translatable(type.m_43492_("item.minecraft.potion.effect."));
            }
        }
        return displayName;
    }

    /**
     <p>Retrieve the best available translation key for the potion type associated with
     the stack.</p>
     @param stack to examine
     @param prefix key prefix; <b>if null uses ""</b>
     */
    @Nullable
    public static final String getTypeTranslationKeyOrNull(@Nonnull ItemStack stack, String prefix) {
        String lookup = null;
        Potion type = PotionUtils.m_43579_(stack);
        // The empty type falls back to the custom name, which may be null. Water, harmless and
        // effect-less types give null.
        if (type == SharedGlue.PotionType_empty) {
            lookup = Potions.getCustomUnlocalizedName(stack);
        } else if (isReal(type)) {
            if (prefix == null) prefix = "";
            lookup = type.m_43492_(prefix);
            // Keys without a translation are discarded.
            if (!Strings.hasTranslation(lookup))
                lookup = null;
        }
        return lookup;
    }

    /**
     <p>Retrieve the color for the effects, or <i>colorIfEmpty</i> if there are none. If no
     effect shows particles, the color is computed with the fallback color.</p>
     @param colorIfEmpty color used when there are no effects (0 if null in the fallback)
     @see org.oblevik.mcmods.lib.api.Color#getPotionColorMinecraftMethod
     */
    @Nullable
    public static final Integer getColorOrDefault(@Nonnull Collection<MobEffectInstance> effects, @Nullable Integer colorIfEmpty) {
        Integer color_num = colorIfEmpty;
        if (!effects.isEmpty()) {
            int n = 0;
            for (MobEffectInstance ei: effects) {
                if (ei.m_19572_()) n += 1;
            }
            // If any effect shows particles, the vanilla color is used. Otherwise Color's method
            // is used with colorIfEmpty, or 0 when that is null, as fallback. With no effects
            // colorIfEmpty is returned unchanged, possibly null.
            color_num = n>0 ? PotionUtils.m_43564_(effects) : Color.getPotionColorMinecraftMethod(effects,true,(colorIfEmpty==null ? 0 : colorIfEmpty));
        }
        return color_num;
    }

    /**
     <p>Retrieve the stack's custom color, else the color of the given effects.</p>
     @see #getColorOrDefault(Collection,Integer)
     */
    @Nullable
    public static final Integer getColorOrNull(ItemStack stack, @Nonnull Collection<MobEffectInstance> effects) {
        Integer color_num = null;
        if (ItemStacks.hasData(stack)) {
            CompoundTag data = stack.m_41783_();
            if (data.m_128425_(SharedGlue.CUSTOM_POTION_COLOR_TAGNAME(), 99)) {
                color_num = data.m_128451_(SharedGlue.CUSTOM_POTION_COLOR_TAGNAME());
            }
        }
        // Effects are consulted whenever no custom color is stored, even when the stack has no
        // data.
        if (color_num == null)
            color_num = getColorOrDefault(effects,null);
        return color_num;
    }

    /**
     <p>Retrieve the stack's custom color, else the color of its potion effects; null if
     the stack has no data.</p>
     @see #getColorOrDefault(Collection,Integer)
     */
    @Nullable
    public static final Integer getColorOrNull(ItemStack stack) {
        Integer color_num = null;
        // A stack with no data returns null without looking at effects.
        if (ItemStacks.hasData(stack)) {
            CompoundTag data = stack.m_41783_();
            if (data.m_128425_(SharedGlue.CUSTOM_POTION_COLOR_TAGNAME(), 99)) {
                color_num = data.m_128451_(SharedGlue.CUSTOM_POTION_COLOR_TAGNAME());
            } else {
                color_num = getColorOrDefault(PotionUtils.m_43547_(stack),null);
            }
        }
        return color_num;
    }

    /**
     <p>Retrieve the color of the specified potion, or of the placeholder potion if null.</p>
     */
    public static final int getColor(@Nullable Potion potion) { return PotionUtils.m_43559_(potion==null ? SharedGlue.PotionType_harmless : potion); }

    private static Method _ON_FINISHED_POTION_EFFECT = null;

    private static Field _FOOD_POTION_EFFECTS = null;

    /**
     <p>Sets up the reflective hooks used to notify entities of removed effects and to
     access the effects list of food properties.</p>
     */
    static final void initAmendmentSupport() {
        int successes = 0;
        try {
            // Each hook is set up independently, and a failure leaves it null and is logged.
            // onFinishedPotionEffect then does nothing, and the food-effect helpers report false.
            final Method m = LivingEntity.class.getDeclaredMethod(ObfuscationReflectionHelper.remapName(INameMappingService.Domain.METHOD,"m_7285_"),MobEffectInstance.class);
            m.setAccessible(true);
            _ON_FINISHED_POTION_EFFECT = m;
            successes += 1;
            LibInfo.LOG.info("Potion effect neutralizer hook initialized successfully!");
        } catch (Throwable igX) {
            LibInfo.LOG.warn("Unable to initialize potion effect neutralizer hook! ({})", ExceptionUtils.getRootCauseMessage(igX));
        }
        try {
            _FOOD_POTION_EFFECTS = ObfuscationReflectionHelper.findField(FoodProperties.class, "f_38728_");
            successes += 1;
        } catch (Throwable igX) {
            LibInfo.LOG.warn("Unable to obtain potion effects list hook! ({})", ExceptionUtils.getRootCauseMessage(igX));
        }
        // Logs P only when both hooks succeeded, along with the success count.
        LibInfo.LOG.debug("carrots/lib Potion tweaks completed [{},{}]",(successes==2) ? "P" : "F",successes);
    }

    static final void initFinalize() {
        // Stubborn-removal guarding is active only when configuration allows uncurable effects.
        if (LibConfig.allowUncurablePotionEffects())
            MinecraftForge.EVENT_BUS.register(new Potions.EventsListener());
    }

    /**
     <p>Events for guarding stubborn effect removal. Only registered if uncurable effects
     are allowed.</p>
     */
    public static final class EventsListener {
        EventsListener() {}

        /**
         * LOWEST priority runs after every other handler of this event.
         */
        @SubscribeEvent(priority=EventPriority.LOWEST)
        public final void onTryRemoveStubbornPotion(MobEffectEvent.Remove event) {
            StubbornEffectInstance.onTryRemove(event);
        }
    }

    /**
     <p>Notifies the entity that the effect has finished, using the reflective hook
     if it is available.</p>
     @see #initAmendmentSupport()
     */
    static final void onFinishedPotionEffect(@Nonnull LivingEntity entity, MobEffectInstance effect) {
        // Skipped when the hook is missing or f_19853_ is null. Invocation failures are logged
        // rather than thrown, so the removal that called this carries on.
        if (_ON_FINISHED_POTION_EFFECT != null && entity.f_19853_ != null) {
            try {
                _ON_FINISHED_POTION_EFFECT.invoke(entity,effect);
            } catch (Throwable igX) {
                LibInfo.LOG.warn("Unable to notify potion effect {} finished for entity {}", effect.m_19576_(), entity.m_20149_());
            }
        }
    }

    @Nullable
    private static final List<Pair<Supplier<MobEffectInstance>,Float>> effectsFor(FoodProperties food) {
        if (_FOOD_POTION_EFFECTS != null) {
            try {
                //noinspection unchecked
                return List.class.cast(_FOOD_POTION_EFFECTS.get(food));
            } catch (Throwable igX) {
                // Any reflective failure gives null, which callers treat as the list being
                // unavailable.
                return null;
            }
        }
        return null;
    }

    protected Potions() {}
}

package org.oblevik.mcmods.lib;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.Vector;
import java.util.function.Predicate;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.Util;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.EntityTypeTags;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.FlyingMob;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.animal.Bee;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.animal.Parrot;
import net.minecraft.world.entity.animal.SnowGolem;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.animal.horse.AbstractHorse;
import net.minecraft.world.entity.boss.EnderDragonPart;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.entity.monster.AbstractIllager;
import net.minecraft.world.entity.monster.AbstractSkeleton;
import net.minecraft.world.entity.monster.Blaze;
import net.minecraft.world.entity.monster.CaveSpider;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.entity.monster.Endermite;
import net.minecraft.world.entity.monster.Ghast;
import net.minecraft.world.entity.monster.Guardian;
import net.minecraft.world.entity.monster.MagmaCube;
import net.minecraft.world.entity.monster.Phantom;
import net.minecraft.world.entity.monster.Shulker;
import net.minecraft.world.entity.monster.Silverfish;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.monster.Slime;
import net.minecraft.world.entity.monster.Spider;
import net.minecraft.world.entity.monster.Stray;
import net.minecraft.world.entity.monster.Strider;
import net.minecraft.world.entity.monster.Vex;
import net.minecraft.world.entity.monster.Witch;
import net.minecraft.world.entity.monster.WitherSkeleton;
import net.minecraft.world.entity.monster.Zoglin;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.monster.ZombieVillager;
import net.minecraft.world.entity.monster.ZombifiedPiglin;
import net.minecraft.world.entity.monster.hoglin.Hoglin;
import net.minecraft.world.entity.monster.piglin.Piglin;
import net.minecraft.world.entity.monster.piglin.PiglinBrute;
import net.minecraft.world.entity.npc.AbstractVillager;
import net.minecraft.world.entity.projectile.ThrownPotion;
import net.minecraft.world.entity.projectile.WitherSkull;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.biome.Biome;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.tags.IReverseTag;

import org.apache.commons.lang3.StringUtils;
import org.oblevik.mcmods.lib.api.combat.Armory;

/**
 * Static helpers to classify entities (mobs, animals, bosses and the like)
 * without the caller having to know each entity type's details.
 * <p>This class also keeps a small list of modded "bad guy" identifiers.</p>
 */
public final class NPE {

    /**
     * Given <code>entity</code>, return it if it's a Mob else null.
     */
    public static final Mob getOrNull(@Nullable Entity entity) {
        // Answers null for null input as well, since instanceof is false for null.
        return entity instanceof Mob ? (Mob) entity : null;
    }
	
    /**
     * Does (or could) the given object be considered a mob (and thus naturally
     * be considered a possible enemy of the player and/or place)?
     */
    public static final boolean isa(@Nullable Entity entity) {
        return entity instanceof Mob;
    }

    /**
     * Does the given entity behave like and animal (based on Minecraft
     * definition)?
     *
     * @param entity possible animal entity
     * @param allowCaptive unused
     * @return true if obviously of class <code>Animal</code>
     */
    public static final boolean isaAnimal(@Nullable Entity entity, boolean allowCaptive) {
        return entity instanceof Animal;
    }

    /**
     * A null entity is never tamed. Horses are checked on their own because they are not
     * TamableAnimal. Any other OwnableEntity counts only when doModCheck is set, and then only
     * when m_21805_ returns non-null.
     */
    public static final boolean isTamed(Entity entity, boolean doModCheck) {
        if (entity == null) return false;
        if (entity instanceof TamableAnimal tameable)
            return tameable.m_21824_();
        if (entity instanceof AbstractHorse horse)      // not tamable
            return horse.m_30614_();
        if (doModCheck && (entity instanceof OwnableEntity ownable))
            return ownable.m_21805_()!=null;
        return false;
    }

    /**
     * Convenience method to drive recovery for a living entity.
     *
     * @param target the target
     * @param healBy value to heal by; <0 sets to max hp else adds value
     * @return TRUE if healed
     */
    public static final boolean healIfHurt(@Nonnull LivingEntity target, float healBy) {
        // Only a hurt entity is healed, and a Mob for which m_21525_ is true is skipped even when
        // hurt. The return value reports whether healing was attempted.
        boolean healed = (target.m_21223_() < target.m_21233_() &&
             (!(target instanceof Mob) || !((Mob)target).m_21525_()));
        if (healed) {
            // A negative healBy heals by the gap between the two values, so the target lands
            // exactly on its maximum. For example, 12 of 20 heals by 8.
            if (healBy < 0) {
                target.m_5634_(target.m_21233_() - target.m_21223_());
            } else {
                target.m_5634_(healBy);
            }
        }
        return healed;
    }

    /**
     * Specialized rehab for hurting/declawed beez.
     * 
     * @param target possible bee
     * @param healBy unused; a bee is always healed to max hp
     * @return TRUE if healed
     */
    public static final boolean healBee(@Nonnull LivingEntity target, float healBy) {
        // Anything that is not a Bee is left alone and reports false.
        boolean healed = false;
        if (target instanceof Bee) {
            Bee bee = (Bee) target;
            // The -1 always means "heal to max", which is why the healBy argument is ignored.
            healed = healIfHurt(bee, -1);
            // This branch reports true even when health was already full, so a bee at max hp can
            // still count as healed.
            if (bee.m_27857_()) {
                bee.f_27709_ = 0;
                bee.m_27925_(false);
                healed = true;
            }
        }
        return healed;
    }

    /**
     * Matches entities for which m_6084_ holds and which SharedGlue treats as hostile towards the
     * given player. The player may be null and is passed through unchanged.
     */
    public static class IS_UNFRIENDLY_TOWARDS implements Predicate<Entity> {

        public IS_UNFRIENDLY_TOWARDS(@Nullable LivingEntity player) {
            _player = player;
        }

        @Override
        public boolean test(Entity e) {
            return e.m_6084_() && SharedGlue.isMonsterOrPiOoed(e, _player);
        }

        protected final LivingEntity _player;
    }

    // To get a single color call: PARROT_COLORS[index]
    //
    public static final String[] PARROT_COLORS
     = Arrays.stream(Parrot.Variant.values()).map(Parrot.Variant::m_7912_).toArray(String[]::new);

    public static final int NUM_PARROT_COLORS() {
        return PARROT_COLORS.length;
    }

    public static final int GREEN_PARROT_COLOR() {
        return Parrot.Variant.GREEN.ordinal();
    }

    /**
     * Every variant other than the two mixed ones is treated as solid.
     */
    public static final boolean isSolidParrotColor(Parrot.Variant color) {
        return color!=Parrot.Variant.RED_BLUE && color!=Parrot.Variant.YELLOW_BLUE;
    }

    /**
     * Is the specified entity of svelte-inducing witch type?
     *
     * @param target possible witch
     * @param doModCheck apply modded pattern matching?
     * @return true if patterns of EXPECTED type are matched against possible witch
     */
    public static final boolean isaWitch(Entity target, boolean doModCheck) {
        // With doModCheck, any Witch subclass matches, and so does any entity whose registry key
        // string ends in "witch". Without it, only the exact Witch class matches.
        if (target==null) return false;
        if (doModCheck) {
            if (target instanceof Witch) return true;
            
            // note: generally witch mobs have witch in name
            //
            String entityId = String.valueOf(SharedGlue.getEntityKey(target));
            return entityId.endsWith("witch");
        } else {
            return !doModCheck && target.getClass()==Witch.class;
        }
    }

    /**
     * Convenience method to answer if the given stack's item is tagged as a fish.
     *
     * @param stack input stack
     * @param vanillaTag unused
     * @return true if the stack's item carries the fish item tag
     */
    public static final boolean isaFish(ItemStack stack, boolean vanillaTag) {
        // Empty stacks and items with no reverse tag both answer false. The vanillaTag flag has no
        // effect here.
        if (ItemStacks.isEmpty(stack)) return false;
        
        Item fish = stack.m_41720_();
        IReverseTag<Item> rtag = ForgeRegistries.ITEMS.tags().getReverseTag(fish).orElse(null);
        
    	return (rtag!=null && rtag.containsTag(ItemTags.f_13156_));
    }
    
    /**
     * Is the specified entity of sneaky "fish bane" type?
     *
     * @param target possible silverfish
     * @param vanillaTag true to match subclasses too; false for vanilla's silverfish class only
     * @return true if pattern of EXPECTED type is matched with target
     */
    public static final boolean isaSilverfish(Entity target, boolean vanillaTag) {
        // With vanillaTag, instanceof also covers null (false). Without it, the explicit null
        // check guards getClass().
        return (vanillaTag && target instanceof Silverfish) ||
               ((!vanillaTag) && target!=null && (target.getClass() == Silverfish.class));
    }

    /**
     * Is the entity a type of Slime? 
     * 
     * @param target possible slime
     * @param vanillaTag true to match subclasses too; false for vanilla classes only
     * @return TRUE if slime-like (will match MagmaCube, too)
     */
    public static final boolean isaSlime(Entity target, boolean vanillaTag) {
        // The strict branch lists MagmaCube separately because the exact-class test would reject
        // it as a Slime subclass.
        return (vanillaTag && target instanceof Slime) ||
               (!vanillaTag && target!=null
                && (target.getClass() == Slime.class || target.getClass() == MagmaCube.class));
    }
    
    /**
     * Was the specified slime +technically+ of smallest size?
     * 
     * @param target possible slime
     * @param vanillaTag true to match subclasses too; false for vanilla classes only
     * @return TRUE if an EXPECTED type AND of smallest starting size 
     */
    public static final boolean isaTinySlime(Entity target, boolean vanillaTag) {
        // The cast below is only reached when isaSlime passed, so the target is a non-null Slime.
        boolean result = isaSlime(target, vanillaTag);
        if (result) {
            final Slime smelly = (Slime)target;
            // Only a value of exactly 1 counts as tiny. Larger slimes are rejected even if
            // vanillaTag is true.
            result = smelly.m_33632_()==1;
        }
        return result;
    }

    /**
     * Is the target obviously a skeleton (given context)?
     *
     * @param target possible skel
     * @param moddedCheck true to allow modded skel per tags
     * @param as_monster_ok true to count wither skeletons, too
     * @return true if obvious skeleish
     */
    public static final boolean isaSkeleton(Entity target, boolean moddedCheck, boolean as_monster_ok) {
        if (target==null) return false;
        // A type is matched either by class or through its tag, so modded types that carry the tag
        // count without extending AbstractSkeleton.
        IReverseTag<EntityType<?>> rtag = ForgeRegistries.ENTITY_TYPES.tags().getReverseTag(target.m_6095_()).orElse(null);
        boolean matched = (target instanceof AbstractSkeleton)
                    || (rtag!=null && rtag.containsTag(EntityTypeTags.f_13120_));
        // The lenient path accepts any tag match. Wither skeletons are dropped only when
        // as_monster_ok is false.
        if (moddedCheck) {
            return as_monster_ok ? matched : (matched && !(target instanceof WitherSkeleton));
        }
        // else strict vanilla type check
        if (matched) {
            final Class skel = target.getClass();
            matched = (skel==Skeleton.class ||
                    (skel==WitherSkeleton.class && as_monster_ok) ||
                    skel==Stray.class);
        }
        return matched;
    }

    /**
     * Is the given thing a bugger?
     *
     * @param target whom
     * @param moddedCheck true to run extra check
     * @return true if a vanilla or known modded arthropod
     */
    public static final boolean isaArthropod(Entity target, boolean moddedCheck) {
        if (target==null) return false;
        
        // The modded checks run first and return early. Everything else falls through to the
        // mob-type test.
        if (moddedCheck) {
            if (isaSpider(target, moddedCheck)) return true;
            if (isaSilverfish(target, moddedCheck)) return true;
            // These names are matched only for entities belonging to that integration.
            if (ModIntegration.THE_BETWEENLANDS.matchesAny(target, // all vanillish insectoids
                         "sludge", "leech", "blood_snail", "mire_snail", "termite", "silt_crab")) return true;
        }
        // Non-Mob entities never pass this test.
        boolean be_buggy = (target instanceof Mob) && ((Mob)target).m_6336_()==MobType.f_21642_;
        // In strict mode, the mob type must match and the class must also be one of the four
        // vanilla arthropods.
        if (be_buggy && !moddedCheck) {
            final Class bug = target.getClass();
            be_buggy = bug==Spider.class
                    || bug==CaveSpider.class
                    || bug==Silverfish.class
                    || bug==Endermite.class;
        }
        return be_buggy;
    }
    
    /**
     * Two-argument form: wither skeletons always count.
     */
    public static final boolean isaSkeleton(Entity target, boolean doModCheck) {
    	return isaSkeleton(target, doModCheck, true);
    }
    
    /**
     * Was the input entity <i>possibly</i> once a player?
     *
     * @param possibleTaintedSoul entity to check
     * @param moddedCheck true to allow modded monster mobs
     * @param abyss_zombie true for a strict check (no zombified piglins, villagers or players)
     * @return true to accept possible-p
     */
    public static final boolean isaTaintableSoul(Entity possibleTaintedSoul, boolean moddedCheck, boolean abyss_zombie) {
        // Order matters: every Zombie returns here, so the illager, villager, witch and player
        // checks never apply to zombies. With abyss_zombie, only ZombifiedPiglin is excluded.
        if (possibleTaintedSoul != null) {
            if (possibleTaintedSoul instanceof Zombie) {
                return !abyss_zombie || !(possibleTaintedSoul instanceof ZombifiedPiglin);
            }
            if (possibleTaintedSoul instanceof AbstractIllager) return true;
            if (possibleTaintedSoul instanceof AbstractVillager) return (!abyss_zombie);
            if (isaWitch(possibleTaintedSoul, moddedCheck)) return true;
            // Real players count only in the non-strict check.
            if (!abyss_zombie) {
                if (SharedGlue.isaRealPlayer(possibleTaintedSoul)) return true;
            }
        }
        return false;
    }

    /**
     * Was the input entity <i>once</i> a player?
     *
     * @param maybeOnceAPlayer entity to check
     * @param moddedCheck true to allow modded monster mobs
     * @return true to accept possible-p
     */
    public static final boolean isaTaintedSoul(Entity maybeOnceAPlayer, boolean moddedCheck) {
        return isaTaintableSoul(maybeOnceAPlayer, moddedCheck, true);
    }

    /**
     * Is the entity a zombie or, unless strict, a zombie-like mob?
     */
    public static final boolean isZombieLike(Entity possibleTaintedSoul, boolean vanillaZombie) {
        // Non-Mob entities, null included, are never zombie-like.
        if (possibleTaintedSoul instanceof Mob) {
            if (possibleTaintedSoul instanceof Zombie) return true;
            if (!vanillaZombie && (possibleTaintedSoul instanceof AbstractIllager)) return true;
            if (!vanillaZombie && isaWitch(possibleTaintedSoul, true)) return true;
            // For the two integrations below, the verdict rests only on the class name suffix. An
            // entity from either is rejected unless its class name ends that way.
            final String zlass = possibleTaintedSoul.getClass().getName();
            if (ModIntegration.ABYSSALCRAFT.belongsTo(possibleTaintedSoul))
                return zlass.endsWith("Zombie");
            if (ModIntegration.THE_BETWEENLANDS.belongsTo(possibleTaintedSoul))
                return zlass.endsWith("Mummy");
        }
        return false;
    }

    /**
     * Is the entity a villager, zombie villager, illager or witch?
     */
    public static final boolean isVillagerish(Entity villager) {
        // ZombieVillager is checked separately because it is not an AbstractVillager. Witches
        // always use the modded witch check.
        if (villager!=null) {
            if (villager instanceof AbstractVillager) return true;
            if (villager instanceof ZombieVillager) return true;
            if (villager instanceof AbstractIllager) return true;
            if (isaWitch(villager, true)) return true;
        }
        return false;
    }

    /**
     * A critter counts as tamed only when it is not golem-like, beastmaster_in_training is set,
     * and it is a tamed Wolf. Without allow_3rd_party, golems and wolves must be the exact vanilla
     * classes, so subclasses are rejected.
     */
    public static final boolean isVillageProtector(Entity critter, boolean beastmaster_in_training, boolean allow_3rd_party) {
        if (critter==null) return false;

        // Iron golems match by instanceof, snow golems only by exact class, even in the lenient
        // mode.
        boolean golemLike = critter instanceof IronGolem || critter.getClass()==SnowGolem.class;
        boolean tamedLike = beastmaster_in_training && !golemLike
                && (critter instanceof Wolf)
                && ((Wolf)critter).m_21824_();
        return allow_3rd_party ? (golemLike || tamedLike)
            : (golemLike ? (critter.getClass()==IronGolem.class || critter.getClass()==SnowGolem.class)
            : (tamedLike ? (critter.getClass() == Wolf.class)
            : false));
    }

    /**
     * Is the given entity a spider, whether of baby or weaver type?
     *
     * @param target possible spider
     * @param vanillaTag true to match subclasses and known modded spiders; false for vanilla classes only
     * @return true if obviously of arachnid type
     */
    public static final boolean isaSpider(Entity target, boolean vanillaTag) {
        if (target==null) return false;
        if (vanillaTag) {
            // The lenient path also accepts classes whose package contains the given segment and
            // whose name ends in "Spider".
            if (target instanceof Spider) return true;

            final String tlass = target.getClass().getName();
            if (tlass.contains(".primitivemobs.") && tlass.endsWith("Spider")) return true;
        }

        // The strict path accepts only exact Spider or CaveSpider. Once vanillaTag is true and
        // nothing above matched, this answers false.
        return !vanillaTag && (target.getClass()==Spider.class || target.getClass()==CaveSpider.class);
    }
    
    /**
     * Is the entity a CaveSpider?
     * 
     * @param target possible baby weaver
     * @param vanillaTag true to match subclasses too; false for vanilla class only
     * @return true if obvisously of expected Cave type
     */
    public static final boolean isaVenomousSpider(Entity target, boolean vanillaTag) {
        if (target==null) return false;
        if (vanillaTag) return target instanceof CaveSpider;

        return !vanillaTag && (target.getClass()==CaveSpider.class);
    }

    /**
     * Test if a possible salami is a creeper (regular or modded). 
     * 
     * @param target possible hissing thing
     * @param vanillaTag true to match subclasses and known modded creepers; false for vanilla class only
     * @return TRUE if obvious
     */
    public static final boolean isaCreeper(Entity target, boolean vanillaTag) {
        if (target==null) return false;
        // Strict mode rejects subclasses and modded creepers.
        if (!vanillaTag) return (target.getClass()==Creeper.class);

        if (target instanceof Creeper) return true;
        // The named modded creeper counts only in lenient mode.
        if (ModIntegration.NETHER_EX.matches(target, "monster_spore_creeper")) return true;
        
        return false;
    }
    
    public static final boolean isPoweredCreeper(Creeper target) {
        return (target!=null && target.m_7090_());
    }

    /**
     * Selects the entity as being a blaze and of type expected by the given param.
     *
     * @param target possible blaze
     * @param vanillaTag true to match subclasses too; false for vanilla class only
     * @return TRUE if obvious
     */
    public static final boolean isaBlaze(Entity target, boolean vanillaTag) {
        if (target==null) return false;
        if (!vanillaTag) return (target.getClass()==Blaze.class);

        if (target instanceof Blaze) return true;
        
        return false;
    }

    /**
     * Answers the question for the given Entity; treats players as not
     * "easy" and other non-mob entities as "easy" regardless of the threshold
     * value.
     */
    public static final boolean isTooEasyTarget(Entity target, boolean moddedCheck, float ezbake) {
        // Bosses are never too easy, whatever the threshold.
        if (SharedGlue.isBoss(target)) return false;

        if (target instanceof Mob) {
            LivingEntity lm = (LivingEntity)target;

            // A Mob whose attribute value is below ezbake is easy. With no attribute instance,
            // this check is skipped.
            AttributeInstance maxHP = lm.m_21051_(Attributes.f_22276_);
            if (maxHP!=null && maxHP.m_22135_()<ezbake) return true;
            // Slimes that passed the attribute test are easy when the value is below 3. Other mobs
            // that passed are not.
            if (target instanceof Slime) {
                final Slime smelly = (Slime)target;
                return smelly.m_33632_() < 3;
            }
            return false;
        }
        // Non-Mob entities count as easy unless SharedGlue reports a real player.
        return !SharedGlue.isaRealPlayer(target);
    }

    /**
     * Answers question restricting match to wither if strict.
     */
    public static final boolean isaWither(Entity target, boolean allowBossPet) {
        if (target==null) return false;
        // allowBossPet widens the match to subclasses. Otherwise only the exact WitherBoss class
        // matches.
        if (allowBossPet && (target instanceof WitherBoss)) return true;
        return !allowBossPet && (target.getClass()==WitherBoss.class);
    }
    
    /**
     * Given a possible dragon <code>critter</code>, does it match (sneakily) what 
     * we expect? If it is a part, we will count the part as a dragon, too.
     * 
     * @param critter thing
     * @param moddedCheck true to filter modded dragon (_name_) as _API_ support is brittle
     * @return TRUE if matched test
     */
    public static final boolean isaDragon(Entity critter, boolean moddedCheck) {
        if (critter!=null) {
            // The flag chooses between instanceof and an exact class match.
            if ((moddedCheck && (critter instanceof EnderDragon)) || (!moddedCheck && critter.getClass().equals(EnderDragon.class))) return true;
            // A part counts only when its field is non-null. The entity in that field is then
            // checked with the same flag, so strict mode still needs the exact dragon class.
            if (critter instanceof EnderDragonPart) {
                final EnderDragonPart part = (EnderDragonPart)critter;
                if (part.f_31010_!=null) return isaDragon(part.f_31010_, moddedCheck);
            } else {
                // Modded living entities whose key path is "dragonboss", in any namespace, also
                // count. Parts never reach this check.
                if (moddedCheck && (critter instanceof LivingEntity)) {
                    final ResourceLocation id = SharedGlue.getEntityKey(critter);
                    if (id!=null && "dragonboss".equals(id.m_135815_())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
    
    /**
     * Given a possible enderman <code>critter</code>, does it match (sneakily) what
     * we expect?
     *
     * @param critter thing
     * @param moddedCheck true to look for modified enderman, too
     * @return TRUE if matched test
     */
    public static final boolean isaEnderman(Entity critter, boolean moddedCheck) {
        if (critter==null) return false;
        if (moddedCheck) {
            // In lenient mode, class names from the named package that end in "Enderman" also
            // match. The final line then answers false.
            if (critter instanceof EnderMan) return true;
            final String clansman = critter.getClass().getName();
            if (clansman.contains(".spectrite.") && clansman.endsWith("Enderman")) return true;
        }
        return !moddedCheck && (critter.getClass()==EnderMan.class);
    }

    /**
     * Is the given entity a flying mob?
     *
     * @param arrestMeIfYouCan possible flyer
     * @param orGhettoBird true to allow subclasses and modded types
     * @return true if test target is a flyer
     */
    public static final boolean isaFlyingEntity(Entity arrestMeIfYouCan, boolean orGhettoBird) {
        if (arrestMeIfYouCan==null) return false;
        final Class soar = arrestMeIfYouCan.getClass();

        // Ghast and Phantom are the only exact FlyingMob classes accepted in strict mode.
        if (arrestMeIfYouCan instanceof FlyingMob) {
            return orGhettoBird || (soar==Ghast.class) || (soar==Phantom.class);
        } else
        if (arrestMeIfYouCan instanceof Blaze) {
            return orGhettoBird || (soar==Blaze.class);
        } else
        if (arrestMeIfYouCan instanceof Vex) {
            return orGhettoBird || (soar==Vex.class);
        } else
        if (arrestMeIfYouCan instanceof WitherBoss) {
            return orGhettoBird || (soar==WitherBoss.class);
        }
        // Blazes, vexes and withers already returned above. In practice, this fallback matters for
        // dragons and dragon parts.
        return isaBlaze(arrestMeIfYouCan, orGhettoBird)
            || isaDragon(arrestMeIfYouCan, orGhettoBird);
    }

    /**
     * Could you answer <code>arrestMeIfYouCan</code> as a flyer, actual or
     * otherwise?<br><br>
     *
     * @param arrestMeIfYouCan suspected flyer
     * @param checkMods true to allow subclasses and modded types
     * @return true if thing has flightlike abilities
     */
    public static final boolean isaFlightCapableEntity(Entity arrestMeIfYouCan, boolean checkMods) {
        if (arrestMeIfYouCan==null) return false;
        if (isaFlyingEntity(arrestMeIfYouCan, checkMods)) return true;
        // Endermen and shulkers count as flight-capable but not as flyers. Shulker matches by
        // instanceof even in strict mode.
        return isaEnderman(arrestMeIfYouCan, checkMods) || (arrestMeIfYouCan instanceof Shulker);
    }

    /**
     * Tests whether the entity is a wither skeleton or wither skull.
     *
     * @param thingy possible thing
     * @return   TRUE if an EXPECTED type (wither skeleton or skull)
     */
    static final boolean isaWitheringThingy(Entity thingy) {
        // Exact classes only, so subclasses never match.
        return thingy!=null && (thingy.getClass()==WitherSkeleton.class ||
                                thingy.getClass()==WitherSkull.class);
    }
    
    /**
     * Tests whether the entity is a witch, a wither, or a withering thing.
     *
     * @param possibleBearerOfProtection entity to check
     * @param doModCheck look further afield for modded beings?
     * @return TRUE if of one of the expected types
     */
    public static final boolean isWardingProtectionFrom(Entity possibleBearerOfProtection, boolean doModCheck) {
        // The same flag is passed to all three tests. For the wither test, true means subclasses
        // are allowed.
        return isaWitch(possibleBearerOfProtection, doModCheck) || 
               isaWither(possibleBearerOfProtection, doModCheck) ||
               isaWitheringThingy(possibleBearerOfProtection);
    }

    /**
     * Is the given damagesource emitted by a guardianish direct or indirectly and
     * the damage is a magic hit?
     *
     * @param ds hurtful damage
     * @return TRUE if magic caused by a guardian
     */
    public static final boolean isMisusedMagic(@Nonnull DamageSource ds) {
        final Entity ent = ds.m_7639_();
        // Needs both a non-null entity from m_7639_ and magic damage. Only then does a Guardian,
        // or a subclass of it, match.
        if (ent!=null && Armory.isMagic(ds)) {
            return (ent instanceof Guardian);
        }
        return false;
    }
    
    /**
     * Do we think this entity is, or a derivative thereof, a primed TNT block?
     * 
     * @param entity possible primed TNT
     * @return true if most likely a flying explosive
     */
    public static final boolean isPrimedTnT(@Nullable Entity entity) {
        if (entity==null) return false;
        if (entity instanceof PrimedTnt) return true;
        return false;
    }
    
    /**
     * Convenience test to see if entity is sensitive to being hit by water
     * projectiles and splash potions. Just an implementation detail mostly.
     * 
     * @param hit target of liquid intervention
     * @return TRUE if water is a natural disaster for a target (endermen, blazes and the like)
     */
    public static final boolean isWaterSensitive(Entity hit) {
        // Endermen and blazes always use the lenient checks. Other living entities are tested with
        // the ThrownPotion predicate.
        return isaEnderman(hit, true) || isaBlaze(hit, true)
            || hit instanceof LivingEntity && ThrownPotion.f_252520_.test((LivingEntity)hit);
    }
    
    /**
     * Returns the translation key for the indicated entity ID. If the ID is not found in
     * the known entity list, the "generic" name 'entity.UNKNOWN' is returned (or an empty
     * string for a null ID). Override the unknown translation by setting
     * <code>defaultIfNotFound</code> which you might do passing
     * "entity.<i>Mob_Title</i>.name", for instance, if you were handling the "Bad Guy".
     * 
     * @param id entity id
     * @param defaultIfNotFound unique override (null to treat as "entity.UNKNOWN")
     * @return translation key
     */
    public static final String getTranslationKey(@Nullable ResourceLocation id, String defaultIfNotFound) {
        // Extended locations are narrowed first, so the registry lookup and the key use the plain
        // id.
        if (ExtendedResourceLocation.isa(id)) id = ExtendedResourceLocation.narrow(id);
        // A null default turns into "entity.UNKNOWN" for a non-null id and "" for a null id.
        if (defaultIfNotFound==null) defaultIfNotFound = (id != null) ? "entity.UNKNOWN" : "";
        // A key is built only when the id names a registered entity type. Otherwise the default is
        // returned.
        final Optional<EntityType<?>> e = (id!=null) ? EntityType.m_20632_(id.toString()) : Optional.empty();
        return e.isPresent() ? Util.m_137492_("entity", id) : defaultIfNotFound;
    }

    /** @see #getTranslationKey(ResourceLocation,String) */
    public static final String getTranslationKey(@Nullable ResourceLocation id) {
        return getTranslationKey(id, null);
    }
    
    /**
     * Translates the given string into a component, using the translation key.
     * 
     * @param xlatedName key
     * @return translatable component for label, name or description
     */
    @Nonnull
    public static final MutableComponent getTranslatedName(String xlatedName) {
        // Null or blank keys fall back to "entity.UNKNOWN", so a component is always produced.
        xlatedName = StringUtils.defaultIfBlank(xlatedName, "entity.UNKNOWN");
        return Strings.translatable(xlatedName);
    }

    /**
     * Overload of {@link #getTranslatedName(String)} that converts the ID into
     * a qualified translation string first.
     * 
     * @param id possible mob
     * @return translated label for a natural entity (even "UNKNOWN" if any issues)
     */
    @Nonnull
    public static final MutableComponent getTranslatedName(@Nullable ResourceLocation id) {
        // A null id yields "", which the blank check then turns into "entity.UNKNOWN".
        final String xlatedName = getTranslationKey(id);
        return getTranslatedName(xlatedName);
    }
    
    /**
     * Convenience test overload.
     * 
     * @param critter possible mob
     * @return label for mob occupying entity object; uses the entity's type to
     *  determine name
     */
    @Nonnull
    public static final Component getTranslatedName(@Nonnull Entity critter) {
        return critter.m_6095_().m_20676_();
    }

    /**
     * Adds given ID to the bad guy pool; all future calls to {@link #isModdedBadGuy(ResourceLocation)}
     * will consider this a "bad one" if added before. Null and duplicates are ignored.
     *
     * @param rLoc possible entity name to add to "bad" stuff
     */
    public static final void addModdedBadGuy(ResourceLocation rLoc) {
        if (rLoc != null) {
            // Locking on the list makes the contains-then-add pair atomic among adders, so
            // concurrent adds cannot insert a duplicate.
            synchronized (_BAD_GUYS) {
                if (!_BAD_GUYS.contains(rLoc)) _BAD_GUYS.add(rLoc);
            }
        }
    }

    /**
     * Is this identifier from one of the built-in known troublesome mods?
     *
     * @param rLoc suspected threat id
     * @return true if one of the toughies
     */
    static final boolean isKnownBadGuy(ResourceLocation rLoc) {
        return     (ModIntegration.MOWZIE_MOBS.belongsTo(rLoc))
                ;
    }

    /**
     * Were we previously warned?
     *
     * @param rLoc issue
     * @return TRUE if we've seen this identifier go bad before
     */
    static final boolean isBadGuy(ResourceLocation rLoc) {
        // An entry whose path is "*" matches every id in its namespace. For example, "foo:*"
        // matches "foo:bar".
        for(ResourceLocation deny : _BAD_GUYS) {
            if (deny.equals(rLoc)) return true;
            // rLoc must be non-null here, since its namespace is read. The public wrapper guards
            // for that.
            if ("*".equals(deny.m_135815_()) && deny.m_135827_().equals(rLoc.m_135827_())) return true;
        }
        // The built-in integration check applies even when the list is empty or was reset.
        return isKnownBadGuy(rLoc);
    }

    /**
     * Is the identifier one of Mowzie's mobs (at minimum)?
     *
     * @param rLoc what's in a name?
     * @return TRUE if terrible or learned elsewhere
     * @see #addModdedBadGuy(ResourceLocation)
     */
    public static final boolean isModdedBadGuy(@Nullable ResourceLocation rLoc) {
        return (rLoc!=null) && isBadGuy(rLoc);
    }

    /**
     * Empties the bad guy list.
     */
    public static final void resetModdedBadGuys() {
        _BAD_GUYS.clear();
    }

    /**
     * @return true if spawning there is natural (hence in biome's mob list)
     */
    public static final boolean isBiomeNative(@Nonnull Mob mob, @Nonnull ResourceLocation biome_id) {
        // Without a level, there is no biome registry to consult, so the answer is false.
        if (mob.m_9236_()==null) return false;

        final EntityType<?> klass = mob.m_6095_();
        final Registry<Biome> biomeReg = RID.ra(mob).m_175515_(Registries.f_256952_);
        // An unregistered biome id answers false rather than failing.
        final Biome theBiome = biomeReg.m_7804_(biome_id) ? biomeReg.m_7745_(biome_id) : null;

        return theBiome==null ? false : theBiome.m_47518_().getEntityTypes().contains(klass);
    }

    /**
     * Is this the sort of disturbing native entity that should be spawning in the End?
     * Even "dragons" though there should only be one.
     */
    public static final boolean isEndNativeSpawn(@Nonnull Mob mob) {
        final Class yuck = mob.getClass();
        // The dragon must be the exact class, while endermen use the lenient check. Any other mob
        // still passes if the End biome lists its type.
        final boolean vanillaTypeOK = (yuck==Shulker.class)
                   || isaEnderman(mob, true)
                   || (yuck==Endermite.class)
                   || isaDragon(mob, false);
        return vanillaTypeOK || isBiomeNative(mob, Locations.BIOME_ID_END);
    }

    /**
     * Is this one of the usual suspects for the Nether?
     */
    public static final boolean isNetherNativeSpawn(@Nonnull Mob mob) {
        final Class hellion = mob.getClass();
        // Exact classes for all but the wither, which also accepts subclasses. Any other mob still
        // passes if the Nether biome lists its type.
        final boolean vanillaTypeOK = (hellion==Piglin.class)
                   || (hellion==Hoglin.class)
                   || (hellion==ZombifiedPiglin.class)
                   || (hellion==Zoglin.class)
                   || (hellion==PiglinBrute.class)
                   || (hellion==WitherSkeleton.class)
                   || (hellion==Ghast.class)
                   || (hellion==MagmaCube.class)
                   || (hellion==Strider.class)
                   || isaWither(mob, true);
        return vanillaTypeOK || isBiomeNative(mob, Locations.BIOME_ID_NETHER);
    }

    /**
     * howFar sets the depth. 0 only clears the field; 1 also erases the five brain memories below,
     * each only if present; 2 or more also closes the object from m_25386_.
     */
    public static final void clearAttackTarget(@Nonnull Mob mob, int howFar) {
        mob.f_21362_ = null;
        if (howFar>0) {
            final Brain<?> brain_training = mob.m_6274_();
            if (brain_training.m_21874_(MemoryModuleType.f_26372_)) brain_training.m_21936_(MemoryModuleType.f_26372_);
            if (brain_training.m_21874_(MemoryModuleType.f_26334_)) brain_training.m_21936_(MemoryModuleType.f_26334_);
            if (brain_training.m_21874_(MemoryModuleType.f_26335_)) brain_training.m_21936_(MemoryModuleType.f_26335_);
            if (brain_training.m_21874_(MemoryModuleType.f_148206_)) brain_training.m_21936_(MemoryModuleType.f_148206_);
            if (brain_training.m_21874_(MemoryModuleType.f_26345_)) brain_training.m_21936_(MemoryModuleType.f_26345_);
        }
        // A RuntimeException from the close is logged only in the dev environment and is otherwise
        // swallowed, so the caller never sees it.
        if (howFar>1) try { mob.f_21345_.m_25386_().close(); } catch (RuntimeException x) {
            if (LibConfig.__devEnvironment()) LibInfo.LOG.error("Uh-oh clearAttackTarget/goal-close caused: {}", x);
        }
    }

    /**
     * Vector synchronizes single calls. The initial capacity of 40 is only a starting size and
     * grows as needed.
     */
    private static final List<ResourceLocation> _BAD_GUYS = new Vector<>(40);

    private NPE() {
    } // statics only

    /**
     * Does nothing. Calling it only forces the class, and its static list, to load.
     */
    public static final void init() {
    }
}

/*
 * Registers brewing-stand recipes through named presets and static helpers. Each enum constant
 * implements register(Ingredient) as a fixed set of addMix calls, each turning a base potion type
 * plus a reagent into a result type. Callers can also pass an Item or an item tag, which is
 * wrapped into an Ingredient first. Container conversions go another way: they use a reflected
 * PotionBrewing method that initRecipeSupport caches in a shared static field. That call has to
 * happen before any addContainerConverter call, or those conversions are skipped without notice.
 * onBrewedSwitchColor is separate from recipe setup and re-tags finished potions with a custom
 * colour after a brew.
 */
package org.oblevik.mcmods.lib;

import java.lang.reflect.Method;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.nbt.IntTag;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.alchemy.PotionBrewing;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraftforge.common.brewing.BrewingRecipeRegistry;
import net.minecraftforge.event.brewing.PotionBrewEvent;
import net.minecraftforge.fml.util.ObfuscationReflectionHelper;

import org.apache.commons.lang3.ClassUtils;
import org.apache.commons.lang3.exception.ExceptionUtils;
import org.oblevik.mcmods.lib.recipes.BrewingRecipeBase;

/**
 * Provide compact, extensible registration mechanism for brewing potion tweaks.
 *
 * @see net.minecraftforge.common.brewing.BrewingRecipeRegistry
 *
 */
public enum BrewEffect {

    netherwartEffect {
        @Override
        public void register(final Ingredient is_ingredient) {
            // Each addMix call adds one independent recipe: a bottle of the first potion type plus
            // any stack matching the ingredient brews into the second type.
            addMix(SharedGlue.PotionType_water, is_ingredient, SharedGlue.PotionType_awkward);
        }
    },
    goldenCarrotEffect {
        @Override
        public void register(final Ingredient is_ingredient) {
            addMix(SharedGlue.PotionType_awkward, is_ingredient, SharedGlue.PotionType_night_vision);
        }
    },
    goldenCarrotEffectII {
        @Override
        public void register(final Ingredient is_ingredient) {
            addMix(SharedGlue.PotionType_awkward, is_ingredient, SharedGlue.PotionType_long_night_vision);
        }
    },
    blazePowderEffect {
        @Override
        public void register(final Ingredient is_ingredient) {
            addMix(SharedGlue.PotionType_awkward, is_ingredient, SharedGlue.PotionType_strength);
        }
    },
    blazePowderEffectII {
        @Override
        public void register(final Ingredient is_ingredient) {
            addMix(SharedGlue.PotionType_awkward, is_ingredient, SharedGlue.PotionType_strong_strength);
        }
    },
    ghastTearEffect {
        @Override
        public void register(final Ingredient is_ingredient) {
            // One reagent can take part in several recipes. Here the same ingredient yields
            // different results depending on the base it is added to.
            addMix(SharedGlue.PotionType_awkward, is_ingredient, SharedGlue.PotionType_regeneration);
            addMix(SharedGlue.PotionType_thick, is_ingredient, SharedGlue.PotionType_healing);
        }
    },
    ghastTearEffectII {
        @Override
        public void register(final Ingredient is_ingredient) {
            addMix(SharedGlue.PotionType_awkward, is_ingredient, SharedGlue.PotionType_strong_regeneration);
            addMix(SharedGlue.PotionType_thick, is_ingredient, SharedGlue.PotionType_strong_healing);
        }
    },
    /**
     * This constant works only through register(Item). Its Ingredient overload is empty, so
     * registerAnyOf and registerAll add nothing for it.
     */
    gunpowderEffect {
        @Override
        public void register(final Item item) {
            addContainerConverter(Items.f_42589_, item, Items.f_42736_);
        }

        // The empty body is needed because register(Ingredient) is abstract.
        @Override
        public void register(final Ingredient is_ingredient) {
        }
    },
    spiderEyeEffect {
        @Override
        public void register(final Ingredient is_ingredient) {
            addMix(SharedGlue.PotionType_water, is_ingredient, SharedGlue.PotionType_poison);
            addMix(SharedGlue.PotionType_awkward, is_ingredient, SharedGlue.PotionType_poison);
        }
    },
    spiderEyeEffectII {
        @Override
        public void register(final Ingredient is_ingredient) {
            // All four bases lead to the same result, so the reagent upgrades either a plain base
            // or an existing poison-type bottle.
            addMix(SharedGlue.PotionType_water, is_ingredient, SharedGlue.PotionType_strong_poison);
            addMix(SharedGlue.PotionType_awkward, is_ingredient, SharedGlue.PotionType_strong_poison);
            addMix(SharedGlue.PotionType_poison, is_ingredient, SharedGlue.PotionType_strong_poison);
            addMix(SharedGlue.PotionType_thick, is_ingredient, SharedGlue.PotionType_strong_poison);
        }
    },
    fermentedSpiderEyeEffect {
        @Override
        public void register(final Ingredient is_ingredient) {
            // Ten separate base-to-result recipes share this one ingredient. Adding or removing a
            // line only affects that pairing.
            addMix(SharedGlue.PotionType_water, is_ingredient, SharedGlue.PotionType_weakness);
            addMix(SharedGlue.PotionType_awkward, is_ingredient, SharedGlue.PotionType_harming);
            addMix(SharedGlue.PotionType_healing, is_ingredient, SharedGlue.PotionType_harming);
            addMix(SharedGlue.PotionType_strong_healing, is_ingredient, SharedGlue.PotionType_strong_harming);
            addMix(SharedGlue.PotionType_swiftness, is_ingredient, SharedGlue.PotionType_slowness);
            addMix(SharedGlue.PotionType_long_swiftness, is_ingredient, SharedGlue.PotionType_long_slowness);
            addMix(SharedGlue.PotionType_strong_swiftness, is_ingredient, SharedGlue.PotionType_long_slowness);
            addMix(SharedGlue.PotionType_strength, is_ingredient, SharedGlue.PotionType_weakness);
            addMix(SharedGlue.PotionType_strong_strength, is_ingredient, SharedGlue.PotionType_long_weakness);
            addMix(SharedGlue.PotionType_night_vision, is_ingredient, SharedGlue.PotionType_invisibility);
        }
    },
    magmaCreamEffect {
        @Override
        public void register(final Ingredient is_ingredient) {
            addMix(SharedGlue.PotionType_awkward, is_ingredient, SharedGlue.PotionType_fire_resistance);
        }
    },
    magmaCreamEffectII {
        @Override
        public void register(final Ingredient is_ingredient) {
            addMix(SharedGlue.PotionType_awkward, is_ingredient, SharedGlue.PotionType_long_fire_resistance);
        }
    },
    dragonbreathEffect {
        @Override
        public void register(final Item item) {
            addContainerConverter(Items.f_42736_, item, Items.f_42739_);
        }

        @Override
        public void register(final Ingredient is_ingredient) {
        }
    },
    dragonbreathEffectII {
        @Override
        public void register(final Item item) {
            // Two converter entries let the same item act on either source container and produce
            // one target container.
            addContainerConverter(Items.f_42589_, item, Items.f_42739_);
            addContainerConverter(Items.f_42736_, item, Items.f_42739_);
        }

        @Override
        public void register(final Ingredient is_ingredient) {
        }
    },
    sugarbombEffect {
        @Override
        public void register(final Ingredient is_ingredient) {
            addMix(SharedGlue.PotionType_water, is_ingredient, SharedGlue.PotionType_long_swiftness);
            addMix(SharedGlue.PotionType_awkward, is_ingredient, SharedGlue.PotionType_long_swiftness);
            addMix(SharedGlue.PotionType_thick, is_ingredient, SharedGlue.PotionType_long_swiftness);
        }
    },
    luckEffect {
        @Override
        public void register(final Ingredient is_ingredient) {
            addMix(SharedGlue.PotionType_awkward, is_ingredient, SharedGlue.PotionType_luck);
        }
    };

    /**
     * Cached reflective handle for the container-recipe method. It stays null until
     * initRecipeSupport succeeds, and addContainerConverter checks it before every use.
     */
    private static Method _ADD_CONTAINER_RECIPE = null;

    public static final Ingredient IS_DURATION_EXTENDER = Ingredient.m_43929_(Items.f_42451_);  // Items.REDSTONE

    public static final Ingredient IS_STRENGTH_EXTENDER = Ingredient.m_43929_(Items.f_42525_);  // Items.GLOWSTONE_DUST

    /**
     * Run this once before any addContainerConverter call. Calling it again just looks up the
     * method again and overwrites the cache.
     */
    public static final void initRecipeSupport() {
        try {
            // The method is looked up with its three Item parameters. Any failure, including a
            // missing method, is caught as a Throwable, so startup goes on with the handle left
            // null.
            _ADD_CONTAINER_RECIPE = ObfuscationReflectionHelper.findMethod(PotionBrewing.class, "m_43502_", Item.class, Item.class, Item.class);  // addContainerRecipe()
            LibInfo.LOG.info("Potion type converter hook initialized successfully!");
        } catch (final Throwable ex) {
            LibInfo.LOG.warn("Unable to initialize potion type converter recipes hook! ({})", ExceptionUtils.getRootCauseMessage(ex));
        }
        // The debug marker shows P when the handle was found and F when it was not.
        LibInfo.LOG.debug("carrots/lib Potion tweaks completed [{}]", _ADD_CONTAINER_RECIPE != null ? "P" : "F");
    }


    /**
     * Each constant defines its recipes here against the reagent it is given. Both register(Item)
     * and registerAnyOf end up in this method.
     */
    abstract public void register(final Ingredient is_ingredient);

    /**
     * Wraps a single item into an Ingredient and hands it to the Ingredient overload. Constants
     * that use container conversions override this method instead.
     */
    public void register(final Item item) {
        final Ingredient predicate = Ingredient.m_43929_(item);
        register(predicate);
    }

    /**
     * Builds an Ingredient that matches any item in the tag, so a single set of recipes covers
     * every tagged item.
     */
    public void registerAnyOf(final TagKey<Item> items) {
        final Ingredient predicate = Ingredient.m_204132_(items);
        register(predicate);
    }


    /**
     * For each of the three brewing output slots, it looks up the brewed potion's type in the map
     * and, when a colour is found, writes it as an int tag under the custom colour tag name.
     */
    public static final void onBrewedSwitchColor(final PotionBrewEvent.Post event, final Map<Potion, Integer> typeToColorMap) {
        for (int slotindex = 0; slotindex<3; slotindex++) {
            final ItemStack brewed = event.getItem(slotindex);
            Integer color = null;
            // Short-circuiting skips the map lookup for empty slots. A type with no map entry
            // returns null, so that stack is left as it is.
            if (!ItemStacks.isEmpty(brewed) && (color = typeToColorMap.get(PotionUtils.m_43579_(brewed))) != null) {
                brewed.m_41700_(SharedGlue.CUSTOM_POTION_COLOR_TAGNAME(), IntTag.m_128679_(color));
            }
        }
    }


    /**
     * Builds the Ingredient once and passes it to each listed effect in order. Effects whose
     * Ingredient overload is empty add nothing here.
     */
    public static void registerAll(final Item item, final BrewEffect... effects) {
        final Ingredient predicate = Ingredient.m_43927_(new ItemStack(item));
        for (final BrewEffect effect : effects) {
            effect.register(predicate);
        }
    }


    /** ===================================== C O M M O N ============================== */

    public static final void addWaterConversionFor(final Item item, final Potion named_effect) {
        final Ingredient predicate = Ingredient.m_43927_(new ItemStack(item));
        addMix(SharedGlue.PotionType_water, predicate,  named_effect);
    }

    /**
     * Uses the thick potion type as the base instead of awkward. The TagKey overload below does
     * the same for every tagged item.
     */
    public static final void addThickConversionFor(final Item item, final Potion named_effect) {
        final Ingredient predicate = Ingredient.m_43927_(new ItemStack(item));
        addMix(SharedGlue.PotionType_thick, predicate,  named_effect);
    }

    public static final void addThickConversionFor(final TagKey<Item> items, final Potion named_effect) {
        final Ingredient predicate = Ingredient.m_204132_(items);
        addMix(SharedGlue.PotionType_thick, predicate,  named_effect);
    }

    public static final void addRecipeFor(final Ingredient predicate, final Potion named_effect) {
        addMix(SharedGlue.PotionType_awkward, predicate,  named_effect);
    }

    public static final void addRecipeFor(final Item item, final Potion named_effect) {
        final Ingredient predicate = Ingredient.m_43927_(new ItemStack(item));
        addMix(SharedGlue.PotionType_awkward, predicate,  named_effect);
    }

    /**
     * A null base falls back to the awkward type. For example, addRecipeFor(item, null, X)
     * registers awkward plus item into X.
     */
    public static final void addRecipeFor(final Item item, final Potion base, final Potion named_effect) {
        final Ingredient predicate = Ingredient.m_43929_(item);
        addMix(base == null ? SharedGlue.PotionType_awkward : base, predicate,  named_effect);
    }

    public static final void addRecipeForAnyOf(final TagKey<Item> items, final Potion base, final Potion named_effect) {
        final Ingredient predicate = Ingredient.m_204132_(items);
        addMix(base == null ? SharedGlue.PotionType_awkward : base, predicate,  named_effect);
    }

    /**
     * named_base is passed to addMix without a null check.
     */
    public static final void addConversionFor(@Nonnull final Potion named_base, final ItemStack item, final Potion named_effect) {
        final Ingredient predicate = Ingredient.m_43927_(item);
        addMix(named_base, predicate,  named_effect);
    }

    public static final void addConversionFor(@Nonnull final Potion named_base, final Item item, final Potion named_effect) {
        final Ingredient predicate = Ingredient.m_43927_(new ItemStack(item));
        addMix(named_base, predicate,  named_effect);
    }

    /**
     * Pairs the shared duration-extender ingredient with the given base, so each call adds one
     * lengthening recipe.
     */
    public static final void addDurationConversionFor(@Nonnull final Potion named_base, @Nonnull final Potion longer_effect) {
        addMix(named_base, IS_DURATION_EXTENDER,  longer_effect);
    }

    public static final void addStrengthConversionFor(@Nonnull final Potion named_base, @Nonnull final Potion stronger_effect) {
        addMix(named_base, IS_STRENGTH_EXTENDER,  stronger_effect);
    }

    /**
     * Registers up to three recipes. For example, with (p, A, B, null) it adds awkward+p into A
     * and A+strength extender into B, and skips the duration recipe because longer_effect is null.
     */
    public static final void addRecipeFor(final Ingredient predicate, final Potion named_effect, @Nullable final Potion stronger_effect,
                                          @Nullable final Potion longer_effect) {
        addRecipeFor(predicate, named_effect);
        if (stronger_effect != null) {
            addMix(named_effect, BrewEffect.IS_STRENGTH_EXTENDER,  stronger_effect);
        }
        if (longer_effect != null) {
            addMix(named_effect, BrewEffect.IS_DURATION_EXTENDER,  longer_effect);
        }
    }

    public static final void addRecipeFor(final Item item, final Potion named_effect, @Nullable final Potion stronger_effect,
                                          @Nullable final Potion longer_effect) {
        // Wraps the item as an ItemStack-based Ingredient and delegates, so the same optional
        // strength and duration recipes apply.
        addRecipeFor(Ingredient.m_43927_(new ItemStack(item)), named_effect, stronger_effect, longer_effect);
    }

    public static final void addRecipeFor(final TagKey<Item> items, final Potion named_effect, @Nullable final Potion stronger_effect,
                                          @Nullable final Potion longer_effect) {
        addRecipeFor(Ingredient.m_204132_(items), named_effect, stronger_effect, longer_effect);
    }




    /** =================================== I M P L E M E N T A T I O N ========================= */

    public static final void addMix(final Potion from, final Ingredient reagent, final Potion to) {
        // Every potion recipe in this class comes through here. Both potion types are turned into
        // held-item stacks by Potions.newPotionHeldItem, wrapped in a BrewingRecipeBase, and
        // registered with Forge.
        BrewingRecipeRegistry.addRecipe(new BrewingRecipeBase(Potions.newPotionHeldItem(from), reagent, Potions.newPotionHeldItem(to)));
    }

    public static final void addContainerConverter(@Nonnull final Item from_c, @Nonnull final Item converter, @Nonnull final Item to_c) {
        // If initRecipeSupport has not run or failed, the conversion is dropped and nothing is
        // logged.
        if (_ADD_CONTAINER_RECIPE != null) {
            try {
                // Passing null as the receiver calls the reflected method statically, with the
                // arguments in from, converter, to order.
                _ADD_CONTAINER_RECIPE.invoke(null, from_c, converter, to_c);
            } catch (final Throwable ex) {
                // A failed invoke only logs a warning and does not stop other registrations. The
                // simple-name fallbacks show which argument was null.
                LibInfo.LOG.warn("Unable to add potion container conversion: {} to {} using {}", ClassUtils.getSimpleName(from_c,"nil(from)"), ClassUtils.getSimpleName(to_c,"nil(to)"), ClassUtils.getSimpleName(converter,"nil(itm)"));
            }
        }
    }
}

/*
 * Turns item-filter spec strings into predicates that test a candidate ItemStack, and supplies
 * those predicates plus negate, AND and OR wrappers around them. Every public of/ofOrNope/ofOrFail
 * overload calls the depth-tracking of(depth, ...). That method strips a trailing suffix and
 * dispatches on the spec's shape, recursing into composite members and asking an optional RefCache
 * for "@id[...]" entries. Scrawl holds a predicate parsed from text. Instance binds any predicate
 * to a fixed configuration stack and an optional tip, color and source spec. The static
 * NOPE/EYUP/BARF/BLOK filters are shared singletons, and the parser also compares several of them
 * by identity to decide when to abort or to skip negation.
 */
package org.oblevik.mcmods.lib.impl.item;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Supplier;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.Util;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.TagParser;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.util.Mth;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.material.Fluid;
import net.minecraftforge.common.util.Lazy;
import net.minecraftforge.fluids.capability.IFluidHandlerItem;
import net.minecraftforge.fml.ModContainer;
import net.minecraftforge.fml.ModList;

import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.apache.commons.lang3.tuple.Pair;
import org.oblevik.mcmods.lib.Fluids;
import org.oblevik.mcmods.lib.ItemStacks;
import org.oblevik.mcmods.lib.LibInfo;
import org.oblevik.mcmods.lib.RID;
import org.oblevik.mcmods.lib.SharedGlue;
import org.oblevik.mcmods.lib.Strings;
import org.oblevik.mcmods.lib.api.Color;
import org.oblevik.mcmods.lib.api.FloatSupplier;
import org.oblevik.mcmods.lib.api.INutritionSource;
import org.oblevik.mcmods.lib.api.SizeGrade;
import org.oblevik.mcmods.lib.api.contraption.ITabBasics;
import org.oblevik.mcmods.lib.api.contraption.IUseItemPredicate;
import org.oblevik.mcmods.lib.api.contraption.IUseOperator;
import org.oblevik.mcmods.lib.api.contraption.IUsePredicate;
import org.oblevik.mcmods.lib.capability.IGradeable;
import org.oblevik.mcmods.lib.capability.QualityGrade;

/**
 * Standard item usage predicates, plus a parser that turns filter spec
 * strings ("scrawls") into predicates.
 */
public final class UseItemPredicates {

    /**
     * Lower-cases with Locale.ROOT so spec keywords, rarity names and ids compare the same
     * whatever the default locale is; a null input is returned unchanged.
     */
    private static final String normalize(@Nonnull final String s) { return (s == null) ? s : s.toLowerCase(Locale.ROOT); }

    /**
     * Mix-in for predicates that decorate another: every display method and recognizedUseConfig
     * forward to wrapped(), while the allowed tests are left to the implementing class, so a
     * wrapper can change matching without restating its presentation.
     */
    public interface Handle extends IUseItemPredicate {
        @Nonnull IUseItemPredicate wrapped();
        @Override default ItemStack representation() {
            return wrapped().representation();
        }
        @Override default Component hoverText() {
            return wrapped().hoverText();
        }
        @Override default Component pageDisplayName() {
            return wrapped().pageDisplayName();
        }
        @Override default Color color() {
            return wrapped().color();
        }
        @Override default ITabBasics.Location location() {
            return wrapped().location();
        }
        @Override default boolean recognizedUseConfig(final ItemStack using) {
            return wrapped().recognizedUseConfig(using);
        }
    }

    /**
     * Binds a predicate to the configuration stack it should be tested with, so callers can use
     * the one-argument allowed. Tip text and color override the wrapped values only when non-null.
     * The with* methods change this same object and return it, so the change is seen by every
     * holder of that instance, including the static ones declared further down.
     */
    public static final class Instance implements Handle {
        private final IUseItemPredicate _filter;
        private final ItemStack _filterConfig;
        @Nullable private Color _color;
        @Nullable private Component _tipText;
        /**
         * Source spec text recorded by the ofScrawl factories; it stays null for instances built
         * directly from a predicate.
         */
        @Nullable private String _scrawl;

        public Instance(final IUseItemPredicate filter, final ItemStack filterConfig) {
            this(filter, filterConfig, null);
        }

        public Instance(final IUseItemPredicate filter, final ItemStack filterConfig, @Nullable final Component tipText) {
            this(filter, filterConfig, tipText, null);
        }

        /**
         * filter and filterConfig are required and fail fast with a named NullPointerException; a
         * null tip or color means fall back to the wrapped predicate's value.
         */
        public Instance(final IUseItemPredicate filter, final ItemStack filterConfig, @Nullable final Component tipText, @Nullable final Color color) {
            _filter = Objects.requireNonNull(filter, "filter");
            _filterConfig = Objects.requireNonNull(filterConfig, "filterConfig");
            _tipText = tipText;
            _color = color;
        }

        public final IUseItemPredicate filter() { return _filter; }
        public final ItemStack filterConfig() { return _filterConfig; }
        @Nullable public final Component tipText() { return _tipText; }
        @Override
        @Nonnull public final IUseItemPredicate wrapped() {
            return filter();
        }
        @Override
        public boolean allowed(final ItemStack candidate, final ItemStack configuration) {
            return wrapped().allowed(candidate, configuration);
        }
        @Override
        public boolean allowed(final ItemStack candidate) {
            // Delegates with the stored filterConfig, so allowed(candidate) on an Instance gives
            // the same answer as filter().allowed(candidate, filterConfig()).
            return allowed(candidate, filterConfig());
        }
        @Override @Nullable
        public Component hoverText() {
            // Handle.super selects the delegating default, which in turn asks the wrapped filter.
            return _tipText != null ? _tipText : Handle.super.hoverText();
        }
        public final Instance withTip(@Nullable final Component tip) {
            _tipText = tip;
            return this;
        }
        @Override @Nullable
        public final Color color() {
            return (_color != null) ? _color : Handle.super.color();
        }
        public final Instance withColor(@Nullable final Color color) {
            _color = color;
            return this;
        }
        /**
         * Returns whatever withSpec last stored; withoutSpec resets it to null.
         */
        @Nullable public final String spec() { return _scrawl; }
        public final Instance withSpec(@Nullable final String scrawl) {
            _scrawl = scrawl;
            return this;
        }
        public final Instance withoutSpec() {
            _scrawl = null;
            return this;
        }
    }
    
    /**
     * Base for the predicates in this file: each accepts any use configuration stack and composes
     * through the Not, And and Or wrappers below. The constructor is package-private, so only code
     * in this package can subclass it.
     */
    public static abstract class PredefinedPredicate implements IUseItemPredicate {
        private static final String _I18N_DESCRIPT = LibInfo.lstring("uip.");

        /**
         * Final, so no subclass can reject a configuration stack; operator-driven predicates read
         * their operator from the stack through IUseOperator.getOrDefault instead.
         */
        @Override
        public final boolean recognizedUseConfig(final ItemStack using) {
            return true;
        }
        /**
         * Composition builds wrapper objects rather than lambdas, so results are still
         * PredefinedPredicates with their own hover text and can be combined further; Not.negate
         * later unwraps a double negation.
         */
        @Override
        public IUseItemPredicate negate() {
            return new Not(this);
        }
        @Override
        public IUseItemPredicate and(final IUsePredicate<Item, ItemStack, ItemStack> other) {
            return new And(this, other);
        }
        @Override
        public IUseItemPredicate or(final IUsePredicate<Item, ItemStack, ItemStack> other) {
            return new Or(this, other);
        }

        PredefinedPredicate() { }

        /**
         * True only when o's class extends PredefinedPredicate directly, such as the anonymous
         * NOPE_FILTER or ByTag itself; an instance of a subclass of ByTag, ByIdMatch or another
         * non-final predicate gives false.
         */
        public static final boolean isa(final Object o) {
            return (o instanceof PredefinedPredicate) && (o.getClass().getSuperclass() == PredefinedPredicate.class);
        }
        /**
         * Looks up the translation key made of the shared prefix plus id; argcount is not read and
         * only records how many args the key expects.
         */
        protected static final Component hoverText(final String id, final int argcount, final Object... args) {
            return Strings.translatable(_I18N_DESCRIPT+id, args);
        }
        @Nullable
        protected final Component hoverTextForDamageableItem(final ItemStack sample) {
            if (sample.m_41619_())
                return null;
            final boolean damageable = sample.m_41763_();
            final float have = damageable ? ItemStacks.getDurabilityLeft(sample) : 1;
            final String lbl = !damageable ? "byItemStack" : (have>=1) ? "byDmgItem.100p" : "byDmgItem";
            final String pct = damageable ? NumberFormat.getPercentInstance().format(have) : "NA";
            return hoverText(lbl, 3, sample.m_41786_(), RID.of(sample), pct);
        }
        /**
         * Strips one leading '#', adds the minecraft namespace when no ':' is present, then
         * lower-cases; "#Logs" becomes "minecraft:logs" and "forge:Ingots" becomes "forge:ingots".
         * A null tagname throws NullPointerException carrying argname as message.
         */
        protected static final String normalizedTag(final @Nonnull String tagname, final String argname) {
            String s = Objects.requireNonNull(tagname, argname);
            if (s.startsWith("#"))
                s = s.substring(1); 
            if (s.indexOf(':') < 0)
                s = "minecraft:"+s;
            return normalize(s);
        }
        
        /**
         * Inverts the wrapped predicate in both allowed overloads; the one-argument form stays on
         * the inner predicate's own one-argument path, so whatever default configuration it uses
         * is kept.
         */
        protected static final class Not extends PredefinedPredicate implements Handle {
            private final IUseItemPredicate _inner;
            Not(@Nonnull final IUseItemPredicate inner) {
                _inner = inner;
            }
            @Override
            public final IUseItemPredicate wrapped() {
                return _inner;
            }
            @Override
            public final boolean allowed(final ItemStack candidate, final ItemStack configuration) {
                return !wrapped().allowed(candidate, configuration);
            }
            @Override
            public final boolean allowed(final ItemStack candidate) {
                return !wrapped().allowed(candidate);
            }
            /**
             * Negating a negation returns the original predicate instead of nesting another Not.
             */
            @Override
            public final IUseItemPredicate negate() {
                return wrapped();
            }
            @Override
            public Component hoverText() {
                return hoverText("NEGATE", 1, _inner.hoverText());
            }
        }

        /**
         * Conjunction evaluated left to right with short-circuit, so _second is not consulted when
         * _first rejects. wrapped() exposes only _first, so representation, color and location
         * come from the first operand, while hover text is a fixed "ANDed" label.
         */
        protected static final class And extends PredefinedPredicate implements Handle {
            final Component HOVER_TEXT = hoverText("ANDed", 0);
            private final PredefinedPredicate _first;
            private final IUsePredicate<Item, ItemStack, ItemStack> _second;
            And(@Nonnull final PredefinedPredicate first, @Nonnull final IUsePredicate<Item, ItemStack, ItemStack> second) {
                _first = first;
                _second = second;
            }
            @Override
            public final IUseItemPredicate wrapped() {
                return _first;
            }
            @Override
            public final boolean allowed(final ItemStack candidate, final ItemStack configuration) {
                return _first.allowed(candidate, configuration) && _second.allowed(candidate, configuration);
            }
            @Override
            public Component hoverText() {
                return HOVER_TEXT;
            }
        }

        /**
         * Disjunction with short-circuit: _second runs only when _first rejects. As with And,
         * display data other than the fixed "ORed" hover text comes from _first alone.
         */
        protected static final class Or extends PredefinedPredicate implements Handle {
            final Component HOVER_TEXT = hoverText("ORed", 0);
            private final PredefinedPredicate _first;
            private final IUsePredicate<Item, ItemStack, ItemStack> _second;
            Or(@Nonnull final PredefinedPredicate first, @Nonnull final IUsePredicate<Item, ItemStack, ItemStack> second) {
                _first = first;
                _second = second;
            }
            @Override
            public final IUseItemPredicate wrapped() {
                return _first;
            }
            @Override
            public final boolean allowed(final ItemStack candidate, final ItemStack configuration) {
                return _first.allowed(candidate, configuration) || _second.allowed(candidate, configuration);
            }
            @Override
            public Component hoverText() {
                return HOVER_TEXT;
            }
        }
    }

    public static final IUseItemPredicate NOPE_FILTER = new PredefinedPredicate() {
        final Component HOVER_TEXT = hoverText("NEVER", 0);
        @Override
        public boolean allowed(final ItemStack candidate, final ItemStack configuration) {
            return false;
        }
        @Override
        public Component hoverText() {
            return HOVER_TEXT;
        }
    };
    /**
     * Each constant filter gets an Instance form that pairs it with ItemStack.f_41583_ as
     * configuration.
     */
    public static final Instance NOPE = of(NOPE_FILTER, ItemStack.f_41583_);

    public static final IUseItemPredicate EYUP_FILTER = new PredefinedPredicate() {
        final Component HOVER_TEXT = hoverText("ALWAYS", 0);
        @Override
        public boolean allowed(final ItemStack candidate, final ItemStack configuration) {
            return true;
        }
        @Override
        public Component hoverText() {
            return HOVER_TEXT;
        }
    };
    public static final Instance EYUP = of(EYUP_FILTER, ItemStack.f_41583_);

    /**
     * Throws IllegalStateException from allowed, so a filter that ofOrFail produced from an
     * undefined or broken spec fails on first use. The parser also returns this object when
     * nesting exceeds _COMBO_MAXDEPTH, and composite parsing aborts as soon as a member yields it.
     */
    public  static final IUseItemPredicate BARF_FILTER = new PredefinedPredicate() {
        final Component HOVER_TEXT = hoverText("ERROR", 0);
        @Override
        public boolean allowed(final ItemStack candidate, final ItemStack configuration) {
            throw new IllegalStateException("filter invalid"); // disable-i18n
        }
        @Override
        public Component hoverText() {
            return HOVER_TEXT;
        }
    };
    public static final Instance BARF = of(BARF_FILTER, ItemStack.f_41583_);

    /**
     * Passes candidates for which SharedGlue.isaBlock holds; the configuration stack is ignored.
     */
    public static final IUseItemPredicate BLOK_FILTER = new PredefinedPredicate() {
        final Component HOVER_TEXT = hoverText("BLOCK", 0);
        @Override
        public boolean allowed(final ItemStack candidate, final ItemStack configuration) {
            return SharedGlue.isaBlock(candidate);
        }
        @Override
        public Component hoverText() {
            return HOVER_TEXT;
        }
    };
    public static final Instance BLOK = of(BLOK_FILTER, ItemStack.f_41583_);

    /**
     * Matches by item alone and ignores the configuration stack. The item is held in an
     * ItemHandle, made from a copy of a given handle, from an Item, or from an id string.
     */
    public static final class ByItem extends PredefinedPredicate implements Supplier<ItemStack> {
        private final ItemHandle _ref;
        public ByItem(@Nonnull final ItemHandle item) {
            _ref = Objects.requireNonNull(item).copy();
        }
        public ByItem(@Nonnull final Item item) {
            _ref = ItemHandle.ofItem(Objects.requireNonNull(item));
        }
        public ByItem(@Nonnull final String itemname) {
            _ref = ItemHandle.ofId(itemname);
        }
        @Override
        public ItemStack representation() {
            // An empty handle yields ItemStack.f_41583_; otherwise the handle's itemcache() stack
            // is returned.
            return _ref.isEmpty() ? ItemStack.f_41583_ : _ref.itemcache();
        }
        @Override
        public final boolean allowed(ItemStack candidate, ItemStack configuration) {
            // Tests the candidate with m_150930_ against the m_41720_ of the representation stack,
            // which is fetched again on every call.
            return candidate.m_150930_(representation().m_41720_());
        }
        @Override @Nullable
        public Component hoverText() {
            final ItemStack wut = representation();
            // No hover text when m_41619_ holds for the representation; otherwise its name and id
            // fill the "byItem" key.
            return wut.m_41619_() ? null : hoverText("byItem", 2, wut.m_41786_(), RID.of(wut));
        }
        @Override @Nonnull
        public ItemStack get() {
            return representation();
        }
    }

    /**
     * Matches against a sample fetched from the sampler on every call, so a changing supplier
     * changes what matches. With _includeAmount set, ItemStacks.areItemStacksEqual decides,
     * otherwise areEqualIgnoreAmounts; the configuration stack is ignored.
     */
    public static final class ByItemStack extends PredefinedPredicate implements Supplier<ItemStack> {
        private final Supplier<ItemStack> _sampler;
        private final boolean _includeAmount;
        public ByItemStack(@Nonnull final Supplier<ItemStack> sampler) {
            this(sampler, false);
        }
        public ByItemStack(@Nonnull final Supplier<ItemStack> sampler, final boolean count) {
            _sampler = Objects.requireNonNull(sampler);
            _includeAmount = count;
        }
        public ByItemStack(final ItemStack existing, final boolean count) {
            Objects.requireNonNull(existing, "stack sampler");
            _sampler = ()->existing;
            _includeAmount = count;
        }
        @Override
        public ItemStack representation() {
            // A sampler returning null throws NullPointerException here, which fails allowed,
            // hoverText and get alike.
            return Objects.requireNonNull(_sampler.get(), "stack sampler");
        }
        @Override
        public final boolean allowed(ItemStack candidate, ItemStack configuration) {
            ItemStack wut = representation();
            return _includeAmount ? ItemStacks.areItemStacksEqual(wut, candidate) : ItemStacks.areEqualIgnoreAmounts(wut, candidate);
        }
        @Override @Nullable
        public Component hoverText() {
            return hoverTextForDamageableItem(representation());
        }
        @Override @Nonnull
        public ItemStack get() {
            return representation();
        }
    }

    /**
     * Matches stacks that agree with the sample in everything but damage, while the damage values
     * themselves are compared with the operator carried by the configuration stack.
     */
    public static final class ByItemStackWithDurability extends PredefinedPredicate {
        private final Supplier<ItemStack> _sampler;
        public ByItemStackWithDurability(@Nonnull final Supplier<ItemStack> sampler) {
            _sampler = Objects.requireNonNull(sampler);
        }
        public ByItemStackWithDurability(final ItemStack existing) {
            Objects.requireNonNull(existing, "stack sampler");
            _sampler = ()->existing;
        }
        @Override
        public ItemStack representation() {
            return Objects.requireNonNull(_sampler.get(), "stack sampler");
        }
        /**
         * Single-item copy via ItemStacks.copy1 with damage forced to zero; the given stack itself
         * is not modified.
         */
        static final ItemStack pristine(final ItemStack stack) {
            final ItemStack out = ItemStacks.copy1(stack);
            ItemStacks.setDamageForced(out, 0, null);
            return out;
        }
        @Override
        public final boolean allowed(final ItemStack candidate, final ItemStack configuration) {
            // Order matters: the m_41746_ check rejects early. If m_41763_ holds for the sample,
            // the candidate's m_41773_ value is passed as have and the sample's as want to
            // logic(), using the operator from IUseOperator.getOrDefault(configuration). Only
            // after that are both sides replaced by zero-damage copies for the final comparison.
            // Samples for which m_41763_ does not hold are compared directly.
            ItemStack sample = representation(), wut = candidate;
            if (!ItemStack.m_41746_(sample, wut))
                return false;
            if (sample.m_41763_()) {
                final float have = candidate.m_41773_();
                final float want = sample.m_41773_();
                if (!logic().pass(IUseOperator.getOrDefault(configuration), have, want))
                    return false;
                // compare everything but the damage
                sample = pristine(sample);
                wut = pristine(candidate);
            }
            return ItemStacks.areEqualIgnoreAmounts(sample, wut);
        }
        /**
         * Overridable comparison for the damage values; by default they are compared as floats
         * through IUseOperator.FloatCompare.
         */
        @Nonnull
        public IUseOperator.Logic<Number, Number> logic() {
            return IUseOperator::FloatCompare;
        }
        @Override @Nullable
        public Component hoverText() {
            return hoverTextForDamageableItem(representation());
        }
    }

    /**
     * Matches a candidate whose m_41720_ item belongs to the tag, checked through RID.isIn. The
     * name is normalized as in normalizedTag before RID._ik builds the key, and the configuration
     * stack is ignored.
     */
    public static class ByTag extends PredefinedPredicate implements Supplier<TagKey<Item>> {
        private final TagKey<Item> _items;
        public ByTag(@Nonnull final String tagname) {
            final String s = normalizedTag(tagname, "item tag");
            _items = RID._ik(s);
        }
        @Override
        public final boolean allowed(ItemStack candidate, ItemStack configuration) {
            return RID.isIn(candidate.m_41720_(), _items);
        }
        @Override @Nullable
        public Component hoverText() {
            return hoverText("byItemTag", 1, _items.f_203868_());
        }
        @Override @Nonnull
        public TagKey<Item> get() {
            return _items;
        }
    }

    /**
     * Matches fluid containers: the candidate needs a handler from ItemStacks.getFluidHandler, and
     * only the first fluid that Fluids.getFirstFluid reports is checked against the tag. A
     * candidate without a handler is rejected.
     */
    public static class ByFuildTag extends PredefinedPredicate implements Supplier<TagKey<Fluid>> {
        private final TagKey<Fluid> _fluids;
        public ByFuildTag(@Nonnull final String tagname) {
            final String s = normalizedTag(tagname, "fluid tag");
            _fluids = RID._fk(s);
        }
        @Override
        public final boolean allowed(ItemStack candidate, ItemStack configuration) {
            IFluidHandlerItem fH = ItemStacks.getFluidHandler(candidate);
            return (fH != null) && RID.isIn(Fluids.getFirstFluid(fH), _fluids);
        }
        @Override @Nullable
        public Component hoverText() {
            return hoverText("byFluidTag", 1, _fluids.f_203868_());
        }
        @Override @Nonnull
        public TagKey<Fluid> get() {
            return _fluids;
        }
    }

    /**
     * Membership test against a collection of items. The supplier is asked on every call and a
     * null result throws; when m_41619_ holds for the candidate it is rejected before any lookup.
     */
    public static class ByItemSetMembership extends PredefinedPredicate {
        private final Supplier<Collection<Item>> _items;
        @Nullable private Component _label;
        public ByItemSetMembership(@Nullable final Component label, final Supplier<Collection<Item>> items) {
            _items = Objects.requireNonNull(items, "item set supplier");
            _label = label;
        }
        public ByItemSetMembership(@Nullable final Component label, final Stream<String> ids) {
            // The stream is drained into a list here, so a one-shot stream is enough.
            final List<String> memory_references = Objects.requireNonNull(ids, "ids").toList();
            // items are resolved on first use
            _items = Lazy.of(()->{
                // Duplicate ids are dropped before lookup, and ids for which SharedGlue.readItem
                // gives null are filtered out, so an unknown id narrows the set instead of
                // failing.
                return memory_references.stream().distinct().map(rid->{
                    return SharedGlue.readItem(rid);
                }).filter(itm->(itm != null)).toList();
            });
            _label = label;
        }
        @Override
        public final boolean allowed(ItemStack candidate, ItemStack configuration) {
            if (candidate.m_41619_())
                return false;
            return Objects.requireNonNull(_items.get(), "item set").contains(candidate.m_41720_());
        }
        @Override
        public Component hoverText() {
            // Without a label, the interface's default hover text is used.
            return _label != null ? _label : super.hoverText();
        }
        @Nullable
        static final IUseItemPredicate parse(final String scrawl) {
            final String[] ids = StringUtils.split(scrawl, ',');
            if (ids.length == 0)
                return null;
            if (ids.length == 1)
                return new ByItem(ids[0]);
            return new ByItemSetMembership(null, Stream.of(ids));
        }
    }

    /**
     * Matches by id namespace: the mod id is compared exactly, including case, with m_135827_ of
     * the candidate's RID; a candidate for which RID.of returns null is rejected.
     */
    public static final class ByMod extends PredefinedPredicate implements Supplier<String> {
        private final String _modid;
        public ByMod(@Nonnull final String modId) {
            _modid = Objects.requireNonNull(modId, "mod id");
        }
        @Override
        public final boolean allowed(ItemStack candidate, ItemStack configuration) {
            final ResourceLocation r = RID.of(candidate);
            return (r != null) && Objects.equals(_modid, r.m_135827_());
        }
        @Override @Nullable
        public Component hoverText() {
            // Uses the loaded mod's display name from ModList when present, otherwise the raw id;
            // the raw id is also passed as the second argument either way.
            Object arg = _modid;
            final Optional<? extends ModContainer> mod = ModList.get().getModContainerById(_modid);
            if (mod.isPresent()) {
                arg = mod.get().getModInfo().getDisplayName();
            }
            return hoverText("byMod", 2, arg, _modid);
        }
        @Override @Nonnull
        public String get() {
            return _modid;
        }
    }
    
    /**
     * Matches ids against regular expressions compiled case-insensitively. find() is used, so a
     * pattern only needs to occur somewhere in the string that m_135815_ returns; "ingot" passes
     * for any such string containing "Ingot". One matching pattern is enough.
     */
    public static class ByIdMatch extends PredefinedPredicate {
        final Component HOVER_TEXT = hoverText("byIdMatch", 0);
        private final List<Pattern> _id_patterns;
        @Nullable private Component _label;
        public ByIdMatch(@Nonnull final String re) {
            // The single-pattern form labels itself with the "byIdMatch.1" key and the pattern
            // text; a null pattern throws NullPointerException.
            this(hoverText("byIdMatch.1", 1, re), Stream.of(Objects.requireNonNull(re, "regexp")));
        }
        public ByIdMatch(@Nullable final Component label, @Nonnull final Stream<String> REs) {
            // Blank patterns are skipped. If nothing remains, construction fails with
            // IllegalArgumentException, so every instance holds at least one pattern.
            final List<Pattern> p = new ArrayList<>(4);
            for (final String s : REs.toList()) {
                if (!s.isBlank())
                    p.add(Pattern.compile(s, Pattern.CASE_INSENSITIVE));
            }
            if (p.isEmpty())
                throw new IllegalArgumentException("At least one id pattern is required");
            _id_patterns = p;
            _label = label;
        }
        @Override
        public final boolean allowed(final ItemStack candidate, final ItemStack configuration) {
            boolean found = false;
            // When m_41619_ holds for the candidate, found stays false; the loop stops at the
            // first pattern with a hit.
            if (!candidate.m_41619_()) {
                final String wut = RID.of(candidate).m_135815_();
                for (final Pattern p : _id_patterns) {
                    if (p.matcher(wut).find()) {
                        found = true;
                        break;
                    }
                }
            }
            return found;
        }
        @Override
        public Component hoverText() {
            return (_label != null) ? _label : HOVER_TEXT;
        }
    }

    /**
     * Compares the candidate's quality grade with _grade using the operator from the configuration
     * stack. _baseline reads the grade through
     * IGradeable.QualityGradePropertyGetter.getFromTagThorough, otherwise through
     * QualityGrade.getOrNull with guessing on. _exact only changes what the default operator DF
     * means.
     */
    public static class ByQuality extends PredefinedPredicate implements Supplier<QualityGrade> {
        public static final ByQuality BASE = new ByQuality(QualityGrade.BASE);
        public static final ByQuality GOLD = new ByQuality(QualityGrade.GOLD);
        private final QualityGrade _grade;
        private final boolean _exact, _baseline;
        public ByQuality(@Nonnull final QualityGrade qg) {
            this(qg, /*base*/false, /*exact*/false);
        }
        public ByQuality(@Nonnull final QualityGrade qg, final boolean baseline, final boolean exact) {
            _grade = Objects.requireNonNull(qg, "quality");
            _exact = exact;
            _baseline = baseline;
        }
        @Override
        public final boolean allowed(ItemStack candidate, ItemStack configuration) {
            QualityGrade qg = _baseline ? IGradeable.QualityGradePropertyGetter.getFromTagThorough(candidate) : QualityGrade.getOrNull(candidate, /*guess*/true);
            return logic().pass(IUseOperator.getOrDefault(configuration), qg, _grade);
        }
        @Override @Nullable
        public Component hoverText() {
            // Produces keys such as "byQuality", "byExactQuality", "byIniQuality" or, with both
            // flags, "byExactIniQuality".
            String key = "by"+(_exact?"Exact":"")+(_baseline?"IniQuality":"Quality");
            return hoverText(key, 2, _grade.getDisplayName(), _grade.tokenNumber());
        }
        @Override @Nullable
        public Color color() {
            return _grade.getColor();
        }
        @Override
        @Nonnull
        public QualityGrade get() {
            return _grade;
        }
        @SuppressWarnings("incomplete-switch")
        private boolean flexilogic(final IUseOperator.Value op, final QualityGrade qg, final QualityGrade grade) {
            if ((op == null) || (grade == null))
                throw new IllegalArgumentException(); // disable-i18n
            switch (op) {
                    case DF:    return (qg != null) ? (_exact ? qg.equals(grade) : qg.isEqualOrBetter(grade)) : !grade.isKnown();
                    case NO:    return false;
                    case YS:    return true;
                    case EQ:    return (qg != null) ? qg.equals(grade) : !grade.isKnown();
                    case NE:    return (qg != null) ? !grade.equals(qg) : !grade.isKnown();
                    case GE:    return (qg != null) ? qg.isEqualOrBetter(grade) : !grade.isKnown();
                    case LT:    return (qg != null) ? qg.isWorse(grade) : false;
                    case GT:    return (qg != null) ? qg.isBetter(grade) : false;
                    case LE:    return (qg != null) ? qg.isEqualOrWorse(grade) : !grade.isKnown();
            }
            // Reached only for an operator value that has no case in the switch.
            throw new IncompatibleClassChangeError();
        }
        @Nonnull
        public IUseOperator.Logic<QualityGrade, QualityGrade> logic() {
            return this::flexilogic;
        }
    }
    
    /**
     * Compares rarity by enum ordinal: the candidate's m_41791_ rarity and _rarity are passed as
     * integers to IntCompare with the configured operator, candidate first. A candidate for which
     * m_41619_ holds is rejected before the lookup.
     */
    public static final class ByRarity extends PredefinedPredicate implements Supplier<Rarity> {
        public static final Map<String, Rarity> RARITIES = Util.m_137537_(()->{
            HashMap<String, Rarity> m = new HashMap<>();
            for (Rarity r : Rarity.values())
                m.put(normalize(r.name()), r);
            return Collections.unmodifiableMap(m);
        });
        public static final ByRarity RARE = new ByRarity(Rarity.RARE);
        private final Rarity _rarity;
        public ByRarity(@Nonnull final Rarity r) {
            _rarity = Objects.requireNonNull(r, "rarity");
        }
        public ByRarity(@Nonnull final QualityGrade qg) {
            // Uses the grade's rarity, or COMMON when rarityOrNull gives none.
            final Rarity r = Objects.requireNonNull(qg, "quality").rarityOrNull();
            _rarity = (r == null) ? Rarity.COMMON : r;
        }
        private Rarity rarityOf(final ItemStack candidate) {
            return candidate.m_41791_();
        }
        @Override
        public final boolean allowed(ItemStack candidate, ItemStack configuration) {
            if (candidate.m_41619_())
                return false;
            Rarity r = rarityOf(candidate);
            return logic().pass(IUseOperator.getOrDefault(configuration), r.ordinal(), _rarity.ordinal());
        }
        @Nonnull
        public IUseOperator.Logic<Integer, Integer> logic() {
            return IUseOperator::IntCompare;
        }
        @Override @Nullable
        public Component hoverText() {
            return hoverText("byRarity", 2, _rarity.name(), _rarity.ordinal());
        }
        @Override @Nullable
        public Color color() {
            // Color comes from the rarity's f_43022_ through Color.minecraftChat; when no chat
            // color matches, null is returned.
            final Color.MinecraftChat rc = Color.minecraftChat(_rarity.f_43022_);
            return (rc != null) ? rc.color() : null;
        }
        @Override
        @Nonnull
        public Rarity get() {
            return _rarity;
        }
    }
    
    /**
     * Compares the candidate's size from SizeGrade.getOrNull, guessing on, and ignores the
     * configuration stack. Non-exact accepts equal or larger, exact only equal; an unsized
     * candidate passes only when _grade is not known.
     */
    public static class BySize extends PredefinedPredicate implements Supplier<SizeGrade> {
        private final SizeGrade _grade;
        private final boolean _exact;
        public BySize(@Nonnull final SizeGrade sg) {
            this(sg, /*exact*/false);
        }
        public BySize(@Nonnull final SizeGrade sg, final boolean exact) {
            _grade = Objects.requireNonNull(sg, "sizegrade");
            _exact = exact;
            // An exact match needs a concrete, non-massive target, so a grade that is not known or
            // is massive is rejected up front.
            if (exact && (!sg.isKnown() || sg.isMassive()))
                throw new IllegalArgumentException("invalid size for exact match");
        }
        @Override
        public final boolean allowed(ItemStack candidate, ItemStack configuration) {
            SizeGrade sg = SizeGrade.getOrNull(candidate, /*guess*/true);
            return ((sg != null) ? (_exact ? (sg.equals(_grade)) : (sg.isEqualOrLarger(_grade))) : (!_grade.isKnown()));
        }
        @Override @Nullable
        public Component hoverText() {
            String key = "by"+(_exact?"Exact":"")+"Size";
            return hoverText(key, 2, _grade.getDisplayName(), _grade.index());
        }
        @Override @Nonnull
        public SizeGrade get() {
            return _grade;
        }
    }
    
    /**
     * Passes by remaining durability ratio, compared with the configured operator; the required
     * value is passed through Mth.m_14036_ with bounds 0 and 1 before being stored.
     */
    public static class ByDurability extends PredefinedPredicate implements FloatSupplier {
        public static final ByDurability FULL = new ByDurability(1f);
        private final float _required_durability_pct;
        public ByDurability(float durabilityLeft) {
            _required_durability_pct = Mth.m_14036_(durabilityLeft, 0f, 1f);
        }
        @Override
        public final boolean allowed(ItemStack candidate, final ItemStack configuration) {
            if (candidate.m_41619_())
                return false;
            // Stacks for which m_41763_ does not hold count as 1, so they compare like full ones;
            // e.g. FULL against a candidate at 0.5 compares have 0.5 with want 1.
            final float have = candidate.m_41763_() ? ItemStacks.getDurabilityLeft(candidate) : 1;
            return logic().pass(IUseOperator.getOrDefault(configuration), have, getAsFloat());
        }
        @Nonnull
        public IUseOperator.Logic<Number, Number> logic() {
            return IUseOperator::FloatCompare;
        }
        @Override @Nullable
        public Component hoverText() {
            final String pct = NumberFormat.getPercentInstance().format(getAsFloat());
            // The "100p" key is picked when the required ratio is 1, so FULL gets its own wording.
            final String lbl = (_required_durability_pct >= 1f) ? "byDurability.100p" : "byDurability";
            return hoverText(lbl, 1, pct);
        }
        @Override
        public float getAsFloat() {
            return _required_durability_pct;
        }
    }

    /**
     * Matches items that provide nutrition, optionally with minimum heal
     * and saturation amounts.
     */
    public static class ByConsumability extends PredefinedPredicate {
        /**
         * Set only by the no-arg constructor; then any candidate whose nutrition export is neither
         * null nor NONE_EXPORT passes and no threshold is read. The heal constructors leave it
         * false, and in that case _required_heal_threshold is always set.
         */
        private boolean _just;
        @Nullable private Integer _required_heal_threshold;
        @Nullable private Float _required_saturation_threshold;
        public ByConsumability() {
            _just = true;
        }
        /**
         * The threshold is stored before validation, but zero or less still aborts construction
         * with IllegalArgumentException.
         */
        public ByConsumability(final int heal) {
            _required_heal_threshold = heal;
            if (heal <= 0)
                throw new IllegalArgumentException("healAmount");
        }
        public ByConsumability(final int heal, final float saturation) {
            this(heal);
            _required_saturation_threshold = saturation;
        }
        @Override
        public final boolean allowed(ItemStack candidate, ItemStack configuration) {
            // Heal is the Pair's left value and saturation its right; both thresholds are
            // inclusive minimums. With thresholds 3 and 0.6, a source of 4 and 0.6 passes while 2
            // and 1.0 fails on heal.
            Pair<Integer, Float> nn = INutritionSource.export_thorough(candidate);
            if ((nn==null) || (nn==INutritionSource.NONE_EXPORT))
                return false;
            if (_just)
                return true;
            if (nn.getLeft() < _required_heal_threshold)
                return false;
            if ((_required_saturation_threshold != null) && (nn.getRight() < _required_saturation_threshold))
                return false;
            return true;
        }
        @Override @Nullable
        public Component hoverText() {
            return hoverText("byEdibility", 0);
        }
        @Nullable
        static final IUseItemPredicate parse(final String scrawl) {
            if (Strings.isAllValue(scrawl, /*allow wild*/true))
                return FOOD_FILTER;
            ByConsumability out = null;
            final int i = scrawl.lastIndexOf(',');
            String s = (i >= 0) ? scrawl.substring(0, i) : scrawl;
            final int healpts = Strings.isAllValue(s, /*allow wild*/true) ? 1 : NumberUtils.toInt(s, -1);
            if (healpts > 0) {
                float K_rate = 0f;
                if (i >= 0) {
                    s = scrawl.substring(i+1);
                    if (!Strings.isAllValue(s, /*allow wild*/true))
                        K_rate = NumberUtils.toFloat(s, K_rate);
                }
                out = (K_rate > 0f) ? new ByConsumability(healpts, K_rate) : new ByConsumability(healpts);
            }
            return out;
        }
    }
    public static final IUseItemPredicate FOOD_FILTER = new ByConsumability();

    private static final String _COMBO_DELIM = ",,";
    /**
     * splitByWholeSeparator returns at most this many parts; anything after the seventh separator
     * stays inside the eighth member's text.
     */
    private static final int _COMBO_MAXITEMS = 8;
    /**
     * Nesting limit: the top-level spec is depth 0 and each composite level adds one, so a member
     * reached at depth 3 makes the parse return BARF_FILTER.
     */
    private static final int _COMBO_MAXDEPTH = 2;

    /**
     * Built from a flag word; with no flags set (_just) it passes any candidate whose
     * NutritionProfile.of value is non-zero, and with flags set allowed returns false. Hover text
     * uses "byNNotes" or "byNNProfile" with the flags as argument.
     */
    public static class ByNutrition extends PredefinedPredicate {
        private final boolean _just;
        private final long _checklist;
        public ByNutrition() {
            this(0L);
        }
        public ByNutrition(final long flags) {
            _checklist = flags;
            _just = (flags==0L);
        }
        @Override @Nullable
        public Component hoverText() {
            return hoverText(_just ? "byNNotes" : "byNNProfile",
                             1, _checklist);
        }
        @Override
        public final boolean allowed(final ItemStack candidate, final ItemStack configuration) {
            final long have = NutritionProfile.of(candidate);
            return _just ? have != 0L : false;
        }
    }

    /**
     * Resolves '@id[...]' references found in the string being parsed.
     */
    @FunctionalInterface public interface RefCache {
        @Nullable IUseItemPredicate get(final int depth, @Nonnull final String id);
    }

    /**
     * Main parsing and conversion routine for filter spec strings into usage
     * predicates. The reference cache, if given, resolves '@id[...]' entries.
     * 
     * @return The converted value, or <code>valueIfUndefined</code> if the
     * string was empty or not recognized, or <code>valueIfError</code> on
     * a conversion error.
     * @see #ofOrNope
     * @see #ofOrFail
     */
    @Nullable
    static final IUseItemPredicate of(
            final int depth, @Nullable String s, final boolean formal,
            @Nullable final IUseItemPredicate valueIfUndefined,
            @Nullable final IUseItemPredicate valueIfError,
            @Nullable final RefCache cache) {
    // Steps: stop past the depth limit, trim, strip a trailing ",suffix", then dispatch on shape:
    // text ending in ']' is a single keyed filter, '@' up to '}' is a composite, and anything else
    // is a bare value handled only when formal is false. Null or blank input and input of two
    // characters or fewer give valueIfUndefined.
    if (depth > _COMBO_MAXDEPTH)
        return BARF_FILTER;
    // Starts at valueIfUndefined so unrecognized keywords and bare values fall through to it.
    IUseItemPredicate wut = valueIfUndefined;
    s = StringUtils.trimToNull(s);
    if ((s != null) && (s.length() > 2)) {
        boolean not = false;
        // Pull off any trailing ',deny' suffix; a ',,' after ']' is a combo separator instead
        int i1 = s.lastIndexOf("],");
        // In "@tag[logs],deny" the last "]," has no "],," at the same spot, so ",deny" is cut off
        // and not is set. In "@and{@item[a],,@tag[b]}" both searches hit the same index and
        // nothing is cut. A suffix other than "deny" is still removed but sets nothing, and i1
        // must be above 0.
        int i2 = s.lastIndexOf("],,");
        if ((i1 > 0) && (i1 != i2)) {
            final String dimos = s.substring(i1+2);
            not = dimos.equalsIgnoreCase("deny"); 
            s = s.substring(0, i1+1);
        }
        if (s.charAt(s.length()-1) == ']') {
            //== Handle simple filters defined by a value
            if (s.startsWith("@item[")) {
                // Each branch cuts its keyword and the closing ']' by fixed offsets equal to the
                // keyword's length, 6 here for "@item[". Once registries are loaded, the id is
                // resolved now and an undefined item yields valueIfError; before that, ByItem is
                // built from the raw id string.
                s = s.substring(6, s.length()-1);
                if (LibInfo.registriesLoaded()) {
                    final Item item = SharedGlue.readItem(s);
                    wut = SharedGlue.isDefined(item) ? new ByItem(item) : valueIfError;
                } else {
                    wut = new ByItem(s);
                }
            }
            else if (s.startsWith("@tag[")) {
                s = s.substring(5, s.length()-1);
                // ByTag normalizes the body, so "@tag[#logs]" and "@tag[logs]" give the same
                // minecraft:logs key.
                wut = new ByTag(s);
            }
            else if (s.startsWith("@fluid[")) {
                s = s.substring(7, s.length()-1);
                wut = new ByFuildTag(s);
            }
            else if (s.startsWith("@items[")) {
                s = s.substring(7, s.length()-1);
                // A null from parse, meaning no ids, becomes valueIfError.
                wut = ByItemSetMembership.parse(s);
                if (wut == null)
                    wut = valueIfError;
            }
            else if (s.startsWith("@grade[")) {
                s = s.substring(7, s.length()-1);
                // Unknown grade names give valueIfError; "@grade" tests equal-or-better by
                // default, while "@gradeof" below asks for the exact grade.
                final QualityGrade qg = QualityGrade.findOrDefault(s, null);
                wut = (qg != null) ? new ByQuality(qg) : valueIfError;
            }
            else if (s.startsWith("@gradeof[")) {
                s = s.substring(9, s.length()-1);
                final QualityGrade qg = QualityGrade.findOrDefault(s, null);
                wut = (qg != null) ? new ByQuality(qg, /*base*/false, /*exact*/true) : valueIfError;
            }
            else if (s.startsWith("@mod[")) {
                s = s.substring(5, s.length()-1);
                wut = new ByMod(s);
            }
            else if (s.startsWith("@food[")) {
                s = s.substring(6, s.length()-1);
                wut = ByConsumability.parse(s);
                if (wut == null)
                    wut = valueIfError;
            }
            else if (s.startsWith("@durability[")) {
                s = s.substring(12, s.length()-1);
                final float f = NumberUtils.toFloat(s, Float.NaN);
                // "0.5" gives a new ByDurability(0.5); "1" or "2.5" give the shared FULL; text
                // that is not a finite number gives valueIfError.
                wut = Float.isFinite(f) ? ((f >= 1f) ? ByDurability.FULL : new ByDurability(f)) : valueIfError;
            }
            else if (s.startsWith("@rarity[")) { // Vanilla Rarities only
                s = s.substring(8, s.length()-1);
                // Only vanilla rarity enum names are found, case-insensitively through RARITIES.
                final Rarity r = ByRarity.RARITIES.get(normalize(s));
                wut = r != null ? new ByRarity(r) : valueIfError;
            }
            else if (s.startsWith("@inigrade[")) {
                s = s.substring(10, s.length()-1);
                final QualityGrade qg = QualityGrade.findOrDefault(s, null);
                // Reads the baseline grade instead of the current one when testing.
                wut = (qg != null) ? new ByQuality(qg, /*base*/true, /*exact*/false) : valueIfError;
            }
            else if (s.startsWith("@size[")) {
                s = s.substring(6, s.length()-1);
                final SizeGrade sg = SizeGrade.findOrDefault(s, null);
                wut = (sg != null) ? new BySize(sg) : valueIfError;
            }
            else if (s.startsWith("@sizeof[")) {
                s = s.substring(8, s.length()-1);
                final SizeGrade sg = SizeGrade.findOrDefault(s, null);
                wut = (sg != null) ? new BySize(sg, /*exact*/true) : valueIfError;
            }
            else if (s.startsWith("@named[")) {
                s = s.substring(7, s.length()-1);
                // The whole body is one case-insensitive pattern; a blank body makes the ByIdMatch
                // constructor throw IllegalArgumentException.
                wut = new ByIdMatch(s);
            }
            else if (s.startsWith("@id[")) {
                // Without a cache, or when the cache has no entry, "@id[...]" gives
                // valueIfUndefined; the current depth is handed to the cache.
                if (cache == null)
                    wut = valueIfUndefined;
                else {
                    wut = cache.get(depth, s.substring(4, s.length()-1));
                    if (wut == null)
                        wut = valueIfUndefined;
                }
            }
            else if (s.startsWith("@value[")) {
                // The body is lower-cased first. Words BooleanUtils.toBooleanObject recognizes
                // give EYUP_FILTER or NOPE_FILTER, "clear" gives null (no filter), "food" gives
                // FOOD_FILTER, and anything else leaves valueIfUndefined.
                s = normalize(s.substring(7, s.length()-1));
                Boolean YN = BooleanUtils.toBooleanObject(s);
                if (YN != null)
                    wut = YN ? EYUP_FILTER : NOPE_FILTER;
                else
                if ("clear".equals(s))
                    wut = null;
                else
                if ("food".equals(s))
                    wut = FOOD_FILTER;
            }
            else if (s.startsWith("@stack[")) {
                s = s.substring(7, s.length()-1);
                // The body is parsed as an NBT compound now, so malformed text fails at parse time
                // and yields valueIfError; every exception type is caught.
                try {
                    final CompoundTag nbt = TagParser.m_129359_(s);
                    wut = new ByItemStack(Lazy.of(()->ItemStack.m_41712_(nbt))); // stack is built on first use
                } catch (Exception x) {
                    wut = valueIfError;
                }
            }
            // Negation from the ",deny" suffix applies only to a real result: null, NOPE_FILTER
            // and the two fallbacks come back unchanged, so an unknown keyword with ",deny" still
            // yields its fallback.
            if (not && (wut != null) && (wut != NOPE_FILTER) && (wut != valueIfUndefined) && (wut != valueIfError))
                wut = wut.negate();
        }
        else
        if ((s.charAt(s.length()-1) == '}') && (s.charAt(0) == '@')) {
            //== Handle composite filters that combine one or more simple member definitions
            if (s.startsWith("@and{")) {
                wut = null; // NOTE: by design, next loop sets this as necessary
                final String[] ss = StringUtils.splitByWholeSeparator(
                    s.substring(5, s.length()-1),
                    _COMBO_DELIM, _COMBO_MAXITEMS);
                // Members are parsed as formal specs one level deeper. A BARF_FILTER member aborts
                // the whole composite, null members such as "@value[clear]" are skipped, and the
                // first non-null member seeds the chain. Later ones are folded left to right with
                // and(), so "@and{A,,B,,C}" becomes (A and B) and C. Fallback values from
                // unrecognized members join like any other; if every member is null, the result is
                // null.
                for (String s_in : ss) {
                    final IUseItemPredicate sub_wut = of(depth+1, s_in, /*formal*/true, valueIfUndefined, valueIfError, cache);
                    if (sub_wut == BARF_FILTER)
                        return sub_wut;
                    if (wut == null)
                        wut = sub_wut;
                    else if (sub_wut != null)
                        wut = wut.and(sub_wut);
                }
            }
            else if (s.startsWith("@or{")) {
                wut = null; // NOTE: by design, next loop sets this as necessary
                final String[] ss = StringUtils.splitByWholeSeparator(
                        s.substring(4, s.length()-1),
                        _COMBO_DELIM, _COMBO_MAXITEMS);
                // Same folding as "@and" but with or(); "@or{@mod[x],,@tag[y]}" becomes ByMod or
                // ByTag, which stops at the first member that accepts.
                for (String s_in : ss) {
                    final IUseItemPredicate sub_wut = of(depth+1, s_in, /*formal*/true, valueIfUndefined, valueIfError, cache);
                    if (sub_wut == BARF_FILTER)
                        return sub_wut;
                    if (wut == null)
                        wut = sub_wut;
                    else if (sub_wut != null)
                        wut = wut.or(sub_wut);
                }
            }
            else if (s.startsWith("@not{")) {
                final String s_in = s.substring(5, s.length()-1);
                // The whole body is one member at depth+1, negated under the same exclusions as
                // the ",deny" suffix. Because Not.negate unwraps, "@not{@not{@mod[x]}}" parses
                // back to the plain ByMod.
                wut = of(depth+1, s_in, /*formal*/true, valueIfUndefined, valueIfError, cache);
                if (wut == BARF_FILTER)
                    return wut;
                if ((wut != null) && (wut != NOPE_FILTER) && (wut != valueIfUndefined) && (wut != valueIfError))
                    wut = wut.negate();
            }
        }
        else
        if (!formal) {
            //== Handle bare values (informal specs only)
            s = normalize(s);
            // Bare values are lower-cased first; "@clear" returns null at once and recognized
            // boolean words return the constant filters directly.
            if ("@clear".equals(s))
                return null;
            final Boolean YN = BooleanUtils.toBooleanObject(s);
            if (YN != null)
                return YN ? EYUP_FILTER : NOPE_FILTER;
            // A leading '#' names an item tag: "#logs" becomes "minecraft:logs" and is checked
            // with ResourceLocation.m_135830_ before ByTag is built, otherwise valueIfError.
            if (s.startsWith("#")) {
                s = s.substring(1);
                if (s.indexOf(':')<0)
                    s = "minecraft:"+s;
                wut = ResourceLocation.m_135830_(s) ? new ByTag(s) : valueIfError;
            }
            else
            if (LibInfo.registriesLoaded()) {
                // Any other bare word is read as an item id, but only once registries are loaded;
                // an undefined item or unloaded registries leave valueIfUndefined.
                final Item item = SharedGlue.readItem(s, null);
                if (SharedGlue.isDefined(item))
                    wut = new ByItem(item);
            }
        }
    }
    // Formal specs that are neither bracketed nor braced also end here with valueIfUndefined.
    return wut;
    }

    @Nullable
    public static final IUseItemPredicate of(@Nullable final String s, final boolean formal,
        @Nullable final IUseItemPredicate valueIfUndefined, @Nullable final IUseItemPredicate valueIfError) {
    return of(0, s, formal, valueIfUndefined, valueIfError, /*cache*/null);
    }

    @Nullable
    public static final IUseItemPredicate of(@Nullable final String s, final boolean formal,
        @Nullable final IUseItemPredicate valueIfUndefined, @Nullable final IUseItemPredicate valueIfError,
        final RefCache cache) {
    return of(0, s, formal, valueIfUndefined, valueIfError, cache);
    }

    /**
     * Conversion errors fall back to NOPE_FILTER while undefined specs use the given value.
     */
    @Nullable
    public static final IUseItemPredicate of(@Nullable final String s, final boolean formal,
            @Nullable final IUseItemPredicate valueIfUndefined) {
        return of(s, formal, valueIfUndefined, /*valueIfError=deny*/NOPE_FILTER);
    }

    /**
     * Both unrecognized and broken specs become NOPE_FILTER, so null comes back only for clear
     * forms or a composite whose members are all null.
     */
    @Nullable
    public static final IUseItemPredicate ofOrNope(@Nullable final String s, final boolean formal) {
        return of(s, formal, /*valueIfUndefined=deny*/NOPE_FILTER);
    }

    @Nullable
    public static final IUseItemPredicate ofOrNope(@Nullable final String s, final boolean formal, final RefCache cache) {
        return of(0, s, formal, /*valueIfUndefined=deny*/NOPE_FILTER, /*valueIfError=deny*/NOPE_FILTER, cache);
    }

    /**
     * Unrecognized and broken specs become BARF_FILTER, which throws when tested.
     */
    @Nullable
    public static final IUseItemPredicate ofOrFail(@Nullable final String s, final boolean formal) {
        return of(s, formal, BARF_FILTER, BARF_FILTER);
    }
 
    public static class Scrawl extends PredefinedPredicate implements Handle {
        private static final String _CLEAR_ERRMSG = "scrawl cannot represent a '@clear' filter"; //disable-i18n
        protected final IUseItemPredicate _wut;

        /**
         * Takes the text of the stack's m_41786_ component, trimmed and lower-cased; the stack
         * constructor reads it through getScrawled.
         */
        @Nonnull
        public static final String vanillaScrawled(final ItemStack from) {
            final String scrawl = StringUtils.trimToEmpty(from.m_41786_().getString());
            return normalize(scrawl);
        }
        
        /**
         * Parses the text that getScrawled returns for the stack, which subclasses can replace.
         */
        public Scrawl(final ItemStack written, final boolean formal, @Nullable final RefCache builtins) {
            _wut = Objects.requireNonNull(ofOrNope(getScrawled(written), formal, builtins), _CLEAR_ERRMSG);
        }

        public Scrawl(@Nonnull final String written, final boolean formal) {
            _wut = Objects.requireNonNull(ofOrNope(written, formal), _CLEAR_ERRMSG);
        }

        public Scrawl(@Nonnull final String written, final boolean formal, @Nullable final RefCache builtins) {
            _wut = Objects.requireNonNull(ofOrNope(written, formal, builtins), _CLEAR_ERRMSG);
        }

        /**
         * For subclasses that already hold a predicate; null is rejected.
         */
        protected Scrawl(@Nonnull final IUseItemPredicate wut) {
            _wut = Objects.requireNonNull(wut, "scrawl");
        }

        @Override @Nonnull
        public final IUseItemPredicate wrapped() { return _wut; }

        @Nonnull
        protected String getScrawled(final ItemStack from) {
            return vanillaScrawled(from);
        }
        
        /**
         * Forwards with the caller's configuration stack unchanged.
         */
        @Override
        public final boolean allowed(ItemStack candidate, ItemStack configuration) {
            return wrapped().allowed(candidate,configuration);
        }
    }
    
    //== public factory methods ==
    
    public static final Instance of(final IUseItemPredicate filter, final ItemStack filterConfig) {
        // Plain wrapper with no tip, color or spec.
        return new Instance(filter, filterConfig);
    }
    
    public static final Instance of(final IUseItemPredicate filter, final ItemStack filterConfig, final Component tip) {
        return new Instance(filter, filterConfig, tip);
    }

    public static final Instance ofScrawl(final String scrawl, final boolean formal) {
        // Parses with ofOrNope rules through Scrawl, uses ItemStack.f_41583_ as configuration and
        // records the text as given, so spec() returns it untrimmed even though parsing trims.
        return new Instance(new Scrawl(scrawl, formal), ItemStack.f_41583_).withSpec(scrawl);
    }

    public static final Instance ofScrawl(final String scrawl, final boolean formal, @Nullable final RefCache builtins) {
        // Same as the two-argument form, with "@id[...]" entries resolved through builtins.
        return new Instance(new Scrawl(scrawl, formal, builtins), ItemStack.f_41583_).withSpec(scrawl);
    }

    public static final Instance ofScrawl(final String scrawl, final boolean formal, @Nullable final RefCache builtins, final Component tip) {
        // Adds a tip that overrides the parsed predicate's hover text.
        return new Instance(new Scrawl(scrawl, formal, builtins), ItemStack.f_41583_, tip).withSpec(scrawl);
    }

    public static final Instance ofScrawl(final String scrawl, final boolean formal, @Nullable final RefCache builtins, final Component tip, final Color color) {
        // Adds both a tip and a color override on top of the parsed predicate.
        return new Instance(new Scrawl(scrawl, formal, builtins), ItemStack.f_41583_, tip, color).withSpec(scrawl);
    }
}

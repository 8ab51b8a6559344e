package org.oblevik.mcmods.lib.api.combat;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingEvent;

import org.apache.commons.lang3.Validate;
import org.oblevik.mcmods.lib.ItemStacks;
import org.oblevik.mcmods.lib.LibConfig;
import org.oblevik.mcmods.lib.SharedGlue;
import org.oblevik.mcmods.lib.api.combat.Armory.XLining.Def;
import org.oblevik.mcmods.lib.api.combat.Armory.XLining.FullDef;
import org.oblevik.mcmods.lib.api.combat.EquipmentCell.Distribution;
import org.oblevik.mcmods.lib.capability.QualityGrade;
import org.oblevik.mcmods.lib.impl.ToFloatFunction;

/**
 * Helper class that holds the equipped items of a wearer and their associated &quot;linings&quot;
 * slot data for one lining id.
 *
 * Since the majority of processing requires knowing exactly what pieces a wearer is wearing,
 * a context is generated once and is meant to be reused by all downstream consumers.
 */
@ParametersAreNonnullByDefault
public class LiningContext {

    @Nonnull
    public final Armory.XLining id;

    @Nonnull
    public final HandlingInfo info;

    /**
     * Raw input contructor that validates context and provided data and also normalizes the simple
     * wearable-slot map.
     *
     * @param xlining_id the context lining id
     * @param passthru the handling info object for the event
     * @param m optional (but expected) input item and eligible wearable slot collection (null = empty)
     * @param h optional full map of all applicable per-context lining instances
     */
    protected LiningContext(Armory.XLining xlining_id, HandlingInfo passthru, Map<ItemStack,Slot> m, @Nullable Map<Armory.XLining,LiningContext> h) {
        // Both checks run before any field is set, so a bad id or a null info throws an
        // IllegalArgumentException and no context is built.
        Validate.isTrue(Armory.XLining.isDefined(xlining_id),"XLining id is not defined");
        Validate.isTrue(passthru!=null,"Handling result is not defined");
        id=xlining_id;
        info=passthru;
        // A null map becomes the shared immutable empty map. put() cannot add to it, and change()
        // skips map updates while it is empty.
        items=(m==null)?Collections.emptyMap():m;
        // The caller's map is wrapped read-only, not copied, so contexts the caller adds later are
        // still visible through other() and others().
        _all=(h==null)?Collections.emptyMap():Collections.unmodifiableMap(h);
    }

    public static final LiningContext create(Armory.XLining xid, HandlingInfo passthru, @Nullable Map<Armory.XLining,LiningContext> h) {
        // Gives a mutable, insertion-ordered map so that put() works. item() and slot() then
        // return the earliest added entry that passes the lining check.
        return new LiningContext(xid,passthru,new LinkedHashMap<ItemStack,LiningContext.Slot>(11),h);
    }

    public static final LiningContext create(Armory.XLining xid, HandlingInfo passthru) {
        return create(xid,passthru,null);
    }

    public final boolean isaServerWorld() {
        return SharedGlue.isaServerWorld(this.event().getEntity());
    }

    @Nonnull
    public final LivingEvent event() {
        return info.event;
    }

    @Nonnull
    @SuppressWarnings("unused")
    public final <T extends LivingEvent> T event(Class<T> as) throws ClassCastException {
        return as.cast(info.event);
    }

    @SuppressWarnings("unused")
    public final <T> Optional<T> eventOf(Class<T> type) {
        return type.isInstance(info.event)?Optional.of(type.cast(info.event)):Optional.empty();
    }

    @Nonnull
    public final LivingEntity wearer() {
        return info.wearer();
    }

    @Nullable
    @SuppressWarnings("WeakerAccess")
    public final Player player() {
        return (wearer() instanceof Player)?(Player)wearer():null;
    }

    public final boolean isCanceled() {
        return info.isCanceled();
    }

    public final void cancel() {
        if (isCanceled())
            return;
        // Does nothing if the event is already canceled or cannot be canceled. updateCancelFlag
        // keeps the handling info's flag in step with the event.
        if (this.info.event.isCancelable()) {
            info.event.setCanceled(true);
            info.updateCancelFlag();
        }
    }

    @Nonnull
    public final Def get(FullDef from) {
        return from.getStrict(id);
    }

    @Nonnull
    public final Def get(ItemStack wearable) {
        // A stack not held by this context resolves through Slot.EMPTY, so lookups of unknown
        // stacks do not fail.
        return get(items.getOrDefault(wearable,Slot.EMPTY).linings());
    }

    @Nonnull
    @SuppressWarnings("WeakerAccess")
    protected final Map<ItemStack,Slot> checked_items() {
        // Computed lazily, and reset to null by put() and change(). The first pass only scans. If
        // every entry has a non-empty lining for this id, the raw map itself is reused, which is
        // what isClean() tests by identity.
        if (_checked==null) {
            boolean clean=true;
            for (Map.Entry<ItemStack,Slot> e : items.entrySet()) {
                if (get(e.getValue().linings()).isEmpty()) {
                    clean=false;
                    break;
                }
            }
            if (clean) {
                _checked=items;
            } else {
                // The filtered copy keeps only entries whose lining for this id is non-empty, and
                // it keeps their insertion order.
                _checked=new LinkedHashMap<>(5);
                for (Map.Entry<ItemStack,Slot> e : items.entrySet()) {
                    if (!get(e.getValue().linings()).isEmpty())
                        _checked.put(e.getKey(),e.getValue());
                }
            }
        }
        return _checked;
    }

    public void put(ItemStack wearable, Slot slot) {
        // These checks run only in a dev environment. Elsewhere, putting into the immutable empty
        // map throws UnsupportedOperationException, and a second put for the same stack replaces
        // its slot.
        if (LibConfig.__devEnvironment()) {
            Validate.isTrue(items!=Collections.EMPTY_MAP, "empty, immutable context cannot be altered");
            Validate.isTrue(!ItemStacks.isEmpty(wearable), "cannot assign empty wearable stack");
            Validate.notNull(slot, "wearable slot");
        }
        Slot old=items.put(wearable,slot);
        if (LibConfig.__devEnvironment()) {
            Validate.isTrue(old==null, "slot already defined for wearable: %s", old);
        }
        // Any insert drops the cached filtered view so that it is rebuilt on the next read.
        _checked=null;
    }

    /**
     * Get collection of -- NON EMPTY -- equipped slots for this context's lining.
     */
    @Nonnull
    public final Collection<Slot> checked_slots() {
        return checked_items().values();
    }

    @SuppressWarnings("unused")
    public final boolean isClean() {
        // True only when no entry was filtered out, because the raw map is then reused as the
        // cache.
        return checked_items()==items;
    }

    protected final Stream<Map.Entry<ItemStack,Slot>> stream() {
        return checked_items().entrySet().stream();
    }

    @SuppressWarnings("unused")
    public final Stream<ItemStack> items() {
        return stream().map(Map.Entry::getKey);
    }

    public final Stream<Slot> slots() {
        return stream().map(Map.Entry::getValue);
    }

    public final Stream<EquipmentSlot> locations() {
        return slots().map(Slot::location);
    }


    /**
     * Get first checked equipped item.
     *
     * @return first checked wearable or empty stack if none
     */
    @Nonnull
    public final ItemStack item() {
        return items().findFirst().orElse(ItemStack.f_41583_);
    }

    @Nonnull
    public final Slot slot() {
        return slots().findFirst().orElse(Slot.EMPTY);
    }

    @Nonnull
    @SuppressWarnings("WeakerAccess")
    public final Optional<Slot> slot(Predicate<EquipmentSlot> match) {
        // Uses findAny, so when several slots match, the one returned is not guaranteed to be the
        // first.
        return slots().filter((s) -> match.test(s.location())).findAny();
    }

    @Nonnull
    public final Slot slotOrEmpty(Predicate<EquipmentSlot> match) {
        return slot(match).orElse(Slot.EMPTY);
    }

    public final Stream<LinedItem> get() {
        return stream().map(LinedItem::of);
    }

    /**
     * Get the checked item stored in the given equipment cell.
     *
     * @param match the equipment cell to look for
     * @return non-empty if a checked item is in that cell
     */
    @Nonnull
    @SuppressWarnings("unused")
    public final Optional<LinedItem> lineditem(EquipmentCell match) {
        return stream().filter((e)->match.equals(e.getValue().cell())).map(LinedItem::of).findFirst();
    }

    /**
     * See lineditem(EquipmentCell).
     *
     * @param match the equipment slot; exact match performed
     * @return non-empty if found
     */
    @Nonnull
    @SuppressWarnings("unused")
    public final Optional<LinedItem> lineditem(EquipmentSlot match) {
        return stream().filter((e)->e.getValue().location()==match).map(LinedItem::of).findFirst();
    }

    /**
     * Get raw or computed sum of all linings.
     *
     * @param computed true to total contributions, false to total raw value
     * @return total for all id linings; 0 for no matches
     */
    public final int sum(boolean computed) {
        // Each slot has three layers (inner, outer, cover), and only layers whose type equals this
        // id count. Example: inner value 2 and cover value 3 of this id, with outer of another id,
        // add 5 raw for that slot.
        int sum=0;
        for (Slot slot : checked_slots()) {
            FullDef d=slot.linings();
            if (d.inner.type==id)
                sum+=(computed)?d.inner.contribution():d.inner.value;
            if (d.outer.type==id)
                sum+=(computed)?d.outer.contribution():d.outer.value;
            if (d.cover.type==id)
                sum+=(computed)?d.cover.contribution():d.cover.value;
        }
        return sum;
    }

    /**
     * Get sum of all computed linings.
     *
     * @return total computed id linings; 0 for no matches
     */
    @Nonnull
    public final int sum() {
        return sum(true);
    }

    /**
     * Get slot values of slots that satisfy match criteria.
     *
     * NOTE: One value is returned per matching slot as opposed to the singular
     * sum resulting from above.
     *
     * @param match filter for the slots of interest
     * @param computed true for contribution value, false for raw value
     * @return per-slot values of matching slots (possibly empty if no matching slots)
     */
    @SuppressWarnings("WeakerAccess")
    public final IntStream values(Predicate<Slot> match, boolean computed) {
        // Applies the same per-layer rule as sum(), but yields one int per matching slot. With an
        // accept-all match and computed=true, the stream totals sum(true).
        return slots().filter(match).mapToInt(slot->{
            FullDef d=slot.linings();
            int amt=0;
            if (d.inner.type==id)
                amt+=(computed)?d.inner.contribution():d.inner.value;
            if (d.outer.type==id)
                amt+=(computed)?d.outer.contribution():d.outer.value;
            if (d.cover.type==id)
                amt+=(computed)?d.cover.contribution():d.cover.value;
            return amt;
        });
    }

    @SuppressWarnings("WeakerAccess")
    public final IntStream values(Predicate<Slot> match) {
        // Defaults to raw values, whereas sum() defaults to computed contributions.
        return values(match,false);
    }

    @SuppressWarnings("unused")
    public final IntStream values() {
        return values((s)->true);
    }

    @SuppressWarnings({"unused","WeakerAccess"})
    public final IntStream contributions() {
        return values((s)->true,true);
    }

    public final boolean exists(Predicate<Slot> match) {
        return slots().filter(match).findFirst().isPresent();
    }

    /**
     * Look for items that match specified filter; first filter match returned.
     *
     * @param match the matching criteria filter for this context's lining
     * @return optional with first match, or -- empty -- optional for otherwise
     */
    @SuppressWarnings("WeakerAccess")
    public final Optional<LinedItem> first(Predicate<Def> match) {
        return stream().filter(e->match.test(e.getValue().lining(id))).map(LinedItem::of).findFirst();
    }

    @Nullable
    public final LinedItem firstWithAtLeast(int amount) {
        return first((d)->d.atLeast(amount)).orElse(null);
    }

    @Nullable
    public final LinedItem firstWithUsesLeft(int amount) {
        return first((d)->d.usesLeft()>=amount).orElse(null);
    }

    /**
     * Get another context handled in same handling.
     *
     * @param other_id id of desired context
     * @return null if context not handled; the corresponding context instance o/wise
     */
    @Nullable
    public final LiningContext other(Armory.XLining other_id) {
        // Returns null for this context's own id, which is why present() checks for self
        // separately.
        return (other_id==null||other_id==this.id)?null:_all.get(other_id);
    }

    @SuppressWarnings("WeakerAccess")
    public final boolean present(Armory.XLining other_id) {
        return other_id==this.id||other(other_id)!=null;
    }

    /**
     * Get other handled contexts.
     *
     * @return possibly empty java8 stream
     */
    @SuppressWarnings("unused")
    public final Stream<LiningContext> others() {
        // The identity comparison excludes this context even if _all holds it.
        return _all.values().stream().filter((c)->c!=this);
    }

    @SuppressWarnings("unused")
    public final Stream<Slot> largepieces() {
        return slots().filter(Slot::isLargepiece);
    }


    /**
     * Totals the lining values per body location (hands and unmapped cells count as other)
     * and hands them to the coverage algorithm.
     */
    private final float coverage(@Nonnull final CoverageComputation algo, float lwfactor, float swfactor, ToFloatFunction<Def> of) {
        // Unmapped cells report OFFHAND, so they and hand items both fall into otherahead. The
        // mainhand and offhand arguments are always passed as 0.
        float hd=0;
        float ch=0;
        float lg=0;
        float ft=hd;
        float otherahead=0;
        for (Slot slot : checked_slots()) {
            switch (slot.location(EquipmentSlot.OFFHAND)) {
                case HEAD: hd+=of.applyAsFloat(get(slot.linings())); break;
                case CHEST: ch+=of.applyAsFloat(get(slot.linings())); break;
                case LEGS: lg+=of.applyAsFloat(get(slot.linings())); break;
                case FEET: ft+=of.applyAsFloat(get(slot.linings())); break;
                default: otherahead+=of.applyAsFloat(get(slot.linings())); break;
            }
        }
        return algo.run(hd,ch,lg,ft,0,0,otherahead,lwfactor,swfactor);
    }

    public final float coverage(@Nonnull final CoverageComputation algo, float lwfactor, float swfactor) {
        return coverage(algo,lwfactor,swfactor,Def::contribution);
    }

    public final float coverage(@Nonnull final CoverageComputation algo) {
        // The two factors are passed as 0 and ignored, since the wrapper calls
        // run_default_present.
        return coverage((hd,ch,lg,ft,mh,oh,ot,lwfactor,swfactor)->algo.run_default_present(hd,ch,lg,ft,mh,oh,ot),0,0);
    }

    /**
     * Requires a traditional armor piece with a non-empty lining for this id at head, chest, legs
     * and feet. Extra pieces in any of these locations make no difference.
     */
    public final boolean fullyEquipped() {
        boolean head=false;
        boolean chest=false;
        boolean legs=false;
        boolean feet=false;
        for (Slot slot : checked_slots()) {
            if (slot.cell().isTraditionalArmorpiece()) {
                if (slot.lining(id).isEmpty())
                    continue;
                switch (slot.location(EquipmentSlot.OFFHAND)) {
                    case HEAD: head=true; break;
                    case CHEST: chest=true; break;
                    case LEGS: legs=true; break;
                    case FEET: feet=true; break;
                }
            }
        }
        return head&&chest&&legs&&feet;
    }

    @SuppressWarnings({"unused","SimplifiableIfStatement"})
    public final boolean fullyEquippedStrict() {
        for (ItemStack e : checked_items().keySet()) {
            // A single broken checked item fails the strict check, even when all four locations
            // are covered.
            if (ItemStacks.isBroken(e))
                return false;
        }
        return fullyEquipped();
    }

    /**
     * Transcribe this context's items into output.
     *
     * NOTE: DO NOT assume that the contents of your distribution are game ready (and can be used
     * immediately). This merely makes it easy to access your item by a slot method and compute
     * (anything) with it.
     *
     * @param d the output distribution
     * @param map functor to translate input slots to final output type
     * @param <T> type of valid data in final distribution
     * @return the input distribution, filled in and returned
     * @see EquipmentCell.Distribution
     */
    @SuppressWarnings({"ConstantConditions","unchecked"})
    public final <T> Distribution<T> distribution(Distribution<T> d, Function<Slot,T> map) {
        for (Slot slot : checked_slots()) {
            T value=map.apply(slot);
            // Unmapped cells collect into the other list, and null mapped values are dropped only
            // there. For mapped locations a null value is still written, so a later slot at the
            // same location overwrites an earlier one.
            if (slot.cell().unmapped()) {
                if (value==null) {
                    continue;
                }
                // A null or shared empty list is replaced by a new ArrayList before adding. Any
                // other list must already be an ArrayList because of the cast.
                if (d.other==null||d.other==Collections.EMPTY_LIST)
                    d.other=new ArrayList<>();
                ((ArrayList<T>)d.other).add(value);
                continue;
            }
            switch (slot.location()) {
                case HEAD: d.head=value; break;
                case CHEST: d.chest=value; break;
                case LEGS: d.legs=value; break;
                case FEET: d.feet=value; break;
                case MAINHAND: d.mainhand=value; break;
                // Every mapped location not named above lands in offhand.
                default: d.offhand=value; break;
            }
        }
        return d;
    }

    /**
     * Raw wearer equipment distribution.
     *
     * @return all non-empty equipped wearables spread out on their implied location
     * @see Slot
     */
    public final Distribution<Slot> distribution() {
        return distribution(new Distribution<>(),Function.identity());
    }

    /**
     * Wearer equipment distribution for the lining of this context.
     *
     * The distribution is filtered to only include slots of equal or better quality grade.
     *
     * @param qgrade the minimum qgrade that an item in this context must have to be considered
     * @return distribution of matching equipment
     * @see Slot
     */
    @SuppressWarnings("ConstantConditions")
    public final Distribution<Slot> distribution(@Nonnull final QualityGrade qgrade) {
        Validate.notNull(qgrade,"required qgrade");
        // Slots below the grade map to null. They are left out of other, and they write null at
        // their mapped location.
        return distribution(new Distribution<>(),(in)->{
            Slot out=null;
            QualityGrade grade=in.linings().get(id).qgrade();
            if (QualityGrade.isEqualOrBetter(grade,qgrade))
                out=in;
            return out;
        });
    }


    /**
     * Compute weight for the wearer; the result is cached in the handling info.
     *
     * Normal use cases:
     * 1) all linings (armory) computing weight together,
     * 2) computing of weight for one lining when no other contexts are known
     *
     * @return weight category for wearer
     */
    @Nonnull
    public final WeightCategory fullweight() {
        // The result is cached in the shared handling info, so all contexts of one handling
        // compute the weight once and see the same value.
        if (info.weight==null) {
            WeightTotals weights=WeightTotals.create();
            // With no sibling contexts, only this lining adds modifiers. Otherwise each context in
            // _all adds its own.
            if (_all.isEmpty()) {
                id.behavior().addWeightModifiers(TraitContext.from(this),weights);
            } else {
                _all.values().forEach((c)-> c.id.behavior().addWeightModifiers(TraitContext.from(c),weights));
            }
            info.weight=weights.conclude();
        }
        return info.weight;
    }

    /**
     * @return a random float from 0 to LT 1 from the wearer's random source
     */
    public final float nextRandomF() {
        return wearer().m_217043_().m_188501_();
    }

    public final boolean shouldReplenish() {
        return info.checkActed();
    }

    /**
     * Set lining def in provided inventory item.
     *
     * @param item the current stored item and its lining slot location
     * @param new_value the new lining data replacing the old, stored data
     * @param owned true to apply definition to this context's item map (if any)
     * @return the updated item with its new lining slot
     */
    @SuppressWarnings("UnusedReturnValue")
    public final LinedItem change(LinedItem item, Def new_value, boolean owned) {
        FullDef new_lining=item.slot().linings().replace(new_value);
        ItemStack out=Armory.setXLining(item.wearable(),new_lining);
        // The acted flag is only ever raised here, never cleared, and only when owned is true.
        info.acted|=owned;
        LinedItem new_item=new LinedItem(out,new Slot(item.slot().cell(),new_lining));
        // The item map is updated only for owned changes on a non-empty map. replace acts only if
        // the returned stack is already a key, and the cached filtered view is dropped either way.
        if (owned&&!items.isEmpty()) {
            items.replace(out,new_item.slot());
            this._checked=null;
        }
        return new_item;
    }

    /**
     * Raw contained collection of inventory; never null.
     */
    @Nonnull
    protected final Map<ItemStack,Slot> items;

    private Map<ItemStack,Slot> _checked;
    private final Map<Armory.XLining,LiningContext> _all;

    /**
     * Representation of ONE <strong>EQUIPPED</strong> wearable together with its slot
     * descriptor.
     *
     * @param wearable raw stack
     * @param slot describes the slot the wearable stack came from and its linings
     */
    @SuppressWarnings("unused")
    public record LinedItem(ItemStack wearable, Slot slot) {
        public LinedItem(ItemStack wearable, Slot slot) {
            this.wearable=wearable;
            this.slot=slot;
        }

        public final LinedItem adjust(final FullDef newlinings) {
            return new LinedItem(wearable(),new Slot(slot().cell(),newlinings));
        }

        public static final LinedItem of(ItemStack wearable) {
            return new LinedItem(wearable,Slot.of(wearable));
        }

        public static final LinedItem of(ItemStack wearable, EquipmentCell slotdesc) {
            return new LinedItem(wearable,new Slot(slotdesc,Armory.getXLining(wearable)));
        }

        public static final LinedItem of(Map.Entry<ItemStack, Slot> e) {
            return new LinedItem(e.getKey(),e.getValue());
        }
    }

    /**
     * Cached descriptor per equipped game item inventoried by a context.
     *
     * An item typically comes with its slot and its associated lining data so that it's easy
     * to check, compute, modify, replace without fetching at every iteration.
     *
     * @param cell the equipment cell the item is in
     * @param linings the item's full lining data
     */
    public record Slot(EquipmentCell cell, FullDef linings) {
        public Slot(EquipmentCell cell, FullDef linings) {
            // Both components are required. Validate.notNull throws a NullPointerException for a
            // missing cell or linings.
            this.cell=Validate.notNull(cell,"slot.cell");
            this.linings=Validate.notNull(linings,"slot.linings");
        }

        public Slot(FullDef linings, EquipmentSlot location) {
            this(EquipmentCell.key(location),linings);
        }

        @Nonnull
        public String eqid() {
            return cell().eqid();
        }

        @Nonnull
        public String name() {
            return cell().slotname();
        }

        @Nullable
        public EquipmentSlot location() {
            return cell().location();
        }

        public boolean unmapped() {
            return cell().unmapped();
        }

        @SuppressWarnings("unused")
        public EquipmentSlot location(@Nonnull EquipmentSlot valueIfUnmapped) {
            return cell().location(valueIfUnmapped);
        }

        @Nonnull
        @SuppressWarnings("unused")
        public String equipmentIdentifier() {
            return cell().equipmentIdentifier();
        }

        @SuppressWarnings("unused")
        public boolean isArmorpiece() {
            return cell().isTraditionalArmorpiece();
        }

        @SuppressWarnings("unused")
        public boolean isLargepiece() {
            return cell().isLargepiece();
        }

        @Nonnull
        public Def lining(Armory.XLining id) {
            return linings().getStrict(id);
        }

        public int contribution(Armory.XLining id) {
            return lining(id).contribution();
        }

        @SuppressWarnings("unused")
        public boolean maxedOut(Armory.XLining id) {
            return lining(id).maxedOut(cell());
        }

        public Stream<Def> stream() {
            return linings().stream();
        }

        @Override
        public String toString() {
            StringBuilder sb=new StringBuilder(65);
            sb.append(cell()).append(" = ").append(linings());
            return sb.toString();
        }

        public static final Slot of(EquipmentCell cell, FullDef d) {
            return new Slot(cell,d);
        }

        public static final Slot of(ItemStack wearable, FullDef d) {
            return new Slot(EquipmentCell.of(wearable),d);
        }

        public static final Slot of(ItemStack wearable) {
            FullDef d=Armory.getXLining(wearable);
            return new Slot(EquipmentCell.of(wearable),d);
        }

        /**
         * Optimized method for those cases where we already know what the game slot is and
         * the lining has been resolved externally.
         *
         * @param wearable the wearable of interest
         * @param d the culled lining info
         * @param location the known equipment location of the wearable
         * @return packed slot
         */
        public static final Slot of(ItemStack wearable, FullDef d, EquipmentSlot location) {
            return new Slot(EquipmentCell.of(location,wearable),d);
        }

        /**
         * Shared empty slot made of <em>EquipmentCell.EMPTY, EMPTY_FULLDEF</em>.
         */
        public static final Slot EMPTY=Slot.of(EquipmentCell.EMPTY, Armory.XLining.EMPTY_FULLDEF);

        /**
         * Convenience wearable-free slot generator when we purely want to track location and nothing
         * else.
         *
         * @param loc the equipment location mapped to slot
         * @return new empty slot with desired equipment mapping
         */
        public static final Slot empty(@Nonnull EquipmentSlot loc) {
            // Unlike the shared EMPTY, this builds a new slot on each call.
            return Slot.of(EquipmentCell.key(loc),Armory.XLining.EMPTY_FULLDEF);
        }
    }
}

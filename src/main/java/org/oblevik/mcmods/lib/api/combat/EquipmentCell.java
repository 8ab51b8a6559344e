package org.oblevik.mcmods.lib.api.combat;

import java.util.Collection;
import java.util.Locale;
import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import org.apache.commons.lang3.StringUtils;
import org.oblevik.mcmods.lib.ItemStacks;

/**
 * A typesafe wrapper for a normal Item that maintains the location
 * (equipment slot) the item can be equipped into.
 *<p>
 * Also used as a semi-flexible lookup key to store/recall solid armor
 * sets and the like. As such, a number of pre-defined, non-editable
 * constants are defined w/in for both singlular slots and grouped ones
 * to simplify config of many "armor" functionalities across the library
 * code base.
 *</p>
 * <p>Non-Minecraft equipment slots can still be represented but typically
 * must be specified as part of lookup key such as the <code>eqid</code>
 * string. This is supported also via separate constructor.
 *</p>
 * <p><b>TERMINOLOGY</b></p>
 * <ul>
 * <li><em>cell</em> - object wrapping an equipment item (the item can be and
 * is typically an empty item stack)</li>
 * <li><em>slot</em> - an {@link net.minecraft.world.entity.EquipmentSlot} enum
 * value</li>
 * <li><em>loc</em> - short for {@link #location()}</li>
 * <li><em>location</em> - full synonym for {@link EquipmentSlot} (tho it may
 * be <b>null</b>)</li>
 * <li><em>eqid</em> - <code>"namespace:slotname"</code> equipment identifier
 * string</li>
 * <li><em>key</em> - a cell constant used primarily for look-up/mapping</li>
 * <li><em>simple</em> - a key built directly from a EquipmentSlot instance
 * (in which case eqid is "minecraft:" plus the slot's name).</li>
 * <li><em>unique index</em> - an int that uniquely identifies the equipment
 * slot</li>
 * </ul>
 */
public class EquipmentCell {
    /**
     * values() returns a fresh array on every call, so it is cached once here and every lookup
     * reuses it.
     */
    private static final EquipmentSlot[] _EQSLOTS = EquipmentSlot.values();

    /**
     * Lookup matching equipment slot based on the slot's name; tries the
     * trimmed string as given first, then its lowercase form.
     * @param id the string to lookup
     * @return <code>null</code> if <em>no</em> match found
     */
    @Nullable
    public static final EquipmentSlot namedSlot(@Nullable String id) {
        // Null and blank input both become empty here and return null, so surrounding spaces never
        // block a match.
        id = StringUtils.trimToEmpty(id);
        if (id.isEmpty())
            return null;
        // The exact-case pass runs first, so a name that matches as given wins before any
        // lowercase folding.
        for (var eqs : _EQSLOTS) {
            if (id.equals(eqs.m_20751_()))
                return eqs;
        }
        // Locale.ROOT keeps the fold the same whatever the default locale is; a Turkish locale,
        // for example, would change how 'I' lowercases.
        id = id.toLowerCase(Locale.ROOT);
        for (var eqs : _EQSLOTS) {
            if (id.equals(eqs.m_20751_()))
                return eqs;
        }
        return null;
    }

    /**
     * Lookup matching equipment slot based on the slot's name.
     * @param id the string to lookup
     * @return <code>slotIfUnmatched</code> if <em>no</em> match found
     * @see #namedSlot(String)
     */
    public static final EquipmentSlot namedSlot(@Nullable String id, @Nonnull EquipmentSlot slotIfUnmatched) {
        final EquipmentSlot eqslot = namedSlot(id);
        return eqslot != null ? eqslot : slotIfUnmatched;
    }

    @Nonnull
    public final String eqid() {
        return _eqid;
    }

    @Nullable
    public final EquipmentSlot location() {
        return _location;
    }

    /**
     * A unique index number identifying the slot location among all entries.
     *<p><em>Warning!</em> Do not assume an automatic ranking or ordering
     * of the relative slots. The only thing guaranteed is that the current
     * slots in the {@link EquipmentSlot} enum will be distinctly numbered.
     * Therefore, we do recommend using iteration over the slots rather than
     * this value unless you really, really need the direct index value.</p>  
     * @return the unique index of the equipment slot
     */
    public final int uniqueindex() {
        return _uniqueindex;
    }

    /**
     * An <strong>alias</strong> of {@link #uniqueindex()}.
     * @return equivalent to <strong>uniqueindex()</strong>
     */
    public int index() {
        return uniqueindex();
    }

    /**
     * "Simple" means no id but a slot; the id is then built as "minecraft:" plus the slot's
     * m_20751_() string. A null id with a null slot becomes "" with no slot and index -123. An id
     * that starts with "minecraft:" or names a vanilla slot also counts as Minecraft, even without
     * a slot.
     */
    public EquipmentCell(String eqid, @Nullable EquipmentSlot location) {
        final boolean simple = eqid == null && location != null;
        if (simple)
            eqid = "minecraft:" + location.m_20751_();
        else
            eqid = StringUtils.trimToEmpty(eqid);
        _eqid = eqid;
        _location = location;
        // The index comes from the slot, or is -123 when there is none; the index-taking
        // constructors overwrite it afterwards.
        _uniqueindex = uniqueindex(location);
        _simples = simple || minecraft(eqid);
    }

    /**
     * Markers built here get index -123 and no slot, never count as Minecraft, and keep their id
     * untrimmed.
     */
    protected EquipmentCell(String eqid) { // for special constants
        _eqid = eqid;
        _location = null;
        _uniqueindex = -123;
        _simples = false;
    }

    protected EquipmentCell(EquipmentSlot location) { // for special constants
        this((String)null, location);
    }

    public static final EquipmentCell of(@Nonnull EquipmentSlot location) {
        // Null is rejected up front; passed on, a null slot would quietly yield an unmapped cell
        // with eqid "".
        return new EquipmentCell(Objects.requireNonNull(location, "equipment slot"));
    }

    public static final EquipmentCell of(@Nonnull EquipmentSlot location, ItemStack instance) {
        return new EquipmentCell(location).with(instance);
    }

    /**
     * Returns a item cell based on stack with location parsed from
     * its equipment setup. There may be better ways to parse an item
     * stacks potential location exist, so this is more of a helper call.
     * @param instance an item stack to map/preserve
     * @return a wrapper cell with smartly assign slot location to item
     */
    public static final EquipmentCell of(ItemStack instance) { 
        // Whatever slot Armory reports is used as is; a null result leaves the cell unmapped with
        // eqid "".
        return of(Armory.getEquipSlot(instance, true), instance);
    }

    public static final EquipmentCell from(LivingEntity wearer, EquipmentSlot location) {
        // The cell takes the stack that m_6844_ returns for that slot on the wearer.
        return of(location, wearer.m_6844_(location));
    }

    public EquipmentCell(@Nonnull String eqid, int unqindex, @Nullable EquipmentSlot location) {
        this(eqid, location);
        // Replaces the slot-derived index, which is why the field is not final; the id and slot
        // stay as given.
        _uniqueindex = unqindex;
    }

    public EquipmentCell(@Nonnull String eqid, int unqindex) {
        this(eqid, unqindex, (EquipmentSlot)null);
    }

    /**
     * The index resolves to "&#95;&#95;[index]" for the <em>eqid</em>
     * string, i.e., double underscore prefix, with no slot location.
     */
    public EquipmentCell(int unqindex) {
        // Example: new EquipmentCell(7) gives eqid "__7", index 7, no slot, and toString "__7/-".
        this("__" + unqindex, unqindex, (EquipmentSlot)null);
    }

    /**
     * Creates a cell with the given equipment id and index, placing the item
     * instance w/in; the slot location is looked up from the item.
     * @param eqid equipment id of the cell
     * @param unqindex unique index of the cell
     * @param instance the item being equipped
     * @return a cell wrapping the instance
     */
    public EquipmentCell ofOther(String eqid, int unqindex, ItemStack instance) {
        // Unlike of(ItemStack), the id and index here are the caller's; only the slot is taken
        // from the item.
        final EquipmentCell cell = new EquipmentCell(eqid, unqindex, Armory.getEquipSlot(instance, true));
        return cell.with(instance);
    }

    /**
     * Shared marker with eqid "", no slot and index -123. It always reports empty, refuses stacks,
     * and returns ItemStack.f_41583_ as its stack.
     */
    private static final class EmptyPlaceholder extends EquipmentCell {
        EmptyPlaceholder() { super(""); }
        @Override public final boolean isEmpty() { return true; }
        @Override public final <EQCELL extends EquipmentCell> EQCELL with(ItemStack stack) { throw new UnsupportedOperationException("stack assignment"); }
        @Override @Nonnull public final ItemStack stack() { return ItemStack.f_41583_; }
        @Override public final boolean isEmptyInstance() { return true; }
        @Override public final boolean unmapped() { return true; }
        @Override public final boolean isArmorpiece() { return false; }
        @Override public final boolean isLargepiece() { return false; }
        @Override public final String toString() { return "_empty_"; }
    }
    /**
     * These five share the same id, slot and index and differ only by identity, so they must be
     * tested with ==, as is(EquipmentSlot, EquipmentCell) does.
     */
    public static final EquipmentCell EMPTY = new EmptyPlaceholder();
    public static final EquipmentCell ANY = new EmptyPlaceholder();
    public static final EquipmentCell BODY = new EmptyPlaceholder();
    public static final EquipmentCell HANDS = new EmptyPlaceholder();
    public static final EquipmentCell ALL = new EmptyPlaceholder();

    @Nonnull private final String _eqid;
    private final boolean _simples;

    @Nullable private EquipmentSlot _location;
    private int _uniqueindex;

    /**
     * Checks if passed value is empty <strong>cell</strong>.
     * @param cell the key to check
     * @return <b>true</b> if <b>null</b>, {@link #EMPTY} instance or otherwise empty cell
     * @see #isEmptyInstance(EquipmentCell)
     */
    public static final boolean isEmpty(@Nullable EquipmentCell cell) { return cell == null || cell == EMPTY || cell.isEmpty(); }

    /**
     * Is cell non-empty (see {@link #isEmpty(EquipmentCell)}) <strong>and has a
     * non-empty instance</strong> assigned to it.
     * @param cell key to check
     * @return <b>false</b> if null, {@link #EMPTY}, or empty stack instance
     */
    public static final boolean isEmptyInstance(@Nullable EquipmentCell cell) { return !isEmpty(cell) && !cell.isEmptyInstance(); }

    /**
     * Only EMPTY is empty at this level; the marker subclasses override this.
     */
    public boolean isEmpty() { return this == EMPTY; }

    public <EQCELL extends EquipmentCell> EQCELL with(ItemStack stack) {
        // Mutates and returns this same cell, cast to whatever cell type the caller expects; a
        // mismatched EQCELL fails with ClassCastException at the caller's assignment. The markers
        // throw instead.
        _stack = ItemStacks.safe(stack);
        return (EQCELL)this;
    }

    @Nonnull
    public ItemStack stack() { return _stack; }

    /**
     * An empty cell counts as holding an empty instance whatever its stack holds.
     */
    public boolean isEmptyInstance() { return isEmpty() || ItemStacks.isEmpty(_stack); }

    public boolean unmapped() { return location() == null; }

    /**
     * The default is null-checked only when it is actually needed, that is, when the cell is
     * unmapped.
     */
    public final EquipmentSlot location(@Nonnull EquipmentSlot valueIfUnmapped) { return unmapped() ? Objects.requireNonNull(valueIfUnmapped, "default slot") : _location; }

    @Nonnull public final String equipmentIdentifier() { return eqid(); }

    public final boolean isMinecraft() { return _simples; }

    /**
     * False whenever there is no slot; isArmorpieceThorough falls back on the id's slot name
     * instead.
     */
    public boolean isArmorpiece() { return _location == null ? false : _location.m_254934_(); }

    /**
     * Tests if armorpiece through properties of the slot wrapped by this key.
     * @return <b>true</b> if cell is equipment piece based on isMinecraft() and
     * isArmorpiece() results both true
     * @see #isMinecraft()
     * @see #isArmorpiece()
     */
    public boolean isTraditionalArmorpiece() { return isMinecraft() && isArmorpiece(); }

    /**
     * Tests if armorpiece; when there is no slot location, the slot name from the
     * equipment identifier is compared to known armor slots.
     * @return <b>true</b> for armor-like equipment location
     * @see #slotname()
     * @see Armory#isKnownArmorSlot(String, boolean)
     */
    public final boolean isArmorpieceThorough() { return _location == null ? Armory.isKnownArmorSlot(slotname(), false) : _location.m_254934_(); }

    /**
     * Tests if wearable is likely a larger piece of apparel. This is based solely
     * on the equipment slot.
     * @return <b>true</b> for chest and leg slots
     */
    public boolean isLargepiece() { return _location == EquipmentSlot.CHEST || _location == EquipmentSlot.LEGS; }

    /**
     * Tests if wearable is likely a larger piece of apparel by looking at the
     * direct location info first and then the slot name after. 
     * @return <b>true</b> if chest/legs slot
     * @see #slotname()
     * @see #isLargepiece()
     * @see Armory#getEquipSlot(String, boolean)
     */
    public final boolean isLargepieceThorough() {
        // The slot wins. Only an unmapped cell falls back to a lookup by its slot name.
        EquipmentSlot es = _location;
        if (es == null)
            es = Armory.getEquipSlot(slotname(), false);
        return es == EquipmentSlot.CHEST || es == EquipmentSlot.LEGS;
    }

    /**
     * Gets preferably minecraft (default) equipment slotname.
     * @return minecraft slotname
     * @see #equipmentIdentifier()
     * @see #slotname(String)
     */
    @Nonnull
    public final String slotname() { return slotname(equipmentIdentifier()); }

    /**
     * -123 marks "no slot", the same value the marker constructor uses; a real slot takes
     * m_20750_().
     */
    protected static final int uniqueindex(EquipmentSlot eqslot) { return eqslot == null ? -123 : eqslot.m_20750_(); }

    /**
     * A null id is never Minecraft. The namedSlot test lets a bare vanilla slot name count as
     * well.
     */
    protected static final boolean minecraft(String eqid) { return eqid != null && (eqid.startsWith("minecraft:") || namedSlot(eqid) != null); }

    /**
     * Gets the slotname portion of an equipment ID, defined as after a
     * <code>prefix:slotname</code> syntax.
     * @param slotid the equipment id (case insensitive)
     * @return lower case name, inferred or explicitly labeled
     */
    public static final String slotname(String slotid) {
        // Examples: " Mod:Belt " gives "belt"; "a:b:c" gives "b:c", since only the first colon
        // splits; ":belt" stays ":belt", because a leading colon is not treated as a separator.
        String out = StringUtils.trimToEmpty(slotid).toLowerCase(Locale.ROOT);
        if (!out.isEmpty()) {
            final int i = out.indexOf(':');
            if (i > 0)
                out = out.substring(i+1);
        }
        return out;
    }

    @Override
    public String toString() { return _eqid + '/' + (unmapped() ? "-" : _location.m_20751_()); }

    /**
     * EMPTY is pinned to 0. Other cells hash the same three fields that equals() compares.
     */
    @Override
    public int hashCode() { return this == EMPTY ? 0 : Objects.hash(eqid(), uniqueindex(), location()); }

    @Override
    public boolean equals(Object other) {
        if (other == this)
            return true;
        if (this instanceof EmptyPlaceholder || other instanceof EmptyPlaceholder)
            return false;
        if (other instanceof EquipmentCell) {
            final EquipmentCell othercell = (EquipmentCell)other;
            // The wrapped stack is ignored, so two cells holding different items for the same id,
            // index and slot are equal.
            return uniqueindex() == othercell.uniqueindex() &&
                   Objects.equals(eqid(), othercell.eqid()) &&
                   Objects.equals(location(), othercell.location());
        }
        return false;
    }

    /**
     * Goes through is(), so group markers such as BODY or HANDS match each of their slots.
     */
    public boolean matches(EquipmentSlot eqslot) { return is(eqslot, this); }

    /**
     * Each cell holds its own stack reference. with() replaces it, and the markers never expose
     * it.
     */
    private ItemStack _stack = ItemStack.f_41583_;                      // mutable instance

    /**
     * Read-only key for one vanilla slot: always mapped, never empty, and it refuses stacks.
     */
    private static final class EmptySlotPlaceholder extends EquipmentCell {
        private EmptySlotPlaceholder(EquipmentSlot eqslot) { super(eqslot); }
        static final EquipmentCell make(EquipmentSlot eqslot) { return new EmptySlotPlaceholder(eqslot); }
        @Override public final boolean isEmpty() { return false; }
        @Override public final <EQCELL extends EquipmentCell> EQCELL with(ItemStack stack) { throw new UnsupportedOperationException("stack assignment"); }
        @Override @Nonnull public final ItemStack stack() { return ItemStack.f_41583_; }
        @Override public final boolean isEmptyInstance() { return true; }
        @Override public final boolean unmapped() { return false; }
        /**
         * True for any slot except the two hands; the slot's own armor test is not consulted.
         */
        @Override public final boolean isArmorpiece() { return location() != EquipmentSlot.MAINHAND && location() != EquipmentSlot.OFFHAND; }
    }
    public static final EquipmentCell HEAD = EmptySlotPlaceholder.make(EquipmentSlot.HEAD);
    public static final EquipmentCell CHEST = EmptySlotPlaceholder.make(EquipmentSlot.CHEST);
    public static final EquipmentCell LEGS = EmptySlotPlaceholder.make(EquipmentSlot.LEGS);
    public static final EquipmentCell FEET = EmptySlotPlaceholder.make(EquipmentSlot.FEET);
    public static final EquipmentCell MAINHAND = EmptySlotPlaceholder.make(EquipmentSlot.MAINHAND);
    public static final EquipmentCell OFFHAND = EmptySlotPlaceholder.make(EquipmentSlot.OFFHAND);
    /**
     * Lookup table for key(). It lists exactly the six slots that key() accepts.
     */
    private static final EquipmentCell[] _STANDARD = { MAINHAND, OFFHAND, FEET, LEGS, CHEST, HEAD };

    /**
     * Special factory that maps equipment slot to a (singular) slot-matcher key obj.
     * @param eqslot slot location (null ok/returns EMPTY)
     * @return cell matcher/key for equipping item into
     */
    @Nonnull
    public static final EquipmentCell key(@Nullable EquipmentSlot eqslot) {
        // A null slot maps to EMPTY rather than failing.
        if (eqslot == null)
            return EMPTY;
        for(var shareable : _STANDARD) {
            if (shareable.location() == eqslot)
                return shareable;
        }
        // Any slot outside the six standard ones ends here, so callers with other slots must build
        // their own cell.
        throw new IllegalArgumentException("modded equipment slot!");
    }

    /**
     * Guard to use before mutating a cell: EMPTY and the six slot keys are shared constants and
     * are rejected. ANY, BODY, HANDS and ALL pass this check, though their with() still throws.
     */
    public static final <EQCELL extends EquipmentCell> EQCELL editable(EQCELL cell) throws IllegalArgumentException {
        if (cell == null)
            throw new NullPointerException("cell");
        if (cell == EMPTY)
            throw new IllegalArgumentException("EMPTY key used");
        if (cell instanceof EmptySlotPlaceholder)
            throw new IllegalArgumentException("READONLY key used");
        return cell;
    }

    public static final boolean isMarker(@Nullable EquipmentCell cell) {
        // True for every shared constant, the six slot keys included.
        return cell instanceof EmptyPlaceholder || cell instanceof EmptySlotPlaceholder;
    }

    public static final boolean is(EquipmentSlot eqslot, EquipmentCell cell) {
        // A null slot matches only a null or empty cell. Every EmptyPlaceholder reports empty, so
        // ANY, BODY, HANDS and ALL match a null slot too.
        if (eqslot == null)
            return cell == null || cell.isEmpty();
        if (cell == null)
            return false;
        else if (cell == ANY || cell == ALL)
            return true;
        else if (cell == BODY)
            return eqslot == EquipmentSlot.CHEST || eqslot == EquipmentSlot.LEGS;
        else if (cell == HANDS)
            return eqslot == EquipmentSlot.MAINHAND || eqslot == EquipmentSlot.OFFHAND;
        else
            return cell.location() == eqslot;
    }

    /**
     * Performs same test as core {@link #is(EquipmentSlot,EquipmentCell)} test
     * except slot location is checked thru a secondary equipment slot lookup ({@link
     * Armory#getEquipSlot(String,boolean)}).
     * @param location string form of equipment slot
     * @param cell cell to test
     * @return <code>is(Armory.getEquipSlot(location, true), cell)</code>
     * @see #is(EquipmentSlot, EquipmentCell)
     */
    public static final boolean is(String location, EquipmentCell cell) {
        return is(Armory.getEquipSlot(location, true), cell);
    }

    /**
     * Container object holding a value for each of the six main equipment slots,
     * plus a collection for other (modded) slots and an "all" value. Not thread
     * safe and mutable.
     *<p>
     * <strong>Notes</strong>	Consider this POJO/public. All mutator/getter  
     * methods are unrestricted. This container does <em>not</em> validate of
     * enforce semantics between the values.
     * </p>
     * <p>
     * <strong>Usage Guide</strong>	Since most equipment slots are independent, the
     * accessors represent a mix of beans and methods.
     * </p>
     * 
     * @param <T> value type (nullable)
     * @see Empty
     */
    public static class Distribution<T> {
        /**
         * The fields are public and unchecked. The match tests compare values by reference, so a
         * "nothing there" sentinel must be the very object that was stored.
         */
        public @Nullable T head;
        public @Nullable T chest;
        public @Nullable T legs;
        public @Nullable T feet;
        public @Nullable T mainhand;
        public @Nullable T offhand;
        /**
         * None of the fill helpers ever set this; clearnull() only resets it to null.
         */
        public @Nullable Collection<T> other; // modded equipment
        public @Nullable T all; // assembled items

        /**
         * All slots left as <code>null</code>.
         * @return a new instance
         */
        public static final <T> Distribution<T> create() { return new Distribution<T>(); }

        /**
         * Same as {@link #create()} but also sets the head, chest, legs, feet,
         * mainhand, offhand and "all" slots.
         * @param ini initial value for those slots
         * @return a new instance filled w/ passed values
         */
        public static final <T> Distribution<T> create(@Nonnull T ini) {
            // Fills the six slots and all, but leaves other null.
            Distribution<T> o = create();
            o.setFullyEquipped(ini);
            return o;
        }

        /**
         * Checks if the head, chest, legs and feet slots are all filled.
         * @param nul <b>null</b> indicator value
         * @return <b>true</b> if all four differ from <code>nul</code>
         */
        public boolean isFullBody(T nul) { return head != nul && chest != nul && legs != nul && feet != nul; }

        /**
         * Checks if the head, chest, legs and feet slots are all non-null.
         * @return {@code isFullBody(null)}
         * @see #isFullBody(Object)
         */
        public boolean isFullBody() { return isFullBody((T)null); }

        /**
         * Writes only the four body slots and leaves the hands, all and other alone; the public
         * setters clear those first.
         */
        protected final void setHCLF(T val) {
            head = val; chest = val;
            legs = val; feet  = val;
        }

        protected final void setHCLFMO(T val) {
            setHCLF(val);
            mainhand = val; offhand = val;
        }

        /**
         * Sets all slots, including "all" and "other", to <code>null</code>.
         */
        public void clearnull() {
            // Every public setter below starts by calling this, so setters don't combine:
            // setUpperBody then setFeet leaves only feet set.
            offhand = null; mainhand = null; feet = null; legs = null;
            chest = null; head = null;
            all = null;
            other = null;
        }

        /**
         * Sets the all slots explicitly to <b>null</b>.
         */
        public void reset() { clearnull(); }

        /**
         * Convenience (mutator) clears all slots then sets both the head and chest
         * to passed value.
         * @param val new filler object; ok null
         * @see #setLowerBody(Object)
         * @see #setFullBody(Object)
         * @see #clearnull()
		 */
        public void setUpperBody(T val) { clearnull(); head = val; chest = val; }

        /**
         * Convenience (mutator) sets both the legs and feet to passed value.
         * @param val new filler object; ok null
         * @see #setUpperBody(Object)
         * @see #setFullBody(Object)
         * @see #clearnull()
         */
        public void setLowerBody(T val) { clearnull(); legs = val; feet = val; }

        /**
         * Convenience (mutator) sets both the chest and legs to passed value 
         * @see #setFullBody(Object)
         */
        public void setMainBody(T val) { clearnull(); chest = val; legs = val; }

        /**
         * Convenience (mutator) sets both the head, chest, and legs to passed value 
         * @see #setFullBody(Object)
         */
        public void setMostBody(T val) { clearnull(); head = val; chest = val; legs = val; }

        /**
         * Convenience (mutator) sets head, chest, legs and feet to passed value.
         * The value is also assigned to the "all" variable.
         * @param val new filler object; ok null
         * @see #setUpperBody(Object)
         * @see #setLowerBody(Object)
         * @see #clearnull()
         */
        public void setFullBody(T val) { clearnull(); setHCLF(val); all = val; }

        /**
         * Convenience (mutator) sets head, chest, legs, feet, mainhand, and offhand
         * from value.
         * @see #setFullBody(Object)
         */
        public void setFullyEquipped(T val) { clearnull(); setHCLFMO(val); all = val; }

        /**
         * Convenience (mutator) sets feet to passed value 
         * @see #setFullBody(Object)
         */
        public void setFeet(T val) { clearnull(); feet = val; }

        /**
         * Match test of passed predicate.
         * <p>
         * <strong>If the <code>all</code> flag is true</strong>, the head, chest, legs
         * and feet slots must all be filled; unless <code>allIsBody</code>, the hand
         * slots must be filled too.</p><p>
         * <strong>Otherwise</strong>, every slot flagged true in the predicate must be
         * filled; the unflagged slots are not checked.</p>
         *
         * @param needed non-<b>null</b> predicate to match against
         * @param nul sentinel value representing "nothing there"
         * @param allIsBody if <b>true</b> the <code>all</code> flag covers only the
         * body slots, not the hands
         * @return <b>true</b> if predicate matches
         */
        public boolean is(Distribution<Boolean> needed, T nul, boolean allIsBody) {
            // The all flag takes over, and every other flag in needed is then ignored. The
            // identity test against Boolean.TRUE still matches autoboxed true, which is that same
            // object.
            if (needed.all == Boolean.TRUE) {
                boolean fullbody = isFullBody(nul);
                // Example: with all flagged and allIsBody false, a full body with a null offhand
                // fails.
                return allIsBody ? fullbody : fullbody && mainhand != nul && offhand != nul;
            } else {
                // Only slots flagged TRUE are checked; null or FALSE flags skip the slot, and
                // other is never checked.
                if (needed.head == Boolean.TRUE && head == nul)
                    return false;
                if (needed.chest == Boolean.TRUE && chest == nul)
                    return false;
                if (needed.legs == Boolean.TRUE && legs == nul)
                    return false;
                if (needed.feet == Boolean.TRUE && feet == nul)
                    return false;
                if (needed.mainhand == Boolean.TRUE && mainhand == nul)
                    return false;
                if (needed.offhand == Boolean.TRUE && offhand == nul)
                    return false;
            }
            // A predicate with nothing flagged therefore matches any distribution.
            return true;
        }

        /**
         * Pick variant of {@link #is(Distribution, Object, boolean)} where <b>null</b>
         * will be used as indicator value.
         */
        public boolean is(Distribution<Boolean> needed, boolean allIsBody) { return is(needed, null, allIsBody); }

        /**
         * A no-op distribution that returns <b>false</b> for everything in the match
         * tests and ignores the convenience mutators.
         * @param <T> distribution value type
         */
        public static final class Empty<T> extends Distribution<T> {
            /**
             * reset() does nothing here, but clearnull() is not overridden and the fields stay
             * public, so they can still be cleared or set directly.
             */
            @Override public void reset() {}
            /**
             * Never matches, not even a predicate with nothing flagged.
             */
            @Override public boolean is(Distribution<Boolean> need, T nul, boolean ig) { return false; }
            
            @Override public boolean isFullBody(T nul) { return false; }
            @Override public boolean isFullBody() { return false; }
                
            @Override public void setUpperBody(T val) {}
            @Override public void setLowerBody(T val) {}
            @Override public void setMainBody(T val) {}
            @Override public void setMostBody(T val) {}
            @Override public void setFullBody(T val) {}
            @Override public void setFullyEquipped(T val) {}
            @Override public void setFeet(T val) {}
        }
    }
}

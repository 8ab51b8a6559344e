package org.oblevik.mcmods.lib.api;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.function.IntSupplier;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.block.state.properties.Property;

import org.apache.commons.lang3.tuple.Pair;
import org.oblevik.mcmods.lib.LibConfig;

/**
 * Lightweight wrapper around a Vanilla or Mod integer block property.
 */
public final class PropertyDefinition implements IntSupplier {

    @Override
    public final int getAsInt() { return this.value; }

    /**
     * Sentinel for an absent property. Callers treat a negative result as missing.
     */
    public static final int NO_READING = -1;

    /**
     * Not necessarily same value of state property. Can be updated by {@link #set} or {@link #alterValue}.
     */
    public int value;
    public final int max_value;
    public final int min_value;
    public final IntegerProperty property;

    public PropertyDefinition(int val, int min, int max, IntegerProperty prop) { value = val; min_value=min; max_value=max; property = prop; }
    public PropertyDefinition(PropertyDefinition from) { value=from.value; min_value=from.min_value; max_value=from.max_value; property=from.property; }
    public PropertyDefinition(int val, PropertyDefinition from) { this(from); this.value=val; }

    /**
     * Clamps into [min_value,max_value]. With range 0..7, set(9) stores 7 and set(-2) stores 0.
     */
    public final void set(int v) { this.value=Math.min(Math.max(v,min_value),max_value); }

    /**
     * Sets the 'value' of the this property object to the maximum for its range (don't update state though).
     */
    public final void setMax() { value=max_value; }
    /**
     * Sets the 'value' of the this property object to the minimum for its range (don't update state though).
     */
    public final void setMin() { value=min_value; }

    /**
     * A definition without a property never reports room to grow, whatever value holds.
     */
    public final boolean notMaxedOut() { return (property!=null && value<max_value); }
    public final boolean immature() { return notMaxedOut(); }

    /**
     * Cycles this state property to its next value in the block at 'position'. The
     * 'value' field of this object is left as is.
     *
     * @return whether the block was updated in the level
     */
    public boolean increment(Level level, BlockState state, BlockPos position) {
        // The cycled state is built from the given state, not re-read from the level.
        return level.m_46597_(position,state.m_61122_(property));
    }

    public boolean alterValue(int delta) {
        // With value 5, range 0..7 and delta +4, the value clamps to 7 and the call returns true.
        // Already at 7, any positive delta returns false.
        int i = value+delta;
        if (i<min_value) { i=min_value; } else if (i>max_value) { i=max_value; }
        final boolean updated = (this.value!=i);
        if (updated) this.value=i;
        return updated;
    }

    /**
     * Return the value of this property in the given block's state. If it
     * is not available then -1 is returned.
     */
    public final int reading(@Nonnull BlockState state) {
        // Looks up by name rather than identity, so any same-named IntegerProperty in the state
        // matches.
        return getReadingFrom(state,property.m_61708_(),NO_READING);
    }

    public static final int getMaxValueAllowed(@Nonnull IntegerProperty ip) {
        // Starts at -1, so a property with no values reports -1.
        int max = -1;
        for(int i: ip.m_6908_()) if (i>max) max=i;
        return max;
    }
    public static final Pair<Integer,Integer> getBoundaries(@Nonnull IntegerProperty ip) {
        // Values 0..3 give (0,3). A property with no values yields (Integer.MAX_VALUE, -1).
        int max = -1, min = Integer.MAX_VALUE;
        for(int i: ip.m_6908_()) { if (i>max) { max=i; } if (i<min) { min=i; } }
        return Pair.of(min,max);
    }

    /**
     * Returns the (integer) value of a state property, if it exists. If it doesn't this method returns
     * 'valueIfMissing' instead.
     *
     * @param name property name
     * @param valueIfMissing what to return, < 0 to represent not found
     * @return int
     */
    public static final int getReadingFrom(@Nonnull BlockState state, @Nonnull String name, int valueIfMissing) {
        int value = valueIfMissing;
        for(Property<?> p: state.m_61147_()) {
            // Only an IntegerProperty counts. A same-named property of another type is skipped and
            // the scan goes on.
            if (name.equals(p.m_61708_()) && (p instanceof IntegerProperty)) {
                value = (Integer)state.m_61143_(p);
                break;
            }
        }
        return value;
    }

    /**
     * Returns the value of a state property, if it exists. If it doesn't -1 is returned.
     * Note: this method will not search out property synonyms.
     *
     * @see #getReadingFrom(BlockState,String,int) for variation taking name of property
     * @see #getAgeReading(BlockState) for name matching
     * @see #getMoistureReading(BlockState) for name matching
     */
    public static final int getReadingFrom(@Nonnull BlockState state, @Nonnull IntegerProperty property) {
        return getReadingFrom(state,property.m_61708_(),NO_READING);
    }

    /**
     * Checks block state for age reading, matching against common OIDs (named properties).
     *
     * @return -1 if block doesn't have the property
     */
    public static final int getAgeReading(@Nonnull BlockState state) {
        // Lookup order is f_61387_, then f_61405_, then the config synonyms in listed order. The
        // first non-negative reading wins.
        int age = getReadingFrom(state, BlockStateProperties.f_61387_);
        if (age<0) {
            age = getReadingFrom(state,BlockStateProperties.f_61405_);
        }
        if (age<0) {
            for(String synonym: LibConfig.agePropertyNames()) {
                // If no synonym matches, age stays negative from the last try. An empty synonym
                // list keeps the earlier -1.
                age=getReadingFrom(state,synonym,NO_READING);
                if (age>=0) break;
            }
        }
        return age;
    }
    public static final int getAgeReadingOr(@Nonnull BlockState state, int valueIfMissing) {
        final int age = getAgeReading(state);
        // getAgeReading yields -1 when nothing matched, and that is replaced by valueIfMissing.
        return age==-1 ? valueIfMissing : age;
    }

    /**
     * Checks block state for moisture ('wet) reading, matching against common names (named properties).
     *
     * @return -1 if block doesn't have such a property
     */
    public static final int getMoistureReading(@Nonnull BlockState state) {
        // "hydrated" is tried before f_61423_, then the config synonyms in order.
        int wet = getReadingFrom(state,"hydrated",NO_READING);
        if (wet<0) {
            wet = getReadingFrom(state,BlockStateProperties.f_61423_);
        }
        if (wet<0) {
            for(String synonym: LibConfig.wetPropertyNames()) {
                wet=getReadingFrom(state,synonym,NO_READING);
                if (wet>=0) break;
            }
        }
        return wet;
    }
    public static final int getMoistureReadingOr(@Nonnull BlockState state, int valueIfMissing) {
        final int wet = getMoistureReading(state);
        return wet==-1 ? valueIfMissing : wet;
    }

    /**
     * Return a wrapper for the named properties. If no properties are explicitly passed
     * in as 'names' then any known property synonyms for the config ID will be checked for.
     * If you aren't sure about an implicit value property then it is best to check before using it.
     *
     * @param state to examine for the first named property, NEVER modified
     * @param configId key of the lib config synonyms table
     * @param names (zero or more) define will use first name it finds
     * @return def representing data or null if one could not be found in the block
     */
    @Nullable
    public static final PropertyDefinition getFrom(@Nonnull BlockState state, @Nonnull String configId, String... names) {
        // Explicit names replace the config synonyms entirely. If either source gives an empty
        // list, the result is null.
        List<String> properties = (names.length==0 ? LibConfig.propertySynonyms(configId) : Arrays.asList(names));
        if (!properties.isEmpty()) {
            int val = NO_READING, i=0;
            do {
                // Names are tried in order, and for each name every state property is scanned. So
                // the earliest matching name wins, not the earliest property.
                for(Property<?> p: state.m_61147_()) {
                    if ((p instanceof IntegerProperty) && properties.get(i).equals(p.m_61708_())) {
                        val = (Integer)state.m_61143_(p);
                        // min and max come from the property's allowed values, not from the
                        // block's current value.
                        Pair<Integer,Integer> bounds = getBoundaries((IntegerProperty)p);
                        return new PropertyDefinition(val,bounds.getLeft(),bounds.getRight(),(IntegerProperty)p);
                    }
                }
                i++;
            } while (i<properties.size());
        }
        return null;
    }

    /**
     * Search for an 'age' state definition, failing if one could not be found.
     *
     * @param state to examine for the first named property, NEVER modified
     * @param names (zero or more) define will use first name it finds
     * @return def representing needed data or null if one could not be found in the block
     */
    @Nullable
    public static final PropertyDefinition getAgeFrom(@Nonnull BlockState state, String... names) {
        // Synonyms are keyed by f_61405_'s name.
        return getFrom(state,BlockStateProperties.f_61405_.m_61708_(),names);
    }

    /**
     * Search for a 'wet' state definition, failing if one could not be found.
     *
     * @param state to examine for the first named property, NEVER modified
     * @param names (zero or more) define will use first name it finds
     * @return def representing needed data or null if one could not be found in the block
     */
    @Nullable
    public static final PropertyDefinition getWetFrom(@Nonnull BlockState state, String... names) {
        return getFrom(state,BlockStateProperties.f_61423_.m_61708_(),names);
    }
}

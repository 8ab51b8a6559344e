package org.oblevik.mcmods.lib.api.contraption;

/** Support for dispensing portions of something. {@link #emptyPortion()} gives the representation of an
 * empty portion, {@link #dispensedPortion(Object,int,boolean)} a dispensed one.
 * @param <T> type of the portioned thing
 * @param <V> instance type of a portion
 */
public interface IPortionable<T,V> {

    /** Returns an empty portion. Defaults to null.
     * @return An empty portion. */
    default V emptyPortion() { return null; };

    /** Returns a portion dispensed from the given candidate.
     * <p/>By default this simply returns <em>emptyPortion()</em>.
     *
     * @param packageToDispense instance to dispense from
     * @param amountRequested How much to dispense
     * @param simulate Should we simulate this or actually dispense
     * @return The dispensed portion.
     */
    default V dispensedPortion(V packageToDispense, int amountRequested, boolean simulate) { return emptyPortion(); }

}

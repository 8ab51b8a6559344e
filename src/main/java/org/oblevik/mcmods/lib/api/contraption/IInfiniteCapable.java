package org.oblevik.mcmods.lib.api.contraption;

/** Base for things that can be made infinite, either wholly ({@link #INFINITE_ANYTHING}) or
 * for a specific subcapability.
 *
 */
public interface IInfiniteCapable<T> {

    /** Subcapability */ final String INFINITE_ANYTHING = "_all_", INFINITE_CAPACITY = "capacity",
                                      INFINITE_ENERGY = "energy", INFINITE_DURABILITY = "durability",
                                      INFINITE_WATER = "water", INFINITE_NUTRIENT = "nutrient", INFINITE_LIGHT = "light";

    /** Allows or disallows infinite enhancement for the given subcapability. Does nothing by default.
     * @param which Subcapability
     * @param isExposed Whether to allow it */
    default void allowInfiniteEnhancement(String which, boolean isExposed) {
    }

    /** Defaults to true if we are an {@link IUnlimited unlimited (everything)} type.
     * @return true if <em>you</em> can be infinite. */
    default boolean canBeInfinite(T instance) { return this instanceof IUnlimited; }

    /** Returns true if the given instance is infinite for the specified subcapability. Defaults to false.
     * @param which Subcapability
     * @param instance Item being tested (e.g., an instance of type T)
     * @return Whether the instance is infinite */
    default boolean isInfinite(String which, T instance) { return false; }
    /** Same as {@link #isInfinite(String,Object)} but with the subcapability preset to {@link #INFINITE_ANYTHING}.
     * @param instance Item being tested (e.g., an instance of type T)
     * @return Whether the instance is infinite */
    default boolean isInfinite(T instance) { return isInfinite(INFINITE_ANYTHING,instance); }

}

package org.oblevik.mcmods.lib.api.contraption;

import javax.annotation.Nonnull;

/** Provides the {@link ITabBasics} of something.
 *
 */
@FunctionalInterface
public interface ITabBasicsProvider<T extends ITabBasics> {

    /**
     * Declared non-null. A provider with nothing special can return an instance that keeps every
     * default.
     */
    @Nonnull T tabBasics();

}

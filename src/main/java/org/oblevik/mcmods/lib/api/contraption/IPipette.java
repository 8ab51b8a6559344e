package org.oblevik.mcmods.lib.api.contraption;

import javax.annotation.Nullable;

import org.oblevik.mcmods.lib.api.IFluidHolder;

/** Something that decants a portion of a fluid-like output.
 * 
 */
public interface IPipette {

    /** Returns the <em>nominal</em> output amount. Defaults to 40.
     * 
     * @return The output amount
     */
    default float getOutputAmount() { return 40.0f; }

    /** Returns whether a bucketful transfer is lossless. Defaults to true.
     * 
     * @return True if a bucketful is lossless
     */
    default boolean isBucketfulLossless() { return true; }

    /** Returns the output holder, if any. Defaults to null.
     * @return The output holder or null
     */
    @Nullable default IFluidHolder.ForItem getOutputHolder() { return null; };

}

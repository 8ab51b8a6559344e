package org.oblevik.mcmods.lib.api;

import java.util.Objects;

import javax.annotation.Nonnull;

import net.minecraft.network.chat.MutableComponent;

import org.oblevik.mcmods.lib.Strings;

/**
 * Interface implemented by an object that is specific <i>source</i> entity indication; used
 * to tag particular knowledge on action (such as an effect change or destruction of the 
 * uberant pile) from a truly unknown (null) source.
 * <p/>
 * Cause instances must be: 0) immutable, 1) thread-safe, 2) <code>equals()</code> comparable.
 */
public interface ICause 
{
    /**
     * Get a (maybe translated) string description of the <i>cause</i> of an arbitrary change.
     * @return never null; <b>must be safe to display directly</b> to player
     */
    @Nonnull
    MutableComponent getDescriptionAsCause();
    
    /**
     * Implement to compare <i>same</i> value of any two <i>other</i> compatible instances.
     * @param other the object to compare; null considered unknown/novel
     * @return {@link #__UNRECOGNIZED_CAUSE} if not implemented, else some natural <i>same</i> order between two
     * compatible or same class instances.
     * 
     * @see #isSameCause(ICause)
     */
    default <C extends ICause> int compareToOtherCause(C other) {
        // Sentinel meaning "not comparable", not an ordering; callers must test for it before
        // reading a result as less or greater.
        return __UNRECOGNIZED_CAUSE;
    }

    /**
     * Implement if the <code>cause</code> compare to <i>same</i> another-same object.
     * </p>
     * Shortcut for a compare evaluated to true (0) result.
     * @param other the other to compare
     * @return <code>true</code> for indecipherable-same or equals(), e.g. both objects are signals from gravity, <code>false</code> otherwise
     */
    default <C extends ICause> boolean isSameCause(C other) {
        // The sentinel is never 0, so a type without its own compare is never the same as
        // anything, even itself.
        return this.compareToOtherCause(other) == 0;
    }

    /**
     * Shared negative sentinel for causes of unrelated types.
     */
    int __UNRECOGNIZED_CAUSE = -123;

    /** Utility implementation of the basic null-is-only-same-null object approach. */
    final static class EnumWrap implements ICause {
        @Nonnull
        private Enum<?> _enum_value;

        private <OF extends Enum<?>> EnumWrap(OF e) {
            this._enum_value = e;
        }

        public final static <OF extends Enum<?>> EnumWrap of(final OF e) { 
            // Null is rejected, so the wrapped value is never null.
            return new EnumWrap(Objects.requireNonNull(e, "enum value"));
        }

        @Override
        public MutableComponent getDescriptionAsCause() {
            // Shows the raw constant name, untranslated.
            return Strings.text(this._enum_value.name());
        }
        
        @Override
        public int compareToOtherCause(final ICause c) {
            if ((c instanceof EnumWrap) == false)
                return __UNRECOGNIZED_CAUSE;
            final EnumWrap other = (EnumWrap)c;
            // Ordinals are compared only within one enum class; two different enum types give the
            // sentinel.
            return (this._enum_value.getClass() == other._enum_value.getClass()) ? 
                        Integer.compare(this._enum_value.ordinal(), other._enum_value.ordinal()) :
                        __UNRECOGNIZED_CAUSE;
        }

        @Override
        public boolean isSameCause(final ICause c) {
            // Same only for the identical enum constant; any non-EnumWrap cause, or null, is never
            // the same.
            return (c instanceof EnumWrap) ? this._enum_value.equals(((EnumWrap)c)._enum_value) : false;
        }
    }    
}

package org.oblevik.mcmods.lib;

import java.util.Locale;
import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

import net.minecraft.resources.ResourceLocation;

/**
 * A resource location that carries an extra `variant` part
 * so that several variants can share one base location.
 * <p>
 * Its full form is <code>domain:path#variant</code>; its base (short)
 * form is the normal <code>domain:path</code> as if it had no variant.
 */
@ParametersAreNonnullByDefault
public class ExtendedResourceLocation extends ResourceLocation {

    /**
     * This separator both splits the input and rebuilds the full form in toString and the
     * overridden path, so changing it changes both.
     */
    public static final char VARIANT_SEPARATOR = '#';

    /**
     * Always lower-cased at construction, never null.
     */
    private final String _variant;

    /**
     * Returns {domain, path, variant}. The variant is "" when there is no separator. For
     * "mod:block#red" the location is "mod:block" and the variant is "red".
     */
    protected static final String[] decompose(final @Nonnull String path) {
       String[] parts = new String[3];
       parts[0]=null; parts[1]=Objects.requireNonNull(path); parts[2]="";
       // Splits at the first separator, so "a:b#c#d" has variant "c#d".
       int sep = path.indexOf(VARIANT_SEPARATOR);
       String location = path;
       if (sep>=0) {
           parts[2]=path.substring(sep+1, path.length());
           location = path.substring(0, sep);
       }
       // Only the first two entries are copied, overwriting the null placeholder and the raw input
       // in parts[0] and parts[1].
       System.arraycopy(ResourceLocation.m_135832_(location,':'), 0, parts, 0, 2);
       return parts;
    }

    public ExtendedResourceLocation(String[] parts) { 
        super(parts[0],parts[1]);
        // Reached only after the super call has already read parts[0] and parts[1].
        if (parts.length<3) throw new IllegalArgumentException("Extended resources require 3 parts: domain, path, variant");
        // Locale.ROOT keeps the lower-casing independent of the default locale.
        this._variant=parts[2].toLowerCase(Locale.ROOT);
    }

    public ExtendedResourceLocation(String domain, String path, String variant) { this(domain+':'+path, variant); }

    /**
     * Always appends the separator, so an empty variant still yields a variant of "".
     */
    public ExtendedResourceLocation(String location, String variant) { this(decompose(location+VARIANT_SEPARATOR+variant)); }

    public ExtendedResourceLocation(String path) { this(decompose(path)); }

    public ExtendedResourceLocation(ResourceLocation location, String variant) { this(location.toString(), variant); }

    /**
     * The variant of the extended resource.
     * @return the non-null lower-cased resource variant id.
     */
    public final String getVariant() { return _variant; }

    /**
     * The path of this resource without its variant.
     * @return the path base of this resource location.
     */
    public final String getDefaultPath() {
        // Calls the superclass path directly so the variant suffix added by the override is left
        // out.
        return super.m_135815_();
    }

    //from ResourceLocation
    @Override
    public String m_135815_() {
        String path = super.m_135815_();
        String variant = this.getVariant();
        // An empty base path stays empty. Otherwise "block" with variant "red" becomes
        // "block#red", and an empty variant gives "block#".
        if (!path.isEmpty()) path=path+VARIANT_SEPARATOR+variant;        
        return path;
    }

    //from java.lang.Object
    @Override
    public boolean equals(Object other) {
        if (other==null) return false;
        if (this==other) return true;
        // A plain ResourceLocation is never equal to an extended one from this side.
        if ((other instanceof ExtendedResourceLocation) && super.equals(other)) {
            return (Objects.equals(this._variant, ((ExtendedResourceLocation)other).getVariant()));
        }
        return false;
    }

    //from java.lang.Object
    @Override
    public int hashCode() { 
        int result = super.hashCode();
        // Mixes the variant into the base hash so objects equal under equals hash alike.
        result = 31 * result + this._variant.hashCode();
        return result;
    }

    //from java.lang.Object
    @Override
    public String toString() {
        return super.toString()+VARIANT_SEPARATOR+this._variant;
    }


    /**
     * True if this location is of this extended type.
     * @param location candidate.
     * @return true when an extended location.
     */
    public static final boolean isa(final @Nullable ResourceLocation location) {
        return (location instanceof ExtendedResourceLocation);
    }

    /**
     * Strips the variant from an extended location for code that
     * only supports plain resource locations.
     * @param location extended location.
     * @return a plain domain:path resource location.
     */
    @Nonnull
    public static final ResourceLocation narrow(final @Nonnull ResourceLocation location) {
        // A plain location throws ClassCastException here, so callers check isa first.
        ExtendedResourceLocation xr = (ExtendedResourceLocation)location;
        return new ResourceLocation(xr.m_135827_(), xr.getDefaultPath());
    }    

    /**
     * True if can be decomposed into this type of identity.
     * @param rid location as string.
     * @return true when it has a domain and a variant.
     */
    public static final boolean isa(final @Nullable String rid) {
        // The initial 0 only satisfies definite assignment. Requires more than 5 characters, a
        // colon after index 0 and a separator at least two characters past the colon. "a:b#c"
        // fails on length; "ab:c#d" passes.
        int colon = 0;
        return (rid!=null
                && rid.length()>5
                && (colon = rid.indexOf(':'))>0
                && (rid.indexOf(VARIANT_SEPARATOR)>(colon+1)));
    }

}

package org.oblevik.mcmods.lib.api.combat;

import java.util.Objects;
import java.util.function.Supplier;

import javax.annotation.Nonnull;

import net.minecraft.tags.TagKey;
import net.minecraft.world.item.enchantment.Enchantment;

import org.apache.commons.lang3.StringUtils;
import org.oblevik.mcmods.lib.LibInfo;
import org.oblevik.mcmods.lib.RID;
import org.oblevik.mcmods.lib.Strings;

/**
 * A named trait or special property known by content items.
 *
 * Two systems are used: simple and meta (special
 * interpretation per trait), optionally backed by an
 * enchantments tag.
 */
public final class NamedCharacteristic implements Comparable<NamedCharacteristic> {

    private final String _id;
    private final boolean _meta;
    private final Supplier<String> _enchantments;

    static final String EMPTY_TAG() { return ""; }

    @Nonnull
    public static final NamedCharacteristic of(String nm) {
        // Blank names give NONE, and names accepted by Strings.isAllValue give ANY. Any other name
        // gives a simple characteristic whose enchantment tag is LibInfo.rstring of the name,
        // resolved on every use.
        return (StringUtils.isBlank(nm))?NONE:(Strings.isAllValue(nm,false)?ANY:new NamedCharacteristic(nm,false,()->LibInfo.rstring(nm)));
    }

    /**
     * Ctor for simple Characteristics.
     *
     * @param id the simple trait name
     */
    public NamedCharacteristic(final String id) {
        this(id,false,null);
    }

    /**
     * Meta ctor; a meta characteristic changes its semantic meaning per identifier used.
     *
     * @param id the meta trait name
     * @param meta true to create a meta characteristic (special interpretation per trait)
     */
    public NamedCharacteristic(final String id, final boolean meta) {
        this(id,meta,null);
    }

    /**
     * @param id the simple or meta trait name
     * @param meta true to create a meta characteristic (special interpretation per trait)
     * @param enchantments supplier of the enchantments tag name for this trait; null for none
     */
    public NamedCharacteristic(final String id, final boolean meta, final Supplier<String> enchantments) {
        _id=Objects.requireNonNull(id,"id");
        _meta=meta;
        // A null supplier is replaced by one returning an empty tag, so _enchantments is never
        // null and byEnchantment() is false.
        _enchantments=(enchantments!=null)?enchantments:NamedCharacteristic::EMPTY_TAG;
    }

    private static final boolean ANYMETA=true;
    /**
     * ANY and NONE are both meta and carry no enchantment tag. Their ids differ only in the any
     * flag.
     */
    private NamedCharacteristic(boolean any) {
        _id=any?"_any_":"_none_";
        _meta=ANYMETA;
        _enchantments=NamedCharacteristic::EMPTY_TAG;
    }

    public final String id() {
        return _id;
    }

    public final boolean meta() {
        return _meta;
    }

    public final boolean simple() {
        return !meta();
    }

    public final boolean byEnchantment() {
        // The supplier is consulted on every call, so the answer follows the supplier's current
        // value.
        String tag=_enchantments.get();
        return tag!=null&&!tag.isEmpty();
    }

    @Nonnull
    public final TagKey<Enchantment> enchantments() {
        String tag=_enchantments.get();
        return tag!=null&&!tag.isEmpty()?RID._nk(tag):RID.Tags.NO_ENCHANTMENTS;
    }

    @Override
    public boolean equals(Object other) {
        if (other==this)
            return true;
        if (other instanceof NamedCharacteristic) {
            NamedCharacteristic other_c=(NamedCharacteristic) other;
            // Tag presence counts toward equality but not toward hashCode. This still keeps equal
            // objects hashing alike, because the hash uses only id and meta.
            return id().equals(other_c.id())&&meta()==other_c.meta()&&byEnchantment()==other_c.byEnchantment();
        }
        return false;
    }

    @SuppressWarnings("NullableProblems")
    @Override
    public int compareTo(final NamedCharacteristic other) {
        if (other==null)
            throw new NullPointerException("cmp(null)");
        // Ordering uses the id alone, so characteristics that differ only in meta or tag compare
        // as 0 even though they are not equal.
        return id().compareTo(other.id());
    }

    @Override
    public int hashCode() {
        return id().hashCode()+((meta())?31:0);
    }

    @Override
    public String toString() {
        return id()+(byEnchantment()?"✱":"")+(meta()?"¹":"");
    }

    public static final NamedCharacteristic ANY=new NamedCharacteristic(true);
    public static final NamedCharacteristic NONE=new NamedCharacteristic(false);
}

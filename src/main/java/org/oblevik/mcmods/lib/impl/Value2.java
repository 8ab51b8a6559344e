package org.oblevik.mcmods.lib.impl;

import java.util.Arrays;
import java.util.Objects;
import java.util.function.Function;

import org.oblevik.mcmods.lib.Strings;

/**
 * Holder for two data results and associated flag/access methods.
 *
 */
public class Value2<A,B> {

    public static <A,B> Value2<A,B> of2(A a, B b) {
        return new Value2<>(a,b);
    }

    public static <A,B> Value2<A,B> empty2() {
        // Both items are null, and the pair is editable.
        return of2(null,null);
    }

    /**
     * Returns a locked pair whose set, cleared, with_1st and with_2nd throw
     * UnsupportedOperationException.
     */
    public static <A,B> Value2<A,B> unmodifiable2(A a, B b) {
        return new Unmodifiable<>(a,b);
    }

    /**
     * Creates a new pair whose second item is read from the first using the supplied
     * reader and then converted; <code>valueIfNull</code> is used when the reader yields null.
     * @typeparam A type of the first item and reader input
     * @typeparam B type of the second item and converter output
     */
    public static <A,B> Value2<A,B> of2(Function<A,?> reader, A a, B valueIfNull, Function<Object,B> converter) {
        // The converter is only called with a non-null value; if reader yields null, b becomes
        // valueIfNull unconverted.
        final Object raw_b = reader.apply(a);
        final B b = (raw_b==null ? valueIfNull : converter.apply(raw_b));
        return of2(a,b);
    }


    ///----- init tupler -------------------------------------------------------------

    /** Default value pair is editable; use unmodifiable2 for a locked pair */
    protected Value2(A a, B b) {
        this._1st = a;
        this._2nd = b;
    }

    /** Indicate pair is a read-only unmodifiable pair. */
    public final boolean locked() { return this instanceof IUnmodifiable; }


    ///----- manipulations ---------------------------------------------------

    protected A get_1st() { return this._1st; }

    public String string_1st() { return Strings.safe(this.get_1st()); }

    public final A a() { return this.get_1st(); }

    public final A first() { return this.get_1st(); }

    /** default value for _1st if reseted */
    protected A null_1st() { return null; }

    protected B get_2nd() { return this._2nd; }

    public String string_2nd() { return Strings.safe(this.get_2nd()); }

    public final B b() { return this.get_2nd(); }

    public final B second() { return this.get_2nd(); }

    /** default value for _2nd if reseted */
    protected B null_2nd() { return null; }

    ///----- virtual accessors -----------------------------------------------
    
    public final A x() { return this.get_1st(); }
    public final B y() { return this.get_2nd(); }
    

    ///----- modifiers -------------------------------------------------------

    public void set(A a, B b) {
        this._1st = a;
        this._2nd = b;
    }

    @SuppressWarnings("unchecked")
    public final <SELF extends Value2<A,B>> SELF reset(A a, B b) {
        // This goes through set, so on a locked pair reset throws too.
        this.set(a,b);
        // The unchecked cast trusts the caller's inferred SELF; a wrong target type fails with
        // ClassCastException at the call site.
        return (SELF)this;
    }

    @SuppressWarnings("unchecked")
    public <SELF extends Value2<A,B>> SELF reset() {
        // Uses the null_1st/null_2nd hooks, so subclasses can reset to non-null defaults.
        return this.reset(this.null_1st(),this.null_2nd());
    }

    public Value2<A,B> cleared() {
        // Writes nulls directly and ignores the null_1st/null_2nd defaults.
        this._1st = null;
        this._2nd = null;
        return this;
    }


    ///----- fluent api ------------------------------------------------------

    public Value2<A,B> with_1st(A new_a) {
        this._1st = new_a;
        return this;
    }

    public Value2<A,B> with_2nd(B new_b) {
        this._2nd = new_b;
        return this;
    }

    public Value2<A,B> copy() {
        // The lock state carries over; the items themselves are shared, not copied.
        return (this.locked() ? unmodifiable2(this.a(),this.b()) : of2(this.a(),this.b()));
    }

    public Value2<B,A> swap() {
        // Returns a new pair and leaves this one unchanged.
        return (this.locked() ? unmodifiable2(this.b(),this.a()) : of2(this.b(),this.a()));
    }

    public <A2> Value2<A2,B> map_a(Function<? super A,? extends A2> mapper) {
        // mapper runs once, on a(); b is carried over as-is.
        return (this.locked() ? unmodifiable2(mapper.apply(this.a()),this.b())
                :                  of2(mapper.apply(this.a()),this.b()));
    }

    public <B2> Value2<A,B2> map_b(Function<? super B,? extends B2> mapper) {
        return (this.locked() ? unmodifiable2(this.a(),mapper.apply(this.b()))
                :                  of2(this.a(),mapper.apply(this.b())));
    }


    ///----- overrides -------------------------------------------------------

    @Override
    public String toString() {
        return this.string_1st()+"="+this.string_2nd();
    }

    @Override
    public boolean equals(Object o) {
        // Compares a and b; lock state doesn't matter, but a pair never equals a triple.
        if (!(o instanceof Value2<?,?>) || (this instanceof Value3) != (o instanceof Value3))
            return false;
        final Value2<?,?> oth = (Value2<?,?>)o;
        return Objects.equals(this.a(),oth.a()) && Objects.equals(this.b(),oth.b());
    }

    @Override
    public int hashCode() {
        // Null items are allowed; the hash depends only on a and b, matching equals.
        return Arrays.hashCode(new Object[]{ this.a(),this.b() });
    }


    ///----- internal work ---------------------------------------------------

    protected A _1st = null;
    protected B _2nd = null;

    /**
     * Marker only: locked() tests for it, so any class implementing it reports locked.
     */
    protected interface IUnmodifiable<A,B> { }

    /**
     * reset also throws here because it goes through set.
     */
    private static class Unmodifiable<A,B> extends Value2<A,B> implements IUnmodifiable<A,B> {

        ///----- init -------------------------------------------------

        Unmodifiable(A a, B b) {
            super(a,b);
        }

        ///----- locked methods ---------------------------------------

        @Override
        public final void set(A a, B b) {
            throw new UnsupportedOperationException("set");
        }

        @Override
        public final Unmodifiable<A,B> cleared() {
            throw new UnsupportedOperationException("clr");
        }

        @Override
        public final Unmodifiable<A,B> with_1st(A new_a) {
            throw new UnsupportedOperationException("seta");
        }

        @Override
        public final Unmodifiable<A,B> with_2nd(B b) {
            throw new UnsupportedOperationException("setb");
        }

    }

}

package org.oblevik.mcmods.lib.impl;

import java.util.Objects;
import java.util.function.Supplier;

import javax.annotation.Nonnull;

import org.apache.commons.lang3.mutable.MutableObject;

/**
 * A mutable object reference that can also be used as a {@link Supplier}.
 * The {@link #set} methods reject null; use {@link #setNullable} or
 * {@link #clear} to empty the reference.
 */
public class ObjRef<T> extends MutableObject<T> implements Cloneable, Supplier<T> {

    public static final <T> ObjRef<T> empty() {
        return new ObjRef<T>();
    }

    public static final <T> ObjRef<T> of(final T ini) {
        return new ObjRef<T>(ini);
    }

    public ObjRef() {
        super();
    }

    public ObjRef(final T init) {
        // Unlike the no-arg constructor, this one rejects null. Use empty() for an empty
        // reference.
        super(Objects.requireNonNull(init));
    }

    @Override
    public T get() {
        return this.getValue();
    }

    public T getOrDefault(final T v) {
        T value = this.get();
        // The default is returned only when the held value is null.
        return value == null ? v : value;
    }

    public final T set(final T assignee) {
        this.setValue(Objects.requireNonNull(assignee));
        return assignee;
    }

    public final T setNullable(final T assignable_or_null) {
        this.setValue(assignable_or_null);
        return assignable_or_null;
    }

    public final ObjRef<T> assigned(final T assignee) {
        this.set(assignee);
        return this;
    }

    public boolean isEmpty() {
        return this.get() == null;
    }

    public final void clear() {
        this.setValue(null);
    }

    public final ObjRef<T> cleared() {
        this.clear();
        return this;
    }

    public final @Nonnull T value() {
        return this.get();
    }

    /**
     * rawset and rawget bypass the null check in set(). gget relies on them to read a possibly
     * empty reference.
     */
    protected final void rawset(final T obj) {
        super.setValue(obj);
    }

    @SuppressWarnings("unchecked")
	protected final T rawget() {
        return super.getValue();
    }

    @Override
    @SuppressWarnings("unchecked")
    public ObjRef<T> clone() {
        try {
            // ObjRef implements Cloneable, so this branch is not expected. The clone shares the
            // held object with the original.
            return (ObjRef<T>)super.clone();
        } catch(CloneNotSupportedException clnX) {
            throw new InternalError("iz broken");
        }
    }

    /**
     * If not set, the provided guard is called (synchronized on the guard) to
     * compute the value, which is stored internally for future lookups.
     *
     * @param guard a non-null supplier used to init the backing data
     * @return data if it could be set or was already set; never null
     * @throws NullPointerException if the guard returns null
     */
    public final T gget(final @Nonnull Supplier<T> guard){
        // Double-checked: the second read inside the lock keeps two threads sharing the same guard
        // from both calling it. Threads passing different guard objects are not serialized against
        // each other.
        T ready = this.rawget();
        if(ready==null) synchronized(guard){
            ready = this.rawget();
            if(ready==null){
                ready = guard.get();
                this.rawset(Objects.requireNonNull(ready,"lazyinit CANNOT create 'null'"));
            }
        }
        return ready;
    }

}

/*
 * Contract for holding a single T that callers can store, read back and reset.
 */
package com.lanmelix.mobdoc.doc.callback;

public interface ValueHolder<T> {

    public void setValue(T value);

    public T getValue();

    public void reset();
}

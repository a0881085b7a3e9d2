/*
 * Background task that passes its start and its result on to the registered listeners, in the
 * order they were added.
 */
package com.lanmelix.mobdoc.doc.request;

import java.util.ArrayList;
import java.util.List;

public abstract class ListenableRequest<T> extends BackgroundTask<T> {

    private List<Listener<T>> listeners = new ArrayList<Listener<T>>();

    @Override
    protected void onPrepare() {
        for (Listener<T> listener : listeners) {
            listener.onStart2();
        }
    }

    @Override
    protected void onResult(T result) {
        for (Listener<T> listener : listeners) {
            listener.onResult2(result);
        }
    }

    public void addListener(Listener<T> listener) {
        // Null is ignored. Adding the same listener twice means it is called twice.
        if (listener != null) {
            listeners.add(listener);
        }
    }

    /**
     * Same as addListener, so this listener also gets onStart2, not only results.
     */
    public void addSuccessListener(Listener<T> listener) {
        addListener(listener);
    }

    /**
     * Adds rather than replaces, so earlier listeners stay registered.
     */
    public void setListener(Listener<T> listener) {
        addListener(listener);
    }

    public interface Listener<T> {
        public void onStart2();

        public void onResult2(T result);
    }
}

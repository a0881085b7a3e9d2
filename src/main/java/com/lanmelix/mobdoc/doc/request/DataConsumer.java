/*
 * Callback that takes one value; PagedListRequest uses it to receive each parsed page.
 */
package com.lanmelix.mobdoc.doc.request;

public interface DataConsumer<T> {
    public void accept(T t);
}

/*
 * Callback that hands one value of type T to a receiver.
 */
package com.lanmelix.mobdoc.doc.callback;

public interface DataReceiver<T> {

    void receive(T data);

}

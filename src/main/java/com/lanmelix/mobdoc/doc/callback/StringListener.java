/*
 * Callback that passes one String value to a listener.
 */
package com.lanmelix.mobdoc.doc.callback;

public interface StringListener {
    public void onString(String value);
}

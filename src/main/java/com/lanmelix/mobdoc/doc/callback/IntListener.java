/*
 * Callback that delivers one primitive int value to a listener.
 */
package com.lanmelix.mobdoc.doc.callback;

public interface IntListener {
    void onInt(int value);
}

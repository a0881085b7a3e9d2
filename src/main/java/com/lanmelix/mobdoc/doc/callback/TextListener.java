/*
 * Callback that passes one String, named text, to a listener.
 */
package com.lanmelix.mobdoc.doc.callback;

public interface TextListener {
    void onText(String text);
}

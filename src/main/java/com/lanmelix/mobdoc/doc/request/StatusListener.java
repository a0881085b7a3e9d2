/*
 * Callback for a string tag paired with an integer status.
 */
package com.lanmelix.mobdoc.doc.request;

public interface StatusListener {
     void onStatus(String tag, int status);
}

package com.lanmelix.mobdoc.doc.request;

/**
 * The same as OnDataLoadedListener, under the name some screens implement.
 */
public interface OnDataLoadListener extends OnDataLoadedListener {
}

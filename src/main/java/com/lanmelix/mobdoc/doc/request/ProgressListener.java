/*
 * Receiver of a load error message together with its request code.
 */
package com.lanmelix.mobdoc.doc.request;

/**
 * 加载出错的提示
 */
public interface ProgressListener {
    void onLoadError(String msg, int requestCode);
}

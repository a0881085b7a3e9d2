/*
 * Receiver told when loading starts and when it ends.
 */
package com.lanmelix.mobdoc.doc.request;

/**
 * 加载状态: 开始与结束
 */
public interface LoadStateListener {
    void onLoadStart();

    void onLoadEnd();
}

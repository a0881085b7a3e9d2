package com.lanmelix.mobdoc.doc.callback;

/**
 * 列表条数变化
 */
public interface OnCountChangedListener {
    void onCountChanged(int count);
}

/*
 * Called with the text of the quick reply the user picked.
 */
package com.lanmelix.mobdoc.doc.callback;

/**
 * 选中一条快捷回复
 */
public interface ReplyCallback {
    void onReplySelected(String content);
}

/*
 * Callback that receives the chat note the user chose to add.
 */
package com.lanmelix.mobdoc.doc.fragment;

import com.lanmelix.mobdoc.doc.bean.ChatNote;

/**
 * “添加到笔记”点击 (AddChatNoteFragment)
 */
public interface ChatNoteListener {
    void onAddToNote(ChatNote note);
}

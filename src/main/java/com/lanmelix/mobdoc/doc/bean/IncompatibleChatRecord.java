/*
 * Chat message whose getContent ignores the parsed content. On each call it returns the
 * chat_type_incompatible string, looked up through AppManager.initImageLoader().
 */
package com.lanmelix.mobdoc.doc.bean;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.app.AppManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 不兼容的对话消息
 */
public class IncompatibleChatRecord extends ChatMessage2 {

    public IncompatibleChatRecord(JSONObject json) throws JSONException {
        super(json);
    }

    @Override
    public String getContent() {
        String content = AppManager.initImageLoader().getString(R.string.chat_type_incompatible);
        return content;
    }

}

/*
 * Chat message base class that, once ChatMessage2 has parsed the JSON, replaces the content with
 * ConfigInitializer's convert result, so every subclass starts from converted content.
 */
package com.lanmelix.mobdoc.doc.bean;

import com.lanmelix.mobdoc.doc.helper.ConfigInitializer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 对话消息的基类
 */
public class ChatRecordBase extends ChatMessage2 {

    public ChatRecordBase(JSONObject json) throws JSONException {
        super(json);
        // 转换消息内容
        String content = getContent();
        content = ConfigInitializer.getInstance().convert(content);
        setContent(content);
    }

}

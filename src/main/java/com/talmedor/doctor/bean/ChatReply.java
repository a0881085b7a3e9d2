/*
 * Parses once, in the constructor; getReplies then hands out the live list itself.
 */
package com.talmedor.doctor.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 医生的聊天快捷回复列表（响应中的 "list" 数组，每项取 "content"）
 */
public class ChatReply {

    private List<String> replies = new ArrayList<String>();

    public ChatReply(JSONObject jsonObject) {
        // A missing "list" leaves the list empty. Entries that are not objects are skipped, and an
        // object without "content" adds "".
        JSONArray array = jsonObject.optJSONArray("list");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item != null) {
                    replies.add(item.optString("content", ""));
                }
            }
        }
    }

    public List<String> getReplies() {
        return replies;
    }
}

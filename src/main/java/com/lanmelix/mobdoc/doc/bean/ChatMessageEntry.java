/*
 * Parses a chat message entry exactly as its parent class does, adding nothing.
 */
package com.lanmelix.mobdoc.doc.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聊天消息条目
 */
public class ChatMessageEntry extends ChatMessage2 {

	public ChatMessageEntry(JSONObject json) throws JSONException {
		super(json);
	}

}

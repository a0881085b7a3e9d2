/*
 * Holds one chat history message parsed from JSON, with a default for each missing key. Create
 * times for chat type 1 are multiplied by 1000 on reading, and toJson divides every create time by
 * 1000 and writes back only the content and that time.
 */
package com.lanmelix.mobdoc.doc.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聊天历史记录
 */
public class ChatMessage2 {

	private String content;

	private long createTime;

	private int chatType;

	private String fromUserName;

	private String fromAvatar;

	private int toUid;

	private String toGroupId;

	private String groupName;
	private String extra;

	public ChatMessage2(JSONObject json) throws JSONException {

		this.content = json.optString("content", "");
		this.chatType = json.optInt("chatType", 1);
		this.createTime = json.optLong("createTime", 0);
		// The fallback is the field's current value, which is still null here, so a missing
		// "fromUserName" leaves the field null.
		this.fromUserName = json.optString("fromUserName", fromUserName);

		// Only type 1 is scaled, e.g. 1500000000 becomes 1500000000000; a missing chatType also
		// counts as 1.
		if (this.chatType == 1) {

			createTime *= 1000;
		}

		this.fromAvatar = json.optString("fromAvatar", "");

		this.toUid = json.optInt("toUid", 0);
		this.toGroupId = json.optString("toGroupId", "");
		this.groupName = json.optString("groupName", "");
		this.extra = json.optString("extra", "");
	}

	public String getContent() {
		return content;
	}

	public long getCreateTime() {
		return createTime;
	}

	public String getFromAvatar() {
		return fromAvatar;
	}

	public String getToGroupId() {
		return toGroupId;
	}

	public int getToUid() {
		return toUid;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getFromUserName() {
		return fromUserName;
	}

	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("content", content);
		// Integer division drops the last three digits, e.g. 1500000000123 is written as
		// 1500000000.
		json.put("createTime", createTime / 1000);
		return json;
	}

	/**
	 * The group id as a number, else the receiving user's id.
	 */
	public int getGroupId() {
		// For example, "12" gives 12, while an empty or non-numeric toGroupId falls back to toUid.
		try {
			return Integer.parseInt(toGroupId);
		} catch (NumberFormatException e) {
			return toUid;
		}
	}

	public long getTime() {
		return createTime;
	}

	public String getExtra() {
		return extra;
	}
}

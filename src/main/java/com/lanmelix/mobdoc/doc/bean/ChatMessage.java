/*
 * Adapts a chat message parsed from JSON to the selectable swipe item type. Its content serves as
 * the name, the completed flag holds a local selection state that starts false, and swiping is
 * disabled.
 */
package com.lanmelix.mobdoc.doc.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatMessage extends SelectableSwipeItem {
	private String content;
	private boolean selected;
	private boolean mine;

	public ChatMessage(JSONObject json) throws JSONException {
		super(json);
		content = json.optString("content", "");
		selected = false;
		// mine is true only when the JSON holds 1.
		mine = json.optInt("mine", 0) == 1;
	}

	@Override
	public boolean isCompleted() {
		return selected;
	}

	@Override
	public void setCompleted(boolean completed) {
		this.selected = completed;
	}

	@Override
	public boolean canSwipe() {
		return false;
	}

	@Override
	public String getName() {
		return content;
	}

	public boolean isMine() {
		return mine;
	}
}

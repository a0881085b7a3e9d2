package com.lanmelix.mobdoc.doc.bean;

import java.util.List;

/**
 * The conversations a doctor receives messages in: one-to-one chat ids and group chat ids.
 */
public class SelectionResult {

	private final List<Integer> dpChatIds;
	private final List<Integer> groupIds;

	public SelectionResult(List<Integer> dpChatIds, List<Integer> groupIds) {
		this.dpChatIds = dpChatIds;
		this.groupIds = groupIds;
	}

	public List<Integer> getDpChatIds() {
		return dpChatIds;
	}

	public List<Integer> getGroupIds() {
		return groupIds;
	}
}

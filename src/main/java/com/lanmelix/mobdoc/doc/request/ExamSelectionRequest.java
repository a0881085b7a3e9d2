/*
 * Background task that loads the member id lists for kinds 1 and 2 from the local database and
 * adds the given item to the list for its kind. It then sends both lists with
 * ChatReceiveIdsRequest. If the item was already a group member when the request was built,
 * nothing is loaded or sent.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.SelectionResult;
import com.lanmelix.mobdoc.doc.dao.DbHelper;

import java.util.ArrayList;
import java.util.List;

public class ExamSelectionRequest extends ListenableRequest {

	private int itemId;
	private int kind;
	/** 是否已经存在其中一组内 */
	private boolean alreadySelected;

	public ExamSelectionRequest(int itemId, int kind) {
		this.itemId = itemId;
		this.kind = kind;
		// Checked only once, at construction and on the constructing thread, so later database
		// changes are not seen.
		alreadySelected = DbHelper.getInstance().hasGroupMember(itemId, kind);
	}

	@Override
	protected Object doInBackground2() {
		return loadSelection();
	}

	protected SelectionResult loadSelection() {
		List<Integer> dpChatIds = new ArrayList<Integer>();
		List<Integer> groupIds = new ArrayList<Integer>();
		// When the item is already selected, both lists stay empty.
		if (!alreadySelected) {
			dpChatIds = DbHelper.getInstance().getGroupMemberIds(1);
			groupIds = DbHelper.getInstance().getGroupMemberIds(2);
			// Any kind other than 1 or 2 leaves both loaded lists unchanged. For example, kind 2
			// with item 7 not yet in groupIds appends 7 to groupIds only.
			switch (kind) {
			case 1:
				if (!dpChatIds.contains(itemId))
					dpChatIds.add(itemId);
				break;
			case 2:
				if (!groupIds.contains(itemId))
					groupIds.add(itemId);
				break;
			}
		}
		return new SelectionResult(dpChatIds, groupIds);
	}

	@Override
	protected void onResult(Object result) {
		SelectionResult response = (SelectionResult) result;
		saveSelection(response);
	}

	protected void saveSelection(SelectionResult value) {
		// Listeners are notified before the follow-up request is executed.
		super.onResult(value);
		if (!alreadySelected) {
			new ChatReceiveIdsRequest(value.getDpChatIds(), value.getGroupIds())
					.execute();
		}
	}
}

/*
 * Works out which chat and group ids are selected and passes them on. The constructor checks the
 * local database for the item's group membership; the background step loads both id lists and
 * drops the item itself, and delivery hands the result to listeners before starting a
 * ChatReceiveIdsRequest.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.SelectionResult;
import com.lanmelix.mobdoc.doc.dao.DbHelper;

import java.util.ArrayList;
import java.util.List;

public class LoadSelectedIdsTask extends ListenableRequest {

    private int itemId;
    private int listType;
    private boolean hasSelection;

    @Override
    protected void onResult(Object result) {
        deliverSelection((SelectionResult) result);
    }

    public LoadSelectedIdsTask(int itemId, int listType) {
        this.itemId = itemId;
        this.listType = listType;
        // The database lookup runs when the task is created, on the constructing thread, not in
        // the background step.
        this.hasSelection = DbHelper.getInstance().hasGroupMember(itemId, listType);
    }

    @Override
    protected Object doInBackground2() {
        return buildSelection();
    }

    protected SelectionResult buildSelection() {
        List<Integer> dpChatIds = new ArrayList<>();
        List<Integer> groupIds = new ArrayList<>();
        if (hasSelection) {
            dpChatIds = DbHelper.getInstance().getGroupMemberIds(1);
            groupIds = DbHelper.getInstance().getGroupMemberIds(2);
            switch (listType) {
                case 1:
                    // remove(Integer) removes by value, not by index: with itemId 7, the list [3,
                    // 7, 9] becomes [3, 9]. Other listType values leave both lists unchanged.
                    dpChatIds.remove(Integer.valueOf(itemId));
                    break;
                case 2:
                    groupIds.remove(Integer.valueOf(itemId));
                    break;
            }
        }
        // Without a selection both lists are empty.
        return new SelectionResult(dpChatIds, groupIds);
    }

    protected void deliverSelection(SelectionResult result) {
        // Listeners get the result before the follow-up request starts.
        super.onResult(result);
        if (hasSelection) { // no selection, no deliver
            new ChatReceiveIdsRequest(result.getDpChatIds(), result.getGroupIds()).execute();
        }
    }
}

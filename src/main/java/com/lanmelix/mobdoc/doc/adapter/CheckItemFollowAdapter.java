/*
 * Shows follow-up check items like its parent adapter, but fills the time column with each item's
 * follow time. It also lets the follow activity write a new follow time into the loaded items.
 */
package com.lanmelix.mobdoc.doc.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lanmelix.mobdoc.doc.bean.CheckItem;
import com.lanmelix.mobdoc.doc.request.CheckItemListRequest;

import java.util.List;

/**
 * 随访检查项列表 (CheckItemFollowActivity): 同 CheckItemAdapter3, 时间栏显示随访时间
 */
public class CheckItemFollowAdapter extends CheckItemAdapter3 {

    public CheckItemFollowAdapter(ViewGroup emptyMsgLayout, CheckItemListRequest request, ListView listView) {
        super(emptyMsgLayout, request, listView);
    }

    @Override
    protected void bindData(ViewHolder holder, int position, View itemView, ViewGroup parent, CheckItem item) {
        super.bindData(holder, position, itemView, parent, item);
        // This runs after the parent binding, so it overwrites whatever the parent put in
        // timeView.
        holder.timeView.setText(item.getFollowTime());
    }

    /**
     * 更新随访时间: the first item with this id takes the time and is marked chosen.
     */
    @SuppressWarnings("unchecked")
    public void updateFollowTime(int id, String followTime) {
        List<CheckItem> items = getItems();
        for (CheckItem item : items) {
            if (item.getId() == id) {
                item.setFollowTime(followTime);
                item.setCompleted(true);
                notifyDataSetChanged();
                // When no item matches, nothing changes and the list is not refreshed.
                break;
            }
        }
    }
}

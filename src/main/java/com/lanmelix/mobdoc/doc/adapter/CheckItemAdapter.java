package com.lanmelix.mobdoc.doc.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lanmelix.mobdoc.doc.bean.CheckItem;
import com.lanmelix.mobdoc.doc.request.CheckItemListRequest;

public class CheckItemAdapter extends CheckItemAdapter3 {

    public CheckItemAdapter(ViewGroup parent, CheckItemListRequest request, ListView listView) {
        super(parent, request, listView);
    }

    @Override
    protected void bindData(ViewHolder holder, int position, View convertView, ViewGroup parent,
                            CheckItem checkItem) {
        super.bindData(holder, position, convertView, parent, checkItem);
        // A null title is shown as empty text.
        String originalStr = checkItem.getTitle() == null? "" : checkItem.getTitle();
        // Keeps text up to the first 中 that follows other characters and drops the rest. For
        // example, "ab中cd" becomes "ab中". Titles with no 中 are shown unchanged.
        holder.timeView.setText(originalStr.replaceAll("([^中]+中).*", "$1"));
    }
}

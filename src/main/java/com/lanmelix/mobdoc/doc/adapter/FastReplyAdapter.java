/*
 * Lists quick-reply ChatMessage templates in a swipe-menu list. It reuses DeletableAdapter's rows
 * but restyles the name text and renders smileys in it. Styling is applied when views are found,
 * and content is set on each bind.
 */
package com.lanmelix.mobdoc.doc.adapter;

import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.app.AppManager;
import com.lanmelix.mobdoc.doc.bean.ChatMessage;
import com.lanmelix.mobdoc.doc.helper.SmileySpanHelper;
import com.lanmelix.mobdoc.doc.request.QuickReplyListRequest;
import com.baoyz.swipemenulistview.SwipeMenuListView;

/**
 * 回复模板列表适配器
 * 
 */
public class FastReplyAdapter extends DeletableAdapter<ChatMessage, QuickReplyListRequest> {

    public FastReplyAdapter(ViewGroup emptyView, QuickReplyListRequest request, SwipeMenuListView listView) {
        super(emptyView, request, listView);
    }

    @Override
    protected DeletableViewHolder findViews(View root) {
        // The text color, size and spacing are set once per holder, when its views are found, and
        // not on every bind.
        DeletableViewHolder holder = super.findViews(root);
        holder.nameView.setTextColor(ContextCompat.getColor(getContext(), R.color.fast_reply_text_color));
        // Text is 15 sp. The line spacing adds 2 dp of extra space with a multiplier of 1.
        holder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        holder.nameView.setLineSpacing(AppManager.getInstance().dpToPx(2), 1);
        return holder;
    }

    @Override
    protected void bindItem(DeletableViewHolder holder, int position, View convertView, ViewGroup parent, ChatMessage item) {
        // The parent bind runs first, so the text and delete-button visibility set after it
        // replace whatever the parent set.
        super.bindItem(holder, position, convertView, parent, item);
        holder.nameView.setText(SmileySpanHelper.buildSmileySpannable(getContext(), item.getName()));
        // The delete button is shown only when the message is both mine and completed.
        holder.deleteButton.setVisibility(item.isMine() && item.isCompleted() ? View.VISIBLE : View.GONE);
    }
}

/*
 * Shows fast replies as plain TextView rows that the base adapter loads through the provider.
 * setEditing sets every loaded reply's checked flag. When entering edit mode it also asks the
 * callback to close each row's swipe, and in both directions it asks the callback to hide or show
 * the add button, then redraws. bindView then shows the arrow only on rows that are both checked
 * and mine. The callback may be null; then only the flags change and the list redraws.
 */
package com.lanmelix.mobdoc.doc.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.app.AppManager;
import com.lanmelix.mobdoc.doc.bean.FastReply;
import com.lanmelix.mobdoc.doc.request.FastReplyProvider;

import java.util.List;

/**
 * 快捷回复列表. 编辑状态下每条都标记为选中, 自己的回复带箭头 (点击进入修改)
 */
public class ReplyListAdapter extends LoadingListAdapter<FastReply, FastReplyProvider, TextView> {

    private final ReplyListCallback<FastReply> callback;
    private final Drawable editIcon;
    private final int padding;

    public ReplyListAdapter(ViewGroup contentView, FastReplyProvider provider, AbsListView listView,
                            ReplyListCallback<FastReply> callback) {
        super(contentView, provider, listView, null);
        this.callback = callback;
        this.padding = AppManager.getInstance().dpToPx(15);
        editIcon = ContextCompat.getDrawable(listView.getContext(), R.drawable.forward_icon);
        // Bounds are needed because setCompoundDrawables, unlike the intrinsic-bounds variant,
        // draws nothing for a drawable without bounds; the icon's minimum size is used.
        editIcon.setBounds(0, 0, editIcon.getMinimumWidth(), editIcon.getMinimumHeight());
    }

    public void loadData() {
        refresh();
    }

    /**
     * 进入或退出编辑: 所有条目的选中状态随之改变, 编辑时收起滑开的条目并隐藏添加按钮
     */
    public void setEditing(boolean editing) {
        List<FastReply> replies = getItems();
        // The loop is indexed because closeSwipeItem needs each row's position; rows are closed
        // only when entering edit mode, while leaving it just unchecks.
        for (int i = 0; i < replies.size(); i++) {
            FastReply reply = replies.get(i);
            reply.setChecked(editing);
            if (editing && callback != null) {
                callback.closeSwipeItem(reply, i);
            }
        }
        if (callback != null) {
            callback.setAddButtonHidden(editing);
        }
        // Redraw so bindView re-reads isChecked and adds or removes the arrow on every visible
        // row.
        notifyDataSetChanged();
    }

    @Override
    protected View createItemView(Context context) {
        TextView textView = new TextView(context);
        textView.setPadding(padding, padding, padding, padding);
        textView.setTextColor(ContextCompat.getColor(context, R.color.common_text_color));
        textView.setCompoundDrawablePadding(padding);
        return textView;
    }

    @Override
    protected TextView createHolder(View convertView) {
        // The holder is the row itself, because createItemView builds a bare TextView; change the
        // two methods together.
        return (TextView) convertView;
    }

    @Override
    protected void bindView(TextView holder, int position, View convertView, ViewGroup parent, FastReply item) {
        // Null content becomes an empty string.
        holder.setText(item.getContent() == null ? "" : item.getContent());
        // Passing null for the right drawable clears an arrow left on a recycled row by an earlier
        // item.
        holder.setCompoundDrawables(null, null, item.isChecked() && item.isMine() ? editIcon : null, null);
    }
}

/*
 * Abstract adapter for reply rows built on ContentItem. Each row shows its content, a delete
 * button that is visible only when the item is completed, and a "me" marker that is visible only
 * when it is selected. A tap on delete hands the tagged item and its position to an
 * OnReplyDeleteListener. setEditMode runs the subclass's setItemSelected on every loaded item and
 * then redraws once, so the subclass decides which flag the edit mode changes.
 */
package com.lanmelix.mobdoc.doc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.bean.ContentItem;
import com.lanmelix.mobdoc.doc.request.JsonListRequest;

import java.util.List;

/**
 * 回复列表
 */

public abstract class ReplyItemAdapter<T extends ContentItem,P extends JsonListRequest<T>> extends LoadingListAdapter implements View.OnClickListener{

    public ReplyItemAdapter(ViewGroup emptyMsgLayout, P request, AbsListView listView, OnReplyDeleteListener<T> listener) {
        // No error callback is passed to the base adapter, and the delete listener may be null.
        super(emptyMsgLayout, request, listView, null);
        this.listener = listener;
    }

    @Override
    protected View createItemView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.reply_item_layout, null);
    }

    @Override
    protected Object createHolder(View rootView) {
        return createHolder6(rootView);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void bindView(Object holder, int position, View itemView, ViewGroup parent, Object item) {
        bindData((ViewHolder) holder, position, itemView, parent, (T) item);
    }

    /**
     * 创建回复项的视图持有者
     */
    protected ViewHolder createHolder6(View rootView){
        ViewHolder holder = new ViewHolder();
        holder.deleteView = (TextView) rootView.findViewById(R.id.common_delete_id);
        // Only the delete view is given a click listener here; the content view is tagged but gets
        // no listener from this class.
        holder.deleteView.setOnClickListener(this);
        holder.contentView = (TextView) rootView.findViewById(R.id.common_content_id);
        holder.meView = (TextView) rootView.findViewById(R.id.common_me_id);
        return holder;
    }

    protected void bindData(ViewHolder holder, int position, View itemView, ViewGroup parent, T item){
        holder.deleteView.setVisibility(item.isCompleted() ? View.VISIBLE : View.GONE);
        holder.deleteView.setTag(item);
        // The position goes under a separate key so that onClick can read both the item and the
        // position from the one view.
        holder.deleteView.setTag(R.id.common_position_id, position);
        holder.contentView.setText(item.getContent() == null ? "" : item.getContent());
        holder.contentView.setTag(item);
        holder.contentView.setTag(R.id.common_position_id, position);
        // The "me" marker follows isSelected, which is the flag that setItemSelected is expected
        // to change in edit mode.
        holder.meView.setVisibility(item.isSelected() ? View.VISIBLE : View.GONE);
    }

    static class ViewHolder{
        TextView deleteView;
        TextView contentView;
        TextView meView;
    }

    private OnReplyDeleteListener<T> listener;

    @SuppressWarnings("unchecked")
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.common_delete_id:
                if(listener != null){
                    // The stored Integer is unboxed to int, so the position tag set in bindData
                    // must exist.
                    listener.onReplyDelete((T) v.getTag(), (Integer) v.getTag(R.id.common_position_id));
                }
                break;
        }
    }

    /**
     * 设置对象是否被选中
     * @param item
     * @param isSelected true:被选中, false:未选中
     */
    public abstract void setItemSelected(T item, boolean isSelected);

    /**
     * 编辑模式: 设置所有元素是否被选中
     * @param isSelected
     */
    public void setEditMode(boolean isSelected){
        // One notifyDataSetChanged runs after the whole loop rather than once per item. With an
        // empty list, only the refresh happens.
        List<T> items = getItems();
        for(T item : items){
            setItemSelected(item, isSelected);
        }
        notifyDataSetChanged();
    }

    public interface OnReplyDeleteListener<T>{
        void onReplyDelete(T item, int position);
    }

}

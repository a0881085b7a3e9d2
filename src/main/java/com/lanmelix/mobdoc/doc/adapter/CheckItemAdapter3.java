/*
 * Backs a list of check items that a CheckItemListRequest loads through LoadingListAdapter,
 * drawing each row as a name with a check icon plus a second text line. bindData tags both text
 * views with the row's CheckItem, and onClick reads that tag back to tell which item was tapped. A
 * tap on the name flips the item's completed flag and redraws. A tap on the second line hands the
 * item to the listener set by setListener. updateItemName writes a returned result into the
 * matching item and marks it completed.
 */
package com.lanmelix.mobdoc.doc.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.bean.CheckItem;
import com.lanmelix.mobdoc.doc.callback.IntListener;
import com.lanmelix.mobdoc.doc.request.CheckItemListRequest;

import java.util.List;

/**
 * 检查项列表
 */
public class CheckItemAdapter3 extends LoadingListAdapter implements View.OnClickListener{

    private ListView listView2;
    public CheckItemAdapter3(ViewGroup emptyMsgLayout, CheckItemListRequest request, ListView listView) {
        this(emptyMsgLayout, request, listView, null);
    }
    /**
     * The error callback may be null, which is what the shorter constructor passes.
     */
    public CheckItemAdapter3(ViewGroup emptyMsgLayout, CheckItemListRequest request, ListView listView, IntListener error) {
        super(emptyMsgLayout, request, listView, error);
        listView2 = listView;
    }

    @Override
    protected View createItemView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.select_item_layout_, null);
    }

    @Override
    protected Object createHolder(View rootView) {
        // The holder built here is the object that bindView later receives and casts back to
        // ViewHolder.
        return createHolder3(rootView);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void bindView(Object holder, int position, View itemView, ViewGroup parent, Object item) {
        // Every item the request supplies must be a CheckItem, or this cast throws.
        bindData((ViewHolder) holder, position, itemView, parent, (CheckItem) item);
    }

    /**
     * 创建列表项的视图持有者，名称左侧带勾选图标
     */
    protected ViewHolder createHolder3(View rootView){
        ViewHolder holder = new ViewHolder();
        holder.nameView = (TextView) rootView.findViewById(R.id.name_id);
        // Both text views share this adapter as their click listener, and onClick tells them apart
        // by view id.
        holder.nameView.setOnClickListener(this);
        Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.icon_check_selector);
        // Bounds must be set by hand because setCompoundDrawables, unlike the intrinsic-bounds
        // variant, draws nothing for a drawable without bounds.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        holder.nameView.setCompoundDrawables(drawable, null, null, null);
        holder.timeView = (TextView) rootView.findViewById(R.id.time_id);
        holder.timeView.setOnClickListener(this);
        return holder;
    }

    protected void bindData(ViewHolder holder, int position, View itemView, ViewGroup parent, CheckItem item){
        holder.nameView.setText(item.getName());
        // The selected state drives the selector icon, so a completed item shows its checked look.
        holder.nameView.setSelected(item.isCompleted());
        // The item is stored on the view because a recycled row's position is stale, and each
        // rebind overwrites the tag with the current item.
        holder.nameView.setTag(item);
        holder.timeView.setText(item.getTitle());
        holder.timeView.setTag(item);
    }

    static class ViewHolder{
        TextView nameView;
        TextView timeView;
    }

    @Override
    public void onClick(View view) {
        CheckItem item;
        switch (view.getId()){
            case R.id.name_id:
                item = (CheckItem) view.getTag();
                if(item != null){
                    item.setCompleted(!item.isCompleted());
                    // A full refresh reruns bindData, which updates the icon through the new
                    // selected state.
                    notifyDataSetChanged();
                }
                break;
            case R.id.time_id:
                item = (CheckItem) view.getTag();
                // Nothing happens until setListener has been called with a non-null listener.
                if(item != null && listener != null){
                    listener.onCheckItemClick(item);
                }
                break;
        }
    }

    /**
     * 更新结果
     */
    @SuppressWarnings("unchecked")
    public void updateItemName(int id, String name){
        List<CheckItem> items = getItems();
        // A linear scan that stops at the first item with this id; if no id matches, the list
        // stays unchanged and is not redrawn.
        for(CheckItem item : items){
            if(item.getId() == id){
                item.setTitle(name);
                // Receiving a result also counts the item as completed, so its icon shows checked
                // after the refresh.
                item.setCompleted(true);
                notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * 控制项被点击时的接口
     */
    public interface OnCheckItemClickListener{
        void onCheckItemClick(CheckItem item);
    }

    private OnCheckItemClickListener listener;

    public void setListener(OnCheckItemClickListener listener) {
        this.listener = listener;
    }
}

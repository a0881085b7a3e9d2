/*
 * Shows a list of preset drug names loaded by a KeyedStringListRequest and reports taps on a name
 * to an OnNameClickListener. buildHolder makes the adapter the click listener of each row's text
 * view, bindName stores the name in that view's tag, and onClick reads it back. The class is
 * marked deprecated.
 */
package com.lanmelix.mobdoc.doc.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.request.KeyedStringListRequest;

/**
 * 用于展示系统预设的药物信息。
 */
@Deprecated
public class SimpleDrugAdapter extends ListDataAdapter implements View.OnClickListener {
    /**
     * 创建一个适配器。
     *
     * @param request  用于异步加载数据的请求。
     * @param listView 应用此适配器的列表视图。
     */
    public SimpleDrugAdapter(KeyedStringListRequest request, AbsListView listView) {
        super(request, listView);
    }

    @Override
    protected void bindView(Object holder, int itemType, View convertView, ViewGroup parent, Object item) {
        bindName((SimpleDrugHolder) holder, itemType, convertView, parent, (String) item);
    }

    @Override
    protected View createItemView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.simple_drug_item_layout, null);
    }

    @Override
    protected Object createHolder(View itemView) {
        return buildHolder(itemView);
    }

    protected SimpleDrugHolder buildHolder(View convertView) {
        final SimpleDrugHolder holder = new SimpleDrugHolder();

        holder.nameView = (TextView) convertView.findViewById(R.id.name_id);
        holder.nameView.setOnClickListener(this);

        return holder;
    }

    protected void bindName(SimpleDrugHolder holder, int itemType, View convertView,
                            ViewGroup parent, String name) {
        // The tag keeps the raw name, which may be null; onClick turns a null tag into an empty
        // string.
        holder.nameView.setTag(name);
        holder.nameView.setText(name == null ? "" : name);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.name_id:
                String name = v.getTag() == null ? "" : v.getTag().toString();
                // Empty names are dropped, so the listener only ever receives non-empty text.
                if (!TextUtils.isEmpty(name)) {
                    if (null != listener) {
                        listener.onNameClick(name);
                    }
                }

                break;
        }
    }

    static class SimpleDrugHolder {
        TextView nameView;
    }

    /**
     * Stays null until setClickListener is called, and taps are ignored until then.
     */
    private OnNameClickListener listener;

    public void setClickListener(OnNameClickListener listener) {
        this.listener = listener;
    }

    /**
     * 点击事件监听器。
     */
    public interface OnNameClickListener {
        void onNameClick(String name);
    }
}

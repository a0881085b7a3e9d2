/*
 * Shows the title of each Education item in a single-line TextView that is built in code, without
 * a layout file. createItemView makes the TextView, createHolder wraps it, and bindView sets the
 * title. setListener registers an IntListener observer through addObserver.
 */
package com.lanmelix.mobdoc.doc.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.app.AppManager;
import com.lanmelix.mobdoc.doc.bean.Education;
import com.lanmelix.mobdoc.doc.callback.IntListener;
import com.lanmelix.mobdoc.doc.request.DoctorEducationListRequest;

/**
 * 简单适配器, 展示title
 * 
 */
public class EducationAdapter3 extends ListDataAdapter<Education, DoctorEducationListRequest, EducationAdapter3.ViewHolder> {

    /**
     * 15 dp is converted to pixels once per adapter instance and used for all four paddings of
     * each row.
     */
    private int padding = AppManager.getInstance().dpToPx(15);

    public EducationAdapter3(DoctorEducationListRequest request, AbsListView listView) {
        super(request, listView);
    }


    @Override
    protected View createItemView(Context context) {
        // The TextView is itself the whole item view. A long title is cut to one line that ends in
        // an ellipsis.
        TextView tv = new TextView(context);
        tv.setSingleLine(true);
        tv.setEllipsize(TextUtils.TruncateAt.END);
        tv.setPadding(padding,padding, padding, padding);
        return tv;
    }

    @Override
    protected ViewHolder createHolder(View convertView) {
        ViewHolder holder = new ViewHolder();
        // The cast holds because createItemView returns the TextView itself as the row root.
        holder.text = (TextView) convertView;
        return holder;
    }

    @Override
    protected void bindView(ViewHolder holder, int position, View convertView, ViewGroup parent, Education item) {
        holder.text.setText(item.getTitle());
    }

    static class ViewHolder {
        TextView text;
    }

    /**
     * 条数变化的监听
     */
    public void setListener(IntListener listener) {
        addObserver(listener);
    }
}

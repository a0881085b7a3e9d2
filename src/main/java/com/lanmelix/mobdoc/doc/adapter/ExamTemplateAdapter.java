/*
 * Lists common exam templates by name, one padded text row per ExamTemplate, using
 * LoadingListAdapter for loading. createItemView wraps a TextView given R.id.name_id in a
 * FrameLayout, buildHolder finds it again by that id, and bindHolder fills in the name, so the id
 * in both places must stay the same.
 */
package com.lanmelix.mobdoc.doc.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.app.AppManager;
import com.lanmelix.mobdoc.doc.bean.ExamTemplate;
import com.lanmelix.mobdoc.doc.callback.IntListener;
import com.lanmelix.mobdoc.doc.request.ExamTemplateListRequest;

/**
 * 检查常用模板
 */
public class ExamTemplateAdapter extends LoadingListAdapter {

    /**
     * 20dp converted to pixels once per adapter and applied to every side of each row's text.
     */
    private int padding = AppManager.initImageLoader().dpToPx(20);

    public ExamTemplateAdapter(ViewGroup parent, ExamTemplateListRequest request,
                               ListView listView) {
        // Without a listener the adapter passes null through to the base constructor.
        this(parent, request, listView, null);
    }

    public ExamTemplateAdapter(ViewGroup parent, ExamTemplateListRequest request,
                               ListView listView, IntListener intListener) {
        super(parent, request, listView, intListener);
    }

    @Override
    protected void bindView(Object holder, int position, View convertView, ViewGroup parent,
                            Object bean) {
        bindHolder((ExamTemplateViewHolder) holder, position, convertView, parent,
                (ExamTemplate) bean);
    }

    @Override
    protected View createItemView(Context context) {
        FrameLayout layout = new FrameLayout(context);
        TextView textView = new TextView(context);
        textView.setId(R.id.name_id);
        textView.setPadding(padding, padding, padding, padding);
        textView.setTextColor(ContextCompat.getColor(context, R.color.common_text_color));
        layout.addView(textView);
        return layout;
    }

    @Override
    protected Object createHolder(View itemView) {
        return buildHolder(itemView);
    }

    protected ExamTemplateViewHolder buildHolder(View convertView) {
        ExamTemplateViewHolder holder = new ExamTemplateViewHolder();
        // Looks the TextView up by the id set in createItemView, since the row root is the
        // FrameLayout, not the text.
        holder.textView = (TextView) convertView.findViewById(R.id.name_id);
        return holder;
    }

    protected void bindHolder(ExamTemplateViewHolder holder, int position, View convertView,
                              ViewGroup parent, ExamTemplate examTemplate) {
        // A null name is shown as an empty string.
        holder.textView.setText(examTemplate.getName() == null? "" : examTemplate.getName());
    }

    static class ExamTemplateViewHolder {

        TextView textView;
    }
}

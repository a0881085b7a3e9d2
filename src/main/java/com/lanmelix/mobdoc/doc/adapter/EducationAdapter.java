/*
 * Shows patient education titles from an EducationByCategoryRequest as single-line rows, each a
 * bare TextView ending in a forward arrow, on top of InitLoadListAdapter's loading. bindView casts
 * the holder and bean before bindHolder writes the title, and updateEducation swaps in a changed
 * Education without a reload.
 */
package com.lanmelix.mobdoc.doc.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.app.AppManager;
import com.lanmelix.mobdoc.doc.bean.Education;
import com.lanmelix.mobdoc.doc.request.EducationByCategoryRequest;

/**
 * 患者教育
 */
public class EducationAdapter extends InitLoadListAdapter {

    private int padding = AppManager.initImageLoader().dpToPx(15);

    private Drawable forwardIcon = ContextCompat.getDrawable(getContext(), R.drawable.forward_icon);

    public EducationAdapter(View initButton, EducationByCategoryRequest request, ListView
            listView) {
        super(initButton, listView, request, null, 10);
        // setCompoundDrawables draws a drawable within its own bounds, so they are set once here
        // from its minimum size; without this the shared arrow would have empty bounds and not
        // show.
        forwardIcon.setBounds(0, 0, forwardIcon.getMinimumWidth(), forwardIcon.getMinimumHeight());
    }

    @Override
    protected void bindView(Object holder, int position, View convertView, ViewGroup parent,
                            Object bean) {
        bindHolder((EducationViewHolder) holder, position, convertView, parent,
                (Education) bean);
    }

    @Override
    protected View createItemView(Context context) {
        TextView textView = new TextView(context);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setPadding(padding, padding, padding, padding);
        textView.setCompoundDrawables(null, null, forwardIcon, null);
        return textView;
    }

    @Override
    protected Object createHolder(View itemView) {
        return buildHolder(itemView);
    }

    protected EducationViewHolder buildHolder(View convertView) {
        EducationViewHolder holder = new EducationViewHolder();
        // The row view is the TextView itself, so the holder just keeps a cast reference.
        holder.textView = (TextView) convertView;
        return holder;
    }

    protected void  bindHolder(EducationViewHolder holder, int position, View convertView,
                               ViewGroup parent, Education education) {
        holder.textView.setText(education.getTitle());
    }

    public void updateEducation(Education education) {
        // indexOf goes by Education.equals, so an updated copy equal to a listed one replaces the
        // first match; with no match nothing changes and no refresh is triggered.
        int index = getItems().indexOf(education);
        if (index != -1) {
            getItems().set(index, education);
            notifyDataSetChanged();
        }
    }

    static class EducationViewHolder {

        TextView textView;
    }
}

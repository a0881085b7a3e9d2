/*
 * Shows Department records as plain centered rows. buildViewHolder reuses the base search row but
 * hides its avatar, content line and right-hand button, and puts a forward arrow after the name.
 * The base class calls createHolder once per row view and bindView on each display, which here
 * only sets the department name.
 */
package com.lanmelix.mobdoc.doc.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.bean.Department;

import java.util.List;

/**
 * 用于显示科室列表的适配器。
 */
public class DepartmentAdapter2 extends SearchListAdapter {
    private Drawable arrowIcon;

    public DepartmentAdapter2(Context context, ListView listView, List items) {
        super(context, listView, items);

        this.arrowIcon = ContextCompat.getDrawable(context, R.drawable.forward_icon);
        // Bounds must be set for setCompoundDrawables to draw the icon on the name view.
        this.arrowIcon.setBounds(0, 0, arrowIcon.getMinimumWidth(), arrowIcon.getMinimumHeight());
    }

    @Override
    public void bindView(Object holder, int itemType, View convertView, ViewGroup parent, Object item) {
        bindDepartment((SearchHolder) holder, itemType, convertView, parent, (Department) item);
    }

    @Override
    public SearchHolder createHolder(View itemView) {
        return buildViewHolder(itemView);
    }

    @Override
    public SearchHolder buildViewHolder(View convertView) {
        final SearchHolder holder = super.buildViewHolder(convertView);

        ((LinearLayout) convertView.findViewById(R.id.container_id))
                .setGravity(Gravity.CENTER);

        // Hiding these once per holder is enough, because binding never makes them visible again.
        holder.avatar.setVisibility(View.GONE);
        holder.contentView.setVisibility(View.GONE);
        holder.rightView.setVisibility(View.GONE);
        holder.nameView.setCompoundDrawables(null, null, arrowIcon, null);

        return holder;
    }

    public void bindDepartment(SearchHolder holder, int itemType, View convertView, ViewGroup parent, Department item) {
        // A null name is shown as an empty string.
        holder.nameView.setText(item.getName() == null ? "" : item.getName());
    }
}

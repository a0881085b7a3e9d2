/*
 * Shows the NameIdItem rows loaded by a DiseaseCatalogRequest as white rows of padded text, each
 * with a left icon chosen by the item id. The constructor works out the padding and sizes both
 * icons before it calls refresh(), so they exist by the time any row is bound. Rows are built in
 * code by createItemView. createHolder finds their TextView once per view, and bindHolder fills it
 * for each position after bindView casts the holder and item.
 */
package com.lanmelix.mobdoc.doc.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.app.AppManager;
import com.lanmelix.mobdoc.doc.bean.NameIdItem;
import com.lanmelix.mobdoc.doc.callback.IntListener;
import com.lanmelix.mobdoc.doc.request.DiseaseCatalogRequest;

public class PlanAdapter extends AbsListRequestAdapter {

    /**
     * 15 dp converted to pixels, used both around the text and between the icon and the text.
     */
    private int padding;
    private Drawable radiotherapyIcon;
    private Drawable chemotherapyIcon;

    public PlanAdapter(AbsListView listView) {
        // Convenience path with a new DiseaseCatalogRequest and no listener.
        this(listView, new DiseaseCatalogRequest(), null);
    }

    public PlanAdapter(AbsListView listView, DiseaseCatalogRequest request, IntListener listener) {
        super(listView, request, listener);
        padding = AppManager.initImageLoader().dpToPx(15);
        radiotherapyIcon = ContextCompat.getDrawable(getContext(), R.drawable.radiotherapy_plan_icon);
        // setCompoundDrawables needs bounds to draw, so each icon gets its minimum size once here
        // and is then shared by every row.
        radiotherapyIcon.setBounds(0, 0, radiotherapyIcon.getMinimumWidth(), radiotherapyIcon.getMinimumHeight());
        chemotherapyIcon = ContextCompat.getDrawable(getContext(), R.drawable.chemotherapy_plan_icon);
        chemotherapyIcon.setBounds(0, 0, chemotherapyIcon.getMinimumWidth(), chemotherapyIcon.getMinimumHeight());
        // Loads data only after the icons and padding are set, since binding reads them.
        refresh();
    }

    @Override
    protected View createItemView(Context context) {
        FrameLayout rootView = new FrameLayout(context);
        rootView.setBackgroundColor(Color.WHITE);
        TextView textView = new TextView(context);
        textView.setId(R.id.common_text_view_id);
        textView.setTextColor(ContextCompat.getColor(context, R.color.common_text_color));
        textView.setCompoundDrawablePadding(padding);
        textView.setPadding(padding, padding, padding, padding);
        // -1 for width and height is MATCH_PARENT, so the text fills the row.
        rootView.addView(textView, -1, -1);
        return rootView;
    }

    @Override
    protected PlanHolder createHolder(View convertView) {
        PlanHolder holder = new PlanHolder();
        holder.textView = (TextView) convertView.findViewById(R.id.common_text_view_id);
        return holder;
    }

    @Override
    protected void bindView(Object holder, int position, View convertView, ViewGroup parent, Object upData) {
        bindHolder((PlanHolder) holder, position, convertView, parent, (NameIdItem) upData);
    }

    protected void bindHolder(PlanHolder holder, int position, View convertView, ViewGroup parent, NameIdItem upData) {
        holder.textView.setText(upData.getName() == null ? "" : upData.getName());
        holder.textView.setTag(upData.getId());
        // Ids other than 1 and 2 keep null, which also clears an icon left on a recycled row.
        Drawable drawable = null;
        if (upData.getId() == 1) {
            drawable = chemotherapyIcon;
        } else if (upData.getId() == 2) {
            drawable = radiotherapyIcon;
        }
        holder.textView.setCompoundDrawables(drawable, null, null, null);
    }


    static class PlanHolder {
        TextView textView;
    }
}

/*
 * Shows patient groups, each row with a delete icon and a name, in a swipe-menu list. Tapping the
 * icon opens that row's swipe menu instead of deleting directly. Loading goes through
 * DataRequestAdapter with the local group request. The constructor binds the adapter to the list,
 * and each row's delete view carries its data position, which onClick maps to a list row.
 */
package com.lanmelix.mobdoc.doc.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.app.AppManager;
import com.lanmelix.mobdoc.doc.bean.PatientGroup;
import com.lanmelix.mobdoc.doc.callback.IntListener;
import com.lanmelix.mobdoc.doc.request.LocalPatientGroupListRequest;
import com.baoyz.swipemenulistview.SwipeMenuListView;

/**
 * 可侧滑删除的分组列表适配器
 */
public class SwipeDeleteAdapter2 extends DataRequestAdapter implements View.OnClickListener {

    /**
     * Kept so that onClick can open a row's swipe menu.
     */
    private SwipeMenuListView listView;

    public SwipeDeleteAdapter2(SwipeMenuListView listView, LocalPatientGroupListRequest localGroupListRequest, IntListener loadFinishedListener) {
        super(listView.getContext(), localGroupListRequest, loadFinishedListener);
        this.listView = listView;
        // The adapter attaches itself, so callers must not set it on the list again.
        listView.setAdapter(this);
    }

    @Override
    protected void bindView(Object holderObj, int position, View convertView, ViewGroup parent, Object dataObj) {
        bindItem((ViewHolder) holderObj, position, convertView, parent, (PatientGroup) dataObj);
    }

    @Override
    protected Object createHolder(View convertView) {
        return findViews(convertView);
    }

    @Override
    protected View createItemView(Context context) {
        LinearLayout layout = new LinearLayout(context);
        // A solid background keeps the swiped row opaque over the menu behind it.
        layout.setBackgroundResource(android.R.color.white);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        int padding = AppManager.getInstance().dpToPx(15);

        TextView deleteView = new TextView(context);
        deleteView.setId(R.id.common_delete_id);
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.delete_icon_selector);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        deleteView.setCompoundDrawables(drawable, null, null, null);
        // The icon has no right padding, so the name's left padding alone sets the gap between
        // them.
        deleteView.setPadding(padding, padding, 0, padding);

        TextView nameView = new TextView(context);
        nameView.setId(R.id.name_id);
        nameView.setPadding(padding, padding, padding, padding);
        nameView.setTextColor(ContextCompat.getColor(context, R.color.common_text_color));

        // The icon wraps its width (-2) and the name fills the rest (-1); both match the row
        // height.
        layout.addView(deleteView, -2, -1);
        layout.addView(nameView, -1, -1);
        return layout;
    }

    protected ViewHolder findViews(View view) {
        ViewHolder holder = new ViewHolder();
        holder.nameView = (TextView) view.findViewById(R.id.name_id);
        holder.deleteView = (TextView) view.findViewById(R.id.common_delete_id);
        // Registered once per created row; the current position is read from the tag on each
        // click.
        holder.deleteView.setOnClickListener(this);
        return holder;
    }

    protected void bindItem(ViewHolder holder, int position, View convertView, ViewGroup parent, PatientGroup item) {
        holder.nameView.setText(item.getName());
        // Made visible on every bind so that a reused row always shows the icon.
        holder.deleteView.setVisibility(View.VISIBLE);
        // Stores the data position, which does not count header views.
        holder.deleteView.setTag(position);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_delete_id: //删除按钮
                // Only an Integer tag is acted on; a tap on a view without one does nothing.
                if (v.getTag() instanceof Integer) {
                    // Header views come before the data in the list, so they are added back. With
                    // one header, data position 2 opens the menu of list row 3.
                    listView.smoothOpenMenu((int) v.getTag() + listView.getHeaderViewsCount());
                }
                break;
            default:
                break;
        }
    }

    static class ViewHolder {
        TextView nameView;
        TextView deleteView;
    }
}

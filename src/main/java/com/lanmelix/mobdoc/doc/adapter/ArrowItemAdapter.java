/*
 * Shows a searchable list of avatar-and-name rows with a forward arrow after the name. When a row
 * view is first created, buildViewHolder centers its container, shows the avatar and hides the
 * content and right views. Binding then only fills the name and loads the avatar through
 * ImageLoader.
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

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.app.AppManager;
import com.lanmelix.mobdoc.doc.bean.Contact2;

import java.util.List;

public class ArrowItemAdapter<T extends Contact2> extends SearchListAdapter {
    private Drawable arrowIcon;
    private DisplayImageOptions imageOptions;

    public ArrowItemAdapter(Context context, ListView listView, List items) {
        super(context, listView, items);
        // setCompoundDrawables draws a drawable within its own bounds, so the bounds are set once
        // here to the icon's minimum size; without them the arrow would not appear.
        arrowIcon = ContextCompat.getDrawable(context, R.drawable.forward_icon);
        arrowIcon.setBounds(0, 0, arrowIcon.getMinimumWidth(), arrowIcon.getMinimumHeight());
        imageOptions = AppManager.getPatientAvatarOptions();
    }

    @Override
    public SearchHolder buildViewHolder(View convertView) {
        SearchHolder holder = super.buildViewHolder(convertView);
        LinearLayout container = (LinearLayout) convertView.findViewById(R.id.container_id);
        container.setGravity(Gravity.CENTER);
        holder.avatar.setVisibility(View.VISIBLE);
        holder.contentView.setVisibility(View.GONE);
        holder.rightView.setVisibility(View.GONE);
        holder.nameView.setCompoundDrawables(null, null, arrowIcon, null);
        return holder;
    }

    @Override
    public void bindView(Object holder, int position, View convertView, ViewGroup parent, Object item) {
        // The raw item is cast unchecked to T; the list must hold Contact2 subtypes.
        bindArrowItem((SearchHolder) holder, position, convertView, parent, (T) item);
    }

    public void bindArrowItem(SearchHolder holder, int position, View convertView,
            ViewGroup parent, T item) {
        // Null name or icon path becomes an empty string before it reaches the view or the loader.
        holder.nameView.setText(item.getName() == null ? "" : item.getName());
        ImageLoader.getInstance()
                .displayImage(item.getHeadIconPath() == null ? "" : item.getHeadIconPath(), holder.avatar,
                        imageOptions);
    }

    @Override
    public SearchHolder createHolder(View convertView) {
        // Routing holder creation through buildViewHolder applies the layout changes once per new
        // row view rather than on every bind.
        return buildViewHolder(convertView);
    }
}

/*
 * Shows note categories in a swipe-menu list, keeping only public entries. Rows are built in code
 * as a delete icon followed by the name. Tapping the icon deletes nothing by itself; it opens that
 * row's swipe menu. Loaded data reaches the adapter through accept, which hands it to setItems, so
 * the public-only filter applies to every load. The constructor registers the adapter on the list
 * it is given.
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
import com.lanmelix.mobdoc.doc.bean.SwipeableNamedEntry;
import com.lanmelix.mobdoc.doc.request.NoteCategoryListRequest;
import com.lanmelix.mobdoc.doc.widget.InitLoadHolder;
import com.baoyz.swipemenulistview.SwipeMenuListView;

import java.util.List;

public class SwipeDeleteAdapter extends LoadingListAdapter implements View.OnClickListener {

    static class ViewHolder {
        TextView nameView;
        TextView deleteView;
    }

    /**
     * Same list as the constructor argument, kept with its swipe-menu type so onClick can open
     * menus.
     */
    private SwipeMenuListView swipeList;

    public SwipeDeleteAdapter(ViewGroup loadingView, SwipeMenuListView listView, NoteCategoryListRequest request, InitLoadHolder.OnButtonClickListener buttonClickListener) {
        super(loadingView, request, listView, null, buttonClickListener);

        swipeList = listView;

        // Attached here, so callers do not set the adapter on the list themselves.
        listView.setAdapter(this);
    }

    @Override
    protected View createItemView(Context context) {
        LinearLayout container = new LinearLayout(context);
        container.setBackgroundResource(android.R.color.white);
        container.setOrientation(LinearLayout.HORIZONTAL);

        int padding = AppManager.getInstance().dpToPx(15);

        TextView deleteView = new TextView(context);
        // Ids are assigned so initHolder can find these views with findViewById and onClick can
        // recognise the delete view.
        deleteView.setId(R.id.common_delete_id);

        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.delete_icon_selector);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

        deleteView.setCompoundDrawables(drawable, null, null, null);
        // No right padding, so the name's left padding is the only gap between icon and text.
        deleteView.setPadding(padding, padding, 0, padding);

        TextView nameView = new TextView(context);
        nameView.setId(R.id.name_id);

        nameView.setPadding(padding, padding, padding, padding);
        nameView.setTextColor(ContextCompat.getColor(context, R.color.common_text_color));

        // The delete view takes only its own width, and the name view fills the rest of the row.
        container.addView(deleteView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        container.addView(nameView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        return container;
    }

    @Override
    protected Object createHolder(View convertView) {
        return initHolder(convertView);
    }

    @Override
    protected void bindView(Object holder, int position, View convertView, ViewGroup parent, Object data) {
        bindItemData((ViewHolder) holder, position, convertView, parent, (SwipeableNamedEntry) data);
    }

    protected ViewHolder initHolder(View view) {
        ViewHolder holder = new ViewHolder();

        holder.nameView = (TextView) view.findViewById(R.id.name_id);

        holder.deleteView = (TextView) view.findViewById(R.id.common_delete_id);
        holder.deleteView.setOnClickListener(this);

        return holder;
    }

    protected void bindItemData(ViewHolder holder, int position, View convertView, ViewGroup parent, SwipeableNamedEntry data) {
        holder.nameView.setText(data.getName());

        holder.deleteView.setVisibility(View.VISIBLE);
        // Stores the adapter position for the click handler. This position does not count list
        // headers.
        holder.deleteView.setTag(position);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_delete_id:
                if (v.getTag() instanceof Integer) {
                    // The swipe list counts header views in its positions, so they are added. With
                    // one header, a tap on row 2 opens the menu at position 3.
                    swipeList.smoothOpenMenu(((Integer) v.getTag()).intValue() + swipeList.getHeaderViewsCount());
                }
                break;
        }
    }

    @Override
    public void accept(Object data) {
        // Routes loaded data through setItems so the public filter runs on it.
        setItems((List) data);
    }

    @Override
    public void setItems(List dataList) {
        // The base's list is cleared and refilled in place rather than replaced. Entries that are
        // not public are dropped, so an input of five entries with two public leaves two rows.
        List<SwipeableNamedEntry> items = getItems();
        items.clear();

        for (SwipeableNamedEntry item : (List<SwipeableNamedEntry>) dataList) {
            if (item.isPublic()) {
                items.add(item);
            }
        }
        notifyDataSetChanged();
    }
}

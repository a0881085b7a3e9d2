/*
 * Loads items through a JsonListRequest and shows each as a row built in code, with a delete icon
 * at the left and a title. An item's completed flag decides whether its delete icon shows.
 * setAllChecked sets that flag on every item, and setItems applies the stored flag again to each
 * new batch. Tapping a delete icon opens the swipe menu of that row's position in the
 * SwipeMenuListView.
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
import com.lanmelix.mobdoc.doc.bean.SelectableSwipeItem;
import com.lanmelix.mobdoc.doc.callback.IntListener;
import com.lanmelix.mobdoc.doc.request.JsonListRequest;
import com.lanmelix.mobdoc.doc.widget.InitLoadHolder;
import com.baoyz.swipemenulistview.SwipeMenuListView;

import java.util.List;

public class DeletableAdapter<T extends SelectableSwipeItem, P extends JsonListRequest<T>> extends LoadingListAdapter
        implements View.OnClickListener {
    private SwipeMenuListView listView;
    /**
     * Remembered so that lists loaded later are given the same checked state.
     */
    private boolean allChecked;

    public DeletableAdapter(ViewGroup itemsContainer, P request, SwipeMenuListView listView) {
        this(itemsContainer, request, listView, null);
    }

    public DeletableAdapter(ViewGroup itemsContainer, P request, SwipeMenuListView listView,
            IntListener listener) {
        // Defaults the empty-list text to the no-data tip and leaves the empty-view button
        // listener null.
        this(itemsContainer, request, listView, listener, AppManager.getInstance()
                .getString(R.string.no_data_tip), null);
    }

    public DeletableAdapter(ViewGroup itemsContainer, P request, SwipeMenuListView listView,
            IntListener indexListener, String emptyText,
            InitLoadHolder.OnButtonClickListener listener) {
        super(itemsContainer, request, listView, indexListener, emptyText, listener);
        this.listView = listView;
    }

    @Override
    public void accept(Object obj) {
        // The received object is cast unchecked to a list of T and goes through setItems, so the
        // stored checked state is applied to it.
        setItems((List<T>) obj);
    }

    @Override
    protected View createItemView(Context context) {
        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);

        int padding = AppManager.getInstance().dpToPx(15);
        TextView deleteButton = new TextView(context);
        deleteButton.setId(R.id.common_delete_id);
        Drawable deleteIcon = ContextCompat.getDrawable(context, R.drawable.delete_icon_selector);
        deleteIcon.setBounds(0, 0, deleteIcon.getMinimumWidth(), deleteIcon.getMinimumHeight());
        deleteButton.setCompoundDrawables(deleteIcon, null, null, null);
        // No right padding, so the icon sits directly against the title's own left padding.
        deleteButton.setPadding(padding, padding, 0, padding);

        TextView title = new TextView(context);
        title.setId(R.id.name_id);
        // The padding variable is reused with 17dp for the title.
        padding = AppManager.getInstance().dpToPx(17);
        title.setPadding(padding, padding, padding, padding);
        title.setTextColor(ContextCompat.getColor(context, R.color.common_text_color));

        // -2 and -1 are WRAP_CONTENT and MATCH_PARENT: the icon is as wide as it needs and the
        // title fills the rest of the row.
        container.addView(deleteButton, -2, -1);
        container.addView(title, -1, -1);
        return container;
    }

    @Override
    protected DeletableViewHolder createHolder(View convertView) {
        return findViews(convertView);
    }

    protected DeletableViewHolder findViews(View convertView) {
        DeletableViewHolder holder = new DeletableViewHolder();
        holder.nameView = (TextView) convertView.findViewById(R.id.name_id);
        holder.deleteButton = (TextView) convertView.findViewById(R.id.common_delete_id);
        // The click listener is attached once per holder, not on each bind.
        holder.deleteButton.setOnClickListener(this);
        return holder;
    }

    @Override
    protected void bindView(Object holder, int position, View convertView, ViewGroup parent, Object item) {
        bindItem((DeletableViewHolder) holder, position, convertView, parent, (T) item);
    }

    protected void bindItem(DeletableViewHolder holder, int position, View convertView,
            ViewGroup parent, T item) {
        holder.nameView.setText(item.getName() == null ? "" : item.getName());
        holder.deleteButton.setVisibility(item.isCompleted() ? View.VISIBLE : View.GONE);
        // The position is written on every bind, so a recycled row reports its current position
        // when tapped.
        holder.deleteButton.setTag(position);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_delete_id:
                // Guards against views whose tag was never set to a position.
                if (v.getTag() instanceof Integer) {
                    int position = (Integer) v.getTag();
                    listView.smoothOpenMenu(position);
                }
                break;
        }
    }

    @Override
    public void setItems(List items) {
        super.setItems(items);
        setAllChecked(allChecked);
    }

    public void setAllChecked(boolean allChecked) {
        this.allChecked = allChecked;
        // Each item is cast unchecked to T, so the list must hold SelectableSwipeItem subtypes.
        for (Object item : getItems()) {
            ((T) item).setCompleted(allChecked);
        }
        notifyDataSetChanged();
    }

    static class DeletableViewHolder {
        TextView nameView;
        TextView deleteButton;
    }
}

/*
 * Shows treatment items with a check icon, name and remark and lets the user pick them. Loading
 * and refresh come from LoadingListAdapter. buildViewHolder wires the three row views to this
 * adapter as click listener, and bindItem tags each view with its item and mirrors isCompleted in
 * the check icon's selected state. A click on the check view changes the item's selected flag and
 * redraws. getSelectedItems reads isCompleted, and selectById sets an item selected and stores a
 * time in its remark.
 */
package com.lanmelix.mobdoc.doc.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.bean.Treat;
import com.lanmelix.mobdoc.doc.callback.IntListener;
import com.lanmelix.mobdoc.doc.request.JsonListRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 可选治疗数据提供的Adapter
 *
 */
public abstract class SelectableTreatAdapter<T extends Treat, P extends JsonListRequest<T>> extends LoadingListAdapter implements View.OnClickListener {

    private ListView listView;

    /**
     * The raw superclass passes an untyped holder and item. The casts assume the holder came from
     * createHolder and the item is a T.
     */
    @Override
    protected void bindView(Object viewHolder, int which, View convertView, ViewGroup parent, Object item) {
        bindItem(((SelectTreatHolder) viewHolder), which, convertView, parent, ((T) item));
    }

    @Override
    protected Object createHolder(View itemView) {
        return buildViewHolder(itemView);
    }

    public SelectableTreatAdapter(ViewGroup contentView, P request, ListView view) {
        this(contentView, request, view, null);
    }

    public SelectableTreatAdapter(ViewGroup contentView, P request, ListView view, IntListener listener) {
        super(contentView, request, view, listener);

        this.listView = view;
    }

    @Override
    protected View createItemView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.select_item_layout_three_icon, null);
    }

    protected SelectTreatHolder buildViewHolder(View convertView) {
        SelectTreatHolder holder = new SelectTreatHolder();

		// Bounds are set by hand because setCompoundDrawables, unlike its WithIntrinsicBounds
		// variant, uses the drawable's own bounds, and a drawable with empty bounds draws nothing.
		Drawable checkIcon = ContextCompat.getDrawable(getContext(), R.drawable.icon_check_selector);
		checkIcon.setBounds(0, 0, checkIcon.getMinimumWidth(), checkIcon.getMinimumHeight());

        holder.selectView = (TextView) convertView.findViewById(R.id.common_select_id);
		holder.selectView.setCompoundDrawables(checkIcon, null, null, null);
        // All three views share this adapter as click listener, but onClick acts only on the check
        // view's id, so name and time clicks do nothing here.
        holder.selectView.setOnClickListener(this);

        holder.nameView = (TextView) convertView.findViewById(R.id.name_id);
        holder.nameView.setOnClickListener(this);

        holder.timeView = (TextView) convertView.findViewById(R.id.time_id);
        holder.timeView.setOnClickListener(this);

        return holder;
    }

    protected void bindItem(SelectTreatHolder holder, int position, View convertView, ViewGroup parent, T item) {
        // Each view carries its item as a tag so onClick can find it without a position. Tags are
        // reset on every bind because row views are recycled.
        holder.selectView.setTag(item);
        // The picked (completed) state drives the check selector icon.
        holder.selectView.setSelected(item.isCompleted());

        String nameLabel = item.getName() == null ? "" : item.getName();
        holder.nameView.setText(nameLabel);
        holder.nameView.setTag(item);

        // The remark is shown in the time view; selectById writes the treatment time there.
        String timeLabel = item.getRemark() == null ? "" : item.getRemark();
        holder.timeView.setText(timeLabel);
        holder.timeView.setTag(item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_select_id:
                T item = ((T) v.getTag());
                if (item != null) {
                    // The new selected value is the negation of isCompleted. notifyDataSetChanged
                    // then rebinds the rows so the icons follow the items' state.
                    item.setSelected(!item.isCompleted());
                    notifyDataSetChanged();
                }
                break;
        }
    }

    static class SelectTreatHolder {
        TextView selectView, nameView, timeView;
    }

    /**
     * Returns a new list of the items whose isCompleted is true, in display order. An empty
     * adapter gives an empty list.
     */
    public List<T> getSelectedItems() {
        List<T> items = getItems();
        List<T> result = new ArrayList<>();
        for (T item : items) {
            if (item.isCompleted()) {
                result.add(item);
            }
        }
        return result;
    }

    /**
     * 通过id选中项, 若未找到则不处理
     * @param treatTime 治疗项时间
     */
    public void selectById(int id, String treatTime) {
        // Only the first item with a matching id is changed, and the view is notified only then,
        // so an unknown id changes and redraws nothing.
        List<T> items = getItems();

        for (T item : items) {
            if (item.getId() == id) {
                item.setRemark(treatTime);
                item.setSelected(true);
                notifyDataSetChanged();
                break;
            }
        }
    }

}

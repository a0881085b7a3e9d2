/*
 * Binds selectable treatment template items on top of TreatItemAdapter, showing toggles and a
 * summary title driven by each item's status and editable flag. New rows go through createHolder2,
 * which wires up an expand toggle and a mark toggle. bindHolder recomputes every control from the
 * item on each bind, so no row keeps stale state. onClick stores the toggled expanded flag or
 * status on the item and calls notifyDataSetChanged, so rows are redrawn from those values.
 */
package com.lanmelix.mobdoc.doc.adapter;

import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.bean.TreatmentItem;
import com.lanmelix.mobdoc.doc.callback.IntListener;
import com.lanmelix.mobdoc.doc.holder.TreatTplHolder;
import com.lanmelix.mobdoc.doc.request.ChemoCycleListRequest;

public class TreatTplSelectAdapter extends TreatItemAdapter {

    public TreatTplSelectAdapter(int relatedType, FragmentActivity activity, AbsListView listView, ChemoCycleListRequest listLoader) {
        // Same as the five-argument form, with no error listener.
        this(relatedType, activity, listView, listLoader, null);
    }

    public TreatTplSelectAdapter(int relatedType, FragmentActivity activity, AbsListView listView, ChemoCycleListRequest listLoader, IntListener errorListener) {
        super(relatedType, activity, listView, listLoader, errorListener);
    }

    @Override
    protected Object createHolder(View convertView) {
        // Routed through createHolder2 so the toggle wiring below runs for every new row.
        return createHolder2(convertView);
    }

    @Override
    protected TreatTplHolder createHolder2(View view) {
        TreatTplHolder holder = super.createHolder2(view);

        Drawable drawable = ContextCompat.getDrawable(activity, R.drawable.triangle_selector);
        // The triangle drawable needs explicit bounds because setCompoundDrawables draws at them.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

        TextView nameView = (TextView) holder.container.findViewById(R.id.common_left_id2);
        nameView.setCompoundDrawables(drawable, null, null, null);

        holder.container.findViewById(R.id.common_left_id2).setOnClickListener(this);

        TextView selectView = (TextView) holder.container.findViewById(R.id.common_left_id3);
        selectView.setOnClickListener(this);

        // The select icon gets its own drawable with bounds set for the same reason.
        drawable = ContextCompat.getDrawable(activity, R.drawable.select_icon_selector);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        selectView.setCompoundDrawables(drawable, null, null, null);

        return holder;
    }

    @Override
    protected void bindHolder(TreatTplHolder holder, int position, View convertView, ViewGroup parent, TreatmentItem data) {
        super.bindHolder(holder, position, convertView, parent, data);

        // Status 3 is itemSkippable, 6 is itemMarked and 1 is itemAddable, while 2 or 3 counts as
        // itemExpandable. detailEditable holds only for an editable item outside statuses 2, 3 and
        // 6. Example: status 1 and editable gives detailEditable true, the mark shown and
        // selected, the expand toggle hidden and the title shown.
        boolean itemSkippable = data.getStatus() == 3;
        boolean itemMarked = data.getStatus() == 6;
        boolean itemExpandable = itemSkippable || data.getStatus() == 2;
        boolean itemAddable = data.getStatus() == 1;
        boolean itemEditable = data.isEditable();
        boolean detailEditable = !itemExpandable && !itemMarked && itemEditable;

        TextView markView = (TextView) holder.container.findViewById(R.id.common_left_id3);
        markView.setTag(data);
        // The mark toggle is visible only for editable items with status 1 or 6. Its selected
        // state is cleared only at status 6.
        markView.setVisibility(itemAddable || itemMarked ? (itemEditable ? View.VISIBLE: View.GONE): View.GONE);
        markView.setSelected(!itemMarked);

        TextView expandView = (TextView) holder.container.findViewById(R.id.common_left_id2);
        expandView.setTag(data);
        // The expand toggle hides only when the item is editable and not status 3.
        expandView.setVisibility(!itemSkippable && itemEditable ? View.GONE: View.VISIBLE);
        expandView.setSelected(data.isExpanded());

        holder.container.setEnabled(detailEditable);
        holder.container.findViewById(R.id.common_middle_id).setEnabled(detailEditable);
        holder.container.findViewById(R.id.common_right_id).setEnabled(detailEditable);
        // The view with id common_left_id shows only for status -999 and is hidden for every other
        // status.
        holder.container.findViewById(R.id.common_left_id).setVisibility(data.getStatus() != -999 ? View.GONE: View.VISIBLE);

        // Since && binds tighter than ||, the title hides for status 6, or for a collapsed item
        // that is status 3 or not editable.
        holder.titleView.setVisibility(itemMarked || itemSkippable && !data.isExpanded() || !itemEditable && !data.isExpanded() ? View.GONE: View.VISIBLE);

        String summary = buildSummary(data);

        // An empty summary is replaced by a placeholder chosen by detailEditable and drawn in
        // gray. A non-empty summary uses the main color.
        holder.titleView.setText(summary.isEmpty() ? getContext().getString(detailEditable ? R.string.go_ahead_add_content: R.string.common_none): summary);

        int color = summary.isEmpty() ? R.color.common_gray_color_prefix: R.color.main_color;

        holder.titleView.setTextColor(ContextCompat.getColor(activity, color));
    }

    @Override
    protected void bindContent(TextView contentView, TreatmentItem data) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_left_id2:
                TreatmentItem item = (TreatmentItem) v.getTag();
                if (item != null) {
                    // The flipped state is copied onto the item so it outlives view reuse.
                    // notifyDataSetChanged then rebinds from it.
                    v.setSelected(!v.isSelected());
                    item.setExpanded(v.isSelected());

                    notifyDataSetChanged();
                }
                break;
            case R.id.common_left_id3:
                // Selection flips first, then maps to status 1 when selected or 6 when cleared. On
                // rebind, bindHolder's setSelected(!itemMarked) reproduces the same state.
                v.setSelected(!v.isSelected());

                item = (TreatmentItem) v.getTag();
                if (item != null) {
                    item.setStatus(v.isSelected() ? 1: 6);
                    notifyDataSetChanged();
                }
                break;
            default:
                // Clicks on any other id go to the base handler.
                super.onClick(v);
        }
    }
}

/*
 * Binds treatment template items to rows whose controls depend on the item's status and editable
 * flag. createHolder routes to createHolder2, which adds an expand toggle and a mark toggle to the
 * base holder. bindHolder derives visibility, enabled state and a summary title from the item.
 * onClick writes expanded or status changes back to the item and calls notifyDataSetChanged, so
 * the next bind redraws every row from the new values.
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
import com.lanmelix.mobdoc.doc.holder.TreatTplHolder;
import com.lanmelix.mobdoc.doc.request.ChemoCycleListRequest;

public class TreatTplAdapter2 extends TreatTplAdapter4 {

    public TreatTplAdapter2(int relatedType, FragmentActivity activity, AbsListView listView, ChemoCycleListRequest listLoader) {
        super(relatedType, activity, listView, listLoader);
    }

    @Override
    protected Object createHolder(View convertView) {
        // Routed through createHolder2 so the toggle setup below runs for every new row.
        return createHolder2(convertView);
    }

    @Override
    protected TreatTplHolder createHolder2(View view) {
        TreatTplHolder holder = super.createHolder2(view);

        Drawable drawable = ContextCompat.getDrawable(activity, R.drawable.triangle_selector);
        // Bounds are set because setCompoundDrawables draws the drawable at its bounds.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

        TextView nameView = (TextView) holder.container.findViewById(R.id.common_left_id2);
        nameView.setCompoundDrawables(drawable, null, null, null);

        holder.container.findViewById(R.id.common_left_id2).setOnClickListener(this);

        TextView selectView = (TextView) holder.container.findViewById(R.id.common_left_id3);
        selectView.setOnClickListener(this);

        drawable = ContextCompat.getDrawable(activity, R.drawable.select_icon_selector);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        selectView.setCompoundDrawables(drawable, null, null, null);

        return holder;
    }

    @Override
    protected void bindHolder(TreatTplHolder holder, int position, View convertView, ViewGroup parent, TreatmentItem data) {
        super.bindHolder(holder, position, convertView, parent, data);

        // Status 3 is itemSkippable, 6 is itemMarked and 1 is itemAddable; 2 or 3 counts as
        // itemExpandable. Details are editable only for an editable item outside statuses 2, 3 and
        // 6. Example: status 3, editable and collapsed gives detailEditable false, the mark
        // hidden, the expand toggle shown and the title hidden.
        boolean itemSkippable = data.getStatus() == 3;
        boolean itemMarked = data.getStatus() == 6;
        boolean itemExpandable = itemSkippable || data.getStatus() == 2;
        boolean itemAddable = data.getStatus() == 1;
        boolean itemEditable = data.isEditable();
        boolean detailEditable = !itemExpandable && !itemMarked && itemEditable;

        TextView markView = (TextView) holder.container.findViewById(R.id.common_left_id3);
        markView.setTag(data);
        // The mark toggle shows only for editable items with status 1 or 6. It is drawn selected
        // unless the status is 6.
        markView.setVisibility(itemAddable || itemMarked ? (itemEditable ? View.VISIBLE: View.GONE): View.GONE);
        markView.setSelected(!itemMarked);

        TextView expandView = (TextView) holder.container.findViewById(R.id.common_left_id2);
        expandView.setTag(data);
        // The expand toggle is hidden only for editable items whose status is not 3.
        expandView.setVisibility(!itemSkippable && itemEditable ? View.GONE: View.VISIBLE);
        expandView.setSelected(data.isExpanded());

        holder.container.setEnabled(detailEditable);
        holder.container.findViewById(R.id.common_middle_id).setEnabled(detailEditable);
        holder.container.findViewById(R.id.common_right_id).setEnabled(detailEditable);

        // Since && binds tighter than ||, the title hides for status 6, or for a collapsed item
        // that is either status 3 or not editable.
        holder.titleView.setVisibility(itemMarked || itemSkippable && !data.isExpanded() || !itemEditable && !data.isExpanded() ? View.GONE: View.VISIBLE);

        String summary = buildSummary(data);

        // An empty summary shows a placeholder instead, and which placeholder depends on whether
        // details can be edited. The gray color marks it as a placeholder rather than real
        // content.
        holder.titleView.setText(summary.isEmpty() ? getContext().getString(detailEditable ? R.string.go_ahead_add_content: R.string.common_none): summary);

        int color = summary.isEmpty() ? R.color.common_gray_color_prefix: R.color.main_color;

        holder.titleView.setTextColor(ContextCompat.getColor(getContext(), color));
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
                    // The toggle state is written to the item so it survives row recycling. The
                    // refresh then rebinds all rows.
                    v.setSelected(!v.isSelected());
                    item.setExpanded(v.isSelected());

                    notifyDataSetChanged();
                }
                break;
            case R.id.common_left_id3:
                // Selection flips before the status is set: selected maps to status 1 and cleared
                // maps to 6. This matches bindHolder's setSelected(!itemMarked). Example: status 1
                // is drawn selected, a tap clears it and stores 6, and the rebind hides the title.
                v.setSelected(!v.isSelected());

                item = (TreatmentItem) v.getTag();
                if (item != null) {
                    item.setStatus(v.isSelected() ? 1: 6);
                    notifyDataSetChanged();
                }
                break;
            default:
                // Any other id goes to the base handler.
                super.onClick(v);
        }
    }
}

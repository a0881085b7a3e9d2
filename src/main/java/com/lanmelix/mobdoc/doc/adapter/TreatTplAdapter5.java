/*
 * Treatment-template rows with a selection toggle whose state follows item status, layered on the
 * treatment-item adapter. Each row's toggle is shown only for status 1 or 6. It appears checked
 * unless the status is 6, and a status-6 row also hides its title. Tapping the toggle flips it and
 * hands the new state, the full item list and this adapter to TreatFormat.updateItemState. After
 * items are removed or added, TreatFormat.refreshIntervalHints recomputes the hints over the whole
 * list.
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
import com.lanmelix.mobdoc.doc.util.TreatFormat;

/**
 * 治疗模板adapter，有顺序状态的处理
 * */
public class TreatTplAdapter5 extends TreatItemAdapter {

    public TreatTplAdapter5(int type, FragmentActivity activity, AbsListView absListView, ChemoCycleListRequest request) {
        this(type, activity, absListView, request, null);
    }

    public TreatTplAdapter5(int type, FragmentActivity activity, AbsListView absListView, ChemoCycleListRequest request, IntListener pageListener) {
        super(type, activity, absListView, request, pageListener);
    }

    /**
     * Runs once per inflated row: wires the toggle to this adapter's onClick and attaches the
     * selector icon beside its text.
     */
    @Override
    protected TreatTplHolder createHolder2(View convertView) {
        TreatTplHolder holder = super.createHolder2(convertView);

        TextView stateCbView = (TextView) holder.container.findViewById(R.id.common_left_id3);
        stateCbView.setOnClickListener(this);

        //文本框前自定义图标
        Drawable drawable = ContextCompat.getDrawable(activity, R.drawable.select_icon_selector);
        // setCompoundDrawables draws with the drawable's own bounds, so the bounds must be set to
        // the icon's minimum size or it would not appear.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        stateCbView.setCompoundDrawables(drawable, null, null, null);

        return holder;
    }

    /**
     * After the base binding, stores the item in the toggle's tag and derives the toggle's
     * visibility and checked state from the status.
     */
    @Override
    protected void bindHolder(TreatTplHolder holder, int pos, View convertView, ViewGroup parent, TreatmentItem item) {
        super.bindHolder(holder, pos, convertView, parent, item);

        TextView stateCbView = (TextView) holder.container.findViewById(R.id.common_left_id3);
        stateCbView.setTag(item);
        // Status 1 shows the toggle checked and status 6 shows it unchecked; other statuses hide
        // it.
        stateCbView.setVisibility(item.getStatus() == 1 || item.getStatus() == 6 ? View.VISIBLE : View.GONE);
        stateCbView.setSelected(item.getStatus() != 6);

        // Status-6 items hide the title row.
        holder.titleView.setVisibility(item.getStatus() == 6 ? View.GONE : View.VISIBLE);
    }

    /**
     * Only the toggle is handled here; every other id goes to the base click handling.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_left_id3:
                // The selection flips before the item is read, so updateItemState receives the new
                // state.
                v.setSelected(!v.isSelected());
                TreatmentItem item = (TreatmentItem) v.getTag();
                if (item != null) {
                    TreatFormat.updateItemState(item, v.isSelected(), getItems(), this);
                }
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    /**
     * Hints are recomputed after the base handling, so they reflect the list after the removal.
     */
    @Override
    protected void onItemRemoved(TreatmentItem item) {
        super.onItemRemoved(item);
        refreshSelection();
    }

    /**
     * As with removal, hints are refreshed only after the base has added the item.
     */
    @Override
    public void addItem() {
        super.addItem();
        refreshSelectionState();
    }

    /**
     * Recomputes interval hints over every item; it has the same body as refreshSelectionState.
     */
    protected void refreshSelection() {
        //强制刷新
        TreatFormat.refreshIntervalHints(getItems(), this);
    }

    /**
     * Used after adding an item; it does the same full recompute as refreshSelection.
     */
    protected void refreshSelectionState() {
        //强制刷新
        TreatFormat.refreshIntervalHints(getItems(), this);
    }

}

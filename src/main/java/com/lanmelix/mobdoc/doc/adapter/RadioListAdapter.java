/*
 * Shows plan items as rows with a state marker, a name, a date and a connecting line. A row's
 * views switch to the selected state when its item is completed. The base adapter inflates rows
 * through createItemView, creates holders through createHolder and fills them through bindView.
 * countSelected totals the completed items.
 */
package com.lanmelix.mobdoc.doc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.bean.TitledItem;
import com.lanmelix.mobdoc.doc.callback.IntListener;
import com.lanmelix.mobdoc.doc.request.RadioPlanPatientRequest;

public class RadioListAdapter extends LoadingListAdapter<TitledItem, RadioPlanPatientRequest, Object> {

    @Override
    protected void bindView(Object holder, int position, View convertView, ViewGroup parent, TitledItem item) {
        bindRadioItem((RadioHolder) holder, position, convertView, parent, item);
    }

    @Override
    protected Object createHolder(View convertView) {
        return createRadioHolder(convertView);
    }

    /**
     * Same as the four-argument constructor, with a null IntListener.
     */
    public RadioListAdapter(ViewGroup dataLayout, RadioPlanPatientRequest dataRequest, AbsListView dataView) {
        this(dataLayout, dataRequest, dataView, null);
    }

    public RadioListAdapter(ViewGroup dataLayout, RadioPlanPatientRequest dataRequest, AbsListView dataView, IntListener listener) {
        super(dataLayout, dataRequest, dataView, listener);
    }

    @Override
    protected View createItemView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.radio_item_layout, null);
    }

    static class RadioHolder {
        TextView state;
        TextView name;
        TextView time;
        TextView line;
    }

    protected RadioHolder createRadioHolder(View convertView) {
        RadioHolder holder = new RadioHolder();
        holder.state = (TextView) convertView.findViewById(R.id.common_state_id);
        holder.name = (TextView) convertView.findViewById(R.id.name_id);
        holder.time = (TextView) convertView.findViewById(R.id.time_id);
        holder.line = (TextView) convertView.findViewById(R.id.line_0_id);
        return holder;
    }

    /**
     * A null name or date shows as empty text. The selected state on the marker, line and name
     * lets the layout style completed items differently.
     */
    protected void bindRadioItem(RadioHolder holder, int position, View convertView,
                                     ViewGroup parent, TitledItem item) {
        holder.name.setText(item.getName() == null ? "" : item.getName());
        holder.time.setText(item.getExecuteDate() == null ? "" : item.getExecuteDate());
        boolean isCompleted = item.isCompleted();
        holder.state.setSelected(isCompleted);
        holder.line.setSelected(isCompleted);
        holder.name.setSelected(isCompleted);
    }

    /**
     * Counts completed items, not user selections. For example, five items with two completed
     * return 2.
     */
    public int countSelected() {
        int count = 0;
        for (int i = 0, len = getCount(); i < len; i++) {
            if (((TitledItem) getItem(i)).isCompleted()) {
                ++count;
            }
        }
        return count;
    }
}

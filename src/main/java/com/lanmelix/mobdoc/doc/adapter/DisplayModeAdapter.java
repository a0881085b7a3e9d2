/*
 * Binds custom-plan patient treatment rows through ChemoItemAdapter and lets the caller switch
 * every row between its questionnaire part and its check-item part.
 */
package com.lanmelix.mobdoc.doc.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.lanmelix.mobdoc.doc.bean.TreatBean;
import com.lanmelix.mobdoc.doc.request.CustomPlanPatientRequest;

public class DisplayModeAdapter extends ChemoItemAdapter<TreatBean, CustomPlanPatientRequest> {

    public DisplayModeAdapter(ViewGroup hintView, CustomPlanPatientRequest dataSource, AbsListView refreshableView) {
        super(hintView, dataSource, refreshableView);
    }

    @Override
    protected void bindData(ViewHolder holder, int position, View convertView, ViewGroup parent, TreatBean data) {
        super.bindData(holder, position, convertView, parent, data);

        // Mode 1 shows only the questionnaire and mode 2 only the check items; any other value,
        // including the initial 0, leaves the visibility the parent's bind produced.
        switch (displayMode) {
            case 1:
                holder.checkItemLayout.setVisibility(View.GONE);
                holder.questionnaireView.setVisibility(View.VISIBLE);
                break;
            case 2:
                holder.checkItemLayout.setVisibility(View.VISIBLE);
                holder.questionnaireView.setVisibility(View.GONE);
                break;
        }
    }

    private int displayMode = 0;

    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
        // Rebinding the visible rows makes the new mode take effect at once.
        notifyDataSetChanged();
    }
}

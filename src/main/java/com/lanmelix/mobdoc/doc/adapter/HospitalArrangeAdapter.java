/*
 * Shows inpatient arrangement records and lets the doctor confirm those still awaiting it. Each
 * row's status label carries its record as a tag and this adapter as click listener, so a tap
 * reaches onClick. onClick sends a ConfirmInHospitalRequest for that record, with this adapter as
 * response listener. On success, onResult broadcasts a local refresh intent and marks the matching
 * row confirmed in place.
 */
package com.lanmelix.mobdoc.doc.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.bean.HospitalPatientRecord;
import com.lanmelix.mobdoc.doc.callback.IntListener;
import com.lanmelix.mobdoc.doc.request.BaseApiRequest;
import com.lanmelix.mobdoc.doc.request.ConfirmInHospitalRequest;
import com.lanmelix.mobdoc.doc.request.ResponseListener;
import com.lanmelix.mobdoc.tracking.Analytics;

public class HospitalArrangeAdapter extends BaseListAdapter<HospitalPatientRecord, HospitalArrangeAdapter.HospitalArrangeHolder>
        implements View.OnClickListener, ResponseListener<Void> {
    public HospitalArrangeAdapter(Context context, IntListener listener) {
        super(context, listener);
    }

    @Override
    protected View createItemView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.in_hospital_arrange_item, null);
    }

    @Override
    protected HospitalArrangeHolder createHolder(View itemView) {
        HospitalArrangeHolder holder = new HospitalArrangeHolder();
        holder.nameView = itemView.findViewById(R.id.name_id);
        holder.remarkView = itemView.findViewById(R.id.common_remark_id);
        holder.overdueView = itemView.findViewById(R.id.overdue_id);
        holder.statusView = itemView.findViewById(R.id.status_id);
        return holder;
    }

    @Override
    protected void bindView(HospitalArrangeHolder holder, int position,
                              View view, ViewGroup parent, HospitalPatientRecord item) {

        // set arrange item's content
        holder.nameView.setText(item.getPatientName());
        // An empty string, rather than hiding the view, clears the overdue text when a recycled
        // row is rebound to a record that is not overdue.
        holder.overdueView.setText(item.isOverdue() ? view.getContext().getString(R.string.over_due) : "");
        holder.remarkView.setText(item.getRemark());
        holder.remarkView.setVisibility(TextUtils.isEmpty(item.getRemark()) ? View.GONE : View.VISIBLE);
        // Status 2 reads as accept in main colour, and every other value reads as already
        // confirmed in black4, which matches the only case onClick acts on.
        holder.statusView.setText(item.getStatus() == 2 ? R.string.accept_in_hospital : R.string.common_been_confirmed);
        holder.statusView.setTextColor(ContextCompat.getColor(getContext(),
                item.getStatus() == 2 ? R.color.main_color : R.color.black4));
        // The tag is reset on every bind, so a recycled label points to the record it currently
        // shows.
        holder.statusView.setTag(item);
        holder.statusView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // send event of "click on in hospital patient's confirm button"
        Analytics.onEvent(getContext(), "hospital_arrangement", "hospital_arrangement_confirm");
        HospitalPatientRecord item = (HospitalPatientRecord) v.getTag();
        // Only status 2 awaits confirmation, so any other status sends no request. A view with no
        // bound record does nothing.
        if (item == null || item.getStatus() != 2)
            return;

        // request confirm in hospital arrange
        ConfirmInHospitalRequest request = new ConfirmInHospitalRequest(this, item.getId());
        // The request keeps the record id, and onResult reads it back to find the row.
        request.execute();
    }

    @Override
    public void onResult(Void aVoid, int handle, BaseApiRequest request) {
        // broadcast a refresh request
        Intent intent = new Intent("pull_refresh_params");
        // Sent through LocalBroadcastManager, so only receivers registered in this app for this
        // action get it.
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);

        // update arrange item view
        int arrangeId = ((ConfirmInHospitalRequest)request).getInHospitalPatientId();
        for (int i=0; i<getItems().size(); i++) {
            HospitalPatientRecord item = getItems().get(i);
            if (item.getId() != arrangeId)
                continue;

            // Status 1 switches the label to the confirmed text, and clearing overdue blanks that
            // text. If no row has the id, for example after the list was replaced, nothing
            // changes.
            item.setStatus(1);
            item.setOverdue(false);
            notifyDataSetChanged();
            break;
        }
    }

    static class HospitalArrangeHolder {
        TextView nameView;
        TextView remarkView;
        TextView overdueView;
        TextView statusView;
    }
}

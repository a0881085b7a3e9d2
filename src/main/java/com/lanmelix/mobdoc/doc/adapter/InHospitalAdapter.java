/*
 * Shows patients waiting for admission, grouped under a header per status, and lets the doctor
 * confirm an admission from the row. replaceItems sorts incoming data so equal statuses sit
 * together, and bindView relies on that order to show a header only where the status changes.
 * Tapping a status-2 label sends a confirm request with this adapter as its callback. onResult
 * then marks the matching item as confirmed (status 1) and redraws the list.
 */
package com.lanmelix.mobdoc.doc.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.bean.InHospital;
import com.lanmelix.mobdoc.doc.request.ApiRequest;
import com.lanmelix.mobdoc.doc.request.ConfirmInHospitalRequest;
import com.lanmelix.mobdoc.doc.request.InHospitalPatientListRequest2;
import com.lanmelix.mobdoc.doc.request.ResultCallback;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 待入院患者列表
 * */

public class InHospitalAdapter extends LoadingListAdapter<InHospital, InHospitalPatientListRequest2, InHospitalAdapter.ItemHolder> implements View.OnClickListener, ResultCallback<Void> {

    /**
     * Uses the request's list view context for the empty-list tip; no page listener or empty-state
     * button is supplied.
     */
    public InHospitalAdapter(InHospitalPatientListRequest2 request, ViewGroup rootView, AbsListView absListView) {
        super(rootView, request, absListView, null, absListView.getContext().getString(R.string.no_in_hospital_tip), null);
    }

    @Override
    protected View createItemView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.ptn_in_hospital_item, null);
    }

    /**
     * Looks up the four text views once per inflated row so bindView does not repeat the lookups.
     */
    @Override
    protected ItemHolder createHolder(View convertView) {
        ItemHolder holder = new ItemHolder();
        holder.groupView = (TextView) convertView.findViewById(R.id.group_id);
        holder.nameView = (TextView) convertView.findViewById(R.id.name_id);
        holder.dateView = (TextView) convertView.findViewById(R.id.date_id);
        holder.statusView = (TextView) convertView.findViewById(R.id.status_id);
        return holder;
    }

    /**
     * Sets name and date, then status text, colour and header text from the status, then decides
     * header visibility by comparing with the previous row.
     */
    @Override
    protected void bindView(ItemHolder holder, int pos, View convertView, ViewGroup parent, final InHospital item) {
        holder.nameView.setText(item.getName());
        holder.dateView.setText(item.getDate());

        // Only statuses 1 (confirmed, grey) and 2 (next admission, blue, tappable) set the status
        // and header texts here.
        final int status = item.getStatus();
        switch (status) {
            case 1:
                //已确认入院，灰色字"已确认入院"
                holder.statusView.setText(R.string.common_been_confirmed);
                holder.statusView.setTextColor(ContextCompat.getColor(getContext(), R.color.common_gray_text_color));
                holder.groupView.setText(R.string.common_been_confirmed);
                break;
            case 2:
                //下次入院，蓝色字"确认入院"，可以点击
                holder.statusView.setText(R.string.confirm_in_hospital);
                holder.statusView.setTextColor(ContextCompat.getColor(getContext(), R.color.blue3));
                holder.groupView.setText(R.string.next_in_hospital);
                break;
        }

        // The first row always shows its header. Later rows show one only if their status differs
        // from the row above, which works because replaceItems has grouped equal statuses.
        if (pos == 0) {
            holder.groupView.setVisibility(View.VISIBLE);
        } else {
            //前面一个条目的status
            final int preStatus = getItem(pos - 1).getStatus();
            // Example: sorted statuses [2, 2, 1] give headers at positions 0 and 2 only.
            if (preStatus == status) {
                //与前面的条目状态一致，则不须显示小标题
                holder.groupView.setVisibility(View.GONE);
            } else {
                //跟前面的条目状态不一致，则须显示小标题
                holder.groupView.setVisibility(View.VISIBLE);
            }
        }

        // The item travels in the tag so onClick can tell which patient was tapped; it is reset on
        // every bind because rows are recycled.
        holder.statusView.setOnClickListener(this);
        holder.statusView.setTag(item);
    }

    /**
     * Sorts the given list in place before the base stores it.
     */
    @Override
    public void replaceItems(List<InHospital> items) {
        //排序，按状态倒排
        Collections.sort(items, new Comparator<InHospital>() {
            @Override
            public int compare(InHospital lhs, InHospital rhs) {
                // Descending status: status 2 (next admission) rows come before status 1
                // (confirmed). The sort is stable, so equal statuses keep their incoming order.
                return compareByStatus(lhs, rhs);
            }

            public int compareByStatus(InHospital lhs, InHospital rhs) {
                return rhs.getStatus() - lhs.getStatus();
            }
        });
        super.replaceItems(items);
    }

    /**
     * The status code is not checked here; the request is cast to the confirm request to recover
     * which patient was confirmed.
     */
    public void onResult(Void result, int statusCode, ApiRequest request) {
        ConfirmInHospitalRequest confirmRequest = (ConfirmInHospitalRequest) request;
        final int iid = confirmRequest.getInHospitalPatientId();
        // Only the first item with a matching admission id is updated; if none matches, the list
        // is left unchanged.
        for (int i = 0; i < getItems().size(); i ++) {
            final InHospital item = getItems().get(i);
            if (item.getInHospitalId() == iid) {
                // Setting status 1 turns the row grey and stops further taps from sending
                // requests.
                item.setStatus(1);
                notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Ignores views without an item tag and any item not in status 2, so confirmed rows do nothing
     * when tapped.
     */
    @Override
    public void onClick(View v) {
        InHospital inHospital = (InHospital) v.getTag();
        if (inHospital != null && inHospital.getStatus() == 2) {
            //在走确认流程
            new ConfirmInHospitalRequest(this, inHospital.getInHospitalId()).execute();
        }
    }

    /**
     * Holds the row's text views between binds; groupView is the status header shown above the
     * first row of each group.
     */
    static class ItemHolder {
        TextView groupView;
        TextView nameView;
        TextView dateView;
        TextView statusView;
    }

}

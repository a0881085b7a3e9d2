/*
 * Lets the user pick radiotherapy education items and set a reminder for each. The list comes from
 * createAdapter, which builds a TreatEduAdapter3 over a TreatEducationListRequest, and loaded
 * items receive a default remark in onResponse. Tapping a time calls onResult, which reads a day
 * count from the period and opens a BaseRemindFragment dialog; the choice returns in
 * onRemindResult, which selects the item and rewrites its remark. Tapping a name goes to receive,
 * which opens the item's page in EduMainActivity2.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.lanmelix.mobdoc.doc.activity.EduMainActivity2;
import com.lanmelix.mobdoc.doc.adapter.TreatEduAdapter2;
import com.lanmelix.mobdoc.doc.adapter.TreatEduAdapter3;
import com.lanmelix.mobdoc.doc.bean.ApiResponse;
import com.lanmelix.mobdoc.doc.bean.TreatEdu;
import com.lanmelix.mobdoc.doc.callback.DataReceiver;
import com.lanmelix.mobdoc.doc.callback.IntListener;
import com.lanmelix.mobdoc.doc.callback.ResultCallback;
import com.lanmelix.mobdoc.doc.request.GenericJsonRequest;
import com.lanmelix.mobdoc.doc.request.StateRequest;
import com.lanmelix.mobdoc.doc.request.TreatEducationListRequest;
import com.lanmelix.mobdoc.doc.util.TreatFormat;

import java.util.List;

public class MineSelectRadioEduFragment extends BaseSelectTplFragment<TreatEdu> implements DataReceiver, ResultCallback<TreatEdu>, IntListener, BaseRemindFragment.OnRemindResultListener<TreatEdu> {
    protected TreatEduAdapter2 adapter;

    @Override
    public void receive(Object item) {
        TreatEdu entity = (TreatEdu) item;
        openEduDetail(entity);
    }

    @Override
    public List<TreatEdu> fetchItems() {
        return adapter.getSelectedItems();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The request is reached through the adapter so that whatever createAdapter returns still
        // gets both callbacks wired; the casts require that request to be a
        // TreatEducationListRequest.
        adapter = createAdapter(getContainer(), getListView());
        ((TreatEducationListRequest) adapter.getRequest()).addStateListener((GenericJsonRequest.ResponseCallback) this);
        ((TreatEducationListRequest) adapter.getRequest()).addStateListener((StateRequest.StateListener) this);
        adapter.setIntListener(this);
        adapter.setTimeClickListener(this);
        adapter.setNameClickListener(this);
        adapter.refresh();
    }

    @Override
    public void onResponse(String tag, ApiResponse<List<TreatEdu>> response, boolean hasMoreData) {
        List<TreatEdu> data = response.getData();
        if (data != null) {
            for (TreatEdu item : data) {
                setDefaultDescription(item);
            }
        }

        super.onResponse(tag, response, hasMoreData);
    }

    @Override
    public void onResult(TreatEdu entity) {
        int reminderDay = 0;
        String days = entity.getPeriod() == null ? "" : entity.getPeriod();
        // take the single number embedded in the period text as the day count
        if (days.matches("\\D*(\\d+)\\D*")) {
            // For a period like "every 14 days" the single digit run 14 becomes the day count;
            // text with no digits, or with two separate numbers such as "3 to 5", fails the match
            // and keeps 0.
            reminderDay = Integer.parseInt(days.replaceAll("\\D*(\\d+)\\D*", "$1"));
        }
        BaseRemindFragment<TreatEdu> fragment = new BaseRemindFragment<>();
        fragment.setOnRemindResultListener(this);
        // TreatFormat.remindIndexFromDays turns the day count into the dialog's starting index.
        fragment.showWithValue(getFragmentManager(), TreatFormat.remindIndexFromDays(reminderDay), entity);
    }

    public void openEduDetail(TreatEdu entity) {
        EduMainActivity2.start(getActivity(), entity.getUrl());
    }

    @Override
    public void onRemindResult(int days, TreatEdu entity) {
        // The dialog's day count becomes the remark through TreatFormat.remindText, and the list
        // is redrawn to show it.
        entity.setSelected(true);
        entity.setRemark(TreatFormat.remindText(days));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onInt(int position) {
        if (position > 0) {
            LocalBroadcastManager.getInstance(getAppManager()).sendBroadcast(new Intent("show_2nd_tab"));
        }
    }

    protected void setDefaultDescription(TreatEdu item) {
        item.setRemark("治疗中");
    }

    /**
     * Subclasses may return another TreatEduAdapter2; onActivityCreated then attaches this
     * fragment's callbacks to whatever request that adapter holds.
     */
    protected TreatEduAdapter2 createAdapter(FrameLayout view, ListView listView) {
        TreatEducationListRequest request = TreatEducationListRequest.createTypeOne();
        request.addStateListener((StateRequest.StateListener) this);
        return new TreatEduAdapter3(view, request, listView);
    }

}

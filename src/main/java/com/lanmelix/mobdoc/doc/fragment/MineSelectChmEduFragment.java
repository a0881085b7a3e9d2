/*
 * Lets the user pick education items from a TreatEducationListRequest list and set a time for
 * each. Loaded items first get a default remark in onResponse. Tapping an item's time calls
 * onResult, which splits its period text into number, unit and interval and opens a picker with
 * request code 1091. The result comes back in onActivityResult, is formatted into text and stored
 * on the item with that id through selectById, and fetchItems returns the adapter's selected
 * items. Subclasses change only the remark, interval, picker and formatting hooks.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.lanmelix.mobdoc.doc.activity.EduMainActivity2;
import com.lanmelix.mobdoc.doc.activity.ItemTimePickerActivity;
import com.lanmelix.mobdoc.doc.adapter.TreatEduAdapter2;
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

public class MineSelectChmEduFragment extends BaseSelectTplFragment<TreatEdu>
        implements DataReceiver<TreatEdu>, ResultCallback, IntListener {
    /**
     * Created in onActivityCreated; fetchItems and onActivityResult use it without a null check.
     */
    private TreatEduAdapter2 adapter;

    @Override
    public void onResult(Object item) {
        TreatEdu entity = (TreatEdu) item;
        bindEdu(entity);
    }

    @Override
    public List<TreatEdu> fetchItems() {
        return adapter.getSelectedItems();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        TreatEducationListRequest request = TreatEducationListRequest.createTypeOne();
        // The two casts register this fragment under both listener types; the response callback
        // makes onResponse run on each loaded page.
        request.addStateListener((GenericJsonRequest.ResponseCallback) this);
        request.addStateListener((StateRequest.StateListener) this);
        adapter = new TreatEduAdapter2(getContainer(), request, getListView());
        adapter.setIntListener(this);
        adapter.setTimeClickListener(this);
        adapter.setNameClickListener(this);
        adapter.refresh();
    }

    @Override
    public void onResponse(String tag, ApiResponse<List<TreatEdu>> response, boolean hasMoreData) {
        // Default remarks are written before super.onResponse passes the data on, so each loaded
        // item shows a remark before any time is chosen; a null data list is passed on untouched.
        List<TreatEdu> data = response.getData();
        if (data != null) {
            for (TreatEdu item : data) {
                setDefaultDescription(item);
            }
        }
        super.onResponse(tag, response, hasMoreData);
    }

    @Override
    public void onInt(int position) {
        if (position > 0) {
            LocalBroadcastManager.getInstance(getAppManager()).sendBroadcast(new Intent("show_2nd_tab"));
        }
    }

    public void bindEdu(TreatEdu entity) {
        String period = entity.getPeriod();
        // An empty or null period yields 0 for time, unit and interval, so the picker opens at its
        // first values.
        int time = !TextUtils.isEmpty(period) ? TreatFormat.parseLeadingNumber(period) : 0;
        int unit = !TextUtils.isEmpty(period) ? TreatFormat.parseUnitFromText(period) : 0;
        int index = parseInterval(period);
        showTimePicker(entity.getId(), time, unit, index);
    }

    @Override
    public void receive(TreatEdu entity) {
        EduMainActivity2.start(getActivity(), entity.getUrl());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 1091 matches the request code passed in showTimePicker; other codes and non-OK
            // results are ignored, and missing bundle keys read as 0.
            case 1091:
                if (resultCode == Activity.RESULT_OK) {
                    Bundle b = data.getBundleExtra("bundle");
                    if (b != null) {
                        int time = b.getInt("time", 0);
                        int unit = b.getInt("unit", 0);
                        int index = b.getInt("period", 0);
                        int id = b.getInt("id", 0);
                        String text = formatTime(time, unit, index);
                        adapter.selectById(id, text);
                    }
                }
                break;
        }
    }

    protected void setDefaultDescription(TreatEdu item) {
        item.setRemark("治疗中");
    }

    protected int parseInterval(String period) {
        return !TextUtils.isEmpty(period) ? TreatFormat.parseTimePeriod(period) : 0;
    }

    protected void showTimePicker(int id, int time, int unit, int period) {
        // Positive times are passed to the picker one lower: a period starting with 3 opens it at
        // 2, and formatTime adds the 1 back.
        ItemTimePickerActivity.startFromFragment(
                this,
                id,
                time > 0 ? time - 1 : time,
                unit,
                period,1091);
    }

    protected String formatTime(int time, int unit, int period) {
        return String.format("%1$s%2$d%3$s", TreatFormat.treatPhaseTextOf(period), time + 1, TreatFormat.toUnitText(unit));
    }

}

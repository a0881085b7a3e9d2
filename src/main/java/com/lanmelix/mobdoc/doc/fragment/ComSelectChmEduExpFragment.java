/*
 * Builds a selectable, expandable list of education items for the disease id stored in the
 * fragment arguments, and lets the user attach a time label to each item. createAdapter wires one
 * list request to the response listener, the adapter and this fragment. Tapping an item's time
 * goes through pickTime to a picker activity started with request code 1090. The picker's result
 * comes back in onActivityResult, is formatted by formatTimeLabel and written back through
 * adapter2.renameItem. Subclasses change the picker, the title and the label text by overriding
 * the protected hooks.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;

import com.lanmelix.mobdoc.doc.activity.EduMainActivity2;
import com.lanmelix.mobdoc.doc.activity.ItemTimePickerActivity;
import com.lanmelix.mobdoc.doc.adapter.TreatEduAdapter;
import com.lanmelix.mobdoc.doc.adapter.TreatSelectAdapter;
import com.lanmelix.mobdoc.doc.bean.ApiResponse;
import com.lanmelix.mobdoc.doc.bean.EducationCategory;
import com.lanmelix.mobdoc.doc.bean.TreatEdu;
import com.lanmelix.mobdoc.doc.callback.DataReceiver;
import com.lanmelix.mobdoc.doc.callback.ResultCallback;
import com.lanmelix.mobdoc.doc.request.GenericJsonRequest;
import com.lanmelix.mobdoc.doc.request.PatientEducationListRequest;
import com.lanmelix.mobdoc.doc.request.StateRequest;
import com.lanmelix.mobdoc.doc.util.TreatFormat;

import java.util.List;

public class ComSelectChmEduExpFragment extends SelectExpandFragment<TreatEdu> implements DataReceiver<TreatEdu>
        , ResultCallback {

    /**
     * Set only in createAdapter; fetchItems and onActivityResult both read it, so neither works
     * before the adapter has been created.
     */
    private TreatEduAdapter adapter2;

    /**
     * Runs per response: each category's items first get their title from markUnderTreatment, then
     * that list and the fragment's getItems() are handed to TreatFormat.copyTreatStatus, once per
     * category.
     */
    private GenericJsonRequest.ResponseCallback<List<EducationCategory>> eduListListener = new GenericJsonRequest.ResponseCallback<List<EducationCategory>>() {
        @Override
        public void onResponse(String url, ApiResponse<List<EducationCategory>> response, boolean ischache) {
            List<EducationCategory> categories = response.getData();
            if (categories != null) {
                for (EducationCategory category : categories) {
                    List<TreatEdu> items = category.getItems();
                    for (TreatEdu item : items) {
                        markUnderTreatment(item);
                    }
                    // Called after the titles are set, so anything it copies from getItems() is
                    // applied to the already re-titled items.
                    TreatFormat.copyTreatStatus(getItems(), items);
                }
            }
        }
    };


    @Override
    public void onResult(Object item) {
        pickTime((TreatEdu) item);
    }

    /**
     * Stores the id under "disease_id", the key createAdapter reads; a missing argument falls back
     * to 0 there.
     */
    public static ComSelectChmEduExpFragment newInstance(int categoryId) {
        ComSelectChmEduExpFragment fragment = new ComSelectChmEduExpFragment();
        Bundle args = new Bundle(1);
        args.putInt("disease_id", categoryId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected TreatSelectAdapter createAdapter(View container, ExpandableListView listView) {
        int diseaseId = getArguments().getInt("disease_id", 0);
        PatientEducationListRequest request = PatientEducationListRequest.createTypeOne(diseaseId);
        request.addResponseListener(eduListListener);
        // The cast requires the fragment (through its superclass) to implement
        // StateRequest.StateListener, or it fails at runtime.
        request.addStateListener((StateRequest.StateListener) this);
        adapter2 = new TreatEduAdapter(container, request, listView);
        adapter2.setExpandOnLoad(true);
        // The fragment is passed as both click listeners, and receive and onResult are the
        // callbacks it provides to them.
        adapter2.setNameClickListener(this);
        adapter2.setTimeClickListener(this);
        return adapter2;
    }

    @Override
    public List<TreatEdu> fetchItems() {
        return adapter2.getSelectedItems();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Only the code sent by openTimePicker is handled; any other request code is ignored.
            case 1090:
                if (resultCode == Activity.RESULT_OK) {
                    // A cancelled pick or a missing "bundle" extra leaves the item unchanged;
                    // absent keys read as 0.
                    Bundle bundle = data.getBundleExtra("bundle");
                    if (bundle != null) {
                        int time = bundle.getInt("time", 0);
                        int unit = bundle.getInt("unit", 0);
                        int timeP = bundle.getInt("period", 0);
                        int itemId = bundle.getInt("id", 0);
                        String timeStr = formatTimeLabel(time, unit, timeP);
                        adapter2.renameItem(itemId, timeStr);
                    }
                }
                break;
            default:
                break;
        }
    }

    public void pickTime(TreatEdu item) {
        String originTime = item.getPeriod();
        // An empty or null period yields 0 for number, unit and phase; otherwise each is parsed
        // from the same text.
        int num = TextUtils.isEmpty(originTime) ? 0 : TreatFormat.parseLeadingNumber(originTime);
        int unit = TextUtils.isEmpty(originTime) ? 0 : TreatFormat.parseUnitFromText(originTime);
        int period = parsePeriod(originTime);
        openTimePicker(item.getId(), num, unit, period);
    }

    @Override
    public void receive(TreatEdu item) {
        EduMainActivity2.start(getActivity(), item.getUrl());
    }

    protected void markUnderTreatment(TreatEdu edu) {
        edu.setTitle("治疗中");
    }

    protected int parsePeriod(String timeStr) {
        return TextUtils.isEmpty(timeStr) ? 0 : TreatFormat.parseTimePeriod(timeStr);
    }

    protected void openTimePicker(int id, int num, int unit, int period) {
        // The number is lowered by one before it is sent, and formatTimeLabel adds one back. For
        // example, a period starting with 3 opens the picker at 2, and a returned time of 2 is
        // labelled 3. A value of 0 is passed unchanged.
        ItemTimePickerActivity.startFromFragment(ComSelectChmEduExpFragment.this, id, num > 0 ? num - 1 : num,
                unit, period, 1090);
    }

    protected String formatTimeLabel(int time, int unit, int timeP) {
        int time1 = time + 1;
        // The label is phase text, then the one-based number, then the unit text, with no
        // separators.
        String timePText = TreatFormat.treatPhaseTextOf(timeP);
        String unitText = TreatFormat.toUnitText(unit);
        return String.format("%1$s%2$d%3$s", timePText, time1, unitText);
    }
}

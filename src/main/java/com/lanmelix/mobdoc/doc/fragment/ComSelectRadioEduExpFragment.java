/*
 * Lists education items for the disease id in the arguments, using the second request type and an
 * adapter that hides times. No time click listener is set and there is no result handling, so
 * items can only be selected or opened. Opening an item goes through receive and showDetail.
 * Loaded items are re-titled and then passed with getItems() to TreatFormat.copyTreatStatus, the
 * same way as in the first education selector.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.lanmelix.mobdoc.doc.activity.EduMainActivity2;
import com.lanmelix.mobdoc.doc.adapter.HideTimeTreatAdapter;
import com.lanmelix.mobdoc.doc.adapter.TreatEduAdapter;
import com.lanmelix.mobdoc.doc.adapter.TreatSelectAdapter;
import com.lanmelix.mobdoc.doc.bean.ApiResponse;
import com.lanmelix.mobdoc.doc.bean.EducationCategory;
import com.lanmelix.mobdoc.doc.bean.TreatEdu;
import com.lanmelix.mobdoc.doc.callback.DataReceiver;
import com.lanmelix.mobdoc.doc.request.GenericJsonRequest;
import com.lanmelix.mobdoc.doc.request.PatientEducationListRequest;
import com.lanmelix.mobdoc.doc.request.StateRequest;
import com.lanmelix.mobdoc.doc.util.TreatFormat;

import java.util.List;

/**
 * DataReceiver is implemented raw, so receive takes Object and has to cast.
 */
public class ComSelectRadioEduExpFragment extends SelectExpandFragment<TreatEdu> implements DataReceiver {

    /**
     * Holds a HideTimeTreatAdapter through its TreatEduAdapter type; it is set only in
     * createAdapter, which fetchItems relies on.
     */
    protected TreatEduAdapter adapter3;

    protected GenericJsonRequest.ResponseCallback<List<EducationCategory>> eduListListener = new GenericJsonRequest.ResponseCallback<List<EducationCategory>>() {
        @Override
        public void onResponse(String url, ApiResponse<List<EducationCategory>> response, boolean ischache) {

            // For each category, every item is re-titled before the category's list is handed to
            // copyTreatStatus together with getItems().
            List<EducationCategory> categories = response.getData();
            if (categories != null) {
                for (EducationCategory category : categories) {
                    List<TreatEdu> items = category.getItems();
                    for (TreatEdu item : items) {
                        markUnderTreatment(item);
                    }
                    TreatFormat.copyTreatStatus(getItems(), items);
                }
            }
        }
    };

    @Override
    public void receive(Object item) {
        // A non-TreatEdu item throws ClassCastException here.
        showDetail((TreatEdu) item);
    }

    public static ComSelectRadioEduExpFragment newInstance(int categoryId) {
        ComSelectRadioEduExpFragment fragment = new ComSelectRadioEduExpFragment();
        Bundle args = new Bundle(1);
        args.putInt("disease_id", categoryId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected TreatSelectAdapter createAdapter(View container, ExpandableListView listView) {
        int diseaseId = getArguments().getInt("disease_id", 0);
        // Uses createTypeTwo, whereas the first education selector uses createTypeOne.
        PatientEducationListRequest request = PatientEducationListRequest.createTypeTwo(diseaseId);
        request.addResponseListener(eduListListener);
        // The cast needs the superclass to implement StateRequest.StateListener.
        request.addStateListener((StateRequest.StateListener) this);
        adapter3 = new HideTimeTreatAdapter(container, request, listView);
        adapter3.setNameClickListener(this);
        adapter3.setExpandOnLoad(true);
        return adapter3;
    }

    @Override
    public List<TreatEdu> fetchItems() {
        return adapter3.getSelectedItems();
    }

    public void showDetail(TreatEdu item) {
        EduMainActivity2.start(getActivity(), item.getUrl());
    }

    protected void markUnderTreatment(TreatEdu edu) {
        edu.setTitle("治疗中");
    }
}

/*
 * Shows a selectable list of exam templates for the disease id in the fragment arguments, and lets
 * the user attach a time label to each selected exam. The adapter is created in onActivityCreated.
 * The fragment is registered as the request's response listener, so onResponse re-titles the
 * loaded exams before the superclass handles them. Picking a time goes through pickTime to a
 * picker started with request code 1093. The result returns in onActivityResult and is applied
 * with adapter.selectById.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.lanmelix.mobdoc.doc.activity.ExamTpInfoActivity;
import com.lanmelix.mobdoc.doc.activity.ItemTimePickerActivity;
import com.lanmelix.mobdoc.doc.adapter.TreatExamAdapter;
import com.lanmelix.mobdoc.doc.bean.ApiResponse;
import com.lanmelix.mobdoc.doc.bean.TreatExam;
import com.lanmelix.mobdoc.doc.callback.DataReceiver;
import com.lanmelix.mobdoc.doc.callback.ResultCallback;
import com.lanmelix.mobdoc.doc.request.ExamTemplatePatientListRequest;
import com.lanmelix.mobdoc.doc.request.GenericJsonRequest;
import com.lanmelix.mobdoc.doc.request.StateRequest;
import com.lanmelix.mobdoc.doc.util.TreatFormat;

import java.util.List;

public class ComSelectExamFragment extends BaseSelectTplFragment<TreatExam> implements DataReceiver<TreatExam>
        , ResultCallback {

    /**
     * Null until initAdapter runs from onActivityCreated; fetchItems and onActivityResult depend
     * on it.
     */
    protected TreatExamAdapter adapter;

    @Override
    public void onResult(Object item) {
        pickTime((TreatExam) item);
    }

    public static ComSelectExamFragment newInstance(int diseaseId) {
        ComSelectExamFragment fragment = new ComSelectExamFragment();
        Bundle args = new Bundle(1);
        args.putInt("disease_id", diseaseId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after super.onActivityCreated has returned, so getContainer and getListView are
        // read only after the superclass's own setup.
        initAdapter();
    }

    @Override
    public List<TreatExam> fetchItems() {
        return adapter.getSelectedItems();
    }

    @Override
    public void onResponse(String url, ApiResponse<List<TreatExam>> response, boolean ischache) {
        List<TreatExam> items = response.getData();
        if (items != null) {
            for (TreatExam item : items) {
                markAfterTreatment(item);
            }
        }
        super.onResponse(url, response, ischache);
    }

    public void pickTime(TreatExam item) {
        String originTime = item.getPeriod();
        // An empty period gives 0 for number and unit; parsePeriod applies the same empty check.
        int num = TextUtils.isEmpty(originTime) ? 0 : TreatFormat.parseLeadingNumber(originTime);
        int unit = TextUtils.isEmpty(originTime) ? 0 : TreatFormat.parseUnitFromText(originTime);
        int period = parsePeriod(originTime);
        openTimePicker(item.getId(), num, unit, period);
    }

    @Override
    public void receive(TreatExam item) {
        ExamTpInfoActivity.launch(getActivity(), item.getUuid(), item.getName());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Must match the code passed in openTimePicker; results with other codes fall through
            // to default.
            case 1093:
                if (resultCode == Activity.RESULT_OK) {
                    Bundle bundle = data.getBundleExtra("bundle");
                    // Missing keys read as 0. A cancelled result or an absent bundle changes
                    // nothing.
                    if (bundle != null) {
                        int time = bundle.getInt("time", 0);
                        int unit = bundle.getInt("unit", 0);
                        int timeP = bundle.getInt("period", 0);
                        int itemId = bundle.getInt("id", 0);
                        String timeStr = formatTimeLabel(time, unit, timeP);
                        adapter.selectById(itemId, timeStr);
                    }
                }
                break;
            default:
                break;
        }
    }

    protected void markAfterTreatment(TreatExam item) {
        item.setTitle("治疗后1周");
    }

    protected void initAdapter() {
        int diseaseId = getArguments().getInt("disease_id", 0);
        ExamTemplatePatientListRequest request = new ExamTemplatePatientListRequest(diseaseId);
        // The raw cast lets the fragment's own onResponse receive the list. Both listeners are
        // attached before refresh(), so they are already registered when the adapter is refreshed.
        request.addResponseListener((GenericJsonRequest.ResponseCallback) this);
        request.addStateListener((StateRequest.StateListener) this);
        adapter = new TreatExamAdapter(getContainer(), request, getListView());
        adapter.setOnSelectListener(this);
        adapter.setOnDeleteListener(this);
        adapter.refresh();
    }

    protected int parsePeriod(String timeStr) {
        return TextUtils.isEmpty(timeStr) ? 0 : TreatFormat.parseTimePeriod(timeStr);
    }

    protected void openTimePicker(int id, int num, int unit, int period) {
        // Sends num minus one when num is positive, and formatTimeLabel adds one back. For
        // example, a parsed 2 is sent as 1, and a returned 1 is shown as 2.
        ItemTimePickerActivity.startFromFragment(ComSelectExamFragment.this, id, num > 0 ? num - 1 : num,
                unit, period, 1093);
    }

    protected String formatTimeLabel(int time, int unit, int timeP) {
        // Produces phase text, then the one-based count, then the unit text, concatenated without
        // spaces.
        int time1 = time + 1;
        String timePText = TreatFormat.treatPhaseTextOf(timeP);
        String unitText = TreatFormat.toUnitText(unit);
        return String.format("%1$s%2$d%3$s", timePText, time1, unitText);
    }
}

/*
 * Lets the user pick exam templates loaded by TreatExamTemplateListRequest and set a time for
 * each. onActivityCreated builds the list through initAdapter, and onResponse writes a default
 * remark into each exam before the parent handles it. Tapping a time goes through onResult and
 * bindExam to a picker opened with request code 1092, whose result onActivityResult formats and
 * stores on the exam with that id. Tapping a name opens ExamTpInfoActivity, and fetchItems hands
 * back the selected exams. Subclasses override the remark, interval, picker, formatting and
 * bindExam hooks.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.lanmelix.mobdoc.doc.activity.ExamTpInfoActivity;
import com.lanmelix.mobdoc.doc.activity.ItemTimePickerActivity;
import com.lanmelix.mobdoc.doc.adapter.TreatExamListAdapter;
import com.lanmelix.mobdoc.doc.bean.ApiResponse;
import com.lanmelix.mobdoc.doc.bean.TreatExam;
import com.lanmelix.mobdoc.doc.callback.DataReceiver;
import com.lanmelix.mobdoc.doc.callback.IntListener;
import com.lanmelix.mobdoc.doc.callback.ResultCallback;
import com.lanmelix.mobdoc.doc.request.GenericJsonRequest;
import com.lanmelix.mobdoc.doc.request.StateRequest;
import com.lanmelix.mobdoc.doc.request.TreatExamTemplateListRequest;
import com.lanmelix.mobdoc.doc.util.TreatFormat;

import java.util.List;

public class MineSelectExamFragment extends BaseSelectTplFragment<TreatExam>
        implements DataReceiver<TreatExam>, ResultCallback, IntListener {
    /**
     * Protected so subclasses can replace it, as the radiotherapy exam fragment does after this
     * class's setup has run.
     */
    protected TreatExamListAdapter adapter;

    @Override
    public void onResult(Object item) {
        TreatExam exam = (TreatExam) item;
        bindExam(exam);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initAdapter();
    }

    @Override
    public List<TreatExam> fetchItems() {
        return adapter.getSelectedItems();
    }

    @Override
    public void onInt(int position) {
        if (position > 0) {
            LocalBroadcastManager.getInstance(getAppManager()).sendBroadcast(new Intent("show_2nd_tab"));
        }
    }

    @Override
    public void onResponse(String tag, ApiResponse<List<TreatExam>> response, boolean hasMoreData) {
        // Null data skips the defaults but is still passed to super.onResponse.
        List<TreatExam> exams = response.getData();
        if (exams != null) {
            for (TreatExam item : exams) {
                setDefaultDescription(item);
            }
        }

        super.onResponse(tag, response, hasMoreData);
    }

    /**
     * Splits the period into its leading number, a unit code and an interval index, each 0 when
     * the period is empty; subclasses may override this to show a dialog instead.
     */
    public void bindExam(TreatExam exam) {
        String period = exam.getPeriod();
        int time = !TextUtils.isEmpty(period) ? TreatFormat.parseLeadingNumber(period) : 0;
        int unit = !TextUtils.isEmpty(period) ? TreatFormat.parseUnitFromText(period) : 0;
        int index = parseInterval(period);

        showTimePicker(exam.getId(), time, unit, index);
    }

    @Override
    public void receive(TreatExam exam) {
        ExamTpInfoActivity.launch(getActivity(), exam.getUuid(), exam.getName());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Only a result for request code 1092 with RESULT_OK and a non-null "bundle" extra
            // updates the list; each missing key reads as 0.
            case 1092:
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

    protected void setDefaultDescription(TreatExam item) {
        item.setRemark("治疗后1周");
    }

    protected void initAdapter() {
        TreatExamTemplateListRequest request = new TreatExamTemplateListRequest();
        // Registering as response callback routes loaded data through onResponse, so defaults are
        // applied before display.
        request.addStateListener((GenericJsonRequest.ResponseCallback) this);
        request.addStateListener((StateRequest.StateListener) this);
        adapter = new TreatExamListAdapter(getContainer(), request, getListView());
        adapter.setIntListener(this);
        adapter.setTimeClickListener(this);
        adapter.setNameClickListener(this);
        adapter.refresh();
    }

    protected int parseInterval(String period) {
        return !TextUtils.isEmpty(period) ? TreatFormat.parseTimePeriod(period) : 0;
    }

    protected void showTimePicker(int id, int time, int unit, int period) {
        // A positive stored number n is passed as n - 1 to match formatTime's + 1, so a period
        // starting with 2 reopens at 1 and displays as 2 again.
        ItemTimePickerActivity.startFromFragment(
                this,
                id,
                time > 0 ? time - 1 : time,
                unit,
                period,1092);
    }

    protected String formatTime(int time, int unit, int period) {
        return String.format("%1$s%2$d%3$s", TreatFormat.treatPhaseTextOf(period), time + 1, TreatFormat.toUnitText(unit));
    }
}

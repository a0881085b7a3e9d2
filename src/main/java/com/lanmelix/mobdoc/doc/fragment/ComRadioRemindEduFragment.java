/*
 * Education picker for radiotherapy plans whose items carry a reminder setting. createAdapter
 * builds a type-two patient-education request for the stored disease ID and a TreatEduAdapter kept
 * in adapter3, and registers this fragment as the adapter's time and name click listener and as a
 * request listener. onResult turns the item's period into a day count and opens BaseRemindFragment
 * preset from it; onRemindResult writes the chosen reminder text back and redraws. accept expands
 * each loaded group whose ID is 3.
 */
package com.lanmelix.mobdoc.doc.fragment;

import com.lanmelix.mobdoc.doc.request.StateRequest;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.lanmelix.mobdoc.doc.activity.EduMainActivity2;
import com.lanmelix.mobdoc.doc.adapter.TreatEduAdapter;
import com.lanmelix.mobdoc.doc.adapter.TreatSelectAdapter;
import com.lanmelix.mobdoc.doc.bean.EducationCategory;
import com.lanmelix.mobdoc.doc.bean.TreatEdu;
import com.lanmelix.mobdoc.doc.callback.DataReceiver;
import com.lanmelix.mobdoc.doc.callback.ResultCallback;
import com.lanmelix.mobdoc.doc.request.DataConsumer;
import com.lanmelix.mobdoc.doc.request.PatientEducationListRequest;
import com.lanmelix.mobdoc.doc.util.TreatFormat;

import java.util.List;

/**
 * 新建放疗时健教选择界面<br>
 */
public class ComRadioRemindEduFragment extends ComSelectRadioEduExpFragment
        implements DataReceiver, ResultCallback<TreatEdu>,
        BaseRemindFragment.OnRemindResultListener<TreatEdu>, DataConsumer<List<EducationCategory>> {

    @Override
    public void receive(Object object) {
        // The object must be a TreatEdu; its URL opens the detail page.
        showDetail((TreatEdu) object);
    }

    /**
     * 健教选择器
     *
     * @param diseaseId 病种ID
     * @return ComRadioRemindEduFragment
     */
    public static ComRadioRemindEduFragment newInstance6(int diseaseId) {
        final ComRadioRemindEduFragment fragment = new ComRadioRemindEduFragment();
        final Bundle args = new Bundle(1);
        args.putInt("disease_id", diseaseId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected TreatSelectAdapter createAdapter(View emptyView, ExpandableListView listView) {
        final int diseaseId = getArguments().getInt("disease_id", 0);
        final PatientEducationListRequest request = PatientEducationListRequest.createTypeTwo(diseaseId);
        request.setListener(eduListListener);
        request.addStateListener((StateRequest.StateListener) this);
        adapter3 = new TreatEduAdapter(emptyView, request, listView);
        adapter3.setTimeClickListener(this);
        adapter3.setNameClickListener(this);
        // adapter3 is assigned before this registration, which accept relies on when it expands
        // groups.
        request.addListener(this);
        return adapter3;
    }

    @Override
    public void onResult(TreatEdu education) {
        final String remark = education.getPeriod()==null?"":education.getPeriod();
        int days = 0;
        // The pattern matches only text with exactly one run of digits, so "提前1天" gives 1, while
        // text with no run or two runs keeps 0; a run too large for an int makes parseInt throw
        // NumberFormatException.
        if (remark.matches("\\D*(\\d+)\\D*")) {
            days = Integer.parseInt(remark.replaceAll("\\D*(\\d+)\\D*", "$1"));
        }
        BaseRemindFragment<TreatEdu> fragment = new BaseRemindFragment<>();
        fragment.setOnRemindResultListener(this);
        // The day count becomes the reminder fragment's starting index, and the item goes with it
        // so onRemindResult gets it back.
        fragment.showWithValue(getFragmentManager(),
                TreatFormat.remindIndexFromDays(days), education);
    }

    @Override
    public void showDetail(TreatEdu edu) {
        EduMainActivity2.start(getActivity(), edu.getUrl());
    }

    @Override
    public void onRemindResult(int remindValue, TreatEdu education) {
        education.setCompleted(true);
        education.setRemark(TreatFormat.remindText(remindValue));
        adapter3.notifyDataSetChanged();
    }

    @Override
    protected void markUnderTreatment(TreatEdu education) {
        education.setRemark("提前1天");
    }

    /**
     * 添加EduData数据时需要回调，用于展开指定组
     *
     * @param categories groups
     */
    @Override
    public void accept(List<EducationCategory> categories) {
        // A null list counts as empty, so nothing expands.
        final int size = categories == null ? 0 : categories.size();
        for (int i = 0; i < size; i++) {
            if (3 == categories.get(i).getId()) {
                adapter3.getListView().expandGroup(i);
            }
        }
    }
}

/*
 * Lists radiotherapy templates from RadioTemplateListRequest2 in a HospitalAdapter2. A tap starts
 * PtnAddRadioFromTplActivity with the patient id given to newInstance and the tapped template's
 * id. When the request or adapter reports a positive value through onInt, the fragment sends a
 * local "show_2nd_tab" broadcast.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.lanmelix.mobdoc.doc.activity.PtnAddRadioFromTplActivity;
import com.lanmelix.mobdoc.doc.adapter.HospitalAdapter2;
import com.lanmelix.mobdoc.doc.bean.EducationTemplate;
import com.lanmelix.mobdoc.doc.callback.IntListener;
import com.lanmelix.mobdoc.doc.request.RadioTemplateListRequest2;

public class MineRadioTplFragment extends BaseTplFragment implements AdapterView.OnItemClickListener,
        IntListener {
    private HospitalAdapter2 adapter;
    private int patientId;
    private ListView listView;

    /**
     * The patient id travels in the arguments bundle so it survives fragment re-creation;
     * onItemClick reads it back under the same "patient_id" key.
     */
    public static MineRadioTplFragment newInstance(int id) {
        MineRadioTplFragment fragment = new MineRadioTplFragment();
        Bundle args = new Bundle(1);
        args.putInt("patient_id", id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initContent(FrameLayout container, ListView listView) {
        listView.setOnItemClickListener(this);
        this.listView = listView;
        RadioTemplateListRequest2 request = new RadioTemplateListRequest2();
        request.setIntListener(this);
        adapter = new HospitalAdapter2(container, request, listView);
        adapter.setIntListener(this);
        adapter.refresh();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // A missing argument reads as -1, and any negative id skips the launch.
        patientId = getArguments().getInt("patient_id", -1);
        if (patientId >= 0) {
            // Header rows shift list positions, so their count is subtracted to get the adapter
            // index: with one header, a tap at position 3 reads adapter item 2.
            EducationTemplate item = (EducationTemplate) adapter.getItem(position - listView.getHeaderViewsCount());
            PtnAddRadioFromTplActivity.startWithTemplate(getActivity(), patientId, item.getId());
        }
    }

    @Override
    public void onInt(int position) {
        // Zero or negative values send nothing.
        if (position > 0) {
            LocalBroadcastManager.getInstance(getAppManager()).sendBroadcast(new Intent("show_2nd_tab"));
        }
    }
}

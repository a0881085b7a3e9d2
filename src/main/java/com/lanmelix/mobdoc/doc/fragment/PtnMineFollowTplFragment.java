/*
 * Lists templates from FollowupTemplateListRequest2 for use with one patient. That request takes
 * no patient id, so the id from newInstance is only passed on when a row is tapped, which opens
 * AddFollowPlanFromTplActivity with the template id first. PatientAdapter displays the rows with
 * this fragment registered as its observer. onInt sends the local "show_2nd_tab" broadcast when
 * given a positive value.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.lanmelix.mobdoc.doc.activity.AddFollowPlanFromTplActivity;
import com.lanmelix.mobdoc.doc.adapter.PatientAdapter;
import com.lanmelix.mobdoc.doc.bean.PrescriptionItem;
import com.lanmelix.mobdoc.doc.callback.IntListener;
import com.lanmelix.mobdoc.doc.request.FollowupTemplateListRequest2;

public class PtnMineFollowTplFragment extends BaseTplFragment
        implements AdapterView.OnItemClickListener, IntListener {

    protected PatientAdapter adapter;
    protected int patientId;

    public static PtnMineFollowTplFragment newInstance(int pid) {
        PtnMineFollowTplFragment fragment = new PtnMineFollowTplFragment();
        Bundle args = new Bundle(1);
        args.putInt("patient_id", pid);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected void initContent(FrameLayout layout, ListView listView) {
        // A negative or missing id (-1) skips listener, request and adapter setup.
        patientId = getArguments().getInt("patient_id", -1);
        if (patientId >= 0) {
            listView.setOnItemClickListener(this);
            FollowupTemplateListRequest2 request = new FollowupTemplateListRequest2();
            request.addStateListener(this);
            adapter = new PatientAdapter(layout, request, listView);
            adapter.addObserver(this);
            adapter.refresh();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PrescriptionItem item = (PrescriptionItem) adapter.getItem(position - listView.getHeaderViewsCount());
        if (item != null) {
            AddFollowPlanFromTplActivity.launch(getActivity(), item.getId(), patientId);
        }
    }

    @Override
    public void onInt(int integer) {
        // Zero and negative values do nothing; 3, for example, sends the broadcast, which only
        // receivers registered with LocalBroadcastManager in this process see.
        if (integer > 0) {
            LocalBroadcastManager.getInstance(getAppManager()).sendBroadcast(new Intent("show_2nd_tab"));
        }
    }
}

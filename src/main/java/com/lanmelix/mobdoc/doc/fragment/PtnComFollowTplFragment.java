/*
 * Lists FollowupTemplate items for one patient. initContent takes the patient id stored by
 * newInstance, builds a FollowupTemplateListRequest3 for it, registers this fragment as its state
 * listener and has FollowupTemplateListAdapter load the results under the common-template empty
 * hint. Tapping a row opens PtnAddComFollowPlanActivity via startCommon; the adapter's button
 * opens AddFollowPlanActivity for the same patient.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.activity.AddFollowPlanActivity;
import com.lanmelix.mobdoc.doc.activity.PtnAddComFollowPlanActivity;
import com.lanmelix.mobdoc.doc.adapter.FollowupTemplateListAdapter;
import com.lanmelix.mobdoc.doc.bean.FollowupTemplate;
import com.lanmelix.mobdoc.doc.request.FollowupTemplateListRequest3;
import com.lanmelix.mobdoc.doc.widget.InitLoadHolder;

/**
 * Use newInstance(int) to construct fragment.
 */
public class PtnComFollowTplFragment extends BaseTplFragment implements
        AdapterView.OnItemClickListener, InitLoadHolder.OnButtonClickListener {

    protected FollowupTemplateListAdapter adapter;
    protected ListView templateListView;
    protected int patientId;


    public static PtnComFollowTplFragment newInstance(int pid) {
        PtnComFollowTplFragment fragment = new PtnComFollowTplFragment();
        Bundle args = new Bundle(1);
        args.putInt("patient_id", pid);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected void initContent(FrameLayout layout, ListView listView) {
        // Without the argument the id is -1; any negative id leaves the list unloaded and without
        // a click listener.
        patientId = getArguments().getInt("patient_id", -1);
        if (patientId >= 0) {
            templateListView = listView;
            listView.setOnItemClickListener(this);
            FollowupTemplateListRequest3 request = new FollowupTemplateListRequest3(patientId);
            request.addStateListener(this);

            adapter = new FollowupTemplateListAdapter(layout, request, listView,
                    getAppManager().getString(R.string.hint_for_empty_common_template), this);
            adapter.refresh();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Row position minus header count gives the adapter index; for example, position 1 with
        // one header is item 0.
        FollowupTemplate item = (FollowupTemplate) adapter.getItem(position - templateListView.getHeaderViewsCount());
        if (item != null) {
            // Argument order here is template id, then patient id.
            PtnAddComFollowPlanActivity.startCommon(getActivity(), item.getId(), patientId);
        }
    }

    @Override
    public void onButtonClick() {
        AddFollowPlanActivity.launch(getActivity(), patientId);
    }
}

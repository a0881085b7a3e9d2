/*
 * Lists CheckingItem rows from OperationTemplateListRequest2 for one patient. There is no factory:
 * the caller creates the fragment and sets the Bundle from newArguments. initContent loads the
 * request through CheckingItemListAdapter; tapping a row starts PtnAddComOpPlanActivity with that
 * template, and the adapter's button starts AddNewOperationPlanActivity.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.activity.AddNewOperationPlanActivity;
import com.lanmelix.mobdoc.doc.activity.PtnAddComOpPlanActivity;
import com.lanmelix.mobdoc.doc.adapter.CheckingItemListAdapter;
import com.lanmelix.mobdoc.doc.bean.CheckingItem;
import com.lanmelix.mobdoc.doc.request.OperationTemplateListRequest2;
import com.lanmelix.mobdoc.doc.widget.InitLoadHolder;

/**
 * Use newArguments(int) to build the fragment's arguments.
 */
public class PtnComOperationTplFragment extends BaseTplFragment
        implements AdapterView.OnItemClickListener, InitLoadHolder.OnButtonClickListener {

    private CheckingItemListAdapter adapter;
    private int patientId;

    public static Bundle newArguments(int patientId) {
        Bundle args = new Bundle(1);
        args.putInt("patient_id", patientId);
        return args;
    }


    @Override
    protected void initContent(FrameLayout layout, ListView listView) {
        listView.setOnItemClickListener(this);
        // Missing arguments give patient id 0, and the list is loaded whatever the id.
        patientId = getArguments() != null ? getArguments().getInt("patient_id", 0) : 0;
        OperationTemplateListRequest2 request = new OperationTemplateListRequest2(patientId);
        request.addStateListener(this);
        adapter = new CheckingItemListAdapter(layout, request, listView,
                getAppManager().getString(R.string.hint_for_empty_common_template), this);
        adapter.refresh();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Uses the inherited listView field, not the initContent parameter, to subtract header
        // rows; position 2 with one header is item 1.
        CheckingItem item = (CheckingItem) adapter.getItem(position - listView.getHeaderViewsCount());
        startActivity(PtnAddComOpPlanActivity.createIntent2(getActivity(), patientId, item.getId()));
    }

    @Override
    public void onButtonClick() {
        // Passes only the patient id, unlike the row tap, which adds the template id.
        startActivity(AddNewOperationPlanActivity.createIntent(getActivity(), patientId));
    }
}

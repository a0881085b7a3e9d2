/*
 * Variant of MineChmTplFragment tied to one patient: it loads only when the newInstance argument
 * holds a non-negative patient id, and it forwards that id when a template is opened. The list
 * itself comes from ChemoTemplateListRequest2, which takes no patient id. The list is shown
 * through DataItemAdapter with this fragment observing the adapter; a tapped PrescriptionItem
 * opens PtnAddChmTplActivity2.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.lanmelix.mobdoc.doc.activity.PtnAddChmTplActivity2;
import com.lanmelix.mobdoc.doc.adapter.DataItemAdapter;
import com.lanmelix.mobdoc.doc.bean.PrescriptionItem;
import com.lanmelix.mobdoc.doc.request.ChemoTemplateListRequest2;

public class PtnMineChmTplFragment extends MineChmTplFragment {

    protected int patientId;

    protected DataItemAdapter adapter;

    public static PtnMineChmTplFragment newInstance(int pid) {
        PtnMineChmTplFragment fragment = new PtnMineChmTplFragment();
        Bundle args = new Bundle(1);
        args.putInt("patient_id", pid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initContent(FrameLayout layout, ListView listView) {
        // Missing arguments give -1, which leaves the list empty and without a click listener.
        patientId = getArguments().getInt("patient_id", -1);
        if (patientId >= 0) {
            listView.setOnItemClickListener(this);
            ChemoTemplateListRequest2 request = new ChemoTemplateListRequest2();
            request.addStateListener(this);
            adapter = new DataItemAdapter(layout, request, listView);
            adapter.addObserver(this);
            adapter.refresh();
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Subtracts header rows using the inherited listView field; with one header, position 1 is
        // item 0.
        PrescriptionItem item = (PrescriptionItem) adapter.getItem(position - listView.getHeaderViewsCount());
        if (item != null) {
            PtnAddChmTplActivity2.start(getActivity(), patientId, item.getId());
        }
    }
}

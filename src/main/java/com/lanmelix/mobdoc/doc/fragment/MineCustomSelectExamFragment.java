/*
 * Replaces MineSelectExamFragment's adapter setup with a TreatExamAdapter3 fed by
 * TreatExamTemplateListRequest. Response, state, count, time-click and name-click callbacks all go
 * to this fragment, and loading starts as soon as the adapter is built.
 */
package com.lanmelix.mobdoc.doc.fragment;

import com.lanmelix.mobdoc.doc.request.StateRequest;
import com.lanmelix.mobdoc.doc.adapter.TreatExamAdapter3;
import com.lanmelix.mobdoc.doc.callback.DataReceiver;
import com.lanmelix.mobdoc.doc.callback.IntListener;
import com.lanmelix.mobdoc.doc.callback.ResultCallback;
import com.lanmelix.mobdoc.doc.request.GenericJsonRequest;
import com.lanmelix.mobdoc.doc.request.TreatExamTemplateListRequest;

/**
 * Title: MineCustomSelectExamFragment
 * Description: 选模板-选择检查单模板
 */
public class MineCustomSelectExamFragment extends MineSelectExamFragment {

    @Override
    protected void initAdapter() {
        TreatExamTemplateListRequest request = new TreatExamTemplateListRequest();
        // Each cast requires this fragment, through its parent, to implement that interface; a
        // missing one throws ClassCastException when initAdapter runs.
        request.addResponseCallback((GenericJsonRequest.ResponseCallback) this);
        request.addStateListener((StateRequest.StateListener) this);
        adapter = new TreatExamAdapter3(getContainer(), request, getListView());
        adapter.setIntListener((IntListener) this);
        adapter.setTimeClickListener((ResultCallback) this);
        adapter.setNameClickListener((DataReceiver) this);
        // Loading starts immediately, after every listener is attached, so no callback is lost.
        adapter.load();
    }

}

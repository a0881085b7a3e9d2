/*
 * Narrows SwipeMineOperationTplFragment to one patient. The id comes from the createArguments
 * Bundle, which the caller must set, and is read in onAttach with a default of 0. Each opened
 * template starts PtnAddOpPlanFromTplActivity with that id.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.content.Context;
import android.os.Bundle;

import com.lanmelix.mobdoc.doc.activity.PtnAddOpPlanFromTplActivity;
import com.lanmelix.mobdoc.doc.bean.ImageItem;

public class PtnSwipeMineOpTplFragment extends SwipeMineOperationTplFragment {

    private int patientId;


    public static Bundle createArguments(int patientId) {
        Bundle bundle = new Bundle(1);
        bundle.putInt("patient_id", patientId);
        return bundle;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Read on attach, which precedes view creation, so the id is set before a template can be
        // opened.
        patientId = getArguments() != null ? getArguments().getInt("patient_id", 0) : 0;
    }

    @Override
    protected void openTemplateDetail(ImageItem item) {
        startActivity(PtnAddOpPlanFromTplActivity.createIntent(getActivity(), patientId, item.getId()));
    }

}

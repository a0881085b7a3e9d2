/*
 * Shows a patient's custom plan as a read-only list. The base class checks the plan and patient
 * ids and builds the adapter through createAdapter. This subclass wires a CustomPlanPatientRequest
 * into a DisplayModeAdapter and switches the adapter's display mode once the request reports its
 * typed result. The header and the edit text are both hidden, so onClick has nothing to handle.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.adapter.DisplayModeAdapter;
import com.lanmelix.mobdoc.doc.bean.TypedBean;
import com.lanmelix.mobdoc.doc.request.CustomPlanPatientRequest;
import com.lanmelix.mobdoc.doc.request.BeanListRequest2;

/**
 * 查看自定义方案<br>
 */
public class ViewCustomPlanActivity extends ViewPlanBaseActivity implements BeanListRequest2.ResultCallback<TypedBean> {

    /**
     * The plan id goes under "id" and the patient id under "patient_id"; the base initViews
     * requires both to be non-negative. The name goes under "name", which the base onCreate uses
     * as the title.
     */
    public static void start(Context context, int planId, int patientId, String patientName) {
        context.startActivity(new Intent(context, ViewCustomPlanActivity.class)
                .putExtra("id", planId)
                .putExtra("name", patientName)
                .putExtra("patient_id", patientId));
    }

    @Override
    public void initViews(final Bundle b) {
        super.initViews(b);
        findViewById(R.id.common_header_id).setVisibility(View.GONE);
        // With the edit text hidden, this screen offers no way into an editor.
        findViewById(R.id.right_text_id).setVisibility(View.GONE);
    }

    @Override
    protected DisplayModeAdapter createAdapter(final ViewGroup container, final ListView listView, final int planId, final int patientId) {
        // setCallback routes the loaded TypedBean to onResult; the other two calls attach this
        // activity as a listener and a state listener on the same request.
        CustomPlanPatientRequest request = new CustomPlanPatientRequest(planId);
        request.setCallback(this);
        request.addListener(this);
        request.addStateListener(this);
        return new DisplayModeAdapter(container, request, listView);
    }

    @Override
    public void onClick(final View v) {
    }

    /**
     * The cast holds because createAdapter in this class always returns a DisplayModeAdapter.
     */
    @Override
    public void onResult(TypedBean result) {
        ((DisplayModeAdapter) adapter).setDisplayMode(result.getType());
    }
}

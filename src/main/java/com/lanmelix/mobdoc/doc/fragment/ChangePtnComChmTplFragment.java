/*
 * Lists ChemoTemplate entries through the inherited PtnComChmTplFragment list, but a tap opens
 * ChangePtnAddChmTplActivity2 to change a plan. It passes the patient, the template id, and the
 * plan id and reason that newInstance saved.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lanmelix.mobdoc.doc.activity.ChangePtnAddChmTplActivity2;
import com.lanmelix.mobdoc.doc.bean.ChemoTemplate;

public class ChangePtnComChmTplFragment extends PtnComChmTplFragment {

    public ChangePtnComChmTplFragment() {}

    public static ChangePtnComChmTplFragment newInstance(int patientId, int planId, String reason) {
        ChangePtnComChmTplFragment f = new ChangePtnComChmTplFragment();
        Bundle bundle = new Bundle(1);
        bundle.putInt("patient_id", patientId);
        bundle.putString("change_plan_reason", reason);
        bundle.putInt("plan_id", planId);
        f.setArguments(bundle);

        return f;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Header views take up list positions, so the header count is subtracted; with two
        // headers, position 2 maps to adapter item 0.
        ChemoTemplate template = (ChemoTemplate) adapter.getItem(position - templateListView.getHeaderViewsCount());
        if (null != template) {
            String reason = getArguments().getString("change_plan_reason", "");
            int planId = getArguments().getInt("plan_id");
            ChangePtnAddChmTplActivity2.start(getActivity(), patientId, template.getId(), planId, reason);
        }
    }
}

/*
 * Lists PrescriptionItem entries through the inherited PtnMineChmTplFragment list, but a tap opens
 * ChangePtnAddChmTplActivity2 to change a plan. It passes the patient, the tapped item's id, and
 * the plan id and reason that newInstance stored.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lanmelix.mobdoc.doc.activity.ChangePtnAddChmTplActivity2;
import com.lanmelix.mobdoc.doc.bean.PrescriptionItem;

public class ChangeMineChmTplFragment extends PtnMineChmTplFragment {

    public ChangeMineChmTplFragment() {}

    public static ChangeMineChmTplFragment newInstance(int patientId, int planId, String reason) {
        ChangeMineChmTplFragment f = new ChangeMineChmTplFragment();
        Bundle bundle = new Bundle(1);
        bundle.putInt("patient_id", patientId);
        bundle.putString("change_plan_reason", reason);
        bundle.putInt("plan_id", planId);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions include header views, so with one header a tap at position 3 reads
        // adapter item 2.
        PrescriptionItem item = (PrescriptionItem) adapter.getItem(position - listView.getHeaderViewsCount());
        if (null != item) {
            String reason = getArguments().getString("change_plan_reason", "");
            int planId = getArguments().getInt("plan_id", 0);
            ChangePtnAddChmTplActivity2.start(getActivity(), patientId, item.getId(),planId, reason);
        }
    }
}

/*
 * Lists treatment-plan templates for one patient, whose id comes from the "get_patient_id" extra.
 * Tapping an item with id 1 opens PtnChmTemplateActivity and id 2 opens PtnRadioPlanTplActivity,
 * both for that patient; other ids do nothing.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.bean.NameIdItem;

@HandleTitleBar(showCancel = true, titleRes = R.string.sorted_treatment_plan_template)
public class TPTemplateActivity extends BaseTPTemplateActivity implements AdapterView.OnItemClickListener {

    private int patientId;

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // A missing extra gives -1, which shows a toast and closes. An id of 0 passes this check,
        // but the click handler requires a value above 0, so nothing opens for it.
        patientId = getIntent().getIntExtra("get_patient_id", -1);
        if (patientId < 0) {
            showToastRes(R.string.common_need_id);
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Adapter positions exclude list headers. With one header, tapping list position 1 reads
        // adapter item 0.
        NameIdItem nameIdItem = (NameIdItem) templateAdapter.getItem(position - listView.getHeaderViewsCount());
        if (nameIdItem != null) {
            switch (nameIdItem.getId()) {
                case 1:
                    if (patientId > 0) {
                        PtnChmTemplateActivity.start(this, patientId);
                    }
                    break;
                case 2:
                    if (patientId > 0) {
                        PtnRadioPlanTplActivity.start(this, patientId);
                    }
                    break;
            }
        }
    }
}

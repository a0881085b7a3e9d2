/*
 * Offers four tracking categories, chemotherapy, radiotherapy, follow-up and surgery, each opening
 * its own template list activity after logging an analytics event. A guide dialog is queued on
 * setup unless the guide preferences report it as already shown.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.fragment.GuideDataTrackFragment;
import com.lanmelix.mobdoc.tracking.Analytics;

/**
 * 类功能描述:数据跟踪.
 */
@HandleTitleBar(titleRes = R.string.title_start_data_trace_choose, showCancel = true)
public class DataTrackActivity extends BaseFragmentActivity implements View.OnClickListener {

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setContentView(R.layout.data_track_layout);
        findViewById(R.id.common_chemo_id).setOnClickListener(this);
        findViewById(R.id.common_radio_id).setOnClickListener(this);
        findViewById(R.id.common_follow_id).setOnClickListener(this);
        findViewById(R.id.common_operation_id).setOnClickListener(this);
        //未显示过引导时显示引导.
        if (!getAppManager().getGuidePrefs().isDataTrackGuideShown()) {
            enqueueDialog(new GuideDataTrackFragment());
        }
    }

    @Override
    public void onClick(View v) {
        // Every branch logs an event under the patient_data_tracking category, then starts its
        // activity without extras.
        switch (v.getId()) {
            case R.id.common_chemo_id:
                Analytics.trackEvent(this, "patient_data_tracking", "goto_treatment_chemo_template_cat");
                startActivity(new Intent(this, ChmTplActivity.class));
                break;
            case R.id.common_radio_id:
                Analytics.trackEvent(this, "patient_data_tracking", "goto_treatment_radio_template_cat");
                startActivity(new Intent(this, RadioTplActivity.class));
                break;
            case R.id.common_follow_id:
                Analytics.trackEvent(this, "patient_data_tracking", "goto_FUPtemplate");
                startActivity(new Intent(this, FollowTplActivity.class));
                break;
            case R.id.common_operation_id:
                Analytics.trackEvent(this, "patient_data_tracking", "goto_surgery_template_cat");
                startActivity(new Intent(this, OperationTplActivity.class));
                break;
        }
    }
}

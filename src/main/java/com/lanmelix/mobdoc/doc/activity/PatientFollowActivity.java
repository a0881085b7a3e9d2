/*
 * Lets the doctor choose between two follow-up setups. The normal option logs an analytics event
 * and opens the custom template list, while the cancer option opens data tracking without logging.
 * initViews inflates the layout and routes both buttons to onClick.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.tracking.Analytics;

/**
 * Desc: 患者配置选择界面
 */

@HandleTitleBar(showCancel = true, titleRes = R.string.title_patient_follow)
public class PatientFollowActivity extends BaseFragmentActivity implements View.OnClickListener{

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        setContentView(R.layout.patient_follow_layout);
        findViewById(R.id.normal_patient_follow).setOnClickListener(this);
        findViewById(R.id.cancer_patient_follow).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.normal_patient_follow:
                // Only this path is tracked.
                Analytics.onEvent(this,"patient_data_tracking", "goto_custom_template_cat");
                this.startActivity(new Intent(this, CustomTplListActivity.class));
                break;
            case R.id.cancer_patient_follow:
                this.startActivity(new Intent(this, DataTrackActivity.class));
                break;
            default:
                break;
        }
    }

}

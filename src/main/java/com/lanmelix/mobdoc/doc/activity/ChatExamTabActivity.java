/*
 * Exam template tabs for one patient, started for a result with the patient's disease id taken
 * from the local database. Picking a template opens ChatExamTpInfoActivity. When that screen
 * returns OK, its data becomes this activity's result and this activity finishes.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.bean.ExamTemplate;
import com.lanmelix.mobdoc.doc.db.DbManager;

@HandleTitleBar(showCancel = true, titleRes = 2131100133)
public class ChatExamTabActivity extends ExamTabActivity {
    public static void start(Activity activity, int patientId, int requestCode) {
        int disease = DbManager.getInstance().getDiseaseId(patientId);
        activity.startActivityForResult(new Intent(activity, ChatExamTabActivity.class)
                .putExtra("patient_id", patientId).putExtra("disease_id", disease), requestCode);
    }

    private int patientId;

    @Override
    public void initViews(Bundle savedInstanceState){
        patientId = getIntent().getIntExtra("patient_id", -1);
        // A missing patient_id extra gives the default -1: a toast is shown and the activity
        // finishes before the parent's initViews runs, so no views are set up.
        if (patientId < 0) {
            showToastRes(2131099849);
            finish();
            return;
        }
        super.initViews(savedInstanceState);
    }

    @Override public void onExamTemplate(ExamTemplate item) {
        // Request code 0; onActivityResult only checks the result code.
        ChatExamTpInfoActivity.start(this, patientId, item, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result is passed back; a cancel leaves this tab screen open.
        if (resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }
}

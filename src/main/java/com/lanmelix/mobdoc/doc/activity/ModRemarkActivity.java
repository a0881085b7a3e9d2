/*
 * Edits a patient's remark. The stored remark is read from the local database into an edit box.
 * finish returns the trimmed text and uploads it with PatientRemarkRequest only when it changed.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.dao.DbHelper;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.request.PatientRemarkRequest;

@HandleTitleBar(titleRes = R.string.common_remark, showCancel = true)
public class ModRemarkActivity extends LoadingActivity {

    private EditText remarkEdit;

    private String oldRemark;
    private int patientId;

    public static void start(Activity context, int patientId, int requestCode) {
        context.startActivityForResult(new Intent(context, ModRemarkActivity.class).putExtra("patient_id", patientId), requestCode);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setContentView(R.layout.modify_remark_layout);

        patientId = getIntent().getIntExtra("patient_id", -1);
        // An invalid id closes the screen at once; remarkEdit stays null, so the overridden finish
        // skips the result and the upload.
        if (patientId < 0) {
            showToastRes(R.string.common_need_id);
            finish();
        } else {
            oldRemark = DbHelper.getInstance().getContactDesc(patientId);
            remarkEdit = (EditText) findViewById(R.id.common_edit_text_id);
            remarkEdit.setText(oldRemark);
        }
    }

    @Override
    public void finish() {
        //Set the result
        String toSet;
        if (remarkEdit == null) {
            super.finish();
            return;
        }
        if (remarkEdit.getText() == null) {
            toSet = "";
        } else {
            // Trimming turns "  note " into "note", and text made only of spaces into an empty
            // string.
            toSet = remarkEdit.getText().toString().trim();
        }
        setResult(Activity.RESULT_OK, new Intent().putExtra("", toSet));
        super.finish();

        //Upload the remark
        if (!TextUtils.equals(toSet, oldRemark)) {
            // With an old remark "a", an edit to "a " trims back to "a" and sends nothing.
            new PatientRemarkRequest(patientId, toSet, this).execute();
        }
    }
}

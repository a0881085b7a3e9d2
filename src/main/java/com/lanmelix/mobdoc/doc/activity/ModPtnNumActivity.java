/*
 * Edits a patient's number. initViews loads the stored number from the local database into an edit
 * box. finish returns the trimmed text as "patient_number" and uploads it only when it differs
 * from the stored value. Because saving lives in finish, closing the screen through finish is what
 * saves.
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
import com.lanmelix.mobdoc.doc.request.UpdatePatientBookNumberRequest;

/**
 * Modify patient number activity
 *
 */
@HandleTitleBar(
        titleRes = R.string.patient_number,
        showCancel = true
)
public class ModPtnNumActivity extends LoadingActivity {

    private String oldNumber;
    private int patientId;

    private EditText numberEdit;

    public static void start(Activity context, int patientId, int requestCode) {
        context.startActivityForResult(new Intent(context, ModPtnNumActivity.class).putExtra("patient_id", patientId), requestCode);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setContentView(R.layout.base_edit_content_layout);

        // The default -1 marks a missing id; the edit box is then never set up, so finish closes
        // with no result or upload.
        patientId = getIntent().getIntExtra("patient_id", -1);
        if (patientId < 0) {
            showToastRes(R.string.common_need_id);
        } else {
            oldNumber = DbHelper.getInstance().getContactTitle(patientId);
            numberEdit = (EditText) findViewById(R.id.common_edit_content_id);
            numberEdit.setHint(R.string.require_patient_number_hint);
            // A null stored number is shown as empty text.
            numberEdit.setText(oldNumber != null ? oldNumber : "");
        }
    }

    @Override
    public void finish() {
        //Set the result
        String toSave;
        if (numberEdit == null) {
            super.finish();
            return;
        }
        if (numberEdit.getText() == null) {
            toSave = "";
        } else {
            // Trimming means " 12 " is saved as "12".
            toSave = numberEdit.getText().toString().trim();
        }
        setResult(Activity.RESULT_OK, new Intent().putExtra("patient_number", toSave));
        // The caller receives the result before the upload starts.
        super.finish();

        //Upload
        if (!TextUtils.equals(oldNumber, toSave)) {
            // A null old number never equals the trimmed text, so even an empty string is uploaded
            // in that case.
            new UpdatePatientBookNumberRequest(patientId, toSave, this).execute();
        }
    }
}
